/*
 * Moves a template's translation units between in-memory Hashtables keyed by unit id, the unit,
 * value and property tables, and XLIFF documents. createTransUnits and translateUnits write each
 * unit through stored-procedure calls and commit once after the loop, while getTransUnits reads
 * units back by pairing each unit's base-locale source value with an optional value for a
 * requested locale, and reports whether all, some or none are translated. uploadXLIFFDocument
 * reads and checks the target locale of an XLIFF file, writes its targets through translateUnits
 * and then rebuilds the MLS template. getXLIFFDocument goes the other way, building XLIFF from the
 * base template file and the units returned by getTransUnits.
 */
package oracle.apps.xdo.oa.schema.server;

import java.io.IOException;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.xliff.TransUnit;
import oracle.apps.xdo.oa.util.OAHelper;
import oracle.apps.xdo.oa.util.TemplateTranslator;
import oracle.apps.xdo.template.rtf.xliff.XLIFFProperty;
import oracle.apps.xdo.template.rtf.xliff.XLIFFTransUnit;
import oracle.apps.xdo.template.rtf.xliff.XLIFFUtil;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.NodeList;

/**
 * TransUnit access Helper class. 
 */
public class TransUnitHelper
{
  public static final String RCS_ID = 
    "$Header: TransUnitHelper.java 115.9 2005/12/29 15:42:16 devuser1 noship $";
  /**
   * Evaluated once, during class initialization, which is when the version string is recorded
   * under this package name.
   */
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");
 
  /**
   * Defines the resulting mode for the selection
   **/
  public static final int ALL_TRANS_UNITS = 0;
  /**
   * getTransUnits uses these values both for the requested mode and for its result. As a mode,
   * PARTIAL also returns untranslated units with a null target, and ALL loads each translated
   * unit's property list instead.
   */
  public static final int PARTIAL_TRANS_UNITS = 1;
  /**
   * Passed as a mode to getTransUnits, this still returns translated units but loads no properties
   * and adds no untranslated ones, because neither mode branch there matches it.
   */
  public static final int NO_TRANS_UNITS = 2;

  /**
   * Defines the return status for the DB JAVA functions 
   **/
  public static final int ROW_NOACTION = 0;
  public static final int ROW_UPDATED = 1;
  public static final int ROW_INSERTED = 2;

  public static final int EXTRACT_TRANS = 0;
  public static final int EXTRACT_XLIFF = 1;

  /**
   * Only the exact string "FORCE" selects force mode. Any other value, such as "force" or null, is
   * turned into "NOFORCE" before it reaches the database calls.
   */
  public static final String CUSTOM_FORCE = "FORCE";
  public static final String CUSTOM_NOFORCE = "NOFORCE";

  /**
   * Private, so the class is never instantiated and is used only through its static methods.
   */
  private TransUnitHelper() {}

  /**
   * Creates translation units 
   * @param  context         OA Application context
   * @param  applicationShortName     application short name
   * @param  templateCode             template code
   * @param  language                 language code
   * @param  territory                territory code
   * @param  forceMode                CUSTOM_FORCE or CUSTOM_NOFORCE
   * @param  transUnits       translation units hastable 
   **/
  public static void createTransUnits( AppsContext context,
                                       String applicationShortName,
                                       String templateCode,
                                       String language,
                                       String territory,
                                       String forceMode,
                                       Hashtable transUnits )
    throws SQLException
  {
    // The context is cast to Context to get its JDBC connection, and its user and login ids are
    // passed unchanged into every row call.
    createTransUnits(((Context)context).getJDBCConnection(), context.getUserId(), context.getLoginId(), applicationShortName, templateCode, language, territory, forceMode, transUnits);
  }

