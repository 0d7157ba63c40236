/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.form.OAFormValueBean: a hidden form value.
 */
package oracle.apps.fnd.framework.webui.beans.form;

public class OAFormValueBean extends oracle.cabo.ui.beans.form.FormElementBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
}
