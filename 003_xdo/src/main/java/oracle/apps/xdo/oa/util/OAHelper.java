/*
 * Static helpers for OA Framework code: fixed lookup tables, database lookups, report output, and
 * JVM system-property setup. Two hashtables are filled once when the class loads. The database
 * helpers take a JDBC connection from an AppsContext or as a parameter, run one bound query or
 * PL/SQL call, and close what they opened in finally blocks. Report output is a two-step path: the
 * nine-argument getOutputURL writes a file through TemplateHelper, then the three-argument
 * overload reads that file into a session BLOB and builds a viewer URL. setOASystemProperties
 * copies settings from several context stores into JVM system properties. checkOAProperties is
 * meant to run before createAppsContext.
 */
package oracle.apps.xdo.oa.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.cp.request.CpContext;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAViewObject;
import oracle.apps.fnd.framework.server.OAApplicationModuleUtil;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.util.NameValueType;
import oracle.apps.fnd.util.ParameterList;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;
import oracle.jbo.AttributeList;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.domain.BaseLobDomain;
import oracle.jbo.domain.BlobDomain;

/**
 * A utility class for the OA Framework applications.
 */
public class OAHelper
{
    // RCS Id
    public static final String RCS_ID = "$Header: OAHelper.java 115.54 2006/08/19 01:38:06 devuser noship $";
    /**
     * The call runs during class initialization, so the version is recorded the first time any
     * member of this class is used.
     */
    public static final boolean RCS_ID_RECORDED =
                                VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.xdo.oa.util" );

  // definition of the type of documents
  public static final String TYPE_PDF      = "PDF";
  public static final String TYPE_RTF      = "RTF";
  public static final String TYPE_EXCEL    = "EXCEL";
  public static final String TYPE_XML      = "XML";
  public static final String TYPE_HTML     = "HTML";
  public static final String TYPE_UIX      = "UIX";
  public static final String TYPE_AWT      = "AWT";
  public static final String TYPE_TEXT     = "TEXT";
  public static final String TYPE_XSL_FO   = "XSL-FO";

  /**
   * A mapping for fnd->iso   key=FND language code or NLS_LANGUAGE_NLS_TERRITORY, value=ISO language,ISO territory
   */
  private static Hashtable mLangMap;
  /**
   * Maps a file-type code to a MIME content type; getContentType reads it whenever
   * xdo.SyncContentTypeList is not exactly "true".
   */
  private static Hashtable mContentTypeMap;

  /**
   * Runs once at class load, so both maps are filled before any static method can run.
   */
  static
  {
    loadMappings();
  }

