/*
 * Converts an RTF template that maps input fields to destination fields into an XSL stylesheet and
 * a schema, then uses them to turn a data file into XML. process runs four steps in a fixed order:
 * stylesheet, schema, initial XML instance built from the schema and the data, then the final
 * instance made by applying the stylesheet. Building the stylesheet registers context under one
 * shared XMLDocument. It then walks the template's tables, and once a table carries the mapping
 * marker, each table is parsed into rows and level names. The level stacks and level definitions
 * kept on the instance carry over from table to table. Failures other than StubFormatException are
 * printed and not rethrown.
 */
package oracle.apps.xdo.template.eftin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.t2xml.parser.CaptureSchema;
import oracle.apps.xdo.template.eft.EFTGenerator;
import oracle.apps.xdo.template.eft.func.SQLFunctionConverter;
import oracle.apps.xdo.template.eft.func.XSLFunction;
import oracle.apps.xdo.template.eftin.def.EFTINLevelDefinition;
import oracle.apps.xdo.template.rtf.RTFTemplateParser;
import oracle.apps.xdo.template.rtf.StubFormatException;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Element;

/**
 * This class is to create XSL template definition file
 */

public class RTF2EFTINParser implements EFTINTextTokenTypes
{
  // Version Id.
  public static final String RCS_ID =
                               "$Header: RTF2EFTINParser.java 115.4 2006/02/22 18:10:22 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
                                VersionInfo.recordClassVersion(RCS_ID,
                                                               "oracle.apps.xdo.template.eftin");

  // Namespace references
  public static final String ORAXDK_NAMESPACE =
                               "http://www.oracle.com/XSL/Transform/java/";
  public static final String XDOXSLT_NAMESPACE =
                               "http://www.oracle.com/XSL/Transform/java/oracle.apps.xdo.template.rtf.XSLTFunctions";

  /**
   * Prefix and URI pairs: addNamespaces reads them two at a time, so the array must keep an even
   * length with each prefix directly before its URI.
   */
  public static final String[] NAMESPACES =
                                 new String[] {"xsl",
                                               "http://www.w3.org/1999/XSL/Transform", "ora",
                                               ORAXDK_NAMESPACE, "xdoxslt",
                                               XDOXSLT_NAMESPACE,
                                                 "OutBoundPayments",
                                                 "http://xmlns.oracle.com/iby/EFTTemplateSample",
                                                 "General",
                                                 "http://xmlns.oracle.com/iby",
                                                 "Address",
                                                 "http://xmlns.oracle.com/iby/address",
                                                 "PaymentsCommon",
                                                 "http://xmlns.oracle.com/iby/PaymentsCommon",
                                                 "xdoeft",
                                                 "http://xmlns.oracle.com/iby/xdoeft"
                                                 };

  public static final String XSL_PREFIX = "xsl";
  public static final String ORAXDK_PREFIX = "ora";
  public static final String XDOXSLT_PREFIX = "xdoxslt";
  public static final String XSLT_VERSION = "2.0";

  /**
   * Name of the top-level xsl:param that initSettings inserts before the root template, with the
   * text "#" as its default value.
   */
  public static final String VARIABLE_CTXREF_NAME = "_XDOCTX";
  /**
   * Set only by main, from its first two arguments.
   */
  public static File file1;
  public static File file2;

  //a proper table definition
  public static final Hashtable DEFAULT_COLUMN_DEFS_1 = new Hashtable(6);
  /**
   * Column header keys mapped to the ids 1 to 3, which the second pass of parseTableDefinition
   * switches on to pick the row setter.
   */
  static
  {
    DEFAULT_COLUMN_DEFS_1.put("<DESTINATION FIELD>",
                            new Integer(1));
    DEFAULT_COLUMN_DEFS_1.put("<MAPPING>",
                            new Integer(2));
    DEFAULT_COLUMN_DEFS_1.put("<COMMENTS>",
                            new Integer(3));
  }

  public static final Hashtable DEFAULT_TABLE_DEFS_1 = new Hashtable(5);
  /**
   * Table-level keys mapped to the ids 11 to 13, which the first pass of parseTableDefinition
   * switches on.
   */
  static
  {
    DEFAULT_TABLE_DEFS_1.put("<DESTINATION LEVEL>",
                           new Integer(11));
    DEFAULT_TABLE_DEFS_1.put("<LEVEL MAPPING>",
                           new Integer(12));
    DEFAULT_TABLE_DEFS_1.put("<END DESTINATION LEVEL>",
                           new Integer(13));
  }

