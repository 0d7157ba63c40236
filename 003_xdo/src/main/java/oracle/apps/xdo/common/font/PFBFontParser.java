/*
 * Reads a PFB font from a file or stream into a PFBFontData, which getFontData returns after a
 * parse. The first byte chooses the layout: MAGIC_PC leads to parsePCPFB, which reads three
 * segments, each introduced by that marker, a type byte and a 4-byte little-endian length; any
 * other first byte goes to parseRawPFB. Each parse replaces mData with a new object.
 */
package oracle.apps.xdo.common.font;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDORuntimeException;
import oracle.apps.xdo.common.log.Logger;

public class PFBFontParser
{
  public static final String RCS_ID = "$Header: PFBFontParser.java 115.0 2006/07/14 23:23:17 fontdev noship $";
  public static final boolean RCS_ID_RECORDED =  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");
  
  protected PFBFontData mData;

  public PFBFontParser() {
  }

  public PFBFontData getFontData()
  {
    return mData;
  }

  /**
   * Any failure, including an IO error or a bad segment header, is logged and rethrown as
   * XDORuntimeException carrying only the original message.
   */
  public void parse(File f)
    throws XDORuntimeException
    {
        FileInputStream fin = null;
        try
        {

            fin = new FileInputStream(f);

            parse(fin);

            fin.close();

        }
        catch (Exception e)
        {
            // Log this exception and wrap to XDORuntimeException
            Logger.log(e);
            throw new XDORuntimeException(e.getMessage());
        }
        finally
        {
            try
            {
                if (fin != null)
                {
                    fin.close();
                }
            }
            catch (Exception ee)
            { }
        }
    }

  public void parse(InputStream is)
        throws Exception
  {
    int b;

    BufferedInputStream bis = new BufferedInputStream( is, 1024 );
    DataInputStream dis = new DataInputStream( bis );

    // Peeks at the first byte and resets, so parsePCPFB reads the marker again and checks it
    // itself.
    dis.mark(4);
    b = dis.read();
    dis.reset();

    mData = new PFBFontData();

    if ( b == PFBFontData.MAGIC_PC )
    {
      mData.setType(PFBFontData.TYPE_PC);
      parsePCPFB(dis);
    }
    else
    {
      mData.setType(PFBFontData.TYPE_RAW);
      parseRawPFB(dis);
    }
  }

  /**
   * Reverses the byte order of an int, turning the big-endian value from readInt into the
   * little-endian length in the segment header; e.g. bytes 10 00 00 00 read as 0x10000000 become
   * 16.
   */
  private static final int LE( int i )
  {
    return ( (i<<24) & 0xff000000)
      | ((i<<8) & 0x00ff0000)
      | ((i>>8) & 0x0000ff00)
      | ((i>>24) & 0x000000ff );
  }

  protected void parsePCPFB( DataInputStream dis )
    throws Exception
  {
    int b, blen;

    b = dis.read();
    if ( b != PFBFontData.MAGIC_PC )
    {
      throw new IOException("Invalid PC PFB header in Section 1: 0x"
                            + Integer.toHexString(b));
    }
    
    // The segment type byte is read past and not stored.
    b = dis.read(); // type

    blen = LE(dis.readInt()); // length

    byte[] buf1 = readSection( dis, blen );

    mData.setSection1( buf1 );

    b = dis.read();
    if ( b != PFBFontData.MAGIC_PC )
    {
      throw new IOException("Invalid PC PFB header in Section 2: 0x"
                            + Integer.toHexString(b));
    }
    
    b = dis.read(); // type
    blen = LE(dis.readInt());  // length

    byte[] buf2 = readSection( dis, blen );

    mData.setSection2( buf2 );

    b = dis.read();
    if ( b != PFBFontData.MAGIC_PC )
    {
      throw new IOException("Invalid PC PFB header in Section 3: 0x"
                            + Integer.toHexString(b));
    }
    
    b = dis.read(); // type
    blen = LE(dis.readInt());  // length

    byte[] buf3 = readSection( dis, blen );

    mData.setSection3( buf3 );
 
  }

  private static byte[] readSection( DataInputStream dis, int len )
    throws IOException
  {
    // A negative length, which results when the last length byte in the header is 0x80 or above,
    // is rejected before anything is read.
    if ( len < 0 )
    {
      throw new IOException("Invalid PC PFB section length: " + len);
    }

    ByteArrayOutputStream out = new ByteArrayOutputStream( Math.min( len, 8192 ) );
    byte[] buf = new byte[ 8192 ];
    int remaining = len;

    // Loops because read may return fewer bytes than asked; reaching end of stream before len
    // bytes throws EOFException. Reading in chunks of at most 8192 bytes means a large claimed
    // length only grows the buffer as data actually arrives.
    while ( remaining > 0 )
    {
      int n = dis.read( buf, 0, Math.min( buf.length, remaining ) );
      if ( n < 0 )
      {
        throw new EOFException();
      }
      out.write( buf, 0, n );
      remaining -= n;
    }

    return out.toByteArray();
  }

  protected void parseRawPFB( DataInputStream dis )
    throws Exception
  {
    throw new IOException("Raw PFB is not suppported yet");
  }
}
