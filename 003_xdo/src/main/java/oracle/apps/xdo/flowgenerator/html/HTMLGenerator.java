/*
 * Assembles an HTML, XHTML or pseudo-Excel document from a series of flow calls for paragraphs,
 * lists, tables, headers and footers. open() sets the destination, and initDocument() then chooses
 * body storage, the CSS mode and the shared paragraph, table and list renderers. Every renderer
 * writes to whichever TmpWriter setTmpOutputs() last installed, so header and footer capture only
 * redirect that target and later switch back to the body. While a table is open, content calls are
 * forwarded to the object on top of mStack. close() writes the document head, the buffered body,
 * any pending footer and the trailer, in that order, then releases the buffers and restores the
 * default properties.
 */
package oracle.apps.xdo.flowgenerator.html;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.font.DefaultCharMap;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.tmp.TmpFile;
import oracle.apps.xdo.flowgenerator.CellAttribute;
import oracle.apps.xdo.flowgenerator.FlowGenerator;
import oracle.apps.xdo.flowgenerator.Font;
import oracle.apps.xdo.flowgenerator.List;
import oracle.apps.xdo.flowgenerator.ListStyleManager;
import oracle.apps.xdo.flowgenerator.PageInfo;
import oracle.apps.xdo.flowgenerator.Paragraph;
import oracle.apps.xdo.flowgenerator.RowAttribute;
import oracle.apps.xdo.flowgenerator.TableAttribute;
import oracle.apps.xdo.flowgenerator.chunks.Image;
import oracle.apps.xdo.flowgenerator.common.TmpWriter;
import oracle.apps.xdo.flowgenerator.html.table.HTMLFTable;
import oracle.apps.xdo.generator.pdf.PropsUtil;

