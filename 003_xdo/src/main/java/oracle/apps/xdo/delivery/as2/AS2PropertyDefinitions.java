package oracle.apps.xdo.delivery.as2;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.CommonPropertyDefinitions;

/***************************************************************************
 *
 * Represents a set of AS2 delivery request property definitions.
 *
 ***************************************************************************/

public interface AS2PropertyDefinitions extends CommonPropertyDefinitions
{
   public final static String RCS_ID = "$Header: AS2PropertyDefinitions.java 115.5 2006/08/17 01:58:35 asmith noship $";
   static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(
      RCS_ID, "oracle.apps.xdo.delivery.as2");

   //---------------------------------------------------------------------
   // AS2 Message properties
   //---------------------------------------------------------------------
   /**
    * AS2 Message property - AS2_VERSION <BR>
    * This property represents the version of AS2 (e.g. "1.0") that should
    * be used for this AS2 message.
    */
   public final static String AS2_VERSION = "AS2_VERSION:String";

   /**
    * AS2 Message property - AS2_FROM <BR>
    * This property represents AS2 identifying URI to send an outbound message from.
    */
   public final static String AS2_FROM = "AS2_FROM:String";

   /**
    * AS2 Message property - AS2_TO <BR>
    * This property represents AS2 identifying URI to send an outbound message to.
    */
   public final static String AS2_TO = "AS2_TO:String";

   /**
    * AS2 Message property - AS2_SUBJECT <BR>
    * This property represents the subject to be used in the message header.
    */
   public final static String AS2_SUBJECT = "AS2_SUBJECT:String";

   /**
    * AS2 Message property - AS2_MESSAGE_ID <BR>
    * This property represents a unique identifier for the AS2 message.
    */
   public final static String AS2_MESSAGE_ID = "AS2_MESSAGE_ID:String";

   /**
    * AS2 Message property - AS2_DISPOSITION_NOTIFICATION_TO <BR>
    * This is the URI(mailto or http) used to specify where the sender
    * would like to receive any reports resulting from the delivery of a message.
    * A list of URIs (comma separated) represents that there is more than
    * one destination for multiple reports.
    */
   public final static String AS2_DISPOSITION_NOTIFICATION_TO = "AS2_DISPOSITION_NOTIFICATION_TO:String";

   /**
    * AS2 Message property - AS2_DISPOSITION_NOTIFICATION_OPTIONS <BR>
    * This is used to state what kind of signature and signature microalg
    * should be used in any resulting signed receipts.
    * Optional/Mandatory, Signature Algorithm eg. 'signed-receipt-protocol=optional, pkcs7-signature; signed-receipt-micalg=optional, md5'.
    */
   public final static String AS2_DISPOSITION_NOTIFICATION_OPTIONS = "AS2_DISPOSITION_NOTIFICATION_OPTIONS:String";

   /**
    * AS2 Message property - AS2_CONTENT_DISPOSITION <BR>
    * Some file attribute information as well as receipt delivery option can be
    * specified(for synchronous{sync} receipts). This is the address to send a synchronous
    * receipt to. If a protocol is not specified, the address is assumed to be sync
    * http or https, depending on the original message.
    */
   public final static String AS2_CONTENT_DISPOSITION = "AS2_CONTENT_DISPOSITION:String";

   /**
    * AS2 Message property - AS2_RECIPIENT_ADDRESS <BR>
    * The http url to sent the message to.
    */
   public final static String AS2_RECIPIENT_ADDRESS = "AS2_RECIPIENT_ADDRESS:String";

   /**
    * AS2 Message property - AS2_DELIVERY_OPTION <BR>
    * The interpretation of the delivery option varies depending on what kind of
    * reports the sender desired. For the synchronous {sync} receipts delivery
    * option is the address to return the receipt to. For asynchronous {async}
    * mdn by mail, receipt {mime part} , this can be just 'sync' or 'async'.
    */
   public final static String AS2_DELIVERY_OPTION = "AS2_DELIVERY_OPTION:String";

   /**
    * AS2 Message Property - AS2_RECEIPT_TYPE <BR>
    * AS2 receipt type to specify if the receipt will be a synchronous one or
    * asynchronous one. Possible values are
    * - AS2_ASYNC_MDN{asynchronous mdn},AS2_SYNC_MDN{syncronous mdn}
    */
   public final static String AS2_RECEIPT_TYPE = "AS2_RECEIPT_TYPE:Integer";

   /**
    * AS2 Message Property - AS2_AUTH_TYPE <BR>
    * Type of HTTP authentication used if any. Possible values:
    * - AS2_HTTP_NO_AUTH = 0
    * - AS2_HTTP_BASIC_AUTH = 1
    */
   public final static String AS2_AUTH_TYPE = "AS2_AUTH_TYPE:Integer";

