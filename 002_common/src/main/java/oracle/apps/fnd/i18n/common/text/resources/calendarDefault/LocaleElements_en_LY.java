/*
 * Supplies the en_LY strings: a short and a medium date mask that differ only in year width (yy
 * versus yyyy), plus a Time_Digit entry, all looked up by key through ListResourceBundle.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_LY extends ListResourceBundle
{
   /**
    * Must stay public and argument-free, because ResourceBundle.getBundle creates the bundle by
    * class name.
    */
   public LocaleElements_en_LY() {}
   public Object[][] getContents() 
   { 
      return new Object[][] {
	
	{"Date_Short_Format_Mask","dd/MM/yy"},
	{"Date_Medium_Format_Mask","dd/MM/yyyy"},
	{"Time_Digit","0"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_LY.java 115.1 2004/11/20 01:06:18 jdoe noship $";
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
