package oracle.apps.xdo.oa.schema.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.Log;
import oracle.apps.fnd.common.ProfileStore;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.i18n.common.util.TerritoryMapper;
import oracle.apps.fnd.util.OracleTimezone;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.log.XDOLogImpl;
import oracle.apps.xdo.common.net.XDOStreamHandlerFactory;
import oracle.apps.xdo.common.xml.XSLTWrapper;
import oracle.apps.xdo.oa.util.ConfigHelper;
import oracle.apps.xdo.oa.util.CoreHelper;
import oracle.apps.xdo.oa.util.CurrencyHelper;
import oracle.apps.xdo.oa.util.OAHelper;
import oracle.apps.xdo.oa.util.OAXDOLogImpl;
import oracle.apps.xdo.oa.util.PropertyManager;
import oracle.apps.xdo.oa.util.TemplateTranslator;
import oracle.apps.xdo.template.EFTProcessor;
import oracle.apps.xdo.template.FOProcessor;
import oracle.apps.xdo.template.FormProcessor;
import oracle.apps.xdo.template.eft.EFTGenerator;
import oracle.apps.xdo.template.fo.FOProcessingEngine;
import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * TemplateHelper.java
 *
 * <p>
 * This class provides a set of get/set methods to manage XDO
 * template definitions.
 * </p>
 */
public class TemplateHelper {
  /**
   RCS ID
   */
  public static final String RCS_ID =
    "$Header: TemplateHelper.java 115.107 2006/11/13 06:18:59 builder noship $";

  /**
   * RCS ID Recorded flag
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");

  /**
   For backward compatibility.
   */
  public static final byte OUTPUT_TYPE_PDF_45 = 0;

  /**
   PDF output.
   */
  public static final byte OUTPUT_TYPE_PDF = 1;

  /**
   RTF output.
   */
  public static final byte OUTPUT_TYPE_RTF = 2;

  /**
   Excel output.
   */
  public static final byte OUTPUT_TYPE_EXCEL = 4;

  /**
   XML output.
   */
  public static final byte OUTPUT_TYPE_XML = 16;

  /**
   HTML output.
   */
  public static final byte OUTPUT_TYPE_HTML = 3;

  /**
   For Backward compatibility.
   */
  public static final byte OUTPUT_TYPE_UIX = 3;

  /**
   For Backward compatibility.
   */
  public static final byte OUTPUT_TYPE_AWT = 0;

  /**
   Text output.
   */
  public static final byte OUTPUT_TYPE_TEXT = 17;

  /**
   XSL-FO output.
   */
  public static final byte OUTPUT_TYPE_XSLFO = 18;

  /**
   FO output.
   */
  public static final byte OUTPUT_TYPE_FO = 19;

  /**
   eText output.
   */
  public static final byte OUTPUT_TYPE_ETEXT = 20;

  public static final String VALIDATION_MODE = "oa-date-validation";
  /**
   * The key is read in runProcessTemplate. The value "true", in any case, turns a processing
   * failure into an exception document written to the output.
   */
  public static final String GENERATE_EXCEPTION_DOCUMENT =
    "oa-generate-exception-doc";

  /**
   * This is only the chunk size for stream copies. Changing it does not change what is stored or
   * written.
   */
  private static int READ_BUFFER_SIZE = 1024;

  /**
   * The class holds only static methods and is never instantiated.
   */
  private TemplateHelper() {
  }

  public static Hashtable getAliases(AppsContext  pContext,
                                     String       pAppShortName,
                                     String       pTemplateCode
                                       ) throws SQLException {

    Hashtable h = null;

    CallableStatement stmt          = null;
    ResultSet rset                  = null;

    try {

      String sql = "SELECT F.FIELD_NAME, F.ALIAS_NAME "
                   + "FROM XDO_TEMPLATE_FIELDS F WHERE "
                   + "F.APPLICATION_SHORT_NAME = :1 AND "
                   + "F.TEMPLATE_CODE = :2 ";

      Connection conn                 = pContext.getJDBCConnection();
      stmt = conn.prepareCall(sql);
      stmt.setString(1, pAppShortName);
      stmt.setString(2, pTemplateCode);
      rset = stmt.executeQuery();

      while (rset.next()) {

        // Rows whose alias is null or empty are skipped. If no alias remains, null is returned
        // rather than an empty table. A repeated field name keeps its last alias.
        if (rset.getString(2) != null && rset.getString(2).length() > 0) {

          if (h == null) {

            h = new Hashtable();

          }

          h.put(rset.getString(1), rset.getString(2));

        }
      }
      rset.close(); rset = null;
      stmt.close(); stmt = null;

    } catch (SQLException ex) {
      try {
        rset.close(); rset = null;
      } catch (Exception e) { }
      try {
        stmt.close(); stmt = null;
      } catch (Exception e) { }
      throw ex;
    }

    return h;
  }


  /**
   * Get the dependency flag
   */
  public static String getDependencyFlag(Connection pConnection,
          String pAppShortName, String pTemplateCode)
          throws SQLException{
    PreparedStatement stmt = null;
    ResultSet rset = null;
    String dependencyFlag = null;

    try{
      StringBuffer sqlBuffer = new StringBuffer();
      sqlBuffer.append("SELECT DEPENDENCY_FLAG FROM XDO_TEMPLATES_B where ");
      sqlBuffer.append("TEMPLATE_CODE = :1 AND ");
      sqlBuffer.append("APPLICATION_SHORT_NAME = :2");

      stmt = pConnection.prepareStatement(sqlBuffer.toString());
      stmt.setString(1, pTemplateCode);
      stmt.setString(2, pAppShortName);
      rset = stmt.executeQuery();
      // The result is null when no template row exists. Only the first row is read.
      if (rset.next()) dependencyFlag = rset.getString(1);
    }finally{
      if (rset != null) rset.close();
      if (stmt != null) stmt.close();
    }

    return dependencyFlag;
  }


  public static void setMLSTemplate(
    AppsContext pContext,
    String      pAppShortName,
    String      pTemplateCode,
    String      pLanguage,
    String      pTerritory
  ) throws XDOException, SQLException, IOException {

    TemplateSourceInputStream tsis  = null;

    // The source is opened before anything is deleted or updated below. When both pLanguage and
    // pTerritory are null, no file is read and the MLS locale is simply cleared.
    if ((pLanguage != null) || (pTerritory != null)) {

      try {

        tsis = (TemplateSourceInputStream)
                 TemplateHelper.getTemplateSourceFile(
                   pContext,
                   pAppShortName,
                   pTemplateCode,
                   pLanguage,
                   pTerritory
                 );

      } catch (SQLException e) {

        throw new XDOException("Error retrieving target locale template");

      }

    }

    try {

    Hashtable localePair = getMLSLocale(
                             pContext,
                             pAppShortName,
                             pTemplateCode
                           );

    // Existing translations are removed only when an MLS locale was set before this call.
    if (localePair != null) {

      deleteTranslations(pContext, pAppShortName, pTemplateCode);

    }

    updateMLSLocale(
      pContext.getJDBCConnection(),
      pAppShortName,
      pTemplateCode,
      pLanguage,
      pTerritory
    );

    if ((pLanguage != null) || (pTerritory != null)) {

      // The source is re-uploaded as RTF for the new MLS locale, whatever type the template is
      // registered with. Because the MLS locale now matches, this rebuilds the compiled XSL, the
      // translation units and the MLS templates. tsis is only non-null on this path.
      updateTemplateFile(
        pContext,
        pAppShortName,
        pTemplateCode,
        pLanguage,
        pTerritory,
        "RTF",
        tsis.getFileName(),
        tsis
      );

    }

    // There is one commit at the end, covering the MLS locale update and the re-upload.
    pContext.getJDBCConnection().commit();

    } finally {
      if (tsis != null) {
        tsis.close();
      }
    }

  }


  /**
   * Returns an object representation of the specified template.
   *
   * @param pModule  An <code>OAApplicationModule</code> object.
   * @param pAppId   The <code>appId</code> of the template.
   * @param pCode    The <code>code</code> of the template.
   *
   * @return         A <code>Template</code> object.
   */
  public static Template getTemplate(OAApplicationModule pModule,
                              int pAppId, String pCode) {

    AppsContext context = ((OADBTransactionImpl)pModule.getOADBTransaction()).
                            getAppsContext();
    String appName = context.getAppInfo(pAppId).getShortName();

    try {

      return getTemplate(context, appName, pCode);

    } catch (SQLException e) {

      Logger.setLog(
        new OAXDOLogImpl(((Context)context).getLog())
      );
      Logger.log(e);

    }

    return null;

  }


  public static Template getTemplate(OAApplicationModule pModule,
                              int pTemplateId) {

    try {

      String whereClause                = " WHERE TEMPLATE_ID = :1 ";
      Object[] paramArray               = { new Integer(pTemplateId) };

      Template[] templateArray = runGetTemplates(
                                ((OADBTransactionImpl)pModule.
                                   getOADBTransaction()).getAppsContext(),
                                whereClause,
                                paramArray
                              );

      if (templateArray != null) {

        // TEMPLATE_ID identifies one row, so the first element is the template. SQLException is
        // logged, and null is returned.
        return templateArray[0];

      }

    } catch (SQLException e) {

      Logger.setLog(
        new OAXDOLogImpl(
          ((Context)
            ((OADBTransactionImpl)pModule.getOADBTransaction()).getAppsContext()
          ).getLog()
        )
      );
      Logger.log(e);

    }

    return null;

  }


  /**
   * Returns an object representation of the specified template.
   *
   * @param pContext   An <code>AppsContext</code> object.
   * @param pAppName   The <code>appName</code> of the template.
   * @param pCode      The <code>code</code> of the template.
   *
   * @return           A <code>Template</code> object.
   */
  public static Template getTemplate(AppsContext pContext,
                              String pAppName, String pCode)
      throws SQLException {
    String whereClause =
      " WHERE APPLICATION_SHORT_NAME = :1  AND TEMPLATE_CODE = :2 ";
    Object[] paramArray = {pAppName, pCode};

    Template[] templateArray = runGetTemplates(pContext, whereClause, paramArray);

    if (templateArray != null){
      return templateArray[0];
    }
    return null;
  }

  public static InputStream getTemplateFile(OAApplicationModule pModule,
                                     int pAppId, String pLang)
          throws SQLException{
    InputStream stream = null;
    AppsContext context = ((OADBTransactionImpl)pModule.getOADBTransaction()).
                          getAppsContext();
    // pAppId is resolved as a TEMPLATE_ID, not an application ID. An XDOException is logged, and
    // null is returned.
    String[] newPk = getNewPk(context, pAppId);
    String[] isoLocale = OAHelper.getISOCodes(context, pLang);

    try{
      stream = new TemplateInputStream(context, newPk[0], newPk[1], isoLocale[0], isoLocale[1]);
    }catch (XDOException ex) {
      Logger.log(ex);
    }

    return stream;
  }

  public static InputStream getTemplateFile(OAApplicationModule pModule,
                                     int pAppId, String pCode, String pLang)
          throws SQLException{
    InputStream stream = null;
    AppsContext context = ((OADBTransactionImpl)pModule.getOADBTransaction()).
                          getAppsContext();
    String[] isoLocale = OAHelper.getISOCodes(context, pLang);
    String appShortName = context.getAppInfo(pAppId).getShortName();

    try{
      stream = new TemplateInputStream(context, appShortName, pCode, isoLocale[0], isoLocale[1]);
    }
    catch (XDOException ex) {
      Logger.log(ex);
    }

    return stream;
  }

  /**
   * Returns an input stream of the template for the specified language
   * and territory.
   *
   * @param pModule Information about the OA module to extract the
   *                template stream.
   *
   * @param pAppName The application short name of template.
   *
   * @param pCode The code of the template.
   *
   * @param pLanguage The language ID to extract the stream.
   *
   * @param pTerritory The territory ID to extract the stream.
   */
  public static InputStream getTemplateFile(OAApplicationModule pModule,
                                     String pAppName, String pCode,
                                     String pLanguage, String pTerritory)
          throws SQLException, XDOException{
    return new TemplateInputStream(((OADBTransactionImpl)pModule.getOADBTransaction()).
                 getAppsContext(), pAppName, pCode, pLanguage, pTerritory);
  }


  public static InputStream getTemplateFile(AppsContext pContext,
                                     String pAppName, String pCode,
                                     String pLanguage, String pTerritory)
          throws SQLException, XDOException{
    return new TemplateInputStream(pContext, pAppName, pCode, pLanguage, pTerritory);
  }


  public static InputStream getTemplateFile(OAApplicationModule pModule,
                                     String pAppName, String pCode)
      throws SQLException, XDOException {

    AppsContext context = ((OADBTransactionImpl)pModule.getOADBTransaction()).
                            getAppsContext();
    String[] isoLocale  = getISOLocaleFromContext(context);

    return new TemplateInputStream(context, pAppName, pCode,
                 isoLocale[0], isoLocale[1]);

  }


  public static InputStream getTemplateFile(AppsContext pAppsContext,
                                     String pAppName, String pCode)
      throws SQLException, XDOException {

    String[] isoLocale = getISOLocaleFromContext(pAppsContext);

    return new TemplateInputStream(pAppsContext, pAppName, pCode,
                 isoLocale[0], isoLocale[1]);

  }


  /**
   * Returns an input stream of the template for the specified language
   * and territory, passing the given properties to the template stream.
   *
   * @param pContext An <code>AppsContext</code> object to connect to the
   *                 database.
   *
   * @param pAppName The application short name of the template.
   *
   * @param pCode The code of the template.
   *
   * @param pLanguage The language of the template.
   *
   * @param pTerritory The territory of the template.
   *
   * @param pProperties Properties passed to the template stream.
   */
  public static InputStream getTemplateFile(AppsContext pContext, String pAppName,
                                            String pCode,
                                            String pLanguage, String pTerritory,
                                            Properties pProperties)
          throws SQLException, XDOException {
    return new TemplateInputStream(pContext, pAppName,
             pCode, pLanguage, pTerritory, pProperties);
  }


  public static InputStream getTemplateFile(AppsContext pContext, String pAppName,
                                            String pCode, Properties pProperties)
          throws SQLException, XDOException {
    String[] isoLocale = getISOLocaleFromContext(pContext);
    return new TemplateInputStream(pContext, pAppName, pCode, isoLocale[0],
                                   isoLocale[1], pProperties);
  }


  public static InputStream getTemplateSourceFile(OAApplicationModule pModule,
                                                  String pAppName,
                                                  String pCode,
                                                  String pLanguage,
                                                  String pTerritory
                                                 )
          throws SQLException, XDOException{

    return new TemplateSourceInputStream(
             ((OADBTransactionImpl)pModule.getOADBTransaction()).getAppsContext(),
             "TEMPLATE_SOURCE",
             pAppName, pCode, pLanguage, pTerritory);

  }


  public static InputStream getTemplateSourceFile(AppsContext pContext,
                                                  String pAppName,
                                                  String pCode,
                                                  String pLanguage,
                                                  String pTerritory
                                                 )
          throws SQLException, XDOException{

    return new TemplateSourceInputStream(
             pContext,
             "TEMPLATE_SOURCE",
             pAppName, pCode, pLanguage, pTerritory);

  }


  public static InputStream getTemplateSourceFile(OAApplicationModule pModule,
                                                  String pAppName,
                                                  String pCode
                                                 )
          throws SQLException, XDOException{

      AppsContext context = ((OADBTransactionImpl)pModule.getOADBTransaction()).
                                                           getAppsContext();
      String[] isoLocale  = getISOLocaleFromContext(context);

      return new TemplateSourceInputStream(
               context,
               "TEMPLATE_SOURCE",
               pAppName, pCode, isoLocale[0], isoLocale[1]);
  }


  public static InputStream getTemplateSourceFile(AppsContext pContext,
                                                  String pAppName,
                                                  String pCode
                                                 )
          throws SQLException, XDOException{

    String[] isoLocale = getISOLocaleFromContext(pContext);

    return new TemplateSourceInputStream(
             pContext,
             "TEMPLATE_SOURCE",
             pAppName, pCode, isoLocale[0], isoLocale[1]);

  }


  /**
   * Returns a template file of the specified template in the specified
   * language.
   *
   * @param pModule An <code>OAApplicationModule</code> object from where
   *                the the method can connect to the database.
   *
   * @param pAppId The application ID of the template.
   *
   * @param pCode The code of the template.
   *
   * @param pLanguage The language of the template.
   *
   * @return The stream of the specified template file.
   */
  public static InputStream getTemplateStream(OAApplicationModule pModule,
                                              String pAppId,
                                              String pCode, String pLanguage){
    // A non-numeric pAppId throws NumberFormatException, which is not caught here. Only
    // SQLException is logged and turned into null.
    int templateAppId = Integer.parseInt(pAppId);
    InputStream stream = null;

    try{
      stream =  getTemplateFile(pModule, templateAppId, pCode, pLanguage);
    }catch(SQLException ex){
      Logger.setLog(
        new OAXDOLogImpl(
          ((Context)
            ((OADBTransactionImpl)pModule.getOADBTransaction()).getAppsContext()
          ).getLog()
        )
      );
      Logger.log(ex);
    }

    return stream;
  }


