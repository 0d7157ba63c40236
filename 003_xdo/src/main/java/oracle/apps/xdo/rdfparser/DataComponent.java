/*
 * Models one node in a tree of report data items, with its attributes kept as plain strings (name,
 * text, type, datatype, width, precision, default value, expression, alias, link details). Child
 * nodes are appended with addComponent and read back through iterator or getComponentsList, both
 * of which work on the same internal list. The constructor derives the XML tag names from the node
 * name and creates empty user exit, return statement and flex lists. The parent node and the
 * enclosing data source are separate references that callers must set themselves.
 */
package oracle.apps.xdo.rdfparser;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class DataComponent
{
    public static final String        RCS_ID =
        "$Header: DataComponent.java 115.0 2006/10/21 01:33:40 devuser noship $";
    /**
     * recordClassVersion is called once, during class initialization, and its result is kept here.
     */
    public static final boolean       RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.xdo.rdfparser");
  /**
   * Holds the child nodes in the order they were added; the constructor creates it, so it starts
   * empty rather than null.
   */
  protected ArrayList _objects ;
  public ArrayList user_exit;
  public ArrayList return_stmt;
  public ArrayList flexList;
  public String  returnArgument;
  /**
   * A node starts out valid, and other code may set this to false.
   */
  public boolean valid = true;
  public String flexOutput;
  public String sourceType;
  public String flexExpression;
  public String xmlTag ;
  public String OuterXMLTag;
  public String filter;
  public boolean selectFlag = false;
  public String  valueIfNull;
  /**
   * Starts as an empty string, not null, so callers can concatenate to it without a null check.
   */
  public String  internalFunctionCall = "";

  protected String _source ;
  protected String _name ;
  protected String _cDATA ;
  protected String _type ;
  protected String _dataType ;
  protected String _width ;
  protected String _precision ;
  protected String _value ;
  protected String _expression ;
  protected String _descriptiveExpression ;

  //DE Links
  protected String _linkParentGroup;
  protected String _linkChildQuery;
  protected String _linkCondition;
  protected String _linkSqlClause;
  protected String _linkParentColumn;
  protected String _linkChildColumn;

  /**
   * addComponent does not fill this in, so a child's parent stays null until setParentComponent is
   * called.
   */
  protected DataComponent _parent ;
  protected String        _whereClause;
  protected DataComponent _parentSource; // Parent data source in case of nested sources

  public
  DataComponent( String name )
  {
      this._name = name;
      this._objects = new ArrayList() ;
      xmlTag = name;
      // Computed once, here. For a node named EMP this gives LIST_EMP, and a later setXmlTag("E")
      // changes xmlTag but leaves OuterXMLTag as LIST_EMP.
      OuterXMLTag = new StringBuffer("LIST_").append(xmlTag).toString();
      user_exit = new ArrayList();
      return_stmt = new ArrayList();
      flexList = new ArrayList();
  }


  public void
  addComponent( DataComponent component )
  {
    // Adds the child to the end of the list without checking for null or duplicates, and without
    // setting the child's parent.
    this._objects.add( component ) ;
  }

  public Iterator
  iterator()
  {
    // Returns an iterator over the live child list, so adding children while iterating makes the
    // ArrayList iterator fail with ConcurrentModificationException.
    return ((AbstractList) this._objects).iterator() ;
  }

  public ArrayList
  getComponentsList()
  {
    // Returns the internal list itself rather than a copy, so changes made by the caller change
    // this node's children.
    return this._objects ;
  }

// Getters and setters

  public String
  getSource()
  {
    return this._source ;
  }

  public void
  setSource( String source )
  {
      this._source = source ;
  }

  public String
  getText()
  {
      return _cDATA;
  }

  public void
  setText( String text )
  {
      this._cDATA = text ;
  }

  public void
  setType( String type )
  {
      this._type = type;
  }

  public String
  getType()
  {
      return this._type;
  }


  public String
  getName()
  {
      return this._name;
  }


  public String
  getDataType()
  {
      return this._dataType;
  }

  public void
  setDataType( String dataType )
  {
      this._dataType = dataType;
  }


  public String
  getWidth()
  {
      return this._width;
  }

  public void
  setWidth( String width )
  {
      this._width = width;
  }


  public void
  setPrecision( String precision )
  {
      this._precision = precision;
  }

  public String
  getPrecision()
  {
      return this._precision;
  }


  public void
  setDefaultValue( String value )
  {
      this._value = value;
  }

  public String
  getDefaultValue()
  {
      return this._value;
  }
  public String
  getExpression()
  {
    return this._expression;
  }


  public void
  setExpression( String expression )
  {
      this._expression = expression;
  }

  public String
  getAliasName()
  {
      return this._descriptiveExpression;
  }
  /**
   * Stores the alias in _descriptiveExpression, which is the same field getAliasName reads.
   */
  public void
  setAlaisName( String aliasName )
  {
      this._descriptiveExpression = aliasName;
  }
  public String
  getLinkParentGroup()
  {
      return this._linkParentGroup;
  }
  public void
  setLinkParentGroup( String parentGroup )
  {
      this._linkParentGroup = parentGroup;
  }
  public String
  getLinkChildQuery()
  {
      return this._linkChildQuery;
  }
  public void
  setLinkChildQuery( String childQuery )
  {
      this._linkChildQuery = childQuery;
  }
  public String
  getLinkCondition()
  {
      return this._linkCondition;
  }
  public void
  setLinkCondition( String condition )
  {
      this._linkCondition = condition;
  }
  public String
  getLinkSqlClause()
  {
      return this._linkSqlClause;
  }
  public void
  setLinkSqlClause( String sqlClause )
  {
      this._linkSqlClause = sqlClause;
  }
  /**
   * Returns the value stored by setLinkParentColumn.
   */
  public String
  getParentColumn()
  {
      return this._linkParentColumn;
  }
  public void
  setLinkParentColumn( String parentColumn )
  {
      this._linkParentColumn = parentColumn;
  }
  /**
   * Returns the value stored by setLinkChildColumn.
   */
  public String
  getChildColumn()
  {
      return this._linkChildColumn;
  }
  public void
  setLinkChildColumn( String childColumn )
  {
      this._linkChildColumn = childColumn;
  }
  public DataComponent
  getParentComponent()
  {
      return this._parent;
  }


  public void
  setParentComponent( DataComponent component )
  {
      this._parent = component;
  }


  public DataComponent
  getDataSource()
  {
      return _parentSource ;
  }

  public void
  setDataSource( DataComponent component )
  {
      this._parentSource = component ;
  }

  public String
  getWhereClause()
  {
      return this._whereClause;
  }


  public void
  setWhereClause( String whereClause )
  {
      this._whereClause = whereClause;
  }

  public void setXmlTag (String tag)
  {
     // A null or empty tag is ignored, so xmlTag keeps its previous value, which starts as the
     // node name.
     if (tag != null && tag.length() > 0)
       xmlTag = tag;
   }

   /**
    * Both collections are created along with the object, so they are non-null unless they are
    * reassigned.
    */
   protected   Vector   childLinks = new Vector();
   protected   Hashtable  parameters = new Hashtable();
   protected   String   dataSourceType;
   protected   boolean  modified = false;
}