  /**
   * Rebuilds both maps with fixed entries. Each mLangMap value is a two-element array of language
   * then territory, and the table is reachable under two key styles, for example "US" and
   * "AMERICAN_AMERICA" both giving {"en","US"}.
   */
  private static void loadMappings()
  {
    mLangMap = new Hashtable(74);
    mLangMap.put("AR",  new String[] {"ar","AE"});
    mLangMap.put("BG",  new String[] {"bg","BG"});
    mLangMap.put("CA",  new String[] {"ca","CT"});
    mLangMap.put("CS",  new String[] {"cz","CZ"});
    mLangMap.put("D",   new String[] {"de","DE"});
    mLangMap.put("DK",  new String[] {"da","DK"});
    mLangMap.put("E",   new String[] {"es","ES"});
    mLangMap.put("EG",  new String[] {"eg","EG"});
    mLangMap.put("EL",  new String[] {"el","GR"});
    mLangMap.put("ESA", new String[] {"es","MX"});
    mLangMap.put("F",   new String[] {"fr","FR"});
    mLangMap.put("FRC", new String[] {"fr","CA"});
    mLangMap.put("GB",  new String[] {"en","GB"});
    mLangMap.put("HR",  new String[] {"hr","YU"});
    mLangMap.put("HU",  new String[] {"hu","HU"});
    mLangMap.put("I",   new String[] {"it","IT"});
    mLangMap.put("IS",  new String[] {"is","IS"});
    mLangMap.put("IW",  new String[] {"iw","IL"});
    mLangMap.put("JA",  new String[] {"ja","JP"});
    mLangMap.put("KO",  new String[] {"ko","KR"});
    mLangMap.put("LT",  new String[] {"lt","LT"});
    mLangMap.put("N",   new String[] {"no","NO"});
    mLangMap.put("NL",  new String[] {"nl","NL"});
    mLangMap.put("PL",  new String[] {"pl","PL"});
    mLangMap.put("PT",  new String[] {"pt","PT"});
    mLangMap.put("PTB", new String[] {"pt","BR"});
    mLangMap.put("RO",  new String[] {"ro","RO"});
    mLangMap.put("RU",  new String[] {"ru","SU"});
    mLangMap.put("S",   new String[] {"sv","SE"});
    mLangMap.put("SF",  new String[] {"fi","FI"});
    mLangMap.put("SK",  new String[] {"sk","SI"});
    mLangMap.put("SL",  new String[] {"sl","SI"});
    mLangMap.put("TH",  new String[] {"th","TH"});
    mLangMap.put("TR",  new String[] {"tr","TR"});
    mLangMap.put("US",  new String[] {"en","US"});
    mLangMap.put("ZHS", new String[] {"zh","CN"});
    mLangMap.put("ZHT", new String[] {"zh","TW"});

    // for NLS_LANGUAGE-NLS_TERRITORY mode
    mLangMap.put("ARABIC_UNITED ARAB EMIRATES", new String[] {"ar","AE"});
    mLangMap.put("BULGARIAN_BULGARIA", new String[] {"bg","BG"});
    mLangMap.put("CATALAN_CATALONIA", new String[] {"ca","CT"});
    mLangMap.put("CZECH_CZECHOSLOVAKIA",  new String[] {"cz","CZ"});
    mLangMap.put("GERMAN_GERMANY",  new String[] {"de","DE"});
    mLangMap.put("DANISH_DENMARK",  new String[] {"da","DK"});
    mLangMap.put("SPANISH_SPAIN",  new String[] {"es","ES"});
    mLangMap.put("EGYPTIAN_EGYPT",  new String[] {"eg","EG"});
    mLangMap.put("GREEK_GREECE",  new String[] {"el","GR"});
    mLangMap.put("LATIN AMERICAN SPANISH_MEXICO", new String[] {"es","MX"});
    mLangMap.put("FRENCH_FRANCE",   new String[] {"fr","FR"});
    mLangMap.put("CANADIAN FRENCH_CANADA", new String[] {"fr","CA"});
    mLangMap.put("ENGLISH_UNITED KINGDOM",  new String[] {"en","GB"});
    mLangMap.put("CROATIAN_CROATIA",  new String[] {"hr","YU"});
    mLangMap.put("HUNGARIAN_HUNGARY",  new String[] {"hu","HU"});
    mLangMap.put("ITALIAN_ITALY",   new String[] {"it","IT"});
    mLangMap.put("ICELANDIC_ICELAND",  new String[] {"is","IS"});
    mLangMap.put("HEBREW_ISRAEL",  new String[] {"iw","IL"});
    mLangMap.put("JAPANESE_JAPAN",   new String[] {"ja","JP"});
    mLangMap.put("KOREAN_KOREA",  new String[] {"ko","KR"});
    mLangMap.put("LITHUANIAN_LITHUANIA",  new String[] {"lt","LT"});
    mLangMap.put("NORWEGIAN_NORWAY",   new String[] {"no","NO"});
    mLangMap.put("DUTCH_THE NETHERLANDS",  new String[] {"nl","NL"});
    mLangMap.put("POLISH_POLAND",  new String[] {"pl","PL"});
    mLangMap.put("PORTUGUESE_PORTUGAL",  new String[] {"pt","PT"});
    mLangMap.put("BRAZILIAN PORTUGUESE_BRAZIL", new String[] {"pt","BR"});
    mLangMap.put("ROMANIAN_ROMANIA", new String[] {"ro","RO"});
    mLangMap.put("RUSSIAN_CIS",  new String[] {"ru","SU"});
    mLangMap.put("SWEDISH_SWEDEN",   new String[] {"sv","SE"});
    mLangMap.put("FINNISH_FINLAND",  new String[] {"fi","FI"});
    mLangMap.put("SLOVAK_SLOVENIA" , new String[] {"sk","SI"});
    mLangMap.put("SLOVENIAN_SLOVENIA", new String[] {"sl","SI"});
    mLangMap.put("THAI_THAILAND",  new String[] {"th","TH"});
    mLangMap.put("TURKISH_TURKEY", new String[] {"tr","TR"});
    mLangMap.put("AMERICAN_AMERICA", new String[] {"en","US"});
    mLangMap.put("SIMPLIFIED CHINESE_CHINA", new String[] {"zh","CN"});
    mLangMap.put("TRADITIONAL CHINESE_TAIWAN", new String[] {"zh","TW"});

    // DB content type
    mContentTypeMap = new Hashtable(9);
    mContentTypeMap.put("XLS", "application/vnd.ms-excel");
    mContentTypeMap.put("PDF", "application/pdf");
    mContentTypeMap.put("RTF", "application/rtf");
    mContentTypeMap.put("RTF-ETEXT", "application/rtf");
    mContentTypeMap.put("XML", "text/xml");
    mContentTypeMap.put("XSD", "text/xml");
    mContentTypeMap.put("XSL-FO", "text/xml");
    mContentTypeMap.put("XSL-HTML", "text/xml");
    mContentTypeMap.put("XSL-TEXT", "text/xml");
    mContentTypeMap.put("XSL-XML", "text/xml");
    mContentTypeMap.put("XSL-ETEXT", "text/xml");
    mContentTypeMap.put("XML-DATA-TEMPLATE", "text/xml");
    mContentTypeMap.put("RTF-EFTIN", "application/rtf");
  }

  /**
   * Constructor by default.
   *
   */
  private OAHelper()
  {
  }

  /**
   * Creates an application module with the OA Framework. You must pass a parameter
   * that hold the DBC file path.
   *
   * @param pDBCFile a path name of DBC file.
   * @return OAApplicationModule an application module.
   */
  public static OAApplicationModule createAM( String pDBCFile )
  {
    // The AppsContext is built from the DBC path and is handed straight to the framework, which
    // returns the module tied to it.
    AppsContext lAppsContext = new AppsContext( pDBCFile );

    return OAApplicationModuleUtil.getOAApplicationModule( lAppsContext );
  }

