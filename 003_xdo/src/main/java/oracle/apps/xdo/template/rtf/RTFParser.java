package oracle.apps.xdo.template.rtf;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.basic.RTFMargin;
import oracle.apps.xdo.template.rtf.basic.RTFSection;
import oracle.apps.xdo.template.rtf.basic.RTFText;
import oracle.apps.xdo.template.rtf.group.RTFBackgroundGroup;
import oracle.apps.xdo.template.rtf.group.RTFColorGroup;
import oracle.apps.xdo.template.rtf.group.RTFDummyGroup;
import oracle.apps.xdo.template.rtf.group.RTFFontGroup;
import oracle.apps.xdo.template.rtf.group.RTFGroup;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;
import oracle.apps.xdo.template.rtf.group.RTFInfoGroup;
import oracle.apps.xdo.template.rtf.group.RTFListGroup;
import oracle.apps.xdo.template.rtf.group.RTFListOverrideGroup;
import oracle.apps.xdo.template.rtf.group.RTFStyleSheetGroup;
import oracle.apps.xdo.template.rtf.group.RTFUserPropGroup;
import oracle.apps.xdo.template.rtf.io.RTFFilter;
import oracle.apps.xdo.template.rtf.table.RTFTable;

/**
 *  This class parses a given RTF file.
 */
