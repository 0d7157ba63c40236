/*
 * Serves an administration UI for reporting setup: configuration properties at site, data-source
 * and template level, font files, font mappings and mapping sets, and currency format sets and
 * their formats. Screens read through view objects found by instance name. Search and lookup
 * methods replace a view object's where clause and bind values, then execute it. Create-row
 * methods insert blank rows into the "2" view object instances. Writes and deletes go to
 * ConfigHelper, FontHelper or CurrencyHelper with the transaction's AppsContext, and a few lookups
 * and duplicate checks run their own JDBC statements. Where clauses and the transaction values set
 * here persist on the shared instances and affect later calls, so a lookup such as
 * getMappingSetInfo must run before getCurrentFontMapSetInfo reads its first row.
 */
package oracle.apps.xdo.oa.admin.server;

import java.util.HashMap;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAViewObject;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.oa.poplist.server.ConfigPropTrueFalseImpl;
import oracle.apps.xdo.oa.util.ConfigHelper;
import oracle.apps.xdo.oa.util.CurrencyHelper;
import oracle.apps.xdo.oa.util.FontHelper;
import oracle.jbo.Row;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.server.ViewLinkImpl;

/**
 * Application module whose methods are called by the admin pages and work on the view object
 * instances registered under the names used in findViewObject.
 */
public class AdminAMImpl extends OAApplicationModuleImpl
{

  // ***************************
  // Attributes
  // ***************************

  public static final String  RCS_ID="$Header: AdminAMImpl.java 115.5 2006/04/05 18:29:53 devuser noship $";
  /**
   * Evaluated once when the class loads, so the version header is recorded as a side effect of the
   * static initialiser.
   */
  public static final boolean RCS_ID_RECORDED = 
              VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.admin.server");


  // Default constructor
  public AdminAMImpl()
  {
  }

  /**
   * 
   * @param dsApplId
   * @param dsDefnId
   * @param tempApplId
   * @param tempDefnId
   */
  public void initConfigQuery(String dsApplId, String dsDefnId,
                              String tempApplId, String tempDefnId)
  {
    // always clear cache first to reload data again	
    OAViewObjectImpl vo = getConfigPropertiesVO1();
    // Both view objects are cleared so rows cached from a previous site, data source or template
    // are not shown for the newly selected one.
    OAViewObjectImpl vo2 = getConfigPropTypesVO1();
    vo.clearCache();
    vo2.clearCache();

    // put transient values	
    OADBTransactionImpl dbTransaction = (OADBTransactionImpl)getOADBTransaction();
    // Stored as transient values on the transaction so other code in the same transaction can read
    // the current data source and template keys without receiving them as arguments.
    dbTransaction.putTransientValue("DataSourceApp", dsApplId);
    dbTransaction.putTransientValue("DataSourceCode", dsDefnId);
    dbTransaction.putTransientValue("TemplateApp", tempApplId);
    dbTransaction.putTransientValue("TemplateCode", tempDefnId);
    // level codes: 10 = site, 30 = data source, 50 = template
    String levelCode = "10";
    // The most specific key present picks the level: a template code gives 50 even when a data
    // source code is also set, a data source code alone gives 30, and neither gives 10. For
    // example, (null, null, "X", "T1") gives "50".
    if (tempDefnId != null)
    {
      levelCode = "50";
    }
    else if (dsDefnId != null)
    {
      levelCode = "30";
    }

    // Drops any bindings left from an earlier call before the new positional values are set.
    vo.setWhereClauseParams(null);

    // setWhereClauseParam is zero-based, so this binds the same level code to the nine positions 0
    // through 8 of the view object's query.
    for (int i = 0;i <=8; i++)
    {
      vo.setWhereClauseParam(i, levelCode);
    }

    // Positions 9 to 12 take the four keys as given, nulls included, so site level binds all four
    // as null.
    vo.setWhereClauseParam(9, dsApplId);
    vo.setWhereClauseParam(10, dsDefnId);
    vo.setWhereClauseParam(11, tempApplId);
    vo.setWhereClauseParam(12, tempDefnId);

    // Only the property types view object runs here; ConfigPropertiesVO1 keeps the parameters
    // bound above and uses them the next time it executes.
    vo2.executeQuery();
  }  

