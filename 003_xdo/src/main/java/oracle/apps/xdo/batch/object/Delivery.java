package oracle.apps.xdo.batch.object;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An object for <delivery> elements. 
 * This class stores the copy of information specified in <delivery> elements.
 * The <delivery> element is a sub-element of <template> within 
 * <bursting_file>.
 */
public class Delivery
{

  /** The RCS Id information */
  public static final String RCS_ID =
    "$Header: Delivery.java 115.6 2005/05/14 01:26:37 rroe noship $";

  /** The flag indicating whether RCS Id was recorded previously */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.object");

  /**
   * Shared connection settings for every channel object, all starting null. Ftp and Webdav
   * override the password accessors with their own field. For them, this mPassword is therefore
   * never read or written through getPassword or setPassword.
   */
  private String mUsername;
  private String mPassword;
  private String mProxy;
  private String mServerAlias;

  public String getPassword ()
  {
    return mPassword;
  }

  public void setPassword (String pw)
  {
    mPassword = pw;
  }

  public String getProxy ()
  {
    return mProxy;
  }

  public void setProxy (String proxy)
  {
    mProxy = proxy;
  }

  public String getUsername ()
  {
    return mUsername;
  }

  public void setUsername (String username)
  {
    mUsername = username;
  }

  /**
   * Sets the serverAlias
   * @param serverAlias The serverAlias
   */
  public void setServerAlias (String serverAlias)
  {
    mServerAlias = serverAlias;
  }

  /**
   * Returns the serverAlias.
   * @return The serverAlias value
   */
  public String getServerAlias ()
  {
    return mServerAlias;
  }

}
