/*
 * Builds one XBRL instance file from XSLT stylesheets and source XML files. The entry points that
 * take a report key read each stylesheet bound to that key from the database, point its param
 * selects at source files through setXsltDocuments, and run it with generatePartialXbrl, which
 * writes a partial file to a log folder and records its path in partialList. mergeXbrl then parses
 * the partials in list order: the first becomes the shared instance document, and each later one
 * has its namespace declarations, schemaRefs, contexts and units folded into the instance before
 * its remaining root children are appended. Duplicate contexts and units are found by comparing
 * the text signature that processNode builds, and the partial's references to them are renamed.
 * The instance is rewritten to fileName after each partial, and both instance and partialList stay
 * on the object between calls.
 */
package oracle.xdo.xbrl.reports.submission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.apps.xdo.common.log.Logger;
import oracle.xml.jaxp.JXDocumentBuilderFactory;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XSLProcessor;
import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XbrlInstance {

  public static final String RCS_ID = "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/reports/submission/XbrlInstance.java,v 1.8 2007/01/18 09:24:41 devuser Exp $";

    
  static final String UNIT_MEASURE  = "measure";
  static final String UNIT_DIVIDE   = "divide";
  static final String CONTEXT_IDENTIFIER = "identifier";
  static final String CONTEXT_PERIOD = "period";

  /**
   * Accumulated merged document. It is null until mergeXbrl(String) parses the first partial,
   * which becomes the base that every later partial is merged into.
   */
  Document instance = null;
  /**
   * Output path of the merged instance. Both constructors append "_xbrl.xml" to their argument, so
   * "out/rep" becomes "out/rep_xbrl.xml".
   */
  String fileName = null;
  /**
   * Paths of the partial files, in the order generatePartialXbrl wrote them. mergeXbrl merges them
   * in that order, and the list's size also feeds into the name of the next partial.
   */
  ArrayList partialList = new ArrayList();
  String logFileName = null;

  public XbrlInstance(String fileName){
    this.fileName = fileName+"_xbrl.xml"; 
  }

    public XbrlInstance(String fileName, String logFileName){
    this.fileName = fileName+"_xbrl.xml";
    this.logFileName = logFileName;
  }
    
    
    
  /**
   * 生成XBRL文档
   * @param xbrlReportPk 
   * @param paramFiles key:param的name, value是参数的绝对路径
   * @param dbCon
   * @param logDirPath 最后生成的Log文件的路径
   * @return
   * @throws Exception
   */
  private String generateXbrlInstance(String xbrlReportPk, Map paramFiles, Connection dbCon, String logDirPath) throws Exception{
    // Declared outside the try block so the finally block can close them whichever step fails.
    ResultSet rs = null;
    PreparedStatement stmt = null;
    try {        
       
      
      // Returns one row per stylesheet bound to the report key. The first column is read as a
      // binary stream holding the stylesheet text.
      String selectSql = "    select xsl_file\t\t\t\t\t\t\t\t\t\t\t\t"+
                         "         from xdo_xbrl_taxonomy_reps_ref                   "+
                         "where xbrl_report_pk =    ?";

        stmt = dbCon.prepareStatement(selectSql);
        stmt.setString(1, xbrlReportPk);
        rs = stmt.executeQuery();
    
        // For each row, the bytes are decoded as UTF-8 in 1000-byte blocks and parsed and
        // rewritten by setXsltDocuments. The stylesheet is then run by generatePartialXbrl, which
        // adds a partial to partialList before mergeXbrl combines them all.
        while (rs.next()){
         
         InputStream is = rs.getBinaryStream(1);
                    
          final int BLCOK_SIZE = 1000;
          byte[] b = new byte[BLCOK_SIZE];
          StringBuffer sb = new StringBuffer();
          int len=0;
          while((len=is.read(b))!=-1){
              sb.append(new String(b,0,len,"UTF-8"));
          }
          if(len!=-1){
              sb.append(new String(b,0,len,"UTF-8"));
          }
          StringReader stringReader = new StringReader(new String(sb));
          
          if(is!=null) {               
                // Generate a partion XBRL, which contains the corresponding XBRL for a specific xsit file
                generatePartialXbrl(setXsltDocuments(stringReader, paramFiles, logDirPath), paramFiles, logDirPath);
                is.close();                
          }
        }
        rs.close();

				stmt.close();
        //merge all the individual XBRL into a single XBRL instance 
        return mergeXbrl();                     
            
    }
    catch(Exception e){
        // Any failure is logged and rethrown as a plain Exception that carries only the message,
        // so the original exception type and stack are not passed to the caller.
        Logger.log(e, Logger.ERROR);
        throw new Exception("Generate Instance exception:"+e.getMessage());
    } finally {
        // Errors from closing are only logged, so they neither replace the returned path nor hide
        // the exception already being thrown.
        try {
            if(rs!=null) {
                rs.close();
            }
            if(stmt!=null) {
                stmt.close();
            }
        } catch(Exception e) {
            Logger.log(e, Logger.ERROR);
        }
        
    }
    
  }

  /**
   * Public entry point with the same flow as the private report-key overload, except that the
   * stream is read only when it is not null. A row whose stylesheet column is SQL NULL therefore
   * produces no partial. With zero rows, mergeXbrl still returns fileName, but this call writes no
   * file.
   */
  public String generateXbrlInstance(String xbrlReportPk,
                                     Integer gconPk, Integer ledgerPk,
                                     Integer inlineSrcFilePath,

                                     Connection dbCon, String logDirPath,
                                     Map paramFiles) throws Exception {

    ResultSet rs = null;
    PreparedStatement stmt = null;
    try {        
       
      
      String selectSql = "    select xsl_file\t\t\t\t\t\t\t\t\t\t\t\t"+
                         "         from xdo_xbrl_taxonomy_reps_ref                   "+
                         "where xbrl_report_pk =    ?";

        stmt = dbCon.prepareStatement(selectSql);
        stmt.setString(1, xbrlReportPk);
        rs = stmt.executeQuery();
    
        while (rs.next()){
          // Under JDBC, getBinaryStream returns null when the column value is SQL NULL, and the
          // two null checks below skip such a row.
          InputStream is = rs.getBinaryStream(1);
          final int BLCOK_SIZE = 1000;       
          StringReader stringReader = null;
          if(is!=null) {                 
            byte[] b = new byte[BLCOK_SIZE];
            StringBuffer sb = new StringBuffer();
            int len=0;
            while((len=is.read(b))!=-1){
                sb.append(new String(b,0,len,"UTF-8"));
            }
            if(len!=-1){
                sb.append(new String(b,0,len,"UTF-8"));
            }
            stringReader = new StringReader(new String(sb));            
          }
          if(is!=null) {               
                // Generate a partion XBRL, which contains the corresponding XBRL for a specific xsit file
                generatePartialXbrl(setXsltDocuments(stringReader, paramFiles, logDirPath), paramFiles, logDirPath);
                is.close();
                
          }
         
      
        }
        rs.close();

		stmt.close();
        //merge all the individual XBRL into a single XBRL instance 
        return mergeXbrl();                     
            
    }
    catch(Exception e){
        // Same wrapping as in the private overload: the caller sees only the message text.
        Logger.log(e, Logger.ERROR);
        throw new Exception("Generate Instance exception:"+e.getMessage());
    } finally {
        try {
            if(rs!=null) {
                rs.close();
            }
            if(stmt!=null) {
                stmt.close();
            }
        } catch(Exception e) {
            Logger.log(e, Logger.ERROR);
        }
        
    }
    
    
  }

  /**
   * Generates the XBRL instance file 
   *
   * @param styleSheet         XSLT stylesheet
   * @param paramFiles         map of parameter name to source file path
   * @param logDirPath         folder of the partial files
   * @return                   path of the generated XBRL instance file
   * @throws Exception
   */
  private String generateXbrlInstance(Document styleSheet, Map paramFiles,
                                      String logDirPath) throws Exception {
    // Runs the given stylesheet as it is, without setXsltDocuments, so its param selects must
    // already point at the source files. It then merges every partial listed so far and returns
    // fileName.
    try {

        // Generate a partion XBRL, which contains the corresponding XBRL for a specific xsit file
        generatePartialXbrl(styleSheet, paramFiles, logDirPath);
              
        //merge all the individual XBRL into a single XBRL instance 
        return mergeXbrl();              
    
    } catch(Exception e){
        Logger.log(e, Logger.ERROR);
        throw new Exception("Generate Instance exception:"+e.getMessage());
    } 

  }

  /**
   * Generate Instance Xml content based on the corresponding XSLT
   * 
   */
  private String generatePartialXbrl(Document styleSheetDoc, String sourceFile,
                                     String logDirPath) throws Exception {
    XMLDocument sourceDoc = null;
    FileInputStream sourceStream = null;
    String logFileName = null;
    try {
      // styleSheetDoc is used as the stylesheet, and the file at sourceFile is parsed as the source
      // document.
      sourceStream = new FileInputStream(sourceFile);
      // Only '/' is looked for. In a path that uses backslashes, such as "D:\x\o1.out", sep is -1
      // and the name becomes "D:\x\o1", which includes the folders.
      int sep = sourceFile.lastIndexOf("/");   
      int ext =     sourceFile.lastIndexOf(".");
      // The partial name is the text between the last '/' and the last '.', so the path needs a
      // '.' after its last '/', or substring throws. logDirPath is prefixed as is and must end
      // with a separator; after the first partial, the number of partials already listed follows
      // the name. Example: "/data/o1.out" with "/tmp/" gives "/tmp/o1xbrl_partion.xml", then
      // "/tmp/o11xbrl_partion.xml" for the second partial.
      String instanceName = sourceFile.substring(sep+1,ext);
      logFileName = logDirPath+instanceName+(partialList.isEmpty() ? "" : String.valueOf(partialList.size()))
                    +"xbrl_partion.xml";

      // Parse the source file to XMLDocument
      DOMParser parser = new DOMParser();
      parser.setPreserveWhitespace(false);
      parser.parse(sourceStream);
      sourceDoc = parser.getDocument();

      // Transform into the partial file
      XSLProcessor processor = new XSLProcessor();
      // Relative URIs met while building and running the stylesheet are resolved against this base
      // URL.
      processor.setBaseURL(new URL("http://www.oracle.com/XSL/Transform/java/"));
      XSLStylesheet stylesheet =
        processor.newXSLStylesheet((XMLDocument)styleSheetDoc);
      // The partial file is created, or truncated, before the transform. The inner finally block
      // closes it even when the transform or print throws.
      FileOutputStream partialOut = new FileOutputStream(new File(logFileName));
      try {
        processor.processXSL(stylesheet, sourceDoc).print(partialOut);
      } finally {
        partialOut.close();
      }
    } catch (Exception e) {
        Logger.log(e, Logger.ERROR);
        throw new Exception("Partion XBRL generation fails. Error details:" +e.getMessage());
    } finally {
        // The source file is closed on both the success path and the failure path.
        if (sourceStream != null)
          sourceStream.close();
    }
    // Reached only after the transform succeeds. A failure throws before this line, so a failed
    // partial never enters partialList and is never merged.
    partialList.add(logFileName);
    return logFileName;    
  }

  private String generatePartialXbrl(Document styleSheet, Map paramFiles,
                                     String logDirPath) throws Exception {
    try {
    // The stylesheet reads every source document through its params (MappingParser), so one run,
    // over the first file, makes the whole partial; a run per file would repeat every fact. The
    // return value is fileName, not a partial path.
    Iterator iterator = paramFiles.keySet().iterator();
    // With an empty map nothing is generated and fileName is still returned. Which entry comes
    // first depends on the map: with a HashMap that order is unspecified.
    if (iterator.hasNext()) {
        String paramName = (String) iterator.next();
        generatePartialXbrl(styleSheet, (String) paramFiles.get(paramName),
                            logDirPath);
    }
    
    } catch(Exception e){
        Logger.log(e, Logger.ERROR);
        throw new Exception("Partion XBRL generation fails. Error details:" +e.getMessage());
    }
    return  fileName;    
  }


  /**
   * Merge all Partial XBRL into a single XBRL instance 
   * merge the pertail xbrlInstance into the given accumulation fileName
   */
  private String mergeXbrl() throws Exception {
    if (partialList == null)
        return null;
    try {
        // The first path parsed becomes instance, and every later one is folded into it, so the
        // order of partialList decides which document supplies the base root element.
        for (int i = 0; i < partialList.size(); i++) {
            mergeXbrl((String)partialList.get(i));
        }
        } catch (Exception ex) {
            throw ex;
        }
        // fileName is returned whether or not any partial was parsed or written.
        return fileName;
  }

   /** Merge the given partial XBRL to the instance file
  
  * @param partial           partial instance file name
  */
  private void mergeXbrl(String partial) throws Exception {
    // Stays null when this partial becomes the base instance, which selects the write-only branch
    // below.
    Document aPartial = null;
    try {
      // Namespace-aware parsing is required because mergeSchema and processNode read getLocalName.
      // For nodes parsed without namespace awareness, the DOM returns null there.
      DocumentBuilderFactory docFactory =
        JXDocumentBuilderFactory.newInstance();
      docFactory.setNamespaceAware(true);
      DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
      // The stream is closed in the inner finally block, before any merge work, so the file handle
      // is released even when parsing fails.
      InputStream partialStream = new FileInputStream(partial);
      try {
        if (instance == null)
          instance = docBuilder.parse(partialStream);
        else {
            aPartial = docBuilder.parse(partialStream);
        }
      } finally {
        partialStream.close();
      }
    } catch (Exception e) {
        Logger.log(e, Logger.ERROR);
        throw new Exception("merge xbrl exception:"+e.getMessage());
    }
    // The order matters. Schema data comes first, then duplicate contexts and units are removed
    // from the partial and references to them renamed. Only after that does mergeDocument copy the
    // partial's remaining root children, so no duplicate context or stale contextRef or unitRef
    // reaches the instance. The whole instance is then rewritten to fileName.
    if (aPartial != null) {
        mergeSchema(instance, aPartial);
      mergeContext(instance, aPartial);
      mergeUnit(instance, aPartial);
      mergeDocument(instance, aPartial);
      writeXmlFile(instance, fileName);
    } else if (instance != null) {
      writeXmlFile(instance, fileName);
    }
  }


    /**
     * Runs the local test; the arguments are ignored.
     */
    public static void main(String []args){
       localTest();
    }
    
    private static void localTest()
    {
        // The merged output goes to the given base name with "_xbrl.xml" appended.
        XbrlInstance test =  new XbrlInstance("D:\\project\\xbrl\\data\\instance\\xslt_test2");
        try{
            FileInputStream f_ts = new FileInputStream("D:\\project\\xbrl\\data\\instance\\instance1.xslt");
            Map templatefileurls = new HashMap();
            templatefileurls.put("document_4","D:/project/xbrl/data/instance/o2721192.out");
            templatefileurls.put("document_16","D:/project/xbrl/data/instance/o2721193.out");
            DOMParser xsltParser = new DOMParser();
            xsltParser.setPreserveWhitespace(false);
            xsltParser.parse(f_ts);
            // initDataBase returns null on failure, and that null is passed on to
            // generateXbrlInstance.
            Connection conn = test.initDataBase();
            test.generateXbrlInstance("17", new Integer(1), new Integer(1), 
                                      new Integer(1), 
                                      conn, 
                                      "D:/project/xbrl/data/xslt_test1/", 
                                      null);
            // conn_clear commits the open transaction and then closes the connection.
            test.conn_clear(conn);
             
        }
        catch(Exception e) {
            Logger.log(e, Logger.ERROR);
        }
        
    }
    
    private static void serverTest(){

        XbrlInstance test =  new XbrlInstance("/B/applvis/viscomn/temp/xslt_test1");
        try{
            FileInputStream f_ts = new FileInputStream("/B/applvis/viscomn/temp/instance1.xslt");
            Map templatefileurls = new HashMap();
            templatefileurls.put("finpos","/applst/devcomn/admin/out/dev_dbhost/o2720752.out");
            Connection conn = test.initDataBase();
            // Uses the private report-key overload with report key 4 and a single source file
            // mapped to the param name finpos.
            test.generateXbrlInstance("4", templatefileurls, conn, "/B/applvis/viscomn/temp/");
            test.conn_clear(conn);
             
        }
        catch(Exception e) {
            Logger.log(e, Logger.ERROR);
        }

            
    }

    private static void ebs9Test(String xbrlwebHomePath){

        XbrlInstance test =  new XbrlInstance("/B/applvis/viscomn/temp/xslt_test1");
        try{
            
            FileInputStream f_ts = new FileInputStream("/applst/devcomn/temp/instance1.xslt");
            Map templatefileurls = new HashMap();
            templatefileurls.put("finpos","/applst/devcomn/admin/out/dev_dbhost/o2720769.out");
            Connection conn = test.initDataBase();
            // Same call as serverTest, with another source file and another output folder.
            test.generateXbrlInstance("4", templatefileurls, conn, "/applst/devcomn//temp/");
            test.conn_clear(conn);
             
        }
        catch(Exception e) {
            Logger.log(e, Logger.ERROR);
        }
    }

  private boolean compareContext(Element context1,
                                 Element context2) {
    // Two nulls count as equal and exactly one null as different. Otherwise both elements are
    // normalized, which merges adjacent text nodes in place, and then compared by the signature
    // string from processNode. That string skips id attributes, so two contexts that differ only
    // in id match.
    if ((context1 != null) || (context2 != null)) {
      if ((context1 == null) || (context2 == null))
        return false;
      context1.normalize();
      context2.normalize();
      String content1 = processNode(context1, null); 
      
      // Each signature is logged at PROCEDURE level, so every comparison leaves two log lines.
      Logger.log(content1, Logger.PROCEDURE);
      
      String content2 = processNode(context2, null); 

      Logger.log(content2, Logger.PROCEDURE);  
      
      if (!content1.equals(content2))
        return false;
    }
    return true;
  }

  private boolean compareUnit(Element unit1, Element unit2) {
    // Same test as compareContext, applied to unit elements: an id-only difference still counts as
    // equal.
    if ((unit1 != null) || (unit2 != null)) {
      if ((unit1 == null) || (unit2 == null))
        return false;
      unit1.normalize();
      unit2.normalize();
      String content1 = processNode(unit1, null);
      
      Logger.log(content1, Logger.PROCEDURE);

      String content2 = processNode(unit2, null);
          
      Logger.log(content2, Logger.PROCEDURE);
      
      if (!content1.equals(content2))
        return false;
    }
    return true;
  }

  private boolean compareElemts(Element element1,
                                Element element2) {
    // Same signature test as compareContext. mergeSchema uses it for schemaRef elements, where
    // attributes such as the href carry the difference.
    if ((element1 != null) || (element2 != null)) {
      if ((element1 == null) || (element2 == null))
        return false;
      element1.normalize();
      element2.normalize();
      String content1 = processNode(element1, null);
      
          Logger.log(content1, Logger.PROCEDURE);
          
      String content2 = processNode(element2, null);
      
      Logger.log(content2, Logger.PROCEDURE);
      
      if (!content1.equals(content2))
        return false;
    }
    return true;
  }

  private boolean compareUnitItems(Element unit1,
                                   Element unit2) {
    NodeList items1 =
      unit1.getElementsByTagName("unitNumerator");
    NodeList items2 =
      unit2.getElementsByTagName("unitNumerator");
    if (items1.getLength() != items2.getLength())
      return false;
    NodeList denominators1 =
        unit1.getElementsByTagName("unitDenominator");
    NodeList denominators2 =
        unit2.getElementsByTagName("unitDenominator");
    if (denominators1.getLength() != denominators2.getLength()) {
      return false;
    }
    if (items1.getLength() > 0) {
      for (int i = 0; i < items1.getLength(); i++) {
          if (!compareUnit((Element)unit1.getElementsByTagName("measure").item(i),
                                     (Element)unit2.getElementsByTagName("measure").item(i)))
          return false;
      }
    }
    if (denominators1.getLength() > 0) {
      for (int i = 0; i < items1.getLength(); i++) {
          if (!compareUnit((Element)unit1.getElementsByTagName("measure").item(i),
                                     (Element)unit2.getElementsByTagName("measure").item(i)))
          return false;
      }
    } else {
      items1 =
          unit1.getElementsByTagName("measure");
      items2 =
          unit2.getElementsByTagName("measure");
      if (items1.getLength() != items2.getLength())
        return false;
      if (items1.getLength() > 0) {
          for (int i = 0; i < items1.getLength(); i++) {
              if (!unit1.getElementsByTagName("measure").item(i).getNodeValue().equalsIgnoreCase(unit2.getElementsByTagName("measure").item(i).getNodeValue()))
              return false;
          }
          return true;
      }
    }
    return true;
  }

  /**
   * For each partial context, the instance contexts are scanned in order until one matches. On a
   * match, contextRef values in the partial are renamed from the partial's id to the instance's
   * id, and the partial context is removed so mergeDocument cannot copy it. For example, if
   * partial c2 equals instance c1, the partial's facts with contextRef="c2" become
   * contextRef="c1".
   */
  private int mergeContext(Document instanceDoc,
                           Document partialDoc) {
      // Matching is by tag name as written, so an element named with a prefix, such as
      // xbrli:context, is not found. The instance list is live, so contexts appended below are
      // compared with later partial contexts.
      NodeList instanceContexts = instanceDoc.getElementsByTagName("context");
      NodeList partialContexts = partialDoc.getElementsByTagName("context");
      for (int j = 0; j < partialContexts.getLength(); j++) {
          Element instanceContext = null;
          int unmatched = 1;
          Element partialContext = (Element)partialContexts.item(j);
          for (int k = 0; (k < instanceContexts.getLength()) && (unmatched != 0); k++) {
              instanceContext = (Element)instanceContexts.item(k);
              if (compareContext(partialContext, instanceContext)) {
                  // Argument order: the old id comes from the partial and the new id from the
                  // instance.
                  mergeContext(partialDoc, partialContext.getAttribute("id"), instanceContext.getAttribute("id"));
                  partialContext.getParentNode().removeChild(partialContext);
                  unmatched = 0;
              } 
          } 
          // An unmatched context is appended only when the instance held at least one context,
          // because instanceContext stays null otherwise.
          if ((unmatched != 0) && (instanceContext != null)) {
              // importNode makes a deep copy owned by the instance document, which is needed
              // before it can be appended. The copy goes to the end of the instance root.
              Node imported = instanceDoc.importNode(partialContext, true);
              instanceDoc.getDocumentElement().appendChild(imported);
              partialContext.getParentNode().removeChild(partialContext);
          }
      }
      return 0;
  }

  /**
   * A document's children are its root element plus any prolog nodes such as comments.
   * replaceElement skips the non-elements and renames contextRef on every descendant of the root.
   */
  private int mergeContext(Document partialDoc,
                           String oldId, String newId) {
    int count = 0;
    NodeList children = partialDoc.getChildNodes();
    for (int j = 0; j < children.getLength(); j++)
      count = replaceElement(children.item(j), "contextRef",
                         oldId, newId);
    return count;
  }

  /**
   * Same matching and renaming scheme as mergeContext, applied to unit elements and unitRef
   * attributes.
   */
  private int mergeUnit(Document instanceDoc,
                        Document partialDoc) {
      NodeList instanceUnits = instanceDoc.getElementsByTagName("unit");
      NodeList partialUnits = partialDoc.getElementsByTagName("unit");
      for (int j = 0; j < partialUnits.getLength(); j++) {
          Element partialUnit = (Element)partialUnits.item(j);
          int unmatched = 1;
          Element instanceUnit = null;
          for (int k = 0; (k < instanceUnits.getLength()) && (unmatched !=0); k++) {
              instanceUnit = (Element)instanceUnits.item(k);
              if (compareUnit(partialUnit, instanceUnit)) {
                  mergeUnit(partialDoc, partialUnit.getAttribute("id"), instanceUnit.getAttribute("id"));
                  partialUnit.getParentNode().removeChild(partialUnit);
                  unmatched = 0;
              } 
          } 
          // An unmatched unit is copied into the instance only when the instance held at least one
          // unit.
          if ((unmatched == 1) && (instanceUnit != null)) {
              Node imported = instanceDoc.importNode(partialUnit, true);
              instanceDoc.getDocumentElement().appendChild(imported);
              partialUnit.getParentNode().removeChild(partialUnit);
          }
      }
      return 0;
  }

  /**
   * Renames unitRef values below the partial's root from oldId to newId.
   */
  private int mergeUnit(Document partialDoc,
                        String oldId, String newId) {
    int count = 0;
    NodeList children = partialDoc.getChildNodes();
    for (int j = 0; j < children.getLength(); j++)
      count = replaceElement(children.item(j), "unitRef",
                         oldId, newId);
    return count;
  }

  /**
   * Runs last in the merge sequence, so the partial's matched contexts, matched units and
   * duplicate schemaRefs are already gone. Everything left under the partial root, including
   * whitespace text, is deep-copied to the end of the instance root. The partial itself is left
   * unchanged.
   */
  private void mergeDocument(Document instanceDoc,
                             Document partialDoc) {
    NodeList children =
      partialDoc.getDocumentElement().getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node imported =
        instanceDoc.importNode(children.item(i), true);
      instanceDoc.getDocumentElement().appendChild(imported);
    }
  }

  private int replaceElement(Node node, String attrName,
                             String oldValue, String newValue) {
      // Only elements are walked. The node's own attributes are not checked, only those of its
      // descendants.
      if (node.getNodeType() != Node.ELEMENT_NODE)
          return 0;
      // Sums the rename counts over the whole subtree below node.
      int count = 0;
      NodeList children = node.getChildNodes();
      for (int j = 0; j < children.getLength(); j++) {
          count = count + reviselyReplaceElement(children.item(j), attrName, oldValue, newValue);
      }
      return count;
  }

  private int reviselyReplaceElement(Node node, String attrName,
                                     String oldValue, String newValue) {
      int count = 0;
      if (node == null)
          return 0;
      Node attr = null;
      // The DOM gives getAttributes as null for nodes that are not elements, so text and comment
      // nodes skip the lookup.
      if (node.getAttributes() != null)
          attr = node.getAttributes().getNamedItem(attrName);
      // Renames attribute attrName only when its value equals oldValue exactly, then
      // recurses into element children. Example: contextRef="c2" with ("contextRef", "c2", "c1")
      // becomes contextRef="c1" and counts 1.
      if ((attr != null) && (oldValue.equals(attr.getNodeValue()))) {
          attr.setNodeValue(newValue);
          count++;
      }
      // Only elements have children worth visiting. The recursion stops at text, comment and
      // similar nodes.
      if (node.getNodeType() == Node.ELEMENT_NODE) {
          NodeList children = node.getChildNodes();
          for (int j = 0; j < children.getLength(); j++) {
              count = count + reviselyReplaceElement(children.item(j), attrName, oldValue, newValue);
          }
      }
      // One log line is written for each visited node, giving the subtree count at that node.
      Logger.log("replaced element:"+count, Logger.PROCEDURE);
      
      return count;
  }

  /**
   * Each attribute on the partial root that the instance root lacks is added to the instance root
   * as a namespace declaration. An attribute counts as present only when both its local name and
   * its value match. Under setAttributeNS, a prefix that is already declared with a different
   * value takes the partial's value. Any failure in this method is logged and swallowed, so
   * mergeXbrl carries on with contexts and units.
   */
  private void mergeSchema(Document instanceDoc,
                           Document partialDoc) {
    Node partialAttr = null;
    try {
      Element instanceRoot = instanceDoc.getDocumentElement();
      NamedNodeMap instanceAttrs = instanceRoot.getAttributes();
      NamedNodeMap partialAttrs =
        partialDoc.getDocumentElement().getAttributes();
      for (int i = 0; i < partialAttrs.getLength(); i++) {
          partialAttr = partialAttrs.item(i);
          boolean found = false;
          for (int j = 0; j < instanceAttrs.getLength(); j++) {
              Node instanceAttr = instanceAttrs.item(j);
              // getLocalName depends on the namespace-aware parse set up in mergeXbrl(String).
              if ((partialAttr.getLocalName().equals(instanceAttr.getLocalName())) &&
                  (partialAttr.getNodeValue().equals(instanceAttr.getNodeValue()))) {
                  found = true;
                  break;
              }
          }
          if ((!found) && (partialAttr != null)) {
              instanceRoot.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" +partialAttr.getLocalName(), partialAttr.getNodeValue());
          }

      }

      Node schemaRef = null;
      NodeList instanceSchemaRefs = instanceDoc.getElementsByTagName("schemaRef");
      if (instanceSchemaRefs != null)
          schemaRef = instanceSchemaRefs.item(0);
      if (schemaRef != null)
          schemaRef.getParentNode();
    
        NodeList partialSchemaRefs = partialDoc.getElementsByTagName("schemaRef");
        if (partialSchemaRefs != null) {
          // A partial schemaRef equal to one in the instance is removed from the partial; any
          // other is inserted before the last instance schemaRef compared (at the start of the
          // instance root when it has none), then removed from the partial so mergeDocument does
          // not copy it again.
          for (int i = 0; i < partialSchemaRefs.getLength(); i++) {
            schemaRef = partialSchemaRefs.item(i);
    
            boolean found = false;
            Node instanceSchemaRef = null;
            for (int k = 0; k < instanceSchemaRefs.getLength(); k++) {
              instanceSchemaRef = instanceSchemaRefs.item(k);
              if (compareElemts((Element)schemaRef,
                                (Element)instanceSchemaRef)) {
                found = true;
                schemaRef.getParentNode().removeChild(schemaRef);
                break;
              }
            }
            if ((!found) && (schemaRef != null)) {
              Node imported =
                instanceDoc.importNode(schemaRef, true);
              imported.appendChild(instanceDoc.createTextNode("\n"));
              if (instanceSchemaRef != null) {
                instanceSchemaRef.appendChild(instanceDoc.createTextNode("\n"));
                instanceSchemaRef.getParentNode().insertBefore(imported,
                                                          instanceSchemaRef);
              } else {
                Element localRoot = instanceDoc.getDocumentElement();
                localRoot.insertBefore(imported, localRoot.getFirstChild());
              }
              schemaRef.getParentNode().removeChild(schemaRef);
            }
          }
        }
    
      } catch (Exception ea) {
        // A failure here stops the schemaRef handling for this partial, but the merge continues.
        Logger.log(ea, Logger.ERROR);
      }
  }

  /**
   * Uses an identity Transformer to serialize the whole DOM to path, overwriting the file each
   * time. Errors are logged and not thrown, so mergeXbrl cannot tell when a write failed.
   */
  private void writeXmlFile(Document document,
                            String path) {
    OutputStream out = null;
    try {
      DOMSource source = new DOMSource(document);
      out = new FileOutputStream(path);
      StreamResult result = new StreamResult(out);
      Transformer transformer =
        TransformerFactory.newInstance().newTransformer();
      transformer.transform(source, result);
      out.flush();
    } catch (IOException e) {
        Logger.log(e, Logger.ERROR);
    } catch (TransformerConfigurationException e) {
        Logger.log(e, Logger.ERROR);
    } catch (TransformerException e) {
        Logger.log(e, Logger.ERROR);
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          Logger.log(e, Logger.ERROR);
        }
      }
    }
  }

  /**
   * parse template file and add filePath to the <param name="parameter1"
   * select=".../template.xml"/> parameter for source file; Attach the
   * current parametrer for the source inline file
   */
  private Document setXsltDocuments(Reader stringReader,
                                Map pFileMap, String pResPathname) throws Exception {
    // Parse the xsl to XMLDocument
      try {
      DOMParser parser = new DOMParser();
      parser.setPreserveWhitespace(false);
      parser.parse(stringReader);
      Document aStyleSheet = parser.getDocument();

      NodeList nodes = aStyleSheet.getElementsByTagName("param");
      Node param = null;
      NamedNodeMap att = null;
      Node paramValue = null;
      boolean doChange = true;
      for (int i = 0; doChange && (i < nodes.getLength()); i++) {
        param = nodes.item(i);
        att = param.getAttributes();
        // A param with no name attribute, or a "parameter" param with no select, throws here. That
        // failure is reported as an xslt parsing exception.
        paramValue = att.getNamedItem("name");
        String value = paramValue.getNodeValue();

        if (value.startsWith("parameter")) {
          Node aAtt = att.getNamedItem("select");
          String aName = aAtt.getNodeValue();
          aAtt.setNodeValue("'"+"file:///"+pResPathname + aName+"'");
        } else {
          String pFileName = (String)pFileMap.get(value);
          Node aAtt = att.getNamedItem("select");
          if(pFileName!=null)
            aAtt.setNodeValue("'"+"file://"+pFileName+"'");
        }

        // Logs the attribute name run together with the param's name value.
        Logger.log(paramValue.getNodeName()+paramValue.getNodeValue(), Logger.PROCEDURE);
        
      }

      return aStyleSheet;
    } catch (Exception e) {
        Logger.log(e, Logger.ERROR);        
        throw new Exception("xslt parsing exception:"+e.getMessage());
    }
  }

  /**
   * Appends the value of every node in depth-first pre-order. Elements have no node value, so the
   * result is the text, CDATA and comment content of the subtree run together.
   */
  private String getContextContentRecursively(Node node, String pStr) {
    NodeList nodeList = node.getChildNodes();
    if (pStr == null)
        pStr = "";
    if (node.getNodeValue() != null)
        pStr += node.getNodeValue();
    for (int i = 0; i < nodeList.getLength(); i++)
        pStr = getContextContentRecursively(nodeList.item(i), pStr);
    return pStr;
  }


  // Process starting  Node's Child nodes
  public String processNode(Node node, String pStr) {
    String para = pStr;
    if (para == null)
        para = "";

    switch (node.getNodeType()) {
      // TEXT_NODE falls through into the CDATA case. Both node types implement Text, so a single
      // cast serves them.
      case Node.TEXT_NODE:

      case Node.CDATA_SECTION_NODE:
        Text aText = (Text)node;
        if (!aText.getNodeValue().trim().equals(""))
          para = para + aText.getNodeValue();
          break;
      case Node.ELEMENT_NODE:

        para += node.getLocalName();
        NamedNodeMap nnm = node.getAttributes();
        for (int i = 0; i < nnm.getLength(); i++) {
            Attr attr = (Attr)nnm.item(i);
            // Only an attribute named exactly "id" is skipped. Namespace declarations and prefixed
            // attributes take part in the signature with their full names.
            if (!"id".equals(attr.getNodeName())) {
                para += attr.getNodeName();
                para += attr.getNodeValue();
            }
        }
    
            para = processChildNodes(node.getChildNodes(), para);
            break;
      case Node.DOCUMENT_NODE:

        Document doc = (Document)node;
        para = processChildNodes(doc.getChildNodes(), para);
        break;
      default:
        break;
      }
  return para;
  }

