/*
 * Finds which local schemas a taxonomy file pulls in that have no row in xdo_taxonomies yet, and
 * follows those imports transitively. getUnrgstedImportedSchema parses one file with XBRLUtils,
 * filters its .xsd locations and asks isRegisteredSchema about each one.
 * getUnrgstedSchemaRecursively repeats that on every unregistered result and builds one ordered
 * list. findAllUnrgstedImportedSchema starts the walk and appends the root file. The caller owns
 * the result list, the optional map and the Connection; the lists and map are filled in place.
 */
package oracle.xdo.xbrl.taxonomy.parsing;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

import oracle.apps.xdo.common.log.Logger;

import org.xml.sax.InputSource;

public class ImportedSchemaDAO {

    public static final String RCS_ID =
        "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/taxonomy/parsing/ImportedSchemaDAO.java,v 1.3 2007/01/18 09:24:41 jdoe Exp $";

    public ImportedSchemaDAO() {
    }

    /**
     * Returns TAXONOMY_PK of the first row matching both the file name and the targetNamespace
     * column, or -1 when no row matches. A SQL NULL key comes back as 0 from getLong, so it still
     * counts as found. The result set and statement are closed in finally, even when the query
     * throws.
     */
    public long isRegisteredSchema(String fileFullPath, String targetNamespace,
                                   Connection con) throws SQLException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        String sql =
                "select * from xdo_taxonomies where TAXONOMY_FILE_NAME = ? and targetNamespace= ?";

        try {
            pst = con.prepareStatement(sql);
            pst.setString(1, fileFullPath);
            pst.setString(2, targetNamespace);
            rs = pst.executeQuery();
            if (rs.next())
            {
                return rs.getLong("TAXONOMY_PK");
            }

        } finally {
            if (rs != null) {
                rs.close();
            }
            if (pst != null) {
                pst.close();
            }
        }

