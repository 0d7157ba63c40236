/*
 * Stand-in for the row class of the host suite's view object oracle.apps.fnd.server.FndLobsVO:
 * one file of its FND_LOBS table.
 */
package oracle.apps.fnd.server;

import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.domain.Number;

public class FndLobsVORowImpl extends OAViewRowImpl
{
  protected static final int FILEID = 0;
  protected static final int FILENAME = 1;
  protected static final int FILECONTENTTYPE = 2;
  protected static final int FILEDATA = 3;
  protected static final int FILEFORMAT = 4;

  public void setFileId(Number value)
  {
    setAttributeInternal(FILEID, value);
  }

  public void setFileName(String value)
  {
    setAttributeInternal(FILENAME, value);
  }

  public void setFileContentType(String value)
  {
    setAttributeInternal(FILECONTENTTYPE, value);
  }

  public BlobDomain getFileData()
  {
    return (BlobDomain)getAttributeInternal(FILEDATA);
  }

  public void setFileData(BlobDomain value)
  {
    setAttributeInternal(FILEDATA, value);
  }

  public void setFileFormat(String value)
  {
    setAttributeInternal(FILEFORMAT, value);
  }
}
