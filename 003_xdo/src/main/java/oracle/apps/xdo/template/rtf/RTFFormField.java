/*
 * Collects the state of one RTF form field and writes it back as an RTF formfield group. The type
 * values and the own-status flag are set directly. The four text setters only choose which buffer
 * later text goes to, by setting _status, so each run of text must arrive after the setter that
 * selects its buffer. While _upr is set, incoming text is ignored. toString puts the type, flags,
 * name, help text and status text together into one group.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Encapsulates formfield state.
 */
public class RTFFormField extends RTFProperty
{
  public static final String  RCS_ID =
      "$Header: RTFFormField.java 115.4 2003/12/19 01:25:25 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /**
   * Values for _status. parseText appends to the name, status, help or default buffer matching 1
   * to 4. The initial 0 matches none of them, so text that arrives before any selection is
   * dropped.
   */
  public static final int STATUS_NAME = 1;
  public static final int STATUS_STATTEXT = 2;
  public static final int STATUS_HELPTEXT = 3;
  public static final int STATUS_DEFTEXT = 4;

  protected boolean _ffownstat; // default false
  protected int _fftypetxt; // default -1
  protected StringBuffer _ffnameEX = new StringBuffer(20);
  protected StringBuffer _ffdeftextEX = new StringBuffer(20);
  protected StringBuffer _ffstattextEX = new StringBuffer(100);
  protected StringBuffer _ffhelptextEX = new StringBuffer(100);
  /** formfield type, -1 until set */
  protected int _fftype;
  protected int _status;
  /**
   * Set by setUpr and cleared by setUdEX; while it is true, parseText accepts text but stores none
   * of it.
   */
  protected boolean _upr = false;

  public RTFFormField()
  {
    this._ffownstat = false;
    this._fftypetxt = -1;
    this._fftype = -1;
  }

  public void setFfownstat()
  {
    _ffownstat = true;
  }

  public void setFftypetxt(int value)
  {
    _fftypetxt = value;
  }

  public void setFftype(int value)
  {
    _fftype = value;
  }

  public void setUpr()
  {
    _upr = true;
  }

  public void setUdEX()
  {
    _upr = false;
  }

  public void setFfnameEX()
  {
    _status = STATUS_NAME;
  }

  public void setFfstattextEX()
  {
    _status = STATUS_STATTEXT;
  }

  public void setFfhelptextEX()
  {
    _status = STATUS_HELPTEXT;
  }

  public void setFfdeftextEX()
  {
    _status = STATUS_DEFTEXT;
  }

  public String getFfstattextEX()
  {
    return _ffstattextEX.toString();
  }

  public String getFfhelptextEX()
  {
    return _ffhelptextEX.toString();
  }

  public String getFfnameEX()
  {
    return _ffnameEX.toString();
  }

  public String getFfdeftextEX()
  {
    return _ffdeftextEX.toString();
  }

  /**
   * Always returns true. Buffers accumulate rather than replace, so after setFfnameEX the calls
   * parseText("name") and parseText("1") leave the name as name1.
   */
  public boolean parseText(String str)
  {
    if (_upr)
      return true;

    switch (_status)
    {
    case STATUS_NAME:
      _ffnameEX.append(str);
      break;
    case STATUS_STATTEXT:
      _ffstattextEX.append(str);
      break;
    case STATUS_HELPTEXT:
      _ffhelptextEX.append(str);
      break;
    case STATUS_DEFTEXT:
      _ffdeftextEX.append(str);
      break;
    }
    return true;
  }

  /**
   * sample output
   * <pre>
   * {\*\formfield{\*\fftype2\ffownstat\fftypetxt4{\*\ffname name1}{\*\ffhelptext help}{\*\ffstattext stat}}}
   * </pre>
   */
  public String toString()
  {
    StringBuffer bufTrans = new StringBuffer(96);

    bufTrans.append("{\\*\\formfield{\\*\\fftype").append(_fftype);
    // The own-status keyword takes no number and is written only when setFfownstat was called;
    // type and typetxt print -1 if they were never set.
    if (_ffownstat)
      bufTrans.append("\\ffownstat");
    bufTrans.append("\\fftypetxt").append(_fftypetxt);
    bufTrans.append("{\\*\\ffname ").append(_ffnameEX.toString()).append("}");
    bufTrans.append("{\\*\\ffhelptext ").append(_ffhelptextEX.toString()).append("}");
    bufTrans.append("{\\*\\ffstattext ").append(_ffstattextEX.toString()).append("}");
    bufTrans.append("}}");

    return bufTrans.toString();
  }

  /************************ Test Methods/Stub ***************************/

  /** Test stub */
  public final static void main(String[] args)
  {
    RTFFormField ff = new RTFFormField();

    ff.parseKeyword("fftype", 2);
    ff.parseKeyword("ffownstat");

    ff.parseKeyword("fftypetxt", 4);
    ff.parseKeyword("ffnameEX");
    ff.parseText("name1");
    ff.parseKeyword("ffstattextEX");
    ff.parseText("stat text");
    ff.parseKeyword("ffhelptextEX");
    ff.parseText("help text");

    Logger.log(String.valueOf(ff), Logger.ERROR);
  }
}
