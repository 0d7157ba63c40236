/*
 * Carries the result of a layout step: a status code from the ST_ constants and the list of areas
 * that the step produced. setArea, setAreaList, change() and the constructors that take a status
 * replace both the code and the areas. appendArea and appendAreaList add to the areas already
 * held.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;

public final class Status{
  public static final String RCS_ID = "$Header: Status.java 115.13 2005/12/27 11:33 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  public static final byte ST_OK                         = 0;
  public static final byte ST_AREAEXAUSTED              = 1;
  public static final byte ST_LINEEXAUSTED              = 2;
  public static final byte ST_DIFFERENTTYPELINEBREAK    = 3;
  public static final byte ST_BREAK_PAGE_BEFORE         = 4;
  public static final byte ST_BREAK_PAGE_AFTER          = 5;
  public static final byte ST_BREAK_EVENPAGE_BEFORE     = 6;
  public static final byte ST_BREAK_EVENPAGE_AFTER      = 7;
  public static final byte ST_BREAK_ODDPAGE_BEFORE      = 8;
  public static final byte ST_BREAK_ODDPAGE_AFTER       = 9;
  public static final byte ST_BREAK_COLUMN_BEFORE       = 10;
  public static final byte ST_BREAK_COLUMN_AFTER        = 11;

  public static final byte ST_CHUNK_END                 = 12;
  public static final byte ST_RERENDER_PAGE             = 13;



  public byte   mStatus = ST_OK;
  /**
   * Created once and reused. setAreaList copies the elements of the given vector into it instead
   * of keeping that vector, so later edits to the caller's vector do not show here.
   */
  public Vector mAreaList = new Vector(5);


  public Status() {
    setStatus(ST_OK);
  }

  public Status(byte status ,Vector areaList) {
    setStatus(status);
    setAreaList(areaList);
  }

  public Status(byte status,AreaObject area) {
    setStatus(status);
    setArea(area);
  }

  public byte getStatus() {
    return(mStatus);
  }

  public void setArea(AreaObject area) {
   // Clearing happens before the null check, so a null area leaves the list empty rather than
   // keeping the earlier areas.
   mAreaList.removeAllElements();
   if (area==null) return;

   appendArea(area);
  }

  public void appendArea(AreaObject area) {
    if (area != null)
      mAreaList.addElement(area);
  }


  public void appendAreaList(Vector areaList) {
    if (areaList==null) return;
    int len = areaList.size();

    // Null entries inside the vector are added as they are, whereas appendArea drops a null area.
    for(int i=0;i<len;i++)
      mAreaList.addElement(areaList.elementAt(i));

  }

  public void setAreaList(Vector areaList) {
    mAreaList.removeAllElements();

    if (areaList==null) return;
    appendAreaList(areaList);
  }

  public void setStatus(byte status) {
    mStatus = status;
  }

  public void change(byte status, Vector areaList) {
    setStatus(status);
    setAreaList(areaList);
  }
  public void change(byte status, AreaObject area) {
    setStatus(status);
    setArea(area);
  }
}
