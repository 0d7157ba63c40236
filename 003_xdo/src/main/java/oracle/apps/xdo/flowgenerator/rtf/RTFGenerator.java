/*
 * Collects RTF content for paragraphs, lists and tables in temporary streams, then writes the
 * finished document to the real output in close(). open() must be called first: it creates the
 * body buffer, the font and color tables, and the paragraph, table and list renderers, which all
 * write to one current target stream. startHeader/startFooter and their end calls switch that
 * target between the body, header and footer buffers. Content calls go to the renderers at top
 * level, or to the innermost open table or list kept on RTFObjectStack. newPage() writes page or
 * section breaks and attaches pending header and footer content, and close() writes the RTF
 * prologue (font, color, info and list tables) followed by the buffered body.
 */
package oracle.apps.xdo.flowgenerator.rtf;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.image.ImageReader;
import oracle.apps.xdo.common.io.TmpOutputStream;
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
import oracle.apps.xdo.flowgenerator.rtf.table.RTFFTable;
import oracle.apps.xdo.flowgenerator.rtf.table.TableRender;
import oracle.apps.xdo.generator.pdf.PropsUtil;

/**
 * RTFGenerator is a class which implements FlowGenerator interface.
 *
 * This class owns ParagraphRenderer, TableRenderer, and ListRenderer.
 * These renderers have one output stream. So, there is only one output stream.
 * In order to support header/footer, this class also holds two additional
 * temporary output streams to hold the header and footer contents. These must
 * be copied to the main output stream later on. This class does not actually
 * output anything to the main output stream until close() is called.
 *
 */
public class RTFGenerator implements FlowGenerator
{
  public final static String RCS_ID =
    "$Header: RTFGenerator.java 115.16 2006/09/29 18:40:54 devuser noship $";

  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

  /**
   * Values for mStatus; header and footer capture is only entered from S_IN_BODY, so the two
   * cannot nest.
   */
  private final static int S_IN_BODY   = 0;
  private final static int S_IN_HEADER = 1;
  private final static int S_IN_FOOTER = 2;

  private int mStatus = S_IN_BODY;

  /**
   * Holds the open tables and lists; when it is not empty, content calls are passed to its top
   * element instead of the renderers.
   */
  private RTFObjectStack mStack;

  // These are pointers
  private ParagraphRender mParaRender;
  /**
   * Created in initDocument() and retargeted together with the other renderers by setTmpOutputs().
   */
  private TableRender mTableRender;
  private ListRender mListRender;

  // These write to the tmp out stream. You only copy these streams
  // to the real output at the end.
  private TmpOutputStream  mTmpOut;
  /**
   * mTmpOut is the current target and points at one of these three buffers; mHeaderOut and
   * mFooterOut stay null until a header or footer is started or a background image is written.
   */
  private TmpOutputStream mBodyOut;
  private TmpOutputStream mHeaderOut;
  private TmpOutputStream mFooterOut;

  /**
   * Every line written by println() ends with CR LF.
   */
  private String EOL  = "\r\n";

  /*------------------------------------------------------------------
   * DO NOT DEFINE OUTPUT STREAM EXCEPT mOut
   *------------------------------------------------------------------*/
  private String       mOutputFilePath;
  private OutputStream mOut;

  /**
   * True only after open(String), where this class created the file stream and so must close it.
   */
  private boolean             mCloseStreamWhenDone = false;

  private FontTable           mFontTable;
  private ColorTable          mColorTable;

  private PageInfo            mCurPageInfo;

  private RTFGenProps         mProps;

  private String              mLocale   = "en-US";  // default is english...
  private String              mDocumentTitle;
  /**
   * -1 means no page number restart is pending; newPage() consumes any other value once and resets
   * it to -1.
   */
  private int                 mInitialPageNumber = -1;
  /**
   * -1 means no \deftab is written; the value is in points.
   */
  private float               mDefaultTabWidth;

  private ListStyleManager    mListStyleManager;

  /**
   * Fields that depend on the output exist only after open().
   */
  public RTFGenerator()
  {
    initProperties();
  }

  /**
   * Also called at the end of close(), so properties, locale, title and page info set before one
   * document are dropped before the next; the list style manager and streams are not reset here.
   */
  private void initProperties()
  {
    mProps = new RTFGenProps();
    mStatus = S_IN_BODY;
    mLocale   = "en-US";  // default is english...
    mDocumentTitle     = null;
    mCurPageInfo       = null;
    mDefaultTabWidth = -1;
  }

  /**
   * With no temp dir configured the body is kept in memory. A failure to create the temp file is
   * logged and the body is kept in memory instead.
   */
  private void initDocument()
  {
    // The temp directory is read here, at open time, so properties that set it must be passed to
    // setProperties() before open().
    try {
      // Select a temporary file.
      if (mProps.mSystemTempDir == null) {
        mBodyOut = new TmpOutputStream();
        Logger.log("Use memory for temporary storage.", Logger.STATEMENT);
      } else {
        File tmpFile = TmpFile.createTmpFile("xdo", ".tmp", mProps.mSystemTempDir);
        mBodyOut = new TmpOutputStream(tmpFile);
        Logger.log("Temporary file created: " + tmpFile.getPath(), Logger.STATEMENT);
      }
    } catch(IOException e) {
      Logger.log("Error happened when creating a temporary file.", Logger.ERROR);
      Logger.log(e);
      mBodyOut = new TmpOutputStream();
    }

    // The body is the first target; the renderers below capture mTmpOut and mLocale at this
    // moment, so a setLocale() call after open() does not reach them.
    mTmpOut = mBodyOut;

    mFontTable = new FontTable();
    mColorTable = new ColorTable();
    mParaRender = new ParagraphRender(mFontTable, mColorTable, mTmpOut, mProps, mLocale);
    mTableRender = new TableRender(mParaRender, mTmpOut, mLocale);
    mListRender = new ListRender(mParaRender, mTmpOut, mLocale);
    mStack = new RTFObjectStack(mParaRender, mTableRender, mListRender);
  }

