/*
 * Declares a barcode encoder that reports its vendor ID, says whether it supports an encoding
 * name, and encodes a string with that encoding.
 */
package oracle.apps.xdo.template.rtf.util;

import oracle.apps.fnd.common.VersionInfo;

public interface XDOBarcodeEncoder
{
  public static final String RCS_ID = "$Header: XDOBarcodeEncoder.java 115.0 2006/03/21 14:59 rsmith noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.util");

  public String getVendorID();
  public boolean isSupported(String aEncoding);
  public String encode(String aEncoding, String aBarCodeString);
}
