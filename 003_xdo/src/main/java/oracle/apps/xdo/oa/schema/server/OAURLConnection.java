package oracle.apps.xdo.oa.schema.server;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;

/**
 * Abstract class for OAFND URLConnection.
 */
public abstract class OAURLConnection extends URLConnection {
  public static final String RCS_ID = "$Header: OAURLConnection.java 115.22 2005/04/04 17:24:44 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");


  /**
   * The url object that creates this.
   *
   */
  protected URL mUrl;
  protected Properties mParams;

  /**
   * Constructor for the OAURLConnection object.
   *
   */
  public OAURLConnection(URL pUrl)
  {
    super(pUrl);
    mUrl = pUrl;
    // The query string is parsed once, here. The Properties map is then read by getAppsContext.
    mParams = parseURLParameter(mUrl);
  }

  /**
   * Only the text after the first '?' is read, split on '&'. Tokens without '=' are dropped. The
   * key is the text before the first '=' and the value is everything after it, undecoded.
   * "/x?dbcfile=a.dbc&flag&k=1=2" gives dbcfile=a.dbc and k=1=2. A repeated key keeps its last
   * value.
   */
  private static Properties parseURLParameter(URL pUrl)
  {
    StringTokenizer  qList = null;
    String file = pUrl.getFile();
    if(file.indexOf("?")!=-1) {
      file = file.substring(file.indexOf("?")+1);
    }
    else {
      file = "";
    }

    qList = new StringTokenizer(file, "&");
    int numTok = qList.countTokens();
    Properties ret = new Properties();

    for(int nQ=0; nQ<numTok; nQ++) {
      String oneQuery = qList.nextToken();
      if(oneQuery.indexOf("=")!=-1) {
        ret.put(oneQuery.substring(0, oneQuery.indexOf('=')),
                oneQuery.substring(oneQuery.indexOf('=')+1));
      }
    }
    return ret;
  }

  /**
   * Overridden to do nothing -- all is done in the constructor.
   */
  public synchronized void connect()
    throws IOException
  {
    // nothing.
  }

  /**
   * Gets connected with the appsContext.  This method searches for the dbc
   * file with the following order:
   * <UL>
   * <LI><CODE>dbcfile</CODE> parameter in the URL, if available.
   * <LI><CODE>JTFDBCFILE</CODE> System property, if available.
   * <LI>throw an <CODE>IOException</CODE>.
   *
   * @return The <CODE>AppsContext</CODE> object.
   * @exception IOException If no dbc file is found or the context cannot be created.
   */
  protected synchronized AppsContext getAppsContext()
    throws IOException
  {
    AppsContext appsContext = null;
    String dbcParam = null;

    dbcParam = System.getProperty("JTFDBCFILE");
    // A dbcfile URL parameter takes precedence over the JTFDBCFILE system property.
    if(mParams.getProperty("dbcfile") != null) {
      dbcParam = (String)mParams.get("dbcfile");
    } 

    // make appsContext
    if (dbcParam != null) {
      try {
        appsContext = new AppsContext(dbcParam);
      } catch (Exception e) {
        try {
          ((Context) appsContext).releaseJDBCConnection();
        } catch (Exception e0) {
        } finally {
          appsContext = null;
        }

        // Only the cause's class name and message carry over into the IOException text.
        throw new IOException("Root problem: " +
                              e.getClass().getName() +
                              ":" +
                              e.getMessage());
      }
    } else {
      throw new IOException("No dbc file found.");
    }

    return appsContext;
  }
}
