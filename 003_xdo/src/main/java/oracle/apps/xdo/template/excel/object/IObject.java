package oracle.apps.xdo.template.excel.object;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Implementations may hand out their own field, as Group does, so callers should treat the
 * returned array as read-only.
 */
public interface IObject
{
    public static final String RCS_ID = "$Header: IObject.java 115.3 2005/12/27 11:19 jdoe noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, 
                                                                                 "oracle.apps.xdo.template.excel.object");
    
    /**
     * gets position
     * @return position arrays which holds int four items startRow, startCol, endRow, endCol
     */
    public int[] getPosition();
}
