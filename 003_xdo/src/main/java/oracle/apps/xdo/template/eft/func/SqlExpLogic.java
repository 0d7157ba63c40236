package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;

/**
 * SQL Expression Operator.
 */
public class SqlExpLogic extends SqlExpComponent
{
  public static final String RCS_ID = "$Header: SqlExpLogic.java 115.7 2005/05/14 00:49:35 jsmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  // Logical operators
  public static final int TYPE_AND = 4001;
  public static final int TYPE_OR = 4002;
  public static final int TYPE_NOT = 4003;

  // Comparison operators
  public static final int TYPE_GT = 4004; // >
  public static final int TYPE_LT = 4005; // <
  public static final int TYPE_GE = 4006; // >=
  public static final int TYPE_LE = 4007; // <=
  public static final int TYPE_EQ = 4008; // =
  public static final int TYPE_NE = 4009; // <> or !=
  public static final int TYPE_PD = 4010; // #

  // special comparison 
  public static final int TYPE_NULL = 4020; // IS NULL
  public static final int TYPE_NNUL = 4021; // IS NOT NULL
  public static final int TYPE_IN = 4022; // IN
  public static final int TYPE_BTWN = 4023; // BETWEEN
  public static final int TYPE_BTAND = 4024; // BETWEEN .. AND 
  public static final int TYPE_LIKE = 4025; // LIKE

  /**
   * Stays 0 (the int default) when the operator matches none of the checks in the constructor.
   */
  protected int _subkind; 

  /**
   * Construct a SqlExpLogic.
   * If unsupported operator specified,
   * just identify as logical operator
   *
   * @param op at least or, and, not
   *   If lowercase expression specified,
   *   it will be changed to UPPERCASE.
   */
  public SqlExpLogic(String op)
  {
    // A null op throws NullPointerException here. Upper-casing first lets "or", "is null" and the
    // like match the exact-case checks in the other constructor.
    this(op.toUpperCase(), false);
  }
  
  /**
   * Construct a SqlExpLogic.
   *
   * @param op at least or, and, not
   *   The operator is used as given.
   * @param dummy
   */
  public SqlExpLogic(String op, boolean dummy)
  {
    super(op, 4000);
    // Only AND is compared ignoring case; every other operator must match exactly, so "!=" and
    // "<>" both give TYPE_NE, and an unmatched op leaves _subkind at 0.
    if      ("AND".equalsIgnoreCase(op)) _subkind = TYPE_AND;
    else if ("OR".equals(op)) _subkind = TYPE_OR;
    else if ("NOT".equals(op)) _subkind = TYPE_NOT;

    else if (">".equals(op)) _subkind = TYPE_GT;
    else if ("<".equals(op)) _subkind = TYPE_LT;
    else if (">=".equals(op)) _subkind = TYPE_GE;
    else if ("<=".equals(op)) _subkind = TYPE_LE;
    else if ("=".equals(op)) _subkind = TYPE_EQ;
    else if ("!=".equals(op) || "<>".equals(op)) _subkind = TYPE_NE;
    else if ("#".equals(op)) _subkind = TYPE_PD;

    else if ("IS NULL".equals(op)) _subkind = TYPE_NULL;
    else if ("IS NOT NULL".equals(op)) _subkind = TYPE_NNUL;
  }

  /**
   * get logical sub_type
   *
   * @return logical sub_type according to the
   *   operator specified in constructor, one of
   *   the TYPE_ constants, or 0 if unsupported.
   */
  public int getSubType()
  {
    // Callers should treat 0 as "logical operator of no known subtype".
    return _subkind;
  }

  public String toString()
  {
    return "OP(" + _kind + ","+ _subkind + "): " + _component;
  }
}