  private void debugOut()
  {
    // All of this is logged only when statement-level logging is enabled.
    if (Logger.isEnabled(Logger.STATEMENT)) {
      String jhome     = System.getProperty("java.home");
      String fontPath  = ConfigLocation.getXDOFontDir();
      String xdoTop    = ConfigLocation.getXDOTOP();
      String configPath = ConfigLocation.getPath(ConfigLocation.CORE);
      String logConfigPath = ConfigLocation.getPath(ConfigLocation.DEBUG);
      Properties props = mProps.getProperties();

      Logger.log("[ RTF GENERATOR ]---------------------------------------------",
                 Logger.STATEMENT);
      Logger.log("XDO version   = Oracle XML Publisher 5.6.2", Logger.STATEMENT);
      Logger.log("java.home     = "+ jhome,                Logger.STATEMENT);
      Logger.log("XDO_TOP       = "+ xdoTop,               Logger.STATEMENT);
      Logger.log("Config Path   = "+ configPath,           Logger.STATEMENT);
      Logger.log("Debug Cfg Path= "+ logConfigPath,        Logger.STATEMENT);
      Logger.log("Font dir      = "+ fontPath,             Logger.STATEMENT);
      Logger.log("Locale        = "+ mLocale,              Logger.STATEMENT);
      PropsUtil.log(props,  " RTF GENERATOR PROPERTIES ");
    }
  }

  /**
   * The file stream is owned by this generator and is closed by close().
   */
  public void open(String outputFileName) throws IOException
  {
    mOut = new BufferedOutputStream(new FileOutputStream(outputFileName));
    mCloseStreamWhenDone = true;
    mOutputFilePath = outputFileName;
    initDocument();
    debugOut();
  }

  /**
   * The caller keeps ownership of the stream; close() neither closes nor flushes it.
   */
  public void open(OutputStream out)
  {
    mOut = out;
    mCloseStreamWhenDone = false;
    mOutputFilePath = null;
    initDocument();
    debugOut();
  }

  /**
   * Must run after all content is rendered, because the color table is only complete once the
   * renderers have registered every color they used.
   */
  private void printColorTable(OutputStream out) throws IOException
  {
    println("{\\colortbl", out);
    // Empty first entry, so that color index 0 stays the default color.
    println(";", out);

    int color;
    Vector colors = mColorTable.getAllColors();
    // Starts at 1 so that vector index i matches RTF color index i after the empty entry. Example:
    // 0x336699 is written as \red51\green102\blue153.
    for (int i=1; i<colors.size(); i++) {
      color = ((Integer)colors.elementAt(i)).intValue();
      println("\\red"  +((color >> 16) & 0xff) +
              "\\green"+((color >> 8) & 0xff) +
              "\\blue" +(color & 0xff) + ";", out);
    }
    println("}", out);
  }

  private void printInfo(OutputStream out) throws IOException
  {
    println("{\\info", out);
    // The title is escaped for the info group; a null title leaves only the comment entry.
    if (mDocumentTitle != null) {
      println("{\\title " + Render.escapeInfo(mDocumentTitle) +"}", out);
    }
    println("{\\doccomm Generated by Oracle XML Publisher 5.6.2}", out);
    println("}", out);
  }

  /**
   * Parses "name:size" into an RTF text attribute string for the document default font. Examples:
   * "Arial:10" gives Arial at 10pt; "Arial" or "Arial:" keep 12pt; "Arial:abc" falls back to 12pt;
   * "Arial:0" becomes 1pt. ":10" has no name and returns null, as does any input when the
   * paragraph renderer is not yet created.
   */
  private String getDefaultFontString(String fontStr)
  {
    String fontName = null;
    String fontSize = null;
    float  sizePt   = 12;
    String retString = null;

    if (fontStr != null) {
      int idx1 = fontStr.indexOf(":");

      if (idx1 > 0) { // found one :
        fontName = fontStr.substring(0, idx1).trim();
        if (idx1+1 < fontStr.length())
          fontSize = fontStr.substring(idx1+1);
      } else if (idx1 == 0 && fontStr.length() > 1) { // first is :
        fontSize = fontStr.substring(idx1+1);
      } else if (fontStr.trim().length() > 0) {
        fontName = fontStr.trim();
      }

      if (fontSize != null) {
        try {
          // The min font size is 1.
          sizePt = Float.valueOf(fontSize).floatValue();
          // Sizes at or below 0.1pt are raised to 1pt.
          if (sizePt <= 0.1f) {
            sizePt = 1;
          }
        } catch(NumberFormatException e) {
          // fontSize is not a number...
          sizePt = 12; // default size is 12pt
        }
      }

      if (fontName != null && fontName.length() > 0) {
        // The style and color are zero; only the name and size reach the attribute string.
        Font f = this.getFont(fontName, 0, sizePt,
                              0 /*meaningless here*/);
        if (mParaRender != null) {
          retString = mParaRender.getTextAttr(f);
        }
      }
    }
    return retString;
  }

