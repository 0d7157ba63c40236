/*
 * A view object driven through initQuery, which binds a template name and a language as the
 * query's two positional parameters and then executes it.
 */
package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class DefaultTemplateFileVOImpl extends OAViewObjectImpl
{

    public static final String RCS_ID="$Header: DefaultTemplateFileVOImpl.java 115.18 2005/04/04 17:20:16 user1 noship $";
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

    /**
     * set bind parameters and execute query
     */
    public void initQuery(String templateName, String lang)
    {
        // Clears bindings left by an earlier call so that each run uses only the two values passed
        // in.
        setWhereClauseParams(null);
        setWhereClauseParam(0, templateName);
        setWhereClauseParam(1, lang);
        executeQuery();
    }
}
