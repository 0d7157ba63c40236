/*
 * Plain holder for one function argument: formal and actual parameter strings, a dataType
 * defaulting to varchar2, and an inoutType defaulting to empty.
 */
package oracle.apps.xdo.rdfparser;

import oracle.apps.fnd.common.VersionInfo;

public class FunctionParameter
{
  public static final String RCS_ID = "$Header: FunctionParameter.java 115.0 2006/10/21 01:35:51 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.rdfparser");


  public  String formalParameter;
  public  String actualParameter;
  public  String dataType ="varchar2";
  public  String inoutType ="";

}
