/*
 * Holds one entry of an RTF info group. The first keyword seen, with its parameter if any, becomes
 * the entry's name. Every later keyword is kept in order in the sub-property list, plain keywords
 * as strings and parameterised ones as RTFParamKeyword objects. Each text call replaces the
 * previous text. toString rebuilds the entry as an RTF group.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * {\info ..} Information Properties
 * <p>
 * Only the last text of an entry is kept.
 * <p>
 * <br>
 * {@code {\info {\company Example Co ...}....}}
 *
 */
public final class RTFInfo extends RTFProperty
{
  public static final String  RCS_ID = 
      "$Header: RTFInfo.java 115.0 2003/10/16 02:12:04 devuser noship $"; 
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  protected String _name = null;
  protected boolean _hasParameter = false;
  protected int _parameter = 0;
  protected String _text;
  /**
   * Mixes String and RTFParamKeyword elements; toString tells them apart with instanceof.
   */
  protected Vector _subInfoProps = new Vector(3);

  /**
   * Information Keyword name (the first keyword of the entry)
   */
  public String getName()
  {
    return _name;
  }

  public boolean hasParameter()
  {
    return _hasParameter;
  }

  /** parameter defaults 0 */
  public int getParameter()
  {
    return _parameter;
  }
  
  public String getText()
  {
    return _text;
  }

  public Vector getSubInfoProps()
  {
    return _subInfoProps;
  }

  public boolean parseDefaultKeyword(String keyword)
  {
    if (_name != null)
    {
      _subInfoProps.addElement(keyword);
    }
    else
    {
      _name = keyword;
      _hasParameter = false;
    }
      
    return true;
  }

  /**
   * Example: ("version", 3) on a fresh entry sets the name version with parameter 3; the same call
   * after a name exists is queued as a sub-property instead.
   */
  public boolean parseDefaultKeyword(String keyword, int param)
  {
    if (_name != null)
    {
      _subInfoProps.addElement(new RTFParamKeyword(keyword, param));
    }
    else
    {
      _name = keyword;
      _parameter = param;
      _hasParameter = true;
    }

    return true;
  }

  public boolean parseText(String txt)
  {
    if (_text != null)
      warning("Overriding info text");
    
    _text = txt;
    return true;
  }

  /** Gets a string representation for this instance */
  public String toString()
  {
    final StringBuffer bufTrans = new StringBuffer(20);

    // Example: name company, with no parameter, no sub-properties and the text Example Co, gives
    // {\company Example Co}; a parameterised name version with 3 starts {\version3.
    bufTrans.append("{").append("\\").append(_name).append(_hasParameter ? String.valueOf(_parameter) : "");
    for (int i = 0; i < _subInfoProps.size(); i++)
    {
      Object objTmp = _subInfoProps.elementAt(i);
      if (objTmp instanceof String) // simple
      {
        bufTrans.append("\\").append(objTmp);
      }
      else
      {
        bufTrans.append(objTmp);
      }
    }
    if (_text != null)
      bufTrans.append(" ").append(_text);
    
    bufTrans.append("}");

    return bufTrans.toString();
  }
}
