/*
 * Turns a color written as text into three double channels, red, green and blue, normally from 0.0
 * to 1.0, and returns them as separate values, as an array, as a packed 0xRRGGBB int or as a
 * space-separated string. The constructor picks one of three parsers from the text's prefix: hex
 * digits after '#', an rgb(...) list, or a name looked up in STATIC_COLORS, which is built once
 * when the class loads. Each parser sets all three fields. A malformed hex or rgb string falls
 * back to the table's "none" entry, whose channels are all -1, while an unknown name gives black.
 * The float table COLOR_LOOKUP feeds both the hex parser and the name table, so it must be filled
 * before the name table.
 */
package oracle.apps.xdo.svg.obj;

import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;

public class Color {
  /**
   * The header string is passed with the package name to VersionInfo.recordClassVersion during
   * class loading, and the boolean it returns is kept in RCS_ID_RECORDED.
   */
  public static final String RCS_ID =
      "$Header: Color.java 115.3 2006/09/13 01:03:35 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

    /**
     * The channels are 0.0 to 1.0 for parsed colors and all -1 for "none". They are protected, so
     * subclasses may set them directly; the public parse methods also overwrite them on an
     * existing instance.
     */
    protected double _r;
    protected double _g;
    protected double _b;

    //Maps an 8-bit R, G or B value (0-255) to its 0.0-1.0 float value.
    public static final float COLOR_UNIT_VALUE = 0.003921569f; // 1.0/255
    /**
     * This table is filled by the static block below, which must run before the STATIC_COLORS
     * block further down, because that block reads it through getFloatColorValue. Static
     * initializers run in text order, so moving the name table above this point would find this
     * array null or still all zero during class loading.
     */
    public static final float[] COLOR_LOOKUP = new float[256];

    static {
        for (int i = 0; i < COLOR_LOOKUP.length; i++) {
            // The product is computed in float, so entries carry float rounding: entry 255 is
            // within float precision of 1.0, not the exact 1.0 that the rgb parser gets from 255 /
            // 255.0.
            COLOR_LOOKUP[i] = i * COLOR_UNIT_VALUE;
        }
    }

    /**
     * Builds a new double array from the first three channel values by widening their COLOR_LOOKUP
     * entries. Each index must be 0-255, and the array must hold at least three values, or an
     * ArrayIndexOutOfBoundsException is thrown. The static block uses it to build every named
     * color except "none".
     */
    public static final double[] getFloatColorValue(int[] colors) {
        double[] dcolors = new double[3];
        dcolors[0] = COLOR_LOOKUP[colors[0]];
        dcolors[1] = COLOR_LOOKUP[colors[1]];
        dcolors[2] = COLOR_LOOKUP[colors[2]];
        return dcolors;
    }

    /**
     * Each channel is scaled by 255 and cast to int, which truncates rather than rounds, then
     * shifted into bits 16-23, 8-15 and 0-7. For rgb(255,0,0), _r is 1.0, giving 255 << 16 =
     * 16711680 (0xFF0000). For "none", each channel gives -255, and the sum is -16777215.
     */
    public int intValue() {
        return ((((int) (_r * 255f)) << 16) + (((int) (_g * 255f)) << 8) +
                ((int) (_b * 255f)));
    }

    /**
     * A null argument throws NullPointerException at trim. Trimming happens before one trailing
     * ';' is removed, so "red ;" becomes "red ", misses the table and gives black. The prefix
     * tests are case sensitive, so "RGB(1,2,3)" goes to the name lookup, which lowercases it,
     * finds no such key and gives black.
     */
    public Color(String s) {
        s = s.trim();
        if (s.endsWith(";")) {
            s = s.substring(0, s.length() - 1);
        }
        if (s.startsWith("#")) {
            parseHexColorString(s);
        }
        else if (s.startsWith("rgb")) {
            parseRGBColorString(s);
        }
        else {
            parseStaticColorString(s);
        }
    }

