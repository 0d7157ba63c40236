/*
 * Splits a string into text runs, whitespace runs and line breaks, as used when laying out text.
 * hasMoreTokens looks one token ahead and caches it in mNextTok, which nextToken hands out before
 * scanning further. The flag set through setPreserveSP decides whether whitespace runs come back
 * verbatim or as a single space. It also decides whether the spaces after a line break are folded
 * into that break's "\r" token.
 */
package oracle.apps.xdo.template.fo.util;

import oracle.apps.fnd.common.VersionInfo;

/*
 * This class takes a XML string and parse it.
 * It lets you know if there is any more spaces or not along with white spaces.
 */
public class FOStringTokenizer
{
  public final static String RCS_ID = "$Header: FOStringTokenizer.java 115.13 2006/11/04 15:02:34 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.util");

  private final static byte SPACE = 0;
  private final static byte EOL = 1;
  private final static byte SPACE_EOL = 2;
  private final static byte TEXT = 3;

  private char[] mString;
  private int mIndex;
  private int mSize;

  private String mNextTok;

  private boolean collapseSP;


  public FOStringTokenizer(String pString)
  {
    mString = pString.toCharArray();
    mSize = pString.length();
    mIndex = 0;

    setPreserveSP(false);
  }

  public boolean hasMoreTokens()
  {
    if (mNextTok == null)
    {
      mNextTok = searchToken();
    }

    if (mNextTok != null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Only spaces and tabs count as blank here, so remaining text that holds just a line break still
   * reports true.
   */
  public boolean hasMoreNonSpaceTokens()
  {
	if (mNextTok != null){
	  int size = mNextTok.length();
  	  for (int i = 0; i < size; i++) {
		if (!isWhiteSpace(mNextTok.charAt(i))) {
	      return true;
		}
  	  }
    }

    for (int i = mIndex; i < mSize; i++) {
         if (!isWhiteSpace(mString[i])) {
                  return true;
         }
    }
    
    return false;
  }

  public String nextToken()
  {
    if (mNextTok != null)
    {
      String str = mNextTok;
      mNextTok = null;
      return str;
    }
    else
    {
      return searchToken();
    }
  }

  /**
   * With the flag false, "a  \n  b" yields "a", " ", "\r", "b", because the line break swallows
   * the spaces and tabs after it. With the flag true it yields "a", "  ", "\r", "  ", "b". In both
   * modes "\r\n" gives two "\r" tokens.
   */
  private String searchToken()
  {
    if (mIndex >= mSize)
    {
      return null;
    }

    byte type;
    int start = mIndex;

    if (isWhiteSpace(mString[start]))
    {
      type = SPACE;
    }
    else if (isLineFeed(mString[start])) {
      if (isPreserveSP())
        type = EOL;
      else
        type = SPACE_EOL;
    }
    else
    {
      type = TEXT;
    }
    
    mIndex++;

    while (mIndex < mSize)
    {
      if (type == SPACE)
      {
        if (!isWhiteSpace(mString[mIndex]))
          break;
      }
      else if (type == EOL) {
        return "\r";
      } else if (type == SPACE_EOL) {
        if (!isWhiteSpace(mString[mIndex]))
          break;
      }
      else
      {
        // A text run ends at a space, tab or line break, and that character starts the next token.
        if (isWhiteSpace(mString[mIndex]))
          break;
        else if (isLineFeed(mString[mIndex])) {
          break;
        }
      }

      mIndex++;
    }

    if (type == SPACE && !collapseSP)
    {
      if (mIndex > mSize)
      {
        return null;
      }
      else
      {
        return " ";
      }
    }
    else if(type == SPACE_EOL) {
      if (mIndex > mSize)
        return null;
      else
        return "\r";
    } else if(type == EOL){
        return "\r";
    }
    else
    {
      return new String(mString, start, mIndex - start);
    }
  }

  private boolean isWhiteSpace(char c) {
        if (c == 0x20)
        {
          return true;
        }

        if (c == 0x09)
        {
          return true;
        }

        return false;
  }

  /**
   * Matches line feed, carriage return and the Unicode line separator U+2028.
   */
  private boolean isLineFeed(char c) {
    if (c == 0x0a || c == 0x0d)
      return true;
    else if (c == 0x2028)
      return true;
    else
      return false;
  }

  public boolean isPreserveSP() {
    return collapseSP;
  }

  public void setPreserveSP(boolean preserveSP) {
    this.collapseSP = preserveSP;
  }

  /**
   * Returns what has not been scanned yet; a token already cached by hasMoreTokens is not
   * included.
   */
  public String getRest() {
    return new String(mString, mIndex, (mSize - mIndex));
  }
}