  /**
   * Returns an RTF hex escape of the form \'hh. Examples: 5 gives \'05, 26 gives \'1a, and 300
   * (hex 12c) keeps its first two digits, giving \'12.
   */
  public String twoDigitHexStr(int num)
  {
    String hexstr = Integer.toHexString(num);
    StringBuffer sb = new StringBuffer("\\'");

    if (hexstr.length() == 1) {
      sb.append("0");
    } else if (hexstr.length() > 2) {
      // abort it!! size is bigger than 2 hex.
      hexstr = hexstr.substring(0,2);
    }
    sb.append(hexstr);

    return sb.toString();
  }



  /**
   * Writes the \listtable (pictures first, then one \list per template with its levels) and the
   * \listoverridetable that links each list ID to its template. The caller must have set a
   * non-null ListStyleManager.
   */
  public void printListStyles(OutputStream out)
  {
    // One counter feeds both \listtemplateid and \leveltemplateid, so every value written in one
    // call differs from the others.
    int templateIDInt = 1;

    println("{\\*\\listtable", out);
    // Write \\*\\listpicture list
    Vector listImages = mListStyleManager.getListImages();
    TmpOutputStream pictureOut = new TmpOutputStream();
    // A failure while writing the pictures is logged and the list tables are still written.
    try {
      pictureOut.print("{\\*\\listpicture");
      // Each image goes into its own \shppict group, in the manager's vector order.
      for (int i = 0; i < listImages.size(); i++) {
        Image img = (Image)listImages.elementAt(i);
        pictureOut.print("{\\*\\shppict");
        ImageRender imgRenderer = new ImageRender(pictureOut, mProps);
        imgRenderer.render(img);
      pictureOut.print("}");
      }
      pictureOut.print("}");
      pictureOut.outputTo(out);
      pictureOut.close();
    } catch (IOException e) {
      Logger.log(e);
    }
    Enumeration allTemplateIDs = mListStyleManager.getTemplateIDs();
    while (allTemplateIDs.hasMoreElements()) {
      // For each template
      int nextTemplateID = ((Integer)allTemplateIDs.nextElement()).intValue();
      // Written before the increment, so the first list gets template ID 1.
      println("{\\list\\listtemplateid" + templateIDInt + "\\listhybrid", out);
      templateIDInt++;

      Vector listLevelStyles = mListStyleManager.getListLevelStylesForTemplate(nextTemplateID);
      // Each vector entry is one level, starting at level 0; each entry's keys are read as
      // optional values.
      for (int level = 0; level < listLevelStyles.size(); level++) {
        // For each level
        Hashtable currLevelDesc = (Hashtable)listLevelStyles.elementAt(level);
        String number          = (String)currLevelDesc.get(ListStyleManager.LIST_LEVEL_FORMAT_CODE);
        String align           = (String)currLevelDesc.get(ListStyleManager.LIST_LEVEL_HEADER_ALIGN);
        String start           = (String)currLevelDesc.get(ListStyleManager.LIST_LEVEL_START_AT);
        String text            = (String)currLevelDesc.get(ListStyleManager.LIST_LEVEL_HEADER_TEXT);
        Float firstIndent      = (Float)currLevelDesc.get(ListStyleManager.LIST_LEVEL_FIRST_LINE_INDENT);
        Float leftIndent       = (Float)currLevelDesc.get(ListStyleManager.LIST_LEVEL_LEFT_INDENT);
        Float before           = (Float)currLevelDesc.get(ListStyleManager.LIST_LEVEL_BEFORE_INDENT);
        Float tab              = (Float)currLevelDesc.get(ListStyleManager.LIST_LEVEL_LIST_TAB);
        Float textSpace        = (Float)currLevelDesc.get(ListStyleManager.LIST_LEVEL_SPACE);
        Float textIndent       = (Float)currLevelDesc.get(ListStyleManager.LIST_LEVEL_INDENT);
        String afterText       = (String)currLevelDesc.get(ListStyleManager.LIST_LEVEL_CHAR_FOLLOW);
        Font levelFont         = (Font)currLevelDesc.get(ListStyleManager.LIST_LEVEL_FONT);
        Integer levelImageID   = (Integer)currLevelDesc.get(ListStyleManager.LIST_LEVEL_IMAGE);

        StringBuffer levelStyle = new StringBuffer();
        levelStyle.append("{\\listlevel");

        // Each attribute is only written when it is set; otherwise the
        // RTF default applies.
        if (number != null) {
          levelStyle.append("\\levelnfc");
          levelStyle.append(number);
          levelStyle.append("\\levelnfcn");
          levelStyle.append(number);
        }

        if (align != null) {
          if (align.equals("before")) {
            levelStyle.append("\\leveljcn0");
          } else if (align.equals("center")) {
            levelStyle.append("\\leveljcn1");
          } else if (align.equals("after")) {
            levelStyle.append("\\leveljcn02");
          } else if (align.equals("left")) {
            levelStyle.append("\\leveljc0");
          } else if (align.equals("right")) {
            levelStyle.append("\\leveljc2");
          }
        }

        if (afterText != null) {
          if (afterText.equals("tab")) {
            levelStyle.append("\\levelfollow0");
          } else if (afterText.equals("space")) {
            levelStyle.append("\\levelfollow1");
          } else if (afterText.equals("none")) {
            levelStyle.append("\\levelfollow2");
          }
        }

        if (start != null) {
          levelStyle.append("\\levelstartat");
          levelStyle.append(start);
        }

        if (textSpace != null) {
          levelStyle.append("\\levelspace");
          levelStyle.append(twips(textSpace.floatValue()));
        }

        if (textIndent != null) {
          levelStyle.append("\\levelindent");
          levelStyle.append(twips(textIndent.floatValue()));
        }

        // Example: text "#0 ." gives tokens "#0" and ".", so the level text is \'02\'00. (length
        // 2, the number placeholder for level 0, then a dot) and \levelnumbers is \'01, the
        // 1-based position of the placeholder.
        if (text != null) {
          levelStyle.append("\r\n{\\leveltext\\leveltemplateid");
          levelStyle.append(templateIDInt);
          templateIDInt++;

          int lengthByte = 0;
          StringBuffer sb = new StringBuffer();
          StringTokenizer st = new StringTokenizer(text, " ");
          Vector levelnumbers = new Vector(1);
          String nextToken;

          // Each space separated token is one character of the level text.
          // A token "#n" is a placeholder for the number of level n; its
          // position is recorded for \levelnumbers.
          while(st.hasMoreTokens()) {
            nextToken = st.nextToken();
            if (nextToken.startsWith("#")) {
              // The digits after # are parsed as the level index, and the index is written as one
              // hex-escaped byte.
              sb.append(twoDigitHexStr(Integer.parseInt(nextToken.substring(1))));

              // Positions are 1-based because byte 0 of the level text holds its length.
              levelnumbers.addElement((Object) (Integer.valueOf(lengthByte+1)));
            } else {
              sb.append(Render.escape(nextToken));
            }

            // Each token counts as one character, placeholder or not.
            lengthByte++;
          }

          // The level text starts with its length.
          levelStyle.append(twoDigitHexStr(lengthByte));
          levelStyle.append(sb.toString());
          levelStyle.append(";}");
          levelStyle.append("\r\n{\\levelnumbers");
          for (int i = 0; i < levelnumbers.size(); i++) {
            levelStyle.append(twoDigitHexStr(((Integer)levelnumbers.elementAt(i)).intValue()));
          }
          levelStyle.append(";}\r\n");
        }

        if (levelImageID != null) {
          levelStyle.append("\\levelpicture");
          levelStyle.append(levelImageID);
        }

        if (firstIndent != null) {
          levelStyle.append("\\fi");
          levelStyle.append(twips(firstIndent.floatValue()));
        }

        if (leftIndent != null) {
          levelStyle.append("\\li");
          levelStyle.append(twips(leftIndent.floatValue()));
        }

        if (before != null) {
          levelStyle.append("\\lin");
          levelStyle.append(twips(before.floatValue()));
        }

        if (tab != null) {
          levelStyle.append("\\jclisttab");
          levelStyle.append("\\tx");
          levelStyle.append(twips(tab.floatValue()));
        }

        // Runs even when no font is set for the level; the result then depends on how getTextAttr
        // handles a null font.
        levelStyle.append(mParaRender.getTextAttr(levelFont));

        levelStyle.append("}");
        println(levelStyle.toString(), out);
      }
      // The \listid here is the manager's template ID, which the override table below refers to.
      println("{\\listname ;}\\listid" + nextTemplateID, out);
      println("}", out);
    }
    println("}", out);
    println("{\\*\\listoverridetable", out);
    Enumeration allListIDs = mListStyleManager.getListIDs();
    while (allListIDs.hasMoreElements()) {
      // For each list instance
      StringBuffer listOverride = new StringBuffer();
      int nextListID = ((Integer)allListIDs.nextElement()).intValue();
      int correspondingTemplateID = mListStyleManager.getTemplateIDForListID(nextListID);
      listOverride.append("{\\listoverride\\listid");
      listOverride.append(correspondingTemplateID);
      listOverride.append("\\listoverridecount0\\ls");
      listOverride.append(nextListID);
      listOverride.append("}");
      println(listOverride.toString(), out);
    }
    println("}", out);
  }

