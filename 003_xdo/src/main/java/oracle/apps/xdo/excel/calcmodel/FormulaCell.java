/*
 * Evaluates spreadsheet formulas stored as binary token streams, wrapping either one worksheet
 * cell or a plain constant value. A FormulaCell built from a workbook, sheet, row and column finds
 * the Cell and its Formula, and getCellValue either reads the stored value or runs
 * getCalculatedCellValue, which walks the tokens in reverse Polish order on an operand stack.
 * Referenced cells and ranges become new FormulaCell objects that share this cell's value cache
 * and recursion stack and are evaluated in turn. The cache maps Cell objects to finished values
 * and name strings to resolved ranges. getJavaExpression walks the same basic tokens to build a
 * Java return statement as text.
 */
package oracle.apps.xdo.excel.calcmodel;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.user.Cell;
import oracle.apps.xdo.excel.user.Formula;
import oracle.apps.xdo.excel.user.Name;
import oracle.apps.xdo.excel.user.Row;
import oracle.apps.xdo.excel.user.Sheet;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.apps.xdo.excel.user.bimpl.BFormula;
import oracle.apps.xdo.excel.user.bimpl.BSheet;

/**
 * The Class implements the excel formula using cell locatio
 */
public class FormulaCell implements FormulaTokenTypes
{
   /** RCS ID */
   public static final String RCS_ID = "$Header: FormulaCell.java 115.4 2006/08/17 02:29:50 builder noship $";
   /** Registrer the version information */
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel");

   /**This indicates how many levels would allow circular calculation. */
   private static final int MAX_CIRCULAR_ITERATION = 100;

   /** Parent workbook */
   protected Workbook mWorkbook;
   /** Parent sheet */
   protected Sheet    mSheet;
   /** Parent row */
   protected Row      mRow;
   /** Cell of this formula */
   protected Cell     mCell;
   /** Formula object used in this cel */
   protected Formula  mFormula;
   /** Format used in transforming the numeric value to String */
   protected NumberFormat mFormat;

   /**
    * Zero-based position of the wrapped cell; the location constructor sets all three, while a
    * constant-valued instance keeps -1 in each.
    */
   protected int mSheetIndex     = -1;
   protected int mRowIndex       = -1;
   protected int mCellIndex      = -1;
   /**
    * Offsets of this cell from the anchor of a shared formula, set when a PTG_EXP token is
    * followed; getRefFormulaCell adds them to relative references so the anchor's tokens resolve
    * around this cell. Both start at 0.
    */
   protected int mRefRowIndex;
   protected int mRefCellIndex;
   /**
    * Shared with every FormulaCell made through getRefFormulaCell; getRefCellValue pushes the
    * current Cell before evaluating a reference and pops it afterwards, so its depth is the
    * current nesting of value references and isRecursive can see a cycle.
    */
   protected Stack mRecursiveStack;
   /**
    * Operand stack for this instance's top-level evaluation; referenced cells are separate
    * instances with their own stacks, so clearing it never disturbs an outer evaluation.
    */
   protected Stack mCalcStack    = new Stack();
   /**
    * Cleared with mCalcStack at each evaluation and handed unchanged to nested evaluations of
    * shared and memory-area formulas.
    */
   protected Stack mAttrStack    = new Stack();

   /**
    * Name string written onto the first cell of a named range by getRefRange.
    */
   protected String mRefName;
   /**
    * If this object is pointing to no cell, then there's constant value.
    */
   protected Object mConstant;

   /**A table used in caching calcuated results */
   protected Hashtable mValueCache;

   /**
    * Constructor

    * @param d Data
    */
   public FormulaCell(double d)
   {
      // Boxes the primitive so the Object constructor stores it as the constant; mCell stays null,
      // so getCellValue hands this value straight back.
      this(new Double(d));
   }

   /**
    * Constructor

    * @param s String
    */
   public FormulaCell(String s)
   {
      // The cast selects the protected Object constructor instead of calling this one again.
      this((Object)s);
   }

   /**
    * Constructor

    * @param b Boolean
    */
   public FormulaCell(boolean b)
   {
      // Boxed the same way as the double constructor; getBooleanCellValue later converts it back
      // through ValueUtil.
      this(new Boolean(b));
   }

   /**
    * Constructor

    * @param token ErrorToken
    */
   public FormulaCell(ErrorToken token)
   {
      // The cast routes the error token to the Object constructor, so getCellValue returns the
      // token itself and calculate passes it through unchanged.
      this((Object)token);
   }

   /**
    * Constructor

    * @param o Object
    */
   protected FormulaCell(Object o)
   {
      // Only mConstant is set: workbook, sheet, cell, cache and recursion stack stay null, and
      // every getter that tests mCell first falls back to this value.
      mConstant = o;
   }

   /**
    * Starts a new reference chain with an empty stack; cells reached from this one share that
    * stack rather than getting their own.
    */
   public FormulaCell(Workbook wb, int sheetNo, int row, int column, Hashtable cache)
   {
      this(wb, sheetNo, row, column, cache, new Stack());
   }
   /**
   * Constructor

   * @param wb Workbook
   * @param sheetNo int
   * @param row int
   * @param column int
   * @param cache Hashtable
   * @param recursive Stack
   */
  public FormulaCell(Workbook wb, int sheetNo, int row, int column, Hashtable cache, Stack recursive)
  {
     // The workbook must be set before setSheetIndex, which uses it to look up mSheet.
     setWorkbook(wb);
     setSheetIndex(sheetNo);
     // Any missing level leaves mCell null; the object then acts as a constant whose value is
     // null, so getNumericCellValue gives 0, getStringCellValue gives null and getBooleanCellValue
     // gives false.
     if (mSheet != null)
     {
        mRow = mSheet.getRow(row);
        if (mRow != null)
        {
           mCell = mRow.getCell(column);
           if (mCell != null)
           {
              // Only formula cells get mFormula; other types are read straight from the Cell by
              // the value getters.
              if (mCell.getType() == Cell.TYPE_FORMULA)
              {
                 setFormula(mCell.getFormula());
              }
           }
        }
     }
     // The indexes are stored even when no cell exists there, so a reference to a blank position
     // still knows its own row and column.
     setIndex(row, column);
     setRecursiveStack(recursive);

     // The cache is taken as given and shared, so values computed by any cell in the chain are
     // seen by all the others.
     setValueCache(cache);
 }

 public String getRefString()
 {
   // Delegates building this cell's address text to ValueUtil, passing the cell itself and three
   // true flags.
   return ValueUtil.getStringByRef(this, true, true, true);
 }

