/*
 * Holds a link between a parent and a child query as protected fields with no logic: the two query
 * names, their joined columns, a condition, a link statement, and flags for XML inclusion and
 * sorting, both false by default.
 */
package oracle.apps.xdo.dataengine;

import oracle.apps.fnd.common.VersionInfo;

public class QueryLink {
    public static final String RCS_ID = "$Header: QueryLink.java 115.2 2005/09/13 23:51:55 devtwo noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.xdo.dataengine");

    //ivars
    protected String parentQuery;
    protected String childQuery;

    protected String parentColumn;
    protected String childColumn;

    protected String condition;
    protected String linkStatement;
    /**
     * This indicate if data should be included as XML .
     */
    protected boolean include = false;

    protected boolean sort = false;


}
