package oracle.apps.xdo.oa.admin.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

// ---------------------------------------------------------------------
// ---    File: FontMappingSetsVORowImpl.java
// ---
// ---------------------------------------------------------------------
public class FontMappingSetsVORowImpl extends OAViewRowImpl 
{
  public static final String RCS_ID =
       "$Header: FontMappingSetsVORowImpl.java 115.0 2005/08/30 00:18:58 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.admin.server");

  /**
   * These indexes are the attribute positions that getAttributeInternal, setAttributeInternal and
   * both accessor switches use; they must keep matching the framework's attribute order for this
   * row, or each getter reads another attribute.
   */
  protected static final int MAPPINGCODE = 0;
  protected static final int MAPPINGNAME = 1;
  protected static final int MAPPINGTYPE = 2;
  protected static final int MAPPINGTYPEMEANING = 3;

  /**Gets the attribute value for MappingCode, using the alias name MappingCode
   */
  public String getMappingCode() {
    // The cast expects a String or null; a value of any other type stored at this index throws
    // ClassCastException here.
    return (String)getAttributeInternal(MAPPINGCODE);
  }

  /**Sets <code>value</code> as attribute value for MappingCode
   */
  public void setMappingCode(String value) {
    setAttributeInternal(MAPPINGCODE, value);
  }

  /**Gets the attribute value for MappingName, using the alias name MappingName
   */
  public String getMappingName() {
    return (String)getAttributeInternal(MAPPINGNAME);
  }

  /**Sets <code>value</code> as attribute value for MappingName
   */
  public void setMappingName(String value) {
    setAttributeInternal(MAPPINGNAME, value);
  }

  /**Gets the attribute value for MappingType, using the alias name MappingType
   */
  public String getMappingType() {
    return (String)getAttributeInternal(MAPPINGTYPE);
  }

  /**Sets <code>value</code> as attribute value for MappingType
   */
  public void setMappingType(String value) {
    setAttributeInternal(MAPPINGTYPE, value);
  }

  /**Gets the attribute value for MappingTypeMeaning
   */
  public String getMappingTypeMeaning() {
    return (String)getAttributeInternal(MAPPINGTYPEMEANING);
  }

  /**Sets <code>value</code> as attribute value for MappingTypeMeaning
   */
  public void setMappingTypeMeaning(String value) {
    setAttributeInternal(MAPPINGTYPEMEANING, value);
  }

  /**getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
    // Maps a framework attribute index to its typed getter. Any index beyond MAPPINGTYPEMEANING
    // falls through to the superclass, so a new attribute needs a case here and in
    // setAttrInvokeAccessor.
    switch (index) {
    case MAPPINGCODE:
      return getMappingCode();
    case MAPPINGNAME:
      return getMappingName();
    case MAPPINGTYPE:
      return getMappingType();
    case MAPPINGTYPEMEANING:
      return getMappingTypeMeaning();
    default:
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**setAttrInvokeAccessor: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
    // The value is cast before anything is stored, so a non-String for indexes 0 to 3 throws
    // ClassCastException and leaves the row unchanged.
    switch (index) {
    case MAPPINGCODE:
      setMappingCode((String)value);
      return;
    case MAPPINGNAME:
      setMappingName((String)value);
      return;
    case MAPPINGTYPE:
      setMappingType((String)value);
      return;
    case MAPPINGTYPEMEANING:
      setMappingTypeMeaning((String)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }
}
