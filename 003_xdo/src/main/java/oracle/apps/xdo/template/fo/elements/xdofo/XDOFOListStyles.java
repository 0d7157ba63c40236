/*
 * Gathers the list templates, their levels and the list-to-template mappings declared under a
 * list-styles element into one ListStyleManager, and hands it to a flow layout generator.
 * Templates contribute their id and the style table of each level, in document order. List-style
 * children contribute id pairs.
 */
package oracle.apps.xdo.template.fo.elements.xdofo;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.ListStyleManager;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.elements.FOObject;
import oracle.apps.xdo.template.fo.elements.FORoot;
import oracle.apps.xdo.template.fo.elements.IllegalParameterException;

/**
 * represents &lt;xdofo:list-styles&gt; element
 */
public class XDOFOListStyles extends FOObject
{
  public static final String  RCS_ID = "$Header: XDOFOListStyles.java 115.0 2005/06/23 22:43:10 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements.xdofo");

  public void init(FOObject pParent, SimpleProperties pProperties)
  {
    super.init(pParent, pProperties);
    if(!(pParent instanceof FORoot))
      throw(new IllegalParameterException("xdofo:list-styles element must be under fo:root element."));
    mCanHaveText = false;
  }

  // set list styles
  public void addListStyles(Generator pGen)
  {
    // Any other generator gets no list styles and is left unchanged.
    if (!(pGen instanceof FlowLayoutGenerator))
    {
      // list styles are only supported by FlowLayoutGenerator
      return;
    }
    ListStyleManager lStyleManager = new ListStyleManager();
    for(int i = 0; i < mChildren.size(); i++)
    {
      FOObject lNode = (FOObject)mChildren.elementAt(i);
      // Children that are neither templates nor list-style elements are skipped.
      if (lNode instanceof XDOFOListTemplate)
      {
        XDOFOListTemplate lTemplate = (XDOFOListTemplate)lNode;
        Vector lLevels = lTemplate.getChildren();

        int lTemplateID = lTemplate.getTemplateID();
        // Each template id is added to the manager before any of its levels, which are then
        // attached under that id.
        lStyleManager.addTemplate(lTemplateID);
        for (int il = 0; il < lLevels.size(); il++)
        {
           // Every child of a template is cast to XDOFOListLevel, so any other child type fails
           // here with a ClassCastException.
           XDOFOListLevel lLevel = (XDOFOListLevel)lLevels.elementAt(il);
           lStyleManager.addListLevelStyleForTemplate(lLevel.getStyle(), lTemplateID);
        }
      }
      else if (lNode instanceof XDOFOListStyle)
      {
        XDOFOListStyle lStyle = (XDOFOListStyle)lNode;
        lStyleManager.addListStyle(lStyle.getListID(), lStyle.getTemplateID());
      }
    }
    ((FlowLayoutGenerator)pGen).setListStyles(lStyleManager);
  }
}
