package oracle.apps.xdo.dataengine;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A {@link StringList} that keeps its strings in a temporary file
 * and only their file positions in memory.
 */
public class ScalableStringList extends StringList {

	public static final String RCS_ID = "$Header: ScalableStringList.java 115.2 2005/08/31 00:29:56 devtwo noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

	private static final String TMP_FILE_NAME_KEY = "TMP_FILE_NAME";
	private static final String TMP_FILE_KEY = "TMP_FILE";
	

	/**
	 * The file name and handle are taken from the session when the object is constructed. A list
	 * created before the session holds them gets null for both.
	 */
	public ScalableStringList() {
		super();
		mTmpFileName = (String)getSessionValue(TMP_FILE_NAME_KEY);
	}

	protected Vector mIndex = new Vector();
	protected String mTmpFileName;
	protected RandomAccessFile mTmpFile = (RandomAccessFile)getSessionValue(TMP_FILE_KEY);
  
    /**
     * @see StringList#initSessionIfNecessary()
     */
    public boolean initSessionIfNecessary() {
		if (!super.initSessionIfNecessary()) {
			return false;
		}

		try {
			// The file is created under a unique name in the working directory.
			String tmpFileName = File.createTempFile("xdo-", ".tmp", new File(".")).getPath();
			RandomAccessFile tmpFile = new RandomAccessFile(tmpFileName, "rw");
			putSessionValue(TMP_FILE_NAME_KEY, tmpFileName);
			putSessionValue(TMP_FILE_KEY, tmpFile);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
		}
		
       
        return false;
    }

	/**
	 * @see StringList#cleanup()
	 */
	public void cleanup() {
		// The file is closed before it is deleted, because some platforms refuse to delete an open
		// file.
		try {
			mTmpFile.close();
			new File(mTmpFileName).delete();
			removeSession();
		} catch(IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	public Vector getIndex() {
		return mIndex;
	}
	
	/**
	 * Add one String to end of this StringList.
	 * @param buffer the text to add
	 */
	public void add(String buffer) {
		try {
			// The seek to the end is needed on every add, because get moves the shared file
			// pointer.
			mTmpFile.seek(mTmpFile.length());
			long currentPos = mTmpFile.getFilePointer();
			byte[] data = buffer.getBytes("UTF-8");
			int len = data.length;
			// Each entry is a writeUTF length string followed by the raw bytes. For example,
			// "héllo" is 6 UTF-8 bytes, so the entry is 3 + 6 = 9 bytes.
			mTmpFile.writeUTF(String.valueOf(data.length));
			mTmpFile.write(data, 0, len);
			mIndex.addElement(new Long(currentPos));
		} catch(IOException ioe) {
			ioe.printStackTrace();
		}
	}


    /** 
     * Override 
     *
     * @param v1 parameter 1
     * @param v2 parameter 2
     * @param v3 parameter 3
     */
    public void add( String v1 , String v2 , String v3 ) {
      StringBuffer stringb = new StringBuffer( String.valueOf( v1 ) ).append( v2 ).append( v3 );
      add( stringb.toString() );
    }

  
  
	/**
	 * Add all StringList to end of this StringList.
	 * @param stringList the StringList to add
	 */
	public void addAll(StringList stringList) {
		// Only positions are copied, so they read correctly only when both lists use the same
		// session file. After the call, the other list is empty.
		Vector index = ((ScalableStringList)stringList).getIndex();
		
		int size = index.size();
		for(int c = 0; c<size ; c++) {
			mIndex.addElement(index.elementAt(c));
		}
		index.removeAllElements(); //clear the other list's index
	}

	public void removeAllElements() {
		int size = this.size();
		for(int c = 0; c<size; c++) {
			// Only index entries are removed. The file keeps growing until cleanup.
			remove(0);
		}
	}
	
	public void remove(int index) {
		mIndex.removeElementAt(index);
	}
	
	/**
	 * get size of this StringList
	 * @return the number of Strings in this StringList
	 */
	public int size() {
		return mIndex.size();
	}

	/**
	 * get String at given index.
	 * @param index the index value
	 * @return String 
	 */
	public String get(int index) {
		try {
			// The entry start stored by add is read as a length string, then exactly that many
			// bytes. An IOException yields null.
			long pos = ((Long)mIndex.elementAt(index)).longValue();
			mTmpFile.seek(pos);
			int len = Integer.parseInt(mTmpFile.readUTF());
			byte[] data = new byte[len];
			mTmpFile.readFully(data);
			return new String(data, "UTF-8");
		} catch(IOException ioe) {
			ioe.printStackTrace();
			return null;
		}
	}
	
	
	
	
}
