/*
 * View object whose initQuery binds an application id, a template code and a language to
 * positional where-clause parameters 0 to 2, then runs the query.
 */
package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class TemplateFilesByCodeVOImpl extends OAViewObjectImpl 
{
  public static final String RCS_ID="$Header: TemplateFilesByCodeVOImpl.java 115.28 2005/04/04 17:27:48 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**This is the default constructor (do not remove)
   */
  public TemplateFilesByCodeVOImpl()
  {
  }

  /**
   * @param applId
   * @param templateCode
   * @param language
   */
  public void initQuery(String applId,
                        String templateCode,
                        String language)
  {
    // Clearing every binding first keeps values from an earlier call from lingering when this
    // object is reused.
    setWhereClauseParams(null); // Always reset
    // Index 0, 1 and 2 must follow the order of the placeholders in the query, so swapping these
    // calls swaps the filters.
    setWhereClauseParam(0,applId);
    setWhereClauseParam(1,templateCode);
    setWhereClauseParam(2,language);
    // Runs only after all three values are bound, so the fetched rows reflect this call's
    // arguments.
    executeQuery();
  }
}
