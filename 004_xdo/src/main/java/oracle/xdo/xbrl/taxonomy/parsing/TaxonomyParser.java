/*
 * Unpacks a DTS zip archive and registers its taxonomies, their linkbases and the references
 * between them in database tables, with an XBRLView instance doing each registration. The public
 * entry points read the zip from a file or from the zip_content column of xdo_dts. scanZipFile
 * then unpacks it under DIRECTORY and collects schemas, registerTaxonomy links each taxonomy to
 * the DTS pk held in dtsPk, registerLinkbase registers the linkbase hrefs stored for those
 * taxonomies, and registeReference records referring/referred taxonomy pairs. Each entry point
 * turns off auto-commit and commits on success. It rolls back on any exception and restores the
 * caller's auto-commit setting in finally.
 */
package oracle.xdo.xbrl.taxonomy.parsing;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import oracle.apps.xdo.common.log.Logger;
import oracle.xdo.xbrl.xbrlview.XBRLView;
import oracle.xdo.xbrl.xbrlview.common.XBRLViewException;

/**
 * Provides XBRL DTS registration function,including register taxonomy,linkbase and any other extended document.
 **/
public class TaxonomyParser
{
  public static final String RCS_ID = "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/taxonomy/parsing/TaxonomyParser.java,v 1.9 2007/01/18 14:43:40 builder Exp $";
  /**
   * Root that zip entries are written under; the constructor overwrites it with dbPath.
   * registerTaxonomy and updateTaxonomyInformation both depend on every stored path starting with
   * this exact prefix.
   */
  private String DIRECTORY = "/temp/";
  private static int BUF_SIZE = 10240;
  /**
   * Shared by every method; when the constructor receives null, initDataBase opens one.
   */
  Connection conn = null;
  /**
   * Set by each entry point before registration, because the link inserts in registerTaxonomy bind
   * it as xdo_dts_pk.
   */
  String dtsPk = null;
  XBRLView xbrlview = null;

  /**
   * initDataBase only logs its failures, so construction continues even if no connection was
   * opened. A failure creating the XBRLView is the only error rethrown, wrapped in
   * TaxonomyRegisterException with the cause's message appended.
   */
  public TaxonomyParser(Connection conn, int orgId, int langId,
                          String dbPath) throws TaxonomyRegisterException
  {
    this.conn = conn;
    if (this.conn == null)
    {
      initDataBase();
    }
    DIRECTORY = dbPath;
    try
    {
      xbrlview = new XBRLView(this.conn, orgId, langId,
                              "http://oracle", "2.1");
    }
    catch(Exception e)
    {
      throw new TaxonomyRegisterException("Environment error,please make sure $COMMON_TOP set in server." +
                                          e.getMessage());
    }

  }

  /**
   * Opens a thin JDBC connection with auto-commit off, so nothing is written until a caller
   * commits; any failure is only logged and conn stays null.
   */
  private void initDataBase()
    {
      try
      {
        Class.forName("oracle.jdbc.driver.OracleDriver");
        conn =
            DriverManager.getConnection("jdbc:oracle:thin:@" +
          "db.example" + ":" + "1521" + ":" + "VIS", "apps",
          "PASSWORD_PLACEHOLDER");
        conn.setAutoCommit(false);
      }
      catch(ClassNotFoundException e)
      {
        Logger.log(e, Logger.ERROR);
      }
      catch(Exception e)
      {
        Logger.log(e, Logger.ERROR);
      }

    }
    
  /**
   * Commits before closing so pending registrations are kept; main calls it once parsing is done.
   */
  private void conn_clear()
  {
    if(conn != null)
    {
      try
      {
        conn.commit();
        conn.close();
      }
      catch(Exception e)
      {
        Logger.log(e,Logger.ERROR);
      }
    }
  }    

  /**
   * Boxes the count from dtsRead, which is 0 when no row matched or the run failed.
   */
  public Integer parseDTS(String dts_pk)
  {
   int num = dtsRead(dts_pk);

   return new Integer(num);
  }