   /**
    * AS2 Message property - AS2_COMPRESSED
    * This needs to be a BooleanWrapper indicating if the message is compressed.
    * If a message is sent into the transport directly with this property set to true,
    * then the message will be set to the receiver as compressed only if the NO_COMPRESSION
    * property is not set to TRUE.
    */
   public final static String AS2_COMPRESSED = "AS2_COMPRESSED:Boolean";

   /**
    * AS2 Message property - AS2_ASYNC_ADDRESS
    * AS2 Message property - AS2_ASYNC_ADDRESS for asynchronous {async} receipts
    * this can be a file directory where you want the asynchronous receipts
    * to be stored in. This can also be the email address to which you want the
    * receipt to be sent to.eg."mailto:xx@yy.zz"
    */
   public final static String AS2_ASYNC_ADDRESS = "AS2_ASYNC_ADDRESS:String";

   /**
    * AS2 Message property - AS2_CONTENT_FILE <BR>
    * This is the name of the file from where the content is read from.
    * When we read the content from a file and write it out,
    * we will have to set this property in case the outbound http request is to be signed.
    */
   public final static String AS2_CONTENT_FILE = "AS2_CONTENT_FILE:String";

   /**
    * AS2 Message property AS2_CONTENT_DATA
    * This is the MIME part or InputStream that represents the content as it has to
    * go over the wire.
    */
   public final static String AS2_CONTENT_DATA = "AS2_CONTENT_DATA:Object";

   //---------------------------------------------------------------------
   // HTTP Protocol properties
   //---------------------------------------------------------------------

   /**
    * AS2 HTTP property - AS2_HTTP_HOST <BR>
    * This is the host name to send an HTTP message to. In case of an HTTP receipt,
    * this is retrieved from the AS2_FROM header.
    */
   public final static String AS2_HTTP_HOST = "HOST:String";

   /**
    * HTTP port to send to.
    * AS2 HTTP property HOST is required.
    */
   public final static String AS2_HTTP_PORT = "PORT:Integer";

   /**
    * AS2 HTTP property - AS2_HTTP_REMOTE_DIRECTORY <BR>
    * This is the remote directory to put the file in after upload. (Optional)
    */
   public final static String AS2_HTTP_REMOTE_DIRECTORY = "AS2_HTTP_REMOTE_DIRECTORY:String";

   /**
    * AS2 HTTP property - AS2_HTTP_REMOTE_FILENAME <BR>
    * This is the remote filename to put the file in after upload. (Optional)
    */
   public final static String AS2_HTTP_REMOTE_FILENAME = "AS2_HTTP_REMOTE_FILENAME:String";

   /**
    * AS2 HTTP property - AS2_HTTP_METHOD<BR>
    * HTTP method to use in the request. GET or POST (default).
    */
   public final static String AS2_HTTP_METHOD = "AS2_HTTP_METHOD:String";
   public final static String AS2_HTTP_METHOD_POST = "POST";

   /**
    * AS2 HTTP property - AS2_HTTP_PROXY_HOST<BR>
    * Specifies a proxy to use for the HTTP requests.
    */
   public final static String AS2_HTTP_PROXY_HOST = "PROXY_HOST:String";

   /**
    * AS2 HTTP property - AS2_HTTP_PROXY_PORT<BR>
    * Specifies the port number for the proxy host to use for the HTTP requests. eg. 2123
    */
   public final static String AS2_HTTP_PROXY_PORT = "PROXY_PORT:Integer";

   //---------------------------------------------------------------------
   // S/MIME properties
   //---------------------------------------------------------------------

   /**
    * AS2 S/MIME property - AS2_MESSAGE_COMPRESSION <BR>
    * This determines if the outbound message is to be compressed.
    */
   public final static String AS2_MESSAGE_COMPRESSION = "AS2_MESSAGE_COMPRESSION:Boolean";

   /**
    * AS2 S/MIME property - AS2_MESSAGE_SIGNATURE <BR>
    * This determines if the outbound message is to be signed.
    */
   public final static String AS2_MESSAGE_SIGNATURE = "AS2_MESSAGE_SIGNATURE:Boolean";

   /**
    * AS2 S/MIME property - AS2_MESSAGE_ENCRYPTION <BR>
    * This determines if the outbound message is to be encrypted.
    */
   public final static String AS2_MESSAGE_ENCRYPTION = "AS2_MESSAGE_ENCRYPTION:Boolean";

   /**
    * AS2 S/MIME property - AS2_CONTENT_TYPE <BR>
    * This is the contentType header of the message. For example,
    * application/edi-x12;charset="UTF-8"
    */
   public final static String AS2_CONTENT_TYPE = "AS2_CONTENT_TYPE:String";

   /**
    * AS2 S/MIME property - AS2_ENC_ALGO <BR>
    * This is the algo used in encrypting the message. Possible values are:
    * - RC2 bit 40
    * - RC2 bit 64
    * - RC2 bit 128
    */
   public final static String AS2_ENC_ALGO = "AS2_ENC_ALGO:Integer";

