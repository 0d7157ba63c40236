package oracle.apps.xdo.common.pdf.filter;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Class for PDFDeflateFilter, may use DeflaterOutputStream
**/
public class DeflateFilter {
  public DeflateFilter() {
  }

  public static final String RCS_ID =
    "$Header: DeflateFilter.java 115.16 2005/05/14 01:20:53 devtwo noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.pdf.filter");

  /**
   * byte array Deflate
   * @param - byte[]
   * @return byte[] deflated data
   */
  public synchronized static byte[]deflate(byte[] buffer){

    // The method is synchronized on the class, so concurrent callers run one at a time; any
    // exception yields null instead of being thrown.
    try{
      // create byte buffer for result
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      Deflater compfier = new Deflater(Deflater.DEFAULT_COMPRESSION, false);
      
      // nowrap is false, so the zlib header and checksum are written
      DeflaterOutputStream dos =
	new DeflaterOutputStream(out, compfier);

      // write this deflater
      dos.write(buffer);
      // finish() writes the remaining compressed data and the checksum before out is read.
      dos.finish();
      dos.close();
      return out.toByteArray();

    } catch (Exception e) {
        Logger.log(e);
	return null;
    }
  }

  /**
    * String Deflate
    * @param - String 
    * @return String deflated data
   */
  public static String deflate(String in){

    // ISO-8859-1 maps each char to one byte and back, so the compressed bytes survive as chars;
    // chars above 255 become '?' before compressing. A null from the byte version makes new String
    // throw, and that is caught and returns null.
    try{
      // create byte buffer for result
      return new String(deflate(in.getBytes("iso-8859-1")),
			"iso-8859-1");

    } catch (Exception e) {
        Logger.log(e);
	return null;
    }
  }
}
