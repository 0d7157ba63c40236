/*
 * Stand-in for the host suite's oracle.apps.fnd.util.NameValueType: one named parameter value.
 */
package oracle.apps.fnd.util;

public class NameValueType
{
  private final String mName;
  private final String mValue;

  public NameValueType(String name, String value)
  {
    mName = name;
    mValue = value;
  }

  public String getName()
  {
    return mName;
  }

  public String getValue()
  {
    return mValue;
  }
}
