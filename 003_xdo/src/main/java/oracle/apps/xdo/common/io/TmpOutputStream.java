package oracle.apps.xdo.common.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.Hex;

/**
 * Tmporary Output stream, using RandomAccessFile or ByteArrayOutputStream.
 * Supports storing pointer while writing output stream.
 * Internal implementation uses Sections and Segments.
 * Content written between startInsert() and endInsert() is
 * added to the marked section.
 *
 */
public class TmpOutputStream extends OutputStream {
  public static final String RCS_ID = 
      "$Header: TmpOutputStream.java 115.2 2006/08/31 17:37:59 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = 
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.io");

  /**
   * A byte range [mStart, mEnd) in the backing store. mEnd is -1 while the segment is open.
   */
  protected class Segment {
    long mStart;
    long mEnd;
  }

  /**
   * A section's segments are written in order, so scattered stored bytes come out contiguous.
   */
  protected class Section {
    Vector mSegments = new Vector();

    public Section(long start) {
      startSegment(start);
    }

    public void startSegment(long pos) {
      // A negative start adds no segment. The placeholder from mark() stays empty until
      // startInsert.
      if (pos < 0) {
        return;
      }
      Segment seg = new Segment();
      seg.mStart = pos;
      seg.mEnd = -1;
      mSegments.addElement(seg);
    }

    public void endSegment(long pos) {
      // At least one segment must exist; otherwise elementAt throws
      // ArrayIndexOutOfBoundsException.
      Segment seg = (Segment)mSegments.elementAt(mSegments.size() - 1);
      seg.mEnd = pos;
    }
  }

  private boolean mOnMemory;
  private File mTmpFile;
  private BufferedRandomAccessFile mRaf; /* for random access */
  private ByteArrayOutputStream mBuf;

  private final byte[] mByteBuffer = new byte[8192];
  private byte[] mBytes;

  private String mEncoding = "ISO8859_1";
  private Vector mSections = new Vector();
  private Section mCurSection;

  public TmpOutputStream(File tmpFile) throws IOException {
    mTmpFile = tmpFile;
    mRaf = new BufferedRandomAccessFile(tmpFile, "rw", 2048);
    mOnMemory = false;
    // dummy section, in case user will call top level write().
    newSection(0);
  }

  /**
   * Tmporary Output stream, using ByteArrayOutputStream
   */
  public TmpOutputStream() {
    mBuf = new ByteArrayOutputStream(1024);
    mOnMemory = true;
    // dummy section, in case user will call top level write().
    newSection(0);
  }

  public void write(byte[] data) throws IOException {
    if (mOnMemory) {
      mBuf.write(data);
      return;
    }
    mRaf.write(data);
  }

  public void write(byte[] data, int off, int len) throws IOException {
    if (mOnMemory) {
      mBuf.write(data, off, len);
      return;
    }
    mRaf.write(data, off, len);
  }

  public void write(int oneByte) throws IOException {
    if (mOnMemory) {
      mBuf.write(oneByte);
      return;
    }
    mRaf.write(oneByte);
  }

  /**
   * Writes string. Writes as a bytes stream with mEncoding
   */
  public void print(String text) {
    byte[] bytes = null;
    try {
      // If the encoding is unsupported, the text is dropped and the error is logged.
      bytes = text.getBytes(mEncoding);
    } catch (UnsupportedEncodingException ex) {
      Logger.log(ex);
    }

    if (bytes != null) {
      try {
        write(bytes);
      } catch (IOException ex) {
        Logger.log(ex);
      }
    }
  }

  public void println(String text) {
    print(text);
    print("\r\n");
  }

  public void flush() {
    if (mOnMemory) {
      return;
    }

    // do nothing for now
  }

  /**
   * Sets encoding used while print(String)
   * @see TmpOutputStream.print
   */
  public void setEncoding(String encoding) {
    mEncoding = encoding;
  }

  private int newSection(long pos) {
    Section sec = new Section(pos);
    mSections.addElement(sec);
    mCurSection = sec;
    return mSections.size() - 1;
  }

  /**
   * The store's length is the count of bytes written so far. Segment bounds are offsets in that
   * sequence.
   */
  public long getCurrentPosition() throws IOException {
    long pos;
    if (mOnMemory) {
      pos = mBuf.size();
    } else {
      pos = mRaf.length();
    }
    return pos;
  }

