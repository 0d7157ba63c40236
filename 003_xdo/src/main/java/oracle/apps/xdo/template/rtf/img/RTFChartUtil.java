package oracle.apps.xdo.template.rtf.img;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.encoding.Base64Util;
import oracle.apps.xdo.common.image.ImageDecoder;
import oracle.apps.xdo.common.image.ImageScaler;
import oracle.apps.xdo.common.image.PNGImageDecoder;
import oracle.apps.xdo.common.image.PNGImageEncoder;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFXMLParser;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.apps.xdo.template.rtf.shape.RTFShapeSVGTranscoder;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;

/**
 * RTFChartUtil is a memory-based utility class to create SVG.
 * RTF2FO connector should have an oracle.dss.graph.Graph object in the classpath
 * because it relies on the reflection utilities.
 */
public class RTFChartUtil implements XSLFOConstants {
  public static final String RCS_ID = "$Header: RTFChartUtil.java 115.13 2006/11/11 14:00:16 auser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.img");

  public static final String CHART_WIDTH = "_XDOCHARTWIDTH";
  public static final String CHART_HEIGHT = "_XDOCHARTHEIGHT";
  public static final String CHART_XML = "_XDOCHARTXML";

  /**
   * Cast before dividing so the ratio is 1.333..., not the integer quotient 1; it converts points
   * (72 per inch) to pixels at 96 per inch.
   */
  public static final float CHART_DPI_RATIO = (float)96 / 72;
  /**
   * Scales a point size to pixels at 96 dpi with no further enlargement, e.g. 300pt gives 400
   * pixels.
   */
  public static final float ACTUAL_CHART_RATIO = 1.0f * CHART_DPI_RATIO;

  //Font Size Factor Computation 
  //
  //  fsf = (3 - (x - 72) / 72) * 0.6
  //
  //  if ( x < SIZE_FACTOR_LOW_BOUND )    x = 72
  //  else if ( x > SIZE_FACTOR_HIGH_BOUND )  x = 288.0
  // 
  public static final float SIZE_FACTOR_RATIO1 = 72.0f;
  public static final float SIZE_FACTOR_RATIO2 = 0.6f;
  public static final float SIZE_FACTOR_LOW_BOUND = 72.0f;
  public static final float SIZE_FACTOR_HIGH_BOUND = 288.0f;


  protected static synchronized void initializePopChart()
  {
  }

  /**
   * Generates popchart with xml data.
   *
   * @param xml String type chart definition xml.
   * @param outputType output type in which output is generated.
   * @param width outer width of popchart image.
   * @param height outer height of popchart image.
   *
   * @return The formatted chart image as base 64 encoded string.
   */
  public final static String generatePopChartAsBase64(String xml,
                                                      String outputType,
                                                      int width,
                                                      int height)
  {
      return "";
  }
  
  /**
   * Generates popchart call element by inserting the child element
   *  <fo:instream-foreign-object> under the parent including the PC
   *  template.
   *
   * @param doc Document instance into which popchart call element to be
   *            created.
   * @param parent Parent element into which popchart call element to be
   *               inserted.
   * @param xml plain text of PC template which will be inserted into
   *            <fo:instream-foreign-object> as a text node.
   */
  public final static Element createPopChartCall(XMLDocument doc,
                                                 Element parent,
                                                 String xml,
                                                 int width,
                                                 int height)
  {
    String sWidth = String.valueOf(width);
    String sHeight = String.valueOf(height);

    String ctype = "image/jpeg";

    Element valEle = FOTemplate.createXSLElement(doc, "value-of");
    valEle.setAttribute("select", "xdoxslt:popchart($_XDOCTX,$_XDOCHARTXML," 
				+ width + "," + height+",'"+ ctype +"'"+ ")");
    // End of <xsl:value-of>
    
    Element foChartImgEle = FOTemplate.createFOElement(doc, "instream-foreign-object");
    foChartImgEle.setAttribute("content-type", ctype);
    foChartImgEle.setAttribute("width", sWidth + "pt");
    foChartImgEle.setAttribute("height", sHeight +"pt");
    
    foChartImgEle.setAttribute("xdofo:alt","PopChart");
    
    parent.appendChild(foChartImgEle);

    Element variable = createVariable(doc, foChartImgEle,CHART_XML, null);
    (new RTFXMLParser(variable)).parse(xml);
    // Appended after the variable so that $_XDOCHARTXML is in scope when the value-of runs.
    foChartImgEle.appendChild(valEle);
        
    return foChartImgEle;
  }
              
  public final static String generateChartAsBase64(String xml,
                                                   int width,
                                                   int height)
  {
    return generateChartAsBase64(xml, width, height, false);
  }

  public final static String generateChartAsBase64(String xml,
                                                   int width,
                                                   int height,
                                                   boolean stripSvgTag)
  {
    return generateChartAsBase64(xml, width, height, stripSvgTag, "image/svg+xml");

  }

  public final static String generateChartAsBase64(String xml,
                                                   int width,
                                                   int height,
                                                   boolean stripSvgTag,
                                                   String ctype)
  {
    return generateChartAsBase64(xml, width, height, stripSvgTag, ctype, "application/pdf", null, null);
  }

  /**
   * Generates chart image from DSS Server by calling corresponding methods.
   *
   * @param xml String type chart definition xml.
   * @param width outer width of chart image.
   * @param height outer height of chart image.
   * @param stripSvgTag Flag if <svg> tag should be stripped.
   *                    Generate SVG Fragment.
   * @param ctype if the content type does not contain svg, the chart is
   *              generated as .png format. SVG for other cases.
   * @return The formatted chart image as base 64 encoded string.
   */
  public final static String generateChartAsBase64(
      String xml,
      int width, int height,
      boolean stripSvgTag,
      String ctype,
      String outputType,
      Properties svgProperties,
      Locale locale)
  {
    try
    {
      Object chart =
        Class.forName("oracle.dss.graph.Graph").newInstance();
      Object[] args = new Object[1];

      args = new Object[2];
      args[0] = xml;
      args[1] = new Integer(1);
      invokeMethod(chart, "setXML", args);

      // This one-element array is reused for setLocale and both size setters.
      args = new Object[1];
      if (locale == null)
        args[0] = LocaleUtil.getLocale(LocaleUtil.getDefaultLocaleString());
      else
         args[0] = locale;
      invokeMethod(chart, "setLocale", args);

      // The default size is the requested point size, while the rendered size is enlarged by the
      // charting ratio, e.g. 144 x 100 becomes 364 x 253.
      args[0] = new Dimension(width, height);
      invokeMethod(chart, "setDefaultImageSize", args);

      float ratio = getActualChartingRatio(width,height);
      args[0] =
        new Dimension((int)(width * ratio), (int)(height * ratio));
      invokeMethod(chart, "setImageSize", args);

      ByteArrayOutputStream out = new ByteArrayOutputStream(10240);

      // Any content type without "svg" takes the PNG path. ctype and outputType must be non-null,
      // or the call returns null.
      if (ctype.indexOf("svg") < 0)
      {
        args = new Object[1];
        args[0] = out;

        invokeMethod(chart, "exportToPNG", args);

        byte[] imgBytes = null;

        // HTML output is scaled down to the 96-dpi pixel size; other outputs keep the enlarged
        // image bytes.
        if (outputType.toLowerCase().indexOf("html") >= 0)
        {
            imgBytes = scaleImage(out.toByteArray(), width, height);
        }
        else
        {
             imgBytes = out.toByteArray();
        }

        return Base64Util.encode(imgBytes);
      }
      else // SVG
      {

        // This path returns SVG markup text, not Base64.
        args = new Object[3];
        args[0] = out;
        args[1] = new Integer(1);
        args[2] = "utf-8";

        
        invokeMethod(chart, "exportToSVG", args);
        String svg = new String(out.toByteArray(), "utf-8");
        
        svg = removeDocType(svg);
        svg = attachGlyph(svg, svgProperties);
        // The fragment form drops the root tag, while the full form gets a viewBox and a pixel
        // size.
        return stripSvgTag ? removeSVGTag(svg) : addViewBox(svg, width, height);
      }

    }
    catch (Exception ex)
    {
      // Any failure, including a missing graph class, is logged and yields null.
      Logger.log(ex, Logger.ERROR);
    }

    return null;
  }



    /**
     * Generates gauge image from DSS Server by calling corresponding methods.
   *
   * @param xml String type chart definition xml.
   * @param width outer width of gauge image.
   * @param height outer height of gauge image.
   * @param stripSvgTag Flag if <svg> tag should be stripped.
   *                    Generate SVG Fragment.
   * @param ctype content type of the image.
   * @return The formatted gauge image as base 64 encoded string.
   */
  public final static String generateGaugeAsBase64(
      String xml,
      int width, int height,
      boolean stripSvgTag,
      String ctype,
      String outputType,
      Properties svgProperties,
      Locale locale)
  {
    try
    {
      // Gauges are always exported as PNG, whatever ctype is.
      Object gauge = Class.forName("oracle.dss.gauge.Gauge").newInstance();
      Object[] args = new Object[1];

      args = new Object[2];
      args[0] = xml;
      args[1] = new Integer(1);

      invokeMethod(gauge, "setXML", args);

      args = new Object[1];
      if (locale == null)
        args[0] = LocaleUtil.getLocale(LocaleUtil.getDefaultLocaleString());
      else
         args[0] = locale;
      invokeMethod(gauge, "setLocale", args);

      args[0] = new Dimension(width, height);
      float ratio = getActualChartingRatio(width,height);
      args[0] =
        new Dimension((int)(width * ratio), (int)(height * ratio));
      invokeMethod(gauge, "setImageSize", args);

      ByteArrayOutputStream out = new ByteArrayOutputStream(10240);

      args = new Object[1];
      args[0] = out;

      invokeMethod(gauge, "exportToPNG", args);

      byte[] imgBytes = null;

      if (outputType.toLowerCase().indexOf("html") >= 0)
      {
          imgBytes = scaleImage(out.toByteArray(), width, height);
      }
      else
      {
           imgBytes = out.toByteArray();
      }

      return Base64Util.encode(imgBytes);
    }
    catch (Exception ex)
    {
      Logger.log(ex, Logger.ERROR);
    }

    return null;
  }

  /**
   * Merges Unicode glyphs into the parsed SVG and prints only the root element, so no XML prolog
   * is kept.
   */
  private final static String attachGlyph(String svg,
                                          Properties svgProperties)
  {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);

    try
    {
      DOMParser parser = new DOMParser();
      parser.parse(new StringReader(svg));

      XMLDocument doc = parser.getDocument();
      RTFShapeSVGTranscoder.mergeUnicodeGlyphs(doc.getDocumentElement(),
                                               svgProperties,
                                               true);

      ((XMLElement)doc.getDocumentElement()).print(pw);
      pw.flush();
    }
    catch (Exception ex )
    {
      ex.printStackTrace();
    }
    String result = sw.toString();
    pw.flush();
    pw.close();
    // fall back to the original SVG if nothing was printed
    return result.length() > 0 ? result : svg;
  }

  /**
   * Re-encodes the PNG at ww x hh points in 96-dpi pixels, e.g. 300 x 200 becomes 400 x 266. On
   * any error the original bytes are returned.
   */
  private final static byte[] scaleImage(byte[] imgBytes, int ww, int hh)
  {
    byte[] scaledImg = imgBytes;
    InputStream in = null;

    int width = (int)(ww * ACTUAL_CHART_RATIO);
    int height = (int)(hh * ACTUAL_CHART_RATIO);

    try
    {
      in = new ByteArrayInputStream(imgBytes);
      ImageDecoder decoder = new PNGImageDecoder(in);

      byte[] imgSrc = decoder.decodeAsByteArray();

      ImageScaler imgScaler =
        new ImageScaler(imgSrc, decoder.getWidth(), decoder.getHeight());

      ByteArrayOutputStream bScaled =
        new ByteArrayOutputStream(imgBytes.length * 2);

      PNGImageEncoder encoder = new PNGImageEncoder(bScaled);
      encoder.encode(imgScaler.getScaledImage(width, height), width, height);
      bScaled.close();

      scaledImg = bScaled.toByteArray();
    }
    catch (Exception ex)
    {
      Logger.log(ex, Logger.ERROR);
    }
    finally
    {
      if (in != null)
      {
        try { in.close();} catch (Exception ex) {}
      }
    }

    return scaledImg;
  }

  /**
   * Keeps the text from the first "<svg" after the DOCTYPE, so anything before the DOCTYPE, such
   * as an XML declaration, is dropped too.
   */
  private final static String removeDocType(String svg)
  {
    int start = svg.indexOf("<!DOCTYPE");

    if (start >= 0)
    {
      start = svg.indexOf("<svg", start + 1);
      int end = svg.length();
      return svg.substring(start, end);
    }
    return svg;
  }

  /**
   * Returns only the content inside the root element, cut at the first "</svg>".
   */
  private final static String removeSVGTag(String svg)
  {
    int start = svg.indexOf("<svg");

    if (start >= 0)
    {
      start = svg.indexOf(">", start + 1);
      int end = svg.indexOf("</svg>");
      return svg.substring(start + 1, end);
    }

    return svg;
  }

  /**
   * Rewrites the root tag from its first "width=" up to the first ">". That span, holding the
   * original width, height and any later attributes, is replaced by a viewBox at the rendered size
   * plus width and height at 96 dpi. For 144 x 100 this gives viewBox="0 0 364 253", width="192"
   * and height="133". The text is returned unchanged unless "width=" lies inside the first tag.
   */
  private final static String addViewBox(String svg, int width, int height)
  {
    String location = "width=";
    int end = svg.indexOf(">");
    int start = svg.indexOf(location);

    if (start > 0 && end > start)
    {
      StringBuffer sb = new StringBuffer(svg.length() + 20);

      float ratio = getActualChartingRatio(width,height);

      sb.append(svg.substring(0, start)).
        append("viewBox=\"0 0 ").
        append((int)(width * ratio)).
        append(' ').
        append((int)(height * ratio)).
        append("\"").
        append(" stroke-width=\"0.75\" ").
        append("width=\"").
        append((int)(width * ACTUAL_CHART_RATIO)).
        append("\" ").
        append("height=\"").
        append((int)(height * ACTUAL_CHART_RATIO)).
        append('\"').
        append(svg.substring(end, svg.length()));

      return sb.toString();
    }

    return svg;
  }

  /**
   * Looks up a public method by exact parameter types, so each argument's class is mapped to the
   * declared type: Integer to int, any OutputStream to OutputStream, and anything else to its own
   * runtime class. Every argument must be non-null, since its class is read.
   */
  private final static Object invokeMethod(Object obj,
                                           String method,
                                           Object[] args) throws Exception
  {
    Class[] paramClasses = new Class[args.length];

    for (int i = 0; i < args.length; i++)
    {
      if (args[i] instanceof Integer)
        paramClasses[i] = int.class;
      else if (args[i] instanceof OutputStream)
      {
        paramClasses[i] = Class.forName("java.io.OutputStream");
      }
      else
        paramClasses[i] = args[i].getClass();
    }

    return
      obj.getClass().getMethod(method, paramClasses).invoke(obj, args);
  }

  /**
   * Generates chart call element by inserting the child element
   *  <fo:instream-foreign-object> under the parent including the XML
   *  chart definition.
   *
   * @param doc Document instance into which chart call element to be
   *            created.
   * @param parent Parent element into which chart call element to be
   *               inserted.
   * @param xml plain text of the chart definition which will be inserted
   *            into <fo:instream-foreign-object> as a text node.
   */
  public final static Element createChartCall(XMLDocument doc, Element parent,
                                              String xml, int width,
                                              int height,
                                              boolean svgGraphics,
                                              String type)
  {
    String sWidth = String.valueOf(width);
    String sHeight = String.valueOf(height);

    Element valEle = FOTemplate.createXSLElement(doc, "value-of");
    // For type "chart", 300 x 200 and svgGraphics on, this gives
    // xdoxslt:chart_svg($_XDOCTX,$_XDOCHARTXML,300,200,1,$_XDOCHARTTYPE,$_XDOOUTPUTFORMAT).
    valEle.setAttribute("select",
                        "xdoxslt:" + type + "_svg(" +
                        "$" + "_XDOCTX" + "," +
                        "$" + CHART_XML + "," +
                        width + "," + height + "," +
                        (svgGraphics ? "1" : "0") + "," +
                        "$" + "_XDOCHARTTYPE" + "," +
                        "$" + "_XDOOUTPUTFORMAT" + ")");
    // The function returns markup, so it is written out without escaping.
    valEle.setAttribute("disable-output-escaping", "yes");

    // [Start] SVG graphics
    Element foChartImgEle;
    
    if  ( svgGraphics )
    {
      // SVG graphics go into a group element that carries no FO size attributes.
      foChartImgEle = FOTemplate.createNullElement(doc, "g");
    }
    else
    {
      foChartImgEle = FOTemplate.createFOElement(doc, "instream-foreign-object");

      String ctype = "image/png";
      if ( "chart".equals(type) )
      {
         // Attribute value template: the content type is taken from $_XDOCHARTTYPE at transform
         // time.
         ctype = "{$" + "_XDOCHARTTYPE" + "}";
      }

      foChartImgEle.setAttribute("content-type", ctype );
      foChartImgEle.setAttribute("width", sWidth + "pt");
      foChartImgEle.setAttribute("height", sHeight + "pt");
    
      foChartImgEle.setAttribute("xdofo:alt", "chart");
    }
    
    parent.appendChild(foChartImgEle);
    
    Element variable = createVariable(doc, foChartImgEle,
                                      CHART_XML, null);
    (new RTFXMLParser(variable)).parse(xml);
    // Appended after the variable so that $_XDOCHARTXML is in scope when the value-of runs.
    foChartImgEle.appendChild(valEle);
    
    return foChartImgEle;
  }

  /**
   * Creates XSL variable element with name and specified select statement.
   *
   * @param doc XMLDocument to be used to create a new element.
   * @param parent Parent node the element to be inserted.
   * @param name name of the variable.
   * @param select select statement of the variable.
   * @return created element.
   */
  final static Element createVariable(XMLDocument doc,
                                      Element parent,
                                      String name,
                                      String select)
  {
    // With no select, the variable's value is whatever content the caller adds to it. A select is
    // wrapped in string('...'), so it must not contain an apostrophe.
    Element var = FOTemplate.createXSLElement(doc, "variable");
    var.setAttribute("name", name);
    if (select != null)
      var.setAttribute("select", "string('" + select + "')");
    parent.appendChild(var);
    
    return var;
  }

  /**
   * Enlargement applied when rendering. The larger side is clamped to 72..288, then ratio = 96/72
   * + (3 - (w - 72) / 72) * 0.6. A 144 x 100 box gives w = 144, so ratio = 1.333 + 2 * 0.6 =
   * 2.533. A side of 72 or less gives 3.133, and 288 or more gives 1.333, so small charts are
   * drawn relatively larger.
   */
  final static float getActualChartingRatio(float ww, float hh)
  {
      float w = ww > hh ? ww : hh;

      w = w < SIZE_FACTOR_LOW_BOUND ?
            SIZE_FACTOR_LOW_BOUND :
            (  w > SIZE_FACTOR_HIGH_BOUND ?
               SIZE_FACTOR_HIGH_BOUND :
               w);

      float sizeFactor = (w - SIZE_FACTOR_LOW_BOUND) / SIZE_FACTOR_RATIO1;
      return (CHART_DPI_RATIO +
                (3.0f - sizeFactor) * 0.6f);
  }

}
