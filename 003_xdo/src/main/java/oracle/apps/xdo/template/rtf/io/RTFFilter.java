package oracle.apps.xdo.template.rtf.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import oracle.apps.xdo.common.log.Logger;

/**
 * Byte-level RTF tokenizer. The RTF source is written into this stream (directly, or through
 * readFromStream / readFromReader) and is cut into groups, keywords, text and binary data, which
 * are handed to the abstract handlers of the subclass.
 * <ul>
 * <li>'{' raises mLevel and calls begingroup(); '}' calls endgroup() and then lowers mLevel.</li>
 * <li>"\*" arrives as the keyword "*"; "\word" as handleKeyword(word); "\wordN" as
 *     handleKeyword(word, N).</li>
 * <li>Text (plain characters and "\'hh" bytes, as chars 0-255) is collected and handed on in one
 *     piece when a keyword or group mark follows, so multi-byte text can be decoded later. Text
 *     handed on is never empty.</li>
 * <li>"\\uN" arrives as text ESC (27) followed by the character; the "\\ucN" fallback characters
 *     that follow it are skipped.</li>
 * <li>"\binN" hands the next N bytes to handleBinaryBlob.</li>
 * <li>"\~" becomes a no-break space, "\_" a hyphen, "\-" (optional hyphen) is dropped.</li>
 * </ul>
 */
public abstract class RTFFilter extends OutputStream
{
  /** Escape character that marks text as a single Unicode character. */
  protected static final char ESCAPE = (char)27;

  private static final int S_TEXT = 0;      // plain text
  private static final int S_BACKSLASH = 1; // after '\'
  private static final int S_WORD = 2;      // reading keyword letters
  private static final int S_PARAM = 3;     // reading keyword parameter
  private static final int S_HEX1 = 4;      // first digit of \'hh
  private static final int S_HEX2 = 5;      // second digit of \'hh
  private static final int S_BINARY = 6;    // reading \bin data

  /** Current group depth. */
  protected int mLevel = 0;

  private int mState = S_TEXT;
  private final StringBuffer mText = new StringBuffer();
  private final StringBuffer mWord = new StringBuffer();
  private final StringBuffer mParam = new StringBuffer();
  private int mHex;

  private long mBinLeft;
  private ByteArrayOutputStream mBinary;

  // \\uc handling: fallback count per group level, and characters still to skip
  private int[] mUcStack = new int[32];
  private int mUc = 1;
  private int mSkip = 0;

  private int mLine = 1;
  private int mCol = 0;

  public RTFFilter()
  {
  }

  //------------------------------------------------------------------
  // handlers
  //------------------------------------------------------------------
  public abstract boolean handleKeyword(String keyword) throws IOException;

  public abstract boolean handleKeyword(String keyword, int parameter) throws IOException;

  public abstract void handleText(String text) throws IOException;

  public abstract void handleBinaryBlob(byte[] data);

  /** Called when a group opens, after mLevel was raised. */
  public void begingroup()
  {
  }

  /** Called when a group closes, before mLevel is lowered. */
  public void endgroup() throws IOException
  {
  }

  /** Reports a problem in the RTF source. */
  public void warning(String msg)
  {
    Logger.log("RTF warning at " + getCurrentLine() + "." + getCurrentCol() + ": " + msg, Logger.STATEMENT);
  }

  /** @return the line of the source being read, from 1 */
  public int getCurrentLine()
  {
    return mLine;
  }

  /** @return the column of the source being read */
  public int getCurrentCol()
  {
    return mCol;
  }

  //------------------------------------------------------------------
  // input
  //------------------------------------------------------------------
  /** Feeds the whole stream through the tokenizer. */
  public void readFromStream(InputStream in) throws IOException
  {
    byte[] buf = new byte[8192];
    int n;
    while ((n = in.read(buf)) >= 0)
      write(buf, 0, n);
    flushText();
  }

  /** Feeds the whole reader through the tokenizer; each char is taken as one byte. */
  public void readFromReader(Reader in) throws IOException
  {
    char[] cbuf = new char[8192];
    byte[] buf = new byte[8192];
    int n;
    while ((n = in.read(cbuf)) >= 0)
    {
      for (int i = 0; i < n; i++)
        buf[i] = (byte)cbuf[i];
      write(buf, 0, n);
    }
    flushText();
  }

  public void write(byte[] buf, int off, int len) throws IOException
  {
    for (int i = off; i < off + len; i++)
      write(buf[i]);
  }

  public void write(int b) throws IOException
  {
    char c = (char)(b & 0xff);
    if (c == '\n')
    {
      mLine++;
      mCol = 0;
    }
    else
      mCol++;
    process(c);
  }

