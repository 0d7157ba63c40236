/*
 * Persists a parsed XBRL linkbase into the XDO_LINKBASE_* tables, derives detail rows and
 * prohibited-arc records from it, and can list or remove those rows again. saveLinkbase first
 * inserts the linkbase row with its file text, then its arcrole refs, its links with their arcs,
 * locators and resources, and its role refs, each under a fresh sequence key and all under one
 * session id. After that, two insert-select statements build XDO_LINKBASE_DETAILS rows, and five
 * more write XDO_LINKBASE_PROHIBITEDS rows from those details. deleteLinkbase removes everything
 * stamped with a session id, and loadRegisteredDocInfo lists linkbase references with their
 * taxonomy data. All methods share the one connection taken in the constructor with auto-commit
 * off, and none of them commits.
 */
package oracle.xdo.xbrl.xbrlview.dbadapter;

import java.io.File;
import java.io.FileReader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import oracle.xdo.xbrl.xbrlview.common.XBRLViewConfig;
import oracle.xdo.xbrl.xbrlview.common.XBRLViewException;
import oracle.xdo.xbrl.xbrlview.linkbase.Linkbase;
import oracle.xdo.xbrl.xbrlview.linkbase.LinkbaseArc;
import oracle.xdo.xbrl.xbrlview.linkbase.LinkbaseArcRoleRef;
import oracle.xdo.xbrl.xbrlview.linkbase.LinkbaseLink;
import oracle.xdo.xbrl.xbrlview.linkbase.LinkbaseLocator;
import oracle.xdo.xbrl.xbrlview.linkbase.LinkbaseResource;
import oracle.xdo.xbrl.xbrlview.linkbase.LinkbaseRoleRef;
import oracle.xdo.xbrl.xbrlview.linkbase.RegisteredDocInfo;

public class LinkbaseHandler
{
	public static final String RCS_ID =
     "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/xbrlview/dbadapter/LinkbaseHandler.java,v 1.4 2007/01/17 10:22:42 builder Exp $";

	/**
	 * Connection shared by every method of the instance. It is taken once in the constructor with
	 * auto-commit switched off, so every insert and delete here stays in the connection's open
	 * transaction until the holder of the connection commits or rolls back.
	 */
	private Connection conn;

	// Update Linkbase
	private PreparedStatement ps_linkbase;
	/**
	 * These statement fields live only for the span of one saveLinkbase call. They are prepared
	 * near its start and closed in its finally block, and the private ins* helpers receive them as
	 * parameters instead of reading the fields.
	 */
	private PreparedStatement ps_linkbase_arcrolerefs;
	private PreparedStatement ps_linkbase_links;
	private PreparedStatement ps_linkbase_arcs;
	private PreparedStatement ps_linkbase_locators;
	private PreparedStatement ps_linkbase_resources;
	private PreparedStatement ps_linkbase_rolerefs;

	// Update LinkbaseDetails
	private PreparedStatement ps_linkbase_details_loc;
	/**
	 * Both detail statements are insert-selects. They read back the rows saveLinkbase has just
	 * written for the current session and linkbase key, so they must run after every link, arc,
	 * locator and resource insert.
	 */
	private PreparedStatement ps_linkbase_details_res;
	
	// To update prohibited linkbases
	private PreparedStatement ps_Linkbase_prohibiteds_1;
	/**
	 * The five prohibited statements all read XDO_LINKBASE_DETAILS. They therefore run only after
	 * both detail inserts, and they are bound with the session id and the taxonomy key of the
	 * linkbase being saved.
	 */
	private PreparedStatement ps_Linkbase_prohibiteds_2;
	private PreparedStatement ps_Linkbase_prohibiteds_3;
	private PreparedStatement ps_Linkbase_prohibiteds_4;
	private PreparedStatement ps_Linkbase_prohibiteds_5;

	
	/**
	 * Takes the connection from the global XBRLViewConfig and turns auto-commit off, so that the
	 * many single-row inserts of one save land in one transaction. A failure to change the mode is
	 * rethrown as an XBRLViewException with the CONNECTION code.
	 */
	public LinkbaseHandler()
	{
		this.conn = XBRLViewConfig.getConfig().getConnection();

		try
		{
			conn.setAutoCommit(false);
		}
		catch (SQLException e)
		{
			throw new XBRLViewException(XBRLViewException.CONNECTION, e);
		}
	}

