/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean: a poplist with its prompt.
 */
package oracle.apps.fnd.framework.webui.beans.message;

public class OAMessageChoiceBean extends oracle.cabo.ui.beans.form.RadioGroupBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
  public void setPickListCacheEnabled(boolean enabled)
  {
    setAttributeValue("pickListCacheEnabled", Boolean.valueOf(enabled));
  }

  public void setRequiredIcon(String required)
  {
    setAttributeValue("requiredIcon", required);
  }
}
