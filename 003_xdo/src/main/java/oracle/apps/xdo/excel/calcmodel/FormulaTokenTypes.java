package oracle.apps.xdo.excel.calcmodel;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Formula token (ptg) information shared by the formula evaluators.
 */
public interface FormulaTokenTypes
{
  public static final String RCS_ID = "$Header: FormulaTokenTypes.java 115.0 2006/03/20 15:06:36 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.calcmodel");

  /**
   * Java expression image of each operator token, indexed by its ptg (0x03 add to 0x14 percent).
   * Each '?' takes one operand, the last '?' the operand on the top of the stack.
   */
  public static final String[] TOKEN_IMAGES = new String[]
  {
    "",              // 0x00
    "",              // 0x01 exp
    "",              // 0x02 tbl
    "?+?",           // 0x03 add
    "?-?",           // 0x04 sub
    "?*?",           // 0x05 mul
    "?/?",           // 0x06 div
    "Math.pow(?,?)", // 0x07 power
    "\"\"+?+?",      // 0x08 concat
    "?<?",           // 0x09 lt
    "?<=?",          // 0x0A le
    "?==?",          // 0x0B eq
    "?>=?",          // 0x0C ge
    "?>?",           // 0x0D gt
    "?!=?",          // 0x0E ne
    "? ?",           // 0x0F isect
    "?,?",           // 0x10 union
    "?:?",           // 0x11 range
    "+?",            // 0x12 uplus
    "-?",            // 0x13 uminus
    "?%",            // 0x14 percent
  };
}
