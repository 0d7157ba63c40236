/*
 * Decodes a JPEG byte stream into packed RGB pixels. decode() reads each two-byte marker, builds a
 * Frame for its segment, lets readData consume the segment bytes, and lets parseData register what
 * it found (tables, sampling layout, restart interval, scans) in one shared DecoderContext.
 * Baseline scans (SOF type 0) are turned into pixels one MCU at a time as they are read.
 * Progressive scans (type 2) build up coefficients in persistent MCUs across scans and are turned
 * into pixels only at EOI. The DataInputStream and the context's bit reader both read the same
 * PushbackInputStream. Header decoding must come first, because data decoding reads the SOF and
 * first SOS that the header pass stored.
 */
package oracle.apps.xdo.common.image;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * This class implements a JPG decoder.
 */
public class JPGImageDecoder extends ImageDecoder {

  // ------------------------------------------------------------------------
  // -- Constants
  // ------------------------------------------------------------------------
  // CVS ID and log history
  public static final String RCS_ID =
    "$Header: JPGImageDecoder.java 115.4 2006/03/17 16:47 xdouser noship $";
  /**
   * Registers the version string with VersionInfo when the class loads; the field only keeps the
   * returned flag.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.image");

  /**
   * Number of coefficients of a block is square of this (8*8).
   */
  public static final int DCTSIZE = 8;
  /**
   * Every block array (coefficients, results, quantization tables, coefficient status) has this
   * length, 64.
   */
  public static final int DCTSIZE2 = DCTSIZE * DCTSIZE;

  /**
   * Maximum number of block per MCU
   *
   */
  public static final int MAX_BLOCK_PER_MCU = 10;
  /**
   * Upper bound for the SOF component count (1..5); the sequential decoder also resets this many
   * DC predictors, matching the length-5 mLastDCValues array.
   */
  public static final int MAX_COMPS_IN_SCAN = 5;

  /**
   * Used only as the upper bound for the successive-approximation low bit (Al) when a progressive
   * scan is validated.
   */
  public static final int CONST_BITS = 13;

  public static final int PASS1_BITS = 2;

  public static final int MAXJSAMPLE = 255;

  /**
   * rangeLimitX adds this back to IDCT output, moving samples centred on zero into the 0..255
   * sample range.
   */
  public static final int CENTERJSAMPLE = 128;

  /**
   * Zigzag orders goes from natural to zigzag
   */
  public static final int[] ZIGZAG_MAP =
    {
      0, 1, 8, 16, 9, 2, 3, 10, 17, 24, 32, 25, 18, 11, 4, 5, 12, 19, 26, 33,
      40, 48, 41, 34, 27, 20, 13, 6, 7, 14, 21, 28, 35, 42, 49, 56, 57, 50, 43,
      36, 29, 22, 15, 23, 30, 37, 44, 51, 58, 59, 52, 45, 38, 31, 39, 46, 53,
      60, 61, 54, 47, 55, 62, 63
    };

  /**
   * Zigzag orders goes from zigzag to natural.
   */
  public static final int[] ZIGZAG_REVERSE_MAP =
    {
      0, 1, 8, 16, 9, 2, 3, 10, 17, 24, 32, 25, 18, 11, 4, 5, 12, 19, 26, 33,
      40, 48, 41, 34, 27, 20, 13, 6, 7, 14, 21, 28, 35, 42, 49, 56, 57, 50, 43,
      36, 29, 22, 15, 23, 30, 37, 44, 51, 58, 59, 52, 45, 38, 31, 39, 46, 53,
      60, 61, 54, 47, 55, 62, 63
    };

  /**
   * Tables to convert YCbCr to RGB
   */
  public static final int[] Cr2R;
  public static final int[] Cb2B;
  public static final int[] Cr2G;
  public static final int[] Cb2G;

  /**
   * Fills each table for index j in 0..255 with chroma offset i = j - 128. For example j = 200
   * gives i = 72, so Cr2R[200] = (int)(1.402 * 72 + 0.5) = (int)101.444 = 101. The tables are
   * indexed directly by chroma sample values, which rangeLimitX has already clamped to 0..255.
   */
  static
  {
    // Convert YCbCr to RGB

    Cr2R = new int[256];
    Cb2B = new int[256];
    Cr2G = new int[256];
    Cb2G = new int[256];

    // pre-compute the R/G/B adjustment for Cr and Cb
    for (int j = 0, i = -128; j <= 255; j++, i++)
    {
      // The float-to-int cast truncates toward zero, so the +0.5 rounds positive products but not
      // negative ones. For example i = -128 gives (int)(-179.456 + 0.5) = -178.
      Cr2R[j] = (int)(1.40200F * i + 0.5F);
      Cb2B[j] = (int)(1.77200F * i + 0.5F);
      Cr2G[j] = (int)(-0.71414F * i);
      Cb2G[j] = (int)(-0.34414F * i + 0.5F);
    }
  }

  /**
   * Marker values hold the full 16-bit code that readMarker returns, with the 0xFF prefix in the
   * high byte, so switch cases compare them directly. parseFrame builds frames only for SOF0, SOF1
   * and SOF2 and throws for the other SOF markers.
   */
  public static final int MK_SOF0 = 0xFFC0;   // Currently supported
  public static final int MK_SOF1 = 0xFFC1;   // Extended Sequential DCT, Huffman Coding. Currently supported
  public static final int MK_SOF2 = 0xFFC2;   // Progressive DCT, Huffman Coding. Currently supported
  public static final int MK_SOF3 = 0xFFC3;   // Lossless DCT, Huffman Coding

  public static final int MK_SOF5 = 0xFFC5;   // Differential Sequential DCT - Huffman Coding
  public static final int MK_SOF6 = 0xFFC6;   // Differential Progressive DCT - Huffman Coding
  public static final int MK_SOF7 = 0xFFC7;   // Differential Lossless DCT - Huffman Coding

  public static final int MK_JPG = 0xFFC8;    // Reserved, JPG Extensions
  public static final int MK_SOF9 = 0xFFC9;   // Extended Sequential DCT Arithmetic Coding
  public static final int MK_SOF10 = 0xFFCA;  // Progressive DCT - Arithmetic Coding
  public static final int MK_SOF11 = 0xFFCB;  // Lossless - Arithmetic Coding

  public static final int MK_SOF13 = 0xFFCD;  // Differential Sequential DCT - Arithmetic Coding
  public static final int MK_SOF14 = 0xFFCE;  // Differential Progressive DCT - Arithmetic Coding
  public static final int MK_SOF15 = 0xFFCF;  // Differential Lossless DCT - Arithmetic Coding

  public static final int MK_DHT = 0xFFC4;    // Currently supported

  public static final int MK_DAC = 0xFFCC;    // Arithmetic coding table.

  /**
   * readRestartMarker compares against MK_RST0 plus a counter from 0 to 7, so the eight restart
   * markers must stay consecutive values.
   */
  public static final int MK_RST0 = 0xFFD0;   // Restart interval
  public static final int MK_RST1 = 0xFFD1;   // Restart interval
  public static final int MK_RST2 = 0xFFD2;   // Restart interval
  public static final int MK_RST3 = 0xFFD3;   // Restart interval
  public static final int MK_RST4 = 0xFFD4;   // Restart interval
  public static final int MK_RST5 = 0xFFD5;   // Restart interval
  public static final int MK_RST6 = 0xFFD6;   // Restart interval
  public static final int MK_RST7 = 0xFFD7;   // Restart interval

  /**
   * decode requires SOI as the first marker, and both of its read loops stop at EOI.
   */
  public static final int MK_SOI = 0xFFD8;    // Read
  public static final int MK_EOI = 0xFFD9;    // Read
  public static final int MK_SOS = 0xFFDA;    // Read

  public static final int MK_DQT = 0xFFDB;    // Read

  public static final int MK_DNL = 0xFFDC;    // DNL segment
  public static final int MK_DRI = 0xFFDD;    // Restart
  public static final int MK_DHP = 0xFFDE;    // Hierarchical progression.
  public static final int MK_EXP = 0xFFDF;    // Expand reference component

  /**
   * The header loop parses APP0, APP1 and APP2 itself; the other APPn markers fall to parseFrame
   * and are skipped by length as UnknownFrame.
   */
  public static final int MK_APP0 = 0xFFE0;
  public static final int MK_APP1 = 0xFFE1;
  public static final int MK_APP2 = 0xFFE2;
  public static final int MK_APP3 = 0xFFE3;
  public static final int MK_APP4 = 0xFFE4;
  public static final int MK_APP5 = 0xFFE5;
  public static final int MK_APP6 = 0xFFE6;
  public static final int MK_APP7 = 0xFFE7;
  public static final int MK_APP8 = 0xFFE8;
  public static final int MK_APP9 = 0xFFE9;
  public static final int MK_APP10 = 0xFFEA;
  public static final int MK_APP11 = 0xFFEB;
  public static final int MK_APP12 = 0xFFEC;
  public static final int MK_APP13 = 0xFFED;
  public static final int MK_APP14 = 0xFFEE;
  public static final int MK_APP15 = 0xFFEF;

  public static final int MK_JPG0 = 0xFFF0;   // Reserved
  public static final int MK_JPG1 = 0xFFF1;   // Reserved
  public static final int MK_JPG2 = 0xFFF2;   // Reserved
  public static final int MK_JPG3 = 0xFFF3;   // Reserved
  public static final int MK_JPG4 = 0xFFF4;   // Reserved
  public static final int MK_JPG5 = 0xFFF5;   // Reserved
  public static final int MK_JPG6 = 0xFFF6;   // Reserved
  public static final int MK_JPG7 = 0xFFF7;   // Reserved
  public static final int MK_JPG8 = 0xFFF8;   // Reserved
  public static final int MK_JPG9 = 0xFFF9;   // Reserved
  public static final int MK_JPG10 = 0xFFFA; // Reserved
  public static final int MK_JPG11 = 0xFFFB; // Reserved
  public static final int MK_JPG12 = 0xFFFC; // Reserved
  public static final int MK_JPG13 = 0xFFFD; // Reserved
  public static final int MK_COM = 0xFFFE;    // Comments.

  public static final int MK_TEM = 0xFF01;    // Do not use
  public static final int MK_RES02 = 0xFF02;  // Reserved

  public static final int MK_RESBF = 0xFFBF;  // Reserved

  // ------------------------------------------------------------------------
  // -- Instance variables
  // ------------------------------------------------------------------------
  protected DataInputStream mDis; // DataInputStream of image stream
  protected PushbackInputStream mPis; // PushbackInputStream of image stream
  /**
   * Filled in stream order during header decoding, one entry per segment up to and including the
   * first SOS.
   */
  protected Vector mFrames; // List of encountered frames
  /**
   * Holds the tables, SOF layout, scans and entropy bit state shared between frames and the scan
   * decoders.
   */
  protected DecoderContext mContext; // Context information for decoding
  /**
   * Created by getPixelObject just before the first scan is decoded; written MCU by MCU by
   * setRGBPixels and returned by decode.
   */
  protected Object mPixels; // Raw RGB pixels of the image

  // ------------------------------------------------------------------------
  // -- Constructor
  // ------------------------------------------------------------------------
  public JPGImageDecoder(InputStream is)
  {
    // The pushback buffer lets the entropy decoder return the 0xFF and marker bytes it read ahead
    // to the stream. The DataInputStream wraps this same stream, so readMarker then sees the whole
    // marker.
    mPis = new PushbackInputStream(is, 8);
    mDis = new DataInputStream(mPis);
    // The context reads entropy-coded bytes from the same pushback stream, so its reads and the
    // frame reads alternate at the same stream position.
    mContext = new DecoderContext(mPis);
  }

  /**
   * Maps a marker to its segment frame, reads the segment, and for table, SOF and DRI segments
   * calls parseData so the context is updated at once. COM and unknown segments are only read,
   * which moves the stream past their payload. Any SOF type other than 0, 1 or 2 ends decoding
   * with an IOException.
   */
  protected Frame parseFrame(int i) throws IOException
  {
    Frame frame = null;

    switch (i)
    {
    case MK_SOF0:
    case MK_SOF1:
    case MK_SOF2:
    case MK_SOF3:

    case MK_SOF5:
    case MK_SOF6:
    case MK_SOF7:

    case MK_SOF9:
    case MK_SOF10:
    case MK_SOF11:

    case MK_SOF13:
    case MK_SOF14:
    case MK_SOF15:

      switch (i)
      {
      case MK_SOF0:
        frame = new SOF0Frame(mDis);

        break;

      case MK_SOF1:
        frame = new SOF1Frame(mDis);

        break;

      case MK_SOF2:
        frame = new SOF2Frame(mDis);

        break;

      default:
        throw new IOException("Unsupported SOF Frame found: " + i);
      }

      // readData must run before parseData, because parseData works only from the fields that
      // readData filled in.
      frame.readData();
      frame.parseData(mContext);

      break;

    case MK_DHT:
      frame = new DHTFrame(mDis);
      frame.readData();
      frame.parseData(mContext);

      break;

    case MK_DQT:
      frame = new DQTFrame(mDis);
      frame.readData();
      frame.parseData(mContext);

      break;

    case MK_COM:
      // The comment text is kept for logging only; nothing is registered in the context.
      frame = new COMFrame(mDis);
      frame.readData();

      break;

    case MK_DRI:
      frame = new DRIFrame(mDis);
      frame.readData();
      frame.parseData(mContext);

      break;

    default:
      // Reading by the declared length skips the payload, so the next readMarker lines up with the
      // next segment.
      frame = new UnknownFrame(mDis, i);
      frame.readData();

      break;
    }

    return frame;
  }

