/*
 * Duplicates every byte written to a caller's stream into a buffered file in the log directory
 * that Logger reports, when it reports one. flush reaches only the caller's stream, so the file
 * copy may lag behind until close. close ends only the file copy and leaves the caller's stream
 * open.
 */
package oracle.apps.xdo.common.log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

public class LogOutputStream extends OutputStream
{
  public static final String RCS_ID =
          "$Header: LogOutputStream.java 115.8 2006/09/06 21:51:54 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
          VersionInfo.recordClassVersion(RCS_ID,
                                         "oracle.apps.xdo.common.log");

  private OutputStream mCustOutStream;
  private BufferedOutputStream mLogStream;

  public LogOutputStream(OutputStream out, String fileName)
  throws IOException
  {
    mCustOutStream = out;

    //This should get called after Logger.init().
    String logdir = Logger.getLogDir();
    // Without a log directory, no file is opened and the stream only passes bytes through.
    if (logdir == null)
    {
      mLogStream = null;
      return;
    }
    String fullFileName = logdir + File.separator + fileName;
    
    if (fullFileName != null) {
      mLogStream = new BufferedOutputStream(new FileOutputStream(fullFileName));
    }
  }

  public void flush() throws IOException
  {
    mCustOutStream.flush();
  }

  public void close() throws IOException
  {
    if (mLogStream != null) {
      mLogStream.close();
      mLogStream = null;
    }
  }

  public void write(int b) throws IOException
  {
    // The caller's stream is written first, so if that write throws, the byte is not copied.
    mCustOutStream.write(b);
    
    if (mLogStream != null) {
      mLogStream.write(b);
    }
  }

  public void write(byte[] b) throws IOException
  {
    mCustOutStream.write(b);

    if (mLogStream != null) {
      mLogStream.write(b);
    }
  }

  public void write(byte[] b, int start, int len) throws IOException
  {
    mCustOutStream.write(b, start, len);
    
    if (mLogStream != null) {
      mLogStream.write(b, start, len);
    }
  }
}
