package oracle.apps.xdo.common.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Keeps one window of the file in memory. Reads and writes go through the window, and a modified
 * window is written back before it moves.
 */
public class BufferedRandomAccessFile extends RandomAccessFile implements RandomAccessFileOrMemory {

    public static final String RCS_ID = "$Header: BufferedRandomAccessFile.java 115.0 2006/03/17 18:00 asmith noship $";
    public static final boolean RCS_ID_RECORDED =    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.io");

    /**
     * mStartPos is the file offset of mData[0] and mCurPos the index within it. mActBufSize counts
     * valid bytes and is -1 after a load at end of file. mIsUpdated marks unsaved changes.
     */
    protected class Buffer {
        byte[] mData;
        int mBufSize = 2048;
        int mActBufSize = -1;
        long mStartPos = -1;
        int mCurPos = -1;
        boolean mIsUpdated = false;
        
        public Buffer(int aBufSize) {
            super();
            mData = new byte[aBufSize];
            mBufSize = aBufSize;
        }
    }
    private Buffer mBuf;

    public BufferedRandomAccessFile(String aName, String aMode, int aBufSize) throws IOException {
        super(aName, aMode);
        mBuf = new Buffer(aBufSize);
        loadBuffer(super.getFilePointer());
    }
    public BufferedRandomAccessFile(File aFile, String aMode, int aBufSize) throws IOException {
        super(aFile, aMode);
        mBuf = new Buffer(aBufSize);
        loadBuffer(super.getFilePointer());
    }

    /**
     * Actually loads the buffer with the given position.
     * @return Returns the actual read size.
     */
    private int loadBuffer(long aPos) throws IOException {
        // Writes back the modified window before moving; otherwise those changes would be lost.
        if (mBuf.mIsUpdated) {
            super.seek(mBuf.mStartPos);
            super.write(mBuf.mData, 0, mBuf.mActBufSize);
        }
        super.seek(aPos);
        mBuf.mStartPos = super.getFilePointer();
        mBuf.mCurPos = 0;
        // May fill fewer bytes than the buffer holds, or return -1 at end of file.
        mBuf.mActBufSize = super.read(mBuf.mData);
        mBuf.mIsUpdated = false;
        return mBuf.mActBufSize;
    }
        
    /**
     * @return Returns the next byte, or -1 if eof.
     */
    public int read() throws IOException {
        if (mBuf.mActBufSize == -1) {
            return -1;
        } else if (mBuf.mCurPos >= mBuf.mActBufSize) {
            // The next window starts right after the current window's valid bytes.
            if (loadBuffer(mBuf.mStartPos+mBuf.mActBufSize) == -1)
                return -1;
        }
        int ret = (mBuf.mData[mBuf.mCurPos] & 0xff);
        mBuf.mCurPos++;
        return ret;
    }

    /**
     * @return Returns the number of bytes read.
     */
    public int read(byte[] aDest, int aOffset, int aLen) throws IOException {
        // TODO: Fast copy not using byte by byte.
        int actLen = 0;
        // Returns -1 when nothing is left.
        for (int i = 0; i < aLen; i++) {
            int b = read();
            if (b == -1)
                break;
            aDest[aOffset+i] = (byte)b;
            actLen++;
        }
        return (actLen == 0 && aLen > 0) ? -1 : actLen;
    }

    /**
     * @return Returns the number of bytes read.
     */
    public int read(byte[] aDest) throws IOException {
        // TODO: Fast copy not using byte by byte.
        int aLen = aDest.length;
        int actLen = 0;
        for (int i = 0; i < aLen; i++) {
            int b = read();
            if (b == -1)
                break;
            aDest[i] = (byte)b;
            actLen++;
        }
        return (actLen == 0 && aLen > 0) ? -1 : actLen;
    }
    public int skipBytes(int aLen) throws IOException {
        long pos = getFilePointer();
        seek(pos + aLen);
        return (int)(getFilePointer() - pos);
    }

    public void write(int b) throws IOException {
        // Once the buffer capacity is reached, the window moves to the next block, writing back
        // the current one.
        if (mBuf.mCurPos >= mBuf.mBufSize) {
            loadBuffer(mBuf.mStartPos+mBuf.mBufSize);
        }
        mBuf.mData[mBuf.mCurPos] = (byte)b;
        mBuf.mCurPos++;
        // Writing past the valid data extends it, so the bytes are written back and counted by
        // length().
        if (mBuf.mCurPos > mBuf.mActBufSize)
            mBuf.mActBufSize = mBuf.mCurPos;
        mBuf.mIsUpdated = true;
    }
    public void write(byte[] aData) throws IOException {
        // TODO: Not using byte by byte copy.
        for (byte b : aData) {
            write(b);
        }
    }
    public void write(byte[] aData, int aOffset, int aLen) throws IOException {
        // TODO: Not using byte by byte copy.
        for (int i = 0; i < aLen; i++)
            write(aData[aOffset+i]);
    }

    /**
     * @return Return the current position of the file.
     */
    public long getFilePointer() {
        // The logical position, not the underlying file pointer.
        return mBuf.mStartPos + mBuf.mCurPos;
    }

    /**
     * Set the position of file and read buffer.
     */
    public void seek(long pos) throws IOException {
        // A target inside the window's valid data only moves the index; anything else reloads the
        // window at pos.
        long curPos = mBuf.mStartPos + mBuf.mCurPos;
        if (pos == curPos) {
            return;
        } else if (pos > curPos) {
            long d = pos - curPos;
            if (mBuf.mCurPos + d > mBuf.mActBufSize)
                loadBuffer(pos);
            else
                mBuf.mCurPos += d;
        } else {
            long d = curPos - pos;
            if (mBuf.mCurPos - d < 0) {
                loadBuffer(pos);
            } else {
                mBuf.mCurPos -= d;
            }
        }
    }

    public long length() throws IOException {
        // Counts buffered bytes not yet written beyond the file's end.
        return Math.max(super.length(), mBuf.mStartPos + mBuf.mActBufSize);
    }

    public void setLength(long aPos) throws IOException {
        Logger.log("Not implemented method - RandomAccessFile.setLength()", Logger.ERROR);
    }

    /**
     * Close the file descriptor.
     */
    public void close() throws IOException {
        // Flushes first so that unsaved changes reach the file.
        flush();
        super.close();
    }

    /**
     * As the underlying class, this class caches the buffer just like you edit files on any "real" text editor.
     * To let the changes applied to the file descriptor, call this function before reading the file again.
     */
    public void flush() throws IOException {
        // Reloading at the current position writes back changes without moving the logical
        // position. The seek then aligns the underlying pointer with the window start.
        loadBuffer(mBuf.mStartPos + mBuf.mCurPos);
        super.seek(mBuf.mStartPos);
    }

}
