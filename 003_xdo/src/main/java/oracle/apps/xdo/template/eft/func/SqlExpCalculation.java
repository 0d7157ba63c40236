package oracle.apps.xdo.template.eft.func;

/**
 * SQL expression arithmetic operator (type 3000). The component is the
 * operator itself, under which XSLFunction registers its function.
 */
public class SqlExpCalculation extends SqlExpComponent
{
  public static final int TYPE_PLUS = 3001;      // +
  public static final int TYPE_MINUS = 3002;     // -
  public static final int TYPE_MULTIPLY = 3003;  // *
  public static final int TYPE_DIVIDE = 3004;    // /
  public static final int TYPE_CONCAT = 3005;    // ||
  public static final int TYPE_POWER = 3006;     // **
  public static final int TYPE_UNARY_MINUS = 3008; // -x, takes one operand

  /**
   * @param op one of + - * / || **
   * @param unary true for a prefix minus
   */
  public SqlExpCalculation(String op, boolean unary)
  {
    super(op, 3000);
    if (unary) _subType = TYPE_UNARY_MINUS;
    else if ("+".equals(op)) _subType = TYPE_PLUS;
    else if ("-".equals(op)) _subType = TYPE_MINUS;
    else if ("*".equals(op)) _subType = TYPE_MULTIPLY;
    else if ("/".equals(op)) _subType = TYPE_DIVIDE;
    else if ("||".equals(op)) _subType = TYPE_CONCAT;
    else if ("**".equals(op)) _subType = TYPE_POWER;
  }

  public SqlExpCalculation(String op)
  {
    this(op, false);
  }
}
