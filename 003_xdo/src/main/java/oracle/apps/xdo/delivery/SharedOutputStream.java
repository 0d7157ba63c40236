package oracle.apps.xdo.delivery;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * <p>
 * This class handles multiple OutputStream objects and provides a single OutputStream
 * that can write out to all of OutputStream objects specified.
 * </p>
**/
public class SharedOutputStream extends OutputStream {
  // RCS ID
  public static final String RCS_ID = "$Header: SharedOutputStream.java 115.6 2005/05/14 01:13:36 alee noship $";

  // RCS REGISTRATION
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  private OutputStream[] mOuts ;

  public SharedOutputStream(OutputStream[] outs)
  {
    mOuts = outs;
  }


  /**
   * Writes byte b to all the OutputStream objects
  **/
  public void write(int b) throws IOException
  {
    for (int j=0; j < mOuts.length; j++)
    {
      mOuts[j].write(b);
    }
  }

}
