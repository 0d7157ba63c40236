/*
 * Delivers a document to an FTP server and later confirms that it arrived. submitRequest reads the
 * host, port, credentials, target directory and file name from the request, then connects through
 * FTPClient. If the server lacks UTF-8, it rejects non-ASCII names; otherwise it streams the
 * CONTENT input stream over a data connection and records the outcome as the request's status and
 * message. It writes the date-formatted file name back into the request. updateRequestStatus reads
 * that name when it reconnects with the same properties and asks the server for the file's size,
 * reporting success unless -1 comes back.
 */
package oracle.apps.xdo.delivery.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.StringUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;
import oracle.apps.xdo.delivery.DeliveryUtil;

/**
 * Deliver output files through FTP protocol.
 *
 * To see the field descriptions and data types, and format of
 * output content, take a look at
 * <CODE>oracle.apps.xdo.delivery.CommonPropertyDefinitions</CODE>
 * interface and
 * <CODE>oracle.apps.xdo.delivery.ftp.FTPPropertyDefinitions</CODE>.
 *
 * <DL>
 * <DT>Input Fields (Parameter Name: <CODE>Java_Type</CODE>)</DT>
 * <DD>
 * <PRE>
 * HOST: String
 * PORT: Integer
 * USERNAME: String
 * PASSWORD: String
 * FTP_REMOTE_DIRECTORY: String
 * FTP_REMOTE_FILENAME: String
 * CONTENT: InputStream
 * </PRE>
 * </DD>
 *
 * <DT>Output Fields (Parameter Name: <CODE>Java_Type</CODE>)</DT>
 * <DD>
 * <PRE>
 * The output is sent to remote server.
 * </PRE>
 * </DD>
 *
 *</DL>
 *
 */

