/*
 * Holds one FieldElement. Its index comes from the element's attribute. Position, value, level,
 * span, slice index, expanded flag and annotation come from the text of child elements, set by
 * FieldElementHandler.characters.
 */
package oracle.apps.xdo.template.excel.render.crosstab;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class stores <FieldElement> element from the XML file
 */
public class FieldElement 
{

  public static final String RCS_ID = 
    "$Header: FieldElement.java 115.0 2006/08/18 22:14:38 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel.render.crosstab");

  private int mIndex;
  private int mPosition;
  private String mValue;
  /**
   * Level, slice index and expanded flag start at -1, so an absent child reads as -1; index,
   * position and span default to 0.
   */
  private int mLevel = -1;
  private int mSpan;
  private int mSliceIndex = -1;
  /**
   * Kept as an int because the handler parses the text with Integer.parseInt; text such as "true"
   * would throw instead of being stored.
   */
  private int mIsExpanded = -1;
  private String mAnnotation;


  public void setIndex(int idx)
  {
    mIndex = idx;
  }

  public int getIndex()
  {
    return mIndex;
  }


  public void setPosition(int pos)
  {
    mPosition = pos;
  }

  public int getPosition()
  {
    return mPosition;
  }


  public void setValue(String value)
  {
    mValue = value;
  }

  public String getValue()
  {
    return mValue;
  }


  public void setLevel(int level)
  {
    mLevel = level;
  }

  public int getLevel()
  {
    return mLevel;
  }


  public void setSpan(int span)
  {
    mSpan = span;
  }

  public int getSpan()
  {
    return mSpan;
  }


  public void setSliceIndex(int sIndex)
  {
    mSliceIndex = sIndex;
  }

  public int getSliceIndex()
  {
    return mSliceIndex;
  }


  public void setIsExpanded(int bExpanded)
  {
    mIsExpanded = bExpanded;
  }

  public int getIsExpanded()
  {
    return mIsExpanded;
  }


  public void setAnnotation(String annotation)
  {
    mAnnotation = annotation;
  }

  public String getAnnotation()
  {
    return mAnnotation;
  }

}
