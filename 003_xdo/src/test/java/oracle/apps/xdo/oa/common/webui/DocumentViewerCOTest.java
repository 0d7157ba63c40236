/*
 * Drives `DocumentViewerCO` and `XDOCommonRnCO` through an `OAPageContext` loaded with request
 * parameters and session values, then checks what they store, render or throw. `viewerAM` supplies
 * the application module, with a template listing of two rows for one data definition, so template
 * lookups can succeed or fail by code. The scenarios cover entering with an XML data file,
 * switching templates, rendering, exporting a missing file and document mode. The path cases check
 * that files outside the temporary area are neither stored nor shown.
 */
package oracle.apps.xdo.oa.common.webui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.Properties;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.form.OASubmitButtonBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAPageLayoutBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean;
import oracle.apps.xdo.oa.util.OAHelper;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.BlobDomain;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The document viewer region (DocumentViewerCO on DocumentViewerAMImpl) run on the host
 * stand-ins; the templates of the data definition are held in memory.
 */
public class DocumentViewerCOTest
{
  @Test
  void xmlFileOffersTheDataDefinitionsTemplates()
  {
    OAApplicationModule am = viewerAM();
    OAPageLayoutBean page = new OAPageLayoutBean();
    OAPageContext pc = new OAPageContext(am, page);
    pc.putParameter("p_DataSource", "XML_DATA_FILE");
    // The URL-encoded path must come back decoded, with %2F as / and %20 as a space.
    pc.putParameter("p_AbsolutePath", "%2Ftmp%2Fdata%20file.xml");
    pc.putParameter("p_DataSourceCode", "INVOICE");
    pc.putParameter("p_DataSourceAppsShortName", "AR");
    DocumentViewerCO co = new DocumentViewerCO();
    co.processRequest(pc, page);
    assertEquals("/tmp/data file.xml", pc.getTransientSessionValue("InputFile"));
    assertEquals("INVOICE", pc.getTransientSessionValue("DataSourceCode"));
    // `processRequest` switches the page into ENTER mode after taking in the data file.
    assertEquals("ENTER", pc.getParameter("PageMode"));

    // picking another template of the data definition
    pc.putParameter("event", "TemplatePPR");
    pc.putParameter("TemplateCode", "INV_FORM");
    // INV_FORM is a row in the listing, so this template switch completes.
    co.processFormRequest(pc, page);
    pc.putParameter("TemplateCode", "PO_LETTER");
    // PO_LETTER has no listing row, so the lookup fails with an `OAException` naming the code.
    OAException e = assertThrows(OAException.class, () -> co.processFormRequest(pc, page));
    assertTrue(e.getMessage().startsWith("Template PO_LETTER not found"), e.getMessage());
  }

  @Test
  void xmlFileOutsideTheTemporaryFolderIsNotTaken()
  {
    OAPageLayoutBean page = new OAPageLayoutBean();
    OAPageContext pc = new OAPageContext(viewerAM(), page);
    pc.putParameter("p_DataSource", "XML_DATA_FILE");
    // The release file under the Java home is an existing file that is not in the temporary area.
    pc.putParameter("p_AbsolutePath", Path.of(System.getProperty("java.home"), "release").toString());
    pc.putParameter("p_DataSourceCode", "INVOICE");
    OAException e = assertThrows(OAException.class, () -> new DocumentViewerCO().processRequest(pc, page));
    assertEquals("XDO_OA_CR_DATA_FILE_NOT_FOUND", e.getMessage());
    // The rejected path must not be kept in the session.
    assertNull(pc.getTransientSessionValue("InputFile"));
  }

  /** The viewer's module with the invoice data definition's templates INV_LETTER (AR) and INV_FORM (XDO). */
  private static OAApplicationModule viewerAM()
  {
    // No database connection is needed, because the rows come from the view objects created below.
    OADBTransactionImpl tx = new OADBTransactionImpl(new AppsContext((Connection)null));
    OAApplicationModule am = (OAApplicationModule)tx.createApplicationModule(
        "DocumentViewerAM", "oracle.apps.xdo.oa.common.server.DocumentViewerAM");
    ViewObject listing = am.createViewObject("CPTemplateListingVO1", "oracle.apps.xdo.oa.common.server.CPTemplateListingVO");
    // The locale view object is created but left without rows.
    am.createViewObject("TemplateLocaleVO1", "oracle.apps.xdo.oa.common.server.TemplateLocaleVO");
    // Each entry is the template code, the application short name and the template type, in that
    // order.
    String[][] templates = { { "INV_LETTER", "AR", "RTF" }, { "INV_FORM", "XDO", "PDF" } };
    for (int i = 0; i < templates.length; i++)
    {
      Row row = listing.createRow();
      row.setAttribute("Templatecode", templates[i][0]);
      row.setAttribute("ApplicationShortName", templates[i][1]);
      row.setAttribute("TemplateTypeCode", templates[i][2]);
      // Only rows inserted here can be found by later template lookups.
      listing.insertRow(row);
    }
    return am;
  }

