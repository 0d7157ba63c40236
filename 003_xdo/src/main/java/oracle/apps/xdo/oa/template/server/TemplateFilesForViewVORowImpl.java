package oracle.apps.xdo.oa.template.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/*
**===========================================================================
**  Oracle E-Business Suite XML Publisher
**===========================================================================
**
**  Description:
**  This class is used to define View row.
**
**===========================================================================
*/


public class TemplateFilesForViewVORowImpl extends OAViewRowImpl 
{

  /**
   * Each constant is the attribute's position in the view object definition, running from 0 to 18.
   * Reordering or inserting attributes there means renumbering these constants and both switch
   * methods together. Otherwise each accessor reads or writes the wrong slot.
   */
  protected static final int TEMPLATEID = 0;
  protected static final int TEMPLATECODE = 1;
  protected static final int APPLICATIONSHORTNAME = 2;
  protected static final int DSAPPSHORTNAME = 3;
  protected static final int DATASOURCECODE = 4;
  protected static final int LANGUAGE = 5;
  protected static final int TERRITORY = 6;
  protected static final int FILENAME = 7;
  protected static final int LANGUAGEMEANING = 8;
  protected static final int SAMPLEFILENAME = 9;
  /**
   * The accessor spelling is getPreviewimage/setPreviewimage, with a lowercase i. Callers and the
   * definition refer to the attribute by that alias.
   */
  protected static final int PREVIEWIMAGE = 10;
  /**
   * DEFAULTFLAG has a getter, but setDefaultFlag discards its argument.
   */
  protected static final int DEFAULTFLAG = 11;
  protected static final int SELECTEDFLAG = 12;
  protected static final int DESCRIPTION = 13;
  protected static final int TEMPLATETYPE = 14;
  protected static final int TEMPLATENAME = 15;
  protected static final int DELETESWITCHER = 16;
  protected static final int UPDATESWITCHER = 17;
  /**
   * Highest index in use. A new attribute would take 19, and it needs a case in both switch
   * methods.
   */
  protected static final int MLSTEMPLATE = 18;

  public static final String RCS_ID="$Header: TemplateFilesForViewVORowImpl.java 115.22 2005/04/04 17:28:35 builder noship $";
  /**
   * Evaluated when the class loads, which registers RCS_ID with VersionInfo under this package.
   */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.template.server");


  /**Gets the attribute value for TemplateId, using the alias name TemplateId
  */
  public oracle.jbo.domain.Number getTemplateId()
  {
    // The value is an oracle.jbo.domain.Number, not a java.lang.Number. A row holding another type
    // throws ClassCastException here.
    return (oracle.jbo.domain.Number)getAttributeInternal(TEMPLATEID);
  }

