/*
 * Defines an empty class with only a no-argument constructor; loading it passes its header string
 * to VersionInfo.recordClassVersion under this package name.
 */
package oracle.apps.xdo.template.excel.generator;

import oracle.apps.fnd.common.VersionInfo;

public class ExcelField

{

    public static final String RCS_ID = "$Header: ExcelField.java 115.2 2005/05/14 00:47:26 devone noship $";
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, 
                                       "oracle.apps.xdo.template.excel.generator");


    public ExcelField()
    {
    }


}
