package oracle.apps.xdo.oa.schema.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.oa.util.OAHelper;

/**
 * URL connection that reads templates from the database.
 */

public class TemplateURLConnection extends OAURLConnection {
  
  public static final String RCS_ID =
    "$Header: TemplateURLConnection.java 115.28 2005/04/04 17:26:38 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  /**
   * getBytes() uses the platform default charset. The markup is ASCII, so the bytes are the same
   * in any ASCII-compatible charset.
   */
  public final byte[] DEFAULT_STYLESHEET =
  "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"/>".getBytes();
  
  public TemplateURLConnection(URL u) {
    super(u);
  }


  public String getContentType() {
    return "application/octet-stream";
  }

 /**
 * Builds a template input stream from the URL host, which has the form
 * AppsShortName.TemplateCode.LangCode or
 * AppsShortName.TemplateCode.Language.Territory
 *
 * <p> In the case of a template which is not found and the
 * useDefaultStylesheet parameter is true, a default identity
 * stylesheet is returned.
 *
 */
  public synchronized InputStream getInputStream()
    throws IOException {
    
    InputStream lobIn = null;

    
    if(!connected) {
      connect();
    }
    //Grab the context
     AppsContext ctx = getAppsContext();

     boolean useDefaultStylesheet = false;
     InputStream tis = null; 
    // Split the host into its parts
    try{
    // Example hosts: "APP.CODE.US" has three tokens, and the third is a language code resolved
    // through getISOCodes. "APP.CODE.en.US" gives the language and territory directly. Fewer
    // tokens throw, and the error is reported as an IOException.
    StringTokenizer st = new StringTokenizer(url.getHost(), ".");
    int numTokens = st.countTokens();
    String appsShortname = st.nextToken();
    String tempCode = st.nextToken();
    String language = null;
    String territory = null;
    
    if(numTokens == 3) {
      // We must use the ctx to get the
      // language and territory
      // Use the OAHelper.getISOCodes
      String[] nlsInfo = OAHelper.getISOCodes(ctx, st.nextToken());
      language = nlsInfo[0];
      territory = nlsInfo[1];
    }
    else {
      language = st.nextToken();
      territory = st.nextToken();
    }     
    
    // If requested, a default stylesheet that just returns the
    // original doc is used when the template is not found
    if((mParams.getProperty("useDefaultStylesheet")!=null) &&
       ( mParams.getProperty("useDefaultStylesheet").equals("true")  ) ) {
      useDefaultStylesheet = true;
    }
    else {
      useDefaultStylesheet = false;
    }
    
    //Get the TemplateInputStream
   if((mUrl.toString().endsWith(".rtf")) || ((mParams.getProperty("getSource")!=null) &&
       mParams.getProperty("getSource").equals("true")))
   {
      tis = new TemplateSourceInputStream(ctx, "TEMPLATE", appsShortname,tempCode,
	                                                   language,territory);
   } else { 
      tis = new TemplateInputStream(ctx, appsShortname, tempCode, language, territory);
   }
    

    lobIn = tis;
    
    }
    //Now is a good spot to catch any validity exceptions
    //so we know whether we need to use a default stylesheet
    catch(SQLException sqle) {
      if(!useDefaultStylesheet) {
	throw new IOException("Root problem: "+sqle.getClass().getName()
			      +":"+sqle.getMessage());
      }
      else {
	lobIn = new ByteArrayInputStream(this.DEFAULT_STYLESHEET);
      }
    }
    catch(Exception exc) {
      // The cause is not chained. Only its class name and message are kept.
      throw new IOException("Root problem: "+exc.getClass().getName()
			      +":"+exc.getMessage());
    }
    finally{
      // The connection is released in every case. This is possible because both stream types copy
      // their data into memory before returning.
      try {
        ((Context)ctx).releaseJDBCConnection();
      }catch(Exception e1){
      }finally {
	ctx = null;
      }      
    }
    return lobIn;
  }
}
