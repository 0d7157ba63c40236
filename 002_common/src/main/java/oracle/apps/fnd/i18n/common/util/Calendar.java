package oracle.apps.fnd.i18n.common.util;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Calendar base class with nanosecond support and conversion to
 * <code>java.sql.Timestamp</code>.
 */
public abstract class Calendar implements Serializable, Cloneable 
{

  public static final String RCS_ID = "$Header: Calendar.java 115.1 2004/12/08 23:02:12 jdoe noship $";

  /**
   * Records this class's version when the class loads.
   */
  public static final boolean RCS_ID_RECORDED
                                    = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");

// PUBLIC CONSTANTS //

  /**
   * Field number for <code>get</code> and <code>set</code> indicating the
   * era, e.g., AD or BC in the Gregorian (Julian) calendar.
   */
  public final static int ERA = 0;

  /**
   * Field number for <code>get</code> and <code>set</code> indicating the
   * year.
   */
  public final static int YEAR = 1;

  /**
   * Field number for <code>get</code> and <code>set</code> indicating the
   * month. This is a calendar-specific value.
   */
  public final static int MONTH = 2;

  /**
   * Field number for <code>get</code> and <code>set</code> indicating the
   * week of the year. This is a calendar-specific value.
   */
  public final static int WEEK_OF_YEAR = 3;

  /**
   * Field number for <code>get</code> and <code>set</code> indicating the
   * week number within the current month. This is a calendar-specific value.
   */
  public final static int WEEK_OF_MONTH = 4;

  /**
   * Field number for <code>get</code> and <code>set</code> indicating the
   * day of the month. This is a synonym for <code>DAY_OF_MONTH</code>.
   * The first day of the month has value 1.
   *
   * see #DAY_OF_MONTH
   */
  public final static int DATE = 5;

  /**
   * Field number for <code>get</code> and <code>set</code> indicating the
   * day of the month. This is a synonym for <code>DATE</code>.
   * The first day of the month has value 1.
   *
   * see #DATE
   */
  public final static int DAY_OF_MONTH = 5;

  /**
   * Field number for <code>get</code> and <code>set</code> indicating the day
   * number within the current year.  The first day of the year has value 1.
   */
  public final static int DAY_OF_YEAR = 6;

  /**
   * Field number for <code>get</code> and <code>set</code> indicating the day
   * of the week.  This field takes values <code>SUNDAY</code>,
   * <code>MONDAY</code>, <code>TUESDAY</code>, <code>WEDNESDAY</code>,
   * <code>THURSDAY</code>, <code>FRIDAY</code>, and <code>SATURDAY</code>.
   *
   * <p>Note: Calendar provides int constants SUNDAY, MONDAY, TUESDAY etc. for
   * the values of the <code>DAY_OF_WEEK</code> field.  These constants take
   * values 1, 2, 3, ..., 7.
   *
   * @see #SUNDAY
   * @see #MONDAY
   * @see #TUESDAY
   * @see #WEDNESDAY
   * @see #THURSDAY
   * @see #FRIDAY
   * @see #SATURDAY
   */
  public final static int DAY_OF_WEEK = 7;

  /**
   * Field number for <code>get</code> and <code>set</code> indicating the
   * ordinal number of the day of the week within the current month. Together
   * with the <code>DAY_OF_WEEK</code> field, this uniquely specifies a day
   * within a month.  Unlike <code>WEEK_OF_MONTH</code> and
   * <code>WEEK_OF_YEAR</code>, this field's value does <b>not</b> depend on
   * <code>getFirstDayOfWeek()</code> or
   * <code>getMinimalDaysInFirstWeek()</code>.  <code>DAY_OF_MONTH 1</code>
   * through <code>7</code> always correspond to <code>DAY_OF_WEEK_IN_MONTH
   * 1</code>; <code>8</code> through <code>14</code> correspond to
   * <code>DAY_OF_WEEK_IN_MONTH 2</code>, and so on.
   * <code>DAY_OF_WEEK_IN_MONTH 0</code> indicates the week before
   * <code>DAY_OF_WEEK_IN_MONTH 1</code>.  Negative values count back from the
   * end of the month, so the last Sunday of a month is specified as
   * <code>DAY_OF_WEEK = SUNDAY, DAY_OF_WEEK_IN_MONTH = -1</code>.  Because
   * negative values count backward they will usually be aligned differently
   * within the month than positive values.  For example, if a month has 31
   * days, <code>DAY_OF_WEEK_IN_MONTH -1</code> will overlap
   * <code>DAY_OF_WEEK_IN_MONTH 5</code> and the end of <code>4</code>.
   * @see #DAY_OF_WEEK
   * @see #WEEK_OF_MONTH
   */
  public final static int DAY_OF_WEEK_IN_MONTH = 8;

  /**
   * Field number for <code>get</code> and <code>set</code> indicating
   * whether the <code>HOUR</code> is before or after noon.
   * E.g., at 10:04:15.250 PM the <code>AM_PM</code> is <code>PM</code>.
   * @see #AM
   * @see #PM
   * @see #HOUR
   */
  public final static int AM_PM = 9;

  /**
   * Field number for <code>get</code> and <code>set</code> indicating the
   * hour of the morning or afternoon. <code>HOUR</code> is used for the
   * 12-hour clock (0 - 11).  Noon and midnight are represented
   * by 0, not by 12.  E.g., at 10:04:15.250 PM the <code>HOUR</code> is 10.
   *
   * <p>Note: Hour is not a synonym for time of day.  Usually one uses <code>HOUR_OF_DAY</code>
   * for that.  But (hour == 12 ? 0 : hour) == (HOUR_OF_DAY % 12).
   * @see #AM_PM
   * @see #HOUR_OF_DAY
   */
  public final static int HOUR = 10;

  /**
   * Field number for <code>get</code> and <code>set</code> indicating the
   * hour of the day. <code>HOUR_OF_DAY</code> is used for the 24-hour clock.
   * E.g., at 10:04:15.250 PM the <code>HOUR_OF_DAY</code> is 22.
   * @see #HOUR
   */
  public final static int HOUR_OF_DAY = 11;

  /**
   * Field number for <code>get</code> and <code>set</code> indicating the
   * minute within the hour.
   * E.g., at 10:04:15.250 PM the <code>MINUTE</code> is 4.
   */
  public final static int MINUTE = 12;

  /**
   * Field number for <code>get</code> and <code>set</code> indicating the
   * second within the minute.
   * E.g., at 10:04:15.250 PM the <code>SECOND</code> is 15.
   */
  public final static int SECOND = 13;

  /**
   * Field number for <code>get</code> and <code>set</code> indicating the
   * millisecond within the second.
   * E.g., at 10:04:15.250 PM the <code>MILLISECOND</code> is 250.
   */
  public final static int MILLISECOND = 14;

  /**
   * Field number for <code>get</code> and <code>set</code> indicating the
   * raw offset from GMT in milliseconds.
   *
   * @see #get(int)
   * @see #DST_OFFSET
  **/
  public final static int ZONE_OFFSET = 15;

  /**
   * Field number for <code>get</code> and <code>set</code> indicating the
   * daylight saving offset in milliseconds.
   *
   * @see #get(int)
   * @see #ZONE_OFFSET
    **/
  public final static int DST_OFFSET = 16;


  /**
   * Total zone offset, split into hours and minutes.
   */
  public final static int ZONE_HOUR   = 17;
  /**
   * ZONE_HOUR and ZONE_MINUTE both carry the offset's sign.
   */
  public final static int ZONE_MINUTE = 18;

  /**
   * Nanoseconds within the second.
   */
  public final static int NANOSECOND   = 19;

  /**
   * Century of the year.
   */
  public final static int CENTURY     = 20;


  /**
   * The number of fields defined by this class.  Subclasses may define addition
   * fields starting with this number.
   */
  public final static int FIELD_COUNT = 21;


  /**
   * Value of the {@link #DAY_OF_WEEK} field indicating
   * Sunday.
   */
  public final static int SUNDAY = 1;

  /**
   * Value of the {@link #DAY_OF_WEEK} field indicating
   * Monday.
   */
  public final static int MONDAY = 2;

  /**
   * Value of the {@link #DAY_OF_WEEK} field indicating
   * Tuesday.
   */
  public final static int TUESDAY = 3;

  /**
   * Value of the {@link #DAY_OF_WEEK} field indicating
   * Wednesday.
   */
  public final static int WEDNESDAY = 4;

  /**
   * Value of the {@link #DAY_OF_WEEK} field indicating
   * Thursday.
   */
  public final static int THURSDAY = 5;

  /**
   * Value of the {@link #DAY_OF_WEEK} field indicating
   * Friday.
   */
  public final static int FRIDAY = 6;

  /**
   * Value of the {@link #DAY_OF_WEEK} field indicating
   * Saturday.
   */
  public final static int SATURDAY = 7;

  /**
   * Value of the {@link #MONTH} field indicating the
   * first month of the year in the Gregorian and Julian calendars.
   */
  public final static int JANUARY = 0;

  /**
   * Value of the {@link #MONTH} field indicating the
   * second month of the year in the Gregorian and Julian calendars.
   */
  public final static int FEBRUARY = 1;

  /**
   * Value of the {@link #MONTH} field indicating the
   * third month of the year in the Gregorian and Julian calendars.
   */
  public final static int MARCH = 2;

  /**
   * Value of the {@link #MONTH} field indicating the
   * fourth month of the year in the Gregorian and Julian calendars.
   */
  public final static int APRIL = 3;

  /**
   * Value of the {@link #MONTH} field indicating the
   * fifth month of the year in the Gregorian and Julian calendars.
   */
  public final static int MAY = 4;

  /**
   * Value of the {@link #MONTH} field indicating the
   * sixth month of the year in the Gregorian and Julian calendars.
   */
  public final static int JUNE = 5;

  /**
   * Value of the {@link #MONTH} field indicating the
   * seventh month of the year in the Gregorian and Julian calendars.
   */
  public final static int JULY = 6;

  /**
   * Value of the {@link #MONTH} field indicating the
   * eighth month of the year in the Gregorian and Julian calendars.
   */
  public final static int AUGUST = 7;

