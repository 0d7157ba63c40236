/*
 * Adds a named running page total when the element is laid out, and takes the same amount back out
 * when its rendering is undone, so a layout that is retried does not count the value twice.
 * doLayout parses the value attribute into a BigDecimal, passes it with the name attribute to the
 * area tree's addPageTotal, and marks the element finished. unsetRenderStatus reverses this
 * through substractPageTotal before clearing the base status.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import java.math.BigDecimal;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.elements.FOInline;
import oracle.apps.xdo.template.fo.elements.FOObject;

public class XDOFOAddPageTotal extends FOInline
{
  public static final String  RCS_ID = "$Header: XDOFOAddPageTotal.java 115.7 2006/08/19 06:39:07 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.xdofo");

  public XDOFOAddPageTotal()
  {
    super();
  }

  public void init(FOObject pParent, SimpleProperties pProperties)
  {
    super.init(pParent, pProperties);
    mStackDir = INLINEDIR;
    mCanHaveText = false;
  }

  /**
   * A finished element returns ST_OK at once, so the amount is added at most once per finished
   * state. If the name or value attribute is absent, it returns ST_OK without marking itself
   * finished, and nothing is added.
   */
  public Status doLayout(AreaTree mATree, AreaInfo pAreaInfo)
  {
    if(isFinishedRendering())
       return createResultStatus(Status.ST_OK, null);

    String lName = mProperties.getProperty(AttrKey.FO_NAME);
    String lValue = mProperties.getProperty(AttrKey.FO_VALUE);

    if( (lValue != null) && (lName != null) )
    {
      BigDecimal lBD = null;
      try
      {
        lBD = new BigDecimal(lValue);
      }
      catch (Exception e)
      {
        // BigDecimal cannot parse a value such as "abc", so that value is counted as zero, while
        // "12.50" adds 12.50.
        lBD = new BigDecimal(0.0);
      }
      mATree.addPageTotal(lName, lBD);
      setRenderingStatus(RDR_FINISHED);
      return createResultStatus(Status.ST_OK, null);
    }

    return createResultStatus(Status.ST_OK, null);
  }

  public void unsetRenderStatus()
  {
    if(isFinishedRendering())
    {
       String lName = mProperties.getProperty(AttrKey.FO_NAME);
       String lValue = mProperties.getProperty(AttrKey.FO_VALUE);

       if( (lValue != null) && (lName != null) )
       {
         BigDecimal lBD = null;
         try
         {
           lBD = new BigDecimal(lValue);
         }
         catch (Exception e)
         {
           // A parse failure skips the subtraction. doLayout added zero for the same text, so the
           // total stays balanced.
           lBD = null;
         }
         if(lBD != null)
           mATree.substractPageTotal(lName, lBD);
       } 
    }
    super.unsetRenderStatus();
  }
}
