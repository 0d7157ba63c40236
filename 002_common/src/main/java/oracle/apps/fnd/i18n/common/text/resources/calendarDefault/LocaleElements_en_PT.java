/*
 * Gives en_PT only two entries: a short mask that already carries a four-digit year (dd-MM-yyyy)
 * and a Time_AM_PM value.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_PT extends ListResourceBundle
{
   public LocaleElements_en_PT() {}
   /**
    * Because there is no Date_Medium_Format_Mask row, that key resolves through any parent bundle
    * or fails with MissingResourceException.
    */
   public Object[][] getContents() 
   { 
      return new Object[][] {
	
	{"Date_Short_Format_Mask","dd-MM-yyyy"},
	{"Time_AM_PM","1"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_PT.java 115.1 2004/11/20 01:07:11 jdoe noship $";
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
