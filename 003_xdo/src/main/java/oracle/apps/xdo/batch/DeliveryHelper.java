package oracle.apps.xdo.batch;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.batch.object.Delivery;
import oracle.apps.xdo.batch.object.Fax;
import oracle.apps.xdo.batch.object.Ftp;
import oracle.apps.xdo.batch.object.Message;
import oracle.apps.xdo.batch.object.Print;
import oracle.apps.xdo.batch.object.Webdav;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.delivery.DeliveryManager;
import oracle.apps.xdo.delivery.DeliveryPropertyDefinitions;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryTypeDefinitions;
import oracle.apps.xdo.delivery.PropertyHandler;
import oracle.apps.xdo.delivery.UndefinedRequestTypeException;
import oracle.apps.xdo.delivery.ipp.IPPDeliveryHelper;
import oracle.apps.xdo.delivery.smtp.Attachment;
import oracle.apps.xdo.delivery.smtp.SMTPPropertyDefinitions;

/**
 * DeliveryHelper plays a role to build delivery requests and submit them. It
 * is responsible for submitting delivery requests and getting the delivery
 * status.
 */
public class DeliveryHelper implements BatchConstants,
                                       DeliveryTypeDefinitions,
                                       DeliveryPropertyDefinitions,
                                       SMTPPropertyDefinitions
{
  public static final String RCS_ID =
    "$Header: DeliveryHelper.java 115.10 2006/08/17 01:14:52 xdodev noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");

  private DeliveryManager mDeliveryMgr;
  private Vector mRequestBank;
  private BatchUtil mBatchUtil;
  private String mTmpDir;

  /**
   * Constructor. It creates a vector to store requests. It also creates
   * delivery manager for creatting delivery request.
   */
  private DeliveryHelper()
  {
    // Any failure creating these is only logged, never rethrown, so the fields may stay null.
    // submitRequests checks the bank for null.
    try
    {
      mDeliveryMgr = new DeliveryManager();
      mRequestBank = new Vector(5);
      mBatchUtil = new BatchUtil();
    }
    catch(Exception e)
    {
      Logger.log(e);
    }
  }

  /**
   * Constructor with temporary direcroty name.
   * @param tmpDir is a temporary directory name.
   */
  public DeliveryHelper(String tmpDir)
  {
    this();
    mTmpDir = tmpDir;
  }

  /**
   * This sets the delivery config xml file name to the DeliveryManager.
   * @param configFile is the delivery config file name.
   */
  public void setDeliveryConfig(String configFile)
  {
    // The call is static, so it does not go through this helper's own manager.
    DeliveryManager.reloadConfig(configFile);
  }

  /**
   * This method creates a delivery request for smtp. When neither the mail
   * server nor the server alias is defined, the default server name of the
   * delivery manager is used.
   * @param delivery Message
   * @return DeliveryRequest
   */
  private DeliveryRequest getEmailDeliveryRequest(Message delivery)
  {
    // Any exception below is logged and whatever was built so far is returned. That is null if
    // createRequest failed; otherwise it is a request missing the properties after the failing
    // step.
    DeliveryRequest request = null;

    try
    {
      String tmpValue;
      // A mail server takes precedence over the alias. The manager's default server name is used
      // only when both are null or empty.
      String mailServer = delivery.getServer();

      // Get the delivery type : Email
      request = mDeliveryMgr.createRequest("smtp_email");

      // Set property which other kinds of ports do not have.
      if(mailServer != null && !"".equals(mailServer))
        request.addProperty("HOST:String", mailServer);
      else
      {
        tmpValue = delivery.getServerAlias();

        if(tmpValue != null && !"".equals(tmpValue))
          request.addProperty("SERVER_NAME:String", tmpValue);
        else
          request.addProperty("SERVER_NAME:String", mDeliveryMgr.getDefaultServerName("smtp_email"));
      }

      tmpValue = delivery.getPort();

      // A non-numeric port is logged at level 5 and skipped. The request is still built and
      // returned without a port.
      if(tmpValue != null)
      {
        if (!"".equals(tmpValue))
        {
          try
          {
            request.addProperty("PORT:Integer", new Integer(tmpValue));
          }
          catch(NumberFormatException ne)
          {
            Logger.log("The port must be number. The email may not be delivered because of incorrect port setting.", Logger.ERROR);
            Logger.log(this, ne);
          }
        }
      }

      // Set username/password
      if((tmpValue = delivery.getUsername()) != null)
      {
        request.addProperty("USERNAME:String", tmpValue);
      }
      if((tmpValue = delivery.getPassword()) != null)
      {
        request.addProperty("PASSWORD:String", tmpValue);
      }

      // Set To
      if((tmpValue = delivery.getTo()) != null)
      {
        // Unlike username, password and From, the recipient lists skip empty strings as well as
        // null.
        if(!"".equals(tmpValue))
          request.addProperty("SMTP_TO_RECIPIENTS:String", tmpValue);
      }

      // Set Cc
      if((tmpValue = delivery.getCc()) != null)
      {
        if(!"".equals(tmpValue))
          request.addProperty("SMTP_CC_RECIPIENTS:String", tmpValue);
      }

      // Set Bcc
      if((tmpValue = delivery.getBcc()) != null)
      {
        if(!"".equals(tmpValue))
          request.addProperty("SMTP_BCC_RECIPIENTS:String", tmpValue);
      }

      // Set From
      if((tmpValue = delivery.getFrom()) != null)
      {
        request.addProperty("SMTP_FROM:String", tmpValue);
      }

      // Set Reply-To
      if((tmpValue = delivery.getReplyTo()) != null && !"".equals(tmpValue))
        request.addProperty(SMTP_REPLY_TO, tmpValue);

      // Set subject
      if((tmpValue = delivery.getSubject()) != null)
      {
        request.addProperty("SMTP_SUBJECT:String", tmpValue);
      }
      else
      {
        // A null subject becomes an empty one, so the subject property is always present.
        request.addProperty("SMTP_SUBJECT:String", "");
      }

      // Set Attachments
      if(delivery.getAttachment())
      {
        // Add attached files
        Attachment attachment = new Attachment();
        // Keys are attachment file paths and values are their document types. "html" is handled
        // separately, and any other type goes through BatchUtil to a MIME type.
        Properties ap = delivery.getAttachedDocs();
        Enumeration e = ap.propertyNames();
        FileInputStream is = null;

        String path = null;
        String type = null;
        String name = null;

        // A missing file is logged and skipped; the remaining attachments are still added.
        while(e.hasMoreElements())
        {
          path = (String)e.nextElement();
          type = ap.getProperty(path);

          // The attachment is named by the file name returned for the path, not by the full path.
          name = mBatchUtil.getFileNameOnly(path);

          // Check whether the file is HTML file with images
          try
          {
            // HTML files go through addHtmlAttachment so their images can go with them. When an
            // image URI is given, the image directory is passed along too.
            if("html".equals(type))
            {
              String uri = delivery.getHTMLImageURI();

              if(uri != null)
                attachment.addHtmlAttachment(path, uri, delivery.getHTMLImageDir());
              else
                attachment.addHtmlAttachment(path);
            }
            else
            {
              is = new FileInputStream(path);
              attachment.addAttachment(name, mBatchUtil.getMimeType(type), is);
              is.close();
            }
          }
          catch(FileNotFoundException fe){Logger.log(this, fe);}
        }

        request.addProperty("SMTP_ATTACHMENT:Attachment", attachment);
      }

      // Set message body
      String tmpBody = delivery.getMessageBody();

      // A null body becomes a single space, so setDocument always receives a non-empty stream.
      if(tmpBody == null)
        tmpBody = " ";

      // The declared charset must match the encoding used for the body bytes below.
      request.addProperty("SMTP_CONTENT_TYPE:String","text/plain;charset=UTF-8");
      request.addProperty("SMTP_CONTENT_FILENAME:String","messageBody.txt");

      try
      {
        request.setDocument(new ByteArrayInputStream(tmpBody.getBytes("UTF-8")));
      }
      catch (UnsupportedEncodingException e)
      {
        // Every Java platform must support UTF-8, so this fallback to the default encoding is not
        // reached in practice.
        request.setDocument(new ByteArrayInputStream(tmpBody.getBytes()));
      }

      // Set output directory
      request.addProperty("TEMP_DIR:String", mTmpDir);

      // Set buffering mode
      request.addProperty("BUFFERING_MODE:Boolean", "true");
    }
    catch(UndefinedRequestTypeException ue){Logger.log(this, ue);}
    catch(Exception e){Logger.log(this, e);}
    finally{}

    return request;
  }

  /**
   * This method creates a delivery request for FAX.
   * @param delivery Fax
   * @return DeliveryRequest
   */
  private DeliveryRequest getFaxDeliveryRequest(Fax delivery)
  {
    DeliveryRequest request = null;

    try
    {
      // Get the delivery type : IPP FAX
      request = mDeliveryMgr.createRequest("ipp_fax");

      // Print log message
      Logger.log("status message:"+request.getStatusMessage(), Logger.STATEMENT);

      // Only a null server falls back to the alias here; an empty string is still set as the URI.
      // With neither set, no default server name is used.
      if(delivery.getServer() != null)
        request.addProperty("URI:String", delivery.getServer());
      else
      {
        String serverName = delivery.getServerAlias();
        if(serverName != null && !"".equals(serverName))
        {
          request.addProperty("SERVER_NAME:String", serverName);
        }
      }

      // Set document
      request.setDocument(delivery.getDocumentName());

      // Set document type
      request.addProperty("IPP_DOCUMENT_FORMAT:String", mBatchUtil.getMimeType(delivery.getDocumentType()));

      // Set fax number as job name
      request.addProperty("IPP_JOB_NAME:String", delivery.getNumber());

      // Set username/password
      String tmpValue;
      // AUTHTYPE basic is set only when a username is present. A password without a username is
      // ignored.
      if((tmpValue = delivery.getUsername()) != null)
      {
        request.addProperty("AUTHTYPE:String", "basic");
        request.addProperty("USERNAME:String", tmpValue);

        if((tmpValue = delivery.getPassword()) != null)
          request.addProperty("PASSWORD:String", tmpValue);
      }

      // Set output directory
      request.addProperty("TEMP_DIR:String", mTmpDir);

      // Set buffering mode
      request.addProperty("BUFFERING_MODE:Boolean", "true");
    }
    catch(UndefinedRequestTypeException ue){Logger.log(this, ue);}
    catch(Exception e){Logger.log(this, e);}
    finally{}

    return request;
  }

  /**
   * This method creates a delivery request for IPP print.
   * @param delivery Print
   * @return DeliveryRequest
   */
  private DeliveryRequest getPrintDeliveryRequest(Print delivery)
  {
    DeliveryRequest request = null;

    try
    {
      // Get the delivery type : IPP PRINT
      request = mDeliveryMgr.createRequest("ipp_printer");
      Logger.log("status message:"+request.getStatusMessage(), Logger.STATEMENT);

      // Set printer host name
      String tmpValue;
      // A non-empty printer URI wins over the alias. With neither, no target property is set and
      // no default server is used.
      if((tmpValue = delivery.getPrinter()) != null &&
        !"".equals(tmpValue))
      {
        request.addProperty("URI:String", tmpValue);
      }
      else
      {
        // If getPrinter returns nothing, use the server alias.
        String serverName = delivery.getServerAlias();
        if(serverName != null && !"".equals(serverName))
        {
          request.addProperty("SERVER_NAME:String", serverName);
        }
      }

      // Set document and document type
      request.setDocument(delivery.getDocumentName());
      request.addProperty("IPP_DOCUMENT_FORMAT:String", mBatchUtil.getMimeType(delivery.getDocumentType()));

      // Set username/password
      if((tmpValue = delivery.getUsername()) != null)
      {
        request.addProperty("AUTHTYPE:String", "basic");
        request.addProperty("USERNAME:String", tmpValue);

        if((tmpValue = delivery.getPassword()) != null)
          request.addProperty("PASSWORD:String", tmpValue);
      }

      // Set output directory
      request.addProperty("TEMP_DIR:String", mTmpDir);

      // Set buffering mode
      request.addProperty("BUFFERING_MODE:Boolean", "true");

      // Set special IPP attributes
      Properties ippProperty;
      // Only keys that IPPDeliveryHelper maps to a delivery property name are copied. Other keys
      // are dropped without a log entry.
      if((ippProperty = delivery.getIPPProperties()) != null &&
          ippProperty.size() > 0
        )
      {
        Enumeration keys = ippProperty.keys();

        String ippDeliveryPropertyName = null;
        while(keys.hasMoreElements())
        {
          String key = (String)keys.nextElement();
          if((ippDeliveryPropertyName = IPPDeliveryHelper.getDeliveryPropertyName(key)) != null)
          {
            request.addProperty(ippDeliveryPropertyName, ippProperty.getProperty(key));
          }
        }
      }
    }
    catch(UndefinedRequestTypeException ue){Logger.log(this, ue);}
    catch(Exception e){Logger.log(this, e);}
    finally{}

    return request;
  }

  /**
   * This method classifies the type of delivery and build the delivery
   * request correspondingly.
   * @param delivery
   */
  public void addRequest(Delivery delivery)
  {
    // A Delivery of none of these subtypes, or one whose builder returned null, adds nothing and
    // raises no error. A partially built request is still added.
    DeliveryRequest request = null;

    if(delivery instanceof Message)
    {
      request = getEmailDeliveryRequest((Message)delivery);
    }
    else if(delivery instanceof Fax)
    {
      request = getFaxDeliveryRequest((Fax)delivery);
    }
    else if(delivery instanceof Print)
    {
      request = getPrintDeliveryRequest((Print)delivery);
    }
    else if(delivery instanceof Webdav)
    {
      request =getWebdavDeliveryRequest((Webdav)delivery);
    }
    else if(delivery instanceof Ftp)
    {
      request = getFtpDeliveryRequest((Ftp)delivery);
    }

    if(request != null)
      mRequestBank.addElement(request);
  }

  /**
   * This method summits all the build requests and get the delivery status.
   * @return delivery status.
   */
  public boolean submitRequests()
  {
    try
    {
      if(mRequestBank != null)
      {
        // The count is read once, so requests added while the loop runs are not submitted.
        int reqCount = mRequestBank.size();
        for(int i=0; i<reqCount; i++)
        {
          try
          {
            ((DeliveryRequest)mRequestBank.elementAt(i)).submit();
          }
          catch(XDOException e)
          {
            Logger.log(this, e);
            // A failed submit returns false only when the bank holds exactly one request. With two
            // or more, failures are logged and the result is still true.
            if(reqCount == 1)
              return false;
          }
        }
      }

      return true;
    }
    catch(Exception e)
    {
      Logger.log(e);
      return false;
    }
  }

  /**
   * This method is used internally. Use addRequest() instead.
   * @param properties Hashtable
   */
  public void addRequest(Hashtable properties)
  {
    // Null, an empty table, or a table with no "server" entry returns without building anything.
    // Otherwise the request joins the others and goes out with submitRequests.
    if(properties == null || properties.size() == 0) return;

    try
    {
      // Retrieve host name
      String host = (String)properties.get("server");

      if(host == null)
        return;

      // Get request
      DeliveryRequest request = mDeliveryMgr.createRequest("smtp_email");

      // Set mail server name
      request.addProperty("HOST:String", host);

      // Set To
      String tmpValue = null;
      // Recipients go in as arrays from BatchUtil.getStringArray, whereas the Message builder
      // passes the raw string.
      if((tmpValue = (String)properties.get("to")) != null)
      {
        if(!"".equals(tmpValue))
          request.addProperty("SMTP_TO_RECIPIENTS:String", mBatchUtil.getStringArray(tmpValue));
      }

      // Set Cc
      if((tmpValue = (String)properties.get("cc")) != null)
      {
        if(!"".equals(tmpValue))
          request.addProperty("SMTP_CC_RECIPIENTS:String", mBatchUtil.getStringArray(tmpValue));
      }

      // Set Bcc
      if((tmpValue = (String)properties.get("bcc")) != null)
      {
        if(!"".equals(tmpValue))
          request.addProperty("SMTP_BCC_RECIPIENTS:String", mBatchUtil.getStringArray(tmpValue));
      }

      // Set From
      if((tmpValue = (String)properties.get("from")) != null)
        request.addProperty("SMTP_FROM:String", tmpValue);

      // Set Reply-To
      if((tmpValue = (String)properties.get(ATTR_EMAIL_REPLYTO)) != null)
        request.addProperty(SMTP_REPLY_TO, tmpValue);

      // Set subject
      if((tmpValue = (String)properties.get("subject")) != null)
        request.addProperty("SMTP_SUBJECT:String", tmpValue);
      else
        request.addProperty("SMTP_SUBJECT:String", "");

      // Set message body; as for a Message, a missing body becomes a single space
      if((tmpValue = (String)properties.get(ATTR_MESSAGE_BODY)) == null)
        tmpValue = " ";
      request.addProperty("SMTP_CONTENT_TYPE:String","text/plain;charset=UTF-8");
      request.setDocument(new ByteArrayInputStream(tmpValue.getBytes("UTF-8")));

      mRequestBank.addElement(request);
    }
    catch(Exception e)
    {
      Logger.log(this, e);
    }
    finally
    {
    }
  }

  /**
   * This method is not implemented.
   * @param properties
   */
  public void addRequest(Properties properties)
  {
  }

  private DeliveryRequest getWebdavDeliveryRequest(Webdav delivery)
  {
    DeliveryRequest request = null;

    try
    {
      // Get delivery request
      request = mDeliveryMgr.createRequest("webdav");

      // As with email, the server wins over the alias, but there is no default server name. The
      // port is added only when it is non-blank after trimming.
      String hostPort = null;

      // Set host name
      if((hostPort = delivery.getServer()) != null && !"".equals(hostPort))
        request.addProperty("HOST:String", hostPort);
      else
      {
        // If get host does not have a value, use the server alias
        hostPort = delivery.getServerAlias();
        if(hostPort != null && !"".equals(hostPort))
          request.addProperty("SERVER_NAME:String", hostPort);
      }

      // Set port number
      if (delivery.getPort() != null && delivery.getPort().trim().length()>0)
        request.addProperty("PORT:Integer", delivery.getPort());

      // Set content type
      request.addProperty("CONTENT_TYPE:String", mBatchUtil.getMimeType(delivery.getDocumentType()));

      // Set remote dir name
      request.addProperty("WEBDAV_REMOTE_DIRECTORY:String", delivery.getRemoteDirectory());

      // Set remote file name
      request.addProperty("WEBDAV_REMOTE_FILENAME:String", delivery.getRemoteFileName());

      // Set username; as for print and fax, a username means basic authentication
      if(delivery.getUserName() != null)
        request.addProperty("AUTHTYPE:String", "basic");
      request.addProperty("USERNAME:String", delivery.getUserName());

      // Set password
      request.addProperty("PASSWORD:String", delivery.getPassword());

      // Set local file name
      request.setDocument(delivery.getDocumentName());
    }
    catch(UndefinedRequestTypeException ue){Logger.log(this, ue);}
    catch(Exception e){Logger.log(this, e);}
    finally{}

    return request;
  }

  /**
   * Host resolution and port handling follow the same rules as the WebDAV builder.
   */
  private DeliveryRequest getFtpDeliveryRequest(Ftp delivery)
  {
    DeliveryRequest request = null;

    try
    {
      // Get delivery request
      request = mDeliveryMgr.createRequest("ftp");

      String hostPort = null;

      // Set host name
      if((hostPort = delivery.getServer()) != null && !"".equals(hostPort))
        request.addProperty("HOST:String", hostPort);
      else
      {
        hostPort = delivery.getServerAlias();

        if(hostPort != null && !"".equals(hostPort))
          request.addProperty("SERVER_NAME:String", hostPort);
      }

      // Set port number
      if (delivery.getPort() != null && delivery.getPort().trim().length()>0)
        request.addProperty("PORT:Integer", delivery.getPort());

      // Set username
      request.addProperty("USERNAME:String", delivery.getUserName());

      // Set password
      request.addProperty("PASSWORD:String", delivery.getPassword());

      // Set remote dir name
      request.addProperty("FTP_REMOTE_DIRECTORY:String", delivery.getRemoteDirectory());

      // Set remote file name
      request.addProperty("FTP_REMOTE_FILENAME:String", delivery.getRemoteFileName());

      // Set local file name
      request.setDocument(delivery.getDocumentName());
    }
    catch(UndefinedRequestTypeException ue){Logger.log(this, ue);}
    catch(Exception e){Logger.log(this, e);}
    finally{}

    return request;
  }

}