        return -1;
    }

    /**
     * Returns the full paths of this file's unregistered local imports. Any failure, such as an
     * unreadable or malformed file or a failed lookup, is logged and thrown as a SQLException.
     */
    public ArrayList getUnrgstedImportedSchema(String fileFullPath,
                                               Connection con) throws
            SQLException {
        ArrayList unregedSchemaList = new ArrayList();
        ArrayList thisFileLoc = new ArrayList();

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(fileFullPath);
            InputSource isc = new InputSource(fis);
            XBRLUtils tc = new XBRLUtils(isc);
            // The list holds only namespace and schemaLocation tokens ending in .xsd, in document
            // order and with duplicates kept.
            thisFileLoc = tc.getM_schemaLocation();

            for (int xx = 0; xx < thisFileLoc.size(); xx++) {
                // The two base XBRL 2.1 schema files are skipped by suffix, whatever directory
                // they sit in.
                if (((String)thisFileLoc.get(xx)).endsWith("xbrl-instance-2003-12-31.xsd")
                || ((String)thisFileLoc.get(xx)).endsWith("xbrl-linkbase-2003-12-31.xsd")
                ) {
                    //skip spec 21 files
                    continue;
                }

                // Any location starting with http, https included, is left out, so only relative
                // or local paths are checked and returned.
                if (((String)thisFileLoc.get(xx)).startsWith("http")) {
                    //skip files under web
                    continue;
                }

                // The lookup pairs the importing file's own path with the raw location string, and
                // a location counts as registered only when that pair has a row.
                boolean isRegisted =
                        isRegisteredSchema(fileFullPath, (String)
                                           thisFileLoc.get(xx), con) != -1;
                if (!isRegisted) {
                    // collect the full path of the unregistered schema
                    try {

                        // Resolving the location against the importing file is left to
                        // TaxonomyParser.getFullPath. If it throws, only this entry is dropped and
                        // the loop goes on.
                        unregedSchemaList.add(TaxonomyParser.getFullPath(fileFullPath, (String)
                                thisFileLoc.get(xx)));

                    } catch (Exception ex1) {

                        Logger.log(ex1, Logger.ERROR);
                        continue;
                    }

                }

            }
            return unregedSchemaList;
        } catch (Exception e) {
            Logger.log(e, Logger.ERROR);
            // Every failure here ends up wrapped in a new SQLException whose message starts with
            // the file path, including a SQLException from the lookup. The caller gets either the
            // whole list or an exception, never a partial list.
            throw new SQLException(fileFullPath + ": " + e.getMessage(), e);
        } finally {
            // Closing runs on both paths. A close error is only logged and does not replace the
            // result or the exception already thrown.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ioe) {
                    Logger.log(ioe, Logger.ERROR);
                }
            }
        }

    }

    /**
     * Fills result so that every file comes before the files that import it. Example: A imports B,
     * B imports C, and result starts empty. B goes in as [B], the recursion into B puts C in front
     * as [C, B], and C adds nothing. There is no visited set, so a file reached through several
     * importers is parsed and expanded again each time.
     */
    public ArrayList getUnrgstedSchemaRecursively(String fileFullPath,
                                                  Connection con,
                                                  ArrayList result) throws
            SQLException {

        try {
            ArrayList res = getUnrgstedImportedSchema(fileFullPath, con);
            if (res == null) {
                return result;
            }
            for (int xx = 0; xx < res.size(); xx++) {

                // merge
                if (result.contains( (String) res.get(xx))) {
                    // Removing the earlier copy before inserting at index 0 keeps each path once
                    // and moves it ahead of every importer reached so far.
                    result.remove( (String) res.get(xx));
                }
                result.add(0, (String) res.get(xx));

                // Recursing after the insert places this import's own imports in front of it.
                getUnrgstedSchemaRecursively( (String) res.get(xx), con, result);
            }
            return result;
        } catch (SQLException ex2) {
            throw ex2;
        }

    }

    /**
     * Same walk and ordering as the three-argument form. It also fills result2, keyed by importing
     * file path, with the list of that file's unregistered imports; a file with none gets no
     * entry.
     */
    public ArrayList getUnrgstedSchemaRecursively(String fileFullPath,
                                                  Connection con,
                                                  ArrayList result,
                                                  Map result2) throws
            SQLException {

        try {
            ArrayList res = getUnrgstedImportedSchema(fileFullPath, con);
            if (res == null) {
                return result;
            }
            if (res.size()!=0)
            {
                if (!result2.containsKey(fileFullPath))
                {
                    // The list from getUnrgstedImportedSchema is stored as is, so merges on later
                    // visits change that same list in place.
                    result2.put(fileFullPath,res);
                }
                else
                {
                    ArrayList temp = (ArrayList)result2.get(fileFullPath);
                    for(int ii=0;ii<res.size();ii++)
                    {
                        // On a repeat visit only paths not yet in the stored list are appended,
                        // which keeps its first-seen order.
                        if (!temp.contains(res.get(ii)))
                        {
                          temp.add(res.get(ii));
                        }
                            
                    }
                }
            }

            for (int xx = 0; xx < res.size(); xx++) {

                // merge
                if (result.contains( (String) res.get(xx))) {
                    result.remove( (String) res.get(xx));
                }
                result.add(0, (String) res.get(xx));

                getUnrgstedSchemaRecursively( (String) res.get(xx), con, result,
                                             result2);
            }
            return result;
        } catch (SQLException ex2) {
            throw ex2;
        }

    }

    /**
     * Returns ri, the same list passed in. After the walk the root file is appended last, unless
     * the walk already added it, in which case it stays where the walk put it. For the example
     * above the result is [C, B, A].
     */
    public ArrayList findAllUnrgstedImportedSchema(String fileFullPath,
            ArrayList ri, Connection con) throws
            SQLException {
        try {
            this.getUnrgstedSchemaRecursively(fileFullPath, con, ri);
            if (!ri.contains(fileFullPath)) {
                ri.add(fileFullPath);
            }
            return ri;
        } catch (SQLException ex) {
            throw ex;
        }
    }

    /**
     * Same as the three-argument form, and also fills result2 the way the four-argument
     * getUnrgstedSchemaRecursively does.
     */
    public ArrayList findAllUnrgstedImportedSchema(String fileFullPath,
            ArrayList ri,
             Map result2,
            Connection con) throws
            SQLException {
        try {
            this.getUnrgstedSchemaRecursively(fileFullPath, con, ri,result2);
            if (!ri.contains(fileFullPath)) {
                ri.add(fileFullPath);
            }
            return ri;
        } catch (SQLException ex) {
            throw ex;
        }
    }

}
