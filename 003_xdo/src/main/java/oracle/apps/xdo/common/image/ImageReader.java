/*
 * Loads a complete image file into memory from a byte array, a URL or a file path. It identifies
 * the format from the leading signature bytes and records size, resolution and related details.
 * JPEG headers are measured by JpegReader, while GIF, PNG, BMP, DIB and PNM go through a
 * format-specific ImageDecoder run in header-only mode. Pixel data is produced on demand from the
 * kept bytes, so load must succeed before getRGBData or the getters mean anything. Each load
 * overwrites the shared fields, but a path that does not set a field leaves the value from an
 * earlier load.
 */
package oracle.apps.xdo.common.image;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Reader of JPEG, GIF, PNG, BMP, DIB(DeviceIndependentBitmap),PNM(Portable AnyMap) images.
 * Parses header information of the image file and
 * acquires size, resolution and color information.
 */
public class ImageReader {
    public static final String RCS_ID =
        "$Header: ImageReader.java 115.18 2006/10/13 17:09:30 jdoe noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                 "oracle.apps.xdo.common.image");

    /**
     * The whole encoded file; load(byte[]) stores the caller's array and getBytes returns it, so
     * the same array is shared rather than copied.
     */
    private byte[] mBytes;

    // Image format declarations.
    public final static int ERROR = -2;
    public final static int UNKNOWN = -1;
    public final static int JPEG = 0;
    public final static int GIF = 1;
    public final static int PNG = 2;
    public final static int BMP = 3;
    public final static int DIB = 4;
    public final static int PNM = 5;
    private int mFormat;
    private int mWidth, mHeight;

    public static int DENSITY_NOT_DEFINED = -1;
    public static int RESOLUTION_NOT_DEFINED = -1;

    private int mXDensity = DENSITY_NOT_DEFINED;
    private int mYDensity = DENSITY_NOT_DEFINED;
    private int mXResolution = -1;
    private int mYResolution = -1;

    private int[] mTransColors;
    private int[] mMaskColors;
    private int[] mRawData;
    /**
     * Stays 3 unless the JPEG path in analyze replaces it.
     */
    private int mNumberOfComponents = 3;

	private String mURI;

    public ImageReader() {
        mWidth = 0;
        mHeight = 0;
    }

    // +++ parser for basic format
    private static int unsigned(byte b) {
        return (b < 0) ? b + 256 : b;
    }

    public static int checkFormat(byte[] bytes) {
        // Fewer than two bytes cannot match any signature; the tests then run in order and the
        // first match wins.
        if (bytes.length < 2) {
            return UNKNOWN;
        }
        if ((unsigned(bytes[0]) == 0xFF) && (unsigned(bytes[1]) == 0xD8)) { // JPEG
            return JPEG;
        } else // Imagefile Format recognition
          if ((unsigned(bytes[0]) == 0x47) && (unsigned(bytes[1]) == 0x49) &&
              (unsigned(bytes[2]) == 0x46)) { // GIF
            return GIF;
        } else if ((unsigned(bytes[0]) == 0x89) && (unsigned(bytes[1]) == 0x50) &&
                   (unsigned(bytes[2]) == 0x4E) && (unsigned(bytes[3]) == 0x47)) { // PNG
            return PNG;
        } else if ((unsigned(bytes[0]) == 0x42) && (unsigned(bytes[1]) == 0x4D)) { // BMP
            return BMP;
        } else // Identify DIB from header.(CLASS BMPIMAGEDECODER).
          if ((unsigned(bytes[0]) == 0x28) && (unsigned(bytes[1]) == 0x00)) { // DIB
            return DIB;
        } else // Portable AnyMap
          if ((unsigned(bytes[0]) == 0x50) && (unsigned(bytes[1]) >= 0x31) &&
              (unsigned(bytes[1]) <= 0x36)) { // PNM
            return PNM;
        }
        return UNKNOWN;
    }

