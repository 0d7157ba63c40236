package oracle.apps.xdo.generator.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.security.PDFStandardSecurity;

/**
 *  An abstract class for a PDF indirect object.
 *  
 *  Subclasses implement the output method to output themselves.
 *
 *  Internals.
 *  This is used by the PDF composer.
 */
public abstract class PDFObject 
{
  /** Returns the generation number. */
  public int getGenNo(){ return mGenNo; }

  /** Returns the object number. */
  public int getObjNo(){ return mObjNo; }

  /** Returns the ID such as <# gen#> */
  public String getIDString()
  {
    // Ends with a space so callers append "obj" or "R" directly, e.g. "12 0 obj" or "12 0 R".
    return String.valueOf(mObjNo) + " " + String.valueOf(mGenNo) + " ";
  }

  /**
   *  Writes itself to a stream.
   *  @return number of bytes written to a stream (uncompressed).
   *  @exception IOException an error has occurred while writing
   *      output stream.
   */
  public abstract long output( OutputStream out )
    throws IOException;

  /** Returns true if this object should be output. */
  public boolean isWritable(){ return mIsWritable; }
  
  /** Sets whether or not this object should be output. */
  public void setWritable( boolean value ){ mIsWritable = value; }

  protected int mObjNo;
  protected int mGenNo;
  private boolean mIsWritable = false;
  private ByteArrayOutputStream mObjBytes = new ByteArrayOutputStream();


  // Utility functions
  protected static String f2s(float f)
  {
    // Truncates toward zero to three decimals, e.g. 12.34567 gives "12.345" and -1.2345 gives
    // "-1.234". The int cast saturates beyond about 2147483.647 in either direction.
    return Float.toString((int)(f *1000.0f)/1000.0f);
  }

  protected void print(String line)
  {
    try {
        // ISO8859_1 writes one byte per char; chars outside Latin-1 become '?'.
        mObjBytes.write( line.getBytes("ISO8859_1") );
    }
    catch( IOException e ) {
        // The only checked failure here is the charset lookup; it is logged and the text dropped,
        // so output goes on.
        Logger.log( e );
    }
  }

  protected void printL(String line)
  {
    try {
      mObjBytes.write( line.getBytes("ISO8859_1") );
      // Every line ends with CR LF.
      mObjBytes.write( EOL.getBytes("ISO8859_1") );
    } catch (IOException e) {
      Logger.log( e );
    }
  }

  protected void printB(byte[] byteLine)
  {
    try {
      mObjBytes.write(byteLine);
    } catch (IOException e) {
        Logger.log( e );
    }
  }

  protected static final String getArrayAsString(String aKey, boolean[] aValues)
  {
    StringBuffer sb = new StringBuffer(100);
    sb.append(aKey).append(" [");
    // Each element but the last is followed by a space, and the last by ']'. An empty array yields
    // only "key [" with no closing bracket.
    for(int i=0; i<aValues.length; i++) {
      sb.append(aValues[i] ? "true" : "false");
      sb.append(i<aValues.length-1 ? ' ' : ']');
    }
    return sb.toString();
  }
  
  protected static final String getArrayAsString(String aKey, PDFObject[] aValues)
  {
    StringBuffer sb = new StringBuffer(100);
    sb.append(aKey).append(" [");
    for(int i=0; i<aValues.length; i++) {
      sb.append(aValues[i].getIDString()+"R");
      sb.append(i<aValues.length-1 ? ' ' : ']');
    }
    return sb.toString();
  }

  protected static final String getArrayAsString(String aKey, float[] aValues)
  {
    StringBuffer sb = new StringBuffer(100);
    sb.append(aKey).append(" [");
    for(int i=0; i<aValues.length; i++) {
      sb.append(f2s(aValues[i]));
      sb.append(i<aValues.length-1 ? ' ' : ']');
    }
    return sb.toString();
  }

  protected static final String getArrayAsString(String aKey, int[] aValues)
  {
    StringBuffer sb = new StringBuffer(100);
    sb.append(aKey).append(" [");
    for(int i=0; i<aValues.length; i++) {
      sb.append(aValues[i]);
      sb.append(i<aValues.length-1 ? ' ' : ']');
    }
    return sb.toString();
  }

  // Get byte for the object output
  protected byte[] getBytes()
  {
    byte[] p = mObjBytes.toByteArray();
    // A fresh buffer is installed so the next object written starts empty and the returned array
    // is not shared.
    mObjBytes = new ByteArrayOutputStream();
    return p; //return reset to avoid contamination
  }

  protected void doCompress( boolean value )
  {
    mDoCompress = value;
  }


  ///////////////////////////////////////////////////////////////////////////
  // Encryption support

  protected void setSecurity( PDFStandardSecurity security )
  {
    // A null security handler turns encryption off for this object.
    if ( security != null ) {
      mDoEncrypt = true;
      mSecurity = security;
    }
    else {
      mDoEncrypt = false;
      mSecurity = null;
    }
  }

  protected byte[] encrypt( byte[] data )
  {
    // The object and generation numbers go into the key, so they must be set before any encrypt
    // call.
    if( mDoEncrypt )
      return mSecurity.encrypt(data,mObjNo,mGenNo);
    else
      return data;
  }


  protected boolean mDoCompress = true;

  protected PDFStandardSecurity mSecurity; // can be used by subclass
  protected boolean mDoEncrypt = false;

  protected static String EOL = "\r\n";
  protected static byte[] EOL_BYTES = { '\r', '\n'} ;

  public static final String RCS_ID = "$Header: PDFObject.java 115.14 2005/10/04 18:26 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf" );
}
