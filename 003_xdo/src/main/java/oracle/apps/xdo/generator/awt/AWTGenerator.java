/*
 * Shows generated pages in an AWT preview window instead of writing a file. The constructor opens
 * a PreviewFrame. Each newPage adds a PageCanvas card backed by an offscreen image and points the
 * shared Graphics g at it, so all later drawing lands on the newest page. drawText advances a pen
 * position, lines wider than 1.0 are filled as polygons, and images load through a MediaTracker
 * and are cached by URI.
 */
package oracle.apps.xdo.generator.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Polygon;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.AWTFont;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.generator.Generator;

/**
 * A renderer which will show the result to the Frame.
 */
public 
class AWTGenerator extends Generator
{
  public static final String RCS_ID = "$Header: AWTGenerator.java 115.18 2006/08/17 03:09:07 bgkim noship $";

  private class MyImageObserver implements ImageObserver
  {
    Image img;
    Graphics g;
    int x;
    int y;
    int w;
    int h;
    Component c;

    public void drawImage(Graphics g, int x, int y, int w, int h, Image img, Component c)
    {
      this.g = g;
      this.x = x;
      this.y = y;
      this.w = w;
      this.h = h;
      this.c = c;
      this.img = img;
    }

    public boolean imageUpdate(Image image, int infoFlags, int x, int y, int width, int height)
    {
      if ((infoFlags & ImageObserver.ALLBITS) == ImageObserver.ALLBITS)
      {
        g.drawImage(image, x, y, w, h, c);
        return true;
      }
      return false;
    }

    MyImageObserver()
    {
    }
  }

  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.awt");
  int mTopMargin;
  int mBottomMargin;
  int mRightMargin;
  int mLeftMargin;
  int mPage = 0;
  Font lastFont = null;
  boolean fontChanged;
  java.awt.Rectangle frameRectangle;
  Color lastColor; 
  Frame previewFrame;
  PageCanvas curPage; 
  java.awt.Image offScreen;
  Graphics g;
  Toolkit tk;
  MediaTracker mt;
  Hashtable imageList;
  /**
   * Next MediaTracker ID; each completed load takes the current value and then increments it.
   */
  int imgCount;
  Properties mProp;
  private float lineWidth;
  private java.awt.Rectangle mOrigRect = null;
  private boolean mClipSaved = false;
  private String mLocale;

  /**
   * Properties exist before anything else. Until the first newPage, g is the visible frame's own
   * Graphics, and the MediaTracker is bound to that frame.
   */
  public AWTGenerator()  
  {
    super();
    initProperties();
    previewFrame = null;
    lineWidth = 1.0F;
    tk = Toolkit.getDefaultToolkit();
    imageList = new Hashtable();
    imgCount = 0;
    if (previewFrame == null)
    {
      previewFrame = new PreviewFrame();
      previewFrame.setVisible(true);
      g = previewFrame.getGraphics();
      lastColor = g.getColor();
      mt = new MediaTracker(previewFrame);
    }
  }
    
  public Font createFont(String family)
  {
    return null;
  }

  public Font createTTFFont(String family, int size)
  {
    return null;
  }

  /**
   * Only acts when the font differs from the last one. The AWT font's size is truncated, e.g. 10.5
   * becomes 10, and the font is set on g, which drawText also measures with.
   */
  public void setFont(Font aFont)
  {
    if (!aFont.equals(lastFont))
    {
      lastFont = aFont;
      fontChanged = true;
      java.awt.Font afont = 
        new java.awt.Font(lastFont.getFamilyName(), lastFont.getStyle(), (int)lastFont.getSize());
      g.setFont(afont);
    }
  }

  public void drawSVG(
    float x, float y, float width, float height, String instruction)
  {
  }

  /**
   * A width of exactly 1.0 uses AWT's one-pixel line; other widths fill a polygon through the
   * private overload, with coordinates and width truncated, e.g. 2.9 to 2.
   */
  public void drawLine(float x1, float y1, float x2, float y2)
  {
    if (lineWidth == 1.0)
    {
      g.drawLine((int)x1, (int)y1, (int)x2, (int)y2);
    }
    else {
      drawLine((int)x1, (int)y1, (int)x2, (int)y2, (int)lineWidth);
    }
  }
  public void drawPath(float[] xPoints, float[] yPoints, int nPoints)
  {
  }

