/*
 * Holds layout settings for a repeating block of form fields. These are a table whose values name
 * fields (the body bounds are looked up in it under BODY_START and BODY_END), vertical offsets for
 * fields that move with the block, data for repeated fields, and page-break field names.
 * setProperRepeatableFieldData splits incoming field data into the repeated part.
 * checkAndAddMoveableField reads the body bounds once from field coordinates and uses them to
 * decide which fields move.
 */
package oracle.apps.xdo.template.pdf;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.pdf.util.VersionUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;

public class RepeatObject 
{
  public static final String RCS_ID = "$Header: RepeatObject.java 115.8 2005/05/14 00:28:52 devtwo noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf");


  private XDOTable mRepeatGroupField;
  private XDOTable mMoveableFieldInfo;
  private XDOTable mRepeatFieldData;
  
  /**
   * Page-break field names, created on the first add and null until then.
   */
  private Vector mPageBreakFields;

  // Body area bounds, initialized on first use.
  private float bodyStartHeight=-1;
  private float bodyEndHeight=-1;

  public RepeatObject()
  {
    mRepeatGroupField = new XDOTable();
    mRepeatFieldData = new XDOTable();
  }

  public void addPageBreakFieldName(String fieldName)
  {
    if(null == mPageBreakFields) {
      mPageBreakFields = new Vector(2);
    }
    mPageBreakFields.addElement(fieldName);
  }
  
  public void addRepeatableFieldInfo(Object fieldName, Object totalheight)
  {
    mRepeatGroupField.put(fieldName, totalheight);
  }

  public XDOTable getRepeatableFieldInfo()
  {
    return mRepeatGroupField;
  }

  public void setRepeatableFieldInfo(XDOTable mRepeatableData)
  {
    this.mRepeatGroupField = mRepeatableData;
  }

  public void addMoveableFieldInfo(String fieldName, Float offsetSize)
  {
    if(null == mMoveableFieldInfo) {
      mMoveableFieldInfo = new XDOTable();
    }
    mMoveableFieldInfo.put(fieldName, offsetSize);
  }

  public XDOTable getMoveableFieldInfo()
  {
    return mMoveableFieldInfo;
  }

  public Vector getPageBreakFields()
  {
    return mPageBreakFields;
  }

  public void setMoveableFieldInfo(XDOTable mMoveableMap)
  {
    this.mMoveableFieldInfo = mMoveableMap;
  }

  public XDOTable getRepeatableFieldData()
  {
    return mRepeatFieldData;
  }

  public void setRepeatableFieldData(XDOTable mRepeatableFieldData)
  {
    this.mRepeatFieldData = mRepeatableFieldData;
  }

  /**
   * Moves every pair from data whose key is one of the repeat table's values into
   * mRepeatFieldData, and removes it from the key and value vectors taken from data. Returns null
   * for null or empty input, otherwise data.
   */
  public XDOTable setProperRepeatableFieldData(XDOTable data)
  {
    if((null == data) || (data.size() == 0)) return null;

    Vector repeatNames = mRepeatGroupField.getValues();

    Vector keys = data.getKeys();
    Vector values = data.getValues();
    
    int len = keys.size();
    // i advances only when nothing is removed, since a removal shifts the next pair into slot i.
    for(int i=0;i<len;) {
      if (repeatNames.indexOf((String)keys.elementAt(i)) != -1) {
        mRepeatFieldData.put(keys.elementAt(i), values.elementAt(i));
        keys.removeElementAt(i);
        values.removeElementAt(i);
        len--;
      } else {
        i++;
      }
    }

    return data;    
  }

  /**
   * A field moves when its coordinate [3] is below bodyStartHeight and its [1] is above
   * bodyEndHeight, and its recorded offset is y minus [3]. Example: with bounds 700 and 100, a
   * field with [1]=650 and [3]=630, and y=680, the method records 50 and returns true.
   */
  public boolean checkAndAddMoveableField(String curFName, Hashtable fieldObj, float y) throws Exception
  {
    if(bodyStartHeight<0) {
      // Init At firstTime.
      initCoords(fieldObj);
    }
    
    Hashtable eachFInfo3 = (Hashtable)fieldObj.get(curFName);
    // required
    String[] value7 = (String[])eachFInfo3.get("FieldCoordinate");
    if(bodyStartHeight > VersionUtil.parseFloat(value7[3])
      && bodyEndHeight < VersionUtil.parseFloat(value7[1])) {
      addMoveableFieldInfo(curFName, new Float(y - VersionUtil.parseFloat(value7[3])));

      return true;
    }
    
    return false;
  }

  
  /**
   * bodyStartHeight comes from element 1 of the BODY_START field's coordinates and bodyEndHeight
   * from element 3 of the BODY_END field's; if either field is missing from fieldObj, the lookup
   * fails with an exception.
   */
  private void initCoords(Hashtable fieldObj) throws Exception
  {
    Object key = mRepeatGroupField.getValue("BODY_START");
    Hashtable eachFInfo1 = (Hashtable)fieldObj.get(key);
    // required
    String[] value5 = (String[])eachFInfo1.get("FieldCoordinate");
    bodyStartHeight = VersionUtil.parseFloat(value5[1]);

    key = mRepeatGroupField.getValue("BODY_END");
    Hashtable eachFInfo2 = (Hashtable)fieldObj.get(key);
    // required
    String[] value6 = (String[])eachFInfo2.get("FieldCoordinate");
    bodyEndHeight = VersionUtil.parseFloat(value6[3]);
  }
}
