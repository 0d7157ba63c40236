package oracle.apps.xdo.generator.pdf;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class PropsUtil
{
  public static final String RCS_ID =
    "$Header: PropsUtil.java 115.13 2006/03/23 19:51 bgkim noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");


  /**
  * put boolean value into a properties object as a string
  * "true" or "false"
  * @param props properties
  * @param key the key
  * @param value a boolean value
  */
  public static void putBoolean(Properties props,
                                String key,
                                boolean value
                                )
  {
    // Stored as a string, so getBoolean can read it back.
    props.put(key, ((value == true)? "true" : "false"));
  }

    /**
    * get a boolean value from properties object
    * @param props properties
    * @param key the key
    * @param def default value
    * @return boolean value
    */
    public static boolean getBoolean(Properties props,
                                     String key,
                                     boolean def)
    {
      // Hashtable.get ignores the Properties defaults. A value that is not a String throws
      // ClassCastException.
      String value = (String)props.get(key);
      if (value == null) {
        return def;
      }
      // Only the exact lowercase "true" counts as true. Any other text, including "TRUE", gives
      // false rather than def.
      if (value.equals("true")) {
        return true;
      } else {
        return false;
      }
    }

  /**
   * Put a string into props
   * if str is null
   * "null(not set)" will be put into props
   */
  public static void putString(Properties props,
                               String key,
                               String value)
  {
    if (value == null) {
      // A marker is stored because Hashtable rejects null values. getString later returns this
      // marker, not its default.
      props.put(key, "null(not set)");
      return;
    }
    props.put(key, value);
  }


  /**
   * Get a string from a props.
   * default value is returned when the key is not set
   */
  public static String getString(Properties props, String key, String defaultVal)
  {
    String value = (String)props.get(key);
    if (value == null) {
      return defaultVal;
    }
    return value;
  }

  /**
   * Put an integer into props
   */
  public static void putInt(Properties props, String key, int value)
  {
    props.put(key, String.valueOf(value));
  }

  /**
   * Get an integer from props
   */
  public static int getInt(Properties props, String key, int def)
  {
    String value = (String)props.get(key);
    if (value == null) {
      return def;
    }
    // The default is used only for an absent key. A non-numeric value throws
    // NumberFormatException.
    return Integer.parseInt(value);
  }


  public static void dump(Properties props, String title, OutputStream os)
  {
    // Uses the platform default charset. The writer is flushed but not closed, so the caller's
    // stream stays open.
    PrintWriter out = new PrintWriter(os);
    out.println("["+title+"]" + "----------------------------------");
    String[] keys = PropsUtil.sort(props);
    for (int i = 0; i < keys.length; i ++) {
      String key = keys[i];
      String value = (String)props.get(key);
      out.println(key + "=" + value);
    }
    out.println("");
    out.flush();
  }

  public static void dump(Properties props, String title, PrintWriter out)
  {
    out.println("["+title+"]" + "----------------------------------");
    String[] keys = PropsUtil.sort(props);
    for (int i = 0; i < keys.length; i ++) {
      String key = keys[i];
      String value = (String)props.get(key);
      out.println(key + "=" + value);
    }
    out.println("");
    out.flush();
  }

  public static void log(Properties props, String title)
  {
    Logger.log("["+title+"]" + "----------------------------------", Logger.STATEMENT);
    String[] keys = PropsUtil.sort(props);
    for (int i = 0; i < keys.length; i ++) {
      String key = keys[i];
      String value = (String)props.get(key);
      Logger.log(key + "=" + value, Logger.STATEMENT);
    }
    Logger.log("------------------------------------------------------", Logger.STATEMENT);
  }

  /**
   * Returns keys in ascending String.compareTo order, which is case-sensitive, using a bubble
   * sort. Every key must be a String. Empty props give an empty array.
   */
  public static String[] sort(Properties props)
  {
    Vector vec = new Vector();
    for (Enumeration keys = props.keys(); keys.hasMoreElements(); ) {
      vec.addElement((String)keys.nextElement());
    }
    String[] sorted = new String[vec.size()];
    for (int i = 0; i < vec.size(); i ++) {
      sorted[i] = (String)vec.elementAt(i);
    }
    for (int i = 0; i < sorted.length; i++) {
      for (int j = sorted.length-1; j > i; j--) {
        if (sorted[j].compareTo(sorted[j-1]) < 0) {
          String tmp = sorted[j];
          sorted[j] = sorted[j-1];
          sorted[j-1] = tmp;
        }
      }
    }
    return sorted;
  }


}
