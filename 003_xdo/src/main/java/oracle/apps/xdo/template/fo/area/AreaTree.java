/*
 * Holds the shared state used while formatted-object pages are laid out and then written out. It
 * keeps the current page, a queue of finished pages, an image cache, the direction, color and edge
 * pools, the bidi engine, a stack of nested reference areas, page numbering, per-sequence titles,
 * attribute sets, document properties and carry-forward totals. Pages enter through addPageArea,
 * which may first split them for horizontal page breaks. doOutput or forceOutput then drain the
 * queue into the Generator. setGenerator should come before paper size, image and output calls,
 * since they all read mGenerator. Page-number changes also feed last-page ids into the IDManager.
 */
package oracle.apps.xdo.template.fo.area;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.common.lang.BidiUnicode;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.Image;
import oracle.apps.xdo.generator.nullg.NullImage;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.IDManager;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.CarryForwardContainer;
import oracle.apps.xdo.template.fo.datatype.ColorPool;
import oracle.apps.xdo.template.fo.datatype.CombinedRectangle;
import oracle.apps.xdo.template.fo.datatype.DirectionPool;
import oracle.apps.xdo.template.fo.datatype.EdgePool;
import oracle.apps.xdo.template.fo.datatype.Papersize;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.elements.FOPageSequence;
import oracle.apps.xdo.template.fo.util.Convert;
import oracle.apps.xdo.template.fo.util.PageAreaQueue;

/*
 * This class is "the" data model of the formatted objects.
 * This class owns all relevant instance and/or static data for
 * the processing.
 */
public class AreaTree
{
  public final static String RCS_ID = "$Header: AreaTree.java 115.28 2007/02/20 19:41:41 devuser noship $";
  /**
   * The version is recorded as a side effect of initializing this constant when the class loads.
   */
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  // This static variable can be used inside this class
  // readonly!
  private static final int PAGENUM_NOT_INIT = -9999;
  /**
   * Fallback for getDefaultTabWidth, used when no default-tab-width document property is set or
   * when it converts to a value of zero or less.
   */
  private static final String DEFAULT_TAB_WIDTH      = "36pt"; 


  //
  // Instance data
  //
  public AreaTree()
  {
    // Page counters start at PAGENUM_NOT_INIT, so the page-number getters report 0 until
    // setCurPageNumber is first called.
    mImageCache = new Hashtable();
    mDirPool = new DirectionPool();
    mColorPool  = new ColorPool();
    mEdgePool   = new EdgePool();
    mBidiEngine = new Bidi();
    mReferenceAreaStack = new Vector(3);
    // setLocale may replace this default; the same value is pushed into the direction pool and the
    // bidi engine there.
    mLocale = LocaleUtil.getDefaultLocaleString();
    mPreventVariableHeader = false;
    mAttributeSet = null;
    mPropPapersize = null;
    mFixedLineHeight = false;
    mTitle = null;
    mPageSequenceIdx = 0;
    mJoinSequenceIdx = 0;
    mCurPageNumber = PAGENUM_NOT_INIT;
    mTotPageNumber = PAGENUM_NOT_INIT;
    mDocProperties = null;
    mCarryForward = new Hashtable();
    // -1 marks the width as not yet computed; getDefaultTabWidth fills it on first use.
    mDefaultTabWidth = -1;
  }

  // Final page list
  public PageAreaQueue mPageList = new PageAreaQueue(Integer.MAX_VALUE,".");
  public PageArea mCurrentPage;
  /**
   * Keyed by image URI or by a string built from an MD5 digest of the image bytes.
   * NullImage.MISSING_IMAGE is stored for failed loads, so the generator is not asked again for
   * the same key.
   */
  private Hashtable mImageCache;
  public IDManager mIdMgr = new IDManager();
  public Generator mGenerator;
  public DirectionPool mDirPool;
  public ColorPool mColorPool;
  public EdgePool mEdgePool;
  /**
   * Holds PAGENUM_NOT_INIT until the first setCurPageNumber call.
   */
  private int mCurPageNumber;
  private int mTotPageNumber;
  /**
   * Cleared by initNewPage; while true, addPageArea cuts the current page into horizontal slices.
   */
  public boolean mHasHorizPageBreak;
  public Bidi mBidiEngine;
  
