package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;

/**
 * LinkSrc represents a link within the document. It must
 * have LinkDest for destination.
 *
 *
 * @see LinkDest
 */
public class LinkSrc extends Chunk
{
  public static final String RCS_ID =
    "$Header: LinkSrc.java 115.6 2005/05/14 01:04:32 ateller noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.chunks");


  //We are at the start of the link
  public static final int START = 0x0000;
  
  //We are at the end of the link
  public static final int END = 0x0001;

  //Link ID. It must be unique in entire document.
  private String mLinkID;

  //Link type such as START, END
  private int mLinkType;
  
  /**
   * Create the LinkSrc with the ID.
   *
   * @param linkID linkID. It must be unique in entire document
   * @param linkType The type of the link. Valid vlaues: START, END
   */  
  public LinkSrc(String linkID, int linkType)
  {
    mType = LINKSRC;
    mLinkID = linkID;
    // The destination is the LinkDest with the same link ID. Nothing here checks that the ID
    // exists or is unique, and the type is stored unchecked.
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
   * @return The link type
   */
  public int getLinkType()
  {
    return mLinkType;
  }
}