  protected File _file;
  protected XMLDocument _xmlDocument;
  protected RTFTemplateParser templateParser;
  public static final String DEFAULT_CHARSET = "iso8859-1";
  private Hashtable parsedTableDefs =
    new Hashtable(15);
  /**
   * Trimmed level name to EFTINLevelDefinition, filled by defineLevel; initContext registers this
   * same table in the context cache under the document.
   */
  private Hashtable _LEVEL_DEFS =
    new Hashtable(15);
  /**
   * Both stacks live as long as the instance, so pushes from earlier tables remain when later
   * tables are parsed.
   */
  private Stack _LEVEL_STACK = new Stack();
  private Stack _END_LEVEL_STACK = new Stack();
  /**
   * Stays false until a table with the mapping marker is seen, so tables before it are skipped;
   * after that it never resets.
   */
  private boolean parseTables = false;
  private Hashtable endLevels = new Hashtable(10);
  /**
   * Insertion point for generated XSL: starts as the root template, then becomes whatever the last
   * table's generateXSL returned.
   */
  private Element currentElement;
  private Element _xslTemplate;

  /**
   * Constructor
   * @throws XDOException
   * @throws StubFormatException
   */
  public RTF2EFTINParser() throws XDOException, StubFormatException
  {
    // Only the document is created here; context registration and stylesheet setup happen in each
    // buildXSLFile call.
    _xmlDocument = new XMLDocument();
  }

  /**
   * Initialize context.
   */
  private final void initContext()
  {
    // Add XMLDocument -> Context Hashtable for reference purpose
    ContextCache.addContext(_xmlDocument, ContextPool.TYPE_GLOBAL_SETTING);
    // Add Level Definition
    ContextCache.addContext(_xmlDocument, LEVEL_DEFS, _LEVEL_DEFS);
    //Add Conversion Helper
    ContextCache.addContext(_xmlDocument, SFC_PARSER,
                            new SQLFunctionConverter());
  }

  /**
   * Initialize settings like dom.
   * @param xmlDocument XMLDocument to process
   */
  private final void initSettings(XMLDocument xmlDocument)
  {
    XMLElement _outXSL = null;

    // buildXSLFile passes _xmlDocument itself, so the parameter and this field are the same
    // document.
    _xmlDocument.setVersion("1.0");
    _xmlDocument.setEncoding("UTF-8");

    // Add Root <xsl:stylesheet>
    _outXSL =
        (XMLElement)XSLFunction.createXSLElement(xmlDocument, "stylesheet");
    _outXSL.setAttribute("version", XSLT_VERSION);
    ((XMLNode)_xmlDocument).appendChild(_xmlDocument.createComment("Generated by Oracle XML Publisher 5.6.2"));

    ((XMLNode)_xmlDocument).appendChild(_outXSL);

    // The output encoding applies to the transform's result, while the stylesheet itself is
    // printed as UTF-8 in buildXSLFile.
    Element xslOutput =
      XSLFunction.createXSLElement(xmlDocument, "output");
    xslOutput.setAttribute("method", "xml");
    xslOutput.setAttribute("encoding", DEFAULT_CHARSET);
    _outXSL.appendChild(xslOutput);
    
    // Add Root template into <xsl:stylesheet>
    _xslTemplate =
      XSLFunction.createXSLElement(xmlDocument, "template");
    // Default match; buildXSLFile replaces it when the template supplies a root element.
    _xslTemplate.setAttribute("match", "/ROOT");
    _outXSL.appendChild(_xslTemplate);

    // Add Context Param before the root template
    Element paramElement =
      XSLFunction.createXSLElement(_xmlDocument, "param");
    paramElement.setAttribute("name", VARIABLE_CTXREF_NAME);
    paramElement.appendChild(_xmlDocument.createTextNode("#"));
    // Inserting before the template puts the param at the top level ahead of the root template,
    // even though the template was appended first.
    _outXSL.insertBefore(paramElement, _xslTemplate);

    // The first table's XSL is attached under the root template.
    currentElement = _xslTemplate;
  }

