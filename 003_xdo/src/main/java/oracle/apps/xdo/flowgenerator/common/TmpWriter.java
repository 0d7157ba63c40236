package oracle.apps.xdo.flowgenerator.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.BufferedRandomAccessFile;
import oracle.apps.xdo.common.log.Logger;

/**
 * Writer that keeps its data in memory or in a temporary file and lets
 * data be inserted at marked positions.
 */
public class TmpWriter extends Writer
{
    public static final String RCS_ID = 
            "$Header: TmpWriter.java 115.7 2006/09/06 21:59:03 dev3 noship $";

    public static final boolean RCS_ID_RECORDED = 
            VersionInfo.recordClassVersion(RCS_ID,
                                           "oracle.apps.xdo.flowgenerator.common");

    /**
     * segment is a section of a file, and is used internally.
     */
    protected class Segment
    {
        /**
         * Byte offsets, end exclusive. A value of -1 in either field marks an unplaced or open
         * segment, which outputSegment skips.
         */
        long start, end;
    }

    private boolean mOnMemory;
    private File mTmpFile;
    private BufferedRandomAccessFile mRaf;

    private ByteArrayOutputStream mBuf;

    /**
     * Copy buffer reused by every outputSegment call in file mode.
     */
    private final byte[] mByteBuffer =
        new byte[8192];

    // cache for ByteArray version of mBuf
    private byte[] mBytes;

    private String mEncoding = "ISO8859_1"; // default

    /**
     * Output follows list order, not storage order, so bytes written during an insert appear at
     * their mark even though they are stored after later text.
     */
    private Vector mSegmentArray; // segments that determine the entire data 
    private int mCurSegment; // current segment that should be ended in "end" property 

    //-----------------------------------------------------------------
    // Constructors


    // Stream that write to a temporary file
    public TmpWriter(File tmpFile ,String encoding ) throws IOException
    {
        mTmpFile = tmpFile;
        mRaf =
                new BufferedRandomAccessFile(tmpFile, "rw", 8192);
        mOnMemory = false;

        mEncoding = encoding;

        initSegments();
    }


    // Stream that writes onto memory
    public TmpWriter(String encoding)
    {
        mBuf = new ByteArrayOutputStream(1024);
        mOnMemory = true;

        mEncoding = encoding;

        initSegments();
    }

    //-----------------------------------------------------------------
    // Output stream Interface
    private void write(byte[] buf) throws IOException
    {
        if (mOnMemory)
        {
            mBuf.write(buf);
        }
        else
        {
            mRaf.write(buf);
        }
    }

    private void write(byte[] stream, int offset, int length) throws IOException
    {
        if (mOnMemory)
        {
            mBuf.write(stream, offset, length);
        }
        else
        {
            mRaf.write(stream, offset, length);
        }
    }

    public void write(int b) throws IOException
    {
        Logger.log("Warning: not implemented method: TmpWriter.write", 
                   Logger.ERROR);
    }

    //----------------------------------------------------------------
    // Writer interface

    public void write(char[] cbuf) throws IOException
    {
        Logger.log("Warning: not implemented method: TmpWriter.write", 
                   Logger.ERROR);
    }

    public void write(char[] cbuf, int off, int len) throws IOException
    {
        Logger.log("Warning: not implemented method: TmpWriter.write", 
                   Logger.ERROR);
    }
    
    /**
     * Text is stored already encoded with mEncoding. An unsupported encoding throws
     * UnsupportedEncodingException.
     */
    public void write(String str) throws IOException
    {
        byte[] buf = null;
        try
        {
            buf = str.getBytes(mEncoding);
        }
        catch (UnsupportedEncodingException e)
        {
            throw e;
        }
        if (buf != null)
        {
            TmpWriter.this.write(buf);
        }
    }

    /**
     * off and len count chars of str. Out-of-range values make substring throw.
     */
    public void write(String str, int off, int len) throws IOException
    {
        this.write(str.substring(off, off+len));
    }
    
    /**
     * Unlike write, this logs IOException instead of throwing it.
     */
    public void print(String s)
    {
        try {
          this.write(s);
        } catch(IOException e){
          Logger.log(e);
        }
    }

