/*
 * Thin wrapper that builds an XBRLView on the given connection and exposes only its three delete
 * operations. Each XBRLViewException is turned into a plain Exception that keeps just the message
 * text.
 */
package oracle.xdo.xbrl.taxonomy.parsing;

import java.sql.Connection;

import oracle.xdo.xbrl.xbrlview.XBRLView;
import oracle.xdo.xbrl.xbrlview.common.XBRLViewException;

public class XbrlView {
    public static final String RCS_ID = "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/taxonomy/parsing/XbrlView.java,v 1.6 2007/01/18 11:21:50 jdoe Exp $";

    XBRLView xbrlView = null;

    /**
     * Building the XBRLView switches the connection to manual commit.
     */
    public XbrlView(Connection conn, int userId, int loginId, String schemaRefPrefix, String taxonomyDate) throws Exception {
        xbrlView = new XBRLView(conn, userId, loginId, schemaRefPrefix, taxonomyDate);
    }

    /**
     * Both ids are unboxed, so a null userId or loginId throws NullPointerException before any
     * XBRLView is built.
     */
    public XbrlView(Connection conn, Integer userId, Integer loginId, String schemaRefPrefix, String taxonomyDate) throws Exception {
        xbrlView = new XBRLView(conn, userId.intValue(), loginId.intValue(), schemaRefPrefix, taxonomyDate);
    }

    public int deleteTaxonomy(String taxonomyURL, String taxonomyDate) throws Exception {
        try
        {
            return xbrlView.deleteTaxonomy(taxonomyURL, taxonomyDate);
        }
        catch(XBRLViewException e)
        {
            // The new exception carries neither the original type nor its cause, so callers can
            // tell failures apart only by message.
            throw new Exception(e.getMessage());
        }
    }

    public int deleteTaxonomyCascade(String taxonomyURL, String taxonomyDate) throws Exception {
        try
        {
            return xbrlView.deleteTaxonomyCascade(taxonomyURL, taxonomyDate);
        }
        catch(XBRLViewException e)
        {
            throw new Exception(e.getMessage());
        }
    }

    public int deleteLinkbase(String linkbaseURL, String taxonomyDate) throws Exception {
        try
        {
            return xbrlView.deleteLinkbase(linkbaseURL,taxonomyDate);
        }
        catch(XBRLViewException e)
        {
            throw new Exception(e.getMessage());
        }
    }

}
