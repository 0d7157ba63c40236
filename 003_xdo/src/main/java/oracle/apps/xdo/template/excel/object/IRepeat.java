/*
 * Declares the two steps the repeat types share: recording the rows of a newly produced area, then
 * turning them into a workbook name whose range covers those rows.
 */
package oracle.apps.xdo.template.excel.object;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.Name;
import oracle.apps.xdo.excel.user.Workbook;

/**
 * RepeatObject and RepeatContents inherits this interface
 */
public interface IRepeat
{
    public static final String RCS_ID =
            "$Header: IRepeat.java 115.3 2005/12/27 11:19 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID,
                                           "oracle.apps.xdo.template.excel.object");

    public void addNewAreaRowNumber(int arg);
    public Name updateRange(Workbook workbook);
}