    private boolean isImageDecoderSupportedFormat(int format) {
        // JPEG is excluded because its header is read by JpegReader and no decoder here handles
        // it, so getRGBData returns null for JPEG.
        if (format != PNG && format != GIF && format != BMP &&
            format != DIB && format != PNM) {
            return false;
        }
        return true;
    }

    /**
     * DIB input also gets the byte length, and mask colors given to load are passed on when
     * present; any format not listed falls back to a PNG decoder.
     */
    private ImageDecoder getDecoder(int format, InputStream in, int size) {
        ImageDecoder decoder;
        switch (mFormat) {
        case GIF:
            Logger.log("ImageReader:GIF", Logger.STATEMENT);
            decoder = new GIFImageDecoder(in);
            break;
        case PNG:
            Logger.log("ImageReader:PNG", Logger.STATEMENT);
            decoder = new PNGImageDecoder(in);
            break;
        case BMP:
            Logger.log("ImageReader:BMP", Logger.STATEMENT);
            decoder = new BMPImageDecoder(in);
            break;
        case DIB:
            Logger.log("ImageReader:DIB", Logger.STATEMENT);
            decoder = new BMPImageDecoder(in, size);
            break;
        case PNM:            
            Logger.log("ImageReader:PNM", Logger.STATEMENT);
            decoder = new PNMImageDecoder(in);
            break;
        default:
            decoder = new PNGImageDecoder(in);
        } // end of switch
        if (decoder != null && mMaskColors != null) {
            decoder.setMaskColors(mMaskColors);
        }
        return decoder;
    }

    private boolean analyze() {
        mFormat = checkFormat(mBytes);
        // JPEG returns early, so mTransColors keeps whatever value it had before.
        if (mFormat == JPEG) {
            JpegReader reader = new JpegReader(mBytes);
            mWidth = reader.getWidth();
            mHeight = reader.getHeight();
            mXResolution = reader.getXResolution();
            mYResolution = reader.getYResolution();
            mNumberOfComponents = reader.getNumberOfComponents();
            return true;
        }
        // UNKNOWN and ERROR end here with false, and mFormat still holds that code.
        if (!isImageDecoderSupportedFormat(mFormat)) {
            return false;
        }
        InputStream in = new ByteArrayInputStream(mBytes);
        ImageDecoder decoder = getDecoder(mFormat, in, mBytes.length);
        try {
            // Header only: pixel data is not decoded during load.
            decoder.decodeHeader();
            mWidth = decoder.getWidth();
            mHeight = decoder.getHeight();
            mXResolution = decoder.getXResolution();
            mYResolution = decoder.getYResolution();
            mTransColors = decoder.getTransparentColors();
        } catch (Exception e) {
            // A header failure makes load return false and leaves the size and resolution fields
            // as they were.
            Logger.log(e);
            return false;
        }
        try {
            in.close();
        } catch (Exception e) {
            Logger.log(e);
        }
        return true;
    }

    /**
     * Decodes every pixel into mRawData as packed ints, applying mMaskColors. Formats without a
     * decoder are rendered by AWT and read back with PixelGrabber, which covers the whole image in
     * the default RGB model because width and height are -1 and forceRGB is true.
     */
    private boolean prepareRawData() {
        mFormat = checkFormat(mBytes);
        if (isImageDecoderSupportedFormat(mFormat)) {
            InputStream in = new ByteArrayInputStream(mBytes);
            ImageDecoder decoder;
            switch (mFormat) {
            case GIF:                
                decoder = new GIFImageDecoder(in);
                break;
            case PNG:
                decoder = new PNGImageDecoder(in);                
                break;
            case BMP:
                decoder = new BMPImageDecoder(in);
                break;
            case DIB:
                decoder = new BMPImageDecoder(in, mBytes.length);
                break;
            case PNM:                
                decoder = new PNMImageDecoder(in);
                break;
            default:
                decoder = new PNGImageDecoder(in);
            } // end of switch
            try {
                decoder.setMaskColors(mMaskColors);
                mRawData = decoder.decode();
            } catch (Exception e) {
                Logger.log(e);
                mRawData = null;
                return false;
            }
            try {
                in.close();
            } catch (Exception e) {
                Logger.log(e);
            }
            return true;
        } else {
            Image img = Toolkit.getDefaultToolkit().createImage(mBytes);
            PixelGrabber pg = new PixelGrabber(img, 0, 0, -1, -1, true);
            try {
                pg.grabPixels();
            } catch (InterruptedException e) {
                Logger.log(e);
                return false;
            }
            mRawData = (int[])pg.getPixels();
            if (mRawData == null) {
                return false;
            }
        }
        return true;
    }

