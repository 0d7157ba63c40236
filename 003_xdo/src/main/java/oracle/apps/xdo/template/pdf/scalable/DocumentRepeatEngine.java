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

/**
 * SAX handler. Each time the repeat element ends, the text of the elements inside it is passed as
 * a table to PDFObjectStorage, which draws one copy of the document.
 */
public class DocumentRepeatEngine extends HandlerBase
		implements
			DocumentRepeatIF
{

	/**
	 * By default objects are flushed after every 10 documents. setPDFObjectStorage and setConfig
	 * must be called before process, because startDocument uses both.
	 */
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
	 * The input maps field name to alias. It is stored reversed so that data element names, which
	 * are aliases, resolve to field names. A null or empty table leaves names untranslated.
	 */
	public void setAliases(Hashtable hashtable)
	{
		if (hashtable == null)
			return;
		int i = hashtable.size();
		if (i == 0)
			return;
		// store the reverse mapping: alias -> field name
		mAliasTable = new XDOTable(i, 1);
		String s;
		String s1;
		for (Enumeration enumeration = hashtable.keys(); enumeration
				.hasMoreElements(); mAliasTable.put(s1, s))
		{
			s = (String) enumeration.nextElement();
			s1 = (String) hashtable.get(s);
		}

	}

	/**
	 * The stream wins over the reader, and the reader over the URL. With none set, nothing is
	 * parsed.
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
	 * Returns null unless "pdf-security" is set to something other than "" or "false". A missing
	 * or "0" encryption level selects 2/40. Any other level selects 3/128.
	 */
	private PDFStandardSecurity getPDFStandardSecurity()
	{
		if (mProperties == null || mProperties.size() == 0)
			return null;
		String s = (String) mProperties.get("pdf-security");
		if (s == null || "".equals(s) || "false".equals(s))
			return null;
		String s1 = (String) mProperties.get("pdf-encryption-level");
		int i = 1;
		int j = 3;
		int k = 128;
		if (s1 == null || "0".equals(s1))
		{
			i = 0;
			j = 2;
			k = 40;
		}
		String s2 = (String) mProperties.get("pdf-open-password");
		if (s2 == null)
			s2 = "";
		String s3 = (String) mProperties.get("pdf-permissions-password");
		if (s3 == null)
			s3 = null;
		int l = 0;
		switch (i)
		{
			case 0 :
				// Each restriction is on when its property is present and not "false".
				String s8 = (String) mProperties.get("pdf-no-printing");
				boolean flag8 = s8 == null || "false".equals(s8) ? false
						: true;
				String s9 = (String) mProperties
						.get("pdf-no-changing-the-document");
				boolean flag9 = s9 == null || "false".equals(s9) ? false
						: true;
				String s10 = (String) mProperties.get("pdf-no-cceda");
				boolean flag10 = s10 == null || "false".equals(s10) ? false
						: true;
				String s11 = (String) mProperties.get("pdf-no-accff");
				boolean flag11 = s11 == null || "false".equals(s11) ? false
						: true;
				l = PDFPermissions.get40BitPermissions(flag8, flag9, flag10,
						flag11);
				break;
			case 1 :
				String s4 = (String) mProperties.get("pdf-printing-allowed");
				// A missing or unparsable number stays 0.
				int j1 = 0;
				if (s4 != null)
					try
					{
						j1 = Integer.parseInt(s4);
					}
					catch (Exception exception4) { }
				String s5 = (String) mProperties.get("pdf-changes-allowed");
				int k1 = 0;
				if (s5 != null)
					try
					{
						k1 = Integer.parseInt(s5);
					}
					catch (Exception exception5) { }
				String s6 = (String) mProperties.get("pdf-enable-copying");
				boolean flag6 = s6 == null || "false".equals(s6) ? false : true;
				String s7 = (String) mProperties.get("pdf-enable-accessibility");
				// Accessibility is on unless the property is set to something other than "true".
				boolean flag7 = s7 == null || "true".equals(s7) ? true : false;
				l = PDFPermissions.get128BitPermissions(j1, k1, flag6, flag7);
				break;
		}
		// When the storage has no file ID yet, one is created from "pdf-fileid", because the
		// security handler needs the first ID.
		String as[] = mPDFObjectStorage.getFileID();
		if (as == null)
		{
			mPDFObjectStorage.setFileID(FPUtil
					.createFileID((String) mProperties.get("pdf-fileid")));
			as = mPDFObjectStorage.getFileID();
		}
		try
		{
			mPDFStandardSecurity = new PDFStandardSecurity(s2, s3,
					FPUtil.convertToByteArrayFromFileID(as[0]), j, l, k);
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

	/**
	 * If no repeat element ever ended, one copy is drawn with an empty table. The security object
	 * is added only after the first write and XREF, so a second write and a final
	 * generateXREF(true) follow.
	 */
	public void endDocument()
		throws SAXException
	{
		logEvent("endDocument");
		try
		{
			if (!mIsDataWritten)
				mPDFObjectStorage.drawData(new XDOTable());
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

	private void logEvent(String s, String s1)
	{
		if (Logger.isEnabled(Logger.STATEMENT))
		{
			StringBuffer stringbuffer = new StringBuffer();
			stringbuffer.append("========================> ");
			stringbuffer.append(s1);
			stringbuffer.append(" ::: ");
			stringbuffer.append(s);
			stringbuffer.append(" is entered");
			stringbuffer.append(" <========================");
			Logger.log(this, stringbuffer.toString(), Logger.STATEMENT);
		}
	}

	/**
	 * Every property is also kept in mProperties for the security and font settings. A flush
	 * number that fails to parse is logged and not stored. The compress key is matched
	 * case-sensitively.
	 */
	public void setConfig(String s, String s1)
	{
		try
		{
			if ("document-repeat-elementname".equalsIgnoreCase(s))
				mDocumentRepeatElementName = s1;
			else
			if ("document-repeat-flush-number".equalsIgnoreCase(s))
				mNumberOfDocumentsFlushed = Integer.parseInt(s1);
			else
			if ("document-repeat-contents-compress".equals(s))
				m_deflateContents = "true".equalsIgnoreCase(s1);
			mProperties.put(s, s1);
			if (Logger.isEnabled(Logger.STATEMENT))
			{
				StringBuffer stringbuffer = new StringBuffer();
				stringbuffer.append("PropName : ").append(s).append(" , ");
				stringbuffer.append("PropValue : ").append(s1);
				Logger.log(stringbuffer.toString(), Logger.STATEMENT);
			}
		}
		catch (Throwable throwable)
		{
			Logger.log(throwable, Logger.STATEMENT);
		}
	}

	public void startElement(String s, AttributeList attributelist)
		throws SAXException
	{
		// The root is at depth 1. With an empty configured name, the first element at depth 2
		// becomes the repeat element. If no name is ever set, nothing matches.
		mCurrentNodeDepth++;
		// an empty repeat element name means: repeat on the first child of the root
		if ("".equals(mDocumentRepeatElementName) && mCurrentNodeDepth == 2)
			mDocumentRepeatElementName = s;
		if (s == null || "".equals(s))
			return;
		mDataBuffer = null;
		if (s.equalsIgnoreCase(mDocumentRepeatElementName))
		{
			// Later tables are sized from the first record's entry count.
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
			// Only the first record's size is kept.
			if (mPreviousDataSize < 0)
				mPreviousDataSize = mDataTable.size();
			// The first record draws into the existing document. Each later record draws into a
			// copy.
			if (mCountRepeated++ > 0)
				mPDFObjectStorage.copyDocument();
			mPDFObjectStorage.drawData(mDataTable);
			mIsDataWritten = true;
			// The flush number must be non-zero. With 10, objects are written after the 10th,
			// 20th, and later documents.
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

	private String getFieldName(String s)
	{
		if (mAliasTable != null)
		{
			String s1 = mAliasTable.getValue(s);
			return s1 != null ? s1 : s;
		}
		else
		{
			return s;
		}
	}

	public void characters(char ac[], int i, int j)
		throws SAXException
	{
		if (mCurrentElementName != null)
		{
			if (mDataBuffer == null)
				mDataBuffer = new StringBuffer();
			// SAX may split one text node across several calls, so chunks are appended.
			mDataBuffer.append(ac, i, j);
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
