package oracle.apps.xdo.delivery.ipp;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Represents an IPP attribute.
 */

public class IPPAttribute
{
    public static final String RCS_ID =
      "$Header: IPPAttribute.java 115.6 2005/05/14 01:15:00 jsmith noship $";
    /**
     * Evaluated once, when the class is initialized, because it is a static final field with a
     * method-call initializer.
     */
    public static final boolean RCS_ID_RECORDED
        = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");

    /**
     * Variable that holds the value tag.
     * @see IPPConstants#TAG_INTEGER
     * @see IPPConstants#TAG_ENUM
     * @see IPPConstants#TAG_KEYWORD
     * @see IPPConstants#TAG_NO_VALUE
     * @see IPPConstants#TAG_NATURAL_LANGUAGE
     * @see IPPConstants#TAG_NAME_WITHOUT_LANGUAGE
     * @see IPPConstants#TAG_TEXT_WITHOUT_LANGUAGE
     * @see IPPConstants#TAG_CHARSET
     */
    private int mValueTag;

    /**
     * Variable that holds the attribute name.
     */
    private String mName;

    /**
     * Variable that holds the value.
     */
    private Object mValue;

    /**
     * Variable that holds the attribute set id.
     * @see IPPConstants#TAG_OPERATION_ATTRIBUTES
     * @see IPPConstants#TAG_JOB_ATTRIBUTES
     * @see IPPConstants#TAG_END_OF_ATTRIBUTES
     * @see IPPConstants#TAG_PRINTER_ATTRIBUTES
     * @see IPPConstants#TAG_UNSUPPORTED_ATTRIBUTES
     */
    private int mAttrSetId = IPPConstants.TAG_OPERATION_ATTRIBUTES;

    /**
     * Variable that holds the language for this attribute.
     */
    private String mLang;

    /**
     * Constructor
     * @param tag The value tag.
     * @param name The attribute name.
     * @param value The value.
     */
    public IPPAttribute(int tag, String name, Object value)
    {
        // The three-argument constructor leaves mAttrSetId at TAG_OPERATION_ATTRIBUTES, so the
        // attribute joins the operation group unless setAttributeSetId is called later.
        mValueTag = tag;
        mName = name;
        mValue = value;
    }

    /**
     * Constructor
     * @param tag The value tag.
     * @param name The attribute name.
     * @param value The value.
     * @param attrSetId The attribute set id.
     */
    public IPPAttribute(int tag, String name, Object value, int attrSetId)
    {
        mValueTag = tag;
        mName = name;
        mValue = value;
        // attrSetId is stored as given; it is not checked against the group tags in IPPConstants.
        mAttrSetId = attrSetId;
    }

    /**
     * Gets the name of the attribute.
     * @return the name of the attribute.
     */
    public String getName()
    {
        return mName;
    }

    /**
     * Sets the name of the attribute.
     * @param name name of the attribute.
     */
    public void setName(String name)
    {
        mName = name;
    }

    /**
     * Gets the attribute value.
     * @return the attribute value.
     */
    public Object getValue()
    {
        return mValue;
    }

    /**
     * Sets the value of this attribute.
     * @param value Value of this attribute in Object form.
     */
    public void setValue(Object value)
    {
        mValue = value;
    }

    /**
     * Gets the value tag of this attribute.
     * @return the value tag attribute.
     */
    public int getValueTag()
    {
        return mValueTag;
    }

    /**
     * Sets the value tag of this attribute.
     * @param tag value tag to be set.
     */
    public void setValueTag(int tag)
    {
        // Only the tag changes; mValue is left as is, so callers must keep the tag and the value's
        // type matched.
        mValueTag = tag;
    }

    /**
     * Gets the attribute set id.
     * @return the attribute set id.
     */
    public int getAttributeSetId()
    {
        return mAttrSetId;
    }

    /**
     * Sets attribute set id.
     * @param attrSetId attribute set id to be set.
     */
    public void setAttributeSetId(int attrSetId)
    {
        mAttrSetId = attrSetId;
    }

    /**
     * Gets the language tag.
     * @return the language tag.
     */
    public String getLanguage()
    {
        // Neither constructor sets mLang, so this returns null until setLangauge is called.
        return mLang;
    }

    /**
     * Sets the langauge tag.
     * @param lang The tag of language.
     */
    public void setLangauge(String lang)
    {
        mLang = lang;
    }
}
