/*
 * Holds an image placement as a TYPE_IMAGE_COMMAND: position x, y, size w, h, and an id string,
 * with the image given either as raw bytes or as a URI. Each constructor sets one source and
 * leaves the other null, so a consumer can tell them apart by which getter returns non-null. An
 * optional transform string is added later through setTransform.
 */
package oracle.apps.xdo.svg;

import oracle.apps.fnd.common.VersionInfo;

/**
 * represents Image command.
 */
public class PDFSVGImage extends PDFCommandString
{
  public static final String RCS_ID =
    "$Header: PDFSVGImage.java 115.4 2006/03/17 17:23:08 dev1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.svg");

  protected double _x, _y, _w, _h;

  protected byte[] _data;
  protected String _uri;
  protected String _transformCmd;
  protected String _uid;

  public PDFSVGImage(double x, double y, double w, double h, byte[] data, String uid)
  {
    super(PDFCommandString.TYPE_IMAGE_COMMAND);

    _x = x;
    _y = y;
    _w = w;
    _h = h;
    // The byte array is stored by reference.
    _data = data;
    _uid = uid;
  }

  public PDFSVGImage(double x, double y, double w, double h, String uri, String uid)
  {
    super(PDFCommandString.TYPE_IMAGE_COMMAND);

    _x = x;
    _y = y;
    _w = w;
    _h = h;
    _uri = uri;
    _uid = uid;
  }

  public final double getX()
  {
    return _x;
  }

  public final double getY()
  {
    return _y;
  }

  public final double getW()
  {
    return _w;
  }

  public final double getH()
  {
    return _h;
  }

  public byte[] getData()
  {
    return _data;
  }

  public String getUid()
  {
    return _uid;
  }

  public final String getUri()
  {
    return _uri;
  }

  public void setTransform(String transform)
  {
    _transformCmd = transform;
  }

  public String getTransform()
  {
    return _transformCmd;
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer(80);

    // Fields are appended without separators; e.g. x 1, y 2, w 3, h 4 gives
    // "x:1.0y:2.0w:3.0h:4.0".
    buffer.append("x:").append(_x).append("y:").append(_y)
      .append("w:").append(_w).append("h:").append(_h);

    // Byte data takes precedence and only its length is printed; when both sources are null,
    // nothing follows the size.
    if(_data != null ) {
      buffer.append("data size:").append(_data.length);
    } else if( _uri != null ) {
      buffer.append("uri:").append(_uri);
    }

    return buffer.toString();
  }

}
