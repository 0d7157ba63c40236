/*
 * Reads the root svg element's size, viewBox and xdofo alt value. Once all attributes are set,
 * doAttributeListProcess works out the scale from SVG units to the PDF render area and stores it
 * in the shared context as CONTEXT_RATIO_X and CONTEXT_RATIO_Y. The PDF info object must already
 * be in the context when that hook runs.
 */
package oracle.apps.xdo.svg.obj;

import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

public class SVGSvg extends SVGObject
{
  public static final String RCS_ID =
    "$Header: SVGSvg.java 115.3 2005/08/25 21:18:43 rroe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  protected String _width;
  protected String _height;
  protected String _viewBox;
  protected String _alt;

  public void setWidth(String width) 
  { 
    _width = width; 
  }

  public void setHeight(String height) 
  { 
    _height = height; 
  }

  public void setViewbox(String viewBox)
  {
    _viewBox = viewBox;
  }  

  public void setXdofo_alt(String xdofoAlt)
  {
    _alt = xdofoAlt;
  }  

  protected void doAttributeListProcess()
  {
    // A missing dimension copies the other one, and if both are missing the size defaults to 1000
    // by 1000.
    if (_width == null) {
      if (_height != null) {
        _width = _height;
      }
      else {
        _height = "1000";
        _width  = "1000";
      }
    }
    else if (_height == null) {
      // width isn't null...
      _height = _width;
    }

    SVGPDFInfo pdfInfo = (SVGPDFInfo)_ctx.getContext(SVGContext.CONTEXT_PDF_INFO);

    double renderw = pdfInfo.getWidth(), renderh = pdfInfo.getHeight();
    double svgw = parseLengthValue(renderw, _width);
    double svgh = parseLengthValue(renderh, _height);
    double ratiox = 1.0, ratioy = 1.0;

    // For "background", the render area takes the SVG size and both ratios stay 1.0.
    if ("background".equals(_alt)) {
      pdfInfo.setWidth(svgw);
      pdfInfo.setHeight(svgh);
    }
    else {

      if (_viewBox == null) {
        // For example, a render width of 500 and an SVG width of 1000 give ratiox 0.5.
        ratiox = renderw / svgw;
        ratioy = renderh / svgh;
      }
      else {
        // Reads four numbers separated by whitespace or commas; fewer than four tokens make
        // nextToken throw. Only the width and height affect the ratios.
        StringTokenizer st = new StringTokenizer(_viewBox, " \t\n\r\f,");

        double minX = parseDouble(st.nextToken());
        double minY = parseDouble(st.nextToken());
        double width = parseDouble(st.nextToken());
        double height = parseDouble(st.nextToken());

        ratiox = renderw / width;
        ratioy = renderh / height;
      }
    }

    // Both ratios are stored on every path, including 1.0 for background.
    _ctx.setContextDouble(SVGContext.CONTEXT_RATIO_X, ratiox);
    _ctx.setContextDouble(SVGContext.CONTEXT_RATIO_Y, ratioy);
  }

  public String getTranscodedString()  
  {
    return "";
  }  

  public void appendTranscodedString() 
  {
  }

  public void parseText(String text)
  {
  }

}
