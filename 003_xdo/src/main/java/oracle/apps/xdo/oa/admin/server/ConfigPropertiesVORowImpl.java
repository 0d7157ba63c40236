package oracle.apps.xdo.oa.admin.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row of one configuration property. Every attribute is read and written through
 * getAttributeInternal and setAttributeInternal by index.
 */
public class ConfigPropertiesVORowImpl extends OAViewRowImpl 
{
  /*---------------------------------------------------------------------------+
  | Constants
  +----------------------------------------------------------------------------*/
  protected static final int PROPERTYNAME = 0;
  /**
   * Indices must follow the attribute order of the view object definition, because both accessor
   * switches dispatch on these values.
   */
  protected static final int PROPERTYCODE = 1;
  protected static final int CATEGORY = 2;
  protected static final int VALUESWITCHER = 3;
  protected static final int INHERITVALUESWITCHER = 4;
  protected static final int VALUE = 5;
  protected static final int INHERITVALUE = 6;
  protected static final int VALUELOV = 7;
  /**
   * SortOrder is the only non-String attribute and holds an oracle.jbo.domain.Number.
   */
  protected static final int SORTORDER =8;

  public static final String RCS_ID="$Header: ConfigPropertiesVORowImpl.java 115.2 2005/09/23 17:49:55 dev1 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.admin.server");

  /*---------------------------------------------------------------------------+
  | Custom Methods
  +----------------------------------------------------------------------------*/

  /**
   * Gets the attribute value for PropertyName, using the alias name PropertyName
   */
  public String getPropertyName() {
    return (String)getAttributeInternal(PROPERTYNAME);
  }

  /**
   * Sets <code>value</code> as the attribute value for PropertyName
   */
  public void setPropertyName(String value) {
    setAttributeInternal(PROPERTYNAME, value);
  }

  /*---------------------------------------------------------------------------+
  | Overriden  Methods
  +----------------------------------------------------------------------------*/
  /**
   *
   * Customer code never invokes this method explicitly. It is only
   * called internally by the framework. This method allows added "virtual"
   * attributes to be part of a ViewRowImpl.
   * @return virtual attribute value for attribute corresponding to attribute index.
   */
  protected Object getAttrInvokeAccessor(int attributeIndex,
                                         AttributeDefImpl attrDef)
    throws Exception {
    // Every index constant has a case here, so reads of indices 0 to 8 never reach the superclass.
    switch (attributeIndex) {
    case PROPERTYNAME:
      return getPropertyName();
    case PROPERTYCODE:
      return getPropertyCode();
    case CATEGORY:
      return getCategory();
    case VALUESWITCHER:
      return getValueSwitcher();
    case INHERITVALUESWITCHER:
      return getInheritValueSwitcher();
    case VALUE:
      return getValue();
    case INHERITVALUE:
      return getInheritValue();
    case VALUELOV:
      return getValueLov();
    case SORTORDER:
      return getSortOrder();
    default: return super.getAttrInvokeAccessor(attributeIndex, attrDef);
    }
  }

  /**
   *
   * Customer code never invokes this method explicitly. It is only
   * called internally by the framework. This method allows added "virtual"
   * attributes to be part of a ViewRowImpl.
   */
  protected void setAttrInvokeAccessor(int attributeIndex,
                                       Object value,
                                       AttributeDefImpl attrDef)
    throws Exception {
    // PropertyName and PropertyCode have no case here, so framework writes to them go to the
    // superclass instead of the public setters.
    switch (attributeIndex) {
    case CATEGORY:
        setCategory((String) value);
      return;
    case VALUESWITCHER:
        setValueSwitcher((String) value);
      return;
    case INHERITVALUESWITCHER:
        setInheritValueSwitcher((String) value);
      return;
    case VALUE:
        setValue((String) value);
      return;
    case INHERITVALUE:
        setInheritValue((String) value);
      return;
    case VALUELOV:
        setValueLov((String) value);
      return;
    case SORTORDER:
        // The cast is to the oracle.jbo.domain Number imported above, not java.lang.Number; any
        // other value type throws ClassCastException.
        setSortOrder((Number) value);
      return;
    default:
        super.setAttrInvokeAccessor(attributeIndex, value, attrDef);
      return;
    }
  }

  /**
   * Gets the attribute value for PropertyCode, using the alias name PropertyCode
   */
  public String getPropertyCode() {
    return (String)getAttributeInternal(PROPERTYCODE);
  }

  /**
   * Sets <code>value</code> as the attribute value for PropertyCode
   */
  public void setPropertyCode(String value) {
    setAttributeInternal(PROPERTYCODE, value);
  }

  /**
   * Gets the attribute value for Category, using the alias name Category
   */
  public String getCategory() {
    return (String)getAttributeInternal(CATEGORY);
  }

  /**
   * Sets <code>value</code> as the attribute value for Category
   */
  public void setCategory(String value) {
    setAttributeInternal(CATEGORY, value);
  }

  /**
   * Gets the attribute value for Value, using the alias name Value
   */
  public String getValue() {
    return (String)getAttributeInternal(VALUE);
  }

  /**
   * Sets <code>value</code> as the attribute value for Value
   */
  public void setValue(String value) {
    setAttributeInternal(VALUE, value);
  }

  /**
   * Gets the attribute value for InheritValue, using the alias name InheritValue
   */
  public String getInheritValue() {
    return (String)getAttributeInternal(INHERITVALUE);
  }

  /**
   * Sets <code>value</code> as the attribute value for InheritValue
   */
  public void setInheritValue(String value) {
    setAttributeInternal(INHERITVALUE, value);
  }

  /**
   * Gets the attribute value for ValueSwitcher, using the alias name ValueSwitcher
   */
  public String getValueSwitcher() {
    return (String)getAttributeInternal(VALUESWITCHER);
  }

  /**
   * Sets <code>value</code> as the attribute value for ValueSwitcher
   */
  public void setValueSwitcher(String value) {
    setAttributeInternal(VALUESWITCHER, value);
  }

  /**
   * Gets the attribute value for InheritValueSwitcher, using the alias name InheritValueSwitcher
   */
  public String getInheritValueSwitcher() {
    return (String)getAttributeInternal(INHERITVALUESWITCHER);
  }

  /**
   * Sets <code>value</code> as the attribute value for InheritValueSwitcher
   */
  public void setInheritValueSwitcher(String value) {
    setAttributeInternal(INHERITVALUESWITCHER, value);
  }

  /**
   * Gets the attribute value for ValueLov, using the alias name ValueLov
   */
  public String getValueLov() {
    return (String)getAttributeInternal(VALUELOV);
  }

  /**
   * Sets <code>value</code> as the attribute value for ValueLov
   */
  public void setValueLov(String value) {
    setAttributeInternal(VALUELOV, value);
  }

  /**
   * Gets the attribute value for SortOrder, using the alias name SortOrder
   */
  public Number getSortOrder() {
    return (Number)getAttributeInternal(SORTORDER);
  }

  /**
   * Sets <code>value</code> as the attribute value for SortOrder
   */
  public void setSortOrder(Number value) {
    setAttributeInternal(SORTORDER, value);
  }
}
