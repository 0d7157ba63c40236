/*
 * Decodes a PNM image (bitmap, graymap or pixmap, each in text or binary form) from a stream into
 * a pixel object that the ImageDecoder base class supplies. decode first reads the header tokens
 * into shared fields: the 'P' magic, the width, the height and, for graymaps and pixmaps, the
 * maximum sample value. When data is requested, decode picks one of six readers by the header
 * type. Each reader walks the pixels in row order and hands setPixel a packed 0xRRGGBB value,
 * scaling samples to 0–255 when the maximum is not 255. The header must be decoded before the
 * data, and the stream is closed once the data has been read.
 */
package oracle.apps.xdo.common.image;

import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class PNMImageDecoder extends ImageDecoder {

    public static final String RCS_ID = "$Header: PNMImageDecoder.java 115.0 2005/05/14 01:23:07 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.image");

    /**
     * These are the values of the digit after 'P' in the header; decode stores that digit in _type
     * and switches on it.
     */
    public static final int PNM_TYPE_TXT_BITMAP = 1;  // .pbm
    public static final int PNM_TYPE_TXT_GRAYMAP = 2; // .pgm
    public static final int PNM_TYPE_TXT_PIXMAP = 3; // .ppm
    public static final int PNM_TYPE_BIN_BITMAP = 4; // .pbm
    public static final int PNM_TYPE_BIN_GRAYMAP = 5; // .pgm
    public static final int PNM_TYPE_BIN_PIXMAP = 6; // .ppm

    /**
     * The constructor wraps this stream in a buffered one; it is read token by token for the
     * header and text data, byte by byte for binary data, and closed after the pixel data.
     */
    protected InputStream _is;
    protected int _type;
    /**
     * Largest sample value from the header; it is set only for graymap and pixmap types and is
     * used to scale samples to 0–255.
     */
    protected int _maxColor;
    /**
     * Reused by readLine for each token and cleared on every call; toString hands back a new
     * String each time.
     */
    protected StringBuffer _buffer = new StringBuffer(32);
    /**
     * Pixel container from getPixelObject, filled in place by the readers and returned by decode;
     * it is returned again on later calls once the data is decoded.
     */
    protected Object _px;

    public PNMImageDecoder(InputStream is) {
        // Wrap the inputstream in one with a 16k buffer.
        _is = new BufferedInputStream(is, 1024 * 16);
    }
    
    /**
     * Only newline, space, carriage return and tab end a token; every other byte is token content
     * unless it is inside a '#' comment.
     */
    private static final boolean isSeparator(int ch) {
        switch (ch) {
        case '\n':
        case ' ':
        case '\r':
        case '\t':
            return true;
        default:
            return false;
        }
    }

    /**
     * Reads one whitespace-delimited token, not a whole line. Leading separators are skipped, and
     * after '#', characters are dropped up to the end of the line.
     */
    protected String readLine() throws IOException {
        int ch;
        boolean comment = false;

        _buffer.setLength(0);
        while (true) {
            ch = _is.read();
            // At end of stream whatever has been gathered is returned, so an exhausted stream
            // yields an empty string, which makes the parseInt calls in decode throw.
            if (ch == -1)
                break;
            if (comment) {
                if (ch == '\n' || ch == '\r') {
                    comment = false;
                    // A comment that follows token text, as in "640#x\n", ends the token at the
                    // line break; with an empty buffer the scan goes on.
                    if (_buffer.length() > 0)
                        break;
                }
                continue;
            }
            if (isSeparator(ch)) {
                if (_buffer.length() > 0)
                    break;
                continue;
            }
            if (ch == '#')
                comment = true;
            else
                _buffer.append((char)ch);
        }

        return _buffer.toString();
    }

    /**
     * Reads the next whitespace-delimited number from text pixel data, skipping '#' comments the
     * same way readLine does. Digits build the value in base 10. Any other non-separator byte
     * marks the token as started but adds nothing. At end of stream the value gathered so far is
     * returned, so an empty stream gives 0. Example: for "12 7" the first call returns 12,
     * stopping at the space.
     */
    protected int readInt() throws IOException {
        int ch;
        int n = 0;
        boolean comment = false;
        boolean started = false;

        while (true) {
            ch = _is.read();
            if (ch == -1)
                break;
            if (comment) {
                if (ch == '\n' || ch == '\r') {
                    comment = false;
                    if (started)
                        break;
                }
                continue;
            }
            if (isSeparator(ch)) {
                if (started)
                    break;
                continue;
            }
            if (ch == '#')
                comment = true;
            else {
                started = true;
                if (ch >= '0' && ch <= '9')
                    n = n * 10 + (ch - '0');
            }
        }
        return n;
    }

    /**
     * Decodes the header, the pixel data, or both, on demand. _headerDecoded and _dataDecoded make
     * repeated calls reuse earlier work, and type is passed to getPixelObject to choose the pixel
     * container.
     */
    public Object decode(int type, boolean forceHeader, boolean forceData) throws IOException {
        if (forceHeader && !_headerDecoded) {
            String line = readLine();
            boolean valid = true;

            // The magic token must be exactly 'P' plus a digit from 1 to 6. For example, "P5"
            // gives _type 5 (binary graymap), while "P7" or "P" throw.
            if (line.length() != 2)
                valid = false;
            else if (line.charAt(0) != 'P')
                valid = false;
            else {
                if (line.charAt(1) < '1' || line.charAt(1) > '6')
                    valid = false;                
            }

            if (valid) {
                _type = line.charAt(1) - '0';
            } else {
                throw new IOException("Invalid PNM file due to invalid header: " + line);
            }
            try {
                _width = Integer.parseInt(readLine());
                _height = Integer.parseInt(readLine());
                if (_type == PNM_TYPE_TXT_GRAYMAP || _type == PNM_TYPE_BIN_GRAYMAP ||
                    _type == PNM_TYPE_TXT_PIXMAP || _type == PNM_TYPE_BIN_PIXMAP)
                    _maxColor = Integer.parseInt(readLine());
            } catch (Exception ex) {
                // A missing or non-numeric field, such as the empty token returned at end of
                // stream, raises NumberFormatException, which is rethrown as an IOException with
                // its message.
                throw new IOException(ex.getMessage());
            }
            // The product is computed in long so that an oversized image is caught rather than
            // wrapped. For example, 70000x70000 is about 4.9 billion, above Integer.MAX_VALUE, and
            // is rejected; this keeps the int pixel counts in the readers in range.
            if (_width <= 0 || _height <= 0 ||
                (long)_width * (long)_height > Integer.MAX_VALUE)
                throw new IOException("Invalid PNM file due to invalid image size: " + _width + "x" + _height);

            _headerDecoded = true;
        }

        // The readers use _type, _width, _height and _maxColor from the header step, so the data
        // read matches the header only after it has been decoded.
        if (forceData && !_dataDecoded) {
            _px = getPixelObject(type, _width, _height);
            switch (_type) {
            case PNM_TYPE_TXT_BITMAP:
                readBitmapFromText();
                break;
            case PNM_TYPE_BIN_BITMAP:
                readBitmapFromBinary();
                break;
            case PNM_TYPE_TXT_GRAYMAP:
                readGraymapFromText();
                break;
            case PNM_TYPE_BIN_GRAYMAP:
                readGraymapFromBinary();
                break;
            case PNM_TYPE_TXT_PIXMAP:
                readPixmapFromText();
                break;
            case PNM_TYPE_BIN_PIXMAP:
                readPixmapFromBinary();
                break;
            default:
            }

            _dataDecoded = true;
            // The stream is closed after the data is read, so later calls can only return the
            // cached _px.
            _is.close();
        }

        return _px;
    }

    protected void readBitmapFromText() throws IOException {
        int len = _height * _width;
        // On text pbm file, 1=black, 0=white.
        for (int i = 0; i < len; i++) {
            // Any positive value is black and 0 is white.
            setPixel(_px, i, readInt() > 0 ? 0x000000 : 0xffffff);
        }
    }

    protected void readBitmapFromBinary() throws IOException {
        // Bits of each byte are taken from most to least significant.
        int maskTable[] = {0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01};
        boolean isBlack;
        int ch = 0;
        int px = 0;
        int interIndex, i, x;

        for (i = 0; i < _height; i++) {
            x = 0;
            // Each row restarts at bit 0, so every row begins on a byte boundary and the unused
            // bits at the end of a row are skipped. For example, a width of 10 reads two bytes per
            // row, using 8 bits of the first byte and 2 of the second.
            interIndex = 0;
            do {
                if (interIndex == 0) {
                    ch = _is.read();
                }
                isBlack = (ch & maskTable[interIndex++]) > 0;
                // On binary pbm file, 1=black, 0=white.
                setPixel(_px, px++, isBlack ? 0x000000 : 0xffffff);
                x++;
                // Wraps 8 back to 0, so the next pixel reads a fresh byte.
                interIndex &= 7;
            } while (x < _width);
        }
    }

    protected void readGraymapFromText() throws IOException {
        int len = _height * _width;
        int r;
        if (_maxColor == 255) {
            for (int i = 0; i < len; i++) {
                r = readInt();
                // The gray level is copied into the blue, green and red bytes, so 128 gives
                // 0x808080.
                setPixel(_px, i, (r) | (r << 8) | (r << 16));
            }
        } else {
            // Samples are rescaled by 255/_maxColor. With _maxColor 15 the factor is about 0.0588,
            // so 15 maps to 255 and 7 maps to round(119.0) = 119.
            float factor = (float)_maxColor / 255f;
            for (int i = 0; i < len; i++) {
                r = Math.round((float)readInt() / factor);
                setPixel(_px, i, (r) | (r << 8) | (r << 16));
            }
        }
    }

    protected void readGraymapFromBinary() throws IOException {
        int len = _height * _width;
        int r;
        // Binary samples are read as one byte each here, so a maximum above 255 is rejected before
        // any pixel is set.
        if (_maxColor > 255)
            throw new IOException("Invalid PGM file, binary encoded with color value greater than 255: " + _maxColor);
        if (_maxColor == 255) {
            for (int i = 0; i < len; i++) {
                r = _is.read();
                setPixel(_px, i, (r) | (r << 8) | (r << 16));
            }
        } else {
            float factor = (float)_maxColor / 255f;
            for (int i = 0; i < len; i++) {
                r = Math.round((float)_is.read() / factor);
                setPixel(_px, i, (r) | (r << 8) | (r << 16));
            }
        }
    }

    protected void readPixmapFromText() throws IOException {
        int len = _height * _width;
        int r, g, b;
        if (_maxColor == 255) {
            for (int i = 0; i < len; i++) {
                r = readInt();
                g = readInt();
                b = readInt();
                // Packs red into bits 16–23, green into bits 8–15 and blue into bits 0–7; for
                // example, 255,128,0 gives 0xFF8000.
                setPixel(_px, i, (b) | (g << 8) | (r << 16));
            }
        } else {
            float factor = (float)_maxColor / 255f;
            for (int i = 0; i < len; i++) {
                r = Math.round((float)readInt() / factor);
                g = Math.round((float)readInt() / factor);
                b = Math.round((float)readInt() / factor);
                setPixel(_px, i, (b) | (g << 8) | (r << 16));
            }
        }
    }

    protected void readPixmapFromBinary() throws IOException {
        int len = _height * _width;
        int r, g, b;
        if (_maxColor > 255)
            throw new IOException("Invalid PPM file, binary encoded with color value greater than 255: " + _maxColor);
        if (_maxColor == 255) {
            for (int i = 0; i < len; i++) {
                // Samples come in red, green, blue order, one byte each.
                r = _is.read();
                g = _is.read();
                b = _is.read();
                setPixel(_px, i, (b) | (g << 8) | (r << 16));
            }
        } else {
            float factor = (float)_maxColor / 255f;
            for (int i = 0; i < len; i++) {
                r = Math.round((float)_is.read() / factor);
                g = Math.round((float)_is.read() / factor);
                b = Math.round((float)_is.read() / factor);
                setPixel(_px, i, (b) | (g << 8) | (r << 16));
            }
        }
    }

    /**
     * Runs from the command line: decodes the PNM file named by args[0], writes it as a PNG to
     * args[1], and logs the header, data and export times.
     */
    public static final void main(String [] args) throws Exception {
        Logger.setLevel(Logger.STATEMENT);

        InputStream is = new FileInputStream(args[0]);
        ImageDecoder de = new PNMImageDecoder(is);
        long t1 = System.currentTimeMillis();
        de.decodeHeader();
        long t2 = System.currentTimeMillis();
        Logger.log("Decode header time: " + (t2-t1) + "ms", Logger.ERROR);
        Logger.log("Width/Height: " + de.getWidth() + "/" + de.getHeight(),
                   Logger.ERROR);
        int pixels[] = de.decodeData();
        t1 = t2;
        t2 = System.currentTimeMillis();
        Logger.log("Decode data time: " + (t2-t1) + "ms", Logger.ERROR);
        Image img = ImageDecoder.createImage(pixels, de.getWidth(), de.getHeight());
        t1 = t2;
        FileOutputStream os = new FileOutputStream(args[1]);

        new PNGImageEncoder(os).encode(img);
        t2 = System.currentTimeMillis();
        Logger.log("Export PNG time: " + (t2-t1) + "ms", Logger.ERROR);

        is.close();
        os.close();

        System.exit(0);
    }

}
