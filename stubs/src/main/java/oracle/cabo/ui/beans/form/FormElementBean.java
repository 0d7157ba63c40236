/*
 * Stand-in for the host suite's web UI class oracle.cabo.ui.beans.form.FormElementBean: a form
 * field.
 */
package oracle.cabo.ui.beans.form;

import oracle.cabo.ui.beans.BaseWebBean;

public class FormElementBean extends BaseWebBean
{
  public void setReadOnly(boolean readOnly)
  {
    setAttributeValue("readOnly", Boolean.valueOf(readOnly));
  }

  public void setRequired(String required)
  {
    setAttributeValue("required", required);
  }

  public void setDisabled(boolean disabled)
  {
    setAttributeValue("disabled", Boolean.valueOf(disabled));
  }
}
