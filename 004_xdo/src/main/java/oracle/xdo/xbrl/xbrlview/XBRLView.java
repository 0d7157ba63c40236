/*
 * Entry point for registering and deleting taxonomies and linkbases over one JDBC connection. Each
 * constructor turns off auto-commit, builds the shared configuration from the date, user, login
 * and prefix, and then creates the two processors. Every register and delete call passes straight
 * to one of the processors. commit() commits the connection, and the setters change the
 * configuration after construction.
 */
package oracle.xdo.xbrl.xbrlview;

import java.sql.Connection;

import oracle.xdo.xbrl.xbrlview.common.XBRLViewConfig;
import oracle.xdo.xbrl.xbrlview.common.XBRLViewException;
import oracle.xdo.xbrl.xbrlview.linkbase.LinkbaseProcessor;
import oracle.xdo.xbrl.xbrlview.taxonomy.TaxonomyProcessor;

public class XBRLView {
    public static final String RCS_ID = "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/xbrlview/XBRLView.java,v 1.4 2007/01/17 10:22:34 asmith Exp $";

    private TaxonomyProcessor _taxonomyProcessor = null;
    private LinkbaseProcessor _linkbaseProcessos = null;

    private XBRLViewConfig _config = null;
    private Connection _JConn = null;


    public XBRLView(Connection conn, int userId,int loginId, String schemaRefPrefix,String taxonomyDate) throws Exception {
        _JConn = conn;

        // Auto-commit is turned off before the configuration is created, so the connection stays
        // in manual-commit mode even if createInstance throws.
        conn.setAutoCommit(false);


        _config = XBRLViewConfig.createInstance(conn,taxonomyDate,userId,loginId,schemaRefPrefix);
        // Both processors are built with no arguments, so nothing from this object is handed to
        // them here.
        _taxonomyProcessor = new TaxonomyProcessor();
        _linkbaseProcessos = new LinkbaseProcessor();
    }

    public XBRLView(Connection conn, Integer userId, Integer loginId, String schemaRefPrefix,String taxonomyDate) throws Exception {
        _JConn = conn;

        conn.setAutoCommit(false);

        _config = XBRLViewConfig.createInstance(conn,taxonomyDate,userId,loginId,schemaRefPrefix);
        _taxonomyProcessor = new TaxonomyProcessor();
        _linkbaseProcessos = new LinkbaseProcessor();
    }

    /**
     * Commits all pending work on the connection, including work the caller did through the same
     * connection outside this object.
     */
    public void commit() throws Exception {
        if( _JConn != null )
            _JConn.commit();
    }

    /**
     * The setters change only the configuration object; the processors are not rebuilt.
     */
    public void setUserId(int userId)
    {
        _config.setUserId(userId);
    }

    public void setLoginId(int loginId)
    {
        _config.setLoginId(loginId);
    }

    public void setSchemaRefPrefix(String schemaRefPrefix)
    {
        _config.setSchemaRefPrefix(schemaRefPrefix);
    }

    public int registerTaxonomy(String taxonomyURL)
    throws XBRLViewException
    {
        return _taxonomyProcessor.registerTaxonomy(taxonomyURL);
    }

    public int deleteTaxonomy(String taxonomyURL,String taxonomyDate)
    throws XBRLViewException
    {
        return _taxonomyProcessor.deleteTaxonomy(taxonomyURL,taxonomyDate);
    }


    public int deleteTaxonomyCascade(String taxonomyURL,String taxonomyDate)
    throws XBRLViewException
    {
        return _taxonomyProcessor.deleteTaxonomyCascade(taxonomyURL,taxonomyDate);
    }

    public int registerLinkbase(String linkbaseURL,String taxonomyDate)
    throws XBRLViewException
    {
        return _linkbaseProcessos.registerLinkbase(linkbaseURL,taxonomyDate);
    }

    public int deleteLinkbase(String linkbaseURL,String taxonomyDate)
    throws XBRLViewException
    {
        return _linkbaseProcessos.deleteLinkbase(linkbaseURL,taxonomyDate);
    }

}
