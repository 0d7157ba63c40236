package oracle.apps.xdo.oa.poplist.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * Row with two string attributes. MEANING and LOOKUPCODE must match the attribute order that the
 * framework passes to the accessors.
 */
public class TemplateOutputPopListVORowImpl extends OAViewRowImpl
{
  public static final String RCS_ID=
    "$Header: TemplateOutputPopListVORowImpl.java 115.5 2005/04/04 17:22:22 cwren noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.poplist.server");


  /**This is the default constructor
   */
  public TemplateOutputPopListVORowImpl()
  {
  }


  /**Gets the attribute value for Meaning
   */
protected static final int MEANING = 0;
public String getMeaning()
  {
    return (String)getAttributeInternal(MEANING);
  }

/**Sets <code>value</code> as attribute value for Meaning
   */
public void setMeaning(String value)
  {
    setAttributeInternal(MEANING, value);
  }

/**getAttrInvokeAccessor: dispatches attribute reads by index.
     */
protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef)
                                                  throws Exception
    {
      // Case labels need compile-time constants; LOOKUPCODE qualifies even though it is declared
      // further down. Unknown indexes go to the superclass.
      switch (index)
      {
        case MEANING:
          return getMeaning();
        case LOOKUPCODE:
          return getLookupCode();
                default:
          return super.getAttrInvokeAccessor(index, attrDef);
      }
    }

/**setAttrInvokeAccessor: dispatches attribute writes by index.
     */
protected void setAttrInvokeAccessor(int index, Object value,
                                                   AttributeDefImpl attrDef)
                                                   throws Exception
    {
      // The casts throw ClassCastException if a non-String reaches either attribute; other indexes
      // go to the superclass.
      switch (index)
      {
        case MEANING:
          setMeaning((String)value);
          return;
        case LOOKUPCODE:
          setLookupCode((String)value);
          return;
                default:
          super.setAttrInvokeAccessor(index, value, attrDef);
          return;
      }
    }


  /**Gets the attribute value for LookupCode
   */
protected static final int LOOKUPCODE = 1;
public String getLookupCode()
  {
    return (String)getAttributeInternal(LOOKUPCODE);
  }

  /**Sets <code>value</code> as attribute value for LookupCode
   */
public void setLookupCode(String value)
  {
    setAttributeInternal(LOOKUPCODE, value);
  }

}
