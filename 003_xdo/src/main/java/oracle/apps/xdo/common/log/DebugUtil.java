/*
 * Keeps the debug settings for the logging code and, once debug mode is on, writes log lines and
 * copies of input streams and readers into the configured log directory. checkConfigFile must run
 * first. It parses the config file line by line through parseLine and turns debug mode on only
 * after the whole file has been read. If there is no path or reading fails, it resets all three
 * settings to the constructor's defaults. The logFile overloads and write read that shared state;
 * with debug mode off they hand their input back or return at once.
 */
package oracle.apps.xdo.common.log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.ConfigLocation;

/**
 * Holds debug settings read from the file that ConfigLocation.getPath(ConfigLocation.DEBUG) names: debug mode, log
 * level and log directory. Public methods lock on the instance.
 */
public class DebugUtil {
  public static final String RCS_ID =
          "$Header: DebugUtil.java 115.10 2006/09/06 21:57:00 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
          VersionInfo.recordClassVersion(RCS_ID,
                                         "oracle.apps.xdo.common.log");

  public final static String DEBUG_CFG = "xdodebug.cfg";
  public final static String LOG_FILE = "xdo.log";

  /**
   * Threshold taken from the LogLevel key. It stays STATEMENT when the key is missing or its value
   * is not one of the seven recognised names.
   */
  private int mLogLevel;
  private boolean mIsDebugMode;
  /**
   * Directory taken from the LogDir key. It is null until one is read, and write skips logging
   * while it is null.
   */
  private String mLogDir;

  public DebugUtil() {
    mLogLevel = XDOLogConstants.STATEMENT;
    mIsDebugMode = false;
  }

  /**
    * Parse key value eg, LogLevel=EVENT
    * @param lineBuf - line!
    */
  private void parseLine(String lineBuf) throws IOException {
    StringTokenizer st = new StringTokenizer(lineBuf, "="); // lineBuf should hold a key=value pair eg., LogLevel=OFF or LogDir=c:/tmp
    String token;
    String value;
    // A line without both parts, such as a blank line or "LogDir=", makes nextToken throw and is
    // skipped. A second '=' ends the value, so "LogDir=a=b" yields "a". Keys and level names are
    // matched case-sensitively.
    try {
      token = st.nextToken().trim();
      value = st.nextToken().trim();
    } catch (Exception e) {
      return;
    }
    if (token.equals("LogLevel")) {
      if (value.equals("UNEXPECTED")) {
        mLogLevel = XDOLogConstants.UNEXPECTED;
      } else if (value.equals("ERROR")) {
        mLogLevel = XDOLogConstants.ERROR;
      } else if (value.equals("EXCEPTION")) {
        mLogLevel = XDOLogConstants.EXCEPTION;
      } else if (value.equals("EVENT")) {
        mLogLevel = XDOLogConstants.EVENT;
      } else if (value.equals("PROCEDURE")) {
        mLogLevel = XDOLogConstants.PROCEDURE;
      } else if (value.equals("STATEMENT")) {
        mLogLevel = XDOLogConstants.STATEMENT;
      } else if (value.equals("OFF")) {
        mLogLevel = XDOLogConstants.OFF;
      }
    } else if (token.equals("LogDir")) {
      mLogDir = value;
    }
  }

  /**
     * Check Debug Mode.
     * If the debug config file can be found and read, turn on the debug mode.
     */
  public synchronized void checkConfigFile() {
    String cfg = ConfigLocation.getPath(ConfigLocation.DEBUG);
    if (cfg == null) {
      mIsDebugMode = false;
      mLogDir = null;
      mLogLevel = XDOLogConstants.STATEMENT;
      return;
    }

    BufferedReader bf = null;
    try {
      // Read cfg file
      bf = new BufferedReader(new FileReader(cfg));
      String lineBuf = null;
      while ((lineBuf = bf.readLine()) != null) {
        parseLine(lineBuf);
      }
      bf.close();
      // Debug mode turns on for any readable file, even one that sets neither key.
      mIsDebugMode = true;
    } catch (IOException e) {
      mIsDebugMode = false;
      mLogDir = null;
      mLogLevel = XDOLogConstants.STATEMENT;
      if (bf != null) {
        try { bf.close(); } catch (IOException ignored) { }
      }
    }
  }

