package oracle.apps.xdo.template.pdf.scalable;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.pdf.common.Constants;

/**
 *     Stores the field information from AcroForm.
 */

public class FieldInfo 
{
  public final static String RCS_ID 		= 
     "$Header: FieldInfo.java 115.1 2006/08/19 05:33:37 devuser noship $" ;
  public final static boolean RCS_ID_RECORDED = 
     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.scalable");

	/**
	 * Null until the first addWidget call, so getWidgets can return null.
	 */
	private Vector mWidgetList;
	private String mFormatReference;

	/**
	 * Set the field type
	 *
	 * @param nType the field type.
	 */
	public void setType(final int nType) {
		mFieldType = nType;
	}

	/**
	 * Get the field type
	 *
	 * @return the field type
	 */
	public int getType() {
		return mFieldType;
	}

	/**
	 * Set the name of the field
	 *
	 *
	 * @param fName the field name.
	 */
	public void setName(final String fName) {
		mFieldName = fName;
	}

	/**
	 * Get the name of the field
	 *
	 *
	 * @return the field name
	 */
	public String getName() {
		return mFieldName;
	}

	/**
	 * Set the object number of the field
	 *
	 *
	 * @param fNumber the field object number.
	 */
	public void setObjectNumber(final String fNumber) {
		mFieldKey = fNumber;
	}

	/**
	 * Get the object number of the field
	 *
	 *
	 * @return the field object number.
	 */
	public String getObjectNumber() {
		return mFieldKey;
	}

	/**
	 * Set the multiline information of the text field.
	 *
	 *
	 * @param isMultiline multiline flag
	 */
	public void setMultiline(final boolean isMultiline) {
		this.mMultiline = isMultiline;
	}

	/**
	 * Get whether the text field is multiline
	 *
	 * @return true if this text field is multiline field.
	 */
	public boolean isMultilineEnabled() {
		return mMultiline;
	}

	/**
	 * Add the widget info to the field info
	 *
	 *
	 * @param wp the widget object to add.
	 *        Ignore the parameter if it is null.
	 */
	public void addWidget(final WidgetInfo wp) {
		// A null widget is ignored, so the list never holds nulls.
		if (wp == null) {
			return;
		}
		if (mWidgetList == null) {
			mWidgetList = new Vector(2, 1);
		}
		mWidgetList.addElement(wp);
	}

	/**
	 * This return the list of Widgets in this field from the Acroform.
	 * <br/>
	 * @return list of widgets.
	 */
	public Vector getWidgets() {
		return mWidgetList;
	}

	/**
	 * Set the font info of this field.
	 *
	 *
	 * @param sFontInfo font information
	 */
	public void setFontInfo(final String sFontInfo) {
		mFontInfo = sFontInfo;
	}

	/**
	 * Get the font information of this field.
	 *
	 *
	 * @return font information for this field.
	 */
	public String getFontInfo() {
		return mFontInfo;
	}

	/**
	 * Set the alignment information of the field.
	 *
	 *
	 * @param nAlignment alignment information
	 */
	public void setAlignment(final int nAlignment) {
		mAlignment = nAlignment;
	}

	/**
	 * Set the reference for the format data of the field.
	 *
	 *
	 * @param sFormatReference format data reference
	 */
	public void setFormatReference(final String sFormatReference) {
		mFormatReference = sFormatReference;
	}

	/**
	 * Return the alignment type.
	 *
	 * @return the alignment type
	 */
	public int getAlignment() {
		return mAlignment;
	}

	/**
	 *  Set Opt property value
	 *
	 *  @param sOpt Opt property value
	 */
	public void setOpt(final String sOpt) {
		// Collects each parenthesized substring, so "[(Yes)(No)]" yields "Yes" and "No". Text
		// outside parentheses is ignored. A second '(' before ')' discards the partial value, and
		// an unmatched ')' is skipped. Each call appends to the existing values instead of
		// replacing them.
		mOptValue = sOpt;
		if (mOptValue != null) {
			StringBuffer sOptValue = null;
			final int length = mOptValue.length();
			char currentChar;
			for (int i = 0; i < length; i++) {
				currentChar = mOptValue.charAt(i);
				if (currentChar == '(') {
					sOptValue = new StringBuffer();
				} else if (currentChar == ')') {
					if (sOptValue != null) {
						if (mOptVector == null) {
							mOptVector = new Vector(2);
						}

						mOptVector.addElement(sOptValue.toString());
						sOptValue = null;
					}
				} else if (sOptValue != null) {
					sOptValue.append(currentChar);
				}
			}
		}
	}

	/**
	 * Returns the Opt property value
	 *
	 * @param value_number 0 = the first value, 1 = the second value, so on
	 */
	public String getOptValue(final int value_number) {
		// Returns null when no values were parsed or the index is out of range, because the
		// exception is caught.
		String s = null;
		try {
			s = (String)mOptVector.elementAt(value_number);
		} catch (Throwable t) {
			s = null;
		}
		return s;
	}

	/**
	 * Return a the object number of the format data.
	 *
	 *
	 * @return a the object number of the format data.
	 */
	public String getFormatReference() {
		return mFormatReference;
	}

	/**
	 * Generates the string representation of the field info
	 *
	 *
	 * @return string representation of the field info.
	 */
	public String toString() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("FieldName : ").append(mFieldName).append(" , ");
		strBuff.append("FieldKey : ").append(mFieldKey).append(" , ");
		strBuff.append("FieldType : ");
		// Only codes 100 to 106 and -1 are named. Any other code prints nothing after the label.
		switch (mFieldType) {
		case Constants.TEXT_FIELD:
			strBuff.append("TextField");
			break;
		case Constants.CHECK_BOX:
			strBuff.append("CheckBox");
			break;
		case Constants.RADIO_BUTTON:
			strBuff.append("RadioButton");
			break;
		case Constants.PUSH_BUTTON:
			strBuff.append("PushButton");
			break;
		case Constants.LIST_BOX:
			strBuff.append("ListBox");
			break;
		case Constants.SIGNATURE_FIELD:
			strBuff.append("SignatureFIeld");
			break;
		case Constants.COMBO_BOX:
			strBuff.append("ComboBox");
			break;
		case -1:
			strBuff.append("Unknown");
		}
		strBuff.append(" , ");

		// check box or radio button
		if (mFieldType == Constants.CHECK_BOX ||
			mFieldType == Constants.RADIO_BUTTON) {
			strBuff.append(" Opt : ").append(mOptValue).append(" , ");
		}

		if (mWidgetList != null) {
			strBuff.append("Widget List : ");
			final int sizeOfWidgets = mWidgetList.size();
			for (int i = 0; i < sizeOfWidgets; i++) {
				strBuff.append('\n');

				strBuff.append(
						((WidgetInfo)mWidgetList.elementAt(i)).toString());
			}

		}
		return strBuff.toString();
	}

	private int mFieldType;
	private String mFieldName;
	private String mFieldKey;
	private String mFontInfo;
	private int mAlignment;
	private boolean mMultiline = false;
	private String mOptValue;
	private Vector mOptVector;
}