   /**
    * AS2 S/MIME property - AS2_DIGEST_ALGO <BR>
    * This is the algorithm used in signing the message. For example, md5.
    */
   public final static String AS2_DIGEST_ALGO = "AS2_DIGEST_ALGO:String";

   //---------------------------------------------------------------------
   // Email properties
   //---------------------------------------------------------------------

   /**
    * AS2 Email property - AS2_ASYNC_EMAIL_SERVER_HOST
    * Email server to download received messages for AsyncListener.
    */
   public final static String AS2_ASYNC_EMAIL_SERVER_HOST = "AS2_ASYNC_EMAIL_SERVER_HOST:String";

   /**
    * AS2 Email property - AS2_ASYNC_EMAIL_SERVER_PORT
    * Email server port to download received messages for AsyncListener.
    */
   public final static String AS2_ASYNC_EMAIL_SERVER_PORT = "AS2_ASYNC_EMAIL_SERVER_PORT:Integer";

   /**
    * AS2 Email property - AS2_ASYNC_EMAIL_SERVER_USERNAME
    */
   public final static String AS2_ASYNC_EMAIL_SERVER_USERNAME = "AS2_ASYNC_EMAIL_SERVER_USERNAME:String";

   /**
    * AS2 Email property - AS2_ASYNC_EMAIL_SERVER_PASSWORD
    */
   public final static String AS2_ASYNC_EMAIL_SERVER_PASSWORD = "AS2_ASYNC_EMAIL_SERVER_PASSWORD:String";

   /**
    * AS2 Email property - AS2_ASYNC_EMAIL_SERVER_FOLDER_NAME
    * Specifies the folder for AsyncListener to look for the received messages.
    */
   public final static String AS2_ASYNC_EMAIL_SERVER_FOLDER_NAME = "AS2_ASYNC_EMAIL_SERVER_FOLDER_NAME:String";

   /**
    * AS2 HTTP property - AS2_HTTP_AUTHTYPE<BR>
    */
   public final static String AS2_HTTP_AUTHTYPE = "AS2_HTTP_AUTHTYPE:Integer";

   /**
    * AS2 HTTP property - AS2_HTTP_USERNAME<BR>
    */
   public final static String AS2_HTTP_USERNAME = "AS2_HTTP_USERNAME:String";

   /**
    * AS2 HTTP property - AS2_HTTP_PASSWORD<BR>
    */
   public final static String AS2_HTTP_PASSWORD = "AS2_HTTP_PASSWORD:String";

   /**
    * AS2 HTTP property - AS2_HTTP_ENCTYPE<BR>
    */
   public final static String AS2_HTTP_ENCTYPE = "AS2_HTTP_ENCTYPE:Integer";

   /**
    * AS2 HTTP property - AS2_HTTP_TIMEOUT<BR>
    */
   public final static String AS2_HTTP_TIMEOUT = "AS2_HTTP_TIMEOUT:Integer";

   /**
    * AS2 HTTP property - AS2_HTTP_PROXY_AUTHTYPE <BR>
    */
   public final static String AS2_HTTP_PROXY_AUTHTYPE = "AS2_HTTP_PROXY_AUTHTYPE:Integer";

   /**
    * AS2 HTTP property - AS2_HTTP_PROXY_USERNAME
    */
   public final static String AS2_HTTP_PROXY_USERNAME = "AS2_HTTP_PROXY_USERNAME:String";

   /**
    * AS2 HTTP property - AS2_HTTP_PROXY_PASSWORD
    */
   public final static String AS2_HTTP_PROXY_PASSWORD = "AS2_HTTP_PROXY_PASSWORD:String";

   /**
    * AS2 Private Key property - AS2_SENDER_PKCS12_FILE
    */
   public final static String AS2_SENDER_PKCS12_FILE = "AS2_SENDER_PKCS12_FILE:String";

   /**
    * AS2 Private Key property - AS2_SENDER_PKCS12_PASSWORD
    */
   public final static String AS2_SENDER_PKCS12_PASSWORD = "AS2_SENDER_PKCS12_PASSWORD:String";

   /**
    * AS2 Other property - AS2_RECEIVER_CERTIFICATES_FILE
    */
   public final static String AS2_RECEIVER_CERTIFICATES_FILE = "AS2_RECEIVER_CERTIFICATES_FILE:String";

   /**
    * AS2 HTTP property - AS2_HTTP_USE_CHUNKED_BODY
    */
   public final static String AS2_HTTP_USE_CHUNKED_BODY = "AS2_HTTP_USE_CHUNKED_BODY:Boolean";

   /**
    * AS2 HTTP property - AS2_HTTP_USE_FULL_URL
    */
   public final static String AS2_HTTP_USE_FULL_URL = "AS2_HTTP_USE_FULL_URL:Boolean";

   /**
    * AS2 MDN property - AS2_REQUIRE_RECEIPT
    */
   public final static String AS2_REQUIRE_RECEIPT = "AS2_REQUIRE_RECEIPT:Boolean";

}
