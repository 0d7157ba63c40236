/*
 * Holds the string and integer codes used by the schema server classes: status flags, LOB and file
 * type names, template types, locale placeholders, translation status, dependency direction,
 * configuration levels and font labels. Being interface fields, they are implicitly public, static
 * and final, so callers read them as TypeDefinitions.NAME or by implementing the interface.
 */
package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;

public interface TypeDefinitions
{
  public static final String  RCS_ID = "$Header: TypeDefinitions.java 115.25 2005/10/14 17:23:12 devuser1 noship $";                                                                              
  /**
   * Evaluated when the interface is initialized, which records the version string under this
   * package name.
   */
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  // XDO Data source status 
  public static final String  DATA_SOURCE_STATUS_ENABLED = "E";
  /**
   * Data sources, templates and files all use the same letters E and D, and data sources and
   * templates also share L, so comparing a value with the other group's constant gives the same
   * result.
   */
  public static final String  DATA_SOURCE_STATUS_DISABLED = "D";
  public static final String  DATA_SOURCE_STATUS_LOCKED = "L";

  // XDO Template status 
  public static final String  TEMPLATE_STATUS_ENABLED = "E";
  public static final String  TEMPLATE_STATUS_DISABLED = "D";
  public static final String  TEMPLATE_STATUS_LOCKED = "L";

  // XDO Template alias table usage 
  public static final String  TEMPLATE_USE_ALIAS_TABLE_TRUE = "Y";
  /**
   * Stored as the letters Y and N rather than as a boolean.
   */
  public static final String  TEMPLATE_USE_ALIAS_TABLE_FALSE = "N";

  // XDO LOB types 
  public static final String  LOB_TYPE_TEMPLATE = "TEMPLATE";
  /**
   * These are the kind of value that XdoLobsInputStream binds to LOB_TYPE when it selects a row
   * from XDO_LOBS.
   */
  public static final String  LOB_TYPE_TEMPLATE_SOURCE = "TEMPLATE_SOURCE";
  public static final String  LOB_TYPE_MLS_TEMPLATE  = "MLS_TEMPLATE";
  public static final String  LOB_TYPE_TEMPLATE_SCHEMA = "TEMPLATE_SCHEMA";
  public static final String  LOB_TYPE_XML_SCHEMA = "XML_SCHEMA";
  public static final String  LOB_TYPE_XML_SAMPLE = "XML_SAMPLE";
  public static final String  LOB_TYPE_TRUETYPE_FONT = "TRUETYPE_FONT";
  public static final String  LOB_TYPE_DATA_TEMPLATE = "DATA_TEMPLATE";

  // XDO File types 
  public static final String  XDO_FILE_TYPE_PDF = "PDF";
  /**
   * File type strings overlap template type strings only in part. PDF, RTF, XLS and the XSL values
   * match, but the template type ETEXT is spelled differently from the file types RTF-ETEXT and
   * XSL-ETEXT.
   */
  public static final String  XDO_FILE_TYPE_RTF = "RTF";
  public static final String  XDO_FILE_TYPE_RTF_ETEXT = "RTF-ETEXT";
  public static final String  XDO_FILE_TYPE_RTF_EFTIN = "RTF-EFTIN";
  public static final String  XDO_FILE_TYPE_XLS = "XLS";
  public static final String  XDO_FILE_TYPE_XSL_FO  = "XSL-FO";
  public static final String  XDO_FILE_TYPE_XSL_HTML  = "XSL-HTML";
  public static final String  XDO_FILE_TYPE_XSL_TEXT  = "XSL-TEXT";
  public static final String  XDO_FILE_TYPE_XSL_ETEXT = "XSL-ETEXT";
  public static final String  XDO_FILE_TYPE_XSL_XML  = "XSL-XML";
  public static final String  XDO_FILE_TYPE_XSD = "XSD";       
  public static final String  XDO_FILE_TYPE_XML = "XML";       
  public static final String  XDO_FILE_TYPE_TTF = "TTF";       
  public static final String  XDO_FILE_TYPE_XML_DATA_TEMPLATE = "XML-DATA-TEMPLATE";
  public static final String  XDO_FILE_TYPE_XSL_EFTIN = "XSL-EFTIN";
  public static final String  XDO_FILE_TYPE_XSD_EFTIN = "XSD-EFTIN";
  /**
   * Lower case, unlike the other file type values.
   */
  public static final String  XDO_FILE_TYPE_UNKNOWN = "unknown";

  // XDO File status 
  public static final String  FILE_STATUS_ENABLED = "E";
  public static final String  FILE_STATUS_DISABLED = "D";

  // XDO Template types 
  public static final String  TEMPLATE_TYPE_PDF  = "PDF";
  public static final String  TEMPLATE_TYPE_RTF  = "RTF";
  public static final String  TEMPLATE_TYPE_XSL_FO  = "XSL-FO";
  public static final String  TEMPLATE_TYPE_XSL_HTML = "XSL-HTML";
  public static final String  TEMPLATE_TYPE_XSL_TEXT = "XSL-TEXT";
  public static final String  TEMPLATE_TYPE_XSL_XML = "XSL-XML";
  public static final String  TEMPLATE_TYPE_XLS = "XLS";
  public static final String  TEMPLATE_TYPE_ETEXT = "ETEXT";
  public static final String  TEMPLATE_TYPE_EFTIN = "EFTIN";

  // XDO special region code 
  public static final String  LANGUAGE_INDEPENDENT = "00";
  /**
   * TransUnitHelper uses the same "00" literal as the territory when an XLIFF locale has no
   * region, and it leaves the region out of language attributes when the territory is "00".
   */
  public static final String  TERRITORY_INDEPENDENT = "00";
  public static final String  APPLICATION_INDEPENDENT = "00";

  // MLS Translation status MLS_COMPLETE
  public static final String  MLS_TRANS_COMPLETE = "Y";
  /**
   * Y marks a complete translation and N a partial one.
   */
  public static final String  MLS_TRANS_PARTIAL = "N";

  // Dependency is parent or child
  public static final String  DEPENDENCY_PARENT = "P";
  public static final String  DEPENDENCY_CHILD = "C";

  // Driver configuration level
  public static final int   SITE_CONFIG_LEVEL = 10;
  /**
   * The levels rise in the order site, data definition, template, with gaps between the values.
   */
  public static final int   DATA_DEF_CONFIG_LEVEL = 30;
  public static final int   TEMPLATE_CONFIG_LEVEL = 50;

  // Font mapping type
  public static final String  FOPDF_FONT_MAPPING = "F";
  public static final String  PDFFORM_FONT_MAPPING = "P";

  // HTML font weight and style
  public static final String  BOLD_FONT_WEIGHT = "bold";
  public static final String  NORMAL_FONT_WEIGHT = "normal";
  /**
   * NORMAL_FONT_WEIGHT and NORMAL_FONT_STYLE have the same string, so the value alone does not
   * tell which property it belongs to.
   */
  public static final String  ITALIC_FONT_STYLE = "italic";
  public static final String  NORMAL_FONT_STYLE = "normal";
  public static final String  TRUETYPE_FONT_TYPE = "truetype";
  public static final String  TYPE1_FONT_TYPE = "type1";

  // Used to replace password value for security reason
  public static final String  SECRET_FIELD_DEFAULT_VALUE = "******";

  /**
   * The name of a configuration key, not a format value itself.
   */
  public static final String  XDO_CONFIG_CURRENCY_FORMAT = 
    "CURRENCY_FORMAT_SET_CODE";

}
