/*
 * Holds the paragraph numbering settings for one level of an RTF numbering group, filled in as its
 * control words are met. Each parameterless setter either raises a flag, picks one numbering style
 * in mPnType or one underline style in mPnUnderline; for these choices the last call wins. The
 * setters taking an int store a number directly. Three setters only set mStatus, which tells
 * parseText whether the next text run is the text before the number, the text after it or the
 * previous-level text.
 */
package oracle.apps.xdo.template.rtf.group;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;

public class RTFParaSectLevel extends RTFProperty
{
    public static final String	RCS_ID = "$Header: RTFParaSectLevel.java 115.6 2005/05/14 00:26:51 jdoe noship $";
    /**
     * A static final field is set during class initialization, so the version string is registered
     * with VersionInfo as soon as the class is loaded.
     */
    public static final boolean	RCS_ID_RECORDED =
        VersionInfo.recordClassVersion
        (RCS_ID, "oracle.apps.xdo.template.rtf.group");


	// group.beg:
	//	\*\pn	[\pnlvl, \pndec, ..] \pnucrm \pnstart2\pnindent720\pnhang {\pntxta .}}
	// group.end

	// element: Paragraph numbering with PARD(Reset to default paragraph format)
	// 	    Paragraph numbering

	public static final int	H_ALIGN_LEFT    = 0;
	public static final int	H_ALIGN_CENTER  = 1;
	public static final int	H_ALIGN_RIGHT   = 2;

	/**
	 * Values for mStatus; they select which string field parseText fills with the next text run.
	 */
	public static final int	STATUS_PNTXTA   = 1;
	public static final int	STATUS_PNTXTB   = 2;
	public static final int STATUS_PNPREV	= 3;

	/**
	 * Values kept in mPnUnderline, where -1 means no underline.
	 */
	public static final int	UNDERLINE_CONT    = 0;
	public static final int	UNDERLINE_DOTTED  = 1;
	public static final int	UNDERLINE_DDOTTED = 2;

	/**
	 * Numbering styles kept in mPnType; each setPn style setter below assigns exactly one of them,
	 * so a later call replaces an earlier choice.
	 */
	public static final int PN_TYPE_CARDINAL        = 1;
	public static final int PN_TYPE_DECIMAL         = 2; 
	public static final int PN_TYPE_UPPER_ALPHA     = 3; 
	public static final int PN_TYPE_UPPER_ROMAN     = 4; 
	public static final int PN_TYPE_LOWER_ALPHA     = 5; 
	public static final int PN_TYPE_LOWER_ROMAN     = 6; 
	public static final int PN_TYPE_ORDINAL_NUM     = 7; 
	public static final int PN_TYPE_ORDINAL_TXT     = 8; 

	public static final int PN_TYPE_BIDI_ABJAD      = 9;
	public static final int PN_TYPE_BIDI_ALIF       = 10;

	public static final int PN_TYPE_AIUEO_1         = 11;
	public static final int PN_TYPE_AIUEO_2         = 12;
	public static final int PN_TYPE_AIUEO_3         = 13;
	public static final int PN_TYPE_AIUEO_4         = 14;
	public static final int PN_TYPE_CHOSUNG         = 15;
	public static final int PN_TYPE_CIRCLE          = 16;

	public static final int PN_TYPE_KANJI_1         = 17;
	public static final int PN_TYPE_KANJI_2         = 18;
	public static final int PN_TYPE_KANJI_3         = 19;
	public static final int PN_TYPE_KANJI_4         = 20;
	public static final int PN_TYPE_KANJI_5         = 21;

	public static final int PN_TYPE_DB_DECIMAL      = 22;

	public static final int PN_TYPE_KOREAN_NUM      = 23;
	public static final int PN_TYPE_CHINESE_1       = 24;
	public static final int PN_TYPE_CHINESE_2       = 25;
	public static final int PN_TYPE_CHINESE_3       = 26;
	public static final int PN_TYPE_CHINESE_4       = 27;

	public static final int PN_TYPE_KATAKANA        = 28;
	public static final int PN_TYPE_DB_KATAKANA     = 29;

	/**
	 * These underline kinds are numbering styles in mPnType, not values of mPnUnderline, so
	 * setPnuldash, for example, replaces a decimal or roman choice made earlier.
	 */
	public static final int PN_TYPE_DASH_ULINE      = 30;
	public static final int PN_TYPE_DDOT_ULINE      = 31;
	public static final int PN_TYPE_DDDT_ULINE      = 32;
	public static final int PN_TYPE_HAIR_ULINE      = 33;
	public static final int PN_TYPE_THICK_ULINE     = 34;
	public static final int PN_TYPE_WAVE_ULINE      = 35;

