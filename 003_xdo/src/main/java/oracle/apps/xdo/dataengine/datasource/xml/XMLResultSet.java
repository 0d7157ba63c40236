/*
 * Forward-only cursor over parsed XML rows, implemented by XMLDataSource. next advances and
 * returns false when no rows remain, and the getters read the current row by column name or by
 * 1-based index.
 */
package oracle.apps.xdo.dataengine.datasource.xml;

import oracle.apps.fnd.common.VersionInfo;

public interface XMLResultSet
{
    public static final String RCS_ID =
        "$Header: XMLResultSet.java 115.1 2006/06/23 01:04:36 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, 
                                       "oracle.apps.xdo.dataengine.datasource.xml");
    public boolean next();
    public String getString(String p1);
    public String getString(int p1);
    public Object getObject(int p1);
    public Object getObject(String p1);
    public int getColumnCount();
    public String getColumnName(int index);
}
