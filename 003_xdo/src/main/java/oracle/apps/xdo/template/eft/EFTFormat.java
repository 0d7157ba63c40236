package oracle.apps.xdo.template.eft;

import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.eft.func.SqlExpressionConstants;

/**
 *  EFTFormat is a storage of the output format for formatting output.
 * It will be presented as a string. But internally it is an int.
 *<p></p>
 *<p></p>
 *
 */
public class EFTFormat implements SqlExpressionConstants
{
  public static final String RCS_ID =
    "$Header: EFTFormat.java 115.14 2006/03/17 17:25:18 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.eft");

  /**
   * Mapping between the string and  internal constants or types.
   */
  protected static final Hashtable TYPE_MAP = new Hashtable(10);
  /**
   * TYPE_MAP holds main types and number sub types together; parseFormat tells them apart only by
   * their order in the string. FORMAT_MAP holds output formats and IN_FORMAT_MAP holds input
   * formats.
   */
  protected static final Hashtable FORMAT_MAP = new Hashtable(10);
  protected static final Hashtable IN_FORMAT_MAP = new Hashtable(10);

  /**
   * Format Main Type
   */
  public static final int MAIN_TYPE_STRING = 34;
  public static final int MAIN_TYPE_NUMBER = 23;
  public static final int MAIN_TYPE_DATE = 1001;

  /**
   * Fotmat Sub Type for Number
   */
  public static final int SUB_TYPE_INTEGER = 1;
  public static final int SUB_TYPE_FLOAT = 2;
  public static final int SUB_TYPE_DECIMAL = 3;
  public static final String TYPE_SEPERATOR = ",";

  /**
   * Output Format
   */
  public static final int SUB_TYPE_FORMAT_BCD = 4;
  public static final int SUB_TYPE_FORMAT_BINARY = 0;

  /**
   * Input Format
   */
  public static final int IN_TYPE_FORMAT_HEX = 16;
  public static final int IN_TYPE_FORMAT_BITMAP = -2;
  public static final int IN_TYPE_FORMAT_DECIMAL = 10;

  /**
   * Main Type, can be one of the following:
   * <li>MAIN_TYPE_STRING
   * <li>MAIN_TYPE_NUMBER
   * <li>MAIN_TYPE_DATE
   */
  protected int _mainType;

  /**
   * Sub Type for Number, can be one of the following:
   *<li>SUB_TYPE_INTEGER
   *<li>SUB_TYPE_DECIMAL
   *<li>SUB_TYPE_FLOAT
   */
  protected int _subType;

  /**
   * Format String for Date if necesary
   */
  protected String _subString;

  /**
   * Output format.
   * -1 = Unset
   *  0 = BINARY
   *  4 = BCD
   */
  protected int _fmt = -1;

  /**
   * Input format; one of the input formats defined above, -1 if unset.
   */
  protected int _infmt = -1;

  static{

    // all data types
    TYPE_MAP.put("ALPHA", new Integer(MAIN_TYPE_STRING));
    TYPE_MAP.put("NUMBER", new Integer(MAIN_TYPE_NUMBER));
    TYPE_MAP.put("DATE", new Integer(MAIN_TYPE_DATE));

    // sub data type for number
    TYPE_MAP.put("INTEGER", new Integer(SUB_TYPE_INTEGER));
    TYPE_MAP.put("DECIMAL", new Integer(SUB_TYPE_DECIMAL));
    TYPE_MAP.put("FLOAT", new Integer(SUB_TYPE_FLOAT));

    // output formats
    FORMAT_MAP.put("BCD", new Integer(SUB_TYPE_FORMAT_BCD));
    FORMAT_MAP.put("BINARY", new Integer(SUB_TYPE_FORMAT_BINARY));

    // allowed inputformats
    IN_FORMAT_MAP.put("INPUT_BITMAP", new Integer(IN_TYPE_FORMAT_BITMAP));
    // The input keys are INPUT_BITMAP, INPUT_HEX and DEC, so a bare HEX or BITMAP token is not
    // read as an input format.
    IN_FORMAT_MAP.put("INPUT_HEX", new Integer(IN_TYPE_FORMAT_HEX));
    IN_FORMAT_MAP.put("DEC", new Integer(IN_TYPE_FORMAT_DECIMAL));
  }

  /**
   * Leaves the output and input formats unset (-1) and the format string empty.
   */
  public EFTFormat(int mainType, int subType)
  {
    this(mainType, subType, "");
  }

  /**
   * Leaves _subString null and the input format unset; wrapExpression checks for null.
   */
  public EFTFormat(int mainType, int subType, int format)
  {
    _mainType = mainType;
    _subType = subType;
    _fmt = format;
  }

  /**
   * This constructor should be only called if the input type is known
   */
  public EFTFormat(int mainType, int subType, int format, int inputFormat)
  {
    _mainType = mainType;
    _subType = subType;
    _fmt = format;
    _infmt = inputFormat;
  }

  /**
   * Create a EFFFormat.
   *<p></p>
   * @param mainType main type can be one of the following:
   * <li>MAIN_TYPE_STRING
   * <li>MAIN_TYPE_NUMBER
   * <li>MAIN_TYPE_DATE
   *
   * @param subType sub type can be one of the following:
   * <li>SUB_TYPE_INTEGER
   * <li>SUB_TYPE_FLOAT
   * <li>SUB_TYPE_DECIMAL
   * <li>-1 unknown
   *
   * @param subString fromat string if necessary, default is ""
   */
  public EFTFormat(int mainType, int subType, String subString)
  {
    _mainType = mainType;
    _subType = subType;
    _subString = (subString != null) ? subString : "";
  }


  /**
   * Create a EFFFormat.
   *<p></p>
   * @param mainType main type can be one of the following:
   * <li>MAIN_TYPE_STRING
   * <li>MAIN_TYPE_NUMBER
   * <li>MAIN_TYPE_DATE
   *
   * @param subType sub type can be one of the following:
   * <li>SUB_TYPE_INTEGER
   * <li>SUB_TYPE_FLOAT
   * <li>SUB_TYPE_DECIMAL
   * <li>-1 unknown
   *
   */
  public EFTFormat(int mainType, int subType, int format, String subString)
  {
    _mainType = mainType;
    _subType = subType;
    _fmt = format;
    _subString = (subString != null) ? subString : "";
  }

  /**
   * Create a EFFFormat including input
   *<p></p>
   * @param mainType main type can be one of the following:
   * <li>MAIN_TYPE_STRING
   * <li>MAIN_TYPE_NUMBER
   * <li>MAIN_TYPE_DATE
   *
   * @param subType sub type can be one of the following:
   * <li>SUB_TYPE_INTEGER
   * <li>SUB_TYPE_FLOAT
   * <li>SUB_TYPE_DECIMAL
   * <li>-1 unknown
   *
   */
  public EFTFormat(int mainType, int subType, int format, int inputFormat, String subString)
  {
    _mainType = mainType;
    _subType = subType;
    _fmt = format;
    _infmt = inputFormat;
    _subString = (subString != null) ? subString : "";
  }

  /**
   * Wrap an expression. A new expression will be returned based on
   * current object.
   *
   * @param expression expression waiting to be wrapped.
   */
   public String wrapExpression(String expression)
   {
     // A blank expression is returned as an empty string, unwrapped.
     String trimedExpression = expression.trim();

     if (trimedExpression.length() > 0)
     {

       StringBuffer format = new StringBuffer(trimedExpression.length() + 20);
       switch(_mainType)
       {
       case MAIN_TYPE_NUMBER:
       {
          // Integer and decimal sub types take precedence over a format string, e.g. x as an
          // integer gives INTEGER_PART((x)).
          if (_subType == SUB_TYPE_INTEGER)
          {
            format.append("INTEGER_PART((").
                   append(trimedExpression).append("))");
          }
          else if (_subType == SUB_TYPE_DECIMAL)
          {
            format.append("DECIMAL_PART((").
                   append(trimedExpression).append("))");
          }
            // add decimal format here if applicable
          else if (_subString != null && _subString.length() > 0)
          {
            // For example, x with the pattern ###.00 gives FORMAT_NUMBER((x), '###.00',
            // '_DECIMALFORMAT').
            format.append("FORMAT_NUMBER((").append(trimedExpression).
            append("), '").append(_subString).append("', '").
            append("_DECIMALFORMAT").append("')");
          }
          else
          {
            // Without an output format the value goes through TO_NUMBER. With one, the raw
            // expression is kept, because CONVERT_BASE wraps it below.
            if (_fmt == -1)
            {
              format.append("TO_NUMBER((").
                     append(trimedExpression).append("))");
            }
            else
            {
              format.append(trimedExpression);
            }
          }
          // Need to convert, ***SHOULD BE*** a number first
          if(_fmt > -1 )
          {
            // With output BCD, input HEX and no sub type, x becomes
            // CONVERT_BASE(TO_CHAR((x)),'BCD','HEX'). The closing parenthesis is added in the next
            // block.
            format.insert(0, "CONVERT_BASE(TO_CHAR((").append("))");

            // check for output
            if (addOutputFormatToExpression() != null)
            {
              // addOutputFormatToExpression never returns null, so an output format is always
              // appended here.
              format.append(",").append(addOutputFormatToExpression());
            }
          }
          // Closes the CONVERT_BASE( opened above; the input format is added only when one is
          // set as well.
          if(_fmt > -1)
          {
            // check for include bit map
            if (_infmt != -1 && addInputFormatToExpression() != null)
            {
              format.append(",").append(addInputFormatToExpression());
            }

            // need to close here
            format.append(")");
          }
          break;
       }
       case MAIN_TYPE_STRING:
       {
           format.append("TO_CHAR((").append(trimedExpression).
                            append("))");

           if (_subString != null && _subString.length() > 0)
           {
             // For example, x with BEST gives CONVERT_CASE(TO_CHAR((x)),'BEST').
             format.insert(0, "CONVERT_CASE(").
                    append(",'").append(_subString).
                    append("')");
           }
           break;
        }
        case MAIN_TYPE_DATE:
        {
            // we suppose, the expression contains a TO_CHAR of the date
            format.append("FORMAT_DATE((").
                   append(trimedExpression).append("), '").
                   append(_subString).append("'");

            // Always true: with no output format 'DEC' is appended, e.g. FORMAT_DATE((d),
            // 'MMDDYY','DEC').
            if (addOutputFormatToExpression() != null)
            {
              format.append(",").append(addOutputFormatToExpression());
            }
            // inserting the suffix
            format.append(")");
            break;
        }
        default:
          // Unknown main types pass the trimmed expression through unchanged.
          format.append(trimedExpression);
          break;
       }
       return format.toString();
   }

   return trimedExpression;
  }

  /**
  * If the data type for the local field is defined, the byte
  * array from the EFTDataDiv will be read in through
  * the expression
  */
  public String addWrapperForConversion(String expression, int offset,
                                        int length, int margin)
  {
    // The wrapper is added only when both output and input formats are set and one of them is BCD,
    // BINARY, BITMAP or HEX; otherwise the expression is returned as is.
    StringBuffer translatableBuffer = new StringBuffer(expression);

    // addWrapper when is a numeric type OR when the data defined is numeric
    if (_fmt > -1 && _infmt != -1 && (_fmt == SUB_TYPE_FORMAT_BCD ||
        _fmt == SUB_TYPE_FORMAT_BINARY || _infmt == IN_TYPE_FORMAT_BITMAP ||
        _infmt == IN_TYPE_FORMAT_HEX))
    {
      // add wrapper based ont he output format
      translatableBuffer.insert(0, "BCD_TO_ASCII(");
      // For example, E with offset 5, length 3 and margin 0 becomes
      // BCD_TO_ASCII(E,5,3,0,'<padding>'), the padding string coming from getDefaultPadding.
      translatableBuffer.append(",").append(offset).append(",").append(length);
      translatableBuffer.append(",").append(margin).append(",'");
      translatableBuffer.append(getDefaultPadding().getPaddingString());
      translatableBuffer.append("')");
    }
  return translatableBuffer.toString();
  }

  /**
  * Return the quoted output format name for the expression.
  */
  public String addOutputFormatToExpression()
  {
    String format = null;
    switch(_fmt)
    {
      case SUB_TYPE_FORMAT_BINARY:
        format = "'BINARY'";
        break;
      case SUB_TYPE_FORMAT_BCD:
        format = "'BCD'";
        break;
      default:
        // Any other value, including unset -1 and 10, gives 'DEC', so the result is never null.
        format = "'DEC'";
    }
    return format;
  }

  /**
  * Return the quoted input format name for the expression.
  */
  public String addInputFormatToExpression()
  {
    String format = null;
    switch(_infmt)
    {
      case IN_TYPE_FORMAT_BITMAP:
        format = "'BINARY'";
        break;
      case IN_TYPE_FORMAT_HEX:
        format = "'HEX'";
        break;
      default:
        // Decimal (10), unset and any other value give 'DEC'; the result is never null.
        format = "'DEC'";
    }
    return format;
  }

  /**
   * Return format's string description.
   */
  public String toString(){

    StringBuffer format = new StringBuffer(20);

    switch(_mainType){
    case MAIN_TYPE_STRING:
      format.append("Alpha");
      break;
    case MAIN_TYPE_NUMBER:
      format.append("Number");
      break;
    case MAIN_TYPE_DATE:
      format.append("Date");
      break;
    default:
    }

    // The sub type is written after a bare comma; the format string is used only when there is no
    // positive sub type and follows ", ".
    if(_subType > 0){

      format.append(",");

      switch(_subType){
      case SUB_TYPE_INTEGER:
        format.append("Integer");
        break;
      case SUB_TYPE_FLOAT:
        format.append("Float");
        break;
      case SUB_TYPE_DECIMAL:
        format.append("Decimal");
        break;
      default:
      }
    }
    else if(_subString != null && _subString.length() > 0){
        format.append(", ");
        format.append(_subString);
    }

    if(_fmt > -1)
    {
      format.append(", ");

      switch(_fmt)
      {
       case SUB_TYPE_FORMAT_BINARY:

        format.append("BINARY");
        break;
       case SUB_TYPE_FORMAT_BCD:
         format.append("BCD");
         break;
       default:
      }
    }

    if(_infmt != -1)
    {
      format.append(", ");
    }

    switch(_infmt)
    {
     case IN_TYPE_FORMAT_BITMAP:
      format.append("BITMAP");
      break;
     case IN_TYPE_FORMAT_HEX:
      format.append("HEX");
      break;
     default:
    }
    return format.toString();
  }

  /**
   * Return default padding based on type of this format.
   **/
  public final EFTPadding getDefaultPadding(){

    // Numbers pad with EFTPadding(1, "0"). Dates do so only when an output format is set, and fall
    // through to the space padding otherwise.
    switch(_mainType){
    case MAIN_TYPE_NUMBER:
      return new EFTPadding(1, "0");
    case MAIN_TYPE_DATE:
      if(hasFormatSubType())
      {
        return new EFTPadding(1, "0");
      }
    }

    // default padding is "space"
    return new EFTPadding(2, " ");
  }

  /**
   * Return corresponding format by analyzing given string.
   * If there is not find proper one, return null.
   *
   * @param stype string with tough syntax.
   */
   public static final EFTFormat parseFormat(String stype){

    // The comma test uses the upper-cased copy, but the tokens come from stype and are upper-cased
    // and trimmed one by one.
    String utype = stype.toUpperCase();
    int cdx = utype.indexOf(TYPE_SEPERATOR);

    int mainType = -1;
    int subType = -1;
    String tempStr = "";
    int fmt = -1;
    int infmt = -1;

    if(cdx >= 0){

      StringTokenizer sto = new StringTokenizer(stype, TYPE_SEPERATOR);

      while(sto.hasMoreTokens()){

        String otype = sto.nextToken().toUpperCase().trim();

        if(TYPE_MAP.get(otype) != null)
        {
          Integer sInt = ((Integer) TYPE_MAP.get(otype));
          // The first TYPE_MAP hit becomes the main type and every later hit the sub type, so
          // "integer, number" gives main type 1 and sub type 23.
          if(mainType > -1 && sInt != null)
          {
              subType = sInt.intValue();
          }
          else if (sInt != null)
          {
            mainType = sInt.intValue();
          }
        }
        // check for output
        else if(FORMAT_MAP.get(otype) != null)
        {
          Integer sInt = ((Integer) FORMAT_MAP.get(otype));
          if(sInt != null)
          {
            fmt = sInt.intValue();
          }
        }
        // check for input
        else if(IN_FORMAT_MAP.get(otype) != null)
        {
          Integer sInt = ((Integer) IN_FORMAT_MAP.get(otype));
          if(sInt != null)
          {
            infmt = sInt.intValue();
          }
        }
        else if(TYPE_MAP.get(otype) != null)
        {
          Integer sInt = ((Integer) TYPE_MAP.get(otype));
          if(sInt != null)
          {
            subType = sInt.intValue();
          }
        }
        else
        {
            // Unknown tokens are rejoined with the separator, which restores patterns the
            // tokenizer split: " number, ###,###.000" gives the format string ###,###.000.
            if(tempStr.length() > 0){
              tempStr = new String(new StringBuffer(tempStr).append(TYPE_SEPERATOR).append(otype));
            }
            else{
              tempStr = otype;
            }
        }
      }
    } // end if

    else{
      // versus main type

      Integer type = ((Integer) TYPE_MAP.get(utype.trim()));

      // Without a comma the whole string must be a type name, and the sub type becomes 0. An
      // unknown name leaves the main type at -1, so null is returned, e.g. for " hello ".
      if(type != null){
        mainType = type.intValue();
        tempStr = "";
        subType = 0;
      }
    }

    // decimal is the default input format
    if(infmt == -1)
    {
      // From here on infmt is never -1, so every result carries an input format.
      infmt = IN_TYPE_FORMAT_DECIMAL;
    }

    // A number with a non-decimal input and no output format gets output format 10, which
    // addOutputFormatToExpression renders as 'DEC'. For example, "Number, INPUT_HEX" gives output
    // 10 and input 16.
    if(mainType == MAIN_TYPE_NUMBER && infmt != IN_TYPE_FORMAT_DECIMAL
     && fmt == -1)
     {
      fmt = IN_TYPE_FORMAT_DECIMAL;
     }

    if(fmt == -1 && infmt == -1)
    {
      if(mainType > 0){
        if(subType > 0){
          return new EFTFormat(mainType, subType);
        }
        else{
          return new EFTFormat(mainType, subType, tempStr.toString());
        }
      }
      else{
        return null;
      }
    } // end extract if necessary
    else
    {
      // All main types are positive, so a string with no recognised main type yields null.
      if(mainType > 0){
        if(subType > 0){
          return new EFTFormat(mainType, subType, fmt, infmt);
        }
        else{
          return new EFTFormat(mainType, subType, fmt, infmt, tempStr.toString());
        }
      }
    } // if fmt is not -1
    return null;
  }

  /**
  * Return the Main type
  */
  public int getFormatType()
  {
    return _mainType;
  }

  /**
  * Return false if is unset. true if not unset ie BCD, decimal
  */
  public boolean hasFormatSubType()
  {
    // True once any output format is set, including the 10 that parseFormat assigns.
    if(_fmt > -1)
    {
      return true;
    }
    else
    {
      // invalid value
      return false;
    }
  }

  /**
  * Return the output Format used in the data division
  */
  public int getOutputType()
  {
    return _fmt;
  }

  /**
  * Return the input Format used in the data division
  */
  public int getInputType()
  {
    return _infmt;
  }

  /**
   * Test EFTFormat in Unit Model.
   */
   public static final void main(String argv[]){

    // test cases for each method
    EFTFormat format = null;

    EFTFormat f1 = EFTFormat.parseFormat(" alpha  ");
    format = f1;
    EFTFormat f2 = EFTFormat.parseFormat(" number, integer ");
    EFTFormat f3 = EFTFormat.parseFormat(" date, MMDDYY ");
    EFTFormat f4 = EFTFormat.parseFormat(" hello ");
    EFTFormat f5 = EFTFormat.parseFormat(" alpha, best ");
    EFTFormat f6 = EFTFormat.parseFormat(" number, float ");
    EFTFormat f7 = EFTFormat.parseFormat(" number, ###,###.000");

    // get the formats for output and input
    EFTFormat f8 = EFTFormat.parseFormat(" Date, BCD,YYMMDD ");
    EFTFormat f9 = EFTFormat.parseFormat(" Number, BCD");
    // HEX is not an IN_FORMAT_MAP key, so it becomes the format string and the input format
    // defaults to 10.
    EFTFormat f10 = EFTFormat.parseFormat(" Number, Binary, Hex");

   // String.valueOf prints "null" for strings parseFormat rejected, such as f4.
   Logger.log(String.valueOf(format), Logger.ERROR);

   format = f2;
   Logger.log(String.valueOf(format), Logger.ERROR);
   format = f3;
   Logger.log(String.valueOf(format), Logger.ERROR);
   format = f4;
   Logger.log(String.valueOf(format), Logger.ERROR);
   format = f5;
   Logger.log(String.valueOf(format), Logger.ERROR);
   format = f6;
   Logger.log(String.valueOf(format), Logger.ERROR);
   format = f7;
   Logger.log(String.valueOf(format), Logger.ERROR);
   format = f8;
   Logger.log(String.valueOf(format), Logger.ERROR);
   format = f9;
   Logger.log(String.valueOf(format), Logger.ERROR);
   format = f10;
   Logger.log(String.valueOf(format), Logger.ERROR);
  }
}
