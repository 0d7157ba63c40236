package oracle.apps.xdo.generator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDORuntimeException;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.filter.LZWInputStream;
import oracle.apps.xdo.common.pdf.filter.LZWOutputStream;
import oracle.apps.xdo.common.tmp.TmpFile;
import oracle.apps.xdo.generator.pdf.PropsUtil;

/**
 * ProxyGenerator: is used to record commands and data from the FO processor and replay these 
 * commands to a different Generator object.
 *
 * <PRE>
 * Data Format (ByteArrayOutputStream structure):
 *  00: int	: COMMAND
 *  04: int	: Data (optional)
 *  ...
 *  04: int	: COMMAND
 *  08: int	: Data (optional)
 *  ...
 *  04: int	: COMMAND
 * 
 *	Placeholder:
 *	   				  ProxyGeneratorPlaceholder object -> includes the state ProxyGenerator 
 *													    commands that are then converted to 
 *														Generator commands at the close of the
 *														document
 * 
 * </PRE>
 * 
 *
 * @see oracle.apps.xdo.generator.Generator
 */
public class ProxyGenerator extends Generator 
{
	public static final String RCS_ID = "$Header: ProxyGenerator.java 115.13 2007/02/22 20:57:27 jsmith noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator");

	// Commands
	public static final int COORDINATE_SYSTEM_CMD = 0;
	public static final int TEXT_POSITION_CMD = 1;
	public static final int SET_FONT_CMD = 2;
	public static final int DRAW_TEXT_CMD = 3;
	public static final int SET_TEXT_LINE_HEIGHT_CMD = 4;
	public static final int NEW_LINE_CMD = 5;
	public static final int NEW_PAGE_WITH_SIZE_CMD = 6;
	public static final int NEW_PAGE_CMD = 7;
	public static final int DRAW_LINE_CMD = 8;
	public static final int DRAW_RECT_CMD = 9;
	public static final int FILL_RECT_CMD = 10;
	public static final int DRAW_PATH_CMD = 11;
	public static final int FILL_PATH_CMD = 12;
	public static final int FILL_PATH_EO_CMD = 13;
	public static final int SET_GRAY_CMD = 14;
	public static final int SET_COLOR_FLOAT_CMD = 15;
	public static final int SET_COLOR_INT_CMD = 16;
	public static final int SET_LINE_WIDTH_CMD = 17;
	public static final int CLOSE_CMD = 18;
	public static final int SET_LINK_SRC_CMD = 19;
	public static final int SET_LINK_DEST_CMD = 20;
	public static final int SET_LINK_URI_CMD = 21;
	public static final int INIT_PROPERTIES_CMD = 22;
	public static final int START_CLIP_CMD = 23;
	public static final int END_CLIP_CMD = 24;
	public static final int SET_LOCALE_CMD = 25;
	public static final int GET_IMAGE_URI_CMD = 26;
	public static final int GET_IMAGE_BYTEARRAY_CMD = 27;
	public static final int DRAW_IMAGE_CMD = 28;
	public static final int PLACEHOLDER_CMD = 29;
	
	public static final int DRAW_SVG_CMD = 30;
    
	public static final int SET_DASH_PATTERN_CMD = 31;
	public static final int NEW_OUTLINE_CMD = 32;
    public static final int START_ROTATE_CMD = 33;
    public static final int END_ROTATE_CMD = 34;

	public static final int PLACEHOLDER_SIZE_LIMIT = 1024000;  // 1MB 
	public static final int FILE_BUFFER_SIZE = 1024000;          // 1MB
	public static final int PLACEHOLDER_FILE_BUFFER_SIZE = 1024000;
	
	// The current page number used for debugging purposes only
  protected int mCurrentPageNum = 1;
  
  // The current size of the placeholder
  protected int mCurrentPlaceholderCount = 0;


	protected int mPlaceholderFileIndex = 0;

	/**
	 * Holds temp file names (String) when mTmpFileDir is set, otherwise ByteArrayOutputStream
	 * objects. Every cast on its elements depends on mTmpFileDir being unchanged since the first
	 * placeholder was written.
	 */
	protected java.util.Vector mPlaceholderOutputStreams = null;
	  
  // The current Tmp file name
	protected String mTmpFile = null;
	
	// Tmp file dir to store Tmp files in.
	protected String mTmpFileDir = null;

	// The Generator instance to proxy against
  protected Generator mGenerator;
  
  // The output storage
  protected java.io.ByteArrayOutputStream mByteArrayOutputStream;
  protected java.io.DataOutputStream mDataOutputStream;
  protected java.io.FileOutputStream mDataFileOutputStream;
  
  protected java.io.DataInputStream mDataInputStream;
  protected java.io.ObjectOutputStream mPlaceholderOutputStream;
  protected java.io.FileOutputStream mPlaceholderFileOutputStream;
  protected java.io.ObjectInputStream mPlaceholderInputStream;

  // A cache of image resources used for a later call to drawImage
  protected java.util.Vector mImageCache;
  
  // General property table used to keep properties that should not be kept for each generator
  protected java.util.Hashtable mGeneralProperties;

  // A cache of fonts used for a later call to drawText
  protected java.util.Hashtable mFontCache;

  private boolean mCompressTmpFiles = false;

  /** 
  * ProxyGenerator
  *    call Generator constructor, initialize the ProxyGenerator, ByteArrayOutputStream, 
  *    PlaceholderList, DataOutputStream, and underlying mGenerator
  */
  public ProxyGenerator() 
  {
    super();
    init();
    // The generator must be supplied through setGenerator before fonts, images, open or replay are
    // used.
    mGenerator = null;
  }
  
  public ProxyGenerator(Generator generator) 
  {
    super();
    init();
    mGenerator = generator;
  }
  
  /**
   * this function initialize all member varialbes.  This is called from the constructor
   */
  public void init()
  {
    mCurrentPageNum = 1;
    mCurrentPlaceholderCount = 0;
    mPlaceholderFileIndex = 0;

    mPlaceholderOutputStreams = null;
    
    mTmpFile = null;
    mTmpFileDir = null;
    
    mDataInputStream = null;
    mDataFileOutputStream = null;
    mDataOutputStream = null;
    mByteArrayOutputStream = null;
    
    mPlaceholderOutputStream = null;
    mPlaceholderFileOutputStream = null;
    mPlaceholderInputStream = null;
    mGeneralProperties = new java.util.Hashtable();
    mImageCache = null;
    mFontCache = new java.util.Hashtable();
    
    mCompressTmpFiles = false;
  }

  /**
   * flushObjectsInUse
   *   if a value is assigned to mTmpFile, then delete the associated file
   *   if a value is assgiend to mTmpFileDir, then delete the placeholder files.
   *   call init()
   */
	public void flushObjectsInUse()
	{
		try
		{
			mDataInputStream.close();
			if(mTmpFile != null)
			{
				File tmpFile = new File(mTmpFile);
				tmpFile.delete();
			}
			if(mPlaceholderInputStream != null)
			{
				mPlaceholderInputStream.close();
				mPlaceholderFileIndex = 0;

        // Delete placeholder file when using disk file
				if(mTmpFileDir != null)
        {
          // Only disk mode has files to delete. In memory mode the vector holds byte streams.
          int size = mPlaceholderOutputStreams.size();
          for(int i=0; i<size; ++i)
          {
				    File tmpFile = new File((String)mPlaceholderOutputStreams.elementAt(i));
				    tmpFile.delete();
          }
        }
			}
		}
		catch(Exception e)
		{
      Logger.log("Got exception while trying to flush objects in use", e, Logger.EXCEPTION);
		}
		init();
	}

  /** 
  * cleanAllTmlFiles
  *    This function should be called if an exception has occured during the process of the proxy
  *    generator.  It takes every resource created during the use of the Proxy generator and
  *    calls its close().  Additionally, any temporary files created during the generation of the
  *    document will be deleted.
  */
	public void cleanAllTmlFiles()
	{
      	// Each resource is closed in its own try, so one failure does not stop the remaining
      	// cleanup.
      	try
      	{
        	if(mDataFileOutputStream != null)
        	{
          		mDataFileOutputStream.close();
        	}
      	}
      	catch(IOException ex)
      	{
        	// do nothing
      	}
      	mDataFileOutputStream = null;
      	mDataOutputStream = null;

      	try
      	{
        	if(mDataInputStream != null)
        	{
          		mDataInputStream.close();
        	}
      	}
      	catch(IOException ex)
      	{
        	// do nothing
      	}
      	mDataInputStream = null;

      	try
      	{
        	if(mTmpFile != null)
        	{
          		File tmpFile = new File(mTmpFile);
          		tmpFile.delete();
        	}
      	}
      	catch(Exception ex)
      	{
		    	Logger.log("Got exception while trying to delete " + mTmpFile, ex, Logger.EXCEPTION);
      	}


      	try
      	{
        	if(mPlaceholderInputStream != null)
        	{
          		mPlaceholderInputStream.close();
        	}
      	}
      	catch(IOException ex)
      	{
        	// do nothing
      	}
		  	mPlaceholderFileIndex = 0;
      	mPlaceholderInputStream = null;      

      	try
      	{
        	if(mPlaceholderFileOutputStream != null)
        	{
          		mPlaceholderFileOutputStream.close();
        	}
      	}
      	catch(IOException ex)
      	{
        	// do nothing
      	}
      	mPlaceholderFileOutputStream = null;
      	mPlaceholderOutputStream = null;

      	try
      	{
        	if((mPlaceholderOutputStreams!=null) && (mTmpFileDir != null))
        	{
          	int size = mPlaceholderOutputStreams.size();
          	for(int i=0; i<size; ++i)
          	{
				        File tmpFile = new File((String)mPlaceholderOutputStreams.elementAt(i));
				        tmpFile.delete();
          	}
        	}
      	}
      	catch(Exception ex)
      	{
      		Logger.log("Got exception while trying to delete files in use", ex, Logger.EXCEPTION);
      	}
      
	    // init() also clears the font cache, the general properties and the image cache, so the
	    // proxy cannot replay anything recorded before this point.
	    init();
	}

  /** 
  * getFont
  */
  public Font getFont(String fontFamily, int style, float size)
  {
    Font f = mGenerator.getFont(fontFamily, style, size);
    // Fonts are keyed by hashCode. If two fonts share a hash, the first one stays cached and
    // replay hands that one to setFont.
    java.lang.Integer hash = new java.lang.Integer(f.hashCode());
    if(!mFontCache.containsKey(hash))
    {
      mFontCache.put(hash, f);
    }
    return f;
  }
  
  public void putProperty(String name, Object value)
  {
    mGeneralProperties.put(name, value);
  }

	/**
   * setGenerator
	 */
	public void setGenerator(Generator generator)
	{
		mGenerator = generator;
	}
  
  /** 
  * createPlaceholderOutputStreamIfNecessary
  */
  public void createPlaceholderOutputStreamIfNecessary()
  {
    // Create a new placeholder output stream if necessary
    if(mPlaceholderOutputStreams == null)
    {
      // Starting the count above PLACEHOLDER_SIZE_LIMIT forces the check below to open the first
      // segment.
      mPlaceholderOutputStreams = new java.util.Vector();
      // Make sure we create the first file
      mCurrentPlaceholderCount = PLACEHOLDER_SIZE_LIMIT+1;
    }
    if((mCurrentPlaceholderCount >= PLACEHOLDER_SIZE_LIMIT))
    {
      createNewPlaceholderOutputStream();
    }
  }
  
  /** 
  * createNewPlaceholderOutputStream
  *   If mPlaceholderOutputStream is not null, write 1 with integer type to the stream.
  *   mCurrentPlaceholderCount is set as zero.
  *   If writing to mPlaceholderOutputStream fails, then call cleanAllTmlFiles. 
  *   If mTmpFileDir is not null, create a new temp file.  Else, a new byte array corresponding to the stream is crated.
  */
  public void createNewPlaceholderOutputStream()
  {
    // The previous segment gets its end marker 1 and is closed before the next one is opened. This
    // keeps the segments in the vector in the same order the reader walks them.
    if(mPlaceholderOutputStream != null)
    {
      try
      {
        // Write the marker (1) indicating the next placeholder output stream
        mPlaceholderOutputStream.writeInt(1);
        mPlaceholderOutputStream.flush();
        mPlaceholderOutputStream.close();
        mPlaceholderOutputStream = null;
      }
      catch(IOException ex)
      {
        cleanAllTmlFiles();
        throw new XDORuntimeException(ex);
      }
    }
    
    // The count restarts for every new segment, whether it is on disk or in memory.
    mCurrentPlaceholderCount = 0;
    // Unified for disk or memory
    if(mTmpFileDir != null)
    {
      try
      {
	 java.io.File newTmpFile = TmpFile.createTmpFile("xdo", ".pla", mTmpFileDir);
	 mPlaceholderFileOutputStream = new java.io.FileOutputStream(newTmpFile);
	  if (mCompressTmpFiles)
	  {
		  mPlaceholderOutputStream = new java.io.ObjectOutputStream(
				  new LZWOutputStream(new java.io.BufferedOutputStream(mPlaceholderFileOutputStream, PLACEHOLDER_FILE_BUFFER_SIZE))
              );  //for compression
	  }
	  else
	  {
		  mPlaceholderOutputStream = new java.io.ObjectOutputStream(
				new java.io.BufferedOutputStream(mPlaceholderFileOutputStream, PLACEHOLDER_FILE_BUFFER_SIZE)
		  );
	  }
	  mPlaceholderOutputStreams.addElement(newTmpFile.toString());
      }
      catch(IOException ex)
      {
        cleanAllTmlFiles();
        throw new XDORuntimeException(ex);
      }
    }
    else
    {
      try
      {
	   java.io.ByteArrayOutputStream newBAOS = new java.io.ByteArrayOutputStream();
         mPlaceholderOutputStream = new java.io.ObjectOutputStream(newBAOS);
	   mPlaceholderOutputStreams.addElement(newBAOS);
      }
      catch(IOException ex)
      {
        cleanAllTmlFiles();
        throw new XDORuntimeException(ex);
      }
    }
  }

  /**
   * createDataOutputStream
   *   If mTmpFileDir is null, the DataOutputStream write the data into an byte array stream.
   *     mTmpFileDir is not null, the DataOutputStream write the data into a temp file stream.
   *     The buffer size is FILE_BUFFER_SIZE
   *   If there is an IOException, then call cleanAllTmlFiles
   */
  public void createDataOutputStream()
  {
    if(mTmpFileDir != null)
    {
      try
      {
        java.io.File newTmpFile = TmpFile.createTmpFile("xdo", ".tmp", mTmpFileDir);
        mTmpFile = newTmpFile.toString();
        mDataFileOutputStream = new java.io.FileOutputStream(newTmpFile);
        if(mCompressTmpFiles)
        {
          mDataOutputStream = new java.io.DataOutputStream(
              new LZWOutputStream(new java.io.BufferedOutputStream(mDataFileOutputStream, FILE_BUFFER_SIZE))
            );
        }
        else
        {
          mDataOutputStream = new java.io.DataOutputStream(
              new java.io.BufferedOutputStream(mDataFileOutputStream, FILE_BUFFER_SIZE)
            );
        }
      }
      catch(IOException ex)
      {
        cleanAllTmlFiles();
        throw new XDORuntimeException(ex);
      }
    }
    else
    {
      mByteArrayOutputStream = new java.io.ByteArrayOutputStream();
      mDataOutputStream = new java.io.DataOutputStream(mByteArrayOutputStream);
    }
  }
  
  /** 
  * setCompressTmpFiles
  * @param compressTmpFiles
  */
  public void setCompressTmpFiles(boolean compressTmpFiles)
	{
		// Replay wraps the readers in LZWInputStream only when this flag is set, so it must have
		// the same value when the streams are written and when they are read back.
		mCompressTmpFiles = compressTmpFiles;
	}
  
