package oracle.apps.xdo.common.security.https;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import oracle.apps.xdo.common.encoding.Base64Util;

/**
 * An http or https URL opened on the JDK's TLS, through a proxy when one is set by init. The
 * server certificate is checked against the JDK's trusted roots, or only against the PEM
 * certificates of the CA file given to init (the roots once bundled in HttpsConstants have
 * expired).
 */
public class HttpsURL
{
  private static String sProxyHost;
  private static int sProxyPort = -1;
  private static SSLSocketFactory sFactory;

  private final URL mURL;

  /**
   * Sets the proxy (a null host means none) for later connections and trusts the JDK's roots.
   */
  public static void init(String proxyHost, int proxyPort) throws IOException
  {
    init(proxyHost, proxyPort, null);
  }

  /**
   * Sets the proxy (a null host means none) for later connections and trusts the certificates
   * of the PEM file caCertFile, or the JDK's roots when it is null.
   */
  public static synchronized void init(String proxyHost, int proxyPort, String caCertFile)
    throws IOException
  {
    sProxyHost = proxyHost;
    sProxyPort = proxyPort;
    sFactory = (caCertFile == null) ? (SSLSocketFactory)SSLSocketFactory.getDefault()
                                    : createFactory(caCertFile);
  }

  private static SSLSocketFactory createFactory(String caCertFile) throws IOException
  {
    try (InputStream in = new FileInputStream(caCertFile))
    {
      String pem = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
      KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
      ks.load(null, null);
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      // Only the text between the BEGIN and END lines counts; comments around them are skipped.
      int n = 0;
      int begin;
      while ((begin = pem.indexOf("-----BEGIN CERTIFICATE-----", 0)) != -1)
      {
        int end = pem.indexOf("-----END CERTIFICATE-----", begin);
        if (end == -1) break;
        byte[] der = Base64Util.decode(pem.substring(begin + 27, end));
        Certificate cert = cf.generateCertificate(new ByteArrayInputStream(der));
        ks.setCertificateEntry("ca" + (n++), cert);
        pem = pem.substring(end + 25);
      }
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(ks);
      SSLContext ctx = SSLContext.getInstance("TLS");
      ctx.init(null, tmf.getTrustManagers(), null);
      return ctx.getSocketFactory();
    }
    catch (GeneralSecurityException e)
    {
      throw new IOException("Cannot use the CA certificate file " + caCertFile + ": " + e.getMessage(), e);
    }
  }

  public HttpsURL(String url) throws MalformedURLException
  {
    mURL = new URL(url);
  }

  public HttpsURLConnection openConnection()
  {
    return new HttpsURLConnection(this);
  }

  public URL getURL()
  {
    return mURL;
  }

  /** The path and query, "/" when the URL has none. */
  public String getFile()
  {
    String file = mURL.getFile();
    return file.length() == 0 ? "/" : file;
  }

  public String getHost()
  {
    return mURL.getHost();
  }

  /** The port the URL names, -1 if none. */
  public int getPort()
  {
    return mURL.getPort();
  }

  public boolean isSecure()
  {
    return "https".equalsIgnoreCase(mURL.getProtocol());
  }

  public static boolean useProxy()
  {
    return sProxyHost != null;
  }

  /**
   * A socket to host:port, tunnelled with CONNECT through the proxy when one is set, and wrapped
   * in TLS when secure.
   */
  public static Socket createConnection(String host, int port, boolean secure) throws IOException
  {
    Socket socket;
    if (useProxy())
    {
      socket = new Socket(sProxyHost, sProxyPort == -1 ? 80 : sProxyPort);
      OutputStream out = socket.getOutputStream();
      out.write(("CONNECT " + host + ":" + port + " HTTP/1.0\r\nHost: " + host + ":" + port + "\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
      out.flush();
      // The proxy's reply is read up to its blank line, byte by byte, so no tunnelled byte is lost.
      InputStream in = socket.getInputStream();
      StringBuffer reply = new StringBuffer();
      int c;
      while ((c = in.read()) != -1)
      {
        reply.append((char)c);
        if (reply.length() >= 4 && reply.substring(reply.length() - 4).equals("\r\n\r\n")) break;
      }
      String status = reply.toString();
      if (!status.matches("(?s)HTTP/\\d\\.\\d 2\\d\\d.*"))
      {
        socket.close();
        throw new IOException("Proxy refused CONNECT " + host + ":" + port + ": " + status.trim());
      }
    }
    else
    {
      socket = new Socket(host, port);
    }
    if (secure)
    {
      SSLSocketFactory factory;
      synchronized (HttpsURL.class)
      {
        if (sFactory == null) sFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
        factory = sFactory;
      }
      try
      {
        SSLSocket ssl = (SSLSocket)factory.createSocket(socket, host, port, true);
        // The JDK checks a host name against the certificate, and against its CN when it names no
        // DNS host; an IP address it matches with IP names only, so that is checked below.
        boolean ip = host.matches("[0-9.]+") || host.startsWith("[");
        if (!ip)
        {
          SSLParameters params = ssl.getSSLParameters();
          params.setEndpointIdentificationAlgorithm("HTTPS");
          ssl.setSSLParameters(params);
        }
        ssl.startHandshake();
        if (ip) checkAddress(host, (X509Certificate)ssl.getSession().getPeerCertificates()[0]);
        socket = ssl;
      }
      catch (IOException e)
      {
        socket.close();
        throw e;
      }
    }
    return socket;
  }

  /**
   * Refuses a certificate not issued for the IP address host: the address must be one of its IP
   * names or, when it has none, its CN.
   */
  private static void checkAddress(String host, X509Certificate cert) throws IOException
  {
    InetAddress addr = InetAddress.getByName(host);
    boolean named = false;
    try
    {
      if (cert.getSubjectAlternativeNames() != null)
        for (List<?> alt : cert.getSubjectAlternativeNames())
          if (alt.get(0).equals(7))
          {
            if (addr.equals(InetAddress.getByName((String)alt.get(1)))) return;
            named = true;
          }
      if (!named)
        for (Rdn rdn : new LdapName(cert.getSubjectX500Principal().getName()).getRdns())
          if (rdn.getType().equalsIgnoreCase("CN") && host.equals(rdn.getValue())) return;
    }
    catch (CertificateParsingException | InvalidNameException e)
    {
    }
    throw new SSLPeerUnverifiedException("The server certificate is not issued for " + host);
  }

  /** Opens the URL with GET and returns the response body. */
  public static InputStream getContent(String url) throws IOException
  {
    HttpsURLConnection conn = new HttpsURL(url).openConnection();
    conn.setRequestMethod("GET");
    return conn.getInputStream();
  }
}