	public static final int PN_TYPE_CN_ZODIAC_1     = 36;
	public static final int PN_TYPE_CN_ZODIAC_2     = 37;
	public static final int PN_TYPE_CN_ZODIAC_3     = 38;

	/**
	 * These flags start false and no method here clears them, so once set they stay set for the
	 * life of the instance.
	 */
	protected boolean	mPnlvlcont  = false;
	protected boolean	mPnnumonce  = false;
	protected boolean	mPnacross   = false;
	protected boolean	mPnhang     = false;
	protected boolean	mPnrestart  = false;

	/**
	 * -1 until a style setter runs.
	 */
	protected int		mPnType     = -1;

	protected boolean	mPnb	    = false;
	protected boolean	mPni	    = false;
	protected boolean	mPncaps	    = false;
	protected boolean	mPnscaps    = false;
	/**
	 * -1 both before any underline setter and after setPnulnone.
	 */
	protected int       mPnUnderline= -1;
	protected boolean   mPnstrike   = false;
	/**
	 * Colour, font and font size use -1 for "not given" because a real parameter is zero or
	 * positive.
	 */
	protected int		mPncf       = -1;
	protected int		mPnf       	= -1;
	protected int		mPnfs       = -1;

	protected int		mPnindent   = -1;
	protected int		mPnsp       = -1;
	/**
	 * Filled by parseText only while mStatus is STATUS_PNPREV.
	 */
	protected String	mPnprev;
	protected boolean	mPnulw      = false;

	protected int		mPnAlign    = -1;
	/**
	 * Has no initializer, so it reads 0 until setPnstart is called.
	 */
	protected int		mPnstart;

	/**
	 * Both strings stay null until parseText stores text for the matching status.
	 */
	protected String	mPntxta;
	protected String	mPntxtb;

	/**
	 * Starts at -1 so parseText rejects text until setPntxta, setPntxtb or setPnprev has run.
	 */
	protected int		mStatus     = -1;

	/**
	 * The level number of the owning group; toString prints it, and -1 shows that it was never
	 * set.
	 */
	protected int		mPnseclvlEX = -1;

    public final void setPnseclvlEX (int n) {
		mPnseclvlEX = n;
	}
    public final void setPnlvlcont () {
		mPnlvlcont  = true;
	}
    public final void setPnnumonce () {
		mPnnumonce  = true;
	}
    public final void setPnacross  () {
		mPnacross   = true;
	}
    public final void setPnhang    () {
		mPnhang     = true;
	}
    public final void setPnrestart () {
		mPnrestart  = true;
	}

    public final void setPncard () {
		mPnType = PN_TYPE_CARDINAL;
	}
    public final void setPndec () {
		mPnType = PN_TYPE_DECIMAL;
	}
    public final void setPnucltr () {
		mPnType = PN_TYPE_UPPER_ALPHA;
	}
    public final void setPnucrm () {
		mPnType = PN_TYPE_UPPER_ROMAN;
	}
    public final void setPnlcltr () {
		mPnType = PN_TYPE_LOWER_ALPHA;
	}
    public final void setPnlcrm () {
		mPnType = PN_TYPE_LOWER_ROMAN;
	}
    public final void setPnord () {
		mPnType = PN_TYPE_ORDINAL_NUM;
	}
    public final void setPnordt () {
		mPnType = PN_TYPE_ORDINAL_TXT;
	}

    public final void setPnbidia () {
		mPnType = PN_TYPE_BIDI_ABJAD;
	}
    public final void setPnbidib () {
		mPnType = PN_TYPE_BIDI_ALIF;
	}

    public final void setPnaiu () {
		mPnType = PN_TYPE_AIUEO_1;
	}
    public final void setPnaiud () {
		mPnType = PN_TYPE_AIUEO_2;
	}
    public final void setPnaiueo () {
		mPnType = PN_TYPE_AIUEO_3;
	}
    public final void setPnaiueod () {
		mPnType = PN_TYPE_AIUEO_4;
	}
    public final void setPnchosung () {
		mPnType = PN_TYPE_CHOSUNG;
	}
    public final void setPncnum () {
		mPnType = PN_TYPE_CIRCLE;
	}

    public final void setPndbnum () {
		mPnType = PN_TYPE_KANJI_1;
	}
    public final void setPndbnumd () {
		mPnType = PN_TYPE_KANJI_2;
	}
    public final void setPndbnumk () {
		mPnType = PN_TYPE_KANJI_3;
	}
    public final void setPndbnuml () {
		mPnType = PN_TYPE_KANJI_4;
	}
    public final void setPndbnumt () {
		mPnType = PN_TYPE_KANJI_5;
	}

    public final void setPndecd () {
		mPnType = PN_TYPE_DB_DECIMAL;
	}