/**
 * setTmpFileDir
 *   passed tmpFileDir is saved to mTmpFileDir.
 *   If tmpFileDir is not null, then a file separator is added and saved to mTmpFileDir.
 */
	public void setTmpFileDir(String tmpFileDir)
	{
	// null keeps all recorded data in memory. Recording and replay both branch on this field, so
	// it must be set before the first write and left unchanged until replay finishes.
	mTmpFileDir = tmpFileDir;
	if(mTmpFileDir != null && !mTmpFileDir.endsWith(File.separator))
	{
		mTmpFileDir = mTmpFileDir + File.separator;
	}
	}
  
  /**
   * getImage
   *   returns mImageCache.element[imageID-1]
   */
  public Image getImage(int imageID)
  {
    // Image IDs are 1-based positions in mImageCache. The first image cached gets ID 1.
    return (Image)mImageCache.elementAt(imageID - 1);
  }

  /**
   * getImageID
   *   This function is called by an underlying ProxyGenerator.
   */
  public int getImageID(String uri)
  {
    if(mImageCache == null)
    {
      mImageCache = new Vector();
    }
    Image image = mGenerator.getImage(uri);
    mImageCache.addElement(image);
    return mImageCache.size();
  }

  /**
   * getImageID
   *   This function is called by an ProxyGenerator.
   *   A new image is ceated using the passed data byte array. 
   *  The image is added to mImageCache.
   */
  public int getImageID(byte[] data)
  {
    if(mImageCache == null)
    {
      mImageCache = new Vector();
    }
    Image image = mGenerator.getImage(data);
    mImageCache.addElement(image);
    return mImageCache.size();
  }

  /**
   * getImageID
   *   returns a position(index) of the passed image in mImageCache
   */
  public int getImageID(Image image)
  {
    // indexOf returns -1 for an image that is not cached, so this gives 0.
    return mImageCache.indexOf(image) + 1;
  }

  public void writeCommand(int command)
  {
    if(mDataOutputStream == null)
    {
      createDataOutputStream();
    }
    
    try
    {
      mDataOutputStream.writeInt(command);
    }
    catch(IOException ex)
    {
      cleanAllTmlFiles();
      throw new XDORuntimeException(ex);
    }
  }
  
  public void writeString(String str)
  {
    if(mDataOutputStream == null)
    {
      createDataOutputStream();
    }

    try
    {
      // The length prefix counts UTF-8 bytes, not chars. For example, "é" is written as int 2
      // followed by 2 bytes, so readString must use the same charset.
      byte[] utf8bytes = str.getBytes("UTF-8");
      
      mDataOutputStream.writeInt(utf8bytes.length);
      mDataOutputStream.write(utf8bytes, 0, utf8bytes.length);
    }
    catch(IOException ex)
    {
      cleanAllTmlFiles();
      throw new XDORuntimeException(ex);
    }
  }
  
  public ProxyGeneratorPlaceholder readPlaceholder()
  {
	  ProxyGeneratorPlaceholder instance;
	  // Marker 1 means the current segment is finished. The reader closes it, opens the next entry
	  // of mPlaceholderOutputStreams and reads again. Each segment is a separate
	  // ObjectOutputStream with its own header, so each must be read with a fresh
	  // ObjectInputStream.
	  try
	  {
     // Check for the marker indicating next placeholder output stream 
    if(mPlaceholderInputStream.readInt() == 1)
    {
      mPlaceholderInputStream.close();
      ++mPlaceholderFileIndex;

      // Create new placeholder input stream
      if(mTmpFileDir != null) 
      {
        // mPlaceholderFileIndex was already advanced, so this opens the segment that follows the
        // one just closed.
        String tmpFileName = (String)mPlaceholderOutputStreams.elementAt(mPlaceholderFileIndex);
		if (mCompressTmpFiles)
		{
			mPlaceholderInputStream = new java.io.ObjectInputStream(
					new LZWInputStream(new java.io.BufferedInputStream(new java.io.FileInputStream(tmpFileName), FILE_BUFFER_SIZE))
				);
		}
		else
		{
			mPlaceholderInputStream = new java.io.ObjectInputStream(
					new java.io.BufferedInputStream(new java.io.FileInputStream(tmpFileName), FILE_BUFFER_SIZE)
			);
		}
      } 
	    else
      {
        java.io.ByteArrayOutputStream byteaos = (java.io.ByteArrayOutputStream)mPlaceholderOutputStreams.elementAt(mPlaceholderFileIndex);
        byte[] byteBuffer = byteaos.toByteArray();
		    mPlaceholderInputStream = new java.io.ObjectInputStream(
		        new java.io.ByteArrayInputStream(byteBuffer)
          ); 
      }

      // Recurse
      instance = readPlaceholder();
    }
    else
    {
      instance = (ProxyGeneratorPlaceholder)mPlaceholderInputStream.readObject();
    }
    return instance;
	  }
	  catch(Exception ex)
	  {
		cleanAllTmlFiles();  
		throw new XDORuntimeException(ex);
	  }
  }

  /**
   * Each placeholder is written as an int marker 0 followed by the serialized object. A segment
   * that is rolled over ends with marker 1. readPlaceholder reads these in the same order, so the
   * nth PLACEHOLDER_CMD in the data stream always gets the nth object here.
   */
  public void writePlaceholder(ProxyGeneratorPlaceholder placeholder)
  {
    createPlaceholderOutputStreamIfNecessary();
    
    try
    { 
      // Save the placeholder marker and the placeholder into the placeholder stream.
      // This data is read back in readPlaceholder().
      
      mPlaceholderOutputStream.writeInt(0);
      mPlaceholderOutputStream.writeObject(placeholder);
      mPlaceholderOutputStream.reset();      // prevents the ObjectOutputStream from memory issues
      // The limit is checked against this count of placeholders in the current segment, not
      // against bytes. With a limit of 1024000, a segment rolls over on the write after 1024000
      // placeholders.
      ++mCurrentPlaceholderCount;
    }
    catch(IOException ex)
    {
      cleanAllTmlFiles();
      throw new XDORuntimeException(ex);
    }
  }

	public void writeFloat(float f)
	{
		if(mDataOutputStream == null)
		{
			createDataOutputStream();
		}

		try
		{
			mDataOutputStream.writeFloat(f);
		}
		catch(IOException ex)
		{
      cleanAllTmlFiles();
			throw new XDORuntimeException(ex);
		}
	}

	public void writeInt(int v)
	{
		if(mDataOutputStream == null)
		{
			createDataOutputStream();
		}

		try
		{
			mDataOutputStream.writeInt(v);
		}
		catch(IOException ex)
		{
      cleanAllTmlFiles();
			throw new XDORuntimeException(ex);
		}
	}
  
  public int readInt()
  {
    try
    {
      return mDataInputStream.readInt();
    }
    catch(IOException ex)
    {
      cleanAllTmlFiles();
      throw new XDORuntimeException(ex);
    }
  }

	public float readFloat()
	{
		try
		{
			return mDataInputStream.readFloat();
		}
		catch(IOException ex)
		{
      cleanAllTmlFiles();
			throw new XDORuntimeException(ex);
		}
	}
  
  public String readString()
  {
    try
    {
      // The byte count read here sizes the buffer, and readFully then consumes exactly that many
      // bytes. This keeps the stream aligned on the next field.
      int byteCount = mDataInputStream.readInt();
      byte[] utf8bytes = new byte[byteCount];
      mDataInputStream.readFully(utf8bytes); 
      return new String(utf8bytes, "UTF-8");
    }
    catch(IOException ex)
    {
      cleanAllTmlFiles();
      throw new XDORuntimeException(ex);
    }
  }
  
  public void closeDataOutputStream()
  {
    // -1 marks the end of the data stream. No command constant may use -1.
    try
    {
      // Quit marker
      writeInt(-1);

      // Flushing pushes buffered (and, when enabled, compressed) bytes to the file or byte array
      // before replay opens it for reading.
      mDataOutputStream.flush();
      mDataOutputStream.close();
    }
    catch(IOException e)
    {
      cleanAllTmlFiles();
				throw new XDORuntimeException(e);
    }
  }

  public void closePlaceholderOutputStream()
  {
    try
    {
      // Flush out the current placholder output stream
      if(mPlaceholderOutputStream == null) return;
      mPlaceholderOutputStream.flush();
      mPlaceholderOutputStream.close();
      mPlaceholderOutputStream = null;
    }
    catch(IOException ex)
    {
      cleanAllTmlFiles();
      throw new XDORuntimeException(ex);
    }
  }
  
  /**
   * processCommandsFromDataStream
   *  This function gets long time value, t1.
   *   If tmpFileDir is not nulll, then creates a new DataInputStream for mTmpFile
   *   else creates a new DataInputStream for byte array out stream of mByteArrayOutputStream
   *
   *   If mPlacholderOutputStreams is not null, then a new ObjectInputStream for the i=0
   *     element of mPlaceholderOutputStreams.
   *
   *   Now, mDataInputStream is processes.
   *     command = mDataInputStream.readInt();
   *     while(command != -1)   // end of stream
   *      call a command processor
   *      If( command == CLOSE_CMD) break;
   *      command = mDataInputStream.readInt();
   *     end of while loop
   *   get the time value s2.
   */
  public void processCommandsFromDataStream()
  {
    int command = -1;
    try
    {
      long t1 = System.currentTimeMillis();
      
      // Create a Data Input stream from either a file or from the byte array output stream
      if(mTmpFileDir != null) 
      {
        if(mCompressTmpFiles)
        {
          mDataInputStream = new java.io.DataInputStream(
              new LZWInputStream(new java.io.BufferedInputStream(new java.io.FileInputStream(mTmpFile), FILE_BUFFER_SIZE))
            );
        }
        else
        {
          mDataInputStream = new java.io.DataInputStream(
              new java.io.BufferedInputStream(new java.io.FileInputStream(mTmpFile), FILE_BUFFER_SIZE)
            );
        }
      } 
	  else
      {
	   byte[] baoBuffer = mByteArrayOutputStream.toByteArray();
	   Logger.log("Byte array size of proxy generator commands: "  + baoBuffer.length + "bytes");
         // Only the copied array is kept, so the recording buffer can be released during replay.
         mByteArrayOutputStream = null;
	mDataInputStream = new java.io.DataInputStream(
		new java.io.ByteArrayInputStream(baoBuffer)
         );
      }
      
      if(mPlaceholderOutputStreams != null) 
      {    
        // Create a Placeholder Object Input stream from either a file or from the byte array output stream
        if(mTmpFileDir != null) 
        {
          // Reading always starts from the first segment, and mPlaceholderFileIndex tracks which
          // segment is current.
          String tmpFileName = (String)mPlaceholderOutputStreams.elementAt(0);
		  if (mCompressTmpFiles)
		  {
			  mPlaceholderInputStream = new java.io.ObjectInputStream(
					  new LZWInputStream(new java.io.BufferedInputStream(new java.io.FileInputStream(tmpFileName), FILE_BUFFER_SIZE))
				  );
		  }
		  else
		  {
			  mPlaceholderInputStream = new java.io.ObjectInputStream(
					  new java.io.BufferedInputStream(new java.io.FileInputStream(tmpFileName), FILE_BUFFER_SIZE)
			  );
		  }
        }
	else
        {
	  java.io.ByteArrayOutputStream byteaos = (java.io.ByteArrayOutputStream)mPlaceholderOutputStreams.elementAt(0);
	  byte[] byteBuffer = byteaos.toByteArray();
          mPlaceholderInputStream = new java.io.ObjectInputStream(
              new java.io.ByteArrayInputStream(byteBuffer)
            ); 
        }
      }

      // Process the commands that were saved to our internal formatter
      command = mDataInputStream.readInt();
      // Stop if we have already read the entire stream
      while(command != -1)
	  {
        processCommand(command);

        // If we've called close on this guy, then we've run out of data to process
        if(command == CLOSE_CMD)
        {
          // genClose runs init() through flushObjectsInUse, which clears mDataInputStream. The
          // loop therefore stops here instead of reading past CLOSE_CMD.
          break;
        }

        if(mDataInputStream != null)
        {
          command = mDataInputStream.readInt();
        }
	  }
      
      long t2 = System.currentTimeMillis();
      Logger.log("Total time to process commands from ProxyGenerator tmp file: " + (t2-t1) + "ms", 
                Logger.STATEMENT);
    }
    catch(Exception ex)
    {
      // Replay failures are logged and the temp files removed, then passed on to the caller of
      // close().
      cleanAllTmlFiles();
      Logger.log("Proxy Generator generated exception", ex, Logger.EXCEPTION);
      Logger.log("Last command was " + command, Logger.EXCEPTION);
      throw new XDORuntimeException(ex);
    }
  }
  
  public void processCommand(int command)
  {
    // Commands without a case, such as GET_IMAGE_URI_CMD and GET_IMAGE_BYTEARRAY_CMD, are skipped
    // with nothing read. That only keeps the stream aligned because those commands carry no data.
    switch(command)
    {
      case COORDINATE_SYSTEM_CMD:
        genSetCoordinateSystem();
        break;
      case TEXT_POSITION_CMD:
        genSetTextPosition();
        break;
      case SET_FONT_CMD:
        genSetFont();
        break;
      case DRAW_TEXT_CMD:
        genDrawText();
        break;
      case SET_TEXT_LINE_HEIGHT_CMD:
        genSetTextLineHeight();
        break;
      case NEW_LINE_CMD:
        genNewLine();
        break;
      case NEW_PAGE_WITH_SIZE_CMD:
        genNewPageWithSize();
        break;
      case NEW_PAGE_CMD:
        genNewPage();
        break;
      case DRAW_LINE_CMD:
        genDrawLine();
        break;
      case DRAW_RECT_CMD:
        genDrawRect();
        break;
      case FILL_RECT_CMD:
        genFillRect();
        break;
      case DRAW_PATH_CMD:
        genDrawPath();
        break;
      case FILL_PATH_CMD:
        genFillPath();
        break;
      case FILL_PATH_EO_CMD:
        genFillPathEO();
        break;
      case SET_GRAY_CMD:
        genSetGray();
        break;
      case SET_COLOR_FLOAT_CMD:
        genSetColorFloat();
        break;
      case SET_COLOR_INT_CMD:
        genSetColorInt();
        break;
      case SET_LINE_WIDTH_CMD:
        genSetLineWidth();
        break;
      case SET_LINK_SRC_CMD:
        genSetLinkSrc();
        break;
      case SET_LINK_DEST_CMD:
        genSetLinkDest();
        break;
      case SET_LINK_URI_CMD:
        genSetLinkURI();
        break;
      case INIT_PROPERTIES_CMD:
        genInitProperties();
        break;
      case START_CLIP_CMD:
        genStartClip();
        break;
      case END_CLIP_CMD:
        genEndClip();
        break;
      case SET_LOCALE_CMD:
        genSetLocale();
        break;
      case DRAW_IMAGE_CMD:
        genDrawImage();
        break;
      case DRAW_SVG_CMD:
        genDrawSVG();
        break;
      case PLACEHOLDER_CMD:
        genInsertPlaceholder();
        break;
    	  case SET_DASH_PATTERN_CMD:
    		  genSetDashPattern();
    		  break;
        case NEW_OUTLINE_CMD:
            genNewOutline();
            break;
        case START_ROTATE_CMD:
            genStartRotation();
            break;
        case END_ROTATE_CMD:
            genEndRotation();
            break;
      case CLOSE_CMD:
        genClose();
        break;
    }
  }

  /**
   * The command goes to the data stream and the object goes to the placeholder stream. They are
   * paired up again by order during replay.
   */
  public void insertPlaceholder(ProxyGeneratorPlaceholder placeholder)
  {
    // Write command
    writeCommand(PLACEHOLDER_CMD);
    
    // Save the placeholder into the placeholder stream.
    // This data is read back in genInsertPlaceholder().
    writePlaceholder(placeholder);
  }
  
  public void setCoordinateSystem(int type)
  {
    writeCommand(COORDINATE_SYSTEM_CMD);
    writeInt(type);
  }

  public void setTextPosition(float x, float y)
  {
    writeCommand(TEXT_POSITION_CMD);
    writeFloat(x);
    writeFloat(y);
  }
  
  public void setFont(Font font)
  {
    writeCommand(SET_FONT_CMD);
    // Only the font's hashCode is recorded. Replay can only resolve fonts that passed through
    // getFont on this proxy.
    writeInt(font.hashCode());
	}
	
	public void drawText(String text)
  {
    writeCommand(DRAW_TEXT_CMD);
    writeString(text);
  }
	  
	public void setTextLineHeight(float height)
  {
    writeCommand(SET_TEXT_LINE_HEIGHT_CMD);
    writeFloat(height);
  }

	public void newLine()
  {
    writeCommand(NEW_LINE_CMD);
  }


  public void newOutline(String textId, String title, String textIdLocalReference, int pageNumber,
                         int parentLevel, String link, String name, int order)
  {
    // The eight fields are written in this order, and genNewOutline reads them back in the same
    // order.
    writeCommand(NEW_OUTLINE_CMD);

    writeString(textId);
    writeString(title);
    writeString(textIdLocalReference);
    writeInt(pageNumber);
    writeInt(parentLevel);
    writeString(link);
    writeString(name);
    writeInt(order);
  }

	public void newPage(float width, float height)
  {
    writeCommand(NEW_PAGE_WITH_SIZE_CMD);
    writeFloat(width);
    writeFloat(height);
  }

	public void newPage()
  {
    writeCommand(NEW_PAGE_CMD);
  }

	public void drawLine(float x1, float y1, float x2, float y2)
  {
    writeCommand(DRAW_LINE_CMD);
    writeFloat(x1);
    writeFloat(y1);
    writeFloat(x2);
    writeFloat(y2);
  }

	public void drawRect(float x, float y, float width, float height)
  {
    writeCommand(DRAW_RECT_CMD);
    writeFloat(x);
    writeFloat(y);
    writeFloat(width);
    writeFloat(height);
  }

	public void fillRect(float x, float y, float width, float height)
  {
    writeCommand(FILL_RECT_CMD);
    writeFloat(x);
    writeFloat(y);
    writeFloat(width);
    writeFloat(height);
  }

	public void drawPath(float[] x, float[] y, int count)
  {
    writeCommand(DRAW_PATH_CMD);
    // Layout is count, then count interleaved x,y pairs. For example, count 3 writes 1 int and 6
    // floats. Both arrays need at least count entries.
    writeInt(count);
    for(int i = 0; i < count; ++i)
    {
      writeFloat(x[i]);
      writeFloat(y[i]);
    }
  }

	public void fillPath(float[] x, float[] y, int count)
  {
    writeCommand(FILL_PATH_CMD);
    writeInt(count);
    for(int i = 0; i < count; ++i)
    {
      writeFloat(x[i]);
      writeFloat(y[i]);
    }
  }

	public void fillPathEO(float[] x, float[] y, int count)
  {
    writeCommand(FILL_PATH_EO_CMD);
    writeInt(count);
    for(int i = 0; i < count; ++i)
    {
      writeFloat(x[i]);
      writeFloat(y[i]);
    }
  }

	public void setGray(float shade)
  {
    writeCommand(SET_GRAY_CMD);
    writeFloat(shade);
  }

	public void setColor(float r, float g, float b)
  {
    writeCommand(SET_COLOR_FLOAT_CMD);
    writeFloat(r);
    writeFloat(g);
    writeFloat(b);
  }

	public void setColor(int r, int g, int b)
  {
    writeCommand(SET_COLOR_INT_CMD);
    writeInt(r);
    writeInt(g);
    writeInt(b);
  }

	public void setLineWidth(float width)
  {
    writeCommand(SET_LINE_WIDTH_CMD);
    writeFloat(width);
  }

	public void open(String file) throws IOException
  {
    mGenerator.open(file);
  }

	public void open(OutputStream out)
	{
		mGenerator.open(out);
	}

	public void close()
  {
    // The order matters. CLOSE_CMD is written before the -1 quit marker, both outputs are flushed
    // and closed before they are read back, and only then is everything replayed into mGenerator.
    writeCommand(CLOSE_CMD);
    closeDataOutputStream();
    closePlaceholderOutputStream();  
    processCommandsFromDataStream();
  }

  /**
	 * getImage
   *   This function makes a call to generator.
   *   Then, the cached image is returned.
	 */
	public Image getImage(String uri)
  {
    // The image is fetched from mGenerator right away and cached. The recorded command has no
    // payload and does nothing on replay.
    writeCommand(GET_IMAGE_URI_CMD);
    return getImage(getImageID(uri));
  }
	
	public Image getImage(byte[] imageData)
  {
    writeCommand(GET_IMAGE_BYTEARRAY_CMD);
    return getImage(getImageID(imageData));
  }

	public void drawSVG(float x, float y, float width, float height, String document)
	{
		writeCommand(DRAW_SVG_CMD);
		writeFloat(x);
		writeFloat(y);
		writeFloat(width);
		writeFloat(height);
		writeString(document);
	}

	public void drawImage(float x, float y, float width, float height, Image i)
  {
    writeCommand(DRAW_IMAGE_CMD);
    writeFloat(x);
    writeFloat(y);
    writeFloat(width);
    writeFloat(height);
    // Only the cache ID is recorded, so the image must have come from getImage on this proxy to be
    // found again on replay.
    writeInt(getImageID(i));
  }

	public void setLinkSrc(String linkName, float x1, float y1, float x2, float y2)
  {
    writeCommand(SET_LINK_SRC_CMD);
    writeString(linkName);
    writeFloat(x1);
    writeFloat(y1);
    writeFloat(x2);
    writeFloat(y2);
  }

	public void setLinkDest(String linkName, float x, float y)
  {
    writeCommand(SET_LINK_DEST_CMD);
    writeString(linkName);
    writeFloat(x);
    writeFloat(y);
  }

	public void setLinkURI(float x, float y, float w, float h, String uri)
  {
    writeCommand(SET_LINK_URI_CMD);
    writeFloat(x);
    writeFloat(y);
    writeFloat(w);
    writeFloat(h);
    writeString(uri);
  }

	/**
	 * Applied immediately rather than recorded, like setLocale.
	 */
	public void initProperties()
  {
    mGenerator.initProperties();
  }
  
  public void setProperties(java.util.Properties prop)
	{
    mGenerator.setProperties(prop);
  }
  
  public java.util.Properties getProperties()
  {
    java.util.Properties prop = mGenerator.getProperties();
    // Adds the compression flag to the Properties object returned by mGenerator.getProperties().
    PropsUtil.putBoolean(prop, "system-compressed-tmp-file", mCompressTmpFiles);
    return prop;
  }
  
  public void startClip(float x, float y, float width, float height)
  {
    writeCommand(START_CLIP_CMD);
    writeFloat(x);
    writeFloat(y);
    writeFloat(width);
    writeFloat(height);
  }
  
  public void endClip()
  {
    writeCommand(END_CLIP_CMD);
  }
  
  /**
   * Locale is applied to mGenerator immediately rather than recorded, so SET_LOCALE_CMD is never
   * written by this class.
   */
  public void setLocale(String locale)
  {
    mGenerator.setLocale(locale);
  }

  public void setDashPattern(int[] pattern, int phase)
  {
	  writeCommand(SET_DASH_PATTERN_CMD);
	  // A null pattern is recorded as length 0. Worked example: pattern {3,2} with phase 1 writes
	  // the ints 2, 3, 2, 1.
	  if(pattern != null)
	  {
		  writeInt(pattern.length);
		  for(int i = 0; i < pattern.length; i ++)
			  writeInt(pattern[i]);
	  }
	else
	  writeInt(0);
	  writeInt(phase);
  }
  
  /**
   * genSetCoordinate
   *  calls mGenerator setCoordinateSystem method with the type(int value) from this
   *  reader.
   */
  public void genSetCoordinateSystem()
  {
      mGenerator.setCoordinateSystem(readInt());
  }
  
  public void genSetTextPosition()
  {
      // Java evaluates arguments left to right, so the first readFloat() yields x and the second
      // y, matching the order setTextPosition wrote them; every gen* method relies on this to read
      // fields in recorded order.
      mGenerator.setTextPosition(readFloat(), readFloat());
  }

  /**
   * genSetFont
   */
  public void genSetFont()
  {
      int fontHashCode = readInt();

      Integer fontHash = new Integer(fontHashCode);
      // A hash not present in the cache yields null, and that null is passed on to
      // mGenerator.setFont.
      Font font = (Font)mFontCache.get(fontHash);
      mGenerator.setFont(font);
  }

  /**
   * genDrawText
   */
  public void genDrawText()
  {
      mGenerator.drawText(readString());
  }

  /**
   * genSetTextLineHeight
   */
  public void genSetTextLineHeight()
  {
      mGenerator.setTextLineHeight(readFloat());
  }
      
  /**
   * genNewLine
   */
  public void genNewLine()
  {
      mGenerator.newLine();
  }
    
  /**
   * genNewPageWithSize
   */
  public void genNewPageWithSize()
  {
      Logger.log("ProxyGenerator creating new page: " + mCurrentPageNum, 
                  Logger.STATEMENT);
      // mCurrentPageNum is used only for the log line. The logged value is the number of the page
      // being started.
      ++mCurrentPageNum;
      mGenerator.newPage(readFloat(), readFloat());
  }
      
  /**
   * genNewPage
   */
  public void genNewPage()
  {
    Logger.log("ProxyGenerator creating new page: " + mCurrentPageNum, 
                Logger.STATEMENT);
    ++mCurrentPageNum;
    mGenerator.newPage();
  }

  /** 
  * genDrawLine
  */
  public void genDrawLine()
  {
    mGenerator.drawLine(readFloat(), readFloat(), readFloat(), readFloat());
  }

  /**
   * genDrawRect
   */
  public void genDrawRect()
  {
    mGenerator.drawRect(readFloat(), readFloat(), readFloat(), readFloat());
  }

  /**
   * genFillRect
   */
  public void genFillRect()
  {
    mGenerator.fillRect(readFloat(), readFloat(), readFloat(), readFloat());
  }

  /**
   * genDrawPath
   */
  public void genDrawPath()
  {
    // Must mirror drawPath: count first, then x and y alternating.
    int v_count = readInt();
    float[] v_x  = new float[v_count];
    float[] v_y  = new float[v_count];
    for(int i = 0; i < v_count; ++i)
    {
      v_x[i] = readFloat();
      v_y[i] = readFloat();
    }
    mGenerator.drawPath(v_x, v_y, v_count);
  }
    
  /**
   * genFillPath
   */
  public void genFillPath()
  {
    int v_count = readInt();
    float[] v_x  = new float[v_count];
    float[] v_y  = new float[v_count];
    for(int i = 0; i < v_count; ++i)
    {
      v_x[i] = readFloat();
      v_y[i] = readFloat();
    }
    mGenerator.fillPath(v_x, v_y, v_count);
  }
    
  /**
   * genFillPathEO
   */
  public void genFillPathEO()
  {
    int v_count = readInt();
    float[] v_x  = new float[v_count];
    float[] v_y  = new float[v_count];
    for(int i = 0; i < v_count; ++i)
    {
      v_x[i] = readFloat();
      v_y[i] = readFloat();
    }
    mGenerator.fillPathEO(v_x, v_y, v_count);
  }
      
  /**
   * genSetGray
   */
  public void genSetGray()
  {
    mGenerator.setGray(readFloat());
  }
      
  /**
   * genSetColorFloat
   */
  public void genSetColorFloat()
  {
    mGenerator.setColor(readFloat(), readFloat(), readFloat());
  }    

  /**
   * genSetColorInt
   */
  public void genSetColorInt()
  {
    mGenerator.setColor(readInt(), readInt(), readInt());
  }

  /**
   * genSetLineWidth
   */
  public void genSetLineWidth()
  {
    mGenerator.setLineWidth(readFloat());
  }

  /**
   * genClose
   */
  public void genClose()
  {
    // Clean up the Proxy Generator Files before calling close on the underlying generator
    // because the ProxyGenerator is used to accumulate data and must therefore be closed
    // before any finalization can occur.
  	flushObjectsInUse();  

    // Be sure to close the underlying generator
    Logger.log("Starting Generator.close()", Logger.STATEMENT);
    long t1 = System.currentTimeMillis();
    mGenerator.close();
    long t2 = System.currentTimeMillis();
    Logger.log("Generator.close() took: " + (t2-t1) + "ms", Logger.STATEMENT);
  }
      
  /**
   * genSetLinkSrc
   */
  public void genSetLinkSrc()
  {
    mGenerator.setLinkSrc(readString(), readFloat(), readFloat(), readFloat(), readFloat());
  }
      
  /**
   * genSetLinkDest
   */
  public void genSetLinkDest()
  {
    mGenerator.setLinkDest(readString(), readFloat(), readFloat());
  }

  /**
   * genSetLinkURI
   */
  public void genSetLinkURI()
  {
    mGenerator.setLinkURI(readFloat(), readFloat(), readFloat(), readFloat(), readString());
  }

  /**
   * genInitProperties
   */
  public void genInitProperties()
  {
    mGenerator.initProperties();
  }

  /**
   * genStartClip
   */
  public void genStartClip()
  {
    mGenerator.startClip(readFloat(), readFloat(), readFloat(), readFloat());
  }
      
  /**
   * genEndClip
   */
  public void genEndClip()
  {
    mGenerator.endClip();
  }

  /**
   * genSetLocale
   */
  public void genSetLocale()
  {
    mGenerator.setLocale(readString());
  }
  
  public void genSetDashPattern()
  {
	  int[] pattern = null;
	  // Length 0 is replayed as a null pattern, so an empty array and null look the same to
	  // mGenerator.
	  int length = readInt();
	  if(length > 0)
	  {
		  pattern = new int[length];
		  for(int m=0;m<length;m++)
			  pattern[m] = readInt();
	  }
	  int phase = readInt();
	  mGenerator.setDashPattern(pattern, phase);
  }
  
  /**
   * genDrawSVG
   */
  public void genDrawSVG()
  {
	  // x, y, width, height, svg
	  float x = readFloat();
	  float y = readFloat();
	  float width = readFloat();
	  float height = readFloat();
	  String svg = readString();
	  mGenerator.drawSVG(x, y, width, height, svg);
  }

  /**
   * genDrawImage
   */
  public void genDrawImage()
  {
    float x = readFloat();
    float y = readFloat();
    float width = readFloat();
    float height = readFloat();
    Image image = getImage(readInt());
    
    mGenerator.drawImage(x, y, width, height, image);
  }

  /**
   * genInsertPlaceholder
   */
  public void genInsertPlaceholder()
  {
    ProxyGeneratorPlaceholder placeholder = readPlaceholder();
    // Placeholders are turned into generator output only at replay time, together with the
    // properties collected through putProperty.
    placeholder.generatePlaceholderOutput(mGenerator, mGeneralProperties);
  }

  /**
   * genNewOutline
   */
  public void genNewOutline()
  {
      String textId = readString();
      String title = readString();
      String textIdLocalReference = readString();
      int    pageNumber = readInt();
      int    parentLevel = readInt();
      String link = readString();
      String name = readString();
      int order = readInt();
      mGenerator.newOutline(textId, title, textIdLocalReference, pageNumber,
              parentLevel, link, name, order);
  }

/** 
  * startRotation
  * This is used to writing command.
  * It writes the angle, x-position, y-position, width and height of the rotation
  * as float values.
  */
  public void startRotation(float angle, float xx, float yy, float width, float height)
  {
      writeCommand(START_ROTATE_CMD);
      writeFloat(angle);
      writeFloat(xx);
      writeFloat(yy);
      writeFloat(width);
      writeFloat(height);
  }
    
  /**
   * endRotation
   * This is used for writing command to end rotation.
   */
  public void endRotation()
  {
      writeCommand(END_ROTATE_CMD);
  }

  /**
   * genStartRotation
   */
  public void genStartRotation()
  {
    float angle = readFloat();
    float xx = readFloat();
    float yy = readFloat();
    float width = readFloat();
    float height = readFloat();
    mGenerator.startRotation(angle, xx, yy, width, height);
  }

  /**
   * genEndRotation
   */
  public void genEndRotation()
  {
    mGenerator.endRotation();
  }

  public int getTotalPageNumber()
  {
      // -1 means no underlying generator is set.
      if ( mGenerator != null )
          return mGenerator.getTotalPageNumber();
      else
          return -1;
  }
}
