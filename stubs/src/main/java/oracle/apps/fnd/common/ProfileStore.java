/*
 * Stand-in for the host suite's profile option store oracle.apps.fnd.common.ProfileStore. The
 * suite reads profile option values from its database; on the stand-in no option is set.
 */
package oracle.apps.fnd.common;

public class ProfileStore
{
  public String getProfile(String name)
  {
    return null;
  }
}
