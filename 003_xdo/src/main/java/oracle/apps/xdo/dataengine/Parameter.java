package oracle.apps.xdo.dataengine;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;

/**
 * Parameter with a typed value, held as java.lang.Object.
 */
public class Parameter {
    public static final String RCS_ID = "$Header: Parameter.java 115.7 2006/05/25 21:38:11 devone noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.xdo.dataengine");

    //ivar
    protected String _name;
    protected String _dataType;
    protected Object _value;
    protected Object _defaultValue;
    /**
     * A new parameter is included in output unless this field is changed.
     */
    protected String _include_in_output = XDOProperties.TRUE;

  /**
   * get Param name(java.lang.String)
   */
    public String getName() {
        return _name;
    }

    /**
     * set name of parameter.
     * @param name name
     */
    public void setName(String name) {
        this._name = name;
    }

    /**
     * get data type of parameter value
     * @return data type in String
     */
    public String getDataType() {
        return _dataType;
    }

   /**
    * get value of parameter (can be string  , java.util.Date)
    * if there is no value returns null;
    * @return value
    */
    public Object getValue() {
        return _value;
    }

    /**
     * get default Value of Parameter
     * @return default value
     */
    public Object getDefaultValue() {
        return _defaultValue;
    }

    /**
     * set datatype of value
     * @param type data type
     */
    protected void setDataType(String type) {
        this._dataType = type;
    }

    /**
    * set parameter value
    * @param value value
    */
    public void setValue(Object value) {
        // A null argument clears the value and keeps _dataType.
        if (value == null) {
            _value = null;
            return;
        }
        // A declared data type stays; the value's class only names the type when none was declared.
        String declared = _dataType;
        try {
            // java.sql.Date and Timestamp extend java.util.Date, so they must be tested first to
            // keep them as they are.
            if (value instanceof Date || value instanceof Timestamp) {
                _dataType = "DATE";
            } else if (value instanceof java.util.Date) {
                value =
                        new Timestamp(((java.util.Date)value).getTime()); //convert to timestamp
                _dataType = "DATE";
            } else if (value instanceof Integer) {
                _dataType = "INTEGER";
            } else if (value instanceof BigDecimal) {
                _dataType = "NUMBER";
            } else if (value instanceof String) {
                _dataType = "STRING";
            } else if (value instanceof Float) {
                _dataType = "FLOAT";
            } else if (value instanceof Boolean) {
                _dataType = "BOOLEAN";
            } else {
                // For an unsupported type, _dataType keeps its previous value and the value is
                // still stored.
                this._value = value;
                Logger.log(value.getClass().toString(), Logger.EXCEPTION);
                Logger.log("Invalid Object Type assignment.. The Only supported Objects are : Number, Date, String,.",
                           Logger.EXCEPTION);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        if (declared != null && declared.length() > 0)
            _dataType = declared;
        this._value = value;
    }

    /**
    * set Default Value of Parameter
    * @param value value
    */
    public void setDefaultValue(Object value) {
        // Only DATE, INTEGER, NUMBER and STRING set _dataType here, and only when none was
        // declared. For other types the exception is logged, and the value is still stored as the
        // default.
        if (value == null) {
            _defaultValue = value;
            return;
        }
        String declared = _dataType;
        try {
            if (value instanceof Date || value instanceof Timestamp) {
                _dataType = "DATE";
            } else if (value instanceof Integer) {
                _dataType = "INTEGER";
            } else if (value instanceof BigDecimal) {
                _dataType = "NUMBER";
            } else if (value instanceof String) {
                _dataType = "STRING";
            } else {
                throw new XDOException("Invalid Object assignment...");
            }

        } catch (Exception e) {
            Logger.log(e);
        }
        if (declared != null && declared.length() > 0)
            _dataType = declared;
        this._defaultValue = value;
        return;
    }

}
