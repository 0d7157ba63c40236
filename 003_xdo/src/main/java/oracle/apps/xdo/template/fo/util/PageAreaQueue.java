/*
 * Keeps pages in first-in-first-out order while bounding how many stay in memory. Pages fill a
 * fixed-size primary LengthQueue, then a secondary one, and each time the secondary fills it is
 * serialized to a temporary file and a fresh one replaces it. get drains the primary, then reloads
 * spilled files oldest first, then promotes the secondary, so pages leave in the order they were
 * put. get with an IDManager holds back a page that is not ready to render and offers it again
 * first on the next call.
 */
package oracle.apps.xdo.template.fo.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.common.tmp.TmpFile;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.template.fo.IDManager;
import oracle.apps.xdo.template.fo.area.PageArea;

/**
 * PageAreaQueue help operate queue of PageArea for memory saving.
 *
 * Note:
 * This class is for heavy task. it tend to slow down the process for memory
 * saving. 
 *
 */
public class PageAreaQueue {
    public static final String RCS_ID = "$Header: PageAreaQueue.java 115.14 2006/05/22 23:37:29 rroe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.xdo.template.fo.util");

    /**
     * BUF_PRIM is never assigned, so it holds the default 0 and differs from BUF_SECOND;
     * mCurBuffer decides which branch put takes.
     */
    private final byte BUF_SECOND = 1;
    private byte BUF_PRIM;
    private byte mCurBuffer;
    private LengthQueue mPrimary;
    private LengthQueue mSecondary;
    private LengthQueue mCurrent;
    /**
     * Absolute paths of spilled queues, oldest first; get reloads them before promoting the
     * secondary buffer.
     */
    private Queue mFileList;
    private int mLimit;
    /**
     * A page already taken out but not yet ready to render; get returns it before anything else so
     * order is kept.
     */
    private Object mNextObject;
    private String mTmpDir;

    public PageAreaQueue(int limit, String tmpDir) {
        String fsep = System.getProperty("file.separator");

        mLimit = limit;
        mNextObject = null;

        // Ensures a trailing separator, e.g. "/tmp" becomes "/tmp/" where the separator is '/'.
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

    public void put(PageArea pa) {
        if (mCurBuffer == BUF_PRIM) {
            try {
                mCurrent.put(pa);
            } catch (IndexOutOfBoundsException e) {
                // A full primary is left as it is for get to drain; later pages go to the
                // secondary.
                mCurrent = mSecondary;
                mCurBuffer = BUF_SECOND;
                put(pa);
            }
        } else {
            try {
                mCurrent.put(pa);
            } catch (IndexOutOfBoundsException e) {
                // The full secondary is written to a file and its name queued; a new empty
                // secondary takes the page that did not fit and those after it.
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
    public PageArea get(IDManager idManager, Generator generator, Bidi bidi) {
        PageArea pa = (PageArea) get();
        if (null == pa)
            return null;

        // keep the PageArea as next object until it is ready to render
        if (pa.readyToRender(idManager, generator, bidi)) {
            mNextObject = null;
            return pa;
        } else {
            // A null result here does not mean the queue is empty; callers cannot tell the two
            // cases apart from the result alone.
            mNextObject = pa;
            return null;
        }
    }


    public Object get() {
        // first check next object
        Object obj = mNextObject;
        mNextObject = null;

        if (obj == null) {
            obj = mPrimary.get();
        }

        if (obj != null) {
            return obj;
        }

        // Spilled files hold pages put after those in the primary and before those in the
        // secondary, so they are read before the secondary is promoted.
        String filename = (String) mFileList.get();
        if (filename != null) {
            mPrimary = deSerializeQueue(filename);
            obj = mPrimary.get();
        } else if (mSecondary.size() > 0) {
            // The secondary becomes the new primary and put returns to primary mode, adding to the
            // same buffer that get now drains.
            mCurrent = mSecondary;
            mPrimary = mSecondary;
            mSecondary = new LengthQueue(mLimit);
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
            // get unique temp file
            File tmp = TmpFile.createTmpFile("xdo", ".paq", mTmpDir);

            FileOutputStream fos = new FileOutputStream(tmp);
            BufferedOutputStream bos = new BufferedOutputStream(fos, 1024000);
            ObjectOutputStream oos = new ObjectOutputStream(bos);

            oos.writeObject(queue);
            oos.flush();

            bos.close();
            fos.close();

            // put filename to be restored
            mFileList.put(tmp.getAbsolutePath());
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception prints its trace and ends the JVM with status 1.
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
            BufferedInputStream bis = new BufferedInputStream(fis, 1024000);
            ObjectInputStream ois = new ObjectInputStream(bis);

            queue = (LengthQueue) ois.readObject();
            ois.close();
            bis.close();
            fis.close();

            // The file is deleted once its queue is back in memory, so each spilled file is read
            // once.
            file.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.exit(1);
        }

        return queue;
    }
}