  /**
   * Returns a filtered collection with the specified Row.
   *
   * @param pVo a ViewObject instance.
   * @param pKey a column name.
   * @param pValue a value of pKey.
   * @return a filtered collection.
   */
  public static Row[] getFilteredRows( OAViewObject pVo,
                                       String pKey,
                                       Object pValue )
  {
    // Only rows in the view object's current range are read, so rows outside the range are never
    // matched.
    RowIterator rowIterator = pVo;
    Row[] lRows = rowIterator.getAllRowsInRange();

    // Matching rows are collected here in range order, starting with capacity 4 and growing by 4.
    Vector lDate = new Vector( 4, 4 );

    if ( lRows != null )
    {
      for(int i=0;i<lRows.length;i++)
      {
        // Example: rows whose pKey values are A, B and A, filtered with pValue "A", give an array
        // of the first and third rows.
        Object rValue = ((AttributeList)lRows[i]).getAttribute(pKey);

        // A null pValue matches only rows whose attribute is null, and a non-null pValue is
        // compared with its own equals method, so the key value's type has to agree with pValue's.
        if ( rValue == null && pValue == null )
        {
           lDate.addElement( lRows[i] );
        }
         else if ( pValue != null && pValue.equals( rValue ) )
        {
           lDate.addElement( lRows[i] );
        }
      }
      // Copies the matches into a Row array of exact size; if nothing matched, the array is empty
      // rather than null.
      Row[] rRows = new Row[lDate.size()];

      for ( int i=0; i < lDate.size(); i++)
      {
        rRows[i] = (Row)lDate.elementAt(i);
      }
      return rRows;
    }
    // Reached when the range returned null, so callers get an empty array in both the no-rows and
    // no-match cases.
    return new Row[0];
  }


  /**
   * Returns NEXTVAL from sequence.
   *
   * @param pAppsContext
   * @param pSequnceName
   * @return NEXTVAL value
   * @throws SQLException if an error occurs.
   */
  public static int getNextSequence(AppsContext pAppsContext,
                                    String pSequnceName) throws SQLException
  {
    // the sequence name is put into the SQL text, so only plain identifiers are accepted
    if (pSequnceName == null || !pSequnceName.matches("[A-Za-z0-9_$#.]+"))
    {
      // Example: "XDO_SEQ" or "APPS.XDO_SEQ" pass the pattern, while a name with a space, quote or
      // semicolon is rejected before any SQL is built.
      throw new SQLException("Invalid sequence name :"+pSequnceName);
    }
    Statement stmt = null;
    ResultSet rs = null;
    try
    {
      Connection conn = (Connection)(((oracle.apps.fnd.common.Context)pAppsContext).getJDBCConnection());
      StringBuffer sbSql = new StringBuffer();
      // The sequence name is concatenated into the text because a bind variable can only carry
      // values, not object names.
      sbSql.append("SELECT ").append(pSequnceName).append(".NEXTVAL ");
      sbSql.append("FROM DUAL");
      stmt = conn.createStatement();
      rs = stmt.executeQuery(sbSql.toString());
      // Advances to the single row DUAL returns, so that getInt can read NEXTVAL from the first
      // column.
      rs.next();
      return rs.getInt(1);
    }
    finally
    {
      // Each close sits in its own try, so a null handle from an earlier failure or a close error
      // does not hide the exception already in flight.
      try { rs.close();}catch(Exception e){};
      try { stmt.close();}catch(Exception e){};
      rs = null;
      stmt = null;
    }
  }

  /**
   * Returns ISO codes from FND LANGUAGE_CODE.
   *
   * @param pAppsContext apps context
   * @param pLangCode FND LANGUAGE_CODE
   * @return ISO codes (ISO_LANGUAGE, ISO_TERRITORY) in an array
   * @throws SQLException if an error occurs.
   */
  public static String[] getISOCodes(AppsContext pAppsContext,
                                     String pLangCode) throws SQLException
  {
    CallableStatement cstmt = null;
    ResultSet rs = null;

    try
    {
      Connection conn = (Connection)(((oracle.apps.fnd.common.Context)pAppsContext).getJDBCConnection());
      // LANGUAGE_CODE is passed as a bind value, and only the first matching row is read.
      cstmt =
        conn.prepareCall("SELECT lower(ISO_LANGUAGE), ISO_TERRITORY "+
                         "FROM FND_LANGUAGES "+
                         "WHERE LANGUAGE_CODE = :1 ");
      cstmt.setString(1, pLangCode);
      rs = cstmt.executeQuery();
      // An unknown code raises an SQLException naming the code rather than returning null.
      if (!rs.next())
      {
        throw new SQLException("Given LANGUAGE_CODE not found in FND_LANGUAGES :"+pLangCode);
      }
      else
      {
          String[] rValue = new String[2];
        // The language is returned lower case and the territory as stored, for example {"en","US"}
        // for code "US".
        rValue[0] = rs.getString(1).toLowerCase();
        rValue[1] = rs.getString(2);
        return rValue;
      }
    }
    finally
    {
      try { rs.close();}catch(Exception e){};
      try { cstmt.close();}catch(Exception e){};
      rs = null;
      cstmt = null;
    }
  }