  /**
   * Parse DTS's zip file and return all imported taxonomy file and record them in DB.
   * @param filename take zip file name as  the input,take DTS pk as the input.
   */
  public void parseDTS(String filename, String dts_pk)
  {
    this.dtsPk = dts_pk;
    boolean autoCommit = false;
    try
    {
          autoCommit = conn.getAutoCommit();
          conn.setAutoCommit(false);
          InputStream in = new FileInputStream(filename);
          Map pathMap = new HashMap();
          Map pkMap = new HashMap();
          ArrayList taxonomyList = scanZipFile(in, pathMap);
          ArrayList pkList = registerTaxonomy(taxonomyList, pkMap);
          registerLinkbase(pkList, conn);
          printReference(pathMap, pkMap);
          registeReference(pathMap, pkMap);
          conn.commit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
      try
      {
        conn.rollback();
      }
      catch(Exception se)
      {
        Logger.log(se, Logger.ERROR);
      }
    }
    finally
     {
      try{
        conn.setAutoCommit(autoCommit);
     }
     catch(Exception e)
     {Logger.log(e,Logger.ERROR);}
    }
  }/**
  * Parse the DTS zip stored in the database and register its taxonomies.
  *@param dts_pk take DTS pk as the input.
  */
  public void dtsJava(String dts_pk)
  {
    this.dtsPk= dts_pk;
    PreparedStatement statement =null;
    ResultSet rs =null;
    boolean autoCommit = false;
    try{
      autoCommit=conn.getAutoCommit();
      conn.setAutoCommit(false);
      statement=conn.prepareStatement("SELECT * FROM xdo_dts WHERE xdo_dts_pk=?");
      statement.setString(1,dts_pk);
      rs=statement.executeQuery();
      // Each row matching the pk has its zip content scanned and registered separately.
      while(rs.next())
      {
        InputStream in=rs.getBinaryStream("zip_content");
        Map pathMap =new HashMap();
        ArrayList taxonomyList=scanZipFile(in,pathMap);
        registerTaxonomy(taxonomyList);
      }
      rs.close();
      conn.commit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
      try
      {
        conn.rollback();
      }
      catch(Exception se)
      {Logger.log(se, Logger.ERROR);}
    }
    finally
      {
        try{
          if(rs!=null)
            rs.close();
          if(statement!=null)
            statement.close();
          conn.setAutoCommit(autoCommit);
       }
       catch(Exception e){Logger.log(e, Logger.ERROR);}

    }
  }

   /**
   * Parse the DTS zip stored in the database and record its taxonomies,
   * linkbases and references in DB.
   *@param dts_pk take DTS pk as the input.
   *@return the number of imported taxonomy files.
   */
  public int dtsRead(String dts_pk)
  {
    this.dtsPk= dts_pk;
    ArrayList list = null;
    boolean autoCommit = false;
    PreparedStatement statement = null;
    ResultSet rs = null;
    try
    {
      autoCommit=conn.getAutoCommit();
      conn.setAutoCommit(false);
      statement=conn.prepareStatement("SELECT * FROM xdo_dts WHERE xdo_dts_pk=?");
      statement.setString(1,dts_pk);
      rs=statement.executeQuery();
      while(rs.next())
      {
        InputStream in=rs.getBinaryStream("zip_content");
        Map pathMap =new HashMap();
        Map pkMap =new HashMap();
        list=scanZipFile(in,pathMap);
        ArrayList pkList =registerTaxonomy(list,pkMap);
        registerLinkbase(pkList,conn);

        // Must follow registerTaxonomy, because its updates select taxonomies through the
        // xdo_dts_taxonomy_links rows written there; its TaxonomyRegisterException triggers the
        // rollback below.
        updateTaxonomyInformation (dts_pk, DIRECTORY,conn );

        registeReference(pathMap, pkMap);
        conn.commit();
      }

      // Counts only the paths scanZipFile collected for the last row processed; the finally block
      // still runs before returning.
      if(list==null)
        return 0;
      else
        return list.size();

    }
    catch (Exception e)
    {
     e.printStackTrace();
     try
      {
        conn.rollback();
      }
      catch(Exception se)
      {Logger.log(se, Logger.ERROR);}
    }
    finally
    {
      try{
        if(rs!=null)
        {
          rs.close();
        }
          if(statement!=null)
          statement.close();
          conn.setAutoCommit(autoCommit);
       }
       catch(Exception e){Logger.log(e, Logger.ERROR);}

    }
   // Reached only after an exception was caught and rolled back.
   return 0;
  }

