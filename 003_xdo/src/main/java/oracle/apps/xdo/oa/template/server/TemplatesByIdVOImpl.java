/*
 * Runs the view query for a single template id: initQuery binds that id as the only where-clause
 * parameter and then executes.
 */
package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class TemplatesByIdVOImpl extends OAViewObjectImpl {

    public static final String RCS_ID = "$Header: TemplatesByIdVOImpl.java 115.20 2005/04/04 17:29:28 jdoe noship $";

    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
            "oracle.apps.xdo.oa.template.server" );

  /**
   * This is the default constructor.
   */
  public TemplatesByIdVOImpl() {
  }


    public void initQuery(int        templateId)
    {

        // Old binds are cleared before the id is bound as text, so for example 42 becomes "42" at
        // position 0.
        setWhereClauseParams(null);
        setWhereClauseParam(0,String.valueOf(templateId));
        executeQuery();
    }

}
