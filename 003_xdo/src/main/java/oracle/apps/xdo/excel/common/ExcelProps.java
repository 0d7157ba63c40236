/*
 * Holds a single setting, mSystemTempDir, filled from a java.util.Properties by its
 * "system-temp-dir" key and exported back under the same key.
 */
package oracle.apps.xdo.excel.common;

import java.util.Enumeration;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.pdf.PropsUtil;

public class ExcelProps
{
  public static final String  RCS_ID = "$Header: ExcelProps.java 115.4 2005/08/26 00:45:33 bokim noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.common");

  public String  mSystemTempDir;

  public ExcelProps()
  {
    init();
  }

  /**
   * Resets the setting to null, the default that the constructor also uses.
   */
  public void init()
  {
    //デフォルト値
    mSystemTempDir    = null;
  }

  public void setProperties(java.util.Properties aProp)
  {
    if (aProp == null)
    {
      return;
    }

    // Every key goes to setProperty, which keeps only "system-temp-dir" and ignores the rest; keys
    // and values are cast to String, so other types throw ClassCastException.
    Enumeration e = aProp.keys();
    while (e.hasMoreElements())
    {
      String key = (String)e.nextElement();
      this.setProperty(key, (String)aProp.get(key));
    }
  }

  private boolean stringToBoolean(String aStr)
  {
    if (aStr.equals("true"))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * 指定したプロパティ値セットに値を設定します。
   * @param aKey	設定するキー
   * @param aValue 設定する値
   */
  public void setProperty(String aKey, String aValue)
  {
    if (aKey.equals("system-temp-dir"))
    {
      this.mSystemTempDir = aValue;
    }
  }

  public java.util.Properties getProperties()
  {
    java.util.Properties lRet = new java.util.Properties();
    // A new Properties is built on each call, so changes to the returned object do not affect this
    // instance.
    PropsUtil.putString(lRet, "system-temp-dir", mSystemTempDir);
    return lRet;
  }
}
