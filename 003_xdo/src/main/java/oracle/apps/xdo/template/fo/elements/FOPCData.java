/*
 * Models a run of character data under a formatting object and lays it out as glyph areas, one
 * line per doLayout call. init copies the parent's properties and reads the white-space, linefeed,
 * collapse, wrap, overflow and alignment settings. It then passes the text to setCData, which
 * filters white space, rewrites linefeeds and builds the tokenizer. Each doLayout call resumes
 * from the tokenizer and from mUnprocessedToken, the leftover text that did not fit on the
 * previous line. It fills the line until a break token or overflow and reports the result through
 * one reused Status object. setRenderingStatus, removeRenderedText and unsetRenderStatus rewind or
 * trim the text between layout passes.
 */
package oracle.apps.xdo.template.fo.elements;

import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaObject;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.GlyphArea;
import oracle.apps.xdo.template.fo.area.SpaceArea;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.Direction;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Status;
import oracle.apps.xdo.template.fo.util.FOStringTokenizer;

/**
 *
 * <p>The class represents a text node. It holds the character data of its
 *    parent element, together with the parent's properties.</p>
 *
 * <p>All white space characters found in the CDATA participate in the
 *    White Space Treatment, White Space Collapse, and Linefeed Treatment
 *    processes.</p>
 */