  /**
   * Get the names related to a data source.
   * @param ds_app_short_name
   * @param ds_code
   * @return Java map with names such as "DataSourceAppName" and "DataSourceName"
   */
  public HashMap getDataContextInfo(String ds_app_short_name, String ds_code) throws SQLException
  {
    // Joins the application view to the data source view by application short name and filters on
    // the two bind positions filled below.
    final String QUERY =
      "select app.application_name, "+
      "       ds.data_source_name "+
      "from   fnd_application_vl app, "+
      "       xdo_ds_definitions_vl ds "+
      "where  app.APPLICATION_SHORT_NAME = ds.APPLICATION_SHORT_NAME "+
      "and    ds.application_short_name = :1 "+
      "and    ds.data_source_code = :2";

    // Uses the JDBC connection of the current transaction's AppsContext; the connection is not
    // closed here, only the statement and result set.
    Context ctx = (Context)((OADBTransactionImpl)getOADBTransaction()).getAppsContext() ;
    Connection con = ctx.getJDBCConnection() ;
    PreparedStatement ps = con.prepareStatement(QUERY);
    ResultSet rs = null;
    // When no data source matches, the map stays empty instead of holding null entries, so callers
    // get null from both keys.
    HashMap map = new HashMap();
    try
    {
      ps.setString(1, ds_app_short_name);
      ps.setString(2, ds_code);
      rs = ps.executeQuery();
      // Only the first row is read, giving one application name and one data source name.
      if (rs.next())
      {
        map.put("DataSourceAppName", rs.getString(1));
        map.put("DataSourceName", rs.getString(2));
      }
    }
    finally
    {
      // close all
      try
      {
        // The nested finally means the statement is closed even if closing the result set throws;
        // the result set may still be null if executeQuery failed.
        if (rs != null) rs.close();
      }
      finally
      {
        ps.close();
      }
    }

    return map;
  }

  /**
   * 
   * @param temp_app_short_name
   * @param temp_code
   * @return  
   */
  public HashMap getTemplateContextInfo(String temp_app_short_name, String temp_code) 
      throws SQLException
  {
    // Starting from the template row, the query finds the data source's application name, the data
    // source name, the template's application name and the template name, using two aliases of the
    // same application view.
    final String QUERY =
      "select dsapp.application_name, "+
      "       ds.data_source_name, "+
      "       tapp.application_name, "+
      "       temp.template_name "+
      "from   fnd_application_vl dsapp, "+
      "       fnd_application_vl tapp, "+
      "       xdo_ds_definitions_vl ds, "+
      "       xdo_templates_vl temp "+
      "where  dsapp.application_short_name = temp.ds_app_short_name "+
      "and    ds.data_source_code = temp.data_source_code "+
      "and    ds.application_short_name = temp.ds_app_short_name "+
      "and    tapp.APPLICATION_SHORT_NAME = temp.APPLICATION_SHORT_NAME "+
      "and    temp.application_short_name = :1 "+
      "and    temp.template_code = :2";

    Context ctx = (Context)((OADBTransactionImpl)getOADBTransaction()).getAppsContext() ;
    Connection con = ctx.getJDBCConnection() ;
    PreparedStatement ps = con.prepareStatement(QUERY);
    ResultSet rs = null;
    HashMap map = new HashMap();
    try
    {
      ps.setString(1, temp_app_short_name);
      ps.setString(2, temp_code);
      rs = ps.executeQuery();
      // Same key names as getDataContextInfo for the data source entries, plus two template
      // entries; an unmatched template leaves the map empty.
      if (rs.next())
      {
        map.put("DataSourceAppName", rs.getString(1));
        map.put("DataSourceName", rs.getString(2));
        map.put("TemplateAppName", rs.getString(3));
        map.put("TemplateName", rs.getString(4));
      }
    }
    finally
    {
      // close all
      try
      {
        if (rs != null) rs.close();
      }
      finally
      {
        ps.close();
      }
    }

    return map;
  }

