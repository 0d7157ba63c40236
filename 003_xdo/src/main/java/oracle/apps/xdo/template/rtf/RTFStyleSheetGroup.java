package oracle.apps.xdo.template.rtf;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * RTFStyleSheetGroup represents a stylesheet group in RTF document
 */
public final class RTFStyleSheetGroup extends RTFGroup
{
  //
  // CVS revision information
  //
  public  static final String  RCS_ID =
    "$Header: RTFStyleSheetGroup.java 115.0 2003/10/16 02:12:26 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public static final String PROPERTY_NAME = "stylesheet";
  
  /**
   * The key is the stylesheet keyword, such as "s20" or "ts0". Later entries with a key already
   * present become sub stylesheets of the stored one instead of replacing it.
   */
  protected Hashtable _styleSheets = new Hashtable(10, 0.75f);
  protected RTFProperty  _currentStyleSheet;
                     
  public RTFStyleSheetGroup()
  {
    super(PROPERTY_NAME);
    
    // _level counts open groups. Level 1 is a single stylesheet entry, and input inside deeper
    // groups is ignored.
    _level = 0;
  }
  
  public Hashtable getStyleSheets()
  {
    return _styleSheets;
  }
  
  protected static void applyStyleSheet(RTFStyleSheet styleSheet,
                                        RTFProperty property)
  {
    Vector elements = styleSheet.getElements();

    for(int j=0; j< elements.size(); j++)
    {
      Object obj = elements.elementAt(j);
      
      // Elements are either a String or an RTFParamKeyword. Any other type would fail the cast
      // below.
      if (obj instanceof String)
        property.parseKeyword((String) obj);
      else
      {
        RTFParamKeyword paramKeyword = (RTFParamKeyword) obj;
        
        property.parseKeyword(paramKeyword.getKeyword(),
                              paramKeyword.getParameter());
      }
    }
  }
  
  public void applyStyleSheet(String styleSheetKey, RTFProperty property)
  {
    // An unknown key applies nothing, and no warning is given.
    if (_styleSheets.containsKey(styleSheetKey))
    {
      RTFStyleSheet styleSheet = (RTFStyleSheet) _styleSheets.get(styleSheetKey);
      
      applyStyleSheet(styleSheet, property);
    }
  }

  /**
   * Applies the first stylesheet whose name matches, ignoring case
   */ 
  public void applyStyleSheetByName(String styleSheetName, RTFProperty property)
  {
    // Hashtable enumeration order is unspecified. If several names match ignoring case, which one
    // is applied is not defined. Stylesheets with a null name never match.
    Enumeration enumeration = _styleSheets.elements();
    String styleSheetKey = null;
    
    while(enumeration.hasMoreElements())
    {
      RTFStyleSheet styleSheet = (RTFStyleSheet) enumeration.nextElement();
      
      if (styleSheetName.equalsIgnoreCase(styleSheet.getStyleSheetName()))
      {
        applyStyleSheet(styleSheet, property);
        break;
      }
    }
  }

  /**
   * Applies the table stylesheet; keywords go to the row until the
   * first cell keyword, then to the cell
   */
  protected static final void applyTableStyleSheet(RTFStyleSheet styleSheet,
                                                  RTFProperty row, RTFProperty cell)
  {
    boolean cellstarted = false;
    RTFProperty property = row;
    RTFProperty cellsubprop = null;
    RTFProperty celllastprop = null;

    Vector elements = styleSheet.getElements();

    for(int j=0; j< elements.size(); j++)
    {
      Object obj = elements.elementAt(j);
      
      if (obj instanceof String)
        property.parseKeyword((String) obj);
      else
      {
        RTFParamKeyword paramKeyword = (RTFParamKeyword) obj;
        String keyword = paramKeyword.getKeyword();
        
        // The first "tscell..." keyword and every later element go to the cell only. Plain
        // String keywords never trigger the switch.
        // As soon as we reach the first cell, switch the property from row
        // to the cell
        if (!cellstarted && keyword.startsWith("tscell"))
        {
          cellstarted = true;
          property = cell;
        }
        property.parseKeyword(keyword, paramKeyword.getParameter());
      }
    } 
  }
  
