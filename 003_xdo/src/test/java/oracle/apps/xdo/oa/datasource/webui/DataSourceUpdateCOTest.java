/*
 * Exercises the data definition page controller and its application module with view rows held in
 * memory and bean trees built by hand. One test opens a seeded definition in update mode and
 * checks the title and the name kept in the transaction. It then cancels with a form that lacks
 * the application and expects a forward that still carries it. Other tests check that Apply
 * rejects an end date before the start date, that Apply on a seeded definition confirms with the
 * name kept in the transaction, and that deleting removes only rows flagged Y. Navigation shows up
 * as an OAException whose message begins "Forward to".
 */
package oracle.apps.xdo.oa.datasource.webui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.layout.OALabeledFieldLayoutBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAPageLayoutBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageDateFieldBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageLovInputBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageTextInputBean;
import oracle.apps.fnd.framework.webui.beans.nav.OAPageButtonBarBean;
import oracle.apps.fnd.framework.webui.beans.OAStaticStyledTextBean;
import oracle.apps.xdo.oa.datasource.server.DsDefinitionsAMImpl;
import oracle.apps.xdo.oa.datasource.server.DsDefinitionsVORowImpl;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.Number;

import org.junit.jupiter.api.Test;

/**
 * The data definition page (DataSourceUpdateCO on DsDefinitionsAMImpl) run on the host
 * stand-ins, with the data definition row held in memory.
 */
public class DataSourceUpdateCOTest
{
  /**
   * Sets the bean's ID and returns the same bean, so each child can be built and named in one
   * expression; callers cast the result back to the concrete type when they need it.
   */
  private static BaseWebBean bean(BaseWebBean bean, String id)
  {
    bean.setID(id);
    return bean;
  }

  @Test
  void updatePageOfSeededDefinitionCancelsBackToItsView()
  {
    // The transaction has no connection; the row this test uses lives only in the view object
    // created below.
    OADBTransactionImpl tx = new OADBTransactionImpl(new AppsContext((Connection)null));
    OAApplicationModule am = (OAApplicationModule)tx.createApplicationModule(
        "DsDefinitionsAM", "oracle.apps.xdo.oa.datasource.server.DsDefinitionsAM");
    ViewObject vo = am.createViewObject("DsDefinitionsVO1", "oracle.apps.xdo.oa.datasource.server.DsDefinitionsVO");
    DsDefinitionsVORowImpl row = (DsDefinitionsVORowImpl)vo.createRow();
    row.setDataSourceCode("INVOICE");
    row.setApplicationShortName("AR");
    row.setDataSourceName("Invoices");
    row.setDataSourceStatus("E");
    row.setCreatedBy(new Number(1)); // seeded: the page allows customization only
    vo.insertRow(row);

    OAPageLayoutBean page = (OAPageLayoutBean)bean(new OAPageLayoutBean(), "DataSourceUpdatePG");
    page.addIndexedChild(bean(new OAMessageTextInputBean(), "DataSourceCode"));
    page.addIndexedChild(bean(new OAMessageLovInputBean(), "ApplicationName"));
    page.addIndexedChild(bean(new OAMessageTextInputBean(), "DataSourceName"));
    page.addIndexedChild(bean(new OAMessageChoiceBean(), "DataSourceStatus"));
    page.addIndexedChild(bean(new OAMessageDateFieldBean(), "StartDate"));
    page.addIndexedChild(bean(new OAMessageDateFieldBean(), "EndDate"));
    page.addIndexedChild(bean(new OAPageButtonBarBean(), "ActionButtonBar"));
    // The description field sits one level down, inside the DescRn labeled-field layout, rather
    // than directly on the page.
    BaseWebBean desc = bean(new OALabeledFieldLayoutBean(), "DescRn");
    desc.addIndexedChild(bean(new OAMessageTextInputBean(), "Description"));
    page.addIndexedChild(desc);
    page.addIndexedChild(bean(new OAStaticStyledTextBean(), "InstructionText"));

    OAPageContext pc = new OAPageContext(am, page);
    // The request names the row inserted above by its code and application short name; the field
    // parameters match that row's values.
    pc.putParameter("pageMode", "UPDATE");
    pc.putParameter("DataSourceCode", "INVOICE");
    pc.putParameter("AppShortName", "AR");
    pc.putParameter("ApplicationName", "AR"); // the fields show the row's values
    pc.putParameter("DataSourceName", "Invoices");
    pc.putParameter("StartDate", "01-JAN-2006");

    DataSourceUpdateCO co = new DataSourceUpdateCO();
    co.processRequest(pc, page);
    // Messages render here as their name followed by TOKEN=value; the token carries the definition
    // name from the row.
    assertEquals("XDO_OA_DATASOURCE_UP_TITLE DATASOURCE=Invoices", page.getTitle());
    OADBTransaction dbTrans = am.getOADBTransaction();
    // processRequest stores the definition name in the transaction, where later form requests can
    // read it back; the Apply test below relies on this.
    assertEquals("Invoices", dbTrans.getValue("DataSourceName"));

    // the posted form carries no application: the page reads the one it kept in the transaction
    pc.removeParameter("AppShortName");
    // With CancelButton present, processFormRequest navigates instead of returning normally, so
    // assertThrows catches the forward.
    pc.putParameter("CancelButton", "Cancel");
    OAException forward = assertThrows(OAException.class, () -> co.processFormRequest(pc, page));
    assertTrue(forward.getMessage().startsWith("Forward to XDO_DS_UPDATE"), forward.getMessage());
    // The forward carries AppShortName=AR back to the XDO_DS_UPDATE page even though the form no
    // longer posts it.
    assertTrue(forward.getMessage().contains("AppShortName=AR"), forward.getMessage());
  }

