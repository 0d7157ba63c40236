/*
 * Holds an RTF control word with its integer parameter, renders it back as RTF text and compares
 * two instances by both values.
 */
package oracle.apps.xdo.template.rtf;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

public final class RTFParamKeyword implements Serializable
{
  public static final String RCS_ID = "$Header: RTFParamKeyword.java 115.2 2004/01/26 20:40:33 jdoe noship $";
  /**
   * Runs at class initialization, registering the version string once.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");
  
  protected String _keyword;
  protected int _parameter;

  public RTFParamKeyword(String keyword, int parameter)
  {
    _keyword = keyword;
    _parameter = parameter;
  }
  
  public void setKeyword(String keyword)
  {
    _keyword = keyword;
  }
  
  public void setParameter(int parameter)
  {
    _parameter = parameter;
  }
  
  public String getKeyword()
  {
    return _keyword;
  }
  
  public int getParameter()
  {
    return _parameter;
  }

  /** @return "\\keyword300" */
  public String toString()
  {
    StringBuffer val = new StringBuffer(20);
    // Keyword "fs" with parameter 24 gives "\fs24"; a negative parameter keeps its sign, as in
    // "\li-360".
    val.append("\\").append(_keyword).append(String.valueOf(_parameter));
    return val.toString();
  }
  
  /**
   * Overloads rather than overrides equals(Object); a null _keyword or null other throws
   * NullPointerException.
   */
  public boolean equals(RTFParamKeyword other)
  {
    if (_keyword.equals(other.getKeyword()) &&
        _parameter == other.getParameter())
      return true;
    return false;
  }
  
}