  // Reference Area stack
  public Vector mReferenceAreaStack;
  /**
   * Filled by setProperties from user-variable.* keys with the prefix stripped and the rest
   * upper-cased; null until the first such key is seen.
   */
  public Properties mVariableProperties;
  /**
   * Maps an attribute-set name to its SimpleProperties; created lazily by createAttributeSet.
   */
  public Hashtable mAttributeSet;
  public String mLocale;
  public boolean mPreventVariableHeader;
  /**
   * Taken from the fo-papersize-override property; getPapersize builds mPaperSize from it.
   */
  public String mPropPapersize;
  public Papersize mPaperSize;
  public boolean mFixedLineHeight;
  /**
   * One title per page-sequence index, with element 0 present from the first setTitle call.
   */
  public Vector mTitle;
  private int mPageSequenceIdx;
  /**
   * Advanced each time page numbering restarts and once more at forceOutput, so each run of
   * continuous numbering gets its own last-page id.
   */
  private int mJoinSequenceIdx;

  /**
   * Created lazily by setDocProperty; getters treat null as having no properties.
   */
  public Properties mDocProperties;
  public String mFormat;
  // carry forward Hashtable.
  // Key: id
  // Value; container object
  public Hashtable mCarryForward;
  // Cached default tab width, -1 until calculated
  private int mDefaultTabWidth;

  //
  // Methods
  //

  //
  //
  // Index manangement
  //
  //

  public void incrementPageSequenceIndex()
  {
    mPageSequenceIdx++;
    // After the index advances, setTitle grows mTitle so the new index exists, and blanks its
    // title.
    setTitle("");
  }
  /**
   * The ending join sequence's last page is registered under the old index before the increment;
   * swapping the two steps would file it under the next sequence.
   */
  private void incrementJoinSequenceIndex()
  {
    // Process last page register for multisequence
    registerLastPageJoinSeq();

    mJoinSequenceIdx++;
  }

  public void setTitle(String aTitle)
  {
    if (mTitle == null)
    {
      mTitle = new Vector(3);

      mTitle.addElement("");
    }
    // Pads with empty titles up to the current index. Example: size 1 and index 3 give diff 3, so
    // three entries are appended, making the size 4 before element 3 is set.
    int diff = mPageSequenceIdx - (mTitle.size()-1);
    for (;diff>0;diff--)
      mTitle.addElement("");
    mTitle.setElementAt(aTitle, mPageSequenceIdx);
  }
  public String getTitle(int index)
  {
    // A null list or negative index yields "". An index past the last title set is not checked
    // here, so Vector.elementAt would throw.
    if (mTitle ==null||index<0) return "";
    return (String)mTitle.elementAt(index);
  }

  public String getTitle()
  {
    return getTitle(mPageSequenceIdx);
  }

  //
  // 
  // Area Tree Management
  //
  //

  //
  // Reference area managers
  //
  public void pushReferenceArea(CombinedRectangle cr)
  {
    // The argument is copied, and the copy is shifted by the content origin of each area already
    // on the stack in turn. The stored rectangle is therefore placed relative to the outermost
    // area; a first area has its content location forced to (0,0).
    CombinedRectangle rect = new CombinedRectangle(cr);
    int size = mReferenceAreaStack.size();

    if (size != 0)
    {
      for (int i=0;i<size; i++)
      {
        CombinedRectangle irect = (CombinedRectangle)
          mReferenceAreaStack.elementAt(i);
        
        rect.moveLocation(irect.getContentX(),
                          irect.getContentY());
      }
    } else
    {
      rect.setContentLocation(0,0);
    }

    mReferenceAreaStack.addElement(rect);
  }

