/*
 * Evaluates spreadsheet functions for a formula engine: calcFunction takes a function index, reads
 * that function's operands from the shared evaluation stack, computes a result and pushes it back
 * onto the same stack. Operands reach a case in one of two ways. Either argc entries are moved
 * into a vector in written order, or the case pops them straight off the stack, which works when
 * argc is 0. Before dispatch, an error token among the operands becomes the result of every
 * function except the four error-testing ones. A NaN double result is turned into the
 * divide-by-zero token just before the push. The private helpers build cell blocks, scan ranges
 * for lookups and matches, replay loan schedules, count 360-day date spans and flatten mixed
 * arguments into double arrays, while inherited MathUtil methods supply the statistics and
 * ValueUtil converts values.
 */
package oracle.apps.xdo.excel.calcmodel;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.XSLTFunctions;

/**
 * All members are static and no mutable field exists, so the Stack passed to calcFunction is the
 * only state carried between calls. Methods inherited from MathUtil, such as evalVariance,
 * evalLeastSquaresLine and evalIRR, are called without a class prefix.
 */
public class FunctionUtil extends MathUtil implements FormulaTokenTypes
{
  public static final String RCS_ID = "$Header: FunctionUtil.java 115.5 2006/08/17 02:33:03 devuser noship $";
  /**
   * Computed once during class initialization by registering RCS_ID with VersionInfo under this
   * package name; the field keeps whatever boolean that call returns.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel");

  /**
   * Builds the rectangular block of cells that starts at the 0-based position (start_row,
   * start_col) and spans rows by cols, fetching each one through cell.getRefFormulaCell. The block
   * must fit inside 65536 rows and 256 columns and be at least 1 by 1; otherwise the #REF! token
   * comes back instead of an array, so callers can tell the two cases apart only by the returned
   * type.
   */
  private static final Object getFormulaCellsByRef(FormulaCell cell, int start_row, int start_col, int rows, int cols)
  {
    // Check range
    if (start_row < 0 || start_col < 0 || start_row + rows > 65536 || start_col + cols > 256 || rows < 1 || cols < 1) {
      return ErrorToken.ERROR_REF;
    }

    // Cells are stored row by row: a start of (2,1) with 2 rows and 3 columns yields
    // (2,1),(2,2),(2,3),(3,1),(3,2),(3,3), the same row-major layout that the lookup code indexes
    // as row*cols+col.
    FormulaCell[] aCells = new FormulaCell[rows * cols];

    int i=0;
    for (int j=start_row; j<start_row+rows; j++)
      for (int k=start_col; k<start_col+cols; k++)
        aCells[i++] = cell.getRefFormulaCell(j, k);

    return aCells;
  }

  /**
   * Counts the days between two dates on a calendar of twelve 30-day months, using only the year,
   * month and day fields of each Date. Only differences of fields enter the result, so the 1900
   * offset of getYear cancels out. With U_S true a day 31 on either date becomes 30; with it false
   * the end day becomes 30 only when the start day was not 31. Example: Jan 31 to Mar 31 of one
   * year gives 60 with U_S true, and 61 with U_S false because the start is clamped and the end
   * stays 31.
   */
  private static final int calculateDays360Diff(Date date_start, Date date_end, boolean U_S)
  {
    int y_start, m_start, d_start, y_end, m_end, d_end;
    y_start = date_start.getYear(); // + 1900 not needed
    m_start = date_start.getMonth();
    d_start = date_start.getDate();
    y_end = date_end.getYear();
    m_end = date_end.getMonth();
    d_end = date_end.getDate();

    if (U_S)
    {
      if (d_start == 31)
        d_start = 30;
      if (d_end == 31)
        d_end = 30;
    }
    else
    {
      if (d_start == 31)
        d_start = 30;
      else if (d_end == 31)
        d_end = 30;
    }


    // Years count 360 and months 30, so partial differences may be negative and still sum
    // correctly: Dec 15 to Jan 10 of the next year gives 360 - 330 - 5 = 25.
    return (y_end - y_start) * 360 + (m_end - m_start) * 30 + (d_end - d_start);
  }

  /**
   * Returns the interest part (is_ipmt true) or the principal part of payment number per of a
   * loan. The level payment comes from the annuity formula. A loop then replays every period from
   * the first: interest is the balance times rate with its sign flipped, principal is the payment
   * minus that interest, and the principal is added to the balance. The values from the last
   * replayed period are returned, so the work grows with per.
   */
  private static final double calculateNPayment(double rate, double per, double nper, double pv, double fv, double type, boolean is_ipmt)
  {
    double ipmt = 0, ppmt = 0;
    double pmt = 0;

    // A zero rate would make the annuity formula divide by zero, so interest is taken as 0 and the
    // whole payment -pv/nper counts as principal; fv does not enter this case. Example: pv 1200
    // over nper 12 gives -100 for every period.
    if (rate == 0.0)
    {
      ipmt = 0;
      pmt = -pv / nper;

      if (is_ipmt)
        return ipmt;
      else
        return pmt;
    }

    // pmt = -(fv + pv * (1 + rate) ^ nper) / ((1 + rate * type) * (((1 + rate) ^ nper - 1) / rate))
    pmt = (-fv - pv * Math.pow(1 + rate, nper)) / ((1 + rate * type) * ((Math.pow(1 + rate, nper) - 1) / rate));

    double remain_balance = pv;
    double interest_value = 0;
    int remain_month = 0;
    while(remain_month < per)
    {
      // When type is 1 the first period (remain_month 0) carries no interest, because payment
      // falls at its start; every later period, and every period when type is 0, is charged rate
      // on the balance. Example with rate 0.1, nper 2, pv 100, type 0: the payment is -57.619;
      // period 1 has interest -10, principal -47.619 and leaves 52.381; period 2 has interest
      // -5.238, principal -52.381 and leaves 0.
      interest_value = - remain_balance * ((remain_month < type) ? 0.0 : rate);
      ipmt = interest_value;
      ppmt = pmt - ipmt;

      remain_balance += ppmt;
      remain_month++;
    }

    if (is_ipmt)
      return ipmt;
    else
      return ppmt;
  }

  // CELL( info_type, [reference] )
  private static final Object getCellInformation(FormulaCell cell, String info_type)
  {
    // info_type is matched in lower case, so "ROW" and "row" select the same key. Keys that the
    // engine cannot answer (color, filename, format, parentheses, prefix, protect, width) give
    // #N/A, and a key that matches nothing falls through to #VALUE! at the end.
    String s_info_type = info_type.toLowerCase();
    if ("address".equals(s_info_type))
    {
      return ValueUtil.getStringByRef(cell, true, true, true);
    }
    else if ("col".equals(s_info_type))
    {
      // Indexes inside the model are 0-based, so 1 is added to give the 1-based number a formula
      // expects; column index 0 reports 1. The row key below does the same.
      return new Integer(cell.getColumnIndex()+1);
    }
    else if ("color".equals(s_info_type))
    {
      return ErrorToken.ERROR_NA;
    }
    else if ("contents".equals(s_info_type))
    {
      return cell.getCellValue();
    }
    else if ("filename".equals(s_info_type))
    {
      return ErrorToken.ERROR_NA;
    }
    else if ("format".equals(s_info_type))
    {
      return ErrorToken.ERROR_NA;
    }
    else if ("parentheses".equals(s_info_type))
    {
      return ErrorToken.ERROR_NA;
    }
    else if ("prefix".equals(s_info_type))
    {
      return ErrorToken.ERROR_NA;
    }
    else if ("protect".equals(s_info_type))
    {
      return ErrorToken.ERROR_NA;
    }
    else if ("row".equals(s_info_type))
    {
      return new Integer(cell.getRowIndex()+1);
    }
    else if ("type".equals(s_info_type))
    {
      // A null value is reported as "b", a String as "l", and every other value, numbers and
      // booleans alike, as "v".
      Object o_val = cell.getCellValue();
      if (o_val == null)
        return "b";
      if (o_val instanceof String)
        return "l";
      return "v";
    }
    else if ("width".equals(s_info_type))
    {
      return ErrorToken.ERROR_NA;
    }
    return ErrorToken.ERROR_VALUE;
  }

