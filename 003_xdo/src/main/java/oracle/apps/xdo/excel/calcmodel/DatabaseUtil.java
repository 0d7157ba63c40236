/*
 * Runs the database-function search for the formula engine: search takes a database range and a
 * criteria range as flat cell arrays laid out row after row, each with a header row of field
 * names. It finds the column of the requested field, turns every criteria row below the header
 * into a CriteriaRow, and collects that column's cell from each database row that any CriteriaRow
 * accepts. A CriteriaRow groups CriteriaCell conditions by lowercased column name and accepts a
 * row only when all of them hold, so criteria rows combine by OR and conditions within one row by
 * AND.
 */
package oracle.apps.xdo.excel.calcmodel;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class supports Database functions for the Formula Engine.
 * 
 *
 */

public class DatabaseUtil
{
   public static final String RCS_ID = "$Header: DatabaseUtil.java 115.0 2005/08/26 17:18:56 mlee noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: DatabaseUtil.java 115.0 2005/08/26 17:18:56 mlee noship $", "oracle.apps.xdo.excel.calcmodel");
  
  /**
   * Fetch all data in the cell range from the database(range) and check if the field is same as
   * searching field and each condition in the criteria is matched to each row of the database,
   * and then, return the found value of the field in the database.
   * 
   * @param database cells of the database range, first row holds the field names.
   * @param searchingField name of the field to fetch.
   * @param criteria cells of the criteria range, first row holds the field names.
   * @return array of all the found cells (may be empty); ERROR_NA if a field name
   *             is missing, ERROR_VALUE if the searching field is not found.
   */
  public static final Object search(FormulaCell[] database,
      String searchingField, FormulaCell[] criteria)
  {
    // Only the third and fourth entries are used: the loops below treat [2] as the number of rows
    // and [3] as the number of cells per row, addressing row r, column c as r*cellCount+c.
    int[] databaseInfo = ValueUtil.getRowCellIndexAndCount(database);
    int[] criteriaInfo = ValueUtil.getRowCellIndexAndCount(criteria);

    int databaseRowCount = databaseInfo[2];
    int databaseCellCount = databaseInfo[3];
    int criteriaRowCount = criteriaInfo[2];
    int criteriaCellCount = criteriaInfo[3];

    // Scans the header row for the requested field; a null header cell met before the field is
    // found ends the search with ERROR_NA. Header text is trimmed before an ignore-case
    // comparison, while searchingField is used as given.
    int searchingFieldIndex = -1;
    for(int i=0; i<databaseCellCount; i++)
    {
      String v = database[i].getStringCellValue();
      if (v == null) return ErrorToken.ERROR_NA;
      v = v.trim().toLowerCase();
      if (searchingField.equalsIgnoreCase(v))
      {
        searchingFieldIndex = i;
        break;
      }
    }

    // No header matched, which is also the result when there are zero cells per row.
    if (searchingFieldIndex < 0) return ErrorToken.ERROR_VALUE;

    // prepare criteria rows
    CriteriaRow[] cRows;
    // Row 0 of the criteria range holds column names, so only rows 1 onward become CriteriaRow
    // objects; a header-only or empty criteria range yields none.
    if (criteriaCellCount > 0 && criteriaRowCount > 1)
    {
      cRows = new CriteriaRow[criteriaRowCount-1];
      int j = 0;
      for (int i=1; i<criteriaRowCount; i++)
        cRows[j++] = new CriteriaRow(criteria, i*criteriaCellCount,
                                     criteriaCellCount);
    }
    else
      cRows = new CriteriaRow[0];

    // save field names
    String[] fieldNames = new String[databaseCellCount];
    // Header names get the same trim and lowercase as CriteriaRow keys, so the two meet by plain
    // map lookup; null headers stay null and CriteriaRow.match skips them.
    for(int i=0; i<databaseCellCount; i++)
    {
      String v = database[i].getStringCellValue();
      fieldNames[i] = (v == null) ? null : v.trim().toLowerCase();
    }

    Vector founds = new Vector(databaseRowCount);

    // Row 0 is the header and is never returned. Example: with 3 cells per row and the field in
    // column 1, the data row i=2 starts at 6 and contributes database[7] when accepted.
    for(int i=1; i<databaseRowCount; i++)
    {
      int row = i * databaseCellCount;
      boolean match = false;
      // One accepting criteria row is enough; with no criteria rows every data row is returned.
      if (cRows.length > 0)
      {
        for(int j=0; j<cRows.length; j++)
        {
          if (cRows[j].match(fieldNames, database, row))
          {
            match = true;
            break;
          }
        }
      }
      else
        match = true;

      if (match)
        founds.addElement(database[row + searchingFieldIndex]);
    }

    // TODO: all the FormulaCells may be list/array so we can optimize them better
    FormulaCell[] rets = new FormulaCell[founds.size()];
    for(int i=0; i<founds.size(); i++)
      rets[i] = (FormulaCell) founds.elementAt(i);

    // Success returns a FormulaCell array, possibly empty, while the failure paths above return
    // ErrorToken instances, so callers must check the type.
    return rets;
  }

  static class CriteriaRow
  {
    protected Hashtable mCriteriaCells;

    /**
     * offset is the index of this row's first cell and count the cells per row; names come from
     * the header at criteria[0..count-1], conditions from criteria[offset..offset+count-1]. A
     * repeated header name files both conditions under one key, so both must hold.
     */
    public CriteriaRow(FormulaCell[] criteria, int offset, int count)
    {
      mCriteriaCells = new Hashtable(count);
      for (int i=0; i<count; i++)
      {
        // TODO: all the FormulaCells may be list/array so we can optimize them better
        String value = criteria[i].getStringCellValue();
        if (value == null) continue;
        value = value.trim();
        // parseCriteria returns null for a blank condition cell, so an empty cell puts no
        // restriction on the row.
        CriteriaCell cell = parseCriteria(value, criteria[offset + i]);
        if (cell!=null)
        {
          String key = value.toLowerCase();
          Vector cColl = (Vector)mCriteriaCells.get(key);
          if (cColl==null)
          {
            cColl = new Vector(count);
            mCriteriaCells.put(key, cColl);
          }
          cColl.addElement(cell);
        }
      }
    }

    protected final static CriteriaCell parseCriteria(String columnName,
        FormulaCell cell)
    {
      String critExp = cell.getStringCellValue();
      if (critExp == null) return null;
      critExp = critExp.trim();
      if (critExp.length() == 0) return null;
      if (columnName.length() == 0) return null;
      CriteriaCell cc = new CriteriaCell(columnName.toLowerCase(), critExp);
      if (cc.getType() == CriteriaCell.TYPE_UNKNOWN)
        return null;
      return cc;
    }

    /**
     * offset is where a database row starts and fieldNames is the database header in the same
     * column order. Conditions filed under a name that no database column has are never looked at,
     * and a row whose fields carry no conditions passes.
     */
    public boolean match(String[] fieldNames, FormulaCell[] cells, int offset)
    {
      for(int i=0; i<fieldNames.length; i++)
      {
        if (fieldNames[i] == null) continue;
        String fieldName = fieldNames[i];
        if (mCriteriaCells.containsKey(fieldName) == false) continue; // this field has no criteria

        Vector cColl = (Vector)mCriteriaCells.get(fieldName);
        for(int j=0; j<cColl.size(); j++)
        {
          CriteriaCell cell = (CriteriaCell) cColl.elementAt(j);
          FormulaCell fCell = cells[offset + i];
          if (cell.match(fCell) == false) return false;
        }
      }

      // if all column names has no criteria return true
      return true;
    }
  }

  /**
   * One parsed condition: an operator from a leading <>, <=, >=, =, > or < (equals when none) and
   * an operand held as a Double or a string, with string operands flagged when they contain * or
   * ?.
   */
  static class CriteriaCell
  {
    public static final int OPERATOR_EQ = 1;
    public static final int OPERATOR_GT = 2;
    public static final int OPERATOR_GE = 3;
    public static final int OPERATOR_LT = 4;
    public static final int OPERATOR_LE = 5;
    public static final int OPERATOR_NE = 6;
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_STRING = 1;
    public static final int TYPE_NUMERIC = 2;
    protected int mOperator = OPERATOR_EQ;
    
    /**
     * Constructor.
     * @param columnName
     * @param criteria
     */
    public CriteriaCell(String columnName, String criteria)
    {
      this.mExpression = criteria;
      this.mColName = columnName;
      String value = criteria;
      // Two-character operators are tested before single-character ones; otherwise <=5 would be
      // read as < with operand =5. Example: >=10 sets OPERATOR_GE and leaves 10.
      if (value.startsWith("<>"))
      {
        mOperator = OPERATOR_NE;
        value = value.substring(2, value.length());
      }
      else if (value.startsWith("<="))
      {
        mOperator = OPERATOR_LE;
        value = value.substring(2, value.length());
      }
      else if (value.startsWith(">="))
      {
        mOperator = OPERATOR_GE;
        value = value.substring(2, value.length());
      }
      else if (value.startsWith("="))
      {
        mOperator = OPERATOR_EQ;
        value = value.substring(1, value.length());
      }
      else if (value.startsWith(">"))
      {
        mOperator = OPERATOR_GT;
        value = value.substring(1, value.length());
      }
      else if (value.startsWith("<"))
      {
        mOperator = OPERATOR_LT;
        value = value.substring(1, value.length());
      }

      // TODO: Escaped double quota ("") inside string need to be treated.
      if (value.startsWith("\"") && value.endsWith("\""))
      {
        // A fully quoted operand is a string with the quotes removed, so a quoted 10 is compared
        // as text, not as a number.
        mType = TYPE_STRING;
        mValue = value.substring(1, value.length() - 1);
      }
      else if (ValueUtil.isDecimal(value))
      {
        // Unquoted operands accepted by ValueUtil.isDecimal are stored as Double and compared with
        // the cell's numeric value; anything else stays a plain string.
        mType = TYPE_NUMERIC;
        mValue = new Double(value);
      }
      else
      {
        mType = TYPE_STRING;
        mValue = value;
      }

      if (mType == TYPE_STRING)
      {
        mHasWildCard = (((String)mValue).indexOf("*") >= 0) ||
                       (((String)mValue).indexOf("?") >= 0);
      }
      else
        mHasWildCard = false;
    }

    /**
     * Java runs these field initializers before the constructor body even though they appear after
     * it, so the constructor's assignments are the ones that remain.
     */
    protected int mType = TYPE_UNKNOWN;
    protected Object mValue;
    protected String mExpression;
    protected boolean mHasWildCard;
    protected String mColName;

    public int getOperator()
    {
      return mOperator;
    }

    public int getType()
    {
      return mType;
    }

    public Object getValue()
    {
      return mValue;
    }

    public String getStringValue()
    {
      return String.valueOf(getValue());
    }

    /**
     * Numeric conditions read the cell's numeric value; string conditions read its text and use
     * pattern matching only when the operand holds * or ?.
     */
    public boolean match(FormulaCell cell)
    {
      if (mType == TYPE_NUMERIC)
      {
        return matchNumber(cell.getNumericCellValue());
      }
      else if (mType == TYPE_STRING)
      {
        if (mHasWildCard)
          return matchWildCardString(cell.getStringCellValue());
        else
          return matchString(cell.getStringCellValue());
      }
      else
        return false; // unknown type
    }

    /**
     * Uses plain double comparisons, so a NaN cell value satisfies only OPERATOR_NE.
     */
    private boolean matchNumber(double num)
    {
      double cNum = ((Double)mValue).doubleValue();
      switch (mOperator)
      {
        case OPERATOR_EQ:
        {
          return (num == cNum);
        }
        case OPERATOR_NE:
        {
          return !(num == cNum);
        }
        case OPERATOR_LT:
        {
          return (num < cNum);
        }
        case OPERATOR_LE:
        {
          return (num <= cNum);
        }
        case OPERATOR_GT:
        {
          return (num > cNum);
        }
        case OPERATOR_GE:
        {
          return (num >= cNum);
        }
      }

      return false;
    }

    public String toString()
    {
      return new StringBuffer(String.valueOf(mColName)).append(mExpression).toString();
    }

    /**
     * Both sides are lowercased, so the comparison ignores case; a cell with null text fails every
     * operator, not-equal included.
     */
    private boolean matchString(String str)
    {
      if (str == null) return false;
      String cStr = ((String)mValue).toLowerCase();
      str = str.toLowerCase();
      return matchString(mOperator, cStr, str);
    }

    /**
     * Ordering uses String.compareTo on UTF-16 code units, so as text 10 sorts before 9.
     */
    private final static boolean matchString(int op, String cStr, String str)
    {
      switch (op)
      {
        case OPERATOR_EQ:
        {
          return (str.equals(cStr));
        }
        case OPERATOR_NE:
        {
          return (!str.equals(cStr));
        }
        case OPERATOR_LT:
        {
          return (str.compareTo(cStr) < 0);
        }
        case OPERATOR_LE:
        {
          return (str.compareTo(cStr) <= 0);
        }
        case OPERATOR_GT:
        {
          return (str.compareTo(cStr) > 0);
        }
        case OPERATOR_GE:
        {
          return (str.compareTo(cStr) >= 0);
        }
      }

      return false;
    }

    private boolean matchWildCardString(String str)
    {
      if (str == null) return false;
      String cStr = (String)mValue;
      // Only equality does pattern matching; for other operators * and ? are removed and the rest
      // is compared plainly, so <>ab* tests not-equal to ab.
      if (mOperator != OPERATOR_EQ)
      {
        int l = cStr.length();
        StringBuffer buff = new StringBuffer(l);
        for(int i=0; i<l; i++)
        {
          char c = cStr.charAt(i);
          if(c == '*' || c == '?') continue;
          buff.append(c);
        }

        return matchString(mOperator, buff.toString().toLowerCase(), str.toLowerCase());
      }
      return matchWildCardString(cStr.toLowerCase(), str.toLowerCase());
    }

    /**
     * Match wildcard string and real string with wildcard string and real string.
     * @param cStr wildcard string.
     * @param str real string.
     * @return true if the string matches wildcard string; false otherwise.
     */
    private static boolean matchWildCardString(String cStr, String str)
    {
      // Walks pattern and text together: a literal must equal the current character, ? consumes
      // one character, and * tries each later occurrence of the next literal with a recursive
      // match of the rest. Example: *b? against abc finds b at index 1, then matches b? against
      // bc.
      int cCnt = 0;
      int strCnt = 0;

      int cL = cStr.length();
      int strL = str.length();

      /*
       * Initial match
       */
      outer:
      while(cCnt < cL && strCnt < strL)
      {
        char temp = cStr.charAt(cCnt);
        switch(temp)
        {
          // A trailing * matches whatever text remains.
          case '*':
          {
            if(cCnt == cL - 1) 
              return true;

            /*
             * Continuous * to *
             */
            char nextTemp;
            // Skips the run of * and ? after this star, leaving cCnt on the next literal; if the
            // run reaches the last pattern character, control goes back to the outer loop at that
            // character.
            do
            {
              if (cCnt >= cL - 1) continue outer;
              cCnt++;
              nextTemp = cStr.charAt(cCnt);
            } while (nextTemp == '*' || nextTemp == '?');

            /*
             * seek next pattern
             */
            strCnt = str.indexOf(nextTemp, strCnt);
            while (strCnt >= 0)
            {
              if (matchWildCardString(cStr.substring(cCnt), str.substring(strCnt)))
                return true;
              strCnt = str.indexOf(nextTemp, strCnt + 1);
            }
            // Reached when no occurrence of the literal led to a full match, so the result is
            // false.
            if(strCnt < 0)
            {
              if (cCnt <= cL - 1)
              {
                return false;
              }
              else
                return true;
            }
            break;
          }
          case '?':
          {
            if (strCnt > strL - 1) return false;
            
            cCnt ++;
            strCnt++;
            break;
          }
          default:
          {
            if (temp != str.charAt(strCnt)) return false;
            cCnt++;
            strCnt++;
          }
        }
      }

      // Success requires that the whole text is consumed and any leftover pattern is all *; ab*
      // against ab ends here with one * left and returns true.
      if (strCnt > strL - 1)
      {
        if (cCnt > cL - 1) return true;
        
        for (int i = cCnt; i<cL; i++)
        {
        	if (cStr.charAt(i) != '*') return false;
        }
        return true;
      }
      
      return false;
    }
  }
}
