/*
 * Reads and writes layered configuration values for templates in database tables. A row applies
 * globally (level 10), to one data source (level 30) or to one template (level 50). Read methods
 * resolve these levels so that higher levels win, then lay server-supplied properties on top; font
 * mappings are merged level by level and converted by FontHelper. Write methods call stored
 * database packages on the context's JDBC connection and commit that connection themselves. An
 * encrypted value is stored as a null text value plus RC4-encrypted bytes, with its per-value key
 * in a separate table keyed by value id, which getProperties reads back through getEncValue.
 */
package oracle.apps.xdo.oa.util;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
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
import java.util.Random;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.security.RC4Util;

/**
 * This class provides utility functions to access to configuration value 
 * tables. Property read operations will read all levels and find the 
 * appropriate properties. All update operations work on a single level.
 * A user wanting to find out what properties would be in effect needs
 * to read each level then apply the XDO level hierarchy to get the 
 * properties for a particular template/source combination.
 */
public class ConfigHelper
{
  public static final String RCS_ID = "$Header: ConfigHelper.java 115.2 2005/10/13 11:46:44 jdoe noship $";
  /**
   * The header string is registered with VersionInfo as a side effect of this field initializer,
   * which runs when the class is first initialized.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  /**
   * Key looked up in the caller's props to find the font directory passed to FontHelper.
   */
  public final static String OA_FONT_DIR = "oa-font-dir";
  /**
   * Subdirectory of system-temp-dir used as the font directory when props has no oa-font-dir
   * entry.
   */
  private final static String DEFAULT_FONT_DIR = "xdofonts";

  /**
   * The private constructor keeps the class from being instantiated, since every member is static.
   */
  private ConfigHelper()
  {
  }

  /**
   * Builds font properties for one template and data source. It picks the mapping property from
   * the format type, reads that property's value at each matching level, merges the parsed
   * mappings so that higher levels override lower ones, and converts the result with FontHelper.
   * An empty Properties is returned when no row matches.
   */
  public static Properties getFontProperties(AppsContext appsCtx,
                                             String formatType, 
                                             String appShortName,
                                             String dataSourceCode,
                                             String templateAppShortName,
                                             String templateCode,
                                             String locale,
                                             String serverType,
                                             Properties props)
    throws IOException, SQLException, XDOException
  {
    Properties mappings = new Properties();

    String oaFontDir = (String)props.get(OA_FONT_DIR);
    // When no font directory is configured, it defaults to xdofonts under system-temp-dir, so
    // props must then hold system-temp-dir; new File with a null path throws NullPointerException.
    if(props.get(OA_FONT_DIR) == null)
    {
      File tmpDir = new File((String)props.get("system-temp-dir"));
      File fontDir = new File(tmpDir, DEFAULT_FONT_DIR);
      oaFontDir = fontDir.getCanonicalPath();
    }

    Connection conn = ((Context)appsCtx).getJDBCConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    Hashtable mappingsT = null;
    String propCode = null;
    // formatType must be non-null. Any value other than F or P leaves propCode null, and a null
    // bind never equals a column in SQL, so the query returns no rows and an empty Properties
    // comes back.
    if(formatType.equals("F"))
    {
      propCode = "FO_PDF_FONT_MAPPING";
    }
    else if(formatType.equals("P"))
    {
      propCode = "PDF_FORM_FONT_MAPPING";
    }
    try
    {
      StringBuffer sql = new StringBuffer(" select cv.value ");
      sql.append("  from xdo_config_values cv ");
      sql.append(" where (   cv.config_level = 10 ");
      sql.append("       or (cv.config_level = 30 and cv.application_short_name = :1 and cv.data_source_code = :2) ");
      sql.append("       or (cv.config_level = 50 and cv.application_short_name = :3 and cv.template_code = :4)) ");
      sql.append("   and cv.property_code = :5 ");
      // Ascending level order matters: rows arrive as 10, 30, 50, and each later mapping is merged
      // over the earlier ones, so a template-level entry replaces a global entry with the same
      // key.
      sql.append(" order by cv.config_level ");
      stmt = conn.prepareStatement(sql.toString());
      stmt.setString(1, appShortName);
      stmt.setString(2, dataSourceCode);
      stmt.setString(3, templateAppShortName);
      stmt.setString(4, templateCode);
      stmt.setString(5, propCode);
      rs = stmt.executeQuery();
      while(rs.next())
      {
        String mappingS = rs.getString(1);
        Hashtable mappingT = FontHelper.getFontMapping(appsCtx, 
                                     mappingS, 
                                     formatType, 
                                     locale, 
                                     serverType);
        // The first row's table becomes the accumulator, so the table FontHelper returned for that
        // row is filled in place by later merges.
        if(mappingsT == null)
        {
          mappingsT = mappingT; 
        }
        else
        { // merge properties
          putValues(mappingsT, mappingT);
        }
      }
    }
    finally
    {
      // Only the result set and statement are closed here; the connection comes from the context
      // and is left open.
      if(rs != null)
      {
        rs.close();
        rs = null;
      }
      if(stmt != null)
      {
        stmt.close();
        stmt = null;
      }
    }

    if(mappingsT != null)
    {
      mappings = FontHelper.createFontProperties(appsCtx, oaFontDir, mappingsT);
    }
    return mappings;
  }

