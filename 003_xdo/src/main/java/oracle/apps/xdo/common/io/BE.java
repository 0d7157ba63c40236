/*
 * Reads and writes big-endian integers of 8, 16 and 32 bits, either in a byte array at an offset
 * or at the current position of a RandomAccessFile. The signed readers sign-extend the first byte
 * and the unsigned ones mask it. The file variants read exactly the needed number of bytes into a
 * new array and then call the array variants.
 */
package oracle.apps.xdo.common.io;

import java.io.IOException;
import java.io.RandomAccessFile;

import oracle.apps.fnd.common.VersionInfo;

public class BE {
    public static final String RCS_ID = "$Header: BE.java 115.0 2006/03/17 18:00 asmith noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.io");

    public static int readInt8(byte[] buf, int offset) {
        // The byte is sign-extended, so 0xFF reads as -1 here, while readUInt8 gives 255.
        return buf[offset];
    }
    public static int readUInt8(byte[] buf, int offset) {
        return ((int)buf[offset] & 255);
    }
    public static int readInt16(byte[] buf, int offset) {
        // Only the high byte keeps its sign: bytes 0xFF,0xFE give (-1<<8)+254 = -2, while
        // readUInt16 gives 65534.
        return ((int)buf[offset] << 8)+((int)buf[offset+1] & 255);
    }
    public static int readUInt16(byte[] buf, int offset) {
        return (((int)buf[offset] & 255) << 8)+((int)buf[offset+1] & 255);
    }
    public static int readInt32(byte[] buf, int offset) {
        return ((int)buf[offset] << 24)+(((int)buf[offset+1] & 255) << 16)
            + (((int)buf[offset+2] & 255) << 8) + ((int)buf[offset+3] & 255);
    }
    public static long readUInt32(byte[] buf, int offset) {
        // Masking the sign-extended int to 32 bits gives a value from 0 to 4294967295; for
        // example, bytes FF FF FF FF read as -1 and become 4294967295.
        return ((long)readInt32(buf, offset) & 4294967295L);
    }

    public static int readInt8(RandomAccessFile is) throws IOException {
        byte[] buf = new byte[1];
        // readFully throws EOFException if fewer bytes remain, rather than returning a partial
        // value.
        is.readFully(buf);
        return readInt8(buf, 0);
    }
    public static int readUInt8(RandomAccessFile is) throws IOException {
        byte[] buf = new byte[1];
        is.readFully(buf);
        return readUInt8(buf, 0);
    }
    public static int readInt16(RandomAccessFile is) throws IOException {
        byte[] buf = new byte[2];
        is.readFully(buf);
        return readInt16(buf, 0);
    }
    public static int readUInt16(RandomAccessFile is) throws IOException {
        byte[] buf = new byte[2];
        is.readFully(buf);
        return readUInt16(buf, 0);
    }
    public static int readInt32(RandomAccessFile is) throws IOException {
        byte[] buf = new byte[4];
        is.readFully(buf);
        return readInt32(buf, 0);
    }
    public static long readUInt32(RandomAccessFile is) throws IOException {
        byte[] buf = new byte[4];
        is.readFully(buf);
        return readUInt32(buf, 0);
    }

    /**
     * Set signed 8-bit value.
     */
    public static void writeInt8(int n, byte[] buf, int offset) {
        buf[offset] = (byte)n;
    }

    /**
     * Set unsigned 8-bit value.
     */
    public static void writeUInt8(int n, byte[] buf, int offset) {
        buf[offset] = (byte)n;
    }

    /**
     * Set signed 16-bit value.
     */
    public static void writeInt16(int n, byte[] buf, int offset) {
        // Only the low 16 bits are stored, high byte first, so 0x12345 writes 0x23,0x45. The
        // signed and unsigned writers produce the same bytes.
        buf[offset] = (byte)(n >> 8);
        buf[offset+1] = (byte)n;
    }

    /**
     * Set unsigned 16-bit value.
     */
    public static void writeUInt16(int n, byte[] buf, int offset) {
        buf[offset] = (byte)(n >> 8);
        buf[offset+1] = (byte)n;
    }

    /**
     * Set signed 32-bit value.
     */
    public static void writeInt32(int n, byte[] buf, int offset) {
        // Stores the four bytes most significant first; writeUInt32 does the same with a long, so
        // values up to 4294967295 fit.
        buf[offset] = (byte)(n >> 24);
        buf[offset+1] = (byte)(n >> 16);
        buf[offset+2] = (byte)(n >> 8);
        buf[offset+3] = (byte)n;
    }

    /**
     * Set unsigned 32-bit value.
     */
    public static void writeUInt32(long n, byte[] buf, int offset) {
        buf[offset] = (byte)(n >> 24);
        buf[offset+1] = (byte)(n >> 16);
        buf[offset+2] = (byte)(n >> 8);
        buf[offset+3] = (byte)n;
    }
}
