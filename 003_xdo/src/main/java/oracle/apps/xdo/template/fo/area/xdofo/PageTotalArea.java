/*
 * Renders the total of a variable for the current page. Unlike the carry-forward areas, it reads
 * curValues, where the value under this area's variable name is expected to be a BigDecimal. It
 * formats the value with the format, locale and style from DeferredArea, applies bidi processing
 * when mHasBidi is set, and stores the result as the area's text before the area is resized.
 */
package oracle.apps.xdo.template.fo.area.xdofo;

import java.math.BigDecimal;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.rtf.util.XDOFormatterUtil;

public class PageTotalArea extends DeferredArea {
  public static final String  RCS_ID = "$Header: PageTotalArea.java 115.7 2005/06/03 01:27:53 dev1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area.xdofo");

  // -----------------------------------------------------------------------
  // constructor
  // -----------------------------------------------------------------------
  public PageTotalArea(AreaTree       tree, 
                       AreaInfo       areaInfo, 
                       FOProperties   foProps) {
    
    super(tree, areaInfo, foProps);
  }

  // -----------------------------------------------------------------------
  // updateValues
  // -----------------------------------------------------------------------
  public void updateValues(Hashtable curValues,
                           Hashtable prevRemCurValues,
                           Generator gen,
                           Bidi      bidiConverter) {

    String  varName = mVarName;

    // Stays "0", with no formatting, when curValues is null or has no total for this name.
    String  value = "0";

    if ( curValues != null ) {
      // Any value under this name that is not a BigDecimal raises ClassCastException.
      BigDecimal  total = (BigDecimal)curValues.get(varName);

      if ( total != null ) {
        if ( mFormat != null )
          value = XDOFormatterUtil.formatNumber
            (total, mFormat, mLocale, mFormatStyle);
        else
          value = total.toString();
        
        if ( mHasBidi )
          value = bidiConverter.process(value);
      }
    }

    // Font before text, and updateRectangle last, so the area is resized for the new value.
    getFont(gen);

    setDataWOBidi(value);
    updateRectangle();
  }
}
