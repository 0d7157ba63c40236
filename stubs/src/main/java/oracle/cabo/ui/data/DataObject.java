/*
 * Stand-in for the host suite's web UI interface oracle.cabo.ui.data.DataObject: values selected
 * by key.
 */
package oracle.cabo.ui.data;

public interface DataObject
{
  Object selectValue(Object context, Object key);
}
