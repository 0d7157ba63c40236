/*
 * Holds the AcroForm fields of a template keyed by field name in an XDOTable, so fields can be
 * found by name or walked by index. Alongside it keeps default font resource and base-font maps,
 * the list of default font names taken from them, and a list of template appearance object numbers
 * without repeats.
 */
package oracle.apps.xdo.template.pdf.scalable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.XDOTable;

public class FieldsInfo 
{
  public final static String RCS_ID 		= 
     "$Header: FieldsInfo.java 115.0 2006/06/05 17:40:39 devuser noship $" ;
  public final static boolean RCS_ID_RECORDED = 
     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.scalable");

	private XDOTable mStorage = new XDOTable();
	private Hashtable mDefaultFontResources;
	private Hashtable mDefaultBaseFontNames;
	private Vector mDefaultFontNames;

	public Vector mFieldObjectNumbersList;
	public String mDAValue;
	public String mDRValue;

	private Vector mTemplateAPObjectVector = new Vector();
	/**
	 * Returns true only when the number was not already listed; the duplicate check is a linear
	 * search.
	 */
	public boolean addTemplateAPObjectNumber(String sAPObjectNumber) {
		if (mTemplateAPObjectVector.indexOf(sAPObjectNumber) == -1) {
			mTemplateAPObjectVector.addElement(sAPObjectNumber);
			return true;
		}

		return false;
	}

	public void setBaseFontNames(final Hashtable baseFontNames) {
		mDefaultBaseFontNames = baseFontNames;
	}

	/**
	 * With no base-font map set, the lookup's exception is caught and logged and null is returned.
	 */
	public String getBaseFontName(final String fontReference) {
		String baseFontName = null;
		try {
			baseFontName = (String)mDefaultBaseFontNames.get(fontReference);
		} catch (Throwable e) {
			Logger.log(e, Logger.STATEMENT);
		}
		return baseFontName;
	}

	/**
	 * The name list is a snapshot of the keys at call time; later changes to the Hashtable do not
	 * reach it, and a null argument leaves the previous list in place.
	 */
	public void setDefaultFontResources(final Hashtable defaultFontResources) {
		mDefaultFontResources = defaultFontResources;
		if (mDefaultFontResources != null) {
			final Enumeration enumeration = mDefaultFontResources.keys();
			mDefaultFontNames = new Vector(mDefaultFontResources.size());

			while (enumeration.hasMoreElements()) {
				mDefaultFontNames.addElement(enumeration.nextElement());
			}
		}
	}

	public Vector getDefaultFontNames() {
		return mDefaultFontNames;
	}

	public Hashtable getDefaultFontResources() {
		return mDefaultFontResources;
	}

	public String getDefaultFontReference(final String defaultFontName) {
		String fontReference = null;
		if (mDefaultFontResources != null) {
			fontReference = (String)mDefaultFontResources.get(defaultFontName);
		}

		return fontReference;
	}

	public void addFieldInfo(final FieldInfo fieldInfo) {
		if (mStorage == null) {
			mStorage = new XDOTable(10, 5);
		}

		mStorage.put(fieldInfo.getName(), fieldInfo);
	}

	public FieldInfo getFieldInfo(final String fieldName) {
		return (FieldInfo)mStorage.getObject(fieldName);
	}

	public String getFieldName(final int nIndex) {
		return (String)mStorage.getKey(nIndex);
	}

	public int getNumberOfFields() {
		return mStorage.size();
	}

	public void printInfo() {
		if (mStorage == null || mStorage.size() == 0) {
			return;
		}

		// Nothing is built unless statement-level logging is on, so the per-field toString work is
		// skipped otherwise.
		if (!Logger.isEnabled(Logger.STATEMENT)) {
			return;
		}

		FieldInfo eachField;
		final int size = mStorage.size();
		final StringBuffer strBuff = new StringBuffer();

		for (int i = 0; i < size; i++) {
			eachField = (FieldInfo)mStorage.getObject(i);
			strBuff.append(eachField.toString()).append('\n');
		}

		try {
			Logger.log(strBuff.toString(), Logger.STATEMENT);
		} catch (Throwable t) {
			Logger.log(t);
		}
	}

	/**
	 * Finds the field's position among the storage keys; an unknown name returns null without
	 * calling the index overload.
	 */
	public Vector getAPObjectNumbers(final String fieldName) {
		final Vector fieldKeys = mStorage.getKeys();
		final int fieldIndex = fieldKeys.indexOf(fieldName);
		if (fieldIndex == -1) {
			return null;
		}

		return getAPObjectNumbers(fieldIndex);
	}

	public Vector getAPObjectNumbers(final int fieldIndex) {
		return null;
	}
}
