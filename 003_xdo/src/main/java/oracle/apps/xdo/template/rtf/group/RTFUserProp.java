/*
 * Holds one RTF user property's name, type and value as parsed text arrives. setPropname and
 * setStaticval choose which field the next parseText fills, setProptype records the type, and the
 * getters return or convert the stored value string.
 */
package oracle.apps.xdo.template.rtf.group;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;

public final class RTFUserProp extends RTFProperty
{
  public static final String RCS_ID =
    "$Header: RTFUserProp.java 115.5 2005/05/14 00:27:16 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.rtf.group");
    
  /**
   * Selectors for the field that parseText writes; mStatus starts at 0, which selects neither.
   */
  private static final int STATUS_NAME = 1;
  private static final int STATUS_VAL = 2;

  //
  // Property type constants
  // To keep the original values, do not change the value.
  //
  public static final int PROP_TYPE_NUMBER  =  5;
  public static final int PROP_TYPE_STRING  = 30;
  public static final int PROP_TYPE_DATE    = 64;
  public static final int PROP_TYPE_BOOLEAN = 11;

  protected String mName;
  protected int mProptype;
  protected String mVal;
  protected int    mStatus;

  public RTFUserProp(){
    mName = null;
    mProptype = -1;
    mVal  = null;
  }

  public void setPropname(){
    mStatus = STATUS_NAME;
  }

  public void setStaticval(){
    mStatus = STATUS_VAL;
  }

  public void setProptype(int pProptype){
    mProptype = pProptype;
  }

  public String getName(){
    return mName;
  }

  public String getVal(){
    return mVal;
  }

  /**
   * Each call replaces the chosen field instead of appending, so text delivered in several pieces
   * keeps only the last piece; with no selector set the text is ignored. Always returns true.
   */
  public boolean parseText(String pText){
    switch(mStatus){
    case STATUS_NAME:
      mName = pText;
      break;
    case STATUS_VAL:
      mVal = pText;
      break;
    default:
    }

    return true;
  }

  /**
   * Rebuilds the property in RTF-like form; unset fields print as "null".
   */
  public String toString(){
    // String representation of RTFUserProperty
    StringBuffer sb = new StringBuffer(30);
    sb.append("{").append("\\propname ").append(mName).append("}");
    sb.append("\\proptype").append(mProptype);
    sb.append("{").append("\\staticval ").append(mVal).append("}");
    return sb.toString();
  }

  /**
   * For the boolean type only "1" is true; for any other type only the exact, case-sensitive
   * "true" is. A null value gives false.
   */
  public boolean getPropValueAsBoolean(){
    if(mProptype == PROP_TYPE_BOOLEAN){
      return "1".equals(getVal());
    } else {
      return "true".equals(getVal());
    }
  }

  public String getPropValue(){
    return getVal();
  }

  /**
   * Returns -1 both for a stored -1 and for a null or non-numeric value.
   */
  public int getPropValueAsInt(){
    try{
      return Integer.parseInt(getVal());
    }catch(Exception e){
    }
    return -1;
  }
}