  /**
   * Uncompress the DTS zip and return all imported taxonomy files for
   * calling by parse
   @param in is the zip content to be uncompressed.
   @param pathMap collects the schema references found in the taxonomy files.
   @exception TaxonomyRegisterException
   **/
  public ArrayList scanZipFile(InputStream in,Map pathMap)throws TaxonomyRegisterException{
    ZipInputStream  zis=null;
    try{
    zis = new ZipInputStream(in);
    ImportedSchemaDAO importedSchemaDAO= new ImportedSchemaDAO();
    ArrayList lnkList=null;
    ArrayList files = null;
    // step 1: uncompress
    try{
    ZipEntry entry;
    while(((entry=zis.getNextEntry())!=null))
    {
      if(files==null)
       files= new ArrayList();
       files.add(entry);
      String fullpath=entry.getName();
      // Splits at the last '/': "a/b/c.xsd" gives filepath "a/b/" and filename "c.xsd"; with no
      // slash, lastIndexOf returns -1, so filepath is "" and filename is the whole name.
      String filepath=fullpath.substring(0,fullpath.lastIndexOf('/')+1);
      String filename=fullpath.substring(fullpath.lastIndexOf('/')+1);
      File f = new File(DIRECTORY,filepath);
      // Both the directory and the file are checked, so an entry such as "../x.xsd" whose
      // canonical path leaves DIRECTORY aborts the scan before anything is written for it.
      if(!isInsideDirectory(f) || !isInsideDirectory(new File(f,filename)))
        throw new TaxonomyRegisterException("DTS zip entry outside target directory: "+fullpath);
      // For a directory entry filename is empty, so f names the directory just created and the
      // isDirectory test skips the copy.
      f.mkdirs();
      f=new File(f,filename);

      if(!f.isDirectory()){
        FileOutputStream fos=new FileOutputStream(f);
        try{
        BufferedOutputStream bos=new BufferedOutputStream(fos,BUF_SIZE);
        byte[] b = new byte[BUF_SIZE];
        int cur;
        // ZipInputStream returns -1 at the end of the current entry, so each file receives only
        // its own entry's bytes.
        while((cur=zis.read(b,0,BUF_SIZE))!=-1)
        {
          bos.write(b,0,cur);
        }
        // The flush is required because only fos is closed; without it, bytes still buffered in
        // bos would be lost.
        bos.flush();
        }
        finally{
        fos.close();
        }
        }
     }//end while
    // an archive without any entry is rejected
    if(files==null)
      throw new TaxonomyRegisterException("DTS zip uncompress  failed.");
     }
       catch(IOException ex)
       {
        Logger.log(ex, Logger.ERROR);
        throw new  TaxonomyRegisterException("DTS zip uncompress  failed."+ ex.getMessage());
       }
    //step 2: collect schema reference
    if(files!=null)
    {
    for (int i=0; i<files.size(); i++)
    {
      try
      {
        ZipEntry e1 = (ZipEntry)files.get(i);
        if (e1==null){ break;  }
        String strAbsoluteFile = e1.getName();
        String filepath1=strAbsoluteFile.substring(0,strAbsoluteFile.lastIndexOf('/')+1);
        String filename1=strAbsoluteFile.substring(strAbsoluteFile.lastIndexOf('/')+1);
        File f1 = new File(DIRECTORY,filepath1);
        f1.mkdirs();
        f1=new File(f1,filename1);
        if(!f1.isDirectory()){
          // Rebuilds the absolute file name from DIRECTORY and the entry's folder, e.g. "/temp/" +
          // "a/" and "c.xsd" give "/temp/a/c.xsd".
          String fn=getFullPath(DIRECTORY +filepath1,filename1);
          if(filename1.endsWith(".xsd")){
         try{
          if  (lnkList==null)
            lnkList= new ArrayList();
          importedSchemaDAO.findAllUnrgstedImportedSchema(fn,lnkList,pathMap,conn);
          } catch (Exception eSchmDAO)
          {
            Logger.log(eSchmDAO, Logger.ERROR);
            throw new TaxonomyRegisterException("Import taxonomy files analysis fails."+eSchmDAO.getMessage());
           }
          }      

        }
      }//end try
      catch (Exception ex)
      {
        Logger.log(ex, Logger.ERROR);
        throw new TaxonomyRegisterException("taxonomy file open failed."+ex.getMessage());
      }
    }//end for
   }//end if
    zis.close();
    return lnkList;
       }
       catch(Exception ey)
       {
         Logger.log(ey,Logger.ERROR);
         throw new TaxonomyRegisterException("DTS zip file open failed."+ey.getMessage());
       }
       finally
       {
         try{
           if(zis!=null)
             zis.close();
         }
         catch(IOException ez)
         {Logger.log(ez,Logger.ERROR);}
       }
   }

