package oracle.apps.xdo.flowgenerator.html;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.tmp.TmpFile;

public class CSS {
	public static final String RCS_ID = "$Header: CSS.java 115.6 2005/08/25 21:14:55 dev2 noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html");
	
	private Hashtable mStyles;  // list of attributes CSS file has
	/**
	 * Index i holds the attributes of class "c" + i. Entries are only appended, so ids stay stable
	 * and can be rebuilt from the index.
	 */
	private Vector mStylesSorted;	// list of attributes in order of their class id
	
	private String mCSSURI;	
	private File mCSSFile;

	private boolean mExternalize;	// see description of externalize below
	
	private static String EOL = "\r\n";

	private HTMLGenProps mProps;
	
	/**
	 * @param props
	 * @param externalize The option of whether cascade style sheet is embedded or extenalized. true:externalized, false:embedded
	 */
	public CSS(HTMLGenProps props, boolean externalize) {
		mProps = props;
		mExternalize = externalize;

		mStyles = new Hashtable();		
		mStylesSorted = new Vector();

		if(mExternalize)
			setupTmpFile(props);
	}
	
	/**
	 * Without mCSSDir no file is created and getCSSURI returns null. outputToTmpFile then does
	 * nothing.
	 */
	private void setupTmpFile(HTMLGenProps props) {
		if(props.mCSSDir==null) {
			mCSSFile = null;
			mCSSURI = null;
			Logger.log("Could not create a css file. Set html-css-dir and html-css-base-uri correctly.", Logger.ERROR);
			return;
		}
		
		try {
			mCSSFile = TmpFile.createTmpFile("xdo", ".css", props.mCSSDir);
			
			// append a separator to the base URI if it does not end with one
			String prefix = props.mCSSBaseUri;
			// An empty base URI yields the bare file name.
			if(!prefix.equals("") && !prefix.endsWith("/")) 
				prefix = prefix + "/";
			mCSSURI = prefix + mCSSFile.getName();
			
		} catch (IOException e) {
			Logger.log(e);
		} 
	}
		
	/**
	 * gets URI of css. Valid only if mExternalize is true.
	 * @return URI of the external css.
	 */
	public String getCSSURI() {
		return mCSSURI;
	}
	
	/**
	 * @return class id in CSS format: like c0 
	 */
	public String getClassId(String attrs) {
		String id = (String)mStyles.get(attrs);
				
		if (id == null) {
			id = "c" + mStyles.size();
			mStyles.put(attrs, id);	// mStyles.size() is 0 based		
			mStylesSorted.addElement(attrs);	// Id can be regenerated at outputToTmpFile()
		}		
		
		return id;
	}
	
	/** 
	 * Writes the styles to the external css file.
	 */
	public void outputToTmpFile() {			
		if(mCSSFile==null || mCSSURI==null) return;
		
		PrintWriter pw;
		try {
			pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(mCSSFile), 
					mProps.mOutputJavaCharset));
			for(int i=0;i<mStylesSorted.size();i++) {
				String attr = (String)mStylesSorted.elementAt(i);
				String id = "c" + i;
				pw.println("." + id + " {" + attr + "}");
			}
			pw.close();
		} catch(IOException e) {
			Logger.log(e);
		}		
	}

	/**
	 * outputs to output stream. This class does not close the stream 
	 * @param os output stream
	 */
	public void outputTo(OutputStream os) {
				
		try {			
			for(int i=0;i<mStylesSorted.size();i++) {
				String attr = (String)mStylesSorted.elementAt(i);
				String id = "c" + i;				
				String data = "." + id + " {" + attr + "}" + EOL;
				// An unknown mOutputJavaCharset surfaces as an IOException and is only logged.
				os.write(data.getBytes(mProps.mOutputJavaCharset));
			}
		} catch(IOException e) {
			Logger.log(e);
		}		
	}
}