 /**
  * Return the original cell
  * @return a cell object with the formula contained
  */
  public Cell getCell()
 {
    return mCell;
  }
  /**
   * Returns the parent row
   * @return row
   */
  public Row getRow()
 {
    return mRow;
  }
  /**
   * Returns the parent sheer
   * @return sheet
   */
  public Sheet getSheet()
 {
    return mSheet;
  }
  /**
   * Returns the parent workbook
   * @return workbook
   */
  public Workbook getWorkbook()
 {
    return mWorkbook;
  }
  /**
   * Returns the raw formula object
   * @return formula
   */
  public Formula getFormula()
 {
    return mFormula;
  }
  /**
   * Returns the zero based row index
   * @return row index starting from 0
   */
  public int getRowIndex()
 {
    return mRowIndex;
  }
  /**
   * Returns the zero based cell index
   * @return cell index starting from 0
   */
  public int getCellIndex()
 {
    return mCellIndex;
  }
  /**
   * Returns the zero based sheet index for the sheet this object belongs to
   * @return sheet index starting from 0
   */
  public int getSheetIndex()
 {
    return mSheetIndex;
  }
  /**
   * Returns the zero based column index
   * @return cell index starting from 0
   */
  public int getColumnIndex()
 {
    // Returns the same field as getCellIndex; in this class the column and the cell index are one
    // number.
    return mCellIndex;
  }
  public String getRefName()
 {
    return mRefName;
  }
  public void setRefName(String refName)
 {
    mRefName = refName;
  }
  /**
   * The formula to be set
   * @param formula
   */
  public void setFormula(Formula formula)
 {
    mFormula = formula;
  }
  /**
   * The workbook to be set
   * @param workbook
   */
  public void setWorkbook(Workbook workbook)
 {
    mWorkbook = workbook;
  }
  /**
   * The sheet to be set
   * @param sheet
   */
  public void setSheet(Sheet sheet)
 {
    mSheet = sheet;
  }
  /**
   * Updates the zero-based row and cell index of this cell.
   * Not expected to use from outside.
   * @param rowindex row index of the cell
   * @param cellindex column index of the cell
   */
  private void setIndex(int rowindex, int cellindex)
 {
    mRowIndex  = rowindex;
    mCellIndex = cellindex;
  }
  /**
   * Updated the current sheet
   * @param sheetindex
   */
  public void setSheetIndex(int sheetindex)
  {
     mSheetIndex = sheetindex;
     if (mWorkbook != null)
     {
        // The sheet is looked up only when a workbook is present; otherwise mSheet keeps its
        // earlier value, which is null on a new object.
        mSheet = mWorkbook.getSheet(sheetindex);
     }
  }
  /**
   * The calculation cache to be set.
   * @param valueCache
   */
  public void setValueCache(Hashtable valueCache)
 {
    mValueCache = valueCache;
  }
  /**
   * Sets the cell object.
   * This cell is used in reading the text/numeric data from the cell
   * @param cell
   */
  public void setCell(Cell cell)
 {
    mCell = cell;
  }
  /**
   * Sets the stack of cells used in detecting circular references.
   * @param recursiveStack ordered list of cell, which is considered as recursive pattern
   */
  public void setRecursiveStack(Stack recursiveStack)
 {
    mRecursiveStack = recursiveStack;
  }
  /**
   * Returns the formula cell object at the specified location of the current sheet.
   * @param rowOffset offset from this cell
   * @param cellIndex column index
   * @return FormulaCell at the location
   */
  public FormulaCell getRefFormulaCell(int rowOffset, int cellIndex)
  {
    // Resolves against the sheet this cell belongs to.
    return getRefFormulaCell(mSheetIndex, rowOffset, cellIndex);
  }
  /**
   * Returns the formula cell object at the specified location.
   * @param sheetIndex
   * @param rowIndex
   * @param cellIndex
   * @return FormulaCell at the location
   */
  public FormulaCell getRefFormulaCell(int sheetIndex, int rowIndex, int cellIndex)
  {
    // Bits of the column word mark relative parts: when 0x8000 is set the row gets mRefRowIndex
    // added, when 0x4000 is set the column gets mRefCellIndex added, and the low 14 bits hold the
    // column. Example: rowIndex 2, cellIndex 0x4003, offsets 0 and 1 give row 2, column 4.
    int r = ((cellIndex & 0x8000) != 0) ? 0 : 1; // 1 if the row is absolute
    int c = ((cellIndex & 0x4000) != 0) ? 0 : 1; // 1 if the col is absolute
    // A new FormulaCell is created on every call; only the value cache and the recursion stack are
    // shared with this one.
    return new FormulaCell(mWorkbook, sheetIndex, rowIndex + ((r==0)?mRefRowIndex:0), (cellIndex & 0x3FFF) + ((c==0)?mRefCellIndex:0), mValueCache, mRecursiveStack);
  }
  /**
   * Returns the formula object contained in the specified location.
   * null returned if it is constant value cell.
   * @param rowIndex
   * @param cellIndex
   * @return Formula if the cell at the index is FormulaCell. null otherwise.
   */
  public Formula getRefCellFormula(int rowIndex, int cellIndex)
  {
    return getRefCellFormula(mSheetIndex, rowIndex, cellIndex);
  }

  public Formula getRefCellFormula(int sheetIndex, int rowIndex, int cellIndex)
  {
    // The returned formula is null when the referenced position holds no formula cell, since only
    // then does the constructor leave mFormula unset.
    FormulaCell ref = getRefFormulaCell(sheetIndex, rowIndex, cellIndex);
    if (ref!= null)
       return ref.getFormula();
    else
      return null;
  }
  /**
   * Returns the String value from the formatted value of the double
   * with mFormat object.
   * @return formatted String value of FormulaCell
   */
  public String getFormattedCellValue()
 {
    // getCellValue turns whole doubles into Long, so mFormat only ever applies to values with a
    // fractional part; 2.0 arrives as Long 2 and is formatted by ValueUtil.getStringValue instead.
    Object result = getCellValue();
    String value = null;
    if (result instanceof Double && mFormat != null)
       value = mFormat.format(((Double)result).doubleValue());
    else
       value = ValueUtil.getStringValue(result);
    return value;
  }

  private Object getRefCellValue(int rowOffset, int cellIndex)
  {
     return getRefCellValue(mSheetIndex, rowOffset, cellIndex);
  }

  private Object getRefCellValue(int sheetIndex, int rowOffset, int cellIndex)
  {
     // Pushed before evaluating so any nested isRecursive check sees this cell in the chain, and
     // popped afterwards so the stack depth returns to where it was.
     mRecursiveStack.push(mCell);
     FormulaCell r = getRefFormulaCell(sheetIndex, rowOffset, cellIndex);
     // Empty string is the fallback value when no referenced object is produced.
     Object ret = "";
     if (r != null)
     {
        ret = r.getCellValue();
     }
     mRecursiveStack.pop();
     return ret;
  }

  /**
   * Returns the visible cell data in the type according to the type of the original cell.
   * Generally,
   * <ol>
   * <li> BOOLEAN - returns Boolean
   * <li> STRING - returns Stirng
   * <li> NUMERIC - returns Double, or Long when it has no decimal places
   * <li> FORMULA - calculated value of the formula
   * <li> other types - null
   * </ol>
   * @return value as object
   */
  public Object getCellValue()
 {
    Object value = null;
    if (mCell != null)
    {
       //Check if the value is already stored in the cached evluated result

       if (mValueCache.containsKey(mCell))
          return mValueCache.get(mCell);
       // Numeric and date-time cells both go through getNumericCellValue; formula cells are
       // evaluated; any other type leaves value null.
       switch (mCell.getType())
       {
       case Cell.TYPE_BOOLEAN: value = new Boolean(mCell.getBooleanValue()); break;
       case Cell.TYPE_STRING: value = mCell.getStringValue   (); break;

       case Cell.TYPE_NUMERIC:
       case Cell.TYPE_DATETIME:
          value = new Double(getNumericCellValue  ()); break;

       case Cell.TYPE_FORMULA: value = getCalculatedCellValue(); break;
       }
       // Normalizes doubles before caching: an infinite value becomes the #NUM error token, a
       // whole number becomes Long, so 3.0 becomes Long 3 while 2.5 stays Double. NaN stays Double
       // because Math.round(NaN) is 0, which is not equal to NaN.
       if (value != null)
       {
          if (value instanceof Double)
          {
             if (((Double)value).isInfinite())
                value = ErrorToken.ERROR_NUM;
             else
             {
                double d= ((Double)value).doubleValue();
                if (Math.round(d) == d) // The double with no decimal places, assuming it is long
                {
                   value = new Long((long)d);
                }
             }
          }
          // The normalized value is what gets cached, so later reads already see the Long or the
          // error token.
          mValueCache.put(mCell, value);
       }
    }
    else
       value = mConstant;
    return value;
  }
  /**
   * Return a boolean from the cell
   * @return boolean
   */
  public boolean getBooleanCellValue()
 {
    // Converts by cell type: a numeric cell is true unless it is 0, and a string cell is true
    // whenever it is non-empty, so "0" and "false" both give true; other types give false.
    if (mCell != null)
    {
       switch (mCell.getType())
       {
       case Cell.TYPE_BOOLEAN:
         return mCell.getBooleanValue();
       case Cell.TYPE_NUMERIC:
         Cell c   = mCell;
         double d = c.getNumericValue();
         if (d == 0)
            return false;
         else
            return true;
       case Cell.TYPE_STRING:
         String s = mCell.getStringValue();
         if (s.length() > 0)
            return true;
         else
            return false;
       case Cell.TYPE_FORMULA:
         return ValueUtil.getBooleanValue(getCalculatedCellValue());
       }
       return false;
    }
    else
    {
       if (mConstant != null)
          return ValueUtil.getBooleanValue(mConstant);
       else
          return false;
    }
  }
  /**
   * Return a date from the cell
   * @return date
   */
  public Date getDateCellValue()
 {
    // Converts the numeric value of the cell to a Date through ValueUtil.
    return ValueUtil.doubleToDate(getNumericCellValue());
  }
  /**
   * Return data as a double from the cell
   * @return double
   */
  public double getNumericCellValue()
 {
    // Only numeric and formula cells produce a number; strings, booleans and other types give 0.
    // This path does not consult the value cache for this cell, so each call on a formula cell
    // evaluates it again.
    if (mCell != null)
    {
       switch (mCell.getType())
       {
       case Cell.TYPE_NUMERIC: return mCell.getNumericValue();
       case Cell.TYPE_FORMULA: return ValueUtil.getDoubleValue(getCalculatedCellValue());
       default          : return 0;
       }
     }
     else
     {
        if (mConstant != null)
           return ValueUtil.getDoubleValue(mConstant);
        else
           return 0;
     }
  }
  /**
   * Return data as String from the cell
   * @return String
   */
  public String getStringCellValue()
  {
    // Only string and formula cells yield text; every other cell type gives null, as does a
    // constant-valued instance holding null.
    if (mCell != null)
    {
       switch (mCell.getType())
      {
      case Cell.TYPE_STRING: return mCell.getStringValue();
      case Cell.TYPE_FORMULA: return ValueUtil.getStringValue(getCalculatedCellValue());
      default          : return null;
      }
    }
    else
    {
       if (mConstant != null)
          return ValueUtil.getStringValue(mConstant);
       else
          return null;
    }
  }
  /**
   * Returns if the current cell is included in the same pattern already searched.
   * @return true if recursive pattern found.
   */
  protected boolean isRecursive()
 {
    // Reports a cycle only when this Cell is already in the chain and the chain holds more than
    // MAX_CIRCULAR_ITERATION entries, so a circular reference is followed until about 101 nested
    // value references deep, after which the innermost evaluation gives an empty string.
    if (mRecursiveStack.contains(mCell) && mRecursiveStack.size() > MAX_CIRCULAR_ITERATION)
       return true;
    return false;
  }

