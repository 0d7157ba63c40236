package oracle.apps.xdo.template.fo.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.IDManager;
import oracle.apps.xdo.template.fo.area.PageArea;

/**
 * MoreExtendedPageAreaQueue help operate queue of PageArea for memory saving.
 *
 * Note:
 * This class is for heavy task. it tend to slow down the process for memory
 * saving. 
 *
 */
public class MoreExtendedPageAreaQueue {
  public static final String RCS_ID =
    "$Header: MoreExtendedPageAreaQueue.java 115.5 2004/01/26 20:43:03 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.fo.util");

  /**
   * BUF_PRIM is never assigned, so it stays 0 and differs from BUF_SECOND. mCurBuffer tells put
   * which buffer it is filling.
   */
  private final byte BUF_SECOND = 1;
  private byte BUF_PRIM;
  private byte mCurBuffer;
  private LengthQueue mPrimary;
  private LengthQueue mSecondary;
  private LengthQueue mCurrent;
  private Queue mFileList;
  private int mLimit;
  private Object mNextObject;
  private String mTmpDir;

  /**
   * limit is the size of each in-memory buffer. A trailing separator is added so spill file names
   * can be appended straight to mTmpDir.
   */
  public MoreExtendedPageAreaQueue(int limit, String tmpDir) {
    String fsep = System.getProperty("file.separator");
    
    mLimit = limit;
    mNextObject = null;
    
    if (tmpDir.endsWith(fsep)) {
      mTmpDir = tmpDir;
    } else {
      mTmpDir = new StringBuffer(tmpDir).append(fsep).toString();
    }

    mPrimary = new LengthQueue(limit);
    mSecondary = new LengthQueue(limit);
    mCurrent = mPrimary;
    mCurBuffer = BUF_PRIM;
    mFileList = new Queue();
  }

  /**
   * Items fill the primary buffer first, then the secondary one. When the secondary is full it is
   * written to a file and replaced by an empty one, so items come out as primary, then files in
   * spill order, then secondary. A full buffer is detected only by the IndexOutOfBoundsException
   * from put, after which the item is retried.
   */
  public void put(PageArea pa) {
    if (mCurBuffer == BUF_PRIM) {
      try {
        mCurrent.put(pa);
      }
      catch (IndexOutOfBoundsException e) {
        mCurrent = mSecondary;
        mCurBuffer = BUF_SECOND;
        put(pa);
      }
    } else {
      try {
        mCurrent.put(pa);
      }
      catch (IndexOutOfBoundsException e) {
        // The full buffer must be written out before mSecondary is replaced, or its items would be
        // lost.
        serializeQueue(mCurrent);
        mSecondary = new LengthQueue(mLimit);
        mCurrent = mSecondary;
        mCurBuffer = BUF_SECOND;
        put(pa);
      }
    }
  }

  /**
   * return PageArea which is ready to render, or null
   */
  public PageArea get(IDManager idManager) {
    // Null means either the queue is empty or its head is not ready. A head that is not ready is
    // kept and handed out first next time, so later pages wait behind it.
    PageArea pa = (PageArea)get();
    if(null == pa)  return null;
    
    // keep the PageArea as next object until it is ready to render
    if(pa.readyToRender(idManager)) {
      mNextObject = null;
      return pa;
    }
    else {
      mNextObject = pa;
      return null;
    }
  }

  
  public Object get() {
    // first check next object
    Object obj = mNextObject;
    // Cleared so a held item is handed out only once. get(IDManager) puts it back if it is still
    // not ready.
    mNextObject = null;

    if(obj == null) {
      obj = mPrimary.get();
    }
    
    if (obj != null) {
      return obj;
    }

    // Files are read before the secondary buffer because they hold older items. mCurBuffer is left
    // alone, so new puts still go behind them into the secondary buffer.
    String filename = (String)mFileList.get();
    if (filename != null) {
      mPrimary = deSerializeQueue(filename);
      obj = mPrimary.get();
    } else if (mSecondary.size() > 0) {
      mCurrent = mSecondary;
      mPrimary = mSecondary;
      mSecondary = new LengthQueue(mLimit);
      // After promotion, puts append to the buffer being read, right behind its remaining items.
      mCurBuffer = BUF_PRIM;

      obj = mPrimary.get();
    }

    return obj;
  }

  /*--------------------------- Serialize Functions ---------------------*/

  /**Serialize Queue class
  */
  private void serializeQueue(Queue queue) {
    try {
      // unique file name in the temporary directory
      String filename = File.createTempFile("xdo", null, new File(mTmpDir))
                          .getPath();

      // The name is reserved by creating an empty file. It is queued only after the file is fully
      // written and closed.
      FileOutputStream fos = new FileOutputStream(filename);
      BufferedOutputStream bos = new BufferedOutputStream(fos,1024000);
      ObjectOutputStream oos   = new ObjectOutputStream( bos );

      oos.writeObject(queue);
      oos.flush();

      bos.close();
      fos.close();

      // put filename to be restored
      mFileList.put(filename);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // Any I/O or serialization failure ends the JVM with status 1, so callers never see an
      // exception.
      System.exit(1);
    }
  }

  /**DeSerialize Queue class
   */
  private LengthQueue deSerializeQueue(String filename) {
    LengthQueue queue = null;
    try {
      File file = new File(filename);
      FileInputStream fis = new FileInputStream(file);
      BufferedInputStream bis = new BufferedInputStream(fis,1024000);
      ObjectInputStream ois = new ObjectInputStream(bis);

      queue = (LengthQueue)ois.readObject();
      ois.close();
      bis.close();
      fis.close();

      // Each spill file is deleted once read, so it is consumed only once.
      file.delete();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      System.exit(1);
    }

    return queue;
  }
}
