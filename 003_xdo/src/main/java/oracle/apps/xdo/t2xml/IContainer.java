package oracle.apps.xdo.t2xml;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Represents a line in the flat file.
 *
 * @version 115.1
 */

public interface IContainer {
      /** RCS ID field */
    public static final String RCS_ID = "$Header: IContainer.java 115.1 2005/09/13 23:43:04 jdoe noship $";

    /** RCS ID recoded field */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.t2xml");

     /**
     * Return true / false depending on the whether the container has more
     * fields in it.
     */
    public abstract boolean hasMoreFields () ;

    /**
     * Will roll back one field. The next call to nextField 
     * method will return the same data.
     */
    public abstract void rollbackObject () ;

    /**
     * Returns the last field handed out, which is what the next field call returns again after
     * rollbackObject.
     */
    public abstract String getCurrentObject () ;

}
