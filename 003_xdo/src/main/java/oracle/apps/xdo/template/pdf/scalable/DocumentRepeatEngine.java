/*
 * Fills a PDF form template once per repeated record of an XML data stream, building one combined
 * output through a PDFObjectStorage. SAX events drive the work. startDocument installs security,
 * collects form fields and maps fonts. Each closing repeat element draws that record's values,
 * asking the storage to copy the document first for every record after the first. endDocument
 * writes the remaining objects, cross-references and the security object. The storage, config and
 * aliases must be set before process, because the handlers read them during parsing.
 */
package oracle.apps.xdo.template.pdf.scalable;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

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

public class DocumentRepeatEngine extends HandlerBase
		implements
			DocumentRepeatIF
{

	public DocumentRepeatEngine(InputStream inputstream)
	{
		mPreviousDataSize = -1;
		mNumberOfDocumentsFlushed = 10;
		mIsDataWritten = false;
		m_deflateContents = false;
		mXMLInStream = inputstream;
		initVars();
	}

	public DocumentRepeatEngine(Reader reader)
	{
		mPreviousDataSize = -1;
		mNumberOfDocumentsFlushed = 10;
		mIsDataWritten = false;
		m_deflateContents = false;
		mXMLInReader = reader;
		initVars();
	}

	public DocumentRepeatEngine(URL url)
	{
		mPreviousDataSize = -1;
		mNumberOfDocumentsFlushed = 10;
		mIsDataWritten = false;
		m_deflateContents = false;
		mXMLURL = url;
		initVars();
	}

	public void setPDFObjectStorage(PDFObjectStorage pdfobjectstorage)
	{
		mPDFObjectStorage = pdfobjectstorage;
	}

	/**
	 * Reverses the field-name-to-alias map so element names from the data can be looked up as
	 * aliases; null or empty input leaves alias lookup off.
	 */
	public void setAliases(Hashtable hAlias)
	{
		if (hAlias == null)
			return;
		int size = hAlias.size();
		if (size == 0)
			return;
		// store the reverse mapping: alias -> field name
		mAliasTable = new XDOTable(size, 1);
		String fieldName;
		String alias;
		for (Enumeration enumeration = hAlias.keys(); enumeration
				.hasMoreElements(); mAliasTable.put(alias, fieldName))
		{
			fieldName = (String) enumeration.nextElement();
			alias = (String) hAlias.get(fieldName);
		}

	}

	/**
	 * Parsing calls the handler methods below. A stream takes precedence over a reader, and a
	 * reader over a URL; with no source set, nothing happens.
	 */
	public void process()
		throws Throwable
	{
		if (mXMLInStream != null)
			mSAXParser.parse(mXMLInStream);
		else
		if (mXMLInReader != null)
			mSAXParser.parse(mXMLInReader);
		else
		if (mXMLURL != null)
			mSAXParser.parse(mXMLURL);
	}

	/**
	 * Returns null unless pdf-security is present and neither empty nor false. An encryption level
	 * that is unset or 0 gives revision 2 with a 40-bit key; any other value gives revision 3 with
	 * a 128-bit key.
	 */
	private PDFStandardSecurity getPDFStandardSecurity()
	{
		if (mProperties == null || mProperties.size() == 0)
			return null;
		String sProvideSecurity = (String) mProperties.get("pdf-security");
		if (sProvideSecurity == null || "".equals(sProvideSecurity) || "false".equals(sProvideSecurity))
			return null;
		String sEncryptionLevel = (String) mProperties.get("pdf-encryption-level");
		int nEncryptionLevel = 1;
		int nR = 3;
		int nKeyLength = 128;
		if (sEncryptionLevel == null || "0".equals(sEncryptionLevel))
		{
			nEncryptionLevel = 0;
			nR = 2;
			nKeyLength = 40;
		}
		String sOpenPassword = (String) mProperties.get("pdf-open-password");
		if (sOpenPassword == null)
			sOpenPassword = "";
		String sPermissionPassword = (String) mProperties.get("pdf-permissions-password");
		if (sPermissionPassword == null)
			sPermissionPassword = null;
		int permission = 0;
		// Level 0 flags are on unless absent or false. At level 1, printing and change levels
		// default to 0 when absent or not a number. Copying is on only when set to something other
		// than false. Accessibility stays on when absent or true, and is off for any other value.
		switch (nEncryptionLevel)
		{
			case 0 :
				String sNoPrinting = (String) mProperties.get("pdf-no-printing");
				boolean bNoPrinting = sNoPrinting == null || "false".equals(sNoPrinting) ? false
						: true;
				String sNoChangingTheDocument = (String) mProperties
						.get("pdf-no-changing-the-document");
				boolean bNoChangingTheDocument = sNoChangingTheDocument == null || "false".equals(sNoChangingTheDocument) ? false
						: true;
				String sNoCceda = (String) mProperties.get("pdf-no-cceda");
				boolean bNoCceda = sNoCceda == null || "false".equals(sNoCceda) ? false
						: true;
				String sNoAccff = (String) mProperties.get("pdf-no-accff");
				boolean bNoAccff = sNoAccff == null || "false".equals(sNoAccff) ? false
						: true;
				permission = PDFPermissions.get40BitPermissions(bNoPrinting, bNoChangingTheDocument, bNoCceda,
						bNoAccff);
				break;
			case 1 :
				String sPrintingAllowed = (String) mProperties.get("pdf-printing-allowed");
				int nPrintingAllowed = 0;
				if (sPrintingAllowed != null)
					try
					{
						nPrintingAllowed = Integer.parseInt(sPrintingAllowed);
					}
					catch (Exception e) { }
				String sChangesAllowed = (String) mProperties.get("pdf-changes-allowed");
				int nChangesAllowed = 0;
				if (sChangesAllowed != null)
					try
					{
						nChangesAllowed = Integer.parseInt(sChangesAllowed);
					}
					catch (Exception e) { }
				String sEnableCopying = (String) mProperties.get("pdf-enable-copying");
				boolean bEnableCopying = sEnableCopying == null || "false".equals(sEnableCopying) ? false : true;
				String sEnableAccessibility = (String) mProperties.get("pdf-enable-accessibility");
				boolean bEnableAccessibility = sEnableAccessibility == null || "true".equals(sEnableAccessibility) ? true : false;
				permission = PDFPermissions.get128BitPermissions(nPrintingAllowed, nChangesAllowed, bEnableCopying, bEnableAccessibility);
				break;
		}
		// The storage's existing file ID is reused; otherwise one is created from pdf-fileid and
		// read back, and its first element feeds the key.
		String sFileID[] = mPDFObjectStorage.getFileID();
		if (sFileID == null)
		{
			mPDFObjectStorage.setFileID(FPUtil
					.createFileID((String) mProperties.get("pdf-fileid")));
			sFileID = mPDFObjectStorage.getFileID();
		}
		try
		{
			mPDFStandardSecurity = new PDFStandardSecurity(sOpenPassword, sPermissionPassword,
					FPUtil.convertToByteArrayFromFileID(sFileID[0]), nR, permission, nKeyLength);
		}
		catch (Exception exception)
		{
			Logger.log(exception);
			throw new RuntimeException(exception);
		}
		return mPDFStandardSecurity;
	}

	private void initVars()
	{
		mProperties = new Properties();
		mSAXParser = new SAXParser();
		((XMLParser) mSAXParser).setDoctype(FPUtil.getDummyDTD());
		mSAXParser.setDocumentHandler(this);
	}

	/**
	 * The security handler is installed before anything is drawn; a null handler means no
	 * encryption. Deflation runs only when document-repeat-contents-compress was true.
	 */
	public void startDocument()
		throws SAXException
	{
		mPDFObjectStorage.setSecurityHandler(getPDFStandardSecurity());
		logEvent("startDocument");
		mPDFObjectStorage.collectFormFields();
		mPDFObjectStorage.mapFontFromConfig(mProperties);
		if (m_deflateContents)
			mPDFObjectStorage.deflate();
	}

	public void endDocument()
		throws SAXException
	{
		logEvent("endDocument");
		try
		{
			// If no repeat element ever closed, the template is still drawn once with an empty
			// table.
			if (!mIsDataWritten)
				mPDFObjectStorage.drawData(new XDOTable());
			// Pending objects and a cross-reference are written first. The security object is then
			// added and written, and generateXREF(true) produces the last cross-reference before
			// cleanup.
			mPDFObjectStorage.embedSubsetTTF();
			mPDFObjectStorage.writeNewObjects();
			mPDFObjectStorage.generateXREF();
			mPDFObjectStorage.addSecurityObject();
			mPDFObjectStorage.writeNewObjects();
			mPDFObjectStorage.generateXREF(true);
			mPDFObjectStorage.cleanup();
			mPDFStandardSecurity = null;
		}
		catch (IOException ioexception)
		{
			Logger.log(ioexception);
			throw new SAXException(ioexception);
		}
	}

	private void logEvent(String s)
	{
		logEvent(s, "startElement()");
	}

	private void logEvent(String s, String methodName)
	{
		if (Logger.isEnabled(Logger.STATEMENT))
		{
			StringBuffer stringbuffer = new StringBuffer();
			stringbuffer.append("========================> ");
			stringbuffer.append(methodName);
			stringbuffer.append(" ::: ");
			stringbuffer.append(s);
			stringbuffer.append(" is entered");
			stringbuffer.append(" <========================");
			Logger.log(this, stringbuffer.toString(), Logger.STATEMENT);
		}
	}

	/**
	 * Three keys also set fields: the repeat element name and flush count, matched ignoring case,
	 * and content compression, matched exactly. Every key is then kept in mProperties for security
	 * and font mapping. A flush count that is not a number throws before the put, so it is logged
	 * and not stored.
	 */
	public void setConfig(String propertyName, String propertyValue)
	{
		try
		{
			if ("document-repeat-elementname".equalsIgnoreCase(propertyName))
				mDocumentRepeatElementName = propertyValue;
			else
			if ("document-repeat-flush-number".equalsIgnoreCase(propertyName))
				mNumberOfDocumentsFlushed = Integer.parseInt(propertyValue);
			else
			if ("document-repeat-contents-compress".equals(propertyName))
				m_deflateContents = "true".equalsIgnoreCase(propertyValue);
			mProperties.put(propertyName, propertyValue);
			if (Logger.isEnabled(Logger.STATEMENT))
			{
				StringBuffer stringbuffer = new StringBuffer();
				stringbuffer.append("PropName : ").append(propertyName).append(" , ");
				stringbuffer.append("PropValue : ").append(propertyValue);
				Logger.log(stringbuffer.toString(), Logger.STATEMENT);
			}
		}
		catch (Throwable throwable)
		{
			Logger.log(throwable, Logger.STATEMENT);
		}
	}

	/**
	 * Depth counts open elements, with the root at 1. An empty repeat name is replaced by the
	 * first element at depth 2, so <rows><row> makes row the repeat element.
	 */
	public void startElement(String s, AttributeList attributelist)
		throws SAXException
	{
		mCurrentNodeDepth++;
		// an empty repeat element name means: repeat on the first child of the root
		if ("".equals(mDocumentRepeatElementName) && mCurrentNodeDepth == 2)
			mDocumentRepeatElementName = s;
		if (s == null || "".equals(s))
			return;
		// Clearing the buffer on every start keeps only the innermost element's text; text a
		// parent had before a child is dropped.
		mDataBuffer = null;
		if (s.equalsIgnoreCase(mDocumentRepeatElementName))
		{
			// Records after the first get a table sized to the first record's field count.
			if (mPreviousDataSize > 0)
				mDataTable = new XDOTable(mPreviousDataSize, 10);
			else
				mDataTable = new XDOTable();
		}
		else
		if (mDataTable != null)
			mCurrentElementName = s;
	}

	public void endElement(String s)
		throws SAXException
	{
		if (s == null || "".equals(s))
			return;
		if (s.equalsIgnoreCase(mDocumentRepeatElementName))
		{
			if (mPreviousDataSize < 0)
				mPreviousDataSize = mDataTable.size();
			// The post-increment leaves the first record on the template itself; each later record
			// copies the document first, as the count goes 1, 2, 3.
			if (mCountRepeated++ > 0)
				mPDFObjectStorage.copyDocument();
			mPDFObjectStorage.drawData(mDataTable);
			mIsDataWritten = true;
			// With the default flush number of 10, objects and a cross-reference are written after
			// records 10, 20, 30 and so on, not only in endDocument.
			if (mCountRepeated % mNumberOfDocumentsFlushed == 0)
				try
				{
					mPDFObjectStorage.writeNewObjects();
					mPDFObjectStorage.generateXREF();
				}
				catch (IOException ioexception)
				{
					throw new SAXException(ioexception);
				}
			Logger.log((new StringBuffer()).append(mCountRepeated)
					.append("th document is processed").toString(), Logger.STATEMENT);
			mCurrentElementName = null;
			mDataBuffer = null;
			mDataTable = null;
		}
		else
		if (mDataBuffer != null)
		{
			mDataTable.put(getFieldName(mCurrentElementName), mDataBuffer
					.toString());
			mCurrentElementName = null;
			mDataBuffer = null;
		}
		mCurrentNodeDepth--;
	}

	/**
	 * Treats the element name as an alias and returns the field it stands for, or the name itself
	 * when no alias matches.
	 */
	private String getFieldName(String name)
	{
		if (mAliasTable != null)
		{
			String fieldName = mAliasTable.getValue(name);
			return fieldName != null ? fieldName : name;
		}
		else
		{
			return name;
		}
	}

	/**
	 * SAX may split one element's text across several calls, so the chunks are appended into one
	 * buffer. Text outside a current field is ignored.
	 */
	public void characters(char ch[], int start, int length)
		throws SAXException
	{
		if (mCurrentElementName != null)
		{
			if (mDataBuffer == null)
				mDataBuffer = new StringBuffer();
			mDataBuffer.append(ch, start, length);
		}
	}

	private InputStream mXMLInStream;
	private Reader mXMLInReader;
	private URL mXMLURL;
	private Properties mProperties;
	private SAXParser mSAXParser;
	private XDOTable mDataTable;
	private int mPreviousDataSize;
	private StringBuffer mDataBuffer;
	private String mCurrentElementName;
	private String mDocumentRepeatElementName;
	private PDFObjectStorage mPDFObjectStorage;
	private String mTmpDir;
	private XDOTable mAliasTable;
	private int mCountRepeated;
	private int mNumberOfDocumentsFlushed;
	private int mCurrentNodeDepth;
	private boolean mIsDataWritten;
	private PDFStandardSecurity mPDFStandardSecurity;
	public static final String RCS_ID = "$Header: DocumentRepeatEngine.java 115.2 2006/10/11 20:35:47 devtwo noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo
			.recordClassVersion(
					"$Header: DocumentRepeatEngine.java 115.2 2006/10/11 20:35:47 devtwo noship $",
					"oracle.apps.xdo.template.pdf.scalable");
	private boolean m_deflateContents;
}
