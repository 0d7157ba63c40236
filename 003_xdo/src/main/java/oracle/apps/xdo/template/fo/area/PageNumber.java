/*
 * Holds a page number as glyph text and renders it in the numbering style copied from the area
 * tree. The styles are alphabetic (A/a), Roman (I/i), two-digit zero padded (01), plain (1), or
 * any other string used as a DecimalFormat pattern. setData keeps the raw number in mNumber and
 * hands the formatted text to the glyph base class, so doHorizontalPageBreak can renumber from the
 * raw value later. Text that is empty or starts with '-' is never drawn, and the flow generator
 * receives a page-number placeholder instead of the text.
 */
package oracle.apps.xdo.template.fo.area;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * class for page-number
 */
public class PageNumber extends GlyphArea
{
    static public final String RCS_ID = "$Header: PageNumber.java 115.15 2006/12/08 22:24:40 jdoe noship $";
    static public final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.fo.area"); 

    /**
     * Numbering style taken from the area tree at construction; null means the number is used as
     * given.
     */
    String mFormat;

    /**
     * The page number as given to setData, before formatString.
     */
    String mNumber;

    public PageNumber(AreaTree areaTree, AreaInfo params, FOProperties attr)
    {
        super(areaTree, params, attr);
        mFormat = areaTree.mFormat;
    }

    public void doOutput(Generator g)
    {
        String str = getData();
        // Negative numbers pass through formatString unchanged and are suppressed here, as is
        // empty text, for example the result of Roman formatting of 0.
        if(str == null || str.length() == 0 || str.charAt(0) == '-') return;
        super.doOutput(g);
    }

    public boolean setData(String data)
    {
        mNumber = data;
        return super.setData(formatString(data, mFormat));
    }

    public boolean setData(String data, boolean decodeEntityRef)
    {
        mNumber = data;
        return super.setData(formatString(data, mFormat), decodeEntityRef);
    }

    public void doFlowOutput(FlowLayoutGenerator g)
    {
        // A DECOR_NONE setting inherits the parent's decoration, so an underline on the enclosing
        // text also covers the number.
        byte textDecoration = mTextDecoration;
        if( mTextDecoration == DECOR_NONE)
            textDecoration = mParent.mTextDecoration;
        g.setFont(mFontFamily,mFontStyle,mFontSize,textDecoration);
        // The flow generator inserts its own page number, so the formatted data is not written
        // here.
        g.addPageNumber();
    }

    /**
     * Shifts the number given to setData by offset - 1 and formats it again, for example "3" with
     * offset 5 becomes "7", or "vii" with format "i". This method always returns false.
     */
    public boolean doHorizontalPageBreak(int offset)
    {
        String data = getData();
        if(data == null || data.length() == 0 || data.charAt(0) == '-') return false;
        // Reads mNumber, not mData, so each call offsets from the number given to setData and
        // repeated calls do not add up; mNumber must parse as an int.
        int num = Integer.valueOf(mNumber).intValue();
        mData = formatString(String.valueOf(num + (offset - 1)), mFormat);
        return false;
    }

    // ------------------------------------------- Format methods

    public static String formatString(String input, String format)
    {
        if(format == null || input.startsWith("-")) 
            return input;
        else if(format.equalsIgnoreCase("A")) {
            // convert to a,b,c,d....z,aa,ab,....
            String ret = formatAString(input);
            if(format.equals("a")) {
                ret = ret.toLowerCase();
            }
            return ret;
        }
        else if(format.equalsIgnoreCase("I")) {
            String ret = formatRomanString(input);
            if(format.equals("i")) {
                ret = ret.toLowerCase();
            }
            return ret;
        }
        else if(format.equalsIgnoreCase("01")) {
            // Pads only a single digit, so "7" becomes "07"; a single non-digit fails to parse,
            // keeps -1 and is returned as is.
            if(input.length() == 1) {
                int inputI = -1;
                try {
                    inputI = Integer.parseInt(input);
                }
                catch(Exception exp) {
                }
                String ret = input;
                if(inputI >= 0 && inputI <= 9)
                    ret = "0" + input;
                return ret;
            }
            return input;
        }
        else if (format.equals("1")) {
            return input;
        }
        String ret =null;
        // Other formats
        NumberFormat nf= new DecimalFormat(format);
        int inputI = -1;
        try {
            inputI = Integer.parseInt(input);
        }
        catch(Exception exp) {
            // Input that is not an int is returned unformatted.
            return input;
        }
        ret = nf.format(inputI);
        if(ret != null)
            return ret;
        return input;
    }

    private static String formatAString(String input)
    {
        String ret = null;
        // Maps 1-based n to letters like spreadsheet columns: 1 is A, 26 is Z, 27 is AA. For 28,
        // inputI is 27, so B ('A' + 1) is prepended and inputI becomes 27 / 26 - 1 = 0, then A is
        // prepended, giving AB. Non-numeric input throws NumberFormatException.
        int inputI = Integer.valueOf(input).intValue();
        inputI--;
        StringBuffer sb= new StringBuffer();
        while (true) {
            if(inputI <= 25) break;
            sb.insert(0, (char)('A' + inputI % 26));
            inputI = inputI / 26 - 1;
        }
        sb.insert(0, (char)('A' + inputI ));
        ret = sb.toString();
        return ret;
    }

    private static String formatRomanString(String input)
    {
        String RomanAry[] = {
            "M","CM","D","CD","C","XC","L","XL","X","IX","V","IV","I"
        };
        int NumberAry[] = {
            1000,900,500,400,100,90,50,40,10,9,5,4,1
        };
        int inputI = Integer.valueOf(input).intValue();
        // only values from 0 to 3,999 are converted
        if(inputI < 0 || inputI > 3999) return input;
        // Finds the largest table value not above the input, stopping at the last entry.
        int i = 0;
        while (true) {
            if(inputI >= NumberAry[i] || i == NumberAry.length - 1)
                break;
            i++;
        }
        StringBuffer sb = new StringBuffer();
        // Greedy subtraction through the table, so 1994 yields M, CM, XC, IV, which is MCMXCIV; 0
        // yields an empty string.
        while (true) {
            if(inputI == 0) break;
            while(true) {
                if(inputI < NumberAry[i]) 
                    break;
                else {
                    sb.append(RomanAry[i]);
                    inputI -= NumberAry[i];
                }
            }
            i++;
        }
        return sb.toString();
    }
}
