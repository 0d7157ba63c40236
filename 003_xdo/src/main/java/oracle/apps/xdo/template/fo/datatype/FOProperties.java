/*
 * Property table of one formatting object, keyed by AttrKey with String values and linked to its
 * parent table. The building constructor first resolves "inherit" values. It then turns relative
 * values such as "150%" or "2em" into absolute ones against the parent's value, walking up the
 * parent chain and falling back to fixed defaults. Finally it copies parent values for inherited
 * properties that the child does not set. clone gives a narrower copy of values than this and
 * inheritAll a wider one.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

public class FOProperties extends Hashtable
{
  public final static String RCS_ID = "$Header: FOProperties.java 115.14 2006/08/19 04:23:18 jdoe noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  /**
   * Reference to Parent Properties
   **/
  public FOProperties           mParent;

  public FOProperties()
  {
    super(1);
  }

  public FOProperties(FOProperties parentProp, Hashtable props)
  {
    // Two extra slots leave room for parent properties copied in by the inherit loop.
    super((props==null)?1:(props.size()+2));
    // With null props the table stays empty, and no parent link or inherited value is set.
    if (props == null)
      return;

    AttrKey key;
    String value;

    // Set only here, so tables made any other way have no parent, and getCurrentValue stops at
    // them.
    mParent = parentProp;

    // Only non-inherited props will added here
    for (Enumeration e = props.keys(); e.hasMoreElements(); )
    {
      key = (AttrKey)e.nextElement();
      value = (String)props.get(key);
      if (value==null)
        value = (String)parentProp.get(key);
      if (value != null)
      {
        // "inherit" takes the parent's own entry for the key without walking further up; with no
        // parent, the property is dropped.
        if (isInheritValue(value))
          value = (parentProp == null) ? null : (String)parentProp.get(key);
        // Example: font-size "150%" under a parent whose chain gives "10pt" becomes "15.0pt"; with
        // no parent, the default "12pt" gives "18.0pt".
        if (isRelativeKey(key) && isRelativeNumber(value))
           value = getComputedValue( value, (String)((parentProp == null) ? getDefaultValue(key) : getCurrentValue(parentProp, key)) );
        if (value != null)
          put(key, value);
      }
    }

    // for inherit
    if (parentProp != null)
    {
      for (Enumeration e = parentProp.keys(); e.hasMoreElements(); )
      {
        key = (AttrKey)e.nextElement();
        // Non-inherited parent properties are not copied, and values the child set itself take
        // precedence.
        if (FOPropInheritedList.isInherited(key))
        {
          // Parent properies can be overrided by the sub's properties
          if (get(key) == null)
          {
            put(key, parentProp.get(key));
          }
        }
      }
    }
  }

  public String getProperty( AttrKey aKey, String defValue )
  {
    String value = getProperty( aKey );
    if ( value == null )
    {
      value = defValue;
    }
    return value;
  }
  public String getProperty( AttrKey aKey )
  {
    return (String)get( aKey );
  }

  public String getProperty( String aKey, String defValue )
  {
    String value = getProperty( aKey );
    if ( value == null )
    {
      value = defValue;
    }
    return value;
  }

  public String getProperty( String aKey )
  {
    return getProperty( new AttrKey(aKey) );
  }

  public Object get( Object aKey )
  {
            return super.get( aKey);
  }

  public Object put( Object aKey, Object aValue)
  {
            return super.put( aKey, aValue);
  }


  public Object getCurrentValue(FOProperties parent, AttrKey aKey)
  {
    FOProperties cur = parent;

    // Walks up the chain until some table has the key; if none has it, a default is used, which is
    // null for every key except font-size and margin.
    while(cur.get(aKey) == null)
    {
      if (cur.mParent != null)
      {
        cur = cur.mParent;
      }
      else
      {
        return getDefaultValue(aKey);
      }
    }
    return cur.get(aKey);
  }

  public Object getDefaultValue(AttrKey aKey)
  {
    Object value = null;
    if (aKey == AttrKey.FO_FONT_SIZE)
    {
      value = "12pt";
    }
    else if (aKey == AttrKey.FO_MARGIN)
    {
      value = "0pt";
    }
    return value;
  }

  public boolean isRelativeKey(AttrKey aKey)
  {
    // Every key except the seven listed counts as relative, so a width of "50%", for example, is
    // stored as written.
    boolean ret = true;
    if ( (aKey == AttrKey.FO_LINE_HEIGHT) || (aKey == AttrKey.FO_BACKGROUND_POSITION_HORIZONTAL)
          || (aKey == AttrKey.FO_BACKGROUND_POSITION_VERTICAL) ||(aKey == AttrKey.FO_WIDTH) ||
          (aKey == AttrKey.FO_HEIGHT) || (aKey == AttrKey.FO_ID) || (aKey == AttrKey.FO_REF_ID) )
    {
      ret = false;
    }

    return ret;
  }

  public static boolean isRelativeNumber(String value)
  {
    if ( value == null )
      return false;

    boolean ret = false;
    //check "%","em"or
    if ( value.endsWith("%"))
    {
      ret = true;
    }
    else
    {
      if (value.endsWith("em"))
      {
        // "em" with no numeric prefix, as in plain "em", is not treated as relative.
        if ( getNumStr(value).equals(""))
        {
            ret = false;
        }
        else
        {
          ret = true;
        }
      }
    }
    return ret;
  }

  public boolean isInheritValue(String value)
  {
    return (value.equalsIgnoreCase("inherit"));
  }

  public String getComputedValue(String value, String parentValue)
  {
    if ( parentValue == null )
    {
      return value;
    }
    String unitString = getUnitStr(parentValue);

    String tempStr;
    float num1, num2;
    try
    {
      // Example: value "2em" with parent "12pt" gives unit "pt", num1 12 and num2 2, so the result
      // is "24.0pt". A parent value with no leading number, such as "auto", makes
      // Float.valueOf("") throw, and the result becomes "0" followed by the parent's unit text.
      num1 = Float.valueOf(getNumStr(parentValue)).floatValue();
      num2 = Float.valueOf(getNumStr(value)).floatValue();

      tempStr = value;

      if (tempStr.endsWith("%"))
      {
        // transfer the number to percentage expression for computing
        num2 = num2*0.01f;
      }
      else if (unitString.endsWith("em"))
      {

      }
      num2 = num1*num2;
      tempStr = Float.toString(num2);
    }
    catch(Exception ex)
    {
      tempStr = "0";
    }
    tempStr = tempStr + unitString;
    return tempStr;
  }

  public Object clone()
  {
    // Hashtable.clone copies the entries shallowly; removing the non-inherited keys leaves only
    // what a child would inherit.
    FOProperties newProp = (FOProperties)super.clone();
    Enumeration e = newProp.keys();
    while (e.hasMoreElements())
    {
      AttrKey key = (AttrKey)e.nextElement();
      if (!FOPropInheritedList.isInherited(key))
      {
        newProp.remove(key);
      }
    }
    return newProp;
  }

  public void inheritAll(FOProperties parentProp)
  {
    if (parentProp == null)
      return;
    // Unlike the constructor, this copies every missing parent key, whether inherited or not.
    Enumeration e = parentProp.keys();
    while (e.hasMoreElements())
    {
      Object key = e.nextElement();
      if (get(key) == null)
        put(key, parentProp.get(key));
    }
  }

  private String getUnitStr(String numberStr)
  {
    // Everything after the leading run of digits, '-' and '.' is the unit: "-1.5em" gives "em",
    // and a string that is all number gives "".
    int length = numberStr.length();
    int i = 0;
    char c;
    for (i = 0; i < length; i++)
    {
      c = numberStr.charAt(i);
      if ((c != '-') && (c != '.') && !Character.isDigit(c))
      {
        break;
      }
    }
    return numberStr.substring(i, length);
  }

  private static String getNumStr(String numberStr)
  {
    int length = numberStr.length();
    int i = 0;
    char c;
    for (i = 0; i < length; i++)
    {
      c = numberStr.charAt(i);
      if ((c != '-') && (c != '.') && !Character.isDigit(c))
      {
        break;
      }
    }
    // Returns that leading run: "-1.5" for "-1.5em", or "" when the string starts with a letter.
    return numberStr.substring(0, i);
  }
}