  /**
   * Builds debug text of the raw token bytes in lowercase hex without padding, then "; " and the
   * additional data bytes when any exist; for bytes 0x1E, 0x05, 0x00 the result is "[0x1e, 0x5,
   * 0x0]".
   */
  protected String getFormulaAsString()
 {
    StringBuffer text = new StringBuffer(1024);
    text.append('[');
    if (mFormula != null)
    {
       // Each byte is masked to 0..255 so negative bytes print as two hex digits rather than as a
       // sign-extended int.
       byte[] rawdata = ((BFormula) mFormula).getFormulaData();
       if (rawdata.length > 0)
       {
          text.append("0x").append(Integer.toHexString(rawdata[0]&0xFF));
          for (int i = 1; i < rawdata.length; i++)
             text.append(", 0x").append(Integer.toHexString(rawdata[i]&0xFF));
       }
       rawdata = ((BFormula) mFormula).getAdditionalData();
       if (rawdata != null)
       {
          text.append("; ");
          if (rawdata.length > 0)
          {
             text.append("0x").append(Integer.toHexString(rawdata[0]&0xFF));
             for (int i = 1; i < rawdata.length; i++)
                text.append(", 0x").append(Integer.toHexString(rawdata[i]&0xFF));
          }
       }
    }
    text.append(']');
    return text.toString();
  }

  /**
   * Calculate the current formula and returns the result.
   * @return calculated value
   */
  protected Object getCalculatedCellValue()
 {
    // Both stacks are emptied so operands left from an earlier evaluation of this instance cannot
    // mix into this one.
    mCalcStack.removeAllElements();
    mAttrStack.removeAllElements();

    // Needs mFormula to be a BFormula; the constructor sets it only for cells of formula type.
    byte[] raw   = ((BFormula) mFormula).getFormulaData();
    byte[] extra = ((BFormula) mFormula).getAdditionalData();
    // An empty array lets the offset arithmetic treat absent additional data as length 0.
    if (extra == null)
       extra = new byte[0];
    // Evaluates the whole token range from offset 0, with the additional data also read from 0.
    Object calced       = getCalculatedCellValue(raw, extra, mCalcStack, mAttrStack, 0, raw.length, 0, extra.length);
    Object origResult   = calced;
    Object result       = calced;
    // A reference-class token can leave a FormulaCell rather than a value on top; this loop
    // dereferences it until a non-cell value appears, stopping early if a cell returns the very
    // object first produced. Range arrays are returned as they are.
    while (result instanceof FormulaCell)
    {
       result = ((FormulaCell)result).getCellValue();
       if (origResult == result)
          break;
    }

    return result;
  }

  /**
   * Without a formula the generated expression simply returns null.
   */
  protected String getJavaExpression()
  {
     if (mFormula != null)
        return getJavaExpression(((BFormula) mFormula).getFormulaData());
     else
        return "return null;";
  }

  protected int xtiToSheet(int xti)
 {
    // Maps the external sheet index of a 3-D reference to a sheet number through the global block
    // of the sheet, so mSheet must be a BSheet.
    return ((BSheet)mSheet).getGlobalBlock().xtiNoToSheetNo(xti);
  }

