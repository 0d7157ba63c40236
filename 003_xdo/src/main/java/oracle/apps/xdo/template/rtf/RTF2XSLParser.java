package oracle.apps.xdo.template.rtf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.generator.pdf.PDFGenerator;
import oracle.apps.xdo.template.PropertyManager;
import oracle.apps.xdo.template.rtf.basic.RTFMargin;
import oracle.apps.xdo.template.rtf.basic.RTFSection;
import oracle.apps.xdo.template.rtf.basic.RTFText;
import oracle.apps.xdo.template.rtf.group.RTFDummyGroup;
import oracle.apps.xdo.template.rtf.group.RTFUserProp;
import oracle.apps.xdo.template.rtf.group.RTFUserPropGroup;
import oracle.apps.xdo.template.rtf.shape.RTFShape;
import oracle.apps.xdo.template.rtf.table.RTFCellQueue;
import oracle.apps.xdo.template.rtf.table.RTFTable;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.apps.xdo.template.rtf.xpath.XPathParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * RTF2XSLParser is the entry class for parsing RTF. It controls the overall RTF parsing process.
 * The output of this class includes:
 * 1. The result XSL-FO template.
 * 2. The BPOD transunit xliff file.
 * 3. The original attribute IDs.
 * 4. The RTF text input file (zipped).
 */