  /** Container's getter for ConfigPropTrueFalse1
   */
  public ConfigPropTrueFalseImpl getConfigPropTrueFalse1()
  {
    // Looks up the instance by its registered name and casts it; the cast fails if the instance
    // has another class.
    return (ConfigPropTrueFalseImpl)findViewObject("ConfigPropTrueFalse1");
  }

  
  /**Three possible situations: 
  1. If propValue is null, delete the level value.
  2. If PDF_XXX_PASSWORD, and the value is ******, keep the existing value,
     or raise an error if there is none.
  3. else, set the level value.
  */
  public void commitPropValue(String dsApplId, String dsDefnId, String tempApplId,
                              String tempDefnId, String propCode, 
                              String propValue) throws SQLException, XDOException   
  {
    // get premary values here
    AppsContext ctx = ((OADBTransactionImpl)getOADBTransaction()).getAppsContext();
    // The same level rule as initConfigQuery, but here the application short name is also chosen:
    // template level uses the template's application, data source level uses the data source's,
    // and site level leaves it null.
    int levelId = 10;
    String applShortName = null;
 
    if (tempDefnId != null)
    {
      levelId = 50;
      applShortName = tempApplId;
    }
    else if (dsDefnId != null)
    {
      levelId = 30;
      applShortName = dsApplId;
    }

    // a null value deletes the level value
    if(propValue==null){
        // A null value removes the setting at this level, and both definition codes are passed
        // whatever the level.
        ConfigHelper.deleteLevelValue(ctx, levelId, applShortName, dsDefnId, tempDefnId,
                                  propCode);      
    }
    else if (propCode.equals("PDF_OPEN_PASSWORD") || 
        propCode.equals("PDF_PERMISSIONS_PASSWORD"))
    {
      // The two password properties go through the encrypted setter. A value of six asterisks is
      // the masked form of an unchanged password and is never stored as the new password.
      if(!"******".equals(propValue)){
        ConfigHelper.setLevelEncValue(ctx, levelId, applShortName, dsDefnId, tempDefnId,
                                  propCode, propValue);
      }
      else {
        // previously user has setup value before? if not, raise error
        if(!ConfigHelper.hasLevelValue(ctx, levelId, applShortName, dsDefnId, 
             tempDefnId, propCode)){
            // A masked value with nothing stored yet at this level means no real password was ever
            // entered, so the user gets the invalid-password message.
            throw new OAException("XDO", "XDO_OA_INVALID_PASSWORD", null, (byte)0, null);   
        }
      }
      
    }
    else
    {
      // Every other property code stores its value in plain form at the chosen level.
      ConfigHelper.setLevelValue(ctx, levelId, applShortName, dsDefnId, tempDefnId,
                                  propCode, propValue);
    }
  }
 

  /** Container's getter for FontFilesVO1
   */
  public FontFilesVOImpl getFontFilesVO1()
  {
    return (FontFilesVOImpl)findViewObject("FontFilesVO1");
  }


  /** Container's getter for FontFilesVO2
   */
  public FontFilesVOImpl getFontFilesVO2()
  {
    return (FontFilesVOImpl)findViewObject("FontFilesVO2");
  }


  /** 
   * Create the font file through FontHelper.
   */
  public void createFontFile(String fontCode, String fileName, 
                             BlobDomain fontFile) throws SQLException, IOException
  {
    // The uploaded blob is handed over as an input stream together with the font code and file
    // name.
    FontHelper.createFontFile(((OADBTransactionImpl)getOADBTransaction()).getAppsContext(), 
    fontCode, fileName, fontFile.getInputStream());
  }
  
  
  /** 
   * createFontMapping
   */
  public void createFontMapping(String mappingCode, String baseFont, String style,
                       String weight, String language, String territory, 
                       String subsFontCode, String subsFileName, 
                       String subsFontName) throws SQLException, IOException   
  {
    // get premary values here
    AppsContext ctx = ((OADBTransactionImpl)getOADBTransaction()).getAppsContext();
    // Only obtains the context and passes all nine mapping attributes through to the helper, which
    // does the insert.
    FontHelper.createFontMapping(ctx, mappingCode, baseFont, style, weight, 
       language, territory, subsFontCode, subsFileName, subsFontName);     
  }


  /** 
   * createFontMappingSet
   */
  public void createFontMappingSet(String mappingCode, String mappingName, String mappingType)
   throws SQLException, IOException
  {
    // get premary values here
    AppsContext ctx = ((OADBTransactionImpl)getOADBTransaction()).getAppsContext();
    // Passes the set's code, name and type to the helper with the transaction's context.
    FontHelper.createFontMappingSet(ctx, mappingCode, mappingName, mappingType);  
  }

