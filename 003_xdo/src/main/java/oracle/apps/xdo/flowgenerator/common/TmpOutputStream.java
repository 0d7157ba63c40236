package oracle.apps.xdo.flowgenerator.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Output stream that keeps its data in memory or in a temporary file and
 * lets data be inserted at marked positions.
 */
public class TmpOutputStream extends OutputStream {

  public static final String RCS_ID = "$Header: TmpOutputStream.java 115.5 2005/05/14 01:03:52 dev1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(
      RCS_ID,
      "oracle.apps.xdo.flowgenerator.common");

  private static final int MEM_BUFSIZE = 1024;

  /**
   * segment is a section of a file, and is used internally.
   */
  protected class Segment {
    /**
     * Byte offsets into the memory buffer or the file, end exclusive. A value of -1 in either
     * field means the segment is not placed or not closed yet, and outputSegment skips it.
     */
    long start, end;
  }

  private boolean mOnMemory;
  private File mTmpFile;
  private RandomAccessFile mRaf;

  private ByteArrayOutputStream mBuf;

  // cache for ByteArray version of mBuf
  private byte[] mBytes;

  private String mEncoding = "ISO8859_1";

  /**
   * Output follows list order, not storage order. Bytes written during an insert are stored after
   * later text but are emitted at their mark.
   */
  private Vector mSegmentArray; // segments that determine the entire data 
  private int mCurSegment; // current segment that should be ended in "end" property 

  public TmpOutputStream(File tmpFile) throws IOException {
    mTmpFile = tmpFile;
    mRaf = new RandomAccessFile(tmpFile, "rw");
    mOnMemory = false;

    initSegments();
  }

  public TmpOutputStream() {
    mBuf = new ByteArrayOutputStream(MEM_BUFSIZE);
    mOnMemory = true;

    initSegments();
  }

  /**
   * Every write appends at the end, which is the position getCurrentPosition reports. The segment
   * bounds rely on this.
   */
  public void write(byte[] buf) throws IOException {
    if (mOnMemory) {
      mBuf.write(buf);
    } else {
      mRaf.write(buf);
    }
  }

  public void write(byte[] stream, int offset, int length)
    throws IOException {
    if (mOnMemory) {
      mBuf.write(stream, offset, length);
    } else {
      mRaf.write(stream, offset, length);
    }
  }

  public void write(int b) throws IOException {
    if (mOnMemory) {
      mBuf.write(b);
    } else {
      mRaf.write(b);
    }
  }

  /**
   * Encodes with mEncoding at call time, so setEncoding affects only later text. An unsupported
   * encoding drops the string without a log entry. Write errors are logged, not thrown.
   */
  public void print(String s) {
    byte[] buf = null;
    try {
      buf = s.getBytes(mEncoding);
    } catch (UnsupportedEncodingException e) {
      Logger.log(e);
    }
    if (buf != null) {
      try {
        this.write(buf);
      } catch (IOException e) {
        Logger.log(e);
      }
    }
  }

  public void println(String s) {
    print(s);
    // The line end is always CRLF, whatever the platform.
    print("\r\n");
  }

  /**
   * Does nothing, because data stays in memory or in the file until outputTo copies it.
   */
  public void flush() {
  }

  /**
   * @param encoding Encoding name that is used for writing as a text
   */
  public void setEncoding(String encoding) {
    mEncoding = encoding;
  }

  /**
   * creates the initial segment, which starts at position 0.
   */
  private void initSegments() {
    mSegmentArray = new Vector();
    mCurSegment = addSegment(0);
  }

  private int addSegment(long pos) {
    Segment s = new Segment();
    s.start = pos;
    s.end = -1;
    mSegmentArray.addElement(s);
    
    return mSegmentArray.size() - 1;
  }

  private void startSegment(int segmentId, long start) {
    Segment s = (Segment) mSegmentArray.elementAt(segmentId);
    s.start = start;
  }

  private void endSegment(int segmentId, long end) {
    Segment s = (Segment) mSegmentArray.elementAt(segmentId);
    s.end = end;
  }

  /** get the length of current file */
  public long getCurrentPosition() throws IOException {
    
    long op = 0;

    if (mOnMemory) {
      op = mBuf.size();
    } else {
      op = mRaf.length();
    }

    return op;
  }

  /**
   * put a tag to the current position. 
   * can safely assume that the current position will be inserted.
   * require: startInsert(tag) to return to this position
   */
  public int mark() {
    long pos = 0;
    try {
      pos = getCurrentPosition();
    } catch (IOException e) {
      Logger.log(e);
    }

    endSegment(mCurSegment, pos);
    // The placeholder stays unplaced until startInsert. If it is never used, it emits nothing.
    int oldSeg = addSegment(-1);
    mCurSegment = addSegment(pos);

    return oldSeg;
  }

  /**
   * returns to a position where mark() is called.
   */
  public void startInsert(int tag) {
    try {
      long pos = getCurrentPosition();

      // end segment of current output position
      endSegment(mCurSegment, pos);

      // start specified segment
      startSegment(tag, pos);
      mCurSegment = tag;
    } catch (IOException e) {
      Logger.log(e);
    }
  }

  /**
   * returns to the original output position
   */
  public void endInsert() {
    try {
      long pos = getCurrentPosition();
      endSegment(mCurSegment, pos);

      // The fresh segment comes after all earlier ones in the list, so the text after the insert
      // follows it in the output.
      int newSeg = addSegment(pos);
      mCurSegment = newSeg;
    } catch (IOException e) {
      Logger.log(e);
    }
  }

  private void outputSegment(Segment s, OutputStream os)
    throws IOException {
      
    long start = s.start;
    long end = s.end;

    if (start == -1 || end == -1)
      return;

    if (!mOnMemory) {
      mRaf.seek(start);
      int len = (int) (end - start);
      for (int i = 0; i < len; i++) {
        os.write(mRaf.read());
      }
    } else {
      // Reads the snapshot taken in outputTo, not the live buffer.
      os.write(mBytes, (int) start, (int) (end - start));
    }
    os.flush();
  }

  public void outputTo(OutputStream os) throws IOException {
    long pos = getCurrentPosition();
    // Closes the open segment at the current end so its bytes are included.
    this.endSegment(mCurSegment, pos);

    if(mOnMemory){
        // Needed because outputSegment reads memory data from mBytes.
        mBytes = mBuf.toByteArray();
    }
    
    for (int i = 0; i < mSegmentArray.size(); i++) {
      Segment s = (Segment) mSegmentArray.elementAt(i);
      outputSegment(s, os);
    }
  }

  /**
   * File mode also deletes the temp file.
   */
  public void close() throws IOException {
    if (mOnMemory) {
      mBuf = null;
      mBytes = null;
    } else {
      mRaf.close();
      mTmpFile.delete();
    }
  }

}
