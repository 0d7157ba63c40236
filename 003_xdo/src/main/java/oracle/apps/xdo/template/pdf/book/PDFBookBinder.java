/*
 * Builds a PDF book from a table-of-contents XML. TOCProcessor renders the TOC PDF and writes an
 * annotated TOC XML, which process() reloads and walks to gather one Hashtable per chapter item,
 * holding content paths, overlay templates, cover and closing pages and page counts. Chapters are
 * then overlaid with templates, page-numbered, grouped into volumes at volume-break elements, and
 * merged behind the title page and TOC. Outlines are added and page-link annotations are rewritten
 * before each output file is written. Every intermediate file goes into one tempFiles Vector that
 * is deleted at the end or on failure, and init() then resets the instance.
 */
package oracle.apps.xdo.template.pdf.book;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.log.XDOLogImpl;
import oracle.apps.xdo.common.net.XDOStreamHandlerFactory;
import oracle.apps.xdo.common.pdf.util.PDFUtil;
import oracle.apps.xdo.template.PropertyManager;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.PDFWriter;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;
import oracle.apps.xdo.template.pdf.util.VersionUtil;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.NodeList;

/**
 * PDFBookBinder processes PDF Book related objects such as Table of Contents,
 * overlaying templates, page numbers, merging chapters, generating outlines
 * and volume breaks. It does not expose many functions as it does the overall
 * work and manages the PDF book output result.
 */

public class PDFBookBinder
{
  public static final String RCS_ID = "$Header: PDFBookBinder.java 115.8 2006/08/19 05:24:39 devuser noship $";
  /**
   * Registers the RCS_ID header string with VersionInfo when the class initializes, by running the
   * call as a static field initializer.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.book");

  /**
   * Passed to PropertyManager and to every template, overlay and TOC helper. It stays null until
   * setConfig is called, and init() clears it again.
   */
  protected Properties mConfig;
  /**
   * Always ends with File.separator once checkTmpDir has run. Every intermediate file name is
   * built by plain concatenation onto it, so helpers run before checkTmpDir would build paths
   * starting with "null".
   */
  protected String mTmpDir;
  /**
   * Holds either a file name String or an InputStream, depending on which setter ran last.
   * process() hands it as an Object to PDFUtil.getInputStream.
   */
  protected Object mXMLInput;
  /**
   * Output file name relative to mOutputDir. It is also the default volume filename in the
   * page-link mapping and the name resolvePageLinks writes the main book to.
   */
  protected String mPDFOutput;
  /**
   * Either empty, meaning the current directory, or ending with File.separator, as setOutputDir
   * ensures, because output paths are formed as mOutputDir + name.
   */
  protected String mOutputDir;
  /**
   * Handed to OutlineProcessor in addOutline; it defaults to true after init().
   */
  protected boolean mMergeBookmarks;
  
  static {
    // makes sure that these protocols are registered.
    XDOStreamHandlerFactory.registerNewProtocols();
  }
  
  /**
   * Constructs a new PDFBookBinder instance with all default.
   */
  public PDFBookBinder()
  {
    init();
  }
  
  /**
   * Constructs a new PDFBookBinder with XML and PDF file names
   * @param xmlFile file name for input XML
   * @param pdfFile file name for final output PDF
   */
  public PDFBookBinder( String xmlFile, String pdfFile)
  {
    // init() runs before the setters so that the defaults do not overwrite the values just given.
    init();
    setXMLInput(xmlFile);
    setPDFOutput(pdfFile);
  }

  /**
   * Constructs a new PDFBookBinder with XML as InputStream and PDF file name
   * @param xmlStream XML input as stream
   * @param pdfFile file name for final output PDF
   */
  public PDFBookBinder( InputStream xmlStream, String pdfFile)
  {
    init();
    setXMLInput(xmlStream);
    setPDFOutput(pdfFile);
  }

  /**
   * Resets every field to its default. process() calls it at the end of both the success and
   * failure paths, so reusing an instance means setting input, output, output directory and config
   * again before the next process() call.
   */
  protected void init()
  {
    mConfig = null;
    mTmpDir = null;
    mXMLInput = null;
    mPDFOutput = null;
    mOutputDir = ""; // assumes current directory
    mMergeBookmarks = true;    
  }
  
  /**
   * Specifies input XML file name 
   * @param xmlFile file name for input XML
   */
  public void setXMLInput(String xmlFile)
  {
    mXMLInput = xmlFile;
  }

  /**
   * Specifies output PDF file name 
   * @param pdfFile file name for final output PDF
   */  
  public void setPDFOutput(String pdfFile)
  {
    mPDFOutput = pdfFile;    
  }

  /**
   * Specifies input XML as stream
   * @param xmlStream XML input as stream
   */
  public void setXMLInput(InputStream xmlStream)
  {
    mXMLInput = xmlStream;
  }
  
  /**
   * Specifies output directory. This is prepended before all output files.
   * @param outputDir output directory path.
   */
  public void setOutputDir(String outputDir) 
  {
    // Normalizes the directory so that concatenation works: null becomes "", and "out" becomes
    // "out" + File.separator, so a later mOutputDir + "book.pdf" yields a path inside "out".
    if( outputDir == null)
      outputDir = "";
    else if( !outputDir.equals("") && !outputDir.endsWith(File.separator))
      outputDir += File.separator;
    mOutputDir = outputDir;
  }

  /**
   * Specifies whether bookmarks must be merged with the bookmarks found in the
   * input XML. If it is false, it overrides the bookmarks found in the input XML.
   * @param mergeBookmarks specifies whether bookmarks must be merged.
   */
  public void setMergeBookmarks( boolean mergeBookmarks)
  {
    mMergeBookmarks = mergeBookmarks;
  }
  
  /**
   * Sets custom configuration Properties.
   * @param config configuration properties
   */
  public void setConfig(Properties config)
  {
    mConfig = config;
  }

  /**
   * A non-null props sets mTmpDir from "system-temp-dir", even to null; java.io.tmpdir is the
   * fallback. A separator is appended when missing, so "/tmp" becomes "/tmp/" on a slash-separated
   * system.
   */
  protected void checkTmpDir( Properties props)
  {
    if( props != null)
      mTmpDir = props.getProperty("system-temp-dir");

    if (mTmpDir == null) {
      mTmpDir = System.getProperty("java.io.tmpdir");
    }
    
    if ( !mTmpDir.endsWith(File.separator))
      mTmpDir += File.separator;
  }

  /**
   * Writes one item element as a standalone XML file in the temp directory and returns its path.
   * getChaptersData uses that path as the data input for rendering the item's rtf cover, closing
   * and overlay templates, and the caller registers it for deletion.
   */
  protected String writeChapterXML(XMLElement chapter)
          throws Exception
  {
    String chapterPath = mTmpDir + PDFUtil.getUniqueRandomFilename("chapter-xml", "xml");
    FileOutputStream fos = new FileOutputStream(chapterPath);
    try {
    // The XML declaration is written as UTF-8 bytes before the element, so the file is a complete
    // document on its own.
    fos.write(new String("<?xml version='1.0' encoding='utf-8'?>\n").getBytes("UTF-8"));
    TOCUtil.writeXMLToStream(chapter, fos);
    fos.flush();
    } finally {
    // Closing in finally releases the file handle even when writing the element throws.
    fos.close();
    }
    return chapterPath;
  }
  
  /**
   * Returns one Hashtable per volume-break element in document order, with a "filename" key and an
   * optional "cover-page" PDF path. With no breaks it returns an empty Vector, and process() then
   * writes no volume files.
   */
  protected Vector getVolumeInfos( XMLDocument tocDoc, Vector tempFiles)
          throws Exception
  {
    NodeList volumeBreakList = 
      tocDoc.selectNodes(".//xdobb:volume-break", TOCUtil.getNSResolver());

    int volumeSize = volumeBreakList.getLength();

    Vector volumes = new Vector(1);

    for( int i=0; i < volumeSize; i++)
    {
      Hashtable volumeCoverPageMap = new Hashtable(2);
      
      XMLElement volumeBreakElement = (XMLElement) volumeBreakList.item(i);

      // getText on this node later assumes every volume-break has a filename child; if it is
      // missing, a NullPointerException aborts process().
      XMLNode filenameElement = (XMLElement) volumeBreakElement.selectSingleNode("./xdobb:filename", TOCUtil.getNSResolver());
      
      XMLElement volumeCoverPageElement = (XMLElement) volumeBreakElement.selectSingleNode("./xdobb:volume-cover-page", TOCUtil.getNSResolver());

      String volumeCoverPath = null;
      
      if( volumeCoverPageElement != null)
      {
        String type = volumeCoverPageElement.getAttribute("type");
        volumeCoverPath = volumeCoverPageElement.getText();
        
        // For type "rtf", the element text goes to createXSLTemplate and is rendered against this
        // volume-break element's own XML; the resulting PDF path replaces the text. For any other
        // type, the text itself is used as the cover PDF path.
        if( type != null && type.equals("rtf"))
        {
          XMLDocument xslTemplateXML = 
            (XMLDocument) TOCUtil.createXSLTemplate(volumeCoverPath, mConfig);

          String xslPath =
            TOCUtil.writeXMLToRandomFile(mTmpDir, xslTemplateXML, "volume-coverpage");

          String volumeXMLPath = 
            TOCUtil.writeXMLToRandomFile(mTmpDir, volumeBreakElement,
                                         "volume-xml");

          String volumeOutputPath = 
            TOCUtil.createPDF( mTmpDir, mConfig, volumeXMLPath, xslPath);

          // All three intermediate files are registered so that process() deletes them on success
          // or failure.
          tempFiles.addElement( xslPath);
          tempFiles.addElement( volumeXMLPath);    
          tempFiles.addElement( volumeOutputPath);
          
          volumeCoverPath = volumeOutputPath;
        }

      }

      volumeCoverPageMap.put("filename", filenameElement.getText());

      if( volumeCoverPath != null)
        volumeCoverPageMap.put("cover-page", volumeCoverPath);

      volumes.addElement( volumeCoverPageMap);
    }
    
    return volumes;
  }
    
