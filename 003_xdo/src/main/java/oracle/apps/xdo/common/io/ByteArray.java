/*
 * Presents a byte array as a read-only random-access source with a single cursor. Reads return
 * unsigned bytes and advance the cursor. seek and skipBytes move the cursor and clamp it at the
 * end of the array. The write and setLength methods only log an error and leave the data
 * unchanged.
 */
package oracle.apps.xdo.common.io;

import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class ByteArray implements RandomAccessFileOrMemory {

    public static final String RCS_ID = "$Header: ByteArray.java 115.0 2006/03/17 18:00 asmith noship $";
    public static final boolean RCS_ID_RECORDED =    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.io");

    private byte[] mBuf;
    private int mCurPos = -1;

    public ByteArray(byte[] aData) {
        super();
        // The array is kept by reference, not copied, so later changes to it show up in reads.
        mBuf = aData;
        mCurPos = 0;
    }

    /**
     * @return Returns the next byte, or -1 if eof.
     */
    public int read() throws IOException {
        // At or past the end this returns -1, which the bulk reads use to stop.
        if (mCurPos >= mBuf.length) {
            return -1;
        } else {
            return (mBuf[mCurPos++] & 0xff);
        }
    }

    /**
     * Returns -1 when nothing is left.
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
        // A request for zero bytes returns 0, but a non-empty request with nothing left returns
        // -1. A partial read returns the count; for example, 3 bytes left and 8 asked gives 3.
        return (actLen == 0 && aLen > 0) ? -1 : actLen;
    }
    /**
     * @return Returns the number of bytes read.
     */
    public int read(byte[] aDest, int aOffset, int aLen) throws IOException {
        // TODO: Fast copy not using byte by byte.
        int actLen = 0;
        for (int i = 0; i < aLen; i++) {
            int b = read();
            if (b == -1)
                break;
            aDest[aOffset+i] = (byte)b;
            actLen++;
        }
        return (actLen == 0 && aLen > 0) ? -1 : actLen;
    }



    public void write(int b) throws IOException {
        Logger.log("Not yet implemented method - ByteArray.write()", Logger.ERROR);
    }
    public void write(byte[] aData, int aOffset, int aLen) throws IOException {
        Logger.log("Not yet implemented method - ByteArray.write()", Logger.ERROR);
    }
    public void write(byte[] aData) throws IOException {
        Logger.log("Not yet implemented method - ByteArray.write()", Logger.ERROR);
    }


    /**
     * Positions past the end clamp to the array length, so the next read returns -1.
     */
    public void seek(long pos) throws IOException { int ipos = (int)pos; if (ipos >= mBuf.length) mCurPos = mBuf.length; else mCurPos = ipos; }
    public long getFilePointer() { return mCurPos; }
        /**
         * Returns the distance actually moved: with 10 bytes and the cursor at 8, skipping 5
         * clamps to 10 and returns 2.
         */
        public int skipBytes(int aLen) throws IOException {
        long pos = getFilePointer();
        seek(pos + aLen);
        return (int)(getFilePointer() - pos);
    }
    public long length() throws IOException { return mBuf.length; }
    public void close() throws IOException { mBuf = null; }
    public void setLength(long aPos) throws IOException {
        Logger.log("Not yet implemented method - ByteArray.write()", Logger.ERROR);
    }

}