  /**
   * Each phase runs at most once, guarded by the ImageDecoder flags, so repeated calls return the
   * same pixel object without reading again. When only the header is requested, mPixels is still
   * null and null is returned.
   */
  public Object decode(int outType, boolean decodeHeader, boolean decodeData)
    throws IOException
  {
    if (decodeHeader && !_headerDecoded)
    {
      int i;
      boolean foundSOS = false;
      Frame frame;

      // --------------------------------------------------------------------
      // -- Decode Header
      // --------------------------------------------------------------------
      Logger.log("[JPG DECODER] Decoding Header", Logger.STATEMENT);
      // Initial capacity only; the Vector grows if an image has more segments.
      mFrames = new Vector(100);

      i = readMarker();

      // The first marker must be a SOI
      if (i != MK_SOI)
      {
        throw new IOException("Invalid JPEG file, missing SOI");
      }

      // The loop ends at EOI or, through the break below, right after the first SOS. That leaves
      // the stream at the first entropy-coded byte for the data phase.
      while (((i = readMarker()) != MK_EOI))
      {
        switch (i)
        {
        case (MK_SOS):
          // SOSFrame.parseData resolves the scan's Huffman tables from the tables defined so far
          // and appends the scan to the context.
          frame = new SOSFrame(mDis);
          frame.readData();
          frame.parseData(mContext);
          foundSOS = true; // SOS is the last frame for header

          break;

        case (MK_APP0):
          frame = new APP0Frame(mDis);
          frame.readData();
          frame.parseData(mContext);

          break;

        case (MK_APP1):
          frame = new APP1Frame(mDis);
          frame.readData();
          frame.parseData(mContext);

          break;

        case (MK_APP2):
          frame = new APP2Frame(mDis);
          frame.readData();
          frame.parseData(mContext);

          break;

        default:
          // SOF, DHT, DQT, DRI, COM and all other markers go through parseFrame.
          frame = parseFrame(i);

          break;
        }

        Logger.log(String.valueOf(frame), Logger.STATEMENT);
        mFrames.addElement(frame);

        if (foundSOS)
          break;
      }

      // Width and height come from the SOF stored in the context, so the header must contain an
      // SOF before its first SOS.
      _width = mContext.getWidth();
      _height = mContext.getHeight();
      // These stay -1 unless an APP0 segment set them.
      _xResolution = mContext.getXResolution();
      _yResolution = mContext.getYResolution();

      _headerDecoded = true;
    }

    if (decodeData && !_dataDecoded)
    {
      int i;
      Frame frame;

      Logger.log("[JPG DECODER] Decoding Data", Logger.STATEMENT);
      // The pixel object is sized from the SOF dimensions; outType selects its form in
      // getPixelObject.
      mPixels = getPixelObject(outType, mContext.getWidth(),
                               mContext.getHeight());

      // Decodes the scan registered during the header phase, reading entropy data from where the
      // header loop stopped. Decoding stops when fillBuffer meets a marker and pushes it back, so
      // the loop below reads that marker next.
      mContext.decodeScan(mPixels);

      // For baseline images the marker after the single scan is normally EOI. Progressive images
      // bring further DHT, DRI and SOS segments before EOI.
      while ((i = readMarker()) != MK_EOI)
      {
        switch (i)
        {
        case MK_SOS:
          // parseData is not called here because decodeScan calls it on the current scan. That
          // resolves Huffman tables only at scan time, so DHT segments between scans are used.
          frame = new SOSFrame(mDis);
          frame.readData();
          // getCurrentScan returns the last added scan, so this SOS becomes the one that
          // decodeScan works on.
          mContext.addScan((SOSFrame) frame);

          break;

        default:
          frame = parseFrame(i);

          break;
        }

        Logger.log(String.valueOf(frame), Logger.STATEMENT);

        if (frame instanceof SOSFrame)
        {
          // Frame processing for progressive scan
          mContext.decodeScan(mPixels);
        }
      }

      // Cleanup decoder
      if (i == MK_EOI)
      {
        mContext.finalizeScan(mPixels);
        Logger.log("[JPG DECODER] Met EOI, decoder ended normally", Logger.STATEMENT);
      }

      _dataDecoded = true;
    }

    return mPixels;
  }

  /**
   * Reads two bytes big-endian and requires 0xFF in the high byte, so the bytes FF D8 give 0xFFD8
   * (MK_SOI). A misaligned stream fails here with an IOException naming the value.
   */
  protected int readMarker() throws IOException
  {
    int i = mDis.readShort() & 0xFFFF;

    if ((i & 0xFF00) != 0xFF00)
    {
      throw new IOException("Invalid Marker found: 0x" +
                            Integer.toHexString(i));
    }

    return i;
  }

  // ------------------------------------------------------------------------
  // -- Utility methods
  // ------------------------------------------------------------------------
  protected static final int rangeLimitX(int n)
  {
    // Level-shifts a centred IDCT sample and clamps it. For example -200 + 128 = -72 becomes 0,
    // and 10 becomes 138.
    return rangeLimit(n + CENTERJSAMPLE);
  }

  protected static final int rangeLimit(int n)
  {
    // Clamps to 0..255, e.g. 300 becomes 255 and -5 becomes 0.
    return n < 0 ? 0 : ((n > 255) ? 255 : n);
  }

  // ------------------------------------------------------------------------
  // -- Private classes to support decoding
  // ------------------------------------------------------------------------

  // Utility methods used by sub-classes
  abstract static class DecoderObject
  {
    /**
     * Linear search that returns the first position holding element, or -1 if there is none.
     */
    protected static final int getArrayIndex(int[] array, int element)
    {
      for (int i = 0; i < array.length; i++)
      {
        if (array[i] == element)
          return i;
      }
      return -1;
    }

    /**
     * Formats values for log output, e.g. {1, 2, 3} becomes "(1,2,3)".
     */
    protected static final String intArrayToString(int[] array)
    {
      StringBuffer sb = new StringBuffer(200);

      if (array.length > 0)
        sb.append('(').append(array[0]);

      for (int i = 1; i < array.length; i++)
        sb.append(',').append(array[i]);

      sb.append(')');

      return sb.toString();
    }

    /**
     * Reports only the length, e.g. a 3-byte array prints "(0..3)"; null prints "n/a".
     */
    protected static final String byteArrayToString(byte[] array)
    {
      if (array == null)
        return "n/a";

      return new StringBuffer("(0..").append(array.length).append(")").toString();
    }
  }

  /**
   * This class represents an MCU.
   *
   */
  static final class MCU extends DecoderObject
  {

    // Membership constants
    public static final int Y_MEMBER = 0;
    /**
     * Membership entries store a component's position in the SOF component list, so for
     * three-component images 0, 1 and 2 are Y, Cb and Cr. For four components the CMYK constants
     * map positions 2, 0, 1 and 3 to cyan, magenta, yellow and black.
     */
    public static final int CB_MEMBER = 1;
    public static final int CR_MEMBER = 2;
    public static final int CYAN_MEMBER = 2;
    public static final int MAGENTA_MEMBER = 0;
    public static final int YELLOW_MEMBER = 1;
    public static final int BLACK_MEMBER = 3;

    // Number of blocks in this MCU
    protected int mSize;

    // MCU blockets
    protected int[][] mBlocks;

    // MCU results
    protected int[][] mResults;

    // MCU membership
    protected int[] mMembership;

    /**
     * mBlocks receives coefficients in natural (row-major) order from entropy decoding; mResults
     * receives the 8x8 samples after the IDCT. The membership array is stored by reference, so all
     * MCUs of a frame share the SOF's array, and only its first numList entries are read.
     */
    public MCU(int numList, int[] membership)
    {
      mSize = numList;

      mBlocks = new int[numList][64];
      mResults = new int[numList][64];

      mMembership = membership;
    }

    public int[] getMembership()
    {
      return mMembership;
    }

    public int[] getBlockByIndex(int displayListIdx)
    {
      return mBlocks[displayListIdx];
    }

    public int[] getResultByIndex(int displayListIdx)
    {
      return mResults[displayListIdx];
    }

    public int getSize()
    {
      return mSize;
    }

    /**
     * Returns the SOF component position of a block. Callers use it to pick the Huffman table row,
     * the quantization table and the DC predictor slot.
     */
    public int getDHTIdxByIndex(int index)
    {
      return mMembership[index];
    }

    private int getCrIndex()
    {
      return getComponentIndex(CR_MEMBER);
    }

    private int getCbIndex()
    {
      return getComponentIndex(CB_MEMBER);
    }

    private int getYIndex()
    {
      return getComponentIndex(Y_MEMBER);
    }

    private int getCyanIndex()
    {
      return getComponentIndex(CYAN_MEMBER);
    }

    private int getMagentaIndex()
    {
      return getComponentIndex(MAGENTA_MEMBER);
    }

    private int getYellowIndex()
    {
      return getComponentIndex(YELLOW_MEMBER);
    }

    private int getBlackIndex()
    {
      return getComponentIndex(BLACK_MEMBER);
    }

    /**
     * Returns the first block of the given component within this MCU, or -1 if the component has
     * none.
     */
    private int getComponentIndex(int comp)
    {
      for (int i = 0; i < mSize; i++)
      {
        if (mMembership[i] == comp)
          return i;
      }

      return -1;
    }

    /**
     * Writes this MCU's samples into pixels as 0xRRGGBB ints, with (sx, sy) as the top-left image
     * pixel and w by h as the MCU area, clipped to the image width and height. One block is
     * treated as grey, three or six blocks as YCbCr, and four blocks with hasBlack as CMYK. With
     * hasBlack and any other block count, nothing is written.
     */
    public void setRGBPixels(Object pixels, int width, int height, int sx,
                             int sy, int w, int h, int[] scaleMap,
                             boolean hasBlack) throws IOException
    {

      // Only block counts of 1, 3, 4 or 6 are accepted; any other count logs and throws.
      if (mResults.length != 1 && mResults.length != 3 &&
          mResults.length != 4 && mResults.length != 6)
      {
        Logger.log("[MCU YCC2RGB] ERROR: Unknown MCU size:" +
                   mResults.length, Logger.STATEMENT);
        throw new IOException("Invalid MCU size");
      }

      int blockIdx = 0;

      if (!hasBlack)
      {
        if (mResults.length == 1)
        {
          // (h - 1) / DCTSIZE + 1 is the number of 8-row block rows that cover h pixels: h = 16
          // gives 2, h = 5 gives 1.
          for (int y = 0, yy = sy; y < (h - 1) / DCTSIZE + 1; y++)
          {
            for (int x = 0, xx = sx; x < (w - 1) / DCTSIZE + 1; x++)
            {
              // Get Y block of this position
              int[] y1 = mResults[getYIndex() + 2 * y + x];
              int imgBlocIdx = yy * width + xx;

              // j < height - yy and i < width - xx clip blocks that extend past the bottom or
              // right edge of the image.
              for (int j = 0; j < height - yy && j < DCTSIZE; j++)
              {
                for (int i = 0, idx = j * DCTSIZE; i < width - xx &&
                                                   i < DCTSIZE; i++, idx++)
                {
                  // The grey value is repeated into the red, green and blue bytes.
                  int xcolor = rangeLimit(y1[idx]);

                  // This is how we save RGB value in ARGB
                  ImageDecoder.setPixel(pixels, imgBlocIdx + i,
                                        xcolor << 16 | xcolor << 8 | xcolor);
                }

                // Moves the output index down one image row to the same column.
                imgBlocIdx += width;
              }

              // Steps to the next 64-entry section of the downscale map, so the next luma block
              // looks up its own chroma positions.
              blockIdx += DCTSIZE2;
              xx += DCTSIZE;
            }

            yy += DCTSIZE;

          }

          return;
        }

        // YCbCr to RGB, chroma samples are located through the downscale map
        int[] cr = mResults[getCrIndex()];
        int[] cb = mResults[getCbIndex()];

        for (int y = 0, yy = sy; y < (h - 1) / DCTSIZE + 1; y++)
        {
          for (int x = 0, xx = sx; x < (w - 1) / DCTSIZE + 1; x++)
          {
            // Get Y block of this position
            int[] y1 = mResults[getYIndex() + 2 * y + x];
            int imgBlocIdx = yy * width + xx;

            for (int j = 0; j < height - yy && j < DCTSIZE; j++)
            {
              for (int i = 0, idx = j * DCTSIZE; i < width - xx &&
                                                 i < DCTSIZE; i++, idx++)
              {
                int lum = y1[idx];
                // Example with 2x2 luma: in the second Y block, blockIdx = 64 and idx = 0, so
                // scaleMap[64] = 4 and the pixel uses chroma sample 4 (row 0, column 4).
                int crVal = cr[scaleMap[blockIdx + idx]];
                int cbVal = cb[scaleMap[blockIdx + idx]];

                // R = Y + Cr2R[Cr], G = Y + Cr2G[Cr] + Cb2G[Cb], B = Y + Cb2B[Cb]; each channel is
                // clamped before it is packed.
                ImageDecoder.setPixel(pixels, imgBlocIdx + i,
                                      rangeLimit(lum + Cr2R[crVal]) << 16 |
                                      rangeLimit(lum + Cr2G[crVal] +
                                                 Cb2G[cbVal]) << 8 |
                                      rangeLimit(lum + Cb2B[cbVal]));
              }

              imgBlocIdx += width;
            }

            blockIdx += DCTSIZE2;
            xx += DCTSIZE;
          }

          yy += DCTSIZE;
        }

        return;
      }
      else
      {
        if (mResults.length == 4)
        {
          // Each channel block is found by its membership constant, so the four CMYK components
          // must appear in SOF order 0 to 3.
          int[] cyan = mResults[getCyanIndex()];
          int[] magenta = mResults[getMagentaIndex()];
          int[] yellow = mResults[getYellowIndex()];
          int[] black = mResults[getBlackIndex()];

          for (int y = 0, yy = sy; y < (h - 1) / DCTSIZE + 1; y++)
          {
            for (int x = 0, xx = sx; x < (w - 1) / DCTSIZE + 1; x++)
            {
              int[] y1 = mResults[getYIndex() + 2 * y + x];

              int imgBlocIdx = yy * width + xx;

              for (int j = 0; j < height - yy && j < DCTSIZE; j++)
              {
                for (int i = 0, ii = j * DCTSIZE; i < width - xx && i < DCTSIZE;
                                                  i++, ii++)
                {
                  // Do CMYK to RGB function
                  float c = cyan[ii] / 255.f;
                  float m = magenta[ii] / 255.f;
                  float ye = yellow[ii] / 255.f;
                  float k = black[ii] / 255.f;

                  ImageDecoder.setPixel(pixels, imgBlocIdx + i,
                                        rangeLimit((int)
                                              (255.f * k * (1.f - c)))
                                        <<
                                        16 |
                                        rangeLimit((int)
                                              (255.f * k * (1.f - m)))
                                        <<
                                        8 | rangeLimit((int)
                                                  (255.f *
                                                   k * (1.f - ye))));
                }

                imgBlocIdx += width;
              }

              blockIdx += DCTSIZE2;
              xx += DCTSIZE;
            }

            yy += DCTSIZE;
          }

          return;
        }
      }
    }
  }

  /**
   * A quantization table.
   *
   */
  static class QuantizationTable extends DecoderObject
  {
    // QT number, ie it's number in the Q table.
    protected int mNumber;

    // Presition for QT value, 0 = 8 bit, 1= 16 bit
    protected int mPrecision;

    // QT values
    protected int[] mQT;

    // QT after reverse re-orderd values
    protected double[] mQTR;

    /**
     * Natural-order quantization values multiplied by the IDCT scale factors; available only after
     * prepareTable.
     */
    public double[] getQTR()
    {
      return mQTR;
    }

    public int[] getQT()
    {
      return mQT;
    }

    public int getNumber()
    {
      return mNumber;
    }

    public int getPrecision()
    {
      return mPrecision;
    }

    private static final double[] AAN_SCALE_FACTOR =
      {
        1.0, 1.387039845, 1.306562965, 1.175875602, 1.0, 0.785694958,
        0.541196100, 0.275899379
      };

    /**
     * The 64 values are stored in zigzag order, as they were read from the DQT segment.
     */
    public QuantizationTable(int number, int precision, int[] QTS)
    {
      mNumber = number;
      mPrecision = precision;
      mQT = QTS;
    }