  /**
   * Writes the complete RTF document to mOut: the prologue tables built up while rendering, then
   * the buffered body, then the closing brace. Header or footer content not yet attached by a
   * newPage() call is closed here without being written.
   */
  public void close()
  {
    // Open tables or lists are only logged; their partial output is still written.
    if (!mStack.empty()) {
      Logger.log("close() is called in the middle of table or list.",
                 Logger.ERROR);
    }

    // Write failures are logged rather than thrown, so callers get no exception from close().
    try {
      String defaultFont = null;
      // Resolved before any table is written, since the paragraph renderer shares the font and
      // color tables that are printed next.
      if (mProps.mDocDefaultFont != null) {
        defaultFont = getDefaultFontString(mProps.mDocDefaultFont);
      }

      // \deff0 makes font 0 of the font table the document default font.
      println("{\\rtf1\\ansi\\deff0 ", mOut);
      mFontTable.printRTFFontTable(mOut);
      printColorTable(mOut);
      printInfo(mOut);
      println("\\formshade\\viewkind1\\viewbksp1\\uc1\\dntblnsbdb", mOut);
      if (defaultFont != null) {
        println(defaultFont, mOut);
      }
      // 720 twips is the RTF default tab width.
      if (mDefaultTabWidth !=-1 &&
          twips(mDefaultTabWidth) !=720) {
          println("\\deftab"+twips(mDefaultTabWidth), mOut);
      }
      if (mListStyleManager != null) {
        printListStyles(mOut);
      }
      // Protected tracked changes also turn on \revisions, so the second flag is only checked when
      // the first is off.
      if (mProps.mProtectTrackedChanges) {
        println("\\revisions\\revprot", mOut);
      } else if (mProps.mTrackChanges) {
        println("\\revisions", mOut);
      }

      // Writes whatever the current target holds; after endHeader/endFooter or newPage this is the
      // body buffer.
      mTmpOut.outputTo(mOut);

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


      println("}", mOut);

      if (mCloseStreamWhenDone) {
        mOut.close();
        mCloseStreamWhenDone = false;
      }
    } catch (IOException e) {
      Logger.log(e);
    } finally {
      if (mBodyOut != null) {
        try { mBodyOut.close(); } catch (IOException e) { Logger.log(e); }
        mBodyOut = null;
      }
      if (mCloseStreamWhenDone) {
        try { mOut.close(); } catch (IOException e) { Logger.log(e); }
        mCloseStreamWhenDone = false;
      }
    }

    initProperties();
  }