  /**
   * Add default namespaces to document
   */
  protected void addNamespaces()
  {
    // Steps by two so that i is a prefix and i + 1 its URI. This needs a document element, so it
    // must run after initSettings has appended the stylesheet root.
    for (int i = 0; i < NAMESPACES.length; i+=2)
    {
      _xmlDocument.getDocumentElement().
        setAttribute("xmlns:" + NAMESPACES[i], NAMESPACES[i + 1]);
    }
  }


  /**
   * Generates XSL file.
   * @param templateFile the template file
   * @param xslFile the XSL file to write
   */
  public void buildXSLFile(File templateFile, File xslFile)
  {
    // Missing files and I/O errors are printed rather than thrown, so callers see no failure and
    // simply get no output.
    try
    {
      InputStream templateStream = new FileInputStream(templateFile);
      OutputStream xslStream = new FileOutputStream(xslFile);
      buildXSLFile(templateStream, xslStream);
      templateStream.close();
      xslStream.close();
    }
    catch (FileNotFoundException fnve)
    {
      fnve.printStackTrace();
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
    }
  }

  /**
   * Parses the template, turns every table from the mapping marker onward into XSL, and prints the
   * whole document to xslStream.
   */
  public void buildXSLFile(InputStream templateStream, OutputStream xslStream)
    throws StubFormatException
  {
    // Context is registered before parsing so the parser and tables can look up the level
    // definitions and converter through the document.
    initContext();

    initSettings(_xmlDocument);
    addNamespaces();

    try
    {
      //parse the template into hashmaps
      templateParser = new RTFTemplateParser();
      templateParser.parseTemplate(templateStream, _xmlDocument);

      // For an empty template it returns before printing, so nothing is written to xslStream.
      if (templateParser.isEmpty())
      {
        return;
      }
      // the intermediate XML's root is the template's <ROOT ELEMENT> (RTF2SchemaParser)
      Object root = templateParser.getFirstTableTokens().get("<ROOT ELEMENT>");
      // For example, a root element token of PAYMENTS changes the match to "/PAYMENTS".
      if (root != null)
        _xslTemplate.setAttribute("match", "/" + root);

      while (!templateParser.isLastTableTokens())
      {
        Hashtable tableTokens = templateParser.nextTableTokens();
        // The marker key is removed so that only header keys remain, and the marker table itself
        // is parsed as a mapping table.
        if (tableTokens.containsKey("<MAPPING INPUT TO DESTINATION>"))
        {
          parseTables = true;
          tableTokens.remove("<MAPPING INPUT TO DESTINATION>");
        }
        if (parseTables)
        {
          EFTINTable table = parseTableDefinition(tableTokens);
          // Chaining the returned element nests each table's XSL wherever the previous table left
          // the insertion point.
          currentElement = table.generateXSL(currentElement);
        }
      }
      // The writer is flushed but not closed; the File overload closes the underlying stream.
      PrintWriter writer = new PrintWriter(new OutputStreamWriter(xslStream, "UTF-8"));
      getXMLDocument().print(writer);
      writer.flush();
    }
    catch (StubFormatException se)
    {
      // StubFormatException is passed to the caller; any other exception is printed and may leave
      // the output empty or partial.
      throw se;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public void buildXSDFile(File templateFile, File xsdFile)
  {
    try
    {
      InputStream templateStream = new FileInputStream(templateFile);
      OutputStream xsdStream = new FileOutputStream(xsdFile);
      buildXSDFile(templateStream, xsdStream);
      templateStream.close();
      xsdStream.close();
    }
    catch (FileNotFoundException fnve)
    {
      fnve.printStackTrace();
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
    }
  }

  public void buildXSDFile(InputStream templateStream, OutputStream xsdStream)
    throws StubFormatException
  {
    try
    {
      // The schema is built from its own read of the template and does not use the stylesheet
      // state of this instance.
      RTF2SchemaParser rtf2schema = new RTF2SchemaParser(templateStream);
      rtf2schema.processTemplate();
      rtf2schema.printSchema(xsdStream);
    }
    catch (StubFormatException se)
    {
      throw se;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void buildInitialXMLInstance(File xsdFile, File dataFile, File xmlFile)
  {
    try
    {
      InputStream xsdStream = new FileInputStream(xsdFile);
      InputStream dataStream = new FileInputStream(dataFile);
      OutputStream xmlStream = new FileOutputStream(xmlFile);
      buildInitialXMLInstance(xsdStream, dataStream, xmlStream);
      xsdStream.close();
      dataStream.close();
      xmlStream.close();
    }
    catch (FileNotFoundException fnve)
    {
      fnve.printStackTrace();
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
    }
  }

  public void buildInitialXMLInstance(InputStream xsdStream, InputStream dataStream,
                                      OutputStream xmlStream)
  {
    try
    {
      // Combines the schema with the data stream to write the first XML instance.
      CaptureSchema capSchema = new CaptureSchema(xsdStream, dataStream);
      capSchema.generateInstance(xmlStream);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void buildFinalXMLInstance(File xmlFile, File xslFile, File finFile)
  {
    try
    {
      InputStream xmlStream = new FileInputStream(xmlFile);
      InputStream xslStream = new FileInputStream(xslFile);
      OutputStream finStream = new FileOutputStream(finFile);
      buildFinalXMLInstance(xmlStream, xslStream, finStream);
      xmlStream.close();
      xslStream.close();
      finStream.close();
    }
    catch (FileNotFoundException fnve)
    {
      fnve.printStackTrace();
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
    }
  }

  public void buildFinalXMLInstance(InputStream xmlStream, InputStream xslStream,
                                    OutputStream finStream)
  {
    try
    {
      // The XML must be loaded first and the XSL second before process runs the transform.
      EFTGenerator eftGenerator = new EFTGenerator();
      eftGenerator.loadXML(xmlStream);
      eftGenerator.loadXSL(xslStream);

      // The result is buffered in memory so that its length and content can be logged before it is
      // written.
      ByteArrayOutputStream byteArrayOutputStream =
        new ByteArrayOutputStream(1024);

      eftGenerator.process(byteArrayOutputStream);
      byte[] outbuff = byteArrayOutputStream.toByteArray();

      Logger.log("Length: " + outbuff.length, Logger.STATEMENT);
      // The bytes are decoded with the platform default charset only for this log line; the bytes
      // themselves are written unchanged.
      Logger.log("Content: \n[" + new String(outbuff) + "]", Logger.STATEMENT);

      finStream.write(outbuff);
      // The stream is closed here, so the File overload's later close is a second close on the
      // same stream.
      finStream.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Step order matters: the initial XML needs the schema, and the final XML needs both the initial
   * XML and the stylesheet. Returns the four file names in creation order. Each step swallows its
   * own errors, so later steps still run after an earlier one fails.
   */
  public Vector process(File templateFile, File dataFile)
  {
    Vector fileNameVector = new Vector();
    File xslFile = null;
    File xsdFile = null;
    File xmlFile = null;
    // The hash of the current time is shared by all four names of one run.
    Date date = new Date();
    // suffix that keeps generated file names apart
    String dateString = new Integer(date.hashCode()).toString();
    // The base name is the absolute path without the file name's extension, if it has one. For
    // example, /t/pay.rtf
    // gives /t/pay<hash>.xsl. Date.hashCode can be negative, so the suffix may begin with "-".
    String xslFileName = baseName(templateFile) + dateString + ".xsl";
    fileNameVector.addElement(xslFileName);
    xslFile = new File(xslFileName);
    buildXSLFile(templateFile, xslFile);
    String xsdFileName = baseName(templateFile) + dateString + ".xsd";
    fileNameVector.addElement(xsdFileName);
    xsdFile = new File(xsdFileName);
    buildXSDFile(templateFile, xsdFile);
    // Named after the data file, unlike the other three, which are named after the template.
    String xmlFileName = baseName(dataFile) + dateString + ".xml";
    fileNameVector.addElement(xmlFileName);
    xmlFile = new File(xmlFileName);
    buildInitialXMLInstance(xsdFile, dataFile, xmlFile);
    // The "1" keeps the final file apart from the initial one when the template and data share a
    // base name, e.g. /t/pay.rtf gives /t/pay<hash>1.xml.
    String finalXMLFileName = baseName(templateFile) + dateString + "1" + ".xml";
    fileNameVector.addElement(finalXMLFileName);
    File finalXMLFile = new File(finalXMLFileName);
    buildFinalXMLInstance(xmlFile, xslFile, finalXMLFile);
    return fileNameVector;
  }


  /**
   * Works in two passes because key order is random. The first pass reads the scalar table keys
   * and makes one empty row per entry of the first column Vector it meets. The second pass fills
   * those rows from every column. Preconditions: each String key must be a table key, each Vector
   * key a column key, and no column may be longer than the first one seen.
   */
  private EFTINTable parseTableDefinition(Hashtable tableTokens)
  {
    String destinationLevel = null;
    String levelMapping = null;
    Vector rows = new Vector(10);
    Enumeration e = tableTokens.keys();
    String originalKey;
    boolean first = true;
    while (e.hasMoreElements())
    {
      originalKey = ((String)e.nextElement());
      //order of column headers will be random
      if (tableTokens.get(originalKey) instanceof String)
      {
        String value = ((String)tableTokens.get(originalKey));
        Integer id = ((Integer)DEFAULT_TABLE_DEFS_1.get(originalKey));
        switch (id.intValue())
        {
          // Destination level names stay on the stack after the table is done, so the stack holds
          // every level opened so far.
          case 11:
            destinationLevel = value;
            _LEVEL_STACK.push(value);
            break;
          case 12:
            levelMapping = value;
            break;
          case 13:
            _END_LEVEL_STACK.push(value);
            break;
        }
      }
      else if (tableTokens.get(originalKey) instanceof Vector && first)
      {
        Vector vector = (Vector)tableTokens.get(originalKey);
        for (int i = 0; i < vector.size(); i++)
        {
          rows.addElement(new EFTINRow());
        }
        first = false;
      }
    }

    Enumeration e1 = tableTokens.keys();
    while (e1.hasMoreElements())
    {
      String originalKey1 = ((String)e1.nextElement());
      if (tableTokens.get(originalKey1) instanceof Vector)
      {
        Vector vector = (Vector)tableTokens.get(originalKey1);
        for (int i = 0; i < vector.size(); i++)
        {
          String value;
          EFTINRow row = (EFTINRow)rows.elementAt(i);
          Integer id = ((Integer)DEFAULT_COLUMN_DEFS_1.get(originalKey1));
          switch (id.intValue())
          {
            case 1:
              value = (String)vector.elementAt(i);
              row.setDestinationField(value);
              break;
            case 2:
              value = (String)vector.elementAt(i);
              row.setMapping(value);
              break;
            case 3:
              value = (String)vector.elementAt(i);
              row.setDescription(value);
              break;
          }
        }
      }
    }

    // Only tables naming a destination level register a definition; levelMapping may still be null
    // here.
    if (destinationLevel != null)
    {
      defineLevel(destinationLevel, levelMapping);

    }
    // The table receives the shared stacks themselves together with the document.
    return new EFTINTable(destinationLevel, levelMapping, _LEVEL_STACK,
                          _END_LEVEL_STACK, rows, _xmlDocument);
  }

  private XMLDocument getXMLDocument()
  {
    return _xmlDocument;
  }

  /**
   * The dot counts only when it comes after the last separator, so /t.d/pay stays as it is, while
   * /t/pay.rtf gives /t/pay.
   */
  private static String baseName(File file)
  {
    String path = file.getAbsolutePath();
    int dot = path.lastIndexOf('.');
    return (dot > path.lastIndexOf(File.separatorChar)) ? path.substring(0, dot) : path;
  }

  private void defineLevel(String levelName, String levelMapping)
  {
    EFTINLevelDefinition def =
      new EFTINLevelDefinition(levelName, levelMapping);
    // The key is trimmed while the definition keeps the name as given; a repeated level name
    // replaces the earlier definition.
    _LEVEL_DEFS.put(levelName.trim(), def);
  }


  protected void finalize()
  {
    // Removes everything that initContext registered under this document.
    ContextCache.removeAllContexts(_xmlDocument);
  }

  /**
   * Expects a template path and a data path; with fewer arguments it returns without doing
   * anything, and the returned file names are discarded.
   */
  public static void main(String[] parms) throws XDOException, IOException
  {
    //check the parameter
    if (parms.length < 2)
    {
      return;
    }

    try
    {
      file1 = new File(parms[0]);
      file2 = new File(parms[1]);

      RTF2EFTINParser rtf2EFTParser = new RTF2EFTINParser();
      rtf2EFTParser.process(file1, file2);
    }

    catch (IOException ioe)
    {
      return;
    }

  }
}
