/*
 * Displays one preview page by painting its offscreen image, which AWTGenerator draws into. Clicks
 * page through the parent PreviewFrame's cards, and images that load asynchronously are copied
 * into the same buffer once complete. setImage must come before painting or image updates.
 */
package oracle.apps.xdo.generator.awt;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.ImageObserver;

import oracle.apps.fnd.common.VersionInfo;

public class PageCanvas extends Canvas
{
  public static final String RCS_ID = "$Header: PageCanvas.java 115.14 2005/05/14 01:00:50 tsuzuki noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.awt");
  Image offScreen;
  PreviewFrame parent;
  public PageCanvas()
  {
    this.addMouseListener(new MyMouseListener());
  }
  public void setParent(PreviewFrame parent)
  {
    this.parent = parent;
  }
  
  public void setImage(Image image)
  {
    offScreen = image;
  }

  public void paint(Graphics g)
  {
    g.drawImage(offScreen, 0, 0, this);
  }
  class MyMouseListener implements MouseListener
  {
    /**
     * A meta-down click, which AWT reports for the right mouse button, goes forward; any other
     * click goes back.
     */
    public void mouseClicked(MouseEvent evt)
    {
      if (evt.isMetaDown()) {
        parent.next();
      }
      else
      {
        parent.prev();
      }
    }
    public void mousePressed(MouseEvent evt)
    {
    }
    public void mouseEntered(MouseEvent evt)
    {
    }
    public void mouseExited(MouseEvent evt)
    {
    }
    public void mouseReleased(MouseEvent evt)
    {
    }
  }
  /**
   * Once ALLBITS arrives, the finished image is drawn into the buffer at the reported bounds and a
   * repaint is requested; super decides whether further updates are wanted.
   */
  public boolean imageUpdate(Image image, int infoFlags, int x, int y, int width, int height)
  {
    if ((infoFlags & ImageObserver.ALLBITS) == ImageObserver.ALLBITS)
    {
      Graphics og = offScreen.getGraphics();
      og.drawImage(image, x, y, width, height, null);
      og.dispose();
      repaint();
    }
    return super.imageUpdate(image, infoFlags, x, y, width, height);
  }
}
