/*
 * Stand-in for the host suite's web-framework class oracle.apps.fnd.framework.OANLSServices:
 * converts the user's date text. The stand-in user's date format is the suite's default DD-MON-RRRR.
 */
package oracle.apps.fnd.framework;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class OANLSServices
{
  public OANLSServices(OADBTransaction transaction)
  {
  }

  public java.sql.Date stringToDate(String text)
  {
    if (text == null || text.trim().length() == 0)
      return null;
    try
    {
      return new java.sql.Date(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(text.trim()).getTime());
    }
    catch (ParseException e)
    {
      throw new OAException("FND", "FND_INVALID_DATE", new oracle.apps.fnd.common.MessageToken[] {
                              new oracle.apps.fnd.common.MessageToken("DATE", text) });
    }
  }
}
