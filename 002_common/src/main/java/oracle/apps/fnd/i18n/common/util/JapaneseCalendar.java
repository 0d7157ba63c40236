/*
 * Maps dates between Gregorian years and Japanese eras: fieldInfo turns a Julian day into
 * Gregorian fields and rewrites era and year through eraOf, while yearToJulianDay, handleEra,
 * isLeapYear and the month methods convert back through toGregorian, so day arithmetic stays
 * Gregorian. ERA_START, indexed by era number, is read in both directions.
 */
package oracle.apps.fnd.i18n.common.util;

import java.util.Locale;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The Japanese imperial calendar (calendar type 1): Gregorian months and days, years counted from
 * 1 in each era. Era 0 holds the days before Meiji, with the Gregorian year as its year.
 */
public class JapaneseCalendar extends GregorianCalendar {

  public final static String RCS_ID = "$Header$";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");

  /**
   * Each value is the ERA_START row of that era.
   */
  public static final int BEFORE_MEIJI = 0;
  public static final int MEIJI = 1;
  public static final int TAISHO = 2;
  public static final int SHOWA = 3;
  public static final int HEISEI = 4;
  public static final int REIWA = 5;

  // first day of each era: year, zero-based month, day
  private static final int[][] ERA_START = {
    {1, 0, 1}, {1868, 0, 1}, {1912, 6, 30}, {1926, 11, 25}, {1989, 0, 8}, {2019, 4, 1}
  };

  public JapaneseCalendar() {
    this(TimeZone.getDefault(), Locale.getDefault());
  }

  public JapaneseCalendar(TimeZone zone, Locale aLocale) {
    super(zone, aLocale);
    mCalendarType = JAPANESE_IMPERIAL;
  }

  public JapaneseCalendar(int year, int month, int date) {
    super(year, month, date);
    mCalendarType = JAPANESE_IMPERIAL;
  }

  /**
   * The argument is a year of the current era: in HEISEI, 12 is 2000, a leap year.
   */
  public boolean isLeapYear(int year) {
    return super.isLeapYear(toGregorian(internalGetEra(), year));
  }

  /**
   * Reads MONTH and DATE as set, so they must hold the date first; HEISEI 32 becomes 2020, which
   * eraOf puts in REIWA year 2.
   */
  protected void handleEra(int era, int year) {
    int y = toGregorian(era, year);
    int e = eraOf(y, internalGet(MONTH), internalGet(DATE));
    set(ERA, e);
    set(YEAR, (e == BEFORE_MEIJI) ? y : y - ERA_START[e][0] + 1);
  }

  protected int[] fieldInfo(long julianDay) {
    int[] fieldInfo = gregorianFieldInfo(julianDay);
    // 1 BC becomes 0, so era 0 shows 2 BC as -1.
    int year = (fieldInfo[0] == BC) ? 1 - fieldInfo[1] : fieldInfo[1];
    int era = eraOf(year, fieldInfo[2], fieldInfo[3]);
    fieldInfo[0] = era;
    fieldInfo[1] = (era == BEFORE_MEIJI) ? year : year - ERA_START[era][0] + 1;
    return fieldInfo;
  }

  protected long yearToJulianDay(int era, int year) {
    int y = toGregorian(era, year);
    // Below 1, the signed year goes down as BC: 0 becomes 1 BC.
    return (y < 1) ? super.yearToJulianDay(BC, 1 - y) : super.yearToJulianDay(AD, y);
  }

  /**
   * The base class hands era 0 years over as 1 - year; that is undone here.
   */
  protected final int monthDays(int month, int year) {
    int era = internalGetEra();
    return super.monthDays(month, (era == BEFORE_MEIJI) ? 1 - year : toGregorian(era, year));
  }

  protected final int monthDays(int month) {
    return super.monthDays(month, toGregorian(internalGetEra(), internalGet(YEAR)));
  }

  protected final int monthLength(int month, int year) {
    int era = internalGetEra();
    return super.monthLength(month, (era == BEFORE_MEIJI) ? 1 - year : toGregorian(era, year));
  }

  protected final int monthLength(int month) {
    return super.monthLength(month, toGregorian(internalGetEra(), internalGet(YEAR)));
  }

  private static int toGregorian(int era, int year) {
    return (era <= BEFORE_MEIJI || era >= ERA_START.length) ? year : ERA_START[era][0] + year - 1;
  }

  /**
   * Tries the newest era first: zero-based month 3, day 30 of 2019 is HEISEI, month 4 day 1 is
   * REIWA; before 1868 it returns era 0.
   */
  private static int eraOf(int year, int month, int date) {
    for (int era = ERA_START.length - 1; era > BEFORE_MEIJI; era--) {
      int[] start = ERA_START[era];
      if (year > start[0] || (year == start[0]
          && (month > start[1] || (month == start[1] && date >= start[2]))))
        return era;
    }
    return BEFORE_MEIJI;
  }

  /**
   * Fixed; eraOf finds a row added to ERA_START but this return does not follow it.
   */
  protected int getCurrentEra() {
    return REIWA;
  }
}
