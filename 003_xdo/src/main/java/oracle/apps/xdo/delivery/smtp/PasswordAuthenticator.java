/*
 * Supplies a fixed user name and password to JavaMail whenever a session asks for authentication.
 * The only constructor overwrites both field initializers, so the values returned are always those
 * given at construction, null included.
 */
package oracle.apps.xdo.delivery.smtp;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

import oracle.apps.fnd.common.VersionInfo;

public class PasswordAuthenticator extends Authenticator {
  public static final String RCS_ID = 
    "$Header: PasswordAuthenticator.java 115.5 2005/05/14 01:14:30 asmith noship $";
                                                  
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.delivery.smtp");

  private String mUsername = "guest";
  private String mPassword = "welcome";

  public PasswordAuthenticator(String username, String password) {
    super();
    
    mPassword = password;
    mUsername = username;
  }
  
  protected PasswordAuthentication getPasswordAuthentication() {
    // A new PasswordAuthentication is built for each request.
    return new PasswordAuthentication(mUsername, mPassword);
  }
}
