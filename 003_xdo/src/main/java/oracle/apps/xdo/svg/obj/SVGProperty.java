/*
 * Maps SVG attribute and child-element names onto public one-argument setters found by reflection,
 * so subclasses only declare setters. On the first lookup for a class, loadMethods registers each
 * public "set" method that takes one String, keyed by attribute name, or one AttributeList, keyed
 * by element name plus "/e". That table is cached per class in a static map. parseAttributeList
 * sends every attribute through invokeSetting and then calls the subclass hook
 * doAttributeListProcess. setStyle splits a CSS-like style string and sends each property down the
 * same path.
 */
package oracle.apps.xdo.svg.obj;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.svg.SVGConstants;

import org.xml.sax.AttributeList;

public abstract class SVGProperty implements Cloneable, SVGConstants
{
  public static final String RCS_ID =
    "$Header: SVGProperty.java 115.4 2006/08/19 02:11:43 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

  /**
   * Maps each Class to its own key-to-Method table, so reflection scans a class only once for all
   * of its instances.
   */
  private static final Hashtable _methodCache = new Hashtable(100);

  /**
   * Keeps element setters apart from attribute setters with the same derived name; for example,
   * setStop(AttributeList) is stored under "stop/e".
   */
  protected static final String ELEMENT_METHOD_SURFIX = "/e";

  protected abstract void doAttributeListProcess();

  protected final static synchronized void loadMethods(Class clazz,
                                                       Hashtable hash)
  {
    Method[] methods = clazz.getMethods();
    Class _strClass = "".getClass();
    Class _attrClass = null;

    // detect if org.xml.sax package is available.
    try {
      // If this class cannot be loaded, _attrClass stays null and the AttributeList branch below
      // never matches, so only String setters are registered.
      _attrClass = Class.forName ("org.xml.sax.AttributeList");
    }
    catch (Exception e) {}

    int mLen = methods.length;
    Method method;
    for (int i = 0; i < mLen; i++) {
      method = methods[i];

      String mname = method.getName();
      if (!mname.startsWith("set"))
        continue;

      Class[] parameterTypes = method.getParameterTypes();

      // Only single-argument setters are mapped; overloads with other arities are skipped.
      if (parameterTypes.length != 1)
        continue;

      if (parameterTypes[0] == _strClass) {
        hash.put(parseKey(mname), method);
      }
      else if (parameterTypes[0] == _attrClass) {
        hash.put(parseKey(mname) + ELEMENT_METHOD_SURFIX, method);
      }
    }
  }

  protected final static String parseKey(String mname)
  {
    StringBuffer sb = new StringBuffer(mname.length() + 5);
    char ch;
    // Drops "set" and lower-cases the next character by adding 0x20, which is correct only for an
    // ASCII capital. At least one character must follow "set". Each later capital becomes '-' plus
    // its lower case, so setStopColor gives "stop-color", setSpreadmethod gives "spreadmethod" and
    // setXdofo_x gives "xdofo_x".
    sb.append((char)(mname.charAt(3) + 0x20)); // change first char and remove "set"
    for (int i = 4; i < mname.length(); i++) {
      ch = mname.charAt(i);

      if (ch >= 'A' && ch <= 'Z')
        sb.append('-').append((char)(ch + 0x20)); // upper case becomes '-' plus lower case
      else
        sb.append(ch);
    }

    return sb.toString();
  }

  // Setter methods are cached per class, keyed by attribute or element name.
  protected static final java.lang.reflect.Method
    findMethod(Object obj, String key)
  {
    Class cls = obj.getClass();

    Hashtable methods = (Hashtable)_methodCache.get(cls);
    if (methods == null) {
      methods = new Hashtable(50);
      loadMethods(cls, methods);
      _methodCache.put(cls, methods);
    }

    // Returns null when the class has no setter for the key; callers treat that as an unsupported
    // name.
    return (java.lang.reflect.Method)methods.get(key);
  }

