/*
 * Copies a request's document into a file on the local file system and later checks that file to
 * report status. submitRequest formats the destination path, streams the content into it and
 * stores the formatted path back into the request. updateRequestStatus reads that stored path, so
 * its check is meaningful only after a successful submit.
 */
package oracle.apps.xdo.delivery.local;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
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

public class LocalDeliveryRequestHandler implements DeliveryRequestHandler
{
  public static final String RCS_ID = "$Header: LocalDeliveryRequestHandler.java 115.0 2006/07/20 21:43:57 xdodev noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.local");

  public LocalDeliveryRequestHandler()
  {
  }

  public void submitRequest(DeliveryRequest aReq) throws DeliveryException
  {
    // Only LocalDeliveryRequest is accepted; any other request type fails this cast with a
    // ClassCastException.
    LocalDeliveryRequest req = (LocalDeliveryRequest)aReq;

    // set the request status to be inprocess.
    req.setStatus(DeliveryRequest.STATUS_CLIENT_IN_PROCESS);

    OutputStream os = null;
    String destination = null;

    try
    {
      // Save the document
      destination = req.getStringProperty(LOCAL_DESTINATION);
      // The raw destination and the current time go through StringUtil.format, so the path
      // actually written, destPha, can differ from the property value; that is why it is saved
      // back after the copy.
      String destPha = StringUtil.format(destination, (new Date()));
      DeliveryUtil.log(this, "submitRequest(): Delivering the document to the local : " +
                       destPha, Logger.STATEMENT, req.getProperties());
      os = new BufferedOutputStream(new FileOutputStream(destPha));
      // Content is copied in chunks of up to 8192 bytes until read returns -1; for example, a
      // 20000-byte document arrives as 8192, 8192 and 3616, so totalbytes reaches 20000.
      InputStream in = (InputStream)req.getProperty("CONTENT:InputStream");
      byte[] buff = new byte[8192];
      int r = 0;
      int totalbytes = 0;
      while((r=in.read(buff)) != -1)
      {
        totalbytes += r;
        os.write(buff, 0, r);
      }
      os.flush();
      os.close();

      DeliveryUtil.log(this,
                       "submitRequest(): Local delivery is done, " + totalbytes + " bytes have been transfered. ",
                       Logger.STATEMENT,
                       req.getProperties());
      // The status check looks for the file at the path it was written to.
      req.addProperty(LOCAL_DESTINATION, destPha);
      // success
      req.setStatus(DeliveryRequest.STATUS_SUCCESSFUL);
    }
    catch(IOException e)
    {
      // system error
      req.setStatus(DeliveryRequest.STATUS_FAILED_CLIENT_ERROR);
      throw new DeliveryException(e);
    }
    finally
    {
      try
      {
        // Runs on every exit path. Any error from close is discarded, including closing an already
        // closed stream or a null os when opening the file failed, so it cannot replace the
        // DeliveryException.
        os.close();
      }
      catch(Exception e) {}
      finally
      {
        destination = null;
        os = null;
      }
    }
  }

  /**
   * get the request status for the given delivery request
   * by checking whether the local destination file exists
   */
  public void updateRequestStatus(DeliveryRequest aReq) throws DeliveryException
  {
    LocalDeliveryRequest req = (LocalDeliveryRequest)aReq;

    // A missing file gives STATUS_FAILED_IO_ERROR, not a client error.
    String destination = (String)req.getProperty(LOCAL_DESTINATION);
    File f = new File(destination);
    if(f.exists())
      req.setStatus(DeliveryRequest.STATUS_SUCCESSFUL);
    else
      req.setStatus(DeliveryRequest.STATUS_FAILED_IO_ERROR);
  }
}