public class HTMLGenerator implements FlowGenerator
{
  public static final String RCS_ID = "$Header: HTMLGenerator.java 115.16 2006/09/29 21:48:52 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html");

  /**
   * Capture states for mStatus: content goes to the body buffer, or is being collected into the
   * header or footer buffer. The start and end calls for headers and footers only proceed from the
   * matching state.
   */
  private static final int S_IN_BODY      = 0;
  private static final int S_IN_HEADER    = 1;
  private static final int S_IN_FOOTER    = 2;

  private int             mStatus;
  private HTMLObjectStack mStack;
  private ParagraphRender mParaRender;
  private oracle.apps.xdo.flowgenerator.html.table.TableRender mTableRender;
  private ListRender      mListRender;
  private CSS             mCSS;

  /**
   * println() always ends lines with CRLF, whatever the platform's line separator is.
   */
  private String          EOL = "\r\n";

  private String          mOutputFilePath;

  /**
   * mOut is the final destination. mTmpOut is the buffer the renderers are writing to at the
   * moment.
   */
  private OutputStream    mOut;
  private TmpWriter       mTmpOut;

  /**
   * The body buffer is created in initDocument(). The header and footer buffers are held in
   * memory, created by each start call, and are null whenever nothing is pending.
   */
  private TmpWriter       mBodyOut;
  private TmpWriter       mHeaderOut;
  private TmpWriter       mFooterOut;

  private boolean         mIsFirstPage;

  /**
   * close() closes mOut only when this flag is true, and both open() overloads set it.
   */
  private boolean         mCloseStreamWhenDone = false;

  // Generator Properties
  private HTMLGenProps    mProps;
  /**
   * The renderers receive the locale once, when open() runs. A setLocale() call after open()
   * therefore only changes the dir and lang attributes that close() writes.
   */
  private String          mLocale;
  private String          mDocumentTitle;
  /**
   * Set by newPage(PageInfo) and read only when close() writes the body tag, so the last page info
   * set decides the page background.
   */
  private PageInfo        mCurPageInfo;

  /**
   * open() must come before any content or table call, because mStack and the renderers are only
   * created in initDocument().
   */
  public HTMLGenerator()
  {
    initProperties();
  }

  /**
   * Called by the constructor and again at the end of close(). To reuse a generator, call
   * setProperties(), setLocale() and setDocumentTitle() again before the next open().
   */
  private void initProperties()
  {
    mProps         = new HTMLGenProps();
    mLocale        = "en-US";
    mDocumentTitle = null;
    mStatus        = S_IN_BODY;
    mCurPageInfo   = null;
  }

  private void initDocument()
  {
    // create a temporary file for a body
    try {
      // With no temp directory configured, the body is buffered in memory.
      if (mProps.mSystemTempDir == null) {
        mBodyOut = new TmpWriter(mProps.mOutputJavaCharset);
        Logger.log("Use memory for temporary storage.", Logger.STATEMENT);
      } else {
        File bodyFile = TmpFile.createTmpFile("xdo", ".tmp",
                                              mProps.mSystemTempDir);
        mBodyOut = new TmpWriter(bodyFile, mProps.mOutputJavaCharset);
        Logger.log("Temporary file created: " + bodyFile.getPath(), Logger.STATEMENT);
      }
    } catch (IOException ie) {
      // If the temp file cannot be created, rendering falls back to memory instead of failing.
      Logger.log("Error happened when creating a temporary file.", Logger.ERROR);
      mBodyOut = new TmpWriter(mProps.mOutputJavaCharset);
      Logger.log("Use memory for temporary storage.", Logger.STATEMENT);
    }

    // The body is the first target, so content written right after open() lands in the body.
    mTmpOut             = mBodyOut;

    // Accessibility is only supported for XHTML.
    if (!mProps.mOutputType.equals("xhtml")) {
      mProps.mAccessible = false;
    }

    // If output is XHTML, adjust some properties
    if (mProps.mOutputType.equals("xhtml") && mProps.mAccessible) {
      mProps.mCSSEmbedding = "externalize";
    }

    // If output is pseudo Excel, adjust some properties
    if (mProps.mOutputType.equals("pseudo-excel")) {
      mProps.mCSSEmbedding = "embed-to-header";
    }

    // mCSS stays null for embed-to-element and for unknown modes. printHTMLHeader() and close()
    // only use it under embed-to-header or externalize, where it has been created.
    if (mProps.mCSSEmbedding.equals("embed-to-element")) {
      mCSS        = null;
    } else if (mProps.mCSSEmbedding.equals("embed-to-header")) {
      mCSS        = new CSS(mProps, false);
    } else if (mProps.mCSSEmbedding.equals("externalize")) {
      // The flag is true only for externalize. In that mode close() writes the stylesheet with
      // outputToTmpFile(), and the header links to getCSSURI().
      mCSS        = new CSS(mProps, true);
    } else {
      Logger.log("Wrong property value(html-css-embedding):" +
                 mProps.mCSSEmbedding, Logger.ERROR);
      mCSS        = null;
    }

    // The renderers are chained: the table renderer gets the paragraph renderer, and the list
    // renderer gets the table renderer. All of them start out writing to the body buffer.
    mParaRender  = new ParagraphRender(mTmpOut, mProps, mCSS, mLocale);
    mTableRender = new oracle.apps.xdo.flowgenerator.html.table.TableRender(mTmpOut, mParaRender, mProps, mCSS, mLocale);
    mListRender  = new ListRender(mTmpOut, mTableRender, mProps, mCSS, mLocale);
    mStack       = new HTMLObjectStack(mParaRender, mTableRender, mListRender);

    mIsFirstPage = true;
  }

  /**
   * Encodes the text with the output Java charset. An IOException is logged and not rethrown, so
   * the caller carries on.
   */
  private void print(String buf, OutputStream out)
  {
    try {
      out.write(buf.getBytes(mProps.mOutputJavaCharset));
    } catch (IOException ie) {
      Logger.log(ie);
    }
  }

  private void println(String buf, OutputStream out)
  {
    try {
      out.write(buf.getBytes(mProps.mOutputJavaCharset));
      out.write(EOL.getBytes(mProps.mOutputJavaCharset));
    } catch (IOException ie) {
      Logger.log(ie);
    }
  }

  /**
   * With no open table, the paragraph is rendered straight into the current buffer. Otherwise the
   * object on top of the stack decides where it goes.
   */
  public void addParagraph(Paragraph paragraph)
  {
    if (mStack.empty()) {
      mParaRender.render(paragraph);
    } else {
      ((FlowGenerator)mStack.peek()).addParagraph(paragraph);
    }
  }

  public void addList(List list)
  {
    if (mStack.empty()) {
      mListRender.render(list);
    } else {
      ((FlowGenerator)mStack.peek()).addList(list);
    }
  }

  /**
   * Copies the header into the target by way of a byte array decoded with the output charset. The
   * header is then closed and set to null, so each startHeader() buffer is emitted at most once.
   * When mShowHeader is false the buffer is kept.
   */
  private void printHeader(TmpWriter out)
  {
    // Move from a header file to a body file
    if ((mHeaderOut != null) && mProps.mShowHeader) {
      ByteArrayOutputStream tmpOS = new ByteArrayOutputStream();
      try {
        mHeaderOut.outputTo(tmpOS);
        out.print(tmpOS.toString(mProps.mOutputJavaCharset));
        mHeaderOut.close();
        mHeaderOut = null;
      } catch (IOException ie) {
        Logger.log(ie);
      }
    }
  }

  /**
   * Streams the footer bytes straight to the final output. close() uses this to place a pending
   * footer after the body.
   */
  private void printFooter(OutputStream out)
  {
    // Move from a footer file to the output stream
    if ((mFooterOut != null) && mProps.mShowFooter) {
      try {
        mFooterOut.outputTo(out);
        mFooterOut.close();
        mFooterOut = null;
      } catch (IOException ie) {
        Logger.log(ie);
      }
    }
  }

  /**
   * Used by startFooter(), so that a footer already collected lands in the body before it is
   * replaced.
   */
  private void printFooter(TmpWriter out)
  {
    // Move from a footer file to a body file
    if ((mFooterOut != null) && mProps.mShowFooter) {
      ByteArrayOutputStream tmpOS = new ByteArrayOutputStream();
      try {
        mFooterOut.outputTo(tmpOS);
        out.print(tmpOS.toString(mProps.mOutputJavaCharset));
        mFooterOut.close();
        mFooterOut = null;
      } catch (IOException ie) {
        Logger.log(ie);
      }
    }
  }

  /**
   * Inside a table or list this logs an error but still goes on. No page-break markup is written
   * here.
   */
  public void newPage()
  {
    // close tag check
    if (!mStack.empty())
      {
        Logger.log("newPage() is called in the middle of table or list.", Logger.ERROR);
      }


    // Switching back to the body ends any open header or footer capture. The pending header is
    // then copied into the body, followed by the content of the new page.
    setTmpOutputs(mBodyOut);

    printHeader(mBodyOut);

    mStatus = S_IN_BODY;
  }

  /**
   * Set PageInfo for a new page.
   * @param curPageInfo the PageInfo which is going to be used by the next page.
   */
  public void newPage(PageInfo curPageInfo)
  {
    // close tag check
    if (!mStack.empty())
      {
        Logger.log("newPage() is called in the middle of table or list.", Logger.ERROR);
      }
    mCurPageInfo = curPageInfo;
    newPage();
  }

  private void debugOut()
  {
    if (Logger.isEnabled(Logger.STATEMENT))
      {
        String javaHome = java.lang.System.getProperty("java.home");
        String fontDir  = ConfigLocation.getXDOFontDir();
        String xdoTop   = ConfigLocation.getXDOTOP();
        String configPath = ConfigLocation.getPath(ConfigLocation.CORE);
        String debugCfgPath = ConfigLocation.getPath(ConfigLocation.DEBUG);
        Properties props = mProps.getProperties();
        Logger.log("[ HTML GENERATOR ]---------------------------------------------", Logger.STATEMENT);
        Logger.log("XDO version   = Oracle XML Publisher 5.6.3", Logger.STATEMENT);
        Logger.log("java.home     = " + javaHome, Logger.STATEMENT);
        Logger.log("XDO_TOP       = " + xdoTop, Logger.STATEMENT);
        Logger.log("Config Path   = " + configPath, Logger.STATEMENT);
        Logger.log("Debug Cfg Path= " + debugCfgPath, Logger.STATEMENT);
        Logger.log("Font dir      = " + fontDir, Logger.STATEMENT);
        Logger.log("Locale        = " + mLocale, Logger.STATEMENT);

        PropsUtil.log(props, " HTML GENERATOR PROPERTIES ");
      }
  }

  public void open(OutputStream out)
  {
    mOut                 = out;
    mCloseStreamWhenDone = true;
    mOutputFilePath      = null;
    initDocument();
    debugOut();
  }

  /**
   * If the file cannot be opened, the IOException propagates before any document state is set up.
   */
  public void open(String path) throws java.io.IOException
  {
    mOut                 = new BufferedOutputStream(new FileOutputStream(path));
    mCloseStreamWhenDone = true;
    mOutputFilePath      = path;
    initDocument();
    debugOut();
  }

  public void close()
  {
    // close tag check
    if (!mStack.empty())
      {
        Logger.log("close() is called in the middle of table or list.", Logger.ERROR);
      }

    // mTmpOut is written as the body, and it is the body buffer unless close() is called during a
    // header or footer capture. The external stylesheet is written only after the HTML.
    try {
      // print a header for a document
      printHTMLHeader(mOut);

      // print body from a temporary file
      mTmpOut.outputTo(mOut);

      // print footer from a temporary file
      printFooter(mOut);

      // print trailer for a document
      printHTMLTrailer(mOut);

      if (mProps.mCSSEmbedding.equals("externalize")) {
        mCSS.outputToTmpFile();
      }
    } catch (IOException e) {
      Logger.log(e);
    }

    try {
      // delete the temporary file
      if (mBodyOut != null) {
        mBodyOut.close();
        mBodyOut = null;
      }

      if (mHeaderOut != null) {
        mHeaderOut.close();
        mHeaderOut = null;
      }

      if (mFooterOut != null) {
        mFooterOut.close();
        mFooterOut = null;
      }

      if (mCloseStreamWhenDone)
        mOut.close();
    } catch (IOException e) {
      Logger.log(e);
    }
    // Resets the properties, locale, title, status and page info for a possible next document.
    initProperties();
  }

  /**
   * In body-only mode nothing is written, so the output is just the body content and any footer.
   * Otherwise this writes the XHTML prolog and doctype when needed, the html element, the head
   * with charset, title and CSS, and an opening body tag styled from the current page info.
   */
  private void printHTMLHeader(OutputStream out)
  {
    if (mProps.mOutputBodyOnly) {
      return;
    }

    if (mProps.mOutputType.equals("xhtml")) {
      println("<?xml version=\"1.0\" encoding=\"" + mProps.mOutputIANACharset +
              "\"?>", out);
      println("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\"", out);
      println("    \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">", out);
    }

    print("<html", out);
    // dir="rtl" is added for bidi locales, and lang is added only when accessibility is still on
    // after initDocument().
    if (LocaleUtil.isBidi(mLocale)) {
      print(" dir=\"rtl\"", out);
    }

    if (mProps.mAccessible) {
      print(" lang=\"" + mLocale + "\"", out);
    }

    if (mProps.mOutputType.equals("xhtml")) {
      // <html xmlns="http://www.w3.org/1999/xhtml">
      println(" xmlns=\"http://www.w3.org/1999/xhtml\">", out);
    } else {
      println(">", out);
    }
    println("<!-- Generated by Oracle XML Publisher 5.6.3 -->", out);
    println("<head>", out);
    // <meta http-equiv="Content-Type" content="text/html; charset=utf-8"/>
    println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" +
            mProps.mOutputIANACharset + "\"/>", out);
    if (mDocumentTitle != null) {
    	String docTitle;
    	// Smart quotes are mapped with DefaultCharMap before the title is escaped.
    	if (mProps.mReplaceSmartQuotes) {
    		docTitle = (new DefaultCharMap() ).map(mDocumentTitle);
    	} else {
    		docTitle = mDocumentTitle;
    	}
      println("<title>" + mParaRender.escape(docTitle, true) + "</title>", out);
    } else {
      // An empty title element is written when no title has been set.
      println("<title></title>", out);
    }
    if (!mProps.mCSSEmbedding.equals("embed-to-element")) {
      if (mProps.mCSSEmbedding.equals("embed-to-header")) {
        println("<style type=\"text/css\" id=\"internalStyle\">", out);
        mCSS.outputTo(out);
        println("</style>", out);
      } else if (mProps.mCSSEmbedding.equals("externalize")) {
        // <link rel="stylesheet" type="text/css" charset="utf-8" href="cssURI" />
        println("<link rel=\"stylesheet\" type=\"text/css\" charset=\"" +
                mProps.mOutputIANACharset + "\" href=\"" + mCSS.getCSSURI() +
                "\"/>",
                out);
      }
    }
    println("</head>", out);

    // page level properties
    // currently backgound-color and background-image is supported
    StringBuffer styleBuf = new StringBuffer();
    if (mCurPageInfo != null) {
      int bgcolor              = mCurPageInfo.getBackgroundColor();
      Image bgimgNFlowGen      = mCurPageInfo.getBackgroundImage();

      // set background color
      if (bgcolor >= 0)
        {
          styleBuf.append("background-color:" +
                                mParaRender.colorString(bgcolor) +
                                ";");
        }

        if (bgimgNFlowGen != null) {
          // The image is centered at the top of the page, referenced by the URI that
          // getBackgroundImage() returns.
          styleBuf.append("background-image: url('" + bgimgNFlowGen.getURI() +
                          "');background-position: center top;");
        }

    }
    println("<body" + mParaRender.styleString(styleBuf) + ">", out);
  }

  /**
   * Closes the tags opened by printHTMLHeader(), and is likewise skipped in body-only mode.
   */
  private void printHTMLTrailer(OutputStream out)
  {
    if (mProps.mOutputBodyOnly) {
      return;
    }

    println("</body>", out);
    println("</html>", out);
  }

  public void setLocale(String locale)
  {
    mLocale = locale;
  }

  /**
   * Must be called before open(): initDocument() reads the charset, temp directory, output type
   * and CSS mode from mProps.
   */
  public void setProperties(Properties props)
  {
    mProps.setProperties(props);
  }

  public void setDocumentTitle(String title)
  {
    mDocumentTitle = title;
  }

  public void setInitialPageNumber(int pagenumber)
  {
  }

  public void setDefaultTabWidth(float tabWidth)
  {
  }

  public void setListStyles(ListStyleManager lsman)
  {
  }

  public ListStyleManager getListStyles()
  {
    return null;
  }

  public Font getFont(String fontName, int style, float size, int encoding)
  {
    return getFont(fontName, style, size, encoding, -1);
  }

  /**
   * A font named "fallback", in any case, becomes Arial. The four-argument overload passes -1 as
   * the color.
   */
  public Font getFont(String fontName, int style, float size, int encoding,
                      int color)
  {
    if (fontName.equalsIgnoreCase("fallback")) {
      fontName = "Arial";
    }

    return new Font(fontName, style, size, encoding, color);
  }

  // table handling
  public void startTable(TableAttribute attr)
  {
    // The first table writes to the current buffer and is given the stack, so nested tables, rows
    // and cells are routed through it.
    if (mStack.empty()) {
      HTMLFTable nestedTable = new HTMLFTable(attr, mTmpOut, mStack);
      mStack.push(nestedTable);
    } else {
      ((FlowGenerator)mStack.peek()).startTable(attr);
    }
  }

  /**
   * This never pops the stack itself. An unmatched endTable() only logs an error.
   */
  public void endTable()
  {
    if (mStack.empty()) {
      Logger.log("Table structure is not correct. startTable()/endTable() does not match.", Logger.ERROR);
    } else {
      ((FlowGenerator)mStack.peek()).endTable();
    }
  }

  public void startRow()
  {
    startRow(null);
  }

  /**
   * Row and cell calls are only valid inside a table. With an empty stack they log an error and do
   * nothing.
   */
  public void startRow(RowAttribute attr)
  {
    if (mStack.empty()) {
      Logger.log("Table structure is not correct. startTable() called without startTable().", Logger.ERROR);
    } else {
      ((FlowGenerator)mStack.peek()).startRow(attr);
    }
  }

  public void endRow()
  {
    if (mStack.empty()) {
      Logger.log("Table structure is not correct. endRow() called without startTable().", Logger.ERROR);
    } else {
      ((FlowGenerator)mStack.peek()).endRow();
    }
  }

  public void startCell(CellAttribute attr)
  {
    if (mStack.empty()) {
      Logger.log("Table structure is not correct. startCell() called without startTable().", Logger.ERROR);
    } else {
      ((FlowGenerator)mStack.peek()).startCell(attr);
    }
  }

  public void endCell()
  {
    if (mStack.empty()) {
      Logger.log("Table structure is not correct. startCell() called without startTable().", Logger.ERROR);
    } else {
      ((FlowGenerator)mStack.peek()).endCell();
    }
  }

  /**
   * mTmpOut and all three renderers must switch together, or content would be split across
   * buffers. Tables started later pick up the new mTmpOut.
   */
  private void setTmpOutputs(TmpWriter out)
  {
    mTmpOut = out;
    mParaRender.setOutput(out);
    mTableRender.setOutput(out);
    mListRender.setOutput(out);
  }

  // header handling
  public void startHeader()
  {
    // check whether start header / end header matches.
    if (mStatus != S_IN_BODY) {
      Logger.log("start header / end header does not match.", Logger.ERROR);
      return;
    }

    // delete the previous header if mHeaderOut has data.
    if (mHeaderOut != null) {
      try {
        mHeaderOut.close();
      } catch (IOException ie) {
        Logger.log(ie);
      }
    }

    // Header buffers are always held in memory, even when a temp directory is set.
    mHeaderOut = new TmpWriter(mProps.mOutputJavaCharset);
    mStatus = S_IN_HEADER;
    setTmpOutputs(mHeaderOut);
  }

  public void endHeader()
  {
    // check whether start header / end header matches.
    if (mStatus != S_IN_HEADER) {
      Logger.log("start header / end header does not match.", Logger.ERROR);
      return;
    }

    mStatus = S_IN_BODY;
    setTmpOutputs(mBodyOut);
  }

  /**
   * From the body state this replaces any pending header with an empty one, so the next newPage()
   * copies nothing.
   */
  public void clearHeader()
  {
    startHeader();
    endHeader();
  }

  // footer handling
  public void startFooter()
  {
    // check whether start footer / end footer matches.
    if (mStatus != S_IN_BODY) {
      Logger.log("start footer / end footer does not match.", Logger.ERROR);
      return;
    }

    // flush the previous footer into the body if mFooterOut has data.
    if (mFooterOut != null) {
      printFooter(mBodyOut);
    }

    mFooterOut = new TmpWriter(mProps.mOutputJavaCharset);
    mStatus = S_IN_FOOTER;
    setTmpOutputs(mFooterOut);
  }

  public void endFooter()
  {
    // check whether start footer / end footer matches.
    if (mStatus != S_IN_FOOTER) {
      Logger.log("start footer / end footer does not match.", Logger.ERROR);
      return;
    }

    mStatus = S_IN_BODY;
    setTmpOutputs(mBodyOut);
  }

  /**
   * Flushes any pending footer into the body, then leaves an empty footer pending.
   */
  public void clearFooter()
  {
    startFooter();
    endFooter();
  }
}
