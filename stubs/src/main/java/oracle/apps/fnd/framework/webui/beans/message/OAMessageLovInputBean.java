/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.message.OAMessageLovInputBean: a field with a list of
 * values.
 */
package oracle.apps.fnd.framework.webui.beans.message;

public class OAMessageLovInputBean extends oracle.cabo.ui.beans.form.TextInputBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
}
