/*
 * Presents a `Hashtable` whose `String` and `byte[]` values are written to a temp file while only
 * small position records stay in memory. The constructor creates a private temp subdirectory and
 * file. `put` appends each value's bytes at the running end offset and maps the key to an
 * `FPType1` record. `get`, `remove`, `elements` and `containsValue` read those bytes back through
 * `retrieve`. Other values, and values whose write fails, stay in memory unchanged. Old bytes
 * remain in the file until `defragment` copies the live entries to a new file. `close` releases
 * and deletes the file and its directory, and nothing else should be called afterwards, since it
 * nulls the map.
 */
package oracle.apps.xdo.template.pdf.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * The inherited table itself receives no entries; the overridden methods shown all work on
 * `insideStorage`.
 */
public class FPHashtable extends Hashtable
{
  public static final String RCS_ID = "$Header: FPHashtable.java 115.14 2006/03/17 17:42 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  /**
   * Offset, length and type of one value in the temp file. `retrieve` switches on the literal
   * codes 0 and 1, which match `TYPE_STRING` and `TYPE_BYTEARRAY`.
   */
  class FPType1 {
    final int TYPE_STRING = 0;
    final int TYPE_BYTEARRAY = 1;
    final int TYPE_OTHERS = 2;

    long offset;
    int length;
    int type;
  }

  /**
   * Static, so every instance draws from one counter and gets a distinct file-name suffix.
   */
  private static int mIDGenerator = 0;
  private static String filePrefix = "xdo.tmp.";

  private RandomAccessFile raf;

  /**
   * Maps each key either to an `FPType1` record for disk-backed data or directly to the value kept
   * in memory.
   */
  private Hashtable insideStorage;
  /**
   * End of the data written so far; the next `put` writes here.
   */
  private long currentOffset;
  private String mTmpFile;
  private String mNewTempDir;
  /**
   * 1024 * 1024 * 1024 = 1073741824 bytes, the lowest size at which `defragment` will compact.
   */
  private long mMinTempFileSize = 1024 * 1024 * 1024; // 1Gb

  public FPHashtable(String aTempDir)
    throws IllegalArgumentException, FileNotFoundException, IOException,
  Exception
  {
    super();

    if( aTempDir == null )
      throw new IllegalArgumentException("This argument should be not null");

    try {
      // Any failure from creating the subdirectory propagates unchanged to the caller.
      mNewTempDir = FPUtil.createTempSubDir( aTempDir );
    }
    catch( Exception e ) {
      throw e;
    }

    // A null directory is reported as `FileNotFoundException` rather than left to fail later when
    // the file is opened.
    if( mNewTempDir == null ) {
      String msg = "Please check if the temp directory you passed has been properly set";
      Logger.log(msg, Logger.ERROR);
      throw new FileNotFoundException(msg);
    }

    mTmpFile = generateNewTempFileName();
    insideStorage = new Hashtable();
    raf = new RandomAccessFile(mTmpFile, "rw");
  }

  /**
   * With counter value 3, this builds "<subdir>/xdo.tmp.3" using the platform separator.
   */
  private synchronized String generateNewTempFileName()
  {
    StringBuffer tmpFileNAbosolutePath = new StringBuffer();

    tmpFileNAbosolutePath.append(mNewTempDir);
    tmpFileNAbosolutePath.append(File.separator);
    tmpFileNAbosolutePath.append(filePrefix);
    tmpFileNAbosolutePath.append(mIDGenerator++);

    return tmpFileNAbosolutePath.toString();
  }

  public synchronized void clear()
  {
    // Only the index is replaced. Bytes already in the file stay there and `currentOffset` keeps
    // growing.
    insideStorage = null;
    insideStorage = new Hashtable();
  }

  public synchronized String toString()
  {
    return insideStorage.toString();
  }

  public synchronized Object clone()
  {
    return null;
  }

  public void close()
  {
    try {
      // A null name means there is no file to release, so this returns without touching anything.
      if (mTmpFile == null)
      {
       return;   
      }
      raf.close();
      insideStorage = null;
      raf = null;
      // The file is deleted before its directory because `File.delete` removes a directory only
      // when it is empty. Every failure in this method is logged at most and then swallowed.
      if (new File(mTmpFile).delete())
      {
        if (Logger.isEnabled(Logger.STATEMENT))
        {
          StringBuffer message = new StringBuffer();
          
          message.append("Temp File ::: ");
          message.append(mTmpFile);
          message.append(" has been deleted successfully...");
          Logger.log(message.toString(), Logger.STATEMENT);
          
          message = null;
        }
      }
      else
      {
        if (Logger.isEnabled(Logger.STATEMENT))
        {
          StringBuffer message = new StringBuffer();
          
          message.append("Temp File ::: ");
          message.append(mTmpFile);
          message.append(" has not been deleted successfully...");
          Logger.log(message.toString(), Logger.STATEMENT);
          
          message = null;
        }
      }

      if (new File(mNewTempDir).delete())
      {
        if (Logger.isEnabled(Logger.STATEMENT))
        {
          StringBuffer message = new StringBuffer();
          
          message.append("Temp directory ::: ");
          message.append(mNewTempDir);
          message.append(" has been deleted successfully...");
          Logger.log(message.toString(), Logger.STATEMENT);
          
          message = null;
        }
      }
      else
      {
        if (Logger.isEnabled(Logger.STATEMENT))
        {
          StringBuffer message = new StringBuffer();
          
          message.append("Temp directory ::: ");
          message.append(mNewTempDir);
          message.append(" has not been deleted successfully...");
          Logger.log(message.toString(), Logger.STATEMENT);
          
          message = null;
        }
      }
    }
    catch (Exception e) {
    }
  }

