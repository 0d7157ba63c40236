/*
 * Provides the en_PE key/value strings: the date masks dd/MM/yy and dd/MM/yyyy plus Time_Digit,
 * which callers read by key with getString or getObject.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_PE extends ListResourceBundle
{
   public LocaleElements_en_PE() {}
   public Object[][] getContents() 
   { 
      return new Object[][] {
	
	{"Date_Short_Format_Mask","dd/MM/yy"},
	{"Date_Medium_Format_Mask","dd/MM/yyyy"},
	{"Time_Digit","0"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_PE.java 115.1 2004/11/20 01:06:59 jdoe noship $";
   /**
    * Initializing this constant calls VersionInfo.recordClassVersion with the header string and
    * the package name when the class is first initialized; the constant holds the boolean that
    * call returns.
    */
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