public abstract class RTFParser extends RTFFilter
                                implements RTFGroupProvider
{
  public static final String RCS_ID = "$Header: RTFParser.java 115.23 2006/08/19 06:06:03 rroe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");
  
  public static final int TYPE_XSLFO = 1;
  public static final int TYPE_EFT = 2;

  protected static final String DEFAULT_FOTEMPLATE_FILENAME = "template.xsl";

  /**
   * Initial value - we are in unknown area now.
   */
  protected static final int IN_UNKNOWN = 0;

  /**
   * Enumerate macro - We are in table area now.
   */
  protected static final int IN_TABLE = 1;

  /**
   * Enumerate macro - We are in text area now.
   */
  protected static final int IN_TEXT = 2;

  /**
   * Enumerate macro - We are in list header area now.
   */
  protected static final int IN_LIST_HEADER = 3;

  /**
   * Enumerate macro - We are in list body area now.
   */
  protected static final int IN_LIST_BODY = 4;

  /**
   * Enumerate macro - We are in section area now.
   */
  protected static final int IN_SECTION = 5;

  /**
   * Enumerate macro - We are not in document region,
   * such as templet header.
   */
  protected static final int REGION_NONE = 0;

  /**
   * Enumerate macro - We are in section region now.
   */
  protected static final int REGION_SECTION = 1;

  /**
   * Enumerate macro - We are in body region now.
   * Mainly this region holds text, table information.
   */
  protected static final int REGION_BODY = 2;

  /**
   * Enumerate macro - We are in header region now.
   */
  protected static final int REGION_HEADER = 3;

  /**
   * Enumerate macro - We are in footer region now.
   */
  protected static final int REGION_FOOTER = 4;

  protected static final int REGION_HEADER_FP = 5;
  protected static final int REGION_FOOTER_FP = 6;
  protected static final int REGION_HEADER_L = 7;
  protected static final int REGION_FOOTER_L = 8;
  protected static final int REGION_HEADER_R = 9;
  protected static final int REGION_FOOTER_R = 10;
  
  /**
   * All negative regions fail the "mDocRegion > REGION_NONE" test, so body dispatch is skipped for
   * them. The -10 values are equal and cannot be told apart by comparison.
   */
  protected static final int REGION_DUPLICATEDAREA = -9;
  protected static final int REGION_UNSUPPORTED = -10;
  protected static final int REGION_FOOTNOTE = -10;
  protected static final int REGION_FOOTNOTEC = -10;
  protected static final int REGION_AFTER_FOOTNOTE = -10;
  protected static final int REGION_AFTER_FOOTNOTEC = -10;

  protected boolean mEx = false;

  protected int mStatus;

  protected int mLastStatus;

  protected int mGroupLevel;

  protected RTFGroup mCurrentGroup;

  protected RTFGroup mFontGroup = new RTFFontGroup();

  protected RTFGroup mColorGroup = new RTFColorGroup();

  protected RTFGroup mStyleSheetGroup = new RTFStyleSheetGroup();

  protected RTFGroup mInfoGroup = new RTFInfoGroup();

  protected RTFGroup mListGroup = new RTFListGroup();

  protected RTFGroup mListOverrideGroup = new RTFListOverrideGroup();

  protected RTFGroup mBackgroundGroup = new RTFBackgroundGroup();
  protected RTFGroup mUserPropGroup = new RTFUserPropGroup();

  protected RTFParagraph mCurrentParagraph;

  protected Stack mTableStack = new Stack();

  protected RTFTable mCurrentTable;

  /**
   * Current section which may have several paragraph
   * objects which have same characteristics.
   */
  protected RTFSection mCurrentSection;

  /**
   * We are out of document region, such as templet header.
   */
  protected int mDocRegion = REGION_NONE;

  protected int mSavedRegion = REGION_NONE;

  protected int mSectionLevelPnCnt;
  protected RTFMargin mMargin;

  protected boolean mStartList = false;

  protected boolean mMeetRTFSig = false;
  /**
   * Starts true so that the first "\sectd" opens a section.
   */
  protected boolean mMeetSect = true; // first time

  /**
   * Used to convert text inside header groups such as the font table.
   */
  protected String mDefaultEncoding = "iso-8859-1";
  protected static final String STUB_KEYWORD = "stub";

  // input file
  protected File mFile;

  /**
   * @param f input file
   */
  public RTFParser(File f)
  {
    super();
    mFile = f;
    mGroupLevel = 0;
  }
  
  /** This function actually parses the given RTF source and converts
    * RTF contents into Java objects. It will throw XDOException if
    * neither an input stream nor a file is available.
    */
  protected final void generate(InputStream input)
    throws XDOException, StubFormatException
  {
    try
    {
      if (input != null)
      {
        try { readFromStream(input); }
        finally { input.close(); }
      }
      else if (mFile != null)
      {
        FileReader reader = new FileReader(mFile);
        try { readFromReader(reader); }
        finally { reader.close(); }
      }
      else
        throw new XDOException("No source available for parsing");
    }
    catch (StubFormatException e) { throw e; }
    catch (IOException e)
    {
      // IO failures are logged and rethrown as XDOException carrying only their message.
      Logger.log(e, Logger.ERROR);
      throw new XDOException(e.getMessage());
    }
    catch (XDOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      Logger.log(e, Logger.ERROR);

      // Any other failure is logged and rethrown as XDOException carrying only its message.
      throw new XDOException(e.getMessage());
    }
  }
  
  /**
   * Sets the current group.
   */
  protected final void setCurrentGroup(RTFGroup g)
  {
    // group already exist
    if (mCurrentGroup != null)
    {
      // Any group that is still active is replaced; only a warning is logged.
      warning("Group override");
    }

    mCurrentGroup = g;
    // The begin level records the brace depth where this group started.
    mCurrentGroup.setBeginLevel(mLevel);
    mGroupLevel = mLevel;
  }

  /**
   * @return if true keyword must be repeated
   */
  protected boolean handleBoundary(String keyword)
    throws IOException
  {
    if ("listtext".equals(keyword) || "pntext".equals(keyword))
    {
      setStatus(IN_LIST_HEADER);
      mGroupLevel = mLevel;
    }
    else if (mStatus == IN_LIST_HEADER)
    {
      // The list header ends once the brace depth drops below the depth where "\listtext" or
      // "\pntext" was seen.
      if (mGroupLevel > mLevel)
        setStatus(IN_LIST_BODY);
    }
    else if (mStatus == IN_LIST_BODY && 
             "par".equals(keyword))
    {
      setStatus(IN_TEXT);
    }
    else if ("pard".equals(keyword) || ("trowd".equals(keyword) && mStatus == IN_SECTION))
    {
      // Inside a section, "\pard" or "\trowd" first ends the section defaults. Returning true
      // then handles the keyword again.
      if (mStatus == IN_SECTION)
      {
        handleKeyword("sectdefaultcl");
        return true;
      }
      setStatus(IN_TEXT);
    }
    else if ("sect".equals(keyword))
    {
      mMeetSect = true;
    }
    else if ("intbl".equals(keyword))
    {
      setStatus(IN_TEXT);
      // Requires mCurrentParagraph to be set. The same holds for "\trowd" and for body text.
      mCurrentParagraph.unsetTrowd();
    }
    else if ("trowd".equals(keyword))
    {
      // A nesting level of 0 means no "\itap" was seen. The depth limits are 1 for the body and 2
      // for header and footer regions, which sit one brace deeper. Beyond those limits the row is
      // nested (2); at or within them it is top level (1).
      int nestingLevel = mCurrentParagraph.getItap();
      // 2 = nested row, 1 = top level row
      int rowType = -1;
      if ((mLevel > 1 && mDocRegion == REGION_BODY) ||
          (mLevel > 2 && (mDocRegion == REGION_HEADER ||
                          mDocRegion == REGION_FOOTER ||
                          mDocRegion == REGION_HEADER_R ||
                          mDocRegion == REGION_FOOTER_R ||
                          mDocRegion == REGION_HEADER_L || 
                          mDocRegion == REGION_FOOTER_L ||
                          mDocRegion == REGION_HEADER_FP || 
                          mDocRegion == REGION_FOOTER_FP)))
      {
        rowType = 2;
      }
      else if ((mLevel == 1 && nestingLevel == 0) ||
               (mLevel == 2 && nestingLevel == 0 &&
                (mDocRegion == REGION_HEADER ||
                 mDocRegion == REGION_FOOTER ||
                 mDocRegion == REGION_HEADER_R ||
                 mDocRegion == REGION_FOOTER_R ||
                 mDocRegion == REGION_HEADER_L || 
                 mDocRegion == REGION_FOOTER_L ||
                 mDocRegion == REGION_HEADER_FP || 
                 mDocRegion == REGION_FOOTER_FP)))
      {
        rowType = 1;
      }
      else if (nestingLevel == 1)
      {
        rowType = 1;
      }

      if (rowType > 0)
      {
        if (nestingLevel == 0)
        {
          // The row is treated as level 1, so any deeper nesting is ignored.
          Logger.log("WARNING: Old RTF version detected, nested table disabled",
                     Logger.STATEMENT);
          nestingLevel = 1;
        }
        if (mCurrentTable == null)
        {
          // create the enclosing tables for any outer levels not seen yet
          for (int i = 1; i < nestingLevel; ++i)
          {
            mCurrentTable = RTFObjectFactory.newTableInstance(this);
            mCurrentTable.setLevel(i);
            mTableStack.push(mCurrentTable);
          }
          mCurrentTable = RTFObjectFactory.newTableInstance(this);
          mCurrentTable.setLevel(nestingLevel);
        }
        else if (mCurrentTable.getLevel() < nestingLevel)
        {
          mTableStack.push(mCurrentTable);
          mCurrentTable = RTFObjectFactory.newTableInstance(this);
          mCurrentTable.setLevel(nestingLevel);
        }
        mCurrentTable.setRowType(rowType);
        if (rowType == 1)
          mCurrentParagraph.setIntbl();
        mCurrentParagraph.parseKeyword(keyword);
        setStatus(IN_TABLE);
      }
      else
        setStatus(IN_UNKNOWN);
    }
    else if ("row".equals(keyword) || "nestrow".equals(keyword))
    {
      mCurrentTable.parseKeyword(keyword);
      closeRow();
    }
    // header/footer area met again without a new section: skip it
    else if (mMeetSect == false &&
             ("header".equals(keyword) || "footer".equals(keyword) ||
              "headerf".equals(keyword) || "footerf".equals(keyword) ||
              "headerl".equals(keyword) || "footerl".equals(keyword) ||
              "headerr".equals(keyword) || "footerr".equals(keyword) ||
              
              "ftnsepEX".equals(keyword) || "ftnsepcEX".equals(keyword) || 
              "aftnsepEX".equals(keyword) || "aftnsepcEX".equals(keyword) ||
              
              "aftncnEX".equals(keyword)
               ) )
    {
      mSavedRegion = mDocRegion;
      setCurrentGroup(new RTFDummyGroup());
      setCurrentRegion(REGION_DUPLICATEDAREA);
      return true;
    }
    return false;
  }
  
  /**
   * Switches the status.
   * This can replace setCurrentGroup.
   */
  protected final void setStatus(int status)
  {
    mLastStatus = mStatus;
    mStatus = status;
  }

  /**
   * Gets the current status.
   */
  public final int getStatus()
  {
    return mStatus;
  }

  /** Parse incoming keyword.
    * and builds RTF objects contained in RTFParser object.
    * @return If handling the keywords is canceled 
    *              (and wishes to be handled again), return true.
    */
  public boolean handleKeyword(String keyword)
    throws IOException
  {
    String h = null;

    // A "\*" marks the next keyword as an extension, so that keyword gets an "EX" suffix:
    // "\*\listtable" arrives as "listtableEX". A second "*" in a row becomes "*EX".
    if ("*".equals(keyword) && !mEx)
    {
      mEx = true;
      return true;
    }
    else if (mEx)
    {
      h = new StringBuffer(String.valueOf(keyword)).append("EX").toString();
      mEx = false;
    }
    else h = keyword;

    if (mDocRegion > REGION_NONE)
    {
      // A true result means the keyword must be dispatched again, because the boundary changed the
      // status, region or current group.
      if (handleBoundary(h))
        return handleKeyword(h);

      switch (mStatus)
      {
        case IN_TABLE : return handleTableKeyword(h);
        case IN_TEXT : return handleTextKeyword(h);
        case IN_LIST_HEADER : return handleListHeaderKeyword(h);
        case IN_LIST_BODY : return handleListBodyKeyword(h);
        case IN_SECTION : return handleSectionKeyword(h);
      }
    }
    else if (mMeetRTFSig == false)
    {
      // Before the "\rtfN" signature, any keyword without a parameter rejects the input. "\stub"
      // is reported as a stub file.
      if (STUB_KEYWORD.equals(h))
        throw new StubFormatException("Oracle Applications STUB file");
      else throw new InvalidFormatException("Invalid RTF file");
    }
    else
    {
      if (mCurrentGroup != null) // inside certain groups
        return mCurrentGroup.handleKeyword(h);

      if (mDocRegion == REGION_NONE) // out doc area
      {
        if ("fonttbl".equals(h))
          setCurrentGroup(mFontGroup);
        else if ("colortbl".equals(h))
          setCurrentGroup(mColorGroup);
        else if ("stylesheet".equals(h))
          setCurrentGroup(mStyleSheetGroup);
        else if ("info".equals(h))
        {
          setCurrentGroup(mInfoGroup);
          mMargin = new RTFMargin();
        }
        else if ("listtableEX".equals(h))
          setCurrentGroup(mListGroup);
        else if ("listoverridetableEX".equals(h) || "listoverridetable".equals(h)) // "\*" is optional
          setCurrentGroup(mListOverrideGroup);
        else if ("backgroundEX".equals(h)) // background color
          setCurrentGroup(mBackgroundGroup);
        else if ("userpropsEX".equals(h)) // user property
          setCurrentGroup(mUserPropGroup);
        else if ("pgdsctblEX".equals(h))
        {
          // LibreOffice's page style table repeats the section's header and footer: skipped, so
          // they do not open a section of their own
          mSavedRegion = mDocRegion;
          setCurrentGroup(new RTFDummyGroup());
        }
        else if ("sectd".equals(h) && mMeetSect)
        {
          // sect.. sectd indicates meeting a new section
          mMeetSect = false;

          setCurrentRegion(REGION_SECTION);
          if (mCurrentSection != null)
          {
            RTFSection section = 
              (RTFSection) mCurrentSection.clone();
            mCurrentSection = section;
            //  copy margin property to the new section
            if (mMargin != null)
              section.copyMarginSettings(mMargin);
            else section.reset();
          }
          else
            mCurrentSection = new RTFSection();

          setStatus(IN_SECTION);
        }
        else if ("pard".equals(h) || "trowd".equals(h)) 
        {
          // The first body keyword switches the region and is then handled again under it.
          if (mMargin == null) mMargin = new RTFMargin();

          setCurrentRegion(REGION_BODY);
          mGroupLevel = mLevel;
          return handleKeyword(h);
        }
        else if ("listtext".equals(h) || "pntext".equals(h))
        {
          setCurrentRegion(REGION_BODY);
          begingroup();
          return handleKeyword(h);
        }
        else if ("header".equals(h))
        {
          setStatus(IN_TEXT);
          setCurrentRegion(REGION_HEADER);
        }
        else if ("footer".equals(h))
        {
          setStatus(IN_TEXT);
          setCurrentRegion(REGION_FOOTER);
        }
        else if ("headerf".equals(h))
        {
          setStatus(IN_TEXT);
          setCurrentRegion(REGION_HEADER_FP);
        }
        else if ("footerf".equals(h))
        {
          setStatus(IN_TEXT);
          setCurrentRegion(REGION_FOOTER_FP);
        }
        else if ("headerl".equals(h))
        {
          setStatus(IN_TEXT);
          setCurrentRegion(REGION_HEADER_L);
        }
        else if ("footerl".equals(h))
        {
          setStatus(IN_TEXT);
          setCurrentRegion(REGION_FOOTER_L);
        }
        else if ("headerr".equals(h))
        {
          setStatus(IN_TEXT);
          setCurrentRegion(REGION_HEADER_R);
        }
        else if ("footerr".equals(h))
        {
          setStatus(IN_TEXT);
          setCurrentRegion(REGION_FOOTER_R);
        }
        
        else if ("ftnsepEX".equals(h) || "ftnsepcEX".equals(h) ||
                 "aftnsepEX".equals(h) || "aftnsepcEX".equals(h) ||
                 "aftncnEX".equals(h)   ) 
          setCurrentRegion(REGION_UNSUPPORTED);
        // "\titlepg" after the section's first group (LibreOffice) still belongs to the section
        else if ("titlepg".equals(h) && mCurrentSection != null)
          mCurrentSection.setTitlepg();
        else handleDefaultKeyword(h);
      }
    }

    return true;
  }

  /**
   * Binary data is dropped.
   */
  public void handleBinaryBlob(byte[] data)
  {
    // binary data is ignored
  }
  
  /**
   * Checks if text is an escaped text,
   * and creates an RTFText object.
   */
  public void handleText(String text)
    throws IOException
  {
    // Lets text end a list header exactly as a keyword would.
    if (mStatus == IN_LIST_HEADER)
      handleBoundary("");

    // Text right in the document group before any \pard or \trowd (as in "{\rtf1 hi}") starts the
    // body as \pard would; the text of destination groups lies deeper and stays out.
    if (mDocRegion == REGION_NONE && mCurrentGroup == null && mMeetRTFSig && mLevel == 1 &&
        text.trim().length() > 0)
      handleKeyword("pard");

    // a leading character 27 marks an escaped text
    boolean escaped = false;
    if (text.charAt(0) == 27)
    {
      escaped = true;
      text = text.substring(1, text.length());
    }
    
    if (mDocRegion > REGION_NONE)
    {
      if (escaped)
        mCurrentParagraph.parseKeyword("u");
      mCurrentParagraph.parseText(text);
    }
    else if (mCurrentGroup != null)
    {
      if (escaped)
        mCurrentGroup.handleText(text);
      else if (mCurrentGroup instanceof RTFFontGroup)
      {
        // Font table text is converted using the current font's charset.
        int fcharset =
          ((RTFFontGroup)mCurrentGroup).getCurrentFont().getFcharset();
        mCurrentGroup.handleText(RTFText.convertString(text, 1033, mDefaultEncoding, fcharset));
      }
      else
        mCurrentGroup.handleText(RTFText.convertString(text, mDefaultEncoding));
    }
  }

  public final boolean handleKeyword(String h, int parameter)
    throws IOException
  {
    if (mEx)
    {
      h = new StringBuffer(String.valueOf(h)).append("EX").toString();
      mEx = false;
    }

    // Parameterised keywords never re-dispatch. The boundary result is ignored, and only the
    // list-header check runs.
    if (mStatus == IN_LIST_HEADER)
      handleBoundary(h);

    if (mDocRegion > REGION_NONE)
    {
      switch (mStatus)
      {
        case IN_TABLE : return handleTableKeyword(h, parameter);
        case IN_TEXT : return handleTextKeyword(h, parameter);
        case IN_LIST_HEADER : return handleListHeaderKeyword(h, parameter);
        case IN_LIST_BODY : return handleListBodyKeyword(h, parameter);
        case IN_SECTION : return handleSectionKeyword(h, parameter);
        // In IN_UNKNOWN, parameterised keywords return false.
        default : return false;
      }
    }
    else if (mMeetRTFSig == false)
    {
      // The first parameterised keyword must be "\rtf" with a value of at least 1, for example
      // "\rtf1".
      if ("rtf".equals(h) && parameter >= 1)
        mMeetRTFSig = true;
      else
        throw new InvalidFormatException("Invalid RTF file");
    }
    else
    {
      if (mCurrentGroup != null)
        return mCurrentGroup.handleKeyword(h, parameter);
      else if ("pnseclvlEX".equals(h) && mCurrentSection != null)
      {
        // Only the first "\pnseclvl" opens the section's paragraph-level group. Later ones are
        // counted and return false, and the count is never reset here.
        mSectionLevelPnCnt++;
        if (mSectionLevelPnCnt == 1)
        {
          setCurrentGroup(mCurrentSection.getParaSectLevelGroup());
          return mCurrentGroup.handleKeyword(h, parameter);
        }
      }
      else
      {
        // Margin and paper keywords are captured only once mMargin exists. It is created at
        // "\info" or at the first "\pard" or "\trowd".
        if (mMargin != null && 
            (h.startsWith("marg") || h.startsWith("paper")))
        {
          mMargin.parseKeyword(h, parameter);
          return true;
        }

        return handleDefaultKeyword(h, parameter);
      }
    }
    return false;
  }

  /**
   * Ends group.
   */
  public void endgroup()
    throws IOException
  {
    // A closing brace before the "\rtfN" signature means invalid input.
    if (mMeetRTFSig == false)
      throw new InvalidFormatException("Invalid RTF file");
  }
  
  /**
   * Returns if the current scope is body region.
   */
  public boolean isBodyRegion()
  {
    if (mDocRegion != REGION_BODY)
      return false;
    return true;
  }

  //-----------------------------------------------------------------
  // abstract methods
  //-----------------------------------------------------------------
  protected abstract boolean handleTextKeyword(String h);
  protected abstract boolean handleTextKeyword(String h, int parameter);
  
  protected abstract boolean handleListHeaderKeyword(String h);
  protected abstract boolean handleListHeaderKeyword(String h, int parameter);
  
  protected abstract boolean handleListBodyKeyword(String h);
  protected abstract boolean handleListBodyKeyword(String h, int parameter);
  
  protected abstract boolean handleTableKeyword(String h);
  protected abstract boolean handleTableKeyword(String h, int parameter);
  
  protected abstract boolean handleSectionKeyword(String h);
  protected abstract boolean handleSectionKeyword(String h, int parameter);

  protected abstract boolean handleDefaultKeyword(String h);
  protected abstract boolean handleDefaultKeyword(String h, int parameter);
  
  protected abstract void closeRow();
  protected abstract void setCurrentRegion(int r);

  //------------------------------------------------------------------------------------

  /** @return FontGroup */
  public final RTFFontGroup getFontGroup() 
  {
    return (RTFFontGroup) mFontGroup;
  }

  /** @return ColorGroup */
  public final RTFColorGroup getColorGroup()
  {
    return (RTFColorGroup) mColorGroup;
  }

  public final RTFStyleSheetGroup getStyleSheetGroup()
  {
    return (RTFStyleSheetGroup) mStyleSheetGroup;
  }

  public final RTFInfoGroup getInfoGroup()
  {
    return (RTFInfoGroup) mInfoGroup;
  }

  public final RTFUserPropGroup getUserPropGroup()
  {
    return (RTFUserPropGroup) mUserPropGroup;
  }

  public final RTFListGroup getListGroup()
  {
    return (RTFListGroup) mListGroup;
  }

  public final RTFListOverrideGroup getListOverrideGroup()
  {
    return (RTFListOverrideGroup) mListOverrideGroup;
  }

  public final RTFBackgroundGroup getBackgroundGroup()
  {
    return (RTFBackgroundGroup) mBackgroundGroup;
  }

  public final RTFMargin getMargin()
  {
    return mMargin;
  }

}
