/*
 * Wraps content bytes as a JavaBeans Activation DataSource with a fixed content type. The
 * constructor copies the bytes into an in-memory buffer. Each getInputStream call reads a fresh
 * snapshot of that buffer, and getOutputStream swaps in an empty buffer whose writes later reads
 * see.
 */
package oracle.apps.xdo.delivery.smtp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryException;

public class StreamDataSource implements DataSource
{
  public static final String RCS_ID =
  "$Header: StreamDataSource.java 115.6 2005/05/14 01:14:55 builder noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.smtp");

    private String mContentType;
    private ByteArrayOutputStream mOut;

    public StreamDataSource(byte[] content, String contentType) throws
    DeliveryException
    {
        try
        {
            mOut = new ByteArrayOutputStream();
            // A null content array fails here and is rethrown wrapped in DeliveryException.
            mOut.write(content);
        }
        catch(Exception e)
        {
            throw new DeliveryException(e);
        }
        mContentType = contentType;
    }


    public InputStream getInputStream() throws IOException
    {
        // toByteArray copies the buffer, so each stream is independent and can be read from the
        // start.
        return new ByteArrayInputStream(mOut.toByteArray());
    }


    public OutputStream getOutputStream() throws IOException
    {
        // The previous content is discarded as soon as this is called.
        mOut = new ByteArrayOutputStream();
        return mOut;
    }


    public String getContentType()
    {
      return mContentType;
    }


    public String getName()
    {
        // Every instance reports this same fixed name.
        return "dummy";
    }

}