  /**
   * Canonical paths resolve ".." segments and links before comparison. Appending the separator
   * keeps a sibling such as "/temp/dtsX" from matching a base of "/temp/dts", while the base
   * itself still matches through the equals test.
   */
  private boolean isInsideDirectory(File f) throws IOException
  {
    String base = new File(DIRECTORY, "").getCanonicalPath();
    String target = f.getCanonicalPath();
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    return target.equals(base) || target.startsWith(prefix);
  }

  /**
   * Inserts a row with an empty blob keyed by the path, then fills CONTENT in a second statement
   * by streaming the file for its full length. Errors are logged and not rethrown.
   */
  void makeDtsTempFileBlob(String path){
    String sql="INSERT INTO gl.DTS_TEMP_test_blob VALUES(:1,empty_blob())";
    String sql2="UPDATE gl.DTS_TEMP_test_blob  SET CONTENT=:1 WHERE FILE_PATH=:2";
    PreparedStatement p=null;
    BufferedReader reader = null;
    InputStream in = null;
    try{
      p=conn.prepareStatement(sql);
      String separator = null;
      separator = System.getProperty("line.separator");
      reader = new BufferedReader(new FileReader(path));
      String line = "";
      StringBuffer contents = new StringBuffer();
      while ((line = reader.readLine()) != null)
      {
        contents.append(line);
        contents.append(separator);
      }
      File f=new File(path);
      in=new BufferedInputStream(new FileInputStream(f));
      p.setString(1,path);
      p.executeUpdate();
      p.close();

      p=conn.prepareStatement(sql2);
      p.setBinaryStream(1,in,(int)f.length());
      p.setString(2,path);
      p.execute();
      p.close();
    }
    catch(Exception e){Logger.log(e,Logger.ERROR);}
    finally {
        try{
         if(reader!=null)
           reader.close();
         if(in!=null)
           in.close();
         p.close();
        }
        catch(Exception e)
        {Logger.log(e,Logger.ERROR);}
      }
   }

  /**
   * Returns null both when no row matches and when the query fails, so a caller cannot tell these
   * cases apart.
   */
  private ArrayList getLinkbaseLists(String dtsPk,Connection con)
    {
      String sql=
        "select tax_v.linkbaseRef_href from xdo.xdo_dts_taxonomy_links lk,xdo.xdo_taxonomies tax "+
          ",xdo_taxonomy_linkbaseref tax_v where "+
          "lk.taxonomy_pk=tax.taxonomy_pk"+
          "and tax_v.taxonomy_pk =lk.taxonomy_pk "+
          "and lk.xdo_dts_pk="+dtsPk+";";
      ResultSet res=null;
      Statement sta=null;
      try{
        sta=con.createStatement();
        ArrayList list=null;
        res=sta.executeQuery(sql);
        while(res.next())
        {
          if(list==null)
          {
            list=new ArrayList();
          }
          list.add(res.getString(1));
        }
        res.close();
        return list;
      }
      catch(Exception e)
      {
        Logger.log(e, Logger.ERROR);
      }
      finally{
        try{
          if(res!=null)
           res.close();
          sta.close();
        }
        catch(Exception se)
        {
          Logger.log(se,Logger.ERROR);
        }
      }
      return null;
    }