public class FOPCData
  extends FOInline
{
  public final static String RCS_ID =
    "$Header: FOPCData.java 115.19 2006/11/04 14:48:34 devone noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  // White space and linefeed treatment values
  protected static final byte IGNORE                     = 0;
  /**
   * These values are shared by mWhiteSpaceTreatment and mLinefeedTreatment; each setter maps only
   * the keywords valid for its own property, and TREAT_AS_SPACE also serves as the flag value of
   * mCompatibleMode.
   */
  protected static final byte PRESERVE                   = 1;
  protected static final byte IGNORE_IF_BEFORE_LINEFEED  = 2;
  protected static final byte IGNORE_IF_AFTER_LINEFEED   = 3;
  protected static final byte IGNORE_IF_SURROUNDING_LINEFEED = 4;
  protected static final byte TREAT_AS_SPACE             = 5;
  protected static final byte TREAT_AS_ZERO_WIDTH_SPACE  = 6;

  /**
   * With OVERFLOW_CLIP, doLayout does not add an overflowing token's area, and in no-wrap mode it
   * discards the rest of the line up to the next break token.
   */
  protected static final byte OVERFLOW_VISIBLE    = 0;
  protected static final byte OVERFLOW_CLIP       = 1;

  /**
   * Text after white-space and linefeed refinement; the tokenizer reads from it, and
   * removeRenderedText may shorten it to the part not yet placed.
   */
  public String mCDATA;
  /**
   * True lets the tokenizer collapse spaces; false asks it to preserve them.
   */
  protected boolean mSpaceCollapse;
  protected byte mWhiteSpaceTreatment;
  protected byte mLinefeedTreatment;
  protected FOStringTokenizer mFoTok;
  protected boolean mHasHeight;
  /**
   * Text carried from one doLayout call to the next: the remainder of a split word, or the whole
   * buffered line when the area ran out; it is consumed before any new token.
   */
  protected transient String mUnprocessedToken;

  protected boolean mNoWrap;
  protected byte mOverflow;

  /**
   * When true, each token gets its own glyph area, with a SpaceArea for tokens starting with a
   * space; otherwise the tokens of a line accumulate into a single glyph area.
   */
  protected boolean mIsJustify;
  protected GlyphArea mCurGlyph;
  /**
   * Text gathered for mCurGlyph; doLayout empties it at the start of each call, and createGlphArea
   * either appends a token or, in justify mode, restarts it with the token.
   */
  protected StringBuffer mCurBuf;

  /**
   * Set to TREAT_AS_SPACE only when fo-space-handling-ver is 5.0; then the surrounding-linefeed
   * rule drops white space next to a linefeed on either side rather than only between two
   * linefeeds.
   */
  protected byte mCompatibleMode;

  public FOPCData(Properties pProp)
  {
    String sHandlingVer = pProp.getProperty("fo-space-handling-ver", "");
    if(sHandlingVer.equals("5.0"))
    {
      mCompatibleMode = TREAT_AS_SPACE;
    }
    else
    {
      mCompatibleMode = 0;
    }
  }
  public FOPCData()
  {
  }
  /**
   * Must run before doLayout; it ends by registering this node as a child of pFO.
   */
  public void init(FOObject pFO, String pText)
  {
    mCurGlyph = null;
    mStackDir = INLINEDIR;
    setParent(pFO);

    mProperties = (FOProperties)pFO.mProperties.clone();

    // inherit text decoration from parent
    String txtDeco = pFO.mProperties.getProperty(AttrKey.FO_TEXT_DECORATION);
    if (txtDeco != null)
    {
      mProperties.put(AttrKey.FO_TEXT_DECORATION, txtDeco);      
    }
    
    String sProp = mProperties.getProperty(AttrKey.FO_TEXT_ALIGN,"");
    // Justify from text-align is ignored under the flow layout generator, but a justify value of
    // text-align-last below turns it on whatever the generator.
    if (sProp.equalsIgnoreCase("justify") &&
        ( !(pFO.mATree.mGenerator instanceof FlowLayoutGenerator)
        ) )
    {
        mIsJustify = true;
    }
    else
    {
        mIsJustify = false;
    }
    sProp = mProperties.getProperty(AttrKey.FO_TEXT_ALIGN_LAST,"");
    if (!mIsJustify &&
        sProp.equalsIgnoreCase("justify") )
    {
        mIsJustify = true;
    }

    mUnprocessedToken = null;
    // These must precede setCData, because whiteSpaceRefinement, lineFeedRefinement and the
    // tokenizer's space preservation read the fields they set.
    setWhiteSpaceTreatment(mProperties.getProperty(AttrKey.FO_WHITE_SPACE_TREATMENT));
    setLinefeedTreatment(mProperties.getProperty(AttrKey.FO_LINEFEED_TREATMENT));
    setSpaceCollapseOption(mProperties.getProperty(AttrKey.FO_WHITE_SPACE_COLLAPSE));

    setCData(pText);
    mHasHeight = false;

    // This runs after setCData, so pText was refined with the property's own treatment; the forced
    // PRESERVE affects only later setCData calls and the leading-space test in doLayout.
    if (pFO.mATree.mGenerator instanceof FlowLayoutGenerator)
    {
      mWhiteSpaceTreatment = PRESERVE;
    }

    if (mProperties.getProperty(AttrKey.FO_WRAP_OPTION, "wrap").equalsIgnoreCase("no-wrap"))
    {
        mNoWrap = true;
    }
    else
    {
        mNoWrap = false;
    }
    setOverflowOption(mProperties.getProperty(AttrKey.FO_OVERFLOW, "visible"));
    pFO.addChild(this);
  }

  private void setOverflowOption(String propString)
  {
    if (propString.equalsIgnoreCase("hidden")
        || propString.equalsIgnoreCase("error-if-overflow"))
    {
      mOverflow = OVERFLOW_CLIP;
    }
    else
    {
      mOverflow = OVERFLOW_VISIBLE;
    }
  }

  /**
   * @param pCData Text to set as CDATA
   */
  public void setCData(String pCData)
  {
    // White space is filtered before linefeeds are rewritten, so zero-width spaces made from
    // linefeeds survive, while ones already in the text are removed. With the defaults, "a \n \nb"
    // first becomes "a \n\nb" (only the space between two linefeeds goes), then "a   b".
    pCData = lineFeedRefinement(whiteSpaceRefinement(pCData));

    mCDATA = pCData;
    mFoTok = new FOStringTokenizer(pCData);
    mFoTok.setPreserveSP(!mSpaceCollapse);
  }

  /**
   * checkChar reads the original array, so neighbour tests still see characters that were
   * themselves dropped; in PRESERVE mode it also rewrites tab and CR to spaces in place before
   * they are copied.
   */
  private String whiteSpaceRefinement(String pStr)
  {
    char[] chars = pStr.toCharArray();
    char[] validChars = new char[chars.length];

    int k = 0;
    for (int i = 0; i < chars.length; i++)
    {
      if (checkChar(chars, i))
      {
        validChars[k] = chars[i];
        k++;
      }
    }
    return new String(validChars, 0, k);
  }

  /**
   * Only U+000A is rewritten; setLinefeedTreatment never yields the ignore-if-* values, and any
   * treatment not matched drops the linefeed as IGNORE does.
   */
  private String lineFeedRefinement(String pStr)
  {
    char[] chars = pStr.toCharArray();
    char[] validChars = new char[chars.length];

    int k = 0;
    for (int i = 0; i < chars.length; i++)
    {
      if ((chars[i] == 0xa))
      {
        switch (mLinefeedTreatment)
        {
          case IGNORE:
            break;
          case PRESERVE:
            validChars[k] = chars[i];
            k++;
            break;
          case TREAT_AS_SPACE:
            validChars[k] = 0x20;
            k++;
            break;
          case TREAT_AS_ZERO_WIDTH_SPACE:
            validChars[k] = 0x200B;
            k++;
            break;
          default:
            break;
        }
      }
      else
      {
          validChars[k] = chars[i];
          k++;
      }
    }
    return new String(validChars, 0, k);
  }

  /**
   * Zero-width spaces are dropped in every mode. The linefeed tests look past whole runs of space,
   * tab and CR, so in "x  \n" both spaces count as being before a linefeed.
   */
  private boolean checkChar(char[] pCh, int pI)
  {
    if (pCh[pI] == 0x200B)
    {
      return false;
    }
    switch (mWhiteSpaceTreatment)
    {
      case IGNORE:
      {
        if (isWhiteSpace(pCh[pI]))
        {
          return false;
        }
        else
        {
          return true;
        }
      }
      case PRESERVE:
      {
        if (isWhiteSpace(pCh[pI]))
        {
          pCh[pI] = 0x20;
        }
        return true;
      }
      case IGNORE_IF_BEFORE_LINEFEED:
      {
        if (isWhiteSpace(pCh[pI]) && getNextCharObject(pCh, pI) == '\n')
        {
          return false;
        }
        else
        {
          return true;
        }
      }
      case IGNORE_IF_AFTER_LINEFEED:
      {
        if (isWhiteSpace(pCh[pI]) && getPrevCharObject(pCh, pI) == '\n')
        {
          return false;
        }
        else
        {
          return true;
        }
      }
      case IGNORE_IF_SURROUNDING_LINEFEED:
      {
        // The text's start and end read as 0, never a linefeed, so in default mode leading and
        // trailing white space is kept; compatible mode still drops it when a linefeed lies on the
        // other side.
        if (isWhiteSpace(pCh[pI]))
        {
          if(mCompatibleMode == TREAT_AS_SPACE)
          {
            if (getPrevCharObject(pCh, pI) == '\n')
            {
              return false;
            }
            if (getNextCharObject(pCh, pI) == '\n')
            {
              return false;
            }
          }
          else
          {
            if (getPrevCharObject(pCh, pI) == '\n' &&
                getNextCharObject(pCh, pI) == '\n')
            {
              return false;
            }
          }
        }
        return true;
      }
      default:
        return true;
    }
  }

  /**
   * Linefeeds are not white space here, so they end the runs that the neighbour scans skip.
   */
  private boolean isWhiteSpace(char pC)
  {
    if (pC == 0x20 || pC == '\t' || pC == 0x0D)
    {
      return true;
    }
    return false;
  }

  /**
   * The scan starts at pI itself; checkChar calls it only for white space, so in effect it returns
   * the nearest non-white character before the run, or 0 if there is none.
   */
  private char getPrevCharObject(char[] pCh, int pI)
  {
    for (int i = pI; i >=0; i--)
    {
      if (!isWhiteSpace(pCh[i]))
      {
        return pCh[i];
      }
    }
    return 0;
  }

  /**
   * Same as getPrevCharObject, scanning forward to the end of the array.
   */
  private char getNextCharObject(char[] pCh, int pI)
  {
    int iLen = pCh.length;
    for (int i = pI; i < iLen; i++)
    {
      if (!isWhiteSpace(pCh[i]))
      {
        return pCh[i];
      }
    }
    return 0;
  }


  /**
   * In justify mode, pAInfo is first advanced past the previous glyph so the new area starts after
   * it. In the other mode one area is reused for the whole line and callers pass the accumulated
   * mCurBuf to setData.
   */
  protected GlyphArea createGlphArea(
    AreaTree pATree,
    AreaInfo pAInfo,
    FOProperties pFOProperties,
    String pCh
  )
  {
    if (mIsJustify)
    {
        mCurBuf = new StringBuffer(pCh);
        updateAreaInfo(pAInfo, mCurGlyph);
        if (pCh.startsWith(" "))
            mCurGlyph = new SpaceArea(pATree, pAInfo, pFOProperties);
        else
            mCurGlyph = new GlyphArea(pATree, pAInfo, pFOProperties);
    }
    else
    {
        if (mCurGlyph == null)
            mCurGlyph = new GlyphArea(pATree, pAInfo, pFOProperties);
        mCurBuf.append(pCh);
    }
    return mCurGlyph;
  }

  /**
   * One Status instance is reused, so a returned status is overwritten by the next call;
   * mLayoutCount grows with each area-exhausted result and is reset once a carried token is
   * handled.
   */
  private Status createResultStatus(byte pState, Vector pAreaList)
  {
    if (mStatus == null)
    {
      mStatus = new Status();
    }
    mStatus.setStatus(pState);
    mStatus.setAreaList(pAreaList);

    if (pState == Status.ST_AREAEXAUSTED)
      mLayoutCount++;

    mPageLastStatus = pState;
    return mStatus;
  }

  /**
   *
   *<p>Lays out the text as glyph areas. The results of
   *   the method is returned as a Status object, which has
   *   <ul>
   *     <li>The status of the operation on the general object and</li>
   *     <li>A list of areas that were created as a result of the operation.</li>
   *   </ul>
   *</p>
   * @param pATree
   * @param pAInfo
   * @return Status Object indicating result of the operation.
   */

  public Status doLayout(AreaTree pATree, AreaInfo pAInfo)
  {
    // Only the tokenizer and mUnprocessedToken carry text state between calls; the line buffer and
    // glyph start fresh each time.
    mCurBuf = new StringBuffer();
    mCurGlyph = null;

    if (isFinishedRendering())
    {
      return createResultStatus(Status.ST_OK, (Vector) null);
    }
    String CurCh;
    GlyphArea curGlphArea = null;
    Vector vCCArea = new Vector(3);
    if (mUnprocessedToken != null)
    {
      CurCh = mUnprocessedToken;
      // A carried token that starts with a space is skipped at the start of a line unless white
      // space is preserved or ignored only before linefeeds.
      if(!CurCh.startsWith(" ") ||
        mWhiteSpaceTreatment == PRESERVE ||
        mWhiteSpaceTreatment == IGNORE_IF_BEFORE_LINEFEED)
      {
        // To avoid white spaces which happen at page break
        curGlphArea = createGlphArea(pATree, pAInfo, mProperties, CurCh);

        // If the check with false fails but the check with true passes, the token is split, first
        // at a permitted break, then by force, with doHyphenation leaving the remainder pending.
        // If both checks fail, the area is exhausted and the token stays pending for the next
        // call.
        if (!curGlphArea.setData(CurCh, false))
        {
          //OUT_OF_WIDTH
          if (curGlphArea.setData(CurCh, true))
          {
            GlyphArea hGArea = doHyphenation(pATree, pAInfo, CurCh, true);
            if (hGArea == null)
            {
              //split forcely
              hGArea = doHyphenation(pATree, pAInfo, CurCh, false);
            }
            if (hGArea != null)
            {
              curGlphArea.setData(hGArea.getData());
              curGlphArea.updateRectangle();
              vCCArea.addElement(curGlphArea);
            }
            else
            {
              // The token cannot be split; it is emitted whole as overflow text
              curGlphArea.setData(mUnprocessedToken);
              curGlphArea.updateRectangle();

              Logger.log(this, "Warning: Overflow text '" + CurCh +"'", Logger.STATEMENT);
              mUnprocessedToken = null;
              // Under clipping the unsplittable token is dropped; visible overflow adds it and
              // returns OK when only spaces remain in the tokenizer.
              if (mOverflow == OVERFLOW_VISIBLE)
              {
                vCCArea.addElement(curGlphArea);                
                if (!mFoTok.hasMoreNonSpaceTokens())
                {
                  return createResultStatus(Status.ST_OK, vCCArea);
                }
              }
            }
            return createResultStatus(Status.ST_LINEEXAUSTED, vCCArea);
          }
          return createResultStatus(Status.ST_AREAEXAUSTED, (Vector) null);
        }
        else
        {
            if (mIsJustify)
            {
                curGlphArea.updateRectangle();
                vCCArea.addElement(curGlphArea);
            }
        }
      }
      // Reached once the carried token was placed or skipped.
      mUnprocessedToken = null;
      mLayoutCount = 0;
    }

    while (mFoTok.hasMoreTokens())
    {
      String sToken = mFoTok.nextToken();

      // A "\r" token ends the line. On a still-empty line, a zero-width stub as high as the font's
      // space metrics times 1000 is emitted, unless that height reaches the content height, in
      // which case the area is exhausted.
      if (sToken.equalsIgnoreCase("\r"))
      {
        if (vCCArea.size() == 0 && mCurGlyph == null)
        {
          GlyphArea pStub = createGlphArea(pATree, pAInfo, mProperties, sToken);

          int iFHeight = (int) (pStub.getFont().getMetrics(" ").mHeight * 1000.0F);
          if(iFHeight >= pStub.mCombinedRect.getContentHeight())
          {
            return createResultStatus(Status.ST_AREAEXAUSTED, vCCArea);
          }

          pStub.mCombinedRect.setAreaHeight(iFHeight);
          pStub.mCombinedRect.setAreaWidth(0);

          vCCArea.addElement(pStub);
        }
        else
        if (curGlphArea != null)
        {
            if (!mIsJustify)
            {
                // last current glyph
                curGlphArea.updateRectangle();
                vCCArea.addElement(curGlphArea);
            }
        }
        return createResultStatus(Status.ST_LINEEXAUSTED, vCCArea);
      }

      curGlphArea = createGlphArea(pATree, pAInfo, mProperties, sToken);

      // Current Token can be fit on the current line
      if (curGlphArea.setData(mCurBuf.toString(), false))
      {
        if (mIsJustify)
        {
            curGlphArea.updateRectangle();
            vCCArea.addElement(curGlphArea);
        }
        continue;
      }

      // The glyph's extent is fixed and pAInfo advanced past it before the token alone is tested
      // in a fresh area.
      curGlphArea.updateRectangle();
      updateAreaInfo(pAInfo, curGlphArea);

      GlyphArea dummyArea = new GlyphArea(pATree, pAInfo, mProperties);

      //OUT_OF_WIDTH
      if (!dummyArea.setData(sToken, true))
      {
        // In non-justify mode the pending text is the whole buffered line, so that line is laid
        // out again in the next area.
        mUnprocessedToken = mCurBuf.toString();
        return createResultStatus(Status.ST_AREAEXAUSTED, vCCArea);
      }
      else
      {
        if (mNoWrap)
        {
          // Clip keeps the forced-split prefix that fits and discards its remainder, then skips
          // tokens up to the next "\r" (line exhausted) or to the end (finished).
          if (mOverflow == OVERFLOW_CLIP)
          {
            GlyphArea hGArea = doHyphenation(pATree, pAInfo, sToken, false);
            if (hGArea != null)
            {
              curGlphArea.appendData(hGArea.getData());
            }
            if(curGlphArea.getData() != null && curGlphArea.getData().length()>0)
            {
              curGlphArea.updateRectangle();
              vCCArea.addElement(curGlphArea);
            }
            
            mUnprocessedToken = null;
            while (mFoTok.hasMoreTokens())
            {
              String sAdd = mFoTok.nextToken();
              if (sAdd.equalsIgnoreCase("\r"))
              {
                return createResultStatus(Status.ST_LINEEXAUSTED, vCCArea);
              }
            }
            setRenderingStatus(RDR_FINISHED);
            return createResultStatus(Status.ST_OK, vCCArea);
          }
          else
          if (!mIsJustify)
          {
              // Visible no-wrap keeps the full buffered text although it did not fit, and goes on
              // to the next token.
              curGlphArea.setData(mCurBuf.toString());
          } else
          {
              curGlphArea.setData(sToken);
              curGlphArea.updateRectangle();
              vCCArea.addElement(curGlphArea);
          }

          continue;
        }
        // The whole token is marked pending before hyphenation; a successful split replaces it
        // with the remainder.
        mUnprocessedToken = sToken;
      }

      // Trying hyphenation
      GlyphArea hGArea = doHyphenation(pATree, pAInfo, sToken, true);
      if (hGArea != null)
      {
        curGlphArea.appendData(hGArea.getData());
      }
      if(curGlphArea.getData() != null && curGlphArea.getData().length()>0)
      {
        curGlphArea.updateRectangle();
        vCCArea.addElement(curGlphArea);
      }
      
      if (!vCCArea.isEmpty())
      {
        // SpaceArea is a GlyphArea subtype, so the loop looks for any GlyphArea that is not a
        // SpaceArea.
        int iSize = vCCArea.size();
        boolean bAllFit = true;
        for (int i=0; i<iSize; i++)
        {
          if(!(vCCArea.elementAt(i) instanceof SpaceArea))
          {
              if (vCCArea.elementAt(i) instanceof GlyphArea)
              {
                  bAllFit = false;
                  break;
              }
          }
        }
        if (bAllFit)
        {
            // only space areas were collected; drop them
            vCCArea.removeAllElements();
        }
      }
      return createResultStatus(Status.ST_LINEEXAUSTED, vCCArea);
    }
    // In non-justify mode the single accumulated area is added only here or at a break; in justify
    // mode each token was added already.
    if (!mIsJustify && curGlphArea != null && curGlphArea.getData() != null)
    {
        curGlphArea.updateRectangle();
        vCCArea.addElement(curGlphArea);
    }

    setRenderingStatus(RDR_FINISHED);
    return createResultStatus(Status.ST_OK, vCCArea);
  }

  /**
   * Tries ever shorter prefixes of pTok, starting from all but the last character, until one fits
   * a fresh area under the check with false. On success the rest of pTok goes into
   * mUnprocessedToken; if none fits, null is returned and mUnprocessedToken is unchanged. With pHy
   * false, "abcd" tries "abc", "ab", "a", then gives up.
   */
  private GlyphArea doHyphenation(
    AreaTree pATree,
    AreaInfo pAInfo,
    String pTok,
    boolean pHy
  )
  {
    char[] ca = pTok.toCharArray();
    int iSize = ca.length -1;
    GlyphArea dummyArea;

    if (pTok.startsWith(" "))
    {
        dummyArea = new SpaceArea(pATree, pAInfo, mProperties);
    }
    else
    {
        dummyArea = new GlyphArea(pATree, pAInfo, mProperties);
    }

    String chunk;
    while(true)
    {
      chunk = getNextChunk(ca, iSize, pHy );
      if (chunk == null || chunk.length() == 0)
      {
        return null;
      }
      if (dummyArea.setData(chunk, false))
      {
        dummyArea.updateRectangle();
        int iIndex = chunk.length();

        mUnprocessedToken = pTok.substring(iIndex);
        return dummyArea;
      }
      iSize = chunk.length() - 1;
    }
  }

  /**
   * With pHy false, this returns the first pIndx characters. With pHy true, it walks back from
   * pIndx over characters inside the two tested code-point ranges and cuts after the first one
   * outside them, or before it if that is pIndx itself; if every scanned character is inside the
   * ranges, it returns null.
   */
  private String getNextChunk(char[] pCh, int pIndx, boolean pHy)
  {
    int i = pIndx;
    while(true)
    {
      if (pHy)
      {
        if (pCh[i] <= 0x1EF9 ||
           (pCh[i] >= 0xFB01 && pCh[i] <= 0xFD3D)
           )
          {
            i--;
          }
          else
          {
              break;
          }
      }
      else
      {
        break;
      }
      if (i<0) return null;
    }
    if (i != pIndx) i++;
    return new String(pCh,0, i);
  }

  /**
   * Shrinks the remaining rectangle by the area's extent along the inline direction: height for
   * top-to-bottom, width otherwise. For example, x=0 and width=100 with an area 30 wide give x=30
   * and width=70.
   */
  protected void updateAreaInfo(AreaInfo pAInfo, AreaObject pAO)
  {
    Direction dir = pAInfo.mDir;
    AreaRectangle ar = pAInfo.mRectangle;
    if (pAO == null) return;
    if (dir.getInlineDir() == Direction.TB)
    {
        ar.y += pAO.mCombinedRect.getAreaHeight();
        ar.height -= pAO.mCombinedRect.getAreaHeight();
    }
    else
    {
        ar.x += pAO.mCombinedRect.getAreaWidth();
        ar.width -= pAO.mCombinedRect.getAreaWidth();
    }
  }

  public void setSpaceCollapseOption(String pProp)
  {
    if (pProp == null)
    {
      mSpaceCollapse = true;
    }
    else
    if (!pProp.equalsIgnoreCase("true"))
    {
      mSpaceCollapse = false;
    }
    else
    {
      mSpaceCollapse = true;
    }
  }

  public int getStackDir()
  {
    return mStackDir;
  }

  /**
   * For any status other than 1, the tokenizer is rebuilt from mCDATA, so layout restarts at the
   * start of the current text; the text is not refined again.
   */
  public void setRenderingStatus(byte pRS)
  {
    super.setRenderingStatus(pRS);
    if (mCDATA != null)
    {
      if (pRS != 1)
      {
        mFoTok = new FOStringTokenizer(mCDATA);
        mFoTok.setPreserveSP(!mSpaceCollapse);
      }
    }
  }
  
  /*
   * Drops the already rendered text from CDATA, keeping the unprocessed
   * token and the text not yet tokenized.
   */
  public void removeRenderedText()
  {
        // Only mCDATA changes; the tokenizer continues from where it is until setRenderingStatus
        // rebuilds it, after which layout starts at the first unplaced text.
        if(mFoTok != null)
        {
            if(mUnprocessedToken != null)
            {
                mCDATA = mUnprocessedToken + mFoTok.getRest(); 
            }
            else
            {
                mCDATA = mFoTok.getRest();                
            }
        }
  }

  /**
   * Null and unrecognised values fall back to IGNORE_IF_SURROUNDING_LINEFEED; matching ignores
   * case.
   */
  public void setWhiteSpaceTreatment(String pProp)
  {
    if (pProp == null)
    {
      mWhiteSpaceTreatment = IGNORE_IF_SURROUNDING_LINEFEED;
    }
    else
    if (pProp.equalsIgnoreCase("preserve"))
    {
      mWhiteSpaceTreatment = PRESERVE;
    }
    else
    if (pProp.equalsIgnoreCase("ignore"))
    {
      mWhiteSpaceTreatment = IGNORE;
    }
    else
    if (pProp.equalsIgnoreCase("ignore-if-before-linefeed"))
    {
      mWhiteSpaceTreatment = IGNORE_IF_BEFORE_LINEFEED;
    }
    else
    if (pProp.equalsIgnoreCase("ignore-if-after-linefeed"))
    {
      mWhiteSpaceTreatment = IGNORE_IF_AFTER_LINEFEED;
    }
    else
    if (pProp.equalsIgnoreCase("ignore-if-surrounding-linefeed"))
    {
      mWhiteSpaceTreatment = IGNORE_IF_SURROUNDING_LINEFEED;
    }
    else
    {
      mWhiteSpaceTreatment = IGNORE_IF_SURROUNDING_LINEFEED;
    }
  }

  /**
   * Null and unrecognised values fall back to TREAT_AS_SPACE.
   */
  public void setLinefeedTreatment(String pProp)
  {
    if (pProp == null)
    {
      mLinefeedTreatment = TREAT_AS_SPACE;
    }
    else
    if (pProp.equalsIgnoreCase("preserve"))
    {
      mLinefeedTreatment = PRESERVE;
    }
    else
    if (pProp.equalsIgnoreCase("ignore"))
    {
      mLinefeedTreatment = IGNORE;
    }
    else
    if (pProp.equalsIgnoreCase("treat-as-space"))
    {
      mLinefeedTreatment = TREAT_AS_SPACE;
    }
    else
    if (pProp.equalsIgnoreCase("treat-as-zero-width-space"))
    {
      mLinefeedTreatment = TREAT_AS_ZERO_WIDTH_SPACE;
    }
    else
    {
      mLinefeedTreatment = TREAT_AS_SPACE;
    }
  }
  public void unsetRenderStatus()
  {
    setRenderingStatus(RDR_NOTFINISHED);
    // Clearing the pending token as well keeps the next doLayout from starting with a leftover
    // word piece.
    mUnprocessedToken = null;
  }
}
