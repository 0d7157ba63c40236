/*
 * Builds an XML Schema from a report definition XML file. The input is parsed into a DOM and
 * walked recursively by processNode and processChildNodes, which add xs:element, xs:complexType
 * and xs:sequence nodes to a new xs:schema document; that document is then printed to the output
 * file. The walk shares state through instance fields: xsdDoc is the schema, xsdElement is the
 * current parent for new declarations, and reportElement is the report's sequence. processNode
 * relies on xsdDoc, so reportBuilderXsd must set it up before the walk starts.
 */
package oracle.xdo.xbrl.reports.parsing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import oracle.apps.xdo.common.log.Logger;
import oracle.xml.jaxp.JXDocumentBuilderFactory;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XsdExtractor
{
  public final static String RCS_ID = "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/reports/parsing/XsdExtractor.java,v 1.3 2007/01/18 09:24:41 devuser Exp $";

  /////////////////////////////////////////////////////////////
  // xsd parser constants
  /////////////////////////////////////////////////////////////
  final static String targetNameSpace    = "http://www.w3.org/2001/XMLSchema";
  /**
   * The tag constants carry the xs prefix and are created in the targetNameSpace URI, so the
   * output uses xs: qualified names.
   */
  final static String elementTag         = "xs:element";
  final static String complexTypeTag     = "xs:complexType";
  final static String sequenceTag        = "xs:sequence";

  /////////////////////////////////////////////////////////////
  // xsd parser variables
  /////////////////////////////////////////////////////////////
  org.w3c.dom.Document       xsdDoc          = null;
  /**
   * Current insertion point: report and group handling move it down to their innermost sequence,
   * and each dataSource moves it back to reportElement.
   */
  org.w3c.dom.Element        xsdElement      = null;
  /**
   * Sequence of the report's top element; every dataSource resets xsdElement to it, so each data
   * source's groups start directly under the report.
   */
  org.w3c.dom.Element        reportElement   = null;
  org.w3c.dom.Element        dataElement     = null;
  org.w3c.dom.Element        dataSourceElement  = null;

  public static void main (String[] args)
  {
    // Runs one conversion with fixed input and output paths and prints any failure.
    XsdExtractor xsdParser = new XsdExtractor();

    try
    {
      xsdParser.reportBuilderXsd("D:\\project\\xbrl\\data\\srs\\PAYGBNIC_RPT.xml","UTF-8","D:\\project\\xbrl\\data\\srs\\PAYGBNIC_RPT.xsd");
    }catch(Exception e){
      e.printStackTrace();

    }
  }

  /**
   * Runs the reports converter command to turn an RDF file into an XML file.
   */
  private void convertRdfToXml(String rdfCmd, String pkgName, String rdfFile, String xmlFile, String logFile){
    String wcmcmd="";
    // For example, rdfCmd "rwconverter", pkgName "P", rdfFile "a.rdf" and xmlFile "a.xml" give
    // "rwconverter P batch=yes  stype=rdffile  source=a.rdf dtype=xmlfile  dest=a.xml ...".
    wcmcmd = rdfCmd +" "+pkgName+" batch=yes  stype=rdffile "+ " source="+rdfFile
     +" dtype=xmlfile  dest="+xmlFile+"  OVERWRITE=yes  logfile="+ logFile;
    Logger.log(wcmcmd, Logger.PROCEDURE);

    Process p;
    PrintWriter stdin;

    try
    {
      // exec(String) splits the command on whitespace, so none of the arguments may contain
      // spaces.
      p = Runtime.getRuntime().exec(wcmcmd);
      stdin = new PrintWriter(p.getOutputStream());
      // A blank line goes to the process's standard input; the method does not wait for the
      // process to finish.
      stdin.println();
      stdin.flush();

    } catch (Exception e) {

      // Failures are only logged, so the caller gets no signal that the conversion did not start.
      Logger.log(e, Logger.ERROR);
    }

  }

   public void reportBuilderXsd(String srsFileName, String encoding, String xsdFile) throws Exception{
   try
        {
         DOMImplementation domImpl
                = JXDocumentBuilderFactory.newInstance().newDocumentBuilder().getDOMImplementation();


        // The root is created as xs:schema in the XML Schema namespace, and all later declarations
        // hang below it.
        this.xsdDoc = domImpl.createDocument(targetNameSpace, "xs:schema", null);

        this.xsdElement = xsdDoc.getDocumentElement();

        DOMParser parser = new DOMParser();
        // Whitespace-only text is dropped, so the walk meets fewer text nodes.
        parser.setPreserveWhitespace(false);

        // A null encoding falls back to UTF-8; the parser then reads characters decoded with this
        // encoding.
        if (encoding == null){
                encoding = "UTF-8";
                }
        FileReader fileCharset = new FileReader(srsFileName);
        fileCharset.getEncoding();
        fileCharset.close();

        parser.parse(new InputStreamReader(new FileInputStream(srsFileName),encoding));

        Document doc = parser.getDocument();
        // Fills xsdDoc as a side effect; it returns nothing.
        processNode(doc);

        FileOutputStream xsdOut = new FileOutputStream(new File(xsdFile));
        try {
          ((XMLDocument)xsdDoc).print(xsdOut);
        } finally {
          // Closing in finally releases the file even when printing fails.
          xsdOut.close();
        }

        }
        catch(Exception e){
          Logger.log(e, Logger.ERROR);
          // Every failure is logged and rethrown as a plain Exception that carries only the
          // original message.
          throw new Exception("XML file parse error:" + e.getMessage());
        }

  }

  public void processNode(Node node) {
  switch (node.getNodeType()) {
    case Node.DOCUMENT_NODE:
      Document doc = (Document)node;
   processChildNodes(doc.getChildNodes());
      break;
    case Node.ELEMENT_NODE:
        org.w3c.dom.Element element     = (org.w3c.dom.Element)node;
        String      tagName     = node.getNodeName();
        String      xmlTag = null;
                    String excludeFromXmlOutput = null;
                    NodeList children = element.getChildNodes();
                    // getElementsByTagName returns all descendants, so the nested loops keep only
                    // an xmlSettings that is also a direct child; if there are several, the last
                    // one wins. getAttribute yields an empty string for an absent attribute.
                    NodeList childrenXmlSettings = element.getElementsByTagName("xmlSettings");
                    // read the settings only from a direct xmlSettings child
                    for(int j = 0;j <children.getLength();j++){
                        for(int m = 0;m <childrenXmlSettings.getLength();m++){
                            if (children.item(j)==childrenXmlSettings.item(m)) {
                                xmlTag =((Element)childrenXmlSettings.item(m)).getAttribute("xmlTag");
                                excludeFromXmlOutput =((Element)childrenXmlSettings.item(m)).getAttribute("excludeFromXmlOutput");
                            }
                        }
                    }
       // A group is handled even when it is marked excluded; other excluded elements add nothing,
       // but their children are still walked below.
       if ((!"yes".equalsIgnoreCase(excludeFromXmlOutput)) || "group".equals(tagName) ){

        if ("report".equals(tagName)){
                 String reportXmlTagValue  = xmlTag;
                 // An empty or missing xmlTag falls back to the element's name attribute; groups
                 // and items use the same rule.
                 if ( reportXmlTagValue == null || "".equals(reportXmlTagValue))
                     reportXmlTagValue =((org.w3c.dom.Element)node).getAttribute("name");
             reportElement = topElementParse(xsdElement, xsdDoc, reportXmlTagValue);
        }
        if ("data".equals(tagName)){

            // A data element handles only its dataSource descendants, and the break skips the
            // generic child walk, so its other children never reach processNode.
            NodeList dataSourceList=((org.w3c.dom.Element)node).getElementsByTagName("dataSource");

            for (int j = 0;j<dataSourceList.getLength();j++) {
                processNode((org.w3c.dom.Element)dataSourceList.item(j));
            }
            break;
        }
        if ("dataSource".equals(tagName)){
            xsdElement=reportElement;
        }
        if ("group".equals(tagName)){
             String groupXmlTagValue = xmlTag;
             if ( groupXmlTagValue == null || "".equals(groupXmlTagValue))
                     groupXmlTagValue =((org.w3c.dom.Element)node).getAttribute("name");
            // After this call xsdElement points into the new group, so items and nested groups
            // that follow are declared inside it.
            groupParse(xsdElement, xsdDoc, groupXmlTagValue);
        }
        //"dataItem" ,"formula" or "summary"
        if ("dataItem".equals(tagName)||"formula".equals(tagName)||"summary".equals(tagName)){
            String itemXmlTagValue = xmlTag;
            if ( itemXmlTagValue == null || "".equals(itemXmlTagValue)) itemXmlTagValue = ((org.w3c.dom.Element)node).getAttribute("name");

            // Both calls use the same parent, xsdElement, so the second appendChild only moves the
            // new node to the end and does not duplicate it.
            org.w3c.dom.Element groupItem = groupElementParse(xsdElement,this.xsdDoc,elementTag,itemXmlTagValue);

            xsdElement.appendChild(groupItem);
        }



       }

            // Reached by every element except a data element that is not excluded.
            processChildNodes( node.getChildNodes() );
      break;

    case Node.TEXT_NODE:
      break;
  }
   }

  public void processChildNodes( NodeList children ) {
        int len = children.getLength();
        if ( len != 0 ) {
          // Each child, including text nodes, goes back through processNode, which ignores text.
          for (int i=0; i < len; i++) {
            processNode( children.item(i) );
          }
        }
  }

 /**
  * Create a top element for xsd file
  *
  * @param      doc    the parent element
  */
  private org.w3c.dom.Element topElementParse(org.w3c.dom.Element doc, final Document xsdDoc,String nodeName) {

    org.w3c.dom.Element element = null;
    org.w3c.dom.Element complexType = null;
    org.w3c.dom.Element sequenceElement = null;
     // Produces name=nodeName, then complexType, then sequence, and appends the result under the
     // given parent.
     element = xsdDoc.createElementNS(targetNameSpace, elementTag);
     element.setAttributeNS(null,"name",nodeName);
     element.appendChild(xsdDoc.createTextNode(""));
     //<xs:complexType><xs:sequence>
     complexType =  xsdDoc.createElementNS(targetNameSpace, complexTypeTag);
     complexType.appendChild(xsdDoc.createTextNode(""));
     element.appendChild(complexType);
     sequenceElement =   xsdDoc.createElementNS(targetNameSpace, sequenceTag);
     sequenceElement.appendChild(xsdDoc.createTextNode(""));
     complexType.appendChild(sequenceElement);
     doc.appendChild(element);
     //the sequence becomes the current parent
     xsdElement=sequenceElement;

    return sequenceElement;
  }

/**
  * Create a LIST_ element for a group holding a repeating group element,
  * each with a complexType and sequence, and make the inner sequence
  * the current parent.
*/
  private org.w3c.dom.Element groupParse(org.w3c.dom.Element doc, final Document xsdDoc,String nodeName) {

    org.w3c.dom.Element element = null;
    org.w3c.dom.Element itemElement = null;
    org.w3c.dom.Element complexTypeElement = null;
    org.w3c.dom.Element sequenceElement = null;
    org.w3c.dom.Element groupItem = null;

     element = xsdDoc.createElementNS(targetNameSpace, elementTag);
     // For a group named G_EMP this gives LIST_G_EMP wrapping a repeated element G_EMP, each with
     // its own complexType and sequence.
     element.setAttributeNS(null,"name","LIST_"+nodeName);
     element.appendChild(xsdDoc.createTextNode(""));
     //<xs:complexType>
     complexTypeElement =  xsdDoc.createElementNS(targetNameSpace, complexTypeTag);
     complexTypeElement.appendChild(xsdDoc.createTextNode(""));
     element.appendChild(complexTypeElement);
     //<xs:sequence>
     sequenceElement =   xsdDoc.createElementNS(targetNameSpace, sequenceTag);
     sequenceElement.appendChild(xsdDoc.createTextNode(""));
     complexTypeElement.appendChild(sequenceElement);
     doc.appendChild(element);
     //the sequence becomes the current parent
     xsdElement=sequenceElement;

     //<xs:element> item
     itemElement = xsdDoc.createElementNS(targetNameSpace, elementTag);
     itemElement.setAttributeNS(null,"name",""+nodeName);
     itemElement.appendChild(xsdDoc.createTextNode(""));
     sequenceElement.appendChild(itemElement);

     //<xs:complexType>
     groupItem =  xsdDoc.createElementNS(targetNameSpace, complexTypeTag);
     groupItem.appendChild(xsdDoc.createTextNode(""));
     itemElement.appendChild(groupItem);
     //<xs:sequence>
     sequenceElement =   xsdDoc.createElementNS(targetNameSpace, sequenceTag);
     sequenceElement.appendChild(xsdDoc.createTextNode(""));
     groupItem.appendChild(sequenceElement);
     // xsdElement is the outer sequence here, already the parent of itemElement, so this only
     // moves it to the end.
     xsdElement.appendChild(itemElement);
     //the inner sequence becomes the current parent
     xsdElement=sequenceElement;

    return sequenceElement;
  }

 /**
  * Create an element with the given tag and name and append it to the parent.
*/
  private org.w3c.dom.Element groupElementParse(org.w3c.dom.Element doc, final Document xsdDoc,String tagName,String nodeName) {

    org.w3c.dom.Element itemElement = null;
     //<xs:element> item
     itemElement = xsdDoc.createElementNS(targetNameSpace, tagName);
     itemElement.setAttributeNS(null,"name",nodeName);
     itemElement.appendChild(xsdDoc.createTextNode(""));
     // Appends to the parent given; the caller appends once more to that same parent.
     doc.appendChild(itemElement);
     return itemElement;
  }
}