  /**
   * Change the value of the given properties for a configuration level.
   * @param level - the level for which the change applies
   */
  public static void setLevelValue(AppsContext appsCtx, 
                     int level,
                     String appShortName,
                     String dataSrcCode,
                     String templateCode,
                     String propCode,
                     String propValue) throws SQLException
  {
    CallableStatement stmt = null;
    Connection conn = ((Context)appsCtx).getJDBCConnection();

    // load_row receives the level keys, the plain value, sysdate and the context's user and login
    // ids. The change is committed at once, so the caller cannot roll it back.
    String sql = "call xdo_config_values_pkg.load_row(:1, :2, :3, :4, :5, :6, sysdate, :7, :8)";
    try
    {
      stmt = conn.prepareCall(sql);
      stmt.setInt(1, level);
      stmt.setString(2, appShortName);
      stmt.setString(3, dataSrcCode);
      stmt.setString(4, templateCode);
      stmt.setString(5, propCode);
      stmt.setString(6, propValue);
      stmt.setInt(7, appsCtx.getUserId());
      stmt.setInt(8, appsCtx.getLoginId());
      stmt.execute();
      // Closing here and again in finally is harmless, because JDBC treats close on an already
      // closed statement as a no-op.
      stmt.close();
      conn.commit();
    }
    finally
    {
      if(stmt != null) { try{ stmt.close(); } catch(Exception ine){} }
    }
  }

