/*
 * Holds a field section's axis string and the Field currently being parsed in it. FieldHandler
 * creates and clears that Field and reads the axis when a Field ends; FieldElementHandler reads
 * the Field to append elements.
 */
package oracle.apps.xdo.template.excel.render.crosstab;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class handles <FieldSection> element from the extract data xml file
 */
public class FieldSection 
{

  public static final String RCS_ID = 
    "$Header: FieldSection.java 115.0 2006/08/18 22:19:04 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel.render.crosstab");

  /**
   * Named axis values; setAxis does not check against them and stores any string.
   */
  public static final String HEADING_AXIS_PAGE = "page";
  public static final String HEADING_AXIS_COLUMN = "column";
  public static final String HEADING_AXIS_ROW = "row";
  public static final String HEADING_AXIS_HIDDEN = "hidden";

  private String mAxis;
  /**
   * Holds one field at a time; FieldHandler sets it to null after each Field ends, so it is
   * non-null only while a Field element is open.
   */
  private Field mField;

  
  public void setAxis(String sAxis)
  {
    mAxis = sAxis;
  }

  public String getAxis()
  {
    return mAxis;
  }


  public void setField(Field field)
  {
    mField = field;
  }

  public Field getField()
  {
    return mField;
  }
  
}