    public void println(String s)
    {
        print(s);
        // The line end is always CRLF, whatever the platform.
        print("\r\n");
    }

    /**
     * Does nothing, because data stays buffered until outputTo.
     */
    public void flush()
    {
    }

    /**
     * @param encoding Encoding name that is used for writing as a text
     */
    public void setEncoding(String encoding)
    {
        mEncoding = encoding;
    }

    /**
     * creates the initial segment, which starts at position 0.
     */
    private void initSegments()
    {
        mSegmentArray = new Vector<Segment>();
        mCurSegment = addSegment(0);
    }

    private int addSegment(long pos)
    {
        Segment s = new Segment();
        s.start = pos;
        // An end of -1 keeps the segment open until mark, startInsert, endInsert or outputTo
        // closes it.
        s.end = -1;
        mSegmentArray.addElement(s);

        return mSegmentArray.size() - 1;
    }

    private void startSegment(int segmentId, long start)
    {
        Segment s = (Segment)mSegmentArray.elementAt(segmentId);
        s.start = start;
    }

    private void endSegment(int segmentId, long end)
    {
        Segment s = (Segment)mSegmentArray.elementAt(segmentId);
        s.end = end;
    }

    /** get the length of current file */
    public long getCurrentPosition() throws IOException
    {

        long op = 0;

        if (mOnMemory)
        {
            op = mBuf.size();
        }
        else
        {
            op = mRaf.length();
        }

        return op;
    }

    /**
     * put a tag to the current position. 
     * can safely assume that the current position will be inserted.
     * require: startInsert(tag) to return to this position
     */
    public int mark()
    {
        long pos = 0;
        try
        {
            pos = getCurrentPosition();
        }
        catch (IOException e)
        {
            Logger.log(e);
        }

        endSegment(mCurSegment, pos);
        // If startInsert never uses this placeholder, it emits nothing.
        int oldSeg = addSegment(-1);
        mCurSegment = addSegment(pos);

        return oldSeg;
    }

    /**
     * returns to a position where mark() is called.
     */
    public void startInsert(int tag)
    {
        try
        {
            long pos = getCurrentPosition();

            // end segment of current output position
            endSegment(mCurSegment, pos);

            // start specified segment
            startSegment(tag, pos);
            mCurSegment = tag;
        }
        catch (IOException e)
        {
            Logger.log(e);
        }
    }

    /**
     * returns to the original output position
     */
    public void endInsert()
    {
        try
        {
            long pos = getCurrentPosition();
            endSegment(mCurSegment, pos);

            // The text after the insert gets a segment placed after every earlier one, so it
            // follows the insert.
            int newSeg = addSegment(pos);
            mCurSegment = newSeg;
        }
        catch (IOException e)
        {
            Logger.log(e);
        }
    }

    private void outputSegment(Segment s, OutputStream os) throws IOException
    {
        long start = s.start;
        long end = s.end;

        if (start == -1 || end == -1)
            return;

        if (!mOnMemory)
        {
            mRaf.seek(start);

            int len =
                (int)(end - start);

            // copy the segment in blocks of the buffer size
            while (len > 0)
            {
                if (len > mByteBuffer.length)
                {
                    mRaf.read(mByteBuffer);
                    os.write(mByteBuffer);
                    len -= mByteBuffer.length;
                }
                else
                {
                    mRaf.read(mByteBuffer, 0, len);
                    os.write(mByteBuffer, 0, len);
                    len = 0;
                }
            }
        }
        else
        {
            // Reads the snapshot taken in outputTo, not the live buffer.
            os.write(mBytes, (int)start, (int)(end - start));

        }
        os.flush();
        
    }

    public void outputTo(OutputStream os) throws IOException
    {
        long pos = getCurrentPosition();
        this.endSegment(mCurSegment, pos);

        if (mOnMemory)
        {
            // Needed because outputSegment reads memory data from mBytes.
            mBytes = mBuf.toByteArray();
        }

        for (int i = 0; i < mSegmentArray.size(); i++)
        {
            Segment s = (Segment)mSegmentArray.elementAt(i);
            outputSegment(s, os);
        }
    }

    /**
     * File mode also deletes the temp file.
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



}
