/*
 * Reads, builds and stores font mapping data through the JDBC connection of an AppsContext.
 * getFontMapping queries the mapping tables and keeps, for each font key, the row that best fits
 * the requested language and territory, returning nested FontMapping objects in a Hashtable.
 * createFontProperties turns that Hashtable into Properties whose values name a font type and a
 * font or file path. The remaining methods store or replace font files through LobHelper, and
 * insert or delete mapping rows and mapping sets; each of those mapping writes commits the
 * context's connection.
 */
package oracle.apps.xdo.oa.util;

import java.io.IOException;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.oa.schema.server.LobHelper;

public class FontHelper
{
  public static final String RCS_ID="$Header: FontHelper.java 115.1 2005/08/31 02:28:54 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  /**
   * Placed between the font type and the font reference in each value built by
   * createFontProperties, as in type1.Helvetica.
   */
  public static final String FONT_SEPARATOR = ".";
  
  private FontHelper()
  {
  }

  /**
   * Ranks how well a mapping row's locale suits the user's: 3 for the exact language and
   * territory, 2 for the user's language with territory 00, 1 for language 00 whatever the
   * territory, and 0 otherwise. For user en/US, rows en/US, en/00, 00/GB and fr/FR score 3, 2, 1
   * and 0.
   */
  private static int getLocalePriority(String language, 
                                       String territory,
                                       String userLanguage,
                                       String userTerritory)
  {
    int ret = 0;
    if (language.equals("00"))
    {
      ret = 1;
    }
    else
    {
      if (language.equals(userLanguage) && territory.equals("00"))
      {
        ret = 2;
      }
      else
      {
        if (language.equals(userLanguage) && territory.equals(userTerritory))
        {
          ret = 3;
        }
      }
    }
    return ret;
  }

  /**
   * Both halves of the union keep rows with language 00, or with the user's language and territory
   * 00 or the user's territory. The first half yields type1 targets; the second yields truetype
   * targets joined to a stored lob whose code is the target font, so a truetype mapping without
   * such a lob returns no row.
   */
  protected static Hashtable getFontMapping(AppsContext appsContext,
                                            String mappingCode,
                                            String mappingType, 
                                            String language, 
                                            String territory) 
    throws SQLException
  {
    StringBuffer sb = new StringBuffer();
    sb.append("select base_font, ");
    sb.append("   style,");
    sb.append("   weight,");
    sb.append("   language,");
    sb.append("   territory,");
    sb.append("   target_font_type,");
    sb.append("   target_font,");
    sb.append("   ttc_number,");
    // The null ninth column lets the type1 half match the truetype half, which returns the font
    // lob's last update date there.
    sb.append("   null");
    sb.append(" from xdo_font_mappings maps,");
    sb.append("      xdo_font_mapping_sets_b sets ");
    sb.append(" where sets.mapping_code = :1");
    sb.append("   and sets.mapping_code = maps.mapping_code ");
    sb.append("   and sets.mapping_type = :2");
    sb.append("   and (    language = '00'");
    sb.append("        or (language = :3 and territory in ('00',:4)))");
    sb.append("   and target_font_type = 'type1' ");
    sb.append("union ");
    sb.append(" select map.base_font,");
    sb.append("   map.style,");
    sb.append("   map.weight,");
    sb.append("   map.language,");
    sb.append("   map.territory,");
    sb.append("   map.target_font_type,");
    sb.append("   map.target_font,");
    sb.append("   map.ttc_number,");
    sb.append("   font.last_update_date");
    sb.append(" from xdo_font_mappings map,");
    sb.append("      xdo_lobs font,");
    sb.append("      xdo_font_mapping_sets_b sets ");
    sb.append(" where sets.mapping_code = :5");
	sb.append("   and sets.mapping_code = map.mapping_code ");
    sb.append("   and sets.mapping_type = :6");
    sb.append("   and (    map.language = '00'");
    sb.append("        or (map.language = :7 and map.territory in ('00',:8)))");
    sb.append("   and map.target_font_type = 'truetype'");
    sb.append("   and map.target_font = font.lob_code");

    PreparedStatement ps = null;
    ResultSet rs = null;

    Hashtable hash = new Hashtable();

    try
    {
      ps = ((Context)appsContext).getJDBCConnection().prepareStatement(sb.toString());
      // Each half of the union has its own four placeholders, so mapping code, type, language and
      // territory are bound twice, at positions 1 to 4 and again at 5 to 8.
      ps.setString(1, mappingCode);
      ps.setString(2, mappingType);
      ps.setString(3, language);
      ps.setString(4, territory);
      ps.setString(5, mappingCode);
      ps.setString(6, mappingType);
      ps.setString(7, language);
      ps.setString(8, territory);
  
      rs = ps.executeQuery();

      while (rs.next())
      {
        String basefont = rs.getString(1);
        String style = rs.getString(2);
        String weight = rs.getString(3);
        String lang = rs.getString(4);
        String terr = rs.getString(5);
        String type = rs.getString(6);
        String font = rs.getString(7);
  
        FontMapping fontMapping = null;
  
        String key;
  
        // Mapping type F keys by base font, style and weight, as font.Helvetica.normal.bold. Any
        // other type keys by base font alone, as font-substitute.Helvetica, so rows differing only
        // in style or weight compete for one key.
        if (mappingType.equals("F"))
        {
          key = new StringBuffer("font.").append(basefont).append(".").append(style).append(".").append(weight).toString();
        }
        else
        {
          key = new StringBuffer("font-substitute.").append(basefont).toString();
        }
  
        fontMapping = (FontMapping)hash.get(key);
  
        // A row replaces the entry held under its key when its priority is at least as high, so
        // ties go to the row read later. For user en/US, a 00 entry (1) gives way to an en/00 row
        // (2), but an en/US entry (3) is kept against a later 00 row.
        if (fontMapping == null ||
            getLocalePriority(fontMapping.language, fontMapping.territory, language, territory) <= 
            getLocalePriority(lang, terr, language, territory))
        {
          fontMapping = new FontMapping(type, font, lang, terr);
          if (fontMapping.fontType.equals("truetype"))
          {
            int ttcno = rs.getInt(8);
            if (!rs.wasNull() && ttcno >= 0)
            {
              fontMapping.ttcno = ttcno;
            }
            Date lastUpdateDate = rs.getDate(9);
            fontMapping.lastUpdateDate = lastUpdateDate;
            
          }
          hash.put(key, fontMapping);
        }
      }
    }
    finally
    {
      if (rs != null)
      {
        rs.close();
        rs = null;
      }

      if (ps != null)
      {
        ps.close();
        ps = null;
      }
    }

    return hash;
  }

