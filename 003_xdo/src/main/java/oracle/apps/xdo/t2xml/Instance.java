/*
 * Declares one operation that writes a generated instance to an output stream, plus a shared
 * constant of 99 named MAX_UNBOUND_OCCURANCE for implementers.
 */
package oracle.apps.xdo.t2xml;

import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

public interface Instance {
      /** RCS ID field */
    public static final String RCS_ID = "$Header: Instance.java 115.1 2005/09/13 23:43:10 jdoe noship $";

    /** RCS ID recoded field */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.t2xml");

    public void generateInstance (OutputStream oStream) throws Exception;

    public static final int MAX_UNBOUND_OCCURANCE = 99 ;
    
}