  public CombinedRectangle getLastReferenceArea()
  {
    // Unlike popReferenceArea, this does not check for an empty stack; Vector.lastElement throws
    // NoSuchElementException.
    return (CombinedRectangle)
      mReferenceAreaStack.lastElement();
  }

  public CombinedRectangle popReferenceArea()
  {
    if (!mReferenceAreaStack.isEmpty())
    {
      CombinedRectangle tmp = (CombinedRectangle)
        mReferenceAreaStack.lastElement();

      mReferenceAreaStack.removeElementAt(mReferenceAreaStack.size()-1);
      return tmp;
    } else
      return null;
  }

  //
  //
  // Page management
  //
  //
  public void addPageArea(PageArea areaPage)
  {
    // The page must become current first, because doHorizontalPageBreak reads and may replace the
    // current page. Whatever is current afterwards, the last slice, is queued here.
    setCurrentPage(areaPage);
    doHorizontalPageBreak();
    // Page Queue manager
    mPageList.put(getCurrentPage());
  }

  public void doHorizontalPageBreak()
  {
    // Without a horizontal break, or under the flow-layout generator, the page is queued whole.
    if (!mHasHorizPageBreak||
        mGenerator instanceof FlowLayoutGenerator) return;

    // Each slice is a serialized deep copy, so the untouched current page stays the source for the
    // next slice.
    PageArea a1 = (PageArea) deepCopyObject(getCurrentPage());

    int i=1;
    // While the copy reports that slice i breaks, it is queued. A fresh copy then keeps only
    // horizontal-break areas, its start page number is offset by i, and both page counters grow.
    // Example: two breaks queue the full first slice plus one trimmed slice; the third copy,
    // offset by 2, becomes current.
    while (a1.doHorizontalPageBreak(i))
    {
      Logger.log("Horizontal Page Break "+i, Logger.STATEMENT);
      mPageList.put(a1);

      // Using Deep Copy
      a1 = (PageArea) deepCopyObject(getCurrentPage());

      // Delete all non horizontal break area on a1!
      ((BodyRegionArea)a1.mBody).deleteNonHorizontalBreakArea();
      a1.mStartPageNumber += i;

      mCurPageNumber++;
      mTotPageNumber++;
      i++;
    }
    setCurrentPage(a1);
  }

  /**
   * Copies by a serialization round trip through a byte array, so the whole object graph must be
   * Serializable. It returns null on IOException (which is logged) or ClassNotFoundException
   * (which is not).
   */
  private Object deepCopyObject(Object o1)
  {
    try
    {
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      ObjectOutputStream so = new ObjectOutputStream(bo);
      so.writeObject(o1);

      ObjectInputStream si = new ObjectInputStream(new ByteArrayInputStream(bo.toByteArray()));
      Object o2 = si.readObject();
      si.close();
      so.close();
      bo.close();
      return o2;
    } catch (java.io.IOException ie)
    {
      Logger.log(ie);
      return null;
    } catch (ClassNotFoundException ce)
    {
      return null;
    }
  }

  public PageArea getCurrentPage()
  {
    return mCurrentPage;
  }

  public void setCurrentPage(PageArea areaPage)
  {
    this.mCurrentPage = areaPage;
  }

  /**
   * Starts a page without queuing it; the reference-area stack is emptied so offsets from the
   * previous page do not carry over.
   */
  public void initNewPage(PageArea areaPage)
  {
    setCurrentPage(areaPage);
    mHasHorizPageBreak = false;
    mReferenceAreaStack.removeAllElements();
  }

  public Papersize getPapersize()
  {
    // Without an override property, mPaperSize is returned unchanged, possibly null. The first
    // call builds it with the current locale; later calls only reapply the override string.
    if (mPropPapersize != null)
    {
      if (mPaperSize==null)
      {
        mPaperSize = new Papersize(mPropPapersize,mLocale);

        // The screen flag is set only when the Papersize is first built, so the generator must
        // already be set at that point.
        if (mGenerator instanceof FlowLayoutGenerator)
          mPaperSize.setScreenFlag(true);
      } else
        mPaperSize.setPaperSize(mPropPapersize);
    }
    return mPaperSize;
  }


