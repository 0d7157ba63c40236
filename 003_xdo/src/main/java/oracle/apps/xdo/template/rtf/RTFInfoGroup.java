/*
 * Gathers the entries of an RTF info group into a list of RTFInfo objects, using _level to track
 * nesting. Keywords and level-one text go to the current entry, which the first keyword creates.
 * Ending a level-one group adds that entry to the list and clears it.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/** Information Properties */
public final class RTFInfoGroup extends RTFGroup
{
  public static final String  RCS_ID =
      "$Header: RTFInfoGroup.java 115.0 2003/10/16 02:12:05 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public static final String PROPERTY_NAME = "info";

  public RTFInfoGroup()
  {
    super(PROPERTY_NAME);
    this._level = 0;
  }

  protected Vector _infoProps = new Vector(10);
  protected RTFProperty _currentInfoProp;

  public Vector getInfoProps()
  {
    return _infoProps;
  }

  public void handleText(String text)
  {
    if (1 == this._level)
    {
      _currentInfoProp.parseText(text);
    }
    else
    {
      warning("Unsupported info level text");
    }
  }

  /**
   * @see RTFContentHandler#keyword(String)
   */
  public boolean handleKeyword(String keyword)
  {
    if (_currentInfoProp == null)
    {
      _currentInfoProp = new RTFInfo();
    }

    boolean isSuccess = _currentInfoProp.parseKeyword(keyword);
    // A keyword outside any subgroup raises the level and ends it at once, so it is stored as its
    // own one-keyword entry and the level returns to 0.
    if(0 == this._level)
    {
      this._level++;
      // no need to wait for end group
      endgroup();
    }

    return isSuccess;
  }

  public boolean handleKeyword(String keyword, int parameter)
  {
    if (_currentInfoProp == null)
    {
      _currentInfoProp = new RTFInfo();
    }

    boolean isSuccess = _currentInfoProp.parseKeyword(keyword, parameter);
    if(0 == this._level)
    {
      this._level++;
      // no need to wait for end group
      endgroup();
    }

    return isSuccess;
  }

  public void begingroup()
  {
    this._level++;
    if (this._level > 1)
    {
      warning("Unsupported embeded group in info group");
    }
  }

  public void endgroup()
  {
    // Closing a deeper group only lowers the level; the entry stays open until its own group
    // closes.
    if(1 == this._level)
    {
      _infoProps.addElement(_currentInfoProp);
      _currentInfoProp = null;
    }

    this._level--;

  }
}
