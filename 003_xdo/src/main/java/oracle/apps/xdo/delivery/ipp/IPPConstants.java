package oracle.apps.xdo.delivery.ipp;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Interface definition of IPP Constants.
 */
public interface IPPConstants 
{
  /** RCS ID */
  public static final String RCS_ID =
    "$Header: IPPConstants.java 115.13 2006/08/17 02:21:31 mlee noship $";

  /** RCS ID recorded */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");

  /**
   * Version No. 1.0
   */
  public static final int VERSION_1_0 = 0x0100;

  /**
   * Version No. 1.1
   */
  public static final int VERSION_1_1 = 0x0101;

  /**
   * Operation id for Print-Job operation.
   */
  public static final int REQUEST_PRINT_JOB = 0x0002;

  /**
   * Operation id for Validate-Job operation.
   */
  public static final int REQUEST_VALIDATE_JOB = 0x0004;

  /**
   * Operation id for Get-Printer-Attributes operation.
   */
  public static final int REQUEST_GET_PRINTER_ATTRIBUTES = 0x000b;

  /**
   * Operation id for Get-Job-Attributes operation.
   */
  public static final int REQUEST_GET_JOB_ATTRIBUTES = 0x0009;

  /**
   * Operation id for Get-Jobs operation.
   */
  public static final int REQUEST_GET_JOBS = 0x000a;

   /**
    * Operation id for CUPS extention operation.
    */
  public static final int REQUEST_CUPS_GET_PRINTERS = 0x4002;

  /**
   * Response code for successful-ok.
   */
  public static final int RESPONSE_SUCCESSFUL_OK = 0x0000;

  /**
   * Response code for successful-ok-ignored-or-substituted-attributes.
   */
  public static final int RESPONSE_SUCCESSFUL_OK_IGNORED_ATTRIBUTES = 0x0001;

  /**
   * Response code for successful-ok-conflicting-attributes.
   */
  public static final int RESPONSE_SUCCESSFUL_OK_CONFLICTING_ATTRIBUTES
      = 0x0002;

  /**
   * Response code for client-error-bad-request.
   */
  public static final int RESPONSE_CLIENT_ERROR_BAD_REQUEST = 0x0400;

  /**
   * Response code for client-error-forbidden.
   */
  public static final int RESPONSE_CLIENT_ERROR_FORBIDDEN = 0x0401;

  /**
   * Response code for client-error-not-authenticated.
   */
  public static final int RESPONSE_CLIENT_ERROR_NOT_AUTHENTICATED = 0x0402;

  /**
   * Response code for client-error-not-authorized.
   */
  public static final int RESPONSE_CLIENT_ERROR_NOT_AUTHORIZED = 0x0403;

  /**
   * Response code for client-error-not-possible.
   */
  public static final int RESPONSE_CLIENT_ERROR_NOT_POSSIBLE = 0x0404;

  /**
   * Response code for client-error-timeout.
   */
  public static final int RESPONSE_CLIENT_ERROR_TIMEOUT = 0x0405;

  /**
   * Response code for client-error-not-found.
   */
  public static final int RESPONSE_CLIENT_ERROR_NOT_FOUND = 0x0406;

  /**
   * Response code for client-error-gone.
   */
  public static final int RESPONSE_CLIENT_ERROR_GONE = 0x0407;

  /**
   * Response code for client-error-request-entity-too-large.
   */
  public static final int RESPONSE_CLIENT_ERROR_ENTITY_TOO_LARGE = 0x0408;

  /**
   * Response code for client-error-request-value-too-long.
   */
  public static final int RESPONSE_CLIENT_ERROR_REQUEST_VALUE_TOO_LONG =
      0x0409;

  /**
   * Response code for client-error-document-format-not-supported.
   */
  public static final int RESPONSE_CLIENT_ERROR_DOCUMENT_FORMAT_NOT_SUPPORTED
      = 0x040a;

  /**
   * Response code for client-error-attributes-or-values-not-supported.
   */
  public static final int RESPONSE_CLIENT_ERROR_ATTRIBUTES_NOT_SUPPORTED =
      0x040b;

  /**
   * Response code for client-error-uri-scheme-not-supported.
   */
  public static final int RESPONSE_CLIENT_ERROR_UIR_SCHEME_NOT_SUPPORTED =
      0x040c;

  /**
   * Response code for client-error-charset-not-supported.
   */
  public static final int RESPONSE_CLIENT_ERROR_CHARSET_NOT_SUPPORTED =
      0x040d;

