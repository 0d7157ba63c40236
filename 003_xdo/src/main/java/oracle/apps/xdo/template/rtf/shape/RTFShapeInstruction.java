/*
 * Collects the instruction part of an RTF shape: bounds, anchoring, wrapping, z order, id and the
 * shape properties given as name and value pairs. setSn and setSv switch parseText between storing
 * the property name and storing its value in mSps. Values are stored as text, as integer keywords
 * or as string properties, and setSp ends the pair. Nested pictures, fill images and shape text
 * become the active sub-handler mExt and receive input until the brace depth falls below
 * mExtLevel.
 */
package oracle.apps.xdo.template.rtf.shape;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTF2FOTextFilter;
import oracle.apps.xdo.template.rtf.RTFExtensionHandler;
import oracle.apps.xdo.template.rtf.RTFFixUp;
import oracle.apps.xdo.template.rtf.RTFParagraph;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.img.RTFImage;

public class RTFShapeInstruction extends RTFProperty
       implements RTFExtensionHandler
{
  public final static String  RCS_ID="$Header: RTFShapeInstruction.java 115.15 2006/03/17 17:53:27 auser noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

  // \\shpbx
  public final static int RELATIVE_PAGE = 0;
  public final static int RELATIVE_MARGIN = 1;
  public final static int RELATIVE_COLUMN = 2;
  public final static int RELATIVE_POS = 3;

  // \\shpby
  public final static int RELATIVE_PARA = 4;

  /**
   * Bounds, header flag, wrap settings, z order and id start at -1, meaning no value was set.
   */
  protected int mShpleft = -1;
  protected int mShptop = -1;
  protected int mShpright = -1;
  protected int mShpbottom = -1;
  protected int mShpfhdr = -1;
  /**
   * Horizontal and vertical anchor kinds, taking the RELATIVE_* constants.
   */
  protected int mRx;
  protected int mRy;
  protected int mExtLevel = 100;
  protected boolean mShpbxcolumn = false;
  protected boolean mShpbxignore = false;
  protected boolean mShpbypara = false;
  protected boolean mShpbyignore = false;
  protected int mShpwr = -1;
  protected int mShpwrk = -1;
  protected int mShpfblwtxt = -1;
  protected int mShpz = -1;
  protected int mShplid = -1;
  protected boolean mUnicode = false;
  protected boolean mShplockanchor;
  protected StringBuffer mCurrentStringBuffer;
  protected RTFShapeProperties mSps;
  protected String mCurrentSn;
  protected boolean mInSn = false;
  protected boolean mInSv = false;
  protected RTFImage mPict;
  protected RTFShapeParagraph mShptxt;
  protected Object mProvider;

  /**
   * When a provider is present it must be an RTF2FOTextFilter. The initial shape text then takes
   * its bold, italic, underline, colour, font and size from the runtime paragraph object, if one
   * exists.
   */
  public RTFShapeInstruction(Object provider)
  {
    mProvider = provider;
    mShptxt = new RTFShapeParagraph(mProvider);

    if (mProvider != null)
    {
      RTF2FOTextFilter filter = (RTF2FOTextFilter)provider;
      RTFParagraph p = (RTFParagraph)RTFProperty.getRuntimeObj(filter.getDocument(), "paragraph");
      if (p != null)
      {
        copyParagraphProperties(mShptxt, p);
      }
    }
    mSps = new RTFShapeSVGTranscoder(mProvider);
  }

  /**
   * Only switches bold, italic and underline on, never off, then copies colour, font and size.
   */
  private final static void copyParagraphProperties(RTFParagraph texttxt, RTFParagraph p)
  {
    if (p.getB())
    {
      texttxt.setB();
    }
    if (p.getI())
    {
      texttxt.setI();
    }
    if (p.getUl())
    {
      texttxt.setUl();
    }

    texttxt.setCf(p.getCf());
    texttxt.setF(p.getF());
    texttxt.setFs(p.getFs());
  }

  public void setShpleft(int shpleft)
  {
    mShpleft = shpleft;
  }

  public void setShptop(int shptop)
  {
    mShptop = shptop;
  }

  public void setShpright(int shpright)
  {
    mShpright = shpright;
  }

  public void setShpbottom(int shpbottom)
  {
    mShpbottom = shpbottom;
  }

  public void setShpfhdr(int shpfhdr)
  {
    mShpfhdr = shpfhdr;
  }

  public void setShplid(int shplid)
  {
    mShplid = shplid;
  }

  public void setShpbxpage()
  {
    mRx = RELATIVE_PAGE;
  }

  public void setShpbxmargin()
  {
    mRx = RELATIVE_MARGIN;
  }

  public void setShpbxcolumn()
  {
    mRx = RELATIVE_COLUMN;
  }

  /**
   * Ignored horizontal anchoring is recorded as RELATIVE_POS, and setShpbyignore does the same for
   * vertical.
   */
  public void setShpbxignore()
  {
    mRx = RELATIVE_POS;
  }

  public void setShpz(int shpz)
  {
    mShpz = shpz;
  }

  public void setShpbypage()
  {
    mRy = RELATIVE_PAGE;
  }

  public void setShpbymargin()
  {
    mRy = RELATIVE_MARGIN;
  }

  public void setShpbypara()
  {
    mRy = RELATIVE_PARA;
  }

  public void setShpbyignore()
  {
    mRy = RELATIVE_POS;
  }

  public void setShpwr(int shpwr)
  {
    mShpwr = shpwr;
  }

  public void setShpwrk(int shpwrk)
  {
    mShpwrk = shpwrk;
  }

  public void setShpfblwtxt(int shpfblwtxt)
  {
    mShpfblwtxt = shpfblwtxt;
  }

  public void setShplockanchor()
  {
    mShplockanchor = true;
  }

  public void setPict()
  {
    mExt = mPict = new RTFImage();
    ((RTFImage)mExt).setProvider(mProvider);
    mExtLevel = mLevel;
  }

  public void setU()
  {
    mUnicode = true;
  }

  /**
   * Only takes effect while the current property name is pihlShape.
   */
  final public void setHlEX()
  {
    if ("pihlShape".equals(mCurrentSn))
    {
      mSps.setProperty("hlEX", "true");
    }
  }

  /**
   * Within pihlShape, the plain pihlShape property is removed and the following text is treated as
   * the property value.
   */
  final public void setHlsrc()
  {
    if ("pihlShape".equals(mCurrentSn))
    {
      mSps.removeProperty("pihlShape");
      mInSv = true;
    }
  }

  public int getShplid()
  {
    return mShplid;
  }

  public int getShptop()
  {
    return mShptop;
  }

  public int getShpbottom()
  {
    return mShpbottom;
  }

  public int getShpleft()
  {
    return mShpleft;
  }

  public int getShpright()
  {
    return mShpright;
  }

  public int getShpwr()
  {
    return mShpwr;
  }

  public RTFShapeParagraph getShptxt()
  {
    return mShptxt;
  }

  public int getRx()
  {
    return mRx;
  }

  public int getRy()
  {
    return mRy;
  }

  public int getShpz()
  {
    return mShpz;
  }

  public int getShpfhdr()
  {
    return mShpfhdr;
  }

  /**
   * Ends a name and value pair. A picture parsed for this pair is stored under the current name
   * and then cleared, so the next pair starts without one.
   */
  public void setSp()
  {
    mInSn = false;
    mInSv = false;
    if (mPict != null)
    {
      mSps.setProperty(mCurrentSn, mPict);
      mPict = null;
    }
  }

  /**
   * Each new shape text takes its formatting from the previous one and then becomes the active
   * sub-handler at the current depth.
   */
  public void setShptxt()
  {
    RTFShapeParagraph txt = new RTFShapeParagraph(mProvider);
    copyParagraphProperties(txt, mShptxt);
    mExt = mShptxt = txt;
    mExtLevel = mLevel;
  }

  public void begingroup()
  {
    super.begingroup();
    if (mExt != null)
    {
      mExt.begingroup();
    }
  }

  public void endgroup()
  {
    super.endgroup();
    if (mExt != null)
    {
      if (mLevel < mExtLevel)
      {
        mExt = null;
      }
      else
      {
        mExt.endgroup();
      }
    }
    else
    {
      // With no sub-handler, a closing brace ends a value that was opened without one.
      if (mInSv)
      {
        mInSv = false;
      }
    }
  }

  public void setSn()
  {
    mInSn = true;
  }

  public void setSv()
  {
    mInSn = false;
    mInSv = true;

    // A fillBlip value is an embedded image. It is registered as the property at once and then
    // receives the following text as the active sub-handler.
    if ("fillBlip".equals(mCurrentSn))
    {
      RTFImage img = new RTFImage();
      mExt = img;
      mExtLevel = mLevel;
      mSps.setProperty(mCurrentSn, img);
    }
  }

  public RTFShapeProperties getSps()
  {
    return mSps;
  }

  /**
   * Returns true when the text was used as a property name or value, and false when neither mode
   * is active. Text goes to the sub-handler first whenever one is set.
   */
  public boolean parseText(String text)
  {
    if (mExt != null)
    {
      return mExt.parseText(text);
    }

    if (mInSn)
    {
      mCurrentSn = text;
    }
    else if (mInSv)
    {
      if (mPict != null)
      {
        mPict.parseText(text);
      }
      else
      {
        // The unicode flag applies to one value only. That value is stored as given, and other
        // values are decoded against the document first.
        if (mCurrentSn.startsWith("gtext"))
        {
          if (mUnicode)
          {
            mSps.setTextProperty(mCurrentSn, text);
            mUnicode = false;
          }
          else
          {
            RTF2FOTextFilter filter = (RTF2FOTextFilter)mProvider;
            mSps.setTextProperty(mCurrentSn, RTFFixUp.decodeString(filter.getDocument(), text));
          }
        }
        else if (!mCurrentSn.startsWith("wz") && isNumber(text))
        {
          mSps.parseKeyword(mCurrentSn, Integer.parseInt(text));
        }
        else
        {
          if (mUnicode)
          {
            mSps.setProperty(mCurrentSn, text);
            mUnicode = false;
          }
          else
          {
            RTF2FOTextFilter filter = (RTF2FOTextFilter)mProvider;
            mSps.setProperty(mCurrentSn, RTFFixUp.decodeString(filter.getDocument(), text));
          }
        }
      }
    }

    if (mInSn || mInSv)
    {
      return true;
    }
    return false;
  }

  /**
   * Accepts decimal digits, with a minus sign allowed only as the first character, so "-45" passes
   * and "12-3" fails.
   */
  private final static boolean isNumber(String s)
  {
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c < '0' || c > '9')
      {
        if ('-' != c || i != 0)
        {
          return false;
        }
      }
    }
    return true;
  }
}
