/*
 * Runs as a concurrent program that reads the Application, TemplateCode and Locale request
 * parameters, logs them, and calls TemplateTranslator.createMLSTemplates. It picks the narrowest
 * scope whose parameter was given: one template, one application's templates, or no application or
 * template filter. The locale is split into language and territory by parseLocale before the call.
 * Any exception is written to the request log and sets an error completion.
 */
package oracle.apps.xdo.oa.cp;

import java.sql.Connection;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.cp.request.CpContext;
import oracle.apps.fnd.cp.request.JavaConcurrentProgram;
import oracle.apps.fnd.cp.request.LogFile;
import oracle.apps.fnd.cp.request.ReqCompletion;
import oracle.apps.fnd.util.NameValueType;
import oracle.apps.fnd.util.ParameterList;
import oracle.apps.xdo.oa.util.TemplateTranslator;

public class JCP4TemplateTranslator implements JavaConcurrentProgram {
    public static final String RCS_ID = 
    "$Header: JCP4TemplateTranslator.java 115.7 2006/04/05 16:52:41 devuser1 noship $";
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.cp");


  private LogFile     lfile;
  private boolean   debug= false;
  private Connection mJConn;

  public JCP4TemplateTranslator() {}

  public void runProgram(CpContext ccntxt) {

    try {

    lfile  = ccntxt.getLogFile();
    lfile.writeln("Oracle XML Publisher 5.6.3", 0);

    mJConn = ccntxt.getJDBCConnection();

    ParameterList paramlist=ccntxt.getParameterList();
    ReqCompletion cmplt = ccntxt.getReqCompletion();
    
    String appShortName = null;
    String templateCode = null;
    String locale = null;


    int reqId=ccntxt.getReqDetails().getRequestId();
    // Unrecognized parameter names are ignored, and a repeated name keeps its last value.
    while(paramlist.hasMoreElements()) {
        NameValueType nv = paramlist.nextParameter();
        
        if(nv.getName().equals("Application") ) {
            appShortName=nv.getValue();
        } else if(nv.getName().equals("TemplateCode") ) {
            templateCode = nv.getValue();
        } else if(nv.getName().equals("Locale") ) {
            locale = nv.getValue();
        }
       
    }//End of While
    
    lfile.writeln("Request ID: " + reqId, 1);
    if(appShortName != null) {
      lfile.writeln("Application: " + appShortName, 1);
    }
    if(templateCode != null) {
      lfile.writeln("Template Code: " + templateCode, 1);
    }

    // Stays {null, null} when no locale is given, so the translator receives a null language and
    // territory.
    String locale2[] = {null, null};
    if(locale != null) {
      lfile.writeln("Locale: " + locale, 1);
      locale2 = parseLocale(locale);
      // A locale without a hyphen, such as "fr", becomes {"fr", "00"}.
      if(locale2 == null && locale.indexOf("-") < 0) {
        locale2 = new String[] {locale, "00"};
      }
    }
    // A template code takes precedence over an application, and the application short name is
    // passed along with it even when that name is null.
    if(templateCode != null) {
      TemplateTranslator.createMLSTemplates(ccntxt, appShortName, 
                                            templateCode, locale2[0], locale2[1]);
    } else if(appShortName != null) {
        TemplateTranslator.createMLSTemplates(ccntxt, appShortName, 
                                            locale2[0], locale2[1]);
    } else {
      TemplateTranslator.createMLSTemplates(ccntxt, locale2[0], locale2[1]);
    }

        // This is reached only if nothing threw; otherwise the exception is written to the
        // log and the request completes with an error.
        cmplt.setCompletion(0, "Request Completed Normal" ); 
      }catch(Exception e) {
        lfile.writeln(e.toString(), 0);
        ccntxt.getReqCompletion().setCompletion(ReqCompletion.ERROR, e.toString());
      }
  }

  /**
   * Splits at the first hyphen, so "en-US" gives {"en", "US"}. Returns null when there is no
   * hyphen or the hyphen is the first character.
   */
  private String[] parseLocale(String str) throws Exception {
    if(str != null) {
      int index = str.indexOf("-");
      if(index > 0) {
    	  String lang = str.substring(0, str.indexOf("-"));
    	  String ter  = str.substring(str.indexOf("-") + 1);
    	  return new String[] {lang, ter};
      }
    }
    return null;
  }
}
