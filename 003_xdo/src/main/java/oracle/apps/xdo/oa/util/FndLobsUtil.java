/*
 * Reads, inserts and deletes fnd_lobs rows through the "FndLobsVO" view object of the given
 * application module, which getFndLobsVO finds or creates. Rows are keyed by file_id, and
 * createLob draws a new id from the fnd_lobs_s sequence. None of these methods commits.
 */
package oracle.apps.xdo.oa.util;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.server.FndLobsVOImpl;
import oracle.apps.fnd.server.FndLobsVORowImpl;
import oracle.jbo.ApplicationModule;
import oracle.jbo.NoObjException;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Utility class to handle fnd_lobs
 * 
 */
public class FndLobsUtil {
  public static final String RCS_ID = "$Header: FndLobsUtil.java 115.24 2005/04/04 17:31:51 bjones noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

  public static BlobDomain getLob(long fileId, ApplicationModule appModule) {
    String fileIdString = Long.toString(fileId);
    FndLobsVOImpl fndLobsVO = getFndLobsVO(appModule);
    // The where clause stays on the shared view object after this call; deleteLob sets its own
    // before querying.
    fndLobsVO.setWhereClause("file_id = :1");
    fndLobsVO.setWhereClauseParam(0, fileIdString);
    fndLobsVO.executeQuery();

    FndLobsVORowImpl rowImpl = null;
    // Only the first matching row is used; no match returns null.
    if (fndLobsVO.hasNext()) {
      rowImpl = (FndLobsVORowImpl)fndLobsVO.next();
      return (BlobDomain)rowImpl.getFileData();
    } 
    return null;
  }

  public static long createLob(String filename, String contentType, 
                               String fileFormat, BlobDomain data, 
                               ApplicationModule appModule) {
    // Temporary view object that selects one sequence value; the loop keeps the last row's value,
    // and with no row the method returns -1 without inserting anything.
    ViewObject managedVO = 
      appModule.createViewObjectFromQueryStmt("FndLobsS", "select fnd_lobs_s.nextval from dual");
    oracle.jbo.domain.Number fileId = null;
    while(managedVO.hasNext()) {
      Row row = managedVO.next();
      fileId = (oracle.jbo.domain.Number)row.getAttribute(0);
    }
    if (fileId == null) return -1;
    managedVO.remove();

    ViewObjectImpl fndLobsVO = getFndLobsVO(appModule);
    FndLobsVORowImpl rowImpl = (FndLobsVORowImpl)fndLobsVO.createRow();
    rowImpl.setFileId(fileId);
    rowImpl.setFileName(filename);
    rowImpl.setFileContentType(contentType);
    rowImpl.setFileFormat(fileFormat);
    rowImpl.setFileData(data);

    // The new row carries the sequence id, and that same id is returned as a long.
    fndLobsVO.insertRow(rowImpl);

    return fileId.longValue();
  }

  public static void deleteLob(long fileId, ApplicationModule appModule) {
    String fileIdString = Long.toString(fileId);
    FndLobsVOImpl fndLobsVO = getFndLobsVO(appModule);
    // Clears bind values left by earlier queries before binding the new file_id.
    fndLobsVO.setWhereClauseParams(null);
    fndLobsVO.setWhereClause("file_id = :1");
    fndLobsVO.setWhereClauseParam(0, fileIdString);
    fndLobsVO.executeQuery();
    // Reset moves the iterator back before the first row, so hasNext and next return the first
    // match, which is then removed.
    fndLobsVO.reset();
    FndLobsVORowImpl rowImpl = null;
    if (fndLobsVO.hasNext()) {
      rowImpl = (FndLobsVORowImpl)fndLobsVO.next();
      rowImpl.remove();
    }
    
  }

  /**
   * Looks the view object up by instance name; if the lookup throws NoObjException or returns
   * null, a new oracle.apps.fnd.server.FndLobsVO instance is created under that name.
   */
  private static FndLobsVOImpl getFndLobsVO(ApplicationModule appModule) {
   FndLobsVOImpl fndLobsVO = null;
   try {
     fndLobsVO =
        (FndLobsVOImpl)appModule.findViewObject("FndLobsVO");
   } catch(NoObjException e) {
     fndLobsVO =
        (FndLobsVOImpl)appModule.createViewObject("FndLobsVO", 
                                                  "oracle.apps.fnd.server.FndLobsVO");
   }
   if (fndLobsVO == null) {
     fndLobsVO =
        (FndLobsVOImpl)appModule.createViewObject("FndLobsVO", 
                                                  "oracle.apps.fnd.server.FndLobsVO");
   }
   return fndLobsVO;
  }
}
