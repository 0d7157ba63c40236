/*
 * Builds the XPath text for a call to the xdoxslt instr extension from two to four parsed
 * expression components, and attaches it as a variable named by aContext under aRelative. The
 * Vector form checks the argument count, unpacks it, and passes null for any missing third or
 * fourth argument. The typed form turns a null into 1. It wraps each argument in string() or
 * number() before appendVariable inserts the node. The main method feeds one growing Vector to
 * three calls to produce variables with two, three and four arguments.
 */
package oracle.apps.xdo.template.eft.func;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Creates a structure that implements CDL INSTR().
 * see EFTFuncParser
 */
public class XSLInStr extends XSLFunction
{
  public static final String  RCS_ID = "$Header: XSLInStr.java 115.7 2005/05/14 00:51:44 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  /**
   * Generate XSLT constructs and insert it under aRelative.
   */
  public Element
    create(XMLDocument doc, Element aRelative, Vector aParams, String aContext) throws ParseException
  {
    // Only two, three or four elements get through, and each element must be a SqlExpComponent or
    // the cast fails.
    if (aParams.size() < 2 || aParams.size() > 4)
      throw new ParseException("InStr needs more than 2 parameters");

    return create(doc, aRelative,
                  (SqlExpComponent)aParams.elementAt(0),
                  (SqlExpComponent)aParams.elementAt(1),
                  aParams.size() < 3 ? null : (SqlExpComponent)aParams.elementAt(2),
                  aParams.size() < 4 ? null : (SqlExpComponent)aParams.elementAt(3),
                  aContext);
  }

  public Element
    create(XMLDocument doc,Element aRelative,SqlExpComponent aParam1, SqlExpComponent aParam2,
           SqlExpComponent aParam3, SqlExpComponent aParam4, String aContext) throws ParseException
  {
    // validate always returns true here and its result is not read. Only an override that throws
    // ParseException could stop the build.
    validate(aParam1, aParam2, aParam3);

    try {
      StringBuffer buffer = new StringBuffer(100);
      buffer.append("xdoxslt:");
      buffer.append("instr(").append("string(").append(valueOf(aParam1)).append("),");
      buffer.append("string(").append(valueOf(aParam2)).append("),");
      // With only two arguments, both the start position and the occurrence default to 1, so the
      // call ends in number(1),number(1)).
      buffer.append("number(").append(aParam3 != null ? valueOf(aParam3) : "1").append("),");
      buffer.append("number(").append(aParam4 != null ? valueOf(aParam4) : "1").append("))");
      return appendVariable(doc, aRelative, aContext, buffer.toString());
    }
    catch (Exception e) {
      // A failure from valueOf or appendVariable comes back as a ParseException that carries only
      // the original message.
      throw new ParseException(e.getMessage());
    }
  }

  // always returns true - no special validation necessary for this function.
  protected boolean validate(SqlExpComponent aParam1, SqlExpComponent aParam2, SqlExpComponent aParam3)
                           throws ParseException
  {
    return true;
  }
  /**
   * Test program.
   */
  public static void
    main(String[] args) throws Exception
  {
    XMLDocument doc = new XMLDocument();
    Element ele = XSLFunction.createXSLElement(doc, "stylesheet");

    XSLInStr stype = new XSLInStr();

    SqlExpComponent sc0 = new SqlExpComponent("'aaabbbcccaaabbbcccaaa'", 34);

    SqlExpComponent sc1 = new SqlExpComponent("'bbb'", 34);
    SqlExpComponent sc2 = new SqlExpComponent("3", 23);
    SqlExpComponent sc3 = new SqlExpComponent("4", 23);
    Vector vec = new Vector(10);
    vec.addElement(sc0);
    vec.addElement(sc1);
    // The same Vector is extended between calls, so v2, v3 and v4 get two, three and four
    // arguments.
    stype.create(doc, ele, vec, "v2");
    vec.addElement(sc2);
    stype.create(doc, ele, vec, "v3");
    vec.addElement(sc3);
    stype.create(doc, ele, vec, "v4");

    RTFProperty.forceOutput(ele);
  }
}
