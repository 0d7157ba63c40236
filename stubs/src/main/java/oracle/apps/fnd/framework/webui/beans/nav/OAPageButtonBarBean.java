/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.nav.OAPageButtonBarBean: the buttons of a page.
 */
package oracle.apps.fnd.framework.webui.beans.nav;

public class OAPageButtonBarBean extends oracle.cabo.ui.beans.BaseWebBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
}