  /**
   * Splits the chapters Vector into groups, walking items and volume breaks in document order.
   * Each item consumes the next chapter, so chapters must hold exactly one entry per item in the
   * same order as getChaptersData. Example: item, item, break, item gives [[c0,c1],[c2]]; items
   * without breaks give one group; no items and no breaks give an empty Vector.
   */
  protected Vector getVolumeChapterInfo( XMLDocument tocDoc, 
                                         Vector chapters)
                  throws Exception
  {
    NodeList unionNode = 
      tocDoc.selectNodes(".//xdobb:item | .//xdobb:volume-break", TOCUtil.getNSResolver());

    Vector volumes =  new Vector();

    int length = unionNode.getLength();

    Vector chapterInfo = new Vector(1);
    int chapterIdx = 0;
    
    for( int i=0; i < length; i++)
    {
      // The union query mixes both element kinds. The local name tells a break, which closes the
      // current group, from an item, which adds a chapter.
      if( "volume-break".equals(((XMLElement)unionNode.item(i)).getLocalName()))
      {
        volumes.addElement( chapterInfo);
        chapterInfo = new Vector(1);
      }
      else
      {
        // chapterIdx advances only on items, which keeps chapters.elementAt aligned with the item
        // order.
        chapterInfo.addElement(chapters.elementAt(chapterIdx));
        chapterIdx++;
      }
    }

    // Items after the last break form a trailing group. After any break it is kept even when
    // empty, so every volume filename has a group.
    if( !chapterInfo.isEmpty() || !volumes.isEmpty())
      volumes.addElement( chapterInfo);

    return volumes;
  }
  
  /**
   * Uses the first start-page-number element anywhere in the TOC, defaulting to 1. Non-numeric
   * text throws NumberFormatException, which makes process() delete its temp files and rethrow.
   */
  protected int getStartPageNumber( XMLDocument tocDoc)
          throws Exception
  {
    int startPageNumber =  1; // default
    
    XMLElement startPageElement = 
      (XMLElement) tocDoc.selectSingleNode( ".//xdobb:start-page-number", TOCUtil.getNSResolver());

    if( startPageElement != null)
      startPageNumber = Integer.parseInt(startPageElement.getText());

    return startPageNumber;
  }
  
  /**
   * Gets page link mapping information to resolve page-links in each
   * chapter Hashtable will contain "volume-filename" and "page-number"
   * keys.
   */
  protected Hashtable getPageLinkMapping( XMLDocument tocDoc,
                                          String defaultFilename)
          throws Exception
  {
    // Only items with a non-empty id and a page-number child get a mapping. A volume child with a
    // non-empty filename attribute overrides defaultFilename. Example: id "intro" with page-number
    // 12 and no volume maps to volume-filename mPDFOutput and page-number 12. A repeated id
    // overwrites the earlier item's entry.
    NodeList itemNodes =
      tocDoc.selectNodes(".//xdobb:item",TOCUtil.getNSResolver());

    int length = itemNodes.getLength();

    Hashtable mapping = new Hashtable(1);
    
    for( int i=0; i < length; i++)
    {
      XMLElement itemNode = (XMLElement) itemNodes.item(i);

      String id = itemNode.getAttribute("id");
      
      XMLElement pageNumElement = (XMLElement) itemNode.selectSingleNode("xdobb:page-number", TOCUtil.getNSResolver());

      XMLElement volumeElement = (XMLElement) itemNode.selectSingleNode("xdobb:volume", TOCUtil.getNSResolver());
      
      if( ((id != null) && (!id.equals(""))) && (pageNumElement != null))
      {

        String pageNumber = pageNumElement.getText();

        Hashtable mappingPerId = new Hashtable(2);
        String filename = defaultFilename;
        if( volumeElement != null)
        {
          String volumeAttr = volumeElement.getAttribute("filename");
          if( (volumeAttr != null) && (!volumeAttr.equals("")))
            filename = volumeAttr;
        }

        mappingPerId.put("volume-filename", filename);
        // A non-numeric page-number text throws NumberFormatException here.
        Integer pageInt = new Integer(pageNumber);
        mappingPerId.put("page-number", pageInt);
        mapping.put(id, mappingPerId);
      }
    }

    return mapping;
  }
  
  /**
   * Builds one Hashtable per item in document order. It holds cover and closing page paths,
   * parallel template and option Vectors, page-number template data, page counts and, when
   * present, a "contents" Vector. Later steps add numbering keys to these same Hashtables and
   * replace their "content" paths with overlay results.
   */
  protected Vector getChaptersData( XMLDocument tocDoc,
                                    Vector tempFiles)
          throws Exception
  {
    NodeList itemNodes = 
      tocDoc.selectNodes(".//xdobb:item",TOCUtil.getNSResolver());

    int length = itemNodes.getLength();

    Vector chapters = new Vector(1);

    for( int i=0; i < length; i++)
    {
      Hashtable data = new Hashtable(1);

      XMLElement item = (XMLElement) itemNodes.item(i);
      
      // Content is taken both directly under the item and inside a content-container. The number
      // found decides single-content versus multi-content handling in overlayChapters and
      // addPageNumbering.
      NodeList contentNodes = item.selectNodes("./xdobb:content | ./xdobb:content-container/xdobb:content", 
                                               TOCUtil.getNSResolver());

      NodeList templateNodes = item.selectNodes("./xdobb:template", TOCUtil.getNSResolver());

      NodeList pagenumTemplateNodes = item.selectNodes("./xdobb:pagenum-template",
                                                       TOCUtil.getNSResolver());
      
      XMLElement coverPageElement =
        (XMLElement) item.selectSingleNode("./xdobb:cover-page", TOCUtil.getNSResolver());

      XMLElement closingPageElement =
        (XMLElement) item.selectSingleNode("./xdobb:closing-page", TOCUtil.getNSResolver()); 
      
      XMLElement pagesElement = 
        (XMLElement) item.selectSingleNode("./xdobb:pages", TOCUtil.getNSResolver());

      XMLElement blankPagesElement = 
        (XMLElement) item.selectSingleNode("./xdobb:blank-pages", TOCUtil.getNSResolver());

      XMLElement pagesDisplayElement = 
        (XMLElement) item.selectSingleNode("./xdobb:pages-display", TOCUtil.getNSResolver());
      
      // The chapter XML is written before any rtf rendering because every rtf cover, closing and
      // overlay template of this item is rendered against it.
      String chapterPath = writeChapterXML(item);
      tempFiles.addElement(chapterPath);

      if( coverPageElement != null)
      {
        String text = coverPageElement.getText();
        String type = coverPageElement.getAttribute("type");

        // An rtf cover page is turned into XSL, rendered to PDF with the chapter XML as data, and
        // its PDF path replaces the element text. Other types keep the text as the PDF path.
        if( type != null && type.equals("rtf"))
        {
          XMLDocument xslTemplateXML =
            (XMLDocument) TOCUtil.createXSLTemplate(text, mConfig);

          String xslPath =
            TOCUtil.writeXMLToRandomFile( mTmpDir, xslTemplateXML, "xsl-coverpage");

          String pdfResultPath =
            TOCUtil.createPDF( mTmpDir, mConfig, chapterPath, xslPath);
          
          tempFiles.addElement(xslPath);
          tempFiles.addElement(pdfResultPath);
          text = pdfResultPath;
        }

        data.put("cover-page", text);
      }

      if( closingPageElement != null)
      {
        String text = closingPageElement.getText();
        String type = closingPageElement.getAttribute("type");

        if( type != null && type.equals("rtf"))
        {
          XMLDocument xslTemplateXML =
            (XMLDocument) TOCUtil.createXSLTemplate(text, mConfig);

          String xslPath =
            TOCUtil.writeXMLToRandomFile( mTmpDir, xslTemplateXML, "xsl-closingpage");

          String pdfResultPath =
            TOCUtil.createPDF( mTmpDir, mConfig, chapterPath, xslPath);
          
          tempFiles.addElement(xslPath);
          tempFiles.addElement(pdfResultPath);
          
          text = pdfResultPath;
        }

        data.put("closing-page", text);
      }
      
      // templateTexts and templateOptions are parallel: index j of each describes the same
      // template element. overlay(String, Vector, Vector, Vector) reads them by the same index.
      Vector templateTexts = new Vector(1);
      Vector templateOptions = new Vector(1);
      
      int templateSize = templateNodes.getLength();
      
      for( int j=0; j < templateSize; j++)
      {
        XMLElement templateEl = (XMLElement) templateNodes.item(j);
        String text =
          templateEl.getText();

        String type = templateEl.getAttribute("type");

        if( type != null && type.equals("rtf"))
        {
          XMLDocument templateXML = 
            (XMLDocument) TOCUtil.createXSLTemplate(text, mConfig);

          String xslPath =
            TOCUtil.writeXMLToRandomFile( mTmpDir, templateXML, "xsl");

          String pdfResultPath =
            TOCUtil.createPDF( mTmpDir, mConfig, chapterPath, xslPath);

          tempFiles.addElement(xslPath);
          tempFiles.addElement(pdfResultPath);

          text = pdfResultPath;
        }
        
        templateTexts.addElement(text);

        Hashtable templateOption = new Hashtable(2);
      
        String transparency = templateEl.getAttribute("transparency");
        String rotation = templateEl.getAttribute("rotation");
        String orientation = templateEl.getAttribute("orientation");
        
        // A missing or empty attribute leaves its key absent, so overlayForSure falls back to
        // rotation 0 and transparency 1.0. Malformed numbers throw NumberFormatException.
        if( (transparency != null) && (!transparency.equals("")) )
          templateOption.put("transparency", new Double(transparency));
        if( (rotation != null) && (!rotation.equals("")) )
          templateOption.put("rotation", new Integer(rotation));
        if( (orientation != null) && (!orientation.equals("")) )
          templateOption.put("orientation", orientation);

        
        templateOptions.addElement(templateOption);
      }
      
      data.put("templates", templateTexts);
      data.put("templateOptions", templateOptions);

      // Page-number templates are not rendered here. Their type is kept in the options because
      // they can only be rendered once page-numbering XML exists, which addPageNumbering produces
      // later.
      Vector pagenumTemplateTexts = new Vector(1);
      Vector pagenumTemplateOptions = new Vector(1); // including type=rtf|etc

      templateSize = pagenumTemplateNodes.getLength();
      
      for( int j=0; j < templateSize; j++)
      {
        XMLElement templateEl = (XMLElement) pagenumTemplateNodes.item(j);

        Hashtable pagenumTemplateOption = new Hashtable(3);
      
        String transparency = templateEl.getAttribute("transparency");
        String rotation = templateEl.getAttribute("rotation");
        String orientation = templateEl.getAttribute("orientation");
        String type = templateEl.getAttribute("type");

        if( (transparency != null) && (!transparency.equals("")) )
          pagenumTemplateOption.put("transparency", new Double(transparency));
        if( (rotation != null) && (!rotation.equals("")) )
          pagenumTemplateOption.put("rotation", new Integer(rotation));
        if( (orientation != null) && (!orientation.equals("")) )
          pagenumTemplateOption.put("orientation", orientation);

        pagenumTemplateOption.put("type", type);

        pagenumTemplateTexts.addElement(templateEl.getText());

        pagenumTemplateOptions.addElement(pagenumTemplateOption);
      }
      
      // These keys are added only when at least one pagenum-template exists. addPageNumbering
      // tests "pagenum-templates", and generatePageNumberingXML tests "pagenum-template-options".
      if( !pagenumTemplateTexts.isEmpty())
        data.put("pagenum-templates", pagenumTemplateTexts);
      if( !pagenumTemplateOptions.isEmpty())
        data.put("pagenum-template-options", pagenumTemplateOptions);      
      
      // pages and pages-display are required children, and a missing one throws
      // NullPointerException. pages drives the physical page counters and pages-display the
      // displayed numbering in addPageNumbering.
      int pages = Integer.parseInt(pagesElement.getText());

      int pagesDisplay = Integer.parseInt(pagesDisplayElement.getText());

      data.put("pages", new Integer(pages));
      data.put("pages-display", new Integer(pagesDisplay));

      if( blankPagesElement != null)
      {
        int blankPages = Integer.parseInt(blankPagesElement.getText());
        data.put("blank-pages", new Integer(blankPages));
      }
      
      int length2 = contentNodes.getLength();

      Vector contents = null; // only created if there is any content
      
      for( int j=0; j < length2; j++)
      {
        // The total content count is passed so that collectContentInfo can return a flat entry
        // holding only "content" when the item has exactly one.
        Hashtable contentInfo = 
          collectContentInfo( (XMLElement) contentNodes.item(j),
                              length2, chapterPath, tempFiles);
        
        if( contents == null)
          contents = new Vector(1);

        contents.addElement(contentInfo);
      }
      
      if( contents != null)
        data.put("contents", contents);
      
      chapters.addElement(data);
    }

    return chapters;
  }

