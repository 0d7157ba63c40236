/*
 * Wraps an excel api Sheet behind ISheet and passes each call on to the wrapped sheet held in
 * mSheet. Row lookups return XDORow wrappers that carry the underlying Row and its row number.
 * createRow reuses a row that already exists instead of replacing it. Failures while deleting or
 * creating rows are logged and absorbed, so callers get a skipped row or a null instead of an
 * exception.
 */
package oracle.apps.xdo.excel.dom;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.api.Row;
import oracle.apps.xdo.excel.api.Sheet;

/**
 * A representation of a high level XDOSheet in an XLS file.
 *
 */
public class XDOSheet implements ISheet
{
    public static final String RCS_ID = "$Header: XDOSheet.java 115.2 2005/05/14 01:08:35 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: XDOSheet.java 115.2 2005/05/14 01:08:35 devuser noship $",
                                                                                 "oracle.apps.xdo.excel.dom");

    /**
     *private variable
     */
    private Sheet mSheet;

    /**
     *Represents sheet excel
     *@param excelSheet
     */
    protected XDOSheet(Sheet excelSheet)
    {
        // The reference is stored as given, so every later call here acts directly on that sheet
        // object.
        mSheet = excelSheet;
    }

    /**
     * @param rowNumber 
     *@see ISheet.
     */
    public void deleteRow(int rowNumber)
    {
        mSheet.deleteRow(rowNumber);
    }

    /**
     * @param rowStart 
     * @param rowEnd 
     *@see ISheet.
     */
    public void deleteRows(int rowStart,
                           int rowEnd)
    {
        // Both bounds are inclusive: rowStart 2 and rowEnd 4 delete rows 2, 3 and 4, and rowStart
        // greater than rowEnd deletes nothing. Each row has its own try, so one failed row is
        // logged and the loop goes on to the next.
        for (int row = rowStart; row <= rowEnd; row++)
        {
            try
            {
                deleteRow(row);
            }
            catch (Exception e)
            {
                Logger.log(this,
                           e);
            }
        }
    }

    /**
     * @param rowNumber 
     *@see ISheet.
     */
    public IRow createRow(int rowNumber)
    {
        XDORow aRow = null;
        try
        {
            // The lookup comes first so an existing row is wrapped rather than replaced; a new row
            // is created only when getRow returns null.
            Row excelRow = mSheet.getRow(rowNumber);

            if (excelRow == null)
                excelRow = mSheet.createRow(rowNumber);
            aRow = new XDORow(excelRow,
                              rowNumber);
        }
        catch (Exception e)
        {
            Logger.log(this,
                       e);
        }
        finally
        {
            // Returning from finally means any failure before the XDORow is built ends with the
            // caller receiving null.
            return aRow;
        }
    }

    /**
     *@see ISheet.
     */
    public int getFirstRowNumber()
    {
        return mSheet.getFirstRowNo();
    }

    /**
     *@see ISheet.
     */
    public int getLastRowNumber()
    {
        return mSheet.getLastRowNo();
    }

    /**
     * @param rowNumber 
     *@see ISheet.
     */
    public IRow getRow(int rowNumber)
    {
        try
        {
            Row excelRow = mSheet.getRow(rowNumber);

            // Null is returned both when no row exists at that number and when the lookup throws,
            // and the exception is not logged, so callers cannot tell the two cases apart.
            return (excelRow != null) ? (new XDORow(excelRow,
                                                    rowNumber)) : null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     *@see ISheet.
     */
    public String getSheetName()
    {
        return mSheet.getSheetName();
    }

    /**
     * @param name 
     *@see ISheet.
     */
    public void setSheetName(String name)
    {
        mSheet.setSheetName(name);
    }

    /**
     *No implementation for XL
     *@param visible
     */
    public void setVisible(boolean visible)
    {
        //No implementation for XL
    }
}