    /**
     * Reads the text between the first '(' and the first ')' as three decimal integers and divides
     * each by 255.0. For example, rgb(51, 102, 204) gives 0.2, 0.4 and 0.8.
     */
    public void parseRGBColorString(String s) {
        int start = s.indexOf("(");
        int end = s.indexOf(")");
        // A missing ')' (end is -1), or a ')' before the '(', cannot frame the arguments, so the
        // color becomes "none". A missing '(' with a ')' present passes this test. The text before
        // ')' is then parsed, and when it comes from the constructor it starts with "rgb", so its
        // first token fails to parse.
        if (end <= start) {
            parseStaticColorString("none");
            return;
        }
        try {
            s = s.substring(start + 1, end);
            // Comma and space are both delimiters and empty tokens are skipped, so "1,2,3", "1, 2,
            // 3" and "1 2 3" parse alike. Tokens after the third are ignored: rgba(10,20,30,0.5)
            // keeps 10, 20 and 30. Tokens such as "50%" or "0.5" throw NumberFormatException, and
            // fewer than three tokens throw NoSuchElementException.
            StringTokenizer st = new StringTokenizer(s, ", ");

            // Values are not clamped: 300 gives about 1.18, and -5 gives a negative channel, which
            // toString then reports as "0 0 0".
            _r = Integer.parseInt(st.nextToken()) / 255.0;
            _g = Integer.parseInt(st.nextToken()) / 255.0;
            _b = Integer.parseInt(st.nextToken()) / 255.0;
        }
        catch (Exception e) {
            e.printStackTrace();
            parseStaticColorString("none");
            return;
        }
    }

    /**
     * Reads up to six hex digits after the first character as one 0xRRGGBB number. Capping len at
     * 7 ignores extra digits, such as the last pair in "#FF000080". Shorter strings are not
     * expanded: "#FFF" is read as 0x000FFF, giving red 0, green from entry 0x0F and blue about
     * 1.0.
     */
    public void parseHexColorString(String s) {
        int len = s.length();
        if (len > 7) {
            len = 7;
        }
        try {
            int color = Integer.parseInt(s.substring(1, len), 16);
            // Each channel is shifted down and masked with 255, which keeps the table index within
            // 0-255. For 0xF0F8FF the indexes are 240, 248 and 255.
            _r = COLOR_LOOKUP[((color >> 16) & 255)];
            _g = COLOR_LOOKUP[((color >> 8) & 255)];
            _b = COLOR_LOOKUP[(color & 255)];
        }
        catch (Exception e) {
            parseStaticColorString("none");
        }
    }

    /**
     * The name is lowercased before the lookup, so "Red" and "RED" both match "red". The three
     * values are copied into the fields, so the instance never shares the table's array. The name
     * "none" sets all three to -1.
     */
    public void parseStaticColorString(String s) {
        s = s.toLowerCase();
        if (STATIC_COLORS.containsKey(s)) {
            double[] colors = (double[]) STATIC_COLORS.get(s);
            _r = colors[0];
            _g = colors[1];
            _b = colors[2];
        }
        else {
            _r = 0;
            _g = 0;
            _b = 0;
        }
    }

    /**
     * Writes the channels as three space-separated doubles: rgb(255,0,0) gives "1.0 0.0 0.0",
     * while hex and named colors pass through the float table and can show extra digits. Only _r
     * is tested, so any negative _r, such as from rgb(-5,0,0), also prints "0 0 0".
     */
    public String toString() {
        if (_r >= 0f) {
            return new StringBuffer(50).append(_r).append(' ')
                    .append(_g).append(' ').append(_b).toString();
        }
        else { //negative components mean "none"
            return "0 0 0";
        }
    }

    /**
     * The getters return the raw channels: -1 for "none", and possibly outside 0.0-1.0 for
     * unclamped rgb(...) input.
     */
    public double getR() {
        return _r;
    }