  //================================================================
  // OUT UTILS
  //================================================================
  private void print(String str, OutputStream out)
  {
    try {
      out.write(str.getBytes("ISO8859_1"));
    } catch(IOException e) {
      Logger.log(e);
    }
  }
  /**
   * Like print() but followed by CR LF; errors are logged and the rest of the output continues.
   */
  private void println(String str, OutputStream out)
  {
    try {
      out.write(str.getBytes("ISO8859_1"));
      out.write(EOL.getBytes("ISO8859_1"));
    } catch(IOException e) {
      Logger.log(e);
    }
  }

  //================================================================
  // UTILS
  //================================================================
  private int twips(float pt)
  {
    return (int)( pt * 20 );
  }

  /**
   * At top level the paragraph is rendered straight into the current target; inside a table or
   * list the innermost open element receives it.
   */
  public void addParagraph(Paragraph para)
  {
    if ( mStack.empty()) {
      mParaRender.render(para, 0, null);
    }
    else {
      ((FlowGenerator)mStack.peek()).addParagraph(para);
    }
  }

  /**
   * Same routing as addParagraph(): top-level lists go to the list renderer, nested ones to the
   * open table or list.
   */
  public void addList(List list)
  {
    if (mStack.empty()) {
      mListRender.render(list, 0);
    }
    else {
      ((FlowGenerator)mStack.peek()).addList(list);
    }
  }

  /**
   * Writes document-level page settings (\paperw, \margl and so on), used only for the first page
   * that has page info; later layout changes go through printSectionPageInfo().
   */
  private void printDocumentPageInfo(PageInfo page)
  {
    float pageWidth  = page.getPageWidth();
    float pageHeight = page.getPageHeight();
    float tMarg      = page.getTopMargin();
    float bMarg      = page.getBottomMargin();

    float stMarg     = page.getStartMargin();
    float edMarg     = page.getEndMargin();

    int   direction  = page.getDirection(); // 0: ltr

    float lMarg, rMarg;

    // Direction 0 maps start to left; any other value swaps them. Example: with start 72pt and end
    // 36pt, a nonzero direction gives \margl720 and \margr1440.
    if(direction == 0) {
      lMarg = stMarg;
      rMarg = edMarg;
    } else {
      lMarg = edMarg;
      rMarg = stMarg;
    }

    String s;
    // Only a width strictly greater than the height is landscape; a square page is written as
    // portrait.
    if (pageWidth > pageHeight) { // landscape
      s =
        "\\paperw"+twips(pageWidth)+
        "\\paperh"+twips(pageHeight)+
        "\\margt" + twips(tMarg)+
        "\\margb" + twips(bMarg)+
        "\\margl" + twips(lMarg)+
        "\\margr" + twips(rMarg)+
        "\\landscape";
    } else {
      s =
        "\\paperw"+twips(pageWidth)+
        "\\paperh"+twips(pageHeight)+
        "\\margt" + twips(tMarg)+
        "\\margb" + twips(bMarg)+
        "\\margl" + twips(lMarg)+
        "\\margr" + twips(rMarg);
    }

    println(s, mTmpOut);

    int   cols    = page.getColumnCount();
    float colGap  = page.getColumnGap();

    // A single column writes no column settings.
    if (cols > 1) {
      println("\\cols"+cols+"\\colsx"+twips(colGap), mTmpOut);
    }

    //
    // BACKGROUND
    //
    printBackground(page, mTmpOut);
  }

