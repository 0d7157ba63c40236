/*
 * Wraps one indirect PDF object, parsed from raw bytes or a string, and writes it back out as text
 * or encrypted to a file or stream. The constructors let the PDFDictionary parent parse the
 * dictionary. If none is found, the text between "obj" and "endobj" is kept as it stands;
 * otherwise /Length and /Filter decide whether a PDFStream is built. getObjectType works out the
 * kind of object from which of these states exist and caches it, and toString and both encrypt
 * methods branch on that kind. Calling deflate only sets a flag: compression and the /Filter and
 * /Length updates happen when the object is written.
 */
package oracle.apps.xdo.template.pdf.scalable;

import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.security.PDFStandardSecurity;
import oracle.apps.xdo.template.pdf.object.v6.PDFDictionary;
import oracle.apps.xdo.template.pdf.util.FPUtil;

public class PDFObject extends PDFDictionary {
  public static final String RCS_ID =
    "$Header: PDFObject.java 115.1 2006/10/04 00:03:21 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.scalable");

  /**
   * Raw text of an object without a dictionary, taken from between "obj" and "endobj"; toString
   * and encrypt write it back unchanged.
   */
  private String mNonDictionaryObject;

  public static final int UNKNOWN_OBJECT = -1;
  public static final int DICTIONARY_OBJECT = 0;
  public static final int NON_DICTIONARY_OBJECT = 1;
  public static final int DICTIONARY_OBJECT_WITH_STREAM = 2;

  /**
   * Stays UNKNOWN_OBJECT until the first getObjectType call fixes it; it is not recomputed
   * afterwards, so a later setStream does not change the type.
   */
  private int mObjectType = UNKNOWN_OBJECT;
  private PDFStream mPDFStream;
  /**
   * Set only by deflate() and read on every write, so each toString or encrypt call runs
   * mPDFStream.deflate() again.
   */
  private boolean mDeflate = false;

  /**
   * Used only by clone, which fills the fields directly.
   */
  private PDFObject(){
  }

  public PDFObject(byte[] pObjectData) throws InstantiationException {
    super(pObjectData);
    // if we don't have dictionary, then let's return.
    if(super.getAttributes() == null) {
      parseNonDictionary(pObjectData);
      return;
    }
    
    try {
      String lengthStr = (String)getAttributeValue("/Length");
      // Sentinel values: -2 means there is no /Length, because trim on null throws
      // NullPointerException; -1 means the value did not parse, e.g. "12 0 R". Any other failure
      // is logged and leaves -2, so the object is treated as having no stream.
      int streamLength = -2;
      try{
        streamLength = Integer.parseInt(lengthStr.trim());
      }catch(NullPointerException pne){
        // there is no /Length tag, so streamLength stays -2.
      }catch(NumberFormatException nfe){
        streamLength = -1;
      }catch (Throwable th){
        Logger.log(th, Logger.STATEMENT);
      }

      // Only -2 stops here; -1 and any real length go on to build a stream.
      if(streamLength < -1)
        // in this case, this object doesn't have stream data.
        return;
        
      String filter = (String)getAttributeValue("/Filter");
      boolean normallyCompressed = false;
      // Matches /FlateDecode anywhere in the /Filter value, not only when it is the whole value.
      if(filter != null && filter.indexOf("/FlateDecode") != -1){
        normallyCompressed = true;
      }
      // streamLength == -1 means the /Length value could not be parsed.
      mPDFStream = new PDFStream(pObjectData, streamLength, normallyCompressed);
    } catch (InstantiationException e){
      // A failed PDFStream build is swallowed when the data has no "stream"…"endstream" pair, so
      // the object stays a plain dictionary; only when both markers are present does the exception
      // reach the caller.
      if(containStream(pObjectData)){
        // here, we know this object contains stream but the stream couldn't be built.
        throw e;
      }
    }catch(Throwable e){
      // Any other failure is logged together with the object decoded as ISO-8859-1 (one char per
      // byte), and construction still completes, without a stream.
      StringBuffer sb = new StringBuffer();
      sb.append("Following object caused serious problem\n");
      try{
        sb.append(new String(pObjectData, "iso-8859-1"));
      }catch(UnsupportedEncodingException uee){
        // can't do anything here.
      }
      Logger.log(sb.toString(), Logger.ERROR);
      Logger.log(e, Logger.ERROR);
    }
  }

  /**
   * Decodes as ISO-8859-1 so every byte maps to one char. Any error is swallowed and leaves
   * mNonDictionaryObject null, so toString then writes only the header and "endobj".
   */
  protected void parseNonDictionary(byte[] objectData){
    try {
      parseNonDictionary(new String(objectData, "iso-8859-1"));
    } catch (Throwable t){
    }
  }

  /**
   * Takes the text from just after the first "obj" up to the next "endobj", keeping the
   * whitespace: "5 0 obj 42 endobj" gives " 42 ". Without "endobj", substring throws.
   */
  protected void parseNonDictionary(String objectData){
    int pos;
    pos = objectData.indexOf("obj")+3;
    mNonDictionaryObject = objectData.substring(pos, objectData.indexOf("endobj", pos));
  }

  protected String getNonDictionary(){
    return mNonDictionaryObject;
  }

  /**
   * Same steps as the byte[] constructor, except that parseNonDictionary is called without a guard
   * and the string is logged as it is.
   */
  public PDFObject(String pObjectData) throws InstantiationException {
    super(pObjectData);

    // if we don't have dictionary, then let's return.
    if(super.getAttributes() == null) {
      parseNonDictionary(pObjectData);
      return;
    }
    try{
      String lengthStr = (String)getAttributeValue("/Length");
      int streamLength = -2;
      try{
        streamLength = Integer.parseInt(lengthStr.trim());
      }catch(NullPointerException pne){
        // there is no /Length tag, so streamLength stays -2.
      }catch(NumberFormatException nfe){
        streamLength = -1;
      }catch (Throwable th){
        Logger.log(th, Logger.STATEMENT);
      }

      if(streamLength < -1)
        // in this case, this object doesn't have stream data.
        return;

      String filter = (String)getAttributeValue("/Filter");
      boolean normallyCompressed = false;
      if(filter != null && filter.indexOf("/FlateDecode") != -1){
        normallyCompressed = true;
      }
      // streamLength == -1 means the /Length value could not be parsed.
      mPDFStream = new PDFStream(pObjectData, streamLength, normallyCompressed);
    }catch (InstantiationException e){
      if(containStream(pObjectData)){
        // here, we know this object contains stream but the stream couldn't be built.
        throw e;
      }
    }catch(Throwable e){
      StringBuffer sb = new StringBuffer();
      sb.append("Following object caused serious problem\n");
      sb.append(pObjectData);
      Logger.log(sb.toString(), Logger.ERROR);
      Logger.log(e, Logger.ERROR);
    }
  }

  /**
   * True only when both markers occur and the first "endstream" comes after the first "stream".
   * With only "endstream" present, "stream" is found three chars inside it, so the result is
   * false. Types other than byte[] or String leave both indexes at -1.
   */
  private boolean containStream(Object pObjectData){
    try{
      int endstreamLength = -1;
      int pos = -1;
      if(pObjectData instanceof byte[]){
        pos = FPUtil.indexOf("stream", (byte[])pObjectData);
        endstreamLength = FPUtil.indexOf("endstream", (byte[])pObjectData);
      }else if(pObjectData instanceof String){
        pos = ((String)pObjectData).indexOf("stream");
        endstreamLength = ((String)pObjectData).indexOf("endstream");
      }
      
      if(pos == -1 || endstreamLength == -1 || endstreamLength <= pos)
        return false;
      
    }catch(Throwable e){
      Logger.log(e, Logger.STATEMENT);
      return false;
    }
    return true;
  }
  
  /**
   * Checks run in order: no dictionary, then a stream present, then a plain dictionary; so
   * UNKNOWN_OBJECT is never returned.
   */
  public int getObjectType(){
    if(mObjectType == -1) {
      if(super.getAttributes() == null) {
        mObjectType = NON_DICTIONARY_OBJECT;
      }else if(mPDFStream != null){
        mObjectType = DICTIONARY_OBJECT_WITH_STREAM;
      }else{
        mObjectType = DICTIONARY_OBJECT;
      }
    }
    
    return mObjectType;
  }

  public PDFStream getStream(){
    return mPDFStream;
  }

  /**
   * Requires a stream; if there is none, the call throws NullPointerException.
   */
  public void appendStream(String pData){
    mPDFStream.appendData(pData);
  }

  public void deflate(){
    mDeflate = true;
  }

  /**
   * Keeps /Length in step with the new stream, writing 0 for null, but leaves the cached object
   * type as it is.
   */
  public void setStream(PDFStream pStream){
    mPDFStream = pStream;
    int streamLength = 0;
    if(pStream == null){
      streamLength = 0;
    }else{
      streamLength = pStream.getLength();
    }
    
    mDictionary.put("/Length", Integer.toString(streamLength));
  }

  public String toString(){
    StringBuffer retVal = new StringBuffer();

    // Output layout is "N G obj\r\n", then the body, then "\r\nendobj\r\n".
    retVal.append(getObjectNumber()).append(' ');
    retVal.append(getRevisionNumber()).append(" obj\r\n");
    
    switch(getObjectType()){

      case NON_DICTIONARY_OBJECT:
        if(mNonDictionaryObject != null){
          retVal.append(mNonDictionaryObject);
        }
        break;
      // Falls through to DICTIONARY_OBJECT once /Length, and /Filter when deflating, are
      // refreshed. Deflating first makes /Length give the compressed size.
      case DICTIONARY_OBJECT_WITH_STREAM:
        if(mPDFStream != null){
          if(mDeflate){
            mPDFStream.deflate();
            mDictionary.put("/Filter", "/FlateDecode");
          }
          int streamLength = mPDFStream.getLength();
            
          mDictionary.put("/Length", Integer.toString(streamLength));  
        }
      case DICTIONARY_OBJECT:
        if(mDictionary != null){
          retVal.append(super.toString());
        }
        if(mPDFStream != null){
          retVal.append(mPDFStream.toString());
        }
        break;
      case UNKNOWN_OBJECT:
        break;
    }
        
    retVal.append("\r\n").append("endobj").append("\r\n");

    return retVal.toString();
  }

  /**
   * The dictionary and stream are cloned; the immutable text and the cached type are shared.
   * mDeflate is not copied, so the clone starts with it false.
   */
  public Object clone(){
    PDFObject retObject = new PDFObject();
    retObject.mObjectNumber = this.getObjectNumber();
    retObject.mRevisionNumber = this.getRevisionNumber();
    retObject.setDictionary(this.getClonedDictionary());

    if(mPDFStream != null){
      retObject.mPDFStream = (PDFStream)mPDFStream.clone();
    }

    retObject.mNonDictionaryObject = mNonDictionaryObject;
    retObject.mObjectType = mObjectType;
    return retObject;
  }

  // with file
  /* ********************************************************************
    In this method,
     1. encrypt one object.
     2. write one object.
   ******************************************************************** */
  public int encrypt(PDFStandardSecurity security, RandomAccessFile writer){
    // Writes the same layout as toString, with dictionary strings and stream run through security.
    // Returns the bytes written. On failure it logs and throws a RuntimeException.
    int objectLength = 0;
    try{
      // object number, revision number
      StringBuffer retVal = new StringBuffer();
      retVal.append(getObjectNumber()).append(' ');
      retVal.append(getRevisionNumber()).append(" obj\r\n");

      // Each write returns its byte count; the counts add up in objectLength, giving the total
      // size of the object.
      objectLength += PDFObjectUtil.writeData(retVal.toString(), writer);
    
      retVal = null;
      
      switch(getObjectType()){

        case NON_DICTIONARY_OBJECT:
          if(mNonDictionaryObject != null){
            objectLength += PDFObjectUtil.writeData(mNonDictionaryObject, writer);
          }
          break;
        // Same fall-through as in toString: /Length is refreshed before the dictionary is written.
        case DICTIONARY_OBJECT_WITH_STREAM:
          if(mPDFStream != null){
            if(mDeflate){
              mPDFStream.deflate();
              mDictionary.put("/Filter", "/FlateDecode");
            }
            int streamLength = mPDFStream.getLength();
              
            mDictionary.put("/Length", Integer.toString(streamLength));  
          }
        case DICTIONARY_OBJECT:
          if(mDictionary != null){
            /*
             * encrypting dictionary strings
             */
            objectLength += super.encrypt(security, writer);
          }
          if(mPDFStream != null){
            // The object and revision numbers are passed because PDF standard security derives a
            // key for each object from them.
            objectLength += mPDFStream.encrypt(security, getObjectNumber(), 
                                               getRevisionNumber(), writer);
          }
          break;
        case UNKNOWN_OBJECT:
          break;
      }
    
      objectLength += PDFObjectUtil.writeData("\r\n" + "endobj" + "\r\n", writer);
    }catch(Throwable t){
      // Every failure, checked or not, reaches the caller as an unchecked RuntimeException after
      // logging.
      Logger.log(t);
      throw new RuntimeException(t);
    }  

    return objectLength;
  }

  /* Stream */
  public int encrypt(PDFStandardSecurity security, OutputStream writer){
    // Same logic as the RandomAccessFile overload; only the writer type differs.
    int objectLength = 0;
    try{
      // object number, revision number
      StringBuffer retVal = new StringBuffer();
      retVal.append(getObjectNumber()).append(' ');
      retVal.append(getRevisionNumber()).append(" obj\r\n");

      objectLength += PDFObjectUtil.writeData(retVal.toString(), writer);
    
      retVal = null;
      
      switch(getObjectType()){

        case NON_DICTIONARY_OBJECT:
          if(mNonDictionaryObject != null){
            objectLength += PDFObjectUtil.writeData(mNonDictionaryObject, writer);
          }
          break;
        case DICTIONARY_OBJECT_WITH_STREAM:
          if(mPDFStream != null){
            if(mDeflate){
              mPDFStream.deflate();
              mDictionary.put("/Filter", "/FlateDecode");
            }
            int streamLength = mPDFStream.getLength();
              
            mDictionary.put("/Length", Integer.toString(streamLength));  
          }
        case DICTIONARY_OBJECT:
          if(mDictionary != null){
            /*
             * encrypting dictionary strings
             */
            objectLength += super.encrypt(security, writer);
          }
          if(mPDFStream != null){
            objectLength += mPDFStream.encrypt(security, 
                                               getObjectNumber(), 
                                               getRevisionNumber(),
                                               writer);
          }
          break;
        case UNKNOWN_OBJECT:
          break;
      }
    
      objectLength += PDFObjectUtil.writeData("\r\n" + "endobj" + "\r\n", writer);
    }catch(Throwable t){
      Logger.log(t);
      throw new RuntimeException(t);
    }  

    return objectLength;
  }
}
