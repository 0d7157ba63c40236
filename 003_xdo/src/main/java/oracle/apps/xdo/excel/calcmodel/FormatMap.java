package oracle.apps.xdo.excel.calcmodel;

import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Locale;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Number and currency formats of the text functions (DOLLAR, FIXED), in the US convention of the
 * function results. Formats are kept by their digit settings; a copy is handed out each time, so
 * the caller may change it.
 */
public class FormatMap
{
  public static final String RCS_ID = "$Header: FormatMap.java 115.0 2006/03/20 15:06:36 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel");

  private static final Hashtable mFormats = new Hashtable();

  /**
   * @param maxInt maximum integer digits
   * @param minInt minimum integer digits; one digit is always shown, as in "0.50"
   * @param maxFrac maximum fraction digits
   * @param minFrac minimum fraction digits
   */
  public static NumberFormat getNumberFormat(int maxInt, int minInt, int maxFrac, int minFrac)
  {
    return getFormat(false, maxInt, minInt, maxFrac, minFrac);
  }

  public static NumberFormat getCurrencyFormat(int maxInt, int minInt, int maxFrac, int minFrac)
  {
    return getFormat(true, maxInt, minInt, maxFrac, minFrac);
  }

  private static synchronized NumberFormat getFormat(boolean currency, int maxInt, int minInt,
                                                     int maxFrac, int minFrac)
  {
    String key = (currency ? "C" : "N") + maxInt + "," + minInt + "," + maxFrac + "," + minFrac;
    NumberFormat nf = (NumberFormat)mFormats.get(key);
    if (nf == null)
    {
      nf = currency ? NumberFormat.getCurrencyInstance(Locale.US)
                    : NumberFormat.getNumberInstance(Locale.US);
      nf.setMaximumIntegerDigits(maxInt);
      nf.setMinimumIntegerDigits(Math.max(1, minInt));
      // negative digit counts (rounding left of the point) show no fraction
      nf.setMaximumFractionDigits(Math.max(0, maxFrac));
      nf.setMinimumFractionDigits(Math.max(0, minFrac));
      mFormats.put(key, nf);
    }
    return (NumberFormat)nf.clone();
  }
}
