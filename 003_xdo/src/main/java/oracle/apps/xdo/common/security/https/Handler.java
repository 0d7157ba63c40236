/*
 * Handler subclasses HttpsURLStreamHandler and adds nothing to it, so it opens connections exactly
 * as its parent does; its only own work is recording its version string when the class loads.
 */
package oracle.apps.xdo.common.security.https;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A <code>Handler</code> overrides a <code>HttpsURLStreamHandler</code>
 *
 * @see oracle.apps.xdo.common.security.https.HttpsURLStreamHandler
 */
public class Handler extends HttpsURLStreamHandler {
	public static final String RCS_ID = "$Header: Handler.java 115.0 2006/07/20 23:55:00 bgkim noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(
			RCS_ID, "oracle.apps.xdo.common.security.https");
}
