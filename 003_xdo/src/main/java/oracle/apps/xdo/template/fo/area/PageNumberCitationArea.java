/*
 * Renders an fo:page-number-citation, the page number of the element named by the ref-id property,
 * formatted and suppressed as in PageNumber.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * class for fo:page-number-citation
 */
public class PageNumberCitationArea extends PageNumber
{
    static public final String RCS_ID = "$Header: PageNumberCitationArea.java 115.6 2005/05/14 00:43:16 asmith noship $";
    static public final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.fo.area"); 

    /**
     * ref-id of the cited element; when it is null or empty, flow output emits nothing.
     */
    String mTarget;

    public PageNumberCitationArea(AreaTree areaTree, AreaInfo params, FOProperties attr)
    {
        super(areaTree, params, attr);
        mTarget = attr.getProperty(AttrKey.FO_REF_ID);
        mFormat = areaTree.mFormat;
    }

    public void doOutput(Generator g)
    {
        String str = getData();
        if(str == null || str.length() == 0 || str.charAt(0) == '-') return;
        super.doOutput(g);
    }


    public void doFlowOutput(FlowLayoutGenerator g)
    {
        if(mTarget == null || mTarget.length() == 0) return;
        byte textDecoration = mTextDecoration;
        if( mTextDecoration == DECOR_NONE)
            textDecoration = mParent.mTextDecoration;
        g.setFont(mFontFamily,mFontStyle,mFontSize,textDecoration);
        // The flow generator resolves the target's page itself, so only the reference id is
        // passed.
        g.addPageReference(mTarget);
    }

}