  /**
   * Collects contents information
   * 
   */
  protected Hashtable collectContentInfo( XMLElement node,
                                          int length2,
                                          String chapterPath,
                                          Vector tempFiles)
          throws Exception
  {
    // For multiple contents, the template, page-number template and pages data come from the
    // content's parent element. That parent is the item for direct content and the
    // content-container for nested content, so each container carries its own templates and page
    // count. rtf overlay templates are still rendered against the item's chapter XML.
    String text;
    
    Hashtable contentInfo = new Hashtable(5);

    text = node.getText();
    
    // if there is only one content, then let's not create multi-level
    // data structure. it's gonna cause lots of confusion to downstream
    // so, let's keep it simple.

    if( length2 == 1)
    {
      contentInfo.put("content", text);
      return contentInfo;
    }
    
    NodeList templateNodes = node.selectNodes("../xdobb:template", TOCUtil.getNSResolver());

    NodeList pagenumTemplateNodes = node.selectNodes("../xdobb:pagenum-template",
                                                       TOCUtil.getNSResolver());
    
    XMLElement pagesElement = 
      (XMLElement) node.selectSingleNode("../xdobb:pages", TOCUtil.getNSResolver());

    // The parent element must have a pages child, or this throws NullPointerException.
    int pages = Integer.parseInt(pagesElement.getText());
    
    Vector templateTexts = new Vector(1);
    Vector templateOptions = new Vector(1);
      
    int templateSize = templateNodes.getLength();
      
    for( int j=0; j < templateSize; j++)
    {
      XMLElement templateEl = (XMLElement) templateNodes.item(j);
      
      String templateText = templateEl.getText();

      String type = templateEl.getAttribute("type");

      if( type != null && type.equals("rtf"))
      {
        XMLDocument templateXML = 
          (XMLDocument) TOCUtil.createXSLTemplate(templateText, mConfig);

        String xslPath =
          TOCUtil.writeXMLToRandomFile( mTmpDir, templateXML, "xsl");

        String pdfResultPath =
          TOCUtil.createPDF( mTmpDir, mConfig, chapterPath, xslPath);

        tempFiles.addElement(xslPath);
        tempFiles.addElement(pdfResultPath);
          
        templateText = pdfResultPath;
      }
      
        
      templateTexts.addElement(templateText);

      Hashtable templateOption = new Hashtable(2);
      
      String transparency = templateEl.getAttribute("transparency");
      String rotation = templateEl.getAttribute("rotation");
      String orientation = templateEl.getAttribute("orientation");
        
      if( (transparency != null) && (!transparency.equals("")) )
        templateOption.put("transparency", new Double(transparency));
      if( (rotation != null) && (!rotation.equals("")) )
        templateOption.put("rotation", new Integer(rotation));
      if( (orientation != null) && (!orientation.equals("")) )
        templateOption.put("orientation", orientation);
        
      templateOptions.addElement(templateOption);
    }
      
    contentInfo.put("templates", templateTexts);
    contentInfo.put("templateOptions", templateOptions);

    Vector pagenumTemplateTexts = new Vector(1);
    Vector pagenumTemplateOptions = new Vector(1); // including type=rtf|etc

    templateSize = pagenumTemplateNodes.getLength();
      
    for( int j=0; j < templateSize; j++)
    {
      XMLElement templateEl = (XMLElement) pagenumTemplateNodes.item(j);

      Hashtable pagenumTemplateOption = new Hashtable(3);
      
      String transparency = templateEl.getAttribute("transparency");
      String rotation = templateEl.getAttribute("rotation");
      String orientation = templateEl.getAttribute("orientation");

      String type = templateEl.getAttribute("type");
        
      if( (transparency != null) && (!transparency.equals("")) )
        pagenumTemplateOption.put("transparency", new Double(transparency));
      if( (rotation != null) && (!rotation.equals("")) )
        pagenumTemplateOption.put("rotation", new Integer(rotation));
      if( (orientation != null) && (!orientation.equals("")) )
        pagenumTemplateOption.put("orientation", orientation);

      pagenumTemplateOption.put("type", type);
        
      pagenumTemplateTexts.addElement(templateEl.getText());

      pagenumTemplateOptions.addElement(pagenumTemplateOption);
    }
      
    if( !pagenumTemplateTexts.isEmpty())
      contentInfo.put("pagenum-templates", pagenumTemplateTexts);
    if( !pagenumTemplateOptions.isEmpty())
      contentInfo.put("pagenum-template-options", pagenumTemplateOptions);

    // The content text is a PDF path. Overlay and page-numbering steps later replace it with their
    // result paths.
    contentInfo.put("content", text);

    contentInfo.put("pages", new Integer(pages));
    
    return contentInfo;
  }

  /**
   * Returns the text of the first main-template element, or null. It is not rendered from rtf;
   * process() uses it directly as the PDF laid over the whole merged book and over each volume.
   */
  protected String getMainOverlayPage( XMLDocument tocDoc)
          throws Exception
  {
    XMLElement mainTemplate =
      (XMLElement) tocDoc.selectSingleNode(".//xdobb:main-template", TOCUtil.getNSResolver());

    if( mainTemplate != null)
      return mainTemplate.getText();
    else
      return null;
  }
  
  /**
   * Works like the cover-page handling, except that process() passes the full TOC XML as
   * chapterPath, so an rtf title page is rendered against the whole book's data. Returns null when
   * there is no title-page element.
   */
  protected String getTitlePage( XMLDocument tocDoc,
                                 String chapterPath,
                                 Vector tempFiles)
          throws Exception
  {
    XMLElement titlePageElement =
      (XMLElement) tocDoc.selectSingleNode( ".//xdobb:title-page", TOCUtil.getNSResolver());

    if( titlePageElement != null)
    {
      String text = titlePageElement.getText();
      String type = titlePageElement.getAttribute("type");

      if( type != null && type.equals("rtf"))
      {
        XMLDocument xslTemplateXML =
          (XMLDocument) TOCUtil.createXSLTemplate(text, mConfig);
        
        String xslPath =
          TOCUtil.writeXMLToRandomFile( mTmpDir, xslTemplateXML, "xsl-titlepage");

        String pdfResultPath =
          TOCUtil.createPDF( mTmpDir, mConfig, chapterPath, xslPath);
        
        tempFiles.addElement(xslPath);
        tempFiles.addElement(pdfResultPath);
        
        text = pdfResultPath;
      }
      
      return text;
    }
    
    return null;
  }
  
  /**
   * Merges all chapters in given Vector into resultPath.
   *
   */
  protected void mergeContent( Vector chapters, String resultPath)
          throws Exception
  {
    // Collects every "content" path in chapter order, then content order, and merges them into
    // resultPath. Chapters without contents, and entries without a path, add nothing. For
    // single-content chapters, the cover and closing pages are already inside that content path,
    // put there by overlaySingleContent.
    Vector chapterPaths = new Vector(1);
    
    for( int i=0; i < chapters.size(); i++)
    {
      Hashtable map = (Hashtable) chapters.elementAt(i);
      Vector contents = (Vector) map.get("contents");
      
      if( contents != null)
      {
        for( int j=0; j < contents.size(); j++)
        {
          Hashtable contentInfo = (Hashtable) contents.elementAt(j);
          String contentPath =
            (String) contentInfo.get("content");

          if( contentPath != null)
            chapterPaths.addElement(contentPath);
        }
      }
    }

    String[] array = new String[chapterPaths.size()];
    chapterPaths.copyInto(array);

    TOCUtil.merge(array, resultPath);
  }

