/*
 * Stores one Field element: index and initial value from its attributes, name and label from child
 * text, and the vector of FieldElement objects. FieldHandler fills it and passes it to the book
 * writer when the element ends; FieldElementHandler appends the elements.
 */
package oracle.apps.xdo.template.excel.render.crosstab;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class stores <Field> element from the XML file
 */
public class Field 
{

  public static final String RCS_ID = 
    "$Header: Field.java 115.0 2006/08/18 22:17:39 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel.render.crosstab");

  private int mIndex;
  /**
   * Stays -1 when the Field element has no InitValue attribute.
   */
  private int mInitValue = -1;
  private String mFieldName;
  private String mFieldLabel;
  /**
   * Null until the first FieldElement of this field is parsed; FieldElementHandler then creates
   * the vector, stores it here and appends each later element in document order.
   */
  private Vector mFieldElements;


  public void setIndex(int idx)
  {
    mIndex = idx;
  }

  public int getIndex()
  {
    return mIndex;
  }


  public void setInitValue(int value)
  {
    mInitValue = value;
  }

  public int getInitValue()
  {
    return mInitValue;
  }


  public void setFieldName(String name)
  {
    mFieldName = name;
  }

  public String getFieldName()
  {
    return mFieldName;
  }


  public void setFieldLabel(String label)
  {
    mFieldLabel = label;
  }

  public String getFieldLabel()
  {
    return mFieldLabel;
  }


  public void setFieldElements(Vector fields)
  {
    mFieldElements = fields;
  }

  public Vector getFieldElements()
  {
    return mFieldElements;
  }
}
