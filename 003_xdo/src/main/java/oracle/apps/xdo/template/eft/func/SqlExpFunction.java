package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

/**
 * SQL expression function call (type 1000). The component is the function
 * name in upper case; the count is the number of arguments, which stand
 * before the function on the grammar stack.
 */
public class SqlExpFunction extends SqlExpComponent
{
  protected int _count;
  protected boolean _aggregateMode = false;

  public SqlExpFunction(String name, int argCount)
  {
    super(name.toUpperCase(), 1000);
    _count = argCount;
  }

  public int getCount()
  {
    return _count;
  }

  /**
   * True when this aggregate function sums, counts or compares over the data
   * rows its argument refers to (see validateAggregateMode).
   */
  public boolean isAggregateMode()
  {
    return _aggregateMode;
  }

  /**
   * Decides the aggregate mode of this function, which stands at index idx
   * of the postfix grammar stack. A one-argument aggregate whose argument
   * reads a data column runs over every record holding that column: the
   * first component of the argument is flagged as the start of the
   * aggregation and carries the path of those records (".//COLUMN/.."); a
   * column there becomes an aggregate-scope column (8000).
   */
  public void validateAggregateMode(Vector grammerStack, int idx)
  {
    _aggregateMode = false;
    if (_count != 1)
      return;

    // walk back over the argument: each component gives one value and takes its inputs
    int need = 1;
    int start = idx;
    while (need > 0 && start > 0)
    {
      start--;
      need += inputCount((SqlExpComponent)grammerStack.elementAt(start)) - 1;
    }
    if (need > 0)
      return;

    for (int i = start; i < idx; i++)
    {
      SqlExpComponent c = (SqlExpComponent)grammerStack.elementAt(i);
      if ((c.getType() == 2000 || c.getType() == 8000) &&
          XSLFunction._FUNCTIONS_WITHOUT_PARAMETERS.indexOf(c.getComponent().toUpperCase()) < 0)
      {
        SqlExpComponent first = (SqlExpComponent)grammerStack.elementAt(start);
        first._startAggregation = true;
        // a column starting the aggregation is read in the aggregation scope
        if (first.getType() == 2000)
          first._kind = 8000;
        first.setAggregateColumn(XSLFunction.createColumnName(c.getComponent(), true) + "/..");
        // inside those records only the path's last step applies
        c._component = c._component.substring(c._component.lastIndexOf('/') + 1);
        _aggregateMode = true;
        return;
      }
    }
  }

  /** number of values a component takes from the calculation stack */
  protected static int inputCount(SqlExpComponent c)
  {
    if (c instanceof SqlExpFunction)
      return ((SqlExpFunction)c).getCount();
    if (c instanceof SqlExpCalculation)
      return c.getSubType() == SqlExpCalculation.TYPE_UNARY_MINUS ? 1 : 2;
    if (c instanceof SqlExpLogic)
    {
      int t = c.getSubType();
      return (t == SqlExpLogic.TYPE_NOT || t == SqlExpLogic.TYPE_NULL ||
              t == SqlExpLogic.TYPE_NNUL) ? 1 : 2;
    }
    return 0;
  }

  public String toString()
  {
    return "FUNC(" + _count + "): " + _component;
  }
}
