/*
 * Collects the user-defined document properties from an RTF user-property group. A "propname"
 * keyword starts a new RTFUserProp and makes it current, and later text and keywords go to that
 * property. After parsing, applyProperties copies the plain properties into a Properties table,
 * and generateProperties turns the "xdo-" prefixed ones into FO property elements. begingroup and
 * endgroup track brace nesting in mLevel.
 */
package oracle.apps.xdo.template.rtf.group;

import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * User property group
 */
public final class RTFUserPropGroup extends RTFGroup {

  public static final String RCS_ID =
    "$Header: RTFUserPropGroup.java 115.5 2005/05/14 00:27:21 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.template.rtf.group");

  public static final String PROPERTY_NAME = "userpropsEX";

  public RTFUserPropGroup() {
    super(PROPERTY_NAME);
    mLevel = 0;
  }

  /**
   * Properties kept in the order their propname keywords were read. mCurrentUserProp is the last
   * one added, or null before the first.
   */
  protected Vector mUserProps = new Vector(10);
  protected RTFUserProp mCurrentUserProp;

  /**
   * User props
   */
  public Vector getUserProps() {
    return mUserProps;
  }

  /**
   * Handle text data
   */
  public void handleText(String text) {
    // Text that comes before any propname keyword has no property to belong to, so it is dropped.
    if (mCurrentUserProp != null)
      mCurrentUserProp.parseText(text);
  }

  /**
   * Find by property name
   */
  public RTFUserProp getUserPropByName(String name) {
    // Linear scan that returns the first property whose name matches, or null when none does. name
    // must be non-null because equals is called on it.
    int count = mUserProps.size();
    RTFUserProp prop;
    for (int i = 0; i < count; i++) {
      prop = (RTFUserProp)mUserProps.elementAt(i);
      if (name.equals(prop.getName()))
        return prop;
    }
    return null;
  }
  
  /**
   * Handle keyword
   */
  public boolean handleKeyword(String keyword) {
    // The new property's parseKeyword also receives the propname keyword itself. Before the first
    // propname, every keyword returns false.
    if ("propname".equals(keyword)) {
      mCurrentUserProp = new RTFUserProp();
      mUserProps.addElement(mCurrentUserProp);
    }
    return (mCurrentUserProp != null) && mCurrentUserProp.parseKeyword(keyword);
  }

  /**
   * Handle keyword/parameter
   */
  public boolean handleKeyword(String keyword, int value) {
    if (mCurrentUserProp != null)
      return mCurrentUserProp.parseKeyword(keyword, value);
    return false;
  }
  
  /**
   * apply properties
   */
  public void applyProperties(Properties properties) {
    int count = mUserProps.size();
    RTFUserProp prop;
    String name, val;
    // Only properties with a name and a value and without the xdo- prefix are copied. When two
    // properties share a name, the later one overwrites the earlier.
    for (int i = 0; i < count; i++) {
      prop = (RTFUserProp)mUserProps.elementAt(i);
      name = prop.getName();
      val  = prop.getVal();
      // valueof could be null when user property is character based value.
      if ((name != null)&&(val != null)&&(!prop.getName().startsWith("xdo-")))
      properties.put(prop.getName(), prop.getVal());
    }
  }

  /**
   * Generates FO parameter definitions
   */
  public org.w3c.dom.Element generateProperties(XMLDocument doc) {
    org.w3c.dom.Element props =
      FOTemplate.createXDOFOElement(doc, "properties");
    int count = mUserProps.size();
    RTFUserProp uprop;
    String name, val;
    org.w3c.dom.Element el;
    for (int i = 0; i < count; i++) {
      uprop = (RTFUserProp)mUserProps.elementAt(i);
      name  = uprop.getName();
      // substring(4) drops the four-character xdo- prefix. For example, name xdo-title with value
      // {/DATA/T} becomes a property element named title that holds an XSL value-of element with
      // select /DATA/T. A value without braces becomes plain text instead.
      if (name.startsWith("xdo-") && (uprop.getVal() != null)) {
        el = FOTemplate.createXDOFOElement(doc, "property");
        el.setAttribute("name", name.substring(4, name.length()));
        val = uprop.getVal();
        if (val.startsWith("{") && val.endsWith("}")) {
          org.w3c.dom.Element valof = FOTemplate.createXSLElement(doc, "value-of");
          valof.setAttribute("select", val.substring(1, val.length() - 1));
          el.appendChild(valof);
        } else
          el.appendChild(doc.createTextNode(uprop.getVal()));
        props.appendChild(el);
      }
    }
    return props;
  }
  
  /**
   * Group begins
   */
  public void begingroup() {
    mLevel++;
  }

  /**
   * Group ends
   */
  public void endgroup() {
    mLevel--;
  }
  
}