  /**
   * Response code for client-error-conflicting-attributes.
   */
  public static final int RESPONSE_CLIENT_ERROR_CONFLICTING_ATTRIBUTES =
      0x040e;

  /**
   * Response code for client-error-compression-not-supported.
   */
  public static final int RESPONSE_CLIENT_ERROR_COMPRESSION_NOT_SUPPORTED =
      0x040f;

  /**
   * Response code for client-error-compression-error.
   */
  public static final int RESPONSE_CLIENT_ERROR_COMPRESSION_ERROR =
      0x0410;

  /**
   * Response code for client-error-document-format-error.
   */
  public static final int RESPONSE_CLIENT_ERROR_DOCUMENT_FORMAT_ERROR =
      0x0411;

  /**
   * Response code for client-error-document-access-error.
   */
  public static final int RESPONSE_CLIENT_ERROR_DOCUMENT_ACCESS_ERROR =
      0x0412;

  /**
   * Response code for server-error-internal-error.
   */
  public static final int RESPONSE_SERVER_ERROR_INTERNAL_ERROR = 0x0500;

  /**
   * Response code for server-error-operation-not-supported.
   */
  public static final int RESPONSE_SERVER_ERROR_OPERATION_NOT_SUPPORTED =
      0x0501;

  /**
   * Response code for server-error-service-unavailable.
   */
  public static final int RESPONSE_SERVER_ERROR_SERVICE_UNAVAILABLE = 0x0502;

  /**
   * Response code for server-error-version-not-supported.
   */
  public static final int RESPONSE_SERVER_ERROR_VERSION_NOT_SUPPORTED =
      0x0503;

  /**
   * Response code for server-error-device-error.
   */
  public static final int RESPONSE_SERVER_ERROR_DEVICE_ERROR = 0x0504;

  /**
   * Response code for server-error-temporary-error.
   */
  public static final int RESPONSE_SERVER_ERROR_TEMPORARY_ERROR = 0x0505;

  /**
   * Response code for server-error-not-accepting-jobs.
   */
  public static final int RESPONSE_SERVER_ERROR_NOT_ACCEPTING_JOBS = 0x0506;

  /**
   * Response code for server-error-busy.
   */
  public static final int RESPONSE_SERVER_ERROR_BUSY = 0x0507;

  /**
   * Response code for server-error-job-canceled.
   */
  public static final int RESPONSE_SERVER_ERROR_JOB_CANCELED = 0x0508;

  /**
   * Response code for server-error-multiple-document-jobs-not-supported.
   */
  public static final int RESPONSE_SERVER_ERROR_MULTIPLE_DOCUMENT_JOBS_NOT_SUPPORTED
      = 0x0509;

  /**
   * Attribute name for attribute charset.
   */
  public static final String NAME_ATTRIBUTES_CHARSET = "attributes-charset";

  /**
   * Attribute name for natural language.
   */
  public static final String NAME_ATTRIBUTES_NATURAL_LANGUAGE
      = "attributes-natural-language";

  /**
   * Attribute name for printer URI.
   */
  public static final String NAME_PRINTER_URI = "printer-uri";

  /**
   * Attribute name for job name.
   */
  public static final String NAME_JOB_NAME = "job-name";

  /**
   * Attribute name for originating user name.
   */
  public static final String NAME_JOB_ORIGINATING_USER_NAME
      = "job-originating-user-name";

  /**
   * Attribute name for document name.
   */
  public static final String NAME_DOCUMENT_NAME = "document-name";

  /**
   * Attribute name for document format.
   */
  public static final String NAME_DOCUMENT_FORMAT = "document-format";

  /**
   * Attribute name for compression.
   */
  public static final String NAME_COMPRESSION = "compression";

  /**
   * Attribute name for ipp attribute fidelity.
   */
  public static final String NAME_IPP_ATTRIBUTE_FIDELITY
      = "ipp-attribute-fidelity";

  /**
   * Job attribute name for the number of K octets in the document.
   */
  public static final String NAME_JOB_K_OCTETS = "job-k-octets";

  /**
   * Job attribute name for the number of impressions in the document.
   */
  public static final String NAME_JOB_IMPRESSIONS = "job-impressions";

  /**
   * Job attribute name for the number of media sheets in the document.
   */
  public static final String NAME_JOB_MEDIA_SHEETS = "job-media-sheets";

