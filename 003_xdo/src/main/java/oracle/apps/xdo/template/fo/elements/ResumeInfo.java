/*
 * Holds the area object reached by partial layout along with a start index, for code that resumes
 * layout. Reading the area through getCurrentArea clears it, so each stored area is handed out
 * once and a second read returns null.
 */
package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;

public class ResumeInfo
{
  public static final String RCS_ID = "$Header: ResumeInfo.java 115.6 2005/05/14 00:37:20 asmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.template.fo.elements");

  // この下に描画途中まで作った内部状態を記録しておく
  AreaObject mCurAreaObject;
  int      mStartIndex;

  public ResumeInfo()
  {
    this.setCurrentArea(null);
  }

  public ResumeInfo(AreaObject area)
  {
    this.setCurrentArea(area);
  }

  public void setCurrentArea(AreaObject area)
  {
    mCurAreaObject = area;
  }

  // Returns the stored area and clears it
  public AreaObject getCurrentArea()
  {
    AreaObject aaa = mCurAreaObject;
    mCurAreaObject = null;
    return aaa;
  }
}
