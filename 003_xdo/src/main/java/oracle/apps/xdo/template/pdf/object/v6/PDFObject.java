/*
 * Declares only a version string that is registered with VersionInfo when the class is loaded.
 */
package oracle.apps.xdo.template.pdf.object.v6;

import oracle.apps.fnd.common.VersionInfo;

public class PDFObject
{

    public static final String RCS_ID =
            "$Header: PDFObject.java 115.10 2006/06/05 23:13:35 devuser noship $";

    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object.v6");

}
