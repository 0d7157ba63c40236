package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.AreaInfo;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.area.LeaderArea;
import oracle.apps.xdo.template.fo.area.NoAvailableAreaException;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.datatype.Status;

public class FOLeader extends FOInline
{
  public static final String RCS_ID = "$Header: FOLeader.java 115.13 2005/05/14 00:35:01 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  public LeaderArea createArea(AreaTree aTree, AreaInfo aInfo, FOProperties prop)
  {
    return new LeaderArea(aTree, aInfo, prop);
  }


  /**
   * Sets content of <fo:leader> to mProperties. In leader's inline area, no
   * children set to the area, but only the content.
   */
  public void end()
  {
    // Concatenates the children's character data in order. Every child must be an FOPCData or the
    // cast fails. With no children, the content is an empty string.
    StringBuffer sb = new StringBuffer();
    int size = mChildren.size();

    for (int i=0; i<size; i++)
    {
      FOPCData child = (FOPCData)mChildren.elementAt(i);
      sb.append(child.mCDATA);
    }

    mProperties.put(AttrKey.FO_LEADER_CONTENT, sb.toString());
  }

  /**
   * Overridden to lay out the leader's inline area.
   */
  public Status doLayout(AreaTree aTree, AreaInfo aInfo)
  {
    // An already finished leader reports status 0 with no areas.
    if( isFinishedRendering() ) {
      return createResultStatus(Status.ST_OK, null);
    }

    LeaderArea area = createArea(aTree, aInfo, mProperties);

    byte status = area.getStatus();
    if (status == Status.ST_OK)
    {
      return doLayout(aTree, area);
    }
    else
    {
      // If some error occurred while creating area, just return the status and
      // the parent block object will terminate its rendering process because
      // of the error.
      if (mLayoutCount > 1)
      {
        // Only status 2 increments mLayoutCount here, so once two status-2 results have been
        // counted, the next non-zero status throws instead of being returned.
        throw new NoAvailableAreaException("The value of either leader-length or rule-thickness proprty is too large.");
      }
      
      // Status 2: no available space; count the retry
      if (status == Status.ST_LINEEXAUSTED)
      {
        mLayoutCount ++;
      }
      
      return createResultStatus(status, null);
    }
  }
}