    public final void setPnganada () {
		mPnType = PN_TYPE_KOREAN_NUM;
	}
    public final void setPngbnum () {
		mPnType = PN_TYPE_CHINESE_1;
	}
    public final void setPngbnumd () {
		mPnType = PN_TYPE_CHINESE_2;
	}
    public final void setPngbnumk () {
		mPnType = PN_TYPE_CHINESE_3;
	}
    public final void setPngbnuml () {
		mPnType = PN_TYPE_CHINESE_4;
	}

    public final void setPniroha () {
		mPnType = PN_TYPE_KATAKANA;
	}
    public final void setPnirohad () {
		mPnType = PN_TYPE_DB_KATAKANA;
	}

    public final void setPnuldash () {
		mPnType = PN_TYPE_DASH_ULINE;
	}
    public final void setPnuldashd () {
		mPnType = PN_TYPE_DDOT_ULINE;
	}
    public final void setPnuldashdd () {
		mPnType = PN_TYPE_DDDT_ULINE;
	}
    public final void setPnulhair () {
		mPnType = PN_TYPE_HAIR_ULINE;
	}
    public final void setPnulth () {
		mPnType = PN_TYPE_THICK_ULINE;
	}
    public final void setPnulwave () {
		mPnType = PN_TYPE_WAVE_ULINE;
	}

    public final void setPnzodiac () {
		mPnType = PN_TYPE_CN_ZODIAC_1;
	}
    public final void setPnzodiacd () {
		mPnType = PN_TYPE_CN_ZODIAC_2;
	}
    public final void setPnzodiacl () {
		mPnType = PN_TYPE_CN_ZODIAC_3;
	}

    public final void setPnb        () {
		mPnb        = true;
	}
    public final void setPni        () {
		mPni        = true;
	}
    public final void setPncaps     () {
		mPncaps     = true;
	}
    public final void setPnscaps	 () {
		mPnscaps    = true;
	}
    /**
     * The three underline setters share mPnUnderline, so only the style of the last call is kept.
     */
    public final void setPnul       () {
		mPnUnderline= UNDERLINE_CONT;
	}
    public final void setPnuld      () {
		mPnUnderline= UNDERLINE_DOTTED;
	}
    public final void setPnuldb     () {
		mPnUnderline= UNDERLINE_DDOTTED;
	}
    /**
     * A separate flag that leaves mPnUnderline untouched.
     */
    public final void setPnulw      () {
		mPnulw = true;
	}	
    /**
     * Restores the initial -1, so an explicit "none" reads the same as never setting an underline.
     */
    public final void setPnulnone   () {
		mPnUnderline= -1;
	}	
    public final void setPnstrike   () {
		mPnstrike   = true;
	}
    public final void setPncf(int n) {
		mPncf = n;
	}
    public final void setPnf (int n) {
		mPnf = n;
	}
    public final void setPnfs(int n) {
		mPnfs = n;
	}

    public final void setPnindent(int n) {
		mPnindent = n;
	}
    public final void setPnsp(int n) {
		mPnsp = n;
	}
    /**
     * Stores nothing itself; it routes the next text run into mPnprev through parseText.
     */
    public final void setPnprev () {
		mStatus = STATUS_PNPREV;
	}
    public final void setPnqc () {
		mPnAlign = H_ALIGN_CENTER;
	}

    public final void setPnql () {
		mPnAlign = H_ALIGN_LEFT;
	}
    public final void setPnqr () {
		mPnAlign = H_ALIGN_RIGHT;
	}
    /**
     * Any int is accepted, including zero and negative values.
     */
    public final void setPnstart(int n) {
		mPnstart = n;
	}

    /**
     * Like setPnprev, these only route the next text run, here into mPntxta or mPntxtb.
     */
    public final void setPntxta () {
		mStatus = STATUS_PNTXTA;
	}
    public final void setPntxtb () {
		mStatus = STATUS_PNTXTB;
	}

	/**
	 * Stores s in the field chosen by mStatus and returns true, or returns false when no routing
	 * setter has run. mStatus is not reset afterwards, so further text runs overwrite the same
	 * field until another routing setter is called. For example, after setPntxtb, parseText(".")
	 * sets mPntxtb to "." and returns true.
	 */
	public boolean parseText (String s) {
		switch (mStatus) {
		case STATUS_PNTXTA:
			mPntxta = s;
			break;

		case STATUS_PNTXTB:
			mPntxtb = s;
			break;

		case STATUS_PNPREV:
			mPnprev = s;
			break;

		default:
			return false;
		}
		return true;
	}


	/**
	 * Prints only the level number, not the numbering settings: with mPnseclvlEX 3 the result is
	 * {\*\pnseclvl3 ...}, and an unset level prints -1 in its place.
	 */
	public String toString () {
        StringBuffer sb = new StringBuffer(100);
		sb.append("{\\*\\pnseclvl").append(mPnseclvlEX)
		  .append(" ...}");

		return sb.toString();
	}
}
