package oracle.apps.xdo.template.pdf.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.util.PDFUtil;
import oracle.apps.xdo.template.PropertyManager;

/**
 * Represents a PDF file. Files larger than FILE_SIZE_THRESHOLD, or any file
 * when the "pdf-use-scalable-mode" system property is "true", are accessed
 * through a RandomAccessFile (scalable mode). Smaller files are read into
 * memory and kept as a string.
 *
 * When created from an input stream, the data is first copied to a temp file
 * on disk. Call cleanup() to close the file and delete the temp file.
 */
public class PDFFile
{
  public static final String RCS_ID = "$Header: PDFFile.java 115.3 2006/03/17 17:42 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  /**
   * This is 10,000,000 bytes in decimal, not 10,485,760.
   */
  public static final int FILE_SIZE_THRESHOLD = 10 * 1000 * 1000; // 10MB
  public static final int DEFAULT_BUFFER_SIZE = 1024;


  /**
   * After construction exactly one of mCachedString and mFile is non-null, and every read method
   * branches on that.
   */
  protected String mCachedString; // used for smaller files
  protected String mTmpFileName;
  protected String mTmpDir;
  protected RandomAccessFile mFile;
  protected int mLength;
  private String mPDFVersion;

  /**
   * Instantiates a PDFFile object from an input stream. <i>Note: the PDF
   * input stream must be positioned at the beginning of the PDF data before
   * being passed to this function, otherwise the file will be improperly
   * created. The PDF input stream will be closed after being read.</i>
   *
   * @param pdfIn The input stream.
   * @param tmpDir The directory to place the temp file.
   */
  public PDFFile(InputStream pdfIn, String tmpDir)
    throws IOException
  {
    this(pdfIn, tmpDir, true);
  }

  /**
   * Instantiates a PDFFile object from an input stream. <i>Note: the PDF
   * input stream must be positioned at the beginning of the PDF data before
   * being passed to this function, otherwise the file will be improperly
   * created.</i>
   *
   * @param pdfIn The input stream.
   * @param tmpDir The directory to place the temp file.
   * @param closeInputStream True to close the input stream, false otherwise
   */
  public PDFFile(InputStream pdfIn, String tmpDir, boolean closeInputStream)
    throws IOException
  {
    init(tmpDir);

    /* First, make a copy of the PDF file using a RandomAccessFile. */
    mTmpFileName = copyInputStream(pdfIn, closeInputStream);
    // For a small file, setupRandomAccessFile caches the data and then deletes this temp copy
    // through cleanup.
    setupRandomAccessFile(mTmpFileName);
  }

  /**
   * Instantiates a PDFFile object from the file name. This is more performant
   * than creating a PDFFile object from an inputstream (avoids file copy).
   *
   * @param pdfFileName The name of the PDF file.
   * @param tmpDir The directory to place the temp file.
   */
  public PDFFile(String pdfFileName, String tmpDir)
    throws IOException
  {
    init(tmpDir);
    // The caller's file is opened read-only. mTmpFileName stays null, so cleanup never deletes it.
    setupRandomAccessFile(pdfFileName);
  }


  /**
   * Returns whether or not this PDF file is in scalable mode (large PDF file).
   */
  public boolean isScalableMode()
  {
    // This is also false after cleanup, because init clears mFile.
    if(mFile==null)
      return false;

    return true;
  }


  protected void setupRandomAccessFile(String pdfFileName)
    throws IOException
  {
    mFile = new RandomAccessFile(pdfFileName, "r");
    mLength = (int)mFile.length();
    //
    // Force to use scalable mode
    //
    boolean useScalableMode = false;
    try {
      // Guarded because System.getProperty may throw SecurityException. Any failure leaves the
      // size rule in force.
      String propValue = System.getProperty("pdf-use-scalable-mode");
      if("true".equalsIgnoreCase(propValue)) {
        // Force to use scalable mode
        useScalableMode = true;
      }
    } catch(Throwable th) {
      // ignore this error
    }

    if(mLength > FILE_SIZE_THRESHOLD || useScalableMode)
    {
      Logger.log("Using random access PDF file...", Logger.EVENT);
    }
    else
    {
      byte[] fileBuf = new byte[mLength];
      mFile.read(fileBuf);
      mFile.close();
      // cleanup calls init, which clears mCachedString, so the cache must be assigned after this
      // call and not before.
      cleanup();
      // ISO-8859-1 maps each byte to one char, so string indices equal byte offsets in the file.
      mCachedString = new String(fileBuf, "iso-8859-1");
    }

  }