  /**
   * Takes the connection and ids directly, so the commit at the end applies to the caller's
   * connection.
   */
  public static void createTransUnits( Connection conn,
                                       int userId,
                                       int loginId,
                                       String applicationShortName,
                                       String templateCode,
                                       String language,
                                       String territory,
                                       String forceMode,
                                       Hashtable transUnits )
    throws SQLException
  {
    // One variable is reused for every call. The finally block closes whichever statement was open
    // when an exception left the loop.
    CallableStatement stmt_row = null;

    // Wrapped in an anonymous PL/SQL block so that load_row's function result can bind to :1.
    // sysdate is written inline between :9 and :10, so the binds stay numbered without a gap.
    final String sql_createRow = "begin :1 :=  " + 
      "xdo_trans_units_pkg.load_row(:2, :3, :4, :5, :6, :7, :8, :9, sysdate, :10, :11); end;";

    // A procedure with no result, so it uses plain call syntax.
    final String sql_createTransUnitProp = "call xdo_trans_units_pkg.load_trans_unit_prop(" + 
      ":1, :2, :3, :4, :5, :6, sysdate, :7, :8)";

    forceMode = 
      (CUSTOM_FORCE.equals(forceMode) ? CUSTOM_FORCE : CUSTOM_NOFORCE);

    TransUnit curTransUnit;
    String unitId, value;
    // A single XLIFFProperty instance serves the canTranslate check for every unit.
    XLIFFProperty transProp = new XLIFFProperty();

    try {
    // Hashtable enumeration order is unspecified, so units are written in no fixed order. If any
    // call throws, control skips the commit below and this method leaves earlier rows uncommitted.
    Enumeration e = transUnits.keys();

    while ( e.hasMoreElements() )
    {
      unitId = (String)e.nextElement();
      curTransUnit  = (TransUnit)transUnits.get(unitId);
      // May be null. It is bound as is to :7.
      value = curTransUnit.getTargetValue();

      // A unit whose source value fails canTranslate is skipped entirely: no row and no property
      // rows are written for it.
      if ( transProp.canTranslate(curTransUnit.getSourceValue()) )
      {
        /* Process insertion/updating of TRANS_UNITS row*/
        stmt_row = conn.prepareCall(sql_createRow);

        // Receives the integer that load_row returns.
        stmt_row.registerOutParameter(1, Types.INTEGER);
        stmt_row.setString(2, applicationShortName);
        stmt_row.setString(3, templateCode);
        stmt_row.setString(4, unitId);
        stmt_row.setString(5, language);
        stmt_row.setString(6, territory); 
        stmt_row.setString(7, value);

        String transNote = curTransUnit.getNote();
        // A null or empty note is sent as SQL NULL rather than as an empty string.
        if ( transNote == null || transNote.equals("") )
          stmt_row.setNull(8, Types.VARCHAR);
        else
          stmt_row.setString(8,curTransUnit.getNote());
        stmt_row.setString(9, forceMode);

        stmt_row.setInt(10, userId);
        stmt_row.setInt(11, loginId);
                
        stmt_row.execute();
        stmt_row.getInt(1);

        // Each call is closed inside the loop and prepared again for the next unit.
        stmt_row.close();

        /* Cretate props for this trans unit*/
        Vector untransList = curTransUnit.getUntransList();
        // A null list means the unit gets no property rows.
        if ( untransList != null )
        {
          for ( int i=0; i<untransList.size(); ++i ) {
            stmt_row = conn.prepareCall(sql_createTransUnitProp);

            stmt_row.setString(1, applicationShortName);
            stmt_row.setString(2, templateCode);
            stmt_row.setString(3, unitId);
            // The property number is the element's 1-based position as a string, so a
            // three-element list yields "1", "2" and "3".
            stmt_row.setString(4, String.valueOf(i+1));
            stmt_row.setString(5, (String)untransList.elementAt(i));
            stmt_row.setString(6, forceMode);
            stmt_row.setInt(7, userId);
            stmt_row.setInt(8, loginId);

            stmt_row.execute();
            stmt_row.close();
          }
        }
      }
    }
    // This single commit covers every load_row and property call made in the loop.
    conn.commit();
    }
    finally {
      // Closing a statement that is already closed has no effect under JDBC, so a second close
      // after the in-loop close does no harm. Errors from close are swallowed so they cannot hide
      // the original exception.
      if ( stmt_row != null )
      {
        try {
          stmt_row.close();
        }
        catch (Exception e) {
        }
      }
    }
  }

