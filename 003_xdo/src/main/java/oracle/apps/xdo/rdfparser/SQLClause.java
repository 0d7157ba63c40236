/*
 * Holds the name of a SQL clause plus two package-visible integers, index and groupIndex, which
 * start at zero and can be set only from this package.
 */
package oracle.apps.xdo.rdfparser;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This is to represent sql clauses in reports.
 *
 */

public class SQLClause
{
    public static final String RCS_ID = "$Header: SQLClause.java 115.0 2006/10/21 01:44:27 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.rdfparser");
    public SQLClause(String name)
    {
        this.name = name;
    }
    public String name;
    int index;
    int groupIndex;
}
