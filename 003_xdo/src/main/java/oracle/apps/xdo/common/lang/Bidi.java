/*
 * Runs text through BidiUnicode resolution, then optional Arabic number shaping, visual reordering
 * with bracket mirroring, and Arabic visual shaping, always in that order. The setters configure
 * these stages before process is called, and the settings persist across calls on the same
 * instance. The String overload wraps each char in an XDOChar and unwraps the result. The static
 * isBidiString checks let a caller test whether a string holds any character from the listed
 * right-to-left or override ranges.
 */
package oracle.apps.xdo.common.lang;

import oracle.apps.fnd.common.VersionInfo;

public class Bidi {
    public static final String RCS_ID = "$Header: Bidi.java 115.13 2005/08/30 22:35:51 auser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.lang");

    private String mLocale = "en-US";
    public static final int LTR              = 0;
    public static final int RTL              = 1;
    /**
     * The default base direction is RTL; process treats any value other than LTR as base level 1.
     */
    private int mMode=RTL;

    public static final int ALGORITHM_UNICODE = 0;
    public static final int ALGORITHM_ORACLE  = 1;
    public static final int ALGORITHM_UNICODE_VARIANT = 2;
    private int mAlgorithm           = ALGORITHM_UNICODE;

    boolean mDoLayout                    = true;
    boolean mDoArabicShaping             = true;
    /**
     * The value 1 makes process skip number shaping; any other value is passed on to
     * Arabic.shapeNumbers.
     */
    int     mArabicNumberShaping       = 1;
    boolean mDoSpaceCompensationForLamAlef = false;

    private BidiUnicode mBidiUnicode = new BidiUnicode();

    public void setLocale(String l) {
        mLocale=l;
    }

    public void setMode(int m) {
        mMode=m;
    }

    public int getMode() {
        return mMode;
    }

    public void setAlgorithm(int alg) {
        mAlgorithm=alg;
        // Only the variant changes anything beyond the stored value: it retypes '+' and '-' as ON
        // in this instance's Latin-1 table, and choosing another algorithm later leaves that
        // override in place.
        if (alg == ALGORITHM_UNICODE_VARIANT) {
            overrideUnicodeType('+', BidiUnicode.ON);
            overrideUnicodeType('-', BidiUnicode.ON);
        }
    }

    /**
     * Overrides only reach code points up to 0xFF, because BidiUnicode.changeType ignores anything
     * larger.
     */
    public void overrideUnicodeType(int c, byte type) {
        mBidiUnicode.changeType(c, type);
    }

    public void setLayout(boolean b) {
        mDoLayout=b;
    }

    public void setArabicShaping(boolean b) {
        mDoArabicShaping=b;
    }

    public void setArabicNumberShaping(int sh) {
        mArabicNumberShaping =sh;
    }

    public int getArabicNumberShaping() {
        return mArabicNumberShaping;
    }

    public void setSpaceCompensationForLamAlef(boolean on) {
        mDoSpaceCompensationForLamAlef =on;
    }

    public XDOChar[] process(XDOChar[] ch) {
        // Number shaping reads the resolved types while the characters are still in logical order,
        // so it has to run before reorder. The resolved string omits embedding codes and BN
        // characters, so the returned array can be shorter than the input.
        mBidiUnicode.resolve(ch,mMode==LTR?0:1);
        byte[] res  =mBidiUnicode.getResolvedLevels();
        byte[] styp =mBidiUnicode.getResolvedTypes();
        ch =mBidiUnicode.getResolvedString();
        if (mArabicNumberShaping!=1)
            Arabic.shapeNumbers(ch,styp,mArabicNumberShaping);
        // reorder permutes ch in place and mirrors brackets at odd levels; res stays in logical
        // order and is not read afterwards.
        if (mDoLayout) mBidiUnicode.reorder(ch,res,true);
        if (mDoArabicShaping)
            ch =Arabic.shapeVisual(ch, mDoSpaceCompensationForLamAlef, LocaleUtil.isArabic(mLocale));
        return ch;
    }

    public String process(String s) {
        // Null and empty input both return an empty string without touching the bidi state.
        if (s==null || s.length()==0) return "";
        else return XDOCharsToString(process(stringToXDOChars(s)));
    }

    private String XDOCharsToString(XDOChar[] c) {
        char[] cc=new char[c.length];
        for (int i=0; i<cc.length; i++) cc[i]=c[i].ch;
        return new String(cc);
    }
    private static XDOChar[] stringToXDOChars(String s) {
        XDOChar[] sc=new XDOChar[s.length()];
        for (int i=0; i<sc.length; i++) {
            char c=s.charAt(i);
            sc[i]=new XDOChar(c,null);
        }
        return sc;
    }

    public static boolean isBidiChar(char c) {
        // These ranges are narrower than the right-to-left ranges in BidiUnicode.charToType; for
        // example, 0x0700-0x07BF and 0xFB1D-0xFB4F are not included here.
        if  ( (c>=0x0590 && c<=0x05FF) ||
              (c>=0x0600 && c<=0x06FE) ||
              (c>=0xFB50 && c<=0xFDFF) ||
              (c>=0xFE70 && c<=0xFEFC) || // Arabic Presentation Form-B.
              (c>=0x202A && c<=0x202E)) { // Bidi Directional Override
          return true;
        } else {
          return false;
        }
    }
    private static boolean isNumber(char c) {
        if  ( (c>='0' && c<='9') ) {
          return true;
        } else {
          return false;
        }
    }
    public static boolean isBidiString(String s) {
        int len=s.length();
        for (int i=0; i<len; i++) {
            char c=s.charAt(i);
            if (isBidiChar(c)) return true;
        }
        return false;
    }
    public static boolean isBidiString(String s,int arabicNumberShape) {
        int len=s.length();
        // With mode 2, an ASCII digit alone also makes the string count as bidi.
        if (arabicNumberShape== 2) {
            for (int i=0; i<len; i++) {
                char c=s.charAt(i);
                if (isBidiChar(c) || isNumber(c)) return true;
            }
        } else {
            for (int i=0; i<len; i++) {
                char c=s.charAt(i);
                if (isBidiChar(c)) return true;
            }
        }
        return false;
    }
}