  /**
   * Unlike createTransUnits, this does no canTranslate check and writes no note or properties.
   * Each unit with a non-empty target becomes one translate_row call for the given locale.
   */
  public static void translateUnits( AppsContext context,
                                     String applicationShortName,
                                     String templateCode,
                                     String language,
                                     String territory,
                                     String forceMode,
                                     Hashtable transUnits )
    throws SQLException
  {
    CallableStatement stmt_row = null;

    final String sql_translate = "call xdo_trans_units_pkg.translate_row(" + 
      ":1, :2, :3, :4, :5, :6, :7, sysdate, :8, :9)";

    // The commit at the end of the loop is issued on this connection taken from the context.
    Connection conn = ((Context)context).getJDBCConnection();
    forceMode = 
      (CUSTOM_FORCE.equals(forceMode) ? CUSTOM_FORCE : CUSTOM_NOFORCE);

    TransUnit curTransUnit;
    String unitId, value;

    try {
    Enumeration e = transUnits.keys();

    while ( e.hasMoreElements() )
    {
      unitId = (String)e.nextElement();
      curTransUnit  = (TransUnit)transUnits.get(unitId);
      value = curTransUnit.getTargetValue();

      // A null target or a target of "" is skipped, so no call is made for that unit.
      if ( value == null || "".equals(value) )
        continue;

      stmt_row = conn.prepareCall(sql_translate);
      stmt_row.setString(1, applicationShortName);
      stmt_row.setString(2, templateCode);
      stmt_row.setString(3, unitId);
      stmt_row.setString(4, language);
      stmt_row.setString(5, territory); 
      stmt_row.setString(6, curTransUnit.getTargetValue());
      stmt_row.setString(7, forceMode);

      // The user and login ids are read from the context on every iteration.
      stmt_row.setInt(8, context.getUserId());
      stmt_row.setInt(9, context.getLoginId());
                
      stmt_row.execute();

      stmt_row.close();
    }
    conn.commit();
    }
    finally {
      if ( stmt_row != null )
      {
        try {
          stmt_row.close();
        }
        catch (Exception e) {
        }
      }
    }
  }

