/*
 * Caches fonts stored as TRUETYPE_FONT LOBs as local .ttf files and returns their paths.
 * getFontFilePath picks a per-database subdirectory of the cache directory and maps the font name
 * to a short hex file name. It returns the cached file when the recorded update date matches the
 * caller's; otherwise it downloads the font through getFontFromDB while holding a per-font lock.
 * Static tables shared by all threads hold the name mapping and, for each directory, one
 * FontHistory per file. A .tmp lock file beside the font file marks a download in progress for
 * other processes using the same directory.
 */
package oracle.apps.xdo.oa.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.EnvironmentStore;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.oa.schema.server.XdoLobsInputStream;

class FontCacheManager {
  public static final String RCS_ID = "$Header: FontCacheManager.java 115.2 2006/02/13 11:15:11 cwhite noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, 
      "oracle.apps.xdo.oa.util");
  private final static String CACHED_FONT_EXT = ".ttf";
  private final static String LOCK_FILE_EXT = ".tmp";

  private FontCacheManager() {
  }

  /**
   * Maps a canonical cache directory to a Hashtable of hex file name to FontHistory.
   */
  private static Hashtable mCacheHistory = new Hashtable();
  /**
   * Maps an original font name to its hex cache file name; entries are never removed.
   */
  private static Hashtable mFontFileNames = new Hashtable();

  public static String getFontFilePath(AppsContext aContext, 
                                String fontCacheDir, 
                                String fontFileName, 
                                Date lastUpdateDate) throws IOException, 
                                                            SQLException, 
                                                            XDOException {
    String hexFontFileName = getFontFileName(fontFileName);
    File globalDir = new File(fontCacheDir);
    
    EnvironmentStore env = ((Context)aContext).getEnvStore();
    // The id comes from TWO_TASK, then DB_NAME, then DB_ID, then fnd_web_config through the
    // context's connection; query failures are ignored, and with no id the cache directory itself
    // is used.
    String dbId = null;
    if (env != null) {
      //Get db id
      dbId = env.getEnv("TWO_TASK");
      if (dbId == null) {
        dbId = env.getEnv("DB_NAME");
      }
      if (dbId == null) {
        dbId = env.getEnv("DB_ID");
      }
      //Try to get database id by JDBC connection
      if (dbId == null) {
        try {
          dbId = queryDBID(((Context)aContext).getJDBCConnection());
        } catch (Exception e) {        
        }
      }
    }
    
    // The canonical form keeps the mCacheHistory key and the path passed to getFontFromDB
    // consistent.
    File localDir = (dbId == null ? globalDir : new File(globalDir, dbId)).getCanonicalFile();
    if (!localDir.exists()) {
      if (!localDir.mkdirs())
        throw new XDOException("Unable to create font cache directory: " + 
                               localDir.getCanonicalPath());
    }
    //If the font is found within the cache, return it.
    String path = getExistingFontPath(localDir, 
                                      hexFontFileName, lastUpdateDate);
    // Fast path without locking; it only succeeds when a download in this JVM recorded the same
    // update date.
    if (path != null)
      return path;
    Hashtable dirCacheHistory = (Hashtable)mCacheHistory.get(localDir);
    //Double-checked locking to optimize lock approach here.
    if (dirCacheHistory == null) {
      // Re-reads inside the lock so two threads racing here end up sharing one per-directory
      // table.
      synchronized (mCacheHistory) {
        dirCacheHistory = (Hashtable)mCacheHistory.get(localDir);
        if (dirCacheHistory == null) {
          dirCacheHistory = new Hashtable();
          mCacheHistory.put(localDir, dirCacheHistory);
        }
      }
    }
    FontHistory fontHistory = (FontHistory)dirCacheHistory.get(hexFontFileName);
    if (fontHistory == null) {
      //use FontHistory as an object lock to guarantee each thread operates on the same
      //object when getting 'FontHistory' from hashtable again.
      synchronized (dirCacheHistory) {
        fontHistory = (FontHistory)dirCacheHistory.get(hexFontFileName);
        if (fontHistory == null) {
          fontHistory = new FontHistory(hexFontFileName, null);
          dirCacheHistory.put(hexFontFileName, fontHistory);
        }
      }
    }
    // Only one thread at a time downloads a given font; the others wait here and then find the
    // file through the recheck.
    synchronized (fontHistory) {
      //Because another thread has possibility of having written the font from db to local.
      String path1 = getExistingFontPath(localDir, 
                                        hexFontFileName, lastUpdateDate);
      // Passes the original name, which selects the LOB, and the hex name, which names the local
      // file.
      if (path1 == null)
        return getFontFromDB(aContext, localDir.getCanonicalPath(), 
                             fontFileName, hexFontFileName);
      else
        return path1;
    }
  }


  private static String getExistingFontPath(final File directory, 
                                            final String fileName, final Date lastUpdateDate) throws IOException {
    final Hashtable dirCacheHistory = (Hashtable)mCacheHistory.get(directory);
    if (dirCacheHistory != null) {
      final FontHistory fh = (FontHistory)dirCacheHistory.get(fileName);
      // A new FontHistory has a null date, so the first request for a font in each directory
      // always downloads it. Later requests reuse the file only while the caller's lastUpdateDate
      // equals the stored one and the file still exists.
      if (fh != null && fh.lastUpdateDate != null && 
          fh.lastUpdateDate.equals(lastUpdateDate)) {
        File f = new File(directory,fileName);
        if (f.exists())
          return f.getCanonicalPath();
      }
    }
    return null;
  }


  private static String getFontFileName(String orgFontName) throws IOException {
    String hexFontFileName = null;
    hexFontFileName = (String)mFontFileNames.get(orgFontName);
    if (hexFontFileName == null) {
      synchronized (mFontFileNames) {
        hexFontFileName = (String)mFontFileNames.get(orgFontName);
        if (hexFontFileName == null) {
          int i = 0;
          do {
            // Hex of the name's hashCode plus i: a hashCode of 255 gives "ff.ttf", and if another
            // font already maps to that value, i=1 gives "100.ttf". Hashtable.contains checks
            // values, so two names never share a file.
            hexFontFileName = Integer.toHexString(orgFontName.hashCode() + 
                                                  i) + CACHED_FONT_EXT;
            i++;
          } while (mFontFileNames.contains(hexFontFileName));
          mFontFileNames.put(orgFontName, hexFontFileName);
        }
      }
    }
    return hexFontFileName;
  }

  private static String getFontFromDB(AppsContext appContext, 
                                      String cacheDir, String dbName, 
                                      String fontFileName) throws IOException, 
                                                                  XDOException, 
                                                                  SQLException {
    //The lock file shares the base name of the cached font file.
    final String lockFileName = fontFileName.substring(0, 
                                                       fontFileName.lastIndexOf("."))+LOCK_FILE_EXT;
    //Transient lock
    File remoteFontFileDir = new File(cacheDir);
    // The lock shares the font file's base name, e.g. "ff.ttf" gets lock "ff.tmp".
    File remoteFontFileLock = new File(cacheDir,lockFileName);
    File remoteFontFile = new File(cacheDir, fontFileName);
    // wait until another writer's lock file is gone
    if (remoteFontFileLock.exists()) {
      // Polls without sleeping until the other writer deletes its lock, and gives up with an
      // XDOException after 60000 ms.
      long startBlocking = (new java.util.Date()).getTime();
      final long FONT_BLOCKING_LIMIT_MILLISECONDS = 60000l;
      do {
        if (!remoteFontFileLock.exists())
          break; //lock file will be deleted after sharable font file is written to cacheDir 
        if ((new java.util.Date()).getTime() - startBlocking > 
            FONT_BLOCKING_LIMIT_MILLISECONDS) {
          throw new XDOException("Error retrieving font file");
        }
      } while (true);
    }

    //create the lock file
    OutputStream out = null;
    try {
      // Creates an empty lock file; only its existence matters.
      out = new BufferedOutputStream(new FileOutputStream(remoteFontFileLock));
      if (out != null) {
        out.close();
        out = null;
      }
    } catch (Exception ex) {
      throw new XDOException("Error creating lock file");
    }

    //Open final binary file 
    XdoLobsInputStream in = null;
    try {
      // Overwrites the cached file byte by byte from the LOB whose code is dbName, which holds the
      // font's original name.
      out = new BufferedOutputStream(new FileOutputStream(remoteFontFile));
      in = new XdoLobsInputStream(appContext, "TRUETYPE_FONT", 
                                                     "00", dbName, "00", 
                                                     "00");
      Hashtable dirCacheHistory = (Hashtable)mCacheHistory.get(remoteFontFileDir);
      int c;
      while ((c = in.read()) != -1) {
        out.write(c);
      }
      FontHistory fh = (FontHistory)dirCacheHistory.get(fontFileName);
      // Records the LOB's update date, so later calls that pass that date skip the download.
      fh.lastUpdateDate = in.getLastUpdateDate();
      in.close();
      in = null;
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
        }
        in = null;
      }
      // The lock is deleted whether or not the copy succeeded, so waiting writers stop blocking.
      remoteFontFileLock.delete();
      if (out != null) {
        out.close();
        out = null;
      }
    }

    return remoteFontFile.getCanonicalPath();
  }

  /**
   * Per-font state shared by threads; its monitor serialises downloads, and a null lastUpdateDate
   * means no completed download has been recorded.
   */
  private static class FontHistory {
    String fileName = null;
    Date lastUpdateDate = null;
    FontHistory(String filename,java.sql.Date lastUpdateDate) {
      this.fileName = filename ;
      this.lastUpdateDate = lastUpdateDate;
    }
  } 

  /**
   * Returns fnd_web_config.database_id from the first row, or null when the query fails or returns
   * nothing; the result set and statement are closed, and close errors are ignored.
   */
  private static String queryDBID(Connection conn) {
        String dbId = null;
        String sql = "select fnd_web_config.database_id from dual";
        PreparedStatement ps = null;
        ResultSet rset = null;
        try {
            ps = conn.prepareStatement(sql);
            rset = ps.executeQuery();
            if (rset.next()) {
                dbId = rset.getString(1);
            }

        } catch (SQLException sqle) {

        } finally {
            if (rset != null) {
                try {
                    rset.close();
                    rset = null;
                } catch (Exception e) {

                }
            }
            if (ps != null) {
                try {
                    ps.close();
                    ps = null;
                } catch (Exception e) {

                }
            }
        }
        return dbId;
    }
}
