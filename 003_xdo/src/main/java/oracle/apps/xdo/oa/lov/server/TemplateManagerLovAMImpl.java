package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.apps.xdo.oa.datasource.server.DsDefinitionsVOImpl;
import oracle.apps.xdo.oa.datasource.server.DsElementsVOImpl;
import oracle.jbo.server.ApplicationModuleImpl;

/**
 * -  This module contains all view objects used by template manager's lists of values.
 */
public class TemplateManagerLovAMImpl extends OAApplicationModuleImpl {

    public static final String RCS_ID="$Header: TemplateManagerLovAMImpl.java 115.28 2006/08/19 01:19:08 user2 noship $";
    /**
     * This field is set once at class load, after VersionInfo records RCS_ID under this package.
     */
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

    /** This is the default constructor (do not remove)
     */
    public TemplateManagerLovAMImpl() {
    }
    /**
      * Container's getter for ApplicationsVO1
      */
    public ApplicationsVOImpl getApplicationsVO1() {
        // Every getter here looks up an instance by name. The string must equal the instance name
        // in the module definition, and the cast throws if the instance found has a different
        // class.
        return (ApplicationsVOImpl)findViewObject("ApplicationsVO1");
    }

    /**
      * Container's getter for LanguagesVO1
      */
    public LanguagesVOImpl getLanguagesVO1() {
        return (LanguagesVOImpl)findViewObject("LanguagesVO1");
    }

    /**
      * Container's getter for DsDefinitionsVO1
      */
    public DsDefinitionsVOImpl getDsDefinitionsVO1() {
        // The instance's class is imported from the datasource package, so changing that class
        // affects this module too.
        return (DsDefinitionsVOImpl)findViewObject("DsDefinitionsVO1");
    }

    /**
      * Container's getter for DsDefinitionsLovVO1
      */
    public DsDefinitionsLovVOImpl getDsDefinitionsLovVO1() {
        return (DsDefinitionsLovVOImpl)findViewObject("DsDefinitionsLovVO1");
    }

    /**
      * Container's getter for TerritoriesVO1
      */
    public TerritoriesVOImpl getTerritoriesVO1() {
        return (TerritoriesVOImpl)findViewObject("TerritoriesVO1");
    }

    /**
      * Container's getter for ISOLanguagesVO1
      */
    public ISOLanguagesVOImpl getISOLanguagesVO1() {
        return (ISOLanguagesVOImpl)findViewObject("ISOLanguagesVO1");
    }



    /**Sample main for debugging Business Components code using the tester.
     */
    public static void main(String[] args) {
        // Debugging entry point only; it opens the tester with the TemplateManagerLovAMLocal
        // configuration of this package.
        ApplicationModuleImpl.launchTester("oracle.apps.xdo.oa.lov.server", "TemplateManagerLovAMLocal");
    }

    /**
      * Container's getter for DsElementsVO1
      */
    public DsElementsVOImpl getDsElementsVO1() {
        // This instance's class is also imported from the datasource package.
        return (DsElementsVOImpl)findViewObject("DsElementsVO1");
    }


    /**
      * Container's getter for DefaultTemplateFileVO1
      */
    public DefaultTemplateFileVOImpl getDefaultTemplateFileVO1() {
        return (DefaultTemplateFileVOImpl)findViewObject("DefaultTemplateFileVO1");
    }

    /**
      * Container's getter for TemplateListByNameVO1
      */
    public TemplateListByNameVOImpl getTemplateListByNameVO1() {
        return (TemplateListByNameVOImpl)findViewObject("TemplateListByNameVO1");
    }


    /**
     * set bind parameters and execute query
     */
    public void initDefaultTemplateQuery(String templateName, String lang) {
        // This delegates to the default-template instance, which clears its old binds, binds the
        // template name then the language, and runs its query.
        this.getDefaultTemplateFileVO1().initQuery(templateName, lang);
    }
    /**
     * This does the same for the multi-lingual instance MLSTemplateFileVO1, with the same argument
     * order of template name first and language second.
     */
    public void initMLSTemplateQuery(String templateName, String lang) {
        this.getMLSTemplateFileVO1().initQuery(templateName, lang);
    }

    /**
     * Container's getter for MLSTemplateFileVO1
     */
    public MLSTemplateFileVOImpl getMLSTemplateFileVO1() {
        return (MLSTemplateFileVOImpl)findViewObject("MLSTemplateFileVO1");
    }

    /**
     * Container's getter for FOFontMappingsVO1
     */
    public FOFontMappingsVOImpl getFOFontMappingsVO1() {
        return (FOFontMappingsVOImpl)findViewObject("FOFontMappingsVO1");
    }

    /**
     * Container's getter for PDFFontMappingsVO1
     */
    public PDFFontMappingsVOImpl getPDFFontMappingsVO1() {
        return (PDFFontMappingsVOImpl)findViewObject("PDFFontMappingsVO1");
    }

    /**
     * Container's getter for FontFilesLovVO1
     */
    public FontFilesLovVOImpl getFontFilesLovVO1() {
        return (FontFilesLovVOImpl)findViewObject("FontFilesLovVO1");
    }
    
    /**
     * Container's getter for CurrenciesLovVO1 - Currency
     */
    public CurrenciesLovVOImpl getCurrenciesLovVO1() {
        return (CurrenciesLovVOImpl)findViewObject("CurrenciesLovVO1");
    }

    /**
     * Container's getter for CurrencyFormatSetsLovVO1 - Currency Format
     */
    public CurrencyFormatSetsLovVOImpl getCurrencyFormatSetsLovVO1() {
        return (CurrencyFormatSetsLovVOImpl)findViewObject("CurrencyFormatSetsLovVO1");
    }
}
