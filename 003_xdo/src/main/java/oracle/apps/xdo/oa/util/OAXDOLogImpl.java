/*
 * Adapts a framework Log to the XDOLog interface by forwarding level, module and write calls to
 * the Log held in mLog, which setLog can swap. isEnabled answers true for every level, leaving any
 * filtering to the wrapped Log.
 */
package oracle.apps.xdo.oa.util;

import oracle.apps.fnd.common.Log;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.XDOLog;

/**
 * OAXDOLogImpl object.
 */
public class OAXDOLogImpl implements XDOLog 
{
    public static final String RCS_ID=
        "$Header: OAXDOLogImpl.java 115.21 2005/04/04 17:32:11 devuser3 noship $";

    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

    /**
     * Every forwarding method dereferences this, so an instance from the no-argument constructor
     * needs setLog before use.
     */
    private Log mLog;

    /**
     * Create a new OAXDOLogImpl
     * @param log OA Log object
     * @short OAXDOLogImpl
     */
    public OAXDOLogImpl(Log log)
    {
        mLog = log;
    }    
    
    public void setLevel(int level)
    {
        mLog.setLevel(level);
    }

    public void setModule(String module)
    {
        mLog.setModule(module);
    }

    public void write(Object object, String method, int level)
    {
        mLog.write(object, method, level);
    }

    public void write(String message, int level)
    {
        // The message-only write passes the literal string null as the source object, not a null
        // reference.
        mLog.write("null", message, level);
    }

    public boolean isEnabled(int level)
    {
        return true;
    }

    public Log getLog()
    {
        return mLog;
    }

    public void setLog(Log newLog)
    {
        mLog = newLog;
    }

    /**
     * Constructor for OAXDOLogImpl (default constructor)
     */
    public OAXDOLogImpl()
    {
    }
}
