/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.form.OASubmitButtonBean: a button that submits the form.
 */
package oracle.apps.fnd.framework.webui.beans.form;

public class OASubmitButtonBean extends oracle.cabo.ui.beans.nav.LinkBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
}