  /**
   * Merges title page and TOC before main PDF output.
   * If there is no title page and TOC, then mainPath can identify the
   * main PDF output.
   */
  protected boolean mergeTitlePageTOC( String titlePath,
                                       String tocPath,
                                       String mainPath,
                                       String resultPath)
    throws Exception
  {
    // The merge order is title page, TOC, then main body, and null parts are skipped. The return
    // value tells the caller whether resultPath was written; false means all three were null and
    // nothing was merged.
    Vector paths = new Vector(1);
    
    if( titlePath != null)
      paths.addElement(titlePath);
    
    if( tocPath != null)
      paths.addElement(tocPath);
    
    if( mainPath != null)
      paths.addElement(mainPath);

    if( !paths.isEmpty())
    {
      String[] array = new String[paths.size()];
      paths.copyInto(array);
      TOCUtil.merge(array, resultPath);
      return true;
    }
    else
      return false;
  }
  
  /**
   * Overlays TOC if necessary.  If any overlay occurs, it is overlaid on top
   * of input tocPath and it will return overlaid result path if succeeded,
   * otherwise returns input path.
   */
  protected String overlayTOCIfNecessary( XMLDocument tocDoc,
                                          String chapterPath,
                                          String tocPath,
                                          Vector tempFiles)
          throws Exception
  {
    // Applies each toc-overlay element in document order on top of the previous result, so later
    // overlays stack above earlier ones. The first page of the current tocPath decides the
    // orientation match. An overlay skipped for orientation leaves tocPath unchanged, and its
    // unused output path is never registered.
    NodeList nodeList =
      tocDoc.selectNodes(".//xdobb:toc-overlay", TOCUtil.getNSResolver());

    int length = nodeList.getLength();
    
    for( int i=0; i < length; i++)
    {
      XMLElement node = 
        (XMLElement) nodeList.item(i);

      String overlaidPath = mTmpDir + PDFUtil.getUniqueRandomFilename("toc-overlay", "pdf");
      String templatePath = node.getText();
      String rotationStr = node.getAttribute("rotation");
      String transparencyStr = node.getAttribute("transparency");

      String orientation = node.getAttribute("orientation");
      String type = node.getAttribute("type");
      Integer rotation = null;
      Double transparency = null;

      if( (rotationStr != null) && (!rotationStr.equals("")) )
        rotation = new Integer(rotationStr);
      
      if( (transparencyStr != null) && (!transparencyStr.equals("")) )
        transparency = new Double(transparencyStr);
      
      // check to see if we do xsl first (if type is rtf)

      if( type != null && type.equals("rtf"))
      {
        // process template -> print to pdf

        XMLDocument xslTemplateXML =
          (XMLDocument) TOCUtil.createXSLTemplate(templatePath, mConfig);

        String xslPath =
          TOCUtil.writeXMLToRandomFile( mTmpDir, xslTemplateXML, "xsl");

        String pdfResultPath =
          TOCUtil.createPDF( mTmpDir, mConfig, chapterPath, xslPath);

        tempFiles.addElement(xslPath);
        tempFiles.addElement(pdfResultPath);

        templatePath = pdfResultPath;
      }

      if( overlay( tocPath, templatePath, rotation, transparency,
                   false, orientation, overlaidPath))
      {
        tempFiles.addElement( overlaidPath);
        tocPath = overlaidPath;
      }
    }
    
    return tocPath;
  }

  /**
   * Returns the path of the last applied overlay, or null when there are no templates or none
   * matched its orientation. templateOptions must hold at least as many entries as templatePaths,
   * since each index is read from both.
   */
  protected String overlay( String mainPath,
                            Vector templatePaths,
                            Vector templateOptions,
                            Vector tempFiles)
          throws Exception
  {
    if( (templatePaths == null) || (templatePaths.size() == 0) )
      return null;
    else if( templatePaths.size() == 1)
    {
      Hashtable option = (Hashtable) templateOptions.elementAt(0);
      Integer rotation = (Integer) option.get("rotation");
      Double transparency = (Double) option.get("transparency");
      String orientation = (String) option.get("orientation");
      
      String overlaidPath = mTmpDir + PDFUtil.getUniqueRandomFilename("overlay", "pdf");

      String templatePath =
        (String) templatePaths.firstElement();
      
      // On an orientation mismatch, no file is written at overlaidPath, so it is not registered
      // for deletion.
      if(!overlay( mainPath, templatePath, rotation, transparency,
                   false, orientation, overlaidPath))
      {
        return null;
      }
      else
      {
        tempFiles.addElement( overlaidPath);
        return overlaidPath;
      }
    }
    else
    {
      String lastPath = null;
      
      // Each successful overlay becomes the base for the next. Example: a portrait template A,
      // then a landscape template B, on a portrait first page: A is applied, B is skipped, and the
      // result is A's overlay path.
      for( int i=0; i < templatePaths.size(); i++)
      {
        String templatePath = (String) templatePaths.elementAt(i);
        
        Hashtable option = (Hashtable) templateOptions.elementAt(i);
        Integer rotation = (Integer) option.get("rotation");
        Double transparency = (Double) option.get("transparency");
        String orientation = (String) option.get("orientation");
      
        String overlaidPath = mTmpDir + PDFUtil.getUniqueRandomFilename("overlay", "pdf");

        if( overlay( mainPath, templatePath, rotation, transparency,
                     false, orientation, overlaidPath))
        {
          tempFiles.addElement( overlaidPath);
          mainPath = overlaidPath;
          lastPath = overlaidPath;
        }
      }

      return lastPath;
    }
  }
          
  /**
   * Figures out if the first page of mainPath is either portrait or landscape and then applies the template if it matches the requested orientation.  Returns if overlay occurred or not.
   */
  protected boolean overlay( String mainPath,
                             String templatePath,
                             Integer rotation,
                             Double transparency,
                             boolean disjoint,
                             String orientation,
                             String outPath)
          throws Exception
  {
    // check orientation first

    if( orientation != null)
    {
      // find out if it's portrait or landscape
      
      InputStream inputStream = PDFUtil.getInputStream( mainPath);
      
      // The input stream is closed right after the parser is built. Page data is then read from
      // the parser's dictionary and object storage.
      PDFParser parser = new PDFParser(inputStream);

      inputStream.close();
      
      PDFObjectDictionary oD = parser.getPDFObjectDictionary();

      Hashtable objectStorage = parser.getObjectStorage();

      Vector pageKeys = FormUtil.getPageKeys(parser.getRootKey(), objectStorage);

      // Only the first page decides orientation, so a mixed document is judged by page one. An
      // empty page list makes firstElement throw NoSuchElementException.
      Integer pageKey = (Integer) pageKeys.firstElement();
      int pageRotation = PDFUtil.getRotationForPage(pageKey, objectStorage);

      // Width and height come from the differences of the bounds at indexes 2 and 0 and at 3 and
      // 1. Example: bounds 0 0 792 612 give width 792 and height 612, which is landscape; a page
      // rotation of 90 then flips it to portrait.
      float[] box = PDFUtil.getPageBounds(pageKey, oD);
      
      float width = box[2] - box[0];
      float height = box[3] - box[1];

      boolean isPortrait = true;

      // The parser is cleaned as soon as the dimensions are known, before the orientation
      // decision.
      parser.clean();

      if( width > height)
        isPortrait = false;

      // check to see if we have rotation 90 or 270 and flip it back

      if( (pageRotation == 90) || (pageRotation == 270))
        isPortrait = isPortrait? false: true;
      
      // Orientation values other than "portrait" and "landscape" match nothing here, so the
      // overlay is applied regardless of the page shape.
      if( orientation.equals("portrait"))
      {
        if( !isPortrait)
        {
          // not portrait, skip
          return false;
        }
      }
      else if( orientation.equals("landscape"))
      {
        if( isPortrait)
        {
          // it's portrait not landscape
          return false;
        }
      }
    }
    
    overlayForSure( mainPath, templatePath, rotation, transparency,
                       disjoint, outPath);

    return true;
    
  }

  /**
   * Lays templatePath on top of mainPath, with rotation defaulting to 0 and transparency to 1.0.
   * disjoint=true switches on PDFOverlay interweave; only the page-number overlays pass true. A
   * null outPath passes a null output stream to PDFOverlay.
   */
  protected void overlayForSure( String mainPath,
                                 String templatePath,
                                 Integer rotation,
                                 Double transparency,
                                 boolean disjoint,
                                 String outPath)
      throws Exception
  {
    // it's time for overlay
  
    InputStream inputStream1 = PDFUtil.getInputStream( mainPath);
    InputStream inputStream2 = null;

    FileOutputStream outputStream = null;
    try {
    inputStream2 = PDFUtil.getInputStream( templatePath);

    int rotationValue = 0;
    double transparencyValue = 1.0;

    if( rotation != null)
      rotationValue = rotation.intValue();
    if( transparency != null)
      transparencyValue = transparency.doubleValue();

    if( outPath != null)
      outputStream = new FileOutputStream( outPath);

    PDFOverlay overlay = new PDFOverlay( inputStream1, inputStream2,
                                         outputStream);

    overlay.setConfig(mConfig);

    // setup overlay as on top always

    overlay.setOverlayOnTop(true);
    overlay.setTransparency(transparencyValue);
    overlay.setRotation(rotationValue);
    if( disjoint)
      overlay.setInterweave(disjoint);
      
    // clean() is called on the object returned by process(), before the output stream is flushed
    // and closed.
    overlay.process().clean();
    
    // Flushed only when it was opened. Every stream is closed below.
    if( outPath != null)
    {
      outputStream.flush();
    }
    } finally {
      // The nested finally blocks close each stream even if closing an earlier one throws.
      try {
        if( outputStream != null)
          outputStream.close();
      } finally {
        try {
          inputStream1.close();
        } finally {
          if( inputStream2 != null)
            inputStream2.close();
        }
      }
    }
  }
  
  
  protected void overlayChapters( Vector chapters,
                                  Vector tempFiles)
          throws Exception
  {
    // there are 2 main cases 
    //
    // case 1. single content
    // case 2. multiple contents
    //
    // each content of case 2 is overlaid with its own templates.

    for( int i=0; i < chapters.size(); i++)
    {
      debug("overlay chapter " + i + " of " + chapters.size() + "...");
      Hashtable chapter = (Hashtable) chapters.elementAt(i);

      Vector contents = (Vector) chapter.get("contents");

      // Chapters with zero or one content go to single-content handling, so a chapter with no
      // contents can still gain a content entry from its cover page, closing page or templates.
      if( (contents != null) && (contents.size() > 1) )
      {
        if( contents.size() > 1)
          overlayMultiContent(chapter, tempFiles);
      }
      else
      {
        // treat this as a single item
        overlaySingleContent(chapter, tempFiles);
      }
      
    }

  }

