/*
 * Turns a parsed data template into an XML document written through one UTF-8 buffered writer.
 * writeXML opens the writer, processXML settles the connection and its auto-commit mode, and
 * processData runs triggers and writes header, parameters, group data and footer. Group rows are
 * read by processSQLDataSource or processNonSQLDataSource, which keep old and new column values.
 * processGroup and writeGroup use those values to buffer each group's XML in its rowSetList, run
 * child queries per parent row, filter groups and flush report-level groups. Without groups, a
 * flat dump of the parent data source is written instead. A template must be loaded before
 * writeXML.
 */
package oracle.apps.xdo.dataengine;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.dataengine.datasource.XMLStatement;
import oracle.apps.xdo.dataengine.datasource.http.HTTPParameter;
import oracle.apps.xdo.dataengine.datasource.xml.XMLResultSet;
import oracle.xml.parser.v2.XMLDocument;

public class XMLPGEN
{

   public static final String RCS_ID =
      "$Header: XMLPGEN.java 115.36 2006/12/28 22:38:45 devuser noship $";
   /**
    * Evaluated once when the class loads, so the header string is registered with VersionInfo
    * under the dataengine package as a side effect of first use.
    */
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

   
   DataTemplateParser _parser; // XML Parser
   
   
   /**
    * Every write goes through this one buffered UTF-8 writer. Each openStream call replaces it,
    * and closeStream closes it at the end of processXML.
    */
   BufferedWriter _outStream; // Stream to write
   /**
    * Triggers and group filters are prepared on this connection, and getDefaultStructure queries
    * through it. processXML fills it from the parser when it is null.
    */
   Connection conn; // OracleConnection
   /**
    * Data source whose current row is being processed. writeGroup compares against it to decide
    * whether a child group needs its own query run.
    */
   DataSource _currentDataSource; // current data source 
   
   
   /**
    * Reset each time a template is parsed, so the total time logged by processXML includes
    * parsing.
    */
   long processStart; // process start time
   
   

   /**
    * Shared formatter for canonical timestamps and for turning formatted date bind strings into
    * date objects.
    */
   Format format = new Format();
   
   
   /**
    * Row limit for sample output. Only positive values are applied, through setMaxRows when a
    * statement is prepared, so the default -1 means every row.
    */
   private int sampleDataMaxRows = -1;
   /**
    * Auto-commit state of conn seen at the start of processXML. When true, auto-commit was
    * switched off for the run and is switched back on in the finally block.
    */
   private boolean autoCommit = false;
   /**
    * Connections from setConnections that were in auto-commit mode. Each was switched off and is
    * set back to auto-commit at the end of processXML.
    */
   private Vector _connectionsCommitStatus;
   /**
    * Row element name for default output. Null or empty means the data source name is used
    * instead.
    */
   private String _rowTag;
   /**
    * Row-set element name for default output. Null or empty means LIST_ plus the data source name.
    * When it is set and parameters are excluded, header and footer are skipped.
    */
   private String _rowSetTag;
   /**
    * Controls writeParameters and, together with a row-set tag, whether header and footer are
    * written.
    */
   protected boolean _includeParameter = true;
   /**
    * When false, grouped output omits each group's start and end row-set tags, both at report
    * level and around child rows.
    */
   protected boolean _includeRowSetTag = true;
   /**
    * Scratch fields for the column writeDefaultRow is writing. Nested ref-cursor rows overwrite
    * them.
    */
   private String colName; // current column name
   private int colType; // current column Type
   /**
    * Named connections given by setConnections and passed to the parser. The field is null until
    * setConnections is called.
    */
   private Hashtable _connections;
   protected boolean sasBinding = false;
   /**
    * Kind passed to StringList.createStringList for every fresh row-set list and for the cleanup
    * call at the end of processXML.
    */
   public static int DEFAULT_STRING_LIST = 1;
   /**
    * Rows read by the most recent processSQLDataSource or processNonSQLDataSource call. Each call
    * resets it to zero, so a nested query overwrites the parent's count.
    */
   int _rowCount;
   
   

   /**
    * Constructor
    * @param template template name to use.
    * @param conn database connection to use.
    */
   public XMLPGEN(String template, Connection conn) throws XDOException,
                                                           SQLException
   {
      // The parser is built from the template name with a back reference to this generator, and
      // gets the connection before templateParser runs.
      this._parser = new DataTemplateParser(template, this);
      this.conn = conn;
      
      this._parser.setConnection(this.conn);
      // _connections is always null inside this constructor. setConnections later passes the real
      // table to the parser.
      _parser.setConnections(_connections);
      processStart = System.currentTimeMillis();
      this._parser.templateParser();
   }

   /**
    *  Constructor
    */
   public XMLPGEN()
   {
      // Only initialises logging. A template must be supplied through setDataTemplate or
      // setDataTemplateAsString before writeXML, since processXML reads _parser.
      Logger.init();
   }

   /**
    * Set Data Template file
    * @param String template file
    */
   public void setDataTemplate(String template) throws XDOException
   {
      Logger.log("Template parsing...", Logger.STATEMENT);
      try
      {
         // The string is opened as a file path here. Failures in opening the file or building the
         // parser are wrapped in XDOException.
         this._parser =
                new DataTemplateParser(new FileInputStream(template), this);
      }
      catch (Exception e)
      {
         throw new XDOException(e);
      }

      // A connection set earlier is passed on, so setConnection and setDataTemplate may be called
      // in either order.
      if (conn != null)
         this._parser.setConnection(conn);

      // Connections registered before the template was loaded reach the new parser here. A null
      // table is passed when none were set.
      _parser.setConnections(_connections);
      processStart = System.currentTimeMillis();

      this._parser.templateParser();
      Logger.log("Template parsing completed....", Logger.STATEMENT);

   }

   /**
    * Set Data Template as String
    * @param String template as String
    */
   public void setDataTemplateAsString(String template) throws XDOException
   {
      Logger.log("Template parsing...", Logger.STATEMENT);
      try
      {
         // The template string is encoded as UTF-8 bytes before parsing. Encoding or construction
         // failures are wrapped in XDOException.
         this._parser =
                new DataTemplateParser(new ByteArrayInputStream(template.getBytes("UTF-8")),
                                       this);
      }
      catch (Exception e)
      {
         throw new XDOException(e);
      }
      if (conn != null)
         this._parser.setConnection(conn);
      _parser.setConnections(_connections);
      processStart = System.currentTimeMillis();
      this._parser.templateParser();
      Logger.log("Template parsing completed....", Logger.STATEMENT);
   }

   /**
    * Set Data Template as InputStream
    * @param InputStream 
    */
   public void setDataTemplate(InputStream template) throws XDOException
   {
      Logger.log("Template parsing started...", Logger.STATEMENT);

      // Unlike the path and string loaders, this one does not catch construction errors itself.
      this._parser = new DataTemplateParser(template, this);

      if (conn != null)
         this._parser.setConnection(conn);
      _parser.setConnections(_connections);
      processStart = System.currentTimeMillis();

      this._parser.templateParser();

      Logger.log("Template parsing completed...", Logger.STATEMENT);
   }

   /**
    * Set connection
    * @param Oracle connection
    */
   public void setConnection(Connection conn)
   {
      this.conn = conn;
      
      // The connection is kept even without a parser, so a template loaded later picks it up. An
      // existing parser is updated immediately.
      if (_parser != null)
         this._parser.setConnection(this.conn);
   }

   /**
    * Get formatted time
    * @param start time
    * @param finish time
    */
   public String getFormattedTime(long start, long finish)
   {
      // Durations over 60 seconds are shown unrounded in minutes, and shorter ones are rounded to
      // whole seconds but printed as a double. For example, 90,500 ms gives about 1.508 minutes at
      // full double precision, 42,400 ms gives 42.0 seconds, and exactly 60,000 ms gives 60.0
      // seconds.
      double duration = (finish - start) / 1000.0;
      String durationString ="";
      if (duration > 60)
      {
         durationString = (duration / 60.0) + " minutes";
      }
      else
      {
         durationString =
              ((double)Math.round(duration)) + " seconds";
      }

      return durationString;
   }

