/*
 * Stand-in for the host suite's web UI class oracle.cabo.ui.beans.form.RadioGroupBean: a field
 * with one choice out of several.
 */
package oracle.cabo.ui.beans.form;

public class RadioGroupBean extends FormElementBean
{
}
