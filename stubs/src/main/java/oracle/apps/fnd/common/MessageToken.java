/*
 * Stand-in for the host suite's oracle.apps.fnd.common.MessageToken: one name/value pair that
 * fills a &NAME placeholder of a translatable message.
 */
package oracle.apps.fnd.common;

public class MessageToken
{
  private final String mName;
  private final String mValue;

  public MessageToken(String name, String value)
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
