/*
 * Translates date format masks into Java date-format patterns, the letter set used by
 * java.text.SimpleDateFormat, from the two mask syntaxes handled by the FromOracle and FromMS
 * methods. Each public entry point first looks in a static Hashtable cache. On a miss it starts a
 * recursive converter with an empty accumulator; each call strips one recognized token from the
 * front of the mask, appends its Java form and recurses until the mask is empty. Quoted text goes
 * to a helper that copies characters up to the closing quote and then hands control back to the
 * main converter. The FromOracle path also takes a Locale, used in the cache key and for the
 * decimal separator, and a flag that decides whether unrecognized characters are copied or
 * rejected.
 */
package oracle.apps.fnd.i18n.common.util;

import java.text.DecimalFormatSymbols;
import java.util.Hashtable;
import java.util.Locale;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Holds no instance state: every member is static, and the two caches below are shared by all
 * callers.
 */
public class DateFormatMaskConverter
{
    public static final String RCS_ID="$Header: DateFormatMaskConverter.java 115.4 2004/11/19 23:28:17 devuser noship $";
    /**
     * Evaluated once during class initialization, so the header string and this package name go to
     * VersionInfo.recordClassVersion before any conversion runs; the returned flag is only stored.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.i18n.common.util");
    
    /**
     * Maps the mask text joined directly to locale.toString() onto the converted pattern; for mask
     * DD and Locale.US the key is DDen_US. Nothing in this class removes entries, and 50 is only
     * the initial capacity.
     */
    private static Hashtable m_CachedConvertedPatternOracleToJava = new Hashtable(50);
    /**
     * Keyed by the mask alone, because the MS conversion does not depend on a locale.
     */
    private static Hashtable m_CachedConvertedPatternMSToJava = new Hashtable(50);
    
    public static String getJavaDateFormatFromOracle(String pattern)
    {
        // Reads the default locale on each call, so after the default changes the same mask is
        // converted again and cached under the new locale's key.
        return getJavaDateFormatFromOracle(pattern,Locale.getDefault());
    }

    public static String getJavaDateFormatFromOracle(String pattern, Locale locale)
    {
        // Passes true, so characters with no branch are copied rather than rejected; neither
        // public overload can make the converter throw IllegalArgumentException.
        return getJavaDateFormatFromOracle(pattern,locale,true);
    }

    /**
     * Package-private entry that lets a caller choose strict mode. A null locale fails at
     * locale.toString() with NullPointerException. The cache key leaves out the flag, so a mask
     * already cached for a locale is returned as stored whatever flag is passed, and a strict call
     * that throws stores nothing.
     */
    static String getJavaDateFormatFromOracle(String pattern, Locale locale, boolean egnoreUnsupportedPattern)
    {
        // Checked before the key is built, because concatenation would turn a null mask into the
        // text null plus the locale, and the converter would return an empty string for it.
        if (pattern == null)
            return null;
        
        String convertedPattern = (String)m_CachedConvertedPatternOracleToJava.get(pattern+locale.toString());
        if (convertedPattern == null) {
            // The accumulator starts empty, so an empty mask converts to an empty string and is
            // cached under the locale text alone.
            convertedPattern = convertFromOracleToJava(pattern, "", locale, egnoreUnsupportedPattern);
            // The get and the put are separate Hashtable calls, so two threads that miss at once
            // may both convert the mask and both store a result.
            m_CachedConvertedPatternOracleToJava.put(pattern+locale.toString(), convertedPattern);
        }
        return convertedPattern;
    }

    public static String getJavaDateFormatFromMS(String pattern)
    {
        // Same cache-then-convert flow as the FromOracle path, but with no locale and no strict
        // mode.
        if (pattern == null)
            return null;
        
        String convertedPattern = (String)m_CachedConvertedPatternMSToJava.get(pattern);
        if (convertedPattern == null) {
            convertedPattern = convertFromMSToJava(pattern, "");
            m_CachedConvertedPatternMSToJava.put(pattern, convertedPattern);
        }
        return convertedPattern;
    }
    