  /**
   * Returns null for a null input and for a list where no registration produced a pk. Each pk is
   * also stored in pkMap as a Long keyed by its path, so a non-numeric pk string throws and
   * reaches the caller's rollback. registeReference looks up pathMap's paths in this map, so only
   * exactly matching keys get linked.
   */
  private ArrayList registerTaxonomy(ArrayList taxonomyList, Map pkMap)
  {
    ArrayList pkList=null;
    String pk=null;
    if (taxonomyList == null)
        return null;
    for (int i=0; i<taxonomyList.size(); i++)
    {
      String path = (String) taxonomyList.get(i);
      String name=path.substring(path.lastIndexOf('/')+1);
      // Every taxonomy is registered as version "2.1", the same version the XBRLView is built
      // with.
      String version="2.1";
      pk =   registerTaxonomy(path, name,  version, conn);
      if (pk != null )
      {
        if (pkList == null)
           pkList= new ArrayList();
        pkList.add(pk );
        pkMap.put(path, new Long(pk))  ;
      }
    }
    // loop end
    return pkList;
  }

  /**
   * An XBRLViewException is swallowed with pK still 0, so "0" is returned rather than null and the
   * caller adds it to its list; any other exception is logged and yields null.
   */
  private String registerTaxonomy(String path)
  {
    int pK= 0 ;
    
    try
    {
     
      pK = xbrlview.registerTaxonomy(path);
        
    }
    catch (XBRLViewException e)
    {

    }
    catch(Exception e)
    {
      Logger.log(e, Logger.ERROR);
      return null;
    }
    return new Integer(pK).toString();

  }
  private ArrayList registerTaxonomy(ArrayList taxonomyList)
  {
    ArrayList pkList=null;
    String pk=null;
    for(int i=0; i<taxonomyList.size(); i++)
    {
      String path = (String) taxonomyList.get(i);
      pk = registerTaxonomy (path );
      if (pk != null )
      {
        if (pkList == null)
          pkList = new ArrayList();
        pkList.add(pk );
      }
    }
    return pkList;
  }

