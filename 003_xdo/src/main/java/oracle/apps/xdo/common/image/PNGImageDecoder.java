/*
 * Decodes a PNG byte stream into a pixel object in two cached stages. The header stage checks the
 * signature and reads IHDR. It then peeks at each following chunk type, consuming palette,
 * transparency, background, gamma, chromaticity and unknown chunks until the first IDAT appears.
 * The data stage joins consecutive IDAT bodies into one buffer, requires IEND, inflates the buffer
 * and passes it to getPixelArray, which undoes the row filters, unpacks samples of depth 1 to 16
 * and stores each pixel, following the Adam7 pass layout for interlaced images. All chunk reads
 * share one pushback stream, so chunk header bytes read too far ahead can be put back.
 */
package oracle.apps.xdo.common.image;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Holds the stream state and the parsed header, palette and background between the header and data
 * stages. The header stage must run before the data stage, because the data stage reads the stored
 * IHDR.
 */
public class PNGImageDecoder extends ImageDecoder
{

  /**
   * The 16-byte pushback buffer must hold the 8 bytes peeked by fetchType and the 8 header bytes
   * unread after the last IDAT. The 10 KB size only sets the starting capacity of the IDAT
   * accumulator.
   */
  public PNGImageDecoder(InputStream is)
  {
    _pushback = new PushbackInputStream(is, 16);
    _pngStream = new DataInputStream(_pushback);
    _bufferOutputStream = new ByteArrayOutputStream(1024 * 10);
  }

  /**
   * Runs the header stage when isHeader is set and the data stage when isData is set. Each stage
   * runs at most once per instance, and later calls return the cached _data, which stays null
   * until the data stage completes. colorType is passed through to getPixelArray to choose the
   * pixel object.
   */
  protected Object decode(int colorType, boolean isHeader, boolean isData) throws IOException
  {
    if (isHeader && !_headerDecoded)
    {
      // The signature read consumes PNG_MAGIC.length bytes; a shorter stream makes readFully throw
      // EOFException instead of returning false.
      if (!checkSignature(_pngStream))
      {
        throw new IOException(
          "Invalid PNG File");
      }
  
      /* Header parsing */
      IHDR ihdr = new IHDR(_pngStream);
  
      Chunk plte = null;
      Chunk trns = null;
      Chunk bkgd = null;
      Chunk gama = null;
  
      // readChunk() is the non-forcing form, so when the first chunk after the signature has
      // another type it returns false and the IHDR fields stay zero.
      ihdr.readChunk();
      _ihdr = ihdr;
      _width = _ihdr.getWidth();
      _height = _ihdr.getHeight();
  
      // for debugging
      StringBuffer sbTmp = new StringBuffer(100);
      sbTmp.append("W:").append(ihdr.getWidth())
        .append(",H:").append(ihdr.getHeight())
        .append(",BD:").append(ihdr.getBitDepth())
        .append(",CT:").append(ihdr.getColorType())
        .append(",CM:").append(ihdr.getCompressionMethod())
        .append(",FM:").append(ihdr.getFilterMethod())
        .append(",IM:").append(ihdr.getInterlaceMethod());
      Logger.log(this, sbTmp.toString(), Logger.STATEMENT);
  
      // Read the ancillary chunks until the first IDAT
      for(;;)
      {
        String type = Chunk.fetchType(_pushback);
        if(type.equals(IDAT.IDAT_TYPE))
        {
          _headerDecoded = true;
          break; // Stop waiting for chunks
        }
  
        // PLTE has to come before tRNS and bKGD for their palette lookups, since both read
        // _palette as it stands when they are parsed.
        if(type.equals(PLTE.PLTE_TYPE))
        {
          plte = new PLTE(_pngStream);
          plte.readChunk(false);
          _palette = ((PLTE)plte).getPalette();
        }
        else if((TRNS.TRNS_TYPE).equals(type))
        {
          trns = new TRNS(_pngStream, _ihdr.getColorType());
          trns.readChunk(false);
          // For palette images this yields the distinct colors whose alpha is below 128; for gray
          // and RGB it yields the key color scaled to 8 bits.
          _transColors = ((TRNS)trns).getTransparentColors(_palette, ihdr.getBitDepth());
  
          // for debugging
          if(true)
          {
            for(int i=0 ; i < _transColors.length ; i++)
            {
              Logger.log(new StringBuffer("Transparent color: #")
                         .append(Integer.toHexString(_transColors[i])).toString(), Logger.STATEMENT);
            }
          }
        }
        else if((BKGD.BKGD_TYPE).equals(type))
        {
          // For palette images the background index is resolved against _palette right here, so a
          // bKGD with no palette read yet throws.
          bkgd = new BKGD(_pngStream, _ihdr.getColorType(), _ihdr.getBitDepth(), _palette);
          bkgd.readChunk(false);
          _bgcolor = ((BKGD)bkgd).getBackgroundColor();
        }
        else if((GAMA.GAMA_TYPE).equals(type))
        {
          gama = new GAMA(_pngStream);
          gama.readChunk(false);
        }
        else if((CHRM.CHRM_TYPE).equals(type))
        {
          Chunk chrm = new CHRM(_pngStream);
          chrm.readChunk(false);
          chrm = null;
        }
        else
        {
          // Skip all that we don't use
          Chunk dmy = new Chunk(_pngStream, type);
          // A chunk built with the peeked type and the default spec reads its whole body as one
          // block and checks its CRC, which leaves the stream at the next chunk header.
          dmy.readChunk(false);
          dmy = null;
        }
      }
    }

    // Data stage. The header stage must have run already, because _ihdr supplies the image
    // geometry.
    if(isData && !_dataDecoded)
    {
      Chunk idat = null;
  
      // Get image data stream
      idat = new IDAT(_pngStream, _bufferOutputStream);
      // Forcing the first read makes readChunk skip any non-IDAT chunks (body and CRC) until an
      // IDAT arrives; reaching the end of the stream first throws.
      idat.readChunk(true); // At least 1 IDAT should come
  
      int idatCount = 1;
      // The zlib stream may be split across several IDAT chunks, and each one appends its body to
      // _bufferOutputStream. The loop ends at the first chunk of another type, whose length and
      // type bytes have already been consumed.
      for(;; idatCount++)
      {
        idat = new IDAT(_pngStream, _bufferOutputStream);
        if(!idat.readChunk(false)) { // Not IDAT, so exit
          break;
        }
      }
      // unread puts bytes at the front of the stream, so the type goes back first and the length
      // second, restoring the order length then type.
      _pushback.unread( idat.getTypeBytes() );
      _pushback.unread( idat.getLengthBytes() );
  
      // Forced, so any chunks between the last IDAT and IEND are skipped; IEND must have an empty
      // body.
      IEND iend = new IEND(_pngStream);
      iend.readChunk(true);
      byte[] barr = _bufferOutputStream.toByteArray();
      
      Logger.log(this, new StringBuffer("IDAT: ").append(idatCount).append(" chunk(s), ").append(barr.length).append(" bytes").toString(), Logger.STATEMENT);
  
      // The Inflater is ended in finally so its native memory is released even when pixel decoding
      // throws.
      Inflater inflater = new Inflater();
      try
      {
        _data = getPixelArray(
                              (InputStream) new InflaterInputStream(new ByteArrayInputStream(barr), inflater),
                              _ihdr,
                              _palette,
                              _bgcolor,
                              colorType,
                              _maskColors);
      }
      finally
      {
        inflater.end();
      }
      _dataDecoded = true;
    }

    return _data;
  }

