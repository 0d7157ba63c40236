/*
 * Stores shared formula records and expands cell formulas that point to them. add reads a cell
 * range (16-bit rows, 8-bit columns) and the parsed expression. convertFormula takes a formula
 * whose first byte is 1, reads the row and column that follow, and finds the first stored range
 * containing them. It then replaces the formula data with a copy whose relative reference tokens
 * are resolved against the converted cell's own row and column.
 */
package oracle.apps.xdo.excel.user.biff;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.excel.user.bimpl.BFormula;
import oracle.apps.xdo.excel.user.bimpl.FormulaToken;
import oracle.apps.xdo.excel.user.bimpl.FormulaTokenizer;

/**
 * This class saves shared formulas.
 */
public class
  SharedFormulas
{
  public static final    String  RCS_ID =
    "$Header: SharedFormulas.java 115.4 2006/03/23 11:16 devuser noship $";
  public static final    boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  protected class
  SharedFormula
  {
    public int  mFirstRow;
    public int  mLastRow;
    public int  mFirstCol;
    public int  mLastCol;
    byte[]      mFormulaData;
    byte[]      mAdditionalData;
  }

  private Vector mSFormulas = new Vector();

  public
  SharedFormulas()
  {
  }

  public
  void add(byte[] pData, int pStart, int pEnd)
  {
    SharedFormula          sf;
    BFormula               f;

    sf = new SharedFormula();
    // pStart points at the range fields: first and last row as 16-bit values at 0 and 2, first and
    // last column as bytes at 4 and 5, and the expression from offset 8.
    sf.mFirstRow = LE.readUInt16(pData, pStart);
    sf.mLastRow  = LE.readUInt16(pData, pStart + 2);
    sf.mFirstCol = LE.readUInt8(pData, pStart + 4);
    sf.mLastCol  = LE.readUInt8(pData, pStart + 5);

    f = new BFormula();
    f.setParsedExpression(
            pData,
            pStart + 8,
            pEnd - 8);
    sf.mFormulaData = f.getFormulaData();
    sf.mAdditionalData = f.getAdditionalData();
    mSFormulas.addElement(sf);
  }

  /**
   * If the formula specified as an argument is a shared formula,
   * convert it to a standard (non-shared) formula.
   * Otherwise, do nothing.
   */
  public
  void convertFormula (BFormula  pFormula, int pRow, int pCol)
  {
    byte[]       b;
    SharedFormula  sf;
    int          row;
    int          col;

    b = pFormula.getFormulaData();
    // only formulas starting with a PtgExp token refer to a shared formula
    if (b[0] != 1)
    {
      return;
    }

    // The row and column at offsets 1 and 3 name a cell inside the shared range, which is used
    // only to find the matching record.
    row = LE.readUInt16(b, 1);
    col = LE.readUInt16(b, 3);

    // The first stored range that contains the cell wins; if none matches, the formula is left
    // unchanged.
    for (int i = 0; i < mSFormulas.size(); i++)
    {
      sf = (SharedFormula)mSFormulas.elementAt(i);

      if (row >= sf.mFirstRow && row <= sf.mLastRow
          && col >= sf.mFirstCol && col <= sf.mLastCol)
      {
        pFormula.setOptionFlags(2);
        // The base point is the cell being converted, so each cell sharing the formula gets
        // references shifted to its own position.
        pFormula.setFormulaData(relativeToAbsolute(sf.mFormulaData, pRow, pCol));
        pFormula.setAdditionalData(sf.mAdditionalData);
        return;
      }
    }
  }

  /**
   * Create absolute reference against the base point specified as
   * an argument.
   */
  private
  byte[] relativeToAbsolute (byte[] pData, int pBasePointRow, int pBasePointCol)
  {
    FormulaTokenizer    tokenizer;
    FormulaToken         token;
 
    byte[]      b;

    // The tokenizer walks a copy and the copy is returned, so the stored shared data is not handed
    // to the tokenizer and can be reused for the next cell.
    b = new byte[pData.length];
    System.arraycopy(pData, 0, b, 0, pData.length);

    tokenizer = new FormulaTokenizer(b);

    while (tokenizer.hasMoreTokens())
    {
      token = tokenizer.nextToken();

      // Only the listed relative reference tokens are rebased; every other token passes through
      // unchanged.
      switch (token.getType())
      {
        // PtgRefN and PtgAreaN tokens in reference, value and array classes
        case    FormulaToken.RefNR:
        case    FormulaToken.AreaNR:
        case    FormulaToken.RefNV:
        case    FormulaToken.AreaNV:
        case    FormulaToken.RefNA:
        case    FormulaToken.AreaNA:
          token.relativeToAbsolute(pBasePointRow, pBasePointCol);
          break;
      }
    }

    return  b;
  }
}