  /**
   * Retrieves translation units of the specified template code for the specified language
   * @param conn         JDBC connection
   * @param appShortName application short name
   * @param templateCode template code
   * @param language     Language Code
   * @param territory    Territory Code
   * @param transUnitMode ALL_TRANS_UNITS or PARTIAL_TRANS_UNITS
   * @param transUnits   Hash table to save translation units.
   * @return Selection mode (ALL_TRANS_UNITS, PARTIAL_TRANS_UNITS, or NO_TRANS_UNITS)
   **/
  public static int getTransUnits( Connection conn,
                                   String appShortName,  
                                   String templateCode, 
                                   String language,
                                   String territory,
                                   int transUnitMode,
                                   Hashtable transUnits )
    throws SQLException
  {
    // Each template unit is joined to its source value in the template's own MLS language and
    // territory. The row for the requested locale is outer-joined, so untranslated units still
    // return a row, with the target columns null.
    StringBuffer sql = new StringBuffer("select tu.unit_id, ");
    sql.append("  source.value,");
    sql.append("  target.value,");
    sql.append("  target.unit_id, ");
    sql.append("  tu.note ");

    sql.append(" from xdo_templates_b xtb, ");
    sql.append("  xdo_trans_units tu,");
    sql.append("  xdo_trans_unit_values source,");
    sql.append("  xdo_trans_unit_values target");

    sql.append(" where xtb.application_short_name = :1");
    sql.append("  and xtb.template_code = :2");

    sql.append("  and tu.application_short_name = xtb.application_short_name ");
    sql.append("  and tu.template_code = xtb.template_code ");

    sql.append("  and source.application_short_name = tu.application_short_name");
    sql.append("  and source.template_code = tu.template_code");
    sql.append("  and source.unit_id = tu.unit_id");
    sql.append("  and source.language = xtb.mls_language");
    sql.append("  and source.territory = xtb.mls_territory");

    // These Oracle (+) outer-join markers make every target column null when the unit has no value
    // for :3 and :4.
    sql.append("  and target.application_short_name (+) = tu.application_short_name");
    sql.append("  and target.template_code (+) = tu.template_code");
    sql.append("  and target.unit_id (+) = tu.unit_id");
    sql.append("  and target.language (+) = :3");
    sql.append("  and target.territory (+)= :4");

    // Propterty selection statement
    StringBuffer sql_props = new StringBuffer("select prop_value");
    // Property values come back ordered by prop_type, and that order becomes their order in the
    // unit's list.
    sql_props.append(" from xdo_trans_unit_props");
    sql_props.append(" where application_short_name = :1");
    sql_props.append("  and template_code = :2");
    sql_props.append("  and unit_id = :3");
    sql_props.append(" order by prop_type");

    PreparedStatement stmt = null;
    PreparedStatement stmt_props = null;
    Statement stmt_all = null;
    ResultSet rset = null;
    ResultSet rset_props = null;

    String unitId;
    // The result starts at NO. The first translated row turns NO into ALL, or into PARTIAL if an
    // untranslated row came first, and an untranslated row seen after that turns ALL into PARTIAL.
    int result = NO_TRANS_UNITS;
    // Example: an untranslated row then a translated row give PARTIAL. Two translated rows give
    // ALL. Only untranslated rows, or no rows at all, leave NO.
    boolean untranslatedSeen = false;

    try {
      stmt = conn.prepareStatement(sql.toString());
      stmt.setString(1, appShortName);
      stmt.setString(2, templateCode);
      stmt.setString(3, language);
      stmt.setString(4, territory);

      rset = stmt.executeQuery();
      while ( rset.next() )
      {
        unitId = rset.getString(1);

        // Translation is detected from the outer-joined unit_id rather than from the value, so a
        // target row whose value is null still counts as translated.
        if ( rset.getString(4) == null )
        {
          if (transUnitMode == PARTIAL_TRANS_UNITS) {
            // Untranslated units are stored only in PARTIAL mode. In every mode they still feed
            // into the result.
            TransUnit transUnit = new XLIFFTransUnit(unitId, rset.getString(2), rset.getString(5), -1, null);
            transUnit.setTargetValue(null);
            transUnits.put(unitId, transUnit);
          }
          untranslatedSeen = true;
          if ( result == ALL_TRANS_UNITS )
            result = PARTIAL_TRANS_UNITS;
        }
        else
        {
          Vector untransList = null;
          // Only ALL mode queries properties, running one query per translated unit. In other
          // modes the unit's list stays null.
          if (transUnitMode == ALL_TRANS_UNITS) {
            untransList = new Vector();

            stmt_props = conn.prepareStatement(sql_props.toString());
            stmt_props.setString(1, appShortName);
            stmt_props.setString(2, templateCode);
            stmt_props.setString(3, unitId);
            
            rset_props = stmt_props.executeQuery();
            while ( rset_props.next() )
              untransList.addElement(rset_props.getString(1));

            // These are closed after each unit, and the finally block closes them if a unit fails
            // partway through.
            rset_props.close();
            stmt_props.close();
          }

          TransUnit transUnit = new XLIFFTransUnit(unitId, rset.getString(2), rset.getString(5), -1, untransList);
          // The target value can be null here when the target row exists but holds no value.
          transUnit.setTargetValue(rset.getString(3));
          transUnits.put(unitId, transUnit);
          if ( result == NO_TRANS_UNITS )
            result = untranslatedSeen ? PARTIAL_TRANS_UNITS : ALL_TRANS_UNITS;
        }
      }
      // Set to null after closing so that the finally block does not close them a second time.
      rset.close(); rset = null;
      stmt.close(); stmt = null;
    }
    finally {
      if ( rset_props != null )
      {
        rset_props.close();
        rset_props = null;
      }

      if ( rset != null )
      {
        rset.close();
        rset = null;
      }

      if ( stmt_props != null )
      {
        stmt_props.close();
        stmt_props = null;
      }

      if ( stmt != null )
      {
        stmt.close();
        stmt = null;
      }

      if ( stmt_all != null )
      {
        stmt_all.close();
        stmt_all = null;
      }
    }

    // The caller's Hashtable has also been filled in, and entries are replaced when their unit ids
    // match.
    return result;
  }

