/*
 * Models one entry of an RTF stylesheet and writes it back out as RTF. The first s, csEX or tsEX
 * keyword with a parameter gives the entry its identity; other keywords and group braces are kept
 * in order in mElements, and a text run ending in ";" supplies the name. A table style can own
 * sub-stylesheets for its conditional parts, such as first row or odd bands, which
 * sortSubStyleSheets orders by part code once before they are used.
 */
package oracle.apps.xdo.template.rtf.group;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.util.ObjectSorter;

import org.w3c.dom.Element;

/**
 * Style Sheet
 * 
 **/

public final class RTFStyleSheet extends RTFProperty
{
	public static final String	RCS_ID = "$Header: RTFStyleSheet.java 115.9 2005/05/14 00:27:06 jdoe noship $";
	public static final boolean	RCS_ID_RECORDED =
		VersionInfo.recordClassVersion
		(RCS_ID, "oracle.apps.xdo.template.rtf.group");

	/**
	 * Part codes kept in mTableStyleSheetType and written as \tsc; a sheet whose tsc setter is
	 * never called keeps 0, TYPE_TABLE_MAIN.
	 */
	public static final int	TYPE_TABLE_MAIN      = 0;
	public static final int	TYPE_TABLE_VERTODD   = 1;
	public static final int	TYPE_TABLE_VERTEVEN  = 2;
	public static final int	TYPE_TABLE_HORZODD   = 3;
	public static final int	TYPE_TABLE_HORZEVEN  = 4;
	public static final int	TYPE_TABLE_FIRSTCOL  = 5;
	public static final int	TYPE_TABLE_LASTCOL   = 6;
	public static final int	TYPE_TABLE_FIRSTROW  = 7;
	public static final int	TYPE_TABLE_LASTROW   = 8;
	public static final int	TYPE_TABLE_NWCELL    = 9;
	public static final int	TYPE_TABLE_NECELL   = 10;
	public static final int	TYPE_TABLE_SWCELL   = 11;
	public static final int	TYPE_TABLE_SECELL   = 12;

	/**
	 * For input \s3 the keyword becomes "s3" and the prefix "s".
	 */
	protected String	mStyleSheetKeyword;
	protected String	mStyleSheetPrefix;
	protected String	mStyleSheetName;

	/**
	 * Mixes plain Strings (parameterless keywords and the braces "{" and "}") with RTFParamKeyword
	 * objects; toString relies on that mix to decide which entries need a backslash.
	 */
	protected Vector	mElements;

	protected boolean	mAdditive;
	protected int		mSnext;
	protected int		mSbasedon;
	protected String	mBaseTemplate;
	/**
	 * When true, toString writes \* before the keyword; this class's constructor sets it false.
	 */
	protected boolean	mAdditiveFlag;
	
	protected Vector	mSubStyleSheets;
	protected boolean	mSubStyleSheet;
	protected int		mTableStyleSheetType;
	/**
	 * Guards sortSubStyleSheets so that sorting and flag setting run only once.
	 */
	protected boolean	mSorted;
	
	/**
	 * Set by sortSubStyleSheets from the part codes of the sub-stylesheets.
	 */
	protected boolean	mHasFirstRowStyle= false;
	protected boolean	mHasLastRowStyle = false;
	protected boolean	mHasFirstColStyle= false;
	protected boolean	mHasLastColStyle = false;
	
	protected Element	mAutoFormatElement;

	public RTFStyleSheet () {
		mElements = new Vector(20);
		mAdditive = false;
		mAdditiveFlag = false;
		mSnext = 0;
		// Written out as \sbasedon222 unless setSbasedon supplies another number.
		mSbasedon = 222;
		mSubStyleSheets = new Vector(0);
		mSubStyleSheet = false;
		mTableStyleSheetType = 0;
		mSorted = false;
	}		

	public void setAdditive () {
		mAdditive = true;
	}

	public void setSnext(final int n) {
		mSnext = n;
	}
	
	/**
	 * Builds mBaseTemplate from the prefix and the number, so it needs the identity keyword parsed
	 * first: prefix "s" with n = 2 gives "s2", while a null prefix gives "null2".
	 */
	public void setSbasedon(final int n) {
		mSbasedon = n;
		mBaseTemplate = new StringBuffer(String.valueOf(mStyleSheetPrefix))
            .append(mSbasedon).toString();
	}
	
