/*
 * Handles XDO extension objects embedded in RTF templates. transformObject reads the whole object
 * stream and extracts the OLE Contents bytes through getOleContent. parseData then decodes two
 * length-prefixed UTF-16 little-endian strings from them into mType and mCode. A BIBean Chart type
 * turns mCode into a chart call under the parent node; any other type returns null, so RTFObject
 * falls back to pictures. mData, mType and mCode hold the state of the last call.
 */
package oracle.apps.xdo.template.rtf.object;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.img.RTFChartUtil;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RTFXDOExtHandler extends RTFObjectHandler {

  /** Version ID of this class */
  public static final String RCS_ID = "$Header: RTFXDOExtHandler.java 115.1 2006/03/17 17:49:57 devuser3 noship $";

  /** static initialize block */
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.object");

  protected byte[] mData;
  protected String mType;
  protected String mCode;

  protected void parseData() throws IOException {
    int i, c;
    boolean lDone = false;
    StringBuffer lSB = new StringBuffer(mData.length);
    try {

      // The first string's length byte sits at offset 17. Characters follow at two bytes each, low
      // byte first, so 0x41 0x00 reads as A.
      int lOff = 8 + 9;
      int lStrLen = (mData[lOff++] & 0xFF);
      
      for (i=lOff; i<lOff + (lStrLen * 2); i+=2) {
        c = (mData[i] & 0xFF) +
            (mData[i+1] & 0xFF) * 0x100;
        lSB.append((char)c);
      }
      mType = lSB.toString();
      lSB.setLength(0);
     
      // Skips three bytes after the type text to reach the code length.
      lOff = i + 2 + 1; 
      lStrLen = (mData[lOff++] & 0xFF);
      // A length byte of 0xFF means the real length follows as a little-endian 16-bit value; for
      // example, 0xFF 0x2C 0x01 gives 300 characters.
      if ((lStrLen & 0xFF) == 0xFF) {
        lStrLen = (mData[lOff++] & 0xFF) +
                  (mData[lOff++] & 0xFF) * 0x100;
      }
      for (i=lOff; i<lOff + (lStrLen * 2); i+=2) {
        // Stops at the end of the data, so a length larger than the data yields a shorter code
        // string.
        if (i >= mData.length)
          break;
        c = (mData[i] & 0xFF) +
            (mData[i+1] & 0xFF) * 0x100;
        lSB.append((char)c);
      }
      mCode = lSB.toString();
      lDone = true;
    } 
    catch (Exception ioe) {
      // Short data, including the empty array getOleContent returns on failure, raises an index
      // error here that becomes an IOException.
      throw new IOException(ioe.getMessage());
    }
    if (!lDone)
      throw new IOException("Invalid XDO Extension Document Found");
  }

  /**
   * 
   * @param pXMLDocument 
   * @param pCurrentNode 
   * @param pDefinition Definition
   * @param pWidth Width
   * @param pHeight Height
   * @return Created XSL-FO chart call.
   */
  protected static final Node createBIChart(XMLDocument pXMLDocument, 
                                            Node pCurrentNode,  
                                            String pDefinition, 
                                            float pWidth, 
                                            float pHeight) {
    // Width and height are truncated to int for the chart call, which works on pCurrentNode as an
    // Element.
    RTFChartUtil.createChartCall(pXMLDocument, (Element)pCurrentNode, pDefinition, (int)pWidth ,(int)pHeight, false, "chart");
    return pCurrentNode;    
  }  

  public Node transformObject(
    XMLDocument pXMLDocument,
    Node pCurrentNode,
    Node pParentNode,
    InputStream pImageData,
    float pWidth,
    float pHeight) throws IOException {

    /**
     * Read object data into memory
     */
    ByteArrayOutputStream lOutputStream = new ByteArrayOutputStream(65536);
    byte[] lByteBuffer = new byte[16384];
    int lReadCount = 0;
    while ((lReadCount = pImageData.read(lByteBuffer)) >= 0) {
      lOutputStream.write(lByteBuffer, 0, lReadCount);
    } 
    lOutputStream.close();


    mData = getOleContent(pXMLDocument, lOutputStream.toByteArray());
    
    // Must run after getOleContent has filled mData.
    parseData();

    // The match is exact on the decoded type text.
    if ("BIBean Chart".equals(mType)) {
      // BIBean Chart Support
      createBIChart(pXMLDocument, pParentNode, mCode, pWidth, pHeight);
      return pParentNode;
    } else if ("XML Sample Data".equals(mType)) {
    }
    // Types other than BIBean Chart, including XML Sample Data, return null.
    return null;
  }
}
