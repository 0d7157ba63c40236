package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.apps.xdo.oa.datasource.server.DsDefinitionsVOImpl;
import oracle.jbo.server.ApplicationModuleImpl;

public class DataSourceLovAMImpl extends OAApplicationModuleImpl
{
	public static final String RCS_ID="$Header: DataSourceLovAMImpl.java 115.24 2005/04/04 17:20:07 user1 noship $";
	public static final boolean RCS_ID_RECORDED = 
			VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

  /**This is the default constructor (do not remove)
   */
  public DataSourceLovAMImpl()
  {
  }

  /**
   * Container's getter for ApplicationsVO1
   */
  public ApplicationsVOImpl getApplicationsVO1() {
    // The lookup name must match the instance name in the module definition, and the cast throws
    // if that instance has another class.
    return (ApplicationsVOImpl)findViewObject("ApplicationsVO1");
  }

  /**Sample main for debugging Business Components code using the tester.
   */
  public static void main(String[] args)
  {
    // Debugging entry point only; it opens the tester with the DataSourceLovAMLocal configuration
    // of this package.
    ApplicationModuleImpl.launchTester("oracle.apps.xdo.oa.lov.server", "DataSourceLovAMLocal");
  }

  /**
   * Container's getter for LanguagesVO1
   */
  public LanguagesVOImpl getLanguagesVO1() {
    return (LanguagesVOImpl)findViewObject("LanguagesVO1");
  }

  /**
   * Container's getter for DsDefinitionsVO1
   */
  public DsDefinitionsVOImpl getDsDefinitionsVO1() {
    // This instance's class comes from the datasource package rather than this one.
    return (DsDefinitionsVOImpl)findViewObject("DsDefinitionsVO1");
  }
  }
