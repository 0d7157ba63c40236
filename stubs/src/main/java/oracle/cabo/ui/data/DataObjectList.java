/*
 * Stand-in for the host suite's web UI interface oracle.cabo.ui.data.DataObjectList: a list of
 * data objects.
 */
package oracle.cabo.ui.data;

public interface DataObjectList
{
  DataObject getItem(int index);
}