  /**
   * Merges cover page, single content and closing page, in that order, into one chapter-merge PDF
   * when more than one is present, and stores it as the chapter's only content. The chapter's
   * templates are then overlaid on that file. Because a cover page comes first, the cover's first
   * page decides each template's orientation match.
   */
  protected void overlaySingleContent( Hashtable chapter,
                                       Vector tempFiles)
          throws Exception
  {
    Vector files = new Vector(1);
    Vector templatePaths = (Vector) chapter.get("templates");
    Vector templateOptions = (Vector) chapter.get("templateOptions");

    String coversheetPath = (String) chapter.get("cover-page");
    String closingPagePath = (String) chapter.get("closing-page");
    String contentPath = null;

    Vector contents = (Vector) chapter.get("contents");
    Hashtable contentInfo = null;

    if( contents != null)
    {
      // Contents reaching this method have exactly one entry, because collectContentInfo creates
      // the Vector only on the first content and overlayChapters sends larger ones elsewhere.
      contentInfo = (Hashtable) contents.firstElement();
      contentPath = (String) contentInfo.get("content");
    }
    
    if( coversheetPath != null)
      files.addElement(coversheetPath);

    if( contentPath != null)
      files.addElement(contentPath);

    if( closingPagePath != null)
      files.addElement(closingPagePath);

    if( files.size() > 1)
    {
      // need to merge them up first
      
      contentPath = mTmpDir + PDFUtil.getUniqueRandomFilename("chapter-merge", "pdf");

      String[] filesArray = new String[files.size()];
      files.copyInto(filesArray);
      
      TOCUtil.merge( filesArray, contentPath);

      if( contentInfo == null)
      {
        // create contents Vector & add it to chapter map
        
        contentInfo = new Hashtable(1);
        Vector newContents = new Vector(1);
        newContents.addElement(contentInfo);
        chapter.put("contents", newContents);
      }

      // put merged content info to contentInfo
      
      contentInfo.put("content", contentPath);

      tempFiles.addElement( contentPath);

    }
    else if( files.size() == 1)
    {
      // only one file, use it as is

      contentPath = (String) files.firstElement();
    }

    // Templates can create a contents entry for a chapter that had none, so a chapter made only of
    // a cover page and templates is still merged into the book.
    if( (templatePaths != null) && (templatePaths.size() > 0) )
    {
      String overlaidPath =
        overlay( contentPath, templatePaths, templateOptions, tempFiles);

      if( contentInfo == null)
      {
        // create contents Vector & add it to chapter map
        
        contentInfo = new Hashtable(1);
        Vector newContents = new Vector(1);
        newContents.addElement(contentInfo);
        chapter.put("contents", newContents);
        // The entry first gets the unoverlaid path, so it still points at the merged or single
        // file if no template matches its orientation.
        contentInfo.put("content", contentPath);
      }

      if( overlaidPath != null)
      {
        // if templates get overlaid, overlaidPath will not be empty

        // put merged content info to contentInfo
      
        contentInfo.put("content", overlaidPath);

        tempFiles.addElement( overlaidPath);
      }

    }
  }

  /**
   * Overlays each content with the templates collectContentInfo gathered from that content's
   * parent element. A content without templates keeps its original path.
   */
  protected void overlayMultiContent( Hashtable chapter,
                                      Vector tempFiles)
          throws Exception
  {
    Vector contents = (Vector) chapter.get("contents");

    for( int j=0; j < contents.size(); j++)
    {
      Hashtable contentInfo = (Hashtable) contents.elementAt(j);

      String contentPath = (String) contentInfo.get("content");
      Vector templatePaths = (Vector) contentInfo.get("templates");
      Vector templateOptions = (Vector) contentInfo.get("templateOptions");

      if( (templatePaths != null) && (templatePaths.size() > 0) )
      {
        String overlaidPath =
          overlay( contentPath, templatePaths, templateOptions, tempFiles);

        if( overlaidPath != null)
        {
          // if templates get overlaid, overlaidPath will not be empty

          // put merged content info to contentInfo
      
          contentInfo.put("content", overlaidPath);

          tempFiles.addElement( overlaidPath);
        }

      }
    }
  }
  
  /**
   * Adds outlines as specified in tocXML.
   *
   */
  protected void addOutline( PDFParser pdfParser,
                             String tocXML)
      throws Exception
  {
    // OutlineProcessor reads the TOC XML and changes pdfParser in place. Nothing is written here;
    // resolvePageLinks later writes the parser's state, so the outline has to be added before that
    // call.
    FileInputStream fis = new FileInputStream(tocXML);
    try {
    
    OutlineProcessor processor = new OutlineProcessor(pdfParser, fis);

    processor.setMergeBookmarks(mMergeBookmarks);

    processor.process();

    } finally {
    // Closed after the outline is added, or on failure.
    fis.close();
    }
  }

  /**
   * Resolves page links. It parses output PDF and changes page-link annotation
   * to local jump or file jump action if it is an internal link. It replaces /URI
   * to local jump annotaion. The result is written to outputFilename in the
   * output directory.
   *
   */
  protected void resolvePageLinks( PDFParser pdfParser,
                                   Hashtable linkMapping,
                                   String outputFilename)
          throws Exception
  {
    // Walks every annotation on every page and handles two link forms. One is a URI with a special
    // prefix that carries page= and an optional volume= parameter. The other is any other /URI
    // whose last path segment is an item id found in linkMapping. Annotations that resolve no page
    // keep pageNumber -1 and are left unchanged.
    PDFObjectDictionary oDict = pdfParser.getPDFObjectDictionary();
    Hashtable objectStorage = oDict.getObjectStorage();

    Vector pageKeys = FormUtil.getPageKeys( pdfParser.getRootKey(), objectStorage);

    for( int i=0; i < pageKeys.size(); i++)
    {
      Vector annots = PDFUtil.getAnnotationKeysForPage( (Integer) pageKeys.elementAt(i), oDict);

      for( int j=0; j < annots.size(); j++)
      {
        Integer annotKey = (Integer) annots.elementAt(j);
        String annotStr = (String) objectStorage.get(annotKey);

        // Annotations containing this prefix already carry an explicit target page and an optional
        // volume filename as query parameters.
        String prefix = "http://www.oracle.com/xdo/goto?";
        
        // assumes it is jump to volume/page-number if it contains the prefix
        
        int pos = annotStr.indexOf(prefix);
        int pageNumber = -1;
        String volumeFilename = null;

        if( pos != -1)
        {
          // The page value runs from after "page=" up to the next "&" or, failing that, the next
          // ")". Example: "?page=5&volume=v2.pdf)" gives page 5 and volume "v2.pdf".
          int pos2 = annotStr.indexOf("page=", pos + prefix.length()) + 5;
          int pos3 = annotStr.indexOf("&", pos2);

          if( pos3 == -1)
          {
            pos3 = annotStr.indexOf(")", pos2);
          }

          pageNumber = Integer.parseInt(annotStr.substring(pos2,pos3));

          int pos4 = annotStr.indexOf("volume=", pos + prefix.length());

          if( pos4 != -1)
          {
            int pos5 = pos4 + 7;
            int pos6 = annotStr.indexOf("&", pos5);

            if( pos6 == -1)
              pos6 = annotStr.indexOf(")", pos5);

            volumeFilename = annotStr.substring(pos5, pos6);

            // An empty volume value or the literal "null" means the target is in this same file.
            if( volumeFilename.equals("") || volumeFilename.equals("null"))
              volumeFilename = null;
          }
        }
        else
        {
          // it's not processed one, look the last part of /URI up as an item id
          
          int urlPos = annotStr.lastIndexOf("/URI");

          if( urlPos == -1)
            continue; // no /URI

          // The URI string lies between the first "(" after /URI and the next ")". Example:
          // "(docs/book/intro)" yields the id "intro", and a string without "/" is used whole.
          int begin = annotStr.indexOf("(", urlPos + 4) + 1;
          int end = annotStr.indexOf(")", begin);

          String origURL = annotStr.substring(begin, end).trim();

          String id = origURL;
          
          int slashPos = origURL.lastIndexOf("/");

          if( slashPos != -1)
            id = origURL.substring(slashPos + 1);

          Hashtable idMapping = (Hashtable) linkMapping.get(id);

          if( idMapping != null)
          {
            volumeFilename = (String) idMapping.get("volume-filename");
            pageNumber = ((Integer)idMapping.get("page-number")).intValue();
          }
        }
        
        StringBuffer localJumpBuffer = new StringBuffer();
        StringBuffer annotBuffer = new StringBuffer(annotStr);

        // Page numbers are 1-based, so page N maps to pageKeys index N-1 of this file, and to
        // index N-1 in the remote action. A local target becomes a GoTo dictionary to that page
        // object at XYZ 0 0 0. A remote one becomes an indirect reference to a new action object
        // created in this file's dictionary.
        if( pageNumber != -1)
        {
          if( volumeFilename == null)
          {
            // it's local jump within the same file

            String pageRef =
              PDFUtil.getObjectRef( (Integer) pageKeys.elementAt(pageNumber - 1), oDict);

            localJumpBuffer.append("<</D[");
            localJumpBuffer.append(pageRef);
            localJumpBuffer.append("/XYZ 0 0 0]/S/GoTo>>");
          }
          else
          {
            // there is a volume filename, so it's a cross-volume jump:
            // /A becomes a reference to a remote page action object

            Integer remoteRef = PDFUtil.createRemotePageAction( pageNumber - 1,
                                                                volumeFilename, oDict);

            localJumpBuffer.append(" ");
            localJumpBuffer.append(PDFUtil.getObjectRef(remoteRef, oDict));
          }

          // The span from the first "<<" after the first "/A" through the first ">>" after it is
          // replaced. Example: "/A<</S/URI/URI(x)>>" becomes "/A<</D[ref/XYZ 0 0 0]/S/GoTo>>".
          // This relies on the action dictionary having no nested "<<" or ">>" before its end.
          int index = annotStr.indexOf("/A");

          int index2 = annotStr.indexOf("<<", index + 2);
          int index3 = annotStr.indexOf(">>", index2 + 2);
          
          objectStorage.put(annotKey,
            VersionUtil.replace( annotBuffer, index2, index3+2,
                                 localJumpBuffer.toString()).toString());
        }
      }

    }

    // The parser's current objects are written to mOutputDir + outputFilename. For the main book,
    // this is the path the TOC PDF was moved away from.
    FileOutputStream fos = new FileOutputStream(mOutputDir + outputFilename);
    try {

    new PDFWriter(pdfParser).generatePDF(fos);

    fos.flush();
    } finally {
    fos.close();
    }
  }
  
