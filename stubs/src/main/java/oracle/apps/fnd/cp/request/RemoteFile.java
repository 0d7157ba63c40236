/*
 * Stand-in for the host suite's oracle.apps.fnd.cp.request.RemoteFile: a file of another request
 * on some node of the suite. The stand-in host is a single node, so the file is the local one.
 */
package oracle.apps.fnd.cp.request;

import java.io.File;

public class RemoteFile
{
  private final String mFileName;

  public RemoteFile(CpContext context, String nodeName, String fileName, String type)
  {
    mFileName = fileName;
  }

  public File getFile()
  {
    return new File(mFileName);
  }
}
