package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/*

This view object shows all Oracle Applications list of values.

*/

public class ApplicationsVOImpl extends OAViewObjectImpl {

    public static final String RCS_ID="$Header: ApplicationsVOImpl.java 115.24 2005/04/04 17:19:59 user1 noship $";
    /**
     * Initializing this constant records RCS_ID under the package name once, when the class is
     * first loaded.
     */
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

    /**This is the default constructor (do not remove)
     */
    public ApplicationsVOImpl() {
    }
}
