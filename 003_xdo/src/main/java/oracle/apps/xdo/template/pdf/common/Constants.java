/*
 * Shared constant values for the PDF template code. Integer codes cover form field kinds, field
 * visibility, text alignment, template layouts and PDF value types. String keys cover properties,
 * field attributes, page placeholders, markers and encryption options. The interface holds only
 * constants, so its one side effect is registering the version header when it is initialized.
 */
package oracle.apps.xdo.template.pdf.common;

import oracle.apps.fnd.common.VersionInfo;

/**
 * class pdf.common.Constants
 * This class includes all common constants used in the whole system.
 *
 *
 */
public interface Constants
{
  public static final String RCS_ID = "$Header: Constants.java 115.30 2006/10/11 20:23:50 adoe noship $";
  /**
   * Runs when the interface is initialized and registers the header under this package.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.common");

  //Type of field
  public static final int TEXT_FIELD = 100;
  /**
   * Field kind codes run from 100 to 106, with SIGNATURE_FIELD at 105 and COMBO_BOX at 106, so the
   * declaration order does not follow the numbers.
   */
  public static final int CHECK_BOX = 101;
  public static final int RADIO_BUTTON = 102;
  public static final int PUSH_BUTTON = 103;
  public static final int LIST_BOX = 104;
  public static final int COMBO_BOX = 106;
  public static final int SIGNATURE_FIELD = 105;

  /**
   * The FIELD_TYPE_ names alias the codes above with identical values, so a value compares equal
   * under either name; -1 marks a kind outside this set.
   */
  public static final int FIELD_TYPE_UNKNOWN = -1;
  public static final int FIELD_TYPE_TEXT_FIELD = TEXT_FIELD;
  public static final int FIELD_TYPE_CHECK_BOX = CHECK_BOX;
  public static final int FIELD_TYPE_RADIO_BUTTON = RADIO_BUTTON;
  public static final int FIELD_TYPE_PUSH_BUTTON = PUSH_BUTTON;
  public static final int FIELD_TYPE_LIST_BOX = LIST_BOX;
  public static final int FIELD_TYPE_COMBO_BOX = COMBO_BOX;
  public static final int FIELD_TYPE_SIGNATURE_FIELD = SIGNATURE_FIELD;

  /**
   * V, T, Ff and TU are the PDF form field dictionary keys for value, name, flags and alternate
   * description. The strings stored here are descriptive names instead.
   */
  public static final String ATTR_V = "FieldValue";
  public static final String ATTR_T = "FieldName";
  public static final String ATTR_Ff = "FieldMaskBits";
  public static final String ATTR_TU = "FieldDescription";

  public static final String OBJECT_NUMBERS = "ObjectNumbers";
  public static final String OBJECT_STORAGE = "ObjectStorage";
  public static final String OBJECT_REUSE_NUMBERS = "ObjectReuseNumbers";
  public static final String OBJECT_ALLOCATION_FLAGS = "ObjectAllocationFlags";
  public static final String OBJECT_TYPES = "ObjectTypes";
  public static final String OBJECT_CLONE_FLAGS = "ObjectCloneFlags";
  public static final String OBJECT_NEW_ARRAY = "ObjectNewArray";

  //types of templates (define by alignment of fields and repeatable sections)
  public static final int TEMPLATE_TYPE_0 = 0;
  /**
   * Five consecutive layout codes, 0 to 4.
   */
  public static final int TEMPLATE_TYPE_1 = 1;
  public static final int TEMPLATE_TYPE_2 = 2;
  public static final int TEMPLATE_TYPE_3 = 3;
  public static final int TEMPLATE_TYPE_4 = 4;


  // Members used in FontMode
  public static final int LEFT_ALIGNMENT = 0;
  /**
   * Declared out of numeric order: left is 0, center is 1, right is 2.
   */
  public static final int RIGHT_ALIGNMENT = 2;
  public static final int CENTER_ALIGNMENT = 1;

  //FONT MODE
  public static final String FONT_DEFAULT = "default";
  /**
   * Same string as FONT_DEFAULT, so an equality check cannot tell the two apart.
   */
  public static final String FONT_DEFAULT_TTF = "default";

  public static final String FONT_KEY = "FontKey";
  public static final String FONT_NAME = "FontName";
  public static final String FONT_BASE_NAME = "BaseFontName";
  public static final String FONT_COLOR = "FontColor";
  public static final String FONT_SIZE = "FontSize";
  /**
   * Unlike the mixed-case keys around it, this key is hyphenated lower case.
   */
  public static final String FONT_SUBSTITUTE = "font-substitute";