  // INFO( info_type )
  private static final Object getInformation(FormulaCell cell, String info_type)
  {
    // Uses the same lower-case key matching as CELL. The memory keys read the JVM Runtime at the
    // moment of the call, so their values change from one recalculation to the next; unknown keys
    // give #VALUE!.
    String s_info_type = info_type.toLowerCase();
    if ("directory".equals(s_info_type))
    {
      return "";
    }
    else if ("memavail".equals(s_info_type))
    {
      return new Double(Runtime.getRuntime().freeMemory());
    }
    else if ("memused".equals(s_info_type))
    {
      // Used memory is the JVM's current total heap minus its free part, both read from the same
      // Runtime instance.
      return new Double(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
    }
    else if ("numfile".equals(s_info_type))
    {
      return new Long(0);
    }
    else if ("origin".equals(s_info_type))
    {
      // origin returns the cell object found at row 0, column 0 through getRefFormulaCell, not the
      // text of its address.
      return cell.getRefFormulaCell(0, 0);
    }
    else if ("osversion".equals(s_info_type))
    {
      return "Oracle XML Publisher 5.6.3";
    }
    else if ("recalc".equals(s_info_type))
    {
      // This key and the remaining ones return fixed values that depend neither on the cell nor on
      // the workbook.
      return "Manual";
    }
    else if ("release".equals(s_info_type))
    {
      return "5.6.3";
    }
    else if ("system".equals(s_info_type))
    {
      return "JVM";
    }
    else if ("totmem".equals(s_info_type))
    {
      return new Double(Runtime.getRuntime().totalMemory());
    }
    else if ("ej".equals(s_info_type))
    {
      return "The guy who created me.";
    }
    return ErrorToken.ERROR_VALUE;
  }


  /**
   * Adds up one SUM argument after ValueUtil.flatArray has flattened it. A cell array sums
   * getNumericCellValue of every cell, empty ones included. double[] and double[][] go through
   * ValueUtil.getTotal. Any other value is converted as a single number with
   * ValueUtil.getDoubleValue. SUM calls this once per argument and adds the partial totals.
   */
  public static final double getSumOfObject(Object o_range)
  {
    Object o_flat = ValueUtil.flatArray(o_range);
    if (o_flat instanceof FormulaCell[])
    {
      FormulaCell[] aCells = (FormulaCell[]) o_flat;
      double d_sum = 0;
      for (int j=0; j<aCells.length; j++)
      {
        d_sum += aCells[j].getNumericCellValue();
      }
      return d_sum;
    }
    else if (o_flat instanceof double[])
    {
      return ValueUtil.getTotal((double[])o_flat);
    }
    else if (o_flat instanceof double[][])
    {
      return ValueUtil.getTotal((double[][])o_flat);
    }
    return ValueUtil.getDoubleValue(o_flat);
  }

  /**
   * Collects every parameter as doubles and skips empty cells inside ranges. AVERAGE, MIN, MAX,
   * STDEV, VAR, PRODUCT, MEDIAN and the other whole-list functions use this form.
   */
  private static final double[] getParamsAsDoubleArray(Vector vect_params)
  {
    return getParamsAsDoubleArray(vect_params, true);
  }

  private static final double[] getParamsAsDoubleArray(Vector vect_params, boolean skipEmptyCell)
  {
    return getParamsAsDoubleArray(vect_params, 0, vect_params.size(), skipEmptyCell);
  }

  /**
   * Converts only parameters begin_index to end_index - 1 and, unlike the whole-vector form, keeps
   * empty range cells. Those enter as whatever getNumericCellValue reports, so positions stay
   * aligned between paired arrays in NPV, IRR and the two-array statistics.
   */
  private static final double[] getParamsAsDoubleArray(Vector vect_params, int begin_index, int end_index)
  {
    return getParamsAsDoubleArray(vect_params, begin_index, end_index, false);
  }

  /**
   * Flattens each selected parameter and appends doubles in order. Each cell of a cell array is
   * added, but empty ones only when skipEmptyCell is false. A single cell adds its numeric value
   * whether empty or not. A Number is converted with ValueUtil.getDoubleValue, and anything else,
   * such as text, a boolean or null, adds 0. A parameter that flattens to double[] is returned as
   * it is, so the scan stops there and nothing gathered before or after it is included.
   */
  private static final double[] getParamsAsDoubleArray(Vector vect_params, int begin_index, int end_index, boolean skipEmptyCell)
  {
    Vector vect_out = new Vector(100);
    for (int i=begin_index; i<end_index; i++)
    {
      Object o_elem = ValueUtil.flatArray(vect_params.elementAt(i));
      if (o_elem instanceof FormulaCell[])
      {
        FormulaCell[] aCells = (FormulaCell[]) o_elem;
        for (int j=0; j<aCells.length; j++)
        {
          FormulaCell cell = aCells[j];
          // A null cell value marks an empty cell. Example: a range holding 5, empty, 7 yields {5,
          // 7} when skipping, and three entries when not.
          if (cell.getCellValue() != null || !skipEmptyCell)
            vect_out.addElement(new Double(cell.getNumericCellValue()));
        }
      }
      else if (o_elem instanceof double[])
      {
        return ((double[])o_elem);
      }
      else if (o_elem instanceof FormulaCell)
      {
        FormulaCell cell = (FormulaCell) o_elem;
        vect_out.addElement(new Double(cell.getNumericCellValue()));
      }
      else if (o_elem instanceof Number)
      {
        vect_out.addElement(new Double(ValueUtil.getDoubleValue(o_elem)));
      }
      else
        vect_out.addElement(new Double(0));
    }
    // The vector of boxed Doubles is copied into a primitive array of exactly the gathered length,
    // which is 0 when every parameter was an all-empty range.
    double[] ar_out = new double[vect_out.size()];
    for (int i=0; i<vect_out.size(); i++)
      ar_out[i] = ((Double) vect_out.elementAt(i)).doubleValue();
    return ar_out;
  }

  /**
   * Implements MATCH over a flattened range. A range with at least as many rows as columns is
   * searched down its first column, and a wider one along its first row. An element whose equals
   * accepts the lookup value stops the scan and gives its 1-based position. For a numeric lookup,
   * match_type 1 keeps the position of the largest value strictly below it and -1 that of the
   * smallest value strictly above it, while any other type allows exact matches only. Without any
   * match the #N/A token is returned.
   */
  private static final Object calcMatch(Object lookup_value, FormulaCell[] lookup_array, int match_type)
  {
    // Calculate information first
    int[] ar_row_cell_item = ValueUtil.getRowCellIndexAndCount(lookup_array);

    // Entries 2 and 3 of the array from getRowCellIndexAndCount serve as the row and column counts
    // of the range; entries 0 and 1 are not read here.
    int darray_row_count = ar_row_cell_item[2];
    int darray_col_count = ar_row_cell_item[3];

    int i = -1;
    int i_match_index = -1;

    boolean b_number = (lookup_value instanceof Number);
    boolean is_exact_matched = false;
    // The running best starts at the far end for the chosen direction: +MAX_VALUE when type -1
    // looks for the smallest value above, and -MAX_VALUE when type 1 looks for the largest value
    // below, so the first qualifying cell always replaces it.
    double v_greatest = Double.MAX_VALUE;
    if (match_type == 1)
      v_greatest = -Double.MAX_VALUE;

    Object out_value = null;

    if (darray_row_count >= darray_col_count)
    {
      for (i=0; i<darray_row_count; i++)
      {
        // i*darray_col_count is the first cell of row i in the row-major array. Example: a 3-row,
        // 1-column range {10, 20, 30} with lookup 25 keeps 20 at i=1 and returns 2 under type 1.
        // Under type -1 it keeps 30 and returns 3, and lookup 20 returns 2 at once.
        if (lookup_array[i*darray_col_count].equals(lookup_value))
        {
          is_exact_matched = true;
          out_value = new Long(i+1);
          break;
        }
        if (b_number)
        {
          double d_looked_value = lookup_array[i*darray_col_count].getNumericCellValue();
          if (match_type == 1)
          {
            if (d_looked_value < ValueUtil.getDoubleValue(lookup_value) && v_greatest < d_looked_value)
            {
              v_greatest = d_looked_value;
              i_match_index = i;
            }
          }
          else if (match_type == -1)
          {
            if (d_looked_value > ValueUtil.getDoubleValue(lookup_value) && v_greatest > d_looked_value)
            {
              v_greatest = d_looked_value;
              i_match_index = i;
            }
          }
        }
      }

      // An exact match takes precedence because the loop broke as soon as it appeared; otherwise
      // the best approximate position, kept 0-based during the scan, is shifted to 1-based.
      if (!is_exact_matched)
      {
        if (i_match_index >= 0)
          out_value = new Long(i_match_index+1);
        else
          out_value = ErrorToken.ERROR_NA;
      }

      return out_value;
    }
    else
    {
      //darray_col_count > darray_row_count
      for (i=0; i<darray_col_count; i++)
      {
        // In a range wider than it is tall, the first row is elements 0 to cols - 1, so i indexes
        // it directly; the approximate rules match those of the vertical branch.
        if (lookup_array[i].equals(lookup_value))
        {
          is_exact_matched = true;
          out_value = new Long(i+1);
          break;
        }
        if (b_number)
        {
          double d_looked_value = lookup_array[i].getNumericCellValue();
          if (match_type == 1)
          {
            if (d_looked_value < ValueUtil.getDoubleValue(lookup_value) && v_greatest < d_looked_value)
            {
              v_greatest = d_looked_value;
              i_match_index = i;
            }
          }
          else if (match_type == -1)
          {
            if (d_looked_value > ValueUtil.getDoubleValue(lookup_value) && v_greatest > d_looked_value)
            {
              v_greatest = d_looked_value;
              i_match_index = i;
            }
          }
        }
      }

      if (!is_exact_matched)
      {
        if (i_match_index >= 0)
          out_value = new Long(i_match_index+1);
        else
          out_value = ErrorToken.ERROR_NA;
      }

      return out_value;
    }
  }

  // parameter text
  // parameter old_text
  // parameter new_text
  // parameter which_occurrence
  public static final String calcSubstitute(String text, String old_text, String new_text, int which_occurrence)
  {
    // Walks text from i_prev_find_loc, the position just after the last match handled. An
    // occurrence number above 1 copies earlier matches unchanged while counting down to the
    // target, and exactly 1 replaces the next match and then stops. Zero or below never reaches
    // the stop value, so -1, the SUBSTITUTE default, replaces every match. Passing 0 replaces only
    // the first match, because the stop test already sees 0 after that replacement.
    int i_prev_find_loc = 0;
    int i_index = 0;

    // The doubled length is only the starting capacity; the buffer grows when the replacements
    // make the result longer.
    StringBuffer sb = new StringBuffer(text.length() * 2);

    int in_text_len = text.length();

    int old_text_len = old_text.length();
    // indexOf finds an empty old_text at every position, and the search offset would advance by
    // its length of zero, so the text is returned unchanged before the loop can start.
    if (old_text_len == 0)
      return text;

    while(i_prev_find_loc < in_text_len)
    {
      // search old_text string
      if ((i_index = text.indexOf(old_text, i_prev_find_loc)) < 0)
        break;

      // which_occurrence > 1
      if (which_occurrence > 1)
      {
        // Example: "a-b-c" with old "-", new "+" and occurrence 2. This step copies "a-" and moves
        // the offset to 2, then the match at 3 is replaced, giving "a-b+c". With -1 the result is
        // "a+b+c".
        which_occurrence--;
        // copy.. text
        sb.append(text.substring(i_prev_find_loc, i_index + old_text_len));
        i_prev_find_loc = i_index + old_text_len;
        continue;
      }

      if (which_occurrence == 1)
        which_occurrence--;

      // copy.. text + new_text
      sb.append(text.substring(i_prev_find_loc, i_index));
      sb.append(new_text);
      // offset setting
      i_prev_find_loc = i_index + old_text_len;

      if (which_occurrence == 0)
        break;
    }

    // check remained part
    if (i_prev_find_loc < in_text_len)
      sb.append(text.substring(i_prev_find_loc, in_text_len));

    // Any text after the last handled match was appended just above. When no match was found, or
    // the occurrence number exceeded the match count, that is the whole remaining text.
    return sb.toString();
  }

  /**
   * LOOKUP form: the search vector and the result vector are separate arrays and no offset is
   * given, so the value comes from the result's last column or last row at the position found.
   */
  private static final Object calcLookup(Object o_select_obj, FormulaCell[] aFArrayRow, FormulaCell[] aFArrayResult)
  {
    return calcLookup(o_select_obj, aFArrayRow, aFArrayResult, false, false, -1);
  }

  /**
   * HLOOKUP form: the table is both searched and read, the search is forced along the first row,
   * and row_index picks the 1-based row holding the value.
   */
  private static final Object calcHLookup(Object o_select_obj, FormulaCell[] aFArrayRow, int row_index)
  {
    return calcLookup(o_select_obj, aFArrayRow, aFArrayRow, false, true, row_index);
  }

  /**
   * VLOOKUP form: the search is forced down the first column of the table, and col_index picks the
   * 1-based column holding the value.
   */
  private static final Object calcVLookup(Object o_select_obj, FormulaCell[] aFArrayRow, int col_index)
  {
    return calcLookup(o_select_obj, aFArrayRow, aFArrayRow, true, false, col_index);
  }

  /**
   * Finds a position in aFArrayRow and reads the value at that position from aFArrayResult. The
   * search runs down the first column when b_vlookup is set, or when the range has at least as
   * many rows as columns and b_hlookup is not set; otherwise it runs along the first row. An exact
   * match wins at once. Failing that, a number keeps the largest value strictly below it and a
   * string the largest string that compareTo ranks below it. With no candidate, or a lookup value
   * of another type, the result is #N/A.
   */
  private static final Object calcLookup(Object o_select_obj, FormulaCell[] aFArrayRow, FormulaCell[] aFArrayResult, boolean b_vlookup, boolean b_hlookup, int offset_index)
  {
    // calc
    int[] ar_row_cell_item = ValueUtil.getRowCellIndexAndCount(aFArrayRow);
    // When both arrays are the same object its shape is reused. A separate LOOKUP result vector
    // needs its own row and column counts, because the index arithmetic below reads the result
    // array with them.
    int[] ar_result_cell_item = ar_row_cell_item;
    if (aFArrayRow != aFArrayResult)
      ar_result_cell_item = ValueUtil.getRowCellIndexAndCount(aFArrayResult);

    int darray_row_count = ar_row_cell_item[2];
    int darray_col_count = ar_row_cell_item[3];

    int i_min_lookup_index = -1;
    int i_found_lookup_index = -1;

    boolean b_number_lookup = (o_select_obj instanceof Number);
    boolean b_string_lookup = (o_select_obj instanceof String);

    double v_greatest_number_obj = Double.NEGATIVE_INFINITY;
    // The starting best string is the single character 0, which compareTo ranks below nearly every
    // cell string, so the first candidate below the lookup value normally replaces it.
    String s_greatest_string_obj = (char)0 + "";

    Object out_value = null;

    if ((darray_row_count >= darray_col_count && !b_hlookup) || b_vlookup)
    {
      for (int i=0; i<darray_row_count; i++)
      {
        if (aFArrayRow[i*darray_col_count].equals(o_select_obj))
        {
          i_found_lookup_index = i;
          break;
        }
        if (b_number_lookup)
        {
          double d_looked_value = aFArrayRow[i*darray_col_count].getNumericCellValue();
          if (d_looked_value < ValueUtil.getDoubleValue(o_select_obj) && v_greatest_number_obj < d_looked_value)
          {
            v_greatest_number_obj = d_looked_value;
            i_min_lookup_index = i;
          }
        }
        else if (b_string_lookup)
        {
          String s_looked_value = aFArrayRow[i*darray_col_count].getStringCellValue();
          // Strings compare by compareTo, which orders by char values and is case-sensitive, so
          // "B" ranks below "a". A cell whose string is not below the lookup value is never a
          // candidate.
          if (s_looked_value.compareTo(ValueUtil.getStringValue(o_select_obj)) < 0 && s_greatest_string_obj.compareTo(s_looked_value) < 0)
          {
            s_greatest_string_obj = s_looked_value;
            i_min_lookup_index = i;
          }
        }
      }

      if (i_found_lookup_index >= 0)
      {
        // copy value
        if (offset_index > 0) // vlookup case
        {
          // Row i of the result starts at i*cols, and offset_index - 1 moves to the requested
          // column. Example: a 3-by-2 table flattened as {k0,v0,k1,v1,k2,v2} with a match in row 1
          // and column index 2 gives 1*2+2-1 = 3, which is v1.
          out_value = aFArrayResult[i_found_lookup_index*ar_result_cell_item[3] + offset_index-1];
        }
        else
        {
          // Without an offset (LOOKUP) the last cell of the matched row is taken, (row+1)*cols-1.
          // For a 1-column result vector of three cells and row 1 this is index 1, the second
          // cell.
          out_value = aFArrayResult[(i_found_lookup_index + 1) * ar_result_cell_item[3] - 1];
        }
      }
      else if (i_min_lookup_index >= 0)
      {
        if (offset_index > 0) // vlookup case
        {
          out_value = aFArrayResult[i_min_lookup_index*ar_result_cell_item[3] + offset_index-1];
        }
        else
        {
          out_value = aFArrayResult[(i_min_lookup_index + 1) * ar_result_cell_item[3] - 1];
        }
      }
      else
        out_value = ErrorToken.ERROR_NA;

      return out_value;
    }
    else
    {
      //darray_col_count > darray_row_count
      for (int i=0; i<darray_col_count; i++)
      {
        if (aFArrayRow[i].equals(o_select_obj))
        {
          i_found_lookup_index = i;
          break;
        }
        if (b_number_lookup)
        {
          double d_looked_value = aFArrayRow[i].getNumericCellValue();
          if (d_looked_value < ValueUtil.getDoubleValue(o_select_obj) && v_greatest_number_obj < d_looked_value)
          {
            v_greatest_number_obj = d_looked_value;
            i_min_lookup_index = i;
          }
        }
        else if (b_string_lookup)
        {
          String s_looked_value = aFArrayRow[i].getStringCellValue();
          if (s_looked_value.compareTo(ValueUtil.getStringValue(o_select_obj)) < 0 && s_greatest_string_obj.compareTo(s_looked_value) < 0)
          {
            s_greatest_string_obj = s_looked_value;
            i_min_lookup_index = i;
          }
        }
      }


      if (i_found_lookup_index >= 0)
      {
        if (offset_index > 0) // hlookup case
        {
          // In the horizontal case row offset_index - 1 is selected and i is the column: a 2-by-3
          // table with a match at column 2 and row index 2 gives 1*3+2 = 5, the last cell.
          out_value = aFArrayResult[(offset_index-1) * ar_result_cell_item[3] + i_found_lookup_index];
        }
        else
        {
          // Without an offset, the last row of the result, which starts at (rows-1)*cols, is read
          // at the matched column.
          out_value = aFArrayResult[(ar_result_cell_item[2] -1) * ar_result_cell_item[3] + i_found_lookup_index];
        }
      }
      else if (i_min_lookup_index >= 0)
      {
        if (offset_index > 0) // hlookup case
        {
          out_value = aFArrayResult[(offset_index-1) * ar_result_cell_item[3] + i_min_lookup_index];
        }
        else
        {
          out_value = aFArrayResult[(ar_result_cell_item[2] -1) * ar_result_cell_item[3] + i_min_lookup_index];
        }
      }
      else
        out_value = ErrorToken.ERROR_NA;

      return out_value;
    }
  }

  /**
   * Discounts each value by one more factor of (1 + d_rate) than the value before it, so the first
   * value is already discounted by one period: 110 and 121 at rate 0.1 give 110/1.1 + 121/1.21 =
   * 200. An empty array gives 0.
   */
  private static final double calcNPV(double[] ar_values, double d_rate)
  {
    double d_npv = 0;
    double div_factor = 1;
    double rate_factor = (1 + d_rate);
    for (int i=0; i<ar_values.length; i++)
    {
      div_factor *= rate_factor;
      d_npv += (ar_values[i] / div_factor);
    }
    return d_npv;
  }

  /**
   * Evaluates function func_index for the formula in cell and pushes the result onto stack. With
   * argc above 0, that many entries leave the stack into vect_column_range, in written order,
   * before anything else happens. Cases that read with stack.pop() instead expect their operands
   * still on the stack, which holds when argc is 0. The result is returned as well as pushed.
   * Null, with nothing pushed, comes back when the stack holds fewer than argc entries or a case
   * sets no result.
   */
  public static final Object calcFunction(FormulaCell cell, Stack stack, int argc, int func_index)
  {
    // Checked before any pop, so a stack that is too short is left untouched.
    if (stack.size() < argc)
      return null;

    Object ret = null;

    // Declare commonly used variables here.
    Object o1 = null, o2 = null;
    String s1 = null, s2 = null;
    double d1 = 0.0, d2 = 0.0, d3 = 0.0,  d4 = 0.0, d5 = 0.0;
    int i1 = 0, i2 = 0, i3 = 0, i4 = 0;
    boolean b = false;
    double v_sub_total = 0;
    // Popping yields the last argument first, and inserting each one at index 0 reverses that: for
    // a stack ending a, b, c with argc 3 the vector becomes [a, b, c].
    Vector vect_column_range = new Vector(argc);
    for (int iter = 0; iter<argc; iter++)
    {
      // keep the arguments in their original order
      vect_column_range.insertElementAt(stack.pop(), 0);
    }

    // First pass. The error-testing functions inspect their operand here. Every other function
    // only looks for an error token among its operands, and a token found there becomes the
    // result, which skips the second switch.
    switch (func_index)
    {
      case 2: //ISNA
      {
        b = false;
        o1 = stack.pop();
        // Only an error token carrying the not-available code counts; any other value, other error
        // tokens included, gives FALSE.
        if (o1 instanceof ErrorToken)
          b = ((ErrorToken)o1).getErrorCode() == ErrorToken.CODE_NA;
        ret = new Boolean(b);
      } break;
      case 3: //ISERROR
      case 126: //ISERR
      {
        o1 = stack.pop();
        // ISERROR and ISERR share one test here: any error token, #N/A included, gives TRUE.
        ret = new Boolean(o1 instanceof ErrorToken);
      } break;
      case 261: //ERROR.TYPE
      {
        o1 = stack.pop();
        if (o1 instanceof ErrorToken)
        {
          // An error type of 0 or below is not reported and falls through to #N/A, as does any
          // operand that is not an error token.
          int i_error_type = ((ErrorToken)o1).getErrorType();
          if (i_error_type > 0)
          {
            ret = new Integer(i_error_type);
            break;
          }
        }
        ret = ErrorToken.ERROR_NA;
      } break;
      default:
      {
        // An error among the arguments becomes the result
        if (argc > 0)
        {
          // With argc above 0 only the moved arguments are checked, and the last error in argument
          // order wins because the loop does not stop at the first. With argc 0 the operands are
          // still on the stack, so every stack entry is examined.
          for (int i = 0; i < argc; i++)
          {
            if (vect_column_range.elementAt(i) instanceof ErrorToken)
              ret = vect_column_range.elementAt(i);
          }
        }
        else
        {
          for (int i = 0; i < stack.size(); i++)
          {
            if (stack.elementAt(i) instanceof ErrorToken)
              ret = stack.elementAt(i);
          }
        }
      } break;
    }

    // Second pass, run only when the first produced no result. A case that breaks early with an
    // error token still has that token pushed at the end of the method.
    if (ret == null)
    switch (func_index)
    {
      case 1: //IF
      {
        // Both branch values are already in the vector, so the unchosen one is simply dropped; a
        // missing third argument makes the false branch FALSE.
        b = ValueUtil.getBooleanValue(vect_column_range.elementAt(0));
        o1 = vect_column_range.elementAt(1);
        if (argc > 2)
          o2 = vect_column_range.elementAt(2);
        else
          o2 = Boolean.FALSE;
        ret = b ? o1 : o2;
      } break;
      case 0: //COUNT
      case 169: //COUNTA
      {
        // COUNT and COUNTA share this count. Inside a range every non-empty cell counts whatever
        // its type, and an argument that does not flatten to a cell array counts as 1. Example: a
        // three-cell range with one empty cell plus the literal 5 gives 3.
        int v_row_count = 0;
        for (int iter = 0; iter < argc ; iter++)
        {
          Object o_column = ValueUtil.flatArray(vect_column_range.elementAt(iter));
          if (o_column instanceof FormulaCell[]) {
            FormulaCell[] aFCArrayRow = (FormulaCell[]) o_column;
            for (int iter_row = 0; iter_row < aFCArrayRow.length; iter_row++) {
              FormulaCell this_cell = aFCArrayRow[iter_row];
              if (this_cell.getCellValue() != null) { // COUNT counts only non-null values
                v_row_count++;
              }
            }
          }
          else {
            v_row_count++;
          }
        }
        ret = new Long(v_row_count);
      } break;
      case 4: // SUM
      {
        // Each argument is summed separately by getSumOfObject, so ranges, double arrays and
        // single values may be mixed in one call.
        for (int i = 0; i < argc; i++)
          v_sub_total += getSumOfObject(vect_column_range.elementAt(i));

        ret = new Double(v_sub_total);
      } break;
      case 36: //AND
      {
        // AND starts TRUE and stops at the first argument that converts to false, so with argc 0
        // it stays TRUE. OR mirrors this, starting FALSE and stopping at the first true argument.
        ret = Boolean.TRUE;
        for (int i = 0; i < argc; i++) {
          if (!ValueUtil.getBooleanValue(vect_column_range.elementAt(i))) {
            ret = Boolean.FALSE;
            break;
          }
        }
        break;
      }
      case 37: //OR
      {
        ret = Boolean.FALSE;
        for (int i = 0; i < argc; i++) {
          if (ValueUtil.getBooleanValue(vect_column_range.elementAt(i))) {
            ret = Boolean.TRUE;
            break;
          }
        }
        break;
      }
      case 5: // AVERAGE
      case 361: // AVERAGEA
      {
        // The whole-vector form skips empty cells in ranges, so they do not count toward the
        // divisor, while text or booleans given directly add a 0 that does. Example: a range
        // holding 1, empty, 3 averages to 2.
        double[] ar_items = getParamsAsDoubleArray(vect_column_range);
        ret = new Double(ValueUtil.getAverage(ar_items));
      } break;
      case 6: // MIN
      case 363:  // MINA
      {
        // The minimum starts at positive infinity so that the first value always replaces it; with
        // no values at all the result stays Infinity. MAX below starts at negative infinity the
        // same way.
        double d_gap = Double.POSITIVE_INFINITY;

        double[] ar_items = getParamsAsDoubleArray(vect_column_range);
        for (int iter = 0; iter < ar_items.length; iter++)
        {
          d_gap = (d_gap < ar_items[iter]) ? d_gap : ar_items[iter];
        }
        ret = new Double(d_gap);
      } break;
      case 7: //MAX
      case 362: //MAXA
      {
        double d_gap = Double.NEGATIVE_INFINITY;

        double[] ar_items = getParamsAsDoubleArray(vect_column_range);
        for (int iter = 0; iter < ar_items.length; iter++)
        {
          d_gap = (d_gap > ar_items[iter]) ? d_gap : ar_items[iter];
        }
        ret = new Double(d_gap);
      } break;
      case 8: //ROW
      case 9: //COLUMN
      {
        // ROW and COLUMN take the first cell of a range, or the single cell given, and report its
        // 1-based index; any other argument yields an empty string.
        Object o_column = ValueUtil.flatArray(vect_column_range.elementAt(0));
        FormulaCell f_cell = null;
        if (o_column instanceof FormulaCell[])
          f_cell = ((FormulaCell[]) o_column)[0];
        else if (o_column instanceof FormulaCell)
          f_cell = (FormulaCell) o_column;

        if (f_cell != null)
        {
          ret = new Long(1 + ((func_index == 8) ? f_cell.getRowIndex() : f_cell.getColumnIndex()));
        }
        else
          ret = "";
      } break;
      case 10: // NA
      {
        ret = ErrorToken.ERROR_NA;
      } break;
      case 11: // NPV
      {
        double d_rate = ValueUtil.getDoubleValue(vect_column_range.elementAt(0));
        // Parameter 0 is the rate and every later parameter is a cash flow. Empty cells are kept,
        // because the ranged form does not skip them.
        double[] ar_values = getParamsAsDoubleArray(vect_column_range, 1, vect_column_range.size());
        ret = new Double(calcNPV(ar_values, d_rate));
      } break;
      case 12: //STDEV
      case 318: //DEVSQ
      case 366: //STDEVA
      {
        // STDEV, DEVSQ and STDEVA first sum the squared deviations from the mean, with d1 starting
        // at 0 from its declaration. DEVSQ returns that sum; the two sample deviations divide it
        // by n - 1 and take the square root. Example: 2, 4, 6 has mean 4 and sum 8, so DEVSQ gives
        // 8 and STDEV 2.
        double v_mean = 0.0;
        double[] ar_items = getParamsAsDoubleArray(vect_column_range);
        v_mean = ValueUtil.getAverage(ar_items);
        for (int iter = 0; iter < ar_items.length ; iter++)
        {
          d1 += (ar_items[iter] - v_mean) * (ar_items[iter] - v_mean);
        }
        if (func_index == 12 || func_index == 366) // stdev or stdeva
          d1 = Math.sqrt(d1 / (ar_items.length - 1));
        ret = new Double(d1);
      } break;
      case 13: //DOLLAR
      {
        d1 = ValueUtil.getDoubleValue(vect_column_range.elementAt(0));
        int valid_decimal_place = 2;
        if (argc > 1)
          valid_decimal_place = ValueUtil.getIntValue(vect_column_range.elementAt(1));
        ret = FormatMap.getCurrencyFormat(100, 0, valid_decimal_place, valid_decimal_place).format(d1);
      } break;
      case 14: //FIXED
      {
        d1 = ValueUtil.getDoubleValue(vect_column_range.elementAt(0));
        int valid_decimal_place = 2;
        if (argc > 1)
          valid_decimal_place = ValueUtil.getIntValue(vect_column_range.elementAt(1));
        b = false;
        if (argc > 2)
          b = ValueUtil.getBooleanValue(vect_column_range.elementAt(2));

        NumberFormat nf = FormatMap.getNumberFormat(100, 0, valid_decimal_place, valid_decimal_place);
        // A true third FIXED argument turns digit grouping off, so large numbers print without
        // group separators. It defaults to false, which keeps grouping.
        nf.setGroupingUsed(!b);
        ret = nf.format(d1);
      } break;
      case 15: //SIN
      {
        // From here on, many one-operand functions pop their operand directly, relying on argc 0
        // having left it on the stack.
        d1 = ValueUtil.getDoubleValue(stack.pop());
        ret = new Double(Math.sin(d1));
      } break;
      case 16: //COS
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        ret = new Double(Math.cos(d1));
      } break;
      case 17: //TAN
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        ret = new Double(Math.tan(d1));
      } break;
      case 18: //ATAN
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        ret = new Double(Math.atan(d1));
      } break;
      case 19: //PI
      {
        ret = new Double(Math.PI);
      } break;
      case 20: //SQRT
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        d1 = Math.sqrt(d1);
        ret = new Double(d1);
      } break;
      case 21: //EXP
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        d1 = Math.exp(d1);
        ret = new Double(d1);
      } break;
      case 22: //LN
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        d1 = Math.log(d1);
        ret = new Double(d1);
      } break;
      case 23: //LOG10
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        d1 = Math.log(d1) / Math.log(10);
        ret = new Double(d1);
      } break;
      case 24: //ABS
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        d1 = Math.abs(d1);
        ret = new Double(d1);
      } break;
      case 25: //INT
      {
        i1 = ValueUtil.getIntValue(stack.pop());
        ret = new Long(i1);
      } break;
      case 26: //SIGN
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        i1 = d1>0 ? 1 : (d1 < 0 ? -1 : 0);
        ret = new Long(i1);
      } break;
      case 27: //ROUND
      {
        // The digit count is popped first because it was pushed last. Ten to that power scales the
        // number so that Math.round works on the wanted digit. Example: ROUND(2.345, 1) scales to
        // about 23.45, rounds to 23 and divides back to 2.3.
        d2 = Math.pow(10, ValueUtil.getIntValue(stack.pop()));
        d1 = ValueUtil.getDoubleValue(stack.pop());
        d1 = Math.round(d1 * d2) / d2;
        ret = new Double(d1);
      } break;
      case 28: //LOOKUP
      {
        Object o_result_vector;
        // LOOKUP takes its values from the third argument when there is one. Otherwise it reads
        // from the search vector itself, returning that vector's last column or last row at the
        // position found.
        if (argc == 3)
          o_result_vector = ValueUtil.flatArray(vect_column_range.elementAt(2));
        else
          o_result_vector = ValueUtil.flatArray(vect_column_range.elementAt(1));

        ret = calcLookup(vect_column_range.elementAt(0),
                         (FormulaCell[]) ValueUtil.flatArray(vect_column_range.elementAt(1)),
                         (FormulaCell[]) o_result_vector);
      } break;
      case 29: //INDEX
      {
        Object o_reference = vect_column_range.elementAt(0);
        FormulaCell[] aFArray;
        // INDEX(reference, row, column, area): with four arguments and a multi-area reference, the
        // 1-based area picks one cell array; otherwise the reference itself must be a cell array.
        // The cell is then located row-major: in a 3-column range, row 2 and column 3 give
        // 3*(2-1)+(3-1) = 5.
        if (argc == 4 && o_reference instanceof FormulaCell[][])
          aFArray = ((FormulaCell[][]) o_reference)[ValueUtil.getIntValue(vect_column_range.elementAt(3)) - 1];
        else
          aFArray = (FormulaCell[]) o_reference;

        ret = aFArray[ValueUtil.getRowCellIndexAndCount(aFArray)[3] * (ValueUtil.getIntValue(vect_column_range.elementAt(1)) - 1)
                      + (ValueUtil.getIntValue(vect_column_range.elementAt(2)) - 1)];
      } break;
      case 30: //REPT
      {
        i1 = ValueUtil.getIntValue(stack.pop());
        s1 = ValueUtil.getStringValue(stack.pop());
        // REPT pops the count before the text, the reverse of argument order, and a count of 0
        // gives an empty string.
        StringBuffer sb = new StringBuffer(s1.length() * i1);
        for(int i=0; i<i1; i++)
          sb.append(s1);
        ret = sb.toString();
      }break;
      case 210: //MIDB
      case 31: //MID
      {
        // MID pops length, then start, then text, and makes the start 0-based. A start beyond the
        // text, a start below 1 or a negative length gives an empty string. A length running past
        // the end is cut there: MID("abcdef", 5, 10) gives "ef".
        i1 = ValueUtil.getIntValue(stack.pop());
        int i_start_num = ValueUtil.getIntValue(stack.pop())-1;
        s2 = ValueUtil.getStringValue(stack.pop());
        if (i_start_num < s2.length() && i_start_num >= 0 && i1 >= 0)
          ret = s2.substring(i_start_num, (i_start_num + i1) > s2.length() ? s2.length() : i_start_num + i1);
        else
          ret = "";
      }break;
      case 211: //LENB
      case 32: //LEN
      {
        // LEN and LENB share this count of chars in the value's string form.
        s1 = ValueUtil.getStringValue(stack.pop());
        ret = new Long(s1.length());
      }break;
      case 33: //VALUE
      {
        ret = new Double(ValueUtil.getDoubleValue(stack.pop()));
      } break;
      case 34: //TRUE
      {
        ret = Boolean.TRUE;
      } break;
      case 35: //FALSE
      {
        ret = Boolean.FALSE;
      } break;
      case 38: //NOT
      {
        b = ValueUtil.getBooleanValue(stack.pop());
        ret = (b ? Boolean.FALSE : Boolean.TRUE);
      } break;
      case 39: //MOD
      {
        d1 = ValueUtil.getDoubleValue(stack.pop()); // divisor
        d2 = ValueUtil.getDoubleValue(stack.pop()); // number
        // The remainder is the number minus the divisor times the truncated quotient, so it takes
        // the sign of the number: MOD(-7, 3) is -7 - 3*(-2) = -1. Multiplying by 1E12, rounding
        // and scaling back removes floating noise below the twelfth decimal.
        d3 = Math.round((d2 - d1 * (int)(d2 / d1)) * 1E12) * 1e-12;
        ret = new Double(d3);
      } break;
      case 40: //DCOUNT
      case 41: //DSUM
      case 42: //DAVERAGE
      case 43: //DMIN
      case 44: //DMAX
      case 45: //DSTDEV
      case 47: //DVAR
      case 189: //DPRODUCT
      case 195: //DSTDEVP
      case 196: //DVARP
      case 235: //DGET
      {
        // DFUNC( database, field, criteria )
        Object o_criteria = stack.pop();
        // Operands come off the stack as criteria, field name and database. DatabaseUtil.search
        // selects the matching records, and an error token from it is the result as it is.
        // Otherwise the selection is pushed and handed to the plain function as its single
        // argument.
        s1 = ValueUtil.getStringValue(stack.pop());
        ret = DatabaseUtil.search((FormulaCell[]) stack.pop(), s1, (FormulaCell[]) o_criteria);
        if (!(ret instanceof ErrorToken))
        {
          // Apply the matching plain function to the selected cells
          stack.push(ret);
          // Each database function maps to the index of its plain counterpart: DCOUNT to COUNT 0,
          // DSUM to SUM 4, DAVERAGE to AVERAGE 5, DMIN 6, DMAX 7, DSTDEV to STDEV 12, DVAR to VAR
          // 46, DPRODUCT to PRODUCT 183, DSTDEVP 193 and DVARP 194.
          int i_base_func;
          switch (func_index)
          {
            case 40:
            case 199:
              i_base_func = 0;
            break;
            case 41:
              i_base_func = 4;
            break;
            case 42:
              i_base_func = 5;
            break;
            case 43:
              i_base_func = 6;
            break;
            case 44:
              i_base_func = 7;
            break;
            case 45:
              i_base_func = 12;
            break;
            case 47:
              i_base_func = 46;
            break;
            case 189:
              i_base_func = 183;
            break;
            case 195:
              i_base_func = 193;
            break;
            case 196:
              i_base_func = 194;
            break;
            case 235:
            {
              // DGET pops back the selection it just pushed. Exactly one cell gives that cell's
              // value, more than one gives #NUM!, and none, or a selection that is not a cell
              // array, gives #VALUE!. The base index -1 then skips the recursive call.
              Object o_found = stack.pop();
              if (o_found instanceof FormulaCell[])
              {
                FormulaCell[] aFound = (FormulaCell[]) o_found;
                if (aFound.length > 1)
                  ret = ErrorToken.ERROR_NUM;
                else if (aFound.length < 1)
                  ret = ErrorToken.ERROR_VALUE;
                else
                  ret = aFound[0].getCellValue();
              }
              else
                ret = ErrorToken.ERROR_VALUE;
              i_base_func = -1;
            } break;
            default:
              i_base_func = -1;
            break;
          }
          // The recursive call uses argc 1, so it moves the pushed selection into its own argument
          // vector and pushes its own result.
          if (i_base_func >= 0)
            ret = calcFunction(cell, stack, 1, i_base_func);
        }
      } break;
      case 46: //VAR
      case 367: // VARA
      {
        double[] ar_items = getParamsAsDoubleArray(vect_column_range);
        // An empty list gives #N/A instead of reaching evalVariance.
        if (ar_items.length < 1)
        {
          // Zero division
          ret = ErrorToken.ERROR_NA;
          break;
        }
        double d_var = evalVariance(ar_items);
        ret = new Double(d_var);
      } break;
      case 48: //TEXT
      {
        s1 = ValueUtil.getStringValue(stack.pop()); // format
        // The format string pops first, then the value is taken in string form, and
        // XSLTFunctions.ms_format_number produces the text.
        ret = XSLTFunctions.ms_format_number(ValueUtil.getStringValue(stack.pop()), s1);
      } break;
      case 49: //LINEST
      {
        // LINEST reads the y values from argument 0 only. With one argument the x values are
        // generated as 0, 1, 2, ... to the same length, and with two they come from argument 1.
        // The pair goes to evalLeastSquaresLine, whose cell array becomes the result.
        double[] ar_known_y = getParamsAsDoubleArray(vect_column_range, 0, 1);
        double[] ar_known_x = null;

        if (argc == 1)
        {
          // array gen
          ar_known_x = new double[ar_known_y.length];
          for (int i=0; i<ar_known_x.length; i++)
          {
            ar_known_x[i] = i;
          }
        }
        else if (argc == 2)
        {
          ar_known_x = getParamsAsDoubleArray(vect_column_range, 1, 2);
        }
        else
          Logger.log("Unsupport LINEST parameter numbers" + argc, Logger.ERROR);

        if (ar_known_y != null)
        {
          ret = evalLeastSquaresLine(ar_known_y, ar_known_x);
        }
      } break;
      case 50: //TREND
      {
        double[] ar_known_y = getParamsAsDoubleArray(vect_column_range, 0, 1);
        double[] ar_known_x = null;

        if (argc == 3)
        {
          ar_known_x = getParamsAsDoubleArray(vect_column_range, 1, 2);
        }
        else
          Logger.log("Unsupport LINEST parameter numbers" + argc, Logger.ERROR);

        if (ar_known_y != null)
        {
          FormulaCell[] aF = evalLeastSquaresLine(ar_known_y, ar_known_x);
          // TREND needs exactly three arguments and evaluates the fitted line at the third one:
          // element 1 of the fit is multiplied by x and element 0 is added, so they serve as slope
          // and intercept.
          ret = new Double(aF[1].getNumericCellValue() * ValueUtil.getDoubleValue(vect_column_range.elementAt(2)) + aF[0].getNumericCellValue());
        }
      } break;
      case 51: //LOGEST
      {
        double[] ar_known_y = getParamsAsDoubleArray(vect_column_range, 0, 1);
        double[] ar_known_x = null;

        if (argc == 1)
        {
          // array gen
          ar_known_x = new double[ar_known_y.length];
          for (int i=0; i<ar_known_x.length; i++)
          {
            ar_known_x[i] = i;
          }
        }
        else if (argc == 2)
        {
          ar_known_x = getParamsAsDoubleArray(vect_column_range, 1, 2);
        }
        else
          Logger.log("Unsupport LINEST parameter numbers" + argc, Logger.ERROR);

        if (ar_known_y != null)
        {
          // LOGEST builds its x values as LINEST does, fits them through evalExpLeastSquaresLine
          // and returns only element 1 of that fit.
          FormulaCell[] aF = evalExpLeastSquaresLine(ar_known_y, ar_known_x);
          ret = aF[1]; // use m
        }
      } break;
      case 52: //GROWTH
      {
        double[] ar_known_y = getParamsAsDoubleArray(vect_column_range, 0, 1);
        double[] ar_known_x = null;

        // GROWTH, like TREND, expects known y, known x and one new x; any other argument count is
        // logged at error level.
        if (argc == 3)
        {
          ar_known_x = getParamsAsDoubleArray(vect_column_range, 1, 2);
        }
        else
          Logger.log("Unsupport LINEST parameter numbers" + argc, Logger.ERROR);

        if (ar_known_y != null)
        {
          FormulaCell[] aF = evalExpLeastSquaresLine(ar_known_y, ar_known_x);
          // y = m0*m1^x
          ret = new Double(aF[0].getNumericCellValue() * Math.pow(aF[1].getNumericCellValue(), ValueUtil.getDoubleValue(vect_column_range.elementAt(2))));
        }
      } break;
      case 56: //PV
      {
        // PV(rate, nper, pmt, fv, type)

        ret = null;

        d1 = ValueUtil.getDoubleValue(vect_column_range.elementAt(0)); // rate
        d2 = ValueUtil.getDoubleValue(vect_column_range.elementAt(1)); // nper
        d3 = ValueUtil.getDoubleValue(vect_column_range.elementAt(2)); // pmt
        d4 = 0;                                                        // fv
        d5 = 0;                                                        // type;

        if (argc > 3)
          d4 = ValueUtil.getDoubleValue(vect_column_range.elementAt(3));
        if (argc > 4)
          d5 = ValueUtil.getDoubleValue(vect_column_range.elementAt(4));

        double d_pv = 0;

        // With rate 0 the payments are summed without discounting, so PV(0, 10, -100) = 1000.
        // Otherwise the future value and the annuity of payments, scaled by (1 + rate*type) when
        // payments fall at period start, are discounted by (1+rate)^nper. Example: PV(0.1, 2,
        // -100) = 100*2.1/1.21 = 173.55.
        if (d1 == 0.0)
          d_pv = -d4 - d3 * d2;
        else
          d_pv = (-d4 - d3 * (1 + d1 * d5) * ((Math.pow(1 + d1, d2)- 1) / d1)) / Math.pow(1 + d1, d2);

        ret = new Double(d_pv);
      } break;
      case 57: //FV
      {
        // FV(rate, nper, pmt, pv, type)

        ret = null;

        d1 = ValueUtil.getDoubleValue(vect_column_range.elementAt(0)); // rate
        d2 = ValueUtil.getDoubleValue(vect_column_range.elementAt(1)); // nper
        d3 = ValueUtil.getDoubleValue(vect_column_range.elementAt(2)); // pmt
        d4 = 0;                                                        // pv
        d5 = 0;                                                        // type

        if (argc > 3)
          d4 = ValueUtil.getDoubleValue(vect_column_range.elementAt(3));

        if (argc > 4)
          d5 = ValueUtil.getDoubleValue(vect_column_range.elementAt(4));

        double d_fv = 0;

        // The present value grows by (1+rate)^nper and each payment compounds as an annuity, all
        // with the sign flipped: FV(0.1, 2, -100) = 100 * 2.1 = 210. Rate 0 just adds pv and all
        // payments.
        if (d1 == 0.0)
          d_fv = -d4 - d3 * d2;
        else
          d_fv = -d4 * Math.pow(1 + d1, d2) - d3 * (1 + d1 * d5) * ((Math.pow(1 + d1, d2)- 1) / d1);

        ret = new Double(d_fv);
        break;
      }
      case 58: //NPER
      {
        // NPER(rate, pmt, pv, [fv], [type])

        ret = null;

        d1 = ValueUtil.getDoubleValue(vect_column_range.elementAt(0)); // rate
        d2 = ValueUtil.getDoubleValue(vect_column_range.elementAt(1)); // pmt
        d3 = ValueUtil.getDoubleValue(vect_column_range.elementAt(2)); // pv
        d4 = 0;                                                        // fv
        d5 = 0;                                                        // type

        if (argc > 3)
          d4 = ValueUtil.getDoubleValue(vect_column_range.elementAt(3));

        if (argc > 4)
          d5 = ValueUtil.getDoubleValue(vect_column_range.elementAt(4));

        double d_nper = 0;

        if (d1 == 0.0)
        {
          d_nper = -(d4 + d3) / d2;
        }
        else
        {
          // entry is the payment scaled to a perpetuity, (1 + rate*type)*pmt/rate. The period
          // count is the log of fv - entry minus the log of -pv - entry, with signs picked so both
          // logs get positive arguments, divided by log(1 + rate). Example: NPER(0.1, -100,
          // 173.55) has entry -1000 and gives (log 1000 - log 826.45)/log 1.1, about 2.
          double entry = (1 + d1 * d5) * d2 / d1;
          d_nper = ((d4 > entry) ? Math.log(d4 - entry) : Math.log(entry - d4)) -
                   ((d4 > entry) ? Math.log(-d3 - entry) : Math.log(d3 + entry));
          d_nper /= Math.log(1 + d1);
        }

        ret = new Double(d_nper);
        break;
      }
      case 59: //PMT
      {
        // PMT(rate, nper, pv, [fv], [type])

        ret = null;

        d1 = ValueUtil.getDoubleValue(vect_column_range.elementAt(0)); // rate
        d2 = ValueUtil.getDoubleValue(vect_column_range.elementAt(1)); // nper
        d3 = ValueUtil.getDoubleValue(vect_column_range.elementAt(2)); // pv
        d4 = 0;                                                        // fv
        d5 = 0;                                                        // type

        if (argc > 3)
          d4 = ValueUtil.getDoubleValue(vect_column_range.elementAt(3));

        if (argc > 4)
          d5 = ValueUtil.getDoubleValue(vect_column_range.elementAt(4));

        double d_pmt = 0;

        // pv grown over nper periods plus fv is spread over the annuity factor ((1+rate)^nper -
        // 1)/rate, which is scaled by 1 + rate*type for payments at period start: PMT(0.1, 2, 100)
        // = -121/2.1 = -57.62. Rate 0 divides pv + fv evenly over nper.
        if (d1 == 0.0)
          d_pmt = -(d3 + d4) / d2;
        else
          d_pmt = (-d4 - d3 * Math.pow(1 + d1, d2)) / ((1 + d1 * d5) * ((Math.pow(1 + d1, d2)- 1) / d1));

        ret = new Double(d_pmt);
      } break;
      case 60: //RATE
      {
        ret = null;

        d1 = ValueUtil.getDoubleValue(vect_column_range.elementAt(0)); // nper
        d2 = ValueUtil.getDoubleValue(vect_column_range.elementAt(1)); // pmt
        d3 = ValueUtil.getDoubleValue(vect_column_range.elementAt(2)); // pv
        d4 = 0;                                                        // fv
        d5 = 0;                                                        // type

        if (argc > 3)
          d4 = ValueUtil.getDoubleValue(vect_column_range.elementAt(3));

        if (argc > 4)
          d5 = ValueUtil.getDoubleValue(vect_column_range.elementAt(4));

        // RATE is solved iteratively by MathUtil.evalRate, starting from a guess of 0.1 unless a
        // sixth argument supplies one.
        double d_estimated_rate = 0.1;

        // guess
        if (argc > 5)
          d_estimated_rate = ValueUtil.getDoubleValue(vect_column_range.elementAt(5));

        double rate = MathUtil.evalRate(d1, d2, d3, d4, d5, d_estimated_rate);
        ret = new Double(rate);
      } break;
      case 61: //MIRR
      {
        // MIRR pops the reinvestment rate, then the finance rate, then the cash flows. Values of 0
        // or more go to the positive list and the rest to the negative list, each in its original
        // order. The positive NPV at the reinvestment rate is compounded forward over n-1 periods
        // and the negative NPV at the finance rate moved by one period. The (n-1)th root of their
        // negated ratio, minus 1, is the result.
        d1 = ValueUtil.getDoubleValue(stack.pop()); // rr
        d2 = ValueUtil.getDoubleValue(stack.pop()); // fr
        double[] values_in = ValueUtil.getDoubleArrayValue(stack.pop()); // ar_cf

        int i_positive_count=0, i_negative_count=0;
        for (int i_iter = 0; i_iter < values_in.length; i_iter++) {
          if (values_in[i_iter] >= 0) {
            i_positive_count++;
          }
          else {
            i_negative_count++;
          }
        }

        double[] ar_positive_value = new double[i_positive_count];
        double[] ar_negative_value = new double[i_negative_count];

        int i_pos_loop=0, i_neg_loop=0;
        int i_period;
        // The loop variable is declared outside the loop so that afterwards i_period holds the
        // number of cash flows, used as n in the formula below.
        for (i_period = 0; i_period < values_in.length; i_period++) {
          if (values_in[i_period] >= 0) {
            ar_positive_value[i_pos_loop++] = values_in[i_period];
          }
          else {
            ar_negative_value[i_neg_loop++] = values_in[i_period];
          }
        }

        double d_mirr = Math.pow(-(calcNPV(ar_positive_value, d1) * Math.pow(1 + d1, i_period-1)) /
                                  (calcNPV(ar_negative_value, d2) * (1+ d2)), 1. / (i_period - 1.)) - 1;
        ret = new Double(d_mirr);
      } break;
      case 62: //IRR
      {
        // IRR takes its flows from argument 0 only, keeps empty cells, and hands them with a guess
        // of 0.1, or the second argument, to evalIRR.
        double[] ar_cf = getParamsAsDoubleArray(vect_column_range, 0, 1);
        double dg = 0.1; // guess

        if (argc > 1)
          dg = ValueUtil.getDoubleValue(vect_column_range.elementAt(1));

        double d_irr = evalIRR(ar_cf, dg);
        ret = new Double(d_irr);
      } break;
      case 63: //RAND
      {
        ret = new Double(Math.random());
      } break;
      case 64: //MATCH
      {
        Object o_lookup_value = vect_column_range.elementAt(0);
        Object o_lookup_array = vect_column_range.elementAt(1);
        // match_type defaults to 1. A lookup array that is not a flat cell array is logged and
        // gives an empty string rather than an error token.
        int i_match_type = 1;

        if (argc > 2)
          i_match_type = ValueUtil.getIntValue(vect_column_range.elementAt(2));

        if (!(o_lookup_array instanceof FormulaCell[]))
        {
          Logger.log("Unsupported MATCH function's lookup array type: " + o_lookup_array, Logger.ERROR);
          ret = "";
          break;
        }

        ret = calcMatch(o_lookup_value, (FormulaCell[])o_lookup_array, i_match_type);
      } break;
      case 65: //DATE
      {
        // Day, month and year pop in reverse and are passed in written order, as {year, month,
        // day}, to ValueUtil.getDatePartsAsDouble, whose double becomes the result.
        i3 = ValueUtil.getIntValue(stack.pop());
        i2 = ValueUtil.getIntValue(stack.pop());
        i1 = ValueUtil.getIntValue(stack.pop());
        int[] iar_date_part = new int[] {i1, i2, i3};
        ret = new Double(ValueUtil.getDatePartsAsDouble(iar_date_part));
      }break;
      case 66: //TIME
      {
        i3 = ValueUtil.getIntValue(stack.pop());
        i2 = ValueUtil.getIntValue(stack.pop());
        i1 = ValueUtil.getIntValue(stack.pop());
        ret = new Double(ValueUtil.parseTimeAsDouble(i1, i2, i3));
      }break;
      case 67: //DAY
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        // Serial numbers become a java.util.Date through ValueUtil.doubleToDate. getDate is
        // already 1-based, while MONTH adds 1 to the 0-based getMonth and YEAR adds 1900 to
        // getYear.
        i1 = ValueUtil.doubleToDate(d1).getDate();
        ret = new Long(i1);
      }break;
      case 68: //MONTH
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        i1 = ValueUtil.doubleToDate(d1).getMonth() + 1;
        ret = new Long(i1);
      }break;
      case 69: //YEAR
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        i1 = ValueUtil.doubleToDate(d1).getYear() + 1900;
        ret = new Long(i1);
      }break;
      case 70: //WEEKDAY
      {
        d1 = ValueUtil.getDoubleValue(vect_column_range.elementAt(0));
        i2 = 1; // return type
        if (argc > 1)
          i2 = ValueUtil.getIntValue(vect_column_range.elementAt(1));
        // getDay counts Sunday as 0, so adding 1 gives type 1 numbering, Sunday 1 to Saturday 7.
        // Type 2 shifts to Monday 1 with Sunday 7, type 3 to Monday 0 with Sunday 6, and any other
        // type keeps the type 1 values. Example: a Wednesday is 4, 3 and 2 under types 1, 2 and 3.
        i1 = ValueUtil.doubleToDate(d1).getDay() + 1;
        switch (i2) {
        case 2:i1 = i1 == 1 ? 7 : i1-1;break;
        case 3:i1 = i1 == 1 ? 6 : i1-2;break;
        case 1:                        ;break;
        }
        ret = new Long(i1);
      }break;
      case 71: //HOUR
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        i1 = ValueUtil.doubleToDate(d1).getHours();
        ret = new Long(i1);
      }break;
      case 72: //MINUTE
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        i1 = ValueUtil.doubleToDate(d1).getMinutes();
        ret = new Long(i1);
      }break;
      case 73: //SECOND
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        i1 = ValueUtil.doubleToDate(d1).getSeconds();
        ret = new Long(i1);
      }break;
      case 74: //NOW
      {
        ret = new Double(ValueUtil.getNowAsDouble());
      }break;
      case 75: //AREAS
      {
        // AREAS expects a multi-area reference, a two-level cell array, and counts its areas.
        FormulaCell[][] aa = (FormulaCell[][]) stack.pop();
        ret = new Long(aa.length);
      }break;
      case 76: //ROWS
      {
        FormulaCell[] f_rows = (FormulaCell[]) ValueUtil.flatArray(stack.pop());
        // ROWS and COLUMNS flatten the range and read entry 2 or entry 3 of
        // getRowCellIndexAndCount.
        ret = new Long(ValueUtil.getRowCellIndexAndCount(f_rows)[2]);
      }break;
      case 77: //COLUMNS
      {
        FormulaCell[] f_cols = (FormulaCell[]) ValueUtil.flatArray(stack.pop());
        ret = new Long(ValueUtil.getRowCellIndexAndCount(f_cols)[3]);
      }break;
      case 78: //OFFSET
      {
        //OFFSET( reference, rows, cols, [height], [width] )
        FormulaCell o_column = ((FormulaCell)vect_column_range.elementAt(0));
        // OFFSET(reference, rows, cols, height, width): height goes to i4 and width to i3, both 1
        // by default. The reference must be a single cell, and the block starts rows below and
        // cols to the right of it. Example: from the cell at 0-based (4, 2), OFFSET(ref, 1, -1, 2,
        // 3) gives 6 cells starting at (5, 1). A block leaving the sheet comes back as #REF!.
        i1 = ValueUtil.getIntValue(vect_column_range.elementAt(1));
        i2 = ValueUtil.getIntValue(vect_column_range.elementAt(2));

        i3 = 1;
        i4 = 1;

        if (argc > 3)
          i4 = ValueUtil.getIntValue(vect_column_range.elementAt(3));
        if (argc > 4)
          i3 = ValueUtil.getIntValue(vect_column_range.elementAt(4));

        o1 = getFormulaCellsByRef(o_column, o_column.getRowIndex() + i1, o_column.getCellIndex() + i2, i4, i3);
        ret = o1 ;
      }break;
      case 82: //SEARCH
      {
        // SEARCH and SEARCHB share a case-sensitive indexOf and return a 1-based position; a start
        // outside 1 to the text length, or no match, gives #N/A. Example: SEARCH("c", "abcabc", 4)
        // starts at index 3 and returns 6.
        String find_text = ValueUtil.getStringValue(vect_column_range.elementAt(0));
        String within_text = ValueUtil.getStringValue(vect_column_range.elementAt(1));

        int start_num = 1;
        if (argc > 2)
        {
          start_num = ValueUtil.getIntValue(vect_column_range.elementAt(2));
          if (start_num < 1 || start_num > within_text.length())
          {
            ret = ErrorToken.ERROR_NA;
            break;
          }
        }

        int i_pos = within_text.indexOf(find_text, start_num-1);
        if (i_pos < 0)
        {
          ret = ErrorToken.ERROR_NA;
          break;
        }

        ret = new Long(i_pos + 1); // 1 based
        break;
      }
      case 206: //SEARCHB
      {
        String find_text = ValueUtil.getStringValue(vect_column_range.elementAt(0));
        String within_text = ValueUtil.getStringValue(vect_column_range.elementAt(1));

        int start_num = 1;
        if (argc > 2)
        {
          start_num = ValueUtil.getIntValue(vect_column_range.elementAt(2));
          if (start_num < 1 || start_num > within_text.length())
          {
            ret = ErrorToken.ERROR_NA;
            break;
          }
        }

        int i_pos = within_text.indexOf(find_text, start_num-1);
        if (i_pos < 0)
        {
          ret = ErrorToken.ERROR_NA;
          break;
        }

        ret = new Long(i_pos + 1); // 1 based
        break;
      }
      case 83: //TRANSPOSE
      {
        // MatrixUtil.transposeFormulaCellArray returns null for input it cannot transpose, which
        // is reported as #N/A.
        FormulaCell[][] aaTranspose = MatrixUtil.transposeFormulaCellArray(stack.pop());

        if (aaTranspose == null)
        {
          ret = ErrorToken.ERROR_NA;
          break;
        }
        ret = aaTranspose;
      }break;
      case 86: //TYPE
      {
        // A single cell is replaced by its value first, so a reference reports the type of its
        // contents. Double, Integer and Long give 1, String 2, Boolean 4, error tokens 16 and cell
        // arrays 64. Anything else, an empty cell's null included, gives #N/A.
        o1 = stack.pop();
        if (o1 instanceof FormulaCell)
          o1 = ((FormulaCell)o1).getCellValue();
        i1 = 0;
        if (o1 instanceof Double || o1 instanceof Integer || o1 instanceof Long)
          i1 = 1;
        else if (o1 instanceof String)
          i1 = 2;
        else if (o1 instanceof Boolean)
          i1 = 4;
        else if (o1 instanceof ErrorToken)
          i1 = 16;
        else if (o1 instanceof FormulaCell[] || o1 instanceof FormulaCell[][])
          i1 = 64;
        if (i1 > 0)
          ret = new Long(i1);
        else
          ret = ErrorToken.ERROR_NA;
      }break;
      case 97: //ATAN2
      {
        // ATAN2(x, y) pops y first into d1 and x into d2, and Math.atan2 takes y then x, so the
        // angle is that of the point (x, y). Both coordinates 0 give #DIV/0!.
        d1 = ValueUtil.getDoubleValue(stack.pop());
        d2 = ValueUtil.getDoubleValue(stack.pop());
        if (d1 == 0 && d2 == 0)
        {
          ret = ErrorToken.ERROR_DIV0;
          break;
        }
        d1 = Math.atan2(d1, d2);
        ret = new Double(d1);
      }break;
      case 98: //ASIN
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        d1 = Math.asin(d1);
        ret = new Double(d1);
      }break;
      case 99: //ACOS
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        d1 = Math.acos(d1);
        ret = new Double(d1);
      }break;
      case 100: //CHOOSE
      {
        // Index 1 selects the first value, which sits at vector position 1 just after the index
        // itself; an index below 1 or above argc - 1 gives #VALUE!.
        i1 = ValueUtil.getIntValue(vect_column_range.elementAt(0));
        if (i1 < 1 || i1 > (argc - 1))
        {
          // The error goes through the push at the end like any other result.
          ret = ErrorToken.ERROR_VALUE;
          break;
        }
        ret = vect_column_range.elementAt(i1);
      }break;
      case 101: //HLOOKUP
      {
        Object o_select_obj = vect_column_range.elementAt(0);
        FormulaCell[] aFArrayRow = (FormulaCell[]) vect_column_range.elementAt(1);
        int i_hlookup_index = ValueUtil.getIntValue(vect_column_range.elementAt(2));

        // A fourth argument is logged and gives #N/A. Only the three-argument form reaches
        // calcHLookup, which still falls back to the largest value below the lookup value when no
        // exact match exists.
        if (argc > 3) // range search
        {
          Logger.log("Range search is not supported for HLOOKUP yet", Logger.ERROR);
          ret = ErrorToken.ERROR_NA;
          break;
        }

        ret = calcHLookup(o_select_obj, aFArrayRow, i_hlookup_index);
      }break;
      case 102: //VLOOKUP
      {
        Object o_select_obj = vect_column_range.elementAt(0);
        FormulaCell[] aFArrayRow = (FormulaCell[]) vect_column_range.elementAt(1);
        int i_vlookup_index = ValueUtil.getIntValue(vect_column_range.elementAt(2));
        if (argc > 3) // range search
        {
          Logger.log("Range search is not supported for VLOOKUP yet", Logger.ERROR);
          ret = ErrorToken.ERROR_NA;
          break;
        }
        ret = calcVLookup(o_select_obj, aFArrayRow, i_vlookup_index);
      }break;
      case 105: //ISREF
      {
        o1 = stack.pop();
        ret = new Boolean(((o1 instanceof FormulaCell)
                          ||(o1 instanceof FormulaCell[])
                          ||(o1 instanceof FormulaCell[][])));
      }break;
      case 109: // LOG
      {
        d1 = ValueUtil.getDoubleValue(vect_column_range.elementAt(0));
        d2 = 10;
        if (argc > 1)
          d2 = ValueUtil.getDoubleValue(vect_column_range.elementAt(1));

        // The base defaults to 10. When the natural log of the base is exactly 1, the division is
        // skipped. Otherwise LOG(8, 2) is ln 8 / ln 2 = 3.
        double v_entry = Math.log(d1);
        double v_base = Math.log(d2);
        if (v_base == 1)
          ret = new Double(v_entry);
        else
          ret = new Double((v_entry / v_base ));
      }break;
      case 111: // CHAR
      {
        // CHAR( number )
        i1 = ValueUtil.getIntValue(stack.pop());
        // Codes below 1 give #VALUE!; any other code is cast to a single char, keeping its low 16
        // bits.
        if (i1 < 1)
        {
          ret = ErrorToken.ERROR_VALUE;
          break;
        }
        ret = new String(new char[]{(char)i1});
      }break;
      case 112: //LOWER
      {
        s1 = ValueUtil.getStringValue(stack.pop());
        // Locale.US makes the case mapping here and in UPPER independent of the JVM's default
        // locale.
        ret = s1.toLowerCase(Locale.US);
      }break;
      case 113: //UPPER
      {
        s1 = ValueUtil.getStringValue(stack.pop());
        ret = s1.toUpperCase(Locale.US);
      }break;
      case 114: //PROPER
      {
        s1 = ValueUtil.getStringValue(stack.pop());
        ret = XSLTFunctions.init_cap(s1);
      }break;
      case 115: //LEFT
      case 208: //LEFTB
      {
        // LEFT and LEFTB take 1 character by default. A count below 1 gives #VALUE!, and a count
        // longer than the text returns the whole text.
        s1 = ValueUtil.getStringValue(vect_column_range.elementAt(0));
        i1 = 1;
        if (argc > 1)
        {
          i1 = ValueUtil.getIntValue(vect_column_range.elementAt(1));
          if (i1 < 1)
          {
            ret = ErrorToken.ERROR_VALUE;
            break;
          }
        }

        ret = s1.substring(0, i1 < s1.length() ? i1 : s1.length());
      }break;
      case 116: //RIGHT
      case 209: //RIGHTB
      {
        s1 = ValueUtil.getStringValue(vect_column_range.elementAt(0));
        i1 = 1;
        if (argc > 1)
        {
          i1 = ValueUtil.getIntValue(vect_column_range.elementAt(1));
          if (i1 < 1)
          {
            ret = ErrorToken.ERROR_VALUE;
            break;
          }
        }

        // RIGHT("abc", 2) starts at 3 - 2 = 1 and returns "bc"; a count longer than the text
        // starts at 0 and returns all of it.
        ret = s1.substring(i1 > s1.length() ? 0 : s1.length() - i1, s1.length());
      }break;
      case 117: // EXACT
      {
        // EXACT compares the two string forms with equals, so case and every char must agree.
        s1 = ValueUtil.getStringValue(stack.pop());
        s2 = ValueUtil.getStringValue(stack.pop());
        ret = new Boolean(s1.equals(s2));
      }break;
      case 118: // TRIM
      {
        s1 = ValueUtil.getStringValue(stack.pop());
        // String.trim strips leading and trailing chars up to and including the space char; runs
        // of spaces inside the text are kept.
        ret = s1.trim();
      }break;
      case 119: // REPLACE
      {
        //REPLACE( old_text, start_num, num_chars, new_text )
        s1 = ValueUtil.getStringValue(stack.pop());
        // Operands pop in reverse: new text, char count, start, old text. Text before the 1-based
        // start is kept, the new text is inserted, and copying resumes count chars later, clamped
        // to the end. Example: REPLACE("abcdef", 2, 3, "X") keeps "a", adds "X" and resumes at
        // index 4, giving "aXef".
        i1 = ValueUtil.getIntValue(stack.pop());
        i2 = ValueUtil.getIntValue(stack.pop());
        s2 = ValueUtil.getStringValue(stack.pop());

        if (i2 < 1)
        {
          ret = ErrorToken.ERROR_VALUE;
          break;
        }

        StringBuffer sb = new StringBuffer( s2.length() + s1.length() );
        sb.append(s2.substring(0, i2-1));
        sb.append(s1);
        sb.append(s2.substring(Math.min((i2 - 1) + i1, s2.length()), s2.length()));

        ret = sb.toString();
      }break;
      case 120: // SUBSTITUTE
      {
        // text, old_text, new_text, which_occurrence
        String text = ValueUtil.getStringValue(vect_column_range.elementAt(0));
        String old_text = ValueUtil.getStringValue(vect_column_range.elementAt(1));
        String new_text = ValueUtil.getStringValue(vect_column_range.elementAt(2));

        // The default of -1 makes calcSubstitute replace every match; a given occurrence number
        // replaces just that one.
        int which_occurrence = -1;
        if (argc > 3)
        {
          which_occurrence = ValueUtil.getIntValue(vect_column_range.elementAt(3));
        }

        ret = calcSubstitute(text, old_text, new_text, which_occurrence);
      }break;
      case 121: // CODE
      {
        // CODE( argument_text )
        s1 = ValueUtil.getStringValue(stack.pop());
        // An empty string gives #VALUE!; otherwise the UTF-16 value of the first char is returned
        // as a Long.
        if (s1.length() == 0)
        {
          ret = ErrorToken.ERROR_VALUE;
          break;
        }
        ret = new Long((int)s1.charAt(0));
      }break;
      case 124: // FIND
      {
        // FIND( find_text, within_text, start_num )
        String find_text = ValueUtil.getStringValue(vect_column_range.elementAt(0));
        String within_text = ValueUtil.getStringValue(vect_column_range.elementAt(1));

        int start_num = 1;
        if (argc > 2)
        {
          start_num = ValueUtil.getIntValue(vect_column_range.elementAt(2));
        }

        // The start is checked against the text length even when it is the default 1, so an empty
        // within_text gives #VALUE!. Every failure here gives #VALUE!, where SEARCH gives #N/A.
        if (start_num > within_text.length() || start_num <= 0)
        {
          ret = ErrorToken.ERROR_VALUE;
          break;
        }

        int i_pos = within_text.indexOf(find_text, start_num-1);
        if (i_pos < 0)
        {
          ret = ErrorToken.ERROR_VALUE;
          break;
        }

        ret = new Long(i_pos + 1); // 1 based
        break;
      }
      case 205: // FINDB
      {
        // FINDB( find_text, within_text, start_num )
        String find_text = ValueUtil.getStringValue(vect_column_range.elementAt(0));
        String within_text = ValueUtil.getStringValue(vect_column_range.elementAt(1));

        int start_num = 1;
        if (argc > 2)
        {
          start_num = ValueUtil.getIntValue(vect_column_range.elementAt(2));
        }

        if (start_num > within_text.length() || start_num <= 0)
        {
          ret = ErrorToken.ERROR_VALUE;
          break;
        }

        int i_pos = within_text.indexOf(find_text, start_num-1);
        if (i_pos < 0)
        {
          ret = ErrorToken.ERROR_VALUE;
          break;
        }
        // CJK characters count as two bytes
        int i_total_other_area = 0;
        // FINDB turns the char position into a byte-style position: each char before the match
        // counts 2 when ValueUtil.isCJKRange accepts it and 1 otherwise. Example: two CJK chars
        // followed by "ab", searching for "b", gives 2+2+1+1 = 6.
        for (int i_pos_iter = 0; i_pos_iter < i_pos; i_pos_iter++)
        {
          i_total_other_area += (ValueUtil.isCJKRange(within_text.charAt(i_pos_iter))? 2 : 1);
        }
        // using Byte based Position length.
        ret = new Long(i_total_other_area + 1); // 1 based
        break;
      }
      case 125: // CELL
      {
        // The info type must already be a String. The one-argument form only logs and leaves ret
        // null, so nothing is pushed. A range reference reports on its first cell.
        String s_info_type = (String) vect_column_range.elementAt(0);
        if (argc == 1)
        {
          Logger.log("Unsupported CELL function without reference found", Logger.ERROR);
          break;
        }
        Object o_ref = vect_column_range.elementAt(1);
        FormulaCell f_cell;
        if (o_ref instanceof FormulaCell)
          f_cell = (FormulaCell) o_ref;
        else
          f_cell = ((FormulaCell[]) o_ref)[0];
        ret = getCellInformation(f_cell, s_info_type);
      }break;
      case 127: // ISTEXT
      {
        ret = new Boolean(stack.pop() instanceof String);
      }break;
      case 128: // ISNUMBER
      {
        ret = new Boolean(stack.pop() instanceof Number);
      }break;
      case 129: // ISBLANK
      {
        o1 = stack.pop();
        // A null operand counts as blank, and a cell counts when its value is null. Every other
        // value, an empty string included, is not blank.
        if (o1 == null)
        {
          ret = Boolean.TRUE;
          break;
        }
        if (o1 instanceof FormulaCell)
          ret = new Boolean(((FormulaCell)o1).getCellValue() == null);
        else
          ret = Boolean.FALSE;
      }break;
      case 190: // ISNONTEXT
      {
        ret = new Boolean(!(stack.pop() instanceof String));
      }break;
      case 130: //T
      {
        Object o = stack.pop();
        // T turns numbers into an empty string and converts anything else with getStringValue. N
        // below passes numbers through unchanged and maps every other value to 0.
        if (o instanceof Number)
          ret = "";
        else
          ret = ValueUtil.getStringValue(o);
      }break;
      case 131: //N
      {
        Object o = stack.pop();
        if (o instanceof Number)
          ret = o;
        else
          ret = new Double(0);
      }break;
      case 140: //DATEVALUE
      {
        ret = new Double(ValueUtil.parseDateTimeStringAsDouble((String)stack.pop()));
      }break;
      case 141: //TIMEVALUE
      {
        // keep only the time fraction
        ret = new Double(ValueUtil.parseDateTimeStringAsDouble((String)stack.pop()));
        // Subtracting the whole-day part leaves only the fraction of the serial value: 40000.75
        // gives 0.75.
        d1 = ((Double)ret).doubleValue();
        ret = new Double((d1 - (int)d1));
      }break;
      case 142: //SLN
      {
        // (cost - salvage) / life
        d1 = ValueUtil.getDoubleValue(stack.pop()); // life
        d2 = ValueUtil.getDoubleValue(stack.pop()); // salvage value "residual"
        d3 = ValueUtil.getDoubleValue(stack.pop()); // cost

        // Straight-line depreciation per period: SLN(1000, 100, 9) = (1000 - 100)/9 = 100.
        o1 = new Double((d3 - d2)/d1);
        ret = o1;
      } break;
      case 143: //SYD
      {
        // (cost - salvage) * (life - period + 1) * 2 / (life * (life + 1))
        d1 = ValueUtil.getDoubleValue(stack.pop()); // period
        d2 = ValueUtil.getDoubleValue(stack.pop()); // life
        d3 = ValueUtil.getDoubleValue(stack.pop()); // salvage value "residual"
        d4 = ValueUtil.getDoubleValue(stack.pop()); // cost

        // SYD(1000, 100, 3, 1) charges 900 * 2*3 / (3*4) = 450; periods 2 and 3 charge 300 and
        // 150, adding up to the 900 above salvage.
        o1 = new Double((d4 - d3)*(2*(d2 - d1 + 1))/ (d2 * (d2 + 1)));
        ret = o1;
      } break;
      case 144: //DDB
      {
        // DDB - Double Declining Balance
        d1 = ValueUtil.getDoubleValue(vect_column_range.elementAt(0)); // cost
        d2 = ValueUtil.getDoubleValue(vect_column_range.elementAt(1)); // residual value
        i3 = ValueUtil.getIntValue(vect_column_range.elementAt(2)); // life
        i4 = ValueUtil.getIntValue(vect_column_range.elementAt(3)); // period

        d3 = 2;
        double d_dep = 0;

        if (argc > 4) // FACTOR
          d3 = ValueUtil.getDoubleValue(vect_column_range.elementAt(4));
        // Cost, salvage, life, period and factor must all be positive and the period at most the
        // life, otherwise #NUM!; a salvage of 0 is rejected as well.
        if (i4 > i3 || d1 <= 0 || d2 <= 0 || i3 <= 0 || i4 <= 0 || d3 <= 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        for (int i_d=1; i_d<=i4; i_d++)
        {
          d_dep = d1 * d3 / i3;
          double d_min_dep = (d1 - d2) / (i3 + 1 - i_d);
          if (d_dep < d_min_dep)
            d_dep = d_min_dep;
          d1 -= d_dep;
        }
        // If the charges pushed the value below salvage, the last charge is reduced by the
        // shortfall, so the book value ends exactly at salvage.
        if (d1 < d2)
          d_dep -= (d2 - d1);

        ret = new Double(d_dep);
      }  break;
      case 148: // INDIRECT
      {
        // The reference text is resolved relative to the current cell by ValueUtil.getRefByString,
        // with the second argument, true by default, passed as its flag.
        s1 = ValueUtil.getStringValue(vect_column_range.elementAt(0));
        b = true;
        if (argc > 1)
          b = ValueUtil.getBooleanValue(vect_column_range.elementAt(1));
        ret = ValueUtil.getRefByString(cell, s1, b);
      } break;
      case 162: // CLEAN
      {
        // drop control characters and spaces
        s1 = ValueUtil.getStringValue(stack.pop());
        int i_len = s1.length();
        StringBuffer sb = new StringBuffer(i_len);
        // Every char at or below the space char is dropped, so ordinary spaces vanish along with
        // control characters: "a b" followed by a tab becomes "ab".
        for (int i = 0; i < i_len; i++)
        {
          char c = s1.charAt(i);
          if (c > ' ')
            sb.append(c);
        }
        ret = sb.toString();
      } break;
      case 163: // MDETERM
      {
        d1 = MatrixUtil.determinantFormulaCellArray(stack.pop());
        // MatrixUtil signals an unusable matrix with NaN here, and with null for the inverse and
        // the product below; each case is reported as #NUM!.
        if (Double.isNaN(d1))
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }
        ret = new Double(d1);
      } break;
      case 164: // MINVERSE
      {
        FormulaCell[][] aaInverse = MatrixUtil.inverseFormulaCellArray(stack.pop());
        if (aaInverse == null)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }
        ret = aaInverse;
      } break;
      case 165: // MMULT
      {
        // The second matrix pops first, so it is held in o1 and passed second, keeping the written
        // order of the product.
        o1 = stack.pop();
        FormulaCell[][] aaProduct = MatrixUtil.multiplyFormulaCellArray(stack.pop(), o1);
        if (aaProduct == null)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }
        ret = aaProduct;
      } break;
      case 167: // IPMT
      {
        // IPMT( rate, per, nper, pv, [fv], [type] )
        d1 = ValueUtil.getDoubleValue(vect_column_range.elementAt(0)); // rate
        d2 = ValueUtil.getDoubleValue(vect_column_range.elementAt(1)); // per
        d3 = ValueUtil.getDoubleValue(vect_column_range.elementAt(2)); // nper
        d4 = ValueUtil.getDoubleValue(vect_column_range.elementAt(3)); // pv
        d5 = 0;                                                        // fv
        double d_type = 0;

        if (argc > 4)
          d5 = ValueUtil.getDoubleValue(vect_column_range.elementAt(4));
        if (argc > 5)
          d_type = ValueUtil.getDoubleValue(vect_column_range.elementAt(5));

        // The period must lie between 1 and nper, otherwise #NUM! is returned before
        // calculateNPayment replays the schedule; PPMT below applies the same range.
        if (d2 < 1 || d2 > d3)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(calculateNPayment(d1, d2, d3, d4, d5, d_type, true));
      } break;
      case 168: // PPMT
      {
        // PPMT( rate, per, nper, pv, [fv], [type] )
        d1 = ValueUtil.getDoubleValue(vect_column_range.elementAt(0)); // rate
        d2 = ValueUtil.getDoubleValue(vect_column_range.elementAt(1)); // per
        d3 = ValueUtil.getDoubleValue(vect_column_range.elementAt(2)); // nper
        d4 = ValueUtil.getDoubleValue(vect_column_range.elementAt(3)); // pv
        d5 = 0;                                                        // fv
        double d_type = 0;

        if (argc > 4)
          d5 = ValueUtil.getDoubleValue(vect_column_range.elementAt(4));
        if (argc > 5)
          d_type = ValueUtil.getDoubleValue(vect_column_range.elementAt(5));

        if (d2 < 1 || d2 > d3)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(calculateNPayment(d1, d2, d3, d4, d5, d_type, false));
      } break;
      case 184: // FACT
      {
        // The product is kept in an int, which holds factorials only up to 12! = 479001600.
        // FACT(5) multiplies 1 to 5 into 120.
        int v_in = ValueUtil.getIntValue(stack.pop());
        if (v_in < 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }
        if (v_in == 0)
        {
          ret = new Long(1);
          break;
        }
        int factorial = 1;
        for (int i_iter = 1; i_iter <= v_in ; i_iter++) {
          factorial *= i_iter;
        }
        ret = new Long(factorial);
      }  break;
      case 183: // PRODUCT
      {
        // The product starts at 1, so with no numbers at all the result is 1.
        double d_acc = 1.0;
        double[] ar_items = getParamsAsDoubleArray(vect_column_range);
        for (int iter = 0; iter < ar_items.length ; iter++)
        {
          d_acc *= ar_items[iter];
        }
        ret = new Double(d_acc);
      } break;
      case 193: // STDEVP
      case 364: // STDEVPA
      {
        // The population forms divide the squared deviations by n rather than n - 1: 2, 4, 6 gives
        // variance 8/3 and a deviation of about 1.633.
        double[] ar_items = getParamsAsDoubleArray(vect_column_range);
        double v_mean = ValueUtil.getAverage(ar_items);
        double v_sum_of_square = 0.0;
        for (int iter = 0; iter < ar_items.length ; iter++)
        {
          v_sum_of_square += (ar_items[iter] - v_mean) * (ar_items[iter] - v_mean);
        }
        ret = new Double(Math.sqrt(v_sum_of_square / ar_items.length));
      } break;
      case 194: // VARP
      case 365: // VARPA
      {
        double[] ar_items = getParamsAsDoubleArray(vect_column_range);
        double v_mean = ValueUtil.getAverage(ar_items);
        double v_sum_of_square = 0.0;

        for (int iter = 0; iter < ar_items.length ; iter++)
        {
          v_sum_of_square += (ar_items[iter] - v_mean) * (ar_items[iter] - v_mean);
        }
        // VARP and VARPA return the mean squared deviation without a square root, so 2, 4, 6 gives
        // 8/3.
        v_sum_of_square /= ar_items.length;
        ret = new Double(v_sum_of_square);
      } break;
      case 197: // TRUNC
      {
        int i_digit = 0;
        double d_out;
        double d_entry = ValueUtil.getDoubleValue(vect_column_range.elementAt(0));
        if (argc > 1)
          i_digit = ValueUtil.getIntValue(vect_column_range.elementAt(1));
        // With 0 digits the number is cast to int and returned as a Long. Otherwise it is scaled
        // by 10^digits, cut toward zero and scaled back: TRUNC(-2.78, 1) gives -27/10 = -2.7.
        if (i_digit == 0)
        {
          ret = new Long((int) d_entry);
        }
        else
        {
          d1 = Math.pow(10, i_digit);
          d_out = (int) (d_entry * d1);
          ret = new Double(d_out / d1);
        }
      } break;
      case 198: // ISLOGICAL
      {
        ret = new Boolean(stack.pop() instanceof Boolean);
      } break;
      case 204: // USDOLLAR
      {
        d1 = ValueUtil.getDoubleValue(vect_column_range.elementAt(0));
        int valid_decimal_place = 2;
        if (argc > 1)
          valid_decimal_place = ValueUtil.getIntValue(vect_column_range.elementAt(1));
        ret = FormatMap.getCurrencyFormat(100, 0, valid_decimal_place, valid_decimal_place).format(d1);
      } break;
      case 212: // ROUNDUP
      {
        i1 = ValueUtil.getIntValue(stack.pop());
        d1 = ValueUtil.getDoubleValue(stack.pop());
        // ROUNDUP scales by an int power of ten and applies Math.ceil: ROUNDUP(1.231, 2) is
        // ceil(123.1)/100 = 1.24. ROUNDDOWN below applies Math.floor the same way.
        i2 = (int)Math.pow(10, i1);
        ret = new Double(Math.ceil(d1*i2)/(double)i2);
      } break;
      case 213: // ROUNDDOWN
      {
        i1 = ValueUtil.getIntValue(stack.pop());
        d1 = ValueUtil.getDoubleValue(stack.pop());
        i2 = (int)Math.pow(10, i1);
        ret = new Double(Math.floor(d1*i2)/(double)i2);
      } break;
      case 214: // ASC
      {
        // Full-width characters become half-width through ValueUtil.convertFWtoHW.
        ret = ValueUtil.convertFWtoHW(ValueUtil.getStringValue(stack.pop()));
      } break;
      case 216: // RANK
      {
        //RANK( cur_number, list_numbers, order )
        d1 = ValueUtil.getDoubleValue(vect_column_range.elementAt(0));
        double [] ar_items = getParamsAsDoubleArray(vect_column_range, 1, 2);
        i1 = 0;
        if (argc > 2)
        {
          i1 = ValueUtil.getIntValue(vect_column_range.elementAt(2));
        }

        // After sorting in ascending order, the first element equal to the number is located. An
        // order above 0 ranks from the smallest (index + 1), otherwise from the end (length -
        // index). Example: 3 in {1, 3, 3, 7} is at index 1, giving 2 ascending and 3 otherwise; a
        // missing number gives #N/A.
        ValueUtil.sortDoubleArray(ar_items);
        b = false;
        i2 = 0;
        for (i2=0; i2<ar_items.length; i2++) {
          if (ar_items[i2] == d1) {
            // Found
            b = true;
            break;
          }
        }

        if (b)
        {
          ret = new Long(i1 > 0 ? (i2 + 1) : (ar_items.length - i2));
        }
        else
        {
          // Not found
          ret = ErrorToken.ERROR_NA;
        }
      } break;
      case 219: // ADDRESS
      {
        i1 = ValueUtil.getIntValue(vect_column_range.elementAt(0));
        i2 = ValueUtil.getIntValue(vect_column_range.elementAt(1));
        // Row and column are 1-based and limited to 65536 and 256. Reference types 1 to 4 set the
        // flag pair b, bc to true/true, true/false, false/true and false/false; any other type
        // gives #VALUE!.
        if (i1 < 1 || i2 < 1 || i1 > 65536 || i2 > 256)
        {
          ret = ErrorToken.ERROR_VALUE;
          break;
        }
        // gen cell address string
        b = true;
        boolean bc = true;
        if (argc > 2)
        {
          i3 = ValueUtil.getIntValue(vect_column_range.elementAt(2));
          if (i3 < 1 || i3 > 4)
          {
            ret = ErrorToken.ERROR_VALUE;
            break;
          }
          switch (i3)
          {
            case 1:
              b=bc=true;
            break;
            case 2:
              b=true;bc=false;
            break;
            case 3:
              b=false;bc=true;
            break;
            case 4:
              b=bc=false;
            break;
          }
        }
        i3 = 1;
        // The fourth argument must be 0 or 1 and is passed on as i3 == 1; the fifth is passed as
        // text and defaults to empty.
        if (argc > 3)
        {
          i3 = ValueUtil.getIntValue(vect_column_range.elementAt(3));
          if (i3 != 0 && i3 != 1)
          {
            ret = ErrorToken.ERROR_VALUE;
            break;
          }
        }
        s1 = "";
        if (argc > 4)
        {
          s1 = ValueUtil.getStringValue(vect_column_range.elementAt(4));
        }

        String s_addr = ValueUtil.getStringByRef(i1, i2, b, bc, i3 == 1, s1);

        ret = s_addr;
      } break;
      case 220: // DAYS360
      {
        Date d_start = ValueUtil.doubleToDate(ValueUtil.getDoubleValue(vect_column_range.elementAt(0)));
        Date d_end = ValueUtil.doubleToDate(ValueUtil.getDoubleValue(vect_column_range.elementAt(1)));
        // The method flag defaults to false, the branch of calculateDays360Diff in which an end
        // day of 31 is kept when the start day was also 31.
        boolean U_S = false;
        if (argc > 2)
        {
          U_S = ValueUtil.getBooleanValue(vect_column_range.elementAt(2));
        }

        ret = new Long(calculateDays360Diff(d_start, d_end, U_S));
      } break;
      case 221: // TODAY
      {
        // TODAY keeps the whole-day part of the current serial by casting to int, so the time of
        // day is dropped.
        ret = new Double((int)ValueUtil.getNowAsDouble());
      }break;
      case 222: // VDB
      {
        d1 = ValueUtil.getDoubleValue(vect_column_range.elementAt(0)); // cost
        d2 = ValueUtil.getDoubleValue(vect_column_range.elementAt(1)); // salvage
        i3 = ValueUtil.getIntValue(vect_column_range.elementAt(2)); // life
        i4 = ValueUtil.getIntValue(vect_column_range.elementAt(3)); // start period

        i1 = ValueUtil.getIntValue(vect_column_range.elementAt(4)); // stop period
        d3 = 2;
        b = true;

        if (argc > 5) // FACTOR
          d3 = ValueUtil.getDoubleValue(vect_column_range.elementAt(5));

        if (argc > 6) // no_switch flag
          b = ValueUtil.getBooleanValue(vect_column_range.elementAt(6));


        // Cost, salvage, life, start, end and factor must all be positive, the start must come
        // before the end and the end must not exceed the life, otherwise #NUM!.
        if (i4 >= i1 || i1 > i3 || d1 <= 0 || d2 <= 0 || i3 <= 0 || i4 <= 0 || i1 <= 0 || d3 <= 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        double d_result = 0;
        double d_dep=0, d_min_dep;
        boolean b_linear_swithed = false;

        // Periods 1 to end are replayed as in DDB, but only the charges after the start period are
        // added, so the sum covers periods start+1 to end. Once the straight-line share exceeds
        // the declining charge, b_linear_swithed stays set, and when the no_switch flag is false
        // every later period takes the straight-line share. Example: VDB(1000, 100, 3, 1, 2) adds
        // only period 2, 222.22.
        for (int i_d=1; i_d<=i1; i_d++)
        {
          d_dep = d1 * d3 / i3;
          d_min_dep = (d1 - d2) / (i3 + 1 - i_d);
          if (b_linear_swithed && !b)
            d_dep = d_min_dep;
          else if (d_dep < d_min_dep)
          {
            b_linear_swithed = true;
            d_dep = d_min_dep;
          }
          d1 -= d_dep;
          if (i_d > i4)
          {
            d_result += d_dep;
          }
        }

        ret = new Double(d_result);
      } break;
      case 227: // MEDIAN
      {
        double[] ar_in = getParamsAsDoubleArray(vect_column_range);
        ValueUtil.sortDoubleArray(ar_in);

        // After sorting, an even count averages the two middle values and an odd count takes the
        // middle one: {1, 3, 4, 8} gives (3 + 4)/2 = 3.5.
        i3 = ar_in.length;
        if (i3 == 1)
        {
          ret = new Double(ar_in[0]);
        }
        else if (i3 % 2 == 0)
        {
          ret = new Double((ar_in[i3/2-1] + ar_in[i3/2])/2);
        }
        else
        {
          ret = new Double(ar_in[i3/2]);
        }
      } break;
      case 228: //SUMPRODUCT
      {
        double[][] ar_items = new double[argc][];

        // initialize
        ar_items[0] = getParamsAsDoubleArray(vect_column_range, 0, 1);

        // Every argument must flatten to as many values as the first one, empty cells kept so
        // positions stay aligned. The break only leaves the for loop, and the ret test below then
        // skips the sum.
        i1 = ar_items[0].length;
        for (int iter = 1; iter < argc; iter++)
        {
          ar_items[iter] = getParamsAsDoubleArray(vect_column_range, iter, iter+1);
          if (i1 != ar_items[iter].length)
          {
            // length different.
            ret = ErrorToken.ERROR_VALUE;
            break;
          }
        }

        // The sum adds the position-wise products of all arrays: {1, 2} and {3, 4} give 1*3 + 2*4
        // = 11.
        if (ret == null) // initializing ok
        {
          double d_sumproduct = 0;
          for (int iter = 0; iter < i1 ; iter++)
          {
            double d_res = 1;
            for (int iter_arg=0; iter_arg<argc; iter_arg++)
            {
              d_res *= ar_items[iter_arg][iter];
            }

            d_sumproduct += d_res;
          }
          ret = new Double(d_sumproduct);
        }
      } break;
      case 229: // SINH
      {
        // (e^x - e^-x) / 2
        d1 = ValueUtil.getDoubleValue(stack.pop());
        d1 = (Math.exp(d1) - Math.exp(-d1)) / 2;
        ret = new Double(d1);
      } break;
      case 230: // COSH
      {
        // (e^x + e^-x) / 2
        d1 = ValueUtil.getDoubleValue(stack.pop());
        d1 = (Math.exp(d1) + Math.exp(-d1)) / 2;
        ret = new Double(d1);
      } break;
      case 231: // TANH
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        d1 = (Math.exp(d1) - Math.exp(-d1)) /
               (Math.exp(d1) + Math.exp(-d1));
        ret = new Double(d1);
      } break;
      case 232: // ASINH
      {
        // ln(x + sqrt( x ^ 2 + 1 ) )
        d1 = ValueUtil.getDoubleValue(stack.pop());
        d1 = Math.log(d1 + Math.sqrt(d1 * d1 + 1));
        ret = new Double(d1);
      } break;
      case 233: // ACOSH
      {
        // ln(x + sqrt( x ^ 2 - 1 ) )
        d1 = ValueUtil.getDoubleValue(stack.pop());
        // For x below 1 the square root is NaN, which the final step turns into #DIV/0! before the
        // push.
        d1 = Math.log(d1 + Math.sqrt(d1 * d1 - 1));
        ret = new Double(d1);
      } break;
      case 234: // ATANH
      {
        // 0.5 * ln((1 + x) / (1 - x))
        d1 = ValueUtil.getDoubleValue(stack.pop());
        d1 = 0.5 * Math.log((1 + d1) / (1 - d1));
        ret = new Double(d1);
      } break;
      case 244: // INFO
      {
        s1 = ValueUtil.getStringValue(stack.pop());
        ret = getInformation(cell, s1);
      } break;
      case 247: // DB
      {
        d1 = ValueUtil.getDoubleValue(vect_column_range.elementAt(0)); // cost
        d2 = ValueUtil.getDoubleValue(vect_column_range.elementAt(1)); // salvage
        d3 = ValueUtil.getDoubleValue(vect_column_range.elementAt(2)); // life
        d4 = ValueUtil.getDoubleValue(vect_column_range.elementAt(3)); // period

        d5 = 12;
        if (argc > 4)
          d5 = ValueUtil.getDoubleValue(vect_column_range.elementAt(4)); // month

        if (d4 < 1 || d4 > (d3+1) || d1 < 0 || d2 < 0 || d3 < 1 || d5 < 1 || d5 > 12)
        {
          // This #NUM! is pushed onto the stack like the break-based errors elsewhere.
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        // The yearly rate is 1 - (salvage/cost)^(1/life), rounded to three decimals. The first
        // period is charged only month/12 of a year. Every later period charges the rate on the
        // value left, and the extra period life + 1 charges the remaining (12 - month)/12 share.
        // Example: DB(1000, 100, 3, 1) uses rate 0.536 and gives 536.
        double d_rate = Math.round(1000 * (1 - Math.pow(d2 / d1, 1/d3))) / 1000.0;
        double d_dep = 0;
        d_dep = (d1 * d_rate * d5 / 12);
        // Later periods are found by replaying every earlier one: the charge is taken off the
        // value and the next charge is computed from what remains, so the work grows with the
        // period number.
        if (d4 > 1)
        {
          if (d4 == (d3 + 1))
          {
            for (int i_d=1; i_d<d4-1; i_d++)
            {
              d1 -= d_dep;
              d_dep = d1 * d_rate;
            }
            d_dep = ((d1 - d_dep) * d_rate * (12 - d5) / 12);
          }
          else
          {
            for (int i_d=1; i_d<d4; i_d++)
            {
              d1 -= d_dep;
              d_dep = d1 * d_rate;
            }
          } // end if
        }

        ret = new Double(d_dep);
      } break;
      case 252: // FREQUENCY
      {
        // With argc 0 the two arrays are still on the stack. The bins were pushed last, so they
        // pop first and land at index 0, and the data lands at index 1.
        vect_column_range.addElement(stack.pop());
        vect_column_range.addElement(stack.pop());

        double[] ar_check = getParamsAsDoubleArray(vect_column_range, 0, 1);
        double[] ar_data = getParamsAsDoubleArray(vect_column_range, 1, 2);
        double[] aIndexCount = new double[ar_check.length + 1];
        ValueUtil.sortDoubleArray(ar_check);
        ValueUtil.sortDoubleArray(ar_data);

        // Each data value counts toward the first bin whose upper bound it does not exceed, and
        // the extra last slot holds values above every bin. Example: bins {2, 5} with data {1, 2,
        // 3, 9} give {2, 1, 1}, returned as a double array.
        for (int j=0; j<ar_data.length; j++) {
          double d_data = ar_data[j];
          int i_bin;
          for (i_bin=0; i_bin<ar_check.length; i_bin++)
          {
            if (d_data <= ar_check[i_bin])
            {
              aIndexCount[i_bin]++;
              break;
            }
          }
          // values above the highest bin go to the last slot
          if (i_bin == ar_check.length)
          {
            aIndexCount[i_bin]++;
          }
        }
        ret = aIndexCount;
      } break;
      case 269: // AVEDEV
      {
        double d_mean = 0;
        double[] ar_items = getParamsAsDoubleArray(vect_column_range);
        d_mean = ValueUtil.getAverage(ar_items);

        // Mean absolute deviation: {2, 4, 9} has mean 5 and deviations 3, 1, 4, giving 8/3.
        i1=ar_items.length;
        double d_sum=0.0;
        for (int iter = 0; iter < i1; iter++) {
          d_sum += Math.abs(ar_items[iter] - d_mean);
        }
        ret = new Double(d_sum/i1);
      } break;
      case 270: // BETADIST
      {
        // BETADIST( x, alpha, beta, [A], [B] )
        d1 = ValueUtil.getDoubleValue(vect_column_range.elementAt(0));

        d2 = ValueUtil.getDoubleValue(vect_column_range.elementAt(1));
        d3 = ValueUtil.getDoubleValue(vect_column_range.elementAt(2));
        d4 = 0;
        d5 = 1;

        if (argc > 3)
          d4 = ValueUtil.getDoubleValue(vect_column_range.elementAt(3));
        if (argc > 4)
          d5 = ValueUtil.getDoubleValue(vect_column_range.elementAt(4));

        // alpha and beta must be positive, and x must lie within [A, B] with A different from B.
        // An x at either bound returns 0 or 1 directly instead of calling evalBetaDist.
        if (d2 <= 0 || d3 <= 0 || d4 == d5 || d1 < d4 || d1 > d5)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        if (d1 == d4)
        {
          ret = new Double(0);
          break;
        }
        if (d1 == d5)
        {
          ret = new Double(1);
          break;
        }

        ret = new Double(MathUtil.evalBetaDist(d1, d2, d3, d4, d5));
      } break;
      case 271: // GAMMALN
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());

        if (d1 <= 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalLngamma(d1));
      } break;
      case 272: // BETAINV
      {
        // BETAINV( probability, alpha, beta, [A], [B] )
        d1 = ValueUtil.getDoubleValue(vect_column_range.elementAt(0));

        d2 = ValueUtil.getDoubleValue(vect_column_range.elementAt(1));
        d3 = ValueUtil.getDoubleValue(vect_column_range.elementAt(2));
        d4 = 0;
        d5 = 1;

        if (argc > 3)
          d4 = ValueUtil.getDoubleValue(vect_column_range.elementAt(3));
        if (argc > 4)
          d5 = ValueUtil.getDoubleValue(vect_column_range.elementAt(4));

        if (d2 <= 0 || d3 <= 0 || d1 <= 0 || d1 > 1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        // d1 means probability
        ret = new Double(MathUtil.evalBetaInverse(d1, d2, d3, d4, d5));
      } break;
      case 273: // BINOMDIST
      {
        // BINOMDIST( number_s, trials, probability_s, cumulative )
        boolean bCumulative = ValueUtil.getBooleanValue(stack.pop());
        // Operands pop in reverse: cumulative flag, probability, trials, successes. The successes
        // must lie between 0 and the trials, and the probability between 0 and 1.
        d1 = ValueUtil.getDoubleValue(stack.pop());
        i2 = ValueUtil.getIntValue(stack.pop());
        i1 = ValueUtil.getIntValue(stack.pop());

        if (i1 < 0 || i1 > i2 || d1 < 0 || d1 > 1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalBinomDist(i1, i2, d1, bCumulative));
      } break;
      case 274: // CHIDIST
      {
        // CHIDIST( x, degrees_freedom )
        i1 = ValueUtil.getIntValue(stack.pop());
        d1 = ValueUtil.getDoubleValue(stack.pop());

        if (d1 < 0 || i1 < 1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalChiDist(d1, i1));
      } break;
      case 275: // CHIINV
      {
        // CHIINV( probability, degrees_freedom )
        i1 = ValueUtil.getIntValue(stack.pop());
        d1 = ValueUtil.getDoubleValue(stack.pop());

        if (d1 < 0 || d1 > 1 || i1 < 1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalChiInverse(d1, i1));
      } break;
      case 276: // COMBIN
      {
        // COMBIN(n, k) pops k into i1 first and n into i2. k must lie between 0 and n, n must be
        // positive, and evalCombine receives n before k.
        i1 = ValueUtil.getIntValue(stack.pop());
        i2 = ValueUtil.getIntValue(stack.pop());

        if (i1 < 0 || i2 <= 0 || i2 < i1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Long(MathUtil.evalCombine(i2, i1));
      } break;
      case 277: // CONFIDENCE
      {
        // CONFIDENCE( alpha, standard_dev, size )
        i1 = ValueUtil.getIntValue(stack.pop());    // size
        d2 = ValueUtil.getDoubleValue(stack.pop()); // standard_dev
        d1 = ValueUtil.getDoubleValue(stack.pop()); // alpha

        if (d1 <= 0 || d1 >= 1 || d2 <= 0 || i1 < 1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalConfidence(d1, d2, i1));
      } break;
      case 278: // CRITBINOM
      {
        // CRITBINOM( trials, probability_s, alpha )
        d1 = ValueUtil.getDoubleValue(stack.pop());
        d2 = ValueUtil.getDoubleValue(stack.pop());
        i1 = ValueUtil.getIntValue(stack.pop());

        if (i1 < 0 || d2 < 0 || d2 > 1 || d1 < 0 || d1 > 1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Long(MathUtil.evalCritBiNom(i1, d2, d1));
      } break;
      case 279: // EVEN
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        // EVEN rounds away from zero to the next even integer. 3.2 has remainder 1.2, at least 1,
        // so 3 + 1 = 4; 2.5 has remainder 0.5, so 2 + 2 = 4. Negative values mirror this: -1 gives
        // -2.
        if (d1 % 2 == 0)
          i1 = (int)d1;
        else if (d1 > 0)
          i1 = (int)d1 + (d1 % 2 >= 1 ? 1 : 2);
        else
          i1 = (int)d1 - (d1 % 2 <= -1 ? 1 : 2);

        ret = new Long(i1);
      } break;
      case 280: // EXPONDIST
      {
        // The cumulative flag, lambda and x pop in that order; an x below 0 or a lambda that is
        // not positive gives #NUM!.
        b = ValueUtil.getBooleanValue(stack.pop());
        d1 = ValueUtil.getDoubleValue(stack.pop()); // lambda
        d2 = ValueUtil.getDoubleValue(stack.pop()); // x

        if (d2 < 0 || d1 <= 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalExponDist(d2, d1, b));
      } break;
      case 281: // FDIST
      {
        // FDIST( x, deg_freedom1, deg_freedom2 );
        i2 = ValueUtil.getIntValue(stack.pop());
        i1 = ValueUtil.getIntValue(stack.pop());
        d1 = ValueUtil.getDoubleValue(stack.pop());

        if (d1 < 0 || i1 < 1 || i2 < 1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalFDist(d1, i1, i2));
      } break;
      case 282: // FINV
      {
        // FINV( probability, deg_freedom1, deg_freedom2 );
        i2 = ValueUtil.getIntValue(stack.pop());
        i1 = ValueUtil.getIntValue(stack.pop());
        d1 = ValueUtil.getDoubleValue(stack.pop());

        if (d1 < 0 || d1 > 1 || i1 < 1 || i2 < 1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalFInverse(d1, i1, i2));
      } break;
      case 283: // FISHER
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());

        if (d1 <= -1 || d1 >= 1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalFisher(d1));
      } break;
      case 284: // FISHERINV
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());

        ret = new Double(MathUtil.evalFisherInverse(d1));
      } break;
      case 285: // FLOOR
      {
        d1 = ValueUtil.getDoubleValue(stack.pop()); // significance
        d2 = ValueUtil.getDoubleValue(stack.pop()); // number

        // A number and a significance of opposite signs give #NUM!. Otherwise the quotient is
        // truncated toward zero and multiplied back: FLOOR(7, 2) is 3 * 2 = 6, and an exact
        // multiple such as 8 is returned unchanged.
        if (d2 * d1 < 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        d3 = d2 / d1;
        if (d3 != (int)d3)
          d3 = (int)d3 * d1;
        else
          d3 = d2;

        ret = new Double(d3);
      } break;
      case 286: // GAMMADIST
      {
        // GAMMADIST( x, alpha, beta, cumulative );
        b = ValueUtil.getBooleanValue(stack.pop());
        d3 = ValueUtil.getDoubleValue(stack.pop());
        d2 = ValueUtil.getDoubleValue(stack.pop());
        d1 = ValueUtil.getDoubleValue(stack.pop());

        if (d1 < 0 || d2 <= 0 || d3 <= 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalGammaDist(d1, d2, d3, b));
      } break;
      case 287: // GAMMAINV
      {
        // GAMMAINV( probability, alpha, beta );
        d3 = ValueUtil.getDoubleValue(stack.pop());
        d2 = ValueUtil.getDoubleValue(stack.pop());
        d1 = ValueUtil.getDoubleValue(stack.pop());

        if (d1 < 0 || d1 > 1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalGammaInverse(d1, d2, d3));
      } break;
      case 288: // CEILING
      {
        d1 = ValueUtil.getDoubleValue(stack.pop()); // significance
        d2 = ValueUtil.getDoubleValue(stack.pop()); // number

        if (d2 * d1 < 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        // CEILING(7, 2) is (3 + 1) * 2 = 8; exact multiples are returned unchanged, as in FLOOR.
        d3 = d2 / d1;
        if (d3 != (int)d3)
          d3 = ((int)d3 + 1) * d1;
        else
          d3 = d2;

        ret = new Double(d3);
      } break;
      case 289: // HYPGEOMDIST
      {
        // HYPGEOMDIST( sample_s, number_sample, population_s, number_pop )
        i4 = ValueUtil.getIntValue(stack.pop());
        i3 = ValueUtil.getIntValue(stack.pop());
        i2 = ValueUtil.getIntValue(stack.pop());
        i1 = ValueUtil.getIntValue(stack.pop());

        // Operands pop as population size, population successes, sample size and sample successes.
        // The sample successes must lie between max(0, sample + successes - population) and
        // min(sample, successes), and neither the sample nor the successes may exceed the
        // population.
        if (i1 < 0 || i2 < 0 || i3 < 0 || i4 < 0 ||
            i1 > (i2 < i3 ? i2 : i3) || i1 < (i2 - i4 + i3 < 0 ? 0 : i2 - i4 + i3) || i2 > i4 || i3 > i4)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalHypGeomDist(i1, i2, i3, i4));
      } break;
      case 290: // LOGNORMDIST
      {
        // LOGNORMDIST( x, mean, standard_dev );
        d3 = ValueUtil.getDoubleValue(stack.pop());
        d2 = ValueUtil.getDoubleValue(stack.pop());
        d1 = ValueUtil.getDoubleValue(stack.pop());

        if (d3 <= 0 || d1 <= 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalLogNormDist(d1, d2, d3));
      } break;
      case 291: // LOGINV
      {
        // LOGINV( probability, mean, standard_dev );
        d3 = ValueUtil.getDoubleValue(stack.pop());
        d2 = ValueUtil.getDoubleValue(stack.pop());
        d1 = ValueUtil.getDoubleValue(stack.pop());

        if (d3 <= 0 || d1 < 0 || d1 > 1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalLogInverse(d1, d2, d3));
      } break;
      case 292: // NEGBINOMDIST
      {
        // NEGBINOMDIST( number_f, number_s, probability_s );
        d1 = ValueUtil.getDoubleValue(stack.pop());
        i2 = ValueUtil.getIntValue(stack.pop());
        i1 = ValueUtil.getIntValue(stack.pop());

        if (d1 < 0 || d1 > 1 || i1 < 0 || i2 < 1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalNegBinomDist(i1, i2, d1));
      } break;
      case 293: // NORMDIST
      {
        // NORMDIST( x, mean, standard_dev, cumulative );
        b = ValueUtil.getBooleanValue(stack.pop());
        d3 = ValueUtil.getDoubleValue(stack.pop());
        d2 = ValueUtil.getDoubleValue(stack.pop());
        d1 = ValueUtil.getDoubleValue(stack.pop());

        if (d3 <= 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalNormDist(d1, d2, d3, b));
      } break;
      case 294: // NORMSDIST
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());

        // NORMSDIST calls evalNormDist with mean 0, deviation 1 and the cumulative flag set.
        ret = new Double(MathUtil.evalNormDist(d1, 0, 1, true));
      } break;
      case 295: // NORMINV
      {
        // NORMINV( probability, mean, standard_dev );
        d3 = ValueUtil.getDoubleValue(stack.pop());
        d2 = ValueUtil.getDoubleValue(stack.pop());
        d1 = ValueUtil.getDoubleValue(stack.pop());

        if (d1 < 0 || d1 > 1 || d3 <= 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalNormInverse(d1, d2, d3));
      } break;
      case 296: // NORMSINV
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());

        if (d1 < 0 || d1 > 1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalNormInverse(d1, 0, 1));
      } break;
      case 297: // STANDARDIZE
      {
        // STANDARDIZE( x, mean, standard_dev );
        d3 = ValueUtil.getDoubleValue(stack.pop());
        d2 = ValueUtil.getDoubleValue(stack.pop());
        d1 = ValueUtil.getDoubleValue(stack.pop());

        if (d3 <= 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        // (x - mean)/deviation: STANDARDIZE(70, 60, 5) = 2.
        ret = new Double((d1 - d2) / d3);
      } break;
      case 298: // ODD
      {
        d1 = ValueUtil.getDoubleValue(stack.pop());
        // ODD rounds away from zero to the next odd integer. 2 has remainder 0, below 1, so 2 + 1
        // = 3; 3.5 has remainder 1.5, so 3 + 2 = 5; an odd integer such as -3 is kept.
        if (Math.abs(d1 % 2) == 1)
          i1 = (int)d1;
        else if (d1 > 0)
          i1 = (int)d1 + (d1 % 2 < 1 ? 1 : 2);
        else
          i1 = (int)d1 - (d1 % 2 > -1 ? 1 : 2);

        ret = new Long(i1);
      } break;
      case 299: // PERMUT
      {
        i1 = ValueUtil.getIntValue(stack.pop());
        i2 = ValueUtil.getIntValue(stack.pop());

        if (i1 < 0 || i2 <= 0 || i2 < i1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        i3 = 1;
        // PERMUT(n, k) multiplies the k integers from n-k+1 to n in an int: PERMUT(5, 2) = 4 * 5 =
        // 20, and k = 0 leaves the product at 1.
        for (int iter=i2-i1+1; iter <= i2; iter++)
          i3 *= iter;

        ret = new Long(i3);
      } break;
      case 300: // POISSON
      {
        b = ValueUtil.getBooleanValue(stack.pop());
        d1 = ValueUtil.getDoubleValue(stack.pop());
        i1 = ValueUtil.getIntValue(stack.pop());

        if (i1 < 0 || d1 <= 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalPoisson(i1, d1, b));
      } break;
      case 301: // TDIST
      {
        i2 = ValueUtil.getIntValue(stack.pop());
        i1 = ValueUtil.getIntValue(stack.pop());
        d1 = ValueUtil.getDoubleValue(stack.pop());

        // Tails must be 1 or 2, the degrees of freedom at least 1, and x not negative.
        if (i1 < 1 || i2 < 1 || i2 > 2 || d1 < 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalTDist(d1, i1, i2));
      } break;
      case 302: // WEIBULL
      {
        b = ValueUtil.getBooleanValue(stack.pop());
        d3 = ValueUtil.getDoubleValue(stack.pop());
        d2 = ValueUtil.getDoubleValue(stack.pop());
        d1 = ValueUtil.getDoubleValue(stack.pop());

        if (d1 < 0 || d2 <= 0 || d3 <= 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        // Popped in reverse, d2 is the shape alpha and d3 the scale beta. The cumulative form is 1
        // - exp(-(x/beta)^alpha). The density form is alpha/beta^alpha times x^(alpha-1) times the
        // same exponential.
        if (b)
          d4 = 1 - Math.exp(-Math.pow(d1 / d3, d2));
        else
          d4 = (d2 / Math.pow(d3, d2)) * Math.pow(d1, d2 - 1) * Math.exp(-Math.pow(d1 / d3, d2));

        ret = new Double(d4);
      } break;
      case 303: // SUMXMY2
      {
        // The second array pops first and is appended; the first is then inserted at index 0,
        // restoring the written order. Both must have the same non-zero length, otherwise #NUM!.
        // Example: SUMXMY2({1,2}, {3,5}) = 4 + 9 = 13.
        vect_column_range.addElement(stack.pop());
        vect_column_range.insertElementAt(stack.pop(), 0);

        double[] aX = getParamsAsDoubleArray(vect_column_range, 0, 1);
        double[] aY = getParamsAsDoubleArray(vect_column_range, 1, 2);

        d4 = 0;
        if (aX.length < 1 || aX.length != aY.length)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }
        else
        {
          for (int i=0; i<aX.length; i++)
            d4 += (aX[i]-aY[i])*(aX[i]-aY[i]);
        }

        ret = new Double(d4);
      } break;
      case 304: // SUMX2MY2
      {
        // Sigma X2 - Sigma Y2.
        vect_column_range.addElement(stack.pop());
        vect_column_range.insertElementAt(stack.pop(), 0);

        double[] aX = getParamsAsDoubleArray(vect_column_range, 0, 1);
        double[] aY = getParamsAsDoubleArray(vect_column_range, 1, 2);

        d4 = 0;
        if (aX.length < 1 || aX.length != aY.length)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }
        else
        {
          // Example: {1,2} and {3,5} give (1 - 9) + (4 - 25) = -29.
          for (int i=0; i<aX.length; i++)
            d4 += (aX[i]*aX[i])-(aY[i]*aY[i]);
        }

        ret = new Double(d4);
      } break;
      case 305: // SUMX2PY2
      {
        // Sigma X2 + Sigma Y2.
        vect_column_range.addElement(stack.pop());
        vect_column_range.insertElementAt(stack.pop(), 0);

        double[] aX = getParamsAsDoubleArray(vect_column_range, 0, 1);
        double[] aY = getParamsAsDoubleArray(vect_column_range, 1, 2);

        d4 = 0;
        if (aX.length < 1 || aX.length != aY.length)
        {
          ret = ErrorToken.ERROR_NA;
          break;
        }
        else
        {
          // Example: {1,2} and {3,5} give 1 + 9 + 4 + 25 = 39; a length mismatch gives #N/A here,
          // not #NUM!.
          for (int i=0; i<aX.length; i++)
            d4 += (aX[i]*aX[i])+(aY[i]*aY[i]);
        }

        ret = new Double(d4);
      } break;

      case 306: // CHITEST
      {
        // CHITEST( actual_range, expected_range );
        vect_column_range.addElement(stack.pop());
        vect_column_range.insertElementAt(stack.pop(), 0);

        double[] ar_O = getParamsAsDoubleArray(vect_column_range, 0, 1);
        double[] ar_E = getParamsAsDoubleArray(vect_column_range, 1, 2);

        d4 = 0;
        if (ar_O.length != ar_E.length)
        {
          ret = ErrorToken.ERROR_NA;
          break;
        }
        else
        {
          // The third argument to evalChiTest is derived from the shape of the actual range: the
          // smaller of its row and column counts when they differ, and 1 when they are equal.
          int[] ar_row_cell_item = ValueUtil.getRowCellIndexAndCount((FormulaCell[]) ValueUtil.flatArray(vect_column_range.elementAt(0)));

          i1 = ar_row_cell_item[2];
          i2 = ar_row_cell_item[3];


          i1 = i1 > i2 ? i2 : i1 < i2 ? i1 : 1;
          d4 = MathUtil.evalChiTest(ar_O, ar_E, i1);
        }

        ret = new Double(d4);
      } break;

      case 307: // CORREL
      case 312: // PEARSON
      case 313: // RSQ
      case 314: // STEYX
      {
        vect_column_range.addElement(stack.pop());
        vect_column_range.insertElementAt(stack.pop(), 0);

        // One pass gathers the centered sums Sxy, Sxx and Syy over the paired values. CORREL and
        // PEARSON return Sxy/sqrt(Sxx*Syy), and RSQ returns its square. Example: x {1,2,3} and y
        // {2,4,7} give Sxy 5, Sxx 2 and Syy 12.67, so r is about 0.993.
        double[] ar_in_1 = getParamsAsDoubleArray(vect_column_range, 0, 1);
        double[] ar_in_2 = getParamsAsDoubleArray(vect_column_range, 1, 2);

        d4 = 0;
        if (ar_in_1.length < 1 || ar_in_1.length != ar_in_2.length)
        {
          ret = ErrorToken.ERROR_NA;
          break;
        }
        else
        {
          double d_average_array1, d_average_array2,
              d_sigma_XY = 0,
              d_sigma_X2 = 0, d_sigma_Y2 = 0,
              d_bias_x, d_bias_y;

          d_average_array1 = ValueUtil.getAverage(ar_in_1);
          d_average_array2 = ValueUtil.getAverage(ar_in_2);
          for (int i=0; i<ar_in_1.length; i++)
          {
            d_bias_x = ar_in_1[i] - d_average_array1;
            d_bias_y = ar_in_2[i] - d_average_array2;
            d_sigma_XY += d_bias_x * d_bias_y;
            d_sigma_X2 += (d_bias_x * d_bias_x);
            d_sigma_Y2 += (d_bias_y * d_bias_y);
          }

          // d_sigma_X2 belongs to the first array, the y values, and d_sigma_Y2 to the second, the
          // x values, so in the STEYX formula the names are used with swapped roles.
          if (func_index == 314) // STEYX;
          {
            // STEYX( known_y's, known_x's )
            // sqrt( (Syy - Sxy^2 / Sxx) / (n-2) ), y being the first array
            d4 = Math.sqrt(1.0 / (ar_in_1.length-2.0) * (d_sigma_X2 - ((d_sigma_XY * d_sigma_XY)/ d_sigma_Y2)));

          }
          else
          {
            d4 = d_sigma_XY / Math.sqrt(d_sigma_X2 * d_sigma_Y2);
            if (func_index == 313) // rsq
            {
              // [r]squared.
              d4 = d4 * d4;
            }
          }
        }

        ret = new Double(d4);
      } break;
      case 308: // COVAR
      {
        // COVAR( array1, array2 ) = Sigma (x - xmean)(y - ymean) / n
        vect_column_range.addElement(stack.pop());
        vect_column_range.insertElementAt(stack.pop(), 0);

        double[] ar_in_1 = getParamsAsDoubleArray(vect_column_range, 0, 1);
        double[] ar_in_2 = getParamsAsDoubleArray(vect_column_range, 1, 2);

        d4 = 0;
        if (ar_in_1.length < 1 || ar_in_1.length != ar_in_2.length)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }
        else
        {
          double d_average_array1, d_average_array2,
              d_sigma_XY = 0,
              d_bias_x, d_bias_y;

          d_average_array1 = ValueUtil.getAverage(ar_in_1);
          d_average_array2 = ValueUtil.getAverage(ar_in_2);
          for (int i=0; i<ar_in_1.length; i++)
          {
            d_bias_x = ar_in_1[i] - d_average_array1;
            d_bias_y = ar_in_2[i] - d_average_array2;
            d_sigma_XY += d_bias_x * d_bias_y;
          }
          // Covariance divided by n, not n - 1: x {1,2,3} and y {2,4,7} give 5/3.
          d4 = d_sigma_XY / ar_in_1.length;
        }

        ret = new Double(d4);
      } break;
      case 309: // FORECAST
      case 311: // INTERCEPT
      case 315: // SLOPE
      {
        // Fx = mx + c, fitted from ( known_y's, known_x's )
        vect_column_range.addElement(stack.pop());
        vect_column_range.insertElementAt(stack.pop(), 0);

        double[] ar_in_1 = getParamsAsDoubleArray(vect_column_range, 0, 1);
        double[] ar_in_2 = getParamsAsDoubleArray(vect_column_range, 1, 2);

        if (ar_in_2.length < 1 || ar_in_2.length != ar_in_1.length)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        // evalLine receives the x values (second array) first and the y values second; element 0
        // of its result serves as the intercept and element 1 as the slope. FORECAST's new x was
        // pushed before the two arrays, so it pops only now.
        double[] ar_line = MathUtil.evalLine(ar_in_2, ar_in_1);
        if (func_index == 309)
          d1 = ar_line[0] + ar_line[1] * ValueUtil.getDoubleValue(stack.pop());
        else if (func_index == 311)
          d1 = ar_line[0];
        else if (func_index == 315)
          d1 = ar_line[1];
        ret = new Double(d1);
      } break;
      case 310: // FTEST
      {
        // FTEST( array1, array2 )
        vect_column_range.addElement(stack.pop());
        vect_column_range.insertElementAt(stack.pop(), 0);

        double[] ar_in_1 = getParamsAsDoubleArray(vect_column_range, 0, 1);
        double[] ar_in_2 = getParamsAsDoubleArray(vect_column_range, 1, 2);

        // Each array needs at least two values, otherwise #DIV/0!; evalFTest receives the second
        // array first.
        if (ar_in_2.length >= 2 && ar_in_1.length >= 2)
        {
          ret = new Double(MathUtil.evalFTest(ar_in_2, ar_in_1));
        }
        else
        {
          ret = ErrorToken.ERROR_DIV0;
        }
      } break;
      case 316: // TTEST
      {
        // TTEST( array1, array2, tails, type )
        i1 = ValueUtil.getIntValue(stack.pop()); // Type
        // Type popped first because it was pushed last. A paired test (type 1) needs equal
        // lengths, and this is checked before the range checks, so a paired length mismatch gives
        // #N/A even with bad tails.
        i2 = ValueUtil.getIntValue(stack.pop()); // Tails
        vect_column_range.addElement(stack.pop());
        vect_column_range.insertElementAt(stack.pop(), 0);

        double[] ar_in_r = getParamsAsDoubleArray(vect_column_range, 0, 1);
        double[] ar_in_s = getParamsAsDoubleArray(vect_column_range, 1, 2);

        if (ar_in_r.length != ar_in_s.length && i1 == 1)
        {
          ret = ErrorToken.ERROR_NA;
          break;
        }

        if (i2 < 1 || i2 > 2 || i1 < 1 || i1 > 3)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        d4 = MathUtil.evalTTest(ar_in_r, ar_in_s, i2, i1);
        ret = new Double(d4);
      } break;
      case 317: // PROB
      {
        // PROB( x_range, prob_range, lower_limit, [upper_limit] )
        double[] ar_in_r = getParamsAsDoubleArray(vect_column_range, 0, 1);
        double[] ar_in_p = getParamsAsDoubleArray(vect_column_range, 1, 2);
        double d_lower_limit = ValueUtil.getDoubleValue(vect_column_range.elementAt(2));
        double d_upper_limit = d_lower_limit;

        if (argc > 3)
        {
          d_upper_limit = ValueUtil.getDoubleValue(vect_column_range.elementAt(3));
        }

        // Probabilities must match the values in count and total exactly 1.0. Each value within
        // [lower, upper] adds its probability, and without an upper limit only values equal to the
        // lower limit count. Example: x {1,2,3} with p {0.2,0.3,0.5} and limits 2 to 3 gives 0.8.
        if (ar_in_r.length != ar_in_p.length || ValueUtil.getTotal(ar_in_p) != 1.0 || ar_in_r.length < 1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        d4 = 0;
        for (int iter = 0; iter < ar_in_r.length; iter++) {
          if (ar_in_r[iter] >= d_lower_limit && ar_in_r[iter] <= d_upper_limit) {
            d4 += ar_in_p[iter];
          }
        }
        ret = new Double(d4);
      }break;
      case 319: // GEOMEAN
      {
        double d_acc = 1.0;
        double[] ar_in_jar = getParamsAsDoubleArray(vect_column_range);
        for (int iter = 0; iter < ar_in_jar.length; iter++) {
          d_acc *= ar_in_jar[iter];
        }
        // The whole product is formed first and one root taken: {2, 8} multiplies to 16 and gives
        // 4.
        d4 = Math.pow(d_acc, 1.0 / ar_in_jar.length);
        ret = new Double(d4);
      }break;
      case 320: // HARMEAN
      {
        double d_sum = 0.0;
        double[] ar_in_jar = getParamsAsDoubleArray(vect_column_range);
        for (int iter = 0; iter < ar_in_jar.length; iter++) {
          d_sum += (1/ar_in_jar[iter]);
        }
        d_sum /= ar_in_jar.length;
        // Reciprocal of the mean reciprocal: {1, 2, 4} has reciprocals summing to 1.75, mean
        // 0.583, giving 12/7.
        d4 = 1.0/ d_sum;
        ret = new Double(d4);
      }break;
      case 321: // SUMSQ
      {
        double d_sum_of_square = 0.0;
        double[] ar_in_jar = getParamsAsDoubleArray(vect_column_range);
        for (int iter = 0; iter < ar_in_jar.length; iter++) {
          d_sum_of_square += (ar_in_jar[iter] * ar_in_jar[iter]);
        }
        ret = new Double(d_sum_of_square);
      }break;
      case 322: // KURT
      {
        // KURT=({n(n+1)/(n-1)(n-2)(n-3))}Sum{(xi-x)/s}^4-{3(n-1)^2/(n-2)(n-3)}
        double[] ar_data = getParamsAsDoubleArray(vect_column_range);
        i3 = ar_data.length;
        // Both correction terms depend only on n and divide by n - 1, n - 2 and n - 3, so they are
        // finite only from four values up. The deviations are scaled by the sample standard
        // deviation, which divides by n - 1.
        double d_k0 = (i3*(i3+1.0))/((i3-1.0)*(i3-2.0)*(i3-3.0));
        double d_c = (3.0 * (i3-1)*(i3-1))/((i3-2.0)*(i3-3.0));
        double d_mean = ValueUtil.getAverage(ar_data);
        double d_sum_of_biased_average = 0;
        double d_standard_deviation = 0;

        for (int iter = 0; iter < i3; iter++) {
          d_sum_of_biased_average += (ar_data[iter] - d_mean) * (ar_data[iter] - d_mean);
        }

        d_standard_deviation = Math.sqrt(d_sum_of_biased_average / (i3-1));
        double d_sum_of_bias_from_mean_divided_standard_deviation = 0;

        for (int iter = 0; iter < i3; iter++) {
          d_sum_of_bias_from_mean_divided_standard_deviation += Math.pow((ar_data[iter] - d_mean) / d_standard_deviation, 4);
        }

        d4 = (d_k0 * d_sum_of_bias_from_mean_divided_standard_deviation) - d_c;
        ret = new Double(d4);
      }break;
      case 323: // SKEW
      {
        // n/(n-1)(n-2) * Sum[(X-xavg)/S]^3, S is Sample Standard Deviation.
        double[] ar_data = getParamsAsDoubleArray(vect_column_range);
        i3 = ar_data.length;
        // Example {1, 2, 6}: mean 3 and sample deviation sqrt(14/2) = 2.646; the cubed
        // standardized deviations sum to about 0.972, and multiplying by 3/(2*1) gives about
        // 1.458.
        double d_c = i3 / ((i3-1.0) * (i3-2.0));

        double d_mean = ValueUtil.getAverage(ar_data);
        double d_sum_of_biased_average = 0;
        double d_standard_deviation = 0;

        for (int iter = 0; iter < i3; iter++) {
          d_sum_of_biased_average += (ar_data[iter] - d_mean) * (ar_data[iter] - d_mean);
        }

        d_standard_deviation = Math.sqrt(d_sum_of_biased_average / (i3-1));
        double d_sum_of_bias_from_mean_divided_standard_deviation = 0;

        for (int iter = 0; iter < i3; iter++) {
          d_sum_of_bias_from_mean_divided_standard_deviation += Math.pow((ar_data[iter] - d_mean) / d_standard_deviation, 3);
        }

        d4 = d_c * d_sum_of_bias_from_mean_divided_standard_deviation;
        ret = new Double(d4);
      }break;
      case 324: // ZTEST
      {
        // ZTEST( array, x, sigma )
        double[] ar_data = getParamsAsDoubleArray(vect_column_range, 0, 1);
        double d_z = ValueUtil.getDoubleValue(vect_column_range.elementAt(1)); // x
        double d_sigma;

        // Without a third argument the sample standard deviation from MathUtil.evalStdev is used.
        // The empty-array check comes after that deviation has been computed.
        if (argc > 2) {
          d_sigma = ValueUtil.getDoubleValue(vect_column_range.elementAt(2));
        }
        else
        {
          d_sigma = MathUtil.evalStdev(ar_data);
        }

        if (ar_data.length < 1)
        {
          ret = ErrorToken.ERROR_NA;
          break;
        }

        d_sigma = MathUtil.evalZTest(ar_data, d_z, d_sigma);
        ret = new Double(d_sigma);
      }break;
      case 326: // SMALL
      case 325: // LARGE
      {
        // LARGE( array, n );
        i1 = ValueUtil.getIntValue(stack.pop());
        // k popped first, then the array is appended to the vector and flattened with empty cells
        // skipped. After sorting, LARGE reads index length - k and SMALL index k - 1: for {3, 1,
        // 5} and k 1, LARGE gives 5 and SMALL 1.
        vect_column_range.addElement(stack.pop());
        double[] ar_in = getParamsAsDoubleArray(vect_column_range);
        ValueUtil.sortDoubleArray(ar_in);

        i2 = ar_in.length;

        if (i1 < 1 || i1 > i2)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }
        if (func_index == 325) // LARGE
          ret = new Double(ar_in[i2 - i1]);
        else if (func_index == 326) // SMALL
          ret = new Double(ar_in[i1 - 1]);
      } break;
      case 327: // QUARTILE
      {
        // QUARTILE( array, which )
        i1 = ValueUtil.getIntValue(stack.pop());
        vect_column_range.addElement(stack.pop());
        double[] ar_in = getParamsAsDoubleArray(vect_column_range);

        i2 = ar_in.length;
        if (i1 < 0 || i1 > 4 || i2 == 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }
        int i_dev_len = 0;
        // Quartile q sits at position (n-1)*q/4 in the sorted array: the whole part indexes the
        // lower value, and the remainder, in quarters, weights the step to the next value.
        // Example: for 1 to 6, q1 is at 5/4 = 1 remainder 1, giving 2 + 0.25 = 2.25.
        int i_array_reminder = (i2-1)%4;
        double d_flower_anchor = 0;
        double d_acc = 0;

        ValueUtil.sortDoubleArray(ar_in);

        switch (i1)
        {
          case 0: // minimum
            d_acc = ar_in[0];
          break;
          case 1: // first quartile
            i_dev_len = (i2-1) / 4;
            d_flower_anchor = ar_in[i_dev_len];
            d_acc = d_flower_anchor + (i_array_reminder == 0 ? 0 : (ar_in[i_dev_len + 1] -  d_flower_anchor) * 0.25 * i_array_reminder);
          break;
          case 2: // median
            if (i2 % 2 == 0)
            {
              d_acc = (ar_in[i2/2-1] + ar_in[i2/2])/2;
            }
            else
            {
              d_acc = ar_in[i2/2];
            }
          break;
          case 3: // third quartile
            // The third quartile uses position 3(n-1)/4: for 1 to 6 that is 15/4 = 3 remainder 3,
            // giving 4 + 0.75 = 4.75.
            i_dev_len = (i2-1) * 3 / 4;
            d_flower_anchor = ar_in[i_dev_len];
            d_acc = d_flower_anchor + ((i2-1) * 3 % 4 == 0 ? 0 : (ar_in[i_dev_len + 1] -  d_flower_anchor) * 0.25 * ((i2-1) * 3 % 4));
          break;
          case 4: // maximum
            d_acc = ar_in[i2-1];
          break;
        }

        ret = new Double(d_acc);
      }break;
      case 328: // PERCENTILE
      {
        // PERCENTILE( array, k )
        double d_k = ValueUtil.getDoubleValue(stack.pop());
        vect_column_range.addElement(stack.pop());
        double[] ar_in = getParamsAsDoubleArray(vect_column_range);

        i2 = ar_in.length;
        if (i2 == 0 || d_k < 0 || d_k > 1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }
        double d_float_range_len = 0;
        int i_anchor_low = 0;
        double d_relative_k = 0;
        double d_acc = 0;

        ValueUtil.sortDoubleArray(ar_in);

        if (d_k == 0)
        {
          d_acc = ar_in[0];
        }
        else if (d_k == 1)
        {
          d_acc = ar_in[i2-1];
        }
        else
        {
          // Position k*(n-1) in the sorted array splits into an index and a fraction, and the
          // fraction is rounded to ten decimals to drop floating noise before interpolating.
          // Example: {1, 2, 3, 4} with k 0.4 gives position 1.2, so 2*0.8 + 3*0.2 = 2.2. k of 0
          // and 1 take the ends above, which keeps index + 1 inside the array.
          d_float_range_len = d_k * (i2-1);
          i_anchor_low = (int)d_float_range_len;
          d_relative_k = (d_float_range_len - (double)i_anchor_low);
          d_relative_k = Math.round(d_relative_k * 10000000000.0);
          d_relative_k /= 10000000000.0;
          d_acc = ar_in[i_anchor_low] * (1 - d_relative_k) +
                   ar_in[i_anchor_low + 1] * (d_relative_k);
        }

        ret = new Double(d_acc);
      }break;
      case 329: // PERCENTRANK
      {
        // PERCENTRANK( array, x, [significance] )
        double[] ar_in = getParamsAsDoubleArray(vect_column_range, 0, 1);
        double d_x = ValueUtil.getDoubleValue(vect_column_range.elementAt(1));

        // significance counts decimal digits, 3 by default, and values below 1 give #NUM!. The
        // rank is later truncated, not rounded, to that many digits.
        double d_grade_significance = 3;  // Default number of digits

        if (argc > 2) {
          d_grade_significance = ValueUtil.getIntValue(vect_column_range.elementAt(2));
        }

        i2 = ar_in.length;
        if (i2 == 0 || d_grade_significance < 1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }
        ValueUtil.sortDoubleArray(ar_in);

        if (d_x < ar_in[0] || d_x > ar_in[i2-1])
        {
          ret = ErrorToken.ERROR_VALUE;
          break;
        }

        double d_lower_low = 0;
        double d_position_relative_rate = 0;
        int d_index = 0;

        int i_finded_index_range = 0;
        for (d_index = 0; d_index < i2; d_index++) {
          if (ar_in[d_index] >= d_x)
          {
            i_finded_index_range = d_index;
            break;
          }
        }

        // The first sorted value at or above x sets the index. An exact hit ranks as index/(n-1),
        // and otherwise the rank is interpolated between the neighbours: {1, 3, 5} with x 4 gives
        // 0.5 + 0.5*(4-3)/(5-3) = 0.75, and x 3 gives 0.5.
        d_lower_low = i_finded_index_range;

        // exact hit, otherwise interpolate between the neighbours
        if (ar_in[d_index] == d_x)
          d_position_relative_rate = d_lower_low / (double)(i2-1);
        else
          d_position_relative_rate = (d_lower_low-1) / (double)(i2-1) + ((d_lower_low / (double)(i2-1)) - ((d_lower_low-1) / (double)(i2-1))) *
            (d_x - ar_in[d_index-1]) / (ar_in[d_index] - ar_in[d_index-1]);

        double v_gen_pow = Math.pow(10, d_grade_significance);
        // Truncation to the chosen digits: 0.12345 with 3 digits becomes (int)123.45/1000 = 0.123.
        d_position_relative_rate = (int)(d_position_relative_rate * v_gen_pow) / v_gen_pow;

        ret = new Double(d_position_relative_rate);
      }break;
      case 330: // MODE
      {
        double[] ar_in = getParamsAsDoubleArray(vect_column_range);
        if (ar_in.length == 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }
        ValueUtil.sortDoubleArray(ar_in);

        int i_highest_index = -1;
        int i_current_count = 1;
        int i_prev_count = 1;

        // Walks the sorted values counting runs of equal numbers. A run is recorded only when it
        // is longer than the longest so far, whose count starts at 1, so all-distinct values leave
        // the index at -1 and give #N/A. Ties keep the earlier, smaller value: in {1, 2, 2, 3, 3}
        // the run of 2s wins and the equal run of 3s does not replace it.
        for (int j=0;j<ar_in.length-1;j++)
        {
          if (ar_in[j] != ar_in[j+1])
          {
            // finish and next.
            if (i_current_count > i_prev_count)
            {
              i_highest_index = j;
              i_prev_count = i_current_count;
            }
            i_current_count = 1;
          }
          else
            i_current_count++;
        }

        // The final run is not closed inside the loop, so it is compared here; its last element
        // sits at length - 1.
        if (i_current_count > i_prev_count)
          i_highest_index = ar_in.length-1;



        if (i_highest_index >= 0)
          ret = new Double(ar_in[i_highest_index]);
        else
          ret = ErrorToken.ERROR_NA;
      }break;
      case 331: // TRIMMEAN
      {
        // TRIMMEAN( array, percent )
        double d_percent = ValueUtil.getDoubleValue(stack.pop());
        vect_column_range.addElement(stack.pop());
        double[] ar_in = getParamsAsDoubleArray(vect_column_range);
        i1 = ar_in.length;

        if (d_percent < 0 || d_percent >= 1 || i1 == 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ValueUtil.sortDoubleArray(ar_in);

        // The count trimmed from each end is n * percent / 2 cut down to an integer: 10 values at
        // 0.25 give 1.25, so 1 value leaves each end and the middle 8 are averaged.
        i2 = (int)(i1 * d_percent / 2);
        double d_acc = 0;
        for (int iter = i2; iter < i1-i2 ; iter++)
        {
          d_acc += ar_in[iter];
        }
        d_acc /= (i1-(i2*2));
        ret = new Double(d_acc);
      }break;
      case 332: // TINV
      {
        // TINV( probability, degrees_freedom )
        i1 = ValueUtil.getIntValue(stack.pop()); // degree
        d1 = ValueUtil.getDoubleValue(stack.pop()); // probability

        if (d1 < 0 || d1 > 1 || i1 < 1)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        ret = new Double(MathUtil.evalTInverse(d1, i1));
      }break;
      case 336: // CONCATENATE
      {
        // CONCATENATE( text1, text2, ... )
        s1 = null;
        // Each argument's string form is appended in order; 1024 is only the buffer's starting
        // capacity.
        StringBuffer sb = new StringBuffer(1024);
        for (int i=0; i<argc; i++)
        {
          s1 = ValueUtil.getStringValue(vect_column_range.elementAt(i));
          sb.append(s1);
        }
        ret = sb.toString();
      } break;
      case 337: //POWER
      {
        // The exponent pops first because it was pushed last, then the base.
        d2 = ValueUtil.getDoubleValue(stack.pop());
        d1 = ValueUtil.getDoubleValue(stack.pop());
        d3 = Math.pow(d1, d2);
        ret = new Double(d3);
      }break;
      case 342: // RADIANS
      {
        // degrees * PI / 180
        d1 = ValueUtil.getDoubleValue(stack.pop()) * Math.PI / 180;
        ret = new Double(d1);
      }break;
      case 343: // DEGREES
      {
        // radians * 180 / PI
        d1 = ValueUtil.getDoubleValue(stack.pop()) * 180 / Math.PI;
        ret = new Double(d1);
      }break;
      case 344: // SUBTOTAL
      {
        int ID_ACTUALLY_FUNC = -1;
        // The first argument selects the plain function, with codes 101 to 111 mapping to the same
        // indexes as 1 to 11; any other code gives #NUM!.
        switch (ValueUtil.getIntValue(vect_column_range.elementAt(0)))
        {
          case 1: // AVERAGE
          case 101:
            ID_ACTUALLY_FUNC = 5;
          break;
          case 2: // COUNT
          case 102:
            ID_ACTUALLY_FUNC = 0;
          break;
          case 3: // COUNTA
          case 103:
            ID_ACTUALLY_FUNC = 169;
          break;
          case 4: // MAX
          case 104:
            ID_ACTUALLY_FUNC = 7;
          break;
          case 5: // MIN
          case 105:
            ID_ACTUALLY_FUNC = 6;
          break;
          case 6: // PRODUCT
          case 106:
            ID_ACTUALLY_FUNC = 183;
          break;
          case 7: // STDEV
          case 107:
            ID_ACTUALLY_FUNC = 12;
          break;
          case 8: // STDEVP
          case 108:
            ID_ACTUALLY_FUNC = 193;
          break;
          case 9: // SUM
          case 109:
            ID_ACTUALLY_FUNC = 4;
          break;
          case 10: // VAR
          case 110:
            ID_ACTUALLY_FUNC = 46;
          break;
          case 11: // VARP
          case 111:
            ID_ACTUALLY_FUNC = 194;
          break;
        }
        if (ID_ACTUALLY_FUNC < 0)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        // The code argument is dropped and the remaining arguments are pushed back in order, so
        // the recursive call, given their count as argc, rebuilds the same vector and evaluates
        // the chosen function on it.
        vect_column_range.removeElementAt(0);

        i1 = vect_column_range.size();
        for (int iter=0; iter < i1; iter++) {
          stack.addElement(vect_column_range.elementAt(iter));
        }

        ret = calcFunction(cell, stack, i1, ID_ACTUALLY_FUNC);

      } break;
      case 345: // SUMIF
      case 346: // COUNTIF
      {
        // SUMIF( range, criteria, sum_range );
        // COUNTIF( range, criteria );
        Object o_sumif_group;
        String s_criteria;

        // SUMIF reads its arguments from the vector, while COUNTIF pops criteria and then range
        // from the stack. The criteria text is wrapped in a DatabaseUtil.CriteriaCell. Every range
        // cell it matches adds the same-position cell of the sum range, or of the range itself
        // without a third argument, and increments the count. Range and sum range must have equal
        // lengths, otherwise #NUM!.
        if (func_index == 345)
        {
          o_sumif_group = vect_column_range.elementAt(0);
          s_criteria = ValueUtil.getStringValue(vect_column_range.elementAt(1));
        }
        else
        {
          // Pop reverse order
          s_criteria = ValueUtil.getStringValue(stack.pop());
          o_sumif_group = stack.pop();
        }

        FormulaCell[] aFArrayRange = (FormulaCell[]) o_sumif_group;
        FormulaCell[] aFArraySumRange = aFArrayRange;

        if (argc > 2)
          aFArraySumRange = (FormulaCell[]) vect_column_range.elementAt(2);

        DatabaseUtil.CriteriaCell sum_criteria_cell =
          new DatabaseUtil.CriteriaCell("none", s_criteria);

        if (aFArrayRange.length != aFArraySumRange.length)
        {
          ret = ErrorToken.ERROR_NUM;
          break;
        }

        // Find match indexes
        double d_sumif_acc = 0.0;
        int i_countif_acc = 0;

        for (int i=0; i<aFArrayRange.length; i++)
        {
          if (sum_criteria_cell.match(aFArrayRange[i]))
          {
            d_sumif_acc += aFArraySumRange[i].getNumericCellValue();
            i_countif_acc++;
          }
        }

        if (func_index == 345) // SUMIF
        {
          ret = new Double(d_sumif_acc);
        }
        else // COUNTIF
        {
          ret = new Long(i_countif_acc);
        }
      }break;
      case 347: // COUNTBLANK
      {
        // Counts the cells whose value is null; the operand must be a flat cell array.
        Object oCBFArrayRow = stack.pop();
        FormulaCell[] aFArrayRow = (FormulaCell[]) oCBFArrayRow;
        i1 = 0;
        for (int i = 0; i < aFArrayRow.length; i++)
          if (aFArrayRow[i].getCellValue() == null) i1++;
        ret = new Long(i1);
      }break;
      case 354: // ROMAN
      {
        // ROMAN( number, [form] );
        i1 = ValueUtil.getIntValue(vect_column_range.elementAt(0));
        i2 = 0;
        if (argc > 1)
          i2 = ValueUtil.getIntValue(vect_column_range.elementAt(1));

        // Numbers from 0 to 3999 and forms 0 to 4 are accepted, and anything else gives #VALUE!;
        // ValueUtil.getRomanString builds the text.
        if (i1 < 0 || i1 > 3999 || i2 < 0 || i2 > 4)
        {
          ret = ErrorToken.ERROR_VALUE;
          break;
        }

        // 0 is classic
        s1 = ValueUtil.getRomanString(i1, i2);

        ret = s1;
      }break;
      case 359: // HYPERLINK
      {
        String sLinkLocator = ValueUtil.getStringValue(vect_column_range.elementAt(0));
        // The display text defaults to the link target itself, and the result is a HyperlinkToken
        // carrying both.
        String sDisplayString = sLinkLocator;
        if (argc > 1)
          sDisplayString = ValueUtil.getStringValue(vect_column_range.elementAt(1));

        ret = new HyperlinkToken(sLinkLocator, sDisplayString);
      }break;
    }

    // Third pass, for indexes that no case above handled and the error scan left without a result.
    // Index 255 is a call to a defined name. Its first argument is a cell whose getRefName gives
    // the name, and its second argument becomes the result. For the name xdologic the third
    // argument is also written to the log at error level.
    if (ret == null) {
      switch (func_index)
      {
        case 255:
        {
          String ref_name = ((FormulaCell)vect_column_range.elementAt(0)).getRefName();
          if (ref_name != null)
          {
            if ("xdologic".equalsIgnoreCase(ref_name))
              Logger.log("XDOLOGIC: " + vect_column_range.elementAt(2), Logger.ERROR);

            ret = vect_column_range.elementAt(1);
          }
          else
            Logger.log("External call to unknown Name", Logger.ERROR);
        } break;
      }
    }

    // A Double result that is NaN, such as the square root of a negative number, is replaced by
    // the #DIV/0! token before the push; a null result is neither converted nor pushed.
    if (ret != null) {
      if (ret instanceof Double && Double.isNaN(((Double)ret).doubleValue())) {
        ret = ErrorToken.ERROR_DIV0;
      }
      stack.push(ret);
    }

    return ret;
  }


}
