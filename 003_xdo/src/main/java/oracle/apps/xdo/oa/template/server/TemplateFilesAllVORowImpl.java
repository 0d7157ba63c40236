package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.xdo.oa.schema.server.LobsEOImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row backed by a LobsEO entity usage. All five attributes are strings, so every setter cast in
 * the dispatch is to String.
 */
public class TemplateFilesAllVORowImpl extends OAViewRowImpl 
{



  /**
   * Zero-based positions 0 to 4 that must stay in step with the declared attribute order and both
   * switches. In this class LANGUAGE is 3 and APPLICATIONSHORTNAME is 1, which differs from the
   * sibling rows.
   */
  protected static final int LOBTYPE = 0;
  protected static final int APPLICATIONSHORTNAME = 1;
  protected static final int LOBCODE = 2;
  protected static final int LANGUAGE = 3;
  protected static final int TERRITORY = 4;
  public static final String RCS_ID="$Header: TemplateFilesAllVORowImpl.java 115.18 2005/04/04 17:27:40 devuser noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");


  /**This is the default constructor (do not remove)
   */
  public TemplateFilesAllVORowImpl()
  {
  }


  /**Gets LobsEO entity object.
   */
  public LobsEOImpl getLobsEO()
  {
    // Takes the first entity usage. The cast throws ClassCastException if that usage is not a
    // LobsEOImpl.
    return (LobsEOImpl)getEntity(0);
  }

  /**getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, 
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Routes each known index to its typed getter, so generic reads honour any getter override.
    // Indices above 4 go to OAViewRowImpl.
    switch (index)
    {
    case LOBTYPE:
      return getLobType();
    case APPLICATIONSHORTNAME:
      return getApplicationShortName();
    case LOBCODE:
      return getLobCode();
    case LANGUAGE:
      return getLanguage();
    case TERRITORY:
      return getTerritory();
    default:
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**setAttrInvokeAccessor: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, 
                                       Object value, 
                                       AttributeDefImpl attrDef) throws Exception
  {
    // Casts every known index to String before calling the setter. A non-String value throws
    // ClassCastException. Indices above 4 go to the superclass.
    switch (index)
    {
    case LOBTYPE:
      setLobType((String)value);
      return;
    case APPLICATIONSHORTNAME:
      setApplicationShortName((String)value);
      return;
    case LOBCODE:
      setLobCode((String)value);
      return;
    case LANGUAGE:
      setLanguage((String)value);
      return;
    case TERRITORY:
      setTerritory((String)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  /**Gets the attribute value for LOB_TYPE using the alias name LobType
   */
  public String getLobType()
  {
    return (String)getAttributeInternal(LOBTYPE);
  }

  /**Sets <code>value</code> as the attribute value for LOB_TYPE using the alias name LobType
   */
  public void setLobType(String value)
  {
    setAttributeInternal(LOBTYPE, value);
  }

  /**Gets the attribute value for APPLICATION_SHORT_NAME using the alias name ApplicationShortName
   */
  public String getApplicationShortName()
  {
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }

  /**Sets <code>value</code> as the attribute value for APPLICATION_SHORT_NAME using the alias name ApplicationShortName
   */
  public void setApplicationShortName(String value)
  {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }

  /**Gets the attribute value for LOB_CODE using the alias name LobCode
   */
  public String getLobCode()
  {
    return (String)getAttributeInternal(LOBCODE);
  }

  /**Sets <code>value</code> as the attribute value for LOB_CODE using the alias name LobCode
   */
  public void setLobCode(String value)
  {
    setAttributeInternal(LOBCODE, value);
  }

  /**Gets the attribute value for LANGUAGE using the alias name Language
   */
  public String getLanguage()
  {
    return (String)getAttributeInternal(LANGUAGE);
  }

  /**Sets <code>value</code> as the attribute value for LANGUAGE using the alias name Language
   */
  public void setLanguage(String value)
  {
    setAttributeInternal(LANGUAGE, value);
  }

  /**Gets the attribute value for TERRITORY using the alias name Territory
   */
  public String getTerritory()
  {
    return (String)getAttributeInternal(TERRITORY);
  }

  /**Sets <code>value</code> as the attribute value for TERRITORY using the alias name Territory
   */
  public void setTerritory(String value)
  {
    setAttributeInternal(TERRITORY, value);
  }
}
