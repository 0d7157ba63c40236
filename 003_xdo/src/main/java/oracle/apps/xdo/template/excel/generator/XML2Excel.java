/*
 * Converts an XML document into a spreadsheet template whose layout mirrors the document's element
 * structure. The document is either parsed from the string given (main passes a file path) by
 * DataManagerAsDOM or supplied as a ready DOM. writeXLS builds the workbook through
 * generateTemplate and saves it to a file. generateTemplate turns the DOM into an
 * ExcelTemplateObject tree with same-named sibling elements merged, calls sync before generate as
 * that class needs, and places the root at row 2, column 1 of a workbook made by ClassFinder.
 * Failures are logged rather than thrown, so getWorkbook may return null or a partly filled
 * workbook.
 */
package oracle.apps.xdo.template.excel.generator;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.apps.xdo.template.excel.util.ClassFinder;
import oracle.apps.xdo.template.excel.xml.DataManagerAsDOM;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XML2Excel

{

    public static final String RCS_ID = "$Header: XML2Excel.java 115.8 2006/03/30 14:27 devtwo noship $";
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, 
                                       "oracle.apps.xdo.template.excel.generator");

    private Document mXMLDocument;
    /**
     * Set by writeXLS; null until then.
     */
    private Workbook mWorkbook;

    /**
     * Filled by the setConfig overloads; main copies it to the converter it builds.
     */
    private Properties mProperties;

    /**
     * Parses at once, so parse errors reach the caller as exceptions.
     */
    public XML2Excel(String xml) throws Exception
    {
        DataManagerAsDOM dm = new DataManagerAsDOM();
        dm.parseXML(xml);

        this.mXMLDocument = dm.getDocument();
    }


    public XML2Excel(Document xmlDoc)
    {
        this.mXMLDocument = xmlDoc;
    }


    /**
     * Leaves the document null; main uses an object made this way only to collect -property
     * settings.
     */
    public XML2Excel()
    {}


    public Workbook getWorkbook()
    {
        return this.mWorkbook;
    }


    public Document getXMLDocument()
    {
        return this.mXMLDocument;
    }


    /**
     * Generates the workbook, keeps it for getWorkbook and writes it to outPath. The stream is
     * closed even if saving fails, and any exception, a null workbook included, is logged instead
     * of thrown.
     */
    public void writeXLS(String outPath)
    {
        try
        {
            this.mWorkbook = this.generateTemplate();

			FileOutputStream fos = new FileOutputStream(outPath);

			try
			{
				this.mWorkbook.saveAs(fos);
			}
			finally
			{
				fos.close();
			}
        }
        catch (Exception e)
        {
            Logger.log(this, e);
        }
    }


    /**
     * sync has to run before generate, because generate relies on the field and table lists that
     * sync fills. Returning from finally gives the caller whatever workbook exists when an
     * exception is logged, which is null if creating it failed.
     */
    protected Workbook generateTemplate()
    {
        Workbook workbook = null;

		try
		{
               workbook = ClassFinder.generateWorkbook();
               
               ExcelTemplateObject etObRoot = getTemplateHierarchy( mXMLDocument.getDocumentElement() );
               
               etObRoot.sync();
               
               if (Logger.isEnabled(Logger.STATEMENT))
                   printObjects(etObRoot, 0);
               
               etObRoot.generate(new int[] {2, 1}, workbook);

		}
		catch(Exception e)	
		{
			Logger.log(this, e);
		}
		finally
		{
			return workbook;
		}
	}
    

    /**
     * Creates the root object for the document element and fills it from that element's child
     * nodes; if a later step throws, the partly built tree is still returned.
     */
    private ExcelTemplateObject getTemplateHierarchy( Node rootNode )
    {
        ExcelTemplateObject etOb = null;

        try
        {
            String rootTagName = rootNode.getNodeName();
    
            etOb = new ExcelTemplateObject(rootTagName);
    
            this.collectAllHierarchy(etOb, rootNode.getChildNodes());
        }
        catch (Exception e)
        {
            Logger.log(this, e);
        }
        finally
        {
            return etOb;
        }
    }


    /**
     * Logs the sorted tree, one tag name per line, indented two spaces per level, fields before
     * tables. A null list throws into an empty catch, so an object without that kind of child just
     * prints nothing more.
     */
    private void printObjects(ExcelTemplateObject etOb, int level)
    {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<level; i++)
            sb.append(" ");
        sb.append(etOb.getXMLTagName());
        
        if (Logger.isEnabled(Logger.STATEMENT))
            Logger.log(this, sb.toString(), Logger.STATEMENT);

        try
        {
            Vector childFieldVector = etOb.getFieldChildren();
            int size = childFieldVector.size();
            for (int i=0; i<size; i++)
                this.printObjects((ExcelTemplateObject) childFieldVector.elementAt(i), level+2);
        }
        catch (Exception e) {}

        try
        {
            Vector childTableVector = etOb.getTableChildren();
            int size = childTableVector.size();
            for (int i=0; i<size; i++)
                this.printObjects((ExcelTemplateObject) childTableVector.elementAt(i), level+2);
        }
        catch (Exception e) {}
    }


    /**
     * Merges elements by name: a child element whose tag already exists under the same parent
     * reuses that object. Repeated siblings therefore give one object holding all their children;
     * two ROW elements, one containing A and one containing B, become a single ROW with children A
     * and B. Only Element nodes count, so text and comment nodes add nothing.
     */
    private void collectAllHierarchy(ExcelTemplateObject etObParent, NodeList nodes)
    {
        Node node;
        
        int size = nodes.getLength();
        for (int i=0; i<size; i++)
        {
            node = nodes.item(i);
            if (node instanceof Element)
            {
                String nodeName = node.getNodeName();
                
                ExcelTemplateObject etOb = etObParent.getChildObject(nodeName);
                if (etOb == null)
                {
                    etOb = new ExcelTemplateObject(nodeName);
                    etObParent.addChild(etOb);
                }
    
                this.collectAllHierarchy(etOb, node.getChildNodes());
            }
        }
    }


    /**
     * Replaces the settings with props itself rather than a copy.
     */
    public void setConfig(Properties props)
    {
        this.mProperties = props;
    }


    /**
     * Loads settings from a properties file, closing it even when loading fails.
     */
    public void setConfig(String sPath) throws IOException
    {
        FileInputStream fis = new FileInputStream(sPath);
        try
        {
            this.setConfig(fis);
        }
        finally
        {
            fis.close();
        }
    }


    /**
     * Discards any earlier settings before loading; the stream is left open for the caller.
     */
    public void setConfig(InputStream is) throws IOException
    {
        this.mProperties = new Properties();
        mProperties.load(is);
    }


    /**
     * Adds one setting, creating the set on first use.
     */
    public void setConfig(String key, String value)
    {
        if (this.mProperties == null)
            this.mProperties = new Properties();

        this.mProperties.put(key, value);
    }


    /**
     * -property takes the next two arguments as key and value, and -d or -debug turns on statement
     * logging. Other arguments are file names: the first is the XML input and the second the XLS
     * output, and exactly two are needed. Any other count, for example one file or three, prints
     * usage instead.
     */
    public static void main(String args[]) throws Exception
    {
        XML2Excel owe = new XML2Excel();

        String [] inFiles = new String[3];
        int inIndex = 0;


        for(int i=0; i<args.length; i++)
        {
            if (args[i].equals("-property"))
            {
                owe.setConfig(args[i+1], args[i+2]);
                i = i + 2;
            }
            else if ( args[i].equals("-d") || args[i].equals("-debug"))
            {
                Logger.setLevel(Logger.STATEMENT);
                Logger.log("Oracle XML Publisher 5.6.2", Logger.PROCEDURE);
            }
            else
            {
                // A third name is kept only so that inIndex reaches 3 and the count check fails;
                // later names are ignored.
                if (inIndex <= 2)
                    inFiles[inIndex++] = args[i];
            }
        }

        if (inIndex == 2)
        {
            XML2Excel conv = new XML2Excel(inFiles[0]);
            conv.setConfig(owe.mProperties);
            conv.writeXLS(inFiles[1]);
        }
        else
        {
            Logger.setLevel(Logger.STATEMENT); // usage only
            Logger.log("Usage: java oracle.apps.xdo.template.excel.generator"
            + " XMLInput "
            + " XLSOutput", Logger.ERROR);
        }
    }


    private static void test5() throws Exception
    {
        final String tPath = "M:/doc_root/xdo_docs/6.0/excel/samples/xml2excel/";

        xml2xls(tPath+"bookings_2.xml", tPath+"bookings_2.xml.xls");
    }


    private static void test4() throws Exception
    {
        final String tPath = "M:/doc_root/xdo_docs/6.0/excel/samples/xml2excel/";

        xml2xls(tPath+"bookings.xml", tPath+"bookings.xml.xls");
    }


    private static void test3() throws Exception
    {
        final String tPath = "D:/jdev903/jdev/mywork/pasta/excel_examples/11032004/";

        xml2xls(tPath+"testcase_6.xml", tPath+"testcase_6.xls");
    }


    private static void test2() throws Exception
    {
        final String tPath = "D:/jdev903/jdev/mywork/pasta/excel_examples/11022004/";

        xml2xls(tPath+"testcase_5.xml", tPath+"testcase_5.xls");
    }


    private static void test1() throws Exception
    {
        final String tPath = "D:/jdev903/jdev/mywork/pasta/excel_examples/11022004/";

        xml2xls(tPath+"testcase_4.xml", tPath+"testcase_4.xls");
    }


    private static void test0() throws Exception
    {
        final String tPath = "D:/jdev903/jdev/mywork/pasta/excel_examples/11012004/";

        xml2xls(tPath+"testcase_3.xml", tPath+"testcase_3.xls");
    }


    /**
     * Converts the XML named by xml straight into the file xls with no settings; the test methods
     * above rely on it.
     */
    private static void xml2xls(String xml, String xls) throws Exception
    {
        XML2Excel owe = new XML2Excel(xml);
        owe.writeXLS(xls);
    }
}