	public void setStyleSheetName(String s) {
		mStyleSheetName = s;
	}
	
	/**
	 * Unlike parseDefaultKeyword, this sets only the keyword and leaves the prefix unchanged.
	 */
	public void seteStyleSheetKeyword(String s) {
		mStyleSheetKeyword = s;
	}

	// for table style
	public void addSubStyleSheet(final RTFStyleSheet styleSheet) {
		mSubStyleSheets.addElement(styleSheet);
		styleSheet.setSubStyleSheet();
	}
	public void setSubStyleSheet() {
		mSubStyleSheet = true;
	}
	public final void setTscfirstrow() {
		mTableStyleSheetType = TYPE_TABLE_FIRSTROW;
	}
	public final void setTsclastrow() {
		mTableStyleSheetType = TYPE_TABLE_LASTROW;
	}
	public final void setTscfirstcol() {
		mTableStyleSheetType = TYPE_TABLE_FIRSTCOL;
	}
	public final void setTsclastcol() {
		mTableStyleSheetType = TYPE_TABLE_LASTCOL;
	}
	public final void setTscbandvertodd() {
		mTableStyleSheetType = TYPE_TABLE_VERTODD;
	}
	public final void setTscbandverteven() {
		mTableStyleSheetType = TYPE_TABLE_VERTEVEN;
	}
	public final void setTscbandhorzodd() {
		mTableStyleSheetType = TYPE_TABLE_HORZODD;
	}
	public final void setTscbandhorzeven() {
		mTableStyleSheetType = TYPE_TABLE_HORZEVEN;
	}
	public final void setTscnwcell() {
		mTableStyleSheetType = TYPE_TABLE_NWCELL;
	}
	public final void setTscnecell() {
		mTableStyleSheetType = TYPE_TABLE_NECELL;
	}
	public final void setTscswcell() {
		mTableStyleSheetType = TYPE_TABLE_SWCELL;
	}
	public final void setTscsecell() {
		mTableStyleSheetType = TYPE_TABLE_SECELL;
	}
	public final void setAutoFormatElement(final Element element) {
		mAutoFormatElement = element;
	}

	public boolean getAdditive () {
		return mAdditive;
	}
	public boolean getAdditiveFlag() {
		return mAdditiveFlag;
	}
	
	public int getSnext () {
		return mSnext;
	}
	public int getSbasedon() {
		return mSbasedon;
	}
	public String getBaseTemplate() {
		return mBaseTemplate;
	}
	
	public String getStyleSheetName() {
		return mStyleSheetName;
	}	
	public String getStyleSheetKeyword () {
		return mStyleSheetKeyword;
	}
	public Vector getElements() {
		return mElements;
	}
	
	public Vector getSubStyleSheets () {
		return mSubStyleSheets;
	}
	public boolean hasSubStyleSheets() {
		if (mSubStyleSheets.size() <= 0)
			return false;
		return true;
	}
	public boolean isSubStyleSheet () {
		return mSubStyleSheet;
	}
	public int getTableStyleSheetType () {
		return mTableStyleSheetType;
	}
	public Element getAutoFormatElement() {
		return mAutoFormatElement;
	}
	public final boolean hasFirstRowStyle() {
		return mHasFirstRowStyle;
	}
	public final boolean hasFirstColStyle() {
		return mHasFirstColStyle;
	}
	public final boolean hasLastRowStyle() {
		return mHasLastRowStyle;
	}
	public final boolean hasLastColStyle() {
		return mHasLastColStyle;
	}
	
	/**
	 * Sorts the sub-stylesheets in place by ascending part code, then records which row and column
	 * parts exist. For example, types 8, 7, 1 become 1, 7, 8, and the first-row and last-row flags
	 * are set. Sheets added after the first call are neither sorted nor counted, because mSorted
	 * stays true.
	 */
	public void sortSubStyleSheets () {
		if (!mSorted) {
			ObjectSorter.sort(mSubStyleSheets, new AutoFormatSorter());
			RTFStyleSheet styleSheet;
			for (int i = 0; i < mSubStyleSheets.size(); i++) {
				styleSheet = (RTFStyleSheet) mSubStyleSheets.elementAt(i);
				switch (styleSheet.getTableStyleSheetType() ) {
				case RTFStyleSheet.TYPE_TABLE_FIRSTROW:
					mHasFirstRowStyle = true;
					break;
						
				case RTFStyleSheet.TYPE_TABLE_LASTROW:
					mHasLastRowStyle = true;
					break;
						
				case RTFStyleSheet.TYPE_TABLE_FIRSTCOL:
					mHasFirstColStyle = true;
					break;
						
				case RTFStyleSheet.TYPE_TABLE_LASTCOL:
					mHasLastColStyle = true;
					break;
				}
			}
			mSorted = true;
		}
	}
	
