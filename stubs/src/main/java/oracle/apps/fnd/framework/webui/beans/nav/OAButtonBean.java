/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.nav.OAButtonBean: a button that goes to a destination.
 */
package oracle.apps.fnd.framework.webui.beans.nav;

public class OAButtonBean extends oracle.cabo.ui.beans.nav.LinkBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
}
