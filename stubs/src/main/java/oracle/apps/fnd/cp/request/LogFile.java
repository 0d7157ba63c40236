/*
 * Stand-in for the host suite's concurrent request log oracle.apps.fnd.cp.request.LogFile: lines
 * appended to the request's log file.
 */
package oracle.apps.fnd.cp.request;

import java.io.FileWriter;
import java.io.IOException;

public class LogFile
{
  private final String mFileName;

  public LogFile(String fileName)
  {
    mFileName = fileName;
  }

  public void writeln(String line, int level)
  {
    append(mFileName, line);
  }

  static void append(String fileName, String line)
  {
    try (FileWriter w = new FileWriter(fileName, true))
    {
      w.write(line + System.lineSeparator());
    }
    catch (IOException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
