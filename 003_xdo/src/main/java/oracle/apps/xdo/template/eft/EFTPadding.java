/*
 * Describes how one EFT field is padded and turns that rule into an expression string.
 * parsePadding reads a token such as "L,'0'" into a side (left, right or space) and a pad string.
 * The constructor marks the pad string as a function call when a '(' is followed later by a ')'.
 * wrapExpression then wraps a field expression in lpad/rpad, quoting the pad string only when it
 * is not a function, or emits space(...) for space padding.
 */
package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Class to hold padding data
 */
public class EFTPadding {
  public static final String RCS_ID =
    "$Header: EFTPadding.java 115.11 2006/06/22 21:18:11 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

  /**
   * Holds PADDING_LEFT, PADDING_RIGHT or PADDING_SPACE; any other value makes wrapExpression
   * return an empty string.
   */
  protected int _padding;
  protected String _paddingString;
  /**
   * Decides quoting in wrapExpression: character pads are quoted, function pads are written as
   * they are.
   */
  protected int _paddingType;

  /**
   * Left padding
   */
  public static final int PADDING_LEFT = 1;

  /**
   * Right padding
   */
  public static final int PADDING_RIGHT = 2;

  /**
   * Space padding
   */
  public static final int PADDING_SPACE = 3;

  /**
   * Padding tag based on a character
   */
  public static final int PADDING_TYPE_CHARACTER = 100;

  /**
   * Padding tag based on a function
   */
  public static final int PADDING_TYPE_FUNCTION = 200;

  /**
   * Separator of padding tag
   */
  public static final String PADDING_SEPERATOR = ",";

  public EFTPadding(int padding, String padString) {
    this._paddingType = EFTPadding.PADDING_TYPE_CHARACTER;
    _padding = padding;
    _paddingString = padString;

    // A padding string containing a parenthesised part is treated as a
    // function call.
    if ((_paddingString.indexOf('(') >= 0) &&
      (_paddingString.indexOf(')') > _paddingString.indexOf('('))) {
      _paddingType = EFTPadding.PADDING_TYPE_FUNCTION;
    }
  }

  /**
   * @return the padding
   */
  public int getPadding() {
    return _padding;
  }

  /**
   * @return the padding string
   */
  public String getPaddingString() {
    return _paddingString;
  }

  /**
   * Example for left padding with '0' and length 10: "AMOUNT" gives "lpad((AMOUNT),10,'0')", while
   * a function pad "f(x)" gives "lpad((AMOUNT),10,f(x))".
   */
  public String wrapExpression(String expression, int length) {
    // Trimming makes an expression of only whitespace count as empty, so the quoted pad string
    // becomes the padded value, as in "lpad(('0'),10,'0')".
    expression = expression.trim();
    StringBuffer result = new StringBuffer(expression.length() + 10);

    switch (_padding) {
      case PADDING_RIGHT: {
        result.append("rpad(");

        if (expression.length() > 0) {
          result.append(
            new String("(").concat(expression).concat("),"));
        } else {
          result.append(
            new String("('").concat(_paddingString).concat("'),"));
        }

        result.append(length).append(",").append(
          ((_paddingType == PADDING_TYPE_FUNCTION) ? "" : "'")).append(
          _paddingString).append(
          ((_paddingType == PADDING_TYPE_FUNCTION) ? ")" : "')"));
        break;
      }

      case PADDING_LEFT: {
        result.append("lpad(");

        if (expression.length() > 0) {
          result.append(
            new String("(").concat(expression).concat("),"));
        } else {
          result.append(
            new String("('").concat(_paddingString).concat("'),"));
        }

        result.append(length).append(",").append(
          ((_paddingType == PADDING_TYPE_FUNCTION) ? "" : "'")).append(
          _paddingString).append(
          ((_paddingType == PADDING_TYPE_FUNCTION) ? ")" : "')"));
        break;
      }

      // Space padding ignores both the expression and the pad string; length 5 gives "space((5))".
      case PADDING_SPACE: {
        result.append("space((").append(length).append("))");

        break;
      }
    }

    return result.toString();
  }

  /**
   * Gives "L,'0'" or "R,'0'", but only "'0'" for space padding; function pad strings are quoted
   * here too.
   */
  public String toString() {
    StringBuffer result = new StringBuffer(5);
    result.append((_padding == PADDING_LEFT) ? 
        "L," : ((_padding == PADDING_RIGHT) ? 
            "R," : "")).append("'").append(_paddingString).append("'");

    return result.toString();
  }

  /**
   * Example: "r, '*'" gives right padding with "*", and "'0'" with no comma gives space padding
   * with "0". The result is null when the prefix starts with neither R nor L, or when the rest is
   * neither a quoted string nor a function call.
   */
  public static EFTPadding parsePadding(String token) {
    int index = token.indexOf(PADDING_SEPERATOR);
    String eftMask = "";
    int padding = 0;
    String padString = null;

    // A comma at position 0 fails this test, so the whole token is read as space padding; only the
    // first letter of the uppercased prefix is checked, so "Left" also works.
    if ((index > 0) && (index < token.length())) {
      eftMask = token.substring(0, index).trim().toUpperCase();

      if (eftMask.startsWith("R")) {
        padding = PADDING_RIGHT;
      } else if (eftMask.startsWith("L")) {
        padding = PADDING_LEFT;
      }

      token = token.substring(index + 1, token.length()).trim();
    } else {
      padding = PADDING_SPACE;

      // Without a side prefix the padding is space padding.
      token = token.trim();
    }

    // Either a quoted string or a function call.
    if (token.startsWith("'") && token.endsWith("'") && 
        (token.length() >= 3)) {
      // The length check needs at least one character between the quotes, so "''" yields no pad
      // string.
      padString = token.substring(1, token.length() - 1);
    } else if ((token.indexOf("(") > 0) && 
                (token.indexOf("(") < token.indexOf(")"))) {
      // The function form needs a '(' that is not the first character and that comes before a ')';
      // the whole token is kept.
      padString = token.substring(0, token.length());
    }

    if ((padding > 0) && (padString != null)) {
      return new EFTPadding(padding, padString);
    }
    return null;
  }
}
