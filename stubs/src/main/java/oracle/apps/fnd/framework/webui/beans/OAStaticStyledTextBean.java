/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.OAStaticStyledTextBean.
 */
package oracle.apps.fnd.framework.webui.beans;

public class OAStaticStyledTextBean extends oracle.cabo.ui.beans.BaseWebBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
}
