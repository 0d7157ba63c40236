package oracle.apps.xdo.flowgenerator.chunks;

import oracle.apps.fnd.common.VersionInfo;

/**
 * LinkURI represents a link to outside of this document
 * like http://www.yahoo.com/.
 *
 * @see LinkDest
 */
public class LinkURI extends Chunk
{
  public static final String RCS_ID =
     "$Header: LinkURI.java 115.7 2005/07/01 01:24:05 ateller noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.chunks");


  //We are at the start of the link
  public static final int START = 0x0000;
  
  //We are at the end of the link
  public static final int END = 0x0001;

  //Link type such as START, END
  private int mLinkType;

  //Target URI
  private String mURI;
  
  /**
   * @param uri The URI such as http://...
   * @param linkType The type of the link. Valid vlaues: START, END
   *
   */
  public LinkURI(String uri, int linkType)
  {
    mType = LINKURI;
    mURI = uri;
    // The two-argument form leaves the target null, so getTarget callers must allow for null.
    mTarget = null;
    mLinkType = linkType;
  }

  /**
   * @param uri The URI such as http://...
   * @param target Target of the link
   * @param linkType The type of the link. Valid vlaues: START, END
   *
   */
  public LinkURI(String uri, String target, int linkType)
  {
    mType = LINKURI;
    mURI = uri;
    mTarget = target;
    // The link type is stored unchecked. START (0) and END (1) are the only defined values.
    mLinkType = linkType;
  }
  
  /**
   * @return The URI
   */
  public String getURI()
  {
    return mURI;
  }

  /**
   * @return The link type.
   */
  public int getLinkType()
  {
    return mLinkType;
  }

  // Gets target
  public String getTarget() 
  {
    // Returns null when the chunk was built without a target.
    return mTarget;
  }

  // Target
  private String mTarget;
  
}
