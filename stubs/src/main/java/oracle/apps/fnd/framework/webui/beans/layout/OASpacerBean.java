/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.layout.OASpacerBean.
 */
package oracle.apps.fnd.framework.webui.beans.layout;

public class OASpacerBean extends oracle.cabo.ui.beans.BaseWebBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
}