  /**
   * Job attribute name for requesting user name.
   */
  public static final String NAME_REQUEST_USER_NAME = "requesting-user-name";

  /**
   * Job attribute name for current job state.
   */
  public static final String NAME_JOB_STATE = "job-state";

  /**
   * Job attribute name for number of copies.
   */
  public static final String NAME_NUMBER_OF_COPIES = "copies";

  /**
   * Job attribute name for sides (one-sided / two-sided).
   */
  public static final String NAME_SIDES = "sides";

  /**
   * Job attribute name for orientation.
   */
  public static final String NAME_ORIENTATION = "orientation-requested";

  /**
   * Job Attribute name for job id.
   */
  public static final String NAME_JOB_ID = "job-id";

  /**
   * Job Attribute name for job uri.
   */
  public static final String NAME_JOB_URI = "job-uri";

  /**
   * Job attribute name for media.
   */
  public static final String NAME_MEDIA = "media";

  /**
   * Job attribute name for page ranges.
   */
  public static final String NAME_PAGE_RANGES = "page-ranges";

  /**
   * Printer atribute name for phone number.
   */
  public static final String NAME_PHONE = "phone";

  /**
   * Value for document format postscript.
   */
  public static final String VALUE_DOCUMENT_FORMAT_POSTSCRIPT
      = "application/postscript";

  /**
   * Value for document format plain text.
   */
  public static final String VALUE_DOCUMENT_FORMAT_PLAINTEXT = "text/plain";

  /**
   * Value for document format PDF.
   */
  public static final String VALUE_DOCUMENT_FORMAT_PDF
      = "application/pdf";

  /**
   * Value for document format octet stream.
   */
  public static final String VALUE_DOCUMENT_FORMAT_OCTETSTREAM
      = "application/octet-stream";

  /**
   * Value for compression type none.
   */
  public static final String VALUE_COMPRESSION_NONE
      = "none";

  /**
   * Value for compression type GNU zip.
   */
  public static final String VALUE_COMPRESSION_GZIP = "gzip";

  /**
   * Value for compression type UNIX compress.
   */
  public static final String VALUE_COMPRESSION_COMPRESS = "compress";

  /**
   * Value for compression type deflate.
   */
  public static final String VALUE_COMPRESSION_DEFLATE = "deflate";

  /**
   * Value for orientation portrait.
   */
  public static final int VALUE_ORIENTATION_PORTRAIT = 3;

  /**
   * Value for orientation landscape.
   */
  public static final int VALUE_ORIENTATION_LANDSCAPE = 4;

  /**
   * Value for media Tray1.
   */
  public static final String VALUE_MEDIA_TRAY1 = "Tray1";

  /**
   * Value for media Tray2.
   */
  public static final String VALUE_MEDIA_TRAY2 = "Tray2";

  /**
   * Value for media Tray3.
   */
  public static final String VALUE_MEDIA_TRAY3 = "Tray3";

  /**
   * Value for media LETTER.
   */
  public static final String VALUE_MEDIA_LETTER = "Letter";

  /**
   * Value for media LEGAL.
   */
  public static final String VALUE_MEDIA_LEGAL = "Legal";

  /**
   * Value for media A3.
   */
  public static final String VALUE_MEDIA_A3 = "A3";

  /**
   * Value for media A4.
   */
  public static final String VALUE_MEDIA_A4 = "A4";

  /**
   * Value for media A5.
   */
  public static final String VALUE_MEDIA_A5= "A5";

  /**
   * Value for media B4.
   */
  public static final String VALUE_MEDIA_B4 = "B4";

  /**
   * Value for media B5.
   */
  public static final String VALUE_MEDIA_B5 = "B5";

  /**
   * Value for PENDING state.
   */
  public static final int VALUE_JOB_STATE_PENDING = 0x0003;

  /**
   * Value for PENDING_HELD state.
   */
  public static final int VALUE_JOB_STATE_PENDING_HELD = 0x0004;

  /**
   * Value for PROCESSING state.
   */
  public static final int VALUE_JOB_STATE_PROCESSING = 0x0005;

  /**
   * Value for PROCESSING_STOPPED state.
   */
  public static final int VALUE_JOB_STATE_PROCESSING_STOPPED = 0x0006;

  /**
   * Value for CANCELED state.
   */
  public static final int VALUE_JOB_STATE_CANCELED = 0x0007;

  /**
   * Value for ABORTED state.
   */
  public static final int VALUE_JOB_STATE_ABORTED = 0x0008;

