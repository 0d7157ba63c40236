/*
 * Drives the data engine concurrent program down two failure paths and checks what the request's
 * completion holds. The first test refuses every database call. It also reads back the log file,
 * which must name the request, the data template code and the parameter map. The second test
 * answers the template lookup with an empty result, so the program reports that no stored data
 * template matches the application and code.
 */
package oracle.apps.xdo.oa.cp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.apps.fnd.cp.request.CpContext;
import oracle.apps.fnd.cp.request.ReqCompletion;
import oracle.apps.fnd.cp.request.ReqDetails;
import oracle.apps.fnd.util.NameValueType;
import oracle.apps.fnd.util.ParameterList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The data engine concurrent program run for a request on the concurrent-manager stand-in,
 * against a database that refuses every call (the suite's database can't be had).
 */
public class JCP4XDODataEngineTest
{
  @Test
  void requestEndsInErrorWhenTheDataTemplateCantBeRead(@TempDir Path dir) throws Exception
  {
    Connection refusing = (Connection)Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] { Connection.class }, (proxy, method, args) -> {
          throw new SQLException("no database");
        });
    // Kept as a File so the test can read back, after the run, what the program wrote to its log.
    File log = dir.resolve("l42.req").toFile();
    CpContext cpx = new CpContext(refusing, new ReqDetails(42, "AR", "ARINVDT", 222, 31000, null, "AMERICAN"),
        new ParameterList(new NameValueType[] { new NameValueType("p_customer", "1001"),
                                                new NameValueType("DebugFlag", "N") }),
        log.getPath(), dir.resolve("o42.out").toString());

    new JCP4XDODataEngine().runProgram(cpx);

    assertEquals(ReqCompletion.ERROR, cpx.getReqCompletion().getStatus());
    // Here the completion holds only the exception's message, without its class name.
    assertEquals("no database", cpx.getReqCompletion().getMessage());
    String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
    assertTrue(text.contains("Request ID: 42"), text);
    assertTrue(text.contains("Data Template Code: ARINVDT"), text);
    // The braces close right after p_customer, so the printed map does not list DebugFlag.
    assertTrue(text.contains("{p_customer=1001}"), text);
  }

  @Test
  void requestNamesTheDataTemplateThatIsNotStored(@TempDir Path dir) throws Exception
  {
    ClassLoader loader = getClass().getClassLoader();
    // The result set answers false to every boolean method, so next() reports no rows at once, and
    // null to everything else.
    Object rs = Proxy.newProxyInstance(loader, new Class[] { oracle.jdbc.OracleResultSet.class },
        (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null);
    // The statement hands that empty result set back from executeQuery and returns false or null
    // otherwise. The connection returns the statement from prepareCall and null for every other
    // method.
    Object stmt = Proxy.newProxyInstance(loader, new Class[] { oracle.jdbc.OracleCallableStatement.class },
        (p, m, a) -> m.getName().equals("executeQuery") ? rs
                   : m.getReturnType() == boolean.class ? Boolean.FALSE : null);
    Connection conn = (Connection)Proxy.newProxyInstance(loader, new Class[] { Connection.class },
        (p, m, a) -> m.getName().equals("prepareCall") ? stmt : null);
    CpContext cpx = new CpContext(conn, new ReqDetails(43, "AR", "ARINVDT", 222, 31000, null, "AMERICAN"),
        new ParameterList(new NameValueType[] { new NameValueType("DebugFlag", "N") }),
        dir.resolve("l43.req").toString(), dir.resolve("o43.out").toString());

    new JCP4XDODataEngine().runProgram(cpx);

    assertEquals(ReqCompletion.ERROR, cpx.getReqCompletion().getStatus());
    // The message joins "AR" and "ARINVDT", the second and third ReqDetails arguments, with a
    // slash.
    assertEquals("Data template not found: AR/ARINVDT", cpx.getReqCompletion().getMessage());
  }
}
