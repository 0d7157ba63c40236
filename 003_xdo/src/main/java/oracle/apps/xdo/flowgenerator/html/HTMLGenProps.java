package oracle.apps.xdo.flowgenerator.html;

import java.util.Enumeration;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.util.NLSMapper;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.generator.pdf.PropsUtil;

public class HTMLGenProps {
	public static final String RCS_ID = "$Header: HTMLGenProps.java 115.10 2006/08/17 02:59:45 dev3 noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html");    

    // system temp dir
    public String mSystemTempDir;
    
    //	URI of images in the HTML. ex. /myapps/. Can be start with "http://"
	public String mImageBaseUri;

	// Directory where temporarily images are placed. ex. $APP_TOP/images/xdo/
	public String mImageDir;

	// URI of css, same as images
	public String mCSSBaseUri;

	// Directory where temporarily css is placed, same as images
	public String mCSSDir;

	// Show header image if true
	public boolean mShowHeader;
	
	// Show footer if true
	public boolean mShowFooter;

	// Make it accessible. Internal version of accessibility flag
	public boolean mAccessible;
			
    // Version of fo:image element handling
    public String mFoImageHandlingVer;
    
    public boolean mReplaceSmartQuotes;

    /** XHTML output.
     */
    public static final String TYPE_XHTML = "xhtml";
	
    /** Pseudo Excel output.
     */
    public static final String TYPE_PSEUDO_EXCEL = "pseudo-excel";

    /** Output type.
     *  This defines how the HTML is output. 
     */
    public String mOutputType;

	/**
	 * init() does not reset these two fields, so a charset set earlier survives a later init().
	 */
	public String mOutputIANACharset = "UTF-8";
	public String mOutputJavaCharset = "UTF-8";
	
    /** Cascade style sheet output style : Embedded to each element
     */    
	public static final String CSS_EMBED_TO_ELEMENT = "embed-to-element";

    /** Cascade style sheet output style : Embedded to html header
     */    
	public static final String CSS_EMBED_TO_HEADER = "embed-to-header";

    /** Cascade style sheet output style : Externalized
     */
	public static final String CSS_EXTERNALIZE = "externalize";
	
	/** Cascade style sheet output style.
	 * "embed-to-element" - Style is embedded to each element 
	 * "embed-to-header" - Style is embedded to head section
	 * "externalize" - Style is externalized 
	 */
	public String mCSSEmbedding;

	/** Boolean value(true/false) specifying output is only body content.
	 */
	public boolean mOutputBodyOnly;
	
	public HTMLGenProps() {
		init();
	}	

	public void init() {
		mSystemTempDir = null;
		mImageBaseUri = "";
		// Null means no directory. Without mCSSDir, CSS cannot be externalized.
		mImageDir = null;
		// An empty base URI makes CSS use the bare temp file name.
		mCSSBaseUri = "";
		mCSSDir = null;
		mShowHeader = true;
		mShowFooter = true;
		mAccessible = false;
		mFoImageHandlingVer = "5.5";
		mReplaceSmartQuotes = true;
		mOutputType = TYPE_XHTML;
		mCSSEmbedding = CSS_EMBED_TO_HEADER;
		mOutputBodyOnly = false;
	}
	
	/**
	 * Reads only keys stored directly in props, so its defaults are not applied. Unknown keys are
	 * ignored by setProperty.
	 */
	public void setProperties(Properties props) {
		Enumeration enumeration = props.keys();
		while(enumeration.hasMoreElements()){
			String key = (String)enumeration.nextElement();
			String value = (String)(props.get(key));
			setProperty(key, value);	
		}	
	}
	
	/**
	 * Only the exact lowercase "true" gives true. "TRUE", "yes" or "" give false, and null throws
	 * NullPointerException.
	 */
	private boolean stringToBoolean(String str) {
		if(str.equals("true")) 
			return true;
		else
			return false;
	}
	
	/**
	 * Values are stored as given. Only the charset is checked, and html-outputtype and
	 * html-css-embedding are not checked against the constants.
	 */
	public void setProperty(String key, String value) {
	    if(key.equals("html-image-base-uri"))
			mImageBaseUri = value;
		else if(key.equals("html-image-dir"))
			mImageDir = value;
		else if(key.equals("html-css-base-uri"))
			mCSSBaseUri = value;
		else if(key.equals("html-css-dir"))
			mCSSDir = value;
		else if(key.equals("make-accessible"))
			mAccessible = stringToBoolean(value);
		else if(key.equals("html-show-header"))
			mShowHeader = stringToBoolean(value);
		else if(key.equals("html-show-footer"))
			mShowFooter = stringToBoolean(value);
		else if(key.equals("system-temp-dir"))
		    mSystemTempDir = value;
		else if(key.equals("fo-image-handling-ver"))
			mFoImageHandlingVer = value;
		else if(key.equals("html-replace-smartquotes"))
			mReplaceSmartQuotes = stringToBoolean(value);
	    else if(key.equals("html-outputtype")) 
			mOutputType = value;
	    else if(key.equals("html-output-charset")) {
			mOutputIANACharset = value;
			// Maps the IANA name in value to a Java charset name. A null result means there is no
			// mapping.
			mOutputJavaCharset = NLSMapper.getCharset(12, 11, value);
		    
			// Both fields fall back to UTF-8 together, so the declared and the actual encoding
			// stay the same.
			if(mOutputJavaCharset == null){
			    Logger.log("Invalid output charset is specified("+ value +
						"). UTF-8 will be used instead.", Logger.ERROR);

				// Change to use UTF-8.
				mOutputIANACharset = "UTF-8";
				mOutputJavaCharset = "UTF-8";
			}
	
			Logger.log("OutputIANACharset="+mOutputIANACharset+
				" OutputJavaCharset="+mOutputJavaCharset, Logger.STATEMENT);			
		}
	    else if(key.equals("html-css-embedding")) {
			mCSSEmbedding = value;
		}
		else if(key.equals("html-output-body-only")) {
			mOutputBodyOnly = stringToBoolean(value);
		}
	}
	
	/**
	 * Writes back every key setProperty accepts, so the result can be fed to setProperties again.
	 * The charset is given as its IANA name, which setProperty maps once more.
	 */
	public Properties getProperties() {
		Properties props = new Properties();		
		PropsUtil.putString(props,"html-image-base-uri",this.mImageBaseUri);
		PropsUtil.putString(props,"html-image-dir", this.mImageDir);
		PropsUtil.putString(props,"html-css-base-uri", this.mCSSBaseUri);
		PropsUtil.putString(props,"html-css-dir", this.mCSSDir);
		PropsUtil.putBoolean(props,"make-accessible", this.mAccessible);
		PropsUtil.putBoolean(props,"html-show-header", this.mShowHeader);
		PropsUtil.putBoolean(props,"html-show-footer",this.mShowFooter);
		PropsUtil.putString(props, "system-temp-dir", this.mSystemTempDir);
		PropsUtil.putString(props, "fo-image-handling-ver", this.mFoImageHandlingVer);
		PropsUtil.putBoolean(props,"html-replace-smartquotes",this.mReplaceSmartQuotes);
		PropsUtil.putString(props,"html-outputtype",this.mOutputType);
		PropsUtil.putString(props,"html-output-charset",this.mOutputIANACharset);	
		PropsUtil.putString(props,"html-css-embedding", this.mCSSEmbedding);
		PropsUtil.putBoolean(props, "html-output-body-only", this.mOutputBodyOnly);
		
		return props;
	}
}
