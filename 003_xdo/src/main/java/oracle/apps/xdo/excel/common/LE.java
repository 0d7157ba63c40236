package oracle.apps.xdo.excel.common;

import java.io.IOException;
import java.io.RandomAccessFile;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Read/write little-endian bytes.
 */
public class LE
{
  /**
   * Static init: the version is recorded as soon as the class is initialised.
   */
  public static final String RCS_ID = "$Header: LE.java 115.4 2005/12/27 10:45:58 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.excel.common");

  public LE()
  {
  }

  /**
   * Read 1 byte integer. read signed integer.
   */
  public static int readInt8(byte[] data, int offset)
  {
    // The byte is sign-extended, so 0xFF reads as -1.
    return data[offset];
  }

  /**
   * Read 1 byte integer. read unsigned integer.
   */
  public static int readUInt8(byte[] data, int offset)
  {
    // The mask drops sign extension, so 0xFF reads as 255.
    return (((int)(data[offset])) & 0xFF);
  }

  /**
   * Read 1 byte from RandomAccessFile.
   */
  public static int readInt8(RandomAccessFile raf) throws IOException
  {
    byte[] data = new byte[1];
    // readFully throws EOFException if fewer bytes remain, so no partial value is returned.
    raf.readFully(data);
    return readInt8(data, 0);
  }
  
  /**
   * Read 1 byte from RandomAccessFile.
   */
  public static int readUInt8(RandomAccessFile raf) throws IOException
  {
    byte[] data = new byte[1];
    raf.readFully(data);
    return readUInt8(data, 0);
  }  
  /**
   * Read 2 bytes integer. read signed integer.
   */
  public static int readInt16(byte[] data, int offset)
  {
    int ret = 0;
    ret += ((int)(data[offset])) & 0xff;
    // The high byte is left unmasked so its sign carries: bytes FF FF give 255 + (-1 << 8) = -1.
    ret += ((int)(data[offset+1]) << 8);
    return ret;
  }

  /**
   * Read 2 bytes integer. read unsigned integer.
   */
  public static int readUInt16(byte[] data, int offset)
  {
    int ret = 0;
    ret += ((int)(data[offset])) & 0xff;
    // Both bytes are masked, so FF FF gives 65535 instead of -1.
    ret += (((int)(data[offset+1]) & 0xFF) << 8);
    return ret;
  }

  /**
   * Read 2 bytes from RandomAccessFile.
   */  
  public static int readInt16(RandomAccessFile raf) throws IOException
  {
    byte[] data = new byte[2];
    raf.readFully(data);
    return readInt16(data, 0);
  }
  
  /**
   * Read 2 bytes from RandomAccessFile.
   */  
  public static int readUInt16(RandomAccessFile raf) throws IOException
  {
    byte[] data = new byte[2];
    raf.readFully(data);
    return readUInt16(data, 0);
  }

  /**
   * Read 4 bytes integer. read signed integer.
   */
  public static int readInt32(byte[] data, int offset)
  {
    int ret = 0;
    ret += ((int)(data[offset]) & 0xFF);
    ret += ((int)(data[offset+1]) & 0xFF) << 8;
    ret += ((int)(data[offset+2]) & 0xFF) << 16;
    // Only the top byte is unmasked, so it alone sets the sign of the result.
    ret += ((int)(data[offset+3]) << 24);
    return ret;
  }

  /**
   * Read 4 bytes which is regarded as unsigned int.
   * read unsigned integer.
   */  
  public static long readUInt32(byte[] data, int offset)
  {
    // A long is needed because values up to 4294967295 do not fit in an int.
    long ret = 0;
    // Mask before widening, otherwise a byte like 0x80 would sign-extend across the long.
    ret += ((long)(data[offset] & 0xFF));
    ret += ((long)(data[offset+1] & 0xFF)) << 8;
    ret += ((long)(data[offset+2] & 0xFF)) << 16;
    ret += ((long)(data[offset+3] & 0xFF)) << 24;
    return ret;
  }

  /**
   * Read 4 bytes from RandomAccessFile.
   */  
  public static int readInt32(RandomAccessFile raf) throws IOException
  {
    byte[] data = new byte[4];
    raf.readFully(data);
    return readInt32(data, 0);
  }

  /**
   * Read 4 bytes from RandomAccessFile.
   */
  public static long readUInt32(RandomAccessFile raf) throws IOException
  {
    byte[] data = new byte[4];
    raf.readFully(data);
    return readUInt32(data, 0);
  }

  /**
   * Read 8 bytes integer. read signed integer.
   */
  public static long readInt64(byte[] data, int offset)
  {
    long ret = 0;
    ret += ((long)(data[offset])) & 0xFF;
    ret += ((long)(data[offset+1] & 0xFF)) << 8;
    ret += ((long)(data[offset+2] & 0xFF)) << 16;
    ret += ((long)(data[offset+3] & 0xFF)) << 24;
    ret += ((long)(data[offset+4] & 0xFF)) << 32;
    ret += ((long)(data[offset+5] & 0xFF)) << 40;
    ret += ((long)(data[offset+6] & 0xFF)) << 48;
    // The top byte is left unmasked so it supplies the sign of the 64-bit result.
    ret += ((long)(data[offset+7])) << 56;
    return ret;
  }
  
  /**
   * Read 8 bytes from RandomAccessFile.
   */
  public static long readInt64(RandomAccessFile raf) throws IOException
  {
    byte[] data = new byte[8];
    raf.readFully(data);
    return readInt64(data, 0);
  }  
  
  /** 
   * Read 8 bytes usually representing double.
   */
  public static double readIEEEDouble(byte[] data, int offset)
  {
    long ret = readInt64(data, offset);
    // Reinterprets the little-endian bit pattern as a double; no numeric conversion.
    return Double.longBitsToDouble(ret);
  }
  
  /**
   * Set data. filling certain value.
   * from ~ to are included.
   */
  public static void memset(int value, byte[] data, int from, int to)
  {
    int max = to;
    // Both ends are inclusive: from=2, to=4 writes three bytes. If to is less than from, nothing
    // is written.
    for(int i=from; i<=max; i++)
    {
      data[i] = (byte)value;
    }
  }
  
  /**
   * Set data. filling certain value.
   * from 0 ~ data.length-1.
   */
  public static void memset( int value, byte[] data )
  {
    // An empty array gives to = -1, so no byte is written.
    memset( value, data, 0, data.length-1 );
  }
  
  /**
   * 1 byte byte integer, write it in byte array.
   * write signed integer.
   */
  public static void writeInt8( int value, byte[] data, int offset )
  {
    data[offset] = (byte)value;
  }
  
  /**
   * 1 byte byte integer, write it in byte array.
   * write unsigned integer.
   */
  public static void writeUInt8( int value, byte[] data, int offset )
  {
    // Same bytes as writeInt8; only the low 8 bits are kept, so 256 becomes 0.
    data[offset] = (byte)value;
  }
  
  /**
   * 1 byte integer, write it in RandomAccessFile
   * write signed integer.
   */
  public static void writeInt8( int value, RandomAccessFile raf ) throws IOException
  {
    // RandomAccessFile.write(int) writes only the low 8 bits of value.
    raf.write(value);
  }
   /**
    * 1 byte integer, write it in RandomAccessFile
    * write unsigned integer.
    */
   public static void writeUInt8( int value, RandomAccessFile raf ) throws IOException
   {
     raf.write(value);
   }
   
   /**
    * 2 byte integer, write it in byte array.
    * Write signed integer.
    */   
   public static void writeInt16( int value, byte[] data, int offset )
   {
     data[offset] = (byte)value;
     // Bits above 16 are dropped: 0x12345 is written as 45 23.
     data[offset+1] = (byte)(value >> 8);
   }
  /**
   * 2 byte integer, write it in byte array.
   * Write unsigned integer.
   */ 
   public static void writeUInt16( int value, byte[] data, int offset )
   {
     data[offset] = (byte)value;
     // Identical to writeInt16; signed and unsigned differ only in how they are read back.
     data[offset+1] = (byte)(value >> 8);
   }
   
  /**
  * 2 byte integer, write it in RandomAccessFile
  * Write signed integer.
  */    
  public static void writeInt16( int value, RandomAccessFile raf ) throws IOException
  {
    byte[] data = new byte[2];
    writeInt16( value, data, 0 );
    raf.write( data );
  }   
 /**
 * 2 byte integer, write it in RandomAccessFile
 * Write Unsigned integer.
 */    
 public static void writeUInt16( int value, RandomAccessFile raf ) throws IOException
 {
   byte[] data = new byte[2];
   writeUInt16( value, data, 0 );
   raf.write( data );
 }     
   /**
    * 4 byte integer, write it in byte array.
    */  
  public static void writeInt32( int value, byte[] data, int offset ) 
  {
    data[offset] = (byte)value;
    data[offset+1] = (byte)( value >> 8 );
    data[offset+2] = (byte)( value >> 16 );    
    data[offset+3] = (byte)( value >> 24 );
  }
  
  /**
   * 4 byte integer, write it in byte array.
   */
  public static void writeUInt32( long value, byte[] data, int offset )
  {
    // Only the low 32 bits of the long are written.
    data[offset] = (byte)value;
    data[offset+1] = (byte)( value >> 8 );
    data[offset+2] = (byte)( value >> 16 );    
    data[offset+3] = (byte)( value >> 24 );
  }
  
  /**
   * 4 byte integer, write it in raf.
   */  
  public static void writeInt32( int value, RandomAccessFile raf ) throws IOException
  {
    byte[] data = new byte[4];
    writeInt32( value, data, 0 );
    raf.write( data );    
  } 

  /** 
   * 4 byte integer, write it in raf.
   */
  public static void writeUInt32( long value, RandomAccessFile raf )
      throws IOException
  {
    byte[] data = new byte[4];
    writeUInt32( value, data, 0 );
    raf.write( data );
  }
  
  /**
   * 8 byte integer, write it in byte array.
   */  
  public static void writeInt64( long value, byte[] data, int offset )
  {
    data[offset] = (byte)value;
    data[offset+1] = (byte)( value >> 8 );
    data[offset+2] = (byte)( value >> 16 );    
    data[offset+3] = (byte)( value >> 24 );
    data[offset+4] = (byte)( value >> 32 );
    data[offset+5] = (byte)( value >> 40 );    
    data[offset+6] = (byte)( value >> 48 );
    data[offset+7] = (byte)( value >> 56 );    
  }

  /**
   * 8 byte integer, write it in byte array.
   */
  public static void writeUInt64( long value, byte[] data, int offset )
  {
    data[offset] = (byte)value;
    data[offset+1] = (byte)( value >> 8 );
    data[offset+2] = (byte)( value >> 16 );    
    data[offset+3] = (byte)( value >> 24 );
    data[offset+4] = (byte)( value >> 32 );
    data[offset+5] = (byte)( value >> 40 );    
    data[offset+6] = (byte)( value >> 48 );
    data[offset+7] = (byte)( value >> 56 );    
  }  
  
  /**
   * double value to byte array.
   */
  public static void writeIEEEDouble( double value, byte[] data, int offset )
  {
    long longValue = Double.doubleToLongBits( value );
    // Writes the raw bits in little-endian order, matching readIEEEDouble.
    writeUInt64( longValue, data, offset );
  }
  
  /**
   * Convert UTF16LE bytes to String.
   */
  public static String UTF16LEToString( byte[] data, int offset, int wordLength )
  {
    StringBuffer buf = new StringBuffer();
    //Word is 2 byte.
    for( int i=0; i<wordLength; i++ )
    {
      // Each 16-bit unit becomes one char, so a surrogate pair stays two chars. A wordLength past
      // the array end throws ArrayIndexOutOfBoundsException.
      buf.append( (char)readUInt16( data, offset+i*2 ) );
    }
    return buf.toString();
  } 
  
  /**
   * Convert zero-terminated UTF16LE bytes to String.
   */  
  public static String UTF16LEToString( byte[] data, int offset )
  {
    StringBuffer buf = new StringBuffer();
    int i=0;
    while(true)
    {
      //Word is 2 byte.
      char cVal = (char)readUInt16( data, offset + i * 2 );
      // The zero unit ends the string and is not appended. With no zero unit, reading runs past
      // the array and throws ArrayIndexOutOfBoundsException.
      if( cVal == 0 )
      {
        break;
      }
      buf.append( cVal );
      i++;
    }
    
    return buf.toString();
  }
  
  /**
   * Convert string to utf16le bytes.
   */
  public static byte[] StringToUTF16LE( String value, boolean sterminated )
  {
    int buffLen = value.length();
    byte[] buff;
    if( sterminated )
    {
      // One extra unit holds the terminator: "ab" needs (2 + 1) * 2 = 6 bytes.
      buff = new byte[ (buffLen + 1) * 2 ];
    }else
    {
      buff = new byte[ buffLen * 2 ];
    }
    
    for( int i=0; i<buffLen; i++ )
    {
      // charAt yields UTF-16 code units, so a supplementary character is written as two units.
      writeUInt16( value.charAt(i), buff, i * 2 );
    }
    
    if( sterminated )
    {
      // The terminator occupies the last two bytes, starting at length * 2.
      writeUInt16( 0, buff, buffLen * 2 );
    }
    
    return buff;
  }
}