  public void setGenerator(Generator aGen)
  {
    this.mGenerator = aGen;

    // The edge pool's flow flag always mirrors whether the generator is the flow-layout one.
    if (mGenerator instanceof FlowLayoutGenerator)
      mEdgePool.setFlowFlag(true);
    else
      mEdgePool.setFlowFlag(false);
  }

  public void doOutput()
  {
    PageArea a1;
    // Flow layout takes one element from the queue with get() and hands the whole flow to it.
    // Other generators receive pages from the three-argument get until it returns null, with
    // stored sizes divided by 1000 for newPage.
    if (mGenerator instanceof FlowLayoutGenerator)
    {
      FlowLayoutGenerator flo = (FlowLayoutGenerator)mGenerator;
      // if in FlowLayout, TITLE can be written to HTML header. 
      flo.setDocumentTitle(getTitle()); 
      // set defaultTabWidth for FlowLayout 
      flo.setDefaultTabWidth(getDefaultTabWidth() / 1000);
      // in flow out, we don't need to call get() in the loop.
      a1 = (PageArea)mPageList.get();
      a1.doFlowOutput((FlowLayoutGenerator)mGenerator);
    }
    else
      while ((a1 = mPageList.get(mIdMgr,mGenerator,mBidiEngine)) != null)
      {
        StringBuffer bu = new StringBuffer(" Generating page [");
        bu.append(a1.mStartPageNumber);
        bu.append(']');
        
        Logger.log(bu.toString(),Logger.STATEMENT);
        
        mGenerator.newPage(a1.mWidth/1000f,
                           a1.mHeight/1000f);
        
        a1.doOutput(mGenerator);
      }
  }

  /**
   * Registers the last-page document ids first, so pages still queued can be finished with them.
   * Every remaining page is then drained with plain get(), with readyToRender called here rather
   * than inside the queue.
   */
  public void forceOutput()
  {
    // Process last page document
    registerLastPageDocument();

    PageArea a1;
    while ((a1 = (PageArea)mPageList.get()) != null)
    {
      StringBuffer bu = new StringBuffer(" Generating page [");
      bu.append(a1.mStartPageNumber);
      bu.append(']');
      
      Logger.log(bu.toString(),Logger.STATEMENT);

      a1.readyToRender(mIdMgr,mGenerator,mBidiEngine);

      // Unlike doOutput, the flow-layout branch here outputs every remaining page one by one.
      if (!(mGenerator instanceof FlowLayoutGenerator))
      {
        mGenerator.newPage(a1.mWidth/1000f,
                           a1.mHeight/1000f);
        
        a1.doOutput(mGenerator);
      } else
        a1.doFlowOutput((FlowLayoutGenerator)mGenerator);
    }
  }

  public int getCurPageNumber()
  {
    // Reports the sentinel as 0.
    return mCurPageNumber == PAGENUM_NOT_INIT?0:mCurPageNumber;
  }
  public int getTotalPageNumber()
  {
    return mTotPageNumber == PAGENUM_NOT_INIT?0:mTotPageNumber;
  }

  public void setCurPageNumber(int aIn)
  {
    // A number lower than the current one means numbering restarted. That opens a new join
    // sequence, leaves the total alone once it is set, and tells a flow generator to start at
    // aIn+1. Moving forward adds the difference to the total. Example: current 5, total 5; setting
    // 6 gives total 6; setting 1 then keeps total 6; setting 2 gives total 7.
    if (mCurPageNumber != PAGENUM_NOT_INIT && mCurPageNumber > aIn)
    {
      // Since physical page number will be reset!
      // we should increment PageJoinSequenceIndex.
      // as well as last page document id
      incrementJoinSequenceIndex();
      if (mGenerator instanceof FlowLayoutGenerator)
        ((FlowLayoutGenerator)mGenerator).setInitialPageNumber(aIn+1);

      if (mTotPageNumber == PAGENUM_NOT_INIT)
      {
        mTotPageNumber = aIn;
      }
    } else
      if (mTotPageNumber != PAGENUM_NOT_INIT)
        mTotPageNumber += aIn - this.mCurPageNumber;
      else
        mTotPageNumber = aIn;

    mCurPageNumber = aIn;
  }