  /**
   * Reads the full signature length first, then returns false at the first byte that differs.
   */
  protected final static boolean checkSignature(DataInputStream dis) throws IOException
  {
    byte[] tmpsig = new byte[PNG_MAGIC.length];
    dis.readFully(tmpsig);
  
    for(int i=0 ; i < tmpsig.length ; i++)
    {
      if(tmpsig[i] != PNG_MAGIC[i])
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Turns an inflated, still-filtered PNG data stream into the pixel object chosen by colorType.
   * It derives the samples per pixel from the PNG color type and sizes one scanline buffer for a
   * full-width row plus the filter byte. For alpha images without bKGD it substitutes a white
   * background, then delegates to readPixels. maskColors is passed through to every pixel store.
   */
  public final static Object getPixelArray(
               InputStream is,
               IHDR ihdr,
               byte[] palette,
               byte[] bgcolor,
               int colorType,
               int[] maskColors
               ) throws IOException
  {
    int width = ihdr.getWidth();
    int height = ihdr.getHeight();
    int pngColorType = ihdr.getColorType();
    int bitsPerSample = ihdr.getBitDepth();
    int interlaceMethod = ihdr.getInterlaceMethod();
  
    // The product is computed in long arithmetic, so for example 70000 x 70000 (4.9 billion) is
    // rejected instead of wrapping around before the pixel object is created.
    if(width < 0 || height < 0 || (long)width * (long)height > Integer.MAX_VALUE)
    {
      throw new IOException(new StringBuffer("Invalid image size: ")
                            .append(width).append("x").append(height).toString());
    }
  
    Object pixels = null;
  
    // color matters
    int samples = 0;
    // Samples per PNG color type: gray 1, RGB 3, palette index 1, gray plus alpha 2, RGB plus
    // alpha 4. Any other code throws.
    if(pngColorType == COLOR_GRAY)
    {
      samples = 1;
    }
    else if(pngColorType == COLOR_RGB)
    {
      samples = 3;
    }
    else if(pngColorType == COLOR_PALETTE)
    {
      samples = 1;
    }
    else if(pngColorType == COLOR_GRAY_ALPHA)
    {
      samples = 2;
    }
    else if(pngColorType == COLOR_RGB_ALPHA)
    {
      samples = 4;
    }
    else
    {
      throw new IOException(new StringBuffer("Invalid Color Type found: ").append(pngColorType).toString());
    }
  
    // Rounded up to whole bytes and used as the filter distance. RGB at 8 bits gives (24+7)/8 = 3,
    // RGBA at 16 bits gives 8, and every depth below 8 gives 1.
    int bytesPerPixel = ((samples * bitsPerSample + 7) / 8);
    // The extra byte holds the filter type that starts each scanline. Adam7 passes reuse this
    // full-width buffer for their shorter rows.
    byte[] dec = new byte[getBytesPerScanline(width, bitsPerSample, samples) + 1];
  
    pixels = getPixelObject(colorType, width, height);
  
    // Palette images count as colorful so that readPixels takes its paletted path whenever a
    // palette is present.
    boolean isColorful =
      (pngColorType == COLOR_RGB ||
       pngColorType == COLOR_PALETTE ||
       pngColorType == COLOR_RGB_ALPHA);
  
    boolean isAlpha =
      (pngColorType == COLOR_RGB_ALPHA ||
       pngColorType == COLOR_GRAY_ALPHA);
  
    byte[] bgcolor2 = bgcolor;
    // Only alpha images blend with a background; without bKGD they blend with white (255,255,255).
    if(isAlpha && bgcolor2 == null)
    {
      bgcolor2 = new byte[3];
      bgcolor2[0] = bgcolor2[1] = bgcolor2[2] = (byte)255;
    }
  
    readPixels(is, dec, pixels, palette, bitsPerSample, samples,
                interlaceMethod, isColorful, isAlpha, bytesPerPixel, bgcolor2, width, height, maskColors);
  
    return pixels;
  }

  /**
   * Reads each scanline, undoes its filter, then walks its pixels left to right and stores each as
   * a packed color at its final position. For Adam7 it runs seven passes, each with its own row
   * count, column count and row length, and maps pass coordinates back to image coordinates.
   * lastdec keeps the previous reconstructed row for the Up, Average and Paeth filters.
   */
  protected final static void readPixels(InputStream is,
                                         byte[] dec,
                                         Object oPixels,
                                         byte[] palette,
                                         int bitsPerSample,
                                         int samples,
                                         int interlaceMethod,
                                         boolean isColorful,
                                         boolean isAlpha,
                                         int bytesPerPixel,
                                         byte[] bgcolor,
                                         int width,
                                         int height,
                                         int[] maskColors) throws IOException
  {
    // For depths below 8, shiftTo is the right shift that brings the next sample to the low bits.
    // With 2-bit samples it takes 6, 4, 2 and 0 within one byte, then resets to 6 and moves offset
    // to the next byte.
    int shiftTo = 8 - bitsPerSample;
    // alpha stays 255 for images without alpha and is overwritten per pixel otherwise.
    int alpha = 255;
    int factor = 1;
    boolean isAdm7 = false;
  
    int offset;
    boolean isPaletted = (palette != null && samples == 1 && isColorful);
    int[] adamX = null;
    int[] adamY = null;
    int[] adamB = null;
    int dx = 0;
    int dy = 0;
    byte[] lastdec = new byte[dec.length];
  
    int[] bitDepthTable = null;
    if(bitsPerSample < 8)
    {
      // Row 0 of the table is depth 1. Depths 8 and 16 need no table because their samples are
      // already whole bytes.
      bitDepthTable = COLOR_LOOKUP[ bitsPerSample - 1 ];
    }
  
    // Zero-sized images produce no rows and read nothing from the stream.
    if(height == 0) return;
    if(width == 0) return;
  
    if(interlaceMethod == INTERLACE_ADAM7)
    {
      isAdm7 = true;
  
      adamX = new int[7];
      adamY = new int[7];
      adamB = new int[7];
  
      getAdam7XYS(width, height, bitsPerSample, samples, adamX, adamY, adamB);
      // factor is the number of passes: 7 for Adam7, 1 otherwise.
      factor = 7;
    }
  
    for(int fI=0; fI < factor ; fI++)
    {
      // A pass is empty when the image is too small; a 1 x 1 image has only pass 0. Empty passes
      // contribute no scanlines, not even a filter byte.
      if(isAdm7 && (adamY[fI] == 0 || adamX[fI] == 0)) continue;
  
      for(int i=0, maxi = (isAdm7 ? adamY[fI] : height) ; i < maxi ; i++)
      {
        // Each row starts on a byte boundary, so offset and shiftTo reset at every row.
        offset = 1; // skip the filter type byte
        shiftTo = 8 - bitsPerSample;
  
        int maxx = (isAdm7 ? adamX[fI] : width);
        // Non-interlaced rows use the full buffer length, which already counts the filter byte;
        // the Adam7 lengths in adamB count it too.
        int stride = (isAdm7 ? adamB[fI] : dec.length);
  
        readScanline(is, dec, stride);
  
        // i is the row index within the pass, so the first row of each Adam7 pass treats the row
        // above as zeros, even though lastdec still holds a row of the previous pass.
        applyFilter(dec, i, stride, lastdec, bytesPerPixel);
  
        // The copy is taken after filtering so the next row's filters see reconstructed bytes.
        System.arraycopy(dec, 0, lastdec, 0, stride);

        byte r, g, b;
        for(int j=0 ; j < maxx ; j++)
        {
          if(isPaletted)
          {
            int idx;
            if(bitsPerSample == 8)
            {
              idx = btoi( dec[offset] ) * 3;
              offset++;
            }
            else
            {
              // The index is scaled by 3 because the palette stores three bytes (R, G, B) per
              // entry, so entry 5 starts at byte 15.
              idx = ((((int)dec[offset])&0x0ff) >> shiftTo & BIT_AND[bitsPerSample]) * 3;
              shiftTo -= bitsPerSample;
              if(shiftTo < 0)
              {
                shiftTo = 8 - bitsPerSample;
                offset++;
              }
            }
            // An entry whose three bytes would run past the palette throws; for example entry 4
            // (idx 12) against a 12-byte palette.
            if(idx + 2 >= palette.length)
            {
              throw new IOException("Palette index out of range");
            }
            r = palette[idx];
            g = palette[idx+1];
            b = palette[idx+2];
          }
          else
          {
            if(bitsPerSample == 8)
            {
              r = dec[offset++];
              if(isColorful)
              {
                g = dec[offset++];
                b = dec[offset++];
              }
              else
              {
                g = b = r;
              }
              if(isAlpha)
              {
                // The alpha sample follows the color samples in each pixel of the gray-plus-alpha
                // and RGB-plus-alpha types.
                alpha = (int)(dec[offset++])&0x0ff;
              }
            }
            else if(bitsPerSample == 16)
            {
              // For 16-bit samples only the first (high) byte of each big-endian pair is kept, and
              // offset steps by 2 per sample; the value 0xABCD keeps 0xAB.
              r = dec[offset]; offset+=2;
              if(isColorful)
              {
                g = dec[offset]; offset+=2;
                b = dec[offset]; offset+=2;
              }
              else
              {
                g = b = r;
              }
              if(isAlpha)
              {
                alpha = (int)(dec[offset])&0x0ff;
                offset+=2;
              }
            }
            else
            {
              // Samples below 8 bits are expanded to 0..255 through bitDepthTable; a 1-bit sample
              // of 1 becomes 255.
              r = (byte)bitDepthTable[ (((int)dec[offset])>>shiftTo) & BIT_AND[bitsPerSample] ];
              shiftTo -= bitsPerSample;
              if(shiftTo < 0)
              {
                shiftTo = 8 - bitsPerSample;
                offset++;
              }
              if(isColorful)
              {
                g = (byte)bitDepthTable[ (((int)dec[offset])>>shiftTo) & BIT_AND[bitsPerSample] ];
                shiftTo -= bitsPerSample;
                if(shiftTo < 0)
                {
                  shiftTo = 8 - bitsPerSample;
                  offset++;
                }
                b = (byte)bitDepthTable[ (((int)dec[offset])>>shiftTo) & BIT_AND[bitsPerSample] ];
                shiftTo -= bitsPerSample;
                if(shiftTo < 0)
                {
                  shiftTo = 8 - bitsPerSample;
                  offset++;
                }
              }
              else
              {
                g = b = r;
              }
            }
          } //paletted
  
          int pix;
          // Each channel passes through compAlpha together with the pixel alpha and the matching
          // background channel.
          if(isAlpha)
          {
            pix = rgb(compAlpha(btoi(r), alpha, bgcolor[0]),
                      compAlpha(btoi(g), alpha, bgcolor[1]),
                      compAlpha(btoi(b), alpha, bgcolor[2]));
          }
          else
          {
            pix = rgb(r, g, b);
          }

          // Maps a pass pixel back to the image. In pass index 3, column j of row i lands at x =
          // j*4 + 2, y = i*4, so j=1, i=1 gives (6, 4).
          if(isAdm7)
          {
            dy = (i << ADAM7_FACTOR_Y[fI]) + ADAM7_OFFSET_Y[fI];
            dx = (j << ADAM7_FACTOR_X[fI]) + ADAM7_OFFSET_X[fI];
          }
          else
          {
            dy = i;
            dx = j;
          }
          // Pixels are stored row-major, at index x + y*width.
          setPixelWithMask(oPixels, dx + dy * width, pix, maskColors);
        }
      } // for i
    } // for factor
  } // readPixels

  /**
   * Returns the byte length of one scanline without the filter byte. Depths 1, 2 and 4 pack
   * 8/depth samples per byte and assume one sample per pixel, so width 10 at depth 2 gives
   * (10+3)/4 = 3. Depths 8 and 16 give width * samples * bytes per sample, so width 10 RGB at 16
   * bits gives 60. Any other depth throws.
   */
  protected final static int getBytesPerScanline(int width, int bitsPerSample, int samples) throws IOException {
    int ret = 0;
  
    if(bitsPerSample == 1 || bitsPerSample == 2 || bitsPerSample == 4)
    {
      ret = ((width + (8 / bitsPerSample) - 1) / (8 / bitsPerSample));
    }
    else if(bitsPerSample == 8 || bitsPerSample == 16)
    {
      long len = (long)width * (long)(samples * (bitsPerSample / 8));
      // Computed as a long so an oversized width is rejected instead of wrapping.
      // Integer.MAX_VALUE itself is also rejected, because the caller adds one for the filter
      // byte.
      if(len < 0 || len >= Integer.MAX_VALUE)
      {
        throw new IOException(new StringBuffer("Invalid scanline length: ").append(len).toString());
      }
      ret = (int)len;
    }
    else
    {
      throw new IOException(new StringBuffer("Invalid Color Depth found: ").append(bitsPerSample).toString());
    }
    return ret;
  }

  /**
   * Fills three arrays for the seven Adam7 passes: pixels per row (adamX), rows per pass (adamY),
   * and bytes per row including the filter byte (adamB). For a 10 x 10 image adamX is
   * 2,1,3,2,5,5,10 and adamY is 2,2,1,3,2,5,5.
   */
  protected final static void getAdam7XYS(int width, int height, int bitsPerSample, int samples,
                                          int[] adamX, int[] adamY, int[] adamB) throws IOException {
  
    // Pixels per row of each of the seven Adam7 passes
    adamX[0] = (width +7) >> 3;
    adamX[1] = (width +3) >> 3;
    adamX[2] = (width +3) >> 2;
    adamX[3] = (width +1) >> 2;
    adamX[4] = (width +1) >> 1;
    adamX[5] = (width) >> 1;
    adamX[6] = (width);
  
    // Rows of each of the seven Adam7 passes
    adamY[0] = (height +7) >> 3;
    adamY[1] = (height +7) >> 3;
    adamY[2] = (height +3) >> 3;
    adamY[3] = (height +3) >> 2;
    adamY[4] = (height +1) >> 2;
    adamY[5] = (height +1) >> 1;
    adamY[6] = (height) >> 1;
  
    for(int i=0 ; i < 7 ; i++)
    {
      // An empty pass still gets a length of 1 here, but readPixels skips such passes before
      // reading anything.
      adamB[i] = 1 + getBytesPerScanline(adamX[i], bitsPerSample, samples);
    }
  }

  protected final static void readScanline(InputStream is, byte[] dec, final int len) throws IOException
  {
    // Keeps reading until len bytes are in dec, because one read may return fewer bytes than
    // requested.
    for (int i=0 ; i < len; )
    {
      i += is.read(dec, i, len - i);
    }
  }

  /**
   * Reverses the PNG row filter in place on dec, whose byte 0 holds the filter type. earlier is
   * the previous reconstructed row and bpp is the filter distance. Bytes before the first pixel (i
   * - bpp < 1), and the row above the first row (scanline 0), count as zero. Type 0 and filter
   * bytes that read as negative return at once; other unknown types are logged and the row is left
   * unchanged.
   */
  protected final static void applyFilter(byte[] dec, int scanline, int length, byte[] earlier, int bpp)
  {
    int ftype = dec[0];
    if(ftype <= 0) return;
  
    switch(ftype)
    {
      case ROW_FILTER_SUB:
        for(int i=1 ; i < length ; i++)
        {
          // Sub adds the byte bpp positions to the left, which is already reconstructed; 200 + 100
          // = 300 wraps to 44.
          dec[i] = (byte)((btoi(dec[i]) + ((i-bpp) < 1 ? 0 : btoi(dec[i-bpp]))) % 256);
        }
        break;
      case ROW_FILTER_UP:
        for(int i=1 ; i < length ; i++)
        {
          // Up adds the byte at the same position in the previous row.
          dec[i] = (byte)((btoi(dec[i]) + (scanline > 0 ? btoi(earlier[i]) : 0)) % 256);
        }
        break;
      case ROW_FILTER_AVERAGE:
        for(int i=1 ; i < length ; i++)
        {
          // Average adds the floor of the mean of left and above; left 10 and above 5 add 7.
          dec[i] = (byte)((btoi(dec[i]) + (
            ((i-bpp) < 1 ? 0 : btoi(dec[i-bpp])) + (scanline > 0 ? btoi(earlier[i]) : 0)) / 2)
                          % 256);
        }
        break;
      case ROW_FILTER_PAETH:
        for(int i=1 ; i < length ; i++)
        {
          // Paeth adds whichever of left, above and upper-left the predictor picks. Upper-left
          // counts as zero in the first row and for the first pixel.
          dec[i] = (byte)((btoi(dec[i])
                          + (getPaethPredictor((i-bpp) < 1 ? 0 : btoi(dec[i-bpp]),
                                               (scanline>0 ? btoi(earlier[i]) : 0),
                                               ((i-bpp) < 1 ? 0 : (scanline > 0 ? btoi(earlier[i-bpp]) : 0) ))
                             % 256)));
        }
        break;
      default:
        Logger.log(new StringBuffer("Unspported filter value found: ").append(ftype).toString(),
                   Logger.ERROR);
        break;
    }
  }

  /**
   * a is left, b is above, c is upper-left. Returns the neighbour closest to a + b - c, preferring
   * a, then b, on ties. For a=10, b=20, c=15, p is 15, the distances are 5, 5 and 0, so c is
   * returned.
   */
  protected final static int getPaethPredictor(int a, int b, int c)
  {
    int p = a + b - c;
    final int pa = (p > a ? p - a : a - p);
    final int pb = (p > b ? p - b : b - p);
    final int pc = (p > c ? p - c : c - p);
  
    if (pa <= pb && pa <= pc)
    {
        return a;
    }
    else
    {
      if(pb <= pc)
      {
        return b;
      }
      else
      {
        return c;
      }
    }
  }

  /**
   * Reads one chunk: a 4-byte big-endian length, a 4-byte type, the body and a 4-byte CRC. The
   * body is split into blocks by _chunkSpec (byte counts, with -1 meaning the rest), the blocks go
   * to parseData, and the CRC of type plus body is compared with the stored one. Subclasses supply
   * the expected type and spec and override parseData.
   */
  static class Chunk
  {
    DataInputStream _dis;
    /**
     * Header bytes of the last chunk read, kept so the caller can unread them when the type did
     * not match.
     */
    byte[] _lengthb = new byte[4];
    byte[] _typeb = new byte[4];
    int _length;
    String _type;
    /**
     * _type is the expected type; _readType is what the stream actually held.
     */
    String _readType;
    int[] _chunkSpec;
    Vector _data; // Vector of byte arrays
    CRC32 _crc = new CRC32();
  
    public Chunk(DataInputStream dis)
    {
      this(dis, null);
    }

    public Chunk(DataInputStream dis, String type)
    {
      this(dis, DEFAULT_CHUNK_SPEC, type);
    }
  
    public Chunk(DataInputStream dis, int[] spec, String type)
    {
      _dis = dis;
      _chunkSpec = spec;
      _type = type;
      _length = -1;
    }

    public boolean readChunk() throws IOException
    {
      return readChunk(false);
    }

    /**
     * Peeks at the next chunk type: reads the 8 header bytes, pushes all of them back, and returns
     * bytes 4 to 7 as the type. The pushback stream needs room for 8 bytes.
     */
    public static final String fetchType(PushbackInputStream pis) throws IOException
    {
      byte[] check = new byte[8];
      int cread = 0;
      for(;cread < check.length; )
      {
        cread += pis.read(check, cread, check.length - cread);
      }
      pis.unread(check);
  
      return new String(check, 4, 4);
    }

    /**
     * With force false, a type mismatch returns false with the 8 header bytes already consumed.
     * With force true, non-matching chunks are skipped (body plus CRC, length + 4 bytes) until the
     * expected type arrives. A match parses the chunk and returns true.
     */
    public boolean readChunk(boolean force) throws IOException
    {
      _length = 0;
      _crc.reset();

      for(;;)
      {
        _dis.readFully(_lengthb);
        _dis.readFully(_typeb);
        _crc.update(_typeb);
        _length = b4toi(_lengthb);
        _readType = new String(_typeb);

        // b4toi builds a signed int, so a length of 2^31 or more comes out negative; it is
        // reported as its unsigned value.
        if(_length < 0)
        {
          throw new IOException(new StringBuffer("Invalid chunk length: ")
                                .append(_length & 0xFFFFFFFFL).toString());
        }

        if(_readType.equals(_type)) { parseStream(); return true; }
        else if(!force) return false;
        else
        {
          skipFully(_dis, (long)_length + 4);
          // The skipped chunk's type bytes were already fed into the CRC, so the CRC is reset
          // before the next header.
          _crc.reset();
          Logger.log(new StringBuffer("Warning: Chunk [")
                     .append(getReadType()).append("(")
                     .append(_length).append(")] ignored").toString(), Logger.STATEMENT);
        }
      }
    }

    /**
     * Reads the spec blocks in order and stops when the spec or the body runs out; a zero-length
     * body leaves _data empty. A block larger than what remains throws. IHDR's spec 4,4,1,1,1,1,1
     * splits a 13-byte body into seven blocks. A CRC mismatch is only logged.
     */
    protected void parseStream() throws IOException
    {
      int remaining = _length;
      _data = new Vector(_chunkSpec.length);
  
      for(int i=0 ; i < _chunkSpec.length && remaining > 0; i++)
      {
        int ql = _chunkSpec[i];
        if(ql < 0) ql = remaining;
        if(ql > remaining) {
          throw new IOException("Invalid Length or junk data at the end of a chunk");
        }
  
        byte[] buffer = readBytes(_dis, ql);
        _data.addElement(buffer);
        _crc.update(buffer);
        remaining -= ql;
      }
  
      parseData(_data);

      if(!matchCRC())
      {
        Logger.log("Warning: Invalid CRC checksum", Logger.ERROR);
      }
    }
  
    /**
     * Reads len bytes in blocks of at most 8192, so memory grows with the bytes actually received
     * rather than the declared length. A stream that ends early throws EOFException.
     */
    private static byte[] readBytes(DataInputStream dis, int len) throws IOException
    {
      byte[] block = new byte[Math.min(len, 8192)];
      if(len <= block.length)
      {
        dis.readFully(block);
        return block;
      }
      ByteArrayOutputStream bos = new ByteArrayOutputStream(block.length);
      int remaining = len;
      while(remaining > 0)
      {
        int n = Math.min(remaining, block.length);
        dis.readFully(block, 0, n);
        bos.write(block, 0, n);
        remaining -= n;
      }
      return bos.toByteArray();
    }

    /**
     * Discards len bytes by reading them, and throws at the end of the stream.
     */
    private static void skipFully(DataInputStream dis, long len) throws IOException
    {
      byte[] block = new byte[8192];
      while(len > 0)
      {
        int n = (int)Math.min(len, (long)block.length);
        dis.readFully(block, 0, n);
        len -= n;
      }
    }

    protected int getLength() { return _length; }
    protected String getReadType() { return _readType; }
    protected byte[] getLengthBytes() { return _lengthb; }
    protected byte[] getTypeBytes() { return _typeb; }
  
    protected void parseData(Vector data) throws IOException
    {
      // Chunk does nothing
    }
  
    /**
     * Reads the 4-byte CRC that follows the body and compares the low 32 bits with the CRC32 of
     * type plus body. Reading it also moves the stream to the next chunk.
     */
    protected boolean matchCRC() throws IOException
    {
      long crc32 = ((long) (_dis.readInt()));
      long dcrc32 = _crc.getValue();
  
      // Fast check
      if((crc32 & 0xFFFFFFFFL) !=
         (dcrc32 & 0xFFFFFFFFL))
      {
        return false;
      }
      return true;
    }
  
    ////////////////////////////////////////////////////////////////////////////
    // st. Utilities
    ////////////////////////////////////////////////////////////////////////////
    protected final static int b4toi(byte[] buf)
    {
      // Big-endian: the bytes 00 00 01 2C give 300. An array of any length other than 4 gives 0.
      if(buf == null || buf.length != 4) return 0;
      return (0x0ff & (int)buf[0]) << 24 | (0x0ff & (int)buf[1]) << 16 |
        (0x0ff & (int)buf[2]) << 8 | (0x0ff & (int)buf[3]) ;
    }
  
    protected final static int b1toi(byte[] buf)
    {
      // Returns one byte as a value from 0 to 255; any other array length gives 0.
      if(buf == null || buf.length != 1) return 0;
      return (0x000000FF & (buf[0]));
    }
  
    /**
     * A single -1 entry reads the whole body as one block.
     */
    private final static int[] DEFAULT_CHUNK_SPEC =
    {
      -1
    };
  }

  /////////////////////////////////////////////////////////////////////////////
  static class IHDR extends Chunk {
    public IHDR(DataInputStream dis) {
      super(dis, IHDR_CHUNK_SPEC, IHDR_TYPE);
    }

    /**
     * The blocks arrive in spec order: big-endian width and height, then the bit depth, color
     * type, compression, filter and interlace codes. A width or height of 2^31 or more reads as
     * negative and throws.
     */
    protected void parseData(Vector data) throws IOException {
      _width = b4toi((byte[]) data.elementAt(0));
      _height = b4toi((byte[]) data.elementAt(1));
      _bitDepth = b1toi((byte[]) data.elementAt(2));
      _colorType = b1toi((byte[]) data.elementAt(3));
      _compressionMethod = b1toi((byte[]) data.elementAt(4));
      _filterMethod = b1toi((byte[]) data.elementAt(5));
      _interlaceMethod = b1toi((byte[]) data.elementAt(6));
      if(_width < 0 || _height < 0)
      {
        throw new IOException("Invalid image size in [IHDR] chunk");
      }
    }

    public int getWidth() { return _width; }
    public int getHeight() { return _height; }
    public int getBitDepth() { return _bitDepth; }
    public int getColorType() { return _colorType; }
    public int getCompressionMethod() { return _compressionMethod; }
    public int getFilterMethod() { return _filterMethod; }
    public int getInterlaceMethod() { return _interlaceMethod; }
  
    int _width;
    int _height;
    int _bitDepth;
    int _colorType;
    int _compressionMethod;
    int _filterMethod;
    int _interlaceMethod;
    public final static String IHDR_TYPE = "IHDR";

    private final static int[] IHDR_CHUNK_SPEC =
    {
      4,4,1,1,1,1,1
    };
  }

  /////////////////////////////////////////////////////////////////////////////
  static class PLTE extends Chunk {
    public PLTE(DataInputStream dis) {
      super(dis, PLTE_TYPE);
    }

    /**
     * Accepts 1 to 256 RGB entries: a length that is a multiple of 3 from 3 to 768.
     */
    protected void parseData(Vector data) throws IOException {
      byte[] barr = (byte[]) data.elementAt(0);
      int len = barr.length;
      if(len % 3 != 0 || len < 3 || len > 768)
      {
        throw new IOException(new StringBuffer("Palette length is invalid: ").append(len).toString()) ;
      }
  
      _palette = barr;
    }

    public int getTotalPalette() { return _palette.length; }
    public byte[] getPalette() { return _palette; }
  
    byte[] _palette;
  
    public final static String PLTE_TYPE = "PLTE";
  }

  /////////////////////////////////////////////////////////////////////////////
  static class TRNS extends Chunk
  {
    /**
     * Transparency chunk whose body layout depends on the IHDR color type given at construction.
     */
    public final static String TRNS_TYPE = "tRNS";
    protected int[] _transparentValues;
    protected int _colorType = -1;
  
    public TRNS(DataInputStream dis, int colorType) {
      super(dis, TRNS_TYPE);
      setColorType(colorType);
    }
  
    public void setColorType(int colorType)
    {
      _colorType = colorType;
    }
  
    /**
     * Gray holds one 16-bit key, RGB holds three 16-bit keys, and palette holds one alpha byte per
     * entry; other color types throw.
     */
    protected void parseData(Vector data) throws IOException {
      byte[] edata = (byte[])data.elementAt(0);
  
      switch(_colorType)
      {
        case COLOR_GRAY:
          _transparentValues = new int[1];
          _transparentValues[0] = (edata[0] & 0x0ff) << 8 | (edata[1] & 0x0ff);
          break;
        case COLOR_RGB:
          _transparentValues = new int[3];
          for(int i=0 ; i < 3 ; i++) {
            _transparentValues[i] = (edata[i * 2] & 0x0ff) << 8 | (edata[i * 2 + 1] & 0x0ff);
          }
          break;
        case COLOR_PALETTE:
          _transparentValues = new int[edata.length];
          for(int i=0 ; i < edata.length ; i++)
          {
            _transparentValues[i] = edata[i] & 0x0ff;
          }
          break;
        default:
          throw new IOException(new StringBuffer("Unsupported tRNS color type found: ")
                                .append(_colorType).toString());
      }
    }
  
    /**
     * Converts the raw values into packed colors. For palette images, two passes over the entries
     * (count, then fill) keep only the first entry of each distinct RGB color and include it when
     * its alpha is below 128. Gray and RGB keys at depths other than 8 are scaled by redFact: at
     * depth 4 the factor is 17, so key 15 becomes 255. Other color types return an empty array.
     */
    public int[] getTransparentColors(byte[] palette, int bitDepth)
    {
      int[] buf = new int[0];
      int parr = _transparentValues.length;    
      float redFact = 255.0f / ((1 << bitDepth) -1);
  
      Vector pv = new Vector(palette == null ? 0 : palette.length / 3);

      if(_colorType == COLOR_PALETTE && palette != null)
      {
        int size = 0;
        for(int i = 0 ; i < parr ; i++)
        {
          Integer temp = new Integer(rgb(palette[i*3], palette[i*3+1], palette[i*3+2]));
          if(pv.indexOf(temp) < 0)
          {
            pv.addElement(temp);
            if((_transparentValues[i]) < 0x080)
            {
              size++;
            }
          }
        }
        if(size > 0)
        {
          buf = new int[size];
      
          int counter = 0;
          Vector seen = new Vector(pv.size());
          for(int i = 0 ; i < parr ; i++)
          {
            Integer temp = new Integer(rgb(palette[i*3], palette[i*3+1], palette[i*3+2]));
            if(seen.indexOf(temp) >= 0)
            {
              continue;
            }
            seen.addElement(temp);
            if((_transparentValues[i]) < 0x080 && i*3 < palette.length)
            {
              buf[counter++] = rgb(palette[i*3], palette[i*3+1], palette[i*3+2]);
            }
          }
        }
      }
      else if(_colorType == COLOR_RGB)
      {
        // RGB holds three values, which give one color.
        buf = new int[parr/3];
        int counter = 0;
        int aix = 0;
        for(;counter < parr / 3;)
        {
          if(bitDepth==8)
          {
            buf[counter] = rgb(_transparentValues[aix], _transparentValues[aix+1], _transparentValues[aix+2]);
          }
          else
          {
            buf[counter] = rgb((int)(_transparentValues[aix] * redFact),
                               (int)(_transparentValues[aix+1] * redFact),
                               (int)(_transparentValues[aix+2] * redFact));
          }
          aix += 3;
          counter++;
        }
      }
      else if(_colorType == COLOR_GRAY)
      {
        buf = new int[parr];
    
        for(int i=0 ; i < parr ; i++)
        {
          if(bitDepth == 8)
          {
            buf[i] = rgb(_transparentValues[i], _transparentValues[i], _transparentValues[i]);
          }
          else
          {
            buf[i] = rgb((int)(_transparentValues[i] * redFact),
                         (int)(_transparentValues[i] * redFact),
                         (int)(_transparentValues[i] * redFact)
                         );
          }
        }
      }
      return buf;
    }
  }

  /////////////////////////////////////////////////////////////////////////////
  static class IDAT extends Chunk
  {
    InflaterInputStream _iis;
    IHDR _header;
    OutputStream _bos;
  
    /**
     * Each IDAT appends its whole body to the shared output stream, so consecutive chunks join
     * into one zlib stream.
     */
    public IDAT(DataInputStream dis, OutputStream bos) {
      super(dis, IDAT_TYPE);
      _bos = bos;
    }
  
    public void parseData(Vector data) throws IOException
    {
      if(data.size() == 0)
      {
        return;
      }
      byte[] barr = (byte[]) data.elementAt(0);
      _bos.write(barr);
    }

    public final static String IDAT_TYPE = "IDAT";
  }

  /////////////////////////////////////////////////////////////////////////////
  static class BKGD extends Chunk
  {
    byte[] _color;
    byte[] _palette;
    int _depth;
    int _colorType;
    private static final String ERROR = "Invalid [bKGD] length";
  
    public BKGD(DataInputStream dis, int colorType, int depth, byte[] palette)
    {
      super(dis, BKGD_TYPE);
      // _color stays three zero bytes until parsed.
      _color = new byte[3];
      _palette = palette;
      _depth = depth;
      _colorType = colorType;
    }
  
    /**
     * Gray and RGB backgrounds store 2 bytes per channel: at depth 16 the high byte is kept,
     * otherwise the low byte. A palette background is one index into the palette given at
     * construction. Any other color type leaves the color at zero.
     */
    public void parseData(Vector data) throws IOException
    {
      int s = data.size();
      if(s < 1) throw new IOException(ERROR);
  
      byte[] barr = (byte[]) data.elementAt(0);
  
      switch(_colorType)
      {
        case COLOR_GRAY:
        case COLOR_GRAY_ALPHA:
          if(barr.length != 2) throw new IOException(ERROR);
          _color[0] = _color[1] = _color[2] =
            (_depth == 16 ? barr[0] : barr[1]);
          break;
        case COLOR_RGB:
        case COLOR_RGB_ALPHA:
          if(barr.length != 6) throw new IOException(ERROR);
          for(int i = 0; i < 3 ; i++)
          {
            _color[i] = (_depth == 16 ? barr[i * 2] : barr[i * 2 + 1]);
          }
          break;
        case COLOR_PALETTE:
          if(barr.length != 1) throw new IOException(ERROR);
          int idx = (barr[0] & 0x0ff) * 3;
          if(_palette == null || idx + 2 >= _palette.length)
          {
            throw new IOException("Invalid [bKGD] palette index");
          }
          _color[0] = _palette[idx];
          _color[1] = _palette[idx+1];
          _color[2] = _palette[idx+2];
          break;
      }
    }
  
    public byte[] getBackgroundColor() { return _color; }
  
    public final static String BKGD_TYPE = "bKGD";
  }

  /////////////////////////////////////////////////////////////////////////////
  static class GAMA extends Chunk
  {
    private float _gama;

    public GAMA(DataInputStream dis)
    {
      super(dis, GAMA_CHUNK_SPEC, GAMA_TYPE);
    }

    /**
     * gAMA holds one 4-byte value scaled by 100000, so 45455 becomes 0.45455.
     */
    public void parseData(Vector data) throws IOException
    {
      if(data.size() != 1)
      {
        throw new IOException("Invalid [gAMA] chunk");
      }
      else
      {
        _gama = ((float)(b4toi((byte[])data.elementAt(0))) / 100000.0f);
      }
    }

    public float getGamaValue() { return _gama; }
  
    public final static String GAMA_TYPE = "gAMA";
    private final static int[] GAMA_CHUNK_SPEC =
    {
      4
    };
  }

  /////////////////////////////////////////////////////////////////////////////
  static class CHRM extends Chunk
  {
    public CHRM(DataInputStream dis)
    {
      super(dis, CHRM_CHUNK_SPEC, CHRM_TYPE);
    }

    /**
     * Converts eight 4-byte chromaticity values to floats, each divided by 100000 as in gAMA.
     */
    public void parseDate(Vector data) throws IOException
    {
      if(data.size() != 8)
      {
        throw new IOException("Invalid [cHRM] chunk");
      }
      else
      {
        _wx = ((float)(b4toi((byte[])data.elementAt(0))) / 100000.0f);
        _wy = ((float)(b4toi((byte[])data.elementAt(1))) / 100000.0f);
        _rx = ((float)(b4toi((byte[])data.elementAt(2))) / 100000.0f);
        _ry = ((float)(b4toi((byte[])data.elementAt(3))) / 100000.0f);
        _gx = ((float)(b4toi((byte[])data.elementAt(4))) / 100000.0f);
        _gy = ((float)(b4toi((byte[])data.elementAt(5))) / 100000.0f);
        _bx = ((float)(b4toi((byte[])data.elementAt(6))) / 100000.0f);
        _by = ((float)(b4toi((byte[])data.elementAt(7))) / 100000.0f);
      }
    }

    public float getWhiteX() { return _wx; }
    public float getWhiteY() { return _wy; }
    public float getRedX() { return _rx; }
    public float getRedY() { return _ry; }
    public float getGreenX() { return _gx; }
    public float getGreenY() { return _gy; }
    public float getBlueX() { return _bx; }
    public float getBlueY() { return _by; }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(100);
      sb.append("wx:").append(_wx)
        .append("/wy:").append(_wy)
        .append("/rx:").append(_rx)
        .append("/ry:").append(_ry)
        .append("/gx:").append(_gx)
        .append("/gy:").append(_gy)
        .append("/bx:").append(_bx)
        .append("/by:").append(_by);

      return sb.toString();
    }

    private float _wx;
    private float _wy;
    private float _rx;
    private float _ry;
    private float _gx;
    private float _gy;
    private float _bx;
    private float _by;
  
    public final static String CHRM_TYPE = "cHRM";
    private final static int[] CHRM_CHUNK_SPEC =
    {
      4,4,4,4,4,4,4,4
    };
  }

  /////////////////////////////////////////////////////////////////////////////
  static class IEND extends Chunk
  {
    public IEND(DataInputStream dis)
    {
      super(dis, IDAT_CHUNK_SPEC, IEND_TYPE);
    }
  
    /**
     * IEND must have an empty body; any body byte makes _data non-empty and throws.
     */
    public void parseData(Vector data) throws IOException
    {
      if(data.size() > 0)
      {
        throw new IOException("Invalid IEND chunk found");
      }
    }
  
    public final static String IEND_TYPE = "IEND";
  
    private final static int[] IDAT_CHUNK_SPEC =
    {
      -1
    };
  }

  /////////////////////////////////////////////////////////////////////////////
  // variables
  /////////////////////////////////////////////////////////////////////////////
  protected PushbackInputStream _pushback;
  /**
   * Wraps the same pushback stream, so chunk reads and peeks share one stream position.
   */
  protected DataInputStream _pngStream;
  /**
   * Collects the IDAT bodies across chunks for inflation.
   */
  protected ByteArrayOutputStream _bufferOutputStream;
  /**
   * checkSignature compares this against the first eight bytes of the stream.
   */
  protected final static byte[] PNG_MAGIC =
  {
      (byte)137, 80, 78, 71, 13, 10, 26 ,10
  };

  /**
   * PNG color type codes as stored in IHDR.
   */
  protected final static int COLOR_GRAY = 0;
  protected final static int COLOR_RGB = 2;
  protected final static int COLOR_PALETTE = 3;
  protected final static int COLOR_GRAY_ALPHA = 4;
  protected final static int COLOR_RGB_ALPHA = 6;
  protected final static int COMPRESSION_DEFLATE = 0;
  protected final static int FILTER_ADAPTIVE = 0;
  protected final static int INTERLACE_NONE = 0;
  protected final static int INTERLACE_ADAM7 = 1;

  /**
   * Filter type codes found in byte 0 of each scanline.
   */
  protected final static int ROW_FILTER_NONE = 0;
  protected final static int ROW_FILTER_SUB = 1;
  protected final static int ROW_FILTER_UP = 2;
  protected final static int ROW_FILTER_AVERAGE = 3;
  protected final static int ROW_FILTER_PAETH = 4;

  /**
   * Adam7 pass geometry: pixel (row i, column j) of pass p lies at x = (j << FACTOR_X[p]) +
   * OFFSET_X[p] and y = (i << FACTOR_Y[p]) + OFFSET_Y[p]. Pass 0 therefore takes every eighth
   * pixel, starting at (0,0).
   */
  protected final static int ADAM7_FACTOR_X[];
  protected final static int ADAM7_OFFSET_X[];
  protected final static int ADAM7_FACTOR_Y[];
  protected final static int ADAM7_OFFSET_Y[];

  protected final static int COLOR_LOOKUP[][];

  static {
    ADAM7_FACTOR_X = new int[]{ 3,3,2,2,1,1,0 };
    ADAM7_OFFSET_X = new int[]{ 0,4,0,2,0,1,0 };
    ADAM7_FACTOR_Y = new int[]{ 3,3,3,2,2,1,1 };
    ADAM7_OFFSET_Y = new int[]{ 0,0,4,0,2,0,1 };

    // Indexed by bit depth - 1; sample values of depth 1, 2 and 4 scaled to 0..255
    COLOR_LOOKUP = new int[][]
    {
      new int[]{ 0, 255, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
      new int[]{ 0, 86, 172, 255, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
      new int[16],
      new int[]{ 0, 17, 34, 51, 68, 85, 102, 119, 136, 153, 170, 187, 204, 221, 238, 255 }
    };
  }

  /**
   * Set by the header stage and read by the data stage.
   */
  protected IHDR _ihdr = null;
  protected byte[] _palette = null;
  protected byte[] _bgcolor = null;

  protected Object _data;

  public static final String RCS_ID =
    "$Header: PNGImageDecoder.java 115.11 2006/10/17 16:18:41 devuser noship $";
  /**
   * Registers the class version with VersionInfo when the class is loaded.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.image");

  ////////////////////////////////////////////////////////////////////////////
  public final static void main(String[] args) throws IOException
  {
    // Command-line round trip: decodes the file named in args[0], writes the pixels back out with
    // PNGImageEncoder to args[1], and logs the time each stage took.
    long t1 = System.currentTimeMillis();
    Logger.setLevel(Logger.STATEMENT);
    ImageDecoder reader = new PNGImageDecoder(new FileInputStream(args[0]));

    reader.decodeHeader();
    long t2 = System.currentTimeMillis();
    Logger.log(new StringBuffer("Decoding header time: ").append(t2 - t1).append("ms").toString(),
               Logger.ERROR);
    Logger.log(new StringBuffer("Width/Height: ")
               .append(reader.getWidth()).append("/")
               .append(reader.getHeight()).toString());

    int[] data = reader.decodeData();
    long t3 = System.currentTimeMillis();
    Logger.log(new StringBuffer("Decoding data time: ").append(t3 - t2).append("ms").toString(),
               Logger.ERROR);

    OutputStream os = new FileOutputStream(args[1]);
    new PNGImageEncoder(os).encode(data, reader.getWidth(), reader.getHeight());
    os.close();
    long t4 = System.currentTimeMillis();
    Logger.log(new StringBuffer("Exporting time: ").append(t4 - t3).append("ms").toString(),
               Logger.ERROR);
    System.exit(0);
  }
}
