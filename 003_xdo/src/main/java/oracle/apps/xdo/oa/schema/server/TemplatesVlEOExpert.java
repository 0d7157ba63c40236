/*
 * Supplies validation view objects by name from an application module registered in the current
 * transaction as TemplateNameVAM, creating that module when it is not found.
 */
package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAViewObject;
import oracle.apps.fnd.framework.server.OAEntityExpert;

public class TemplatesVlEOExpert extends OAEntityExpert
{
  public static final String RCS_ID = "$Header: TemplatesVlEOExpert.java 115.25 2005/04/04 17:26:19 rlopez noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.framework.toolbox.schema.server");

  public TemplatesVlEOExpert()
  {
  }

  /**
   * Finds the view object by name in the module; a name the module does not contain returns null.
   */
  public OAViewObject getValidationVO(String valVoName)
  {
    //look for validation VO inside the VAM
    return (OAViewObject)getTemplatesVAM().findViewObject(valVoName);
  }

  public OAApplicationModule getTemplatesVAM()
  {
    OAApplicationModule vam =
      (OAApplicationModule)getOADBTransaction().findApplicationModule("TemplateNameVAM");
    // The module is created only when the lookup by name fails, so later calls in the same
    // transaction find it instead of creating another.
    if (vam == null)
      vam = 
          (OAApplicationModule)getOADBTransaction().createApplicationModule("TemplateNameVAM", 
                                                                            "oracle.apps.xdo.oa.template.server.TemplateNameVAM");
    return vam;
  }
}