    /**
     * DQTFrame.parseData calls this before the table is registered, so getQTR returns a prepared
     * array at scan time.
     */
    public void prepareTable()
    {
      // Re-order values (from Zigzag to natural)
      int[] qst = new int[DCTSIZE2];

      for (int i = 0; i < 64; i++)
      {
        // Moves stored entry i to the position given by ZIGZAG_REVERSE_MAP[i]; for example entry 2
        // goes to position 8 (row 1, column 0).
        qst[ZIGZAG_REVERSE_MAP[i]] = mQT[i];
      }

      // Pre-scale the values with the AAN IDCT scale factors
      int idx = 0;

      mQTR = new double[mQT.length];

      for (int i = 0; i < DCTSIZE; i++)
      {
        for (int j = 0; j < DCTSIZE; j++)
        {
          // idx equals i * 8 + j, so each value is multiplied by the factor for its row i and the
          // factor for its column j. This folds part of the IDCT scaling into dequantization.
          mQTR[idx] = (qst[idx] * AAN_SCALE_FACTOR[i] * AAN_SCALE_FACTOR[j]);
          idx++;
        }
      }
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(100);

      sb.append("[QT]").append(" #ofQT:").append(mNumber).append(',').append("Precision:").append(mPrecision).append(':').append(intArrayToString(mQT));

      return sb.toString();
    }
  }

  /**
   * A Huffman Table from DHT Frame.
   *
   */
  static class HuffmanTable extends DecoderObject
  {
    // Number of bits covered by the lookahead tables
    public static final int LOOKAHEAD_BIT = 8;

    // HT number of this table
    protected int mHTNumber;

    // Indicating this is an DC/AC table, 0 = DC table, 1 = AC table
    protected int mHTClass;

    // Number of codes of each length
    protected int[] mLens;

    // Symbol values
    protected byte[] mSymbols;

    /**
     * Code length of each symbol in symbol order, ended by a 0 entry; mNbrOfSymbols is the number
     * of symbols.
     */
    protected int[] mSizeTable;
    protected int mNbrOfSymbols;
    /**
     * Canonical Huffman code of each symbol, in the same order as mSymbols.
     */
    protected int[] mCodeTable; // Huffman codes.

    /**
     * mMaxCode[l] is the largest code of length l + 1, or -1 when there is none. mValOffset[l]
     * turns a code of length l + 1 into an index in mSymbols.
     */
    protected int[] mMaxCode;
    protected int[] mValOffset;
    /**
     * Both tables are indexed by the next 8 input bits and give the code length and symbol for
     * codes up to 8 bits long; a length of 0 means the code is longer.
     */
    protected int[] mLookNBits;
    protected int[] mLookSymbols;

    /**
     * Create a Huffman table, DC or AC.
     */
    public HuffmanTable(int htNumber, int htClass, int[] lens, byte[] symbols)
    {
      mHTNumber = htNumber;
      mHTClass = htClass;
      mLens = lens;
      mSymbols = symbols;
    }

    public int[] getMaxCode()
    {
      return mMaxCode;
    }

    public int[] getValOffset()
    {
      return mValOffset;
    }

    public int[] getLookNBits()
    {
      return mLookNBits;
    }

    public int[] getLookSymbols()
    {
      return mLookSymbols;
    }

    public int getHTNumber()
    {
      return mHTNumber;
    }

    public int getHTClass()
    {
      return mHTClass;
    }

    public int[] getLens()
    {
      return mLens;
    }

    public byte[] getSymbols()
    {
      return mSymbols;
    }

    /**
     * Prepare Huffman table to decode
     */
    public void prepareTable()
    {
      // Each step reads the tables built by the step before it, so the calls must stay in this
      // order.
      createTable();
      generateSizeTable();
      generateCodeTable();
      generateDecodingTable();
      generateLookaheadTable();

      validateTable();
    }

    protected void createTable()
    {
      mSizeTable = new int[256];
      // 17 entries: one per code length 1..16 plus a sentinel that ends the slow decode loop.
      mMaxCode = new int[17];
      mValOffset = new int[16];
      mLookNBits = new int[256];
      mLookSymbols = new int[256];
    }

    /**
     * Expands the per-length counts into one length per symbol. For example lens {0, 2, 1, 0, ...}
     * gives sizes {2, 2, 3, 0} and mNbrOfSymbols = 3.
     */
    protected void generateSizeTable()
    {
      int cnt, p = 0;

      for (int l = 0; l < mLens.length; l++)
      {
        cnt = mLens[l];

        while (cnt > 0)
        {
          mSizeTable[p++] = (l + 1);
          cnt--;
        }
      }

      mSizeTable[p] = 0;
      mNbrOfSymbols = p;
    }

    /**
     * Assigns canonical codes: codes increase by one within a length and are doubled when the
     * length grows. For the example sizes {2, 2, 3}, the codes are 00, 01, 100 (0, 1, 4).
     */
    protected void generateCodeTable()
    {
      int k = 0;
      int code = 0;
      int si = mSizeTable[0];

      mCodeTable = new int[mNbrOfSymbols];

      while (mSizeTable[k] > 0)
      {
        while (mSizeTable[k] == si)
        {
          mCodeTable[k++] = code;
          code++;
        }

        code <<= 1;
        si++;
      }
    }

    /**
     * For the example, length 2 gives mValOffset[1] = 0 - 0 = 0 and mMaxCode[1] = 1. Length 3
     * gives mValOffset[2] = 2 - 4 = -2 and mMaxCode[2] = 4, so code 4 maps to symbol index 4 - 2 =
     * 2. Length 1 has no codes, so mMaxCode[0] = -1.
     */
    protected void generateDecodingTable()
    {
      int k = 0;
      int l = 0;

      for (l = 0; l < mLens.length; l++)
      {
        if (mLens[l] > 0)
        {
          mValOffset[l] = (k - mCodeTable[k]);
          k += mLens[l];
          mMaxCode[l] = mCodeTable[k - 1];
        }
        else
          mMaxCode[l] = -1;
      }

      // After the loop l is 16, so index 16 gets a value larger than any code and stops the
      // decodeSymbol search at length 17.
      mMaxCode[l] = 0xfffff;
    }

    /**
     * Each code of length n up to 8 fills every one of the 2^(8-n) entries whose top bits equal
     * the code. For example code 100 (length 3) is shifted by 5 to 128 and fills entries 128..159.
     */
    protected void generateLookaheadTable()
    {
      int code, si, p, bitOffset;

      p = 0;

      for (bitOffset = 0; bitOffset < LOOKAHEAD_BIT; bitOffset++)
      {
        for (int k = 1; k <= mLens[bitOffset]; k++)
        {
          code = mCodeTable[p] << (LOOKAHEAD_BIT - (bitOffset + 1));
          si = 1 << (LOOKAHEAD_BIT - (bitOffset + 1));

          while (si > 0)
          {
            mLookNBits[code] = bitOffset + 1;
            // Symbols are stored as bytes, so the mask reads them as 0..255.
            mLookSymbols[code] = 0xff & mSymbols[p];
            code++;
            si--;
          }

          p++;
        }
      }
    }

    /**
     * DC symbols are magnitude categories, so values outside 0..15 are reported. This only logs a
     * warning; bytes of 128 or more appear as negative and are caught by the val < 0 test.
     */
    protected void validateTable()
    {
      // Validate HT
      if (mHTClass == 0)
      {
        for (int i = 0; i < mSymbols.length; i++)
        {
          byte val = mSymbols[i];
          if (val < 0 || val > 0x0F)
          {
            Logger.log("WARNING: Invalid DC Huffman value: " + val, Logger.ERROR);
          }
        }
      }
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(200);

      sb.append("[HT] #").append(mHTNumber).append(':').append(mHTClass ==
                      0 ? "DC" : "AC").append(',').append("Symbols:").append(intArrayToString(mLens)).append(':').append(byteArrayToString(mSymbols));

      return sb.toString();
    }
  }

  /**
   * Super Class for all JPG Frame.
   */
  static abstract class Frame extends DecoderObject
  {
    protected DataInputStream mDis;
    /**
     * The segment length field, which counts its own two bytes, so payload readers read mLength -
     * 2 bytes.
     */
    protected int mLength = 0;

    public Frame(DataInputStream dis)
    {
      mDis = dis;
    }

    protected void readLength() throws IOException
    {
      mLength = rs();
    }

    public int getLength()
    {
      return mLength;
    }

    /** Read a short (2 bytes). */
    protected int rs() throws IOException
    {
      // Reads two bytes as an unsigned big-endian value, 0..65535.
      return mDis.readShort() & 0xFFFF;
    }

    /** Read a byte (1 bytes). */
    protected int rb() throws IOException
    {
      // Reads one unsigned byte, 0..255.
      return mDis.readByte() & 0xFF;
    }

    /** Read an int (4 bytes). */
    protected int ri() throws IOException
    {
      // Reads four bytes as a signed big-endian int.
      return mDis.readInt();
    }

    /**
     * Read bytes
     */
    protected byte[] rba(int length) throws IOException
    {
      byte[] data = new byte[length];
      // readFully throws EOFException if the stream ends before the array is full.
      mDis.readFully(data);

      return data;
    }

    /**
     * Read bytes into an existing array
     */
    protected void rba(byte[] data) throws IOException
    {
      mDis.readFully(data);
    }

    public abstract void readData() throws IOException;

    /**
     * The default does nothing, for frames that add nothing to the context.
     */
    public void parseData(DecoderContext ctx)
    {
      return;
    }
  }

  /**
   * Super Class for all SOF frames.
   *
   */
  static abstract class SOFFrame extends Frame
  {
    /**
     * Each type equals the low nibble of its SOF marker (SOF0 gives 0, SOF2 gives 2). decodeScan
     * and finalizeScan choose the decoding path by this value.
     */
    public static final int SOF_SEQUENTIAL_DCT_HC = 0;
    public static final int SOF_EXT_SEQUENTIAL_DCT_HC = 1;
    public static final int SOF_PROGRESSIVE_DCT_HC = 2;
    public static final int SOF_LOSSLESS_HC = 3;

    public static final int SOF_DIFF_SEQUENTIAL_DCT_HC = 5;
    public static final int SOF_DIFF_PROGRESSIVE_DCT_HC = 6;
    public static final int SOF_DIFF_LOSSLESS_HC = 7;

    public static final int SOF_SEQUENTIAL_DCT_AC = 9;
    public static final int SOF_PROGRESSIVE_DCT_AC = 10;
    public static final int SOF_LOSSLESS_AC = 11;

    public static final int SOF_DIFF_SEQUENTIAL_DCT_AC = 13;
    public static final int SOF_DIFF_PROGRESSIVE_DCT_AC = 14;
    public static final int SOF_DIFF_LOSSLESS_AC = 15;

    protected int mType;
    protected int mPrecision;
    protected int mHeight;
    protected int mWidth;
    protected int mNbrOfComponents;

    protected int[] mComponentIds;
    protected int[] mSamplingFactorVs;
    protected int[] mSamplingFactorHs;
    protected int[] mQuantizationTblNbrs;

    protected int[] mWidthsInBlock;
    protected int[] mHeightsInBlock;

    protected QuantizationTable[] mQuantizationTables;

    protected DecoderContext mCtx;

    /**
     * Starting at -1 lets the first component's factor always become the maximum.
     */
    protected int mMaxSamplingFactorV = -1;
    protected int mMaxSamplingFactorH = -1;

    /**
     * Per component, the number of blocks in the last MCU row or column, between 1 and the
     * component's sampling factor.
     */
    protected int[] mLastRowHeights;
    protected int[] mLastColumnWidths;

    /**
     * Number of entries filled in mMCUMembership, which is the number of blocks in one MCU.
     */
    protected int mNumberOfMCU;
    /**
     * One entry per block of an MCU, holding the SOF position of the component that owns the
     * block. Capacity is MAX_BLOCK_PER_MCU, which readData enforces.
     */
    protected int[] mMCUMembership = new int[MAX_BLOCK_PER_MCU];

    public SOFFrame(DataInputStream dis, int type)
    {
      super(dis);

      mType = type;
    }

    public int getType()
    {
      return mType;
    }

    public int getMaxSamplingFactorV()
    {
      return mMaxSamplingFactorV;
    }

    public int getMaxSamplingFactorH()
    {
      return mMaxSamplingFactorH;
    }

    public int[] getMCUMembership()
    {
      return mMCUMembership;
    }

    public int getNumberOfMCU()
    {
      return mNumberOfMCU;
    }

    public int[] getWidthsInBlock()
    {
      return mWidthsInBlock;
    }

    public int[] getHeightsInBlock()
    {
      return mHeightsInBlock;
    }

    public int[] getLastRowHeights()
    {
      return mLastRowHeights;
    }

    public int[] getLastColumnWidths()
    {
      return mLastColumnWidths;
    }

    /**
     * After parseData, each call reloads the tables from the context, so DQT segments that arrive
     * after the SOF but before a scan are used.
     */
    public QuantizationTable[] getQuantizationTables()
    {
      if (mCtx != null)
        populateQuantizationTables();
      return mQuantizationTables;
    }

    public int getPrecision()
    {
      return mPrecision;
    }

    public int getHeight()
    {
      return mHeight;
    }

    public int getWidth()
    {
      return mWidth;
    }

    public int getNbrOfComponents()
    {
      return mNbrOfComponents;
    }

    public int[] getComponentIds()
    {
      return mComponentIds;
    }

    public int[] getSamplingFactorVs()
    {
      return mSamplingFactorVs;
    }

    public int[] getSamplingFactorHs()
    {
      return mSamplingFactorHs;
    }

    public int[] getQuantizationTblNbrs()
    {
      return mQuantizationTblNbrs;
    }

    /**
     * Looks up the factor by component ID rather than position; an unknown ID logs a warning and
     * returns 1.
     */
    public int getSamplingFactorV(int componentId)
    {
      int idx = getArrayIndex(mComponentIds, componentId);

      if (idx >= 0)
        return mSamplingFactorVs[idx];
      else
        Logger.log("[SOF] WARNING: Invalid component ID #" + componentId, Logger.ERROR);
      return 1;
    }

    public int getSamplingFactorH(int componentId)
    {
      int idx = getArrayIndex(mComponentIds, componentId);

      if (idx >= 0)
        return mSamplingFactorHs[idx];
      else
        Logger.log("[SOF] WARNING: Invalid component ID #" + componentId, Logger.ERROR);
      return 1;
    }

