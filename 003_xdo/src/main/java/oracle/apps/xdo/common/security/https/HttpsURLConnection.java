package oracle.apps.xdo.common.security.https;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Socket;

import oracle.apps.fnd.common.VersionInfo;

import sun.net.www.MessageHeader;

/**
 * A class extends <code>HttpURLConnection</code> class.
 * This class is called when the <code>HttpsURL.openConnection</code> 
 * method is called.
 *
 * @see java.net.HttpURLConnection
 * @see oracle.apps.xdo.common.security.https.HttpsURL#openConnection()
 */
public class HttpsURLConnection extends HttpURLConnection
{
	public static final String RCS_ID = "$Header: HttpsURLConnection.java 115.6 2005/05/14 01:20:26 tsuzuki noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
		(RCS_ID, "oracle.apps.xdo.common.security.https");

	static final String 
		version = System.getProperty("java.version");

	/**
	 * Used as the User-Agent header unless the caller set one.
	 */
	public static final String
		userAgent = System.getProperty("http.agent", "Java" + version);

	static final String 
		httpVersion = "HTTP/1.0";

	static final String 
		acceptString = "text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2";

	/**
	 * States only move forward: connect() sets CONNECTED, getOutputStream OUTPUTSTARTED,
	 * getInputStream INPUTSTARTED.
	 */
	private static final int
		INITIAL = 0,
		CONNECTED = 1,
		OUTPUTSTARTED = 2,
		INPUTSTARTED = 3;

	private static final int 
		OUTPUT_SIZE = 8192;

	private HttpsURL
		m_url;

	// Instance variables
	private Socket  
		m_socket;
	private String  
		m_contentType;

	/**
	 * Socket read timeout in milliseconds. connect() applies it only when it is above 0.
	 */
	private int 
		m_soTimeout = 60000;
	private int 
		m_status = INITIAL;

	private ByteArrayOutputStream
		m_outStr;
	private InputStream
		m_inStr;

	// Request headers sent with the request
	private MessageHeader
		requests;

	/**
	 * Creates a connection for the given <code>HttpsURL</code>.
	 *
	 * @param      httpsURL  the URL object to set
	 */
	protected HttpsURLConnection(HttpsURL httpsURL) 
	{
		super(httpsURL.getURL());
		m_url = httpsURL;
		requests = new MessageHeader();
	}

	/**
	 * Sets the general request property. If a property with the key already exists,
	 * overwrite its value with the new value. <code>set-cookie</code> values
	 * are added instead of replaced.
	 *
	 * @param   rField   the keyword by which the request is known
	 *                     (e.g., "<code>accept</code>").
	 * @param   rValue  the value associated with it.
	 * @see java.net.URLConnection#getRequestProperty(java.lang.String)
	 */
	public void setRequestProperty(String rField, String rValue)
	{
		if (connected)
		{
			throw new IllegalAccessError("Already connected");
		}
		// set-cookie values are added so repeated calls keep every value; other fields replace the
		// earlier value.
		if ("set-cookie".equalsIgnoreCase(rField))
		{
			requests.add(rField, rValue);
		}
		else
		{
			requests.set(rField, rValue);
		}
	}

	public void setSOTimeout(int soTimeout)
	{
		m_soTimeout = soTimeout;
	}
 
	/**
	 * Sets the value of the <code>content-type</code> header field.
	 * @param str a string giving the new value of the content-type header field.
	 */
	public void setContentType(String str)
	{
		m_contentType = str;
	}

	/**
	 * Indicates whether or not a proxy is currently being used.
	 * @return true if a proxy is currently being used.
	 */
	public boolean usingProxy()
	{
		return HttpsURL.useProxy();
	}

