package oracle.apps.xdo.template.eftin.def;

import oracle.apps.fnd.common.VersionInfo;

import org.w3c.dom.Element;

/**
 * EFTINLevelDefinition
 *  - describe the definition about level
 */
public
class EFTINLevelDefinition extends EFTINDefinition
{
  /**
   * constructor
   * @param levelName : Destination Level Name
   * @param levelMapping : Input Level Name
   */
  public
  EFTINLevelDefinition(String levelName, String levelMapping)
  {
    // Both names are stored as given, null included; the mapping is the input level name and is
    // separate from the name kept by setName.
    destinationLevelName = levelName;
    inputLevelMapping = levelMapping;
  }

  /**
   * a destination level name
   */
  private String destinationLevelName;
  /**
   * an input level alias 
   */
  private String inputLevelMapping;
  /**
   * reference present node
   */
  private Element contextNode;

  /**
   * set the reference node
   * @param node
   */
  public
  void setContextNode(Element node)
  {
    // The node is held by reference and stays null until set, so callers must check for null
    // before using it.
    contextNode = node;
  }

  /**
   * get the reference node
   * @return Element
   */
  public
  Element getContextNode()
  {
    return contextNode;
  }

  /**
   * Returns the input level name given to the constructor, not the name set through setName.
   */
  public
  String getLevelMapping()
  {
    return inputLevelMapping;
  }
  public
  String getLevelName()
  {
    return destinationLevelName;
  }

  public static final String RCS_ID="$Header: EFTINLevelDefinition.java 115.1 2005/09/14 00:01:56 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eftin.def");
}