    /**
     * Segment layout: precision byte, height, width, component count, then three bytes per
     * component (ID, sampling byte, quantization table number). The sampling byte holds H in the
     * high nibble and V in the low nibble, e.g. 0x22 gives H = 2, V = 2 and four blocks.
     */
    public void readData() throws IOException
    {
      readLength();

      mPrecision = rb();
      mHeight = rs();
      mWidth = rs();

      mNbrOfComponents = rb();

      // The component count must be 1..5, which also bounds all the per-component arrays.
      if (mNbrOfComponents < 1 || mNbrOfComponents > MAX_COMPS_IN_SCAN)
        throw new IOException("Invalid Number of Components in SOF: " +
                              mNbrOfComponents);

      mComponentIds = new int[mNbrOfComponents];

      mSamplingFactorVs = new int[mNbrOfComponents];
      mSamplingFactorHs = new int[mNbrOfComponents];
      mQuantizationTblNbrs = new int[mNbrOfComponents];

      int blocksInMCU = 0;

      for (int i = 0; i < mNbrOfComponents; i++)
      {
        int sf;
        mComponentIds[i] = rb();

        sf = rb();

        // Both nibbles must be at least 1; a zero factor is rejected before it can divide or size
        // anything.
        if ((sf & 0x0F) < 1 || ((sf & 0xF0) >> 4) < 1)
          throw new IOException("Invalid sampling factor in SOF: 0x" +
                                Integer.toHexString(sf));

        blocksInMCU += (sf & 0x0F) * ((sf & 0xF0) >> 4);

        // Running total of blocks per MCU. For example Y 0x22 with Cb and Cr at 0x11 gives 4 + 1 +
        // 1 = 6, within the limit of 10.
        if (blocksInMCU > MAX_BLOCK_PER_MCU)
          throw new IOException("Invalid number of blocks per MCU in SOF: " +
                                blocksInMCU);

        mSamplingFactorVs[i] = (sf & 0x0F);
        if (mSamplingFactorVs[i] > mMaxSamplingFactorV)
          mMaxSamplingFactorV = mSamplingFactorVs[i];

        mSamplingFactorHs[i] = (sf & 0xF0) >> 4;
        if (mSamplingFactorHs[i] > mMaxSamplingFactorH)
          mMaxSamplingFactorH = mSamplingFactorHs[i];

        mQuantizationTblNbrs[i] = rb();
      }
    }

    private void populateQuantizationTables()
    {
      for (int i = 0; i < mNbrOfComponents; i++)
      {
        // Tables are looked up by number, so a number with no DQT yet gives a null entry.
        mQuantizationTables[i] = mCtx.getQuantizationTable(mQuantizationTblNbrs[i]);
      }
    }

    /**
     * Computes each component's size in blocks as ceil(width * sfh / (8 * maxH)), and likewise for
     * height, then builds the MCU block layout and makes this frame the context's current SOF. For
     * example width 100 with Y at 2x2 and chroma at 1x1 gives Y (200 + 15) / 16 = 13 blocks and Cb
     * (100 + 15) / 16 = 7 blocks.
     */
    public void parseData(DecoderContext ctx)
    {
      // Calculate size in blocks for each component, based on
      // number of pixels, sampling factor V(Y) and H(X)

      mCtx = ctx;

      mWidthsInBlock = new int[mNbrOfComponents];
      mHeightsInBlock = new int[mNbrOfComponents];
      mQuantizationTables = new QuantizationTable[mNbrOfComponents];
      mLastColumnWidths = new int[mNbrOfComponents];
      mLastRowHeights = new int[mNbrOfComponents];

      mNumberOfMCU = 0;

      int maxSamplingH = DCTSIZE * mMaxSamplingFactorH;
      int maxSamplingV = DCTSIZE * mMaxSamplingFactorV;

      for (int i = 0; i < mNbrOfComponents; i++)
      {
        int sfh = mSamplingFactorHs[i];
        int sfv = mSamplingFactorVs[i];

        mWidthsInBlock[i] = (mWidth * sfh + maxSamplingH - 1) / maxSamplingH;
        mHeightsInBlock[i] = (mHeight * sfv + maxSamplingV - 1) /
                             maxSamplingV;
        mQuantizationTables[i] = ctx.getQuantizationTable(mQuantizationTblNbrs[i]);

        // Calculate component last block width and height, in case
        // the block at last row or column is smaller than the standard block sizes.

        mLastColumnWidths[i] = mWidthsInBlock[i] % sfh;
        if (mLastColumnWidths[i] == 0)
          mLastColumnWidths[i] = sfh;

        mLastRowHeights[i] = mHeightsInBlock[i] % sfv;
        if (mLastRowHeights[i] == 0)
          mLastRowHeights[i] = sfv;

        // In an MCU, the blocks of each component appear in component
        // order. For example in (H, V) = (2, 2):
        //  Y(0) Y(1) Y(2) Y(3) Cb(1) Cr(1)

        int nbrOfComponents = sfv * sfh;

        for (int j = 0; j < nbrOfComponents; j++)
        {
          mMCUMembership[mNumberOfMCU++] = i;
        }
      }

      Logger.log("[BASELINE DCT] MCU Membership(" +
                 mNumberOfMCU + ")" + intArrayToString(mMCUMembership), Logger.STATEMENT);

      // The last SOF parsed replaces any earlier one in the context.
      ctx.setCurrentSOF(this);
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(100);
      sb.append("[SOF").append(mType).append("] ").append("precision:").append(mPrecision).append(',').append("Height/Width:").append(mHeight).append('/').append(mWidth).append(',').append("#OfComponents:").append(mNbrOfComponents).append(',').append("ComponentIds:").append(intArrayToString(mComponentIds)).append(',').append("Sampling Factor Vs/Hs:").append(intArrayToString(mSamplingFactorVs)).append('/').append(intArrayToString(mSamplingFactorHs)).append(',').append("QuantizationTblNbrs:").append(intArrayToString(mQuantizationTblNbrs));

      return sb.toString();
    }
  }

  /**
   * Type 0 selects the baseline path in DecoderContext.decodeScan.
   */
  static class SOF0Frame extends SOFFrame
  {
    // Baseline DCT, Huffman coding
    public SOF0Frame(DataInputStream dis)
    {
      super(dis, SOF_SEQUENTIAL_DCT_HC);
    }
  }

  static class SOF1Frame extends SOFFrame
  {
    // Extended sequential DCT, Huffman coding
    public SOF1Frame(DataInputStream dis)
    {
      super(dis, SOF_EXT_SEQUENTIAL_DCT_HC);
    }
  }

  /**
   * Type 2 selects the progressive path, which collects coefficients across scans.
   */
  static class SOF2Frame extends SOFFrame
  {
    // Progressive DCT, Huffman coding
    public SOF2Frame(DataInputStream dis)
    {
      super(dis, SOF_PROGRESSIVE_DCT_HC);
    }
  }

  static class SOF3Frame extends SOFFrame
  {
    // Lossless, Huffman coding
    public SOF3Frame(DataInputStream dis)
    {
      super(dis, SOF_LOSSLESS_HC);
    }
  }

  static class SOF5Frame extends SOFFrame
  {
    // Differential sequential DCT, Huffman coding
    public SOF5Frame(DataInputStream dis)
    {
      super(dis, SOF_DIFF_SEQUENTIAL_DCT_HC);
    }
  }

  static class SOF6Frame extends SOFFrame
  {
    // Differential progressive DCT, Huffman coding
    public SOF6Frame(DataInputStream dis)
    {
      super(dis, SOF_DIFF_PROGRESSIVE_DCT_HC);
    }
  }

  static class SOF7Frame extends SOFFrame
  {
    // Differential lossless, Huffman coding
    public SOF7Frame(DataInputStream dis)
    {
      super(dis, SOF_DIFF_LOSSLESS_HC);
    }
  }

  static class SOF9Frame extends SOFFrame
  {
    // Extended sequential DCT, arithmetic coding
    public SOF9Frame(DataInputStream dis)
    {
      super(dis, SOF_SEQUENTIAL_DCT_AC);
    }
  }

  static class SOF10Frame extends SOFFrame
  {
    // Progressive DCT, arithmetic coding
    public SOF10Frame(DataInputStream dis)
    {
      super(dis, SOF_PROGRESSIVE_DCT_AC);
    }
  }

  static class SOF11Frame extends SOFFrame
  {
    // Lossless, arithmetic coding
    public SOF11Frame(DataInputStream dis)
    {
      super(dis, SOF_LOSSLESS_AC);
    }
  }

  static class SOF13Frame extends SOFFrame
  {
    // Differential sequential DCT, arithmetic coding
    public SOF13Frame(DataInputStream dis)
    {
      super(dis, SOF_DIFF_SEQUENTIAL_DCT_AC);
    }
  }

  static class SOF14Frame extends SOFFrame
  {
    // Differential progressive DCT, arithmetic coding
    public SOF14Frame(DataInputStream dis)
    {
      super(dis, SOF_DIFF_PROGRESSIVE_DCT_AC);
    }
  }

  static class SOF15Frame extends SOFFrame
  {
    // Differential lossless, arithmetic coding
    public SOF15Frame(DataInputStream dis)
    {
      super(dis, SOF_DIFF_LOSSLESS_AC);
    }
  }

  /**
   * Unknown Frame - Frame with dummy data.
   *
   */
  static class UnknownFrame extends Frame
  {
    byte[] mData;
    int mMarker;

    public UnknownFrame(DataInputStream dis, int marker)
    {
      super(dis);
      mMarker = marker;
    }

    /**
     * Keeps the payload only so toString can report its length.
     */
    public void readData() throws IOException
    {
      readLength();
      mData = rba(mLength - 2);
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(100);
      sb.append("[Unknown]").append(" 0x").append(Integer.toHexString(mMarker)).append(',').append("Data:").append(byteArrayToString(mData));

      return sb.toString();
    }
  }

  /**
   * COM Comment Frame.
   *
   */
  static class COMFrame extends Frame
  {
    // Comments
    String mComments;

    public COMFrame(DataInputStream dis)
    {
      super(dis);
    }

    public String getComments()
    {
      return mComments;
    }

    public void readData() throws IOException
    {
      readLength();
      // The bytes are decoded with the platform default charset.
      mComments = new String(rba(mLength - 2));
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(100);
      sb.append("[COM]").append(' ').append(mComments);
      return sb.toString();
    }
  }

  /**
   * APP0 Extension Frame.
   *
   */
  static class APP0Frame extends Frame
  {
    // APP0 Extension fields
    protected int mType;
    protected int mVersion;
    protected int mUnits;
    protected int mXDensity;
    protected int mYDensity;
    protected int mXthumbnail;
    protected int mYthumbnail;
    protected byte[] mThumbnail;
    protected int mExtensionCode;
    protected byte[] mExtensionData;

    // APP0 Extension types
    public static final int APP0_UNKNOWN = 0;
    public static final int APP0_JFIF = 1;
    public static final int APP0_JFXX = 2;

    public APP0Frame(DataInputStream dis)
    {
      super(dis);
    }

    /**
     * Reads a five-byte signature after the length, then type-specific fields. JFIF fixed fields
     * total 16 bytes (2 length, 5 signature, 2 version, 1 units, 2 + 2 density, 1 + 1 thumbnail
     * size), so the thumbnail is mLength - 16 bytes. JFXX uses mLength - 8 bytes for its extension
     * data, and other types use mLength - 7.
     */
    public void readData() throws IOException
    {
      readLength();

      mType = readSignature();
      switch (mType)
      {
      case APP0_JFIF:
        mVersion = rs();
        mUnits = rb();
        mXDensity = rs();
        mYDensity = rs();
        mXthumbnail = rb();
        mYthumbnail = rb();

        if (mXthumbnail > 0 && mYthumbnail > 0 && mLength > 16)
          mThumbnail = rba(mLength - 16);

        break;

      case APP0_JFXX:
        mExtensionCode = rb();
        mExtensionData = rba(mLength - 8);

        break;

      default:
        mExtensionData = rba(mLength - 7);
      }
    }

    /**
     * Units are not consulted; the raw density values become the context's resolution.
     */
    public void parseData(DecoderContext ctx)
    {
      ctx.setXResolution(mXDensity);
      ctx.setYResolution(mYDensity);
    }

    /**
     * Compares the five bytes against two fixed byte patterns and returns APP0_UNKNOWN when
     * neither matches.
     */
    private int readSignature() throws IOException
    {
      byte[] sig = rba(5);

      // JFIF signature
      if (sig[0] == 0x4A && sig[1] == 0x46 && sig[2] == 0x49 &&
          sig[3] == 0x46 && sig[4] == 0x00)
      {
        return APP0_JFIF;
      }

      // JFIF Extension signature
      if (sig[0] == 0x4A && sig[1] == 0x46 && sig[2] == 0x58 &&
          sig[3] == 0x58 && sig[4] == 0x00)
      {
        return APP0_JFXX;
      }

      return APP0_UNKNOWN;
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(100);

      sb.append("[APP0] Type:").append(mType).append(',');

      if (mType == APP0_JFIF)
      {
        // The version prints as major, ".0", then minor, so 0x0102 prints "1.02".
        sb.append("Ver:").append(mVersion >> 8).append(".0").append(mVersion & 0xFF).append(',').append("Units:").append(mUnits).append(',').append("X/Y Density:").append(mXDensity).append('/').append(mYDensity).append(',').append("X/Y Thumbnail:").append(mXthumbnail).append('/').append(mYthumbnail).append(':').append(byteArrayToString(mThumbnail));
      }
      else if (mType == APP0_JFXX)
      {
        sb.append("Extension Code:").append(Integer.toHexString(mExtensionCode)).append("Extension Data(").append(mExtensionData.length).append(')');
      }
      else
        sb.append("Extension Data(").append(mExtensionData.length).append(')');

      return sb.toString();
    }
  }

  /**
   * APP1 Extension Frame.
   */
  static class APP1Frame extends Frame
  {
    byte[] mData;
    String mIdentifier, mDescription;
    Frame mAPP1SubFrame;

    public APP1Frame(DataInputStream dis)
    {
      super(dis);
    }

    /**
     * Reads the whole payload and takes its first four bytes as the identifier. Only an Exif
     * payload is parsed further, from the bytes after the identifier, through a separate in-memory
     * stream, so the main stream position is not affected.
     */
    public void readData() throws IOException
    {
      readLength();
      mData = rba(mLength - 2);

      mIdentifier = new String(mData, 0, 4);
      if ("Exif".equals(mIdentifier))
      {
        mDescription = "Exchangeable image file format";

        InputStream bis = new ByteArrayInputStream(mData, 4, mData.length -
                                                   4);
        DataInputStream dis = new DataInputStream(bis);

        mAPP1SubFrame = new ExifFrame(dis, mData.length - 4);
        mAPP1SubFrame.readData();

        dis.close();
        bis.close();
      }
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(2000);

      if (mAPP1SubFrame != null)
      {
        sb.append("[APP1] [").append(mIdentifier.toUpperCase()).append("] ").append(mDescription).append("\n");
        sb.append(mAPP1SubFrame);
      }
      else
        sb.append("[APP1] Unsupported [").append(mIdentifier).append("] frame found: ").append(byteArrayToString(mData));

      return sb.toString();
    }
  }

  /**
   * EXIF Frame.
   */
  static class ExifFrame extends Frame
  {
    /**
     * Set from the constructor argument; readData never calls readLength, so the inherited length
     * field is not used.
     */
    int mLength;
    TIFFImageDecoder.IFD[] mIFDs, mExifIFDs;

