/*
 * Plain holder for one web-service request parameter; executeHTTP sends each one's name and value
 * as a GET query or POST form pair.
 */
package oracle.apps.xdo.dataengine.datasource.http;

import oracle.apps.fnd.common.VersionInfo;

public class HTTPParameter
{
    public static final String RCS_ID =
        "$Header: HTTPParameter.java 115.1 2006/06/23 00:59:10 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, 
                                       "oracle.apps.xdo.dataengine.datasource.http");
    public String name;
    public String source;
    public String value;
}
