package oracle.apps.fnd.i18n.common.util;

import java.util.Locale;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The calendar of the Republic of China (calendar type 5): a Gregorian calendar whose year 1 is
 * 1912. Years from 1912 on are in era ROC; 1911 and before count back from 1 in era BEFORE_ROC
 * (1911 is BEFORE_ROC 1). The era arithmetic is the one of BuddhistCalendar.
 */
public class ROCCalendar extends GregorianCalendar {

  public final static String RCS_ID = "$Header$";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");

  public static final int BEFORE_ROC = 0;
  public static final int ROC = 1;

  // ROC year = Gregorian year - 1911
  private static final int YEAR_OFFSET = -1911;

  public ROCCalendar() {
    this(TimeZone.getDefault(), Locale.getDefault());
  }

  public ROCCalendar(TimeZone zone, Locale aLocale) {
    super(zone, aLocale);
    mCalendarType = ROC_OFFICIAL;
  }

  public ROCCalendar(int year, int month, int date) {
    super(year, month, date);
    mCalendarType = ROC_OFFICIAL;
  }

  public boolean isLeapYear(int year) {
    return super.isLeapYear(toGregorian(internalGetEra(), year));
  }

  protected void handleEra(int era, int year) {
    int y = toGregorian(era, year);
    set(ERA, (y + YEAR_OFFSET < 1) ? BEFORE_ROC : ROC);
    set(YEAR, (y + YEAR_OFFSET < 1) ? 1 - (y + YEAR_OFFSET) : y + YEAR_OFFSET);
  }

  protected int[] fieldInfo(long julianDay) {
    int[] fieldInfo = gregorianFieldInfo(julianDay);
    int year = (fieldInfo[0] == BC) ? 1 - fieldInfo[1] : fieldInfo[1];
    year += YEAR_OFFSET;
    fieldInfo[0] = (year < 1) ? BEFORE_ROC : ROC;
    fieldInfo[1] = (year < 1) ? 1 - year : year;
    return fieldInfo;
  }

  protected long yearToJulianDay(int era, int year) {
    int y = toGregorian(era, year);
    return (y < 1) ? super.yearToJulianDay(BC, 1 - y) : super.yearToJulianDay(AD, y);
  }

  protected final int monthDays(int month, int year) {
    return super.monthDays(month, toGregorian(internalGetEra(), year));
  }

  protected final int monthDays(int month) {
    return monthDays(month, internalGet(YEAR));
  }

  protected final int monthLength(int month, int year) {
    return super.monthLength(month, toGregorian(internalGetEra(), year));
  }

  protected final int monthLength(int month) {
    return monthLength(month, internalGet(YEAR));
  }

  // signed Gregorian year (0 is 1 BC)
  private int toGregorian(int era, int year) {
    return (era == BEFORE_ROC) ? 1 - year - YEAR_OFFSET : year - YEAR_OFFSET;
  }

  protected int getCurrentEra() {
    return ROC;
  }
}
