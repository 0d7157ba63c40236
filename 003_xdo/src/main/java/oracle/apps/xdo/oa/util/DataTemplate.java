/*
 * Loads a data template stored as a BLOB in the xdo_lobs table and puts a DataProcessor around it.
 * Each constructor takes the JDBC connection from the context and fetches the template stream by
 * application short name and code. It then hands that stream and the same connection to a new
 * processor. All other public methods forward to that processor, so the parameters, output target,
 * row limit and scalable mode set here reach it in the order the caller makes the calls. Schema
 * and default-layout generation also go through the processor.
 */
package oracle.apps.xdo.oa.util;

import java.util.ArrayList;
import java.util.Hashtable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.dataengine.DataProcessor;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;
import oracle.xml.parser.v2.XSLException;

import org.w3c.dom.Document;

public class DataTemplate
{
  /**
   * Binary stream of the template BLOB; the processor receives this same stream object, so reading
   * it here would use up bytes the processor needs.
   */
  private InputStream dataTemplate;
  private Connection conn;
  private DataProcessor _dataProcessor;

  public static final String RCS_ID = "$Header: DataTemplate.java 115.6 2006/08/19 08:23:59 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  public DataTemplate(AppsContext ctx,
    String appShortName,
    String dataTemplateCode)
    throws SQLException, XDOException
  {
    // Must be assigned before getDataTemplate runs, because that query prepares its statement on
    // this field.
    conn = ctx.getJDBCConnection();

    dataTemplate = getDataTemplate(appShortName, dataTemplateCode);
    // Logs the stream object's string form at STATEMENT level, not the template text.
    Logger.getLog().write(dataTemplate.toString(), Logger.STATEMENT);

    _dataProcessor = new DataProcessor();
    _dataProcessor.setDataTemplate(dataTemplate);
    _dataProcessor.setConnection(conn);
  } /// constructor

  public DataTemplate(AppsContext ctx,
    String appShortName,
    String dataTemplateCode,
    boolean scalable)
    throws SQLException, XDOException
  {
    conn = ctx.getJDBCConnection();

    dataTemplate = getDataTemplate(appShortName, dataTemplateCode);
    Logger.getLog().write(dataTemplate.toString(), Logger.STATEMENT);

    _dataProcessor = new DataProcessor();
    // Scalable mode is switched on before the template and connection are attached to the
    // processor.
    if (scalable) {
      _dataProcessor.setScalableModeOn();
    }
    _dataProcessor.setDataTemplate(dataTemplate);
    _dataProcessor.setConnection(conn);
  } /// constructor

  public InputStream getDataTemplate()
  { return dataTemplate; }

  public ArrayList getParameters()
    throws XDOException
  { return _dataProcessor.getParameters(); }

  public void setParameters(Hashtable params)
    throws XDOException
  { _dataProcessor.setParameters(params);
    Logger.getLog().write("Setting Parameters", Logger.STATEMENT);
  }

  public void setParameters(ArrayList params) 
  { _dataProcessor.setParameters(params); 
    Logger.getLog().write("Setting Parameters", Logger.STATEMENT);
  }

  public void setOutput(OutputStream outfile)
  { _dataProcessor.setOutput(outfile); }

  public void setOutput(String outfile)
  { _dataProcessor.setOutput(outfile); }

  public void processData()
    throws XDOException, SQLException
  { _dataProcessor.processData(); }


  public void setMaxRows(int val)
    throws XDOException, SQLException
  { _dataProcessor.setMaxRows(val); }


  /***
  * Load the data template from the db.
  ***/
  public InputStream getDataTemplate(String appShortName, String dataTemplateCode)
    throws SQLException
  {
    BLOB dataTemplateBlob = null;
    OracleCallableStatement cstmt = null;

    try
    {
      // Binds the short name to :1 and the code to :2 and restricts the rows to lob_type
      // DATA_TEMPLATE; only the first matching row is read.
      cstmt = (OracleCallableStatement)
        conn.prepareCall("SELECT file_data FROM xdo_lobs " +
        "WHERE  APPLICATION_SHORT_NAME =:1 AND lob_code=:2 " +
        "AND lob_type='DATA_TEMPLATE'");
      ((OraclePreparedStatement) cstmt).setString(1, appShortName);
      ((OraclePreparedStatement) cstmt).setString(2, dataTemplateCode);

      OracleResultSet rs = (OracleResultSet)
        ((OraclePreparedStatement)cstmt).executeQuery();

      if (rs.next())
      { dataTemplateBlob = rs.getBLOB(1); }

      // On success the statement is closed here; on failure the catch closes it, ignores any close
      // error and rethrows the original exception.
      cstmt.close();
    }
    catch (SQLException exception)
    { if (cstmt != null)
      { try { cstmt.close(); } catch (SQLException closeException) { } }
      throw exception; }

    // With no matching row the BLOB stays null, so a missing template surfaces as an SQLException
    // naming both keys, e.g. "Data template not found: XDO/MY_TMPL".
    if (dataTemplateBlob == null)
    { throw new SQLException("Data template not found: " + appShortName + "/" + dataTemplateCode); }

    return dataTemplateBlob.getBinaryStream();
  } /// getDataTemplate()

  /***
  * write out the XMLSchema generated from the datatemplate.
  ***/
  public void writeXMLSchema(String outfile)
    throws IOException, XDOException, XSLException, Exception
  { _dataProcessor.writeXMLSchema(outfile); }

  public void writeXMLSchema(OutputStream outfile)
    throws IOException, XDOException, XSLException, Exception
  { _dataProcessor.writeXMLSchema(outfile); }

  /***
  * get the XMLSchema generated from the datatemplate.
  ***/
  public Document getXMLSchema()
    throws XDOException, XSLException, Exception
  { return _dataProcessor.getXMLSchema(); }

  /***
  * Write out a default layout template.
  ***/
  public void writeDefaultLayout(OutputStream outfile)
    throws Exception, XDOException
  { _dataProcessor.writeDefaultLayout(outfile); }

  /***
  * Write out a default layout template.
  ***/
  public void writeDefaultLayout(String outfile)
    throws Exception, XDOException
  { _dataProcessor.writeDefaultLayout(outfile); }

  /**
   * Forwards to the processor after construction, when the template is already attached; the
   * scalable constructor sets the mode before attaching it.
   */
  public void setScalableModeOn() {
    _dataProcessor.setScalableModeOn();
  }

}
