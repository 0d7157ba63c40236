/*
 * Buffers content in a UTF-8 temporary file in the given directory. Callers write through
 * getTmpWriter, then one call to outputTo copies the content to a stream and closes the writer,
 * even if the copy fails, so nothing can be written afterwards.
 */
package oracle.apps.xdo.generator.pptmht;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.TmpWriter;
import oracle.apps.xdo.common.tmp.TmpFile;

public class PPTMHTContents
{
  public static final String RCS_ID =
    "$Header: PPTMHTContents.java 115.0 2006/11/04 15:09:31 bgkim noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pptmht");

  

  public PPTMHTContents(String outDir)
    throws IOException
  {
    File tmpOut = TmpFile.createTmpFile("xdo", ".tmp", outDir);
    mTmpOut = new TmpWriter(tmpOut, "UTF-8");
  }

  public TmpWriter getTmpWriter()
  {
    return mTmpOut;
  }

  public void outputTo(OutputStream os)
    throws IOException
  {
    try {
      mTmpOut.outputTo(os);
    } finally {
      mTmpOut.close();
    }
  }

  private TmpWriter mTmpOut;
}
