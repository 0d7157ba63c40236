/*
 * Supplies the en_MK bundle entries, whose date masks use the single-letter d and M fields rather
 * than dd and MM, along with Time_AM_PM and Time_Digit entries.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

public class LocaleElements_en_MK extends ListResourceBundle
{
   public LocaleElements_en_MK() {}
   public Object[][] getContents() 
   { 
      return new Object[][] {
	
	{"Date_Short_Format_Mask","d.M.yy"},
	{"Date_Medium_Format_Mask","d.M.yyyy"},
	{"Time_AM_PM","1"},
	{"Time_Digit","0"},

      };
   }

   public static final String RCS_ID = "$Header: LocaleElements_en_MK.java 115.1 2004/11/20 01:06:26 jdoe noship $";
   /**
    * Evaluated once when the class is initialized, so loading this bundle also passes RCS_ID and
    * the package name to VersionInfo.recordClassVersion.
    */
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault");
}