	/**
	 * Stores one linkbase and returns the key drawn for its XDO_LINKBASE_INFORMATIONS row. Any
	 * SQLException along the way is rethrown as an XBRLViewException with the DATABASE code, and
	 * rows already inserted stay in the open transaction.
	 */
	public int saveLinkbase(Linkbase linkbase)
	{
		// Holds -1 only until the sequence value is drawn. Any earlier failure throws, so a normal
		// return always carries a sequence value.
		int linkbasePk = -1;
		int linkbaseArcPk, linkbaseLinkPk, linkbaseResourcePk,
			linkbaseLocatorPk, linkbaseRoleRefPk, linkbaseArcRoleRefPk, 
			sessionId = -1;

		Statement stmt = null;
		ResultSet rs = null;
		String sql = null;
		try
		{
			// A new session id is drawn for each save and written into every row this call
			// inserts, including the detail and prohibited rows. deleteLinkbase(int) later finds
			// all of them by this value alone.
			sessionId = JDBCUtils.getSeqNextValue(conn, "XDO_XBRL_SESSION_ID_S");

			int userId = XBRLViewConfig.getConfig().getUserId();

			// Builds the literal SQL tail for the five audit columns in their listed order: last
			// update date, last updated by, creation date, created by and last update login. With
			// a user id of 42 the text is "sysdate, 42, sysdate, 42, 42". It is pasted into every
			// insert below rather than bound, which is why each values list ends with a comma
			// before it.
			String sdAudit =
				new StringBuffer()
					.append("sysdate, ")
					.append(userId)
					.append(", sysdate, ")
					.append(userId)
					.append(", ")
					.append(userId)
					.toString();

			// linkbase
			sql =
				new StringBuffer().append(
					"insert into XDO_LINKBASE_INFORMATIONS(LINKBASE_PK")
					.append(",TAXONOMY_LINKBASEREF_PK,SCHEMALOCATION,FILE_CONTENT")
					.append(",LINKBASE_ID,LINKBASE_XML_BASE,LINKBASE_FILE_NAME,SPEC_VERSION")
					.append(",SESSION_ID")
					.append(",LAST_UPDATE_DATE,LAST_UPDATED_BY,CREATION_DATE,CREATED_BY,LAST_UPDATE_LOGIN")
					.append(")values(").append(":1,:2,:3,EMPTY_CLOB(),:4,:5,:6,:7,:8,")
					.append(sdAudit)
					.append(")").toString();
			
			// linkbase_arcroleref
			String sql_arcroleref =
				new StringBuffer().append("insert into XDO_LINKBASE_ARCROLEREFS ")
					.append("(LINKBASE_ARCROLEREF_PK,LINKBASE_PK")
					.append(",ARCROLEREF_HREF,ARCROLEREF_ARCROLEURI,ARCROLEREF_ROLE,ARCROLEREF_ARCROLE")
					.append(",SESSION_ID")
					.append(",LAST_UPDATE_DATE,LAST_UPDATED_BY,CREATION_DATE,CREATED_BY,LAST_UPDATE_LOGIN")
					.append(")values (").append(":1,:2,:3,:4,:5,:6,:7,").append(sdAudit)
					.append(")").toString();
			
			// linkbase_links
			String sql_links =
				new StringBuffer().append("insert into XDO_LINKBASE_LINKS ")
					.append("(LINKBASE_LINK_PK,LINKBASE_PK")
					.append(",XL_EXTENDED,LINK_ID,LINK_TYPE,LINK_TITLE,LINK_ROLE")
					.append(",SESSION_ID")
					.append(",LAST_UPDATE_DATE,LAST_UPDATED_BY,CREATION_DATE,CREATED_BY,LAST_UPDATE_LOGIN")
					.append(") values (").append(":1,:2,:3,:4,:5,:6,:7,:8,").append(sdAudit)
					.append(")").toString();
			
			// linkbase_arcs
			String sql_arcs =
				new StringBuffer().append("insert into XDO_LINKBASE_ARCS ")
					.append("(LINKBASE_ARC_PK,LINKBASE_PK,LINKBASE_LINK_PK")
					.append(",ARC_SHOW,ARC_ACTUATE,ARC_TITLE,ARC_TO")
					.append(",ARC_FROM,ARC_ARCROLE,ARC_ORDER,ARC_USE,ARC_PRIORITY")
					.append(",CALCULATION_WEIGHT,PRESENTATION_PREFERREDLABEL")
					.append(",SESSION_ID")
					.append(",LAST_UPDATE_DATE,LAST_UPDATED_BY,CREATION_DATE,CREATED_BY,LAST_UPDATE_LOGIN")
					.append(") values (").append(":1,:2,:3,:4,:5,:6,:7,:8,:9,:10"
					                           +",:11,:12,:13,:14,:15,").append(sdAudit)
					.append(")").toString();
			
			// linkbase_locators
			String sql_locators =
				new StringBuffer().append("insert into XDO_LINKBASE_LOCATORS ")
					.append("(LINKBASE_LOCATOR_PK,LINKBASE_PK,LINKBASE_LINK_PK")
					.append(",LOCATOR_HREF,LOCATOR_LABEL,LOCATOR_TITLE,LOCATOR_ROLE")
					.append(",SESSION_ID")
					.append(",LAST_UPDATE_DATE,LAST_UPDATED_BY,CREATION_DATE,CREATED_BY,LAST_UPDATE_LOGIN")
					.append(") values (").append(":1,:2,:3,:4,:5,:6,:7,:8,")
						.append(sdAudit)
					.append(")").toString();
			
			// linkbase_resources
			String sql_resources =
				new StringBuffer().append("insert into XDO_LINKBASE_RESOURCES ")
					.append("(LINKBASE_RESOURCE_PK,LINKBASE_PK,LINKBASE_LINK_PK")
					.append(",RESOURCE_LABEL,RESOURCE_TITLE,RESOURCE_VALUE")
					.append(",RESOURCE_ROLE,RESOURCE_ID,RESOURCE_LANG,SESSION_ID")
					.append(",LAST_UPDATE_DATE,LAST_UPDATED_BY,CREATION_DATE,CREATED_BY,LAST_UPDATE_LOGIN")
					.append(") values (").append(":1,:2,:3,:4,:5,:6,:7,:8,:9,:10,")
						.append(sdAudit)
					.append(")").toString();

			// linkbase_rolerefs
			String sql_rolerefs =
				new StringBuffer().append("insert into XDO_LINKBASE_ROLEREFS ")
					.append("(LINKBASE_ROLEREF_PK,LINKBASE_PK")
					.append(",ROLEREF_HREF,ROLEREF_ROLEURI,ROLEREF_ROLE,ROLEREF_ARCROLE,SESSION_ID")
					.append(",LAST_UPDATE_DATE,LAST_UPDATED_BY,CREATION_DATE,CREATED_BY,LAST_UPDATE_LOGIN")
					.append(") values (").append(":1,:2,:3,:4,:5,:6,:7,")
						.append(sdAudit)
					.append(")").toString();			

			// linkbase_details locator
			String sql_linkbase_details_loc =
					 new StringBuffer()
					.append(
					"insert into XDO_LINKBASE_DETAILS (LINKBASE_DETAIL_PK                                  ")
				   .append(",TAXONOMY_PK                                  ,LINKBASE_PK                                  ")
				   .append(",LINKBASE_FILE_NAME                                  ,LINKBASE_SOURCE                                  ")
				   .append(",ARC_FROM_LABEL                                  ,ARC_FROM_ELEMENT_ID                                  ")
				   .append(",ARC_FROM_ELEMENT_NAME                                  ,ARC_FROM_ELEMENT_TYPE                                  ")
				   .append(",ARC_FROM_TARGETNAMESPACE                                   ,ARC_FROM_TAXONOMY_PK                                  ")
				   .append(",ARC_FROM_TAXONOMY_FILE_NAME                                  ,ARC_TO_LABEL                                  ")
				   .append(",ARC_TO_ELEMENT_ID                                  ,ARC_TO_ELEMENT_NAME                                  ")
				   .append(",ARC_TO_ELEMENT_TYPE                                  ,ARC_TO_TARGETNAMESPACE                                  ")
				   .append(",ARC_TO_TAXONOMY_PK                                  ,ARC_TO_TAXONOMY_FILE_NAME                                  ")
				   .append(",LINK_ROLE                                  ,ARC_SHOW                                  ")
				   .append(",ARC_ACTUATE                                  ,ARC_TITLE                                  ")
				   .append(",ARC_ARCROLE                                  ,ARC_ORDER                                  ")
				   .append(",ARC_USE                                   ,ARC_PRIORITY                                  ")
				   .append(",CALCULATION_WEIGHT                                  ,PRESENTATION_PREFERREDLABEL                                  ")
				   .append(",FROM_ELEMENT_PK                                  ,TO_ELEMENT_PK                                  ")
				   .append(",SESSION_ID                                  ")
				   .append(",LAST_UPDATE_DATE                                  ,LAST_UPDATED_BY                                  ")
				   .append(",CREATION_DATE                                  ,CREATED_BY                                  ")
				   .append(",LAST_UPDATE_LOGIN)                      select ")
					.append("XDO_LINKBASE_DETAILS_S.nextval                             ,:1                             ")
					.append(",link.LINKBASE_PK                             ,link.LINKBASE_FILE_NAME                             ")
					.append(",link.LINKBASE_SOURCE                             ,link.ARC_FROM                             ")
					.append(",xte1.ELEMENT_ID                             ,xte1.ELEMENT_NAME                             ")
					.append(",xte1.ELEMENT_TYPE                             ,tax1.TARGETNAMESPACE                             ")
					.append(",tax1.TAXONOMY_PK                             ,tax1.user_defined_name                             ")
					.append(",link.ARC_TO                             ,xte2.ELEMENT_ID                             ")
					.append(",xte2.ELEMENT_NAME                             ,xte2.ELEMENT_TYPE                             ")
					.append(",tax2.TARGETNAMESPACE                             ,tax2.TAXONOMY_PK                             ")
					.append(",tax2.user_defined_name                             ,link.LINK_ROLE                             ")
					.append(",link.ARC_SHOW                             ,link.ARC_ACTUATE                             ")
					.append(",link.ARC_TITLE                             ,link.ARC_ARCROLE                             ")
					.append(",link.ARC_ORDER                             ,link.ARC_USE                             ")
					.append(",link.ARC_PRIORITY                             ,link.CALCULATION_WEIGHT                             ")
					.append(",link.PRESENTATION_PREFERREDLABEL                             ,xte1.TAXONOMY_ELEMENT_PK                             ")
					.append(",xte2.TAXONOMY_ELEMENT_PK                             ,:2,").append(sdAudit)
					
				.append("                        from (select ")
					.append("XDO_XBRL_UTIL.get_absolute_path(:3, loc1.LOCATOR_HREF) FROM_HREF")
					.append("                                     ,XDO_XBRL_UTIL.get_absolute_path(:4, loc2.LOCATOR_HREF) TO_HREF")
					.append("                                     ,linfo.LINKBASE_PK")
					.append("                                     ,linfo.LINKBASE_FILE_NAME")
					.append("                                     ,link.LINK_ROLE")
					.append("                                     ,arcrole.LINKBASE_SOURCE")
					.append("                                     ,arc.ARC_FROM")
					.append("                                     ,arc.ARC_TO ")
					.append("                                     ,arc.ARC_SHOW")
					.append("                                     ,arc.ARC_ACTUATE")
					.append("                                     ,arc.ARC_TITLE")
					.append("                                     ,arc.ARC_ARCROLE")
					.append("                                     ,arc.ARC_ORDER")
					.append("                                     ,arc.ARC_USE ")
					.append("                                     ,arc.ARC_PRIORITY")
					.append("                                     ,arc.CALCULATION_WEIGHT")
					.append("                                     ,arc.PRESENTATION_PREFERREDLABEL")
					.append("                                from XDO_LINKBASE_INFORMATIONS linfo")
					.append("                                     ,XDO_LINKBASE_LINKS link ")
					.append("                                     ,XDO_LINKBASE_ARCS arc")
					.append("                                     ,XDO_LINKBASE_LOCATORS loc1")
					.append("                                     ,XDO_LINKBASE_LOCATORS loc2")
					.append("                                     ,XDO_LINKBASE_ARCROLES arcrole")
					.append("                               where link.LINKBASE_PK =linfo.LINKBASE_PK")
 					.append("                                 and link.LINKBASE_LINK_PK = loc1.LINKBASE_LINK_PK")
					.append("                                 and link.LINKBASE_LINK_PK = loc2.LINKBASE_LINK_PK")
					.append("                                 and link.LINKBASE_LINK_PK = arc.LINKBASE_LINK_PK")
					.append("                                 and link.XL_EXTENDED = arcrole.LINKBASE_EXTENDED")
					.append("                                 and arc.ARC_ARCROLE  = arcrole.ARC_ARCROLE")
 					.append("                                 and loc1.LOCATOR_LABEL = arc.ARC_FROM")
 					.append("                                 and loc2.LOCATOR_LABEL = arc.ARC_TO")
					.append("                                 and linfo.SESSION_ID   =:5")
					.append("                                 and arcrole.SPEC_VERSION =:6")
					.append("                                 and linfo.LINKBASE_PK =:7")
				.append("                             )link")
				.append("                             ,XDO_TAXONOMIES tax1")
				.append("                             ,XDO_TAXONOMIES tax2")
				.append("                             ,XDO_TAXONOMY_ELEMENTS xte1")
				.append("                             ,XDO_TAXONOMY_ELEMENTS xte2")
				.append("                       where tax1.user_defined_name = substrb(link.FROM_HREF,1,instrb(link.FROM_HREF,'#',1,1)-1)")
				.append("                         and tax1.TAXONOMY_PK = xte1.TAXONOMY_PK")
				.append("                         and xte1.ELEMENT_ID  = substrb(link.FROM_HREF,instrb(link.FROM_HREF,'#',1,1)+1)")
				.append("                         and tax2.user_defined_name = substrb(link.TO_HREF,1,instrb(link.TO_HREF,'#',1,1)-1)")
				.append("                         and tax2.TAXONOMY_PK = xte2.TAXONOMY_PK")
				.append("                         and xte2.ELEMENT_ID  = substrb(link.TO_HREF,instrb(link.TO_HREF,'#',1,1)+1)")

			 .toString();


			// linkbase_details resource
			String sql_linkbase_details_res =
					 new StringBuffer()
					 
				.append("insert into XDO_LINKBASE_DETAILS (LINKBASE_DETAIL_PK                                 ")
				.append(",TAXONOMY_PK                                 ,LINKBASE_PK                                 ")
				.append(",LINKBASE_FILE_NAME                                 ,LINKBASE_SOURCE                                 ")
				.append(",ARC_FROM_LABEL                                 ,ARC_FROM_ELEMENT_ID                                 ")
				.append(",ARC_FROM_ELEMENT_NAME                                 ,ARC_FROM_ELEMENT_TYPE                                 ")
				.append(",ARC_FROM_TARGETNAMESPACE                                 ,ARC_FROM_TAXONOMY_PK                                 ")
				.append(",ARC_FROM_TAXONOMY_FILE_NAME                                 ,ARC_TO_LABEL                                 ")
				.append(",ARC_TO_RESOURCE_ROLE                                 ,ARC_TO_RESOURCE_VALUE                                 ")
				.append(",ARC_TO_RESOURCE_LANG                                 ,LINK_ROLE                                 ")
				.append(",ARC_SHOW                                 ,ARC_ACTUATE                                 ")
				.append(",ARC_TITLE                                 ,ARC_ARCROLE                                 ")
				.append(",ARC_ORDER                                 ,ARC_USE                                 ")
				.append(",ARC_PRIORITY                                 ,CALCULATION_WEIGHT                                 ")
				.append(",PRESENTATION_PREFERREDLABEL                                 ,FROM_ELEMENT_PK                                 ")
				.append(",SESSION_ID                                 ")
				.append(",LAST_UPDATE_DATE                                 ,LAST_UPDATED_BY                                 ")
				.append(",CREATION_DATE                                 ,CREATED_BY                                 ")
				.append(",LAST_UPDATE_LOGIN)                        select ")
				.append("XDO_LINKBASE_DETAILS_S.nextval                               ,:1                               ")
				.append(",link.LINKBASE_PK                               ,link.LINKBASE_FILE_NAME                               ")
				.append(",link.LINKBASE_SOURCE                               ,link.ARC_FROM                               ")
				.append(",xte1.ELEMENT_ID                               ,xte1.ELEMENT_NAME                               ")
				.append(",xte1.ELEMENT_TYPE                               ,tax1.TARGETNAMESPACE                               ")
				.append(",tax1.TAXONOMY_PK                               ,tax1.user_defined_name                               ")
				.append(",link.ARC_TO                               ,link.RESOURCE_ROLE                               ")
				.append(",link.RESOURCE_VALUE                               ,link.RESOURCE_LANG                               ")
				.append(",link.LINK_ROLE                               ,link.ARC_SHOW                               ")
				.append(",link.ARC_ACTUATE                               ,link.ARC_TITLE                               ")
				.append(",link.ARC_ARCROLE                               ,link.ARC_ORDER                               ")
				.append(",link.ARC_USE                               ,link.ARC_PRIORITY                               ")
				.append(",link.CALCULATION_WEIGHT                               ,link.PRESENTATION_PREFERREDLABEL                               ")
				.append(",xte1.TAXONOMY_ELEMENT_PK                               ,:2,").append(sdAudit)
					
				.append("                          from (select ")
					.append("XDO_XBRL_UTIL.get_absolute_path(:3, loc.LOCATOR_HREF) FROM_HREF")
					.append("                                       ,res.RESOURCE_VALUE RESOURCE_VALUE")
					.append("                                       ,res.RESOURCE_LANG RESOURCE_LANG")
					.append("                                       ,res.RESOURCE_ROLE RESOURCE_ROLE")
					.append("                                       ,linfo.LINKBASE_PK")
					.append("                                       ,linfo.LINKBASE_FILE_NAME")
					.append("                                       ,link.LINK_ROLE")
					.append("                                       ,arcrole.LINKBASE_SOURCE")
					.append("                                       ,arc.ARC_FROM")
					.append("                                       ,arc.ARC_TO")
					.append("                                       ,arc.ARC_SHOW")
					.append("                                       ,arc.ARC_ACTUATE")
					.append("                                       ,arc.ARC_TITLE")
					.append("                                       ,arc.ARC_ARCROLE")
					.append("                                       ,arc.ARC_ORDER")
					.append("                                       ,arc.ARC_USE")
					.append("                                       ,arc.ARC_PRIORITY")
					.append("                                       ,arc.CALCULATION_WEIGHT")
					.append("                                       ,arc.PRESENTATION_PREFERREDLABEL")
					.append("                                  from XDO_LINKBASE_INFORMATIONS linfo")
					.append("                                       ,XDO_LINKBASE_LINKS link")
					.append("                                       ,XDO_LINKBASE_ARCS arc")
					.append("                                       ,XDO_LINKBASE_LOCATORS loc")
					.append("                                       ,XDO_LINKBASE_RESOURCES res ")
					.append("                                       ,XDO_LINKBASE_ARCROLES arcrole")
					.append("                                 where link.LINKBASE_PK =linfo.LINKBASE_PK")
 					.append("                                   and link.LINKBASE_LINK_PK = loc.LINKBASE_LINK_PK")
					.append("                                   and link.LINKBASE_LINK_PK = res.LINKBASE_LINK_PK")
					.append("                                   and link.LINKBASE_LINK_PK = arc.LINKBASE_LINK_PK")
					.append("                                   and link.XL_EXTENDED = arcrole.LINKBASE_EXTENDED")
					.append("                                   and arc.ARC_ARCROLE  = arcrole.arc_arcrole")
 					.append("                                   and loc.LOCATOR_LABEL  = arc.ARC_FROM")
					.append("                                   and res.RESOURCE_LABEL = arc.ARC_TO")
					.append("                                   and linfo.SESSION_ID   =:4")
					.append("                                   and arcrole.SPEC_VERSION =:5")
					.append("                                   and linfo.linkbase_pk =:6")
				.append("                               ) link")
				.append("                               ,XDO_TAXONOMIES tax1")
				.append("                               ,XDO_TAXONOMY_ELEMENTS xte1").append("")
				.append("                         where tax1.user_defined_name = substrb(link.FROM_HREF,1,instrb(link.FROM_HREF,'#',1,1)-1)")
				.append("                           and tax1.TAXONOMY_PK = xte1.TAXONOMY_PK")
				.append("                           and xte1.ELEMENT_ID  = substrb(link.FROM_HREF,instrb(link.FROM_HREF,'#',1,1)+1)")

			 .toString();

			// prohibiteds insertion 1
			String sql_prohibiteds_1 =
						 new StringBuffer()

				.append("              insert into XDO_LINKBASE_PROHIBITEDS ")
				.append("                   (XL_LINKBASE_PROHIBITED_PK,LINKBASE_PK ")
				.append("                   ,LINKBASE_DETAIL_PK ")
				.append("                   ,SESSION_ID ")
				.append("                   ,LAST_UPDATE_DATE ")
				.append("                   ,LAST_UPDATED_BY ")
				.append("                   ,CREATION_DATE ")
				.append("                   ,CREATED_BY ")
				.append("                   ,LAST_UPDATE_LOGIN)")
				.append("              select XDO_LINKBASE_PROHIBITEDS_S.nextval")
					.append(",new_lb.LINKBASE_PK ")
				.append("                   ,old_lb.LINKBASE_DETAIL_PK ")
				.append("                   ,:1,").append(sdAudit)

				.append("               from  (select distinct LINKBASE_DETAIL_PK")
				.append("                            ,FROM_ELEMENT_PK")
				.append("                            ,TO_ELEMENT_PK")
				.append("                            ,ARC_ARCROLE")
				.append("                            ,LINK_ROLE")
				.append("                            ,ARC_PRIORITY")
				.append("                            ,ARC_USE")
				.append("                            ,LINKBASE_SOURCE")
				.append("                       from  XDO_LINKBASE_DETAILS")
				.append("                       where TAXONOMY_PK <>:2")
				.append("                         and TO_ELEMENT_PK is not null) old_lb")
				.append("                      ,(select LINKBASE_PK")
				.append("                            ,FROM_ELEMENT_PK")
				.append("                            ,TO_ELEMENT_PK")
				.append("                            ,ARC_ARCROLE")
				.append("                            ,LINK_ROLE")
				.append("                            ,ARC_PRIORITY")
				.append("                            ,ARC_USE")
				.append("                            ,LINKBASE_SOURCE")
				.append("                       from  XDO_LINKBASE_DETAILS")
				.append("                       where TAXONOMY_PK =:3")
				.append("                         and TO_ELEMENT_PK is not null) new_lb")
				.append("               where  old_lb.FROM_ELEMENT_PK = new_lb.FROM_ELEMENT_PK")
				.append("                 and  old_lb.TO_ELEMENT_PK   = new_lb.TO_ELEMENT_PK")
				.append("                 and  old_lb.ARC_ARCROLE     = new_lb.ARC_ARCROLE")
				.append("                 and  old_lb.LINK_ROLE       = new_lb.LINK_ROLE")
				.append("                 and  old_lb.LINKBASE_SOURCE = new_lb.LINKBASE_SOURCE")
				.append("                 and  old_lb.ARC_PRIORITY   <= new_lb.ARC_PRIORITY")
						
				.toString();

			// prohibiteds insertion 2
			String sql_prohibiteds_2 =
						new StringBuffer()
						
				.append("                insert into XDO_LINKBASE_PROHIBITEDS ")
				.append("                     (XL_LINKBASE_PROHIBITED_PK,LINKBASE_PK ")
				.append("                     ,LINKBASE_DETAIL_PK ")
				.append("                     ,SESSION_ID ")
				.append("                     ,LAST_UPDATE_DATE ")
				.append("                     ,LAST_UPDATED_BY ")
				.append("                     ,CREATION_DATE ")
				.append("                     ,CREATED_BY ")
				.append("                     ,LAST_UPDATE_LOGIN)")
				.append("                select XDO_LINKBASE_PROHIBITEDS_S.nextval,LINKBASE_PK ")
				.append("                     ,LINKBASE_DETAIL_PK ")
				.append("                     ,:1,").append(sdAudit)

				.append("                from (").append(" select distinct LINKBASE_PK")
				.append("                        ,LINKBASE_DETAIL_PK")
				.append("                        ,row_number() over")
				.append("                           (partition by LINKBASE_PK")
				.append("                                        ,FROM_ELEMENT_PK")
				.append("                                        ,TO_ELEMENT_PK")
				.append("                                        ,ARC_ARCROLE")
				.append("                                        ,LINK_ROLE")
				.append("                                        ,LINKBASE_SOURCE")
				.append("                            order by     ARC_PRIORITY desc")
				.append("                                        ,decode(ARC_USE,'prohibited',1,0) desc) topN")
				.append("                        ,first_value(ARC_USE) over")
				.append("                           (partition by LINKBASE_PK")
				.append("                                        ,FROM_ELEMENT_PK")
				.append("                                        ,TO_ELEMENT_PK")
				.append("                                        ,ARC_ARCROLE")
				.append("                                        ,LINK_ROLE")
				.append("                                        ,LINKBASE_SOURCE")
				.append("                            order by     ARC_PRIORITY desc")
				.append("                                        ,decode(ARC_USE,'prohibited',1,0) desc) use_of_max_priority")
				.append("                  from   XDO_LINKBASE_DETAILS")
				.append("                  where  TAXONOMY_PK =:2")
				.append("                  and    TO_ELEMENT_PK is not null").append("                  )")
				.append("                where (use_of_max_priority='prohibited')")
				.append("                or    (use_of_max_priority<>'prohibited'")
				.append("                       and topN<>1)")

				.toString();

			// prohibiteds insertion 3
			String sql_prohibiteds_3 =
						new StringBuffer()
						
				.append("                 insert into XDO_LINKBASE_PROHIBITEDS ")
				.append("                      (XL_LINKBASE_PROHIBITED_PK, LINKBASE_PK ")
				.append("                      ,LINKBASE_DETAIL_PK ")
				.append("                      ,SESSION_ID ")
				.append("                      ,LAST_UPDATE_DATE ")
				.append("                      ,LAST_UPDATED_BY ")
				.append("                      ,CREATION_DATE ")
				.append("                      ,CREATED_BY ")
				.append("                      ,LAST_UPDATE_LOGIN)")
				.append("                 select XDO_LINKBASE_PROHIBITEDS_S.nextval, LINKBASE_PK ")
				.append("                      ,LINKBASE_DETAIL_PK ")
				.append("                      ,:1,").append(sdAudit)

				.append("                 from   XDO_LINKBASE_DETAILS")
				.append("                 where  TO_ELEMENT_PK is null")
				.append("                 and    ARC_USE = 'prohibited'")
				.append("                 and    TAXONOMY_PK =:2")

				.toString();

			// prohibiteds insertion 4
			String sql_prohibiteds_4 =
						 new StringBuffer()
						 
				.append("                  insert into XDO_LINKBASE_PROHIBITEDS ")
				.append("                       (XL_LINKBASE_PROHIBITED_PK,LINKBASE_PK ")
				.append("                       ,LINKBASE_DETAIL_PK ")
				.append("                       ,SESSION_ID ")
				.append("                       ,LAST_UPDATE_DATE ")
				.append("                       ,LAST_UPDATED_BY ")
				.append("                       ,CREATION_DATE ")
				.append("                       ,CREATED_BY ")
				.append("                       ,LAST_UPDATE_LOGIN)")
				.append("                  select XDO_LINKBASE_PROHIBITEDS_S.nextval,old_lb.LINKBASE_PK ")
				.append("                       ,new_lb.LINKBASE_DETAIL_PK ")
				.append("                       ,:1,").append(sdAudit)

				.append("                  from  (select distinct LINKBASE_PK")
				.append("                               ,FROM_ELEMENT_PK")
				.append("                               ,TO_ELEMENT_PK")
				.append("                               ,ARC_ARCROLE")
				.append("                               ,LINK_ROLE")
				.append("                               ,ARC_PRIORITY")
				.append("                               ,ARC_USE")
				.append("                               ,LINKBASE_SOURCE")
				.append("                          from  XDO_LINKBASE_DETAILS")
				.append("                          where TAXONOMY_PK <>:2")
				.append("                            and TO_ELEMENT_PK is not null) old_lb")
				.append("                       ,(select LINKBASE_DETAIL_PK")
				.append("                               ,FROM_ELEMENT_PK")
				.append("                               ,TO_ELEMENT_PK")
				.append("                               ,ARC_ARCROLE")
				.append("                               ,LINK_ROLE")
				.append("                               ,ARC_PRIORITY")
				.append("                               ,ARC_USE")
				.append("                               ,LINKBASE_SOURCE")
				.append("                          from  XDO_LINKBASE_DETAILS")
				.append("                          where TAXONOMY_PK =:3")
				.append("                            and TO_ELEMENT_PK is not null) new_lb")
				.append("                  where  old_lb.FROM_ELEMENT_PK = new_lb.FROM_ELEMENT_PK")
				.append("                    and  old_lb.TO_ELEMENT_PK   = new_lb.TO_ELEMENT_PK")
				.append("                    and  old_lb.ARC_ARCROLE     = new_lb.ARC_ARCROLE")
				.append("                    and  old_lb.LINK_ROLE       = new_lb.LINK_ROLE")
				.append("                    and  old_lb.LINKBASE_SOURCE = new_lb.LINKBASE_SOURCE")
				.append("                    and  ((old_lb.ARC_PRIORITY  > new_lb.ARC_PRIORITY)")
				.append("                        or (old_lb.ARC_PRIORITY = new_lb.ARC_PRIORITY")
				.append("                            and  old_lb.ARC_USE = 'prohibited'))")

				.toString();

			// prohibiteds insertion result
			String sql_prohibiteds_5 =
			new StringBuffer().append(
				"insert into XDO_LINKBASE_PROHIBITEDS")
				.append("    (XL_LINKBASE_PROHIBITED_PK,LINKBASE_PK")
			    .append("    ,LINKBASE_DETAIL_PK")
			    .append("    ,SESSION_ID")
			    .append("    ,LAST_UPDATE_DATE")
			    .append("    ,LAST_UPDATED_BY")
			    .append("    ,CREATION_DATE")
			    .append("    ,CREATED_BY")
			    .append("    ,LAST_UPDATE_LOGIN)")
			    .append("  select XDO_LINKBASE_PROHIBITEDS_S.nextval, new_lb.LINKBASE_PK")
			    .append("    ,old_lb.LINKBASE_DETAIL_PK")
			    .append("    ,:1,").append(sdAudit)
			    .append("    from (select LINKBASE_DETAIL_PK")
			    .append("      ,FROM_ELEMENT_PK")
			    .append("      ,ARC_ARCROLE")
			    .append("      ,LINK_ROLE")
			    .append("      ,ARC_PRIORITY")
			    .append("      ,ARC_USE")
			    .append("      ,LINKBASE_SOURCE")
			    .append("      ,ARC_TO_RESOURCE_ROLE")
			    .append("      ,ARC_TO_RESOURCE_LANG")
			    .append("    from XDO_LINKBASE_DETAILS")
			    .append("    where TAXONOMY_PK <>:2")
			    .append("      and TO_ELEMENT_PK is null) old_lb")
			    .append("          ,(select LINKBASE_PK")
			    .append("          ,FROM_ELEMENT_PK")
			    .append("          ,ARC_ARCROLE")
			    .append("          ,LINK_ROLE")
			    .append("          ,ARC_PRIORITY")
			    .append("          ,ARC_USE")
			    .append("          ,LINKBASE_SOURCE")
			    .append("          ,ARC_TO_RESOURCE_ROLE")
			    .append("          ,ARC_TO_RESOURCE_LANG")
			    .append("        from XDO_LINKBASE_DETAILS")
			    .append("        where TAXONOMY_PK =:3")
			    .append("          and TO_ELEMENT_PK is null) new_lb")
			    .append("          where old_lb.FROM_ELEMENT_PK = new_lb.FROM_ELEMENT_PK")
			    .append("            and old_lb.ARC_ARCROLE = new_lb.ARC_ARCROLE")
			    .append("            and old_lb.LINK_ROLE = new_lb.LINK_ROLE")
			    .append("            and old_lb.LINKBASE_SOURCE = new_lb.LINKBASE_SOURCE")
			    .append("            and old_lb.ARC_TO_RESOURCE_ROLE = new_lb.ARC_TO_RESOURCE_ROLE")
			    .append("            and old_lb.ARC_TO_RESOURCE_LANG = new_lb.ARC_TO_RESOURCE_LANG")
			    .append("            and old_lb.ARC_PRIORITY <= new_lb.ARC_PRIORITY")
					
					.toString();

			// Prepares all fourteen statements up front. A failure on any of them is reported as a
			// DATABASE error before any row is written. The main insert puts EMPTY_CLOB() into
			// FILE_CONTENT so that insLinkbase can select that column back and stream the file
			// into it.
			try
			{
				// linkbases inserts
				ps_linkbase = conn.prepareStatement(sql);
				ps_linkbase_arcrolerefs = conn.prepareStatement(sql_arcroleref);
				ps_linkbase_links = conn.prepareStatement(sql_links);
				ps_linkbase_arcs = conn.prepareStatement(sql_arcs);
				ps_linkbase_locators = conn.prepareStatement(sql_locators);
				ps_linkbase_resources = conn.prepareStatement(sql_resources);
				ps_linkbase_rolerefs = conn.prepareStatement(sql_rolerefs);
				
				// detail inserts
				ps_linkbase_details_loc = conn.prepareStatement(sql_linkbase_details_loc);
				ps_linkbase_details_res = conn.prepareStatement(sql_linkbase_details_res);
				
				// prohibiteds inserts
				ps_Linkbase_prohibiteds_1 = conn.prepareStatement(sql_prohibiteds_1);
				ps_Linkbase_prohibiteds_2 = conn.prepareStatement(sql_prohibiteds_2);
				ps_Linkbase_prohibiteds_3 = conn.prepareStatement(sql_prohibiteds_3);
				ps_Linkbase_prohibiteds_4 = conn.prepareStatement(sql_prohibiteds_4);
				ps_Linkbase_prohibiteds_5 = conn.prepareStatement(sql_prohibiteds_5);				
			}
			catch (SQLException e)
			{ throw new XBRLViewException(XBRLViewException.DATABASE, e); }
			
			stmt = conn.createStatement();

     		// Retrieve taxonomy PK
			int taxonomy_pk = -1;
			// Resolves the taxonomy that owns this linkbase through its linkbase-reference key.
			// The key is an int, so it is concatenated as digits. If there is no such reference,
			// the save stops with LINKBASEREF_NOT_FOUND before any linkbase row is inserted.
			rs = stmt.executeQuery("Select taxonomy_pk from xdo_taxonomy_linkbaseref where taxonomy_linkbaseref_pk = "+linkbase.getTaxonomyLinkbaseRefPk());
			if (rs.next())
				taxonomy_pk = rs.getInt(1);
			else
				throw new XBRLViewException(XBRLViewException.LINKBASEREF_NOT_FOUND) ;

			// Insert linkbase info
			linkbasePk =
				JDBCUtils.getSeqNextValue(conn, "XDO_LINKBASE_INFORMATIONS_S");
			// The parent row goes in first, with its file content. Its key, linkbasePk, becomes
			// the LINKBASE_PK foreign value of every row inserted after it. If the file cannot be
			// copied, insLinkbase deletes this row again and throws.
			insLinkbase(ps_linkbase, linkbase, sessionId, linkbasePk);

			// Insert arcroleref
			LinkbaseArcRoleRef[] a_arcrole = linkbase.getArcRoleRef();
			// A null array means the linkbase has no arcrole refs, and the loop is skipped. Each
			// ref gets its own key from XDO_LINKBASE_ARCROLEREFS_S.
			if (a_arcrole!=null)
			{
				for (int ii=0;ii<a_arcrole.length;ii++)
				{
					linkbaseArcRoleRefPk = JDBCUtils.getSeqNextValue(conn,
				          							"XDO_LINKBASE_ARCROLEREFS_S");
					insLinkbaseArcRoleRef(ps_linkbase_arcrolerefs, a_arcrole[ii], 
						sessionId, linkbaseArcRoleRefPk, linkbasePk);
				}
			}

			// Insert links/arcs/locators/resources
			LinkbaseLink[] a_links = linkbase.getLinks();
			// Links are processed one by one. The key drawn for a link is passed as
			// LINKBASE_LINK_PK to that link's arcs, locators and resources, so each child row
			// points at the link it came from. A null array at any level skips that level.
			if (a_links!=null)
			{
				for (int ii=0;ii<a_links.length;ii++)
				{
					// link
					linkbaseLinkPk = 
						JDBCUtils.getSeqNextValue(conn, "XDO_LINKBASE_LINKS_S");
					// The link row is inserted before its children, so that linkbaseLinkPk holds
					// the current link's key while its arcs, locators and resources are written
					// below.
					insLinkbaseLink(ps_linkbase_links, a_links[ii], sessionId, 
						linkbaseLinkPk, linkbasePk);
					
					// arc
					LinkbaseArc[] a_arcs = a_links[ii].getLinkbaseArcs();
					if (a_arcs!=null)
					{
						for (int jj=0;jj<a_arcs.length;jj++)
						{
							linkbaseArcPk = 
								JDBCUtils.getSeqNextValue(conn, "XDO_LINKBASE_ARCS_S");
							// Arcs store only the labels they connect, in ARC_FROM and ARC_TO. The
							// detail insert later joins those labels to locator and resource
							// labels inside the same link to find what each arc points at.
							insLinkbaseArc(ps_linkbase_arcs, a_arcs[jj], sessionId, 
								linkbaseArcPk, linkbasePk, linkbaseLinkPk);
						}
					}

					// locator
					LinkbaseLocator[] a_locators = a_links[ii].getLinkbaseLocators();
					if (a_locators!=null)
					{
						for (int jj=0;jj<a_locators.length;jj++)
						{
							linkbaseLocatorPk = 
								JDBCUtils.getSeqNextValue(conn, "XDO_LINKBASE_LOCATORS_S");
							// Locator hrefs are stored as written in the file. They are made
							// absolute only in the detail insert, by
							// XDO_XBRL_UTIL.get_absolute_path with the linkbase's full file name
							// as the base.
							insLinkbaseLocator(ps_linkbase_locators, a_locators[jj], sessionId, 
								linkbaseLocatorPk, linkbasePk, linkbaseLinkPk);
						}
					}					

					// resource
					LinkbaseResource[] a_resources = a_links[ii].getLinkbaseResources();
					if (a_resources!=null)
					{
						for (int jj=0;jj<a_resources.length;jj++)
						{
							linkbaseResourcePk = 
								JDBCUtils.getSeqNextValue(conn, "XDO_LINKBASE_RESOURCES_S");
							insLinkbaseResource(ps_linkbase_resources, a_resources[jj], sessionId, 
								linkbaseResourcePk, linkbasePk, linkbaseLinkPk);
						}
					}	
				}
			}

			// Insert roleref
			LinkbaseRoleRef[] a_role = linkbase.getRoleRef();
			if (a_role!=null)
			{
				for (int ii=0;ii<a_role.length;ii++)
				{
					linkbaseRoleRefPk = JDBCUtils.getSeqNextValue(conn, 
				    										"XDO_LINKBASE_ROLEREFS_S");
					// Role refs are inserted after all links, under their own sequence. Nothing
					// else in this method reads them back.
					insLinkbaseRoleRef(ps_linkbase_rolerefs, a_role[ii], sessionId, 
						linkbaseRoleRefPk, linkbasePk);
				}
			}					

			// linkbase_details for locator first, then resource.
			ps_linkbase_details_loc.setInt(1, taxonomy_pk); 
			// Binds the locator-to-locator detail insert. :1 is the taxonomy key written to
			// TAXONOMY_PK. :2 is the session id written to SESSION_ID. :3 and :4 are the base path
			// used to make the from- and to-locator hrefs absolute. :5, :6 and :7 limit the inner
			// query to this session, this spec version's arcrole rows and this linkbase. Each
			// absolute href is split at its first '#': the part before it must equal a taxonomy's
			// user_defined_name and the part after it an ELEMENT_ID in that taxonomy. For example,
			// "a.xsd#x_Cash" is matched against taxonomy "a.xsd" and element "x_Cash", and an arc
			// is written only when both its ends resolve this way.
			ps_linkbase_details_loc.setInt(2, sessionId); 
			ps_linkbase_details_loc.setString(3, linkbase.getLinkbaseFullFileName());
			ps_linkbase_details_loc.setString(4, linkbase.getLinkbaseFullFileName());
			ps_linkbase_details_loc.setInt(5, sessionId);
			ps_linkbase_details_loc.setString(6,linkbase.getSpecVersion());
			ps_linkbase_details_loc.setInt(7,linkbasePk);
			// The batch holds one parameter set, so this executes the insert-select once. That
			// single statement can still insert many detail rows, one for each resolved arc.
			ps_linkbase_details_loc.addBatch(); 
			ps_linkbase_details_loc.executeBatch();
           
			// Binds the locator-to-resource detail insert. Here only the from side is a locator
			// resolved to a taxonomy element, and the to side is joined to a resource by label, so
			// the resource's role, value and language are copied instead of a target element. This
			// statement never supplies TO_ELEMENT_PK, and the prohibited statements below use
			// TO_ELEMENT_PK being null or set to tell resource arcs from element arcs. :3 is the
			// base path, and :4 to :6 are the session, spec version and linkbase key.
			ps_linkbase_details_res.setInt(1, taxonomy_pk); 
			ps_linkbase_details_res.setInt(2, sessionId); 
			ps_linkbase_details_res.setString(3, linkbase.getLinkbaseFullFileName());
			ps_linkbase_details_res.setInt(4, sessionId);
			ps_linkbase_details_res.setString(5, linkbase.getSpecVersion());
			ps_linkbase_details_res.setInt(6,linkbasePk);
			ps_linkbase_details_res.addBatch(); 
			ps_linkbase_details_res.executeBatch();

			// PROHIBITEDS

			// prohibiteds insertion 1
			ps_Linkbase_prohibiteds_1.setInt(1,sessionId);
			// Statement 1 compares element-to-element details of this taxonomy (new_lb) with those
			// of every other taxonomy (old_lb). It matches them on from element, to element,
			// arcrole, link role and linkbase source. For each match whose old priority is not
			// above the new one, it writes the new row's LINKBASE_PK paired with the old row's
			// LINKBASE_DETAIL_PK. For example, an old row with priority 0 and a new one with
			// priority 1 for the same relationship yields one record naming the new linkbase and
			// the old detail.
			ps_Linkbase_prohibiteds_1.setInt(2,taxonomy_pk);
			ps_Linkbase_prohibiteds_1.setInt(3,taxonomy_pk);
			ps_Linkbase_prohibiteds_1.addBatch(); 
			ps_Linkbase_prohibiteds_1.executeBatch();

			// prohibiteds insertion 2
			ps_Linkbase_prohibiteds_2.setInt(1,sessionId);
			// Statement 2 works inside this taxonomy only. It groups element-to-element details by
			// linkbase, from element, to element, arcrole, link role and source, and ranks each
			// group by priority descending, with 'prohibited' first on equal priority. If the top
			// row's use is 'prohibited', every row of the group is recorded; otherwise every row
			// except the top one is. For example, priority 2 optional with priority 1 optional
			// records only the priority-1 row, while priority 2 prohibited with priority 1
			// optional records both.
			ps_Linkbase_prohibiteds_2.setInt(2,taxonomy_pk); 
			ps_Linkbase_prohibiteds_2.addBatch(); 
			ps_Linkbase_prohibiteds_2.executeBatch();

			// prohibiteds insertion 3
			ps_Linkbase_prohibiteds_3.setInt(1,sessionId);
			// Statement 3 records every resource-arc detail of this taxonomy whose ARC_USE is
			// 'prohibited', under its own LINKBASE_PK. No comparison with other rows is made for
			// these.
			ps_Linkbase_prohibiteds_3.setInt(2,taxonomy_pk); 
			ps_Linkbase_prohibiteds_3.addBatch(); 
			ps_Linkbase_prohibiteds_3.executeBatch();

			// prohibiteds insertion 4
			ps_Linkbase_prohibiteds_4.setInt(1, sessionId); 
			// Statement 4 is the reverse of statement 1. Where an older taxonomy's
			// element-to-element detail has a higher priority than the matching new one, or the
			// same priority with use 'prohibited', it writes the old row's LINKBASE_PK paired with
			// the new row's LINKBASE_DETAIL_PK. At equal priority with a prohibited old row,
			// statements 1 and 4 both write a record, one for each direction.
			ps_Linkbase_prohibiteds_4.setInt(2, taxonomy_pk); 
			ps_Linkbase_prohibiteds_4.setInt(3, taxonomy_pk); 
			ps_Linkbase_prohibiteds_4.addBatch(); 
			ps_Linkbase_prohibiteds_4.executeBatch();


			// prohibiteds insertion 5
			ps_Linkbase_prohibiteds_5.setInt(1,sessionId);
			// Statement 5 applies the rule of statement 1 to resource arcs, whose TO_ELEMENT_PK is
			// null. It matches on from element, arcrole, link role, source, resource role and
			// resource language, and records the new linkbase against each older detail whose
			// priority is not above the new one.
			ps_Linkbase_prohibiteds_5.setInt(2,taxonomy_pk);
			ps_Linkbase_prohibiteds_5.setInt(3,taxonomy_pk);
			ps_Linkbase_prohibiteds_5.addBatch(); 
			ps_Linkbase_prohibiteds_5.executeBatch();


		}
		catch (SQLException e)
		{ throw new XBRLViewException(XBRLViewException.DATABASE, e); }
		finally
		{
			// Runs on success and on failure alike, releasing the lookup result set and statement
			// and then the fourteen prepared statements. Errors while closing are swallowed so
			// they cannot hide the exception that is already leaving the method.
			try
			{ if (rs != null) rs.close(); stmt.close(); }
			catch (Exception e)
			{ }
			try
			{
				ps_linkbase.close();
				ps_linkbase_arcrolerefs.close();
				ps_linkbase_links.close();
				ps_linkbase_arcs.close();
				ps_linkbase_locators.close();
				ps_linkbase_resources.close();
				ps_linkbase_rolerefs.close();
				ps_linkbase_details_loc.close();
				ps_linkbase_details_res.close();
				ps_Linkbase_prohibiteds_1.close();
				ps_Linkbase_prohibiteds_2.close();
				ps_Linkbase_prohibiteds_3.close();
				ps_Linkbase_prohibiteds_4.close();
				ps_Linkbase_prohibiteds_5.close();
			}
			catch (Exception e)
			{ }
		}
		
		// Returned so the caller can refer to the new XDO_LINKBASE_INFORMATIONS row. The session
		// id used for all the rows is not returned by this method.
		return linkbasePk;
	}

