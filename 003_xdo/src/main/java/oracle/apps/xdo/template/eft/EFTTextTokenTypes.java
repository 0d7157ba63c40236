/*
 * Declares the keyword texts used in EFT templates, the integer categories EFTTextToken gives to
 * tokens, and shared names and numeric property keys for the EFT-to-RTF transformation. Keyword
 * strings are upper-case with single spaces, because EFTTextToken upper-cases and trims holder
 * text and then looks it up in TYPE_MAP by exact equality. Implementers such as EFTTextToken use
 * these constants unqualified. Only some keywords are TYPE_MAP keys; others, such as the FORMAT
 * values and the DEFINE/END prefixes, are not classified by that table.
 */
package oracle.apps.xdo.template.eft;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFTextTokenTypes;

/**
 * This interface defines token types used for EFT template.
 * It also defines keywords used in EFT template.
 */
public interface EFTTextTokenTypes extends RTFTextTokenTypes
{
  public static final String RCS_ID = "$Header: EFTTextTokenTypes.java 115.22 2006/08/19 02:44:00 bgkim noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");
  
  // template settings
  public static final String EFT_TEMPLATE_TYPE = "TEMPLATE TYPE";
  public static final String EFT_INVALID_CHARACTERS = "INVALID CHARACTERS";
  public static final String EFT_OUTPUT_CHARACTER_SET = "OUTPUT CHARACTER SET";
  public static final String EFT_NEW_RECORD_CHARACTER = "NEW RECORD CHARACTER";
  public static final String EFT_CASE_CONVERSION = "CASE CONVERSION";
  
  // level and sort
  public static final String EFT_LEVEL = "LEVEL";
  /**
   * Lookup uses the whole trimmed text, so SORT ASCENDING (a context holder) never matches inside
   * GROUP SORT ASCENDING (a definition item).
   */
  public static final String EFT_SORT_ASCENDING = "SORT ASCENDING";
  public static final String EFT_SORT_DESCENDING = "SORT DESCENDING";
  public static final String EFT_GROUP_SORT_ASCENDING = "GROUP SORT ASCENDING";
  public static final String EFT_GROUP_SORT_DESCENDING = "GROUP SORT DESCENDING";
  // column definitions
  public static final String EFT_POSITION = "POSITION";
  /**
   * Not a key in EFTTextToken.TYPE_MAP, so a holder with this text is classed 0; the same holds
   * for TAG below.
   */
  public static final String EFT_MAXIMUM_LENGTH = "MAXIMUM LENGTH";
  /**
   * The keyword text is NAMESPACE, not the constant's name, and TYPE_MAP treats it as a setting
   * (4).
   */
  public static final String EFT_NAMESPACE_DEF = "NAMESPACE";
  public static final String EFT_LENGTH = "LENGTH";
  public static final String EFT_FORMAT = "FORMAT";
  public static final String EFT_PAD = "PAD";
  public static final String EFT_DATA = "DATA";
  public static final String EFT_TAG = "TAG";
  public static final String EFT_COMMENTS = "COMMENTS";
  
  public static final String EFT_END_LEVEL = "END LEVEL";

  public static final String EFT_RECORD_BREAK = "RECORD BREAK";
  public static final String EFT_NEW_RECORD = "NEW RECORD";

  public static final String EFT_DISPLAY_CONDITION = "DISPLAY CONDITION";
  
  /**
   * The keyword is plain VARIABLE, a value holder (5), which is distinct from DEFINE VARIABLE, a
   * definition holder (6).
   */
  public static final String EFT_VARIABLE_DEFINITION = "VARIABLE";
  public static final String EFT_VALUE = "VALUE";

  public static final String EFT_GROUP_BY = "GROUP BY";

  /**
   * Both separator keywords begin with NUMBER, the same text as FORMAT_NUMBER; whole-text matching
   * keeps them apart.
   */
  public static final String EFT_THOUSANDS_SEPARATOR = "NUMBER THOUSANDS SEPARATOR";
  public static final String EFT_DECIMAL_SEPARATOR = "NUMBER DECIMAL SEPARATOR";

  /**
   * The opener BEGIN FILLER BLOCK is a definition holder (6), while its closer END FILLER BLOCK is
   * a context holder (3).
   */
  public static final String EFT_DEFINE_BLOCK = "BEGIN FILLER BLOCK";
  public static final String EFT_END_BLOCK = "END FILLER BLOCK";

  public static final String EFT_BLOCK_FILLER_CHARACTER = "FILLER CHARACTER";
  public static final String EFT_BLOCK_SIZE = "BLOCK SIZE";

  // EFT definitions
  public static final String EFT_DEFINE_START = "DEFINE "; // notice the last space
  /**
   * Neither prefix is a TYPE_MAP key; only full keywords such as DEFINE SEQUENCE are. Trimmed as
   * holder text, these prefixes become DEFINE and END and would be classed 0.
   */
  public static final String EFT_DEFINE_END = "END "; // notice the last space

  public static final String EFT_CASE_CONVERSION_UPPER = "UPPER";
  public static final String EFT_CASE_CONVERSION_LOWER = "LOWER";
  public static final String EFT_CASE_CONVERSION_NONE = "NONE";
  
  /**
   * Several keyword texts differ from their constant names. REPLACE CHARACTERS and FIELD DISPLAY
   * CONDITION carry no DEFINE, and the structured concatenation closes with END STRUCTURED
   * CONCATENATION. Templates must use the exact strings, not the names.
   */
  public static final String EFT_DEFINE_REPLACE_CHARS = "REPLACE CHARACTERS";
  public static final String EFT_DEFINE_SEQUENCE = "DEFINE SEQUENCE";
  public static final String EFT_DEFINE_CONCATENATION = "DEFINE CONCATENATION";
  public static final String EFT_DEFINE_LEVEL = "DEFINE LEVEL";

  public static final String EFT_DEFINE_VARIABLE = "DEFINE VARIABLE";
  public static final String EFT_DEFINE_FIELD_DISPLAY_CONDITION = "FIELD DISPLAY CONDITION";
  
  public static final String EFT_END_DEFINE_SEQUENCE = "END DEFINE SEQUENCE";
  public static final String EFT_END_DEFINE_CONCATENATION = "END DEFINE CONCATENATION";
  public static final String EFT_END_DEFINE_LEVEL = "END DEFINE LEVEL";
  public static final String EFT_END_DEFINE_REPLACE_CHARS = "END REPLACE CHARACTERS";
  public static final String EFT_END_DEFINE_VARIABLE = "END DEFINE VARIABLE";
  public static final String EFT_END_DEFINE_FIELD_DISPLAY_CONDITION = "END FIELD DISPLAY CONDITION";

  /**
   * Items that appear inside definitions; TYPE_MAP maps each of them to 7.
   */
  public static final String EFT_RESET_AT_LEVEL = "RESET AT LEVEL";
  public static final String EFT_INCREMENT_BASIS = "INCREMENT BASIS";
  public static final String EFT_START_AT = "START AT";
  /**
   * MAXIMUM is a separate keyword from MAXIMUM LENGTH, and only MAXIMUM is mapped.
   */
  public static final String EFT_MAXIMUM = "MAXIMUM";

  public static final String EFT_BASE_LEVEL = "BASE LEVEL";
  public static final String EFT_ELEMENT = "ELEMENT";
  public static final String EFT_DELIMITER = "DELIMITER";
  
  public static final String EFT_DEFINE_STRUCTURED_CONCATENATION = "DEFINE STRUCTURED CONCATENATION";
  public static final String EFT_ELEMENT_TEMPLATE_TYPE = "ELEMENT TEMPLATE TYPE";
  public static final String EFT_END_STRUCTURED_CONCATENATION = "END STRUCTURED CONCATENATION";
  public static final String EFT_GROUPING_CRITERIA = "GROUPING CRITERIA";

  // value_of_FORMAT
  public static final String FORMAT_ALPHA = "ALPHA";
  public static final String FORMAT_NUMBER = "NUMBER";
  public static final String FORMAT_INTEGER = "INTEGER";
  public static final String FORMAT_DECIMAL = "DECIMAL";
  public static final String FORMAT_DATE = "DATE";
  
  // EFT Holder types
  public static final int EFT_UNKNOWN_HOLDER = 0;
  /**
   * Categories assigned by EFTTextToken.tokenizeText: 1 for plain text, 0 for a holder whose
   * keyword is unmapped, and 2 to 7 taken from TYPE_MAP.
   */
  public static final int EFT_STRING_HOLDER = 1;
  public static final int EFT_COLUMN_DEF_HOLDER = 2;
  public static final int EFT_CONTEXT_HOLDER = 3;
  public static final int EFT_SETTING_HOLDER = 4;
  public static final int EFT_VALUE_HOLDER = 5;
  public static final int EFT_DEFINITION_HOLDER = 6;
  public static final int EFT_DEFINITION_ITEM_HOLDER = 7;
  
  // template type values
  public static final int TEMPLATE_TYPE_DELIMITER = 1;
  /**
   * These template type codes reuse the numbers 1 and 2 from the holder categories but form a
   * separate set of values.
   */
  public static final int TEMPLATE_TYPE_FIXED_POSITION = 2;
  
  // some constants used to transformation
  public static final String EFT_NAMESPACE = "xdoeft";
  /**
   * Both are derived from EFT_NAMESPACE: EFT_TYPE is "xdoeft:type" and ATTR_LEVEL_NAME is
   * "xdoeft:level-name", so renaming the namespace renames both.
   */
  public static final String EFT_TYPE = EFT_NAMESPACE + ":type";
  public static final String ATTR_LEVEL_NAME = EFT_NAMESPACE + ":level-name";
  public static final String RECORD_BREAK_TEMPLATE_NAME = "_RECORDBREAK";
  public static final String RECORD_INIT_TEMPLATE_NAME = "_RECORDCOUNTER";
  public static final String RECORD_COUNTER_SUFFIX = "_RC";
  public static final String BLOCK_COUNTER_SUFFIX = "_BC";
  public static final String EFT_GLOBAL_DECIMAL_FORMAT = "_DECIMALFORMAT";
  public static final String SEQUENCE_DEF_TEMPLATE_PREFIX = "SEQ_START_";

  /**
   * Uses the xdoxslt prefix rather than EFT_NAMESPACE, so it does not change when that constant
   * changes.
   */
  public static final String ATTR_MESSAGE_LENGTH_MARKER = "xdoxslt:ml";

  // constants to hold properties
  public static final int LEVEL_COUNTER = 101;
  public static final int RECORD_COUNTER = 102;
  public static final int CONCAT_DEFS = 103;
  public static final int LEVEL_DEFS = 104;
  public static final int SEQ_DEFS = 105;
  public static final int SEQ_REFS = 106;
  public static final int LEVEL_STACK = 107;
  public static final int RECORD_SIGN = 108;
  public static final int COUNTER_INIT_TEMPLATE = 109;
  public static final int SFC_PARSER = 110;
  public static final int SEQUENCE_COUNTER = 111;
  public static final int BLOCK_RECORD_LENGTH = 112;
  /**
   * The value 113 is unassigned, so numbering jumps from 112 to 114; the keys are distinct but not
   * contiguous.
   */
  public static final int DISPLAY_CONDITIONS = 114;

  /**
   * Keys continue up to 126, so a new key needs a value not already used in 101 to 126.
   */
  public static final int LEVEL_LENGTHS = 115;
  public static final int LEVEL_LENGTH_COUNTER = 116;
  public static final int CURRENT_DEFINITION = 117;
  public static final int SPECIAL_SEQ_DEFINITIONS = 118;
  public static final int PARSER_DEBUG_MODE = 119;
  public static final int DEFAULT_CHARSET_LENGTH = 120;
  public static final int DEFFERED_CALL_TEMPLATES = 121;
  public static final int ROOT_TEMPLATE = 122;
  public static final int CASE_CONVERSION = 123;
  public static final int ADDITIONAL_NAMESPACES = 124;
  public static final int VARIABLE_DEFINITIONS = 125;
  public static final int STRCUTURED_CONCATENATIONS = 126;
}
