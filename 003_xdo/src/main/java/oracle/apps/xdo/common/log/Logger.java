/*
 * Static entry point for logging. Each message goes to the replaceable XDOLog held in mLog and,
 * when DebugUtil is in debug mode, also to the debug log file. Any message at a level of EXCEPTION
 * or higher marks the run as having exceptions. The class initializer builds the default
 * XDOLogImpl, an unconfigured DebugUtil and the timestamp formatter. init must then be called so
 * that DebugUtil reads its config file, because until then debug mode is off and the log directory
 * is null. The Throwable overloads turn the stack trace into text and pass it along the same path.
 */
package oracle.apps.xdo.common.log;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;

public class Logger implements XDOLogConstants {
    public static final String RCS_ID =
    "$Header: Logger.java 115.26 2005/09/13 00:24:21 bwhite noship $";
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.log");

  /**
   * The main sink. setLog swaps it, and the other methods lock on whichever instance is current
   * when they run.
   */
  private static XDOLog mLog = null;
  private static DebugUtil mDebug = null;
  private static SimpleDateFormat mDateFormatter = null;
  /**
   * Once log sets this to true it stays true, because nothing in this class resets it.
   */
  private static boolean mHasExceptions = false;

    //the initialization of the class
    static {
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

  public static void log(Object source, String message, int level) {
    // mLog decides for itself whether to output the message. The debug file is checked separately
    // below with the config file's threshold, so a message can reach one sink but not the other.
    synchronized (mLog) {
      mLog.write(source, message, level);
    }

    // Holding the DebugUtil lock keeps the mode check, the level read and the write together.
    // checkConfigFile synchronizes on the same instance and could otherwise change the settings in
    // between.
    synchronized (mDebug) {
      if (mDebug.isDebugMode()) {
        int debugLevel = mDebug.getLogLevel();
        // OFF disables the debug file. Otherwise a message at exactly the configured level passes,
        // because the test is >=.
        if (debugLevel != OFF && level >= debugLevel) {
          mDebug.write(source, message, level);
        }
      }
    }

    if (!mHasExceptions && level >= EXCEPTION) {
      mHasExceptions = true;
    }
  }

  /**
   * A message with no level is logged at STATEMENT, with no source.
   */
  public static void log(String message) {
    log(null, message, STATEMENT);
  }

  public static void log(String message, int level) {
    log(null, message, level);
  }

  /**
   * The stack trace is printed into a string and logged like any other message, so the same level
   * and source filters decide whether it appears.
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
   * A Throwable logged without a level uses EXCEPTION, which also sets mHasExceptions.
   */
  public static void log(Object source, Throwable t) {
    log(source, t, EXCEPTION);
  }

  public static void log(Throwable t) {
    log(t, EXCEPTION);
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
   * Synchronized because SimpleDateFormat is not safe for concurrent use. The result has no
   * separator except the single underscore.
   */
  public static synchronized String getTimeStampStr() {
    return mDateFormatter.format(new Date());
  }

  public static void init() {
    // Reading the config file first is required. isDebugMode, getLogDir and the level copied below
    // all depend on it, and LogOutputStream reads the log directory set here.
    mDebug.checkConfigFile();
    if (mDebug.isDebugMode()) {
      // These two messages are written before setLevel, so the main log filters them by its
      // earlier level. setLevel then gives the main log the same threshold as the debug file.
      Logger.log("Logger.init(): *** DEBUG MODE IS ON. ***", Logger.STATEMENT);
      Logger.log("Logger.init(): LogDir=" + mDebug.getLogDir(),
                 Logger.STATEMENT);
      Logger.setLevel(mDebug.getLogLevel());
    } else {
      Logger.log("Logger.init(): *** DEBUG MODE IS OFF. ***", Logger.STATEMENT);
    }
  }

  public static boolean isDebugMode() {
    return mDebug.isDebugMode();
  }
  
  public static String getLogDir() {
    return mDebug.getLogDir();
  }
  
  /**
   * Both overloads return their input unchanged unless debug mode is on; in that case the data is
   * first copied to a file in the log directory.
   */
  public static InputStream logFile(InputStream in, String outFileName) {
    return mDebug.logFile(in, outFileName);
  }
  public static Reader logFile(Reader reader, String outFileName) {
    return mDebug.logFile(reader, outFileName);
  }

  /**
   * Manual exercise of the filters. After init and a PROCEDURE threshold, each block sets a module
   * string and logs every level twice: once with the String "a" as source, whose class is
   * java.lang.String, and once with no source.
   */
  public static void main(String[] args)
  {
      Logger.init();
      Logger.setLevel(Logger.PROCEDURE);
      Logger.log(null, "====================== no module setting", Logger.UNEXPECTED);
      Logger.log("a", "unexcpected string", Logger.UNEXPECTED);
      Logger.log("a", "error string", Logger.ERROR);
      Logger.log("a", "exception string", Logger.EXCEPTION);
      Logger.log("a", "event string", Logger.EVENT);
      Logger.log("a", "procedure string", Logger.PROCEDURE);
      Logger.log("a", "statement string", Logger.STATEMENT);
      Logger.log("unexcpected null", Logger.UNEXPECTED);
      Logger.log("error null", Logger.ERROR);
      Logger.log("exception null", Logger.EXCEPTION);
      Logger.log("event null", Logger.EVENT);
      Logger.log("procedure null", Logger.PROCEDURE);
      Logger.log("statement null", Logger.STATEMENT);
      // The module strings, including those with a percent sign, are handed to mLog unchanged, and
      // how they match is up to that log implementation.
      Logger.setModule("java.lang%");
      Logger.log(null, "====================== 'java.lang%' match", Logger.UNEXPECTED);
      Logger.log("a", "unexcpected string", Logger.UNEXPECTED);
      Logger.log("a", "error string", Logger.ERROR);
      Logger.log("a", "exception string", Logger.EXCEPTION);
      Logger.log("a", "event string", Logger.EVENT);
      Logger.log("a", "procedure string", Logger.PROCEDURE);
      Logger.log("a", "statement string", Logger.STATEMENT);
      Logger.log("unexcpected null", Logger.UNEXPECTED);
      Logger.log("error null", Logger.ERROR);
      Logger.log("exception null", Logger.EXCEPTION);
      Logger.log("event null", Logger.EVENT);
      Logger.log("procedure null", Logger.PROCEDURE);
      Logger.log("statement null", Logger.STATEMENT);
      Logger.setModule("%.lang.String");
      Logger.log(null, "====================== '%.lang.String' match", Logger.UNEXPECTED);
      Logger.log("a", "unexcpected string", Logger.UNEXPECTED);
      Logger.log("a", "error string", Logger.ERROR);
      Logger.log("a", "exception string", Logger.EXCEPTION);
      Logger.log("a", "event string", Logger.EVENT);
      Logger.log("a", "procedure string", Logger.PROCEDURE);
      Logger.log("a", "statement string", Logger.STATEMENT);
      Logger.log("unexcpected null", Logger.UNEXPECTED);
      Logger.log("error null", Logger.ERROR);
      Logger.log("exception null", Logger.EXCEPTION);
      Logger.log("event null", Logger.EVENT);
      Logger.log("procedure null", Logger.PROCEDURE);
      Logger.log("statement null", Logger.STATEMENT);
      Logger.setModule("java.io");
      Logger.log(null, "====================== java.io match", Logger.UNEXPECTED);
      Logger.log("a", "unexcpected string", Logger.UNEXPECTED);
      Logger.log("a", "error string", Logger.ERROR);
      Logger.log("a", "exception string", Logger.EXCEPTION);
      Logger.log("a", "event string", Logger.EVENT);
      Logger.log("a", "procedure string", Logger.PROCEDURE);
      Logger.log("a", "statement string", Logger.STATEMENT);
      Logger.log("unexcpected null", Logger.UNEXPECTED);
      Logger.log("error null", Logger.ERROR);
      Logger.log("exception null", Logger.EXCEPTION);
      Logger.log("event null", Logger.EVENT);
      Logger.log("procedure null", Logger.PROCEDURE);
      Logger.log("statement null", Logger.STATEMENT);
      Logger.setModule("all");
      Logger.log(null, "====================== all match again", Logger.UNEXPECTED);
      Logger.log("a", "unexcpected string", Logger.UNEXPECTED);
      Logger.log("a", "error string", Logger.ERROR);
      Logger.log("a", "exception string", Logger.EXCEPTION);
      Logger.log("a", "event string", Logger.EVENT);
      Logger.log("a", "procedure string", Logger.PROCEDURE);
      Logger.log("a", "statement string", Logger.STATEMENT);
      Logger.log("unexcpected null", Logger.UNEXPECTED);
      Logger.log("error null", Logger.ERROR);
      Logger.log("exception null", Logger.EXCEPTION);
      Logger.log("event null", Logger.EVENT);
      Logger.log("procedure null", Logger.PROCEDURE);
      Logger.log("statement null", Logger.STATEMENT);
      
      // The Throwable overloads are run the same way. The first block keeps module "all" and the
      // next two use module prefixes, each with the String source and with none.
      Logger.log(null, "====================== log", Logger.UNEXPECTED);
      Logger.log(new Exception("no level exception"));
      Logger.log(new Exception("unexpected"), Logger.UNEXPECTED);
      Logger.log(new Exception("error"), Logger.ERROR);
      Logger.log(new Exception("exception"), Logger.EXCEPTION);
      Logger.log(new Exception("event"), Logger.EVENT);
      Logger.log(new Exception("procedure"), Logger.PROCEDURE);
      Logger.log(new Exception("statement"), Logger.STATEMENT);

      Logger.setModule("java.lang");
      Logger.log(null, "====================== log java.lang match ", Logger.UNEXPECTED);
      Logger.log("a", new Exception("no level exception string"));
      Logger.log("a", new Exception("unexpected string"), Logger.UNEXPECTED);
      Logger.log("a", new Exception("error string"), Logger.ERROR);
      Logger.log("a", new Exception("exception string"), Logger.EXCEPTION);
      Logger.log("a", new Exception("event string"), Logger.EVENT);
      Logger.log("a", new Exception("procedure string"), Logger.PROCEDURE);
      Logger.log("a", new Exception("statement string"), Logger.STATEMENT);
      Logger.log(new Exception("no level exception null"));
      Logger.log(new Exception("unexpected null"), Logger.UNEXPECTED);
      Logger.log(new Exception("error null"), Logger.ERROR);
      Logger.log(new Exception("exception null"), Logger.EXCEPTION);
      Logger.log(new Exception("event null"), Logger.EVENT);
      Logger.log(new Exception("procedure null"), Logger.PROCEDURE);
      Logger.log(new Exception("statement null"), Logger.STATEMENT);

      Logger.setModule("java.io");
      Logger.log(null, "====================== log java.io match ", Logger.UNEXPECTED);
      Logger.log("a", new Exception("no level exception string"));
      Logger.log("a", new Exception("unexpected string"), Logger.UNEXPECTED);
      Logger.log("a", new Exception("error string"), Logger.ERROR);
      Logger.log("a", new Exception("exception string"), Logger.EXCEPTION);
      Logger.log("a", new Exception("event string"), Logger.EVENT);
      Logger.log("a", new Exception("procedure string"), Logger.PROCEDURE);
      Logger.log("a", new Exception("statement string"), Logger.STATEMENT);
      Logger.log(new Exception("no level exception null"));
      Logger.log(new Exception("unexpected null"), Logger.UNEXPECTED);
      Logger.log(new Exception("error null"), Logger.ERROR);
      Logger.log(new Exception("exception null"), Logger.EXCEPTION);
      Logger.log(new Exception("event null"), Logger.EVENT);
      Logger.log(new Exception("procedure null"), Logger.PROCEDURE);
      Logger.log(new Exception("statement null"), Logger.STATEMENT);
  }
}
