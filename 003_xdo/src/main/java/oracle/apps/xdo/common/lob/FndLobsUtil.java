/*
 * Reads, inserts and deletes file rows keyed by a numeric file id, all through one view object
 * instance named FndLobsVO in the caller's application module. Each public method first gets that
 * instance from getFndLobsVO, which creates it on first use and otherwise drops its cached rows
 * and marks it unprepared, so the where clause each method then sets applies to a fresh query.
 * createLob draws the new id from the fnd_lobs_s sequence through a temporary query view object
 * before adding the row. Nothing here commits, so inserted and removed rows stay pending in the
 * module's transaction.
 */
package oracle.apps.xdo.common.lob;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.apps.fnd.server.FndLobsVOImpl;
import oracle.apps.fnd.server.FndLobsVORowImpl;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeList;
import oracle.jbo.ComponentObject;
import oracle.jbo.RowIterator;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.server.ViewObjectImpl;

public class FndLobsUtil
{
  public static final String RCS_ID = "$Header: FndLobsUtil.java 115.13 2005/05/14 01:21:52 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
          VersionInfo.recordClassVersion(RCS_ID,
                                         "oracle.apps.xdo.common.lob");


  public static BlobDomain getLob(long lobId,
                                  ApplicationModule appsModule)
  {
    String strLobId = Long.toString(lobId);
    FndLobsVOImpl vo = getFndLobsVO(appsModule);

    // The id is bound as a string to the positional placeholder :1, which index 0 of
    // setWhereClauseParam fills. Only the first matching row is used, and null is returned when
    // none matches.
    vo.setWhereClause("file_id = :1");
    vo.setWhereClauseParam(0, strLobId);
    vo.executeQuery();

    FndLobsVORowImpl row = null;
    if (vo.hasNext()) {
      row = (FndLobsVORowImpl)vo.next();
      return row.getFileData();
    } else {
      return null;
    }
  }

  public static long createLob(String fileName,
                               String contentType,
                               String fileFormat,
                               BlobDomain fileData,
                               ApplicationModule appsModule)
  {
    ViewObject vo = appsModule.createViewObjectFromQueryStmt("FndLobsS",
                      "select fnd_lobs_s.nextval from dual");
    oracle.jbo.domain.Number seq = null;

    // A query on dual yields one row. The loop keeps the last value it reads, and seq stays null
    // if no row comes back, which makes the method return -1.
    while (vo.hasNext()) {
      seq = (oracle.jbo.domain.Number)((AttributeList)vo.next()).getAttribute(0);
    }

    if (seq == null) {
      return -1;
    }

    // Removing the temporary view object frees the instance name FndLobsS, so the next call can
    // create it again.
    vo.remove();

    vo = getFndLobsVO(appsModule);
    FndLobsVORowImpl row = (FndLobsVORowImpl)((ViewObjectImpl)vo).createRow();

    row.setFileId(seq);
    row.setFileName(fileName);
    row.setFileContentType(contentType);
    row.setFileFormat(fileFormat);
    row.setFileData(fileData);

    ((ViewObjectImpl)vo).insertRow(row);

    return seq.longValue();
  }

  public static void deleteLob(long lobId,
                               ApplicationModule appsModule)
  {
    String strLobId = Long.toString(lobId);
    FndLobsVOImpl vo = getFndLobsVO(appsModule);

    // Earlier bind values are cleared before the new clause and value are set. reset puts the row
    // cursor back at the start so that hasNext sees the first match.
    vo.setWhereClauseParams(null);
    vo.setWhereClause("file_id = :1");
    vo.setWhereClauseParam(0, strLobId);
    vo.executeQuery();
    vo.reset();

    FndLobsVORowImpl row = null;
    if (vo.hasNext()) {
      row = (FndLobsVORowImpl)vo.next();
      row.remove();
    }
    return;
  }

  private static FndLobsVOImpl getFndLobsVO(ApplicationModule appsModule)
  {
    FndLobsVOImpl vo = (FndLobsVOImpl)appsModule.findViewObject("FndLobsVO");

    if (vo == null) {
      vo = (FndLobsVOImpl)appsModule.createViewObject("FndLobsVO", "oracle.apps.fnd.server.FndLobsVO");
    } else {
      ((ViewObjectImpl)vo).clearCache();
      vo.setPreparedForExecution(false);
    }

    return vo;
  }
}