  /**
   * Changes only the current number, without touching the total or the join sequence, unlike
   * setCurPageNumber.
   */
  public void alterCurPageNumber(int aIn)
  {
    this.mCurPageNumber = aIn;
  }
  /**
   * Both counters drop together; a counter still at PAGENUM_NOT_INIT also drops below the
   * sentinel.
   */
  public void decrementCurPageNumber()
  {
    this.mCurPageNumber--;
    this.mTotPageNumber--;
  }


  public Image getImage(String aUri)
  {
    // The MISSING_IMAGE marker lets a repeated request for a URI that failed to load return null
    // without asking the generator again.
    if (aUri == null) return null;

    Image img = (Image)mImageCache.get(aUri);
    if (img == null)
    {
      img = mGenerator.getImage(aUri);

      if (img != null)
      {
        mImageCache.put(aUri,img);
      } else
      {
        mImageCache.put(aUri, NullImage.MISSING_IMAGE);
      }
    } else if (img == NullImage.MISSING_IMAGE)
      img = null;
    return img;
  }

  public Image getImage(byte[] bImage)
  {
    byte[] mDigest;
    Image img = null;
    try
    {
      // The digest identifies the image bytes, so identical byte arrays share one cache entry in
      // the same table as URI keys. If MD5 is unavailable, the generator is called directly and
      // nothing is cached.
      MessageDigest md = MessageDigest.getInstance("MD5");
      mDigest = md.digest(bImage);
    } catch (NoSuchAlgorithmException ne)
    {
      return mGenerator.getImage(bImage);
    }
    
    StringBuffer sb = new StringBuffer();
    for (int i=0; i<mDigest.length; i++)
    {
      // Each digest byte becomes one char of the cache key.
      sb.append((char) mDigest[i]);
    }
    String index = sb.toString();

    img = (Image)mImageCache.get(index);
    if (img == null)
    {
      img = mGenerator.getImage(bImage);

      if (img != null)
        mImageCache.put(index,img);
      else
        mImageCache.put(index, NullImage.MISSING_IMAGE);
    }
    else if ( img == NullImage.MISSING_IMAGE)
      img = null;
    return img;
  }

  private Image createMissingImage()
  {
    // Reads the bundled missing-image resource into memory while available() reports bytes
    // waiting, then lets the generator build an Image from them. I/O errors are ignored, and close
    // failures are swallowed in the finally block.
    URL image =
      this.getClass().getResource("/oracle/apps/xdo/template/fo/area/missing.gif");

    ByteArrayOutputStream boo = new ByteArrayOutputStream(1024);
    InputStream is = null;
    try
    {
      URLConnection uc = image.openConnection();
      uc.connect();
      is = uc.getInputStream();

      // This is wrong. what if data is not transferred yet?
      while (is.available() != 0)
        boo.write(is.read());
    } catch (IOException ie)
    {
    } finally
    {
      try
      {
        boo.close();
        is.close();
      } catch (Exception e) {}
    }

    return mGenerator.getImage(boo.toByteArray());
  }
  /**
   * Needs a current page, because the item is only delegated to it.
   */
  public void addUnresolvedItem(String anID, PageNumber item)
  {
    mCurrentPage.addUnresolvedItem(anID,item);
  }

