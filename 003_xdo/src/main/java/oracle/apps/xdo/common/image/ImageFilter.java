/*
 * Runs a per-pixel color transform over RGB data held in streams, byte arrays or packed-int
 * arrays. Each applyFilter variant calls prepare() once, then splits every pixel into an R, G, B
 * triple of 0 to 255. It hands the triple to apply() to change in place and writes it back in the
 * source's layout. Numeric settings live in a key-to-value table that subclasses read through
 * getFilterParameter, and the static rate helpers compute channel values clamped to 0..255.
 */
package oracle.apps.xdo.common.image;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

public abstract class ImageFilter {
    public static final String RCS_ID =
        "$Header: ImageFilter.java 115.0 2005/08/25 19:53:42 asmith noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                 "oracle.apps.xdo.common.image");

    /**
     * Keys are stored as Integer and values as Double; setting a key again replaces its value.
     */
    Hashtable mParams = new Hashtable(10);
    
    public ImageFilter() {
    }

    public void setFilterParameter(int key, double value) {
        mParams.put(new Integer(key), new Double(value));
    }

    public double getFilterParameter(int key) {
        // A key that was never set reads as 1.
        return getFilterParameter(key, 1);
    }

    public double getFilterParameter(int key, double defaultValue) {
        Integer _key = new Integer(key);
        if(mParams.containsKey(_key)) {
            return ((Double)mParams.get(_key)).doubleValue();
        } else {
            return defaultValue;
        }
    }

    /**
     * Clamps v into [min, max]; validate(300, 0, 255) gives 255.
     */
    protected static final double validate(double v, double min, double max) {
        if(v < min) {
            return min;
        } else if(v > max) {
            return max;
        } else {
            return v;
        }
    }

    protected static final double applyRateOffset(double base, double ratio, double param) {
        // Shifts param by the base-to-ratio difference scaled to the 0..255 range; base 0.6, ratio
        // 0.5, param 100 gives 125.5.
        return validate(param + (base - ratio) * 255, 0, 255);
    }
    protected static final double applyRateMultiply(double base, double ratio, double param, double param2) {
        // Same shift, but scaled by the gap between param and param2 instead of by 255.
        return validate(param + (base - ratio) * (param - param2), 0, 255);
    }

    protected static final double applyRate(double base, double ratio, double param, double param2) {
        double d;
        // Below ratio, param is scaled by 1 + (base - ratio); above ratio, base times param is
        // used. For example, base 0.25, ratio 0.5, param 200 gives 150, and base 2, ratio 1, param
        // 100 gives 200.
        if(base < ratio) {
            d = param + (base - ratio) * param;
        } else if(base > ratio) {
            d = base * param;
        } else {
            d = param;
        }

        return validate( d ,  0,255);
    }
    public void applyFilter(InputStream in, OutputStream out) throws IOException {
        prepare();
        int[] rgb = new int[3];

        // one pixel (R, G, B) per iteration until the end of the stream
        while ((rgb[0] = in.read()) >= 0) {
            rgb[1] = in.read();
            rgb[2] = in.read();

            apply(rgb);
            // OutputStream.write keeps only the low 8 bits, so apply should leave each component
            // in 0..255.
            out.write(rgb[0]);
            out.write(rgb[1]);
            out.write(rgb[2]);
        }
    }

    /**
     * put together the image data after applying filter.
     * 画像データファイルにフィルター処理を行うメソッドです. 
     * 入力する画像データファイルはbyte形式であるためRGBをそれぞれ入力してください.
     * @param in The specified byte array
     * @param out Written filtered byte data to this buffer
     */
    public void applyFilter(byte[] in, OutputStream out) throws IOException {
        prepare();
        int rgb[] = new int[3];
        // in is read as consecutive R, G, B triples, so its length is expected to be a multiple of
        // three.
        for(int i = 0; i < in.length; i+=3) {
            // Masking with 0xff turns signed bytes into 0..255 before apply sees them.
            rgb[0] = in[i] & 0x000000ff;
            rgb[1] = in[i+1] & 0x000000ff;
            rgb[2] = in[i+2] & 0x000000ff;
            apply(rgb);
            out.write(rgb[0]);
            out.write(rgb[1]);
            out.write(rgb[2]);
        }
    }
    /**
     * put together the image data after applying filter.
     * このメソッドは入力値・出力値の両方をbyte情報として使用します.
     * 引数と戻り値はbyte[]になります.
     * @param in The specified byte array
     * @param out Write filtered byte data to this array
     */
    public void applyFilter(byte[] in, byte[] out) {
        prepare();
        int rgb[] = new int[3];
        for(int i = 0; i < in.length; i+=3) {
            rgb[0] = in[i] & 0x000000ff;
            rgb[1] = in[i+1] & 0x000000ff;
            rgb[2] = in[i+2] & 0x000000ff;
            apply(rgb);
            // Each triple is read before its slot is written, so passing the same array as in and
            // out filters in place; out must be at least as long as in.
            out[i] = (byte)rgb[0];
            out[i+1] = (byte)rgb[1];
            out[i+2] = (byte)rgb[2];
        }
    }

    /**
     * put together the image data after applying filter.
     * 画像データにフィルター処理を行うメソッドです。
     * 入力する画像データはbyte[]型ではなくRGBのint型で入力してください。
     */
    public void applyFilter(int[] in, int[] out) {
        prepare();
        int rgb[] = new int[3];
        int col;
        for(int i = 0; i < in.length; i++) {
            col = in[i];
            // Only the low 24 bits are read and v packs no alpha, so an input of 0xFF102030 comes
            // back as 0x00102030 if apply leaves the triple unchanged.
            rgb[0] = r(col);
            rgb[1] = g(col);
            rgb[2] = b(col);
            apply(rgb);
            out[i] = v(rgb);
        }
    }

    protected static final int r(int col) {
        return (col >> 16) & 0x000000ff;
    }
    protected static final int g(int col) {
        return (col >>  8) & 0x000000ff;
    }
    protected static final int b(int col) {
        return col         & 0x000000ff;
    }
    protected static final int v(int[] col) {
        return v(col[0], col[1], col[2]);
    }
    /**
     *  packs the R, G and B components into one int value.
     *  R, G, B の各値を1つのint値にまとめます。 
     */ 
    protected static final int v(int r, int g, int b) {
        // Components are shifted without masking, so each is expected to lie in 0..255.
        return (r << 16 ) | (g << 8) | b;
    }

    /**
     * Runs once at the start of every applyFilter call, before the first apply.
     */
    public abstract void prepare();
    /**
     * Receives R, G, B in 0..255 and must leave the new values in the same array.
     */
    public abstract void apply(int[] rgb);

}
