/*
 * Holds an inline area's link destinations, read from FO properties when it is built, and writes
 * them out in one of two ways. For page generators, doOutput draws the inherited area and then
 * marks its content rectangle as a link. For flow generators, doFlowOutput wraps the children's
 * output in start and end link calls. In both paths the internal destination wins over the
 * external one.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.util.Uri;

/**
 * This class represents link area.
 **/
public class  BasicLinkArea extends InlineArea
{
  public static final String  RCS_ID     =
      "$Header: BasicLinkArea.java 115.14 2006/08/19 02:55:56 jdoe noship $";
  /**
   * @private
   */
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.xdo.template.fo.area");

  public String mInternalDest;
  public String mExternalDest;
  public String mTargetFrame;

  /**
   * default constructor.
   *
   */
  public BasicLinkArea()
  {
    super();
  }

  /**
   * Costructor that inherits property.
   *
   * @protected
   */
  public BasicLinkArea(final AreaTree areatree, final AreaInfo o,
                       final FOProperties p)
  {
    super(areatree, o, p);
    this.mInternalDest = p.getProperty(AttrKey.FO_INTERNAL_DESTINATION);
    // The external destination goes through Uri.getURIString with the tree's variable properties
    // before it is stored.
    this.mExternalDest = Uri.getURIString(p.getProperty(AttrKey.FO_EXTERNAL_DESTINATION), areatree.mVariableProperties);
    this.mTargetFrame = p.getProperty(AttrKey.FO_XDOFO_TARGET_FRAME);
  }

  @Override
  public void doOutput(final Generator g)
  {
    super.doOutput(g);

    this.outLink(g);
  }

  /**
   * For Flow Generators.
   */
  @Override
  public void doFlowOutput(final FlowLayoutGenerator g)
  {
    // The checks at 85 mirror this order, so each start call gets a matching end call; the target
    // frame affects only the start call.
    if (mInternalDest != null)
    {
      g.startLinkSrc(this.mInternalDest);
    }
    else if (this.mTargetFrame != null && this.mExternalDest != null)
    {
      g.startLinkURI(this.mExternalDest, this.mTargetFrame);
    }
    else if (this.mExternalDest != null)
    {
      g.startLinkURI(this.mExternalDest);
    }

    // Children are written between the start and end calls so that their content falls inside the
    // link.
    final int max = this.mChildren.size();
    for (int i = 0; i < max ; i++)
    {
      ((AreaObject)this.mChildren.elementAt(i)).doFlowOutput(g);
    }

    if (mInternalDest != null)
    {
      g.endLinkSrc(this.mInternalDest);
    }
    else if (this.mExternalDest != null)
    {
      g.endLinkURI(this.mExternalDest);
    }
  }

  /**
   * Set link information.
   *
   * @param g generator object
   */
  public void outLink(final Generator g)
  {
    // An area with neither destination writes no link at all.
    if ((mInternalDest == null) && (mExternalDest == null))
      return;

    // Rectangle values are stored scaled by 1000, so a content X of 72000 becomes 72.0.
    final float x      = mCombinedRect.getContentX() / 1000f;
    final float y      = mCombinedRect.getContentY() / 1000f;
    final float width  = mCombinedRect.getContentWidth() / 1000f;
    final float height = mCombinedRect.getContentHeight() / 1000f;

    if (mInternalDest != null)
    {
      g.setLinkSrc(mInternalDest, x, y, width, height);
    }
    else if (mExternalDest != null)
    {
      g.setLinkURI(x, y, width, height, mExternalDest);
    }
  }

  /**
   * This class overrides AreaSlot.duplicate function.
   */
  @Override
  public Object duplicate()
  {
    // A new instance is built with the default constructor, then the inherited slots and all three
    // link fields are copied onto it.
    final BasicLinkArea newone = new BasicLinkArea();
    this.copySlots(newone);
    newone.mInternalDest = this.mInternalDest;
    newone.mExternalDest = this.mExternalDest;
    newone.mTargetFrame = this.mTargetFrame;
    return newone;
  }
}
