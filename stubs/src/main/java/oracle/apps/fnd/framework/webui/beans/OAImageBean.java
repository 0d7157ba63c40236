/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.OAImageBean.
 */
package oracle.apps.fnd.framework.webui.beans;

public class OAImageBean extends oracle.cabo.ui.beans.ImageBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
}
