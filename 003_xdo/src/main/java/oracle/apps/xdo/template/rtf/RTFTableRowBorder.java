/*
 * Builds the RTF control words for one table-row border. One of the six setters picks the edge by
 * storing a code in _location. toString then writes the edge word, a \brdrs style word when _type
 * is 1, and \brdrw followed by _width.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * RTF Document和BasicにあるBorder部分を取り出して、テーブル行のborderに変更
 */
public final class RTFTableRowBorder extends RTFBorder
{
    public static final String RCS_ID = "$Header: RTFTableRowBorder.java 115.3 2003/10/29 20:06:12 jdoe noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

    // _location: 1:top 2:left 3:right 4:bottom 5:vertical 6:horizontal
    public void setTrbrdrt()
    {
        _location=1;
    }
    public void setTrbrdrl()
    {
        _location=2;
    }
    public void setTrbrdrr()
    {
        _location=3;
    }
    public void setTrbrdrb()
    {
        _location=4;
    }

    public void setTrbrdrv()
    {
        _location=5;
    }
    public void setTrbrdrh()
    {
        _location=6;
    }
  
    public String toString()
    {
        StringBuffer strBuf=new StringBuffer(20);

        // A _location that no setter has set (or any value outside 1-6) returns an empty string
        // before type or width is written, so a border with no edge produces no output.
        switch(_location)
        {
        case 1:
            strBuf.append("\\trbrdrt");
            break;
        case 2:
            strBuf.append("\\trbrdrl");
            break;
        case 3:
            strBuf.append("\\trbrdrr");
            break;
        case 4:
            strBuf.append("\\trbrdrb");
            break;
        case 5:
            strBuf.append("\\trbrdrv");
            break;
         case 6:
            strBuf.append("\\trbrdrh");
            break;
        default:
            return "";
        }

        // Only type 1 adds a style word; any other type writes the width alone.
        switch(_type)
        {
        case 1: // single border
            strBuf.append("\\brdrs");
            break;
        default:
            break;
        }

        // The width is always written for a known edge: location 2, type 1 and width 20 give
        // \trbrdrl\brdrs\brdrw20.
        strBuf.append("\\brdrw").append( String.valueOf(_width) );

        return strBuf.toString();
    }
    
     
    /////// TEST for TableRowBorder    
    

    public static final void main(String args[])
    {
        // Sends the left-edge, single-style and width-20 keywords through parseKeyword, then logs
        // the toString result at ERROR level.
        RTFProperty prop = new RTFTableRowBorder();
        prop.parseKeyword("trbrdrl");
        prop.parseKeyword("brdrs");
        prop.parseKeyword("brdrw",20);
        Logger.log(String.valueOf(prop), Logger.ERROR);
    

    }
    
}
