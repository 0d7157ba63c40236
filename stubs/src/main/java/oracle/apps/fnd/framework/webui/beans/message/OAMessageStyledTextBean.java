/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.message.OAMessageStyledTextBean: read-only text with its
 * prompt.
 */
package oracle.apps.fnd.framework.webui.beans.message;

public class OAMessageStyledTextBean extends oracle.cabo.ui.beans.BaseWebBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
  public void setText(String text)
  {
    setAttributeValue("text", text);
  }
}
