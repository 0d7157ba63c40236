/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.OASwitcherBean: shows one of its children.
 */
package oracle.apps.fnd.framework.webui.beans;

public class OASwitcherBean extends oracle.cabo.ui.beans.BaseWebBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
}
