/*
 * Stand-in for the host suite's oracle.apps.fnd.util.dateFormat.OracleDateFormat: parses dates by
 * an Oracle format mask (YYYY RRRR MM MON DD HH24 HH HH12 MI SS AM), case-insensitive.
 */
package oracle.apps.fnd.util.dateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OracleDateFormat
{
  private static final String[][] MASKS = {
    { "YYYY", "yyyy" }, { "RRRR", "yyyy" }, { "HH24", "HH" }, { "HH12", "hh" }, { "MON", "MMM" },
    { "MM", "MM" }, { "DD", "dd" }, { "HH", "hh" }, { "MI", "mm" }, { "SS", "ss" }, { "AM", "a" } };

  private final SimpleDateFormat mFormat;

  public OracleDateFormat(String mask)
  {
    StringBuffer pattern = new StringBuffer();
    String upper = mask.toUpperCase();
    for (int i = 0; i < upper.length();)
    {
      int j = 0;
      while (j < MASKS.length && !upper.startsWith(MASKS[j][0], i))
        j++;
      if (j < MASKS.length)
      {
        pattern.append(MASKS[j][1]);
        i += MASKS[j][0].length();
      }
      else
      {
        char c = mask.charAt(i++);
        pattern.append(Character.isLetter(c) ? "'" + c + "'" : String.valueOf(c));
      }
    }
    mFormat = new SimpleDateFormat(pattern.toString(), Locale.US);
  }

  public Date parse(String text) throws ParseException
  {
    return mFormat.parse(text);
  }
}
