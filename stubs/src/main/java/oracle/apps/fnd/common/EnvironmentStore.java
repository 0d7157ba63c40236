/*
 * Stand-in for the host suite's oracle.apps.fnd.common.EnvironmentStore: name/value pairs kept
 * in memory; a name never set falls back to the process environment (APPLTMP, XDO_TOP, TWO_TASK ...).
 */
package oracle.apps.fnd.common;

import java.util.Enumeration;
import java.util.Hashtable;

public class EnvironmentStore
{
  private final Hashtable mValues = new Hashtable();

  public String getEnv(String name)
  {
    String value = (String)mValues.get(name);
    return value != null ? value : System.getenv(name);
  }

  public void setEnv(String name, String value)
  {
    if (value == null)
      mValues.remove(name);
    else
      mValues.put(name, value);
  }

  public Enumeration getEnvNames()
  {
    return mValues.keys();
  }
}
