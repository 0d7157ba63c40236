/*
 * Writes a list block to a flow-layout generator, opening the list only when the start flag is set
 * in mOutputStatus and closing it only when the close flag is set without the resume flag. The
 * children are written in between on every call, so a list split across several calls is opened
 * once and closed once.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * BlockArea for <list-block>.
 */
public class ListBlock extends BlockArea
{
  public static final String RCS_ID =
    "$Header: ListBlock.java 115.11 2006/08/19 03:29:19 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  /**
   * Constructor.
   */
  public ListBlock(AreaTree tree, AreaInfo areaInfo, FOProperties prop)
  {
    super(tree, areaInfo, prop);
  }

  /**
   * Calculates absolute position and generate this area.
   */
  public void doFlowOutput(FlowLayoutGenerator generator)
  {
    int size;

    // Generate only when 1st <list-block> or last <list-block>.
    if ((mOutputStatus & STATUS_START) == STATUS_START)
    {
      // mOutputStatus is lowered before anything is written, so later calls see a changed status.
      mOutputStatus--;

      this.calculateFlowAbsolutePosition();

      // The vertical spacing of the list is padding plus margin on each side; a margin of
      // Integer.MIN_VALUE means unset and is skipped.
      float top = 0.0f;
      float bottom = 0.0f;
      float left = mCombinedRect.getContentX();
      float right = mCombinedRect.getContentX()+mCombinedRect.getContentWidth();

      if (mPadding != null)
      {
        top += mPadding.mTop;
        bottom += mPadding.mBottom;
      }

      if (mMargin != null)
      {
        if (mMargin.mMarginTop != Integer.MIN_VALUE)
          top += mMargin.mMarginTop;
        if (mMargin.mMarginBottom != Integer.MIN_VALUE)
          bottom += mMargin.mMarginBottom;
      }

      // The generator takes values a thousand times smaller. For example, a top padding of 2000
      // plus a top margin of 4000 gives 6000, which is passed as 6.0.
      generator.startList(mDir.getInlineDir(),
                          top/1000f, bottom/1000f, left/1000f, right/1000f);

      generator.setAlignment(mTextAlign.mAlign);
    }

    // generates children.
    size = mChildren.size();

    for (int i=0; i<size; i++)
      ((AreaObject)mChildren.elementAt(i)).doFlowOutput(generator);

    // The list is closed only when the close flag is set and the resume flag is not. Resetting the
    // status to 0 stops a later call from closing it again.
    if ((mOutputStatus & STATUS_RESUME) != STATUS_RESUME &&
        (mOutputStatus & STATUS_CLOSE) == STATUS_CLOSE)
    {
      mOutputStatus = 0;

      generator.endList();
    }
  }
}
