package oracle.apps.xdo.common.security.https;

import java.io.IOException;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The class which expand the <code>InputStream</code> class
 * This class is called HttpsURLConnection.getInputStream method
 * This class object is set as an underlying stream 
 * with the "BufferedInputStream" class object
 *
 * @see java.io.BufferedInputStream
 * @see oracle.apps.xdo.common.security.https.HttpsURLConnection#getInputStream()
 */
public class HttpsInputStream extends InputStream 
{

	public static final String RCS_ID = 
		"$Header: HttpsInputStream.java 115.4 2005/05/14 01:20:16 tsuzuki noship $";
	public static final boolean RCS_ID_RECORDED = 
		VersionInfo.recordClassVersion(RCS_ID, 
			"oracle.apps.xdo.common.security.https");

	private InputStream
		mIn;

	/**
	 * Constructor for <code>HttpsInputStream</code>
	 * @param inputstream The target <code>InputStream</code> object that 
	 *                    will be wrapped.
	 */
	public HttpsInputStream(InputStream inputstream)
	{
		// No null check is made here, so a null stream fails only on first use.
		mIn = inputstream;
	}

	/**
	 * Calls <code>inputstream.read</code> and reads the next
	 * byte of data from the input stream. The value byte is returned as an
	 * <code>int</code> in the range 0 to 255. If no byte is available because
	 * the end of the stream has been reached, the value -1 is returned. 
	 * This method blocks until input data is available, the end of the
	 * stream is detected, or an exception is thrown.
	 *
	 * @return     the next byte of data, or <code>-1</code> if the end of the
	 *             stream is reached.
	 * @exception  IOException  if an I/O error occurs.
	 * @see        java.io.InputStream.available
	 */
	public int read() throws IOException
	{
		return mIn.read();
	}

	/**
	 * Returns an estimate of the number of bytes that can be read (or
	 * skipped over) from this input stream without blocking.
	 * <p>
	 * This implementation does not consult the wrapped stream and
	 * always returns <code>1</code>.
	 *
	 * @return    always <code>1</code>.
	 * @exception  IOException  if an I/O error occurs.
	 */
	public int available() throws IOException
	{
		// Always 1, so a caller never sees 0, even at end of stream. The array read below ends on
		// -1, not on this value.
		return 1;
	}		

	/**
	 * Calls <code>inputstream.close</code> and closes this input stream and 
	 * releases any system resources associated with the stream.
	 * <p>
	 * The <code>close</code> method of <code>InputStream</code> does
	 * nothing.
	 *
	 * @exception  IOException  if an I/O error occurs.
	 */
	public void close() throws IOException 
	{
		mIn.close();
	}

	/**
	 * Calls <code>inputstream.mark</code> and marks the current position in 
	 * this input stream. A subsequent call to the <code>reset</code> method
	 * repositions this stream at the last marked position so that subsequent
	 * reads re-read the same bytes.
	 * <p>
	 * The <code>readlimit</code> arguments tells the input stream to
	 * allow that many bytes to be read before the mark position gets
	 * invalidated.
	 * <p>
	 * The general contract of <code>mark</code> is that, if the method
	 * <code>markSupported</code> returns <code>true</code>, the stream
	 * somehow remembers all the bytes read after the call to <code>mark</code>
	 * and stands ready to supply those same bytes again if and whenever
	 * the method <code>reset</code> is called. However, the stream 
	 * is not required to remember any data at all if more than 
	 * <code>readlimit</code> bytes are read from the stream before 
	 * <code>reset</code> is called.
	 * <p>
	 * The <code>mark</code> method of <code>InputStream</code> does nothing.
	 *
	 * @param   readlimit   the maximum limit of bytes that can be read before
	 *                      the mark position becomes invalid.
	 * @see     java.io.InputStream.read
	 * @see     java.io.InputStream.reset
	 */
	public synchronized void mark(int readlimit)
	{
		mIn.mark(readlimit);
	}

	/**
	 * Returns the result of <code>inputstream.markSupported</code>.
	 *
	 * @return      <code>true</code> if the 
	 *               <code>mark</code> and <code>reset</code> methods are
	 *               supported by the wrapped stream; <code>false</code> otherwise.
	 * @see         java.io.InputStream.mark
	 * @see         java.io.InputStream.reset
	 */
	public boolean markSupported()
	{
		return mIn.markSupported();
	}

