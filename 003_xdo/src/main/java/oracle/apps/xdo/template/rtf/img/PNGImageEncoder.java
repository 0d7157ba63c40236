package oracle.apps.xdo.template.rtf.img;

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
 * PNG image encoder class
 *
 * Assumes image is RGB, 8-bits per color, no alpha-channel support
 */
public class PNGImageEncoder {

  public static final String RCS_ID =
    "$Header: PNGImageEncoder.java 115.4 2004/03/12 23:37:30 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.rtf.img");

  /**
   * Debug switch
   */
  private static final boolean DEBUG = false;

  /**
   * PNG file magic
   */
  private static final byte[] PNG_MAGIC = {
    (byte) 137, 80, 78, 71, 13, 10, (byte) 26, 10
  };

  /** Grayscale, valid bits-per-sample: 1, 2, 4, 8, 16. */
  private static final int COLOR_GRAY = 0;
  /** Color image, valid bits-per-sample: 8, 16. */
  private static final int COLOR_RGB = 2;
  /** Palettized image, valid bits-per-sample: 1, 2, 4, 8. */
  private static final int COLOR_PALETTE = 3;
  /** Grayscale with alpha, valid bits-per-sample: 8, 16. */
  private static final int COLOR_GRAY_ALPHA = 4;
  /** Color image with alpha, valid bits-per-sample: 8, 16. */
  private static final int COLOR_RGB_ALPHA = 6;

  /** Only a single "deflate" compression method (type = 0) is defined. */
  private static final int COMPRESSION_DEFLATE = 0;
  /** Only a single filter method (type = 0) is defined. */
  private static final int FILTER_ADAPTIVE = 0;
  /** No interlacing. */
  private static final int INTERLACE_NONE = 0;
  /** Adam7 interlacing. */
  private static final int INTERLACE_ADAM7 = 1;

  /** No filter. */
  private static final int ROW_FILTER_NONE = 0;
  /** Byte difference with left, do not allow with interlace. */
  private static final int ROW_FILTER_SUB = 1;
  /** Byte difference with upper, do not allow with interlace. */
  private static final int ROW_FILTER_UP = 2;
  /** Byte difference with average of right and left, do not allow with interlace. */
  private static final int ROW_FILTER_AVERAGE = 3;
  /** Byte difference with Paeth value, do not allow with interlace. */
  private static final int ROW_FILTER_PAETH = 4;


  /**
   * Constructor
   */
  public PNGImageEncoder(OutputStream out) {
    // Level 9 is the Deflater's best compression.
    this(out, 9);
  }

  /**
   * Constructor
   */
  public PNGImageEncoder(OutputStream out, int level) {
    this(out, new Deflater(level));
    this.ownsDeflater = true;
  }

  /**
   * Constructor
   * @param deflater the Deflater used to compress PNG's IDAT chunk
   */
  public PNGImageEncoder(OutputStream out, Deflater deflater) {
    // encode closes this stream, and with it the caller's stream, so each encoder writes one
    // image.
    this.dos = new DataOutputStream(out);
    this.deflater = deflater;
  }

  private DataOutputStream dos = null;
  private Image image = null;
  private Deflater deflater = null;
  private boolean ownsDeflater = false;

  private int width = 0,
              height = 0,
              bitDepth = 0,
              colorType = 0,
              numOutBands = 0;

  /**
   * Encode the specified image to PNG format.
   */
  public void encode(Image image) throws IOException {
    this.image = image;
    // The image must already be loaded so that its width and height are known here.
    this.width = this.image.getWidth(null);
    this.height = this.image.getHeight(null);

    // Output is always 8-bit RGB with 3 bytes per pixel. Any alpha is discarded.
    this.colorType = COLOR_RGB;
    this.bitDepth = 8;
    this.numOutBands = 3;

    // PNG requires this order: signature, then IHDR first, then IDAT, then IEND last.
    writeMagic();
    writeIHDR();
    writeIDAT();
    writeIEND();
    dos.flush();
    dos.close();
    if (ownsDeflater) {
      deflater.end();
    }
  }

  /** Write the PNG file magic number */
  private void writeMagic() throws IOException {
    dos.write(PNG_MAGIC);
  }

  /*
   * According to the PNG specification, one can identify
   * critical chunks from the case of the first byte.
   */

  /**
   * Write the IHDR chunk, derived from
   * "4.2.2. IHDR Image header
   *  The IHDR chunk must appear FIRST."
   */
  private void writeIHDR() throws IOException {
    // IHDR data is 13 bytes: width 4, height 4, then five single bytes.
    ChunkStream ihdr = new ChunkStream("IHDR");
    ihdr.writeInt(this.width); /** Width: 4 bytes */
    ihdr.writeInt(this.height); /** Height: 4 bytes */
    ihdr.writeByte(this.bitDepth); /** Bit depth: 1 byte */
    ihdr.writeByte(this.colorType); /* Color type: 1 byte */
    ihdr.writeByte(COMPRESSION_DEFLATE); /** Compression method: 1 byte */
    ihdr.writeByte(FILTER_ADAPTIVE); /** Filter method: 1 byte */
    ihdr.writeByte(INTERLACE_NONE); /** Interlace method: 1 byte */
    ihdr.writeToStream(this.dos);
  }

  /**
   * Write the IDAT chunk holding the deflated, unfiltered scanlines.
   */
  private void writeIDAT() throws IOException {
    ChunkStream idat = new ChunkStream("IDAT");
    // All rows are deflated into one IDAT chunk held in memory. A 100x50 image gives 50 x (1 +
    // 300) = 15050 bytes before compression.
    DeflaterOutputStream dos2 = new DeflaterOutputStream(idat, this.deflater);
    int[] rgbData = new int[this.width];
    byte[] bytesOut = new byte[this.width * this.numOutBands];

    for (int y = 0; y < this.height; y++) {		// Write IDAT rows
      this.getScanline(y, rgbData, bytesOut);
      // Every row starts with a filter-type byte. 0 means the row bytes are stored unchanged.
      dos2.write(ROW_FILTER_NONE);			// Write row filter prefix
      dos2.write(bytesOut);
    }

    // finish pushes the remaining compressed bytes into the chunk before its length and CRC are
    // computed. Without it the IDAT data would be cut short.
    dos2.finish();
    idat.writeToStream(this.dos);
  }

  /** write an END chunk.
   * The IEND chunk must appear LAST. It marks the end of the PNG datastream. The
   * chunk's data field is empty.
   */
  private void writeIEND() throws IOException {
    new ChunkStream("IEND").writeToStream(this.dos);
  }

  /**
   * Create a ready-to-compress scanline from the Image
   */
  private void getScanline(int scanline, int[]rgbData, byte[] bytesOut) {

    try {
      // Grabs one row as default ARGB ints into rgbData.
      new PixelGrabber(this.image, 0, scanline, this.width, 1, rgbData, 0, this.width).grabPixels();
    } catch (Exception e) {}


    int index = 0;
    /** only supporting RGB for now */
    for (int i = 0; i < rgbData.length; i++) {
     // The top 8 bits, which hold alpha, are dropped. 0xFF336699 becomes 0x33, 0x66, 0x99.
     bytesOut[index++] = (byte)((rgbData[i] >> 16) & 0xff); //red
     bytesOut[index++] = (byte)((rgbData[i] >> 8) & 0xff); //green
     bytesOut[index++] = (byte)(rgbData[i] & 0xff); //blue
    }
  }

  /**
   * Compute CRC32 checksum. From PNG spec: CRCs are calculated
   * initially with all bits set, and the check value is complemented, i.e
   * <pre>
   * Initialize CRC
   * For each byte in the message {
   *   Update CRC by byte
   * }
   * Complement CRC
   * ^ is eXclusive-OR
   * </pre>
   *
   * Function:  update_crc (Update CRC)
   * Purpose: Updates the CRC value with the indicated data value
   */
  static class CRC32 {
    public static int updateCRC(int crc, byte[] msg, int start, int length) {
      int n;
      for (n=start; n<start + length; n++) {
        // Table-driven CRC that consumes each byte from the low end of the register.
        crc = crcTable[(crc ^ msg[n]) & 0xFF] ^ (crc >>> 8);
      }

      return crc;
    }

    /* Table of CRC values for all possible byte values */
    private static int      crcTable[] = new int[256];

    static {
      int   n, k, c;
      for (n=0; n<256; n++) {
        // Each entry is the byte value shifted right eight times. The constant is XORed in
        // whenever the bit shifted out was 1.
        c = n;
        crcTable[n] = c;
        for (k=0; k<8; k++) {
          if ((crcTable[n] & 1) == 0) {
            crcTable[n] = crcTable[n] >>> 1;
          }
          else {
            crcTable[n] = 0xedb88320 ^ (crcTable[n] >>> 1);
          }
        }
      }
    }
  }

  static class ChunkStream extends DataOutputStream implements DataOutput {
    /** the type of the chunk. 4 bytes */
    private byte[] type = null;
    private ByteArrayOutputStream baos = null;

    /**
     * Create an PNG chunk
     */
    public ChunkStream(String type) throws IOException {
      // Chunk data is buffered so its length is known before anything is written.
      super(new ByteArrayOutputStream());

      // Fill the type field; each byte must be an ASCII letter
      if (type.length() != 4) {
        throw new IllegalArgumentException("Chunk type improper length");
      }
	
      for (int i=0; i<4; i++) {
	if ((byte)type.charAt(i) < (byte)'A' || (byte)type.charAt(i) > (byte)'z') {
          throw new IllegalArgumentException("Chunk type contains non-letter");
        }
      }

      /*
       * The third byte of the type field is reserved and must be
       * in the range A-Z.
       */
      if ((byte)type.charAt(2) < (byte)'A' || (byte)type.charAt(2) > (byte)'Z') {
        throw new IllegalArgumentException
          ("Chunk type contains illegal reserved value");
      }

      // out is the stream handed to super, so this is the same buffer.
      this.baos = (ByteArrayOutputStream)this.out;
      this.type = new byte[4];
      this.type[0] = (byte)type.charAt(0);
      this.type[1] = (byte)type.charAt(1);
      this.type[2] = (byte)type.charAt(2);
      this.type[3] = (byte)type.charAt(3);
    }

    /**
     * Write this chunk in PNG file format to the specified stream.
     */
    public void writeToStream(DataOutputStream os) throws java.io.IOException {
      // Flushing moves any bytes still buffered in this stream into baos before they are read.
      this.flush();
      this.baos.flush();
      byte[] data = this.baos.toByteArray();
      // The CRC covers the type and the data but not the length. It starts with all bits set and
      // is complemented below.
      int crc = CRC32.updateCRC(0xFFFFFFFF, this.type, 0, 4);

      int length = data.length;
      crc = CRC32.updateCRC(crc, data, 0, length);
      crc ^= 0xFFFFFFFF;

      // Layout is length (4), type (4), data, CRC (4). IEND has length 0.
      os.writeInt(length);
      os.write(this.type);
      os.write(data, 0, length);
      os.writeInt(crc);
    }
  }
}
