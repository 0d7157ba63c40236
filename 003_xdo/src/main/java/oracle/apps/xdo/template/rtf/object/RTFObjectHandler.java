/*
 * Base for the handlers that RTFObject picks for embedded objects by class: subclasses implement
 * transformObject and may reuse the static helpers. getOleContent skips a header whose length
 * getOffset computes and writes the rest to a temp file named by getTempFile. It then opens that
 * file with OleReader and returns the bytes of the element named Contents. Failures there are
 * logged and yield an empty array, and the temp file is removed afterwards.
 */
package oracle.apps.xdo.template.rtf.object;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.ole.Element;
import oracle.apps.xdo.excel.ole.OleInputStream;
import oracle.apps.xdo.excel.ole.OleReader;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

public abstract class RTFObjectHandler {
  /** Version ID of this class */
  public static final String RCS_ID = "$Header: RTFObjectHandler.java 115.0 2005/08/25 19:57:44 devuser2 noship $";

  /** static initialize block */
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.object");
  
  /**
   * Returns the node to use for the object, or null to let RTFObject fall back to its stored
   * pictures. The size is what RTFObject computes from the object's dimension and scale.
   */
  abstract public Node transformObject(XMLDocument   pXMLDocument,
                   Node          pCurrentNode,
                   Node          pParentNode,
                   InputStream   pInputStream,
                   float         pWidth,
                   float         pHeight) throws IOException;
  
  /**
   * Builds a temp file path in the TEMP directory
   * @param pXMLDocument XSL Document
   * @return File 
   */
  protected final static File getTempFile(XMLDocument pXMLDocument) {
    String lTempDirectory = ContextPool.getProperty(pXMLDocument, "system-temp-dir");
    // An empty system-temp-dir setting means the current working directory.
    if (lTempDirectory.length() == 0) {
      lTempDirectory = ".";
    }
    StringBuffer lSB = new StringBuffer();
    // The name is the current milliseconds, an underscore, the document hash code and .bin, so two
    // calls in the same millisecond for the same document get the same name.
    lSB.append(System.currentTimeMillis());
    lSB.append('_');
    lSB.append(pXMLDocument.hashCode());
    lSB.append(".bin");

    return new File(lTempDirectory, lSB.toString());
  }  
  
  /**
   * gets a offset value from OLE stream?
   * @param pByteBuffer OLE Stream
   * @return offset value. 
   */  
  protected final static int getOffset(byte[] pByteBuffer) {
    // The offset is 12, plus the little-endian 16-bit value in bytes 8 and 9, plus 12 more; for
    // example, bytes 0x10 0x00 give 12 + 16 + 12 = 40. The buffer must hold at least ten bytes.
    int lContentOffset = 8;
    lContentOffset += 4;
    lContentOffset +=  (0x00FF & pByteBuffer[8]) + 
                       (0x00FF & pByteBuffer[9]) * 256; 
    lContentOffset += 12;
    return lContentOffset;
  }
  
  
  protected final static byte[] getOleContent(XMLDocument pXMLDocument, byte[] pByteBuffer) {
    OleReader lReader;
    FileOutputStream lFileOutputStream;
    byte[] lData = new byte[0];
    int lContentOffset;
    File lTempFile = getTempFile(pXMLDocument);
    try {
      // Runs exactly once; the loop only gives the steps a block.
      do {
        lReader = new OleReader();
        /**
         * Excel Stream을 파일로 기록하고, 다시 Read하는 형식이다...    
         */
        lFileOutputStream = new FileOutputStream(lTempFile);
        lContentOffset = getOffset(pByteBuffer);
  
        // Everything after the computed offset goes to the file that OleReader then opens by path.
        lFileOutputStream.write(pByteBuffer, lContentOffset, pByteBuffer.length - lContentOffset);
        lFileOutputStream.close();
    
        /**
         * OLE2 Parsing
         */
        lReader.open(lTempFile.getPath());
        Vector v = lReader.getElements();
        Element lElement = null;
        for (int i=0; i<v.size(); i++) {
          Element e = (Element)v.elementAt(i);
          // Only the first element named exactly Contents is used; without one the result stays an
          // empty array.
          if ("Contents".equals(e.getName())) {
            lElement = e;
            break;
          }
        }
        /**
         * Write OLE2 content into binary stream.
         */
        if (lElement != null) {
          OleInputStream lOleInputStream = lReader.getElementStream(lElement);
          byte[] lBuffer = new byte[16384];
          ByteArrayOutputStream lByteArrayOutputStream = new ByteArrayOutputStream(65536);
          int lReadCount;
          // Reads until the end of the stream, so the full element is returned.
          while ((lReadCount=lOleInputStream.read(lBuffer)) >= 0) {
            lByteArrayOutputStream.write(lBuffer, 0, lReadCount);
          }
          lData = lByteArrayOutputStream.toByteArray();   
          lByteArrayOutputStream.close(); 
        }
      } while (false);
    } catch (Exception ex) {
      // Any failure, including an offset beyond the buffer, returns an empty array instead of
      // propagating.
      Logger.log(ex, Logger.ERROR);
      lData = new byte[0];  
    } finally {
      try {}
      finally {    
        // The temp file is removed whether or not parsing succeeded, and delete errors are
        // ignored.
        if (lTempFile.exists()) {
          try { lTempFile.delete(); } catch (Exception ignore) {}
        }
      }
    }
    return lData;
  }  
}