public class RTF2XSLParser
  extends RTFParser
  implements RTF2FOTextFilter, PDFPropertyProvider, RTFContextProvider,
             XSLFOConstants
{
  public static final String RCS_ID = "$Header: RTF2XSLParser.java 115.34 2006/09/26 20:59:02 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  protected FOTemplate mFoTemplate;
  protected Element mStartContext, /** Current context node for body, header, footer or footnote */
                    mBodyContext, mHeaderContext, mBackgroundContext, mBackgroundfpContext,
                    mFooterContext, mHeaderfpContext, mFooterfpContext, mHeaderlContext, mFooterlContext,
                    mHeaderrContext, mFooterrContext, mCurrentContext, mPmContext, mFirstBlock;
  protected XMLDocument mXslDocument;
  protected RTFCellQueue mCellQueue = new RTFCellQueue(10);
  protected Vector mSectionCache = new Vector(3);
  protected Vector mBackgroundContexts = new Vector(3);
  protected Hashtable mTransUnits = new Hashtable(100);
  protected Vector mOrderedTransUnits = new Vector(100);
  protected boolean mToExtractXLIFF = false;
  protected int mToExtractAttributes;
  protected int mFootnoteLevel;
  protected GZIPOutputStream mRTFZipStream;
  protected ByteArrayOutputStream mRTFByteStream;
  protected Stack mPropertyStack = new Stack();
  protected RTFTextParser mTextParser;
  protected PDFGenerator mPdfGenerator = new PDFGenerator();
  protected float mLayoutLength, mLabelLayoutLength;
  protected String mLocale;
  protected String mXslImportSeqId = "";
  protected Properties mProperties;
  protected boolean DEBUG_MODE = false;
  protected boolean mFinalized = false;
  protected boolean mLastFP = false, mCurrentFP = false;

  public RTF2XSLParser() throws XDOException, StubFormatException
  {
    // With a null file nothing is parsed, and generateXSL has to be called later, as main does.
    this((File)null);
  }

  /**
   * Initialize the RTF XSL parser.
   * <p>
   * @param is The RTF input stream
   */
  public RTF2XSLParser(InputStream is) throws XDOException, StubFormatException
  {
    super(null);
    generateXSL(is);
  }

  /**
   * Initialize the RTF XSL parser.
   * <p>
   * @param file The RTF input file
   */
  public RTF2XSLParser(File file) throws XDOException, StubFormatException
  {
    super(file);
    if (file != null)
      generateXSL(null);
  }

  /**
   * Initialize the RTF XSL parser
   * <p>
   * @param file The RTF input file
   * @param debugMode The debug mode of the parser.
   */
  public RTF2XSLParser(File file, boolean debugMode) throws XDOException, StubFormatException
  {
    super(file);
    if (file != null)
      generateXSL(null, debugMode);
  }

  /**
   * Write the RTF input also into the compressed RTF buffer.
   */
  public void write(byte[] cbuf, int off, int len) throws IOException
  {
    // The raw RTF is copied into the compressed buffer before the chunk is parsed.
    if (mRTFZipStream != null)
    {
      mRTFZipStream.write(cbuf, off, len);
      mRTFZipStream.flush();
    }
    super.write(cbuf, off, len);
  }

  /**
   * Set the xsl-import sequence ID.
   */
  public void setSequenceID(String importSeq)
  {
    mXslImportSeqId = importSeq;
  }

  /**
   * Extract the TransUnit.
   */
  public void setExtractXLIFF(boolean flag)
  {
    mToExtractXLIFF = flag;
    // The buffer must exist before parsing starts, so this must be called before generateXSL; the
    // stream and file constructors parse at once. If creation fails, both streams stay null and no
    // RTF is captured, while extraction stays on.
    if (flag && mRTFZipStream == null)
    {
      try
      {
        mRTFByteStream = new ByteArrayOutputStream(2048 * 1024);
        mRTFZipStream = new GZIPOutputStream(mRTFByteStream, 2048);
      }
      catch (IOException ioe)
      {
        Logger.log(ioe, Logger.ERROR);
        mRTFByteStream = null;
        mRTFZipStream = null;
      }
    }
  }

  /**
   * Extract original attribute IDs.
   */
  public void setExtractAttributes(int iMode)
  {
    mToExtractAttributes = iMode;
  }

  /**
   * Set the locale for the parser to output the diagnostic message
   * @param aLocale Diagnostic message locale
   */
  public final void setLocale(String aLocale)
  {
    mLocale = aLocale;
    mPdfGenerator.setLocale(aLocale);
  }

  /**
   * Set the properties for the parser and the PDF generator
   * @param aProperties The properties for the parser and the PDF generator
   */
  public final void setProperties(Properties aProperties)
  {
    mProperties = aProperties;
    mPdfGenerator.setProperties(aProperties);
  }

  /** Set the debug mode of the parser. */
  public void setDebugMode(boolean flag)
  {
    DEBUG_MODE = flag;
  }

  /** Return the debug flag of the parser. */
  public boolean isDebugMode()
  {
    return DEBUG_MODE;
  }

  public void generateXSL(InputStream is, boolean flag) throws XDOException, StubFormatException
  {
    setDebugMode(flag);
    generateXSL(is);
  }

  /**
   * Create the result XSL document and parse the RTF input in the parser.
   * @param is The RTF input stream
   */
  public void generateXSL(InputStream is) throws XDOException, StubFormatException
  {
    // The template and text parser must exist before initParserContexts, which reads both.
    // mProperties and mLocale are also read there, so setProperties and setLocale must come first
    // to reach the cached values.
    mFoTemplate = new FOTemplate(mXslImportSeqId);
    mFoTemplate.setExtractXLIFF(mToExtractXLIFF);
    mXslDocument = mFoTemplate.getDocument();
    mTextParser = new RTFTextParser(mFoTemplate, this, this);
    initParserContexts(mXslDocument);
    try
    {
      long lStart = System.currentTimeMillis();
      // The PDF generator is opened only to supply font metrics; its output stream is not kept.
      mPdfGenerator.open(new ByteArrayOutputStream(2048));
      generate(is);
      Logger.log(this, "Time spent: "+(System.currentTimeMillis()-lStart), Logger.STATEMENT);
    }
    catch (StubFormatException sfe)
    {
      Logger.log("Stub file, ignore", Logger.STATEMENT);
      throw sfe;
    }
    catch (XDOException xpe)
    {
      // On an XDOException the tree is still finalized and trans units are extracted where
      // possible. Failures there are dropped so the original exception reaches the caller.
      try
      {
        finalize();
        if (mToExtractXLIFF)
          mFoTemplate.extractTransUnits();
      }
      catch (Exception exp) {}
      ContextPool.log(mXslDocument, "Internal exception", Logger.ERROR);
      throw xpe;
    }
    finally
    {
      // finish writes the gzip trailer, so the compressed RTF used by writeBPXML is complete only
      // after this block.
      if (mRTFZipStream != null)
      {
        try
        {
          mRTFZipStream.finish();
          mRTFZipStream.close();
          mRTFByteStream.close();
        }
        catch (Exception exp) {}
      }

      ContextCache.removeAllContexts(mXslDocument);

      try
      {
        mPdfGenerator.close();
      }
      catch (Exception exp) {}
    }
  }

  protected final void initParserContexts(Object pXslDocument)
  {
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_MACRO);
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_BOOKMARK_CACHE);
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_BOOKMARKS);
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_CONTEXT_SWITCH, mTextParser.getContextSwitch()); // RTF property attributes
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_ATRF_TEXT);
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_GLOBAL_SETTING);
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_ADJUST_CONTEXT, new Vector(10));
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_RUNTIME_OBJECT);
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_TRANS_UNIT, mTransUnits); // TransUnit table
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_ORDERED_TRANS_UNIT, mOrderedTransUnits); // Ordered TransUnit list
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_TRANS_TPL, new Vector(10));
    Vector vctAttributeSet = new Vector(2);
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_ATTRSET_CHAIN, vctAttributeSet); // Generic Attribute Set table
    mFoTemplate.setSubAttributeSet(vctAttributeSet);
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_IMPORT_SEQ_ID, mXslImportSeqId); // xsl-import seq ID
    // mProperties is created here if absent, so later code reads it without a null check.
    if (mProperties == null)
      mProperties = new Properties();
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_PROPERTIES, mProperties);
    RTFProperty.setRuntimeObj(pXslDocument, "parser", this);
    RTFProperty.setRuntimeObj(pXslDocument, "line", new Integer(1)); // TLP line number
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_XPATH_PARSER, new XPathParser(new StringReader(""))); // XPath parser
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_EMF_TAGS);
    // Without a locale the cached value is EN-US.
    ContextCache.addContext(pXslDocument, ContextCache.TYPE_LOCALE_PROPERTY, ((mLocale != null)? mLocale : "EN-US")); // Locale
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_FO_TEMPLATE, mFoTemplate); // FO Template
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_IMAGE_EXTENSION);
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_ELEMENT_SOURCE);
    ContextCache.addContext(pXslDocument, ContextPool.TYPE_ALL_FIELDS);
    parseExtractAttributesFlag();
    ((Hashtable)ContextCache.getContext(mXslDocument, ContextPool.TYPE_GLOBAL_SETTING)).put(
      "rtf-extract-attribute-sets",
      new Integer(mFoTemplate.getExtractAttributes()));
  }

  /**
   * Get the value for margins setting.
   */
  protected boolean handleDefaultKeyword(String keyword)
  {
    // Returns false for every keyword, including the two it acts on.
    if ("margmirror".equals(keyword))
      mFoTemplate.setMirrorMargin(true);
    else if ("facingp".equals(keyword))
      mFoTemplate.setLR(true);
    return false;
  }

  /** Default character set, font information */
  protected boolean handleDefaultKeyword(String keyword, int param)
  {
    if (keyword.equals("ansicpg"))
    {
      Hashtable hashtable = (Hashtable)ContextCache.getContext(mXslDocument, ContextPool.TYPE_GLOBAL_SETTING);
      // The code page number becomes a windows- name, replaced by the mapped name when the map has
      // one. For example, 1252 gives windows-1252 unless it is mapped.
      String strCharset = "windows-"+param;
      if (RTFText.WINDOWS_CHARSET_MAP.containsKey(strCharset))
        strCharset = (String)RTFText.WINDOWS_CHARSET_MAP.get(strCharset);
      mDefaultEncoding = strCharset;
      hashtable.put("rtf:"+keyword, strCharset);
      return true;
    }
    else if (keyword.equals("deftab"))
    {
      // The default tab width is stored in twips and also added as the user property
      // xdo-default-tab-width in points: 720 twips gives 36 points.
      Hashtable hashtable = (Hashtable)ContextCache.getContext(mXslDocument, ContextPool.TYPE_GLOBAL_SETTING);
      hashtable.put("rtf:"+keyword, new Integer(param));
      //Add default tab width into the user properties.
      getUserPropGroup().handleKeyword("propname");
      getUserPropGroup().handleText("xdo-default-tab-width");
      getUserPropGroup().handleKeyword("staticval");
      getUserPropGroup().handleText(RTFProperty.twipToPointString(param));
      return true;
    }
    return false;
  }

  /**
   * Implementation of closeRow.
   */
  protected void closeRow()
  {
    int columnCount = mCurrentTable.getCurrentRow().getCells().size();
    int cellQueueSize = mCellQueue.size();
    int intCellStart = cellQueueSize - columnCount;
    // With fewer queued cells than columns the queue is left untouched and only a log entry is
    // written.
    if (intCellStart >= 0)
    {
      for (int i = intCellStart; i < cellQueueSize; i++)
      {
        // Each pass takes the entry at the same index because removal shifts later entries down.
        // With five queued cells and three columns, entries 2, 3 and 4 go to the row in order and
        // two stay queued.
        mCurrentTable.addCellFO(mCellQueue.getCellEntry(intCellStart));
        mCellQueue.removeElementAt(intCellStart);
      }
    }
    else
      ContextPool.log(mXslDocument, "Unsupported RTF table format detected", Logger.ERROR);
  }

  /**
   * Implementation of closeTable
   */
  protected void closeTable()
  {
    //Current context size
    int intLastContextSize = mTextParser.getContextSwitch().size();

    //Create the table FO element from RTFTable class.
    Element elmTransformedFO = (Element)mCurrentTable.getTransformedFO(mXslDocument, mStartContext, null);

    //Maintain the current context size.
    int i = intLastContextSize - mCurrentTable.getFinalContextSize();
    // The context switch shrinks by the contexts the table opened, never below zero. With 7 open
    // and 3 from the table, 4 remain; with 2 open and 5 from the table, 0 remain.
    if (i > 0)
      mTextParser.getContextSwitch().setSize(i);
    else
      mTextParser.getContextSwitch().setSize(0);
    mCellQueue.resetCurrentCell();
    // Tables in the header and footer regions are kept on one page.
    if (mDocRegion == 3 || mDocRegion == 4)
      elmTransformedFO.setAttribute("keep-together.within-page", "always");

    // A nested table is merged into the enclosing cell, and the outer table becomes current again.
    if (mTableStack.size() > 0)
    {
      //For nested table.
      mCellQueue.mergeFOtoCell(mXslDocument, elmTransformedFO, mCurrentTable);
      mCurrentTable = (RTFTable)mTableStack.pop();
    }
    else
    {
      //Outer most table.
      FOContext.removeAttribute(mCurrentContext, "start-indent");
      FOContext.removeAttribute(mCurrentContext, "keep-together");
      //Remove the leader if the block has a text indent.
      Element leader = (Element)mCurrentContext.getFirstChild();
      // A leading fo:leader is dropped only when the block has a text indent.
      if (leader != null)
      {
        if (leader.getTagName().equals("fo:leader"))
        {
          if (mCurrentContext.getAttribute("text-indent").length() > 0)
          {
            mCurrentContext.removeChild(leader);
          }
        }
      }
      mCurrentContext.appendChild(elmTransformedFO);
      // Unless rtf-adj-table-border-overlap is true, padding-top becomes the larger of the block's
      // own top padding and the table's top padding, and padding-bottom takes the table's bottom
      // padding. xdofo:last-padding-bottom is read as twips and padding-top is converted from
      // points, so both are compared in twips. For example, 3pt is 60 twips, and a table top
      // padding of 100 twips raises it to 5 points. mProperties is not null here because
      // initParserContexts creates it.
      if (!"true".equalsIgnoreCase((String)mProperties.get("rtf-adj-table-border-overlap")))
      {
        String strPaddingBottom = mCurrentContext.getAttribute("xdofo:last-padding-bottom");
        float fl;
        if (strPaddingBottom.length() > 0) {
          fl = Integer.parseInt(strPaddingBottom);
        }
        else {
          fl = RTFProperty.pointStringToTwip(mCurrentContext.getAttribute("padding-top"));
        }
        float fltableBottom = mCurrentTable.getTopPadding();
        if (fl < fltableBottom) {
          fl = fltableBottom;
        }
        mCurrentContext.setAttribute("padding-top", RTFProperty.twipToPointString(fl));
        mCurrentContext.setAttribute("padding-bottom",
                                     RTFProperty.twipToPointString(mCurrentTable.getBottomPadding()));
      }
      FOContext.moveAttribute(mCurrentContext, elmTransformedFO, "text-align");
      RTFFixUp.adjustTableIndent(mCurrentContext);

      Node parentContext = mCurrentContext.getParentNode();
      // A table that closes as the first block of a list item body would otherwise sit inside the
      // list item. The table block moves out in front of the enclosing fo:list-block. Anything the
      // list block held before the list item moves into a shallow copy of the list block placed
      // before the table. The result is: earlier content, then the table, then the list block.
      if (getStatus() == 4 &&
          "fo:list-item-body".equals(((Element)parentContext).getTagName()))
      {
        /* Avoid a context such as:
         * fo:list-item
         *   fo:list-item-label
         *   fo:list-item-body
         *     fo:table - this table is the first block
         *     fo:block - this is the block
         */
        Node listBlock = resetStartContext(mCurrentContext);
        Element listItem = findListItem(mCurrentContext);
        Node rootContext = listBlock.getParentNode();

        //Move the table out of listitem-body.
        parentContext.removeChild(mCurrentContext);
        rootContext.insertBefore(mCurrentContext, listBlock);

        Node firstBool = listBlock.getFirstChild();
        // Children move one at a time until the list item is at the front of the list block.
        if (firstBool != listItem)
        {
          Node nextSibling = listBlock.cloneNode(false);
          rootContext.insertBefore(nextSibling, mCurrentContext);
          //Move before-body contents into the new context.
          do
          {
            nextSibling.appendChild(firstBool);
            firstBool = listBlock.getFirstChild();
          }
          while (firstBool != listItem);
        }
        // A fresh empty block in the list item body receives the text that follows the table.
        mCurrentContext = FOTemplate.createFOBlockElement(mXslDocument);
        parentContext.appendChild(mCurrentContext);
      }
      else
      {
        mCurrentContext = FOTemplate.createFOBlockElement(mXslDocument);
        mStartContext.appendChild(mCurrentContext);
      }
      mCurrentTable = null;
    }
  }

  /**
   * Publish text to the mCurrentContext.
   */
  protected void publishText()
  {
    if (mCurrentTable != null)
    {
      // Tables opened deeper than this paragraph's itap are closed first, one per level: a table
      // at level 3 and a paragraph at itap 1 give two closeTable calls.
      int loop = mCurrentTable.getLevel()-mCurrentParagraph.getItap(); //last table/row might not be closed until we are in next level (ie. sub-nested table)
      if (loop>0)
      {
        for (int i=0; i<loop; i++)
        {
          closeTable();
        }
      }
    }

    // Paragraphs inside a table go to the cell queue instead of the context tree; during a row
    // definition nothing is published.
    if (mCurrentParagraph.getIntbl())
    {
      if (!mCurrentParagraph.getTrowd())
      {
        mCellQueue.transformFOCell(mXslDocument, mCurrentParagraph);
      }
    }
    else
    {
      // The returned element becomes the current context, so later text lands after this
      // paragraph.
      mCurrentContext = (Element)mCurrentParagraph.getTransformedFO(mXslDocument, mStartContext, mCurrentContext);
    }
  }

  /**
   * Handle the text paragraph keyword.
   */
  protected boolean handleTextKeyword(String keyword)
  {
    if (!mCurrentParagraph.inExtension())
    {
      // A blank paragraph right after list content ends the list. It is published with list status
      // 2, and outside tables the start context leaves the enclosing fo:list-block.
      if ((mLastStatus == 4) && "par".equals(keyword))  //blank line within list
      {
        mCurrentParagraph.setListStatus(2);
        publishText();
        if (!mCurrentParagraph.getIntbl())
        {
          mStartContext = (Element)resetStartContext(mStartContext).getParentNode();
          // findContext stops at the topmost ancestor when no fo:list-block encloses the start
          // context. That ancestor has no parent, so the list status is reset and the start
          // context falls back to the current block's parent.
          if (mStartContext == null)
          {
            mCurrentParagraph.setListStatus(0);
            mStartContext = (Element)mCurrentContext.getParentNode();
          }
        }
      }
      else if ("footnote".equals(keyword))
        mFootnoteLevel = mLevel;
      else if ("pard".equals(keyword))
      {
        // Inside a row definition the paragraph is not published. In a table with status 2 the
        // cell queue then moves to the next cell.
        if (!mCurrentParagraph.getTrowd())
        {
          publishText();
          if (mCurrentParagraph.getIntbl() && mStatus == 2)
            mCellQueue.nextCell(true);
        }
        // Borders of the previous block move to the block recorded at the last pard, and
        // mFirstBlock then becomes this paragraph's block.
        FOContext.moveBorders((Element)mCurrentContext.getPreviousSibling(), mFirstBlock);
        mFirstBlock = mCurrentContext;

        // The new paragraph keeps the list setting, and it keeps the nesting level only while
        // status is 3. All other formatting starts fresh.
        int intLs = mCurrentParagraph.getLs(),
            intItap = mCurrentParagraph.getItap();

        mCurrentParagraph = RTFObjectFactory.newParagraphInstance(this);
        if (mFootnoteLevel > 0) mCurrentParagraph.setFootnote();
        mCurrentParagraph.setLs(intLs);
        mCurrentParagraph.setListStatus(convertTextStatus(mStatus));
        if (mStatus == 3)
          mCurrentParagraph.setItap(intItap);
      }
      else if (("cell".equals(keyword) || "nestcell".equals(keyword)))
      {
        mCurrentParagraph.setListStatus(convertTextStatus(mStatus));
        // The clone is taken before markFinal, so the paragraph for the next cell keeps the
        // formatting without being marked final. Returning true keeps the keyword away from
        // parseKeyword.
        RTFParagraph clonedPara = (RTFParagraph)mCurrentParagraph.clone();
        mCurrentParagraph.markFinal();
        publishText();
        mCellQueue.nextCell(false);
        mCurrentParagraph = clonedPara; //start new paragraph within new cell
        return true;
      }
      else if ("sect".equals(keyword))
      {
        // Text is published before the stacks are cleared, since publishing can still close
        // tables. setCurrentRegion(0) only records region and level and creates no contexts.
        publishText();
        mPropertyStack.removeAllElements(); //close all pending contexts
        mTableStack.removeAllElements();
        mCellQueue.removeAllElements();
        mTextParser.switchSection(); //reset text status
        mCurrentFP = mCurrentSection.getTitlepg(); // the closing section's own flag
        setStatus(0);
        setCurrentRegion(0);
        return true;
      }
    }

    return mCurrentParagraph.parseKeyword(keyword);
  }

  protected boolean handleTextKeyword(String keyword, int param)
  {
    return mCurrentParagraph.parseKeyword(keyword, param);
  }

  protected boolean handleListHeaderKeyword(String keyword)
  {
    // A tab in the list label sets list status 1 before normal text handling.
    if ("tab".equals(keyword))
      mCurrentParagraph.setListStatus(1);
    return handleTextKeyword(keyword);
  }

  protected boolean handleListHeaderKeyword(String keyword, int param)
  {
    return mCurrentParagraph.parseKeyword(keyword, param);
  }

  protected boolean handleListBodyKeyword(String keyword)
  {
    return handleTextKeyword(keyword);
  }

  protected boolean handleListBodyKeyword(String keyword, int param)
  {
    return handleTextKeyword(keyword, param);
  }

  /**
   * Handle the table format.
   */
  protected boolean handleTableKeyword(String keyword)
  {
    return (mCurrentTable.parseKeyword(keyword));
  }

  protected boolean handleTableKeyword(String keyword, int param)
  {
    return mCurrentTable.parseKeyword(keyword, param);
  }

  /**
   * Adjust the header and footer regions of the page master.
   */
  protected void adjustMargins(int sectionID)
  {
    // Header and footer regions are adjusted according to whether their contexts have content.
    boolean headerContent = mHeaderContext.getFirstChild() != null,
            footerContent = mFooterContext.getFirstChild() != null;
    XMLElement bodyLayout = mFoTemplate.getBodyLayoutElement();
    if (bodyLayout != null)
    {
      XMLElement headerLayout = mFoTemplate.getHeaderLayoutElement(),
                 footerLayout = mFoTemplate.getFooterLayoutElement();
      Element pageMaster = (Element)((Node)bodyLayout).getParentNode();
      if (sectionID > 0)
      {
        mCurrentSection.hasHeaderFooter(headerContent, footerContent);
        mCurrentSection.adjustHeaderAndFooter(mXslDocument, bodyLayout, headerLayout, footerLayout, pageMaster);
      }
      else
      {
        // The document margin takes the header and footer distances from the current section.
        mMargin.setHeadery(mCurrentSection.getHeadery());
        mMargin.setFootery(mCurrentSection.getFootery());
        mMargin.hasHeaderFooter(headerContent, footerContent);
        mMargin.adjustHeaderAndFooter(mXslDocument, bodyLayout, headerLayout, footerLayout, pageMaster);
      }
    }
  }

  protected void adjustAllMargins()
  {
    // mSectionCache holds pairs: a page master element followed by its margin owner, so the index
    // steps by 2. The first pair holds the RTFMargin and later pairs hold an RTFSection.
    // adjustMargins receives the index and only tests it against zero.
    for (int intSection = 0; intSection < mSectionCache.size(); intSection+=2)
    {
      mFoTemplate.setPageMaster((Element)mSectionCache.elementAt(intSection));
      if (intSection > 0) mCurrentSection = (RTFSection)mSectionCache.elementAt(intSection+1);
      else mMargin = (RTFMargin)mSectionCache.elementAt(intSection+1);
      adjustMargins(intSection);
    }
  }

  /**
   * Start a new section and initialize its contexts.
   */
  protected boolean handleSectionKeyword(String keyword)
  {
    if (("sectdefaultcl".equals(keyword))
        || ("sectspecifycl".equals(keyword))
        || ("sectspecifyl".equals(keyword)))
    {
      // The title-page flag of the section being closed is applied while its margins and headers
      // are finished. The new section's flag is set afterwards, before newSection.
      mLastFP = mCurrentFP;
      mCurrentFP = mCurrentSection.getTitlepg();
      // Nothing is closed for the first section, because no body exists yet.
      if (mBodyContext != null)
      {
        mFoTemplate.setFP(mLastFP);
        adjustMargins(mFoTemplate.getTotalSection());
        mFoTemplate.parseConnectedHF();
        mFoTemplate.parseConditionalHF();
      }
      if (mBodyContext != null)
        RTFFixUp.addPageTotal(mXslDocument, mBodyContext, 1);
      mFoTemplate.setFP(mCurrentFP);
      mFoTemplate.newSection();

      mBodyContext = mFoTemplate.getBodyElement();
      mHeaderContext = mFoTemplate.getHeaderElement();
      mFooterContext = mFoTemplate.getFooterElement();
      mHeaderfpContext = mFoTemplate.getHeaderFPElement();
      mFooterfpContext = mFoTemplate.getFooterFPElement();
      mHeaderlContext = mFoTemplate.getHeaderLElement();
      mFooterlContext = mFoTemplate.getFooterLElement();
      mHeaderrContext = mFoTemplate.getHeaderRElement();
      mFooterrContext = mFoTemplate.getFooterRElement();
      mBackgroundContext = mFoTemplate.getBackgroundElement();
      mBackgroundfpContext = mFoTemplate.getBackgroundfpElement();
      mStartContext = mBodyContext;
      mPmContext = (XMLElement)mFoTemplate.getBodyLayoutElement().getParentNode();
      mBackgroundContexts.addElement(mBackgroundContext);
      mBackgroundContexts.addElement(mBackgroundfpContext);

      // A negative start value leaves initial-page-number unset.
      int intPgnStart = mCurrentSection.getPgnstarts();
      if (intPgnStart >= 0)
      {
        mFoTemplate.getPageSequenceElement().setAttribute("initial-page-number", String.valueOf(intPgnStart));
      }

      // Create FO context
      mCurrentParagraph = RTFObjectFactory.newParagraphInstance(this);
      mSectionCache.addElement(mPmContext);
      // The first section's page master is built from the document margin, which is created here
      // if absent, and the section copies those settings. Later sections build their own.
      if (mFoTemplate.getTotalSection() > 1)
      {
        mCurrentSection.getTransformedFO(mXslDocument, mPmContext, mBackgroundContext, mBackgroundfpContext);
        mSectionCache.addElement(mCurrentSection);
      }
      else
      {
        if (mMargin == null)
          mMargin = new RTFMargin();
        mMargin.getTransformedFO(mXslDocument, mPmContext, mBackgroundContext, mBackgroundfpContext);
        mSectionCache.addElement(mMargin);
        mCurrentSection.copyMarginSettings(mMargin);
      }
      ContextCache.addContext(mXslDocument, ContextPool.TYPE_BACKGROUND_SVG, mBackgroundContext);

      //Process background shape
      RTFShape backgroundShape = getBackgroundGroup().getBackgroundShape();
      // The background shape goes into both the normal and the first-page background.
      if (backgroundShape != null)
      {
        backgroundShape.getTransformedFO(mXslDocument, mStartContext, mBackgroundContext); //Add background to body region
        backgroundShape.getTransformedFO(mXslDocument, mStartContext, mBackgroundfpContext);
      }

      mCurrentSection.setColumns(mFoTemplate.getBodyLayoutElement());
      setStatus(0);
      setCurrentRegion(0);

      return true;
    }

    // Delegate other keywords to RTFSection.
    return mCurrentSection.parseKeyword(keyword);
  }

  protected boolean handleSectionKeyword(String keyword, int param)
  {
    return mCurrentSection.parseKeyword(keyword, param);
  }

  /**
   * Set the current regions under the current XSL tree
   * @param aDocRegion The document region
   */
  protected void setCurrentRegion(int aDocRegion)
  {
    // Regions above 1 close any open table first.
    if (aDocRegion > 1)
    {
      if (mCurrentTable != null)
        closeTable();
      // Without a section a default one is created. handleSectionKeyword resets status and region
      // to 0, so both are set again afterwards, and the paragraph is pushed so that endgroup has
      // one to pop.
      if (mCurrentSection == null)
      {
        //For body text with part of the document.
        mCurrentSection = new RTFSection();
        handleSectionKeyword("sectdefaultcl");
        mDocRegion = aDocRegion;
        setStatus(2);
        mPropertyStack.push(mCurrentParagraph);
      }

      switch (aDocRegion)
      {
      case 2:
        mStartContext = mBodyContext;
        break;
      case 3:
        mStartContext = mHeaderContext;
        // The header keeps only its first child; the first-page header is treated the same way.
        Element mHeaderfoContext = (Element)mStartContext.getFirstChild();
        FOContext.removeAllChildren(mStartContext);
        mStartContext.appendChild(mHeaderfoContext);
        ContextCache.addContext(mXslDocument, ContextPool.TYPE_BACKGROUND_SVG, mBackgroundContext);
        break;
      case 4:
        mStartContext = mFooterContext;
        FOContext.removeAllChildren(mStartContext);
        break;
      case 5:
        mStartContext = mHeaderfpContext;
        Element fpHeaderfoContext = (Element)mStartContext.getFirstChild();
        FOContext.removeAllChildren(mStartContext);
        mStartContext.appendChild(fpHeaderfoContext);
        ContextCache.addContext(mXslDocument, ContextPool.TYPE_BACKGROUND_SVG, mBackgroundfpContext);
        break;
      case 6:
        mStartContext = mFooterfpContext;
        FOContext.removeAllChildren(mStartContext);
        break;
      case 7:
        mStartContext = mHeaderlContext;
        FOContext.removeAllChildren(mStartContext);
        break;
      case 8:
        mStartContext = mFooterlContext;
        FOContext.removeAllChildren(mStartContext);
        break;
      case 9:
        mStartContext = mHeaderrContext;
        FOContext.removeAllChildren(mStartContext);
        // Starting the right header also trims the main header to its first child, and starting
        // the right footer empties the main footer.
        Node parentNode = mHeaderContext;
        Element prevHeaderfoContext = (Element)parentNode.getFirstChild();
        FOContext.removeAllChildren(parentNode);
        parentNode.appendChild(prevHeaderfoContext);
        ContextCache.addContext(mXslDocument, ContextPool.TYPE_BACKGROUND_SVG, mBackgroundContext);
        break;
      case 10:
        mStartContext = mFooterrContext;
        FOContext.removeAllChildren(mStartContext);
        FOContext.removeAllChildren(mFooterContext);
        break;
      // An unknown region returns before mDocRegion and mGroupLevel change, so the previous region
      // stays in effect.
      default:
        return;
      }

      //Create the base paragraph and RTFParagraph object in the header/footer/footnote.
      mCurrentContext = FOTemplate.createFOBlockElement(mXslDocument);
      mStartContext.appendChild(mCurrentContext);
    }

    // mGroupLevel records the depth at which the region started; endgroup returns to region 0 when
    // that depth closes.
    mDocRegion = aDocRegion;
    mGroupLevel = mLevel;
  }

  /**
   * The group begins.
   */
  public void begingroup()
  {
    if (mDocRegion > 0)
    {
      // The first group in region 1 creates the initial section and its contexts.
      if (mDocRegion == 1)
        handleSectionKeyword("sectdefaultcl"); //Create initial XSL context
      // That ends the section defaults (region 0): no paragraph is open to push yet.
      if (mDocRegion <= 0)
        return;
      if (mCurrentParagraph.inExtension())
      {
        mCurrentParagraph.begingroup();
      }
      else
      {
        // The current paragraph is pushed and published with its own formatting. The nested group
        // continues with a copy, which endgroup replaces with the popped original.
        RTFParagraph clonedPara = (RTFParagraph)mCurrentParagraph.clone();
        mPropertyStack.push(mCurrentParagraph);
        publishText();
        mCurrentParagraph = clonedPara;
      }
    }
    else if (mCurrentGroup != null) //In group
    {
      mCurrentGroup.begingroup();
    }
  }

  /**
   * When a group is ends.
   */
  public void endgroup() throws IOException
  {
    super.endgroup();

    if (mDocRegion > 0 && !mPropertyStack.empty())
    {
      // A list label group ends at the level where the region started. Its text is read before
      // publishing so the label width can be measured.
      if (mStatus == 3 && mGroupLevel == mLevel)
      {
        String labelText = mCurrentParagraph.getText();
        if (mCurrentParagraph.getIntbl())
        {
          mCellQueue.initCell(mXslDocument, 1);
          publishText();
          mLabelLayoutLength = mCurrentParagraph.getLayoutLength(labelText);
          mCurrentParagraph = (RTFParagraph)mPropertyStack.pop();
        }
        else
        {
          // Outside tables the label is wrapped in a list-item-label, then a list-item-body
          // follows, and the start context becomes the parent of that body.
          mCurrentContext = FOTemplate.createListItemLabel(mXslDocument, mCurrentContext);

          publishText();
          mLabelLayoutLength = mCurrentParagraph.getLayoutLength(labelText);
          mCurrentParagraph = (RTFParagraph)mPropertyStack.pop();
          mCurrentContext = FOTemplate.createListItemBody(mXslDocument, mCurrentContext);

          mStartContext = (Element)mCurrentContext.getParentNode();
        }
      }
      else
      {
        if (mCurrentParagraph.inExtension())
        {
          mCurrentParagraph.endgroup();
        }
        if (!mCurrentParagraph.inExtension())
        {
          publishText();

          // The tab flag is carried from the inner paragraph to the restored outer one.
          boolean blnMeetTab = mCurrentParagraph.getMeetTab();
          mCurrentParagraph = (RTFParagraph)mPropertyStack.pop();
          mCurrentParagraph.setMeetTab(blnMeetTab);
        }
      }
    }
    else if (mCurrentGroup != null) //Group End
    {
      mCurrentGroup.endgroup();
      if (mGroupLevel == mLevel)
      {
        // When the level where the group started closes, user properties merge into mProperties
        // and a dummy group restores the saved region.
        if (mCurrentGroup instanceof RTFUserPropGroup)
        {
          if (mProperties == null)
            mProperties = new Properties();
          ((RTFUserPropGroup)mCurrentGroup).applyProperties(mProperties);
        }
        else if (mCurrentGroup instanceof RTFDummyGroup)
        {
          setCurrentRegion(mSavedRegion);
        }

        mCurrentGroup = null;
      }
    }

    // Header, footer and other non-body regions end when the group that opened them closes; a
    // paragraph whose text is outside any group inside them is published there first.
    if (mDocRegion != 0 && mDocRegion != 2 && mGroupLevel == mLevel)
    {
      if (mDocRegion > 2)
        publishEndedParagraph();
      setCurrentRegion(0);
    }
    // The footnote mark is cleared once nesting drops below the footnote's level.
    if (mFootnoteLevel > mLevel)
      mFootnoteLevel = 0;
    // Closing back to level 1 ends the document; finalize acts only once.
    if (mLevel == 1)
    {
      publishEndedParagraph();
      finalize();
    }
  }

  /**
   * Publishes a paragraph whose text is outside any group. Such text is published only at \pard,
   * \cell, \sect or a group mark, so the last paragraph of the document, or one that \par ends
   * right before a row definition, is published here; a bare paragraph mark only where it closes
   * a table.
   */
  protected void publishEndedParagraph()
  {
    if (mCurrentParagraph != null && !mCurrentParagraph.getIntbl() &&
        (mCurrentParagraph.getText().trim().length() > 0 ||
         (mCurrentTable != null && mCurrentParagraph.hasText())))
      publishText();
  }

  protected boolean handleBoundary(String keyword) throws IOException
  {
    if ("trowd".equals(keyword))
      publishEndedParagraph();
    return super.handleBoundary(keyword);
  }

  protected static final Element resetStartContext(Element element)
  {
    return findContext(element, "fo:list-block");
  }

  protected static final Element findListItem(Element element)
  {
    return findContext(element, "fo:list-item");
  }

  protected static final Element findContext(Element element, String contextType)
  {
    // Ancestors are walked until the tag matches, and the element itself is never checked. With no
    // match this logs and returns the topmost ancestor, not null.
    Element retVal = element;

    do
    {
      if (retVal.getParentNode() == null)
      {
        ContextPool.log(element.getOwnerDocument(), "Unsupported RTF Listblock format detected",
                           Logger.ERROR);
        break;
      }
      retVal = (Element)retVal.getParentNode();
    }
    while (!contextType.equals(retVal.getTagName()));

    return retVal;
  }

  /** Translate the parser text status to RTF list status.*/
  public static final int convertTextStatus(int status)
  {
    // Text status 2 maps to list status 0, 3 maps to 1, and every other value maps to 2.
    if (status == 2)
      return 0;
    else if (status == 3)
      return 1;
    else
      return 2;
  }

  /**
   * To close all the contexts parsing the RTF document.
   */
  protected void finalize()
  {
    // The flag makes the body run once, whether reached from endgroup, from the error path of
    // generateXSL, or from the garbage collector, since this overrides Object.finalize.
    if (mFinalized)
      return;
    mFinalized = true;
    if ((mStartContext != null) && (mStartContext.getTagName().startsWith("xsl:")))
      ContextPool.log(mXslDocument, "Last XSL context: "+
                                       RTFTextParser.getContextString(mStartContext)+
                                       " not closed.", Logger.ERROR);
    if (mCurrentTable != null)
      closeTable();

    // Add the runtime properties into the template context.
    Node elmRoot = mFoTemplate.getFORootElement();
    Node runtimeNode = getUserPropGroup().generateProperties(mXslDocument);
    // Runtime properties and lists are inserted only when non-empty. Lists are inserted after the
    // properties, so they end up ahead of them.
    if (runtimeNode.getFirstChild() != null)
      elmRoot.insertBefore(runtimeNode, elmRoot.getFirstChild());

    String templateCode = "n/a";
    RTFUserProp userProp = getUserPropGroup().getUserPropByName(
      "rtf-template-code");
    if (userProp != null)
      templateCode = userProp.getVal();
    ContextCache.addContext(mXslDocument, ContextCache.TYPE_TEMPLATE_CODE, templateCode);

    Node lists = RTFFixUp.finalizeRTFLists(this, mXslDocument, mFoTemplate);
    if (lists.getFirstChild() != null)
      elmRoot.insertBefore(lists, elmRoot.getFirstChild());

    if ((mProperties != null) && mProperties.containsKey("rtf-xslfo-version"))
      mFoTemplate.getRootElement().setAttribute("version", (String)mProperties.get("rtf-xslfo-version"));

    adjustAllMargins();
    mFoTemplate.parseConnectedHF();
    mTextParser.finalize();
    // An empty background context has its parent element removed from the tree.
    for (int i = 0; i < mBackgroundContexts.size(); i++)
    {
      Element backgroundContext = (Element)mBackgroundContexts.elementAt(i);
      if (backgroundContext.getFirstChild() == null)
      {
        Node elmBackground = backgroundContext.getParentNode();
        if (elmBackground.getParentNode() != null)
          elmBackground.getParentNode().removeChild(elmBackground);
      }
    }
    RTFFixUp.finalizeIDs(mXslDocument);
    mFoTemplate.setFP(mCurrentSection.getTitlepg());
    RTFFixUp.finalizeFO(mFoTemplate);
    mTextParser.createBookmarkTree();
    RTFFixUp.finalizeDocumentProperties(this, mFoTemplate);
    mFoTemplate.createGlobalParameters();
    mFoTemplate.createGlobalPositionVariables();

    // The last fo:flow is taken as the body. With no fo:flow, item(-1) returns null and the page
    // total is skipped.
    NodeList bodyNode = mXslDocument.getElementsByTagName("fo:flow");
    mBodyContext = (Element)bodyNode.item(bodyNode.getLength()-1); //get the real body node.
    if (mBodyContext !=null)
      RTFFixUp.addPageTotal(mXslDocument, mBodyContext, 3);
  }

  public float getLayoutStrlen(RTFText text)
  {
    try
    {
      // The width is multiplied by 20 to give twips, so a width of 36 gives 720.
      return mPdfGenerator.getFont(text.getFont(), text.getFormat(), text.getSize())
                          .getMetrics(text.getText()).mWidth*20.0f;
    }
    catch (Exception excpt)
    {
      ContextPool.log(mXslDocument, "Text metrics exception: "+
                                       text.getFont()+ "/"+
                                       text.getFormat()+ "/"+
                                       text.getSize(), Logger.ERROR);
      // On failure the width counts as zero and a log entry is written.
      return 0.0F;
    }
  }

  public Font getPDFFont(RTFText text)
  {
    try
    {
      return mPdfGenerator.getFont(text.getFont(), text.getFormat(), text.getSize());
    }
    catch (Exception excpt)
    {
      return null;
    }
  }

  public void addLayoutLength(float layoutLength)
  {
    // The layout length wraps once it exceeds the body width less 216 twips. With a limit of 9000,
    // 8500 plus 1000 gives 500. A value equal to the limit is kept.
    float nLayoutWidth = mMargin.getBodyWidth() - 216;
    mLayoutLength += layoutLength;
    if (mLayoutLength > nLayoutWidth)
      mLayoutLength %= nLayoutWidth;
  }

  /**
   * Get the current length of layout text. The unit is in TWIPs(20/point).
   */
  public float getLayoutLength()
  {
    return mLayoutLength;
  }

  public float getLabelLayoutLength()
  {
    return mLabelLayoutLength;
  }

  /**
   * Set the current length of layout.
   */
  public void setLayoutLength(float layoutLength)
  {
    mLayoutLength = layoutLength;
  }

  /**
   * Get the text line height. This is only useful to tabs.
   */
  public float getLineHeight(RTFText text)
  {
    try
    {
      return mPdfGenerator.getFont(text.getFont(), text.getFormat(), text.getSize())
                          .getMetrics(text.getText()).mHeight;
    }
    catch (Exception excpt)
    {
      // Without metrics the height is estimated from the size: size 10 gives 11.375.
      return text.getSize() * 1.1375F;
    }
  }

  /**
   * Implementation of the abstract method.
   * Return the RTFProperty used to represent the margin settings.
   */
  public RTFProperty getMarginProperty()
  {
    // With more than one section the current section owns the margins; otherwise the document
    // margin does.
    if (mFoTemplate.getTotalSection() > 1)
      return mCurrentSection;
    return mMargin;
  }

  /**
   * Parse the extract-attributes.
   */
  private final void parseExtractAttributesFlag()
  {
    // An explicit mode above zero wins over the rtf-extract-attribute-sets property. That property
    // is matched case-insensitively, and any other value keeps the template default.
    if (mToExtractAttributes > 0)
      mFoTemplate.setExtractAttributes(mToExtractAttributes);
    else if (mProperties != null)
    {
      String attr =
          mProperties.getProperty("rtf-extract-attribute-sets");
      if (attr != null)
      {
        attr = attr.toLowerCase();
        if ("disable".equals(attr) || "false".equals(attr))
          mFoTemplate.setExtractAttributes(3);
        else if ("enable".equals(attr) || "true".equals(attr))
          mFoTemplate.setExtractAttributes(1);
      }
    }
  }

  /** Implementation of the abstract method in the RTF2FOTextFilter interface */
  public void handleText(FOContext fo, String rtfCodePage, boolean shouldTrim,
                         boolean toTransUnit, boolean toHTMLRun)
  {
    mTextParser.handleText(fo, rtfCodePage, shouldTrim, toTransUnit, toHTMLRun);
  }

  /** Get the XML document of the result XSL tree */
  public XMLDocument getDocument()
  {
    return mXslDocument;
  }

  public Element getStartContext()
  {
    return mStartContext;
  }

  public void setStartContext(Element elmContext)
  {
    mStartContext = elmContext;
  }

  public String getLineNumber()
  {
    return getCurrentLine() + "." + getCurrentCol();
  }

  public String getTextLine()
  {
    return String.valueOf(RTFProperty.getRuntimeObj(mXslDocument, "line"));
  }

  /**
   * Write the XSL document into a print writer.
   * <p>
   * @param output The output print writer
   */
  public void writeFO(PrintWriter output) throws IOException
  {
    mFoTemplate.writeAbbreviatedFO(output);
  }

  /**
   * Write UTF-8 XSL document into a stream.
   * <p>
   * @param output The output stream
   */
  public void writeFO(OutputStream output) throws IOException
  {
    writeFO(output, "utf-8");
  }


  /**
   * Write XSL document into a stream with character encoding specified.
   * <p>
   * @param output The output stream
   * @param encoding The encoding to write the document text
   */
  public void writeFO(OutputStream output, String encoding) throws IOException
  {
    writeFO(new PrintWriter(new OutputStreamWriter(output, encoding)));
  }

  /**
   * Write the TransUnit XML document into a print writer.
   * <p>
   * @param output The output print writer
   */
  public void writeBPXML(PrintWriter output, boolean flag) throws IOException
  {
    mFoTemplate.writeBPXML(output, mOrderedTransUnits, flag, mRTFByteStream);
  }

  /**
   * Write UTF-8 TransUnit XML document into a stream.
   * <p>
   * @param output The output stream
   */
  public void writeBPXML(OutputStream output, boolean regen) throws IOException
  {
    writeBPXML(output, "utf-8", regen);
  }

  /**
   * Write TransUnit XML document into a stream with character encoding specified.
   * <p>
   * @param output The output stream
   * @param encoding The encoding to write the document text
   */
  public void writeBPXML(OutputStream output, String encoding, boolean regen) throws IOException
  {
    writeBPXML(new PrintWriter(new OutputStreamWriter(output, encoding)), regen);
  }

  /**
   * Get the field names extracted in the template
   * @return An array of string storing the names of the field. This array
   *         contains all the field names and array position 0 stores the count
   *         of the fields and the complete names can be retrieved from the
   *         array position 1 to fieldNames[0]+1.
   */
  public String[] getFieldNames()
  {
    return FOTemplate.generateFieldNames(mFoTemplate.getRootElement());
  }

  /**
   * Get the user parameters extracted from the template
   * @return A hash table of the parameter names
   */
  public Hashtable getUserParameters()
  {
    return FOTemplate.generateUserDefinedParameters(mFoTemplate.getRootElement());
  }

  public Hashtable getTransUnits()
  {
    return mTransUnits;
  }

  public Vector getOrderedTransUnits()
  {
    return mOrderedTransUnits;
  }

  /**
   * Main function for testing the RTF Parser.
   */
  public static void main(String[] args) throws XDOException, IOException
  {
    Logger.setLevel(Logger.ERROR);
    RTF2XSLParser parser = new RTF2XSLParser();
    PropertyManager pmngr = new PropertyManager();
    int i = 0;

    if ("-config".equals(args[0]))
    {
      pmngr.setConfig(args[1]);
      i+=2;
      parser.setProperties(pmngr.getRuntimeProperties());
    }

    parser.setExtractXLIFF(true); //extract the transunit
    parser.generateXSL(new FileInputStream(args[i]));
    // After the optional -config pair, one argument writes output.xsl and output.xml. Two
    // arguments name the FO file, and three name both files.
    if (args.length < i+2)
    {
      parser.writeFO(new FileOutputStream("output.xsl"), "utf-8");
      parser.writeBPXML(new FileOutputStream("output.xml"), "utf-8", true);
    }
    else if (args.length < i+3)
    {
      parser.writeFO(new FileOutputStream(args[i+1]), "utf-8");
      parser.writeBPXML(new FileOutputStream("output.xml"), "utf-8", true);
    }
    else
    {
      parser.writeFO(new FileOutputStream(args[i+1]));
      parser.writeBPXML(new FileOutputStream(args[i+2]), true);
    }

    System.exit(0);
  }

}
