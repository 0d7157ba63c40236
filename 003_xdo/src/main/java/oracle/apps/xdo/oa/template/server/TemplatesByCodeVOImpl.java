/*
 * Runs the view query for one application id and one data source code: initQuery binds both as
 * positional where-clause parameters and then executes.
 */
package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class TemplatesByCodeVOImpl extends OAViewObjectImpl {

    public static final String RCS_ID = "$Header: TemplatesByCodeVOImpl.java 115.20 2005/04/04 17:29:14 jdoe noship $";

    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
            "oracle.apps.xdo.oa.template.server" );



  /**
   * This is the default constructor.
   */
  public TemplatesByCodeVOImpl() {
  }


    public void initQuery(int        appId,
                        String      dsAppCode)
    {

        // Clearing the earlier binds first means no value from a previous call survives; the int
        // id is bound as its decimal string, so 200 becomes "200".
        setWhereClauseParams(null);
        setWhereClauseParam(0,String.valueOf(appId));
        setWhereClauseParam(1,dsAppCode);
        executeQuery();
    }


}
