/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.nav.OALinkBean.
 */
package oracle.apps.fnd.framework.webui.beans.nav;

public class OALinkBean extends oracle.cabo.ui.beans.nav.LinkBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
}
