/*
 * Keeps a component's settings in one Hashtable from string keys to values. Callers fill it
 * through the add and set methods and read it back through typed getters, which turn text into
 * numbers or booleans and fall back to defaults. validateProperties does nothing here, so a
 * subclass can override it to check the table.
 */
package oracle.apps.xdo.delivery;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

public abstract class DeliveryComponent implements PropertyHandler
{
  // Will be used for SCCS versioning
  public static final String RCS_ID="$Header: DeliveryComponent.java 115.7 2005/08/25 21:12:00 asmith noship $";
  public static final boolean RCS_ID_RECORDED =  
    VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.xdo.delivery" );

  protected Hashtable mProps; 
  

  public DeliveryComponent()
  {
    mProps = new Hashtable();
  }


  /**
   * Keeps the caller's table itself, so later changes through either reference are seen by both. A
   * null argument is stored as is, unlike in setProperties.
   */
  public DeliveryComponent(Hashtable props)
  {
    mProps = props;
  }


  /**
   * Add properties.
   */
  public void addProperties(Hashtable props)
  {
    // Defaults to overwriting keys that are already present.
    addProperties(props, true);

  }


  /**
   * Add properties.
   */
  public void addProperties(Hashtable props, boolean overwrite)
  {
      
    if ( props != null )
    {
      Enumeration enumeration = props.keys();
      String key;
      while ( enumeration.hasMoreElements() )
      {
        key = (String)enumeration.nextElement();

        // Without overwrite, a key already in the table keeps its old value. For example, adding
        // PORT:Integer=80 over an existing 25 leaves 25 unless overwrite is true.
        if ( mProps.get(key) == null || overwrite == true )
        {
          mProps.put( key, props.get(key) );
        }

      }

    }

  }


  /**
   * Add a property.
   */
  public void addProperty(String key, Object value)
  {
    // A pair with a null key or a null value is dropped silently, since Hashtable.put would throw
    // on it.
    if ( key != null && value != null )
    {
      mProps.put( key, value );
    }

  }


  /**
   * Get a property.
   */
  public Object getProperty(String key)
  {
      
    return mProps.get( key );

  }


  /**
   * Get properties.
   */
  public Hashtable getProperties()
  {
    return mProps;
  }


  /**
   * Set properties.
   */
  protected void setProperties(Hashtable props)
  {
    // A null table is ignored, so the current table stays in place.
    if ( props != null )
    {
      mProps=props;
    }

  }


  /**
   * Validate properties.
   */
  public void validateProperties() throws MissingRequiredPropertyException, 
                                          InvalidPropertyValueException,
                                          UndefinedPropertyException
  {}


  public int getIntegerProperty(String key)
  {
    return getIntegerProperty(key, 0);
  }


  /**
   * Accepts an Integer or a String of digits. "8080" gives 8080, while "80x", a missing key or a
   * value of any other type gives defaultValue.
   */
  public int getIntegerProperty(String key, int defaultValue )
  {
    Object obj    = null;
    int    result = defaultValue;
    obj = mProps.get(key);
    if (obj != null)
    {
      if ( obj instanceof Integer )
      {
        result = ((Integer)obj).intValue();
      }
      else if ( obj instanceof String )
      {        
        try
        {
          result = Integer.parseInt((String)obj);
        }
        catch(Exception e) { result = defaultValue; }
      }

    }

    return result;
  }


  public boolean getBooleanProperty(String key)
  {
    return getBooleanProperty(key, false);
  }


  public boolean getBooleanProperty(String key, boolean defaultValue )
  {
    Object  obj    = null;;
    boolean result = defaultValue;
    obj = mProps.get(key);

    // Only a Boolean, or the text "true" or "false" in any letter case, changes the result. "yes"
    // or a missing key gives defaultValue.
    if ( obj instanceof Boolean )
    {
      result = ((Boolean)obj).booleanValue();
    }
    else if ( obj instanceof String )
    {
      if ( ((String)obj).equalsIgnoreCase("true") )
      {
        result = true; 
      }
      else if ( ((String)obj).equalsIgnoreCase("false") )
      {
        result = false; 
      }

    }

    return result;
  }


  public String getStringProperty(String key)
  {
    Object obj = mProps.get(key);
    // The cast throws ClassCastException when the stored value is not a String, for example an
    // Integer; a missing key gives null.
    return (String)obj;
  }

  String dumpProperties()
  {
    StringBuffer result  = new StringBuffer();
    Enumeration  keys   = null;
    String       key    = "";
    result.append("\n----\n");
    keys = mProps.keys();
    while ( keys.hasMoreElements() )
    {
      key = (String)keys.nextElement();
      // String values are printed in full; any other value shows only its class name.
      if ( mProps.get(key) instanceof String  )
      {
        result.append("[").append(key).append("] [")
              .append((String)mProps.get(key)).append("] \n");
      }
      else
      {
        result.append("[").append(key).append("] [")
              .append("(")
              .append(mProps.get(key).getClass().getName())
              .append("] \n");
      }

    }

    result.append("----\n");
    return result.toString();
  }


  /**
   * Removes a property form the prop map
   * @param key the key Object associated to the property to be removed
   */
  public void removeProperty( String key )
  {
    mProps.remove( key );
  }

}