  /**
   * Returns ISO codes from NLS_LANGUAGE and NLS_TERRITORY.
   *
   * @param pAppsContext apps context
   * @param pNLSLanguage NLS_LANGUAGE from NLS session
   * @param pNLSTerritory NLS_TERRITORY from NLS session
   * @return ISO codes (ISO_LANGUAGE, ISO_TERRITORY) in an array
   * @throws SQLException if an error occurs.
   */
  public static String[] getISOCodes(AppsContext pAppsContext,
                                     String pNLSLanguage,
                                     String pNLSTerritory) throws SQLException
  {
    // With a territory, "AMERICAN" and "AMERICA" become "AMERICAN_AMERICA". Without one,
    // pNLSLanguage has to be non-null and already in LANGUAGE_TERRITORY form.
    if(pNLSTerritory != null)
    {
      pNLSLanguage = pNLSLanguage+"_"+pNLSTerritory;
    }

    // The split is at the first underscore, so "ENGLISH_UNITED KINGDOM" gives language "ENGLISH"
    // and territory "UNITED KINGDOM". With no underscore, indexOf returns -1 and the substring on
    // the next line throws StringIndexOutOfBoundsException.
    String pFNDTerritory = pNLSLanguage.substring(pNLSLanguage.indexOf('_')+1);
    String pFNDLanguage  = pNLSLanguage.substring(0, pNLSLanguage.indexOf('_'));

    CallableStatement cstmt = null;
    ResultSet rs = null;

    try
    {
      Connection conn = (Connection)(((oracle.apps.fnd.common.Context)pAppsContext).getJDBCConnection());
      // The two halves are matched against FND_LANGUAGE and FND_TERRITORY, and the first matching
      // row supplies the ISO pair.
      cstmt =
        conn.prepareCall("SELECT lower(ISO_LANGUAGE), ISO_TERRITORY "+
                         "FROM FND_LANGUAGES "+
                         "WHERE FND_LANGUAGE = :1 "+
                         "AND FND_TERRITORY = :2 ");
      cstmt.setString(1, pFNDLanguage);
      cstmt.setString(2, pFNDTerritory);

      rs = cstmt.executeQuery();
      if (!rs.next())
      {
        throw new SQLException("Given NLS_LANGUAGE and NLS_TERRITORY not found in FND_LANGUAGES :"+pFNDLanguage+"_"+pFNDTerritory);
      }
      else
      {
         String[] rValue = new String[2];
        // Unlike the one-argument overload, the language value is taken as the SQL lower()
        // returned it, with no further Java change.
        rValue[0] = rs.getString(1);
        rValue[1] = rs.getString(2);
        return rValue;
      }
    }
    finally
    {
      try { rs.close();}catch(Exception e){};
      try { cstmt.close();}catch(Exception e){};
      rs = null;
      cstmt = null;
    }
  }

  /**
   * Returns description values from iso codes.
   *
   * @param pAppsContext apps context
   * @param pLanguageCode FND_ISO_LANGUAGES.ISO_LANGUAGE_2
   * @param pTerritoryCode FND_TERRITORIES.TERRITORY_CODE
   * @return language description and territory short name in an array
   * @throws SQLException if an error occurs.
   */
  public static String[] getLangTerrNames(AppsContext pAppsContext,
                                 String pLanguageCode,
                                 String pTerritoryCode) throws SQLException
  {
    CallableStatement cstmtLanguage = null;
    CallableStatement cstmtTerritory = null;
    ResultSet rsLanguage = null;
    ResultSet rsTerritory = null;

    // Holds the language description and the territory short name, in that order.
    String[] rValue = new String[2];

    try
    {
      Connection conn = (Connection)(((oracle.apps.fnd.common.Context)pAppsContext).getJDBCConnection());

      cstmtLanguage =
                conn.prepareCall("SELECT description "+
                                 "  FROM FND_ISO_LANGUAGES_VL "+
                                 " WHERE ISO_LANGUAGE_2 = :1");
      cstmtLanguage.setString(1, pLanguageCode);

      rsLanguage = cstmtLanguage.executeQuery();

      // The language lookup is checked first, so an unknown language throws before the territory
      // query is prepared, leaving the territory handles null for the finally block.
      if (!rsLanguage.next())
      {
        throw new SQLException("Given language code not found in FND_ISO_LANGUAGES_VL :"+pLanguageCode);
      }

      cstmtTerritory =
               conn.prepareCall("SELECT territory_short_name "+
                                "  FROM FND_TERRITORIES_VL "+
                                " WHERE territory_code = :1");
      cstmtTerritory.setString(1,pTerritoryCode);

      rsTerritory = cstmtTerritory.executeQuery();
      if (!rsTerritory.next())
      {
        throw new SQLException("Given territory code not found in FND_TERRITORIES_VL :"+pTerritoryCode);
      }
      // Both result sets are still open at this point, so each value is read from the row its
      // query positioned on.
      rValue[0] = rsLanguage.getString(1);
      rValue[1] = rsTerritory.getString(1);
      return rValue;
    }
    finally
    {
      // All four handles are closed one by one, each in its own try, because any of them may still
      // be null when an earlier step threw.
      try { rsLanguage.close();}catch(Exception e){};
      try { cstmtLanguage.close();}catch(Exception e){};
      try { rsTerritory.close();}catch(Exception e){};
      try { cstmtTerritory.close();}catch(Exception e){};
      rsLanguage = null;
      cstmtLanguage = null;
      rsTerritory = null;
      cstmtTerritory = null;
      // The return expression was already evaluated, so clearing the local here does not change
      // the array the caller receives.
      rValue = null;
    }
  }

  /**
   * Returns application name from application_short_name.
   *
   * @param pAppsContext apps context
   * @param pApplicationShortName application_short_name value
   * @return application name
   * @throws SQLException if an error occurs.
   */
  public static String getApplicationName(AppsContext pAppsContext,
                                          String pApplicationShortName) throws SQLException
  {
    CallableStatement cstmt = null;
    ResultSet rs = null;

    try
    {
      Connection conn = (Connection)(((oracle.apps.fnd.common.Context)pAppsContext).getJDBCConnection());
      cstmt =
        conn.prepareCall("SELECT application_name "+
                         "  FROM fnd_application_vl "+
                         " WHERE application_short_name = :1");
      // The short name is upper-cased before binding, so "xdo" and "XDO" find the same row; a null
      // name throws NullPointerException before the query runs.
      cstmt.setString(1, pApplicationShortName.toUpperCase());
      rs = cstmt.executeQuery();
      if (!rs.next())
      {
        throw new SQLException("Given application not found in FND_APPLICATION_VL :"+pApplicationShortName);
      }
      else
      {
        return rs.getString(1);
      }
    }
    finally
    {
      try { rs.close();}catch(Exception e){};
      try { cstmt.close();}catch(Exception e){};
      rs = null;
      cstmt = null;
    }
  }

