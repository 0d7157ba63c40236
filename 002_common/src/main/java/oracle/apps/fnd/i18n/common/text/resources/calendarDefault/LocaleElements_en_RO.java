/*
 * Supplies the en_RO entries, whose short and medium masks are identical (both dd.MM.yyyy, with a
 * four-digit year), plus Time_AM_PM and Time_Digit.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_RO extends ListResourceBundle
{
   public LocaleElements_en_RO() {}
   public Object[][] getContents() 
   { 
      return new Object[][] {
	
	{"Date_Short_Format_Mask","dd.MM.yyyy"},
	{"Date_Medium_Format_Mask","dd.MM.yyyy"},
	{"Time_AM_PM","1"},
	{"Time_Digit","0"},

      };
   }

   /**
    * RCS_ID is a compile-time constant, so its value is already fixed when the initializer below
    * reads it.
    */
   public static final String RCS_ID = "$Header: LocaleElements_en_RO.java 115.1 2004/11/20 01:07:23 jdoe noship $";
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
