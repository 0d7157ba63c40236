/*
 * Reads and writes signed and unsigned integers of 1, 2, 4 and 8 bytes, IEEE doubles and UTF-16LE
 * strings in little-endian order, either at an offset in a byte array or at the current position
 * of a RandomAccessFile. Each file variant reads into, or fills, a fresh array of the needed width
 * and calls the array variant at offset 0, so both paths share one conversion. No method checks
 * bounds, and readFully throws EOFException when the file ends early.
 */
package oracle.apps.xdo.common.io;

import java.io.IOException;
import java.io.RandomAccessFile;

import oracle.apps.fnd.common.VersionInfo;

/*
   Byte order conversion order utility.  This is a set of functions
   to read/write integers in Little Endian order, storing in Byte Arrays.
*/

public class LE
{
    public static final String RCS_ID = "$Header: LE.java 115.0 2006/03/17 18:01 jdoe noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.io");


    public static int readInt8(byte b[], int offset)
    {
	// Java sign-extends the byte, so 0xFF yields -1.
	return b[offset];
    }

    public static int readUInt8(byte b[], int offset)
    {
	// Masking with 0xff drops the sign extension, so 0xFF yields 255.
	return b[offset]&0xff;
    }


    public static int readInt8(RandomAccessFile f) throws IOException
    {
	byte b[] = new byte[1];
	f.readFully(b);
	return readInt8(b, 0);
    }

    public static int readUInt8(RandomAccessFile f) throws IOException
    {
	byte b[] = new byte[1];
	f.readFully(b);
	return readUInt8(b, 0);
    }


    public static int readInt16(byte b[], int offset)
    {
        // Only the low byte is masked; the high byte's sign extension sets the sign, so bytes FE
        // FF give 0xFE | 0xFFFFFF00 = -2.
        return (b[offset+0]&0xff)|(b[offset+1]<<8);
    }

    public static int readUInt16(byte b[], int offset)
    {
        // Masking both bytes keeps the result in 0..65535, so bytes FE FF give 65534.
        return (b[offset+0]&0xff)|((b[offset+1]&0xff)<<8);
    }


    public static int readInt16(RandomAccessFile f) throws IOException
    {
	byte b[] = new byte[2];
	f.readFully(b);
	return readInt16(b, 0);
    }

    public static int readUInt16(RandomAccessFile f) throws IOException
    {
	byte b[] = new byte[2];
	f.readFully(b);
	return readUInt16(b, 0);
    }


    public static int readInt32(byte b[], int offset)
    {
        // The top byte is not masked, but shifting it by 24 pushes its extra sign bits out of the
        // int, leaving the two's-complement value.
        return (b[offset+0]&0xff)|((b[offset+1]&0xff)<<8)|
	    ((b[offset+2]&0xff)<<16)|(b[offset+3]<<24);
    }

    public static long readUInt32(byte b[], int offset)
    {
        // Widening to long before masking keeps values above Integer.MAX_VALUE positive, so bytes
        // FF FF FF FF give 4294967295 rather than -1.
        return (long)b[offset+0]&0xff|((long)b[offset+1]&0xff)<<8|
	    ((long)b[offset+2]&0xff)<<16|((long)b[offset+3]&0xff)<<24;
    }


    public static int readInt32(RandomAccessFile f) throws IOException
    {
	byte b[] = new byte[4];
	f.readFully(b);
	return readInt32(b, 0);
    }

    public static long readUInt32(RandomAccessFile f) throws IOException
    {
	byte b[] = new byte[4];
	f.readFully(b);
	return readUInt32(b, 0);
    }


    public static long readInt64(byte b[], int offset)
    {
        // The last byte is widened but not masked; its sign bits shift out past bit 63, so the
        // result is the two's-complement 64-bit value.
        return (long)b[offset+0]&0xff|((long)b[offset+1]&0xff)<<8|
	    ((long)b[offset+2]&0xff)<<16|((long)b[offset+3]&0xff)<<24|
	    ((long)b[offset+4]&0xff)<<32|((long)b[offset+5]&0xff)<<40|
	    ((long)b[offset+6]&0xff)<<48|((long)b[offset+7])<<56;
    }


    public static long readInt64(RandomAccessFile f) throws IOException
    {
	byte b[] = new byte[8];
	f.readFully(b);
	return readInt64(b, 0);
    }


    public static double readIEEEDouble(byte b[], int offset)
    {
        // The eight bytes are taken as an IEEE 754 bit pattern, so 00 00 00 00 00 00 F0 3F gives
        // 1.0.
        return Double.longBitsToDouble(readInt64(b, offset));
    }

    static public void memset(int c,  byte [] ary, int fr, int to)
    {
        // Both bounds are inclusive, so memset(0, a, 2, 4) writes indices 2, 3 and 4; when fr is
        // greater than to nothing is written.
        for (int i=fr; i<=to; i++)
          ary[i] = (byte) c;
    }

    static public void memset(int c, byte [] ary)
    {
        // The inclusive end is length-1, so the whole array is filled; for an empty array the end
        // is -1 and the loop does not run.
        memset(c, ary, 0, ary.length-1);
    }


    public static void writeInt8(int v, byte b[], int offset)
    {
	// The cast keeps only the low 8 bits, so this and writeUInt8 store the same byte: 255 and -1
	// both become 0xFF.
	b[offset]=(byte)v;
    }

    public static void writeUInt8(int v, byte b[], int offset)
    {
	b[offset]=(byte)v;
    }


    public static void writeInt8(int v, RandomAccessFile f) throws IOException
    {
	// RandomAccessFile.write(int) writes only the low 8 bits of v.
	f.write(v);
    }

    public static void writeUInt8(int v, RandomAccessFile f) throws IOException
    {
	f.write(v);
    }


    public static void writeInt16(int v, byte b[], int offset)
    {
        b[offset+0]=(byte)v;
        // The low byte goes first, so 0x1234 is stored as 34 12; bits above 16 are dropped.
        b[offset+1]=(byte)(v>>8);
    }

    public static void writeUInt16(int v, byte b[], int offset)
    {
        b[offset+0]=(byte)v;
        b[offset+1]=(byte)(v>>8);
    }


    public static void writeInt16(int v, RandomAccessFile f) throws IOException
    {
	byte b[] = new byte[2];
	// Building both bytes in an array lets a single write put them out in little-endian order.
	writeInt16(v, b, 0);
	f.write(b);
    }

    public static void writeUInt16(int v, RandomAccessFile f) throws IOException
    {
	byte b[] = new byte[2];
	writeUInt16(v, b, 0);
	f.write(b);
    }

    public static void writeInt32(int v, byte b[], int offset)
    {
        b[offset+0]=(byte)v;
        b[offset+1]=(byte)(v>>8);
        b[offset+2]=(byte)(v>>16);
        // The sign-propagating shift does not matter here, since each cast keeps only 8 bits.
        b[offset+3]=(byte)(v>>24);
    }

    public static void writeUInt32(long v, byte b[], int offset)
    {
        b[offset+0]=(byte)v;
        b[offset+1]=(byte)(v>>8);
        b[offset+2]=(byte)(v>>16);
        // Only the low 32 bits of v are stored, so 4294967295 writes FF FF FF FF and larger values
        // wrap.
        b[offset+3]=(byte)(v>>24);
    }


    public static void writeInt32(int v, RandomAccessFile f) throws IOException
    {
	byte b[] = new byte[4];
	writeInt32(v, b, 0);
	f.write(b);
    }

    public static void writeUInt32(long v, RandomAccessFile f) throws IOException
    {
	byte b[] = new byte[4];
	writeUInt32(v, b, 0);
	f.write(b);
    }


    public static void writeInt64(long v, byte b[], int offset)
    {
        b[offset+0]=(byte)v;
        b[offset+1]=(byte)(v>>8);
        b[offset+2]=(byte)(v>>16);
        b[offset+3]=(byte)(v>>24);
        b[offset+4]=(byte)(v>>32);
        b[offset+5]=(byte)(v>>40);
        b[offset+6]=(byte)(v>>48);
        b[offset+7]=(byte)(v>>56);
    }

    public static void writeUInt64(long v, byte b[], int offset)
    {
        b[offset+0]=(byte)v;
        b[offset+1]=(byte)(v>>8);
        b[offset+2]=(byte)(v>>16);
        b[offset+3]=(byte)(v>>24);
        b[offset+4]=(byte)(v>>32);
        b[offset+5]=(byte)(v>>40);
        b[offset+6]=(byte)(v>>48);
        b[offset+7]=(byte)(v>>56);
    }



    public static void writeIEEEDouble(double fva, byte b[], int offset)
    {
        // The raw bit pattern is stored, so readIEEEDouble at the same offset returns the same
        // value; doubleToLongBits maps every NaN to one pattern.
        writeUInt64(Double.doubleToLongBits(fva), b, offset);
    }




    static public String UTF16LEToString(byte b[], int offset, int count)
    {
        StringBuffer sb =new StringBuffer();
        char ch;

        // count is in 16-bit code units, so 2*count bytes are read; each unit becomes one char,
        // and surrogate pairs stay as two chars.
        for (int i=0; i<count; i++) {
          ch = (char)readUInt16(b, offset+i*2);
          sb.append(ch);
        }
        return sb.toString();
    }

    /* read until UCS-2 null appears */
    static public String UTF16LEToString(byte b[], int offset)
    {
        StringBuffer sb =new StringBuffer();
        char ch;

        // Reading goes two bytes at a time until a zero unit; the array must hold that terminator,
        // or indexing past its end throws.
        for (int i=0; true; i++) {
          ch = (char)readUInt16(b, offset+i*2);
          if (ch == 0) {
            break;
          } else {
            sb.append(ch);
          }
        }
        return sb.toString();
    }

    static public byte [] StringToUTF16LE(String str, boolean toNull)
    {
        int len;
        len = str.length();
        byte[] out;

        // toNull reserves two extra bytes for a zero terminator, so "ab" gives 61 00 62 00 00 00.
        if (toNull)
          out = new byte[(len+1)*2];
        else
          out = new byte[len*2];

        for (int i=0; i<len; i++) {
          LE.writeUInt16((int)str.charAt(i), out, i*2);
        }
        if (toNull)
          LE.writeUInt16(0, out, len*2);
        return out;
    }

};
