/*
 * Provides the en_MA key/value pairs: day-first slash masks with two-letter day and month fields,
 * the short one using yy and the medium one yyyy, plus a Time_Digit value.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_MA extends ListResourceBundle
{
   public LocaleElements_en_MA() {}
   /**
    * ListResourceBundle calls this the first time it needs the table, then answers later getString
    * calls by key from what it built.
    */
   public Object[][] getContents() 
   { 
      return new Object[][] {
	
	{"Date_Short_Format_Mask","dd/MM/yy"},
	{"Date_Medium_Format_Mask","dd/MM/yyyy"},
	{"Time_Digit","0"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_MA.java 115.1 2004/11/20 01:06:22 jdoe noship $";
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