  @Test
  void applyRejectsEndDateBeforeStartDate()
  {
    OADBTransactionImpl tx = new OADBTransactionImpl(new AppsContext((Connection)null));
    OAApplicationModule am = (OAApplicationModule)tx.createApplicationModule(
        "DsDefinitionsAM", "oracle.apps.xdo.oa.datasource.server.DsDefinitionsAM");
    // A null page is enough here because the request ends in the date error.
    OAPageContext pc = new OAPageContext(am, null);
    pc.putParameter("pageMode", "VIEW");
    pc.putParameter("ApplyButton", "Apply");
    pc.putParameter("StartDate", "10-FEB-2006");
    pc.putParameter("EndDate", "01-FEB-2006");
    // The end date falls nine days before the start date, so Apply throws the start/end date
    // message instead of navigating.
    OAException e = assertThrows(OAException.class, () -> new DataSourceUpdateCO().processFormRequest(pc, null));
    assertEquals("XDO_OA_INV_START_END_DATE", e.getMessage());
  }

  @Test
  void applyOnSeededDefinitionConfirmsWithItsName()
  {
    // a database that finds no duplicate definition
    ClassLoader cl = getClass().getClassLoader();
    // Nested proxies: prepareCall returns a statement, its executeQuery returns a result set, and
    // that result set's next() is false, so any query sees no rows. Every other call returns null.
    Connection noRows = (Connection)Proxy.newProxyInstance(cl, new Class[] { Connection.class },
        (c, m, a) -> !m.getName().equals("prepareCall") ? null
          : Proxy.newProxyInstance(cl, new Class[] { CallableStatement.class },
              (s, m2, a2) -> !m2.getName().equals("executeQuery") ? null
                : Proxy.newProxyInstance(cl, new Class[] { ResultSet.class },
                    (r, m3, a3) -> m3.getName().equals("next") ? Boolean.FALSE : null)));
    OADBTransactionImpl tx = new OADBTransactionImpl(new AppsContext(noRows));
    OAApplicationModule am = (OAApplicationModule)tx.createApplicationModule(
        "DsDefinitionsAM", "oracle.apps.xdo.oa.datasource.server.DsDefinitionsAM");
    tx.putValue("DataSourceName", "Invoices"); // kept when the page showed the definition
    ArrayList shown = new ArrayList();
    // Overrides putDialogMessage to record each message's text in shown, so the confirmation can
    // be checked after the forward is thrown.
    OAPageContext pc = new OAPageContext(am, null)
    {
      public void putDialogMessage(OAException message)
      {
        shown.add(message.getMessage());
      }
    };
    // the seeded definition's name field is read-only, so the form posts no DataSourceName
    pc.putParameter("pageMode", "UPDATE");
    pc.putParameter("DataSourceCode", "INVOICE");
    pc.putParameter("ApplicationShortName", "AR");
    pc.putParameter("StartDate", "01-JAN-2006");
    pc.putParameter("ApplyButton", "Apply");
    // Like Cancel, Apply ends in a forward back to XDO_DS_UPDATE, after the confirmation has been
    // put on the page context.
    OAException forward = assertThrows(OAException.class, () -> new DataSourceUpdateCO().processFormRequest(pc, null));
    assertTrue(forward.getMessage().startsWith("Forward to XDO_DS_UPDATE"), forward.getMessage());
    // Exactly one confirmation, naming "Invoices", the value put in the transaction, since the
    // form carried no DataSourceName.
    assertEquals(Arrays.asList("XDO_OA_DATASOURCE_UP_CONFIRM DATASOURCE=Invoices"), shown);
  }

  @Test
  void deletingSelectedDefinitionsRemovesEachOne()
  {
    OADBTransactionImpl tx = new OADBTransactionImpl(new AppsContext((Connection)null));
    // Cast to the implementation type to call deleteDataSources.
    DsDefinitionsAMImpl am = (DsDefinitionsAMImpl)tx.createApplicationModule(
        "DsDefinitionsAM", "oracle.apps.xdo.oa.datasource.server.DsDefinitionsAM");
    ViewObject vo = am.createViewObject("DsDefinitionsVO2", "oracle.apps.xdo.oa.datasource.server.DsDefinitionsVO");
    // Each pair is a definition code and its selected flag: two rows are flagged Y and one N.
    String[][] defs = { { "INVOICE", "Y" }, { "RECEIPT", "Y" }, { "STATEMENT", "N" } };
    for (int i = 0; i < defs.length; i++)
    {
      DsDefinitionsVORowImpl row = (DsDefinitionsVORowImpl)vo.createRow();
      row.setDataSourceCode(defs[i][0]);
      row.setSelectedFlag(defs[i][1]);
      vo.insertRow(row);
    }
    am.deleteDataSources();
    // Three rows minus the two selected leaves one, STATEMENT, which sits at range index 0.
    assertEquals(1, vo.getFetchedRowCount());
    assertEquals("STATEMENT", ((DsDefinitionsVORowImpl)vo.getRowAtRangeIndex(0)).getDataSourceCode());
  }
}