	/**
	 * A parameterless keyword never becomes the identity; when none has been seen yet the keyword
	 * defaults to "s0", and the prefix stays null.
	 */
	public boolean parseDefaultKeyword( String keyword ) {
		if (mStyleSheetKeyword == null) {
			mStyleSheetKeyword = "s0";
		}
		mElements.addElement(keyword);
		return true;
	}

	/**
	 * Only the first s, csEX or tsEX keyword becomes the identity: "s" with 3 sets the prefix "s"
	 * and the keyword "s3". Every later keyword, including another "s", is kept in mElements in
	 * arrival order.
	 */
	public boolean parseDefaultKeyword( String keyword, int p ) {
		if (mStyleSheetKeyword == null) {
			if (keyword.equals("s") ||
					keyword.equals("csEX") ||
					keyword.equals("tsEX")) {
				mStyleSheetPrefix  = keyword;
				mStyleSheetKeyword = new StringBuffer(keyword)
							.append(String.valueOf(p)).toString();
			}
			else {
				mElements.addElement(new RTFParamKeyword(keyword, p));
			}
		}
		else {
			mElements.addElement(new RTFParamKeyword(keyword, p));	
		}
		return true;
	}
	
	/**
	 * A run like "Heading 1;" sets the name "Heading 1". A run without the closing ";" leaves the
	 * name unchanged, raises a warning and returns false.
	 */
	public boolean parseText (String s) {
		if (s.endsWith(";")) {
			setStyleSheetName(s.substring(0, s.length() - 1));
		}
		else {
			warning(new StringBuffer("Unsupported fonttbl font name: ")
				.append(s).toString());
			return false;
		}
		return true;
	}
	
	/**
	 * Writes the keyword, additive flag, base and next style, the recorded elements, the table
	 * part code and the name in that order. For example, identity "s2", default base and next 0,
	 * one element "b" and name "Title" give {\s2\sbasedon222\snext0\b\tsc0 Title;}.
	 */
	public String toString () {
        StringBuffer sb = new StringBuffer(200);

		sb.append("{")
		  .append(mAdditiveFlag ? "\\*" : "").append("\\").append(mStyleSheetKeyword)
		  .append(mAdditive ? "\\additive" : "").append("\\sbasedon").append(mSbasedon)
		  .append("\\snext").append(mSnext);

		Object o;
		// Plain strings other than group braces get a backslash here, while RTFParamKeyword entries write their own.
		for (int i = 0; i < mElements.size(); i++) {
		    o = mElements.elementAt(i);
		    if (o instanceof RTFParamKeyword)
			sb.append(String.valueOf(mElements.elementAt(i)));
		    else if ("{".equals(o) || "}".equals(o))
			sb.append(o);
		    else
			sb.append("\\").append(String.valueOf(o));
		}
		
			// Appended for every sheet, so a plain paragraph style also carries \tsc0.
			sb.append("\\tsc").append(mTableStyleSheetType);
			
		sb.append(" ").append(mStyleSheetName).append(";}");

		return sb.toString();
	}

	/**
	 * Braces are recorded as elements so that toString reproduces the nesting in place.
	 */
	public void begingroup() {
		mElements.addElement("{");
	} 

	public void endgroup() {
		mElements.addElement("}");
	} 
	
	/**
	 * Orders sheets by part code; the codes run from 0 to 12, so the subtraction cannot overflow.
	 */
	public final static class AutoFormatSorter implements oracle.apps.xdo.template.rtf.util.Comparable {
		public final int compare(final Object obj1, final Object obj2) {
			return (((RTFStyleSheet)obj1).getTableStyleSheetType() - ((RTFStyleSheet)obj2).getTableStyleSheetType());
		}
	}
}