  /**
   * Returns the file stream of the template with the given template ID
   * in the given language.
   *
   * @param pModule An <code>OAApplicationModule</code> object from where
   *                the the method can connect to the database.
   *
   * @param pAppId The template ID.
   *
   * @param pCode The language of the template.
   *
   * @return The stream of the specified template file.
   */
  public static InputStream getTemplateStream(OAApplicationModule pModule, String pAppId, String pCode){
    int templateAppId = Integer.parseInt(pAppId);
    InputStream stream = null;

    try{
      // The numeric value is passed on as a TEMPLATE_ID.
      stream =  getTemplateFile(pModule, templateAppId, pCode);
    }catch(SQLException ex){
      Logger.setLog(
        new OAXDOLogImpl(
          ((Context)
            ((OADBTransactionImpl)pModule.getOADBTransaction()).getAppsContext()
          ).getLog()
        )
      );
      Logger.log(ex);
    }

    return stream;
  }

  /**
   * Returns all available templates that are defined
   * under the specified appId. The return values can be filtered by
   * a template code expression and active status. The expression of
   * <code>"%app%"</code> will return the templates whose template code
   * includes <code>'app'</code> within the string.
   *
   * @param pModule Information about the OA module to extract
   *                the object from the database.
   *
   * @param pAppId The application ID of the templates to be
   *               retrieved.
   *
   * @param pCodeExpr  The template code pattern used in a LIKE
   *                   condition. A null or empty value matches all codes.
   *
   * @param pGetActive The flag to indicate whether to extract the
   *                   active templates.
   */
  public static Template[] getTemplates(OAApplicationModule pModule,
                                 int pAppId,
                                 String pCodeExpr,
                                 boolean pGetActive){
    AppsContext context = ((OADBTransactionImpl)pModule.getOADBTransaction()).
      getAppsContext();
    String appShortName = context.getAppInfo(pAppId).getShortName();
    try{
      return getTemplates(context, appShortName, pCodeExpr, pGetActive);
    }catch(SQLException ex){
      Logger.setLog(new OAXDOLogImpl(((Context)context).getLog()));
      Logger.log(ex);
    }
    return null;
  }

  public static Template[] getTemplates(OAApplicationModule pModule,
                                 int pAppId,
                                 String pCodeExpr){
    return null;
  }


  /**
   * Returns a list of template objects based on the
   * pAppShortName and pCodeExpr values. If the pActiveOnly value
   * passed is true, this method returns only the templates that are
   * active; otherwise only the templates that are not active.
   *
   * @param pContext  The object holding the database connection data.
   *
   * @param pAppShortName  The string value to find the templates defined
    *                    under the specified string.
   *
   * @param pCodeExpr  The template code pattern used in a LIKE
   *                   condition. A null or empty value matches all codes.
   *
   * @param pActiveOnly A flag with value of <code>true</code> for
   *                    returning only the active templates. <code>false</code>
   *                    otherwise.
   *
   * @return <code>Template</code> Object containing all matching templates.
   */
  public static Template[] getTemplates(AppsContext pContext,
                                        String pAppShortName,
                                        String pCodeExpr,
                                        boolean pActiveOnly )
      throws SQLException {
    // An empty or null code pattern becomes "%", which matches every code.
    if (pCodeExpr == null || pCodeExpr.length() == 0){
      pCodeExpr = "%";
    }

    StringBuffer sb = new StringBuffer();
    sb.append(" WHERE APPLICATION_SHORT_NAME = :1 AND TEMPLATE_CODE LIKE :2 ");
    // The active filter requires START_DATE on or before now, and END_DATE empty or not yet
    // passed. The inactive filter requires a future start or a past end. A row with a NULL
    // START_DATE matches neither.
    if (pActiveOnly != false){
      sb.append(" AND START_DATE <= SYSDATE ");
      sb.append(" AND (END_DATE >= SYSDATE OR END_DATE is NULL) ");
    }else{
      sb.append(" AND (START_DATE > SYSDATE ");
      sb.append(" OR END_DATE < SYSDATE) ");
    }
    Object[] paramArray = {pAppShortName, pCodeExpr};

    return runGetTemplates(pContext, sb.toString(), paramArray);
  }

 /**
   * Returns a list of template objects based on the
   * pAppShortName, pCodeExpr and pDataSourceCode values.
   *
   * @param pContext  The object holding the database connection data.
   *
   * @param pAppShortName  The string value to find the templates defined
   *                    under the specified string.
   *
   * @param pCodeExpr  The template code pattern used in a LIKE
   *                   condition. A null or empty value matches all codes.
   *
   * @param pDataSourceCode  The data source code pattern used in a LIKE
   *                   condition. A null or empty value matches all codes.
   *
   * @return <code>Template</code> Object containing all matching templates.
   */
  public static Template[] getTemplates(AppsContext pContext,
                                        String pAppShortName,
                                        String pCodeExpr,
                                        String pDataSourceCode )
      throws SQLException {
    if (pCodeExpr == null || pCodeExpr.length() == 0){
      pCodeExpr = "%";
    }
    // Unlike the overload above, no date filter is applied, so active and inactive templates are
    // both returned.
    if (pDataSourceCode == null || pDataSourceCode.length() == 0){
      pDataSourceCode = "%";
    }

    StringBuffer sb = new StringBuffer();
    sb.append(" WHERE APPLICATION_SHORT_NAME = :1 " +
                    " AND TEMPLATE_CODE LIKE :2 " +
                    "AND DATA_SOURCE_CODE LIKE :3 ");
    Object[] paramArray = {pAppShortName, pCodeExpr, pDataSourceCode};

    return runGetTemplates(pContext, sb.toString(), paramArray);
  }


  public static boolean MLSTemplateExists(
    Connection pConnection,
    String pAppShortName,
    String pTemplateCode
  ) throws SQLException {

    CallableStatement stmt = null;
    ResultSet rset = null;

    try{
      StringBuffer sqlBuffer = new StringBuffer();
      sqlBuffer.append("SELECT mls_language FROM ");
      sqlBuffer.append("XDO_TEMPLATES_B B, XDO_LOBS L where ");
      sqlBuffer.append("B.APPLICATION_SHORT_NAME = :1 AND ");
      sqlBuffer.append("B.TEMPLATE_CODE = :2 AND ");
      sqlBuffer.append("L.LOB_CODE = B.TEMPLATE_CODE AND ");
      sqlBuffer.append("L.APPLICATION_SHORT_NAME = B.APPLICATION_SHORT_NAME AND ");
      sqlBuffer.append("L.LANGUAGE = B.MLS_LANGUAGE AND ");
      sqlBuffer.append("L.TERRITORY = B.MLS_TERRITORY AND ");
      sqlBuffer.append("L.LOB_TYPE = 'TEMPLATE_SOURCE'");

      stmt = pConnection.prepareCall(sqlBuffer.toString());
      stmt.setString(1, pAppShortName);
      stmt.setString(2, pTemplateCode);
      rset = stmt.executeQuery();
      // The result is true only if a TEMPLATE_SOURCE LOB exists at the template's MLS language and
      // territory. A template with no MLS locale never matches, because equality with NULL is
      // never true.
      return rset.next();
    }finally{
      if (rset != null){
        try { rset.close(); } catch (Exception e) { }
      }
      if (stmt != null){
        try { stmt.close(); } catch (Exception e) { }
      }
    }

  }


 /**
   * Uploads the given template stream for the template with the given
   * application ID and code. The template type registered in the
   * database decides how the stream is processed.
   *
   * @param pModule An <code>OAApplicationModule</code> object from which
   *                    the method can connect to the database.
   *
   * @param pAppId The application ID of the template.
   *
   * @param pCode The code of the template.
   *
   * @param pLang The language of the template to be uploaded.
   *
   * @param pFileName The file name of the template to be uploaded.
   *
   * @param pStream  The stream of the template to be uploaded.
   */
  public static void addTemplateFile(OAApplicationModule pModule,
                                     int pAppId, String pCode,
                                     String pLang, String pFileName,
                                     InputStream pStream)
                                     throws IOException, SQLException{
    AppsContext context = ((OADBTransactionImpl)pModule.getOADBTransaction()).
                          getAppsContext();
    String[] isoCodes = OAHelper.getISOCodes(context, pLang);
    String appShortName = context.getAppInfo(pAppId).getShortName();
    String templateType = getTemplateType(context, appShortName, pCode);
    try{
      addTemplateFile(context, appShortName, pCode, isoCodes[0], isoCodes[1], templateType,  pFileName, pStream);
    }
    catch(XDOException ex){
      Logger.setLog(new OAXDOLogImpl(((Context)context).getLog()));
      Logger.log(ex);
    }
  }

  public static void addTemplateFile(OAApplicationModule pModule,
                                     int pAppId,
                                     String pLang, String pFileName,
                                     InputStream pStream)
                                     throws IOException, SQLException{
    AppsContext context = ((OADBTransactionImpl)pModule.getOADBTransaction()).
                          getAppsContext();
    String[] newPk = getNewPk(context, pAppId);
    String[] isoCodes = OAHelper.getISOCodes(context, pLang);
    try{
      addTemplateFile(context, newPk[0], newPk[1], isoCodes[0], isoCodes[1], newPk[2], pFileName, pStream);
    }
    catch(XDOException ex){
      Logger.setLog( new OAXDOLogImpl(((Context)context).getLog()));
      Logger.log(ex);
    }
  }


 /**
   * Uploads the given template stream into the XDO_LOBS table.
   * RTF and eText templates are stored as source and compiled into
   * an XSL template; for PDF templates the form field names are
   * inserted into the XDO_TEMPLATE_FIELDS table.
   * Throws <code>DuplicateTemplateFileException</code> if a template
   * file already exists for the given language and territory.
   *
   * @param pContext An <code>AppsContext</code> object from which
   *                    the method can connect to the database.
   *
   * @param pAppName The application short name of the template.
   *
   * @param pCode The code of the template.
   *
   * @param pLanguage The language of the template to be uploaded.
   *
   * @param pTerritory The territory of the template to be uploaded.
   *
   * @param pTemplateType The template type of the template to be uploaded.
   *
   * @param pFileName The file name of the template to be uploaded.
   *
   * @param pStream  The stream of the template to be uploaded.
   */
  public static void addTemplateFile(AppsContext pContext,
                                     String pAppName, String pCode,
                                     String pLanguage, String pTerritory,
                                     String pTemplateType, String pFileName,
                                     InputStream pStream)
                                     throws IOException, SQLException,
                                            XDOException{
    addTemplateFile( pContext, pAppName, pCode,
                     pLanguage, pTerritory, pTemplateType,
                     pFileName, false, pStream );
  }

  /**
   * @param pCopyAlias - specifies whether translation units are created
   *        for an RTF template when no MLS template exists yet.
   */
  public static void addTemplateFile(AppsContext pContext,
                                     String pAppName, String pCode,
                                     String pLanguage, String pTerritory,
                                     String pTemplateType, String pFileName,
                                     boolean pCopyAlias,
                                     InputStream pStream)
                                     throws IOException, SQLException,
                                            XDOException{

    String dependencyFlag = getDependencyFlag(
      pContext.getJDBCConnection(),
      pAppName,
      pCode
    );

    addTemplateFile( pContext, pAppName, pCode,
                     pLanguage, pTerritory, pTemplateType,
                     pFileName, "C".equals(dependencyFlag),
                     pCopyAlias, pStream );

  }

