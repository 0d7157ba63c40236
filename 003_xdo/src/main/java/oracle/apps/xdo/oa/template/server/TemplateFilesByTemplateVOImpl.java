/*
 * View object whose initQuery filters by a single template id, bound as where-clause parameter 0,
 * and then runs the query.
 */
package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class TemplateFilesByTemplateVOImpl extends OAViewObjectImpl 
{
  public static final String RCS_ID="$Header: TemplateFilesByTemplateVOImpl.java 115.20 2005/04/04 17:28:16 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**This is the default constructor (do not remove)
   */
  public TemplateFilesByTemplateVOImpl()
  {
  }
  /**
   * @param templateId
   */
  public void initQuery(int templateId)
  {
    // Drops any earlier bindings before binding the new id.
    setWhereClauseParams(null); // Always reset
    // The int is bound as its decimal text, so 42 becomes "42", the same String form the other
    // initQuery methods bind.
    setWhereClauseParam(0,String.valueOf(templateId));
    executeQuery();
  }
}