  /**Sets the attribute value for the calculated attribute TemplateId
  */
  public void setTemplateId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(TEMPLATEID, value);
  }

  /**Gets the attribute value for TemplateCode, using the alias name TemplateCode
  */
  public String getTemplateCode()
  {
    return (String)getAttributeInternal(TEMPLATECODE);
  }

  /**Sets the attribute value for the calculated attribute TemplateCode
  */
  public void setTemplateCode(String value)
  {
    setAttributeInternal(TEMPLATECODE, value);
  }

  /**Gets the attribute value for ApplicationShortName, using the alias name ApplicationShortName
  */
  public String getApplicationShortName()
  {
    return (String)getAttributeInternal(APPLICATIONSHORTNAME);
  }

  /**Sets the attribute value for the calculated attribute ApplicationShortName
  */
  public void setApplicationShortName(String value)
  {
    setAttributeInternal(APPLICATIONSHORTNAME, value);
  }

  /**Gets the attribute value for DsAppShortName, using the alias name DsAppShortName
  */
  public String getDsAppShortName()
  {
    return (String)getAttributeInternal(DSAPPSHORTNAME);
  }

  /**Sets the attribute value for the calculated attribute DsAppShortName
  */
  public void setDsAppShortName(String value)
  {
    setAttributeInternal(DSAPPSHORTNAME, value);
  }

  /**Gets the attribute value for DataSourceCode, using the alias name DataSourceCode
  */
  public String getDataSourceCode()
  {
    return (String)getAttributeInternal(DATASOURCECODE);
  }

  /**Sets the attribute value for the calculated attribute DataSourceCode
  */
  public void setDataSourceCode(String value)
  {
    setAttributeInternal(DATASOURCECODE, value);
  }

  /**Gets the attribute value for Language, using the alias name Language
  */
  public String getLanguage()
  {
    return (String)getAttributeInternal(LANGUAGE);
  }

  /**Sets the attribute value for the calculated attribute Language
  */
  public void setLanguage(String value)
  {
    setAttributeInternal(LANGUAGE, value);
  }

  /**Gets the attribute value for Territory, using the alias name Territory
  */
  public String getTerritory()
  {
    return (String)getAttributeInternal(TERRITORY);
  }

  /**Sets the attribute value for the calculated attribute Territory
  */
  public void setTerritory(String value)
  {
    setAttributeInternal(TERRITORY, value);
  }

  /**Gets the attribute value for FileName, using the alias name FileName
  */
  public String getFileName()
  {
    return (String)getAttributeInternal(FILENAME);
  }

  /**Sets the attribute value for the calculated attribute FileName
  */
  public void setFileName(String value)
  {
    setAttributeInternal(FILENAME, value);
  }

  /**Gets the attribute value for LanguageMeaning, using the alias name LanguageMeaning
  */
  public String getLanguageMeaning()
  {
    return (String)getAttributeInternal(LANGUAGEMEANING);
  }

  /**Sets the attribute value for the calculated attribute LanguageMeaning
  */
  public void setLanguageMeaning(String value)
  {
    setAttributeInternal(LANGUAGEMEANING, value);
  }

  /**Gets the attribute value for SampleFileName, using the alias name SampleFileName
  */
  public String getSampleFileName()
  {
    return (String)getAttributeInternal(SAMPLEFILENAME);
  }

  /**Sets the attribute value for the calculated attribute SampleFileName
  */
  public void setSampleFileName(String value)
  {
    setAttributeInternal(SAMPLEFILENAME, value);
  }

  /**Gets the attribute value for Previewimage, using the alias name Previewimage
  */
  public String getPreviewimage()
  {
    return (String)getAttributeInternal(PREVIEWIMAGE);
  }

  /**Sets the attribute value for the calculated attribute Previewimage
  */
  public void setPreviewimage(String value)
  {
    setAttributeInternal(PREVIEWIMAGE, value);
  }
  /**getAttrInvokeAccessor: generated method. Do not modify.
  */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    // Maps each attribute index to its typed getter. An index not listed here, such as one defined
    // only in a superclass, is passed to the superclass.
    switch (index)
    {
      case TEMPLATEID:
        return getTemplateId();
      case TEMPLATECODE:
        return getTemplateCode();
      case APPLICATIONSHORTNAME:
        return getApplicationShortName();
      case DSAPPSHORTNAME:
        return getDsAppShortName();
      case DATASOURCECODE:
        return getDataSourceCode();
      case LANGUAGE:
        return getLanguage();
      case TERRITORY:
        return getTerritory();
      case FILENAME:
        return getFileName();
      case LANGUAGEMEANING:
        return getLanguageMeaning();
      case SAMPLEFILENAME:
        return getSampleFileName();
      case PREVIEWIMAGE:
        return getPreviewimage();
      case DEFAULTFLAG:
        return getDefaultFlag();
      case SELECTEDFLAG:
        return getSelectedFlag();
      case DESCRIPTION:
        return getDescription();
      case TEMPLATETYPE:
        return getTemplateType();
      case TEMPLATENAME:
        return getTemplateName();
      case DELETESWITCHER:
        return getDeleteSwitcher();
      case UPDATESWITCHER:
        return getUpdateSwitcher();
      case MLSTEMPLATE:
        return getMlsTemplate();
      default:
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }
  /**setAttrInvokeAccessor: generated method. Do not modify.
  */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    // Maps each attribute index to its typed setter, casting the value to that setter's type.
    // Indices without a case here, including DEFAULTFLAG, are passed to the superclass instead.
    switch (index)
    {
      case TEMPLATEID:
        // TemplateId needs an oracle.jbo.domain.Number. A value of any other type throws
        // ClassCastException.
        setTemplateId((oracle.jbo.domain.Number)value);
        return;
      case TEMPLATECODE:
        setTemplateCode((String)value);
        return;
      case APPLICATIONSHORTNAME:
        setApplicationShortName((String)value);
        return;
      case DSAPPSHORTNAME:
        setDsAppShortName((String)value);
        return;
      case DATASOURCECODE:
        setDataSourceCode((String)value);
        return;
      case LANGUAGE:
        setLanguage((String)value);
        return;
      case TERRITORY:
        setTerritory((String)value);
        return;
      case FILENAME:
        setFileName((String)value);
        return;
      case LANGUAGEMEANING:
        setLanguageMeaning((String)value);
        return;
      case SAMPLEFILENAME:
        setSampleFileName((String)value);
        return;
      case PREVIEWIMAGE:
        setPreviewimage((String)value);
        return;
      case SELECTEDFLAG:
        setSelectedFlag((String)value);
        return;
      case TEMPLATETYPE:
        setTemplateType((String)value);
        return;
      case TEMPLATENAME:
        setTemplateName((String)value);
        return;
      case DELETESWITCHER:
        setDeleteSwitcher((String)value);
        return;
      case UPDATESWITCHER:
        setUpdateSwitcher((String)value);
        return;
      case MLSTEMPLATE:
        setMlsTemplate((String)value);
        return;
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }
  /**Gets the attribute value for DefaultFlag, using the alias name DefaultFlag
  */
  public String getDefaultFlag()
  {
    // setDefaultFlag ignores its argument, so calls to it never change what this returns.
    return (String)getAttributeInternal(DEFAULTFLAG);
  }

  /**DefaultFlag is not settable; the value is ignored.
  */
  public void setDefaultFlag(String value)
  {
  }

  /**Gets the attribute value for SelectedFlag, using the alias name SelectedFlag
  */
  public String getSelectedFlag()
  {
    return (String)getAttributeInternal(SELECTEDFLAG);
  }

  /**Sets the attribute value for the calculated attribute SelectedFlag
  */
  public void setSelectedFlag(String value)
  {
    setAttributeInternal(SELECTEDFLAG, value);
  }

  /**Gets the attribute value for TemplateType, using the alias name TemplateType
  */
  public String getTemplateType()
  {
    return (String)getAttributeInternal(TEMPLATETYPE);
  }

  /**Sets the attribute value for the calculated attribute TemplateType
  */
  public void setTemplateType(String value)
  {
    setAttributeInternal(TEMPLATETYPE, value);
  }

  /**Gets the attribute value for TemplateName, using the alias name TemplateName
  */
  public String getTemplateName()
  {
    return (String)getAttributeInternal(TEMPLATENAME);
  }

  /**Sets the attribute value for the calculated attribute TemplateName
  */
  public void setTemplateName(String value)
  {
    setAttributeInternal(TEMPLATENAME, value);
  }

  /**Gets the attribute value for Description, using the alias name Description
  */
  public String getDescription()
  {
    return (String)getAttributeInternal(DESCRIPTION);
  }

  /**Sets the attribute value for the calculated attribute Description
  */
  public void setDescription(String value)
  {
    setAttributeInternal(DESCRIPTION, value);
  }

  
  /**Gets the attribute value for DeleteSwitcher, using the alias name DeleteSwitcher
  */
  public String getDeleteSwitcher()
  {
    // DeleteSwitcher and UpdateSwitcher are plain String attributes. This class places no
    // restriction on their values.
    return (String)getAttributeInternal(DELETESWITCHER);
  }

  
  /**Sets the attribute value for the calculated attribute DeleteSwitcher
  */
  public void setDeleteSwitcher(String value)
  {
    setAttributeInternal(DELETESWITCHER, value);
  }

  
  /**Gets the attribute value for UpdateSwitcher, using the alias name UpdateSwitcher
  */
  public String getUpdateSwitcher()
  {
    return (String)getAttributeInternal(UPDATESWITCHER);
  }

  
  /**Sets the attribute value for the calculated attribute UpdateSwitcher
  */
  public void setUpdateSwitcher(String value)
  {
    setAttributeInternal(UPDATESWITCHER, value);
  }

  
  /**Gets the attribute value for MlsTemplate, using the alias name MlsTemplate
  */
  public String getMlsTemplate()
  {
    return (String)getAttributeInternal(MLSTEMPLATE);
  }

  
  /**Sets the attribute value for the calculated attribute MlsTemplate
  */
  public void setMlsTemplate(String value)
  {
    setAttributeInternal(MLSTEMPLATE, value);
  }

}
