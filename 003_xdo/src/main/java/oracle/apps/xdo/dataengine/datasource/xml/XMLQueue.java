/*
 * Bounded blocking FIFO between the parse thread, which calls put and end, and the reader, which
 * calls get. put waits while 20 items are held; get waits while none are held and end has not been
 * called. Every method synchronizes on the queue, and each change calls notify to wake a waiting
 * thread. After end, get still returns the remaining items and then null.
 */
package oracle.apps.xdo.dataengine.datasource.xml;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class XMLQueue
{
    public static final String RCS_ID =
        "$Header: XMLQueue.java 115.1 2006/06/23 01:03:52 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, 
                                       "oracle.apps.xdo.dataengine.datasource.xml");
    private int queueLenght = 20;
    private Vector xmlArray;
    private boolean eof = false;

    public XMLQueue()
    {
        xmlArray = new Vector(queueLenght);
    }

    public synchronized void put(Object value)
    {
        while (xmlArray.size() >= queueLenght)
        {
            try
            {
                wait();
            } catch (InterruptedException e)
            {
                // On interrupt the flag is restored and the value is dropped without being queued.
                Thread.currentThread().interrupt();
                return;
            }
        }
        xmlArray.addElement(value);
        notify();
    }

    public synchronized boolean isEmpty()
    {
        if (xmlArray.size() == 0)
            return true;
        else
            return false;
    }

    public synchronized Object get()
    {
        while ((xmlArray.size() <= 0) && (!eof))
        {
            try
            {
                wait();
            } catch (InterruptedException e)
            {
                // On interrupt the flag is restored and get returns the first queued item, or null
                // if none.
                Thread.currentThread().interrupt();
                break;
            }
        }
        Object returnValue = null;
        if (xmlArray.size() > 0)
        {
            returnValue = xmlArray.elementAt(0);
            xmlArray.removeElementAt(0);
        }
        // Wakes a producer that may be waiting for space.
        notify();
        return returnValue;
    }

    public synchronized void end()
    {
        eof = true;
        notify();
    }

    public synchronized boolean isEnd()
    {
        return eof;
    }
}