    public double getG() {
        return _g;
    }

    public double getB() {
        return _b;
    }

    /**
     * A new array is returned on each call, so changing it does not affect this Color.
     */
    public double[] getColorAsArray() {
        double[] colors = new double[3];
        colors[0] = _r;
        colors[1] = _g;
        colors[2] = _b;
        return colors;
    }

    /**
     * Maps lowercase names to {r, g, b} arrays and is filled once by the static block below. The
     * 10 is only the initial capacity, and the table grows as entries are added. Hashtable.get
     * hands out the stored array itself, which is why parseStaticColorString copies its elements.
     */
    public static final Hashtable STATIC_COLORS = new Hashtable(10);

    static {
        // Each entry is built by getFloatColorValue from the three 8-bit values shown in hex in
        // its trailing comment. Every name gets its own array, even where two names have the same
        // values.
        STATIC_COLORS.put("aliceblue", //F0 F8 FF
                getFloatColorValue(new int[] {0xF0, 0xF8, 0xFF}));

        STATIC_COLORS.put("antiquewhite", //FA EB D7
                getFloatColorValue(new int[] {0xFA, 0xEB, 0xD7}));

        STATIC_COLORS.put("aqua", //00 FF FF
                getFloatColorValue(new int[] {0x00, 0xFF, 0xFF}));

        STATIC_COLORS.put("aquamarine", //7F FF D4
                getFloatColorValue(new int[] {0x7F, 0xFF, 0xD4}));

        STATIC_COLORS.put("azure", //F0 FF FF
                getFloatColorValue(new int[] {0xF0, 0xFF, 0xFF}));

        STATIC_COLORS.put("beige", //F5 F5 DC
                getFloatColorValue(new int[] {0xF5, 0xF5, 0xDC}));

        STATIC_COLORS.put("bisque", //FF E4 C4
                getFloatColorValue(new int[] {0xFF, 0xE4, 0xC4}));

        STATIC_COLORS.put("black", //00 00 00
                getFloatColorValue(new int[] {0x00, 0x00, 0x00}));

        STATIC_COLORS.put("blanchedalmond", //FF EB CD
                getFloatColorValue(new int[] {0xFF, 0xEB, 0xCD}));

        STATIC_COLORS.put("blue", //00 00 FF
                getFloatColorValue(new int[] {0x00, 0x00, 0xFF}));

        STATIC_COLORS.put("blueviolet", //8A 2E E2
                getFloatColorValue(new int[] {0x8A, 0x2E, 0xE2}));

        STATIC_COLORS.put("brown", //A5 2A 2A
                getFloatColorValue(new int[] {0xA5, 0x2A, 0x2A}));

        STATIC_COLORS.put("burlywood", //DE B8 87
                getFloatColorValue(new int[] {0xDE, 0xB8, 0x87}));

        STATIC_COLORS.put("cadetblue", //5F 9E A0
                getFloatColorValue(new int[] {0x5F, 0x9E, 0xA0}));

        STATIC_COLORS.put("chartreuse", //7F FF 00
                getFloatColorValue(new int[] {0x7F, 0xFF, 0x00}));

        STATIC_COLORS.put("chocolate", //D2 69 1E
                getFloatColorValue(new int[] {0xD2, 0x69, 0x1E}));

        STATIC_COLORS.put("coral", //FF 7F 50
                getFloatColorValue(new int[] {0xFF, 0x7F, 0x50}));

        STATIC_COLORS.put("cornflowerblue", //64 95 ED
                getFloatColorValue(new int[] {0x64, 0x95, 0xED}));

        STATIC_COLORS.put("cornsilk", //FF F8 DC
                getFloatColorValue(new int[] {0xFF, 0xF8, 0xDC}));

        STATIC_COLORS.put("crimson", //DC 14 3C
                getFloatColorValue(new int[] {0xDC, 0x14, 0x3C}));

        // "cyan" holds the same values as "aqua", just as "magenta" matches "fuchsia".
        STATIC_COLORS.put("cyan", //00 FF FF
                getFloatColorValue(new int[] {0x00, 0xFF, 0xFF}));

        STATIC_COLORS.put("darkblue", //00 00 8B
                getFloatColorValue(new int[] {0x00, 0x00, 0x8B}));

        STATIC_COLORS.put("darkcyan", //00 8B 8B
                getFloatColorValue(new int[] {0x00, 0x8B, 0x8B}));

        STATIC_COLORS.put("darkgoldenrod", //B8 86 0B
                getFloatColorValue(new int[] {0xB8, 0x86, 0x0B}));

        STATIC_COLORS.put("darkgray", //A9 A9 A9
                getFloatColorValue(new int[] {0xA9, 0xA9, 0xA9}));

        STATIC_COLORS.put("darkgreen", //00 64 00
                getFloatColorValue(new int[] {0x00, 0x64, 0x00}));

        // Both spellings, gray and grey, are stored for each gray shade here and in the dim,
        // light, slate and plain grays below, so either spelling resolves to the same values.
        STATIC_COLORS.put("darkgrey", //A9 A9 A9
                getFloatColorValue(new int[] {0xA9, 0xA9, 0xA9}));

        STATIC_COLORS.put("darkkhaki", //BD B7 6B
                getFloatColorValue(new int[] {0xBD, 0xB7, 0x6B}));

        STATIC_COLORS.put("darkmagenta", //8B 00 8B
                getFloatColorValue(new int[] {0x8B, 0x00, 0x8B}));

        STATIC_COLORS.put("darkolivegreen", //55 6B 2F
                getFloatColorValue(new int[] {0x55, 0x6B, 0x2F}));

        STATIC_COLORS.put("darkorange", //FF 8C 00
                getFloatColorValue(new int[] {0xFF, 0x8C, 0x00}));

        STATIC_COLORS.put("darkorchid", //99 32 CC
                getFloatColorValue(new int[] {0x99, 0x32, 0xCC}));

        STATIC_COLORS.put("darkred", //8B 00 00
                getFloatColorValue(new int[] {0x8B, 0x00, 0x00}));

        STATIC_COLORS.put("darksalmon", //E9 96 7A
                getFloatColorValue(new int[] {0xE9, 0x96, 0x7A}));

        STATIC_COLORS.put("darkseagreen", //8F BC 8F
                getFloatColorValue(new int[] {0x8F, 0xBC, 0x8F}));

        STATIC_COLORS.put("darkslateblue", //48 3D 8B
                getFloatColorValue(new int[] {0x48, 0x3D, 0x8B}));

        STATIC_COLORS.put("darkslategray", //2F 4F 4F
                getFloatColorValue(new int[] {0x2F, 0x4F, 0x4F}));

        STATIC_COLORS.put("darkslategrey", //2F 4F 4F
                getFloatColorValue(new int[] {0x2F, 0x4F, 0x4F}));

        STATIC_COLORS.put("darkturquoise", //00 CE D1
                getFloatColorValue(new int[] {0x00, 0xCE, 0xD1}));

        STATIC_COLORS.put("darkviolet", //94 00 D3
                getFloatColorValue(new int[] {0x94, 0x00, 0xD3}));

        STATIC_COLORS.put("deeppink", //FF 14 93
                getFloatColorValue(new int[] {0xFF, 0x14, 0x93}));

        STATIC_COLORS.put("deepskyblue", //00 BF FF
                getFloatColorValue(new int[] {0x00, 0xBF, 0xFF}));

        STATIC_COLORS.put("dimgray", //69 69 69
                getFloatColorValue(new int[] {0x69, 0x69, 0x69}));

        STATIC_COLORS.put("dimgrey", //69 69 69
                getFloatColorValue(new int[] {0x69, 0x69, 0x69}));

        STATIC_COLORS.put("dodgerblue", //1E 90 FF
                getFloatColorValue(new int[] {0x1E, 0x90, 0xFF}));

        STATIC_COLORS.put("firebrick", //B2 22 22
                getFloatColorValue(new int[] {0xB2, 0x22, 0x22}));

        STATIC_COLORS.put("floralwhite", //FF FA F0
                getFloatColorValue(new int[] {0xFF, 0xFA, 0xF0}));

        STATIC_COLORS.put("forestgreen", //22 8B 22
                getFloatColorValue(new int[] {0x22, 0x8B, 0x22}));

        STATIC_COLORS.put("fuchsia", //FF 00 FF
                getFloatColorValue(new int[] {0xFF, 0x00, 0xFF}));

        STATIC_COLORS.put("gainsboro", //DC DC DC
                getFloatColorValue(new int[] {0xDC, 0xDC, 0xDC}));

        STATIC_COLORS.put("ghostwhite", //F8 F8 FF
                getFloatColorValue(new int[] {0xF8, 0xF8, 0xFF}));

        STATIC_COLORS.put("gold", //FF D7 00
                getFloatColorValue(new int[] {0xFF, 0xD7, 0x00}));

        STATIC_COLORS.put("goldenrod", //DA A5 20
                getFloatColorValue(new int[] {0xDA, 0xA5, 0x20}));

        STATIC_COLORS.put("gray", //80 80 80
                getFloatColorValue(new int[] {0x80, 0x80, 0x80}));

        // This is the grey spelling of gray above, with equal values in its own array.
        STATIC_COLORS.put("grey", //80 80 80
                getFloatColorValue(new int[] {0x80, 0x80, 0x80}));

        STATIC_COLORS.put("green", //00 80 00
                getFloatColorValue(new int[] {0x00, 0x80, 0x00}));

        STATIC_COLORS.put("greenyellow", //AD FF 2F
                getFloatColorValue(new int[] {0xAD, 0xFF, 0x2F}));

        STATIC_COLORS.put("honeydew", //F0 FF F0
                getFloatColorValue(new int[] {0xF0, 0xFF, 0xF0}));

        STATIC_COLORS.put("hotpink", //FF 69 B4
                getFloatColorValue(new int[] {0xFF, 0x69, 0xB4}));

        STATIC_COLORS.put("indianred", //CD 5C 5C
                getFloatColorValue(new int[] {0xCD, 0x5C, 0x5C}));

        STATIC_COLORS.put("indigo", //4B 00 82
                getFloatColorValue(new int[] {0x4B, 0x00, 0x82}));

        STATIC_COLORS.put("ivory", //FF FF F0
                getFloatColorValue(new int[] {0xFF, 0xFF, 0xF0}));

        STATIC_COLORS.put("khaki", //F0 E6 8C
                getFloatColorValue(new int[] {0xF0, 0xE6, 0x8C}));

        STATIC_COLORS.put("lavender", //E6 E6 FA
                getFloatColorValue(new int[] {0xE6, 0xE6, 0xFA}));

        STATIC_COLORS.put("lavenderblush", //FF F0 F5
                getFloatColorValue(new int[] {0xFF, 0xF0, 0xF5}));

        STATIC_COLORS.put("lawngreen", //7C FC 00
                getFloatColorValue(new int[] {0x7C, 0xFC, 0x00}));

        STATIC_COLORS.put("lemonchiffon", //FF FA CD
                getFloatColorValue(new int[] {0xFF, 0xFA, 0xCD}));

        STATIC_COLORS.put("lightblue", //AD D8 E6
                getFloatColorValue(new int[] {0xAD, 0xD8, 0xE6}));

        STATIC_COLORS.put("lightcoral", //F0 80 80
                getFloatColorValue(new int[] {0xF0, 0x80, 0x80}));

        STATIC_COLORS.put("lightcyan", //E0 FF FF
                getFloatColorValue(new int[] {0xE0, 0xFF, 0xFF}));

        STATIC_COLORS.put("lightgoldenrodyellow", //FA FA D2
                getFloatColorValue(new int[] {0xFA, 0xFA, 0xD2}));

        STATIC_COLORS.put("lightgray", //D3 D3 D3
                getFloatColorValue(new int[] {0xD3, 0xD3, 0xD3}));

        STATIC_COLORS.put("lightgreen", //90 EE 90
                getFloatColorValue(new int[] {0x90, 0xEE, 0x90}));

        STATIC_COLORS.put("lightgrey", //D3 D3 D3
                getFloatColorValue(new int[] {0xD3, 0xD3, 0xD3}));

        STATIC_COLORS.put("lightpink", //FF B6 C1
                getFloatColorValue(new int[] {0xFF, 0xB6, 0xC1}));

        STATIC_COLORS.put("lightsalmon", //FF A0 7A
                getFloatColorValue(new int[] {0xFF, 0xA0, 0x7A}));

        STATIC_COLORS.put("lightseagreen", //20 B2 AA
                getFloatColorValue(new int[] {0x20, 0xB2, 0xAA}));

        STATIC_COLORS.put("lightskyblue", //87 CE FA
                getFloatColorValue(new int[] {0x87, 0xCE, 0xFA}));

        STATIC_COLORS.put("lightslategray", //77 88 99
                getFloatColorValue(new int[] {0x77, 0x88, 0x99}));

        STATIC_COLORS.put("lightslategrey", //77 88 99
                getFloatColorValue(new int[] {0x77, 0x88, 0x99}));

        STATIC_COLORS.put("lightsteelblue", //B0 C4 DE
                getFloatColorValue(new int[] {0xB0, 0xC4, 0xDE}));

        STATIC_COLORS.put("lightyellow", //FF FF E0
                getFloatColorValue(new int[] {0xFF, 0xFF, 0xE0}));

        STATIC_COLORS.put("lime", //00 FF 00
                getFloatColorValue(new int[] {0x00, 0xFF, 0x00}));

        STATIC_COLORS.put("limegreen", //32 CD 32
                getFloatColorValue(new int[] {0x32, 0xCD, 0x32}));

        STATIC_COLORS.put("linen", //FA F0 E6
                getFloatColorValue(new int[] {0xFA, 0xF0, 0xE6}));

        STATIC_COLORS.put("magenta", //FF 00 FF
                getFloatColorValue(new int[] {0xFF, 0x00, 0xFF}));

        STATIC_COLORS.put("maroon", //80 00 00
                getFloatColorValue(new int[] {0x80, 0x00, 0x00}));

        STATIC_COLORS.put("mediumaquamarine", //66 CD AA
                getFloatColorValue(new int[] {0x66, 0xCD, 0xAA}));

        STATIC_COLORS.put("mediumblue", //00 00 CD
                getFloatColorValue(new int[] {0x00, 0x00, 0xCD}));

        STATIC_COLORS.put("mediumorchid", //BA 55 D3
                getFloatColorValue(new int[] {0xBA, 0x55, 0xD3}));

        STATIC_COLORS.put("mediumpurple", //93 70 DB
                getFloatColorValue(new int[] {0x93, 0x70, 0xDB}));

        STATIC_COLORS.put("mediumseagreen", //3C B3 71
                getFloatColorValue(new int[] {0x3C, 0xB3, 0x71}));

        STATIC_COLORS.put("mediumslateblue", //7B 68 EE
                getFloatColorValue(new int[] {0x7B, 0x68, 0xEE}));

        STATIC_COLORS.put("mediumspringgreen", //00 FA 9A
                getFloatColorValue(new int[] {0x00, 0xFA, 0x9A}));

        STATIC_COLORS.put("mediumturquoise", //48 D1 CC
                getFloatColorValue(new int[] {0x48, 0xD1, 0xCC}));

        STATIC_COLORS.put("mediumvioletred", //C7 15 85
                getFloatColorValue(new int[] {0xC7, 0x15, 0x85}));

        STATIC_COLORS.put("midnightblue", //19 19 70
                getFloatColorValue(new int[] {0x19, 0x19, 0x70}));

        STATIC_COLORS.put("mintcream", //F5 FF FA
                getFloatColorValue(new int[] {0xF5, 0xFF, 0xFA}));

        STATIC_COLORS.put("mistyrose", //FF E4 E1
                getFloatColorValue(new int[] {0xFF, 0xE4, 0xE1}));

        STATIC_COLORS.put("moccasin", //FF E4 B5
                getFloatColorValue(new int[] {0xFF, 0xE4, 0xB5}));

        STATIC_COLORS.put("navajowhite", //FF DE AD
                getFloatColorValue(new int[] {0xFF, 0xDE, 0xAD}));

        STATIC_COLORS.put("navy", //00 00 80
                getFloatColorValue(new int[] {0x00, 0x00, 0x80}));

        STATIC_COLORS.put("oldlace", //FD F5 E6
                getFloatColorValue(new int[] {0xFD, 0xF5, 0xE6}));

        STATIC_COLORS.put("olive", //80 80 00
                getFloatColorValue(new int[] {0x80, 0x80, 0x00}));

        STATIC_COLORS.put("olivedrab", //6B 8E 2D
                getFloatColorValue(new int[] {0x6B, 0x8E, 0x2D}));

        STATIC_COLORS.put("orange", //FF A5 00
                getFloatColorValue(new int[] {0xFF, 0xA5, 0x00}));

        STATIC_COLORS.put("orangered", //FF 45 00
                getFloatColorValue(new int[] {0xFF, 0x45, 0x00}));

        STATIC_COLORS.put("orchid", //DA 70 D6
                getFloatColorValue(new int[] {0xDA, 0x70, 0xD6}));

        STATIC_COLORS.put("palegoldenrod", //EE E8 AA
                getFloatColorValue(new int[] {0xEE, 0xE8, 0xAA}));

        STATIC_COLORS.put("palegreen", //98 FB 98
                getFloatColorValue(new int[] {0x98, 0xFB, 0x98}));

        STATIC_COLORS.put("paleturquoise", //AF EE EE
                getFloatColorValue(new int[] {0xAF, 0xEE, 0xEE}));

        STATIC_COLORS.put("palevioletred", //DB 70 93
                getFloatColorValue(new int[] {0xDB, 0x70, 0x93}));

        STATIC_COLORS.put("papayawhip", //FF EF D5
                getFloatColorValue(new int[] {0xFF, 0xEF, 0xD5}));

        STATIC_COLORS.put("peachpuff", //FF DA B9
                getFloatColorValue(new int[] {0xFF, 0xDA, 0xB9}));

        STATIC_COLORS.put("peru", //CD 85 3F
                getFloatColorValue(new int[] {0xCD, 0x85, 0x3F}));

        STATIC_COLORS.put("pink", //FF C0 CB
                getFloatColorValue(new int[] {0xFF, 0xC0, 0xCB}));

        STATIC_COLORS.put("plum", //DD 96 DD
                getFloatColorValue(new int[] {0xDD, 0x96, 0xDD}));

        STATIC_COLORS.put("powderblue", //B0 E0 E6
                getFloatColorValue(new int[] {0xB0, 0xE0, 0xE6}));

        STATIC_COLORS.put("purple", //80 00 80
                getFloatColorValue(new int[] {0x80, 0x00, 0x80}));

        STATIC_COLORS.put("red", //FF 00 00
                getFloatColorValue(new int[] {0xFF, 0x00, 0x00}));

        STATIC_COLORS.put("rosybrown", //BC 8F 8F
                getFloatColorValue(new int[] {0xBC, 0x8F, 0x8F}));

        STATIC_COLORS.put("royalblue", //41 69 E1
                getFloatColorValue(new int[] {0x41, 0x69, 0xE1}));

        STATIC_COLORS.put("saddlebrown", //8B 45 13
                getFloatColorValue(new int[] {0x8B, 0x45, 0x13}));

        STATIC_COLORS.put("salmon", //FA 80 72
                getFloatColorValue(new int[] {0xFA, 0x80, 0x72}));

        STATIC_COLORS.put("sandybrown", //F4 A4 60
                getFloatColorValue(new int[] {0xF4, 0xA4, 0x60}));

        STATIC_COLORS.put("seagreen", //2E 8B 57
                getFloatColorValue(new int[] {0x2E, 0x8B, 0x57}));

        STATIC_COLORS.put("seashell", //FF F5 EE
                getFloatColorValue(new int[] {0xFF, 0xF5, 0xEE}));

        STATIC_COLORS.put("sienna", //96 52 2D
                getFloatColorValue(new int[] {0x96, 0x52, 0x2D}));

        STATIC_COLORS.put("silver", //C0 C0 C0
                getFloatColorValue(new int[] {0xC0, 0xC0, 0xC0}));

        STATIC_COLORS.put("skyblue", //87 CE EB
                getFloatColorValue(new int[] {0x87, 0xCE, 0xEB}));

        STATIC_COLORS.put("slateblue", //6A 5A CD
                getFloatColorValue(new int[] {0x6A, 0x5A, 0xCD}));

        STATIC_COLORS.put("slategray", //70 80 90
                getFloatColorValue(new int[] {0x70, 0x80, 0x90}));

        STATIC_COLORS.put("slategrey", //70 80 90
                getFloatColorValue(new int[] {0x70, 0x80, 0x90}));

        STATIC_COLORS.put("snow", //FF FA FA
                getFloatColorValue(new int[] {0xFF, 0xFA, 0xFA}));

        STATIC_COLORS.put("tan", //D2 B4 8C
                getFloatColorValue(new int[] {0xD2, 0xB4, 0x8C}));

        STATIC_COLORS.put("teal", //00 80 80
                getFloatColorValue(new int[] {0x00, 0x80, 0x80}));

        STATIC_COLORS.put("thistle", //D8 BF D8
                getFloatColorValue(new int[] {0xD8, 0xBF, 0xD8}));

        STATIC_COLORS.put("tomato", //FF 63 47
                getFloatColorValue(new int[] {0xFF, 0x63, 0x47}));

        STATIC_COLORS.put("turquoise", //40 E0 D0
                getFloatColorValue(new int[] {0x40, 0xE0, 0xD0}));

        STATIC_COLORS.put("violet", //EE 82 EE
                getFloatColorValue(new int[] {0xEE, 0x82, 0xEE}));

        STATIC_COLORS.put("wheat", //F5 DE B3
                getFloatColorValue(new int[] {0xF5, 0xDE, 0xB3}));

        STATIC_COLORS.put("white", //FF FF FF
                getFloatColorValue(new int[] {0xFF, 0xFF, 0xFF}));

        STATIC_COLORS.put("whitesmoke", //F5 F5 F5
                getFloatColorValue(new int[] {0xF5, 0xF5, 0xF5}));

        STATIC_COLORS.put("yellow", //FF FF 00
                getFloatColorValue(new int[] {0xFF, 0xFF, 0x00}));

        STATIC_COLORS.put("yellowgreen", //9A CD 32
                getFloatColorValue(new int[] {0x9A, 0xCD, 0x32}));

        // "none" is the only entry with negative values and is stored directly, not through
        // COLOR_LOOKUP. The parsers use it as their failure result, and toString prints it as "0 0
        // 0".
        STATIC_COLORS.put("none", new double[] {-1, -1, -1});
    }
}
