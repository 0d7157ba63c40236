package oracle.apps.xdo.common.log;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Static entry point for logging. Each message goes to the shared XDOLog and, in debug mode, also
 * to xdo.log through DebugUtil, and each applies its own level threshold. It also records whether
 * any message at level 4 or above was logged.
 */
public class Logger implements XDOLogConstants {
    public static final String RCS_ID =
    "$Header: Logger.java 115.26 2005/09/13 00:24:21 bwhite noship $";
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.log");

  private static XDOLog mLog = null;
  private static DebugUtil mDebug = null;
  private static SimpleDateFormat mDateFormatter = null;
  private static boolean mHasExceptions = false;

    //the initialization of the class
    static {
        // Runs once when the class loads, so mLog is always null at this point.
        if (mLog == null) {
            mLog = new XDOLogImpl();
            mDebug = new DebugUtil();
            // Timestamp of month, day, two-digit year, then a 24-hour time.
            // 14:05:09.123 gives "140509123" for the time part, distinct from 02:05:09.123.
            mDateFormatter =
              new SimpleDateFormat("MMddyy_HHmmssSSS");
            mHasExceptions = false;
        }
    }

  private Logger() {
  }

  /**
   * Later calls lock on whatever object is set here. Passing null makes later level, module and
   * log calls throw NullPointerException.
   */
  public static void setLog(XDOLog log) {
    mLog = log;
  }

  public static XDOLog getLog() {
    return mLog;
  }

  public static void setLevel(int level) {
    synchronized (mLog) {
      mLog.setLevel(level);
    }
  }

  public static void setModule(String module) {
    synchronized (mLog) {
      mLog.setModule(module);
    }
  }

  /**
   * The debug copy needs debug mode on, a non-zero debug level and level at or above it. This
   * check is separate from mLog's own filtering.
   */
  public static void log(Object source, String message, int level) {
    synchronized (mLog) {
      mLog.write(source, message, level);
    }

    synchronized (mDebug) {
      if (mDebug.isDebugMode()) {
        int debugLevel = mDebug.getLogLevel();
        if (debugLevel != 0 && level >= debugLevel) {
          mDebug.write(source, message, level);
        }
      }
    }

    // Set even when both outputs filtered the message out. Nothing shown here ever clears it.
    if (!mHasExceptions && level >= 4) {
      mHasExceptions = true;
    }
  }

  /**
   * Plain messages default to level 1 (STATEMENT).
   */
  public static void log(String message) {
    log(null, message, 1);
  }

  public static void log(String message, int level) {
    log(null, message, level);
  }

  /**
   * The whole stack trace is logged as one message at the given level.
   */
  public static void log(Object source, Throwable t, int level) {
    StringWriter sWriter = new StringWriter();
    PrintWriter pWriter = new PrintWriter(sWriter);
    t.printStackTrace(pWriter);

    pWriter.flush();

    log(source, sWriter.toString(), level);

    sWriter = null;
    pWriter = null;
  }

  public static void log(Throwable t, int level) {
    log(null, t, level);
  }

  /**
   * Throwables default to level 4, which also sets hasExceptions.
   */
  public static void log(Object source, Throwable t) {
    log(source, t, 4);
  }

  public static void log(Throwable t) {
    log(t, 4);
  }

  public static boolean isEnabled(int level) {
    synchronized (mLog) {
      return mLog.isEnabled(level);
    }
  }

  public static boolean hasExceptions() {
    return mHasExceptions;
  }

  /**
   * Synchronized because SimpleDateFormat keeps internal state and is not thread-safe.
   */
  public static synchronized String getTimeStampStr() {
    return mDateFormatter.format(new Date());
  }

  /**
   * Rereads the debug config on every call. Call it before creating a LogOutputStream, which takes
   * the log directory from here.
   */
  public static void init() {
    mDebug.checkConfigFile();
    if (mDebug.isDebugMode()) {
      // These level-1 lines go out before setLevel, so mLog prints them only if its current
      // threshold already allows level 1.
      Logger.log("Logger.init(): *** DEBUG MODE IS ON. ***", 1);
      Logger.log("Logger.init(): LogDir=" + mDebug.getLogDir(),
                 1);
      Logger.setLevel(mDebug.getLogLevel());
    } else {
      Logger.log("Logger.init(): *** DEBUG MODE IS OFF. ***", 1);
    }
  }

  public static boolean isDebugMode() {
    return mDebug.isDebugMode();
  }
  
  public static String getLogDir() {
    return mDebug.getLogDir();
  }
  
  public static InputStream logFile(InputStream in, String outFileName) {
    return mDebug.logFile(in, outFileName);
  }
  public static Reader logFile(Reader reader, String outFileName) {
    return mDebug.logFile(reader, outFileName);
  }

