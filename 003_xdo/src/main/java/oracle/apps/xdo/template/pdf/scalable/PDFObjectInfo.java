/*
 * Holds the number, generation, flag, offset and length of one object together with its data. The
 * data starts as a byte[] or String and is replaced by a parsed PDFObject the first time
 * getPDFObject succeeds.
 */
package oracle.apps.xdo.template.pdf.scalable;

import oracle.apps.fnd.common.VersionInfo;

/** 
  Object information structure(includes actual data - byte[] or String).
*/
public class PDFObjectInfo {
  public static final String RCS_ID =
    "$Header: PDFObjectInfo.java 115.0 2006/06/05 17:41:12 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.scalable");

  private int mObjectNumber;
  private int mGenerationNumber;
  private char mFlag;
  private long mOffset;
  private int mObjectLength;
  /**
   * A byte[] or String until getPDFObject replaces it; after that, getData returns the PDFObject.
   */
  private Object mData;

  public Object getData(){
    return mData;
  }

  /**
   * Parses lazily and caches the result by overwriting mData; an object already parsed is returned
   * directly. If parsing fails, or mData has any other type (the cast then throws), it returns
   * null and leaves mData as it was, so the next call tries again.
   */
  public PDFObject getPDFObject(){
    if(mData == null)
      return null;
    
    try{
      if(mData instanceof byte[])
        mData = new PDFObject((byte[])mData);
      else if(mData instanceof String)
        mData = new PDFObject((String)mData);
      return (PDFObject)mData;
    }catch(Throwable e){
      return null;
    }
  }

  public int getObjectNumber(){
    return mObjectNumber;
  }

  public int getGenerationNumber(){
    return mGenerationNumber;
  }

  public char getFlag(){
    return mFlag;
  }

  public long getOffset(){
    return mOffset;
  }
  public int getLength(){
    return mObjectLength;
  }

  public void setObjectNumber(int pObjectNumber){
    mObjectNumber = pObjectNumber;
  }

  public void setGenerationNumber(int pGenerationNumber){
    mGenerationNumber = pGenerationNumber;
  }

  public void setFlag(char pFlag){
    mFlag = pFlag;
  }

  public void setOffset(long pOffset){
    mOffset = pOffset;
  }

  public void setLength(int pObjectLength){
    mObjectLength = pObjectLength;
  }
    
  public void setData(Object pData){
    mData = pData;
  }
    
}