  /**
   * After xbrlview assigns a pk, one PL/SQL block inserts the (dtsPk, pk) link row and stores path
   * as the taxonomy's file_path. Because pk is set before the block runs, a failing database call
   * is only logged and the pk is still returned.
   */
  private String registerTaxonomy(String path, String name,
                                       String version, Connection conn)
  {
    String pk = null;
    String targetNamespace =path.substring(DIRECTORY.length());
    CallableStatement pst = null;
    try
    {
      int taxonomyPk = xbrlview.registerTaxonomy(path);
      pk = new Integer(taxonomyPk).toString();
      String procedure = " DECLARE "+
                        "                                                    v_taxonomy_pk    number; "+
                        "                               BEGIN "+
                        "                                                      insert into xdo.xdo_dts_taxonomy_links "+
                        "                        (xdo_dts_pk, taxonomy_pk) "+
                        "                               values "+
                        "                                                     (:1, :2); "+
                        "                                  update xdo.xdo_taxonomies set file_path=:3 "+
                        " where taxonomy_pk="+
                taxonomyPk +
                ";"+"END; ";
      pst = conn.prepareCall(procedure);
      pst.setString(1, dtsPk);
     pst.setString(2, pk);
     pst.setString(3, path);
      pst.execute();
      return pk;
    }
    catch (XBRLViewException e)
    {
        String emsg = e.getMessage();
        String flag = "<Error name>";
        // Takes the text between "<Error name>" plus two following characters and "<Error
        // message>:"; e.g. "<Error name>: TAXONOMY_REGISTERED_ERR <Error message>:..." yields
        // "TAXONOMY_REGISTERED_ERR" after trimming.
        String errorName = emsg.substring(emsg.lastIndexOf(flag) + flag.length() + 2, emsg.lastIndexOf("<Error message>:"));
        if(errorName.trim().equals("TAXONOMY_REGISTERED_ERR"))
        {
          CallableStatement pst2 = null;
          try
          {
            // the message carries the pk of the already registered taxonomy
            String key = "Taxonomy_PK=";
            // Takes everything after the last "Taxonomy_PK=", e.g. "...Taxonomy_PK=42" gives "42".
            // If the key is absent, substring throws, the inner catch prints it, and null is
            // returned because pk was never assigned.
            pk = emsg.substring(emsg.lastIndexOf(key)).substring(key.length());

      // The same link insert and file_path update as above, run with the existing pk, so this DTS
      // is tied to a taxonomy that was already registered.
      String procedure = " DECLARE "+
                        "                                                    v_taxonomy_pk    number; "+
                        "                               BEGIN "+
                        "                                                      insert into xdo.xdo_dts_taxonomy_links "+
                        "                        (xdo_dts_pk, taxonomy_pk) "+
                        "                               values "+
                        "                                                     (:1, :2); "+
                        "                                  update xdo.xdo_taxonomies set file_path=:3 "+
                        " where taxonomy_pk="+
                pk +
                ";"+"END; ";
                         
              pst2 = conn.prepareCall(procedure);

              pst2.setString(1, dtsPk);
              pst2.setString(2, pk);
              pst2.setString(3, path);

              pst2.execute();
              pst2.close();
              return pk;
          }
          catch(Exception e1)
          {
            e1.printStackTrace();
          }
          finally{
            try{
              pst2.close();
            }
            catch(Exception e2)
            {
              Logger.log(e2,Logger.ERROR);
            }
          }
          return pk;
}
                // Any other XBRLView error name means the taxonomy is not linked and the caller
                // skips it.
                return null;
   }
    catch (Exception e)
    {
      Logger.log(e, Logger.ERROR);
    }
    finally{
      try{
        if(pst!=null)
         pst.close();
      }
      catch(Exception e2)
      {
        Logger.log(e2,Logger.ERROR);
      }
    }
    return pk;
  }

  /**
   * A null list means nothing was registered, so there is nothing to do.
   */
  private void registerLinkbase(ArrayList taxonomyPkList, Connection con)
  {
    if (taxonomyPkList == null)
       return;
    for (int i=0; i<taxonomyPkList.size(); i++)
    {
        String pk = (String) taxonomyPkList.get(i);
        registerLinkbase(pk, con);
    }
  }