  /**
   * @param pDependent - specifies if external dependencies are mapped with
   * the logical locale.
   * @param pCopyAlias - specifies whether translation units are created
   * for an RTF template when no MLS template exists yet.
   */
  public static void addTemplateFile( AppsContext pContext,
                                      String pAppName,
                                      String pCode,
                                      String pLanguage,
                                      String pTerritory,
                                      String pTemplateType,
                                      String pFileName,
                                      boolean pDependent,
                                      boolean pCopyAlias,
                                      InputStream pStream
                                    )
      throws IOException, SQLException, XDOException {

    CallableStatement stmt = null;
    ResultSet rset         = null;

    Connection conn = pContext.getJDBCConnection();

    try {

      // Auto-commit is switched off on the shared context connection and is not restored in this
      // method, so it stays off for later work on the same connection.
      conn.setAutoCommit(false);

      StringBuffer sb             = new StringBuffer();

      sb.append("SELECT FILE_NAME FROM XDO_LOBS where ");
      sb.append("LOB_TYPE = :1 AND ");
      sb.append("APPLICATION_SHORT_NAME = :2 AND ");
      sb.append("LOB_CODE = :3 AND ");
      sb.append("LANGUAGE = :4 AND ");
      sb.append("TERRITORY = :5");
      stmt = conn.prepareCall(sb.toString());
      stmt.setString(1, "TEMPLATE");
      stmt.setString(2, pAppName);
      stmt.setString(3, pCode);
      stmt.setString(4, pLanguage);
      stmt.setString(5, pTerritory);
      rset = stmt.executeQuery();
      // Only a LOB of type TEMPLATE counts as a duplicate. A leftover TEMPLATE_SOURCE row for the
      // same locale does not block the upload.
      boolean exists = rset.next();
      rset.close(); rset = null;
      stmt.close(); stmt = null;
      if (exists == true){
        throw new DuplicateTemplateFileException("");
      }

      // The eText upload reads the whole stream into memory because the bytes are needed twice:
      // once stored as the source and once compiled by EFTProcessor.
      if ("ETEXT".equalsIgnoreCase(pTemplateType)){
        Logger.setLog(new OAXDOLogImpl(((Context)pContext).getLog()));

        // Get the source RTF
        byte[] b = new byte [READ_BUFFER_SIZE];
        int bytesRead;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        while((bytesRead = pStream.read(b)) != -1){
          bos.write(b, 0, bytesRead);
        }
        bos.flush();
        bos.close();
        b= bos.toByteArray();

        // The source row is written before compiling. If compilation throws, this insert has
        // already been issued on the connection and is left to the caller's transaction.
        LobHelper.createLob(
          pContext,
          "TEMPLATE_SOURCE",//pLobType
          pAppName,
          pCode,
          pLanguage,
          pTerritory,
          pFileName,
          "RTF-ETEXT", //pXDOFileType
          "E",         //pFileStatus
          "application/rtf",//pFileContentType
          "",               //pProgram
          "",               //pProgramTag
          new ByteArrayInputStream(b) //pStream
        );

        ByteArrayInputStream bis = new ByteArrayInputStream(b);

        // Get compiled XSL
        EFTProcessor eftprocessor = new EFTProcessor(bis);
        InputStream xsl= CoreHelper.runEFTProcessor(eftprocessor, null);

        //Create table entries reflecting Sequence names
        EFTHelper.createEFTSequenceNames(
          pContext,
          pAppName,
          pCode,
          pLanguage,
          pTerritory,
          eftprocessor.getPeriodicSequenceNames()
        );

        // Everything from the first dot onward is replaced by ".xsl". For example, "inv.v2.rtf"
        // becomes "inv.xsl". A name with no dot is kept as is, so the compiled LOB then has the
        // same file name as the source.
        String sFileName = pFileName;
        int lpos = pFileName.indexOf('.');
        if(lpos != -1){
          StringBuffer temp = new StringBuffer();
          temp.append(pFileName.substring(0, lpos));
          temp.append(".xsl");
          sFileName = temp.toString();
        }

        // Insert compiled XSL in xdo_lob
        LobHelper.createLob(
          pContext,
          "TEMPLATE",// pLobType
          pAppName,
          pCode,
          pLanguage,
          pTerritory,
          sFileName, //pFileName
          "XSL-ETEXT", //pXDOFileType
          "E", //pFileStatus
          "text/xml",
          "EFTProcessor 5.6.3",
          "",
          xsl
        );

      }else if("RTF".equalsIgnoreCase(pTemplateType)){
        Logger.setLog(new OAXDOLogImpl(((Context)pContext).getLog()));

        byte[] b = new byte [READ_BUFFER_SIZE];
        int bytesRead;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        while((bytesRead = pStream.read(b)) != -1){
          bos.write(b, 0, bytesRead);
        }
        bos.flush();
        bos.close();
        b= bos.toByteArray();

        LobHelper.createLob(
          pContext,
          "TEMPLATE_SOURCE",//pLobType
          pAppName,
          pCode,
          pLanguage,
          pTerritory,
          pFileName,
          pTemplateType, //pXDOFileType
          "E",  //pFileStatus
          "application/rtf",//pFileContentType
          "",               //pProgram
          "",               //pProgramTag
          new ByteArrayInputStream(b) //pStream
        );

        ByteArrayInputStream bis = new ByteArrayInputStream(b);

        InputStream xsl= null;
        java.util.Properties prop =
          ConfigHelper.getProperties( pContext,
                                      pAppName,
                                      pCode,
                                      null );

        Vector vec = null;

        boolean update = false;

        // The MLS lookup runs only when pCopyAlias is set. Translation units are built, and the
        // MLS locale is pointed at this upload, only when no MLS template exists yet. An existing
        // MLS template is left untouched.
        if(pCopyAlias){

          update = MLSTemplateExists(
                     conn,
                     pAppName,
                     pCode
                   );

        }

        if((pCopyAlias) && (!update)){

          // pCreateFile is the inverse of pDependent. A dependency flag of "C" (see the caller)
          // therefore suppresses file creation. Element 0 of the result is the compiled XSL
          // stream, and element 1 is the translation unit table.
          vec = CoreHelper.runRtfParser(
                  bis,
                  pAppName,
                  pCode,
                  null, //pRdfResource
                  null, //pClass
                  !pDependent, // pCreateFile
                  true, //pCreateTransUnit
                  prop
                );

          xsl = (InputStream)vec.elementAt(0);

          // Translation units are written in FORCE mode for this upload's locale. The MLS locale
          // is then set to the same language and territory, which later RTF updates compare
          // against.
          TransUnitHelper.createTransUnits(
            pContext,
            pAppName,
            pCode,
            pLanguage,
            pTerritory,
            "FORCE",
            (Hashtable)vec.elementAt(1)
          );

          updateMLSLocale(
            conn,
            pAppName,
            pCode,
            pLanguage,
            pTerritory
          );

        }else{

          vec = CoreHelper.runRtfParser(
                  bis,
                  pAppName,
                  pCode,
                  null, //pRdfResource
                  null, //pClass
                  !pDependent, // pCreateFile
                  false, //pCreateTransUnit
                  prop
                );

          xsl = (InputStream)vec.elementAt(0);

        }

        String sFileName = pFileName;
        int lpos = pFileName.indexOf('.');
        if(lpos != -1){
          StringBuffer temp = new StringBuffer();
          temp.append(pFileName.substring(0, lpos));
          temp.append(".xsl");
          sFileName = temp.toString();
        }

        LobHelper.createLob(
          pContext,
          "TEMPLATE", //pLobType
          pAppName,
          pCode,
          pLanguage,
          pTerritory,
          sFileName, //pFileName
          "XSL-FO", //pXDOFileType
          "E",  //pFileStatus
          "text/xml",
          "RTF2XSLParser 5.6.3",
          "",
          xsl
        );
      }
      else if("PDF".equalsIgnoreCase(pTemplateType)){
        // Get the source PDF
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] b = new byte [READ_BUFFER_SIZE];
        int bytesRead  = -1;

        while((bytesRead = pStream.read(b)) != -1){
          bos.write(b, 0, bytesRead);
        }
        bos.flush();
        bos.close();
        b= bos.toByteArray();

        InputStream bis = new ByteArrayInputStream(b);
        LobHelper.createLob(
          pContext,
          "TEMPLATE",    // pLobType
          pAppName,
          pCode,
          pLanguage,
          pTerritory,
          pFileName,
          pTemplateType, // XDO_FILE_TYPE
          "E",           // FILE_STATUS
          "application/pdf",
          "",            // PROGRAM
          "",            // PROGRAM_TAG
          bis
        );
        bis.close();

        bis = new ByteArrayInputStream(b);
        addTemplateFields(pContext, pAppName, pCode, bis);
        bis.close();

      }
      // EFT inbound templates
      else if ("EFTIN".equalsIgnoreCase(pTemplateType)){
        createEFTINLobs(pContext.getJDBCConnection(), pContext.getLoginId(), pAppName, pCode,
                        pLanguage, pTerritory, pFileName, "E", pStream);
      }
      else{
        LobHelper.createLob(
          pContext,
          "TEMPLATE",    // pLobType
          pAppName,
          pCode,
          pLanguage,
          pTerritory,
          pFileName,
          pTemplateType, // XDO_FILE_TYPE
          "E",           // FILE_STATUS
          "text/xml",
          "",            // PROGRAM
          "",            // PROGRAM_TAG
          pStream
        );
      }

    } finally {

      if (rset != null) {

        try {
          rset.close();
        } catch (Exception e) { }
      }

      if (stmt != null) {

        try {
          stmt.close();
        } catch (Exception e) { }
      }

      rset = null;
      stmt = null;

    }

  }


  /**
   * Copies a template represented by the
   * <code>pAppShortName</code> and <code>pCode</code> to the
   * <code>pTargetCode</code> and <code>pTargetAppShortName</code>.
   * All the contents of this template defined in the database will
   * be copied with the given target code and app short name.
   * @param pContext An <code>AppsContext</code> object.
   *
   * @param pAppShortName  The template's app short name to be copied.
   *
   * @param pCode The template code to be copied.
   *
   * @param pTargetAppShortName The target app short name.
   *
   * @param pTargetCode The target template code.
   *
   * @param pTemplateName The name of the target template.
   */
  public static void copyTemplate(AppsContext pContext,
    String pAppShortName, String pCode,
    String pTargetAppShortName, String pTargetCode,
    String pTemplateName)
      throws SQLException{

      CallableStatement stmt = null;

      try {

        // The base row gets a fresh TEMPLATE_ID and takes APPLICATION_ID from FND_APPLICATION for
        // the target app. If the target short name is not in FND_APPLICATION, the join yields no
        // row and no base row is inserted, while the later statements still run. CREATED_BY and
        // LAST_UPDATED_BY are set to the current login.
        String sql1 = "INSERT INTO XDO_TEMPLATES_B "
                  +    " (TEMPLATE_ID, APPLICATION_ID, APPLICATION_SHORT_NAME, "
                  +    "TEMPLATE_CODE, DS_APP_SHORT_NAME,DATA_SOURCE_CODE, "
                  +    "TEMPLATE_TYPE_CODE,DEFAULT_LANGUAGE, DEFAULT_TERRITORY, "
                  +    "MLS_LANGUAGE, MLS_TERRITORY, TEMPLATE_STATUS, USE_ALIAS_TABLE, "
                  +    "DEPENDENCY_FLAG, START_DATE, END_DATE, "
                  +    "OBJECT_VERSION_NUMBER,"
                  +    "CREATED_BY, CREATION_DATE, LAST_UPDATED_BY, "
                  +    "LAST_UPDATE_DATE, LAST_UPDATE_LOGIN, "
                  +    "ATTRIBUTE_CATEGORY,"
                  +    "ATTRIBUTE1, ATTRIBUTE2, ATTRIBUTE3, ATTRIBUTE4, "
                  +    "ATTRIBUTE5, ATTRIBUTE6, ATTRIBUTE7, ATTRIBUTE8, "
                  +    "ATTRIBUTE9, ATTRIBUTE10, ATTRIBUTE11, ATTRIBUTE12, "
                  +    "ATTRIBUTE13, ATTRIBUTE14, "
                  +    "ATTRIBUTE15) "
                  +    "SELECT XDO_TEMPLATES_SEQ.NEXTVAL, A.APPLICATION_ID, "
                  +    "A.APPLICATION_SHORT_NAME, "
                  +    " :1 , T.DS_APP_SHORT_NAME,T.DATA_SOURCE_CODE, "
                  +    "T.TEMPLATE_TYPE_CODE,T.DEFAULT_LANGUAGE, "
                  +    "T.DEFAULT_TERRITORY, "
                  +    "T.MLS_LANGUAGE, T.MLS_TERRITORY, T.TEMPLATE_STATUS, "
                  +    "T.USE_ALIAS_TABLE, "
                  +    "T.DEPENDENCY_FLAG, T.START_DATE, T.END_DATE, "
                  +    "T.OBJECT_VERSION_NUMBER, "
                  +    ":2 , SYSDATE, "
                  +    ":3 , SYSDATE, "
                  +    ":4 , T.ATTRIBUTE_CATEGORY,"
                  +    "T.ATTRIBUTE1, T.ATTRIBUTE2, T.ATTRIBUTE3, T.ATTRIBUTE4, "
                  +    "T.ATTRIBUTE5, T.ATTRIBUTE6, T.ATTRIBUTE7, T.ATTRIBUTE8, "
                  +    "T.ATTRIBUTE9, T.ATTRIBUTE10, T.ATTRIBUTE11, T.ATTRIBUTE12, "
                  +    "T.ATTRIBUTE13, T.ATTRIBUTE14, T.ATTRIBUTE15 "
                  +    "FROM XDO_TEMPLATES_B T, FND_APPLICATION A "
                  +    "WHERE A.APPLICATION_SHORT_NAME = :5 "
                  +    " AND T.APPLICATION_SHORT_NAME = :6 "
                  +    " AND T.TEMPLATE_CODE = :7 ";

        Connection conn = pContext.getJDBCConnection();

        stmt = conn.prepareCall(sql1);
        stmt.setString(1, pTargetCode);
        stmt.setInt(2, pContext.getLoginId());
        stmt.setInt(3, pContext.getLoginId());
        stmt.setInt(4, pContext.getLoginId());
        stmt.setString(5, pTargetAppShortName);
        stmt.setString(6, pAppShortName);
        stmt.setString(7, pCode);
        stmt.executeUpdate();
        stmt.close(); stmt = null;


        // This insert has no column list, so the select must follow the column order of
        // XDO_TEMPLATES_TL. Every language row gets the same pTemplateName. The original
        // CREATED_BY and CREATION_DATE are kept.
        String sql2 = "INSERT INTO XDO_TEMPLATES_TL "
              +  " SELECT :1, :2, T.LANGUAGE, "
              +  " :3, T.DESCRIPTION, "
              +  " T.SOURCE_LANG, T.CREATED_BY, "
              +  " T.CREATION_DATE, :4, "
              +  " SYSDATE, :5 "
              +  " FROM XDO_TEMPLATES_TL T "
              +  "WHERE T.APPLICATION_SHORT_NAME = :6 "
              +  " AND T.TEMPLATE_CODE = :7 ";


        stmt = conn.prepareCall(sql2);
        stmt.setString(1, pTargetAppShortName);
        stmt.setString(2, pTargetCode);
        stmt.setString(3, pTemplateName);
        stmt.setInt(4, pContext.getLoginId());
        stmt.setInt(5, pContext.getLoginId());
        stmt.setString(6, pAppShortName);
        stmt.setString(7, pCode);

        stmt.executeUpdate();

        stmt.close(); stmt = null;

        // LOBs of every type and every locale of the source template are copied, including
        // sources, compiled files and MLS files.
        String sql3 = "INSERT INTO XDO_LOBS "
              + " (LOB_TYPE, APPLICATION_SHORT_NAME, LOB_CODE, "
              + " LANGUAGE, TERRITORY, FILE_NAME, XDO_FILE_TYPE, FILE_STATUS, "
              + "FILE_CONTENT_TYPE, "
              + " FILE_DATA, TRANS_COMPLETE, PROGRAM, PROGRAM_TAG, "
              + "CREATED_BY, CREATION_DATE, LAST_UPDATED_BY, LAST_UPDATE_DATE, "
              + "LAST_UPDATE_LOGIN) "
              + "SELECT L.LOB_TYPE, :1, :2, L.LANGUAGE, "
              + "L.TERRITORY, L.FILE_NAME, L.XDO_FILE_TYPE, L.FILE_STATUS, "
              + "L.FILE_CONTENT_TYPE, "
              + "L.FILE_DATA, L.TRANS_COMPLETE, L.PROGRAM, L.PROGRAM_TAG, "
              + ":3, SYSDATE, "
              + ":4, SYSDATE, "
              + " :5 "
              + " FROM XDO_LOBS L WHERE L.APPLICATION_SHORT_NAME = :6 " +
                    "AND L.LOB_CODE = :7 ";
        stmt = conn.prepareCall(sql3);
        stmt.setString(1, pTargetAppShortName);
        stmt.setString(2, pTargetCode);
        stmt.setInt(3, pContext.getLoginId());
        stmt.setInt(4, pContext.getLoginId());
        stmt.setInt(5, pContext.getLoginId());
        stmt.setString(6, pAppShortName);
        stmt.setString(7, pCode);
        stmt.executeUpdate();
        stmt.close(); stmt = null;

        String sql4 = "INSERT INTO XDO_TEMPLATE_FIELDS "
                  + " SELECT :1, :2, F.FIELD_NAME, F.ALIAS_NAME, "
                  + " :3, SYSDATE, "
                  + " :4, SYSDATE, "
                  + " :5 "
                  + " FROM XDO_TEMPLATE_FIELDS F WHERE "
                  + "F.APPLICATION_SHORT_NAME = :6 "
                  + "AND F.TEMPLATE_CODE = :7 ";
        stmt = conn.prepareCall(sql4);
        stmt.setString(1, pTargetAppShortName);
        stmt.setString(2, pTargetCode);
        stmt.setInt(3, pContext.getLoginId());
        stmt.setInt(4, pContext.getLoginId());
        stmt.setInt(5, pContext.getLoginId());
        stmt.setString(6, pAppShortName);
        stmt.setString(7, pCode);
        stmt.executeUpdate();
        stmt.close(); stmt = null;


/*
    Copy the XDO_TRANS tables
*/

        String sql5 = "INSERT INTO XDO_TRANS_UNITS "
                    + " (APPLICATION_SHORT_NAME, TEMPLATE_CODE,"
                    + " UNIT_ID,"
                    + "CREATED_BY, CREATION_DATE, LAST_UPDATED_BY, "
                    + "LAST_UPDATE_DATE, LAST_UPDATE_LOGIN) "
                    + "SELECT :1, :2, U.UNIT_ID, "
                    + " :3, "
                    + " SYSDATE, "
                    + ":4, SYSDATE, "
                    + " :5 "
                    + " FROM XDO_TRANS_UNITS U WHERE "
                    + "U.APPLICATION_SHORT_NAME = :6 "
                    + "AND U.TEMPLATE_CODE = :7 ";
        stmt = conn.prepareCall(sql5);
        stmt.setString(1, pTargetAppShortName);
        stmt.setString(2, pTargetCode);
        stmt.setInt(3, pContext.getLoginId());
        stmt.setInt(4, pContext.getLoginId());
        stmt.setInt(5, pContext.getLoginId());
        stmt.setString(6, pAppShortName);
        stmt.setString(7, pCode);
        stmt.executeUpdate();
        stmt.close(); stmt = null;


        String sql6 = "INSERT INTO XDO_TRANS_UNIT_VALUES "
                    + " (APPLICATION_SHORT_NAME, TEMPLATE_CODE,"
                    + " UNIT_ID, LANGUAGE,"
                    + " TERRITORY, VALUE, "
                    + "CREATED_BY, CREATION_DATE, LAST_UPDATED_BY, "
                    + "LAST_UPDATE_DATE, LAST_UPDATE_LOGIN) "
                    + "SELECT :1, :2, U.UNIT_ID, "
                    + " U.LANGUAGE, "
                    + " U.TERRITORY, U.VALUE, "
                    + " :3, "
                    + " SYSDATE, "
                    + ":4, SYSDATE, "
                    + " :5 "
                    + " FROM XDO_TRANS_UNIT_VALUES U WHERE "
                    + "U.APPLICATION_SHORT_NAME = :6 "
                    + "AND U.TEMPLATE_CODE = :7 ";
        stmt = conn.prepareCall(sql6);
        stmt.setString(1, pTargetAppShortName);
        stmt.setString(2, pTargetCode);
        stmt.setInt(3, pContext.getLoginId());
        stmt.setInt(4, pContext.getLoginId());
        stmt.setInt(5, pContext.getLoginId());
        stmt.setString(6, pAppShortName);
        stmt.setString(7, pCode);
        stmt.executeUpdate();
        stmt.close(); stmt = null;


        String sql7 = "INSERT INTO XDO_TRANS_UNIT_PROPS "
                    + " (APPLICATION_SHORT_NAME, TEMPLATE_CODE,"
                    + " UNIT_ID, PROP_TYPE,"
                    + " PROP_VALUE, "
                    + "CREATED_BY, CREATION_DATE, LAST_UPDATED_BY, "
                    + "LAST_UPDATE_DATE, LAST_UPDATE_LOGIN) "
                    + "SELECT :1, :2, U.UNIT_ID, "
                    + " U.PROP_TYPE, U.PROP_VALUE, "
                    + " :3, "
                    + " SYSDATE, "
                    + ":4, SYSDATE, "
                    + " :5 "
                    + " FROM XDO_TRANS_UNIT_PROPS U WHERE "
                    + "U.APPLICATION_SHORT_NAME = :6 "
                    + "AND U.TEMPLATE_CODE = :7 ";
        stmt = conn.prepareCall(sql7);
        stmt.setString(1, pTargetAppShortName);
        stmt.setString(2, pTargetCode);
        stmt.setInt(3, pContext.getLoginId());
        stmt.setInt(4, pContext.getLoginId());
        stmt.setInt(5, pContext.getLoginId());
        stmt.setString(6, pAppShortName);
        stmt.setString(7, pCode);
        stmt.executeUpdate();
        stmt.close(); stmt = null;

        // There is one commit after all seven inserts. If any insert throws, nothing is committed
        // here, and the rows already inserted stay pending on the connection.
        conn.commit();

      } finally {

        if (stmt != null) {

          try {
            stmt.close();
          } catch (Exception e1) { }
        }

        stmt = null;

      }
  }


 /**
   * Creates a new <code>Template</code> object into the database
   * using the given <code>pModule</code> by getting the application
   * information from the given <code>pTemplate</code>
   * @param pModule  An OA application module.
   * @param pTemplate A <code>Template</code> object containing template
   *             information.
   *
   * @return The newly created auto generated template ID value.
   */
  public static int createTemplate(OAApplicationModule pModule,
                               Template pTemplate)
      throws SQLException {

    return createTemplate(
             ((OADBTransactionImpl)pModule.getOADBTransaction()).getAppsContext(),
             pTemplate
           );

  }


  /**
   * Creates a new <code>Template</code> entry in the database with the
   * given <code>pTemplate</code> object value and uploads the template
   * stream given in the <code>pStream</code>.
   *
   * @param pModule An <code>OAApplicationModule</code> object
   *                representing a user session on the database.
   *
   * @param pTemplate The object from storing information about the
   *                  template to be created.
   *
   * @param pLang The language of the template to be uploaded.
   *
   * @param pFileName The file name of the template to be uploaded.
   *
   * @param pStream The input template stream.
   *
   * @return The database ID of the newly created template record.
   */
  public static int createTemplate(OAApplicationModule pModule,
                                   Template pTemplate,
                                   String pLang, String pFileName, InputStream pStream)
                                   throws SQLException, IOException{
    AppsContext context = ((OADBTransactionImpl)pModule.getOADBTransaction()).
                          getAppsContext();
    String[] isoCodes = OAHelper.getISOCodes(context, pLang);
    // The template row is committed before the upload. An XDOException from the upload is only
    // logged, so the returned ID can name a template with no file.
    int templateId = createTemplate(context, pTemplate);

    try{
      addTemplateFile(context, pTemplate.getAppName(),
                      pTemplate.getCode(), isoCodes[0], isoCodes[1], pTemplate.getType(),
                      pFileName, pStream);
    }
    catch(XDOException ex){
      Logger.setLog( new OAXDOLogImpl(((Context)context).getLog()));
      Logger.log(ex);
    }

    return templateId;
  }


  /**
   * Creates a new <code>Template</code> object into the database
   * with the given <code>pTemplate</code> object information. A
   * new ID will be generated and returned to the calling application.
   * @param pContext An <code>AppsContext</code> object from which
   *                    the method can connect to the database.
   *
   * @param pTemplate A <code>Template</code> object to be created in
   *                  the database.
   *
   * @return The ID of the newly created <code>Template</code> in the
   *         database as a value of <code>int</code>.
   */
  public static int createTemplate(AppsContext pContext,
                                   Template pTemplate)
      throws SQLException {

    CallableStatement stmt = null;

    try {

      Connection conn = pContext.getJDBCConnection();

      // Generate a new ID
      int newId = OAHelper.getNextSequence(pContext, "XDO_TEMPLATES_SEQ");
      java.sql.Date systemDate = new java.sql.Date(System.currentTimeMillis());

      String rowId = "";

      StringBuffer sb = new StringBuffer();
      sb.append("BEGIN XDO_TEMPLATES_PKG.INSERT_ROW (");
      sb.append(":ROWID, ");
      sb.append(":APPLICATION_SHORT_NAME, ");
      sb.append(":TEMPLATE_CODE, ");
      sb.append(":ATTRIBUTE6, ");
      sb.append(":ATTRIBUTE7, ");
      sb.append(":ATTRIBUTE8, ");
      sb.append(":ATTRIBUTE9, ");
      sb.append(":TEMPLATE_ID, ");
      sb.append(":APPLICATION_ID, ");
      sb.append(":DS_APP_SHORT_NAME, ");
      sb.append(":DATA_SOURCE_CODE, ");
      sb.append(":TEMPLATE_TYPE_CODE, ");
      sb.append(":DEFAULT_LANGUAGE, ");
      sb.append(":DEFAULT_TERRITORY, ");
      sb.append(":MLS_LANGUAGE, ");
      sb.append(":MLS_TERRITORY, ");
      sb.append(":TEMPLATE_STATUS, ");
      sb.append(":USE_ALIAS_TABLE, ");
      sb.append(":START_DATE, ");
      sb.append(":END_DATE, ");
      sb.append(":DEPENDENCY_FLAG, ");
      sb.append(":OBJECT_VERSION_NUMBER, ");
      sb.append(":ATTRIBUTE_CATEGORY, ");
      sb.append(":ATTRIBUTE1, ");
      sb.append(":ATTRIBUTE2, ");
      sb.append(":ATTRIBUTE3, ");
      sb.append(":ATTRIBUTE4, ");
      sb.append(":ATTRIBUTE5, ");
      sb.append(":ATTRIBUTE10, ");
      sb.append(":ATTRIBUTE11, ");
      sb.append(":ATTRIBUTE12, ");
      sb.append(":ATTRIBUTE13, ");
      sb.append(":ATTRIBUTE14, ");
      sb.append(":ATTRIBUTE15, ");
      sb.append(":TEMPLATE_NAME, ");
      sb.append(":DESCRIPTION, ");
      sb.append(":CREATION_DATE, ");
      sb.append(":CREATED_BY, ");
      sb.append(":LAST_UPDATE_DATE, ");
      sb.append(":LAST_UPDATED_BY, ");
      sb.append(":LAST_UPDATE_LOGIN ");
      sb.append("); END;");

      // The named placeholders are bound by position, so the setter indexes must follow the order
      // of the placeholder list above: ATTRIBUTE6 to ATTRIBUTE9 come before TEMPLATE_ID, and
      // ATTRIBUTE1 to 5 come after ATTRIBUTE_CATEGORY. That gives 41 binds in all.
      stmt = conn.prepareCall(sb.toString());
      stmt.setString(1, rowId);
      stmt.setString(2, pTemplate.getAppName());
      stmt.setString(3, pTemplate.getCode());
      stmt.setString(4, "");
      stmt.setString(5, "");
      stmt.setString(6, "");
      stmt.setString(7, "");
      stmt.setInt(8, newId);
      stmt.setInt(9, pContext.getAppInfo(pTemplate.getAppName()).getId());
      stmt.setString(10, pTemplate.getDsAppName());
      stmt.setString(11, pTemplate.getDsCode());
      stmt.setString(12, pTemplate.getType());
      stmt.setString(13, pTemplate.getDefaultLanguage());
      stmt.setString(14, pTemplate.getDefaultTerritory());
      stmt.setString(15, pTemplate.getMlsLanguage());
      stmt.setString(16, pTemplate.getMlsTerritory());
      stmt.setString(17, pTemplate.getStatus());

      if (pTemplate.useAlias()){
        stmt.setString(18, "Y");
      } else{
        stmt.setString(18, "N");
      }

      stmt.setDate(19, pTemplate.getStartDate());
      stmt.setDate(20, pTemplate.getEndDate());
      stmt.setString(21, pTemplate.getDependencyFlag());
      // New rows start with OBJECT_VERSION_NUMBER 0, and all ATTRIBUTE columns are bound as empty
      // strings.
      stmt.setInt(22, 0);
      stmt.setString(23, "");
      stmt.setString(24, "");
      stmt.setString(25, "");
      stmt.setString(26, "");
      stmt.setString(27, "");
      stmt.setString(28, "");
      stmt.setString(29, "");
      stmt.setString(30, "");
      stmt.setString(31, "");
      stmt.setString(32, "");
      stmt.setString(33, "");
      stmt.setString(34, "");
      stmt.setString(35, pTemplate.getName());
      stmt.setString(36, pTemplate.getDescription());
      stmt.setDate(37, systemDate);
      stmt.setInt(38, pContext.getLoginId());
      stmt.setDate(39, systemDate);
      stmt.setInt(40, pContext.getLoginId());
      stmt.setInt(41, pContext.getLoginId());

      stmt.execute();
      stmt.close(); stmt = null;
      conn.commit();

      return newId;

    } finally {

      if (stmt != null) {

        try {
          stmt.close();
        } catch (Exception e) { }

      }
      stmt = null;
    }
  }


  /**
   * Updates the status of the template with the given template ID
   * as deleted in the database.
   * @param pModule An <code>OAApplicationModule</code> object.
   *
   * @param pAppId The template ID of the template.
   *
   */
  public static void deleteTemplate(OAApplicationModule pModule,
                             int pAppId) {
    AppsContext context = ((OADBTransactionImpl)pModule.getOADBTransaction()).
                          getAppsContext();
    try{
      String[] newPk = getNewPk(context, pAppId);
      // pAppId is resolved as a TEMPLATE_ID. Status "D" marks the template as deleted; no rows are
      // removed.
      updateTemplateStatus(context, newPk[0], newPk[1], "D");
    }
    catch(SQLException ex){
      Logger.setLog(new OAXDOLogImpl(((Context)context).getLog()));
      Logger.log(ex);
    }
  }


  /**
   * Updates the database information on XDO_TEMPLATES_B table as deleted
   * for given AppName and Code.
   * @param pContext An <code>AppsContext</code>
   *                    object from which to connect to the database.
   */
  public static void deleteTemplate(AppsContext pContext,
                             String pAppName, String pCode)
      throws SQLException {
    updateTemplateStatus(pContext, pAppName, pCode, "D");
  }

  public static void deleteTemplate(OAApplicationModule pModule,
                             int pAppId, String pCode)
      throws SQLException {
    AppsContext context = ((OADBTransactionImpl)pModule.getOADBTransaction()).
                          getAppsContext();
    updateTemplateStatus(context, context.getAppInfo(pAppId).getShortName(), pCode, "D");
  }


  public static void deleteTemplateFile(OAApplicationModule pModule,
                                 int pAppId, String pCode, String pLang)
  {
    AppsContext context = ((OADBTransactionImpl)pModule.getOADBTransaction()).
                          getAppsContext();
    try{
      String[] isoCodes = OAHelper.getISOCodes(context, pLang);
      LobHelper.deleteLob(
        context,
        null, //pLobType --  will delete all types of LOBs
        context.getAppInfo(pAppId).getShortName(), // pAppName
        pCode,
        isoCodes[0],
        isoCodes[1]
        );
    } catch (SQLException ex) {
      Logger.setLog(new OAXDOLogImpl(
        ((Context)
          ((OADBTransactionImpl)pModule.getOADBTransaction()).getAppsContext()
        ).getLog()));
      Logger.log(ex);
    }
  }


  public static void deleteTemplateFile(OAApplicationModule pModule,
                                 int pAppId, String pLang)
  {
    AppsContext context = ((OADBTransactionImpl)pModule.getOADBTransaction()).
                          getAppsContext();
    try{
      String[] isoCodes = OAHelper.getISOCodes(context, pLang);
      String[] newPk = getNewPk(context, pAppId);
      LobHelper.deleteLob(
        context,
        null, //pLobType --  will delete all types of LOBs
        newPk[0], // pAppName
        newPk[1],
        isoCodes[0],
        isoCodes[1]
        );
    } catch (SQLException ex) {
      Logger.setLog(new OAXDOLogImpl(((Context)context).getLog()));
      Logger.log(ex);
    }
  }


  /**
   * Removes the template file of the specified template from
   * the database. This method only deletes the uploaded file
   * and does not change the template status.
   *
   * @param pContext An <code>AppsContext</code> object from which
   *                    the method can connect to the database.
   *
   * @param pAppName The application short name of the template.
   *
   * @param pCode The code of the template.
   *
   * @param pLanguage The language of the template file.
   *
   * @param pTerritory The territory of the template file.
   */
  public static void deleteTemplateFile(AppsContext pContext, String pAppName, String pCode,
                                 String pLanguage, String pTerritory)
          throws SQLException{
    // A null LOB type removes LOBs of every type for this locale.
    LobHelper.deleteLob(
      pContext, null, pAppName,
      pCode, pLanguage, pTerritory
    );

    // Check if the currently selected MLS template set to be deleted
    Hashtable localePair = getMLSLocale(
                             pContext,
                             pAppName,
                             pCode
                           );

    // Translations and the MLS locale are cleared only when the deleted locale is the MLS locale.
    // pLanguage and pTerritory must be non-null once an MLS locale exists. The commit happens only
    // on this path.
    if(
        localePair != null
        && pLanguage.equals((String)localePair.get("Language"))
        && pTerritory.equals((String)localePair.get("Territory"))
      ){

      Connection conn = pContext.getJDBCConnection();
      deleteTranslations(pContext, pAppName, pCode);
      // Clear MLS locale
      updateMLSLocale(
        conn,
        pAppName,
        pCode,
        null,
        null
      );
      conn.commit();

    }

  }


  /**
   * Uses the template associated with the <code>pModule</code> object
   * to process in order to generate the output with the specified
   * output type.
   * @param pModule An <code>OAApplicationModule</code> object that
   *                    is intended to get the template from the database.
   *
   * @param pAppId The Application-ID value of the method should
   *             locate the template and therefore must match the related field
   *             in the database table.
   *
   * @param pCode The code value of the method should locate the
   *              template and therefore must match the related
   *              field in the database table.
   *
   * @param pLanguage The language ID value to be extracted for the
   *                 template stream.
   *
   * @param pData Input XML data stream.
   *
   * @param pOutputType Output type constants defined in TemplateHelper.
   *
   * @param pOut  The output stream to write out the output when the
   *              processing is completed.
   *
   * @return <code>false</code> if processing failed.
   */
  public static boolean processTemplate(OAApplicationModule pModule,
                                        int pAppId,
                                        String pCode,
                                        String pLanguage,
                                        InputStream pData,
                                        byte pOutputType,
                                        OutputStream pOut
                                        )
        throws SQLException, IOException {

    TemplateInputStream tis =
      (TemplateInputStream)getTemplateFile(
          pModule,
          pAppId,
          pCode,
          pLanguage);

    boolean b = false;
    try{
      // Any XDOException is swallowed here, so false means that either processing failed or the
      // form processor reported failure.
      b = TemplateHelper.runProcessTemplate(
          ( (OADBTransactionImpl)pModule.getOADBTransaction()).getAppsContext(),
          tis,
          pData,
          pOutputType,
          null, // no properties
          null,
          pOut
      );
    }catch(XDOException ex){
    }

    return b;
  }


  public static boolean processTemplate(OAApplicationModule pModule,
                                        int pAppId,
                                        String pCode,
                                        String pLanguage,
                                        Reader pData,
                                        byte pOutputType,
                                        OutputStream pOut
                                        )
        throws SQLException, IOException {

    TemplateInputStream tis =
      (TemplateInputStream)getTemplateFile(
          pModule,
          pAppId,
          pCode,
          pLanguage);

    boolean b = false;
    try{
      b = TemplateHelper.runProcessTemplate(
          ( (OADBTransactionImpl)pModule.getOADBTransaction()).getAppsContext(),
          tis,
          pData,
          pOutputType,
          null, // no properties
          null,
          pOut
      );
    }catch(XDOException ex){
    }

    return b;
  }


  /**
   * Uses the given template stream and applies the given input
   * XML data stream into the template to generate a document stream
   * with given output type.
   * @param pContext An <code>AppsContext</code> object that
   *                    is intended to get the template from the database.
   *
   * @param pAppName The application short name of the template.
   *
   * @param pCode The code value of the method should locate the
   *              template and therefore must match the related
   *              field in the database table.
   *
   * @param pLanguage The language ID value to be extracted for the
   *                 template stream.
   *
   * @param pTerritory The territory ID value to be extracted for the
   *                 territory stream.
   *
   * @param pData Input XML data stream.
   *
   * @param pOutputType Output type constants defined in TemplateHelper.
   *
   * @param pProperties A <code>Properties</code> object, typically
   *               passed to override the default properties values
   *               of the engine.
   *
   * @param pOut  The output stream to write out the output when the
   *              processing is completed.
   */

  public static void processTemplate( AppsContext pContext,
                                      String pAppName,
                                      String pCode,
                                      String pLanguage,
                                      String pTerritory,
                                      Reader pData,
                                      byte pOutputType,
                                      Properties pProperties,
                                      OutputStream pOut
                                    )
        throws SQLException, IOException, XDOException {
    TemplateInputStream tis = (TemplateInputStream)
      getTemplateFile( pContext, pAppName, pCode, pLanguage,
                       pTerritory, pProperties );

    runProcessTemplate(
      pContext,
      tis,
      pData,
      pOutputType,
      pProperties,
      null,
      pOut
    );

  }


  public static void processTemplate( AppsContext pContext,
                                      String pAppName,
                                      String pCode,
                                      Reader pData,
                                      byte pOutputType,
                                      Properties pProperties,
                                      OutputStream pOut
                                    )
        throws SQLException, IOException, XDOException {
    TemplateInputStream tis = (TemplateInputStream)
      getTemplateFile( pContext, pAppName, pCode, pProperties );

    runProcessTemplate(
      pContext,
      tis,
      pData,
      pOutputType,
      pProperties,
      null,
      pOut
    );
  }

  /**
   * Sequence numbers used by the Etext processor are kept track of
   * in the pSequenceNumbers hashtable.
   */
  public static void processTemplate(AppsContext pContext,
                                      String pAppName,
                                      String pCode,
                                      String pLanguage,
                                      String pTerritory,
                                      InputStream pData,
                                      byte pOutputType,
                                      Properties pProperties,
                                      OutputStream pOut,
                                      Hashtable pSequenceNumbers
                                    )
      throws SQLException, IOException, XDOException {

    TemplateInputStream tis = (TemplateInputStream)
      getTemplateFile( pContext, pAppName, pCode, pLanguage,
                       pTerritory, pProperties );


    runProcessTemplate(
      pContext, tis, pData, pOutputType, pProperties, pSequenceNumbers,pOut
    );

  }

  public static void processTemplate(AppsContext pContext,
                                      String pAppName,
                                      String pCode,
                                      String pLanguage,
                                      String pTerritory,
                                      Reader pData,
                                      byte pOutputType,
                                      Properties pProperties,
                                      OutputStream pOut,
                                      Hashtable pSequenceNumbers
                                    )
      throws SQLException, IOException, XDOException {

    TemplateInputStream tis = (TemplateInputStream)
      getTemplateFile( pContext, pAppName, pCode, pLanguage,
                       pTerritory, pProperties );


    runProcessTemplate(
      pContext, tis, pData, pOutputType, pProperties, pSequenceNumbers, pOut
    );

  }

  public static void processTemplate( AppsContext pContext,
                                      String pAppName,
                                      String pCode,
                                      String pLanguage,
                                      String pTerritory,
                                      InputStream pData,
                                      byte pOutputType,
                                      Properties pProperties,
                                      OutputStream pOut
                                    )
        throws SQLException, IOException, XDOException {

    // A null sequence table means eText sequence numbers are not reported back.
    TemplateHelper.processTemplate(
      pContext,
      pAppName,
      pCode,
      pLanguage,
      pTerritory,
      pData,
      pOutputType,
      pProperties,
      pOut,
      null
                                   );

  }

  public static void processTemplate( AppsContext pContext,
                                      String pAppName,
                                      String pCode,
                                      InputStream pData,
                                      byte pOutputType,
                                      Properties pProperties,
                                      OutputStream pOut
                                    )
        throws SQLException, IOException, XDOException {
    TemplateInputStream tis = (TemplateInputStream)
      getTemplateFile( pContext, pAppName, pCode, pProperties );

    TemplateHelper.runProcessTemplate(
      pContext,
      tis,
      pData,
      pOutputType,
      pProperties,
      null,
      pOut
    );

  }


  public static void processTemplate( AppsContext pContext,
                                      String[] pAppName,
                                      String[] pCode,
                                      String[] pLanguage,
                                      String[] pTerritory,
                                      InputStream[] pData,
                                      byte pOutputType,
                                      Properties pProperties,
                                      OutputStream pOut
                                    )
        throws XDOException {
    // The four key arrays must have equal lengths, or an XDOException listing each size is thrown
    // before any template is opened.
    int arSize = pAppName.length;
    if( (arSize != pCode.length)
       || (arSize != pLanguage.length) || (arSize != pTerritory.length)
      ){
      StringBuffer sb= new StringBuffer();
      sb.append("Sizes of passed arrays are not inconsistent. :");
      sb.append(" pAppName[").append(pAppName.length).append("]");
      sb.append(" pTemplateCode[").append(pCode.length).append("]");
      sb.append(" pLanguage[").append(pLanguage.length).append("]");
      sb.append(" pTerritory[").append(pTerritory.length).append("] ");
      throw new XDOException(sb.toString());
    }
    try{
      TemplateInputStream[] tiss = new TemplateInputStream[arSize];
      for(int i =0;i<arSize; i++){
        tiss[i] = (TemplateInputStream)
          getTemplateFile( pContext, pAppName[i], pCode[i],
                           pLanguage[i], pTerritory[i], pProperties );
      }
      // Each element of the arrays names one template. The templates are processed together, with
      // the first one supplying configuration. IO and SQL errors are rethrown as XDOException.
      runProcessTemplate(
        pContext,
        tiss,
        pData,
        pOutputType,
        pProperties,
        null,
        pOut
      );
    }catch(IOException ioex){
      throw new XDOException(ioex);
    }catch(SQLException sqlex){
      throw new XDOException(sqlex);
    }

  }


  public static void processTemplate( AppsContext pContext,
                                      String[] pAppName,
                                      String[] pCode,
                                      String[] pLanguage,
                                      String[] pTerritory,
                                      Reader[] pData,
                                      byte pOutputType,
                                      Properties pProperties,
                                      OutputStream pOut
                                    )
        throws XDOException {
    int arSize = pAppName.length;
    if( (arSize != pCode.length)
       || (arSize != pLanguage.length) || (arSize != pTerritory.length)
      ){
      StringBuffer sb= new StringBuffer();
      sb.append("Sizes of passed arrays are not inconsistent. :");
      sb.append(" pAppName[").append(pAppName.length).append("]");
      sb.append(" pTemplateCode[").append(pCode.length).append("]");
      sb.append(" pLanguage[").append(pLanguage.length).append("]");
      sb.append(" pTerritory[").append(pTerritory.length).append("] ");
      throw new XDOException(sb.toString());
    }
    try{
      TemplateInputStream[] tiss = new TemplateInputStream[arSize];
      for(int i =0;i<arSize; i++){
        tiss[i] = (TemplateInputStream)
          getTemplateFile( pContext, pAppName[i], pCode[i],
                           pLanguage[i], pTerritory[i], pProperties );
      }
      runProcessTemplate(
        pContext,
        tiss,
        pData,
        pOutputType,
        pProperties,
        null,
        pOut
      );
    }catch(IOException ioex){
      throw new XDOException(ioex);
    }catch(SQLException sqlex){
      throw new XDOException(sqlex);
    }

  }


  /**
   * Removes the fields from the table XDO_TEMPLATE_FIELDS that are no
   * longer used by any template file of the given <code>pAppName</code>
   * and <code>pCode</code> values.
   *
   * @param pContext An <code>AppsContext</code> object from which to
   *                 connect to the database.
   *
   * @param pAppName An application short name of a template.
   *
   * @param pCode A template code.
   */
  public static void purgeTemplateFields(AppsContext pContext,
                                  String pAppName, String pCode)
          throws XDOException, SQLException, IOException{
    CallableStatement stmt = null;
    ResultSet rset = null;

    try{
      String sql = "SELECT FILE_DATA FROM " +
                    "XDO_LOBS WHERE " +
                    "APPLICATION_SHORT_NAME = :1 " +
                    " AND LOB_CODE = :2 " +
                    " AND LOB_TYPE = :3 ";
      Connection conn = pContext.getJDBCConnection();
      stmt = conn.prepareCall(sql);
      stmt.setString(1, pAppName);
      stmt.setString(2, pCode);
      stmt.setString(3, "TEMPLATE");

      rset = stmt.executeQuery();

      // The names collected here come from every TEMPLATE LOB of the template, across all locales.
      // A template with no TEMPLATE LOBs leaves this table empty, and every stored field is then
      // deleted.
      Hashtable usedNames = new Hashtable();

      while(rset.next()){
        BLOB blob = ((OracleResultSet)rset).getBLOB(1);
        BufferedInputStream bis = new BufferedInputStream(blob.getBinaryStream());
        FormProcessor fp = new FormProcessor();
        fp.setTemplate(bis);
        Enumeration fields = fp.getFieldNames();
        while(fields.hasMoreElements()){
          String name = (String)fields.nextElement();
          name.trim();

          if(usedNames.get(name) == null) {
            usedNames.put(name, name);
          }
        }
        bis.close();
      }
      rset.close();
      stmt.close();

      // Purge the name from the database
      stmt = ((OracleConnection)conn).prepareCall(
                "SELECT FIELD_NAME FROM XDO_TEMPLATE_FIELDS " +
                "WHERE APPLICATION_SHORT_NAME = :1 " +
                " AND TEMPLATE_CODE = :2 ",
                ResultSet.TYPE_FORWARD_ONLY,
                ResultSet.CONCUR_UPDATABLE
              );
      stmt.setString(1, pAppName);
      stmt.setString(2, pCode);
      rset = stmt.executeQuery();

      while(rset.next()){
        String fieldName = rset.getString("FIELD_NAME");
        fieldName.trim();
        if(usedNames.get(fieldName) == null){
          ((OracleResultSet)rset).deleteRow();
        }
      }

      conn.commit();
      rset.close(); rset = null;
      stmt.close(); stmt = null;

    }finally{
      if (rset != null){
        try {     rset.close(); } catch (Exception e) { }
      }
      if (stmt != null){
        try { stmt.close(); } catch (Exception e) { }
      }
    }
  }


  /**
   * Updates the template definition in the database through
   * XDO_TEMPLATES_PKG.UPDATE_ROW.
   * @param pModule An <code>OAApplicationModule</code>
   *                    object from which to connect to the database.
   */
  public static void updateTemplate(OAApplicationModule pModule,
                             Template pTemplate)
      throws SQLException , XDOException {
    updateTemplate(
      ((OADBTransactionImpl)pModule.getOADBTransaction()).getAppsContext(),
      pTemplate
    );
  }


  /**
   * Updates the template definition in the database through
   * XDO_TEMPLATES_PKG.UPDATE_ROW. Throws <code>XDOException</code> if no
   * template file exists for the default language and territory.
   * @param pContext An <code>AppsContext</code>
   *                    object from which to connect to the database.
   */
  public static void updateTemplate(AppsContext pContext,
                             Template pTemplate)
      throws SQLException, XDOException{
    CallableStatement stmt = null;
    PreparedStatement ps1 = null;
    try {

      Connection conn = pContext.getJDBCConnection();
      java.sql.Date systemDate = new java.sql.Date(System.currentTimeMillis());
      StringBuffer sb = new StringBuffer();

/*
  The following checks whether the default values
  valid or not -- whether the data record exists using
  the given default language and territory.
  Throws XDOException, if the check fails.
*/

      sb.append("select 1 from xdo_lobs ");
      sb.append(" where application_short_name = :1 ");
      sb.append("   and lob_type = :2 ");
      sb.append("   and lob_code = :3 ");
      sb.append("   and language = :4 ");
      sb.append("   and territory = :5 ");
      ps1 = conn.prepareStatement(sb.toString());
      ps1.setString(1, pTemplate.getAppName());
      ps1.setString(2, "TEMPLATE");
      ps1.setString(3, pTemplate.getCode());
      ps1.setString(4, pTemplate.getDefaultLanguage());
      ps1.setString(5, pTemplate.getDefaultTerritory());

      // An update is refused unless a TEMPLATE LOB exists for the new default language and
      // territory. This keeps the defaults pointing at an uploaded file.
      if(!ps1.executeQuery().next()){
        throw new XDOException("Invalid default language/territory.");
      }else{
        ps1.close(); ps1 = null;
      }

/*
  If the default values valid, then update the xdo tables.
*/
      sb = new StringBuffer();
      sb.append("BEGIN XDO_TEMPLATES_PKG.UPDATE_ROW (");
      sb.append(":APPLICATION_SHORT_NAME, ");
      sb.append(":TEMPLATE_CODE, ");
      sb.append(":ATTRIBUTE6, ");
      sb.append(":ATTRIBUTE7, ");
      sb.append(":ATTRIBUTE8, ");
      sb.append(":ATTRIBUTE9, ");
      sb.append(":TEMPLATE_ID, ");
      sb.append(":APPLICATION_ID, ");
      sb.append(":DS_APP_SHORT_NAME, ");
      sb.append(":DATA_SOURCE_CODE, ");
      sb.append(":TEMPLATE_TYPE_CODE, ");
      sb.append(":DEFAULT_LANGUAGE, ");
      sb.append(":DEFAULT_TERRITORY, ");
      sb.append(":MLS_LANGUAGE, ");
      sb.append(":MLS_TERRITORY, ");
      sb.append(":TEMPLATE_STATUS, ");
      sb.append(":USE_ALIAS_TABLE, ");
      sb.append(":START_DATE, ");
      sb.append(":END_DATE, ");
      sb.append(":DEPENDENCY_FLAG, ");
      sb.append(":OBJECT_VERSION_NUMBER, ");
      sb.append(":ATTRIBUTE_CATEGORY, ");
      sb.append(":ATTRIBUTE1, ");
      sb.append(":ATTRIBUTE2, ");
      sb.append(":ATTRIBUTE3, ");
      sb.append(":ATTRIBUTE4, ");
      sb.append(":ATTRIBUTE5, ");
      sb.append(":ATTRIBUTE10, ");
      sb.append(":ATTRIBUTE11, ");
      sb.append(":ATTRIBUTE12, ");
      sb.append(":ATTRIBUTE13, ");
      sb.append(":ATTRIBUTE14, ");
      sb.append(":ATTRIBUTE15, ");
      sb.append(":TEMPLATE_NAME, ");
      sb.append(":DESCRIPTION, ");
      sb.append(":LAST_UPDATE_DATE, ");
      sb.append(":LAST_UPDATED_BY, ");
      sb.append(":LAST_UPDATE_LOGIN ");
      sb.append("); END;");

      // The binds are positional and follow the placeholder order above, 38 in all.
      // OBJECT_VERSION_NUMBER is always sent as 0, and all ATTRIBUTE columns as empty strings.
      stmt = conn.prepareCall(sb.toString());
      stmt.setString(1, pTemplate.getAppName());
      stmt.setString(2, pTemplate.getCode());
      stmt.setString(3, "");
      stmt.setString(4, "");
      stmt.setString(5, "");
      stmt.setString(6, "");
      stmt.setInt(7, pTemplate.getId());
      stmt.setInt(8, pContext.getAppInfo(pTemplate.getAppName()).getId());
      stmt.setString(9, pTemplate.getDsAppName());
      stmt.setString(10, pTemplate.getDsCode());
      stmt.setString(11, pTemplate.getType());
      stmt.setString(12, pTemplate.getDefaultLanguage());
      stmt.setString(13, pTemplate.getDefaultTerritory());
      stmt.setString(14, pTemplate.getMlsLanguage());
      stmt.setString(15, pTemplate.getMlsTerritory());
      stmt.setString(16, pTemplate.getStatus());

      if (pTemplate.useAlias()){
        stmt.setString(17, "Y");
      } else{
        stmt.setString(17, "N");
      }

      stmt.setDate(18, pTemplate.getStartDate());

      if(pTemplate.getEndDate() != null){
        stmt.setDate(19, pTemplate.getEndDate());
      } else{
        stmt.setDate(19, null);
      }

      stmt.setString(20, pTemplate.getDependencyFlag());
      stmt.setInt(21, 0);
      stmt.setString(22, "");
      stmt.setString(23, "");
      stmt.setString(24, "");
      stmt.setString(25, "");
      stmt.setString(26, "");
      stmt.setString(27, "");
      stmt.setString(28, "");
      stmt.setString(29, "");
      stmt.setString(30, "");
      stmt.setString(31, "");
      stmt.setString(32, "");
      stmt.setString(33, "");
      stmt.setString(34, pTemplate.getName());
      stmt.setString(35, pTemplate.getDescription());
      stmt.setDate(36, systemDate);
      stmt.setInt(37, pContext.getLoginId());
      stmt.setInt(38, pContext.getLoginId());

      stmt.execute();

      stmt.close(); stmt = null;
      conn.commit();

    }finally{
      if (stmt != null){
        try { stmt.close(); } catch (Exception e) { }
      }
      if (ps1 != null){
        try { ps1.close(); } catch (Exception e) { }
      }
      stmt = null;
      ps1  = null;
    }
  }


  /**
   * Uploads the given template stream supplied by the
   * <code>pStream</code> to be associated with the template defined
   * in the database for the given <code>pAppId</code> and
   * <code>pCode</code> arguments. The template type registered in the
   * database decides how the stream is processed.
   * @param pModule An <code>OAApplicationModule</code> object.
   *
   * @param pAppId The application ID of the template to be uploaded.
   *
   * @param pCode The code of the template to be uploaded.
   *
   * @param pLang The language of the template to be uploaded.
   *
   * @param pFileName The file name of the template to be uploaded.
   *
   * @param pStream  The stream of the template to be uploaded.
   */
  public static void updateTemplateFile(OAApplicationModule pModule,
                             int pAppId, String pCode, String pLang,
                             String pFileName, InputStream pStream)
          throws SQLException, IOException{
    AppsContext context = ((OADBTransactionImpl)pModule.getOADBTransaction()).getAppsContext();

    String[] isoCodes = OAHelper.getISOCodes(context, pLang);
    String appShortName = context.getAppInfo(pAppId).getShortName();
    String templateType = getTemplateType(context, appShortName, pCode);
    try{
      updateTemplateFile(context, appShortName, pCode, isoCodes[0], isoCodes[1], templateType,  pFileName, pStream);
    }
    catch(XDOException ex){
      Logger.setLog(new OAXDOLogImpl(((Context)context).getLog()));
      Logger.log(ex);
    }
  }

  /**
   * Uploads the given template stream supplied by the
   * <code>pStream</code> to be associated with the template that has
   * the given template ID.
   * @param pModule An <code>OAApplicationModule</code> object.
   *
   * @param pAppId The template ID of the template to be uploaded.
   *
   * @param pLang The language of the template to be uploaded.
   *
   * @param pFileName The file name of the template to be uploaded.
   *
   * @param pStream  The stream of the template to be uploaded.
   */
  public static void updateTemplateFile(OAApplicationModule pModule,
                             int pAppId, String pLang,
                             String pFileName, InputStream pStream)
          throws SQLException, IOException{
    AppsContext context = ((OADBTransactionImpl)pModule.getOADBTransaction()).getAppsContext();

    String[] isoCodes = OAHelper.getISOCodes(context, pLang);
    String[] newPk = getNewPk(context, pAppId);
    try{
      updateTemplateFile(context, newPk[0], newPk[1], isoCodes[0], isoCodes[1], newPk[2], pFileName, pStream);
    }catch(XDOException ex){
      Logger.setLog(new OAXDOLogImpl(((Context)context).getLog()));
      Logger.log(ex);
    }
  }


  /**
   * Uploads the given template stream supplied by the
   * <code>pStream</code> to be associated with the template defined
   * in the database for the given <code>pAppName</code> and
   * <code>pCode</code> arguments. The <code>pTemplateType</code>
   * decides how the stream is processed.
   * @param pContext An <code>AppsContext</code> object.
   *
   * @param pAppName The application name of the template to be uploaded.
   *
   * @param pCode The code of the template to be uploaded.
   *
   * @param pLanguage The language of the template to be uploaded.
   *
   * @param pTerritory The territory of the template to be uploaded.
   *
   * @param pTemplateType The type of the template.
   *
   * @param pFileName The file name of the template to be uploaded.
   *
   * @param pStream  The stream of the template to be uploaded.
   */
  public static void updateTemplateFile(AppsContext pContext,
                             String pAppName, String pCode, String pLanguage,
                             String pTerritory, String pTemplateType,
                             String pFileName, InputStream pStream)
          throws IOException, SQLException, XDOException{
    if("RTF".equalsIgnoreCase(pTemplateType)){
      Logger.setLog(new OAXDOLogImpl(((Context)pContext).getLog()));

      // Get the source RTF
      byte[] b = new byte [READ_BUFFER_SIZE];
      int bytesRead;
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      while((bytesRead = pStream.read(b)) != -1){
        bos.write(b, 0, bytesRead);
      }
      bos.flush();
      bos.close();
      b= bos.toByteArray();

      LobHelper.updateLob(
        pContext,
        "TEMPLATE_SOURCE",//pLobType
        pAppName,
        pCode,
        pLanguage,
        pTerritory,
        pFileName,
        "E",  //pFileStatus
        "",   //pProgram
        "",   //pProgramTag
        new ByteArrayInputStream(b) //pStream
      );

      ByteArrayInputStream bis = new ByteArrayInputStream(b);

      InputStream xsl= null;

      java.util.Properties prop =
        ConfigHelper.getProperties( pContext,
                                    pAppName,
                                    pCode,
                                    null );

      Hashtable locale = getMLSLocale(
                       pContext,
                       pAppName,
                       pCode
                     );

      String dependencyFlag = getDependencyFlag(
                                pContext.getJDBCConnection(),
                                pAppName,
                                pCode
                              );

      Vector vec = null;

      // The translation units are rebuilt only when the uploaded locale is the template's MLS
      // locale. Otherwise the RTF is compiled without them.
      if(
          (locale != null)
          && (((String)locale.get("Language")).equals(pLanguage))
          && (((String)locale.get("Territory")).equals(pTerritory))
        ) {

        vec = CoreHelper.runRtfParser(
                bis,
                pAppName,
                pCode,
                null, //pRdfResource
                null, //pClass
                "P".equals(dependencyFlag), // pCreateFile
                true, //pCreateTransUnit
                prop
              );

        xsl = (InputStream)vec.elementAt(0);

        TransUnitHelper.createTransUnits(
          pContext,
          pAppName,
          pCode,
          pLanguage,
          pTerritory,
          "FORCE",
          (Hashtable)vec.elementAt(1)
        );

      }else{

        vec = CoreHelper.runRtfParser(
                bis,
                pAppName,
                pCode,
                null, //pRdfResource
                null, //pClass
                "P".equals(dependencyFlag), // pCreateFile
                false,
                prop
              );

        xsl = (InputStream)vec.elementAt(0);

      }

      String sFileName = pFileName;
      int lpos = pFileName.indexOf('.');
      if(lpos != -1){
        StringBuffer temp = new StringBuffer();
        temp.append(pFileName.substring(0, lpos));
        temp.append(".xsl");
        sFileName = temp.toString();
      }

      LobHelper.updateLob(
        pContext,
        "TEMPLATE",//pLobType
        pAppName,
        pCode,
        pLanguage,
        pTerritory,
        sFileName, //pFileName
        "E",  //pFileStatus
        "RTF2XSLParser 5.6.3",   //pProgram
        "",   //pProgramTag
        xsl //pStream
      );

      // After the MLS source changes, the translated MLS templates are regenerated. Any failure
      // there is ignored, so the compiled upload above still stands.
      if(
           (locale != null)
        && (pLanguage.equals((String)locale.get("Language")))
        && (pTerritory.equals((String)locale.get("Territory")))
        ){

        try{

          TemplateTranslator.createMLSTemplates(
            pContext,
            pAppName,
            pCode,
            null,
            null
          );

        }catch(Exception e){

          // Do nothing

        }

      }

    }
    else if("ETEXT".equalsIgnoreCase(pTemplateType)){
      Logger.setLog(new OAXDOLogImpl(((Context)pContext).getLog()));

      // Get the source RTF
      byte[] b = new byte [READ_BUFFER_SIZE];
      int bytesRead;
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      while((bytesRead = pStream.read(b)) != -1){
        bos.write(b, 0, bytesRead);
      }
      bos.flush();
      bos.close();
      b= bos.toByteArray();

      LobHelper.updateLob(
        pContext,
        "TEMPLATE_SOURCE",//pLobType
        pAppName,
        pCode,
        pLanguage,
        pTerritory,
        pFileName,
        "E",  //pFileStatus
        "",   //pProgram
        "",   //pProgramTag
        new ByteArrayInputStream(b) //pStream
      );

      ByteArrayInputStream bis = new ByteArrayInputStream(b);

      // Get compiled XSL
      EFTProcessor eftprocessor = new EFTProcessor(bis);
      InputStream xsl= CoreHelper.runEFTProcessor(eftprocessor, null);

      //Create table entries reflecting Sequence names
      EFTHelper.createEFTSequenceNames(
        pContext,
        pAppName,
        pCode,
        pLanguage,
        pTerritory,
        eftprocessor.getPeriodicSequenceNames()
      );

      String sFileName = pFileName;
      int lpos = pFileName.indexOf('.');
      if(lpos != -1){
        StringBuffer temp = new StringBuffer();
        temp.append(pFileName.substring(0, lpos));
        temp.append(".xsl");
        sFileName = temp.toString();
      }

      // Insert compiled XSL in xdo_lob
      LobHelper.updateLob(
        pContext,
        "TEMPLATE",//pLobType
        pAppName,
        pCode,
        pLanguage,
        pTerritory,
        sFileName, //pFileName
        "E",  //pFileStatus
        "EFTProcessor 5.6.3", //pProgram
        "",   //pProgramTag
        xsl   //pStream
      );

    }

    else if("PDF".equalsIgnoreCase(pTemplateType)){

      // Get the source PDF
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] b = new byte [READ_BUFFER_SIZE];
      int bytesRead  = -1;

      while((bytesRead = pStream.read(b)) != -1){
        bos.write(b, 0, bytesRead);
      }
      bos.flush();
      bos.close();
      b= bos.toByteArray();

      InputStream bis = new ByteArrayInputStream(b);
      LobHelper.updateLob(
        pContext,
        "TEMPLATE",    // pLobType
        pAppName,
        pCode,
        pLanguage,
        pTerritory,
        pFileName,
        "E",  //pFileStatus
        "",           // PROGRAM
        "",            // PROGRAM_TAG
        bis
      );
      bis.close();

      bis = new ByteArrayInputStream(b);
      // Field names are added again from the new PDF. Names already stored are skipped, so their
      // aliases survive, and names no longer present are kept until purgeTemplateFields runs.
      addTemplateFields(pContext, pAppName, pCode, bis);
      bis.close();

    }
    else if ("EFTIN".equalsIgnoreCase(pTemplateType)) {
      createEFTINLobs(pContext.getJDBCConnection(), pContext.getLoginId(), pAppName, pCode,
                      pLanguage, pTerritory, pFileName, "E", pStream);
    }
    else {

      LobHelper.updateLob(
        pContext,
        "TEMPLATE",//pLobType
        pAppName,
        pCode,
        pLanguage,
        pTerritory,
        pFileName,
        "E",  //pFileStatus
        "",   // <<PROGRAM>>
        "",   // <<PROGRAM_TAG>>
        pStream //pStream
      );

    }

  }


  /**
   * Sets the status of the template with the specified
   * <code>pCode</code> and <code>pAppShortName</code> values, and of its
   * template files, to the given <code>pStatus</code>.
   * @param pContext An <code>AppsContext</code>
   *                    object from which to connect to the database.
   *
   * @param pAppShortName The application short name of the template
   *                 status to be updated.
   *
   * @param pCode The code of the template to be updated.
   *
   * @param pStatus The new status of the template to be updated.
   */
  public static void updateTemplateStatus(AppsContext pContext,
                             String pAppShortName, String pCode, String pStatus)
          throws SQLException{
    CallableStatement stmt = null;
    try {

      Connection conn = pContext.getJDBCConnection();
      java.sql.Date systemDate = new java.sql.Date(System.currentTimeMillis());

      StringBuffer sb = new StringBuffer();
      sb.append("UPDATE XDO_TEMPLATES_B SET ");
      sb.append("TEMPLATE_STATUS = :TEMPLATE_STATUS, ");
      sb.append("LAST_UPDATED_BY=:LAST_UPDATED_BY, ");
      sb.append("LAST_UPDATE_DATE=:LAST_UPDATE_DATE, ");
      sb.append("LAST_UPDATE_LOGIN=:LAST_UPDATE_LOGIN  ");
      sb.append("WHERE APPLICATION_SHORT_NAME = :APPNAME AND ");
      sb.append("TEMPLATE_CODE = :TEMPLATE_CODE ");

      stmt = conn.prepareCall(sb.toString());
      stmt.setString(1, pStatus);
      stmt.setInt(2, pContext.getLoginId());
      stmt.setDate(3, systemDate);
      stmt.setInt(4, pContext.getLoginId());
      stmt.setString(5, pAppShortName);
      stmt.setString(6, pCode);
      stmt.execute();
      stmt.close(); stmt = null;

      // The base status is committed before the LOB statuses are updated. A failure in the LOB
      // update leaves the new base status in place.
      conn.commit();

      LobHelper.updateLobStatus(pContext, "TEMPLATE", pAppShortName, pCode, null, null, pStatus);

    }finally {
      if (stmt != null){
        try { stmt.close(); } catch (Exception e) { }
      }
      stmt = null;
    }
  }


 /**
   * Uploads the translation units of the given XLIFF document for
   * the template.
   *
   * @param pContext An <code>AppsContext</code> object to connect
   *                    to the database.
   *
   * @param pAppName The application short name of the template.
   *
   * @param pCode The code of the template.
   *
   * @param pInput The InputStream holding XLIFF document.
   */
  public static void uploadXLIFF(AppsContext pContext,
                   String pAppName, String pCode, InputStream pInput)
      throws XDOException{
    try{
      DOMParser parser = new DOMParser();
      // Every external entity resolves to empty input, so DOCTYPE or entity references in the
      // XLIFF are not fetched. Any failure, including parse errors, is rethrown as an
      // XDOException.
      parser.setEntityResolver(new EntityResolver() {
        public InputSource resolveEntity(String publicId, String systemId) {
          return new InputSource(new StringReader(""));
        }
      });
      parser.parse(pInput);
      TransUnitHelper.uploadXLIFFDocument(
        pContext, pAppName, pCode,
        parser.getDocument()
        );
    }catch(Exception ex){
      throw new XDOException(ex);
    }
  }


  /**
   * Queries the database, creates the XLIFF document on the fly
   * and returns the XLIFF document as an InputStream.
   *
   * @param pContext An <code>AppsContext</code> object to connect
   *                    to the database.
   * @param pAppName The application short name of the template.
   * @param pCode The code of the template.
   * @param pLanguage The language of the template.
   * @param pTerritory The territory of the template.
   */
  public static InputStream getXLIFF(AppsContext pContext,
                   String pAppName, String pCode,
                   String pLanguage, String pTerritory)
      throws XDOException{
    try{
      XMLDocument doc = TransUnitHelper.getXLIFFDocument(pContext, pAppName, pCode,
        pLanguage, pTerritory, false);
      // The result is null when no XLIFF document exists for this template and locale. The
      // document is printed into memory before being returned.
      if(doc != null){
        ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
        doc.print(os);
        byte[] array = os.toByteArray();
        os.close();
        return new ByteArrayInputStream(array);
      }
    }catch(Exception ex){
      throw new XDOException(ex);
    }

    return null;
  }

  protected static void dumpTemplate(Template pTemplate){
    StringBuffer sb = new StringBuffer();

    sb.append("--------------").append("\n");
    sb.append("id:").append(pTemplate.getId()).append("\n");
    sb.append("appid:").append(pTemplate.getAppId()).append("\n");
    sb.append("appname:").append(pTemplate.getAppName()).append("\n");
    sb.append("template code:").append(pTemplate.getCode()).append("\n");
    sb.append("lang:").append(pTemplate.getLanguage()).append("\n");
    sb.append("name:").append(pTemplate.getName()).append("\n");
    sb.append("type:").append(pTemplate.getType()).append("\n");
    sb.append("ds app name:").append(pTemplate.getDsAppName()).append("\n");
    sb.append("ds code:").append(pTemplate.getDsCode()).append("\n");
    sb.append("start date:").append(pTemplate.getStartDate()).append("\n");
    sb.append("end date:").append(pTemplate.getEndDate()).append("\n");
    sb.append("status:").append(pTemplate.getStatus()).append("\n");
    sb.append("desc:").append(pTemplate.getDescription()).append("\n");
    sb.append("default lang:").append(pTemplate.getDefaultLanguage()).append("\n");
    sb.append("default territory:").append(pTemplate.getDefaultTerritory()).append("\n");

    Logger.log(sb.toString(), Logger.STATEMENT);
  }

   /**
   * Returns the current MLS locale (language and territory pair) of
   * the templates with <code>pAppName</code> and <code>pCode</code>.
   *
   * @param pContext An <code>AppsContext</code> object.
   *
   * @param pAppName The application short name of the templates.
   *
   * @param pCode The code of the templates.
   *
   * @return a hashtable containing current MLS language and territory
   * IDs. If there is none, it returns <code>null</code>. The first
   * String value in the hashtable has the key of "Language" and the
   * second value with has the key of "Territory".
   */
  public static Hashtable getMLSLocale(AppsContext pContext,
                                              String pAppName,
                                              String pCode)
          throws SQLException  {

    ResultSet rs               = null;
    PreparedStatement ps       = null;

    try {

      StringBuffer sb = new StringBuffer();
      sb.append("select mls_language, ");
      sb.append("       mls_territory ");
      sb.append("  from xdo_templates_b ");
      sb.append(" where application_short_name = :1 ");
      sb.append("   and template_code = :2 ");
      ps = pContext.getJDBCConnection().prepareStatement(sb.toString());
      ps.setString(1, pAppName);
      ps.setString(2, pCode);

      rs = ps.executeQuery();
      if(rs.next()){
        String language = rs.getString(1);
        String territory = rs.getString(2);
        // A locale is returned only when both language and territory are set. The keys are
        // "Language" and "Territory".
        if(language != null && territory != null){
          Hashtable output = new Hashtable();
          output.put("Language", language);
          output.put("Territory", territory);
          return output;
        }
      }
    }finally{
      if(rs != null){
        rs.close();
      }
      if(ps != null){
        ps.close(); ps = null;
      }

    }
    return null;
  }