  /**
   * Value of the {@link #MONTH} field indicating the
   * ninth month of the year in the Gregorian and Julian calendars.
   */
  public final static int SEPTEMBER = 8;

  /**
   * Value of the {@link #MONTH} field indicating the
   * tenth month of the year in the Gregorian and Julian calendars.
   */
  public final static int OCTOBER = 9;

  /**
   * Value of the {@link #MONTH} field indicating the
   * eleventh month of the year in the Gregorian and Julian calendars.
   */
  public final static int NOVEMBER = 10;

  /**
   * Value of the {@link #MONTH} field indicating the
   * twelfth month of the year in the Gregorian and Julian calendars.
   */
  public final static int DECEMBER = 11;

  /**
   * Value of the {@link #MONTH} field indicating the
   * thirteenth month of the year. Although <code>GREGORIAN</code> and <code>JULIAN</code>
   * calendars do not use this value, lunar calendars do.
   */
  public final static int UNDECIMBER = 12;

  /**
   * Value of the {@link #AM_PM} field indicating the
   * period of the day from midnight to just before noon.
   */
  public final static int AM = 0;

  /**
   * Value of the {@link #AM_PM} field indicating the
   * period of the day from noon to just before midnight.
   */
  public final static int PM = 1;

  /**
   * Calendar types accepted by <code>getInstance</code>.
   */

  public static final int GREGORIAN      = 0;

  public static final int JAPANESE_IMPERIAL = 1;

  public static final int THAI_BUDDHA    = 2;

  public static final int ENGLISH_HIJRAH = 3;

  public static final int ARABIC_HIJRAH  = 4;

  public static final int ROC_OFFICIAL   = 5;


// PROTECTED VARIABLES //


  /**
   * The calendar field values.
   */
  protected int[] mFields;

  /**
   * Timestamp values to determine most recent field setting.
   */
  protected transient int[] mStamp;

  /**
   * The milliseconds since January 1, 1970.
   */
  protected long mTime;

  /**
   * The nanoseconds in the second field. (Timstamp date field).
   */
  protected int mNanos = 0;

  /**
   * The calendar type.
   */
  protected int mCalendarType = GREGORIAN;

// PRIVATE VARIABLES //


  /**
   * True if time is set.
   */
  private boolean m_IsTimeSet;

  /**
   * True if the fields are in sync with the time.
   */
  private boolean m_AreFieldsSet;

  /**
   * True if all fields have been computed.
   */
  private transient boolean m_AreAllFieldsSet;

  /**
   * True if the calendar is in lenient mode.
   */
  private boolean m_Lenient = true;

  /**
   * Every calendar has a time zone.
   */
  private TimeZone m_Zone;

  /**
   * Defines how weeks are numbered in this calendar.
   */
  private int m_FirstDayOfWeek;

  /**
   * Number of days in first week of the year.
   */
  private int m_MinimalDaysInFirstWeek;

  /**
   * Cached week data per locale.
   */
  private static Hashtable m_CachedLocaleData = new Hashtable(3);



// PROTECTED VARIABLES //


// DEFAULT FIELD VALUES //
  protected static final int          UNSET = 0;
  /**
   * Stamp scheme: 0 means unset, 1 means computed, and values from 2 up record caller set() order,
   * where a higher value is newer.
   */
  protected static final int INTERNALLY_SET = 1;
  protected static final int MINIMUM_USER_STAMP = 2;

  protected int mNextStamp = MINIMUM_USER_STAMP;

// Used by subclesses
  protected static final int BE = 0;
  /**
   * BE and AE equal the BC and AD values of java.util.GregorianCalendar, which getOffset passes to
   * TimeZone.
   */
  protected static final int AE = 1;

// PRIVATE CONSTANTS //

  /**
   * Year used when the YEAR field is not set.
   */
  private static final int EPOCH_YEAR = 1970;


  /**
   * Julian day of January 1, 1970.
   */
  private static final int EPOCH_JULIAN_DAY = 2440588;


  /**
   * Julian day of January 1, 1 AD (Gregorian).
   */
  private static final int GREGORIAN_JAN_1_1_JULIAN_DAY
                             = 1721426;


  /**
   * Milliseconds in one second.
   */
  private static final int ONE_SECOND     = 1000;


  /**
   * Milliseconds in one minute.
   */
  private static final int ONE_MINUTE     = 60*ONE_SECOND;


  /**
   * Milliseconds in one hour.
   */
  private static final int ONE_HOUR       = 60*ONE_MINUTE;


  /**
   * Milliseconds in one day.
   */
  private static final long ONE_DAY        = ONE_HOUR * 24L;


  /**
   * Milliseconds in one week.
   */
  private static final long ONE_WEEK       = ONE_DAY * 7L;

  private static final int  MILLIS_PER_HOUR = ONE_HOUR;
  private static final int  MILLIS_PER_MINUTE = ONE_MINUTE;


  /**
   * Field names for debugging only.
   */
  private static final String[] FIELD_NAME = {
    ",ERA=", ",YEAR=", ",MONTH=", ",WEEK_OF_YEAR=", ",WEEK_OF_MONTH=",
    ",DAY_OF_MONTH=", ",DAY_OF_YEAR=", ",DAY_OF_WEEK=", ",DAY_OF_WEEK_IN_MONTH=",
    ",AM_PM=", ",HOUR=", ",HOUR_OF_DAY=", ",MINUTE=", ",SECOND=",
    ",MILLISECOND=", ",ZONE_OFFSET=", ",DST_OFFSET=", ",ZONE_HOUR=", ",ZONE_MINUTE=", 
    ",NANOSECOND=", ",CENTURY="
  };


  /**
   * Gregorian calendar data.
   */
  private static final int[] GREGORIAN_NUM_DAYS;
  static {
    // This table holds cumulative days before each month in a common year. Index 0 stays 0, and
    // index 2 is 31+28 = 59.
    GREGORIAN_NUM_DAYS = new int[12];
    GREGORIAN_NUM_DAYS[1] =  31;
    GREGORIAN_NUM_DAYS[2] =  59;
    GREGORIAN_NUM_DAYS[3] =  90;
    GREGORIAN_NUM_DAYS[4] = 120;
    GREGORIAN_NUM_DAYS[5] = 151;
    GREGORIAN_NUM_DAYS[6] = 181;
    GREGORIAN_NUM_DAYS[7] = 212;
    GREGORIAN_NUM_DAYS[8] = 243;
    GREGORIAN_NUM_DAYS[9] = 273;
    GREGORIAN_NUM_DAYS[10] = 304;
    GREGORIAN_NUM_DAYS[11] = 334;
  }


  private static final int[] GREGORIAN_LEAP_NUM_DAYS;
  static {
    // Same table for leap years; every entry from March on is one larger.
    GREGORIAN_LEAP_NUM_DAYS = new int[12];
    GREGORIAN_LEAP_NUM_DAYS[1] =  31;
    GREGORIAN_LEAP_NUM_DAYS[2] =  60;
    GREGORIAN_LEAP_NUM_DAYS[3] =  91;
    GREGORIAN_LEAP_NUM_DAYS[4] = 121;
    GREGORIAN_LEAP_NUM_DAYS[5] = 152;
    GREGORIAN_LEAP_NUM_DAYS[6] = 182;
    GREGORIAN_LEAP_NUM_DAYS[7] = 213;
    GREGORIAN_LEAP_NUM_DAYS[8] = 244;
    GREGORIAN_LEAP_NUM_DAYS[9] = 274;
    GREGORIAN_LEAP_NUM_DAYS[10] = 305;
    GREGORIAN_LEAP_NUM_DAYS[11] = 335;
  }

// CONSTRUCTORS //

  /**
   * Constructs a calendar with current date and time using the default time zone.
   * For best results, this constructor should not be used directly, but rather
   * through getInstance() methods.
   *
   */
  protected Calendar() {
    this(TimeZone.getDefault(), Locale.getDefault());
  }


  /**
   * Constructs a calendar with the specified time zone and locale.
   *
   * @param zone The time zone for this calendar.
   * @param aLocale The locale for week data.
   */
  protected Calendar(TimeZone zone, Locale aLocale) {
    mFields = new int[FIELD_COUNT];
    mStamp  = new int[FIELD_COUNT];

    m_Zone = zone;
    // The week settings come from the locale's java.util.Calendar data and are cached for later
    // instances.
    setWeekCountData(aLocale);
  }

// TIME //

  /**
   * Gets a calendar using the default time zone and locale. This method
   * will return a Gregorian calendar.
   *
   * @return the Calendar.
   */
  public static Calendar getInstance() {
    return createCalendar(TimeZone.getDefault(), Locale.getDefault(), GREGORIAN);
  }


  /**
   * Gets a calendar with specified type using the default time zone and locale.
   *
   * @return the Calendar.
   */
  public static Calendar getInstance(int type) {
    return createCalendar(TimeZone.getDefault(), Locale.getDefault(), type);
  }


  /**
   * Gets a calendar using the specified time zone and default locale. This
   * method will return a Gregorian calendar.
   *
   * @param zone the time zone.
   *
   * @return the Calendar.
   */
  public static Calendar getInstance(TimeZone zone) {
    return createCalendar(zone, Locale.getDefault(), GREGORIAN);
  }


  /**
   * Gets a calendar using the specified time zone using the default locale.
   *
   * @param zone the time zone.
   *
   * @return the Calendar.
   */
  public static Calendar getInstance(TimeZone zone, int type) {
    return createCalendar(zone, Locale.getDefault(), type);
  }


  /**
   * Gets a calendar using the default time zone and specified locale. This
   * method will return a Gregorian calendar.
   *
   * @param aLocale the locale.
   *
   * @return the Calendar.
   */
  public static Calendar getInstance(Locale aLocale) {
    return createCalendar(TimeZone.getDefault(), aLocale, GREGORIAN);
  }


  /**
   * Gets a calendar using the specified locale using the default time zone.
   *
   * @param aLocale the locale.
   *
   * @return the Calendar.
   */
  public static Calendar getInstance(Locale aLocale, int type) {
    return createCalendar(TimeZone.getDefault(), aLocale, type);
  }


