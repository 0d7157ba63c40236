/*
 * Turns hex-encoded WMF picture data into SVG text and places that SVG in the XSL-FO tree being
 * built. createWMFToSVGCall streams the hex text through HexInputStream into WMF2SVGTranscoder,
 * which is set up from the shape's property table. It then hands the resulting string to
 * createSVGCall, which either wraps the SVG in an fo:instream-foreign-object under the parent or
 * parses it straight into the parent.
 */
package oracle.apps.xdo.template.rtf.img;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.PDFPropertyProvider;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.RTFXMLParser;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.apps.xdo.template.rtf.io.HexInputStream;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * RTFSVGUtil is a memory-based utility class to create SVG.
 */
public class RTFSVGUtil extends RTFChartUtil
                        implements XSLFOConstants
{
  public static final String RCS_ID = "$Header: RTFSVGUtil.java 115.5 2006/03/17 17:48:43 auser noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.img");

  protected static Element createWMFToSVGCall(XMLDocument doc,
                                              Element parent,
                                              StringBuffer wmf,
                                              float width,
                                              float height,
                                              boolean svgGraphics,
                                              float dx,
                                              float dy,
                                              float pixWidth,
                                              float pixHeight,
                                              Hashtable properties)
  {
    StringWriter sw = new StringWriter();
    // The hex text is turned into bytes with the platform default charset and read through
    // HexInputStream.
    HexInputStream his =
      new HexInputStream(new ByteArrayInputStream(wmf.toString().getBytes()));

    WMF2SVGTranscoder wmfStream = null;
    try
    {
      // The parser is fetched as a runtime object stored on the document under "parser" and is
      // passed to the transcoder.
      PDFPropertyProvider parser = (PDFPropertyProvider)
        RTFProperty.getRuntimeObj(doc, "parser");
      wmfStream = new WMF2SVGTranscoder(his, sw, width, height,
                                        parser, svgGraphics,
                                        dx, dy, pixWidth, pixHeight);

       // A null properties table throws here. The exception is caught and logged, but the
       // transcoder already exists, so pat-dx and pat-dy are still written.
       wmfStream.setWordArt("136".equals(properties.get("shapeType")));

       oracle.apps.xdo.common.image.ImageFilter[] colorFilters = RTFImage.createFilters(properties);
       wmfStream.setColorFilters(colorFilters);

       // Any failure is only logged, and whatever SVG was written so far, possibly none, is still
       // inserted below.
       wmfStream.parseWMF();
    }
    catch (Exception ex)
    {
      Logger.log(ex, Logger.ERROR);
    }


    Element element = createSVGCall(doc, parent, sw.toString(),
                                    width, height, svgGraphics);

    // Set only when the transcoder was built; for example, a context DX of 8.0 gives pat-dx "9.0".
    if ( wmfStream != null )
    {
       element.setAttribute("xdofo:pat-dx" ,
                String.valueOf(wmfStream.getContextDX() * 1.125f));
      element.setAttribute("xdofo:pat-dy" ,
                String.valueOf(wmfStream.getContextDY() * 1.125f));
    }

    return element;
  }

  public final static Element createSVGCall(XMLDocument doc,
                                             Element parent,
                                             String uglySvg,
                                             float width,
                                             float height,
                                             boolean svgGraphics)
  {
    Element svg;
    if (svgGraphics)
    {
      String sWidth = String.valueOf(width);
      String sHeight = String.valueOf(height);

      Element foChartImgEle =
        FOTemplate.createFOElement(doc, "instream-foreign-object");
      // Appended before parsing so that the parser places the SVG nodes inside this new element.
      parent.appendChild(foChartImgEle);
      (new RTFXMLParser(foChartImgEle)).parse(uglySvg);
      foChartImgEle.setAttribute("content-type", "image/svg+xml");

      // Sizes use String.valueOf(float), so a width of 144 becomes "144.0pt".
      foChartImgEle.setAttribute("width", sWidth + "pt");
      foChartImgEle.setAttribute("height", sHeight +"pt");

      //@TODO: add alt text to message bundle
      foChartImgEle.setAttribute("xdofo:alt", "A SVG Image");
      svg = foChartImgEle;
    }
    else
    {
      (new RTFXMLParser(parent)).parse(uglySvg);
      // Returns the parent itself, so attributes the caller sets on the result, such as pat-dx,
      // land on the parent.
      svg = parent;
    }
    return svg;
  }
}
