/*
 * Writes one formula cell as a FORMULA record, built from the tokens, cached result bytes, option
 * flags and optional extra data that the Formula supplies. When the formula also has a string
 * result, a STRING record holding that text follows it. The recalculate flag is forced on, so the
 * cached result is not relied on.
 */
package oracle.apps.xdo.excel.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.excel.api.Formula;
import static oracle.apps.xdo.excel.biff.RecordType.*;

public class FORMULA extends BIFFBlock 
{
  public static final String RCS_ID =
  "$Header: FORMULA.java 115.4 2006/03/17 16:59:16 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.excel.biff");

  private Formula mFormula;
  private int mRowNo, mColNo, mXF;
  
  public FORMULA(int rowNo, int colNo, int xf, Formula formula)
  {
    mRowNo = rowNo;
    mColNo = colNo;
    mXF = xf;
    mFormula = formula;
  }
  
  public void writeTo(BIFFWriter w)
    throws IOException
  {
    writeFORMULA(w);
    // The STRING record is written directly after the FORMULA record it belongs to, and only when
    // a string result exists.
    if (mFormula.getResultString() != null)
    {
      writeSTRING(w);
    }
  }
  
  private void writeFORMULA(BIFFWriter w) 
    throws IOException
  {
    byte[] fdata = mFormula.getFormulaData();
    int fLen = fdata.length;
    byte[] addData = mFormula.getAdditionalData();
    int options = mFormula.getOptionFlags();
    byte[] formulaResult = mFormula.getResultBytes();
    
    int immediateSize;
    if (addData != null)
    {
      // Row, column, XF, the 8-byte result, options, calc chain and formula length take 22 bytes
      // before the tokens; a 5-byte formula with no extra data gives 27, so the array holds 31
      // bytes.
      immediateSize = 22 + fLen + addData.length;
    }
    else
    {
      immediateSize = 22 + fLen;
    }
    // Set recalculate bit always.
    options = options | 0x0002;
    
    byte[] b = new byte[4 + immediateSize];
    LE.writeUInt16(FORMULA, b, 0);
    LE.writeUInt16(immediateSize, b, 2);
    LE.writeUInt16(mRowNo, b, 4);
    LE.writeUInt16(mColNo, b, 6);
    LE.writeUInt16(mXF, b, 8);
    
    // Only the first 8 result bytes are copied, into offsets 10 to 17, so getResultBytes must
    // supply at least 8.
    System.arraycopy(formulaResult, 0, b, 10, 8);
    LE.writeUInt16(options, b, 18);
    // Calc Chain Reference
    LE.writeUInt32(0, b, 20);
    LE.writeUInt16(fLen, b, 24);
    // Tokens start at offset 26, right after their 2-byte length, and any additional data follows
    // them directly.
    System.arraycopy(fdata, 0, b, 26, fLen);
    if (addData != null)
    {
      System.arraycopy(addData, 0, b, 26 + fLen, addData.length);
    }
    
    w.write(b);
  }
  
  private void writeSTRING(BIFFWriter w) 
    throws IOException
  {
    String resultStr = mFormula.getResultString();
    byte[] strBytes = BIFFStringEncoder.encode(resultStr);
    byte[] b = new byte[6];
    int immediateSize = 2 + strBytes.length;
    LE.writeUInt16(STRING, b, 0);
    LE.writeUInt16(immediateSize, b, 2);
    // Length of string.
    LE.writeUInt16(resultStr.length(), b, 4);
    w.write(b);
    w.write(strBytes);
  }

}