  /**
   * Gets a calendar using the specified time zone and locale. This method will
   * return a Gregorian calendar.
   *
   * @param zone the time zone.
   * @param aLocale the locale.
   *
   * @return the Calendar.
   */
  public static Calendar getInstance(TimeZone zone, Locale aLocale) {
    return createCalendar(zone, aLocale, GREGORIAN);
  }


  /**
   * Gets a calendar using the specified time zone and locale.
   *
   * @param zone the time zone.
   * @param aLocale the locale.
   *
   * @return the Calendar.
   */
  public static Calendar getInstance(TimeZone zone, Locale aLocale, int type) {
    return createCalendar(zone, aLocale, type);
  }


  /**
   * Returns date object representing this calendar's time.
   * This method is based on the getTimeInMillis() method.
   *
   * @return A java.util.Date object representing the time value of this Calendar.
   */
  public final Date getTime() {
    return new Date(getTimeInMillis());
  }


  /**
   * Get the timestamp equivalent of this Calendar object.
   *
   * @return A java.sql.Timestamp object representing the time value of this Calendar.
   */
  public final Timestamp getTimestamp() {
    // The Timestamp carries its sub-second part only in nanos, so the millis are truncated to
    // whole seconds first. For example, 1234567 ms becomes 1234000, and mNanos then supplies the
    // fraction.
    Timestamp date = new Timestamp(floorDivide(getTimeInMillis(), ONE_SECOND)*1000);
    date.setNanos(mNanos);
    return date;
  }


  public final long getTimeInMillis() {
    if (!m_IsTimeSet) {
      updateTime();
    }
    return mTime;
  }


  /**
   * Sets this Calendar's current time from the given Date.
   * This method is based on the setTimeInMillis() method.
   *
   * @param date
   */
  public final void setTime(Date date) {
    setTimeInMillis(date.getTime());
  }


  /**
   * Sets this Calendar's current time from the given Timestamp.
   *
   * @param date
   */
  public final void setTimestamp(Timestamp date) {
    int nanoSec = date.getNanos();
    // Timestamp.getTime already includes the milliseconds, so they are stripped and rebuilt from
    // the nanos. getTime 1234 with nanos 567891234 gives 1567.
    long milliSec = floorDivide(date.getTime(), ONE_SECOND)*1000 + nanoSec/1000000;
    setTimeInNanos(milliSec, nanoSec);
  }


  public final void setTimeInMillis(long millis) {
    // Java's % keeps the sign, so for times before 1970 the result is shifted into 0..999999999.
    // For example, -1 ms gives -1000000 + 1000000000 = 999000000.
    int nanoSec = (int)((millis % 1000) * 1000000);
    if (nanoSec < 0) {
      nanoSec = nanoSec + 1000000000;
    }
    setTimeInNanos(millis, nanoSec);
  }


  /**
   * mNanos and mTime must be stored before computeFields, which reads both. The flags are set only
   * after the fields are consistent.
   */
  private void setTimeInNanos(long millis, int nanos) {
    mNanos = nanos;
    mTime = millis;
    m_IsTimeSet = true;
    m_AreFieldsSet = false;
    computeFields();
    m_AreAllFieldsSet = m_AreFieldsSet = true;
  }


// FIELDS //


  public int get(int field) {
    complete();
    return internalGet(field);
  }


  final int internalGet(int field) {
    return mFields[field];
  }


  final void internalSet(int field, int value) {
    mFields[field] = value;
  }


  /**
   * Unlike clear(int), this leaves m_IsTimeSet alone, which lets computeTime clear unused fields
   * without invalidating the time it just computed.
   */
  final void internalClear(int field) {
    mFields[field] = 0;
    mStamp[field] = UNSET;
    m_AreFieldsSet = false;
    m_AreAllFieldsSet = false;
  }


  /**
   * Every set() clears m_IsTimeSet, so the next read recomputes the time from the fields.
   */
  public void set(int field, int value) {
    m_IsTimeSet = false;
    // MILLISECOND and NANOSECOND are kept in step. The partner field is stamped first and the
    // named field last, so the named field stays the newest. set(MILLISECOND, 250) also stores
    // NANOSECOND 250000000.
    if (field == MILLISECOND) {
      internalSet(field, value);
      internalSet(NANOSECOND, value * 1000000);
      mStamp[NANOSECOND] = mNextStamp++;
    } else if (field == NANOSECOND) {
      // Only NANOSECOND is range-checked here; every other field is checked later, and only in
      // non-lenient mode.
      if (value > 999999999 || value < 0) {
        throw new IllegalArgumentException("nanosecond > 999999999 or < 0");
      } else {
        internalSet(field, value);
        internalSet(MILLISECOND, value / 1000000);
        mStamp[MILLISECOND] = mNextStamp++;
      }
    } else {
      internalSet(field, value);
    }
    mStamp[field] = mNextStamp++;
    // Stamps only grow, so they are compacted before the counter can wrap.
    if (mNextStamp == Integer.MAX_VALUE) {
      adjustStamp();
    }
    m_AreFieldsSet = false;
  }


  public final void set(int year, int month, int date) {
    set(YEAR, year);
    set(MONTH, month);
    set(DATE, date);
  }


  public final void set(int year, int month, int date, int hour, int minute) {
    set(YEAR, year);
    set(MONTH, month);
    set(DATE, date);
    set(HOUR_OF_DAY, hour);
    set(MINUTE, minute);
  }


  public final void set(int year, int month, int date, int hour, int minute, int second) {
    set(YEAR, year);
    set(MONTH, month);
    set(DATE, date);
    set(HOUR_OF_DAY, hour);
    set(MINUTE, minute);
    set(SECOND, second);
  }


  public final void set(int year, int month, int date, int hour, int minute, int second, int nanosecond) {
    set(YEAR, year);
    set(MONTH, month);
    set(DATE, date);
    set(HOUR_OF_DAY, hour);
    set(MINUTE, minute);
    set(SECOND, second);
    set(NANOSECOND, nanosecond);
  }


  public final void clear() {
    mFields = new int[FIELD_COUNT];
    mStamp  = new int[FIELD_COUNT];
    m_AreFieldsSet = false;
    m_AreAllFieldsSet = false;
    m_IsTimeSet = false;
  }


  public final void clear(int field) {
    mFields[field] = 0;
    mStamp[field]  = UNSET;
    m_AreFieldsSet = false;
    m_AreAllFieldsSet = false;
    m_IsTimeSet = false;
  }


  public final boolean isSet(int field) {
    if (mStamp[field] != UNSET) {
      return true;
    }
    return false;
  }


  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Calendar)) {
      return false;
    }
    Calendar that = (Calendar)obj;

    // Equality uses only whole milliseconds, leniency, week settings and zone. It ignores mNanos
    // and the calendar type, and it may trigger a time computation on both objects.
    if (getTimeInMillis() == that.getTimeInMillis()
        && m_Lenient == that.m_Lenient
        && m_FirstDayOfWeek == that.m_FirstDayOfWeek
        && m_MinimalDaysInFirstWeek == that.m_MinimalDaysInFirstWeek
        && m_Zone.equals(that.m_Zone)) {
      return true;
    }
    return false;
  }


  public int hashCode() {
    // The hash uses only fields also compared in equals, so equal calendars hash alike. The time
    // is not part of it.
    return (m_Lenient ? 1 : 0)
             | (m_FirstDayOfWeek << 1)
             | (m_MinimalDaysInFirstWeek << 4)
             | (m_Zone.hashCode() << 7);
  }


  public boolean before(Object when) {
    // A non-Calendar argument always gives false.
    if (when instanceof Calendar
         && getTimeInMillis() < ((Calendar)when).getTimeInMillis()) {
      return true;
    }
    return false;
  }


  public boolean after(Object when) {
    if (when instanceof Calendar
         && getTimeInMillis() > ((Calendar)when).getTimeInMillis()) {
      return true;
    }
    return false;
  }


