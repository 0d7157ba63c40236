/*
 * Renders a carry-forward figure, the running amount passed on to following pages. updateValues,
 * reached through the Deferrable contract, reads the CarryForwardContainer filed under this area's
 * variable name in prevRemCurValues. It formats the carry-forward amount with the format, locale
 * and style from DeferredArea and stores the result as the area's text. Unlike the brought-forward
 * area it has no configurable initial value: with no amount it shows "0".
 */
package oracle.apps.xdo.template.fo.area.xdofo;

import java.math.BigDecimal;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.datatype.CarryForwardContainer;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.rtf.util.XDOFormatterUtil;

public class CarryForwardArea extends DeferredArea {
  public static final String  RCS_ID = "$Header: CarryForwardArea.java 115.1 2005/06/03 01:27:29 dev1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area.xdofo");

  // -----------------------------------------------------------------------
  // constructor
  // -----------------------------------------------------------------------
  public CarryForwardArea(AreaTree       tree, 
                          AreaInfo       areaInfo, 
                          FOProperties   foProps) {
    
    super(tree, areaInfo, foProps);
  }

  // -----------------------------------------------------------------------
  // updateValues
  // -----------------------------------------------------------------------
  public void updateValues(Hashtable  curValues,
                           Hashtable  prevRemCurValues,
                           Generator  gen,
                           Bidi       bidiConverter) {

    String  varName = mVarName;
    // This "0" is shown as is, with no formatting or bidi processing, when prevRemCurValues is
    // null or holds no amount for this variable.
    String  value = "0";

    if ( prevRemCurValues != null ) {
      Object  prc = prevRemCurValues.get(varName);
      // Expects a CarryForwardContainer entry under this name. A missing entry leaves the
      // default "0".
      BigDecimal  sumCarryForward =
        (prc == null) ? null : ((CarryForwardContainer)prc).getCarryForard();
      if ( sumCarryForward != null ) {
        if ( mFormat != null )
          value = XDOFormatterUtil.formatNumber
            (sumCarryForward, mFormat, mLocale, mFormatStyle);
        else
          value = sumCarryForward.toString();
        
        if ( mHasBidi )
          value = bidiConverter.process(value);
      }
    }


    // Font first, then the text, then updateRectangle, so the area is resized for the text just
    // set.
    getFont(gen);

    setDataWOBidi(value);
    updateRectangle();
  }
}
