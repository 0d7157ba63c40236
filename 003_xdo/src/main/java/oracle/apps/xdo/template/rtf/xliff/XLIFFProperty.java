/*
 * Adds to the shared XLIFF property constants a test for whether text contains translation
 * placeholders.
 */
package oracle.apps.xdo.template.rtf.xliff;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.xliff.CommonXLIFFProperty;

public class XLIFFProperty extends CommonXLIFFProperty
{
  public static final String RCS_ID="$Header: XLIFFProperty.java 115.13 2006/09/06 21:48:01 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.rtf.xliff");

  /** return true if the text has 1 or more placeholder **/
  public final static boolean hasPlaceHolder(String str)
  {
    // Gives true when "[&0]" appears, or when "[&1" appears before the first "]". For example,
    // "Pay [&1] now" gives true and "Pay now" gives false.
    int idx = str.indexOf("[&" + 1);
    if (str.indexOf("[&0]") < 0
        && (idx < 0 || idx >= str.indexOf("]"))) {
      return false;
    }

    return true;
  }
}