    public ExifFrame(DataInputStream dis, int length)
    {
      super(dis);
      mLength = length;
    }

    public void readData() throws IOException
    {
      // Skips the two bytes that follow the four-character identifier, so TIFFImageDecoder starts
      // at the TIFF header.
      mDis.readShort();

      TIFFImageDecoder tid = new TIFFImageDecoder(mDis);
      // The TIFF decoder parses the header and IFDs; this frame keeps only the resulting IFD
      // arrays for toString.
      tid.decodeHeader();

      mIFDs = tid.getIFDs();
      mExifIFDs = tid.getExifIFDs();
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(1024);

      if (mIFDs != null)
      {
        for (int i = 0; i < mIFDs.length; i++)
          sb.append("[IFD] ").append(mIFDs[i].toString()).append("\n");
      }

      if (mExifIFDs != null)
      {
        for (int i = 0; i < mExifIFDs.length; i++)
          sb.append("[IFD EXIF] ").append(mExifIFDs[i].toString()).append("\n");
      }

      return sb.toString();
    }
  }

  /**
   * APP2 Extension Frame.
   */
  static class APP2Frame extends Frame
  {
    byte[] mData;
    String mIdentifier, mDescription;
    Frame mAPP2SubFrame;

    public APP2Frame(DataInputStream dis)
    {
      super(dis);
    }

    /**
     * Only classifies the payload by its first four bytes for logging; no content is parsed.
     */
    public void readData() throws IOException
    {
      readLength();
      mData = rba(mLength - 2);

      mIdentifier = new String(mData, 0, 4);
      if ("FPXR".equals(mIdentifier))
      {
        mDescription = "Flashpix Ready";
      }
      else
      {
        mDescription = "Unknown [APP2] Frame";
      }
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(40);

      sb.append("[APP2] ").append(mDescription);

      return sb.toString();
    }
  }

  /**
   * Define Huffman Table (DHT) Frame.
   *
   */
  static class DHTFrame extends Frame
  {
    protected Vector mHuffmanTables = new Vector(3);

    public DHTFrame(DataInputStream dis)
    {
      super(dis);
    }

    public Vector getHuffmanTables()
    {
      return mHuffmanTables;
    }

    /**
     * One segment can hold several tables, each made of a class/number byte, 16 count bytes and
     * then the symbol bytes. Each table uses 17 + cc bytes, e.g. counts summing to 12 use 29
     * bytes, and the loop ends when the remaining count reaches zero or below.
     */
    public void readData() throws IOException
    {
      int last;
      int cc;
      int i, t;
      int htNumber, htClass;
      int[] lens;
      byte[] words;

      readLength();

      // Process all HT.
      last = mLength - 2;

      while (last > 0)
      {
        // Read HT number (0..3)
        t = rb();

        // The low nibble is the table number; bit 4 is the class, 0 for DC and 1 for AC.
        htNumber = t & 0x0F;

        // Read HT's class: DC or AC.
        htClass = (t & 0x10) >> 4;

        // Read HT's lens and symbols
        lens = new int[16];

        cc = 0;

        for (i = 0; i < 16; i++)
        {
          t = rb();
          lens[i] = t;
          cc += t;
        }

        // More than 256 symbols would overflow the 256-entry tables built in prepareTable, so this
        // is rejected.
        if (cc > 256)
          throw new IOException("ERROR: number of DHT symbols is beyond 256: " +
                                cc);

        words = rba(cc);
        mHuffmanTables.addElement(new HuffmanTable(htNumber, htClass, lens,
                                                   words));

        last -= (17 + cc);
      }
    }

    /**
     * Builds the decode tables before registering them. A table with the same number and class as
     * an earlier one replaces it in the context.
     */
    public void parseData(DecoderContext ctx)
    {
      for (int x = 0; x < mHuffmanTables.size(); x++)
      {
        ((HuffmanTable) mHuffmanTables.elementAt(x)).prepareTable();
      }

      ctx.addHuffmanTables(this);
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(300);
      sb.append("[DHT] ").append(mHuffmanTables);
      return sb.toString();
    }
  }

  /**
   * Define Quantization Table (DQT) Frame.
   *
   */
  static class DQTFrame extends Frame
  {
    // Define Quantizaton Table
    protected Vector mQuantizationTables = new Vector(2);

    public DQTFrame(DataInputStream dis)
    {
      super(dis);
    }

    public Vector getQuantizationTables()
    {
      return mQuantizationTables;
    }

    /**
     * Each table is one precision/number byte followed by 64 entries of one byte (precision 0) or
     * two bytes. For example a segment length of 67 leaves 65 bytes, which hold exactly one 8-bit
     * table.
     */
    public void readData() throws IOException
    {
      int last;
      int t, cnt, precision, tableNumber;
      int[] Qt;

      readLength();

      // Process all QT.
      last = mLength - 2;

      while (last > 0)
      {
        // Read QT number (0..3)
        t = rb();

        tableNumber = t & 0x0F;

        // Read QT's precision, 0 = byte.
        precision = (t & 0xF0) >> 4;

        // Read QTs field
        cnt = (precision + 1) << 6;

        // The remaining length must cover the entries plus the leading byte, or the segment is
        // rejected.
        if (last < cnt + 1)
          throw new IOException("Invalid length of DQT table: " + last + "/" +
                                (cnt + 1));

        Qt = new int[DCTSIZE2];

        for (int i = 0; i < DCTSIZE2; i++)
          Qt[i] = (precision == 0) ? rb() : rs();

        mQuantizationTables.addElement(new QuantizationTable(tableNumber,
                                                             precision, Qt));
        // Together with the decrement below, subtracts the table's cnt + 1 bytes.
        last -= cnt;
        last--;
      }
    }

    public void parseData(DecoderContext ctx)
    {
      int x;

      for (x = 0; x < mQuantizationTables.size(); x++)
      {
        ((QuantizationTable) mQuantizationTables.elementAt(x)).prepareTable();
      }

      ctx.addQuantizationTables(this);
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(300);
      sb.append("[DQT] ").append(mQuantizationTables);
      return sb.toString();
    }
  }

  /**
   * Define Restart Interval (DRI) Frame.
   *
   */
  static class DRIFrame extends Frame
  {
    protected int mRestartInterval;

    public DRIFrame(DataInputStream is)
    {
      super(is);
    }

    /**
     * The length must be exactly 4: two length bytes plus the two-byte interval. An interval of 0
     * turns restart handling off in the scan decoders.
     */
    public void readData() throws IOException
    {
      readLength();

      if (mLength != 4)
        throw new IOException("Invalid DRI Frame length: " + mLength);

      mRestartInterval = rs();
    }

    public void parseData(DecoderContext ctx)
    {
      ctx.setRestartInterval(mRestartInterval);
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(100);
      sb.append("[DRI] Restart Interval: ").append(mRestartInterval);
      return sb.toString();
    }
  }

  /**
   * Start of Scan Data (SOS) Frame.
   *
   */
  static class SOSFrame extends Frame
  {
    protected int mNbrOfComponents;
    protected int[] mComponentIds;
    protected int[] mHuffmanTblACs;
    protected int[] mHuffmanTblDCs;
    protected int mSSOrPS;
    protected int mSE;
    protected int mSuccessiveAh;
    protected int mSuccessiveAl;

    // Huffman table Nos, 1st dimension: component no,
    // 2nd dimension: 0 = DC, 1 = AC
    protected HuffmanTable[][] mHTs;

    public SOSFrame(DataInputStream dis)
    {
      super(dis);
    }

    public HuffmanTable[][] getHuffmanTables()
    {
      return mHTs;
    }

    public int getSS()
    {
      return mSSOrPS;
    }

    public int getSE()
    {
      return mSE;
    }

    public int getSuccessiveAh()
    {
      return mSuccessiveAh;
    }

    public int getSuccessiveAl()
    {
      return mSuccessiveAl;
    }

    public int getNbrOfComponents()
    {
      return mNbrOfComponents;
    }

    public int[] getComponentIds()
    {
      return mComponentIds;
    }

    public int[] getHuffmanTblACs()
    {
      return mHuffmanTblACs;
    }

    public int[] getHuffmanTblDCs()
    {
      return mHuffmanTblDCs;
    }

    /**
     * Layout: component count, then an ID byte and a table byte for each component, then Ss, Se
     * and an Ah/Al byte. The table byte's high nibble selects the DC table and its low nibble the
     * AC table.
     */
    public void readData() throws IOException
    {
      int nComponents, t;

      readLength();

      nComponents = rb();
      mNbrOfComponents = nComponents;

      // The count must be 1..4, which also sizes the per-component arrays.
      if (nComponents < 1 || nComponents > 4)
        throw new IOException("Invalid Number of Components in SOS: " + nComponents);

      mComponentIds = new int[nComponents];
      mHuffmanTblACs = new int[nComponents];
      mHuffmanTblDCs = new int[nComponents];

      for (int i = 0; i < nComponents; i++)
      {
        mComponentIds[i] = rb();

        t = rb();

        // Get Huffman table for DC and Ac components
        mHuffmanTblACs[i] = t & 0x0F;
        mHuffmanTblDCs[i] = (t & 0xF0) >> 4;
      }

      mSSOrPS = rb();
      mSE = rb();

      t = rb();

      // Get Successive Approximation Lows/Highs
      mSuccessiveAl = t & 0x0F;
      mSuccessiveAh = (t & 0xF0) >> 4;
    }

    /**
     * Resolves each scan component's tables from the context: row per scan component in scan
     * order, column 0 for DC and column 1 for AC. A missing table stays null; an error is logged
     * only when both are missing.
     */
    public void parseData(DecoderContext ctx)
    {
      mHTs = new HuffmanTable[mNbrOfComponents][2];

      for (int i = 0; i < mNbrOfComponents; i++)
      {
        mHTs[i][0] = ctx.getHuffmanTable(mHuffmanTblDCs[i], 0);
        mHTs[i][1] = ctx.getHuffmanTable(mHuffmanTblACs[i], 1);

        if (mHTs[i][0] == null && mHTs[i][1] == null)
        {
          Logger.log("[SOS] ERROR: Can't find Huffman table for this scan: " +
                     i, Logger.ERROR);
        }
      }

      // Appends the scan; getCurrentScan returns the most recent one.
      ctx.addScan(this);
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(100);
      sb.append("[SOS] ").append("Component:").append(mNbrOfComponents).append(':').append(intArrayToString(mComponentIds)).append(',').append("HuffmanACs/DCs:").append(intArrayToString(mHuffmanTblACs)).append(',').append(intArrayToString(mHuffmanTblDCs)).append(',').append("SS/ES:").append(mSSOrPS).append('/').append(mSE).append(',').append("Ah/Al:").append(mSuccessiveAh).append('/').append(mSuccessiveAl);
      return sb.toString();
    }
  }

  /**
   * Context information to decode this image.
   *
   */
  static class DecoderContext extends DecoderObject
  {
    /**
     * fillBuffer tops the bit buffer up to at least this many bits, so the int buffer holds at
     * most 22 valid bits.
     */
    public static final int MIN_GET_BITS = 15;
    /**
     * Must match HuffmanTable.LOOKAHEAD_BIT, because peekBits of this width indexes the 256-entry
     * lookahead tables.
     */
    public static final int HUFF_LOOKAHEAD = 8;

    // Decoding processes
    public static final int DC_FIRST = 0;
    public static final int AC_FIRST = 1;
    public static final int DC_REFINE = 2;
    public static final int AC_REFINE = 3;

    /**
     * Tables are keyed by getDHTHash and getDQTHash, so later definitions replace earlier ones
     * with the same key.
     */
    protected Hashtable mHuffmanTables;
    protected Hashtable mQuantizationTables;
    protected Vector mScans;
    protected SOFFrame mCurrentSOF;
    protected int mBytesInBuffer;
    protected PushbackInputStream mPis;
    /**
     * DC predictors indexed by SOF component position, reset at the start of each scan and at each
     * restart.
     */
    protected int[] mLastDCValues;
    /**
     * Per component ID, 64 entries holding the last Al applied to each coefficient, or -1 when no
     * scan has covered it yet.
     */
    protected Hashtable mCoefStatus;
    protected int mRestartInterval;
    /**
     * Number of further blocks in the current progressive end-of-band run that are still to be
     * skipped or refined.
     */
    protected int mEOBRUN;
    /**
     * MCUs left before the next restart marker; when it reaches 0 and an interval is set,
     * restart() is called before the next MCU.
     */
    protected int mRestartsToGo;
    /**
     * Created on the first progressive scan and kept, so later scans add to the same coefficients.
     */
    protected MCU[] mMCUs;
    protected int mXResolution = -1;
    protected int mYResolution = -1;
    protected transient int mSe, mSs, mAl, mAh;

    public DecoderContext(PushbackInputStream pis)
    {
      mHuffmanTables = new Hashtable(4);
      mQuantizationTables = new Hashtable(2);

      mScans = new Vector(10);

      mLastDCValues = new int[5]; // Last DC value of each component

      mPis = pis;
    }

    public void setXResolution(int xres)
    {
      mXResolution = xres;
    }

    public void setYResolution(int yres)
    {
      mYResolution = yres;
    }

    public int getXResolution()
    {
      return mXResolution;
    }

    public int getYResolution()
    {
      return mYResolution;
    }

    /**
     * Read from the current SOF, so a context without an SOF cannot give dimensions.
     */
    public int getWidth()
    {
      return mCurrentSOF.getWidth();
    }

    public int getHeight()
    {
      return mCurrentSOF.getHeight();
    }

    // Hash methods for Huffman table stored in hash table
    private static final Integer getDHTHash(int HTNumber, int HTClass)
    {
      // Combines number and class into one key, e.g. table 1 DC gives 1000 and table 1 AC gives
      // 1001.
      return new Integer(HTNumber * 1000 + HTClass);
    }

    // Hash methods for Quantization table stored in hash table
    private static final Integer getDQTHash(int number)
    {
      return new Integer(number);
    }

    public void addHuffmanTables(DHTFrame dhtFrame)
    {
      Vector hts = dhtFrame.getHuffmanTables();

      for (int i = 0; i < hts.size(); i++)
      {
        HuffmanTable table = (HuffmanTable) hts.elementAt(i);
        mHuffmanTables.put(getDHTHash(table.getHTNumber(),
                                      table.getHTClass()), table);
      }
    }

    public void addQuantizationTables(DQTFrame dqtFrame)
    {
      Vector qts = dqtFrame.getQuantizationTables();

      for (int i = 0; i < qts.size() ; i++)
      {
        QuantizationTable table = (QuantizationTable) qts.elementAt(i);
        mQuantizationTables.put(getDQTHash(table.getNumber()), table);
      }
    }

    public void addScan(SOSFrame scan)
    {
      mScans.addElement(scan);
    }

    public void setCurrentSOF(SOFFrame sof)
    {
      mCurrentSOF = sof;
    }