  public static final String FIELD_KEY = "FieldKey";
  public static final String FIELD_LENGTH = "FieldLength";
  public static final String FIELD_HEIGHT = "FieldHeight";
  public static final String FIELD_TYPE = "FieldType";
  /**
   * Hyphenated lower case, unlike the other FIELD_ keys.
   */
  public static final String FIELD_READONLY = "read-only";
  public static final String FIELD_SHORT_DESC = "FieldShortDesc";
  public static final String FIELD_COORDINATE = "FieldCoordinate";
  public static final String FIELD_USER_NAME = "FieldUserName";
  /**
   * Visibility codes 10 to 13 sit apart from the field kind codes 100 to 106, so values from the
   * two sets never collide.
   */
  public static final int FIELD_VISIBLE = 10;
  public static final int FIELD_HIDDEN = 11;
  public static final int FIELD_VISIBLE_NOPRINTABLE = 12;
  public static final int FIELD_HIDDEN_PRINTABLE = 13;

  public static final String NUMBER_OF_DUPLICATE = "NumberOfDuplicate";
  /**
   * Underscores delimit the infix on both sides.
   */
  public static final String DUP_EXTENSION = "_xdo_dup_";
  public static final String ACTION_COLLECTOR = "ActionCollector";
  public static final String ELEMENT_FILL = "fill";
  public static final String ELEMENT_DUPLICATE = "duplicate";
  public static final String ELEMENT_REPEAT = "repeat";
  public static final String TABLE_OVERFLOW = "Table-Overflow-FieldNames";
  public static final String FIELD_OVERFLOW = "Field-Overflow-FieldNames";

  /** this defines width margin in table generation process */
  public static final int WIDTH_MARGIN = 5;

  /**
   * Both page placeholders are wrapped in @ signs, while the PAGE_NUMBER_ keys below are plain
   * names, not placeholders.
   */
  public static final String PAGE_NUMBER = "@pagenum@";
  public static final String PAGE_NUMBER_START_INDEX = "pageNumberStartIdx";
  public static final String PAGE_NUMBER_START_POSITION = "pageNumberStartPos";
  public static final String PAGE_NUMBER_MATRIX = "pageNumberMatrix";
  public static final String PAGE_TOTAL = "@pagetotal@";

  public static final String PAGE_KEY = "PageKey";
  public static final String WIDGET_KEYS = "WidgetKeys";
  public static final String AP_KEYS = "ApKeys";

  /**
   * Carriage return followed by line feed: two characters.
   */
  public static final String EOL = "\r\n";
  public static final String REPEATABLE_GROUP = "T1_G";

  public static final String PAGE_REPEAT_TOP = "BODY_START";
  public static final String PAGE_REPEAT_BOTTOM = "BODY_END";
  /**
   * Same string as FIELD_SHORTDESC_ATTR_REP_FIELD, and ATTR_ALIAS equals
   * FIELD_SHORTDESC_ATTR_ALIAS, so either name matches the same text.
   */
  public static final String REPEATABLE_FIELD = "rep_field";
  public static final String ATTR_ALIAS = "alias";
  /**
   * The opening and closing markers mirror each other: two characters each, with the brace on the
   * inner side.
   */
  public static final String ATTR_START_SIGN = "@{";
  public static final String ATTR_END_SIGN = "}@";

  /**
   * Built by appending a character code to "<" and prepending the same code to ">", so the two
   * markers mirror each other. ATTR_START_SIGN_NEW holds the same text as XML_DECL_START_SHORT.
   */
  public static final String ATTR_START_SIGN_NEW = "<" + (char)63;
  public static final String ATTR_END_SIGN_NEW = (char)63 + ">";

  public static final String FP_REPLACE_FONT = "fp.replace.font";
  public static final String XDO_FONT_NAME = "xdoFont";

  //Background Info
  public static final String BG_IMAGE_COORDINATES = "bg.image.coords";
  public static final String BG_IMAGE_VALUE = "bg.Image.Value";

  public static final String BG_TEXT_COLOR = "bg.text.color";
  public static final String BG_TEXT_ANGLE = "bg.text.angle";
  public static final String BG_TEXT_START_POS = "bg.text.start.pos";
  public static final String BG_TEXT_DEFAULT_VALUE = "bg.text.default.value";
  public static final String BG_TEXT_VALUE = "bg.text.value";

  public static final String BG_WAY = "bg.way"; // IMAGE, COLOR, BOTH
  public static final String BG_WHERE = "bg.where"; // ABOVE, UNDERNEATH, NONE

  public static final String XDO_IMAGE_NAME = "xdoImage";


  public static final String FIELD_SHORTDESC_ATTR_REP_FIELD = "rep_field";
  public static final String FIELD_SHORTDESC_ATTR_ALIAS = "alias";
  public static final String FIELD_SHORTDESC_ATTR_KEEP_ORDER = "keep_order";
  public static final String FIELD_SHORTDESC_ATTR_PAGE_BREAK = "page_break";

  // attribute for SHORTDESC
  public static final String FIELD_SHORTDESC_ATTR_SUFFIX = "DataSuffix";