   /**
    * Process XML.
     */
   private void processXML() throws XDOException, SQLException
   {     
     // Without a connection of its own, the generator borrows the parser's. If that is also
     // missing, the stream is closed and nothing is generated, with no exception thrown.
     if( conn == null )
     {
       if (conn != null || _parser.conn==null)
       {
         Logger.log("There is no Database Connection.....", Logger.STATEMENT);
         closeStream();
         return;
       }
       else
       {
         // A borrowed connection skips the auto-commit handling below, so its mode is left as it
         // is.
         conn=_parser.conn;
       }
     }
     else
     { 
       try
       {
         // Auto-commit is turned off for the run and turned back on in the finally block only if
         // it was on. A failure reading or changing the mode is logged and generation goes on.
         autoCommit = conn.getAutoCommit();
         if (autoCommit)
            conn.setAutoCommit(false);
       }
       catch (SQLException e)
       {
         Logger.log(e);
       }
     }
     try
     {
       Logger.log("Start process Data", Logger.STATEMENT);
       // processData does all the writing. The finally block runs even when it throws, so
       // statements, the stream and connection modes are reset on failure too.
       processData();
       Logger.log("Data Generation Completed...", Logger.EVENT);

       Logger.log("Total Data Generation Time "
            + getFormattedTime(processStart, System.currentTimeMillis()),
            Logger.EVENT);
     }
     finally
     {
       // clean up statements.
       closeAllStatements();
       //close stream.
       closeStream();
       
       // Switching auto-commit back on commits any pending work, per the JDBC rules for
       // setAutoCommit.
       if (autoCommit)
         conn.setAutoCommit(autoCommit);

       // Named connections switched off by setConnections are put back into auto-commit mode here.
       if (_connectionsCommitStatus != null &&
           _connectionsCommitStatus.size() > 0)
       {
           Enumeration en = _connectionsCommitStatus.elements();
           while (en.hasMoreElements())
           {
               Connection temp = (Connection)en.nextElement();
               temp.setAutoCommit(true);
           }
       }
       
       // Calls cleanup on the default string list kind after every run, successful or not.
       StringList.createStringList(DEFAULT_STRING_LIST).cleanup();
     }
    
   }

   /**
    * write XML to File.
    */
   public void writeXML(String outFile) throws XDOException, SQLException
   {
      openStream(outFile);
      if (_outStream == null)
         throw new XDOException("Unable to open output file " + outFile);
      processXML();
   }

   /**
    * write XML to OutputStream.
    */
   public void writeXML(OutputStream out) throws XDOException, SQLException
   {
      // Unlike the file variant, no null check follows. When processXML ends, closeStream closes
      // the caller's stream as well, since closing the BufferedWriter closes what it wraps.
      openStream(out);
      processXML();
   }
   
   /**
    * Process the data: triggers, header, parameters, groups and footer.
     */
   private void processData() throws XDOException, SQLException
   {
      Logger.log("Process Data ...", Logger.STATEMENT);
      try
      {
        //Execute trigger before fetch data
        executeTriggers( Definition.PARAMETER );
        // PARAMETER and then BEFORR_REPORT run before any output. AFTER_REPORT runs only after the
        // footer has been written.
        executeTriggers( Definition.BEFORR_REPORT );
        
      	//Extract the flex .Expressions ;
      	extractFlexExpression() ;
         
      	writeHeader(); // write header
      	
      	if( _includeParameter )
      	   writeParameters(); // write parameters
      	
      	Logger.log("Writing Data ...", Logger.STATEMENT);
      	// All query execution happens inside this call. Header and footer are plain strings taken
      	// from the parser.
      	writeGroupStructure();
      	writeFooter(); // write footer.
        //Execute trigger after fetch data
        executeTriggers( Definition.AFTER_REPORT );
      }
      catch(XDOException e)
      {
          // Any XDOException is wrapped once more, while SQLException passes through unchanged.
          throw new XDOException(e);
      }

   }

   /**
    * Write the data
    */
   private void writeGroupStructure() throws SQLException,
                                                  XDOException
   {
      // A template without groups has no root group and falls back to a flat dump of the parent
      // data source.
      DataGroup parentGroup = _parser.getRootGroup();
      
      if( parentGroup == null )
      {
        writeDefaultGroup();
        return;
      }
      
      // Report-level children are written in template order, with groups and plain elements
      // interleaved.
      Iterator children = parentGroup.getChildComponent();

  
      
      while (children.hasNext())
      {
         Object child = children.next();
         if (child instanceof DataGroup)
         {
            DataGroup elementGroup = (DataGroup)child;
            
            // Only groups whose parent is named report, in any case, are written here. Deeper
            // groups are written through their parents' writeGroup calls.
            if (elementGroup.getParent() != null && 
                  elementGroup.getParent().getName().equalsIgnoreCase("report"))
            {
               if( _includeRowSetTag )
                  writeToStream(elementGroup.startRowSetTag);
            
               writeData(elementGroup); // write the data

               if( _includeRowSetTag )
                  writeToStream(elementGroup.endRowSetTag);
               
            }

         }
         else if (child instanceof DataElement)
         {
            // A plain element at report level is written as the string the parser builds for it.
            writeToStream(_parser.getReportElement((DataElement)child));
         }
      }
   }
   
   private void writeDefaultGroup() throws SQLException, XDOException
   {
      
      // Flat output: every row of the parent data source becomes one row element holding one child
      // element per column.
      DataSource parentDataSource = _parser.getParentDataSource();
      
      // Any type other than sqlQuery goes through the XML reader. Its RuntimeException is turned
      // back into an XDOException.
      if( !parentDataSource.getDataSourceType().equalsIgnoreCase("sqlQuery"))
      {
          try
          {
              processDefaultXMLDataSource(parentDataSource);
          }
          catch (RuntimeException e)
          {
              throw new XDOException(e);
          }
          return;
      }
      
      // if the query has substitute variables, then need to parse for every
      // execution.
      if (parentDataSource.multiParse)
      {
         _parser.replaceSubstituteVariables(parentDataSource);

      }

      // The query text after substitution is what gets prepared. Bind variables are set separately
      // below.
      String stmtQuery = parentDataSource.getSubsSQLQuery();
      try
      {
         // create statement for this select statement.      
         if (parentDataSource.statement == null || parentDataSource.parsed)
         {
             // A statement is reused unless the parsed flag asks for a fresh one. In that case the
             // old statement is closed first.
             if( parentDataSource.statement != null )
               parentDataSource.statement.close();

            parentDataSource.parsed = false;
            parentDataSource.statement = 
                parentDataSource.connection.prepareStatement(stmtQuery);
            setRowPrefetchSize(parentDataSource);
            if( sampleDataMaxRows > 0 )
                parentDataSource.statement.setMaxRows(sampleDataMaxRows);

            Logger.log("Sql Query :  "+parentDataSource.getSubsSQLQuery(), Logger.STATEMENT);
         }

         Iterator bindVars = parentDataSource.getBindVariableList();
         Object bindValue;
         BindAttribute bindAttr;

         // need to it for all subvariables
         while (bindVars.hasNext())
         {
            bindAttr = (BindAttribute)bindVars.next();
            // get value for subsitute variables.
            bindValue = _parser.getBindValue(bindAttr);

            // An empty string is bound as SQL NULL, and every null is bound through setString, so
            // no SQL type is needed.
            if( bindValue instanceof String &&
                ((String)bindValue).length()== 0 )
            {
                bindValue = null;
            }

            if( bindValue == null )
            {
                parentDataSource.statement.setString(bindAttr.index, null);
            }
            else
            {
                parentDataSource.statement.setObject(bindAttr.index, bindValue);
            }

             Logger.log(bindAttr.index + ":" + bindValue, Logger.STATEMENT);
         }

         ResultSet rs = parentDataSource.statement.executeQuery();
         // Tag names come from validateColumnsName and are indexed from 1 like the metadata, so
         // names[idx] pairs with column idx.
         ResultSetMetaData rsMetaData = rs.getMetaData();
         
         // validate the columns name
         String[] fixedColumns = validateColumnsName(rsMetaData);
         
         // start creating XML result

         if( _rowSetTag != null && _rowSetTag.length() > 0 )
            writeToStream("<" + _rowSetTag + ">");
         else
            writeToStream("<" + "LIST_" + parentDataSource.getName() + ">");

         // With neither tag set, data source EMP gives <LIST_EMP>, then one <EMP> element per row,
         // then </LIST_EMP>. Any failure in the block is wrapped in XDOException.
         if( _rowTag != null && _rowTag.length() > 0 )
         {
            while (rs.next())
            {
              writeDefaultRow
                      (_rowTag, rs, rsMetaData, fixedColumns);
            }
         }
         else
         {
            while (rs.next())
            {
              writeDefaultRow(parentDataSource.getName(), rs, rsMetaData,
                              fixedColumns);
            }
         }

         if( _rowSetTag != null && _rowSetTag.length() > 0 )
            writeToStream("</" + _rowSetTag + ">");
         else
            writeToStream("</" + "LIST_" + parentDataSource.getName() + ">");
         
         rs.close();
         parentDataSource.statement.close();
      }
      catch (Exception e)
      {
         throw new XDOException(e);
      }

   }

   
   /**
    * Process XML
     *
    */
   private void writeData(DataGroup dataGroup) throws SQLException
   {

      // A null group means the root group. The data source type decides between JDBC reading and
      // XML reading.
      if( dataGroup == null ) dataGroup = _parser.getRootGroup();
      
      if(dataGroup.getDataSource().getDataSourceType().equalsIgnoreCase("sqlQuery"))
              processSQLDataSource(dataGroup);
      else
              processNonSQLDataSource(dataGroup);
   }
   
