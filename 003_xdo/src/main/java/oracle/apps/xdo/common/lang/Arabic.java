package oracle.apps.xdo.common.lang;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 * Arabic Contextualization
 *
 */


public class Arabic
{
  public static final String RCS_ID =
    "$Header: Arabic.java 115.13 2005/08/30 22:35:45 dev2 noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.lang");

  // Constants
  private static final char ZWNBS = 0xFEFF; // Zero Width NoBreak Space
  /**
   * ASPACE also fills the unused table rows and is the padding added by compactArrays().
   */
  private static final char ASPACE = ' ';   // Space as Arabic alternate

  private static final int ISOLATED_SHAPE = 0;
  private static final int INITIAL_SHAPE = 1;
  private static final int FINAL_SHAPE = 2;
  private static final int MEDIAL_SHAPE = 3;

  /**
   * These are row indices into sLAM_ALEF_glyphs, in the same order as the ligature codes 0xFEF5,
   * 0xFEF7, 0xFEF9 and 0xFEFB set by preShape().
   */
  private static final int ALEF_MADDA_ABOVE = 0;
  private static final int ALEF_HAMZA_ABOVE = 1;
  private static final int ALEF_HAMZA_BELOW = 2;
  private static final int ALEF = 3;

  private static final char LATIN_DECIMAL_SEPARATOR = '.';
  private static final char LATIN_THOUSAND_SEPARATOR = ',';
  /**
   * These replace '.' and ',' in shapeNumbers().
   */
  private static final char ARABIC_DECIMAL_SEPARATOR = 0x66B;  
  private static final char ARABIC_THOUSAND_SEPARATOR = 0x66C; 

  // Base of all Arabic characters
  private static final char ARABIC_LETTER_BASE = 0x0621;

  // Small table of Arabic characters, with their respective glyphs
  // Columns 1 to 4:
  //	[][0] = Isolated glyph
  //	[][1] = Initial shape glyph
  //	[][2] = Final shape glyph
  //	[][3] = Medial shape glyph
  // A zero entry means the shape does not exist; it is mapped from
  // another codeshape.
  // Finals are used if no medials, and Isolated if none of the two.
  private static final char sArabicGlyphs[][] =
  {
    // Hamza
    {
      (char) 0xFE80, (char) 0, (char) 0, (char) 0
    },

    // Alef with Madda above
    {
      (char) 0xFE81, (char) 0, (char) 0xFE82, (char) 0
    },

    // Alef with Hamza above
    {
      (char) 0xFE83, (char) 0, (char) 0xFE84, (char) 0
    },

    // Waw with Hamza above
    {
      (char) 0xFE85, (char) 0, (char) 0xFE86, (char) 0
    },

    // Alef with Hamza below
    {
      (char) 0xFE87, (char) 0, (char) 0xFE88, (char) 0
    },

    // Yeh with Hamza above
    {
      (char) 0xFE89, (char) 0xFE8B, (char) 0xFE8A, (char) 0xFE8C
    },

    // Alef
    {
      (char) 0xFE8D, (char) 0, (char) 0xFE8E, (char) 0
    },

    // Beh
    {
      (char) 0xFE8F, (char) 0xFE91, (char) 0xFE90, (char) 0xFE92
    },

    // Teh Marbuta
    {
      (char) 0xFE93, (char) 0, (char) 0xFE94, (char) 0
    },

    // Teh
    {
      (char) 0xFE95, (char) 0xFE97, (char) 0xFE96, (char) 0xFE98
    },

    // Theh
    {
      (char) 0xFE99, (char) 0xFE9B, (char) 0xFE9A, (char) 0xFE9C
    },

    // Jeem
    {
      (char) 0xFE9D, (char) 0xFE9F, (char) 0xFE9E, (char) 0xFEA0
    },

    // Hah
    {
      (char) 0xFEA1, (char) 0xFEA3, (char) 0xFEA2, (char) 0xFEA4
    },

    // Khah
    {
      (char) 0xFEA5, (char) 0xFEA7, (char) 0xFEA6, (char) 0xFEA8
    },

    // Dal
    {
      (char) 0xFEA9, (char) 0, (char) 0xFEAA, (char) 0
    },

    // Thal
    {
      (char) 0xFEAB, (char) 0, (char) 0xFEAC, (char) 0
    },

    // Reh
    {
      (char) 0xFEAD, (char) 0, (char) 0xFEAE, (char) 0
    },

    // Zain
    {
      (char) 0xFEAF, (char) 0, (char) 0xFEB0, (char) 0
    },

    // Seen
    {
      (char) 0xFEB1, (char) 0xFEB3, (char) 0xFEB2, (char) 0xFEB4
    },

    // Sheen
    {
      (char) 0xFEB5, (char) 0xFEB7, (char) 0xFEB6, (char) 0xFEB8
    },

    // Sad
    {
      (char) 0xFEB9, (char) 0xFEBB, (char) 0xFEBA, (char) 0xFEBC
    },

    // Dad
    {
      (char) 0xFEBD, (char) 0xFEBF, (char) 0xFEBE, (char) 0xFEC0
    },

    // Tah
    {
      (char) 0xFEC1, (char) 0xFEC3, (char) 0xFEC2, (char) 0xFEC4
    },

    // Zah
    {
      (char) 0xFEC5, (char) 0xFEC7, (char) 0xFEC6, (char) 0xFEC8
    },

    // Ain
    {
      (char) 0xFEC9, (char) 0xFECB, (char) 0xFECA, (char) 0xFECC
    },

    // Ghain
    {
      (char) 0xFECD, (char) 0xFECF, (char) 0xFECE, (char) 0xFED0
    },

    // all unused glyphs
    {
      ASPACE, ASPACE, ASPACE, ASPACE
    },

    {
      ASPACE, ASPACE, ASPACE, ASPACE
    },

    {
      ASPACE, ASPACE, ASPACE, ASPACE
    },

    {
      ASPACE, ASPACE, ASPACE, ASPACE
    },

    {
      ASPACE, ASPACE, ASPACE, ASPACE
    },

    // Tatweel
    {
      (char) 0x0640, (char) 0x0640, (char) 0x0640, (char) 0x0640
    },

    // Feh
    {
      (char) 0xFED1, (char) 0xFED3, (char) 0xFED2, (char) 0xFED4
    },

    // Qaf
    {
      (char) 0xFED5, (char) 0xFED7, (char) 0xFED6, (char) 0xFED8
    },

    // Kaf
    {
      (char) 0xFED9, (char) 0xFEDB, (char) 0xFEDA, (char) 0xFEDC
    },

    // Lam
    {
      (char) 0xFEDD, (char) 0xFEDF, (char) 0xFEDE, (char) 0xFEE0
    },

    // Meem
    {
      (char) 0xFEE1, (char) 0xFEE3, (char) 0xFEE2, (char) 0xFEE4
    },

    // Noon
    {
      (char) 0xFEE5, (char) 0xFEE7, (char) 0xFEE6, (char) 0xFEE8
    },

    // Heh
    {
      (char) 0xFEE9, (char) 0xFEEB, (char) 0xFEEA, (char) 0xFEEC
    },

    // Waw
    {
      (char) 0xFEED, (char) 0, (char) 0xFEEE, (char) 0
    },

    // Alef Maksura
    {
      (char) 0xFEEF, (char) 0, (char) 0xFEF0, (char) 0
    },

    // Yeh
    {
      (char) 0xFEF1, (char) 0xFEF3, (char) 0xFEF2, (char) 0xFEF4
    }
  };

  // Special table for Lam Alef ligature glyphs
  // Columns 0 and 2 are (isolated, final)
  private static final char sLAM_ALEF_glyphs[][] =
  {
    // Lam Alef with Madda Above
    {
      (char) 0xFEF5, (char) 0, (char) 0xFEF6, (char) 0
    },

    // Lam Alef with Hamza Above
    {
      (char) 0xFEF7, (char) 0, (char) 0xFEF8, (char) 0
    },

    // Lam Alef with Hamza Below
    {
      (char) 0xFEF9, (char) 0, (char) 0xFEFA, (char) 0
    },

    // Lam Alef
    {
      (char) 0xFEFB, (char) 0, (char) 0xFEFC, (char) 0
    }
  };

  /**
   * Tells if a character is an Arabic diacritic (U+064B to U+0651).
   */
  private static boolean isArabicDiacritic( char data )
  {
    boolean b;
    b = ((data > (char)0x064A) && (data < (char)0x0652));
    return b;
  }

  /**
   * Removes ZWNBS placeholders. If alignLeft is true, each removed
   * placeholder is replaced by a space, emitted before the next blank
   * or at the end.
   */
  private static XDOChar [] compactArrays( XDOChar [] ch,
                                           boolean alignLeft )
  {
    // Example with alignLeft: "ab", two diacritic placeholders, then " c" becomes "ab", two
    // spaces, " c", so the length is kept. Without alignLeft the placeholders are dropped and the
    // array shrinks. Padding takes the info of the blank it precedes, or of the last input element
    // at the end. Any character up to ' ', control characters included, counts as a blank. Empty
    // input gives an empty array.
    Vector res = new Vector();
    int size = ch.length;
    int jj = 0;
    Object o = null;

    for (int i = 0; i < size; i++)
    {
      char c = ch[i].ch;
      o = ch[i].info;

      if (c == ZWNBS)
      {
        jj++;
      }
      else if ((c <= ASPACE) && (jj > 0))
      {
        if (alignLeft)
        {
          while (jj-- > 0)
            res.addElement(new XDOChar(ASPACE, o));
        }
        jj = 0;
        res.addElement(ch[i]);
      }
      else
      {
        res.addElement(ch[i]);
      }
    }

    if (alignLeft)
    {
      while (jj-- > 0)
        res.addElement(new XDOChar(ASPACE, o));
    }

    return vectorToXDOChars(res);
  }

  /**
   * Converts a vector to an XDOChar array.
   */
  private static XDOChar [] vectorToXDOChars(Vector vec)
  {
    XDOChar[] tab = new XDOChar[vec.size()];
    for (int i = 0; i < vec.size(); i++)
    {
      tab[i] = (XDOChar)vec.elementAt(i);
    }

    return tab;
  }

  /**
   * Prepare text for Shaping and Visual Conversion
   * Align left if alignLeft is true.
   * Replace '?' with the Arabic Question Mark
   * if arabicQuest is true.
   */
  private static XDOChar [] preShape( XDOChar [] ch, boolean alignLeft,
                                      boolean arabicQuest )
  {
    int size = ch.length;

    // This changes the ch fields of the passed objects in place. Diacritics become placeholders so
    // they play no part in joining. A Lam in the last position stays a plain Lam.
    for (int i = 0; i < size; i++)
    {
      if (ch[i].ch == 0x644)
      {
        // Alef joined to Lam
        boolean IsHamzadLam = false;

        if (i + 1 < size)
        {
          if (ch[i + 1].ch == 0x622)
          {
            // The Lam takes the isolated ligature code; shapeLogical() may switch it to the final
            // form.
            ch[i].ch = 0xFEF5;
            IsHamzadLam = true;
          }
          else if (ch[i + 1].ch == 0x623)
          {
            ch[i].ch = 0xFEF7;
            IsHamzadLam = true;
          }
          else if (ch[i + 1].ch == 0x625)
          {
            ch[i].ch = 0xFEF9;
            IsHamzadLam = true;
          }
          else if (ch[i + 1].ch == 0x627)
          {
            ch[i].ch = 0xFEFB;
            IsHamzadLam = true;
          }

          if (IsHamzadLam)
          {
            // 0xFEFF equals ZWNBS, so compactArrays() drops or pads the Alef; i++ stops it from
            // being examined again.
            ch[i + 1].ch = 0xFEFF;
            i++;
          }
        }
      }
      else if (isArabicDiacritic(ch[i].ch))
        ch[i].ch = ZWNBS;
      else if ((ch[i].ch == '?') && arabicQuest)
        ch[i].ch = 0x61F;
    }

    // Compact array (remove placeholders)
    ch = compactArrays(ch, alignLeft);

    return (ch);
  }

  /**
   * Get next character after offset, skipping ZWNBS
   */
  private static char getNextChar( XDOChar [] ch, int offset )
  {
    // Returns 0 when nothing follows; 0 is outside the letter range, so the last letter never
    // joins forward.
    int size = ch.length;
    char c = (char)0;

    for (int i = offset + 1; i < size; i++)
    {
      switch (ch[i].ch)
      {
      case ZWNBS:
        break;

      default:
        c = ch[i].ch;
        i = size;
        break;
      }
    }

    return (c);
  }

  /**
   * Tells if can connect to Right
   */
  private static boolean canConnectToRight( char c )
  {
    boolean b = false;

    // Rows are indexed by c - 0x0621. The table has 42 rows, so only 0x0621 to 0x064A may index
    // it. A letter with a final or medial form can join the letter before it; the Lam-Alef codes
    // also qualify.
    if ((c >= ARABIC_LETTER_BASE) && (c <= (ARABIC_LETTER_BASE + 0x29)))
    {
      if (sArabicGlyphs[c - ARABIC_LETTER_BASE][2] != 0)
        b = true;
      else if (sArabicGlyphs[c - ARABIC_LETTER_BASE][3] != 0)
        b = true;
    }
    else if ((c >= 0xFEF5) && (c <= 0xFEFC))
    {
      b = true;
    }

    return (b);
  }

  /**
   * Tells if can connect to Left
   */
  private static boolean canConnectToLeft( char c )
  {
    boolean b = false;

    // A letter with an initial or medial form can join the letter after it. Tatweel and the
    // space-filled rows count as joining both ways, because their entries are nonzero.
    if ((c >= ARABIC_LETTER_BASE) && (c <= (ARABIC_LETTER_BASE + 0x29)))
    {
      if (sArabicGlyphs[c - ARABIC_LETTER_BASE][1] != 0)
        b = true;
      else if (sArabicGlyphs[c - ARABIC_LETTER_BASE][3] != 0)
        b = true;
    }

    return (b);
  }

  /**
   * Returns the isolated shape of a letter
   */
  private static char getIsolatedShape( char c )
  {
    return (sArabicGlyphs[c - ARABIC_LETTER_BASE][ISOLATED_SHAPE]);
  }

  /**
   * Returns the final shape of a letter
   */
  private static char getFinalShape( char c )
  {
    char d;

    // Hamza has no final entry, so its isolated form stands in; every other row has one.
    if (c == 0x621)
      d = getIsolatedShape(c);
    else
      d = sArabicGlyphs[c - ARABIC_LETTER_BASE][FINAL_SHAPE];

    return (d);
  }

  /**
   * Returns the initial shape of a letter
   */
  private static char getInitialShape( char c )
  {
    char d;

    d = sArabicGlyphs[c - ARABIC_LETTER_BASE][INITIAL_SHAPE];

    if (d == 0)
      d = getIsolatedShape(c);

    return (d);
  }

  /**
   * Returns the medial shape of a letter
   */
  private static char getMedialShape( char c )
  {
    char d;

    d = sArabicGlyphs[c - ARABIC_LETTER_BASE][MEDIAL_SHAPE];

    // A letter without a medial form joins only backwards, so its final form is used.
    if (d == 0)
      d = getFinalShape(c);

    return (d);
  }

  /**
   * Returns the shape of a LAM-ALEF ligature
   */
  private static char shapeLAM_ALEF( int type, boolean IsLeftBlocking )
  {
    char c;

    // The final form is used when the preceding letter joins forward; otherwise the isolated form.
    if (IsLeftBlocking)
      c = sLAM_ALEF_glyphs[type][2];
    else
      c = sLAM_ALEF_glyphs[type][0];

    return (c);
  }

  /**
   * Return a flipped array (from beg to end). Treat it like array: ch [1..size]
   */
  private static XDOChar [] flip( XDOChar [] ch )
  {
    int i;
    int size = ch.length;
    // Only references are copied, so the result shares XDOChar objects with the input.
    XDOChar [] res = new XDOChar[size];

    for (i = 0; i < size; i++)
      res[i] = ch[size - 1 - i];

    return res;
  }

  /**
   * Does the Visual Arabic Shaping and Conversion (Shaping + Reverse)
   */
  public static XDOChar [] shapeVisual( XDOChar [] ch, boolean alignLeft,
                                        boolean arabicQuest )
  {
    // Reverse the array
    ch = flip(ch);

    // Send to Shaping
    ch = shapeLogical(ch, alignLeft, arabicQuest);

    // Reverse the array
    ch = flip(ch);

    return (ch);
  }

  /**
   * Does the Shaping only
   */
  private static XDOChar [] shapeLogical( XDOChar [] ch, boolean alignLeft,
                                          boolean arabicQuest )
  {
    boolean prevCanConnectToLeft = false;
    int size;
    int i;
    char c, nextC;

    // Preshape text
    ch = preShape(ch, alignLeft, arabicQuest);
    size = ch.length;

    for (i = 0; i < size; i++)
    {
      c = ch[i].ch;
      nextC = getNextChar(ch, i);

      if ((c >= ARABIC_LETTER_BASE) && (c <= (ARABIC_LETTER_BASE + 0x29)))
      {
        boolean curCanConnectToRight;
        // Joined on both sides gives the medial form, joined only to the next letter the initial
        // form, joined only to the previous letter the final form, and neither the isolated form.
        curCanConnectToRight = canConnectToRight(nextC);

        if (curCanConnectToRight && prevCanConnectToLeft)
          ch[i].ch = getMedialShape(c);
        else if (curCanConnectToRight && !prevCanConnectToLeft)
          ch[i].ch = getInitialShape(c);
        else if (!curCanConnectToRight && prevCanConnectToLeft)
          ch[i].ch = getFinalShape(c);
        else // NOT(curCanConnectToRight) && NOT(prevCanConnectToLeft)
          ch[i].ch = getIsolatedShape(c);

        if (canConnectToLeft(c))
          prevCanConnectToLeft = true;
        else
          prevCanConnectToLeft = false;
      }
      else if (c == 0xFEF5)
      {
        ch[i].ch = shapeLAM_ALEF(ALEF_MADDA_ABOVE, prevCanConnectToLeft);
        // A Lam-Alef ends in Alef, which never joins forward, so the next letter starts unjoined.
        prevCanConnectToLeft = false;
      }
      else if (c == 0xFEF7)
      {
        ch[i].ch = shapeLAM_ALEF(ALEF_HAMZA_ABOVE, prevCanConnectToLeft);
        prevCanConnectToLeft = false;
      }
      else if (c == 0xFEF9)
      {
        ch[i].ch = shapeLAM_ALEF(ALEF_HAMZA_BELOW, prevCanConnectToLeft);
        prevCanConnectToLeft = false;
      }
      else if (c == 0xFEFB)
      {
        ch[i].ch = shapeLAM_ALEF(ALEF, prevCanConnectToLeft);
        prevCanConnectToLeft = false;
      }
      else
      {
        // Any other character passes through unchanged and breaks joining.
        ch[i].ch = c;
        prevCanConnectToLeft = false;
      }
    }

    return (ch);
  }

  /**
   * Define if a character is a digit or not
   */
  private static boolean isDigit( char c )
  {
    boolean b;
    // Both Arabic-Indic and ASCII digits count.
    b = (((c >= 0x660) && (c <= 0x669)) || ((c >= 0x30) && (c <= 0x39)));
    return b;
  }

  /**
   * Any digitShape value other than these three is handled like DIGIT_CONTIX.
   */
  static final public int DIGIT_CONTIX = 0;
  static final public int DIGIT_ARABIC = 1;
  static final public int DIGIT_HINDI = 2;

  /**
   *  Sets Arabic language Digits of all (Visual/Logical, Arabic/Hindi)
   *  the string must have the directionality flags
   */
  public static void shapeNumbers( XDOChar [] ch, byte [] dir,
                                   int digitShape )
  {
    // ch is changed in place. In contextual mode dir must be at least as long as ch.
    int size = ch.length;
    int i;
    char c;

    if (digitShape == DIGIT_ARABIC)
      return;

    if (digitShape == DIGIT_HINDI)
    {
      for (i = 0; i < size; i++)
      {
        c = ch[i].ch;

        // For example, '7' (0x37) becomes 0x0667.
        if ((c >= 0x30) && (c <= 0x39))
        ch[i].ch = (char)(0x660 + (c - 0x30));
        else if (((c == LATIN_DECIMAL_SEPARATOR) ||
             (c == LATIN_THOUSAND_SEPARATOR)) && ((i + 1 < size) &&
            isDigit(ch[i + 1].ch)))
        {
          // A separator is converted only when a digit follows, so "1,5" changes but a comma
          // ending a sentence does not.
          ch[i].ch = ((c == LATIN_DECIMAL_SEPARATOR) ?
            ARABIC_DECIMAL_SEPARATOR : ARABIC_THOUSAND_SEPARATOR);
        }
      }
      return;
    }

    // contextual: only characters flagged with directionality 11
    for (i = 0; i < size; i++)
    {
      c = ch[i].ch;

      if ((c >= 0x30) && (c <= 0x39) && (dir[i] == 11))
        ch[i].ch = (char)(0x660 + (c - 0x30));
      else if (((c == LATIN_DECIMAL_SEPARATOR) ||
          (c == LATIN_THOUSAND_SEPARATOR)) && (dir[i] == 11))
      {
        // Here a separator needs only the flag, not a following digit.
        ch[i].ch = ((c == LATIN_DECIMAL_SEPARATOR) ?
          ARABIC_DECIMAL_SEPARATOR : ARABIC_THOUSAND_SEPARATOR);
      }
    }
  }
}
