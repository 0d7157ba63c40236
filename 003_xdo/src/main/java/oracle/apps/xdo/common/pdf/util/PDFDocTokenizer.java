/*
 * Splits a stream holding several PDF documents laid end to end, using each "%PDF-" header as the
 * boundary. On its first call, hasMorePDFDocs skips bytes up to the first header; after that it
 * reports the flag left by writeNextPDFDoc. writeNextPDFDoc copies one document and consumes the
 * next header, so calls must alternate: hasMorePDFDocs, then writeNextPDFDoc, until the former
 * returns false.
 */
package oracle.apps.xdo.common.pdf.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

public class PDFDocTokenizer
{
  public static final String RCS_ID =    
    "$Header: PDFDocTokenizer.java 115.1 2005/08/18 01:12:30 bokim noship $";
  public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.common.pdf.util");

  private InputStream mPDFInStream;
  private boolean mHasMoreDoc    = false;
  private final byte mPDFHeader[]= { '%', 'P', 'D', 'F', '-' };
  private String mPDFFooter      = "%%EOF";
  private boolean mInit          = false;
  /**
   * Bytes written for the current document, including its re-emitted header. writeNextPDFDoc
   * returns this count and resets it to zero.
   */
  private int mLengthRead;

  public PDFDocTokenizer( InputStream aPDFInStream )
  {
    mPDFInStream = new BufferedInputStream(aPDFInStream);
    mHasMoreDoc  = false;
    mInit        = true;
  }

  public boolean hasMorePDFDocs() 
    throws IOException
  {
    // Only the first call scans. Bytes before the first header are discarded, and a stream with no
    // header leaves the flag false.
    if( mInit )
    {
      int aByte = -1;
      while( (aByte = mPDFInStream.read()) != -1 )
      {
        if( aByte == (byte)'%' )
        {
          if( (aByte = mPDFInStream.read()) == (byte)'P' )
          {
            if( (aByte = mPDFInStream.read()) == (byte)'D' )
            {
              if( (aByte = mPDFInStream.read()) == (byte)'F' )
              {
                if( (aByte = mPDFInStream.read()) == (byte)'-' )
                {
                  mHasMoreDoc = true;
                  break;
                }
              }
            }
          }
        }
      }
      mInit  = false;
    }
    return mHasMoreDoc;
  }

  public int writeNextPDFDoc( OutputStream aOut )
    throws IOException
  {
    BufferedOutputStream aOutStream = new BufferedOutputStream( aOut );
    // The header was consumed while matching, either by the first scan or by the previous call, so
    // it is written back before the body.
    write( aOutStream, mPDFHeader );
    int aByte = -1;
    while( ( aByte =  mPDFInStream.read() ) != -1 )
    {
      if( aByte == (byte)'%' )
      {
        int aByte1 = -1;
        if( (aByte1 = mPDFInStream.read()) == (byte)'P' )
        {
          int aByte2 = -1;
          if( (aByte2 = mPDFInStream.read()) == (byte)'D' )
          {
            int aByte3 = -1;
            if( (aByte3 = mPDFInStream.read()) == (byte)'F' )
            {
              int aByte4 = -1;
              if( (aByte4 = mPDFInStream.read()) == (byte)'-' )
              {
                // A complete "%PDF-" ends this document. Its bytes are consumed but not written,
                // and the flag stays set for the next call.
                mHasMoreDoc = true;
                break;
              }
              // On a partial match, the bytes already read are written back in order, so text such
              // as "%PDF1" is copied unchanged.
              write( aOutStream, aByte );
              write( aOutStream, aByte1 );
              write( aOutStream, aByte2 );
              write( aOutStream, aByte3 );
              write( aOutStream, aByte4 );
            }
            else
            {
              write( aOutStream, aByte );
              write( aOutStream, aByte1 );
              write( aOutStream, aByte2 );
              write( aOutStream, aByte3 );
            }
          }
          else
          {
            write( aOutStream, aByte );
            write( aOutStream, aByte1 );
            write( aOutStream, aByte2 );
          }
        }
        else
        {
          write( aOutStream, aByte );
          write( aOutStream, aByte1 );
        }
      }
      else
      {
        write( aOutStream, aByte );
      }
    }
    // Flushes the buffered wrapper without closing it, so aOut stays open for the caller.
    aOutStream.flush();
    // Reaching end of input means this was the last document. For "%PDF-abc%PDF-x", the first call
    // writes "%PDF-abc" and returns 8 with the flag still true. The second writes "%PDF-x",
    // reaches the end, clears the flag and returns 6.
    if( aByte == -1 )
    {
      mHasMoreDoc = false;
    }
    int aLenRead = mLengthRead;
    mLengthRead  = 0;
    return aLenRead;
  }

  private void write( OutputStream aStream, byte[] aByte )
    throws IOException
  {
    aStream.write( aByte );
    mLengthRead += aByte.length;
   
  }

  private void write( OutputStream aStream, int aByte )
    throws IOException
  {
    aStream.write( aByte );
    mLengthRead += 1;

  }

  /**
   * Demo that concatenates two PDF files into one, then splits the result back into numbered files
   * with the tokenizer.
   */
  public static void main( String args[] )
    throws Exception
  {
     String aDir = "M:/www_root/xdo/xfpp/w2/";
     String file1 = aDir + "w2_sample.pdf";
     String file2 = aDir + "faxcover.pdf";
     String file3 = aDir + "multi_docs.pdf";
     FileOutputStream fos = new FileOutputStream( file3 );
     String aFiles[] = { file1, file2 };
     for( int cii = 0; cii < aFiles.length; cii++ )
     {
       // Write multiple docs to a single file ( concatenate )
       FileInputStream fis = new FileInputStream( aFiles[cii] );
       byte aBuff[] = new byte[10240];
       int aRead = 0;
       while( ( aRead = fis.read( aBuff ) ) != -1 )
       {
         fos.write( aBuff, 0, aRead );
       }
       fis.close();
     }
     fos.close();

     FileInputStream fis = new FileInputStream( file3 );
     PDFDocTokenizer aTokenizer = new PDFDocTokenizer( fis );
     int cii = 0;
     while( aTokenizer.hasMorePDFDocs() )
     {
       String aFile = aDir + cii + ".pdf";
       fos = new FileOutputStream( aFile );
       aTokenizer.writeNextPDFDoc( fos );
       fos.close();
       cii++;
     }
     fis.close();
  }

}
