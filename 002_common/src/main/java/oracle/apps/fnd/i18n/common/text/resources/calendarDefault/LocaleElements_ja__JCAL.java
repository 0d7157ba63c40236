/*
 * Supplies the same four date masks as the country-specific calendar-variant bundle, for a
 * Japanese locale with no country, as a ListResourceBundle.
 */
package oracle.apps.fnd.i18n.common.text.resources.calendarDefault;

import java.util.Hashtable;
import java.util.ListResourceBundle;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The double underscore in the class name stands for an empty country, so getBundle picks this
 * class for language ja, no country and variant JCAL.
 */
public class LocaleElements_ja__JCAL extends ListResourceBundle {
  public static final String RCS_ID = "$Header: LocaleElements_ja__JCAL.java 115.2 2004/11/29 23:43:47 devuser noship $"; 
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.text.resources.calendarDefault"); 

	private static Hashtable m_TimezoneRes = null;

	public Object[][] getContents() {
		return new Object[][] {
			{ "Date_Short_Format_Mask", "oo/MM/dd" },
			{ "Date_Long_Format_Mask", 
			    "ggoooo'\u5e74'M'\u6708'd'\u65e5' EEEE" },
			{ "Date_Medium_Format_Mask", 
			    "ggoooo'\u5e74'M'\u6708'd'\u65e5'" },
			{ "Date_Month_Year_Format_Mask", 
			     "ggoooo'\u5e74'M'\u6708'" }
		};
	}

}
