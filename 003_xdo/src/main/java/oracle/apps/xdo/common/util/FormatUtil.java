/*
 * Converts dates and times between a packed integer form, XSD dateTime strings, a fixed
 * "yyyy/MM/dd HH:mm:ss[.SSS]" layout, Java Date and Calendar objects, and display strings built
 * from MS-style or Oracle-style format models. The XSD parser reads fields by position, validates
 * each one, and folds any zone offset into hour, day, month and year by hand before building a GMT
 * Calendar. The MS path splits a format into runs of equal characters, with AM/PM markers kept
 * whole, and maps each run through DATE_ELEMENT_MAP into a SimpleDateFormat pattern. The Oracle
 * path matches tokens from ORA_DATE_FORMAT, formats each from Calendar fields, and copies the case
 * of the token as it was written. All state is static and read-only after class initialization.
 */
package oracle.apps.xdo.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;

/*************************************************************************
* Function: Convert various Date formats (XSD, MS, Oracle) to display format strings
**************************************************************************/
public class FormatUtil
{
	public static final String RCS_ID = "$Header: FormatUtil.java 115.2 2006/08/30 18:13:14 jdoe noship $";
	/**
	 * Runs once, during class initialization, with the header string and the package name.
	 */
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.util");

	/**
	 * Keys are MS format elements, matched case-sensitively. Values are SimpleDateFormat patterns.
	 * convertElement quotes any element that is not a key, so it prints as literal text.
	 */
	protected final static Hashtable DATE_ELEMENT_MAP = new Hashtable(20);
	public final static String DEFAULT_DATE_FORMAT = "M/d/yyyy";
	/**
	 * Indexed by 1-based month: index 1 is January and index 12 is December. Index 0 repeats
	 * December's 31 so that a month-1 lookup from January works. February holds 29, and callers
	 * subtract one for non-leap years.
	 */
	protected final static int[] DAY_PER_MONTH = new int[] {31,31,29,31,30,31,30,31,31,30,31,30,31};
	/**
	 * Message prefix for XDOException. The XSD parser catches these itself, logs them and returns
	 * null.
	 */
	protected final static String INVALID_ERROR = "Invalid XSD datetime string find: ";

	static
	{
		DATE_ELEMENT_MAP.put("M","M");
		DATE_ELEMENT_MAP.put("MM","MM");
		DATE_ELEMENT_MAP.put("MMM","MMM");
		DATE_ELEMENT_MAP.put("MMMM","MMMM");
		DATE_ELEMENT_MAP.put("d","d");
		// Upper-case D is accepted as a synonym for the day-of-month element.
		DATE_ELEMENT_MAP.put("D","d");
		DATE_ELEMENT_MAP.put("dd","dd");
		// "ddd" becomes SimpleDateFormat's E, the day-of-week name.
		DATE_ELEMENT_MAP.put("ddd","E");
		DATE_ELEMENT_MAP.put("yy","yy");
		DATE_ELEMENT_MAP.put("yyyy","yyyy");
		DATE_ELEMENT_MAP.put("YY","yy");
		DATE_ELEMENT_MAP.put("YYYY","yyyy");
		// A lone "h" maps to the 0-23 hour H. convertMSDateFormat lower-cases it to h when the
		// format also holds an AM/PM marker.
		DATE_ELEMENT_MAP.put("h","H");
		DATE_ELEMENT_MAP.put("hh","hh");
		DATE_ELEMENT_MAP.put("H","H");
		DATE_ELEMENT_MAP.put("HH","HH");
		// A lone "m" maps to the month pattern M, while "mm" maps to minutes.
		DATE_ELEMENT_MAP.put("m","M");
		DATE_ELEMENT_MAP.put("mm","mm");
		DATE_ELEMENT_MAP.put("mmm","MMM");
		DATE_ELEMENT_MAP.put("mmmm","MMMM");
		DATE_ELEMENT_MAP.put("mmmmm","MMMMM");
		DATE_ELEMENT_MAP.put("s","s");
		DATE_ELEMENT_MAP.put("ss","ss");
		// Each AM/PM spelling becomes SimpleDateFormat's a. convertMSDateFormat keeps these
		// multi-character markers together as one element.
		DATE_ELEMENT_MAP.put("am/pm","a");
		DATE_ELEMENT_MAP.put("AM/PM","a");
		DATE_ELEMENT_MAP.put("A/P","a");
		DATE_ELEMENT_MAP.put("a/p","a");
		DATE_ELEMENT_MAP.put("W","E");
	}

	/*************************************************************************
	* Convert a packed date-time value to a java Date
	*		bits 20-28	year since 1900
	*		bits 16-19	month (1-12)
	*		bits 11-15	day
	*		bits 6-10	hour
	*		bits 0-5	minute
	****************************************************************************/
	public final static Date dttmToDate(int dttm)
	{
		// Calendar.getInstance uses the default zone, so the packed fields are read as local wall
		// time.
		Calendar calendar = Calendar.getInstance();

		// Year is 9 bits at offset 20, counted from 1900. For example, a field value of 104 gives
		// 2004.
		int year = (dttm & 0x1FF00000) >> 20;
		year += 1900;
		int month = (dttm & 0x000F0000) >> 16;
		// The packed month is 1-12, and Calendar wants 0-11.
		month--; //begin with 0
		int day = (dttm & 0x0000F800) >> 11; //day
		int hour = (dttm & 0x000007C0) >> 6; //24 hr
		int min= (dttm & 0x0000003F);

		// Seconds are not packed, so they are set to zero.
		calendar.set(year, month, day, hour, min, 0);

		return calendar.getTime();
	}
	/*************************************************************************************
	*  Convert date to xsd datetime format string in UTC
	*  Example: 2004-02-10T13:14:15.123+00:00
	**************************************************************************************/
	public final static String dateToXSDString(Date date)
	{
		// A null zone id selects UTC, so the offset of 0 passed here is ignored.
		return dateToXSDString(date, 0, null);
	}