    // Copies quoted literal text unchanged up to the closing double quote.
    private static String convertInTextFromOracleToJava(String pattern, String convertedPattern, Locale locale, boolean egnoreUnsupportedPattern)
    {
        // Entered after the caller has consumed the opening double quote and emitted a single
        // quote. Each call moves one character; the closing double quote becomes a single quote
        // and control returns to the main converter. Letters in between are never treated as
        // tokens. The text must be closed: at the end of the mask, substring(0, 1) on the empty
        // string throws StringIndexOutOfBoundsException.
        if (pattern.startsWith("\"")) {
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"'";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else {
            String others = pattern.substring(0, 1);
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+others;
            return convertInTextFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
    }
    
    // Copies quoted literal text unchanged up to the closing single quote.
    private static String convertInTextFromMSToJava(String pattern, String convertedPattern)
    {
        // Entered after an opening single quote has been emitted; each character is copied until
        // the next single quote, which is emitted before convertFromMSToJava resumes, so 'dddd'
        // stays 'dddd' instead of becoming EEEE. An unclosed quote ends in
        // StringIndexOutOfBoundsException from substring(0, 1) on the empty string.
        if (pattern.startsWith("'")) {
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"'";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else {
            String others = pattern.substring(0, 1);
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+others;
            return convertInTextFromMSToJava(pattern, convertedPattern);
        }
    }
    
    /**
     * Branches are tested top to bottom and the first match wins, which is why longer tokens come
     * before their prefixes. Each call recurses once per token, so stack depth grows with the mask
     * length. Worked trace: DD-MON-YYYY HH24:MI:SS yields dd, -, MMM, -, yyyy, space, HH, :, mm,
     * :, ss, giving dd-MMM-yyyy HH:mm:ss. IllegalArgumentException comes only from the last
     * branch, and only when the flag is false.
     */
    private static String convertFromOracleToJava(String pattern, String convertedPattern, Locale locale, boolean egnoreUnsupportedPattern) throws IllegalArgumentException
    {
        // Base case: the accumulator built so far is the result, and a null mask also returns it.
        if (pattern == null || pattern.length() == 0) 
            return convertedPattern;
        
        // These tests upper-case the rest of the mask, so tokens match in any case ("dd", "Dd",
        // "DD"). Upper-casing uses the default locale, except for MI, which uses Locale.ENGLISH.
        // From the single-quote branch on, matching is case-sensitive.
        if (pattern.toUpperCase().startsWith("AD")) {
            // All four era spellings, in any case, collapse to one G. The era text therefore comes
            // from the date, and the dots of A.D. or B.C. are dropped; YYYY BC gives yyyy G.
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"G";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("A.D.")) {
            pattern = pattern.substring(4);
            convertedPattern = convertedPattern+"G";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("BC")) {
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"G";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("B.C.")) {
            pattern = pattern.substring(4);
            convertedPattern = convertedPattern+"G";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("AM")) {
            // AM, PM and their dotted forms all become a, the marker for whichever half of the day
            // the time falls in; HH12:MI PM gives hh:mm a.
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"a";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("A.M.")) {
            pattern = pattern.substring(4);
            convertedPattern = convertedPattern+"a";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("PM")) {
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"a";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("P.M.")) {
            pattern = pattern.substring(4);
            convertedPattern = convertedPattern+"a";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("DDD")) {
            // Must be tested before DD and the case-sensitive D below; without this branch DDD
            // would become dd followed by D, giving ddD.
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"DDD";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("DAY")) {
            // Matched in any case, so Day and day also give the full weekday name EEEE, while DY
            // gives the short form EEE.
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"EEEE";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("DY")) {
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"EEE";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("DD")) {
            // Lower-case dd matches here too. A lone d matches nothing, because the D branch below
            // is case-sensitive, so it goes to the last branch.
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"dd";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("HH24")) {
            // HH24 and HH12 come before HH so their digits are consumed; with only the HH branch,
            // HH24 would become hh followed by the digits 2 and 4 copied, giving hh24.
            pattern = pattern.substring(4);
            convertedPattern = convertedPattern+"HH";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("HH12")) {
            pattern = pattern.substring(4);
            convertedPattern = convertedPattern+"hh";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("HH")) {
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"hh";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("IW")) {
            // IW and WW both become ww, so they produce the same Java week-of-year field.
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"ww";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase(Locale.ENGLISH).startsWith("MI")) {
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"mm";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("MM")) {
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"MM";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("MONTH")) {
            // MONTH must precede MON; otherwise Month would become MMM, and the leftover T and H
            // would each be copied by the last branch, giving MMMTH (or throwing in strict mode).
            pattern = pattern.substring(5);
            convertedPattern = convertedPattern+"MMMMM";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("MON")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"MMM";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("SS")) {
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"ss";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("WW")) {
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"ww";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("W")) {
            // A lone W maps to Java W; WW is tested first, so a pair is never read as two single
            // W.
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"W";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("YYYY")) {
            // Year runs keep their length in lower case, longest first; YYYYY splits into YYYY and
            // Y, giving yyyyy.
            pattern = pattern.substring(4);
            convertedPattern = convertedPattern+"yyyy";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("YYY")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"yyy";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("YY")) {
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"yy";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("Y")) {
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"y";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("RRRR")) {
            // R runs map exactly like Y runs, so RR-MM-DD gives yy-MM-dd.
            pattern = pattern.substring(4);
            convertedPattern = convertedPattern+"yyyy";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("RRR")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"yyy";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("RR")) {
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"yy";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("R")) {
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"y";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("X")) {
            pattern = pattern.substring(1);
            // X becomes the decimal separator character from DecimalFormatSymbols for the locale
            // passed in, not the default locale. SSXFF3 gives ss.SSS for Locale.US and ss,SSS for
            // Locale.GERMANY, so results depend on the locale, and the cache key includes it.
            convertedPattern = convertedPattern+new DecimalFormatSymbols(locale).getDecimalSeparator();
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("FF3")) {
            // Matched in any case, so ff3 also gives three-digit milliseconds SSS.
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"SSS";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("TZD")) {
            // TZD becomes the short zone name z and TZR the long form zzzz.
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"z";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.toUpperCase().startsWith("TZR")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"zzzz";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("'")) {
            // A literal apostrophe is written in a Java pattern as two single quotes; emitting one
            // alone would open quoted text.
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"''";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("\"")) {
            // A double quote opens literal text: it becomes the Java quote character, and the
            // helper copies everything up to the closing double quote. Example: DD "de" MONTH
            // gives dd 'de' MMMMM.
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"'";
            return convertInTextFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("-")) {
            // Separators are copied as they are. Because they have their own branches, they are
            // still accepted in strict mode, where a character with no branch throws.
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"-";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("/")) {
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"/";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith(",")) {
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+",";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith(".")) {
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+".";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith(";")) {
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+";";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith(":")) {
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+":";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith(" ")) {
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+" ";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("CC")) {
            // From here on, tests use the mask's own case. CC, DL, DS, EE, TZH, TZM and a lone D
            // are copied unchanged, which keeps them accepted in strict mode; lower-case spellings
            // such as cc go to the last branch.
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"CC";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("DL")) {
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"DL";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("DS")) {
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"DS";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("D")) {
            // Reached by an upper-case D that did not begin DDD, DAY, DY or DD (in any case), or
            // DL or DS. It is copied, and in a Java pattern D is the day of the year.
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"D";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("EE")) {
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"EE";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("TZH")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"TZH";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("TZM")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"TZM";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("FF1")) {
            // FF1, FF2 and FF4 to FF9 are copied as the same three characters; FF3, in any case,
            // has already become SSS above.
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"FF1";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("FF2")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"FF2";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("FF3")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"FF3";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("FF4")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"FF4";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("FF5")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"FF5";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("FF6")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"FF6";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("FF7")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"FF7";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("FF8")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"FF8";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (pattern.startsWith("FF9")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"FF9";
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else if (egnoreUnsupportedPattern){
            // With the flag true, the first character is copied and conversion goes on, so digits
            // and other unlisted characters pass into the Java pattern unchanged. With the flag
            // false, IllegalArgumentException with no message aborts the whole conversion, for
            // example on Q or on a lone lower-case d.
            String others = pattern.substring(0, 1);
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+others;
            return convertFromOracleToJava(pattern, convertedPattern, locale, egnoreUnsupportedPattern);
        }
        else
            throw new IllegalArgumentException();
     }
    
    /**
     * Converts an MS mask to a SimpleDateFormat pattern. Matching is case-sensitive and never
     * throws on unknown input, because any other character is copied. Longer runs are tested
     * first, so "ggg" yields the full era name ("gg": Heisei) and "gg" or "g" one G (the short
     * one: H). Example: "yyyy/MM/dd dddd" becomes "yyyy/MM/dd EEEE", because M and d have no
     * branch and pass through.
     */
    private static String convertFromMSToJava(String pattern, String convertedPattern)
    {
        // Base case: the accumulated pattern is the result.
        if (pattern == null || pattern.length() == 0)
            return convertedPattern;
        
        // Runs are taken longest first, so gggg splits into ggg and g and gives ggG.
        if (pattern.startsWith("ggg")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"gg";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("gg")) {
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"G";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("g")) {
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"G";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("EEEE")) {
            // Every run of E, and a lone e, becomes the four-digit year whatever its length; EEEEE
            // splits into EEEE and E and gives yyyyyyyy.
            pattern = pattern.substring(4);
            convertedPattern = convertedPattern+"yyyy";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("EEE")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"yyyy";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("EE")) {
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"yyyy";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("E")) {
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"yyyy";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("e")) {
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"yyyy";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("\u661f\u671fW")) {
            // The prefix is two escaped characters followed by W, three chars in all, which is why
            // substring(3) follows; it becomes the full weekday name EEEE.
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"EEEE";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("O")) {
            // O becomes a single M, the month number without padding.
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"M";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("aaa")) {
            // aaa becomes E, the short weekday name; a shorter run of a has no branch and is
            // copied.
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"E";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("AMPM")) {
            // AMPM must stay ahead of A; otherwise it would become d, followed by M, P and M
            // copied, giving dMPM.
            pattern = pattern.substring(4);
            convertedPattern = convertedPattern+"a";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("A")) {
            // A lone upper-case A becomes d, the day of month, so AM without PM gives dM.
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"d";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("am/pm")) {
            // Only the exact lower-case am/pm is recognized; AM/PM in capitals takes the A branch
            // and becomes dM/PM.
            pattern = pattern.substring(5);
            convertedPattern = convertedPattern+"a";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("dddd")) {
            // dddd is tested before ddd, so it gives EEEE rather than E followed by a copied d.
            pattern = pattern.substring(4);
            convertedPattern = convertedPattern+"EEEE";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("ddd")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"E";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("yyyy")) {
            // Year runs keep their length, longest first, so yyyyy splits into yyyy and y.
            pattern = pattern.substring(4);
            convertedPattern = convertedPattern+"yyyy";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("yyy")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"yyy";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("yy")) {
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"yy";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("y")) {
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"y";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("zzz")) {
            // Any run of one to three z gives the long zone name zzzz.
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"zzzz";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("zz")) {
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"zzzz";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("z")) {
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"zzzz";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("fffffff")) {
            // Each f run of one to seven becomes SSS; longer runs split, so eight f become fffffff
            // and f, giving SSSSSS.
            pattern = pattern.substring(7);
            convertedPattern = convertedPattern+"SSS";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("ffffff")) {
            pattern = pattern.substring(6);
            convertedPattern = convertedPattern+"SSS";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("fffff")) {
            pattern = pattern.substring(5);
            convertedPattern = convertedPattern+"SSS";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("ffff")) {
            pattern = pattern.substring(4);
            convertedPattern = convertedPattern+"SSS";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("fff")) {
            pattern = pattern.substring(3);
            convertedPattern = convertedPattern+"SSS";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("ff")) {
            pattern = pattern.substring(2);
            convertedPattern = convertedPattern+"SSS";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("f")) {
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"SSS";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("\"")) {
            // A double quote becomes a Java quote, but conversion stays in this chain, so letters
            // between double quotes are still converted: "ddd" gives 'E'. Only a single quote
            // enters text mode.
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"'";
            return convertFromMSToJava(pattern, convertedPattern);
        }
        else if (pattern.startsWith("'")) {
            // The quote is emitted, and the helper copies everything up to the next single quote
            // without conversion.
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+"'";
            return convertInTextFromMSToJava(pattern, convertedPattern);
        }
        else {
            // Any other character, including M, d, H, h, m, s and digits, is copied unchanged.
            String others = pattern.substring(0, 1);
            pattern = pattern.substring(1);
            convertedPattern = convertedPattern+others;
            return convertFromMSToJava(pattern, convertedPattern);
        }
     }
}