  /**
   * Exercises every level and several module filters, including wildcard-style names, with string
   * and exception messages.
   */
  public static void main(String[] args)
  {
      Logger.init();
      Logger.setLevel(2);
      Logger.log(null, "====================== no module setting", 6);
      Logger.log("a", "unexcpected string", 6);
      Logger.log("a", "error string", 5);
      Logger.log("a", "exception string", 4);
      Logger.log("a", "event string", 3);
      Logger.log("a", "procedure string", 2);
      Logger.log("a", "statement string", 1);
      Logger.log("unexcpected null", 6);
      Logger.log("error null", 5);
      Logger.log("exception null", 4);
      Logger.log("event null", 3);
      Logger.log("procedure null", 2);
      Logger.log("statement null", 1);
      Logger.setModule("java.lang%");
      Logger.log(null, "====================== 'java.lang%' match", 6);
      Logger.log("a", "unexcpected string", 6);
      Logger.log("a", "error string", 5);
      Logger.log("a", "exception string", 4);
      Logger.log("a", "event string", 3);
      Logger.log("a", "procedure string", 2);
      Logger.log("a", "statement string", 1);
      Logger.log("unexcpected null", 6);
      Logger.log("error null", 5);
      Logger.log("exception null", 4);
      Logger.log("event null", 3);
      Logger.log("procedure null", 2);
      Logger.log("statement null", 1);
      Logger.setModule("%.lang.String");
      Logger.log(null, "====================== '%.lang.String' match", 6);
      Logger.log("a", "unexcpected string", 6);
      Logger.log("a", "error string", 5);
      Logger.log("a", "exception string", 4);
      Logger.log("a", "event string", 3);
      Logger.log("a", "procedure string", 2);
      Logger.log("a", "statement string", 1);
      Logger.log("unexcpected null", 6);
      Logger.log("error null", 5);
      Logger.log("exception null", 4);
      Logger.log("event null", 3);
      Logger.log("procedure null", 2);
      Logger.log("statement null", 1);
      Logger.setModule("java.io");
      Logger.log(null, "====================== java.io match", 6);
      Logger.log("a", "unexcpected string", 6);
      Logger.log("a", "error string", 5);
      Logger.log("a", "exception string", 4);
      Logger.log("a", "event string", 3);
      Logger.log("a", "procedure string", 2);
      Logger.log("a", "statement string", 1);
      Logger.log("unexcpected null", 6);
      Logger.log("error null", 5);
      Logger.log("exception null", 4);
      Logger.log("event null", 3);
      Logger.log("procedure null", 2);
      Logger.log("statement null", 1);
      Logger.setModule("all");
      Logger.log(null, "====================== all match again", 6);
      Logger.log("a", "unexcpected string", 6);
      Logger.log("a", "error string", 5);
      Logger.log("a", "exception string", 4);
      Logger.log("a", "event string", 3);
      Logger.log("a", "procedure string", 2);
      Logger.log("a", "statement string", 1);
      Logger.log("unexcpected null", 6);
      Logger.log("error null", 5);
      Logger.log("exception null", 4);
      Logger.log("event null", 3);
      Logger.log("procedure null", 2);
      Logger.log("statement null", 1);
      
      Logger.log(null, "====================== log", 6);
      Logger.log(new Exception("no level exception"));
      Logger.log(new Exception("unexpected"), 6);
      Logger.log(new Exception("error"), 5);
      Logger.log(new Exception("exception"), 4);
      Logger.log(new Exception("event"), 3);
      Logger.log(new Exception("procedure"), 2);
      Logger.log(new Exception("statement"), 1);

      Logger.setModule("java.lang");
      Logger.log(null, "====================== log java.lang match ", 6);
      Logger.log("a", new Exception("no level exception string"));
      Logger.log("a", new Exception("unexpected string"), 6);
      Logger.log("a", new Exception("error string"), 5);
      Logger.log("a", new Exception("exception string"), 4);
      Logger.log("a", new Exception("event string"), 3);
      Logger.log("a", new Exception("procedure string"), 2);
      Logger.log("a", new Exception("statement string"), 1);
      Logger.log(new Exception("no level exception null"));
      Logger.log(new Exception("unexpected null"), 6);
      Logger.log(new Exception("error null"), 5);
      Logger.log(new Exception("exception null"), 4);
      Logger.log(new Exception("event null"), 3);
      Logger.log(new Exception("procedure null"), 2);
      Logger.log(new Exception("statement null"), 1);

      Logger.setModule("java.io");
      Logger.log(null, "====================== log java.io match ", 6);
      Logger.log("a", new Exception("no level exception string"));
      Logger.log("a", new Exception("unexpected string"), 6);
      Logger.log("a", new Exception("error string"), 5);
      Logger.log("a", new Exception("exception string"), 4);
      Logger.log("a", new Exception("event string"), 3);
      Logger.log("a", new Exception("procedure string"), 2);
      Logger.log("a", new Exception("statement string"), 1);
      Logger.log(new Exception("no level exception null"));
      Logger.log(new Exception("unexpected null"), 6);
      Logger.log(new Exception("error null"), 5);
      Logger.log(new Exception("exception null"), 4);
      Logger.log(new Exception("event null"), 3);
      Logger.log(new Exception("procedure null"), 2);
      Logger.log(new Exception("statement null"), 1);
  }
}
