/*
 * Defines the property keys and fixed values for the IPP delivery channel: job settings, document
 * format, printer address, authentication, proxy, SSL and low-level IPP message options. Each key
 * is a string of the form NAME:Type, where the part after the colon names the value type the
 * property carries (String, Integer or IPPMessage). The value constants next to a key are the
 * literal strings that go into that property, such as the IPP keywords for sides or the MIME types
 * for document format. Nothing here runs except the version registration.
 */
package oracle.apps.xdo.delivery.ipp;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.CommonPropertyDefinitions;

public interface IPPPropertyDefinitions extends CommonPropertyDefinitions
{
  public static final String RCS_ID = "$Header: IPPPropertyDefinitions.java 115.10 2006/04/20 15:28:48 devuser1 noship $";
  /**
   * Evaluated once, when the interface is initialized, so the version is recorded as a side effect
   * of first use of these constants.
   */
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.delivery.ipp");
                                   
  public static final String IPP_ATTRIBUTE_CHARSET="IPP_ATTRIBUTE_CHARSET:String";
  public static final String IPP_NATURAL_LANGUAGE="IPP_NATURAL_LANGUAGE:String";
  public static final String IPP_JOB_NAME="IPP_JOB_NAME:String";
  /**
   * The key text is IPP_JOB_ORIGINATING_USERNAME:String, not the constant's name, so anything that
   * matches keys by text must use that text.
   */
  public static final String IPP_JOB_REQUESTING_USERNAME ="IPP_JOB_ORIGINATING_USERNAME:String";
  /* Just the default IPP properties for Job Attributes from here.
     Printer that's servicing the job may implement these or skip them */
  public static final String IPP_COPIES="IPP_COPIES:Integer";
  public static final String IPP_PHONE_NUMBER="IPP_PHONE_NUMBER:String";
  public static final String IPP_SIDES="IPP_SIDES:String";
  public static final String IPP_SIDES_ONE_SIDED="one-sided";
  public static final String IPP_SIDES_TWO_SIDED_LONG_EDGE="two-sided-long-edge";
  /**
   * Alias of the long-edge value, so the two constants hold the same string and cannot be told
   * apart once set.
   */
  public static final String IPP_SIDES_DUPLEX=IPP_SIDES_TWO_SIDED_LONG_EDGE;
  public static final String IPP_SIDES_TWO_SIDED_SHORT_EDGE="two-sided-short-edge";
  /**
   * Alias of the short-edge value, in the same way as the duplex alias above.
   */
  public static final String IPP_SIDES_TUMBLE=IPP_SIDES_TWO_SIDED_SHORT_EDGE;
  /* The values are numbers of IPP enums */
  public static final String IPP_ORIENTATIONS="IPP_ORIENTATIONS:Integer";
  /**
   * These are text ("3" and "4") although the key is typed Integer and IPPRequest.setOrientation
   * takes an int, so they must be parsed before use there.
   */
  public static final String IPP_ORIENTATIONS_PORTRAIT=String.valueOf(3);
  public static final String IPP_ORIENTATIONS_LANDSCAPE=String.valueOf(4);
  public static final String IPP_MEDIA="IPP_MEDIA:String";
  /* Just a few trays maybe found commonly used
     printer may have its own trays. */
  public static final String IPP_MEDIA_TRAY1="Tray1";
  public static final String IPP_MEDIA_TRAY2="Tray2";
  public static final String IPP_MEDIA_TRAY3="Tray3";
  public static final String IPP_MEDIA_LETTER="Letter";
  public static final String IPP_MEDIA_LEGAL="Legal";
  public static final String IPP_MEDIA_A3="A3";
  public static final String IPP_MEDIA_A4="A4";
  public static final String IPP_MEDIA_A5="A5";
  public static final String IPP_MEDIA_B4="B4";
  public static final String IPP_MEDIA_B5="B5";
  /**
   * The value is text in the comma-separated form that IPPUtil.parsePageRanges reads, such as
   * 1-3,5.
   */
  public static final String IPP_PAGE_RANGES="IPP_PAGE_RANGES:String";
  
  /* Document format from here */
  public static final String IPP_DOCUMENT_FORMAT="IPP_DOCUMENT_FORMAT:String";
  /**
   * These MIME strings suit the mimeMediaType tag that IPPRequest.setDocumentFormat sends.
   */
  public static final String IPP_DOCUMENT_FORMAT_POSTSCRIPT="application/postscript";
  public static final String IPP_DOCUMENT_FORMAT_PLAINTEXT="text/plain";
  public static final String IPP_DOCUMENT_FORMAT_PDF="application/pdf";
  public static final String IPP_DOCUMENT_FORMAT_OCTETSTREAM="application/octet-stream";

  /* Printer URL information from here on */
  public static final String IPP_HOST="HOST:String";
  public static final String IPP_PORT="PORT:Integer";
  public static final String IPP_PRINTER_NAME="IPP_PRINTER_NAME:String";
  public static final String IPP_AUTHTYPE="AUTHTYPE:String";
  public static final String IPP_AUTHTYPE_NONE="none";
  public static final String IPP_AUTHTYPE_BASIC="basic";
  public static final String IPP_AUTHTYPE_DIGEST="digest";
  public static final String IPP_USERNAME="USERNAME:String";
  public static final String IPP_PASSWORD="PASSWORD:String";

  /* Proxy information from here on */
  public static final String IPP_PROXY_HOST="PROXY_HOST:String";
  public static final String IPP_PROXY_PORT="PROXY_PORT:Integer";
  public static final String IPP_PROXY_AUTHTYPE="PROXY_AUTHTYPE:String";
  public static final String IPP_PROXY_USERNAME="PROXY_USERNAME:String";
  public static final String IPP_PROXY_PASSWORD="PROXY_PASSWORD:String";

  /* Security information from here on */
  public static final String IPP_ENCTYPE="ENCTYPE:String";
  public static final String IPP_ENCTYPE_NONE="none";
  public static final String IPP_ENCTYPE_SSL="ssl";
  public static final String IPP_SSL_LIBRARY="SSL_LIBRARY:String"; /* oracle, jsse */
  public static final String IPP_SSL_LIBRARY_ORACLE="oracle";
  public static final String IPP_SSL_LIBRARY_JSSE="jsse";

  /* IPP specific infos from here on */
  public static final String IPP_REQUEST="IPP_REQUEST:IPPMessage";
  public static final String IPP_RESPONSE="IPP_RESPONSE:IPPMessage";
  public static final String IPP_PRINTER_HTTP_URI="IPP_PRINTER_HTTP_URI:String";
  public static final String IPP_PRINTER_URI="URI:String";
  public static final String IPP_USE_FULL_URL="IPP_USE_FULL_URL:String";
  public static final String IPP_USE_CHUNKED_BODY="IPP_USE_CHUNKED_BODY:String";
  public static final String IPP_TIMEOUT="TIMEOUT:Integer";
  public static final String IPP_URL_CHARACTER_ENCODING="URL_CHARACTER_ENCODING:String";

  
}
