package oracle.apps.xdo.common.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 *  Wrapper Input stream that provides XML denormalization
 */
public class XMLFlattenInputStream extends InputStream 
{
  public static final String RCS_ID = "$Header: XMLFlattenInputStream.java 115.0 2006/03/23 20:05 xdodev2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                               "oracle.apps.xdo.common.xml");
  private XMLFlattenerThread mFlattenerThread;
  private Thread mWrapperThread;

  /**
   * Initializes the wrapper stream and starts flattening the XML
   * passed in via a stream in a background thread
   *
   * @param inputStream XML stream to denormalize
   */
  public XMLFlattenInputStream(InputStream inputStream)
  {
    this(inputStream, null);
  }

  /**
   * Initializes the wrapper stream and starts flattening the XML
   * passed in via a stream in a background thread
   *
   * @param inputStream XML stream to denormalize
   * @param flatElement name of the element to flatten
   */
  public XMLFlattenInputStream(InputStream inputStream, String flatElement)
  {
    // The producer starts at once, so flattening can run ahead of the first read by up to one
    // buffer of 65536 bytes.
    this.mFlattenerThread = new XMLFlattenerThread(inputStream, flatElement);
    this.mWrapperThread = new Thread(mFlattenerThread);
    mWrapperThread.start();
  }

  /**
   * Reads a byte of data from this input stream.
   *
   * @return the next byte of data, or <code>-1</code> if the end of the
   *   stream is reached.
   */
  public int read()
  {                    
    // Blocks until a byte is buffered or the producer has finished.
    return mFlattenerThread.read();
  }

  /**
   * Reads some number of bytes from the input stream and stores them into
   * the buffer array <code>b</code>. The number of bytes actually read is
   * returned. Less than <code>b.length</code>  bytes might be read.
   * 
   * @param b the buffer into which the data is read.
   * @return the total number of bytes read into the buffer, or
   *   <code>-1</code> if there is no more data because the end of
   *   the stream has been reached.
   */
  public int read(byte[] b)
  {  
    return mFlattenerThread.read(b);
  }

  /**
   * Returns the number of bytes that can be read from this input 
   * stream without blocking, or <code>-1</code> once the end is reached.
   *
   * @return the available number of bytes.
   */
  public int available()
  {            
    return mFlattenerThread.available();
  }

  /**
   * Closes this input stream by waiting for the flattening thread
   * to finish.
   */
  public void close()
  {                     
    // Returns only once the producer thread ends. The producer waits while the buffer is full, so
    // the stream must be read to its end before closing, or this join can wait indefinitely.
    try
    {
      mWrapperThread.join();
    } catch (InterruptedException ex) {
      Logger.log(ex,Logger.ERROR);
    } finally {
      mWrapperThread = null;
    }
  }

  /**
   * Ring buffer filled by the flattener running in its own thread and
   * drained by the reading side.
   */
  private static class XMLFlattenerThread extends OutputStream implements Runnable
  {
    /**
     * The buffer holds mCount unread bytes, from 0 to BUFFER_SIZE, starting at mReadPos. Both
     * positions wrap to 0 at BUFFER_SIZE. These fields change only under this object's lock.
     */
    private static final int BUFFER_SIZE = 65536;
    
    private byte[] mBuffer = new byte[BUFFER_SIZE];
    private int   mWritePos;
    private int   mReadPos;
    private int   mCount;
    private boolean mEOF = false;
    private IOException mError;

    private InputStream mXMLStream;
    private String mFlatElement;
    private XMLFlattener mXMLFlattener;

    public XMLFlattenerThread(InputStream xmlStream, String flatElement)
    {
      this.mXMLStream = xmlStream;
      this.mFlatElement = flatElement;
    }

    public void run()
    {
      try {
        this.mXMLFlattener = new XMLFlattener(this.mXMLStream);
        this.mXMLFlattener.outputFlatXML(this,this.mFlatElement);
      } catch (IOException ex) {
        Logger.log(ex,Logger.ERROR);
        synchronized (this) {
          mError = ex;
        }
      } finally {
        // Zeroing mCount drops any unread bytes, so no reader touches mBuffer after it is set to
        // null below. notifyAll wakes blocked readers and writers. An IOException above is kept
        // in mError and reported to readers instead of a normal end of stream.
        synchronized (this) {
          mEOF = true;
          mCount = 0;
          notifyAll();
        }
        this.mFlatElement = null;
        this.mBuffer = null;
      }
    }

    public int read() 
    {
      int returnVal;
      synchronized (this) {
        while (mCount == 0 && !mEOF) {
          try {
            wait();
          } catch (InterruptedException ex) {
            Logger.log(ex,Logger.ERROR);
            // An interrupt is reported to the caller as end of stream.
            return -1;
          }
        }

        if (mCount > 0) {
          // Masking keeps the value in 0 to 255, so -1 stays free to mean end of stream.
          returnVal = mBuffer[mReadPos++]&0xFF;
          mCount--;
          if ( mReadPos == BUFFER_SIZE) {
            mReadPos = 0;
          }
        } else {
          if (mError != null) {
            throw new RuntimeException(mError);
          }
          returnVal = -1;  // EOF
        }

        notifyAll();

        return returnVal;
      }
    }