  /**
   * Writes an XML file with one page element per page of the content, giving book, volume and
   * section numbers and totals, and returns its path. The content must already hold
   * "page-number-display" and "volume-page-number-display", which addPageNumbering or
   * generatePageNumberingForMultiContent set. Returns "" and writes nothing for zero pages with
   * page-number template options.
   */
  protected String generatePageNumberingXML( Hashtable content,
                                             int pagesDisplay,
                                             int volumePages)
          throws Exception
  {
    Integer pages = (Integer) content.get("pages");
    
    Integer pagesDisplayInteger = (Integer) content.get("pages-display");

    // no page numbering for content without pages
    if( (pages.intValue() == 0) && (content.containsKey("pagenum-template-options")) )
      return "";
    
    StringBuffer buffer = new StringBuffer("<?xml version='1.0' encoding='utf-8'?>\n");

    buffer.append("<pages xmlns='");
    buffer.append("http://xmlns.oracle.com/oxp/book/");
    buffer.append("'>\n");

    Integer pageNo = (Integer) content.get("page-number-display");
    Integer volumePageNo = (Integer) content.get("volume-page-number-display");
    Integer blankPages = (Integer) content.get("blank-pages");
    Integer sectionPageNoDisplay = (Integer) content.get("section-page-number-display");

    for( int i=0; i < pages.intValue(); i++)
    {
      // With a closing page and blank pages, the last iteration jumps i forward by the blank
      // count, and the loop then ends. Example: 5 pages, 2 blank, starting at 10 gives numbers 10,
      // 11, 12, 13 and 16.
      if( (blankPages != null) &&
          (content.containsKey("closing-page")) &&
          (i == pages.intValue() - 1) ) // last page
        i += blankPages.intValue(); // skip blank pages
      
      buffer.append("  <page>\n");

      buffer.append("    <page-number>");
      buffer.append(pageNo.intValue() + i);
      buffer.append("</page-number>\n");

      buffer.append("    <page-total>");
      buffer.append(pagesDisplay);
      buffer.append("</page-total>\n");

      buffer.append("    <volume-page-number>");
      buffer.append(volumePageNo.intValue() + i);
      buffer.append("</volume-page-number>\n");

      buffer.append("    <volume-page-total>");
      buffer.append(volumePages);
      buffer.append("</volume-page-total>\n");
      
      buffer.append("    <section-page-number>");
      // Section numbers start at 1 unless a section start is given. Example: a section start of 4
      // over three pages gives 4, 5 and 6.
      int sectionPageNo = i + 1;

      if( sectionPageNoDisplay != null)
        sectionPageNo = i + sectionPageNoDisplay.intValue();

      buffer.append(sectionPageNo);
      buffer.append("</section-page-number>\n");

      buffer.append("    <section-page-total>");
      buffer.append(pagesDisplayInteger.intValue());
      buffer.append("</section-page-total>\n");
      
      buffer.append("  </page>\n");
    }
    
    buffer.append("</pages>\n");

    // The XML goes to a fresh temp file, which is later the data input for rendering rtf
    // page-number templates.
    String filename = mTmpDir + PDFUtil.getUniqueRandomFilename("page-num", "xml");
    FileOutputStream fos = new FileOutputStream(filename);

    fos.write(buffer.toString().getBytes("utf-8"));

    fos.flush(); fos.close();

    return filename;
  }

  /**
   * Produces one entry per chapter of a volume in the same order, "" where a chapter was skipped,
   * so that index i matches the chapter at index i. Only non-empty paths are registered as temp
   * files.
   */
  protected Vector generatePageNumberingXML( Vector contents,
                                             int pagesDisplay,
                                             int volumePages,
                                             Vector tempFiles)
          throws Exception
  {
    Vector pageNumberings = new Vector(contents.size());
    
    for( int i=0; i < contents.size(); i++)
    {
      Hashtable content = (Hashtable) contents.elementAt(i);

      String pageNumberingXML =
        generatePageNumberingXML( content, pagesDisplay, volumePages);

      pageNumberings.addElement(pageNumberingXML);

      if( !pageNumberingXML.equals(""))
        tempFiles.addElement(pageNumberingXML);      
    }

    return pageNumberings;
  }
  
  /**
   * Adds page number to each page
   *
   */
  protected void addPageNumbering( int startPageNumber,
                                   Vector volumes,
                                   Vector tempFiles)
          throws Exception
  {
    int pageNo = 1;
    int pageNoDisplay = startPageNumber;
    
    // Ends as the last displayed page number of the book. Example: start 3 with chapters showing 4
    // and 6 pages gives displays 3 and 7, and a total of 2 + 4 + 6 = 12.
    int pagesPrintable = startPageNumber - 1;

    Vector volumePages = new Vector(1);
    Vector volumePageDisplays = new Vector(1);
    
    for( int j=0; j < volumes.size(); j++)
    {
      // Volume counters restart for each group, so numbering inside a volume always starts at 1.
      int volumePageNo = 1;
      int volumePageNoDisplay = volumePageNo;
      int volumePage = 0;
      int volumePageDisplay = volumePage;
      
      Vector volumProps = (Vector) volumes.elementAt(j);
      
      for( int i=0; i < volumProps.size(); i++)
      {
        Hashtable content = (Hashtable) volumProps.elementAt(i);
        
        Integer pages = (Integer) content.get("pages");
        Integer pagesDisplay = (Integer) content.get("pages-display");

        content.put("page-number", new Integer(pageNo));
        content.put("page-number-display", new Integer(pageNoDisplay));

        content.put("volume-page-number", new Integer(volumePageNo));
        content.put("volume-page-number-display", new Integer(volumePageNoDisplay));

        pageNo += pages.intValue(); pageNoDisplay += pagesDisplay.intValue();
        pagesPrintable += pagesDisplay.intValue();

        volumePageNo += pages.intValue();
        volumePage += pages.intValue();
        volumePageNoDisplay += pagesDisplay.intValue();
        volumePageDisplay += pagesDisplay.intValue();
      }

      volumePages.addElement(new Integer(volumePage));
      volumePageDisplays.addElement(new Integer(volumePageDisplay));
    }

    // generate page number numbers.

    for( int j=0; j < volumes.size(); j++)
    {
      Vector volumContents = (Vector) volumes.elementAt(j);

      Integer volumePageDisplay = (Integer) volumePageDisplays.elementAt(j);

      Vector pageNumberings = null;
      
      for( int i=0; i < volumContents.size(); i++)
      {
        Hashtable chapter = (Hashtable) volumContents.elementAt(i);
        
        Vector pagenumTemplates = (Vector) chapter.get("pagenum-templates");

        Vector contents = (Vector) chapter.get("contents");

        // Chapters with no contents get no page numbers.
        if( (contents == null) || (contents.size() == 0) )
        {
        }
        else if( (pagenumTemplates != null) && (contents.size() == 1))
        {
          // There is one content only and there are pagenum-templates

          // page numbering XML is generated once per volume.
          
          if( pageNumberings == null)
          {
            // The numbering files are generated lazily, once per volume, for all of that volume's
            // chapters; index i picks this chapter's file.
            pageNumberings =
              generatePageNumberingXML( volumContents, pagesPrintable,
                                        volumePageDisplay.intValue(),
                                        tempFiles);
          }

          String pagenumFilename = (String) pageNumberings.elementAt(i);
          
          generatePageNumberingForSingleContent( pagenumFilename,
                                                 pagenumTemplates, chapter,
                                                 contents, tempFiles);
        }
        else if( contents.size() > 1)
        {
          // There are multiple contents.  So we have to handle
          // this differently.
          generatePageNumberingForMultiContent( chapter, contents,
                                                pagesPrintable, volumePageDisplay.intValue(),
                                                tempFiles);
        }
      }
    }
  }
  
