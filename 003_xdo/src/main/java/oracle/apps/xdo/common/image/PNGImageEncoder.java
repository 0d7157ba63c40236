/*
 * Writes an image as an 8-bit RGB PNG: encode sets the colour type, then writes the signature and
 * the IHDR, IDAT and IEND chunks in that order to one DataOutputStream. Pixels come either from an
 * int raster packed as 0xRRGGBB or from an AWT Image read one row at a time through PixelGrabber.
 * Every scanline is stored with the Sub filter, each byte being the difference from the same
 * channel of the pixel to its left. Each chunk is built in a ChunkStream buffer and then emitted
 * with its length, type and CRC-32. encode closes the output stream, so an instance writes one
 * image.
 */
package oracle.apps.xdo.common.image;

import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Class for encoding an image as a PNG.
 */
public class PNGImageEncoder
{
  public final static String RCS_ID = "$Header: PNGImageEncoder.java 115.7 2005/08/25 19:38:14 rroe noship $" ;
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.image");
  
  private final static   boolean DEBUG = false;

  private final static   byte[]  PNG_MAGIC =
  {
    (byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A
  };

  private final static   int     COLOR_GRAY         = 0;
  private final static   int     COLOR_RGB          = 2;
  private final static   int     COLOR_PALETTE      = 3;
  private final static   int     COLOR_GRAY_ALPHA   = 4;
  private final static   int     COLOR_RGB_ALPHA    = 6;

  private final static   int     COMPRESSION_DEFLATE = 0;

  private final static   int     FILTER_ADAPTIVE = 0;

  private final static   int     INTERLACE_NONE  = 0;
  private final static   int     INTERLACE_ADAM7 = 1;

  /**
   * Per-scanline filter codes from the PNG format; the code written before each row tells the
   * decoder how its bytes were differenced.
   */
  private final static   int ROW_FILTER_NONE    = 0;
  private final static   int ROW_FILTER_SUB     = 1;
  private final static   int ROW_FILTER_UP      = 2;
  private final static   int ROW_FILTER_AVERAGE = 3;
  private final static   int ROW_FILTER_PAETH   = 4;

  /**
   * Create a PNGImageEncoder which will write a PNG to the
   * given OutputStream.
   */
  public PNGImageEncoder( OutputStream stream )
  {
    this( stream, 9 );
  }

  /**
   * Create a PNGImageEncoder with the given compression level which will
   * write a PNG to the given OutputStream.
   */
  public PNGImageEncoder( OutputStream stream, int compression )
  {
    this( stream, new Deflater(compression) );
    // Marks the Deflater as created here, so encode calls end() on it; a Deflater passed to the
    // third constructor is left to the caller.
    _ownsDeflater = true;
  }

  /** 
   * Create a PNGImageEncoder which compresses the image data with the given
   * {@link java.util.zip.Deflater Deflater} and writes a PNG to the given
   * OutputStream.
   * <br><br>
   * @see              java.util.zip.Deflater
   */
  public PNGImageEncoder( OutputStream stream, Deflater deflater )
  {
    _dos = new DataOutputStream( stream );
    _deflater = deflater;
  }

  private DataOutputStream _dos = null;
  private Image            _image = null;
  private int[]            _rgb;           // copy of rgb data
  private Deflater         _deflater;
  private boolean          _ownsDeflater = false;

  private int				_width 			= 0,
							_height 		= 0,
							_bitDepth 		= 0,
							_colorType 		= COLOR_GRAY,
  							_numOutBands 	= 0;
  /**
   * Chooses the pixel source in getScanline: true reads _image, false reads _rgb.
   */
  private boolean  			_encodeImage;

  /**
   * Encodes the given raster as a PNG to the given OutputStream.
   */           
  public void encode( int[] pImageData, int pWidth, int pHeight ) throws IOException 
  {
    // The raster is read row-major, pWidth*pHeight ints packed as 0xRRGGBB; bits above 23 are
    // dropped.
    _rgb=pImageData;
    _width = pWidth;
    _height = pHeight;
    encode( false );
  }
  
  /**
   * Encodes the given image as a PNG to the given OutputStream.
   */
  public void encode( Image image ) throws IOException
  {
    _image = image;
    _width = _image.getWidth( null );
    _height = _image.getHeight( null );
    encode( true );
  }
  
  protected void encode( boolean pEncodeImage ) throws IOException
  {
	_encodeImage = pEncodeImage;

    {
      // Output is always 8-bit RGB, three bytes per pixel, whatever the source.
      _colorType = COLOR_RGB;
      _bitDepth = 8;
      _numOutBands = 3;
    }

    writeMagic();
    writeIHDR();
    writeIDAT();
    writeIEND();

    // Closing the DataOutputStream also closes the stream given to the constructor.
    _dos.flush();
    _dos.close();
    if( _ownsDeflater )
    {
      _deflater.end();
    }
  }

  private void writeMagic() throws IOException
  {
    _dos.write( PNG_MAGIC );
  }

  private void writeIHDR() throws IOException
  {
    ChunkStream ihdr = new ChunkStream( "IHDR" );

    ihdr.writeInt( _width );
    ihdr.writeInt( _height );
    ihdr.writeByte( (byte) _bitDepth );
    ihdr.writeByte( (byte) _colorType );
    ihdr.writeByte( (byte) COMPRESSION_DEFLATE );
    ihdr.writeByte( (byte) FILTER_ADAPTIVE );
    ihdr.writeByte( (byte) INTERLACE_NONE );
    ihdr.writeToStream( _dos );
  }

  private void writeIDAT() throws IOException
  {
    ChunkStream idat = new ChunkStream( "IDAT" );
    // Compressed bytes go into the IDAT buffer, so the whole compressed image is held in memory
    // and written as a single IDAT chunk.
    DeflaterOutputStream dos =
      new DeflaterOutputStream( idat, _deflater, 0x4000 ); // 16Kb buffer
    int[] rgb = new int[_width];
    int pass_height = _height;
    // With _bitDepth 8, xskip is 1 and bpr is width*3, e.g. 750 bytes for a 250-pixel row.
    int xskip = 8 / _bitDepth;
    int bpr = (_width * _numOutBands + xskip - 1) / xskip;
    byte[] brow = new byte[bpr];

    for( int i = 0; i < pass_height; i++ )
    {
      getScanline( i, rgb, brow );
      // Each row is prefixed with filter type 1 (Sub), which must match the differencing in
      // getScanline.
      dos.write(ROW_FILTER_SUB);
      dos.write( brow );
    }

    // finish pushes the remaining deflate data into idat without closing it, before the chunk is
    // emitted.
    dos.finish();
    idat.writeToStream( _dos );
  }

  private void writeIEND() throws IOException
  {
    new ChunkStream("IEND").writeToStream( _dos );
  }
  
  /**
   * Fills pOut with one Sub-filtered RGB scanline; the previous-pixel values start at 0, so the
   * first pixel is stored unchanged.
   */
  private void getScanline(int pRow,  
                           int[] pRgb, /* The pixels for just this scanline*/
                           byte[] pOut) /* The bytes to be written */ 
  {
    int col = 0;
    int ox = 0;
    int pcr = 0, pcg = 0, pcb = 0;

    if(_encodeImage)
    {
      try
      {
        // grab a rectangle of _width x 1
        new PixelGrabber( _image, 0, pRow, _width, 1, pRgb, 0, _width ).grabPixels();
      }
      catch(Exception e)
      {
      }
      
      for( int x=0; x<pRgb.length; x++ )
      {
        // split int rgb into red, green, blue
        int r = (pRgb[x] >> 16)&255;
        int g = (pRgb[x] >> 8)&255;
        int b = pRgb[x]&255;

		// The byte cast keeps the difference modulo 256, as the Sub filter requires: r 10 after
		// 200 gives -190, stored as 66.
		pOut[ox++] = (byte)(r-pcr);
		pOut[ox++] = (byte)(g - pcg);
		pOut[ox++] = (byte)(b-pcb);
        pcr = r;
		pcg = g;
        pcb = b;
      }
      return;
    }
    else
    {
      int rowOffset = pRow*_width;
      for( col = pRow*_width; col < rowOffset+_width; col++ )
      {
        int r = (_rgb[col] >> 16)&255;
        int g = (_rgb[col] >> 8)&255;
        int b = _rgb[col]&255;

        pOut[ox++] = (byte)(r-pcr);
        pOut[ox++] = (byte)(g-pcg);
        pOut[ox++] = (byte)(b-pcb);
        pcr = r;
        pcg = g;
        pcb = b;
      }
    }
          
          
  }

  /**
   * Table-driven CRC-32 with the reflected polynomial 0xEDB88320, the checksum PNG uses over each
   * chunk's type and data.
   */
  static class CRC32
  {    

    public static int updateCRC( int crc, byte[] bytes, int offset, int count) 
    {
      for (int n = offset; n < offset+count; n++) 
      {        
        // For each byte, the low byte of crc XOR the input byte picks a table entry, which is
        // XORed with crc shifted right by eight.
        crc = crcTable[(crc ^ (bytes[n])) & 0xff] ^ (crc >>> 8);
      }
      return crc;
    }

    private static int[] crcTable = new int[256];

    /**
     * Each entry is its index after eight shift-and-XOR steps, built once when the class loads.
     */
    static
    {
      for( int n=0; n <256; n++ )
      {
        crcTable[n] = n;
        for (int k = 0; k < 8; k++)
        {
          if ((crcTable[n] & 1) == 0)
          {
            crcTable[n] = crcTable[n] >>>1;
          }
          else
          {
            crcTable[n] = 0xedb88320 ^ (crcTable[n] >>> 1);
          }
        }
      }
    }
  }

  /**
   * Buffers a chunk's data in memory, because the length field must precede the data and the CRC
   * must follow it.
   */
  static class ChunkStream extends DataOutputStream
    implements DataOutput
  {
    private byte[]                type = null;
    private ByteArrayOutputStream baos = null;

    public ChunkStream( String pType ) throws IOException
    {
      super( new ByteArrayOutputStream() );

      //Check chunk type
      if( pType.length() != 4 )
      {
        throw new IOException( "improper length of chunk type, should be 4, but it was "+pType.length() );
      }
      else
      {
        for( int i=0; i < 4; i++ )
        {
          // Type characters must have byte values 65 to 122, and the third must be an uppercase
          // letter, PNG's reserved bit.
          if( ((byte)pType.charAt( i ))<65 || ((byte)pType.charAt(i))>122)
          {
            throw new IOException( "Chunk type contains non-letter" );
          }
        }

        if( ((byte)pType.charAt(2))<65 || ((byte)pType.charAt(2))>90)
        {
          throw new IOException( "Chunk type contains illegal reserved value" );

        }
      }

      baos = (ByteArrayOutputStream) out;
      type = new byte[4];
      type[0] = (byte) pType.charAt( 0 );
      type[1] = (byte) pType.charAt( 1 );
      type[2] = (byte) pType.charAt( 2 );
      type[3] = (byte) pType.charAt( 3 );
    }

    public void writeToStream( DataOutputStream os ) throws IOException
    {
      byte[] b = null;
      int    crc;
      int    bb_size=0;

      flush();
      baos.flush();
      b = baos.toByteArray();
      bb_size = b.length;

      // The length counts only the data bytes, not the type or CRC.
      os.writeInt( bb_size );
      os.write( type );
      os.write( b, 0, bb_size );
      // The CRC starts at all ones, covers the type and then the data, and is inverted at the end.
      crc = CRC32.updateCRC( 0xffffffff, type, 0, 4 );
      crc = CRC32.updateCRC( crc, b, 0, bb_size ) ^ 0xffffffff;
      os.writeInt( crc );
    }
  }
}
