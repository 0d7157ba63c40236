/*
 * Holds the displayable result part of a field as a paragraph and exposes its built-up lines. It
 * can drop a trailing image from them, and it passes mLi on to a paragraph extension when
 * callbacks are set.
 */
package oracle.apps.xdo.template.rtf.field;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFParagraph;
import oracle.apps.xdo.template.rtf.img.RTFImage;

/**
 * For RTFFieldResult(displayable group) added :
 *  1) when \'pict' is included, remove the lastone in the list
 */
public class RTFFieldResult extends RTFParagraph{

	public static final String RCS_ID = "$Header: RTFFieldResult.java 115.10 2005/09/09 18:07:17 rroe noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID , "oracle.apps.xdo.template.rtf.field");

	protected void removeLastImage() {
		// Expects at least one line; only an image at the end is removed.
		int idx = mFormerLines.size() - 1;
		if ( mFormerLines.elementAt(idx) instanceof RTFImage) {
			mFormerLines.removeElementAt(idx);
		}
	}

	public Vector getFormerLines() {
		return this.mFormerLines;
	}

	protected void setCallBack() {
		super.setCallBack();
		if(mExt !=null && mExt instanceof RTFParagraph) {
			((RTFParagraph) mExt).setLi(mLi);
		}
	}
}
