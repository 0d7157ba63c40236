/*
 * Builds a PDF content stream by appending operators to a buffer, each line ended by a carriage
 * return, and then wraps the buffer in a stream object. Calls go in drawing order, for example
 * beginText, setFont, drawText, endText, and then composeObj. When compression was requested,
 * composeObj deflates the buffer first and declares /FlateDecode.
 */
package oracle.apps.xdo.template.pdf.object;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.filter.DeflateFilter;
import oracle.apps.xdo.template.pdf.util.FPUtil;

public class Contents extends PDFBaseObject
{
  private StringBuffer contentBodyBuffer;
  private boolean compress = false;

  public Contents(String objId)
  {
    super();
    this.objId = objId;
    contentBodyBuffer = new StringBuffer();
  }

  public Contents(String objId, boolean compress)
  {
    super();
    this.objId = objId;
    contentBodyBuffer = new StringBuffer();
    this.compress = compress;
  }

  public void beginText()
  {
    contentBodyBuffer.append("BT\r");
  }

  public void endText()
  {
    contentBodyBuffer.append("ET\r");
  }

  /**
   * The Tf operator takes a font name and a size, so fontId must carry both: "/F1 12" becomes "/F1
   * 12 Tf".
   */
  public void setFont(String fontId)
  {
    contentBodyBuffer.append(fontId + " Tf\r");
  }

  public void addContent(String content)
  {
    contentBodyBuffer.append(content + "\r");
  }

  /**
   * TD moves the text position by the two offsets. Tj shows content, which must already be a PDF
   * string such as "(Hello)".
   */
  public void drawText(String xPos, String yPos, String content)
  {
    contentBodyBuffer.append(xPos + " " + yPos + " TD\r");
    contentBodyBuffer.append(content + " Tj\r");
  }

  public void drawTransformedText(float[] m, String content)
  {
    contentBodyBuffer.append(FPUtil.generateCm(m));
    contentBodyBuffer.append("\r");

    contentBodyBuffer.append(content + " Tj\r");
  }

  protected void composeObj()
  {
    result.append(objId + EOL);
    result.append("\t<<" + EOL);
    if (compress)
    {
      // Compression replaces the buffer, so /Length counts the compressed characters. ISO-8859-1
      // maps each byte to one character, so that count equals the byte count.
      this.compress();
      result.append(
        "\t\t/Length " + Integer.toString(contentBodyBuffer.length()) + " /Filter /FlateDecode" + EOL);
    }
    else
      result.append("\t\t/Length " + Integer.toString(contentBodyBuffer.length()) + EOL);
    result.append("\t>>" + EOL);
    result.append("stream" + EOL);
    result.append(contentBodyBuffer.toString() + EOL);
    result.append("endstream" + EOL);
    result.append("endobj" + EOL);

    setObjLength(result.length());
  }

  private void compress()
  {
    try
    {
      byte[] compressed = DeflateFilter.deflate(contentBodyBuffer.toString().getBytes("iso-8859-1"));
      contentBodyBuffer = new StringBuffer(new String(compressed, "iso-8859-1"));
    }
    catch (Exception ex)
    {
      // The exception is logged, and the buffer keeps its uncompressed text.
      Logger.log(ex);
    }
  }

  public static final String RCS_ID = "$Header: Contents.java 115.13 2005/08/25 21:20:09 asmith noship $";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object");
}
