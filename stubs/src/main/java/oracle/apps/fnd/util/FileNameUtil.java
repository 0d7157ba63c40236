/*
 * Stand-in for the host suite's oracle.apps.fnd.util.FileNameUtil: a file name for the
 * Content-Disposition header of a download, URL-encoded (UTF-8) so any browser keeps it.
 */
package oracle.apps.fnd.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

public class FileNameUtil
{
  public static String getDownloadableFileName(HttpServletRequest request, String fileName, String defaultName)
  {
    if (fileName == null || fileName.length() == 0)
      fileName = defaultName;
    try
    {
      return URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
