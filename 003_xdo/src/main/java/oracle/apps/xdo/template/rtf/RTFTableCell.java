/*
 * Holds the properties of one RTF table cell collected while a template is parsed: vertical
 * alignment, text flow, merge flags, shading and pattern colours, borders and the cell's right
 * edge. getTransformedFO writes them as attributes onto an already built FO table-cell element,
 * and toString writes them back out as RTF control words. Borders gather in _borders, from
 * addBorder for the table-style setters or from parseDefaultKeyword for "clbrdr" keywords, and
 * later "brdr" keywords go to _currentBorder. Colour fields are 1-based indexes into _colors, so
 * setColors must run before getTransformedFO whenever any colour index is set. mergeCell moves the
 * blocks of later FO output into the first FO kept.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses table cell properties/characters.
 *
 */
public final class RTFTableCell extends RTFProperty
                                implements FOTransformable
{
  public static final String  RCS_ID = "$Header: RTFTableCell.java 115.1 2003/10/29 20:06:21 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /**
   * Used by getTransformedFO and toString, and any other value produces neither a vertical-align
   * attribute nor a control word.
   */
  public static final int VALIGN_TOP     = 1;
  public static final int VALIGN_BOTTOM  = 2;
  public static final int VALIGN_MIDDLE  = 3;

  /**
   * _flow starts at 0, which matches none of these, so toString writes no text-direction word
   * until one of the cltx setters runs.
   */
  public static final int FLOW_LRTB      = 1;
  public static final int FLOW_TBRL      = 2;
  public static final int FLOW_BTLR      = 3;
  public static final int FLOW_LRTBV     = 4;
  public static final int FLOW_TBRLV     = 5;

  // Default background color: white.
  public static final int DEFAULT_BACKGROUND_COLOR = 0xffffff;
  // Default foreground color: black.
  public static final int DEFAULT_FOREGROUND_COLOR = 0x000000;

  protected int _cellVAlign = VALIGN_TOP;
  /**
   * Holds RTFTableCellBorder entries, one per side or more, since parseDefaultKeyword adds borders
   * without a duplicate check.
   */
  protected Vector _borders = new Vector(4);
  protected int _flow;

  /**
   * Receives the "brdr" keywords that follow a border keyword, and is left null when addBorder
   * rejects a duplicate side, so those keywords are then refused.
   */
  protected RTFProperty _currentBorder;

  /**
   * Written last by toString as the cell's "\cellx" value.
   */
  protected int     _cellx = 0;
  protected int     _nativePadding = 1;
  protected boolean _clvmrg = false;
  protected boolean _clvmgf = false;

  protected org.w3c.dom.Element   _fo;		// Generated FO

  /**
   * Defines the background color for a cell within a row.
   * A value of -1 is for "unset" value
   */
  protected int _clcbpat = -1;
  /**
   * Pattern foreground colour index, only read when a background pattern is drawn, with -1 meaning
   * unset.
   */
  protected int _clcfpat = -1;
  protected int _clshdng;
  protected int _tscellcfpat = -1;
  protected int _tscellcbpat = -1;
  /**
   * Passed unchanged to RTFColor.convertColor and convertDefaultColor together with _tscellcfpat.
   */
  protected int _tscellpct = 10000;

  // Temporary variables.
  protected Vector _colors; 
  /**
   * -1 leaves the color attribute off, 0 asks convertDefaultColor for a colour, and a positive
   * value is a colour-table index.
   */
  protected int            _cf = -1;
  // Background pattern
  protected int _bgtype = -1;
  /**
   * Both are divided by 20 before being given to generatePatternImage as the pattern image size.
   */
  protected int _width;
  protected int _height;
  
  public final void setCltxlrtb(){  _flow = FLOW_LRTB;  }
  public final void setCltxtbrl(){  _flow = FLOW_TBRL;  }
  public final void setCltxbtlr(){  _flow = FLOW_BTLR;  }
  public final void setCltxlrtbv(){ _flow = FLOW_LRTBV; }
  public final void setCltxtbrlv(){ _flow = FLOW_TBRLV; }
  public final void setClvmrg(){    _clvmrg = true;     }
  public final void setClvmgf(){    _clvmgf = true;     }
  public final void setClcbpat(int v){
    _clcbpat = v;
  }
  public final void setClcfpat(int v){ _clcfpat = v; }

  public final void setFO(Element fo){ _fo = fo; }
  public final void setColors(Vector colors){ _colors = colors; }
  public final void setCf(int cf){_cf = cf;}

  public final void setClshdng(int shdng){ _clshdng = shdng; }
  public final void setClbghoriz(){ _bgtype = 6; }
  public final void setClbgvert(){ _bgtype = 7; }
  public final void setClbgfdiag(){ _bgtype = 8; }
  public final void setClbgbdiag(){ _bgtype = 9; }
  public final void setClbgcross(){ _bgtype = 10; }
  public final void setClbgdcross(){ _bgtype = 11; }
  public final void setClbgdkhor(){ _bgtype = 0; }
  public final void setClbgdkvert(){ _bgtype = 1; }
  public final void setClbgdkfdiag(){ _bgtype = 2; }
  public final void setClbgdkbdiag(){ _bgtype = 3; }
  public final void setClbgdkcross(){ _bgtype = 4; }
  public final void setClbgdkdcross(){ _bgtype = 5; }
  public final void setWidth(int width){ _width = width; }
  public final void setHeight(int height){ _height = height; }
  
  /**
   * Accepted without keeping any state, so these keywords only count as handled.
   */
  public final void setTsbrdrdgr(){ ; }
  public final void setTsbrdrdgl(){ ; }
  public final void setTscellcfpat(int cfpat){
    _tscellcfpat = cfpat;
  }
  public final void setTscellcbpat(int cbpat){
    _tscellcbpat = cbpat;
  }
  public final void setTscellpct(int pct){
    _tscellpct = pct;
  }
  
  /**
   * Side codes match RTFTableCellBorder: 1 top, 2 left, 3 right, 4 bottom, and a side already
   * present yields null here.
   */
  public final void setTsbrdrt(){
    _currentBorder = addBorder(_borders, 1);
  }

  public final void setTsbrdrb(){
    _currentBorder = addBorder(_borders, 4);
  }
  public final void setTsbrdrr(){
    _currentBorder = addBorder(_borders, 3);
  }
  public final void setTsbrdrl(){
    _currentBorder = addBorder(_borders, 2);
  }


  public final void setClvertalc(){ _cellVAlign = VALIGN_MIDDLE;   }
  public final void setClvertalt(){ _cellVAlign = VALIGN_TOP;      }
  public final void setClvertalb(){ _cellVAlign = VALIGN_BOTTOM;   }
  public final void setCellx(int cellx){ _cellx = cellx;           }
  public final void setNativePadding(int np){ _nativePadding = np; }

  public final int     getFlow(){        return _flow;         }
  public final int     getCellVAlign(){  return _cellVAlign;   }
  public final int     getCellx(){       return _cellx;        }
  public final int     getNativePadding(){ return _nativePadding; }
  public final boolean getClvmrg(){      return _clvmrg;       }
  public final boolean getClvmgf(){      return _clvmgf;       }
  public final Element getFO(){          return _fo;           }

 /**
  * Adds border if it's not duplicated.
  * @return RTFTableCellBorder if added. Otherwise, return null. 
  * 	It means a duplicate element is found.
  */
  protected final static RTFTableCellBorder addBorder(
                                              Vector   borders,
                                              int      location)
  {
    RTFTableCellBorder target = null;
    RTFTableCellBorder border;

    // The first border with the same side ends the search, so the existing border keeps its
    // settings and the new one is dropped.
    for (int i=0; i<borders.size(); i++){
    	border = (RTFTableCellBorder)borders.elementAt(i);
	if (border.getLocation() == location) return null;
    }

    if (target == null) {
      target = new RTFTableCellBorder();
      target.setLocation(location);
      borders.addElement(target);
    }
    return target;
  }

  /**
   * Transforms and returns a table cell element
   */
  public Node getTransformedFO(final XMLDocument doc, 
                               final Node sourceFO, 
                               final Node targetFO)
  {
    // Modifies transformed FO block, if necessary
    // Convert background/color information

    // Process table cell.
    Element fo = (Element)targetFO;

    // A pattern needs both a pattern code and a background index, and indexes are 1-based, so
    // _clcbpat 3 reads _colors element 2. Without a foreground index the background colour's
    // default value is drawn instead, and a 2000 by 400 twip cell gives a 100 by 20 image.
    if( _bgtype >=0 && _clcbpat>0 ){
      RTFBGPattern.generatePatternImage(
        fo,
        ((RTFColor)_colors.elementAt(_clcbpat-1)).intValue(), // back color
        (_clcfpat>0)?((RTFColor)_colors.elementAt(_clcfpat-1)).intValue():
           ((RTFColor)_colors.elementAt(_clcbpat-1)).intDefaultValue(),
        _bgtype,
        _width/20,
        _height/20 );
    } else if( _clcbpat>0 || _clshdng >0 ||
		_tscellcfpat>0 ){
 	    // Plain shading is used when any of the background, shading or table-style foreground
 	    // values is positive, and white is the fallback colour.
 	    fo.setAttribute("background-color",
			RTFColor.convertColor( _colors, _clcbpat,
					_clshdng, _tscellcfpat, _tscellpct,
					DEFAULT_BACKGROUND_COLOR));
    }

    // Same colour-table lookup as the background, falling back to black.
    if (_cf > 0) {
      fo.setAttribute("color", RTFColor.convertColor( _colors, _cf, DEFAULT_FOREGROUND_COLOR));
    } else if (_cf == 0) {
      fo.setAttribute("color", RTFColor.convertDefaultColor( _colors,
		_clcbpat, _tscellcfpat, _tscellpct, DEFAULT_FOREGROUND_COLOR));
    }

    // Only the three constants produce an attribute, and the setters assign no other value.
    switch (_cellVAlign)
    {
      case VALIGN_TOP:
        fo.setAttribute("vertical-align", "top");
        break;
      case VALIGN_BOTTOM:
        fo.setAttribute("vertical-align", "bottom");
        break;
      case VALIGN_MIDDLE:
        fo.setAttribute("vertical-align", "middle");
        break;
      default:
        break;
    }

    // Process border.
    RTFBorder.setBorderAttributes(fo, _borders, _colors);

    // If "adjust-column" attribute is set, adjust FO to divide table colum.
    if( "true".equals( fo.getAttribute("adjust-column"))){
      // Left border (2) and right border (3) widths.
      adjustColumnWidth( fo,
		      RTFBorder.getBorderWidth(_borders, 2), 
		      RTFBorder.getBorderWidth(_borders, 3));
      // The marker is removed once it has been applied, so it never stays in the output FO.
      fo.removeAttribute("adjust-column");
    }

    // Keeping the transformed element lets mergeCell append later output into it and lets getFO
    // return it.
    _fo = fo;
    return fo;
  }

  /**
   * Adjusts column width of table.
   */
  protected final static void adjustColumnWidth(Object cell, int deltaFirst, int deltaLast){
    // Find all column settings
    Vector contexts = ContextPool.getAllContexts( cell);
    NodeList nl = null;

    // Every context linked to the cell has its first column narrowed by the left-border width and
    // its last by the right-border width, so with one column the same element is narrowed by both.
    for( int i=0; i<contexts.size(); i++){
      nl = ((XMLElement)contexts.elementAt(i)).getChildrenByTagName( "fo:table-column");
      adjustColumnWidth( (Element)nl.item(0), deltaFirst);
      adjustColumnWidth( (Element)nl.item( nl.getLength()-1), deltaLast);
    }
    // The contexts are dropped only after all of them have been adjusted in the loop.
    ContextPool.removeAllContexts( cell); // All context was remapped.
  }

  /**
   * The result is written back in points: "72pt" with a delta of 20 twips becomes 72 - 1, stored
   * as "71.0pt".
   */
  protected final static void adjustColumnWidth(Element el, int delta){
    String w = el.getAttribute("column-width");
    float width = FOContext.parsePointValue(w);
    // delta is in twips
    width = width - ((float)delta/20);

    el.setAttribute( "column-width", 
                     new StringBuffer()
                     .append((float)width)
                     .append("pt").toString());
  }

  /**
   * A null argument is ignored, the first non-null FO becomes _fo as it is, and later ones donate
   * their fo:block descendants.
   */
  public void mergeCell(Element fo){
    // Merge output if found.
    if( fo == null ) return;
    if( _fo == null ){
      _fo = fo;
      return;
    }
    // Append children
    NodeList nl = fo.getElementsByTagName("fo:block");
    // The blocks are copied first because getElementsByTagName returns a live list, and appending
    // a node removes it from fo, which would shift the indexes during the loop.
    Vector blocks = new Vector(nl.getLength());
    for( int i=0; i<nl.getLength(); i++){
      blocks.addElement(nl.item(i));
    }
    for( int i=0; i<blocks.size(); i++){
      _fo.appendChild((Node)blocks.elementAt(i));
    }
  }

  public boolean parseDefaultKeyword(String keyword){
    // Matches "clbrdr" plus exactly one side letter, such as "clbrdrt", starting a new border that
    // later "brdr" keywords refine.
    if( keyword.startsWith("clbrdr") &&
        keyword.length() == 7){
      // Construct border.
      _currentBorder = new RTFTableCellBorder();
      _borders.addElement(_currentBorder);
      return _currentBorder.parseKeyword(keyword);
    } else if( keyword.startsWith("brdr") &&
               _currentBorder != null){
      return _currentBorder.parseKeyword(keyword);
    }

    return false;
  }

  /**
   * Only border keywords take a parameter here, for example "brdrw" with 20 going to the current
   * border.
   */
  public boolean parseDefaultKeyword(String keyword, int parameter){
    if( keyword.startsWith("brdr") &&
               _currentBorder != null){
      return _currentBorder.parseKeyword(keyword, parameter);
    }

    return false;
  }

  public String toString(){
    StringBuffer result = new StringBuffer(128);

    // Output order is merge flags, vertical alignment, borders, flow, native padding and cellx.
    // The borders come from Vector.toString, so they appear bracketed and comma-separated, for
    // example "[\clbrdrt\brdrs\brdrw10]".
    result.append(_clvmgf?"\\clvmgf":"").append(_clvmrg?"\\clvmrg":"");
    
    // Process vertical align.
    switch( _cellVAlign ){
    case VALIGN_TOP:
      result.append("\\clvertalt"); break;
    case VALIGN_BOTTOM:
      result.append("\\clvertalb"); break;
    case VALIGN_MIDDLE:
      result.append("\\clvertalc"); break;
    }
    
    // Process border
    result.append( _borders.toString());
    
    // Process direction
    switch( _flow ){
    case FLOW_LRTB:  result.append("\\cltxlrtb");  break;
    case FLOW_TBRL:  result.append("\\cltxtbrl");  break;
    case FLOW_BTLR:  result.append("\\cltxbtlr");  break;
    case FLOW_LRTBV: result.append("\\cltxlrtbv"); break;
    case FLOW_TBRLV: result.append("\\cltxtbrlv"); break;
    }

    result.append("\\*\\nativePadding").append(_nativePadding);
    result.append("\\cellx").append(_cellx);
    return result.toString();
  }
}
