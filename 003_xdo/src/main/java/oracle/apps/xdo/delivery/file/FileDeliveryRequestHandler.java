/*
 * Copies a request's content stream into a local file and records the outcome on the request.
 * submitRequest reads the destination path from the FILE_DESTINATION property and the source
 * stream from the CONTENT:InputStream property, copies it in 8 KB chunks and then sets a success
 * status. An IOException sets a client-error status instead and is rethrown wrapped in
 * DeliveryException. updateRequestStatus sets the status again, judged only by whether the
 * destination path exists, without looking at the file's size or content.
 */
package oracle.apps.xdo.delivery.file;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;

/**
 * Implements delivery function for file input/output.
 *
 **/

public class FileDeliveryRequestHandler implements DeliveryRequestHandler {
  
  public final static String RCS_ID = "$Header: FileDeliveryRequestHandler.java 115.9 2006/03/23 19:34:22 akline noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.file");
      
  /**
   * Submits request. Copy file data to destination.
   * 
   * @param req file delivery request object
   **/
  public void submitRequest(DeliveryRequest req) throws DeliveryException {
    
    // The cast throws ClassCastException for any other request type; the factory pairs this
    // handler with FileDeliveryRequest.
    FileDeliveryRequest request = (FileDeliveryRequest)req;
    
    OutputStream out = null;
    InputStream in = null;
    
    try {
      String destFile = request.getStringProperty(FilePropertyDefinitions.FILE_DESTINATION);
      
      // FileOutputStream creates or truncates the file; a missing parent directory or an
      // unwritable path throws FileNotFoundException, an IOException, which lands in the catch
      // below.
      out = new BufferedOutputStream(new FileOutputStream(destFile));
    
      in = (InputStream)request.getProperty("CONTENT:InputStream");
    
      byte[] buffer = new byte[8192];
      int bufRead = 0;
      // read returns -1 only at end of stream; a short read of, for example, 100 bytes writes just
      // buffer[0..99], so no stale bytes from an earlier chunk reach the file.
      while ((bufRead = in.read(buffer)) != -1) {
        out.write(buffer, 0, bufRead);
      }
      out.flush();      
      out.close();
      
      // 0: request complete
      request.setStatus(DeliveryRequest.STATUS_SUCCESSFUL);
    } catch (IOException ioe) {
      // 19: delivery error
      request.setStatus(DeliveryRequest.STATUS_FAILED_CLIENT_ERROR);
      throw new DeliveryException(ioe);
    } finally {
      try {
        // Closing again after the close in the try has no further effect; when the open failed,
        // out is still null, and that exception is swallowed here along with any close error.
        out.close();
        out = null;
        in = null;
      } catch (Exception ignored) {
        
      } finally {
        out = null;
        in = null;
      }
      
    }
    
    
  }
  
  
  /**
   * Updates status. Status is set to complete if the destination file exists,
   * otherwise to an error status.
   * 
   * @param req file delivery request object
   **/
  public void updateRequestStatus(DeliveryRequest req) throws DeliveryException {
    FileDeliveryRequest request = (FileDeliveryRequest)req;
    
    
    String destFile = (String)request.getProperty(FilePropertyDefinitions.FILE_DESTINATION);

    File dest = new File(destFile);
    // exists() is also true when the path names a directory.
    if (dest.exists()) {
      request.setStatus(DeliveryRequest.STATUS_SUCCESSFUL);
    } else {
      request.setStatus(DeliveryRequest.STATUS_FAILED_IO_ERROR);
    }

  }
  
}