  /**
   * Returns a content type value for a target file type.
   *
   * @param pAppsContext apps context
   * @param pFileType a target file type
   * @return a content type
   * @throws SQLException if an error occurs.
   */
  public static String getContentType(AppsContext pAppsContext,
                               String pFileType) throws SQLException
  {
    // Takes the connection from the context and delegates, so both overloads share one lookup
    // rule.
    Connection conn = (Connection)(((oracle.apps.fnd.common.Context)pAppsContext).getJDBCConnection());
    return getContentType(conn, pFileType);
  }

  /**
   * Returns a content type value for a target file type.
   *
   * @param pConnection JDBC Connection
   * @param pFileType a target file type
   * @return a content type
   * @throws SQLException if an error occurs.
   */
  public static String getContentType(Connection pConnection,
      String pFileType) throws SQLException
  {
    // The database path is used only when the property's value is exactly "true"; any other value,
    // or no value, uses the static map.
    if( PropertyManager.getProperty("xdo.SyncContentTypeList")!= null &&
        PropertyManager.getProperty("xdo.SyncContentTypeList").equals("true"))
    {
      CallableStatement cstmt = null;
      ResultSet rs = null;

      try
      {
        Connection conn = pConnection;
        // The content type is kept in the TAG column of the XDO_FILE_TYPE lookup, keyed by the
        // file type as its LOOKUP_CODE.
        cstmt =
          conn.prepareCall("SELECT TAG "+
                           "FROM FND_LOOKUP_VALUES "+
                           "WHERE LOOKUP_TYPE = :1 AND "+
                           "LOOKUP_CODE = :2 ");
        cstmt.setString(1, "XDO_FILE_TYPE");
        cstmt.setString(2, pFileType);
        rs = cstmt.executeQuery();
        if (!rs.next())
        {
          // In database mode an unknown type throws, whereas the map path below returns null for
          // the same input.
          throw new SQLException("Given XDO_FILE_TYPE not found in lookups :"+pFileType);
        }
        else
        {
          return rs.getString(1);
        }
      }
      finally
      {
        try { rs.close();}catch(Exception e){};
        try { cstmt.close();}catch(Exception e){};
        rs = null;
        cstmt = null;
      }
    }
    else
    {
      // Example: "XSL-FO" gives "text/xml" and "RTF-ETEXT" gives "application/rtf"; a type not in
      // the map gives null.
      return (String)mContentTypeMap.get(pFileType);
    }
  }

  /**
   * Returns User_ID for the given user name.
   *
   * @param pAppsContext apps context
   * @param pUsername user name
   * @return User_ID
   * @throws SQLException if an error occurs.
   */
  public static int getOwnerId( AppsContext pAppsContext,
                               String pUsername) throws SQLException
  {
    // Uses the context's connection and delegates to the Connection overload.
    Connection conn = (Connection)(((oracle.apps.fnd.common.Context)pAppsContext).getJDBCConnection());
    return getOwnerId(conn,pUsername);

  }
  /**
   * Returns User_ID for the given user name.
   *
   * @param pConnection JDBC Connection
   * @param pUsername user name
   * @return User_ID
   * @throws SQLException if an error occurs.
   */
  public static int getOwnerId( Connection pConnection,
                                String pUsername) throws SQLException
  {
    CallableStatement cstmt = null;

    try
    {
      Connection conn = pConnection;
      // A PL/SQL block returns the function result through the first bind position.
      cstmt =
        conn.prepareCall("begin  :1 := fnd_load_util.OWNER_ID(:2); end;");
      // The out parameter has to be registered before execution, or the driver cannot return the
      // function result.
      cstmt.registerOutParameter(1,java.sql.Types.INTEGER);
      cstmt.setString(2, pUsername);
      cstmt.executeUpdate();

      // Under standard JDBC, a SQL NULL result comes back as 0 here.
      return cstmt.getInt(1);

    }
    finally
    {
      // Only a statement was opened, so it is the one handle to close; the separate try keeps a
      // close error from replacing an earlier exception.
      try { cstmt.close();}catch(Exception e){};
      cstmt = null;
    }
  }

  /**
   * Gets profile value for the specified profile option name.
   *
   * @param pProfileName profile name
   * @param pAppsContext a context class instance
   * @return a profile value.
   */
  public static String getProfile( AppsContext pAppsContext,
                                   String pProfileName)
  {
    // The profile is read from the context's profile store and not from the database directly.
    return ((oracle.apps.fnd.common.Context)pAppsContext).getProfileStore().getProfile(pProfileName);
  }

  /**
   * Returns true when no end date is given or when the end date is strictly after the start date.
   * A missing start with an end date present gives false, and so do equal dates and an end before
   * the start.
   */
  public static boolean isValidDateRange(Date pFromDate, Date pEndDate)
  {
    if(pEndDate==null || pEndDate.toString().length() == 0) return true;  // pEndDate is not eneterd
    if(pFromDate==null || pFromDate.toString().length() <= 0) return false; // pFromDate is not entered

    // Equal dates are rejected on purpose here, so a range must span more than one instant.
    if (pEndDate.equals(pFromDate)) return false;
    if (pEndDate.after(pFromDate)) return true;
    return false;

  }

