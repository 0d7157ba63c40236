package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.encoding.Base64Util;
import oracle.apps.xdo.svg.PDFSVGImage;

/**
 * Wrapper for SVG image element: a picture given by a URI or inline as a base64 "data:" URI,
 * placed in the box x, y, width, height.
 */
public class SVGImage extends SVGDrawObject
{
  public static final String RCS_ID = "$Header: SVGImage.java 115.0 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  protected String _x, _y, _width, _height, _href, _uid;

  public void setX(String x) { _x = x; }
  public void setY(String y) { _y = y; }
  public void setWidth(String width) { _width = width; }
  public void setHeight(String height) { _height = height; }
  public void setXlink_href(String href) { _href = href; }
  /** An empty uid (a picture without \blipuid) is none: the generator caches images by uid. */
  public void setXdofo_imageUid(String uid) { _uid = "".equals(uid) ? null : uid; }

  public Object getTranscodedObject()
  {
    if (_href == null || "hidden".equals(getVisibility()))
      return null;

    // box in the generator's coordinates, like text
    double x = parseDoubleRX(_x) + _offsetX;
    double y = parseDoubleRY(_y) + _offsetY;
    double w = parseDoubleRX(_width);
    double h = parseDoubleRY(_height);

    String href = _href.trim();
    if (href.startsWith("data:"))
    {
      int comma = href.indexOf(',');
      if (comma < 0 || href.substring(0, comma).indexOf(";base64") < 0)
        return null;
      return new PDFSVGImage(x, y, w, h, Base64Util.decode(href.substring(comma + 1)), _uid);
    }
    return new PDFSVGImage(x, y, w, h, href, _uid);
  }

  protected void appendTranscodedString()
  {
  }
}
