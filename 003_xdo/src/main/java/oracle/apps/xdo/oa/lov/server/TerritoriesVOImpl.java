package oracle.apps.xdo.oa.lov.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/*
This shows list of NLS territories
*/

public class TerritoriesVOImpl extends OAViewObjectImpl {

    public static final String RCS_ID="$Header: TerritoriesVOImpl.java 115.19 2005/04/04 17:21:27 user1 noship $";
    /**
     * Initializing this constant records RCS_ID under this package once, when the class loads.
     */
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.lov.server");

    /**This is the default constructor (do not remove)
     */
    public TerritoriesVOImpl() {
    }

}