  /**
   * Stores a value encrypted at one level. It writes the row with a null text value, stores the
   * RC4-encrypted bytes, looks up the row's value id, and saves the RC4 key, itself encrypted with
   * bytes derived from that id. A single commit covers all four calls.
   */
  public static void setLevelEncValue(AppsContext appsCtx, 
                     int level,
                     String appShortName,
                     String dataSrcCode,
                     String templateCode,
                     String propCode,
                     String propValue) throws SQLException, XDOException
  {
    CallableStatement stmt0 = null;
    boolean committed = false;
    Statement stmt1 = null;
    CallableStatement stmt2 = null;
    CallableStatement stmt3 = null;
    ResultSet rs = null;
    CallableStatement stmt4 = null;
    Connection conn = ((Context)appsCtx).getJDBCConnection();

    try
    {
      // in XDO_CONFIG_VALUES, set a null value
      // this is used by getProperties() to differentiate which config table to query
      String sql0 = "call xdo_config_values_pkg.load_row(:1, :2, :3, :4, :5, :6, sysdate, :7, :8)";
      stmt0 = conn.prepareCall(sql0);
      stmt0.setInt(1, level);
      stmt0.setString(2, appShortName);
      stmt0.setString(3, dataSrcCode);
      stmt0.setString(4, templateCode);
      stmt0.setString(5, propCode);
      // The null text value marks the row as encrypted; getProperties reads bvalue only when value
      // is null.
      stmt0.setNull(6, Types.VARCHAR);
      stmt0.setInt(7, appsCtx.getUserId());
      stmt0.setInt(8, appsCtx.getLoginId());
      stmt0.execute();
      stmt0.close();

      // UTF-16BE gives two bytes per char, so "ab" becomes 4 bytes. getEncValue decodes with the
      // same charset, so the two methods must change together.
      byte[] propValueByt = propValue.getBytes("UTF-16BE");

      // Each call draws a fresh 16-byte key from SecureRandom, so every stored value gets its own
      // key.
      Random rng = new SecureRandom();
      byte[] rc4Key = new byte[16];
      rng.nextBytes(rc4Key);

      byte[] encrypted = RC4Util.encrypt(propValueByt, rc4Key);

      // update_row runs after load_row, so the row already exists; it sets the encrypted bytes
      // while keeping the text value null.
      String sql2 = "call xdo_config_values_pkg.update_row(:1, :2, :3, :4, :5, :6, :7, sysdate, :8, :9)";
      stmt2 = conn.prepareCall(sql2);
      stmt2.setInt(1, level);
      stmt2.setString(2, appShortName);
      stmt2.setString(3, dataSrcCode);
      stmt2.setString(4, templateCode);
      stmt2.setString(5, propCode);
      stmt2.setNull(6, Types.VARCHAR);
      stmt2.setBytes(7, encrypted);
      stmt2.setInt(8, appsCtx.getUserId());
      stmt2.setInt(9, appsCtx.getLoginId());
      stmt2.execute();
      stmt2.close();

      // save the RC4 key 

      // first, get value key
      String sql3 = "begin :1 := xdo_config_values_pkg.get_value_id(:2, :3, :4, :5, :6); end;";
      // The value id is fetched after the row writes because the key row is tied to it, and
      // getEncValue later finds the key by the same id.
      stmt3 = conn.prepareCall(sql3);
      stmt3.registerOutParameter(1, Types.INTEGER);
      stmt3.setInt(2, level);
      stmt3.setString(3, appShortName);
      stmt3.setString(4, dataSrcCode);
      stmt3.setString(5, templateCode);
      stmt3.setString(6, propCode);
      stmt3.execute();

      int valueId = stmt3.getInt(1);
      stmt3.close();

      // encrypt key and set in XDO_CONFIG_KEYS
      byte[] encryptedKey = RC4Util.encrypt(rc4Key, getByteArray(valueId));
      // The key row stores the RC4 key encrypted with the four bytes from getByteArray(valueId),
      // the same derivation getEncValue uses to decrypt it.
      String sql4 = "call xdo_config_keys_pkg.load_row(:1, :2, sysdate, :3, :4)";
      stmt4 = conn.prepareCall(sql4);
      stmt4.setInt(1, valueId);
      stmt4.setBytes(2, encryptedKey);
      stmt4.setInt(3, appsCtx.getUserId());
      stmt4.setInt(4, appsCtx.getLoginId());
      stmt4.execute();
      stmt4.close();

      // committed stays false if any step throws, and the finally block then rolls back. This
      // keeps a half-written value, such as a null value with no key row, from persisting.
      conn.commit();
      committed = true;
    }
    catch(UnsupportedEncodingException uee)
    {
      // The checked encoding exception is turned into an XDOException; UTF-16BE is a charset every
      // Java platform must support.
      throw new XDOException("Unsupported encoding");
    }
    finally
    {
      if(stmt1 != null) { try{ stmt1.close(); } catch(Exception ine){} }
      if(stmt0 != null) { try{ stmt0.close(); } catch(Exception ine){} }
      if(stmt2 != null) { try{ stmt2.close(); } catch(Exception ine){} }
      if(stmt3 != null) { try{ stmt3.close(); } catch(Exception ine){} }
      if(stmt4 != null) { try{ stmt4.close(); } catch(Exception ine){} }
      if(!committed) { try{ conn.rollback(); } catch(Exception ine){} }
      if(rs != null) { try{ rs.close(); } catch(Exception ine){} }
    }
  }