  /**
   * Section-level counterpart of printDocumentPageInfo(): same margin and landscape logic, but
   * with the sxn keywords that apply to the current section only.
   */
  private void printSectionPageInfo(PageInfo page)
  {
    float pageWidth  = page.getPageWidth();
    float pageHeight = page.getPageHeight();
    float tMarg      = page.getTopMargin();
    float bMarg      = page.getBottomMargin();

    float stMarg     = page.getStartMargin();
    float edMarg     = page.getEndMargin();

    float lMarg, rMarg; // left and right margins.
    int   direction  = page.getDirection(); // 0: ltr

    if(direction == 0) {
      lMarg = stMarg;
      rMarg = edMarg;
    } else {
      lMarg = edMarg;
      rMarg = stMarg;
    }

    String s;
    if (pageWidth > pageHeight) { // landscape
      s =
        "\\pgwsxn"+twips(pageWidth)+
        "\\pghsxn"+twips(pageHeight)+
        "\\margtsxn" + twips(tMarg)+
        "\\margbsxn" + twips(bMarg)+
        "\\marglsxn" + twips(lMarg)+
        "\\margrsxn" + twips(rMarg)+
        "\\landscape";
    } else {
      s =
        "\\pgwsxn"+twips(pageWidth)+
        "\\pghsxn"+twips(pageHeight)+
        "\\margtsxn" + twips(tMarg)+
        "\\margbsxn" + twips(bMarg)+
        "\\marglsxn" + twips(lMarg)+
        "\\margrsxn" + twips(rMarg);
    }

    println(s, mTmpOut);

    int   cols    = page.getColumnCount();
    float colGap  = page.getColumnGap();

    if (cols > 1) {
      println("\\cols"+cols+"\\colsx"+twips(colGap), mTmpOut);
    }

    // BACKGROUND
    printBackground(page, mTmpOut);
  }

  /**
   * Attaches the pending header and footer to the section being written. An empty stream writes no
   * group, but each stream is closed and set to null either way, so the next section gets no
   * header or footer unless one is started again.
   */
  private void printHeaderAndFooter(TmpOutputStream out)
  {
    try {
      if (mHeaderOut != null) {
        // A position of 0 means nothing was written, for example after clearHeader().
        if (mHeaderOut.getCurrentPosition() != 0) {
          out.print("{\\header ");
          mHeaderOut.outputTo(out);
          out.println("}");
        }
        mHeaderOut.close();
        mHeaderOut = null;
      }
      if (mFooterOut == null)
        return;
      if (mFooterOut.getCurrentPosition() != 0) {
        out.print("{\\footer ");
        mFooterOut.outputTo(out);
        out.println("}");
      }
      mFooterOut.close();
      mFooterOut = null;
    } catch (IOException e) {
      Logger.log(e);
    }
  }

  /**
   * Example: 0x112233 becomes 0x332211.
   */
  private int convertXDOColorToRTFColor(int xdoColor)
  {
    // Swaps the lowest and the third byte; the middle byte stays.
    return (((xdoColor & 0xff) << 16) +
            (((xdoColor >> 8) & 0xff) << 8) +
            ((xdoColor & 0xff0000) >> 16));
  }

  /**
   * Writes a background fill shape when the color is zero or positive (a negative color writes
   * none), then a background image if the page has one.
   */
  private void printBackground(PageInfo page, TmpOutputStream out)
  {
    Image    image     = page.getBackgroundImage();
    int  bg_color = page.getBackgroundColor();

    if (bg_color >= 0) {
      int rtfColor = convertXDOColorToRTFColor(bg_color);

      println("{\\*\\background", out);
      println("{\\shp{\\*\\shpinst", out);
      println("{\\sp{\\sn shapeType}{\\sv 1}}", out);
      // The converted color is written as a decimal number.
      println("{\\sp{\\sn fillColor}{\\sv "+rtfColor+"}}", out);
      println("{\\sp{\\sn fFilled}{\\sv 1}}", out);
      println("{\\sp{\\sn lineWidth}{\\sv 0}}", out);
      println("{\\sp{\\sn fLine}{\\sv 0}}", out);
      println("{\\sp{\\sn bWMode}{\\sv 9}}", out);
      println("{\\sp{\\sn fBackground}{\\sv 1}}", out);
      println("}}}", out);
    }
    if (image != null) {
      printBackgroundImage(image, page);
    }
  }