  /**
   * A thick rectangle is drawn as four sides, clockwise from the top-left; for (10, 20, 100, 50)
   * the corners are (10,20), (110,20), (110,70) and (10,70).
   */
  public void drawRect(float arg0, float arg1, float arg2, float arg3)
  {
    if (lineWidth == 1.0)
    {
      g.drawRect((int)arg0, (int)arg1, (int)arg2, (int)arg3);
    }
    else {
      drawLine((int)arg0, (int)arg1, ((int)arg0+(int)arg2), (int)arg1, (int)lineWidth);
      drawLine(((int)arg0+(int)arg2), (int)arg1, ((int)arg0+(int)arg2), ((int)arg1+(int)arg3), (int)lineWidth);
      drawLine(((int)arg0+(int)arg2), ((int)arg1+(int)arg3), (int)arg0, ((int)arg1+(int)arg3), (int)lineWidth);
      drawLine((int)arg0, ((int)arg1+(int)arg3), (int)arg0, ((int)arg1), (int)lineWidth);
    }
  }
  /**
   * penY is the baseline, as in Graphics.drawString. The pen then moves right by the string's
   * width in the current metrics, so pen (72, 100) and a 40-wide string leave it at (112, 100).
   */
  public void drawText(String s)
  {
    FontMetrics afm = g.getFontMetrics();
    g.drawString(s, (int)penX, (int)penY);
    int strWidth = afm.stringWidth(s);
    setTextPosition(penX+strWidth,penY);
  }
  public void fillPath(float[] xPoints, float[] yPoints, int nPoints)
  {
  }
  public void fillPathEO(float[] xPoints, float[] yPoints, int nPoints)
  {
  }
  public void fillRect(float x, float y, float width, float height)
  {
    g.fillRect((int)x, (int)y, (int)width, (int)height);
  }
  public void newLine()
  {
  }
  public void newPage()
  {
  }
  /**
   * The card name is the incremented page count, "1" for the first page, and the offscreen image
   * takes the page size truncated to ints. Clearing lastFont makes the next setFont reapply its
   * font to the new Graphics even if it is unchanged.
   */
  public void newPage(float pageWidth, float pageHeight)
  {
    java.awt.Rectangle area = new java.awt.Rectangle((int)pageWidth,(int)pageHeight);
    mPage++;
    curPage = new PageCanvas();
    previewFrame.add(curPage, String.valueOf(mPage));
    curPage.setParent((PreviewFrame)previewFrame);
    offScreen = curPage.createImage(area.width, area.height);
    g = offScreen.getGraphics();
    lastFont = null;
    if(lastFont == null)
    {
      offScreen.getGraphics().getFont();
    }
    curPage.setImage(offScreen);
  }
  /**
   * Ignores fonts registered with the base class's factory and builds an AWT font directly.
   * "fallback" maps to a fixed family, and the AWT size is truncated while the returned Font keeps
   * the float size.
   */
  public Font getFont(String name, int style, float size)
  {
    if (name.equalsIgnoreCase("fallback"))
    {
      name = "Albany WT J";
    }
    java.awt.Font afont = new java.awt.Font(name, style, (int)size);
    AWTFont ret = new AWTFont(g, afont);
    return new Font(name, style, size, ret);
  }
  public void open(OutputStream o)
  {
  }
  public void open(String filename) throws IOException
  {
  }
  public void setColor(float red, float green, float blue)
  {
    g.setColor(new Color(red, green, blue));
  }
  /**
   * The packed value gives each component its own byte, e.g. (255, 128, 0) is 16744448.
   */
  public void setColor(int red, int green, int blue)
  {
    if (lastColor.getRGB() != red*65536+green*256+blue)
    {
      g.setColor(new Color(red, green, blue));
    }
  }
  public void setCoordinateSystem(int origin)
  {
  }
  public void setGray(float gray)
  {
  }
  public void setLineWidth(float width)
  {
    lineWidth = width;
  }
  public void setTextLineHeight(float height)
  {
  }
  float penX; float penY;
  public void setTextPosition(float x, float y)
  {
    penX = x; penY = y;
  }
  public void close()
  {
    previewFrame.setVisible(true);
  }
  /**
   * img must be an AWTImage. One from getImage(String) holds no AWT image and is fetched again
   * from its URI, as a URL or else as a file name; one from bytes is used directly. curPage is the
   * observer, so a load that finishes late is painted into the page buffer by
   * PageCanvas.imageUpdate.
   */
  public void drawImage(float x, float y, float width, float height, 
                        oracle.apps.xdo.generator.Image img)
  {
    String uri = img.getURI();
    java.awt.Image awtimg = null;
    if (uri != null && ((AWTImage)img).getAWTImage() == null)
    {
      try{
        awtimg = tk.getImage(new URL(uri));
      }catch (MalformedURLException murle){
        awtimg = tk.getImage(uri);
      }
    }
    else
    {
      awtimg = ((AWTImage)img).getAWTImage();
    }
    tk.prepareImage(awtimg, -1, -1, null);
    g.drawImage(awtimg, (int)x, (int)y, (int)width, (int)height, curPage);
  }

