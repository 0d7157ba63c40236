/*
 * Prepares the query behind the MLS template file list of values when the page is rendered. It
 * takes the template code stored in the session under DefaultTemplateCode and the
 * ApplicationShortName LoV criteria item, then hands both to the application module's
 * initMLSTemplateQuery method. Form submissions only reach the superclass.
 */
package oracle.apps.xdo.oa.template.webui;

import java.io.Serializable;
import java.util.Dictionary;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;

/**
 * ---------------------------------------------------------------------------
 * FUNCTION: Controller class for the MLS template file LoV
 *
 * PARAMETER: FK application short name (LoV criteria)
 *            Default template code (session value)
 * ---------------------------------------------------------------------------
 */
public class MLSTemplateFileLovCO extends OAControllerImpl
{
  public static final String RCS_ID= "$Header: MLSTemplateFileLovCO.java 115.3 2005/04/04 17:30:25 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
                VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.webui");

  public MLSTemplateFileLovCO()
  {
    super();
  }

  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processRequest(pageContext, webBean);
    
    Dictionary dic = pageContext.getLovCriteriaItems();
    String defaultTemplateCode = (String)pageContext.getSessionValue("DefaultTemplateCode");
    // A criteria dictionary without an ApplicationShortName key makes this null, and the null is
    // forwarded unchanged, as is a missing session value.
    String fkAppShortName = (String)dic.get("ApplicationShortName");

    OAApplicationModule am = pageContext.getApplicationModule(webBean);

    // invokeMethod passes arguments by position: the template code goes first, the application
    // short name second.
    Serializable[] inputParms = 
      new Serializable[] {defaultTemplateCode, fkAppShortName};
    am.invokeMethod("initMLSTemplateQuery", inputParms);
  }

  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processFormRequest(pageContext, webBean);
    
  }
}
