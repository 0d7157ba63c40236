/*
 * Converts a three-operand SQL TRANSLATE into an XSL variable whose select calls
 * xdoxslt:ora_translate. Its arguments are the source, the characters to search for and their
 * replacements. The Vector-based create demands exactly three operands, and create0 appends the
 * variable before it sets the select.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XSLTranslate extends XSLFunction
{
  public static final String RCS_ID= "$Header: XSLTranslate.java 115.5 2005/05/14 00:54:40 devuser noship $";
  public static final boolean RCS_ID_RECORDED= VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  public XSLTranslate()
  {

  }

  public Element create(XMLDocument aCreateXML, Element aMainElement,
                        Vector aList, String aVariable)
    throws ParseException
  {
    Element result= null;

    // Any count other than three, more or fewer, raises ParseException.
    if (aList.size() != 3)
      throw new ParseException("Decode needs more than 3 parameters");
    result= create0(aCreateXML, aMainElement, (SqlExpComponent)aList.elementAt(0),
                    (SqlExpComponent)aList.elementAt(1), (SqlExpComponent)aList.elementAt(2),
                    aVariable);

    return result;
  }

  /**
   * Construct ora_translate(source, search_chars, replace_chars)
   */
  public Element create0(XMLDocument aCreateXML, Element aMainElement,
                         SqlExpComponent aVarSource, SqlExpComponent aVarSearchChars,
                         SqlExpComponent aVarReplaceChars, String aVariable)
    throws ParseException
  {
    Element lResult= null;

    try
    {
      // The element is created without a select. The attribute is set only after the whole
      // expression has been built below.
      lResult= appendVariable(aCreateXML, aMainElement, aVariable);

      StringBuffer lResultValue= new StringBuffer(100);

      lResultValue.append("xdoxslt:").append("ora_translate(");
      // Each operand is wrapped in string(), so with s, f and t the select reads
      // xdoxslt:ora_translate(string(s), string(f), string(t)).
      lResultValue.append("string(").append(valueOf(aVarSource)).append("), ");
      lResultValue.append("string(").append(valueOf(aVarSearchChars)).append("), ");
      lResultValue.append("string(").append(valueOf(aVarReplaceChars)).append(")");
      lResultValue.append(")");

      lResult.setAttribute("select", lResultValue.toString());
    }
    catch (java.lang.Exception e)
    {
      // Failures from appendVariable, valueOf or setAttribute surface as ParseException with only
      // their message.
      throw new ParseException(e.getMessage());
    }

    return lResult;
  }
}
