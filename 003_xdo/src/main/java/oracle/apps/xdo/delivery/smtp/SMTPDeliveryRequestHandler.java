/*
 * Sends one delivery request as an SMTP mail with JavaMail. submitRequest marks the request in
 * process and puts the body into an Attachment, which is either taken from the request or built
 * from its properties. It then opens a Session from the host, port and optional credentials, sets
 * sender, recipients, reply-to and subject with display names MIME-encoded through encodeAddress,
 * and sends over an smtp Transport. The result is written back to the request as a status and a
 * message. A partial send is only reported this way; every other failure is also rethrown as
 * DeliveryException.
 */
package oracle.apps.xdo.delivery.smtp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.StringUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;
import oracle.apps.xdo.delivery.DeliveryUtil;

/**
 * Implementing SMTPPropertyDefinitions lets the SMTP_* key constants be used here without
 * qualification.
 */
public class SMTPDeliveryRequestHandler implements DeliveryRequestHandler, SMTPPropertyDefinitions
{
    public static final String RCS_ID = "$Header: SMTPDeliveryRequestHandler.java 115.10 2006/08/17 02:25:11 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.smtp");

  /**
   * Update request status
   */
  public void updateRequestStatus() throws DeliveryException
  {
  }

  /**
   * Add Address objects to the recipients
   *
   * @param msg Message object
   * @param type type of recipients
   * @param addresses addresses
   * @param charset character set for recipients names.
   * @param encoder character encoding for recipients names.
   * @exception DeliveryException addresses are neither String nor String[]
   * @exception AddressException an address cannot be parsed
   * @exception MessagingException unable to add a recipient
   */
  private static void addRecipients(MimeMessage msg,
                                    Message.RecipientType type,
                                    Object addresses,
                                    String charset,
                                    String encoder)
  throws DeliveryException, AddressException, UnsupportedEncodingException, MessagingException
  {
    // An array is cast straight to String[], so any other array type throws ClassCastException,
    // which submitRequest's generic catch wraps in a DeliveryException. A null value would fail at
    // getClass; callers pass only non-null values.
    if (addresses.getClass().isArray())
    {
      String[] emails = (String[])addresses;
      for (int i = 0; i < emails.length; i++)
      {
        msg.addRecipient(type, new InternetAddress(encodeAddress(emails[i],
                                                                 charset,
                                                                 encoder)));
      }
    }
    else if (addresses instanceof String)
    {
      String addr = (String)addresses;
      // only one recipient
      if (addr.indexOf(',') == -1)
      {
        // A single address with no comma is encoded and parsed as a whole.
        msg
        .addRecipient(type,
                      new InternetAddress(encodeAddress((String)addresses,
                                                        charset,
                                                        encoder)));
      }
      else
      {
        // comma separated list of recipients
        addr = StringUtil.trim(addr, ' ');

        // One trailing comma is dropped, so "a@x, b@y," becomes "a@x, b@y". StringTokenizer also
        // skips empty tokens, so "a@x,,b@y" still yields two addresses.
        if (addr.endsWith(","))
        {
          addr = addr.substring(0, addr.length() - 1);
        }
        StringTokenizer st = new StringTokenizer(addr, ",");

        // countTokens is read before any nextToken call, so the array gets exactly one slot per
        // address.
        int len = st.countTokens();
        String[] addrArr = new String[len];
        for (int i = 0; i < len; i++)
        {
          addrArr[i] = StringUtil.trim(st.nextToken(), ' ');
        }

        // Recursing with the array sends each trimmed token through the array branch, where it is
        // encoded and added on its own.
        addRecipients(msg, type, addrArr, charset, encoder);
      }
    }
    else
    {
      // Reached for any non-array, non-String value, such as an Integer.
      throw new DeliveryException("Email address should be " +
      "either String or String[]");
    }
  }

  /**
   * Encodes the name part (before '<') of the given address using the
   * character set and encoding.
   *
   * If exception happens, this method just returns the simple addr
   * without any encoding.
   */
  private static String encodeAddress(String addr, String charset,
                                      String encoding)
  {
    try
    {
      // Only the text before the first '<' counts as the display name. "Jo Doe <jo@x>" encodes "Jo
      // Doe " and keeps "<jo@x>" as it is. MimeUtility.encodeText leaves pure-ASCII text
      // unchanged, so only non-ASCII names become encoded-words. An address without '<' is
      // returned untouched.
      int idx = addr.indexOf('<');
      if (idx != -1)
      {
        addr =
          MimeUtility.encodeText(addr.substring(0, idx), charset, encoding) +
          addr.substring(idx);
      }
    }
    catch (UnsupportedEncodingException uee)
    {
      // do nothing;
    }

    // If encodeText throws UnsupportedEncodingException for the given charset or encoding, the
    // address goes back unencoded and delivery goes on.
    return addr;
  }

  /**
   * Sends the delivery request as a mail through the SMTP server.
   *
   * Use the content of the request document as the content of the mail.
   *
   * @param request delivery request
   * @exception DeliveryException error delivering request
   */
  public void submitRequest(DeliveryRequest request) throws DeliveryException
  {
    // The cast is outside the try, so a request of another type escapes as ClassCastException and
    // its status is never changed.
    SMTPDeliveryRequest feRequest = (SMTPDeliveryRequest)request;

    OutputStream os = null;
    Session mailSession = null;
    Transport transport = null;

    DeliveryUtil.log(this, "submitRequest(): called", Logger.STATEMENT,
                     feRequest.getProperties());

    // mark the request as running
    feRequest.setStatus(DeliveryRequest.STATUS_CLIENT_IN_PROCESS);

    // now submit the message
    try
    {
      MimeMessage msg;
      Attachment mp;
      // An Attachment already stored in the request is reused, which keeps content added on an
      // earlier submission. Otherwise a new one is built from the request properties.
      if (feRequest.getProperty(SMTP_ATTACHMENT) != null)
      {
        mp = (Attachment)feRequest.getProperty(SMTP_ATTACHMENT);
      }
      else
      {
        mp = new Attachment(feRequest.getProperties());
      }

      // With a non-null document the main content still has to be added to the Attachment. With a
      // null document the Attachment is sent as it stands.
      if (feRequest.getDocument() != null)
      {
        DeliveryUtil.log(this,
                         "submitRequest(): This request has never been submitted before. ",
                         Logger.STATEMENT,
                         feRequest.getProperties());

        // body part for the content
        MimeBodyPart mainMBP = new MimeBodyPart();

        // -1 when the attachments should come first
        int attMode = 0;
        // attMode is -1 only when SMTP_ATTACHMENT_FIRST is present and true, and 0 otherwise. It
        // is passed unchanged to the Attachment add methods.
        if (feRequest.getProperty(SMTP_ATTACHMENT_FIRST) != null &&
            feRequest.getBooleanProperty(SMTP_ATTACHMENT_FIRST))
        {
          attMode = -1;
        }

        // The body bytes come from the CONTENT:InputStream property, not from getDocument(). The
        // document serves only for the null test above and for the HTML base directory.
        InputStream isContent = (InputStream)feRequest.getProperty("CONTENT:InputStream");

        // SMTP_CONTENT_TYPE must be set. The test below calls toLowerCase on it, so a null type
        // surfaces as a DeliveryException from the generic catch.
        Object o;
        //
        // depending on the content-type
        //   if HTML, call Attachment.addHtmlAttachment
        //   else, call Attachment.addAttachment
        if (feRequest.getStringProperty(SMTP_CONTENT_TYPE).toLowerCase()
            .startsWith("text/html"))
        {
          // For HTML, the base directory defaults to the parent of a File document, and
          // SMTP_CURRENT_DIRECTORY overrides it when present. For a non-File document without that
          // property, base stays null.
          o = feRequest.getDocument();
          String base = null;
          if (o instanceof File)
          {
            base = ((File)o).getParent();
          }
          if (feRequest.getStringProperty(SMTP_CURRENT_DIRECTORY) != null)
          {
            base = feRequest.getStringProperty(SMTP_CURRENT_DIRECTORY);
          }

          // The name passed is SMTP_CONTENT_FILENAME formatted by StringUtil.format with the
          // current Date. mainMBP is the body part, the directory mappings come from
          // SMTP_DIRECTORY_MAPPINGS, and the disposition is inline.
          mp
          .addHtmlAttachment(isContent,
                             StringUtil
                             .format(feRequest
                                     .getStringProperty(SMTP_CONTENT_FILENAME),
                                     new java.util.Date()),
                             feRequest.getStringProperty(SMTP_CONTENT_TYPE),
                             base,
                             mainMBP,
                             (Hashtable)feRequest
                             .getProperty(SMTP_DIRECTORY_MAPPINGS),
                             attMode,
                             "inline");
        }
        else if (feRequest.getStringProperty(SMTP_CONTENT_TYPE).toLowerCase()
                 .startsWith("text/plain"))
        {
          // Plain text is added with the same addAttachment call used for every non-HTML type
          // below.
          mp
          .addAttachment(StringUtil
                         .format(feRequest
                                 .getStringProperty(SMTP_CONTENT_FILENAME),
                                 new java.util.Date()),
                         feRequest.getStringProperty(SMTP_CONTENT_TYPE),
                         mainMBP,
                         isContent,
                         attMode,
                         "inline");
        }
        else
        {
          // Any other content type is added inline with the same formatted file name.
          mp
          .addAttachment(StringUtil
                         .format(feRequest
                                 .getStringProperty(SMTP_CONTENT_FILENAME),
                                 new java.util.Date()),
                         feRequest.getStringProperty(SMTP_CONTENT_TYPE),
                         mainMBP,
                         isContent,
                         attMode,
                         "inline");
        }
      }
      else
      {
        DeliveryUtil.log(this,
                         "submitRequest(): This request has been submitted at least once before. ",
                         Logger.STATEMENT,
                         feRequest.getProperties());
      }

      //
      // get mail session
      //

      Properties props = new Properties();
      PasswordAuthenticator pa = null;

      // Properties is a Hashtable, so a missing SMTP_HOST (a null value) throws
      // NullPointerException here and ends as a client error.
      props.put("mail.host", feRequest.getProperty(SMTP_HOST));
      props.put("mail.smtp.host", feRequest.getProperty(SMTP_HOST));
      // Authentication needs both user name and password. With only one of them present, the
      // session and the connect below are unauthenticated.
      if ((feRequest.getProperty(SMTP_USERNAME) != null) &&
          (feRequest.getProperty(SMTP_PASSWORD) != null))
      {
        props.put("mail.smtp.auth","true");
        pa =
          new PasswordAuthenticator(feRequest.getStringProperty(SMTP_USERNAME),
                                    feRequest.getStringProperty(SMTP_PASSWORD));
        // The log line shows the user name but masks the password.
        DeliveryUtil.log(this,
                         "submitRequest(): Use SMTP authentication with " +
                         feRequest.getStringProperty(SMTP_USERNAME) +
                         "/*******",
                         Logger.STATEMENT,
                         feRequest.getProperties());
      }

      // 25 is used only by the authenticated connect. mail.smtp.port is set only when SMTP_PORT is
      // present, and connect() otherwise uses JavaMail's default SMTP port.
      int port = 25;
      if (feRequest.getProperty(SMTP_PORT) != null)
      {
        port = feRequest.getIntegerProperty(SMTP_PORT);
        props.put("mail.smtp.port", String.valueOf(port));
      }

      // Session.getInstance builds a new session for each call rather than the shared default
      // session.
      mailSession = Session.getInstance(props, pa);

      //
      // Fill up required, otional Headers
      //
      msg = new MimeMessage(mailSession);
      // setContent with one argument takes a Multipart, so mp carries the body and any attachments
      // as parts.
      msg.setContent(mp);

      String charset = null;
      String encoder = null;

      // Charset order is SMTP_CHARSET if DeliveryUtil.isEncodingAvailable accepts it, then
      // SMTP_CHARACTER_ENCODING if accepted, then UTF-8. For example, an unknown SMTP_CHARSET with
      // SMTP_CHARACTER_ENCODING "ISO-8859-1" gives ISO-8859-1.
      if ((feRequest.getProperty(SMTP_CHARSET) != null)
       && (DeliveryUtil.isEncodingAvailable(feRequest.getStringProperty(SMTP_CHARSET)) == true))
      {
          charset = feRequest.getStringProperty(SMTP_CHARSET);
      }
      else if ((feRequest.getProperty(SMTP_CHARACTER_ENCODING) != null)
            && (DeliveryUtil.isEncodingAvailable(feRequest.getStringProperty(SMTP_CHARACTER_ENCODING)) == true))
      {
          charset = feRequest.getStringProperty(SMTP_CHARACTER_ENCODING);
      }
      else
      {
        charset = "UTF-8";
      }

      DeliveryUtil.log(this,
                       "submitRequest(): Character set for MIME headers : "+charset,
                         Logger.STATEMENT,
                         feRequest.getProperties());

      // encoder is the RFC 2047 encoding passed to MimeUtility.encodeText. It defaults to "B"
      // (base64); "Q" selects quoted-printable.
      if (feRequest.getProperty(SMTP_ENCODING) != null)
      {
        encoder = feRequest.getStringProperty(SMTP_ENCODING);
      }
      else
      {
        encoder = "B";
      }

      DeliveryUtil.log(this,
                       "submitRequest(): Character encoding for MIME headers : "+encoder,
                         Logger.STATEMENT,
                         feRequest.getProperties());

      // SMTP_FROM is cast to String, so only one sender is possible. Its display name before '<'
      // is encoded like recipient names.
      msg.setFrom(new InternetAddress(encodeAddress((String)feRequest.getProperty(SMTP_FROM),
                            charset, encoder)));

      // to:
      if (feRequest.getProperty(SMTP_TO_RECIPIENTS) != null)
      {
        // Each recipient list is optional. TO, CC and BCC each accept a String, a comma-separated
        // String or a String[].
        addRecipients(msg, Message.RecipientType.TO,
                      feRequest.getProperty(SMTP_TO_RECIPIENTS),
                      charset, encoder);
      }

      // cc
      if (feRequest.getProperty(SMTP_CC_RECIPIENTS) != null)
      {
        addRecipients(msg, Message.RecipientType.CC,
                      feRequest.getProperty(SMTP_CC_RECIPIENTS),
                      charset, encoder);
      }

      // bcc
      if (feRequest.getProperty(SMTP_BCC_RECIPIENTS) != null)
      {
        addRecipients(msg, Message.RecipientType.BCC,
                      feRequest.getProperty(SMTP_BCC_RECIPIENTS),
                      charset, encoder);
      }

      if (feRequest.getProperty(SMTP_REPLY_TO) != null)
      {
        Address[] replyTo = null;
        String[] replyToStr = null;
        // Reply-To takes a String[] or a single String. Unlike recipients, a single String is not
        // split on commas here; InternetAddress parses it whole.
        if (feRequest.getProperty(SMTP_REPLY_TO).getClass().isArray())
        {
          replyToStr = (String[])feRequest.getProperty(SMTP_REPLY_TO);
          replyTo = new InternetAddress[replyToStr.length];
        }
        else
        {
          replyToStr = new String[1];
          replyToStr[0] = feRequest.getStringProperty(SMTP_REPLY_TO);
          replyTo = new InternetAddress[1];
        }
        for (int i = 0; i < replyToStr.length; i++)
        {
          replyTo[i] =
            new InternetAddress(encodeAddress(replyToStr[i], charset, encoder));
        }
        msg.setReplyTo(replyTo);
      }

      // Passing the charset makes setSubject encode non-ASCII subject text.
      msg.setSubject(feRequest.getStringProperty(SMTP_SUBJECT), charset);

      // send message
      transport = mailSession.getTransport("smtp");
      // The authenticated connect passes host and port explicitly. Otherwise connect() reads host
      // and port from the session properties.
      if ((feRequest.getProperty(SMTP_USERNAME) != null) &&
          (feRequest.getProperty(SMTP_PASSWORD) != null))
      {
        transport.connect(feRequest.getStringProperty(SMTP_HOST),
                          port,
                          feRequest.getStringProperty(SMTP_USERNAME),
                          feRequest.getStringProperty(SMTP_PASSWORD));
      }
      else
      {
        transport.connect();
      }

      // saveChanges updates headers such as Message-ID and the MIME content types. sendMessage
      // does not do this itself, so it must run first.
      msg.saveChanges();

      // getAllRecipients joins the TO, CC and BCC lists into one envelope list.
      transport.sendMessage(msg, msg.getAllRecipients());
      transport.close();

      // This status is set only after sendMessage returns without an exception.
      feRequest.setStatus(DeliveryRequest.STATUS_SUCCESSFUL);
      feRequest.setStatusMessage("Message has been successfully sent to all addresses.");

      DeliveryUtil.log(this,
                       "submitRequest(): exiting",
                       Logger.STATEMENT,
                       feRequest.getProperties());
    }
    catch (SendFailedException e)
    {
      // A SendFailedException means some addresses were rejected. The report lists the invalid,
      // valid-unsent and valid-sent groups, each on its own line, for example "Message has been
      // sent for following addresses: a@x ". The exception is not rethrown, so the caller learns
      // of it only from the status and message.
      StringBuffer sb = new StringBuffer();

      if (e.getInvalidAddresses() != null)
      {
        sb.append("Message has not been sent for following invalid addresses: ");

        Address[] invalidAddrs = e.getInvalidAddresses();
        for (int i = 0; i < invalidAddrs.length; i++)
        {
          sb.append(invalidAddrs[i].toString()).append(" ");
        }
        sb.append("\n");
      }
      if (e.getValidUnsentAddresses() != null)
      {
        feRequest.setStatus(DeliveryRequest.STATUS_FAILED_SERVER_ERROR);
        sb.append("Message has not been sent for following addresses by some reason: ");

        Address[] validUnsentAddrs = e.getValidUnsentAddresses();
        for (int i = 0; i < validUnsentAddrs.length; i++)
        {
          sb.append(validUnsentAddrs[i].toString()).append(" ");
        }
        sb.append("\n");
      }
      if (e.getValidSentAddresses() != null)
      {
        sb.append("Message has been sent for following addresses: ");

        Address[] validSentAddrs = e.getValidSentAddresses();
        for (int i = 0; i < validSentAddrs.length; i++)
        {
          sb.append(validSentAddrs[i].toString()).append(" ");
        }
        sb.append("\n");
      }
      // log the collected address report
      DeliveryUtil.log(this,
                       sb.toString(),
                       Logger.STATEMENT,
                       feRequest.getProperties());
      // The status ends as FAILED_SERVER_ERROR whichever address groups were present.
      feRequest.setStatus(DeliveryRequest.STATUS_FAILED_SERVER_ERROR);
      feRequest.setStatusMessage(sb.toString());
    }
    catch (MessagingException me)
    {
      // SendFailedException is a MessagingException, so it must be caught before this clause.
      // AddressException from address parsing also lands here as a client error.
      feRequest.setStatus(DeliveryRequest.STATUS_FAILED_CLIENT_ERROR);
      feRequest.setStatusMessage("Failed : Internal error : " +
                                 me.getMessage());
      throw new DeliveryException(me);
    }
    catch (IOException ioe)
    {
      feRequest.setStatus(DeliveryRequest.STATUS_FAILED_CLIENT_ERROR);
      feRequest.setStatusMessage("Failed : Internal error : " +
                                 ioe.getMessage());
      throw new DeliveryException(ioe);
    }
    catch (Exception e)
    {
      // Catches runtime exceptions such as ClassCastException and NullPointerException, so the
      // request status still records the failure.
      feRequest.setStatus(DeliveryRequest.STATUS_FAILED_CLIENT_ERROR);
      feRequest.setStatusMessage("Failed : Internal error : " +
                                 e.getMessage());
      throw new DeliveryException(e);
    }
    finally
    {
      try
      {
        // transport is null if the failure came before getTransport. Close errors are ignored so
        // that the status and the exception already set are kept.
        if (transport != null)
        {
          transport.close();
        }
      }
      catch (Exception e)
      {
        //ignore
      }

      try
      {
        os.close();
      }
      catch (Exception e)
      {
        //ignore
      }
      finally
      {
        os = null;
      }
    }
  }

  /**
   * Nothing to update, because submitRequest sets the final status before it returns.
   */
  public void updateRequestStatus(DeliveryRequest request) throws DeliveryException
  {
    // nothing to do
  }
}