  /**
   * Evaluates the formula tokens in reverse polish order and returns the result.
   * @param raw formula token data
   * @param extra additional data of the formula, such as array constants
   * @param calcStack stack of operands
   * @param attrStack attribute stack
   * @param ptgDataIndex start of the tokens in raw
   * @param ptgDataLength length of the tokens in raw
   * @param ptgExtraIndex start of the unread data in extra
   * @param ptgExtraLength length of extra
   * @return Object representing the vaule
   */
  private Object getCalculatedCellValue(byte[] raw, byte[] extra, Stack calcStack, Stack attrStack, int ptgDataIndex, int ptgDataLength, int ptgExtraIndex, int ptgExtraLength)
 {
    // Guard for the nested calls too, since PTG_EXP and memory-area tokens re-enter this method.
    if (mFormula == null)
    {
       Logger.log("[WARNING] Formula is null", Logger.ERROR);
       return "";
    }

    // Once the chain is deep enough to count as circular, the cell evaluates to an empty string
    // instead of recursing further.
    if (isRecursive())
       return "";

    // p walks the token bytes up to ptgEnd; each pass reads one token byte, and the len payload
    // bytes are skipped at the bottom of the loop. extraIndex tracks how far array constants in
    // the additional data have been consumed, in token order.
    int p=ptgDataIndex, ptgEnd = ptgDataIndex + ptgDataLength;
    int extraIndex = ptgExtraIndex;
    while (p < ptgEnd)
    {
       // The token byte is masked to 0..255 and its range picks the group: basic operators and
       // constants, then reference, value and array classes of the same operand tokens.
       int ptg = raw[p++]&0xFF, len = 0;
       if (ptg >= 0x01 && ptg < 0x20) // {ptg Basic value operator
          switch (ptg)
          {
          // The formula is shared: row and column name the anchor cell holding the real tokens.
          // Its tokens are evaluated with offsets of this cell minus the anchor, so with this cell
          // at row 5 and the anchor at row 3, a relative reference to row 1 resolves to row 3. The
          // offsets stay set on this instance afterwards.
          case 0x01: // PTG_EXP
              {
                 len = 4;
                 int row = ValueUtil.decodeShort(raw, p);
                 int col = ValueUtil.decodeShort(raw, p+2);
                 if (row == mRowIndex && col == mCellIndex)
                 {
                    Logger.log("Unsupported matrix formula", Logger.ERROR);
                    return "";
                 }
                 Formula refFormula = getRefCellFormula(row, col);
                 if (refFormula == null)
                 {
                    Logger.log("Invalid ref expression", Logger.ERROR);
                    return "";
                 }
                 byte[] refRaw   = ((BFormula) refFormula).getFormulaData();
                 byte[] refExtra = ((BFormula) refFormula).getAdditionalData();
                 if (refExtra == null)
                    refExtra = new byte[0];
                 mRefRowIndex  = mRowIndex - row;
                 mRefCellIndex = mCellIndex - col;
                 // A fresh operand stack keeps the anchor's operands apart; only its final value
                 // is pushed here.
                 calcStack.push(getCalculatedCellValue(refRaw, refExtra, new Stack(), attrStack, 0, refRaw.length, 0, refExtra.length));
              }
             break;

          case 0x02: // PTG_TBL
             Logger.log("Unsupported TBL calcuation found: " + ptg, Logger.ERROR);
             return "";

          case 0x03: // PTG_ADD
          case 0x04: // PTG_SUB
          case 0x05: // PTG_MUL
          case 0x06: // PTG_DIV
          case 0x07: // PTG_POWER
          case 0x09: // PTG_LT
          case 0x0A: // PTG_LE
          case 0x0B: // PTG_EQ
          case 0x0C: // PTG_GE
          case 0x0D: // PTG_GT
          case 0x0E: // PTG_NE
             // Both operands must be present. The right operand is popped first and passed as
             // val0, then the left as val1; for 7 - 2 the stack [7, 2] gives val0 = 2, val1 = 7,
             // and calculate returns Long 5.
             if (calcStack.size() >= 2)
                calcStack.push(calculate(calcStack.pop(), calcStack.pop(), ptg));
             else
             {
              Logger.log("Invalid Expression, missing parameter: " + calcStack + "[" + ptg + "]", Logger.ERROR);
              return "";
             }
             break;

          // The first pop is the right operand, appended; the second is the left, inserted in
          // front, so "a" then "b" on the stack gives "ab".
          case 0x08: // PTG_CONCAT
              {
                 StringBuffer buf = new StringBuffer(1024);
                 buf.append(ValueUtil.getStringValue(calcStack.pop()));
                 buf.insert(0, ValueUtil.getStringValue(calcStack.pop()));
                 calcStack.push (buf.toString());
              }
             break;

          // The intersection of the two top operands comes from ValueUtil and replaces them on the
          // stack.
          case 0x0F: // PTG_ISECT
             if (calcStack.size() > 1)
                calcStack.push(ValueUtil.getIntersection(calcStack.pop(), calcStack.pop()));
             else
             {
                Logger.log("Unsupported ISECT calcuation found: " + ptg, Logger.ERROR);
                return "";
             }
             break;
          // Replaces the whole stack, not just two operands, with one FormulaCell[][]: a range
          // becomes one row, a single cell a one-element row, and a 2-D array adds each of its
          // rows. Stack [cell, range of 3] gives rows of length 1 and 3. Any other operand type
          // aborts with an empty string.
          case 0x10: // PTG_UNION
              {
                 // Packs every operand on the stack into one list of cell rows
                 Vector list = new Vector(calcStack.size());
                 for (int i = 0; i < calcStack.size(); i++)
                 {
                    Object item = calcStack.elementAt(i);
                    if (item instanceof FormulaCell[])
                       list.addElement(item);
                    else
                    if (item instanceof FormulaCell)
                       list.addElement(new FormulaCell[]{(FormulaCell)item});
                    else
                    if (item instanceof FormulaCell[][])
                    {
                       FormulaCell[][] rows = (FormulaCell[][])item;
                       for (int j = 0; j < rows.length; j++)
                          list.addElement(rows[j]);
                    }
                    else
                    {
                       Logger.log("Unsupported List element type: " + item.getClass().getName(), Logger.ERROR);
                       return "";
                    }
                 }
                 FormulaCell[][] union = new FormulaCell[list.size()][];
                 for (int i = 0; i < list.size(); i++)
                    union[i] = (FormulaCell[])list.elementAt(i);
                 calcStack.removeAllElements();
                 calcStack.push(union);
              }
             break;

          case 0x11: // PTG_RANGE
             Logger.log("Unsupported RANGE calculation found: " + ptg, Logger.ERROR);
             return "";

          // Unary plus and parentheses leave the operand as it is, so nothing is done.
          case 0x12: // PTG_UPLUS
          case 0x15: // PTG_PAREN
             break;

          // Computed as 0 minus the operand: calculate takes the operand as val0 and 0 as val1
          // with the subtract code, so 5 becomes Long -5.
          case 0x13: // PTG_UMINUS
             calcStack.push(calculate(calcStack.pop(), new Integer(0), 4));
             break;

          // Computed as the operand divided by 100: calculate gets 100.0 as val0 and the operand
          // as val1 with the divide code, so 50 becomes Double 0.5.
          case 0x14: // PTG_PERCENT
             calcStack.push(calculate(new Double(100.0), calcStack.pop(), 6));
             break;

          // Placeholder for an omitted function argument.
          case 0x16: // PTG_MISSARG
             calcStack.push(new MissArgToken());
             break;

          // The 16-bit header holds the character count in its low 8 bits, and the 0x100 bit
          // selects two-byte characters; header 0x0103 means 3 characters in 6 bytes. Otherwise
          // the whole header is the byte length, read with the platform default charset. len ends
          // as the payload length so the loop skips the text.
          case 0x17: // PTG_STR
             len = ValueUtil.decodeShort(raw, p);
             p+=2;
             if ((len&0x100) > 0)
             {
                len = (len&0xFF)*2;
                try
                {
                   calcStack.push(ValueUtil.getUnicodeString(raw, p, len));
                }
                catch (Exception e)
                {
                   Logger.log(e, Logger.ERROR);
                   calcStack.push (ErrorToken.ERROR_VALUE);
                }
             }
             else
             if (len >= 0 && p + len <= raw.length)
                calcStack.push(new String(raw, p, len));
             else
                calcStack.push(ErrorToken.ERROR_VALUE);
             break;

          case 0x18: // PTG_EXTENDED
             Logger.log("Unsupported EXTENDED (nature language) calcuation found: " + ptg, Logger.ERROR);
             return "";

          // Three bytes belong to the attribute itself (a flag byte and a 16-bit value), plus
          // whatever handleAttribute reports as following it; a negative result aborts evaluation.
          case 0x19: // PTG_ATTR
              {
                 len = 3;
                 int attrLen = handleAttribute(raw, calcStack, p);
                 if (attrLen < 0) // Unsuported calculation
                 {
                    Logger.log("Unsupported attribute found: " + ptg, Logger.ERROR);
                    return "";
                 }
                 len += attrLen;
              }
             break;
          case 0x1A: // PTG_SHEET
             Logger.log("Unsupported biff2/3/r start sheet ref calcuation found: " + ptg, Logger.ERROR);
             return "";

          case 0x1B: // PTG_ENDSHEET
             Logger.log("Unsupported biff2/3/4 end sheet ref calcuation found: " + ptg, Logger.ERROR);
             return "";

          // One payload byte holds the error code, wrapped in an ErrorToken.
          case 0x1C: // PTG_ERR
              {
                 len=1;
                 int errCode = ValueUtil.decodeByte(raw, p);
                 calcStack.push(new ErrorToken(errCode));
              }
             break;

          // One payload byte; any nonzero value is true.
          case 0x1D: // PTG_BOOL
              {
                 len           = 1;
                 if (len != 1)
                 {
                    Logger.log("Unsupported type found {BOOLEAN}: " + ptg, Logger.ERROR);
                 }
                 else
                 {
                    boolean b = (raw[p]&0xFF)!=0;
                    calcStack.push(new Boolean(b));
                 }
              }
             break;

          // A two-byte integer is pushed as Long.
          case 0x1E: // PTG_INT
              {
                 len      = 2;
                 long n = ValueUtil.decodeNumber(raw, p, len);
                 calcStack.push(new Long(n));
              }
             break;

          // An eight-byte floating-point constant is pushed as Double.
          case 0x1F: // PTG_NUM
              {
                 len         = 8;
                 double d = ValueUtil.decodeDouble(raw, p, len);
                 calcStack.push(new Double(d));
              }
             break;
          default:
             Logger.log("Unsupported calculation found: " + ptg, Logger.ERROR);
             return "";
          }
       else
       if(ptg >= 0x20 && ptg < 0x3e) // {ref class operator}
          switch (ptg)
          {
          // The seven payload bytes are skipped; the array values come from the additional data,
          // and extraIndex moves past them so the next array token reads the following block.
          case 0x20: // PTG_ARRAY
             len = 7;
             extraIndex = pushExtraArrayData(calcStack, extra, extraIndex);
             break;
          // Passes 0 as the argument count together with the function number; a null result from
          // FunctionUtil aborts the whole evaluation with an empty string.
          case 0x21: // PTG_FUNC
             len = 2;
             int funcID  = ValueUtil.decodeShort(raw, p);
             if (FunctionUtil.calcFunction(this, calcStack, 0, funcID) == null)
             {
                Logger.log("Unsupported FuncV call found: " + ValueUtil.decodeShort(raw, p), Logger.ERROR);
                return "";
             }
             break;
          // The first payload byte is the argument count, passed with the function number that
          // follows; a null result aborts as for fixed-argument functions.
          case 0x22: // PTG_FUNCVAR
             len = 3;
             // argument count byte followed by the function number
             if (FunctionUtil.calcFunction(this, calcStack, raw[p]&0xFF, ValueUtil.decodeShort(raw, p+1)) == null)
             {
                Logger.log("Unsupported FuncVarR call found: " + ValueUtil.decodeShort(raw, p+1), Logger.ERROR);
                return "";
             }
             break;
          // The index is 1-based into the workbook names; an out-of-range index, an unresolvable
          // name or an empty range each push #NAME. Reference class pushes the FormulaCell itself
          // for a one-cell name, or the array for a larger range.
          case 0x23: // PTG_NAME
              {
                 len = 4;
                 int idx = ValueUtil.decodeShort(raw, p) - 1;
                 if (idx < 0 || idx >= mWorkbook.getNames().size())
                 {
                    calcStack.push(ErrorToken.ERROR_NAME);
                    break;
                 }
                 Name name = (Name)mWorkbook.getNames().elementAt(idx);
                 FormulaCell[] refs = getRefRange(name);
                 if (refs == null)
                 {
                    calcStack.push(ErrorToken.ERROR_NAME);
                    break;
                 }
                 if (refs.length < 1)
                 {
                    calcStack.push(ErrorToken.ERROR_NAME);
                    break;
                 }
                 else
                 if (refs.length == 1)
                    calcStack.push(refs[0]); // FormulaCell object
                 else
                    calcStack.push(refs);    // FormulaCell ref[] object
               }
             break;
          // The reference class pushes the FormulaCell itself without touching the recursion
          // stack; the value class instead evaluates it through getRefCellValue.
          case 0x24: // PTG_REF
             len = 4;
             calcStack.push(getRefFormulaCell(ValueUtil.decodeShort(raw, p), ValueUtil.decodeShort(raw, p+2)));
             break;

          // Pushes a FormulaCell[] covering the area, built by getCellArrayByArea from the eight
          // payload bytes.
          case 0x25: // PTG_AREA
             len = 8;
             calcStack.push(getCellArrayByArea(raw, p));
             break;

          // A 4-byte field is read and ignored, then a 2-byte length gives the size of the nested
          // tokens after the 6 header bytes. Those tokens run on their own stack and their result
          // is pushed; len then covers header plus nested tokens, so a nested length of 9 moves p
          // on by 15.
          case 0x26: // PTG_MEMAREA
              {
                 int tableLen = 6;
                 ValueUtil.decodeInt(raw, p);
                 len = ValueUtil.decodeShort(raw, p+4);
                 Object table = getCalculatedCellValue(raw, extra, new Stack(), attrStack, p+tableLen, len, extraIndex, ptgExtraLength);
                 len += tableLen;
                 calcStack.push(table);
              }
             break;

          // Error references push #REF while still skipping their payload bytes so later tokens
          // stay aligned.
          case 0x27: // PTG_MEMERR
             len = 7;
             calcStack.push (ErrorToken.ERROR_REF);
             break;

          case 0x28: // PTG_MEMNOMEM
             Logger.log("Unsupported MemNoMemR reference found: " + ptg, Logger.ERROR);
             return "";

          case 0x29: // PTG_MEMFUNC
             Logger.log("Unsupported MemFuncR reference found: " + ptg, Logger.ERROR);
             return "";

          case 0x2A: // PTG_REFERR
             len = 5;
             calcStack.push (ErrorToken.ERROR_REF);
             break;

          case 0x2B: // PTG_AREAERR
             len = 9;
             calcStack.push (ErrorToken.ERROR_REF);
             break;

          // Resolved exactly like PTG_REF; relative parts pick up mRefRowIndex and mRefCellIndex
          // inside getRefFormulaCell.
          case 0x2C: // PTG_REFN
             len = 4;
             calcStack.push(getRefFormulaCell(ValueUtil.decodeShort(raw, p), ValueUtil.decodeShort(raw, p+2)));
             break;

          case 0x2D: // PTG_AREAN
             len = 8;
             calcStack.push(getCellArrayByArea(raw, p));
             break;

          case 0x2E: // PTG_MEMAREAN
             Logger.log("Unsupported MemAreaNR reference found: " + ptg, Logger.ERROR);
             return "";

          case 0x2F: // PTG_MEMNOMEMN
             Logger.log("Unsupported MemNoMemNR reference found: " + ptg, Logger.ERROR);
             return "";

          case 0x38: // PTG_FUNCCE
             Logger.log("Unsupported FuncCER reference found: " + ptg, Logger.ERROR);
             return "";

          case 0x39: // PTG_NAMEX
             Logger.log("Unsupported NameXR reference found: " + ptg, Logger.ERROR);
             return "";

          // The first short is an external sheet index, mapped to a sheet number by xtiToSheet
          // before the row and column are resolved.
          case 0x3A: // PTG_REF3D
             len = 6;
             calcStack.push(getRefFormulaCell(xtiToSheet(ValueUtil.decodeShort(raw, p)), ValueUtil.decodeShort(raw, p+2), ValueUtil.decodeShort(raw, p+4)));
             break;

          // The true flag makes getCellArrayByArea read a leading sheet index, which is why the
          // payload is two bytes longer than PTG_AREA.
          case 0x3B: // PTG_AREA3D
             len = 10;
             calcStack.push(getCellArrayByArea(raw, p, true));
             break;

          case 0x3C: // PTG_REFERR3D
             Logger.log("Unsupported RefErr3dR reference found: " + ptg, Logger.ERROR);
             return "";

          case 0x3D: // PTG_AREAERR3D
             Logger.log("Unsupported AreaErr3dR reference found: " + ptg, Logger.ERROR);
             return "";
          }
       else
       if(ptg >= 0x40 && ptg < 0x5e) // {value class operator}
          switch (ptg)
          {
          // Value-class tokens mirror the reference class except that references are evaluated to
          // values.
          case 0x40: // PTG_ARRAY
             len = 7;
             extraIndex = pushExtraArrayData(calcStack, extra, extraIndex);
             break;

          case 0x41: // PTG_FUNC
             len = 2;
             if (FunctionUtil.calcFunction(this, calcStack, 0, ValueUtil.decodeShort(raw, p)) == null)
             {
                Logger.log("Unsupported FuncV call found: " + ValueUtil.decodeShort(raw, p), Logger.ERROR);
                return "";
             }
             break;
          case 0x42: // PTG_FUNCVAR
             len = 3;
             // argument count byte followed by the function number
             if (FunctionUtil.calcFunction(this, calcStack, raw[p]&0xFF, ValueUtil.decodeShort(raw, p+1)) == null)
             {
                Logger.log("Unsupported FuncVarV call found: " + ValueUtil.decodeShort(raw, p+1), Logger.ERROR);
                return "";
             }
             break;
          // Unlike the reference and array classes, a one-cell name here pushes the computed value
          // of that cell rather than the FormulaCell.
          case 0x43: // PTG_NAME
              {
                 len=4;
                 int idx = ValueUtil.decodeShort(raw, p) - 1;
                 if (idx < 0 || idx >= mWorkbook.getNames().size())
                 {
                    calcStack.push(ErrorToken.ERROR_NAME);
                    break;
                 }
                 Name name = (Name)mWorkbook.getNames().elementAt(idx);
                 FormulaCell[] refs = getRefRange(name);
                 if (refs == null)
                 {
                    calcStack.push(ErrorToken.ERROR_NAME);
                    break;
                 }
                 if (refs.length < 1)
                 {
                    calcStack.push(ErrorToken.ERROR_NAME);
                    break;
                 }
                 else
                 if (refs.length == 1)
                    calcStack.push(refs[0].getCellValue());
                 else
                    calcStack.push(refs);
              }
             break;

          // The value class evaluates the referenced cell through getRefCellValue, so the
          // recursion stack tracks this reference and the pushed item is a value.
          case 0x44: // PTG_REF
              {
                 len     = 4;
                 int rowOffset  = ValueUtil.decodeShort(raw, p  );
                 int colIdx  = ValueUtil.decodeShort(raw, p+2);
                 calcStack.push(getRefCellValue(mSheetIndex, rowOffset, colIdx));
              }
             break;

          case 0x45: // PTG_AREA
             len = 8;
             calcStack.push(getCellArrayByArea(raw, p));
             break;

          // Handled the same way as the reference-class memory area: nested tokens after a 6-byte
          // header are evaluated separately and their result pushed.
          case 0x46: // PTG_MEMAREA
              {
                 int tableLen = 6;
                 ValueUtil.decodeInt(raw, p);
                 len = ValueUtil.decodeShort(raw, p+4);
                 Object table = getCalculatedCellValue(raw, extra, new Stack(), attrStack, p+tableLen, len, extraIndex, ptgExtraLength);
                 len += tableLen;
                 calcStack.push(table);
              }
             break;

          case 0x47: // PTG_MEMERR
             len = 7;
             calcStack.push(ErrorToken.ERROR_REF);
             break;

          case 0x48: // PTG_MEMNOMEM
             Logger.log("Unsupported MemNoMemV reference found: " + ptg, Logger.ERROR);
             return "";

          case 0x49: // PTG_MEMFUNC
             Logger.log("Unsupported MemFuncV reference found: " + ptg, Logger.ERROR);
             return "";

          case 0x4A: // PTG_REFERR
             len = 5;
             calcStack.push(ErrorToken.ERROR_REF);
             break;

          case 0x4B: // PTG_AREAERR
             len = 9;
             calcStack.push(ErrorToken.ERROR_REF);
             break;

          case 0x4C: // PTG_REFN
              {
                 len     = 4;
                 int rowOffset  = ValueUtil.decodeShort(raw, p  );
                 int colIdx  = ValueUtil.decodeShort(raw, p+2);
                 calcStack.push(getRefCellValue(mSheetIndex, rowOffset, colIdx));
              }
             break;

          case 0x4D: // PTG_AREAN
             len = 8;
             calcStack.push(getCellArrayByArea(raw, p));
             break;

          case 0x4E: // PTG_MEMAREAN
             Logger.log("Unsupported MemAreaNV reference found: " + ptg, Logger.ERROR);
             return "";

          case 0x4F: // PTG_MEMNOMEMN
             Logger.log("Unsupported MemNoMemNV reference found: " + ptg, Logger.ERROR);
             return "";

          case 0x58: // PTG_FUNCCE
             Logger.log("Unsupported FuncCEV reference found: " + ptg, Logger.ERROR);
             return "";

          case 0x59: // PTG_NAMEX
             Logger.log("Unsupported NameXV reference found: " + ptg, Logger.ERROR);
             return "";

          // Three shorts: external sheet index, row and column; the sheet index is mapped by
          // xtiToSheet before evaluating the cell.
          case 0x5A: // PTG_REF3D
              {
                 len=6;
                 int xti = ValueUtil.decodeShort(raw, p);
                 int row = ValueUtil.decodeShort(raw, p+2);
                 int col = ValueUtil.decodeShort(raw, p+4);
                 calcStack.push(getRefCellValue(xtiToSheet(xti), row, col));
              }
             break;

          case 0x5B: // PTG_AREA3D
             len=10;
             calcStack.push(getCellArrayByArea(raw, p, true));
             break;

          case 0x5C: // PTG_REFERR3D
             Logger.log("Unsupported RefErr3dV reference found: " + ptg, Logger.ERROR);
             return "";

          case 0x5D: // PTG_AREAERR3D
             Logger.log("Unsupported AreaErr3dV reference found: " + ptg, Logger.ERROR);
             return "";
          }
       else
       if (ptg >= 0x3c && ptg < 0x7e) // {array class operator}
          switch (ptg)
          {
          // Array-class tokens are handled like the value class for references and like the
          // reference class for names.
          case 0x60: // PTG_ARRAY
             len = 7;
             extraIndex = pushExtraArrayData(calcStack, extra, extraIndex);
             break;

          case 0x61: // PTG_FUNC
             len = 2;
             if (FunctionUtil.calcFunction(this, calcStack, 0, ValueUtil.decodeShort(raw, p)) == null)
             {
                Logger.log("Unsupported FuncA call found: " + ValueUtil.decodeShort(raw, p), Logger.ERROR);
                return "";
             }
             break;
          case 0x62: // PTG_FUNCVAR
             len = 3;
             // argument count byte followed by the function number
             if (FunctionUtil.calcFunction(this, calcStack, raw[p]&0xFF, ValueUtil.decodeShort(raw, p+1)) == null)
             {
                Logger.log("Unsupported FuncVarA call found: " + ValueUtil.decodeShort(raw, p+1), Logger.ERROR);
                return "";
             }
             break;
          case 0x63: // PTG_NAME
              {
                 len=4;
                 int idx = ValueUtil.decodeShort(raw, p) - 1;
                 if (idx < 0 || idx >= mWorkbook.getNames().size())
                 {
                    calcStack.push(ErrorToken.ERROR_NAME);
                    break;
                 }
                 Name name = (Name)mWorkbook.getNames().elementAt(idx);
                 FormulaCell[] refs = getRefRange(name);
                 if (refs == null)
                 {
                    calcStack.push(ErrorToken.ERROR_NAME);
                    break;
                 }
                 if (refs.length < 1)
                 {
                    calcStack.push(ErrorToken.ERROR_NAME);
                    break;
                 }
                 else
                 if (refs.length == 1)
                    calcStack.push(refs[0]);
                 else
                    calcStack.push(refs);
              }
             break;

          case 0x64: // PTG_REF
              {
                 len=4;
                 int row  = ValueUtil.decodeShort(raw, p  );
                 int col  = ValueUtil.decodeShort(raw, p+2);
                 calcStack.push(getRefCellValue(mSheetIndex, row, col));
               }
             break;

          case 0x65: // PTG_AREA
             len = 8;
             calcStack.push(getCellArrayByArea(raw, p));
             break;

          case 0x66: // PTG_MEMAREA
              {
                 int tableLen = 6;
                 ValueUtil.decodeInt(raw, p);
                 len = ValueUtil.decodeShort(raw, p+4);
                 Object table = getCalculatedCellValue(raw, extra, new Stack(), attrStack, p+tableLen, len, extraIndex, ptgExtraLength);
                 len += tableLen;
                 calcStack.push(table);
              }
             break;

          case 0x67: // PTG_MEMERR
             len = 7;
             calcStack.push(ErrorToken.ERROR_REF);
             break;

          case 0x6A: // PTG_REFERR
             len = 5;
             calcStack.push(ErrorToken.ERROR_REF);
             break;

          case 0x6B: // PTG_AREAERR
             len = 9;
             calcStack.push(ErrorToken.ERROR_REF);
             break;

          case 0x6C: // PTG_REFN
              {
                 len=4;
                 int row  = ValueUtil.decodeShort(raw, p  );
                 int col  = ValueUtil.decodeShort(raw, p+2);
                 calcStack.push(getRefCellValue(mSheetIndex, row, col));
               }
             break;

          case 0x6D: // PTG_AREAN
             len = 8;
             calcStack.push(getCellArrayByArea(raw, p));
             break;

          case 0x7B: // PTG_AREA3D
             len=10;
             calcStack.push(getCellArrayByArea(raw, p, true));
             break;

          // Any array-class token without a case aborts evaluation with an empty string.
          default:
             Logger.log("Unsupported 0x60-0x7f reference found: " + ptg, Logger.ERROR);
             return "";
          }

       // Skips the payload of the token just handled; tokens that set no len have none.
       p += len;
    }
    // The result is the top operand; anything left below it is discarded with the stack.
    return calcStack.pop();
  }