  public static final void applyAutoFormat(RTFStyleSheet autoFormatStyle,
                                           RTFTableRow row, RTFTableCell cell,
                                           int rownum, int cellnum,
                                           int numrows, int numcells,
                                           int rowLowerBound)
  {
    // If there is no autoformat style, then return
    if (autoFormatStyle == null)
      return;

    // Get substyle sheets in order
    Vector subStyles = autoFormatStyle.getSubStyleSheets();
    Object obj = null;
    int types = 0;   // the type of the table stylesheet
    RTFStyleSheet subs = null;// Used to iterate the table stylesheets
    
    // A style with no sub stylesheets applies nothing, not even its main properties.
    if (subStyles.size() > 0)
    {
      // The sub style sheets should be placed in order.
      autoFormatStyle.sortSubStyleSheets();
      
      // Employ the main table properties always
      RTFStyleSheetGroup.applyTableStyleSheet(autoFormatStyle,
                                              row,
                                              cell);
      // Iterate substystles and apply the matching properties
      for(int j = 0; j < subStyles.size(); j++)
      {
        subs = (RTFStyleSheet) subStyles.elementAt(j);
        types = subs.getTableStyleSheetType();

        switch(types)
        {
        // For the vert odd and even, disregard the first column
        // if the first col style exists
        case RTFStyleSheet.TYPE_TABLE_VERTODD:
          // With a first-column style, cellnum 1 maps to 0 (odd band) and cellnum 0 maps to -1. In
          // Java, -1 % 2 is -1, so neither band applies to cellnum 0. Without it, cells 0, 2, 4
          // get the odd band.
          if (((cellnum - (autoFormatStyle.hasFirstColStyle()?1:0)) % 2) == 0 &&
              (cellnum > 0 || (!autoFormatStyle.hasFirstColStyle())))
            RTFStyleSheetGroup.applyStyleSheet(subs, cell);
          break;
        
        case RTFStyleSheet.TYPE_TABLE_VERTEVEN:
          if (((cellnum - (autoFormatStyle.hasFirstColStyle()?1:0)) % 2) == 1)
            RTFStyleSheetGroup.applyStyleSheet(subs, cell);
          break;
        
        case RTFStyleSheet.TYPE_TABLE_HORZODD:
          // Rows are counted from rowLowerBound, so offsets 0, 2, 4 (the 1st, 3rd and 5th rows)
          // get the odd band.
          if (((rownum- rowLowerBound) % 2) == 0)
            RTFStyleSheetGroup.applyStyleSheet(subs, cell);
          break;

        case RTFStyleSheet.TYPE_TABLE_HORZEVEN:
          if (((rownum - rowLowerBound) % 2) == 1 &&
              ((rownum - rowLowerBound) > 0 ||
               (!autoFormatStyle.hasFirstRowStyle())))
            RTFStyleSheetGroup.applyStyleSheet(subs, cell);
          break;
        case RTFStyleSheet.TYPE_TABLE_FIRSTCOL:
          if (cellnum == 0 && row.getTbllkhdrcols())
            RTFStyleSheetGroup.applyStyleSheet(subs, cell);
          break;
        case RTFStyleSheet.TYPE_TABLE_LASTCOL:
          // Any cellnum at or beyond numcells-1 counts as the last column.
          if (cellnum >= (numcells-1) && row.getTbllklastcol())
            RTFStyleSheetGroup.applyStyleSheet(subs, cell);
          break;
        case RTFStyleSheet.TYPE_TABLE_FIRSTROW:
          // This compares the absolute rownum, not the offset from rowLowerBound. The corner cases
          // below do the same, while LASTROW uses the offset.
          if (rownum == 0 && row.getTbllkhdrrows())
            RTFStyleSheetGroup.applyStyleSheet(subs, cell);
          break;
        case RTFStyleSheet.TYPE_TABLE_LASTROW:
          if ((rownum - rowLowerBound) >= (numrows-1) && row.getTbllklastrow())
            RTFStyleSheetGroup.applyStyleSheet(subs, cell);
          break;
        case RTFStyleSheet.TYPE_TABLE_NWCELL:
          if ((rownum <= 0) && (cellnum == 0) &&
              row.getTbllkhdrrows() && row.getTbllkhdrcols())
            RTFStyleSheetGroup.applyStyleSheet(subs, cell);
          break;
        case RTFStyleSheet.TYPE_TABLE_NECELL:
          if (rownum <= 0 && (cellnum >= (numcells-1)) &&
              row.getTbllkhdrrows() && row.getTbllklastcol())
            RTFStyleSheetGroup.applyStyleSheet(subs, cell);
          break;
        case RTFStyleSheet.TYPE_TABLE_SWCELL:
          if ((rownum >= (numrows-1)) && (cellnum == 0) &&
              row.getTbllklastrow() && row.getTbllkhdrcols())
            RTFStyleSheetGroup.applyStyleSheet(subs, cell);
          break;
        case RTFStyleSheet.TYPE_TABLE_SECELL:
          if ((rownum >= (numrows-1)) && (cellnum >= (numcells-1)) &&
              row.getTbllklastrow() && row.getTbllklastcol())
            RTFStyleSheetGroup.applyStyleSheet(subs, cell);
          break;
        }
      }
    }
  }

  //
  // Public parser interface
  //
  
  /**
   * Handles RTF text
   *
   */
  public void handleText(String text)
  {
    // Only text at the entry level reaches the stylesheet; text in nested groups is dropped.
    if (_level < 2)
      _currentStyleSheet.parseText(text);
  }

  /**
   * Handles RTF keywords
   *
   */
  public boolean handleKeyword(String keyword)
  {
    if (_level < 2)
      return _currentStyleSheet.parseKeyword(keyword);
    else
      return true;
  }

  /**
   * Handles RTF keywords with numeric parameters
   *
   */
  public boolean handleKeyword(String keyword, int parameter)
  {
    if (_level < 2)
     return _currentStyleSheet.parseKeyword(keyword, parameter);
    else
      return true;
  }
  
  /**
   * Call begingroup event on this group / property
   *
   */
  public void begingroup()
  {
    // Each group that opens at level 1 starts a fresh stylesheet entry.
    _level++;
    
    if (_level < 2)
      _currentStyleSheet = new RTFStyleSheet();
  }
  
  /**
   * Call endgroup event on this group / property
   * 
   */
  public void endgroup()
  {
    // A second entry with an existing keyword is attached as a sub stylesheet of the first. An
    // entry without a keyword makes Hashtable.get throw NullPointerException.
    if (_level == 1)
    {
      String styleSheetKeyword =
        ((RTFStyleSheet) _currentStyleSheet).getStyleSheetKeyword();
      RTFStyleSheet rootStyle =
        (RTFStyleSheet) _styleSheets.get(styleSheetKeyword);
      
      if (rootStyle != null)
        rootStyle.addSubStyleSheet((RTFStyleSheet) _currentStyleSheet);
      else
        // Put the style in hashtable with keyword such as "s20", "ts0"..
        _styleSheets.put(((RTFStyleSheet) _currentStyleSheet).getStyleSheetKeyword(),
                         _currentStyleSheet);
    }
    
    _level--;
  }
}