   /**
    * Runs one SQL query for a group and walks its rows, keeping previous and current column values
    * so group breaks can be acted on.
    */
   private void processSQLDataSource(DataGroup dataGroup )  throws SQLException
   {
      DataSource dataSource = dataGroup.getDataSource();

      // if the query has substitute variables, then need to parse for every
      // execution.
      if (dataSource.multiParse)
      {
         _parser.replaceSubstituteVariables(dataSource);

      }

      String stmtQuery = dataSource.getSubsSQLQuery();
      // Both counters are reset on each execution. A child query run for each parent row starts
      // from zero, and writeGroup relies on that to add nothing for a parent row whose child query
      // returns no rows.
      _rowCount = 0;
      dataSource.rowCount=0;
      
      // create statement for this select statement.
      if (dataSource.statement == null || dataSource.parsed)
      {
        if( dataSource.statement != null )
           dataSource.statement.close();

        dataSource.parsed = false;
        dataSource.statement = 
                           dataSource.connection.prepareStatement(stmtQuery);
        setRowPrefetchSize(dataSource);
        if( sampleDataMaxRows > 0 )
         dataSource.statement.setMaxRows(sampleDataMaxRows);
        Logger.log("Sql Query :"+dataSource.getName()+": "+stmtQuery, Logger.STATEMENT);
      }
      
      Iterator bindVars = dataSource.getBindVariableList();
      Object bindValue;
      BindAttribute bindAttr;

      // need to it for all subvariables
      while (bindVars.hasNext())
      {
         bindAttr = (BindAttribute)bindVars.next();
         // get value for subsitute variables.
         bindValue = _parser.getBindValue(bindAttr);

         if( bindValue instanceof String &&
             ((String)bindValue).length()== 0 )
             bindValue = null;

         // Date, time and timestamp binds that declare a format are parsed from their string form
         // into date objects. The value must be a String here, or the cast fails.
         if( bindValue != null &&
             bindAttr.dataFormat != null &&
             bindAttr.dataFormat.length() > 0 &&((
             bindAttr.dataType == Types.TIMESTAMP ||
             bindAttr.dataType == Types.DATE ||  
             bindAttr.dataType == Types.TIME)) )
         {
                bindValue = format.getDateObject(bindAttr.dataFormat,
                                                 (String)bindValue);
         }
          
         // Bind values are logged only while the data source's metadata flag is set.
         if( dataSource.getMetaDataFlag() )
         {
           if(  bindValue == null )
               Logger.log(bindAttr.index + ": " +bindAttr.name+":"+bindValue,Logger.STATEMENT);
           else
               Logger.log(bindAttr.index + ": " +bindAttr.name+":"+bindValue,Logger.STATEMENT);
         }
          
         // Every null is bound as a string null. Timestamp and other values both go through
         // setObject.
         if( bindValue == null )
         {
             dataSource.statement.setString(bindAttr.index, null);
         }
         else if (bindValue instanceof Timestamp)
         {
             dataSource.statement.setObject(bindAttr.index,bindValue);
         } 
         else
         {
             dataSource.statement.setObject(bindAttr.index,bindValue);
         } 
            
      }
      ResultSet rs = dataSource.statement.executeQuery();

      // Column indexes and types are mapped from this result's metadata, and then setMetaDataFlag
      // is called on the source.
      if( dataGroup.getDataSource().getMetaDataFlag() )
      {
        updateMetaData(dataSource,rs.getMetaData() );
        dataSource.setMetaDataFlag();
      }
          
      // updateMetaData marks a query whose single column is a ref cursor as refCursor. The rows
      // then come from the cursor in the first row, and the mapping is redone on the cursor's own
      // columns.
      if (dataSource.getDataSourceType() !=null &&
          dataSource.getDataSourceType().equals("refCursor"))
      {
          rs = getRefCursorResultSet(rs);
          updateMetaData(dataSource,rs.getMetaData() );
      }

      
      // The first row fills both old and new values, so they start equal. Each later row loads new
      // values, lets processGroup compare them with the old ones, and then copies new data column
      // values to old.
      if (rs.next())
      {
         // update old data with first row.
          
         updateFirstRow(dataSource,rs);
          
         updateColumnValue(dataSource, rs);
          
         // increment row count
         _rowCount++;
         dataSource.rowCount++;
         
         // A group's output is added only when a later row triggers it in processGroup, so after
         // the loop the last group is still pending.
         while (rs.next())
         {
            _rowCount++;
            //update the new value
            updateColumnValue(dataSource, rs);
            _currentDataSource = dataSource;
            
            // process Group
            processGroup(dataGroup);
              
            // update the old value with new value.
            dataSource.updateDataColumnOldValues();
            dataSource.rowCount++;
         }

         // Last row.
         if (dataGroup.childGroupCount > 0)
         {
            _currentDataSource = dataSource;
         }

         // For a report-level group, the pending last group is written here and the whole buffered
         // list is flushed. For a nested group, the calling writeGroup writes it after writeData
         // returns.
         if(  dataGroup.getParent().getName().equals("report") )
         {
            _currentDataSource = dataSource;
            writeGroup(dataGroup);
            writeRowSetListToStream(dataGroup.rowSetList);
         }
         
      }
     
      // Only the result set is closed. The statement stays open for reuse by the next parent row
      // and is closed in closeAllStatements.
      rs.close();
      
   }
   
   /** 
    * Set parameters
    * @param parameters as Hashtable
    */   
   public void setParameters(Hashtable parameters)
   {
       // Needs a template loaded first, since the call goes straight to _parser.
       _parser.setParameters(parameters);
   }

   /**
    * Set arraylist for paramters
    * @param arraylist
    */
   public void setParameters(ArrayList parameters)
   {
      // A null or empty list is ignored, keeping whatever parameters the parser already holds.
      if( parameters != null && !parameters.isEmpty() )
         _parser.setParameters(parameters);
   }
   
   /**
    * get parameter aray list
    */
    public ArrayList getParameters()
    {
        return _parser.getParameters();
    }
    