  /** 
   *  createFontMappingRow
   */
  public void createFontMappingRow()
  {
               // Puts an object version number of "0" on the transaction before the row is
               // created, as every create-row method in this class does.
               this.getOADBTransaction().putValue("ObjectVersionNumber","0");
    FontMappingsVOImpl vo =  getFontMappingsVO2();
    // The blank row is created in the "2" instance, which the edit and create pages use, and
    // inserted so it becomes the current row there.
    Row r = vo.createRow();               
    vo.insertRow(r);
  }  


  /** 
   *  createFontMappingSetRow
   */
  public void createFontMappingSetRow()
  {
               this.getOADBTransaction().putValue("ObjectVersionNumber","0");
    FontMappingSetsVOImpl vo =  getFontMappingSetsVO2();
    Row r = vo.createRow();               
    vo.insertRow(r);
  }

  /** 
   *  createCurrencyFormatRow
   */
  public void createCurrencyFormatRow(String formatSetCode)
  {
               this.getOADBTransaction().putValue("ObjectVersionNumber","0");
        
    CurrencyFormatsVOImpl vo =  getCurrencyFormatsVO2();
    Row r = vo.createRow();   
    // The format set code is set before insertion so the new currency format belongs to the set
    // being edited.
    r.setAttribute("FormatSetCode", formatSetCode) ;            
    vo.insertRow(r); 
    // Marking the row initialized keeps the blank row from being validated or posted until the
    // user changes one of its attributes.
    r.setNewRowState(Row.STATUS_INITIALIZED);
  }  


  /** 
   *  createCurrencyFormatSetRow
   */
  public void createCurrencyFormatSetRow()
  {
      this.getOADBTransaction().putValue("ObjectVersionNumber","0");
      
    // As with currency formats, the new set row is inserted and then marked initialized, but no
    // key attribute is preset.
    CurrencyFormatSetsVLVOImpl vo =  getCurrencyFormatSetsVLVO2();
    Row r = vo.createRow();               
    vo.insertRow(r);
    // mark the new row as initialized
    r.setNewRowState(Row.STATUS_INITIALIZED);
  }


  /** Delete a font mapping.
   */
  public void deleteFontMapping(String mappingCode, String baseFont, String style, 
             String weight, String language, String territory) throws SQLException
  {      
    // The six arguments together identify a single mapping row to delete.
    FontHelper.deleteFontMapping(
        ((OADBTransactionImpl)getOADBTransaction()).getAppsContext(), 
           mappingCode, baseFont, style, weight, language, territory );
    
  }


  
  /** Delete a currency format.
   */
  public void deleteCurrencyFormat(String mappingCode, String currencyCode) throws SQLException
  {      
    // The mapping code and currency code identify the currency format to delete.
    CurrencyHelper.deleteCurrencyFormat(
        ((OADBTransactionImpl)getOADBTransaction()).getAppsContext(), 
           mappingCode, currencyCode);    
  }


  /** 
   * Update the font file through FontHelper.
   */
  public void updateFontFile(String fontCode, String fileName, BlobDomain fontFile)
   throws SQLException, IOException 
  {
    // Like createFontFile but updates the font already stored under the code, with the new file
    // name and contents.
    FontHelper.updateFontFile(((OADBTransactionImpl)getOADBTransaction()).getAppsContext(), 
    fontCode, fileName, fontFile.getInputStream());  
  }
  
  
  /**
   * Execute VO query for font files whose code and file name start with the given values.
   */
  public void searchFontFiles(String fontCode, String fileName, String viewObject)
  {
       // The view object is looked up by the name the caller passes, so one method serves several
       // instances.
       Object[] params = null;
       OAViewObject vo = (OAViewObject)findViewObject(viewObject);

      StringBuffer whereString = new StringBuffer(100);
      Vector vBindvars = new Vector();
      int paramID = 0;
      int isAnd = 0;

      // Both the parameters and the where clause are reset first, so conditions from the last
      // search never combine with this one.
      vo.setWhereClauseParams(null);
      vo.setWhereClause(null);

      // Blank or whitespace-only input adds no condition, but a non-blank value is used as given,
      // with no trimming.
      if ((fontCode != null) &&
          (!"".equals(fontCode.trim())))
      {
          whereString.append(" FONT_CODE LIKE :");
          paramID = paramID+1;
          whereString.append(paramID);
          // A trailing percent turns the input into a prefix search: "Alb" matches font codes
          // starting with "Alb".
          vBindvars.addElement(fontCode+"%");
          isAnd = isAnd+1;
      }
      
      if ((fileName != null) &&
          (!"".equals(fileName.trim())))
      {
         // isAnd counts the conditions already added, so AND is put in only between two
         // conditions.
         if(isAnd > 0 ) whereString.append(" AND ");
          whereString.append(" FILE_NAME LIKE :");
          paramID = paramID+1;
          whereString.append(paramID);
          vBindvars.addElement(fileName+"%");
          isAnd = isAnd+1;
      }

      // With both inputs blank this sets an empty where clause, so the query returns every row.
      vo.setWhereClause(whereString.toString());

      // paramID counts the placeholders added. With only a file name of "ar", the clause is "
      // FILE_NAME LIKE :1" and the one parameter is "ar%".
      if (paramID > 0)
      {
          params = new Object[paramID];
          vBindvars.copyInto(params);

          vo.setWhereClauseParams(params);

      }

        // Runs even when no criteria were given, returning all rows.
        vo.executeQuery();

  }


