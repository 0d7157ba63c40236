/*
 * Lets entity validation code reach view objects kept in one shared application module:
 * getValidationVO looks a view object up by name inside the module that getTemplatesVAM finds,
 * under the instance name TemplatesAM, in the current database transaction.
 */
package oracle.apps.xdo.oa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAViewObject;
import oracle.apps.fnd.framework.server.OAEntityExpert;
import oracle.jbo.ApplicationModule;

public class TemplateEntityExpert extends OAEntityExpert
{
  public static final String RCS_ID = "$Header: TemplateEntityExpert.java 115.25 2005/04/04 17:25:02 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.framework.toolbox.schema.server");
  
  public OAViewObject getValidationVO(String vo_name)
  {
     return (OAViewObject) ((ApplicationModule)getTemplatesVAM()).findViewObject(vo_name);
  }
  
  public OAApplicationModule getTemplatesVAM()
  {
     

     // Looking the module up before creating it means every call within one transaction reuses the
     // same instance.
     OAApplicationModule am = (OAApplicationModule)getOADBTransaction().findApplicationModule("TemplatesAM");

     // create & return an app module if it is not found in the database transaction
     if ( am == null) 
        am = (OAApplicationModule)getOADBTransaction().createApplicationModule("TemplatesAM", "oracle.apps.xdo.oa.template.server.TemplatesAM");

     return am;

  }

}
