/*
 * Turns report data into barcode text for XSLT templates. Template-building helpers emit
 * xdoxslt:format_barcode and xdoxslt:register_barcode_vendor calls. At transform time,
 * encodeBarcode looks up an encoder by vendor ID in a table stored under BARCODE_VENDORS_KEY in
 * the per-context Hashtable. registerVendor fills that table, either with the built-in instance or
 * with a class loaded by name, so registration must come before encoding for the same context key.
 * The built-in encoder dispatches by format name through ENCODERS, a map of reflected static
 * methods.
 */
package oracle.apps.xdo.template.rtf.util;

import java.lang.reflect.Method;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class XDOBarcodeUtil extends XDOFormatterUtil
                            implements XDOBarcodeEncoder,
                                       XSLFOConstants
{
  /** CVS file revision information CONSTANT. */
  public static final String RCS_ID =
    "$Header: XDOBarcodeUtil.java 115.1 2006/03/27 16:01 devuser noship $";

  /** Registration of this RCS_ID value at the <code>VersionInfo</code>. */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.util");

  public static final String FORMAT_BARCODE_FUNC_NAME =
                                "xdoxslt:format_barcode";
  public static final String REGISTER_BARCODE_VENDOR_FUNC_NAME =
                                "xdoxslt:register_barcode_vendor";

  /**
   * Keeps only the text before the version number, with the trailing space trimmed.
   */
  public static final String BARCODE_VENDOR_ID =
                "Oracle XML Publisher 5.6.2"
                  .substring(0, "Oracle XML Publisher 5.6.2".indexOf("5.6.2")).trim();

  /**
   * Key of the vendor table inside the same context Hashtable that XDOFormatterUtil fills, so it
   * must stay distinct from that class's Integer keys (26 to 40).
   */
  public static final Integer BARCODE_VENDORS_KEY = new Integer(41);

  /**
   * Maps lower-case format names to static methods that take one String. isSupported and encode
   * look up names after trimming and lower-casing them.
   */
  public static final Hashtable ENCODERS = new Hashtable(10);
  /**
   * Shared instance that serves both as the reflection target for ENCODERS and as the encoder
   * registered by registerVendor(String).
   */
  public static final XDOBarcodeUtil mUtility = new XDOBarcodeUtil();

  static
  {
    // If reflection fails, the error is only logged and ENCODERS stays empty. isSupported then
    // answers false for every format, and data passes through unchanged.
    try {
      java.lang.Class[] methodParms = {"".getClass()};
      ENCODERS.put("postnet", mUtility.getClass().getMethod("postnet", methodParms));
    } catch(Exception ex) {
      Logger.log(ex, Logger.ERROR);
    }
  }

  public String toString()
  {
    return new StringBuffer("Barcode Encoder: ")
            .append(getVendorID())
            .toString();
  }

  public final String getVendorID()
  {
    return BARCODE_VENDOR_ID;
  }

  public final boolean isSupported(String format)
  {
    return (format!=null)? ENCODERS.containsKey(format.trim().toLowerCase()): false;
  }

  public final static String encodeBarcode(String ctxKey, String str, String barcodeFormat, String vendorID)
  {
    Hashtable context = (Hashtable)ContextCache.getContext(ctxKey);
    // An empty vendor ID selects the built-in vendor.
    if (vendorID.equals("")) vendorID = BARCODE_VENDOR_ID;
    java.util.Hashtable vendors = (java.util.Hashtable)context.get(BARCODE_VENDORS_KEY);

    if (vendors.containsKey(vendorID)) {
      XDOBarcodeEncoder bEncoder = (XDOBarcodeEncoder)vendors.get(vendorID);
      if(bEncoder.isSupported(barcodeFormat)){
        return bEncoder.encode(barcodeFormat, str);
      }
    }

    // Reached when the vendor is not registered or does not support the format, so the input comes
    // back unchanged.
    return str;
  }

  public final static void registerVendor(String ctxKey)
  {
    registerVendor(ctxKey, mUtility.getVendorID(), mUtility);
  }


  /**
   * Loads encoderClass by name and creates it with its no-argument constructor. A blank vendorID
   * is replaced by the new instance's own ID. Any failure, such as a missing class or a cast
   * failure, is logged and nothing is registered.
   */
  public final static void registerVendor(String ctxKey, String vendorID, String encoderClass)
  {
    try {
      if((vendorID==null) ||
         (encoderClass==null)) return;

      XDOBarcodeEncoder instance = (XDOBarcodeEncoder)Class.forName(encoderClass).newInstance();
      if("".equals(vendorID.trim())) vendorID = instance.getVendorID();

      registerVendor(ctxKey, vendorID, instance);
    } catch(Exception ex) {
      Logger.log(ex, Logger.ERROR);
    }
  }


  /**
   * Creates the vendor table in the context on first use. A later registration under the same
   * vendor ID replaces the earlier encoder.
   */
  private final static void registerVendor(String ctxKey, String vendorID, XDOBarcodeEncoder encoder)
  {
    Hashtable context = (Hashtable)ContextCache.getContext(ctxKey);
    Hashtable vendors = (Hashtable)context.get(BARCODE_VENDORS_KEY);

    if (vendors==null) {
      vendors = new Hashtable(5);
      context.put(BARCODE_VENDORS_KEY, vendors);
    }

    vendors.put(vendorID, encoder);
  }



  public final static Element createFormatBarcodeElement(XMLDocument bdl, Element functionEl)
  {
    String vendorId = functionEl.getAttribute("vendor-id");
    // The default ID is wrapped in single quotes so that it becomes an XPath string literal inside
    // the generated call.
    if(vendorId.trim().equals("")) vendorId = "'" + BARCODE_VENDOR_ID + "'";

    return FOTemplate.createXSLValueOfElement(bdl, constructSelectStatement(
        FORMAT_BARCODE_FUNC_NAME, functionEl.getAttribute("select"),
        functionEl.getAttribute("format"), vendorId));
  }


  public final static Element createRegisterBarcodeVendorElement(XMLDocument bdl, Element functionEl)
  {
    String id = functionEl.getAttribute("vendor-id");
    // An empty XPath string literal keeps the argument count fixed when no vendor ID is given.
    if(id.trim().equals("")) id = "''";

    return FOTemplate.createXSLValueOfElement(bdl,
            constructSelectStatement(REGISTER_BARCODE_VENDOR_FUNC_NAME,
                                     functionEl.getAttribute("select"),
                                     id, null));
  }


  /**
   * Example: funcName xdoxslt:format_barcode, select ZIP, format 'postnet' and vendor 'V' give
   * xdoxslt:format_barcode($_XDOXSLTCTX,ZIP,'postnet','V'). A null vendorIdExpr drops the last
   * argument and its comma.
   */
  public final static String constructSelectStatement(String funcName, String objExpr,
                                                      String formatExpr, String vendorIdExpr)
  {
    StringBuffer expr = new StringBuffer(100);
    expr.append(funcName) .append("($"). append("_XDOXSLTCTX") .append(",")
          .append(objExpr).append(",").append(formatExpr);

    if (vendorIdExpr != null) {
      expr.append(",").append(vendorIdExpr);
    }

    expr.append(")");
    return expr.toString();
  }



  public final String encode(String type, String data)
  {
    // Null type or data is returned as is. So is data whose format has no encoder, or whose
    // encoder throws; the exception is logged.
    if(data==null || type==null) return data;
    try {
      Method encoder = (Method)ENCODERS.get(type.trim().toLowerCase());
      if (encoder != null) return (String)encoder.invoke(this, new Object[]{data});
    } catch(Exception ex) {
      Logger.log(ex, Logger.ERROR);
    }

    return data;
  }


  /**
   * Keeps only the digits of data, in order, and appends a check digit that brings their sum up to
   * a multiple of ten. Example: 12345 sums to 15, and 10 - 5 = 5 gives 123455. A sum of 20 gives
   * 10, which becomes 0.
   */
  public final static String postnet(String data)
  {
    //Postnet Bar Code Calculation
    char[] digits = data.toCharArray();
    StringBuffer sb = new StringBuffer(digits.length);

    int sum = 0;
    for (int i = 0; i < digits.length; i++) {
      char c = digits[i];
      if (c >= '0' && c <= '9') {
        sum += c - '0';
        sb.append(c);
      }
    }

    int check = 10 - sum % 10;
    if (check == 10)
      check = 0;

    sb.append((char)('0' + check));
    return sb.toString();
  }
}
