/*
 * Represents a spreadsheet error value by its numeric code, with one shared instance per known
 * code. getErrorType maps the code to a position from 1 to 7, and getErrorString looks up display
 * text in ERROR_STRING using the code itself as the index; toString returns that same text.
 */
package oracle.apps.xdo.excel.calcmodel;

import oracle.apps.fnd.common.VersionInfo;

/**
 * ErrorToken contains error information.
 *
 */
public class ErrorToken extends AbstractToken
{
   public static final String RCS_ID = "$Header: ErrorToken.java 115.2 2005/12/30 14:24:59 jdoe noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: ErrorToken.java 115.2 2005/12/30 14:24:59 jdoe noship $", "oracle.apps.xdo.excel.calcmodel");
  
  /**
   * Using the CODE_ constants declared below is fine here: static final int fields set from
   * constants are compile-time constants, substituted by value, so these tokens never see them as
   * zero.
   */
  public static final ErrorToken ERROR_NULL = new ErrorToken(ErrorToken.CODE_NULL);
  public static final ErrorToken ERROR_DIV0 = new ErrorToken(ErrorToken.CODE_DIV0);
  public static final ErrorToken ERROR_VALUE = new ErrorToken(ErrorToken.CODE_VALUE);
  public static final ErrorToken ERROR_REF = new ErrorToken(ErrorToken.CODE_REF);
  public static final ErrorToken ERROR_NAME = new ErrorToken(ErrorToken.CODE_NAME);
  public static final ErrorToken ERROR_NUM = new ErrorToken(ErrorToken.CODE_NUM);
  public static final ErrorToken ERROR_NA = new ErrorToken(ErrorToken.CODE_NA);

  public static final int CODE_NULL = 0x00;
  public static final int CODE_DIV0 = 0x07;
  public static final int CODE_VALUE = 0x0F;
  public static final int CODE_REF = 0x17;
  public static final int CODE_NAME = 0x1D;
  public static final int CODE_NUM = 0x24;
  public static final int CODE_NA = 0x2A;

  /**
   * Indexed directly by error code, so each known name sits at the index equal to its code
   * (CODE_DIV0, 0x07, is the eighth entry), placeholders fill the gaps, and the table ends at
   * CODE_NA.
   */
  public static final String ERROR_STRING[] = new String[]
  {
    "#NULL",
    "#0x01",
    "#0x02",
    "#0x03",
    "#0x04",
    "#0x05",
    "#0x06",
    "#DIV/0",
    "#0x08",
    "#0x09",
    "#0x0a",
    "#0x0b",
    "#0x0c",
    "#0x0d",
    "#0x0e",
    "#VALUE!",
    "#0x10",
    "#0x11",
    "#0x12",
    "#0x13",
    "#0x14",
    "#0x15",
    "#0x16",
    "#REF!",
    "#0x18",
    "#0x19",
    "#0x1a",
    "#0x1b",
    "#0x1c",
    "#NAME?",
    "#0x1e",
    "#0x1f",
    "#0x20",
    "#0x21",
    "#0x22",
    "#0x23",
    "#NUM!",
    "#0x25",
    "#0x26",
    "#0x27",
    "#0x28",
    "#0x29",
    "#N/A"
  };

  private int mCode;

  public ErrorToken(int errorCode)
  {
    mCode = errorCode;
  }
  
  public int getErrorCode()
  {
    return mCode;
  }

  /**
   * Get the error type number (1 to 7) of the error code.
   * @return the error type, or -1 for an unknown code.
   */
  public int getErrorType()
  {
    switch (mCode)
    {
      case CODE_NULL: return 1;
      case CODE_DIV0: return 2;
      case CODE_VALUE: return 3;
      case CODE_REF: return 4;
      case CODE_NAME: return 5;
      case CODE_NUM: return 6;
      case CODE_NA: return 7;
      default: return -1;
    }
  }
  
  /**
   * Get the string value of the error token.
   * @return the string value of the error token such as "#DIV/0".
   */
  public String getErrorString()
  {
    // Codes outside the table fall back to #0x plus the hexadecimal code, so 0x30 gives #0x30, and
    // a negative code prints its two's-complement hex digits.
    if (mCode >= 0 && mCode < ERROR_STRING.length)
      return ERROR_STRING[mCode];
    else
      return new StringBuffer("#0x").append(Integer.toHexString(mCode)).toString();
  }

  public String toString() { return getErrorString(); }
}
