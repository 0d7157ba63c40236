/*
 * Renders one of twelve fixed two-color background patterns as a PNG file in the system temp
 * directory and points an element's background-image at that file. generatePatternImage picks the
 * pattern rows from mPatterns by type and maps the two sign codes to the caller's colors. It then
 * calls generateTmpImage, which decodes the rows with XPMImageDecoder at the requested size and
 * writes them out with a PNG encoder.
 */
package oracle.apps.xdo.template.rtf.img;

import java.awt.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * RTF background pattern image
 */
public class RTFBGPattern {

  public static final String RCS_ID =
    "$Header: RTFBGPattern.java 115.10 2005/08/25 22:12:21 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.rtf.img");

  public final static int TYPE_DK_HORIZONTAL = 0;
  public final static int TYPE_DK_VERTICAL = 1;
  public final static int TYPE_DK_DWN_DIAGONAL = 2;
  public final static int TYPE_DK_UP_DIAGONAL = 3;
  public final static int TYPE_DK_GRID = 4;
  public final static int TYPE_DK_TRELLIS = 5;
  public final static int TYPE_LT_HORIZONTAL = 6;
  public final static int TYPE_LT_VERTICAL = 7;
  public final static int TYPE_LT_DWN_DIAGONAL = 8;
  public final static int TYPE_LT_UP_DIAGONAL = 9;
  public final static int TYPE_LT_GRID = 10;
  public final static int TYPE_LT_TRELLIS = 11;

  /**
   * Each index matches a TYPE_ constant, so TYPE_LT_GRID (10) selects LT_GRID. Each entry is cast
   * to String[] when it is used.
   */
  public final static Object[] mPatterns = {
    RTFBGPatternImages.DK_HORIZONTAL,
    RTFBGPatternImages.DK_VERTICAL,
    RTFBGPatternImages.DK_DWN_DIAGONAL,
    RTFBGPatternImages.DK_UP_DIAGONAL,
    RTFBGPatternImages.DK_GRID,
    RTFBGPatternImages.DK_TRELLIS,
    RTFBGPatternImages.LT_HORIZONTAL,
    RTFBGPatternImages.LT_VERTICAL,
    RTFBGPatternImages.LT_DWN_DIAGONAL,
    RTFBGPatternImages.LT_UP_DIAGONAL,
    RTFBGPatternImages.LT_GRID,
    RTFBGPatternImages.LT_TRELLIS
  };

  public final static Integer BG_SIGN = new Integer(46); // '.'
  public final static Integer FG_SIGN = new Integer(64); // '@'
  
  public final static void generatePatternImage(XMLDocument doc, Element el, 
                                                int clrBckGrnd, int clrFrgrnd,
                                                int type, int w, int h) {

    String tmpdir = ContextPool.getProperty(doc, "system-temp-dir");
    
    // A type outside 0 to 11 leaves the element unchanged.
    if ((type < 0)||(type >= mPatterns.length))
      return;

    // The map holds two entries: BG_SIGN maps to the background color and FG_SIGN to the
    // foreground color, both as Integer values.
    Hashtable colormap = new Hashtable(2);
    colormap.put(BG_SIGN, new Integer(clrBckGrnd));
    colormap.put(FG_SIGN, new Integer(clrFrgrnd));

    File f = generateTmpImage((String[])mPatterns[type], colormap, w, h, tmpdir);
    if (f != null) {
      el.setAttribute("background-image", f.getPath());
    }
    
  }

  private final static File generateTmpImage(
    String[] content, Hashtable colormap, int w, int h, String tmpdir) {

    File f = null;
    FileOutputStream fos = null;
    try {
      // Names the file after the current millisecond and tries again until no file of that name
      // exists in the temp directory.
      do {
        String fname = new StringBuffer(String.valueOf(System.currentTimeMillis())).append(".png").toString();
        f = new File(tmpdir, fname);
      } while (f.exists());

      Image img = XPMImageDecoder.XpmToImage(content, colormap, w, h);
      fos = new FileOutputStream(f);
      oracle.apps.xdo.common.image.PNGImageEncoder out =
        new oracle.apps.xdo.common.image.PNGImageEncoder(fos);
      out.encode(img);
    } catch (Exception e) {
      Logger.log(e, Logger.ERROR);
    } finally {
      // The stream is closed even after a failure. A close error is only logged.
      if (fos != null) {
        try {
          fos.close();
        } catch (Exception e) {
          Logger.log(e, Logger.ERROR);
        }
      }
    }
    return f;
  }
  
}
