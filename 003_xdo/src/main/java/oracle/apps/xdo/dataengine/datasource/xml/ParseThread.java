/*
 * XMLDataSource starts this Runnable on its own thread to parse the input stream and push each
 * record onto the shared XMLQueue. The finally block ends the queue if parsing stopped before
 * endDocument. That wakes a reader blocked in XMLQueue.get, which would otherwise wait forever.
 */
package oracle.apps.xdo.dataengine.datasource.xml;

import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;

public class ParseThread implements Runnable
{
    public static final String RCS_ID =
        "$Header: ParseThread.java 115.1 2006/06/23 00:59:56 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, 
                                       "oracle.apps.xdo.dataengine.datasource.xml");
    private XMLQueue queue;
    private InputStream fileXmlInput;

    /**
     * Must be set before the thread starts, since run reads the field once.
     */
    public void setXmlData(InputStream fileXmlInput)
    {
        this.fileXmlInput = fileXmlInput;
    }
    public ParseThread(XMLQueue queue)
    {
        this.queue = queue;
    }

    public void run()
    {
        XMLParserHandler xmlParser = null;
        try
        {
            xmlParser = new XMLParserHandler(fileXmlInput,queue);
            xmlParser.parse();
        }
        finally
        {
            if (queue.isEnd() == false)
                queue.end();
        }
    }

    protected void init() throws Exception
    {
    }
}
