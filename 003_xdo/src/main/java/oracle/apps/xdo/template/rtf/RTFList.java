/*
 * Holds the settings of one list level from an RTF list table and writes them back out as a
 * \listlevel group. Integer values arrive through the setters. Free text arrives through
 * parseText, which appends it to one of two buffers. setLevelText or setLevelnumbers picks which
 * buffer, and that choice stays until the other one is called. toString then rebuilds the RTF from
 * the stored values in a fixed order.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A class represents listtable
 */
public class RTFList extends RTFProperty
{
  public static final String RCS_ID =
      "$Header: RTFList.java 115.1 2003/10/29 20:06:34 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /**
   * Values of _status that pick where parseText puts text. The initial 0 matches neither, so text
   * that arrives before either setter is called is dropped.
   */
  public static final int STATUS_LEVEL_TEXT    = 1;
  public static final int STATUS_LEVEL_NUMBERS = 2;

  protected int          _levelnfc;
  protected int          _levelnfcn;
  protected int          _leveljc;
  protected int          _leveljcn;
  protected int          _levelfollow;
  protected int          _levelstartat;
  protected int          _levelspace;
  protected int          _levelindent;
  /**
   * Both buffers only grow by appending across parseText calls and are never reset here, so
   * repeated text for one level is concatenated.
   */
  protected StringBuffer _leveltext;
  protected StringBuffer _levelnumbers;
  protected int          _leveltemplateid;
  protected int          _f;
  protected int          _fbias;
  protected int          _fi;
  protected int          _li;
  protected boolean      _jclisttab;
  protected int          _tx;
  protected int          _lin;

  public RTFList()
  {
    _leveltext    = new StringBuffer(10);
    _levelnumbers = new StringBuffer(20);
  }

  /**
   * Selects the target buffer for parseText; setLevelText and setLevelnumbers set it to one of the
   * two status constants.
   */
  protected int _status = 0;

  public final void setLevelnfc(int value)
  { _levelnfc = value; }

  public final void setLevelnfcn(int value)
  { _levelnfcn = value; }

  public final void setLeveljc(int value)
  { _leveljc = value; }

  public final void setLeveljcn(int value)
  { _leveljcn = value; }

  public final void setLevelfollow(int value)
  { _levelfollow = value; }

  public final void setLevelstartat(int value)
  { _levelstartat = value; }

  public final void setLevelspace(int value)
  { _levelspace = value; }

  public final void setLevelindent(int value)
  { _levelindent = value; }

  /**
   * Takes no value and only switches the text target. Later parseText calls append to the
   * leveltext buffer until setLevelnumbers is called.
   */
  public final void setLevelText()
  { _status = STATUS_LEVEL_TEXT; }

  public final void setLevelnumbers()
  { _status = STATUS_LEVEL_NUMBERS; }

  public final void setLeveltemplateid(int value)
  { _leveltemplateid = value; }

  public final void setF(int value)
  { _f = value; }

  public final void setFbias(int value)
  { _fbias = value; }

  public final void setFi(int value)
  { _fi = value; }

  public final void setLi(int value)
  { _li = value; }

  /**
   * The flag cannot be cleared here; once it is set, toString emits \jclisttab.
   */
  public final void setJclisttab()
  { _jclisttab = true; }

  public final void setTx(int value)
  { _tx = value; }

  public final void setLin(int value)
  { _lin = value; }


  public final int getLevelnfc()
  { return _levelnfc; }

  public final int getLevelnfcn()
  { return _levelnfcn; }

  public final int getLeveljc()
  { return _leveljc; }

  public final int getLeveljcn()
  { return _leveljcn; }

  public final int getLevelfollow()
  { return _levelfollow; }

  public final int getLevelstartat()
  { return _levelstartat; }

  public final int getLevelspace()
  { return _levelspace; }

  public final int getLevelindent()
  { return _levelindent; }

  /**
   * Returns everything appended so far; an empty buffer gives an empty string.
   */
  public final String getLevelText()
  { return _leveltext.toString(); }

  public final String getLevelnumbers()
  { return _levelnumbers.toString(); }

  public final int getLeveltemplateid()
  { return _leveltemplateid; }

  public final int getF()
  { return _f; }

  public final int getFbias()
  { return _fbias; }

  public final int getFi()
  { return _fi; }

  public final int getLi()
  { return _li; }
  
  public final boolean getJclisttab()
  { return _jclisttab; }
  
  public final int getTx()
  { return _tx; }

  public final int getLin()
  { return _lin; }
  
  
  
  /**
   * Appends s to the buffer picked by _status and always reports success; with status 0 the text
   * is discarded. Example: after setLevelnumbers, parseText("a") then parseText("b") leaves
   * getLevelnumbers() returning "ab".
   */
  public boolean parseText(String s)
  {
    switch ( _status )
    {
    case STATUS_LEVEL_TEXT :
      _leveltext.append(s);
      break;
    case STATUS_LEVEL_NUMBERS :
      _levelnumbers.append(s);
      break;
    }
    return true;
  }

  /**
   * Each integer is written as a decimal right after its control word. The template id goes inside
   * the leveltext group, before a space and the stored text. Example: with all fields zero, empty
   * buffers and no jclisttab, the result starts {\listlevel\levelnfc0\levelnfcn0 and ends
   * \li0\tx0\lin0}.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer(100);

    sb.append("{\\listlevel")
      .append("\\levelnfc").append(_levelnfc)
      .append("\\levelnfcn").append(_levelnfcn)
      .append("\\leveljc").append(_leveljc)
      .append("\\leveljcn").append(_leveljcn)
      .append("\\levelfollow").append(_levelfollow)
      .append("\\levelstartat").append(_levelstartat)
      .append("\\levelspace").append(_levelspace)
      .append("\\levelindent").append(_levelindent)
      .append("{\\leveltext")
      .append("\\leveltemplateid").append(_leveltemplateid)
      .append(" ").append(_leveltext).append("}")
      .append("{\\levelnumbers").append(" ")
      .append(_levelnumbers).append("}")
      .append("\\f").append(_f)
      .append("\\fbias").append(_fbias)
      .append("\\fi").append(_fi)
      .append("\\li").append(_li);
    // Written with no value, between \li and \tx, and only when the flag is set.
    if ( _jclisttab )
    {
      sb.append("\\jclisttab");
    }
    sb.append("\\tx").append(_tx)
      .append("\\lin").append(_lin)
      .append("}");
    return sb.toString();
  }
}
