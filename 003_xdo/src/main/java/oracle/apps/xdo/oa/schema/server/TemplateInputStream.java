/*
 * Looks up a template's bytes in the database and exposes them as an in-memory stream, along with
 * the template's metadata. Every constructor ends in initStream, which turns the requested locale
 * into an ordered candidate list using the static fallback tables, adds that list to the query as
 * an OR clause through addLocaleQuery, runs one query and picks the row whose locale ranks
 * highest. Unless validation is switched off, the chosen row's dates and status are checked before
 * its BLOB is copied into mIn and its columns into the fields the getters return. All of this
 * happens in the constructor, so the getters report the row actually chosen rather than the locale
 * that was requested.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.oa.util.OAHelper;
import oracle.apps.xdo.oa.util.PropertyManager;
import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.OracleResultSet;

/*
-----------------------------
-- DESCRIPTION
-----------------------------
Retrieves a template from the database (XDO_LOBS joined with
XDO_TEMPLATES_B) using JDBC.

Supported properties:

oa-lob-type         restricts the query to the given LOB type.
oa-fallback         "false" disables the locale fallback sequence.
oa-date-validation  "false" skips the START_DATE, END_DATE and
                    TEMPLATE_STATUS checks of the template. The
                    xdo.TemplateValidation property has the same effect.

-----------------------------
-- NOTES
-----------------------------
A template that is disabled, not yet valid or expired is rejected
with an exception unless validation is turned off.

The BLOB data is copied into a ByteArrayInputStream while the
result set is still open.

 */
public class TemplateInputStream extends LobInputStream {
  
