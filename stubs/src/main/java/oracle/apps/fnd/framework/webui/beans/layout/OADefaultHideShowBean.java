/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.layout.OADefaultHideShowBean: a region the user shows or
 * hides.
 */
package oracle.apps.fnd.framework.webui.beans.layout;

public class OADefaultHideShowBean extends oracle.cabo.ui.beans.BaseWebBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
  public void setPartialRenderMode(String mode)
  {
    setAttributeValue("partialRenderMode", mode);
  }
}
