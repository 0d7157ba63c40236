package oracle.apps.xdo.template.rtf.img;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

/**
 * Turns the pixel rows of an XPM image (one character per pixel) into an image, repeating the
 * pattern to fill the requested size; the image holds at least the whole pattern, so that it can
 * be tiled. A leading XPM values line ("width height colors chars")
 * and its colour lines are skipped; the colours come from the given map instead.
 */
public final class XPMImageDecoder
{
  /**
   * @param xpm pixel rows, optionally after an XPM values line and its colour lines
   * @param colormap Integer(character code) to Integer(0xRRGGBB); unmapped pixels are white
   * @param w image width in pixels
   * @param h image height in pixels
   */
  public static Image XpmToImage(String[] xpm, Hashtable colormap, int w, int h)
  {
    int first = 0;
    String[] values = xpm.length > 0 ? xpm[0].trim().split("\\s+") : new String[0];
    if (values.length >= 4 && values[0].matches("\\d+") && values[2].matches("\\d+"))
      first = 1 + Integer.parseInt(values[2]);
    int rows = xpm.length - first;

    int cols = rows > 0 ? xpm[first].length() : 0;
    BufferedImage img = new BufferedImage(Math.max(Math.max(w, cols), 1),
                                          Math.max(Math.max(h, rows), 1),
                                          BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < img.getHeight(); y++)
    {
      String row = rows > 0 ? xpm[first + y % rows] : "";
      for (int x = 0; x < img.getWidth(); x++)
      {
        int rgb = 0xffffff;
        if (row.length() > 0)
        {
          Object c = colormap.get(new Integer(row.charAt(x % row.length())));
          if (c != null)
            rgb = ((Integer)c).intValue() & 0xffffff;
        }
        img.setRGB(x, y, rgb);
      }
    }
    return img;
  }
}