  /**
   * Deletes the template's unit rows, then its property rows, then its value rows through
   * deleteTransUnitValues. This method does not commit; the commit comes from
   * deleteTransUnitValues on the connection that it takes from the same context.
   */
  public static void deleteTransUnits( AppsContext context,
                                       String applicationShortName,
                                       String templateCode )
    throws SQLException
  {
    CallableStatement stmt = null;

    try {
      Connection conn = ((Context)context).getJDBCConnection();
      stmt = conn.prepareCall(
        "DELETE FROM XDO_TRANS_UNITS WHERE APPLICATION_SHORT_NAME = :1" +
        " AND TEMPLATE_CODE = :2 ");

      stmt.setString(1, applicationShortName);
      stmt.setString(2, templateCode);

      stmt.executeUpdate();
      // Set to null so that the finally block only closes a statement left open by an exception.
      stmt.close(); stmt = null;

      stmt = conn.prepareCall(
        "DELETE FROM XDO_TRANS_UNIT_PROPS WHERE APPLICATION_SHORT_NAME = :1" +
        " AND TEMPLATE_CODE = :2 ");

      stmt.setString(1, applicationShortName);
      stmt.setString(2, templateCode);

      stmt.executeUpdate();
      stmt.close(); stmt = null;

      deleteTransUnitValues(
          context, applicationShortName, templateCode);
    } finally {
      if ( stmt != null )
      {
        try {
          stmt.close();
        } catch( Exception e ) {
        } finally {
          stmt = null;
        }
      }
    }
  }

  public static void uploadXLIFFDocument( 
                                    AppsContext context,
                                    String applicationShortName,
                                    String templateCode,
                                    XMLDocument xliffDoc )
    throws SQLException, IOException, XDOException
  {
    Connection conn = ((Context)context).getJDBCConnection();
    // Only the first "file" element is used, and its target-language attribute decides the locale
    // for every unit.
    XMLElement xliffRoot = (XMLElement) xliffDoc.getElementsByTagName("file").item(0);

    String fullLang = xliffRoot.getAttribute("target-language");
    String lang, terr;
    // Example: "fr-CA" gives lang "fr" and terr "CA", and "de" gives "de" and "00". Because the
    // test is index > 0, "-CA" is treated as having no territory and gives lang "-ca".
    int index = fullLang.indexOf("-");
    if ( index > 0 )
    {
      lang = fullLang.substring(0, index).toLowerCase();
      terr = fullLang.substring(index+1).toUpperCase();
    }
    else
    {
      lang = fullLang.toLowerCase();
      terr = "00";
    }

    if ( !OAHelper.validateISOLanguage(conn, lang) )
      throw new XDOException("No such ISO language found.");

    // A territory of "00" is not validated.
    if ( !terr.equals("00") && !OAHelper.validateISOTerritory(conn, terr) )
      throw new XDOException("No such ISO territory found.");
    
    Hashtable mlsLocale = TemplateHelper.getMLSLocale(context, applicationShortName, templateCode);

    // Example: a template whose base locale is en/US rejects an XLIFF file with target "en-US" but
    // accepts "en" alone, because its territory "00" differs from "US".
    if ( lang.equals((String)mlsLocale.get("Language")) &&
         terr.equals((String)mlsLocale.get("Territory")) )
      throw new XDOException("XLIFF target locale must be different from base translatable template locale");

    // Always runs in force mode. Units with empty targets are skipped by translateUnits.
    translateUnits( context, applicationShortName, templateCode, lang, terr, 
      CUSTOM_FORCE, XLIFFUtil.XLIFF2TransUnits( xliffDoc ) );

    // Create MLS template file of uploaded language
    TemplateTranslator.createMLSTemplates(context, applicationShortName, templateCode, lang, terr);
  }

