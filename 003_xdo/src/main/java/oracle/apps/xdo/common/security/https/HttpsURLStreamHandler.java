package oracle.apps.xdo.common.security.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A class extends <code>URLStreamHandler</code>.
 * This class is used only to override <code>openConnection</code> method<br> 
 * to make it use <code>HttpsURLConnection</code> class.
 *
 * @see java.net.URLStreamHandler
 * @see oracle.apps.xdo.common.security.https.HttpsURLConnection
 */
public class HttpsURLStreamHandler extends URLStreamHandler 
{
	public static final String RCS_ID = "$Header: HttpsURLStreamHandler.java 115.6 2005/05/14 01:20:31 tsuzuki noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
		(RCS_ID, "oracle.apps.xdo.common.security.https");

	/**
	 * Opens a connection to the specified URL.
	 * This class override this method and make it creates and returns a
	 * <code>HttpsURLConnection</code> object using given url. 
	 *
	 * @param u a <code>URL</code> object to be connected.
	 */
	protected URLConnection openConnection(URL u) throws IOException
	{
		int port=-1;
		String host = null;
		String httpsurl = null;

		// A file part starting with "https" is taken as the URL to open, and u's host and port go
		// to HttpsURL.init. Otherwise the whole URL string is used, and init gets null and -1.
		if(u.getFile().startsWith("https"))
		{
			httpsurl = u.getFile();
			host = u.getHost();
			port = u.getPort();
		}
		else
		{
			httpsurl = u.toString();
		}

		// Initialize HttpsURL class.
		HttpsURL.init(host, port);
		HttpsURL hu = new HttpsURL(httpsurl);
		HttpsURLConnection c = hu.openConnection();

		// Every connection uses GET and a 3000 ms read timeout, overriding the 60000 default.
		c.setRequestMethod("GET");
		c.setSOTimeout(3000);
		return c;
	}
}