  /**
   * Marks current position of output stream.
   * After that, content would be written on another section.
   * When user invokes outputTo() method, the content written between
   * startInsert() and endInsert() is inserted at the marked position.
   * @return index which points marked position
   */
  public int mark() {
    long pos = 0;
    try {
      pos = getCurrentPosition();
    } catch (IOException e) {
      Logger.log(e);
    }
    // Example: after 10 bytes, mark() closes section 0 as [0,10), adds empty section 1 and opens
    // section 2 at 10, then returns 1. If startInsert(1) is called at 30 and 5 bytes are written
    // before endInsert, the output order is 0-10, 30-35, 10-30, then 35 onward.
    mCurSection.endSegment(pos);

    // begin new section, but insert position is unknown, so set start to -1
    int newIndex = newSection(-1);

    // then continue after this point
    newSection(pos);

    return newIndex;
  }

  /**
   * Starts writing into the section marked at index
   */
  public void startInsert(int index) {
    try {
      long pos = getCurrentPosition();
      // The open segment is closed so that later bytes belong to the chosen section.
      mCurSection.endSegment(pos);

      // begin replace section
      mCurSection = (Section)mSections.elementAt(index);
      // index must come from mark(). An out-of-range value throws ArrayIndexOutOfBoundsException.
      mCurSection.startSegment(pos);
    } catch (IOException e) {
      Logger.log(e);
      return;
    }
  }

  public void endInsert() {
    try {
      long pos = getCurrentPosition();
      mCurSection.endSegment(pos);

      // return to the last section
      mCurSection = (Section)mSections.elementAt(mSections.size() - 1);
      mCurSection.startSegment(pos);
    } catch (IOException e) {
      Logger.log(e);
      return;
    }
  }

  private void outputSection(Section section,
                             OutputStream os) throws IOException {
    Vector v = section.mSegments;
    int n = v.size();
    for (int i = 0; i < n; i++) {
      Segment segment = (Segment)v.elementAt(i);
      long start = segment.mStart;
      long end = segment.mEnd;
      if (mOnMemory == false) {
        mRaf.seek(start);
        // The segment length is narrowed to int, so each segment must stay below 2^31 bytes.
        int len = (int)(end - start);
        while (len > 0) {
          if (len > mByteBuffer.length) {
            mRaf.read(mByteBuffer); // read whole buffer
            os.write(mByteBuffer);
            len -= mByteBuffer.length;
          } else {
            mRaf.read(mByteBuffer, 0, len); // read remaining
            os.write(mByteBuffer, 0, len);
            len = 0;
          }
        }
      } else {
        int siz = (int)(end - start);
        // mBytes is the snapshot taken in outputTo, and segment offsets index into it.
        os.write(mBytes, (int)start, siz);
      }
    }
    os.flush();
  }

  public void outputTo(OutputStream os) throws IOException {
    long pos = getCurrentPosition();
    // The trailing open segment is closed so that the final bytes are included.
    mCurSection.endSegment(pos);
    if (mOnMemory) {
      // outputSection reads from this snapshot, not from mBuf.
      mBytes = mBuf.toByteArray();
    }
    // Sections are written in creation order, which puts each inserted section at its mark.
    for (int i = 0; i < mSections.size(); i++) {
      outputSection((Section)mSections.elementAt(i), os);
    }
  }

  /**
   * Clean up data if temporary file is used.
   */
  public void close() throws IOException {
    if (mOnMemory) {
      mBuf = null;
      mBytes = null;
    } else {
      // The temporary file is deleted only on close.
      mRaf.close();
      mTmpFile.delete();
    }
  }

  // for debug
  private void dumpSections(String prefix) {
    Logger.log("--- " + prefix, Logger.ERROR);
    for (int i = 0; i < mSections.size(); i++) {
      Section sec = (Section)mSections.elementAt(i);
      Logger.log("section(" + i + ")", Logger.ERROR);
      for (int j = 0; j < sec.mSegments.size(); j++) {
        Segment seg = (Segment)sec.mSegments.elementAt(j);
        Logger.log("  seg" + j + ": " + Hex.hex(seg.mStart) + "-" +
                   Hex.hex(seg.mEnd), Logger.ERROR);
      }
    }
  }
}