/*******************************************************
 *             Private methods
 *******************************************************
 */

  private static String[] getNewPk(AppsContext pContext, int pAppId)
      throws SQLException {
    CallableStatement stmt = null;
    ResultSet rset         = null;

    try {


      stmt = pContext.getJDBCConnection()
            .prepareCall(
        "SELECT APPLICATION_SHORT_NAME, TEMPLATE_CODE, TEMPLATE_TYPE_CODE FROM XDO_TEMPLATES_B WHERE TEMPLATE_ID = :1 "
      );

      stmt.setInt(1, pAppId);
      rset = stmt.executeQuery();

      // The ID is a TEMPLATE_ID. The result is {app short name, template code, template type}.
      // Only the first row is read.
      rset.next();

      String[] output =
        { rset.getString(1), // appName
          rset.getString(2), // code
          rset.getString(3) // template type
        };

      rset.close();
      stmt.close();
      stmt = null;
      rset = null;

      return output;

    } finally {

      if (rset != null) {

        try {
          rset.close();
        } catch (Exception e) { }
      }

      if (stmt != null) {

        try {
          stmt.close();
        } catch (Exception e) { }
      }

      rset = null;
      stmt = null;

    }

  }

  private static String getTemplateType(AppsContext pContext, String pAppName, String pCode)
      throws SQLException {
    CallableStatement stmt = null;
    ResultSet rset         = null;

    try {
      Connection conn = pContext.getJDBCConnection();
      String sql = "SELECT TEMPLATE_TYPE_CODE FROM " +
                  "XDO_TEMPLATES_B WHERE APPLICATION_SHORT_NAME = :1 " +
                  "AND TEMPLATE_CODE = :2  ";
      stmt = conn.prepareCall(sql);
      stmt.setString(1, pAppName);
      stmt.setString(2, pCode);

      rset = stmt.executeQuery();
      // Only the first row is read. The code expects one template per app and code.
      rset.next();

      String output = rset.getString(1);

      rset.close();
      stmt.close();

      stmt = null;
      rset = null;

      return output;

    } finally {

      if (rset != null) {

        try {
          rset.close();
        } catch (Exception e) { }
      }

      if (stmt != null) {

        try {
          stmt.close();
        } catch (Exception e) { }
      }

      rset = null;
      stmt = null;

    }

  }


  /**
   * Gets all the form field names from the given PDF <code>pStream</code>
   * and stores them in the XDO_TEMPLATE_FIELDS table for the given
   * template. Fields that already exist are skipped.
   * @param pContext An <code>AppsContext</code> object.
   *
   * @param pAppName The application short name of the template.
   *
   * @param pCode The code of the template.
   *
   * @param pStream The input stream holding the PDF template.
   */
  private static void addTemplateFields(AppsContext pContext, String pAppName,
                     String pCode, InputStream pStream) throws SQLException{

    Logger.setLog(new OAXDOLogImpl(((Context)pContext).getLog()));

    Connection conn = pContext.getJDBCConnection();
    java.sql.Date systemDate = new java.sql.Date(System.currentTimeMillis());
    FormProcessor fp = new FormProcessor();
    fp.setTemplate(pStream);

    Enumeration names = fp.getFieldNames(false);

    String sql = "INSERT INTO XDO_TEMPLATE_FIELDS (APPLICATION_SHORT_NAME, "
               +   "TEMPLATE_CODE, FIELD_NAME, ALIAS_NAME, CREATED_BY, "
               +   "CREATION_DATE, LAST_UPDATED_BY, LAST_UPDATE_DATE, "
               +   "LAST_UPDATE_LOGIN) "
               +   "VALUES (:APPLICATION_SHORT_NAME, "
               +   ":TEMPLATE_CODE, "
               +   ":FIELD_NAME, "
               +   ":ALIAS_NAME, "
               +   ":CREATED_BY, "
               +   ":CREATION_DATE, "
               +   ":LAST_UPDATED_BY, "
               +   ":LAST_UPDATE_DATE, "
               +   ":LAST_UPDATE_LOGIN) ";

    CallableStatement stmt = null;

    while(names.hasMoreElements()){
      try{
        stmt = conn.prepareCall(sql);
        stmt.setString(1, pAppName);
        stmt.setString(2, pCode);
        stmt.setString(3, (String)names.nextElement());
        // New fields start with an empty alias. getAliases ignores empty aliases.
        stmt.setString(4, "");
        stmt.setInt(5, pContext.getLoginId());
        stmt.setDate(6, systemDate);
        stmt.setInt(7, pContext.getLoginId());
        stmt.setDate(8, systemDate);
        stmt.setInt(9, pContext.getLoginId());
        stmt.execute();
        stmt.close();
        stmt = null;
      }catch (SQLException e){
        // ORA-00001 is a unique-key violation. A field that is already stored is skipped, which
        // keeps its alias; any other SQL error aborts the loop.
        if(e.getMessage() != null && e.getMessage().startsWith("ORA-00001")){
          // Skip fields that already exist
        }
        else{
          throw e;
        }
      }
      finally{
        try {
          stmt.close();
        } catch (Exception e) { }
        stmt = null;
      }
    }
    // All inserted fields are committed together after the loop.
    conn.commit();

  }


  private static void deleteTranslations(
    AppsContext pContext,
    String pAppShortName,
    String pCode
  ) throws SQLException {

    // MLS templates are removed first, then translation units, for every locale of the template.
    LobHelper.deleteMLSTemplates(pContext, pAppShortName, pCode, null, null);
    TransUnitHelper.deleteTransUnits(pContext, pAppShortName, pCode);

  }


  private static Template[] runGetTemplates(AppsContext pContext,
                                   String pWhereClause, Object[] pParams)
      throws SQLException {

    CallableStatement stmt = null;
    ResultSet         rset = null;

    try {

      Connection conn                 = pContext.getJDBCConnection();
      StringBuffer sb                 = new StringBuffer();
      sb.append("SELECT ");
      sb.append("TEMPLATE_ID, APPLICATION_SHORT_NAME, TEMPLATE_CODE, ");
      sb.append("TEMPLATE_TYPE_CODE, DS_APP_SHORT_NAME, DATA_SOURCE_CODE, ");
      sb.append("DEFAULT_LANGUAGE, DEFAULT_TERRITORY, MLS_LANGUAGE, MLS_TERRITORY, TEMPLATE_STATUS, ");
      sb.append("USE_ALIAS_TABLE, START_DATE, APPLICATION_ID, ");
      sb.append("END_DATE, CREATED_BY, CREATION_DATE, LAST_UPDATED_BY, ");
      sb.append("LAST_UPDATE_DATE, LAST_UPDATE_LOGIN, TEMPLATE_CODE, ");
      sb.append("TEMPLATE_NAME, DESCRIPTION, DEPENDENCY_FLAG ");
      sb.append("FROM XDO_TEMPLATES_VL ");
      // The where clause is appended verbatim. Values must be passed as :n binds in pParams, in
      // order.
      sb.append(pWhereClause);


      stmt = conn.prepareCall(sb.toString());

      for (int i = 0; i < pParams.length; i++){

        // Only String and Integer parameters are bound. A value of any other type leaves its
        // placeholder unbound.
        if (pParams[i] instanceof String){
          stmt.setString(i + 1, (String) pParams[i]);
        } else if (pParams[i] instanceof Integer){
          stmt.setInt(i + 1, ((Integer) pParams[i]).intValue());
        }

      }

      rset = stmt.executeQuery();

      Vector v      = new Vector(10);
      Template[] arr = null;

      while(rset.next()){
        boolean aliasStatus ;
        // USE_ALIAS_TABLE must be non-null. Only "Y" means true.
        if(rset.getString("USE_ALIAS_TABLE").equals("Y")){
          aliasStatus = true;
        }else{
          aliasStatus = false;
        }
        Template t = Template.createInstance(pContext, rset.getString("APPLICATION_SHORT_NAME"),
                               rset.getString("TEMPLATE_CODE"),rset.getString("TEMPLATE_TYPE_CODE"),rset.getString("DS_APP_SHORT_NAME"),
                               rset.getString("DATA_SOURCE_CODE"));
        t.setId(rset.getInt("TEMPLATE_ID"));
        t.setName(rset.getString("TEMPLATE_NAME"));
        t.setAppId(rset.getInt("APPLICATION_ID"));
        t.setDefaultLanguage(rset.getString("DEFAULT_LANGUAGE"));
        t.setDefaultTerritory(rset.getString("DEFAULT_TERRITORY"));
        t.setMlsLanguage(rset.getString("MLS_LANGUAGE"));
        t.setMlsTerritory(rset.getString("MLS_TERRITORY"));
        t.setStatus(rset.getString("TEMPLATE_STATUS"));
        t.setUseAlias(aliasStatus);
        t.setStartDate(rset.getDate("START_DATE"));
        t.setEndDate(rset.getDate("END_DATE"));
        t.setDependencyFlag(rset.getString("DEPENDENCY_FLAG"));
        v.addElement(t);
      }

      // When no row matches, null is returned rather than an empty array. The getTemplate
      // overloads rely on this for their null check.
      if(v.size() > 0){
        arr = new Template[v.size()];
        v.copyInto(arr);
      }

      rset.close(); rset = null;
      stmt.close(); stmt = null;

      return arr;

    } finally {

      if (rset != null) {

        try {
          rset.close();
        } catch (Exception e) { }
      }

      if (stmt != null) {

        try {
          stmt.close();
        } catch (Exception e) { }
      }

      stmt = null;
      rset = null;

    }
  }

  /**
   * Applies the template (a single <code>TemplateInputStream</code> or an
   * array of them) to the data (a Reader, an InputStream or an array of
   * them) with the processor matching the template type.
   */
  private static boolean runProcessTemplate(AppsContext pContext,
                                            Object pTemplate,
                                            Object pData,
                                            byte pOutputType,
                                            Properties pProperties,
                                            Hashtable pSequenceNumbers,
                                            OutputStream pOutput)
          throws SQLException, IOException, XDOException {
    Logger.log("TemplateHelper.runProcessTemplate() called ", Logger.STATEMENT);
    OAHelper.dumpProperties(pContext);
    // This stays true for every template type except the PDF form branch, where it takes the
    // result of FormProcessor.process().
    boolean status = true;
    String configFile = null;
    Properties prop = null;
    try{
      // register the XDO URL stream handlers
      XDOStreamHandlerFactory.registerNewProtocols();

      TemplateInputStream tis = null;
      TemplateInputStream[] pTis = null;

      // pTemplate is either one TemplateInputStream or an array of them. With an array, its first
      // element alone supplies the app short name, code, type, locale and data source used for
      // configuration below. An empty array fails at index 0, and the catch at the end wraps that
      // failure.
      if(pTemplate.getClass().isArray()){
        pTis = (TemplateInputStream[])pTemplate;
      }
      if(pTis == null){
        tis = (TemplateInputStream)pTemplate;
      } else {
        tis = pTis[0];
      }

      // to pass the logger to oa
      if( pContext != null)
      {
        Log log = ((Context)pContext).getLog();
        if(log != null)
        {
          Logger.setLog(new OAXDOLogImpl(log));
        }
      }

      // These debug switches run after the OA log has been installed, so they replace it. Either
      // the xdo.debug property or the presence of this file sends logging to XDOLogImpl at level
      // 1.
      if( PropertyManager.getProperty("xdo.debug") != null) {
        Logger.setLog( new XDOLogImpl());
        Logger.setLevel(Logger.STATEMENT);
      }
      if( (new File("/tmp/xdo_oa_debug.tmp")).exists()) {
        Logger.setLog( new XDOLogImpl());
        Logger.setLevel(Logger.STATEMENT);
      }

      // sets up the environment
      OAHelper.setOASystemProperties(pContext);
      configFile = ConfigLocation.getPath(ConfigLocation.CORE);
      Logger.log("TemplateHelper.runProcessTemplate(): Configuration file :"+configFile, Logger.STATEMENT);

      prop =
        ConfigHelper.getProperties( pContext,
                                    tis.getAppsShortName(),
                                    tis.getTemplateCode(),
                                    pProperties);
      // Default OA_MEDIA from the APPS_FRAMEWORK_AGENT profile
      if (prop.get("user-variable.OA_MEDIA") == null) {
        Logger.log("TemplateHelper.runProcessTemplate(): user-variable.OA_MEDIA property not found in the property list.", Logger.STATEMENT);
        String customer_support_url = OAHelper.getProfile(pContext, "APPS_FRAMEWORK_AGENT");
        if (customer_support_url != null) {
          // check to see if the URL ends with '/', if not set the '/'
          if (!customer_support_url.endsWith("/")) customer_support_url = customer_support_url + "/";
          customer_support_url = customer_support_url + "OA_MEDIA";
          prop.put("user-variable.OA_MEDIA", customer_support_url);
          Logger.log("TemplateHelper.runProcessTemplate(): APPS_FRAMEWORK_AGENT profile found. Setting it to user-variable.OA_MEDIA property : "+customer_support_url, Logger.STATEMENT);
        } else {
          Logger.log("TemplateHelper.runProcessTemplate(): APPS_FRAMEWORK_AGENT profile not found.", Logger.STATEMENT);
        }
      }

      //set default _XDOLOCALE
      if (prop.get("xslt._XDOLOCALE") == null) {
        // The locale default and the timezone and calendar defaults below are all wrapped in
        // single quotes before being stored. Keep the quotes when adding or changing an xslt.*
        // default. Each default applies only when the caller's or the stored config has not
        // already set the key.
        prop.put("xslt._XDOLOCALE", "'"+CoreHelper.createLocaleString(
                                                tis.getLanguage(), 
                                                tis.getTerritory())+"'");
        Logger.log("TemplateHelper.runProcessTemplate(): Setting the locale info to xslt._XDOLOCALE property : "+CoreHelper.createLocaleString(
                                                tis.getLanguage(), 
                                                tis.getTerritory()), Logger.STATEMENT);
      }

      //set default _XDOTIMEZONE
      if (prop.get("xslt._XDOTIMEZONE") == null) {
        OracleTimezone ztz = new OracleTimezone(pContext);
        if (ztz != null && ztz.getUserTimezoneCode() != null) {
          prop.put("xslt._XDOTIMEZONE", "'"+ztz.getUserTimezoneCode()+"'");
          Logger.log("TemplateHelper.runProcessTemplate(): Profile CLIENT_TIMEZONE found : "+ztz.getUserTimezoneCode()+ " Setting it to xslt._XDOTIMEZONE property", Logger.STATEMENT);
        }
      }

      //set default _XDOCALENDAR
      if (prop.get("xslt._XDOCALENDAR") == null) {
        ProfileStore store = ((Context)pContext).getProfileStore();
        String calendar = null;
        if (store != null) {
          calendar = store.getProfile("XDO_CALENDAR_TYPE");
          if (calendar != null) {
            prop.put("xslt._XDOCALENDAR", "'"+calendar+"'");
            Logger.log("TemplateHelper.runProcessTemplate(): Profile XDO_CALENDAR_TYPE found : "+ calendar + " Setting it to xslt._XDOCALENDAR property", Logger.STATEMENT);
          }
        }

      }


      // Check if use xdo parser is set or not
      String xdoParserValue = null;

      // The profile holds a comma-separated list of app short names. xslt-xdoparser is set to
      // "false" only when this template's app appears in that list, and only if no property
      // already set the key.
      if (prop.get("xslt-xdoparser") == null) {
        ProfileStore store = ((Context)pContext).getProfileStore();
        if (store != null) {
          xdoParserValue = store.getProfile("XDO_NOT_USE_XDOPARSER");
          if (xdoParserValue != null && TemplateHelper.existsInTheList(tis.getAppsShortName(),xdoParserValue)) {
            prop.put("xslt-xdoparser", "false");
            Logger.log("TemplateHelper.runProcessTemplate(): Profile XDO_NOT_USE_XDOPARSER found : "+ xdoParserValue + " Setting false to xslt-xdoparser property", Logger.STATEMENT);
          }
        }

      }

      // Setting the xslt-scalable config property
      String scalableValue = null;

      // This works like the parser switch above: xslt-scalable becomes "true" only for apps named
      // in XDO_USE_XSLT_SCALABLE, and only when the property was not already set.
      if (prop.get("xslt-scalable") == null) {
        ProfileStore store = ((Context)pContext).getProfileStore();
        if (store != null) {
          scalableValue = store.getProfile("XDO_USE_XSLT_SCALABLE");
          if (scalableValue != null && TemplateHelper.existsInTheList(tis.getAppsShortName(),scalableValue)) {
            prop.put("xslt-scalable", "true");
            Logger.log("TemplateHelper.runProcessTemplate(): Profile XDO_USE_XSLT_SCALABLE found : "+ scalableValue + " Setting true to xslt-scalable property", Logger.STATEMENT);
          }
        }

      }


      String templateType = tis.getTemplateTypeCode();

      // Set the Fonts Config
      if(("XSL-FO".equals(templateType)
         || "RTF".equals(templateType) || "PDF".equals(templateType)) &&
         pOutputType == TemplateHelper.OUTPUT_TYPE_PDF){

        String group = null;
        if(templateType.equals("PDF")){
          group = "P";
        }else if(templateType.equals("RTF") || templateType.equals("XSL-FO")){
          group = "F";
        }
        java.util.Properties fontProps =
          ConfigHelper.getFontProperties(
            pContext, group,
            tis.getDsAppShortName(),
            tis.getDataSourceCode(),
            tis.getAppsShortName(),
            tis.getTemplateCode(),
            tis.getLanguage(),
            tis.getTerritory(),
            prop
          );
        ConfigHelper.putValues(prop, fontProps);
        // The caller's properties are applied again after the font properties so that explicit
        // caller values win over font defaults. Keep this order if more property sources are
        // merged in.
        ConfigHelper.putValues(prop, pProperties);

      }

      if("XSL-FO".equals(templateType) ||
         "RTF".equals(templateType)){
        String formatCode = (String)prop.get("CURRENCY_FORMAT_SET_CODE");
        if(formatCode != null){
          Properties formatProps =
            CurrencyHelper.getCurrencyFormats(pContext, formatCode);
          prop.remove("CURRENCY_FORMAT_SET_CODE");
          ConfigHelper.putValues(prop, formatProps);
          // The caller's properties are reapplied last here as well, so a caller value overrides a
          // currency format of the same key. CURRENCY_FORMAT_SET_CODE is removed first so the code
          // itself never reaches the processor as a setting.
          ConfigHelper.putValues(prop, pProperties);
        }

        Logger.log("TemplateHelper.runProcessTemplate(): Calling FOProcessor.", Logger.STATEMENT);
        FOProcessor fop = new FOProcessor();

        // The data kind is chosen by the runtime class name ending in "Reader" or "InputStream";
        // for an array the first element's class decides. For example, a BufferedReader counts as
        // a Reader, and a ByteArrayInputStream counts as an InputStream. An object whose class
        // name ends in neither leaves the FOProcessor without data.
        if(pData.getClass().isArray()){
          if(((Object[])pData)[0].getClass().getName().endsWith("Reader")){
            fop.setData((Reader[])pData);
          }else if(((Object[])pData)[0].getClass().getName().endsWith("InputStream")){
            fop.setData((InputStream[])pData);
          }
        }else if(pData.getClass().getName().endsWith("Reader")){
          fop.setData((Reader)pData);
        }else if(pData.getClass().getName().endsWith("InputStream")){
          fop.setData((InputStream)pData);
        }

        if(pTis != null){
          fop.setTemplate(pTis);
        }else{
          fop.setTemplate(tis);
        }

        fop.setOutput(pOutput);

        fop.setLocale(CoreHelper.createLocaleString(tis.getLanguage(), tis.getTerritory()));

        if (configFile != null) {
           fop.setConfig(configFile);

        }

        fop.setConfig(prop);

        // The requested output type is mapped onto the FOProcessor format. PDF and
        // OUTPUT_TYPE_PDF_45 (0) both give format 1. OUTPUT_TYPE_UIX shares value 3 with HTML, and
        // OUTPUT_TYPE_AWT shares 0 with PDF_45. Types with no branch here, such as XML (16), TEXT
        // (17), XSLFO (18) and ETEXT (20), fall back to PDF.
        if(
           (pOutputType == TemplateHelper.OUTPUT_TYPE_PDF)
           || (pOutputType == TemplateHelper.OUTPUT_TYPE_PDF_45)
          ){
          fop.setOutputFormat(FOProcessingEngine.FORMAT_PDF);
        }else if (pOutputType == TemplateHelper.OUTPUT_TYPE_EXCEL) {
          fop.setOutputFormat(FOProcessingEngine.FORMAT_EXCEL);
        }else if (pOutputType == TemplateHelper.OUTPUT_TYPE_HTML) {
          fop.setOutputFormat(FOProcessingEngine.FORMAT_HTML);
        }else if (pOutputType == TemplateHelper.OUTPUT_TYPE_RTF) {
          fop.setOutputFormat(FOProcessingEngine.FORMAT_RTF);
        }else if(pOutputType == TemplateHelper.OUTPUT_TYPE_FO){
          fop.setOutputFormat((byte) 19);
        }else{
          fop.setOutputFormat(FOProcessingEngine.FORMAT_PDF);
        }

        fop.generate();


      } else if("PDF".equals(templateType)){
        Logger.log("TemplateHelper.runProcessTemplate(): Calling FormProcessor.", Logger.STATEMENT);

        FormProcessor fp = new FormProcessor();

        if(tis.useAliasTable()){
          Hashtable h = getAliases(
            pContext,
            tis.getAppsShortName(),
            tis.getTemplateCode()
          );
          if(h != null){
            fp.setAliases(h);
          }
        }

        fp.setLocale(CoreHelper.createLocaleString(tis.getLanguage(), tis.getTerritory()));

        if (configFile != null) {
           fp.setConfig(configFile);
        }

        fp.setConfig(prop);
        fp.setTemplate(tis);

        // The PDF form processor takes exactly one data source. A data object that is neither a
        // Reader nor an InputStream is rejected with its class name in the message.
        if(pData.getClass().isArray()){
          throw new XDOException("You cannot pass multiple data XMLs to PDF Form processor.");
        }
        if(pData.getClass().getName().endsWith("Reader")){
          fp.setData((Reader)pData);
        }
        else if(pData.getClass().getName().endsWith("InputStream")){
          fp.setData((InputStream)pData);
        }
        else{
          throw new XDOException("This type of data XML is not supported. : "
                        + pData.getClass().getName());
        }
        fp.setOutput(pOutput);
        status = fp.process();

      } else if("XSL-HTML".equals(templateType) ||
                "XSL-TEXT".equals(templateType) ||
                "XSL-XML".equals(templateType)){

        Logger.log("TemplateHelper.runProcessTemplate(): Calling XSLT processor.", Logger.STATEMENT);

        XSLTWrapper xslt = new XSLTWrapper(prop);

        if(pData.getClass().isArray()){
          throw new XDOException("You cannot pass multiple data XMLs to PDF Form processor.");
        }

        // With Reader data, the template bytes are decoded as UTF-8 for the transform. Any other
        // data goes down the InputStream path, so a type that is neither a Reader nor an
        // InputStream fails on the cast.
        if(pData.getClass().getName().endsWith("Reader")){
          xslt.transform((Reader)pData, new InputStreamReader(tis, "UTF-8"), pOutput);
        }
        else{
          xslt.transform((InputStream)pData, tis, pOutput);
        }

      } else if("ETEXT".equals(templateType)){

        Logger.log("TemplateHelper.runProcessTemplate(): Calling EFTGenerator.", Logger.STATEMENT);

        EFTGenerator eg = new EFTGenerator();

        if(pData.getClass().isArray()){
          throw new XDOException("You cannot pass multiple data XMLs to Etext processor.");
        }
        if(pData.getClass().getName().endsWith("Reader")){
          eg.loadXML((Reader)pData);
        }
        else{
          eg.loadXML((InputStream)pData);
        }

        eg.loadXSL(tis);

        // Every resolved config property, not only the xslt.* ones, is forwarded to the eText
        // generator as a context parameter.
        if (prop != null) {

          Enumeration props = null;
          String propName   = null;

          props = prop.keys();

          while(props.hasMoreElements()) {
            propName = (String)props.nextElement();
            eg.setContextParam(propName, prop.getProperty(propName));
          }
        }

        eg.process(pOutput);

        // If the hashtable was passed to store the sequence numbers
        // then put them into the hashtable.
        if (pSequenceNumbers != null) {
          // Sequence names are read from the database for this template's app, code and locale.
          // For each name, the generator's current number is stored in the caller's table,
          // replacing any value already there under that name.
          Vector sequenceNames = EFTHelper.getEFTSequenceNames(pContext,
            tis.getAppsShortName(), tis.getTemplateCode(), tis.getLanguage(),
            tis.getTerritory());
          for(int i=0; i<sequenceNames.size(); i++) {
            String sequenceName = (String)sequenceNames.elementAt(i);
            pSequenceNumbers.put(sequenceName, eg.getSequenceNumber(sequenceName));
          }
        }

      } else if("EFTIN".equals(templateType)){
        Logger.log("TemplateHelper.runProcessTemplate(): Calling RTF2EFTINParser" , Logger.STATEMENT);

        if(pData.getClass().isArray()){
          throw new XDOException("You cannot pass multiple data XMLs to EFT Inbound processor.");
        }
        if(pData.getClass().getName().endsWith("Reader")){
          throw new XDOException("For EFT Inbound processing data should be an InputStream");
        }


        // The EFT inbound XSD is stored by createEFTINLobs as a TEMPLATE_SCHEMA LOB for the same
        // app, code and locale as the template. Data must be a single InputStream.
        InputStream xslStream = LobHelper.getLob(pContext,
                                                 "TEMPLATE_SCHEMA",
                                                 tis.getAppsShortName(),
                                                 tis.getTemplateCode(),
                                                 tis.getLanguage() ,
                                                 tis.getTerritory());

        CoreHelper.processEFTINTemplate(
          xslStream,
          tis,
          (InputStream)pData,
          pOutput
        );

      }else{ // else for unknown template type

        // No matching processor: the template stream is copied to the output as is
        Logger.log("TemplateHelper.runProcessTemplate(): Appropriate processor not found, returning the template as a result.", Logger.STATEMENT);
        // For a template type with no processor, the template stream's bytes are copied unchanged
        // to the output.
        byte[] b = new byte [READ_BUFFER_SIZE];
        int bytesRead = -1;
        while((bytesRead = tis.read(b)) != -1){
          pOutput.write(b,0,bytesRead);
        }
      }

      pOutput.flush();

    } catch (Exception e){
      Logger.log(e);
      // if an exception occurs and oa-generate-exception-doc is
      // specified to "true", create and output an exception document
      // to the pOutput stream
      if (( prop != null ) &&
          ( prop.get(GENERATE_EXCEPTION_DOCUMENT) != null ) &&
          (((String)prop.get(GENERATE_EXCEPTION_DOCUMENT)).equalsIgnoreCase("true"))) {
        try{
          CoreHelper.writeExceptionDocument(e, pOutputType, pOutput);
        } catch (Exception ex) {
          throw new XDOException(ex);
        }
      } else {
        throw new XDOException(e);
      }
    }

    return status;
  }


  private static void updateMLSLocale(
    Connection pConnection,
    String pAppShortName,
    String pTemplateCode,
    String pLanguage,
    String pTerritory
  ) throws SQLException {

    PreparedStatement ps = null;

    try {

      StringBuffer sb = new StringBuffer();
      sb.append("update xdo_templates_b ");
      sb.append(" set mls_language = :1, ");
      sb.append("  mls_territory = :2 ");
      sb.append(" where application_short_name = :3 ");
      sb.append("  and template_code = :4 ");

      ps = pConnection.prepareStatement(sb.toString());

      // Null values are bound as SQL NULL. This is how the MLS locale gets cleared.
      if (pLanguage != null) {
        ps.setString(1, pLanguage);
      } else {
        ps.setNull(1, java.sql.Types.VARCHAR);
      }

      if (pTerritory != null) {
        ps.setString(2, pTerritory);
      } else {
        ps.setNull(2, java.sql.Types.VARCHAR);
      }

      ps.setString(3, pAppShortName);
      ps.setString(4, pTemplateCode);

      ps.executeUpdate();

    } finally {

      if (ps != null) {
        ps.close(); ps = null;
      }

    }

  }


 /**
  * Returns true if the given appsShortName is found in
  * the list string passed as a CSV format.
  * This method is used for XDO_NOT_USE_XDOPARSER
  * and XDO_USE_XSLT_SCALABLE.
  * @param appsShortName An app short name.
  * @param list A list containing zero or more app short names.
  */
  static boolean existsInTheList(String appsShortName, String list) {
    boolean result = false;

    // The list is split on commas, matched case-insensitively, and tokens are not trimmed. For
    // example, "AR,GL" matches "gl", but "AR, GL" does not match "GL" because of the space. An
    // empty list never matches.
    StringTokenizer st = new StringTokenizer(list, ",");

    while(true) {
      if(st.hasMoreTokens()) {
        String app = st.nextToken();
        if (appsShortName.equalsIgnoreCase(app)) {
          result = true;
          break;
        }
      }
      else break;
    }

    return result;
  }


  public static void createEFTINLobs(Connection pConnection,
                                     int pCurrUserId,
                                     String pAppName,
                                     String pTemplateCode,
                                     String pLanguage,
                                     String pTerritory,
                                     String pFileName,
                                     String pFileStaus,
                                     InputStream pStream)
    throws IOException, XDOException, SQLException {

    // Get the source RTF
    byte[] b = new byte [READ_BUFFER_SIZE];
    int bytesRead;

    ByteArrayOutputStream bos = new ByteArrayOutputStream();

    while((bytesRead = pStream.read(b)) != -1){
      bos.write(b, 0, bytesRead);
    }
    bos.flush();
    bos.close();
    b= bos.toByteArray();

    // The source is always stored with status "E". The schema and XSL use pFileStaus. The schema
    // is stored as TEMPLATE_SCHEMA so that EFT inbound processing can load it next to the TEMPLATE
    // XSL.
    LobHelper.createLob(
      pConnection,
      pCurrUserId,
      "TEMPLATE_SOURCE",//pLobType
      pAppName,
      pTemplateCode,
      pLanguage,
      pTerritory,
      pFileName,
      "RTF-EFTIN", //pXDOFileType
      "E",         //pFileStatus
      "application/rtf",//pFileContentType
      "",               //pProgram
      "",               //pProgramTag
      new ByteArrayInputStream(b) //pStream
    );

    InputStream schema = CoreHelper.runEFTINtoXSD(new ByteArrayInputStream(b));
    InputStream xsl = CoreHelper.runEFTINtoXSL(new ByteArrayInputStream(b));

    String sSchemaFileName = null;
    String sXSLFileName = null;
    // Both derived names cut at the first dot. For example, "pay.rtf" gives "pay.xsd" and
    // "pay.xsl". A name with no dot leaves both names null.
    int lpos = pFileName.indexOf('.');
    if(lpos != -1){
      sSchemaFileName = new StringBuffer()
                        .append(pFileName.substring(0, lpos))
                        .append(".xsd")
                        .toString();
      sXSLFileName = new StringBuffer()
                        .append(pFileName.substring(0, lpos))
                        .append(".xsl")
                        .toString();
    }


    LobHelper.createLob(
      pConnection,
      pCurrUserId,
      "TEMPLATE_SCHEMA",//pLobType
      pAppName,
      pTemplateCode,
      pLanguage,
      pTerritory,
      sSchemaFileName, //pFileName
      "XSD-EFTIN",     //pXDOFileType
      pFileStaus,      // pFileStatus
      "text/xml",      // pFileContentType
      "RTF2EFTINParser 5.6.3",
      "",
      schema
    );

    LobHelper.createLob(
      pConnection,
      pCurrUserId,
      "TEMPLATE",// pLobType
      pAppName,
      pTemplateCode,
      pLanguage,
      pTerritory,
      sXSLFileName,   //pFileName
      "XSL-EFTIN", //pXDOFileType
      pFileStaus,
      "text/xml",
      "RTF2EFTINParser 5.6.3",
      "",
      xsl
    );

  }


  private static String[] getISOLocaleFromContext(AppsContext pContext)
      throws SQLException, XDOException {

    String[] isoArray          = null;

    // The language comes from the NLS language when it maps to a language code; otherwise it comes
    // from the current language code. Without either, an XDOException is thrown.
    if ((pContext.getNLSLanguage() != null) && (pContext.getLangCode(pContext.getNLSLanguage()) != null)) {

      isoArray = OAHelper.getISOCodes(pContext, pContext.getLangCode(pContext.getNLSLanguage()));

    } else {
      
      isoArray = OAHelper.getISOCodes(pContext, pContext.getCurrLangCode());

    }

    if (isoArray == null) {
      
      throw new XDOException(
        "AppsContext doesn't provide current language code."
      );

    }

    // When NLS_TERRITORY is set and maps to a Java territory, it replaces the territory from the
    // ISO lookup. Otherwise the looked-up territory stays.
    String oracleTerritory = ((Context)pContext).getEnvStore().getEnv(
                               "NLS_TERRITORY"
                             );

    if ((oracleTerritory != null) && (oracleTerritory.length() > 0)) {

      TerritoryMapper territoryMapper = TerritoryMapper.getInstance();
      String javaTerritory = territoryMapper.getJavaTerritory(oracleTerritory);

      if ((javaTerritory != null) && (javaTerritory.length() > 0)) {

        isoArray[1] = javaTerritory;

      }
    }

    return isoArray;

  }
}