  /**
   * createFontFile
   */
  public void createFontFile()
  {
               this.getOADBTransaction().putValue("ObjectVersionNumber","0");
    FontFilesVOImpl vo =  getFontFilesVO2();
    Row r = vo.createRow();               
    vo.insertRow(r);
  }

  /** 
   * Setup the sql varaibles
   */
  public void getFontFileInfo(String fontCode)
  {
    FontFilesVOImpl vo = getFontFilesVO2();
    // Exact match on font code, replacing whatever where clause the instance had before.
    String query =  " FONT_CODE = :1";
    vo.setWhereClause(query);
    String[] p = {fontCode};
    vo.setWhereClauseParams(p);
    vo.executeQuery();
  }
  
  
  /** 
   * Setup sql variables
   */
  public void getMappingSetInfo(String mappingCode)
  {
    FontMappingSetsVOImpl vo = getFontMappingSetsVO2();
    // Loads the one mapping set whose row getCurrentFontMapSetInfo reads afterwards.
    String query =  " MAPPING_CODE = :1";
    vo.setWhereClause(query);
    String[] p = {mappingCode};
    vo.setWhereClauseParams(p);
    vo.executeQuery();    
  }


  /**
   * Sample main to test this class
   */
  public static void main(String[] args)
  {
      // Starts the application module tester with this package and the "AdminAMLocal"
      // configuration.
      launchTester("oracle.apps.xdo.oa.admin.server", "AdminAMLocal");
  }

    /**FontMappingsVO1
     */
    public FontMappingsVOImpl getFontMappingsVO1()
    {
        return (FontMappingsVOImpl)findViewObject("FontMappingsVO1");
    }

    /**
     * Execute VO query for the list of font mapping sets.
     * @param mappingCode
     * @param mappingName
     */
    public void searchFontMappingSets(String mappingCode, String mappingName, String viewObject)
    {
        Object[] params = null;
        OAViewObject vo = (OAViewObject)findViewObject(viewObject);

        StringBuffer whereString = new StringBuffer(100);
        Vector vBindvars = new Vector();
        int paramID = 0;
        int isAnd = 0;

        vo.setWhereClauseParams(null);
        vo.setWhereClause(null);

        if ((mappingCode != null) &&
            (!"".equals(mappingCode.trim())))
        {
            whereString.append(" MAPPING_CODE LIKE :");
            paramID = paramID+1;
            whereString.append(paramID);
            // Unlike searchFontFiles, no percent is appended, so the LIKE matches prefixes only if
            // the user types the wildcard.
            vBindvars.addElement(mappingCode);
            isAnd = isAnd+1;
        }
        
        if ((mappingName != null) &&
            (!"".equals(mappingName.trim())))
        {
           if(isAnd > 0 ) whereString.append(" AND ");
            whereString.append(" MAPPING_NAME LIKE :");
            paramID = paramID+1;
            whereString.append(paramID);
            vBindvars.addElement(mappingName);
            isAnd = isAnd+1;
        }

        vo.setWhereClause(whereString.toString());

        // The parameter array has exactly as many entries as placeholders, since each condition
        // adds one to both.
        if (paramID > 0)
        {
            params = new Object[paramID];
            vBindvars.copyInto(params);

            vo.setWhereClauseParams(params);

        }                
        vo.executeQuery();                
    }


