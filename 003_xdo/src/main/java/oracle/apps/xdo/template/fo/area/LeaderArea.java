/*
 * Builds and draws a leader as spaces, dots, a rule or repeated content. The constructor sets the
 * id, decorations and combined rectangle first, then resolves the leader length and pattern from
 * the properties, because relative lengths and the rule thickness are measured against the content
 * width. setLeaderPattern loads the fill text and records a status telling whether it fitted the
 * line or area. doOutput paints the chosen pattern across the content width, while doFlowOutput
 * only passes the pattern and length on to a flow layout generator.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Background;
import oracle.apps.xdo.template.fo.datatype.BorderContainer;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Margin;
import oracle.apps.xdo.template.fo.datatype.Padding;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.util.Convert;

public class LeaderArea extends GlyphArea {
    public static final String RCS_ID =
        "$Header: LeaderArea.java 115.15 2006/08/19 03:24:34 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

    /**
     * Pattern codes kept in mLeaderPattern, used by doOutput and handed to the flow generator.
     */
    public static final byte PATTERN_SPACE = 0;
    public static final byte PATTERN_RULE = 1;
    public static final byte PATTERN_DOTS = 2;
    public static final byte PATTERN_USECONTENT = 3;

    /**
     * Rule line width; -1 when rule-thickness is absent.
     */
    private int mRuleThickness;
    /**
     * Fit result from setLeaderPattern, one of the Status codes; the constructor sets ST_OK before
     * trying the pattern.
     */
    private byte mStatus;
    protected byte mLeaderPattern;
    /**
     * Explicit leader length, or -1 when neither leader-length nor its optimum is given;
     * InlineArea treats -1 leaders as stretchable during justification.
     */
    protected int mLeaderLength;


    /**
     * Constructor
     */
    public LeaderArea(AreaTree tree,
                      AreaInfo info,
                      FOProperties props) {
        super(tree, info, props);

        setId(tree.mIdMgr,
              props.getProperty(AttrKey.FO_ID),
              tree.getCurPageNumber(),
              tree.mFormat);

        mBg = Background.getBackground(tree, props);
        mBorder = BorderContainer.getBorderContainer(props, mEdge, tree.mColorPool);
        mPadding = Padding.getPadding(props, mEdge);
        mMargin = new Margin(props, mEdge);

        // The rectangle must exist before setLeaderLength and setRuleThickness, which measure
        // relative values against its content width.
        mCombinedRect = new CombinedRectangle(info.mRectangle, mPadding, mBorder, mMargin, mReferenceOrientation);

        setStatus(Status.ST_OK);
        // Length is resolved before the pattern because setLeaderPattern passes mLeaderLength on
        // as the fill width.
        setLeaderLength(props);
        setLeaderPattern(props, tree.mGenerator);

        mBorderCollapse = TableCell.getBorderCollapseProperty(props, 1);
    }

    /**
     * Fixed fill width set once a positive length is accepted; -1 means the measured text width is
     * used.
     */
    protected int mDataWidth = -1;

    private void setLeaderPattern(FOProperties props, Generator f)
    {
        setRuleThickness(props, f);

        // An unrecognised pattern keeps PATTERN_SPACE but loads no fill text. A rule loads a
        // single space, and its thickness is checked against the content height.
        String r = props.getProperty(AttrKey.FO_LEADER_PATTERN, "space");
        int pattern = PATTERN_SPACE;

        if (r.equalsIgnoreCase("dots")) {
            setLeaderPattern(".", mLeaderLength, -1);
            pattern = PATTERN_DOTS;
        }
        else if (r.equalsIgnoreCase("space")) {
            setLeaderPattern(" ", mLeaderLength, -1);
            pattern = PATTERN_SPACE;
        }
        else if (r.equalsIgnoreCase("rule")) {
            setLeaderPattern(" ", mLeaderLength, mRuleThickness);
            pattern = PATTERN_RULE;
        }
        else if (r.equalsIgnoreCase("use-content")) {
            setLeaderPattern(props.getProperty(AttrKey.FO_LEADER_CONTENT, ""), mLeaderLength, -1);
            pattern =PATTERN_USECONTENT;
        }
        mLeaderPattern = (byte)pattern;
    }

    private void setRuleThickness(FOProperties props, Generator f)
    {
        String thickness = props.getProperty(AttrKey.FO_RULE_THICKNESS);
        // -1 means valid value is not set.
        mRuleThickness = -1;
        if (thickness != null) {
            if (FOProperties.isRelativeNumber(thickness))
                mRuleThickness = Convert.convertLength(thickness, mCombinedRect.getContentWidth());
            else
                mRuleThickness = Convert.convertLength(thickness);

            // The font size is 1.5 times the rule thickness divided by 1000, so the descent used
            // for the baseline follows the line; e.g. thickness 2000 asks for size 3.
            mFont = f.getFont("sans-serif", 0, (float)(mRuleThickness * 1.5)/1000);
            mFontDescentSize = mFont.getDescent();
        }
    }

    private void setLeaderLength(FOProperties props)
    {
        int len = -1;
        String length = props.getProperty(AttrKey.FO_LEADER_LENGTH);

        if (length == null)
            length = props.getProperty(AttrKey.FO_LEADER_LENGTH_OPTIMUM);

        // A relative length such as a percentage is taken of the content width; otherwise it is
        // converted directly.
        if (length != null) {
            if (FOProperties.isRelativeNumber(length))
                len = Convert.convertLength(length, mCombinedRect.getContentWidth());
            else
                len = Convert.convertLength(length);
        }
        mLeaderLength = len;
    }

    public void updateRectangle(byte status)
    {
        int width = getDataWidth();
        int height = getDataHeight();

        mCombinedRect.setContentWidth(width);
        mCombinedRect.setContentHeight(height);
        // Baseline is the height minus the font descent times 1000, so descenders fit below it.
        mBaselinePos = height - (int)((getDescent(mFontMetrics) * 1000));
    }

    public boolean setLeaderPattern(String str, int width, int thickness) {
        // A length wider than the content width fails as line exhausted, and a rule thicker than
        // the content height fails as area exhausted; both return before any data is set.
        if (width > 0 && width > mCombinedRect.getContentWidth()) {
            setStatus(Status.ST_LINEEXAUSTED);
            return false;
        }
        else if (thickness > 0 && thickness > mCombinedRect.getContentHeight()) {
            setStatus(Status.ST_AREAEXAUSTED);
            return false;
        }

        // setData is tried with false first. If that fails but the true attempt succeeds, the
        // result is still reported as line exhausted; if both fail, it is area exhausted. Only
        // success records the fixed width.
        if (setData(str, false)) {
            if (width > 0)
                mDataWidth = width;
            return true;
        }
        else if (setData(str, true)) {
            setStatus(Status.ST_LINEEXAUSTED);
            return false;
        }
        else {
            setStatus(Status.ST_AREAEXAUSTED);
            return false;
        }
    }

    protected int getDataWidth() {
        // Without a fixed width, the measured text width times 1000 is used.
        if (mDataWidth<0)
          return (int)(mFontMetrics.mWidth*1000);
        return mDataWidth;
    }

    private void setStatus(byte status) {
        mStatus = status;
    }

    public byte getStatus() {
        return mStatus;
    }

    public void doOutput(Generator f)
    {
      Font font = getFont(f);
      switch (mLeaderPattern) {
        case PATTERN_RULE: {
          calculateAbsolutePosition();

          // Output arounding...
          outID(f);
          outBackground(f);
          // draw border --------

          BorderArea.outBorder(f, mCombinedRect.getContentRect(), mPadding, mBorder, mBorderCollapse);

          float sx = (float)mCombinedRect.getContentX() / 1000;
          // The rule runs along the baseline, from the content's left edge across its full width.
          float sy = ((float)mCombinedRect.getContentY() + mBaselinePos ) / 1000;
          float ex = sx + (float)mCombinedRect.getContentWidth() / 1000;
          float ey = sy;

          if (mRuleThickness > 0)
              f.setLineWidth((float)mRuleThickness / 1000);

          f.setColor(mCol.mR,mCol.mG, mCol.mB);
          f.drawLine(sx, sy, ex, ey);

          // The line width goes back to 1 so later drawing does not inherit the rule thickness.
          if (mRuleThickness > 0) {
              // Reset the line width.
              f.setLineWidth(1);
          }

          break;
        }
        case PATTERN_DOTS: {
          // Dots are added while any width remains, so the last one may overshoot: width 2000 in a
          // content width of 9000 gives 5 dots.
          int width = (int)(mFontMetrics.mWidth * 1000);
          int cntWidth = mCombinedRect.getContentWidth();
          StringBuffer buf = new StringBuffer();
          while (cntWidth > 0) {
            buf.append(".");
            cntWidth -= width;
          }

          calculateAbsolutePosition();

          // Output bookmark & its lower area
          outID(f);

          // Output arounding...
          outBackground(f);

          // draw border --------
          BorderArea.outBorder(f, mCombinedRect.getContentRect(), mPadding, mBorder, mBorderCollapse);

          f.setFont(font);
          f.setTextPosition((float)mCombinedRect.getContentX() / 1000,
                                (float)mCombinedRect.getContentY() / 1000 +
                                (float)mBaselinePos / 1000);
          f.setColor(mCol.mR,mCol.mG, mCol.mB);

          f.drawText(buf.toString());
          break;
        }

        case PATTERN_USECONTENT: {
          int width = (int)(mFontMetrics.mWidth * 1000);
          int cntWidth = mCombinedRect.getContentWidth();
          StringBuffer buf = new StringBuffer();
          // Copies are added only while more than one copy's width remains, so the fill can fall
          // short: 9000 and 2000 give 4 copies.
          while (cntWidth > width) {
            buf.append(mData);
            cntWidth -= width;
          }

          calculateAbsolutePosition();

          // Output bookmark & its lower area
          outID(f);

          // Output arounding...
          outBackground(f);

          // draw border --------
          BorderArea.outBorder(f, mCombinedRect.getContentRect(), mPadding, mBorder, mBorderCollapse);

          f.setFont(font);
          f.setTextPosition((float)mCombinedRect.getContentX() / 1000,
                                (float)mCombinedRect.getContentY() / 1000 +
                                (float)mBaselinePos / 1000);
          f.setColor(mCol.mR,mCol.mG, mCol.mB);

          f.drawText(buf.toString());
          break;
        }

        // Space leaders draw nothing; their width alone leaves the gap.
        case PATTERN_SPACE:
        default:
          break;
      }
    }

    /**
     * Output the content of this area to certain devices.
     */
    public void doFlowOutput(FlowLayoutGenerator generator)
    {
         generator.setFont(mFontFamily, mFontStyle, mFontSize, mTextDecoration);
         // The length is divided by 1000 as elsewhere; an unset length of -1 is passed on the same
         // way.
         generator.addLeader(mLeaderPattern, (float)mLeaderLength/1000);
    }

    public int getLeaderLength()
    {
        return mLeaderLength;
    }

}
