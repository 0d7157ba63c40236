/*
 * Stand-in for the host suite's web-framework exception oracle.apps.fnd.framework.OAException: a
 * translatable message (application short name, message name, tokens) shown to the user with a
 * type. The suite reads the message text from its database; the stand-in's text is the message
 * name followed by its tokens.
 */
package oracle.apps.fnd.framework;

import oracle.apps.fnd.common.MessageToken;

public class OAException extends RuntimeException
{
  public static final byte ERROR = 0;
  public static final byte WARNING = 1;
  public static final byte CONFIRMATION = 3;

  public OAException(String message)
  {
    super(message);
  }

  public OAException(String appShortName, String messageName)
  {
    this(appShortName, messageName, null, ERROR, null);
  }

  public OAException(String appShortName, String messageName, MessageToken[] tokens)
  {
    this(appShortName, messageName, tokens, ERROR, null);
  }

  public OAException(String appShortName, String messageName, MessageToken[] tokens, byte messageType,
                     Exception[] details)
  {
    super(text(messageName, tokens));
  }

  /** The text of a message: its name, then NAME=value for each token. */
  public static String text(String messageName, MessageToken[] tokens)
  {
    StringBuffer sb = new StringBuffer(messageName);
    for (int i = 0; tokens != null && i < tokens.length; i++)
      sb.append(i == 0 ? " " : ", ").append(tokens[i].getName()).append('=').append(tokens[i].getValue());
    return sb.toString();
  }

  /** The exception as an OAException. */
  public static OAException wrapperException(Exception e)
  {
    return e instanceof OAException ? (OAException)e : new OAException(String.valueOf(e));
  }
}
