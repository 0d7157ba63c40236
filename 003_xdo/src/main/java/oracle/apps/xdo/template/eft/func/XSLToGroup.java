/*
 * Builds an XSL variable whose select packs every operand into one comma-separated quoted string.
 * At least one operand is required. The variable is created first through appendVariable, and its
 * select attribute is then set from makeExpression.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLToGroup extends XSLFunction
{
  public static final String RCS_ID= "$Header: XSLToGroup.java 115.6 2005/05/14 00:54:26 devuser noship $";
  public static final boolean RCS_ID_RECORDED= VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLToGroup()
  {

  }

  public Element create(XMLDocument aCreateXML, Element aMainElement,
                        Vector aList, String aVariable)
    throws ParseException
  {
    if (aList.size() == 0)
    {
      throw new ParseException(
        "ToGroup operation should have at least 1 parameter");
    }
    
    Element lResult= null;

    validate(aList);
    try
    {
      lResult= appendVariable(aCreateXML, aMainElement, aVariable);
      lResult.setAttribute("select", makeExpression(aList));
  
    }
    catch (java.lang.Exception e)
    {
      throw new ParseException(e.getMessage());
    }

    return lResult;
    
  }

  protected String makeExpression(Vector aList)
  {
    StringBuffer lResultValue= new StringBuffer(100);
    SqlExpComponent lParam1= (SqlExpComponent)aList.elementAt(0);

    // Every part lands inside a single pair of quotes, so components a and b give string('a,b').
    // The select therefore evaluates to that literal text, not to the values of the parts.
    lResultValue.append("string('").append(groupValueOf(lParam1));
    for (int i= 1; i < aList.size() ; i++)
    {
      lParam1= (SqlExpComponent)aList.elementAt(i);
      lResultValue.append(",").append(groupValueOf(lParam1));
    }
    lResultValue.append("')");

    return lResultValue.toString();
  }

  protected String groupValueOf(SqlExpComponent aVar)
  {
    String lResult=null;
    // Components of type 2000 are inserted as their raw text; all other types go through valueOf.
    if (aVar.getType() == 2000)
      lResult= aVar.getComponent();
    else
      lResult= valueOf(aVar);
    return lResult;
  }

  protected boolean validate(Vector aList) throws ParseException
  {
    return true;
  }
}