  /**
   * For each linkbaseRef row of the taxonomy, the href is appended to the folder of the stored
   * file_path. For example, "/temp/a/c.xsd" and "c-lab.xml" give "/temp/a/c-lab.xml", and an href
   * containing "../" is appended unchanged.
   */
  private void registerLinkbase(String taxonomyPk, Connection con)
  {
    String sql = "      select tax.targetnamespace, tax.file_path, "+
      "tax_v.linkbaseRef_href " +
        "        from xdo.xdo_taxonomies tax, xdo_taxonomy_linkbaseref tax_v "+
        "           where tax.taxonomy_pk = tax_v.taxonomy_pk "+
        "                                and tax.taxonomy_pk ="+taxonomyPk;

    ResultSet res = null;
    Statement stm=null ;
    try
    {

      stm = con.createStatement();
      res = stm.executeQuery(sql);
      while (res.next())
      {
        String filePath =res.getString("file_path");
        String href = res.getString("linkbaseRef_href");
        filePath= filePath.substring(0, filePath.lastIndexOf("/") + 1);
        String filepath = filePath+href;
        try
        {
          // An XBRLViewException for one linkbase is ignored so the remaining rows are still
          // registered.
          xbrlview.registerLinkbase(filepath, "2.1");
        }
        catch (XBRLViewException e)
        {
        }
      }
    }
    catch (Exception e)
    {
      Logger.log(e, Logger.ERROR);
    }
    finally
    {
      try
      {
        if(res != null)
          res.close();
        stm.close();
      }
      catch (Exception e1)
      {
        Logger.log(e1, Logger.ERROR);
      }
    }
    // get all of  taxonomy_pk ,TargetNameSpace,file_path ,
    // linkbaserefHref from two tables: XDO_TAXONOMY_LINKBASEREF,
    // XDO_TAXONOMIES where taxonomy_pk is id


  }
  private void printReference(Map pathMap, Map pkMap)
  {
    Set set=pathMap.keySet();
    Iterator it=set.iterator();
    while(it.hasNext())
    {
      String path2 = (String)it.next();
      ArrayList arrayList=(ArrayList)pathMap.get(path2);
      if(arrayList == null)
        return;
      for(int i=0; i<arrayList.size(); i++)
      {
        String path1=(String)arrayList.get(i);
      }
    }
  }
  /**
   * For each referring path and each path in its list, a reference is recorded only when both
   * paths have a pk in pkMap. A key whose list is null ends the whole loop, not just that key.
   */
  private void registeReference(Map pathMap, Map pkMap)
  {
    if(pathMap==null ||pkMap==null)
    {
      return;
    }
    Set set=pathMap.keySet();
    Iterator it=set.iterator();
    while(it.hasNext())
    {
      String path2 = (String)it.next();
      ArrayList arrayList=(ArrayList)pathMap.get(path2);
      if(arrayList == null)
        return;
      for(int i=0; i<arrayList.size(); i++)
      {
        String path1=(String)arrayList.get(i);
        if(pkMap.get(path2)!=null && pkMap.get(path1)!=null)
        {
          try
          {
            // pkMap holds the pks as Long values
            registeReference(path2,String.valueOf(pkMap.get(path2)),path1,String.valueOf(pkMap.get(path1)),conn);
          }
          catch(Exception e)
          {
            Logger.log(e,Logger.ERROR);
          }
        }
      }
    }
  }
  /**
   * The block counts existing (pk2, pk1) rows and inserts only when the count is 0, so re-running
   * a DTS adds no duplicate pairs. :1 and :3 both carry pk2 and :2 and :4 carry pk1 because each
   * placeholder is bound separately.
   */
  private void registeReference(String path2,String pk2,String path1,String pk1,Connection conn)
  {
    String sql=
      " DECLARE"+
      "                                                                    v_taxonomy_pk        number(28); "+
      "                                         v_import_taxonomy_pk number(28); "+
      "                                       v_taxonomy_pk_tmp  number(28):=-1; "+
      "                       begin "+
      "                                                                      select count( taxonomy_pk ) "+
      "                                                                     into v_taxonomy_pk_tmp "+

"from xdo.xdo_taxonomy_references rf "+

"where rf.taxonomy_pk = :1 " +

" and rf.REFERRED_TAXONOMY_PK = :2; "+

"if (v_taxonomy_pk_tmp = 0) then "+

"insert into xdo.xdo_taxonomy_references "+

"(taxonomy_pk, REFERRED_TAXONOMY_PK, session_id) "+

"values "+
"(:3, :4,  XDO_XBRL_SESSION_ID_S.Nextval); end if; "+
"  end; ";
    CallableStatement pst=null;
    try
    {
      pst=conn.prepareCall(sql);
      pst.setString(1,pk2);
      pst.setString(2,pk1);
      pst.setString(3,pk2);
      pst.setString(4,pk1);
      pst.execute();
      pst.close();
    }
    catch(Exception  e)
    {
      Logger.log(e, Logger.ERROR);
    }
    finally{
      try{
        pst.close();
      }
      catch(Exception e1)
      {
        Logger.log(e1,Logger.ERROR);
      }
    }
  }

