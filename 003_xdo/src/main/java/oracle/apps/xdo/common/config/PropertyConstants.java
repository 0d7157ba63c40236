package oracle.apps.xdo.common.config;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class holds various constants used for setting/getting properties
 */
public class PropertyConstants
{
  public static final String RCS_ID = "$Header: PropertyConstants.java 115.17 2006/09/18 07:30:32 devone noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.config");

  /**
   * These values are matched against names in configuration files, so renaming one stops existing
   * files from setting it.
   */
  public final static String SYSTEM_TEMP_DIR = "system-temp-dir";
  public final static String SYS_COMPRESSED_TMP_FILE = "system-compressed-tmp-file";

  public static final String SYSTEM_CACHE_PAGE_SIZE = "system-cache-page-size";
  public static final String FO_PREVENT_VAR_HEADER = "fo-prevent-variable-header";
  public static final String FO_CHUNK_SIZE = "fo-chunk-size";
  /**
   * A full key is this prefix followed by a name, e.g. "user-variable.x".
   */
  public static final String FO_USER_VARIABLE_PREFIX = "user-variable.";
  public static final String FO_FIXED_LINEHEIGHT = "fo-fixed-lineheight";
  public static final String FO_MERGE_CONFLICT_RESOLUTION = "fo-merge-conflict-resolution";

  /**
   * A full key is this prefix followed by a name. XSLT_LOCALE below ("xslt._XDOLOCALE") is one
   * such key.
   */
  public static final String XSLT_PROPERTY_PREFIX = "xslt.";

  // Bidirectional character type overriding.
  public static final String BIDI_CHARTYPE_PREFIX = "bidi-chartype.";
  public static final String DIGIT_SUBSTITUTION = "digit-substitution";

  public static final String FO_IMAGE_HANDLING_VERSION = "fo-image-handling-ver";
  public static final String FO_SPACE_HANDLING_VERSION = "fo-space-handling-ver";

  /**
   * This defines whether white spaces are removed at XSLT runtime.
   */
  public static final String FO_PRESERVE_WHITESPACE  = "fo-preserve-whitespace";

  /**
   * This defines the XSLT paramenter name to let XSLT know
   * whether white spaces shoud be removed or not.
   */
  public static final String XSLT_RUNTIME_OPTIMIZATION  = "xslt-runtime-optimization";

  /**
   * This defines the locale.
   */
  public static final String XSLT_LOCALE  = "xslt._XDOLOCALE";

  /**
   * This flag defines whether the xdo parser should perserve whitespaces
   * except for leading '\n' and ' '. This is used in addition to the
   * above for XSL coding style.
   */
  public static final String XML_PRESERVE_WHITESPACE  = "xml-preserve-whitespace";

  /**
   * This flag defines whether leading whitespaces should be trimmed during
   * generation of fo:graphic and fo:external-graphic objects.
   */
  public static final String FO_TRIM_LEADING_WHITESPACES  =
                              "fo-trim-leading-whitespaces";

  /**
   * This flag defines to use the XDO XSLT parser instead of the one in
   * Oracle XDK.
   */
  public static final String XSLT_XDOPARSER = "xslt-xdoparser";

  /**
   * This flag defines whether to use the XSLT Scalable by default
   */
  public static final String XSLT_SCALABLE = "xslt-scalable";


  /**
   * Matches the keys ConfigReader builds from currency elements: this prefix plus the code
   * attribute, holding the mask attribute.
   */
  public static final String CURRENCY_FORMAT_PREFIX = "currency-format.";


  // General PDF property
  public static final String PDF_COMPRESSION = "pdf-compression";
  // Hide toolbar property
  public static final String PDF_HIDE_TOOLBAR = "pdf-hide-toolbar";
  // Hide menubar property
  public static final String PDF_HIDE_MENUBAR = "pdf-hide-menubar";

  // PDF security related properties
  public static final String PDF_SECURITY                 = "pdf-security";
  /**
   * Like other settings, these are read from property elements, so a properties group with a
   * locales attribute can set them for particular locales only.
   */
  public static final String PDF_OPEN_PASSWORD            = "pdf-open-password";
  public static final String PDF_PERMISSIONS_PASSWORD     = "pdf-permissions-password";
  public static final String PDF_PERMISSIONS              = "pdf-permissions";
  public static final String PDF_ENCRYPTION_LEVEL         = "pdf-encryption-level";

  public static final String PDF_NO_PRINTING              = "pdf-no-printing";
  public static final String PDF_NO_CHANGING_THE_DOCUMENT = "pdf-no-changing-the-document";
  public static final String PDF_NO_CCEDA                 = "pdf-no-cceda";
  public static final String PDF_NO_ACCFF                 = "pdf-no-accff";
  public static final String PDF_ENABLE_ACCESSIBILITY     = "pdf-enable-accessibility";

  public static final String PDF_ENABLE_COPYING           = "pdf-enable-copying";
  public static final String PDF_CHANGES_ALLOWED          = "pdf-changes-allowed";
  public static final String PDF_PRINTING_ALLOWED         = "pdf-printing-allowed";

  // this property tells to map any characters with char value >255 to single byte
  public static final String PDF_MAP_TO_SINGLE_BYTE       = "pdf-map-to-single-byte";

  public static final String PDF_REPLACE_SMARTQUOTES       = "pdf-replace-smartquotes";

  // font config file
  public static final String PDF_FONTDEF_PREFIX = "font.";

  // PDF ID
  public static final String PDF_FILEID = "pdf-fileid";

  // font embedding for fonts of supported writing systems.
  public static final String PDF_FONT_EMBEDDING = "pdf-font-embedding";

  // tracked changes property
  public static final String RTF_TRACK_CHANGES = "rtf-track-changes";
  public static final String RTF_PROTECT_DOCUMENT_FOR_TRACKED_CHANGES = "rtf-protect-document-for-tracked-changes";
  public static final String RTF_OUTPUT_DEFAULT_FONT = "rtf-output-default-font";

  public static final String HTML_IMAGE_BASE_URI = "html-image-base-uri";
  public static final String HTML_IMAGE_DIR = "html-image-dir";
  public static final String HTML_CSS_BASE_URI = "html-css-base-uri";
  public static final String HTML_CSS_DIR = "html-css-dir";
  public static final String HTML_SHOW_HEADER = "html-show-header";
  public static final String HTML_SHOW_FOOTER = "html-show-footer";
  public static final String HTML_REPLACE_SMARTQUOTES = "html-replace-smartquotes";
  public static final String HTML_OUTPUT_CHARSET = "html-output-charset";
  public static final String MAKE_ACCESSIBLE = "make-accessible";
  public static final String HTML_OUTPUTTYPE = "html-outputtype";
  public static final String HTML_CSS_EMBEDDING = "html-css-embedding";
  public static final String HTML_OUTPUT_BODY_ONLY = "html-output-body-only";

  /**
   * Matches the keys ConfigReader builds from font-substitute elements, e.g.
   * "font-substitute.Helv". Keys under "font." are font definitions stored after wildcard
   * expansion, named family.style.weight.
   */
  public static final String PDFFORM_FONTDEF_PREFIX = "font-substitute.";
  public static final String RTF_EXTRACT_ATTRIBUTE_SETS = "rtf-extract-attribute-sets";
  public static final String RTF_REWRITE_PATH = "rtf-rewrite-xpath";

  // Name of a true type font that contains glyph for a checkbox to replace
  // field containing F (FALSE) character.
  public static final String RTF_CHECKBOX_GLYPH = "rtf-checkbox-glyph";

  public static final String RTF_XSLFO_VERSION = "rtf-xslfo-version";

  // Overlap handling of adjacent table borders
  public static final String RTF_ADJACENT_TABLE_BORDER_OVERLAP = "rtf-adj-table-border-overlap";

  // Used to generate distortions in the translation for debugging
  public static final String XLIFF_TRANS_EXPANSION = "xliff-trans-expansion";
  /**
   * These keys all share the prefix "xliff-trans-".
   */
  public static final String XLIFF_TRANS_MAX_LENGTH = "xliff-trans-max-length";
  public static final String XLIFF_TRANS_MIN_LENGTH = "xliff-trans-min-length";
  public static final String XLIFF_TRANS_NULL = "xliff-trans-null";
  public static final String XLIFF_TRANS_SYMBOL = "xliff-trans-symbol";
  public static final String XLIFF_TRANS_KEYWORD = "xliff-trans-keyword";
}