public class FTPDeliveryRequestHandler
  implements DeliveryRequestHandler, FTPPropertyDefinitions
{
  public static final String RCS_ID =
    "$Header: FTPDeliveryRequestHandler.java 115.9 2006/03/23 19:35:17 jdoe noship $";

  /**
   * Evaluated when the class is initialised, so the version string is registered with VersionInfo
   * as soon as the handler class is loaded.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ftp");

  /**
   * Each outcome, including the early returns, leaves a final status and message on the request;
   * only IOException is turned into a status, while other exceptions propagate after the finally
   * block runs.
   */
  public void submitRequest (DeliveryRequest requestIn)
    throws DeliveryException
  {
    DeliveryUtil.log(this, "submitRequest(): Called",  
		     Logger.STATEMENT, requestIn.getProperties() );

    // Throws ClassCastException for any request that is not an FTPDeliveryRequest.
    FTPDeliveryRequest request = (FTPDeliveryRequest)requestIn;
    FTPClient fc               = null;
    OutputStream os            = null;
    InputStream is             = null;
    int readSize               = 0;
    
    try {
      // Marked in process first, so any early return below replaces this with a failure status.
      request.setStatus(DeliveryRequest.STATUS_CLIENT_IN_PROCESS);

      // The port falls back to 21, the standard FTP control port, when the property is absent.
      int PORT           = request.getIntegerProperty(FTP_PORT, 21);
      String HOST        = request.getStringProperty(FTP_HOST);
      String USERNAME    = request.getStringProperty(FTP_USERNAME);
      String PASSWORD    = request.getStringProperty(FTP_PASSWORD);
      String REM_DIR     = request.getStringProperty(FTP_REMOTE_DIRECTORY);
      /*
       * The filename may have formatting options,
       * so we use StringUtil.format() to format it.
       */
      String REM_FILE    = StringUtil.format(request.getStringProperty(FTP_REMOTE_FILENAME),
                                             new Date());
      // Transfers default to binary mode unless the request sets this property to false.
      boolean BINARY     = request.getBooleanProperty(FTP_BINARY_MODE, true);
      // The password is written as **** so it never reaches the log.
      DeliveryUtil.log(this, "submitRequest(): Opening connection : [" + HOST + "][" + PORT + 
		       "][" + USERNAME + "][****][" + REM_DIR + "][" + REM_FILE + "][" + BINARY + "]",
		       Logger.STATEMENT, request.getProperties() );
      // Create a connection
      fc = new FTPClient(HOST, PORT, USERNAME, PASSWORD);
      // A false result is reported as bad credentials; the finally block still runs and closes the
      // client.
      if(!fc.connect()) {
        request.setStatus(DeliveryRequest.STATUS_FAILED_INVALID_REQUEST);
        request.setStatusMessage("Login failed. Username or password was incorrect.");
        return;
      }

      /*
       * Check whether the server supports UTF-8.
       */
      if(!fc.isUTF8Supported()) {
          // Without UTF-8 support, non-ASCII names are rejected before any data is sent, so
          // nothing is written to the server.
          if(!DeliveryUtil.isAscii(REM_DIR)) {
              request.setStatus(DeliveryRequest.STATUS_FAILED_INVALID_REQUEST);
              request.setStatusMessage("Directory name [" + REM_DIR + "] includes non-ASCII letters but the server doesn't support UTF-8. ");
              return;
          }

          if(!DeliveryUtil.isAscii(REM_FILE)) {
              request.setStatus(DeliveryRequest.STATUS_FAILED_INVALID_REQUEST);
              request.setStatusMessage("File name [" + REM_FILE + "] includes non-ASCII letters but the server doesn't support UTF-8. ");
              return;
          }
      }

      DeliveryUtil.log(this, "submitRequest(): Sending file : [REMOTE_DIRECTORY]=[" + REM_DIR + "], [REMOTE_FILENAME]=[" 
		       + REM_FILE + "]",
		       Logger.STATEMENT, request.getProperties() );
      // Open the send connection
      os = fc.openDataConnection(REM_DIR, REM_FILE, BINARY);
      is = (InputStream)request.getProperty("CONTENT:InputStream");

      // Read & send data.
      readSize = DeliveryUtil.readWrite(is, os);

      DeliveryUtil.log(this, "submitRequest(): " + readSize + " bytes have sent to the server.",
		       Logger.STATEMENT, request.getProperties() );

      // Close the connection.
      fc.closeDataConnection();
      // An IOException from either close lands in the catch below, so SUCCESSFUL is recorded only
      // after both closes return.
      fc.close();

      // The status check looks for the file under the name it was sent with.
      request.addProperty(FTP_REMOTE_FILENAME, REM_FILE);

      // Store the result
      request.setStatus(DeliveryRequest.STATUS_SUCCESSFUL);
      request.setStatusMessage("Sent successfully (" + readSize + " bytes)");
      
      DeliveryUtil.log(this, "submitRequest(): Exiting submitRequest()",
		       Logger.STATEMENT, request.getProperties() );

    } catch(IOException ioe) {
      request.setStatus(DeliveryRequest.STATUS_FAILED_IO_ERROR);
      // The full stack trace becomes the status message, which gives the caller the underlying
      // cause.
      request.setStatusMessage(DeliveryUtil.getStackTrace(ioe));
    } finally {
      try {
	// Exceptions are swallowed here, including the NullPointerException when the connection failed
	// before os or fc was assigned, so cleanup never hides the status already set.
	os.close();
      }catch(Exception e) {}

      try {
	fc.close();
      } catch (Exception e) {
      } finally {
        is = null;
        os = null;
        fc = null;
      }
    }
  } // end method submitRequest


  /**
   * Opens a fresh connection with the request's stored properties instead of reusing any state
   * from submitRequest.
   */
  public void updateRequestStatus (DeliveryRequest requestIn)
    throws DeliveryException
  {
    DeliveryUtil.log(this, "updateRequestStatus(): Called",  
		     Logger.STATEMENT, requestIn.getProperties() );
    
    FTPDeliveryRequest request = (FTPDeliveryRequest)requestIn;
    FTPClient fc               = null;
    // -1 is the not-found value, so it doubles as the failure marker tested after the connection
    // is closed.
    int length                 = -1;

    try {
      // Create a connection
      fc = new FTPClient(request.getStringProperty(FTP_HOST),
                         request.getIntegerProperty(FTP_PORT, 21),
                         request.getStringProperty(FTP_USERNAME),
                         request.getStringProperty(FTP_PASSWORD));
      if(!fc.connect()) {
        request.setStatus(DeliveryRequest.STATUS_FAILED_INVALID_REQUEST);
        request.setStatusMessage("Login failed. Username or password was incorrect.");
        return;
      }

      /*
       * Check whether the server supports UTF-8.
       */
      if(!fc.isUTF8Supported()) {
          if(!DeliveryUtil.isAscii(requestIn.getStringProperty(FTP_REMOTE_DIRECTORY))) {
              request.setStatus(DeliveryRequest.STATUS_FAILED_INVALID_REQUEST);
              request.setStatusMessage("Directory name [" + requestIn.getStringProperty(FTP_REMOTE_DIRECTORY) + "] includes non-ASCII letters but the server doesn't support UTF-8. ");
              return;
          }

          if(!DeliveryUtil.isAscii(requestIn.getStringProperty(FTP_REMOTE_FILENAME))) {
              request.setStatus(DeliveryRequest.STATUS_FAILED_INVALID_REQUEST);
              request.setStatusMessage("File name [" + requestIn.getStringProperty(FTP_REMOTE_FILENAME) + "] includes non-ASCII letters but the server doesn't support UTF-8. ");
              return;
          }
      }

      // Looks up the name stored by submitRequest, which is the formatted file name rather than
      // the raw pattern.
      length = fc.checkFile(requestIn.getStringProperty(FTP_REMOTE_DIRECTORY),
                            requestIn.getStringProperty(FTP_REMOTE_FILENAME));

      // Close the connection.
      fc.close();

    } catch(IOException ioe) {
      request.setStatus(DeliveryRequest.STATUS_FAILED_IO_ERROR);
      request.setStatusMessage(DeliveryUtil.getStackTrace(ioe));
      // Returning here keeps the I/O error status; without it, length would still be -1 and the
      // check below would overwrite it with a server-error status.
      return;
    } finally {
      try {
	fc.close();
      } catch (Exception e) {
      } finally {
        fc = null;
      }
    }

    // Any non-negative length, including 0, counts as a successful delivery.
    if(length == -1) {
      request.setStatus(DeliveryRequest.STATUS_FAILED_SERVER_ERROR);
      request.setStatusMessage("No such file found on the server. The delivery request seems failed.");
    } else  {
      request.setStatus(DeliveryRequest.STATUS_SUCCESSFUL);
      request.setStatusMessage("Sent successfully. (" + length + " bytes)");
      DeliveryUtil.log(this, "updateRequestStatus(): Delivered file found on the server. (" +
		       requestIn.getStringProperty(FTP_REMOTE_FILENAME) + ": " + length + " bytes)",
		       Logger.STATEMENT, requestIn.getProperties() );

    }
    DeliveryUtil.log(this, "updateRequestStatus(): Exiting updateRequestStatus()",  
		     Logger.STATEMENT, requestIn.getProperties() );
    

  }
}
