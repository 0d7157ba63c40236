/*
 * Collects the string names of SVG attributes and elements, such as stroke, fill, opacity and font
 * properties, pattern, use, defs, gradients, clip paths and anchors, plus two xdofo-prefixed
 * attribute names. As interface fields they are implicitly static final compile-time constants, so
 * any class can reference or implement them.
 */
package oracle.apps.xdo.svg;

import oracle.apps.fnd.common.VersionInfo;

public interface SVGConstants
{
  public static final String RCS_ID =
    "$Header: SVGConstants.java 115.5 2006/08/19 02:26:23 dev1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.svg");

  public static final String STROKE         = "stroke";
  public static final String FILL           = "fill";
  public static final String FILLRULE       = "fill-rule";
  public static final String STROKEWIDTH    = "stroke-width";
  public static final String STROKEDASHARRAY  = "stroke-dasharray";
  public static final String VISIBILITY     = "visibility";
  public static final String TRANSFORM      = "transform";
  /**
   * opacity covers a whole element, while fill-opacity and stroke-opacity each cover one paint,
   * matching the separate fill and stroke opacities in PDFCommandString.
   */
  public static final String OPACITY        = "opacity";
  public static final String FILLOPACITY    = "fill-opacity";
  public static final String STROKEOPACITY  = "stroke-opacity";
  public static final String STROKELINECAP  = "stroke-linecap";
  public static final String STROKELINEJOIN = "stroke-linejoin";
  public static final String FONTWEIGHT     = "font-weight";
  public static final String FONTSIZE       = "font-size";
  public static final String FONTFAMILY     = "font-family";
  public static final String FONTSTYLE      = "font-style";
  public static final String FONTDECORATION = "font-decoration";

  //for pattern
  public static final String SVG_PATTERN = "pattern";
  public static final String SVG_STYLE   = "style";

  //for  SVG 1.1 feature
  public static final String SVG_USE  = "use";
  public static final String SVG_DEFS =  "defs";
  /**
   * Written in lower case, unlike SVG's own linearGradient and radialGradient, while SVG_CLIPPATH
   * keeps the mixed case of clipPath, so matching element names against these depends on how the
   * caller handles case.
   */
  public static final String SVG_LINEARGRADIENT =  "lineargradient";
  public static final String SVG_RADIALGRADIENT =  "radialgradient";

  // Clip property
  public static final String SVG_CLIPPATH = "clipPath";

  //for a(hyperlink)
  public static final String SVG_A = "a";

  /**
   * Held as whole names with the xdofo prefix included.
   */
  public static final String XDOFO_ATTR_DISPOSITION = "xdofo:disposition";
  public static final String XDOFO_ATTR_ZORDER = "xdofo:z-order";
}