// FIELD MANIPULATION //


  /**
   * Adds the given amount to the given field.
   */
  public void add(int field, int amount) {
    // Returning before complete() means adding zero never forces a recomputation.
    if (amount == 0) {
      return;   // Do nothing!
    }
    complete();
    if (field == YEAR) {
      int year = internalGet(YEAR);
      // BE years count backward, and crossing zero switches era. For example, AE year 2 plus -3
      // gives 1-(-1) = 2 BE, and AE year 1 minus 1 gives 1 BE.
      if (internalGetEra() == AE) {
        year += amount;
        if (year > 0) {
          set(YEAR, year);
        } else {
          set(YEAR, 1 - year);
          set(ERA, BE);
        }
      } else if (internalGetEra() == BE) {
        year -= amount;
        if (year > 0) {
          set(YEAR, year);
        } else {
          set(YEAR, 1 - year);
          set(ERA, AE);
        }
      } else if (internalGetEra() == getCurrentEra()) {
        year += amount;
        set(YEAR, year);
      } else {
        handleEra(internalGetEra(), year + amount);
      }
      pinDayOfMonth();
    } else if (field == MONTH) {
      int month = internalGet(MONTH) + amount;
      int year = internalGet(YEAR);
      int y_amount;
      // This is floor division by 12. Month -1 gives -1, month -12 gives -1, and month -13 gives
      // -2. January plus -1 gives December of the previous year.
      if (month >= 0) {
        y_amount = month / 12;
      } else {
        y_amount = (month + 1) / 12 - 1;
      }
      if (y_amount != 0) {
        if (internalGetEra() == AE) {
          year += y_amount;
          if (year > 0) {
            set(YEAR, year);
          } else {
            set(YEAR, 1 - year);
            set(ERA, BE);
          }
        } else if (internalGetEra() == BE) {
          year -= y_amount;
          if (year > 0) {
            set(YEAR, year);
          } else {
            set(YEAR, 1 - year);
            set(ERA, AE);
          }
        } else if (internalGetEra() == getCurrentEra()) {
          year += y_amount;
          set(YEAR, year);
        } else {
          handleEra(internalGetEra(), year + y_amount);
        }
      }

      if (month >= 0) {
        set(MONTH, month % 12);
      } else {
        month %= 12;
        if (month < 0) {
          month += 12;
        }
        set(MONTH, JANUARY + month);
      }
      // Pinning stops Jan 31 + 1 month from spilling into March.
      pinDayOfMonth();
    } else if (field == ERA) {
      int era = internalGet(ERA) + amount;
      // The era is clamped to the range 0 through getCurrentEra().
      if (era < 0)             era = 0;
      if (era > getCurrentEra()) era = getCurrentEra();
      set(ERA, era);
    } else {
      // delta is a long, so multiplying by ONE_WEEK or ONE_DAY cannot overflow an int.
      long delta = amount; // long for overflow detection
      boolean adjustDST = true;
      switch (field) {
        case AM_PM:
          delta *= 12 * ONE_HOUR;
          adjustDST = true;
          break;
        case DAY_OF_MONTH:
        case DAY_OF_WEEK:
        case DAY_OF_YEAR:
          delta *= ONE_DAY;
          adjustDST = true;
          break;
        case DAY_OF_WEEK_IN_MONTH:
        case WEEK_OF_MONTH:
        case WEEK_OF_YEAR:
          delta  *= ONE_WEEK;
          adjustDST = true;
          break;
        case HOUR:
        case HOUR_OF_DAY:
          delta  *= ONE_HOUR;
          adjustDST = false;
          break;
        case MINUTE:
          delta  *= ONE_MINUTE;
          adjustDST = false;
          break;
        case SECOND:
          delta  *= ONE_SECOND;
          adjustDST = false;
          break;
        case MILLISECOND:
          adjustDST = false;
          break;
        case NANOSECOND:
          delta  = (mNanos + amount)/1000000;
          mNanos = (mNanos + amount) % 1000000;
          break;
        default:
          throw new IllegalArgumentException();
      }

      long dst = 0;
      // Day-sized and larger units keep the local clock time across a DST change. When adding a
      // day moves DST from 0 to one hour, dst becomes -3600000 and the hour gained is taken back.
      // Hour and smaller units add elapsed time instead.
      if (adjustDST) {
        dst = internalGet(DST_OFFSET); // Save DST before modification
      }

      setTimeInMillis(mTime + delta);

      if (adjustDST) {
        dst -= internalGet(DST_OFFSET); // how much DST changed
        if (dst != 0) {
          setTimeInMillis(mTime + dst); // Add back in the change in DST
        }
      }
    }
  }


  /**
   * Rolls the given field up or down by one unit.
   */
  public void roll(int field, boolean up) {
    roll(field, up ? +1 : -1);
  }


  /**
   * Rolls the given field by the given amount without changing larger fields.
   */
  public void roll(int field, int amount) {
    if (amount == 0) {
      return;
    }
    int min = 0;
    int max  = 0;

    // min and max are read only for known field numbers; any other number reaches the default case
    // and throws.
    if (field >= 0 && field < FIELD_COUNT) {
      complete();
      min = getMinimum(field);
      max = getMaximum(field);
    }

    switch (field) {
      case ERA:
      case YEAR:
      case AM_PM:
      case MILLISECOND:
      case SECOND:
      case MINUTE:
      case NANOSECOND:
        break;
      case MONTH:
        // Rolling the month involves both pinning the final value to [0, 11]
        // and adjusting the DATE field to prevent jumping to the next month.
        int mon = (internalGet(MONTH) + amount) % 12;
        if (mon < 0) {
          mon += 12;
        }
        set(MONTH, mon);
        // Keep the day of month in the range.  We don't want to spill over into
        // the next month; e.g., we don't want jan31 + 1 mo -> mar31, but jan31
        // + 1 mo -> feb28 (or feb29 in a leap year).
        int monthLen = monthLength(mon);
        int dom = internalGet(DAY_OF_MONTH);
          if (dom > monthLen) {
            set(DATE, monthLen);
          }
          return;
      // January days with week 52 or 53 belong to the previous year's last weeks, so they are
      // counted from that year's start. Other days in week 1 belong to the next year and get a
      // negative day of year.
      case WEEK_OF_YEAR: {
        // Roll the week of year, taking weeks that belong to the previous or
        // next year into account.
        int woy = internalGet(WEEK_OF_YEAR);
        int isoYear = internalGet(YEAR);
        int isoDoy = internalGet(DAY_OF_YEAR);
        if (internalGet(MONTH) == JANUARY) {
          if (woy >= 52) {
            isoYear--;
            isoDoy += yearLength(isoYear);
          }
        } else if (woy == 1) {
          isoDoy -= yearLength(isoYear);
          isoYear++;
        }
        woy += amount;
        if (woy < 1 || woy > 52) {
          int lastDoy = yearLength(isoYear);
          int normalizedDayOfWeek = internalGet(DAY_OF_WEEK) - getFirstDayOfWeek();
          if (normalizedDayOfWeek < 0) {
            normalizedDayOfWeek += 7;
          }
          int lastRelDow = (lastDoy - isoDoy + normalizedDayOfWeek) % 7;
          if (lastRelDow < 0) {
            lastRelDow += 7;
          }
          lastDoy -= lastRelDow + 1;
          int lastWoy = lastDoy / 7;
          if (lastDoy - lastWoy * 7 >= getMinimalDaysInFirstWeek()) {
            lastWoy++;
          }
          if (6 - lastRelDow < getMinimalDaysInFirstWeek()) {
            lastWoy++;
          }
          // lastWoy is 52 or 53 for the chosen year. With 52 weeks, week 53 wraps to (53+51)%52+1
          // = 1, and week 0 wraps to 52.
          woy = (woy + lastWoy - 1) % lastWoy + 1;
        }
        set(WEEK_OF_YEAR, woy);
        set(YEAR, isoYear);
        return;
      }
      case WEEK_OF_MONTH: {
        // Rolling the week of the month shoud be both pinning the DAY_OF_WEEK
        // and adjusting the DAY_OF_MONTH to prevent jumping to the next week.
        int dow = internalGet(DAY_OF_WEEK);
        dow -= getFirstDayOfWeek();
        if ( dow < 0 ) {
          dow += 7;
        }

        // fdm is the weekday offset of the 1st from the first day of the week. start is the date
        // of week 1's first day, which may be 0 or negative.
        int fdm = (dow - internalGet(DATE) + 1) % 7;
        if (fdm < 0) {
          fdm += 7;
        }

        int start;
        if ( (7-fdm) < getMinimalDaysInFirstWeek() ) {
          start = (8 - fdm);
        } else {
          start = (1 - fdm);
        }

        // monthLen is the local declared in the unbraced MONTH case; Java scopes it to the rest of
        // the switch block.
        monthLen = monthLength(internalGet(MONTH));
        int ldm = (monthLen - internalGet(DATE) + dow) % 7;
        // limit is the number of days from start through the end of the month's last week. The
        // rolled date wraps inside that span and is then clamped to 1..monthLen.
        int limit = (monthLen + 7 - ldm) - start;

        int day_of_month = (internalGet(DATE) + (7 * amount) - start) % limit;
        if (day_of_month < 0) {
          day_of_month += limit;
        }
        day_of_month += start;

        if ( day_of_month < 1 ) {
          day_of_month = 1;
        }
        if ( day_of_month > monthLen ) {
          day_of_month = monthLen;
        }
        set(DATE, day_of_month);
        return;
      }
      case DATE:
        // DATE uses the generic wrap with the real month length. Jan 31 rolled +1 gives Jan 1.
        max = monthLength(internalGet(MONTH));
        break;
      case DAY_OF_YEAR: {
        // Roll the day of year using millis.  Compute the millis for the start
        // of the year, and get the length of the year.
        long delta = (long) amount * ONE_DAY;
        long min2 = mTime - (internalGet(DAY_OF_YEAR)-1)*ONE_DAY;
        int yearLength = yearLength();
        // The roll wraps inside the current year while keeping the time of day; min2 is the same
        // clock time on day 1.
        mTime = (mTime + delta - min2) % (yearLength * ONE_DAY);
        if (mTime < 0) mTime += (yearLength * ONE_DAY);
        // The DST offset is re-applied so that the local clock time survives crossing a
        // transition.
        long dst = internalGet(DST_OFFSET);
        setTimeInMillis(mTime + min2);
        dst -= internalGet(DST_OFFSET);
        if (dst != 0) setTimeInMillis(mTime + dst);
        return;
      }
      case DAY_OF_WEEK:
        // Roll the day of week using millis.  Compute the millis for the start
        // of the week, using the first day of week setting.
        long delta = (long) amount * ONE_DAY;
        int leadDays = internalGet(DAY_OF_WEEK);
        leadDays -= getFirstDayOfWeek();
        if (leadDays < 0) leadDays += 7;
        // The roll wraps inside the week starting on getFirstDayOfWeek(). With Sunday first,
        // Saturday rolled +1 gives Sunday of the same week.
        long min2 = mTime - leadDays*ONE_DAY; // Start of week, as millis
        mTime = (mTime + delta - min2) % ONE_WEEK;
        if (mTime < 0) mTime += ONE_WEEK;
        long dst = internalGet(DST_OFFSET);
        setTimeInMillis(mTime + min2);
        dst -= internalGet(DST_OFFSET);
        if (dst != 0) setTimeInMillis(mTime + dst);
        return;
      case DAY_OF_WEEK_IN_MONTH: {
        // Roll the day of week in the month using millis.  Determine the first
        // day of the week in the month, and then the last, and then roll within
        // that range.
        delta = (long) amount * ONE_WEEK;
        int preWeeks = (internalGet(DAY_OF_MONTH) - 1) / 7;
        int postWeeks = (monthLength(internalGet(MONTH)) - internalGet(DAY_OF_MONTH)) / 7;
        min2 = mTime - (preWeeks*ONE_WEEK);
        // Day 15 of a 31-day month has 2 weeks before and 2 after, so it rolls among the 1st, 8th,
        // 15th, 22nd and 29th.
        long gap2 = ONE_WEEK * (preWeeks + postWeeks + 1); // Must use 1 for first week
        mTime = (mTime + delta - min2) % gap2;
        if (mTime < 0) mTime += gap2;
        dst = internalGet(DST_OFFSET);
        setTimeInMillis(mTime + min2);
        dst -= internalGet(DST_OFFSET);
        if (dst != 0) setTimeInMillis(mTime + dst);
        return;
      }
      case HOUR:
      case HOUR_OF_DAY:
        // Roll the hour within the day by shifting the time in millis.
        Date start = getTime();
        int oldHour = internalGet(field);
        // The wrap modulus is max+1: 12 for HOUR and 24 for HOUR_OF_DAY. HOUR_OF_DAY 22 rolled +3
        // gives 1, by shifting -21 hours with no DST correction.
        int newHour = (oldHour + amount) % (max + 1);
        if (newHour < 0) newHour += (max + 1);
        setTime(new Date((start.getTime() + (MILLIS_PER_HOUR * (newHour - oldHour)))));
        return;
      default:
        throw new IllegalArgumentException();
    }

    // Common code for rolling generic numeric fields (excluding special cases)
    // Algorithm: Convert field to 0-based from 1-based by subtracting base of 1.
    // Finish by converting result back to 1-based.

    int gap = max - min + 1;
    int value = internalGet(field) + amount;
    value = (value - min) % gap;
    if (value < 0) value += gap;
    value += min;

    set(field, value);
    return;
  }


