/*
 * Collects one RTF table row while it is parsed: row padding, height, indent, alignment and header
 * or keep flags, plus its row borders and an ordered list of RTFTableCell objects.
 * parseDefaultKeyword routes keywords: "cl" keywords open a cell, every keyword goes to that open
 * cell until "cellx" closes it and appends it to _cells, and "trbrdr" and "brdr" keywords build
 * row borders. getTransformedFO puts padding and height on the row FO, keep-together on the table
 * FO, and indent and alignment on the table's grandparent. toString writes the row back as RTF
 * control words.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Parses table row properties/characters.
 *
 */
public final class RTFTableRow extends RTFProperty implements FOTransformable
{
  public static final String  RCS_ID = "$Header: RTFTableRow.java 115.1 2003/10/29 20:06:30 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public static final int VALIGN_TOP     = 1;
  public static final int VALIGN_BOTTOM  = 2;

  /**
   * Only center and right write a text-align attribute in getTransformedFO.
   */
  public static final int HALIGN_LEFT    = 0;
  public static final int HALIGN_CENTER  = 1;
  public static final int HALIGN_RIGHT   = 2;

  public static final int DIRECTION_L2R = 0;
  public static final int DIRECTION_R2L = 1;

  protected int      _hAlign;
  protected int      _trgaph;
  protected boolean  _trhdr;
  protected int      _trpaddl;
  protected int      _trpaddr;
  protected int      _trpaddt;
  protected int      _trpaddb;
  protected int      _trpaddfl;
  protected int      _trpaddfr;
  protected int      _trpaddft;
  protected int      _trpaddfb;
  protected int      _trleft;
  protected boolean  _trkeep;
  protected int      _trrh;

  /**
   * Holds RTFTableRowBorder entries in the order their keywords appear.
   */
  protected Vector      _borders;
  protected Vector      _cells;
  /**
   * The cell being filled, null between a "cellx" and the next "cl" keyword.
   */
  protected RTFProperty _currentCell;
  protected RTFProperty _currentBorder;
  /**
   * Set and cleared together with _currentCell, so while it is true _currentCell is non-null.
   */
  protected boolean     _inCell;
  protected RTFProperty _paragraph;
  protected boolean _lastrow;
  protected boolean _nestrow = false;

  protected int _irow = -1;
  protected int _irowband = -1;
  protected boolean _tbllkhdrrows = false;
  protected boolean _tbllklastrow = false;
  protected boolean _tbllkhdrcols = false;
  protected boolean _tbllklastcol = false;
  protected int _ts = -1;
  protected int _direction = DIRECTION_L2R;

  /**
   * Values are in twips. Top and bottom padding start at 20, which getTransformedFO subtracts, so
   * a row without padding keywords gets zero top and bottom padding.
   */
  public RTFTableRow()
  {
    _hAlign = HALIGN_LEFT;
    _trgaph =   72;
    _trpaddl =   0;
    _trpaddr =   0;
    _trpaddt =  20;
    _trpaddb =  20;
    _trpaddfl =  3;
    _trpaddfr =  3;
    _trpaddft =  3;
    _trpaddfb =  3;
    _lastrow = false;
    _trleft  = 0;
    _trrh    = 0;
    _borders = new Vector(10);
    _cells   = new Vector(4);
    _inCell  = false;
    _trhdr   = false;
    _trkeep  = false;
  }

