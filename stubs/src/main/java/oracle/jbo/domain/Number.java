/*
 * Stand-in for the host suite's business-components domain oracle.jbo.domain.Number: an Oracle
 * NUMBER value, handed on to the driver's oracle.sql.NUMBER.
 */
package oracle.jbo.domain;

import java.sql.SQLException;

import oracle.sql.NUMBER;

public class Number extends NUMBER
{
  public Number(int value)
  {
    super(value);
  }

  public Number(long value)
  {
    super(value);
  }

  public int intValue()
  {
    try
    {
      return super.intValue();
    }
    catch (SQLException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public long longValue()
  {
    try
    {
      return super.longValue();
    }
    catch (SQLException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public String toString()
  {
    return stringValue();
  }
}
