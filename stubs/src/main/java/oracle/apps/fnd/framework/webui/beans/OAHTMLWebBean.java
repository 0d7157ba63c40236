/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.OAHTMLWebBean.
 */
package oracle.apps.fnd.framework.webui.beans;

public class OAHTMLWebBean extends oracle.cabo.ui.html.HTMLWebBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
}