  /**
   * Numbers the contents of one chapter consecutively from the chapter's display numbers,
   * advancing by each content's physical page count, while the section numbering restarts at 1 for
   * the chapter. Example: a chapter starting at 20 with contents of 3 and 2 pages numbers the
   * second content 23–24, section 4–5. The chapter's pages-display is the section total for every
   * content.
   */
  protected void generatePageNumberingForMultiContent( Hashtable chapter,
                                                       Vector contents,
                                                       int pagesDisplay,
                                                       int volumePageDisplay,
                                                       Vector tempFiles)
          throws Exception
  {
    Integer pageNumberDisplay = (Integer) chapter.get("page-number-display");
    Integer volumePageNumberDisplay = (Integer) chapter.get("volume-page-number-display");
    Integer pagesDisplayInteger = (Integer) chapter.get("pages-display");

    int pageNumber = pageNumberDisplay.intValue();
    int volumePageNumber = volumePageNumberDisplay.intValue();

    // used only for counting number of pages for this section
    int pageNo = 1;

    for( int i=0; i < contents.size(); i++)
    {
      Hashtable content = (Hashtable) contents.elementAt(i);

      String contentPath = (String) content.get("content");

      Integer pages = (Integer) content.get("pages");

      Hashtable pagenumContent = new Hashtable(5);

      pagenumContent.put("pages", pages);
      pagenumContent.put("pages-display", pagesDisplayInteger);
      pagenumContent.put("page-number-display", new Integer(pageNumber));
      pagenumContent.put("volume-page-number-display", new Integer(volumePageNumber));
      pagenumContent.put("section-page-number-display", new Integer(pageNo));

      pageNumber += pages.intValue();
      volumePageNumber += pages.intValue();
      pageNo += pages.intValue();
      
      String pagenumFilename =
        generatePageNumberingXML( pagenumContent, pagesDisplay,
                                  volumePageDisplay);

      // An empty name means the content had zero pages and was skipped, so no overlay is attempted
      // for it.
      if( (pagenumFilename != null) && (!pagenumFilename.equals("")))
      {
        tempFiles.addElement(pagenumFilename);
        
        Vector pagenumTemplates = (Vector) content.get("pagenum-templates");
        Vector pagenumTemplateOptions = (Vector) content.get("pagenum-template-options");

        // Page number templates come from this content, not from the chapter; a content may have
        // none.
        for( int j=0; pagenumTemplates != null && j < pagenumTemplates.size(); j++)
        {
          String template = (String) pagenumTemplates.elementAt(j);
          Hashtable options = (Hashtable) pagenumTemplateOptions.elementAt(j);
          String type = (String) options.get("type");

          if( (type != null) && (type.equals("rtf")) )
          {
            XMLDocument xslTemplateXML = 
              (XMLDocument) TOCUtil.createXSLTemplate(template, mConfig);

            String xslPath =
              TOCUtil.writeXMLToRandomFile( mTmpDir, xslTemplateXML, "xsl");

            String pdfResultPath =
              TOCUtil.createPDF( mTmpDir, mConfig, pagenumFilename, xslPath);

            tempFiles.addElement(xslPath);
            tempFiles.addElement(pdfResultPath);
          
            template = pdfResultPath;
          }

          String resultPath = mTmpDir + PDFUtil.getUniqueRandomFilename("pagenum-result", "pdf");
          
          // disjoint=true turns on PDFOverlay interweave for page-number overlays. A successful
          // result becomes the content's path and the base for the next page-number template.
          if( overlay( contentPath, template,
                       (Integer)options.get("rotation"),
                       (Double)options.get("transparency"),
                       true, (String) options.get("orientation"),
                       resultPath))
          {
            tempFiles.addElement( resultPath);

            // replace content as merged one.
            
            content.put("content", resultPath);
            contentPath = resultPath;
          }
        }

      }
    }
  }
  
  /**
   * Applies the chapter-level page-number templates, in order, to the chapter's only content. The
   * templates are read in parallel with the chapter's "pagenum-template-options". rtf templates
   * are rendered with pagenumFilename as data, and each successful result replaces the content
   * path so that mergeContent picks up the numbered file.
   */
  protected void generatePageNumberingForSingleContent( String pagenumFilename,
                                                        Vector pagenumTemplates,
                                                        Hashtable chapter,
                                                        Vector contents,
                                                        Vector tempFiles)
          throws Exception
  {
    Vector options = (Vector) chapter.get("pagenum-template-options");

    Hashtable content = (Hashtable) contents.firstElement();

    String contentPath = (String) content.get("content");

    for( int i=0; i < pagenumTemplates.size(); i++)
    {
      String template = (String) pagenumTemplates.elementAt(i);
      Hashtable options2 = (Hashtable) options.elementAt(i);
      String type = (String) options2.get("type");
      
      if( (type != null) && (type.equals("rtf")) )
      {
        XMLDocument xslTemplateXML = 
          (XMLDocument) TOCUtil.createXSLTemplate(template, mConfig);

        String xslPath =
          TOCUtil.writeXMLToRandomFile( mTmpDir, xslTemplateXML, "xsl");

        String pdfResultPath =
          TOCUtil.createPDF( mTmpDir, mConfig, pagenumFilename, xslPath);

        tempFiles.addElement(xslPath);
        tempFiles.addElement(pdfResultPath);
        
        template = pdfResultPath;
      }

      String resultPath = mTmpDir + PDFUtil.getUniqueRandomFilename("pagenum-result", "pdf");
          
      if( overlay( contentPath, template,
                   (Integer)options2.get("rotation"),
                   (Double)options2.get("transparency"),
                   true, (String) options2.get("orientation"),
                   resultPath))
      {
        tempFiles.addElement( resultPath);

        // replace content as merged one.
            
        content.put("content", resultPath);
        contentPath = resultPath;
      }
    }
  }
  
  /**
   * Processes all inputs.
   *
   * <p>
   * It will clean up temp files and recycle the object.
   * If there is a failure (error/exception), it will also recycle the
   * object cleaning up temp files.
   */
  public void process()
          throws Exception
  {
    // The runtime properties from PropertyManager decide the temp directory before any temp path
    // is built.
    PropertyManager pm = new PropertyManager();
    pm.setConfig(mConfig);
    checkTmpDir(pm.getRuntimeProperties());

    // Collects every intermediate file path. Both the success path and the catch block delete them
    // all.
    Vector tempFiles = new Vector(1);
    
    try {

    InputStream inputStream = PDFUtil.getInputStream(mXMLInput);
    
    // --Step 1 --
    // Extract TOC

    String tocXML = mTmpDir + PDFUtil.getUniqueRandomFilename("toc-xmlout", "xml");

    tempFiles.addElement(tocXML);

    debug("creating table of contents page...");
      
    TOCProcessor toc = new TOCProcessor();
    toc.setXMLInput(inputStream);
    toc.setOutputDir(mOutputDir);
    toc.setPDFOutput(mPDFOutput);
    toc.setXMLOutput( tocXML);
    toc.setConfig(mConfig);
    // A true result is taken to mean a TOC PDF now sits at mOutputDir + mPDFOutput; tocXML
    // receives the annotated TOC data that every later step reads.
    boolean hasOutline = toc.process();

    File pdfFile = null;
    File renamedFile = null;
    String tocPDF = null;
    
    if( hasOutline)
    {
      tocPDF = mTmpDir + PDFUtil.getUniqueRandomFilename("toc", "pdf");
      tempFiles.addElement(tocPDF);
      
      // rename 
      
      pdfFile = new File(mOutputDir + mPDFOutput);
      renamedFile = new File(tocPDF);
      
      // Falls back to copying when the rename fails.
      moveFile(pdfFile, renamedFile);
    }
    
    // -- step 1.5 --
    // apply toc overlays if necessary

    XMLDocument tocDoc = (XMLDocument) TOCUtil.createXMLDocument(tocXML);
    
    // The TOC XML is the data input for rtf TOC overlays.
    if( tocPDF != null)
      tocPDF = overlayTOCIfNecessary( tocDoc, tocXML, tocPDF,
                                      tempFiles);
    
    // -- Step 2 --
    // Merge all chapters

    debug("analyzing chapters data...");
    
    // Chapters must be collected before grouping, because getVolumeChapterInfo consumes them one
    // per item in document order.
    Vector chapters = getChaptersData( tocDoc, tempFiles);

    Vector volumes = getVolumeInfos( tocDoc, tempFiles);

    // Parallel lists indexed by volume; "" stands for a missing cover page and is turned back into
    // null before merging.
    Vector volumeFilenames = new Vector(volumes.size());
    Vector volumeCoverPages = new Vector(volumes.size());
    
    // split volume info into filename and cover page lists

    for( int i=0; i < volumes.size(); i++)
    {
      Hashtable vol = (Hashtable) volumes.elementAt(i);
      String filename = (String) vol.get("filename");
      String coverPage = (String) vol.get("cover-page");

      if( coverPage == null)
        coverPage = "";
      
      volumeFilenames.addElement(filename);
      volumeCoverPages.addElement(coverPage);
    }
      
    // The groups hold the same Hashtables as chapters, so the overlay and numbering results below
    // show up in both.
    Vector volumeInfo = getVolumeChapterInfo( tocDoc, chapters);
      
    // -- Step 2.5 --
    // overlaying templates first
    
    overlayChapters( chapters, tempFiles);

    // adding page numbers

    addPageNumbering( getStartPageNumber( tocDoc), volumeInfo, tempFiles);
      
    // -- Step 3 --
    // get title page and merge content
    
    String titlePath = getTitlePage( tocDoc, tocXML, tempFiles);
      
    // When volume breaks exist, only the items before the first break form the main book. Removing
    // group 0 aligns volumeInfo index j with volumeFilenames index j. Example: two breaks give
    // groups g0, g1 and g2; g0 is the main book, g1 is volume 0 and g2 is volume 1.
    if( !volumeFilenames.isEmpty())
    {
      chapters = (Vector) volumeInfo.firstElement();
      volumeInfo.removeElementAt(0);
    }

    String mergedPath = mTmpDir + PDFUtil.getUniqueRandomFilename("merged-result", "pdf");

    debug("merging all content...");

    // With no chapters for the main book, mergedPath becomes null and the main output holds only
    // the title page and TOC, if present.
    if( !chapters.isEmpty())
    {
      mergeContent(chapters, mergedPath);
      tempFiles.addElement(mergedPath);
    }
    else
      mergedPath = null;
    
    // -- Step 3.5 --
    // Overlay page numbers on entire merged file
    
    String mainOverlayPath = getMainOverlayPage( tocDoc);
    String mainOutputPath = mTmpDir + PDFUtil.getUniqueRandomFilename("main-overlay-result", "pdf");

    if( (mainOverlayPath != null) && (mergedPath != null) )
    {
      debug("adding page numbers to entire document...");
    
      // Passing a null orientation means the main template is applied whatever the first page's
      // shape.
      if( overlay( mergedPath, mainOverlayPath, null, null, false, null, mainOutputPath))
      {
        tempFiles.addElement(mainOutputPath);
      }
      else
        mainOutputPath = mergedPath; // no page numbers added to entire doc
    }
    else
      mainOutputPath = mergedPath; // no page numbers added
      
    String resultTOCPath = mTmpDir + PDFUtil.getUniqueRandomFilename("result-title-toc", "pdf");

    // False means there is no title page, TOC or main body, and then no main output file is
    // written.
    boolean outlineAdded = mergeTitlePageTOC( titlePath, tocPDF, mainOutputPath, resultTOCPath);

    // Item ids without a volume default to the main output file name.
    Hashtable pageLinkMapping = getPageLinkMapping( tocDoc, mPDFOutput);

    // process result

    if( outlineAdded)
    {
      tempFiles.addElement(resultTOCPath);
      
      // The combined file is parsed once; an outline is added when a TOC exists, and page links
      // are rewritten before the final file is written.
      inputStream = PDFUtil.getInputStream(resultTOCPath);
      PDFParser pdfParser = new PDFParser(inputStream);

      inputStream.close();
      
      if( tocPDF != null)
      {
        debug("adding outline to document...");
        
        // add outline
        addOutline( pdfParser, tocXML);
      }
      
      // resolve page links
      debug("resolving page links...");
      
      resolvePageLinks( pdfParser, pageLinkMapping, mPDFOutput);

      pdfParser.clean();
    }

    if( !volumeFilenames.isEmpty())
    {
      // process volumes by merging and so on.

      int size = volumeFilenames.size();
      
      for( int j=0; j < size; j++)
      {
        debug("processing volume " + j + " of " + size);
        
        String volumeFilename = (String) volumeFilenames.elementAt(j);
        String volumeCoverPage = (String) volumeCoverPages.elementAt(j);

        // Throws IOException before any file is written if the volume name resolves outside the
        // output directory. The check also runs for volumes whose group is empty.
        checkVolumeFilename(volumeFilename);

        // A volume-break with no items after it has nothing to merge.
        if( ((Vector) volumeInfo.elementAt(j)).isEmpty())
          continue;
        
        String volumeMergedPath = mTmpDir + PDFUtil.getUniqueRandomFilename("merged-volume", "pdf");

        tempFiles.addElement(volumeMergedPath);
        
        mergeContent( (Vector) volumeInfo.elementAt(j), volumeMergedPath);

        String volumeOverlaidPath = volumeMergedPath;
        
        // add page numbers again for entire document.

        if( mainOverlayPath != null)
        {
          debug("adding page numbers for volume...");
          
          volumeOverlaidPath = mTmpDir + PDFUtil.getUniqueRandomFilename("merged-volume2", "pdf");
          
          if( overlay( volumeMergedPath, mainOverlayPath, null, null, false, null, volumeOverlaidPath))
          {
            tempFiles.addElement(volumeOverlaidPath);
          }
          else
            volumeOverlaidPath = volumeMergedPath; // no page numbers added to entire doc
        }

        // always merge each volume with its cover page and the TOC.

        String resultToc = mTmpDir + PDFUtil.getUniqueRandomFilename("volume-toc", "pdf");

        tempFiles.addElement(resultToc);

        // volumeCoverPage == "" when there is no coverpage
        
        if( volumeCoverPage.equals(""))
        {
          volumeCoverPage = null;
        }

        // volumeOverlaidPath is never null here, so the merge always happens. Every volume gets
        // its own cover page, the shared TOC and its own content.
        outlineAdded = mergeTitlePageTOC( volumeCoverPage, tocPDF, volumeOverlaidPath, resultToc);

        inputStream = PDFUtil.getInputStream(resultToc);
        PDFParser pdfParser = new PDFParser(inputStream);
        
        inputStream.close();
        
        if( outlineAdded && (tocPDF != null))
        {
          debug("adding outline to volume...");
          addOutline( pdfParser, tocXML);
        }
        
        // Links are resolved with the same book-wide id mapping, and the result is written to
        // mOutputDir + volumeFilename.
        resolvePageLinks( pdfParser, pageLinkMapping, volumeFilename);

        pdfParser.clean();
      }
    }
    
    } catch( Exception ex) {

      // cleanup

      for( int i=0; i < tempFiles.size(); i++)
      {
        // On failure, every registered temp file is deleted, ignoring delete results, the instance
        // is reset, and the original exception is rethrown.
        String filename = (String) tempFiles.elementAt(i);
        File file = new File(filename);
        file.delete();
      }
      
      init();
      
      throw ex;
    }
    
    // cleanup

    for( int i=0; i < tempFiles.size(); i++)
    {
      // On success, the same cleanup runs and init() resets the fields for reuse.
      String filename = (String) tempFiles.elementAt(i);
      File file = new File(filename);
      file.delete();
    }

    // reinit
    
    init();
  }