  /**
   * Translates only basic-range tokens into Java source text; other tokens and unsupported basic
   * ones are logged and add nothing to the expression.
   */
  private String getJavaExpression(byte[] raw)
 {
    Stack javaStack = new Stack();

    if (mFormula == null)
    {
       Logger.log("[WARNING] Formula is null", Logger.ERROR);
       return "return null;";
    }

    int p=0, ptgEnd = raw.length;
    while (p < ptgEnd)
    {
       int ptg = raw[p++]&0xFF, len = 0;
       if (ptg >= 0x01 && ptg < 0x20) // {ptg Basic value operator
          switch (ptg)
          {
          case 0x01: // PTG_EXP
             Logger.log("[Extreme] Invalid ref expression", Logger.ERROR);
             break;
          case 0x02: // PTG_TBL
             Logger.log("[Extreme] Unsupported TBL calcuation found: " + ptg, Logger.ERROR);
             break;

          case 0x03: // PTG_ADD
          case 0x04: // PTG_SUB
          case 0x05: // PTG_MUL
          case 0x06: // PTG_DIV
          case 0x07: // PTG_POWER
          case 0x09: // PTG_LT
          case 0x0A: // PTG_LE
          case 0x0B: // PTG_EQ
          case 0x0C: // PTG_GE
          case 0x0D: // PTG_GT
          case 0x0E: // PTG_NE
          case 0x12: // PTG_UPLUS
          case 0x13: // PTG_UMINUS
             // The token image is passed to packExpression, which fills each '?' in it with a
             // popped operand.
             packExpression(javaStack, TOKEN_IMAGES[ptg]);
             break;

          case 0x08: // PTG_CONCAT
             packExpression(javaStack, TOKEN_IMAGES[ptg]);
             break;

          case 0x0F: // PTG_ISECT
             Logger.log("[Extreme] Unsupported ISECT calcuation found: " + ptg, Logger.ERROR);
             break;
          case 0x10: // PTG_UNION
             Logger.log("[Extreme] Unsupported ISECT calcuation found: " + ptg, Logger.ERROR);
             break;
          case 0x11: // PTG_RANGE
             Logger.log("[Extreme] Unsupported RANGE calculation found: " + ptg, Logger.ERROR);
             break;

          // Pushes 100 and applies the divide image, so the operand is divided by 100 as in the
          // evaluator.
          case 0x14: // PTG_PERCENT
             javaStack.push(new Double(100.0));
             packExpression(javaStack, TOKEN_IMAGES[6]); // x% is x/100
             break;

          case 0x15: // PTG_PAREN
             break;

          case 0x16: // PTG_MISSARG
             javaStack.push(new MissArgToken());
             break;

          case 0x17: // PTG_STR
             len = ValueUtil.decodeShort(raw, p);
             p+=2;
             if ((len&0x100) > 0)
             {
                len = (len&0xFF)*2;
                try
                {
                   javaStack.push(ValueUtil.getUnicodeString(raw, p, len));
                }
                catch (Exception e)
                {
                   Logger.log(e, Logger.ERROR);
                   javaStack.push (ErrorToken.ERROR_VALUE);
                }
             }
             else
             if (len >= 0 && p + len <= raw.length)
                javaStack.push(new String(raw, p, len));
             else
                javaStack.push(ErrorToken.ERROR_VALUE);
             break;
          case 0x18: // PTG_EXTENDED
             Logger.log("[Extreme] Unsupported EXTENDED (nature language) calcuation found: " + ptg, Logger.ERROR);
             break;

          case 0x19: // PTG_ATTR
             Logger.log("[Extreme] Attribute not supported", Logger.ERROR);
             break;

          case 0x1A: // PTG_SHEET
             Logger.log("[Extreme] Unsupported biff2/3/r start sheet ref calcuation found: " + ptg, Logger.ERROR);
             break;

          case 0x1B: // PTG_ENDSHEET
             Logger.log("[Extreme] Unsupported biff2/3/4 end sheet ref calcuation found: " + ptg, Logger.ERROR);
             break;

          case 0x1C: // PTG_ERR
             len=1;
             int errCode = ValueUtil.decodeByte(raw, p);
             javaStack.push(new ErrorToken(errCode));
             break;

          case 0x1D: // PTG_BOOL
             len           = 1;
             boolean b = (raw[p]&0xFF)!=0;
             javaStack.push(new Boolean(b));
             break;

          case 0x1E: // PTG_INT
             len      = 2;
             long n = ValueUtil.decodeNumber(raw, p, len);
             javaStack.push(new Long(n));
             break;

          case 0x1F: // PTG_NUM
             len         = 8;
             double d = ValueUtil.decodeDouble(raw, p, len);
             javaStack.push(new Double(d));
             break;
          default:
             Logger.log("[Extreme] Unsupported calculation found: " + ptg, Logger.ERROR);
             break;
          }
       else
       {
          Logger.log("[Extreme] Unsupported calculation found: " + ptg, Logger.ERROR);
       }
       p += len;
    }
    // A final pack with the bare "?" template wraps the top item into an ExpressionToken; element
    // 0, the bottom of the stack, is what goes into the return statement.
    packExpression(javaStack, "?");
    return "return " + javaStack.elementAt(0) + ";";
  }