// TIME ZONE INTERFACE //


  public void setTimeZone(TimeZone value) {
    m_Zone = value;
    m_AreFieldsSet = false;
  }


  public TimeZone getTimeZone() {
    return m_Zone;
  }
    


// OTHER INTERFACE //


  public int getType() {
    return mCalendarType;
  }


  public static synchronized Locale[] getAvailableLocales() {
    return DateFormat.getAvailableLocales();
  }


  public void setLenient(boolean lenient) {
    m_Lenient = lenient;
  }


  public boolean isLenient() {
    return m_Lenient;
  }


  public void setFirstDayOfWeek(int value) {
    if (m_FirstDayOfWeek == value) {
      return;
    }
    m_FirstDayOfWeek = value;
    invalidateWeekFields();
  }


  public int getFirstDayOfWeek() {
    return m_FirstDayOfWeek;
  }


  public void setMinimalDaysInFirstWeek(int value) {
    if (m_MinimalDaysInFirstWeek == value) {
      return;
    }
    m_MinimalDaysInFirstWeek = value;
    invalidateWeekFields();
  }


  public int getMinimalDaysInFirstWeek() {
    return m_MinimalDaysInFirstWeek;
  }


  public abstract boolean isLeapYear(int year);

  public abstract int getMinimum(int field);
  public abstract int getMaximum(int field);
  public abstract int getGreatestMinimum(int field);
  public abstract int getLeastMaximum(int field);


  public int getActualMinimum(int field) {
    int fieldValue = getGreatestMinimum(field);
    int endValue = getMinimum(field);

    if (fieldValue == endValue) {
      return fieldValue;
    }

    // The probe works on a lenient clone. A value that reads back changed is out of range, and the
    // last value that held is returned.
    Calendar work = (Calendar)clone();
    work.setLenient(true);
    int result = fieldValue;
    do {
      work.set(field, fieldValue);
      if (work.get(field) != fieldValue) {
        return result;
      } else {
        result = fieldValue;
      }
      fieldValue--;
    } while (fieldValue >= endValue);
    return result;
  }


  public int getActualMaximum(int field) {
    int fieldValue = getLeastMaximum(field);
    int endValue = getMaximum(field);

    if (fieldValue == endValue) {
      return fieldValue;
    }

    Calendar work = (Calendar)this.clone();
    work.setLenient(true);
    // For week fields, DAY_OF_WEEK is set to the first day of the week so that the probed week
    // starts inside the period.
    if (field == WEEK_OF_YEAR || field == WEEK_OF_MONTH) {
      work.set(DAY_OF_WEEK, m_FirstDayOfWeek);
    }
    int result = fieldValue;
    do {
      work.set(field, fieldValue);
      if (work.get(field) != fieldValue) {
        return result;
      } else {
        result = fieldValue;
      }
      fieldValue++;
    } while (fieldValue <= endValue);
    return result;
  }


// OBJECT METHODS //


  public Object clone() {
    try {
      Calendar other = (Calendar)super.clone();
      // The field arrays and the zone are copied so the clone can change them independently; all
      // other state is shared as copied by Object.clone.
      other.mFields = new int[FIELD_COUNT];
      other.mStamp  = new int[FIELD_COUNT];
      System.arraycopy(mFields, 0, other.mFields, 0, FIELD_COUNT);
      System.arraycopy(mStamp,  0, other.mStamp,  0, FIELD_COUNT);
      other.m_Zone  = (TimeZone)m_Zone.clone();
      return other;
    } catch (CloneNotSupportedException e) {
      throw new InternalError();
    }
  }


  public String toString() {
    StringBuffer buffer = new StringBuffer();

    buffer.append(getClass().getName());
    buffer.append('[');
    buffer.append("time=");
    buffer.append(m_IsTimeSet ? String.valueOf(mTime) : "?");
    buffer.append(",areFieldsSet=");
    buffer.append(m_AreFieldsSet);
    buffer.append(",areAllFieldsSet=");
    buffer.append(m_AreAllFieldsSet);
    buffer.append(",lenient=");
    buffer.append(m_Lenient);
    buffer.append(",zone=");
    buffer.append(m_Zone);
    buffer.append(",firstDayOfWeek=");
    buffer.append(m_FirstDayOfWeek);
    buffer.append(",minimalDaysInFirstWeek=");
    buffer.append(m_MinimalDaysInFirstWeek);
    for (int i = 0; i < FIELD_COUNT; ++i) {
      buffer.append(FIELD_NAME[i]);
      buffer.append(isSet(i) ? String.valueOf(mFields[i]) : "?");
    }
    buffer.append(']');
    return buffer.toString();
  }