  /**
   * Writes the background image as a shape behind the document into the
   * header stream, scaled to fit the area inside the page margins.
   */
  private void printBackgroundImage(Image image, PageInfo page)
  {
    ImageReader reader = new ImageReader();
    boolean loaded;
    if (image.getURI() != null) {
      loaded = reader.load(image.getURI());
    } else {
      loaded = reader.load(image.getData());
    }
    // A load failure is logged and no shape is written.
    if (!loaded) {
      Logger.log("Failed to load background image", Logger.ERROR);
      return;
    }

    float imgWidth  = reader.getWidth();
    float imgHeight = reader.getHeight();
    float areaWidth  = page.getPageWidth() - page.getStartMargin() - page.getEndMargin();
    float areaHeight = page.getPageHeight() - page.getTopMargin() - page.getBottomMargin();

    // keep the aspect ratio of the image
    float width, height;
    if (areaWidth / areaHeight < imgWidth / imgHeight) {
      width  = areaWidth;
      height = areaWidth * imgHeight / imgWidth;
    } else {
      width  = areaHeight * imgWidth / imgHeight;
      height = areaHeight;
    }

    // Half the difference of opposite margins. Example: start 72pt and end 36pt give left = 18pt,
    // written as \shpleft360.
    float left = (page.getStartMargin() - page.getEndMargin()) / 2;
    float top  = (page.getTopMargin() - page.getBottomMargin()) / 2;

    // Writing into the header stream makes the image part of the next \header group; creating that
    // stream also makes newPage() use a section break.
    if (mHeaderOut == null) {
      mHeaderOut = new TmpOutputStream();
    }
    mHeaderOut.println("{\\shp{\\*\\shpinst\\shpwr3\\shpleft" + twips(left) +
                       "\\shptop" + twips(top) +
                       "\\shpright" + twips(width + left) +
                       "\\shpbottom" + twips(height + top));
    mHeaderOut.println("{\\sp{\\sn shapeType}{\\sv 75}}");
    mHeaderOut.println("{\\sp{\\sn fFlipH}{\\sv 0}}");
    mHeaderOut.println("{\\sp{\\sn fFlipV}{\\sv 0}}");
    mHeaderOut.println("{\\sp{\\sn pib}");
    mHeaderOut.println("{\\sv ");
    new ImageRender(mHeaderOut, mProps).render(image);
    mHeaderOut.println("}}");
    mHeaderOut.println("{\\sp{\\sn pibFlags}{\\sv 2}}");
    mHeaderOut.println("{\\sp{\\sn pictureContrast}{\\sv 19661}}");
    mHeaderOut.println("{\\sp{\\sn pictureBrightness}{\\sv 22938}}");
    mHeaderOut.println("{\\sp{\\sn posh}{\\sv 2}}{\\sp{\\sn posrelh}{\\sv 0}}");
    mHeaderOut.println("{\\sp{\\sn posv}{\\sv 2}}{\\sp{\\sn posrelv}{\\sv 0}}");
    mHeaderOut.println("{\\sp{\\sn fBehindDocument}{\\sv 1}}");
    mHeaderOut.println("}}");
  }

  /**
   * Ends the current page without new page info. It uses a section break when a header, footer or
   * page number restart is pending, and a plain page break otherwise. mCurPageInfo is left
   * unchanged.
   */
  public void newPage()
  {
    if (!mStack.empty()) {
      Logger.log("newPage() is called in the middle of table or list.",
                 Logger.ERROR);
    }

    // write to the body stream from now on...
    setTmpOutputs(mBodyOut);

    mStatus = S_IN_BODY;

    // If header/footer exists or the page number restarts, use a section.
    if (mHeaderOut != null || mFooterOut != null
        || mInitialPageNumber >= 0) { // new page number.
      println("\\pard\\sect\\sectd\\sectdefaultcl", mTmpOut);
      if (mInitialPageNumber >= 0) {
        // restart page numbering...
        println("\\pgnrestart\\pgnstarts"+String.valueOf(mInitialPageNumber),
                mTmpOut);
        mInitialPageNumber = -1;
      }
      printHeaderAndFooter(mTmpOut);
    } else { // use page break.
      println("\\pard\\page", mTmpOut);
    }
  }

  /**
   * Starts a new page with the given layout. The first call writes document-level page info. Later
   * calls use a plain page break only when the layout equals the previous one and no header or
   * footer is pending; otherwise they open a new section with its own page info.
   */
  public void newPage(PageInfo currPage)
  {
    if (currPage == null) {
      newPage();
      return;
    }
    if (!mStack.empty()) {
      Logger.log("newPage() is called in the middle of table or list.",
                 Logger.ERROR);
    }

    // write to the body stream from now on...
    setTmpOutputs(mBodyOut);

    // A new section is needed unless the page layout is unchanged and
    // there is no header or footer.
    if (mCurPageInfo == null) {
      printDocumentPageInfo(currPage);
      printHeaderAndFooter(mTmpOut);

    } else if (mHeaderOut == null && mFooterOut == null
               && mCurPageInfo.equals(currPage)) {
      // use page break.
      println("\\pard\\page", mTmpOut);
    } else {
      println("\\pard\\sect\\sectd", mTmpOut);
      if (mInitialPageNumber >= 0) {
        // restart page numbering...
        println("\\pgnrestart\\pgnstarts"+String.valueOf(mInitialPageNumber),
                mTmpOut);
        mInitialPageNumber = -1;
      }
      printSectionPageInfo(currPage);
      // Written after the page info, unlike newPage(), where it comes directly after \sectd.
      println("\\sectdefaultcl", mTmpOut);
      printHeaderAndFooter(mTmpOut);
    }

    // Kept so the next call can compare layouts with PageInfo.equals().
    mCurPageInfo = currPage;
    mStatus = S_IN_BODY;
  }

  /**
   * Only takes effect for renderers created by a later open().
   */
  public void setLocale(String locale)
  {
    mLocale = locale;
  }

  /**
   * Merged into the current property set; close() replaces that set with a new one, so properties
   * must be given again for each document.
   */
  public void setProperties(Properties props)
  {
    mProps.setProperties(props);
  }

