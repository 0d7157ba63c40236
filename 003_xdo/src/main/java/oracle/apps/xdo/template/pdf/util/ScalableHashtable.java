/*
 * Map that keeps String values in a temporary file on disk and keeps only each value's file offset
 * in memory. put appends each String to the file as a length record followed by its UTF-8 bytes,
 * then stores a FileIndex in the underlying table. get, contains and elements read the bytes back
 * at that offset. Values that are not Strings are stored in memory as usual. The file is created
 * on the first String put and stays open until cleanup or clear closes and deletes it.
 */
package oracle.apps.xdo.template.pdf.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.util.PDFUtil;
import oracle.apps.xdo.template.PropertyManager;

/**
 * Hashtable that keeps its String values in a temporary file instead of memory.
 */
public class ScalableHashtable extends Hashtable {

  public static final String RCS_ID =
    "$Header: ScalableHashtable.java 115.0 2005/08/30 23:00:52 mpoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  public static final int MAX_STR_LENGTH=0;

  /**
   * Offset into the temporary file, stored in the table in place of a String value; get recognises
   * it with instanceof.
   */
  class FileIndex {

    protected long mIndex;

    public FileIndex(long index) {
      mIndex = index;
    }

    public long getIndex() {
      return mIndex;
    }
  }

  /**
   * Resolves each key through the outer get, so the enumeration yields the decoded Strings rather
   * than FileIndex markers.
   */
  class ElementsEnumeration implements java.util.Enumeration {
    protected java.util.Enumeration mKeys = null;

    public ElementsEnumeration(java.util.Enumeration keys) {
      mKeys = keys;
    }

    public boolean hasMoreElements() {
      return mKeys.hasMoreElements();
    }

    public Object nextElement() {
      Object key = mKeys.nextElement();
      return get(key);
    }
  }

  /**
   * Only picks the directory here; no file is opened until a String is stored.
   */
  public ScalableHashtable(String tmpDir) {
    checkTmpDir(tmpDir);
  }

  protected String mTmpFileName=null;
  protected String mTmpDir=null;
  protected RandomAccessFile mTmpFile=null;

  /**
   * Chooses the directory in this order: the argument, then the runtime property system-temp-dir,
   * then java.io.tmpdir. A trailing separator is added so that initTmpFile can join the directory
   * and file name by plain concatenation, for example "/tmp" becomes "/tmp/".
   */
  protected void checkTmpDir(String tmpDir) {
    if( tmpDir != null )
    {
      mTmpDir = tmpDir;
    }
    else
    {
      mTmpDir = new PropertyManager().getRuntimeProperties().getProperty("system-temp-dir");
    }

    if( mTmpDir == null )
    {
      mTmpDir = System.getProperty("java.io.tmpdir");
    }

    if( !mTmpDir.endsWith(File.separator) )
    {
      mTmpDir += File.separator;
    }
  }

  protected void initTmpFile()
    throws IOException
  {
    String fn = mTmpDir + PDFUtil.getUniqueRandomFilename("pdf-hash","tmp");
    initTmpFile(fn, new RandomAccessFile(fn,"rw"));
  }

  protected void initTmpFile(String fileName, RandomAccessFile file)
    throws IOException
  {
    mTmpFileName = fileName;
    mTmpFile = file;
  }

  /**
   * Returns early when no value was ever written to the file.
   */
  public void cleanup() {
    // nothing to release if no value was ever written
    if( mTmpFile == null )
    {
      return;
    }
    try
    {
      mTmpFile.close();
      new File(mTmpFileName).delete();
      mTmpFile = null;
      mTmpFileName = null;
    }
    catch(IOException ioe)
    {
      Logger.log(ioe, Logger.EXCEPTION);
    }
  }

