/*
 * Stand-in for the host suite's web UI class oracle.cabo.ui.beans.ImageBean: an image, optionally
 * a link.
 */
package oracle.cabo.ui.beans;

public class ImageBean extends BaseWebBean
{
  public void setDestination(String url)
  {
    setAttributeValue("destination", url);
  }
}