  public void setProperties(Properties pps)
  {
    if (pps == null) return;

    String temp = pps.getProperty("system-temp-dir");
    if (temp != null)
    {
      // Setting a temp dir rebuilds the page queue with that dir and a page count defaulting to
      // 50; counts of zero or less keep the old queue. Pages already queued are dropped, so this
      // must run before pages are added.
      String tempSize = pps.getProperty("system-cache-page-size","50");
      if (Integer.valueOf(tempSize).intValue()>0)
        mPageList = new PageAreaQueue(Integer.valueOf(tempSize).intValue(),temp);
    }

    // set fixed lineheight.
    temp = pps.getProperty("fo-fixed-lineheight","true");
    // The key defaults to true. Any other value leaves mFixedLineHeight unchanged, false unless
    // set earlier.
    if (temp.equalsIgnoreCase("true"))
      mFixedLineHeight = true;

    Enumeration e = pps.keys();
    while (e.hasMoreElements())
    {
      String tkey = (String)e.nextElement();

      if (tkey.startsWith("user-variable."))
      {
        if (mVariableProperties == null)
          mVariableProperties = new Properties();
        // substring(14) strips the prefix "user-variable.". Example: user-variable.total becomes
        // the key TOTAL.
        mVariableProperties.put(tkey.substring(14).toUpperCase(),
                                pps.getProperty(tkey,""));
      } else if (tkey.startsWith("bidi-chartype."))
      {
        setBidiCharType(tkey.substring("bidi-chartype.".length()),
                        pps.getProperty(tkey));
      } else if (tkey.equalsIgnoreCase("fo-prevent-variable-header")&&
                 "true".equalsIgnoreCase(pps.getProperty(tkey)))
      {
        mPreventVariableHeader = true;
      } else if (tkey.equalsIgnoreCase("fo-papersize-override"))
      {
        mPropPapersize = pps.getProperty(tkey);
      } else if (tkey.equalsIgnoreCase("digit-substitution"))
      {
        // Acts only if mLocale is Arabic at this moment. A later setLocale call resets number
        // shaping and overrides this choice, so setLocale should come first.
        if(pps.getProperty(tkey)!=null && LocaleUtil.isArabic(mLocale))
        {
          if(pps.getProperty(tkey).equalsIgnoreCase("national"))
          {
            mBidiEngine.setArabicNumberShaping(2);
          }
          else if(pps.getProperty(tkey).equalsIgnoreCase("none"))
          {
            mBidiEngine.setArabicNumberShaping(1);
          }
        }
      } else if (tkey.equalsIgnoreCase("fo-image-handling-ver"))
      {
        setDocProperty(tkey, pps.getProperty(tkey));
      }
    }
  }

  private void setBidiCharType(String unicodeStr, String type)
  {
    int unicode = 0;
    try
    {
      // The key suffix is read as hexadecimal. Example: bidi-chartype.0041 gives code 65; an
      // unparsable suffix is logged and the entry is skipped.
      unicode = Integer.valueOf(unicodeStr,16);
    } catch (Exception e)
    {
      Logger.log(this, "Unknown character code "+unicodeStr, Logger.ERROR);
      Logger.log(e,Logger.EXCEPTION);
      return;
    }

    // Bidi engine's own character type codes
    int biditype = -1;
    if (type.equalsIgnoreCase("ON"))
      biditype = BidiUnicode.ON;
    else  if (type.equalsIgnoreCase("L"))
      biditype = BidiUnicode.L;
    else  if (type.equalsIgnoreCase("LRE"))
      biditype = BidiUnicode.LRE;
    else  if (type.equalsIgnoreCase("LRO"))
      biditype = BidiUnicode.LRO;
    else  if (type.equalsIgnoreCase("R"))
      biditype = BidiUnicode.R;
    else  if (type.equalsIgnoreCase("AL"))
      biditype = BidiUnicode.AL;
    else  if (type.equalsIgnoreCase("RLE"))
      biditype = BidiUnicode.RLE;
    else  if (type.equalsIgnoreCase("RLO"))
      biditype = BidiUnicode.RLO;
    else  if (type.equalsIgnoreCase("PDF"))
      biditype = BidiUnicode.PDF;
    else  if (type.equalsIgnoreCase("EN"))
      biditype = BidiUnicode.EN;
    else  if (type.equalsIgnoreCase("ES"))
      biditype = BidiUnicode.ES;
    else  if (type.equalsIgnoreCase("ET"))
      biditype = BidiUnicode.ET;
    else  if (type.equalsIgnoreCase("AN"))
      biditype = BidiUnicode.AN;
    else  if (type.equalsIgnoreCase("CS"))
      biditype = BidiUnicode.CS;
    else  if (type.equalsIgnoreCase("NSM"))
      biditype = BidiUnicode.NSM;
    else  if (type.equalsIgnoreCase("BN"))
      biditype = BidiUnicode.BN;
    else  if (type.equalsIgnoreCase("B"))
      biditype = BidiUnicode.B;
    else  if (type.equalsIgnoreCase("S"))
      biditype = BidiUnicode.S;
    else  if (type.equalsIgnoreCase("WS"))
      biditype = BidiUnicode.WS;

    // A type name outside the listed set leaves biditype at -1, and only an error is logged.
    if (biditype != -1)
      mBidiEngine.overrideUnicodeType(unicode,(byte)biditype);
    else
      Logger.log(this,"Value for bidi-chartype. ("+type+") is invalid", Logger.ERROR);
  }