  public void setDocumentTitle(String title)
  {
    mDocumentTitle = title;
  }

  public void setInitialPageNumber(int num)
  {
    mInitialPageNumber = num;
  }

  public void setDefaultTabWidth(float width)
  {
    mDefaultTabWidth = width;
  }

  public void setListStyles(ListStyleManager listStyles)
  {
    mListStyleManager = listStyles;
  }

  public ListStyleManager getListStyles()
  {
    return mListStyleManager;
  }

  /**
   * Uses locale -1.
   */
  public Font getFont(String name, int style, float size, int color)
  {
    return getFont(name, style, size, color, -1);
  }

  public Font getFont(String name, int style, float size, int color, int locale)
  {
    // Matched without regard to case, so "Fallback" and "FALLBACK" also map to Arial.
    if (name.equalsIgnoreCase("fallback")) {
      // the fallback font is mapped to Arial
      name = "Arial";
    }
    return new Font(name, style, size, color, locale);
  }

  /**
   * Only a top-level table is pushed here; a table started inside an open table or list is handled
   * by that element.
   */
  public void startTable(TableAttribute attr)
  {
    if (mStack.empty()) {
      RTFFTable table = new RTFFTable(attr, mTmpOut, mStack);
      mStack.push(table);
    } else {
      ((FlowGenerator)mStack.peek()).startTable(attr);
    }
  }

  /**
   * This class never pops; closing the table is left to the top stack element, which was given the
   * stack at construction.
   */
  public void endTable()
  {
    if (mStack.empty()) {
      Logger.log("Table structure is not correct. startTable()/endTable() does not match.",
                 Logger.ERROR);
    } else {
      ((FlowGenerator)mStack.peek()).endTable();
    }
  }

  public void startRow()
  {
    startRow(null);
  }
  /**
   * Row and cell calls need an open table or list on the stack; without one they are only logged
   * and ignored.
   */
  public void startRow(RowAttribute attr)
  {
    if (mStack.empty()) {
      Logger.log("Table structure is not correct. startTable() called without startTable().",
                 Logger.ERROR);
    } else {
      ((FlowGenerator)mStack.peek()).startRow(attr);
    }
  }

  public void endRow()
  {
    if (mStack.empty()) {
      Logger.log("Table structure is not correct. endRow() called without startTable().",
                 Logger.ERROR);
    } else {
      ((FlowGenerator)mStack.peek()).endRow();
    }
  }

  public void startCell(CellAttribute attr)
  {
    if (mStack.empty()) {
      Logger.log("Table structure is not correct. startCell() called without startTable().",
                 Logger.ERROR);
    } else {
      ((FlowGenerator)mStack.peek()).startCell(attr);
    }
  }

  public void endCell()
  {
    if (mStack.empty()) {
      Logger.log("Table structure is not correct. startCell() called without startTable().",
                 Logger.ERROR);
    } else {
      ((FlowGenerator)mStack.peek()).endCell();
    }
  }

  //================================================================
  // HEADER AND FOOTER : Set stream pointer
  //================================================================
  private void setTmpOutputs(TmpOutputStream out)
  {
    mTmpOut = out;
    mParaRender.setOutput(out);
    mTableRender.setOutput(out);
    mListRender.setOutput(out);
  }

  /**
   * Redirects all output to the header stream until endHeader() is called.
   */
  public void startHeader()
  {
    // Entering from the header or footer state is refused, so the output target stays as it is.
    if (mStatus != S_IN_BODY) {
      // mismatched or nested
      Logger.log("start header / end header does not match.", Logger.ERROR);
      return;
    }

    if (mHeaderOut == null) {
      mHeaderOut = new TmpOutputStream();
    }
    mStatus = S_IN_HEADER;
    setTmpOutputs(mHeaderOut);
  }

  public void endHeader()
  {
    if (mStatus != S_IN_HEADER) {
      // mismatched or nested
      Logger.log("start header / end header does not match.", Logger.ERROR);
      return;
    }

    mStatus = S_IN_BODY;
    setTmpOutputs(mBodyOut);
  }

  /**
   * Creates an empty header stream: newPage() then uses a section break, and the empty stream
   * writes no \header group. If the status is not body, both calls only log.
   */
  public void clearHeader()
  {
    startHeader();
    endHeader();
  }

  /**
   * Same as startHeader(), but for the footer stream; a second footer before the next newPage() is
   * added to the first.
   */
  public void startFooter()
  {
    if (mStatus != S_IN_BODY) {
      // mismatched or nested
      Logger.log("start footer / end footer does not match.", Logger.ERROR);
      return;
    }

    if (mFooterOut == null) {
      mFooterOut = new TmpOutputStream();
    }
    mStatus = S_IN_FOOTER;
    setTmpOutputs(mFooterOut);
  }

  public void endFooter()
  {
    if (mStatus != S_IN_FOOTER) {
      // mismatched or nested
      Logger.log("start footer / end footer does not match.", Logger.ERROR);
      return;
    }

    mStatus = S_IN_BODY;
    setTmpOutputs(mBodyOut);
  }
  /**
   * Like clearHeader(): an empty footer stream forces a section break but writes no \footer group.
   */
  public void clearFooter()
  {
    startFooter();
    endFooter();
  }
}