  /**
   * Checks for input is all '%'
   * @param  pInput an input value
   * @return true when the input is null or all '%'.
   */
  public static boolean isBlind(String pInput)
  {
    // null counts as all wildcards, and so does the empty string, because the loop below never
    // runs for it.
    if (pInput == null)
    {
      return true;
    }
    else
    {
      String lTempString = pInput;
      int lLength = lTempString.length();
      char lTempChar = '\0';
      // Example: "%%%" returns true, while "%a" returns false at the second character.
      for (int i = 0; i <lLength; i++)
      {
        lTempChar = lTempString.charAt(i);
        if (lTempChar != '%')
        {
          return false;
        }
      }
      return true;
    }
  }


 /**
  * Checks ISO language code for validity
  *
  * @param pConnection Jdcb connection
  * @param pLanguageCode ISO language code
  * @return true when languageCode is valid
  */
  public static boolean validateISOLanguage(Connection pConnection,
                                            String pLanguageCode) throws SQLException
  {
    CallableStatement cstmt = null;
    ResultSet rs = null;

    try
    {
      Connection conn = pConnection;
      // The check only tests whether a row exists; the selected column is not read.
      cstmt =
        conn.prepareCall("SELECT ISO_LANGUAGE_2 "+
                         "FROM FND_ISO_LANGUAGES "+
                         "WHERE ISO_LANGUAGE_2 = :1 ");
      cstmt.setString(1, pLanguageCode);
      rs = cstmt.executeQuery();
      // An unknown code gives false rather than an exception, unlike getISOCodes and
      // getLangTerrNames.
      if (!rs.next())
      {
        // invalid language code
        return false;
      }
      else
      {
        return true;
      }
    }
    finally
    {
      try { rs.close();}catch(Exception e){};
      try { cstmt.close();}catch(Exception e){};
      rs = null;
      cstmt = null;
    }
  }

 /**
  * Checks FND territory code for validity
  *
  * @param pConnection Jdcb connection
  * @param pTerritoryCode FND territory code
  * @return true when territory code is valid
  */
  public static boolean validateISOTerritory(Connection pConnection,
                                             String pTerritoryCode) throws SQLException
  {
    CallableStatement cstmt = null;
    ResultSet rs = null;

    try
    {
      Connection conn = pConnection;
      // Existence is checked against FND_TERRITORIES by exact code match, with no case change.
      cstmt =
        conn.prepareCall("SELECT TERRITORY_CODE "+
                         "FROM FND_TERRITORIES "+
                         "WHERE TERRITORY_CODE = :1 ");
      cstmt.setString(1, pTerritoryCode);
      rs = cstmt.executeQuery();
      // An unknown territory gives false rather than an exception.
      if (!rs.next())
      {
        // invalid territory code
        return false;
      }
      else
      {
        return true;
      }
    }
    finally
    {
      try { rs.close();}catch(Exception e){};
      try { cstmt.close();}catch(Exception e){};
      rs = null;
      cstmt = null;
    }
  }

