/*
 * Stand-in for the host suite's oracle.apps.fnd.util.OracleTimezone: the user's timezone, a profile
 * option of the suite. On the stand-in no profile option is set, so the user has none.
 */
package oracle.apps.fnd.util;

import oracle.apps.fnd.common.AppsContext;

public class OracleTimezone
{
  public OracleTimezone(AppsContext context)
  {
  }

  public String getUserTimezoneCode()
  {
    return null;
  }
}