  protected void init(String tmpDir)
  {
    mCachedString = null;
    mFile = null;
    mTmpFileName = null;
    checkTmpDir(tmpDir);
  }

  protected void checkTmpDir(String tmpDir)
  {
    if(tmpDir!=null) {
      mTmpDir = tmpDir;
    } else {
      PropertyManager propMgr = new PropertyManager();
      // The temp dir comes from the argument first, then the "system-temp-dir" runtime property,
      // then java.io.tmpdir.
      mTmpDir =
        (propMgr.getRuntimeProperties()).getProperty("system-temp-dir");
    }
    if(mTmpDir == null) {
      mTmpDir = System.getProperty("java.io.tmpdir");
    }
    // A trailing separator is ensured, so "/tmp" becomes "/tmp/".
    if(!mTmpDir.endsWith(File.separator)) {
      mTmpDir = mTmpDir + File.separator;
    }
  }

  protected String copyInputStream(InputStream is, boolean closeInputStream)
    throws IOException
  {
    InputStream bis = PDFUtil.getInputStream(is);
    String tmpFileName = PDFUtil.writeInputStreamToRandomFile(bis, mTmpDir);

    if (closeInputStream)
    {
      bis.close();
    }

    return tmpFileName;
  }

  /**
   * Closes and deletes the temp copy, if any, then resets all state. After this the object holds
   * neither a cache nor a file. An IOException is logged and stops the reset.
   */
  public void cleanup()
  {
    try
    {
      if(mFile!=null)
        mFile.close();
      if(mTmpFileName!=null)
      {
        File tempFile = new File(mTmpFileName);
        tempFile.delete();
      }
      init(null);
    }
    catch(IOException e)
    {
      Logger.log(e, Logger.EXCEPTION);
    }
  }

  public int indexOf(String str)
  {
    return indexOf(str, 0);
  }

  /**
   * Returns up to five characters after the first "%PDF-", stopping at any byte of 32 or less. For
   * example, "%PDF-1.4\n" gives "1.4". A found value is cached. When the marker is absent, null is
   * returned and the file is searched again on the next call.
   */
  public String getVersion() {
    if(mPDFVersion==null) {
      String pdfStr = "%PDF-";
      int signIndex = indexOf(pdfStr);
      if(signIndex == -1){
        return null;
      }
      else {
        int startIndex = signIndex + pdfStr.length();
        int endIndex   = startIndex + 5;
        try {
          char ch;
          StringBuffer sb = new StringBuffer();
          if(mCachedString != null) {
            for(int i = startIndex; i < endIndex; i++) {
              ch = mCachedString.charAt(i);
              if(ch <= 32) { // Control code or space
                break;
              }
              sb.append(ch);
            }
          }
          else {
            mFile.seek(startIndex);
            for(int i = startIndex; i < endIndex; i++) {
              ch = (char)mFile.read();
              if(ch <= 32) { // Control code or space
                break;
              }
              sb.append(ch);
            }
          }
          mPDFVersion = sb.toString();
        }
        catch(Throwable e) {
          Logger.log(e, Logger.STATEMENT);
      }
      }
    }
    return mPDFVersion;
  }


  /**
   * Returns the index within this string of the first occurrence of
   * the specified substring, starting at the specified index.
   */
  public int indexOf(String str, int fromIndex)
  {
    if(mCachedString != null)
    {
      return mCachedString.indexOf(str, fromIndex);
    }
    else
    {
      return indexOfInternal(str, fromIndex);
    }
  }

