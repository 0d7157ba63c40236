/*
 * Stores the properties of one list level as parsed from its keywords. Most members are plain
 * setters for numeric parameters, and flags cover keywords that appear without a value. Text is
 * routed by mStatus into either the level text buffer or the level numbers buffer. toString writes
 * the level back as a listlevel group.
 */
package oracle.apps.xdo.template.rtf.group;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.RTFProperty;

/**
 * Defines a list table entry.<br>
 */
public class RTFList extends RTFProperty
{  
  public static final String RCS_ID = "$Header: RTFList.java 115.11 2005/08/25 22:13:08 mlee noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");
  
  public static final int STATUS_LEVEL_TEXT = 1;
  public static final int STATUS_LEVEL_NUMBERS = 2;

  protected int mLevelnfc;
  protected int mLevelnfcn;
  protected int mLeveljc;
  protected int mLeveljcn;
  protected int mLevelfollow;
  protected int mLevelstartat;
  protected int mLevelspace;
  protected boolean mLevelold;
  protected int mLevelindent;
  
  protected StringBuffer mLeveltext;
  protected StringBuffer mLevelnumbers;
  
  protected int mLeveltemplateid;
  
  /**
   * -1 marks that no font keyword has been seen; the other numeric fields start at 0.
   */
  protected int mF = -1;
  protected int mFbias;
  protected int mFi;
  protected int mLi;
  
  protected boolean mJclisttab;
  protected int mTx;
  protected int mLin;
  
  /**
   * Kept apart from mS so a caller can tell an explicit value of 0 from an unset one; mFsSet plays
   * the same part for mFs.
   */
  protected boolean mStylesheetSet;
  protected int mS;
  
  protected boolean mB;
  protected boolean mI;

  protected boolean mFsSet;
  protected boolean mUl;
  protected boolean mStrike;
  
  protected int mFs;
  protected int mCf;
  protected int mCb;

  public RTFList()
  {
    mLevelold = false;
    mLeveltext = new StringBuffer(10);
    mLevelnumbers = new StringBuffer(20);
  }
  
  /**
   * 0 selects neither buffer, so parseText discards text until setLeveltext or setLevelnumbers is
   * called.
   */
  protected int mStatus = 0;
  
  public final void setLevelnfc(int nfc)
  {
    mLevelnfc = nfc;
  }
  
  public final void setLevelnfcn(int nfcn)
  {
    mLevelnfcn = nfcn;
  }
  
  public final void setLeveljc(int jc)
  {
    mLeveljc = jc;
  }
  
  public final void setLeveljcn(int jcn)
  {
    mLeveljcn = jcn;
  }
  
  public final void setLevelfollow(int follow)
  {
    mLevelfollow = follow;
  }
  
  public final void setLevelstartat(int startat)
  {
    mLevelstartat = startat;
  }
  
  public final void setLevelspace(int space)
  {
    mLevelspace = space;
  }
  
  public final void setLevelold()
  {
    mLevelold = true;
  }
  
  /**
   * Only a value of exactly 1 turns the flag on, and 0, 2 or -1 turn it off, whereas the
   * no-argument form always turns it on.
   */
  public final void setLevelold(int old)
  {
    mLevelold = old == 1;
  }
  
  public final void setLevelindent(int indent)
  {
    mLevelindent = indent;
  }
  
  /**
   * The selected buffer stays in effect for all later text until the other setter switches it;
   * nothing sets the status back to 0.
   */
  public final void setLeveltext()
  {
    mStatus = STATUS_LEVEL_TEXT;
  }
  
  public final void setLevelnumbers()
  {
    mStatus = STATUS_LEVEL_NUMBERS;
  }
  
  public final void setLeveltemplateid(int id)
  {
    mLeveltemplateid = id;
  }
  
  public final void setF(int f)
  {
    mF = f;
  }
  
  public final void setFbias(int fbias)
  {
    mFbias = fbias;
  }
  
  public final void setFi(int fi)
  {
    mFi = fi;
  }
  
  public final void setLi(int li)
  {
    mLi = li;
  }
    
  public final void setJclisttab()
  {
    mJclisttab = true;
  }
  
  public final void setTx(int tx)
  {
    mTx = tx;
  }
  
  public final void setLin(int lin)
  {
    mLin = lin;
  }
  
  public final void setS(int s)
  {
    mS = s;
    mStylesheetSet = true;
  }
  
  public final void setB()
  {
    mB = true;
  }
  
  public final void setI()
  {
    mI = true;
  }
  
  /**
   * Any positive value sets the flag, and 0 or a negative value clears it; the no-argument form
   * only ever sets it.
   */
  public final void setB(int b)
  {
    mB =  b > 0;
  }
  
  public final void setI(int i)
  {
    mI = i > 0;
  }

  /**
   * Like setStrike, this only ever sets the flag; no method clears it.
   */
  public final void setUl()
  {
    mUl = true;
  }
  
  public final void setStrike()
  {
    mStrike = true;
  }
  
  public final void setFs(int fs)
  {
    mFs = fs;
    mFsSet = true;
  }
  
  public final void setCf(int cf)
  {
    mCf = cf;
  }
  
  public final void setCb(int cb)
  {
    mCb = cb;
  }
  
  public final int getLevelnfc()
  {
    return mLevelnfc;
  }
  
  public final int getLevelnfcn()
  {
    return mLevelnfcn;
  }
  
  public final int getLeveljc()
  {
    return mLeveljc;
  }
  
  public final int getLeveljcn()
  {
    return mLeveljcn;
  }
  
  public final int getLevelfollow()
  {
    return mLevelfollow;
  }
  
  public final int getLevelstartat()
  {
    return mLevelstartat;
  }
    
  public final boolean getLevelold()
  {
    return mLevelold;
  }
  
  public final int getLevelspace()
  {
    return mLevelspace;
  }
  
  public final int getLevelindent()
  {
    return mLevelindent;
  }
  
  public final String getLevelText()
  {
    return mLeveltext.toString();
  }
  
  public final String getLevelnumbers()
  {
    return mLevelnumbers.toString();
  }
  
  public final int getLeveltemplateid()
  {
    return mLeveltemplateid;
  }
  
  public final int getF()
  {
    return mF;
  }
  
  public final int getFbias()
  {
    return mFbias;
  }
  
  public final int getFi()
  {
    return mFi;
  }
  
  public final int getLi()
  {
    return mLi;
  }
  
  public final boolean getJclisttab()
  {
    return mJclisttab;
  }
  
  public final int getTx()
  {
    return mTx;
  }
  
  public final int getLin()
  {
    return mLin;
  }
  
  public final int getS()
  {
    return mS;
  }
  
  public final boolean getB()
  {
    return mB;
  }
  
  public final boolean getI()
  {
    return mI;
  }
  
  public final boolean getUl()
  {
    return mUl;
  }
  
  public final boolean getStrike()
  {
    return mStrike;
  }
  
  public final int getFs()
  {
    return mFs;
  }
  
  public final int getCf()
  {
    return mCf; 
  }
  
  public final int getCb()
  {
    return mCb;
  }
  
  public final boolean isStylesheetSet()
  {
    return mStylesheetSet;
  }
  
  public final boolean isFontSizeSet()
  {
    return mFsSet;
  }
  
  /**
   * Returns true even when status 0 drops the text. After setLevelnumbers, parseText("a") then
   * parseText("b") leaves getLevelnumbers() returning "ab".
   */
  public boolean parseText(String text)
  {
    switch (mStatus)
    {
    case STATUS_LEVEL_TEXT:
      mLeveltext.append(text);
      break;
      
    case STATUS_LEVEL_NUMBERS:
      mLevelnumbers.append(text);
      break;
    }
    
    return true;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer(100);
    // Fields are written in a fixed order, with the level text and the level numbers each in their
    // own nested group. For example, template id 5 with text "abc" gives
    // "{\leveltext\leveltemplateid5 abc}". Only the level, font and indent values appear; mS, mB,
    // mI, mUl, mStrike, mFs, mCf and mCb are not written.
    sb.append("{").append("\\listlevel").append("\\levelnfc").append(mLevelnfc)
      .append("\\levelnfcn").append(mLevelnfcn).append("\\leveljc")
      .append(mLeveljc).append("\\leveljcn").append(mLeveljcn)
      .append("\\levelfollow").append(mLevelfollow).append("\\levelstartat")
      .append(mLevelstartat).append(mLevelold ? "\\levelold" : "")
      .append("\\levelspace").append(mLevelspace).append("\\levelindent")
      .append(mLevelindent)
      .append("{").append("\\leveltext").append("\\leveltemplateid")
      .append(mLeveltemplateid).append(" ").append(mLeveltext).append("}")
      .append("{").append("\\levelnumbers").append(" ").append(mLevelnumbers).append("}")
      .append("\\f").append(mF).append("\\fbias").append(mFbias)
      .append("\\fi").append(mFi).append("\\li").append(mLi);
    
    // Written only when set, like \levelold above, since neither flag carries a value.
    if (mJclisttab)
      sb.append("\\jclisttab");
    sb.append("\\tx").append(mTx).append("\\lin").append(mLin).append("}");
    
    return sb.toString();
  }
}
