package oracle.apps.xdo.template.rtf.img;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.encoding.Base64Util;
import oracle.apps.xdo.common.font.FontMetrics;
import oracle.apps.xdo.common.image.BMPImageDecoder;
import oracle.apps.xdo.common.image.ImageFilter;
import oracle.apps.xdo.common.image.PNGImageEncoder;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.PDFPropertyProvider;
import oracle.apps.xdo.template.rtf.basic.RTFText;

/**
 * A tool to convert WMF to SVG.
 * <ul>
 * <li>{@link #parseWMF}</li>: main translation method
 * </ul>
 */
public class WMF2SVGTranscoder {

	// sccs id
	public static final String RCS_ID = "$Header: WMF2SVGTranscoder.java 115.10 2006/10/29 18:05:04 devuser noship $";

	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID,
					       "oracle.apps.xdo.template.rtf.img");


	private final static int PS_SOLID = 0;

	private final static int PS_DASH = 1;

	private final static int PS_DOT = 2;

	private final static int PS_DASHDOT = 3;

	private final static int PS_DASHDOTDOT = 4;

	private final static int PS_NULL = 5;

	private final static int BS_SOLID = 0;

	private final static int BS_HOLLOW = 1;

	private final static int BS_HATCHED = 2;

	private final static int BS_PATTERN = 3;

	private final static int BS_INDEXED = 4;

	private final static int BS_DIBPATTERN = 5;

	private final static int ALTERNATE = 1;

	private final static int WINDING = 2;

	private final static int ABSOLUTE = 1;

	private final static int RELATIVE = 2;

	private final static int R2_BLACK = 1; // Pixel is always 0.
	private final static int R2_NOTMERGEPEN = 2; // Pixel is the inverse of (DPon).
	private final static int R2_MASKNOTPEN = 3; // Pixel is a combination of the colors common to both the screen and the inverse of the pen.
	private final static int R2_NOTCOPYPEN = 4; // Pixel is the inverse of the pen color.
	private final static int R2_MASKPENNOT = 5; // Pixel is a combination of the colors common to both the pen and the inverse of the screen.
	private final static int R2_NOT = 6; // Pixel is the inverse of the screen color.
	private final static int R2_XORPEN = 7; // Pixel is a combination of the colors in the pen and in the screen, but not in both.
	private final static int R2_NOTMASKPEN = 8; // Pixel is the inverse of (DPan).
	private final static int R2_MASKPEN = 9; // Pixel is a combination of the colors common to both the pen and the screen.
	private final static int R2_NOTXORPEN = 10; // Pixel is the inverse of (DPx).
	private final static int R2_NOP = 11; // Pixel remains unchanged.
	private final static int R2_MERGENOTPEN = 12; // Pixel is a combination of the screen color and the inverse of the pen color.
	private final static int R2_COPYPEN = 13; // Pixel is the pen color.
	private final static int R2_MERGEPENNOT = 14; // Pixel is a combination of the pen color and the inverse of the screen color.
	private final static int R2_MERGEPEN = 15; // Pixel is a combination of the pen color and the screen color.
	private final static int R2_WHITE = 16; // Pixel is always 1.


	private final static int MM_TEXT = 1;
	private final static int MM_LOMETRIC = 2;			// 0.1MM
	private final static int MM_HIMETRIC = 3;			// 0.01MM
	private final static int MM_LOENGLISH = 4;			// 0.01 inch 
	private final static int MM_HIENGLISH = 5;			// 0.001 inch
	private final static int MM_TWIPS = 6;				// 1/1440 inch	
	private final static int MM_ISOTROPIC = 7;
	private final static int MM_ANISOTROPIC = 8;

	private final static int TA_BASELINE = 24;
	private final static int TA_BOTTOM = 8;
	private final static int TA_CENTER = 6;
	private final static int TA_RIGHT = 2;
	private final static int TA_UPDATECP = 1;
	private final static int TA_TOP = 0;

	private final static int OPAQUE = 2; 				// background modes
	private final static int TRANSPARENT = 1;

	private final static int ETO_GRAYED = 1;  //Call ExtTextOut using the brush selected in an application's device context, and use the brush to display dimmed (grayed) text. 
	private final static int ETO_OPAQUE = 2;  //Fill with the current background color the rectangle described by the rcClipp parameter. 
	private final static int ETO_CLIPPED = 4;  //Clip the output so that it does not appear outside the rcClipp rectangle. 
 
	private final static int BLACKONWHITE = 1; //  Performs a Boolean AND operation using the color values for the eliminated and existing pixels. If the bitmap is a monochrome bitmap, this mode preserves black pixels at the expense of white pixels.
	private final static int WHITEONBLACK = 2; //  Performs a Boolean OR operation using the color values for the eliminated and existing pixels. If the bitmap is a monochrome bitmap, this mode preserves white pixels at the expense of black pixels. 
	private final static int COLORONCOLOR = 3; //  Deletes the pixels. This mode deletes all eliminated lines of pixels without trying to preserve their information. 
	private final static int HALFTONE = 4; //  Maps pixels from the source rectangle into blocks of pixels in the destination rectangle.


	private final static int STRETCH_ANDSCANS = 1; // Same as BLACKONWHITE
	private final static int STRETCH_ORSCANS 	= 2; // Same as WHITEONBLACK
	private final static int STRETCH_DELETESCANS = 3; // Same as COLORONCOLOR
	private final static int STRETCH_HALFTONE 	= 4; // Same as HALFTONE


	private final static int MT_SETBKCOLOR = 0x0201;
	private final static int MT_SETBKMODE = 0x0102;
	private final static int MT_SETMAPMODE = 0x0103;
	private final static int MT_SETROP2 = 0x0104;
	private final static int MT_SETRELABS = 0x0105;
	private final static int MT_SETPOLYFILLMODE = 0x0106;
	private final static int MT_SETSTRETCHBLTMODE = 0x0107;
	private final static int MT_SETTEXTCHAREXTRA = 0x0108;
	private final static int MT_SETTEXTCOLOR = 0x0209;
	private final static int MT_SETTEXTJUSTIFICATION = 0x020A;
	private final static int MT_SETWINDOWORG = 0x020B;
	private final static int MT_SETWINDOWEXT = 0x020C;
	private final static int MT_SETVIEWPORTORG = 0x020D;
	private final static int MT_SETVIEWPORTEXT = 0x020E;
	private final static int MT_OFFSETWINDOWORG   = 0x020F;
	private final static int MT_SCALEWINDOWEXT = 0x0410;
	private final static int MT_OFFSETVIEWPORTORG = 0x0211;
	private final static int MT_SCALEVIEWPORTEXT = 0x0412;
	private final static int MT_LINETO = 0x0213;
	private final static int MT_MOVETO = 0x0214;
	private final static int MT_EXCLUDECLIPRECT = 0x0415;
	private final static int MT_INTERSECTCLIPRECT = 0x0416;
	private final static int MT_ARC = 0x0817;
	private final static int MT_ELLIPSE = 0x0418;
	private final static int MT_FLOODFILL = 0x0419; 	// The xStart and yStart parameters must specify a point of the color to be changed.
	private final static int MT_PIE = 0x081A;
	private final static int MT_RECTANGLE = 0x041B;
	private final static int MT_ROUNDRECT = 0x061C;
	private final static int MT_PATBLT = 0x061D;
	private final static int MT_SAVEDC = 0x001E;
	private final static int MT_SETPIXEL = 0x041F;
	private final static int MT_OFFSETCLIPRGN = 0x0220;
	private final static int MT_TEXTOUT = 0x0521;
	private final static int MT_BITBLT = 0x0922;
	private final static int MT_STRETCHBLT = 0x0B23;
	private final static int MT_POLYGON = 0x0324;
	private final static int MT_POLYLINE = 0x0325;
	private final static int MT_ESCAPE = 0x0626;
	private final static int MT_RESTOREDC = 0x0127;
	private final static int MT_FILLREGION = 0x0228;
	private final static int MT_FRAMEREGION = 0x0429;
	private final static int MT_INVERTREGION = 0x012A;
	private final static int MT_PAINTREGION = 0x012B;
	private final static int MT_SELECTCLIPREGION = 0x012C;
	private final static int MT_SELECTOBJECT = 0x012D;
	private final static int MT_SETTEXTALIGN = 0x012E;
	private final static int MT_DRAWTEXT = 0x062F;
	private final static int MT_CHORD = 0x0830;		// The rectangle is used as the bounding rectangle of the ellipse of which the chord forms the arc.
	private final static int MT_SETMAPPERFLAGS = 0x0231;
	private final static int MT_EXTTEXTOUT = 0x0A32;
	private final static int MT_SETDIBTODEV = 0x0D33;		
	private final static int MT_SELECTPALETTE = 0x0234;
	private final static int MT_REALIZEPALETTE = 0x0035;
	private final static int MT_ANIMATEPALETTE = 0x0436;
	private final static int MT_SETPALENTRIES = 0x0037;
	private final static int MT_POLYPOLYGON = 0x0538;
	private final static int MT_RESIZEPALETTE = 0x0139;
	private final static int MT_DIBBITBLT = 0x0940;
	private final static int MT_DIBSTRETCHBLT = 0x0B41;
	private final static int MT_DIBCREATEPATTERNBRUSH = 0x0142;
	private final static int MT_STRETCHDIB = 0x0F43;
	private final static int MT_EXTFLOODFILL = 0x0548;
	private final static int MT_RESETDC = 0x014C;
	private final static int MT_STARTDOC = 0x014D;
	private final static int MT_STARTPAGE = 0x004F;
	private final static int MT_ENDPAGE = 0x0050;
	private final static int MT_ABORTDOC = 0x0052;
	private final static int MT_ENDDOC = 0x005E;
	private final static int MT_DELETEOBJECT = 0x01F0;
	private final static int MT_CREATEPALETTE = 0x00F7;
	private final static int MT_CREATEBRUSH = 0x00F8;
	private final static int MT_CREATEPATTERNBRUSH = 0x01F9;
	private final static int MT_CREATEPENINDIRECT = 0x02FA;
	private final static int MT_CREATEFONTINDIRECT = 0x02FB;
	private final static int MT_CREATEBRUSHINDIRECT = 0x02FC;
	private final static int MT_CREATEBITMAPINDIRECT = 0x02FD;
	private final static int MT_CREATEBITMAP = 0x06FE;
	private final static int MT_CREATEREGION = 0x06FF;

	// raster operation
	private final static int DIB_SRCCOPY       = 0xCC0020; // dest = source
	private final static int DIB_SRCPAINT      = 0xEE0086; // dest = source OR dest
	private final static int DIB_SRCAND        = 0x8800C6; // dest = source AND dest
	private final static int DIB_SRCINVERT     = 0x660046; // dest = source XOR dest
	private final static int DIB_SRCERASE      = 0x440328; // dest = source AND (!dest)
	private final static int DIB_NOTSRCCOPY    = 0x330008; // dest = (!source)
	private final static int DIB_NOTSRCERASE   = 0x1100A6; // dest = (!src) AND (!dest)
	private final static int DIB_MERGECOPY     = 0xC000CA; // dest = (source AND pattern)
	private final static int DIB_MERGEPAINT    = 0xBB0226; // dest = (NOT source) OR dest
	private final static int DIB_PATCOPY       = 0xF00021; // dest = pattern
	private final static int DIB_PATPAINT      = 0xFB0A09; // dest = DPSnoo
	private final static int DIB_PATINVERT     = 0x5A0049; // dest = pattern XOR dest
	private final static int DIB_DSTINVERT     = 0x550009; // dest = (!dest)
	private final static int DIB_BLACKNESS     = 0x000042; // dest = BLACK
	private final static int DIB_WHITENESS     = 0xFF0062; // dest = WHITE

	private final static Hashtable META_KEYWORDS = new Hashtable(100);
	static {
		META_KEYWORDS.put("MT_SETBKCOLOR              ", new Integer(MT_SETBKCOLOR             ));
		META_KEYWORDS.put("MT_SETBKMODE               ", new Integer(MT_SETBKMODE              ));
		META_KEYWORDS.put("MT_SETMAPMODE              ", new Integer(MT_SETMAPMODE             ));
		META_KEYWORDS.put("MT_SETROP2                 ", new Integer(MT_SETROP2                ));
		META_KEYWORDS.put("MT_SETRELABS               ", new Integer(MT_SETRELABS              ));
		META_KEYWORDS.put("MT_SETPOLYFILLMODE         ", new Integer(MT_SETPOLYFILLMODE        ));
		META_KEYWORDS.put("MT_SETSTRETCHBLTMODE       ", new Integer(MT_SETSTRETCHBLTMODE      ));
		META_KEYWORDS.put("MT_SETTEXTCHAREXTRA        ", new Integer(MT_SETTEXTCHAREXTRA       ));
		META_KEYWORDS.put("MT_SETTEXTCOLOR            ", new Integer(MT_SETTEXTCOLOR           ));
		META_KEYWORDS.put("MT_SETTEXTJUSTIFICATION    ", new Integer(MT_SETTEXTJUSTIFICATION   ));
		META_KEYWORDS.put("MT_SETWINDOWORG            ", new Integer(MT_SETWINDOWORG           ));
		META_KEYWORDS.put("MT_SETWINDOWEXT            ", new Integer(MT_SETWINDOWEXT           ));
		META_KEYWORDS.put("MT_SETVIEWPORTORG          ", new Integer(MT_SETVIEWPORTORG         ));
		META_KEYWORDS.put("MT_SETVIEWPORTEXT          ", new Integer(MT_SETVIEWPORTEXT         ));
		META_KEYWORDS.put("MT_OFFSETWINDOWORG         ", new Integer(MT_OFFSETWINDOWORG        ));
		META_KEYWORDS.put("MT_SCALEWINDOWEXT          ", new Integer(MT_SCALEWINDOWEXT         ));
		META_KEYWORDS.put("MT_OFFSETVIEWPORTORG       ", new Integer(MT_OFFSETVIEWPORTORG      ));
		META_KEYWORDS.put("MT_SCALEVIEWPORTEXT        ", new Integer(MT_SCALEVIEWPORTEXT       ));
		META_KEYWORDS.put("MT_LINETO                  ", new Integer(MT_LINETO                 ));
		META_KEYWORDS.put("MT_MOVETO                  ", new Integer(MT_MOVETO                 ));
		META_KEYWORDS.put("MT_EXCLUDECLIPRECT         ", new Integer(MT_EXCLUDECLIPRECT        ));
		META_KEYWORDS.put("MT_INTERSECTCLIPRECT       ", new Integer(MT_INTERSECTCLIPRECT      ));
		META_KEYWORDS.put("MT_ARC                     ", new Integer(MT_ARC                    ));
		META_KEYWORDS.put("MT_ELLIPSE                 ", new Integer(MT_ELLIPSE                ));
		META_KEYWORDS.put("MT_FLOODFILL               ", new Integer(MT_FLOODFILL              ));
		META_KEYWORDS.put("MT_PIE                     ", new Integer(MT_PIE                    ));
		META_KEYWORDS.put("MT_RECTANGLE               ", new Integer(MT_RECTANGLE              ));
		META_KEYWORDS.put("MT_ROUNDRECT               ", new Integer(MT_ROUNDRECT              ));
		META_KEYWORDS.put("MT_PATBLT                  ", new Integer(MT_PATBLT                 ));
		META_KEYWORDS.put("MT_SAVEDC                  ", new Integer(MT_SAVEDC                 ));
		META_KEYWORDS.put("MT_SETPIXEL                ", new Integer(MT_SETPIXEL               ));
		META_KEYWORDS.put("MT_OFFSETCLIPRGN           ", new Integer(MT_OFFSETCLIPRGN          ));
		META_KEYWORDS.put("MT_TEXTOUT                 ", new Integer(MT_TEXTOUT                ));
		META_KEYWORDS.put("MT_BITBLT                  ", new Integer(MT_BITBLT                 ));
		META_KEYWORDS.put("MT_STRETCHBLT              ", new Integer(MT_STRETCHBLT             ));
		META_KEYWORDS.put("MT_POLYGON                 ", new Integer(MT_POLYGON                ));
		META_KEYWORDS.put("MT_POLYLINE                ", new Integer(MT_POLYLINE               ));
		META_KEYWORDS.put("MT_ESCAPE                  ", new Integer(MT_ESCAPE                 ));
		META_KEYWORDS.put("MT_RESTOREDC               ", new Integer(MT_RESTOREDC              ));
		META_KEYWORDS.put("MT_FILLREGION              ", new Integer(MT_FILLREGION             ));
		META_KEYWORDS.put("MT_FRAMEREGION             ", new Integer(MT_FRAMEREGION            ));
		META_KEYWORDS.put("MT_INVERTREGION            ", new Integer(MT_INVERTREGION           ));
		META_KEYWORDS.put("MT_PAINTREGION             ", new Integer(MT_PAINTREGION            ));
		META_KEYWORDS.put("MT_SELECTCLIPREGION        ", new Integer(MT_SELECTCLIPREGION       ));
		META_KEYWORDS.put("MT_SELECTOBJECT            ", new Integer(MT_SELECTOBJECT           ));
		META_KEYWORDS.put("MT_SETTEXTALIGN            ", new Integer(MT_SETTEXTALIGN           ));
		META_KEYWORDS.put("MT_DRAWTEXT                ", new Integer(MT_DRAWTEXT               ));
		META_KEYWORDS.put("MT_CHORD                   ", new Integer(MT_CHORD                  ));
		META_KEYWORDS.put("MT_SETMAPPERFLAGS          ", new Integer(MT_SETMAPPERFLAGS         ));
		META_KEYWORDS.put("MT_EXTTEXTOUT              ", new Integer(MT_EXTTEXTOUT             ));
		META_KEYWORDS.put("MT_SETDIBTODEV             ", new Integer(MT_SETDIBTODEV            ));
		META_KEYWORDS.put("MT_SELECTPALETTE           ", new Integer(MT_SELECTPALETTE          ));
		META_KEYWORDS.put("MT_REALIZEPALETTE          ", new Integer(MT_REALIZEPALETTE         ));
		META_KEYWORDS.put("MT_ANIMATEPALETTE          ", new Integer(MT_ANIMATEPALETTE         ));
		META_KEYWORDS.put("MT_SETPALENTRIES           ", new Integer(MT_SETPALENTRIES          ));
		META_KEYWORDS.put("MT_POLYPOLYGON             ", new Integer(MT_POLYPOLYGON            ));
		META_KEYWORDS.put("MT_RESIZEPALETTE           ", new Integer(MT_RESIZEPALETTE          ));
		META_KEYWORDS.put("MT_DIBBITBLT               ", new Integer(MT_DIBBITBLT              ));
		META_KEYWORDS.put("MT_DIBSTRETCHBLT           ", new Integer(MT_DIBSTRETCHBLT          ));
		META_KEYWORDS.put("MT_DIBCREATEPATTERNBRUSH   ", new Integer(MT_DIBCREATEPATTERNBRUSH  ));
		META_KEYWORDS.put("MT_STRETCHDIB              ", new Integer(MT_STRETCHDIB             ));
		META_KEYWORDS.put("MT_EXTFLOODFILL            ", new Integer(MT_EXTFLOODFILL           ));
		META_KEYWORDS.put("MT_RESETDC                 ", new Integer(MT_RESETDC                ));
		META_KEYWORDS.put("MT_STARTDOC                ", new Integer(MT_STARTDOC               ));
		META_KEYWORDS.put("MT_STARTPAGE               ", new Integer(MT_STARTPAGE              ));
		META_KEYWORDS.put("MT_ENDPAGE                 ", new Integer(MT_ENDPAGE                ));
		META_KEYWORDS.put("MT_ABORTDOC                ", new Integer(MT_ABORTDOC               ));
		META_KEYWORDS.put("MT_ENDDOC                  ", new Integer(MT_ENDDOC                 ));
		META_KEYWORDS.put("MT_DELETEOBJECT            ", new Integer(MT_DELETEOBJECT           ));
		META_KEYWORDS.put("MT_CREATEPALETTE           ", new Integer(MT_CREATEPALETTE          ));
		META_KEYWORDS.put("MT_CREATEBRUSH             ", new Integer(MT_CREATEBRUSH            ));
		META_KEYWORDS.put("MT_CREATEPATTERNBRUSH      ", new Integer(MT_CREATEPATTERNBRUSH     ));
		META_KEYWORDS.put("MT_CREATEPENINDIRECT       ", new Integer(MT_CREATEPENINDIRECT      ));
		META_KEYWORDS.put("MT_CREATEFONTINDIRECT      ", new Integer(MT_CREATEFONTINDIRECT     ));
		META_KEYWORDS.put("MT_CREATEBRUSHINDIRECT     ", new Integer(MT_CREATEBRUSHINDIRECT    ));
		META_KEYWORDS.put("MT_CREATEBITMAPINDIRECT    ", new Integer(MT_CREATEBITMAPINDIRECT   ));
		META_KEYWORDS.put("MT_CREATEBITMAP            ", new Integer(MT_CREATEBITMAP           ));
		META_KEYWORDS.put("MT_CREATEREGION            ", new Integer(MT_CREATEREGION           ));
	}



	private static final int COLOR_TRANSPARENT = -2;


	protected java.io.DataInputStream mIn; // data input stream

	protected java.io.PrintWriter mOut; // output stream

	protected java.io.StringWriter mBodyout; // buffer for main body

	protected java.io.StringWriter mDefsout; // buffer for defs part

	protected float mWidth, //   width of the metafile
							                mHeight; // height of the metafile

	protected short mNumberOfObjects; // number of objects necessary

	protected int mLargestRecordSize; // largest record in the metafile

	protected short[] mBuffer; // buffer for largest record

	protected Context mCtx; // current device context

	protected boolean mInG = false, // true if we are within a <g> element

					               mSwitchedG = true; // true if we switched font/brush/pen etc...

	protected DecObj[] mObjTable; // buffer for decoding objects

	protected Stack mContextStack = new Stack(); // context stack

	protected StringBuffer  mMoveString = new StringBuffer(30); // move string

	protected StringBuffer  mClipPaths = new StringBuffer(1024); // clip paths def

	protected PDFPropertyProvider mPdfProvider;

	protected boolean mRenderHeader = true;

	protected float mShapeOffsetX = 0, mShapeOffsetY = 0, mShapeScaleX = 1.0f, mShapeScaleY = 1.0f;

	protected String mCurrentClipPath = "CP0"; // current clip path if any

	protected int mClipPathId;

	protected String mDefaultClipPath = mCurrentClipPath + mClipPathId;

	protected int mPatternCount;

	protected ImageFilter[] mColorFilters;

	protected boolean mInXOR  = false; // true when in XOR mode

	protected String mTempPath = "";

	protected int mInXOR2;

	protected boolean mIsWordArt = false;

	private static final String INDENT = "  ";

	private static final String END = "\"/>";

	private static final String ENDE = "\">";

	private static final String OPENSTYLE = "<g style=\"";

	private static final String CLOSESTYLE = "</g>";

	public WMF2SVGTranscoder(InputStream in, Writer out, float xsize, float ysize)
	{
		this(in, out, xsize, ysize, null, true, 0f, 0f, 1.0f, 1.0f);
	}

	public WMF2SVGTranscoder(InputStream in, Writer out, float xsize, float ysize, 
													 PDFPropertyProvider pdfProvider, boolean renderHeader,
													 float shapeOffsetX, float shapeOffsetY, float shapeScaleX, float shapeScaleY)
	{
		mIn = new DataInputStream(in);
		mOut = new PrintWriter(out);
		mBodyout = new StringWriter();
		mDefsout = new StringWriter();
		mWidth = xsize;
		mHeight = ysize;
		mPdfProvider = pdfProvider;
		mRenderHeader = renderHeader;
		mShapeOffsetX = shapeOffsetX;
		mShapeOffsetY = shapeOffsetY;
		mShapeScaleX = shapeScaleX;
		mShapeScaleY = shapeScaleY;
	}

	public void setWordArt(boolean b)
	{
		mIsWordArt = b;
	}

	public boolean isWordArt()
	{
		return mIsWordArt;
	}

	/** 
	* Allows to set an array of color filters that will be applied
	* to every color operation
	* @param filters
	*/
	public void setColorFilters(ImageFilter[] filters)
	{
		mColorFilters = filters;
	}


	/**
	 * this is the main WMF parsing method
	 */
	public void parseWMF()
	{
		try{
			parseHeader();
			writeSVGHeader();
			transcodeRecords();
			String s = mDefsout.toString();
			if (s.length() > 0){
				mOut.print("<defs>");
				mOut.print(s);
				mOut.print("</defs>");
			}
			if (mClipPaths.length() > 0)
				mOut.print(mClipPaths);
			mOut.print(mBodyout.toString());
			writeSVGFooter();
			mOut.flush();
			mDefsout.close();
			mBodyout.close();
		}
		catch(Exception e){
			Logger.log(e, Logger.ERROR);
		}
		finally{
			try{
				mOut.close();
				mIn.close();
			}
			catch(Exception e){
			}
			finally{
				mOut = null;
				mIn = null;
				mDefsout = mBodyout = null;
			}
		}
	}

	/**
	 * @return returns the current device resolution delta x
	 */
	public float getContextDX()
	{
		if (mCtx != null)
			return mCtx.getDX();
		else
			return 1.0f;
	}

	/**
	 * @return returns the current device resolution delta y
	 */
	public float getContextDY()
	{
		if (mCtx != null)
			return mCtx.getDY();
		else
			return 1.0f;
	}


	/**
	 * write SVG document header
	 */
	protected void writeSVGHeader()
	{
		if (mRenderHeader){
			StringBuffer sb = new StringBuffer(100);
			sb.append("<svg width=\"").append(mWidth)
				.append("pt\" height=\"").append(mHeight)
				.append("pt\" viewBox=\"0 0 ").append(mWidth)
				.append(' ').append(mHeight).append("\">\n");
			mOut.print(sb.toString());
		}
	}

	/**
	 * write SVG document footer
	 */
	protected void writeSVGFooter()
	{
		if (mInG) mOut.print("</g>");
		if (mRenderHeader)
			mOut.println("</svg>"); 
	}


	/**
	 * parse metafile header
	 */
	protected void parseHeader() throws IOException
	{
		int temp = ri();

		if (temp == 0x9AC6CDD7){
			// metafile handle ignored...
			rs();

			short left = rs(), 
				top = rs(), 
				right = rs(), 
				bottom = rs();

			float inches = rs();

			mWidth = (right > left ? right - left : left - right) * (72.0f / inches);

			mHeight = (bottom > top ? bottom - top : top - bottom) * (72.0f / inches);

			// reserved and checksum ignored..
			ri(); 
			rs();
			// type and header size ignored..
			rs(); 
			rs(); 
		}
		else{ // no placeable header, the first 32 bits are type and header size
		}
		rs(); //  mtVersion ignored
		ri(); //  we don't use mtSize

		mNumberOfObjects = rs(); // we use this

		mObjTable = new DecObj[mNumberOfObjects & 0xffff];

		mLargestRecordSize = ri(); // we use this

		// the record buffer grows with the records actually read
		mBuffer = new short[0];

		rs(); //  ignore mtNoParameters, we don't use
	}

	/**
	 * Enter the records parsing loop
	 */
	protected void transcodeRecords() throws IOException
	{
		int i, size, ridx;

		short id;

		Record rec;

		ridx = 0;

		mCtx = new Context(0.0f, 0.0f, // dev x,y 
						              mWidth, 
						              mHeight,
													mShapeOffsetX, mShapeOffsetY, mShapeScaleX, mShapeScaleY,
													mColorFilters);

		mContextStack.push(mCtx);

		for(;;){
			try{
				size = ri();
			}
			catch(IOException e){
				break;
			}

			if (size < 3){
				throw new IOException("Invalid record size: " + size);
			}

			if (size > mLargestRecordSize){
				Logger.log("WARNING: incorrect LARGEST RECORD SIZE in the header: " 
								+ mLargestRecordSize + "/" + size, Logger.ERROR);
				mLargestRecordSize = size;
			}

			id = rs();
			if (id == 0) break; // this is an EOF (end of file) record...

			for(i = 0; i < size - 3; i++){
				if (i >= mBuffer.length)
					mBuffer = growBuffer(mBuffer, size - 3);
				mBuffer[i] = rs();
			}

			rec = new Record(size, id, mBuffer, ridx++);
			transcodeRecord(rec);
		}
	}

	private static short[] growBuffer(short[] buf, int needed)
	{
		int len = (buf.length > needed / 2 ? needed : Math.max(16, buf.length * 2));
		len = Math.min(needed, len);
		short[] out = new short[len];
		System.arraycopy(buf, 0, out, 0, buf.length);
		return out;
	}

	private DecObj getObject(int index)
	{
		return (index >= 0 && index < mObjTable.length ? mObjTable[index] : null);
	}

	/**
	 * @return return SVG valid group element and switched = false
	 */
	protected String createG(boolean isText, boolean stroke)
	{
		String s = mCtx.createG(isText, stroke, mInG, mSwitchedG);
		mInG = true;
		mSwitchedG = false;
		return s;
	}


	/**
	 * transcode one record
	 */
	protected void transcodeRecord(Record rec)
	{
		if (rec == null) return;

		short[] data = rec.getParams();
		int recordId = rec.getId();
		String s;

		StringBuffer sb = new StringBuffer(4096 /* initial size */);

		switch(recordId){
		case MT_SAVEDC:{
			mCtx = (Context)mContextStack.push(mCtx.clone());
			mCtx.increaseLevel();
			break;
		}
		case MT_CREATEREGION:{
			float left, right, top, bottom;
			left = mCtx.x(data[7]);
			top = mCtx.y(data[8]);
			right = mCtx.x(data[9]);
			bottom = mCtx.y(data[10]);
			addObject(new DecObj(left, top, right, bottom, DecObj.M_CLIP));
			break;
		}
		case MT_PATBLT:{
			float x = mCtx.x(data[5]),
				y = mCtx.y(data[4]),
				cx = mCtx.w(data[3]),
				cy = mCtx.h(data[2]);

			int op2 = ((data[1] << 16)|data[0]);

			switch(op2){
			case DIB_PATCOPY: // paint object using current brush...
				sb.append(createG(false, true));
				sb.append("<rect x=\"").append(x).append("\"")
					.append(" y=\"").append(y).append("\"")
					.append(" w=\"").append(cx).append("\"")
					.append(" h=\"").append(cy).append("\"")
					.append("/>");
				break;
			default:
				Logger.log(new StringBuffer("Unsupported PATBLT Operation: ")
									 .append('(').append(x).append(",").append(y).append(")")
									 .append('(').append(cx).append('x').append(cy).append("): ")
									 .append(Integer.toHexString(op2)).toString(), Logger.ERROR);

			} // switch(op2){
			break;
		} // case MT_PATBLT:{

		case MT_RESTOREDC:{
			int n = data[0];
			switch(n){
			case -1: // restore 1
				mContextStack.pop();
				mCtx = (Context)mContextStack.peek();
				break;
			default:
				while(mCtx.getLevel() > n && !mContextStack.empty()){
					mCtx = (Context)mContextStack.pop();
				}
			}
			mSwitchedG = true;
			break;
		}
		case MT_SETWINDOWEXT:{
			mCtx.setWindowExtY(data[0]);
			mCtx.setWindowExtX(data[1]);
			break;
		}

		case MT_SETWINDOWORG:{
			mCtx.setWindowOrgY(data[0]);
			mCtx.setWindowOrgX(data[1]);
			break;
		}
		case MT_SETVIEWPORTEXT:{
			mCtx.setViewportExtY(data[0]);
			mCtx.setViewportExtX(data[1]);
			break;
		}
		case MT_SETVIEWPORTORG:{
			mCtx.setViewportOrgY (data[0]);
			mCtx.setViewportOrgX(data[1]);
			break;
		}

		case MT_SETBKCOLOR:{
			mCtx.setBackColor(toInt(data[0], data[1]));
			break;
		}
		case MT_SELECTOBJECT:
		case MT_SELECTPALETTE:{
			DecObj obj = getObject(data[0] & 0xffff);
			if (obj != null){
				mCtx.setObject(obj);
			}
			else Logger.log("Internal error, missing DecObj", Logger.ERROR);
			mSwitchedG = true;
			break;
		}
		case MT_DELETEOBJECT:{
			int idx = data[0] & 0xffff;
			if (idx < mObjTable.length)
				mObjTable[idx] = null; // invalidate object...
			break;
		}

		case MT_SETTEXTCOLOR:
			mCtx.setTextColor(toInt(data[0], data[1]));
			break;

		case MT_SELECTCLIPREGION:{
			mSwitchedG = true;
			DecObj obj = getObject(data[0] & 0xffff);
			// clip regions are not rendered
			if (obj == null)
				Logger.log("Select clip region is not supported since this is not a renderer: " + obj, Logger.ERROR); 
			break;
		}
		case MT_EXTTEXTOUT:
		case MT_TEXTOUT:{
			int options = 0;
			float x = 0f, 
				y = 0f;
			int datalen, cur;
			byte buf[];
			if (recordId == MT_EXTTEXTOUT){
				cur = 4;
				y = mCtx.y(data[0]);
				x = mCtx.x(data[1]);
				datalen = data[2];
				options = data[3];
				if (options > 0){
					// clipping rectangle, not used
					cur = 8;
				}
				buf = new byte[datalen];
				int ptr = cur, i = 0;
				for(i = 0; i < buf.length; ptr++){
					buf[i++] = (byte)(data[ptr] & 0xff);
					if (i >= datalen) break;
					buf[i++] = (byte)((data[ptr] >> 8) & 0xff);
					if (i >= datalen) break;
				}
			}
			else{
				datalen = data[0];
				y = mCtx.y(data[(datalen + 1) / 2 + 1]);
				x = mCtx.x(data[(datalen + 1) / 2 + 2]);
				cur = 1;
				buf = new byte[datalen];
				int i, ptr;
				for(ptr = 0, i = 0; i < datalen; ptr++){
					buf[i++] = (byte)(data[ptr + cur] & 0xff);
					if (i >= datalen) break;
					buf[i++] = (byte)((data[ptr + cur] >> 8) & 0xff);
					if (i >= datalen) break;
				}
			}

			String ft = new String(buf);
			DecObj dobj = mCtx.getFontDecObj();
			WMFFont fnt = dobj.getFont();
			float orient = dobj.getOrient() / 10.0f;
			float cx = 0f, 
				off = 0f, 
				baseOff = 0f, 
				h = mCtx.h(fnt.getHeight());

			if (mPdfProvider != null){
				FontMetrics metrics = mPdfProvider.getPDFFont(new RTFText("", fnt.getName(), h, fnt.getStyle()))
					.getMetrics(ft);

				cx = metrics.mWidth;
				off = metrics.mUnderlineOffset;
				baseOff = metrics.mUnderlineThickness;

				// without baseline or bottom alignment the position is the top of the text
				if ((mCtx.getTextAlign() & (WMF2SVGTranscoder.TA_BASELINE | WMF2SVGTranscoder.TA_BOTTOM)) == 0)
					y += (metrics.mAscent + metrics.mDescent);
			}
			else{
				off = h / 10f;
				baseOff = h / 25;
			}

			// fix X position based on how far it should start...
			switch(mCtx.getTextAlign() & (WMF2SVGTranscoder.TA_UPDATECP | WMF2SVGTranscoder.TA_RIGHT | WMF2SVGTranscoder.TA_CENTER)){
			case WMF2SVGTranscoder.TA_RIGHT:
				x -= cx;
				break;
			case WMF2SVGTranscoder.TA_CENTER:
				x -= (cx / 2f);
				break;
			}

			// open up a group, these are needed bc we have to support
			// orientation and underline.
			if (!mInG) sb.append("<g>");

			sb.append(createG(true, false));

			sb.append(" x=\"").append(x).append("\"").append(" y=\"").append(y);
			if (orient != 0) sb.append("\" rotate=\"").append(orient);
			sb.append(ENDE).append(encodeString(buf)).append("</text>");

			if (dobj.getUnderline()){
				sb.append(createG(false, true))
					.append("<rect fill=\"")
					.append(mCtx.getColorAsString(dobj.getColor()))
					.append("\" x=\"").append(x)
					.append("\" y=\"").append(y + off)
					.append("\" w=\"").append(cx)
					.append("\" h=\"").append(baseOff);

				if (orient != 0){
					sb.append("\" transform=\"rotate(").append(orient)
						.append(' ').append(x).append(' ').append(y).append(")");
				}
				sb.append("\"/>");
			}
			break;
		}
		case MT_SETROP2:{
			int op = data[0];
			switch(op){
			case R2_COPYPEN:{
				mCtx.setOp2(-1);
				break;
			}
			case R2_BLACK:{
				mCtx.getPenDecObj().setColor(0);
				break;
			}
			case R2_WHITE: {
				mCtx.getPenDecObj().setColor(0xffffff);
				break;
			}
			case R2_NOP:{
				mCtx.getPenDecObj().setColor(COLOR_TRANSPARENT);
				break;
			}
			case R2_NOTCOPYPEN:{
				int c = mCtx.getPenDecObj().getColor();
				mCtx.getPenDecObj().setColor(~c);
				break;
			}
			case WMF2SVGTranscoder.R2_NOTMERGEPEN:
			case WMF2SVGTranscoder.R2_MASKNOTPEN:
			case WMF2SVGTranscoder.R2_MASKPENNOT:
			case WMF2SVGTranscoder.R2_NOT:
			case WMF2SVGTranscoder.R2_XORPEN:
			case WMF2SVGTranscoder.R2_NOTMASKPEN:
			case WMF2SVGTranscoder.R2_MASKPEN:
			case WMF2SVGTranscoder.R2_NOTXORPEN:
			case WMF2SVGTranscoder.R2_MERGENOTPEN:
			case WMF2SVGTranscoder.R2_MERGEPENNOT:
			case WMF2SVGTranscoder.R2_MERGEPEN:
				// the operation is recorded but not rendered
				mCtx.setOp2(op);
			default:
				Logger.log("Unsupported SETROP2 operation: " + op, Logger.ERROR);
			} // switch(op){
			break;
		}
		case MT_SETBKMODE:
			mCtx.setBackMode(data[0]);
			break;
		case MT_SETSTRETCHBLTMODE:{
			mCtx.setStretchBltMode(data[0]);
			break;
		}
		case MT_SETMAPMODE:
			mCtx.setMapMode(data[0]);
			break;
		case MT_SETPOLYFILLMODE:{
			mCtx.setPolyFillMode(data[0]);
			break;
		}
		case MT_SETRELABS:{
			mCtx.setRelAbs(data[0]);
			break;
		}
		case MT_SETTEXTALIGN:
			mCtx.setTextAlign(data[0]);
			break;

		case MT_CREATEPENINDIRECT:{
			float width = 0;

			int c = COLOR_TRANSPARENT, 
				style = data[0];

			if (style != PS_NULL){
				width = data[1];
				c = toInt(data[3], data[4]);
			}

			DecObj pen = new DecObj(style, c, DecObj.M_PEN);
			pen.setWidth(width);
			addObject(pen);

			break;
		}

		case MT_CREATEBRUSHINDIRECT:{
			int style = data[0];
			switch(style){

			case BS_SOLID:
				addObject(new DecObj(toInt(data[1], data[2]), DecObj.M_BRUSH));
				break;
			case BS_HOLLOW:
				addObject(new DecObj(WMF2SVGTranscoder.COLOR_TRANSPARENT, DecObj.M_BRUSH));
				break;
			case BS_HATCHED:{
				s = getNextPatternID();
				DecObj obj = new DecObj(data[3], toInt(data[1], data[2]), mCtx.getBackColor(),
							DecObj.M_BRUSH, s);
				addObject(obj);
				createPatternByIntArray(obj.getBrush(), s);
				break;
			}
			case BS_INDEXED:
			case BS_DIBPATTERN:
			case BS_PATTERN:{
				// presently just creating a gray...
				addObject(new DecObj(0x808080, DecObj.M_BRUSH));
				break;
			}
			default:
				Logger.log("Unsupported CREATEBRUSHINDIRECT found: 0x" + 
									 Integer.toHexString(style), Logger.ERROR);
				break;
			} // switch(style){
			break;
		}

		case MT_CREATEFONTINDIRECT:{

			int height = data[0];
			if (height < 0)
				height = -height;

			// data[1] = width

			short escape = data[2],
				orient = data[3],
				weight = data[4],
				italic_underline = data[5];

			byte[] buf = new byte[80];
			int len = 0;

			// 9 offset for default fixed param
			int cur = 9;
			for(int i = 0; i < data.length - cur && i * 2 + 1 < buf.length; i++){
				buf[i * 2] = (byte)(data[i + cur] & 0xff);
				if (buf[i * 2] == 0) break;
				len++;
				buf[i * 2 + 1] = (byte)((data[i + cur] >> 8) & 0xff);
				if (buf[i * 2 + 1] == 0) break;
				len++;
			}

			String fontName = new String(buf, 0, len);

			// weights above 500 are treated as bold
			addObject(new DecObj(new WMFFont(fontName, 
						(weight > 500 ? WMFFont.STYLE_BOLD : WMFFont.STYLE_NORMAL) | 
				((italic_underline & 0xff) > 0 ? WMFFont.STYLE_ITALIC :WMFFont.STYLE_NORMAL),
				height), 
				((italic_underline >> 8) & 0xff),
				(escape != 0 ? escape : orient)));

			break;
		}
		case MT_ROUNDRECT:{
			float rx = mCtx.w(data[1]) / 2f;
			float ry = mCtx.h(data[0]) / 2f;
			float x0 = mCtx.x(data[5]);
			float y0 = mCtx.y(data[4]); 
			float x1 = mCtx.x(data[3]);
			float y1 = mCtx.y(data[2]);
			float w = (x1 > x0 ? x1 - x0 : x0 - x1);
			float h = (y1 > y0 ? y1 - y0 : y0 - y1);

			sb.append(createG(false, true));
			sb.append("<rect x=\"").append(x0).append("\"")
				.append(" y=\"").append(y0).append("\"")
				.append(" w=\"").append(w).append("\"")
				.append(" h=\"").append(h).append("\"")
				.append(" rx=\"").append(rx).append("\"")
				.append(" ry=\"").append(ry).append("\"")
				.append("/>");
			break;
		}

		case MT_ELLIPSE:{
			sb.append(createG(false, true));
			float cy = data[0],
				cx = data[1],
				bx = data[2],
				by = data[3];
			float rx = (cx > by ? cx - by : by - cx),
				ry = (cy > bx ? cy - bx : bx - cy);

			sb.append("<ellipse cx=\"").append(mCtx.xToString(by + rx * 0.5f)).append("\"")
				.append(" cy=\"").append(mCtx.yToString(bx + ry * 0.5f)).append("\"")
				.append(" rx=\"").append(mCtx.w(rx / 2f)).append("\"")
				.append(" ry=\"").append(mCtx.h(ry / 2f)).append("\"")
				.append("/>");
			break;
		}
		case MT_LINETO:{
			sb.append(createG(false, false));

			s = mCtx.xyToString(data[1], data[0]);
			sb.append(createPathString("L", s));
			mMoveString = new StringBuffer(30).append("M").append(s);
			break;
		}

		case MT_MOVETO:{
			mMoveString = new StringBuffer(30).append("M").append(mCtx.xyToString(data[1], data[0]));
			break;
		}

		case MT_RECTANGLE:{
			sb.append(createG(false, true));
			float bottom = data[0],
				right = data[1],
				top = data[2],
				left = data[3];

			float cx = (right > left ? right - left : left - right),
				cy = (bottom > top ? bottom - top : top - bottom);
			sb.append("<rect x=\"").append(mCtx.xToString(left)).append("\"")
				.append(" y=\"").append(mCtx.yToString(top)).append("\"")
				.append(" w=\"").append(mCtx.wToString(cx)).append("\"")
				.append(" h=\"").append(mCtx.hToString(cy)).append("\"")
				.append("/>");
			break;
		}

		case MT_CREATEPALETTE:{
			DecObj pal = new DecObj(0, DecObj.M_PALETTE);
			addObject(pal);
			break;
		}

		case MT_ESCAPE:{
			// escapes are ignored
			break;
		}

		case MT_ARC:
		case MT_PIE:
		case MT_CHORD:{
			// the right way to draw this is to find a linear transformation
			// to make the ellipsis to be described as an arc be a circle, then find
			// the rotation angle and draw the arc using as many cubic bezier
			// curve fragments as necessary to render the same ellipsis.

			// coordinates given in logical units
			float xStart = mCtx.x(data[3]),
				yStart = mCtx.y(data[2]),
				xEnd = mCtx.x(data[1]),
				yEnd = mCtx.y(data[0]),
				left = mCtx.x(data[7]),
				top = mCtx.y(data[6]),
				right = mCtx.x(data[5]),
				bottom = mCtx.y(data[4]);


			// standard pie and arc specifics...

			float rx = (right - left) / 2f,
				ry = (bottom - top) / 2f,
				cx = left + rx,
				cy = top + ry;

			// create a polygon for this one, this is usually a fill op	
			if (recordId == MT_CHORD || recordId == MT_PIE){ // draw a polygon
				sb.append(createG(false, true));
				sb.append(createPathString("M", "", false));
				sb.append(xEnd).append(' ').append(yEnd).append(" L ");
				if (recordId == MT_PIE){
					sb.append(cx).append(' ').append(cy).append(" L ");
				}
				sb.append(xStart).append(' ').append(yStart).append(' ');
			}
			else{ // draw a simple path...
				sb.append(createG(false, false));
				sb.append(createPathString("M", "", false));
				sb.append(xStart).append(' ').append(yStart).append(' ');
			}

			float end, start = calculateAngle(xStart - cx, yStart - cy),

				end2 = calculateAngle(xEnd - cx, yEnd - cy);

			if (start < 0) start += 360.0f;
			end = end2 - start;
			if (end < 0) end += 360.0f;

			sb.append("A").append(rx).append(',').append(ry)
				.append(" 0 ").append(end > 180.0 ? 1 : 0).append(",0 ")
				.append(xEnd).append(',').append(yEnd).append("\"/>");
			break;
		}
		case MT_DIBSTRETCHBLT:
		case MT_STRETCHDIB:
		case MT_DIBBITBLT:{
			int il = 0; // parameter offset depending on the record type

			switch(recordId){
			case MT_DIBBITBLT: il = (data.length == 9 ? 1 : 0); break; // 9 words: no bitmap, a reserved word
			case MT_DIBSTRETCHBLT: il = 2; break;
			case MT_STRETCHDIB: il = 3; break;
			}

			int op2 = ((data[1] << 16) | data[0]);

			float y = mCtx.y(data[6 + il]);
			float x = mCtx.x(data[7 + il]);
			float h = mCtx.h(data[4 + il]);
			float w = mCtx.w(data[5 + il]);

			switch(op2){
			case DIB_BLACKNESS:
				sb.append("<rect stroke=\"none\" fill=\"#000000\" x=\"")
					.append(x).append("\" y=\"").append(y).append("\" w=\"")
					.append(w).append("\" h=\"").append(h).append("\"/>");
				break;
			case DIB_SRCINVERT:
			case DIB_SRCAND:
			case DIB_SRCCOPY:
			case DIB_SRCPAINT:{
				// word art enters the xor mode with SRCINVERT
				if (op2 == DIB_SRCINVERT && mIsWordArt && !mInXOR){
					mInXOR = true;
					break;
				}

				if (mInXOR){
					sb.append("<g clip-path=\"url(#" + mCurrentClipPath + ")\">");
				}

				try{
					int i;

					ByteArrayOutputStream bi = new ByteArrayOutputStream(data.length * 2);

					for(i = 8 + il; i < data.length; i++){
						bi.write(data[i] & 0xff);
						bi.write((data[i] >> 8) & 0xff);
					}

					byte[] buf = bi.toByteArray();

					// try to turn into a PNG...
					byte[] bf = dib2png(buf); 
					String sz = "image/dib";

					if (bf == buf)
						sz = "image/dib";
					else{
						sz = "image/png";
						buf = bf;
					}

					sb.append("<image ");

					sb.append("x=\"").append(x).append("\"")
						.append(" y=\"").append(y).append("\"")
						.append(" width=\"").append(w).append("\"")
						.append(" height=\"").append(h).append("\"")
						.append(" xlink:href=\"data:").append(sz).append(";base64,");
					
					sb.append(Base64Util.encode(buf)).append(END);
				}
				catch(Exception e){ 
				}

				if (mInXOR){ // out xor mode...
					sb.append("</g>");
					mInXOR = false;
				}

				break;
			}
			case DIB_PATCOPY:
				sb.append(createG(false, true));
				sb.append("<rect x=\"").append(x).append("\" y=\"").append(y).append("\" w=\"")
					.append(w).append("\" h=\"").append(h).append("\"/>");
				break;
			case DIB_WHITENESS:
				sb.append("<rect stroke=\"none\" fill=\"#FFFFFF\" x=\"")
					.append(x).append("\" y=\"").append(y).append("\" w=\"")
					.append(w).append("\" h=\"").append(h).append("\"/>");
				break;
			default:
				Logger.log("Unsupported DIBBITBLT param: " + Integer.toHexString(op2), Logger.ERROR);
			} // switch(op2){
			break;
		}

		case MT_DIBCREATEPATTERNBRUSH:{
			s = getNextPatternID();
			createPatternByParam(data, s);
			addObject(new DecObj(s, DecObj.M_BRUSH));
			break;
		}

		case MT_SETPIXEL:{
			sb.append(createG(false, false));
			sb.append(createPathString("L", mCtx.xyToString(data[3], data[2]), false));
			sb.append("\" stroke=\"").append(mCtx.getColorAsString(toInt(data[0], data[1]))).append('\"')
				.append("/>");
			break;
		}

		case MT_POLYGON:{ // this is a fill...
			sb.append(createG(false, true));

			// first element is the count...
			int i, 
				cur = 0, 
				count = data[cur++];
			s = mCtx.xyToString(data[cur++], data[cur++]);

			if (mInXOR){
				sb.append(createClipPathString());
			}

			sb.append(createPathString("M", s, false));

			for(i = 0; i < count - 1; i++){
				sb.append(" L").append(mCtx.xyToString(data[cur++], data[cur++]));
			}
			sb.append(" L").append(s);
			sb.append("\"/>");
			if (mInXOR) sb.append("</clipPath>");
			break;
		}

		case MT_POLYLINE:{
			sb.append(createG(false, false)); // do not generate for fill...
			int count = data[0], cur = 1;
			s = mCtx.xyToString(data[cur++], data[cur++]);
			sb.append(createPathString("M", s, false));
			for(int i = 0; i < count - 1; i++){ // draw the path
				sb.append(" L").append(mCtx.xyToString(data[cur++], data[cur++]));
			}
			sb.append("\"/>");
			break;
		}
		case MT_POLYPOLYGON:{ // again, poly + fill...
			sb.append(createG(false, true));
			int count = data[0];
			int[] paths = new int[count];
			int cur = 1, nop;
			for(int i = 0; i < count; i++){
				nop = data[cur++];
				paths[i] = nop;
			}

			// in xor mode the polygons define a clip path
			if (mInXOR){
				sb.append(createClipPathString());
			}	

			sb.append("<path fill-rule=\"evenodd\" d=\"");

			for(int poly = 0; poly < count; poly++){
				s = mCtx.xyToString(data[cur++], data[cur++]);
				sb.append(" M").append(s);
				for(int pt = 0; pt < paths[poly] - 1; pt++){
					sb.append(" L").append(mCtx.xyToString(data[cur++], data[cur++]));
				}
				sb.append(" Z");
			}

			// closes path
			sb.append("\"/>");

			// end of clip path definition
			if (mInXOR) sb.append("</clipPath>");
			break;
		}

		case MT_INTERSECTCLIPRECT:{
			mSwitchedG = true;
			// clipping rectangles are not rendered
			break;
		}

		default:
			Logger.log("WARNING: Unsupported func: [0x" + Integer.toHexString(recordId) + "]", Logger.ERROR);
		} // switch(id){
		if (sb.length() > 0){
			mBodyout.write(sb.toString());
			mBodyout.write("\n");
		}
	}

	/**
	 * @param data record parameters, the DIB starts at index 2
	 * @param styleIDOut pattern id
	 */
	protected void createPatternByParam(short[] data, String styleIDOut)
	{
		byte[] buf = new byte[(data.length - 2) * 2];
		int i, j;
		for(i = 2, j = 0; i < data.length; i++){
			buf[j++] = (byte)(data[i] & 0xff);
			buf[j++] = (byte)((data[i] >> 8) & 0xff);
		}

		// create a byte array input stream...
		ByteArrayInputStream bi = new ByteArrayInputStream(buf);
		BMPImageDecoder bd;
		bd = new BMPImageDecoder(bi, buf.length);
		try{
			bd.decodeHeader();
			bi.close();
		}
		catch(Exception e){
			Logger.log(e, Logger.ERROR);
		}

		appendPatternDef(bd.getWidth(), bd.getHeight(), styleIDOut, buf);
	}

	

	/**
	 * @param data start x, start y, end x and end y of the clip path
	 */
	protected void createClipPath(float[] data)
	{
		mCurrentClipPath = "CP" + mClipPathId++;

		mClipPaths.append("<clipPath id=\"").append(mCurrentClipPath).append("\">");

		float startx = data[0],
					starty = data[1],
					endx = data[2],
					endy = data[3];

		mClipPaths.append("<path d=\"M").append(mCtx.xyToString(startx, starty));
		mClipPaths.append(" L").append(mCtx.xyToString(endx, starty));
		mClipPaths.append(" L").append(mCtx.xyToString(endx, endy));
		mClipPaths.append(" Z");
		mClipPaths.append("\"/>");

		mClipPaths.append("</clipPath>\n");
	}

	/**
	 * @param data brush bitmap as ints, see DecObj.createBrush
	 * @param styleIDOut pattern id
	 */
	protected void createPatternByIntArray(int[] data, String styleIDOut)
	{
		byte[] buf = new byte[data.length * 4];
		int i, j;
		for(i = 0, j = 0; i < data.length; i++){
			buf[j++] = (byte)(data[i] & 0xff);
			buf[j++] = (byte)((data[i] >> 8) & 0xff);
			buf[j++] = (byte)((data[i] >> 16) & 0xff);
			buf[j++] = (byte)((data[i] >> 24) & 0xff);
		}

		appendPatternDef(8.0f, 8.0f, styleIDOut, buf);
	}

	/**
	 * generate SVG PATTERN element for the input bytes
	 */
	protected void appendPatternDef(float width, float height, String pid, byte[] buf)
	{
		byte[] bf = dib2png(buf); 
		String sz = "image/dib";

		if (bf == buf)
			sz = "image/dib";
		else{
			sz = "image/png";
			buf = bf;
		}

		StringBuffer sb = new StringBuffer(buf.length + 100);

		sb.append("<pattern x=\"0\" y=\"0\"")
			.append(" w=\"").append(width * ((float)3 / 4f)).append("\"")
			.append(" h=\"").append(height * ((float)3 / 4f)).append("\"")
			.append(" id=\"").append(pid).append("\">");

		// describe the rectangle within this bitmap
		sb.append("<image width=\"").append(width).append("\"")
			.append(" height=\"").append(height).append("\"")
			.append(" xlink:href=\"data:").append(sz).append(";base64,");

		sb.append(Base64Util.encode(buf)).append(END);
		sb.append("</pattern>");

		mDefsout.write(sb.toString());
	}

	/**
	 * convert a DIB byte array to a PNG byte array
	 */
	protected final static byte[] dib2png(byte[] buf)
	{
		try{
			ByteArrayInputStream src = new ByteArrayInputStream(buf);
			BMPImageDecoder dbi = new BMPImageDecoder(src, buf.length);
			int[] idata = dbi.decodeData();
			ByteArrayOutputStream dst = 
				new ByteArrayOutputStream(buf.length * 2);
			(new PNGImageEncoder(dst)).encode(idata,
				dbi.getWidth(),
				dbi.getHeight());
			dst.close();
			return dst.toByteArray();
		}
		catch(IOException e){
			Logger.log(e, Logger.ERROR);
			return buf;
		}
	}

	protected String getNextPatternID()
	{
		return new StringBuffer("WP").append(mPatternCount++).toString();		
	}

	/**
	 * generate int from the two shorts
	 */
	protected final static int toInt(short p0, short p1)
	{
		return (p0 & 0xffff)|((p1 & 0xffff) << 16) ;
	}

	/**
	 * creates a closed path element from the current move string,
	 * the given command and its parameters.
	 */
	protected String createPathString(String what, String param)
	{
		return createPathString(what, param, true);
	}

	/**
	 * needed for the form <path d="...,...."/> strings
	 */
	protected String createPathString(String what, String param, boolean outEnd)
	{
		StringBuffer sb = new StringBuffer(100);
		sb.append("<path d=\"")
			.append(mMoveString.toString())
			.append(' ').append(what).append(" ").append(param);
		if (outEnd) sb.append(END);
		return sb.toString();
	}


	protected String createClipPathString()
	{
		// first make up an ID...
		mCurrentClipPath = "CP" + mClipPathId++;
		// do not reset, we want always to use the latest clip path id

		StringBuffer sb = new StringBuffer(100);
		sb.append("<clipPath id=\"").append(mCurrentClipPath).append("\">");
		return sb.toString();
	}

	/**
	 * @return reversed int
	 */
	protected final static int toLEndianInt(int w)
	{
		return  ((w >> 24) & 0xff) + 
			((w & 0xff0000) >> 8) + 
			((w & 0xff00) << 8) + 
			((w & 0xff) << 24);
	}

	/**
	 * @return reversed short
	 */
	protected final static short toLEndianShort(short d)
	{
		return (short)(((d >> 8) & 0xff) + ((d & 0xff) << 8));
	}

	protected final static int lei(int w){ return toLEndianInt(w); }
	protected final static short les(short w){ return toLEndianShort(w); }

	private final static String dumpParamAsString(short[] data)
	{
		StringBuffer sb = new StringBuffer(100);
		for(int i = 0; i < data.length; i++){
			sb.append('[').append(Integer.toHexString(data[i] & 0xffff)).append(']');
		}
		return sb.toString();
	}

	/**
	 * calculate angle of the x and y parameter vector
	 */
	protected final static float calculateAngle(float x, float y)
	{
		// note that the y is in metafile/postscript coordinate system...
		float ret = -(float)(Math.atan((double)y / x) * (180.0 / Math.PI));
		if (x < 0.0f)
			ret += 180.0f;
		else if (y >= 0.0f)			 // x +, y +
			ret += 360.0f;
		return  ret;
	}

	protected int ri() throws IOException
	{
		return lei(mIn.readInt());
	}

	protected short rs() throws IOException
	{
		return les(mIn.readShort());
	}

	protected String encodeString(byte[] buf)
	{
		String s;
		try {
			s = new String(buf,"iso8859-1");
		} catch (Exception e) {
			s = new String(buf);
		}

		StringBuffer enc = new StringBuffer(s.length() * 2);
		for(int i = 0, l = s.length(); i < l; i++){
			char next = s.charAt(i);
			switch(next){
			case '&': enc.append("&amp;"); break;
			case '<': enc.append("&lt;"); break;
			case '"': enc.append("&quot;"); break;
			//... more can be added
			default:
				enc.append(next);
			} // switch(next){
		} // for(int i = 0, l = s.length; i < l; i++){
		return enc.toString();
	}

	protected int addObject(DecObj dobj)
	{
		int i;
		for(i = 0; i < mObjTable.length; i++){
			if (mObjTable[i] == null){
				mObjTable[i] = dobj;
				break;
			}
		}
		return (i >= mObjTable.length ? -1 : i);
	}


	public final static void main(String[] args) throws IOException
	{
		WMF2SVGTranscoder transcoder = 
			new WMF2SVGTranscoder(new FileInputStream(args[0]),
				new FileWriter(args.length > 1 ? args[1] : "output.svg"), 
				360f, 360f);
		transcoder.parseWMF();
	}


	/**
	 *
	 *
	 * SUB-CLASSES
	 *
	 * - - - - - - 
	 */
	

	protected static class Context implements Cloneable
	{

		private float mDevOrgX,
									mDevOrgY,
									mDevExtX,
									mDevExtY,
									mDy = 1.0f,
									mDx = 1.0f;

		
		public final static float TWIPS_PER_PIXEL = 20f;

		private int mForeColor,
								mBackColor = 0xffffff,
								mTextColor;

		private float mWinOrgX, mWinOrgY, 
									mWinExtX, mWinExtY,
									mShapeOffsetX, mShapeOffsetY,
									mShapeScaleX, mShapeScaleY,
									mViewportOrgX, mViewportOrgY,
									mViewportExtX, mViewportExtY;
									

		private String mForeColorString = "#000000",
									 mBackColorString = "#ffffff",
									 mTextColorString = "#000000";

		private DecObj 	mDecPen,
										mDecBrush,
										mDecPal,
										mDecBmp,
										mDecClip,
										mDecFont;
		
		private int mTextAlign = WMF2SVGTranscoder.TA_TOP,
								mBackMode = WMF2SVGTranscoder.OPAQUE,
								mStretchBltMode,
								mPolyFillMode,
								mMapMode,
								mSavedLevel,
								mRelAbs = WMF2SVGTranscoder.ABSOLUTE,
								mOp2 = -1;
		private ImageFilter[] mColorFilters;

		public Context(float dw, float dh)
		{
			this(0f, 0f, dw, dh, 0f, 0f, 1f, 1f, null);
		}

		public Context(float devx, float devy, float dw, float dh,
									 float shapeOffsetX, float shapeOffsetY, 
									 float shapeScaleX, float shapeScaleY, ImageFilter[] filters)
		{
			mDevOrgX = devx;
			mWinOrgX = mDevOrgX;
			mDevOrgY = devy;
			mWinOrgY = mDevOrgY;
			mDevExtX = dw;
			mWinExtX = mDevExtX;
			mDevExtY = dh;
			mWinExtY = mDevExtY;
			mShapeOffsetX = shapeOffsetX;
			mShapeOffsetY = shapeOffsetY;
			mShapeScaleX = shapeScaleX;
			mShapeScaleY = shapeScaleY;
			mColorFilters = filters;
			initDecObjects();
		}

		protected void initDecObjects()
		{
			mDecClip = new DecObj(mWinOrgX, mWinOrgY,
														mWinExtX, mWinExtY,
														DecObj.M_CLIP);
			mDecPen = new DecObj(WMF2SVGTranscoder.PS_SOLID, 0, DecObj.M_PEN);
			mDecBrush = new DecObj(0xffffff, DecObj.M_BRUSH);
			mDecPal = new DecObj(0xffffff, DecObj.M_PALETTE);
			mDecBmp = new DecObj(0xffffff, DecObj.M_BITMAP);
			mDecFont = new DecObj(new WMFFont("Courier", WMFFont.STYLE_NORMAL, 12), 0, 0);
		}
	
		protected void setObject(DecObj obj)
		{
			switch(obj.getMagic()){
			case DecObj.M_FONT: mDecFont = obj; break;
			case DecObj.M_BRUSH: mDecBrush = obj; break;
			case DecObj.M_PEN: mDecPen = obj; break;
			case DecObj.M_PALETTE: mDecPal = obj; break;
			case DecObj.M_BITMAP: mDecBmp = obj; break;
			case DecObj.M_CLIP: mDecClip = obj; break;
			default: break;
			}
		}


		public String setForeColor(int fore)
		{
			mForeColor = fore;
			mForeColorString = getColorAsString(fore);
			return mForeColorString;
		}

		public String setTextColor(int text)
		{
			mTextColor = text;
			mTextColorString = getColorAsString(text);
			return mTextColorString;
		}

		public String setBackColor(int back)
		{
			mBackColor = back;
			mBackColorString = getColorAsString(back);
			return mBackColorString;
		}

		public int getForeColor() { return mForeColor; }
		public int getBackColor() { return mBackColor; }
		public int getTextColor() { return mTextColor; }
		public String getBackColorString() { return mBackColorString; }

		protected int applyFilter(int color)
		{
			color =
						((color >> 16) & 0xff)|
						((color & 0xff00))|
						((color & 0xff) << 16);
	
			if (mColorFilters != null){
				int[] data = new int[] { color };
				for(int i = 0; i < mColorFilters.length; i++){
					if (mColorFilters[i] != null){
						mColorFilters[i].applyFilter(data, data);
					}
				}
				return data[0];
			}
			else return color;
		}

		/**
		 * converts a color to its #RRGGBB form, applying the color filters
		 */
		public final String getColorAsString(int color)
		{
			color = applyFilter(color);
			String str = Integer.toHexString(color);
			StringBuffer color_s = new StringBuffer(7);
			color_s.append('#').append("000000".substring(0, 6 - str.length()))
				.append(str.toUpperCase());
			return color_s.toString();
		}

		public void setWindowOrgX(float val){ mWinOrgX  = val; }

		public void setWindowOrgY(float val){ mWinOrgY  = val; }

		public void setWindowExtX(float val)
		{ 
			mWinExtX  = val;
			mDx = (mDevExtX / mWinExtX); 
		}

		public void setWindowExtY(float val)
		{ 
			mWinExtY  = val;
			mDy = (mDevExtY / mWinExtY); 
		}

		public void setViewportOrgX(float val)
		{ 
			mViewportOrgX  = val; 
		}

		public void setViewportOrgY(float val)
		{ 
			mViewportOrgY  = val; 
		}

		public void setViewportExtX(float val){ mViewportExtX  = val; }

		public void setViewportExtY(float val){ mViewportExtY  = val; }

		public String xyToString(float x, float y)
		{
			StringBuffer sb = new StringBuffer(20);
			sb.append(xToString(x)).append(',').append(yToString(y));
			return sb.toString();
		}

		public float x(float val)
		{
			return mShapeOffsetX + ((val - mWinOrgX) * mDx * mShapeScaleX);
		}

		public float y(float val)
		{
			return mShapeOffsetY + ((val - mWinOrgY) * mDy * mShapeScaleY);
		}

		public float w(float val)
		{
			return val * mDx * mShapeScaleX; 
		}

		public float h(float val)
		{
			return  val * mDy * mShapeScaleY; 
		}

		public String xToString(float val){ return String.valueOf(x(val)); }

		public String yToString(float val){ return String.valueOf(y(val)); }

		public String wToString(float val){ return String.valueOf(w(val)); }

		public String hToString(float val){ return String.valueOf(h(val)); }


		public float getDX(){ return mDx; }
		public float getDY(){ return mDy; }

		public Object clone()
		{
			try{
				return super.clone();
			}
			catch(CloneNotSupportedException e){
				// never happens
				return null;
			}
		}

		public void increaseLevel()
		{
			mSavedLevel++;
		}

		public int getLevel()
		{
			return mSavedLevel;
		}

		public void setTextAlign(int align)
		{
			mTextAlign = align;
		}

		public int getTextAlign()
		{
			return mTextAlign;
		}

		public void setBackMode(int mode){
			mBackMode = mode;
		}

		public void setStretchBltMode(int mode)
		{
			mStretchBltMode = mode;
		}

		public void setPolyFillMode(int m)
		{
			mPolyFillMode = m;
		}

		public void setMapMode(int m)
		{
			mMapMode = m;
		}

		public void setRelAbs(int m){ mRelAbs = m; }

		public DecObj getFontDecObj()
		{
			return mDecFont;
		}

		public DecObj getBrushDecObj()
		{
			return mDecBrush;
		}

		public DecObj getPenDecObj(){ return mDecPen; }
		public DecObj getClipDecObj(){ return mDecClip; }

		public void setOp2(int op2){ mOp2 = op2; }
		public int getOp2(){ return mOp2; }

		/**
		 * @returns an open 'g' element if an element was necessary
		 */
		public String createG(boolean isText, boolean isFill, boolean mInG, boolean switched)
		{
			StringBuffer sb = new StringBuffer(100);
			if (!isText){
				if (mInG){
					if (switched){
						sb.append("</g>\n");
						sb.append(OPENSTYLE).append(createStyleString(isText, isFill)).append("\"");
						if (mOp2 >= 0){
							sb.append(" op2=\"").append(mOp2).append("\"");
						}
						sb.append(">");
					}
				}
				else{
					sb.append(OPENSTYLE).append(createStyleString(isText, isFill)).append("\"");
					if (mOp2 >= 0){
						sb.append(" op2=\"").append(mOp2).append("\"");
					}
					sb.append(">");
				}
			}
			else{
				sb.append("<text style=\"").append(createStyleString(isText, isFill)).append("\"");
			}
			return sb.toString();
		}

		public String createStyleString(boolean isText, boolean fill)
		{
			StringBuffer sb = new StringBuffer(50);
			if (!isText){
				if (mDecPen.getColor() != WMF2SVGTranscoder.COLOR_TRANSPARENT){
					sb.append("stroke: ").append(getColorAsString(mDecPen.getColor()));
					if (mDecPen.getStyleString().length() > 0)
						 sb.append("; stroke-dasharray: ").append(mDecPen.getStyleString());
					sb.append("; stroke-width: ").append(w((mDecPen.getWidth() > 0 ?
										mDecPen.getWidth() : 1)));
				}
				else sb.append("stroke: none");

				if (fill && mDecBrush.getColor() != WMF2SVGTranscoder.COLOR_TRANSPARENT){
					sb.append("; fill: ");
					if (mDecBrush.isPattern()){
						sb.append("url(#").append(mDecBrush.getPattern()).append(")");
					}
					else
						sb.append(getColorAsString(mDecBrush.getColor()));
				}
				else sb.append("; fill: none");

				sb.append("; stroke-linecap: round");
			}
			else{ // write font style if any
				WMFFont font = mDecFont.getFont();				
				sb.append("font-family: ").append(font.getName())
					.append("; font-size: ").append(h(font.getHeight()))
					.append("; font-weight: ").append((font.getStyle() & WMFFont.STYLE_BOLD) > 0 ?
																						"bold" : "normal")
					.append("; fill: ").append(mTextColorString);

				if ((font.getStyle() & WMFFont.STYLE_ITALIC) > 0)
						sb.append("; font-style: italic");
			}
			return sb.toString();
		} // end of createStyleString(boolean) method


	} // end of { protected Context } class


	/**
	 * a DecObj is a decoration object: pen, brush, font, bitmap, clip region or palette
	 */
	protected static class DecObj
	{
		protected int mColor;

		protected WMFFont mFont;

		protected boolean mUnderline;

		protected int mOrient;

		protected float[] mRect = new float[4];

		protected int mMagic;

		protected int[] mBrush;

		protected int mHatch;

		protected int mStyle;

		protected float mStrokWidth = -1;

		protected String mStyleString = "";

		protected String mPattern;

		// magic number identifiers...
		public static final int 
			M_PEN = 1,
			M_BRUSH = 2,
			M_FONT = 3,
			M_BITMAP = 4,
			M_CLIP = 5,
			M_PALETTE = 6;
			
		// Hatch styles for brush, one int per bitmap row
		public static final int[][] HATCH_BITMAP = {
			/* HS_HORIZONTAL */ { 0, 0, 0, 0, 255, 0, 0, 0 },
			/* HS_VERTICAL */ { 8, 8, 8, 8, 8, 8, 8, 8 },
			/* HS_FDIAGONAL */ { 1, 2, 4, 8, 16, 32, 64, 128 },
			/* HS_BDIAGONAL */ { 128, 64, 32, 16, 8, 4, 2, 1 },
			/* HS_CROSS */     { 8, 8, 8, 8, 255, 8, 8, 8 },
			/* HS_DIAGCROSS */ { 129, 66, 36, 24, 24, 36, 66, 129 }
		};

		// bitmap info header of an 8x8, 1 bit per pixel brush bitmap;
		// createBrush puts the background and foreground colors at
		// TEMPLATE_OFFSET followed by the 8 rows of the hatch bitmap.

		public static final int TEMPLATE_OFFSET = 10;

		public static final int[] HATCH_TEMPLATE = {
			40,          // header size
			8, 8,        // width, height
			0x00010001,  // planes and bits per pixel
			0,           // compression
			32,          // image size
			0, 0, 0, 0,  // resolution and color counts
			0,           // background color
			0xffffff,    // foreground color
			0, 0, 0, 0, 0, 0, 0, 0 // bitmap rows
		};

		private final static int PS_SOLID = 0,
			PS_DASH = 1,
			PS_DOT = 2,
			PS_DASHDOT = 3,
			PS_DASHDOTDOT = 4,
			PS_NULL = 5;

		public DecObj(int color, int magic)
		{
			setColor(color);
			mMagic = magic;
		}


		public DecObj(String pattern, int magic)
		{
			mPattern = pattern;
			mMagic = magic;
		}

		/**
		 * Create a PEN decoration object
		 */
		public DecObj(int style, int color, int magic)
		{
			setColor(color);
			mMagic = magic;
			mStyle = style;
			mStyleString = getStyleAsString(mStyle);
		}

		/**
		 * Create a FONT decoration object
		 */
		public DecObj(WMFFont font, int underline, int orient)
		{
			mFont = font;
			mUnderline = (underline != 0);
			mOrient = orient;
			mMagic = M_FONT;
		}

		public DecObj(int hatch, int color, int bkColor, int magic, String pattern)
		{
			setColor(color);	
			mHatch = hatch;
			mBrush = createBrush(hatch, color, bkColor);
			mPattern = pattern;
			mMagic = magic;
		}


		public DecObj(float left, float top, float width, float height, int magic)
		{
			mRect[0] = left;
			mRect[1] = top;
			mRect[2] = width;
			mRect[3] = height;
			mMagic = magic;
		}

		/**
		 * Set color for this decoration object for Pen or Brush
		 */
		public void setColor(int color)
		{
			mColor = color;
		}

		public void setWidth(float width)
		{
			mStrokWidth = width;
		}

		public int getColor()
		{
			return mColor;
		}

		public int[] getBrush()
		{
			return mBrush;
		}

		public WMFFont getFont()
		{
			return mFont;
		}

		public boolean getUnderline()
		{
			return mUnderline;
		}

		public int getOrient() { return mOrient; }

		public int getStyle()
		{
			return mStyle;
		}

		public float[] getRect() { return mRect; }

		public int getMagic()
		{
			return mMagic;
		}

		public String getStyleString(){ return mStyleString; }

		public float getWidth(){ return mStrokWidth; }

		public String getPattern(){ return mPattern; }

		public boolean isPalette()
		{
			if (mMagic != M_PALETTE) return false;
			else return true;
		}

		public boolean isBrush()
		{
			if (mMagic != M_BRUSH) return false;
			else return true;
		}

		public boolean isFont()
		{
			if (mMagic != M_FONT) return false;
			else return true;
		}

		public boolean isPen()
		{
			if (mMagic != M_PEN) return false;
			else return true;
		}

		public boolean isBitmap()
		{
			if (mMagic != M_BITMAP) return false;
			else return true;
		}

		public boolean isClip()
		{
			if (mMagic != M_CLIP) return false;
			else return true;
		}

		public boolean isPattern()
		{
			if (mPattern == null) return false;
			else return true;
		}

		/**
		 * generate SVG stroke-dasharray property value
		 * (this depends on pen style)
		 */
		protected final static String getStyleAsString(int mStyle)
		{
			String style = "";
			switch(mStyle){
			case PS_SOLID:
			case PS_NULL:
				break;
			case PS_DASH: style = "13 4"; break;
			case PS_DOT: style = "2 2"; break;
			case PS_DASHDOT: style = "6 4 2 4"; break;
			case PS_DASHDOTDOT: style = "6 3 2 3 2 3"; break;

			default:
				Logger.log("Unsupported style found: 0x" + 
									 Integer.toHexString(mStyle), Logger.ERROR);		
			}
			return style;
		}

		/**
		 * create a brush from a hatch and color and a back color
		 * @param hatch number
		 * @param color 
		 * @param bkcolor background color
		 */
		protected int[] createBrush(int hatch, int color, int bkcolor)
		{
			int[] out = new int[HATCH_TEMPLATE.length];	
			int cur = TEMPLATE_OFFSET;
			System.arraycopy(HATCH_TEMPLATE, 0, out, 0, out.length);
			if (hatch < 0 || hatch >= HATCH_BITMAP.length)
				return out;
			out[cur++] = bkcolor;
			out[cur++] = color;
			int[] s = HATCH_BITMAP[hatch];
			for(int i = 0; i < s.length; i++){
				out[cur++] = s[i];
			}
			return out;
		}

		public final String toString()
		{
			StringBuffer sb = new StringBuffer(100);
			sb.append("decobj[#:").append(hashCode()).append(",type:").append(mMagic)
				.append("]");
			return sb.toString();
		}

	} // end of { DecObj } class


	/**
	 * a record contains 3 words plus parameters (plus more used internally)
	 */
	protected static class Record
	{
		protected short mId;

		protected short[] mParams; // params

		protected int mIdx; // record index
	
	/**
	 * @param size of the record in words
	 * @param id record id
	 * @param values contains all the parameters supported
	 * @param idx internal id generated when processing wmf
	 */
		public Record(int size, short id, short[] values, int idx)
		{
			mId = id;
			mParams = new short[size - 3];
			System.arraycopy(values, 0, mParams, 0, size - 3);
			mIdx = idx;
		}


		public int getId()
		{
			return mId;
		}

		public short[] getParams()
		{
			return mParams;
		}

		public int getIdx() { return mIdx; }

		public boolean equals(Record rec)
		{
			if (mIdx != rec.getIdx()) return false;
			else return true;
		}

		public String toString()
		{
			StringBuffer sb = new StringBuffer(1024);
			sb.append(new StringBuffer("KEY:").append(getKeyword(mId))
				.append(", IDX:").append(mIdx).toString());
			int i, j;
			j = 0;
			for(i = 0; i < mParams.length; i++){
				sb.append(new StringBuffer(", ").append(j++)
					.append(",0x").append(Integer.toHexString(mParams[i] & 0xff))
					.toString());
				sb.append(new StringBuffer(", ").append(j++)
					.append(",0x").append(Integer.toHexString((mParams[i] >> 8) & 0xff))
					.toString());
			}
			return sb.toString();
		}


		public final static String getKeyword(int id)
		{
			for(Enumeration e = META_KEYWORDS.keys(); e.hasMoreElements();){
				String key = (String)e.nextElement();
				int val = ((Integer)META_KEYWORDS.get(key)).intValue();
				if (val == id) return key;
			}

			return "Unknown";
		}


	} // end of Record class

	protected static class WMFFont
	{
		public final static int STYLE_NORMAL = 0, STYLE_BOLD = 1, STYLE_ITALIC = 2;

		protected int mHeight,
									mStyle;

		protected String mName;

		public WMFFont(String name, int style, int height)
		{
			mName = name;
			mHeight = height;
			mStyle = style;
		}

		public int getHeight()
		{
			return mHeight;
		}

		public int getStyle(){ return mStyle; }

		public String getName()
		{
			return mName;
		}

	}

} // end of WMF2SVG class
