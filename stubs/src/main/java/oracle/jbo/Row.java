/*
 * Stand-in for the host suite's business-components interface oracle.jbo.Row.
 */
package oracle.jbo;

public interface Row extends AttributeList
{
  /** New-row state in which a created row is neither validated nor posted. */
  byte STATUS_INITIALIZED = -1;

  void setAttribute(String name, Object value);

  void setNewRowState(byte state);

  void remove();
}
