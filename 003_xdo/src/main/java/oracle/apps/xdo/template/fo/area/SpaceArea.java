/*
 * Renders a space as text decoration only: no glyphs are drawn, but an underline or similar line
 * still spans the space, using the font's underline offset and thickness.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.template.fo.datatype.FOProperties;

/**
 * class for space area
 */
public class SpaceArea extends GlyphArea
{
    static public final String RCS_ID = "$Header: SpaceArea.java 115.12 2005/05/14 00:43:26 asmith noship $";
    static public final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.fo.area"); 

    public SpaceArea(AreaTree areaTree, AreaInfo params, FOProperties attr)
    {
        super(areaTree, params, attr);
    }

    public void doOutput(Generator g)
    {
        Font fontObj = getFont(g);

        // Position is computed first, before any decoration is drawn.
        calculateAbsolutePosition();

        // draw Text decoration
        outTextDecor(g, fontObj.getUnderlineOffset(), fontObj.getUnderlineThickness());
    }
}