  public final void setTrql()    {  _hAlign = HALIGN_LEFT; }
  public final void setTrqc()    {  _hAlign = HALIGN_CENTER; }
  public final void setTrqr()    {  _hAlign = HALIGN_RIGHT; }
  public final void setTrhdr()   {  _trhdr = true; }
  public final void setTrgaph(int value)  { _trgaph      = value;  }
  public final void setTrpaddl(int value) { _trpaddl     = value;  }
  public final void setTrpaddr(int value) { _trpaddr     = value;  }
  public final void setTrpaddt(int value) { _trpaddt     = value;  }
  public final void setTrpaddb(int value) { _trpaddb     = value;  }
  public final void setTrpaddfl(int value){ _trpaddfl    = value;  }
  public final void setTrpaddfr(int value){ _trpaddfr    = value;  }
  public final void setTrpaddft(int value){ _trpaddft    = value;  }
  public final void setTrpaddfb(int value){ _trpaddfb    = value;  }
  public final void setParagraph(RTFProperty paragraph) { _paragraph = paragraph; }
  public final void setLastrow() { _lastrow = true; }
  public final void setTrleft(int left)   { _trleft = left; }
  public final void setTrrh(int value){ _trrh = value;}
  public final void setNestrow(){ _nestrow = true; }
  public final void setIrow(int v){ _irow = v; }
  public final void setIrowband(int v){ _irowband = v; }
  public final void setTs(int v){ _ts = v; }
  public final void setTbllkhdrrows(){ _tbllkhdrrows = true; }
  public final void setTbllkhdrcols(){ _tbllkhdrcols = true; }
  public final void setTbllklastrow(){ _tbllklastrow = true; }
  public final void setTbllklastcol(){ _tbllklastcol = true; }
  public final void setRtlrow(){ _direction = DIRECTION_R2L; }
  public final void setLtrrow(){ _direction = DIRECTION_L2R; }
  public final void setTrkeep(){ _trkeep = true; }

  public final boolean getTrhdr(){        return _trhdr;        }
  public final int     getTrgaph(){       return _trgaph;       }
  public final int     getTrpaddl(){      return _trpaddl;      }
  public final int     getTrpaddr(){      return _trpaddr;      }
  public final int     getTrpaddt(){      return _trpaddt;      }
  public final int     getTrpaddb(){      return _trpaddb;      }
  public final int     getTrpaddfl(){     return _trpaddfl;     }
  public final int     getTrpaddfr(){     return _trpaddfr;     }
  public final int     getTrpaddft(){     return _trpaddft;     }
  public final int     getTrpaddfb(){     return _trpaddfb;     }
  public final int     getTrleft(){       return _trleft;       }
  public final int     getTrrh(){         return _trrh;         }
  public final Vector  getBorders(){      return _borders;      }
  public final Vector  getCells(){        return _cells;        }
  public final RTFProperty getParagraph(){  return _paragraph;  }
  public final boolean getLastrow() {     return _lastrow;      }
  public final int     getIrow(){         return _irow; }
  public final int     getIrowband(){     return _irowband; }
  public final int     getTs(){           return _ts; }
  public final boolean getTbllkhdrrows(){ return _tbllkhdrrows; }
  public final boolean getTbllkhdrcols(){ return _tbllkhdrcols; }
  public final boolean getTbllklastrow(){ return _tbllklastrow; }
  public final boolean getTbllklastcol(){ return _tbllklastcol; }
  public final int     getDirection(){    return _direction; }
  public final int     getHAlign(){       return _hAlign; }
  public final boolean getTrkeep(){       return _trkeep; }

  /////////////////
  // Default keyword parsings.
  /////////////////
  protected boolean parseDefaultKeyword(String id){
    // An open cell is checked first, so while a cell is open even "trbrdr" and "brdr" keywords go
    // to the cell instead of the row.
    if( _inCell &&
        _currentCell != null){
      return _currentCell.parseKeyword(id);
    } else if( id.startsWith("trbrdr")&&
               id.length() == 7){
      _currentBorder = new RTFTableRowBorder();
      _borders.addElement(_currentBorder);
      return _currentBorder.parseKeyword(id);
    } else if( id.startsWith("brdr")&&
               _currentBorder != null){
      return _currentBorder.parseKeyword(id);
    } else if( id.startsWith("cl")){
      if( _currentCell == null ) _currentCell = new RTFTableCell();
      _inCell = true;
      return _currentCell.parseKeyword(id);
    }

    return false;
  }

