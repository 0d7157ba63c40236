/*
 * Builds the table and paragraph objects used while reading an RTF template. Each factory method
 * accepts any object and hands it to the new instance as its group provider only if it is an
 * RTFGroupProvider.
 */
package oracle.apps.xdo.template.rtf.common;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;

public class RTFTemplateObjectFactory
{
    public static final String  RCS_ID =
        "$Header: RTFTemplateObjectFactory.java 115.0 2005/08/25 19:57:18 devuser noship $";
    public static final boolean  RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.common");
    
    public RTFTemplateObjectFactory()
    {
        super();
    }

    /**
     * A null groupObj or one of any other type fails the instanceof test, so the table is built
     * without a group provider instead of failing.
     */
    public static final RTFTemplateTable newTableInstance(Object groupObj)
    {
        RTFTemplateTable copy = null;
        if (groupObj instanceof RTFGroupProvider)
            copy = new RTFTemplateTable((RTFGroupProvider) groupObj);
        else
            copy = new RTFTemplateTable();
        return copy;
    }

    /**
     * Same rule as for tables: only an RTFGroupProvider is passed on, and anything else yields a
     * paragraph with no provider.
     */
    public static final RTFTemplateParagraph newParagraphInstance(Object groupObj)
    {
        RTFTemplateParagraph copy = null;
        if (groupObj instanceof RTFGroupProvider)
            copy = new RTFTemplateParagraph((RTFGroupProvider) groupObj);
        else
            copy = new RTFTemplateParagraph();
        return copy;
    }
}
