/*
 * Runs a data template as a concurrent request and records how it ended. runProgram sorts the
 * request parameters. The template code, application, debug and scalable flags are taken out, and
 * every other parameter goes into a name-to-value table. It then sets the org context from the
 * ORG_ID profile and builds a DataTemplate. Request values whose names match template parameters
 * replace those parameters' values, converted by each parameter's declared type. The data is
 * written to the request's output file. runProgram must assign lRC before updateParameters runs,
 * because getParameterObject reports conversion failures through it.
 */
package oracle.apps.xdo.oa.cp;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.cp.request.CpContext;
import oracle.apps.fnd.cp.request.JavaConcurrentProgram;
import oracle.apps.fnd.cp.request.LogFile;
import oracle.apps.fnd.cp.request.ReqCompletion;
import oracle.apps.fnd.util.NameValueType;
import oracle.apps.fnd.util.ParameterList;
import oracle.apps.fnd.util.dateFormat.OracleDateFormat;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.dataengine.Parameter;
import oracle.apps.xdo.oa.util.DataTemplate;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;

/**
 *  This is a wrapper to integrate XDO Data Engine with Concurrent Manager.
 *  This class implements the JavaConcurrentProgram interface.
  */



public class JCP4XDODataEngine implements JavaConcurrentProgram
{

	public static final String RCS_ID = "$Header: JCP4XDODataEngine.java 115.8 2006/08/19 08:18:27 devuser noship $";
	/**
	 * Evaluated once when the class initializes, registering the header string for this package.
	 */
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.cp");

	private CpContext ccntxt;
	private LogFile lfile;
	private boolean debug = false;
	private boolean scalable = false;
	private Connection mJConn;
	/**
	 * Holds request parameters not consumed by the named cases in runProgram; a repeated name
	 * keeps its last value.
	 */
	private Hashtable cpParameters;
	private ReqCompletion lRC;
	

	/** Required method
	 * @param    cpx          Interface that holds environment/state
	 *                        information for a concurrent program
	 */
	public void runProgram(CpContext cpx)
	{
		lfile = cpx.getLogFile();

		String bip_version = null;
		// Reads the version through reflection; if the class or field is absent, the exception is
		// logged and the version prints as null.
		try
		{
			Class cls = Class.forName("oracle.apps.xdo.common.MetaInfo");
			Field fld = cls.getField("VERSION_SHORT");
			bip_version = (String)fld.get(null);
		} 
		catch (Exception e)
		{
			lfile.writeln(e.toString(), 0);	
		}
		lfile.writeln("XDO Data Engine Version No: " + bip_version, 0);
		
        ccntxt = cpx;
        mJConn = cpx.getJDBCConnection();
        ParameterList pl = cpx.getParameterList();
		lRC = cpx.getReqCompletion();
		
		// Defaults come from the request's own program and application, and are overridden only
		// when DataTemplateCode or DataTemplateApplShortName is supplied.
		String tdDispCode = cpx.getReqDetails().getGeneralInfo().getProgName();
		String tdDispAppsCode = cpx.getReqDetails().getGeneralInfo().getApplShortName();
		String debugFlag = "N";
		int lReqId = cpx.getReqDetails().getRequestId();
		
		cpParameters = new Hashtable();
		
		while(pl.hasMoreElements())
		{
			NameValueType l = pl.nextParameter();
			if(l.getName().equals("DataTemplateCode"))
			{
				tdDispCode = l.getValue();
			}
			else if(l.getName().equals("DataTemplateApplShortName"))
			{
				tdDispAppsCode = l.getValue();
			}
			else if(l.getName().equals("AppsContext"))
			{
				l.getValue();
			}
			else if(l.getName().equals("DebugFlag"))
			{
				debugFlag = l.getValue();
				// Only the exact value "Y" turns debugging on, so "y" or "Yes" leave it off.
				debug = debugFlag.equals("Y");
			}
			else if(l.getName().equals("ScalableFlag"))
			{
				scalable = l.getValue().equals("Y");
			}
			else
			{
				cpParameters.put(l.getName(), l.getValue());
			}
		}

		lfile.writeln("Resp: " + ((AppsContext)cpx).getRespId(), 1);
		
			
		String orgId  = ((Context) cpx).getProfileStore().getProfile("ORG_ID");
					lfile.writeln("Org ID : " + orgId, 1);
		
		OracleCallableStatement ocst = null;
		try
		{
			// Runs on the request's JDBC connection before the template is built; an SQLException
			// here is only printed and processing continues.
			ocst = (OracleCallableStatement)mJConn.prepareCall("begin fnd_client_info.set_org_context(:1); end;");
			ocst.setString(1, orgId);
			ocst.execute();
		}
		
		catch( SQLException se )
        {
            se.printStackTrace();
        }
		finally
		{
			if (ocst != null)
			{
				try { ocst.close(); } catch (SQLException ce) { }
			}
		}
		lfile.writeln("Request ID: " + lReqId, 1);
		lfile.writeln("All Parameters: " + pl.getString(), 1);
		lfile.writeln("Data Template Code: " + tdDispCode, 1);
		lfile.writeln("Data Template Application Short Name: " + tdDispAppsCode, 1);
		lfile.writeln("Debug Flag: " + debugFlag, 1);
		lfile.writeln(cpParameters.toString(), 1);
		
		try
		{
			lfile.writeln("Calling XDO Data Engine...", 0);

			// Sets the logging level for all later XDO logging: STATEMENT detail in debug mode,
			// otherwise exceptions only.
			if (debug)
				Logger.setLevel(Logger.STATEMENT);
			else
				Logger.setLevel(Logger.EXCEPTION);


			DataTemplate dt;
			if (scalable)
			{
				lfile.writeln("Scalable mode on...", 0);
				// The extra true argument selects the scalable constructor; without ScalableFlag=Y
				// the three-argument form is used.
				dt = new DataTemplate(cpx, tdDispAppsCode, tdDispCode, true);
			}
			else
			{
				dt = new DataTemplate(cpx, tdDispAppsCode, tdDispCode);	
			}
			
			// The parameter objects are changed in place, so the same list is handed back to the
			// template before processing.
			ArrayList templateParameters = dt.getParameters();

			updateParameters(cpParameters, templateParameters);
			dt.setParameters(templateParameters);
			
			dt.setOutput(cpx.getOutFile().getFileName());
			dt.processData();

			// Reached only if processData returns without throwing; every failure below records
			// ERROR instead.
			lRC.setCompletion(ReqCompletion.NORMAL,"Request Completed Normal");
		}			
		catch (OutOfMemoryError oe)
		{
			lfile.writeln("****Warning!!! Due to high volume of data, got out of memory exception...***", 0);
			lfile.writeln("****Please retry with scalable option or modify the Data template to run in scalable mode...***", 0);
			lfile.writeln("********************************************************************************", 0);
			lRC.setCompletion(ReqCompletion.ERROR,oe.getMessage());			
		}
		catch (SQLException exp)
		{
		
			lfile.writeln("--SQLException", 1);
			lfile.writeln(getErrorStack(exp), 1);
			lRC.setCompletion(ReqCompletion.ERROR,exp.getMessage());
		}
		catch (Exception exp1)
		{
		
			// This also receives the IllegalArgumentException from a failed parameter conversion,
			// so its message replaces the ERROR text set earlier.
			lfile.writeln(getErrorStack(exp1), 1);
			lRC.setCompletion(ReqCompletion.ERROR,exp1.getMessage());
		}
		

	}	
	/**
	 * Renders the full stack trace as a string for the log, returning null if writing or closing
	 * the writers fails.
	 */
	private String getErrorStack(Exception ex)
    {
        StringWriter sws = new StringWriter();
        PrintWriter pw = new PrintWriter(sws);

        try
        {
            ex.printStackTrace(pw);
            pw.flush();
            pw.close();
            sws.close();
            return sws.toString();
        }
        catch (Exception ex2)
        {
            return null;
        }
    }
    
