/*
 * Turns a BMP or bare DIB byte stream into a pixel object of the requested type. The header stage
 * reads the optional file header, the info header and any color table, and keeps dimensions, bit
 * depth, compression and palette in fields. The data stage relies on those fields, so the header
 * must be decoded first. It then reads uncompressed rows bottom-up, or walks run-length commands
 * for palette images. Palette indices go through the color table, while 16, 24 and 32-bit pixels
 * are unpacked to 0xRRGGBB. The _headerDecoded and _dataDecoded flags decide which stage runs, and
 * the decoded pixels are cached in _data.
 */
package oracle.apps.xdo.common.image;

import java.awt.Image;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Decode BMP image. Read image information and binary data.
 */
public class BMPImageDecoder extends ImageDecoder {
  public static final String RCS_ID =
    "$Header: BMPImageDecoder.java 115.6 2005/05/14 01:22:27 asmith noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.image");
  
  /**
   * readShort reads big-endian, so the first two bytes are byte-swapped before they are compared
   * with this value.
   */
  public static final short BMP_SIGNATURE  = 0x4D42;

  protected DataInputStream _dis; /* Input stream */
  /**
   * Total stream length in bytes. It is needed only when there is no file header, and 0 means
   * unknown, which makes headerless input fail.
   */
  protected int _fileSize;

  protected Object _data;

  /**
   * Palette as 0xRRGGBB values; it stays null for depths above 8 bits.
   */
  protected int[] _colorTable;
  protected int _bits, _comp, _colors, _ctsize;

  /**
   * Buffer for one stored row, including its padding, in uncompressed images.
   */
  protected byte[] _line;
  /**
   * Byte count of pixel data; the RLE loop stops after consuming this many bytes.
   */
  protected int _total;

  public BMPImageDecoder(InputStream pInput) {
    this(pInput, 0);
  }

  public BMPImageDecoder(InputStream pInput, int pFileSize) {
    _dis = new DataInputStream(pInput);
    _fileSize = pFileSize;
  }

  protected Object decode(int type, boolean decodeHeader, boolean decodeData)
    throws IOException {
    if (decodeHeader && !_headerDecoded) {
      int offset = 0;
      int total = 0;
      // Consumes two bytes. When it returns false, those bytes were the low half of the info
      // header size, and Info skips the other half.
      boolean hasHeader = checkSignature(_dis);
      if (hasHeader) {
        Header h = new Header(_dis);
        Logger.log(this, h.toString(), Logger.STATEMENT);

        offset = h.getOffset();
        // Pixel data length is file size minus data offset; for example, a 4x2 8-bit file with
        // offset 1078 and size 1086 gives 8 bytes.
        total = h.getSize() - offset;
      }
      Info info = new Info(_dis, hasHeader);
      Logger.log(this, info.toString(), Logger.STATEMENT);

      _colorTable = null;

      _bits = info.getBitsPerPixel();
      _comp = info.getCompression();
      // For example, 4 bits addresses 16 colors and 24 bits addresses 1 << 24.
      _colors = 1 << _bits;  // Number of colors addressable with _bits.
      _ctsize = info.getColors();

      if (hasHeader == false) {
        if (_fileSize == 0) {
          throw new IOException("DIB without file size is not supported");
        }
        // Don't have BMPFile header.(.DIB or RLE encoded image)
        if (_ctsize == 0 && _colors <= 256) {
          // 256 or less color images have color table.
          _ctsize = _colors;
        }
        // Without a file header, the data length is what remains after the info header and color
        // table; for example, 1104 - 40 - 1024 leaves 40 bytes.
        total = _fileSize - info.getSize() - (_ctsize << 2);
      }

      _width = info.getWidth();
      _height = info.getHeight();
      // The product is checked in long so that width*height cannot overflow int.
      if (_width <= 0 || _height <= 0
          || (long) _width * _height > Integer.MAX_VALUE) {
        throw new IOException("Invalid BMP image size found: " + _width + "x" + _height);
      }

      // Pixels per meter become dots per inch; for example, 2835 / 39.37 truncates to 72.
      _xResolution = (int) (info.getHPixelPerMeter() / INCH_PER_METER);
      _yResolution = (int) (info.getVPixelPerMeter() / INCH_PER_METER);

      if (_comp == RLE_NONE) {
        // Each stored row must hold at least width*bits bits; for example, width 10 at 24 bits
        // needs 30 of the total/height bytes per row.
        if (total < 0 || (long) (total / _height) * 8 < (long) _width * _bits) {
          throw new IOException("Invalid BMP image data size found: " + total);
        }
        // The stride is total/height, so it includes the row padding and readFully consumes whole
        // stored rows.
        _line = new byte[total / _height];
      }
      _total = total;

      if (_bits <= 8) {
        if (_ctsize == 0) {
          // With no color count given, the gap between the headers and the pixel data sets the
          // table size. It is capped at 4*_colors and then divided into 4-byte entries; for
          // example, offset 118 with a 40-byte info header leaves 64 bytes, which is 16 entries.
          offset -= info.getSize() + 14;
          if (offset < (_colors <<2)) {
            _ctsize = offset;
          } else {
            _ctsize = _colors <<2;
          }
          _ctsize = _ctsize >> 2;
        }
        if (_bits < 0 || _ctsize < 0) {
          throw new IOException("Invalid BMP color table found: " + _ctsize);
        }
        // The table keeps at most _colors entries, but all _ctsize entries are still read so the
        // stream stays positioned at the pixel data.
        _colorTable = new int[Math.min(_ctsize, _colors)];
        for (int i=0 ; i<_ctsize ; i++) {
          // Entries are stored as blue, green, red and a reserved byte; the little-endian int with
          // its top byte masked off gives 0xRRGGBB.
          int color = toLEndianInt(_dis.readInt()) & 0xFFFFFF;
          if (i < _colorTable.length) {
            _colorTable[i] = color;
          }
        }
      }

      _headerDecoded = true;
    }

    // Returns the cached result when data is not requested or was already decoded; _data is null
    // until a data decode completes.
    if (!decodeData || _dataDecoded) {
      return _data;
    }

    int pc = 0;

    Object data = getPixelObject(type, _width, _height);

    // Depths 1, 4 and 8 are accepted with any compression, but higher depths only when
    // uncompressed; every other combination is rejected below.
    if (_bits == 1 || _bits == 4 || _bits == 8 || (_bits > 8 && _comp == RLE_NONE)) {
      if (_bits == 1 || _bits == 4 || _bits == 8) {  // Indexed Image
        if (_comp == RLE_NONE) {
          // Rows are stored bottom-up, so the last image row is read first and pc starts at that
          // row's index.
          for (int y = _height - 1 ; y >= 0 ; y--) {
            pc = y * _width;
            int px, bc = 0, bik = 0;
            _dis.readFully(_line);

            for(int x = 0 ; x < _width ; x++) {
              if (_bits < 8) {
                px = btoi(_line[bc]);
                // Pixels are packed from the most significant bits down. At 4 bits, bik 0 shifts
                // by 4 to take the high nibble and bik 4 shifts by 0 to take the low nibble.
                setPixelWithMask(data, pc++, paletteColor((px >> (8 - _bits - bik)) & BIT_AND[_bits]));
                bik += _bits;
                if(bik == 8){    /* 1byte finished */
                  bik = 0;
                  bc++;
                }
              } else {
                setPixelWithMask(data, pc++, paletteColor(btoi(_line[bc++])));
              }
            }
          }
        } else {
          // Compressed data is a series of two-byte commands. A nonzero c1 repeats c2 c1 times,
          // while a zero c1 makes c2 select end of line, end of bitmap, delta or an absolute run;
          // n counts the bytes consumed.
          int x = 0;
          int y = _height - 1;
          int c1, c2, n = 0;

          while (n < _total) {
            c1 = _dis.read();
            c2 = _dis.read();
            n += 2;

            if(c1 != RLE_NONE) {
              for(int i = 0; i < c1; i++) {
                // At 4 bits, a run alternates the high and low nibbles of c2, starting with the
                // high nibble at even i.
                if (_bits == 4) {
                  if (x < _width) {
                    setRLEPixel(data, x, y,
                                ( (i&1) == 0 ? paletteColor((c2 >> 4) &0xf) :  paletteColor(c2 & 0xf))
                                );
                  }
                } else {
                  setRLEPixel(data, x, y, paletteColor(c2));
                }
                x++;
                // Passing the right edge wraps to x 0 on the next row up, since y counts down.
                if (x >= _width && (_bits == 8 || (x&1) == 0)) {
                  x = 0;
                  y --;
                }
                if ((n&1) == 1) {
                  _dis.read(); n++;
                }
              }
            } else {
              switch(c2) {
              case 0 :    /* End of Line */
                // End of line fills the rest of the row, from x onward, with the value stored at
                // x, then moves up one row; this happens only if x is past 0.
                if(x > 0) {
                  if (y >= 0 && y < _height && x < _width) {
                    c1 = getPixel(data, y * _width + x);
                    for (int i = x; i < _width; i++) {
                      setPixelWithMask(data, y * _width + i, c1);
                    }
                  }
                  y--;
                  x = 0;
                }
                break;
              case 1 :    /* End of Bitmap */
                // Setting y to -1 makes the y < 0 check below leave the loop.
                y = -1;
                break;
              case 2 :    /* Delta: move x/y position */
                // The delta bytes move right and then move y down, which matches the bottom-up row
                // order.
                x += _dis.readUnsignedByte();
                y -= _dis.readUnsignedByte();
                n += 2;
                break;
              default :
                // Absolute mode: c2 literal pixels follow in the stream, one byte per pixel at 8
                // bits and one byte per two pixels at 4 bits.
                int px = 0;
                for(int i = 0; i < c2; i++) {
                  if (_bits == 4) {
                    if (x < _width) {
                      if ((i&1) == 0) {
                        px = _dis.read(); n++;
                        setRLEPixel(data, x, y,
                                    paletteColor((px >> 4) & 0xf));
                      } else {
                        setRLEPixel(data, x, y,
                                    paletteColor(px & 0xf));
                      }
                    }
                  } else {
                    px = _dis.read(); n++;
                    setRLEPixel(data, x, y, paletteColor(px));
                  }
                  x++;
                  if (x >= _width && (_bits == 8 || (x&1) == 0)) {
                    x = 0;
                    y --;
                  }
                }
                // Absolute runs are padded to an even byte count; for example, three literal bytes
                // after the two-byte command leave n odd, so one pad byte is skipped.
                if ((n&1) == 1) {
                  _dis.read(); n++;
                }
                break;
              }
            }

            if (y < 0) {
              break;
            }
          }
        }
      } else {
        // Direct Color 
        for (int y=_height-1 ; y >= 0 ; y--) {
          pc = y * _width;
          int bc = 0;
          int c = 0;
          _dis.readFully(_line);
          
          switch(_bits) {
          case 16 :
            for(int x = 0 ; x < _width ; x++) {
              // The 16-bit pixel is a little-endian value with 5 bits each of blue, green and red.
              c = btoi(_line[bc]) + (btoi(_line[bc+1]) << 8);
              c = convert16bitColor(c);

              setPixelWithMask(data, pc++, c);
              bc += 2;
            }
            break;
          case 24 :
            c = 0;
            for(int x = 0 ; x < _width ; x++) {
              // The bytes are stored blue, green, red, so this builds 0xRRGGBB.
              c = btoi(_line[bc]) + (btoi(_line[bc+1]) << 8)
                + (btoi(_line[bc+2]) << 16);

              setPixelWithMask(data, pc++, c);
              bc += 3;
            }
            break;
          case 32 :
            // Same layout as 24-bit; the fourth byte of each pixel is skipped.
            for(int x = 0 ; x < _width ; x++) {
              c = btoi(_line[bc]) + (btoi(_line[bc+1]) << 8) +
                (btoi(_line[bc+2]) << 16);
              setPixelWithMask(data, pc++, c);
              bc += 4;
            }
            break;
          default :
            throw new IOException("Unsupported bit-per-pixel found: " + _bits);
          }
        }
      }
    } else {
      throw new IOException("Unsupported bit per pixel number found:");
    }

    _data = data;
    
    return data;
  }

  /**
   * Blue moves from bits 0-4 to the low byte, green from bits 5-9 to the middle byte, and red from
   * bits 10-14 to the high byte, each widened to 8 bits.
   */
  protected static final int convert16bitColor(int pColor) {
    return (expand5to8(pColor & 0x1F)) +
      (expand5to8((pColor&0x3E0)>>5) << 8) +
      (expand5to8((pColor&0x7C00)>>10) << 16);
  }

  protected static final int expand5to8(int x5) {
    // Scales 0..31 onto 0..255; for example, 31 * 8.225 = 254.975 rounds to 255, and 16 gives
    // 131.6, which rounds to 132.
    return (int)Math.round((float)x5 * 8.225);
  }

  private int paletteColor(int index) throws IOException {
    // Also rejects indices past a table that was trimmed to fewer entries than the bit depth can
    // address.
    if (index < 0 || index >= _colorTable.length) {
      throw new IOException("Invalid color index found: " + index);
    }
    return _colorTable[index];
  }

  private void setRLEPixel(Object data, int x, int y, int color)
    throws IOException {
    // Coordinates outside the image are ignored, so deltas or over-long runs cannot write past the
    // pixel object.
    if (x >= 0 && x < _width && y >= 0 && y < _height) {
      setPixelWithMask(data, y * _width + x, color);
    }
  }

  /**
   * Values of the compression field; the decoder only tests whether compression equals RLE_NONE.
   */
  public final static int RLE_NONE = 0x0;
  public final static int RLE_4    = 0x1;
  public final static int RLE_8    = 0x2;

  /**
   * Dividing pixels per meter by this value gives pixels per inch.
   */
  public static final float INCH_PER_METER = 39.37008F;

  protected static final boolean checkSignature(DataInputStream is)
    throws IOException{
    short sig = is.readShort();
    // 0x2800 is the start of a bare 40 byte info header (no file header)
    if (toLEndianShort(sig) != BMP_SIGNATURE && sig != 0x2800) {
      throw new IOException("Invalid BMP file signature found");
    }
    if (sig == 0x2800) {
      return false;
    }
    return true;
  }

  /**
   * The file header fields that follow the two signature bytes: file size, four reserved bytes and
   * the offset of the pixel data, 12 bytes in all.
   */
  static class Header {
    int _size = 0, _reserved = 0, _offset = 0;
    public int getSize() {
      return _size;
    }

    public int getOffset() {
      return _offset;
    }

    public String toString() {
      StringBuffer sb = new StringBuffer(30);
      sb.append("size: ").append(_size).append(", offset: ").append(_offset);
      return sb.toString();
    }

    public Header(DataInputStream is) throws IOException {
      _size = toLEndianInt(is.readInt());
      // Read only to advance past the reserved bytes.
      _reserved = is.readInt();
      _offset = toLEndianInt(is.readInt());
    }
  }

  /**
   * Info header fields in stored order, each byte-swapped from little-endian.
   */
  static class Info {
    int _size = 0, _width = 0, _height = 0, _compress;
    short _bitplanes = 0, _bitspixel = 0;
    int _bitmapsize = 0, _horizontal = 0, _vertical = 0;
    int _colors = 0, _importantcolors = 0;

    /**
     * isHeader is true when a file header was present and the size field has not yet been
     * consumed.
     */
    public Info(DataInputStream is, boolean isHeader) throws IOException {
      if (isHeader) {
        _size = toLEndianInt(is.readInt());  /* Standard Image Header(40) */
      } else {
        // A size of 40 is assumed because checkSignature matched that value from the low half of
        // the field.
        _size = 40;
        // Skip the rest of the header size field
        is.readShort();
      }
      _width        = toLEndianInt(is.readInt());
      _height       = toLEndianInt(is.readInt());
      _bitplanes    = toLEndianShort(is.readShort());
      _bitspixel    = toLEndianShort(is.readShort());
      _compress     = toLEndianInt(is.readInt());
      _bitmapsize   = toLEndianInt(is.readInt());
      _horizontal   = toLEndianInt(is.readInt());
      _vertical     = toLEndianInt(is.readInt());
      _colors       = toLEndianInt(is.readInt());
      _importantcolors = toLEndianInt(is.readInt());
    }

    public int getWidth() {
      return _width;
    }

    public int getHeight() {
      return _height;
    }

    public int getSize() {
      return _size;
    }

    public int getColors() {
      return _colors;
    }

    public int getBitsPerPixel() {
      return _bitspixel;
    }

    public int getImportantColors() {
      return _importantcolors;
    }

    public int getCompression() {
      return _compress;
    }

    public int getHPixelPerMeter() {
      return _horizontal;
    }

    public int getVPixelPerMeter() {
      return _vertical;
    }

    public String toString() {
      StringBuffer sb = new StringBuffer(100);
      sb.append("IS:").append(_size).append(",")
        .append("W:").append(_width).append(",")
        .append("H:").append(_height).append(",")
        .append("BPP:").append(_bitspixel).toString();
      sb.append(",").append("C:").append(_compress);
      return sb.toString();
    }
  }

  /**
   * Command-line converter: reads the BMP at args[0], writes it as PNG to args[1], and logs the
   * time spent on the header, the data and the export.
   */
  public static final void main(String[] args)
    throws IOException {
    Logger.setLevel(Logger.STATEMENT);

    long t = System.currentTimeMillis();
    File file = new File(args[0]);
    // The file length is passed so that files without a file header can be sized.
    BMPImageDecoder m = new BMPImageDecoder(new FileInputStream(args[0]), (int)file.length());

    m.decodeHeader();
    long t2 = System.currentTimeMillis();
    Logger.log("Decode header time: " + (t2-t) + "ms");
    Logger.log("Width/Height: " + m.getWidth() + "/" + m.getHeight());

    int[] data =  m.decodeData();
    long t3 = System.currentTimeMillis();
    Logger.log("Decode data time: " + (t3-t2) + "ms");

    Image image = createImage(data, m.getWidth(), m.getHeight());
    OutputStream os = new FileOutputStream(args[1]);
    PNGImageEncoder pie = new PNGImageEncoder(os);
    pie.encode(image);
    long t4 = System.currentTimeMillis();
    Logger.log("Export PNG time: " + (t4-t3) + "ms");
    os.close();
    System.exit(0);
  }
}
