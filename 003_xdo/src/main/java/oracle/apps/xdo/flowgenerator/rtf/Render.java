/*
 * Base class for the RTF renderers. Subclasses write through print and println to the stream given
 * by setOutput, convert lengths with twips, build border control words and escape text with the
 * static helpers. The locale is "en-US" unless setLocale changes it, and it is used only by
 * isBidiLocale.
 */
package oracle.apps.xdo.flowgenerator.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.TmpOutputStream;
import oracle.apps.xdo.common.lang.LocaleUtil;

public class Render  {
    public static final String  RCS_ID = "$Header: Render.java 115.8 2006/03/17 17:17:43 bjones noship $";

    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

    protected TmpOutputStream mOut;
    protected String mLocale="en-US";


	/**
	 * Returns a border definition string
	 */
	protected String getBorderString(int type, float width)
	{
		String borderType = null;

		// Types 0 and 1 give no border, and any unlisted type falls back to a single line. Double
		// and triple widths are divided by 3 and 5: type 8 with width 3 gives "\brdrdb\brdrw20". A
		// width of zero or less returns null.
		switch (type)
		{
			case 0:
			case 1:
				borderType = null;
				break;
			case 2:
				borderType = "brdrdot";
				break;
			case 3:
				borderType = "brdrdash";
				break;
			case 4:
				borderType = "brdrdashsm";
				break;
			case 5:
				borderType = "brdrdashd";
				break;
			case 6:
				borderType = "brdrdashdd";
				break;
			case 7:
				borderType = "brdrs";
				break;
			case 8:
				borderType = "brdrdb";
				width = width / 3;
				break;
			case 13:
				borderType = "brdrtriple";
				width = width / 5;
				break;
			default:
				borderType = "brdrs";
				break;
		}

		if (borderType != null && width > 0)
			return "\\" + borderType + "\\brdrw" + twips(width);

		return null;
	}

    protected void print(String s)
    {
        // mOut is null until setOutput is called, so printing before that throws
        // NullPointerException.
        mOut.print(s);
    }

    protected void println(String s)
    {
        mOut.println(s);
    }

    protected int twips(float n)
    {
        // RTF measures in twips, twentieths of a point, rounded to the nearest whole number: 1.5
        // becomes 30.
        return Math.round(n*20);
    }

    public static String hex(int n, int hexlen)
    {
        // Pads with leading zeros or keeps only the last hexlen digits: hex(31, 4) is "001f" and
        // hex(0x1234, 2) is "34".
        String h = Integer.toHexString(n);
        int len = h.length();
        if (len >= hexlen)
            return h.substring(len-hexlen);
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<hexlen-len; i++)
            sb.append('0');
        sb.append(h);
        return sb.toString();
    }

    /**
     * Make a rtf-escaped version of the input string
     * (plain ascii, \'xx or \u12345? pattern)
     */

	public static String escape(String s)
	{
		{
			StringBuffer buf = new StringBuffer();
			char c;
			for(int i=0; i<s.length(); i++)
			{
				c = s.charAt(i);
				if (c == '\t')
				{
				    // The trailing space ends the control word so the next character is not read
				    // as part of it.
				    buf.append("\\tab ");
             	}
				else if (c < ' ' || c == '\\' || c == '{' || c == '}')
	    		{
	        	    // Control characters, backslash and braces are special in RTF and become \'xx
	        	    // hex escapes, for example '{' becomes \'7b.
	        	    buf.append("\\'"+hex(c,2));
	    		}
	    		else if (c < 128)
				{
					buf.append(c);
				}
				else
				{
					if (c <= 32768)
					{
						buf.append("\\u"+(int)c+"?");
					}
					else
					{
						buf.append("\\u"+((int)c-65536)+"?");
					}
				}
			}
			return buf.toString();
		}
	}

    /**
     * escape tokens in info area.
     */
	public static String escapeInfo(String s)
	{
		{
			// Applies exactly the same mapping as escape, character by character.
			StringBuffer buf = new StringBuffer();
			char c;
			for (int i = 0; i < s.length(); i++)
			{
				c = s.charAt(i);
				if (c == '\t')
				{
				    buf.append("\\tab ");
             	}
				else if (c < ' ' || c == '\\' || c == '{' || c == '}')
	    		{
	        	    buf.append("\\'"+hex(c,2));
	    		}
	    		else if (c < 128)
				{
					buf.append(c);
				}
				else
				{
					if (c <= 32768)
					{
						buf.append("\\u"+(int)c+"?");
					}
					else
					{
						buf.append("\\u"+((int)c-65536)+"?");
					}
				}
			}
			return buf.toString();
		}
	}

    /**
     * escape font names in FontFamilyName
     */
	public static String escapeFontName(String s)
	{
		StringBuffer buf = new StringBuffer();
		char c;

		for(int i=0; i<s.length(); i++)
		{
			c = s.charAt(i);
			if (c < 128)
			{
				buf.append(c);
			}
			else if (c <= 32768)
			{
				buf.append("\\uc1\\u"+(int)c+"?");
			}
			else
			{
				buf.append("\\uc1\\u"+((int)c-65536)+"?");
			}
		}

		return buf.toString();
	}

	public void setLocale(String locale)
	{
		mLocale=locale;
	}

	public boolean isBidiLocale()
	{
		if (LocaleUtil.isBidi(mLocale))
		{
			return true;
		}

		return false;
	}

    public void setOutput(TmpOutputStream out)
    {
        this.mOut = out;
    }
}
