/*
 * Provides the en_OM entries: day-first slash masks, dd/MM/yy for short and dd/MM/yyyy for medium,
 * plus a Time_Digit entry.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_OM extends ListResourceBundle
{
   public LocaleElements_en_OM() {}
   /**
    * Consulted lazily: ListResourceBundle fetches this table on the first key lookup and keeps the
    * result, so later lookups do not call it again.
    */
   public Object[][] getContents() 
   { 
      return new Object[][] {
	
	{"Date_Short_Format_Mask","dd/MM/yy"},
	{"Date_Medium_Format_Mask","dd/MM/yyyy"},
	{"Time_Digit","0"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_OM.java 115.1 2004/11/20 01:06:51 jdoe noship $";
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
