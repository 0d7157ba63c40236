package oracle.apps.xdo.batch.object;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An object for <authentication /> elements.
 * This class stores the copy of information specified in <authentication>
 * elements.
 * The <authentication> element is a sub-element of various elements.
 */
public class Auth
{

  /** The RCS Id information */
  public static final String RCS_ID =
    "$Header: Auth.java 115.5 2005/05/14 01:26:32 rroe noship $";

  /** The flag indicating whether RCS Id was recorded previously */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.object");

  /**
   * Both fields start as empty strings, so the getters return "" rather than null until set. The
   * setters store whatever they are given, null included.
   */
  private String mUN = "";
  private String mPW = "";

  public Auth()
  {
  }

  /**
   * Sets the user name.
   */
  public void setUsername (String uname)
  {
    mUN = uname;
  }


  /**
   * Gets the user name.
   */
  public String getUsername ()
  {
    return mUN;
  }

  /**
   * Sets the password.
   */
  public void setPassword (String pw)
  {
    mPW = pw;
  }


  /**
   * Gets the password.
   */
  public String getPassword ()
  {
    return mPW;
  }

}
