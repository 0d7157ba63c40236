package oracle.apps.xdo.oa.admin.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

// ---------------------------------------------------------------------
// ---    File: FontMappingsVORowImpl.java
// ---
// ---------------------------------------------------------------------
public class FontMappingsVORowImpl extends OAViewRowImpl {
    /**
     * These indexes, 0 through 13, are the attribute positions that the accessors and both
     * switches use; they must keep matching the framework's attribute order for this row, or a
     * getter reads the wrong attribute.
     */
    protected static final int MAPPINGCODE = 0;
    protected static final int BASEFONT = 1;
    protected static final int STYLE = 2;
    protected static final int WEIGHT = 3;
    protected static final int LANGUAGE = 4;
    protected static final int TERRITORY = 5;
    protected static final int TARGETFONTTYPE = 6;
    protected static final int TARGETFONT = 7;
    /**
     * Indexes 8 to 12 hold the Meaning texts paired with STYLE through TARGETFONTTYPE. Setting one
     * member of a pair never updates the other here, so callers keep them consistent.
     */
    protected static final int STYLEMEANING = 8;
    protected static final int WEIGHTMEANING = 9;
    protected static final int LANGUAGEMEANING = 10;
    protected static final int TERRITORYMEANING = 11;
    protected static final int TARGETFONTTYPEMEANING = 12;
    /**
     * TtcNumber is the only attribute typed as oracle.jbo.domain.Number rather than String. Its
     * accessors sit after the switch methods, but it still needs its case in both switches.
     */
    protected static final int TTCNUMBER = 13;

