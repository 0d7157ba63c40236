/*
 * Records how a Hijrah calendar departs from its default day counts and turns that into adjusted
 * lookup tables. The constructor seeds cycle start days and field limits from HijrahCalendar's
 * defaults. addDeviation converts a Gregorian date range to a Hijrah month range and passes it to
 * addDeviationAsHijrah. That method copies a year's or cycle's default table the first time it is
 * touched, then shifts month starts, month lengths, year-in-cycle starts and cycle starts by the
 * offset, widens the day limits and logs a text record, so later calls build on earlier ones.
 * getConfigFile, readLines and handleComment find a configuration file and reduce it to numbered,
 * comment-free lines, which readConfigFile then walks.
 */
package oracle.apps.fnd.i18n.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Represents the date deviation from default Hijrah Calendar.
 *
 * Each <code>Deviation</code> holds adjusted tables that are used to
 * override the default Hijrah Calendar values:
 * adjusted start days of the 30 year cycles, adjusted start days of the
 * years in a cycle, adjusted start days and lengths of the months of a year,
 * and the adjusted minimum, least maximum and maximum field values.
 */
public class Deviation implements Cloneable, Serializable
{
  public static final String RCS_ID =
    "$Header: Deviation.java 115.1 2004/12/08 23:02:17 jsmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");

  // adjusted month start days and month lengths keyed by Hijrah year,
  // adjusted year start days keyed by cycle number.
  Hashtable mAdjustedMonthDays    = new Hashtable();
  /**
   * Each value is an Integer[] copied from HijrahCalendar's defaults the first time a deviation
   * touches that year or cycle; a year or cycle with no entry has had no deviation.
   */
  Hashtable mAdjustedMonthLengths = new Hashtable();
  Hashtable mAdjustedCycleYears   = new Hashtable();

  // adjusted cycle start days and field limits.
  Long       []     mAdjustedCycles = null;
  /**
   * Parallel to HijrahCalendar.MIN_VALUES, LEAST_MAX_VALUES and MAX_VALUES and indexed the same
   * way; addDeviationAsHijrah only rewrites entries 5 and 6 of the least-max and max arrays, and
   * the min array never changes after construction.
   */
  Integer[] mAdjustedMinValues, mAdjustedLeastMaxValues, mAdjustedMaxValues;

  /**
   * Information about deviation added by addDeviationAsHijrah().
   */
  private Vector deviationElements = new Vector();

  /**
   * Limits of the supported Gregorian range in milliseconds.
   */
  private static final long maxDeviationMills = 49330246863001L;
  /**
   * addDeviation accepts a start strictly above minDeviationMills and an end strictly below
   * maxDeviationMills, both compared with Date.getTime().
   */
  private static final long minDeviationMills = -42521558399146L;

  private static final String DEFAULT_CONFIG_FILENAME = "deviation.cfg";
  /**
   * Class-path-relative directory that getConfigFile searches, joined to each entry with the
   * platform file separator.
   */
  private static final String DEFAULT_CONFIG_PATH     = "oracle/apps/fnd/i18n/common/util";

  /**
   * Builds fresh Integer and Long arrays instead of referencing HijrahCalendar's arrays, so later
   * adjustments never write the defaults; the month tables stay empty until a deviation touches a
   * year.
   */
  public Deviation()
  {
    // 100 cycles, where cycle i starts at day 10631 * i; for example cycle 2 starts at 21262.
    // addDeviationAsHijrah caps endYear at 3000 so that cycle indices stay within these 100
    // entries.
    mAdjustedCycles = new Long[100];
    for (int i=0; i < mAdjustedCycles.length; i++)
    {
      mAdjustedCycles[i]
              = new Long(10631 * i);
    }

    mAdjustedMinValues = new Integer[HijrahCalendar.MIN_VALUES.length];
    for (int i=0; i < HijrahCalendar.MIN_VALUES.length; i++)
    {
      mAdjustedMinValues[i] = new Integer(HijrahCalendar.MIN_VALUES[i]);
    }

    mAdjustedLeastMaxValues
          = new Integer[HijrahCalendar.LEAST_MAX_VALUES.length];
    for (int i=0; i < HijrahCalendar.LEAST_MAX_VALUES.length; i++)
    {
      mAdjustedLeastMaxValues[i] = new Integer(HijrahCalendar.LEAST_MAX_VALUES[i]);
    }

    mAdjustedMaxValues = new Integer[HijrahCalendar.MAX_VALUES.length];
    for (int i=0; i < HijrahCalendar.MAX_VALUES.length; i++)
    {
      mAdjustedMaxValues[i] = new Integer(HijrahCalendar.MAX_VALUES[i]);
    }
  }

  /**
   * Add an element of deviation. New calendar is replaced by old calendar with
   * +-n days in the given start date to end date.<br>
   *
   * @param startYear start year in Gregorian.
   * @param startMonth start month in Gregorian.
   * @param startDay start day in Gregorian.
   * @param endYear end year in Gregorian.
   * @param endMonth end month in Gregorian.
   * @param endDay end day in Gregorian.
   * @param offset days to be added/subtracted against the old calendar during
   *        start date to end date by n day(s).
   * @exception IllegalArgumentException The specified date is invalid.
   */
  public void addDeviation(  int startYear,  int startMonth,  int startDay,
                             int endYear  ,  int endMonth  ,  int endDay  ,  int offset)
  {
    // One calendar instance builds both dates, each with time fields 0, 0, 0; startDate is
    // captured before the second set overwrites the fields.
    GregorianCalendar gcal = new GregorianCalendar();
    gcal.set(startYear, startMonth, startDay, 0, 0, 0);
    Date startDate = gcal.getTime();

    gcal.set(  endYear,   endMonth,   endDay, 0, 0, 0);
    Date endDate   = gcal.getTime();

    // The checks run in this order and nothing is changed before they pass. An offset of 0 is
    // accepted, and the end may equal the start.
    if (offset < 0)
    {
      throw new IllegalArgumentException(
      "Negative number cannot be specified as offset value.");
    }
    else if (startDate.getTime() <= minDeviationMills)
    {
      throw new IllegalArgumentException(
      "Start date < Jul-16-622 in Gregorina Calendar.");
    }
    else if (endDate.getTime() >= maxDeviationMills)
    {
      throw new IllegalArgumentException(
      "End date > Mar-19-3533 in Gregorina Calendar.");
    }
    else if (endDate.getTime() < startDate.getTime())
    {
      throw new IllegalArgumentException(
      "Start date > End date");
    }
    else
    {
      // convert the Gregorian dates to Hijrah year, month and day.
      HijrahCalendar hcal = new HijrahCalendar();
      hcal.m_Deviation = this;
      hcal.setTime(startDate);
      hcal.get(java.util.Calendar.ERA);

      int hStartYear      = hcal.get(java.util.Calendar.YEAR);
      int hStartMonth     = hcal.get(java.util.Calendar.MONTH);
      int hStartDay    = hcal.get(java.util.Calendar.DATE);

                                 // The same converter is reused for the end date, but only its
                                 // year and month are read, so the end day never affects the
                                 // result.
                                 hcal.setTime(endDate);
                                 hcal.get(java.util.Calendar.ERA);
      int hEndYear   = hcal.get(java.util.Calendar.YEAR);
      int hEndMonth  = hcal.get(java.util.Calendar.MONTH);


      // Only a start on Hijrah day 29, 30 or 1 yields a deviation; any other start day reaches the
      // final empty branch and nothing is recorded.
      if ( hStartDay == 29 || hStartDay == 30 )
      {
        // A range inside a single month is pushed to end in the following month. For example,
        // start and end both in year 1425 month 11 give an end of year 1426 month 0.
        if ( hStartYear==hEndYear && hStartMonth==hEndMonth )
        {
          if ( hStartMonth == 11 )
          {
            hEndMonth = 0;
            hEndYear++;
          }
          else
          {
            hEndMonth++;
          }
        }
        addDeviationAsHijrah( hStartYear, hStartMonth,
                              hEndYear  , hEndMonth  , offset);
      }
      else if ( hStartDay == 1 )
      {
        // the deviation belongs to the previous month.
        offset = -offset;
        if ( hStartMonth == 0 )
        {
          hStartMonth = 11;
          hStartYear--;
        }
        else
        {
          hStartMonth--;
        }
        // In the day-1 case the start steps back one month with the offset negated. For example,
        // start 1425/0 with offset 2 becomes 1424/11 with offset -2. A start of year 1 month 0 day
        // 1 becomes year 0 and is rejected by addDeviationAsHijrah.
        addDeviationAsHijrah( hStartYear, hStartMonth,
                              hEndYear  , hEndMonth  , offset);
      }
      else
      {
        // this offset is ignored.
      }
    }
  }


  /**
   * Add an element of deviation. New calendar is replaced by old calendar with
   * +-n days in the given start year to end year.<br>
   *
   * @param startYear start year in Hijrah.
   * @param startMonth start month in Hijrah.
   * @param endYear end year in Hijrah.
   * @param endMonth end month in Hijrah.
   * @param offset days to be added/subtracted against the old calendar during
   *        start date to end date by n day(s).
   * @exception IllegalArgumentException The specified date is invalid.
   */
  public void addDeviationAsHijrah( int startYear,   int startMonth,
                                       int endYear  ,   int endMonth  , int offset)
  {
    // All validation comes first, so a rejected call leaves every table, limit and record
    // unchanged.
    if ( startYear < 1 ) throw new IllegalArgumentException("startYear < 1");
    if ( endYear   < 1 ) throw new IllegalArgumentException("endYear < 1");
    // endYear <= 3000 keeps (endYear-1)/30 <= 99, which is inside mAdjustedCycles. Because
    // startYear <= endYear, the start cycle is in range too.
    if ( endYear   > 3000 ) throw new IllegalArgumentException("endYear > 3000");
    if ( endYear   < startYear) throw new IllegalArgumentException("startYear > endYear");
    if ( endYear   == startYear && endMonth < startMonth)
                            throw new IllegalArgumentException("startYear == endYear && endMonth < startMonth");



    // adjust the month start days of the start year
    boolean isStartYLeap
                = HijrahCalendar.isLeapYearInternal(startYear);

    // Reuses a table stored by an earlier call, so offsets for the same year accumulate; otherwise
    // it starts from a new Integer copy of the leap or common defaults.
    Integer[] orgStartMonthNums
                  = (Integer[])mAdjustedMonthDays.get(new Integer(startYear));
    if (orgStartMonthNums == null)
    {
      if (isStartYLeap)
      {
        orgStartMonthNums = new Integer[HijrahCalendar.LEAP_NUM_DAYS.length];
        for (int l=0; l < HijrahCalendar.LEAP_NUM_DAYS.length; l++)
        {
          orgStartMonthNums[l] = new Integer(HijrahCalendar.LEAP_NUM_DAYS[l]);
        }
      }
      else
      {
        orgStartMonthNums = new Integer[HijrahCalendar.NUM_DAYS.length];
        for (int l=0; l < HijrahCalendar.NUM_DAYS.length; l++)
        {
          orgStartMonthNums[l] = new Integer(HijrahCalendar.NUM_DAYS[l]);
        }
      }
    }

    // A new array is built and stored in place of the old one rather than edited in place. Only
    // the first 12 entries are written.
    Integer[] newStartMonthNums
                  = new Integer[orgStartMonthNums.length];
    for (int month=0; month < 12; month++)
    {
      // Months after startMonth begin offset days earlier, while startMonth and earlier months
      // keep their start. For example, with startMonth 3 and offset 1, a month 4 that started on
      // day 118 would start on day 117.
      if (month > startMonth)
      {
        newStartMonthNums[month]
                = new Integer(orgStartMonthNums[month].intValue() - offset);
      }
      else
      {
        newStartMonthNums[month]
                = new Integer(orgStartMonthNums[month].intValue());
      }
    }

    mAdjustedMonthDays.put(new Integer(startYear), newStartMonthNums);

    // adjust the month lengths of the start year
    Integer[] orgStartMonthLengths
                = (Integer[]) mAdjustedMonthLengths.get(new Integer(startYear));
    if (orgStartMonthLengths == null)
    {
      if (isStartYLeap)
      {
        orgStartMonthLengths = new Integer[HijrahCalendar.LEAP_MONTH_LENGTH.length];
        for (int l=0; l < HijrahCalendar.LEAP_MONTH_LENGTH.length; l++)
        {
          orgStartMonthLengths[l] = new Integer(HijrahCalendar.LEAP_MONTH_LENGTH[l]);
        }
      }
      else
      {
        orgStartMonthLengths = new Integer[HijrahCalendar.MONTH_LENGTH.length];
        for (int l=0; l < HijrahCalendar.MONTH_LENGTH.length; l++)
        {
          orgStartMonthLengths[l] = new Integer(HijrahCalendar.MONTH_LENGTH[l]);
        }
      }
    }

    Integer[] newStartMonthLengths
                = new Integer[orgStartMonthLengths.length];
    for (int month=0; month < 12; month++)
    {
      // startMonth loses offset days, matching the earlier start of every later month in this
      // year.
      if (month==startMonth)
      {
        newStartMonthLengths[month]
            = new Integer(orgStartMonthLengths[month].intValue() - offset);
      }
      else
      {
        newStartMonthLengths[month]
            = new Integer(orgStartMonthLengths[month].intValue());
      }
    }
    mAdjustedMonthLengths.put(new Integer(startYear), newStartMonthLengths);


    // A range within one year crosses no year boundary, so the year-in-cycle and cycle start
    // tables are left alone.
    if (startYear != endYear)
    {
      // adjust the year start days in the cycle of the start year
      int sCycleNumber   = (startYear-1)/30; 
      // For example, startYear 1425 gives cycle 47 and index 14, so entries 15 to the end of cycle
      // 47's year-start table move by -offset.
      int sYearInCycle   = (startYear-1)%30;

      // If the end year is in the same cycle, the end step below fetches this same stored array
      // and adds the offset back after the end index. For example, start 1425, end 1430 and offset
      // 1 leave indices 15–19 at -1 and index 20 onward unchanged.
      Integer[] startCycles = (Integer[]) mAdjustedCycleYears.get(new Integer(sCycleNumber));
      if (startCycles == null)
      {
        startCycles = new Integer[HijrahCalendar.CYCLEYEAR_START_DATE.length];
        for (int j=0; j < startCycles.length; j++)
        {
          startCycles[j]
              = new Integer(HijrahCalendar.CYCLEYEAR_START_DATE[j]);
        }
      }

      for (int j=sYearInCycle+1; j < HijrahCalendar.CYCLEYEAR_START_DATE.length; j++)
      {
        startCycles[j] = new Integer(startCycles[j].intValue() - offset);
      }

      mAdjustedCycleYears.put(new Integer(sCycleNumber), startCycles);


      // adjust the cycle start days
      int sYearIn3000Y = (startYear-1)/30;
      // sYearIn3000Y is the same value as sCycleNumber; both are cycle indices into
      // mAdjustedCycles.
      int sEndIn3000Y  = (endYear  -1)/30;

      // For example, start cycle 47, end cycle 49 and offset 1 move cycles 48 and 49 one day
      // earlier; from cycle 50 on, -1 and +1 cancel out.
      if (sYearIn3000Y != sEndIn3000Y)
      {
        // adjusting start year
        for (int j=sYearIn3000Y+1; j < mAdjustedCycles.length; j++)
        {
            mAdjustedCycles[j] = new Long(mAdjustedCycles[j].longValue() - offset);
        }

        // adjusting end year
        for (int j=sEndIn3000Y+1; j < mAdjustedCycles.length; j++)
        {
            mAdjustedCycles[j] = new Long(mAdjustedCycles[j].longValue() + offset);
        }
      }


      // adjust the year start days in the cycle of the end year
      int eCycleNumber   = (endYear-1)/30; 
      int sEndInCycle    = (endYear-1)%30;

      Integer[] endCycles = (Integer[]) mAdjustedCycleYears.get(new Integer(eCycleNumber));
      if (endCycles == null)
      {
        endCycles = new Integer[HijrahCalendar.CYCLEYEAR_START_DATE.length];
        for (int j=0; j < endCycles.length; j++)
        {
          endCycles[j]
              = new Integer(HijrahCalendar.CYCLEYEAR_START_DATE[j]);
        }
      }

      // Years after the end year in its cycle regain the offset, so the shift stops at the end
      // year.
      for (int j=sEndInCycle+1; j < HijrahCalendar.CYCLEYEAR_START_DATE.length; j++)
      {
        endCycles[j] = new Integer(endCycles[j].intValue() + offset);
      }

      mAdjustedCycleYears.put(new Integer(eCycleNumber), endCycles);
    }




    // adjust the month start days of the end year
    boolean isEndYLeap
                = HijrahCalendar.isLeapYearInternal(endYear);

    // When startYear equals endYear, this reads the table stored by the start step, so both edits
    // meet in one array. Months after startMonth up to endMonth stay offset earlier, and later
    // months are restored.
    Integer[] orgEndMonthDays
                  = (Integer[])mAdjustedMonthDays.get(new Integer(endYear));
    if (orgEndMonthDays == null)
    {
      if (isEndYLeap)
      {
        orgEndMonthDays = new Integer[HijrahCalendar.LEAP_NUM_DAYS.length];
        for (int l=0; l < HijrahCalendar.LEAP_NUM_DAYS.length; l++)
        {
          orgEndMonthDays[l] = new Integer(HijrahCalendar.LEAP_NUM_DAYS[l]);
        }
      }
      else
      {
        orgEndMonthDays = new Integer[HijrahCalendar.NUM_DAYS.length];
        for (int l=0; l < HijrahCalendar.NUM_DAYS.length; l++)
        {
          orgEndMonthDays[l] = new Integer(HijrahCalendar.NUM_DAYS[l]);
        }
      }
    }

    Integer[] newEndMonthDays
                  = new Integer[orgEndMonthDays.length];
    for (int month=0; month< 12; month++)
    {
      // Months after endMonth start offset days later, which undoes the start-year shift for the
      // rest of the range's last year.
      if (month > endMonth)
      {
        newEndMonthDays[month]
                = new Integer(orgEndMonthDays[month].intValue() + offset);
      }
      else
      {
        newEndMonthDays[month]
                = new Integer(orgEndMonthDays[month].intValue());
      }
    }
    mAdjustedMonthDays.put(new Integer(endYear), newEndMonthDays);


    // adjust the month lengths of the end year
    Integer[] orgEndMonthLengths
              = (Integer[]) mAdjustedMonthLengths.get(new Integer(endYear));
    if (orgEndMonthLengths == null)
    {
      if (isEndYLeap)
      {
        orgEndMonthLengths = new Integer[HijrahCalendar.LEAP_MONTH_LENGTH.length];
        for (int l=0; l < HijrahCalendar.LEAP_MONTH_LENGTH.length; l++)
        {
          orgEndMonthLengths[l] = new Integer(HijrahCalendar.LEAP_MONTH_LENGTH[l]);
        }
      }
      else
      {
        orgEndMonthLengths = new Integer[HijrahCalendar.MONTH_LENGTH.length];
        for (int l=0; l < HijrahCalendar.MONTH_LENGTH.length; l++)
        {
          orgEndMonthLengths[l] = new Integer(HijrahCalendar.MONTH_LENGTH[l]);
        }
      }
    }

    Integer[] newEndMonthLengths
                = new Integer[orgEndMonthLengths.length];
    for (int month=0; month < 12; month++)
    {
      // endMonth gains offset days. Within one year this balances the shortened startMonth and
      // keeps the year length.
      if (month==endMonth)
      {
        newEndMonthLengths[month]
            = new Integer(orgEndMonthLengths[month].intValue() + offset);
      }
      else
      {
        newEndMonthLengths[month]
            = new Integer(orgEndMonthLengths[month].intValue());
      }
    }
    mAdjustedMonthLengths.put(new Integer(endYear), newEndMonthLengths);



    // adjust the least maximum and maximum values of day of month and
    // day of year
    Integer[] startMonthLengths = (Integer[]) mAdjustedMonthLengths.get(new Integer(startYear));
    // Reads back the final tables for both years; when the years are equal these are the same
    // arrays.
    Integer[] endMonthLengths   = (Integer[]) mAdjustedMonthLengths.get(new Integer(endYear));
    Integer[] startMonthDays    = (Integer[]) mAdjustedMonthDays.get(new Integer(startYear));
    Integer[] endMonthDays      = (Integer[]) mAdjustedMonthDays.get(new Integer(endYear));

    int startMonthLength = startMonthLengths[startMonth].intValue();
    int endMonthLength   = endMonthLengths[endMonth].intValue();
    // A year's day count is taken as month 11's start value plus month 11's length, so a year that
    // lost or gained days in one month changes length by the same amount.
    int startMonthDay    = startMonthDays[11].intValue()
                      + startMonthLengths[11].intValue();
    int endMonthDay      = endMonthDays[11].intValue()
                      + endMonthLengths[11].intValue();



    // These limits only ever widen: the max can rise and the least max can fall, and nothing
    // resets them. For example, a start month cut to 28 days while the least max was 29 lowers the
    // least max to 28.
    int maxMonthLength   = mAdjustedMaxValues[5].intValue();
    int leastMaxMonthLength = mAdjustedLeastMaxValues[5].intValue();

    if (maxMonthLength < startMonthLength)
    { maxMonthLength = startMonthLength; }

    if (maxMonthLength < endMonthLength)
    { maxMonthLength = endMonthLength; }
    mAdjustedMaxValues[5] = new Integer(maxMonthLength);



    if (leastMaxMonthLength > startMonthLength)
    { leastMaxMonthLength = startMonthLength; }

    if (leastMaxMonthLength > endMonthLength)
    { leastMaxMonthLength = endMonthLength; }
    mAdjustedLeastMaxValues[5] = new Integer(leastMaxMonthLength);






    // max day
    int maxMonthDay   = mAdjustedMaxValues[6].intValue();
    int leastMaxMonthDay = mAdjustedLeastMaxValues[6].intValue();

    if (maxMonthDay < startMonthDay)
    { maxMonthDay = startMonthDay; }

    if (maxMonthDay < endMonthDay)
    { maxMonthDay = endMonthDay; }
    // The year length is widened the same way, using the start year's and end year's day counts
    // computed above.
    mAdjustedMaxValues[6] = new Integer(maxMonthDay);



    if (leastMaxMonthDay > startMonthDay)
    { leastMaxMonthDay = startMonthDay; }

    if (leastMaxMonthDay > endMonthDay)
    { leastMaxMonthDay = endMonthDay; }
    mAdjustedLeastMaxValues[6] = new Integer(leastMaxMonthDay);

    // The record is appended only after every update succeeds. For example, (1425, 3, 1426, 0, 1)
    // records "1425/3-1426/0:1".
    deviationElements.addElement(
      new StringBuffer().append(""+startYear).append("/")
      .append(""+startMonth).append("-")
      .append(""+endYear).append("/")
      .append(""+endMonth).append(":").append(offset).toString());
  }


  /**
   * Returns collection of information about the deviation added by
   * addDeviationAsHijrah().<br>
   * Referencing type is <code>String</code>.<br>
   * Element format is "<i>yyyy/mm</i>-<i>yyyy/mm</i>:<i>offset</i>".
   *
   * @return collection of information about deviation.
   */
  public Vector getDeviationElements()
  {
    // Returns the live Vector rather than a copy, so changes by a caller alter this object's
    // record list.
    return deviationElements;
  }


  /**
   * Compares the specified Deviation object with this Deviation object for
   * equality.
   *
   * @param obj a Deviation object<br>
   * @return true if the specified object is equal to this Deviation object<br>
   *         otherwise returns false.
   */
  public boolean equals(Object obj)
  {
    if (obj == null) return false;
    if (!(obj instanceof Deviation)) return false;

    Deviation other = (Deviation)obj;

    // deviationElements is not compared, so two objects with equal tables but different records
    // are equal.
    if (Arrays.equals(mAdjustedCycles, other.mAdjustedCycles)
     && tableEquals(mAdjustedCycleYears, other.mAdjustedCycleYears)
     && tableEquals(mAdjustedMonthDays, other.mAdjustedMonthDays)
     && tableEquals(mAdjustedMonthLengths, other.mAdjustedMonthLengths)
     && Arrays.equals(mAdjustedMinValues, other.mAdjustedMinValues)
     && Arrays.equals(mAdjustedMaxValues, other.mAdjustedMaxValues)
     && Arrays.equals(mAdjustedLeastMaxValues, other.mAdjustedLeastMaxValues))
    {
      return true;
    }

    return false;
  }


  /**
   * Creates a copy of this Deviation object.
   *
   * @return a clone of this Deviation instance.
   */
  public Object clone()
  {
    try
    {
      // super.clone copies field references only; copyMembers then gives the clone its own arrays,
      // tables and Vector, so adding deviations to either object leaves the other unchanged. The
      // immutable Integer, Long and String elements stay shared.
      Deviation other = (Deviation) super.clone();
      copyMembers(this, other);
      return other;
    }
    catch (CloneNotSupportedException e)
    {
      // Deviation implements Cloneable, so super.clone does not throw here.
      throw new InternalError();
    }
  }


  /**
   * Returns a hashcode value for this Deviation.
   */
  public int hashCode()
  {
    // Hashes exactly the fields that equals compares, with element-wise schemes, so equal objects
    // get equal hash codes.
    int result = 1;

    for (int i=0; i < mAdjustedCycles.length; i++)
    {
      // No entry is null, because the constructor fills all 100 entries and updates replace them
      // with new Longs.
      result = result*17 + mAdjustedCycles[i].hashCode();
    }
    result = result*17 + tableHash(mAdjustedCycleYears);
    result = result*17 + tableHash(mAdjustedMonthDays);
    result = result*17 + tableHash(mAdjustedMonthLengths);
    result = result*17 + arrayHash(mAdjustedMaxValues);
    result = result*17 + arrayHash(mAdjustedLeastMaxValues);
    result = result*17 + arrayHash(mAdjustedMinValues);

    return result;
  }

  private static boolean tableEquals(Hashtable a, Hashtable b)
  {
    // Matching sizes plus every key of a mapping to an equal array in b means both tables have the
    // same keys. A key missing from b yields null and false.
    if (a.size() != b.size()) return false;
    Enumeration e = a.keys();
    while (e.hasMoreElements())
    {
      Object key = e.nextElement();
      Object[] y = (Object[]) b.get(key);
      if (y == null || !Arrays.equals((Object[]) a.get(key), y)) return false;
    }
    return true;
  }

  private static int tableHash(Hashtable t)
  {
    int h = 0;
    Enumeration e = t.keys();
    while (e.hasMoreElements())
    {
      Object key = e.nextElement();
      // Adding the per-entry values makes the result independent of Hashtable enumeration order,
      // which equal tables need not share.
      h += key.hashCode() ^ arrayHash((Object[]) t.get(key));
    }
    return h;
  }

  private static int arrayHash(Object[] a)
  {
    int h = 1;
    for (int i=0; i < a.length; i++)
    {
      // Uses the same scheme as Arrays.hashCode: start at 1, multiply by 31 per element, and count
      // a null as 0.
      h = h*31 + (a[i] == null ? 0 : a[i].hashCode());
    }
    return h;
  }


  private void copyMembers(Deviation src, Deviation dst)
  {
    // Long elements are immutable, so a new array holding the same elements separates the clone's
    // cycle starts from the source's.
    Long[] dstArray = new Long[src.mAdjustedCycles.length];
    System.arraycopy(src.mAdjustedCycles, 0, dstArray, 0, src.mAdjustedCycles.length);
    dst.mAdjustedCycles = dstArray;

    // the shallow clone shares the tables with the source
    dst.mAdjustedCycleYears   = new Hashtable();
    dst.mAdjustedMonthDays    = new Hashtable();
    dst.mAdjustedMonthLengths = new Hashtable();
    copyHashTable(src.mAdjustedCycleYears  , dst.mAdjustedCycleYears);
    copyHashTable(src.mAdjustedMonthDays   , dst.mAdjustedMonthDays);
    copyHashTable(src.mAdjustedMonthLengths, dst.mAdjustedMonthLengths);

    Integer[] dstLeastMaxValues = new Integer[src.mAdjustedLeastMaxValues.length];
    System.arraycopy(src.mAdjustedLeastMaxValues, 0, dstLeastMaxValues, 0, src.mAdjustedLeastMaxValues.length);
    dst.mAdjustedLeastMaxValues = dstLeastMaxValues;

    Integer[] dstMaxValues = new Integer[src.mAdjustedMaxValues.length];
    System.arraycopy(src.mAdjustedMaxValues, 0, dstMaxValues, 0, src.mAdjustedMaxValues.length);
    dst.mAdjustedMaxValues = dstMaxValues;

    Integer[] dstMinValues = new Integer[src.mAdjustedMinValues.length];
    System.arraycopy(src.mAdjustedMinValues, 0, dstMinValues, 0, src.mAdjustedMinValues.length);
    dst.mAdjustedMinValues = dstMinValues;

    // The Vector is rebuilt for the clone; its String entries are shared.
    dst.deviationElements = new Vector();
    for (int i=0; i < src.deviationElements.size(); i++)
    {
      dst.deviationElements.addElement(src.deviationElements.elementAt(i));
    }
  }

  /**
   * Copies entries. Each Integer[] value is copied, so the two tables share no arrays
   * afterwards.
   */
  private void copyHashTable(Hashtable src, Hashtable dst)
  {
    // Clearing first leaves dst with exactly the entries of src.
    dst.clear();
    Enumeration e = src.keys();
    while (e.hasMoreElements() )
    {
      Object key = e.nextElement();
      Object val = ((Integer[])src.get(key)).clone();
      dst.put(key, val);
    }
  }

  private static final String[] monthNames
              = { "jan", "feb", "mar", "apr",
                  "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec" };

  /**
   * Resolves the file name from a system property (default deviation.cfg). A directory property,
   * if set, wins outright and its path is returned unchecked; otherwise the class path is
   * searched. Returns null when nothing is found.
   */
  private String getConfigFile()
  {
    String pathSep = File.pathSeparator; // for windows, ';' unix ':'
    char fileSep = File.separatorChar;// for windows '\' unix '/'
    String fileName = System.getProperty("oracle.apps.fnd.i18n.common.util.deviation.configFile");
    if (null == fileName)
    {
      fileName = DEFAULT_CONFIG_FILENAME;
    }


    String dir = System.getProperty("oracle.apps.fnd.i18n.common.util.deviation.configDir");
    if (null != dir)
    {
      // An empty directory yields the bare file name, resolved against the working directory. For
      // example, dir "conf" with separator "/" gives "conf/deviation.cfg".
      if (0 != dir.length() && !dir.endsWith(System.getProperty("file.separator")))
      {
        dir = dir + System.getProperty("file.separator");
      }

      return dir + fileName;
    }


    // Writes the class path, and each entry below, to standard output.
    String classPath
              = System.getProperty("java.class.path");
    System.out.println(classPath);

    StringTokenizer st = new StringTokenizer(classPath, pathSep);
    while (st.hasMoreTokens() )
    {
      String path = st.nextToken();
      System.out.println(path);
      File file = new File(path);

      // Only directory entries are searched, since a file entry fails isDirectory. The first match
      // in class-path order wins.
      if (file.exists() && file.isDirectory())
      {
        File f = new File(path + fileSep + DEFAULT_CONFIG_PATH,
                            fileName);
        if (f.exists())
        {
          return (path + fileSep + DEFAULT_CONFIG_PATH+fileSep+fileName);
        }
      }
    }

    return null;
  }


  private Hashtable readLines()
  {
    // Maps Integer 1..n to kept lines; only kept lines are counted, so keys are consecutive, which
    // lets readConfigFile iterate from 1 to size().
    Hashtable lines = new Hashtable();

    String file = getConfigFile();
    System.out.println(file);

    BufferedReader br = null;
    try
    {
      // Any exception opening or reading the file, including one from an unresolved path, is
      // caught below.
      FileReader fr = new FileReader(file);
      br = new BufferedReader(fr);
      String line = "";
      int num=0;

      boolean inComment = false;
      while ( (line = br.readLine()) != null)
      {
        // Lowercasing here makes all later keyword matches case-insensitive and leaves calendar
        // names in lower case.
        line = line.trim().toLowerCase();
        if (line.length() == 0)
        {
           continue;
        }
        else
        {
          StringBuffer sb = new StringBuffer();

          inComment = handleComment(sb, line, inComment);
          line = sb.toString();

          // "--" is recognized only at the start of what is left after block comments are removed;
          // lines emptied by comment removal are dropped too.
          if (line.length() > 0
            &&!line.startsWith("--"))
          {
            // not commented out by "--"
          }
          else
          {
            // comment by "--"
            continue;
          }

        }

        // collapse runs of spaces
        num++;
        String newLine = "";
        for (int i=0; i < line.length(); i++)
        {
          // A space is dropped whenever the next character is also a space, so each run keeps its
          // last space: "a   b" becomes "a b". The final character is always kept.
          if ((i+1) != line.length())
          {
            if (line.charAt(i)!=' '
            || line.charAt(i+1)!=' ')
            {
              newLine=newLine+line.charAt(i);
            }
          }
          else
          {
            newLine=newLine+line.charAt(i);
          }
        }

        lines.put(new Integer(num), newLine);
      }
      return lines;
    }
    catch (Exception e)
    {
      // On failure the trace is printed and the lines collected so far are returned by the final
      // return. The reader is closed in finally either way, and close errors are ignored.
      e.printStackTrace();
    }
    finally
    {
      if (br != null)
      {
        try { br.close(); } catch (IOException ioe) { }
      }
    }

    return lines;
  }

  private boolean handleComment(StringBuffer sb, String line, boolean inComment)
  {
    int commentEd;
    if (inComment)
    {
      commentEd = line.indexOf("*/");
      if (commentEd != -1)
      {
        inComment = false;

        return
          handleComment(sb, line.substring(commentEd+2, line.length()), inComment);
      }
      else
      {
        return inComment;
      }
    }

    else
    {
      int commentSt = line.indexOf("/*");
      if (commentSt != -1)
      {
        sb.append(line.substring(0,commentSt));
        inComment = true;

        commentEd = line.indexOf("*/", commentSt);
        if (commentEd != -1)
        {
          inComment = false;

          return
            handleComment(sb, line.substring(commentEd+2, line.length()), inComment);
        }

        return inComment;
      }

      else
      {
        sb.append(line);
        return inComment;
      }
    }
  }



  /**
   * Walks the numbered lines in order, using flags for an open calendar block, a found calendar
   * name, an open deviation block and an open data section. Each keyword is matched with indexOf,
   * so it counts anywhere in a line. A deviation block is recognized only after the enclosing
   * calendar has a name.
   */
  private void readConfigFile()
  {
    Hashtable lines = readLines();

    // used by parser state
    boolean defineCalStart = false; // in between define calendar and end define calendar.
    boolean calendarNameFound = false; // current define calendar is mapped to the calendar name. 
    boolean defineDevStart = false; // in define deviation or not.
    boolean defineDevData  = false; // in deviation data or not.

    // used constant for parsing parameter.
    String defineCalStartString = "define calendar";
    String defineCalEndString = "enddefine calendar";
    String defineCalNameString = "calendar_name";
    String defineDevStartString = "define calendar_deviation";
    String defineDevEndString = "enddefine calendar_deviation";
    String defineDevDataString = "deviation_data";

    // output.
    String calendarName = "";


    for (int i=1; i <= lines.size(); i++)
    {
      String line = (String)lines.get(new Integer(i));
      line = line.trim().toLowerCase();

      if (!defineCalStart)
      {
        int defineStartIdx
                      = line.indexOf(defineCalStartString);
        if (defineStartIdx != -1)
        {
          defineCalStart = true;
        }
      }

      if (defineCalStart)
      {
        int defineEndIdx
                      = line.indexOf(defineCalEndString);
        // Ending the calendar block clears all three inner flags, so the next block must supply
        // its name again.
        if (defineEndIdx != -1)
        {
          defineCalStart = false;

          calendarNameFound = false;
          defineDevStart = false;
          defineDevData  = false;

        }
      }


      if (!calendarNameFound && defineCalStart)
      {
        int defineCalName
                      = line.indexOf(defineCalNameString);
        if (defineCalName != -1)
        {
          // Cuts the keyword's length from the front, which takes the keyword to be at the start
          // of the line.
          line = line.substring(defineCalNameString.length(), line.length()).trim();

          if (line.length() != 0)
          {
            int nameStart = line.indexOf("=");
            if (nameStart != -1)
            {
              // For example, calendar_name = "hijrah" reduces to "= \"hijrah\"", then to
              // "\"hijrah\"" after the first character is dropped and the rest trimmed, and
              // finally to hijrah.
              line = line.substring(1, line.length());

              line = line.trim();

              // A name counts only when it is wrapped in double quotes. Until one is found, later
              // lines in the block keep being tested for calendar_name.
              if (line.startsWith("\"") && line.endsWith("\""))
              {
                calendarName = line.substring(1, line.length()-1);
                calendarNameFound = true;
                System.out.println(calendarName);
              }
            }
          }
        }
      }

      // Runs only when the calendar is named and a deviation block is open; it clears both
      // deviation flags.
      if (defineCalStart && calendarNameFound && defineDevStart)
      {
        int defineDevEndIdx
                      = line.indexOf(defineDevEndString);
        if (defineDevEndIdx != -1)
        {
          defineDevStart = false;
          defineDevData  = false;

        }

      }


      if (defineCalStart && calendarNameFound && !defineDevStart)
      {
        int defineDevStartIdx
                      = line.indexOf(defineDevStartString);
        if (defineDevStartIdx != -1)
        {
          defineDevStart = true;
        }
      }


      if (defineDevStart)
      {
        if (!defineDevData)
        {
          int defineDevDataIdx
                        = line.indexOf(defineDevDataString);
          if (defineDevDataIdx != -1)
          {
            defineDevData = true;
          }
        }
        // Once deviation_data is seen, defineDevData stays set until the deviation or calendar
        // block ends, so the following lines also pass through this branch.
        if (defineDevData)
        {
          int defineDevDataIdx
                        = line.indexOf(defineDevDataString);
          if (defineDevDataIdx != -1)
          {
            line = line.substring(defineDevDataIdx, line.length());
          }


          if (line.length() == 0)
          {
            continue;
          }

          else
          {
            line = line.trim();
            if (line.startsWith("="))
            {
              line = line.substring(1, line.length());
              // A line reduced to nothing after dropping a leading "=" or "{" moves straight on to
              // the next line.
              if (line.length() == 0)
              {
                continue;
              }
              else
              {
                line.trim();
              }
            }
            else if (line.startsWith("{"))
            {
              line = line.substring(1, line.length());
              if (line.length() == 0)
              {
                continue;
              }
              else
              {
                line.trim();
              }


              if (line.startsWith("="))
              {
                line = line.substring(1, line.length());
                if (line.length() == 0)
                {
                  continue;
                }
                else
                {
                  line.trim();

                }
              }

            }
          }

        }
      }
    }
  }

  /**
   * Returns the 0-based month index for an exact lower-case three-letter name, for example "mar"
   * gives 2, and -1 for anything else.
   */
  private int matchMonthName(String monthName)
  {
    for (int i=0; i < monthNames.length; i++)
    {
      if (monthNames[i].equals(monthName))
      {
        return i;
      }
    }

    return -1;
  }

  public static void main(String[] args)
  {
    Deviation dev = new Deviation();
    java.util.Vector vector = dev.getDeviationElements();

    // The constructor adds no records, so for a fresh Deviation this loop prints nothing.
    for (int i=0; i < vector.size(); i++)
    {
      System.out.println(vector.get(i));
    }
  }
}
