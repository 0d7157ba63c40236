/*
 * Static helpers for book-style PDF output described in XML under the xdobb namespace. They name
 * that vocabulary's elements, create namespaced elements, search and walk DOM trees, parse XML
 * files, turn an RTF file into a template Document, render data plus a template into a PDF, write
 * XML out and merge PDFs into one file. Each helper that opens streams closes them in finally
 * blocks, even when processing fails. Three static caches are filled lazily on first use and then
 * shared: the namespace resolver, the createElementNS Method and the String class. No call order
 * is required between the helpers.
 */
package oracle.apps.xdo.template.pdf.book;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.pdf.util.PDFDocMerger;
import oracle.apps.xdo.common.pdf.util.PDFUtil;
import oracle.apps.xdo.template.FOProcessor;
import oracle.apps.xdo.template.RTFProcessor;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.NSResolver;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TOCUtil
{
  public static final String RCS_ID =
    "$Header: TOCUtil.java 115.4 2005/10/01 00:25:43 jsmith noship $";

  /**
   * Evaluated during class initialization, so the version header is registered with VersionInfo
   * under this package as soon as the class is first used.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.pdf.book");

  /**
   * Prefix and URI pairs that BBNSResolver maps; changing a URI here also changes what
   * createXDOBBElement produces.
   */
  public static final String FO_PREFIX = "fo";
  public static final String FO_NS = "http://www.w3.org/1999/XSL/Format";
  public static final String XDOBB_PREFIX = "xdobb";
  /**
   * Prefixed form used to build the XDOBB_ names below, so ELEMENT_ITEM becomes "xdobb:item".
   */
  public static final String XDOBB_PREFIXED = "xdobb:";
  public static final String XDOBB_NS = "http://xmlns.oracle.com/oxp/book/";
  /**
   * Local names of the xdobb vocabulary; each has an XDOBB_ counterpart that prepends
   * XDOBB_PREFIXED.
   */
  public static final String ELEMENT_TOC_TEMPLATE = "toc-template";
  public static final String ELEMENT_TITLE_PAGE = "title-page";
  public static final String ELEMENT_ITEM = "item";
  public static final String ELEMENT_VOLUME_BREAK = "volume-break";
  public static final String ELEMENT_FILENAME = "filename";
  public static final String ELEMENT_LABEL = "label";
  public static final String ELEMENT_CONTENT = "content";
  public static final String ELEMENT_CONTENT_CONTAINER = "content-container";
  public static final String ELEMENT_COVER_PAGE = "cover-page";
  public static final String ELEMENT_CLOSING_PAGE = "closing-page";
  public static final String ELEMENT_BLANK_PAGES = "blank-pages";
  public static final String ELEMENT_TEMPLATE = "template";
  public static final String ELEMENT_PAGE_NUMBER = "page-number";
  public static final String ELEMENT_VOLUME = "volume";
  public static final String ELEMENT_PAGENUM_TEMPLATE = "pagenum-template";
  public static final String ELEMENT_PAGES = "pages";
  public static final String ELEMENT_PAGES_DISPLAY = "pages-display";
  public static final String ELEMENT_MAIN_TEMPLATE = "main-template";
  public static final String ELEMENT_TOC_OVERLAY = "toc-overlay";
  public static final String ELEMENT_PAGE_LABEL = "page-label";
  public static final String ELEMENT_START_PAGE_NUMBER = "start-page-number";
  public static final String ELEMENT_VOLUME_COVER_PAGE = "volume-cover-page";
  /**
   * Qualified names are the form the getNodeName comparisons in findElements and getParentOfType
   * need when a document writes these elements with the xdobb prefix.
   */
  public static final String XDOBB_TOC_TEMPLATE =
    XDOBB_PREFIXED + ELEMENT_TOC_TEMPLATE;
  public static final String XDOBB_TITLE_PAGE =
    XDOBB_PREFIXED + ELEMENT_TITLE_PAGE;
  public static final String XDOBB_ITEM =
    XDOBB_PREFIXED + ELEMENT_ITEM;
  public static final String XDOBB_VOLUME_BREAK =
    XDOBB_PREFIXED + ELEMENT_VOLUME_BREAK;
  public static final String XDOBB_FILENAME =
    XDOBB_PREFIXED + ELEMENT_FILENAME;
  public static final String XDOBB_LABEL =
    XDOBB_PREFIXED + ELEMENT_LABEL;
  public static final String XDOBB_CONTENT =
    XDOBB_PREFIXED + ELEMENT_CONTENT;
  public static final String XDOBB_CONTENT_CONTAINER =
    XDOBB_PREFIXED + ELEMENT_CONTENT_CONTAINER;
  public static final String XDOBB_COVER_PAGE =
    XDOBB_PREFIXED + ELEMENT_COVER_PAGE;
  public static final String XDOBB_CLOSING_PAGE =
    XDOBB_PREFIXED + ELEMENT_CLOSING_PAGE;
  public static final String XDOBB_BLANK_PAGES =
    XDOBB_PREFIXED + ELEMENT_BLANK_PAGES;
  public static final String XDOBB_TEMPLATE =
    XDOBB_PREFIXED + ELEMENT_TEMPLATE;
  public static final String XDOBB_PAGE_NUMBER =
    XDOBB_PREFIXED + ELEMENT_PAGE_NUMBER;
  public static final String XDOBB_VOLUME =
    XDOBB_PREFIXED + ELEMENT_VOLUME;
  public static final String XDOBB_PAGENUM_TEMPLATE =
    XDOBB_PREFIXED + ELEMENT_PAGENUM_TEMPLATE;
  public static final String XDOBB_PAGES =
    XDOBB_PREFIXED + ELEMENT_PAGES;
  public static final String XDOBB_PAGES_DISPLAY =
    XDOBB_PREFIXED + ELEMENT_PAGES_DISPLAY;
  public static final String XDOBB_MAIN_TEMPLATE =
    XDOBB_PREFIXED + ELEMENT_MAIN_TEMPLATE;
  public static final String XDOBB_TOC_OVERLAY =
    XDOBB_PREFIXED + ELEMENT_TOC_OVERLAY;
  public static final String XDOBB_PAGE_LABEL =
    XDOBB_PREFIXED + ELEMENT_PAGE_LABEL;
  public static final String XDOBB_START_PAGE_NUMBER =
    XDOBB_PREFIXED + ELEMENT_START_PAGE_NUMBER;
  public static final String XDOBB_VOLUME_COVER_PAGE =
    XDOBB_PREFIXED + ELEMENT_VOLUME_COVER_PAGE;

  /**
   * Looked up once, from the class of the first document passed to createElementNS, and then
   * reused for every later document.
   */
  private static Method sCreateElementNSMethod = null;

  private static NSResolver sNSResolver = null;

  /**
   * Get Namespace Resolver for the xdobb and fo prefixes
   */
  public static NSResolver getNSResolver()
  {
    // Created on the first call; every later call returns the same instance.
    if(sNSResolver == null)
    {
      sNSResolver = new BBNSResolver();
    }

    return sNSResolver;
  }

  public static XMLElement createXDOBBElement(XMLDocument doc,
                                              String element)
    throws Exception
  {
    // The element string is passed as the qualified name, with the xdobb namespace URI.
    return createElementNS(doc, XDOBB_NS, element);
  }

  // createElementNS is looked up and invoked through reflection
  public static XMLElement createElementNS(XMLDocument doc,
                                           String ns,
                                           String element)
    throws Exception
  {
    // The lookup runs only once; the two String parameter types match
    // createElementNS(namespaceURI, qualifiedName).
    if(sCreateElementNSMethod == null)
    {
      // stringClass is filled through classForName on first use and then reused for the second
      // slot.
      Class[] cpa = 
      { (stringClass != null? stringClass : (stringClass = classForName("java.lang.String"))),
        (stringClass != null? stringClass : (stringClass = classForName("java.lang.String"))) };

      sCreateElementNSMethod = doc.getClass().getMethod("createElementNS",
                                                        cpa);
    }

    Object[] pa = { ns, element };

    // Reflection wraps anything thrown by createElementNS in an InvocationTargetException, which
    // passes to the caller through the throws clause.
    return (XMLElement)sCreateElementNSMethod.invoke(doc, pa);
  }


  public static Vector findElements(String localName,
                                    XMLDocument doc) 
    throws Exception
  {
    final int INITIAL_SIZE = 1;
    NodeList nl = doc.selectNodes(".//*");
    Vector list = new Vector(INITIAL_SIZE);
    int length = nl.getLength();

    for(int n = 0;n < length;n++)
    {
      XMLElement child = (XMLElement)nl.item(n);

      // getNodeName includes any prefix, so an element written xdobb:item matches "xdobb:item" but
      // not "item".
      if(child.getNodeName().equals(localName))
      {
        list.addElement(child);
      }

    }

    // When nothing matches, the result is an empty Vector, not null.
    return list;
  }

  public static XMLElement getParentOfType(XMLElement child,
                                           String type)
  {
    // The search starts at the parent, so the child itself is never returned, even if its name
    // matches.
    Node parent = child.getParentNode();

    // Stops at the first ancestor that is not an element, such as the Document node, and then
    // returns null.
    while(parent instanceof XMLElement)
    {
      if(parent.getNodeName().equals(type))
      {
        return (XMLElement)parent;
      }

      parent = parent.getParentNode();
    }

    return null;
  }

  public static int getNestingLevel(Node nd)
  {
    Node parent = nd.getParentNode();

    // Every ancestor counts, the Document node included. A root element's parent is the Document,
    // whose parent is null, so the root gives 1 and its children give 2.
    if(parent != null)
    {
      return getNestingLevel(parent) + 1;
    }

    return 0;
  }

  public static Document createXSLTemplate(String inputFilePath,
                                               Properties conf) 
    throws Exception
  {
    // The stream is opened before the try, so a failed open leaves nothing to close; once it is
    // open, the finally block closes it even if processing throws.
    InputStream is = PDFUtil.getInputStream(inputFilePath);
    Document result;
    try
    {
      RTFProcessor rtfProcessor = new RTFProcessor(is);
      rtfProcessor.setConfig(conf);
      // The result is the Document the processor builds from the input file under conf.
      result = rtfProcessor.process();
    }
    finally
    {
      is.close();
    }

    return result;
  }

  public static String createPDF(String outputDir,
                                 Properties conf,
                                 String source,
                                 String template) 
    throws Exception
  {
    // outputDir is joined with no separator, so it must already end with one for the file to be
    // written inside that directory.
    String output =
      outputDir + PDFUtil.getUniqueRandomFilename("pdf-template", "pdf");

    OutputStream os = PDFUtil.getOutputStream(output);
    InputStream isData = null;
    InputStream isTemplate = null;
    try
    {
      isData = PDFUtil.getInputStream(source);
      isTemplate = PDFUtil.getInputStream(template);

      FOProcessor foProcessor = new FOProcessor();
      foProcessor.setConfig(conf);
      foProcessor.setData(isData);
      foProcessor.setOutput(os);
      foProcessor.setTemplate(isTemplate);
      // generate is called only after the config, data, output and template have all been set.
      foProcessor.generate();

      os.flush();
    }
    finally
    {
      // Nested finally blocks close the output and then each input, so a failure while closing one
      // stream does not skip the others. Inputs left null by an early failure are skipped.
      try
      {
        os.close();
      }
      finally
      {
        try
        {
          if(isData != null) isData.close();
        }
        finally
        {
          if(isTemplate != null) isTemplate.close();
        }
      }
    }

    // Path of the generated PDF, built from outputDir and the random name.
    return output;
  }

  public static void writeXMLToFile(XMLElement xml,
                                    String fileName) 
    throws Exception
  {
    OutputStream os = PDFUtil.getOutputStream(fileName);
    try
    {
      TOCUtil.writeXMLToStream(xml, os);
      // The flush runs inside the try, so write errors surface before close.
      os.flush();
    }
    finally
    {
      os.close();
    }
  }

  public static void writeXMLToStream(XMLElement xml,
                                      OutputStream os) 
    throws Exception
  {
    // Serialized with UTF-8 encoding.
    xml.print(os, "UTF-8");
  }

  public static String writeXMLToRandomFile(String dir,
                                            XMLElement xml,
                                            String prefix) 
    throws Exception
  {
    // Same joining rule as createPDF: dir needs a trailing separator. The generated path is
    // returned so the caller can find the file.
    String fileName = dir + PDFUtil.getUniqueRandomFilename(prefix, "xml");
    TOCUtil.writeXMLToFile(xml, fileName);

    return fileName;
  }

  public static void merge(String[] inputFiles,
                           String outputFile) 
    throws Exception
  {
    OutputStream os = PDFUtil.getOutputStream(outputFile);
    // The array is sized up front so the finally block can close whatever was opened, even if a
    // later open fails. Slots that were never opened stay null.
    InputStream[] inis = new InputStream[inputFiles.length];
    try
    {
      for(int n = 0;n < inputFiles.length;n++)
      {
        inis[n] = PDFUtil.getInputStream(inputFiles[n]);
      }

      // The merger receives the inputs in the order of inputFiles, plus the single output stream.
      PDFDocMerger merger = new PDFDocMerger(inis, os);
      merger.process();
      os.flush();
    }
    finally
    {
      try
      {
        os.close();
      }
      finally
      {
        for(int n = 0;n < inis.length;n++)
        {
          if(inis[n] != null) inis[n].close();
        }
      }
    }
  }

  /**
   * Creates the XMLDocument or DOM Document for the given file
   *
   * @param filename  The file name
   *
   * @return  The XMLDocument representation of the given file
   *
   * @exception Exception
   */
  static public Document createXMLDocument(String filename) throws Exception
  {
    // The stream opened here is closed by the InputStream overload.
    return createXMLDocument(PDFUtil.getInputStream(filename));
  }

  /**
   * Creates the XMLDocument or DOM Document for the given InputStream
   *
   * @param is The InputStream
   *
   * @return The XMLDocument representation of the given InputStream
   *
   * @exception Exception
   */
  static public Document createXMLDocument(InputStream is) throws Exception
  {
    // Parse the XML input
    DOMParser _parser = new DOMParser();
    // Neither DTD nor schema validation is applied to the input.
    _parser.setValidationMode(false);
    _parser.setSchemaValidationMode(false);
    XMLDocument _doc;
    try
    {
      _parser.parse(is);

      _doc = _parser.getDocument();
    }
    finally
    {
      // The stream is closed here even when parsing fails, so the caller must not use it after
      // this call.
      is.close();
    }

    return _doc;
  }


  /**
   * Maps the xdobb and fo prefixes to the URIs declared above.
   */
  public static class BBNSResolver implements NSResolver
  {
    public BBNSResolver()
    {
    }

    public String resolveNamespacePrefix(String prefix)
    {
      if (prefix.equals(XDOBB_PREFIX))
      {
        return XDOBB_NS;
      }
      else if (prefix.equals(FO_PREFIX))
      {
        return FO_NS;
      }
      else
      {
        // Any other prefix resolves to null. A null prefix throws NullPointerException from the
        // equals call.
        return null;
      }
    }

  }

  /**
   * Loads the named class, rethrowing a missing class as NoClassDefFoundError
   */
  static Class classForName(String pClassName)
  {
    try
    {
      // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError with the same
      // message, without the original attached as its cause.
      return Class.forName(pClassName);
    }
    catch(ClassNotFoundException pClassNotFoundException)
    {
      NoClassDefFoundError lNoClassDefFoundError = new NoClassDefFoundError(pClassNotFoundException.getMessage());
      throw lNoClassDefFoundError;
    }
  }

  /**
   * Cache for the String class, null until createElementNS first needs it.
   */
  static Class stringClass;
}