  /**
   * Tests if some key maps into the specified value in this hashtable.
   */
  public synchronized boolean contains(Object value)
    throws NullPointerException
  {
    return containsValue(value);
  }

  /**
   * Tests if the specified object is a key in this hashtable.
   */
  public boolean containsKey(Object key)
  {
    return insideStorage.containsKey(key);
  }

  /**
   * Returns true if this Hashtable maps one or more keys to this value.
   */
  public synchronized boolean containsValue(Object value)
  {
    Object k, v;

    // A null value can never match.
    if (value == null)
    {
      return false;
    }

    for (Enumeration e = insideStorage.keys(); e.hasMoreElements();)
    {
      k = e.nextElement();
      v = insideStorage.get(k);

      // Disk-backed values are compared after decoding both sides as ISO-8859-1, so a `String` and
      // a `byte[]` can match: "AB" matches {0x41, 0x42}. Values held in memory use plain `equals`.
      if (v instanceof FPType1)
      {
        Object o = retrieve((FPType1)v);

        if (value instanceof String)
        {
          if (o instanceof String)
          {
            if (((String)value).equals((String)o))
            {
              return true;
            }
          }
          else if (o instanceof byte[])
          {
            try
            {
              if (((String)value).equals(new String((byte[])o, "iso-8859-1")))
              {
                return true;
              }
            }
            catch (Exception iuee)
            {
            }
          }
        }
        else if (value instanceof byte[])
        {
          if (o instanceof String)
          {
            try
            {
              if ((new String((byte[])value, "iso-8859-1")).equals((String)o))
              {
                return true;
              }
            }
            catch (Exception uee)
            {
            }
          }
          else if (o instanceof byte[])
          {
            try
            {
              String valueStr = new String((byte[])value, "iso-8859-1");
              String oStr = new String((byte[])o, "iso-8859-1");

              if (valueStr.equals(oStr))
              {
                return true;
              }
            }
            catch (Exception uee)
            {
            }
          }
        }
      }
      else if (value.equals(v))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns the value to which the key is mapped in this hashtable.
   */
  public synchronized Object get(Object key)
  {
    Object value = insideStorage.get(key);

    if (value == null)
    {
      return null;
    }
    // Disk-backed entries are read from the file on every call, so each `get` returns a new
    // `String` or array.
    if (value instanceof FPType1)
    {
      return retrieve((FPType1)value);
    }
    else
    {
      return value;
    }
  }

  /**
   * Returns an enumeration of the keys in this hashtable.
   */
  public Enumeration keys()
  {
    return insideStorage.keys();
  }

  /**
   * Returns an enumeration of the values in this hashtable.
   */
  public synchronized Enumeration elements()
  {
    // Disk-backed entries are read back, so values appear here with their contents.
    Vector values = new Vector();

    for (Enumeration e = insideStorage.keys(); e.hasMoreElements();)
    {
      values.addElement(get(e.nextElement()));
    }

    return values.elements();
  }

  /**
   * Maps the specified key to the specified value in this hashtable.
   */
  public synchronized Object put(Object key, Object value)
    throws NullPointerException
  {
    if (value instanceof String)
    {
      try
      {
        // For example, putting "abc" when `currentOffset` is 10 writes three bytes at 10, records
        // offset 10 and length 3, and moves `currentOffset` to 13. Overwriting a key appends new
        // bytes and leaves the old ones behind.
        byte[] array = ((String)value).getBytes("iso-8859-1");
        int n = array.length;
        FPType1 fp1 = new FPType1();

        fp1.offset = currentOffset;
        fp1.length = n;
        fp1.type = fp1.TYPE_STRING;

        raf.seek(currentOffset);
        raf.write(array);
        // The key is mapped only after the write has succeeded, so a failed write never leaves a
        // record pointing at unwritten bytes.
        insideStorage.put(key, fp1);

        currentOffset = currentOffset + n;
      }
      catch (Exception uee)
      {
        // If encoding or writing fails, the value is kept in memory instead, so the key is still
        // stored.
        insideStorage.put(key, value);
      }
    }
    else if (value instanceof byte[])
    {
      try
      {
        byte[] array = (byte[])value;
        int n = array.length;
        FPType1 fp1 = new FPType1();

        fp1.offset = currentOffset;
        fp1.length = n;
        fp1.type = fp1.TYPE_BYTEARRAY;

        raf.seek(currentOffset);
        raf.write(array);
        insideStorage.put(key, fp1);

        currentOffset = currentOffset + n;
      }
      catch (Exception e)
      {
        insideStorage.put(key, value);
      }
    }
    else
    {
      insideStorage.put(key, value);
    }

    return null;
  }

  /**
   * Reads `fp1.length` bytes from `fp1.offset` and returns null if any exception occurs.
   */
  private Object retrieve(FPType1 fp1)
  {
    try
    {
      byte[] array = new byte[fp1.length];

      raf.seek(fp1.offset);
      raf.read(array);

      // Type 0 comes back as a `String` decoded with ISO-8859-1. Every other type comes back as
      // the raw byte array.
      switch (fp1.type)
      {
        case 0:
          return new String(array, "iso-8859-1");

        case 1:
          return array;

        default:
          return array;
      }
    }
    catch (Exception e)
    {
      return null;
    }
  }

  /**
   * Removes the key and returns the value it was mapped to.
   */
  public synchronized Object remove(Object key)
  {
    // The bytes are read back for the caller, but their space in the file is only reclaimed by a
    // later `defragment`.
    Object value = insideStorage.remove(key);

    if (value == null)
    {
      return null;
    }
    else if (value instanceof FPType1)
    {
      return retrieve((FPType1)value);
    }
    else
    {
      return value;
    }
  }

  /**
   * Returns the number of elements contained in the hashtable.
   */
  public int size()
  {
    return insideStorage.size();
  }

  /**
   * Tests if this hashtable maps no keys to values.
   */
  public boolean isEmpty()
  {
    if (insideStorage.size() == 0)
    {
      return true;
    }

    return false;
  }

  public synchronized void defragment(long aFilesize)
  {
    try
    {
      File f = new File(mTmpFile);
      long currentFileSize = 0;

      currentFileSize = f.length();

      // The requested threshold is raised to at least 1 GB. A request for 500 MB therefore
      // compacts only once the file is over 1073741824 bytes.
      if (aFilesize < mMinTempFileSize)
      {
        aFilesize = mMinTempFileSize;
      }


      // Compaction runs only when the current file exceeds the threshold. Otherwise nothing
      // changes.
      if (aFilesize < currentFileSize)
      {
        long offset = 0;
        String newTempName = generateNewTempFileName();
        RandomAccessFile newRaf = new RandomAccessFile(newTempName, "rw");
        FPType1 fp1 = null;
        Hashtable newOffsets = new Hashtable();

        try
        {
          // The live entries are copied back to back from offset 0. Two entries of 100 and 40
          // bytes land at offsets 0 and 100, and the new end offset becomes 140.
          for (Enumeration enumerations =
               insideStorage.keys(); enumerations.hasMoreElements(); )
          {
            Object e = enumerations.nextElement();
            Object value = insideStorage.get(e);

            if (value instanceof FPType1)
            {
              fp1 = (FPType1)value;

              byte[] array = new byte[fp1.length];

              raf.seek(fp1.offset);
              raf.read(array);

              newRaf.seek(offset);
              newRaf.write(array);

              // The new offset is recorded here and applied to the shared FPType1 record only
              // after the whole copy has succeeded.
              newOffsets.put(fp1, new Long(offset));

              offset = offset + array.length;
            }
          }

          // The old file is closed only after every copy has succeeded.
          raf.close();
        }
        catch (Throwable t)
        {
          // On failure the partial new file is closed and deleted, and the error is rethrown to
          // the outer handler, which logs it. The records keep their old offsets because updates
          // are applied only after the copy loop.
          try
          {
            newRaf.close();
          }
          catch (IOException ce)
          {
          }
          new File(newTempName).delete();
          throw t;
        }

        // `FPType1` inherits identity-based equality, so each key here is exactly the record held
        // in `insideStorage`.
        for (Enumeration updates = newOffsets.keys(); updates.hasMoreElements(); )
        {
          FPType1 moved = (FPType1)updates.nextElement();
          moved.offset = ((Long)newOffsets.get(moved)).longValue();
        }

        if (new File(mTmpFile).delete())
        {
          if (Logger.isEnabled(Logger.STATEMENT))
          {
            StringBuffer message = new StringBuffer();
            
            message.append("Temp File ::: ");
            message.append(mTmpFile);
            message.append(" has been deleted successfully...");
            Logger.log(message.toString(), Logger.STATEMENT);
            
            message = null;
          }
        }
        else
        {
          if (Logger.isEnabled(Logger.ERROR))
          {
            StringBuffer message = new StringBuffer();
            
            message.append("Temp File ::: ");
            message.append(mTmpFile);
            message.append(" has not been deleted successfully...");
            Logger.log(message.toString(), Logger.ERROR);
            
            message = null;
          }
        }

        // The new file, its end offset and its name are swapped in together, so later calls all
        // use the compacted file.
        raf = newRaf;
        currentOffset = offset;
        mTmpFile = newTempName;

        Logger.log("Defragmentation is done.", Logger.EVENT);
      }
    }
    catch (Throwable ioe)
    {
      Logger.log("Defragmentation is failed because of " + ioe.toString(), Logger.ERROR);
      Logger.log(ioe, Logger.ERROR);
    }
  }
}