  public static final String RCS_ID =
    "$Header: TemplateInputStream.java 115.43 2006/08/19 01:28:04 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");
  

  /**
   * LOB_TYPE of the chosen row, such as TEMPLATE or MLS_TEMPLATE; the selection loop also
   * overwrites it for every row it reads.
   */
  private String mTemplateType;
  private String mTemplateTypeCode;
  private String mAppName;
  private String mTemplateCode;
  private String mLanguage;
  private String mTerritory;
  
  private String mDsAppShortName;
  private String mDataSourceCode;
  
  protected static final String VALIDATION_MODE="oa-date-validation";
  protected static final String FALLBACK_MODE="oa-fallback";
  protected static final String LOB_TYPE="oa-lob-type";

  /**
   * Caller options read by initStream (oa-lob-type, oa-fallback, oa-date-validation); when null,
   * all three keep their defaults.
   */
  private Properties mProps;
  /**
   * True only when the chosen row's USE_ALIAS_TABLE column is exactly "Y", case included.
   */
  private boolean useAliasTable;  

  // Locale specific fallback sequences
  private static Hashtable localeFallback = new Hashtable();
  
  /**
   * Maps a bare language code to the locale that getFallbackSequence tries last when
   * localeFallback has no entry for the requested locale.
   */
  private static Hashtable langFallback;
  
  static {
    // An entry here supplies the whole tail of the sequence: for zh_HK, getFallbackSequence
    // returns zh_HK, zh_00, zh_TW and never consults langFallback.
    localeFallback.put("zh_SG", new String[]
                { "zh_00",
                  "zh_CN",
                });
    localeFallback.put("zh_HK", new String[]
                { "zh_00",
                  "zh_TW",
                });
    localeFallback.put("zh_MO", new String[]
                { "zh_00",
                  "zh_TW",
                });
    localeFallback.put("es_MX", new String[]
                { "es_00",
                  "es_US",
                  "es_ES"
                });
    localeFallback.put("es_ES", new String[]
                {"es_00"
                });
    localeFallback.put("fr_CA", new String[]
                {"fr_00"
                });
    localeFallback.put("pt_BR", new String[]
                {"pt_00"
                });
                
    langFallback = new Hashtable();
    //This is the table of the default locale for each language;
    //when a specific locale based template is not found,
    //this table offers a fallback mechanism
    langFallback.put("es", "es_US");//United States
    langFallback.put("fr", "fr_FR");//France   
    langFallback.put("pt", "pt_PT");//Portugal
    langFallback.put("en", "en_US");//United States   
    langFallback.put("ja", "ja_JP");//Japan    
    langFallback.put("tr", "tr_TR");//Turkey
    langFallback.put("ko", "ko_KR");//Korea
    langFallback.put("it", "it_IT");//Italy
    langFallback.put("el", "el_GR");//Greece
    langFallback.put("th", "th_TH");//Thailand
    langFallback.put("sk", "sk_SK");//Slovakia
    langFallback.put("hr", "hr_HR");//Croatia
    langFallback.put("tr", "tr_TR");//Turkey
    langFallback.put("da", "da_DK");//Denmark
    langFallback.put("no", "no_NO");
    langFallback.put("sv", "sv_SE");
    langFallback.put("de", "de_DE");
    langFallback.put("hu", "hu_HU");
    langFallback.put("fi", "fi_FI");
    langFallback.put("cs", "cs_CZ");
    langFallback.put("nl", "nl_NL");
    langFallback.put("ro", "ro_RO");
    langFallback.put("pl", "pl_PL");
    langFallback.put("sl", "sl_SI");
    langFallback.put("ar", "ar_AE");
    langFallback.put("he", "he_IL");
    langFallback.put("ru", "ru_RU");
    
  }
  
  /**
   * Language and territory come from the ISO codes of the session's NLS language when the context
   * can map it to a language code, and otherwise from the current language code; a SQLException
   * from the lookup is wrapped in XDOException.
   */
  public TemplateInputStream(AppsContext ctx, String appsShortname,
			     String templateCode, Properties p)
  throws XDOException {
    String[] isoCodes=null;
    try {
      if( (ctx.getNLSLanguage()!=null) &&
          (ctx.getLangCode(ctx.getNLSLanguage())!=null) ) {
          isoCodes = OAHelper.getISOCodes(ctx, ctx.getLangCode(ctx.getNLSLanguage()));
      } else {
          isoCodes = OAHelper.getISOCodes(ctx, ctx.getCurrLangCode());
      }
    } catch(SQLException sqle) {
        throw new XDOException(sqle);
    }
    if(isoCodes == null) {
      throw new XDOException
      ("Given AppsContext doesn't provide enough language/territory information.");
    }
    initStream(ctx, appsShortname, templateCode, isoCodes[0], isoCodes[1], p);
	   
}
  
  /**
   * Passes null properties, so locale fallback and template validation stay on and the LOB type
   * may be either TEMPLATE or MLS_TEMPLATE.
   */
  public TemplateInputStream(AppsContext ctx, String appsShortname,
			     String templateCode,
			     String language, String territory)
  throws XDOException {
    initStream(ctx,appsShortname, templateCode,language, territory, null);
  }
  
  public TemplateInputStream(AppsContext ctx, String appsShortname,	
			     String templateCode,String language, 	
			     String territory, Properties p)	
  throws XDOException {
    initStream(ctx, appsShortname, templateCode,language, territory, p);
   }
  
  /**
   * Creates a new stream.
   */
  private void initStream(AppsContext ctx, String appsShortname,
			     String templateCode,
			     String language, String territory, 
				     Properties p) throws XDOException {
    mAppName = appsShortname;
    mTemplateCode = templateCode;
    mLanguage = language;
    mTerritory = territory;
    
    // A missing territory becomes "00", the language-only form used by the fallback tables, so a
    // request for en with no territory searches en_00.
    if (mTerritory == null) {
      mTerritory = "00";
    }

    mProps  = p;       
    InputStream lobIn = null;
    
    StringBuffer sb = new StringBuffer(
      "SELECT L.FILE_DATA FILE_DATA,");
      sb.append("DBMS_LOB.GETLENGTH(L.FILE_DATA) FILE_LENGTH, ");
      sb.append("L.LANGUAGE LANGUAGE, ");
      sb.append("L.TERRITORY TERRITORY, ");
      sb.append("B.DEFAULT_LANGUAGE DEFAULT_LANGUAGE, ");
      sb.append("B.DEFAULT_TERRITORY DEFAULT_TERRITORY,");
     sb.append("B.TEMPLATE_TYPE_CODE TEMPLATE_TYPE_CODE, ");
     sb.append("B.USE_ALIAS_TABLE USE_ALIAS_TABLE, ");
      // This is used as part of an interim
      // validation check.
      sb.append("B.START_DATE START_DATE, B.END_DATE END_DATE, ");
      sb.append("B.TEMPLATE_STATUS TEMPLATE_STATUS, ");
      sb.append("B.USE_ALIAS_TABLE USE_ALIAS_TABLE, ");
      sb.append("B.DS_APP_SHORT_NAME DS_APP_SHORT_NAME, ");
      sb.append("B.DATA_SOURCE_CODE DATA_SOURCE_CODE, ");
      sb.append("L.LOB_TYPE LOB_TYPE ");
      sb.append("FROM XDO_LOBS L, XDO_TEMPLATES_B B ");
      sb.append("WHERE ");
      sb.append("L.APPLICATION_SHORT_NAME= :1 AND ");
      sb.append("L.LOB_CODE = :2 AND ");
      sb.append("L.APPLICATION_SHORT_NAME = B.APPLICATION_SHORT_NAME AND ");
      sb.append("L.LOB_CODE = B.TEMPLATE_CODE AND ");
      Vector holder = new Vector();
      holder.addElement(mAppName);
      holder.addElement(mTemplateCode);
      // Defaults to TEMPLATE even when both TEMPLATE and MLS_TEMPLATE are queried; the row loop
      // uses it to break ties between two rows of the same locale.
      String mReqLobType="TEMPLATE";
      if((mProps!=null)&&(mProps.get(LOB_TYPE)!=null)){
          mReqLobType=(String)mProps.get(LOB_TYPE);
          sb.append("L.LOB_TYPE = :3 AND ");
          holder.addElement(mReqLobType);
      }else{
          sb.append("(L.LOB_TYPE = 'TEMPLATE' OR L.LOB_TYPE = 'MLS_TEMPLATE') AND ");
      }
    Vector localeDesc =null;
    
     // With oa-fallback set to "false", only the exact locale is listed, though addLocaleQuery
     // still lets the template's default locale match.
     if((mProps!=null) &&(mProps.get(FALLBACK_MODE)!=null)
         &&((String)mProps.get(FALLBACK_MODE)).equals("false")  ){
         localeDesc = new Vector();
         localeDesc.addElement(mLanguage+"_"+mTerritory);
     } else{
        localeDesc =   getFallbackSequence(mLanguage, mTerritory);
     }
    
      addLocaleQuery(sb, holder,  localeDesc);
      
      CallableStatement stmt = null;
      ResultSet resultSet = null;
    try {
	// A scrollable result set is needed because the loop reads every row first and then jumps back
	// to the chosen one with absolute().
	stmt =
	  ((OracleConnection)
	   ((Context)ctx).getJDBCConnection()).
	  prepareCall
	  (sb.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE,
	   ResultSet.CONCUR_READ_ONLY);
      // All values are passed as bind variables
      for(int a=0; a<holder.size(); a++) {
	stmt.setString(a+1, (String)holder.elementAt(a));
      }
      resultSet = stmt.executeQuery();
     
      // found holds the 1-based row number of the current pick, ll its position in localeDesc (-1
      // when it matched only through the default-locale clause), and ff and zz its language and
      // territory.
      int found = -1;
      int c = 1;
      int ll = -1;
      String ff = null;
      String zz = null;
    
      // Pick the row whose locale comes first in the fallback sequence
      while (resultSet.next()) {
        String l = resultSet.getString("LANGUAGE");
	String t = resultSet.getString("TERRITORY");
	mTemplateType=resultSet.getString("LOB_TYPE");
        int cl = localeDesc.indexOf(l+"_"+t);
        if(found==-1 ){ //first time
	  found = c;
	  ll = cl;
	  ff = l;
	  zz = t;
        } else if(  (ff.equals(l)) &&
	   (zz.equals(t))  ){
            if(mTemplateType.equals(mReqLobType)){
             found = c;
	     ll = cl;
	     ff = l;
	     zz = t;
	    }
	    //same locale found twice, prefer the requested LOB type
          
         }else if( (ll<0) ||
		  ( (cl>=0) && (cl<ll) )  ) {
	  
	  found = c;
         ll = cl;
	  ff = l;
	  zz = t;
        }
        c++;
      }
      
       // No row matched any locale clause, including the template's default locale.
       if(found==-1) {
	 throw new SQLException
	      ("No corresponding LOB data found :"+sb);
	  }
	  
	  ((OracleResultSet)resultSet).absolute(found);                  
	  
          //skip validation code when any of property, oa-date-validation or xdo.TemplateValidation is false
          if(null==mProps)
            Logger.log(this, "initStream(): mProps is null", Logger.STATEMENT);
          else
            Logger.log(this, "initStream(): oa-date-validation: "+mProps.get("oa-date-validation"), Logger.STATEMENT);
          Logger.log(this, "initStream(): xdo.TemplateValidation: "+PropertyManager.getProperty("xdo.TemplateValidation"), Logger.STATEMENT);
          // Validation is skipped if either the global xdo.TemplateValidation property or the
          // caller's oa-date-validation property is exactly "false"; any other value, or none,
          // keeps it on.
          if(  (null!=PropertyManager.getProperty("xdo.TemplateValidation") && PropertyManager.getProperty("xdo.TemplateValidation").equals("false") ) ||
             (null!=mProps && null!=mProps.get("oa-date-validation") && ((String)mProps.get("oa-date-validation")).equals("false") ) ) {
               Logger.log(this, "initStream(): template validation is off", Logger.STATEMENT);
          } else {
              Logger.log(this, "initStream(): template validation is on", Logger.STATEMENT);
              //check start and end date	       
	       Date today = new Date(System.currentTimeMillis());
	       // A START_DATE after today throws TemplateNotYetValidException, a null END_DATE means
	       // the template never expires, and only TEMPLATE_STATUS "D" counts as disabled.
	       if(resultSet.getDate("START_DATE").after(today)) {
		 throw new TemplateNotYetValidException
		   ("START_DATE is still not coming yet.");
	       }
	       if((resultSet.getDate("END_DATE") != null) &&
		  ( resultSet.getDate("END_DATE").before(today) ) ) {
		 throw new TemplateExpiredException
		   ("END_DATE has passed.");
	       }
	       // Reject disabled templates
	       if(resultSet.
		  getString("TEMPLATE_STATUS").equals("D")) {
		 throw new StatusDisabledException
		   ("This template is currently disabled.");
	       }
          }
	       
	       // Column 1 is FILE_DATA and column 2 its byte length from DBMS_LOB.GETLENGTH; both are
	       // handed to readStream below.
	       lobIn = 	((OracleResultSet)resultSet).getBLOB(1).
	  getBinaryStream() ;
	  int fileLength = resultSet.getInt(2);
	  mTemplateTypeCode=resultSet.getString("TEMPLATE_TYPE_CODE");	
	    
	    //findout the template type(template(rtf),stylesheet,mlstemplate )
	   mTemplateType=resultSet.getString("LOB_TYPE");
	    
	    mDsAppShortName = resultSet.getString("DS_APP_SHORT_NAME");
	    mDataSourceCode = resultSet.getString("DATA_SOURCE_CODE");
		
	  if( resultSet.getString("USE_ALIAS_TABLE").equals("Y")){
	    useAliasTable = true;
	  }else{
	     useAliasTable = false;
	  }
	  //language,territory 
	   mLanguage=resultSet.getString("LANGUAGE");
	   // The fields now hold the locale actually found, which can differ from the request, for
	   // example es_US for a request of es_MX.
	   mTerritory=resultSet.getString("TERRITORY");
          mIn = new ByteArrayInputStream(readStream(lobIn, fileLength));
    }
    catch (XDOException xdoe) {
      // On any failure mIn is cleared before the exception propagates; XDOException subtypes such
      // as TemplateNotYetValidException pass through unchanged, while IO and SQL errors are
      // wrapped.
      mIn = null;
      throw xdoe;
    }
    catch (IOException ioe) {
      // Set the stream to null
      mIn = null;
      throw new XDOException(ioe);
    }
    catch(SQLException sqle) {
      mIn = null;
      throw new XDOException(sqle);
    }
    finally {
      // Runs on success and on failure: the LOB stream, the result set and the statement are each
      // closed with their own errors swallowed, and then the references are dropped.
      try{
	  lobIn.close();
      }catch(Exception e){e=null;} finally {
	lobIn = null;
      }
      if(mIn!=null){ try{	
	mIn.close();
      }catch(Exception e)
      {} 
      }
      try {
	resultSet.close();
      }
      catch(Exception e){
	e=null;
      } finally {
	resultSet = null;
      }
      
      try {
        stmt.close();
      } catch(Exception e) {
        // Essentially swallow this error.
      } finally {
	stmt = null;
      }
    }
  }

  public String getTemplateType() {
    return mTemplateType;
  }
  
  public String getTemplateTypeCode() {
    return mTemplateTypeCode;
  }
    
  public String getTemplateCode() {
    return mTemplateCode;
  }

  public boolean useAliasTable(){
    return useAliasTable;
  }

  public String getAppsShortName() {
    return mAppName;
  }

  /**
   * After construction this is the chosen row's language, not necessarily the requested one;
   * getTerritory behaves the same way.
   */
  public String getLanguage() {
    return mLanguage;
  }

  public String getTerritory() {
    return mTerritory;
  }

  public String getDsAppShortName() {
    return mDsAppShortName;
  }

  public String getDataSourceCode() {
    return mDataSourceCode;
  }

  public AppsContext getAppsContext() {
    return null;
  }
 
 /**
  * Builds the locales to try, most preferred first, always starting with language_territory. A
  * localeFallback entry completes the list; otherwise a specific territory adds language_00, then
  * the langFallback default unless that equals the request. Examples: fr_BE gives fr_BE, fr_00,
  * fr_FR; en_US gives en_US, en_00; de_00 gives only de_00.
  */
 private Vector getFallbackSequence(String language, String territory){
   String key=language+"_"+territory;
   
   Vector result= new Vector();
   result.addElement(key);
   String[] localefallback = (String[]) localeFallback.get(key);
   if (localefallback != null) {
    for (int i = 0; i < localefallback.length; i++) {
      result.addElement(localefallback[i]);
     }
     return result;
  }
  if(!territory.equals("00")){
   result.addElement(language+"_00");
   String temp=(String) langFallback.get(language);
   if((temp != null) && !(temp.equals(key))) 
      result.addElement(temp);
  }
  return result;
 }
 
 /**
  * Appends an OR group with one language-and-territory pair per locale and adds both halves to
  * holder after the application, code and optional LOB type values; initStream then binds holder
  * by position. Each entry must contain an underscore: the language is the text before the first
  * one and the territory is the rest. Example: fr_BE, fr_00 adds fr, BE, fr, 00 to holder.
  */
 private void addLocaleQuery(StringBuffer sb, 
                             Vector holder, Vector localeArray){
   sb.append(" ( ");
   int c=3;
   for (Enumeration e=localeArray.elements(); e.hasMoreElements();) {
     String locale=(String)e.nextElement();
     int delim = locale.indexOf("_");	
     String l = locale.substring(0, delim);
     String t = locale.substring(delim+1);
     sb.append("(L.LANGUAGE = :"+ c++);
     sb.append(" AND L.TERRITORY = :"+ c++);
     sb.append(") OR  ");
     holder.addElement(l);
     holder.addElement(t);  
    }
    // This last alternative also admits the row for the template's own default language and
    // territory, so the query returns a row even when none of the listed locales has a LOB.
    sb.append("(L.LANGUAGE= B.DEFAULT_LANGUAGE AND L.TERRITORY= B.DEFAULT_TERRITORY ))");
 }
 
}