// PRIVATE METHODS //


  /**
   * Completes field values and sets the time.
   */
  private void complete() {
    // The time must be brought up to date before the fields, because computeFields derives them
    // from mTime.
    if (!m_IsTimeSet) {
      updateTime();
    }
    if (!m_AreFieldsSet) {
      computeFields();
      m_AreAllFieldsSet = m_AreFieldsSet = true;
    }
  }


  /**
   * Updates internal state.
   */
  private void updateTime() {
    computeTime();
    // A strict calendar whose fields were all set has just passed validation, so its fields stay
    // valid. A lenient one may hold out-of-range values that need recomputing.
    if (isLenient() || !m_AreAllFieldsSet) {
      m_AreFieldsSet = false;
    }
    m_IsTimeSet = true;
  }


  /*
   * Calculates the time in milliseconds from the fields.
   * This method is used by <code>updateTime</code>.
   */
  private void computeTime() {
    // In strict mode, any field outside its bounds makes the time computation throw
    // IllegalArgumentException.
    if (!isLenient()) {
      if (!validateFields()) {
        throw new IllegalArgumentException();
      }
    }

    // Compute the Gregorian calendar year, tentatively assuming that the
    // year we want is the Gregorian year implied by the nominal year
    // field in the calendar.
    int year = mStamp[YEAR] != UNSET ? internalGet(YEAR) : EPOCH_YEAR;

    // Default field bits. We assume the year field will be set.
    int fieldMask = 1 << YEAR;
    int era       = getCurrentEra();

    if (mStamp[ERA] != UNSET) {
      era = internalGet(ERA);
      fieldMask |= 1 << ERA;
    }

    // Compute Julian day (JD) of the given year and month. If the ERA is AD,
    // then compute the Gregorian year that corresponds to the YEAR. If the
    // ERA is BC, compute the Gregorian year using 1 BC == 0, and setting the
    // year field appropriately.  Then we've got the year number and we compute
    // JD of month and day-of-month based on era and the year number.
    int[] fieldMaskParam = new int[1];
    fieldMaskParam[0] = fieldMask;

    // The day is built from whichever group of date fields was set most recently. The call may add
    // MONTH, DAY_OF_MONTH, the week fields or DAY_OF_YEAR to the mask, so fieldMask must be read
    // back from fieldMaskParam afterwards.
    long day = computeJulianDay(era, year, fieldMaskParam);
    long millis = julianDayToMillis(day);

    fieldMask = fieldMaskParam[0];

    int millisInDay = 0;

    // Compute time within the day
    int hourOfDayStamp = mStamp[HOUR_OF_DAY];
    int hourStamp = mStamp[HOUR];
    // Whichever of HOUR_OF_DAY and HOUR has the newer stamp wins. On a tie, including both
    // INTERNALLY_SET, HOUR_OF_DAY is used. AM_PM counts only together with HOUR.
    int bestStamp = (hourStamp > hourOfDayStamp) ? hourStamp : hourOfDayStamp;

    if (bestStamp != UNSET) {
      if (bestStamp == hourOfDayStamp) {
        millisInDay += internalGet(HOUR_OF_DAY);
        fieldMask |= 1 << HOUR_OF_DAY;
      } else {
        millisInDay += internalGet(HOUR);
        fieldMask |= 1 << HOUR;
        if (mStamp[AM_PM] != UNSET) {
          millisInDay += 12 * internalGet(AM_PM);
          fieldMask |= 1 << AM_PM;
        }
      }
    }

    // The time of day is built up in steps: hours, then times 60 plus minutes, then times 60 plus
    // seconds, then times 1000. For 10:04:15.250 this gives ((10*60+4)*60+15)*1000+250 = 36255250.
    millisInDay *= 60;
    if (mStamp[MINUTE] != UNSET) {
      millisInDay += internalGet(MINUTE);
      fieldMask |= 1 << MINUTE;
    }

    millisInDay *= 60;
    if (mStamp[SECOND] != UNSET) {
      millisInDay += internalGet(SECOND);
      fieldMask |= 1 << SECOND;
    }

    millisInDay *= 1000;

    if (mStamp[MILLISECOND] != UNSET) {
      fieldMask |= 1 << MILLISECOND;
    }

    // Milliseconds enter only through NANOSECOND / 1000000. The MILLISECOND value itself is never
    // added; set() keeps NANOSECOND in step with it.
    if (mStamp[NANOSECOND] != UNSET) {
      mNanos = internalGet(NANOSECOND);
      millisInDay += mNanos / 1000000;
      fieldMask |= 1 << NANOSECOND;
    }

    millis += millisInDay;

    // Compute the time zone offset and DST offset.
    // We use the TimeZone object, unless the user has explicitly set the
    // ZONE_HOUR/ZONE_MINUTE or ZONE_OFFSET/DST_OFFSET fields; then we use
    // those fields.
    //
    if (mStamp[ZONE_HOUR] >= MINIMUM_USER_STAMP
        || mStamp[ZONE_MINUTE] >= MINIMUM_USER_STAMP) {

      int offset = 0;

      int offsetHour = 0;
      if (mStamp[ZONE_HOUR] >= MINIMUM_USER_STAMP) {
        offsetHour = internalGet(ZONE_HOUR) * MILLIS_PER_HOUR;
        fieldMask |= 1 << ZONE_HOUR;
      }

      int offsetMin = 0;
      if (mStamp[ZONE_MINUTE] >= MINIMUM_USER_STAMP) {
        offsetMin = internalGet(ZONE_MINUTE) * MILLIS_PER_MINUTE;
        fieldMask |= 1 << ZONE_MINUTE;
      }


      // The minute part takes the sign of the hour part. Hour -5 with minute 30 gives -5h-30m =
      // -19800000 ms, and hour 0 with minute -30 gives -1800000 ms. computeFieldsImpl writes both
      // parts with the same sign, so a round trip keeps the value.
      if (offsetHour > 0) {
        offset = offsetHour + offsetMin;
      } else if (offsetHour < 0) {
        offset = offsetHour - Math.abs(offsetMin);
      } else { // offsetHour == 0, use offsetMin to decide plus or minus.
        offset = offsetMin;
      }

      millis += -offset;
      mTime = millis;

    } else {

      int offset = 0;

      if (mStamp[ZONE_OFFSET]>=MINIMUM_USER_STAMP) {
        offset = internalGet(ZONE_OFFSET);
        fieldMask |= 1 << ZONE_OFFSET;
      } else {
        offset = m_Zone.getRawOffset();
      }

      if (mStamp[DST_OFFSET]>=MINIMUM_USER_STAMP) {
        offset += internalGet(DST_OFFSET);
        fieldMask |= 1 << DST_OFFSET;
      } else {
        offset += getOffset(millis, m_Zone)[1];
      }

      mTime = millis - offset;
    }

    // In lenient mode out-of-range inputs are normalised here. For example, DATE 32 in January
    // reads back as February 1.
    if (isLenient()) {
      // Recompute the fields so that out-of-range values are normalized.
      computeFieldsImpl();
    }

    // Clear set fields that did not take part in the calculation and mark
    // the rest as internally set.
    for (int i = 0; i < mFields.length; i++) {
      if (isSet(i)) {
        int bitMask = 1 << i;
        if ((fieldMask & bitMask) != bitMask) {
          internalClear(i);
        } else {
          mStamp[i] = INTERNALLY_SET;
        }
      }
    }
  }


  private void computeFields() {
    computeFieldsImpl();

    // After this every field counts as set, but each has the lowest possible priority.
    for (int i = 0; i < FIELD_COUNT; ++i) {
      mStamp[i] = INTERNALLY_SET;
    }
  }


  /**
   * Compute the broken-down fields of the current UTC time.
   */
  private void computeFieldsImpl() {
    int[] offsets = getOffset(mTime, m_Zone);
    int offset    = offsets[0] + offsets[1];

    // If adding the offset overflows, the local time saturates at the long limit instead of
    // wrapping to the other sign.
    long localMillis = mTime + offset;
    if (mTime > 0 && localMillis < 0 && offset > 0) {
      localMillis = Long.MAX_VALUE;
    } else if (mTime < 0 && localMillis > 0 && offset < 0) {
      localMillis = Long.MIN_VALUE;
    }

    // Compute all date fields, including the week fields.
    timeToFields(localMillis, false);

    // Floor division keeps negative times on the right day. For example, -1 ms is day -1 with
    // 86399999 ms into the day.
    long days      = floorDivide(localMillis, ONE_DAY);
    int millisInDay = (int)(localMillis - (days*ONE_DAY));

    if (millisInDay < 0) {
      millisInDay += ONE_DAY;
    }

    internalSet(MILLISECOND, millisInDay % 1000);
    millisInDay /= 1000;
    internalSet(SECOND, millisInDay % 60);
    millisInDay /= 60;
    internalSet(MINUTE, millisInDay % 60);
    millisInDay /= 60;
    internalSet(HOUR_OF_DAY, millisInDay);
    // Hour 22 gives AM_PM 1 (PM) and HOUR 10. Noon and midnight give HOUR 0.
    internalSet(AM_PM, millisInDay / 12);   // Assume AM == 0
    internalSet(HOUR, millisInDay % 12);
    internalSet(ZONE_OFFSET, offsets[0]);
    internalSet(DST_OFFSET, offsets[1]);
    // Both parts keep the sign of the offset, since Java's % keeps the sign of the dividend. For
    // example, -19800000 gives ZONE_HOUR -5 and ZONE_MINUTE -30.
    internalSet(ZONE_HOUR,  offset / MILLIS_PER_HOUR);
    internalSet(ZONE_MINUTE,  (offset % MILLIS_PER_HOUR) / MILLIS_PER_MINUTE);

    internalSet(NANOSECOND, mNanos);
    // Years 1999 and 2000 give century 20, and 2001 gives 21. This uses the era-relative YEAR
    // value.
    internalSet(CENTURY, internalGet(YEAR)/100 +
                             ((internalGet(YEAR)%100)>0 ? 1:0 ));
  }


  /**
   * Computes the raw and DST offsets of the given zone at the given time,
   * using the Gregorian calendar.
   */
  private final int[] getOffset(long time, TimeZone zone) {
    int rawOffset = zone.getRawOffset();

    // Determine the local time using the raw offset, and check its
    // extremes for overflow. If it overflows, saturate.
    long localMillis = time + rawOffset;
    if (time > 0 && localMillis < 0 && rawOffset > 0) {
      localMillis = Long.MAX_VALUE;
    } else if (time < 0 && localMillis > 0 && rawOffset < 0) {
      localMillis = Long.MIN_VALUE;
    }

    // Get the local Gregorian date of the time to ask the zone for its offset.
    int[] fieldInfo = gregorianFieldInfo(millisToJulianDay(localMillis));
    int era         = fieldInfo[0];
    int year        = fieldInfo[1];
    int month       = fieldInfo[2];
    int date        = fieldInfo[3];
    int dayOfWeek   = fieldInfo[4];

    long days      = localMillis/ONE_DAY;
    // Plain division truncates toward zero, so a negative remainder is moved up one day. For
    // example, -1 ms gives 86399999.
    int millisInDay = (int)(localMillis - (days*ONE_DAY));
    if (millisInDay < 0) {
      millisInDay += ONE_DAY;
    }

    // AE and BE equal the AD (1) and BC (0) values of java.util.GregorianCalendar. The month is
    // 0-based and the day of week runs 1 = SUNDAY, which are the forms TimeZone.getOffset takes.
    int dstOffset = zone.getOffset(era, year, month, date,
                                     dayOfWeek, millisInDay )
                      - rawOffset;
    // Fall back to TimeZone.getDSTSavings(), looked up reflectively.
    if ( (zone.inDaylightTime(new Date(time))
           || dstOffset !=0) && dstOffset == 0) {

      try {

        Class c = cachedTimeZoneClass;
        if ( c == null ) {
          try {
            c = Class.forName("java.util.TimeZone");
          } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
          }
          cachedTimeZoneClass = c;
        }

        Class timeZoneClass = c;
        Method m = timeZoneClass.getMethod("getDSTSavings", null);

        // If this reflective lookup fails in any way, dstOffset stays 0.
        dstOffset = ((Integer)m.invoke(zone, null)).intValue();

      } catch (NoSuchMethodException e) {
        // IGNORE
      } catch (Exception e) {
        // IGNORE
      }

    }

    int[] offset = new int[2] ;
    offset[0] = rawOffset;
    offset[1] = dstOffset;
    return offset;
  }


  /**
   * Calculate the Julian day from the essential date fields.
   */
  private final long computeJulianDay(int era, int year, int[] fieldMaskParam) {
    int  month  = 0;
    int  date   = 0;

    int fieldMask = fieldMaskParam[0];

    // Find the best set of fields specifying the day within the year
    int dowStamp = mStamp[DAY_OF_WEEK];
    int monthStamp = mStamp[MONTH];
    int domStamp   = mStamp[DAY_OF_MONTH];
    // WEEK_OF_MONTH, DAY_OF_WEEK_IN_MONTH and WEEK_OF_YEAR each name a day only together with
    // DAY_OF_WEEK. Their stamp counts only if both are set, and then it is the newer of the two.
    int womStamp   = aggregateStamp(mStamp[WEEK_OF_MONTH], dowStamp);
    int dowimStamp = aggregateStamp(mStamp[DAY_OF_WEEK_IN_MONTH], dowStamp);
    int doyStamp   = mStamp[DAY_OF_YEAR];
    int woyStamp   = aggregateStamp(mStamp[WEEK_OF_YEAR], dowStamp);

    int bestStamp = domStamp;
      if (womStamp > bestStamp) {
        bestStamp = womStamp;
      }
      if (dowimStamp > bestStamp) {
        bestStamp = dowimStamp;
      }
      if (doyStamp > bestStamp) {
        bestStamp = doyStamp;
      }
      if (woyStamp > bestStamp) {
        bestStamp = woyStamp;
      }

    // No complete group was set. The code falls back to partial week fields, then to MONTH alone,
    // in which case the date defaults to day 1.
    if (bestStamp == UNSET) {
      womStamp = mStamp[WEEK_OF_MONTH];
      dowimStamp = Math.max(mStamp[DAY_OF_WEEK_IN_MONTH], dowStamp);
      woyStamp   = mStamp[WEEK_OF_YEAR];
      bestStamp  = Math.max(Math.max(womStamp, dowimStamp), woyStamp);
      if (bestStamp == UNSET) {
        domStamp = monthStamp;
        bestStamp = monthStamp;
      }
    }

    boolean useMonth = false;
    if (bestStamp == domStamp
          || bestStamp == womStamp &&
             mStamp[WEEK_OF_MONTH] >= mStamp[WEEK_OF_YEAR]
          || bestStamp == dowimStamp &&
             mStamp[DAY_OF_WEEK_IN_MONTH] >= mStamp[WEEK_OF_YEAR]) {
      useMonth = true;
      month = 0 + (monthStamp != UNSET ? (internalGet(MONTH) - 0) : 0);
      // An out-of-range month is folded into the year. Month 13 becomes year+1, month 1, and month
      // -1 becomes year-1, month 11.
      if (month < JANUARY || month > DECEMBER) {
        int[] remainder = new int[1];
        year  = year + floorDivide(month, 12, remainder);
        month = remainder[0];
      }
      fieldMask |= 1 << MONTH;
    }

    long day = yearToJulianDay(era, year);

    // set limit
    int firstDayOfWeek = getFirstDayOfWeek();
    int minimalDaysInFirstWeek = getMinimalDaysInFirstWeek();

    // From here on the year is signed, with 1 BE as 0 and 2 BE as -1, as the month lookups expect.
    if (era == BE)
      year = 1 - year;

    if (useMonth) {

      day += monthDays(month, year);

      if (bestStamp == domStamp) {
        if (mStamp[DAY_OF_MONTH] != UNSET) {
          date = internalGet(DAY_OF_MONTH);
          fieldMask |= 1 << DAY_OF_MONTH;
        } else {
          date = 1;
        }
      } else {
        // day+1 is the first of the month. fdm is how many days (0 to 6) that first day lies after
        // getFirstDayOfWeek().
        int fdm = (julianDayToDayOfWeek(day+1) - firstDayOfWeek);
        if (fdm < 0) {
          fdm += 7;
        }
        int normalizedDayOfWeek = 0;
        if (dowStamp != UNSET) {
          normalizedDayOfWeek = internalGet(DAY_OF_WEEK) - firstDayOfWeek;
          if (normalizedDayOfWeek < 0) {
            normalizedDayOfWeek += 7;
          }
          fieldMask |= 1 << DAY_OF_WEEK;
        }
        // This is the day with the wanted weekday in the week holding the 1st; it may be 0 or
        // negative. For example, if the week starts on Sunday, the 1st is a Wednesday (fdm 3) and
        // the target is Monday, the result is -1.
        date = 1 - fdm + normalizedDayOfWeek;

        if (bestStamp == womStamp) {
          // A first partial week shorter than getMinimalDaysInFirstWeek() is not week 1.
          // Continuing the example, with minimal days 1, WEEK_OF_MONTH 2 gives -1+7 = 6, the
          // Monday after Wednesday the 1st.
          if ( (7 - fdm) < minimalDaysInFirstWeek) {
            date += 7;
          }
          date += 7 * (internalGet(WEEK_OF_MONTH) - 1);
          fieldMask |= 1 << WEEK_OF_MONTH;
        } else {
          if (date < 1) {
            date += 7;
          }
          int dim = -1;
          if (mStamp[DAY_OF_WEEK_IN_MONTH] != UNSET) {
            dim = internalGet(DAY_OF_WEEK_IN_MONTH);
            fieldMask |= 1 << DAY_OF_WEEK_IN_MONTH;
          } else {
            dim = 1;
          }
          // dim 0 gives the week before the first occurrence. A negative dim counts from the month
          // end. With a first Sunday on the 3rd of a 31-day month, dim -1 gives 3 + ((31-3)/7 +
          // 0)*7 = 31, and dim -2 gives 24.
          if (dim >= 0) {
            date += (dim - 1) * 7;
          } else {
            int monthLen = monthLength(month, year);
            date += ((monthLen - date)/7 + dim + 1) * 7;
          }
        }
      }
      day += date;
    } else {
      if (bestStamp == doyStamp) {
        day += internalGet(DAY_OF_YEAR);
        fieldMask |= 1 << DAY_OF_YEAR;
      } else {
        int fdy = (julianDayToDayOfWeek(day+1) - firstDayOfWeek);
        if (fdy < 0) {
          fdy += 7;
        }
        int normalizedDayOfWeek = 0;
        if (dowStamp != UNSET) {
          normalizedDayOfWeek = internalGet(DAY_OF_WEEK) - firstDayOfWeek;
          if (normalizedDayOfWeek < 0) {
            normalizedDayOfWeek += 7;
          }
          fieldMask |= 1 << DAY_OF_WEEK;
        }
        date = 1 - fdy + normalizedDayOfWeek;
        if ( (7 - fdy) < minimalDaysInFirstWeek) {
          date += 7;
        }
        date += 7 * (internalGet(WEEK_OF_YEAR) - 1);
        fieldMask |= 1 << WEEK_OF_YEAR;
        day += date;
      }
    }
    fieldMaskParam[0] = fieldMask;
    return day;
  }


  /**
   * Compute the fields from the given local time.
   */
  private final void timeToFields(long theTime, boolean quick) {

    // Find the year and ordinal day-of-year
    int[] fieldInfo  = fieldInfo(millisToJulianDay(theTime));
    int era          = fieldInfo[0];
    int year         = fieldInfo[1];
    int month        = fieldInfo[2];
    int date         = fieldInfo[3];
    int dayOfWeek    = fieldInfo[4];
    int dayOfYear    = fieldInfo[5];

    internalSet(ERA, era);
    internalSet(YEAR, year);
    internalSet(MONTH, 0 + month);
    internalSet(DAY_OF_MONTH, date);
    internalSet(DAY_OF_WEEK, dayOfWeek);
    // fieldInfo returns a 0-based day of year. The pre-increment stores it 1-based and also makes
    // the local variable 1-based for the week maths below.
    internalSet(DAY_OF_YEAR, ++dayOfYear);

    // Now figure out the fields that haven't been initialized yet
    if (!quick) {

      // The era and year have been set
      if (era != AE)
        year = 1 - year;

      // Also computed as part of this process are the WEEK_OF_YEAR
      // and WEEK_OF_MONTH
      int firstDayOfWeek = getFirstDayOfWeek();
      int minimalDaysInFirstWeek = getMinimalDaysInFirstWeek();
      int relDow    = (dayOfWeek + 7  - firstDayOfWeek)       % 7;
      // This is Jan 1's weekday relative to the first day of the week. dayOfYear is now 1-based.
      // Since 701 is 7*100+1, it supplies the +1 and keeps the sum non-negative.
      int relDowJan1 = (dayOfWeek - dayOfYear + 701 - firstDayOfWeek) % 7;
      int woy        = (dayOfYear - 1 + relDowJan1)         / 7;

      // A first partial week with at least the minimal number of days is week 1; otherwise the
      // year's days before the first full week fall into week 0.
      if ((7 - relDowJan1 )>= minimalDaysInFirstWeek)
        woy++;

      // Adjust for first week of next year
      if (dayOfYear > 359) {
        int lastDoy       = yearLength(year);
        int lastRelDow    = (relDow + lastDoy - dayOfYear) % 7;
        if (lastRelDow < 0) {
          lastRelDow += 7;
        }
        if ((6 - lastRelDow) >= minimalDaysInFirstWeek &&
            (dayOfYear + 7 - relDow) > lastDoy) {
          woy = 1;
        }
      } else if (woy == 0)  {
        // Adjust for first week of this year, if it's last year's last week
        int prevDoy = dayOfYear + yearLength(year - 1);
        woy = weekNumber(prevDoy, dayOfWeek);
      }
      internalSet(WEEK_OF_YEAR, woy);

      internalSet(WEEK_OF_MONTH, weekNumber(date,dayOfWeek));
      // The days of the month are grouped in blocks of seven from the 1st: days 1 to 7 give 1,
      // days 8 to 14 give 2, and so on.
      internalSet(DAY_OF_WEEK_IN_MONTH,(date-1)/7+1);
    }
  }


  /**
   * Converts milliseconds since 1970 to a Julian day.
   */
  private final long millisToJulianDay(long millis) {
    // Floor division maps -1 ms to Julian day 2440587, not 2440588.
    return EPOCH_JULIAN_DAY + floorDivide(millis, ONE_DAY);
  }


  /**
   * Converts a Julian day to milliseconds since 1970.
   */
  private static final long julianDayToMillis(long days) {
    return (days - EPOCH_JULIAN_DAY) * ONE_DAY;
  }

  /**
   * Finds the day of the week for the given Julian day.
   */
  private static final int julianDayToDayOfWeek(long days) {
    // Julian day 2440588 (January 1, 1970) gives 2440589 % 7 = 4, plus 1 = 5 = THURSDAY.
    int dayOfWeek = (int)((days + 1) % 7);
    return dayOfWeek + ((dayOfWeek < 0) ?  8 : 1);
  }


  /**
   * Returns the later of two stamps, or UNSET if either is unset.
   */
  private static final int aggregateStamp(int stamp_a, int stamp_b) {
    return (stamp_a != UNSET && stamp_b != UNSET)
              ? Math.max(stamp_a, stamp_b)
              : UNSET;
  }


  /**
   * Returns the week number of a day, within a period. This may be
   * the week number in a year, or the week number in a month.
   */
  private final int weekNumber(int dayOfPeriod, int dayOfWeek) {
    int periodStartDayOfWeek = (dayOfWeek - getFirstDayOfWeek()
                                  - dayOfPeriod + 1) % 7;
    if (periodStartDayOfWeek < 0) {
      periodStartDayOfWeek += 7;
    }
    // A first partial week counts as week 1 only if it has at least getMinimalDaysInFirstWeek()
    // days.
    int weekNo = (dayOfPeriod + periodStartDayOfWeek - 1)/7;
    if ( (7 - periodStartDayOfWeek) >= getMinimalDaysInFirstWeek()) {
      ++weekNo;
    }
    return weekNo;
  }


  /**
   * If the current day-of-month value is too large for month,
   * then roll it down to the last day-of-month. This should
   * be called after an operation on the month field.
   */
  private final void pinDayOfMonth() {
    int monthLen = monthLength(internalGet(MONTH));
    int dom      = internalGet(DAY_OF_MONTH);
    if (dom > monthLen) {
      set(DATE, monthLen);
    }
  }


  /**
   * Checks whether the value lies within the field's minimum and maximum.
   */
  private final boolean boundsCheck(int value, int field) {
    if (value < getMinimum(field) || value > getMaximum(field)) {
      return false;
    }
    return true;
  }


  /**
   * Renumbers user stamps to 2, 3, 4, ... in their old order, leaving UNSET and INTERNALLY_SET
   * alone. For example, stamps {0, 1, 5, 9} become {0, 1, 2, 3}, and mNextStamp becomes 4. Fields
   * that shared a stamp still share one.
   */
  private final void adjustStamp() {

    int max = MINIMUM_USER_STAMP;
    int newStamp = MINIMUM_USER_STAMP;
    int min;

    do {
      int v;
      min = Integer.MAX_VALUE;

      for (int i = 0; i < mStamp.length; i++) {
        v = mStamp[i];
        if (v >= newStamp && min > v) { 
          min = v;
        }
        if (max < v) { 
          max = v;
        }
      }
      // No user stamps are left above newStamp, for example when every stamp is below
      // MINIMUM_USER_STAMP, so nothing remains to renumber.
      if (max != min && min == Integer.MAX_VALUE) {
        break;
      }
      for (int i = 0; i < mStamp.length; i++) {
        if (mStamp[i] == min) {
          mStamp[i] = newStamp;
        }
      }
      newStamp++;
    } while (min != max);
    mNextStamp = newStamp;
  }


  private boolean validateFields() {
    for (int field = 0; field < FIELD_COUNT; field++) {
      // DATE and DAY_OF_YEAR are skipped here because their upper bound depends on the month and
      // year; they are checked below, and only when a caller set them.
      if (field != DATE && field != DAY_OF_YEAR && isSet(field)) {
        if (!boundsCheck(internalGet(field), field)) {
          return false;
        }
      }
    }
    // See if we are outside the day of the year and month
    if (mStamp[DATE] >= MINIMUM_USER_STAMP) {
      int date = internalGet(DATE);
      if (date < getMinimum(DATE) || date > monthLength(internalGet(MONTH))) {
        return false;
      }
    }
    if (mStamp[DAY_OF_YEAR] >= MINIMUM_USER_STAMP) {
      int days = internalGet(DAY_OF_YEAR);
      if (days < 1 || days > yearLength()) {
        return false;
      }
    }
    // DAY_OF_WEEK_IN_MONTH 0 is accepted only in lenient mode.
    if (isSet(DAY_OF_WEEK_IN_MONTH) && internalGet(DAY_OF_WEEK_IN_MONTH) == 0) {
      return false;
    }
    return true;
  }


  private void invalidateWeekFields() {
    // Only computed week fields are dropped, so that they are recalculated with the new week
    // rules. Week fields a caller set are kept.
    if (mStamp[WEEK_OF_MONTH] == INTERNALLY_SET) {
      mStamp[WEEK_OF_MONTH] = UNSET;
      m_AreFieldsSet = false;
    }
    if (mStamp[WEEK_OF_YEAR] == INTERNALLY_SET) {
      mStamp[WEEK_OF_YEAR] = UNSET;
      m_AreFieldsSet = false;
    }
  }