  private void checkVolumeFilename( String filename)
          throws IOException
  {
    // Compares canonical paths. An empty output directory uses "." as the base. The separator
    // appended to the base stops a sibling such as "out2" from passing as inside "out", and
    // "../x.pdf" under "out/" resolves outside, so it throws.
    File base = new File(mOutputDir.equals("") ? "." : mOutputDir).getCanonicalFile();
    File target = new File(mOutputDir + filename).getCanonicalFile();
    String basePath = base.getPath();
    if( !basePath.endsWith(File.separator))
      basePath += File.separator;
    if( !target.getPath().startsWith(basePath))
      throw new IOException("Volume filename is outside the output directory: " + filename);
  }

  /**
   * Renames a file, copying it and deleting the source when renaming fails.
   */
  private static void moveFile( File from, File to)
          throws IOException
  {
    // Tries a rename first. If that fails, the file is copied in 8192-byte chunks and the source
    // deleted, with the delete result ignored.
    if( from.renameTo(to))
      return;
    FileInputStream in = new FileInputStream(from);
    try {
      FileOutputStream out = new FileOutputStream(to);
      try {
        byte[] buf = new byte[8192];
        int n;
        while( (n = in.read(buf)) != -1)
          out.write(buf, 0, n);
        out.flush();
      } finally {
        out.close();
      }
    } finally {
      in.close();
    }
    from.delete();
  }

  protected void debug( String text)
  {
    // Each debug message is logged at STATEMENT level behind a banner line naming this class.
    Logger.log("<<<<<<<<<<<<<<<<<<<< PDFBookBinder >>>>>>>>>>>>>>>>>>>>",
               Logger.STATEMENT);
    Logger.log(text, Logger.STATEMENT);
  }
  
  protected static void printUsage()
  {
    // Usage lines are logged at ERROR level and are printed before main exits with status 1.
    Logger.log("Usage: java oracle.apps.xdo.template.pdf.book.PDFBookBinder [-debug <true or false>] [-tmp <temp dir>] -xml <input xml> -pdf <output pdf>", Logger.ERROR);
    Logger.log("-tmp <directory>: Specify temp directory for better memory management (optional)",
               Logger.ERROR);
    Logger.log("-debug <true or false>: Turns on or off debugging (optional)",
               Logger.ERROR);
    Logger.log("-log < file>: Sets output log file (optional, default is System.out)",
               Logger.ERROR);
    Logger.log("-mergeBookmarks <true or false>: Merges bookmarks with toc bookmarks, otherwise overrides them (optional, default is true)",
               Logger.ERROR);
    Logger.log("-xml < file>: Filename of input xml file containing table of contents XML structure (required)",
               Logger.ERROR);
    Logger.log("-outputDir <directory>: Sets output directory (optional, current directory is used by default)", Logger.ERROR);
    Logger.log("-pdf < file>: Final generated PDF output file (required)", Logger.ERROR);
  }

  public static void main( String[] args)
  {
    // Only -tmp goes into these properties, which become the binder's config.
    Properties props = new Properties();

    Hashtable argTable = new Hashtable(4);
    
    // Each token starting with "-" takes the next token as its value. Example: "-xml toc.xml -pdf
    // out.pdf" maps "xml" to "toc.xml" and "pdf" to "out.pdf". A trailing flag with no value
    // throws ArrayIndexOutOfBoundsException before the try block.
    for( int i=0; i < args.length; i++)
    {
      String arg = args[i];

      if( arg.startsWith("-") )
      {
        argTable.put( arg.substring(1), args[i+1]);
      }
    }

    String tmpDir = (String) argTable.get("tmp");
    String xmlFile = (String) argTable.get("xml");
    String pdfFile = (String) argTable.get("pdf");
    String logFile = (String) argTable.get("log");
    String debug = (String) argTable.get("debug");
    String outputDir = (String) argTable.get("outputDir");
    String mergeBookmarksStr = (String) argTable.get("mergeBookmarks");

    // Stored under "system-temp-dir", the key checkTmpDir reads from the runtime properties.
    if( tmpDir != null)
      props.put("system-temp-dir", tmpDir);

    // Both -xml and -pdf are required; without either, usage is printed and the process exits with
    // status 1.
    if( (xmlFile == null) || (pdfFile == null))
    {
      Logger.log("Invalid arguments", Logger.ERROR);
      printUsage();
      System.exit(1);
    }

    FileOutputStream logStream = null;
    
    try {

      PDFBookBinder binder = new PDFBookBinder(xmlFile, pdfFile);

      if( logFile != null)
      {
        XDOLogImpl log = new XDOLogImpl();

        // The log file is opened here and closed after process() finishes or fails.
        logStream = new FileOutputStream(logFile);
        
        log.setDestination( logStream);

        Logger.setLog( log);
      }

      // Only the exact value "true" raises logging to STATEMENT level, which makes the debug
      // messages loggable.
      if( (debug != null) && (debug.equals("true")))
      {
        Logger.setLevel(Logger.STATEMENT);
      }
      
      // Only the exact value "false" turns bookmark merging off; any other value keeps the default
      // true.
      if( (mergeBookmarksStr != null) && (mergeBookmarksStr.equals("false")) )
        binder.setMergeBookmarks(false);
      
      if( outputDir != null)
      {
        binder.setOutputDir(outputDir);
      }
      
      binder.setConfig(props);
      
      binder.process();

      if( logStream != null)
      {
        // close file
        logStream.flush(); logStream.close();
      }
      
    } catch( Exception ex) {
      // Any failure is logged and the log file is closed quietly, ignoring close errors, before
      // exiting with status 1.
      Logger.log( ex, Logger.ERROR);

      if( logStream != null)
      {
        // close file
        try {
          logStream.flush(); logStream.close();
        } catch( IOException ex2) {}
      }
      System.exit(1);
    }
  }
}
