package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Superclass of all RTF groups. Encapsulates basic {@code handleXXX()}
 * interface.
 *
 */
public abstract class RTFGroup 
{
  public static final String RCS_ID =
      "$Header: RTFGroup.java 115.0 2003/10/16 02:11:59 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  protected String _groupName;
  protected int _beginLevel;
  /**
   * 0 means the group has not started yet; setBeginLevel resets it to 0.
   */
  protected int _level; // 0 for not in this lvl

  /**
   * The group name becomes the empty string.
   */
  public RTFGroup()
  {
    this("");
  }

  public RTFGroup(String groupName)
  {
    setGroupName(groupName);
  }

  /** Warnings are currently discarded. */
  protected final static void warning(String msg)
  {
  }

  public final void setGroupName(String grpName)
  {
    _groupName = grpName;
  }

  public String getGroupName()
  {
    return _groupName;
  }

  /** Set start group level */
  public void setBeginLevel(int beginLevel)
  {
    // Calling this again restarts the group, since _level goes back to 0 whatever its previous
    // value.
    this._beginLevel = beginLevel;
    this._level = 0; // this marks 'not start yet'
  }

  /** @see RTFContentHandler#text(String) */
  public abstract void handleText(String text);

  /** see {@code RTFContentHandler#keyword(String)} */
  public abstract boolean handleKeyword(String keyword);

  /** see {@code RTFContentHandler#keyword(String, int)} */
  public abstract boolean handleKeyword(String keyword, int parameter);

  /**
   * Callback for begins group /I.E. {group}/
   *
   * @see RTFContentHandler#begingroup()
   */
  public abstract void begingroup();

  /**
   * Callback for end group /i.e. {/group}/
   *
   * @see RTFContentHandler#endgroup()
   */
  public abstract void endgroup();
}