// PRIVATE STATIC METHODS //

  /**
   * Factory for new calendars with specified types
   * @param zone Timezone
   * @param aLocale Locale
   * @param type Calendar type
   */
  private static Calendar createCalendar(TimeZone zone, Locale aLocale, int type) {

    // An unknown type falls back to Gregorian. ENGLISH_HIJRAH and ARABIC_HIJRAH differ here only
    // by the setType call.
    switch(type) {
      case GREGORIAN:
        return new GregorianCalendar(zone, aLocale);

      case JAPANESE_IMPERIAL:
        return new JapaneseCalendar(zone, aLocale);

      case THAI_BUDDHA:
        return new BuddhistCalendar(zone, aLocale);

      case ENGLISH_HIJRAH: {
        HijrahCalendar cal = new HijrahCalendar(zone, aLocale);
        cal.setType(ENGLISH_HIJRAH);
        return cal;
      }

      case ARABIC_HIJRAH:
        return new HijrahCalendar(zone, aLocale);

      case ROC_OFFICIAL:
        return new ROCCalendar(zone, aLocale);

      default: // Unknown calendar type.
        return new GregorianCalendar(zone, aLocale);
    }
  }


  /**
   * Sets the week data of the given locale.
   */
  private void setWeekCountData(Locale desiredLocale) {
    // Week data is cached per locale in a Hashtable, which throws NullPointerException for a null
    // locale. Threads that miss the cache at the same time store equal data.
    int[] data = (int[])m_CachedLocaleData.get(desiredLocale);

    if (data == null) {

      // Write back if not cached

      java.util.Calendar cal = java.util.Calendar.getInstance(desiredLocale);

      data = new int[2];
      data[0] = cal.getFirstDayOfWeek();
      data[1] = cal.getMinimalDaysInFirstWeek();
      m_CachedLocaleData.put(desiredLocale, data);
    }
    m_FirstDayOfWeek = data[0];
    m_MinimalDaysInFirstWeek = data[1];
  }


  private static final long floorDivide(long numerator, long denominator) {
    // Rounds toward negative infinity: -1 divided by 86400000 gives -1, not 0.
    return (numerator >= 0) ? numerator/denominator
                              : ((numerator + 1)/denominator) - 1;
  }

  
  private static final int floorDivide(int numerator, int denominator, int[] remainder) {
    if (numerator >= 0) {
      remainder[0] = numerator % denominator;
      return numerator/denominator;
    }

    // For example, -13 divided by 12 gives quotient -2 and remainder 11; the remainder is always
    // in 0..denominator-1.
    int quotient = ((numerator + 1)/denominator) - 1;
    remainder[0] = numerator - (quotient * denominator);
    return quotient;
  }


  private static final int floorDivide(long numerator, int denominator, int[] remainder) {
    if (numerator >= 0) {
      remainder[0] = (int)(numerator % denominator);
      return (int)(numerator/denominator);
    }

    // The key assunmption is that the final quotient not exceed
    // and integer bound.

    int quotient = (int)((numerator + 1)/denominator) - 1;
    remainder[0] = (int)(numerator - (quotient * denominator));
    return quotient;
  }


