/*
 * Implements every drawing, text, image, link, clipping, rotation and outline call of the
 * generator base as an empty method, so layout code can run through its calls with no output
 * produced. The only methods with results are fixed ones. getFont hands back one shared font.
 * isRegistered is always false. getImage and getProperties return null. Since open, close and
 * newPage keep no state, callers need no particular call order.
 */
package oracle.apps.xdo.generator.nullg;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.common.font.Type1Font;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.Image;

/**
 * A generator that doesn't do anything.
 **/
public class NullGenerator
  extends Generator
{
  public static final String RCS_ID = "$Header: NullGenerator.java 115.13 2006/08/17 03:11:47 dev1 noship $";
  /**
   * Evaluated once when the class is initialised; holds the result of passing RCS_ID and the
   * package name to VersionInfo.recordClassVersion.
   */
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.nullg");

  /**
   * One font for all requests: style 0, size 10, backed by a Type1 Helvetica font. Every getFont
   * caller receives this same object.
   */
  private Font mFont = new Font("family", 0, 10.0F,
				new Type1Font("Helvetica"));

  public NullGenerator()
  {
  }
  
  public void registerTrueTypeFont(String family, int style, String file, int encode)
  {
  }
  
  public void registerType1Font(String family, int style, String afm)
  {
  }

  public boolean isRegistered(String family, int style)
  {
    // Always false, because the register methods store nothing.
    return false;
  }

  /**
   * Returns the same Helvetica-based font for every request.
   */
  public Font getFont(String family, int style, float size)
  {
    // Family, style and size are ignored, so any text measured with the result is measured at 10
    // points whatever size was asked for.
    return mFont;
  }
  
  public void setCoordinateSystem(int system)
  {
  }

  public void setTextPosition(float x, float y) 
  {
  }

  public void setFont(Font f) 
  {
  }

  public void drawText(String text) 
  {
  }

  public void setTextLineHeight(float lh) 
  {
  }

  public void newLine() 
  {
  }

  public void newPage(float width, float height) 
  {
  }
  
  public void newPage() 
  {
  }

  public void drawSVG(float x, float y, float width, float height, String svg) 
  {
  }
  
  public void drawLine(float x1, float y1, float x2, float y2) 
  {
  }
  public void drawRect(float x, float y, float w, float h) 
  {
  }
  public void fillRect(float x, float y, float w, float h) 
  {
  }
  public void drawPath(float xs[], float ys[], int count) 
  {
  }
  public void fillPath(float xs[], float ys[], int count) 
  {
  }
  public void fillPathEO(float xs[], float ys[], int count) 
  {
  }

  public void setGray(float gray) 
  {
  }
  
  public void setColor(float r, float g, float b) 
  {
  }
  public void setColor(int r, int g, int b) 
  {
  }

  public void setLineWidth(float width) 
  {
  }

  /**
   * Creates no file and never actually throws, although IOException is declared.
   */
  public void open(String filename) throws IOException 
  {
    // do nothing
  }

  public void open(OutputStream out) 
  {
    // do nothing
  }
  public void close() 
  {
    // do nothing.
  }

  public Image getImage(String uri)
  {
    // Returns null for every URI, so callers must check the result before passing it on, for
    // example to drawImage.
    return null;
  }
  
  public Image getImage(byte[] bytes)
  {
    return null;
  }
  
  public void drawImage(float x, float y, float width, float height, Image img)
  {
  }

  public void setLinkSrc(String label, float x, float y, float width, float height)
  {
  }
  
  public void setLinkDest(String label, float x, float y)
  {
  }

  public void setLinkURI(float x, float y, float width, float height, String uri)
  {
  }
  
  public void initProperties()
  {
  }

  public void setProperties(Properties props)
  {
  }

  public Properties getProperties()
  {
    // Returns null rather than an empty Properties, so callers must check before reading from it.
    return null;
  }

  public void startClip(float x, float y, float width, float height)
  {
  }

  public void endClip()
  {
  }
  
  public static void main(String args[])
  {
  }

  public void setLocale(String locale)
  {
  }

  public void setDashPattern(int dash[], int offset)
  {
  }

  public void newOutline(String title, String actionType, String destination,
			 int level, int page, String openMode, String color, int style)
  {
  }

  public void startRotation(float rotationPointX, float rotationPointY,
			    float drawingWidth, float drawingHeight,
			    float rotationAngle) {
  }

  public void endRotation() {
  }
	    
}
