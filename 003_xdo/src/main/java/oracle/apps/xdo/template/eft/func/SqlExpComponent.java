package oracle.apps.xdo.template.eft.func;

/**
 * One component of a parsed SQL expression, as SqlExpression puts it on its
 * grammar stack in postfix order.
 *
 * The type is a token kind of SqlExpressionConstants for literals (18 NULL,
 * 23-26 numbers, 34 and 36 strings) or one of the codes below: 1000 function,
 * 2000 column, 3000 calculation, 4000 logic, 6000 generated variable,
 * 7000 raw XPath, 8000 column in aggregate scope.
 * The subtype marks columns the converter treats specially: 100 sequence,
 * 200 concatenation, 300 display condition, 500 sequence length,
 * 600 concatenation reference, 800 variable definition.
 */
public class SqlExpComponent
{
  protected String _component;
  protected int _kind;
  protected int _subType;

  /** set by SqlExpFunction.validateAggregateMode on an aggregate's first argument */
  protected boolean _startAggregation = false;
  protected String _aggregateColumn;
  protected boolean _dateType = false;
  protected boolean _dateInNumberType = false;
  protected String _predicate = "";

  public SqlExpComponent(String component, int type)
  {
    this(component, type, 0);
  }

  public SqlExpComponent(String component, int type, int subType)
  {
    _component = component;
    _kind = type;
    _subType = subType;
  }

  public String getComponent()
  {
    return _component;
  }

  public int getType()
  {
    return _kind;
  }

  public int getSubType()
  {
    return _subType;
  }

  public void setSubType(int subType)
  {
    _subType = subType;
  }

  /** true for the numeric literal kinds 23 to 26 */
  public boolean isNumber()
  {
    return _kind >= 23 && _kind <= 26;
  }

  public boolean isDateType()
  {
    return _dateType;
  }

  public void setDateType(boolean dateType)
  {
    _dateType = dateType;
  }

  /** marks a date value carried as milliseconds, as a date aggregate gives it */
  public void setDateInNumberType(boolean dateInNumber)
  {
    _dateInNumberType = dateInNumber;
  }

  public String getAggregateColumn()
  {
    return _aggregateColumn;
  }

  public void setAggregateColumn(String column)
  {
    _aggregateColumn = column;
  }

  /**
   * True on the first component of an aggregate function's argument: code
   * generation for the argument runs inside a for-each over
   * getAggregateColumn().
   */
  public boolean isStartAggregation()
  {
    return _startAggregation;
  }

  public String getPredicate()
  {
    return _predicate;
  }

  public void setPredicate(String predicate)
  {
    _predicate = predicate;
  }

  public String toString()
  {
    return "COMP(" + _kind + "," + getSubType() + "): " + _component;
  }
}
