package oracle.apps.xdo.template.eft.def;

import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * Definition of XML file structure.
 * Basically the information include the base level and grouping criteria.
 * This definition should be attached to the base level data.
 */
public class EFTLevelDefinition extends EFTDefinition
{
  public static final String RCS_ID = "$Header: EFTLevelDefinition.java 115.9 2006/08/20 06:21:27 xdodev noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.def");

  protected boolean _templateCreated = false;
  public static final String WRAP_NODE_STATEMENT = 
    "xdoxslt:wrap_node(current-group())";

  /**
   * getXSL
   */
  public Element getXSL(XMLDocument doc, Element base)
  {
    // The base element is returned unchanged.
    super.getXSL(doc,base);
    return base;
  }

  /**
   * makeGroupSelectString
   */
  public String makeGroupSelectString(XMLDocument doc, Element base)
  {
    String group = getParameter("GROUPING CRITERIA");
    String level = getParameter("BASE LEVEL");
    
    StringBuffer sb = new StringBuffer(100);

    // The result has the form "<base level column>|<grouping criteria>".
    sb.append(XSLFunction.createColumnName(level, true))
      .append("|").append(getGroupCriteria(group));


    return sb.toString();
  }


  /**
   * getGroupCriteria
   * This part is only generate grouping criteria string
   */
  protected final static String getGroupCriteria(String str)
  {
    // A null criteria string throws here.
    if(str.startsWith("xsl:"))
    {
      // if it is starting with xsl:
      // then use it instead of XML tag information
      return str.substring(4, str.length());
    }
    // parse
    StringTokenizer token = new StringTokenizer(str, ",");
    StringBuffer sb = new StringBuffer(str.length() + 10);
    // use concat(). concat('','#',col1,'#',col2,...)
    sb.append("concat(''");
    // StringTokenizer skips empty tokens, so "A,,B" yields only A and B. Each token is trimmed.
    while(token.hasMoreTokens())
    {
      // The '#' separator keeps ("A","BC") distinct from ("AB","C"). For example, "A, B" becomes
      // concat('','#',<A column>,'#',<B column>).
      sb.append(",'#',")
        .append(XSLFunction.createColumnName(token.nextToken().trim(), true));
    }
    sb.append(")");

    return sb.toString();
  }

}
