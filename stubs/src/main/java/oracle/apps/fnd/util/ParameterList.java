/*
 * Stand-in for the host suite's oracle.apps.fnd.util.ParameterList: the parameters of a concurrent
 * request, read once in order.
 */
package oracle.apps.fnd.util;

public class ParameterList
{
  private final NameValueType[] mParameters;
  private int mNext;

  public ParameterList(NameValueType[] parameters)
  {
    mParameters = parameters;
  }

  public boolean hasMoreElements()
  {
    return mNext < mParameters.length;
  }

  public NameValueType nextParameter()
  {
    return mParameters[mNext++];
  }

  /** All parameters as name=value, comma separated. */
  public String getString()
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < mParameters.length; i++)
      sb.append(i == 0 ? "" : ", ").append(mParameters[i].getName()).append('=').append(mParameters[i].getValue());
    return sb.toString();
  }
}
