/*
 * Collects content bytes in memory through append and appendL, then output writes them once as a
 * stream object. The content is deflated with a /FlateDecode filter when mDoCompress is set,
 * passed through encrypt, and framed with /Length, stream and endstream. output drops the buffer
 * afterwards, so any later append, getStreamAsBytes or output call throws NullPointerException.
 * Streams of type STREAM_FILE write only the object header and endobj, and setFile stores nothing.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.filter.DeflateFilter;

/**
 * This class is to represent the stream in PDF file.
 * It provides API to append stream and the stream is flushed to the OutputStream.
 * This class stores the data in memory.
 */

public class PDFStream extends PDFObject
{
  public static final String RCS_ID = "$Header: PDFStream.java 115.14 2005/10/04 18:26 devone noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  public static final int STREAM_MEM  = 0;
  public static final int STREAM_FILE = 1;

  private ByteArrayOutputStream mStream;
  private int                   mType;

  public PDFStream(int aObjNo, int aGenNo, int aType)
  {
    mStream = new ByteArrayOutputStream();

    mObjNo = aObjNo;
    mGenNo = aGenNo;

    mType = aType;
  }

  /**
   * Returns a copy of the bytes appended so far.
   */
  public byte[] getStreamAsBytes()
  {
    return mStream.toByteArray();
  }
  
  public void append(String aStr)
  {
    try 
    {
      // ISO-8859-1 turns each char up to U+00FF into one byte and replaces any other char with
      // '?'. The catch also covers UnsupportedEncodingException, which getBytes(String) declares.
      mStream.write(aStr.getBytes("iso-8859-1"));
    }
    catch (java.io.IOException ie)
    {
      Logger.log(ie);
    }
  }

  public void appendL(String aStr)
  {
    try 
    {
      mStream.write(aStr.getBytes("iso-8859-1"));
      mStream.write(PDFObject.EOL_BYTES);
    }
    catch (java.io.IOException ie)
    {
      Logger.log(ie);
    }
  }

  public void setFile(String aFile)
  {
  }

  public long output(OutputStream aOS) throws IOException 
  {
    mStream.flush();

    printL(getIDString() + "obj");
    
    switch (mType)
    {
      case STREAM_MEM:
      {
        byte[] bdata = mStream.toByteArray();
      
        if (mDoCompress)
        {
          bdata = DeflateFilter.deflate(bdata);
          
          int plen = bdata.length;
          // /Length is the deflated byte count, taken before encryption.
          printL("<< /Length " + plen +  " /Filter /FlateDecode >>");
          printL("stream");
          printB(encrypt(bdata));
      
          printL("");
          printL("endstream");
        }
        else
        {
          int plen = bdata.length;
          printL( "<< /Length " + plen +  " >>");
          printL("stream");
          printB(encrypt(bdata));
          printL("endstream");
        }

        break;
      }
      // Only in-memory streams write their content
      default:
        break;
    }

    printL("endobj");

    byte [] bdata = getBytes();
    aOS.write(bdata);

    mStream = null;
    return bdata.length;
  }
}
