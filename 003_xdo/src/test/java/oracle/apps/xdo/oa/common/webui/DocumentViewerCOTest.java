package oracle.apps.xdo.oa.common.webui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.layout.OAPageLayoutBean;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;

import org.junit.jupiter.api.Test;

/**
 * K3: the document viewer region (DocumentViewerCO on DocumentViewerAMImpl) run on the host
 * stand-ins; the templates of the data definition are held in memory.
 */
public class DocumentViewerCOTest
{
  @Test
  void xmlFileOffersTheDataDefinitionsTemplates()
  {
    OADBTransactionImpl tx = new OADBTransactionImpl(new AppsContext((Connection)null));
    OAApplicationModule am = (OAApplicationModule)tx.createApplicationModule(
        "DocumentViewerAM", "oracle.apps.xdo.oa.common.server.DocumentViewerAM");
    ViewObject listing = am.createViewObject("CPTemplateListingVO1", "oracle.apps.xdo.oa.common.server.CPTemplateListingVO");
    am.createViewObject("TemplateLocaleVO1", "oracle.apps.xdo.oa.common.server.TemplateLocaleVO");
    String[][] templates = { { "INV_LETTER", "AR", "RTF" }, { "INV_FORM", "XDO", "PDF" } };
    for (int i = 0; i < templates.length; i++)
    {
      Row row = listing.createRow();
      row.setAttribute("Templatecode", templates[i][0]);
      row.setAttribute("ApplicationShortName", templates[i][1]);
      row.setAttribute("TemplateTypeCode", templates[i][2]);
      listing.insertRow(row);
    }

    OAPageLayoutBean page = new OAPageLayoutBean();
    OAPageContext pc = new OAPageContext(am, page);
    pc.putParameter("p_DataSource", "XML_DATA_FILE");
    pc.putParameter("p_AbsolutePath", "%2Ftmp%2Fdata%20file.xml");
    pc.putParameter("p_DataSourceCode", "INVOICE");
    pc.putParameter("p_DataSourceAppsShortName", "AR");
    DocumentViewerCO co = new DocumentViewerCO();
    co.processRequest(pc, page);
    assertEquals("/tmp/data file.xml", pc.getTransientSessionValue("InputFile"));
    assertEquals("INVOICE", pc.getTransientSessionValue("DataSourceCode"));
    assertEquals("ENTER", pc.getParameter("PageMode"));

    // picking another template of the data definition
    pc.putParameter("event", "TemplatePPR");
    pc.putParameter("TemplateCode", "INV_FORM");
    co.processFormRequest(pc, page);
    pc.putParameter("TemplateCode", "PO_LETTER");
    OAException e = assertThrows(OAException.class, () -> co.processFormRequest(pc, page));
    assertTrue(e.getMessage().startsWith("Template PO_LETTER not found"), e.getMessage());
  }
}
