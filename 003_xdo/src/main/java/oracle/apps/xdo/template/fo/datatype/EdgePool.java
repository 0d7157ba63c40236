/*
 * Returns Edge objects for directions and keeps the Edges it builds in a Hashtable under the
 * reusable mSample key. When the flow flag is set, it ignores the direction and hands back the
 * sample in the default orientation.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

public class EdgePool
{
  public final static String RCS_ID = "$Header: EdgePool.java 115.12 2005/05/14 00:40:26 asmith noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  private Hashtable mEdges = new Hashtable();
  private Edge mSample = new Edge();
  private boolean mFlowFlag = false;

  public EdgePool()
  {
  }

  public void setFlowFlag( boolean flag )
  {
    mFlowFlag = flag;
  }

  public Edge getEdge( Direction direction )
  {
    mSample.resetEdges();

    // The returned sample is shared and is reset or rearranged on the next getEdge call.
    if ( mFlowFlag )
      return mSample;

    mSample.rearrangeEdges( direction );

    Edge theEdge = (Edge)mEdges.get(mSample);
    if ( theEdge == null )
    {
      theEdge = new Edge( direction );
      mEdges.put( mSample, theEdge );
    }
    return theEdge;
  }
}
