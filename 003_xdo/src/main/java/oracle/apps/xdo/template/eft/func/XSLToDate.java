/*
 * Converts a SQL TO_DATE call into an xdoxslt: date-formatting call. It reuses XSLSubStr's
 * operand-count dispatch and replaces only makeExpression. Two operands yield ora_format_date and
 * three yield ora_format_date_tz.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLToDate extends XSLSubStr
{
  public static final String RCS_ID= "$Header: XSLToDate.java 115.10 2006/03/23 19:57:16 devowner noship $";
  public static final boolean RCS_ID_RECORDED= VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLToDate()
  {

  }

    protected String makeExpression(SqlExpComponent aVar1, SqlExpComponent aVar2,
                                    SqlExpComponent aVar3)
    {
      StringBuffer lResultValue= new StringBuffer(100);

      // A null third operand marks the two-operand call. valueOf with false is applied to the
      // first operand here, but to the second operand in the three-operand form.
      if (aVar3 == null)
      {
        lResultValue.append("xdoxslt:").append("ora_format_date(");
        lResultValue.append(valueOf(aVar1, false)).append(",");
        lResultValue.append(valueOf(aVar2)).append(")");
      }
      else
      {
        lResultValue.append("xdoxslt:").append("ora_format_date_tz(");
        lResultValue.append(valueOf(aVar1)).append(",");
        lResultValue.append(valueOf(aVar2, false)).append(",");
        lResultValue.append(valueOf(aVar3)).append(")");      
      }
      return lResultValue.toString();
    }
  
  /**
   * The same Vector is reused. result1 is built with two operands, then a third is added so that
   * result2 takes the ora_format_date_tz branch; both go to one stylesheet element.
   */
  public static void main(String[] args) throws Exception
  {
    XMLDocument lXMLDoc= new XMLDocument();
    Element     lStyleSheet= createXSLElement(lXMLDoc, "stylesheet");

    XSLSubStr  lTest= new XSLToDate();

    SqlExpComponent lParam1= new SqlExpComponent("'123'", 34);
    SqlExpComponent lParam2= new SqlExpComponent("v2", 6000);
    SqlExpComponent lParam3= new SqlExpComponent("v3", 6000);
    Vector lParamVec= new Vector(3);
    lParamVec.addElement(lParam1);
    lParamVec.addElement(lParam2);
    
    lTest.create(lXMLDoc, lStyleSheet, lParamVec, "result1");

    lParamVec.addElement(lParam3);
    lTest.create(lXMLDoc, lStyleSheet, lParamVec, "result2");
    RTFProperty.forceOutput(lStyleSheet);

  }
}
