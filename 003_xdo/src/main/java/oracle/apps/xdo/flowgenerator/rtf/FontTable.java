/*
 * Builds the RTF font table: getFontNo gives each font family a number, reusing it on repeat
 * requests, and printRTFFontTable later writes one entry per number in that order. Numbers 0 to 2
 * are preset to Arial, Times and Courier New, and the generic families sans-serif, serif and
 * monospace map onto them. Families found in the special-font table are written with a prepared
 * RTF fragment instead of their plain name.
 */
package oracle.apps.xdo.flowgenerator.rtf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class FontTable {
    public static final String RCS_ID = "$Header: FontTable.java 115.7 2006/03/23 19:45 devuser1 noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

    /**
     * Line ending that println appends after every string it writes.
     */
    private String EOL = "\r\n";
    
    public FontTable() {
        // Add default fonts
        initDefaultFonts();

        // Special fonts list
        initSpecialFontsList();
    }
    
    private Vector mFonts = new Vector();
    private Hashtable mFontHash = new Hashtable();
    private Hashtable mSpecialFonts;

    /**
     * These indexes must match both their Vector positions and the fixed numbers that getFontNo
     * returns for the generic families.
     */
    private void initDefaultFonts() {
        // Default fonts
        mFonts.addElement("Arial");
        mFontHash.put("Arial", new Integer(0));
        mFonts.addElement("Times");
        mFontHash.put("Times", new Integer(1));
        mFonts.addElement("Courier New");
        mFontHash.put("Courier New", new Integer(2));
    }

    private void initSpecialFontsList() {
        // Maps a family name to an RTF fragment placed right after the font number. Each fragment
        // carries an fcharset control word and gives the name as backslash-quote hex escapes, so
        // println can send it as ISO-8859-1 without losing characters; some add an alternate-name
        // group.
        mSpecialFonts = new Hashtable();
        //##########################
        // Japanese fonts
        //##########################
        mSpecialFonts.put("ＭＳ ゴシック", "\\fcharset128 \\'82\\'6c\\'82\\'72 \\'83\\'53\\'83\\'56\\'83\\'62\\'83\\'4e{\\*\\falt MS Gothic}");
        mSpecialFonts.put("ＭＳ 明朝", "\\fcharset128 \\'82\\'6c\\'82\\'72 \\'96\\'be\\'92\\'a9{\\*\\falt MS Mincho}");
       mSpecialFonts.put("ＭＳ Ｐゴシック", "\\fcharset128 \\'82\\'6c\\'82\\'72 \\'82\\'6f\\'83\\'53\\'83\\'56\\'83\\'62\\'83\\'4e");
        mSpecialFonts.put("ＭＳ Ｐ明朝", "\\fcharset128 \\'82\\'6c\\'82\\'72 \\'82\\'6f\\'96\\'be\\'92\\'a9");
        
        //##########################
        // Korean fonts
        //##########################
        mSpecialFonts.put("굴림", "\\fcharset129 \\'b1\\'bc\\'b8\\'b2{\\*\\falt Gulim}");
        mSpecialFonts.put("굴림체", "\\fcharset129 \\'b1\\'bc\\'b8\\'b2\\'c3\\'bc");
        mSpecialFonts.put("바탕", "\\fcharset129 \\'b9\\'d9\\'c5\\'c1{\\*\\falt Batang}");
        mSpecialFonts.put("바탕체", "\\fcharset129 \\'b9\\'d9\\'c5\\'c1\\'c3\\'bc");
        
        mSpecialFonts.put("돋움", "\\fcharset129 \\'b5\\'b8\\'bf\\'f2{\\*\\falt Dotum}");
        mSpecialFonts.put("돋움체", "\\fcharset129 \\'b5\\'b8\\'bf\\'f2\\'c3\\'bc");
        mSpecialFonts.put("궁서", "\\fcharset129 \\'b1\\'c3\\'bc\\'ad");
        mSpecialFonts.put("궁서체", "\\fcharset129 \\'b1\\'c3\\'bc\\'ad\\'c3\\'bc");
 
        
        //##########################
        // Simplified Chinese fonts
        //##########################
        mSpecialFonts.put("宋体", "\\fcharset134 \\'cb\\'ce\\'cc\\'e5{\\*\\falt SimSun}");
        mSpecialFonts.put("新宋体", "\\fcharset134 \\'d0\\'c2\\'cb\\'ce\\'cc\\'e5");
        mSpecialFonts.put("黑体", "\\fcharset134 \\'ba\\'da\\'cc\\'e5{\\*\\falt SimHei}");
        
        //##########################
        // Traditional Chinese fonts
        //##########################
        mSpecialFonts.put("細明體", "\\fcharset136 \\'b2\\'d3\\'a9\\'fa\\'c5\\'e9{\\*\\falt MingLiU}");
        mSpecialFonts.put("新細明體", "\\fcharset136 \\'b7\\'73\\'b2\\'d3\\'a9\\'fa\\'c5\\'e9{\\*\\falt PMingLiU}");
        
        //##########################
        // Others
        //##########################
        
        //Symbol font
        mSpecialFonts.put("Symbol", "\\froman\\fcharset2\\fprq2 Symbol");
    }

    /**
     * Generic names are matched ignoring case, but other names are looked up exactly, so Arial
     * gets 0 while arial is added as a new family. An unknown family is appended and numbered with
     * the current size, e.g. the first new family gets 3.
     */
    public int getFontNo(String family) {
        if (family.equalsIgnoreCase("sans-serif")) {
            return 0;
        }
        if (family.equalsIgnoreCase("serif")) {
            return 1;
        }
        if (family.equalsIgnoreCase("monospace")) {
            return 2;
        }
        
        Integer fontNo = null;
        fontNo = (Integer) mFontHash.get(family);
        
        int fontNoInt;

        if (fontNo == null) {
            fontNoInt = mFonts.size();
            mFonts.addElement(family);
            mFontHash.put(family, new Integer(fontNoInt));
        } else {
            fontNoInt = fontNo.intValue();
        }

        return fontNoInt;
    }

    public Vector getAllFonts() {
        return mFonts;
    }

    /**
     * Characters outside ISO-8859-1 are replaced by getBytes, and an IOException is logged and
     * swallowed so printing goes on with the next line.
     */
    private void println(String str, OutputStream out) {
        try {
        	out.write(str.getBytes("ISO8859_1"));
            out.write(EOL.getBytes("ISO8859_1"));
        } catch (IOException ioe) {
            Logger.log(ioe);
        }
    }

    /**
     * Writes the fonttbl group with one entry per number in index order, e.g. a Symbol family at
     * index 3 gives {\f3\froman\fcharset2\fprq2 Symbol;}. A special fragment follows the number
     * directly because it starts with a control word; a plain name gets a space and goes through
     * Render.escapeFontName.
     */
    public void printRTFFontTable(OutputStream out) {
        println("{\\fonttbl", out);
        
        int i;
        String family;
        String fontPrestring;
        for (i = 0; i < mFonts.size(); ++i) {
            family = (String) mFonts.elementAt(i);
            fontPrestring = (String) mSpecialFonts.get(family);

            if (fontPrestring != null) {
                println(new StringBuffer("{\\f").append(i).append(fontPrestring).append(";}").toString(), out);
            } else {
                println(new StringBuffer("{\\f").append(i).append(" ").append(Render.escapeFontName(family)).append(";}").toString(), out);
            }
        }
        println("}", out);
    }
}
