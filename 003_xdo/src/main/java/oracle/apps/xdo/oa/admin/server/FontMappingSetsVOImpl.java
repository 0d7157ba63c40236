/*
 * View object implementation that adds nothing to OAViewObjectImpl and only registers its version
 * header when the class is loaded.
 */
package oracle.apps.xdo.oa.admin.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

// ---------------------------------------------------------------------
// ---    File: FontMappingSetsVOImpl.java
// ---
// ---------------------------------------------------------------------
public class FontMappingSetsVOImpl extends OAViewObjectImpl {
    public static final String RCS_ID =
        "$Header: FontMappingSetsVOImpl.java 115.0 2005/08/30 00:18:55 jdoe noship $";
    /**
     * Evaluated once during class initialisation, so the header above is recorded under the
     * package name as soon as the class is loaded.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.admin.server");

    /**This is the default constructor (do not remove)
     */
    public FontMappingSetsVOImpl() {
    }
}