	/*************************************************************************************
	*  Convert date to xsd datetime format string with the given offset in hours
	*  Example: 2004-02-10T13:14:15.123-08:00
	*  zoneId : id of the time zone; UTC is used when null
	**************************************************************************************/
	public final static String dateToXSDString(Date date, int offsetHours, String zoneId)
	{
		Calendar calendar = Calendar.getInstance();
		if( zoneId != null )
		{
			// Hours to milliseconds: -8 gives -28800000. SimpleTimeZone built this way has no
			// daylight saving.
			calendar.setTimeZone(new SimpleTimeZone(offsetHours*3600000, zoneId));
		}
		else
		{
			calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		
		// The zone is set before the time, so the fields read below are the wall time in that
		// zone.
		calendar.setTime(date);

		return calendarToXSDString(calendar);
	}

	protected final static String getZeroPrefixString(int number, int length)
	{
		return getZeroPrefixString(String.valueOf(number), length);
	}

	protected final static String getZeroPrefixString(String str, int length)
	{
		int len = str.length();
		// A string already at or beyond the wanted length is returned unchanged and is never
		// truncated.
		if( len >= length )
			return str;

		StringBuffer prefixedStr = new StringBuffer(length);

		// Adds length-len zeros on the left. For example, 7 with length 3 gives "007".
		for( int i=len; i<length; i++ )
		{
			prefixedStr.append("0");
		}

		prefixedStr.append(str);

		return prefixedStr.toString();

	}

	public final static String calendarToXSDString(Calendar calendar)
	{
		StringBuffer buff = new StringBuffer(20);
		// Calendar months are 0-based, hence the +1 when printing the month.
		buff.append(getZeroPrefixString(calendar.get(calendar.YEAR), 4)).append("-"); //Year
		buff.append(getZeroPrefixString(calendar.get(calendar.MONTH)+1, 2)).append("-"); //Month
		buff.append(getZeroPrefixString(calendar.get(calendar.DATE), 2)).append("T"); //Date
		buff.append(getZeroPrefixString(calendar.get(calendar.HOUR_OF_DAY), 2)).append(":"); //Hour
		buff.append(getZeroPrefixString(calendar.get(calendar.MINUTE), 2)).append(":"); //Min
		buff.append(getZeroPrefixString(calendar.get(calendar.SECOND), 2)).append("."); //Second
		buff.append(getZeroPrefixString(calendar.get(calendar.MILLISECOND), 3)); //Milisecond

		//Offset
		int gmtOffset = (calendar.get(calendar.ZONE_OFFSET) + calendar.get(calendar.DST_OFFSET))/1000;
		// The offset is ZONE_OFFSET plus DST_OFFSET in milliseconds, divided by 1000 to give
		// seconds. Zero prints as "+".
		buff.append(gmtOffset<0?"-":"+");
		int absGmtOffset = gmtOffset>0? gmtOffset : -gmtOffset;
		// Seconds split into hours and minutes: 19800 gives "05:30", and -28800 gives "-08:00"
		// with the sign appended above.
		buff.append(getZeroPrefixString(absGmtOffset/3600, 2)).append(":"); //Offset Hour
		buff.append(getZeroPrefixString(((absGmtOffset%3600)/60), 2));//Offset Min

		return buff.toString();
	}

	/******************************************************************************
	* Convert xsdDateTime to Date object
   * TimeZone is enabled
	* Examples: 2004-02-11T23:35:00, 2004-02-11-08:00, 2003-12-21
	*******************************************************************************/
	public final static Date xsdStringToDate(String xsdDateTime)
	{
		// PDF form fields show dates in the default zone unless pdf-timezone is set
		Calendar cal = xsdStringToCalendar(xsdDateTime, TimeZone.getDefault());
		// A null from an unparseable or empty string passes straight through.
		if( cal != null )
		{
			return cal.getTime();
		}

		return null;
	}

	/******************************************************************************
	* Convert xsdDateTime to Calendar object, like xsdStringToCalendar(String), except that a
	* date without time or zone ("2019-04-30") names a day, not an instant: it is read as
	* midnight in the zone it is shown in, so it keeps its day there (read as UTC midnight, it
	* showed the day before in zones west of UTC).
	*******************************************************************************/
	public final static Calendar xsdStringToCalendar(String xsdDateTime, TimeZone shownIn)
	{
		// Only a plain date, matched by the regex, is moved to shownIn. Strings with a time or an
		// offset stay as absolute GMT instants.
		Calendar cal = xsdStringToCalendar(xsdDateTime);
		// the fields are not yet resolved, so the new zone reads them as its own wall time
		if( cal != null && xsdDateTime.matches("\\d{4,}-\\d\\d-\\d\\d") )
			cal.setTimeZone(shownIn);
		return cal;
	}

	/******************************************************************************
	* Convert xsdDateTime to Calendar object
   * TimeZone is enabled
	* Examples: 2004-02-11T23:35:00, 2004-02-11-08:00, 2003-12-21
	*******************************************************************************/
	public final static Calendar xsdStringToCalendar(String xsdDateTime)
	{
		//Value
		int year = 0, month = 0, day = 0, hour = 0, min = 0,
			offsetHour=0, offsetMin=0;
		float second = 0.0f;

		//Type
		int type = (xsdDateTime != null && xsdDateTime.indexOf("T")>0) ? 7 : 9;

		// type is 7 when a 'T' appears after the first character (date and time), and 9 otherwise
		// (date, optionally followed by an offset). pos and posEnd walk the string field by field.
		int pos = 0; //current position
		int posEnd = 0; //end of the current field

		// The type expression above already guards against null, so this check can come after it.
		if( xsdDateTime == null )
		{
			return null;
		}

		if( xsdDateTime.trim().length() == 0)
		{
			return null;
		}

		// Any exception inside, including NumberFormatException and
		// StringIndexOutOfBoundsException from short or malformed input, is caught below and
		// turned into null.
		try
		{
			int sign = 1;
			int dataLength = xsdDateTime.length();
			
			if( type != 8 ) //date part exists
			{
				if( type == 9 || type == 7 || type == 11 || type == 10 ) //yyyy-mm-dd, yyyy-mm-ddT08:00:00 format
				{
					// Character 45 is the ASCII hyphen. A leading one marks a negative year and is
					// skipped.
					if( xsdDateTime.indexOf(45) == 0 )
					{
						sign = -1;
						pos++;
					}

					// The year ends at the first hyphen after it, or else at 'T', 'Z', '+' or the
					// end of the string. Years longer than four digits are allowed.
					posEnd = xsdDateTime.indexOf(45, pos);
					if( posEnd < 0 )
					{
						posEnd = xsdDateTime.indexOf('T');
					}
					if( posEnd < 0 )
					{
						posEnd = xsdDateTime.indexOf('Z');
					}
					if( posEnd < 0 )
					{
						posEnd = xsdDateTime.indexOf('+');
					}
					if( posEnd < 0 )
					{
						posEnd = dataLength;
					}

					// Year 0 does not exist here and is rejected.
					year = Integer.parseInt(xsdDateTime.substring(pos, posEnd))*sign;
					if( year == 0 )
					{
						throw new XDOException(INVALID_ERROR+xsdDateTime);
					}

					pos = posEnd+1;
				}
				else // --MM or ---DD format
				{
					if( (xsdDateTime.charAt(0) != '-') || (xsdDateTime.charAt(1) != '-') )
					{
						throw new XDOException(INVALID_ERROR+xsdDateTime);
					}
					pos = (type != 14 ? 2 : 3);
				}

				if( type != 11 )
				{
					if( type != 14 )
					{
						//Month
						posEnd = pos+2;
						// The month is exactly two digits after the year's hyphen. For
						// "2004-01-11" it is read from positions 5 and 6.
						month = Integer.parseInt(xsdDateTime.substring(pos,posEnd)); //2004-01-11

						if( (month <= 0) || (month > 12) )
						{
							throw new XDOException(INVALID_ERROR+xsdDateTime);
						}

						pos = posEnd+1; // 7 for 2004-01-01

						if( type == 12 )
						{
							if( xsdDateTime.charAt(pos++) != '-' )
							{
								throw new XDOException(INVALID_ERROR+xsdDateTime);
							}
							posEnd = pos;
						}
					}

					if( (type != 12) && (type != 10) )
					{
						//Day
						posEnd = pos+2;
						day = Integer.parseInt(xsdDateTime.substring(pos,posEnd)); //2004-01-11

						// A first check against the 29-day February entry. The Feb 29 case is
						// checked against the year just below.
						if( (day <= 0) || (day > DAY_PER_MONTH[month]) )
						{
							throw new XDOException(INVALID_ERROR+xsdDateTime);
						}

						// Feb 29 passes only in a Gregorian leap year. For example, 1900 is
						// rejected and 2000 is accepted.
						if( (month==2) && (day==29) )
						{
							if( (year%4!=0) || ((year%100==0) && (year%400!=0) ) )
							{
								throw new XDOException(INVALID_ERROR+xsdDateTime);
							}
						}

						// posEnd stays on the character after the day (index 10 for a four-digit
						// year), which the time branch expects to be 'T'.
						pos = posEnd+1; // 10
					}
				}
			}

			//Time
			if( (type == 8) ||
					(type == 7) ) //T08:00:00 format
			{
				// posEnd still points just past the day, so the time part must start with 'T'
				// right there.
				if( (type != 8) &&
						xsdDateTime.charAt(posEnd) != 'T') // time must follow 'T'
				{
					throw new XDOException(INVALID_ERROR+xsdDateTime);
				}

				int hourEnd = pos+2;
				// The hour is exactly two digits after 'T'.
				hour = Integer.parseInt(xsdDateTime.substring(pos, hourEnd));
				if( (hour < 0) || (hour > 23) )
				{
					throw new XDOException(INVALID_ERROR+xsdDateTime);
				}
				pos = hourEnd + 1;
				// The minute runs up to the next colon, so it may have one digit or several.
				int colon = xsdDateTime.indexOf(':', pos);
				min = Integer.parseInt(xsdDateTime.substring(pos, colon));
				if( (min < 0) || (min > 59) )
				{
					throw new XDOException(INVALID_ERROR+xsdDateTime);
				}
				pos = colon+1;

				// The seconds end at 'Z', at a '-' or '+' offset sign, or at the end of the
				// string.
				posEnd = xsdDateTime.indexOf('Z',pos);
				if( posEnd < 0 )
				{
					posEnd = xsdDateTime.indexOf('-',pos);
				}
				if( posEnd < 0 )
				{
					posEnd = xsdDateTime.indexOf('+',pos);
				}
				if( posEnd < 0 )
				{
					posEnd = dataLength;
				}

				// Seconds are read as a float to keep any fraction, for example "23.5".
				second = Float.valueOf(xsdDateTime.substring(pos, posEnd));
				if( (second<0) || (second >= 60) )
				{
					throw new XDOException(INVALID_ERROR+xsdDateTime);
				}
			}

			//TimeZone: 2004-02-09T09:00:00-08:00, 2004-02-09-08:00, 2004-02-09T08:30:00Z, 2004-02-09+08:00
			if( posEnd < dataLength)// is there remain character
			{
				// Steps over the marker character. A trailing 'Z' leaves nothing behind, so no
				// offset is applied and the time stays as UTC.
				posEnd++;
				if( posEnd < dataLength)
				{
					boolean timeZoneNegative = false;
					// The first '-' at or after the marker is taken as the offset sign. For a
					// date-only "2004-02-09-08:00" this is the hyphen at index 10.
					int marker = xsdDateTime.indexOf('-', posEnd-1); // This is timeZone marker

					if( marker < 0 )
					{
						marker = xsdDateTime.indexOf('+', posEnd-1); // 08:00
						// A '+' offset sets timeZoneNegative, which means the offset is subtracted
						// to reach UTC.
						timeZoneNegative = true;
					}
					pos = marker+1;

					posEnd = pos+2;
					// The offset is "hh:mm" with two-digit hours. The minutes run to the end of
					// the string.
					offsetHour = Integer.parseInt(xsdDateTime.substring(pos, posEnd));

					pos = posEnd+1;
					posEnd = dataLength;
					offsetMin = Integer.parseInt(xsdDateTime.substring(pos, posEnd));

					if( (offsetHour > 12) || (offsetHour < -12) )
					{
						throw new XDOException(INVALID_ERROR+xsdDateTime);
					}
					if( (offsetMin < 0) || (offsetMin > 59) )
					{
						throw new XDOException(INVALID_ERROR+xsdDateTime);
					}

					//Reflect Offset
					if( timeZoneNegative == false )
					{
						// A '-' offset is behind UTC, so it is added. For example, 09:00-08:00
						// gives 17:00 UTC, and a minute carry past 59 adds one more hour.
						min += offsetMin;
						if( min > 59 ) // Minute overflow
						{
							min -= 60;
							hour += offsetHour + 1;
						}
						else
						{
							hour += offsetHour;
						}
					}
					else
					{
						// A '+' offset is subtracted. For example, 10:15+05:30 gives minutes -15,
						// which becomes 45 with hour 10-6=4, so the result is 04:45 UTC.
						min -= offsetMin;
						if( min < 0 ) // Minute overflow
						{
							min += 60;
							hour -= offsetHour + 1;
						}
						else
						{
							hour -= offsetHour;
						}
					}

					//+09:00 or -4:00
					if( hour < 0 ) // Hour Overflow
					{
						// Borrows a day when the hour went negative, for example -3 becomes 21 on
						// the previous day.
						hour = 24+hour;
						day--;
						if( day == 0 ) //Day Overflow
						{
							// Moving back from January wraps to December of the previous year.
							month = (month != 1 ? month-1 : 12);
							if( month == 12 ) // Year change
							{
								// There is no year 0, so stepping back from year 1 gives -1.
								year = (year != 1 ? year-1 : -1);
							}
							// The day becomes the last day of the new month, with February
							// shortened in non-leap years.
							day = DAY_PER_MONTH[month] - ((month == 2 && !isLeapYear(year)) ? 1 : 0);
						}
					}
					else if( hour > 23 ) // Hour Overflow
					{
						// Carries into the next day when the hour passed 23.
						hour -= 24;
						day++;
						if( day > DAY_PER_MONTH[month] ) // Day Overflow
						{
							day = 1;
							month = (month != 12 ? month+1 : 1);
							if( month == 1 ) // Year change
							{
								// Stepping forward from year -1 skips year 0 and goes to 1.
								year = (year != -1 ? year+1 : 1);
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// Malformed input is reported only through the log, and callers get null.
			Logger.log("Invalid XSD string: " + xsdDateTime, Logger.ERROR);
			return null;
		}

		Calendar calendar = Calendar.getInstance();
		// The fields are UTC wall time after the offset folding above, so the Calendar is built in
		// GMT.
		calendar.setTimeZone(new SimpleTimeZone(0,"GMT"));
		calendar.set(Calendar.YEAR, year); // year must be ahead of month
		calendar.set(Calendar.MONTH, month -1 );
		calendar.set(Calendar.DATE, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		calendar.set(Calendar.SECOND, (int)second);
		// The fraction is rounded to the nearest millisecond. For example, 23.5 seconds gives 500.
		calendar.set(Calendar.MILLISECOND, (int)(((second - (int)second) * 1000) + 0.5 ));

		return calendar;
	}

	/******************************************************************************
	* Convert String format to date
   * Example: 1990/01/23 13:06:23.876
	*******************************************************************************/
	public final static Date xdoStringToDate(String dateString)
	{
		// Accepts only "yyyy/MM/dd HH:mm:ss" (19 characters) or that layout with ".SSS" (23
		// characters).
		int strLength = dateString.length();
		
		// Size must be 23 or 19
		if( (strLength != 23) && (strLength != 19) )
		{
			return null;
		}

		// Delimiter check
		if( (dateString.charAt(4) != '/') ||
				(dateString.charAt(7) != '/') ||
				(dateString.charAt(10) != ' ') ||
				(dateString.charAt(13) != ':') ||
				(dateString.charAt(16) != ':')
			)
		{
			return null;
		}

		if( (strLength == 23) &&
				(dateString.charAt(19) != '.') )
		{
			return null;
		}


		// value check
		int year = getValidInt(dateString.substring(0, 4));
		// getValidInt returns -1 for any non-digit, which the range checks below then reject.
		int month = getValidInt(dateString.substring(5, 7));
		int day = getValidInt(dateString.substring(8, 10));
		int hour = getValidInt(dateString.substring(11, 13));
		int min = getValidInt(dateString.substring(14, 16));
		int sec = getValidInt(dateString.substring(17, 19));
		int millSec = 0;

		if( strLength == 23)
		{
			millSec= getValidInt(dateString.substring(20, 23));
		}

		// validDate also rejects years before 1900.
		if( (validDate(year, month, day) == false) ||
				(hour < 0) || (hour > 23) ||
				(min < 0) || (min > 59) ||
				(sec < 0) || (sec > 59) ||
				(millSec < 0))
		{
			return null;
		}

		// The fields are read as wall time in the JVM default zone.
		Calendar calendar = Calendar.getInstance(); // New Calendar
		calendar.set(Calendar.YEAR, year); // year must be ahead of month
		calendar.set(Calendar.MONTH, month - 1 );
		calendar.set(Calendar.DATE, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		calendar.set(Calendar.SECOND, sec);
		calendar.set(Calendar.MILLISECOND, millSec);

		return calendar.getTime();
	}

	protected static final int getValidInt(String argString)
	{
		// An empty string gives -1, the same value as a non-digit.
		if( argString.length() == 0 )
		{
			return -1;
		}

		int value = 0;

		for( int i=0; i<argString.length(); i++ )
		{
			char aChar = argString.charAt(i);
			// Codes 48 to 57 are the ASCII digits '0' to '9'. Only plain digits are accepted, with
			// no sign or spaces.
			if( (aChar >= 48) && ( aChar <= 57) )
			{
				value = value*10 + aChar - 48;
			}
			else
			{
				return -1;
			}
		}

		return value;
	}

	// Dates before 1900 are rejected
	protected static final boolean validDate(int year, int month, int day)
	{
		// Day is limited to 1-31 here, and then narrowed by month below.
		if( (year < 1900) ||
			(month < 1) || (month > 12) ||
			(day < 1) || (day >31) )
		{
			return false;
		}

		if( (day > 30) &&
			((month == 4) || (month == 6) || (month == 9) || (month == 11)) )
		{
			return false;
		}

		if( (day > 29) &&
				(month == 2) )
		{
			return false;
		}

		if( (day > 28) &&
			(month == 2) &&
			((year % 4) > 0 ) )
		{
			return false;
		}

		return true;
	}

	/*************************************************************************
	* Convert MS Date format to Java Date format
	* Standard:
	*      MS: dddddd
	*      Java: SimpleDateFormat
	**************************************************************************/
	public final static String convertMSDateFormat(String msFormat)
	{
		// convert format
		char[] fmtChars = msFormat.toCharArray();
		char prevChar = ' ';
		// elementBuffer collects the current run of equal characters, or a whole AM/PM marker.
		// javaFormat collects the converted output.
		StringBuffer javaFormat = new StringBuffer(msFormat.length() * 2);
		StringBuffer elementBuffer = new StringBuffer(msFormat.length());
		boolean isAmPmpElement = true;
		// Beside an AM/PM marker the hour h counts 1 to 12: "h:mm AM/PM" gives "h:mm a".
		String lowFormat = msFormat.toLowerCase();
		// The check is case-insensitive, so "AM/PM", "am/pm", "A/P" and "a/p" all switch a lone h
		// to the 1-12 hour.
		boolean twelveHour = lowFormat.indexOf("am/pm") >= 0 || lowFormat.indexOf("a/p") >= 0;

		for( int i=0; i<fmtChars.length; i++ )
		{
			// Stays true only while each character, at its position within the current element,
			// matches "am/pm" or "a/p". This lets differing characters such as A, M and / form one
			// element.
			isAmPmpElement = isAmPmpElement && isAP(elementBuffer.length(), fmtChars[i]);

			// A run ends when the character changes, unless the element is still a growing AM/PM
			// marker.
			if( (elementBuffer.length() > 0) &&
					(prevChar != fmtChars[i]) && // previous char is a different character
					(isAmPmpElement == false) ) // not AM/PM
			{
				// convertElement also empties elementBuffer, so the current character appended
				// below starts a new element.
				javaFormat.append(twelveHour && "h".equals(elementBuffer.toString())
					? convertElement(elementBuffer).toLowerCase() : convertElement(elementBuffer));

				// AM/PM tracking restarts from the character that begins the new element.
				isAmPmpElement = isAP(0, fmtChars[i]);
			}

			prevChar = fmtChars[i];
			elementBuffer.append(prevChar);
		}

		// Last element append
		javaFormat.append(twelveHour && "h".equals(elementBuffer.toString())
			? convertElement(elementBuffer).toLowerCase() : convertElement(elementBuffer));

		return javaFormat.toString();
	}

	protected final static boolean matchChars(char[] chars, int index, String cond)
	{
		int condLenth = cond.length();

		// Not enough characters to compare
		if( (index + condLenth) > chars.length )
		{
			return false;
		}

		for( int i=0; i<condLenth; i++ )
		{
			char condChar = cond.charAt(i);
			// A character matches if it equals the token character, or if it is a lower-case
			// letter exactly 'a'-'A' above it. So "yyyy" and "Yyyy" both match "YYYY".
			if( (condChar != chars[index+i]) &&
				( (chars[index+i] < 'a')
						||
					(chars[index+i] > 'z')
					||
					((chars[index+i] - condChar) != 'a' - 'A')) ) 
			{
				return false;
			}
		}

		return true;
	}

	public final static String getMSDateFormat(Calendar calendar, String msFormat)
	{
		// SimpleDateFormat uses the JVM default zone and locale, not the calendar's own zone.
		return (new SimpleDateFormat(convertMSDateFormat(msFormat))).format(calendar.getTime());
	}

	/**************************************************************************************************
	* Adds (calc "+") or subtracts (any other calc) offset days, wrapping at most one month,
	* and returns the result as an xsd datetime string
	**************************************************************************************************/
	public final static String getOraDateOffset(Calendar cal, int offset, String calc)
	{
		// The deprecated Date getters below read fields in the JVM default zone.
		Date aDate = cal.getTime();
		TimeZone aTimeZone = cal.getTimeZone();
		int day = aDate.getDate();
		int month = aDate.getMonth();
		int year = aDate.getYear();
		int hours = aDate.getHours();
		int minutes = aDate.getMinutes();
		int seconds = aDate.getSeconds();

		// Java months are 0-based and DAY_PER_MONTH is 1-based, so month+1 is this month and month
		// is the previous one (index 0 gives December for January).
		int maxDay = DAY_PER_MONTH[month+1];
		int prevMaxDay = DAY_PER_MONTH[month];

		//Java's month is from 0(Jan) - 11(Dec); Date.getYear() is the year minus 1900
		if( !isLeapYear(year + 1900) )
		{
			// In a non-leap year, February is trimmed when it is the current month (maxDay) or the
			// previous month (prevMaxDay).
			if( month == 1 ) //Feb
			{
				maxDay--;
			}
			else if( month == 2 ) //Mar, previous month is Feb
			{
				prevMaxDay--;
			}
		}


		if( calc.equalsIgnoreCase("+") )
		{
			if( maxDay < day+offset ) // wrapping
			{
				// For example, January 30 plus 5: 35 > 31, so the day becomes 4 and the month
				// becomes February.
				day = day + offset - maxDay;
				// year wrap
				if( month == 11 ) //Dec
				{
					month = 0; //Jan
					year++;
				}
				else
				{
					month++;
				}
			}
			else
			{
				day += offset;
			}
		}
		else
		{
			if( (day - offset) <= 0 ) // wrapping
			{
				// For example, March 3 minus 5 in a non-leap year: offset becomes 2, and the day
				// becomes 28-2=26 in February. For January, month is first set to 12 so that the
				// decrement lands on December.
				offset = offset - day;
				// year wrap
				if( month == 0 ) //Jan
				{
					month = 12; //Dec
					year--;
				}

				day = (prevMaxDay - offset);

				month--;
			}
			else
			{
				day -= offset;
			}
		}

		// The deprecated constructor takes the year minus 1900 and a 0-based month, which is what
		// the getters above returned.
		Date newDate = new Date(year, month, day, hours, minutes, seconds);
		cal.setTime(newDate);
		// Restores the original zone on the calendar before it is formatted.
		cal.setTimeZone(aTimeZone);

		return calendarToXSDString(cal);
	}

	/**************************************************************************************************
	* Format the calendar with an Oracle date format model (YYYY, MON, DD, HH24, ...)
	**************************************************************************************************/
	public final static String getOraDateFormat(Calendar cal, String oraStandardFormat)
	{
		int index=0;
		int oldIndex=0;
		int length = oraStandardFormat.length();
		StringBuffer newFormat = new StringBuffer(length);
		char[] fmtChar = oraStandardFormat.toCharArray();
		String tempFormat = "";

		while( index<length )
		{
			boolean isMatched = false;
			// Tokens are tried in ORA_DATE_FORMAT order and the first match wins. Longer tokens
			// are listed ahead of their prefixes (YEAR before YYYY, DDD before DD, SSSSS before
			// SS), so changing the order changes matching.
			for( oldIndex=0; oldIndex<ORA_DATE_FORMAT.length; oldIndex++ )
			{
				tempFormat = ORA_DATE_FORMAT[oldIndex];
				isMatched = matchChars(fmtChar, index, tempFormat);
				if( isMatched == true )
				{
					break;
				}
			}

			if( isMatched == false )
			{
				// A character that starts no token is copied through as it is.
				newFormat.append(fmtChar[index++]);
			}
			else
			{
				String formatString;

				switch( oldIndex )
				{
					case 0: //YEAR
					{
						// In GregorianCalendar, ERA 0 is BC.
						formatString = toLiteralYear(cal.get(cal.YEAR)) + (cal.get(cal.ERA) == 0 ? " B.C." : "");
						break;
					}
					case 1: //YYYY
					case 5: //IYYY
					{
						formatString = String.valueOf(cal.get(cal.YEAR));

						break;
					}
					case 2: //YYY
					case 6: //IYY
					{
						formatString = String.valueOf(cal.get(cal.YEAR));
						// Keeps the last three digits, so 2004 gives "004".
						formatString = formatString.substring(formatString.length()-3, formatString.length());
						break;
					}
					case 3: //YY
					case 7: //IY
					{
						formatString = String.valueOf(cal.get(cal.YEAR));
						formatString = formatString.substring(formatString.length()-2, formatString.length());
						break;
					}
					case 4: //Y
					case 9: //I
					{
						formatString = String.valueOf(cal.get(cal.YEAR));
						formatString = formatString.substring(formatString.length()-1, formatString.length());
						break;
					}
					case 8: //IW
					{
						formatString = String.valueOf(cal.get(cal.WEEK_OF_YEAR));
						break;
					}
					case 10: //Q
					{
						formatString = String.valueOf((cal.get(cal.MONTH)/3)+1);
						break;
					}
					case 11: //MM
					{
						formatString = getZeroPrefixString(cal.get(cal.MONTH)+1, 2); //index 0 is Jan
						break;
					}
					case 12: //MI
					{
						formatString = getZeroPrefixString(cal.get(cal.MINUTE), 2);
						break;
					}
					case 13: //MONTH, padded with blanks to 9 characters
					{
						formatString = ORA_MONTH_FULL[cal.get(cal.MONTH)];
						// Pads with blanks to 9 characters, the length of "September". For
						// example, "May" gets six blanks.
						formatString = formatString + "         ".substring(formatString.length(), 9);
						break;
					}
					case 14: //MON
					{
						formatString = ORA_MONTH_ABRE[cal.get(cal.MONTH)];
						break;
					}
					case 15: //RM
					{
						formatString = ORA_MONTH_ROME[cal.get(cal.MONTH)];
						break;
					}
					case 16: //WW
					{
						// Counts 7-day blocks from January 1: day 8 of the year is week 2.
						formatString = String.valueOf(((cal.get(cal.DAY_OF_YEAR)-1)/7) + 1); //day_of_years starts from 1
						break;
					}
					case 17: //W
					{
						formatString = String.valueOf(((cal.get(cal.DAY_OF_MONTH)-1)/7) + 1);
						break;
					}
					case 18: //DDD
					{
						formatString = getZeroPrefixString(cal.get(cal.DAY_OF_YEAR), 3);
						break;
					}
					case 19: //DAY
					{
						formatString = ORA_WEEK[cal.get(cal.DAY_OF_WEEK)-1];
						break;
					}
					case 20: //DY
					{
						formatString = ORA_WEEK[cal.get(cal.DAY_OF_WEEK)-1].substring(0, 3);
						break;
					}
					case 21: //DD
					{
						formatString = String.valueOf(getZeroPrefixString(cal.get(cal.DAY_OF_MONTH), 2));
						break;
					}
					case 22: //D
					{
						formatString = String.valueOf(cal.get(cal.DAY_OF_WEEK));
						break;
					}
					case 23: //J
					{
						formatString = String.valueOf(getOraJulianDay(cal));
						break;
					}
					case 24: //HH12
					case 26: //HH
					{
						int hour = cal.get(cal.HOUR_OF_DAY);
						// Maps 0 to 12 and 13-23 to 1-11. For example, 13 gives "01".
						formatString = getZeroPrefixString(String.valueOf(hour > 12 ? hour-12 : (hour == 0 ? 12 : hour)), 2);
						break;
					}
					case 25: //HH24
					{
						formatString = getZeroPrefixString(String.valueOf(cal.get(cal.HOUR_OF_DAY)), 2);
						break;
					}
					case 27: //SSSSS
					{
						// Seconds since midnight. For example, 13:06:23 gives 47183.
						formatString = getZeroPrefixString((cal.get(cal.HOUR_OF_DAY)*3600) +
								(cal.get(cal.MINUTE)*60) +
								cal.get(cal.SECOND), 5);
						break;
					}
					case 28: //SS
					{
						formatString = getZeroPrefixString(cal.get(cal.SECOND), 2);
						break;
					}
					default:
						formatString = "";
				}

				// Is there more than 2 chars?
				if( tempFormat.length() > 1 )
				{
					// What case?
					newFormat.append(convertCase(formatString, fmtChar[index], fmtChar[index+1]));
				}
				else
				{
					newFormat.append(formatString);
				}

				// Multi-character tokens were cased from their first two characters as written.
				// Either way, the scan then moves past the whole token.
				index = index + tempFormat.length();
			}
		}


		return newFormat.toString();
	}

	protected final static String convertCase(String toConvert, char char1, char char2)
	{
		// A lower-case first letter gives all lower case. Two upper-case letters give all upper
		// case. Upper then lower gives initial capitals per word. Anything else leaves the text
		// unchanged.
		if( (char1 >='a') && //all lower
				(char1 <= 'z') )
		{
			return toConvert.toLowerCase();
		}
		else if( (char1 >='A') &&
				(char1 <= 'Z') )
		{
			if( (char2 >='A') && // all upper
					(char2 <= 'Z') )
			{
				return toConvert.toUpperCase();
			}
			else if( (char2 >='a') && // init cap
					(char2 <= 'z') )
			{
				// Words are split at space, hyphen and period, for example "b.c." or
				// "NINETY-NINE".
				StringTokenizer st = new StringTokenizer(toConvert, " -.");
				StringBuffer newFormat = new StringBuffer(toConvert.length());
				while( st.hasMoreTokens() )
				{
					newFormat.append(initCap(st.nextToken()));
					// Each initCap keeps the token's length, so the delimiter is copied from the
					// same offset in the original text.
					if( newFormat.length() < toConvert.length() )
					{
						// append delimiter
						newFormat.append(toConvert.substring(newFormat.length(), newFormat.length()+1));
					}
				}

				return newFormat.toString();
			}
		}

		return toConvert;
	}

	/**************************************************************************************************
	* Spell out the year in English words
	**************************************************************************************************/
	protected final static String toLiteralYear(int year)
	{
		// Zero and years beyond four digits fall back to plain digits.
		if( (year < -9999) || (year > 9999) || (year == 0) )
		{
			return String.valueOf(year);
		}

		// For 1999: ones 99, hundreds 19, tens 9, digits 9, tens100 1, digits100 9.
		int absYear = (year > 0 ? year : -year);
		int ones = absYear%100;
		int hundreds = absYear/100;
		int tens = ones/10;
		int digits = ones%10;
		int tens100 = hundreds/10;
		int digits100 = hundreds%10;
		StringBuffer buff = new StringBuffer(30);

		// Hundreds part
		if( absYear >= 100 )
		{
			// For 2004, tens is 0, so this gives "TWO THOUSAND" and the tens part below adds
			// "FOUR", giving "TWO THOUSAND FOUR".
			if( tens == 0 ) // ex) 5042
			{
				if( tens100 > 0 )
				{
					buff.append(ORA_NUMBER1[tens100]).append(" THOUSAND");
				}
				if( digits100 > 0 )
				{
					buff.append(" ").append(ORA_NUMBER1[digits100]).append(" HUNDRED");
				}
			}
			else if( (hundreds > 10) && (hundreds < 20) ) // ex) 1350
			{
				// Hundreds from 11 to 19 read as one teen word: 1999 starts "NINETEEN", and the
				// tens part then gives "NINETY-NINE".
				buff.append(ORA_NUMBER3[hundreds-10]);
			}
			else
			{
				if( tens100 > 0 )
				{
					buff.append(ORA_NUMBER2[tens100]);
				}
				if( digits100 > 0 )
				{
					buff.append((tens100>0? "-" : ""));
					buff.append(ORA_NUMBER1[digits100]).append((tens100>0?"":" HUNDRED"));
				}
			}
		}

		// Tens part
		buff.append(" ");
		// Only 11-19 use the teen table. 10 falls through to ORA_NUMBER2[1], so 1910 gives
		// "NINETEEN TEN".
		if( (ones > 10) && (ones < 20) ) // ex) 1350
		{
			buff.append(ORA_NUMBER3[ones-10]);
		}
		else
		{
			if( tens > 0 )
			{
				buff.append(ORA_NUMBER2[tens]);
			}
			if( digits > 0 )
			{
				buff.append((tens>0? "-" : ""));
				buff.append(ORA_NUMBER1[digits]);
			}
		}

		// B.C. part
		if( year < 0 )
		{
			 buff.append(" b.c.");
		}

		// Trimming removes the leading blank added before the tens part when the year is below
		// 100.
		return buff.toString().trim();
	}

	protected final static String initCap(String token)
	{
		// StringTokenizer never returns empty tokens, so substring(0, 1) always has a character.
		return token.substring(0, 1).toUpperCase() + token.substring(1, token.length()).toLowerCase();
	}

	protected final static int getOraJulianDay(Calendar cal)
	{
		int totalDays = 0;
		int year = cal.get(cal.YEAR);
		if( year < 0 ) // B.C.
		{
			return -1;
		}

		int startYear;
		if( year <= 2500 )
		{
			// For 2004-02-05: century 20 gives 2451911, startYear is 2001, and three 365-day years
			// bring it to 2453006. getJulianDay then gives 36, so the result is 2453041.
			int century = (year-1)/100;
			totalDays += ORA_JULIAN_CENTRY_TOTAL[century];
			startYear = (century*100) + 1;
		}
		else
		{
			// Years after 2500 start from the last table entry and add whole years from 2401.
			totalDays += ORA_JULIAN_CENTRY_TOTAL[24];
			startYear = 2401;
		}

		for( int i=startYear; i<year; i++ )
		{
			totalDays += getJulianTotalDays(i);
		}

		// The day of the year is 1-based, hence the -1.
		return totalDays + (getJulianDay(cal)-1);
	}

	/**
	 * Gregorian rule: 1900 is not a leap year, and 2000 and 2004 are.
	 */
	protected final static boolean isLeapYear(int year)
	{
		// Gregorian leap year rule
		if( (year % 4 ) != 0 )
		{
			return false;
		}
		else
		{
			if( (year%100) != 0 )
			{
				return true;
			}
			else if( (year%400) != 0 )
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns the 1-based day of the year. For example, March 1 is 59+1=60 in a non-leap year.
	 */
	protected final static int getJulianDay(Calendar cal)
	{
		int monthDays;
		int year = cal.get(cal.YEAR);

		if( isLeapYear(year) ) // leap year
		{
			monthDays = ORA_JULIAN_DAY2[cal.get(cal.MONTH)];
		}
		else
		{
			monthDays = ORA_JULIAN_DAY1[cal.get(cal.MONTH)];
		}

		return monthDays + cal.get(cal.DAY_OF_MONTH);
	}

	protected final static int getJulianTotalDays(int year)
	{
		return isLeapYear(year) ? 366 : 365;
	}

	/**
	 * The position of each entry is the case number used in getOraDateFormat's switch, so entries
	 * cannot be reordered without changing the switch.
	 */
	protected final static String ORA_DATE_FORMAT[] =
			new String[] {
			"YEAR"
			, "YYYY"
			, "YYY"
			, "YY"
			, "Y"
			, "IYYY"
			, "IYY"
			, "IY"
			, "IW"
			, "I"
			, "Q"
			, "MM"
			, "MI"
			, "MONTH"
			, "MON"
			, "RM"
			, "WW"
			, "W"
			, "DDD"
			, "DAY"
			, "DY"
			, "DD"
			, "D"
			, "J"
			, "HH12"
			, "HH24"
			, "HH"
			, "SSSSS"
			, "SS"
	};

	/**
	 * Mixed case here is later reshaped by convertCase to match the case of MONTH as written.
	 */
	protected static final String ORA_MONTH_FULL[] = new String[]{"January", "February", "March", "April",
			"May", "June", "July", "August", "September", "October", "November", "December"};
	protected static final String ORA_MONTH_ABRE[] = new String[]{"JAN", "FEB", "MAR", "APR",
			"MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
	protected static final String ORA_MONTH_ROME[] = new String[]{"I", "II", "III","IV", "V",
			"VI", "VII", "VIII", "IX", "X", "XI", "XII"};

	protected static final String ORA_WEEK[] = new String[]
			{
				"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"
			};

	/**
	 * Days before the first day of each 0-based month in a non-leap year. ORA_JULIAN_DAY2 below is
	 * the leap-year version.
	 */
	protected final static int[] ORA_JULIAN_DAY1 = new int[]
			{
			0,
			31,
			31+28,
			31+28+31,
			31+28+31+30,
			31+28+31+30+31,
			31+28+31+30+31+30,
			31+28+31+30+31+30+31,
			31+28+31+30+31+30+31+31,
			31+28+31+30+31+30+31+31+30,
			31+28+31+30+31+30+31+31+30+31,
			31+28+31+30+31+30+31+31+30+31+30
	};

	protected final static int[] ORA_JULIAN_DAY2 = new int[]
			{
			0,
			31,
			31+29,
			31+29+31,
			31+29+31+30,
			31+29+31+30+31,
			31+29+31+30+31+30,
			31+29+31+30+31+30+31,
			31+29+31+30+31+30+31+31,
			31+29+31+30+31+30+31+31+30,
			31+29+31+30+31+30+31+31+30+31,
			31+29+31+30+31+30+31+31+30+31+30
	};

	// Julian day number before the first day of each century
	protected final static int[] ORA_JULIAN_CENTRY_TOTAL = new int[]
			{
			1721424,
			1757949,
			1794474,
			1830999,
			1867524,
			1904049,
			1940574,
			1977099,
			2013624,
			2050149,
			2086674,
			2123199,
			2159724,
			2196249,
			2232774,
			2269299,
			2305814,
			2342338,
			2378862,
			2415386,
			2451911,
			2488435,
			2524959,
			2561483,
			2598008
	};

	/**
	 * Indexed by a single digit. ORA_NUMBER2 gives tens words, and ORA_NUMBER3 gives the words for
	 * 10 to 19 by their last digit.
	 */
	protected static final String ORA_NUMBER1[] = new String[]{"ZERO", "ONE", "TWO",
			"THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE"};
	protected static final String ORA_NUMBER2[] = new String[]{"ZERO", "TEN", "TWENTY",
			"THIRTY", "FORTY", "FIFTY", "SIXTY", "SEVENTY", "EIGHTY", "NINETY"};
	protected static final String ORA_NUMBER3[] = new String[]{"TEN", "ELEVEN", "TWELVE",
			"THIRTEEN", "FORTEEN", "FIFTEEN", "SIXTEEN", "SEVENTEEN", "EIGHTEEN", "NINETEEN"};

	/**
	 * Tells whether argChar, ignoring case, can sit at position index of an "am/pm" or "a/p"
	 * marker. Positions past 2 are checked only against "am/pm".
	 */
	protected static final boolean isAP(int index, char argChar)
	{
		if( index > 2 )
		{
			return (index < "am/pm".length()) && ("am/pm".charAt(index) == low(argChar));
		}
		else if(("am/pm".charAt(index) == low(argChar)) ||
				("a/p".charAt(index) == low(argChar)) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Lower-cases only ASCII A-Z and leaves every other character as it is.
	 */
	protected static final char low(char ch)
	{
		if( (ch >= 'A') && (ch <= 'Z') )
		{
			return (char)(ch+'a'-'A');
		}
		else
		{
			return ch;
		}
	}

	protected final static String convertElement(StringBuffer elementBuffer)
	{
		String element = elementBuffer.toString();

		int length = elementBuffer.length();
		// Empties the caller's buffer as a side effect, which convertMSDateFormat depends on to
		// start the next element.
		elementBuffer.setLength(0);

		if( DATE_ELEMENT_MAP.containsKey(element) )
		{
			return (String)DATE_ELEMENT_MAP.get(element);
		}
		else if( length > 0 )
		{
			if( length == 1 )
			{
				char firstChar = element.charAt(0);

				// A - Z or a - z
				if( ((firstChar >= 'A') && (firstChar <= 'Z')) ||
						((firstChar >= 'a') && (firstChar <= 'z')) )
				{
					// A single unknown letter is quoted so SimpleDateFormat prints it literally
					// instead of reading it as a pattern letter.
					return "'" + element+ "'";
				}
				else // Ex: - 10:11
				{
					// A single non-letter, such as '-', ':' or a space, is already literal in
					// SimpleDateFormat.
					return element;
				}
			}
			else
			{
				// Unknown runs of two or more characters are quoted whole, for example "xx"
				// becomes "'xx'".
				return "'" + element+ "'";
			}
		}
		else // length <= 0
		{
			return "";
		}
	}
}