    public boolean load(byte[] bytes) {
        return load(bytes, null);
    }

    public boolean load(byte[] bytes, int[] maskColors) {
        // No location applies to raw bytes, so mURI is cleared.
        mURI = null;
        mBytes = bytes;
        mMaskColors = maskColors;
        return analyze();
    }

    public boolean load(String uri) {        
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte buf[] = new byte[2048];
        mURI = uri;				
		// These schemes are opened through java.net.URL; any other string is treated as a local
		// file path.
		if (uri.startsWith("http:") || uri.startsWith("https:") || uri.startsWith("file:") || uri.startsWith("ftp:") ||
		    uri.startsWith("xdo:") || uri.startsWith("fnd:")) {
			InputStream in = null;
			try {
				in = (new URL(uri)).openStream();
				int len;
				// Copies in 2048-byte chunks until read returns -1.
				while ((len = in.read(buf, 0, buf.length)) != -1) {
					out.write(buf, 0, len);
				}
				in.close();
			} catch (Exception e) {
				// A failed read returns false without analysis, and mURI keeps the requested
				// string.
				mBytes = null;
				Logger.log(e);
				if (in != null) try { in.close(); } catch (Exception ex) { Logger.log(ex); }
				return false;
			}					
		} else {
			BufferedInputStream in = null;
			try {
				in = new BufferedInputStream(new FileInputStream(uri));
				int len;
				while ((len = in.read(buf, 0, buf.length)) != -1) {
					out.write(buf, 0, len);
				}
				in.close();					
			} catch (Exception e) {
				Logger.log(e);
				if (in != null) try { in.close(); } catch (Exception ex) { Logger.log(ex); }
				return false;
			}			
		}
		// Analysis runs only after the whole source has been read.
		mBytes = out.toByteArray();
        return analyze();
    }

    public String getURI() {
        return mURI;
    }
    public int getFormat() {
        return mFormat;
    }
    public int getWidth() {
        return mWidth;
    }
    public int getHeight() {
        return mHeight;
    }
    public int getXResolution() {
        return mXResolution;
    }
    public int getYResolution() {
        return mYResolution;
    }
    public int[] getTransparentColors() {
        return mTransColors;
    }
    public byte[] getBytes() {
        return mBytes;
    }

    /**
     * Decodes the kept bytes again on each call, giving three bytes per pixel from
     * decodeAsByteArray; JPEG, unknown formats and decode failures give null.
     */
    public byte[] getRGBData() {
        byte[] byteArray = null;
        if (isImageDecoderSupportedFormat(mFormat)) {
            InputStream in = new ByteArrayInputStream(mBytes);
            ImageDecoder decoder = getDecoder(mFormat, in, mBytes.length);
            try {
                byteArray = decoder.decodeAsByteArray();
            } catch (Exception e) {
                Logger.log(e);
                return null;
            }
            try {
                in.close();
            } catch (Exception e) {
                Logger.log(e);
            }
        } else {
            Logger.log("Not supported format.", Logger.ERROR);
        }
        return byteArray;
    }

    public int getNumberOfComponents() {
        return mNumberOfComponents;
    }
}
