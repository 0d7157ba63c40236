package oracle.apps.xdo.template.pdf;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class is to create a trailer object.
 *
 * Ex. 1.
 * trailer
 * <<
 *  /Size 8
 *  /Info 1 0 R
 *  /ID [<ABCD><EF01>]
 *  /Encrypt 7 0 R
 *  /Root 2 0 R
 * >>
 * startxref
 * 00014
 * %%EOF
 *
 * Ex. 2.
 * trailer
 * <<
 *  /Size 8
 *  /Root 2 0 R
 * >>
 * startxref
 * 00014
 * %%EOF
 */

public class Trailer
{
	public static final String RCS_ID = 
      "$Header: Trailer.java 115.15 2005/05/14 00:28:57 devuser1 noship $";
	public static final boolean RCS_ID_RECORDED = 
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf");
	private String mSize;
	private String mRoot;
	private String mXrefOffset;
	private String mInfo;
	private String[] mFileID;
	private Integer mSecurityObjID;

	/**
	 * Copies the parser's values once, so later changes to the parser do not reach this trailer;
	 * xrefOffset is written as given after startxref.
	 */
	public Trailer(PDFParser pdfParser, String xrefOffset)
	{
		this.mSize = pdfParser.getNoOfObj();
		this.mRoot = pdfParser.getRoot();
		this.mInfo = pdfParser.getInfoRef();
		this.mFileID = pdfParser.getFileID();
		this.mSecurityObjID = pdfParser.getSecurityObjectID();
		this.mXrefOffset = xrefOffset;
	}

	public String generateTrailer()
	{

		StringBuffer retBuf = new StringBuffer();

		// The size is written one above the parser's count, e.g. "7" gives "/Size 8". A
		// non-numeric count throws NumberFormatException.
		int newSize = Integer.parseInt(mSize) + 1;

		String tmp = Integer.toString(newSize);

		// Every line ends with CRLF.
		retBuf.append("trailer\r\n");

		retBuf.append("<<\r\n");

		retBuf.append("/Size "+tmp +"\r\n");

		if(mInfo != null)
		{
			retBuf.append("/Info "+mInfo+"\r\n");
		}

		// /ID is written only with /Encrypt, and then mFileID must hold at least two entries.
		if(mSecurityObjID != null)
		{
			// Write File ID and Encrypt reference
			retBuf.append("/ID [<");
			retBuf.append(mFileID[0]);
			retBuf.append("><");
			retBuf.append(mFileID[1]);
			retBuf.append(">]\r\n");

			//use indirect reference
			retBuf.append("/Encrypt ");
			retBuf.append(mSecurityObjID.toString());
			retBuf.append(" 0 R\r\n");
		}

		retBuf.append("/Root "+mRoot+"\r\n");
		retBuf.append(">>\r\n");
		retBuf.append("startxref\r\n");
		retBuf.append(mXrefOffset + "\r\n");
		retBuf.append("%%EOF\r\n");

		return retBuf.toString();

	}
}
