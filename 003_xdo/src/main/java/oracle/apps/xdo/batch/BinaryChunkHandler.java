/*
 * Reads an input stream in chunks and gathers chosen byte ranges into an output buffer. Each
 * readNextChunkData call builds currentChunkData from the tail of the previous chunk followed by
 * up to FPUtil.bufSize freshly read bytes, so a pattern split across two reads still appears whole
 * in one chunk. Callers set xmlStream, then alternate reads with copyChunkData calls, optionally
 * trim tag text with the remove methods, and collect the result with getProcessedData, which also
 * empties the buffer. All of this state sits in public fields that callers read and write
 * directly.
 */
package oracle.apps.xdo.batch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.pdf.util.FPUtil;

public class BinaryChunkHandler
{
    /** RCS ID. */
    public static final String RCS_ID
            = "$Header: BinaryChunkHandler.java 115.9 2005/05/14 01:25:50 devuser1 noship $";

    /** RCS ID. */
    public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");

    /**
     * Set once read returns -1; after that every readNextChunkData call returns false at once.
     */
    public boolean isEndOfStream = false;
    public ByteArrayOutputStream dataOutputStream;
    public int currentChunkOffset = -1;
    public InputStream xmlStream;

    public byte[] currentChunkData;
    public byte[] nextDataChunk;

    public ByteArrayOutputStream tempOutputStream;
    /**
     * Number of leading bytes in currentChunkData carried over from the previous chunk; the
     * no-argument copyChunkData starts right after them.
     */
    public int backupDataLength;
    private final int defaultBackupLength = 50;
    private final int bufferSize = FPUtil.bufSize;

    public BinaryChunkHandler() {
    }

    // Write from offset of current chunk to the end of the chunk
    public void copyChunkData() {
        // With a 50-byte carry-over and 800 new bytes the chunk is 850 bytes long, and this copies
        // bytes 50 to 849, so the carried bytes are not written a second time.
        copyChunkData(this.backupDataLength);
    }

    public void copyChunkData(int anOffset) {
        copyChunkData(anOffset, this.currentChunkData.length - anOffset);
    }

    public void copyChunkData(int anOffset, int aLength) {
        // Created on first use and dropped again by getProcessedData, so each collected result
        // starts empty.
        if (this.dataOutputStream == null) {
            this.dataOutputStream = new ByteArrayOutputStream();
        }

        this.dataOutputStream.write(this.currentChunkData, anOffset, aLength);
    }

    /**
     * Returns null if nothing has been copied since the last call.
     */
    public byte[] getProcessedData() throws IOException {
        if (this.dataOutputStream == null) {
            return null;
        }

        byte[] tempArray = this.dataOutputStream.toByteArray();
        this.dataOutputStream.close();
        this.dataOutputStream = null;

        return tempArray;
    }

    // return failed in case of end of stream
    public boolean readNextChunkData() throws IOException {
        return readNextChunkData(this.defaultBackupLength);
    }

    // Once the size of backup data is larger than the chunk size,
    // we should call readNextChunkData(int aLength) instead
    public boolean readNextChunkData(int aBackupDataLength) throws IOException {
        if (this.isEndOfStream) {
            return false;
        }

        // Any negative length falls back to the default of 50.
        if (aBackupDataLength < 0) {
            aBackupDataLength = this.defaultBackupLength;
        }
        this.backupDataLength = aBackupDataLength;

        ByteArrayOutputStream tempOutputArray = new ByteArrayOutputStream();

        // 1 copy backup data - the last 50 bytes, default
        if (this.currentChunkData != null
                && this.currentChunkData.length > 0) {
            // backupDataLength is limited to the previous chunk's length. With a previous chunk
            // of N bytes and the default 50, bytes N-50 to N-1 are carried over.
            if (this.backupDataLength > this.currentChunkData.length) {
                this.backupDataLength = this.currentChunkData.length;
            }
            tempOutputArray.write(
                this.currentChunkData,
                this.currentChunkData.length - this.backupDataLength,
                this.backupDataLength);
        }

        // 2. copy new data
        byte[] nextChunkData = new byte[this.bufferSize];
        int bytesRead = this.xmlStream.read(nextChunkData);
        // At end of stream currentChunkData keeps the previous chunk unchanged.
        if (bytesRead == -1) {
            this.isEndOfStream = true;
            return false;
        } else {
            tempOutputArray.write(nextChunkData, 0, bytesRead);
        }

        // 3. Store it to currentChunkData array
        nextChunkData = null;
        this.currentChunkData = tempOutputArray.toByteArray();
        this.currentChunkOffset = 0;

        tempOutputArray.close();
        tempOutputArray = null;

        return true;
    }

    /**
     * Drops the last aString.length() bytes from the collected data, which equals the tag's byte
     * length only when each of its characters takes one byte.
     */
    public void removeEndTag(String aString) {
        if (this.dataOutputStream == null) {
            return;
        }

        byte[] tempBytes = this.dataOutputStream.toByteArray();
        int tempLength = tempBytes.length;

        this.dataOutputStream.reset();
        this.dataOutputStream.write(tempBytes, 0, tempLength - aString.length());

        tempBytes = null;
    }

    /**
     * Drops the first aString.length() bytes from the collected data, under the same
     * one-byte-per-character assumption.
     */
    public void removeStartTag(String aString) {
        if (this.dataOutputStream == null) {
            return;
        }

        byte[] tempBytes = this.dataOutputStream.toByteArray();
        int tempLength = tempBytes.length;

        this.dataOutputStream.reset();
        this.dataOutputStream.write(tempBytes, aString.length(), tempLength - aString.length());

        tempBytes = null;
    }

    /**
     * Drops both the begin tag's length from the front and the end tag's length from the back in
     * one rewrite.
     */
    public void removeTags(String aBeginTag, String anEndTag) {
        if (this.dataOutputStream == null) {
            return;
        }

        byte[] tempBytes = this.dataOutputStream.toByteArray();
        int tempLength = tempBytes.length;

        this.dataOutputStream.reset();
        this.dataOutputStream.write(tempBytes, aBeginTag.length(), tempLength - aBeginTag.length() - anEndTag.length());

        tempBytes = null;
    }
}
