/*
 * Marks a rectangular hyperlink area as a TYPE_LINK_COMMAND: two corner points (x1, y1) and (x2,
 * y2) plus the link string. Width and height are derived from the corners, and toString returns
 * only the link.
 */
package oracle.apps.xdo.svg;

import oracle.apps.fnd.common.VersionInfo;

public class PDFLinkString extends PDFCommandString
{
  public static final String RCS_ID =
    "$Header: PDFLinkString.java 115.0 2005/12/27 14:32:13 dev1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.svg");

  /**
   * Protected, so subclasses can reach the corners without the getters; the constructor fills them
   * through the setters.
   */
  protected double _x1, _y1, _x2, _y2;
  protected String _link;
  
  public PDFLinkString(double x1, double y1, double x2, double y2, 
                         String link)
  {
    super(PDFCommandString.TYPE_LINK_COMMAND);
    setX1( x1 );
    setY1( y1 );
    setX2( x2 );
    setY2( y2 );
    setLink( link );
  }

  public void setLink(String link)
  {
    _link = link;
  }

  public void setX1(double x1)
  {
    _x1 = x1;
  }

  public void setY1(double y1)
  {
    _y1 = y1;
  }

  public void setX2(double x2)
  {
    _x2 = x2;
  }

  public void setY2(double y2)
  {
    _y2 = y2;
  }

  public double getX1()
  {
    return _x1;
  }

  public double getY1()
  {
    return _y1;
  }

  public double getX2()
  {
    return _x2;
  }

  public double getY2()
  {
    return _y2;
  }

  /**
   * Computed on each call from the stored corners, so it is negative when x2 is below x1; e.g. x1
   * 10 and x2 60 give 50.
   */
  public double getWidth()
  {
    return ( _x2 - _x1 );
  }

  public double getHeight()
  {
    return ( _y2 - _y1 );
  }

  public String getLink() 
  {
    return _link;
  }

  public String toString()
  {
    return _link;
  }
}
