package oracle.apps.xdo.batch.object;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An object for <email> elements.
 * This class stores the copy of information specified in <email> elements.
 * The <email> element is a sub-element of <delivery> within <template>.
 */
public class Email extends Delivery
{

  /** The RCS Id information */
  public static final String RCS_ID =
    "$Header: Email.java 115.5 2005/05/14 01:26:42 rroe noship $";

  /** The flag indicating whether RCS Id was recorded previously */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.object");

  /**
   * All fields start null. The port is kept as the given string and is never parsed or checked
   * here. Message inherits these fields and copies them into its clones through the accessors.
   */
  private String mServer;
  private String mPort;
  private String mFrom;
  private String mReplyTo;

  public Email()
  {
  }

  /**
   * Gets the mail server's IP address.
   * @return The server's IP address.
   */
  public String getServer()
  {
    return mServer;
  } // Email.getServer()


  /**
   * Sets the mail server's IP address.
   * @param server The server's IP address.
   */
  public void setServer(String server)
  {
    mServer = server;
  } // Email.setServer(String)


  /**
   * Gets the mail server's port number.
   * @return The port number.
   */
  public String getPort()
  {
    return mPort;
  } // Email.getPort()


  /**
   * Sets the mail server's port number.
   * @param port The port number.
   */
  public void setPort(String port)
  {
    mPort = port;
  } // Email.setPort(String)


  /**
   * Gets from address.
   * @return The from address.
   */
  public String getFrom()
  {
    return mFrom;
  } // Email.getFrom()


  /**
   * Sets from address.
   * @param from The from address.
   */
  public void setFrom(String from)
  {
    mFrom = from;
  } // Email.setFrom(String)


  /**
   * Gets reply-to address.
   * @return The reply-to address.
   */
  public String getReplyTo()
  {
    return mReplyTo;
  } // Email.getReplyTo()


  /**
   * Sets reply-to address.
   * @param replyTo The reply-to address.
   */
  public void setReplyTo(String replyTo)
  {
    mReplyTo = replyTo;
  } // Email.setReplyTo(String)

} // Email
