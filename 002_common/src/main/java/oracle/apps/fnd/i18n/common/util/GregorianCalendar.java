package oracle.apps.fnd.i18n.common.util;

import java.util.Locale;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The proleptic Gregorian calendar (calendar type 0), the base of the Buddhist, Japanese and ROC
 * calendars. Era BC is 0 and AD is 1; a year 0 or below is counted in BC from 1.
 */
public class GregorianCalendar extends Calendar {

  public final static String RCS_ID = "$Header$";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");

  public static final int BC = 0;
  public static final int AD = 1;

  private static final int JAN_1_1_JULIAN_DAY = 1721426;

  private static final int[] MONTH_LENGTH = {31,28,31,30,31,30,31,31,30,31,30,31};
  private static final int[] NUM_DAYS = {0,31,59,90,120,151,181,212,243,273,304,334};

  private static final int[] MIN_VALUES = {
    0, 1, 0, 1, 0, 1, 1, 1, -1, 0, 0, 0, 0, 0, 0, -13*3600000, 0, -13, -59, 0, -2922789
  };
  private static final int[] LEAST_MAX_VALUES = {
    1, 292269054, 11, 52, 4, 28, 365, 7, 4, 1, 11, 23, 59, 59, 999, 14*3600000, 3600000, 14, 59,
    999999999, 2922790
  };
  private static final int[] MAX_VALUES = {
    1, 292278994, 11, 53, 6, 31, 366, 7, 6, 1, 11, 23, 59, 59, 999, 14*3600000, 2*3600000, 14, 59,
    999999999, 2922790
  };

  public GregorianCalendar() {
    this(TimeZone.getDefault(), Locale.getDefault());
  }

  public GregorianCalendar(TimeZone zone) {
    this(zone, Locale.getDefault());
  }

  public GregorianCalendar(Locale aLocale) {
    this(TimeZone.getDefault(), aLocale);
  }

  // starts at the current time
  public GregorianCalendar(TimeZone zone, Locale aLocale) {
    super(zone, aLocale);
    setTimeInMillis(System.currentTimeMillis());
  }

  // Month is zero-based; the fields not given stay unset and count as 0.
  public GregorianCalendar(int year, int month, int date) {
    super(TimeZone.getDefault(), Locale.getDefault());
    set(year, month, date);
  }

  public GregorianCalendar(int year, int month, int date, int hour, int minute) {
    super(TimeZone.getDefault(), Locale.getDefault());
    set(year, month, date, hour, minute);
  }

  public GregorianCalendar(int year, int month, int date, int hour, int minute, int second) {
    super(TimeZone.getDefault(), Locale.getDefault());
    set(year, month, date, hour, minute, second);
  }

  public GregorianCalendar(int year, int month, int date, int hour, int minute, int second,
                           int nanosecond) {
    super(TimeZone.getDefault(), Locale.getDefault());
    set(year, month, date, hour, minute, second, nanosecond);
  }

  /**
   * The year is signed: 0 is 1 BC, -1 is 2 BC.
   */
  public boolean isLeapYear(int year) {
    return leap(year);
  }

  // Subclasses redefine isLeapYear for their own years; the Gregorian arithmetic below uses this.
  private static boolean leap(int year) {
    return (year & 3) == 0 && (year % 100 != 0 || year % 400 == 0);
  }

  public int getMinimum(int field) {
    return MIN_VALUES[field];
  }

  public int getMaximum(int field) {
    return MAX_VALUES[field];
  }

  public int getGreatestMinimum(int field) {
    return MIN_VALUES[field];
  }

  public int getLeastMaximum(int field) {
    return LEAST_MAX_VALUES[field];
  }

  protected int[] fieldInfo(long julianDay) {
    return gregorianFieldInfo(julianDay);
  }

  /**
   * Julian day of the day before January 1 of the year.
   */
  protected long yearToJulianDay(int era, int year) {
    long y = (era == BC) ? 1 - year : year;
    long y1 = y - 1;
    return JAN_1_1_JULIAN_DAY - 1 + 365 * y1 + floorDiv(y1, 4) - floorDiv(y1, 100) + floorDiv(y1, 400);
  }

  private static long floorDiv(long a, long b) {
    return (a >= 0) ? a / b : ((a + 1) / b) - 1;
  }

  // days before the month; the year is signed
  protected int monthDays(int month, int year) {
    return NUM_DAYS[month] + ((month > 1 && leap(year)) ? 1 : 0);
  }

  protected int monthDays(int month) {
    return monthDays(month, signedYear());
  }

  protected int monthLength(int month, int year) {
    return MONTH_LENGTH[month] + ((month == 1 && leap(year)) ? 1 : 0);
  }

  protected int monthLength(int month) {
    return monthLength(month, signedYear());
  }

  // the year is one of this calendar's years, so a subclass's isLeapYear applies
  protected int yearLength(int year) {
    return isLeapYear(year) ? 366 : 365;
  }

  protected int yearLength() {
    return (monthLength(FEBRUARY) == 29) ? 366 : 365;
  }

  private int signedYear() {
    int year = internalGet(YEAR);
    return (internalGetEra() == BC) ? 1 - year : year;
  }

  protected void handleEra(int era, int year) {
    set(ERA, era);
    set(YEAR, year);
  }

  protected int getCurrentEra() {
    return AD;
  }

}
