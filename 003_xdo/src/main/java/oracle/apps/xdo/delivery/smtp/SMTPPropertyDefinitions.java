/*
 * Defines the property keys under which an SMTP delivery request stores its settings. The text
 * after the colon in each key string names the value type expected, for example PORT:Integer.
 * Extending CommonPropertyDefinitions adds those shared keys to these.
 */
package oracle.apps.xdo.delivery.smtp;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.CommonPropertyDefinitions;

public interface SMTPPropertyDefinitions extends CommonPropertyDefinitions
{
  public static final String RCS_ID =
    "$Header: SMTPPropertyDefinitions.java 115.10 2006/08/17 02:29:04 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.smtp");

    /**
     * Despite the :String suffix, recipient keys may hold a String[], and addRecipients accepts
     * both forms.
     */
    String SMTP_TO_RECIPIENTS = "SMTP_TO_RECIPIENTS:String";
    String SMTP_CC_RECIPIENTS = "SMTP_CC_RECIPIENTS:String";
    String SMTP_BCC_RECIPIENTS = "SMTP_BCC_RECIPIENTS:String";
    String SMTP_FROM = "SMTP_FROM:String";
    String SMTP_REPLY_TO = "SMTP_REPLY_TO:String";
    String SMTP_SUBJECT = "SMTP_SUBJECT:String";

    String SMTP_ATTACHMENT = "SMTP_ATTACHMENT:Attachment";

    String SMTP_CONTENT_FILENAME = "SMTP_CONTENT_FILENAME:String";
    String SMTP_CONTENT_TYPE = "SMTP_CONTENT_TYPE:String";
    String SMTP_CONTENT_DISPOSITION = "SMTP_CONTENT_DISPOSITION:String";

    /**
     * Connection keys carry no SMTP_ prefix in their string values.
     */
    String SMTP_HOST = "HOST:String";
    String SMTP_PORT = "PORT:Integer";
    String SMTP_USERNAME = "USERNAME:String";
    String SMTP_PASSWORD = "PASSWORD:String";

    /**
     * Read as a Boolean; when true the handler passes attMode -1 to the Attachment.
     */
    String SMTP_ATTACHMENT_FIRST = "SMTP_ATTACHMENT_FIRST:Boolean";

    String SMTP_CHARACTER_ENCODING = "SMTP_CHARACTER_ENCODING:String";
    String SMTP_CHARSET = "SMTP_CHARSET:String";
    String SMTP_ENCODING = "SMTP_ENCODING:String";

    /**
     * Passed as a Hashtable to addHtmlAttachment as directory mappings.
     */
    String SMTP_DIRECTORY_MAPPINGS = "SMTP_DIRECTORY_MAPPINGS:Hashtable";
    /**
     * Overrides the HTML base directory taken from a File document.
     */
    String SMTP_CURRENT_DIRECTORY = "SMTP_CURRENT_DIRECTORY:String";
  }
