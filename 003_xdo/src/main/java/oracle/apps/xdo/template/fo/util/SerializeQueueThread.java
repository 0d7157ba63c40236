/*
 * Writes one Queue to a file in the working directory on its own thread, then appends the file
 * name to a shared file list. setParameters must be called before start, since run reads both
 * queues it sets.
 */
package oracle.apps.xdo.template.fo.util;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * SerializeQueueThread serialize PageArea Queue in another thread
 */
public class SerializeQueueThread extends Thread {
  public static final String RCS_ID="$Header: SerializeQueueThread.java 115.13 2005/05/14 00:33:34 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.util");
  
  private Queue mTobeSerialized;
  private Queue mFileList;

  private static long sSequence = 0;

  /**
   * Synchronized so threads that start in the same millisecond still get distinct names such as
   * "<millis>_0" and "<millis>_1".
   */
  private static synchronized long nextSequence() {
    return sSequence++;
  }

  public void setParameters(Queue qToBeSerialized, Queue qFileList) {
    mTobeSerialized = qToBeSerialized;
    mFileList = qFileList;
  }

  public void run() {
    try {
      // file name from the current time and a sequence number
      String filename = String.valueOf(System.currentTimeMillis()) + "_" + nextSequence();

      FileOutputStream fos = new FileOutputStream(filename);
      BufferedOutputStream bos = new BufferedOutputStream(fos,2048);
      ObjectOutputStream oos   = new ObjectOutputStream( bos );

      oos.writeObject(mTobeSerialized);
      oos.flush();
      bos.flush();
      fos.close();

      // put filename to be restored
      mFileList.put(filename);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // On any failure the trace is printed and the JVM ends with status 1.
      System.exit(1);
    }
  }
}
