package oracle.apps.xdo.template.rtf;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.common.util.FormatUtil;
import oracle.apps.xdo.template.rtf.basic.RTFBorder;
import oracle.apps.xdo.template.rtf.basic.RTFParagraphBorder;
import oracle.apps.xdo.template.rtf.basic.RTFTab;
import oracle.apps.xdo.template.rtf.basic.RTFTabStop;
import oracle.apps.xdo.template.rtf.basic.RTFText;
import oracle.apps.xdo.template.rtf.field.RTFField;
import oracle.apps.xdo.template.rtf.group.RTFColor;
import oracle.apps.xdo.template.rtf.group.RTFFont;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;
import oracle.apps.xdo.template.rtf.group.RTFList;
import oracle.apps.xdo.template.rtf.group.RTFStyleSheetGroup;
import oracle.apps.xdo.template.rtf.img.RTFImage;
import oracle.apps.xdo.template.rtf.object.RTFObject;
import oracle.apps.xdo.template.rtf.shape.RTFShape;
import oracle.apps.xdo.template.rtf.shape.RTFShapeGroup;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A data structure and algorithm class for paragraph in RTF
 *
 */
public class RTFParagraph extends RTFProperty
  implements Cloneable, FOTransformable, RTF2FOTextFilter, RTFExtensionHandler
{
    public static final String RCS_ID =
      "$Header: RTFParagraph.java 115.29 2006/08/19 06:04:04 devuser noship $";

    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.xdo.template.rtf");

    public static final String PACKAGE = "oracle.apps.xdo.template.rtf";

    /*
     * Constants for horizontal alignment
     */
    public static final int H_ALIGN_LEFT = 0;
    public static final int H_ALIGN_CENTER = 1;
    public static final int H_ALIGN_RIGHT = 2;
    public static final int H_ALIGN_JUSTIFIED = 3;
    public static final int H_ALIGN_DISTRIBUTED = 4;


    /*
     * Constants for baseline
     */
    public static final int BASELINE_NORMAL = 0;
    public static final int BASELINE_SUPERSCRIPT = 1;
    public static final int BASELINE_SUBSCRIPT = 2;

    /*
     * Constants for revision
     */
    public static final int REVISION_NONE = 0;
    public static final int REVISION_DELETE = 1;
    public static final int REVISION_INSERT = 2;

    /*
     * Constants for bidirectional writing
     */
    public static final int BIDI_LTR = 0;
    public static final int BIDI_RTL = 1;

    /*
     * A hint notation of RTF to indicate that it must not be treated as <tt>return</tt> mark.
     */
    public static final String IGNORE_RETURN_MARK = "0pt";

    /*
     * A hint notation of RTF to indicate that it must not be treated as <tt>return</tt> mark.
     */
    public static final String HINT_SET = "0pt";

    /*
     * A hint notation of RTF to indicate that height of the current layout must
     * be set to zero.
     */
    public static final String SET_HEIGHT_MARK = "0.0pt";

    /*
     * A hint notation of FO to indicate that the returned length of XMLDB getStrlen()
     * function should be ignored.
     */
    public static final String SET_LENGTH_MARK = "0.0pt";

    /*
     * Text type constants
     */
    public static final int TEXTTYPE_PURETEXT = 0;
    public static final int TEXTTYPE_XMLTEXT = 1;
    public static final int TEXTTYPE_XMLELEMENT = 2;

    public static final int HORIZONTAL_REF_MARGIN = 0;
    public static final int HORIZONTAL_REF_PAGE = 1;
    public static final int HORIZONTAL_REF_COLUMN = 2;

    /*
     * Font number index
     */
    protected int mF;

    /*
     * Horizontal alignment
     *
     */
    protected int mHAlign;

    /*
     * Left indent for paragraph
     */
    protected int mLi;

    /*
     * Right indent for paragraph
     */
    protected int mRi;

    /*
     * Left indent (lin).
     */
    protected int mLin;

    /*
     * Right indent (rin).
     */
    protected int mRin;

    /*
     * Space before paragraph in twips.
     */
    protected int mSb;

    /*
     * Space after paragraph in twips.
     */
    protected int mSa;

    /*
     * Automatic setting of paragraph space before.
     */
    protected int mSbauto;

    /*
     * Automatic setting of paragraph space after.
     */
    protected int mSaauto;

    /*
     * Line spacing
     */
    protected int mSl;

    /*
     * Line spacing multiple
     */
    protected int mSlmult;

    /*
     * First-line indent
     */
    protected int mFi;

    /*
     * Font size in half points
     */
    protected int mFs;

    /*
     * Whether the font size has been set explicitly
     */
    protected boolean mFsSet;

    /*
     * Language ID
     */
    protected int mLang;

    /*
     * Language ID for East Asian languages
     */
    protected int mLangfe;

    /*
     * Foreground color
     */
    protected int mCf;

    /*
     * Highlight
     */
    protected int mHighlight;

    /*
     * Background color pattern
     */
    protected int mCbpat;

    /*
     * Character foreground color
     */
    protected int mChcfpat;

    /*
     * Character shading color
     */
    protected int mChcbpat;

    /*
     * Horizontal reference specifier
     */
    protected int mHorizontalRef = -1;

    /*
     * Whether applied applyStylesheet() once since last trigger or not.
     */
    protected boolean mAppliedStylesheet = false;

    /*
     * Values to expand/compress expanded text horizontally
     */
    protected int mExpndtw;

    /*
     * Superscript value
     */
    protected int mUp;

    /*
     * Subscript value
     */
    protected int mDn;

    /*
     * Bold
     */
    protected boolean mB;

    /*
     * Unicode
     */
    protected boolean mUnicode = false;

    /*
     * Italic
     */
    protected boolean mI;

    /*
     * Hidden text
     */
    protected boolean mV;

    /*
     * Underline
     */
    protected boolean mUl;

    /*
     * Strikethrough
     */
    protected boolean mStrike;

    /*
     * Whether it is in nesting table or not.
     */
    protected boolean mIntbl;

    /*
     * Whether it has nested tables or not.
     */
    protected boolean mIgnore;

    /*
     * Whether it is resetting of row (end of row).
     */
    protected boolean mTrowd;

    /*
     * Baseline
     */
    protected int mBaseline;

    /*
     * Cap letters. All capital letters:)
     */
    protected boolean mCaps;

    /*
     * List status
     * 0 : not in a list, 1 : list mark, 2 : list paragraph.
     */
    protected int mListStatus;

    /*
     * List level
     */
    protected int mIlvl;

    /*
     * List class
     */
    protected int mLs;

    /*
     * Left-to-right context specifier
     */
    protected int mBidi;

    /*
     * Left-to-right paragraph specifier
     */
    protected int mBidiParagraph;

    /*
     * Outline
     */
    protected boolean mOutl;

    /*
     * Shadow
     */
    protected boolean mShad;

    /*
     * Former plain text lines
     */
    protected Vector mFormerLines;

    /*
     * Last plain text
     */
    protected StringBuffer mLastLine;

    /*
     * Level that it can have child elements.
     */
    protected int mExtLevel = 1000;

    /*
     * Whether meets <tab> or not.
     */
    protected boolean mMeetTab;

    /*
     * Whether it has a header attribute or not.
     */
    protected String mHeadingInfo;

    /*
     * Default text encoding.
     */
    protected String mDefaultEncoding = "ISO-8859-1";

    /*
     * Current style sheet name.
     */
    protected String mSsname = "Unknown";

    /*
     * Revision method.
     */
    protected int mRevisionMethod;

    /*
     * Revision date.
     */
    protected Date mRevisionDate;

    /*
     * Widow/orphan control
     */
    protected boolean mWidctlpar;

    /*
     * Keep together
     */
    protected boolean mKeep;

    /*
     * Keep with next
     */
    protected boolean mKeepn;

    /*
     * Page break before
     */
    protected boolean mPagebb;

    /*
     * Whether it has footnote or not.
     */
    protected boolean mFootnote;

    /*
     * The last border that is effective currently.
     */
    protected RTFParagraphBorder mCurrentBorder;

    /*
     * Zero-ary constructor
     *
     */
    public RTFParagraph()
    {
        this(null);
    }

    /*
     * Default Constructor
     */
    public RTFParagraph(Object provider)
    {
        // One object is cast to all three roles. A null passes through as three nulls; a non-null
        // provider missing any of the three interfaces throws ClassCastException.
        this((RTFGroupProvider)provider, (RTF2FOTextFilter)provider,
             (PDFPropertyProvider)provider);
    }

    public RTFParagraph(RTFGroupProvider rtfProvider,
                        RTF2FOTextFilter foTextFilter,
                        PDFPropertyProvider pdfPropertyProvider)
    {
        /* Properties for ParagraphProperties group */
        mHAlign = H_ALIGN_LEFT;
        mLi = 0;
        mRi = 0;
        mFi = 0;
        mLin = 0;
        mRin = 0;
        mSb = 0;
        mSa = 0;
        mSbauto = 0;
        mSaauto = 0;
        mSl = 0;
        mSlmult = 1;

        mBidi = BIDI_LTR;
        mBidiParagraph = BIDI_LTR;
        mRevisionMethod = REVISION_NONE;
        mIntbl = false;
        mIgnore = false;

        mWidctlpar = false;
        mKeep = false;
        mKeepn = false;

        mMeetTab = false;

        mCaps = false;

        mOutl = false;
        mShad = false;

        /* Properties for vector, vector, string buffer */
        mLastLine = new StringBuffer(64);
        mFormerLines = new Vector(2);
        mListStatus = 0;
        mIlvl = 0;
        mLs = 0;

        setPlain();

        mGroupProvider = rtfProvider;
        mPdfPropertyProvider = pdfPropertyProvider;

        // Without an external filter the paragraph filters its own text, and getDocument then
        // returns null.
        if (foTextFilter != null)
        {
            this.mTextFilter = foTextFilter;

            // Context slot 7 must hold a Hashtable for the filter's document. Its rtf:ansicpg
            // entry replaces the ISO-8859-1 default used to decode non-Unicode text.
            Hashtable settings =
                (Hashtable)ContextCache.getContext(mTextFilter.getDocument(),
                                                   ContextPool.TYPE_GLOBAL_SETTING);
            if (settings.containsKey("rtf:ansicpg"))
            {
                mDefaultEncoding =
                        (String)settings.get("rtf:ansicpg");
            }
        }
        else
        {
            this.mTextFilter = this;
        }

        mCurrentBorder = null;
    }

    /*
     * Set defaultvalues for Plain property
     */
    public final void setPlain()
    {
        /* Defaults values for character style properties. */
        mFs = 24;
        // Font size is 24 half-points, i.e. 12 pt. A language of -1 means none was given.
        mLang = -1;
        mLangfe = -1;

        mB = false;
        mI = false;
        mV = false;
        mUl = false;
        mStrike = false;
        mBaseline = BASELINE_NORMAL;

        // -1 marks colors and font as unset. Later code tests > 0 or >= 0 before any table lookup.
        mCf = -1;
        mF = -1;
        mHighlight = -1;
        mCbpat = -1;
        mChcfpat = -1;
        mChcbpat = -1;

        // The first-line indent is reset with the character properties, so a plain reset also
        // clears it.
        mFi = 0;
        mExpndtw = 0;
        mUp = 0;
        mDn = 0;
    }

    /*
     * Set Li value
     *
     * @param li A Li value to set
     */
    public void setLi(int li)
    {
        // A new left indent restarts the layout position at that indent and clears space before,
        // space after and line spacing. Those keywords must therefore follow the left indent to
        // take effect.
        mLi = li;
        resetLayoutLength(mLi);
        resetLineSpace();
    }

    /*
     * Set Ri value
     *
     * @param ri A Ri value to set
     */
    public final void setRi(int ri)
    {
        mRi = ri;
        resetLineSpace();
    }

    protected final void resetLineSpace()
    {
        mSl = 0;
        mSa = 0;
        mSb = 0;
    }

    /*
     * Set Lin value
     *
     * @param lin A Li value to set
     */
    public final void setLin(int lin)
    {
        // Unlike setLi, this neither resets the layout length nor clears the spacing.
        mLin = lin;
        mLi = mLin;
    }

    /*
     * Set Rin value
     *
     * @param rin A Ri value to set
     */
    public final void setRin(int rin)
    {
        mRin = rin;
        mRi = mRin;
    }

    /*
     * Set Sb value
     *
     * @param sb A Sb value to set
     */
    public final void setSb(int sb)
    {
        mSb = sb;
    }

    /*
     * Set Sa value
     *
     * @param sa A Sa value to set
     */
    public final void setSa(int sa)
    {
        mSa = sa;
    }

    /*
     * Set Sbauto value
     *
     * @param sbauto A Sbauto value to set
     */
    public final void setSbauto(int sbauto)
    {
        mSbauto = sbauto;
    }


    /*
     * Set Saauto value
     *
     * @param saauto A Saauto value to set
     */
    public final void setSaauto(int saauto)
    {
        mSaauto = saauto;
    }

    /*
     * Set Sl value
     *
     * @param sl A Sl value to set
     */
    public final void setSl(int sl)
    {
        mSl = sl;
    }

    /*
     * Set SlMult value
     *
     * @param slmult A SlMult value to set
     */
    public final void setSlmult(int slmult)
    {
        mSlmult = slmult;
    }

    /*
     * Set Itap value
     *
     * @param itap An Itap value to set
     */
    public final void setItap(int itap)
    {
        mItap = itap;
    }

    /*
     * Set Fi(first line indent) value
     *
     * @param fi A Fi value to set
     */
    public final void setFi(int fi)
    {
        mFi = fi;
    }

    /*
     * Set font size, in half-points
     *
     * @param fs A font size to set
     */
    public final void setFs(int fs)
    {
        mFs = fs;
        mFsSet = true;
    }

    /*
     * Set outlined shadow.
     */
    public final void setOutl()
    {
        mOutl = true;
    }

    /*
     * Set shadow.
     */
    public final void setShad()
    {
        mShad = true;
    }

    /*
     * Set Language ID
     *
     * @param lang A Language ID to set
     */
    public final void setLang(int lang)
    {
        mLang = lang;
    }

    /*
     * Set East Asian Language ID
     *
     * @param langfe An East Asian Language ID to set
     */
    public final void setLangfe(int langfe)
    {
        mLangfe = langfe;
    }

    /*
     * Set Boldface
     */
    public final void setB()
    {
        mB = true;
    }

    /*
     * Set Italics
     */
    public final void setI()
    {
        mI = true;
    }

    /*
     * Set Cap letters
     */
    public final void setCaps()
    {
        mCaps = true;
    }

    /*
     * Set Boldface by an int value
     *
     * @param b A <code>boolean</code> value to set
     */
    public final void setB(int b)
    {
        mB = (b > 0);
    }


    /*
     * Set Italics
     *
     * @param i A <code>boolean</code> value to set
     */
    public final void setI(int i)
    {
        mI = (i > 0);
    }
    public final void setV(int v)
    {
        mV = (v > 0);
    }
  public final void setCaps(int v)
  {
      mCaps = (v > 0);
  }

    /*
     * Set hidden text
     *
     */
    public final void setV()
    {
        mV = true;
    }
    /*
     * Mark the next text as unicode text.
     */
    public final void setU()
    {
        mUnicode = true;
    }
    public final void setExpnd(int i)
    {
        // The argument is in quarter points, and one quarter point is 5 twips. Example: 4 becomes
        // 20 twips, written as 1 pt of letter spacing.
        mExpndtw = i*5;
    }
    /*
     * Set expnd attribute of this object.
     *
     * @param expndtw An integer to set
     */
    public final void setExpndtw(int expndtw)
    {
        mExpndtw = expndtw;
    }

    /*
     * Set super script
     *
     */
    public final void setUp()
    {
        // The value is in half-points: 6 gives a 3.0pt baseline shift.
        setUp(6); //3pt as default
    }

    /*
     * Set sub script
     *
     */
    public final void setDn()
    {
        setDn(6); //3pt as default
    }

    /*
     * Set super script
     *
     * @param up A integer to set
     */
    public final void setUp(int up)
    {
        mUp = up;
    }

    /*
     * Set sub script
     *
     * @param dn A integer to set
     */
    public final void setDn(int dn)
    {
        mDn = dn;
    }

    /*
     * Set Underline
     */
    public final void setUl()
    {
        mUl = true;
    }

    /*
     * Set Strikethrough
     */
    public final void setStrike()
    {
        mStrike = true;
    }

    /*
     * Set flush-left text alignment
     */
    public final void setQl()
    {
        applyDefaultStylesheet();
        mHAlign = H_ALIGN_LEFT;
    }

    /*
     * Set flush-right text alignment
     */
    public final void setQr()
    {
        applyDefaultStylesheet();
        mHAlign = H_ALIGN_RIGHT;
    }

    /*
     * Set center text alignment
     */
    public final void setQc()
    {
        applyDefaultStylesheet();
        mHAlign = H_ALIGN_CENTER;
    }

    /*
     * Set justified text alignment
     */
    public final void setQj()
    {
        applyDefaultStylesheet();
        mHAlign = H_ALIGN_JUSTIFIED;
    }
    public final void setQd()
    {
        applyDefaultStylesheet();
        mHAlign = H_ALIGN_DISTRIBUTED;
    }

    /*
     * Set to this object's HAlign value
     *
     * @param alignment A horizontal alignment value to set
     */
    public final void setHAlign(int alignment)
    {
        mHAlign = alignment;
    }

    /*
     * Set to this object's Cf value
     *
     * @param c A Cf value to set
     */
    public final void setCf(int c)
    {
        mCf = c;
    }

    /*
     * Set to this object's Cbpat value
     *
     * @param colorNum A Cbpat value to set
     */
    public final void setCbpat(int colorNum)
    {
        mCbpat = colorNum;
    }

    /*
     * Set Character foreground color
     *
     */
    public final void setChcfpat(int colorNum)
    {
        mChcfpat = colorNum;
    }

    /*
     * Set Character color shading
     *
     */
    public final void setChcbpat(int colorNum)
    {
        mChcbpat = colorNum;
    }

    /*
     * Set to this object's Highlight value
     *
     * @param colorNum A Highlight value to set
     */
    public final void setHighlight(int colorNum)
    {
        mHighlight = colorNum;
    }

    /*
     * Set to this object's F value
     *
     * @param f A F value to set
     */
    public final void setF(int f)
    {
        mF = f;
    }

    /*
     * Set to this object's IsNestedTables value
     *
     */
    public final void setIntbl()
    {
        mIntbl = true;

        // Being in a table implies a nesting depth of at least 1.
        if (mItap < 1)
        {
            mItap = 1;
        }
    }

    /*
     * Set to this object's Nonesttables value
     *
     */
    public final void setNonesttables()
    {
        mIgnore = true;
    }

    /*
     * Set to this object's IsNestedTables value
     *
     */
    public final void setTrowd()
    {
        mTrowd = true;
    }

    public final void unsetTrowd()
    {
        mTrowd = false;
    }

    /*
     * Set to this object's List Status value
     *
     * @param status A List Status value to set
     */
    public final void setListStatus(int status)
    {
        mListStatus = status;
    }

    /*
     * Set mIlvl attribute to this object.
     *
     * @param ilvl An integer to set
     */
    public final void setIlvl(int ilvl)
    {
        mIlvl = ilvl;
    }

    /*
     * Set mLs attribute to this object.
     *
     * @param ls An integer to set
     */
    public final void setLs(int ls)
    {
        mLs = ls;
    }

    /*
     * Set to this object's Left-to-right context value
     *

     */
    public final void setLtrch()
    {
        mBidi = BIDI_LTR;
    }

    /*
     * Set to this object's Right-to-left context value
     *

     */
    public final void setRtlch()
    {
        mBidi = BIDI_RTL;
    }

    /*
     * Set to this object's Left-to-right paragraph value
     *

     */
    public final void setLtrpar()
    {
        applyDefaultStylesheet();
        mBidiParagraph = BIDI_LTR;
    }

    /*
     * Set to this object's Right-to-left paragraph value
     *

     */
    public final void setRtlpar()
    {
        applyDefaultStylesheet();
        mBidiParagraph = BIDI_RTL;
    }

    /*
     * Set to this object's Super script value
     *

     */
    public final void setSuper()
    {
        mBaseline = BASELINE_SUPERSCRIPT;
    }

    /*
     * Set to this object's Subscript value
     *

     */
    public final void setSub()
    {
        mBaseline = BASELINE_SUBSCRIPT;
    }

    /*
     * Set to this object's Horizontal reference as margin.
     *

     */
    public final void setPhmrg()
    {
        mHorizontalRef = HORIZONTAL_REF_MARGIN;
    }

    /*
     * Set to this object's Horizontal reference as page.
     *

     */
    public final void setPhpg()
    {
        mHorizontalRef = HORIZONTAL_REF_PAGE;
    }

    /*
     * Set to this object's Horizontal reference as column.
     *

     */
    public final void setPhcol()
    {
        mHorizontalRef = HORIZONTAL_REF_COLUMN;
    }

    /*
     * Mark it as a final layout block.
     */
    public final void markFinal()
    {
        mFinalize = true;
    }

    /*
     * Set to this object's the left edge of a floating object or text frame
     * with respect to the column, page, or margin specified by the
     *

     */
    public final void setPosxl()
    {
        setXPosition(HORIZONTAL_REF_MARGIN);
    }

    /*
     * Set to this object's the right edge of a floating object or text frame
     * with respect to the column, page, or margin specified by the
     *

     */
    public final void setPosxr()
    {
        setXPosition(HORIZONTAL_REF_COLUMN);
    }

    /*
     * Set to this object's centered position of a floating object or text frame
     * with respect to the column, page, or margin specified by the
     *

     */
    public final void setPosxc()
    {
        setXPosition(HORIZONTAL_REF_PAGE);
    }

    /*
     * Set to this object's position as footnote.
     */
    public final void setFootnote()
    {
        mFootnote = true;
    }

    /*
     * Set to this object's the position of a floating object or text frame
     * with respect to the column, page, or margin specified by the
     * {@link #mHorizontalRef} attribute.
     *

     */
    public final void setXPosition(int value)
    {
        // Acts only when the horizontal reference is the margin; under a page or column reference
        // the position keywords are ignored. The HORIZONTAL_REF constants double as selectors
        // here: MARGIN aligns left, PAGE centers, COLUMN aligns right.
        if (mHorizontalRef != HORIZONTAL_REF_MARGIN)
        {
            return;
        }

        switch (value)
        {
        case HORIZONTAL_REF_MARGIN:
            setQl();
            break;

        case HORIZONTAL_REF_PAGE:
            setQc();
            break;

        case HORIZONTAL_REF_COLUMN:
            setQr();
            break;
        }
    }

    /*
     * Set to this object's revision date and time.
     *
     * @param la An integer for revision date/time
     */
    public final void setRevdttm(int la)
    {
        mRevisionDate = FormatUtil.dttmToDate(la);
    }

    /*
     * Set deletion date and time for this object.
     *
     * @param la An integer for revision date/time
     */
    public final void setRevdttmdel(int la)
    {
        mRevisionDate = FormatUtil.dttmToDate(la);
    }

    /*
     * Set deleted flag for this object.
     */
    public final void setDeleted()
    {
        mRevisionMethod = REVISION_DELETE;
    }

    /*
     * Set inserted flag for this object.
     */
    public final void setRevised()
    {
        mRevisionMethod = REVISION_INSERT;
    }

    /*
     * Set right quote.
     */
    public final void setRquote()
    {
        parseText('\u2019');
    }

    /*
     * Set left quote.
     */
    public final void setLquote()
    {
        parseText('\u2018');
    }

    /*
     * Set right double quote.
     */
    public final void setRdblquote()
    {
        parseText('\u201D');
    }

    /*
     * Set left double quote.
     */
    public final void setLdblquote()
    {
        parseText('\u201C');
    }

    /*
     * Set en dash.
     */
    public final void setEndash()
    {
        parseText('\u2013');
    }

    /*
     * Set em dash.
     */
    public final void setEmdash()
    {
        parseText('\u2014');
    }

    /*
     * Set bullet.
     */
    public final void setBullet()
    {
        String tmp = "\u0095";

        parseText(new StringBuffer(1).append(tmp).toString());
    }

    /*
     * Set custom tab stops in twips specified in value.
     *
     * @param tabs A <code>Vector</code> that for custom tab stops. The
     *            internal value specifies the type of the ruler: <ul>
     *            <li><code>left</code>: left tab ruler (<code>0</code>). <li><code>right</code>
     *            : right tab ruler (<code>1</code>). <li><code>center</code>:
     *            center tab ruler (<code>2</code>). <li><code>decimal</code>:
     *            tab stop on the digit character ruler (<code>3</code>) </ul>
     */
    public final void setTabStops(Vector tabs)
    {
        mTabStops = tabs;
    }

    /*
     * Set to mPagebb attribute as true.
     */
    public final void setPagebb()
    {
        mPagebb = true;
    }

    /*
     * Set to mWidctlpar attribute as true.
     */
    public final void setWidctlpar()
    {
        mWidctlpar = true;
    }

    /*
     * Set to mKeep attribute as true.
     */
    public final void setKeep()
    {
        mKeep = true;
    }

    /*
     * Set to mKeepn attribute as true.
     */
    public final void setKeepn()
    {
        mKeepn = true;
    }

    /**
     * Parse page number.
     *
     * @parses <tt>chpgn</tt> text, the page number placeholder
     */
    public final void setChpgn()
    {
        if (mTextFilter != null)
        {
            String fieldExpr =
                RTFTextToken.createFOTokenString(mTextFilter.getDocument(),
                                                 "page-number");
            parseText(fieldExpr);
        }
    }

    /*
     * Set the current attribute for Provider.
     *
     * @param rtfProvider A new Provider to set.
     */
    public final void setRTFGroupProvider(RTFGroupProvider rtfProvider)
    {
        mGroupProvider = rtfProvider;
    }

    public final void setRTF2FOTextFilter(RTF2FOTextFilter foTextFilter)
    {
        mTextFilter = foTextFilter;
    }

    public final void setPDFPropertyProvider(PDFPropertyProvider provider)
    {
        mPdfPropertyProvider = provider;
    }

    /*
     * Set Meet tab attribure of this object.
     *
     * @param mt A boolean value to set
     */
    public final void setMeetTab(boolean mt)
    {
        this.mMeetTab = mt;
    }

    /*
     * Sets tab value to the current position.
     */
    public void setTab()
    {
        // A tab inside a list mark (status 1) is not recorded.
        if (mListStatus == 1)
        {
            return;
        }

        // Before the first tab, text widths are only cached in mRtfTextBuffer. The first tab
        // measures them, adding the first-line indent for non-list paragraphs, so the layout
        // position covers the text before the tab. The cache is then emptied so nothing is counted
        // twice.
        if (!mMeetTab)
        {
            mMeetTab = true;

            if (mPdfPropertyProvider != null)
            {
                if (mListStatus == 0)
                {
                    addLayoutLength(mFi);
                }
                for (int j = 0; j < mRtfTextBuffer.size(); j++)
                {
                    addLayoutLength(mPdfPropertyProvider.getLayoutStrlen((RTFText)mRtfTextBuffer.elementAt(j)));
                }
                mRtfTextBuffer.removeAllElements();
            }
        }

        // Pending text moves to mFormerLines before the RTFTab marker so text and tab stay in
        // document order.
        if (!mIgnore)
        {
            if (mLastLine.length() > 0)
            {
                addLine(mFormerLines, mLastLine);
            }

            mFormerLines.addElement(new RTFTab());
        }
    }

    /**
     * Sets new paragraph to the current position.
     *
     */
    public final void setPar()
    {
        newLine("\n");
        addLineCount();
    }

    /**
     * Sets a new line to the current position.
     */
    public final void setLine()
    {
        newLine("\r");
        addLineCount();
    }

    protected final void newLine(String output)
    {
        if (!mIgnore)
        {
            // The mark goes through parseText, so inside an extension it reaches the extension and
            // the line is not split here.
            parseText(output);

            if (!inExtension())
            {
                // The line, now ending in its mark, moves to mFormerLines. getTransformedFO reads
                // the trailing "\r" or "\n" to choose between a line break and a new paragraph.
                addLine(mFormerLines, mLastLine);
            }
        }
    }

    /*
     * Set center tab stop characteristic to <code>true</code> for the tab stop
     * being defined.
     */
    public final void setTqc()
    {
        mCurrentTabStopType = 2;
    }

    /*
     * Set right tab stop characteristic to <code>true</code> for the tab stop
     * being defined.
     */
    public final void setTqr()
    {
        mCurrentTabStopType = 1;
    }

    /*
     * Set horizontal location of the tab stop being defined.
     *
     * @param tx A horizontal location (from left margin) specified in twips.
     *
     */
    public final void setTx(int tx)
    {
        /*
         * Removes the previous Tab stop that is passed.
         */
        if ((mTabStops.size() > 0) &&
            (tx <= ((RTFTabStop)mTabStops.lastElement()).getTx()))
        {
            // Stops are expected in ascending order, so a position at or before the last stop
            // starts a new set. Example: stops at 720 and 1440 followed by tx 360 leave only 360.
            mTabStops.removeAllElements();
        }

        RTFTabStop tabStop =
            new RTFTabStop(mCurrentTabStopType, tx, mCurrentTabStopStyle);
        mTabStops.addElement(tabStop);
        // Type and leader apply to one stop only. They are reset so the next stop defaults to a
        // left stop with a space leader.
        mCurrentTabStopType = 0;
        mCurrentTabStopStyle = "space";

        if (mJclisttab)
        {
            mListStops.addElement(tabStop);
        }
    }

    /*
     * Set the the tab leader for the tab stop being defined to dotted lines (.
     * . .).
     */
    public final void setTldot()
    {
        mCurrentTabStopStyle = "dots";
    }

    /*
     * Set the tab leader for the tab stop being defined to middle dots (....).
     */
    public final void setTlmdot()
    {
        mCurrentTabStopStyle = "middle-dots";
    }

    /*
     * Set the tab leader for the tab stop being defined to hyphens (- - -).
     */
    public final void setTlhyph()
    {
        mCurrentTabStopStyle = "hyphen";
    }

    /*
     * Set the tab leader for the tab stop being defined to underlines for the
     * entire width of the tab.
     */
    public final void setTlul()
    {
        mCurrentTabStopStyle = "rule";
    }

    /*
     * Set the leader style for the tab stop being defined.
     */
    public final void setCurrentTabStopStyle(String style)
    {
        mCurrentTabStopStyle = style;
    }

    /*
     * Determines whether tabs are handled as list indents. True means tabs are
     * handled as list indents.
     */
    public final void setJclisttab()
    {
        // This toggles rather than sets, so two occurrences cancel out. On enabling, the current
        // tab stops are copied to the list stops, or a single stop at the left indent is added
        // when none are defined yet.
        mJclisttab = !mJclisttab;

        if (mJclisttab)
        {
            if (mTabStops.size() > 0)
            {
                for (int i = 0; i < mTabStops.size(); i++)
                {
                    mListStops.addElement(mTabStops.elementAt(i));
                }
            }
            else
            {
                mListStops.addElement(new RTFTabStop(mCurrentTabStopType, mLi));
            }
        }
    }

    /*
     * Set marker to algorithm to store the current last-line and
     * mark to start a new page.
     */
    public final void setPage()
    {
        // The page marker follows the paragraph end, and getTransformedFO turns it into
        // break-before on the block being filled.
        setPar();

        /* Special page formfeed marker. */
        mFormerLines.addElement("\f");
    }

    /*
     * Set current style sheet value of this object.
     *
     * @param n Style ID to set.
     */
    public final void setS(int n)
    {
        // Marks a style as applied so later alignment or direction keywords do not apply style s0
        // over it.
        mAppliedStylesheet = true;
        applyStylesheet(new StringBuffer("s").append(String.valueOf(n)).toString());
    }

    protected final void applyDefaultStylesheet()
    {
        // Style s0 is applied at most once, and never after an explicit style. The alignment and
        // direction setters call this first, so their value is set after the default style and is
        // not overwritten by it.
        if (!mAppliedStylesheet)
        {
            mAppliedStylesheet = true;
            applyStylesheet("s0");
        }
    }

    /*
     * Applies one of the grouped RTF StyleSheet.
     *
     * @param name The name of the RTF StyleSheet to apply
     */
    public final void applyStylesheet(String name)
    {
        if (mGroupProvider != null)
        {
            RTFStyleSheetGroup styleSheetGroup =
                mGroupProvider.getStyleSheetGroup();

            /* Save current list indent value. */
            int itap = this.mItap;
            int fi = this.mFi;
            Vector tabStops = (Vector)this.mTabStops.clone();

            // Itap, first-line indent and tab stops were saved above and are restored below, so
            // values parsed before the style keyword outlive the style. The tab stop Vector is
            // cloned so the saved copy does not change while the style is applied. applyStyleSheet
            // must return a non-null name.
            mSsname = styleSheetGroup.applyStyleSheet(name, this);

            // A name such as "heading 2" gives "2", the text after the 8-character prefix. It is
            // written as xdofo:header-level.
            if (mSsname.startsWith("heading "))
            {
                mHeadingInfo =
                        mSsname.substring(8, mSsname.length());
            }

            setItap(itap);
            setFi(fi);
            setTabStops(tabStops);
        }
    }

    /*
     * Get the internal value of Li.
     *
     * @return Li value.
     */
    public final int getLi()
    {
        return mLi;
    }

    /*
     * Get the internal value of Ri.
     *
     * @return Ri value.
     */
    public final int getRi()
    {
        return mRi;
    }

    /*
     * Get the internal value of Fi.
     *
     * @return Fi value.
     */
    public final int getFi()
    {
        return mFi;
    }

    /*
     * Get the internal value of Rin.
     *
     * @return Rin value.
     */
    public final int getRin()
    {
        return mRin;
    }

    /*
     * Get the internal value of Lin.
     *
     * @return Lin value.
     */
    public final int getLin()
    {
        return mLin;
    }

    /*
     * Get the internal value of Sb
     *
     * @return Sb value.
     */
    public final int getSb()
    {
        return mSb;
    }

    /*
     * Get the internal value of Sa.
     *
     * @return Sa value.
     */
    public final int getSa()
    {
        return mSa;
    }

    /*
     * Get the internal value of Sbauto value
     *
     * @return Sbauto value.
     */
    public final int getSbauto()
    {
        return mSbauto;
    }

    /*
     * Get the internal value of Saauto value
     *
     * @return Saauto value.
     */
    public final int getSaauto()
    {
        return mSaauto;
    }

    /*
     * Get the internal value of Sl value.
     */
    public final int getSl()
    {
        return mSl;
    }

    /*
     * Get the internal value of SlMult value.
     */
    public final int getSlmult()
    {
        return mSlmult;
    }

    /*
     * Get the internal value of Itap value.
     */
    public final int getItap()
    {
        return mItap;
    }

    /*
     * Get the internal value of Fs.
     *
     * @return Fs value.
     */
    public final int getFs()
    {
        return mFs;
    }

    /*
     * Get the outline attribute.
     */
    public final boolean getOutl()
    {
        return mOutl;
    }

    /*
     * Get Caps attribute.
     */
    public final boolean getCaps()
    {
        return mCaps;
    }

    /*
     * Get the internal value of Language.
     *
     * @return Language value.
     */
    public final int getLang()
    {
        return mLang;
    }

    /*
     * Get the internal value of East Asian Language.
     *
     * @return East Asian Language value.
     */
    public final int getLangfe()
    {
        return mLangfe;
    }

    /*
     * Get the internal value of B. Bold if true.
     */
    public final boolean getB()
    {
        return mB;
    }

    /*
     * Get the internal value of I. Italic if true.
     */
    public final boolean getI()
    {
        return mI;
    }


    /*
     * Get the internal value of Ul. Underline if true.
     */
    public final boolean getUl()
    {
        return mUl;
    }

    /*
     * Get the internal value of Strike.
     */
    public final boolean getStrike()
    {
        return mStrike;
    }

    public final int getHAlign()
    {
        return mHAlign;
    }

    /*
     * Get foreground color number.
     */
    public final int getCf()
    {
        return mCf;
    }

    /*
     * Get background color pattern number of the current attribute.
     */
    public final int getCbpat()
    {
        return mCbpat;
    }

    /*
     * Get highlight color number
     */
    public final int getHighlight()
    {
        return mHighlight;
    }

    /*
     * Get F value.
     */
    public final int getF()
    {
        return mF;
    }

    /*
     * Returns whether it is in nested table or not.
     *
     * @return true if it is in nested table, false otherwise.
     */
    public final boolean getIntbl()
    {
        return mIntbl;
    }

    /*
     * Returns whether it is resetting of row or not.
     *
     * @return true if a new row is being started, false otherwise.
     */
    public final boolean getTrowd()
    {
        return mTrowd;
    }

    /*
     * Returns mWidctlpar internal value.
     *
     * @return true if mWidctlpar is set, false otherwise.
     */
    public final boolean getWidctlpar()
    {
        return mWidctlpar;
    }

    /*
     * Returns mKeep internal value.
     *
     * @return true if mKeep is set, false otherwise.
     */
    public final boolean getKeep()
    {
        return mKeep;
    }

    /*
     * Returns mPagebb internal value.
     *
     * @return true if mPagebb is set, false otherwise.
     */
    public final boolean getPagebb()
    {
        return mPagebb;
    }

    /*
     * Get mTabStops attribute of this object.
     *
     * @return A mTabStops attribute of this object.
     */
    public final Vector getTabStops()
    {
        return mTabStops;
    }

    /*
     * Get mIlvl Attribute of this object.
     *
     * @return A mIlvl Attribute of this object.
     */
    public final int getIlvl()
    {
        return mIlvl;
    }

    /*
     * Get mLs Attribute of this object.
     *
     * @return A mLs Attribute of this object.
     */
    public final int getLs()
    {
        return mLs;
    }

    /*
     * Get List status attribute of this object.
     *
     * @return A List status attribute of this object.
     */
    public final int getListStatus()
    {
        return mListStatus;
    }

    /*
     * Get mMeetTab Attribute of this object.
     *
     * @return A mMeetTab Attribute of this object.
     */
    public final boolean getMeetTab()
    {
        return mMeetTab;
    }

    /*
     * Get mBaseline Attribute of this object.
     *
     * @return A mBaseline Attribute of this object.
     */
    public final int getBaseline()
    {
        return mBaseline;
    }

    /*
     * Get mV Attribute of this object.
     *
     * @return A mV Attribute of this object.
     */
    public final boolean getV()
    {
        return mV;
    }

    /*
     * Get mUnicode Attribute of this object.
     *
     * @return A mUnicode Attribute of this object.
     */
    public final boolean getU()
    {
        return mUnicode;
    }

    /**
     * Get mFootnote attribute of this object.
     *
     * @return true if this object is a footnote, false otherwise.
     */
    public final boolean getFootnote()
    {
        return mFootnote;
    }

    /*
     * -----------------------------------------------------
     * RTFParagraph Utility Methods
     * -----------------------------------------------------
     */

    /*
     * Get pure text strings.
     */
    protected String getText(boolean isAnalyze)
    {
        StringBuffer ret = new StringBuffer(512);
        Object temp = null;

        for (int i = 0; i < mFormerLines.size(); i++)
        {
            temp = mFormerLines.elementAt(i);

            // Analyze mode keeps only plain string lines. Otherwise nested paragraphs are expanded
            // recursively and other objects use their string form.
            if (isAnalyze && (temp instanceof String))
            {
                ret.append(String.valueOf(temp));
            }
            else if (!isAnalyze)
            {
                if (temp instanceof RTFParagraph)
                {
                    ret.append(((RTFParagraph)temp).getText(isAnalyze));
                }
                else
                {
                    ret.append(String.valueOf(temp));
                }
            }
        }

        ret.append(mLastLine.toString());
        return ret.toString();
    }

    /*
     * Get pure text strings.
     */
    public String getText()
    {
        return getText(false);
    }

    /*
     * <b>Default action method</b>: parses RTF keyword with its associated
     * properties for this object.
     *
     * @param keyword RTF keyword to parse
     * @return true if returning value is successfully parsed, false otherwise
     */
    public boolean parseDefaultKeyword(String keyword)
    {
        // While an extension (field, shape, picture or object) is open, it receives every keyword.
        if (mExt != null)
        {
            return mExt.parseKeyword(keyword);
        }

        // A border start opens a new border. Other brdr keywords refine the latest border and are
        // dropped when none exists yet.
        if (RTFParagraphBorder.isBorderStart(keyword))
        {
            mCurrentBorder = new RTFParagraphBorder();
            mBorders.addElement(mCurrentBorder);

            return mCurrentBorder.parseKeyword(keyword);
        }
        else if (keyword.startsWith("brdr") && (mCurrentBorder != null))
        { // superfluous borders.
            return mCurrentBorder.parseKeyword(keyword);
        }

        // Keywords ending in EX go to RTFObjectFactory with this package name. The keyword is then
        // passed to the new object as well.
        if (keyword.endsWith("EX"))
        {
            mExt = RTFObjectFactory.getInstance(PACKAGE, keyword);
            setCallBack();
            mExt.parseKeyword(keyword);
        }

        // Field
        else if (keyword.equals("field"))
        {
            mExt = new RTFField(this);
            setCallBack();
        }

        else if (keyword.equals("shp"))
        {
            // This paragraph is registered under the document's runtime "paragraph" entry before
            // the shape is created.
            RTFProperty.setRuntimeObj(mTextFilter.getDocument(), "paragraph",
                                      this);
            mExt = new RTFShape();
            ((RTFShape)mExt).setIntbl(mIntbl);
            setCallBack();
        }
        else if (keyword.equals("shpgrp"))
        {
            RTFProperty.setRuntimeObj(mTextFilter.getDocument(), "paragraph",
                                      this);
            mExt = new RTFShapeGroup();
            ((RTFShape)mExt).setIntbl(mIntbl);
            setCallBack();
        }
        // Picture
        else if (keyword.equals("nonshppict") || keyword.equals("pict"))
        {
            mExt = new RTFImage();
            mExt.parseKeyword(keyword);
            setCallBack();
        }
        // Object (OLE)
        else if (keyword.equals("object"))
        {
            mExt = new RTFObject();
            mExt.parseKeyword(keyword);
            setCallBack();
        }
        // Keywords not recognised here are still reported as handled.
        return true;
    }

    public boolean parseDefaultKeyword(String keyword, int param)
    {
        if (mExt != null)
        {
            return mExt.parseKeyword(keyword, param);
        }

        if (keyword.endsWith("EX"))
        {
            mExt = RTFObjectFactory.getInstance(PACKAGE, keyword);
            setCallBack();
            return mExt.parseKeyword(keyword, param);
        }

        // Parameterized border keywords create a border on demand, unlike the brdr path above.
        // Anything else returns false.
        if (keyword.startsWith("br"))
        {
            if (mCurrentBorder == null)
            {
                mCurrentBorder = new RTFParagraphBorder();
                mBorders.addElement(mCurrentBorder);
            }

            return mCurrentBorder.parseKeyword(keyword, param);
        }

        return false;
    }

    protected void setCallBack()
    {
        if (mExt != null)
        {
            if (mExt instanceof RTFParagraph)
            {
                ((RTFParagraph)mExt).setRTFGroupProvider(mGroupProvider);
                ((RTFParagraph)mExt).setRTF2FOTextFilter(mTextFilter);
                ((RTFParagraph)mExt).setPDFPropertyProvider(mPdfPropertyProvider);
            }
            else if (mExt instanceof RTFShape)
            {
                ((RTFShape)mExt).setProvider(mGroupProvider);
            }
            else if (mExt instanceof RTFImage)
            {
                ((RTFImage)mExt).setProvider(mGroupProvider);
            }
            else if (mExt instanceof RTFObject)
            {
                ((RTFObject)mExt).setProvider(mGroupProvider);
            }
            // Records the group depth at which the extension started. endgroup hands the extension
            // over when the depth drops below this level.
            mExtLevel = mLevel;
        }

        XMLDocument doc = mTextFilter.getDocument();

        // Slot 4 holds an open annotation. The first paragraph seen while it is open stores a
        // text-free copy of itself in slot 5; later ones leave that copy alone.
        if ((ContextCache.getContext(doc, ContextPool.TYPE_ATRF_STATUS) != null) &&
            (ContextCache.getContext(doc, ContextPool.TYPE_ATRF_RENDERER) == null))
        {
            // Keep a copy of this paragraph while an annotation is open.
            ContextCache.addContext(doc, ContextPool.TYPE_ATRF_RENDERER,
                                    this.clone());
        }
    }

    /*
     * Caluculate left indent value from RTF specification.
     *
     * @param applyZeroValueWhenNested apply zero-value if nested table
     * @return Absolute position from page margin.
     */
    protected final int calculateLeftIndent(boolean applyZeroValueWhenNested)
    {
        return calculateLeftIndent(applyZeroValueWhenNested, -1.0f);
    }

    protected final int calculateLeftIndent(boolean applyZeroValueWhenNested,
                                            float labelLength)
    {
        if (mListStatus == 0)
        {
            // Non-list paragraphs get 108 twips added, unless the paragraph is inside a table and
            // the caller asked for zero there. Example: mLi 720 outside a table gives 828 twips.
            return this.mLi +
                   ((mIntbl && applyZeroValueWhenNested) ? 0 : 108);
        }
        else
        {
            int newLi = -1;
            int li = this.mLi;
            int newFi = -1;
            int fi = this.mFi;

            // The list is looked up by override id mLs, or 1 when no override id was set, and by
            // level mIlvl.
            RTFList list =
                mGroupProvider.getListOverrideGroup()
                              .getListByOverrideId(mGroupProvider.getListGroup(),
                                                   mGroupProvider.getStyleSheetGroup(),
                                                   (mLs > 0) ? mLs : 1, mIlvl);

            if (list != null)
            {
                // A negative labelLength asks for the label (first-line) position. A non-negative
                // one asks for the body indent; for level-old lists that is the list's level
                // space, returned without the 108-twip offset.
                if ((labelLength < 0.0f) || !list.getLevelold())
                {
                    li =
                            (mListStops.size() > 0) &&
                            !(labelLength < 0.0f) ? getActualBodyIndent(mListStops,
                                                                        labelLength) : this.mLi;

                    newLi = list.getLi();
                    newFi = list.getFi();
                }
                else
                {
                    /*
                     * Return value of mLevelspace attribute as the absolute
                     * position.
                     */
                    return list.getLevelspace();
                }
            }
            else
            {
                Logger.log(this,
                           new StringBuffer("Unsupported list group detected: ").append(mLs)
                           .append(",").append(mIlvl)
                           .toString(), Logger.ERROR);
            }

            // When the list supplies an indent, overrideIndent picks between the paragraph's value
            // and the list's value. Otherwise the paragraph's own li is used, and its first-line
            // indent is added only when the label position is asked for (labelLength < 0).
            li =
                    (newLi != -1) ? overrideIndent(newLi, li, newFi, fi, labelLength <
                                                  0.0f) : (li +
                                                           ((labelLength < 0.0f) ?
                                                            fi : 0));

            li +=
                    (mIntbl && applyZeroValueWhenNested) ? 0 : 108;
            return li;
        }
    }

    protected final int getActualBodyIndent(Vector listStops,
                                            float labelLength)
    {
        int result = -1;
        RTFTabStop curLocation = null;

        // Example: mLi 720, mFi -360 and labelLength 200 give 560; with list stops at 360 and 720
        // the result is 720. With no stop at or past that point the result stays -1.
        float foundPosition = mLi + mFi + labelLength;
        for (int i = 0; i < listStops.size(); i++)
        {
            /* Find next logical tab stop position. */
            curLocation =
                    (RTFTabStop)listStops.elementAt(i);

            float tx = curLocation.getTx();

            if (tx >= foundPosition)
            {
                result = (int)tx;
                break;
            }
        }

        // A negative left indent is returned as is, whatever the stops say.
        result = (mLi < 0) ? mLi : result;
        return result;
    }

    /*
     * Caluculate right indent value from RTF specification from page margin
     *
     * @return Absolute position from page margin.
     */
    protected final int calculateRightIndent(boolean applyZeroValueWhenNested)
    {
        return mRi +
               ((mIntbl && applyZeroValueWhenNested) ? 0 : 108);
    }

    /*
     * Callback method for text() invocation
     *
     * @param context FO context object.
     * @param text Text value
     * @param isFirstChunk whether the given text value is first chunk
     * @param isLastChunk whether the given text value is last chunk
     * @param asXmlText whether the given text value needs xsl:text tag
     */
    public void handleText(FOContext context, String text, boolean isFirstChunk,
                           boolean isLastChunk, boolean asXmlText)
    {
        // The default filter appends the text as a DOM text node and ignores the chunk and XML
        // flags.
        context.getContextNode()
               .appendChild(context.getContextNode()
                                   .getOwnerDocument()
                                   .createTextNode(text));
    }

    /*
     * Accessor for the document; a plain paragraph has none.
     */
    public final XMLDocument getDocument()
    {
        return null;
    }

    /*
     * Parse default text value. This text doesn't have any RTF effects.
     *
     * @param c text character.
     * @return always true.
     */
    protected boolean parseText(char c)
    {
        return parseText(new StringBuffer(1).append(c).toString());
    }

    /*
     * Parse default text value. This text doesn't have any RTF effects.
     *
     * @param s text value.
     * @return always true.
     */
    public boolean parseText(String s)
    {
        if (mExt != null)
        {
            // A pending Unicode flag is forwarded as a "u" keyword before the text.
            if (mUnicode)
            {
                mExt.parseKeyword("u");
            }

            mExt.parseText(s);
        }
        else
        {
            // Upper-casing applies only to text kept by this paragraph or sent to an annotation,
            // not to text sent to an extension.
            String output = mCaps ? s.toUpperCase() : s;
            XMLDocument doc = mTextFilter.getDocument();
            RTFAnnotation ra =
                (RTFAnnotation)ContextCache.getContext(doc, ContextPool.TYPE_ATRF_STATUS);

            // While an annotation is open, the characters go to its reference text and the
            // paragraph's line is not extended.
            if (ra != null)
            {
                if (ContextCache.getContext(doc,
                                            ContextPool.TYPE_ATRF_RENDERER) == null)
                {
                    ContextCache.addContext(doc,
                                            ContextPool.TYPE_ATRF_RENDERER,
                                            this.clone());
                }

                ra.parseRefText(output);
            }

            else if (!mIgnore)
            {
                /* Append the text to the last line. */
                if (!mUnicode)
                {
                    // Non-Unicode text is converted using the language, the document default
                    // encoding and the charset of the current font.
                    mLastLine.append(RTFText.convertString(output, mLang,
                                                           mDefaultEncoding,
                                                           getCharset(mGroupProvider,
                                                                      mF)));
                }
                else
                {
                    mLastLine.append(output);
                    // The Unicode flag covers one parseText call only.
                    mUnicode = false;
                }
            }
        }

        return true;
    }

    /*
     * Returns charset number specified to the font identifier.
     *
     * @param provider RTF Group Provider instance
     * @param f Validated font id
     * @return Charset number
     */
    protected final static int getCharset(RTFGroupProvider provider, int f)
    {
        Hashtable fonts = provider.getFontGroup().getFonts();
        RTFFont fontFM = (RTFFont)fonts.get(String.valueOf(f));
        // Fonts are keyed by the decimal font number. An unknown or unset font yields charset 0.
        return (fontFM != null) ? fontFM.getFcharset() : 0;
    }

    /*
     * The method which is called when a new group begins right after the
     * group started by this object.
     *
     */
    public void begingroup()
    {
        super.begingroup();

        if (mExt != null)
        {
            mExt.begingroup();
        }
    }

    /*
     * The method which is called when a new group ends right after the
     * group started by this object.
     *
     */
    public void endgroup()
    {
        // super.endgroup runs first, so mLevel already holds the outer depth when it is compared
        // with mExtLevel.
        super.endgroup();

        if (mExt != null)
        {
            if (mLevel < mExtLevel)
            {
                // Pending text is flushed first so it comes before the finished extension in
                // mFormerLines.
                if (mLastLine.length() > 0)
                {
                    addLine(mFormerLines, mLastLine);
                }

                mFormerLines.addElement(mExt);
                mExt = null;
            }
            else
            {
                // Groups nested inside the extension are passed through to it.
                mExt.endgroup();
            }
        }
    }

    /*
     * -----------------------------------------------------
     * Template Module Methods
     * -----------------------------------------------------
     */

    /*
     * Returns false if last line and former lines are empty. Otherwise, returns true.
     *
     * @return false if there is no text. Otherwise, true.
     */
    public final boolean hasText()
    {
        // An embedded XML element counts as text even without characters.
        return ((mLastLine.length() > 0) || (mFormerLines.size() > 0) ||
                (mXmlElement != null));
    }

    private final void addLineCount()
    {
        if (mTextFilter != null)
        {
            Integer lineCount =
                (Integer)RTFProperty.getRuntimeObj(mTextFilter.getDocument(),
                                                   "line");
            // Per-document line counter, starting at 1 on the first paragraph end or line break.
            if (lineCount == null)
            {
                lineCount = new Integer(1);
            }
            else
            {
                lineCount = new Integer(lineCount.intValue() + 1);
            }

            RTFProperty.setRuntimeObj(mTextFilter.getDocument(), "line",
                                      lineCount);
        }
    }

    /*
     * Creates the leader (space filler) to simulate (text-indent) attribute.
     *
     * @param xmlblock FO block element in XML document
     * @param fi First Indent value
     * @return nothing
     */
    protected final static void createFirstLineIndent(XMLDocument doc,
                                                      Element xmlblock,
                                                      int fi)
    {
        // FO text-indent is emulated with a leading space leader of width fi. Nothing happens when
        // text-indent is exactly "0pt" or fi is 0; otherwise the block is marked "0.0pt"
        // afterwards.
        if ("0pt".equals(xmlblock.getAttribute("text-indent")) ||
            fi == 0)
        {
            return;
        }

        Element leader = FOTemplate.createFOElement(doc, "leader");
        leader.setAttribute("leader-pattern",
                            "space");
        leader.setAttribute("leader-length",
                            twipToPointString(fi));

        // insert this leader as first child
        xmlblock.insertBefore(leader, xmlblock.getFirstChild());
        xmlblock.setAttribute("text-indent", "0.0pt");
    }


    /*
     * Sets the line spacing attributes for specified block object.
     *
     * @param xmlblock FO block element in XMLDB document.
     * @return nothing
     */
    protected final void createLineSpacing(Element xmlblock)
    {
        /*
         * xdofo:line-spacing="multiple:1.2" xdofo:line-spacing="exactly:20pt"
         * xdofo:line-spacing="at-least:15pt"
         */

        if (mSl == 0)
        {
            // An mSl of 0 means automatic spacing, so a value copied from a cloned block is
            // removed.
            String lstr =
                xmlblock.getAttribute("xdofo:line-spacing");
            if ((lstr != null) && !lstr.equals(""))
            {
                xmlblock.removeAttribute("xdofo:line-spacing");
            }

            return;
        }

        StringBuffer line_spacing = new StringBuffer();

        // With slmult 0, a negative sl is an exact height and a positive one a minimum. Example:
        // -360 gives exactly 18 pt, and 360 gives at least 18 pt.
        if (mSlmult == 0)
        {
            if (mSl < 0)
            {
                line_spacing.append("exactly:").append(twipToPointString(-mSl));
            }
            else
            {
                line_spacing.append("at-least:").append(twipToPointString(mSl));
            }
        }
        else
        {
            // Multiple mode writes sl times slmult as a length. Example: sl 240 with slmult 1
            // gives 12 pt.
            line_spacing.append("multiple:").append(twipToPointString(mSl *
                                                                       mSlmult));
        }

        xmlblock.setAttribute("xdofo:line-spacing",
                              line_spacing.toString());
    }


    /*
     * Sets the tab stops for specified block object.
     *
     * @param xmlblock FO block element in XMLDB document.
     * @return nothing
     */
    protected final void createTabStops(Element xmlblock)
    {
        if (mTabStops.size() > 0)
        {
            StringBuffer tabStops = new StringBuffer();
            int totalCount = mTabStops.size();

            for (int i = 0; i < totalCount; i++)
            {
                RTFTabStop t = (RTFTabStop)mTabStops.elementAt(i);
                int tabtype = t.getType();
                int tx = t.getTx();
                String style = t.getStyle();

                // Types are 0 left, 1 right, 2 center and 3 decimal; any other value is written as
                // left. Each stop becomes type:position:leader, separated by spaces. Example: a
                // type-1 stop at 1440 twips with "dots" becomes right, 72 pt, dots.
                switch (tabtype)
                {
                case 0:
                    tabStops.append("left:");
                    break;

                case 1:
                    tabStops.append("right:");
                    break;

                case 2:
                    tabStops.append("center:");
                    break;

                case 3:
                    tabStops.append("decimal:");
                    break;

                default:
                    tabStops.append("left:");
                }

                tabStops.append(twipToPointString(tx));
                tabStops.append(":").append(style);

                if (i < (totalCount - 1))
                {
                    tabStops.append(" ");
                }
            }

            xmlblock.setAttribute("xdofo:tab-stops", tabStops.toString());
        }
        else
        {
            // With no stops, any tab stops copied from a cloned block are removed.
            String tstops =
                xmlblock.getAttribute("xdofo:tab-stops");
            if ((tstops != null) && !tstops.equals(""))
            {
                xmlblock.removeAttribute("xdofo:tab-stops");
            }
        }
    }


    /**
     * Set block and inline property values from property group and list
     * into a new XMLDBElement with appropriate namespaces in a host RTF document.
     *
     * @param doc XMLDocument object to create the new block.
     * @param block A empty block
     * @param inline An inline object already having properties from character style.
     * @return nothing
     */
    public final void setBlockInlineProperties(XMLDocument doc, Element block,
                                               Element inline)
    {
        setBlockInlineProperties(doc, block, inline, false);
    }

    /**
     * Set block and inline property values from property group and list
     * into a new XMLDBElement with appropriate namespaces in a host RTF document.
     *
     * @param doc XMLDocument object to create the new block.
     * @param block A empty block
     * @param inline An inline object already having properties from character style.
     * @param asBullet apply as bullet styles
     * @return nothing
     */
    public final void setBlockInlineProperties(XMLDocument doc, Element block,
                                               Element inline,
                                               boolean asBullet)
    {
        /*
         * RTF line breaks are represented as "\r" character in text value;
         * line feeds are preserved.
         */
        inline.setAttribute("white-space-collapse", "false");
        // Line breaks inside the text are "\r" characters, and preserving linefeeds keeps them in
        // the output.
        block.setAttribute("linefeed-treatment", "preserve");

        if (mHeadingInfo != null)
        {
            block.setAttribute("xdofo:header-level", mHeadingInfo);
        }
        else
        {
            FOContext.removeAttribute(block, "xdofo:header-level");
        }

        if ("Unknown".equals(mSsname))
        {
        }

        String align = null;

        switch (mHAlign)
        {
        case H_ALIGN_LEFT:

        // Distributed alignment falls through to start.
        case H_ALIGN_DISTRIBUTED:
            align = "start";
            break;

        case H_ALIGN_CENTER:
            align = "center";
            break;

        case H_ALIGN_RIGHT:
            align = "right";
            break;

        case H_ALIGN_JUSTIFIED:
            align = "justify";
            break;
        }

        Hashtable fontTables =
            mGroupProvider.getFontGroup().getFonts();

        if (mF >= 0)
        {
            /* Otherwise, look at the font family table */
            RTFFont font = (RTFFont)fontTables.get(String.valueOf(mF));

            if (font != null)
            {
                inline.setAttribute("font-family",
                                    font.toFontString());
            }
        }
          else
          {
            // Font -2 selects the checkbox font from the rtf-checkbox-glyph setting. Any other
            // negative number gets the fixed default family.
            if(mF==-2){ // checkbox font
              inline.setAttribute("font-family", getCustomFontName(doc));


            }else{
                inline.setAttribute("font-family", "Times New Roman");
            }
          }

        // Cached for getRTFText, so measuring uses the same family as the output.
        mCurrentFont = inline.getAttribute("font-family");

        /* Keep the text-align property of blocks registered in the context. */
        if (!((Hashtable)ContextCache.getContext(doc, ContextPool.TYPE_BOOKMARK_CACHE)).containsKey(block))
        {
            // Blocks registered in context slot 2 keep their existing text-align. Slot 2 must hold
            // a Hashtable.
            block.setAttribute("text-align", align);
        }

        /*
         * apply Baseline mBaseline. Superscript mBaseline=BASELINE_SUPERSCRIPT
         * Subscript mBaseline=BASELINE_SUBSCRIPT
         */
        if (mBaseline == BASELINE_NORMAL)
        {
            inline.setAttribute("font-size",
                                RTFProperty.doublePointToPointString(mFs));

              if ((mUp != 0) || (mDn != 0))
              {
                  if (mUp > 0)
                  {
                      // Half-points to points: mUp 6 gives "3.0pt" and mDn 6 gives "-3.0pt".
                      // Superscript wins when both are set.
                      inline.setAttribute("baseline-shift",
                                          new StringBuffer(String.valueOf(((float)mUp / 2.0f))).append("pt").toString());
                  }
                  else if (mDn > 0)
                  {
                      inline.setAttribute("baseline-shift",
                                          new StringBuffer(String.valueOf((float)(-mDn) / 2.0f)).append("pt").toString());
                  }
                  else
                  {
                      FOContext.removeAttribute(inline,
                                                "baseline-shift");
                  }
              }
        }
        else
        {
            // Super- and subscript text uses two thirds of the font size. Example: fs 24 (12 pt)
            // becomes 16 half-points, i.e. 8 pt.
            inline.setAttribute("font-size",
                                RTFProperty.doublePointToPointString((mFs * 2.0f /
                                                                     3.0f)));
            inline.setAttribute("baseline-shift", (mBaseline == BASELINE_SUPERSCRIPT) ? "super" :
                                                           "sub");
        }

        // Set line-height for this object.
        if (mSl == 0)
        {
            inline.setAttribute("height", getLineHeight());
        }
        else
        {
            // With explicit line spacing the inline gets the height marker, except when the
            // computed height is "0pt".
            if (!"0pt".equals(getLineHeight()))
            {
                inline.setAttribute("height", SET_HEIGHT_MARK);
            }
        }

        /* for Left-to-right context combined with Right-to-left paragraph */
        if (mBidi == BIDI_RTL)
        {
            inline.setAttribute("writing-mode",
                                "rl-tb");
        }
        else
        {
            FOContext.removeAttribute(inline, "writing-mode");
        }

        /*
         * List paragraphs put their indents on the enclosing list item,
         * list label and list body.
         */
        if (mListStatus == 1)
        {
            // do nothing.
        }
        else if ((mListStatus == 2) &&
                 "fo:list-item-body".equals(((Element)block.getParentNode()).getTagName()))
        {
            // The block must sit in an fo:list-item-body. listItem is the body's previous sibling
            // and listLabel that sibling's first child; the casts below assume this layout.
            RTFList list =
                mGroupProvider.getListOverrideGroup()
                              .getListByOverrideId(mGroupProvider.getListGroup(),
                                                   mGroupProvider.getStyleSheetGroup(),
                                                   (mLs > 0) ? mLs : 1, mIlvl);

            Element listBody = (Element)block.getParentNode();
            Element listItem = (Element)listBody.getPreviousSibling();
            Element listLabel = (Element)listItem.getFirstChild();

            // for Table;
            Element listBlock = (Element)listBody.getParentNode();
            float labelWidth = mPdfPropertyProvider.getLabelLayoutLength();

            // actualLi is the label (first-line) position. bodyIndent is where the body starts
            // after a label of labelWidth.
            int actualLi = calculateLeftIndent(true, -1.0f);
            int bodyIndent = calculateLeftIndent(true, labelWidth);

            int tabStopsValue = -1;

            listBlock.setAttribute("xdofo:list-level", String.valueOf(mIlvl));
            listBlock.setAttribute("xdofo:list-style", String.valueOf(mLs));

            // The list's own style sheet is applied to the list object. Its first-line indent, and
            // its font when one was given, are put back afterwards.
            if ((list != null) && list.isStylesheetSet() && (mGroupProvider != null))
            {
                String stylesheetName =
                    new StringBuffer("s").append(list.getS()).toString();
                RTFStyleSheetGroup styleSheetGroup =
                    mGroupProvider.getStyleSheetGroup();

                // Save current list properties.
                int fi = list.getFi();
                int f = list.getF();

                styleSheetGroup.applyStyleSheet(stylesheetName, list);

                // Overwrite properties which have been reset by stylesheet application.
                list.setFi(fi);

                if (f != -1)
                {
                    list.setF(f);
                }
            }

            // Only the first paragraph of an item sets the indents. Once end-indent is set, later
            // paragraphs leave them alone.
            if (listItem.getAttribute("end-indent").length() == 0)
            {
                listItem.setAttribute("start-indent",
                                      twipToPointString(actualLi));

                if ((list != null) && list.getLevelold())
                {
                    listBody.setAttribute("start-indent", "body-start()");
                    ((Element)listBody.getParentNode().getParentNode()).setAttribute("provisional-label-separation",
                                                                                     twipToPointString(bodyIndent));
                    // For level-old lists, the body start and label end are left to the FO
                    // renderer, using provisional-label-separation on the enclosing element.
                    listItem.setAttribute("end-indent", "label-end()");
                }
                else
                {
                    // A body indent of -1 (no list stop found, see overrideIndent) falls back to
                    // body-start().
                    if (bodyIndent >= 0)
                    {
                        listBody.setAttribute("start-indent",
                                              twipToPointString(bodyIndent));
                    }
                    else
                    {
                        listBody.setAttribute("start-indent", "body-start()");
                    }

                    listItem.setAttribute("end-indent", "0pt");
                }

                listBody.setAttribute("end-indent",
                                      twipToPointString(calculateRightIndent(true)));
                resetLayoutLength(mLi);

                // A first tab stop equal to the left indent is taken out of the paragraph's stops
                // and handed to the list below.
                if (mTabStops.size() > 0)
                {
                    tabStopsValue =
                            ((RTFTabStop)mTabStops.elementAt(0)).getTx();

                    if (tabStopsValue == mLi)
                    {
                        mTabStops.removeElementAt(0); // remove top stop.
                    }
                    else
                    {
                        tabStopsValue = -1;
                    }
                }

                // Override the list attributes when this first paragraph
                // has specified its mLi or mFi properties.
                if ((mLs > 0) && (list != null))
                {
                    // These values are written into the list definition itself, so later
                    // paragraphs using the same list see them.
                    if (mLi != 0)
                    {
                        list.setLi(mLi);
                    }

                    if (mFi != 0)
                    {
                        list.setFi(mFi);
                    }

                    if (tabStopsValue != -1)
                    {
                        list.setTx(tabStopsValue);
                    }
                }
            }

            setBlockTopPadding(doc, block, listLabel);

            // apply paragraph bottom space
            if (!"0pt".equals(block.getAttribute("padding-bottom")))
            {
                // Space after is applied only when it is not automatic. Blocks whose
                // padding-bottom is "0pt" (set by line breaks) keep it.
                if (mSaauto == 0)
                {
                    block.setAttribute("padding-bottom",
                                       twipToPointString(mSa));
                    listLabel.setAttribute("padding-bottom",
                                           twipToPointString(mSa));
                }
            }
        }
        else
        {
            block.setAttribute("start-indent",
                               twipToPointString(calculateLeftIndent(true)));
            block.setAttribute("end-indent",
                               twipToPointString(calculateRightIndent(true)));

            setBlockTopPadding(doc, block, null);

            // apply paragraph bottom space
            if (!"0pt".equals(block.getAttribute("padding-bottom")))
            {
                if (mSaauto == 0)
                {
                    block.setAttribute("padding-bottom",
                                       twipToPointString(mSa));
                }
            }
        }

        if (mWidctlpar)
        {
            /*
             * Paragraph widow and orphan control.
             */
            block.setAttribute("widows", "2");
            block.setAttribute("orphans", "2");
        }

        /*
         * Paragraph keep-together
         */
        if (mKeep || mKeepn)
        {
            // Both keep-together and keep-with-next are written as keep-together.
            block.setAttribute("keep-together",
                               "always");
        }
        else
        {
            FOContext.removeAttribute(block, "keep-together");
        }

        if (mPagebb)
        {
            block.setAttribute("break-before", "page");
        }

        /* For character style properties. */
        if (mB)
        {
            inline.setAttribute("font-weight", "bold");
        }

        if (mI)
        {
            inline.setAttribute("font-style", "italic");
        }

        StringBuffer textDeco = new StringBuffer(100);

        if (mUl)
        {
            textDeco.append("underline");
        }

        if (mStrike)
        {
            // The leading space separates this value from underline; trim removes the space when
            // strike-through stands alone.
            textDeco.append(" line-through");
        }

        if (textDeco.length() > 0)
        {
            inline.setAttribute("text-decoration",
                                textDeco.toString().trim());
        }

        if (mV)
        {
          inline.setAttribute("visibility", "collapse");
        }

        /*
         * Use the color table of the group provider. Color values are
         * written in RGB hex string format.
         */
        Vector colors =
            mGroupProvider.getColorGroup()
                          .getColors();

        if (mGroupProvider != null)
        {
            RTFColor c = null;

            // Color numbers index the color table from 1: mCf 1 reads element 0. Values 0 and -1
            // set no color.
            if ((mCf > 0) && (mCf <= colors.size()))
            {
                c = (RTFColor)colors.elementAt(mCf - 1);

                if (c != null)
                {
                    inline.setAttribute("color", c.toHexString());
                }
                else
                {
                    RTFProperty.warning(new StringBuffer("Missing color value: ").append(mCf)
                                                                                 .toString());
                }
            }

            // The character pattern color is written after mCf and replaces it.
            if ((mChcfpat > 0) && (mChcfpat <= colors.size()))
            {
                c = (RTFColor)colors.elementAt(mChcfpat - 1);

                if (c != null)
                {
                    inline.setAttribute("color", c.toHexString());
                }
                else
                {
                    RTFProperty.warning(new StringBuffer("Missing color value: ").append(mChcfpat)
                                                                                 .toString());
                }
            }

            /*
             * mCbpat for block level property.
             */
            if ((mCbpat > 0) && (mCbpat <= colors.size()))
            {
                c = (RTFColor)colors.elementAt(mCbpat - 1);

                if (c != null)
                {
                    block.setAttribute("background-color",
                                       c.toHexString());

                    // Without an explicit foreground color, the block takes the default color
                    // value of its shading entry.
                    if (mCf < 0)
                    {
                        block.setAttribute("color",
                                           RTFColor.getMSHexColorString(c.intDefaultValue()));
                    }
                }
                else
                {
                    RTFProperty.warning(new StringBuffer("Losing color value: ").append(mCbpat)
                                                                                .toString());
                }
            }
            else
            {
                /*
                 * Does not use background color if not explictily set from
                 * paragraph style attributes.
                 */
                if (!asBullet)
                {
                    // Bullets keep the background and color they inherited.
                    FOContext.removeAttribute(block,
                                              "background-color");

                    if ((mCf < 0) && (mChcfpat < 0))
                    {
                        FOContext.removeAttribute(inline, "color");
                    }
                }
            }

            if ((mChcbpat > 0) && (mChcbpat <= colors.size()))
            {
                c = (RTFColor)colors.elementAt(mChcbpat - 1);

                if (c != null)
                {
                    inline.setAttribute("background-color",
                                        c.toHexString());

                    // Shaded text without any foreground color takes the default color value of
                    // the shading entry.
                    if ((mChcfpat <= 0) && (mCf <= 0))
                    {
                        inline.setAttribute("color",
                                            RTFColor.getMSHexColorString(c.intDefaultValue()));
                    }
                }
                else
                {
                    RTFProperty.warning(new StringBuffer("Losing color value: ").append(mChcbpat)
                                                                                .toString());
                }
            }
            else
            {
                if (!asBullet)
                {
                    FOContext.removeAttribute(inline,
                                              "background-color");

                    if ((mCf < 0) && (mChcfpat < 0))
                    {
                        FOContext.removeAttribute(inline, "color");
                    }
                }
            }

            // Highlight is written after character shading and replaces its background.
            if ((mHighlight > 0) && (mHighlight <= colors.size()))
            {
                c = (RTFColor)colors.elementAt(mHighlight - 1);

                if (c != null)
                {
                    inline.setAttribute("background-color",
                                        c.toHexString());
                }
                else
                {
                    RTFProperty.warning(new StringBuffer("Losing color value: ").append(mHighlight)
                                                                                .toString());
                }
            }

            if (mShad)
            {
                inline.setAttribute("text-shadow", "#C0C0C0");
            }
            else
            {
                FOContext.removeAttribute(inline, "text-shadow");
            }
        }

        if (mExpndtw != 0)
        {
            inline.setAttribute("letter-spacing",
                                RTFProperty.twipToPointString(mExpndtw));
        }
        else
        {
            FOContext.removeAttribute(inline, "letter-spacing");
        }

        // Set revision attributes.
        if (mRevisionMethod != REVISION_NONE)
        {
            inline.setAttribute("xdofo:revision-method",
                                (mRevisionMethod == REVISION_INSERT) ? "insert" :
                                "delete");
            inline.setAttribute("xdofo:revision-date",
                                FormatUtil.dateToXSDString(mRevisionDate));

            // Revision marks override earlier colors. Insertions get a pale yellow background;
            // deletions get red text with line-through, replacing any underline.
            if (mRevisionMethod == REVISION_INSERT)
            {
                inline.setAttribute("background-color", "#ffffcc");
            }
            else
            {
                inline.setAttribute("color", "#ff0000");
                inline.setAttribute("text-decoration",
                                    "line-through");
            }
        }

        // Set footnote reference
        if (mFootnote)
        {
            inline.setAttribute("xdofo:footnote", "true");
        }
        else
        {
            FOContext.removeAttribute(inline, "xdofo:footnote");
        }

        /* Set border attributes for the ParagraphBorder attribute, if any */
        RTFBorder.setBorderAttributes(block, mBorders, colors);
        // Borders belong to one paragraph, so the list is cleared and the next block starts
        // without them.
        mBorders.removeAllElements();

        /* Must be last expression in this object modification. */
        createTabStops(block);
        createLineSpacing(block);
    }

    protected final void setBlockTopPadding(XMLDocument doc, Element block,
                                            Element firstChild)
    {
        // This attribute holds the previous paragraph's space after as a twip integer; parseInt
        // throws on anything else.
        String previousPadding =
            block.getAttribute("xdofo:last-padding-bottom");
        int previousSize = -1;
        Element lastBlock = (Element)RTFProperty.getRuntimeObj(doc, "lastblock");

        if (previousPadding.length() > 0)
        {
            previousSize = Integer.parseInt(previousPadding);
        }

        // apply paragraph top space
        if (!"0pt".equals(block.getAttribute("padding-top")))
        {
            // Blocks whose padding-top is "0pt" (after a line break) are skipped entirely.
            if (mSbauto == 0)
            {
                // Adjacent spacing collapses to the larger value. Example: a previous space after
                // of 240 and a space before of 120 give a top padding of 0, and the previous block
                // keeps its 12 pt bottom. With a space before of 360, the previous bottom becomes
                // 0 and the top padding is 18 pt.
                if (previousSize > mSb)
                {
                    block.setAttribute("padding-top", "0.0pt");

                    if (firstChild != null)
                    {
                        firstChild.setAttribute("padding-top",
                                                "0.0pt");
                    }

                    if ((lastBlock != null) && (previousSize != -1))
                    {
                        lastBlock.setAttribute("padding-bottom",
                                               twipToPointString(previousSize));
                    }
                }
                else
                {
                    if ((lastBlock != null) && (previousSize != -1))
                    {
                        if (!"0.0pt".equals(lastBlock.getAttribute("padding-bottom")))
                        {
                            lastBlock.setAttribute("padding-bottom",
                                                   "0.0pt");
                        }
                    }

                    block.setAttribute("padding-top",
                                       twipToPointString(mSb));

                    if (firstChild == null)
                    {
                        return;
                    }

                    firstChild.setAttribute("padding-top",
                                            twipToPointString(mSb));
                }
            }
            else
            {
                // Automatic space before drops the top padding and puts back the previous block's
                // bottom padding.
                FOContext.removeAttribute(block, "padding-top");

                if (firstChild != null)
                {
                    FOContext.removeAttribute(firstChild,
                                              "padding-top");
                }

                if ((lastBlock != null) && (previousSize != -1))
                {
                    lastBlock.setAttribute("padding-bottom",
                                           twipToPointString(previousSize));
                }
            }
        }
    }



    /*
     * Get current line height. If Slmult is 0, <code>mSl</code> attribute means that
     * {@link #mSl} is the minimum line height. 0 means automatic line height.
     *
     * @return Point string value.
     */
    protected final String getLineHeight()
    {
        // Values from 1 to 999 are multiplied by slmult: 240 × 1 gives 12 pt. Zero and values of
        // 1000 or more fall through to the automatic height.
        if ((mSl > 0) && (mSl < 1000))
        {
            return RTFProperty.twipToPointString(mSl * mSlmult); /*
                                                                 * Multiple mode
                                                                 */
        }
        else if (mSl < 0)
        {
            return RTFProperty.twipToPointString(-mSl); /* Exact */
        }
        else
        {
            /*
             * Automatic: half of the font size in a table, otherwise the
             * measured height of a sample character.
             */
            return new StringBuffer(String.valueOf(roundPixel((mIntbl) ? (mFs /
                                                                         2.0f) : mPdfPropertyProvider.getLineHeight(getRTFText("|"))))).append("pt")
                                                                                                                                          .toString();
        }
    }

    private final static float roundPixel(float a)
    {
        return a;
    }

    /*
     * Transform RTFParagraph object into XMLDBElement object.
     */
    public Node getTransformedFO(XMLDocument doc, Node refNode,
                                 Node startNode)
    {
        // This paragraph is registered as the document's runtime "paragraph" entry before its
        // lines are transformed.
        RTFProperty.setRuntimeObj(doc, "paragraph", this);

        // A start block height of exactly "0pt" means the preceding return must be ignored.
        boolean ignoreReturn = "0pt".equals(((Element)startNode).getAttribute("height"));
        boolean finalized = mFinalize;

        // Without text, only the height of the start block is adjusted.
        if (!hasText())
        {
            if (ignoreReturn)
            {
                FOContext.findFOBlock((Element)startNode)
                         .setAttribute("height", "0pt");
            }
            else if (mFinalize)
            {
                // A finalized paragraph without text still needs a visible line: an empty first
                // block gets one line height. A block whose last child is empty gets "0.0pt",
                // unless a height is already set.
                if ((startNode.getFirstChild() == null) &&
                    (startNode.getPreviousSibling() == null))
                {
                    ((Element)startNode).setAttribute("height", getLineHeight());
                }
                else if ((startNode.getFirstChild() != null) &&
                         (startNode.getLastChild().getFirstChild() == null) &&
                         "".equals(((Element)startNode).getAttribute("height")))
                {
                    ((Element)startNode).setAttribute("height", "0.0pt");
                }

                mFinalize = false;
            }

            return startNode;
        }

        Element inline =
            FOTemplate.createFOElement(doc, "inline");
        Element block = FOContext.findFOBlock((Element)startNode);

        setBlockInlineProperties(doc, block, inline);

        FOContext childContext = new FOContext(refNode, startNode, null);

        String raw = "";

        // The last line joins mFormerLines so the loop sees all text. cleanText at the end
        // discards both.
        mFormerLines.addElement(mLastLine.toString());

        // Each string ends either in "\r" (putMark 1, line break), in "\n" (putMark 2, new
        // paragraph), or has no mark.
        for (int i = 0; i < mFormerLines.size(); i++)
        {
            /*
             * Sets a newly created block as an ancestor for this element.
             */
            block = FOContext.findFOBlock(childContext.getParentNode());

            Object obj = mFormerLines.elementAt(i);
            int putMark = 0; // none

            if (obj instanceof String)
            {
                String output = (String)obj;

                // page break placeholder.
                if ("\f".equals(output))
                {
                    childContext.getParentNode()
                                .setAttribute("break-before",
                                              "page");
                }
                else
                {
                    // Each line gets a shallow copy of the styled inline.
                    Element newInline = (Element)inline.cloneNode(false);

                    if (output.endsWith("\r"))
                    {
                        putMark = 1;
                    }
                    else if (output.endsWith("\n"))
                    {
                        putMark = 2;
                    }

                    /*
                     * Resets to move this line to a child of the parent node
                     * specified.
                     */
                    childContext.setContextNode(newInline);
                    childContext.joinContextToParent();
                    childContext.resetSwitch();

                    if (output.length() > 0)
                    {
                        raw = output;
                        childContext.setIgnoreReturn(false);

                        /*
                         * Strip the line break mark, if any.
                         */
                        String xsltext = (putMark > 0) ?
                                         stripCR(output) : output;

                        /*
                         * Generates XSL object and processing for the current
                         * line.
                         */
                        switch (mXmlType)
                        {
                        case TEXTTYPE_PURETEXT:
                            mTextFilter.handleText(childContext, xsltext,
                                                   false, (putMark > 0) ||
                                                   mFinalize, false);
                            break;

                        case TEXTTYPE_XMLTEXT:
                            mTextFilter.handleText(childContext, xsltext,
                                                   false, (putMark > 0) ||
                                                   mFinalize, true);
                            break;
                        case TEXTTYPE_XMLELEMENT:
                            newInline.appendChild(getXMLElement());
                            break;
                        }

                        mFinalize = false;
                        ignoreReturn = childContext.getIgnoreReturn();
                        addLayoutLength(xsltext);

                        // When the filter has moved the context, no new block is opened for this
                        // line.
                        if (childContext.isSwitched())
                        {
                            /*
                             * Reset to left indent as the default value.
                             */
                            if (putMark > 0)
                            {
                                resetLayoutLength(mLi);
                            }

                            continue;
                        }
                    }

                    // An ignoreReturn set by the filter suppresses the block split.
                    if (putMark > 0)
                    {
                        /* New line. */
                        if (!ignoreReturn)
                        {
                            // The shallow clone carries the block's attributes. The old block
                            // becomes "lastblock" so setBlockTopPadding can collapse its bottom
                            // padding.
                            Element newBlock = (Element)block.cloneNode(false);
                            RTFProperty.setRuntimeObj(doc, "lastblock", block);

                            /* Do tab stops adjustment for each line...( \tab) */
                            if (mMeetTab)
                            {
                                float rtfTabAdjustLength =
                                    RTFTab.adjustLastLeader(block,
                                                            mPdfPropertyProvider.getLayoutLength());
                                addLayoutLength(rtfTabAdjustLength);
                            }

                            // A block already carrying the "0pt" ignore mark keeps it.
                            if (!"0pt".equals(block.getAttribute("height")))
                            {
                                block.setAttribute("height", SET_HEIGHT_MARK);
                            }

                            FOContext.removeProperties(newBlock);
                            FOContext.removeUndupProperties(newBlock);

                            // A line break continues the same paragraph, so there is no space
                            // between the two blocks and no first-line indent on the second.
                            if (putMark == 1)
                            {
                                /* Set 0-pt. for paragraph padding. */
                                block.setAttribute("padding-bottom",
                                                   "0pt");
                                newBlock.setAttribute("padding-top",
                                                      "0pt");
                                newBlock.setAttribute("text-indent",
                                                      "0pt");
                            }
                            else
                            {
                                /*
                                 * RTF has no property to represent sub
                                 * paragraph box model. We post-process the top
                                 * padding.
                                 */
                                newBlock.setAttribute("xdofo:last-padding-bottom",
                                                      String.valueOf(mSa));
                                // A new paragraph collapses its space before against this
                                // paragraph's space after.
                                setBlockTopPadding(doc, newBlock, null);
                            }

                            // Create FOContext...
                            childContext.setParentNode(newBlock);
                            childContext.joinParentToRoot();

                            /*
                             * Reset to left indent as the default value.
                             */
                            resetLayoutLength(mLi);
                            // The first-line indent is applied to the block just closed.
                            createFirstLineIndent(doc, block, mFi);

                            // The cached widths belong to the line just closed.
                            mRtfTextBuffer.removeAllElements();
                        }
                        else
                        {
                            Logger.log(this,
                                       "Meet xsl statement, a [new line] ignored",
                                       Logger.STATEMENT);
                        }

                        ignoreReturn = false;
                    }
                }
            }
            else if ((obj instanceof RTFTab) &&
                     (mListStatus != 1) &&
                     (mPdfPropertyProvider != null) && (mGroupProvider != null))
            {
                /*
                 * Do tab stops adjustment for each line...(
                 */
                float rtfTabAdjustLength =
                    RTFTab.adjustLastLeader(block,
                                            mPdfPropertyProvider.getLayoutLength());
                // The leader before this tab is sized from the current layout position.
                addLayoutLength(rtfTabAdjustLength);

                RTFTab rtfTab = (RTFTab)obj;
                rtfTab.setTabStops(mTabStops);
                rtfTab.setLayoutLength(mPdfPropertyProvider.getLayoutLength());
                rtfTab.setPageWidth(mGroupProvider.getMargin()
                                                  .getBodyWidth());
                rtfTab.setLeftIndent(calculateLeftIndent(true));
                rtfTab.setRightIndent(calculateRightIndent(true));

                Node styleNode =
                    rtfTab.getTransformedFO(doc, inline, block);

                if (styleNode != block)
                {
                    createFirstLineIndent(doc, block,
                                          mFi);

                    // Create FOContext...
                    childContext.setParentNode(styleNode);
                }

                rtfTab.getStopType();
                // Layout continues from the next tab stop.
                resetLayoutLength(rtfTab.getNextStop());
            }

            else if (obj instanceof RTFImage)
            {
                RTFImage childObj = (RTFImage)obj;

                childObj.setColors(mGroupProvider.getColorGroup()
                                                 .getColors());

                childObj.getTransformedFO(doc, refNode,
                                          childContext.getParentNode());

                /*
                 * Add the shown image width to the layout length.
                 */
                if (childObj.shown())
                {
                    // Shown width in twips. Example: picwgoal 2880 at scale 50 adds 1440.
                    addLayoutLength(childObj.getPicwgoal() *
                                    childObj.getPicscalex() / 100f);
                }
            }
            else if (obj instanceof FOTransformable)
            {
                // Annotations take this paragraph's formatting. Shapes get half of mFs, i.e. the
                // point size.
                if (obj instanceof RTFAnnotation)
                {
                    ((RTFAnnotation)obj).overrideProperties(this);
                }
                if (obj instanceof RTFShape)
                {
                    ((RTFShape)obj).setLineHeight(mFs / 2.0f);
                }

                /*
                 * Child object elements(childObj implements FOTransformable
                 * interface).
                 */
                FOTransformable childObj = (FOTransformable)obj;
                Node styleNode =
                    childObj.getTransformedFO(doc, refNode,
                                              childContext.getParentNode());

                // A child that returns a different node has opened a new block, and the following
                // lines go into it.
                if (childContext.getParentNode() != styleNode)
                {
                    // The returned node becomes the parent node of the
                    // context and the current block.
                    block = (Element)styleNode;
                    childContext.setParentNode(styleNode);
                    childContext.setRootNode(styleNode.getParentNode());
                }
            }
        }

        // Final height is "0pt" when the return was ignored, or "0.0pt" for a finalized paragraph
        // whose text ends in a mark.
        if (ignoreReturn)
        {
            FOContext.findFOBlock(childContext.getParentNode())
                     .setAttribute("height", "0pt");
        }
        else if ((raw.endsWith("\n") || raw.endsWith("\r")) && finalized)
        {
            block.setAttribute("height", "0.0pt");
        }

        cleanText();
        return childContext.getParentNode();
    }

    /*
     * Calculate and measure length of RTF text value. It is already formatted
     * to the current style of paragraph by
     * method.
     */
    public final void addLayoutLength(String text)
    {
        addLayoutLength(text, 1.0f);
    }

    /*
     * Calculate and measure length of RTF text value. It is already formatted
     * to the current style of paragraph by
     * method.
     */
    public final void addLayoutLength(String text, float subLength)
    {
        RTFText rtfText = getRTFText(text);

        // Before the first tab, widths are only cached for setTab. After it, each text is measured
        // at once and scaled by subLength.
        if (mMeetTab)
        {
            if (mPdfPropertyProvider != null)
            {
                addLayoutLength(mPdfPropertyProvider.getLayoutStrlen(rtfText) *
                                subLength);
            }
        }
        else
        {
            /* cache */
            mRtfTextBuffer.addElement(rtfText);
        }
    }

    /*
     * Get layout length of the specified text with current style setting.
     *
     * @param text Any text for layout.
     */
    public final float getLayoutLength(String text)
    {
        float ret = 0.0f;

        // An unset font (mF < 0) measures as 0.
        if (mF >= 0)
        {
            RTFText rtfText = getRTFText(text);

            ret = mPdfPropertyProvider.getLayoutStrlen(rtfText);
        }

        return ret;
    }

    protected final RTFText getRTFText(String text)
    {
        RTFText rtfText = null;

        int style = 0;

        // Style bits: 1 for bold, 2 for italic, 3 for both.
        if (mB || mI)
        {
            // 1: bold, 2: italic
            style += ((mB) ? 1 : 0) + ((mI) ? 2 : 0);
        }

        // The font name is looked up once. Font mF must exist in the font table here.
        if (mCurrentFont == null)
        {
            Hashtable fonts =
                mGroupProvider.getFontGroup().getFonts();
            RTFFont fontFM = (RTFFont)fonts.get(String.valueOf(mF));
            mCurrentFont = fontFM.toFontString();
        }

        // mFs is in half-points, so 24 becomes 12.0.
        rtfText =
                new RTFText(text, mCurrentFont, mFs / 2.0f, style);

        return rtfText;
    }

    /*
     * Add specified length to the current total length.
     */
    protected final void addLayoutLength(float newLength)
    {
        if (mPdfPropertyProvider != null)
        {
            mPdfPropertyProvider.addLayoutLength(newLength);
        }
    }

    /*
     * Replace the current total length.
     */
    protected final void resetLayoutLength(float newLength)
    {
        if (mPdfPropertyProvider != null)
        {
            mPdfPropertyProvider.setLayoutLength(newLength);
        }
    }

    /*
     * Adds the last line to the given lines and clears the last line.
     */
    protected final static void addLine(Vector temp, StringBuffer lastLine)
    {
        // The line is added even when empty, then the shared buffer is emptied in place.
        temp.addElement(lastLine.toString());
        lastLine.setLength(0);
    }


    /*
     * Strip a trailing "\r" or "\n" from the supplied text.
     *
     * @param text Supplied text value to be stripped new line marks.
     * @return Stripped text.
     */
    protected final static String stripCR(String text)
    {
        // Only one trailing mark is removed.
        if (text.endsWith("\n") || text.endsWith("\r"))
        {
            return text.substring(0, text.length() - 1);
        }
        else
        {
            return text;
        }
    }

    /**
     * Get the checkbox font name from the checkbox glyph setting.
     *
     * @return Acual checkbox font name.
     */
    protected final static String getCustomFontName(XMLDocument doc)
    {
        String code =
            ContextPool.getProperty(doc,
                                    "rtf-checkbox-glyph");

        // Uses the part before the first ";", trimmed. An empty setting gives the built-in
        // default.
        if (code.length() > 0)
        {
            int idx = code.indexOf(";");

            if (idx < 0)
            {
                idx = code.length();
            }

            return code.substring(0, idx).trim();
        }

        return "Albany WT J";
    }



    /*
     * Override(apply) the current paragraph indent.
     * This is used to apply the indent of pre-defined list style to specified paragraph.
     *
     * @param pliu listui indent.
     * @param pui paragraph indent.
     * @param pf listui first indent.
     * @param ppf paragraph first indent.
     * @param uf override flag(word first line position).
     * @return adjusted indent.
     */
    protected final int overrideIndent(int pliu, int pui, int pf, int ppf,
                                       boolean uf)
    {
        // The paragraph indent wins only when it is non-zero and a list override (mLs > 0) is set.
        // A pui of -1 means no list stop was found: -109 plus the 108 twips the caller adds gives
        // -1, and setBlockInlineProperties turns a negative body indent into body-start().
        // Otherwise the result is list li plus list fi when uf is set, e.g. 720 + (-360) = 360.
        return ((pui != 0) && (mLs > 0))
               ?
               ((pui != -1) ? (pui + (uf ? ppf : 0)) : -109)
               : (pliu + (uf ? pf : 0));
    }

    /*
     * Get copied instance of this object.
     */
    public synchronized Object clone()
    {
        try
        {
            // Only the tab stop Vector gets its own copy here. The text is cleared so the copy
            // carries formatting only. Returns null if cloning fails.
            RTFParagraph res = (RTFParagraph)super.clone();
            res.cleanText();

            res.mTabStops = (Vector)mTabStops.clone();
            return res;
        }
        catch (CloneNotSupportedException e)
        {
            Logger.log(e, Logger.ERROR);
            return null;
        }
    }

    /*
     * Clean text data from this object.
     */
    public void cleanText()
    {
        // New objects are created rather than the old ones cleared, so a clone's cleanup leaves
        // the original's text intact.
        mFormerLines = new Vector(2);
        mLastLine = new StringBuffer(64);
        mExt = null;
    }

    /*
     * Get string property based on RTF specification.
     *
     * @return RTF grammar element.
     */
    public String toString()
    {
        StringBuffer ret = new StringBuffer(100);

        ret.append("(")
           .append((mBidi == BIDI_LTR) ? "\\ltrch" : "\\rtlch")
           .append("\\li")
           .append(mLi)
           .append("\\ri")
           .append(mRi);

        if (mSl > 0)
        {
            ret.append("\\sl").append(mSl).append("\\slmult").append(mSlmult);
        }

        ret.append("\\fi")
           .append(mFi)
           .append("\\sb")
           .append(mSb)
           .append("\\sa")
           .append(mSa);


        // A depth of 1 is omitted.
        if (mItap != 1)
        {
            ret.append("\\itap").append(mItap);
        }

        if (mCf >= 0)
        {
            ret.append("\\cf").append(mCf);
        }

        if (mF >= 0)
        {
            ret.append("\\f").append(mF);
        }

        if (mCbpat >= 0)
        {
            ret.append("\\cbpat").append(mCbpat);
        }

        if (mHighlight >= 0)
        {
            ret.append("\\highlight").append(mHighlight);
        }

        ret.append("\\fs")
           .append(mFs)
           .append("\\lang")
           .append(mLang)
           .append("\\langfe")
           .append(mLangfe)
           .append(mB ? "\\b" : "")
           .append(mI ? "\\i" : "")
           .append(mUl ? "\\ul" : "")
           .append(mStrike ? "\\strike" : "")
           .append(mIntbl ? "\\intbl" : "")
           .append(mTrowd ? "\\trowd" : "");

        switch (mHAlign)
        {
        case H_ALIGN_LEFT:
            ret.append("\\ql");
            break;

        case H_ALIGN_RIGHT:
            ret.append("\\qr");
            break;

        case H_ALIGN_CENTER:
            ret.append("\\qc");
            break;

        case H_ALIGN_JUSTIFIED:
            ret.append("\\qj");
            break;
        }

        ret.append(" ");

        Object temp = null;

        for (int i = 0; i < mFormerLines.size(); i++)
        {
            temp = mFormerLines.elementAt(i);
            ret.append(new StringBuffer("([")
                       .append(temp.getClass().getName())
                       .append("]")
                       .toString());

            if (temp instanceof String)
            {
                ret.append(temp);

                if (((String)temp).endsWith("\n"))
                {
                    ret.append("\\par ");
                }
                else if (((String)temp).endsWith("\r"))
                {
                    ret.append("\\line ");
                }
            }
            else
            {
                ret.append(String.valueOf(temp));
            }

            ret.append(")");
        }

        // Write LINE in the last line.
        ret.append(mLastLine.toString()).append("}");

        return ret.toString();
    }

    /**
     * Indicates whether XSL text tag or just text is set.
     *
     * @return Integer value for XML type
     */
    public final int getXMLType()
    {
        return mXmlType;
    }

    /**
     * Returns XMLDBElement object that is set to this paragraph.
     *
     * @return XMLDBElement for an object
     */
    public final Element getXMLElement()
    {
        return mXmlElement;
    }

    /**
     * Indicates whether the text must be handled as XSL text.
     *
     * @param needXML true if the text is XSL text
     */
    public final void setXMLText(boolean needXML)
    {
        // Selects between plain text and text handed to the filter with the XML text flag.
        mXmlType = (needXML) ? TEXTTYPE_XMLTEXT : TEXTTYPE_PURETEXT;
    }

    /**
     * Sets the XMLDBElement object to parse and embed in this paragraph.
     *
     * @param newXMLElement An XMLDBElement object to add
     */
    public final void setXMLElement(Element newXMLElement)
    {
        cleanText();
        this.mXmlElement = newXMLElement;
        mXmlType = TEXTTYPE_XMLELEMENT;
        // The placeholder makes hasText true and gives the transform loop one line, where the
        // element is appended instead of text.
        mLastLine.append("x"); // a temporary placeholder mark.
    }

    /*
     * Marker to tell that it has been finalized or not.
     */
    protected transient boolean mFinalize = false;

    /**
     * Borders parsed for this paragraph; setBlockInlineProperties writes them and clears the list.
     */
    protected Vector mBorders = new Vector(4);

    /**
     * Table nesting depth, set by setItap and setIntbl and restored after a style is applied.
     */
    protected int mItap;

    protected int mXmlType = TEXTTYPE_PURETEXT;
    protected Element mXmlElement;

    protected String mCurrentTabStopStyle = "space";
    protected String mCurrentFont;

//  Statefull: reset the variable in each paragraph
    protected int mCurrentTabStopType = 0;

    /*
     * Vector for the specified tab stops of the current paragraph.
     */
    protected Vector mTabStops = new Vector(6);

    /*
     * Vector for list stops of the current paragraph.
     */
    protected Vector mListStops = new Vector(2);

    /**
     * Text measured before the first tab, waiting for setTab.
     */
    protected Vector mRtfTextBuffer = new Vector(6);
    protected RTF2FOTextFilter mTextFilter;
    protected PDFPropertyProvider mPdfPropertyProvider;
    protected RTFGroupProvider mGroupProvider;
    /**
     * Toggled by setJclisttab; while set, each new tab stop is also a list stop.
     */
    protected boolean mJclisttab = false;
}