  /**
   * Scans the template right to left, inserting each character at the front, so the rightmost '?'
   * takes the top of the stack: with stack [7, 2] and "?-?" it builds "2", then "-2", then "7-2".
   * A template without '?' becomes the token text as is; with '?' but an empty stack an empty
   * token is pushed.
   */
  protected final static void packExpression(Stack javaStack, String operator)
  {
    StringBuffer exp = new StringBuffer(1024);
    char[] ops = operator.toCharArray();
    if (operator.indexOf("?") < 0) // no operand placeholder in the operator
       exp.append(operator);
    else
       if (javaStack.size() > 0)
       {
          char ch;
          for (int i = ops.length-1; i >= 0; i--)
          {
             ch = ops[i];
             switch (ch)
             {
             case '?':
                 exp.insert(0, getObjectAsExpString(javaStack.pop()));
                 break;
             default :
                 exp.insert(0, ch);
                 break;
             }
          }
       }
    javaStack.push(new ExpressionToken(exp.toString()));
  }

  /**
   * Strings are quoted, numbers and booleans printed, tokens turned into constructor calls, and
   * nested expressions wrapped in parentheses to keep their grouping.
   */
  protected final static String getObjectAsExpString(Object o)
  {
     if (o instanceof String)
        return "\"" + o + "\"";
     else
     if (o instanceof Number || o instanceof Boolean)
        return String.valueOf(o);
     else
     if (o instanceof ErrorToken)
        return "new ErrorToken(" + ((ErrorToken)o).getErrorCode() + ")";
     else
     if (o instanceof MissArgToken)
        return "new MissArgToken()";
     else
     if (o instanceof ExpressionToken)
        return "(" + ((ExpressionToken)o).getImage() + ")";
     else
        return String.valueOf(o);
  }