	/**
	 * Loads the registered linkbase documents with their taxonomy information.
	 * 
	 * @return an array of registered doc info.
	 */
	public RegisteredDocInfo[] loadRegisteredDocInfo()
	{
	    // Raw list filled row by row. An empty query result gives an empty array, never null.
	    ArrayList result = new ArrayList();

	    // The (+) marks XDO_LINKBASE_INFORMATIONS as the optional side of an outer join. Every
	    // linkbase reference of a taxonomy is listed, including those with no saved linkbase,
	    // whose file name then comes back null. Rows are ordered by target namespace.
	    String sqlStr = "select a.LINKBASE_FILE_NAME, b.TAXONOMY_LINKBASEREF_PK"+
					    ", b.LINKBASEREF_HREF,"+
					    " c.TARGETNAMESPACE, c.SPEC_VERSION, c.USER_DEFINED_NAME"+
					    " from xdo_linkbase_informations a,"+
					    " xdo_taxonomies c,"+
					    " xdo_taxonomy_linkbaseref b"+
					    " where a.TAXONOMY_LINKBASEREF_PK(+) = b.TAXONOMY_LINKBASEREF_PK"+
					    " and b.TAXONOMY_PK = c.TAXONOMY_PK"+
						" order by c.TARGETNAMESPACE";

	    Statement stmt = null;
	    ResultSet rs = null;
	    
	    try
	    {
	        stmt = conn.createStatement();
	        rs = stmt.executeQuery(sqlStr);

	         // Column positions follow the select list. The sixth column, the taxonomy's
	         // USER_DEFINED_NAME, is what goes into the file path.
	         while(rs.next())
	         {
	            RegisteredDocInfo info = new RegisteredDocInfo();
	            info.setFileName(rs.getString(1));
	            info.setTaxonomyLinkbaseRefPk(rs.getInt(2));
	            info.setHref(rs.getString(3));
	            info.setTargetnamespace(rs.getString(4));
	            info.setSpecVersion(rs.getString(5));
	            info.setFilePath(rs.getString(6));

	            result.add(info);
	        }// while
	        rs.close();
	        stmt.close();
	    }
	    catch (SQLException e)
	    { throw new XBRLViewException(XBRLViewException.DATABASE, e);	}
	    finally
	    {
	        try
	        { if (rs != null) rs.close(); if (stmt != null) stmt.close(); }
	        catch (Exception e)
	        { }
	    }
	        
	    // Passing a typed zero-length array makes toArray allocate a RegisteredDocInfo array of
	    // the right size, so the cast succeeds.
	    return (RegisteredDocInfo[])result.toArray(new RegisteredDocInfo[0]);
	}

