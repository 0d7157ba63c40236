package oracle.apps.xdo.template.eft.func;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.def.EFTDefinition;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Aggregate function (e.g. COUNT(), SUM(), etc.)
 *
 */
public abstract class XSLAggregateFunction extends XSLFunction
{
  public static final String RCS_ID = "$Header: XSLAggregateFunction.java 115.5 2005/05/14 00:50:11 jsmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft.func");

  protected boolean _aggregateMode = false;

  /**
   * Default constructor
   */
  public XSLAggregateFunction()
  {
  }

  /**
   * This function is aggregate function
   *
   * @return true as it's aggregate function
   */
  public boolean isAggregateFunction()
  {
    return true;
  }

  /**
   * Flip aggregate mode.
   */
  public void setAggregateMode(boolean mode)
  {
    _aggregateMode = mode;
  }

  /**
   * Get aggregate mode.
   *
   * @return true if in aggregate mode.
   */
  public boolean isAggregateMode()
  {
    return _aggregateMode;
  }

  /** 
   * Create an aggregate function
   *
   * @param doc The owner document
   * @param parent Current node
   * @param dvname variable name
   * @param funcname Name of the function
   * @return handle to the tmp
   */
  public static final String createAggregateCall(XMLDocument doc,
                                                 Element parent,
                                                 String dvname,
                                                 String funcname)
  {
    Element aggreg = createXSLElement(doc, "value-of");
    String     tmp = makeTempName(dvname, 1);
    
    // <xsl:value-of select="$dvnam.temp1" />
    aggreg.setAttribute("select",
                        EFTDefinition.getSVString(tmp, funcname));

    // <xsl:variable name="dvname"
    //                select="$dvname.tmp1" />
    while (!"xsl:for-each".equals(parent.getTagName()))
    {
      parent = (Element)parent.getParentNode();
    }
    // Despite its name, for_each is the loop's parent, not the loop.
    Node for_each = parent.getParentNode();
    // Placing the value-of just before the loop evaluates the aggregate once, outside the
    // iteration.
    for_each.insertBefore(aggreg, parent);
    // The variable goes into the loop's parent as well, so this cast needs that parent to be an
    // Element.
    appendVariable(doc, (Element)for_each, dvname, EFTDefinition.getGVString(tmp));

    // Callers use this name to refer to the aggregate result.
    return tmp;
  }
}
