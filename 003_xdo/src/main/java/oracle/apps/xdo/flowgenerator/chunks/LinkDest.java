package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;

/**
 * LinkDest is used to set a destination place (bookmark) for LinkSrc/LinkURI.
 *
 * @see LinkSrc, LinkURI
 */
public class LinkDest extends Chunk
{
  public static final String RCS_ID =
    "$Header: LinkDest.java 115.6 2005/05/14 01:04:27 ateller noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.chunks");

  //We are at the start of the link
  public static final int START = 0x0000;

  //We are at the end of the link
  public static final int END = 0x0001;

  //linkID. It must be unique in entire document.
  private String mLinkID;

  //Link type such as START, END
  private int mLinkType;

  /**
   * Create the LinkDest with the ID. This LinkDest is used
   * for PageRef.
   *
   * @param linkID linkID. It must be unique in entire document
   * @param linkType The type of the link. Valid vlaues: START, END
   * @see LinkSrc
   */  
  public LinkDest(String linkID, int linkType)
  {
    mType = LINKDEST;
    mLinkID = linkID;
    // START (0) and END (1) match the constants of the same names in LinkSrc and LinkURI. Nothing
    // here checks that the ID is unique in the document.
    mLinkType = linkType;
  }
  
  /**
   * @return The LinkID
   */
  public String getLinkID()
  {
    return mLinkID;
  }

  /**
   * @return The link type.
   */
  public int getLinkType()
  {
    return mLinkType;
  }
}
