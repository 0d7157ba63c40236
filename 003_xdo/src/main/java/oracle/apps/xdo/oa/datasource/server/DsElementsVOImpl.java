package oracle.apps.xdo.oa.datasource.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.apps.xdo.oa.template.server.TemplatesAMImpl;

public class DsElementsVOImpl extends OAViewObjectImpl 
{
  public static final String RCS_ID =
    "$Header: DsElementsVOImpl.java 115.26 2005/04/04 17:19:37 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.datasource.server");

  public DsElementsVOImpl()
  {
  }
  
  /**
   * Executes the query, then loads the elements list for the template
   * stored in the transaction.
   */
  public void executeQuery() 
  {
    // The base query runs first. The element list is loaded only afterwards, for the instance
    // named DsElementsVO1.
    super.executeQuery();

    //read the template values from the transaction

    TemplatesAMImpl fpAM = 
      (TemplatesAMImpl)this.getApplicationModule();
    OADBTransaction fpDB = 
      fpAM.getOADBTransaction();
      
    try
    {
      // A template code or application short name absent from the transaction leaves the list
      // empty. Any exception from loading is passed on to the caller as an OAException.
      if (fpDB.getValue("TemplateCode") == null || fpDB.getValue("ApplicationShortName") == null)
        return;
      fpAM.loadElementsList(fpDB.getValue("TemplateCode").toString(),  // TemplateCode
                            fpDB.getValue("ApplicationShortName").toString(),  // ApplicationShortName
                            "DsElementsVO1"    // view object name
                           ) ; 
    } catch(Exception e){ throw OAException.wrapperException(e); }
  }

}
