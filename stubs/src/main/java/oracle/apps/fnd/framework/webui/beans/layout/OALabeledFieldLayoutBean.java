/*
 * Stand-in for the host suite's web-framework bean
 * oracle.apps.fnd.framework.webui.beans.layout.OALabeledFieldLayoutBean.
 */
package oracle.apps.fnd.framework.webui.beans.layout;

public class OALabeledFieldLayoutBean extends oracle.cabo.ui.beans.BaseWebBean implements oracle.apps.fnd.framework.webui.beans.OAWebBean
{
}