  /**
   * Needs a page context whose root module's transaction is an OADBTransactionImpl, because the
   * cast below takes the AppsContext from it. On success it returns the URL from the
   * three-argument overload, which reads back the file written here.
   */
  public static String getOutputURL( OAPageContext pageContext,
                                     String pTemplateAppShortName,
                                     String pTemplateCode,
                                     String pTemplateLocation,
                                     String pOutputLocation,
                                     String pOutputFormat,
                                     Properties prop,
                                     String pLang,
                                     String pTerritory )
  {

    pageContext.isLoggingEnabled(1);

    pageContext.getTemporaryImageLocation();

    OAApplicationModule am = pageContext.getRootApplicationModule();


    am.getOADBTransaction();

    // The template is processed against this context, so it runs on the page's own session and
    // connection.
    AppsContext appscontext = ((OADBTransactionImpl)am.getOADBTransaction()).getAppsContext();

    try
    {
      //Generate the output
      File lTemplateFile = new File(pTemplateLocation);
      // The template file is opened before the output file, and the nested finally blocks close
      // them in reverse order.
      FileInputStream lIs = new FileInputStream(lTemplateFile);
      try
      {
      File fpdf = new File(pOutputLocation);
      // Opening the output creates or truncates the file at pOutputLocation before processing
      // starts.
      FileOutputStream fout = new FileOutputStream(fpdf);
      try
      {

      // Any failure while reading the template or writing the output is printed and gives null,
      // so no URL is built for a missing, partial or earlier file at pOutputLocation.
      TemplateHelper.processTemplate(appscontext, pTemplateAppShortName,pTemplateCode,
                                     pLang,pTerritory,lIs,
                                     getOutputType(pOutputFormat),
                                     prop,fout);
      }
      finally
      {
        // Closing here flushes the output before the overload below measures and reads the file.
        fout.close();
      }
      }
      finally
      {
        lIs.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }

    // The file's byte length and the original pOutputFormat string are carried into the URL by
    // this call.
    return getOutputURL( pageContext, pOutputLocation, pOutputFormat);

  }

  /**
   * Loads the whole file at pOutputLocation into a BlobDomain stored in the session, then returns
   * a relative URL to XDODocumentDisplay.jsp. It returns null when the file is empty or reading
   * fails.
   */
  public static String getOutputURL( OAPageContext pageContext,String pOutputLocation, String format)
  {
    pageContext.isLoggingEnabled(1);
    String       img      = null;
    OAApplicationModule am = pageContext.getRootApplicationModule();

    am.getOADBTransaction();
    ((OADBTransactionImpl)am.getOADBTransaction()).getAppsContext();

    try{
      int size = 0;
      File fpdf = new File(pOutputLocation);
      FileInputStream fileInputStream = new FileInputStream(fpdf);
      try
      {
      // The length is cast to int, and a length of 0 skips the BLOB and URL steps, leaving img
      // null.
      size = (int) fpdf.length();
      if (size > 0 )
      {
        BlobDomain lBlobDomain = new BlobDomain();
        // The buffer is sized from available() at this point and reused for each read.
        byte[] lGoodBytes = new byte[fileInputStream.available()];

        OutputStream lBlobOutputStream = lBlobDomain.getOutputStream();
        while(fileInputStream.read(lGoodBytes) != -1)
        {
          lBlobOutputStream.write(lGoodBytes);
        }
        lBlobOutputStream.close();

        // The session key "PDF_BLOB" is fixed, so each call replaces the BLOB stored by the
        // previous call in the same session, whatever the format.
        pageContext.putSessionValueDirect("PDF_BLOB",(BaseLobDomain)lBlobDomain);

        ((BlobDomain)pageContext.getSessionValueDirect("PDF_BLOB")).getLength();

        fileInputStream.close();

        // The DBC name from the root module goes into the URL so that the display page can reach
        // the same database.
        String dbcFileName = pageContext.getRootApplicationModule().getDbc();

        StringBuffer sb = new StringBuffer();
        // Example: for a file out.pdf of 2048 bytes and format "PDF", the string ends with
        // fileName=out.pdf&mFileLength=2048&p_output=, then the temporary image location followed
        // by out.pdf, then &outputType=PDF. Values are appended as they are.
        sb.append("/OA_HTML/").append("XDODocumentDisplay.jsp?dbcName=")
          .append(dbcFileName)
          .append("&fileName=")
          .append(fpdf.getName())
          .append("&mFileLength=")
          .append(size)
          .append("&p_output=")
          .append(pageContext.getTemporaryImageLocation())
          .append(fpdf.getName())
          .append("&outputType=")
          .append(format);

        img = sb.toString();


      }
      }
      finally
      {
        fileInputStream.close();
      }
    }
    catch(Exception ex)
    {
      // Errors are printed, not thrown, so the caller sees only a null result.
      ex.printStackTrace();
    }


    return img;

  }

  /**
   * Converts a format name to the byte code processTemplate takes; the comparison ignores case.
   */
  private static byte getOutputType(String pOutputFormat)
  {
    if(TYPE_PDF.equalsIgnoreCase(pOutputFormat))
    {
      return 1; // PDF
    }
    else if(TYPE_RTF.equalsIgnoreCase(pOutputFormat))
    {
      return 2; // RTF
    }
    else if(TYPE_XSL_FO.equalsIgnoreCase(pOutputFormat))
    {
      return 1; // PDF
    }
    else if(TYPE_EXCEL.equalsIgnoreCase(pOutputFormat))
    {
      return 4; // EXCEL
    }
    else if(TYPE_HTML.equalsIgnoreCase(pOutputFormat))
    {
      return 3; // HTML
    }

    // Any other name, null included, falls back to the PDF code.
    return 1; // PDF
  }

    /**
   * gets the required parameter values from profile/preference/system/env/DB
   *
   * @param pAppsContext apps context
   */
  public static void setOASystemProperties(AppsContext pAppsContext)
  {
    // Names to resolve; XDO_TOP is the only entry in this list.
    String[] oaParameter =
    {
          "XDO_TOP"
    };

    try
    {
        for(int i=0;i<oaParameter.length;i++)
        {
            String rValue = null;
            rValue = System.getProperty(oaParameter[i]);
           // A non-empty system property is left untouched. Otherwise, the sources are tried in
           // order: the concurrent parameter list, the preference store, the profile store, the
           // environment store, then FND_ENV_CONTEXT. The first non-empty value is stored as the
           // system property.
           if(rValue==null || rValue.length()<=0)
           {

              //Check for apps context - in case of concurrent
              if(pAppsContext instanceof CpContext)
              {
                  // Only a CpContext carries a parameter list, so other contexts skip straight to
                  // the preference store.
                  ParameterList pl = ((CpContext)pAppsContext).getParameterList();
                  rValue = null;
                  // The list is walked from its current position, and the first parameter with a
                  // matching name wins.
                  while(pl.hasMoreElements())
                  {
                    NameValueType nvt = pl.nextParameter();
                    if(nvt.getName().equals(oaParameter[i]))
                    {
                      rValue = nvt.getValue();
                      break;
                    }
                  }
                  // These messages carry a [DEBUG] prefix but are logged at the EXCEPTION level.
                  Logger.log(null,"[DEBUG] Trying to get "+oaParameter[i]+" in CP parameter list : "+rValue,Logger.EXCEPTION);
                  if(rValue != null && rValue.length()>0)
                  {
                      System.getProperties().put(oaParameter[i],rValue);
                      Logger.log(null,"[DEBUG] Setting "+oaParameter[i]+" to java system properties : "+rValue,Logger.EXCEPTION);
                      // A value found in the parameter list ends the search for this name, so the
                      // stores below are not consulted.
                      continue;
                  }


              }

              // Reached when the context is not a CpContext or when the parameter list had no
              // non-empty value.
              rValue = null;
              rValue = ((oracle.apps.fnd.common.Context)pAppsContext).getPreferenceStore().getPreference(oaParameter[i]);
              Logger.log(null,"[DEBUG] Trying to get "+oaParameter[i]+" in Apps Preference : "+rValue,Logger.EXCEPTION);
              if(rValue == null || rValue.length()<=0)
              {
                    rValue = null;
                    rValue = ((oracle.apps.fnd.common.Context)pAppsContext).getProfileStore().getProfile(oaParameter[i]);
                    Logger.log(null,"[DEBUG] Trying to get "+oaParameter[i]+" in Apps Profile : "+rValue,Logger.EXCEPTION);
                    if(rValue == null || rValue.length()<=0)
                    {
                          rValue = null;
                          rValue = ((oracle.apps.fnd.common.Context)pAppsContext).getEnvStore().getEnv(oaParameter[i]);
                          Logger.log(null,"[DEBUG] Trying to get "+oaParameter[i]+" in Apps Env : "+rValue,Logger.EXCEPTION);
                          if(rValue == null || rValue.length()<=0)
                          {
                                CallableStatement cstmt = null;
                                ResultSet rs = null;
                                try
                                {
                                Connection conn = (Connection)(((oracle.apps.fnd.common.Context)pAppsContext).getJDBCConnection());
                                cstmt =
                                  conn.prepareCall("SELECT VALUE FROM FND_ENV_CONTEXT WHERE VARIABLE_NAME = :1 AND ROWNUM=1");
                                cstmt.setString(1, oaParameter[i]);
                                rs = cstmt.executeQuery();
                                // Only a found row sets rValue; with no row, it stays null and no
                                // property is set.
                                if(rs.next())
                                rValue = rs.getString("VALUE");
                                }
                                catch(SQLException sql){}
                                finally
                                {
                                  try { rs.close();}catch(Exception e){};
                                  try { cstmt.close();}catch(Exception e){};
                                  rs = null;
                                  cstmt = null;
                                }
                                Logger.log(null,"[DEBUG] Trying to get "+oaParameter[i]+" in FND_ENV_CONTEXT table : "+rValue,Logger.EXCEPTION);
                                if(rValue != null && rValue.length()>0)
                                {
                                  System.getProperties().put(oaParameter[i],rValue);
                                  Logger.log(null,"[DEBUG] Setting "+oaParameter[i]+" to java system properties : "+rValue,Logger.EXCEPTION);
                                }

                          }
                          else
                          {
                              System.getProperties().put(oaParameter[i],rValue);
                              Logger.log(null,"[DEBUG] Setting "+oaParameter[i]+" to java system properties : "+rValue,Logger.EXCEPTION);
                          }
                    }
                    else
                    {
                        System.getProperties().put(oaParameter[i],rValue);
                        Logger.log(null,"[DEBUG] Setting "+oaParameter[i]+" to java system properties : "+rValue,Logger.EXCEPTION);
                    }
              }
              else
              {
                System.getProperties().put(oaParameter[i],rValue);
                Logger.log(null,"[DEBUG] Setting "+oaParameter[i]+" to java system properties : "+rValue,Logger.EXCEPTION);
              }
           }
        }
    }
    catch(Exception ex)
    {
        // Any other failure in the loop ends resolution for the remaining names; it is logged, not
        // rethrown.
        Logger.log(ex);
    }
  }

    /**
     * Callers use this to fail early with an XDOException before calling createAppsContext, which
     * reads the same property.
     */
    static void checkOAProperties() throws XDOException
    {
        String jtfDBC = System.getProperty("JTFDBCFILE");
        if(jtfDBC == null)
        {
            throw new XDOException("System property 'JTFDBCFILE' is not defined");
        }
    }

    static AppsContext createAppsContext()
    {
        String jtfDBC = System.getProperty("JTFDBCFILE");
        // Run after checkOAProperties, the path passed here is non-null; otherwise it may be null.
        return new AppsContext(jtfDBC);
    }

    /**
     * Displays the properties defined in EnvironmentStore, PreferenceStore, and JavaVMProperties
     * @param pAppsContext apps context
     */
    public static void dumpProperties(AppsContext pAppsContext)
    {
        // Three sections are logged in turn: the preference store, the environment store, then the
        // JVM system properties, each line showing one name with its value.
        try
        {
            String rValue = null;

            Logger.log(null,"[DEBUG] ------- Preferences defined PreferenceStore -------",Logger.EXCEPTION);
            Enumeration en = ((oracle.apps.fnd.common.Context)pAppsContext).getPreferenceStore().getPreferenceNames();
            while(en.hasMoreElements())
            {
                String preFName = (String)en.nextElement();
                rValue = ((oracle.apps.fnd.common.Context)pAppsContext).getPreferenceStore().getPreference(preFName);
                Logger.log(null,"[DEBUG]  ["+preFName+"]:["+rValue+"]",Logger.EXCEPTION);

            }

            Logger.log(null,"[DEBUG] ------- Environment variables stored in EnvironmentStore -------",Logger.EXCEPTION);
            en = ((oracle.apps.fnd.common.Context)pAppsContext).getEnvStore().getEnvNames();
            while(en.hasMoreElements())
            {
                String preFName = (String)en.nextElement();
                rValue = ((oracle.apps.fnd.common.Context)pAppsContext).getEnvStore().getEnv(preFName);
                Logger.log(null,"[DEBUG]  ["+preFName+"]:["+rValue+"]",Logger.EXCEPTION);
            }


            Logger.log(null,"[DEBUG] ------- Properties stored in Java System Properties -------",Logger.EXCEPTION);
            // Each key is cast to String, so a non-String key throws ClassCastException. The catch
            // below logs it, and no further lines are written.
            en = System.getProperties().keys();
            while(en.hasMoreElements())
            {
                String preFName = (String)en.nextElement();
                rValue = System.getProperties().getProperty(preFName);
                Logger.log(null,"[DEBUG]  ["+preFName+"]:["+rValue+"]",Logger.EXCEPTION);
            }
        }
        catch(Exception ex)
        {
            Logger.log(ex);
        }

    }

}
