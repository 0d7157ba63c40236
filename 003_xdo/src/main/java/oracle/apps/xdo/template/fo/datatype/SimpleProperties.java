package oracle.apps.xdo.template.fo.datatype;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 *
 * SimpleProperties class is a specialized extension of Hashtable. Besides its own entries it can hold a list of
 * attached property tables, which are searched after its own entries by get(), containsKey(), contains(),
 * size(), isEmpty() and keys().
 *
 */
public class SimpleProperties extends Hashtable {
  public static final String RCS_ID = "$Header: SimpleProperties.java 115.3 2006/08/30 18:25:12 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  public SimpleProperties() {
    this(9);
  }
  public SimpleProperties(int initialCapacity) {
    super(initialCapacity);
  }

  protected Vector mOtherProperties = null;

  public void removeOtherProperties() {
    // Detaches every attached table; this object's own entries stay.
    mOtherProperties=null;
  }

  /**
    @param props attached property table; it is searched before the tables attached earlier,
    but after this object's own entries.
  */
  public void addProperties(Hashtable props) {
     if (mOtherProperties==null) mOtherProperties= new Vector();
     // Newest table goes to index 0, so a table attached later shadows earlier ones for the same
     // key, though never this object's own entries.
     mOtherProperties.insertElementAt(props,0);
  }

  /** Same as keys(). */
  public Enumeration propertyNames() {
    return keys();
  }

  /**
   * Enumerates the own keys followed by the keys of the attached properties.
   */
  public Enumeration keys() {
    Enumeration enum_i = super.keys();
    return (new SimplePropertiesEnum(enum_i));
  }

  class SimplePropertiesEnum implements Enumeration{
    public SimplePropertiesEnum(Enumeration curEnum) {
     this.mCurrentEnum=curEnum;
    }

    protected int mCurrentIndex=-1;
    protected Enumeration mCurrentEnum;

    public boolean hasMoreElements() {
        boolean moreElements = mCurrentEnum.hasMoreElements();
        // Once the current enumeration runs out, this moves to the keys of the next attached
        // table. A key present in several tables is enumerated once per table.
        while (!moreElements && mOtherProperties!=null && (mCurrentIndex+1) < mOtherProperties.size()) {
            mCurrentIndex++;
            mCurrentEnum = ((Hashtable) mOtherProperties.elementAt(mCurrentIndex)).keys();
            moreElements = mCurrentEnum.hasMoreElements();
        }
        return (moreElements);
    }

    public Object nextElement() {
        if (mCurrentEnum != null) {
            Object nextObj = mCurrentEnum.nextElement();

            // Advances right after taking an element, so the current enumeration stays one that
            // still has keys left.
            if (!mCurrentEnum.hasMoreElements() && mOtherProperties!=null && (mCurrentIndex+1) < mOtherProperties.size()) {
                mCurrentIndex++;
                mCurrentEnum = ((Hashtable) mOtherProperties.elementAt(mCurrentIndex)).keys();
            }
            return (nextObj);
        }
        return(null);
    }


  }

  public void clear() {
    super.clear();
    // Only detaches the attached tables; their contents are left as they are.
    mOtherProperties=null;
  }

  public int size() {
    // Sums every table, so a key held in several tables is counted once per table.
    int size = super.size();
    if (mOtherProperties != null) {
      int len = mOtherProperties.size();
      for (int i = 0; i < len; i++) {
        size += ((Hashtable)mOtherProperties.elementAt(i)).size();
      }
      return (size);
    }
    return (size);
  }

  public boolean containsKey(Object key) {
    if (super.containsKey(key)) return (true);

    if (mOtherProperties != null) {
      int len = mOtherProperties.size();
      for (int i = 0; i < len; i++) {
        if (((Hashtable)mOtherProperties.elementAt(i)).containsKey(key)) return (true);
      }
      return (false);
    }
    return (false);
  }

  public boolean contains(Object value) {
    if (super.contains(value)) return (true);

    if (mOtherProperties != null) {
      int len = mOtherProperties.size();
      for (int i = 0; i < len; i++) {
        if (((Hashtable)mOtherProperties.elementAt(i)).contains(value)) return (true);
      }
      return (false);
    }
    return (false);
  }

  public boolean isEmpty() {
    // True only when this object's own table and every attached table are empty.
    if (!super.isEmpty()) return (false);

    if (mOtherProperties != null) {
      int len = mOtherProperties.size();
      for (int i = 0; i < len; i++) {
        Hashtable tmpHash = ((Hashtable)mOtherProperties.elementAt(i));
        if (!tmpHash.isEmpty()) return (false);
      }
      return (true);
    }
    return (true);
  }

  public String getProperty(AttrKey key,String valueIfNull) {
    String value = getProperty(key);
    if (value==null) return(valueIfNull);
    return(value);
  }



  public String getProperty(AttrKey key) {
      // A non-String value stored under the key makes this cast throw ClassCastException.
      return ((String)get(key));
  }


  public String getProperty(String key,String valueIfNull) {
    String value = getProperty(key);
    if (value==null) return(valueIfNull);

    return(value);
  }

  public String getProperty(String key) {
    // Slow path: callers are expected to pass an AttrKey.
    Logger.log(this,"WARNING: SIMPLE PROPS GET PROPERTY CALLED WITH STRING AS KEY!!!!",Logger.STATEMENT);

    return(getProperty(new AttrKey(key)));
  }

  /**
  * Stores into this object's own table only.
  */
  public Object put(Object key, Object value) {
            // An own entry set here hides the same key in any attached table on later get() calls.
            return super.put(key, value);
          }


  /**
  * Looks in this object's own table first, then in the attached properties in order.
  */
  public Object get(Object key) {
    Object propObj=null;
    Object obj = super.get(key);
    // Hashtable cannot hold null values, so null here means the key is absent. The attached tables
    // are then tried in order and the first non-null value wins; null is returned if none has the
    // key.
    if (obj==null) {
      if (mOtherProperties != null) {
          int len = mOtherProperties.size();
           for (int i = 0; i < len; i++) {
             propObj = ((Hashtable)mOtherProperties.elementAt(i)).get(key);
             if (propObj != null) return(propObj);
           }
           return (propObj);
      }
      return (propObj);
    }
    return (obj);
  }

  /**
  * Only covers this object's own entries.
  */
  public Enumeration elements() {
      Logger.log(this,"elements() not supported SimpleProperties",Logger.ERROR);
      return (super.elements());
  }


  /**
  * Only copies this object's own entries.
  */
  public synchronized Object clone() {
      Logger.log(this,"Clone() not supported SimpleProperties",Logger.ERROR);
      SimpleProperties copy = (SimpleProperties) super.clone();
      if (mOtherProperties != null) copy.mOtherProperties = (Vector) mOtherProperties.clone();
      return (copy);
  }

}
