/*
 * View object whose initQuery binds a template id and a language as where-clause parameters 0 and
 * 1, then runs the query.
 */
package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class TemplateFilesByIdVOImpl extends OAViewObjectImpl 
{
  public static final String RCS_ID="$Header: TemplateFilesByIdVOImpl.java 115.29 2005/04/04 17:28:01 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**This is the default constructor (do not remove)
   */
  public TemplateFilesByIdVOImpl()
  {
  }

  /**
   * @param templateId
   * @param language
   */
  public void initQuery(String templateId,
                        String language)
  {
    // Resets all bindings so a reused instance starts clean before the two new values are set.
    setWhereClauseParams(null); // Always reset
    // Both values are bound as strings, and their positions must match the query's placeholder
    // order.
    setWhereClauseParam(0,templateId);
    setWhereClauseParam(1,language);
    executeQuery();
  }
}