  /**
   * The constant data in the EXTRA are as follows:
   * <ol>
   * <li>byte, short = number of columns and rows, each minus one
   * <li>Constant values
   * </ol>
   * @param stack
   * @param extra
   * @param index
   * @return index in extra following the array data
   */
  protected final static int pushExtraArrayData(Stack stack, byte[] extra, int index)
 {
    // Example: header bytes 1 and short 0 mean 2 columns and 1 row, followed by two constants read
    // row by row.
    int indexInc = index;
    if (extra != null)
    {
       // The three header bytes must fit; otherwise #VALUE is pushed and the index is left
       // unchanged.
       if (indexInc < 0 || indexInc + 3 > extra.length)
       {
          stack.push(ErrorToken.ERROR_VALUE);
          return indexInc;
       }
       int cols = ValueUtil.decodeByte(extra, indexInc  )+1;
       int rows = ValueUtil.decodeShort(extra, indexInc+1)+1;
       indexInc += 3;

       // every constant takes at least one byte of the remaining data
       if (rows <= 0 || cols <= 0 || (long)rows * cols > extra.length - indexInc)
       {
          // Returning the end of the data makes any later array token in the same formula fail the
          // header check too.
          stack.push(ErrorToken.ERROR_VALUE);
          return extra.length;
       }

       FormulaCell[][] cellArray = new FormulaCell[rows][cols];
       int dataLen, constantType;
       Object data = null;

       for (int row = 0; row < rows; row++)
       {
          for (int col = 0; col < cols; col++)
          {
             // When the data runs out, every remaining element becomes #VALUE.
             if (indexInc >= extra.length)
             {
                cellArray[row][col] = new FormulaCell(ErrorToken.ERROR_VALUE);
                continue;
             }
             constantType = ValueUtil.decodeByte(extra, indexInc++);
             switch (constantType)
             {
             case 0x0: data = new FormulaCell(""                      ); dataLen = 8; break; // empty
             case 0x1: data = new Double(ValueUtil.decodeDouble(extra, indexInc, 8));dataLen = 8; break; // double[8]
             // The header follows the PTG_STR rule: 0x100 marks two-byte characters and the low 8
             // bits count them. A bad length gives #VALUE, and dataLen is clamped to what remains
             // so the index stops at the end of the data.
             case 0x2: dataLen = ValueUtil.decodeShort(extra, indexInc); indexInc += 2;
               if ((dataLen&0x100) > 0)
               {
                  dataLen = (dataLen&0xFF)*2;
                  try
                  {
                     data = ValueUtil.getUnicodeString(extra, indexInc, dataLen);
                  }
                  catch (Exception e)
                  {
                     Logger.log(e, Logger.ERROR);
                     data = ErrorToken.ERROR_VALUE;
                  }
               }
               else
               if (dataLen >= 0 && indexInc + dataLen <= extra.length)
                  data = new String(extra, indexInc, dataLen);
               else
               {
                  data = ErrorToken.ERROR_VALUE;
                  dataLen = Math.max(0, extra.length - indexInc);
               }
               break;
            // Only the first of the 8 payload bytes decides the boolean; any nonzero byte is true.
            case 0x4: data = new Boolean(ValueUtil.decodeByte(extra, indexInc)!=0); dataLen = 8; break; // boolean[8]
            case 0xA: data = new ErrorToken(ValueUtil.decodeByte(extra, indexInc)); dataLen = 8; break; // byte[8]
            default :
               Logger.log("Unsupported constant cache value found: " + constantType, Logger.ERROR);
               data = ErrorToken.ERROR_VALUE;
               dataLen = 8;
               break;
             }
             // Moves past the payload, so the type byte of the next constant is read next.
             indexInc += dataLen;
             cellArray[row][col] = new FormulaCell(data);
          }
       }
       // The whole table is pushed as one FormulaCell[rows][cols].
       stack.push(cellArray);
    }
    // The next unread position is returned so the caller can store it in extraIndex for the next
    // array token.
    return indexInc;
  }