  /**
   * Returns null when the template has no MLS locale. Otherwise it returns XLIFF built from the
   * base-locale template file, with source and target languages set and, if requested, translated
   * units marked.
   */
  public static XMLDocument getXLIFFDocument(AppsContext context, 
                                                    String appShortName,
                                                    String templateCode,
                                                    String targetLang,
                                                    String targetTerr, boolean markTranslated)
    throws SQLException, XDOException
  {
    Hashtable mlsLocale = TemplateHelper.getMLSLocale(context, appShortName, templateCode);
    // A null territory is treated as "00", which leaves the region out of target-language below.
    if ( targetTerr == null )
      targetTerr = "00";

    if (mlsLocale != null) {
      Hashtable transUnits = new Hashtable();
      // PARTIAL mode is used so that untranslated units are included with a null target.
      getTransUnits( ((Context)context).getJDBCConnection(), appShortName, templateCode, targetLang, targetTerr, PARTIAL_TRANS_UNITS, transUnits);

      Properties template_param = new Properties();
      // Disabling date validation for extracting XLIFF.
      template_param.put("oa-date-validation","false");

      // Get the MLS_TEMPLATES record template
      InputStream is = TemplateHelper.getTemplateFile(context,
                                   appShortName, templateCode, 
                                   (String) mlsLocale.get("Language"),
                                   (String) mlsLocale.get("Territory"), template_param);

      try {
        DOMParser parser = new DOMParser();
        // Any parse or extraction failure is caught below and rethrown wrapped in an XDOException.
        parser.parse(is);
        XMLDocument doc = parser.getDocument();

        Hashtable tableParamNamesToValues = new Hashtable();
        tableParamNamesToValues.put(
          new Integer(39),
          templateCode);

        // Build the XLIFF document from the template and its translation units
        XMLDocument xliffDoc =
          XLIFFUtil.extractXLIFF(doc, transUnits, true, tableParamNamesToValues);

        XMLElement elemFile = (XMLElement)xliffDoc.getElementsByTagName("file").item(0);

        String attrLanguage = (String) mlsLocale.get("Language");
        String attrTerritory = (String) mlsLocale.get("Territory");

        // Example: language "en" with territory "US" gives "en-US", and with "00" gives "en".
        if (!"00".equals(attrTerritory))
          elemFile.setAttribute("source-language", attrLanguage + "-" + attrTerritory);
        else
          elemFile.setAttribute("source-language", attrLanguage);

        if (!"00".equals(targetTerr))
          elemFile.setAttribute("target-language", targetLang + "-" + targetTerr);
        else
          elemFile.setAttribute("target-language", targetLang);

        // Set "translated"="yes" attribute for translated language
        if ( markTranslated )
        {
          // Only units whose target element has non-empty first-child text get translated="yes".
          NodeList list = xliffDoc.getElementsByTagName("trans-unit");
          for ( int i=0; i<list.getLength(); ++i )
          {
            XMLElement trans = (XMLElement)list.item(i);
            XMLElement target = (XMLElement)
              trans.getChildrenByTagName("target").item(0);
            if (target.getFirstChild().getNodeValue().length()>0)
              trans.setAttribute("translated", "yes");
          }
        }
        return xliffDoc;
      }
      catch (Exception e) {
        throw new XDOException(e);
      }
      finally {
        // The template stream is closed whether the build succeeds or fails, and a failure on
        // close is ignored.
        if ( is != null )
        {
          try {
            is.close();
          }
          catch (IOException ex) {
          }
        }
      }
    }

    return null;
  }

  /**
   * Deletes every value row for the template, for all locales, and commits the connection.
   */
  public static void deleteTransUnitValues( AppsContext context,
                                            String applicationShortName,
                                            String templateCode )
    throws SQLException
  {
    CallableStatement stmt = null;

    try {
      Connection conn = ((Context)context).getJDBCConnection();
      stmt = conn.prepareCall(
        "DELETE FROM XDO_TRANS_UNIT_VALUES WHERE APPLICATION_SHORT_NAME = :1" +
        " AND TEMPLATE_CODE = :2 ");

      stmt.setString(1, applicationShortName);
      stmt.setString(2, templateCode);

      stmt.executeUpdate();

      conn.commit();
    } finally {
      if ( stmt != null )
      {
        try {
          stmt.close();
        } catch( Exception e ) {
        } finally {
          stmt = null;
        }
      }
    }
  }
}