	/**
	 * Reads up to <code>len</code> bytes of data from the input stream into
	 * an array of bytes.  An attempt is made to read as many as 
	 * <code>len</code> bytes, but a smaller number may be read. The number 
	 * of bytes actually read is returned as an integer.
	 * <p>
	 * This method blocks until input data is available, end of file is detected, 
	 * or an exception is thrown.
	 * <p>
	 *
	 * @param      b       the buffer into which the data is read.
	 * @param      off   the start offset in the destination array
	 *       <code>b</code>
	 * @param      len      the maximum number of bytes read.
	 * @return     the total number of bytes read into the buffer, or
	 *             <code>-1</code> if there is no more data because the end of
	 *             the stream has been reached.
	 * @exception  IOException  If the first byte cannot be read for any reason
	 *             other than end of file, or if the input stream has been closed, or
	 *             if some other I/O error occurs.
	 * @exception  NullPointerException If <code>b</code> is <code>null</code>.         
	 * @exception  IndexOutOfBoundsException If <code>off</code> is negative,
	 *             <code>len</code> is negative, or <code>len</code> is greater than 
	 *             <code>b.length - off</code>
	 * @see        java.io.InputStream.read(b[], 0, b.length)
	 * @see        java.io.InputStream.read()
	 */
	public int read(byte b[], int off, int len) throws IOException 
	{
		// Argument checks. (off + len) < 0 catches int overflow: off = len = Integer.MAX_VALUE
		// sums to -2.
		if((b == null)) 
		{
			throw new NullPointerException();
		}
		else if((off < 0) || (off > b.length) || (len < 0) ||
			((off + len) > b.length) || ((off + len) < 0)) 
		{
			throw new IndexOutOfBoundsException();
		}

		// A zero length returns 0 without reading, so no byte is consumed and end of stream is not
		// reported.
		if(len == 0) 
		{
			return 0;
		}

		// The first byte is read outside the try. Its IOException propagates, and -1 here reports
		// end of stream.
		int c = read();
		if(c == -1)
		{
			return (-1);
		}

		if(b != null) 
		{
			b[off] = (byte)c;
		}

		// i counts bytes stored in b; it starts at 1 for the byte just stored.
		int i = 1;

		// Once one byte is stored, an IOException on a later byte ends the loop, and the count so
		// far is returned with those bytes kept in b.
		try
		{
			// Reads byte by byte through read(), only while the wrapped stream has bytes ready, so
			// a kept-alive connection does not block until it is closed. A short stream gives a
			// short count: with len 5 and 3 bytes left, this call returns 3 and the next -1.
			for(i = 1; i < len && mIn.available() > 0; i++) 
			{
				c = read();
				if(c == -1)
				{
					break;
				}

				if(b != null)
				{
					b[off + i] = (byte)c;
				}
			}
		}
		catch(IOException ee) { }

		return i;
	}

	/**
	 * Reads some number of bytes from the input stream and stores them into
	 * the buffer array <code>b</code>. 
	 *
	 * @param b the buffer to stores 
	 * @return int The actual number of bytes read, or -1 
	 *             if the end of the stream is reached.
	 * @exception IOException if read method throws exception
	 */
	public int read(byte b[]) throws IOException 
	{
		// A null b throws NullPointerException here on b.length.
		return read(b, 0, b.length);
	}

	/**
	 * Calls <code>inputstream.reset</code> and repositions this input stream
	 * to the last marked position.
	 *<p>
	 * The method <code>reset</code> for the class <code>InputStream</code>
	 * does nothing and always throws an <code>IOException</code>.
	 *
	 *
	 * @exception  IOException  if this stream has not been marked or if the
	 *             mark has been invalidated.
	 * @see        java.io.InputStream.mark
	 * @see        java.io.IOException
	 */
	public synchronized void reset() throws IOException
	{
		mIn.reset();
	}

	/**
	 * Calls <code>inputstream.skip</code> and skips over and discards <code>n</code> bytes 
	 * of data from this input stream.
	 *
	 * @return long the actual number of bytes skipped.
	 * @exception IOException if skip method throws exception
	 */
	public long skip(long n) throws IOException
	{
		return mIn.skip(n);
	}
}
