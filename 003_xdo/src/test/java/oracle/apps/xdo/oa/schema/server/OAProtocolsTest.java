/*
 * Checks the suite's URL protocols and the LOB readers behind them. After the protocol handlers
 * are registered, xdo:, blob: and fnd: URLs must open their own connection classes and then fail
 * with a database error. The blob tests record the SQL and bind values sent through a proxied
 * connection, showing how the URL path becomes a query. Another test feeds a stream in small
 * chunks to the LOB reader, and the last checks the partial-translation result of TransUnitHelper.
 */
package oracle.apps.xdo.oa.schema.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.net.XDOStreamHandlerFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The xdo:, blob: and fnd: URLs resolve to the suite's stored templates and files, read through
 * the database the dbc file names (here one on this machine that isn't running).
 */
public class OAProtocolsTest
{
  @Test
  void suiteUrlsOpenTheirLobsThroughTheDbcDatabase(@TempDir Path dir) throws Exception
  {
    // Each test that builds a suite URL registers the handlers itself, so none depends on another
    // having run first.
    XDOStreamHandlerFactory.registerNewProtocols();
    Path dbc = dir.resolve("test.dbc");
    // The dbc file gives a thin JDBC URL on localhost and the user and password; the query string
    // below passes the file's path as dbcfile.
    Files.write(dbc, "APPS_JDBC_URL=jdbc:oracle:thin:@localhost:9:NONE\nuser=apps\npassword=apps\n".getBytes("UTF-8"));
    String query = "?dbcfile=" + dbc;

    // Each pair is a URL and the class-name suffix its URLConnection must have.
    String[][] urls = { { "xdo://XDO.KTEST.en.US" + query, "TemplateURLConnection" },
                        { "blob://XDO_LOBS.FILE_DATA/LOB_CODE=KTEST" + query, "BlobURLConnection" },
                        { "fnd://1001" + query, "FndLobsURLConnection" } };
    for (int i = 0; i < urls.length; i++)
    {
      URLConnection uc = new URL(urls[i][0]).openConnection();
      assertTrue(uc.getClass().getName().endsWith(urls[i][1]), uc.getClass().getName());
      // Opening the connection does not fail; the failure comes from getInputStream, as an
      // IOException.
      IOException e = assertThrows(IOException.class, () -> uc.getInputStream());
      // The message must carry both the wrapped root problem and a database error code.
      assertTrue(e.getMessage().contains("Root problem") && e.getMessage().contains("ORA-"), e.getMessage());
    }
  }

  @Test
  void blobUrlQueryStringIsNoCondition() throws Exception
  {
    XDOStreamHandlerFactory.registerNewProtocols();
    List<String> seen = new ArrayList<>();
    ClassLoader loader = getClass().getClassLoader();
    // An empty result set: next() is false and every other call returns null.
    ResultSet empty = (ResultSet)Proxy.newProxyInstance(loader, new Class[] { ResultSet.class },
        (p, m, a) -> m.getName().equals("next") ? Boolean.FALSE : null);
    Object stmt = Proxy.newProxyInstance(loader, new Class[] { java.sql.CallableStatement.class },
        (p, m, a) -> {
          // setString's second argument is the bound value, so seen collects the prepared SQL
          // first and then each bound value in order.
          if (m.getName().equals("setString"))
            seen.add((String)a[1]);
          return m.getName().equals("executeQuery") ? empty : null;
        });
    Connection conn = (Connection)Proxy.newProxyInstance(loader, new Class[] { Connection.class },
        (p, m, a) -> {
          if (m.getName().equals("prepareCall"))
            seen.add((String)a[0]);
          return m.getName().equals("prepareCall") ? stmt : null;
        });
    // The path holds the table and column, then a VARCHAR2-typed condition LOB_CODE=KTEST,
    // followed by a ?dbcfile= query string.
    URL url = new URL("blob://XDO_LOBS.FILE_DATA/VARCHAR2:LOB_CODE=KTEST?dbcfile=/tmp/x/test.dbc");
    // The empty result makes the stream constructor throw XDOException, but only after the query
    // has been prepared and bound, as the recorded calls show.
    assertThrows(XDOException.class, () -> new BlobInputStream(new AppsContext(conn), url));
    // The condition becomes LOB_CODE = :0 with KTEST bound once as a string, and nothing from the
    // query string reaches the SQL.
    assertEquals(List.of("SELECT FILE_DATA, DBMS_LOB.GETLENGTH(FILE_DATA) FROM XDO_LOBS"
                         + " WHERE LOB_CODE = :0 ", "KTEST"), seen);
  }

  @Test
  void blobUrlEndingInAFileNameHasNoDanglingAnd() throws Exception
  {
    XDOStreamHandlerFactory.registerNewProtocols();
    List<String> seen = new ArrayList<>();
    ClassLoader loader = getClass().getClassLoader();
    ResultSet empty = (ResultSet)Proxy.newProxyInstance(loader, new Class[] { ResultSet.class },
        (p, m, a) -> m.getName().equals("next") ? Boolean.FALSE : null);
    Object stmt = Proxy.newProxyInstance(loader, new Class[] { java.sql.CallableStatement.class },
        (p, m, a) -> m.getName().equals("executeQuery") ? empty : null);
    Connection conn = (Connection)Proxy.newProxyInstance(loader, new Class[] { Connection.class },
        (p, m, a) -> {
          if (m.getName().equals("prepareCall"))
            seen.add((String)a[0]);
          return m.getName().equals("prepareCall") ? stmt : null;
        });
    // A trailing /sub.rtf after the condition adds nothing: the WHERE clause ends with the single
    // condition and no dangling AND.
    URL url = new URL("blob://XDO_LOBS.FILE_DATA/VARCHAR2:LOB_CODE=KTEST/sub.rtf?dbcfile=/tmp/x/test.dbc");
    assertThrows(XDOException.class, () -> new BlobInputStream(new AppsContext(conn), url));
    assertEquals(List.of("SELECT FILE_DATA, DBMS_LOB.GETLENGTH(FILE_DATA) FROM XDO_LOBS"
                         + " WHERE LOB_CODE = :0 "), seen);
  }

  @Test
  void lobIsReadWholeWhenTheDriverReturnsItInChunks() throws Exception
  {
    // Each read returns at most 4 bytes, so the 11-byte text arrives as 4, 4 and 3 bytes.
    InputStream chunked = new ByteArrayInputStream("{\\rtf1 sub}".getBytes("US-ASCII"))
    {
      public synchronized int read(byte[] b, int off, int len)
      {
        return super.read(b, off, Math.min(len, 4));
      }
    };
    // An anonymous subclass gives an instance to call readStream on. readStream must keep reading
    // until all 11 requested bytes are in.
    LobInputStream lob = new LobInputStream() {};
    assertEquals("{\\rtf1 sub}", new String(lob.readStream(chunked, 11), "US-ASCII"));
  }

  @Test
  void untranslatedUnitBeforeATranslatedOneMakesAPartialTranslation() throws Exception
  {
    // getString reads each row's five columns by 1-based index. u1 has no translation and u2 has
    // "Datum", so an untranslated unit comes before a translated one.
    String[][] rows = { { "u1", "Total", null, null, null }, { "u2", "Date", "Datum", "u2", null } };
    // A one-element array lets the lambda advance the row; next() increments first, so the first
    // call moves from -1 to row 0 and the third returns false.
    int[] row = { -1 };
    ClassLoader loader = getClass().getClassLoader();
    ResultSet rset = (ResultSet)Proxy.newProxyInstance(loader, new Class[] { ResultSet.class },
        (p, m, a) -> m.getName().equals("next") ? Boolean.valueOf(++row[0] < rows.length)
                   : m.getName().equals("getString") ? rows[row[0]][(Integer)a[0] - 1] : null);
    Object stmt = Proxy.newProxyInstance(loader, new Class[] { java.sql.PreparedStatement.class },
        (p, m, a) -> m.getName().equals("executeQuery") ? rset : null);
    Connection conn = (Connection)Proxy.newProxyInstance(loader, new Class[] { Connection.class },
        (p, m, a) -> m.getName().equals("prepareStatement") ? stmt : null);
    // The sixth argument is PARTIAL_TRANS_UNITS as well, and with one unit untranslated and a
    // later one translated the result must be that same constant.
    assertEquals(TransUnitHelper.PARTIAL_TRANS_UNITS,
                 TransUnitHelper.getTransUnits(conn, "XDO", "KTEST", "de", "DE",
                                               TransUnitHelper.PARTIAL_TRANS_UNITS, new java.util.Hashtable()));
  }
}
