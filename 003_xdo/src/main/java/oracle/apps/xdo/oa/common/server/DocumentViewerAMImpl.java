package oracle.apps.xdo.oa.common.server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAViewObject;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.jbo.Row;
import oracle.jbo.RowSet;

/**
 * Application module of the document viewer region (DocumentViewerCO): the templates of a data
 * source, the locales of a template, the output types of a template type, and the data source and
 * XML output of a concurrent request.
 */
public class DocumentViewerAMImpl extends OAApplicationModuleImpl
{
  public static final String RCS_ID = "$Header: DocumentViewerAMImpl.java 115.0 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.common.server");

  /** Rows of CPTemplateListingVORowImpl: the templates of a data source. */
  private static final String TEMPLATE_LISTING_QUERY =
    "SELECT TEMPLATE_NAME, TEMPLATE_CODE, APPLICATION_SHORT_NAME, TEMPLATE_TYPE_CODE, " +
    "DS_APP_SHORT_NAME, DATA_SOURCE_CODE FROM XDO_TEMPLATES_VL";

  /** The locales (language-territory) a template has files for. */
  private static final String TEMPLATE_LOCALE_QUERY =
    "SELECT DISTINCT LANGUAGE || '-' || TERRITORY LOCALE, APPLICATION_SHORT_NAME, " +
    "LOB_CODE TEMPLATE_CODE FROM XDO_LOBS WHERE LOB_TYPE = 'TEMPLATE'";

  public DocumentViewerAMImpl()
  {
  }

  /**
   * Lists the templates of a data source.
   */
  public void initTemplateListingVO(String dsAppsShortName, String dataSourceCode)
  {
    OAViewObject vo = getCPTemplateListingVO1();
    vo.setWhereClauseParams(null);
    vo.setWhereClause("DS_APP_SHORT_NAME = :1 AND DATA_SOURCE_CODE = :2");
    vo.setWhereClauseParams(new Object[] { dsAppsShortName, dataSourceCode });
    vo.executeQuery();
  }

  /**
   * Lists the locales of a template.
   */
  public void initTemplateLocaleVO(String appShortName, String templateCode)
  {
    OAViewObject vo = getTemplateLocaleVO1();
    vo.setWhereClauseParams(null);
    vo.setWhereClause("APPLICATION_SHORT_NAME = :1 AND TEMPLATE_CODE = :2");
    vo.setWhereClauseParams(new Object[] { appShortName, templateCode });
    vo.executeQuery();
  }

  /**
   * Lists the output types of a template type; the template type binds the first placeholder, as
   * in TemplatesAMImpl.initPreviewFormat.
   */
  public void initDocumentOutputPoplistVO(String templateType)
  {
    RowSet vo = getTemplateOutputPopListVO1();
    vo.setWhereClauseParams(null);
    vo.setWhereClauseParam(0, templateType);
    vo.executeQuery();
  }

  /**
   * The application and type of a template of the data source.
   * @return AppsShortName and TemplateType
   */
  public HashMap getTemplateInfo(String dsAppsShortName, String dataSourceCode, String templateCode)
  {
    initTemplateListingVO(dsAppsShortName, dataSourceCode);
    OAViewObject vo = getCPTemplateListingVO1();
    for (Row row = vo.first(); row != null; row = vo.next())
    {
      if (templateCode.equals(row.getAttribute("Templatecode")))
      {
        HashMap info = new HashMap();
        info.put("AppsShortName", row.getAttribute("ApplicationShortName"));
        info.put("TemplateType", row.getAttribute("TemplateTypeCode"));
        return info;
      }
    }
    throw new OAException("Template " + templateCode + " not found for data source " + dsAppsShortName + "/" + dataSourceCode);
  }

  /**
   * The first template of the listing made by initTemplateListingVO.
   * @return TemplateCode, ApplShortName and TemplateType, null when the data source has no template
   */
  public HashMap getFirstTemplateInfo()
  {
    Row row = getCPTemplateListingVO1().first();
    HashMap info = new HashMap();
    if (row != null)
    {
      info.put("TemplateCode", row.getAttribute("Templatecode"));
      info.put("ApplShortName", row.getAttribute("ApplicationShortName"));
      info.put("TemplateType", row.getAttribute("TemplateTypeCode"));
    }
    return info;
  }

  public String getTemplateType(String templateCode, String appShortName)
  {
    String[] row = queryRow("SELECT TEMPLATE_TYPE_CODE FROM XDO_TEMPLATES_B " +
                            "WHERE TEMPLATE_CODE = :1 AND APPLICATION_SHORT_NAME = :2",
                            templateCode, appShortName);
    return row == null ? null : row[0];
  }

  /**
   * The data source of a concurrent request is its program: the program's short name and
   * application.
   * @return DataSourceCode and DSAppsShortName
   */
  public HashMap getDataSourceCode(String requestId)
  {
    String[] row = queryRow("SELECT P.CONCURRENT_PROGRAM_NAME, A.APPLICATION_SHORT_NAME " +
                            "FROM FND_CONCURRENT_REQUESTS R, FND_CONCURRENT_PROGRAMS P, FND_APPLICATION A " +
                            "WHERE R.REQUEST_ID = :1 AND P.APPLICATION_ID = R.PROGRAM_APPLICATION_ID " +
                            "AND P.CONCURRENT_PROGRAM_ID = R.CONCURRENT_PROGRAM_ID " +
                            "AND A.APPLICATION_ID = P.APPLICATION_ID", requestId, null);
    if (row == null)
      throw new OAException("XDO", "XDO_OA_CR_DATA_FILE_NOT_FOUND");
    HashMap info = new HashMap();
    info.put("DataSourceCode", row[0]);
    info.put("DSAppsShortName", row[1]);
    return info;
  }

  /**
   * Where a concurrent request wrote its XML output.
   * @return Node and FileName
   */
  public HashMap getInputFileDetails(String requestId)
  {
    String[] row = queryRow("SELECT OUTFILE_NODE_NAME, OUTFILE_NAME FROM FND_CONCURRENT_REQUESTS " +
                            "WHERE REQUEST_ID = :1", requestId, null);
    if (row == null)
      throw new OAException("XDO", "XDO_OA_CR_DATA_FILE_NOT_FOUND");
    HashMap info = new HashMap();
    info.put("Node", row[0]);
    info.put("FileName", row[1]);
    return info;
  }

  /**
   * The first row of a query with one or two bind values, as strings; null when there is none.
   */
  private String[] queryRow(String sql, String bind1, String bind2)
  {
    Connection conn = getOADBTransaction().getJdbcConnection();
    try (PreparedStatement stmt = conn.prepareStatement(sql))
    {
      stmt.setString(1, bind1);
      if (bind2 != null)
        stmt.setString(2, bind2);
      try (ResultSet rs = stmt.executeQuery())
      {
        if (!rs.next())
          return null;
        String[] row = new String[rs.getMetaData().getColumnCount()];
        for (int i = 0; i < row.length; i++)
          row[i] = rs.getString(i + 1);
        return row;
      }
    }
    catch (SQLException e)
    {
      throw OAException.wrapperException(e);
    }
  }

  /**
   * Container's getter for CPTemplateListingVO1; made from its query when the module holds none.
   */
  public OAViewObject getCPTemplateListingVO1()
  {
    OAViewObject vo = (OAViewObject)findViewObject("CPTemplateListingVO1");
    return vo != null ? vo : (OAViewObject)createViewObjectFromQueryStmt("CPTemplateListingVO1", TEMPLATE_LISTING_QUERY);
  }

  /**
   * Container's getter for TemplateLocaleVO1; made from its query when the module holds none.
   */
  public OAViewObject getTemplateLocaleVO1()
  {
    OAViewObject vo = (OAViewObject)findViewObject("TemplateLocaleVO1");
    return vo != null ? vo : (OAViewObject)createViewObjectFromQueryStmt("TemplateLocaleVO1", TEMPLATE_LOCALE_QUERY);
  }

  /**
   * Container's getter for TemplateOutputPopListVO1, the output types poplist.
   */
  public OAViewObject getTemplateOutputPopListVO1()
  {
    OAViewObject vo = (OAViewObject)findViewObject("TemplateOutputPopListVO1");
    return vo != null ? vo : (OAViewObject)createViewObject("TemplateOutputPopListVO1",
                                                            "oracle.apps.xdo.oa.poplist.server.TemplateOutputPopListVO");
  }
}
