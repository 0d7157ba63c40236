/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.layout.OACellFormatBean.
 */
package oracle.apps.fnd.framework.webui.beans.layout;

public class OACellFormatBean extends oracle.cabo.ui.beans.BaseWebBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
}
