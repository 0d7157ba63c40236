/*
 * Thin subclass of TransUnit that supplies defaults for RTF XLIFF units. Given only a keyword and
 * a source, a unit gets an empty target and a length of -1. Each constructor ends in the
 * five-argument superclass constructor.
 */
package oracle.apps.xdo.template.rtf.xliff;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.xliff.TransUnit;

public class XLIFFTransUnit extends TransUnit
{
  public static final String RCS_ID="$Header: XLIFFTransUnit.java 115.10 2006/10/18 20:39:30 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.rtf.xliff");

  public XLIFFTransUnit(String aKeyword,
                        String aSourceValue)
  {
    this(aKeyword, aSourceValue, "", -1);
  }

  public XLIFFTransUnit(String aKeyword,
                        String aSourceValue,
                        String aTargetValue,
                        int    aValueLength)
  {
    // The target reaches the unit through setTargetValue rather than through the superclass
    // constructor, and no untranslatable-content list is attached.
    this(aKeyword, aSourceValue, "", aValueLength, null);
    setTargetValue(aTargetValue);
  }

  public XLIFFTransUnit(String aKeyword,
                        String aSourceValue,
                        String aTargetValue,
                        int    aValueLength,
                        Vector aUntransList)
  {
    super(aKeyword, aSourceValue, aTargetValue, aValueLength, aUntransList);
  }
}