/**
 * Folds processNode over the list from left to right, threading the accumulated string through
 * each call.
 */
public String processChildNodes(NodeList nodes, String pStr) {
  String para = pStr;
  if (para == null)
      para = "";

  if (nodes.getLength() != 0)
      // for each child node (could be TEXT, ELEMENT, etc), recursively call
      // processNode method
      for (int i = 0; i < nodes.getLength(); i++)
          para = processNode(nodes.item(i), para);
  return para;
}

private Connection initDataBase () {
	     
	     try
	     {	
 String jdbc_drive = "oracle.jdbc.driver.OracleDriver";
            Class.forName(jdbc_drive);
         
            String host = "dbhost.example";
            String port = "1521";
            String sid = "DEV";

	    String url = "jdbc:oracle:thin:@"+host+":"+port+":"+sid;
            String xbrlUser = "apps";
            String xbrlPasswd = "<password>";
	    java.sql.Connection con = DriverManager.getConnection(url, xbrlUser, xbrlPasswd);
            // Auto-commit is off, so work on this connection becomes permanent only when
            // conn_clear commits.
            con.setAutoCommit(false);
     return con;
	     }
	     catch (java.lang.ClassNotFoundException e)
	     {
	        Logger.log(e, Logger.ERROR);
	     }
	     catch(Exception e)
		 {
	        Logger.log(e, Logger.ERROR);

		 }
		 // Every failure path logs and then returns null to the caller.
		 return null;
	   }

/**
 * Commits before closing. If commit throws, the exception is logged and close is not reached.
 */
private void conn_clear(Connection conn){
     if(conn!=null) {
         try {
             conn.commit();
             conn.close();
             
         } catch(Exception e) {
             Logger.log(e, Logger.ERROR);                      
         }
         
     }

 }

}
