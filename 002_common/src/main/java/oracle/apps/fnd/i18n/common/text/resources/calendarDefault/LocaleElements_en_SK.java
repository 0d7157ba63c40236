/*
 * Provides the en_SK entries, whose short and medium masks are the same d.M.yyyy pattern, plus a
 * Time_AM_PM value and no Time_Digit.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_SK extends ListResourceBundle
{
   public LocaleElements_en_SK() {}
   /**
    * ListResourceBundle turns these rows into its key lookup on first use, and callers then read
    * them with getString.
    */
   public Object[][] getContents() 
   { 
      return new Object[][] {
	
	{"Date_Short_Format_Mask","d.M.yyyy"},
	{"Date_Medium_Format_Mask","d.M.yyyy"},
	{"Time_AM_PM","1"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_SK.java 115.1 2004/11/20 01:07:47 jdoe noship $";
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
