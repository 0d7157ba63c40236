/*
 * Runs the template translation concurrent program for one request whose connection throws
 * SQLException on every call, then checks what the request's completion records. The context
 * bundles that connection, the request details, three parameters (application, template code and
 * locale), and log and output paths under a JUnit temporary directory. The database is therefore
 * where the run fails.
 */
package oracle.apps.xdo.oa.cp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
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
 * The MLS template concurrent program run for a request on the concurrent-manager stand-in,
 * against a database that refuses every call.
 */
public class JCP4TemplateTranslatorTest
{
  @Test
  void requestEndsInErrorWhenTheTemplateCantBeRead(@TempDir Path dir)
  {
    // A dynamic proxy over Connection whose handler throws for any method, so the first database
    // access the program makes fails.
    Connection refusing = (Connection)Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] { Connection.class }, (proxy, method, args) -> {
          throw new SQLException("no database");
        });
    CpContext cpx = new CpContext(refusing, new ReqDetails(43, "XDO", "XDOMLS", 222, 31000, null, "AMERICAN"),
        new ParameterList(new NameValueType[] { new NameValueType("Application", "AR"),
                                                new NameValueType("TemplateCode", "INV_LETTER"),
                                                new NameValueType("Locale", "fr") }),
        dir.resolve("l43.req").toString(), dir.resolve("o43.out").toString());

    new JCP4TemplateTranslator().runProgram(cpx);

    assertEquals(ReqCompletion.ERROR, cpx.getReqCompletion().getStatus());
    // The message is the exception's toString form, class name then message, unlike the data
    // engine program below, which records the bare message.
    assertEquals("java.sql.SQLException: no database", cpx.getReqCompletion().getMessage());
  }
}
