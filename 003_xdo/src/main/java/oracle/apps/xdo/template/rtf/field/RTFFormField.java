package oracle.apps.xdo.template.rtf.field;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFExtensionHandler;
import oracle.apps.xdo.template.rtf.RTFProperty;

/**
 * For FormField related keywords and so on
 */


/**
 * ffdeftextEX -  A text string that contains the reular text strings contained
 *              in the form field when it is not used as a drop list. This group is optional
 * ffhelptextEX - A form control help text string.
 * fftype - Type of form field (0,1,2)
 *         0 : Text , 1: Check boxes, 2: Drop - down lists
 *
 */

public class RTFFormField extends RTFProperty implements RTFExtensionHandler {
	public static final String RCS_ID = "$Header: RTFFormField.java 115.9 2005/08/25 22:12:55 rroe noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID , "oracle.apps.xdo.template.rtf.field");

	/** * Form field type */
	public static final int FF_TYPE_TEXTBOX = 0;// is a text field.
	public static final int FF_TYPE_CHECKBOX = 1;// is a check box.
	public static final int FF_TYPE_SELECTION = 2;// is a selection field.

	/** * Form field status */
	public static final int STATUS_NAME = 1;
	public static final int STATUS_STATTEXT = 2;
	public static final int STATUS_HELPTEXT = 3;
	public static final int STATUS_DEFTEXT = 4;
	public static final int STATUS_FORMATTEXT = 5;
	public static final int STATUS_SELECTION = 6;


	/**
	 * ftypetxt - Type of text within the form field. if text field(fftype = 0)
	 */
	public static final int FF_TEXT_TYPE_REGULAR_TEXT = 0;   // 0:Regular text.
	public static final int FF_TEXT_TYPE_NUMBER = 1;  		// 1: Number.
	public static final int FF_TEXT_TYPE_DATE = 2;  		 // 2: Date.
	public static final int FF_TEXT_TYPE_CURRENT_DATE = 3;	// 3: Current date.
	public static final int FF_TEXT_TYPE_CURRENT_TIME = 4; 	// 4: Current time.
	public static final int FF_TEXT_TYPE_CALCULATION = 5;	  // 5: Formula or calculation.

	/** * Set when the "ffownstat" keyword has been parsed */
	protected boolean mFfownstat;

	/** * Attributes for text fields  */
	protected int mFftypetxt;


	/** * Contents of the field group, string buffers for accumulated text */
	protected StringBuffer mFfnameEX = new StringBuffer(20) ;
	protected StringBuffer mFfdeftextEX = new StringBuffer(20) ;
	protected StringBuffer mFfstattextEX = new StringBuffer(100) ;
	protected StringBuffer mFfhelptextEX = new StringBuffer(100) ;
	protected StringBuffer mFfformatEX = new StringBuffer(100) ;

	/** * Form field type */
	protected int mFftype;
	/** * Status of the field group - used to determine what the accumulated text represents */
	protected int mStatus;

	/** * The maximum allowable string length */
	protected int mFfmaxlen;

	protected boolean mUpr = false;

	protected Vector mFflEX; // entries of a drop-down list
	protected String mDefaultEncoding;
	protected boolean mUnicode = false;

	public RTFFormField() {
		super();
		mFfownstat = false;
		// -1 marks the value as not set. toString omits ffmaxlen when it is negative, but always
		// writes fftypetxt, so -1 can appear there.
		mFftypetxt = -1;
		mFftype = -1;
		mFfmaxlen = -1;
		mFflEX = new Vector(3);
	}

	public void setFfownstat() {
		this.mFfownstat = true;
	}

	public void setFftypetxt(int type) {
		this.mFftypetxt= type;
	}

	public void setFftype(int type) {
		this.mFftype = type;
	}

	public void setFfmaxlen(int len) {
		this.mFfmaxlen = len;
	}

	public void setUpr() {
		mUpr = true;
	}

	public void setUdEX() {
		mUpr = false;
	}