  public void parseAttributeList(AttributeList attrs)
  {
    int len = attrs.getLength();
    for (int i = 0; i < len; i++) {
      this.invokeSetting(attrs.getName(i), attrs.getValue(i));
    }

    // Runs after every attribute has been applied, so the hook can derive defaults from the
    // complete set.
    doAttributeListProcess();
  }

  private final static String nameToKey(String name, boolean isElement)
  {
    StringBuffer sb = new StringBuffer(name.length() + 10);
    // Lower-cases the name and turns ':' into '_', so the namespaced attribute "xdofo:x" becomes
    // "xdofo_x" and matches the key parseKey built from setXdofo_x.
    sb.append(name.toLowerCase().replace(':', '_'));
    
    if (isElement)
      sb.append(ELEMENT_METHOD_SURFIX);

    return sb.toString();
  }

  public void parseElement(String name, AttributeList attrs)
  {
    java.lang.reflect.Method method;
    method = findMethod(this, nameToKey(name, true));

    // Elements without a setter are ignored silently; a setter that throws is only logged.
    if (method != null) {
      Object[] params = new Object[1];
      params[0] = attrs;
      try {
        method.invoke(this, params);
      }
      catch(Exception ex) {
        Logger.log("Unsupported element: " + name, Logger.ERROR);
      }
    } 
  }

  private final static String stripQuote(String s)
  {
    // Removes one pair of matching outer quotes, so "'Arial'" becomes Arial, while a mixed pair
    // such as 'Arial" is left as it is.
    if ((s.startsWith("'") && s.endsWith("'")) ||
        (s.startsWith("\"") && s.endsWith("\"")))
      return s.substring(1, s.length() - 1);

    return s;
  }

  /**
   * Returns true whenever a setter exists, even if invoking it threw and was logged; returns false
   * only when no setter matches.
   */
  public boolean invokeSetting(String name, String oVal)
  {
    java.lang.reflect.Method method;
    method = findMethod(this, nameToKey(name, false));

    if (method != null) {
      Object[] params = new Object[1];
      params[0] = oVal;

      try {
        method.invoke(this, params);
      }
      catch (Exception ex) {
        Logger.log("Unsupported attribute: " + name, Logger.ERROR);
      }

      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Because setStyle is itself a String setter under the key "style", a style attribute handled by
   * parseAttributeList is expanded here. Properties are applied in Hashtable order, not in their
   * order in the string.
   */
  public void setStyle(String style)
  {
    Hashtable htStyles = parseStyle(style);

    Enumeration enumKeys = htStyles.keys();
    String sKey;

    while (enumKeys.hasMoreElements()) {
      sKey = (String)enumKeys.nextElement();
      invokeSetting(sKey, (String)htStyles.get(sKey));
    }
  }

  protected final static Hashtable parseStyle(String style)
  {
    // A null style yields an empty table, so setStyle does nothing.
    if (style == null) return new Hashtable(0);

    StringTokenizer st = new StringTokenizer(style, ";");
    Hashtable htStyles = new Hashtable(st.countTokens());

    String sTemp;
    int idx;

    while (st.hasMoreTokens()) {
      sTemp = st.nextToken().trim();
      if (sTemp.length() > 0) {
        idx = sTemp.indexOf(":");
  
        // Requires a non-empty name before the first colon; entries with no colon or a leading
        // colon are dropped. The value keeps any later colons. For example, "fill: red;
        // stroke:'blue'" gives {fill=red, stroke=blue}, and a repeated name keeps its last value.
        if (idx > 0) {
          htStyles.put(sTemp.substring(0, idx).trim(),
                       stripQuote(sTemp.substring(idx + 1, sTemp.length()).trim()));
        }
      }
    }

    return htStyles;
  }

  /**
   * Object.clone makes a shallow copy, so reference fields such as subclass vectors are shared
   * with the copy.
   */
  protected synchronized Object clone() throws CloneNotSupportedException
  {
    try {
      return (SVGProperty)super.clone();
    } catch (CloneNotSupportedException ex) {
      throw ex;
    }
  }

}
