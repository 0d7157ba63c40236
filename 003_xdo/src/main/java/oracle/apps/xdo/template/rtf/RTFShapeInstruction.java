/*
 * Collects the instruction part of an RTF shape. Position and wrapping keywords go to fields
 * through their setters, and each \sp property is captured as a name/value pair in _sps. \sn marks
 * the following text as the property name and \sv marks text as its value. A \pict inside a value
 * starts an RTFImage, which takes the unmatched keywords and the value text until the next \sp
 * stores it under the current name.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

public class RTFShapeInstruction extends RTFProperty
{
  public static final String  RCS_ID =
    "$Header: RTFShapeInstruction.java 115.0 2003/10/16 02:12:23 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /**
   * Each int stays -1 until its keyword is seen.
   */
  protected int _shpleft = -1;
  protected int _shptop = -1;
  protected int _shpright = -1;
  protected int _shpbottom = -1;
  protected int _shpfhdr = -1;
  protected boolean _shpbxcolumn = false;
  protected boolean _shpbxignore = false;
  protected boolean _shpbypara = false;
  protected boolean _shpbyignore = false;
  protected int _shpwr = -1;
  protected int _shpwrk = -1;
  protected int _shpfblwtxt = -1;
  protected int _shpz = -1;
  protected int _shplid = -1;
  
  /**
   * Maps property name to value: a String for plain values, or an RTFImage for pictures. RTFShape
   * reads "shapeType", "fBehindDocument" and "pib" from it.
   */
  protected Hashtable _sps = new Hashtable(20);
  
  protected String _currentSn;
  protected boolean _inSn = false;
  protected boolean _inSv = false;
  
  protected RTFImage _pict;
  
  public void setShpleft(int arg)
  {
    _shpleft = arg;
  }

  public void setShpright(int arg)
  {
    _shpright = arg;
  }

  public void setShptop(int arg)
  {
    _shptop = arg;
  }

  public void setShpbottom(int arg)
  {
    _shpbottom = arg;
  }

  public void setShpfhdr(int arg)
  {
    _shpfhdr = arg;
  }

  public void setShpbxignore()
  {
    _shpbxignore = true;
  }

  public void setShpbxcolumn()
  {
    _shpbxcolumn = true;
  }

  public void setShpbypara()
  {
    _shpbypara = true;
  }

  public void setShpbyignore()
  {
    _shpbyignore = true;
  }

  public void setShpwr(int arg)
  {
    _shpwr = arg;
  }

  public void setShpwrk(int arg)
  {
    _shpwrk = arg;
  }

  public void setShpfblwtxt(int arg)
  {
    _shpfblwtxt = arg;
  }

  public void setShpz(int arg)
  {
    _shpz = arg;
  }

  public void setShplid(int arg)
  {
    _shplid = arg;
  }

  public void setPict()
  {
    // this is not picture, but
    // describing picture and will
    // contain picture data

    _pict = new RTFImage();
  }

  public void setSp()
  {
    // An \sp starts a new property, so the name and value flags are cleared. Any picture gathered
    // since the previous \sp is stored under the current name and released.
    _inSn = false;
    _inSv = false;

    if (_pict != null)
    {
      _sps.put(_currentSn, _pict);
      _pict = null;
    }
  }

  public void setSn()
  {
    _inSn = true;
  }

  public void setSv()
  {
    _inSn = false;
    _inSv = true;
  }

  public Hashtable getSps()
  {
    return _sps;
  }
  
  public boolean parseText(String text)
  {
    // Shape parser
    if (_inSn)
      _currentSn = text;
    else if (_inSv)
    {
      // While a picture is open, value text is picture data. Otherwise it is stored directly, so a
      // later text run for the same name replaces the earlier one.
      if (_pict != null)
        _pict.parseText(text);
      else
        _sps.put(_currentSn, text);
    }
    
    // Text is claimed only inside \sn or \sv, so RTFShape receives false elsewhere.
    if (_inSn || _inSv)
      return true;
    else
      return false;
  }

  protected boolean parseDefaultKeyword(String keyword)
  {
    // currently only pict will visit here
    if (_pict != null)
      return _pict.parseKeyword(keyword);
    
    return false;
  }

  protected boolean parseDefaultKeyword(String keyword, int arg)
  {
    // Keywords with no setter go to the open picture, and are unhandled when none is open.
    if (_pict != null)
      return _pict.parseKeyword(keyword, arg);

    return false;
  }
}
