/*
 * Holds one row height, which starts at ROW_HEIGHT_NOT_DEFINED and is changed through
 * setRowHeight.
 */
package oracle.apps.xdo.flowgenerator;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Row attribute.
 */

public class RowAttribute {

  public static final String RCS_ID = "$Header: RowAttribute.java 115.0 2005/05/14 01:01:34 rroe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.flowgenerator" );

  /**
   * This field is not final and has no initializer, so it starts at 0.0f. It is read when each
   * instance is constructed, so changing it affects only instances created afterwards.
   */
  public static float ROW_HEIGHT_NOT_DEFINED;

  private float mRowHeight;
  
  public RowAttribute() {
    mRowHeight = ROW_HEIGHT_NOT_DEFINED;
  }


  /**
   * Sets the row height.
   */
  public void setRowHeight(float rowHeight) {
    mRowHeight = rowHeight;
  }

  /**
   * Returns the row height.
   */
  public float getRowHeight() {
    return mRowHeight;
  }

  
}
