package oracle.apps.xdo.dataengine;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Metadata for column(field) in a dataset.
 */
public class DataColumn
{
  /**
   * Evaluated when the class is initialized, registering this file's revision with VersionInfo.
   */
  public final static String RCS_ID="$Header: DataColumn.java 115.5 2006/09/28 22:59:38 devuser noship $";
  public final static boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");
  
  /** Column name. */
  protected String columnName;

  /** Value for the column. */
  protected String value;

  /** Old(Previous) value for the column. */
  protected String oldvalue;

  /** Data type for the column. */
  protected int  dataType;

  /** Corresponding data source. */
  protected DataSource dstaSource;

  /** Column index in the row. */
  protected int   columnIndex;

  /**
   * Sets the name for the column.
   * @param colname The name for the column.
   */
  public void setColumnName(String colname)
  {
    // Stored as given, without checks. A null or a name invalid as an XML tag is kept.
    this.columnName = colname;
  }
  
  /**
   * Gets the name for the column.
   @return The name for the column.
   */
  public String getColumnName()
  {
    return columnName;
  }
}
