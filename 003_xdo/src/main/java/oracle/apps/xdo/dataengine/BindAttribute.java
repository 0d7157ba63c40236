package oracle.apps.xdo.dataengine;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 * Bind parameter for property file typr binding.
 */
public class BindAttribute
{
  /**
   * All fields are public and set directly by callers. No field is validated here.
   */
  public final static String RCS_ID="$Header: BindAttribute.java 115.4 2006/09/28 22:58:28 devuser noship $";
  public final static boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

  /** Name of the bindings. */
  public  String name;

  /** Type of the bindings in property file. */
  public  String type;

  /** Value of the bindings. */
  public  String value;

  /** The index of the bind attributes. */
  public  int    index;

  /** The data type. */
  public  int    dataType;

  /** date format string */
  public  String dataFormat; 

  /** The source type of the value. */
  public  int     sourceType;

  /** The source of the value. */
  public  Object  source;

  /** The restored object of the value. */
  public  Object  valueSource;
}
