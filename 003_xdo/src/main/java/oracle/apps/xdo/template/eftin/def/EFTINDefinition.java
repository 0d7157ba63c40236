/*
 * Abstract base for EFTIN level and field definitions that holds a name, set and read through a
 * plain setter and getter pair.
 */
package oracle.apps.xdo.template.eftin.def;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * EFTINDefinition
 *  - describe the general definition about EFTIN ( level & field )
 */
public
abstract class EFTINDefinition
{
  public static final String RCS_ID="$Header: EFTINDefinition.java 115.1 2005/09/14 00:01:53 devuser1 noship $";
  /**
   * Evaluated at class initialization, so the version string is recorded under this package name
   * once the class loads.
   */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eftin.def");

  public
  EFTINDefinition()
  {
  }

  /**
   * parameter storage
   */
  private Hashtable _parameters = new Hashtable(5);

  /**
   * level name
   */
  private String _name;

  public
  void setName(String newName) 
  {
    _name = newName;
  }

  public
  String getName()
  {
    // Returns null until setName has been called.
    return _name;
  }
}
