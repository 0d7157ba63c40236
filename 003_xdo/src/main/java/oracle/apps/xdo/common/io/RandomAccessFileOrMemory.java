/*
 * Declares the byte-level read, write, skip, seek, length and close operations of RandomAccessFile
 * as an interface, so code can use position-based access without tying itself to one storage. The
 * interface holds no state beyond its version constants.
 */
package oracle.apps.xdo.common.io;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

public interface RandomAccessFileOrMemory {

  public static final String RCS_ID = "$Header: RandomAccessFileOrMemory.java 115.0 2006/03/17 18:01 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.io");

  

  // read
  public int read() throws IOException;
  public int read(byte[] b) throws IOException;
  public int read(byte[] b, int off, int len) throws IOException;
  public int skipBytes(int n) throws IOException;

  // write
  public void write(int b) throws IOException;
  public void write(byte[] b) throws IOException;
  public void write(byte b[], int off, int len) throws IOException;

  // Position
  public long getFilePointer();
  /**
   * Reads and writes start at the position set here and move it forward; getFilePointer reports
   * it.
   */
  public void seek(long pos) throws IOException;

  // Length
  public long length() throws IOException;
  public void setLength(long newLength) throws IOException;

  // Close
  public void close() throws IOException;

}
