/*
 * Renders a Calendar by a date format string whose tokens come from the inherited ORA_DATE_FORMAT
 * table, and copies every other character unchanged. The index of each token in that table selects
 * a case in getOraDateFormat that produces its text. That text may then be rewritten by
 * convertToBase into binary or BCD digits and passed through convertCase. The lookup tables and
 * padding helpers come from FormatUtil.
 */
package oracle.apps.xdo.template.rtf.util;

import java.util.Calendar;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.FormatUtil;

public final class DateFormatUtil extends FormatUtil
{
  public final static String RCS_ID = "$Header: DateFormatUtil.java 115.12 2006/03/17 17:56:45 rsmith noship $";
  public final static boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.util");

  /*===========================================================================
   * public method definition area
   *=========================================================================*/
  public static final String getOraDateFormat(Calendar aCal, String aFormat
                                              , String aBase)
  {
    int index   = 0;
    int maxLen  = aFormat.length();
    StringBuffer sb    = new StringBuffer(maxLen);
    char[] chars = aFormat.toCharArray();
    String str   = "";
    String match = "";

    // At each position the table is tried in order and the first entry that matchChars accepts
    // wins, so earlier entries take precedence over later ones that share a prefix; counter always
    // equals the matching index.
    while(index < maxLen)
    {
      boolean hasSub = false;
      int counter = 0;
      for (int i = 0; i < ORA_DATE_FORMAT.length; i++, counter++)
      {
        match = ORA_DATE_FORMAT[i];
        hasSub = matchChars(chars, index, match);
        if (hasSub)
        {
          break;
        }
      }

      // No token starts here, so one character is copied literally and the scan moves on by one.
      if (!hasSub)
      {
        sb.append(chars[index]);
        index++;
      }
      else
      {
        switch (counter)
        {
          case 0:
            // The literal year text, with " B.C." added when ERA is 0, the value GregorianCalendar
            // uses for BC dates.
            str = new StringBuffer(String.valueOf(toLiteralYear(aCal.get(Calendar.YEAR))))
                    .append((aCal.get(Calendar.ERA) == 0) ? " B.C." : "").toString();  
          break;
          case 1:
          case 5:
            str = convertToBase(String.valueOf(aCal.get(Calendar.YEAR)), aBase);
          break;
          case 2:
          case 6:
            String y = String.valueOf(aCal.get(Calendar.YEAR));
            // Keeps the last three digits, so 2006 gives "006"; a year with fewer than three
            // digits makes substring throw.
            str = convertToBase(y.substring(y.length()-3, y.length()), aBase);
          break;
          case 3:
          case 7:
            String yyyy = String.valueOf(aCal.get(Calendar.YEAR));
            str = convertToBase(yyyy.substring(yyyy.length()-2, yyyy.length()), aBase);
          break;
          case 4:
          case 9:
            String yyy = String.valueOf(aCal.get(Calendar.YEAR));
            str = convertToBase(yyy.substring(yyy.length()-1, yyy.length()), aBase);
          break;
          case 8:
            str = String.valueOf(aCal.get(Calendar.WEEK_OF_YEAR));
          break;
          case 10:
            // Quarter from the zero-based month: August is 7, and 7 / 3 + 1 = 3.
            str = String.valueOf(aCal.get(Calendar.MONTH) / 3 + 1);
          break;
          case 11:
            str = convertToBase(getZeroPrefixString(aCal.get(Calendar.MONTH) + 1, 2), aBase);
          break;
          case 12:
            str = convertToBase(getZeroPrefixString(aCal.get(Calendar.MINUTE), 2), aBase);
          break;
          case 13:
            String m = ORA_MONTH_FULL[aCal.get(Calendar.MONTH)];
            // Pads the full month name with spaces to nine characters, so a five-letter name gets
            // four spaces.
            str = new StringBuffer(String.valueOf(m)).append("         ".substring(m.length(), 9)).toString();
          break;
          case 14:
            str = ORA_MONTH_ABRE[aCal.get(Calendar.MONTH)];
          break;
          case 15:
            str = ORA_MONTH_ROME[aCal.get(Calendar.MONTH)];
          break;
          case 16:
            // Week of year counted from January 1: day 15 gives (15 - 1) / 7 + 1 = 3.
            str = convertToBase(
                  String.valueOf((aCal.get(Calendar.DAY_OF_YEAR) - 1) / 7 + 1)
                  , aBase
                  );
          break;
          case 17:
            // Week of month worked out the same way: the 8th gives 2.
            str = String.valueOf((aCal.get(Calendar.DATE) - 1) / 7 + 1);
          break;
          case 18:
            str = convertToBase(
                  getZeroPrefixString(aCal.get(Calendar.DAY_OF_YEAR), 3)
                  , aBase
                  );
          break;
          case 19:
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes ORA_WEEK from zero.
            str = ORA_WEEK[aCal.get(Calendar.DAY_OF_WEEK) - 1];
          break;
          case 20:
            str = ORA_WEEK[aCal.get(Calendar.DAY_OF_WEEK) - 1].substring(0, 3);
          break;
          case 21:
            str = convertToBase(
                  String.valueOf(
                    getZeroPrefixString(aCal.get(Calendar.DATE), 2)
                  )
                  , aBase
                  );
          break;
          case 22:
            // The raw value from 1 to 7, with Sunday as 1.
            str = String.valueOf(aCal.get(Calendar.DAY_OF_WEEK));
          break;
          case 23:
            str = String.valueOf(getOraJulianDay(aCal));
          break;
          case 24:
          case 26:
            int hour = aCal.get(Calendar.HOUR_OF_DAY);
            // Hours 13 to 23 become 1 to 11. Hour 0 becomes 12 and hour 12 stays 12.
            hour = (hour > 12) ? hour - 12 : ((hour == 0) ? 12 : hour);
            str = convertToBase(
                  getZeroPrefixString(String.valueOf(hour), 2)
                  , aBase
                  );
          break;
          case 25:
            str = convertToBase(
                  getZeroPrefixString(
                    String.valueOf(aCal.get(Calendar.HOUR_OF_DAY)), 2)
                  , aBase
                  );
          break;
          // For example 01:02:03 gives 3600 + 120 + 3 = 3723, padded to five digits as "03723".
          case 27:
            // seconds since midnight
            str = convertToBase(
                  getZeroPrefixString(aCal.get(Calendar.HOUR_OF_DAY) * 3600 +
                  aCal.get(Calendar.MINUTE) * 60 +
                  aCal.get(Calendar.SECOND) , 5), aBase);
          break;
          case 28:
            str = convertToBase(
                  getZeroPrefixString(aCal.get(Calendar.SECOND), 2)
                  , aBase
                  );
          break;
          default:
            str = "";
        }

        // Multi-character tokens pass their first two format characters to convertCase along with
        // the produced text.
        if (match.length() > 1)
        {
          sb.append(convertCase(str, chars[index], chars[index+1]));
        }
        else
        {
          sb.append(str);
        }
        // Skips the whole token so its characters are not read again as literals.
        index += match.length();
      }
    }
    
    return sb.toString();
  }

  /**
   * Returns nStr unchanged for a null or unrecognised base. BINARY parses the whole string as a
   * decimal int, so zero padding is lost: "05" becomes "101", and non-digits throw
   * NumberFormatException.
   */
  public static String convertToBase(String nStr, String aBase)
  {
    if (aBase != null)
    {
      if (aBase.equalsIgnoreCase("BINARY"))
      {
        return Integer.toBinaryString(new Integer(nStr).intValue());
      }
      else if (aBase.equalsIgnoreCase("BCD"))
      {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i <nStr.length(); i++)
        {
          // BCD keeps the low four bits of each character's code, so '1' (49, binary 110001) gives
          // 0001 and "12" becomes "00010010".
          String b = Integer.toBinaryString(new Integer(nStr.charAt(i)).intValue());
          sb.append(b.substring(b.length()-4, b.length()));
        }
        return sb.toString();
      }
    }
    return nStr;
  }
}
