/*
 * Collects bind parameters as BindAttribute objects; the name, type, call and expression fields
 * are set directly by callers.
 */
package oracle.apps.xdo.dataengine;

import java.util.ArrayList;

import oracle.apps.fnd.common.VersionInfo;

public class FlexField
{
    protected ArrayList parameters;
    protected String name;
    protected String type;
    protected String plSqlCall;
    protected String flexExpression;
    
    protected boolean multiParse = false;

    public static final String RCS_ID =
        "$Header: FlexField.java 115.3 2006/06/23 00:36:47 rroe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

    public FlexField()
    {
        parameters = new ArrayList();
    }

    public void addParameter(String name, String type, int index, int dataType)
    {
        BindAttribute bindAttribute = new BindAttribute();
        bindAttribute.name = name;
        bindAttribute.type = type;
        // Points each parameter back at this FlexField, so its owner can be reached from the
        // BindAttribute alone.
        bindAttribute.source = this;
        // The index is stored as given, not taken from the list position, so gaps or repeated
        // indexes are kept.
        bindAttribute.index = index;
        bindAttribute.dataType = dataType;
        parameters.add(bindAttribute);
    }
    
}
