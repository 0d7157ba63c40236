/*
 * Stand-in for the host suite's concurrent request output oracle.apps.fnd.cp.request.OutFile: the
 * request's output file, written as lines or by name.
 */
package oracle.apps.fnd.cp.request;

public class OutFile
{
  private final String mFileName;

  public OutFile(String fileName)
  {
    mFileName = fileName;
  }

  public String getFileName()
  {
    return mFileName;
  }

  public void writeln(String line)
  {
    LogFile.append(mFileName, line);
  }
}