  protected boolean parseDefaultKeyword(String id, int param){
    // "cellx" closes the open cell: the cell receives the value, is appended, and the state is
    // reset. A "cellx" with no open cell falls through and returns false.
    if( id.equals("cellx") && _currentCell != null){
      _currentCell.parseKeyword(id, param);
      _cells.addElement(_currentCell);
      _currentCell = null;
      _inCell = false;
      return true;
    } else if (_inCell) {
      return _currentCell.parseKeyword(id, param);
    } else if( id.startsWith("brdr")&&
               _currentBorder != null){
      return _currentBorder.parseKeyword(id, param);
    } else if( id.startsWith("cl")){
      if( _currentCell == null ) _currentCell = new RTFTableCell();
      _inCell = true;
      return _currentCell.parseKeyword(id, param);
    }

    return false;
  }
  
  /**
   * Applies row properties to the generated FO.
   * @param doc is a parent XMLDocument object.
   * @param sourceFO the table FO; it is returned.
   * @param targetFO the row FO to receive padding and height.
   */
  public Node getTransformedFO(
                 final XMLDocument doc, 
                 final Node sourceFO, 
                 final Node targetFO)
  {
    // Set paddings
    Element fo = (Element)targetFO;
    // sourceFO is the table element, and its grandparent below receives start-indent and
    // text-align, so the table must already sit two levels deep.
    Element tableFO = (Element)sourceFO;
    StringBuffer paddings = new StringBuffer(50);
    // Padding follows the top, right, bottom, left order, with 20 twips removed from top and
    // bottom: _trpaddt 120 becomes 100 twips, which is 5 points.
    paddings.append(RTFProperty.twipToPointString( _trpaddt-20)).append(" ")
            .append(RTFProperty.twipToPointString( _trpaddr)).append(" ")
            .append(RTFProperty.twipToPointString( _trpaddb-20)).append(" ")
            .append(RTFProperty.twipToPointString( _trpaddl));

    fo.setAttribute( "padding", paddings.toString());

    // Set height
    fo.setAttribute( "height", RTFProperty.twipToPointString( _trrh));

    // Process Keep.
    if( _trkeep ){
        // Keep is set on the whole table, not on the row.
        tableFO.setAttribute( "keep-together", "always");
    }

    // Sets the table-start-indent
    Element blockFO = (Element)(sourceFO.
                           getParentNode().
                           getParentNode());

    // A 108 twip margin is added unless the row is nested.
    blockFO.setAttribute( "start-indent", RTFProperty.twipToPointString( _trleft + 
				(_nestrow?0:108)));

    // Set table alignment
    if( _hAlign != HALIGN_LEFT ){
      // Left alignment writes nothing and leaves the block's existing text-align. Start-indent
      // adds 108 twips for a row that is not nested, so _trleft -108 gives 0.
      blockFO.setAttribute( "text-align", (_hAlign == HALIGN_CENTER)?"center":"right");
    }

    // Returns the table FO that was passed in, not the row.
    return sourceFO;
  }

 ////////////////
 // To string
 ////////////////
  public String toString(){
    StringBuffer buf = new StringBuffer(256);

    buf.append("\\trgaph").append(_trgaph);
    // Row height is written only when positive, while the padding values are always written.
    if (_trrh  > 0) {
      buf.append("\\trrh").append(_trrh);
    }
    buf.append("\\trleft").append(_trleft);
    buf.append( _trkeep? "\\trkeep":"");
    // The borders and the cells are appended through Vector.toString, so each list appears in
    // brackets with commas between the entries.
    buf.append(_borders);
    buf.append(_lastrow?"\\lastrow":"");
    buf.append("\\trpaddl").append(_trpaddl);
    buf.append("\\trpaddr").append(_trpaddr);
    buf.append("\\trpaddt").append(_trpaddt);
    buf.append("\\trpaddb").append(_trpaddb);
    buf.append("\\trpaddfl").append(_trpaddfl);
    buf.append("\\trpaddfr").append(_trpaddfr);
    buf.append("\\trpaddft").append(_trpaddft);
    buf.append("\\trpaddfb").append(_trpaddfb);
    buf.append(_cells);

    return buf.toString();
  }
}
