/*
 * Runnable that stores a file path passed to its constructor; run has an empty body, so executing
 * it, directly or on a thread, does nothing.
 */
package oracle.apps.xdo.template.fo.util;

import oracle.apps.fnd.common.VersionInfo;

public class DeSerializeQueue implements Runnable {
  public final static String RCS_ID = "$Header: DeSerializeQueue.java 115.12 2005/05/14 00:33:00 rlee noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.util");

  private String mFilePath;

  public DeSerializeQueue(String path) {
    mFilePath = path;
  }

  public void run() {
  }
}
