/*
 * Stand-in for the host suite's user preference store (Context.getPreferenceStore()). The suite
 * reads preferences from its database; on the stand-in the user has none.
 */
package oracle.apps.fnd.common;

import java.util.Enumeration;
import java.util.Collections;

public class PreferenceStore
{
  public String getPreference(String name)
  {
    return null;
  }

  public Enumeration getPreferenceNames()
  {
    return Collections.emptyEnumeration();
  }
}