  public void setLocale(String locale)
  {
    // A null locale keeps the current one but still pushes it to the direction pool and bidi
    // engine and resets number shaping. Arabic gets mode 2; every other locale, Hebrew included,
    // gets mode 1.
    if (locale != null)
      mLocale = locale;
    mDirPool.setLocale(mLocale);
    mBidiEngine.setLocale(mLocale);
    if(LocaleUtil.isArabic(mLocale))
    {
      mBidiEngine.setArabicNumberShaping(2);
    }
    else if(LocaleUtil.isHebrew(mLocale)) 
    {
      mBidiEngine.setArabicNumberShaping(1);
    }
    else 
    {
      mBidiEngine.setArabicNumberShaping(1);
    }
  }

  public void createAttributeSet(String name)
  {
    // The table is created even for a null name. An existing set of the same name is kept, not
    // replaced.
    if (mAttributeSet == null)
      mAttributeSet = new Hashtable();

    if (name == null) return;

    SimpleProperties props = (SimpleProperties)
      mAttributeSet.get(name);
    if (props == null)
    {
      props = new SimpleProperties();

      mAttributeSet.put(name,props);
    }
  }

  public void putAttribute(String name,AttrKey key, String val)
  {
    // Null values are ignored. A missing set is created before the put so the cast below finds an
    // entry.
    if (val == null) return;

    if (mAttributeSet == null || mAttributeSet.get(name) == null)
      createAttributeSet(name);

    ((SimpleProperties)mAttributeSet.get(name)).put(key,val);
  }

  public void setDocProperty(String aKey, String aVal)
  {
    if (mDocProperties==null)
      mDocProperties = new Properties();

    mDocProperties.put(aKey,aVal);
  }

  public String getDocProperty(String aKey)
  {
    if (mDocProperties==null)
      return null;
    else
      return mDocProperties.getProperty(aKey);
  }

  public String getDocProperty(String aKey, String aDefault)
  {
    if (mDocProperties==null)
      return aDefault;
    else
      return mDocProperties.getProperty(aKey,aDefault);
  }

  public int getDefaultTabWidth()
  {
    // calculate default-tab-width
    if (mDefaultTabWidth == -1)
    {
      String propTab = DEFAULT_TAB_WIDTH;
      if (mDocProperties != null)
      {
        String temp = (String)mDocProperties.get("default-tab-width");
        if (temp != null)
          propTab = temp;
      }
      mDefaultTabWidth = Convert.convertLength(propTab);
      if (mDefaultTabWidth <= 0)
      {
        Logger.log("WARNING: default-tab-width is set to "+propTab+". Expected to be > 0.",Logger.STATEMENT);
        mDefaultTabWidth = Convert.convertLength(DEFAULT_TAB_WIDTH);
      }
    }
    return mDefaultTabWidth;
  }

