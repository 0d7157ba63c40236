/*
 * Builds translated MLS copies of stored templates. Every entry point ends in the five-argument
 * createMLSTemplates, which looks up the base template's language and territory, then loads and
 * parses its stored file. It hands the parsed document to translateTemplate for one target locale,
 * or for every locale that has translation values. translateTemplate applies those values with
 * XLIFFUtil, serializes the document and stores it as an MLS_TEMPLATE lob named by getNewFileName.
 * Statements and result sets are closed in finally blocks, while the context's connection stays
 * open.
 */
package oracle.apps.xdo.oa.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.oa.schema.server.LobHelper;
import oracle.apps.xdo.oa.schema.server.TemplateHelper;
import oracle.apps.xdo.oa.schema.server.TransUnitHelper;
import oracle.apps.xdo.template.rtf.xliff.XLIFFUtil;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

public class TemplateTranslator
{
  public static final String RCS_ID="$Header: TemplateTranslator.java 115.10 2006/12/08 23:59:50 devuser4 noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  /**
   * Runs the five-argument createMLSTemplates for every row of xdo_templates_b with the same
   * target language and territory; the first exception ends the loop and propagates once the
   * cursor is closed.
   */
  public static void createMLSTemplates(AppsContext appsContext, 
                                        String language, 
                                        String territory) 
    throws SQLException, XDOException, IOException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    
    try
    {
	    StringBuffer sb = new StringBuffer();
	    sb.append("select application_short_name, template_code ");
	    sb.append("  from xdo_templates_b ");
		
	    stmt = ((Context)appsContext).getJDBCConnection()
	                          .prepareStatement(sb.toString());

	    rs = stmt.executeQuery();
	    
	    while(rs.next())
	    {
	      // The cursor over all templates stays open while each nested call runs its own queries
	      // and lob writes on the same connection.
	      createMLSTemplates(appsContext, rs.getString(1), rs.getString(2), language, territory);
	    }
    }
    finally
    {
      if (rs != null)
      {
        try
        {
          rs.close();
        }
        catch(Exception ignored) {}
      }
      
      if (stmt != null)
      {
          try
          {
              stmt.close();
          }
          catch(Exception ignored) {}
      }
    }
  }
  
  /**
   * Works like the three-argument form, but only on templates whose application short name
   * matches.
   */
  public static void createMLSTemplates(AppsContext appsContext, 
                                        String applicationShortName,
                                        String language, 
                                        String territory) 
    throws SQLException, XDOException, IOException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    
    try
    {
	    StringBuffer sb = new StringBuffer();
	    sb.append("select template_code ");
	    sb.append("  from xdo_templates_b ");
	    sb.append(" where application_short_name = :1 ");
		
	    stmt = ((Context)appsContext).getJDBCConnection()
	                          .prepareStatement(sb.toString());
	    
	    stmt.setString(1, applicationShortName);          
	
	    rs = stmt.executeQuery();
	    
	    while(rs.next())
	    {
	      createMLSTemplates(appsContext, applicationShortName, rs.getString(1), language, territory);
	    }
    }
    finally
    {
      if (rs != null)
      {
        try
        {
          rs.close();
        }
        catch(Exception ignored) {}
      }
      
      if (stmt != null)
      {
          try
          {
              stmt.close();
          }
          catch(Exception ignored) {}
      }
    }
  }

  /**
   * Creates MLS copies of one template. With both targets given, it translates only for that
   * locale and returns without work when it equals the base locale. If either target is null, it
   * translates for each distinct locale in xdo_trans_unit_values except the base one. A base
   * template with a null language or territory produces nothing.
   */
  public static void createMLSTemplates(AppsContext appsContext, 
                                        String applicationShortName,
                                        String templateCode, 
                                        String targetLanguage, 
                                        String targetTerritory)
        throws SQLException, XDOException, IOException
  {
    Connection connection = ((Context)appsContext).getJDBCConnection();

    // Throws XDOException when no base TEMPLATE lob exists for the code, before any file is read.
    String[] baseTemplate = 
      getBaseTemplateInfo(connection, applicationShortName, templateCode);
    //
    // Retrieve base template language and territory
    //
    String baseLanguage = baseTemplate[0];
    String baseTerritory = baseTemplate[1];

    if (baseLanguage != null && baseTerritory != null)
    { 
      //
      // If a MLS template is requested for the base language then
      // comes back with nothing
      //
      if (baseLanguage.equals(targetLanguage) &&
          baseTerritory.equals(targetTerritory))
      {
        return ;
      }

      //
      // Retrieve the base template file
      //
      Properties props = new Properties();

      props.put("oa-date-validation", "false");

      InputStream fis = 
        TemplateHelper.getTemplateFile(appsContext, 
                                     applicationShortName,
                                     templateCode, 
                                     baseLanguage,
                                     baseTerritory, 
                                     props);
      //
      // Parse the template into an XMLDocument
      //
      DOMParser parser = new DOMParser();
      // A parse failure is logged through Logger and rethrown as an XDOException with a fixed
      // message; the finally block closes the template stream either way.
      try
      {
          parser.parse(fis);
      }
      catch (Exception ex)
      {
          Logger.log(ex, Logger.EXCEPTION);
          throw new XDOException("Exception while parsing base template");
      }
      finally
      {
          if (fis != null)
          {
            try
            {
              fis.close();
            }
            catch(Exception ignored) {}
          }
      }

      // The single-locale path hands this document over directly, while the loop below gives each
      // locale its own clone.
      XMLDocument document = parser.getDocument();

      //
      // Apply the targetLanguage and territory passed to the method if provided
      //
      if (targetLanguage != null && targetTerritory != null)
      {
        //
        // Apply the transformation then upload the MLS Template
        //
        translateTemplate(appsContext, applicationShortName, templateCode,
                          targetLanguage, targetTerritory,
                          getNewFileName(templateCode, targetLanguage, targetTerritory), 
                          document);
        //
        // Return after storing the template with the file name returned from
        // the method
        //
        return ;
      }

      //
      // Need to find all the language territory to apply to the base template
      //
      PreparedStatement stmt = null;
      ResultSet rs = null;

      try
      {
	    // Distinct pairs from the translation values drive the loop, so a locale with no
	    // translation values gets no MLS copy.
	    StringBuffer sb = new StringBuffer();
	    sb.append("select distinct language, territory ");
	    sb.append("  from xdo_trans_unit_values ");
	    sb.append(" where application_short_name = :1 ");
	    sb.append("   and template_code = :2 ");
		
	    stmt = connection.prepareStatement(sb.toString());

	    stmt.setString(1, applicationShortName);          
	    stmt.setString(2, templateCode);          

	    rs = stmt.executeQuery();
	    
	    while(rs.next())
	    {
	      String language = rs.getString(1);
	      String territory = rs.getString(2);

	      // Skips the base locale, as the single-locale path does; a row with a null language or
	      // territory never equals the base and is still processed.
	      if (baseLanguage.equals(language) && baseTerritory.equals(territory))
	        continue;
	      // cloneNode(true) gives each locale a deep copy of the parsed base document, so whatever
	      // translateTemplate does to one copy leaves the original and later copies untouched.
	      translateTemplate(appsContext, applicationShortName, templateCode,
	                        language, territory, 
	                        getNewFileName(templateCode, language, territory), 
	                        (XMLDocument)document.cloneNode(true));
	    }
      }
      finally
      {
        if (rs != null)
        {
          try
          {
            rs.close();
          }
          catch(Exception ignored) {}
        }
      
        if (stmt != null)
        {
            try
            {
                stmt.close();
            }
            catch(Exception ignored) {}
        }
      }
    }
  }

  /**
   * Returns {mls_language, mls_territory, file_name} from the TEMPLATE lob whose language and
   * territory equal the template's MLS values. If several rows match, only the first is used; if
   * none match, XDOException names the template code.
   */
  private static String[] getBaseTemplateInfo(Connection conn, 
                                             String applicationShortName,
                                             String templateCode)
                                             throws SQLException, 
                                                    XDOException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    
    try
    {
      //
      // Retrieve mls_language, mls_territory and file_name
      //
      StringBuffer sb = new StringBuffer();
      sb.append("select mls_language, mls_territory, file_name ");
      sb.append("  from xdo_lobs lob, ");
      sb.append("       xdo_templates_b b ");
      sb.append(" where b.application_short_name = :1 ");
      sb.append("   and b.template_code = :2 ");
      sb.append("   and lob.lob_code = b.template_code ");
      sb.append("   and lob.application_short_name = b.application_short_name ");
      sb.append("   and lob.lob_type = 'TEMPLATE' ");
      sb.append("   and lob.language = b.mls_language ");
      sb.append("   and lob.territory = b.mls_territory ");

      stmt = conn.prepareStatement(sb.toString());
      
      stmt.setString(1, applicationShortName);
      stmt.setString(2, templateCode);
      
      rs = stmt.executeQuery();
      
      if (rs.next())
      {
        return new String[]
          {
           rs.getString(1),
           rs.getString(2),
           rs.getString(3)
          };
    
      }
      else
      {
        throw new XDOException("Template " + templateCode + " not found");
      }
    }
    finally
    {
      if (rs != null)
      {
        try
        {
          rs.close();
        }
        catch(Exception ignored) {}
      }

      if (stmt != null)
      {
        try
        {
          stmt.close();
        }
        catch(Exception ignored) {}
      }
    }
  }

  /**
   * Loads translation units for the template and locale into a Hashtable and applies them to
   * document through XLIFFUtil.applyXLIFF. It then prints the document to bytes and stores them as
   * an MLS_TEMPLATE lob of format XSL-FO and MIME type text/xml under fileName.
   */
  private static void translateTemplate(AppsContext appsContext,
                                        String applicationShortName, 
                                        String templateCode, 
                                        String language, 
                                        String territory, 
                                        String fileName,
                                        XMLDocument document)
                                        throws IOException, SQLException
  {
    Hashtable translations = new Hashtable();

    int returnValue = TransUnitHelper.getTransUnits(((Context)appsContext).getJDBCConnection(), 
                                           applicationShortName,
                                           templateCode,
                                           language, 
                                           territory, 
                                           0, 
                                           translations);

    String enabledFlag = null;
    String status = null;

    // A return value of 1 stores the copy with enabled flag N and status D; 0 and every other
    // value store it with flag Y and status E.
    if (returnValue == 1)
    {
      enabledFlag = "N";
      status = "D";
    }
    else if (returnValue == 0)
    {
      enabledFlag = "Y";
      status = "E";
    }
    else
    {
      enabledFlag = "Y";
      status = "E";
    }

    XLIFFUtil.applyXLIFF(document, translations, language, territory);

    //
    // Upload the template file generated by the method and insert into
    // xdo_lobs table as type MLS_TEMPLATE
    //
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    // The whole serialized template is buffered in memory before upload.
    document.print(bos);
    byte[] outDocument = bos.toByteArray();
    
    // Runs before createLob, so the delete for this template, language and territory completes
    // before the new lob is written.
    LobHelper.deleteMLSTemplates(appsContext,
                                 applicationShortName,
                                 templateCode, 
                                 language,
                                 territory);
    LobHelper.createLob(appsContext,
                        "MLS_TEMPLATE",
                        applicationShortName,
                        templateCode,
                        language,
                        territory,
                        fileName,
                        "XSL-FO",
                        status,
                        "text/xml",
                        enabledFlag,
                        "RTF2XSLParser 5.6.3",
                        "",
                        new ByteArrayInputStream(outDocument));
  }
  
  /**
   * Builds the name from the template code up to its first dot plus _language_territory.xsl:
   * INVOICE.rtf with fr and FR gives INVOICE_fr_FR.xsl, and INVOICE gives the same. A null
   * language or territory is concatenated as the text null.
   */
  private static String getNewFileName(String templateCode, 
                                       String language, 
                                       String territory)
  {
    //
    // Form a new file name based on the template code
    // plus the language and territory
    // resulting file name is "MY_TEMPLATE_xx_XX.xsl"
    //
    String newFileName = "";
     
    int pos = templateCode.indexOf('.');
      
    if (pos != -1)
    {
      String mainPortion = templateCode.substring(0, pos);
      newFileName = mainPortion + "_" + language + "_" + territory + ".xsl";
    }
    else
    {
      newFileName = templateCode + "_" + language + "_" + territory + ".xsl";
    }
    
    return newFileName;
  }
}
