/*
 * Keeps objects in one static Hashtable under the hex text of their hashCode (255 gives ff), so
 * that string can later be traded back for the object. Objects with equal hash codes share a key
 * and the later put wins; put creates the table on first use, so get needs an earlier put.
 */
package oracle.apps.xdo.oa.util;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

public class InstancePool {
    public static final String RCS_ID=
        "$Header: InstancePool.java 115.19 2005/04/04 17:31:56 devuser3 noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

    /**
     * Constructor for InstancePool.
     */
    protected InstancePool()
    {
    }

    private static Hashtable pool ;

    public static synchronized String put(Object obj)
    {
        if( pool == null ) 
        {
            pool = new Hashtable(10);
        }
        String hash =  Integer.toHexString(obj.hashCode());
        pool.put( hash, obj);
        return hash;            
    }

    public static Object get(Object hash)
    {
        return pool.get(hash);
    }

}
