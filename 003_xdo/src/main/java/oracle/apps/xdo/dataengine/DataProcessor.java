package oracle.apps.xdo.dataengine;

import java.util.ArrayList;
import java.util.Hashtable;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XSLException;

import org.w3c.dom.Document;

/**
 * Runs a data template: set the template, the connection, the parameters and the output, then
 * processData writes the XML. The same template also gives its XML Schema and a default RTF
 * layout. The work is done by XMLPGEN, DataSchema and Layout.
 */
public class DataProcessor
{
  public static final String RCS_ID = "$Header: DataProcessor.java 115.0 2007/01/10 00:00:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

  private XMLPGEN _xmlpgen = new XMLPGEN();
  private OutputStream _outStream;
  private String _outFile;

  public DataProcessor()
  {
  }

  /**
   * Takes effect for templates set after this call.
   */
  public void setScalableModeOn()
  {
    XMLPGEN.DEFAULT_STRING_LIST = StringList.SCALABLE_STRING_LIST;
  }

  public void setDataTemplate(InputStream template) throws XDOException
  {
    _xmlpgen.setDataTemplate(template);
  }

  /**
   * @param template data template file name
   */
  public void setDataTemplate(String template) throws XDOException
  {
    _xmlpgen.setDataTemplate(template);
  }

  public void setConnection(Connection conn)
  {
    _xmlpgen.setConnection(conn);
  }

  /**
   * The parameters the template declares, with their current values.
   */
  public ArrayList getParameters() throws XDOException
  {
    return _xmlpgen.getParameters();
  }

  /**
   * Values by parameter name; a template without parameters takes them as its parameters.
   */
  public void setParameters(Hashtable parameters) throws XDOException
  {
    _xmlpgen.setParameters(parameters);
  }

  /**
   * Parameter objects whose values override the declared parameters of the same name.
   */
  public void setParameters(ArrayList parameters)
  {
    _xmlpgen.setParameters(parameters);
  }

  public void setOutput(OutputStream out)
  {
    _outStream = out;
    _outFile = null;
  }

  public void setOutput(String fileName)
  {
    _outFile = fileName;
    _outStream = null;
  }

  public void setMaxRows(int maxRows)
  {
    _xmlpgen.setMaxRows(maxRows);
  }

  /**
   * Writes the XML data to the output set by setOutput.
   */
  public void processData() throws XDOException, SQLException
  {
    if (_outFile != null)
      _xmlpgen.writeXML(_outFile);
    else if (_outStream != null)
      _xmlpgen.writeXML(_outStream);
    else
      throw new XDOException("No output set for the data");
  }

  public void writeXMLSchema(String fileName) throws IOException, XDOException, XSLException
  {
    OutputStream out = new FileOutputStream(fileName);
    try
    {
      writeXMLSchema(out);
    }
    finally
    {
      out.close();
    }
  }

  public void writeXMLSchema(OutputStream out) throws IOException, XDOException, XSLException
  {
    new DataSchema(getStructureDocument()).writeXMLSchema(out);
  }

  public Document getXMLSchema() throws IOException, XDOException, XSLException
  {
    DataSchema schema = new DataSchema(getStructureDocument());
    schema.writeXMLSchema(new ByteArrayOutputStream());
    return schema.getXMLSchema();
  }

  public void writeDefaultLayout(OutputStream out) throws Exception
  {
    new Layout(getStructureDocument()).writeLayout(out);
  }

  public void writeDefaultLayout(String fileName) throws Exception
  {
    OutputStream out = new FileOutputStream(fileName);
    try
    {
      writeDefaultLayout(out);
    }
    finally
    {
      out.close();
    }
  }

  /**
   * The template document; a template without a dataStructure is described by the columns of its
   * first query, which is run once on the connection for that.
   */
  private XMLDocument getStructureDocument() throws XDOException
  {
    XMLDocument doc = _xmlpgen.getDocument();
    try
    {
      if (doc.selectSingleNode("/dataTemplate/dataStructure") == null)
      {
        DOMParser parser = new DOMParser();
        parser.parse(_xmlpgen.getDefaultDataStructureDocument());
        doc = parser.getDocument();
      }
    }
    catch (Exception e)
    {
      throw new XDOException(e);
    }
    return doc;
  }
}
