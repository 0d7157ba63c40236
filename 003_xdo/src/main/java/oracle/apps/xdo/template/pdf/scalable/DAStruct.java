package oracle.apps.xdo.template.pdf.scalable;

import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.pdf.util.VersionUtil;

/**
 * Reads a font name and size from a string: the two tokens from the last name before "Tf", or
 * the first two when there is no "Tf".
 */
public class DAStruct
{

	/**
	 * Uses the text inside the first parentheses when a '(' exists, for example "x (Courier 10) y"
	 * gives Courier and 10. A '(' without ')', a missing token or a bad size becomes an
	 * InstantiationException.
	 */
	public DAStruct(String s)
		throws InstantiationException
	{
		try
		{
			int i = s.indexOf('(');
			int j = s.indexOf(')');
			// use only the part inside the parentheses when present
			String da = (i != -1) ? s.substring(i + 1, j) : s;
			// the font operands start at the last name before Tf; a colour may come first
			StringTokenizer stringtokenizer =
				new StringTokenizer(da.substring(Math.max(0, da.lastIndexOf('/', da.indexOf("Tf")))));
			mFontName = stringtokenizer.nextToken();
			mFontSize = VersionUtil.parseFloat(stringtokenizer.nextToken());
		}
		catch (Throwable throwable)
		{
			throw new InstantiationException(throwable.toString());
		}
	}

	public String getFontName()
	{
		return mFontName;
	}

	public float getFontSize()
	{
		return mFontSize;
	}

	public String toString()
	{
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("fontName : ").append(mFontName).append(" , ");
		stringbuffer.append("fontSize : ").append(mFontSize);
		return stringbuffer.toString();
	}

	public static final String RCS_ID = "$Header: DAStruct.java 115.0 2006/06/05 17:39:42 devtwo noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo
			.recordClassVersion(
					"$Header: DAStruct.java 115.0 2006/06/05 17:39:42 devtwo noship $",
					"oracle.apps.xdo.template.pdf.scalable");
	private String mFontName;
	private float mFontSize;
}
