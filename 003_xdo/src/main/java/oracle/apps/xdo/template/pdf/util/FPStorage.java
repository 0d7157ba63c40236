package oracle.apps.xdo.template.pdf.util;

import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;

/**
 * TTF file storage. Set once to the setProperties method before thread calls
 * multiple times to the getTTFPath method. You may call setProperties method
 * multiple times to re-define the properties object.
 */
public class FPStorage
{
  public static final String RCS_ID = "$Header: FPStorage.java 115.14 2005/05/14 00:29:49 rroe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  /**
   * This static value is shared by every caller and thread. setProperties replaces it for all of
   * them.
   */
  private static Properties mPropStorage = null;

  /**
   * Sets properties into the class.
   *
   * @param aProps Set of properties
   */
  public static void setProperties(Properties aProps)
  {
    mPropStorage = aProps;
  }

  /**
   * Retrieve properties from the class.
   *
   * @return return the value of properties that have been set.
   */
  public static Properties getProperties()
  {
    return mPropStorage;
  }

  /**
   * Retrieves TTF file path.
   *
   * @param aTtfName Font name like "ARIALUNI"
   * @return TTF file full path if found.
   */
  public static String getTTFPath(String aTtfName)
  {
    // Returns null both before setProperties is called and when the name has no entry.
    if (mPropStorage != null)
    {
      return mPropStorage.getProperty(aTtfName);
    }

    return null;
  }
}
