/*
 * Represents one group of a grouped XML data tree, holding its child groups, column elements and
 * summary elements; _childComponent keeps all three together in the order they were added. The
 * group and row-list tags are built from the name in the case set by Definition.XML_TAG_CASE.
 * groupBreak tells whether the column values changed, updateSummaryColumns folds the columns' held
 * values into their summaries, and updateOldValue moves new values into place. The node-list
 * methods write column and summary elements into a StringList, and writing the summaries also
 * passes them up and resets them.
 */
package oracle.apps.xdo.dataengine;

import java.util.ArrayList;
import java.util.Iterator;

import java.sql.CallableStatement;

import oracle.apps.fnd.common.VersionInfo;

public class DataGroup
{
  public static final String RCS_ID =
    "$Header: DataGroup.java 115.5 2006/05/25 21:36:04 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.dataengine");

  String      _name;
  DataSource  _ds;
  /**
   * Holds child groups only; addGroup also puts each one into _childComponent alongside the
   * elements.
   */
  protected ArrayList         _groups;
  ArrayList         _columnElements;
  ArrayList         _summaryElements;
  ArrayList         _filterParameters;
  DataGroup   _parent;

  protected String startTag;
  protected String endTag;

  protected int summaryCount;
  protected int summaryElementCount;
  protected int childGroupCount;

  protected boolean isGroupFilter = false;
  /**
   * When false, columns with a null value are left out instead of being written as self-closing
   * tags.
   */
  protected boolean includeNullElement = true;
  /** The group reads the child query of a link, which is outer-joined to its parent query. */
  protected boolean linkChild = false;

  String startRowSetTag;
  String endRowSetTag;

  String _groupFilter;

  // node list for each row set
  protected StringList rowSetList;
  protected CallableStatement statement;
  ArrayList _childComponent;

  Format format = new Format();
  // case sensitivity for XML tags
  protected String tagCase = Definition.XML_TAG_CASE;

  /**
   * Leaves every list, tag and rowSetList null, so adding children, checking for a break or
   * writing needs the named constructor.
   */
  public DataGroup()
  {
  }

  public DataGroup(String groupName)
  {
    _name         = groupName;
    _groups       = new ArrayList();
    _columnElements  = new ArrayList();
    _summaryElements = new ArrayList();

    _childComponent = new ArrayList();
    rowSetList = StringList.createStringList(XMLPGEN.DEFAULT_STRING_LIST);

    startTag      = new StringBuffer("<").append(_name).append(">").
                       toString();
    endTag        = new StringBuffer("</").append(_name).append(">").
                       toString();
    // Row-list tags use the trimmed name with a LIST_ prefix: " orders " gives "<LIST_ORDERS>"
    // under the default upper case, while startTag keeps the untrimmed name.
    startRowSetTag = new StringBuffer("<LIST_").append(_name.trim()).
                       append(">").toString();
    endRowSetTag   = new StringBuffer("</LIST_").append(_name.trim()).
                       append(">").toString();

    // case sensitivity for XML tags
    if (tagCase.equalsIgnoreCase("lower"))
    {
      startTag = startTag.toLowerCase();
      endTag   = endTag.toLowerCase();
      startRowSetTag = startRowSetTag.toLowerCase();
      endRowSetTag   = endRowSetTag.toLowerCase();
    } else if (tagCase.equalsIgnoreCase("as_are")) {
    } else {
      startTag = startTag.toUpperCase();
      endTag   = endTag.toUpperCase();
      startRowSetTag = startRowSetTag.toUpperCase();
      endRowSetTag   = endRowSetTag.toUpperCase();
    }
  }


  public void addGroup(DataGroup  group)
  {
    _groups.add(group);
    _childComponent.add(group);
  }

  public Iterator getGroupList()
  {
    return _groups.iterator();
  }

  public Iterator getChildComponent()
  {
    return _childComponent.iterator();
  }

  public void addColumnElement(DataElement  dataElement)
  {
    _columnElements.add(dataElement);
    _childComponent.add(dataElement);
  }

  public Iterator getColumnElementList()
  {
    return _columnElements.iterator();
  }

  public void addSummaryElement(DataElement  dataElement)
  {
    _summaryElements.add(dataElement);
    _childComponent.add(dataElement);
  }

  public Iterator getSummaryElementList()
  {
    return _summaryElements.iterator();
  }
  
  public void setDataSource(DataSource  ds)
  {
    _ds = ds;
  }

  public DataSource getDataSource()
  {
    return _ds;
  }

  public void setParent(DataGroup group)
  {
    _parent = group;
  }

  public DataGroup getParent()
  {
    return _parent;
  }

  public String getName()
  {
    return _name;
  }

  /**
   * A group without child groups breaks on every row. Otherwise a break needs one column whose
   * held value is non-null and differs from the new value, such as old "10" with new "11" or old
   * "10" with new null. Columns with a null held value are skipped, so a group whose held values
   * are all null never breaks.
   */
  public boolean groupBreak()
  {
    // for the final group
    if (_groups.size() == 0) return true;
    
    boolean isBreak = false;

    Iterator itColumnElements = _columnElements.iterator();

    while (itColumnElements.hasNext())
    {
      DataElement  columnElement = (DataElement )itColumnElements.next();

      // allows to print group with null column values
      if (columnElement.getOldValue() == null) continue;
      

      if (!columnElement.getOldValue().equals(columnElement.getNewValue()))
      {
        isBreak = true;
        break;        // no need to check others
      } 
      // for group which appears firstly in the data 
      else if (columnElement.getOldValue() == null) 
      {
        isBreak = true;
        break;
      }
    }

    return isBreak;
  }

  /**
   * True when the group has columns and all of the values being written are null.
   */
  public boolean isNullRow()
  {
    Iterator itColumnElements = _columnElements.iterator();
    while (itColumnElements.hasNext())
      if (((DataElement)itColumnElements.next()).getOldValue() != null)
        return false;
    return !_columnElements.isEmpty();
  }

  public void updateOldValue()
  {
    Iterator itColumnElements = _columnElements.iterator();
    while (itColumnElements.hasNext())
    {
      DataElement  columnElement = (DataElement )itColumnElements.next();
      columnElement.updateOldValue();

    }
  }

  /**
   * Only columns that feed a summary (summaryCount above 0) are folded in. Each folds its held
   * _oldValue, so the values counted are the ones updateOldValue last moved there.
   */
  public void updateSummaryColumns()
  {
    Iterator itColumnElements = _columnElements.iterator();
    while (itColumnElements.hasNext())
    {
      DataElement  columnElement = (DataElement )itColumnElements.next();

      if (columnElement.summaryCount > 0)
        columnElement.updateGroupColumn();
    }

  }

  /**
   * Throws IndexOutOfBoundsException when the group has no child groups.
   */
  public DataGroup getFirstGroup()
  {
    return (DataGroup)_groups.get(0);
  }


  /**
   * Escapes the five XML special characters, and null gives "". "&" is replaced first so later
   * entities are not escaped again: "a<b" gives "a&lt;b", not "a&amp;lt;b". Stepping lastIndex by
   * one is valid because every key is a single character.
   */
  public static String escapeText3(String src)
  {
     if (src == null) return "";
     String mapping[][] =
       {{"&", "&amp;"},
       {"'", "&apos;"},
       {">", "&gt;"},
       {"<","&lt;"},
       {"\"", "&quot;"}};

    int mapLen = mapping.length;
    String str = src;
    for (int i=0; i<mapLen; i++)
    {
      String from = mapping[i][0];
      String to   = mapping[i][1];
      int index = str.indexOf(from);

      if (index < 0) // from can not be found in str
      {
        continue;
      }
      else
      {
        int lastIndex = 0;
        // Each pass rebuilds str, using its current length as the starting capacity.
        StringBuffer sbBuffer = new StringBuffer(str.length());
        while (index >= 0)
        {
          sbBuffer.append(str.substring(lastIndex, index));
          sbBuffer.append(to);
          lastIndex = index + 1;
          index = str.indexOf(from, lastIndex);
        }
        // When the last match is the final character, lastIndex equals the length and there is no
        // tail to copy.
        if (lastIndex < str.length())
         sbBuffer.append(str.substring(lastIndex, str.length()));
        str = sbBuffer.toString();
      }
    }

    return str;
  }

  public String getGroupFilter()
  {
    return _groupFilter;
  }

  /**
   * Each call replaces the parameter list with an empty one, so filter parameters must be added
   * after the filter is set. Before the first call, addGroupFilterParameter and
   * getFilterParameterList fail on the null list.
   */
  public void setGroupFilter(String groupFilter)
  {
    this._groupFilter = groupFilter;
    isGroupFilter = true;

    _filterParameters = new ArrayList();
  }

  public void addGroupFilterParameter(BindAttribute bindAtt)
  {
    _filterParameters.add(bindAtt);
  }

  public Iterator getFilterParameterList()
  {
    return _filterParameters.iterator();
  }

  /**
   * Writes one element per column in column order, with the held value escaped by
   * DEUtil.escapeText; a null value gives a self-closing tag such as "<AMOUNT/>". An exception is
   * printed and ends the loop, so later columns are left out.
   */
  public void addColumnElementNodeList(StringList eList)
  {
      Iterator itColumnElements = _columnElements.iterator();
      try {
        while (itColumnElements.hasNext())
        {
          DataElement  columnElement = (DataElement )itColumnElements.next();
          if (columnElement.getOldValue() != null)
          {
            eList.add(columnElement.getStartNameTag(),
                      DEUtil.escapeText(columnElement.getOldValue()),
                      columnElement.getEndNameTag());
          } else {
            // NULL value should be represented with shortened end tag
            if (includeNullElement)
             eList.add(columnElement.getEndAndCloseNameTag());
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  /**
   * Writes the final value of each SUMMARY element, then passes it up through
   * updateSummaryGroupColumn and resets it for the next group instance. The pass-up must come
   * first because it reads numericValue, rowCount and _oldValue. A FORMAT element with CURRENCY is
   * written through Format.formatCurrency and is not reset; other elements are skipped. An
   * exception is printed and ends the loop.
   */
  public void addSummaryElementNodeList(StringList eList)
  {
    Iterator itSummaryElements = _summaryElements.iterator();
    DataElement summaryElement = null;
    try {
    while (itSummaryElements.hasNext())
    {
        summaryElement = (DataElement )itSummaryElements.next();
        if (summaryElement.getType().equals("SUMMARY"))
        {
           // AVG divides at write time: numericValue 30 and rowCount 4 give
           // formatCanonicalNumber(7.5).
           if (summaryElement.getAggFunType().equals("AVG"))
           {
               eList.add(summaryElement.getStartNameTag(),
                          String.valueOf(Format.formatCanonicalNumber(
	          summaryElement.numericValue/
                  summaryElement.rowCount)),
                  summaryElement.getEndNameTag());
	   } else if (summaryElement.getAggFunType().equals("COUNT")) {
             eList.add(summaryElement.getStartNameTag(),
                       String.valueOf(summaryElement.rowCount),
                       summaryElement.getEndNameTag());
           } else if (summaryElement.getAggFunType().equals("FIRST") ||
                      summaryElement.getAggFunType().equals("LAST") ||
                      (summaryElement.getAggFunType().startsWith("M") && summaryElement._oldValue != null)) {
               // MIN and MAX of a text column hold their value as text. A missing FIRST or LAST
               // value is stored back as "" so the element is written empty.
               if (summaryElement._oldValue == null)
               {
                 summaryElement._oldValue = "";
               }
               eList.add(summaryElement.getStartNameTag(),
                         DEUtil.escapeText(summaryElement._oldValue),
                         summaryElement.getEndNameTag());
	   } else {
             // Other aggregates write numericValue in canonical form. Numeric MIN and MAX land
             // here because updateGroupColumn leaves their _oldValue null.
             eList.add(summaryElement.getStartNameTag(),
                          String.valueOf(Format.formatCanonicalNumber(
                                         summaryElement.numericValue)),
                          summaryElement.getEndNameTag());
	   }
           summaryElement.updateSummaryGroupColumn();
           // initialize 
           summaryElement.numericValue = 0;
           summaryElement.rowCount = 0;
           // The held text goes too, so a group instance without rows shows no value of the one
           // before it; FIRST relies on the flag to take the next group's first row.
           summaryElement._oldValue = null;
           summaryElement.first = false;
        } 
        // currency format element
        else if (summaryElement.getType().equals("FORMAT")  &&
                 summaryElement.getAggFunType().equals("CURRENCY"))
        {
          // Uses the last amount stored and the code set through setCurrencyCode.
          eList.add(summaryElement.getStartNameTag(),
                       Format.formatCurrency(summaryElement.currencyCode,
                                             summaryElement.numericValue),
                      summaryElement.getEndNameTag());
        }
    }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
}
