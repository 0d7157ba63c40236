/*
 * Provides the en_RU entries: the dot-separated masks dd.MM.yy for short and dd.MM.yyyy for
 * medium, and a Time_AM_PM entry but no Time_Digit.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_RU extends ListResourceBundle
{
   public LocaleElements_en_RU() {}
   /**
    * Because Time_Digit has no row here, a lookup of it falls through to any parent bundle or
    * raises MissingResourceException.
    */
   public Object[][] getContents() 
   { 
      return new Object[][] {
	
	{"Date_Short_Format_Mask","dd.MM.yy"},
	{"Date_Medium_Format_Mask","dd.MM.yyyy"},
	{"Time_AM_PM","1"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_RU.java 115.1 2004/11/20 01:07:27 jdoe noship $";
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
