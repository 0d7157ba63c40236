/*
 * Converts an RTF template into XSL output when an rtf2xsl URL is read. getInputStream splits off
 * the query parameters and rebuilds the wrapped source URL from the parts before and after the
 * first underscore. It then opens that URL, runs RTF2XSLParser over its bytes and returns the
 * written result as an in-memory UTF-8 stream. Parameters parsed from the query accumulate in the
 * per-connection mParameters table.
 */
package oracle.apps.xdo.template.rtf.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.template.rtf.RTF2XSLParser;

public class MemURLConnection extends URLConnection {

  public static final String RCS_ID = "$Header: MemURLConnection.java 115.11 2005/08/25 21:43:45 devuser2 noship $";

  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.net");

  public static final String PROTOCOL = "rtf2xsl";

  protected static Hashtable mStreamCache = new Hashtable(20);

  URL mUrl;

  /**
   * Query parameters of this connection; getInputStream reads sid and eaf from it, and a repeated
   * key keeps its last value.
   */
  protected Hashtable mParameters = new Hashtable(5);

  public MemURLConnection(URL pUrl) {
    super(pUrl);
    mUrl = pUrl;
  }

  public String getContentType() {
    return "text/xml";
  }

  public InputStream getInputStream() throws IOException {
    String lURL = String.valueOf(mUrl);

    InputStream lStream = null;

    int i = lURL.indexOf("?");

    // Example: ?sid=5&eaf=2 puts sid=5 and eaf=2 into mParameters and leaves only the part before
    // the '?'.
    if (i > 0) {
      parseRequestParameters(mParameters, lURL.substring(i + 1, lURL.length()));
      lURL = lURL.substring(0, i);
    }

    i = lURL.indexOf("_");

    String lProtocol = lURL.substring(PROTOCOL.length() + 3, i);

    lURL = lProtocol + ":" + lURL.substring(i + 1, lURL.length());

    URL lUrl = new URL(lURL);
    RTF2XSLParser lRTFHandler;
    
    try {
      lRTFHandler = new RTF2XSLParser();
      /**
       * Get a parameter for sequence id
       */
      String lSeqParam = (String)mParameters.get("sid");
      
      lRTFHandler.setSequenceID(lSeqParam);

      /** Get a parameter for Extract Attributes; 2 is widened to 3 */
      String lEAFParam = (String)mParameters.get("eaf");
      // The default is 1, and a value that fails to parse also leaves 1; 2 is passed on as 3.
      int lParameter = 1;
      if (lEAFParam != null)
      {
        try {
          lParameter = Integer.parseInt(lEAFParam);
          if (lParameter == 2)
            lParameter = 3;
        } catch (Exception e) { }
      }
      lRTFHandler.setExtractAttributes(lParameter);

      lRTFHandler.generateXSL(lUrl.openConnection().getInputStream());

      ByteArrayOutputStream lBAOS = new ByteArrayOutputStream(16384);
      // The parser output is encoded as UTF-8, and closing the writer flushes it into the buffer
      // before its bytes are taken.
      PrintWriter out = new PrintWriter(new OutputStreamWriter(lBAOS, "utf-8"));

      lRTFHandler.writeFO(out);

      out.close();

      byte[] lResultBuf = lBAOS.toByteArray();

      lStream = new ByteArrayInputStream(lResultBuf);
    }
    catch (XDOException xde) {
      // Parser errors reach URL readers as an IOException carrying the same message.
      throw new IOException(xde.getMessage());
    }
    catch (IOException ioe) {
      throw ioe;
    }


    return lStream;
  }

  /**
   * There is nothing to set up, because all the work happens in getInputStream.
   */
  public void connect() throws IOException {}

  protected final static void parseRequestParameters(Hashtable pRequestParams, String pRequestText) {
    StringTokenizer st = new StringTokenizer(pRequestText, "&");

    int lValueStart;
    String lKeyString;
    while (st.hasMoreTokens()) {
      String lfield = st.nextToken();
      lValueStart = lfield.indexOf("=");
      // Only fields with a non-empty key before the first '=' are stored. a=1 gives a→1 and a=
      // gives a→empty string, while =1 or a bare token is skipped.
      if (lValueStart > 0 && lValueStart < lfield.length()) {
        lKeyString = lfield.substring(0, lValueStart);
        lValueStart++;
        String lValueString = lfield.substring(lValueStart, lfield.length());
        pRequestParams.put(lKeyString, lValueString);
      }
    }
  }
}