	/**
	 * The status setters choose which buffer the next text goes into. The choice holds until
	 * another setter is called.
	 */
	public void setFfnameEX() {
		mStatus = STATUS_NAME;
	}

	public void setFfstattextEX() {
		mStatus = STATUS_STATTEXT;
	}

	public void setFfhelptextEX() {
		mStatus = STATUS_HELPTEXT;
	}

	public void setFfdeftextEX() {
		mStatus = STATUS_DEFTEXT;
	}

	public void setFfformatEX() {
		mStatus = STATUS_FORMATTEXT;
	}

	public void setFflEX() {
		mStatus = STATUS_SELECTION;
	}

	public void setU() {
		mUnicode = true;
	}

	/**
	 * Getter methods
	 */

	public int getFftype() {
			return mFftype;
	}

	public Vector getFflEX() {
		return mFflEX;
	}

	public String getFfstattextEX() {
		return mFfstattextEX.toString();
	}

	public String getFfhelptextEX() {
		return mFfhelptextEX.toString();
	}

	public String getFfnameEX() {
		return mFfnameEX.toString();
	}

	public String getFfdeftextEX() {
		return mFfdeftextEX.toString();
	}

	public String getFfformatEX() {
		return mFfformatEX.toString();
	}

	public int getFfmaxlen() {
		return mFfmaxlen;
	}

	public int getFftypetxt() {
		return mFftypetxt;
	}

	public boolean parseText(String text) {
		// Text is dropped while mUpr is set. setUdEX clears it again.
		if(!mUpr) {
			String txt = null;
			try {
				if(mUnicode) {
					txt = text;
				} else {
					if(mDefaultEncoding !=null) {
						// Takes each char as an ISO-8859-1 byte and decodes the bytes in the
						// document code page. An unknown charset name throws, and the raw text is
						// kept.
						txt = new String(text.getBytes("iso-8859-1"), mDefaultEncoding);
					} else {
						txt = text;
					}
				}
			} catch (Exception e) {
				txt = text;
			}
			mUnicode = false;// reset
			// With no status set (0), the text is dropped. Each text call while the status is
			// selection adds a separate list entry, while the other statuses concatenate into one
			// buffer.
			switch(mStatus) {
				case STATUS_NAME:
					mFfnameEX.append(txt);
					break;
				case STATUS_STATTEXT :
					mFfstattextEX.append(txt);
					break;
				case STATUS_HELPTEXT :
					mFfhelptextEX.append(txt);
					break;
				case STATUS_DEFTEXT :
					mFfdeftextEX.append(txt);
					break;
				case STATUS_FORMATTEXT :
					mFfformatEX.append(txt);
					break;
				case STATUS_SELECTION :
					mFflEX.addElement(txt);
					break;
			} //switch
		}
		// do NOT render
		return true;
	}

	/**
	 * convenience method to get the RTF string representation of this field
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer(96);
		// Drop-down entries in mFflEX are not written here. The sub-groups are always written,
		// even when empty.
		buf.append("{\\*\\formfield{\\*\\fftype").append(mFftype);
		if(mFfownstat) {
			buf.append("\\ffownstat");
		}
		if(mFfmaxlen>=0) {
			buf.append("\\ffmaxlen").append(mFfmaxlen);
		}
		buf.append("\\fftypetxt").append(mFftypetxt);
		buf.append("{\\*\\ffname ").append(mFfnameEX.toString()).append("}");
		buf.append("{\\*\\ffhelptext ").append(mFfhelptextEX.toString()).append("}");
		buf.append("{\\*\\ffstattext ").append(mFfstattextEX.toString()).append("}");
		buf.append("{\\*\\ffdeftext ").append(mFfdeftextEX.toString()).append("}");
		buf.append("{\\*\\ffformat ").append(mFfformatEX.toString()).append("}");
		buf.append("}}");
		return buf.toString();
	}

	/**
	 * Null leaves the text undecoded.
	 */
	public void setDefaultEncoding(String encoding) {
		this.mDefaultEncoding = encoding;
	}

}
