package oracle.apps.xdo.template.eftin;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.func.SqlExpressionConstants;

/**
 * <P>
 * Provides the format functionality for EFTINTable.
 * </P>
 */
public class EFTINFormat implements SqlExpressionConstants {

  public final static String RCS_ID = "$Header: EFTINFormat.java 115.1 2005/09/14 00:01:30 asmith noship $";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eftin");

  // format map = Hashtable[key] = value
  // key = text, value = int.
  protected final static Hashtable TYPE_MAP = new Hashtable(10);

  // formatTypes supported.
  public final static int TYPE_STRING = 34;
  public final static int TYPE_NUMBER = 23;
  public final static int TYPE_DATE = 1001;
  public final static int SUB_TYPE_INTEGER = 3;
  public final static int SUB_TYPE_FLOAT= 4;
  public final static int SUB_TYPE_DECIMAL = 5;

  // deliminator for types action,type
  public final static String TYPE_SEPERATOR = ",";


  private int TYPE;
  private int SUB_TYPE;
  private String VALUE;

  static {
    // Keys are upper-case because parseFormat upper-cases its input first.
    TYPE_MAP.put(EFTINTextTokenTypes.FORMAT_ALPHA, new Integer(TYPE_STRING));
    TYPE_MAP.put(EFTINTextTokenTypes.FORMAT_NUMBER, new Integer(TYPE_NUMBER));
    TYPE_MAP.put(EFTINTextTokenTypes.FORMAT_DATE, new Integer(TYPE_DATE));
    TYPE_MAP.put(EFTINTextTokenTypes.FORMAT_INTEGER, new Integer(SUB_TYPE_INTEGER));
    TYPE_MAP.put(EFTINTextTokenTypes.FORMAT_DECIMAL, new Integer(SUB_TYPE_DECIMAL));
    TYPE_MAP.put("FLOAT", new Integer(SUB_TYPE_FLOAT));
  }

  public EFTINFormat(int formatType, int subType) {
    this(formatType, subType, "");
  }

  public EFTINFormat(int formatType, int subType, String value) {
    TYPE = formatType;
    SUB_TYPE = subType;
    // A null value becomes empty, so wrapExpression can test its length and never splices the text
    // "null" into SQL.
    VALUE = (value != null) ? value : "";
  }

  /**
   * Wraps SQL Expression with Format Expressions
   * @param  sqlFormat SQL Expression to be wrapped with Format Expression like
   *                   TO_CHAR(...), TO_NUMBER(...), etc.
   * @return Completely wrapped SQL Expression.
   */
  public String wrapExpression( String sqlFormat ) {

    // drop leading and trailing whitespace of the expression
    sqlFormat = sqlFormat.trim();
    // An empty or all-whitespace expression comes back as the empty string, unwrapped.
    if (sqlFormat.length() > 0) {
      // The extra 20 characters leave room for the wrapper name, parentheses and quotes.
      StringBuffer resultSQL = new StringBuffer(sqlFormat.length() + 20);
      switch(TYPE) {
        case TYPE_STRING: {
          // TO_CHAR(...)
          resultSQL.append("TO_CHAR" + "(" + "(" + sqlFormat + ")" + ")");
          break;
        }
        // Example: expression "d" with value "YYYY-MM-DD" gives FORMAT_DATE((d), 'YYYY-MM-DD').
        case TYPE_DATE: {
          // FORMAT_DATE(..)
          resultSQL.append("FORMAT_DATE" + "(" + "(" + sqlFormat + ")" +  ", " + "'" + VALUE + "'" + ")");
          break;
        }
        case TYPE_NUMBER: {
          // The INTEGER and DECIMAL subtypes ignore VALUE.
          if (SUB_TYPE == SUB_TYPE_INTEGER) {
            // INTEGER_PART(...)
            resultSQL.append("INTEGER_PART" + "(" + "(" + sqlFormat + ")" + ")");
          } else if (SUB_TYPE == SUB_TYPE_DECIMAL) {
            // DECIMAL_PART(...)
            resultSQL.append("DECIMAL_PART" + "(" + "(" + sqlFormat + ")" + ")");
          } else {
            // Any other subtype uses VALUE as a number mask when one is given, e.g.
            // FORMAT_NUMBER((n), '999.99', '_DECIMALFORMAT').
            if (VALUE.length() > 0) {
              // FORMAT_NUMBER(...)
              resultSQL.append("FORMAT_NUMBER" + "(" + "(" + sqlFormat + ")" + ", " + "'" + VALUE + "'" + ", " + "'" + "_DECIMALFORMAT" + "'" + ")");
            } else {
              // TO_NUMBER(..)
              resultSQL.append("TO_NUMBER" + "(" + "(" + sqlFormat + ")" + ")");
            }
          }
          break;
        }
        default: {
          // Unknown type codes pass the trimmed expression through unchanged.
          resultSQL.append(sqlFormat);
          break;
        }
      }
      return resultSQL.toString();
    }
    return sqlFormat;
  }

  /**
   * Accepts "TYPE" or "TYPE, VALUE". The input is upper-cased, so a mask comes back upper-case
   * too. A null argument throws NullPointerException. Returns null unless the type maps to a code
   * above zero.
   */
  public static final EFTINFormat parseFormat(String format) {
    format = format.toUpperCase();
    // Only the first comma splits; later commas stay in the value.
    int index = format.indexOf(TYPE_SEPERATOR);
    int formatType = -1;
    int subType = -1;
    String value = "";

    if (index < 0) {
      // no comma
      Integer integer = (Integer) TYPE_MAP.get(format.trim());
      if (integer != null) {
        formatType = integer.intValue();
        subType = 0;
        value = "";
      }
    } else {
      // must have a comma, parse out Type and Subtype.
      // DATE, YYYY-MM-DD
      // NUMBER, INTEGER
      String first = format.substring(0, index).trim();
      Integer integer = (Integer) TYPE_MAP.get(first);
      if (integer != null) {
        formatType = integer.intValue();
      }

      // now parse out value
      value = format.substring(index+1, format.length()).trim();

      // see if it is format shorthand(key).
      integer = (Integer) TYPE_MAP.get(value);
      // When the value is itself a format keyword it becomes the subtype, e.g. "NUMBER, INTEGER"
      // gives type TYPE_NUMBER, subtype SUB_TYPE_INTEGER and no value.
      if (integer != null)
        subType = integer.intValue();
    }

    if (formatType > 0) {
      if (subType > 0) {
        return new EFTINFormat(formatType, subType);
      } else {
        // Otherwise the value is kept, e.g. "DATE, YYYY-MM-DD" gives type TYPE_DATE, subtype -1 and value
        // "YYYY-MM-DD".
        return new EFTINFormat(formatType, subType, value);
      }
    }

    return null;

  }

}