    /**
     *
     * @param formatSetCode
     * @param formatSetName
     */
    public void searchCurrencyFormatSets(String formatSetCode, String formatSetName, String viewObject)
    {
        Object[] params = null;
        OAViewObject vo = (OAViewObject)findViewObject(viewObject);

        StringBuffer whereString = new StringBuffer(100);
        Vector vBindvars = new Vector();
        int paramID = 0;
        int isAnd = 0;

        vo.setWhereClauseParams(null);
        vo.setWhereClause(null);

        if ((formatSetCode != null) &&
            (!"".equals(formatSetCode.trim())))
        {
            whereString.append(" FORMAT_SET_CODE LIKE :");
            paramID = paramID+1;
            whereString.append(paramID);
            // Same clause-building pattern as searchFontMappingSets on the currency format set
            // columns, again with no wildcard added.
            vBindvars.addElement(formatSetCode);
            isAnd = isAnd+1;
        }
        
        if ((formatSetName != null) &&
            (!"".equals(formatSetName.trim())))
        {
           if(isAnd > 0 ) whereString.append(" AND ");
            whereString.append(" FORMAT_SET_NAME LIKE :");
            paramID = paramID+1;
            whereString.append(paramID);
            vBindvars.addElement(formatSetName);
            isAnd = isAnd+1;
        }

        vo.setWhereClause(whereString.toString());

        if (paramID > 0)
        {
            params = new Object[paramID];
            vBindvars.copyInto(params);

            vo.setWhereClauseParams(params);

        }                
        vo.executeQuery(); 
    }


    /**
     *
     * @param formatSetCode
     * @param currencyCode
     */
    public void searchCurrencyFormats(String formatSetCode, String currencyCode, String viewObject)
    {
        Object[] params = null;
        OAViewObject vo = (OAViewObject)findViewObject(viewObject);

        StringBuffer whereString = new StringBuffer(100);
        Vector vBindvars = new Vector();
        int paramID = 0;
        int isAnd = 0;

        vo.setWhereClauseParams(null);
        vo.setWhereClause(null);

        if ((formatSetCode != null) &&
            (!"".equals(formatSetCode.trim())))
        {
            whereString.append(" FORMAT_SET_CODE LIKE :");
            paramID = paramID+1;
            whereString.append(paramID);
            // The format set code and currency code become optional LIKE conditions, bound in the
            // order they were appended.
            vBindvars.addElement(formatSetCode);
            isAnd = isAnd+1;
        }
        
        if ((currencyCode != null) &&
            (!"".equals(currencyCode.trim())))
        {
           if(isAnd > 0 ) whereString.append(" AND ");
            whereString.append(" CURRENCY_CODE LIKE :");
            paramID = paramID+1;
            whereString.append(paramID);
            vBindvars.addElement(currencyCode);
            isAnd = isAnd+1;
        }
                
        vo.setWhereClause(whereString.toString());
        
        if (paramID > 0)
        {
            params = new Object[paramID];
            vBindvars.copyInto(params);
            
            vo.setWhereClauseParams(params);
            
        }
                
        vo.executeQuery();                
    }    
    
    
    /**
     * 
     * @param mappingCode
     * @param baseFont
     * @param style
     * @param weight
     * @param language
     * @param territory
     */
    public void searchFontMappings(String mappingCode, String baseFont, String style,
                       String weight, String language, String territory, String viewObject)
    {
        OAViewObject vo = (OAViewObject)findViewObject(viewObject);
        vo.setWhereClauseParams(null);
        vo.setWhereClause(null);

        // All six columns must match exactly. A null argument is bound as null, and in SQL "=
        // null" matches no row, so every value must be given.
        StringBuffer q = new StringBuffer(" MAPPING_CODE = :1");
        q.append(" AND BASE_FONT = :2");
        q.append(" AND STYLE = :3");
        q.append(" AND WEIGHT = :4");
        q.append(" AND LANGUAGE = :5");
        q.append(" AND TERRITORY = :6");
        // The array order matches placeholders :1 to :6.
        String[] p = {mappingCode, baseFont, style, weight, language, territory} ;

        vo.setWhereClause(q.toString());
        vo.setWhereClauseParams(p);
        vo.executeQuery();

    }


