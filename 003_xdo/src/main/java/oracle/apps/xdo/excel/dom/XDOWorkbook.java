/*
 * Wraps an excel api Excel object and its Workbook behind IWorkbook. The workbook is filled either
 * by the constructor that takes an Excel or by a loadExcel overload. Those overloads read a
 * template stream into a new Excel, applying any properties gathered by setConfig first. writeXLS
 * pushes mWorkbook back into mExcel and saves it. The no-argument loadExcel reads built-in
 * template bytes, takes the label and field cell styles from row 0 of sheet 0, then empties that
 * sheet. Name and sheet lookups scan by index, compare names ignoring case, and wrap matches in
 * XDOName or XDOSheet; most of them log errors and return null rather than throw.
 */
package oracle.apps.xdo.excel.dom;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.api.CellRange;
import oracle.apps.xdo.excel.api.Excel;
import oracle.apps.xdo.excel.api.Name;
import oracle.apps.xdo.excel.api.Sheet;
import oracle.apps.xdo.excel.api.Workbook;

/**
 * Class implements API Workbook
 *
 */
public class XDOWorkbook implements IWorkbook
{
    public static final String RCS_ID = "$Header: XDOWorkbook.java 115.2 2005/05/14 01:08:39 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: XDOWorkbook.java 115.2 2005/05/14 01:08:39 devuser noship $",
                                                                                 "oracle.apps.xdo.excel.dom");

    /**
     *private variables
     */
    private Excel mExcel;
    /**
     * Set only from mExcel; the name and sheet methods dereference it, so a workbook must be
     * loaded or passed in before they are called.
     */
    private Workbook mWorkbook;
    /**
     * Created on the first setConfig call and applied only when a template is read, so settings
     * must be made before loadExcel to take effect.
     */
    private java.util.Properties mProperties;
    /**
     * Null until the no-argument loadExcel reads them from the first row of sheet 0.
     */
    private ICellStyle mLabelCellStyle, mFieldCellStyle;
    /**
     * Becomes true only in the no-argument loadExcel, once the built-in template bytes have been
     * read.
     */
    private boolean mIsDefaultTemplateUsed = false;

    /**
     *Constructor
     */
    public XDOWorkbook()
    {
    }

    /**
     *Constructor - Represents excel
     *@param excel
     */
    protected XDOWorkbook(Excel excel)
    {
        // If getWorkbook throws an IOException, it is logged and the object is still built, with
        // mWorkbook left null.
        try
        {
            mExcel = excel;
            mWorkbook = mExcel.getWorkbook();
        }
        catch (java.io.IOException e)
        {
            Logger.log(this,
                       e);
        }
    }

    /**
     * @param template 
     */
    private void readExcelTemplate(InputStream template) throws IOException
    {
        try
        {
            // With a null stream, mExcel and mWorkbook keep their earlier values and only the log
            // message runs.
            if (template != null)
            {
                // Each non-null template gets a new Excel, so a second load replaces the earlier
                // workbook instead of merging into it.
                mExcel = new Excel();

                // The properties are set before open so they are already in place while the stream
                // is parsed.
                if (mProperties != null)
                {
                    mExcel.setProperties(mProperties);
                }
                mExcel.open(template);
                mWorkbook = mExcel.getWorkbook();
            }
            if (Logger.isEnabled(Logger.STATEMENT))
            {
                Logger.log(this,
                           "Excel Workbook has been initialized",
                           Logger.STATEMENT);
            }
        }
        catch (Exception e)
        {
            // Errors are rethrown, so the loadExcel overloads report a read failure to their
            // callers.
            throw e;
        }
    }

    /**
     *@see IWorkbook
     */
    public Object clone()
    {
        // The clone shares this mExcel and asks it again for its workbook. Properties, cell styles
        // and the template flag are not carried over and start at their defaults.
        return new XDOWorkbook(mExcel);
    }

    /**
     *@see IWorkbook
     */
    public void close()
    {
        try
        {
            // A failure while closing is only logged at statement level and is not passed to the
            // caller.
            mExcel.close();
        }
        catch (java.io.IOException e)
        {
            Logger.log(e,
                       Logger.STATEMENT);
        }
    }

    /**
     *@see IWorkbook
     */
    public IName createName()
    {
        return createName("XDO_DEFAULT");
    }

    /**
     *@see IWorkbook
     */
    public IName createName(String name)
    {
        // Every new name starts with a CellRange built from five zeros.
        CellRange range = new CellRange(0,
                                        0,
                                        0,
                                        0,
                                        0);
        Name n = mWorkbook.createName(name,
                                      range);
        // The index assumes createName appends the new name last. For example, with three existing
        // names the new one gets index 3.
        return new XDOName(n,
                           (mWorkbook.getNameCount() - 1),
                           this);
    }

    /**
     *@see IWorkbook
     */
    public ISheet createSheet()
    {
        return null;
    }

    /**
     *@see IWorkbook
     */
    public void deleteName(String name)
    {
    }

    /**
     *@see IWorkbook
     */
    public void deleteNames()
    {
    }

    /**
     *@see IWorkbook
     */
    public ICellStyle getCellStyleOfField()
    {
        return mFieldCellStyle;
    }

    /**
     * Sets mFieldCellStyle from cell 1 of row 0 on the first sheet. A missing sheet, row or cell
     * raises an exception, which is logged and leaves the style unchanged.
     */
    private void getFieldCellStyle()
    {
        try
        {
            ISheet tableSheet = getSheet(0);
            IRow row = tableSheet.getRow(0);
            ICell cell = row.getCell((short)1);

            mFieldCellStyle = cell.getCellStyle();
            row = null;
            cell = null;
            tableSheet = null;
        }
        catch (Exception e)
        {
            Logger.log(e,
                       Logger.STATEMENT);
        }
    }

    /**
     * Reads both styles in one pass: cell 0 gives the field style and cell 1 the label style. If
     * cell 1 is missing, the field style is already set while the label style stays unchanged.
     */
    private void obtainCellStyle4FieldAndLabel()
    {
        try
        {
            ISheet tableSheet = getSheet(0);
            IRow row = tableSheet.getRow(0);
            
            mFieldCellStyle = row.getCell((short)0).getCellStyle();
            mLabelCellStyle = row.getCell((short)1).getCellStyle();
            row = null;
            tableSheet = null;
        }
        catch (Exception e)
        {
            Logger.log(e,
                       Logger.STATEMENT);
        }
    }

    /**
     * Sets mLabelCellStyle from cell 0 of row 0 on the first sheet; any failure is logged and
     * leaves the style unchanged.
     */
    private void getLabelCellStyle()
    {
        try
        {
            ISheet tableSheet = getSheet(0);
            IRow row = tableSheet.getRow(0);
            ICell cell = row.getCell((short)0);

            mLabelCellStyle = cell.getCellStyle();
            row = null;
            cell = null;
            tableSheet = null;
        }
        catch (Exception e)
        {
            Logger.log(e,
                       Logger.STATEMENT);
        }
    }

    /**
     *@see IWorkbook
     */
    public ICellStyle getCellStyleOfLabel()
    {
        return mLabelCellStyle;
    }

    /**
     *@see IWorkbook
     */
    public Vector getNames()
    {
        // This stays null when the workbook has no names, so callers receive null rather than an
        // empty Vector.
        Vector readNames= null;

        try
        {
            int num = mWorkbook.getNameCount();
            if (num > 0)
            {
                readNames = new Vector(num);
                for (int i=0;i<num;i++)
                {
                    // Each XDOName keeps its index i, which matches its position in the workbook's
                    // name list.
                    readNames.addElement(new XDOName(mWorkbook.getName(i),i,this));
                }
             }
        }
        catch (Exception e)
        {
            Logger.log(this,
                       e);
        }
        finally
        {
            // Because the return is in finally, an exception partway through still returns the
            // names collected before it.
            return readNames;
        }
    }

    /**
     *@see IWorkbook
     */
    public IName getName(String name)
    {
        XDOName anXDOName= null;

        try
        {
            int num = mWorkbook.getNameCount();
            for (int i=0;i<num;i++)
            {
                Name readName = mWorkbook.getName(i);

                // The first match ignoring case wins, so "sales" finds "SALES". A null name throws
                // here, and that exception is logged, after which null is returned.
                if (name.equalsIgnoreCase(readName.getNameString()))
                {
                    anXDOName = new XDOName(readName,i,this);
                    break;
                }
             }
        }
        catch (Exception e)
        {
            Logger.log(this,
                       e);
        }
        finally
        {
            return anXDOName; //null if name is not there
        }
    }

    /**
     *@see IWorkbook
     */
    public int getNumberOfSheets()
    {
        return mWorkbook.getNumberOfSheets();
    }

    /**
     *@see IWorkbook
     */
    public ISheet getSheet(String sheetName)
    {
        ISheet idx = null;
        
        try
        {
            int i, n = getNumberOfSheets();

            for (i = 0; i < n; i++)
            {
                Sheet sh = mWorkbook.getSheet(i);
                // Null sheet slots are skipped. A null sheetName throws at the comparison, which
                // is logged, and the method returns null.
                if ((sh != null) && (sheetName.equalsIgnoreCase(sh.getSheetName())))
                {
                    idx = new XDOSheet(sh);
                    break;
                }
            }
        }
        catch (Exception e)
        {
            Logger.log(this,
                       e);
        }
        finally
        {
            return idx; //null if name is not found
        }
    }

    /**
     *@see IWorkbook
     */
    public ISheet getSheet(int i)
    {
        Sheet sheet = mWorkbook.getSheet(i);

        // A null sheet from the workbook becomes null here; unlike the lookup by name, this method
        // catches nothing.
        return (sheet != null) ? (new XDOSheet(sheet)) : null;
    }

    /**
     *@see IWorkbook
     */
    public int getSheetIndex(String sheetName)
    {
        // Null, empty and unmatched names all return 0, so the result cannot tell the first sheet
        // apart from a name that was not found.
        if ((sheetName == null) || "".equals(sheetName))
        {
            return 0;
        }

        int i, n = mWorkbook.getNumberOfSheets();

        for (i = 0; i < n; i++)
        {
            if (sheetName.equalsIgnoreCase(mWorkbook.getSheet(i).getSheetName()))
                return i;
        }

        return 0;
    }

    /**
     *@see IWorkbook
     */
    public String getSheetName(int i)
    {
        String name = null;

        try
        {
            // Any exception here, such as an index out of range or a null sheet, yields null.
            name = mWorkbook.getSheet(i).getSheetName();
        }
        catch (Exception e)
        {
            //index out of range
            name = null;
        }

        return name;
    }

    /**
     * Loaded excel
     */
    public void loadExcel()
    {
        InputStream xlsStream = null;
        ExcelTemplate excelTemplate = null;

        try
        {
            excelTemplate = new ExcelTemplate();
            xlsStream = new ByteArrayInputStream(excelTemplate.getTemplateBytes());
            readExcelTemplate(xlsStream);
            // The in-memory stream is closed once the template has been parsed into mExcel.
            xlsStream.close();

            // This flag is set once the template bytes have been read; if reading fails, the
            // IOException skips it and the rest, and is logged below.
            mIsDefaultTemplateUsed = true;

            // The styles must be captured before deleteAllRows runs, because they are read from
            // row 0, which that call removes.
            obtainCellStyle4FieldAndLabel();

            //delete the body rows
            deleteAllRows();
        }
        catch (java.io.IOException ioe)
        {
            // Only IOException is caught here; it is logged and the later steps are skipped.
            Logger.log(ioe,
                       Logger.STATEMENT);
        }
        finally
        {
            excelTemplate = null;
            xlsStream = null;
        }
    }

    /**
    *Delete All Rows in the sheet
    */
    private void deleteAllRows()
    {
        try
        {
            // The short widens to int, so this calls getSheet(int) and takes the first sheet.
            ISheet tableSheet = getSheet((short)0);
            int lastRowId = tableSheet.getLastRowNumber(),
                firstRowId = tableSheet.getFirstRowNumber(),
                i;

            // The bounds are inclusive: first row 0 and last row 5 give six deletions, and a
            // failure on one row is ignored silently.
            for (i = firstRowId; i <= lastRowId; i++)
            {
                try
                {
                    tableSheet.deleteRow(i);
                }
                catch (Exception e)
                {
                    //ignore this error
                }
            }

            tableSheet = null;
        }
        catch (Exception e)
        {
            Logger.log(e,
                       Logger.STATEMENT);
        }
    }

    /**
     *@see IWorkbook
     */
    public void loadExcel(String path) throws java.io.IOException
    {
        FileInputStream template = null;
        
        // The stream is opened before the try, so a missing file throws straight to the caller
        // with nothing to close.
        template = new FileInputStream(path);
        try
        {
            readExcelTemplate(template);
        }
        finally
        {
            // The file stream is closed even when reading the template fails.
            template.close();
        }
        template = null;
    }

    /**
     *@see IWorkbook.
     */
    public void loadExcel(InputStream is) throws java.io.IOException
    {
        // The stream is not closed here, so it remains the caller's to close.
        readExcelTemplate(is);
    }

    /**
     * @param key 
     * @param value 
     *@see IWorkbook
     */
    public void setConfig(String key,
                          String value)
    {
        // Created lazily. A later value for the same key replaces the earlier one, and because
        // Properties is a Hashtable a null key or value throws.
        if (mProperties == null)
            mProperties = new Properties();
        mProperties.put(key,
                        value);
    }

    /**
     * @param path 
     *@see IWorkbook
     */
    public boolean writeXLS(String path) throws IOException
    {
        boolean isWritten = false;
        // Opening the file creates or truncates it before anything is written, so a failed write
        // can leave an empty or partial file.
        FileOutputStream fos = new FileOutputStream(path);

        try
        {
            isWritten = writeXLS(fos);
        }
        finally
        {
            // The stream is closed whether writing succeeds, returns false or throws.
            fos.close();
        }
        fos = null;

        return isWritten;
    }

    /**
     * @param os 
     *@see IWorkbook
     */
    public boolean writeXLS(OutputStream os) throws IOException
    {
        try
        {
            // mWorkbook is pushed back into mExcel first so the saved output reflects the workbook
            // this object holds.
            mExcel.setWorkbook(mWorkbook);
            mExcel.saveAs(os);
        }
        catch (IOException ioe)
        {
            // An IOException reaches the caller, while any other exception is logged and reported
            // as a false return, so callers must handle both outcomes.
            throw ioe;
        }
        catch (Exception e)
        {
            Logger.log(e);

            return false;
        }

        return true;
    }
}
