/*
 * Supplies the en_NZ strings: short and medium numeric masks, a long mask and a weekday-month-day
 * mask that use the EEEE and MMMM fields, a month-year mask, and Time_AM_PM and Time_Digit
 * entries.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_NZ extends ListResourceBundle
{
   public LocaleElements_en_NZ() {}
   public Object[][] getContents() 
   { 
      // Date_Dow_Month_Day_Format_Mask is the long mask, EEEE, d MMMM yyyy, without its year
      // field.
      return new Object[][] {
	
	{"Date_Short_Format_Mask","d/MM/yy"},
	{"Date_Long_Format_Mask","EEEE, d MMMM yyyy"},
	{"Date_Medium_Format_Mask","d/MM/yyyy"},
	{"Date_Dow_Month_Day_Format_Mask","EEEE, d MMMM"},
	{"Date_Month_Year_Format_Mask","MMMM yyyy"},
	{"Time_AM_PM","1"},
	{"Time_Digit","0"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_NZ.java 115.1 2004/11/20 01:06:46 jdoe noship $";
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