  @Test
  void renderWithoutLocaleKeepsTheChosenTemplate()
  {
    OAPageLayoutBean page = new OAPageLayoutBean();
    // The page gets a Locale choice and an Export button that the Render pass can reach by ID.
    OAMessageChoiceBean locale = new OAMessageChoiceBean();
    locale.setID("Locale");
    page.addIndexedChild(locale);
    OASubmitButtonBean export = new OASubmitButtonBean();
    export.setID("Export");
    page.addIndexedChild(export);
    OAPageContext pc = new OAPageContext(viewerAM(), page);
    pc.putParameter("PageMode", "Render");
    pc.putParameter("p_DataSource", "XML_DATA_FILE");
    pc.putParameter("InputFile", "/tmp/data.xml");
    pc.putParameter("DSAppsShortName", "AR");
    pc.putParameter("DataSourceCode", "INVOICE");
    pc.putParameter("TemplateCode", "INV_FORM");
    pc.putParameter("OutputType", "PDF");
    new DocumentViewerCO().processRequest(pc, page);
    assertEquals("INV_FORM", pc.getTransientSessionValue("TemplateCode"));
    // The short name comes from the INV_FORM row (XDO), not from the DSAppsShortName parameter
    // (AR).
    assertEquals("XDO", pc.getTransientSessionValue("AppShortName"));
    assertEquals("/tmp/data.xml", pc.getTransientSessionValue("InputFile"));
  }

  @Test
  void exportOfAMissingDataFileReportsTheError(@TempDir Path dir)
  {
    OAPageLayoutBean page = new OAPageLayoutBean();
    OAPageContext pc = new OAPageContext(viewerAM(), page);
    pc.putTransactionValue("DataSource", "XML_DATA_FILE");
    pc.putTransientSessionValue("TemplateCode", "INV_LETTER");
    pc.putTransientSessionValue("AppShortName", "AR");
    pc.putTransientSessionValue("Language", "en");
    pc.putTransientSessionValue("Territory", "US");
    // The directory exists but gone.xml is never written, so the export must fail on that file.
    pc.putTransientSessionValue("InputFile", dir.resolve("gone.xml").toString());
    pc.putParameter("OutputType", "PDF");
    pc.putParameter("event", "ExportPPR");
    // The raised error must name the missing file.
    OAException e = assertThrows(OAException.class, () -> new DocumentViewerCO().processFormRequest(pc, page));
    assertTrue(e.getMessage().contains("gone.xml"), e.getMessage());
  }

  @Test
  void documentModeShowsTheGivenOutputFile(@TempDir Path dir) throws Exception
  {
    OAPageLayoutBean page = new OAPageLayoutBean();
    OAPageContext pc = new OAPageContext(viewerAM(), page);
    // A data blob from an earlier request sits in the session, and document mode must still show
    // the given file.
    pc.putSessionValueDirect("XML_DATA_BLOB", new BlobDomain("earlier".getBytes("UTF-8")));
    // "%PDF-1.4" is 8 bytes, which is the mFileLength expected in the URL.
    Path report = Files.write(dir.resolve("report.pdf"), "%PDF-1.4".getBytes("UTF-8"));
    pc.putTransientSessionValue("DataSource", "DOCUMENT");
    pc.putParameter("PageMode", "Render");
    pc.putParameter("OutputFile", report.toString());
    pc.putParameter("OutputType", "PDF");
    new XDOCommonRnCO().processRequest(pc, page);
    // The region adds the viewer as its first indexed child and puts the file link in its src
    // attribute.
    String src = (String)((BaseWebBean)page.getIndexedChild(0)).getAttributeValue("src");
    assertTrue(src.contains("fileName=report.pdf&mFileLength=8&"), src);
  }

  @Test
  void templateRunThatFailsGivesNoURLForAnEarlierOutput(@TempDir Path dir) throws Exception
  {
    Path earlier = Files.write(dir.resolve("out.pdf"), "%PDF-1.4".getBytes("UTF-8"));
    OAPageContext pc = new OAPageContext(viewerAM(), new OAPageLayoutBean());
    // The template file gone.rtf does not exist; even with an earlier out.pdf present, no URL is
    // returned.
    assertNull(OAHelper.getOutputURL(pc, "AR", "INV_LETTER", dir.resolve("gone.rtf").toString(),
                                     earlier.toString(), "PDF", new Properties(), "en", "US"));
  }

  @Test
  void documentModeTakesNoFileOutsideTheTemporaryFolder()
  {
    OAPageLayoutBean page = new OAPageLayoutBean();
    OAPageContext pc = new OAPageContext(viewerAM(), page);
    pc.putTransientSessionValue("DataSource", "DOCUMENT");
    pc.putParameter("PageMode", "Render");
    pc.putParameter("OutputFile", Path.of(System.getProperty("java.home"), "release").toString());
    pc.putParameter("OutputType", "PDF");
    new XDOCommonRnCO().processRequest(pc, page);
    // A rejected file leaves the page without any indexed child.
    assertEquals(0, page.getIndexedChildCount());
  }
}
