/*
 * Stand-in for the host suite's web UI class oracle.cabo.ui.beans.form.TextInputBean: a text
 * field.
 */
package oracle.cabo.ui.beans.form;

public class TextInputBean extends FormElementBean
{
}
