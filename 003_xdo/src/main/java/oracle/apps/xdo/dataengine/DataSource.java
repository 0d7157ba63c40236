package oracle.apps.xdo.dataengine;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.dataengine.datasource.http.HTTPParameter;

/**
 * One data source of a data template: its query, its start group, its column, summary, bind and
 * substitution lists, and its parameters.
 */
public class DataSource
{
	public static final String RCS_ID = "$Header: DataSource.java 115.7 2006/08/30 18:32:51 jdoe noship $";
  	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");
	
  	// Name of the data source
  	String _name;

  	// SQL Query that corresponds to the data source
  	String _sqlQuery;

  	// SQL Query that corresponds to the data source after substitution
  	String _subsSqlQuery;

  	// Start group for this dataSource
  	DataGroup _group;

	// List of element objects
	ArrayList _columnElements;

	// List of summary elements
	ArrayList _summaryElements;

	// List of bind variables
	ArrayList _bindVariables;

	// List of substitute variables
	ArrayList _substitueVariables;

	// List of data columns associated with the resultset
	ArrayList _dataColumns;

	// Start tag associated with the dataTemplate
	String _startTag;

	// End tag associated with the dataTemplate
	String _endTag;

	//DataSource Type DEFAULT : sqlQuery
	String _dsType = "sqlQuery";

	//Store Parameter set 	
	public Hashtable _parameters = new Hashtable();


	//HTTP Parameter Set May be Multiple elements with same value
	Vector _wsParameters = new Vector (1);

	protected PreparedStatement statement = null;	
	protected int rowCount = 0;

	/**
	* Whether the metadata still needs to be updated
	*/
	boolean _updateMetaData = true;

	/**
	 * Whnehter the sql query is already parsed or not
	 */
	protected boolean parsed = false;

	/**
	 * Whether it is the firsrt time or not
	 */
	protected boolean first = true;

	/**
	 * Whether it needs to be parsed multiple times or not
	 */
	protected boolean multiParse = true;

	protected String dataSourceRef;

	/**
	 * Provides the driver and connection to the application.
	 */
	protected Connection connection = null;

	/**
	 * Temporary file where this datasource is stored.
	 */
	private String tempFile = null;

	public DataSource ()
	{
	}

  	/**
  	 * Only this constructor creates the lists. After the no-argument constructor they stay null,
  	 * and the add and list methods would throw.
  	 */
  	public DataSource(String name)
  	{
	    _name = name;
	    _columnElements = new ArrayList ();
	    _summaryElements = new ArrayList ();
	    _bindVariables = new ArrayList ();
	    _dataColumns = new ArrayList ();
	    _substitueVariables = new ArrayList ();
	}

	public String getSQLQuery()
	{
	    return _sqlQuery;
	}

	public String getSubsSQLQuery()
	{
	    return _subsSqlQuery;
	}

	public String getName()
	{
	    return _name;
	}

	/**
	 * Also resets the substituted query, so setSubsSQLQuery must be called after this or its value
	 * is lost.
	 */
	public void setSQLQuery(String sqlQuery)
	{
	    _sqlQuery = sqlQuery;
	    _subsSqlQuery = sqlQuery;
	}

	public void setSubsSQLQuery(String subsSQLQuery)
	{
	    _subsSqlQuery = subsSQLQuery;
	}

	public void setStartGroup(DataGroup group)
	{
		_group = group;
	}

	public DataGroup getStartGroup()
	{
		return _group;
	}

 	public void addColumnElement(DataElement col)
  	{
    	_columnElements.add(col);
  	}

  	/**
  	 * Returns an iterator over the live list.
  	 */
  	public Iterator getColumnElementList()
  	{
    	return _columnElements.iterator();
  	}

	public void addSummaryElement(DataElement col)
  	{
		_summaryElements.add(col);
  	}

  	public Iterator getSummaryElementList()
  	{
    	return _summaryElements.iterator();
  	}

	public void addBindVariable(BindAttribute col)
  	{
    	_bindVariables.add(col);
  	}

  	public Iterator getBindVariableList()
  	{
    	return _bindVariables.iterator();
  	}

  	public boolean getMetaDataFlag()
  	{
    	return _updateMetaData;
  	}

  	/**
  	 * Only clears the flag; no method shown here sets it back to true.
  	 */
  	public void setMetaDataFlag()
  	{
    	_updateMetaData = false;
  	}

	public void setDataColumn(DataColumn col)
  	{
		_dataColumns.add(col);
  	}

  	public Iterator getDataColumnList()
  	{
    	return _dataColumns.iterator();
  	}

	public void addSubstituteVariable(BindAttribute col)
  	{
    	_substitueVariables.add(col);
  	}

  	public Iterator getSubstituteVariableList()
  	{
    	return _substitueVariables.iterator();
  	}

  	/*
	Update Data Column Old Values	
	*/
	protected void updateDataColumnOldValues()
 	{
 		// Copies each column's current value to oldvalue. It must run before the values are
 		// overwritten, or the earlier values are gone.
 		Iterator iDataColumnList = getDataColumnList();
		DataColumn aColumn;
 		while (iDataColumnList.hasNext())
 		{
			aColumn = (DataColumn)iDataColumnList.next();
            aColumn.oldvalue = aColumn.value;
 		}
 	}

	/*
	Set DataSource Type
	*/
  	protected void setDataSourceType(String dsType)
  	{
	    this._dsType = dsType;
	}

	/*
	Return DataSource Type
	*/
  	public String getDataSourceType()
  	{
    	return this._dsType;
  	}
  	public void setParameter (String name, String value){
  		// A later value for the same name replaces the earlier one.
  		this._parameters.put (name,value);
  	}
  	public String getParameter (String name){
  		return ((String)this._parameters.get (name));
  	}
  	public void setWSParameter (HTTPParameter httpparameter){
  		// Keeps every parameter in the order added, duplicates included.
  		this._wsParameters.addElement (httpparameter);
  	}
  	public Vector getWSParameters()
  	{
  		// Returns the live vector, not a copy.
  		return _wsParameters;
  	}

  	public String getTempFile ()
  	{
  		return this.tempFile;
  	}

  	public void setTempfile (String tfile)
  	{
  		this.tempFile = tfile;
  	}
}
