/*
 * Holds one RTF stylesheet entry while it is parsed and can write it back as RTF text. The first
 * keyword becomes the entry's identifying keyword, every later keyword is stored in order, and
 * text ending in ";" supplies the name. A table style can hold sub-stylesheets, each tagged with a
 * table-region type. sortSubStyleSheets puts them in type order and records which first/last row
 * and column regions exist, so the has...Style queries are only meaningful after it has run.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.util.ObjectSorter;

/**
 * RTFStyleSheet represents a stylesheet entry
 *
 *
 * @see RTFStyleSheetGroup
 *
 *
 */


public final class RTFStyleSheet extends RTFProperty
{
  //
  // CVS revision information
  //
  public  static final String  RCS_ID =
    "$Header: RTFStyleSheet.java 115.0 2003/10/16 02:12:25 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");
  // Public constants for the table style sheet types
  public static final int TYPE_TABLE_MAIN       = 0;
  /**
   * The numeric values fix the order AutoFormatSorter gives sub-stylesheets, from 0 for the main
   * style up to 12 for the south-east cell, so renumbering changes that order.
   */
  public static final int TYPE_TABLE_VERTODD    = 1;
  public static final int TYPE_TABLE_VERTEVEN   = 2;
  public static final int TYPE_TABLE_HORZODD    = 3;
  public static final int TYPE_TABLE_HORZEVEN   = 4;
  public static final int TYPE_TABLE_FIRSTCOL   = 5;
  public static final int TYPE_TABLE_LASTCOL    = 6;
  public static final int TYPE_TABLE_FIRSTROW   = 7;
  public static final int TYPE_TABLE_LASTROW    = 8;
  public static final int TYPE_TABLE_NWCELL     = 9;
  public static final int TYPE_TABLE_NECELL     = 10;
  public static final int TYPE_TABLE_SWCELL     = 11;
  public static final int TYPE_TABLE_SECELL     = 12;


  /**
   * Taken from the first keyword parsed: a bare keyword as it is, or keyword and parameter joined,
   * so "s" with 20 gives "s20".
   */
  protected String  _styleSheetKeyword;
  protected String  _styleSheetName;
  
  /**
   * Every keyword after the identifying one, in parse order: a String for a bare keyword, an
   * RTFParamKeyword for one with a parameter.
   */
  protected Vector  _elements;// should keep the order..
  
  /**
   * Set only through setAdditive and written out as \additive.
   */
  protected boolean _additive;
  protected int     _snext;
  protected int     _sbasedon;
  /**
   * Set when "*" arrives before the identifying keyword and written out as \*.
   */
  protected boolean _additiveFlag;
  
  /**
   * Children added through addSubStyleSheet, in arrival order until sortSubStyleSheets reorders
   * them.
   */
  protected Vector  _subStyleSheets;
  protected boolean _subStyleSheet;

  /**
   * Region of a table this entry styles; it stays TYPE_TABLE_MAIN unless one of the setTsc...
   * setters runs.
   */
  protected int     _tableStyleSheetType;
  // Whether the stylesheet sorted or not
  protected boolean _sorted;

  // Those boolean values are used for quick look up
  // to check if the table has first/last row/col style sheets or not. 
  protected boolean _hasFirstRowStyle = false;
  /**
   * Like _hasFirstRowStyle, these stay false until sortSubStyleSheets has run.
   */
  protected boolean _hasLastRowStyle  = false;
  protected boolean _hasFirstColStyle = false;
  protected boolean _hasLastColStyle  = false;
  
  public RTFStyleSheet()
  {
    _elements = new Vector(20);
    _additive = false;
    _additiveFlag = false;
    _snext = 0;           // next 0 defaults next == this
    _sbasedon = 222;      // Orphan is the default style
    _subStyleSheets = new Vector(0);
    _subStyleSheet = false;
    _tableStyleSheetType =TYPE_TABLE_MAIN;
    _sorted = false;
  }

  //
  // Public setter methods
  //
  
  public void setAdditive()
  {
    _additive = true;
  }
  
  public void setSnext(int snext)
  {
    _snext = snext;
  }
  
  public void setSbasedon(int sbasedon)
  {
    _sbasedon = sbasedon;
  }

  public void setStyleSheetName(String styleSheetName)
  {
    _styleSheetName = styleSheetName;
  }

  public void seteStyleSheetKeyword(String styleSheetKeyword)
  {
    _styleSheetKeyword = styleSheetKeyword;
  }

  /**
   * Besides storing the child, marks it through setSubStyleSheet so isSubStyleSheet on the child
   * returns true.
   */
  public void addSubStyleSheet(RTFStyleSheet subStyleSheet)
  {
    _subStyleSheets.addElement(subStyleSheet);
    subStyleSheet.setSubStyleSheet();
  }

  public void setSubStyleSheet()
  {
    _subStyleSheet = true;
  }
  
  // These are the setters for the table stylesheet types
  public final void setTscfirstrow()
  {
    _tableStyleSheetType = TYPE_TABLE_FIRSTROW;
  }

  public final void setTsclastrow()
  {
    _tableStyleSheetType = TYPE_TABLE_LASTROW;
  }

  public final void setTscfirstcol()
  {
    _tableStyleSheetType = TYPE_TABLE_FIRSTCOL;
  }

  public final void setTsclastcol()
  {
    _tableStyleSheetType = TYPE_TABLE_LASTCOL;
  }

  public final void setTscbandvertodd()
  {
    _tableStyleSheetType = TYPE_TABLE_VERTODD;
  }

  public final void setTscbandverteven()
  {
    _tableStyleSheetType = TYPE_TABLE_VERTEVEN;
  }

  public final void setTscbandhorzodd()
  {
    _tableStyleSheetType = TYPE_TABLE_HORZODD;
  }
  public final void setTscbandhorzeven()
  {
    _tableStyleSheetType = TYPE_TABLE_HORZEVEN;
  }
  public final void setTscnwcell()
  {
    _tableStyleSheetType = TYPE_TABLE_NWCELL;
  }
  public final void setTscnecell()
  {
    _tableStyleSheetType = TYPE_TABLE_NECELL;
  }
  public final void setTscswcell()
  {
    _tableStyleSheetType = TYPE_TABLE_SWCELL;
  }
  public final void setTscsecell()
  {
    _tableStyleSheetType = TYPE_TABLE_SECELL;
  }

  //
  // Public getter methods
  //

  public boolean getAdditive()
  {
    return _additive;
  }

  public boolean getAdditiveFlag()
  {
    return _additiveFlag;
  }
  
  public int getSnext()
  {
    return _snext;
  }

  public int getSbasedon()
  {
    return _sbasedon;
  }

  public String getStyleSheetName()
  {
    return _styleSheetName;
  }
  
  public String getStyleSheetKeyword()
  {
    return _styleSheetKeyword;
  }

  public Vector getElements()
  {
    return _elements;
  }
  
  public Vector getSubStyleSheets()
  {
    return _subStyleSheets;
  }

  public boolean hasSubStyleSheets()
  {
    // True as soon as at least one sub-stylesheet has been added.
    return (_subStyleSheets.size() <= 0)?false:true;
  }

  public boolean isSubStyleSheet()
  {
    return _subStyleSheet;
  }

  public int getTableStyleSheetType()
  {
    return _tableStyleSheetType;
  }
  
  /**
   * Returns false before sortSubStyleSheets has run, even if a first-row child exists.
   */
  public final boolean hasFirstRowStyle()
  {
    return _hasFirstRowStyle;
  }

  public final boolean hasFirstColStyle()
  {
    return _hasFirstColStyle;
  }

  public final boolean hasLastRowStyle()
  {
    return _hasLastRowStyle;
  }

  public final boolean hasLastColStyle()
  {
    return _hasLastColStyle;
  }
  
  /**
   * This method sorts the substylesheets & set the boolean flags
   * whether it has first/last row/col settings
   */
  public void sortSubStyleSheets()
  {
    // Because _sorted is set at the end, later calls do nothing, so the list is sorted and the
    // flags set at most once.
    if (!_sorted)
    {
      ObjectSorter.sort(_subStyleSheets, new AutoFormatSorter());
      
      // set boolean flags if it has the style
      for(int i=0; i<_subStyleSheets.size(); i++)
      {
        RTFStyleSheet ss = (RTFStyleSheet) _subStyleSheets.elementAt(i);
        // Only the four first/last row and column types set a flag; band and corner types leave
        // all flags as they are.
        switch(ss.getTableStyleSheetType())
        {
        case RTFStyleSheet.TYPE_TABLE_FIRSTCOL:
          _hasFirstColStyle = true;
          break;
        case RTFStyleSheet.TYPE_TABLE_LASTCOL:
          _hasLastColStyle = true;
          break;
        case RTFStyleSheet.TYPE_TABLE_FIRSTROW:
          _hasFirstRowStyle = true;
          break;
        case RTFStyleSheet.TYPE_TABLE_LASTROW:
          _hasLastRowStyle = true;
          break;
        }
      }
      _sorted = true;
    }
  }
  
  //
  // Public parser interface
  //

  /**
   * Parses a keyword without parameter; "*" marks the additive flag
   *
   */
  public boolean parseDefaultKeyword(String keyword)
  {
    // "*" counts only before the identifying keyword; after it, a warning is issued and it is
    // dropped. The method returns true in every case.
    if ("*".equals(keyword))
    {
      if (_styleSheetKeyword != null)
      {
        warning("Unsupported keyword in the middle of the stylesheet: "
                + keyword);
      }
      else
        _additiveFlag = true;
    }
    else if (_styleSheetKeyword == null)
      _styleSheetKeyword = keyword;
    else
      _elements.addElement(keyword);
      
    return true;
  }
  
  public boolean parseDefaultKeyword(String keyword,  int parameter)
  {
    // For example, "ts" with parameter 0 becomes the key "ts0"; after that, parameter keywords are
    // kept as RTFParamKeyword objects.
    if (_styleSheetKeyword == null)
      _styleSheetKeyword = keyword + parameter;
    else
      _elements.addElement(new RTFParamKeyword(keyword, parameter));

    return true;
  }

  /**
   * Parse the stylesheet name
   *
   */
  public boolean parseText(String text)
  {
    // For "Heading 1;" the name becomes "Heading 1". Text without a trailing ";" only issues a
    // warning, leaves the name unchanged and returns false.
    if (text.endsWith(";"))
    {
      setStyleSheetName(text.substring(0, text.length() - 1));
      return true;
    }
    else
      warning("Unsupported fonttbl font name: " + text);

    return false;
  }

  //
  // toString override
  //
  public String toString()
  {
    StringBuffer sb = new StringBuffer(200);
    // Writes the header in fixed order. With keyword "s20", sbasedon 222 and snext 0 it starts
    // "{\s20\sbasedon222\snext0", with "\*" and "\additive" added only when their flags are set.
    sb.append("{").append(_additiveFlag ? "\\*" : "").append("\\").append(_styleSheetKeyword)
      .append(_additive ? "\\additive" : "")
      .append("\\sbasedon").append(_sbasedon)
      .append("\\snext").append(_snext);
    for(int i = 0; i < _elements.size(); i++)
    {
      Object obj = _elements.elementAt(i);
      // Parameter keywords are appended by their own string form, while bare String keywords get a
      // backslash put in front.
      if (obj instanceof RTFParamKeyword)
        sb.append(String.valueOf(_elements.elementAt(i)));
      else
        sb.append("\\").append(String.valueOf(obj));
    }
    // The region type is written as its number, so a first-row child gives "\tsc7", followed by a
    // space, the name and ";}".
    sb.append("\\tsc").append(_tableStyleSheetType);
    sb.append(" ").append(_styleSheetName).append(";}");
    
    return sb.toString();
  }

  /**
   * This class defines the comparator used only in autoFormatting
   * Because the sorting order for the autoformatting is well defined,
   * There can only be a limited number of the sorting order.
   * 0: TYPE_TABLE_MAIN         8: TYPE_TABLE_LASTROW
   * 1: TYPE_TABLE_VERTODD      9: TYPE_TABLE_NWCELL
   * 2: TYPE_TABLE_VERTEVEN     10: TYPE_TABLE_NECELL
   * 3: TYPE_TABLE_HORZODD      11: TYPE_TABLE_SWCELL
   * 4: TYPE_TABLE_HORZEVEN     12: TYPE_TABLE_SECELL
   * 5: TYPE_TABLE_FIRSTCOL
   * 6: TYPE_TABLE_LASTCOL
   * 7: TYPE_TABLE_FIRSTROW
   * We're just compensating the difference between each type.
   */
  public final static class AutoFormatSorter
    implements oracle.apps.xdo.template.rtf.util.Comparable
  {       
    public final int compare(Object o1, Object o2)
    {
      // Orders by the difference of the type numbers, which lie in 0 to 12, so the result cannot
      // overflow. For example, FIRSTROW (7) against LASTCOL (6) gives 1, so the last-column style
      // sorts first.
      return ((RTFStyleSheet) o1).getTableStyleSheetType() -
             ((RTFStyleSheet) o2).getTableStyleSheetType();
    }
  }

}
