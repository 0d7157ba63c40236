/*
 * Pairs a column width with its background color in package-visible fields that have no accessors.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

public class ColumnInfo implements Serializable{

  static public final String RCS_ID = "$Header: ColumnInfo.java 115.1 2003/08/01 01:55:41 devuser2 noship $";
  static public final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion (RCS_ID, "oracle.apps.xdo.template.fo.datatype");


  public ColumnInfo(int width, Color bgColor){
    mWidth = width;
    mBgColor =bgColor;
  }

  Color mBgColor;
  int mWidth;

}
