/*
 * Holds hyperlink objects in the order they are added and writes them out one after another, each
 * BHyperlink producing its own bytes. The block adds no header of its own, so an empty block
 * writes nothing. getHyperlinkCount reports how many have been added.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.bimpl.BHyperlink;

public class HLINKBlock extends BIFFBlock
{
  public static final String RCS_ID = "$Header: HLINKBlock.java 115.0 2005/12/27 14:27 xdodev noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  private Vector        mHyperlinks = new Vector();
  private GlobalBlock   mGlobalBlock;

  public HLINKBlock(GlobalBlock globalBlock)
  {
    mGlobalBlock = globalBlock;
  }

  public void addHyperlink(BHyperlink link)
  {
    mHyperlinks.addElement(link);
  }

  public int getHyperlinkCount()
  {
    return mHyperlinks.size();
  }

  @Override
  public void writeTo(BIFFWriter out) throws IOException
  {
    int size = mHyperlinks.size();
    for(int i = 0; i < size; i++)
      ((BHyperlink)mHyperlinks.elementAt(i)).writeTo(out);
  }
}