  /**
   * Reverses setLevelEncValue. It loads the encrypted key for valueId from xdo_config_keys,
   * decrypts it with getByteArray(valueId), then decrypts the value bytes and decodes them as
   * UTF-16BE. An XDOException is thrown when no key row exists.
   */
  private static String getEncValue(AppsContext appsCtx, 
                   int valueId, 
                   byte[] encPropValue) throws SQLException, XDOException
  {
    Statement stmt0 = null;
    PreparedStatement stmt1 = null;
    ResultSet rs = null;
    Connection conn = ((Context)appsCtx).getJDBCConnection();

    try
    {
      // first, decrypt the RC4 key
      String sql1 = "select value_key from xdo_config_keys where value_id = :1";

      stmt1 = conn.prepareStatement(sql1);
      stmt1.setInt(1, valueId);
      rs = stmt1.executeQuery();

      if(!rs.next())
      {
        throw new XDOException("Key not found for value_id "+valueId);
      }
      
      // decrypt RC4 key
      byte[] encryptedRc4Key = rs.getBytes(1);
      byte[] decryptedRc4Key = RC4Util.decrypt(encryptedRc4Key, getByteArray(valueId));

      // decrypt encrypted property value
      byte[] decryptedPropValue = RC4Util.decrypt(encPropValue, decryptedRc4Key);

      return new String(decryptedPropValue, "UTF-16BE");
    }
    catch(UnsupportedEncodingException uee)
    {
      throw new XDOException("Unsupported encoding");
    }
    finally
    {
      if(rs != null) { try{ rs.close(); } catch(Exception ine){} }
      if(stmt1 != null) { try{ stmt1.close(); } catch(Exception ine){} }
      if(stmt0 != null) { try{ stmt0.close(); } catch(Exception ine){} }
    }
  }