  private void process(char c) throws IOException
  {
    switch (mState)
    {
      case S_BINARY:
        mBinary.write(c);
        if (--mBinLeft <= 0)
        {
          mState = S_TEXT;
          byte[] data = mBinary.toByteArray();
          mBinary = null;
          if (mSkip > 0)
            mSkip--;
          else
            handleBinaryBlob(data);
        }
        return;

      case S_HEX1:
      case S_HEX2:
        int d = Character.digit(c, 16);
        if (d < 0)
        {
          warning("bad hex digit '" + c + "'");
          mState = S_TEXT;
          process(c);
          return;
        }
        mHex = mHex * 16 + d;
        if (mState == S_HEX1)
        {
          mState = S_HEX2;
          return;
        }
        mState = S_TEXT;
        addText((char)mHex);
        return;

      case S_BACKSLASH:
        if (isLetter(c))
        {
          mWord.setLength(0);
          mParam.setLength(0);
          mWord.append(c);
          mState = S_WORD;
          return;
        }
        mState = S_TEXT;
        controlSymbol(c);
        return;

      case S_WORD:
        if (isLetter(c))
        {
          mWord.append(c);
          return;
        }
        if (c == '-' || isDigit(c))
        {
          mParam.append(c);
          mState = S_PARAM;
          return;
        }
        mState = S_TEXT;
        controlWord();
        if (c != ' ')
          process(c);
        return;

      case S_PARAM:
        if (isDigit(c))
        {
          mParam.append(c);
          return;
        }
        mState = S_TEXT;
        controlWord();
        if (c != ' ')
          process(c);
        return;

      default:
        break;
    }

    // plain text state
    switch (c)
    {
      case '\\':
        mState = S_BACKSLASH;
        break;
      case '{':
        flushText();
        mSkip = 0;
        if (mLevel + 1 >= mUcStack.length)
        {
          int[] n = new int[mUcStack.length * 2];
          System.arraycopy(mUcStack, 0, n, 0, mUcStack.length);
          mUcStack = n;
        }
        mUcStack[mLevel] = mUc;
        mLevel++;
        begingroup();
        break;
      case '}':
        flushText();
        mSkip = 0;
        endgroup();
        if (mLevel > 0)
        {
          mLevel--;
          mUc = mUcStack[mLevel];
        }
        break;
      case '\r':
      case '\n':
      case 0:
        break;
      default:
        addText(c);
    }
  }

  public void flush() throws IOException
  {
    flushText();
  }

  public void close() throws IOException
  {
    flushText();
  }

  //------------------------------------------------------------------
  // internals
  //------------------------------------------------------------------
  private static boolean isLetter(char c)
  {
    return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
  }

  private static boolean isDigit(char c)
  {
    return c >= '0' && c <= '9';
  }

  /** Adds one character of text, or drops it if it is a \\u fallback. */
  private void addText(char c)
  {
    if (mSkip > 0)
      mSkip--;
    else
      mText.append(c);
  }

  private void flushText() throws IOException
  {
    if (mText.length() > 0)
    {
      String s = mText.toString();
      mText.setLength(0);
      handleText(s);
    }
  }

  private void controlSymbol(char c) throws IOException
  {
    switch (c)
    {
      case '\'':
        mHex = 0;
        mState = S_HEX1;
        return;
      case '\\':
      case '{':
      case '}':
        addText(c);
        return;
      case '~':
        unicodeChar('\u00A0');
        return;
      case '_':
        addText('-');
        return;
      case '-':
        return;
      case '\r':
      case '\n':
        flushText();
        handleKeyword("par");
        return;
      default:
        if (mSkip > 0)
        {
          mSkip--;
          return;
        }
        flushText();
        handleKeyword(String.valueOf(c));
    }
  }

  private void unicodeChar(char c) throws IOException
  {
    flushText();
    handleText(new StringBuffer(2).append(ESCAPE).append(c).toString());
  }

  private void controlWord() throws IOException
  {
    String word = mWord.toString();
    boolean hasParam = mParam.length() > 0 && !"-".equals(mParam.toString());
    int param = 0;
    if (hasParam)
    {
      long v;
      try
      {
        v = Long.parseLong(mParam.toString());
      }
      catch (NumberFormatException e)
      {
        v = mParam.charAt(0) == '-' ? Integer.MIN_VALUE : Integer.MAX_VALUE;
      }
      param = (int)Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, v));
    }

    if ("bin".equals(word))
    {
      flushText();
      if (hasParam && param > 0)
      {
        mBinLeft = param;
        mBinary = new ByteArrayOutputStream(param);
        mState = S_BINARY;
      }
      else if (mSkip > 0)
        mSkip--;
      else
        handleBinaryBlob(new byte[0]);
      return;
    }
    if ("u".equals(word) && hasParam)
    {
      // a pending fallback of an earlier \\u is dropped
      mSkip = 0;
      unicodeChar((char)(param < 0 ? param + 65536 : param));
      mSkip = mUc;
      return;
    }
    if ("uc".equals(word) && hasParam)
    {
      mUc = Math.max(param, 0);
      return;
    }
    if (mSkip > 0)
    {
      mSkip--;
      return;
    }
    flushText();
    if (hasParam)
      handleKeyword(word, param);
    else
      handleKeyword(word);
  }
}
