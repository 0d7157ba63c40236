/*
 * Contract for an engine that reads an Excel workbook from an input stream and reports its
 * contents as events to a registered listener, configured through a Properties object before
 * processing.
 */
package oracle.apps.xdo.excel.event.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.event.EventListener;

public interface EventFactoryImpl
{
    static public final String RCS_ID=
            "$Header: EventFactoryImpl.java 115.3 2005/05/14 01:07:02 devuser2 noship $";
    static public final boolean   RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.event.impl");

    void setProperties(Properties props);

    void processEvents(InputStream excelStream) throws IOException;
	
    void addListener(EventListener listener);
}