  /**
   * Holds one chosen row: the target font type and font (a lob code for truetype), the row's
   * locale for priority comparisons, and for truetype the TTC index and lob date.
   */
  private static class FontMapping
  {
    String fontType;
    String font;
    String language;
    String territory;
    /**
     * Stays -1, meaning no TTC index, unless getFontMapping reads a non-null value of zero or
     * more.
     */
    int ttcno = -1;
    java.sql.Date lastUpdateDate;

    FontMapping(String fontType, String font, String language, String territory)
    {
      this.fontType = fontType;
      this.font = font;
      this.language = language;
      this.territory = territory;
    }
  }

  /**
   * Stores the stream as a new TRUETYPE_FONT lob under lobCode with MIME type
   * application/x-font-ttf; truetype mappings whose target font equals lobCode then find it.
   */
  public static void createFontFile(AppsContext appsContext, 
                                    String lobCode,
                                    String filename, 
                                    InputStream is) 
    throws java.io.IOException , SQLException
  {
    LobHelper.createLob(((Context)appsContext).getJDBCConnection(),
                        appsContext.getLoginId(),
                        "TRUETYPE_FONT",
                        "00",
                        lobCode, 
                        "00",
                        "00",
                        filename,
                        "TTF",
                        "E",
                        "application/x-font-ttf",
                        null,
                        null,
                        null,
                        is);
  }
  
  /**
   * Binds every value, the ttc number included, as a string, and passes them with sysdate and the
   * context's user and login ids to xdo_font_mappings_pkg.load_row before committing.
   */
  public static void createFontMapping(AppsContext  appsContext, 
                                    String mapping_code,
                                    String base_font, 
                                    String style, 
                                    String weight, 
                                    String language, 
                                    String territory, 
                                    String target_font_type,
                                    String target_font,
                                    String ttc_number) 
  throws SQLException
  {
    CallableStatement stmt = null;
    
    Connection conn = ((Context)appsContext).getJDBCConnection();    
    
    String sql = "call xdo_font_mappings_pkg.load_row(:1, :2, :3, :4, :5," +
                 " :6, :7, :8, :9, sysdate, :10, :11)";

    try
    {
      stmt = conn.prepareCall(sql);      
      stmt.setString(1, mapping_code);
      stmt.setString(2, base_font);
      stmt.setString(3, style);    
      stmt.setString(4, weight);
      stmt.setString(5, language); 
      stmt.setString(6, territory);
      stmt.setString(7, target_font_type);
      stmt.setString(8, target_font);
      stmt.setString(9, ttc_number);
      stmt.setString(10, String.valueOf(appsContext.getUserId()));    
      stmt.setString(11, String.valueOf(appsContext.getLoginId()));
      stmt.execute();
      stmt.close();
      // The commit covers all pending work on the context's connection, not only this call.
      conn.commit();
    }
    finally
    {
      if (stmt != null)
      {
        try
        {
          // Errors from this close are swallowed so a failure in the try block is the one that
          // reaches the caller.
          stmt.close();
        }
        catch(Exception ignore) {}
      }
    }    
  }