	/**
	 * Returns an input stream that reads from this open connection.
	 *
	 * @return     an input stream that reads from this open connection.
	 * @exception    IOException    if an I/O error occurs while
	 *              creating the input stream.
	 */
	public InputStream getInputStream() throws IOException
	{
		// The first call connects, sends the request and reads the headers. Later calls return the
		// same stream without sending again.
		if(m_status == INITIAL)
		{
			connect();
		}

		if(m_status == INPUTSTARTED)
		{
			return m_inStr;
		}

		// Set before the request is written, so any later call returns m_inStr and never writes
		// the request a second time.
		m_status = INPUTSTARTED;

		OutputStream out = m_socket.getOutputStream();
		String file = m_url.getFile();

		// write the request
		out.write((getRequestMethod() + " " + file + " " + httpVersion + "\r\n").getBytes("UTF-8"));

		// MessageHeader.print already ends the header block with its blank line; a second one
		// would be left unread on the server, which then resets the connection.
		printHeaders(out);

		// The body is whatever was buffered through getOutputStream; it is sent once, after the
		// blank line ending the headers.
		if (m_outStr.size() > 0)
		{
			out.write(m_outStr.toByteArray());
		}
		out.flush();

		// Read the response
		m_inStr = new BufferedInputStream(new HttpsInputStream(m_socket.getInputStream()));

		StringBuffer responseStr = new StringBuffer();
		int temp;
		while ((temp = m_inStr.read()) != -1)
		{
			responseStr.append((char)temp);
			if (temp == '\n')
			{
				String headerLine = responseStr.toString();

				int firstSpace;
				if (headerLine.equals("\r\n"))
				{
					break;
				}

				if (headerLine.startsWith("HTTP"))
				{
					firstSpace = headerLine.indexOf(" ");
					// For "HTTP/1.0 200 OK\r\n" the first space is at 8, the code is chars 9 to 11
					// ("200") and the message is "OK\r\n", keeping the line end.
					responseCode = Integer.parseInt(headerLine.substring(firstSpace + 1, firstSpace + 4));
					responseMessage = headerLine.substring(firstSpace + 5);
				}

				responseStr.setLength(0);
			}
		}
		return m_inStr;
	}

	/** Checks that then getOutputStream method is called at an appropriate time then returns
	 *  the output stream created when connect() was called.
	 *
	 * @exception    IOException    if an I/O error occurs while
	 *              creating the input stream.
	 */
	public OutputStream getOutputStream() throws IOException
	{
		if(getDoOutput() == false) 
		{
			throw new ProtocolException("Cannot write to a URLConnection if doOutput=false" +
				" - call setDoOutput(true)");
		}

		if(m_status == INPUTSTARTED) 
		{
			throw new IOException("Can't do output once input is obtained");
		}

		if(m_status == INITIAL) 
		{
			connect();
		}

		m_status = OUTPUTSTARTED;

		// This is an in-memory buffer. Nothing reaches the socket until getInputStream.
		return m_outStr;
	}

	/**
	 * Creates a socket and sets the timeout on it. The socket is used for all
	 * communications with the server.
	 *
	 * @exception    IOException    if the server cannot be contacted.
	 */
	public void connect() throws IOException 
	{
		int port = m_url.getPort();
		if (port == -1)
		{
			port = (m_url.isSecure() ? 443 : 80);
		}

		m_socket = HttpsURL.createConnection(m_url.getHost(), port, m_url.isSecure());

		if (m_soTimeout > 0)
		{
			m_socket.setSoTimeout(m_soTimeout);
		}

		// The body buffer is created here, so getOutputStream and getInputStream both depend on
		// connect() having run.
		m_outStr = new ByteArrayOutputStream(OUTPUT_SIZE);

		m_status = CONNECTED;
	}

	/**
	 * Closes the socket (connection) to the server.
	 */
	public void disconnect()
	{
		try
		{
			if (m_socket == null)
			{
				return;
			}
			m_socket.close();
		}
		catch (IOException ioe)
		{
		}
	}

	private void printHeaders(OutputStream out) throws IOException 
	{
		requests.setIfNotSet("User-Agent", userAgent);

		int port = m_url.getPort();
		String host = m_url.getHost();

		// The port is added only when explicit and not 80. An explicit 443 gives "host:443".
		if(port != -1 && port != 80) 
		{
			host = host + ":" + port;
		}

		requests.setIfNotSet("Host", host);
		requests.setIfNotSet("Accept", acceptString);
		// The POST headers below are added before the headers are printed. A 12-byte body
		// gives "Content-length: 12".

		if(getRequestMethod().equals("POST")) 
		{
			if(m_contentType != null) 
			{
				requests.set("Content-type", m_contentType);
			}

			requests.set("Content-length", String.valueOf(m_outStr.size()));

			int portI = m_url.getPort();
			if(portI == -1) 
			{
				portI = m_url.isSecure() ? 443 : 80;
			}

			requests.setIfNotSet("host", m_url.getHost() + ":" + portI);
		}
		requests.print(new PrintStream((new BufferedOutputStream(out))));
	}

	public Socket getSocket() throws IOException
	{
		// Any state other than CONNECTED, including after output or input has started, calls
		// connect() again. That closes any previous socket, opens a new one and replaces the buffer and status.
		if(m_status != CONNECTED)
		{
			disconnect();
			connect ();
		}

		return m_socket;
	}
}
