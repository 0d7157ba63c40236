package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.xdo.oa.schema.server.LobsEOImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row of the template translations view. Each attribute is read and written by its position in the
 * view definition, through the index constants below and the two dispatch methods.
 */
public class TemplateTranslationsVORowImpl extends OAViewRowImpl {

    /**
     * Header string kept for version tracking; no logic in this class reads it.
     */
    public static final String RCS_ID = "$Header: TemplateTranslationsVORowImpl.java 115.3 2005/04/04 17:30:15 jdoe noship $";

    /**
     * Runs once, when the class is initialized, recording the header under this package name; the
     * flag only keeps the result.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
            "oracle.apps.xdo.oa.template.server" );

  /**
   * Attribute positions 0 to 16, in the order the view defines its attributes. Changing one
   * without changing the view definition makes the getters and setters reach a different
   * attribute.
   */
  protected static final int LANGUAGE = 0;
  protected static final int LOBTYPE = 1;
  protected static final int APPLICATIONSHORTNAME = 2;
  protected static final int LOBCODE = 3;
  protected static final int TERRITORY = 4;
  protected static final int FILENAME = 5;
  protected static final int FILESTATUS = 6;
  protected static final int TEMPLATEID = 7;
  protected static final int TEMPLATECODE = 8;
  protected static final int DSAPPSHORTNAME = 9;
  protected static final int DATASOURCECODE = 10;
  protected static final int TEMPLATETYPE = 11;
  protected static final int LANGUAGEMEANING = 12;
  protected static final int TERRITORYMEANING = 13;
  protected static final int PREVIEWIMAGE = 14;
  protected static final int TRANSLATIONSTATUS = 15;
  protected static final int SELECTED = 16;

  /**
   * This is the default constructor.
   */
  public TemplateTranslationsVORowImpl() {
  }






  /**getAttrInvokeAccessor: dispatches attribute reads by index to the typed getters.*/
  protected Object getAttrInvokeAccessor(int index,
                                         AttributeDefImpl attrDef) throws Exception {
    // Each case must return the typed getter for its own index. Indexes not listed here, such as
    // any above 16, fall through to the framework.
    switch (index) 
    {
    case LANGUAGE:
      return getLanguage();
    case LOBTYPE:
      return getLobType();
    case APPLICATIONSHORTNAME:
      return getApplicationShortName();
    case LOBCODE:
      return getLobCode();
    case TERRITORY:
      return getTerritory();
    case FILENAME:
      return getFileName();
    case FILESTATUS:
      return getFileStatus();
    case TEMPLATEID:
      return getTemplateId();
    case TEMPLATECODE:
      return getTemplateCode();
    case DSAPPSHORTNAME:
      return getDsAppShortName();
    case DATASOURCECODE:
      return getDataSourceCode();
    case TEMPLATETYPE:
      return getTemplateType();
    case LANGUAGEMEANING:
      return getLanguageMeaning();
    case TERRITORYMEANING:
      return getTerritoryMeaning();
    case PREVIEWIMAGE:
      return getPreviewimage();
    case TRANSLATIONSTATUS:
      return getTranslationStatus();
    case SELECTED:
      return getSelected();
    default:
      return super.getAttrInvokeAccessor(index, attrDef);      
    }
  }

