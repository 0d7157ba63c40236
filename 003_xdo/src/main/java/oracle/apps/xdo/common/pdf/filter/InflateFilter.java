package oracle.apps.xdo.common.pdf.filter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Class for PDFInflateFilter, may use InflaterInputStream 
**/
public class InflateFilter {
  public InflateFilter() {
  }

  public static final String RCS_ID =
    "$Header: InflateFilter.java 115.20 2005/05/14 01:20:57 devtwo noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.pdf.filter");

  /**
    * byte array Inflate
    * @param - byte[]
    * @return byte[] inflated data
   */
  public static byte[]inflate(byte[] data){

    // Corrupt input raises a ZipException, which is an IOException, so the result is null. A null
    // data array throws NullPointerException, which is not caught.
    try{
      InputStream in = new ByteArrayInputStream(data);
      // A default Inflater expects the zlib header that DeflateFilter writes, so raw deflate data
      // fails.
      Inflater defl = new Inflater();
      byte[] buffer =new byte[1024];

      FilterInputStream  inf =
	new InflaterInputStream(in,defl);

      int len = 0;

	ByteArrayOutputStream out = new ByteArrayOutputStream();
	// Transfer bytes from the compressed data to the output buffer
	while ((len = inf.read(buffer)) != -1) {
	  out.write(buffer, 0, len);
	}
	// Close the input stream
	in.close();
	return out.toByteArray();

    } catch (IOException e) {
        Logger.log(e);
	return null;
    }
  }
}
