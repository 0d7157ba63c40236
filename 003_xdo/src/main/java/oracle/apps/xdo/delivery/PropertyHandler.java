package oracle.apps.xdo.delivery;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Holds the properties of a delivery: adding, removing, reading and
 * validating them.
**/
public interface PropertyHandler {
  // RCS ID
  public static final String RCS_ID = "$Header: PropertyHandler.java 115.7 2005/08/25 21:12:26 mchen noship $";

  // RCS REGISTRATION
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /** add the specified properties to the current properties */
  public void addProperties(Hashtable props);
  /** add the specified properties to the current properties */
  public void addProperties(Hashtable props, boolean instantiate);
  /** add a property to the current properties */
  public void addProperty(String propertyName, Object o);
  /** remove a property from the current properties */
  public void removeProperty(String propertyName);
  /** get a property from the current properties */
  public Object getProperty(String propertyName);
  /** get integer expression for the given propert name from properties. */
  public int getIntegerProperty(String propertyEn);
  /** get integer expression for the given propert name from properties. */
  public int getIntegerProperty(String propertyEn, int defaultValue);
  /** get String expression for the given propert name from properties. */
  public String getStringProperty(String propertyEn);
  /** get boolean expression for the given propert name from properties. */
  public boolean getBooleanProperty(String propertyEn);
  /** get boolean expression for the given propert name from properties. */
  public boolean getBooleanProperty(String propertyEn, boolean defaultValue);
  /** get the current properties */
  public Hashtable getProperties();

  /** 
   * validate the properties passed to.
  **/ 
  public void validateProperties()
    throws MissingRequiredPropertyException,
    InvalidPropertyValueException,
    UndefinedPropertyException;
}
