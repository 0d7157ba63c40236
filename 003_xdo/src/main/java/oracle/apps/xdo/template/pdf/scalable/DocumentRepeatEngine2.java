/*
 * Parses an XML data stream with SAX and turns each occurrence of one chosen element, the virtual
 * root, into a filled-in copy of a PDF template held by a PDFObjectStorage. While inside a root
 * occurrence it collects the text of nested elements into an XDOTable, keyed by alias or by path
 * relative to the root. At the root's end tag it copies the document (from the second occurrence
 * on), draws the data, and every N occurrences writes pending objects and a cross-reference
 * section. Callers must call setPDFObjectStorage, setConfig and setAliases before process(), since
 * startDocument configures security, form fields and fonts from them and endDocument finishes the
 * file.
 */
package oracle.apps.xdo.template.pdf.scalable;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.security.PDFPermissions;
import oracle.apps.xdo.common.security.PDFStandardSecurity;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

//It works in the followings ways:
//For each repeated element, it creates XDOTable and put all the data from
//the XML tags within that element.
//
//Also, it calculates the navigation path
//Once it reaches the end of the virtual root element, i.e. the path equals to
//the root path, it draws the collected data into a new copy of the document.

public class DocumentRepeatEngine2 extends HandlerBase
    implements DocumentRepeatIF {

	public static final String RCS_ID =
		"$Header: DocumentRepeatEngine2.java 115.0 2006/10/11 18:47:14 devuser noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.scalable");

	private InputStream mXMLInStream;
	private Reader mXMLInReader;
	private URL mXMLURL;

	private Properties mProperties;
	private SAXParser mSAXParser;
	
	private XDOTable mDataTable;
	/**
	 * Entry count of the first completed root table, reused as the initial capacity of later
	 * tables; stays -1 until the first root occurrence ends.
	 */
	private int mPreviousDataSize = -1;

	private StringBuffer mDataBuffer;

	private String mDocumentRepeatVirtualRoot;
	private PDFObjectStorage mPDFObjectStorage;
	private String mTmpDir;

	private XDOTable mAliasTable;
	private int mCountRepeated;
	/**
	 * Flush interval: new objects and an xref are written after every this-many root occurrences,
	 * so with 10 after the 10th, 20th and so on; set via document-repeat-flush-number.
	 */
	private int mNumberOfDocumentsFlushed = 10;
	private int mVirtualRootNodeDepth;

	/**
	 * Becomes true once any root occurrence is drawn; if it stays false, endDocument draws an
	 * empty table so the output still gets one drawn copy.
	 */
	private boolean mIsDataWritten = false;
	private String mCurrentFullPath;
	private PDFStandardSecurity mPDFStandardSecurity;
	

	/**
	 * Shared by every constructor; the dummy DTD is set on the parser and this object registers as
	 * its document handler, so all SAX callbacks arrive here.
	 */
	private void initVars() {
		mProperties = new Properties();
		mSAXParser = new SAXParser();
		((XMLParser)mSAXParser).setDoctype(FPUtil.getDummyDTD());
		mSAXParser.setDocumentHandler(this);
		mElementHierarchyVector = new Vector(5);
	}

	public DocumentRepeatEngine2(final InputStream inStream) {
		mXMLInStream = inStream;
		initVars();
	}

	public DocumentRepeatEngine2(final Reader inReader) {
		mXMLInReader = inReader;
		initVars();
	}

	public DocumentRepeatEngine2(final URL url) {
		mXMLURL = url;
		initVars();
	}

	public void setPDFObjectStorage(PDFObjectStorage pdfStorage) {
		mPDFObjectStorage = pdfStorage;
	}

	/**
	 * Stores each entry reversed, value as key and key as value, so a data path can be looked up
	 * to find its alias: {"AMOUNT" -> "INVOICE.TOTAL"} lets getFieldName map "INVOICE.TOTAL" to
	 * "AMOUNT". A null or empty table leaves aliases unset.
	 */
	public void setAliases(final Hashtable hAlias) {
		if (hAlias != null) {
			final int size = hAlias.size();
			if (size == 0) {
				return;
			}
			mAliasTable = new XDOTable(size, 1);

			final Enumeration enumeration = hAlias.keys();
			String key, value;
			while (enumeration.hasMoreElements()) {
				key = (String)enumeration.nextElement();
				value = (String)hAlias.get(key);
				mAliasTable.put(value, key);
			}
		}
	}

	/**
	 * Only the source given to the constructor is set; it is checked in the order stream, reader,
	 * URL, and the parse drives all the handler callbacks below.
	 */
	public void process()
		throws Throwable
	{
		if (mXMLInStream != null) {
			mSAXParser.parse(mXMLInStream);
			return;
		}
		if (mXMLInReader != null) {
			mSAXParser.parse(mXMLInReader);
			return;
		}
		if (mXMLURL != null) {
			mSAXParser.parse(mXMLURL);
		}
	}

	/**
	 * Returns null when no properties are set or pdf-security is missing, empty or "false". Any
	 * pdf-encryption-level other than absent or "0" selects revision 3 with a 128-bit key;
	 * otherwise revision 2 with a 40-bit key.
	 */
	private PDFStandardSecurity getPDFStandardSecurity() {
		// 0 = 40-bit encryption, 1 = 128-bit encryption
		int nEncryptionLevel = 0;

		if (mProperties == null || mProperties.size() == 0) {
			return null;
		}

		final String sProvideSecurity = (String)mProperties.get("pdf-security");
		if (sProvideSecurity == null || "".equals(sProvideSecurity)
			|| "false".equals(sProvideSecurity)) {
			return null;
		}

		final String sEncryptionLevel = (String)mProperties.get("pdf-encryption-level");
		int nR = 2;
		int nKeyLength = 40;

		if (sEncryptionLevel != null && !"0".equals(sEncryptionLevel)) {
			nEncryptionLevel = 1;
			nR = 3;
			nKeyLength = 128;
		}

		String sOpenPassword = (String)mProperties.get("pdf-open-password");
		if (sOpenPassword == null) {
			sOpenPassword = "";
		}
                String sPermissionPassword = (String)mProperties.get("pdf-permissions-password"); 
                if (sPermissionPassword == null) { 
                      sPermissionPassword = null; 
                }

		int permission = 0;
		switch (nEncryptionLevel) {

		case 0: {
			// Each 40-bit restriction flag is on whenever its property is present and not exactly
			// "false", so a value such as "no" also turns it on.
			final String sNoPrinting = (String)mProperties.get("pdf-no-printing");
			final boolean bNoPrinting = (sNoPrinting == null) ? false :
				!("false".equals(sNoPrinting));

			final String sNoChangingTheDocument = (String)mProperties.get(
																			  "pdf-no-changing-the-document");
			final boolean bNoChangingTheDocument = (sNoChangingTheDocument == null)
				? false : !("false".equals(sNoChangingTheDocument));

			final String sNoCceda = (String)mProperties.get("pdf-no-cceda");
			final boolean bNoCceda = (sNoCceda == null) ? false :
				!("false".equals(sNoCceda));

			final String sNoAccff = (String)mProperties.get("pdf-no-accff");
			final boolean bNoAccff = (sNoAccff == null) ? false :
				!("false".equals(sNoAccff));

			permission = PDFPermissions.get40BitPermissions(bNoPrinting,
															bNoChangingTheDocument, bNoCceda, bNoAccff);
			break;
		}

		case 1: {
			final String sPrintingAllowed =
				(String)mProperties.get("pdf-printing-allowed");
			// An absent or non-numeric value falls back to 0, because the parse exception is
			// swallowed.
			int nPrintingAllowed = 0;
			try {
				nPrintingAllowed = Integer.parseInt(sPrintingAllowed);
			} catch (Exception e) {

			}

			final String sChangesAllowed =
				(String)mProperties.get("pdf-changes-allowed");
			int nChangesAllowed = 0;
			try {
				nChangesAllowed = Integer.parseInt(sChangesAllowed);
			} catch (Exception e) {

			}

			final String sEnableCopying =
				(String)mProperties.get("pdf-enable-copying");
			final boolean bEnableCopying =
				(sEnableCopying == null) ? false : !("false".equals(sEnableCopying));

			final String sEnableAccessibility =
				(String)mProperties.get("pdf-enable-accessibility");
			// Unlike copying, accessibility defaults to on when absent, but once present only the
			// exact string "true" keeps it on.
			final boolean bEnableAccessibility = (sEnableAccessibility == null)
				? true : "true".equals(sEnableAccessibility);

			permission = PDFPermissions.get128BitPermissions(nPrintingAllowed,
															 nChangesAllowed, bEnableCopying, bEnableAccessibility);
			break;
		}
		}

		// get the file ID information
		String[] sFileID = mPDFObjectStorage.getFileID();
		// When the storage has no file ID yet, one is created from pdf-fileid and stored there;
		// the first entry of that ID is what feeds the encryption key below.
		if (sFileID == null) {
			mPDFObjectStorage.setFileID(FPUtil.createFileID((String)mProperties.get(
															   "pdf-fileid")));
			sFileID = mPDFObjectStorage.getFileID();
		}

		try {
			// On failure the exception is logged and rethrown, so no document is written without
			// the requested security.
			mPDFStandardSecurity = new PDFStandardSecurity(sOpenPassword, sPermissionPassword,
				(FPUtil.convertToByteArrayFromFileID(sFileID[0])), nR, permission,
				nKeyLength);
		} catch (Exception e) {
			Logger.log(e);
			throw new RuntimeException(e);
		}

		return mPDFStandardSecurity;
	}

	private boolean m_deflateContents = false;
	/**
	 * Every property is kept in mProperties for later lookups; three names also set fields. A
	 * non-numeric flush number throws before the put, so the exception is logged and that property
	 * is not stored. The compress key is matched case-sensitively, the other two ignoring case.
	 */
	public void setConfig(final String propertyName, final String propertyValue) {
		try {
			if ("document-repeat-fullpath-elementname".equalsIgnoreCase(
					  propertyName)) {
				mDocumentRepeatVirtualRoot = propertyValue;
			} else if ("document-repeat-flush-number".equalsIgnoreCase(
						 propertyName)) {
				mNumberOfDocumentsFlushed = Integer.parseInt(propertyValue);
			}
            else if ("document-repeat-contents-compress".equals(propertyName)) {
                m_deflateContents = "true".equalsIgnoreCase(propertyValue);
            }

			mProperties.put(propertyName, propertyValue);
			if (Logger.isEnabled(Logger.STATEMENT)) {
				StringBuffer strBuff = new StringBuffer();
				strBuff.append("PropName : ").append(propertyName);
				strBuff.append(" , ");
				strBuff.append("PropValue : ").append(propertyValue);

				Logger.log(strBuff.toString(), Logger.STATEMENT);
			}
		} catch (final Throwable t) {
			Logger.log(t, Logger.STATEMENT);
		}
	}

	public void startDocument()
		throws SAXException {
		// The parser calls this before any element, so security, form fields, fonts and
		// compression are all set up before the first drawData.
		mPDFObjectStorage.setSecurityHandler(getPDFStandardSecurity());
		logEvent("startDocument");

		mPDFObjectStorage.collectFormFields();
		mPDFObjectStorage.mapFontFromConfig(mProperties);
		
		if (m_deflateContents) {
            mPDFObjectStorage.deflate();
		}

		if ((mDocumentRepeatVirtualRoot != null) &&
			!"".equals(mDocumentRepeatVirtualRoot)) {}
	}

	/**
	 * Finishes the file in a fixed order: font subsets are embedded and pending objects written
	 * with an xref, then the security object is added and written with a final xref; a write
	 * failure is logged and rethrown as a SAXException.
	 */
	public void endDocument()
		throws SAXException {
		logEvent("endDocument");
		try {
			if (!mIsDataWritten) {
				mPDFObjectStorage.drawData(new XDOTable());
			}

			//Flush out
			mPDFObjectStorage.embedSubsetTTF();
			mPDFObjectStorage.writeNewObjects();
			mPDFObjectStorage.generateXREF();
			mPDFObjectStorage.addSecurityObject();
			mPDFObjectStorage.writeNewObjects();
			mPDFObjectStorage.generateXREF(true);

			// Clean up temporary objects
			mPDFObjectStorage.cleanup();
			mPDFStandardSecurity = null;
		} catch (IOException e) {
			Logger.log(e);
			throw new SAXException(e);
		}
	}

	private void logEvent(final String s)
		   {
		// Delegates with a fixed method label, so messages from startDocument and endDocument are
		// also labelled "startElement()".
		logEvent(s, "startElement()");
	}

	private void logEvent(final String s, final String methodName)
		  {
		if (Logger.isEnabled(Logger.STATEMENT)) {
			StringBuffer strBuff = new StringBuffer();
			strBuff.append("========================> ");
			strBuff.append(methodName);
			strBuff.append(" ::: ");
			strBuff.append(s);
			strBuff.append(" is entered");
			strBuff.append(" <========================");

			Logger.log(this, strBuff.toString(), Logger.STATEMENT);
		}
	}

	private Vector mElementHierarchyVector;
	/**
	 * Pushes the name on the element stack and returns the dot-joined path, e.g. stack [DATA,
	 * INVOICE] gives "DATA.INVOICE".
	 */
	private String addCurrentElementName(final String sCurrentElementName) {
		mElementHierarchyVector.addElement(sCurrentElementName);

		return getCurrentPath();
	}

	private String removeCurrentElementName() {
		int size = mElementHierarchyVector.size();
		mElementHierarchyVector.removeElementAt(size - 1);
		return getCurrentPath();
	}

	private String getCurrentPath() {
		StringBuffer currentFullPath = new StringBuffer();
		final int size = mElementHierarchyVector.size();
		for (int i = 0; i < size; i++) {
			String eachName =
				(String)mElementHierarchyVector.elementAt(i);
			if (currentFullPath.length() != 0) {
				currentFullPath.append('.');
			}
			currentFullPath.append(eachName);
		}
		return currentFullPath.toString();
	}

	private int mVirtualRootLevel = -1;
	private boolean mIsVirtualRootLevelCalculatedBefore = false;
	/**
	 * Walks the element stack, stripping each matching leading name plus its dot from the root
	 * path until what remains equals the current name. With root "DATA.INVOICE" and stack [DATA,
	 * INVOICE, TOTAL]: i=0 strips "DATA." leaving "INVOICE", i=1 matches, so the depth is 1. The
	 * result, even -1 when nothing matched, is cached after the first call.
	 */
	private int getVirtualRootDepth() {
		// Don't need to calculate twice.
		if (mVirtualRootLevel != -1 ||
			mIsVirtualRootLevelCalculatedBefore) {
			return mVirtualRootLevel;
		}

		String sVirtualRootName = mDocumentRepeatVirtualRoot;
		final int sizeOfEle = mElementHierarchyVector.size();
		String eachName;

		for (int i = 0; i < sizeOfEle; i++) {
			eachName =
				(String)mElementHierarchyVector.elementAt(i);

			if (sVirtualRootName.indexOf(eachName) != 0) {
				break;
			}

			if (sVirtualRootName.length() == eachName.length()) {
				mVirtualRootLevel = i;
				break;
			}

			//Need to strip each name out along with '.'
			sVirtualRootName = sVirtualRootName.substring(eachName.length() +
														  1);
		}
		mIsVirtualRootLevelCalculatedBefore = true;

		return mVirtualRootLevel;
	}

	public void startElement(final String s, final AttributeList attributeList)
		throws SAXException {

		//If there is no defined virtual root, the document root
		//becomes the default virtual root
		if ("".equals(mDocumentRepeatVirtualRoot)) {
			// An empty configured root is replaced by the first element's name, making the
			// document root the repeated element.
			mDocumentRepeatVirtualRoot = s;
		}

		if ((s == null) || "".equals(s)) {
			return;
		}

		mCurrentFullPath = addCurrentElementName(s);
		// Resetting the buffer here keeps a parent's text that precedes a child from being stored
		// under the child's name.
		mDataBuffer = null;

		//We just new objects at the boundary
		//to minimize the number of objects we create and destroy
		if (mCurrentFullPath.equals(mDocumentRepeatVirtualRoot)) {

			//When we create empty table, we set the precalculated size
			//in order to minimize the number of objects
			//which we need to change size dynamically.
			if (mPreviousDataSize > 0) {
				mDataTable = new XDOTable(
					mPreviousDataSize, 10);
			} else {
				mDataTable = new XDOTable();
			}
		}
	}

	/**
	 * mCurrentFullPath still includes this element here, because the stack is popped only at the
	 * end of the method.
	 */
	public void endElement(final String s)
		throws SAXException {
		if ((s == null) || "".equals(s)) {
			return;
		}

		//At the virtual root boundary:
		//1. calculate the size of data table
		//2. Write the collected data
		if (mCurrentFullPath.equals(mDocumentRepeatVirtualRoot)) {
			if (mPreviousDataSize < 0) {
				mPreviousDataSize = mDataTable.size();
			}

			mCountRepeated++;
			// The first occurrence is drawn into the original pages; each later one first asks the
			// storage for a fresh copy of the document.
			if (mCountRepeated >
				1) {
				mPDFObjectStorage.copyDocument();
			}
			mPDFObjectStorage.drawData(mDataTable);
			mIsDataWritten = true;
            
			if ((mCountRepeated % mNumberOfDocumentsFlushed) == 0) {
				try {
					mPDFObjectStorage.writeNewObjects();
					mPDFObjectStorage.generateXREF();
				} catch (IOException e) {
					throw new SAXException(e);
				}
			}
			Logger.log(new StringBuffer().append(mCountRepeated).append(
																		  "th document is processed").toString(), Logger.STATEMENT);

			//In order to save memory, we create always new table
			//instead of cleaning existing tables
			mDataBuffer = null;
			mDataTable = null;
		} else if (mDataBuffer != null) {
			// Stores leaf text, or a container's text after its last child (often whitespace),
			// under the alias or root-relative path from getFieldName.
			mDataTable.put(getFieldName(), mDataBuffer.toString());
			mDataBuffer = null;
		}
		mCurrentFullPath = removeCurrentElementName();
	}

	//Alias tag name might be specified with path relative from root
	private String getFieldName() {
		String sAlias = null;

		//IF there is alias
		if (mAliasTable != null) {
			final String sFullPath = getPathFromVirtualRoot();
			final String s = mAliasTable.getValue(sFullPath);
			if (s != null) {
				sAlias = s;
			} else {
				sAlias = sFullPath;
			}
		}

		return sAlias;

	}

	/**
	 * Joins the stack from the root depth onward, so it includes the root's own name: stack [DATA,
	 * INVOICE, TOTAL] at depth 1 gives "INVOICE.TOTAL".
	 */
	private String getPathFromVirtualRoot() {
		final int vRootDepth = getVirtualRootDepth();
		int sizeOfEle = mElementHierarchyVector.size();

		StringBuffer strBuff = new StringBuffer();
		for (int i = vRootDepth; i < sizeOfEle; i++) {
			if (strBuff.length() != 0) {
				strBuff.append('.');
			}
			strBuff.append((String)mElementHierarchyVector.elementAt(i));
		}

		return strBuff.toString();
	}

	//Collect characters only while inside a virtual root element
	public void characters(char[] ch, int start, int length)
		throws SAXException {
		// Text is kept only while a root table exists, i.e. between a root's start and end tags;
		// SAX may deliver one text node in several chunks, so they are appended.
		if (mDataTable != null) {
			if (mDataBuffer
				== null) {
				mDataBuffer = new StringBuffer();
			}
			mDataBuffer.append(ch, start, length);
		}
	}
}
