/*
 * Renders a brought-forward figure, the running amount a page inherits from earlier pages.
 * updateValues, reached through the Deferrable contract, looks up this area's variable in
 * prevRemCurValues. It formats the brought-forward number held in the CarryForwardContainer with
 * the format, locale and style set up by DeferredArea, stores the result as the area's text and
 * then resizes the area. When no earlier amount exists, the text comes from the configured initial
 * value instead.
 */
package oracle.apps.xdo.template.fo.area.xdofo;

import java.math.BigDecimal;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.CarryForwardContainer;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.rtf.util.XDOFormatterUtil;

public class BroughtForwardArea extends DeferredArea {
  public static final String  RCS_ID = "$Header: BroughtForwardArea.java 115.1 2005/06/03 01:26:40 dev1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area.xdofo");

  /**
   * Raw initial-value property, defaulting to "0". It may hold a number or literal text;
   * getInitialValue decides which.
   */
  protected String      mInitialValue;
  // -----------------------------------------------------------------------
  // constructor
  // -----------------------------------------------------------------------
  public BroughtForwardArea(AreaTree       tree, 
                            AreaInfo       areaInfo, 
                            FOProperties   foProps) {
    
    super(tree, areaInfo, foProps);
    mInitialValue = foProps.getProperty
                      (AttrKey.FO_XDOFO_INITIAL_VALUE, "0");
  }

  // -----------------------------------------------------------------------
  // updateValues
  // -----------------------------------------------------------------------
  public void updateValues(Hashtable  curValues,
                           Hashtable  prevRemCurValues,
                           Generator  gen,
                           Bidi       bidiConverter) {

    String  varName = mVarName;
    // If prevRemCurValues is null the area shows the initial value.
    String  value = getInitialValue();

    if ( prevRemCurValues != null ) {
      Object  prc = prevRemCurValues.get(varName);
      // Expects a CarryForwardContainer entry under this name. A missing entry shows the initial
      // value.
      BigDecimal  sumPreviousBF =
        (prc == null) ? null : ((CarryForwardContainer)prc).getBroughtForward();
      if ( sumPreviousBF != null ) {
        if ( mFormat != null )
          value = XDOFormatterUtil.formatNumber
            (sumPreviousBF, mFormat, mLocale, mFormatStyle);
        else
          value = sumPreviousBF.toString();
        
        // Bidi processing applies only to the formatted amount. The initial-value text is stored
        // without it.
        if ( mHasBidi )
          value = bidiConverter.process(value);
      } else {
        // No brought-forward value exists:
        // use the initial value as the value of this area.
        value = getInitialValue();
      }
    }

    // The font is fetched from the generator before the text is stored, and updateRectangle runs
    // last so the area's size is recomputed for the new text.
    getFont(gen);

    setDataWOBidi(value);
    updateRectangle();
  }

  /**
   * Builds the initial-value text. A numeric value such as "1500" is parsed to a BigDecimal and
   * formatted like any amount. Any exception, whether from parsing or formatting, falls back to
   * the raw text with one leading backslash removed. So "\100" shows as the literal "100" with no
   * formatting, and "Opening" shows unchanged.
   */
  private String  getInitialValue() {
    String  initialValue = "0";

    try {
      // Try to format it as a number.
      BigDecimal  initialNumber = new BigDecimal(mInitialValue);
      initialValue = XDOFormatterUtil.formatNumber
        (initialNumber, mFormat, mLocale, mFormatStyle);
    } catch (Exception e) {
      // Failed to parse as a number.
      // This value might be a string.
      if ( mInitialValue.startsWith("\\") ) {
        // Escape \
        String  valueWithoutLeadingSlash =
          mInitialValue.substring(1);
        initialValue = valueWithoutLeadingSlash;
      } else {
        initialValue = mInitialValue;
      }
    }

    return initialValue;
  }
}