  /**
   * Get Properties for the given template.
   * Each property is taken from the highest level at which it is set. 
   * It is possible that properties are set at multiple levels.
   * @param templateAppShortName - template application short name 
   * @param templateCode - template code
   * @return property names and values, server properties override the stored ones
   * @throws SQLException
   */
  public static Properties getProperties(AppsContext appsCtx,
                     String templateAppShortName,
                     String templateCode,
                     Properties serverProps) throws SQLException, IOException, XDOException
  {

    Connection conn = ((Context)appsCtx).getJDBCConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;
    Properties props = new Properties();
    try
    {
      StringBuffer sb = new StringBuffer(" select props.xdo_cfg_name, cv.value, cv.bvalue, cv.value_id");
      sb.append("  from xdo_config_values cv, ");
      sb.append("       xdo_config_properties_b props, ");
      sb.append("       xdo_templates_b temp ");
      // For each property, the subquery finds the highest level that has a row matching this
      // template or its data source, and the outer filter keeps only the row at that level. For
      // example, with rows at levels 10 and 50, only the level 50 row is returned.
      sb.append(" where cv.config_level = ( select max(l.config_level) ");
      sb.append("                             from xdo_config_values l ");
      sb.append("                            where l.property_code = cv.property_code ");
      sb.append("                              and (   l.config_level = 10 ");
      sb.append("                                  or (l.config_level = 30 and l.application_short_name = temp.ds_app_short_name  and l.data_source_code = temp.data_source_code) ");
      sb.append("                                  or (l.config_level = 50 and l.application_short_name = temp.application_short_name and l.template_code = temp.template_code))) ");

      sb.append("  and (    cv.config_level = 10 ");
      sb.append("       or (cv.config_level = 30 and cv.application_short_name = temp.ds_app_short_name and cv.data_source_code = temp.data_source_code) ");
      sb.append("       or (cv.config_level = 50 and cv.application_short_name = temp.application_short_name and cv.template_code = temp.template_code)) ");
      sb.append("  and cv.property_code = props.property_code ");
      // The template's row in xdo_templates_b supplies the data source keys for level 30, so a
      // template with no such row gets no properties from the database.
      sb.append("  and temp.application_short_name = :1 ");
      sb.append("  and temp.template_code = :2 ");

      stmt = conn.prepareStatement(sb.toString());
      stmt.setString(1, templateAppShortName);
      stmt.setString(2, templateCode);
  
      rs = stmt.executeQuery();
      while(rs.next())
      {
        String propName = rs.getString(1);
        String propValue = rs.getString(2);
        // A non-null text value is used as is; otherwise bvalue is decrypted, and a row with both
        // columns null is skipped.
        if(propValue != null)
        {
          props.put(propName, propValue);
        }
        else
        { // null value means an encrypted value
          byte[] encPropValue = rs.getBytes(3);
          if(encPropValue != null)
          {
            propValue = getEncValue(appsCtx, rs.getInt(4), encPropValue);
            props.put(propName, propValue);
          }
        }
      }
    }
    finally
    {
      if(rs != null) { rs.close(); rs = null; }
      if(stmt != null) { stmt.close(); stmt = null; }
    }
    // Server properties are merged after the database rows, so any key in serverProps wins; a null
    // serverProps leaves the stored values unchanged.
    putValues(props, serverProps);

    // system-temp-dir is filled only when neither the database nor serverProps set it. The three
    // sources are checked in turn, and each value found overwrites the previous one, so the last
    // one found wins. For example, with java.io.tmpdir and the APPLTMP env store entry both set,
    // the env store value is used, and an APPLTMP system property would replace both.
    if(props.get("system-temp-dir") == null)
    {
      String val = System.getProperty("java.io.tmpdir");
      if(val != null)
      {
        Logger.log("ConfigHelper.getProperties():" +
                   " java.io.tmpdir java system property found. "+
                   "Settin it to "+"system-temp-dir"+" property : " + val, Logger.STATEMENT);
        props.put("system-temp-dir", val);
      }
      else
      {
        Logger.log("ConfigHelper.getProperties():"+
                   " java.io.tmpdir java system property not found.", Logger.STATEMENT);
      }

      val = ((Context)appsCtx).getEnvStore().getEnv("APPLTMP");
      if(val != null)
      {
        Logger.log("ConfigHelper.getProperties():" +
                   " APPLTMP envstore found. "+
                   "Settin it to "+"system-temp-dir"+" property : " + val, Logger.STATEMENT);
        props.put("system-temp-dir", val);
      }
      else
      {
        Logger.log("ConfigHelper.getProperties():" +
                   " APPLTMP envstore not found.", Logger.STATEMENT);
      }

      val = System.getProperty("APPLTMP");
      if(val != null)
      {
        Logger.log("ConfigHelper.getProperties():" +
                   " APPLTMP java system property found. "+
                   "Settin it to "+"system-temp-dir"+" property : " + val, Logger.STATEMENT);
        props.put("system-temp-dir", val);
      }
      else
      {
        Logger.log("ConfigHelper.getProperties():"+
                   " APPLTMP java system property not found.", Logger.STATEMENT);
      }

    }
    return props;
  }

