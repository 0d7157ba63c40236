/*
 * Writes the PDF document information dictionary, whose only entry is a fixed Producer string.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.pdf.PDFString;

/**
 * The class to contain the document information dictionary.
 */
public class PDFInfo extends PDFObject
{
  public static final String RCS_ID = "$Header: PDFInfo.java 115.25 2006/08/21 16:03:21 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.generator.pdf");

  String mProducer = "Oracle XML Publisher 5.6.3";

  public PDFInfo(int objno, int genno)
  {
    mObjNo = objno;
    mGenNo = genno;
  }


  public long output(OutputStream out)
    throws IOException
  {
    printL(getIDString() + "obj");
    printL("<<");
    printL("/Type /Info");

    if (mDoEncrypt)
    {
      print("/Producer (");
      // The text is encrypted as ISO-8859-1 bytes and escaped afterwards, since the cipher output
      // can contain parentheses or backslashes that would otherwise end or corrupt the literal
      // string.
      printB(PDFString.escape(encrypt(mProducer.getBytes("ISO8859_1"))));
      printL(")");
    }
    else
    {
      // Without encryption the string is escaped as text and written on one line.
      printL("/Producer ("+PDFString.escape(mProducer)+")");
    }

    printL(">>");
    printL("endobj");

    byte[] data = getBytes();
    out.write(data);
    return data.length;
  }
}
