/*
 * Holds the current drawing style as a map from SVG property names to string values, plus the
 * position of the last move. The constructor seeds defaults, the typed setters write through
 * setStatus, and SVGDrawObject's getters read the same keys back. clone gives each copy its own
 * map, so style changes on a copy do not reach the original.
 */
package oracle.apps.xdo.svg.obj;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
   this class is to save current status for drawing path
   seture : stroke, fill, storke-linecap, stroke-linejoin, stroke-width, stroke-dasharray
   stroke-opacity, fill-opacity, font-*, storke-opacity..
 */
public class SVGGraphStatus
  extends SVGProperty
  implements Cloneable
{
  public static final String RCS_ID = "$Header: SVGGraphStatus.java 115.4 2006/08/19 01:54:26 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  protected Hashtable _status = new Hashtable(20);

  SVGCoordinate _lastMove;

  /**
   * Defaults let readers rely on non-null values: stroke and fill set to none mean nothing is
   * painted until they are set, and the empty dasharray yields a solid line.
   */
  public SVGGraphStatus()
  {
    super();

    setStatus("stroke", "none");
    setStatus("fill", "none");
    setStatus("stroke-width", "0");
    setStatus("stroke-dasharray", "");
    setStatus("visibility", "show");
    // Keys must match exactly the strings SVGDrawObject reads, including storke-linecap,
    // storke-linejoin and storke-opacity; a different key leaves the getter returning null.
    setStatus("storke-linecap", "butt");
    setStatus("storke-linejoin", "miter");
  }

  public void setStroke(String stroke)
  {
    setStatus("stroke", stroke);
  }

  public void setFill(String fill)
  {
    setStatus("fill", fill);
  }

  public void setFillRule(String fillRule)
  {
    setStatus("fill-rule", fillRule);
  }

  public void setStrokeWidth(String strokeWidth)
  {
    setStatus("stroke-width", strokeWidth);
  }

  public void setStrokeDasharray(String strokeDasharray)
  {
    setStatus("stroke-dasharray", strokeDasharray);
  }

  public void setVisibility(String visibility)
  {
    setStatus("visibility", visibility);
  }

  public void setOpacity(String opacity)
  {
    setStatus("opacity", opacity);
  }

  public void setFillOpacity(String fillOpacity)
  {
    setStatus("fill-opacity", fillOpacity);
  }

  public void setStrokeOpacity(String strokeOpacity)
  {
    setStatus("storke-opacity", strokeOpacity);
  }

  public void setStrokeLinecap(String strokeLinecap)
  {
    setStatus("storke-linecap", strokeLinecap);
  }

  public void setStrokeLinejoin(String strokeLinejoin)
  {
    setStatus("storke-linejoin", strokeLinejoin);
  }

  public void setFontSize(String fontSize)
  {
    setStatus("font-size", fontSize);
  }

  public void setFontWeight(String fontWeight)
  {
    setStatus("font-weight", fontWeight);
  }

  public void setFontStyle(String fontStyle)
  {
    setStatus("font-style", fontStyle);
  }

  public void setFontDecoration(String fontDeco)
  {
    setStatus("font-decoration", fontDeco);
  }

  public void setFontFamily(String fontfm)
  {
    setStatus("font-family", fontfm);
  }

  public Hashtable getStatusHash()
  {
    return _status;
  }

  /**
   * Overwrites any earlier value for the key. Hashtable rejects null keys and values, so passing a
   * null value throws NullPointerException.
   */
  public void setStatus(String key, String value)
  {
    _status.put(key, value);
  }

  public String getStatus(String key)
  {
    return (String)_status.get(key);
  }

  public void setLastMove(SVGCoordinate cord)
  {
    _lastMove = cord;
  }

  public SVGCoordinate getLastMove()
  {
    return _lastMove;
  }

  protected void doAttributeListProcess()
  {

  }

  /**
   * The map is copied shallowly, so its String values and _lastMove are shared with the original.
   * On failure the error is logged and null is returned.
   */
  public final synchronized Object clone()
  {
    try
    {
      SVGGraphStatus obj = (SVGGraphStatus)super.clone();
      obj._status = (Hashtable)_status.clone();
      return obj;
    }
    catch (CloneNotSupportedException ex)
    {
      Logger.log(ex, Logger.ERROR);
    }
    return null;
  }

  /**
   * Prefixes the map's content-based hash code, so two states with equal entries print the same
   * prefix.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(_status.hashCode()).append(":").append(_status.toString());

    return sb.toString();
  }
}
