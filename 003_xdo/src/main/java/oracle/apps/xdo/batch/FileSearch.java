package oracle.apps.xdo.batch;

import java.io.File;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Searches files and remove them.
 */

public class FileSearch
{

  /** RCS version ID */
  public final static String RCS_ID = "$Header: FileSearch.java 115.7 2005/05/14 01:26:16 author1 noship $";

  /** RCS revision */
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");


  /**
   * rootPath[i] is the search root whose results are kept in fileLists[i]; the two arrays share
   * indexes.
   */
  private String[] rootPath;
  private Vector[] fileLists;

  public FileSearch(String[] path)
  {
    this.rootPath = path;
  }

  /**
   * Returns null until search() has run.
   */
  public Vector[] getFilePaths()
  {
    return this.fileLists;
  }

  public void search()
  {
    // Each call throws away earlier results. A null path array throws NullPointerException here.
    this.fileLists = new Vector[this.rootPath.length];
    for(int i=0; i<this.rootPath.length; i++)
    {
      this.fileLists[i] = new Vector(10);
      this.getFileList(new File(this.rootPath[i]), this.fileLists[i]);

    }
  }

  public void deleteAll()
  {
    if ( this.fileLists==null )
    {
      return;
    }

    int iTo   = this.fileLists.length;
    for(int i=0; i<iTo; i++)
    {
      if ( this.fileLists[i]==null )
      {
        continue;
      }
      // delete in reverse order so that children go before their directories
      for (int j=this.fileLists[i].size()-1; j>=0; j--)
      {
        try
        {
          String path = (String)this.fileLists[i].elementAt(j);
          File f = new File(path);
          // delete() fails on a directory that still has entries. A failed delete is logged and
          // the loop goes on, so a directory whose child was not deleted also stays.
          if ( f.delete() )
          {
            if ( Logger.isEnabled(Logger.STATEMENT) )
            {
              Logger.log(this, path+" is deleted", Logger.STATEMENT);
            }
          }
          else
          {
            Logger.log(this, path+" is not deleted", Logger.STATEMENT);
          }
        }
        catch (Exception e)
        {
          Logger.log(this, e);
        }
      };
    }
  }

  private void getFileList(File path, Vector fileList)
  {
    try
    {
      // The path is added before its children, so each directory comes before its contents.
      // deleteAll depends on this order when it walks the list backwards.
      fileList.addElement(path.getPath());
      if ( path.isDirectory() )
      {
        // An exception here only stops this subtree; paths already added stay in the list.
        String[] childPaths = path.list();
        for(int i=0; i<childPaths.length; i++)
        {
          File childPath = new File(path, childPaths[i]);
          this.getFileList(childPath, fileList);
        };
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void main(String[] args)
  {
    Logger.setLevel(Logger.STATEMENT);

    String[] paths = new String[1];
    paths[0] = "D:/jdev903/jdev/mywork/pasta/main_xdo/log/5.0/b";
    FileSearch fs = new FileSearch(paths);
    fs.search();
    fs.deleteAll();
  }
}
