/*
 * Plain stand-in for the chart engine's oracle.dss.graph.Graph, which RTF templates load by name
 * (template/rtf/img/RTFChartUtil) to draw charts. It does not chart the data: it draws a framed
 * box of the requested size with the chart's title (the text of its Title element, if any).
 */
package oracle.dss.graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Graph
{
  protected String mXML = "";
  protected Locale mLocale = Locale.getDefault();
  protected Dimension mSize = new Dimension(300, 200);

  public void setXML(String xml, int flags)
  {
    mXML = xml == null ? "" : xml;
  }

  public void setLocale(Locale locale)
  {
    mLocale = locale;
  }

  public void setDefaultImageSize(Dimension size)
  {
    mSize = size;
  }

  public void setImageSize(Dimension size)
  {
    mSize = size;
  }

  /** The text attribute of the Title element of the chart definition, or "". */
  protected String getTitle()
  {
    Matcher m = Pattern.compile("<Title[^>]*\\stext\\s*=\\s*\"([^\"]*)\"").matcher(mXML);
    return m.find() ? m.group(1) : "";
  }

  public void exportToPNG(OutputStream out) throws IOException
  {
    int w = Math.max(mSize.width, 1);
    int h = Math.max(mSize.height, 1);
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, w, h);
    g.setColor(Color.GRAY);
    g.drawRect(0, 0, w - 1, h - 1);
    g.setColor(Color.BLACK);
    g.drawString(getTitle(), 4, 16);
    g.dispose();
    ImageIO.write(img, "png", out);
  }

  public void exportToSVG(OutputStream out, int flags, String encoding) throws IOException
  {
    String title = getTitle().replace("&", "&amp;").replace("<", "&lt;");
    String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + mSize.width +
      "\" height=\"" + mSize.height + "\"><rect x=\"0.5\" y=\"0.5\" width=\"" +
      (mSize.width - 1) + "\" height=\"" + (mSize.height - 1) +
      "\" fill=\"white\" stroke=\"gray\"/><text x=\"4\" y=\"16\">" + title + "</text></svg>";
    out.write(svg.getBytes(encoding));
  }
}
