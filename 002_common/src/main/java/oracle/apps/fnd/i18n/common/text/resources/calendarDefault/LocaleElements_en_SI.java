/*
 * Supplies the en_SI entries: year-first dotted masks with single-letter month and day fields,
 * y.M.d for short and yyyy.M.d for medium, plus Time_AM_PM.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_SI extends ListResourceBundle
{
   public LocaleElements_en_SI() {}
   public Object[][] getContents() 
   { 
      // The short mask uses a lone y, where the other short masks in this package use yy or yyyy.
      return new Object[][] {
	
	{"Date_Short_Format_Mask","y.M.d"},
	{"Date_Medium_Format_Mask","yyyy.M.d"},
	{"Time_AM_PM","1"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_SI.java 115.1 2004/11/20 01:07:43 jdoe noship $";
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