    public void setRestartInterval(int restartInterval)
    {
      mRestartInterval = restartInterval;
    }

    public HuffmanTable getHuffmanTable(int number, int htClass)
    {
      return (HuffmanTable) mHuffmanTables.get(getDHTHash(number, htClass));
    }

    public QuantizationTable getQuantizationTable(int number)
    {
      return (QuantizationTable) mQuantizationTables.get(getDQTHash(number));
    }

    /**
     * Returns the last scan added; throws if none has been added.
     */
    public SOSFrame getCurrentScan()
    {
      return (SOSFrame) mScans.elementAt(mScans.size() - 1);
    }

    /**
     * Returns {index, value} of the first largest positive element. Because max starts at 0, an
     * array with no positive value gives {-1, 0}.
     */
    private static final int[] max(int[] array)
    {
      int max = 0;
      int index = -1;

      for (int i = 0; i < array.length; i++)
      {
        if (max < array[i])
        {
          max = array[i];
          index = i;
        }
      }

      return new int[] { index, max };
    }

    /**
     * Only SOF types 0 and 2 are decoded; any other type ends with an IOException.
     */
    public void decodeScan(Object pixels) throws IOException
    {
      int t = mCurrentSOF.getType();

      switch (t)
      {
      case SOFFrame.SOF_SEQUENTIAL_DCT_HC:
        decodeSequentialScan(pixels);
        break;

      case SOFFrame.SOF_PROGRESSIVE_DCT_HC:
        decodeProgressiveScan(pixels);
        break;

      default:
        throw new IOException("Unsupported SCAN type found: " + t);
      }
    }

    /**
     * Baseline images need nothing here because their pixels were written during the scan.
     */
    public void finalizeScan(Object pixels) throws IOException
    {
      int t = mCurrentSOF.getType();

      switch (t)
      {
      case SOFFrame.SOF_SEQUENTIAL_DCT_HC:
        // No action for this one
        break;

      case SOFFrame.SOF_PROGRESSIVE_DCT_HC:
        finalizeProgressiveScan(pixels);
        break;

      default:
        throw new IOException("Unsupported SCAN type found: " + t);
      }
    }

    /**
     * Marks every coefficient of every SOF component as not yet coded (-1).
     */
    protected void initProgressiveScan()
    {
      int[] componentIds = mCurrentSOF.getComponentIds();

      mCoefStatus = new Hashtable(componentIds.length);

      for (int i=0; i < componentIds.length; i++)
      {
        int[] st = new int[DCTSIZE2];

        for (int j=0; j < st.length; j++)
          st[j] = -1;

        mCoefStatus.put(new Integer(componentIds[i]), st);
      }
    }

    /**
     * For one progressive scan: resolves its Huffman tables, checks its Ss/Se/Ah/Al values,
     * records them in the coefficient status, allocates the shared MCUs once, resets the bit
     * reader and DC predictors, and decodes the scan's bits into the MCUs with one of four
     * routines.
     */
    protected void decodeProgressiveScan(Object pixels) throws IOException
    {
      // Progressive coding
      SOSFrame scan = getCurrentScan();
      scan.parseData(this);

      mSs = scan.getSS();
      mSe = scan.getSE();
      mAl = scan.getSuccessiveAl();
      mAh = scan.getSuccessiveAh();

      int nbrOfComponent = scan.getNbrOfComponents();

      // Store current scan status
      if (mCoefStatus == null)
        initProgressiveScan();

      boolean fail = false;
      boolean dcScan = (mSs == 0);

      // Rules kept: a DC scan (Ss = 0) must have Se = 0, and an AC scan needs Ss <= Se < 64 with
      // exactly one component. A refinement needs Al = Ah - 1, and Al may not exceed 13. For
      // example Ss = 1, Se = 5, Ah = 0, Al = 2 is a valid AC first scan.
      if (dcScan)
      {
        if (mSe != 0)
          fail = true;
      }
      else
      {
        if (mSs <= mSe && mSe < DCTSIZE2)
        {
          if (nbrOfComponent != 1)
            fail = true;
        }
        else
          fail = true;
      }

      // Verify that current scan matches current last status
      if (mAh != 0 && mAl != mAh - 1)
        fail = true;

      if (mAl > CONST_BITS)
        fail = true;

      // Validate current scan
      if (fail)
      {
        throw new IOException("WARNING: Invalid sequential scan: " +
                              "Ss:" + mSs + '/' + "Se:" + mSe +
                              '/' + "al:" + mAl + '/' + "Ah:" + mAh);
      }

      // Store current scan to status
      int[] scanComponentIds = scan.getComponentIds(); // Component IDs from scan frame

      // Each coefficient's Ah must equal the Al last recorded for it (0 when none), or a warning
      // is logged; the new Al is recorded regardless. For example a DC first scan with Al = 1 sets
      // st[0] = 1, and a following DC refine must then have Ah = 1.
      for (int c=0; c < nbrOfComponent; c++)
      {
        int componentId = scanComponentIds[c];
        int[] st = (int[]) mCoefStatus.get(new Integer(componentId));

        // validate current status
        if (!dcScan && st[0] < 0)
          Logger.log("WARNING: Invalid progressive status, AC round without DC round: " +
                     intArrayToString(st), Logger.ERROR);

        for (int s=mSs; s <= mSe ; s++)
        {
          int stAh;
          if (st[s] < 0) stAh = 0;
          else stAh = st[s];

          if (stAh != mAh)
          {
            Logger.log("WARNING: Invalid progressive status, Ah doesn't match status: " +
                       mAh + '/' + intArrayToString(st) +
                       " ss/se: " + mSs + '/' + mSe, Logger.ERROR);
          }

          st[s] = mAl;

        } // for s

      } // for c

      // Prepare information to decode
      int[] blockMap = mCurrentSOF.getMCUMembership();// MCU layout of this frame
      int nbrOfMCU = mCurrentSOF.getNumberOfMCU();  // Number of blocks x MCU
      int[] widthInBlocks = mCurrentSOF.getWidthsInBlock();
      int[] heightInBlocks = mCurrentSOF.getHeightsInBlock();
      int mvsf = mCurrentSOF.getMaxSamplingFactorV();
      int mhsf = mCurrentSOF.getMaxSamplingFactorH();

      // Get the current highest sizes in block of W/H of all components
      int mw = max(widthInBlocks)[1];
      int mh = max(heightInBlocks)[1];

      // Rounds up to whole MCUs: mw = 13 with mhsf = 2 gives 7 per row, and with mh = 13, mvsf = 2
      // there are 7 rows, so 49 MCUs.
      int blockPerRow = (mw + mhsf - 1) / mhsf; // How many MCU per row
      int nbrOfMCUs=((mh + mvsf - 1)/ mvsf) * blockPerRow; // how many row with MCUs.

      // Create MCU for processing, mcu = will have ( # of blocks)
      if (mMCUs == null)
      {
        mMCUs = new MCU[nbrOfMCUs];

        for (int i=0; i < mMCUs.length; i++)
          mMCUs[i] = new MCU(nbrOfMCU, blockMap);
      }

      // Reset DC values to 0
      for (int j=0; j < nbrOfComponent; j++)
      {
        int ci = getArrayIndex(mCurrentSOF.getComponentIds(), scanComponentIds[j]);
        mLastDCValues[ci] = 0;
      }

      // Reset position
      mBitsLeft = 0;
      mBuffer = 0;
      mReachedMarker = false;
      mInsufficientData = false;
      mEOBRUN = 0;
      mRestartsToGo = mRestartInterval;
      mNextRestartNumber = 0;
      int process = 0;

      if (mAh == 0)
        process = dcScan ? DC_FIRST : AC_FIRST;
      else
        process = dcScan ? DC_REFINE : AC_REFINE;

      // Component ids are assumed to start at 1
      int firstComp = scanComponentIds[0];

      int hsf = mCurrentSOF.getSamplingFactorH(firstComp);
      int vsf = mCurrentSOF.getSamplingFactorV(firstComp);
      // Block step sizes for a component's own grid. For Cb at 1x1 with maximum 2x2, both are 2,
      // so one block per MCU is visited; for Y at 2x2 both are 1.
      int sh = mvsf / vsf;
      int sv = mhsf / hsf;

      // Get Huffman table for DC and Ac components
      HuffmanTable[][] ht = scan.getHuffmanTables();
      int[] membership = mCurrentSOF.getMCUMembership();

      // Decode a progressive scan
      switch (process)
      {
      case DC_FIRST:
        Logger.log("[PROGRESSIVE SCAN] DC First", Logger.STATEMENT);

        // DC scans are interleaved: each MCU decodes the DC value of every one of its blocks in
        // order.
        for (int i=0; i < mMCUs.length; i++)
          decodeProgressiveDCFirst(mMCUs[i], ht);

        break;

      case DC_REFINE:
        Logger.log("[PROGRESSIVE SCAN] DC Refine", Logger.STATEMENT);

        for (int i=0; i < mMCUs.length; i++)
          decodeProgressiveDCRefine(mMCUs[i], ht);

        break;

      case AC_FIRST:
        Logger.log("[PROGRESSIVE SCAN] AC First", Logger.STATEMENT);

        int mcuIdx;

        // Only non-interleaved AC scans (one component) are supported
        if (scanComponentIds.length != 1)
          throw new IOException("AC First progressive scan with multiple component is not supported");

        // Get first component's MCUs at it's index in 2D array
        int arrayIndex = getArrayIndex(membership, firstComp - 1);

        for (int y1 = 0; y1 < mh; y1 += sh)
        {
          for (int x1 = 0; x1 < mw; x1 += sv)
          {
            // Maps block coordinates to an MCU, e.g. y1 = 3, x1 = 4 with 2x2 maximum factors and 7
            // MCUs per row gives 1 * 7 + 2 = 9.
            mcuIdx = y1 / mvsf * blockPerRow + x1 / mhsf;

            // Calculate block number inside MCU
            int blockIdx = arrayIndex + (y1 % vsf) * vsf + x1 % hsf;

            decodeProgressiveACFirst(mMCUs[mcuIdx], blockIdx, ht);
          }
        }

        break;

      case AC_REFINE:
        Logger.log("[PROGRESSIVE SCAN] AC Refine", Logger.STATEMENT);

        // Only non-interleaved AC scans (one component) are supported
        if (scanComponentIds.length != 1)
          throw new IOException("AC REFINE progressive scan with multiple component is not supported");

        // Get first component's MCUs at it's index in 2D array
        arrayIndex = getArrayIndex(membership, firstComp - 1);

        int blkIdx;

        for (int y1 = 0; y1 < mh; y1 += sh)
        {
          for (int x1 = 0; x1 < mw; x1 += sv)
          {
            // Here blkIdx is the MCU index, found in the same way as in the AC first case.
            blkIdx = y1 / mvsf * blockPerRow + x1 / mhsf;

            // Calculate block number inside MCU
            int blockIdx = arrayIndex + (y1 % vsf) * vsf + x1 % hsf;

            decodeProgressiveACRefine(mMCUs[blkIdx], blockIdx, ht);
          }
        }

        break;
      } // switch (process)
    }

    /**
     * Runs the IDCT on every stored MCU and writes its pixels. It walks the MCUs in the same
     * raster order in which decodeProgressiveScan created them, so offset matches the MCU index.
     */
    public void finalizeProgressiveScan(Object pixels) throws IOException
    {
      // -- All MCU data is decoded, IDCT each MCU and convert it to RGB

      // Prepare information to decode
      int[] widthInBlocks = mCurrentSOF.getWidthsInBlock();
      int[] heightInBlocks = mCurrentSOF.getHeightsInBlock();
      int mvsf = mCurrentSOF.getMaxSamplingFactorV();
      int mhsf = mCurrentSOF.getMaxSamplingFactorH();
      int mw = max(widthInBlocks)[1];
      int mh = max(heightInBlocks)[1];
      int imgWidth = getWidth();
      int imgHeight = getHeight();

      int offset = 0;
      QuantizationTable qt[] = mCurrentSOF.getQuantizationTables();

      // Built from the maximum sampling factors; see createDownscaleMap.
      int[] scaleMap = createDownscaleMap(mvsf, mhsf);

      int base = 0;

      for (int y=0, yy=base; y < mh; y+=mvsf)
      {
        // Make sure the height does not exceed image height
        int h = yy + 8 > imgHeight ? imgHeight - yy : (mvsf<<3);

        for (int x=0, xx=base; x < mw ; x+=mhsf)
        {
          // Make sure the width does not exceed image width
          int w = xx + 8 > imgWidth ? imgWidth - xx : (mhsf<<3);

          MCU mcu = mMCUs[offset++];

          // Calculate IDCT only
          decodeMCUOnlyIDCT(mcu, qt);

          // Output current MCU to pixel
          mcu.setRGBPixels(pixels, imgWidth, imgHeight, xx, yy, w, h, scaleMap, mCurrentSOF.getNbrOfComponents() == 4);

          xx+=(mhsf<<3);

        } // for x

        yy+=(mvsf<<3);

      } // for y
    }

    /**
     * Decodes each block's DC difference as a magnitude category plus extra bits, adds the
     * component's predictor, and stores the result shifted left by Al. For example predictor 10
     * and difference -3 give 7, stored as 14 when Al = 1. After data runs out, blocks are left
     * unchanged.
     */
    protected void decodeProgressiveDCFirst(MCU mcu,
                                            HuffmanTable[][] ht)
      throws IOException
    {
      // -- Perform the DC First decoding of one MCU
      int n, huffIdx;
      int s, ac;
      int[] block;

      if (mRestartInterval > 0 && mRestartsToGo == 0)
        restart();

      if (!mInsufficientData)
      {
        for (n = 0; n < mcu.getSize() ; n++)
        {
          // Get DHT Index
          huffIdx = mcu.getDHTIdxByIndex(n);

          block = mcu.getBlockByIndex(n);

          mCurDHT = ht[huffIdx][0];
          s = decodeSymbol();

          if (s != 0)
          {
            checkBitBuffer(s);
            ac = huffExtend(getBits(s), s);
          }
          else
            ac = 0;

          ac += mLastDCValues[huffIdx];

          mLastDCValues[huffIdx] = ac;

          block[0] = ac << mAl;

        } // for (n..MCU...
      } // if

      // Counts the MCU even when no data was decoded, which keeps restart markers in step.
      mRestartsToGo--;
    }

