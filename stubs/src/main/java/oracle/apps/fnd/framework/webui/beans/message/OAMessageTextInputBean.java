/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.message.OAMessageTextInputBean: a text field with its
 * prompt.
 */
package oracle.apps.fnd.framework.webui.beans.message;

public class OAMessageTextInputBean extends oracle.cabo.ui.beans.form.TextInputBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
}
