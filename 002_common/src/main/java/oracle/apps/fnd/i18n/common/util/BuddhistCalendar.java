/*
 * Buddhist-calendar date arithmetic on top of this package's GregorianCalendar: a Buddhist year
 * maps to a Gregorian one by a fixed 543-year offset, and the superclass does the day and month
 * work. yearToJulianDay, isLeapYear, monthDays and monthLength turn a Buddhist era and year into a
 * Gregorian year before delegating, while fieldInfo turns computed Gregorian fields back into a
 * Buddhist era and year. Each constructor sets the THAI_BUDDHA calendar type after the superclass
 * constructor has run.
 */
package oracle.apps.fnd.i18n.common.util;

import java.util.Locale;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;

/**
 * BuddhistCalendar class.<BR>
 * Date arithmetic for the Buddhist calendar, built on
 * <code>GregorianCalendar</code>. A Buddhist year is the Gregorian year
 * shifted by 543 years.
 */
public class BuddhistCalendar extends GregorianCalendar {

  public final static String RCS_ID =
     "$Header: BuddhistCalendar.java 115.3 2004/12/10 00:18:20 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");

  /**
   * BT years count backward, so 1 BT is the year just before 1 AT; in signed Gregorian numbering,
   * where year 0 is 1 BC, they are -543 and -542.
   */
  public static final int BT = 0;
  public static final int AT = 1;

  private static final int CURRENT_ERA = AT;
  private static final int m_YearOffset = 543;

  public BuddhistCalendar() {
    this(TimeZone.getDefault(), Locale.getDefault());
  }

  public BuddhistCalendar(TimeZone zone) {
    this(zone, Locale.getDefault());
  }

  public BuddhistCalendar(Locale aLocale) {
    this(TimeZone.getDefault(), aLocale);
  }

  // calendar type 2 is the Buddhist calendar
  public BuddhistCalendar(TimeZone zone, Locale aLocale) {
    super(zone, aLocale);
    mCalendarType = THAI_BUDDHA;
  }

  public BuddhistCalendar(int year, int month, int date) {
    super(year, month, date);
    mCalendarType = THAI_BUDDHA;
  }

  public BuddhistCalendar(int year, int month, int date, int hour, int minute) {
    super(year, month, date, hour, minute);
    mCalendarType = THAI_BUDDHA;
  }

  public BuddhistCalendar(int year, int month, int date, int hour, int minute, int second) {
    super(year, month, date, hour, minute, second);
    mCalendarType = THAI_BUDDHA;
  }

  public BuddhistCalendar(int year, int month, int date, int hour, int minute, int second, int nanosecond) {
    super(year, month, date, hour, minute, second, nanosecond);
    mCalendarType = THAI_BUDDHA;
  }

  public boolean isLeapYear(int year) {
    // The year is read in the era held in the ERA field, not a passed era; e.g. 2547 in AT becomes
    // 2004, a Gregorian leap year.
    int effectiveEra = internalGetEra();
    year = getGrYearFromBdYearAndEra(effectiveEra, year);
    return super.isLeapYear(year);
  }

  /**
   * Normalizes an era and year: when they fall on a positive Gregorian year, ERA becomes
   * getCurrentEra() and YEAR is re-expressed in it, e.g. BT -600 gives Gregorian 58, stored as AT
   * 601; non-positive Gregorian years leave the fields untouched.
   */
  protected void handleEra(int era, int year) {
    year = getGrYearFromBdYearAndEra(era, year);
    if (year > 0) {
      era = getCurrentEra();
      set(ERA, era);
      year = getBdYearFromGrYearAndBdEra(era, year);
      set(YEAR, year);
    } 
  }

  protected int[] fieldInfo(long julianDay) {
      int fieldInfo[] = gregorianFieldInfo(julianDay);
      // replace the Gregorian era and year with the Buddhist ones
      int buddhistInfo[] = getBdYearAndEraFromGrDate(fieldInfo[0], fieldInfo[1],
                                                     fieldInfo[2] + 1, fieldInfo[3]);
      fieldInfo[0] = buddhistInfo[0];
      fieldInfo[1] = buddhistInfo[1];
      return fieldInfo;
  }

  protected long yearToJulianDay(int era, int year) {
    int y = getGrYearFromBdYearAndEra(era, year);
    // Buddhist years before Gregorian year 1 go to the superclass as BC years: AT 300 gives y =
    // -243, which becomes 244 BC.
    if (y < 1) {
      y = 1 - y;
      era = GregorianCalendar.BC;
    }
    return super.yearToJulianDay(era, y);
  }

  protected final int monthDays(int month, int year) {
    int effectiveEra = internalGetEra();
    year = getGrYearFromBdYearAndEra(effectiveEra, year);

    return super.monthDays(month, year);
  }

  /**
   * Takes the year from the YEAR field, so the fields must already hold a Buddhist year; the era
   * comes from monthDays(int, int).
   */
  protected final int monthDays(int month) {
    int year = internalGet(YEAR);
    return monthDays(month, year);
  }

  protected final int monthLength(int month, int year) {
    int effectiveEra = internalGetEra();
    year = getGrYearFromBdYearAndEra(effectiveEra, year);

    return super.monthLength(month, year);
  }

  protected final int monthLength(int month) {
    int year = internalGet(YEAR);
    return monthLength(month, year);
  }

  /**
   * Converts a Gregorian era and year to the Buddhist era and year.
   * Returns an array holding the Buddhist era at index 0 and the Buddhist
   * year at index 1.
   */
  private int[] getBdYearAndEraFromGrDate(int era, int year, int month, int date) {
    int[] eraInfo = new int[2];
    if (era == BC) {
      year = 1 - year;
    }

    // A signed year plus 543 that is below 1 lands in BT: 600 BC gives -599 and then -56, so BT
    // 57; AD 2004 gives AT 2547.
    if (year + m_YearOffset < 1) {
      eraInfo[0] = BT;
      eraInfo[1] = 1 - (year + m_YearOffset);
    } else {
      eraInfo[0] = AT;
      eraInfo[1] = year + m_YearOffset;
    }
    return eraInfo;
  }

  private int getGrYearFromBdYearAndEra( int era, int year) {
    if (era == BT) {
      // Inverse of the mapping above: BT 57 gives 1 - 57 - 543 = -599, that is 600 BC; AT 2547
      // gives 2004.
      return 1 - year - m_YearOffset;
    } else {
      return year - m_YearOffset;
    }
  }

  private int getBdYearFromGrYearAndBdEra( int era, int year) {
    if (era == BT) {
      return 1 - (year + m_YearOffset);
    } else {
      return year + m_YearOffset;
    }
  }

  protected int getCurrentEra() {
    return CURRENT_ERA;
  }

  public int hashCode() {
    return super.hashCode() ^ 0x21f;
  }

  public boolean equals(Object obj) {
    if (super.equals(obj) && (obj instanceof BuddhistCalendar)) {
      return true;
    }
    else {
      return false;
    }
  }
}
