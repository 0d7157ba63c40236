/*
 * Parses report XML from a file or a byte array into a DOM document by extending DOMParser. Before
 * the first parse it can load a DTD once, cache it in parsedDTD and attach it as the doctype, with
 * validation turned off. Parse failures are never thrown to the caller: each ParseXML catches
 * them, writes text into errMessages, firstErrMessage and firstErrLineNo, and returns null, so
 * callers must check those fields. The last parsed document stays in doc for saveXML, and the
 * remaining methods are helpers that classify and inspect DOM nodes.
 */
package oracle.apps.xdo.rdfparser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.DTD;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 *
 * Wrapper for the XML Parser V2
 *
 */


public class XMLParser extends DOMParser
{
    public static final String RCS_ID = "$Header: XMLParser.java 115.1 2006/10/23 17:44:47 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.rdfparser");
    /**
     * Public error state; each ParseXML clears the two message strings at its start, but
     * firstErrLineNo is not cleared and keeps any value from an earlier failure.
     */
    public String errMessages = "";
    public String firstErrMessage = "";
    public int firstErrLineNo = -1;
    private final static boolean debug = true;
    private final static String debug_xml = "<report DTDVersion=\"1.0\"> \n"+
        " <data> \n"+
        "  <dataSource> \n"+
        "   <select> \n"+
        "    select * from emp \n"+
        "   </select> \n"+
        "  </dataSource> \n"+
        "  <dataSource> \n"+
        "   <plugin type=\"foo\" factoryClass=\"bar\"><![CDATA[<abc>foo</abc>]]></plugin> \n"+
        "  </dataSource> \n"+
        " </data> \n"+
        " <layout> \n"+
        "  <section name=\"main\"> \n"+
        "   <tabular template=\"corp1.tdf\"> \n"+
        "    <field name=\"f_deptno\" source=\"deptno\"/> \n"+
        "    <field name=\"f_ename\" source=\"ename\"/> \n"+
        "    <field name=\"f_sal\" source=\"sal\"/> \n"+
        "   </tabular> \n"+
        "  </section> \n"+
        " </layout> \n"+
        "</report>";
    private final static String TESTPARSER_DTD_FILE   = "reports.dtd";
    private final static String builtinDTD = "D:\\ReportProtoDev\\reports.dtd";

    /**
     * Cached DTD; while it is null, the next ParseXML that takes a DTD name runs SetDTD again.
     */
    private DTD parsedDTD;
    private XMLDocument doc;
    private String m_docroot;

    /**
     * With no arguments it parses the built-in sample through the byte overload with no DTD name,
     * so SetDTD reads builtinDTD; otherwise it parses the file named by the first argument, and
     * errors are only recorded in the fields.
     */
    public static void main(String args[])
    {
        XMLParser parser = new XMLParser();

        if (args.length ==0)
        {
            String xmlDoc = debug_xml;
            byte [] mybyte = xmlDoc.getBytes();
            parser.ParseXML(mybyte, null, mybyte.length);
        }
        else
            parser.ParseXML(args[0], null);
    }

    private void SetDTD( String dtdFileName )
    {
        try
        {
            /*
             * The DTD is parsed separately below, so validation
             * is turned off in the parser.
             */
            setValidationMode(false);

            // A given name is turned into a URL by createURL; the root element is m_docroot if
            // setRootElement was called before this first load, else "report".
            if( dtdFileName != null )
            {
                URL dtdFileURL = createURL(dtdFileName);

                if (m_docroot == null) {
                   parseDTD( dtdFileURL, "report" );
                } else {
                   parseDTD( dtdFileURL, m_docroot );
                }
            }
            else
            {
                FileInputStream fs = new FileInputStream( builtinDTD );
                try {
                    parseDTD( fs, "report" );
                } finally {
                    fs.close();
                }
            }

            // If any step above throws, this line is skipped and parsedDTD stays null, so the DTD
            // load is retried on the next parse.
            parsedDTD = getDoctype();
            setDoctype( parsedDTD );
        }
        catch( XMLParseException e )
        {
            GetParseException( e );
        }
        catch( SAXException se )
        {
            firstErrMessage = "SAXException";
            errMessages     = "SAXException";
        }
        catch( IOException ie )
        {
            firstErrMessage = "IOException";
            errMessages     = "IOException";
        }
    }

   private void GetParseException(XMLParseException pe)
   {
       int intNumErrs = pe.getNumMessages();

       // Report at most the first three messages
       if (intNumErrs > 3)
           intNumErrs = 3;

       firstErrMessage = "\n" + pe.getMessage(0);
       // XMLParseException is a SAXParseException, so this cast reads the line of the whole
       // exception, not of message 0.
       firstErrLineNo  = ((SAXParseException)pe).getLineNumber();

       for (int i = 0; i < intNumErrs; i++) {
           String msg = pe.getMessage(i);
           int type   = pe.getMessageType(i);
           int linenum  = pe.getLineNumber(i);
           String status = "";
           // Types 0 and 1 are errors, type 2 is a warning
           if (type == 0 || type == 1)
           {
               status = status + "Word Error";
           }
           else if (type == 2)
           {
               status = status + "Word Warning";
           }

           errMessages += status + msg + ", " + "Word Line" + " " + linenum + "\n";
       }
   }


   public XMLDocument ParseXML(String xmlDocName, String dtdFileName )
    {
        XMLDocument document = null;
        FileInputStream fis = null;
        try
        {
            // SetDTD runs after this reset, so DTD errors and parse errors from the same call land
            // in the same errMessages.
            errMessages    = "";
            firstErrMessage= "";
            if (parsedDTD == null)
                SetDTD(dtdFileName);
            /* Need to tell parser to retain CDATA sections, or it'll lose them */
            this.retainCDATASection(true);

            fis = new FileInputStream(xmlDocName);
            parse(fis);
            document = doc = getDocument();

        }
        catch (FileNotFoundException fe)
        {
            firstErrMessage = "FILE_NOT_FOUND";
            errMessages     = "FILE_NOT_FOUND";
        }
         catch( XMLParseException e )
         {
             GetParseException( e );
         }
        catch (IOException ie)
        {
            firstErrMessage = "FILE_OPEN_ERROR";
            errMessages     = "FILE_OPEN_ERROR";
        }
        catch (Exception e)
        {
            firstErrMessage = "FILE_OPEN_ERROR";
            errMessages     = "FILE_OPEN_ERROR";
        }
        finally
        {
                if (fis != null) {
                    try { fis.close(); } catch (IOException ce) { }
                }
                // Returning from finally means the method returns the document on success and null
                // on any failure, with the stream closed either way.
                return document;
        }
    }

   /**
    * Returns the root element, not the document. Only the first len bytes are read;
    * ByteArrayInputStream clamps a len greater than the array length to the array's end.
    */
   public Element ParseXML(byte[] xmlDoc, String dtdFileName, int len )
    {
        Element root = null;
        try
        {
            errMessages     = "";
            firstErrMessage = "";
            if (parsedDTD == null)
                SetDTD(dtdFileName);

            InputStream inpStream = new ByteArrayInputStream(xmlDoc, 0,len);
            parse(inpStream);
            inpStream.close();

            doc  = getDocument();
            root = doc.getDocumentElement();

        }
        catch( XMLParseException e )
        {
            GetParseException( e );
        }
        catch (Exception e)
        {
            firstErrMessage     = "INTERNAL_ERROR";
            errMessages     = "INTERNAL_ERROR";
        }
        finally
        {
                return root;
        }
    }

   /**
    * Skips SetDTD entirely, so no DTD is loaded here even if none has been loaded yet.
    */
   public XMLDocument ParseXML(byte[] xmlDoc, int len )
    {
        XMLDocument document = null;
        try
        {
            errMessages     = "";
            firstErrMessage = "";

            InputStream inpStream = new ByteArrayInputStream(xmlDoc,0,len);
            parse(inpStream);
            inpStream.close();
            document = doc = getDocument();
        }
        catch( XMLParseException e )
        {
            GetParseException( e );
        }
        catch (Exception e)
        {
            firstErrMessage     = "INTERNAL_ERROR";
            errMessages     = "INTERNAL_ERROR";
        }
        finally
        {
            return document;
        }
    }

    /**
     * Prints doc to a fixed file path; it needs doc from an earlier successful parse, and if doc
     * is null the resulting NullPointerException is caught and its stack trace printed like any
     * other failure.
     */
    public void saveXML()
    {
        FileOutputStream fos;

         try
         {
            fos = new FileOutputStream("C:/temp/Reportout1.xml");
            doc.print(fos);
            fos.close();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The DOM standard numbers these node types 1 through 12, so each case returns the node's own
     * type code; unknown types pass through unchanged and a null node gives 0.
     */
    public static short GetType(XMLNode node)
    {
        short type = 0;
        if (node != null)
        {
            short nodeType = node.getNodeType();
            switch (nodeType)
            {
              case Node.ELEMENT_NODE:   type = 1;  break;
              case Node.ATTRIBUTE_NODE: type = 2;  break;
              case Node.TEXT_NODE:      type = 3;  break;
              case Node.CDATA_SECTION_NODE: type = 4;  break;
              case Node.ENTITY_REFERENCE_NODE: type = 5;  break;
              case Node.ENTITY_NODE:    type = 6;  break;
              case Node.PROCESSING_INSTRUCTION_NODE: type = 7;  break;
              case Node.COMMENT_NODE:   type = 8;  break;
              case Node.DOCUMENT_NODE:  type = 9;  break;
              case Node.DOCUMENT_TYPE_NODE:type = 10;  break;
              case Node.DOCUMENT_FRAGMENT_NODE: type = 11; break;
              case Node.NOTATION_NODE:  type = 12; break;
              default: type = nodeType;              break;
            }
        }
        return type;
    }


    /**
     * Element nodes yield their tag name, text and CDATA nodes yield their value, and every other
     * node, or null, yields an empty string.
     */
    public String GetNodeText(XMLNode node)
    {
        String str = "";
        if (node != null)
        {
            switch(node.getNodeType())
            {
                case Node.ELEMENT_NODE:
                    str = ((Element)node).getTagName(); break;
                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE:       
                    str = node.getNodeValue();    break;
            }
        }
        return str;
    }

    /**
     * The node must not be null because getNodeType is called on it; non-element nodes count as
     * having no children.
     */
    public int GetNodeNumChildren(XMLNode node)
    {
        int iCount = 0;
        if ( node.getNodeType() == Node.ELEMENT_NODE )
        {
            org.w3c.dom.Element child = (org.w3c.dom.Element)node;
            if (node.hasChildNodes() == true) {
               iCount = child.getChildNodes().getLength();
            }
        }
        return iCount;
    }

    public int GetNodeNumAttrs(XMLNode node)
    {
        int iCount = 0;
        if ( node.getNodeType() == Node.ELEMENT_NODE )
        {
            org.w3c.dom.Element elem = (org.w3c.dom.Element)node;
            NamedNodeMap map = elem.getAttributes();
            if ( map != null )
            {
                iCount = map.getLength();
            }
        }
        return iCount;
    }

    /**
     * Returns null rather than an empty list for non-elements and for elements with no children,
     * so callers must check for null.
     */
    public static NodeList GetNodeChildren(XMLNode node)
    {
            if (node.getNodeType() == Node.ELEMENT_NODE )
            {
                org.w3c.dom.Element elem = (org.w3c.dom.Element)node;
                if ( node.hasChildNodes() == true )
                {
                    return elem.getChildNodes();
                }
            }
            return null;
    }

    /**
     * Returns null for any node that is not an element.
     */
    public NamedNodeMap GetNodeAttrs(XMLNode node)
    {
             if ( node.getNodeType() == Node.ELEMENT_NODE )
             {
                 org.w3c.dom.Element elem = (org.w3c.dom.Element)node;
                 return elem.getAttributes();
             }
             return null;           
    }


    static URL createURL(String fileName)
  {
    URL url = null;
    try {
       url = new URL(fileName);
    } catch (MalformedURLException ex) {
    }

    if (url == null) {
      try {
        File f = new File(fileName);
        String path = f.getAbsolutePath();

        // Build a file URL: use forward slashes and ensure a leading slash.
        String fs = System.getProperty("file.separator");
        if (fs.length() == 1) {
          char sep = fs.charAt(0);
          if (sep != '/')
            path = path.replace(sep, '/');
          if (path.charAt(0) != '/')
            path = '/' + path;
        }
        path = "file://" + path;
        url = new URL(path);
      } catch (MalformedURLException ex) {
      }
    }
    return url;
 }

 /**
  * Only takes effect if called before the parse that loads the DTD, because the DTD is parsed once
  * and cached.
  */
 public void setRootElement(String str)
 {
    m_docroot = str;
 }
}