    /** getCurrentFontMapSetInfo
    */
    public HashMap getCurrentFontMapSetInfo()
    {

        
        FontMappingSetsVOImpl vo = getFontMappingSetsVO2();
        // Reads the current first row of FontMappingSetsVO2, so a query such as getMappingSetInfo
        // must have loaded a row first.
        FontMappingSetsVORowImpl r = (FontMappingSetsVORowImpl)vo.first();
        HashMap hmap = new HashMap();
        hmap.put("MappingName", r.getMappingName());
        hmap.put("MappingType", r.getMappingType());
        hmap.put("MappingCode", r.getMappingCode()); 
        
        return hmap;
    }


    /**
     *
     * @param mappingCode
     */
    public void getFontMappings(String mappingCode)
    {
    
      // Queries the "1" instance, which holds the mappings of one set, leaving FontMappingsVO2 for
      // create and edit.
      FontMappingsVOImpl vo = this.getFontMappingsVO1();
      String query =  " MAPPING_CODE = :1";
      vo.setWhereClause(query);
      String[] p = {mappingCode};
      vo.setWhereClauseParams(p);
      vo.executeQuery();
    
    }


    /**
     * Query the currency formats of a format set.
     */
    public void getCurrencyFormats(String formatSetCode)
    {
    
      // Lists every currency format in the set on the "1" instance; new rows go to the "2"
      // instance in createCurrencyFormatRow.
      CurrencyFormatsVOImpl vo = this.getCurrencyFormatsVO1();
      String query =  " FORMAT_SET_CODE = :1";
      vo.setWhereClause(query);
      String[] p = {formatSetCode};
      vo.setWhereClauseParams(p);
      vo.executeQuery();
    
    }




    /** FontMappingSetsVO1
     */
    public FontMappingSetsVOImpl getFontMappingSetsVO1()
    {
        return (FontMappingSetsVOImpl)findViewObject("FontMappingSetsVO1");
    }

    /** FontMappingSetsVO2
     */
    public FontMappingSetsVOImpl getFontMappingSetsVO2()
    {
        return (FontMappingSetsVOImpl)findViewObject("FontMappingSetsVO2");
    }

    /**getFontMappingsVO2
     */
    public FontMappingsVOImpl getFontMappingsVO2()
    {
        return (FontMappingsVOImpl)findViewObject("FontMappingsVO2");
    }

    /**Returns ConfigPropTypesVO1.
    */  
    public ConfigPropTypesVOImpl getConfigPropTypesVO1()
    {
        return (ConfigPropTypesVOImpl)findViewObject("ConfigPropTypesVO1");
    }

    /** Returns ConfigPropertiesVO1.
    */
    public ConfigPropertiesVOImpl getConfigPropertiesVO1()
    {
        return (ConfigPropertiesVOImpl)findViewObject("ConfigPropertiesVO1");
    }

    /**ConfigPropertiesVL1
     */
    public ViewLinkImpl getConfigPropertiesVL1()
    {
        // Looks up a view link instead of a view object, so it uses findViewLink.
        return (ViewLinkImpl)findViewLink("ConfigPropertiesVL1");
    }

    /**CurrencyFormatSetsVLVO1
     */
    public CurrencyFormatSetsVLVOImpl getCurrencyFormatSetsVLVO1()
    {
        return (CurrencyFormatSetsVLVOImpl)findViewObject("CurrencyFormatSetsVLVO1");
    }

    /**CurrencyFormatsVO1
     */
    public CurrencyFormatsVOImpl getCurrencyFormatsVO1()
    {
    
      return (CurrencyFormatsVOImpl)findViewObject("CurrencyFormatsVO1");
    
    }






    /**Return a reference of CurrencyFormatSetsVLVO2
    */
    public CurrencyFormatSetsVLVOImpl getCurrencyFormatSetsVLVO2()
    {
        return (CurrencyFormatSetsVLVOImpl)findViewObject("CurrencyFormatSetsVLVO2");
    }


    /**Return a reference of CurrencyFormatsVO2
    */
    public CurrencyFormatsVOImpl getCurrencyFormatsVO2()
    {
        return (CurrencyFormatsVOImpl)findViewObject("CurrencyFormatsVO2");
    }