    /**
     * Decodes one block's AC band Ss..Se. A pending end-of-band run skips the block. Otherwise
     * each symbol gives a run r and size s: s > 0 skips r zeros and stores a value, r = 15 with s
     * = 0 skips 16 zeros, and any other s = 0 starts an end-of-band run of 2^r plus r extra bits.
     * For example r = 2 with extra bits 01 gives 5 blocks, including this one.
     */
    protected void decodeProgressiveACFirst(MCU mcu, int blkIdx,
                                            HuffmanTable[][] ht)
      throws IOException
    {
      // -- Perform the AC First decoding of one MCU
      int huffIdx;
      int s, r, k;
      int[] block;

      if (mRestartInterval > 0 && mRestartsToGo == 0)
        restart();

      if (!mInsufficientData)
      {
        if (mEOBRUN > 0)
          mEOBRUN--;
        else
        {
          block = mcu.getBlockByIndex(blkIdx);

          // AC scans have one component, so its tables are row 0 of the scan's table array.
          huffIdx = 0;

          // Get Huffman for AC compoent
          mCurDHT = ht[huffIdx][1];

          for (k = mSs; k <= mSe; k++)
          {
            s = decodeSymbol();
            r = s >> 4;
            s &= 0x0F;

            if (s != 0)
            {
              k += r;

              checkBitBuffer(s);

              r = huffExtend(getBits(s), s);

              // Coefficients are stored at their natural position and scaled to the scan's bit
              // position.
              block[ZIGZAG_MAP[k]] = r << mAl;
            }
            else
            {
              if (r != 15)
              {
                mEOBRUN = 1 << r;

                if (r != 0)
                {
                  checkBitBuffer(r);
                  r = getBits(r);
                  mEOBRUN += r;
                }

                // The current block counts as the first block of the run.
                mEOBRUN--;

                break;
              }
              else
                k += 15;
            }

          } // for (k...

        } // else
      } // if (!mInsufficientData)

      mRestartsToGo--;
    }

    /**
     * Reads one raw bit per block and sets bit Al of the DC coefficient when it is 1; no Huffman
     * symbol is decoded.
     */
    protected void decodeProgressiveDCRefine(MCU mcu,
                                             HuffmanTable[][] ht)
      throws IOException
    {
      // -- Perform the DC Refine decoding of one MCU
      int n, huffIdx;
      int id = 1 << mAl;
      int[] block;

      if (mRestartInterval > 0 && mRestartsToGo == 0)
        restart();

      for (n = 0; n < mcu.getSize() ; n++)
      {
        // Get DHT Index
        huffIdx = mcu.getDHTIdxByIndex(n);
        block = mcu.getBlockByIndex(n);

        // Request a bit from device
        mCurDHT = ht[huffIdx][0];
        checkBitBuffer(1);

        if (getBits(1) != 0)
          block[0] |= id;
      }

      mRestartsToGo--;
    }

    /**
     * Refines one block's AC band. Coefficients that are already nonzero each read a correction
     * bit. A nonzero symbol places one new coefficient of magnitude 1 << Al after skipping r zero
     * coefficients. During an end-of-band run, only correction bits are read.
     */
    protected void decodeProgressiveACRefine(MCU mcu, int blkIdx,
                                             HuffmanTable[][] ht)
      throws IOException
    {
      // -- Perform the AC Refine decoding of one MCU
      int huffIdx;
      int s, r, k, p1, m1, zig, pos;
      int[] block, cntVal = new int[DCTSIZE2];
      int cnt = 0; // Number of coefficients made nonzero by this MCU

      // For example Al = 1 gives p1 = 2 and m1 = -2.
      p1 = 1 << mAl;  // 1 in the current bit position
      m1 = -1 << mAl; // -1 in the current bit position

      block = mcu.getBlockByIndex(blkIdx);

      if (mRestartInterval > 0 && mRestartsToGo == 0)
        restart();

      try
      {
        if (!mInsufficientData)
        {
          huffIdx = 0;
          mCurDHT = ht[huffIdx][1];

          k = mSs;

          if (mEOBRUN == 0)
          {
            for (; k <= mSe ; k++)
            {
              s = decodeSymbol();
              r = s >> 4;
              s &= 0x0F;

              if (s != 0)
              {
                // Newly nonzero coef is supposed to be 1
                if (s != 1)
                  Logger.log("WARNING: Invalid coef size: " + s, Logger.ERROR);

                // Check bit buffer before getting the bit
                checkBitBuffer(1);

                // The sign bit chooses +p1 or -p1 for the new coefficient.
                s = (getBits(1) != 0) ? p1 : m1;
              }
              else
              {
                if (r != 15)
                {
                  // The run is set and the loop stops with k at the current position, so the
                  // end-of-band branch below refines the rest of this block and counts it in the
                  // run.
                  mEOBRUN = 1 << r;

                  if (r != 0)
                  {
                    checkBitBuffer(r);
                    r = getBits(r);
                    mEOBRUN += r;
                  }

                  break;
                }
              }

              // Advance over correction bit
              do
              {
                // Get zigzag position
                zig = ZIGZAG_MAP[k];
                pos = block[zig];

                if (pos != 0)
                {
                  checkBitBuffer(1);

                  if (getBits(1) != 0)
                  {
                    // A correction bit is added only if that bit is not set yet, and it moves the
                    // value away from zero: positive values gain p1, negative values gain m1.
                    if ((pos & p1) == 0)
                    {
                      if (pos >= 0)
                        block[zig] += p1;
                      else
                        block[zig] += m1;
                    }
                  }
                }
                else
                {
                  r--;

                  if (r < 0)
                    break;
                }

                k++;
              }
              while (k <= mSe);

              if (s != 0)
              {
                pos = ZIGZAG_MAP[k];
                block[pos] = s;
                // Records the position so the catch block can clear it if decoding of this block
                // fails.
                cntVal[cnt++] = pos;
              }
            }
          }

          // Inside an end-of-band run, the block's remaining nonzero coefficients still take
          // correction bits, and the run count drops by one.
          if (mEOBRUN > 0)
          {
            for (; k <= mSe; k++)
            {
              zig = ZIGZAG_MAP[k];
              pos = block[zig];

              if (pos != 0)
              {
                checkBitBuffer(1);

                if (getBits(1) != 0)
                {
                  if ((pos & p1) == 0)
                  {
                    if (pos >= 0)
                      block[zig] += p1;
                    else
                      block[zig] += m1;
                  }
                }
              }
            }

            mEOBRUN--;
          }
        } // if (!mInsufficientData)

        mRestartsToGo--;
      }
      catch (IOException e)
      {
        // -- Undo the coefficients made nonzero by this MCU
        while (cnt > 0)
        {
          cnt--;
          block[cntVal[cnt]] = 0;
        }
        throw e;
      }
    }

    /**
     * Decodes a baseline scan from start to finish, building a new MCU for each grid position and
     * writing its pixels at once, so no coefficients are kept after the call.
     */
    protected void decodeSequentialScan(Object pixels) throws IOException
    {
      SOSFrame scan = getCurrentScan();

      scan.parseData(this);

      // Baseline only support Ss,Se = 0, 63 and Ah,Al=0
      int ss = scan.getSS();
      int se = scan.getSE();
      int alow = scan.getSuccessiveAl();
      int ahigh = scan.getSuccessiveAh();

      // Baseline scans must cover the whole band 0..63 with no successive approximation; anything
      // else is rejected.
      if (ss != 0 || se != 63 || alow != 0 || ahigh != 0)
      {
        throw new IOException("WARNING: Invalid sequential scan: " +
                              "Ss:" + ss + '/' + "Se:" + se + '/' +
                              "Al:" + alow + '/' + "Ah:" + ahigh);
      }

      // Prepare information to decode
      HuffmanTable[][] ht = scan.getHuffmanTables();
      QuantizationTable[] quantizationTables =
        mCurrentSOF.getQuantizationTables();

      int[] blockMap = mCurrentSOF.getMCUMembership();// MCU layout of this frame
      int nbrOfMCU = mCurrentSOF.getNumberOfMCU();      // Number of blocks x MCU
      int[] widthInBlocks = mCurrentSOF.getWidthsInBlock();
      int[] heightInBlocks = mCurrentSOF.getHeightsInBlock();
      int mvsf = mCurrentSOF.getMaxSamplingFactorV();
      int mhsf = mCurrentSOF.getMaxSamplingFactorH();

      // Clears all five predictor slots so each component's first DC difference starts from 0.
      for (int i = 0; i < MAX_COMPS_IN_SCAN; i++)
        mLastDCValues[i] = 0;

      int mw = max(widthInBlocks)[1];
      int mh = max(heightInBlocks)[1];

      Logger.log("[BASELINE SCAN] Max SFH/SFV: " + mhsf + '/' + mvsf, Logger.STATEMENT);

      Logger.log("[BASELINE SCAN] Max Width/Height/MCUs: " +
          mw + '/' + mh + '/' +
          (((mh + mvsf - 1)/ mvsf) * ((mw + mhsf - 1) / mhsf)), Logger.STATEMENT);

      // Pixel info from Image Width/Height in header
      int imgWidth = getWidth();
      int imgHeight = getHeight();

      mRestartsToGo = mRestartInterval;

      // Map of each pixel of an MCU to its downsampled chroma sample
      int[] scaleMap = createDownscaleMap(mvsf, mhsf);

      // Decode the MCUs row by row
      for (int y=0, yy=0; y < mh; y+=mvsf)
      {
        // Make sure the height does not exceed image height
        int h = yy + 8 > imgHeight ? imgHeight - yy : (mvsf<<3);

        for (int x=0, xx=0; x < mw ; x+=mhsf)
        {
          // Make sure the width does not exceed image width
          int w = xx + 8 > imgWidth ? imgWidth - xx : (mhsf<<3);

          // Create MCU
          MCU mcu = new MCU(nbrOfMCU, blockMap);

          // Decode MCU
          decodeMCU(mcu, ht, quantizationTables);

          // Output current MCU to pixel
          mcu.setRGBPixels(pixels, imgWidth, imgHeight, xx, yy, w, h, scaleMap, mCurrentSOF.getNbrOfComponents() == 4);

          xx+=(mhsf<<3);

        } // for x

        yy+=(mvsf<<3);
      } // for y
    }

    /**
     * For each pixel of an MCU's luma blocks, in block order, gives the index of the matching
     * sample in one 8x8 chroma block. For example with 2x2 factors, block v = 1, h = 1 at y = 0, x
     * = 0 gives (8 / 2) * 8 + 8 / 2 = 36. With 1x1 factors it is the identity y * 8 + x.
     */
    protected static final int[] createDownscaleMap(int vsf, int hsf)
    {
      // -- Create map that tells, for each pixel of the blocks of an MCU
      //    in sequence, the index of the matching downsampled sample.
      int[] scaleMap = new int[DCTSIZE2 * vsf * hsf];
      int idx = 0;

      for (int v = 0; v < vsf; v++)
      {
        for (int h = 0; h < hsf; h++)
        {
          for (int y = 0; y < DCTSIZE; y++)
          {
            for (int x = 0; x < DCTSIZE; x++)
            {
              scaleMap[idx++] = (v*DCTSIZE+y)/vsf*DCTSIZE+(h*DCTSIZE+x)/hsf;
            }
          }
        }
      }

      return scaleMap;
    }

    /**
     * Handles a restart marker when one is due, then entropy-decodes each block and runs its IDCT
     * with the quantization table of its component. Huffman rows are indexed by SOF component
     * position here, which relies on the scan listing components in SOF order.
     */
    protected void decodeMCU(MCU mcu, HuffmanTable[][] ht,
                             QuantizationTable[] qt) throws IOException
    {
      if ((mRestartInterval != 0) && mRestartsToGo == 0)
        restart();

      // After data runs out, blocks are not decoded and the new MCU's results stay all zero.
      if (!mInsufficientData)
      {
        int blockCount = mcu.getSize();

        for (int i = 0; i < blockCount; i++)
        {
          // Retrieve current MCU block pointer
          int huffIdx = mcu.getDHTIdxByIndex(i);
          int[] block = mcu.getBlockByIndex(i);
          int[] result = mcu.getResultByIndex(i);

          // Decode MCU DC/AC values using entropy decoding

          decodeBlockEntropy(ht[huffIdx], block, huffIdx);

          // Reverse ZigZag and IDCT each block
          decodeBlockIDCT(qt[mcu.getDHTIdxByIndex(i)], block, result);
        }
      }

      mRestartsToGo--;
    }

    /**
     * Used by progressive finalization, whose coefficients were already collected scan by scan.
     */
    protected void decodeMCUOnlyIDCT(MCU mcu, QuantizationTable[] qt) throws IOException
    {
      // -- IDCT an already decoded MCU
      for (int i = 0; i < mcu.getSize(); i++)
      {
        // Retrieve current MCU block pointer
        int[] block = mcu.getBlockByIndex(i);
        int[] result = mcu.getResultByIndex(i);

        // Reverse ZigZag and IDCT each block
        decodeBlockIDCT(qt[mcu.getDHTIdxByIndex(i)], block, result);
      }
    }

