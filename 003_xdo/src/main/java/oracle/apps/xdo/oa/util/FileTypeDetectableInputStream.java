/*
 * Wraps a stream so its file type can be guessed from its first bytes without using them up: up to
 * 300 bytes are read, pushed back, and passed to CoreHelper.detectFileType.
 */
package oracle.apps.xdo.oa.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.oa.schema.server.TypeDefinitions;

public class FileTypeDetectableInputStream extends PushbackInputStream implements TypeDefinitions
{
  public static final String RCS_ID = "$Header: FileTypeDetectableInputStream.java 115.14 2005/04/04 17:31:45 bjones noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");


  public FileTypeDetectableInputStream(InputStream is)
  {
    // Pushback capacity matches the 300-byte peek, so the unread always fits.
    super(is, 300);
  }

  public String detectFileType()
    throws IOException
  {
    byte[] bytestr = new byte[300];

    synchronized(this)
    {
      // One read may return fewer than 300 bytes; the rest of the array stays zero.
      int count = read(bytestr);
      if (count > 0)
        unread(bytestr, 0, count);
    }

    return CoreHelper.detectFileType(bytestr);
  }
}
