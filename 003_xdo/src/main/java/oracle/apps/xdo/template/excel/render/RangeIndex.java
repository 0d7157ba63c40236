/*
 * Pairs a fixed range name with a counter that starts at 0 and only rises, by one per
 * increaseRangeIndex call.
 */
package oracle.apps.xdo.template.excel.render;

import oracle.apps.fnd.common.VersionInfo;

public class RangeIndex {
  public static final String RCS_ID = "$Header: RangeIndex.java 115.0 2006/08/18 22:24:08 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.render");

  private String mRangeName;
  private int mIndex;    

  public RangeIndex(String rangeName) {
    this.mRangeName        = rangeName;
  }
  
  public String getRangeName() {
    return mRangeName;
  }

  public int getRangeIndex() {
    return mIndex;
  }
  
  public void increaseRangeIndex(){
    mIndex++;
  }
}