    public static final String RCS_ID =
        "$Header: FontMappingsVORowImpl.java 115.1 2005/08/31 02:26:51 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.admin.server");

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

    /**Gets the attribute value for BaseFont, using the alias name BaseFont
     */
    public String getBaseFont() {
        return (String)getAttributeInternal(BASEFONT);
    }

    /**Sets <code>value</code> as attribute value for BaseFont
     */
    public void setBaseFont(String value) {
        setAttributeInternal(BASEFONT, value);
    }

    /**Gets the attribute value for Style, using the alias name Style
     */
    public String getStyle() {
        return (String)getAttributeInternal(STYLE);
    }

    /**Sets <code>value</code> as attribute value for Style
     */
    public void setStyle(String value) {
        setAttributeInternal(STYLE, value);
    }

    /**Gets the attribute value for Weight, using the alias name Weight
     */
    public String getWeight() {
        return (String)getAttributeInternal(WEIGHT);
    }

    /**Sets <code>value</code> as attribute value for Weight
     */
    public void setWeight(String value) {
        setAttributeInternal(WEIGHT, value);
    }

    /**Gets the attribute value for Language, using the alias name Language
     */
    public String getLanguage() {
        return (String)getAttributeInternal(LANGUAGE);
    }

    /**Sets <code>value</code> as attribute value for Language
     */
    public void setLanguage(String value) {
        setAttributeInternal(LANGUAGE, value);
    }

    /**Gets the attribute value for Territory, using the alias name Territory
     */
    public String getTerritory() {
        return (String)getAttributeInternal(TERRITORY);
    }

    /**Sets <code>value</code> as attribute value for Territory
     */
    public void setTerritory(String value) {
        setAttributeInternal(TERRITORY, value);
    }

    /**Gets the attribute value for TargetFontType, using the alias name TargetFontType
     */
    public String getTargetFontType() {
        return (String)getAttributeInternal(TARGETFONTTYPE);
    }

    /**Sets <code>value</code> as attribute value for TargetFontType
     */
    public void setTargetFontType(String value) {
        setAttributeInternal(TARGETFONTTYPE, value);
    }

    /**Gets the attribute value for TargetFont, using the alias name TargetFont
     */
    public String getTargetFont() {
        return (String)getAttributeInternal(TARGETFONT);
    }

    /**Sets <code>value</code> as attribute value for TargetFont
     */
    public void setTargetFont(String value) {
        setAttributeInternal(TARGETFONT, value);
    }

    /**Gets the attribute value for StyleMeaning
     */
    public String getStyleMeaning() {
        return (String)getAttributeInternal(STYLEMEANING);
    }

    /**Sets <code>value</code> as attribute value for StyleMeaning
     */
    public void setStyleMeaning(String value) {
        setAttributeInternal(STYLEMEANING, value);
    }

    /**Gets the attribute value for WeightMeaning
     */
    public String getWeightMeaning() {
        return (String)getAttributeInternal(WEIGHTMEANING);
    }

    /**Sets <code>value</code> as attribute value for WeightMeaning
     */
    public void setWeightMeaning(String value) {
        setAttributeInternal(WEIGHTMEANING, value);
    }

    /**Gets the attribute value for LanguageMeaning
     */
    public String getLanguageMeaning() {
        return (String)getAttributeInternal(LANGUAGEMEANING);
    }

    /**Sets <code>value</code> as attribute value for LanguageMeaning
     */
    public void setLanguageMeaning(String value) {
        setAttributeInternal(LANGUAGEMEANING, value);
    }

    /**Gets the attribute value for TerritoryMeaning
     */
    public String getTerritoryMeaning() {
        return (String)getAttributeInternal(TERRITORYMEANING);
    }

    /**Sets <code>value</code> as attribute value for TerritoryMeaning
     */
    public void setTerritoryMeaning(String value) {
        setAttributeInternal(TERRITORYMEANING, value);
    }

    /**Gets the attribute value for TargetFontTypeMeaning
     */
    public String getTargetFontTypeMeaning() {
        return (String)getAttributeInternal(TARGETFONTTYPEMEANING);
    }

    /**Sets <code>value</code> as attribute value for TargetFontTypeMeaning
     */
    public void setTargetFontTypeMeaning(String value) {
        setAttributeInternal(TARGETFONTTYPEMEANING, value);
    }

    /**getAttrInvokeAccessor: generated method. Do not modify.
     */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        // Maps a framework attribute index to its typed getter. Any index above TTCNUMBER falls
        // through to the superclass, so a new attribute needs a case here and in
        // setAttrInvokeAccessor.
        switch (index) {
        case MAPPINGCODE:
            return getMappingCode();
        case BASEFONT:
            return getBaseFont();
        case STYLE:
            return getStyle();
        case WEIGHT:
            return getWeight();
        case LANGUAGE:
            return getLanguage();
        case TERRITORY:
            return getTerritory();
        case TARGETFONTTYPE:
            return getTargetFontType();
        case TARGETFONT:
            return getTargetFont();
        case STYLEMEANING:
            return getStyleMeaning();
        case WEIGHTMEANING:
            return getWeightMeaning();
        case LANGUAGEMEANING:
            return getLanguageMeaning();
        case TERRITORYMEANING:
            return getTerritoryMeaning();
        case TARGETFONTTYPEMEANING:
            return getTargetFontTypeMeaning();
        case TTCNUMBER:
            return getTtcNumber();
        default:
            return super.getAttrInvokeAccessor(index, attrDef);
        }
    }

    /**setAttrInvokeAccessor: generated method. Do not modify.
     */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        // Each value is cast before it is stored. A non-String for indexes 0 to 12, or a
        // non-domain Number for index 13, throws ClassCastException and leaves the row unchanged.
        switch (index) {
        case MAPPINGCODE:
            setMappingCode((String)value);
            return;
        case BASEFONT:
            setBaseFont((String)value);
            return;
        case STYLE:
            setStyle((String)value);
            return;
        case WEIGHT:
            setWeight((String)value);
            return;
        case LANGUAGE:
            setLanguage((String)value);
            return;
        case TERRITORY:
            setTerritory((String)value);
            return;
        case TARGETFONTTYPE:
            setTargetFontType((String)value);
            return;
        case TARGETFONT:
            setTargetFont((String)value);
            return;
        case STYLEMEANING:
            setStyleMeaning((String)value);
            return;
        case WEIGHTMEANING:
            setWeightMeaning((String)value);
            return;
        case LANGUAGEMEANING:
            setLanguageMeaning((String)value);
            return;
        case TERRITORYMEANING:
            setTerritoryMeaning((String)value);
            return;
        case TARGETFONTTYPEMEANING:
            setTargetFontTypeMeaning((String)value);
            return;
        case TTCNUMBER:
            // This Number is qualified in full so it cannot be read as java.lang.Number, which is
            // visible here without an import.
            setTtcNumber((oracle.jbo.domain.Number)value);
            return;
        default:
            super.setAttrInvokeAccessor(index, value, attrDef);
            return;
        }
    }

    /**Gets the attribute value for TtcNumber, using the alias name TtcNumber
     */
    public oracle.jbo.domain.Number getTtcNumber() {
        // The cast expects the framework's Number domain or null; a java.lang.Integer stored at
        // this index would throw here.
        return (oracle.jbo.domain.Number)getAttributeInternal(TTCNUMBER);
    }

    /**Sets <code>value</code> as attribute value for TtcNumber
     */
    public void setTtcNumber(oracle.jbo.domain.Number value) {
        setAttributeInternal(TTCNUMBER, value);
    }

}
