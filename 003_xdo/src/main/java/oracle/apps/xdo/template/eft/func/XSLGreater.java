package oracle.apps.xdo.template.eft.func;

/**
 * Creates a structure that implements CDL  >
 * (newer form of template/eft/XSLGreater)
 */
public class XSLGreater extends XSLEQ
{
  protected String makeExpression(SqlExpComponent sc1, SqlExpComponent sc2)
  {
    StringBuffer buffer = new StringBuffer(100);
    buffer.append(valueOf(sc1)).append(">").append(valueOf(sc2));
    return buffer.toString();
  }
}