     private void executeTriggers( int triggerType )
           throws SQLException, XDOException
     {
       // Triggers are skipped entirely when the template names no default package.
       if( _parser._defaultPackage == null || 
           _parser._defaultPackage.length() == 0 )
       {
          return;
       }
       // PARAMETER runs first in processData and builds the parameter PL/SQL block before the other
       // triggers execute.
       if (triggerType == Definition.PARAMETER)
       {
           // Construct the Package body for all parameters.
           _parser.constructParameterPLSQLBlock();
       }
       
       // One statement variable serves every trigger of this phase. Each trigger's statement is
       // closed before the next is prepared.
       CallableStatement stmt = null;

       DataTrigger dataTrigger;

       String triggerCode;

       Iterator iter = _parser.getDataTriggersList();    
       Object bindValue;
       BindAttribute bindAttr;
       int colIdx;

       Logger.log("Executing data triggers...", Logger.STATEMENT);

       while (iter.hasNext())
       {
          // The status index starts at 1 for each trigger and moves to the XDO_OUT_PARAMETER
          // position when one is bound.
          colIdx = 1;

          dataTrigger = (DataTrigger)iter.next();
          
          // Triggers of other types are skipped, so each call runs only one phase. Empty trigger
          // code is skipped too.
          if (dataTrigger.getType() == triggerType)
          {

             triggerCode = dataTrigger.getTriggerCode();
             if( triggerCode == null || triggerCode.equals("") )  continue;
             
             Logger.log(triggerCode, Logger.STATEMENT);

             try
             {
                stmt = conn.prepareCall(triggerCode);

                Iterator bindVars = dataTrigger.getBindVariableList();

                while (bindVars.hasNext())
                {
                   bindAttr = (BindAttribute)bindVars.next();

                   // register
                   if (bindAttr.name.equals("XDO_OUT_PARAMETER"))
                   {
                      colIdx = bindAttr.index;
                      // The output bind is registered as INTEGER so the status can be read after
                      // execution.
                      stmt.registerOutParameter(colIdx, Types.INTEGER);
                   }
                   else
                   // get value for Bind variables.
                   {
                      bindValue = _parser.getBindValue(bindAttr);

                      if( bindValue == null )
                      {
                         stmt.setString(bindAttr.index, null);
                      }
                      else
                      {
                         stmt.setObject(bindAttr.index, bindValue);
                      }

                      Logger.log(bindAttr.index + ":" + bindValue + " :", Logger.STATEMENT);
                   }

                }
              
                stmt.execute();
                  
                // A status of 1 means success. Any other value aborts generation with the
                // trigger's name in the message.
                if (stmt.getInt(colIdx) != 1)
                   throw new XDOException("!!Error : trigger '" +
                                                dataTrigger.getName() + 
                                                "' returns status as 'false'");

                // Closing here and again in finally is harmless, since closing an already closed
                // JDBC statement has no effect.
                stmt.close();
             }
             catch (SQLException e)
             {
                // SQL errors are logged and rethrown as XDOException. The status XDOException
                // passes out unwrapped after finally closes the statement.
                Logger.log("SQLException encounter while executing data " + 
                           "trigger....", Logger.EXCEPTION);
                throw new XDOException(e);
             }
             finally
             {
                try
                {
                   if (stmt != null)
                      stmt.close();
                }
                catch (SQLException ce)
                {
                   Logger.log(ce);
                }
             }
          }
       }
    }

