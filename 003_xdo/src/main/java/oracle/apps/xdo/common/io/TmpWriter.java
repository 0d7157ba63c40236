package oracle.apps.xdo.common.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.Hex;

/**
 * Writer that buffers bytes in memory or in a temporary file and allows
 * content to be inserted later at marked positions.
 */
public class TmpWriter extends Writer
{
  public static final String RCS_ID =
    "$Header: TmpWriter.java 115.0 2006/11/04 15:07:39 dev1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.io");

  /**
   * A byte range of the buffer from mStart up to mEnd; mEnd stays -1 until the segment is closed,
   * and every segment is closed by the time outputTo() writes it.
   */
  protected class Segment
  {
    long mStart;
    long mEnd;
  }

  // Section contains consecutive segments. A segment is a part of the
  // stream. The segments appended for new segment when buffer is sliced.
  // You can think of this class as Vector<Segment> enhanced with convenient
  // functions.
  protected class Section
  {
    Vector mSegments = new Vector();

    public Section(long start)
    {
      startSegment(start);
    }

    /**
     * A negative start opens no segment, so the insert section made by mark() stays empty until
     * startInsert(); if it never gets one, it outputs nothing.
     */
    public void startSegment(long start)
    {
      if (start >= 0)
      {
        Segment seg = new Segment();
        seg.mStart = start;
        seg.mEnd = -1;

        mSegments.addElement(seg);
      }
    }

    /**
     * The section must already hold a segment, or elementAt throws.
     */
    public void endSegment(long end)
    {
      Segment seg = (Segment)mSegments.elementAt(mSegments.size() - 1);
      seg.mEnd = end;
    }
  }

  private boolean mOnMemory;
  private File mTmpFile;
  private BufferedRandomAccessFile mRaf;
  private ByteArrayOutputStream mBuf;
  private final byte []mByteBuffer = new byte[8192];
  private byte []mBytes;
  private String mEncoding = "ISO8859_1";

  // mark
  private Vector mSections;
  private Section mCurSection;   // current section

  /**
   * In file mode, close() deletes the given file.
   */
  public TmpWriter(File file, String encoding) throws IOException
  {
    mSections = new Vector();
    mTmpFile = file;
    mRaf = new BufferedRandomAccessFile( file, "rw", 8192 );
    mOnMemory = false;

    // Note: encoding must be specified by caller
    mEncoding = encoding;

    // Section 0 starts at offset 0, so content written before any mark() is output first.
    newSection(0);
  }

  public TmpWriter(String encoding)
  {
    mSections = new Vector();
    mBuf = new ByteArrayOutputStream(1024);
    mOnMemory = true;

    // Note: encoding must be specified by caller
    mEncoding = encoding;

    newSection(0);
  }

  public void write(byte [] bytes) throws IOException
  {
    if (mOnMemory)
      mBuf.write(bytes);
    else
      mRaf.write(bytes);
  }

  public void write(byte [] bytes, int off, int len) throws IOException
  {
    if (mOnMemory)
      mBuf.write(bytes, off, len);
    else
      mRaf.write(bytes, off, len);
  }

  /****************** Not Implemented ********************************/

  public void write(int c) throws IOException
  {
    Logger.log("Warning: not implemented method: TmpWriter.write", Logger.ERROR);
  }

  public void write(char [] cbuf) throws IOException
  {
    Logger.log("Warning: not implemented method: TmpWriter.write", Logger.ERROR);
  }

  public void write(char [] cbuf, int off, int len) throws IOException
  {
    Logger.log("Warning: not implemented method: TmpWriter.write", Logger.ERROR);
  }

  /****************** Supported *************************************/

  public void write(String str) throws IOException {
    byte [] bytes = null;
    try
    {
      bytes = str.getBytes(mEncoding);
    }
    catch (UnsupportedEncodingException e)
    {}

    if (bytes != null)
      write(bytes);
  }

  public void write(String str, int off, int len) throws IOException {
    write(str.substring(off, off+len));
  }

  public void print(String str)
  {
    try
    {
      write(str);
    }
    catch (IOException e)
    {
      Logger.log(e);
    }
  }

  public void println(String str)
  {
    print(str);
    // The line end is always CR LF, whatever the platform.
    print("\r\n");
  }

  public void flush() {}
  public void setEncoding(String encoding)
  {
    mEncoding = encoding;
  }

  /************ mark section ************************************************/
  private int newSection(long start)
  {
    Section sec = new Section(start);
    mSections.addElement(sec);
    mCurSection = sec;

    return mSections.size() - 1;
  }

  // Gets current location.
  // Note that if the returned value is used, flush before calling.
  public long getCurrentPosition() throws IOException
  {
    long l;
    if (mOnMemory)
      l = mBuf.size();
    else
      l = mRaf.length();

    return l;
  }

  /**
   * Marks current position and returns mark id which is the index of mSections.
   * @return mark id
   */
  public int mark()
  {
    // Example: after 10 bytes, mark() closes the current segment at 10, adds an empty insert
    // section and an append section starting at 10, and returns the insert section's index. Bytes
    // later written between startInsert(id) and endInsert() are stored at the end of the buffer
    // but are output at offset 10. If reading the position fails, 0 is used after logging.
    long l = 0;
    try
    {
      l = getCurrentPosition();
    }
    catch (IOException e)
    {
      Logger.log(e);
    }

    // close current section
    mCurSection.endSegment(l);

    // create two new sections
    int id = newSection(-1);       // one for inserting
    newSection(l);                 // another for appending

    return id;
  }

  /**
   * Changes the current seciton to a section of mark id.
   * Don't forget to call endInsert().
   */
  public void startInsert(int id)
  {
    try
    {
      // Inserted bytes are always appended physically; only the segment bounds put them in output
      // order. id must be a valid index into mSections.
      long from = getCurrentPosition();
      mCurSection.endSegment(from);

      mCurSection = (Section)mSections.elementAt(id);    // mCurSection always
                                                         // close last segment
      mCurSection.startSegment(from);
    }
    catch (IOException e)
    {
      Logger.log(e);
    }
  }

  /**
   * Ends inserting.
   * Don't forget to call startInsert() first.
   */
  public void endInsert()
  {
    try
    {
      long from = getCurrentPosition();
      mCurSection.endSegment(from);                     // close current seg

      // Writing resumes in the append section of the latest mark(), which need not be the section
      // active before startInsert().
      mCurSection = (Section)mSections.elementAt(mSections.size() - 1);   // last section
      mCurSection.startSegment(from);                   // start new segment
    }
    catch (IOException e)
    {
      Logger.log(e);
    }
  }

  /***********************************************************************/

  private void outputSection(Section sec, OutputStream out)
    throws IOException
  {
    Vector segs = sec.mSegments;
    int len = segs.size();
    for (int i=0; i<len; i++)
    {
      Segment seg = (Segment)segs.elementAt(i);
      long from = seg.mStart;
      long to = seg.mEnd;

      // File mode copies each segment in chunks of at most 8192 bytes; the int cast needs a
      // segment shorter than 2^31 bytes. Memory mode slices the snapshot taken by outputTo().
      if (!mOnMemory)
      {
        mRaf.seek(from);
        // write
        int remain = (int)(to - from);
        while (remain > 0)
          if (remain > mByteBuffer.length)
          {
            mRaf.read( mByteBuffer );
            out.write( mByteBuffer );
            remain -= mByteBuffer.length;
          }
          else
          {
            mRaf.read( mByteBuffer, 0, remain );
            out.write( mByteBuffer, 0, remain );
            remain = 0;
          }
      }
      else
      {
        // write
        out.write( mBytes, (int)from, (int)(to-from) );
      }
    }

    out.flush();
  }

  /**
   * Outputs the buffer to a stream.
   */
  public void outputTo(OutputStream out) throws IOException
  {
    // flush last segment and seal sections
    long to = getCurrentPosition();    // at last section
    mCurSection.endSegment(to);

    // The snapshot is taken after the last segment is closed, so segment offsets index it
    // directly.
    if (mOnMemory)
      mBytes = mBuf.toByteArray();

    // write sections
    int len = mSections.size();
    // Sections go out in creation order, which puts each insert section right after the bytes
    // written before its mark.
    for (int i=0; i<len; i++)
      outputSection((Section)mSections.elementAt(i), out);
  }

  /**
   * outputTo() must come before close(): memory mode drops the buffers and file mode deletes the
   * file.
   */
  public void close() throws IOException
  {
    if (mOnMemory)
    {
      mBuf = null;
      mBytes = null;
    }
    else
    {
      mRaf.close();
      mTmpFile.delete();
    }
  }

  //**********************************************************************
  private void dumpSections(String title)
  {
    Logger.log("--- " + title, Logger.ERROR);
    for (int i=0; i<mSections.size(); i++)
    {
      Section sec = (Section)mSections.elementAt(i);
      Logger.log("section(" + i + ")", Logger.ERROR);
      for (int j=0; j<sec.mSegments.size(); j++)
      {
        Segment seg = (Segment)sec.mSegments.elementAt(j);
        Logger.log("  seg" + j + ": " + Hex.hex(seg.mStart) +
                   "-" + Hex.hex(seg.mEnd), Logger.ERROR);
      }
    }
  }  
}
