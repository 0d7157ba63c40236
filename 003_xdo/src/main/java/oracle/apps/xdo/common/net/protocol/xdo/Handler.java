/*
 * Exposes TemplateStreamHandler's inherited behaviour under the name Handler in a per-protocol
 * package, adding only version constants.
 */
package oracle.apps.xdo.common.net.protocol.xdo;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.oa.schema.server.TemplateStreamHandler;

public class Handler extends TemplateStreamHandler
{
    public static final String RCS_ID =
      "$Header: Handler.java 115.0 2006/07/20 23:54:33 devone noship $";
    /**
     * Initialising this field runs recordClassVersion once, during class initialisation.
     */
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.net.protocol.xdo");
}