    /**
     * Float inverse DCT in two passes over natural-order coefficients. Columns go from dequantized
     * input into a float work array, then rows go from the work array into the result, divided by
     * 8 and level-shifted into 0..255. The quantization values already include the pass scale
     * factors.
     */
    protected void decodeBlockIDCT(QuantizationTable qt, int[] block,
                                   int[] result)
    {
      float tmp0, tmp1, tmp2, tmp3, tmp4, tmp5, tmp6, tmp7;
      float tmp10, tmp11, tmp12, tmp13;
      float z5, z10, z11, z12, z13;

      double[] QTR = qt.getQTR();
      float result_f[] = new float[DCTSIZE2];

      // Pass 1: process columns from the dequantized input into the work array
      for (int columnX = 0; columnX < DCTSIZE; columnX++)
      {
        // If all the AC terms of the column are zero, each output is
        // the dequantized DC coefficient
        if (block[columnX + 8] == 0 && block[columnX + 16] == 0 &&
            block[columnX + 24] == 0 && block[columnX + 32] == 0 &&
            block[columnX + 40] == 0 && block[columnX + 48] == 0 &&
            block[columnX + 56] == 0)
        {
          float dcval = dequantize(block[columnX], QTR[columnX]);

          result_f[columnX] = dcval;
          result_f[columnX + 8] = dcval;
          result_f[columnX + 16] = dcval;
          result_f[columnX + 24] = dcval;
          result_f[columnX + 32] = dcval;
          result_f[columnX + 40] = dcval;
          result_f[columnX + 48] = dcval;
          result_f[columnX + 56] = dcval;
        }
        else
        {
          // Even part
          tmp0 = dequantize(block[columnX], QTR[columnX]);
          tmp1 = dequantize(block[columnX + 16], QTR[columnX + 16]);
          tmp2 = dequantize(block[columnX + 32], QTR[columnX + 32]);
          tmp3 = dequantize(block[columnX + 48], QTR[columnX + 48]);

          tmp10 = tmp0 + tmp2;
          tmp11 = tmp0 - tmp2;
          tmp13 = tmp1 + tmp3;
          tmp12 = (tmp1 - tmp3) * 1.4142135f - tmp13;

          tmp0 = tmp10 + tmp13;
          tmp3 = tmp10 - tmp13;
          tmp1 = tmp11 + tmp12;
          tmp2 = tmp11 - tmp12;

          // Odd part
          tmp4 = dequantize(block[columnX + 8], QTR[columnX + 8]);
          tmp5 = dequantize(block[columnX + 24], QTR[columnX + 24]);
          tmp6 = dequantize(block[columnX + 40], QTR[columnX + 40]);
          tmp7 = dequantize(block[columnX + 56], QTR[columnX + 56]);

          z13 = tmp6 + tmp5;
          z10 = tmp6 - tmp5;
          z11 = tmp4 + tmp7;
          z12 = tmp4 - tmp7;

          tmp7 = z11 + z13;
          tmp11 = (z11 - z13) * 1.4142135f;
          z5 = (z10 + z12) * 1.847759f;
          tmp10 = 1.0823922f * z12 - z5;
          tmp6 = -2.613126f * z10 + z5 - tmp7;
          tmp5 = tmp11 - tmp6;
          tmp4 = tmp10 + tmp5;

          result_f[columnX] = tmp0 + tmp7;
          result_f[columnX + 56] = tmp0 - tmp7;
          result_f[columnX + 8] = tmp1 + tmp6;
          result_f[columnX + 48] = tmp1 - tmp6;
          result_f[columnX + 16] = tmp2 + tmp5;
          result_f[columnX + 40] = tmp2 - tmp5;
          result_f[columnX + 32] = tmp3 + tmp4;
          result_f[columnX + 24] = tmp3 - tmp4;
        }
      }

      // Pass 2: process rows from the work array into the output,
      // descaling by 8 and range-limiting the samples
      for (int rowX = 0; rowX < DCTSIZE; rowX++)
      {
        // Start of the current row in the 8x8 work array.
        int o = rowX * DCTSIZE;

        // Even part
        tmp10 = result_f[o] + result_f[o + 4];
        tmp11 = result_f[o] - result_f[o + 4];
        tmp13 = result_f[o + 2] + result_f[o + 6];
        tmp12 = (result_f[o + 2] - result_f[o + 6]) * 1.4142135f - tmp13;

        tmp0 = tmp10 + tmp13;
        tmp3 = tmp10 - tmp13;
        tmp1 = tmp11 + tmp12;
        tmp2 = tmp11 - tmp12;

        // Odd part
        z13 = result_f[o + 5] + result_f[o + 3];
        z10 = result_f[o + 5] - result_f[o + 3];
        z11 = result_f[o + 1] + result_f[o + 7];
        z12 = result_f[o + 1] - result_f[o + 7];

        tmp7 = z11 + z13;
        tmp11 = (z11 - z13) * 1.4142135f;
        z5 = (z10 + z12) * 1.847759f;
        tmp10 = 1.0823922f * z12 - z5;
        tmp6 = -2.613126f * z10 + z5 - tmp7;
        tmp5 = tmp11 - tmp6;
        tmp4 = tmp10 + tmp5;

        // descale(..., 3) divides by 8 with rounding; for example 100.3 gives ((int)100.8 + 4) >>
        // 3 = 13, and rangeLimitX turns that into 141.
        result[o] = rangeLimitX(descale(tmp0 + tmp7, 3));
        result[o + 7] = rangeLimitX(descale(tmp0 - tmp7, 3));
        result[o + 1] = rangeLimitX(descale(tmp1 + tmp6, 3));
        result[o + 6] = rangeLimitX(descale(tmp1 - tmp6, 3));
        result[o + 2] = rangeLimitX(descale(tmp2 + tmp5, 3));
        result[o + 5] = rangeLimitX(descale(tmp2 - tmp5, 3));
        result[o + 4] = rangeLimitX(descale(tmp3 + tmp4, 3));
        result[o + 3] = rangeLimitX(descale(tmp3 - tmp4, 3));
      }
    }

    /**
     * The coefficient times the pre-scaled quantization value.
     */
    protected static final float dequantize(int zzVal, double qrVal)
    {
      // -- Dequantize a coefficient
      return (float) (zzVal * qrVal);
    }

    /**
     * The shift applies to the whole sum, so the result is (round(x) + 2^(n-1)) >> n. For
     * negatives the cast truncates and the shift floors: -100.3 gives (-99 + 4) >> 3 = -12.
     */
    protected static final int descale(double x, int n)
    {
      // -- Descale a value
      return (int) (x + 0.5) + (1 << (n-1)) >> n;
    }

    /**
     * Decodes one baseline block: a DC category with its extra bits added to the component's
     * predictor, then AC run/size pairs for positions 1..63. Each coefficient is stored at its
     * natural position; positions that are never written keep their earlier value, which is zero
     * for a new MCU.
     */
    protected void decodeBlockEntropy(HuffmanTable[] ht, int[] block,
                                      int huffIdx) throws IOException
    {
      // Huffman decoding
      int s, ac, lastDC = 0, k, r;

      // decode the DC coefficient
      mCurDHT = ht[0];
      s = decodeSymbol();

      if (s != 0)
      {
        checkBitBuffer(s);
        ac = getBits(s);
        ac = huffExtend(ac, s);
      }
      else
        ac = 0;

      lastDC = mLastDCValues[huffIdx];
      ac += lastDC;

      mLastDCValues[huffIdx] = ac;

      block[0] = ac;

      // Decode AC Coefficients
      mCurDHT = ht[1];

      for (k = 1; k < DCTSIZE2; k++)
      {
        s = decodeSymbol();

        r = s >> 4;
        s &= 0x0F;

        if (s != 0)
        {
          k += r;

          checkBitBuffer(s);
          ac = getBits(s);
          ac = huffExtend(ac, s);

          block[ZIGZAG_MAP[k]] = ac;
        }
        else
        {
          // End of block: the remaining coefficients stay as they are.
          if (r != 15)
            return;

          // A run of 16 zeros; the loop's k++ supplies the sixteenth step.
          k += 15;
        }

      } // for (k...)
    }

    // -- Utility methods for Bit/Huffman manipulation
    protected static final int huffExtend(int code, int size)
    {
      // A leading 0 bit marks a negative value: size 3 with code 2 gives 2 + (-8 + 1) = -5, while
      // code 5 stays 5.
      return code < (1 << (size - 1)) ? code + ((-1 << size) + 1) : code;
    }

    // -- Bit manipulation routines.
    //    We do our own caching so that markers inside the entropy
    //    coded data can be detected.

    // -- Cache/buffer(s)
    private boolean mReachedMarker = false;
    /**
     * Set when more bits are needed than remain before a marker; the MCU decoders then skip
     * entropy decoding until the flag is cleared.
     */
    private boolean mInsufficientData = false;
    /**
     * mBuffer's low mBitsLeft bits are the unread bits, the next bit being the highest of them.
     * Older bits above them are masked off when read.
     */
    private int mBuffer;
    private int mNextRestartNumber;
    private int mBitsLeft;
    /**
     * Counts whole buffered bytes dropped at restart markers; only ever added to.
     */
    private int mDiscardedBytes;
    /**
     * The table decodeSymbol uses; callers set it before each symbol.
     */
    private HuffmanTable mCurDHT;

    protected int read() throws IOException
    {
      // -- Read one byte from stream
      int b = mPis.read();

      if (b < 0)
        throw new IOException("Insufficient data");

      return b;
    }

    protected void unread(int b) throws IOException
    {
      mPis.unread(b);
    }

    /**
     * Takes the top nbits of the unread bits and consumes them. For example with 10 unread bits
     * 1011001110, getBits(3) returns 101 and leaves 7. Callers ensure enough bits through
     * checkBitBuffer or decodeSymbol.
     */
    protected int getBits(int nbits)
    {
      return (mBuffer >> (mBitsLeft -= nbits)) & ((1 << nbits) - 1);
    }

    /**
     * Same as getBits but does not consume the bits.
     */
    protected int peekBits(int nbits)
    {
      return (mBuffer >> (mBitsLeft - nbits)) & ((1 << nbits) - 1);
    }

    protected void dropBits(int nbits)
    {
      mBitsLeft -= nbits;
    }

    protected void checkBitBuffer(int needed) throws IOException
    {
      if (mBitsLeft < needed)
        fillBuffer(needed);
    }

    /**
     * Fast path: the next 8 bits index the lookahead table, and a nonzero length gives the symbol
     * directly. Otherwise the code is read bit by bit from length 9 (or from length 1 when fewer
     * than 8 bits could be buffered) until it is no larger than mMaxCode for its length. A code
     * longer than 16 bits logs a warning and yields symbol 0.
     */
    protected int decodeSymbol() throws IOException
    {
      int nbits;
      int l = 1;
      boolean slowlyDecode = false;

      if (mBitsLeft < HUFF_LOOKAHEAD)
      {
        fillBuffer(0);

        if (mBitsLeft < HUFF_LOOKAHEAD)
          slowlyDecode = true;
      }

      if (!slowlyDecode)
      {
        // -- Use lookahead table
        int index = peekBits(HUFF_LOOKAHEAD);

        if ((nbits = mCurDHT.getLookNBits()[index]) != 0)
        {
          dropBits(nbits);
          return mCurDHT.getLookSymbols()[index];
        }

        // Code is longer than the lookahead bits
        l = HUFF_LOOKAHEAD + 1;
      }

      // -- Slow case, use maxcode[] and valoffset[]
      int code;

      checkBitBuffer(l);

      code = getBits(l);

      while (code > mCurDHT.getMaxCode()[l-1])
      {
        code <<= 1;
        checkBitBuffer(1);
        code |= getBits(1);

        l++;
      }

      if (l > 16)
      {
        Logger.log("WARNING: Invalid code: " + code, Logger.ERROR);

        return 0;
      }

      // The valOffset for the code length turns the code into a symbol index, read as an unsigned
      // byte.
      return mCurDHT.getSymbols()[(code+mCurDHT.getValOffset()[l-1])] & 0xFF;
    }

    /**
     * Adds bytes until at least 15 bits are buffered. A 0xFF followed by 0x00 is a data byte 0xFF,
     * extra 0xFF fill bytes are skipped, and 0xFF followed by any other byte is a marker: both
     * bytes are pushed back and reading stops. Once a marker is reached, the buffer is padded with
     * zero bits, and running short of the bits needed sets mInsufficientData.
     */
    protected void fillBuffer(int needed) throws IOException
    {
      int b;

      if (!mReachedMarker)
      {
        while (mBitsLeft < MIN_GET_BITS)
        {
          b = mPis.read();

          // Did we reach Marker ?
          if (b == 0xFF)
          {
            int c;

            // Skip fill bytes
            do
            {
              c = mPis.read();
            }
            while (c == 0xFF);

            if (c != 0)
            {
              // Restore original bytes proceeding the marker
              mPis.unread(c);
              // Pushing back c first and then b makes the next reads return 0xFF and then the
              // marker byte, so readMarker or readRestartMarker sees the full marker.
              mPis.unread(b);
              mReachedMarker = true;

              break;
            }
            else
              b = 0xFF;
          }

          mBuffer = (mBuffer << 8) | b;
          mBitsLeft += 8;
        }
      }

      if (mReachedMarker)
      {
        if (needed > mBitsLeft)
        {
          mInsufficientData = true;
          Logger.log("WARNING: Insufficient data", Logger.ERROR);
        }

        // Pads with zero bits up to 15, e.g. 5 unread bits are shifted left by 10, which adds ten
        // zero bits after them.
        mBuffer <<= (MIN_GET_BITS - mBitsLeft);
        mBitsLeft = MIN_GET_BITS;
      }
    }

    /**
     * Drops leftover buffered bits, including the padding before the marker, reads the expected
     * RSTn, and clears DC predictors, the restart countdown and marker state, so decoding after
     * the marker starts fresh. fillBuffer stopped at the marker and pushed it back, so its bytes
     * are next in the stream.
     */
    protected void restart() throws IOException
    {
      // -- Reset bit buffering, DC values and insufficient mode, read next restart marker
      mDiscardedBytes += (mBitsLeft / 8);
      mBitsLeft = 0;

      // Read the expected restart marker
      readRestartMarker();

      for (int i = 0; i < mLastDCValues.length; i++)
        mLastDCValues[i] = 0;

      mRestartsToGo = mRestartInterval;
      mInsufficientData = false;
      mReachedMarker = false;
    }

    /**
     * The marker must equal RST0 plus the expected number, which cycles 0..7, so after RST7 the
     * next expected marker is RST0. Any other value throws.
     */
    protected void readRestartMarker() throws IOException
    {
      // -- Read next marker, only expected to be used from restart
      int m1, m2;

      m1 = mPis.read();
      m2 = mPis.read();

      if (((m1<<8)|(m2)) != mNextRestartNumber + MK_RST0)
        throw new IOException("Invalid Restart Marker: 0x" +
                              Integer.toHexString((m1<<8)|(m2)) + "/" + mNextRestartNumber);

      mNextRestartNumber = (mNextRestartNumber + 1) & 7;
    }
  }

  /**
   * Command-line use: argv[0] is the JPEG input and argv[1] the PNG output, and argv[2] and
   * argv[3] optionally set brightness and contrast (1.0 when absent). Header decoding, pixel
   * decoding, filtering and PNG export are each timed and logged.
   */
  public static final void main(String[] argv) throws IOException
  {
    Logger.setLevel(Logger.STATEMENT);

    FileInputStream fis = new FileInputStream(argv[0]);
    ImageDecoder img = new JPGImageDecoder(fis);

    long start = System.currentTimeMillis();

    img.decodeHeader();

    long headerTime = System.currentTimeMillis();

    Logger.log("Decode header time: " + (headerTime - start) + "ms", Logger.ERROR);
    Logger.log("Width/Height: " + img.getWidth() + '/' + img.getHeight(), Logger.ERROR);
    Logger.log("XResolution/YResolution: " + img.getXResolution() + '/' +
               img.getYResolution(), Logger.ERROR);


    // The decoded pixels come back as an int array and are filtered in place below.
    int[] rgbData = img.decodeData();

    long decodeTime = System.currentTimeMillis();

    Logger.log("Decode data time: " + (decodeTime - headerTime) + "ms", Logger.ERROR);

    {
      double brightness = 1.0;
      double contrast = 1.0;

      if (argv.length > 2)
        brightness = Double.valueOf(argv[2]).doubleValue();
      if (argv.length > 3)
        contrast = Double.valueOf(argv[3]).doubleValue();

      ImageFilter f = new BCImageFilter();

      // Parameter 1 is set to brightness and 2 to contrast.
      f.setFilterParameter(1, brightness);
      f.setFilterParameter(2, contrast);

      // Source and destination are the same array, so the filter overwrites the decoded pixels.
      f.applyFilter(rgbData, rgbData);
    }

    long filterTime = System.currentTimeMillis();

    Logger.log("Apply filter time: " + (filterTime - decodeTime) + "ms", Logger.ERROR);

    FileOutputStream fos = new FileOutputStream(argv[1]);
    PNGImageEncoder pie = new PNGImageEncoder(fos);

    // The PNG is written with the dimensions read from the JPEG header.
    pie.encode(rgbData, img.getWidth(), img.getHeight());

    long saveTime = System.currentTimeMillis();

    Logger.log("Export PNG time: " + (saveTime - filterTime) + "ms", Logger.ERROR);

    fis.close();
    fos.close();

    System.exit(0);
  }
}