    /**
     * write paramaters
     *
     */
    private void writeParameters()
    {

      // All included parameters are collected into one buffer and written with a single call, so
      // an empty result still writes one newline.
      Iterator iter = _parser.getParameterList();

      Parameter parameter;
      StringBuffer parameters = new StringBuffer(4096);
      
      while (iter.hasNext())
      {
         parameter = (Parameter)iter.next();
         Logger.log(parameter.getName(), Logger.STATEMENT);
           
         // A parameter with a null or empty value is never written, whatever its include flag
         // says.
         if( parameter.getValue()==null || parameter.getValue().equals("") ) continue;
         
         // The include flag is compared case-insensitively with XDOProperties.TRUE. For example,
         // P_DEPT with value 10 becomes <P_DEPT>10</P_DEPT>. String values are escaped, and other
         // values are written through their string form.
         if(  parameter._include_in_output.equalsIgnoreCase(XDOProperties.TRUE))
         {
            parameters.append("<"+parameter.getName()+">");
            if( parameter.getValue() instanceof String )
               parameters.append(DEUtil.escapeText((String)parameter.getValue()));
            else
               parameters.append( parameter.getValue());
            parameters.append("</"+parameter.getName()+">");
         }   
           
      }
     
      writeToStream(parameters.toString());

   }
   
   
  /**
   * Write output header
   */
   private void writeHeader()
   {
      // The declaration is always written, and it matches the UTF-8 writer built in openStream.
      writeToStream("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      
      // With a row-set tag set and parameters excluded, both header and footer are skipped, so the
      // row-set element becomes the document root.
      if( _rowSetTag != null && _rowSetTag.length() >  0 )
      {
        if( !_includeParameter )
          return;
      }   
        
      // The whole header string is case-converted, element names and any text alike. writeFooter
      // applies the same rule so that start and end tags match.
      String headerString = _parser.getHeader();
      
      // Modify the tag case
      if( Definition.XML_TAG_CASE.equalsIgnoreCase("upper") )
         headerString = headerString.toUpperCase();
      else if( Definition.XML_TAG_CASE.equalsIgnoreCase("lower") )
         headerString = headerString.toLowerCase();
      
      writeToStream(headerString);
   }

   /**
    * Write output footer
    */
   private void writeFooter()
   {
        
      // This skip rule must stay identical to writeHeader's, or the document gets an unmatched
      // root tag.
      if( _rowSetTag != null && _rowSetTag.length() >  0 )
      {
        if( !_includeParameter )
          return;
      }   
        
      String footerString = _parser.getFooter();

      // Modify the tag case
      if( Definition.XML_TAG_CASE.equalsIgnoreCase("upper") )
         footerString = footerString.toUpperCase();
      else if( Definition.XML_TAG_CASE.equalsIgnoreCase("lower") )
         footerString = footerString.toLowerCase();
      
      writeToStream(footerString);
   }

   
   /**
    * open output stream to file
    * @param File name
    */   
   private void openStream(String fileName)
   {
      try
      {
         // UTF-8 matches the declaration in writeHeader. The buffer holds 1,024,000 characters. A
         // failure is logged and leaves _outStream null, which writeXML reports.
         _outStream = new BufferedWriter
                    (new OutputStreamWriter (new FileOutputStream(fileName),
                                                       "UTF-8"),1024000);

      }
      catch (Exception e)
      {
         _outStream = null;
         Logger.log(e);

      }


   }
   /**
     * open output stream on OutputStream
     * @param output stream
     */   
   private void openStream(OutputStream out)
   {
      try
      {
         
         // On failure _outStream keeps its previous value. Unlike the file variant, it is not set
         // to null here.
         _outStream = new BufferedWriter(new OutputStreamWriter (out, "UTF-8"),1024000 );
      }
      catch (Exception e)
      {
         Logger.log(e);
      }
   }
   
    /**
     * close OutputStream
     */
   private void closeStream()
   {
       try
       {
          // flush comes before close. Errors, including a stream that was never opened, are logged
          // rather than thrown, since this runs in finally blocks.
          _outStream.flush();
          _outStream.close();
       }
       catch (Exception e)
       {
          Logger.log(e);
       }
    }
    
    /**
     * Write string to ouputStream
     * @param output string
     */   
    private void writeToStream(String output)
    {
       try
       {
          // Each string is followed by a newline. Write errors are logged and the run continues,
          // so a broken stream shows up only in the log.
          _outStream.write(output + "\n");
       }
       catch (Exception e)
       {
          Logger.log(e);
       }
    }
   

   
   /**
    * update new value for all columns
    * @param data source
    * @param new result
    */
   private void updateColumnValue(DataSource data, ResultSet rs)
   {
      // Loads the current row into the new values of the data source's column elements and into
      // its data columns. processGroup then compares these against the old values.
      try
      {
         DataElement groupColumn;

         /* update the new value of All the group column's */
         Iterator iter = data.getColumnElementList();
         // Values are chosen by each element's mapped type. CURRENCY_FORMAT and DATE_FORMAT
         // elements get the fixed values 0.00 and empty. Type 0 reads the parser's bind value for
         // the column source, which must be a String for the cast. All other types read the row as
         // text.
         while (iter.hasNext())
         {
            groupColumn = (DataElement)iter.next();

            // Date, time and timestamp columns are stored in canonical timestamp form, so
            // comparisons use one text layout.
            if( groupColumn.dataType == Types.TIMESTAMP || 
                groupColumn.dataType == Types.DATE  ||
                groupColumn.dataType == Types.TIME
              )
                 groupColumn.setNewValue(format.formatToCanonicalTimestamp(rs.getTimestamp(groupColumn.columnIndex)));
            else if( groupColumn.dataType == Definition.CURRENCY_FORMAT )
                 groupColumn.setNewValue("0.00");
            else if( groupColumn.dataType == Definition.DATE_FORMAT )
                 groupColumn.setNewValue("");
            else if(  groupColumn.dataType  == 0 ) // bind column
                 groupColumn.setNewValue((String)_parser.getBindValue(groupColumn.getColumnSource()));
            else 
                 groupColumn.setNewValue(rs.getString(groupColumn.columnIndex));
         }

         /*update the  data column's */
         Iterator iter1 = data.getDataColumnList();
         DataColumn dataColumn;

         while (iter1.hasNext())
         {
            dataColumn = (DataColumn)iter1.next();
            // Data columns that no element claimed are kept as raw strings of the current row.
            dataColumn.value = rs.getString(dataColumn.columnIndex);
         }
       
      }
      catch (SQLException sqle)
      {
         // A failing column stops the update of the remaining columns and is only logged, so those
         // columns keep their earlier values.
         Logger.log(sqle);
      }

   }

   
  /**
   * get default row details
   */
  private void writeDefaultRow(String tagName, ResultSet rs,
                               ResultSetMetaData rsMetaData, String[] names)
  {     

    // Opening and closing row tags are written even when a column fails, so the row element stays
    // balanced.
    writeToStream("<" + tagName + ">");
    try
    {
           
      int columnCount = rsMetaData.getColumnCount();
      for (int idx = 1; idx <= columnCount; idx++)
      {
         // names is 1-based like the metadata, so names[idx] is the tag for column idx.
         colName = names[idx];
         colType = rsMetaData.getColumnType(idx);
         
         if (colType == java.sql.Types.TIMESTAMP || 
             colType == java.sql.Types.DATE ||
             colType == java.sql.Types.TIME
             )
         {
            writeToStream("<" + colName + ">" +
                          format.formatToCanonicalTimestamp(rs.getTimestamp(idx)) + 
                          "</" + colName + ">");
         }
         else if (colType == Definition.DATA_CURSOR_TYPE) // Oracle ref cursor
         {
            // A ref-cursor column is written as a nested list of its own rows, recursing through
            // writeNestedResultSet and writeDefaultRow.
            ResultSet rset = (ResultSet)rs.getObject(idx);
            String[] columnNames = validateColumnsName(rset.getMetaData()); 
            writeNestedResultSet(rset,colName,columnNames);
         }
         else if (colType == Types.BLOB )
         {
            // BLOB and BFILE values are converted to text by LOBHandler. CLOB content is copied
            // straight into the output between the tags by readWriteClob.
            writeToStream("<" + colName + ">" + LOBHandler.getBlobAsImage(rs.getObject(idx)) +
                          "</" + colName + ">");
         }
         else if (colType == Types.CLOB )
         {
            writeToStream("<" + colName + ">");
            readWriteClob(rs.getObject(idx));
            writeToStream("</" + colName + ">");
         }
         else if (colType == Definition.DATA_TYPE_BFILE ) // Oracle BFILE
         {
            writeToStream("<" + colName + ">" + LOBHandler.getBfileAsImage(rs.getObject(idx)) +
                        "</" + colName + ">");
         }
         else
         {
            writeToStream("<" + colName + ">" +
                          DEUtil.escapeText(rs.getString(idx)) + "</" + colName + ">");

         }

      }
    }
    catch (SQLException e)
    {
       Logger.log(e);
    }
    catch (Exception e)
    {
        Logger.log(e);
    }

    writeToStream("</" + tagName + ">");

  }
  
 /**
  * process Nested Result Set
  * @param stmt resultset
  * @param name Tag name to use
  * @param Column Names.
  */ 
  private void writeNestedResultSet(ResultSet rs, String tagName, String[] columnNames)
  {
     try
     {
        // The wrapper is the column tag itself when a row-set tag is configured, and otherwise
        // LIST_ plus it. Rows use the column tag plus _ROW only when a row tag is configured. With
        // no tags, column EMPS gives <LIST_EMPS> holding <EMPS> rows.
        if( _rowSetTag != null && _rowSetTag.length() > 0)
          writeToStream("<" + tagName + ">");
        else
          writeToStream("<" + "LIST_" + tagName + ">");

       if( _rowTag != null && _rowTag.length() > 0 ) 
       {
          while (rs.next()) 
          {
             writeDefaultRow(tagName + "_ROW", rs, 
                             rs.getMetaData(), columnNames);
          }
       }
       else
       {
          while (rs.next()) 
          {
             writeDefaultRow(tagName, rs, rs.getMetaData(), columnNames);
          }
       }

       if( _rowSetTag != null && _rowSetTag.length() > 0)
          writeToStream("</" + tagName + ">");
       else
          writeToStream("</" + "LIST_" + tagName + ">");

       // The nested result set is closed here. Errors are logged, and the partial list is left as
       // written.
       rs.close();
     }
     catch (Exception e)
     {
        Logger.log(e);
     }
  }

   
   
   /**
    * Compute the old value in the Group 
     */
   private void updateFirstRow(DataSource data, ResultSet rs)
   {

      // Mirrors updateColumnValue but fills old values from the first row, giving the break check
      // its starting point.
      try
      {

         DataElement groupColumn;

         /* compute the old value of All the group column's */
         Iterator iter = data.getColumnElementList();
         while (iter.hasNext())
         {
            groupColumn = (DataElement)iter.next();
            if (groupColumn.dataType == java.sql.Types.TIMESTAMP || 
                groupColumn.dataType == java.sql.Types.DATE ||
                groupColumn.dataType == java.sql.Types.TIME
                )
            {
                groupColumn.setOldValue(format.formatToCanonicalTimestamp(rs.getTimestamp(groupColumn.columnIndex)));
            }
            else if( groupColumn.dataType == Definition.CURRENCY_FORMAT )
            {
                groupColumn.setOldValue("0.00");
            }
            else if( groupColumn.dataType == Definition.DATE_FORMAT )
            {
                groupColumn.setOldValue("");
            }
            else if( groupColumn.dataType == 0 ) // bind column
            {
                // Bind columns here take the substitute variable value, while updateColumnValue
                // uses getBindValue for the same column source.
                groupColumn.setOldValue(_parser.getSubstituteVariables(groupColumn.getColumnSource()));
            }
            else
            {
                groupColumn.setOldValue(rs.getString(groupColumn.columnIndex));
            }
         }
         
         Iterator iter2 = data.getDataColumnList();
         DataColumn dataColumn;

         while (iter2.hasNext())
         {
            dataColumn = (DataColumn)iter2.next();
            dataColumn.oldvalue = rs.getString(dataColumn.columnIndex);
         }

      }
      catch (SQLException sqle)
      {
         Logger.log(sqle);
      }
   }

     
   /**
    * update Index to Group's group and data columns.
    * @param Data source
    */
   private void updateMetaData(DataSource dataSource, ResultSetMetaData metaData)
   {
      DataColumn dataColumn;

      String dataColumnName;
      
      try
      {
         // Keeps All data columns in Hashtable
         Hashtable columnTable = _parser.getObjectTable();

         
         int colCount = metaData.getColumnCount();
         // A single ref-cursor column only marks the source. Its real columns are mapped when the
         // caller calls again with the cursor's metadata.
         if( colCount == 1 )
         {
            int columnType = metaData.getColumnType(1);

            if( columnType == Definition.DATA_CURSOR_TYPE ) // Oracle ref cursor
            {
                dataSource.setDataSourceType("refCursor");
                return;
            }
         }
         
         for (int jdx = 0; jdx < colCount; jdx++)
         {
            dataColumnName = metaData.getColumnName(jdx + 1);

            boolean mapDataColumn = false;
            
            // Map column index and type to group columns
            Iterator iter = dataSource.getColumnElementList();
            DataElement column;
            
            // Every element whose column source equals the column name, ignoring case, gets the
            // 1-based index and the JDBC type, so several elements may share one column.
            while (iter.hasNext())
            {
               column = (DataElement)iter.next();
               
               if(column.getColumnSource().equalsIgnoreCase(dataColumnName))
               {
                 column.columnIndex = jdx + 1;
                 column.dataType = metaData.getColumnType(jdx + 1);
                 mapDataColumn = true;
               }
            }
            
            // Columns claimed by no element become DataColumns. They are registered under the
            // upper-cased name in both the object table and the attribute list, so a column "Sal"
            // is stored as "SAL". A name already taken (the parent's column that a :NAME bind of
            // this query reads) keeps its entry.
            if (mapDataColumn == false &&
                !columnTable.containsKey(dataColumnName.toUpperCase()))
            {
               dataColumn = new DataColumn();
               dataColumn.columnName = dataColumnName;
               dataColumn.dataType = metaData.getColumnType(jdx + 1);
               dataColumn.dstaSource = dataSource;
               dataColumn.columnIndex = jdx + 1;
               
               dataSource.setDataColumn(dataColumn);
               
               columnTable.put(dataColumnName.toUpperCase(), dataColumn);
               _parser.getAttributeList().put(dataColumn.columnName.toUpperCase(),
                                              dataColumn);
            }
         }

      }
      catch (Exception e)
      {
         // Errors are logged, which leaves the mapping partial.
         Logger.log(e);
      }

   }
     
   /**
    * process the group hierarchy - process all child group's
    */
   private void processGroup(DataGroup dataGroup) throws SQLException
   {
         
      DataGroup childGroup;
      
      // Without a break on this group, child groups fed by the same query are checked in turn, so
      // a break at a lower level of one query is still caught.
      if (!dataGroup.groupBreak())
      {
         Iterator childGroups = dataGroup.getGroupList();
         while (childGroups.hasNext())
         {
           childGroup = (DataGroup)childGroups.next();

           if( childGroup.getDataSource() == dataGroup.getDataSource() )
              processGroup(childGroup);
         }
         return;
      }
      // writeGroup runs before the caller updates old values. For example, with rows for
      // departments 10, 10 and 20, the third row triggers it while the old values still hold 10.
      writeGroup(dataGroup);
      
      if(  dataGroup.getParent().getName().equalsIgnoreCase("report") )
      {
         // A report-level group's buffer is flushed at each break and replaced, so it holds one
         // top-level group at a time.
         writeRowSetListToStream(dataGroup.rowSetList);
         dataGroup.rowSetList = StringList.createStringList(DEFAULT_STRING_LIST);
      }
   }
       
    
   /**
    * write parent group
    */
   private void writeGroup(DataGroup parentGroup) throws SQLException
   {

      DataGroup childGroup;

      // Buffer size before this group's entries. If the filter rejects the group, everything added
      // from here on is removed.
      int filterStart = parentGroup.rowSetList.size();

      // A group fed by a different query than its parent runs its own query for the parent's
      // current row, unless that query is the one currently being read. If the query returns no
      // rows, nothing is added for the group.
      if( parentGroup.getParent() != null && 
            (parentGroup.getParent().getDataSource() != parentGroup.getDataSource())
             && _currentDataSource != parentGroup.getDataSource() )
      {
         writeData(parentGroup);

         if( parentGroup.getDataSource().rowCount == 0 )
             return;
      }

      // A link is an outer join: a parent row without child rows brings one row of nulls in the
      // child's columns, which is no record of the child's group and counts in no summary.
      if( parentGroup.linkChild && parentGroup.isNullRow() )
      {
         parentGroup.updateOldValue();
         return;
      }

      // Entries are appended to rowSetList rather than written, so parents can wrap them or drop
      // them.
      parentGroup.rowSetList.add(parentGroup.startTag);

      // add column value and at the end summary columns.
      parentGroup.addColumnElementNodeList(parentGroup.rowSetList);

      if (parentGroup.summaryCount > 0)
         parentGroup.updateSummaryColumns();

      Iterator childGroups = parentGroup.getGroupList();
      while (childGroups.hasNext())
      {
         childGroup = (DataGroup)childGroups.next();
         // Recursion writes each child group, which may run the child's query for the current row.
         writeGroup(childGroup);
         
         // append all child rowSets.
        if( childGroup.getDataSource().rowCount > 0 )
        {
            // A child's entries are wrapped in its row-set tags only when its query returned rows.
            if( _includeRowSetTag )
            {
              parentGroup.rowSetList.add(childGroup.startRowSetTag);
            }

            parentGroup.rowSetList.addAll(childGroup.rowSetList);

            if( _includeRowSetTag )
            {
              parentGroup.rowSetList.add(childGroup.endRowSetTag);
            }
        }
        // Each child's buffer is replaced after use, so its entries are not appended again for the
        // next parent row.
        childGroup.rowSetList = StringList.createStringList(DEFAULT_STRING_LIST);
      }

      // add all summary columns of child groups of this group.

      if (parentGroup.summaryElementCount > 0)
        parentGroup.addSummaryElementNodeList(parentGroup.rowSetList);

     // if group failed to pass filter, then filter all this gropu data.
     if( groupFilter(parentGroup) )
     {
       parentGroup.rowSetList.add(parentGroup.endTag);
     }
     else
     {
       // Example: with 5 entries before the group and 12 after, a failed filter removes entries 5
       // to 11, leaving 5.
       filterList(parentGroup.rowSetList,filterStart, parentGroup.rowSetList.size());
     }

     // Old values move forward even for a filtered group, so the next comparison starts from this
     // row.
     parentGroup.updateOldValue();

   }

  private boolean groupFilter(DataGroup group)
  {
    if( !group.isGroupFilter ) return true;

    int groupFilterColIdx = 0;

    try
    {
       // The filter call is prepared once per group and kept on the group for every later row.
       // closeAllStatements closes it.
       if( group.statement == null )
       {
           group.statement = conn.prepareCall(group.getGroupFilter());
       }

       CallableStatement stmt = group.statement;

       Object bindValue;
       BindAttribute bindAttr;

       Iterator bindVars = group.getFilterParameterList();

       while( bindVars.hasNext() )
       {
          bindAttr = (BindAttribute)bindVars.next();
          // need to register variable because of 'OUT' variable
          if (bindAttr.name.equals("XDO_OUT_PARAMETER"))
          {
             // The XDO_OUT_PARAMETER position receives the INTEGER result. A value of 1 keeps the
             // group, and any other value drops it.
             groupFilterColIdx = bindAttr.index;
             stmt.registerOutParameter(groupFilterColIdx, Types.INTEGER);
             continue;
          }


          // get value for subsitute variables.
          bindValue = _parser.getBindValue(bindAttr);

          if( bindValue == null )
          {
             stmt.setString(bindAttr.index, null);
          }
          else
          {
             stmt.setObject(bindAttr.index, bindValue);
          }
       }

       stmt.execute();

       if (stmt.getInt(groupFilterColIdx) == 1)
       {
          return true;
       }

       return false;


    }
    catch (SQLException e)
    {
       Logger.log(e);
    }

    // For Exceptions, by default returns true. no filtering.
    return true;

  }
  
  /**
   * close all statements.
   */
   private void closeAllStatements()
   {
      try
      {
         // close all datasource statements.
         Iterator iter = _parser.getDataSourceList();
         DataSource ds;
         Statement stmt;
        
         // Closes each data source statement and deletes its temporary XML file, then closes the
         // cached group filter statements.
         while (iter.hasNext())
         {
           ds = (DataSource)iter.next();
           stmt = ds.statement;

           if (stmt != null) 
             stmt.close();

           // delete the temp xml file
           if( ds.getTempFile() != null )
           {
             (new File(ds.getTempFile())).delete();
           }
         }

         // close all datagroup statements.
         DataGroup grp;
         Iterator grpList = _parser.getGroupList();
         while (grpList.hasNext())
         {
            grp = (DataGroup)grpList.next();
            stmt = grp.statement;

            if (stmt != null) 
              stmt.close();

         }

      }
      catch (SQLException sqle)
      {
         Logger.log(sqle);
      }

   }
     
   /**
    * write the row set list to the stream
    */
   private void writeRowSetListToStream(StringList list)
   {
      // Writes each buffered entry on its own line, in order.
      int size = list.size();
      for( int idx=0;idx < size; idx++)
         writeToStream(list.get(idx));
     
   }
     
    /**
     * filter the list
     * @param list
     * @param startIndex
     * @param endIndex
     */
    private void filterList(StringList list, int startIndex, int endIndex)
    {
       // Removes at the same index every time. Each removal shifts the next entry down, so
       // endIndex minus startIndex calls clear the range. For example, start 2 and end 5 remove
       // the three entries that began at 2, 3 and 4.
       int index = startIndex;
       for (int idx = startIndex; idx < endIndex; idx++)
       {
          list.remove(index);
       }
    }
 
    /**
     * get input stream.
     */
   private Reader getInputReader(String inputString)
   {
      // Wraps the string's bytes in a UTF-8 reader. On failure it logs the error and returns null.
      try
      {
        byte[] bytes = inputString.getBytes();
        ByteArrayInputStream is = new ByteArrayInputStream(bytes);
        return new InputStreamReader(is,"UTF-8");
      }
      catch(Exception e)
      {
         Logger.log(e);
         return null;
      }
    }
     
    /**
     * close connection
     */
    public void closeCnnection()
    {
      try
      {
         // Closes only the main connection, and errors are logged. Named connections from
         // setConnections are left open.
         conn.close();
	  }
      catch (Exception e)
      {
         Logger.log(e);
	  }
    }
     
     
  /**
   * extract all the flex expression
   */
  private void extractFlexExpression()
  {
    _parser.getFlexExpression();
  }
     
  /**
   * get the document which has all flex field metadata.
   * @return Document
   */  
  protected XMLDocument getDocument()
  {
    return _parser.getDocument();
  }
     
     
  /**
    * Set Maximim Rows
    * @param maximim row
    */ 
  protected void setMaxRows(int maximumRows)
  {
    // Takes effect when a statement is next prepared. A statement already prepared and reused
    // keeps its earlier limit.
    sampleDataMaxRows = maximumRows;
  }

   /**
    * get default data structure as string
    */
   public String getDefaultStructure()
   {
     
      // Builds a dataStructure description of the parent query's columns. Each column becomes one
      // element carrying its driver type name, and each ref-cursor column becomes a nested group
      // described from the cursor in the first row.
      DataSource parentDataSource=null;
      ResultSet rs=null;
      
      StringBuffer str = new StringBuffer();
      
      str.append("<dataStructure>\n");
      
      parentDataSource = _parser.getParentDataSource();
      
      // The parent group is opened before querying, and the catch block still closes it, so the
      // text stays balanced on SQL errors.
      str.append("<group name=" + "\""+
                 parentDataSource.getName()+"\"> \n");
       
               
      // if the query has substitute variables, then need to parse for every
      // execution.
      if (parentDataSource.multiParse)
      {
         _parser.replaceSubstituteVariables(parentDataSource);

      }
       
      String stmtQuery = parentDataSource.getSubsSQLQuery();
      try
      { 
         // create statement for this select statement.
         if (parentDataSource.statement == null || parentDataSource.parsed)
         {
            parentDataSource.parsed = false;
            // Prepared on the main connection rather than the data source's own, and without the
            // row limit or prefetch setting used elsewhere.
            parentDataSource.statement = 
                   conn.prepareStatement(stmtQuery);
         }

         Iterator bindVars = parentDataSource.getBindVariableList();
         Object bindValue;
         BindAttribute bindAttr;

         // need to it for all subvariables
         while (bindVars.hasNext())
         {
            bindAttr = (BindAttribute)bindVars.next();
            // get value for subsitute variables.
            bindValue = _parser.getBindValue(bindAttr);

            if( bindValue instanceof String &&
                ((String)bindValue).length()== 0 )
                bindValue = null;

            if( bindValue == null )
            {
                parentDataSource.statement.setString(bindAttr.index, null);
            }
            else
            {
                parentDataSource.statement.setObject(bindAttr.index, bindValue);
            }
            
            Logger.log(bindAttr.index + ":" + bindAttr.name +
                              ":" + bindValue, Logger.STATEMENT);
         }

         rs = parentDataSource.statement.executeQuery();
        
         ResultSetMetaData rsMetaData = rs.getMetaData();
      
         String name;
      
         String dataType;
       
         int type;
       
         int count = rsMetaData.getColumnCount();

         for (int idx = 1; idx <= count; idx++)
         {
           name = rsMetaData.getColumnName(idx);
           // Names are made valid XML tag names before being written as the name and value
           // attributes.
           name = DEUtil.validateXmlTagName(name);
      					  
           dataType = rsMetaData.getColumnTypeName(idx);
           
           type = rsMetaData.getColumnType(idx);
      
           if (type == -10) // Oracle ref cursor
           {
              // Describing a ref-cursor column needs its cursor, so the first row is fetched. With
              // no rows, the column is left out.
              if (rs.next())
              {
                 ResultSet rst = (ResultSet)rs.getObject(idx);
                 str.append("<group name=" + "\""+ name+"\"> \n");
                 addChildGroupStructure(rst,str);
                 str.append("</group> \n");
              }

           }
           else
           {
              // Element entries are appended without a newline, so consecutive elements share a
              // line.
              str.append("<element name=" + "\""+ name+"\""+
                         " dataType=" + "\"" + dataType+"\"" + 
                         " value=" + "\""+ name + "\"/>" );
              
           }
          
         }
         rs.close();
         parentDataSource.statement.close();
         // Clearing the statement forces a fresh prepare the next time this data source is
         // queried.
         parentDataSource.statement = null;
        
         str.append("</group> \n");
      }
      catch(SQLException e)
      {
           Logger.log(e);
           try
           {
              if (rs != null)
                 rs.close();
              if (parentDataSource.statement != null)
                 parentDataSource.statement.close();
           }
           catch (SQLException ce)
           {
              Logger.log(ce);
           }
           parentDataSource.statement = null;
           str.append("</group> \n");
      }
     
      str.append("</dataStructure>\n");

      return str.toString();
   
   }  
   
   /**
    * add child group structure
    * @param ResultSet
    * @param tempString
    */
   private void addChildGroupStructure(ResultSet rs, StringBuffer str)
   {

       ResultSet rst=null;

       String name;

       String dataType;

       int type;

       try
       {
         
           // Uses the same layout as getDefaultStructure for one cursor's columns, recursing into
           // nested ref cursors and closing the cursor at the end. Errors are logged and leave the
           // text as built.
           ResultSetMetaData rsMetaData = rs.getMetaData();

           int count = rsMetaData.getColumnCount();

           for (int jdx = 1; jdx <= count; jdx++)
           {
               name = rsMetaData.getColumnName(jdx);
               name = DEUtil.validateXmlTagName(name);
               dataType = rsMetaData.getColumnTypeName(jdx);
               
               type = rsMetaData.getColumnType(jdx);

               if (type == -10) // Oracle ref cursor
               {
                  if (rs.next())
                  {
                     rst = (ResultSet)rs.getObject(jdx);
                     str.append("<group name=" + "\""+ name+"\"> \n");
                     addChildGroupStructure(rst,str);
                     str.append("</group> \n");
                  }
               }
               else
               {
				 str.append("<element name=" + "\""+ name+"\""+
                            " dataType=" + "\"" + dataType+"\"" + 
                            " value=" + "\""+ name + "\"/>" );
				
			   }
           }
           rs.close();
       }
       catch(Exception e)
     	{
         Logger.log(e);
		}
   }
   
   
   
   /**
    * setRowPrefetchSize
    * @param DataSource
    */
   private void setRowPrefetchSize(DataSource dataSource) 
   {

     try
     {
       // Class.toString begins with class and a space, so the driver package name, when present,
       // is found at an index above zero. Other drivers are left alone.
       if( dataSource.connection.getClass().toString().indexOf("oracle.jdbc.driver") <= 0 )
          return;

       DBConnection.setRowPrefetchSize(dataSource);
     }
     catch(Exception e)
     {
        Logger.log(e);    
     }
   }
   
   protected void setRowTag(String rowTag)
   {
      _rowTag = rowTag;
   }   

   /**
    * set row set tag name
    */
   protected void setRowsetTag(String rowSetTag)
   {
      _rowSetTag = rowSetTag;
    
   }
   
   /**
    * Include Parameters in output
    * @param flag
    */
   protected void includeParameters(boolean flag)
   {
      _includeParameter = flag;
      
   }
   
   /**
    * get default data strucutre
    * @return
    */
   protected InputStream getDefaultDataStructureDocument()
   {
      // Wraps the default structure in a dataTemplate root named Default and returns it as UTF-8
      // bytes, or null if encoding fails.
      StringBuffer dataStruct = new StringBuffer();
       
       dataStruct.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
       dataStruct.append("<dataTemplate name=\"Default\" version=\"1.0\">");
       dataStruct.append(getDefaultStructure());
       dataStruct.append("</dataTemplate>");
       
       ByteArrayInputStream byais = null;
       try
       {
          byais = new ByteArrayInputStream(dataStruct.toString().getBytes("UTF-8"));
       }
       catch (Exception e)
       {
          Logger.log(e);
       }
      
       return byais;
   }
   
   
   /**
    * set connections
    * @param connections
    */
   protected void setConnections(Hashtable connections)
   {
       // A null table is ignored, keeping any earlier one.
       if( connections == null )  return;
       
       
       this._connections = connections;
       
       
       // Rebuilt on each call, so only connections from the latest table are switched back by
       // processXML.
       _connectionsCommitStatus = new Vector(1);
            
       try
       {
           Iterator conns = _connections.values().iterator();
           Connection temp;
           while(conns.hasNext())
           {
               temp = (Connection)conns.next();
               // Connections already outside auto-commit are left alone and not recorded.
               if( temp.getAutoCommit() )
               {
                   _connectionsCommitStatus.addElement(temp);
                   temp.setAutoCommit(false);
               }
           }
       }
       catch(Exception e)
       {
           Logger.log("Invalid data connection.....!",Logger.EXCEPTION);
           Logger.log(e);
       }
       
       // Without a parser, the table waits in _connections and is handed over when a template is
       // loaded.
       if( _parser != null )
           _parser.setConnections(_connections);
   }
    
 /**
  * read clob and write to OutputStream
   * @param obj
   * @throws java.sql.SQLException
   */
   protected void readWriteClob(Object obj) throws SQLException
   {
     Reader in = null;
     // A null CLOB writes nothing, which leaves an empty element.
     if( obj == null ) return;
      
     try
     {
       in = LOBHandler.getClobAscharStream(obj);
       int c;
       // Characters are copied one at a time into the buffered writer. On error the reader is
       // closed and the error logged, so the element is cut short rather than failing the run.
       while ((c = in.read()) != -1)
       {
          _outStream.write(c);
       }
       
       if( in != null )
         in.close();
     }
     catch(Exception e)
     {
        try
        {
           if( in != null )
             in.close();
        }
        catch(Exception ce)
        {
           Logger.log(ce);
        }
        Logger.log(e);    
     }
     
   }

  private void processDefaultXMLDataSource(DataSource dsource)
  {
      try
      {
          // Uses the same tag rules as the SQL default output, but rows come from an XMLStatement
          // over the data source.
          XMLStatement xmlStatement = new XMLStatement(dsource);
          XMLResultSet xmlRS = xmlStatement.execute();
          if( _rowSetTag != null && _rowSetTag.length() > 0 )
            writeToStream("<" + _rowSetTag + ">");
          else
            writeToStream("<" + "LIST_" +dsource.getName()+ ">");
          
          while (xmlRS.next())
          {
              if( _rowTag != null && _rowTag.length() > 0 )
                 writeToStream("<" + _rowTag + ">");
              else
                 writeToStream("<" + dsource.getName()+ ">");

              writeDefaultXMLRow(xmlRS);

              if( _rowTag != null && _rowTag.length() > 0 )
                 writeToStream("</" + _rowTag + ">");
              else
                 writeToStream("</" + dsource.getName()+ ">");
          }
          
          if( _rowSetTag != null && _rowSetTag.length() > 0 )
            writeToStream("</" + _rowSetTag + ">");
          else
            writeToStream("</" + "LIST_" +dsource.getName()+ ">");


      }
      catch(Exception e)
      {
          Logger.log(e);
          // Rethrown unchecked so that writeDefaultGroup can turn it into an XDOException.
          throw new RuntimeException(e);
      }
    
  }

  private void writeDefaultXMLRow(XMLResultSet rs)
  {     
    
    int columnCount = rs.getColumnCount();
    for (int idx = 1; idx <= columnCount; idx++)
    {
          // Column names from the XML result are used as tags unchanged. Only the values are
          // escaped.
          writeToStream("<" + rs.getColumnName(idx) + ">" +
                        DEUtil.escapeText(rs.getString(idx)) + "</" + rs.getColumnName(idx) + ">");
    }

  }

  private void processNonSQLDataSource(DataGroup dataGroup) throws SQLException
  {
      DataSource dataSource = dataGroup.getDataSource();

      _rowCount = 0;
      dataSource.rowCount=0;
      try
      {
          // Binds and the parameters from getWSParameters are resolved from current substitute
          // values before each execution.
          _parser.extractBindVariables(dataSource,null);
          // set bind values.
          updateBindValues(dataSource.getBindVariableList());
          updateParameterValues(dataSource.getWSParameters());
          
          XMLStatement xmlStatement= new XMLStatement(dataSource);
          XMLResultSet xmlRS = xmlStatement.execute();
      
          // Follows the same old and new row walk as processSQLDataSource, but reads columns by
          // source name rather than by index.
          if (xmlRS.next())
          {
               updateNonSqlFirstRow(dataSource, xmlRS);
               updateNonSqlColumnValue(dataSource,xmlRS);
               _rowCount++;
               dataSource.rowCount++;
               while(xmlRS.next())
               {
                    _rowCount++;
                    updateNonSqlColumnValue(dataSource,xmlRS);
                    _currentDataSource = dataSource;
                    processGroup(dataGroup);
                    dataSource.updateDataColumnOldValues();
                    dataSource.rowCount++;
               }
               //entire data has been parsed. 
              if(  dataGroup.getParent().getName().equals("report") )
              {
                  // As on the SQL path, the last group of a report-level group is written here.
                  // Nested groups are finished by the calling writeGroup.
                  _currentDataSource = dataSource;
                  writeGroup(dataGroup);
                  writeRowSetListToStream(dataGroup.rowSetList);
              }

      

          }
          
      }
      catch(Exception e)
      {
           // Errors are logged and passed on to the caller, as a failing query's are.
           Logger.log(e);
           throw new SQLException(e);
      }
    
  }

   
   /**
    * update old value for all columns
    * @param data source
    * @param first result
    */
   private void updateNonSqlFirstRow(DataSource data, XMLResultSet rs)
   {
       DataElement dataElement;
       Iterator iter = data.getColumnElementList();
       while (iter.hasNext())
       {
          dataElement = (DataElement)iter.next();
          // Column source names are looked up directly in the XML result, so no metadata mapping
          // is needed.
          dataElement.setOldValue(rs.getString(dataElement.getColumnSource()));
       }
      
   }

    
    /**
     * update new value for all columns
     * @param data source
     * @param new result
     */
    private void updateNonSqlColumnValue(DataSource data, XMLResultSet rs)
    {
       DataElement dataElement;

       Iterator iter = data.getColumnElementList();
       while (iter.hasNext())
       {
          dataElement = (DataElement)iter.next();
          dataElement.setNewValue(rs.getString(dataElement.getColumnSource()));
       }

    }

    private void updateBindValues(Iterator bindValues)
    {
       BindAttribute bindAttr;
       while (bindValues.hasNext())
       {
          bindAttr = (BindAttribute)bindValues.next();
          // Each bind takes the substitute variable of the same name.
          bindAttr.value = _parser.getSubstituteVariables(bindAttr.name);          
       }
    }

  private void updateParameterValues(Vector parameters)
    {
       HTTPParameter parameter;
       for( int idx=0; idx < parameters.size(); idx++)
       {
          parameter = (HTTPParameter)parameters.elementAt(idx);
          // A source such as :P_DEPT takes the value of substitute variable P_DEPT. Sources
          // without a leading colon keep their given value.
          if( parameter.source.startsWith(":"))
          {
              parameter.value = _parser.getSubstituteVariables(
                                            parameter.source.substring(1));
          }
       }
    }
    
    public DataTemplateParser getTemplateParser()
    {
      return _parser;
    }

 
   private ResultSet getRefCursorResultSet(ResultSet rs)
   {
       ResultSet resultset=null;

      try
      {
        // Moves the outer result to its first row and returns the cursor in column 1. With no rows
        // or on error, it returns null.
        if( rs.next() )
        { 
            resultset = (ResultSet)rs.getObject(1);
        }
      }
      catch(Exception e)
      {
          Logger.log(e);
      }
      
      return resultset;
   }
  
  private String[] validateColumnsName(ResultSetMetaData rsMetaData)
  {
     // Callers get this length-one array if reading the column count fails.
     String[] names = new String[1];
      
     try
     {
        int columnCount = rsMetaData.getColumnCount();
        // One slot more than there are columns, leaving index 0 empty so names line up with
        // 1-based JDBC indexes.
        names = new String[columnCount+1];

        columnCount = rsMetaData.getColumnCount();
        if( columnCount == 1 )
        {
            int columnType = rsMetaData.getColumnType(1);

            // A lone ref-cursor column returns the array unfilled, with its name slot null.
            if( columnType == -10 ) // Oracle ref cursor
            {   
                    return names;
            }
        }

        
        for (int idx = 0; idx < columnCount; idx++)
        {
           // Each name is made into a valid XML tag name.
           names[idx+1] = DEUtil.validateXmlTagName(rsMetaData.getColumnName(idx + 1));
        }
     }
     catch(Exception e)
     {
         Logger.log(e);
     }
     return names;
  }
   
}