  /**
   * Passes the set's code, type and name, with sysdate and the context's user and login ids, to
   * xdo_font_mapping_sets_pkg.load_row and commits; getFontMapping joins mappings through a set
   * with this code and type.
   */
  public static void createFontMappingSet(AppsContext appsContext, 
                                          String mappingCode,
                                          String mappingType,
                                          String mappingName) 
    throws SQLException
  {
    CallableStatement stmt = null;
    
    Connection conn = ((Context)appsContext).getJDBCConnection();    
    
    String sql = "call xdo_font_mapping_sets_pkg.load_row(:1, :2, :3, sysdate," +
                 " :4, :5)";

    try
    {
      stmt = conn.prepareCall(sql);      
      stmt.setString(1, mappingCode);
      stmt.setString(2, mappingType);
      stmt.setString(3, mappingName);
      stmt.setString(4, String.valueOf(appsContext.getUserId()));    
      stmt.setString(5, String.valueOf(appsContext.getLoginId()));
      stmt.execute();
      stmt.close();
      conn.commit();
    }
    finally
    {
      if (stmt != null)
      {
        try
        {
          stmt.close();
        }
        catch(Exception ignore) {}
      }
    }      

  }

  public static void deleteFontFile(AppsContext appsContext, String lobCode)
  {
  }

  public static void deleteFontMapping(AppsContext appsContext, String mappingCode)
  {
  }

  /**
   * Deletes rows matching all six values exactly, then commits. SQL equality never holds for null,
   * so a null argument deletes nothing; matching no rows is not an error.
   */
  public static void deleteFontMapping(AppsContext  appsContext, 
                                    String mappingCode,
                                    String base_font, 
                                    String style, 
                                    String weight, 
                                    String language, 
                                    String territory) 
  throws SQLException
  {
      CallableStatement pstmt = null;
      try
      {
          Connection conn = ((Context)appsContext).getJDBCConnection();

          String sql = "DELETE FROM XDO_FONT_MAPPINGS WHERE " +
                       "MAPPING_CODE = :1 AND " +
                       "BASE_FONT = :2 AND " +
                       "STYLE = :3 AND "+
                       "WEIGHT = :4 AND " +
                       "LANGUAGE = :5 AND " +
                       "TERRITORY = :6";
          
          pstmt = conn.prepareCall(sql);
          pstmt.setString(1, mappingCode);
          pstmt.setString(2, base_font);
          pstmt.setString(3, style);
          pstmt.setString(4, weight);
          pstmt.setString(5, language);
          pstmt.setString(6, territory);
          pstmt.executeUpdate();
          pstmt.close();
          // Clearing the reference keeps the finally block from closing the statement again.
          pstmt = null;
                    
          conn.commit();
      }
      finally
      {
          if (pstmt != null)
          {
              try
              {
                  pstmt.close();
              }
              catch(Exception ignored) {}
          }
      }
  }


  public static Properties createFontProperties(AppsContext appsContext,
                                                String relativePath, 
                                                Hashtable mappings) 
    throws SQLException, XDOException, IOException
  {
    Properties fontProperties = new Properties();
        
    Enumeration keys = mappings.keys();
    while (keys.hasMoreElements())
    {
      String key = (String)keys.nextElement();
      FontMapping mapping = 
        (FontMapping)mappings.get(key);
        
      String type = mapping.fontType;
      String font = mapping.font;

      StringBuffer sb = new StringBuffer(type);
      sb.append(FONT_SEPARATOR);
      
      // A truetype value becomes truetype.<path>, the path coming from FontCacheManager for the
      // lob code and its last update date, with (n) added for TTC index n, as truetype.<path>(2).
      // Any other type becomes <type>.<font> unchanged.
      if (type.equals("truetype"))
      {
        //
        // Translate TrueType lob code into font file path
        //

        try
        {
          sb.append(FontCacheManager.getFontFilePath(appsContext,
                                                   relativePath,
                                                   font, mapping.lastUpdateDate));
        }
        catch (Exception ex)
        {
          // A failure resolving one path is printed and rethrown inside an XDOException, which
          // ends the whole Properties build.
          ex.printStackTrace();
          throw new XDOException(ex);
        }
      
        int ttcno = mapping.ttcno;

        if (ttcno > -1)
        {
          sb.append(new StringBuffer("(").append(ttcno).append(")").toString());
        }
      }
      else
      {
        sb.append(font);
      }
      
      fontProperties.put(key, sb.toString()); 
    }
    return fontProperties;
  }

  /**
   * Replaces the content and file name of the TRUETYPE_FONT lob stored under lobCode, recording
   * the context's login id.
   */
  public static void updateFontFile(AppsContext appsContext, 
                                    String lobCode,
                                    String fileName, 
                                    InputStream is) 
    throws SQLException, IOException
  {
    LobHelper.updateLob(((Context)appsContext).getJDBCConnection(),
                        appsContext.getLoginId(),
                        "TRUETYPE_FONT",
                        "00",
                        lobCode, 
                        "00",
                        "00",
                        fileName,
                        "E",
                        null,
                        null,
                        is);    
  }
}