    /**
     * Resolves szLinkBasePath against the folder of absolutePath. Each leading ".." token removes
     * one folder, and any later ".." or "." is kept as written.
     */
    static String getFullPath(String absolutePath, String szLinkBasePath)
    {
        StringTokenizer sTokenizer = null;
        String pathabsolute =  null;
        if(absolutePath.endsWith("/")){
        	pathabsolute =  absolutePath;
        }else{
        	pathabsolute =  absolutePath.substring(0,absolutePath.lastIndexOf("/")+1);
        }
        
        sTokenizer= new StringTokenizer(szLinkBasePath, File.separator);
        
        String pathlinkbase = "";
        int nLen = 0;
        sTokenizer = new StringTokenizer(szLinkBasePath, "/");
        while(sTokenizer.hasMoreTokens())
        {
            String sTmp = sTokenizer.nextToken();
            if(!sTmp.equals(".."))
                break ;
            // Worked example: with "/temp/a/b/x.xsd" and "../c.xsd", pathabsolute starts as
            // "/temp/a/b/", one ".." makes it "/temp/a" and nLen 3. substring(2) then keeps the
            // slash, giving "/temp/a/c.xsd".
            String temp = pathabsolute.substring(0, pathabsolute.length() - 1);
            pathabsolute = temp.substring(0, temp.lastIndexOf("/"));
            nLen += "../".length();
        }

        if(nLen == 0)
            pathlinkbase = pathabsolute + szLinkBasePath;
        else
            pathlinkbase = pathabsolute + szLinkBasePath.substring(nLen - 1);

        return pathlinkbase;
    }
    
 /**
   * update taxonomy information so to make the path(url) of the taxonomy not
   * including the path(url) of dts root directory
   @param dts pk, the directory for separating
  */
  private void updateTaxonomyInformation(String theDtsPk, String removePath, Connection connection) throws TaxonomyRegisterException
  {
   // SQL SUBSTR is 1-based, so starting at length + 1 drops the prefix: removePath "/temp/" (6
   // characters) makes SUBSTR(name, 7) turn "/temp/a/c.xsd" into "a/c.xsd". Only names whose first
   // characters equal removePath are changed.
   int myLengNumber = 1 + removePath.length();
   
   String updateName = 
			"   update xdo_taxonomies " + 
			"     " + 
 			"  set user_defined_name = SUBSTR(user_defined_name, " + myLengNumber + ")     " +
 			"      where                                                                 " +
			"      ( taxonomy_pk in                                                      " + 
			"       (select taxonomy_pk from xdo_dts_taxonomy_links where xdo_dts_pk = ?)" +
			"       and                                                                  " +	
			"       SUBSTR(user_defined_name,0," + removePath.length() + ")=?                      " +
			"       )                                                                    ";

  // Rebuilds each linked taxonomy's original_loc_url as its target namespace, a '/', and its file
  // name.
  String updateURL =
 
 "update xdo_taxonomies w                                                   " + 

" set w.original_loc_url = CONCAT(w.targetnamespace,                                                     " + 

"concat('/', w.taxonomy_file_name))	" +

" where w.taxonomy_pk in                                                  " + 

"(select taxonomy_pk from xdo_dts_taxonomy_links where xdo_dts_pk = ?)";   

 
  PreparedStatement statement = null;

      try
      {
		statement = connection.prepareStatement(updateName);
		statement.setString(1, theDtsPk);
		statement.setString(2, removePath);
		statement.execute();
		statement.close();
		statement = connection.prepareStatement(updateURL);
		statement.setString(1, theDtsPk);
		statement.execute();
      }
      catch(Exception e)
      {
        // Any database error becomes a TaxonomyRegisterException so dtsRead rolls back; a failure
        // while closing is ignored.
        throw new TaxonomyRegisterException("Database Error:" + e.getMessage());
      }
      finally
      {
        try
        {
          statement.close();
        }
        catch(Exception ee)
        {
        }
      }
  }
    
  
 
/**
 * Passing a null connection makes the constructor open its own. conn_clear then commits and closes
 * it after the zip is parsed under DTS pk "62".
 */
public static void main(String[] s)
  {
    try
    {
      TaxonomyParser test = new TaxonomyParser(null, 1, 1, "");
      test.parseDTS("D:\\taxonomy\\a\\Animal.zip","62");
      test.conn_clear() ;
    }
    catch(Exception e)
    {
      Logger.log(e, Logger.ERROR);
    }

  }
}
