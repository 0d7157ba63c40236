/*
 * Base class for RTF keyword handlers: a keyword such as \pgwsxn that reaches parseKeyword is
 * matched by reflection to a public set<Keyword> method of the concrete subclass, which is then
 * invoked with no argument or with one int. Matched methods are cached per class in two static
 * tables, and both tables are filled together on the first lookup for that class. When mExt holds
 * an RTFExtensionHandler, keywords go to it instead. Keywords with no setter fall to
 * parseDefaultKeyword, which subclasses override to route them elsewhere. Static helpers convert
 * twips and halved values to point strings and read objects from a per-pool runtime table.
 */
package oracle.apps.xdo.template.rtf;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Node;

public abstract class RTFProperty implements XSLFOConstants
{
  public static final String  RCS_ID =
    "$Header: RTFProperty.java 115.17 2006/08/19 06:08:39 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");
  
  protected static final void warning(String mesg)
    {
    }
  
  /** A map from class to method entry table with no arguments*/
  protected static final Hashtable mMethodCache1 = new Hashtable(100);
  /** A map from class to method entry table with single int arguments*/
  protected static final Hashtable mMethodCache2 = new Hashtable(100);

  /**
   * Scans the public methods whose names start with "set", including inherited ones. Setters with
   * no parameters go to noarghash and setters taking a single int go to intarghash; any other
   * signature is ignored. A later method with the same key overwrites an earlier one.
   */
  protected static final synchronized void loadMethods(Class cls,
                                                       Hashtable noarghash, 
                                                       Hashtable intarghash)
  {
    Method[] methods = cls.getMethods();
    Method method;
    String method_name;
    Class[] parameter_types;

    for (int i = 0; i < methods.length; i++)
    {
      method = methods[i];
      method_name = method.getName();

      if (method_name.startsWith("set"))
      {
        parameter_types = method.getParameterTypes();

        if (parameter_types.length == 0)
          noarghash.put(parseKey(method_name), method);
        else if (parameter_types.length == 1 && parameter_types[0] == int.class)
          intarghash.put(parseKey(method_name), method);
      }
    }
  }

  /**
   * Drops the "set" prefix and lowercases the first letter by adding 32 to its code, so
   * "setPgwsxn" gives "pgwsxn". Only the first character changes, so "setShpinstEX" gives
   * "shpinstEX". The name must be longer than three characters.
   */
  protected static final String parseKey(String mname)
  {
    StringBuffer str = new StringBuffer(mname.length() - 3);
    // remove "set"
    str.append(mname.substring(3, mname.length()));
    // lowercase the first character
    str.setCharAt(0, (char)(str.charAt(0) + 32));

    return str.toString();
  }

  /**
   * On a cache miss, one scan builds both tables for the class and stores them, so a later lookup
   * with the other hasarg value hits the cache. Returns null when no setter matches, which the
   * callers treat as a keyword with no setter.
   */
  protected static final Method findMethod(Object obj,
                                           String keyword, boolean hasarg)
  {
    Class cls = obj.getClass();
    Hashtable hash = (hasarg) ? mMethodCache2 : mMethodCache1;
    Hashtable newhash = (Hashtable)hash.get(cls);

    if (newhash == null)
    {
      Hashtable newhash1 = new Hashtable(50);
      Hashtable newhash2 = new Hashtable(50);
      loadMethods(cls, newhash1, newhash2);
      mMethodCache1.put(cls, newhash1);
      mMethodCache2.put(cls, newhash2);
      
      newhash = hasarg ? newhash2 : newhash1;
    }

    return (Method)newhash.get(keyword);
  }

  // -- Data fields 

  protected RTFProperty mExt;
  protected int mLevel;

  // -- Method
  
  public final boolean parseKeyword(String keyword)
  {
    // While an extension handler is active, every keyword goes to it and this object's setters are
    // bypassed.
    if (mExt != null && mExt instanceof RTFExtensionHandler)
      return mExt.parseKeyword(keyword);
    else
    {
      Method method = findMethod(this, keyword, false);

      boolean found = false;

      if (method != null)
      {
        Object[] args = new Object[0];
        try
        {
          method.invoke(this, args);
          found = true;
        }
        catch (Exception e)
        {
          // A setter that throws is logged and the keyword is reported as not handled;
          // parseDefaultKeyword is not tried in that case.
          Logger.log("parseKeyword [" + keyword + "]:" + e.getMessage(),
                     Logger.ERROR);
        }

        args = null;
      }
      else
        found = parseDefaultKeyword(keyword);

      return found;
    }
  }

  public final boolean parseKeyword(String keyword, int arg)
  {
    if (mExt != null && mExt instanceof RTFExtensionHandler)
      return mExt.parseKeyword(keyword, arg);
    else
    {
      Method method = findMethod(this, keyword, true);

      boolean found = false;

      if (method != null)
      {
        Object[] args = new Object[1];
        // The int is boxed because Method.invoke takes an Object array.
        args[0] = new Integer(arg);
        try
        {
          method.invoke(this, args);
          found = true;
        }
        catch (Exception e)
        {
          Logger.log(method + "(int): " + e.getMessage(), Logger.ERROR);
        }

        args = null;
      }
      else
        found = parseDefaultKeyword(keyword, arg);

      return found;
    }
  }

  public static final void forceOutput(Node node)
  {
    // The logger level is raised to STATEMENT so the dump is written, then set to ERROR afterward
    // rather than back to the level that was active before.
    Logger.setLevel(Logger.STATEMENT);
    output(node);
    Logger.setLevel(Logger.ERROR);    
  }
    
  public static final void output(Node node)
  {
    try
    {
      // Serializes the node with the XML parser's print and logs the text at STATEMENT level; the
      // cast requires the node to be an XMLNode.
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      ((XMLNode)node).print(pw);
      Logger.log(sw.toString(), Logger.STATEMENT);
      pw.close();
    }
    catch (IOException e)
    {
      Logger.log(e.getMessage(), Logger.ERROR);
    }
  }

  public static final String twipToPointString(int twip)
  {
    return twipToPointString((float)twip);
  }

  /* 
   * Converts point string like 11pt to numerical value.
   * 
   * Note: Current version, it causes error when inputing value like 11pt5.
   */
  public static final float pointStringToPoint(final String pointStr)
  {
    // Null or empty input yields 0. A trailing "pt" is stripped. A dot after the first character
    // selects float parsing and otherwise integer parsing is used, so "11pt" gives 11.0 and
    // "10.5pt" gives 10.5. Other text throws NumberFormatException.
    float pt = 0;
    if(pointStr != null)
    {
      String pointStrTrim = pointStr;
      if(pointStrTrim.length() > 0)
      {
        if(pointStrTrim.endsWith("pt"))
        {
          pointStrTrim = pointStrTrim.substring(0, pointStrTrim.length() - 2);
        }
        if(pointStrTrim.indexOf(".") > 0)
        {
          pt = Float.valueOf(pointStrTrim).floatValue();                    
        }
        else
        {      
          pt = Integer.parseInt(pointStrTrim);      
        }
      }
    }
    return pt;
  }
  
  /* 
   * Convert point value in string to twip value (1point=20twip)
   */
  public static final float pointStringToTwip(final String pointStr)
  {    
    // For example, "11pt" becomes 220.0 twips.
    return pointStringToPoint(pointStr) * 20f;    
  }
  
  public static final String twipToPointString(float twip)
  {
    StringBuffer buffer = new StringBuffer(20);
    // Twips are divided by 20, so 1692 gives "84.6pt" and 720 gives "36.0pt".
    buffer.append(String.valueOf(twip / (float)20)).append("pt");
    return buffer.toString();
  }

  public static final String doublePointToPointString(float dpoint)
  {
    StringBuffer buffer = new StringBuffer(10);
    // The value is halved, so 24 gives "12.0pt".
    buffer.append(String.valueOf(dpoint / (float)2)).append("pt");
    return buffer.toString();
  }

  public static final void setRuntimeObj(Object pool, Object key, Object value)
  {
    // The table comes from ContextCache for the given pool, so getRuntimeObj reads a value back
    // with the same pool and key.
    Hashtable hash =
      (Hashtable)ContextCache.getContext(pool, ContextPool.TYPE_RUNTIME_OBJECT);
    hash.put(key, value);
  }
  
  public static final Object getRuntimeObj(Object pool, Object key)
  {
    Hashtable hash =
      (Hashtable)ContextCache.getContext(pool, ContextPool.TYPE_RUNTIME_OBJECT);
    return hash.get(key);
  }
  
  public static final String getRuntimeObjValue(Object pool, String path)
  {
    // The path is split at its first slash into key and property name, e.g. "order/TOTAL" gives
    // key "order" and name "TOTAL". A path with no slash, or one that starts with a slash, returns
    // null.
    int index = path.indexOf("/");
    int length = path.length();
    String key, methodName;

    if (index <= 0 || index >= length)
      return null;

    key = path.substring(0, index);
    methodName = path.substring(index + 1, length);

    return getRuntimeObjValue(pool, key, methodName);
  }

  protected static final Class[] NULL_PARAM = new Class[0];
  public static final String getRuntimeObjValue(Object pool, Object key,
                                                String methodName)
  {
    Hashtable hash =
      (Hashtable)ContextCache.getContext(pool, ContextPool.TYPE_RUNTIME_OBJECT);

    try
    {
      Object obj = hash.get(key);
      StringBuffer buffer = new StringBuffer(methodName.length() + 3);

      // Builds a getter name by capitalizing the first letter and lowercasing the rest, so "TOTAL"
      // and "total" both map to getTotal. The result passes through String.valueOf, so a null
      // return becomes "null".
      buffer.append("get").
        append(methodName.substring(0, 1).toUpperCase()).
        append(methodName.substring(1, methodName.length()).toLowerCase());

      Method method = obj.getClass().getMethod(buffer.toString(), NULL_PARAM);

      if (method != null)
      {
        return String.valueOf(method.invoke(obj));
      }
    }
    catch (Exception e)
    {
      // A missing key, a missing getter or a failing call is logged and yields null.
      Logger.log(e);
    }

    return null;
  }
  
  // -- Accessor

  public boolean inExtension()
  {
    // True for any non-null mExt, whereas parseKeyword delegates only to an RTFExtensionHandler.
    if (mExt == null)
      return false;
    else
      return true;
  }

  public RTFProperty getExtension()
  {
    return mExt;
  }

  // -- Event

  protected boolean parseDefaultKeyword(String keyword)
  {
    // Hook for keywords with no matching setter; the base returns false so the keyword counts as
    // unhandled.
    return false;
  }
  
  protected boolean parseDefaultKeyword(String keyword, int arg)
  {
    return false;
  }
  
  public boolean parseText(String text)
  {
    // Text is forwarded only when the extension is a paragraph; otherwise this returns false.
    if (mExt != null && mExt instanceof RTFParagraph)
      return mExt.parseText(text);
    else
      return false;
  }
  
  public void begingroup()
    {
      // mLevel counts nesting, so it equals the number of open groups when begingroup and endgroup
      // calls are paired.
      ++mLevel;
    }

  public void endgroup()
    {
      --mLevel;
    }
}
