/*
 * Copies bytes between a stream and a file in 2048-byte chunks until read returns -1.
 */
package oracle.apps.xdo.excel.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * 利用可能なファイルコピー機構
 */
public class FileCopy
{
  public static final String  RCS_ID = "$Header: FileCopy.java 115.3 2005/05/14 01:08:54 tsuzuki noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.common");

  /**
   * ソースのコンテンツをそのままコピーする
   * @param s ソース
   * @param d コピー先
   * @throws IOException コピーに失敗した場合
   */
  public static void copy(InputStream s, File d) throws IOException
  {
    // Opening the output replaces any existing file content. Only this file stream is closed in
    // finally, so the caller keeps ownership of s and must close it.
    FileOutputStream fos = new FileOutputStream(d);
    try
    {
      byte[] buf = new byte[2048];
      int len;
      while ((len = s.read(buf, 0, buf.length)) != -1)
      {
        fos.write(buf, 0, len);
      }
    }
    finally
    {
      fos.close();
    }
  }

  /**
   * ソースのコンテンツをそのままコピーする
   * @param s ソース
   * @param ostream コピー先
   * @throws IOException コピーに失敗した場合
   */
  public static void copy(File s, OutputStream ostream) throws IOException
  {
    // Only the file input is closed here; ostream is neither flushed nor closed, so the caller
    // must handle it.
    FileInputStream fis = new FileInputStream(s);
    try
    {
      byte[] buf = new byte[2048];
      int len;
      while ((len = fis.read(buf, 0, buf.length)) != -1)
      {
        ostream.write(buf, 0, len);
      }
    }
    finally
    {
      fis.close();
    }
  }
}