    public int read(byte[] buf) 
    {
      synchronized (this) { 
        int returnVal;
        while ( mCount == 0 && !mEOF ) {
          try {
            wait();
          } catch (InterruptedException ex) {
            Logger.log(ex,Logger.ERROR);
            return -1;
          }
        }

        if ( mCount > 0 ) {
          int totalBytes = buf.length < mCount? buf.length : mCount;
          // Copies in two parts when the unread bytes wrap. With mReadPos at 65530 and 10 bytes, 6
          // come from the end and 4 from the start, and mReadPos becomes 4.
          if ( (totalBytes + mReadPos) <= BUFFER_SIZE ) {
            System.arraycopy(mBuffer,mReadPos,buf,0,totalBytes);
          } else {
            int len1 = BUFFER_SIZE - mReadPos;
            System.arraycopy(mBuffer,mReadPos,buf,0,len1);
            int len2 = totalBytes - len1;
            try
            {
              System.arraycopy(mBuffer,0,buf,len1,len2);
            } catch (Exception ex) {
              Logger.log(ex,Logger.ERROR);
            }
          }
          mCount -= totalBytes;
          mReadPos = (mReadPos + totalBytes) % BUFFER_SIZE;

          notifyAll();
          returnVal = totalBytes;
        } else {
          if (mEOF) {
            if (mError != null) {
              throw new RuntimeException(mError);
            }
            returnVal = -1;
          } else {
            returnVal = 0;
          }
          notifyAll();
        }

        return returnVal;
      }
    }

    public int available() 
    {
      synchronized (this) 
      {
        if ( !mEOF ) {
          return mCount;
        } else {
          return -1;
        }
      }
    }

    public void write(int b) 
    {
      synchronized (this) {
        while ( mCount >= BUFFER_SIZE && !mEOF )
        {
          try {
            wait();
          } catch (InterruptedException ex) {
            Logger.log(ex,Logger.ERROR);
          }
        }
        
        // After end of stream, written bytes are dropped.
        if ( mEOF ) {
          return;
        }

        mBuffer[mWritePos++] = (byte)b;
        mCount++;

        if ( mWritePos == BUFFER_SIZE ) {
          mWritePos = 0;
        }

        notifyAll();
      }
    } 
  
    public void write(byte[] buf, int off, int totalBytes) 
    {
      // Clamps the count to what buf holds past off.
      if ( off > buf.length ) {
        return;
      }
      
      if ( (off+totalBytes) > buf.length ) {
        totalBytes = buf.length - off;
      }

      if ( totalBytes <= 0 ) {
        return;
      }

      synchronized (this) 
      {
        while (true)
        {
          while (mCount >= BUFFER_SIZE && !mEOF) {
            try {
              wait();
            } catch (InterruptedException ex) {
              Logger.log(ex,Logger.ERROR);
            }
          }

          if (mEOF) {
            return;
          }

          
          // Copies at most the free space on each pass. With 536 bytes free and 1000 to write, 536
          // go now and 464 after the reader makes room.
          int len1 = totalBytes > (BUFFER_SIZE - mCount)? 
                     (BUFFER_SIZE - mCount): totalBytes;

          if ( (len1 + mWritePos ) <= BUFFER_SIZE ) {
            System.arraycopy(buf,off,mBuffer,mWritePos,len1);
          } else {
            int len2 = BUFFER_SIZE - mWritePos;
            System.arraycopy(buf,off,mBuffer,mWritePos,len2);
            System.arraycopy(buf,off+len2,mBuffer,0,len1-len2);
          }
          mWritePos = (mWritePos + len1) % BUFFER_SIZE;
          mCount += len1;
          totalBytes -= len1;
          off += len1;
          notifyAll();

          if (totalBytes <= 0) 
            break;
        }
      }
    } 

    /**
     * Returns only when the reader has taken every buffered byte.
     */
    public void flush() 
    {
      try 
      {
      synchronized (this) {
        while (mCount > 0) {
          wait();
        }
      }
      } catch (InterruptedException ex) {
        Logger.log(ex,Logger.ERROR);
      }
    }

    public void close() 
    {
      // Flushing first lets the reader drain the buffer before it sees end of stream.
      flush();
      synchronized (this) 
      {
        mEOF = true;
        notifyAll();
      }
      this.mBuffer = null;
      this.mXMLFlattener = null;
    }
  }

  static public final void main( String[] args ) throws Exception 
  {
    byte[] buffer = new byte[4096];
    int bytesRead;
    int totalSize = 0;
    // args[0] is the XML file and args[1] is the element to flatten.
    XMLFlattenInputStream stream = new XMLFlattenInputStream(new FileInputStream(args[0]),args[1]);

    long diffTime;
    long currTime = System.currentTimeMillis();
    while ((bytesRead = stream.read(buffer)) >= 0) { totalSize += bytesRead; }
    stream.close();
    diffTime =  System.currentTimeMillis() -  currTime; 
    Logger.log("Denormalization time: " + diffTime + "ms, file size: " + totalSize + " byte(s)",Logger.ERROR);
  }
}
