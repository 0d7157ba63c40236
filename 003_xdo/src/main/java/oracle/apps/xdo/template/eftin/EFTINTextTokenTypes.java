package oracle.apps.xdo.template.eftin;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFTextTokenTypes;

/**
 * <P>
 * Contains all keywords found in the table to be used for parsing the table.
 * </P>
 */
public interface EFTINTextTokenTypes extends RTFTextTokenTypes {

  public final static String RCS_ID = "$Header: EFTINTextTokenTypes.java 115.1 2005/09/14 00:01:43 asmith noship $";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eftin");

  // EFTIN (Setting) constants
  public final static String TEMPLATE_TYPE = "<TEMPLATE TYPE>";
  /**
   * Keywords are the literal table texts, including the angle brackets and inner spaces.
   */
  public final static String INVALID_CHARACTERS = "<INVALID CHARACTERS>";
  public final static String OUTPUT_CHARACTER_SET = "<OUTPUT CHARACTER SET>";
  public final static String ESCAPE_CHARACTER = "<ESCAPE CHARACTER>";
  public final static String RECORD_TERMINATOR = "<RECORD TERMINATOR>";
  public final static String FIELD_SEPARATORS = "<FIELD SEPARATORS>";
  public final static String RECORD_KEY_POSITION = "<RECORD KEY POSITION>";
  /**
   * RECORD_LENGTH and EFTIN_RECORD_LENGTH share the text "<RECORD LENGTH>", so a lookup by text
   * cannot tell them apart.
   */
  public final static String RECORD_LENGTH = "<RECORD LENGTH>";
  public final static String ROOT_ELEMENT = "<ROOT ELEMENT>";

  // EFTIN Definition constants
  public final static String EFTIN_END_INPUT_LEVEL = "<END INPUT LEVEL>";
  public final static String START_INPUT_LEVEL = "<START INPUT LEVEL>";

  // EFTIN Column Def constants
  public final static String EFTIN_FLD_NAME = "<FIELD NAME>";
  public final static String EFTIN_RECORD_LENGTH = "<RECORD LENGTH>";
  public final static String EFTIN_INPUT_LEVEL = "<INPUT LEVEL>";
  public final static String EFTIN_POSITION = "<POSITION>";
  public final static String EFTIN_MAXIMUM_LENGTH = "<MAX LENGTH>";
  public final static String EFTIN_LENGTH = "<LENGTH>";
  public final static String EFTIN_FORMAT = "<FORMAT>";
  public final static String EFTIN_SOURCE_DATA = "<SOURCE DATA>";
  public final static String EFTIN_OPERATION = "<OPERATIONS>";
  public final static String EFTIN_DESTINATION_FIELD = "<DESTINATION FIELD>";
  public final static String EFTIN_COMMENTS = "<COMMENTS>";
  public final static String EFTIN_END_DESTINATION_LEVEL = "<END DESTINATION LEVEL>";
  public final static String EFTIN_MAPPING = "<MAPPING>";

  // EFTIN Destination Level
  public final static String EFTIN_DESTINATION_LEVEL = "<DESTINATION LEVEL>";

  // DEFINE INPUT LEVEL Keywords
  public final static String DEFINE_INPUT_LEVEL_RECORDSET = "<DEFINE INPUT LEVEL RECORD SET>";
  public final static String EFTIN_INPUT_RECORD = "<INPUT RECORD>";
  public final static String EFTIN_RECORD_KEY = "<INPUT RECORD KEY>";
  public final static String EFTIN_LEVEL_MAPPING = "<LEVEL MAPPING>";
  public final static String EFTIN_RECORD_NAME = "<INPUT RECORD NAME>";

  // EFTIN Settings
  public final static String EFTIN_THOUSANDS_SEPARATOR = "NUMBER THOUSANDS SEPARATOR";
  /**
   * The number separator settings are bare text without angle brackets.
   */
  public final static String EFTIN_DECIMAL_SEPARATOR = "NUMBER DECIMAL SEPARATOR";

  // EFTIN Sequence Container
  public final static String EFTIN_INPUT_MAPPING = "<MAPPING INPUT TO DESTINATION>";

  // EFT block keywords
  public final static String EFT_END = "END ";
  /**
   * EFT_END carries a trailing space, so it only matches "END" followed by a space.
   */
  public final static String EFT_DEFINE_START = "DEFINE";
  public final static String EFT_DEFINE_END = "END DEFINE";
  public final static String EFT_DEFINE_SEQUENCE = "DEFINESEQUENCE";
  public final static String EFT_END_DEFINE_SEQUENCE= "END DEFINEDEFINESEQUENCE";

  // EFT Format Types
  public final static String FORMAT_ALPHA = "ALPHA";
  /**
   * The FORMAT_* texts are EFTINFormat.TYPE_MAP keys, looked up after upper-casing, so they must
   * stay upper-case.
   */
  public final static String FORMAT_NUMBER = "NUMBER";
  public final static String FORMAT_INTEGER = "INTEGER";
  public final static String FORMAT_DECIMAL = "DECIMAL";
  public final static String FORMAT_DATE = "DATE";

  // EFT Template Types
  public final static String TEMPLATE_TYPE_DELIMITER = "INBOUND_DELIMITER_BASED";
  /**
   * Values for the TEMPLATE TYPE setting, one for delimited input and one for fixed-position
   * input.
   */
  public final static String TEMPLATE_TYPE_FIXED_POSITION = "INBOUND_FIXED_POSITION_BASED";

  /**
   * Holder codes are EFTINTextToken type values and must stay distinct. EFTIN_UNKNOWN_HOLDER is a
   * token's default, and EFTIN_STRING_HOLDER prints as STR in toString.
   */
  public final static int EFTIN_UNKNOWN_HOLDER = 0;
  public final static int EFTIN_STRING_HOLDER =  1;

  // Holds column definition keywords such as <DESTINATION FIELD>,
  // <MAPPING> and <COMMENTS>
  public final static int EFTIN_COLUMN_DEF_HOLDER = 2;

  public final static int EFTIN_CONTEXT_HOLDER = 3;
  public final static int EFTIN_SETTING_HOLDER = 4;
  public final static int EFTIN_VALUE_HOLDER = 5;

  //Holds keywords for level defnitions including <DESTINATION LEVEL>
  //and <END DESTINATION LEVEL>
  public final static int EFTIN_DEFINITION_HOLDER = 6;

  //Holds keyword for <INPUT RECORD>, <INPUT RECORD KEY>,
  //<LEVEL MAPPING>, <INPUT RECORD NAME>
  public final static int EFTIN_DEFINITION_ITEM_HOLDER = 7;

  //To be used for caching levels
  public final static int LEVEL_DEFS = 150;

  //To be used for caching SQLFunction parser
  public final static int SFC_PARSER = 151;

  //To be used for caching level stack
  public final static int LEVEL_STACK = 152;

}
