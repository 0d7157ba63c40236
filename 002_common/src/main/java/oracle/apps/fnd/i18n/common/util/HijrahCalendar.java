package oracle.apps.fnd.i18n.common.util;

import java.util.Locale;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Hijrah Calendar.
 *
 */
public class HijrahCalendar extends Calendar {

	public static final String RCS_ID = "$Header: HijrahCalendar.java 115.1 2004/12/08 23:02:28 devuser noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");

	/**
	 * Era values stored in the ERA field. fieldInfo reports BH for any day before 1 Muharram 1,
	 * and CURRENT_ERA (equal to AH) otherwise.
	 */
	public static final int BH		= 0;
	public static final int AH   	= 1;

	private static final int CURRENT_ERA  			  	= 1;
	// the Julian Day corresponding to 1AH/Muharram/1,
	// Hijrah date 1/1/1
	private static final int JAN_1_1_JULIAN_DAY 	  	= 1948440;

	// the cumulative # of days before each month of a common year
	static final int[] NUM_DAYS = {
		0,
		30,
		59,
		89,
		118,
		148,
		177,
		207,
		236,
		266,
		295,
		325
	};

	// the cumulative # of days before each month of a leap year
	static final int[] LEAP_NUM_DAYS = {
		0,
		30,
		59,
		89,
		118,
		148,
		177,
		207,
		236,
		266,
		295,
		325
	};


	/**
	 * Months alternate 30 and 29 days, 354 in total. The table is indexed by the zero-based month.
	 */
	static final int[] MONTH_LENGTH = {
		30,
		29,
		30,
		29,
		30,
		29,
		30,
		29,
		30,
		29,
		30,
		29
	};

  	/**
  	 * Same as a common year except the last month has 30 days, 355 in total. Only the final month
  	 * grows, so the two cumulative tables above are identical.
  	 */
  	static final int[] LEAP_MONTH_LENGTH = {
		30,
		29,
		30,
		29,
		30,
		29,
		30,
		29,
		30,
		29,
		30,
		30
	};

	private static final int ONE_SECOND = 1000;
	private static final int ONE_MINUTE = 60000;
	private static final int ONE_HOUR = 3600000;
	private static final long ONE_DAY = 86400000;
	private static final long ONE_WEEK = 604800000;

    static final int[] MIN_VALUES = {
        0,              // ERA
        1,              // YEAR
        0,              // MONTH
        1,              // WEEK_OF_YEAR
        0,              // WEEK_OF_MONTH
        1,              // DAY_OF_MONTH
        1,              // DAY_OF_YEAR
        1,              // DAY_OF_WEEK
        -1,             // DAY_OF_WEEK_IN_MONTH
        0,              // AM_PM
        0,              // HOUR
        0,              // HOUR_OF_DAY
        0,              // MINUTE
        0,              // SECOND
        0,              // MILLISECOND
        -43200000,      // ZONE_OFFSET
        0,              // DST_OFFSET
        -12,
        0,
        0,              // NANOSECOND
        -50
    };

    /**
     * The day-of-month and day-of-year bounds here are the shortest month, 29, and a common year,
     * 354. MAX_VALUES holds 30 and 355.
     */
    static final int[] LEAST_MAX_VALUES = {
            1,                 // ERA
         	292269054,         // YEAR
            11,                // MONTH
            51,                // WEEK_OF_YEAR
            5,                 // WEEK_OF_MONTH
            29,                // DAY_OF_MONTH
            354,               // DAY_OF_YEAR
            7,                 // DAY_OF_WEEK
            4,                 // DAY_OF_WEEK_IN_MONTH
            1,                 // AM_PM
            11,                // HOUR
            23,                // HOUR_OF_DAY
            59,                // MINUTE
            59,                // SECOND
            999,               // MILLISECOND
            43200000,          // ZONE_OFFSET
            ONE_HOUR,          // DST_OFFSET
            12,
            59,
            999999999,          // NANOSECOND
            999
    };

    static final int[] MAX_VALUES = {
            1,                 // ERA
         	292278994,         // YEAR
            11,                // MONTH
            52,                // WEEK_OF_YEAR
            6,                 // WEEK_OF_MONTH
            30,                // DAY_OF_MONTH
            355,               // DAY_OF_YEAR
            7,                 // DAY_OF_WEEK
            5,                 // DAY_OF_WEEK_IN_MONTH
            1,                 // AM_PM
            11,                // HOUR
            23,                // HOUR_OF_DAY
            59,                // MINUTE
            59,                // SECOND
            999,               // MILLISECOND
            43200000,          // ZONE_OFFSET
            ONE_HOUR,          // DST_OFFSET
            12,
            59,
            999999999,          // NANOSECOND
            999
    };

	/**
	 * Day offset from the start of a 30-year cycle to the start of each year in it, at 354 or 355
	 * days per year as isLeapYearInternal decides. Year 2 is leap, so the third entry is 354 + 355
	 * = 709. The last year is common, so the cycle ends at 10277 + 354 = 10631.
	 */
	static final int[] CYCLEYEAR_START_DATE = {
		0,
		354,
		709,
		1063,
		1417,
		1772,
		2126,
		2481,
		2835,
		3189,
		3544,
		3898,
		4252,
		4607,
		4961,
		5315,
		5670,
		6024,
		6379,
		6733,
		7087,
		7442,
		7796,
		8150,
		8505,
		8859,
		9214,
		9568,
		9922,
		10277
	};

	/**
	 * @serial A class to store deviation data for Hijrah calendar.
	 */
	Deviation m_Deviation = new Deviation();

	/**
	 * Boxed copies of the tables, filled once in the static block. They stand in wherever a
	 * Deviation lookup yields no Integer[] for a year or cycle.
	 */
	private static Integer[] m_MonthDays       		 	 = null;
	private static Integer[] m_LeapMonthDays   		 	 = null;
	private static Integer[] m_MonthLengths          	 = null;
	private static Integer[] m_LeapMonthLengths      	 = null;
	private static Integer[] m_CycleYears            	 = null;

	static {
		m_MonthDays  		= new Integer[NUM_DAYS.length];
		for (int i=0; i<NUM_DAYS.length; i++) {
			m_MonthDays[i] 		= new Integer(NUM_DAYS[i]);
		}

		m_LeapMonthDays = new Integer[LEAP_NUM_DAYS.length];
		for (int i=0; i<LEAP_NUM_DAYS.length; i++) {
			m_LeapMonthDays[i] 		= new Integer(LEAP_NUM_DAYS[i]);
		}

		m_MonthLengths = new Integer[MONTH_LENGTH.length];
		for (int i=0; i<MONTH_LENGTH.length; i++) {
			m_MonthLengths[i] 		= new Integer(MONTH_LENGTH[i]);
		}

		m_LeapMonthLengths = new Integer[LEAP_MONTH_LENGTH.length];
		for (int i=0; i<LEAP_MONTH_LENGTH.length; i++) {
			m_LeapMonthLengths[i] 		= new Integer(LEAP_MONTH_LENGTH[i]);
		}

		m_CycleYears  			= new Integer[CYCLEYEAR_START_DATE.length];
		for (int i=0; i<CYCLEYEAR_START_DATE.length; i++) {
			m_CycleYears[i] 		= new Integer(CYCLEYEAR_START_DATE[i]);
		}
	}

	/**
	 * Constructs a HijrahCalendar with the default time zone and locale.
	 */
	public HijrahCalendar() {
		this(TimeZone.getDefault(), Locale.getDefault());
	}

	/**
	 * Constructs a HijrahCalendar.
	 *
	 * @param zone the TimeZone
	 */
  	public HijrahCalendar(TimeZone zone) {
		this(zone, Locale.getDefault());
	}

	/**
	 * Constructs a HijrahCalendar.
	 *
	 * @param aLocale the Locale
	 */
	public HijrahCalendar(Locale aLocale)   {
		this(TimeZone.getDefault(), aLocale);
	}

	/**
	 * Constructs a HijrahCalendar.
	 *
	 * @param zone the TimeZone
	 * @param aLocale the Locale
	 */
  	public HijrahCalendar(TimeZone zone, Locale aLocale)	{
		super(zone, aLocale);
		setTimeInMillis(System.currentTimeMillis());
		mCalendarType = ARABIC_HIJRAH;
	}

	public HijrahCalendar(int year, int month, int date) {
		// These constructors set the fields directly and do not load the current time first. Month
		// is zero-based, 0 to 11.
		super(TimeZone.getDefault(), Locale.getDefault());
		set(YEAR, year);
		set(MONTH, month);
		set(DATE, date);
		mCalendarType = ARABIC_HIJRAH;
	}

	public HijrahCalendar(int year, int month, int date, int hour, int minute) {
		super(TimeZone.getDefault(), Locale.getDefault());
		set(YEAR, year);
		set(MONTH, month);
		set(DATE, date);
		set(HOUR_OF_DAY, hour);
		set(MINUTE, minute);
		mCalendarType = ARABIC_HIJRAH;
	}

	public HijrahCalendar(int year, int month, int date, int hour, int minute, int second) {
		super(TimeZone.getDefault(), Locale.getDefault());
		set(YEAR, year);
		set(MONTH, month);
		set(DATE, date);
		set(HOUR_OF_DAY, hour);
		set(MINUTE, minute);
		set(SECOND, second);
		mCalendarType = ARABIC_HIJRAH;
	}

	public HijrahCalendar(int year, int month, int date, int hour, int minute, int second,
	                			int nanosecond) {
		super(TimeZone.getDefault(), Locale.getDefault());
		set(YEAR, year);
		set(MONTH, month);
		set(DATE, date);
		set(HOUR_OF_DAY, hour);
		set(MINUTE, minute);
		set(SECOND, second);
		// Only 0 to 999999999 is accepted. MILLISECOND gets the whole milliseconds, so 123456789
		// gives 123, while NANOSECOND keeps the full value.
		if ((nanosecond > 999999999) || (nanosecond < 0))
			throw new IllegalArgumentException("nanosecond > 999999999 or < 0");

		set(MILLISECOND, nanosecond/1000000);
		set(NANOSECOND, nanosecond);
		mCalendarType = ARABIC_HIJRAH;
	}

	/**
	 * Determines if the given year is a leap year. Returns <code>true</code> if
	 * the given year is a leap year. A 30-year cycle is used to
	 * determine whether the year is a leap year.
	 *
	 * @param year  the given year.
	 * @return <code>true</code> if the given year is a leap year;
	 *         <code> false</code> otherwise.
	 */
	public boolean isLeapYear(int year) {
		return isLeapYearInternal(year);
	}

	static boolean isLeapYearInternal(int year) {
		// Eleven years in every 30 are leap. Year 2 gives (14 + 22) % 30 = 6, so it is leap; year
		// 1 gives 25, so it is common. Negative years use the absolute value, so year -2 is leap
		// like year 2.
		if (((14 + 11 * (year > 0? year  : (-year))) % 30) < 11)
			return true;
		return false;
	}

	/**
	 * Compares the given object to this HijrahCalendar.
	 *
	 * @param obj  the object to be compared
	 * @return <code> true </code> if the specified object is an
	 *           instance of HijrahCalendar and represents the same
	 *           instant in time; <code> false </code> otherwise.
	 */
    public boolean equals(Object obj) {
		// Only another HijrahCalendar can be equal. hashCode stays the super value, so equal
		// objects still hash alike.
		if (super.equals(obj) && obj instanceof HijrahCalendar )
		    return true;
		else
		    return false;
    }

	/**
	 * Generates the hashCode for the HijrahCalendar object.
     *
     * @return a hash code value for this object.
     */
    public int hashCode() {
		return super.hashCode();
    }

	/**
	 * Gets the minimum value for the given time field of the
	 * HijrahCalendar.
	 *
     * @param field	 the given time field.
     * @return the minimum value.
     */
    public int getMinimum(int field) {
		// All limits come from the current Deviation, so setDeviation changes what these return.
		// The greatest minimum reads the same table as the minimum.
		return m_Deviation.mAdjustedMinValues[field];
    }

	/**
	 * Gets the maximum value for the given time field of the
	 * HijrahCalendar.
	 *
     * @param field	 the given time field.
     * @return the maximum value.
     */
    public int getMaximum(int field) {
		return m_Deviation.mAdjustedMaxValues[field];
    }

	public int getGreatestMinimum(int field) {
		return m_Deviation.mAdjustedMinValues[field];
	}

	public int getLeastMaximum(int field) {
		return m_Deviation.mAdjustedLeastMaxValues[field];
	}

	/**
	 * Sets the calendarType of the HijrahCalendar.
	 *
     * @param type  the calendar type.
     */
	public void setType(int type) {
		mCalendarType = type;
	}

	/**
	 * Sets the deviation data for the Hijrah Calendar if the Hijrah
	 * calendar doesn't follow the general rules.
	 *
     * @param deviation  the deviation data to be applied to the
     *                   Hijrah Calendar.
     */
	public void setDeviation(Deviation deviation) {
		// Replaces the whole deviation. Limits, month tables and cycle starts are read from it on
		// each later call.
		m_Deviation = deviation;
	}

	/**
	 * Returns the days before the zero-based month, e.g. 59 for month 2 in a year with no
	 * override.
	 */
	protected final int monthDays(int month, int year) {
		Integer[] newMonths = getAdjustedMonthDays(year);
		return newMonths[month].intValue();
	}

	/**
	 * Gets the accumulated number of days in months based on the
	 * current year.
	 *
	 * @param month   the given month number.
	 */
	protected final int monthDays(int month) {
		int year = internalGet(YEAR);
		return monthDays(month, year);
	}

	protected final int monthLength(int month, int year) {
		Integer[] newMonths = getAdjustedMonthLength(year);
		return newMonths[month].intValue();
	}

  	/**
	 * Gets the length of a given month of the current year.
	 *
     * @param month the given month.
     * @return the length of the given month.
     */
	protected final int monthLength(int month) {
		int year = internalGet(YEAR);
		return monthLength(month, year);
	}

	/**
	 * Gets the length of the given year.
     *
     * @param year the given year.
     * @return the length of the given year.
     */
	protected final int yearLength(int year) {
		// With an adjusted table for the cycle, a year's length is the gap to the next year's
		// start. The last year in the cycle, index 29, uses the next cycle's start instead; with
		// the default table that gives 10631 - 10277 = 354.
		int cycleNumber = (year - 1) / 30;
		Integer[] cycleYears = (Integer[])
			m_Deviation.mAdjustedCycleYears.get(new Integer(cycleNumber));

		if (cycleYears != null) {
			int yearInCycle = (year - 1) % 30;
			if (yearInCycle == 29)
				return m_Deviation.mAdjustedCycles[(cycleNumber + 1)].intValue() -
					m_Deviation.mAdjustedCycles[(cycleNumber)].intValue() -
					cycleYears[(yearInCycle)].intValue();
			else
				return cycleYears[(yearInCycle + 1)].intValue()-
					cycleYears[(yearInCycle)].intValue();
		}
		else {
			return isLeapYear(year) ? 355 : 354;
		}
	}

	protected final int yearLength() {
		return yearLength(internalGet(YEAR));
	}

	protected void handleEra(int era, int year) {}

	/**
	 * Returns {era, year, month, date, dayOfWeek, dayOfYear}. Month and dayOfYear are zero-based;
	 * date is one-based.
	 */
	protected int[] fieldInfo(long julianDay) {
	    int era, year, month, date, dayOfYear;
	    // Days since 1 Muharram 1. Negative days fall in the BH era.
	    long epochDay = julianDay -JAN_1_1_JULIAN_DAY;
	    if (epochDay >= 0) {
    		int cycleNumber = getCycleNumber(epochDay);
    		int dayOfCycle = getDayOfCycle(epochDay, cycleNumber);
    		int yearOfCycle = getYearInCycle(cycleNumber, dayOfCycle);
    		dayOfYear = getDayOfYear(cycleNumber, dayOfCycle, yearOfCycle);
		    // With cycle 0 starting at day 0, epoch day 354 is cycle day 354, year index 1 and day
		    // of year 0, which is 1 Muharram 2.
		    year = cycleNumber * 30 + yearOfCycle + 1;
		    month = getMonthOfYear(dayOfYear, year);
    		date = getDayOfMonth(dayOfYear, month, year);
    		date ++;
    		era = CURRENT_ERA;
	    }
	    else {
	        // Division truncates toward zero, so days -1 to -10630 give cycle 0 with a negative
	        // day of cycle. The helpers count that backward from the cycle start.
	        int cycleNumber = (int)epochDay / 10631;	//10631 is the number of days in a 30-year cycle.
	        int dayOfCycle = (int)epochDay % 10631;
	        int yearOfCycle = getYearInCycle(cycleNumber, dayOfCycle);
            dayOfYear = getDayOfYear(cycleNumber, dayOfCycle, yearOfCycle);
	        // Epoch day -1 gives year index 0, so year becomes 1 with dayOfYear -1. Adding 354
	        // gives day 353, month 11, date 29: the last day of 1 BH.
	        year = cycleNumber * 30 - yearOfCycle;
	        year = 1 - year;
	        month = getMonthOfYear(dayOfYear, year);
	        date = getDayOfMonth(dayOfYear, month, year);
	        date++;
	        era = BH;
	    }

	    // A negative remainder needs 8 rather than 1 to land in 1 to 7; e.g. -1 % 7 is -1 and
	    // becomes 7. The epoch day 1948440 gives 6.
	    int dayOfWeek = (int)((julianDay + 1)%7);
	    dayOfWeek += (dayOfWeek < 0) ? 8 : 1;

	    int[] fieldInfo = new int[6];
	    fieldInfo[0] = era;
	    fieldInfo[1] = year;
	    fieldInfo[2] = month;
	    fieldInfo[3] = date;
	    fieldInfo[4] = dayOfWeek;
	    fieldInfo[5] = dayOfYear;
         return fieldInfo;
	}


	/**
	 * A BH year is mapped to 1 - year first, so 1 BH becomes 0, with year index -1 and an offset
	 * of -354. For 1 AH with cycle 0 at day 0 the result is 1948439, one day before the epoch.
	 */
	protected long yearToJulianDay(int era, int year) {
		if (era == BH)
			year = (1 - year);
		int cycleNumber = (year - 1) / 30;
		int yearInCycle = (year - 1) % 30;
		Integer[] cycles = getAdjustedCycle(cycleNumber);

		int dayInCycle = cycles[Math.abs(yearInCycle)].intValue();
		if (yearInCycle < 0) dayInCycle = -dayInCycle;

		// Without an adjusted start, every cycle is taken as exactly 10631 days.
		Long cycleDays = m_Deviation.mAdjustedCycles[cycleNumber];
		if (cycleDays == null) {
		   cycleDays = new Long(cycleNumber * 10631);
		}
		// assume the given date is Muharram, 1
		return cycleDays.longValue()+ dayInCycle + JAN_1_1_JULIAN_DAY - 1;
	}

	protected int getCurrentEra() {
		return CURRENT_ERA;
	}

	/**
	 * The argument is a day count from the epoch, not a Julian Day. Returns the index before the
	 * first adjusted cycle start beyond that day. When no start is larger, it falls back to the
	 * day divided by 10631.
	 */
	private int getCycleNumber(long julianDay) {
		int cycleNumber = (int)julianDay / 10631;
		Long[] days = m_Deviation.mAdjustedCycles;
		for (int i=0; i<days.length; i++) {
			if (julianDay < days[i].longValue())
				return i-1;
		}
		return cycleNumber;
	}

	private int getDayOfCycle(long julianDay, int cycleNumber) {
		Long day = m_Deviation.mAdjustedCycles[cycleNumber];
		if (day == null)
		   day = new Long(cycleNumber * 10631);
		return (int)(julianDay - day.longValue());
	}

	/**
	 * For a positive day, returns the last year whose start is at or before it, so 709 gives 2.
	 * Counting back from a negative day, -1 to -354 give 0 and -355 gives 1. Days past every start
	 * belong to the last year, 29.
	 */
	private int getYearInCycle(int cycleNumber, long dayOfCycle) {
		Integer[] cycles = getAdjustedCycle(cycleNumber);

		if (dayOfCycle == 0) return 0;
		else if (dayOfCycle > 0) {
			for (int i = 0; i < cycles.length; i++) {
				if (dayOfCycle < cycles[i].intValue())
					return i - 1;
			}
		}
		else {
			dayOfCycle = -(dayOfCycle);
			for (int i = 0; i < cycles.length; i++) {
				if (dayOfCycle <= cycles[i].intValue())
					return i-1;
			}
		}
		return 29;
	}

	private Integer[] getAdjustedCycle(int cycleNumber) {
		Integer[] cycles = (Integer[])m_Deviation.mAdjustedCycleYears.get(new Integer(cycleNumber));
		if ( cycles == null ) {
			cycles = m_CycleYears;
		}
		return cycles;
	}

	private Integer[] getAdjustedMonthDays(int year) {
		Integer[] newMonths = (Integer[])m_Deviation.mAdjustedMonthDays.get(new Integer(year));

		if ( newMonths == null ) {
			if (isLeapYear(year))
				newMonths = m_LeapMonthDays;
			else
				newMonths = m_MonthDays;
		}
		return newMonths;
	}

	private Integer[] getAdjustedMonthLength(int year) {
		Integer[] newMonths = (Integer[])m_Deviation.mAdjustedMonthLengths.get(new Integer(year));

		if ( newMonths == null ) {
			if (isLeapYear(year))
				newMonths = m_LeapMonthLengths;
			else
				newMonths = m_MonthLengths;
		}
		return newMonths;
	}

	/**
	 * A negative result counts back from the end of the year, -1 being its last day. Callers add
	 * the year length.
	 */
	private int getDayOfYear(int cycleNumber, int dayOfCycle, int yearInCycle) {
		Integer[] cycles = getAdjustedCycle(cycleNumber);
		if (dayOfCycle > 0)
			return dayOfCycle - cycles[yearInCycle].intValue();
		else
			return (cycles[yearInCycle].intValue() + dayOfCycle);
	}

	/**
	 * Returns the zero-based month whose cumulative start is the last one not above the day.
	 * Anything past the final start is month 11.
	 */
	private int getMonthOfYear(int dayOfYear, int year) {
        	Integer[] newMonths = getAdjustedMonthDays(year);

		if (dayOfYear >= 0) {
			for(int i=0; i < newMonths.length; i++) {
				if (dayOfYear < newMonths[i].intValue())
					return i-1;
			}
			return 11;
		}
		else {
		    if (isLeapYear(year))
			    dayOfYear += 355;
		    else
			    dayOfYear += 354;
			for(int i=0; i < newMonths.length; i++) {
				if (dayOfYear < newMonths[i].intValue())
					return i-1;
			}
			return 11;
		}
	}

	/**
	 * Returns the zero-based day within the month, and fieldInfo adds one. Day of year 60 in month
	 * 2 gives 1, i.e. the 2nd.
	 */
	private int getDayOfMonth(int dayOfYear, int month, int year) {
        	Integer[] newMonths = getAdjustedMonthDays(year);

		if (dayOfYear >= 0) {
			if (month > 0)
				return dayOfYear - newMonths[month].intValue();
			else
				return dayOfYear;
		}
		else {
		    	if (isLeapYear(year))
			    	dayOfYear += 355;
	 		else
			    	dayOfYear += 354;
			if (month > 0)
				return dayOfYear - newMonths[month].intValue();
			else
				return dayOfYear;
		}
	}
}