  /**
   * The record holds the byte count written by writeUTF, then that many bytes. If reading fails,
   * the error is logged and null is returned.
   */
  public synchronized Object get(Object key) {
    Object o = null;
    o = super.get(key);

    if( o instanceof FileIndex )
    {
      String value = null;

      try
      {
        long index = ((FileIndex)o).getIndex();
        mTmpFile.seek(index);

        String ls = mTmpFile.readUTF();
        int length = Integer.parseInt(ls);
        // this will save memory
        if(length == 0)
        {
          // An empty string was stored as a bare "0" record with no bytes after it.
          return ("");
        }

        byte[] b = new byte[length];
        mTmpFile.readFully(b);
        value = new String(b,"UTF-8");
      }
      catch(Exception ioe)
      {
        Logger.log(ioe, Logger.EXCEPTION);
      }

      o = value;
    }

    return(o);
  }

  /*
   * String values are appended to the temporary file as a length record
   * followed by their UTF-8 bytes; only the file offset is kept in memory.
   */
  public synchronized Object put(Object key, Object value) {

    // Only Strings go to the file; any other value goes straight into the table.
    if(value instanceof String)
    {
      String sval = ((String)value);
      Object retVal = null;
      int length = sval.length();

      if(length >= 0)
      {
        try
        {
          if( mTmpFileName == null )
          {
            initTmpFile();
          }

          // Each record is appended at the end of the file. Replacing a key writes a new record
          // and leaves the old bytes in place.
          mTmpFile.seek(mTmpFile.length());
          long filePointer = mTmpFile.getFilePointer();
          if(length == 0)
          {
            mTmpFile.writeUTF(String.valueOf(0));
          }
          else
          {
            // The record counts bytes, not characters. "é" is one character but two UTF-8 bytes,
            // so its record is "2".
            byte[] bval = sval.getBytes("UTF-8");
            mTmpFile.writeUTF(String.valueOf(bval.length));
            mTmpFile.write(bval,0,bval.length);
          }

          // If an IOException occurs before this line, the key is not stored and null is returned.
          retVal = super.put(key, new FileIndex(filePointer));

        }
        catch(IOException ioe)
        {
          Logger.log(ioe, Logger.EXCEPTION);
        }

      }
      else
      {
        retVal = super.put(key, value);

      }

      return(retVal);
    }

    return(super.put(key, value));
  }

  /*
   * Clears the table and releases the temporary file.
   */
  public synchronized void clear() {
    // Entries are removed before the file is deleted, so no FileIndex is left pointing at a closed
    // file.
    super.clear();
    cleanup();
  }

  /*
   * Compares against the stored values as read back from the temporary file.
   */
  public synchronized boolean contains(Object value) {
    // Just see if we can find the value
    if (value == null)
    {
      throw new NullPointerException();
    }

    Enumeration e = keys();
    while(e.hasMoreElements())
    {
      Object key = e.nextElement();
      Object v = get(key);
      // Compares the decoded Strings, not the stored FileIndex markers.
      if(v.equals(value))
      {
        return (true);
      }
    }
    return (false);
  }

  /*
   * Enumerates the stored values as read back from the temporary file.
   */
  public synchronized Enumeration elements() {
    return(new ElementsEnumeration(keys()));
  }

  /*
   * Copies the temporary file so that the stored file offsets stay valid in the clone.
   */
  public synchronized Object clone() {
    // Copies the whole file from offset 0 into a new temporary file, so each copied offset points
    // at the same record. The clone always gets its own file, even when this table has none.
    ScalableHashtable st = new ScalableHashtable(mTmpDir);
    try
    {
      st.initTmpFile();
      RandomAccessFile otmpFile = st.mTmpFile;
      byte[] buffer = new byte[1024];
      int bytesRead=-1;
      if( mTmpFile != null )
      {
        mTmpFile.seek(0);
        bytesRead = mTmpFile.read(buffer);
        while( bytesRead != -1 )
        {
          otmpFile.write(buffer,0,bytesRead);
          bytesRead = mTmpFile.read(buffer);
        }
      }
    }
    catch(IOException ioe)
    {
      Logger.log(ioe, Logger.ERROR);
    }

    for(Enumeration e = keys(); e.hasMoreElements();)
    {
      Object key = e.nextElement();
      // Takes the raw entry through super.get. A FileIndex is not a String, so st.put stores it as
      // is, without reading or rewriting the value.
      Object value = super.get(key);
      st.put(key,value);
    }
    return(st);
  }
}