  public void addPageTotal(String aId, BigDecimal toAdd)
  {
    // Should increase calCulated value
    CarryForwardContainer container =
      (CarryForwardContainer)mCarryForward.get(aId);

    // no container register it.
    if (container == null || container.isLastPage())
    {
      container = new CarryForwardContainer();
      mCarryForward.put(aId,container);
    }

    getCurrentPage().addPageTotal(aId,toAdd);
  }
  public void substractPageTotal(String aId, BigDecimal toSubstract)
  {
    getCurrentPage().subtractPageTotal(aId,toSubstract);
  }
  /**
   * Same container rule as addPageTotal, without adding any amount.
   */
  public void initPageTotal(String aId)
  {
    CarryForwardContainer container =
      (CarryForwardContainer)mCarryForward.get(aId);

    // no container register it.
    if (container == null || container.isLastPage())
    {
      container = new CarryForwardContainer();
      mCarryForward.put(aId,container);
    }
  }
  public void endPageTotal(String aId)
  {
    CarryForwardContainer container =
      (CarryForwardContainer)mCarryForward.get(aId);

    // Unknown ids return early. Otherwise the container is closed, and the current page then
    // processes its deferred areas for that id.
    if (container != null)
      container.setLastPage();
    else
    {
      return;
    }

    // Set postponed area info 
    mCurrentPage.handleDeferredArea(mGenerator,mBidiEngine,aId);
  }

  /**
   * Reopens every carry-forward container; setLastPageCarryForward closes all of them.
   */
  public void unsetLastPageCarryForward()
  {
    Enumeration e = mCarryForward.elements();
    while (e.hasMoreElements())
      ((CarryForwardContainer)e.nextElement()).unsetLastPage();
  }
  public void setLastPageCarryForward()
  {
    Enumeration e = mCarryForward.elements();
    while (e.hasMoreElements())
      ((CarryForwardContainer)e.nextElement()).setLastPage();
  }

  public int getPageSequenceIndex()
  {
    return mPageSequenceIdx;
  }
  public int getJoinSequenceIndex()
  {
    return mJoinSequenceIdx;
  }

  public int getPageTotal(String aId)
  {
    return getCurrentPage().getPageTotal(aId);
  }

  public void addDeferredProcessArea(AreaObject aArea)
  {
    getCurrentPage().addDeferredProcessArea(aArea);
  }


  /**
   * Only the ID manager is cleared; pages, caches and counters are kept.
   */
  public void cleanup()
  {
    mIdMgr.clear();
  }

  public void registerLastPageSequence(FOPageSequence aPs)
  {
    // Save last page number
    String id = "xdofo:lastpage-sequence-"+String.valueOf(getPageSequenceIndex());

    mIdMgr.registerId(id, getCurPageNumber(),
                      mFormat);


    String id_x  = aPs.mProperties.getProperty(AttrKey.FO_ID);
    // if id exists, more register it in normal format
    if (id_x != null)
    {
      String id_y = "xdofo:lastpage-sequence-"+id_x;

      mIdMgr.registerId(id_y,
                        getCurPageNumber(), mFormat);
    }
  }
  /**
   * The join index is advanced first, which also registers the last join sequence. The document's
   * last page and the total page count are then recorded.
   */
  private void registerLastPageDocument()
  {
    // To get correct document last page, do this BEFORE freeze last sequecne
    // It will increase JoinSequenceIndex.
    incrementJoinSequenceIndex();

    mIdMgr.registerId("xdofo:lastpage-document",
                      getCurPageNumber(),
                      mFormat);
    mIdMgr.registerId("xdofo:lastpage-totalpg",
                      getTotalPageNumber(),
                      mFormat);
    
  }

  private void registerLastPageJoinSeq()
  {
    // Save last page number
    String id = "xdofo:lastpage-joinseq-"+String.valueOf(mJoinSequenceIdx);

    mIdMgr.registerId(id, getCurPageNumber(), mFormat);
  }
}
