/*
 * Contract for areas whose shown content is filled in later from running totals rather than at
 * construction. Implementers register with the area tree and expose their variable name, rectangle
 * and parent. updateValues receives the current-page totals and the previous remaining values so
 * each area can rebuild or hide its content.
 */
package oracle.apps.xdo.template.fo.area.xdofo;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;

public interface Deferrable {
  public static final String  RCS_ID = "$Header: Deferrable.java 115.0 2005/05/14 00:44:20 dev1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area.xdofo");

  String          getVariableName();
  AreaRectangle   getAreaRectangle();
  AreaObject      getParent();
  void            updateValues(Hashtable  totalHash, 
                               Hashtable  prevRemCurValues,
                               Generator  gen, 
                               Bidi       bidiConverter);
}
