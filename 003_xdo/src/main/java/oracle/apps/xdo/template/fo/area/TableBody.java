package oracle.apps.xdo.template.fo.area;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.BorderContainer;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * A TableBody is a basic class of a table header and a table footer.
 *
 */

public class TableBody extends BlockArea {
  public final static String  RCS_ID = "$Header: TableBody.java 115.15 2006/10/05 21:44:26 mlee noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");


  /**
   * Constructor.
   */
  public TableBody() {
  }

  /**
   * Constructor.
   *
   * @param area AreaTree
   * @param info AreaInfo
   * @param props FOProperties
   */
  public TableBody(AreaTree area, AreaInfo info, FOProperties props) {
    // The predefined sizes come straight from the AreaInfo, because no AreaInfo is passed to the
    // superclass.
    mPredefinedHeight = info.mPredefinedHeight;
    mPredefinedWidth  = info.mPredefinedWidth;

    super.setId(area.mIdMgr, props.getProperty(AttrKey.FO_ID), area.getCurPageNumber(), area.mFormat);
    mAvailableInfo = new AreaInfo();

    mDir    = area.mDirPool.getDirection(props.getProperty(AttrKey.FO_WRITING_MODE));

    // The edge depends on the direction, and the border depends on the edge, so this order is
    // required.
    mEdge = area.mEdgePool.getEdge(mDir);

    // border/padding/margin is conform to direction
    mBorder         = BorderContainer.getBorderContainer(props, mEdge, area.mColorPool);
    // Bodies never have padding or margin, so the combined rectangle includes only the border.
    mPadding        = null;
    mMargin         = null;

    // available rectangle.
    mCombinedRect = new CombinedRectangle(info.mRectangle, mPadding, mBorder, mMargin,
                                          mReferenceOrientation);

    this.setKeepWithNext(props);
  }

  /**
   * Always write down by the block flow.
   *
   * @param flowBpd int
   * @return AreaInfo
   */
  public AreaInfo getAvailableAreaInfo(int flowBpd) {
    // available rectangle.
    AreaInfo info = super.getAvailableAreaInfo(flowBpd);

    int predefinedWidth  = mPredefinedWidth;
    int predefinedHeight = mPredefinedHeight;

    if (predefinedWidth > info.mRectangle.width)
      predefinedWidth = info.mRectangle.width;

    if (predefinedHeight > info.mRectangle.height)
      predefinedHeight = info.mRectangle.height;

    info.setPredefinedInfo(predefinedWidth, predefinedHeight);

    return info;
  }

  /**
   * Calculates the area size again.
   *
   * @param flushDirection an integer representing the direction of when and how to flush the area.
   */
  public void updateRectangle(byte flushDirection) {
    int inlineLen  = 0;
    int blockLen   = 0;

    byte direction;
    if (flushDirection == Direction.BLOCKDIR)
      direction = mDir.getBlockDir();
    else
      direction = mDir.getInlineDir();

    int size = mChildren.size();

    for (int i = 0; i < size; i++) {
      AreaObject obj = (AreaObject) mChildren.elementAt(i);

      if (direction == Direction.TB) {
        blockLen += obj.mCombinedRect.getAreaHeight();

        if (inlineLen < obj.mCombinedRect.getAreaWidth())
          inlineLen = obj.mCombinedRect.getAreaWidth();
      }
      else {
        inlineLen += obj.mCombinedRect.getAreaWidth();

        if (blockLen < obj.mCombinedRect.getAreaHeight())
          blockLen = obj.mCombinedRect.getAreaHeight();
      }
    }

    if (blockLen < mPredefinedHeight)
      blockLen = mPredefinedHeight;

    if (inlineLen < mPredefinedWidth)
      inlineLen = mPredefinedWidth;

    if (direction == Direction.TB) {
      mCombinedRect.setContentHeight(blockLen);
      mCombinedRect.setContentWidth(inlineLen);
    }
    else {
      mCombinedRect.setContentHeight(blockLen);
      mCombinedRect.setContentWidth(inlineLen);
    }
  }

  /**
   * Counts the column index, based on the first row, at which the
   * accumulated column width exceeds the given length.
   *
   * @param colInfoIndex int
   * @param actualIndex int
   * @param actualLength int
   * @return int
   */
  public int countCellNum(int colInfoIndex, int actualIndex, int actualLength) {
    int size  = mChildren.size();
    if (size > 0) {
      // Only the first row is examined, and the first child must be a TableRow.
      TableRow row            = (TableRow) mChildren.elementAt(0);
      Vector n = row.mColumnInfoServer.getTableColumnInfo();

      int index = 0;
      int total = 0;

      for (int p = 0; p < actualIndex; p++)
        total += row.getColumnWidth(p);

      // The scan starts at the larger of the two indexes, and the total already holds the widths
      // of the columns before actualIndex. For example, with widths 100, 200, 300, both indexes 0
      // and a length of 250, the total passes 250 at column 1, which is returned.
      for (int i = (colInfoIndex > actualIndex ? colInfoIndex : actualIndex); i < n.size(); i++) {
        total += row.getColumnWidth(i);

        if (total > actualLength) {
          // If the very first column already exceeds the length, take the next one.
          if (i == ((colInfoIndex > actualIndex) ? colInfoIndex : actualIndex)) {
            // If the first column scanned already exceeds the length, the next column is returned
            // instead. If there is no next column, the result is 0x7fffffff.
            if (++i == n.size())
              i = 0x7fffffff;
          }

          index = i;
          return index;
        }
      }

      // 0x7fffffff means no column was found; TableArea ignores it.
      return 0x7fffffff;
    }
    else {
      return 0x7fffffff;
    }
  }

  /**
   * Set the short width / width of the following TableColumnInfoServer.
   *
   * @param colInfoIndex int
   * @param realIndex int
   * @param realWidth int
   */
  public void reFormat(int colInfoIndex, int realIndex, int realWidth) {
    int size = mChildren.size();
    for (int i = 0; i < size; i++)
      ((TableRow) mChildren.elementAt(i)).reFormat(colInfoIndex, realIndex, realWidth);
  }

  /**
   * Outputs the children in flow layout, then removes them.
   */
  public void doFlowOutput(FlowLayoutGenerator generator) {
    int size = mChildren.size();
    for (int i = 0; i < size; i++) {
      AreaObject obj = (AreaObject) mChildren.elementAt(i);
      obj.doFlowOutput(generator);
    }

    // Children are removed once output, so later flow calls, including the repeated footer output,
    // emit only rows added since.
    mChildren.removeAllElements();
  }
}
