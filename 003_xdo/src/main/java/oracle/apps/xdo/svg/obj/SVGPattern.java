package oracle.apps.xdo.svg.obj;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.svg.PDFCommandString;
import oracle.apps.xdo.svg.PDFPatternString;

/**
 * A wrapper class of the &lt;pattern&gt; element.
 */
public class SVGPattern
  extends SVGDrawObject implements SVGObjectWrapper {

  public static final String RCS_ID =
    "$Header: SVGPattern.java 115.2 2006/08/19 02:04:50 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  /**
   * _x and _y are stored only; getX and getY ignore them.
   */
  private String _w, _h, _x, _y, _id, _patForeground, _patBackground;

  /**
   * Sets the 'x' attribute of the pattern start.
   *
   *
   * @param x 'x' attribute
   */
  public void setX(String x) {
    _x = x;
  }

  /**
   * Sets the 'y' attribute of the pattern start.
   *
   *
   * @param y 'y' attribute
   */
  public void setY(String y) {
    _y = y;
  }

  /**
   * Sets the 'width' attribute of the pattern start.
   *
   *
   * @param w width attribute
   */
  public void setW(String w) {
    _w = w;
  }

  /**
   * Sets the 'height' attribute of the pattern start.
   *
   *
   * @param h height attribute
   */
  public void setH(String h) {
    _h = h;
  }
  
  /**
   * Sets the 'width' attribute of the pattern start.
   *
   *
   * @param w width attribute
   */
  public void setWidth(String w) {
    _w = w;
  }

  /**
   * Sets the 'height' attribute of the pattern start.
   *
   *
   * @param h height attribute
   */
  public void setHeight(String h) {
    _h = h;
  }

  /**
   * Sets the 'id' attribute of pattern.
   *
   *
   * @param id id attribute of pattern.
   */
  public void setId(String id) {
    this._id = id;
  }

  /**
   * Sets pattern foreground
   * @param foreground color
   */
  public void setXdofo_patForeground(String foreground){
    _patForeground = foreground;
  }
  
  /**
   * 
   * Sets pattern background
   * @param background background color
   */
  public void setXdofo_patBackground(String background){
    _patBackground = background;
  }
  
  /**
   * Set transform on pattern.
   *
   *
   * @param transform transform value on the pattern.
   */
  public void setPatterntransform(String transform) {
    setTransform(transform);
  }

  public void parseText(String str) {
    //do nothing.
  }

  /**
   * Nothing is emitted inline. Output comes only from getStartCommand and getEndCommand.
   */
  public String getTranscodedString() {
  
    return "";
  }

  protected void appendTranscodedString() {
    //do nothing.
  }

  protected void doAttributeListProcess() {
    //do nothing.
  }

  public double getX() {
    //do nothing.
    return 0;
  }

  public double getY() {
    //do nothing.
    return 0;
  }

  public double getW() {
    return parseDoubleRX(_w);
  }

  public double getH() {
    return parseDoubleRY(_h);
  }

  /**
   * The start and end commands look up the same pattern name for _id, so they pair up.
   */
  public PDFCommandString getStartCommand() {

    String pbn = _ctx.getPatternName(_id);
    PDFPatternString s =
      new PDFPatternString(PDFPatternString.STATUS_BEGIN, 
                           "/" + pbn);
    // Mask colours are set only when both foreground and background are given.
    if(_patForeground!=null && _patBackground!=null){
      Color foreground = new Color(_patForeground);
      Color background = new Color(_patBackground);
      s.setMaskColors(new int[]{foreground.intValue(),background.intValue()});
    }
    s.setPatternSize(parseDoubleRX(_w), parseDoubleRY(_h));
    String tran = getTransform();

    if (tran != null) {
      tran = tran.trim();
      int s1 = tran.indexOf("(");
      int s2 = tran.indexOf(")");

      // Only the first "name(args)" group is read, and a name must come before '('. For example,
      // "translate(10,20)" gives "translate" and "10,20".
      if ((s1 > 0) && (s2 > s1)) {
        String command = tran.substring(0, s1);
        String args = tran.substring(s1 + 1, s2);
        String fs = parseTransformCommand(command, args, true);
        // Only the operands before " cm" are kept, so the matrix becomes the pattern's own
        // transform rather than a drawing operator.
        fs = fs.substring(0, fs.indexOf(" cm"));
        s.setTransform(fs);
      }
    }
    return s;

  }

  public PDFCommandString getEndCommand() {
    String pbn = _ctx.getPatternName(_id);
    return new PDFPatternString(PDFPatternString.STATUS_END, "/" + pbn);
  }
}
