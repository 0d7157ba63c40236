/*
 * Holds the parsed properties of one RTF drawing shape and turns its anchor rectangle into drawing
 * coordinates. The setters store raw integer keyword values, and flag setters treat any positive
 * value as true. Keywords with no setter are kept by name in one hashtable and text keywords in
 * another. calculateMetrics, or setMetrics, must run before the geometry accessors: it scales the
 * anchor rectangle and divides it by the document's ratios, then adjustMetrics derives the edges
 * and center and may swap width and height for rotation. The accessors then apply flips and the
 * stroke offset, and getAdjustWidth/getAdjustHeight scale adjust values against a 21600 full
 * extent.
 */
package oracle.apps.xdo.template.rtf.shape;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class RTFShapeProperties extends RTFProperty {
    public static final String RCS_ID =
    "$Header: RTFShapeProperties.java 115.8 2006/03/17 17:54:22 devuser noship $";

    /**
     * Evaluated when the class is initialized, so the version string is registered with
     * VersionInfo the first time the class is used.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

    /**
     * Shape type codes stored in mShapeType; toString uses the code as an index into
     * RTFShapeUtil.RTF_SHAPE_TYPE. The numbering has gaps: 35, 37, 39 and 189 to 200 have no
     * constant here.
     */
    public static final int SHP_FREEFORM_OR_NON_AUTOSHAPE=0;
    public static final int SHP_RECTANGLE=1;
    public static final int SHP_ROUND_RECTANGLE=2;
    public static final int SHP_ELLIPSE=3;
    public static final int SHP_DIAMOND=4;
    public static final int SHP_ISOSCELES_TRIANGLE=5;
    public static final int SHP_RIGHT_TRIANGLE=6;
    public static final int SHP_PARALLELOGRAM=7;
    public static final int SHP_TRAPEZOID=8;
    public static final int SHP_HEXAGON=9;
    public static final int SHP_OCTAGON=10;
    public static final int SHP_PLUS_SIGN=11;
    public static final int SHP_STAR=12;
    public static final int SHP_ARROW=13;
    public static final int SHP_THICK_ARROW=14;
    public static final int SHP_HOME_PLATE=15;
    public static final int SHP_CUBE=16;
    public static final int SHP_BALLOON=17;
    public static final int SHP_SEAL=18;
    public static final int SHP_ARC=19;
    public static final int SHP_LINE=20;
    public static final int SHP_PLAQUE=21;
    public static final int SHP_CAN=22;
    public static final int SHP_DONUT=23;
    public static final int SHP_TEXT_SIMPLE=24;
    public static final int SHP_TEXT_OCTAGON=25;
    public static final int SHP_TEXT_HEXAGON=26;
    public static final int SHP_TEXT_CURVE=27;
    public static final int SHP_TEXT_WAVE=28;
    public static final int SHP_TEXT_RING=29;
    public static final int SHP_TEXT_ON_CURVE=30;
    public static final int SHP_TEXT_ON_RING=31;
    public static final int SHP_CONNECTOR_STRAIGHT=32;
    public static final int SHP_CONNECTOR_RIGHT_ANGLE2=33;
    public static final int SHP_CONNECTOR_RIGHT_ANGLE=34;
    public static final int SHP_CONNECTOR_RIGHT_ANGLE3=36;
    public static final int SHP_CONNECTOR_CURVED=38;
    public static final int SHP_CONNECTOR_CURVE_LINE=40;
    public static final int SHP_CALLOUT_1=41;
    public static final int SHP_CALLOUT_2=42;
    public static final int SHP_CALLOUT_3=43;
    public static final int SHP_ACCENT_CALLOUT_1=44;
    public static final int SHP_ACCENT_CALLOUT_2=45;
    public static final int SHP_ACCENT_CALLOUT_3=46;
    public static final int SHP_BORDER_CALLOUT_1=47;
    public static final int SHP_BORDER_CALLOUT_2=48;
    public static final int SHP_BORDER_CALLOUT_3=49;
    public static final int SHP_ACCENT_BORDER_CALLOUT_1=50;
    public static final int SHP_ACCENT_BORDER_CALLOUT_2=51;
    public static final int SHP_ACCENT_BORDER_CALLOUT_3=52;
    public static final int SHP_RIBBON=53;
    public static final int SHP_RIBBON2=54;
    public static final int SHP_CHEVRON=55;
    public static final int SHP_PENTAGON=56;
    public static final int SHP_NO_SMOKING=57;
    public static final int SHP_SEAL8=58;
    public static final int SHP_SEAL16=59;
    public static final int SHP_SEAL32=60;
    public static final int SHP_WEDGE_RECT_CALLOUT=61;
    public static final int SHP_WEDGE_RRECT_CALLOUT=62;
    public static final int SHP_WEDGE_ELLIPSE_CALLOUT=63;
    public static final int SHP_WAVE=64;
    public static final int SHP_FOLDED_CORNER=65;
    public static final int SHP_LEFT_ARROW=66;
    public static final int SHP_DOWN_ARROW=67;
    public static final int SHP_UP_ARROW=68;
    public static final int SHP_LEFT_RIGHT_ARROW=69;
    public static final int SHP_UP_DOWN_ARROW=70;
    public static final int SHP_IRREGULARSEAL1=71;
    public static final int SHP_IRREGULARSEAL2=72;
    public static final int SHP_LIGHTNING_BOLT=73;
    public static final int SHP_HEART=74;
    public static final int SHP_PICTURE_FRAME=75;
    public static final int SHP_QUAD_ARROW=76;
    public static final int SHP_LEFT_ARROW_CALLOUT=77;
    public static final int SHP_RIGHT_ARROW_CALLOUT=78;
    public static final int SHP_UP_ARROW_CALLOUT=79;
    public static final int SHP_DOWN_ARROW_CALLOUT=80;
    public static final int SHP_LEFT_RIGHT_ARROW_CALLOUT=81;
    public static final int SHP_UP_DOWN_ARROW_CALLOUT=82;
    public static final int SHP_QUAD_ARROW_CALLOUT=83;
    public static final int SHP_BEVEL=84;
    public static final int SHP_LEFT_BRACKET=85;
    public static final int SHP_RIGHT_BRACKET=86;
    public static final int SHP_LEFT_BRACE=87;
    public static final int SHP_RIGHT_BRACE=88;
    public static final int SHP_LEFT_UP_ARROW=89;
    public static final int SHP_BENT_UP_ARROW=90;
    public static final int SHP_BENT_ARROW=91;
    public static final int SHP_SEAL24=92;
    public static final int SHP_STRIPED_RIGHT_ARROW=93;
    public static final int SHP_NOTCHED_RIGHT_ARROW=94;
    public static final int SHP_BLOCK_ARC=95;
    public static final int SHP_SMILEY_FACE=96;
    public static final int SHP_VERTICAL_SCROLL=97;
    public static final int SHP_HORIZONTAL_SCROLL=98;
    public static final int SHP_CIRCULAR_ARROW=99;
    public static final int SHP_NOTCHED_CIRCULAR_ARROW=100;
    public static final int SHP_UTURN_ARROW=101;
    public static final int SHP_CURVED_RIGHT_ARROW=102;
    public static final int SHP_CURVED_LEFT_ARROW=103;
    public static final int SHP_CURVED_UP_ARROW=104;
    public static final int SHP_CURVED_DOWN_ARROW=105;
    public static final int SHP_CLOUD_CALLOUT=106;
    public static final int SHP_ELLIPSE_RIBBON=107;
    public static final int SHP_ELLIPSE_RIBBON_2=108;
    public static final int SHP_FLOW_CHART_PROCESS=109;
    public static final int SHP_FLOW_CHART_DECISION=110;
    public static final int SHP_FLOW_CHART_INPUT_OUTPUT=111;
    public static final int SHP_FLOW_CHART_PREDEFINED_PROCESS=112;
    public static final int SHP_FLOW_CHART_INTERNAL_STORAGE=113;
    public static final int SHP_FLOW_CHART_DOCUMENT=114;
    public static final int SHP_FLOW_CHART_MULTIDOCUMENT=115;
    public static final int SHP_FLOW_CHART_TERMINATOR=116;
    public static final int SHP_FLOW_CHART_PREPARATION=117;
    public static final int SHP_FLOW_CHART_MANUAL_INPUT=118;
    public static final int SHP_FLOW_CHART_MANUAL_OPERATION=119;
    public static final int SHP_FLOW_CHART_CONNECTOR=120;
    public static final int SHP_FLOW_CHART_PUNCHED_CARD=121;
    public static final int SHP_FLOW_CHART_PUNCHED_TAPE=122;
    public static final int SHP_FLOW_CHART_SUMMING_JUNCTION=123;
    public static final int SHP_FLOW_CHART_OR=124;
    public static final int SHP_FLOW_CHART_COLLATE=125;
    public static final int SHP_FLOW_CHART_SORT=126;
    public static final int SHP_FLOW_CHART_EXTRACT=127;
    public static final int SHP_FLOW_CHART_MERGE=128;
    public static final int SHP_FLOW_CHART_OFFLINE_STORAGE=129;
    public static final int SHP_FLOW_CHART_ONLINE_STORAGE=130;
    public static final int SHP_FLOW_CHART_MAGNETIC_TAPE=131;
    public static final int SHP_FLOW_CHART_MAGNETIC_DISK=132;
    public static final int SHP_FLOW_CHART_MAGNETIC_DRUM=133;
    public static final int SHP_FLOW_CHART_DISPLAY=134;
    public static final int SHP_FLOW_CHART_DELAY=135;
    /**
     * adjustMetrics excludes this type from the width/height swap that it applies to any other
     * rotated shape.
     */
    public static final int SHP_TEXT_PLAIN_TEXT=136;
    public static final int SHP_TEXT_STOP=137;
    public static final int SHP_TEXT_TRIANGLE=138;
    public static final int SHP_TEXT_TRIANGLE_INVERTED=139;
    public static final int SHP_TEXT_CHEVRON=140;
    public static final int SHP_TEXT_CHEVRON_INVERTED=141;
    public static final int SHP_TEXT_RING_INSIDE=142;
    public static final int SHP_TEXT_RING_OUTSIDE=143;
    public static final int SHP_TEXT_ARCH_UP_CURVE=144;
    public static final int SHP_TEXT_ARCH_DOWN_CURVE=145;
    public static final int SHP_TEXT_CIRCLE_CURVE=146;
    public static final int SHP_TEXT_BUTTON_CURVE=147;
    public static final int SHP_TEXT_ARCH_UP_POUR=148;
    public static final int SHP_TEXT_ARCH_DOWN_POUR=149;
    public static final int SHP_TEXT_CIRCLE_POUR=150;
    public static final int SHP_TEXT_BUTTON_POUR=151;
    public static final int SHP_TEXT_CURVE_UP=152;
    public static final int SHP_TEXT_CURVE_DOWN=153;
    public static final int SHP_TEXT_CASCADE_UP=154;
    public static final int SHP_TEXT_CASCADE_DOWN=155;
    public static final int SHP_TEXT_WAVE1=156;
    public static final int SHP_TEXT_WAVE2=157;
    public static final int SHP_TEXT_WAVE3=158;
    public static final int SHP_TEXT_WAVE4=159;
    public static final int SHP_TEXT_INFLATE=160;
    public static final int SHP_TEXT_DEFLATE=161;
    public static final int SHP_TEXT_INFLATE_BOTTOM=162;
    public static final int SHP_TEXT_DEFLATE_BOTTOM=163;
    public static final int SHP_TEXT_INFLATE_TOP=164;
    public static final int SHP_TEXT_DEFLATE_TOP=165;
    public static final int SHP_TEXT_DEFLATE_INFLATE=166;
    public static final int SHP_TEXT_DEFLATE_INFLATE_DEFLATE=167;
    public static final int SHP_TEXT_FADE_RIGHT=168;
    public static final int SHP_TEXT_FADE_LEFT=169;
    public static final int SHP_TEXT_FADE_UP=170;
    public static final int SHP_TEXT_FADE_DOWN=171;
    public static final int SHP_TEXT_SLANT_UP=172;
    public static final int SHP_TEXT_SLANT_DOWN=173;
    public static final int SHP_TEXT_CAN_UP=174;
    public static final int SHP_TEXT_CAN_DOWN=175;
    public static final int SHP_FLOW_CHART_ALTERNATE_PROCESS=176;
    public static final int SHP_FLOW_CHART_OFF_PAGE_CONNECTOR=177;
    public static final int SHP_CALLOUT_90=178;
    public static final int SHP_ACCENT_CALLOUT_90=179;
    public static final int SHP_BORDER_CALLOUT_90=180;
    public static final int SHP_ACCENT_BORDER_CALLOUT_90=181;
    public static final int SHP_LEFT_RIGHT_UP_ARROW=182;
    public static final int SHP_SUN=183;
    public static final int SHP_MOON=184;
    public static final int SHP_BRACKET_PAIR=185;
    public static final int SHP_BRACE_PAIR=186;
    public static final int SHP_SEAL4=187;
    public static final int SHP_DOUBLE_WAVE=188;
    public static final int SHP_HOST_CONTROL=201;
    public static final int SHP_TEXT_BOX=202;

    // Arrowhead
    public static final int ARROWHEAD_ARROW=1;
    public static final int ARROWHEAD_ARCH_ARROW=2;
    public static final int ARROWHEAD_DIAMOND=3;
    public static final int ARROWHEAD_CIRCLE=4;
    public static final int ARROWHEAD_LINE=5;

    // DRAW_DIRECTION
    public static final int DRAW_DIRECTION_UP=1;
    public static final int DRAW_DIRECTION_DOWN=2;
    public static final int DRAW_DIRECTION_LEFT=3;
    public static final int DRAW_DIRECTION_RIGHT=4;

    // Shadow Type
    public static final int SHADOW_OFFSET=0;
    public static final int SHADOW_DOUBLE_OFFSET=1;
    public static final int SHADOW_RICH_PERSPECTIVE=2;
    public static final int SHADOW_RICH_PERSPECTIVE2=3;
    public static final int SHADOW_RICH_PERSPECTIVE3=4;
    public static final int SHADOW_3D=5;
    public static final int SHADOW_EMBOSS_OR_ENGRAVE=6;

    // POSH
    public static final int POSH_LEFT=1;
    public static final int POSH_CENTER=2;
    public static final int POSH_RIGHT=3;
    public static final int POSH_INSIDE=4;
    public static final int POSH_OUTSIDE=5;

    // POSV
    public static final int POSV_CENTER=1;
    public static final int POSV_COLUMN=2;
    public static final int POSV_BOTTOM=3;
    public static final int POSV_INSIDE=4;
    public static final int POSV_OUTSIDE=5;

    // POSRELH
    public static final int POSRELH_MARGIN=0;
    public static final int POSRELH_PAGE=1;
    public static final int POSRELH_COLUMN=2;
    public static final int POSRELH_CHARACTER=3;

    // POSRELV
    public static final int POSRELV_MARGIN=0;
    public static final int POSRELV_PAGE=1;
    public static final int POSRELV_PARAGRAPH=2;
    public static final int POSRELV_LINE=3;

    // FillType
    public static final int FILLTYPE_SOLID=0;
    public static final int FILLTYPE_BITMAP=1;
    public static final int FILLTYPE_TEXTURE=2;
    public static final int FILLTYPE_PICTURE=3;
    /**
     * isShadingPattern tests the range from this constant to FILLTYPE_SHADE_ANGLE, so the four
     * shading types must stay contiguous at 4 to 7.
     */
    public static final int FILLTYPE_SHADE_S_E=4;
    public static final int FILLTYPE_SHADE_BR_EP=5;
    public static final int FILLTYPE_SHADE_OL_ER=6;
    public static final int FILLTYPE_SHADE_ANGLE=7;

    /**
     * Divisor that turns EMU into points: 12700 EMU make one point, so 9525 EMU is 0.75 pt and
     * 25400 EMU is 2 pt.
     */
    public static final float POINT2EMU=12700;

    // endcap
    public static final int ENDCAP_ROUND=0;
    public static final int ENDCAP_SQUARE=1;
    public static final int ENDCAP_FLAT=2;

    // Callout position
    public static final int CALLOUT_POS_INSIDE=0;

    /**
     * Each bottom variant is the negation of its top counterpart (TL 1 and BL -1, TR 2 and BR -2,
     * LT 11 and LB -11, RT 12 and RB -12), so the sign alone separates top from bottom.
     */
    public static final int CALLOUT_POS_TL=1;
    public static final int CALLOUT_POS_TR=2;

    public static final int CALLOUT_POS_BL=-1;
    public static final int CALLOUT_POS_BR=-2;

    public static final int CALLOUT_POS_LT=11;
    public static final int CALLOUT_POS_LB=-11;

    public static final int CALLOUT_POS_RT=12;
    public static final int CALLOUT_POS_RB=-12;

    /**
     * Keyword name to value for keywords without a dedicated setter. parseDefaultKeyword stores
     * Integers that replace earlier values, while setProperty concatenates repeated String values.
     * Initial capacity is 50.
     */
    protected Hashtable mUnresolvedProperties = new Hashtable(50);
    /**
     * Text keyword name to String value; setTextProperty appends a repeated name's value to the
     * stored text instead of replacing it.
     */
    protected Hashtable mTextProperties = new Hashtable(50);

    /**
     * -1 means no type was parsed; toString checks for a non-negative value before it looks up a
     * name.
     */
    protected int mShapeType=-1;
    protected int mLTxid=-1;
    protected int mHspNext=-1;

    public final void setShapeType(int i) { mShapeType=i; };
    public final void setLTxid(int i) { mLTxid=i; };
    public final void setHspNext(int i) { mHspNext=i; };
    public final void setPosrelv(int i) { mPosrelv=i; };
    public final void setPosrelh(int i) { mPosrelh=i; };
    // setting a position without a relation defaults the relation to 2
    public final void setPosv(int i) { mPosv=i;
        if(mPosrelv<0) mPosrelv=2;
    };
    /**
     * For the horizontal relation, the default 2 equals POSRELH_COLUMN, and it is applied only
     * while mPosrelh is still -1.
     */
    public final void setPosh(int i) { mPosh=i;
        if(mPosrelh<0) mPosrelh=2;
    };
    public final void setRelTop(int i) { mRelTop=i; };
    public final void setRelBottom(int i) { mRelBottom=i; };
    public final void setRelLeft(int i) { mRelLeft=i; };
    public final void setRelRight(int i) { mRelRight=i; };
    public final void setGeoLeft(int i) { mGeoLeft=i; };
    public final void setGeoRight(int i) { mGeoRight=i; };
    public final void setGeoTop(int i) { mGeoTop=i; };
    public final void setGeoBottom(int i) { mGeoBottom=i; };
    public final void setGroupTop(int i) { mGroupTop=i; };
    public final void setGroupBottom(int i) { mGroupBottom=i; };
    public final void setGroupLeft(int i) { mGroupLeft=i; };
    public final void setGroupRight(int i) { mGroupRight=i; };

    public final int getGroupTop() { return mGroupTop; };
    public final int getGroupBottom() { return mGroupBottom; };
    public final int getGroupLeft() { return mGroupLeft; };
    public final int getGroupRight() { return mGroupRight; };

    public final int getPosh() { return mPosh; };
    public final int getPosv() { return mPosv; };
    public final int getPosrelh() { return mPosrelh; };
    public final int getPosrelv() { return mPosrelv; };
    public final int getRelTop() { return mRelTop; };
    public final int getRelBottom() { return mRelBottom; };
    public final int getRelLeft() { return mRelLeft; };
    public final int getRelRight() { return mRelRight; };

    /**
     * Each boolean flag setter maps any positive value to true and zero or negative values to
     * false, so -1 also reads as off.
     */
    public final void setFBehindDocument(int i) { mFBehindDocument=(i>0?true:false); };
    public final void setFBackground(int i) { mFBackground=(i>0?true:false); };
    public final void setFLayoutInCell(int i) { mFLayoutInCell=(i>0?true:false); };
    public final void setFAllowOverlap(int i) { mFAllowOverlap=(i>0?true:false); };
    public final void setFPseudoInline(int i) { mFPseudoInline=(i>0?true:false); };
    public final void setF3DOK(int i) { mF3DOK=(i>0?true:false); };
    public final void setFNoFillHitTest(int i) { mFNoFillHitTest=(i>0?true:false); };
    public final void setFPreferRelativeReside(int i) { mFPreferRelativeReside=(i>0?true:false); };
    public final void setFShadowOK(int i) { mFShadowOK=(i>0?true:false); };
    /**
     * mFLine and mFFilled stay int rather than boolean so that -1 can record "never set", distinct
     * from an explicit 0.
     */
    public final void setFLine(int i) { mFLine=i; };
    public final void setFFilled(int i) { mFFilled=i; };
    public final void setFUseShapeAnchor(int i) { mFUseShapeAnchor=(i>0?true:false); };
    public final void setFLineOK(int i) { mFLineOK=(i>0?true:false); };
    public final void setFFillOK(int i) { mFFillOK=(i>0?true:false); };
    public final void setFLockRotation(int i) { mFLockRotation=(i>0?true:false); };
    public final void setFLockAspectRatio(int i) { mFLockAspectRatio=(i>0?true:false); };
    public final void setFLockPosition(int i) { mFLockPosition=(i>0?true:false); };
    public final void setFLockText(int i) { mFLockText=(i>0?true:false); };
    public final void setFLockVerticies(int i) { mFLockVerticies=(i>0?true:false); };
    public final void setFFlipV(int i) { mFFlipV=(i>0?true:false); };
    public final void setFFlipH(int i) { mFFlipH=(i>0?true:false); };
    public final void setFRelFlipV(int i) { mFRelFlipV=(i>0?true:false); };
    public final void setFRelFlipH(int i) { mFRelFlipH=(i>0?true:false); };
    public final void setRotation(int i) { mRotation=i; };
    public final void setAspectRatio(int i) { mAspectRatio=i; };
    /**
     * Giving a width turns the line on only if mFLine is still unset (-1); an explicit 0 from
     * setFLine is kept, so the order of the two calls matters only in that case.
     */
    public final void setLineWidth(int i) { mLineWidth=i;if(mFLine<0) mFLine=1; };
    public final void setLineStyle(int i) { mLineStyle=i; };
    public final void setLineDashing(int i) { mLineDashing=i; };
    public final void setLineEndCapStyle(int i) { mLineEndCapStyle=i; };
    /**
     * Each adjust setter fills one of four slots and marks it in mAdjusted.
     * getAdjustWidth/getAdjustHeight then use this value in place of the caller's default portion.
     */
    public final void setAdjustValue(int i) { mAdjustValue[0]=i; mAdjusted[0]=true; };
    public final void setAdjust2Value(int i) { mAdjustValue[1]=i; mAdjusted[1]=true; };
    public final void setAdjust3Value(int i) { mAdjustValue[2]=i; mAdjusted[2]=true; };
    public final void setAdjust4Value(int i) { mAdjustValue[3]=i; mAdjusted[3]=true; };

    public final boolean getFRelFlipV() { return mFRelFlipV; }
    public final boolean getFRelFlipH() { return mFRelFlipH; }
    public final int getRotation() { return mRotation; }

    public final void setLineColor(int i) { mLineColor=i; };
    public final void setFillColor(int i) { mFillColor=i; };
    public final void setFillBackColor(int i) { mFillBackColor=i; };
    public final void setFillOpacity(int i) { mFillOpacity=i; };
    public final void setFillShape(int i) { mFillShape=i; };
    public final void setFillType(int i) { mFillType=i; };
    public final void setFillAngle(int i) { mFillAngle=i; };
    public final void setFillFocus(int i) { mFillFocus=i; };
    public final void setFillToTop(int i) { mFillToTop=i; };
    public final void setFillToBottom(int i) { mFillToBottom=i; };
    public final void setFillToLeft(int i) { mFillToLeft=i; };
    public final void setFillToRight(int i) { mFillToRight=i; };
    public final void setFillShapeType(int i) { mFillShapeType=i; };
    public final void setFRecolorFillAsPicture(int i) { mFRecolorFillAsPicture=(i>0?true:false); };

    public final void setTxflTextFlow(int i) { mTxflTextFlow=i; };
    public final void setLineStartArrowhead(int i) { mLineStartArrowhead=i; };
    public final void setLineEndArrowhead(int i) { mLineEndArrowhead=i; };
    public final void setShapePath(int i) { mShapePath=i; };
    public final void setFArrowheadsOK(int i) { mFArrowheadsOK=(i>0?true:false); };

    public final void setShadowType(int i) { mShadowType=i; };
    public final void setShadowColor(int i) { mShadowColor=i; };
    public final void setShadowHighlight(int i) { mShadowHighlight=i; };
    public final void setShadowOpacity(int i) { mShadowOpacity=i; };
    public final void setShadowOffsetX(int i) { mShadowOffsetX=i; };
    public final void setShadowOffsetY(int i) { mShadowOffsetY=i; };
    public final void setShadowSecondOffsetX(int i) { mShadowSecondOffsetX=i; };
    public final void setShadowSecondOffsetY(int i) { mShadowSecondOffsetY=i; };
    public final void setShadowScaleXToX(int i) { mShadowScaleXToX=i; };
    public final void setShadowScaleXToY(int i) { mShadowScaleXToY=i; };
    public final void setShadowScaleYToX(int i) { mShadowScaleYToX=i; };
    public final void setShadowScaleYToY(int i) { mShadowScaleYToY=i; };
    public final void setShadowOriginX(int i) { mShadowOriginX=i; };
    public final void setShadowOriginY(int i) { mShadowOriginY=i; };
    public final void setShadowPerspectiveX(int i) { mShadowPerspectiveX=i; };
    public final void setShadowPerspectiveY(int i) { mShadowPerspectiveY=i; };
    public final void setFShadow(int i) { mFShadow=(i>0?true:false); };
    public final void setShadowCrMod(int i) { mShadowCrMod=i; };
    public final void setPictureDblCrMod(int i) { mPictureDblCrMod=i; };
    public final void setF3D(int i) { mF3D=(i>0?true:false); };
    public final void setCxk(int i) { mCxk=i; };
    public final void setCxstyle(int i) { mCxstyle=i; };

    public final void setPictureTransparent(int i) { mPictureTransparent=i; };
    public final void setPictureContrast(int i) { mPictureContrast=i; };
    public final void setPictureBrightness(int i) { mPictureBrightness=i; };
    public final void setPictureGamma(int i) { mPictureGamma=i; };
    public final void setPictureGray(int i) { mPictureGray=i; };
    public final void setPictureBiLevel(int i) { mPictureBiLevel=i; };

    public final int getShapeType() { return mShapeType; } ;
    public final boolean getFBehindDocument() { return mFBehindDocument; }
    public final boolean getFBackground() { return mFBackground; }
    public final int getFillColor() { return mFillColor; }

    protected RTFShapeParagraph mInShapeText;

    public final void setInShapeText(RTFShapeParagraph i) { mInShapeText=i; };
    public final void setFCalloutMinusX(int i) { mFCalloutMinusX=(i>0?true:false); };
    public final void setFCalloutMinusY(int i) { mFCalloutMinusY=(i>0?true:false); };

    public final Element getCreatedPattern() { return mCreatedPattern; };
    public final Element getCreatedRoot() { return mCreatedRoot; };
    public final boolean isSwitchedWandH() { return mSwitchedWandH; };

    /**
     * These return the hard-coded defaults until calculateMetrics replaces them with the ratios
     * cached for the document.
     */
    public float getGlobalRatioX() { return mRatioX; }
    public float getGlobalRatioY() { return mRatioY; }

    public static final int LINESTYLE_SINGLE_LINE=0;
    public static final int LINESTYLE_DOUBLE_EQUAL_LINES=1;
    public static final int LINESTYLE_THICK_THIN_LINES=2;
    public static final int LINESTYLE_THIN_THICK_LINES=3;
    public static final int LINESTYLE_THIN_THICK_THIN_LINES=4;

    /**
     * Row index matches the LINESTYLE_* constants, from row 0 for a single line to row 4 for
     * thin-thick-thin. Rows differ in length (2, 4, 6, 6 and 6 entries), so a reader must use each
     * row's own length.
     */
    public static final float[][] LINESTYLE_WIDTH={
        {0, 1},
        {0, 1, 0, 1f/3f},
        {0, -1, 1f/5f, 3f/5f, -2f/5f, 1f/5f},
        {0, -1, 2f/5f, 1f/5f, -1f/5f, 3f/5f},
        {0, 1, 0, 2f/3f, 0, 1f/3f}
    };

    /**
     * Multiplier from degrees to radians; adjustMetrics applies it after dividing mRotation by
     * 65536.
     */
    public static final double D2R=Math.PI/180.;

    public static final float TEXT_OFFSET=7.2f;

    /**
     * -1 means "not given". setPosh and setPosv supply a default relation only when their matching
     * mPosrel field is still -1.
     */
    protected int mPosh=-1;
    protected int mPosv=-1;
    protected int mPosrelh=-1;
    protected int mPosrelv=-1;
    /**
     * Anchor rectangle in source units; calculateMetrics turns it into mL/mT/mW/mH by subtracting
     * the origin, scaling and dividing by the ratios.
     */
    protected int mRelTop;
    protected int mRelBottom;
    protected int mRelLeft;
    protected int mRelRight;
    protected int mGeoLeft;
    protected int mGeoTop;
    /**
     * The default geometry extent of 21600 matches the divisor that getAdjustWidth/getAdjustHeight
     * use for adjust values.
     */
    protected int mGeoRight=21600;
    protected int mGeoBottom=21600;
    /**
     * Group bounds are only stored and returned here; no metric calculation in this class reads
     * them.
     */
    protected int mGroupTop;
    protected int mGroupBottom;
    protected int mGroupLeft;
    protected int mGroupRight;

    protected boolean mFBehindDocument=false;
    protected boolean mFBackground=false;
    protected boolean mFLayoutInCell=false;
    protected boolean mFAllowOverlap=false;
    protected boolean mFPseudoInline=false;
    protected boolean mF3DOK=false;
    protected boolean mFNoFillHitTest=false;
    protected boolean mFPreferRelativeReside=false;
    protected boolean mFShadowOK=false;
    protected int mFLine=-1;
    protected int mFFilled=-1;
    protected boolean mFUseShapeAnchor=false;
    protected boolean mFLineOK=false;
    protected boolean mFFillOK=false;
    protected boolean mFLockRotation=false;
    protected boolean mFLockAspectRatio=false;
    protected boolean mFLockPosition=false;
    protected boolean mFLockText=false;
    protected boolean mFLockVerticies=false;
    protected int mTxflTextFlow;
    protected boolean mFFlipV=false;
    protected boolean mFFlipH=false;
    protected boolean mFRelFlipV=false;
    protected boolean mFRelFlipH=false;
    protected int mRotation;
    protected int mAspectRatio=-1;

    protected int mLineWidth=-1; // in EMU, 12700 per point
    protected int mLineStyle=LINESTYLE_SINGLE_LINE;
    protected int mLineDashing=-1;
    /**
     * The -1 placeholders never reach getAdjustWidth/getAdjustHeight, because a slot is used only
     * once its mAdjusted entry is true.
     */
    protected int[] mAdjustValue={-1, -1, -1, -1};
    /**
     * All false at start; a slot becomes true only through its setAdjust*Value setter.
     */
    protected boolean[] mAdjusted=new boolean[4];
    /**
     * Colors, opacity and fill selectors use -1 for "not given". isShadingPattern returns false
     * for an unset fill type.
     */
    protected int mLineColor=-1;
    protected int mFillColor=-1;
    protected int mFillBackColor=-1;
    protected int mFillOpacity=-1;
    protected int mFillShape=-1;
    protected int mFillType=-1;
    protected int mFillAngle;
    protected int mFillFocus;
    protected int mFillToLeft;
    protected int mFillToRight;
    protected int mFillToTop;
    protected int mFillToBottom;
    protected int mFillShapeType;

    protected boolean mFRecolorFillAsPicture=false;

    protected int mCxk=-1;
    protected int mCxstyle=-1;
    /**
     * Added to left and top in calculateMetrics after widget scaling but before the ratio
     * division, so they are expressed in scaled source units.
     */
    protected int mXOffset;
    protected int mYOffset;

    protected int mLineStartArrowhead=-1;
    protected int mLineEndArrowhead=-1;
    protected boolean mFArrowheadsOK=false;

    protected int mShapePath=-1;

    protected int mShadowType;
    protected int mShadowColor=0x808080;
    protected int mShadowHighlight=0xCBCBCB;
    protected int mShadowOpacity=65536;
    /**
     * At the 12700-per-point rate of POINT2EMU, the first offsets (38100) equal 3 pt and the
     * second offsets (25400) equal 2 pt.
     */
    protected int mShadowOffsetX=3810*10;
    protected int mShadowOffsetY=3810*10;
    protected int mShadowSecondOffsetX=2540*10;
    protected int mShadowSecondOffsetY=2540*10;
    protected int mShadowScaleXToX=65536;
    protected int mShadowScaleXToY=0;
    protected int mShadowScaleYToX=0;
    protected int mShadowScaleYToY=65536;
    protected int mShadowPerspectiveY=0;
    protected int mShadowPerspectiveX=0;
    protected int mShadowOriginX=0;
    protected int mShadowOriginY=0;

    protected boolean mFShadow=false;

    protected int mShadowCrMod=-1;
    protected int mPictureDblCrMod=-1;

    protected boolean mF3D=false;

    /**
     * The center (mX, mY), edges (mL, mT, mR, mB) and size (mW, mH) are all rewritten by
     * adjustMetrics, which may also swap width and height for rotation.
     */
    protected float mX;
    protected float mY;
    protected float mH;
    protected float mW;
    protected float mR;
    protected float mL;
    protected float mT;
    protected float mB;

    /**
     * Set by adjustMetrics when rotation made it exchange width and height. It is not cleared for
     * unrotated or plain-text shapes, so it keeps the result of the last rotated calculation.
     */
    protected boolean mSwitchedWandH=false;
    protected String mAdditionalTransform;

    protected boolean mFCalloutMinusX=false;
    protected boolean mFCalloutMinusY=false;

    protected String mLineJoin="round";
    /**
     * Defaults to a flat end cap when no end cap style is parsed.
     */
    protected int mLineEndCapStyle=ENDCAP_FLAT;

    protected Element mCreatedPattern;
    protected Element mCreatedRoot;

    protected float mRatioX=16.66667f; // replaced by the document's value in calculateMetrics
    protected float mRatioY=17.14262f;
    /**
     * Text box bounds set through setTextBox, always stored with left not greater than right and
     * top not greater than bottom.
     */
    protected float mTextLeft;
    protected float mTextRight;
    protected float mTextTop;
    protected float mTextBottom;

    /**
     * Extra margin that the g* accessors add on each side of the box, and twice over to width and
     * height; setOffsetAdjust derives it from the line width.
     */
    protected float mOffsetAdjust;
    protected float mWidthAdjust=1f; // For forced Stroke-Width
    protected int mPictureTransparent;
    /**
     * Picture contrast starts at 0x10000; the other picture values start at 0.
     */
    protected int mPictureContrast=0x10000;
    protected int mPictureBrightness;
    protected int mPictureGamma;
    protected int mPictureGray;
    protected int mPictureBiLevel;
            
    public RTFShapeProperties() {
    }

    /**
     * Short conversions used when building attribute text from int or double values.
     */
    protected static final String mS(int v) { return String.valueOf(v); }
    protected static final String mS(double v) { return String.valueOf(v); }
    /**
     * A negative style value means no width was given and falls back to 9525 EMU, which gives 0.75
     * pt. For example, 25400 gives 2.0.
     */
    protected final float getStrokeWidth(int dStyle) {
            float dwStyle=(dStyle>=0?dStyle:9525);
            return dwStyle/POINT2EMU;
    }

    /**
     * Both methods divide by POINT2EMU, so they convert EMU to points with the same factor for
     * both axes; for example, 12700 gives 1.0.
     */
    protected final float pointToX(double pt) { return (float)pt/POINT2EMU; }
    protected final float pointToY(double pt) { return (float)pt/POINT2EMU; }

	/**
	 * Takes coordinates that are already converted, so no ratio division is applied. It still runs
	 * adjustMetrics so that the right and bottom edges, the center and any rotation swap stay
	 * consistent.
	 */
	public void setMetrics(float x0, float width, float y0, float height) {
		mL=x0;
		mT=y0;
		mW=width;
		mH=height;
		adjustMetrics();
	}
    /**
     * Same as the six-argument form with isInch true, so the ratio division is always applied.
     */
    public void calculateMetrics (XMLDocument doc,
                                              float widgetXScale, float widgetYScale,
                                              float originX, float originY) {
	    calculateMetrics(doc, widgetXScale, widgetYScale, originX, originY, true);
    }
        
      /**
       * The cache must already hold Float values for both ratio types for this document; otherwise
       * the cast or the floatValue call fails before any metric is set.
       */
      public void calculateMetrics (XMLDocument doc,
                                              float widgetXScale, float widgetYScale,
                                              float originX, float originY, boolean isInch) {
        mRatioX=((Float) ContextCache.getContext(doc, ContextPool.TYPE_SVG_X_RATIO)).floatValue();
        mRatioY=((Float) ContextCache.getContext(doc, ContextPool.TYPE_SVG_Y_RATIO)).floatValue();

		// Example: mRelLeft 100, mRelRight 1100 and widgetXScale 1 give mW 1000, which the default
		// ratio 16.66667 turns into 60.
		mW=(mRelRight-mRelLeft) * widgetXScale;
        mH=(mRelBottom-mRelTop) * widgetYScale;

		// The origin is subtracted before scaling and the offset is added after it, so the shape
		// is placed relative to originX/originY.
		mL=(mRelLeft - originX) * widgetXScale + mXOffset;
        mT=(mRelTop - originY) * widgetYScale + mYOffset;
        
        // With isInch false, the values stay in widget-scaled units and the ratios are only
        // stored.
        if(isInch) {
	        mW/=mRatioX;
	        mH/=mRatioY;
	        mL/=mRatioX;
	        mT/=mRatioY;
        }

        // Must run last, because it derives the right and bottom edges and the center from the
        // values computed above.
        adjustMetrics();
	}

	/**
	 * Derives the right and bottom edges and the center from left, top, width and height, then
	 * decides whether rotation should exchange width and height. Example: W 100, H 50 at 90
	 * degrees gives |100*1+50*0| = 100 > |100*0+50*1| = 50, which flips the initial false to true.
	 * The box becomes W 50, H 100, with switchOffset -25 moving left +25, right -25, top -25 and
	 * bottom +25 around the same center. At 30 degrees, 93.3 < 111.6, so no swap happens.
	 */
	private void adjustMetrics() {
        mR=mL+mW;
        mB=mT+mH;
        mX=((mL+mR)/2f);
        mY=((mT+mB)/2f);

        // swap width and height around the center when the rotation makes the shape lie the other way
        if(mShapeType != SHP_TEXT_PLAIN_TEXT && mRotation != 0) {
            // mRotation is held in units of 1/65536 degree, so 90 degrees arrives as 5898240.
            double switchedAngle=mRotation/65536.0*D2R;
            mSwitchedWandH=(mW < mH);
            if(Math.abs(mW*Math.sin(switchedAngle)+mH*Math.cos(switchedAngle)) >
               Math.abs(mW*Math.cos(switchedAngle)+mH*Math.sin(switchedAngle)))
                mSwitchedWandH=!mSwitchedWandH;
            if(mSwitchedWandH) {
                float dTmp=0;
                dTmp=mW;mW=mH;mH=dTmp;
                float switchOffset=(mW-mH)/2f;
                mL-=switchOffset;
                mR+=switchOffset;
                mT+=switchOffset;
                mB-=switchOffset;
            }
        }
            
	}

    /**
     * The offset is the stroke width in points times the factor. For example, a 25400 EMU line
     * with factor 0.5 gives 1.0, so gw() becomes mW + 2.
     */
    protected void setOffsetAdjust(float width) {
        mOffsetAdjust=getStrokeWidth(mLineWidth)*width;
    }
    protected void setStrokeWidthAdjust(float width) {
        mWidthAdjust=width;
    }

    /**
     * The center ignores flips and the stroke offset.
     */
    public float x() { return mX; }
    public float y() { return mY; }
    /**
     * When a shape is flipped, w() is negative and l()/r() are exchanged, so l() + w() still
     * equals r(). For a horizontal flip, gr() - gw() equals gl().
     */
    public float w() { return mFRelFlipH?(-gw()):gw(); }
    public float h() { return mFRelFlipV?(-gh()):gh(); }
    public float l() { return mFRelFlipH?(gr()):gl(); }
    public float r() { return mFRelFlipH?(gl()):gr(); }
    public float t() { return mFRelFlipV?(gb()):gt(); }
    public float b() { return mFRelFlipV?(gt()):gb(); }

    /**
     * These accessors widen the unflipped box by mOffsetAdjust on every side.
     */
    public float gw() { return mW+mOffsetAdjust*2; }
    public float gh() { return mH+mOffsetAdjust*2; }
    public float gl() { return mL-mOffsetAdjust; }
    public float gr() { return mR+mOffsetAdjust; }
    public float gt() { return mT-mOffsetAdjust; }
    public float gb() { return mB+mOffsetAdjust; }

    /**
     * Compares width and height after any rotation swap made by adjustMetrics.
     */
    public boolean landscape() { return (mH<mW); }

    /**
     * These accessors undo the flip ordering and return the smaller or larger edge whichever way
     * the shape is flipped.
     */
    public float lmAbs() { return l()<r()?l():r(); }
    public float rmAbs() { return r()>l()?r():l(); }
    public float tmAbs() { return t()<b()?t():b(); }
    public float bmAbs() { return b()>t()?b():t(); }

    /**
     * Width and height magnitudes that ignore the negative sign a flip gives w() and h().
     */
    public float wmAbs() { return w()>=0?w():-w(); }
    public float hmAbs() { return h()>=0?h():-h(); }

    /**
     * The call is ignored when right or bottom is 0. Otherwise the pairs are ordered, so left 10
     * and right 2 store a left of 2 and a right of 10.
     */
    protected void setTextBox(double left, double top, double right, double bottom) {
        if(right!=0&&bottom!=0) {
        mTextLeft=(float)(left<right?left:right);
        mTextRight=(float)(left>right?left:right);
        mTextTop=(float)(top<bottom?top:bottom);
        mTextBottom=(float)(top>bottom?top:bottom);
        }
    }

    /**
     * Both short forms use adjust slot 1.
     */
    protected final float getAdjustWidth(float portion) {
        return getAdjustWidth(portion, 1);
    }
    protected final float getAdjustHeight(float portion) {
        return getAdjustHeight(portion, 1);
    }
    /**
     * adjustNo must be 1 to 4, or the array access throws. mOffsetAdjust is zeroed while the base
     * value is computed and restored afterwards, then twice the offset is added away from zero.
     * Example: raw width 200 and adjust value 5400 give 5400*200/21600 = 50, and offset 1 makes it
     * 52. Unadjusted with portion 0.25, the result is the same. A flipped width gives -52, and 0
     * stays 0.
     */
    protected final float getAdjustWidth(float portion, int adjustNo) {
	    if(mOffsetAdjust==0f) {
		    return mAdjusted[adjustNo-1]?(mAdjustValue[adjustNo-1]*w()/21600f):(w()*portion);
	    } else {
		    float savedOffsetAdjust=mOffsetAdjust;
		    mOffsetAdjust=0f;
		    float adjust=mAdjusted[adjustNo-1]?(mAdjustValue[adjustNo-1]*w()/21600f):(w()*portion);
		    mOffsetAdjust=savedOffsetAdjust;
		    return adjust>0f?(adjust+2*mOffsetAdjust):(adjust<0f?(adjust-2*mOffsetAdjust):adjust);
	    }
    }
    /**
     * Mirrors getAdjustWidth for height, using h(), which turns negative under mFRelFlipV.
     */
    protected final float getAdjustHeight(float portion, int adjustNo) {
	    if(mOffsetAdjust==0f) {
		    return mAdjusted[adjustNo-1]?(mAdjustValue[adjustNo-1]*h()/21600f):(h()*portion);
	    } else {
		    float savedOffsetAdjust=mOffsetAdjust;
		    mOffsetAdjust=0f;
		    float adjust=mAdjusted[adjustNo-1]?(mAdjustValue[adjustNo-1]*h()/21600f):(h()*portion);
		    mOffsetAdjust=savedOffsetAdjust;
		    return adjust>0f?(adjust+2*mOffsetAdjust):(adjust<0f?(adjust-2*mOffsetAdjust):adjust);
	    }
    }

    /**
     * Returns degrees with 0 excluded and 360 included: (1,0) gives 360, (0,-1) gives 90, (-1,0)
     * gives 180 and (0,1) gives 270. The input (0,0) gives NaN, because 0/0 is NaN.
     */
    protected static final float calculateAngle(float x, float y) {
        // angle in degrees, measured clockwise
        float dAngle=-(float)(Math.atan((double)y/(double)x)*(180.0/Math.PI));
        if(x<0)
            dAngle+=180f;
        else if(y>=0)
            dAngle+=360f;
        return dAngle;
    }

    /**
     * The int cast truncates toward zero to three decimals, so 1.23456 gives 1.234 and -1.23456
     * gives -1.234. Values beyond the int range are clamped by the cast.
     */
    protected static final String f2s(double d) {
	    return Double.toString(((int) (d*1000))/1000.);
    }

    /**
     * True only for fill types 4 to 7; the unset value -1 and the solid, bitmap, texture and
     * picture types give false.
     */
    public final boolean isShadingPattern() {
        if(this.mFillType >= RTFShapeProperties.FILLTYPE_SHADE_S_E &&
           this.mFillType <= RTFShapeProperties.FILLTYPE_SHADE_ANGLE)
            return true;
        else
            return false;
    }

    /**
     * A repeated name whose stored value is a String has the new value's text appended, so "a"
     * then "b" gives "ab". Any other stored value is replaced. A null obj makes Hashtable.put
     * throw unless it is appended to an existing String, where it becomes the text "null".
     */
    public void setProperty(String name, Object obj) {
        if(mUnresolvedProperties.containsKey(name)) {
            Object prevObj=mUnresolvedProperties.get(name);
            if(prevObj instanceof String) {
                mUnresolvedProperties.put(name, new StringBuffer((String) prevObj).append(obj).toString());
                return;
            }
        }
        mUnresolvedProperties.put(name, obj);
    }
    /**
     * Assumes any stored value is a String, which holds as long as only this method writes the
     * table.
     */
    public void setTextProperty(String name, String val) {
        if(mTextProperties.containsKey(name)) {
            mTextProperties.put(name, new StringBuffer((String) mTextProperties.get(name)).append(val).toString());
        } else
            mTextProperties.put(name, val); 
    }
    public Object getProperty(String name) {
        return mUnresolvedProperties.get(name);
    }
    /**
     * Names that are not present are ignored.
     */
    void removeProperty(String name) {
        if(mUnresolvedProperties.containsKey(name))
            mUnresolvedProperties.remove(name);
    }
    public String getTextProperty(String name) {
        return (String) mTextProperties.get(name);
    }

    /**
     * Stores every keyword as an Integer, replacing any earlier value for the name without
     * concatenating, and always reports the keyword as handled.
     */
    public boolean parseDefaultKeyword(String ctrl, int param) {
        mUnresolvedProperties.put(ctrl, new Integer(param));
        return true;
    }

    /**
     * An unset type prints as "ShapeProperty [-1]" with no name; a non-negative type adds the name
     * from RTFShapeUtil.RTF_SHAPE_TYPE.
     */
    public String toString() {
        StringBuffer sb=new StringBuffer(50);
        sb.append("ShapeProperty [").append(mShapeType);
        if(mShapeType>=0)
            sb.append(":").append(RTFShapeUtil.RTF_SHAPE_TYPE[mShapeType]);
        sb.append("]");
        return sb.toString();
    }
}