  /**
   * Takes a cached image or loads the URI as a URL, falling back to a file name, then blocks on
   * the MediaTracker. Returns null if interrupted, or if loading failed, in which case the image
   * is untracked and not cached. On success it caches the image, advances the tracker ID and
   * records the natural size.
   */
  public oracle.apps.xdo.generator.Image getImage(String uri)
  {
    java.awt.Image awtimg = (java.awt.Image)imageList.get(uri);
    if (awtimg == null)
    {
      try{
        awtimg = tk.getImage(new URL(uri));
      }catch (MalformedURLException murle){
      // not a URL, so treat it as a filename
      awtimg = tk.getImage(uri);
      }
      if (awtimg == null)
      {
        // error for not found image
        return null;
      }
    }

    mt.addImage(awtimg, imgCount);

    try
    {
      mt.waitForID(imgCount);
    }
    catch (InterruptedException ie)
    {
      return null;
    }
    if (mt.isErrorID(imgCount))
    {
      mt.removeImage(awtimg, imgCount);
      return null;
    }

    imageList.put(uri, awtimg);
    imgCount++;
    return new AWTImage(uri, oracle.apps.xdo.generator.Image.UNKNOWN, awtimg.getWidth(previewFrame), awtimg.getHeight(previewFrame), null);
  }

   /**
    * Waits for the decoded bytes, caches the image under the current millisecond time as a string,
    * and keeps the AWT image in the result so drawImage needs no reload.
    */
   public oracle.apps.xdo.generator.Image getImage(byte[] imageData)
   {
     java.awt.Image awtimg = Toolkit.getDefaultToolkit().createImage(imageData);
     if (awtimg == null)
     {
       return null;
     }
     mt.addImage(awtimg, imgCount);
    try
    {
      mt.waitForID(imgCount);
    }
    catch (InterruptedException ie)
    {
      return null;
    }
    imgCount++;

    String uri = String.valueOf(System.currentTimeMillis());
    imageList.put(uri, awtimg);
    return new AWTImage(uri, oracle.apps.xdo.generator.Image.UNKNOWN, awtimg.getWidth(previewFrame), awtimg.getHeight(previewFrame), awtimg);
   }

  /**
   * draws a polygon and fills it.
   *
   * This is a private method not accessible outside the scope of this
   * renderer.
   */
  private void drawLine(int x0, int y0, int x1, int y1, int w)
  {
    Polygon p = polygon(x0, y0, x1, y1, w);
    g.fillPolygon(p);
  }

  /**
   * calculates a set of points for creating a polygon.
   */
  private static Polygon polygon(int x0, int y0, int x1, int y1, int w)
  {
    // (wx, wy) is the unit perpendicular scaled to half the width. For (0,0)-(10,0) with w = 4: dx
    // = -10, d = 10, wx = 0, wy = -2, giving (0,2), (0,-2), (10,-2), (10,2) and a closing copy of
    // the first point.
    double dx = x0 - x1;
    double dy = y0 - y1;
    double d = Math.sqrt(dx*dx + dy*dy);

    // Avoids division by zero; a zero-length segment gets zero offsets and collapses to a point.
    if (d == 0) d = 1.0;

    // half-width offset perpendicular to the line
    double wx =  -dy / d * w / 2.0;
    double wy =  dx / d * w / 2.0;

    int[] xPoly = new int[5];
    int[] yPoly = new int[5];

    xPoly[0] = (int)(x0-wx);
    yPoly[0] = (int)(y0-wy);
    xPoly[1] = (int)(x0+wx);
    yPoly[1] = (int)(y0+wy);
    xPoly[2] = (int)(x1+wx);
    yPoly[2] = (int)(y1+wy);
    xPoly[3] = (int)(x1-wx);
    yPoly[3] = (int)(y1-wy);
    xPoly[4] = xPoly[0];
    yPoly[4] = yPoly[0];

    return new Polygon(xPoly, yPoly, xPoly.length);
  }
  public void setLinkSrc(String arg0, float arg1, float arg2, float arg3, float arg4)
  {
  }
  public void setLinkDest(String arg0, float arg1, float arg2)
  {
  }

  public void setLinkURI(float arg1, float arg2, float arg3, float arg4, String arg5)
  {
  }

  public void setProperties(java.util.Properties prop) 
  {
    mProp = prop;
  }

  public java.util.Properties getProperties()
  {
    return mProp;
  }

  public void initProperties()
  {
    mProp = new Properties();
  }

  /**
   * Saves the current clip bounds, null when unclipped, then intersects the clip with the
   * rectangle. A second startClip before endClip overwrites the saved bounds.
   */
  public void startClip(float x, float y, float width, float height) 
  {
    mOrigRect = g.getClipBounds();
    mClipSaved = true;
    g.clipRect((int)x, (int)y, (int)width, (int)height);
  }

  public void endClip() 
  {
    if (mClipSaved)
    {
      g.setClip(mOrigRect);
      mOrigRect = null;
      mClipSaved = false;
    }
  }

  public void setLocale(String locale) 
  {
    mLocale = locale;
  }

  public void setDashPattern(int[] arg0, int arg1)
  {
  }

  public void newOutline(String arg0, String arg1, String arg2, int arg3, int arg4, String arg5, String arg6, int arg7)
  {
  }

  public void startRotation(float arg0, float arg1, float arg2, float arg3, float arg4)
  {
  }

  public void endRotation()
  {
  }
  
}
