/*
 * Runs a stored data template against a database and delivers its XML output. The connection comes
 * from openOracleConnection or setOracleConnection and is shared by every query method.
 * getDataTemplate reads the template BLOB from the xdo_lobs table, parses it with the shared
 * static parser, fills in parameter values from a Hashtable and serializes the result to a string.
 * getXML passes that string to the get_xml PL/SQL call and returns the output CLOB, while writeXML
 * hands it to XMLPGEN to write a file. Statements are closed in finally blocks through
 * closeStatement.
 */
package oracle.apps.xdo.dataengine;

import java.util.Hashtable;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;
import oracle.xml.parser.v2.XMLParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataTemplate
{
  public static final String RCS_ID = "$Header: DataTemplate.java 115.6 2005/08/31 00:29:06 asmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

  /**
   * Shared by all instances and threads; parseBLOBTemplate is synchronized so only one parse uses
   * it at a time.
   */
  public static DOMParser dParser = new DOMParser ();

  /**
   * Takes the template as input parameter 1 and returns the generated XML as a CLOB in parameter
   * 2.
   */
  static final String plsql_getxml =
      "begin xmlpgen1.get_xml(:1, :2); end;";
  static final String plsql_writexml =
      "begin xmlpgen1.write_xml(:1); end;";
  /**
   * Upper bound, 1024 times 1024, for the chunk size chosen by getClobChunksize.
   */
  static final int INITIAL_CHUNK_SIZE = 1048576;
  /**
   * Tag name searched for in the template, and the attribute that keys each parameter's value.
   */
  private static final String PARAMETER_NODE_NAME = "parameter";
  private static final String PARAMETER_ATTRIBUTE_NAME = "name";

  //Connection to be used for retrieving data
  private java.sql.Connection conn;

  public void openOracleConnection(String username,
                                   String password,
                                   String dbUrl)
    throws SQLException, IllegalAccessException, InstantiationException,
           ClassNotFoundException
  {
      String driverClassName = "oracle.jdbc.driver.OracleDriver";

      try {
          // Loading the driver class registers it with DriverManager before the connection is
          // opened.
          Class.forName(driverClassName).newInstance();
          // dbUrl supplies everything after the thin-driver prefix.
          this.conn =
              DriverManager.getConnection("jdbc:oracle:thin:@" + dbUrl,
                                          username, password);
          // Auto-commit is off, so any changes on this connection persist only if the caller
          // commits.
          this.conn.setAutoCommit(false);
      } catch (IllegalAccessException iaExcep) {
          iaExcep.printStackTrace();
          throw iaExcep;
      } catch (InstantiationException iExcep) {
          iExcep.printStackTrace();
          throw iExcep;
      } catch (ClassNotFoundException cnfExcep) {
          cnfExcep.printStackTrace();
          throw cnfExcep;
      } catch (SQLException sqlExcep) {
          sqlExcep.printStackTrace();
          throw sqlExcep;
      }
  }

  public void closeOracleConnection() throws SQLException
  {
      try {
          // Throws NullPointerException if no connection was opened or set.
          conn.close();
      } catch (SQLException sqlExcep) {
          sqlExcep.printStackTrace();
          throw sqlExcep;
      }
  }

  /**
   * Adopts a caller's connection and also turns its auto-commit off, which changes that connection
   * for the caller as well.
   */
  public void setOracleConnection(java.sql.Connection connection) throws SQLException
  {
    try {
        conn = connection;
        conn.setAutoCommit(false);
    }
    catch (SQLException sqlExcep) {
        throw sqlExcep;
    }
}

public java.sql.Connection getOracleConnection()
{
    return conn;
}

  private static int getClobChunksize(CLOB clob) throws SQLException
  {
      int chunkSize = clob.getChunkSize();
      // Uses the CLOB's own chunk size when it is positive and below the cap; for example 32768
      // stays 32768, while 0 or 2000000 both give 1048576.
      if (chunkSize < INITIAL_CHUNK_SIZE && chunkSize > 0) {
          return chunkSize;
      }

      return INITIAL_CHUNK_SIZE;
  }

  private CLOB createTempClob() throws SQLException
  {
      OracleCallableStatement cs = null;

      CLOB tempCLOB = null;

      try {

          // Asks the database for an uncached temporary CLOB that lasts for the session, returned
          // through out parameter 1.
          cs =
  (OracleCallableStatement)conn.prepareCall("{call dbms_lob.createtemporary(:1, false," +
                                            "DBMS_LOB.SESSION" + ")}");

          cs.registerOutParameter(1, OracleTypes.CLOB);
          cs.execute();
          tempCLOB = (CLOB)cs.getObject(1);
          // The statement is closed here and again in finally; closeStatement swallows any error
          // from the second close.
          cs.close();

      } finally {
          if (cs != null)
              closeStatement(cs);

      }
      return tempCLOB;
  }

  private static void freeTempCLOB(CLOB tempClob)
  {
      // Nothing is released here
  }

 /**
  * Returns null for a null BLOB so getDataTemplate can report a missing template; parse errors
  * propagate after the stream is closed.
  */
 private static synchronized XMLDocument parseBLOBTemplate (BLOB blobXML) throws XMLParseException, Exception
  {
      InputStream bfs=null;
      XMLDocument xmlDoc=null;

      if(blobXML==null) return null;

      try
      {
          bfs = blobXML.getBinaryStream();
          dParser.parse (bfs);
          xmlDoc = dParser.getDocument ();
      }
      catch (XMLParseException p)
      {throw p;}
      catch (Exception e)
      {throw e;}
      finally
      {
          try
          {
              // Close errors are ignored so they cannot mask the parse result or its exception.
              if(bfs!=null) bfs.close();
          }
          catch(Exception e) {;}
          bfs=null;
      }

      return xmlDoc;
  }

/**
 * Closes a statement quietly, ignoring null and any SQLException, so it can run in finally blocks.
 */
private static void closeStatement(OracleCallableStatement pstmt)
{
    if (pstmt != null) {
        try {
            pstmt.close();
        } catch (SQLException sqle) {
        }
    }
}

/**
 * Reads the CLOB line by line until its end; read errors are printed, not thrown.
 */
static void printClobOut(CLOB xmlout) throws Exception
{	
    String custentity = null;
    
    BufferedReader buffReader =
        new BufferedReader(xmlout.getCharacterStream());
    
    try {
        while ((custentity = buffReader.readLine()) != null) {
        }
        
    } catch (Exception ex) {
        ex.printStackTrace();
    }
}

  /**
   * Get templateblob from fndLobs
   *
   * @param applicationname application short name
   * @param templatelabel   lob code of the template
   * @return the template BLOB, or null if none is found
   */
  public BLOB getBLOBDataTemplate(String applicationname,
                                  String templatelabel) throws SQLException
  {
      BLOB blobXML = null;
      OracleCallableStatement cstmt = null;

      try {
        // Looks up the template by application short name and lob code, limited to rows of type
        // DATA_TEMPLATE; both values are bound, not concatenated.
        cstmt =(OracleCallableStatement)conn.prepareCall(
               "SELECT file_data FROM xdo_lobs WHERE  " +
               "APPLICATION_SHORT_NAME =:1 " +
               "AND lob_code=:2 " +
               "AND lob_type='DATA_TEMPLATE'");
        cstmt.setString(1,applicationname);
        cstmt.setString(2,templatelabel);

        OracleResultSet rs = (OracleResultSet)cstmt.executeQuery();
        // Only the first matching row is used; with no match, blobXML stays null.
        if (rs.next()) {
            blobXML = rs.getBLOB(1);
        }
        cstmt.close();
      } catch (SQLException sqle) {
          throw sqle;
      } finally {
          closeStatement(cstmt);
      }
      return blobXML;
  }

  public Reader getXMLReader(CLOB tempCLOB) throws SQLException, Exception
  {
      java.io.Reader reader;
      OracleCallableStatement cstmt = null;
      CLOB clob = null;

      try {
          // Binds the temporary CLOB as the template input instead of a string, and returns a
          // reader over the output CLOB.
          cstmt = (OracleCallableStatement)conn.prepareCall(plsql_getxml);
          cstmt.registerOutParameter(2, OracleTypes.CLOB);
          cstmt.setCLOB(1, tempCLOB);
          cstmt.execute();

          clob = cstmt.getCLOB(2);
          reader = clob.getCharacterStream();
          cstmt.close();
          if (reader != null)
              return reader;
          else
              return null;

      } catch (SQLException sqle) {
          throw sqle;
      } finally {
          closeStatement(cstmt);
      }
  }
  /**
 * Executed the stored procedure to get the String XML
 */
public CLOB getXML(String dataTemplateName) throws SQLException
{
    CLOB xml = null;
    OracleCallableStatement cstmt = null;
    try
    {
      // When called from the three-argument getXML, dataTemplateName holds the full serialized
      // template XML.
      cstmt = (OracleCallableStatement) conn.prepareCall(plsql_getxml);

      cstmt.registerOutParameter(2,OracleTypes.CLOB);
      cstmt.setString(1,dataTemplateName);

      cstmt.execute();
      xml = cstmt.getCLOB(2);
      cstmt.close();
    }
    catch(SQLException sqle)
    {
      throw sqle;
    }
    finally
    {
      closeStatement(cstmt);
    }

    return xml;
}

/*
* set the parameter value
*/
  public static void setParamValue(Node paramNode, String paramVal)
  {
      // Null becomes an empty string so the parameter node always receives a text value.
      String p_value = paramVal;
      if (p_value == null)    p_value = "";

      NodeList namedNodeList = paramNode.getChildNodes();
      int nn = namedNodeList.getLength();
      if (nn == 1){
          namedNodeList.item(0).setNodeValue(p_value);
      }
      else if (nn == 0){
          paramNode.appendChild(
                  paramNode.getOwnerDocument().createTextNode(p_value));
      }
  }

  /**
   * Bind parameter with value
   *
   * @param dataTemplate
   * @param parameter
   * @return XMLDocument
   */
  public static XMLDocument bindDataTemplateParameters(XMLDocument dataTemplate,
                                                       Hashtable parameter)
  {
      // Finds every parameter element at any depth in the template, not only under the parameters
      // section.
      NodeList parameterNodeList =
          dataTemplate.getElementsByTagName(PARAMETER_NODE_NAME);


    for (int i = 0; i < parameterNodeList.getLength(); i++)
    {
          Node paramNode = parameterNodeList.item(i);
          String nodeName = paramNode.getNodeName().trim();
          if (nodeName.equals(PARAMETER_NODE_NAME)) {
          	String paramName =
                        ((Element)paramNode).getAttribute(PARAMETER_ATTRIBUTE_NAME);
                    String paramValue = null;
                    // Parameters without a name attribute are skipped.
                    if (paramName == null || paramName.length() == 0) {
                        continue;
                    }
                    // get parameter value from parameter
                    paramValue = (String)parameter.get(paramName);
                    // Only names present in the Hashtable are bound; other parameters keep their
                    // template value. A Hashtable holds no null values, so a present key always
                    // supplies a real string.
                    if (parameter.containsKey(paramName)) {
                        setParamValue(paramNode, paramValue);
                    }
            }
       }

      // The same document is changed in place and returned.
      return dataTemplate;
  }

  /**
   * Parsing data template get parameterized data template from Applicationname,
   * templatelabel for selected files.
   * @param applicationname  :application short name
   * @param templatelabel    :lob code of the fild
   * @param parameters       : parameters for template
   * @return String XML
   * @throws Exception
   */
  private String getDataTemplate(String applicationname,
                                 String templatelabel,
                                 Hashtable parameters) throws Exception
  {
      String retVal = null;

      try {
          // A missing template gives a null document here, reported as not found.
          XMLDocument dataTemplate =
              parseBLOBTemplate (getBLOBDataTemplate(applicationname, templatelabel));
          if (dataTemplate == null)
              throw new XDOException("Data template " + applicationname + "." + templatelabel + " not found");
          XMLDocument returnDoc =
              bindDataTemplateParameters(dataTemplate, parameters);

          StringWriter strWriter = new StringWriter();
          PrintWriter pout = new PrintWriter(strWriter);
          // Serializes the bound template to a string, the form that both getXML and writeXML pass
          // on.
          returnDoc.print(pout);

          pout.flush();
          pout.close();

          retVal = strWriter.toString();

      } catch (Exception ex) {
          throw ex;
      }

      return retVal;
  }

  /**
   * Run a datatemplate and get the clob handle needed to write xml, or
   *  read to string
   *
   * @param applicationname
   * @param templatelabel
   * @param parameters
   * @return CLOB
   * @throws Exception
   */
  public CLOB getXML(String applicationname,
                     String templatelabel,
                     Hashtable parameters) throws Exception
  {
      CLOB clob = null;

      try {
          // Runs the full chain: fetch, parse and bind the template, then execute get_xml on its
          // text.
          clob =
                  getXML(getDataTemplate(applicationname, templatelabel, parameters));
      } catch (Exception ex) {
          throw ex;
      }
      return clob;
  }

  /**
   * Builds the parameterized data template and writes its XML output
   * to the given file
   */
  public void writeXML(String applicationname,
                       String templatelabel,
                       Hashtable parameters,
                       String outputFileName,
                       String logFileName) throws Exception
  {
      OracleCallableStatement cstmt = null;
      String xmlString = null;
      try {
          xmlString = getDataTemplate(applicationname, templatelabel, parameters);
          XMLPGEN gen = new XMLPGEN();
          gen.setConnection(this.conn);
          // The serialized template is trimmed of leading and trailing whitespace before it is
          // handed to XMLPGEN, which uses this object's connection.
          gen.setDataTemplateAsString(xmlString.trim());
          gen.writeXML(outputFileName);
      } catch (SQLException sqle) {
          throw sqle;
      } finally {
          closeStatement(cstmt);
      }

  }

  /**
   * For testing
   *
   */
  public void dataTemplateTest() throws Exception
  {
      try {

          // Opens its own connection, writes one template's output with no parameters, then closes
          // the connection.
          DataTemplate uk_dtest = new DataTemplate();
          uk_dtest.openOracleConnection("apps", "<password>", "dbhost.example:1521:ipgdev");

          uk_dtest.writeXML("XDO","GLREPORT",new Hashtable(),"h:\\gltestdata.xml","h:\\gltest.log");
          uk_dtest.closeOracleConnection();

      } catch (Exception ex) {
          throw ex;
      }
  }

  /**
   * Runs dataTemplateTest and prints any exception instead of passing it on.
   */
  public static void main(String args[])
  {
      DataTemplate uk_dt = new DataTemplate();
      try {
          uk_dt.dataTemplateTest();
      } catch (Exception ex) {
          ex.printStackTrace();
      }
  }
}