  //PDF encryption options
  public static final String ENC_PDF_SECURITY = "pdf-security";
  public static final String ENC_PDF_OPEN_PASSWORD = "pdf-open-password";
  public static final String ENC_PDF_PERMISSIONS_PASSWORD = "pdf-permissions-password";
  public static final String ENC_PDF_PERMISSIONS = "pdf-permissions";
  public static final String ENC_PDF_ENCRYPTION_LEVEL = "pdf-encryption-level";
  public static final String ENC_PDF_NO_PRINTING = "pdf-no-printing";
  public static final String ENC_PDF_NO_CHANGING_THE_DOCUMENT = "pdf-no-changing-the-document";
  public static final String ENC_PDF_NO_CCEDA = "pdf-no-cceda";
  public static final String ENC_PDF_NO_ACCFF = "pdf-no-accff";
  public static final String ENC_PDF_ENABLE_ACCESSIBILITY = "pdf-enable-accessibility";
  public static final String ENC_PDF_ENABLE_COPYING = "pdf-enable-copying";

  public static final String ENC_PDF_CHANGES_ALLOWED = "pdf-changes-allowed";
  public static final String ENC_PDF_PRINTING_ALLOWED = "pdf-printing-allowed"; 

  /**
   * Shared prefix of every ENC_PDF_ key. FILE_ID, PDF_NO_FIELDS, PDF_TIMEZONE,
   * PDF_USE_SCALABLE_MODE, PDF_TEMPFILE_MAX_SIZE and PDF_STREAM_DIVIDER_MAX_OUTPUT_SIZE also begin
   * with it, so a prefix test with this value matches those keys too.
   */
  public static final String ENC_PREFIX = "pdf-";

  /**
   * A single-byte Latin charset name that the standard Java charset lookup accepts.
   */
  public static final String DEF_ENCODING = "iso-8859-1";

  public static final String TEMP_DIR = "system-temp-dir";

  /*properties for modifying rtf*/
  public static final String ALL_FIELD_READONLY = "all-field-readonly";
  /**
   * Two separate keys with close spellings: the first uses singular "field", the second plural
   * "fields" plus "-asis".
   */
  public static final String ALL_FIELDS_READONLY_ASIS = "all-fields-readonly-asis";

  public static final String USER_VARIABLE = "user-variable";

  public static final String FILE_ID = "pdf-fileid";

  /**
   * Upper case with underscores, unlike the hyphenated property keys around it.
   */
  public static final String XDO_QA_CURR_DIR = "XDO_QA_CURR_DIR";

  public static final String PDF_NO_FIELDS = "pdf-document-no-field";

  /**
   * Context Object to be used to determine if we can remove PDF Forms Fields.
   */
  public static final String REMOVE_PDF_FIELDS = "remove-pdf-fields";

  /**
   * Maximum output size.
   */
  public static final String PDF_STREAM_DIVIDER_MAX_OUTPUT_SIZE = "pdf-stream-divider-max-output-size";

  /**
   * Begins with the same text as XML_DECL_START_SHORT followed by xml, so any text that starts
   * with the long form also starts with the short one.
   */
  public static final String XML_DECL_START =
    "<" + (char)63 + "xml";
  public static final String XML_DECL_START_SHORT = "<" + (char)63;

  public static final String PDF_TIMEZONE = "pdf-timezone";

  public static final String PDF_USE_SCALABLE_MODE = "pdf-use-scalable-mode";

  public static final String PDF_TEMPFILE_MAX_SIZE = "pdf-tempfile-max-size";


  /**
   * Eight defined value kinds numbered 0 to 7 with no gaps, and -1 for undefined.
   */
  public static final int VALUE_TYPE_UNDEFINED = -1;
  public static final int VALUE_TYPE_STRING = 0;
  public static final int VALUE_TYPE_NUMBER = 1;
  public static final int VALUE_TYPE_REFERENCE = 2;
  public static final int VALUE_TYPE_ARRAY = 3;
  public static final int VALUE_TYPE_DICTIONARY = 4;
  public static final int VALUE_TYPE_NAME = 5;
  public static final int VALUE_TYPE_HEXASTRING = 6;
  public static final int VALUE_TYPE_BOOLEAN = 7;

  /**
   * Every other DOCUMENT_REPEAT_ key starts with this prefix followed by a hyphen.
   */
  public static final String DOCUMENT_REPEAT_PREFIX = "document-repeat";
  public static final String DOCUMENT_REPEAT_ELEMENTNAME = "document-repeat-elementname";
  public static final String DOCUMENT_REPEAT_FULLPATH_ELEMENTNAME = "document-repeat-fullpath-elementname";
  public static final String DOCUMENT_REPEAT_FLUSH_NUMBER = "document-repeat-flush-number";
  public static final String DOCUMENT_REPEAT_CONTENTS_COMPRESS = "document-repeat-contents-compress";
}
