/*
 * Holds the body of a style element: parseText splits its CSS text into a selector-to-declarations
 * map, which getTranscodedObject returns. setStyle here only stores the string and does not expand
 * it as SVGProperty does.
 */
package oracle.apps.xdo.svg.obj;

import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

public class SVGStyle extends SVGObject
{
  public static final String RCS_ID =
    "$Header: SVGStyle.java 115.1 2005/08/25 21:18:39 rroe noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  protected String _style;
  protected Hashtable _styles = new Hashtable(100);

  public void setStyle(String style)
  {
    _style = style;
  }

  public void parseText(String text)
  {
    parseStyles(text);
  }

  public void appendTranscodedString()
  {
  }

  public String getTranscodedString()
  {
    return "";
  }

  public void doAttributeListProcess()
  {
  }

  public Object getTranscodedObject()
  {
    return _styles;
  }

  // Splits "selector { declarations }" blocks into selector -> declarations.
  private void parseStyles(String text)
  {
    // "a{fill:red} .b {stroke:blue}" gives {a=fill:red, .b=stroke:blue}. Blocks with no '{' or an
    // empty selector are dropped, a repeated selector keeps its last body, and repeated parseText
    // calls add to the same map.
    StringTokenizer st = new StringTokenizer(text, "}");

    int idx;
    String sText;

    while (st.hasMoreTokens()) {
      sText = st.nextToken();
      idx = sText.indexOf("{");
      if (idx > 0)
        _styles.put(sText.substring(0, idx).trim(),
                    sText.substring(idx + 1, sText.length()).trim());
    }
  }

}
