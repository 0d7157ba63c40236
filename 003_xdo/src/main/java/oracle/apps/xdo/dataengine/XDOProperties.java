/*
 * Holds only string constants. They are property-name keys such as include_parameters, debug_mode,
 * xml_tag_case, db_fetch_size and scalable_mode, plus the value strings lower, upper, as_are,
 * true, false, on and off. Nothing here reads them; callers match settings against these exact
 * texts.
 */
package oracle.apps.xdo.dataengine;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Contains XDO specific properties.
 */
public class XDOProperties {

  public static final String RCS_ID = "$Header: XDOProperties.java 115.2 2006/08/29 17:09:37 devuser1 noship $";

  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.dataengine");

  /** Include parameters in output */
  public static String INCLUDE_PARAMETERS = "include_parameters";

  public static String INCLUDE_ROW_SET_TAG = "include_rowsettag";

  public static String INCLUDE_NULL_ELEMENT = "include_null_element";

  public static String DEBUG_FLAG = "debug_mode";

  public static String INCLUDE_IN_OUTPUT = "include_in_output";

  public static final String XML_TAG_LOWER_CASE = "lower";

  public static final String XML_TAG_UPPER_CASE = "upper";

  public static final String XML_TAG_AS_ARE = "as_are";

  public static final String XML_TAG_CASE = "xml_tag_case";

  public static final String DB_FETCH_SIZE = "db_fetch_size";

  /**
   * The identifier is spelled SAS_COMPITABLE, but the key text it holds is "sas_compatible".
   */
  public static final String SAS_COMPITABLE = "sas_compatible";

  public static final String SCALABLE_MODE_ON = "scalable_mode";

  public static String TRUE = "true";

  public static String FALSE = "false";

  public static String ON = "on";

  public static String OFF = "off";
}