  /**setAttrInvokeAccessor: dispatches attribute writes by index to the typed setters.*/
  protected void setAttrInvokeAccessor(int index,
                                       Object value,
                                       AttributeDefImpl attrDef) throws Exception {
    // Each cast matches the type the matching getter returns. A value of another type throws
    // ClassCastException, and nothing is stored.
    switch (index) 
    {
    case LANGUAGE:
      setLanguage((String)value);
      return;
    case LOBTYPE:
      setLobType((String)value);
      return;
    case APPLICATIONSHORTNAME:
      setApplicationShortName((String)value);
      return;
    case LOBCODE:
      setLobCode((String)value);
      return;
    case TERRITORY:
      setTerritory((String)value);
      return;
    case FILENAME:
      setFileName((String)value);
      return;
    case FILESTATUS:
      setFileStatus((String)value);
      return;
    case TEMPLATEID:
      // TemplateId is the only numeric attribute in this row; it takes the framework Number
      // domain, not java.lang.Number.
      setTemplateId((Number)value);
      return;
    case TEMPLATECODE:
      setTemplateCode((String)value);
      return;
    case DSAPPSHORTNAME:
      setDsAppShortName((String)value);
      return;
    case DATASOURCECODE:
      setDataSourceCode((String)value);
      return;
    case TEMPLATETYPE:
      setTemplateType((String)value);
      return;
    case LANGUAGEMEANING:
      setLanguageMeaning((String)value);
      return;
    case TERRITORYMEANING:
      setTerritoryMeaning((String)value);
      return;
    case PREVIEWIMAGE:
      setPreviewimage((String)value);
      return;
    case TRANSLATIONSTATUS:
      setTranslationStatus((String)value);
      return;
    case SELECTED:
      setSelected((String)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  /**
   * 
   * Gets LobsEO entity object.
   */
  public LobsEOImpl getLobsEO() {
    // The entity usage at position 0 backs this row; the cast assumes that usage is a LobsEOImpl.
    return (LobsEOImpl)getEntity(0);
  }

  /**
   * 
   * Gets the attribute value for the attribute Language
   */
  public String getLanguage() {
    // Returns null when the attribute holds no value; otherwise the stored value is cast to
    // String.
    return (String) getAttributeInternal(LANGUAGE);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for attribute Language
   */
  public void setLanguage(String value) {
    // Stores by index through the framework, not into a field of this class.
    setAttributeInternal(LANGUAGE, value);
  }

  /**
   * 
   * Gets the attribute value for the attribute LobType
   */
  public String getLobType() {
    return (String) getAttributeInternal(LOBTYPE);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for attribute LobType
   */
  public void setLobType(String value) {
    setAttributeInternal(LOBTYPE, value);
  }

  /**
   * 
   * Gets the attribute value for the attribute ApplicationShortName
   */
  public String getApplicationShortName() {
    return (String) getAttributeInternal(APPLICATIONSHORTNAME);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for attribute ApplicationShortName
   */
  public void setApplicationShortName(String value) {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }

  /**
   * 
   * Gets the attribute value for the attribute LobCode
   */
  public String getLobCode() {
    return (String) getAttributeInternal(LOBCODE);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for attribute LobCode
   */
  public void setLobCode(String value) {
    setAttributeInternal(LOBCODE, value);
  }

  /**
   * 
   * Gets the attribute value for the attribute Territory
   */
  public String getTerritory() {
    return (String) getAttributeInternal(TERRITORY);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for attribute Territory
   */
  public void setTerritory(String value) {
    setAttributeInternal(TERRITORY, value);
  }

  /**
   * 
   * Gets the attribute value for the attribute FileName
   */
  public String getFileName() {
    return (String) getAttributeInternal(FILENAME);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for attribute FileName
   */
  public void setFileName(String value) {
    setAttributeInternal(FILENAME, value);
  }

  /**
   * 
   * Gets the attribute value for the attribute FileStatus
   */
  public String getFileStatus() {
    return (String) getAttributeInternal(FILESTATUS);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for attribute FileStatus
   */
  public void setFileStatus(String value) {
    setAttributeInternal(FILESTATUS, value);
  }

  /**
   * 
   * Gets the attribute value for the attribute TemplateId
   */
  public Number getTemplateId() {
    // Returns oracle.jbo.domain.Number, the same type the setter dispatch casts to.
    return (Number) getAttributeInternal(TEMPLATEID);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for attribute TemplateId
   */
  public void setTemplateId(Number value) {
    setAttributeInternal(TEMPLATEID, value);
  }

  /**
   * 
   * Gets the attribute value for the attribute TemplateCode
   */
  public String getTemplateCode() {
    return (String) getAttributeInternal(TEMPLATECODE);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for attribute TemplateCode
   */
  public void setTemplateCode(String value) {
    setAttributeInternal(TEMPLATECODE, value);
  }

  /**
   * 
   * Gets the attribute value for the attribute DsAppShortName
   */
  public String getDsAppShortName() {
    return (String) getAttributeInternal(DSAPPSHORTNAME);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for attribute DsAppShortName
   */
  public void setDsAppShortName(String value) {
    setAttributeInternal(DSAPPSHORTNAME, value);
  }

  /**
   * 
   * Gets the attribute value for the attribute DataSourceCode
   */
  public String getDataSourceCode() {
    return (String) getAttributeInternal(DATASOURCECODE);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for attribute DataSourceCode
   */
  public void setDataSourceCode(String value) {
    setAttributeInternal(DATASOURCECODE, value);
  }

  /**
   * 
   * Gets the attribute value for the attribute TemplateType
   */
  public String getTemplateType() {
    return (String) getAttributeInternal(TEMPLATETYPE);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for attribute TemplateType
   */
  public void setTemplateType(String value) {
    setAttributeInternal(TEMPLATETYPE, value);
  }

  /**
   * 
   * Gets the attribute value for the attribute LanguageMeaning
   */
  public String getLanguageMeaning() {
    return (String) getAttributeInternal(LANGUAGEMEANING);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for attribute LanguageMeaning
   */
  public void setLanguageMeaning(String value) {
    setAttributeInternal(LANGUAGEMEANING, value);
  }

  /**
   * 
   * Gets the attribute value for the attribute TerritoryMeaning
   */
  public String getTerritoryMeaning() {
    return (String) getAttributeInternal(TERRITORYMEANING);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for attribute TerritoryMeaning
   */
  public void setTerritoryMeaning(String value) {
    setAttributeInternal(TERRITORYMEANING, value);
  }

  /**
   * 
   * Gets the attribute value for the attribute Previewimage
   */
  public String getPreviewimage() {
    // Read as a String, and the setter dispatch casts to String as well.
    return (String) getAttributeInternal(PREVIEWIMAGE);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for attribute Previewimage
   */
  public void setPreviewimage(String value) {
    setAttributeInternal(PREVIEWIMAGE, value);
  }

  /**
   * 
   * Gets the attribute value for the attribute TranslationStatus
   */
  public String getTranslationStatus() {
    return (String) getAttributeInternal(TRANSLATIONSTATUS);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for attribute TranslationStatus
   */
  public void setTranslationStatus(String value) {
    setAttributeInternal(TRANSLATIONSTATUS, value);
  }

  /**
   * 
   * Gets the attribute value for the attribute Selected
   */
  public String getSelected() {
    // Selected is held as a String, not a boolean.
    return (String) getAttributeInternal(SELECTED);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for attribute Selected
   */
  public void setSelected(String value) {
    setAttributeInternal(SELECTED, value);
  }
}
