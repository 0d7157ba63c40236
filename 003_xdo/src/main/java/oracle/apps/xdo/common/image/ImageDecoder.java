/*
 * Base for format decoders that read an image's header into protected fields and its pixels into a
 * container. Every public decode method funnels into the abstract decode(type, header, data). A
 * header-only call fills width, height, resolution and transparent colors, while a full call also
 * returns packed 0xRRGGBB ints or three bytes per pixel. Static helpers let subclasses store
 * pixels in either container or a stream, blend alpha, round, and swap byte order.
 */
package oracle.apps.xdo.common.image;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * 画像データをデコードするための抽象クラス<br>
 * 派生クラスは decode(int, boolean, boolean) を実装し、ストリームからヘッダ情報(高さ、幅、解像度など)と
 * ピクセルデータを読み込む。<br>
 *
 * デコードされたピクセルデータは RGBのIntArray、または RGBのByteArray で取得できる。
 */
public abstract class ImageDecoder {
    public static final String RCS_ID =
        "$Header: ImageDecoder.java 115.8 2006/10/17 16:27:49 jdoe noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                 "oracle.apps.xdo.common.image");

    /**
     * getPixelObject treats any type other than DECTYPE_BYTEARRAY as the int-array case.
     */
    protected static final int DECTYPE_INTARRAY = 0;
    protected static final int DECTYPE_BYTEARRAY = 1;

    //ImageInfo
    protected int _width = -1;
    /**
     * -1 in the size and resolution fields means no header has been read; the getters return it
     * unchanged.
     */
    protected int _height = -1;
    protected int _xResolution = -1;
    protected int _yResolution = -1;
    protected int[] _maskColors;
    protected boolean _headerDecoded = false;
    protected boolean _dataDecoded = false;
    protected int[] _transColors = new int[0];

    /**
     * Index n holds a mask of the n low bits for n = 1, 2, 4 and 8, e.g. index 4 gives 0x000F; the
     * other indexes hold -1.
     */
    protected static final int[] BIT_AND = { 
            -1, 0x0001, 0x0003, 
            -1, 0x000F, -1,
            -1, -1, 0x00FF };
    public ImageDecoder() {
    }

    /**
     * デコード済みのピクセルデータを RGBのIntArrayで取得します。
     * @return RGBのIntArray
     * @throws IOException
     */
    public int[] decode() throws IOException {
        return (int[])decode(DECTYPE_INTARRAY);
    }

    /**
     * デコード実装クラスはこのメソッドでヘッダ情報を読み込み 各情報をフィールドに持つ。
     * @throws IOException
     */
    public void decodeHeader() throws IOException {
        // The returned object is discarded; the results are read back through getWidth and the
        // other getters.
        decode(DECTYPE_INTARRAY, true, false);
    }

    public int[] decodeData() throws IOException {
        return decode();
    }

    public byte[] decodeAsByteArray() throws IOException {
        return (byte[])decode(DECTYPE_BYTEARRAY);
    }

    public byte[] decodeDataAsByteArray() throws IOException {
        return decodeAsByteArray();
    }

    protected Object decode(int iDecodeType) throws IOException {
        return decode(iDecodeType, true, true);
    }

    protected abstract Object decode(int iDecodeType, boolean boHeader,
                                     boolean boData) throws IOException;

    public int getWidth() {
        return _width;
    }

    public int getHeight() {
        return _height;
    }

    public int getXResolution() {
        return _xResolution;
    }

    public int getYResolution() {
        return _yResolution;
    }

    public int[] getTransparentColors() {
        return _transColors;
    }

    public void setMaskColors(int[] maskColors) {
        this._maskColors = maskColors;
    }

    protected final void setPixelWithMask(Object oPixels, int index,
                                          int rgb) throws IOException {
        setPixelWithMask(oPixels, index, rgb, _maskColors);
    }

    protected static final void setPixelWithMask(Object oPixels, int index,
                                                 int rgb,
                                                 int[] maskColors) throws IOException {
        int pix = 0;
        if (maskColors != null) {
            // Any value above zero becomes maskColors[0] and zero or below becomes maskColors[1],
            // so the array needs two entries; 0x102030 maps to maskColors[0] and 0x000000 to
            // maskColors[1].
            pix = (rgb > 0) ? maskColors[0] : maskColors[1];
        } else {
            pix = rgb;
        }
        setPixel(oPixels, index, pix);
    }

