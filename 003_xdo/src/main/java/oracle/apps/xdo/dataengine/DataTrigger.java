/*
 * Holds a named trigger: an int type code, its statement text and an ordered list of BindAttribute
 * objects. Only the name is set on construction; the rest is filled in afterwards by the setters.
 */
package oracle.apps.xdo.dataengine;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 * Data Trigger
 */
public class DataTrigger
{
    public static final String RCS_ID =
        "$Header: DataTrigger.java 115.1 2005/08/31 00:29:20 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

    String _name;
    /**
     * Stays 0 until setType is called.
     */
    int _type;
    String _statement;

    DataGroup _group;
    /**
     * Bind variables keep the order they were added, with no check for duplicates or null.
     */
    ArrayList _bindVariables;

    public DataTrigger(String name)
    {
        _name = name;
        _bindVariables = new ArrayList();
    }

    public String getName()
    {
        return _name;
    }

    public void setType(int type)
    {
        _type = type;
    }

    public int getType()
    {
        return _type;
    }

    public void setTriggerCode(String statement)
    {
        _statement = statement;
    }

    public String getTriggerCode()
    {
        return _statement;
    }

    public void addBindVariable(BindAttribute bindAttribute)
    {
        _bindVariables.add(bindAttribute);
    }

    /**
     * The iterator runs over the live list, so adding a bind variable while iterating fails with
     * ConcurrentModificationException.
     */
    public Iterator getBindVariableList()
    {
        return _bindVariables.iterator();
    }
}
