/*
 * Writes timestamped log lines to a character destination, filtering each message by a numeric
 * level threshold and by a class-name pattern matched against the object passed in. The
 * constructor first reads the threshold from the AFLOG_LEVEL and AFLOG_ENABLED system properties,
 * then points output at standard out through an autoflushing UTF-8 writer. The instance write
 * applies the OFF check, the threshold and the module pattern, and only then hands the line to the
 * static write, which callers may also use directly with their own PrintWriter. Threshold, module
 * and writer are plain fields with no synchronization.
 */
package oracle.apps.xdo.common.log;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Field;

import oracle.apps.fnd.common.VersionInfo;

public class XDOLogImpl implements XDOLog
{
  public static final String RCS_ID =
    "$Header: XDOLogImpl.java 115.11 2005/05/14 01:21:47 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.log");


  private PrintWriter mOut;
  /**
   * Default threshold: messages at EXCEPTION (4) or above pass unless the system properties or
   * setLevel change it.
   */
  private int mLevel = EXCEPTION;
  /**
   * Module pattern; "all" or "%" matches every class, see isMatch.
   */
  private String mModule = "all";

  private StringBuffer mBuf;


  public XDOLogImpl()
  {
    // Properties are read only here, so changing them after construction has no effect, while a
    // later setLevel still overrides them.
    initParameters();

    // --------------------------------------------------------
    // Set System.out to writer by Default
    // --------------------------------------------------------
    initPrintWriter(getDefaultPrintStream());
  }


  // --------------------------------------------------------
  // API Setters
  // --------------------------------------------------------
  public void setDestination(Writer pOut)
  {
    initPrintWriter(pOut);
  }

  public void setDestination(OutputStream pOut)
  {
    initPrintWriter(pOut);
  }

  public void setLevel(int pLevel)
  {
    // No range check: a value outside 0..6 acts only through the numeric comparisons, e.g. 7
    // blocks every named level in write and isEnabled.
    mLevel = pLevel;
  }

  public void setModule(String pModule)
  {
    mModule = pModule;
  }


  // --------------------------------------------------------
  // Log messages
  // --------------------------------------------------------
  public static void write(Object pObj,
                           String pMsg,
                           int pLevel,
                           PrintWriter pOut
  )
  {
    // Builds one line as [timestamp][class name][LEVEL] message, e.g. a String object at level 5
    // gives [ts][java.lang.String][ERROR] followed by the message.
    StringBuffer appendix = new StringBuffer();
    appendix.append("[" + Logger.getTimeStampStr() + "]");

    if (pObj == null)
    {
      appendix.append('[');
      appendix.append(']');
    }
    else
    {
      appendix.append('[');
      appendix.append(pObj.getClass().getName());
      appendix.append(']');
    }

    appendix.append('[');
    // A level outside 0..6 matches no case and leaves an empty bracket pair, giving "[] " before
    // the message.
    switch (pLevel)
    {
      case OFF:
        appendix.append("OFF");
        break;

      case UNEXPECTED:
        appendix.append("UNEXPECTED");
        break;

      case ERROR:
        appendix.append("ERROR");
        break;

      case EXCEPTION:
        appendix.append("EXCEPTION");
        break;

      case EVENT:
        appendix.append("EVENT");
        break;

      case PROCEDURE:
        appendix.append("PROCEDURE");
        break;

      case STATEMENT:
        appendix.append("STATEMENT");
        break;
    }
    appendix.append("] ");
    appendix.append(pMsg);
    // Writers built by initPrintWriter autoflush on println, so each line is flushed as it is
    // written.
    pOut.println(appendix.toString());
  }

  public void write(Object pObj, String pMsg, int pLevel)
  {
    // Checks run in order: OFF, then threshold (mLevel 4 drops a level-3 EVENT), then the
    // class-name pattern.
    if (mLevel != OFF)
    {
      if (pLevel >= mLevel)
      {
        // A null object skips the module filter, so messages from write(String, int) are never
        // filtered by module.
        if ((pObj == null) || isMatch(pObj, mModule))
        {
          write(pObj, pMsg, pLevel, mOut);
        }
      }
    }
  }

  public void write(String pMsg, int pLevel)
  {
    write(null, pMsg, pLevel);
  }

  public boolean isEnabled(int pLevel)
  {
    // The level and the OFF setting are compared here; the module filter is applied in write.
    if ((mLevel == OFF) || (mLevel > pLevel))
    {
      return false;
    }
    return true;
  }

  // --------------------------------------------------------
  // Utilities
  // --------------------------------------------------------
  private static boolean isMatch(Object pObj, String pModule)
  {
    boolean isMatching = false;
    // "%suffix" matches class names ending with suffix, "prefix%" those starting with prefix,
    // anything else needs the exact fully qualified name; e.g. "oracle.apps.xdo%" matches
    // oracle.apps.xdo.common.log.XDOLogImpl.
    if (pModule.equals("all") || pModule.equals("%"))
    {
      isMatching = true;
    }
    else
    {
      String className = pObj.getClass().getName();
      if (pModule.startsWith("%"))
      {
        if (className.endsWith(pModule.substring(1)))
          isMatching = true;
      }
      else if (pModule.endsWith("%"))
      {
        if (className.startsWith(pModule.substring(0, pModule.length() - 1)))
          isMatching = true;
      }
      else if (className.equals(pModule))
      {
        isMatching = true;
      }
    }
    return isMatching;
  }

  private void initPrintWriter(OutputStream pOut)
  {
    // If UTF-8 is not supported, mOut keeps whatever writer it held before.
    try
    {
      // Note: This defaults to UTF-8 character encoding.  If there is a
      // desire to allow configuration of this parameter, an additional
      // argument should be added and used to call the constructor below.
      mOut = new PrintWriter(new OutputStreamWriter(pOut, "UTF-8"), true);
    }
    catch (UnsupportedEncodingException uee)
    {
      // we will not do anything
    }
  }

  private void initPrintWriter(Writer pOut)
  {
    // An existing PrintWriter is reused as is, keeping its own autoflush setting.
    if (pOut instanceof PrintWriter)
    {
      mOut = (PrintWriter)pOut;
    }
    else
    {
      mOut = new PrintWriter(pOut, true);
    }
  }

  private PrintStream getDefaultPrintStream()
  {
    try
    {
      // Looks up the standard output stream reflectively
      char fullName[] = { 'j', 'a', 'v', 'a', '.', 'l', 'a', 'n', 'g', '.',
                          'S', 'y', 's', 't', 'e', 'm' };
      Class systemClass = Class.forName(new String(fullName));
      Field systemOut = systemClass.getField("out");
      // The field is static, so the get target is null; any reflection failure falls through to
      // return null.
      return (PrintStream)systemOut.get(null);
    }
    catch (Exception e)
    {
      // return nothing
    }
    return null;
  }

  private void initParameters()
  {
    // Matching is exact and case-sensitive; an unrecognized value leaves the level unchanged.
    if (System.getProperty("AFLOG_LEVEL") != null)
    {
      if (System.getProperty("AFLOG_LEVEL").equals("UNEXPECTED"))
      {
        mLevel = UNEXPECTED;
      }
      if (System.getProperty("AFLOG_LEVEL").equals("ERROR"))
      {
        mLevel = ERROR;
      }
      if (System.getProperty("AFLOG_LEVEL").equals("EXCEPTION"))
      {
        mLevel = EXCEPTION;
      }
      if (System.getProperty("AFLOG_LEVEL").equals("EVENT"))
      {
        mLevel = EVENT;
      }
      if (System.getProperty("AFLOG_LEVEL").equals("PROCEDURE"))
      {
        mLevel = PROCEDURE;
      }
      if (System.getProperty("AFLOG_LEVEL").equals("STATEMENT"))
      {
        mLevel = STATEMENT;
      }
      if (System.getProperty("AFLOG_LEVEL").equals("OFF"))
      {
        mLevel = OFF;
      }

    }

    // Checked after AFLOG_LEVEL, so AFLOG_ENABLED=FALSE turns logging off whatever level was set;
    // any other value leaves the level as it is.
    if (System.getProperty("AFLOG_ENABLED") != null)
    {
      if (System.getProperty("AFLOG_ENABLED").equals("FALSE"))
      {
        mLevel = OFF;
      }
    }
  }
}