    /**
     * Byte arrays take R, G, B at offset index*3, so 0x123456 at index 2 fills bytes 6 to 8 with
     * 0x12, 0x34, 0x56; streams get the three bytes appended and ignore index; other objects are
     * left untouched.
     */
    protected static final void setPixel(Object oPixels, int index,
                                         int intRGB) throws IOException {
        if (oPixels instanceof byte[]) {
            int i = (index * 3);
            ((byte[])oPixels)[i] = (byte)((intRGB >> 16) & 0x000000FF);
            ((byte[])oPixels)[i + 1] = (byte)((intRGB >> 8) & 0x000000FF);
            ((byte[])oPixels)[i + 2] = (byte)(intRGB & 0x000000FF);
        } else if (oPixels instanceof int[]) {
            ((int[])oPixels)[index] = intRGB;
        } else if (oPixels instanceof OutputStream) {
            ((OutputStream)oPixels).write((intRGB >> 16) & 0x000000FF);
            ((OutputStream)oPixels).write((intRGB >> 8) & 0x000000FF);
            ((OutputStream)oPixels).write(intRGB & 0x000000FF);
        }
    }

    protected static final int getPixel(Object oPixels, int index) {
        if (oPixels instanceof byte[]) {
            int i = (index * 3);
            return (btoi(((byte[])oPixels)[i]) << 16) +
                (btoi(((byte[])oPixels)[i + 1]) << 8) +
                (btoi(((byte[])oPixels)[i + 2]));
        } else if (oPixels instanceof int[]) {
            return ((int[])oPixels)[index];
        }
        // Streams and other objects yield 0.
        return 0;
    }

    public static final Image createImage(int[] iPixels, int w, int h) {
        // MemoryImageSource reads iPixels in rows of w with the default ARGB color model, so the
        // top byte of each value is taken as alpha.
        return Toolkit.getDefaultToolkit().
                createImage(new MemoryImageSource(w, h, iPixels, 0, w));
    }

    protected static final Object getPixelObject(int iDecodeType, int width,
                                                 int height) {
        Object oPixel = null;
        // Null when either side is not positive, which covers the -1 of an unread header; 4 by 2
        // gives 24 bytes or 8 ints.
        if (width > 0 && height > 0) {
            switch (iDecodeType) {
            case DECTYPE_BYTEARRAY:
                oPixel = new byte[height * width * 3];
                break;
            default:
                oPixel = new int[height * width];
            }
        }
        return oPixel;
    }

    protected static final int btoi(byte b) {
        return (b < 0) ? b + 256 : b;
    }

    protected static final int compAlpha(int pix, int a, byte bg) {
        // Blends pix over background byte bg with alpha a from 0 to 255; pix 200, a 128, bg 0xFF
        // gives 100 + 127 = 227.
        return rd((pix * a), 255) + rd(btoi(bg) * (255 - a), 255);
    }

    protected static final int rd(int i0, int i1) {
        // Division rounded to nearest, with an exact half rounded down: rd(5, 3) is 2 and rd(7, 2)
        // is 3.
        return (i0 / i1) + (((i0 % i1) * 2 > i1) ? 1 : 0);
    }

    protected static final int toLEndianInt(int iNum) {
        // Reverses the four bytes, so 0x11223344 becomes 0x44332211; the masked parts never
        // overlap, so + acts as a bitwise or.
        return ((iNum >> 24) & 0x00FF) + ((iNum & 0x00FF0000) >> 8) +
            ((iNum & 0x0000FF00) << 8) + ((iNum & 0x000000FF) << 24);
    }

    protected static final short toLEndianShort(short sNum) {
        // Swaps the two bytes, so 0x1234 becomes 0x3412; masking after the shift drops sign
        // extension.
        return (short)(((sNum >> 8) & 0x00FF) + ((sNum & 0x000000FF) << 8));
    }

    protected static final int lei(int iNum) {
        return toLEndianInt(iNum);
    }

    protected static final short les(short lNum) {
        return toLEndianShort(lNum);
    }

    protected static final int rgb(byte r, byte g, byte b) {
        // Masking keeps a byte such as 0x80 from spreading its sign bits into the other channels.
        return rgb(r & 0x000000FF, g & 0x000000FF, b & 0x000000FF);
    }

    protected static final int rgb(int r, int g, int b) {
        return (r << 16) | (g << 8) | b;
    }

}
