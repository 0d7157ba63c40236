/*
 * Holds one run of RTF text with its font, size and format bits, and offers static helpers that
 * re-decode text whose chars are really code-page bytes. The four-argument convertString picks a
 * code page from the font charset and the document encoding. It falls back on the three-argument
 * form, which maps a language id or charset number to an encoding. Both end in the two-argument
 * form, which turns the chars back into bytes through ISO-8859-1 and decodes those bytes with the
 * chosen charset. isLocalCharString gates this work, and WINDOWS_CHARSET_MAP lets the template
 * parser turn an ansicpg number into a Java charset name.
 */
package oracle.apps.xdo.template.rtf.basic;

import java.util.Hashtable;
import java.util.Map;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * RTFテキストのラッパークラス
 */

public final class RTFText
{
    public static final String RCS_ID = "$Header: RTFText.java 115.5 2004/01/26 20:40:39 jdoe noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.basic");

    protected String _text;
    protected String _font;
    protected float _size;
    protected int _format;
    /**
     * The LANG_ values are compared against the lang argument of the three-argument convertString.
     */
    public final static int LANG_WESTERN = 1033;//WINDOWS-1252 ISO8859-1
    public final static int LANG_AFRIKAANS = 1078;//WINDOWS-1252
    public final static int LANG_ALBANIAN = 1052;//WINDOWS-1250 ISO8859-2
    public final static int LANG_ARABIC = 1025;//WINDOWS-1256 ISO8859-6
    public final static int LANG_CHINA = 2052;//GBK
    public final static int LANG_HONGKONG = 3076;//Big5
    public final static int LANG_JAPANESE = 1041;//Shift_JIS
    public final static int LANG_KOREAN = 1042;//EUC-KR
    public final static int LANG_HEBREW = 1037;//WINDOWS-1255 ISO8859-8
    public final static int LANG_RUSSIAN = 1049;//WINDOWS-1251 ISO8859-5
    public final static int LANG_GREEK = 1032;//WINDOWS-1253 ISO8859-7
    public final static int LANG_VIETNAMESE = 1066;//WINDOWS-1258
    public final static int LANG_THAI = 1054;//windows-874 = TIS-620(ASCII superset)
    public final static int LANG_TURKISH = 1055;//WINDOWS-1254 ISO8859-9

    /**
     * Maps "windows-NNN" code page names, as built from \ansicpgNNN, to the Java charset names of
     * the code pages that are not Windows ANSI code pages by that name.
     */
    public final static Map WINDOWS_CHARSET_MAP = new Hashtable();
    static
    {
        WINDOWS_CHARSET_MAP.put("windows-437", "IBM437");
        WINDOWS_CHARSET_MAP.put("windows-737", "x-IBM737");
        WINDOWS_CHARSET_MAP.put("windows-775", "IBM775");
        WINDOWS_CHARSET_MAP.put("windows-850", "IBM850");
        WINDOWS_CHARSET_MAP.put("windows-852", "IBM852");
        WINDOWS_CHARSET_MAP.put("windows-855", "IBM855");
        WINDOWS_CHARSET_MAP.put("windows-857", "IBM857");
        WINDOWS_CHARSET_MAP.put("windows-860", "IBM860");
        WINDOWS_CHARSET_MAP.put("windows-861", "IBM861");
        WINDOWS_CHARSET_MAP.put("windows-862", "IBM862");
        WINDOWS_CHARSET_MAP.put("windows-863", "IBM863");
        WINDOWS_CHARSET_MAP.put("windows-864", "IBM864");
        WINDOWS_CHARSET_MAP.put("windows-865", "IBM865");
        WINDOWS_CHARSET_MAP.put("windows-866", "IBM866");
        WINDOWS_CHARSET_MAP.put("windows-869", "IBM869");
        WINDOWS_CHARSET_MAP.put("windows-874", "x-windows-874");
        WINDOWS_CHARSET_MAP.put("windows-932", "MS932");
        WINDOWS_CHARSET_MAP.put("windows-936", "GBK");
        WINDOWS_CHARSET_MAP.put("windows-949", "MS949");
        WINDOWS_CHARSET_MAP.put("windows-950", "MS950");
        WINDOWS_CHARSET_MAP.put("windows-1361", "x-Johab");
        WINDOWS_CHARSET_MAP.put("windows-10000", "x-MacRoman");
        WINDOWS_CHARSET_MAP.put("windows-10006", "x-MacGreek");
        WINDOWS_CHARSET_MAP.put("windows-10007", "x-MacCyrillic");
        WINDOWS_CHARSET_MAP.put("windows-10029", "x-MacCentralEurope");
        WINDOWS_CHARSET_MAP.put("windows-10081", "x-MacTurkish");
        WINDOWS_CHARSET_MAP.put("windows-65001", "UTF-8");
    }

    /**
     * @param format style bits: 1 bold, 2 italic
     */
    public RTFText(final String text, final String font,
                        final float size, final int format)
    {
        _text = text;
        _font = font;
        _size = size;
        _format = format;
    }
  
    public String getText()
    {
        return _text;
    }
  
  
    public String getFont()
    {
        return _font;
    }
  
    public float getSize()
    {
        return _size;
    }
  
    public int getFormat()
    {
        return _format;
    }
  
    public String toString()
    {
        // _text must be non-null, since its length sizes the buffer.
        final StringBuffer data = new StringBuffer(_text.length() + 30);
    
        data.append("(text:").append(_text).append(",");
        data.append("font:").append(_font).append(",");
        data.append("size:").append(_size).append(",");
        data.append("format:").append(_format).append(")");
    
        return data.toString();
    }
  
    /**
     * LANG, CHARSETに従って、Encodingを解釈し直す
     *
     */
    public static final String convertString(final String data,final int lang, final int charset)
    {
        String result=data;
        // A Western language with charset 0 or 128 returns untouched, so charset 128 leads to
        // Shift_JIS below only for other languages.
        if(lang == LANG_WESTERN && ( charset == 0 || charset == 128 ) ) //ANSI, MAC
        {
            return result;
        }
        // Text with no char in 128-255 ahead of its first char above 255 has nothing to re-decode.
        if(!isLocalCharString(data))
            return result; //keep it as it is Latin chars
        
        String encoding=null;
        
        // The first matching branch wins, and each branch tests language or charset. For example,
        // lang 1049 with charset 178 gives windows-1256, because the Arabic branch comes first.
        if(lang == RTFText.LANG_ARABIC || charset == 178) //Arabic
        {
            encoding="windows-1256";
            result=convertString(data,encoding);
        }
        else if(lang == RTFText.LANG_HEBREW || charset == 177) //Hebrew
        {
            encoding="windows-1255";
            result=convertString(data,encoding);
        }
        else if(lang == RTFText.LANG_CHINA || charset == 134) //PRC China
        {
            encoding="gbk"; //windows-936 x-mswin-936
            result=convertString(data,encoding);
        }
        else if(lang == RTFText.LANG_HONGKONG || charset == 136) //Big5
        {
            encoding="big5";
            result=convertString(data,encoding);
        }
        else if(lang == RTFText.LANG_JAPANESE || charset == 128) //Japan Shift JIS
        {
            encoding="shift-jis";//"x-SJIS"; ms932
            result=convertString(data,encoding);
        }
        else if(lang == RTFText.LANG_KOREAN || charset == 129) //Korean
        {
            encoding="euc-kr";//"x-MS949";
            result=convertString(data,encoding);
        }
        else if(lang == RTFText.LANG_VIETNAMESE || charset == 163) //Vietnamese
        {
            encoding="windows-1258";
            result=convertString(data,encoding);
        }
        else if(lang == RTFText.LANG_RUSSIAN || charset == 204) //Russian
        {
            encoding="windows-1251";
            result=convertString(data,encoding);
        }
        else if(lang == RTFText.LANG_GREEK || charset == 161) //Greek
        {
            encoding="windows-1253";
            result=convertString(data,encoding);
        }
        else if(lang == RTFText.LANG_THAI || charset == 222) //Thai
        {
            encoding="windows-874";//TIS-620:superset of ASCII
            result=convertString(data,encoding);
            
        }
        else if(lang == RTFText.LANG_TURKISH || charset == 162) //Turkish
        {
            encoding="windows-1254";
            result=convertString(data,encoding);
        }
        // When no branch matches, or a decode fails, the same reference as data is returned; the
        // four-argument form relies on this to detect no change.
        return result;
    }
    /**
     * Decodes text whose chars are the bytes (0-255) of a string in a code page, as handed on by
     * the RTF tokenizer. The font charset picks the code page. ANSI (0) and default (1) fonts use
     * the document code page defEnc (\ansicpg); where the document names none (iso-8859-1) the
     * language's code page is used, if it has one.
     */
    public static final String convertString(final String data, final int lang,
                                             final String defEnc, final int fcharset)
    {
        // Font charset 2 keeps its byte values even when chars fall in 128-255.
        if (!isLocalCharString(data) || fcharset == 2) // symbol fonts keep the byte values
            return data;
        String enc = null;
        switch (fcharset)
        {
            case 0:
            case 1:
                // A named document code page other than iso-8859-1 takes precedence over the
                // language; for example, defEnc MS932 with fcharset 0 decodes as MS932.
                if (defEnc != null && !"iso-8859-1".equalsIgnoreCase(defEnc))
                    return convertString(data, defEnc);
                // The language alone then chooses, since charset -1 matches no charset test. For
                // example, lang 1041 gives shift-jis, while Western or unlisted languages come
                // back unchanged.
                return convertString(data, LANG_WESTERN == lang ? 0 : lang, -1);
            case 77: enc = "x-MacRoman"; break;
            case 186: enc = "windows-1257"; break;
            case 238: enc = "windows-1250"; break;
            default:
                // Other charsets are tried by number alone, with lang 0, and an unchanged
                // reference falls back to defEnc. For example, fcharset 129 gives euc-kr, while an
                // unlisted fcharset is decoded with defEnc.
                String result = convertString(data, 0, fcharset);
                return result != data ? result : convertString(data, defEnc);
        }
        return convertString(data, enc);
    }

    /**
     * A null encoding returns the input as is. Chars above 255 have no ISO-8859-1 byte, and
     * getBytes replaces them before decoding.
     */
    public static final String convertString(final String data,final String encoding){
        String result=data;
        if (encoding == null)
            return data;
        try
        {
            result=new String(data.getBytes("ISO-8859-1"),encoding);
        }
        catch(Exception e)
        {
            Logger.log("Encoding/Decoding error"+e.getMessage(), Logger.ERROR);
        }
        return result;
    }
    
    /**
     * 127より大きく256未満の文字を含む場合にtrueを返す
     * (それより前に255より大きい文字が現れた場合はfalse)
     */
    public static final boolean isLocalCharString(final String str)
    {
        // An empty string returns false. A char of value 233 ahead of any char above 255 returns
        // true.
        boolean isLocalStr=false;
        for(int i=0; i< str.length();i++)
        {
            char crt = str.charAt(i);
            if(crt > 127 && crt < 256)
            {
                isLocalStr=true;
                break;
            }
            else if(crt > 255) // pure unicode character
            {
                break;         //keep it as it is
            }
        }
        return isLocalStr;
    }
}
