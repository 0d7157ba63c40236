/*
 * Result set over XML rows. setFilter can replace the input with the nodes an XPath selects,
 * wrapped in a ROWSET root. execute starts a ParseThread that fills the bounded XMLQueue, and next
 * takes one row Hashtable at a time from it, blocking until the parser delivers a row or ends.
 * Calls must go setXmlData, setFilter, execute, then next; the column getters read only the
 * current row.
 */
package oracle.apps.xdo.dataengine.datasource.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.InputSource;

public class XMLDataSource implements XMLResultSet
{
    public static final String RCS_ID =
        "$Header: XMLDataSource.java 115.1 2006/06/23 01:01:58 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, 
                                       "oracle.apps.xdo.dataengine.datasource.xml");
    private InputStream inputXML;
    /**
     * Shared with the parse thread; it holds at most 20 parsed rows before the parser waits.
     */
    private XMLQueue queue = new XMLQueue();
    /**
     * Row returned by the last successful next(); null before the first call and after the rows
     * run out.
     */
    private Hashtable currentRow;
    private int rowCount;
    private InputStream fileXmlInput;
    
    public void setXmlData(InputStream _fileXmlInput)
    {
        this.fileXmlInput = _fileXmlInput;
    }
    
    public XMLDataSource()
    {
    }
    /**
     * Returns this at once while parsing continues on the new thread. Any startup error is
     * replaced by a generic message.
     */
    public XMLResultSet execute() throws Exception
    {
        try
        {
            ParseThread xmlThread = new ParseThread(queue);
            xmlThread.setXmlData(fileXmlInput);
            new Thread(xmlThread).start();
            return this;
        }
        catch (Exception e)
        {
            throw new Exception("Error in execute");
        }
    }

    /**
     * The isEmpty/isEnd check avoids waiting once everything has been read. If the queue ends
     * while get() is waiting, get returns null and this also returns false. rowCount counts only
     * rows actually returned.
     */
    public boolean next()
    {
        currentRow = null;
        if (queue.isEmpty() && queue.isEnd())
        {
            return false;
        }
        currentRow = (Hashtable)queue.get();
        if (currentRow == null)
            return false;
        rowCount++;
        return true;
    }

    public Object getObject(String p1)
    {
        if (currentRow != null)
            return (String)currentRow.get(p1);
        return null;
    }

    public String getString(String p1)
    {
        if (currentRow != null)
        {
            return (String)currentRow.get(p1);
        }
        return null;
    }

    public String getString(int p1)
    {
        if (currentRow != null)
        {
            return (String)getObject(p1);
        }
        return null;
    }

    public Object getObject(int p1)
    {
        String columnName = getColumnName(p1);
        if (columnName == null)
            return null;
        return getObject(columnName);
    }

    /**
     * The index is 1-based and follows the Hashtable key enumeration order, not element order in
     * the XML. An index below 1 or above the column count gives null. A current row is required.
     */
    public String getColumnName(int index)
    {
        int i = 1;
        String returnColumnName = null;
        for (Enumeration keys = currentRow.keys(); keys.hasMoreElements(); i++)
        {
            String columnName = (String)keys.nextElement();
            if (index == i)
            {
                returnColumnName = columnName;
                break;
            }
        }
        return returnColumnName;
    }

    /**
     * Counts only the columns this row has text for, since the parser stores no blank elements, so
     * the count can differ between rows; a current row is required.
     */
    public int getColumnCount()
    {
        return currentRow.size();
    }

    public int getRowCount()
    {
        return rowCount;
    }

    public void setFilter(Object expression) throws Exception
    {
        ByteArrayOutputStream fileXmlTemp = null;
        try
        {
            if (expression != null && !((String)expression).trim().equals(""))
            {
                fileXmlTemp = new ByteArrayOutputStream();
                fileXmlTemp.write("<ROWSET>\n".getBytes());
                XMLUtil.applyXslt(new InputSource(fileXmlInput), 
                                  (String)expression, fileXmlTemp);
                fileXmlTemp.write("</ROWSET>\n".getBytes());
                fileXmlInput = 
                        new ByteArrayInputStream(fileXmlTemp.toByteArray());

            }
        } catch (Exception e)
        {
            throw e;
        } finally
        {
            try
            {
                if (fileXmlTemp != null)
                    fileXmlTemp.close();
            } catch (IOException e)
            {
            }
        }
    }

    /**
     * Copies in to out in 8 KB chunks until end of stream, then flushes and closes out.
     */
    private void copy(InputStream in, OutputStream out) throws IOException
    {

        byte[] buffer = new byte[8192];
        for (int bytesRead; (bytesRead = in.read(buffer)) != - 1; )
        {
            out.write(buffer, 0, bytesRead);
        }
        out.flush();
        out.close();
    }
}
