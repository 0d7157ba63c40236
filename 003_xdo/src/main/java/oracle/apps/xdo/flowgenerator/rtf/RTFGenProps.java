/*
 * Holds RTF output settings that arrive as string properties. setProperties passes each key to
 * setProperty, which maps five known keys onto fields, and getProperties writes those fields back
 * under the same five keys. The constructor calls init, which sets defaults for four fields and
 * leaves mDocDefaultFont as it is, so that field starts null.
 */
package oracle.apps.xdo.flowgenerator.rtf;

import java.util.Enumeration;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.pdf.PropsUtil;

public class RTFGenProps
{
    public static final String  RCS_ID = "$Header: RTFGenProps.java 115.10 2006/07/12 19:19:08 bjones noship $";

    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(
        RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

	public String mSystemTempDir;
	public boolean mTrackChanges;
	public boolean mProtectTrackedChanges;
	public String mFoImageHandlingVer;
    public String mDocDefaultFont;

	public RTFGenProps()
	{
		init();
	}

	public void init()
	{
		mSystemTempDir		     = null;
		mTrackChanges		     = false;
		mProtectTrackedChanges   = false;
		mFoImageHandlingVer	     = "5.5";
	}

	public void setProperties(Properties p)
	{
		// Enumerates only the table's own keys and reads values with get, so entries held only in
		// the Properties defaults are not applied; a non-String key or value throws
		// ClassCastException.
		Enumeration e = p.keys();

		while (e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			setProperty(key, (String)p.get(key));
		}
	}

	private boolean stringToBoolean(String s)
	{
		// Only the exact lowercase "true" gives true; "TRUE" or "yes" give false, and a null value
		// throws NullPointerException.
		if (s.equals("true"))
		{
			return true;
		}
		else
		{
			return false;
		}	
	}
		
	public void setProperty(String key, String value)
	{
		// Keys other than these five are ignored without error, and a null key throws
		// NullPointerException.
		if (key.equals("system-temp-dir"))
		{
			mSystemTempDir = value;
		}
		else if (key.equals("rtf-track-changes"))
		{
			mTrackChanges = stringToBoolean(value);
		}
		else if (key.equals("rtf-protect-document-for-tracked-changes"))
		{
			mProtectTrackedChanges = stringToBoolean(value);
		}
		else if (key.equals("fo-image-handling-ver"))
		{
			mFoImageHandlingVer = value;
		}
		else if ( key.equals("rtf-output-default-font") ) {
			mDocDefaultFont = value;
        }
	}

	public Properties getProperties()
	{
		Properties p = new Properties();
		PropsUtil.putString(p, "system-temp-dir", mSystemTempDir);
		PropsUtil.putBoolean(p, "rtf-track-changes",
										  mTrackChanges);
		PropsUtil.putBoolean(p, "rtf-protect-document-for-tracked-changes",
										  mProtectTrackedChanges);
		PropsUtil.putString(p, "fo-image-handling-ver",
										 mFoImageHandlingVer);
		PropsUtil.putString(p, "rtf-output-default-font",
										 mDocDefaultFont );
		return p;
	}
}