  /** Checks to see if any font mapping sets already exists in the database
   *  with the same name or code entered by the user.
   * @throws SQLException
   * @param mappingCode
   * @param mode
   * @param mappingName
   */
    public void checkDuplicateFontMappingSet(String mappingCode, String mappingName, String mode)
    throws SQLException
    {
        // Unlike the context lookups, this uses the transaction's JDBC connection directly.
        Connection conn = ((OAApplicationModuleImpl)this).getOADBTransaction().getJdbcConnection();
        
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT MAPPING_CODE FROM XDO_FONT_MAPPING_SETS_VL ");
        sql.append("WHERE MAPPING_NAME = :1");
        // In create mode any row with the same name or the same code is a conflict. Otherwise, the
        // set being edited keeps its own code, so a conflict is another code using the same name.
        // For example, updating code "A" to name "N" fails only if some code other than "A" is
        // named "N".
        if("CREATE".equals(mode))
        {
            sql.append("   OR MAPPING_CODE = :2");
        }
        else
        {
            // Both branches use two placeholders, so both parameters below are always bound.
            sql.append("  AND MAPPING_CODE <> :2");
        }

        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean dupative = false;
        
        try
        {
            stmt = conn.prepareStatement(sql.toString());
            stmt.setString(1, mappingName);
            // The code fills position 2 in both modes; only the operator around it changes.
            stmt.setString(2, mappingCode);
            rs = stmt.executeQuery();
            if(rs.next())
            {
                dupative = true;
            }
            // Resources are closed before the exception is thrown, since the catch below handles
            // only SQLException.
            rs.close();
            stmt.close();
            rs = null;
            stmt = null;
            if(dupative)
            {
                // One matching row is enough to reject the name or code.
                throw new OAException("XDO", "XDO_OA_DUPLICATE_NAME_CODE", null, (byte)0, null);
            }
        }
        catch(SQLException sqlexp)
        {
            // Each close is tried separately and its failure ignored, so the original SQLException
            // is the one rethrown; either variable may still be null here.
            try
            {
                rs.close();
            }
            catch(Exception exp){}
            try
            {
                stmt.close();
            }
            catch(Exception exp){}
            rs = null;
            stmt = null;
            throw sqlexp;
        }
    }
    
     /**
      * Checks to see if any currency format sets already exists in the database
      *  with the same name or code entered by the user.
      * @throws SQLException
      * @param mode
      * @param formatSetCode
      * @param formatSetName
      */
     public void checkDuplicateCurrencyFormatSet(String formatSetCode, String formatSetName, String mode)
    	 throws SQLException
     {
    	 // Same check as checkDuplicateFontMappingSet, applied to currency format sets.
    	 Connection conn = ((OAApplicationModuleImpl)this).getOADBTransaction().getJdbcConnection();
    	 
    	 StringBuffer sql = new StringBuffer();
    	 sql.append("SELECT FORMAT_SET_CODE FROM XDO_CURRENCY_FORMAT_SETS_VL ");
    	 sql.append("WHERE FORMAT_SET_NAME = :1");
    	 // In create mode a clash on either name or code is a duplicate; when editing, only
    	 // another format set code with the same name counts.
    	 if("CREATE".equals(mode))
    	 {
    		 sql.append("   OR FORMAT_SET_CODE = :2");
    	 }
    	 else
    	 {
    		 sql.append("  AND FORMAT_SET_CODE <> :2");
    	 }
    	 
    	 PreparedStatement stmt = null;
    	 ResultSet rs = null;
    	 boolean dupative = false;
    	 
    	 try
    	 {
    		 stmt = conn.prepareStatement(sql.toString());
    		 stmt.setString(1, formatSetName);
    		 stmt.setString(2, formatSetCode);
    		 rs = stmt.executeQuery();
    		 if(rs.next())
    		 {
    			 dupative = true;
    		 }
    		 rs.close();
    		 stmt.close();
    		 rs = null;
    		 stmt = null;
    		 if(dupative)
    		 {
    			 // Raised after the statement and result set are closed, with the same message as
    			 // for font mapping sets.
    			 throw new OAException("XDO", "XDO_OA_DUPLICATE_NAME_CODE", null, (byte)0, null);
    		 }
    	 }
    	 catch(SQLException sqlexp)
    	 {
    		 // Ignores close errors so the caller receives the SQLException that caused the
    		 // failure.
    		 try
    		 {
    			 rs.close();
    		 }
    		 catch(Exception exp){}
    		 try
    		 {
    			 stmt.close();
    		 }
    		 catch(Exception exp){}
    		 rs = null;
    		 stmt = null;
    		 throw sqlexp;
    	 }
     }
}
