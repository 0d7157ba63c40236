/*
 * Models one output element of a grouped data tree: either a fetched column or a summary that
 * aggregates other columns. Its start, end and self-closing tags are built once from the name, in
 * the case chosen by Definition.XML_TAG_CASE. For a column, _newValue takes the value just read
 * and updateOldValue moves it to _oldValue. updateGroupColumn then folds _oldValue into the
 * summaries the column feeds: through the groupColumn field when summaryCount is 1, otherwise
 * through the _groupColumns list. A summary keeps its running state in numericValue, rowCount,
 * _oldValue and first; getOldValue turns that state into text, and updateSummaryGroupColumn passes
 * the result on to summaries above it.
 */
package oracle.apps.xdo.dataengine;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.apps.fnd.common.VersionInfo;

public class DataElement
{
  public static final String RCS_ID =
    "$Header: DataElement.java 115.9 2006/09/28 23:03:10 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.dataengine");

  String _name;
  String _startNameTag;
  String _endNameTag;
  String _endAndCloseNameTag;
  /**
   * A null type marks a plain column; getOldValue and DataGroup's summary writer act on "SUMMARY",
   * and the writer also acts on "FORMAT".
   */
  String _type;
  String _xmlTag;
  DataSource _ds;
  DataGroup _parentGroup;
  Boolean _summaryColumn = Boolean.FALSE;

  /**
   * _oldValue is the value that is compared, written and aggregated; for text MIN, MAX, FIRST and
   * LAST summaries it also holds the running result.
   */
  protected String _oldValue;
  protected String _newValue;
  int _recordCount;

  /**
   * Holds the aggregate function name set through setAggFunType, such as SUM, AVG, COUNT, MIN,
   * MAX, FIRST, LAST or CURRENCY.
   */
  String _subType;
  String _columnSource;
  protected int columnIndex;
  /**
   * Compared with java.sql.Types codes in numericDataType to decide whether MIN and MAX compare
   * numbers or text.
   */
  protected int dataType;

  /**
   * Summaries fed by this column when summaryCount is not 1.
   */
  ArrayList _groupColumns;
  /**
   * A value of exactly 1 makes the update methods use the groupColumn field instead of
   * _groupColumns, so that field must then be set.
   */
  protected int summaryCount;
  protected DataElement   groupColumn;

  /**
   * For a summary, rowCount counts the values folded in since the last reset, and numericValue
   * holds the running sum, minimum, maximum or currency amount.
   */
  protected int rowCount;
  protected double numericValue;
  protected String currencyCode = "USD";
  /**
   * Set once a FIRST summary has taken its value; it stays set until DataGroup resets the summary.
   */
  protected boolean first = false;
  /**
   * This initializer runs before the constructor body, so the tags follow the setting at
   * construction time, and changing tagCase later does not re-case them.
   */
  protected String tagCase = Definition.XML_TAG_CASE;
  protected String valueIfNull;
  protected String elementType = "";
  
  ArrayList _bindVariables;
    
  public DataElement(String elementName)
  {
    _name = elementName;
    // For the name "amount" this builds "<amount>", "</amount>" and "<amount/>"; the default
    // branch below turns them into "<AMOUNT>", "</AMOUNT>" and "<AMOUNT/>".
    _startNameTag = new StringBuffer("<").append(_name).append(">").
                      toString();
    _endNameTag   = new StringBuffer("</").append(_name).append(">").
                      toString();
    _endAndCloseNameTag = new StringBuffer("<").append(_name).append("/>").
                      toString();

    _groupColumns = new ArrayList();
      
    // case sensitivity for XML tags
    if (tagCase.equalsIgnoreCase("lower"))
    {
      _startNameTag = _startNameTag.toLowerCase();
      _endNameTag   = _endNameTag.toLowerCase();
      _endAndCloseNameTag   = _endAndCloseNameTag.toLowerCase();
    } else if (tagCase.equalsIgnoreCase("as_are")) {
    } else {
      // Any setting other than "lower" or "as_are" upper-cases the whole tag, name included.
      _startNameTag = _startNameTag.toUpperCase();
      _endNameTag   = _endNameTag.toUpperCase();
      _endAndCloseNameTag   = _endAndCloseNameTag.toUpperCase();
    }
  }

  public void setType(String type)
  {
    _type = type;
  }

  public String getType()
  {
    return _type;
  }

  public void setXMLTag(String xmlTag)
  {
    _xmlTag = xmlTag;
  }

  public String getXMLTag()
  {
    return _xmlTag;
  }

  public void setOldValue(String oldValue)
  {
    _oldValue = oldValue;
  }

  /**
   * A plain column (null type) returns its raw value. A SUMMARY returns the aggregate's final text
   * and needs its aggregate type set. Any other type returns the raw value.
   */
  public String getOldValue()
  {
    // for COLUMN type
    if (getType() == null) {
      return _oldValue;
    } else if (getType().equals("SUMMARY"))
    {
      // these are final values for this group
      if (getAggFunType().equals("AVG"))
      {
        // numericValue 30 over rowCount 4 gives "7.5"; with rowCount 0 the double division gives
        // "NaN" or "Infinity" instead of throwing.
        return String.valueOf(numericValue/
                                      rowCount);
      } else if (getAggFunType().equals("COUNT")) {
        return String.valueOf(rowCount);
      } else if (getAggFunType().equals("FIRST") ||
                 getAggFunType().equals("LAST")) {
        return _oldValue;
      } else {
        // The remaining aggregates return the running number as a double string, for example
        // "42.0" for 42.
        return String.valueOf(numericValue);
      }
    }

    return _oldValue;
  }

  public void setNewValue(String newValue)
  {
    _newValue = newValue;
  }

  public String getNewValue()
  {
    return _newValue;
  }

  public void setDataSource(DataSource ds)
  {
    _ds = ds;
  }

  public DataSource getDataSource()
  {
    return _ds;
  }

  public void setDataGroup(DataGroup  group)
  {
    _parentGroup  = group;
  }

  public DataGroup getDataGroup()
  {
    return _parentGroup;
  }

  public void setAggFunType(String aggFunType)
  {
    _subType = aggFunType;
  }

  public String getAggFunType()
  {
    return _subType;
  }

  public int getRecordCount()
  {
    return _recordCount;
  }

  public void setRecordCount(int recordCount)
  {
    _recordCount = recordCount;
  }

  public void setColumnSource(String columnSource)
  {
    _columnSource = columnSource;
  }

  public String getColumnSource()
  {
    return _columnSource;
  }

  public String getName()
  {
    return _name;
  }

  public String getStartNameTag()
  {
    return _startNameTag;  
  }

  public String getEndNameTag()
  {
    return _endNameTag;
  }

  public String getEndAndCloseNameTag()
  {
    return _endAndCloseNameTag;
  }
  
  /**
   * Moves the value just read into the slot that groupBreak compares against and that the writers
   * and updateGroupColumn read.
   */
  public void updateOldValue()
  {
    _oldValue = _newValue;
  }

  public void addGroupElement(DataElement  groupElement)
  {
    _groupColumns.add(groupElement);
  }

  public Iterator getGroupElementList()
  {
     return _groupColumns.iterator();
  }

  /**
   * Folds this column's previous-row value into every summary it feeds. rowCount is incremented
   * before the aggregate step so that the rowCount == 1 test of MIN and MAX can recognise the first
   * row.
   */
  public void updateGroupColumn()
  {
      // Stays 0 unless a numeric aggregate below parses a non-empty value.
      double dNewValue = 0;
      // A count of 1 uses the cached groupColumn field. Every other count, 0 included, walks
      // _groupColumns, which is empty when nothing was added.
      if (summaryCount == 1)
      {
         groupColumn.rowCount++;
          String aggFunType = groupColumn.getAggFunType();
	  // Only numeric aggregates parse the text; MIN and MAX of a non-numeric column compare it as
	  // text. A null or empty value contributes 0, and non-numeric text under SUM or AVG throws
	  // NumberFormatException. Only the assignment below depends on this test; the aggregate
	  // chain after it runs for every type.
	  if (!aggFunType.startsWith("COU") && !aggFunType.startsWith("FIRST")
	      && !aggFunType.startsWith("LAST") && (numericDataType() || !aggFunType.startsWith("M"))
	      && _oldValue != null && !_oldValue.equals(""))
            dNewValue = Double.valueOf(_oldValue);
            // SUM and AVG both accumulate the total; AVG is divided by rowCount only when it is
            // read in getOldValue or written by DataGroup.
            if (aggFunType.equals("SUM") || aggFunType.equals("AVG"))
            {
               groupColumn.numericValue = groupColumn.numericValue 
                                                       + dNewValue;
            } else if (aggFunType.equals("MIN")) {
               if (numericDataType())
               {
                 // numericValue starts at 0, so without the rowCount == 1 test a run of
                 // all-positive values would leave MIN at 0 (and all-negative ones MAX).
                 if (groupColumn.numericValue > dNewValue ||
                     groupColumn.rowCount == 1) {
                   groupColumn.numericValue = dNewValue;
                 }
               } else {
                 // For text, the first value is taken as is. After that, a null row value is
                 // skipped and the smaller String.compareTo result wins, so "apple" replaces
                 // "banana".
                 if (groupColumn._oldValue == null) {
                   groupColumn._oldValue = _oldValue;
                 } else if ( _oldValue != null &&
                     groupColumn._oldValue.compareTo(_oldValue) > 0) {
                    groupColumn._oldValue = _oldValue;
                 }
               }


            } else if (aggFunType.equals("MAX")) {
               if (numericDataType())
               {
                 if (groupColumn.numericValue < dNewValue ||
                     groupColumn.rowCount == 1) {
                    groupColumn.numericValue = dNewValue;
                 }
               } else {
                 // Here compareTo(...) < 1 also replaces on equal text, which leaves the result
                 // unchanged; "pear" replaces "apple" as the larger.
                 if (groupColumn._oldValue == null) {
                    groupColumn._oldValue = _oldValue;
                 } else if (_oldValue != null &&
                             groupColumn._oldValue.compareTo(_oldValue) < 1) {
                    groupColumn._oldValue = _oldValue;
                 }
               }
            } else if (aggFunType.equals("CURRENCY")) {
               // CURRENCY keeps only the latest parsed amount: rows 5 then 7 leave 7.
               groupColumn.numericValue = dNewValue;
            } else if (aggFunType.equals("LAST")) {
               groupColumn._oldValue = _oldValue;
            } else if (aggFunType.equals("FIRST")) {
               if (!groupColumn.first)
               {
                 groupColumn.first = true;
                 groupColumn._oldValue = _oldValue;
               }
            }

      } else {
        // Repeats the steps above for each listed summary; the loop variable shadows the
        // groupColumn field.
        Iterator itSGroupColumns = _groupColumns.iterator();
        while (itSGroupColumns.hasNext())
        {
          DataElement  groupColumn = (DataElement )itSGroupColumns.next();

          groupColumn.rowCount++;
          String aggFunType = groupColumn.getAggFunType();
	  if (!aggFunType.startsWith("COU") && !aggFunType.startsWith("FIRST")
			  && !aggFunType.startsWith("LAST") && (numericDataType() || !aggFunType.startsWith("M"))
			  && _oldValue != null && !_oldValue.equals(""))
            dNewValue = Double.valueOf(_oldValue); 
          if (aggFunType.equals("SUM") || aggFunType.equals("AVG"))
            {
              groupColumn.numericValue = groupColumn.numericValue
                                                            + dNewValue;
            } else if (aggFunType.equals("MIN")) {
              if (numericDataType())
              {
                if (groupColumn.numericValue > dNewValue ||
                     groupColumn.rowCount == 1) {
                  groupColumn.numericValue = dNewValue;
                }
              } else {
                if (groupColumn._oldValue == null) {
                  groupColumn._oldValue = _oldValue;
                } else if (_oldValue != null &&
                            groupColumn._oldValue.compareTo(_oldValue) > 0) {
                  groupColumn._oldValue = _oldValue;
                }
              }

            } else if (aggFunType.equals("MAX")) {
              if (numericDataType())
              {
                if (groupColumn.numericValue < dNewValue ||
                     groupColumn.rowCount == 1) {
                  groupColumn.numericValue = dNewValue;
                }
              } else {
                if (groupColumn._oldValue == null) {
                  groupColumn._oldValue = _oldValue;
                } else if (_oldValue != null &&
                             groupColumn._oldValue.compareTo(_oldValue) < 1) {
                  groupColumn._oldValue = _oldValue;
                }
              }
            } else if (aggFunType.equals("CURRENCY")) {
              groupColumn.numericValue = dNewValue;
            } else if (aggFunType.equals("FIRST")) {
              if (!groupColumn.first)
              {
                 groupColumn.first = true;
                 groupColumn._oldValue = _oldValue;
              }
            } else if (aggFunType.equals("LAST")) {
              groupColumn._oldValue = _oldValue;
            } 
        }
      }

}

  /**
   * Passes this summary's own result to the summaries that aggregate it, using the same
   * summaryCount choice as updateGroupColumn. The value passed is numericValue, or rowCount for a
   * COUNT summary, so a COUNT of 3 adds 3 to a SUM above it. MIN and MAX always compare numbers
   * here. DataGroup calls this after writing the summary and before resetting it, because the
   * reset clears the values read here.
   */
  public void updateSummaryGroupColumn()
  {
      double dNewValue = numericValue;
      if (getAggFunType() != null && getAggFunType().startsWith("COU"))
       dNewValue = rowCount;

      if (summaryCount == 1)
      {
         groupColumn.rowCount++;
         String aggFunType = groupColumn.getAggFunType();
         if (aggFunType.equals("SUM") || aggFunType.equals("AVG"))
         {
             groupColumn.numericValue = groupColumn.numericValue
                                                       + dNewValue;
         } else if (aggFunType.equals("MIN")) {
             if (groupColumn.numericValue > dNewValue ||
                 groupColumn.rowCount == 1) {
                groupColumn.numericValue = dNewValue;
              }
         } else if (aggFunType.equals("MAX")) {
               if (groupColumn.numericValue < dNewValue ||
                   groupColumn.rowCount == 1) {
               groupColumn.numericValue = dNewValue;
            }
         } else if (aggFunType.equals("CURRENCY")) {
            groupColumn.numericValue = dNewValue;
         } else if (aggFunType.equals("FIRST")) {
           if (!groupColumn.first)
           {
              groupColumn.first = true;
              groupColumn._oldValue = _oldValue;
           }
         } else if (aggFunType.equals("LAST")) {
           groupColumn._oldValue = _oldValue;
         }

    } else {
      Iterator itSGroupColumns = _groupColumns.iterator();
      while (itSGroupColumns.hasNext())
      {
        DataElement  groupColumn = (DataElement )itSGroupColumns.next();
        groupColumn.rowCount++;
        String aggFunType = groupColumn.getAggFunType();
        if (aggFunType.equals("SUM") || aggFunType.equals("AVG"))
         {
            groupColumn.numericValue = groupColumn.numericValue
                                                       + dNewValue;
         } else if (aggFunType.equals("MIN")) {
            if (groupColumn.numericValue > dNewValue ||
                     groupColumn.rowCount == 1) {
                  groupColumn.numericValue = dNewValue;
            }
         } else if (aggFunType.equals("MAX")) {
            if (groupColumn.numericValue < dNewValue ||
                     groupColumn.rowCount == 1) {
               groupColumn.numericValue = dNewValue;
            }
         } else if (aggFunType.equals("CURRENCY")) {
            groupColumn.numericValue = dNewValue;
         } else if (aggFunType.equals("FIRST")) {
            if (!groupColumn.first)
            {
               groupColumn.first = true;
               groupColumn._oldValue = _oldValue;
            }
         } else if (aggFunType.equals("LAST")) {
            groupColumn._oldValue = _oldValue;
         } 
      }
    }

  }

  /**
   * A null or empty code keeps the current one, which starts as "USD".
   */
  public void setCurrencyCode(String code)
  {
    if (code != null && code.length() > 0) {
      currencyCode = code;
    }
  }

  /**
   * The list is created on first use, so getBindVariableList returns null until a bind variable is
   * added.
   */
  public void  addBindVariable(BindAttribute bindAtt)
  {
    if (_bindVariables == null) _bindVariables = new ArrayList();
    _bindVariables.add(bindAtt);
  }

  public ArrayList getBindVariableList()
  {
    return _bindVariables;
  }

  /**
   * Only these eight java.sql.Types codes count as numeric. Any other code makes MIN and MAX skip
   * parsing and compare the value as text.
   */
  private boolean numericDataType()
  {
    boolean isNumeric = false;
    if (dataType == java.sql.Types.BIGINT ||
        dataType == java.sql.Types.DECIMAL ||
        dataType == java.sql.Types.NUMERIC ||
        dataType == java.sql.Types.FLOAT ||
        dataType == java.sql.Types.REAL ||
        dataType == java.sql.Types.DOUBLE ||
        dataType == java.sql.Types.INTEGER ||
        dataType == java.sql.Types.SMALLINT)
      isNumeric = true;

    return isNumeric;
  }
  
}
