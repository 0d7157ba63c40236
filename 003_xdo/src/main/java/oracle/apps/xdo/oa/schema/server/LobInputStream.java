package oracle.apps.xdo.oa.schema.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;

/**
 * <BR>
 * Abstract input stream over LOB content.
 * All reads are delegated to the underlying stream mIn.
 */
public abstract class LobInputStream extends InputStream
{
    static final public String RCS_ID =
        "$Header: LobInputStream.java 115.29 2005/04/04 17:24:30 usertwo noship $";

    static final public boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

    /**
     * Subclasses must set this before any read, available or close, since every one of these calls
     * goes to it.
     */
    protected InputStream mIn;

    /**
     * Does nothing, so mIn is still null afterwards.
     */
    public LobInputStream() throws XDOException
    {
    }

    /**
     * reads the stream.
     * @return int
     */
    public int read() throws IOException
    {
        return mIn.read();
    }

    /**
     * reads the stream.
     * @return int
     */
    public int read(byte[] b, int off, int length) throws IOException
    {
        return mIn.read(b, off, length);
    }

    /**
     * reads the stream.
     * @return int
     */
    public int read(byte[] b) throws IOException
    {
        return mIn.read(b);
    }

    /**
     * available the stream.
     * @return int
     */
    public int available() throws IOException
    {
        return mIn.available();
    }

    /**
     * closes the stream.
     */
    public void close() throws IOException
    {
        mIn.close();
    }

    // Reads the stream into a byte array; with a known size above 1 the
    // bytes are read in a single call and also become mIn.
    protected byte[] readStream(InputStream stream, int size) throws IOException
    {
        int read = 0;
        byte[] buffer = null;
        // A size of 1 or less counts as unknown and falls through to reading until end of stream.
        if(size > 1)
        {
            buffer = new byte[size];
            int off = 0;
            while (off < size && (read = stream.read(buffer, off, size - off)) != -1)
            {
                off += read;
            }
            mIn = new ByteArrayInputStream(buffer);
            return buffer;
        }
        else
        {
            // This branch only returns the bytes; mIn is left as it was.
            ByteArrayOutputStream out = new ByteArrayOutputStream(16384);
            buffer = new byte[16384];
            while ((read = stream.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
            out.flush();
            out.close();
            return out.toByteArray();
        }
    }

}