  /**
   * Utility method to copy all key/value pairs into the given hashtable.
   * @param ht - the hashtable to fill
   * @param vals - key/value pairs to add to the hashtable
   */
  public static void putValues(Hashtable ht, Hashtable vals)
  {
    // Existing keys are overwritten, so vals wins on conflicts, and a null argument makes the call
    // do nothing. Properties are Hashtables, which lets this method merge them.
    if(ht != null && vals != null)
    {
      Enumeration enu = vals.keys();
      while(enu.hasMoreElements())
      {
        Object key = enu.nextElement();
        ht.put(key, vals.get(key));
      }
    }
  }

  /**
   * Delete the property value for the given level.
   * @param level - the level of the property value
   */
  public static void deleteLevelValue(AppsContext appsCtx, 
                   int level,
                   String appShortName,
                   String dataSrcName,
                   String templateCode, 
                   String propCode) throws SQLException
  {
    CallableStatement stmt = null;
    Connection conn = ((Context)appsCtx).getJDBCConnection();

    // delete_row receives only the level keys and the property code; like the set methods, this
    // one commits at once.
    String sql = "call xdo_config_values_pkg.delete_row(:1, :2, :3, :4, :5)";
    try
    {
      stmt = conn.prepareCall(sql);
      stmt.setInt(1, level);
      stmt.setString(2, appShortName);
      stmt.setString(3, dataSrcName);
      stmt.setString(4, templateCode);
      stmt.setString(5, propCode);
      stmt.execute();
      stmt.close();
      conn.commit();

    }
    finally
    {
      if(stmt != null) { try{ stmt.close(); } catch(Exception ine){} }
    }
  }

  /**
  * get byte array from the input integer
  * @param value integer value
  * @return byte array of four bytes
  */
  private static byte[] getByteArray(int value)
  {
    // For a given value id, the same four bytes must come out when setLevelEncValue writes and
    // when getEncValue reads, because they serve as the key that encrypts the stored RC4 key.
    byte[] Ival = new byte[4];
    for(int i=0;i<4;i++)
    {
      Ival[i] = (byte)((value >> (24-i)) & 0xFF);
    }
    return Ival;
  }

  /**
  * check whether a value is set for the property at the given level
  * @param appsCtx connection to the database (from AppsContect)
  * @param configLevel configuration level
  * @param appShortName applicaton shortname
  * @param dataSrcCode eg. PO
  * @param templateCode template code
  * @param propCode property code
  * @return true if a value is set at the given level, false otherwise.
  */
  public static boolean hasLevelValue(AppsContext appsCtx,
                     int configLevel,
                     String appShortName,
                     String dataSrcCode,
                     String templateCode,
                     String propCode) throws SQLException
  {
    Connection conn = ((Context)appsCtx).getJDBCConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;

    try
    {
      // Returns true as soon as one row exists at the requested level for the matching scope, even
      // when its value column is null, as it is for encrypted values.
      StringBuffer sb = new StringBuffer(" select value");
      sb.append("  from xdo_config_values cv ");
      // The level filter combined with the scope predicates limits the check to one level; for
      // level 10, the name, data source and template keys are ignored.
      sb.append(" where cv.config_level =  :1 ");
      sb.append("  and (    cv.config_level = 10 ");
      sb.append("       or (cv.config_level = 30 and cv.application_short_name = :2 and cv.data_source_code = :3) ");
      sb.append("       or (cv.config_level = 50 and cv.application_short_name = :4 and cv.template_code = :5)) ");
      sb.append("  and cv.property_code = :6 ");
      stmt = conn.prepareStatement(sb.toString());
      stmt.setInt(1,configLevel);
      stmt.setString(2, appShortName);
      stmt.setString(3, dataSrcCode);
      // appShortName is bound for both the data source and template scopes, so one name serves
      // levels 30 and 50.
      stmt.setString(4, appShortName);
      stmt.setString(5, templateCode);
      stmt.setString(6, propCode);
  
      rs = stmt.executeQuery();
  
      if (rs.next())
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    finally
    {
      if(rs != null)
      {
        rs.close();
        rs = null;
      }
      if(stmt != null)
      {
        stmt.close();
        stmt = null;
      }
    }
  }
}
