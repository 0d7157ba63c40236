package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * This is the multi-lingual template version (not default) of "Template List
 * of Values"
 */
public class MLSTemplateFileVOImpl extends OAViewObjectImpl
{

  public static final String RCS_ID="$Header: MLSTemplateFileVOImpl.java 115.3 2005/04/04 17:20:59 user1 noship $";
  public static final boolean RCS_ID_RECORDED =
     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

      /**This is the default constructor (do not remove)
       */
      public MLSTemplateFileVOImpl() {
      }

      /**
       * set bind parameters and execute query
       */
      public void initQuery(String templateName, String lang) {
        // Reset every bind value first so nothing from an earlier call lingers. Slot 0 then takes
        // the template name and slot 1 the language, and this order must match the query's
        // placeholders.
        setWhereClauseParams(null);
        setWhereClauseParam(0, templateName);
        setWhereClauseParam(1, lang);
        executeQuery();
      }
}
