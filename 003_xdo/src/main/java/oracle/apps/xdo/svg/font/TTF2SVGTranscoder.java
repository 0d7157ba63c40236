package oracle.apps.xdo.svg.font;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.TrueTypeFont;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * TTF2SVG transcoder.<br/><br/>
 *
 * Transforms the glyphs of a TrueType font into SVG &lt;font&gt; elements.
 */
public class TTF2SVGTranscoder {
  public final static String RCS_ID = "$Header: TTF2SVGTranscoder.java 115.0 2006/03/20 11:35:37 devuser noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.font");

  /**
   * TrueType font to transform
   */
  private TrueTypeFont mTTF;
  /**
   * By default, start glyph char index from 32
   */
  private int mStartIndex = 32;
  /**
   * By default, end glyph char index to 127
   */
  private int mEndIndex = 127;
  /**
   * Glyph Cache - to prevent redundant TrueType Glyph parsing
   */
  private GlyphCache mGlyphCache;
  /**
   * String to get transformed back into SVG
   */
  private String mGlyphString;

  public TTF2SVGTranscoder() {
    super();
  }

  /**
   * Constructor with TrueType font file path 
   * @param path ttf file path
   * @exception IOException if it fails to read ttf file content
   */
  public TTF2SVGTranscoder(String path) throws IOException {
    this(path, 0);
  }

  /**
   * Constructor with TrueType font file path and index
   * @param path ttf file path
   * @param idx font index in the file (start from 0) for some TrueType collection font/s
   * @exception IOException if it fails to read ttf file content
   */
  public TTF2SVGTranscoder(String path, int idx) throws IOException {
    this(new TrueTypeFont(path, idx));
  }

  /**
   * Constructor with TrueTypeFont instance
   * @param ttf {@link TrueTypeFont} instance
   */
  public TTF2SVGTranscoder(TrueTypeFont ttf) {
    super();
    setTrueTypeFont(ttf);
    // The cache is keyed by glyph index and keeps this font. setTrueTypeFont replaces it too.
    mGlyphCache = new GlyphCache(1024, ttf);
  }

  /**
   * Set TrueType font instance
   * @param ttf {@link TrueTypeFont} instance
   */
  public void setTrueTypeFont(TrueTypeFont ttf) {
    mTTF = ttf;
    mGlyphCache = new GlyphCache(1024, ttf);
  }

  /**
   * Set outputting glyph index range
   * @param st start index
   * @param end end index
   */
  public void setOutputBoundary(int st, int end) {
    mStartIndex = st;
    mEndIndex = end;
  }

  /**
   * Set outputting glyphs by passing as {@link String} 
   * @param str output target glyphs as {@link String}
   *        setting this will ignore 'setOutputBoundary'
   */
  public void setGlyphString(String str) {
    mGlyphString = str;
  }

  public String getFontName() {
    return (mTTF != null) ? mTTF.getFamilyName(): "Unknown";
  }

  private final static String i2s(int i) {
    return String.valueOf(i);
  }
  
  /**
   * Transform TTF into SVG font elements
   * @param ownerDocument SVG data Document to be parsed 
   * @param svg Root svg element for the transformed
   * @return Root svg element (the one passed as a parameter)
   * @throws IOException If it fail to read TrueType input data
   */
  public Node getTransformedSVG(Document ownerDocument, Node svg) throws IOException {
    final Element font = ownerDocument.createElement("font");
    // The font id is the lowercased family name, or "unknown" when no font is set.
    font.setAttribute("id", getFontName().toLowerCase());
    font.setAttribute("horiz-adv-x", i2s(mTTF.getAdvanceWidthMax()));
    svg.appendChild(font);

    final Element fontFace = ownerDocument.createElement("font-face");
    fontFace.setAttribute("font-family", getFontName());
    fontFace.setAttribute("units-per-em", i2s(mTTF.getUnitsPerEm()));
    fontFace.setAttribute("ascent", i2s(mTTF.getAscender()));
    fontFace.setAttribute("descent", i2s(mTTF.getDescender()));
    fontFace.setAttribute("underline-position", i2s(mTTF.getUnderlinePosition()));
    fontFace.setAttribute("underline-thickness", i2s(mTTF.getUnderlineThickness()));
    fontFace.setAttribute("alphabetic", "0");
    font.appendChild(fontFace);

    //add Missing Glyph
    font.appendChild(getMissingGlyphAsPathElement(ownerDocument));

    //glyphs
    if (mGlyphString != null) {
      for (int i=0, size=mGlyphString.length(); i<size; i++) {
        Node glyph = getGlyphAsPathElement(ownerDocument, mGlyphString.charAt(i));
        if (glyph != null) {
          font.appendChild(glyph);
        }
      }
    } else {
      // The range is inclusive and each value is cast to char, so values above 0xFFFF wrap around.
      for (int i=mStartIndex; i<=mEndIndex; i++) {
        Node glyph = getGlyphAsPathElement(ownerDocument, (char)i);
        if (glyph != null) {
          font.appendChild(glyph);
        }
      }
    }

    return svg;
  }

  /**
   * Missing Glyph (glyph index 0)
   * @param ownerDocument SVG data document
   * @return Missing Glyph Element
   * @throws IOException if TTF glyph data read fails
   */
  final protected Node getMissingGlyphAsPathElement(final Document ownerDocument) throws IOException {
    //<missing-glyph horiz-adv-x="1000" d="M0 0z" />
    final Element glyph = ownerDocument.createElement("missing-glyph");
    glyph.setAttribute("horiz-adv-x", i2s(mTTF.getAdvanceWidth(0)));
    final String mc = getGlyphAsPath(0);
    if (mc != null) {
      glyph.setAttribute("d", mc);
    }    
    return glyph;
  }

  /**
   * Transform TTF glyph data of the specified character into &lt;glyph&gt; Element
   * @param ownerDocument SVG data document
   * @param c character to transform
   * @return &lt;glyph&gt; Element, or null if the font has no glyph for the character
   * @throws IOException if it fail to read the glyph data
   */
  final protected Node getGlyphAsPathElement(final Document ownerDocument, char c) throws IOException {
    //<glyph unicode="A" glyph-name="A" d="M...Z" horiz-adv-x="1043" />
    //<glyph unicode="A" glyph-name="A" horiz-adv-x="1043" />
    final Element glyph = ownerDocument.createElement("glyph");
    glyph.setAttribute("unicode",String.valueOf(c));
    // Glyph index 0 means the font has no mapping for the character. The caller skips the null,
    // and index 0 is emitted once as missing-glyph.
    final int glyphIdx = mTTF.charToIndex(c);
    if (glyphIdx == 0) {
      return null;
    }

    glyph.setAttribute("glyph-name", mTTF.getGlyphName(glyphIdx));
    glyph.setAttribute("horiz-adv-x", i2s(mTTF.getAdvanceWidth(glyphIdx)));
    final String s = getGlyphAsPath(glyphIdx);
    if (s != null) {
      glyph.setAttribute("d", s);
    }

    return glyph;
  }

  /**
   * Get Glyph of the index as SVG Path String
   * @param idx glyph index
   * @return SVG Path String representing the glyph, or null if there is no glyph data
   * @throws IOException if it fail to read the glyph data
   */
  final protected String getGlyphAsPath(int idx) throws IOException {
    final byte[] data = mTTF.getGlyphData(idx);
    if (data != null) {
      // Top-level glyphs are parsed anew on each call; only composite components go through the
      // cache.
      final Glyph g = new Glyph(mGlyphCache, data, mTTF.getLSB(idx), mTTF.getAdvanceWidth(idx));
      return g.getGlyphAsSVGPath();
    }
    return null;
  }

  /**
   * Glyph Cache to prevent redundant data parsing.
   */
  protected static class GlyphCache extends Hashtable {
    private TrueTypeFont mTTF;
    /**
     * Indexes of the glyphs being parsed at the moment
     */
    private final Hashtable mPending = new Hashtable();

    public GlyphCache(int size, TrueTypeFont ttf) {
      super(size);
      mTTF = ttf;
    }

    public Glyph getGlyphByIndex(int idx) throws IOException {
      final Integer intIdx = new Integer(idx);
      if (containsKey(intIdx)) {
        return (Glyph)get(intIdx);
      } else {
        // A glyph index already in mPending is still being parsed further up the call chain, so a
        // composite that reaches itself again (directly or through other composites) is rejected
        // instead of recursing without end.
        if (mPending.containsKey(intIdx)) {
          throw new IOException("Recursive composite glyph reference: " + idx);
        }
        mPending.put(intIdx, intIdx);
        try {
          final Glyph  g = new Glyph(this, mTTF.getGlyphData(idx), mTTF.getLSB(idx), mTTF.getAdvanceWidth(idx));
          put(intIdx, g);
          return g;
        } finally {
          // Removing the pending mark in finally keeps a failed read of glyph data from leaving
          // the index marked, which would make later lookups report a false recursion.
          mPending.remove(intIdx);
        }
      }
    }
  }

  /**
   * Glyph class
   */
  protected static class Glyph {
      public Glyph(GlyphCache cache, byte[] data, int lsb, int advWidth) {
        mGlyphCache = cache;
        mLeftSideBearing = lsb;
        mAdvanceWidth = advWidth;
        parseData(data);
      }
  
      public static final int FLAG_ON_CURVE  = 1;  //the point is on the curve (otherwise it is a control point)
      public static final int FLAG_X_SHORT   = 2;  //the x-coordinate is only 1 byte long
      public static final int FLAG_Y_SHORT   = 4;  //the y-coordinate is only 1 byte long
      public static final int FLAG_REPEAT    = 8;  //repeat count is one byte long
      public static final int FLAG_X_SAME    = 16; //if X_SHORT_VECTOR is true than the short value is positive, otherwise negative
      public static final int FLAG_Y_SAME    = 32; //if Y_SHORT_VECTOR is true than the short value is positive, otherwise negative
  
      private int     mXMin, mYMin, mXMax, mYMax;   //glyph boundary
      private int[]   mFlags;
      private int[]   mXCoordinates, mYCoordinates;
      private int[]   mEndPointOfContours;
      private int     mPointCount;
      private int     mContourCount;
      private int     mInstructionCount;
      private int[]   mInstructions;
      private int     mLeftSideBearing, mAdvanceWidth;
      private GlyphCache mGlyphCache;

      //for composite glyph
      private boolean mIsComposite = false;
      private Vector  mComponents;

      public int getXMax() {
          return mXMax;
      }

      public int getXMin() {
          return mXMin;
      }

      public int getYMax() {
          return mYMax;
      }

      public int getYMin() {
          return mYMin;
      }
  
      public int getPointCount() {
          return mPointCount;
      }

      public int getContourCount() {
          return mContourCount;
      }

      public int[] getEndPointOfContours() {
          return mEndPointOfContours;
      }

      public int getInstructionCount() {
          return mInstructionCount;
      }

      public int getLeftSideBearing() {
          return mLeftSideBearing;
      }

      public int getAdvanceWidth() {
          return mAdvanceWidth;
      }

      public int[] getXCoordinates() {
          return mXCoordinates;
      }

      public int[] getYCoordinates() {
          return mYCoordinates;
      }

      public int[] getFlags() {
          return mFlags;
      }
      
      protected void parseData(byte[] data) {
        try {
          final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
          // Read as a signed short: a negative count marks a composite glyph, and the bounds are
          // signed too.
          mContourCount = dis.readShort();         //number of contours - negative for a composite glyph
          mXMin         = dis.readShort();         //glyph boundary
          mYMin         = dis.readShort();
          mXMax         = dis.readShort();
          mYMax         = dis.readShort();
          
          if (mContourCount >= 0) {
            //----- SIMPLE GLYPH -----
            mEndPointOfContours = new int[mContourCount];
            for (int i=0; i<mContourCount; i++) {
                mEndPointOfContours[i] = dis.readShort()& 0xFFFF;
            }

            // Point count is the last contour's end point plus one. With zero contours the index
            // is -1, and the exception is caught below, which leaves the contour count at -1.
            mPointCount = mEndPointOfContours[mContourCount-1]+1;
            mFlags = new int[mPointCount];
            mXCoordinates = new int[mPointCount];
            mYCoordinates = new int[mPointCount];

            //>>>>> instructions <<<<<<
            readInstructions(dis);

            int x = 0, y = 0, idx = 0, delta;
            //flags[n] is always one byte, to set them if repeat flag is on
            for (int i=0; i<mPointCount; i++ ) {
                mFlags[i] = dis.readByte() &0xFF;
                // A repeat byte follows the flag; the same flag is copied to that many following
                // points, and those points are skipped. A count that runs past the point count
                // throws ArrayIndexOutOfBoundsException, which is caught below.
                if ((mFlags[i] & FLAG_REPEAT) != 0) {
                    int repeatCount = (dis.readByte()) & 0xFF;
                    for (int n=1; n<=repeatCount; n++) {
                        mFlags[i+n] = mFlags[i];
                    }
                    i+=repeatCount;
                }
            }

            //>>>>> coordinates <<<<<<
            for (int i=0 ; i<mPointCount ; i++ ) {
              int flag = mFlags[i];
              // Coordinates are deltas from the previous point. A short x is an unsigned byte
              // whose sign comes from X_SAME. Example: flag bits 2|16 with byte 5 add +5, and bit
              // 2 alone subtracts 5.
              if ( ( flag & FLAG_X_SHORT) != 0 ) {
                delta = (dis.readByte())&0xff;
                x += (flag&FLAG_X_SAME ) != 0 ? delta : -delta;
              } else {
                // Without X_SHORT, a set X_SAME means x is unchanged and no bytes are read;
                // otherwise a signed 16-bit delta follows.
                if ((flag & FLAG_X_SAME) == 0) {
                  x += dis.readShort();
                }
              }
              mXCoordinates[idx++] = x;
            }

            idx = 0;
            for (int i = 0 ; i < mPointCount ; i++) {
              int flag = mFlags[i];
              if ((flag&FLAG_Y_SHORT) != 0) {
                delta = (dis.readByte())&0xff;
                y += (flag&FLAG_Y_SAME ) != 0 ? delta : -delta;
              } else {
                if ((flag & FLAG_Y_SAME) == 0) {
                  y += dis.readShort();
                }
              }
              mYCoordinates[idx++] = y;
            }
            mIsComposite = false;
          } else {
            //----- COMPOSITE GLYPH -----
            int firstIndex = 0, firstContour = 0;
            GlyphComponent gc = null;

            mComponents = new Vector(20);
            //read all glyph components first
            do {
              // Each component records where its points and contours start in the merged arrays.
              // The running totals grow by each component's sizes.
              gc = new GlyphComponent(firstIndex, firstContour, dis);
              mComponents.addElement(gc);
              Glyph g = mGlyphCache.getGlyphByIndex(gc.getGlyphIndex());
              // A successfully parsed composite stores a non-negative contour count, so a negative
              // count here means the component's own parse failed and it cannot be merged.
              if (g.getContourCount() < 0) {
                throw new IOException("Invalid composite glyph component: " + gc.getGlyphIndex());
              }
              gc.setGlyph(g);
              firstIndex += g.getPointCount();
              firstContour += g.getContourCount();
            } while ((gc.getFlags() & GlyphComponent.MORE_COMPONENTS) != 0);

            //read instruction on last glyph component
            if ((gc.getFlags() & GlyphComponent.WE_HAVE_INSTRUCTIONS) != 0) {
              readInstructions(dis);
            }

            //>>> Create and set flags, coordinates, end contours <<<
            mPointCount = firstIndex;
            mContourCount = firstContour;
            mXCoordinates = new int[mPointCount];
            mYCoordinates = new int[mPointCount];
            mFlags = new int[mPointCount];
            mEndPointOfContours = new int[mContourCount];
            int  cs = 0, 
                 es = 0;
            // Merges components in reading order. Points, flags and end points are appended at the
            // running offsets cs and es, which end equal to the totals computed above.
            for (int i=0; i<mComponents.size(); i++){
              gc = (GlyphComponent) mComponents.elementAt(i);
              firstIndex = gc.getPointCount();
              System.arraycopy(gc.getXCoordinates(), 0, mXCoordinates, cs, firstIndex);
              System.arraycopy(gc.getYCoordinates(), 0, mYCoordinates, cs, firstIndex);
              System.arraycopy(gc.getGlyphFlags(), 0, mFlags, cs, firstIndex);
              cs += firstIndex;
              firstContour = gc.getContourCount();
              System.arraycopy(gc.getEndPointOfContours(), 0, mEndPointOfContours, es, firstContour);
              es += firstContour;
            }
            
            mIsComposite = true;
          }
        } catch (IOException ioe) {
          // On any read failure the glyph is marked with contour count -1 and the error is logged.
          // The exception does not leave the constructor.
          mContourCount = -1;
          Logger.log(ioe, Logger.EXCEPTION);
        } catch (ArrayIndexOutOfBoundsException ae) {
          mContourCount = -1;
          Logger.log(ae, Logger.EXCEPTION);
        }
      }
      
      private void readInstructions(final DataInputStream dis) throws IOException {
        // Both the count and the bytes are unsigned. The instructions are stored but play no part
        // in the path output.
        mInstructionCount = dis.readShort()& 0xFFFF;
        mInstructions = new int[mInstructionCount];
        for (int i=0; i<mInstructionCount; i++){
          mInstructions[i] = dis.readByte() & 0xFF;
        }
      }

      public String getGlyphAsSVGPath() {
        // Null only when parsing stopped before the end points were read.
        if (mEndPointOfContours == null) {
          return null;
        }
        StringBuffer buf = new StringBuffer(4096);
        //each contour becomes one closed SVG sub-path
        for (int sp=0, i=0, last=mEndPointOfContours.length; i<last; i++) {
          if (i>0) {
            buf.append(' ');
          }
          buf.append(getContourAsSVGPath(sp, mEndPointOfContours[i]));
          // Each contour starts one point after the previous contour's end point.
          sp=mEndPointOfContours[i]+1;
        }

        return buf.toString();
      }
      
      private String cordAsString(int i) {
        return new StringBuffer(20).append(mXCoordinates[i]).append(',').append(mYCoordinates[i]).toString();
      }
      
      private String midcordAsString(int i1, int i2) {
        // Uses float division so odd sums keep their .5 instead of being truncated.
        return new StringBuffer(100).append(((float)mXCoordinates[i2]+mXCoordinates[i1])/2).append(',')
                                    .append(((float)mYCoordinates[i2]+mYCoordinates[i1])/2).toString();
      }
      
      private boolean onCurve(int i) {
        // Indexes beyond the flags array count as off-curve.
        if (i < mFlags.length) {
          return ((mFlags[i] & FLAG_ON_CURVE) != 0) ? true: false;
        }
        return false;
      }
      
      /**
       * Wraps indexes past the contour's end back to its start. Example: start 10 and end 15 give
       * 16 -> 10 and 17 -> 11. This lets the final segment close back to the first point.
       */
      private final static int nextIdx(final int cur, final int start, final int end) {
        return (cur <= end) ? cur: (start + (cur-end-1));
      }

      /**
       * Transform a contour in TrueType own curve notation into SVG Path
       * TrueType outline - Quadric Bezier(normal curve points and control points flagged 
       *                    with ON_CURVE/!ON_CURVE)
       * @param start contour start point index
       * @param last contour last point index
       * @return Quadric Bezier in SVG Path format (e.g. M 565,-266 Q 520,83 680,288 Q 730,353 1146,52)
       *         closed with Z
       */
      private String getContourAsSVGPath(int start, int last) {
        int i = start;
        //check the first index
        if (i == last) {
          return "";
        }
        StringBuffer  buf = new StringBuffer(1024);        
        while (i <= last) {
          if (i == start) {
            buf.append('M').append(cordAsString(i)).append(' ');
          }
          
          // The next two points decide which segment is emitted. The index advances by 1 for lines
          // and T segments and by 2 for Q segments.
          int  ni = nextIdx(i+1, start, last),
               nni= nextIdx(i+2, start, last);
          boolean onCurve          = onCurve(i),
                  onCurveNext      = onCurve(ni),
                  onCurveNextNext  = onCurve(nni);
          
          if (onCurve && onCurveNext) {
            //both are on-curve (line)
            //(1) on-on
              if (mXCoordinates[i] == mXCoordinates[ni]) {
                  buf.append('V').append(mYCoordinates[ni]);
              } else if (mYCoordinates[i] == mYCoordinates[ni]) {
                  buf.append('H').append(mXCoordinates[ni]);
              } else {
                  buf.append('L').append(cordAsString(ni));
              }
            i++;
          } else if (onCurve && !onCurveNext && onCurveNextNext) {
            //(2) on-off-on
              buf.append('Q').append(cordAsString(ni)).append(' ').append(cordAsString(nni));
              i +=2;
          } else if (onCurve && !onCurveNext && !onCurveNextNext) {
            //(3) on-off-off 
              buf.append('Q').append(cordAsString(ni)).append(' ').append(midcordAsString(ni, nni));
              i +=2;
          } else if (!onCurve && !onCurveNext) {
            //(4) off-off
              buf.append('T').append(midcordAsString(i, ni));
              i++;
          } else if (!onCurve && onCurveNext) {
            //(5) off-on
            buf.append('T').append(cordAsString(ni));
              i++;
          }
          buf.append(' ');
        }
        buf.append('Z');
        return buf.toString();
      }
      
      public String toString() {
          StringBuffer buf = new StringBuffer(1024);
          buf.append("[Glyph] contour/point: ")
             .append(mContourCount)
             .append("/")
             .append(mPointCount)
             .append("(");
          for (int i=0,sz=mEndPointOfContours.length-1; i<sz; i++) {
            buf.append(mEndPointOfContours[i]).append(",");
          }
          buf.append(mEndPointOfContours[mEndPointOfContours.length-1]).append(")");
          return buf.toString();
      }
  }
  
  protected static class GlyphComponent {
    public static final int ARG_1_AND_2_ARE_WORDS           = 0x0001; //if this is set arguments are words otherwise they are bytes
    public static final int ARGS_ARE_XY_VALUES              = 0x0002; //if this is set, the arguments are xy values otherwise they are points
    public static final int ROUND_XY_TO_GRID                = 0x0004; //for the xy values if ARGS_ARE_XY_VALUES is set this is the round to grid flag
    public static final int WE_HAVE_A_SCALE                 = 0x0008; //this indicates that there is a simple scale for the component, otherwise scale = 1.0
    public static final int MORE_COMPONENTS                 = 0x0020; //indicates at least one more glyph follows this one
    public static final int WE_HAVE_AN_X_AND_Y_SCALE        = 0x0040; //indicates that x direction scale is different from y direction
    public static final int WE_HAVE_A_TWO_BY_TWO            = 0x0080; //there is a 2 by 2 transformation that will be used to scale the component
    public static final int WE_HAVE_INSTRUCTIONS            = 0x0100; //following the last component are instructions for the composite character
    public static final int USE_MY_METRICS                  = 0x0200;
    public static final int OVERLAP_COMPOUND                = 0x0400;
    public static final int SCALED_COMPONENT_OFFSET         = 0x0800;
    public static final int UNSCALED_COMPONENT_OFFSET       = 0x1000;

    private double  
                  mXScale = 1, mYScale = 1,
                  mScale01, mScale10;
    private int   mGlyphIndex,  //the TT glyph index
                  mFirstIndex,  //index of the first point will be applied to the glyph
                  mFirstContour,
                  mFlags,
                  mXTranslate,  //the X translation this glyph to be shifted/translated
                  mYTranslate,  //the Y translation this glyph to be shifted/translated
                  mPoint1,      //if ARGS_ARE_XY_VALUES is not set 
                  mPoint2;
    private Glyph mGlyph;

    public int getFirstIndex() {
      return mFirstIndex;
    }

    public int getFirstContour() {
      return mFirstContour;
    }
    
    public int getFlags() {
      return mFlags;
    }
    
    public int getGlyphIndex() {
      return mGlyphIndex;
    }
   
    public double getXScale() {
      return mXScale;
    }

    public double getYScale() {
      return mYScale;
    }

    public double getScale01() {
      return mScale01;
    }

    public double getScale10() {
      return mScale10;
    }

    public int getXTranslate() {
      return mXTranslate;
    }

    public int getYTranslate() {
      return mYTranslate;
    }
    
    public int getPoint1() {
      return mPoint1;
    }

    public int getPoint2() {
      return mPoint2;
    }
    
    public void setGlyph(Glyph g) {
      mGlyph = g;
    }

    public int getContourCount() {
      return mGlyph.getContourCount();
    }
    
    public int getPointCount() {
      return mGlyph.getPointCount();
    }

    public int[] getEndPointOfContours() {
      final int[]  ours = mGlyph.getEndPointOfContours(),
                   cs = new int[ours.length];
      for (int i=0; i<ours.length; i++) {
        // Shifts the component's end points by the number of points in earlier components, so they
        // index into the merged arrays. Example: after a 10-point component, end points [3,7]
        // become [13,17].
        cs[i] = ours[i]+mFirstIndex;
      }
      return cs;
    }
        
    public int[] getXCoordinates() {
      final int[] ours = mGlyph.getXCoordinates();
      final int[] xs = mGlyph.getYCoordinates();
      final int[] cs = new int[ours.length];
      for (int i = 0; i<ours.length ;i++) {
        // Applies the component's 2x2 transform, then its offset: x' = round(x*xScale + y*scale10)
        // + xTranslate. Example: xScale 0.5, x=100, y=0, translate 20 gives 70.
        cs[i] = Math.round((float)(ours[i]*mXScale+xs[i]*mScale10))+mXTranslate;
      }
      return cs;
    }

    public int[] getYCoordinates() {
      final int[] ours = mGlyph.getXCoordinates();
      final int[] ys = mGlyph.getYCoordinates();
      final int[] cs = new int[ys.length];
      for (int i=0; i<ys.length; i++) {
        // Same transform for y: y' = round(y*yScale + x*scale01) + yTranslate. Without a
        // two-by-two matrix the cross terms are 0.
        cs[i] = Math.round((float)(ys[i]*mYScale+ours[i]*mScale01))+mYTranslate;
      }

      return cs;
    }

    public int[] getGlyphFlags() {
      return mGlyph.getFlags();
    }
    
    public GlyphComponent(int fi, int fc, DataInputStream dis) throws IOException {
      mFirstIndex = fi;
      mFirstContour = fc;
      mFlags = dis.readShort()& 0xFFFF;
      mGlyphIndex = dis.readShort()& 0xFFFF;
      
      int arg1, arg2;
      // Word arguments are read as signed 16-bit; byte arguments are signed for xy values and
      // read as 0..255 for point numbers.
      if ((mFlags & ARG_1_AND_2_ARE_WORDS) != 0) {
        arg1 = dis.readShort();
        arg2 = dis.readShort();
      } else {
        final int byteMask = ((mFlags & ARGS_ARE_XY_VALUES) != 0) ? 0xFFFFFFFF : 0xFF;
        arg1 = (dis.readByte()) &byteMask;
        arg2 = (dis.readByte()) &byteMask;
      }
      
      // When the arguments are not xy values they are kept as point numbers, and the translation
      // stays 0.
      if ((mFlags & ARGS_ARE_XY_VALUES) != 0) {
        mXTranslate = arg1;
        mYTranslate = arg2;
      } else {
          mPoint1 = arg1;
          mPoint2 = arg2;
      }

        // The scale flags are tested in this order and only one branch is read, so the bytes
        // consumed must match the single flag that is set.
        if ((mFlags & WE_HAVE_A_SCALE) != 0) {
          mXScale = mYScale = readF2_14(dis);
        } else if ((mFlags & WE_HAVE_AN_X_AND_Y_SCALE) != 0) {
            mXScale = readF2_14(dis);
          mYScale = readF2_14(dis);
        } else if ((mFlags & WE_HAVE_A_TWO_BY_TWO) != 0) {
            mXScale   = readF2_14(dis);
            mScale01  = readF2_14(dis);
            mScale10  = readF2_14(dis);
          mYScale   = readF2_14(dis);
        }
    }

    private final static double readF2_14(DataInputStream dis) throws IOException {
      // F2Dot14 fixed point: a signed 16-bit value divided by 16384. Example: 0x4000 is 1.0,
      // 0x2000 is 0.5, and -0x4000 is -1.0. The range runs from -2 up to just under 2.
      return dis.readShort()/(double)0x4000;
    }
  }
  
  /**
   * Create demo &lt;g&gt; group that has texts appended
   * - key: unicode range text (e.g. 32-111:)
   * - value: Corresponding texts
   * @param ownerDocument SVG data document
   * @param demoSVG <svg width="100%" height="100%"> element
   */
  final public void createDemoText(final Document ownerDocument, Element demoSVG) {
    Element g = ownerDocument.createElement("g");
    demoSVG.appendChild(g);
    g.setAttribute("style", new StringBuffer("font-family:'").append(getFontName()).append("'; font-size:11; fill:black").toString());
    
    StringBuffer buf = new StringBuffer(1024);
    Element text;
    final String style = "font-family:courier; font-size:11; fill:black";
    if (mGlyphString != null) {
      text = ownerDocument.createElement("text");
      text.setAttribute("x", "3");
      text.setAttribute("y", "10");
      text.setAttribute("style", style);
      text.appendChild(ownerDocument.createTextNode(mGlyphString));
      g.appendChild(text);
      
    } else {
      int i, idx, ei, y;
      // Writes one row per 80 code points, each with a label at x=3 and glyphs at x=90 in the
      // group's font. Example: range 32..127 gives "32-111: " at y=12 and "112-127: " at y=24.
      for (idx=mStartIndex; idx<=mEndIndex; idx+=80) {
        y = 12*(1+(idx-mStartIndex)/80);
        final String  ycoor = String.valueOf(y);
        text = ownerDocument.createElement("text");
        text.setAttribute("x", "3");
        text.setAttribute("y", ycoor);
        text.setAttribute("style", style);
        // The label's end is clamped to the range end for the last row.
        ei = idx+79;
        text.appendChild(ownerDocument.createTextNode(new StringBuffer(String.valueOf(idx))
                                                      .append("-").append((ei <= mEndIndex)? ei: mEndIndex).append(": ")
                                                      .toString()));
        g.appendChild(text);
  
        text = ownerDocument.createElement("text");
        text.setAttribute("x", "90");
        text.setAttribute("y", ycoor);
        g.appendChild(text);
        
        buf.setLength(0);
        for (i=idx; i<(idx+80); i++) {
          if (i>mEndIndex)
            break;
          buf.append((char)i);
        }
        text.appendChild(ownerDocument.createTextNode(buf.toString()));
      }
    }
    
  }  

  /**
   * Test main: writes output.svgz and output.svg
   * @param args font file path, then either a glyph string or start and end indexes
   * @throws Exception
   */
  final static public void main(String[] args) throws Exception {
    XMLDocument doc = new XMLDocument();
    Element svg = doc.createElement("svg");
    ((XMLNode) doc).appendChild(svg);
    svg.setAttribute("width", "100%");
    svg.setAttribute("height", "100%");
    Element defs = doc.createElement("defs");
    svg.appendChild(defs);
    TTF2SVGTranscoder transformer;
    // Collection files use the first font (index 0).
    if (args[0].toLowerCase().endsWith(".ttc")) {
      transformer = new TTF2SVGTranscoder(args[0], 0);
    } else {
      transformer = new TTF2SVGTranscoder(args[0]);
    }
    // Exactly two arguments mean a glyph string. Otherwise the second and third arguments are
    // parsed as the start and end indexes.
    if (args.length == 2) {
      transformer.setGlyphString(args[1]);
    } else {
      transformer.setOutputBoundary(Integer.parseInt(args[1]), Integer.parseInt(args[2]));
    }
    transformer.getTransformedSVG(doc, defs);
    transformer.createDemoText(doc, svg);

    // The same document is written twice: gzip-compressed as output.svgz and plain as output.svg,
    // both UTF-8.
    PrintWriter out = new PrintWriter(new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream("output.svgz")), "utf-8"));
    doc.print(out);
    out.close();

    out = new PrintWriter(new OutputStreamWriter(new FileOutputStream("output.svg"), "utf-8"));
    doc.print(out);
    out.close();
  }
}
