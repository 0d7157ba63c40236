package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;

/*
**===========================================================================
**  Oracle E-Business Suite XML Publisher
**===========================================================================
**  Description:
**  Application Module exposing the TemplatesTLEntityVO1 view object.
**
**===========================================================================
*/
public class TemplateNameVAMImpl extends OAApplicationModuleImpl 
{
  public static final String RCS_ID="$Header: TemplateNameVAMImpl.java 115.24 2005/04/04 17:28:57 builder noship $";
  /**
   * Evaluated when the class loads, which registers RCS_ID with VersionInfo under this package.
   */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");

  /**
   * This is the default constructor (do not remove)
   */
  public TemplateNameVAMImpl()
  {
  }


  /** Container's getter for TemplatesTLEntityVO1
   */
  public TemplatesTLEntityVOImpl getTemplatesTLEntityVO1()
  {
    // Looks up the instance by the name "TemplatesTLEntityVO1". A null result passes through the
    // cast unchanged.
    return (TemplatesTLEntityVOImpl)findViewObject("TemplatesTLEntityVO1");
  }

  public static void main(String[] args) 
  {
    // Starts the business components tester for this package, using the "TemplateNameVAMLocal"
    // configuration.
    launchTester("oracle.apps.xdo.oa.template.server", "TemplateNameVAMLocal");
  }

}
