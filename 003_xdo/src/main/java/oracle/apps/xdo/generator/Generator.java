package oracle.apps.xdo.generator;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.common.font.FontFactory;

/**
 * This abstract class is the main abstract class to define an operation to generate
 * a document to output. It is designed as a context in which you can draw your drawing
 * unit such as a frame, text, and an image. You can also draw the vector graphics such
 * as a rectangle.
 */
public abstract class Generator
{
  /**
   * The header string is recorded with VersionInfo once, when the class is initialized.
   * RCS_ID_RECORDED holds the result so that the call runs as part of static initialization.
   */
  public static final String RCS_ID = "$Header: Generator.java 115.17 2006/08/17 16:14:08 bgkim noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator");
  
  /**
   * Codes for setCoordinateSystem. Each implementation decides whether to honor them; the AWT
   * generator ignores the value and always draws with y growing downward.
   */
  public static final int ORIGIN_LEFT_TOP = 0;                  //0 for ORIGIN Upper Left
  public static final int ORIGIN_LEFT_BOTTOM = 1;               //1 for ORIGIN Bottom Left
  
  /**
   * Each generator creates its own FontFactory. Registration, isRegistered and getFont below all
   * go through this one instance.
   */
  protected FontFactory mFontFactory = new FontFactory();

  public Generator()
  {
  }

  /**
   * Specifies a coordinate system.
   * @param origin the origin type of the coordinate system
   */
  public abstract void setCoordinateSystem(int origin);    
 
  /**
   * Registers a True Type font into this generator. this adds a new font info entry
   * to the internal table of font properties. it does not create an actual
   * text renderer. 
   */
  public void registerTrueTypeFont(String fontName, int style, String fontPath, int index)
  {
    // The font is only added to the factory here. A later getFont with the same name and style is
    // what looks it up.
    mFontFactory.registerTrueTypeFont(fontName, style, fontPath, index);
  }
    
  /**
   * Registers a built-in TYPE1 font.
   */
  public void registerType1Font(String fontName, int style, String afmPath)
  {
    mFontFactory.registerType1Font(fontName, style, afmPath);
  }
  
  /**
   * Registers a TYPE1 font. 
   */
  public void registerType1CustomFont(String fontName, int style, String afmPath, String pfbPath)
  {
    mFontFactory.registerType1CustomFont(fontName, style, afmPath, pfbPath);
  }
  
  /**
   * Checks if the font's information has been registered or not.
   */
  public boolean isRegistered(String fontName, int style)
  {
    return mFontFactory.isRegistered(fontName, style);
  }
  
  /**
   * Creates an instance of the font. The font info must be pre
   * registered before calling this function.
   */
  public Font getFont(String fontName, int style, float size)    
  {
    // Subclasses may override this. AWTGenerator does, and builds its font directly without
    // consulting these registrations.
    return mFontFactory.getFont(fontName, style, size);
  }
  
  /**
   * Specify where to draw the text.
   * @param x the x position of the text from the left border
   * @param y the y position of the text from the top border
   */
  public abstract void setTextPosition(float x, float y);
  
  /**
   * Specify the font to draw the string on this context.
   * @param font the font to be used to draw the text 
   */
  public abstract void setFont(Font font);
  
  /**
   * Draw string.
   * @param s string to be drawn
   */
  public abstract void drawText(String s);
  
  /**
   * Specify the height from the current text position to the next line.
   * @param lineHeight the height to the next line
   */
  public abstract void setTextLineHeight(float lineHeight);
  
  /**
   * Change the cursor to the next line, based on the line spacing
   * specified by the <code>TextLineHeight</code>.
   */
  public abstract void newLine();
  
  /**
   * Creates a new page and set the cursor at the beginning of the page. 
   *
   * @param width specify the width of the page to be created.
   * @param height specify the height of the page to be created.
   *
   */
  public abstract void newPage(float width, float height);
  
  /**
   * ditto, with the default settings.
   *
   */
  public abstract void newPage();

  /**
   * draws a vector graphics using SVG format.
   * @param x top-left position of X.
   * @param y top-left position of Y.
   * @param width drawing width.
   * @param height drawing height.
   * @param instruction the SVG command string for drawing a vector graphics.
   */
  public abstract void drawSVG(float x, float y, float width, float height,
                      String instruction);
  
  /**
   * draws a line from the point (x1,y1) to the point (x2, y2).
   *
   * @param x1 specifies the X coordinate of the beginning point of the line
   * @param y1 specifies the Y coordinate of the beginning point of the line
   * @param x2 specifies the X coordinate of the ending point of the line
   * @param y2 specifies the Y coordinate of the ending point of the line
   *
   */
  public abstract void drawLine(float x1, float y1, float x2, float y2); 
   
  
  /**
   * draws a rectangle.
   *
   * @param x the top left x coordinate of the rectangle
   * @param y the top left y coordinate of the rectangle
   * @param width the width of the rectangle
   * @param height the height of the rectangle
   *
   */
  public abstract void drawRect(float x, float y, float width, float height);

  /** 
   * fills a rectangle.
   *
   * @param x the top left x coordinate of the rectangle
   * @param y the top left y coordinate of the rectangle
   * @param width the width of the rectangle
   * @param height the height of the rectangle
   *
   */
  public abstract void fillRect(float x, float y, float width, float height);

  /**
   * draws a complex polygon path.
   * 
   * @param xPoints a list of x coordinate in the path
   * @param yPoints a list of y coordinate in the path
   * @param nPoints the total number of the points
   */
  public abstract void drawPath(float[] xPoints, float[] yPoints, int nPoints);

  /**
   * fills a complex polygon path.
   * @param xPoints a list of x coordinate in the path
   * @param yPoints a list of y coordinate in the path
   * @param nPoints the total number of the points
   */
  public abstract void fillPath(float[] xPoints, float[] yPoints, int nPoints);

  /**
   * fills a complex polygon path with eo-fill.
   * @param xPoints a list of x coordinate in the path
   * @param yPoints a list of y coordinate in the path
   * @param nPoints the total number of the points
   */
  public abstract void fillPathEO(float[] xPoints, float[] yPoints, int nPoints);
    
  /**
   * Sets the grayscale value for all subsequent operations.
   *
   * @param gray specify the grayscale value with betwee 0.0 (black) to 1.0 (white)
   *
   */
  public abstract void setGray(float gray);

  /**
   * Sets the color for the subsequent operations.
   *
   * @param red specify the red value between 0.0 (black) to 1.0 (max)
   * @param green specify the green value between 0.0 (black) to 1.0 (max)
   * @param blue specify the blue value between 0.0 (black) to 1.0 (max)
   *
   */
  public abstract void setColor(float red, float green, float blue);
    
  /**
   * Sets the color for the subsequent operations.
   * @param red specify the red value
   * @param green specify the green value
   * @param blue specify the blue value
   */   
  public abstract void setColor(int red, int green, int blue);
    
  /**
   * Sets the line width for all subsequent operations.
   *
   * @param width specify the line width in a device context unit
   */
  public abstract void setLineWidth(float width);


  /**
   * Opens a new generation context. When used for the exporting document, a file pointed by 
   * <code>targetFile</code> will be created.
   * @param targetFile target filename to be used for the output.
   * @exception IOException when open cannot be succeeded.
   */
  public abstract void open(String targetFile) throws IOException;

  /**
   * Opens a new generation context.
   * This can be used to generate a document to a dynamic destination like
   * a HTTP client using a ServletOutputStream.
   * @param out an output stream for writing the document
   */
  public abstract void open(OutputStream out);

  
  /**
   * Close the generation context.
   */
  public abstract void close();

  /**
   * Get the image using a uri.
   */
  public abstract oracle.apps.xdo.generator.Image getImage(String imagePath);

   /**
    * Get the image using decoded byte[];
    */
   public abstract oracle.apps.xdo.generator.Image getImage(byte[] imageData);
  
  /**
   * Renders an image to the output.
   *
   * An actual methods to render an image on the page should be different between the
   * downstream output. This function provides this actual image rendering
   * functionality abstracted and provides an Image instance as a parameter so 
   * that the actual image contents can be exptracted from the image with 
   * a proper format which requested by the target renderer,
   *
   * @param x the top-left position of the x
   * @param y the top-left position of the y
   * @param width image width
   * @param height image height
   * @param img the Image buffer instance. 
   *
   */
  public abstract void drawImage(float x, float y, float width, float height,
                                 Image img);

  /**
   * Sets the source of the internal link.
   * @param destination the destination id
   * @param x top-left x position of the link.
   * @param y top-left y position of the link.
   */
  public abstract void setLinkSrc(String destination, float x, float y, float width, float height);
  
  /**
   * Sets the destination of the internal link.
   * @param destination the destination id
   * @param x top-left x position of the target.
   * @param y top-left y position of the taret.
   */
  public abstract void setLinkDest(String destination, float x, float y);

  /**
   * Sets the URI of the external link.
   */
  public abstract void setLinkURI(float x, float y, float width, float height, String uri);

  /**
   * Create a new property hash table.
   */
  public abstract void initProperties();

  /** 
   * Specifies a set of properties to specfy a generation environment.
   */
  public abstract void setProperties(Properties prop);

  /**
   * Gets a set of properties really used for generation 
   * (that includes default value).
   */
  public abstract Properties getProperties();

  /**
   * Starts the clipping area
   */
  public abstract void startClip(float x, float y, float width, float height);

  /**
   * Stops the clipping area
   */
  public abstract void endClip();

  /**
   * Sets the locale to draw.
   */
  public abstract void setLocale(String locale);
  
  /**
   * Sets a dash pattern.
   * @param patternArray the dash pattern.
   * @param phase the dash phase.
   */
  public abstract void setDashPattern(int[] patternArray, int phase);
  
  /**
   * Creates a new bookmark object
   * @param ParentName hierarchy of the preceding bookmark.
   * @param title title to display.
   * @param destination ID of the destination.
   * @param flags bookmark flags.
   * @param style bookmark style.
   * @param fontName font name of the title.
   * @param fontStyle font style of the title.
   * @param color color of the tile.
   */
  public abstract void newOutline(String ParentName, String title, String destination,
                             int flags, int style, String fontName, String fontStyle, int color);

  /**
   * Starts the drawing area to be rotated.
   * @param originX the top left x coordinate of the rotation target
   * @param originY the top left y coordinate of the rotation target
   * @param width the width of the rotation target
   * @param height the height of the rotation target
   * @param angle the rotation angle
   */
  public abstract void startRotation(float originX, float originY, float width, float height, float angle);

  /**
   * End the rotation
   */
  public abstract void endRotation();
  
  /** 
   * get the total page number.
   */
  public int getTotalPageNumber()
  {
    // This default counts every document as one page. A generator that emits several pages has to
    // override it to report the real count.
    return 1;    
  }
}
