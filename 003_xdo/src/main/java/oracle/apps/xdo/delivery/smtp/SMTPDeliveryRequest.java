/*
 * Describes an SMTP delivery request. It names the mandatory and optional property keys it
 * reports, and fills defaults so that two of the mandatory keys are set from the start.
 * setDocument stores the body through the base class, supplies a content type and file name only
 * when the caller hasn't, and marks the body inline.
 */
package oracle.apps.xdo.delivery.smtp;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.AbstractDeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryException;

public class SMTPDeliveryRequest extends AbstractDeliveryRequest 
                                 implements SMTPPropertyDefinitions {
  public static final String RCS_ID = 
    "$Header: SMTPDeliveryRequest.java 115.10 2006/08/17 02:28:03 jdoe noship $";
                                                  
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.delivery.smtp");

  /**
   * SMTP_CHARSET and SMTP_ENCODING are mandatory but are filled by the constructor, so callers
   * only need to set them to override the defaults.
   */
  private static final String[] MANDATORY_PROPS = { "SMTP_TO_RECIPIENTS:String",
                                                    "SMTP_FROM:String",
                                                    "SMTP_SUBJECT:String",
                                                    "SMTP_CONTENT_FILENAME:String",
                                                    "SMTP_CONTENT_TYPE:String",
                                                    "HOST:String",
                                                    "SMTP_CHARSET:String",
                                                    "SMTP_ENCODING:String" };
                                                    
  private static final String[] OPTIONAL_PROPS = { "SMTP_CC_RECIPIENTS:String",
                                                   "SMTP_BCC_RECIPIENTS:String",
                                                   "SMTP_REPLY_TO:String",
                                                   "SMTP_ATTACHMENT:Attachment",
                                                   "PORT:Integer",
                                                   "USERNAME:String",
                                                   "PASSWORD:String",
                                                   "PORT:Integer",
                                                   "SMTP_ATTACHMENT_FIRST:Boolean"};
  
  public SMTPDeliveryRequest() {
    super();
    
    // Attachments don't come first by default. The B encoding and UTF-8 charset match the
    // fallbacks Attachment uses when no properties are given.
    addProperty("SMTP_ATTACHMENT_FIRST:Boolean", new Boolean(false));
    addProperty("SMTP_ENCODING:String", "B");
    addProperty("SMTP_CHARSET:String", "UTF-8");
  }
  
  public String[] getMandatoryProperties() {
    return MANDATORY_PROPS;
  }
  
  public String[] getOptionalProperties() {
    return OPTIONAL_PROPS;
  }
  
  protected Object getDocument() {
    return super.getDocument();
  }
  
  public void setDocument(String content, String charEnc)
    throws DeliveryException {
    super.setDocument(content,charEnc);
    // Example: charEnc UTF-8 with no content type set gives text/plain;charset=UTF-8.
    if (getProperty("SMTP_CONTENT_TYPE:String") == null) {
      addProperty("SMTP_CONTENT_TYPE:String", "text/plain;charset=" + charEnc);
    }
      
    if (getProperty("SMTP_CONTENT_FILENAME:String") == null) {
      addProperty("SMTP_CONTENT_FILENAME:String", "body.txt");
    }
    // Unlike the type and the name, the disposition is set on every call.
    addProperty("SMTP_CONTENT_DISPOSITION:String", "inline");
  }
}