    /**
     * A null table or a null or empty list returns the list untouched. Template parameters with no
     * matching request name keep their values, and request names with no template parameter are
     * ignored.
     */
    private ArrayList updateParameters(Hashtable altParam, ArrayList templateParams)
	{
		if (altParam == null)
			return templateParams;
			 
		if (templateParams == null || templateParams.isEmpty())
			return templateParams;

		Iterator parmIt = templateParams.iterator();
		Parameter parm;
		while (parmIt.hasNext())
		{
			parm = new Parameter();
			parm = (Parameter) parmIt.next();

			if (altParam.containsKey(parm.getName()))
			{
				String str = (String) altParam.get(parm.getName());
				// A conversion failure throws out of this loop, leaving later parameters
				// unchanged.
				parm.setValue(getParameterObject(parm.getDataType(), str));
				oracle.apps.xdo.common.log.Logger.getLog().write("Paramter :" + parm.getName() + " Value :" + altParam.get(parm.getName()), Logger.STATEMENT);
			}
		}

		return templateParams;
	}
	
	/**
	 * Type names are compared ignoring case. Dates must match the mask, e.g. "2005/03/01
	 * 13:45:00". Any type other than DATE or NUMBER keeps the text as a String.
	 */
	private Object getParameterObject(String dataType, String str)
	{
		Object retObj;
		try
		{
			if (dataType.equalsIgnoreCase("DATE"))
			{
				retObj = new OracleDateFormat("yyyy/mm/dd hh24:mi:ss").parse(str);
			}
			else if (dataType.equalsIgnoreCase("NUMBER"))
			{
				// a decimal point anywhere, including a leading one, means a decimal value
				if (str.indexOf(".") >= 0)
					retObj = new BigDecimal(str);
				else
				{
					// "42" becomes Integer 42, while "9999999999" overflows int, throws
					// NumberFormatException and becomes a BigDecimal instead.
					try { retObj = new Integer(str); }
					catch (NumberFormatException nfe) { retObj = new BigDecimal(str); }
				}
			}
			else
			{
				retObj = new String(str);
			}
		}
		catch (Exception e)
		{
			// An empty value stays a null parameter, as before.
			if (str == null || str.trim().length() == 0)
				return null;
			// On any other parse failure the completion is set to ERROR and processing stops here.
			lRC.setCompletion(ReqCompletion.ERROR,e.getMessage());
			retObj = null;
			// The original exception's text becomes this message, which runProgram's Exception
			// handler then records as the completion message.
			throw new IllegalArgumentException(e.toString());
		}
		return retObj;
	}
			
}