  /**
   * Resolved ranges are cached under the name string in the same table as cell values, so each
   * name is built once per cache. Any negative bound returns null without caching, so the name is
   * checked again next time; the caller then pushes #NAME.
   */
  protected FormulaCell[] getRefRange(Name name)
 {
    String nameStr      = name.getName();
    FormulaCell[] refs;

    if (mValueCache.containsKey(nameStr))
       refs = (FormulaCell[])mValueCache.get(nameStr);
    else
    {
       int sheetNo     = name.getSheetNo    ();
       int startRow    = name.getFirstRowNo ();
       int startCol    = name.getFirstColNo ();
       int endRow      = name.getLastRowNo  ();
       int endCol      = name.getLastColNo  ();

       if ( sheetNo < 0 ||
            startRow < 0||
            startCol < 0||
            endRow < 0  ||
            endCol < 0)
       {
          return null;
       }
       refs     = ValueUtil.getRefRange(this, sheetNo, startRow, startCol, endRow, endCol);
       // The first cell of the range carries the name string for later use.
       if (refs.length > 0)
          refs[0].setRefName(nameStr);
       mValueCache.put(nameStr, refs);
    }
    return refs;
  }

  /**
   * Reads the flag byte and the 16-bit value after the token, and returns how many more bytes
   * follow beyond those three, or -1 for flags not listed. Flag 0x04 with value 2 gives (2+1)*2 =
   * 6; flag 0x10 replaces the top operand with a Double of its sum.
   */
  protected static int handleAttribute(byte[] raw, Stack calcStack, int p)
 {
    int len = -1;
    int bAttribs = raw[p]&0xFF;
    int wAttib   = ValueUtil.decodeShort(raw, p+1);
    switch (bAttribs)
    {
    case 0x01: len = 0; break;
    case 0x02: len = 0; break;
    case 0x04: len = (wAttib+1)*2; break; // followed by (count + 1) two-byte offsets
    case 0x08: len = 0; break;
    case 0x10: // replaces the top value with its sum
         if (calcStack.size() > 0)
         {
           Object r  = calcStack.pop();
           calcStack.push(new Double(FunctionUtil.getSumOfObject(r)));
         }
         len = 0;
         break;
    case 0x40: len = 0; break;
    default : Logger.log("Unsupported attribute flag: 0x" + Integer.toHexString(bAttribs), Logger.ERROR); break;
    }
    return len;
  }


  /**
   * Reads the area on this cell's own sheet.
   */
  protected FormulaCell[] getCellArrayByArea(byte[] raw, int startPtg)
 {
    return getCellArrayByArea(raw, startPtg, false);
  }

  /**
   * The payload is an optional 2-byte external sheet index followed by first row, last row, first
   * column and last column as shorts. Bounds given backwards are swapped, so rows 5 to 2 become 2
   * to 5. Columns are masked to their low 14 bits, and no shared-formula offset is added to an
   * area.
   */
  protected FormulaCell[] getCellArrayByArea(byte[] raw, int startPtg, boolean sheetRef)
 {
    int ptg = startPtg;
    int sheet;
    if (sheetRef)
    {
       sheet   = xtiToSheet(ValueUtil.decodeShort(raw, ptg));
       ptg += 2;
    }
    else
       sheet = mSheetIndex;

    int sr  = ValueUtil.decodeShort(raw, ptg  );
    int er  = ValueUtil.decodeShort(raw, ptg+2);
    int sc  = ValueUtil.decodeShort(raw, ptg+4);
    int ec  = ValueUtil.decodeShort(raw, ptg+6);
    if (er < sr) // keep start before end
    {
       int tmp = sr; sr = er; er = tmp;
    }
    if (ec < sc)
    {
       int tmp = sc; sc = ec; ec = tmp;
    }
    return ValueUtil.getRefRange(this, sheet, sr, sc&0x3FFF, er, ec&0x3FFF);
  }

  /**
   * The right operand arrives as val0 and the left as val1. An error in either is returned at
   * once, the right one first when both are errors. Otherwise both become doubles; divide by zero
   * gives #DIV/0!, an infinite power gives #NUM, comparisons give Boolean, and whole results
   * become Long, so 6/2 gives Long 3 and 7/2 gives Double 3.5.
   */
  protected static final Object calculate(Object val0, Object val1, int ptg)
  {
     // The order of the arguments is reverse.
     // So val1 and val0 is reversed order.
     if (val0 instanceof ErrorToken)
        return val0;
     if (val1 instanceof ErrorToken)
        return val1;

     double d0 = ValueUtil.getDoubleValue(val0);
     double d1 = ValueUtil.getDoubleValue(val1);
     double result = 0;
     Boolean compResult = null;
     switch (ptg)
     {
     case 0x03:   result = d1+d0; break; // add
     case 0x04:   result = d1-d0; break; // subtract
     case 0x05:   result = d1*d0; break; // multiply
     case 0x06:   if (d0 == 0) // divide
                     return ErrorToken.ERROR_DIV0;
                  result = d1/d0;
                  break;
     case 0x07: // power
         result = Math.pow(d1, d0);
         if (result == Double.POSITIVE_INFINITY ||
             result == Double.NEGATIVE_INFINITY)
            return ErrorToken.ERROR_NUM;
         break;

      // Compare operation.
      // Never converts the nubmer to long for accurate calculation
      // such like 0==0.

     case 0x09:  compResult = new Boolean(d1<d0); break;
     case 0x0A:  compResult = new Boolean(d1<=d0); break;
     case 0x0B:  compResult = new Boolean(d1==d0); break;
     case 0x0C:  compResult = new Boolean(d1>=d0); break;
     case 0x0D:  compResult = new Boolean(d1>d0); break;
     case 0x0E:  compResult = new Boolean(d1!=d0); break;

     // An unknown operator yields negative infinity; Math.round maps it to Long.MIN_VALUE, which
     // does not equal it, so a Double is returned, and getCellValue later turns that infinite
     // value into #NUM.
     default:      result = Double.NEGATIVE_INFINITY;
     }

     if (compResult != null)
        return compResult;
     else
     {
        if (Math.round(result) == result)
           return new Long((long)result);
        else
           return new Double(result);
     }
  }

   /**
    * Null matches only an instance without a cell. Another FormulaCell is first reduced to its
    * value; strings compare as text, and Long, Integer and Double compare numerically as doubles,
    * so a cell holding 2.0 equals Long 2. Any other type is unequal.
    */
   public boolean equals(Object o)
   {
      if (o == null)
      {
         if (mCell != null)
            return false;
         else
            return true;
      }

      if (o instanceof FormulaCell)
         o = ((FormulaCell)o).getCellValue();

      if (o instanceof String)
         return getStringCellValue().equals((String)o);
      if (o instanceof Long)
      {
         if (getNumericCellValue() != ((Long)o).doubleValue())
            return false;
         else
            return true;
      }
      if (o instanceof Integer)
      {
         if (getNumericCellValue() != ((Integer)o).doubleValue())
            return false;
         else
            return true;
      }
      if (o instanceof Double)
      {
         if (getNumericCellValue() != ((Double)o).doubleValue())
            return false;
         else
            return true;
      }
      if (o instanceof Boolean)
      {
         if (getBooleanCellValue() != ((Boolean)o).booleanValue())
            return false;
         else
            return true;
      }
      return false;
   }

   /**
    * Null counts as smaller than anything, so the answer is true. Another FormulaCell is reduced
    * with getCalculatedCellValue, which reads its formula, and numeric values compare as doubles;
    * any non-numeric value such as a String also gives true.
    */
   public boolean isGreaterThan(Object o)
   {
      if (o == null)
      {
         return true;
      }

      if (o instanceof FormulaCell)
         o = ((FormulaCell)o).getCalculatedCellValue();

      if (o instanceof Double)
      {
         if (getNumericCellValue() > ((Double)o).doubleValue())
            return true;
         else
            return false;
      }

      if (o instanceof Long)
      {
         if (getNumericCellValue() > ((Long)o).doubleValue())
            return true;
         else
            return false;
      }
      if (o instanceof Integer)
      {
         if (getNumericCellValue() > ((Integer)o).doubleValue())
            return true;
         else
            return false;
      }
      return true;
   }

   /**
    * Mirrors isGreaterThan with the opposite defaults: null and non-numeric values give false,
    * numbers compare as doubles.
    */
   public boolean isLittlerThan(Object o)
   {
      if (o == null)
      {
         return false;
      }

      if (o instanceof FormulaCell)
         o = ((FormulaCell)o).getCalculatedCellValue();

      if (o instanceof Double)
      {
         if (getNumericCellValue() < ((Double)o).doubleValue())
            return true;
         else
            return false;
      }

      if (o instanceof Long)
      {
         if (getNumericCellValue() < ((Long)o).doubleValue())
            return true;
         else
            return false;
      }
      if (o instanceof Integer)
      {
         if (getNumericCellValue() < ((Integer)o).doubleValue())
            return true;
         else
            return false;
      }
      return false;
   }

   /**
    * Returns in String the calculated value of this cell.
    * @return String representation of value
    */
   public String toString()
   {
     // Uses getCellValue, so printing a cell evaluates its formula and fills the value cache.
     return String.valueOf(getCellValue());
   }
}