// ABSTRACT FUNCTIONS //

  protected abstract int[] fieldInfo(long julianDay);

  protected abstract long yearToJulianDay(int era, int y);

  protected abstract int monthDays(int month, int year);

  protected abstract int monthDays(int month);

  protected abstract int monthLength(int month, int year);

  protected abstract int monthLength(int month);

  protected abstract int yearLength(int extYr);

  protected abstract int yearLength();

  protected abstract void handleEra(int era, int year);

  protected abstract int getCurrentEra();

  /**
   * If the ERA is not set yet, then fill in the current era in field information.
   * Note: Used internally.
   */
  protected final int internalGetEra() {
    // An unset ERA counts as the current era.
    return isSet(ERA) ? internalGet(ERA) : getCurrentEra();
  }

  final int[] gregorianFieldInfo(long time) {
    // Divide by days in a four-century cycle.
    // Use the Gregorian calendar cycle of 400.

    time -= GREGORIAN_JAN_1_1_JULIAN_DAY; // Days since 0001 Jan 1 AD.
    long fourCenturies;
    int rem = 0;
    int year;
    int n400 = 0;
    int n100 = 0;
    int n4 = 0;
    int n1 = 0;
    int month;
    int date;
    int dayOfWeek;
    int dayOfYear;

    // Numbering assumes test time greater than 0.

    if (time > 0) {
        // Divide by 400.
        fourCenturies = time / (4*36524+1);
        rem = (int)(time % (4*36524+1));
        n400 = (int)fourCenturies;

        // Divide remainder (< 4 * 36524 + 1) by 100.
        n100 = rem / 36524;
        rem = rem % 36524;

        // Divide remainder (< 36524) by 4.
        n4 = rem / 1461;
        rem = rem % 1461;

        // Divide remainder (< 1461) by 365.
        n1 = rem / 365;
        rem = rem % 365;

    } else {
        int[] remainder = new int[1];

        fourCenturies = floorDivide(time, 4*36524+1, remainder);
        rem = remainder[0];
        n400 = (int)fourCenturies;

        n100 = floorDivide(rem, 36524, remainder);
        rem = remainder[0];

        n4 = floorDivide(rem, 1461, remainder);
        rem = remainder[0];

        n1 = floorDivide(rem, 365, remainder);
        rem = remainder[0];
    }

    year = 400*n400 + 100*n100 + 4*n4 + n1;
    // n100 == 4 or n1 == 4 only on the last day of a cycle, which is December 31 of a leap year.
    // That day is day 365, and the year is not advanced.
    if (n100 == 4 || n1 == 4) {
      rem = 365;
    } else {
      ++year;
    }
    boolean isLeap = (((year)%4) == 0) && (((year)%100) != 0 || ((year)%400) == 0);

    // Gregorian day zero is a Monday.
    dayOfWeek = (int)((time + 1) % 7);
    // Compute the month and day of month from the day of year.
    int correction = 0;
    int march1 = isLeap ? 60 : 59;
    // Adding 1 or 2 from March on lets one formula serve every month. For day 59 of a common year:
    // (12*61+6)/367 = 2, which is March, and date 59-59+1 = 1.
    if (rem >= march1) {
      correction = isLeap ? 1 : 2;
    }
    month = (12 * (rem + correction) + 6) / 367;
    date = rem - (isLeap ? GREGORIAN_LEAP_NUM_DAYS[month] : GREGORIAN_NUM_DAYS[month]) + 1;
    dayOfWeek += (dayOfWeek < 0) ?  8 : 1;
    dayOfYear = rem;

    int[] fieldInfo = new int[6];
    // Year 0 or below is reported in era BE counting up from 1, so year 0 becomes 1 BE.
    fieldInfo[0] = (year < 1) ? BE : AE;
    fieldInfo[1] = (year < 1) ? 1 - year : year;
    fieldInfo[2] = month;
    fieldInfo[3] = date;
    fieldInfo[4] =  dayOfWeek;
    // The day of year stays 0-based, which is the form timeToFields expects from fieldInfo.
    fieldInfo[5] =  dayOfYear;
    return fieldInfo;
  }


// STATIC FIELDS //

  static Class cachedTimeZoneClass;

}
