package oracle.apps.xdo.template.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

import org.w3c.dom.Element;

/**
 *
 * RTF 1.7 Specification
 *
 * 17.8. Document Formatting Properties
 * 17.8.4. Sections
 * 17.8.4.3. Margins
 *
 * Top measurement is located at \trbrdrt 
 * Left measurement is located at \trbrdrl 
 * Right measurement is located at \trbrdrr
 * Bottom measurement is located at \trbrdrb 
 *
 *
 * Note : two cases are treated as no border.
 *        (1) {\trbrdrs\brdrnone\brdrw0\brdrnil }
 *        (2) {\trbrdrs\brdrnone}
 *
 *    Sample RTF source with above (1) condition
 *         {\trhdr\trbrdrt\brdrs\brdrw10\brdrnil \trbrdrb\brdrs\brdrw10\brdrnil \trpaddl108\trpaddr108\trpaddfl3\trpaddfr3\trkeep
 *          \clvertalt\clbrdrt\brdrnone\brdrw10 \clbrdrl\brdrs\brdrw15 \clbrdrb\brdrs\brdrw15 \clbrdrr\brdrnone\brdrw10 
 *          \cltxlrtb\clftsWidth3\clwWidth1249\clshdrawnil \cellx1260
 *
 *    \trbrdrb\brdrs\brdrw10\brdrnil
 *
 *    => what we interpret from this is
 *
 *       \trbrdrb\brdrs   => single solid row bottom border color
 *       \brdrw10         => 10 twip : 1/2 points.
 *       \brdrnil => meaning no border
 */
public abstract class RTFBorder extends RTFProperty implements Cloneable
{
   public static final String RCS_ID = "$Header: RTFBorder.java 115.3 2004/01/26 20:40:21 mlee noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                "oracle.apps.xdo.template.rtf");
  /**
   * Only the four edge codes are mapped to FO attributes in setBorderAttributes.
   */
  public static final int BORDER_TOP      = 1; 
  public static final int BORDER_LEFT     = 2; 
  public static final int BORDER_RIGHT    = 3; 
  public static final int BORDER_BOTTOM   = 4; 

  // inedeterminate border location currently
  public static final int BORDER_INSIDE_VERTICAL = 5;
  public static final int BORDER_INSIDE_HORIZONTAL = 6;
  
  public static final int DEFAULT_BORDER_COLOR = 0;

  public static final int TYPE_NONE   = 0;
  public static final int TYPE_SINGLE = 1;
  public static final int TYPE_DOUBLE = 2;  


  protected int _location = 0; 
  protected int _type     = TYPE_NONE; 
  protected int _width    = 0; 
  protected int _color    = DEFAULT_BORDER_COLOR;

  /**
   * The type is not read by setBorderAttributes, which always writes a solid border.
   */
  public final void setBrdrs()
  {
    _type = TYPE_SINGLE;
  }

  /**
   * Use this when it is found that there is no border defined.
   * This occurs w/o {\trrdr} and with {\trbrdr }.
   */
  public final void setBrdrnone()
  {
    _type = TYPE_NONE;
  }
  
  /**
   * Width in twips, where 20 twips make a point, so brdrw10 is half a point.
   */
  public final void setBrdrw(int input)
  {
    _width  = input;
  }

  public final void setBrdrcf(int val)
  {
    _color = val;
  }
  
  public final void setLocation(int locationCode)
  {
    _location = locationCode;
  }

  /**
   * Use this when it is found that there is no border defined.
   * This occurs with {\trrdr}.
   *
   * Don't just use {\trbrdr}. 
   */
  public final void setBrdrnil()
  {
    // system sets to 0 if no brdrw is specified.
    _width = 0;
  }

  public int getLocation()
  {
    return _location;  
  }

  public int getType()
  {
    return _type;  
  }
  
  /**
   * Returns the border width in twips.
   */
  public int getWidth()
  {
    return _width;  
  }

  public int getColor()
  {
    return _color;
  }
 
  /**
   * Clones RTF Border
   */
  public synchronized Object clone()
  {
    try
    {
      return (RTFBorder) super.clone();
    }
    catch(CloneNotSupportedException e)
    {
      Logger.log(e, Logger.ERROR);
    }

    return null;
  }

  /**
   * Get border width of a borders list based on given location code
   *
   * @param borders borders list
   * @param locationCode border location code 
   *
   * @return border width of a border listed in borders indicating
   *         input location type
   */
  public static final int getBorderWidth(Vector borders, int locationCode)
  {
    RTFBorder tmpBorder  = null;

    // The first border with a matching location wins. The result is 0 for an empty list or when no
    // border matches.
    for (int i=0;i<borders.size();i++)
    {
      tmpBorder = (RTFBorder) borders.elementAt(i);

      if (tmpBorder.getLocation() == locationCode)
      {
        return tmpBorder.getWidth();
      }
    }

    return 0;
  }
  

 /**
   * Set vertical and horizontal table element attributes.
   * This looks like useless now. But, when prefix is used for respective
   * vertical and horizontal border definition, this can be used for convenience.
   *
   */
  public static final void setBorderAttributes(Element element, 
                            Vector rowBorders,
                            Vector colors) 
  {
    RTFBorder tmpBorder  = null;

    String tmpBorderAtr = null;
    
    StringBuffer value = null;
    
    for (int i=0; i < rowBorders.size(); i++)
    {
      tmpBorder = (RTFBorder) rowBorders.elementAt(i);

      // Borders of zero width, including those set by setBrdrnil, are not written.
      if (tmpBorder.getWidth() > 0)
      {
        tmpBorderAtr = null;

        // Only the four edge locations are given an attribute name here.
        switch (tmpBorder.getLocation())
        {
          case BORDER_TOP:
              
              tmpBorderAtr = "border-top";
              break;
          
          case BORDER_LEFT:
              
               tmpBorderAtr = "border-left";
              break;
          
          case BORDER_RIGHT:

               tmpBorderAtr = "border-right";
               break;
          
          case BORDER_BOTTOM:

               tmpBorderAtr = "border-bottom";
               break;
          
          default:
               continue;
        }

        value = new StringBuffer(20);
                
        value.append(twipToPointString(tmpBorder.getWidth()));            
        value.append(" solid ");
        // The border's color index is resolved against the given color table.
        value.append(oracle.apps.xdo.template.rtf.group.RTFColor.convertColor(colors, tmpBorder.getColor(), 
                                           0));
     
        element.setAttribute(tmpBorderAtr, value.toString());              
      }
    }
  }  
  
  
}