  protected int indexOfInternal(String pattern, int startIndex)
  {
    /* Check for degenerate cases */
    if(pattern.length() == 0)
    {
      // An empty pattern returns 0 whatever the start index, unlike String.indexOf, which returns
      // the start index.
      return 0;
    }
    else if(startIndex < 0)
    {
      startIndex = 0;
    }

    // Fewer bytes remain than the pattern needs, so no match is possible.
    if(pattern.length() > mLength - startIndex)
    {
      return -1;
    }

    try
    {
      /**
       *
       * 1. Need to load the whole part into the memory?
       *
       * 2. Does it work to set the size of the data to 2 times of *pattern length*?
       *
       */
      int readsz = DEFAULT_BUFFER_SIZE;

      byte[] data = null;
      String dataStr;

      /* Seek into the file at the beginning of the specified start index */
      mFile.seek(startIndex);

      /* Next, start reading and matching bytes in the file */
      while(mLength - startIndex > 0)
      {
        boolean isLast = false;

        // The final chunk is read at its exact size, so readFully does not run past the end of the
        // file.
        if(mLength - startIndex <= DEFAULT_BUFFER_SIZE)
        {
          readsz = mLength - startIndex;
          isLast = true;
        }

        // The buffer is reallocated only when the read size changes, which happens only for the
        // last chunk.
        if((data==null) || (data!=null && data.length!=readsz)) {
          data = new byte[readsz];
        }
        mFile.readFully(data); // Read data in data.length

        /* Do the string comparison to check for matches */
        int index = -1;

        dataStr = new String(data, "iso-8859-1");

        if((index = dataStr.indexOf(pattern)) != -1)
        {
          // The result is an absolute file offset, matching the cached String.indexOf path.
          if(startIndex == 0)
            return index;
          else
            return index+startIndex;
        }

        if(isLast)
        {
          return -1;
        }

        // For avoiding all elements are not match in whole data buffer.
        startIndex += readsz-pattern.length();
        mFile.seek(startIndex);
      }

      /* The pattern was not found in the entire file, so return -1 */
      return -1;
    }
    catch(IOException e)
    {
      Logger.log("Error trying to access data in PDF file", Logger.ERROR);
      Logger.log(e, Logger.ERROR);
    }

    return -1;
  }

  /**
   * Gets the length of the file
   */
  public int length()
  {
    return mLength;
  }

  /**
   * Returns the substring of the file starting at the specified index,
   * and ending at the end of the file.
   */
  public String substring(int startIndex)
  {
    return substring(startIndex, mLength);
  }

  /**
   * Returns the substring of the file starting at the specified start index,
   * and ending before the specified end index.
   */
  public String substring(int startIndex, int endIndex)
  {
    if(mCachedString != null)
    {
      return mCachedString.substring(startIndex, endIndex);
    }

    /* Make sure the index ranges are valid */
    if(startIndex < 0)
    {
      throw new StringIndexOutOfBoundsException(startIndex);
    }
    if(endIndex > mLength)
    {
      throw new StringIndexOutOfBoundsException(endIndex);
    }
    if(startIndex > endIndex)
    {
      throw new StringIndexOutOfBoundsException(endIndex - startIndex);
    }

    try
    {
      byte[] data = new byte[endIndex-startIndex];

      /* Need to seek to the beginning and read into the buffer */
      mFile.seek(startIndex);
      mFile.readFully(data);

      // On an I/O error the method logs and returns null, which the cached mode never does.
      return new String(data, "iso-8859-1");
    }
    catch(IOException e)
    {
      Logger.log("Error trying to access data in PDF file", Logger.ERROR);
      Logger.log(e, Logger.ERROR);
    }

    return null;
  }

  /**
   * Main method for testing purposes
   */
  public static void main(String[] arg)
  {
    try
    {
      Logger.setLevel(Logger.STATEMENT);

      if((arg == null) || (arg.length == 0))
      {
        Logger.log("ERROR: At least one command line parameter needs to be specified", Logger.ERROR);
        printUsage();
        return;
      }

      String str = null;
      String pdfFileName = arg[0];
      // "." places any temp file in the working directory.
      PDFFile testPDF = new PDFFile(pdfFileName, ".");
      String flag = null;

      if(arg.length > 1)
      {
        flag = arg[1];
      }

      if((flag != null) && (flag.equals("-match")==true))
      {
        int index = testPDF.indexOf(arg[2]);

        Logger.log("index is: " + index, Logger.STATEMENT);
      }
      else if((flag != null) && (flag.equals("-substring") == true))
      {
        str = testPDF.substring(Integer.parseInt(arg[2]),
          Integer.parseInt(arg[3]));

        Logger.log("substring is: \"" + str + "\"", Logger.STATEMENT);
      }

      Logger.log("file length is: " + testPDF.length(), Logger.STATEMENT);

      testPDF.cleanup();
    }
    catch(Exception e)
    {
      Logger.log(e);
      System.exit(1);
    }
  }

  public static void printUsage()
  {
    Logger.log("Usage: java oracle.apps.xdo.template.pdf.PDFFile <pdf file name> [-match <string to match>] [-substring <starting index> <ending index>]", Logger.ERROR);
  }
}
