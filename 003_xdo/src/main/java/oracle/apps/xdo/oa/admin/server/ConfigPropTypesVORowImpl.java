package oracle.apps.xdo.oa.admin.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row of property types whose ConfigPropertiesVO detail rows are bound from transient values on
 * the transaction each time the link is read.
 */
public class ConfigPropTypesVORowImpl extends OAViewRowImpl 
{
  /*---------------------------------------------------------------------------+
  | Constants
  +----------------------------------------------------------------------------*/
  protected static final int MEANING = 0;
  protected static final int LOOKUPCODE = 1;
  protected static final int TAG = 2;
  protected static final int PROPERTYCODE = 3;
  protected static final int VALUE = 4;
  protected static final int VALUESWITCHER = 5;
  protected static final int INHERITVALUESWITCHER = 6;
  /**
   * These indices must follow the attribute order of the view object definition, because the
   * accessor switches below dispatch on them.
   */
  protected static final int CONFIGPROPERTIESVO = 7;

  protected static final int INHERITVALUE = 8;

  public static final String RCS_ID="$Header: ConfigPropTypesVORowImpl.java 115.3 2005/10/13 11:44:49 dev2 noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.admin.server");

  /*---------------------------------------------------------------------------+
  | Custom Methods
  +----------------------------------------------------------------------------*/

  /**
   * Gets the attribute value for Meaning, using the alias name Meaning
   */
  public String getMeaning() {
    return (String)getAttributeInternal(MEANING);
  }

  /**
   * Sets <code>value</code> as the attribute value for Meaning
   */
  public void setMeaning(String value) {
    setAttributeInternal(MEANING, value);
  }

  /**
   * Gets the attribute value for LookupCode, using the alias name LookupCode
   */
  public String getLookupCode() {
    return (String)getAttributeInternal(LOOKUPCODE);
  }

  /**
   * Sets <code>value</code> as the attribute value for LookupCode
   */
  public void setLookupCode(String value) {
    setAttributeInternal(LOOKUPCODE, value);
  }

  /**
   * Gets the associated <code>RowIterator</code> using master-detail link ConfigPropertiesVO
   */
  public RowIterator getConfigPropertiesVO() {
    return (RowIterator)getAttributeInternal(CONFIGPROPERTIESVO);
  }

  /*---------------------------------------------------------------------------+
  | Overriden  Methods
  +----------------------------------------------------------------------------*/
  /**
   * For the ConfigPropertiesVO detail row set, binds the category and the
   * data source / template keys held in the transaction.
   */
  protected Object getAttributeInternal(int attrIndex) {
    // The detail index is looked up by name rather than taken from CONFIGPROPERTIESVO, so this
    // branch still matches if the attribute order shifts.
    if (attrIndex == getAttributeIndexOf("ConfigPropertiesVO")) {
      RowSet rs = (RowSet)super.getAttributeInternal(attrIndex);
      // The cast assumes an OA transaction; any other transaction type throws ClassCastException
      // here.
      OADBTransactionImpl trans = (OADBTransactionImpl)getApplicationModule().getTransaction();
      // With no transaction the row set comes back with whatever bind values it already held.
      if( trans != null ){
        String d_app;
        String d_code;
        String t_app;
        String t_code;
        String s_no;

        // Any of these transient values may be absent, and a missing one is bound as null.
        d_app = (String)trans.getTransientValue("DataSourceApp");
        d_code = (String)trans.getTransientValue("DataSourceCode");
        t_app = (String)trans.getTransientValue("TemplateApp");
        t_code = (String)trans.getTransientValue("TemplateCode");
        // Category defaults to "10" when neither key is present; a template code wins over a data
        // source code. Both set gives "50", only the data source code gives "30".
        s_no = "10";
        if(t_code != null){
          s_no = "50";
        }else if(d_code != null){
          s_no = "30";
        }
        // The detail query must declare exactly 13 bind positions; fewer makes the higher
        // setWhereClauseParam calls fail.
        int bindVals = 13;

        // Params 0-8 take the category, 9-12 the data source and template keys
        for(int i =0; i<bindVals;i++){
          // The same category value fills all of positions 0 to 8.
          if( i < 9){
            rs.setWhereClauseParam(i,s_no);
          }else if( i == 9){
            rs.setWhereClauseParam(i,d_app);
          }else if( i == 10){
            rs.setWhereClauseParam(i,d_code);
          }else if( i == 11){
            rs.setWhereClauseParam(i,t_app);
          }else if( i == 12){
            rs.setWhereClauseParam(i,t_code);
          }
        }
      }
      // The row set is returned bound but not re-executed here.
      return rs;
    }
    return super.getAttributeInternal(attrIndex);
  }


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
    // Routes framework reads by attribute index to the typed getters, so every index constant
    // above needs a case or it falls through to the superclass.
    switch (attributeIndex) {
    case MEANING:
      return getMeaning();
    case LOOKUPCODE:
      return getLookupCode();
    case TAG:
      return getTag();
    case PROPERTYCODE:
      return getPropertyCode();
    case VALUE:
      return getValue();
    case VALUESWITCHER:
      return getValueSwitcher();
    case INHERITVALUESWITCHER:
      return getInheritValueSwitcher();
    case CONFIGPROPERTIESVO:
      return getConfigPropertiesVO();
    default: return super.getAttrInvokeAccessor(attributeIndex, attrDef);}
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
    // Only Meaning and LookupCode are dispatched here. Writes to every other attribute, including
    // the detail link, go to the superclass.
    switch (attributeIndex) {
    case MEANING:
      setMeaning((String)value);
      return;
    case LOOKUPCODE:
      setLookupCode((String)value);
      return;
    default:
      super.setAttrInvokeAccessor(attributeIndex, value, attrDef);
      return;
    }
  }

  /**
   * Gets the attribute value for InheritValue, using the alias name InheritValue
   */
  public String getInheritValue() {
    return (String)getAttributeInternal(getAttributeIndexOf("InheritValue"));
  }

  /**
   * Sets <code>value</code> as the attribute value for InheritValue
   */
  public void setInheritValue(String value) {
    setAttributeInternal(getAttributeIndexOf("InheritValue"), value);
  }

  /**
   * Gets the attribute value for Tag, using the alias name Tag
   */
  public String getTag() {
    return (String)getAttributeInternal(TAG);
  }

  /**
   * Sets <code>value</code> as the attribute value for Tag
   */
  public void setTag(String value) {
    setAttributeInternal(TAG, value);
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

}
