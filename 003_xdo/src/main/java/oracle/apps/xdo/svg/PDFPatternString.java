/*
 * Describes a named pattern as a TYPE_PATTERN_COMMAND, with STATUS_BEGIN or STATUS_END telling
 * whether this object opens or closes the pattern. The cell size is 1 by 1 until setPatternSize,
 * and the mask colours and transform stay null unless set.
 */
package oracle.apps.xdo.svg;

import oracle.apps.fnd.common.VersionInfo;

/**
 * PDFPatternString
 */
public class PDFPatternString extends PDFCommandString
{
  public static final String RCS_ID =
    "$Header: PDFPatternString.java 115.3 2006/08/19 02:24:24 dev1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.svg");

  private double _width = 1;
  private double _height = 1;
  private int _status;
  private String _name;
  private int[] _maskColors;
  private String _transform;
  /**
   * The constructor stores the status unchecked, so values other than 1 and 2 are kept as given.
   */
  public static final int STATUS_BEGIN = 1;
  public static final int STATUS_END = 2;

  public PDFPatternString(int status, String name)
  {
    super(PDFCommandString.TYPE_PATTERN_COMMAND);
    _status = status;
    _name = name;
  }

  public void setPatternSize(double width, double height)
  {
    _width = width;
    _height = height;
  }

  public void setMaskColors(int[] maskColors)
  {
    // The array is kept by reference, not copied.
    _maskColors = maskColors;
  }

  public int[] getMaskColors()
  {
    return _maskColors;
  }

  public void setTransform(String transform)
  {
    _transform = transform;
  }

  public double getWidth()
  {
    return _width;
  }

  public double getHeight()
  {
    return _height;
  }

  public String getName()
  {
    return _name;
  }

  public int getStatus()
  {
    return _status;
  }

  public String getTransform()
  {
    return _transform;
  }
}