  public synchronized boolean isDebugMode() {
    return mIsDebugMode;
  }

  public synchronized String getLogDir() {
    return mLogDir;
  }

  public synchronized int getLogLevel() {
    return mLogLevel;
  }

  /**
     * Replace InStream to FileInStream
     * @param stream - InputStream
     * @param outFileName - File Name (It goes to the mLogDir)
     */
  public synchronized InputStream logFile(InputStream stream, String outFileName) {
    InputStream rtv = null;
    FileOutputStream out = null;

    // With debug mode off, the original stream is returned untouched. If the copy file cannot be
    // created, the stream is also returned unread.
    if (!mIsDebugMode) {
      return stream;
    }
    String outFullName = mLogDir + File.separator + outFileName;
    try {
      out = new FileOutputStream(outFullName);
    } catch (IOException e) {
      return stream;
    }
    // The whole input is drained into the file in 32 KB chunks, and a fresh stream over that file
    // is returned, so the caller reads the same bytes. If copying fails partway, null is returned
    // and the original stream has already been partly consumed. The input stream is not closed
    // here.
    try {
      byte[] buf = new byte[32*1024];
      int nb = 0;
      while ((nb = stream.read(buf, 0, buf.length)) != -1) {
        out.write(buf, 0, nb);
      }
      out.close();

      rtv = new FileInputStream(outFullName);
    } catch (IOException e) {
      try { out.close(); } catch (IOException ignored) { }
      rtv = (InputStream)null;
    }
    return rtv;
  }
  /**
     * Replace Reader to a Reader on the copied file
     * @param reader - Reader
     * @param outFileName - File Name (It goes to the mLogDir)
     */
  public synchronized Reader logFile(Reader reader, String outFileName) {
    Reader rtv = null;
    OutputStreamWriter writer = null;

    if (!mIsDebugMode) {
      return reader;
    }
    String outFullName = mLogDir + File.separator + outFileName;
    try {
      FileOutputStream out = new FileOutputStream(outFullName);
      // The copy and the returned reader both use UTF-8, so the characters read back match those
      // written whatever the platform default charset is.
      writer = new OutputStreamWriter(out, "UTF-8");
    } catch (IOException e) {
      return reader;
    }
    try {
      char[] cbuff = new char[32*1024];
      int nb = 0;
      while ((nb = reader.read(cbuff, 0, cbuff.length)) != -1) {
        writer.write(cbuff, 0, nb);
      }
      writer.close();

      FileInputStream out = new FileInputStream(outFullName);
      rtv = new InputStreamReader(out, "UTF-8");
    } catch (IOException e) {
      try { writer.close(); } catch (IOException ignored) { }
      rtv = (Reader)null;
    }
    return rtv;
  }

  public synchronized void write(Object source, String message, int level) {
    if (!mIsDebugMode || (mLogDir == null)) {
      return;
    }

    FileOutputStream fileOutStream = null;
    try {
      String logFile = mLogDir + File.separator + LOG_FILE;
      // The file is opened in append mode on every call, so each message is added to the end of
      // xdo.log in the log directory. The line's format is left to XDOLogImpl.write.
      fileOutStream = new FileOutputStream(logFile, true);
    } catch (IOException e) {
      return;
    }
    PrintWriter writer = null;
    try {
      writer = new PrintWriter(new OutputStreamWriter(
                                 fileOutStream, "UTF-8"), true);
    } catch (UnsupportedEncodingException e) {
      return;
    }
    XDOLogImpl.write(source, message, level, writer);
    // Closing the PrintWriter also closes the file stream.
    writer.close();
  }
}
