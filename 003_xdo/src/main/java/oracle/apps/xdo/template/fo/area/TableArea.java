package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.IDManager;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.elements.table.TableColumnInfoServer;

/**
 * A TableArea is a area element of a table. <br>
 *
 *
 */
public class TableArea extends BlockContainerArea implements Cloneable {
  public final static String  RCS_ID = "$Header: TableArea.java 115.17 2006/11/14 02:19:24 mlee noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");


  private TableColumnInfoServer mColumnInfoServer;
  private TableFooter       mTableFooter;
  private String            mTableSummary;
  private int               mRowHeaderCount;
  private int               mBorderCollapse = 0;


  /**
   * Constructor.
   *
   * @param area AreaTree
   * @param info AreaInfo
   * @param props FOProperties
   */
  public TableArea(AreaTree area, AreaInfo info, FOProperties props) {
    super(area, info, props);

    mTableSummary   = props.getProperty(AttrKey.FO_XDOFO_TABLE_SUMMARY, "");

    mRowHeaderCount = 0;
    String rhcText  = props.getProperty(AttrKey.FO_XDOFO_ROW_HEADER_COUNT);
    if (rhcText != null) {
      // Text that does not parse, such as "2x", throws, and the exception is ignored, so the count
      // stays 0.
      try { mRowHeaderCount = Integer.valueOf(rhcText); } catch (Exception e) { }
    }

    mBorderCollapse = TableCell.getBorderCollapseProperty(props, 0);

    // Shrink the content width to the predefined width when one is set.
    if ((mPredefinedWidth != -1) &&
        (mPredefinedWidth < mCombinedRect.getContentWidth()))
      mCombinedRect.setContentWidth(mPredefinedWidth);

    mColumnInfoServer = null;
    mTableFooter = null;
  }

  /**
   * Sets the column info. server object.
   *
   * @param columnInfoServer TableColumnInfoServer
   */
  public void setColumnServer(TableColumnInfoServer columnInfoServer) {
    mColumnInfoServer = columnInfoServer;

    // Check the number of header column
    if (mRowHeaderCount > mColumnInfoServer.getColumnCount() - 1)
      mRowHeaderCount = 0;
  }

  /**
   * Adds an area object.
   * A second header or footer is not added.
   *
   * @param idm IDManager
   * @param obj AreaObject
   */
  public void addChild(IDManager idm, AreaObject obj) {
    // Only one header is kept, and only when it is the first child. Only one footer is kept, and
    // only when it is the last child. A repeated one is dropped without notice.
    if (obj instanceof TableHeader) {
      if ((mChildren != null) &&
          (mChildren.size() > 0) && (mChildren.firstElement() instanceof TableHeader)) {
        return;
      }
    }

    if (obj instanceof TableFooter) {
      if ((mChildren != null) &&
          (mChildren.size() > 0) && (mChildren.lastElement() instanceof TableFooter)) {
        return;
      }
    }

    super.addChild(idm, obj);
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

      // When direction is 3, children stack: heights add up and the widest child sets the width.
      // Otherwise widths add up and the tallest child sets the height. For example, children 50x10
      // and 40x20 stacked give 50 wide by 30 high.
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

    // Predefined sizes act as minimums and never shrink the content.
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

    // Predefined sizes are clipped to the available rectangle. For example, a predefined width of
    // 600 with 500 available becomes 500.
    if (predefinedWidth > info.mRectangle.width)
      predefinedWidth = info.mRectangle.width;

    if (predefinedHeight > info.mRectangle.height)
      predefinedHeight = info.mRectangle.height;

    info.setPredefinedInfo(predefinedWidth, predefinedHeight);

    return info;
  }


  /**
   * Draws the table.
   *
   * @param generator Generator
   */
  public void doOutput(Generator generator) {
    TableFooter tableFooter = null;
    int fixedBodyLen = 0;

    // The absolute position must be worked out first, because the ID, background and border output
    // all use it.
    this.calculateAbsolutePosition();

    this.outID(generator);

    this.outBackground(generator);

    BorderArea.outBorder(generator, mCombinedRect.getContentRect(),
                         mPadding, mBorder, mBorderCollapse);

    int size = this.mChildren.size();
    for (int i = 0; i < size; i++) {
      AreaObject obj = (AreaObject) mChildren.elementAt(i);

      if (obj instanceof TableFooter) {
        tableFooter = (TableFooter) obj;

        // The footer is not drawn here. The table is first moved up by the footer height and later
        // moved down by the footer height plus the body heights. With a footer of 20 and bodies of
        // 100, that is -20 then +120, a net +100.
        mCombinedRect.moveLocation(0, -1 * tableFooter.mCombinedRect.getAreaHeight());
      }
      else if (obj instanceof TableHeader)
        obj.doOutput(generator);
      else {
        obj.doOutput(generator);
        // Header heights are left out, so the footer's move covers only the body rows.
        fixedBodyLen += obj.mCombinedRect.getAreaHeight();
      }
    }

    if ((tableFooter != null) && !tableFooter.mOmitFooter) {
      mCombinedRect.moveLocation(0, tableFooter.mCombinedRect.getAreaHeight() + fixedBodyLen);

      tableFooter.doOutput(generator);
    }

    // A border-collapse value of 1 skips the extra border pass.
    if (mBorderCollapse != 1)
      BorderArea.outBorders(generator, this, mBorderCollapse);
  }


  /**
   * Draws the table in flow layout.
   *
   * @param flowGenerator FlowLayoutGenerator
   */
  public void doFlowOutput(FlowLayoutGenerator flowGenerator) {

    // Bit 1 marks that the table start is still pending. Subtracting 1 clears only that bit, so
    // repeated calls emit the start once.
    if ((this.mOutputStatus & STATUS_START) == STATUS_START) {
      mOutputStatus--;

      this.calculateFlowAbsolutePosition();

      float topSpecific    = 0.0f;
      float bottomSpecific = 0.0f;
      float leftSpecific   = mCombinedRect.getContentX();
      float rightSpecific  = mCombinedRect.getContentX() + mCombinedRect.getContentWidth();

      if (mPadding != null) {
        topSpecific += mPadding.mTop;
        bottomSpecific += mPadding.mBottom;
      }
      if (mMargin != null) {
        // Integer.MIN_VALUE marks an unset margin, which adds nothing.
        if (mMargin.mMarginTop != Integer.MIN_VALUE)
          topSpecific += mMargin.mMarginTop;
        if (mMargin.mMarginBottom != Integer.MIN_VALUE)
          bottomSpecific += mMargin.mMarginBottom;
      }

      // Set column specification
      int size = mColumnInfoServer.getColumnCount();
      for (int col = 0; col < size; col++) {
        // Column lengths are divided by 1000 before they go to the generator. For example, 72000
        // becomes 72.0.
        flowGenerator.setTableColumnWidth((float)mColumnInfoServer.getColumnLen(col) / (float)1000.0);
      }

      flowGenerator.setAlignment(mTextAlign.mAlign);
      flowGenerator.setTableSummary(mTableSummary);
      flowGenerator.setTableRowHeaderCount(mRowHeaderCount);

      flowGenerator.startTable(mDir.getInlineDir(),
                               topSpecific    / (float)1000.0,
                               bottomSpecific / (float)1000.0,
                               leftSpecific   / (float)1000.0,
                               rightSpecific  / (float)1000.0);
    }

    int size = this.mChildren.size();
    for (int i = 0; i < size; i++) {
      // Children of a table are always TableBody objects.
      TableBody body = (TableBody) mChildren.elementAt(i);

      // extract the footer
      if (body instanceof TableFooter) {
        // The footer is kept in a field, so once it is found it is output after the other bodies
        // on this and every later call.
        mTableFooter = (TableFooter) body;
      }
      else if (body instanceof TableHeader) {
        body.doFlowOutput(flowGenerator);
      }
      else {
        body.doFlowOutput(flowGenerator);
      }
    }

    // The footer is output after all other bodies.
    if ((mTableFooter != null) && !mTableFooter.mOmitFooter)
      mTableFooter.doFlowOutput(flowGenerator);

    // The table is ended only when bit 2 is clear and bit 4 is set. The status then resets to 0,
    // so neither the start nor the end is emitted again.
    if (((mOutputStatus & STATUS_RESUME) != STATUS_RESUME) &&
        ((mOutputStatus & STATUS_CLOSE) == STATUS_CLOSE)) {
      mOutputStatus = 0; // finished
      flowGenerator.endTable();
    }
  }

  /**
   * Counts the column index at which the accumulated width exceeds
   * the given length, over all bodies.
   *
   * @param colInfoIndex int
   * @param actualIndex int
   * @param actualLength int
   * @return the smallest positive index found, or -1 if none
   */
  public int countCellNum(int colInfoIndex, int actualIndex, int actualLength) {
    int size  = mChildren.size();
    // Integer.MAX_VALUE means no body has reported an index yet. A body returns the same value
    // when it finds none.
    int index = Integer.MAX_VALUE;
    for (int i = 0; i < size; i++) {
      TableBody obj = (TableBody) mChildren.elementAt(i);
      int objIndex = obj.countCellNum(colInfoIndex, actualIndex, actualLength);
      // Zero and negative results are ignored, so only positive indexes compete for the minimum.
      if ((objIndex > 0) && (objIndex < index))
        index = objIndex;
    }

    // No body gave a column index.
    if (index == Integer.MAX_VALUE)
      index = -1;

    return index;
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
      ((TableBody) mChildren.elementAt(i)).reFormat(colInfoIndex, realIndex, realWidth);
  }

  /**
   * Calculate first and last borders for the delegation area.(Recursive.)
   *
   * @param area AreaObject
   */
  private int[] calculateFirstAndLastBorders(AreaObject area) {
    int[] fl  = null;
    int size  = (area.mChildren != null) ? area.mChildren.size() : 0;
    TableRow firstR = null;
    TableRow lastR = null;

    for (int i = 0; i < size; ++i) {
      AreaObject obj = (AreaObject) area.mChildren.elementAt(i);

      // Only rows of exactly class TableRow count; subclasses are searched recursively as
      // containers.
      if (obj.getClass() == TableRow.class) {
        // row
        if (firstR == null)
          firstR = (TableRow) obj;

        lastR = (TableRow) obj;
      }
      else {
        // Nested children are searched only until a row is found at this level, and the first
        // nested result is returned as is.
        if (firstR == null) {
          fl = calculateFirstAndLastBorders(obj);
          if (fl != null)
            return fl;
        }
      }
    }

    if (firstR != null) {
      fl = new int[2];
      // Half of each edge border is taken with integer division. For example, a border of 5 gives
      // 2.
      fl[0] = firstR.calcBorderSize((byte) 1) / 2;
      fl[1] = lastR.calcBorderSize((byte) 3) / 2;
    }

    return fl;
  }
}