  /**
   * Value for COMPLETED state.
   */
  public static final int VALUE_JOB_STATE_COMPLETED = 0x0009;

  /**
   * Value for IDLE state.
   */
  public static final int VALUE_PRINTER_STATE_IDLE = 0x0003;

  /**
   * Value for Processing state.
   */
  public static final int VALUE_PRINTER_STATE_PROCESSING = 0x0004;

  /**
   * Value for Stopped state.
   */
  public static final int VALUE_PRINTER_STATE_STOPPED = 0x0005;

  /**
   * Value for sides one-sided.
   */
  public static final String VALUE_SIDE_ONE_SIDED = "one-sided";

  /**
   * Value for sides two-sided-long-edge.
   */
  public static final String VALUE_SIDE_TWO_SIDED_LONG_EDGE
    = "two-sided-long-edge";

  /**
   * Value for sides two-sided-short-edge.
   */
  public static final String VALUE_SIDE_TWO_SIDED_SHORT_EDGE
    = "two-sided-short-edge";

  /**
   * Group tag for operation attributes.
   */
  public static final int TAG_OPERATION_ATTRIBUTES = 0x01;

  /**
   * Group tag for job attributes.
   */
  public static final int TAG_JOB_ATTRIBUTES = 0x02;

  /**
   * Group tag for end of attributes.
   */
  public static final int TAG_END_OF_ATTRIBUTES = 0x03;  // end-of-attributes-tag

  /**
   * Group tag for printer attributes.
   */
  public static final int TAG_PRINTER_ATTRIBUTES = 0x04;

  /**
   * Group tag for unsupported attributes.
   */
  public static final int TAG_UNSUPPORTED_ATTRIBUTES = 0x05;

  /**
   * Value tag for no value.
   */
  public static final int TAG_NO_VALUE = 0x13;

  /**
   * Value tag for integer.
   */
  public static final int TAG_INTEGER = 0x21;

  /**
   * Value tag for boolean.
   */
  public static final int TAG_BOOLEAN = 0x22;

  /**
   * Value tag for enum.
   */
  public static final int TAG_ENUM = 0x23;

  /**
   * Value tag for octet-string.
   */
  public static final int TAG_OCTET_STRING = 0x30;

  /**
   * Value tag for date-time.
   */
  public static final int TAG_DATE_TIME = 0x31;

  /**
   * Value tag for resolution.
   */
  public static final int TAG_RESOLUTION = 0x32;

  /**
   * Value tag for range-of-integer.
   */
  public static final int TAG_RANGE_OF_INTEGER = 0x33;

  /**
    * Value tag for text-with-language.
    */
  public static final int TAG_TEXT_WITH_LANGUAGE = 0x35;

  /**
   * Value tag for name-with-language.
   */
  public static final int TAG_NAME_WITH_LANGUAGE = 0x36;

  /**
   * Value tag for keyword (attributeName).
   */
  public static final int TAG_KEYWORD = 0x44;

  /**
   * Value tag for text-without-language.
   */
  public static final int TAG_TEXT_WITHOUT_LANGUAGE = 0x41;

  /**
   * Value tag for name-without-language.
   */
  public static final int TAG_NAME_WITHOUT_LANGUAGE = 0x42;

  /**
   * Value tag for uri-without-language.
   */
  public static final int TAG_URI = 0x45;

  /**
   * Value tag for uri-schema without language.
   */
  public static final int TAG_URI_SCHEMA = 0x46;

  /**
   * Value tag for charset.
   */
  public static final int TAG_CHARSET = 0x47;

  /**
   * Value tag for natural-language [naturalLanguageWithoutLanguage].
   */
  public static final int TAG_NATURAL_LANGUAGE = 0x48;

  /**
   * Value tag for mime-media-type [mimeMediaTypeWithoutLanguage].
   */
  public static final int TAG_MIME_MEDIA_TYPE = 0x49;


  /**
   * Max size for text-with-language, text-without-language.
   */
  public static final int MAX_TEXT_SIZE = 1023;

  /**
   * Max size for name-with-language, name-without-language.
   */
  public static final int MAX_NAME_SIZE = 255;

  /**
   * Max size for keyword (used as attribute names).
   */
  public static final int MAX_KEYWORD_SIZE = 255;

  /**
   * Max size for uri, uri-scheme.
   */
  public static final int MAX_URI_SIZE = 1023;
}