	/**
	 * Removes a saved linkbase identified by the namespace of its taxonomy, its file name and its
	 * spec version. It returns the session id under which that linkbase was saved. When no row
	 * matches, it throws LINKBASE_NOT_FOUND and deletes nothing.
	 */
	public int deleteLinkbase(String targetNamespace, String fileName, String specVersion)
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = null;
		int sessionId = -1;
		try
		{
			// Get session id of the updated linkbase
			sql =
				new StringBuffer().append(
					"select a.session_id from xdo_linkbase_informations a,")
					.append(" xdo_taxonomy_linkbaseref b,")
					.append(" xdo_taxonomies c")
					.append(" where a.TAXONOMY_LINKBASEREF_PK = b.TAXONOMY_LINKBASEREF_PK")
					.append(" and c.targetNamespace =:1")
					.append(" and c.taxonomy_pk = b.taxonomy_pk")
					.append(" and a.LINKBASE_FILE_NAME =:2")
					.append(" and a.SPEC_VERSION =:3").toString();

			// The three values are bound as parameters in the order :1 namespace, :2 file name and
			// :3 spec version.
			ps = conn.prepareStatement(sql);
			ps.setString(1, targetNamespace);
			ps.setString(2, fileName);
			ps.setString(3, specVersion);
			rs = ps.executeQuery();
			// Only the first matching row is used. If several saved linkbases match, the session
			// of whichever row comes first is the one deleted.
			if (rs.next() )
			{
				sessionId = rs.getInt(1);
				rs.close();

				// The result set is closed before the delete so that it is not left open while the
				// deletes run. The finally block may close it a second time, and any error from
				// that is swallowed.
				deleteLinkbase(sessionId);
			}
			else
				throw new XBRLViewException(XBRLViewException.LINKBASE_NOT_FOUND);
		}
		catch (SQLException e)
		{ throw new XBRLViewException(XBRLViewException.DATABASE, e); }
		finally
		{
			try
			{ if (rs != null) rs.close(); ps.close(); }
			catch (Exception e)
			{ }
		}		
		return sessionId;
	}

	/**
	 * Deletes every row written by one saveLinkbase call, found by the session id stamped on it.
	 * The int is concatenated as digits into each statement. Child rows are removed first, and the
	 * XDO_LINKBASE_INFORMATIONS row last.
	 */
	public void deleteLinkbase(int sessionId)
	{		
		Statement stmt = null;

		try
		{				
			stmt = conn.createStatement();

			// Delete link details 
			stmt.execute("DELETE FROM XDO_LINKBASE_ARCS WHERE SESSION_ID = "+sessionId);
			// Resources, locators, links and both kinds of refs carry the same session id as their
			// linkbase, so one equality filter per table removes them all.
			stmt.execute("DELETE FROM XDO_LINKBASE_RESOURCES WHERE SESSION_ID = "+sessionId);
			stmt.execute("DELETE FROM XDO_LINKBASE_LOCATORS WHERE SESSION_ID = "+sessionId);
			stmt.execute("DELETE FROM XDO_LINKBASE_LINKS WHERE SESSION_ID = "+sessionId);
			stmt.execute("DELETE FROM XDO_LINKBASE_ARCROLEREFS WHERE SESSION_ID = "+sessionId);
			stmt.execute("DELETE FROM XDO_LINKBASE_ROLEREFS WHERE SESSION_ID = "+sessionId);

			// Delete prohibiteds
			stmt.execute("DELETE FROM XDO_LINKBASE_PROHIBITEDS P"
                +" WHERE EXISTS"
                +"(SELECT 1 FROM XDO_LINKBASE_DETAILS D"
                +" WHERE D.LINKBASE_DETAIL_PK = P.LINKBASE_DETAIL_PK "
                +"AND D.SESSION_ID = "+sessionId+")");
			// The statement above removes prohibited records that point at a detail row of this
			// session, even when a later save wrote them. This one removes records naming this
			// session's linkbase as LINKBASE_PK, such as those statement 4 of a later save wrote
			// against it. Deleting by SESSION_ID alone would miss both kinds.
			stmt.execute("DELETE FROM XDO_LINKBASE_PROHIBITEDS P"
                +" WHERE EXISTS"
                +"(SELECT 1 FROM XDO_LINKBASE_INFORMATIONS I"
                +" WHERE I.LINKBASE_PK = P.LINKBASE_PK "
                +"AND I.SESSION_ID = "+sessionId+")");
			// Removes the remaining prohibited rows written under this session id.
			PreparedStatement ps = conn.prepareStatement("DELETE FROM XDO_LINKBASE_PROHIBITEDS WHERE SESSION_ID = ?");
			// The finally closes this extra statement even when the delete fails, and the
			// SQLException still reaches the outer catch.
			try
			{ ps.setInt(1, sessionId); ps.execute(); }
			finally
			{ ps.close(); }
			// Detail and linkbase rows are deleted only after the prohibited deletes. The first two
			// deletes find their rows through XDO_LINKBASE_DETAILS and XDO_LINKBASE_INFORMATIONS
			// by this session id, so removing the detail or linkbase rows first would leave the
			// prohibited rows behind.
			stmt.execute("DELETE FROM XDO_LINKBASE_DETAILS WHERE SESSION_ID = "+sessionId);
			// Delete linkbase itself
			stmt.execute("DELETE FROM XDO_LINKBASE_INFORMATIONS WHERE SESSION_ID = "+sessionId);
		}
		catch (SQLException e)
		{ throw new XBRLViewException(XBRLViewException.DATABASE, e); }
		finally
		{
			try
			{ stmt.close(); }
			catch (Exception e)
			{ }
		}		
	}

	/**
	 * Inserts the linkbase row through the prepared statement and then fills its FILE_CONTENT CLOB
	 * with the text of the file at getLinkbaseFullFileName(). The SQL binding step and the file
	 * copy have separate error handling: a bind failure throws at once, while a copy failure also
	 * deletes the row just inserted.
	 */
	private void insLinkbase(PreparedStatement sql, Linkbase linkbase, int sessionId, int linkbasePk)
	{
		Statement sql_ins = null;
		Writer blobWriter = null;
		FileReader reader = null;
		ResultSet rs = null;
		try
		{
			// Positions follow the values list of the main insert. FILE_CONTENT is not bound here
			// because the SQL sets it to EMPTY_CLOB().
			sql.setInt(1, linkbasePk);
			sql.setInt(2, linkbase.getTaxonomyLinkbaseRefPk());
			sql.setString(3, linkbase.getSchemaLocation());
			sql.setString(4, linkbase.getLinkbaseId());
			sql.setString(5, linkbase.getLinkbaseXmlBase());
			sql.setString(6, linkbase.getLinkbaseFileName());
			sql.setString(7, linkbase.getSpecVersion());
			sql.setInt(8, sessionId);
			sql.addBatch();
			sql.executeBatch();
		}
		catch (SQLException e)
		{ throw new XBRLViewException(XBRLViewException.DATABASE, e); }

		// write the linkbase file into the FILE_CONTENT clob
		try
		{
			// Selecting the CLOB with FOR UPDATE locks the new row and returns a locator that can
			// be written through. If no row comes back, nothing is copied and no error is raised.
			sql_ins = conn.createStatement();
			rs =
				sql_ins.executeQuery(
					new StringBuffer()
						.append("SELECT FILE_CONTENT FROM XDO_LINKBASE_INFORMATIONS WHERE LINKBASE_PK = '")
						.append(linkbasePk)
						.append("' FOR UPDATE")
						.toString());

			if (rs.next())
			{
				Object blob = rs.getObject(1);
				
				// The driver's CLOB class is reached by name through reflection, so this file has
				// no compile-time reference to it. A missing class or method surfaces as an
				// exception and takes the cleanup path below.
				blobWriter = (Writer)(Class.forName("oracle.sql.CLOB").getMethod("getCharacterOutputStream", new Class[0]).invoke(blob, new Object[0]));
				
				File file = new File(linkbase.getLinkbaseFullFileName());								
				reader = new FileReader(file);
				// The file is read through FileReader, which uses the platform's default charset,
				// in chunks of up to 10240 characters.
				char[] b = new char[10240];
				int reads = -1;
				int i=0;
				// Each read refills the buffer from index 0, and i stays 0, so every write copies
				// exactly the reads characters just read.
				while ((reads = reader.read(b)) != -1)
				 blobWriter.write(b, i, reads);
				
				blobWriter.flush();
				blobWriter.close();
				reader.close();
			}
		}
		catch (Exception e)
		{
			// On any failure, the writer and reader are closed, each in its own try so one failing
			// close does not skip the other. The half-written linkbase row is then deleted, and
			// the original cause is rethrown as a DATABASE error.
			try
			{ if (blobWriter != null) blobWriter.close(); }
			catch (Exception e2)
			{ }
			try
			{ if (reader != null) reader.close(); }
			catch (Exception e2)
			{ }
			try
			{
				// An SQLException from this delete replaces the original failure as the cause of
				// the thrown exception.
				sql_ins.executeQuery(new StringBuffer().append("DELETE FROM XDO_LINKBASE_INFORMATIONS WHERE LINKBASE_PK = ").append(linkbasePk).toString());
			} catch (SQLException e1) {
				throw new XBRLViewException(XBRLViewException.DATABASE, e1);
			}
			throw new XBRLViewException(XBRLViewException.DATABASE, e);			
		}
		finally
		{
			try
			{ if (rs != null) rs.close(); sql_ins.close(); }
			catch (Exception e)
			{ }
		}

	}
	/**
	 * Inserts one arcrole ref row. Its parameters follow the column list: key, linkbase key, href,
	 * arcrole URI, role, arcrole and session id.
	 */
	private void insLinkbaseArcRoleRef(PreparedStatement sql, LinkbaseArcRoleRef arcrole, int sessionId, int linkbaseArcRoleRefPk, int linkbasePk)
	{
		try
		{
			sql.setInt(1, linkbaseArcRoleRefPk);
			sql.setInt(2, linkbasePk);
			sql.setString(3, arcrole.getHref());
			sql.setString(4, arcrole.getArcroleUri());
			sql.setString(5, arcrole.getRole());
			sql.setString(6, arcrole.getArcRole());
			sql.setInt(7, sessionId);
			sql.addBatch();
			sql.executeBatch();
		}
		catch (SQLException e)
		{ throw new XBRLViewException(XBRLViewException.DATABASE, e); }		
	}

	/**
	 * Inserts one link row. Index 3 receives the value that the detail inserts match against
	 * XDO_LINKBASE_ARCROLES.LINKBASE_EXTENDED.
	 */
	private void insLinkbaseLink(PreparedStatement sql, LinkbaseLink link, int sessionId, int linkbaseLinkPk, int linkbasePk)
	{
		try
		{
			sql.setInt(1, linkbaseLinkPk);
			sql.setInt(2, linkbasePk);
			sql.setString(3, link.getXlExtended());
			sql.setString(4, link.getLinkId());
			sql.setString(5, link.getLinkType());
			sql.setString(6, link.getLinkTitle());
			sql.setString(7, link.getLinkRole());
			sql.setInt(8, sessionId);
			sql.addBatch();
			sql.executeBatch();
		}
		catch (SQLException e)
		{ throw new XBRLViewException(XBRLViewException.DATABASE, e); }		
	}

	/**
	 * Inserts one arc row under both its linkbase and its link. LINKBASE_LINK_PK is what ties the
	 * arc to the locators and resources of the same link in the detail inserts.
	 */
	private void insLinkbaseArc(PreparedStatement sql, LinkbaseArc arc, int sessionId, int linkbaseArcPk, int linkbasePk, int linkbaseLinkPk)
	{
		try
		{
			sql.setInt(1, linkbaseArcPk);
			sql.setInt(2, linkbasePk);
			sql.setInt(3, linkbaseLinkPk);
			sql.setString(4, arc.getShow());
			sql.setString(5, arc.getActuate());
			sql.setString(6, arc.getTitle());
			// The column list puts ARC_TO before ARC_FROM, so index 7 takes the to-label and index
			// 8 the from-label.
			sql.setString(7, arc.getTo());
			sql.setString(8, arc.getFrom());
			sql.setString(9, arc.getArcRole());
			// Order and calculation weight are bound as doubles, while priority at index 12 is
			// bound as a string.
			sql.setDouble(10, arc.getOrder());
			sql.setString(11, arc.getUse());
			sql.setString(12, arc.getPriority());
			sql.setDouble(13, arc.getCalcWeight());
			sql.setString(14, arc.getPresentationPreferredLable());
			sql.setInt(15, sessionId);
			sql.addBatch();
			sql.executeBatch();
		}
		catch (SQLException e)
		{ throw new XBRLViewException(XBRLViewException.DATABASE, e); }	
	}
	
	/**
	 * Inserts one locator row. Its label at index 5 is what arcs name in ARC_FROM and ARC_TO, and
	 * the detail inserts join on it within the link.
	 */
	private void insLinkbaseLocator(PreparedStatement sql, LinkbaseLocator locator, int sessionId, int linkbaseLocatorPk, int linkbasePk, int linkbaseLinkPk)
	{
		try
		{
			sql.setInt(1, linkbaseLocatorPk);
			sql.setInt(2, linkbasePk);
			sql.setInt(3, linkbaseLinkPk);
			sql.setString(4, locator.getHref());
			sql.setString(5, locator.getLabel());
			sql.setString(6, locator.getTitle());
			sql.setString(7, locator.getRole());
			sql.setInt(8, sessionId);
			sql.addBatch();
			sql.executeBatch();
		}
		catch (SQLException e)
		{ throw new XBRLViewException(XBRLViewException.DATABASE, e); }		
	}

	/**
	 * Inserts one resource row. Its label is matched to ARC_TO in the resource detail insert, and
	 * its role, value and language are copied into the details from there.
	 */
	private void insLinkbaseResource(PreparedStatement sql, LinkbaseResource resource, int sessionId, int linkbaseResoucePk, int linkbasePk, int linkbaseLinkPk)
	{
		try
		{
			sql.setInt(1, linkbaseResoucePk);
			sql.setInt(2, linkbasePk);
			sql.setInt(3, linkbaseLinkPk);
			sql.setString(4, resource.getLabel());
			sql.setString(5, resource.getTitle());
			sql.setString(6, resource.getValue());
			sql.setString(7, resource.getRole());
			sql.setString(8, resource.getId());			
			sql.setString(9, resource.getLang());			
			sql.setInt(10, sessionId);
			sql.addBatch();
			sql.executeBatch();
		}
		catch (SQLException e)
		{ throw new XBRLViewException(XBRLViewException.DATABASE, e); }		
	}
	
	/**
	 * Inserts one role ref row. The key arrives in linkbaseAcRoleRefPk, drawn from
	 * XDO_LINKBASE_ROLEREFS_S by the caller, and is followed by the href, role URI, role, arcrole
	 * and session id.
	 */
	private void insLinkbaseRoleRef(PreparedStatement sql, LinkbaseRoleRef roleref, int sessionId, int linkbaseAcRoleRefPk, int linkbasePk)
	{
		try
		{
			sql.setInt(1, linkbaseAcRoleRefPk);
			sql.setInt(2, linkbasePk);
			sql.setString(3, roleref.getRoleHref());
			sql.setString(4, roleref.getRoleRefRoleUri());
			sql.setString(5, roleref.getRoleRefRole());			
			sql.setString(6, roleref.getRoleRefArcRole());			
			sql.setInt(7, sessionId);
			sql.addBatch();
			sql.executeBatch();
		}
		catch (SQLException e)
		{ throw new XBRLViewException(XBRLViewException.DATABASE, e); }		
	}
	
}
