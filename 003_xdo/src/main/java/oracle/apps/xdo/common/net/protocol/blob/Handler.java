/*
 * Exposes BlobStreamHandler's inherited behaviour under the name Handler in a per-protocol
 * package, adding only version constants.
 */
package oracle.apps.xdo.common.net.protocol.blob;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.oa.schema.server.BlobStreamHandler;

public class Handler extends BlobStreamHandler
{
    public static final String RCS_ID =
      "$Header: Handler.java 115.1 2006/08/20 23:19:17 devone noship $";
    /**
     * Initialising this field runs recordClassVersion once, during class initialisation.
     */
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.net.protocol.blob");
}
