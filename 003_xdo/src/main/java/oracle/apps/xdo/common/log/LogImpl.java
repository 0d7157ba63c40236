/*
 * Implements the Log interface by filtering each message on a severity threshold and a class-name
 * prefix, then printing it as one line of the form [class][LEVEL]text to a PrintWriter. The writer
 * comes from a constructor or from setDestination. Streams, including the System.out fallback, are
 * wrapped in an auto-flushing UTF-8 writer, and other writers in an auto-flushing PrintWriter. The
 * defaults are threshold EXCEPTION and module "all", which turns off the prefix test.
 */
package oracle.apps.xdo.common.log;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Field;

import oracle.apps.fnd.common.Log;
import oracle.apps.fnd.common.Message;
import oracle.apps.fnd.common.VersionInfo;

public class LogImpl implements Log {
  public final static String RCS_ID =
      "$Header: LogImpl.java 115.19 2005/05/14 01:21:17 jdoe noship $";
  public final static boolean RCS_ID_RECORDED =
          VersionInfo.recordClassVersion(RCS_ID,
                                         "oracle.apps.xdo.common.log");


  private int mLevel = XDOLogConstants.EXCEPTION;
  private String mModule = "all";
  private StringBuffer mBuf;
  
  private PrintWriter mOut;

  public LogImpl(Writer out) {
    initPrintWriter(out);
  }
  public LogImpl(OutputStream oStream) {
    initPrintWriter(oStream);
  }
  public LogImpl(String fileName) {
    try {
      // Any failure to open the file falls back to standard output. An existing file is
      // overwritten, not appended to.
      initPrintWriter(new FileOutputStream(fileName));
    } catch (Exception e) {
      initPrintWriter(getDefaultPrintStream());
    }
  }
  public LogImpl() {
    initPrintWriter(getDefaultPrintStream());
  }
  /**
  * Redirects log output to the specified Writer
  */
  public void setDestination(Writer out) {
    // The previous writer is not closed, so whoever supplied it stays responsible for it.
    initPrintWriter(out);
  }

  /**
  * Redirects log output to the specified OutputStream
  */
  public void setDestination(OutputStream out) {
    initPrintWriter(out);
  }

  public void setLevel(int level) {
    mLevel = level;
  }
  public void setModule(String sModule) {
    mModule = sModule;
  }

  public void write(String sLine, int level) {
    write(null, sLine, level);
  }

  public void write(Object oWho, String sLine, int level) {
    // A message passes when its level is not below mLevel, and OFF as the threshold blocks
    // everything. The prefix test applies only to a non-null oWho. With module "java.lang", a
    // String source (class java.lang.String) passes. A module of "java.lang%" matches no class,
    // because the percent sign is compared literally.
    if ((mLevel == XDOLogConstants.OFF) || (level < mLevel)) {
      return;
    }

    if (!mModule.equals("all")) {
      // compare with module
      if (oWho != null) {
        String sPackageName = oWho.getClass().getName();

        if (!sPackageName.startsWith(mModule)){
          return;
        }
      }
    }

    StringBuffer mBuf = new StringBuffer();
    if (oWho == null) {
      mBuf.append('[').append(']');
    } else {
      mBuf.append('[').append(oWho.getClass().getName()).append(']');
    }
    mBuf.append('[');
    // A level outside these constants leaves the level brackets empty, giving "[][]text" for a
    // null source.
    switch (level) {
    case XDOLogConstants.UNEXPECTED:
      mBuf.append("UNEXPECTED");
      break;
    case XDOLogConstants.ERROR:
      mBuf.append("ERROR");
      break;
    case XDOLogConstants.EXCEPTION:
      mBuf.append("EXCEPTION");
      break;
    case XDOLogConstants.EVENT:
      mBuf.append("EVENT");
      break;
    case XDOLogConstants.PROCEDURE:
      mBuf.append("PROCEDURE");
      break;
    case XDOLogConstants.STATEMENT:
      mBuf.append("STATEMENT");
      break;
    case XDOLogConstants.OFF:
      mBuf.append("OFF");
      break;
    }
    mBuf.append(']').append(sLine);

    // Locking on the writer keeps each line whole when several threads log through the same
    // instance.
    synchronized (mOut) {
      mOut.println(mBuf.toString());
    }
  }

  public void write(Object source, Throwable throwable, int level)
  {
    
  }

    public void write(Object source, Message message, int level)
    {
      
    }

    public boolean test(Object source, int level)
    {
      return false;
    }

  public void writeEncoded(Object oWho, String sLine, int iSeverity) {
    //No encoding support.
  }

  /**
   * True when level is at least mLevel and logging is not off.
   */
  public boolean isEnabled(int level) {
    if ((mLevel == XDOLogConstants.OFF) || (mLevel > level)) {
      return false;
    } else {
      return true;
    }
  }
  private void initPrintWriter(OutputStream oStream) {
    try {
      mOut = new PrintWriter(new OutputStreamWriter(oStream, "UTF-8"),
                             true); // auto-flush
    } catch (UnsupportedEncodingException e)
    {
    }
  }

  private void initPrintWriter(Writer out) {
    // An existing PrintWriter is used as it is and keeps its own flush setting.
    if (out instanceof PrintWriter) {
      mOut = (PrintWriter)out;
    } else {
      mOut = new PrintWriter(out, true); // auto-flush
    }
  }
  private PrintStream getDefaultPrintStream() {
    try {
      Class systemClass =
        Class.forName("java.lang.System");
      Field outField =
        systemClass.getField("out");
      return (PrintStream) outField.get(null);
    } catch (Exception ignore) {
    }

    //nothing we can do now
    return null;
  }
}
