/*
 * Stand-in for the host suite's business-components domain oracle.jbo.domain.Date: an Oracle DATE
 * value, handed on to the driver's oracle.sql.DATE.
 */
package oracle.jbo.domain;

import oracle.sql.DATE;

public class Date extends DATE
{
  public Date(java.sql.Timestamp value)
  {
    super(value);
  }
}
