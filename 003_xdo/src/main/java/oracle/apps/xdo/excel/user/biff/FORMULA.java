/*
 * Writes one cell's formula as a 0x0006 record built from the BFormula's result bytes, flags,
 * token data and optional extra data. When there is a string result, a 0x0207 record holding that
 * text follows.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.excel.user.bimpl.BFormula;

/*
* FORMULA
* 일반적인 셀 값이(문자열이나 숫자등이 아닌) 수식 결과일 경우 이 수식 결과값과 수식이
* 되는 수식값을 저장한다.
* 실제 수식 파싱은ExcelBIFF 에서 하지 않으므로 정보(Infos)를 통하여 수식 정보를 받으면
* 이 데이터를 참조한다
*/
public class FORMULA extends BIFFBlock
{        
  public static final String RCS_ID = "$Header: FORMULA.java 115.1 2006/03/20 12:26 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  private BFormula mFormula;
  private int mRowNo;
  private int mColNo;
  private int mXF;

  public FORMULA(int rowNo, int colNo, int pXF, BFormula formula)
  {
    super();
    mRowNo = rowNo;
    mColNo = colNo;
    mXF = pXF;
    mFormula = formula;
  }

  public void writeTo(BIFFWriter pWriter) throws IOException
  {
    writeFORMULA(pWriter);
    if(mFormula.getResultString() != null) {
      writeSTRING(pWriter);
    }
  }

  private void writeFORMULA(BIFFWriter pWriter) throws IOException
  {
    byte[] formulaData = mFormula.getFormulaData();
    int formulaDataLength = formulaData.length;
    byte[] additionalData = mFormula.getAdditionalData();
    int optionFlags = mFormula.getOptionFlags();
    byte[] formulaResultBytes = mFormula.getResultBytes();

    // 레코드 데이터의 크기
    int length;
    if(additionalData != null) {
      // The fixed 22 bytes hold row, column and XF, the 8-byte result, the flags, four zero bytes
      // and the token length. For example, 11 token bytes and no extra data give 33, in a 37-byte
      // buffer.
      length = 2+8+2+4+2+4 + formulaDataLength + additionalData.length;
    } else {
      length = 2+8+2+4+2+4 + formulaDataLength;
    }

    // Bit 1 is always set on top of whatever flags the formula supplies.
    optionFlags |= 2;

    byte[] wBuffer = new byte[4 + length];

    LE.writeUInt16(0x0006, wBuffer, 0);
    LE.writeUInt16(length, wBuffer, 2);

    LE.writeUInt16(mRowNo, wBuffer, 4);
    LE.writeUInt16(mColNo, wBuffer, 6);
    LE.writeUInt16(mXF, wBuffer, 8);
    
    // Exactly 8 result bytes are copied, so getResultBytes must return at least 8 or arraycopy
    // throws.
    System.arraycopy(formulaResultBytes, 0, wBuffer, 10, 8);
    LE.writeUInt16(optionFlags, wBuffer, 18);
    LE.writeUInt32(0, wBuffer, 20);
    LE.writeUInt16(formulaDataLength, wBuffer, 24);
    System.arraycopy(formulaData, 0, wBuffer, 26, formulaDataLength);
    if(additionalData != null) {
      // The extra data sits right after the tokens; it counts in the record length but not in the
      // token length at offset 24.
      System.arraycopy(additionalData, 0, wBuffer, (26+formulaDataLength), additionalData.length);
    }
    pWriter.write(wBuffer);
  }

  private void writeSTRING(BIFFWriter pWriter) throws IOException
  {
    String sResult = mFormula.getResultString();
    byte[] resultBytes = BIFFStringEncoder.encode(sResult);

    // String 문자열 레코드를 FORMULA 바로 뒤에 기록함
    byte[] wBuffer = new byte[6];
    int length=2+resultBytes.length;

    LE.writeUInt16(0x0207, wBuffer, 0);
    LE.writeUInt16(length, wBuffer, 2);

    // This is the string's char count, not the encoded byte count, and it is written ahead of the
    // encoded bytes.
    LE.writeUInt16(sResult.length(), wBuffer, 4);
    pWriter.write(wBuffer);
    pWriter.write(resultBytes);
  }
}
