package oracle.apps.xdo.template.excel.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.dom.IWorkbook;
import oracle.apps.xdo.excel.user.Workbook;

/**
 * Workbook implementations are loaded by class name at run time, so this class has no compile-time
 * reference to either one; it knows them by their interface.
 */
public class ClassFinder {
    /** RCS ID string for VersionInfo */
    public static final String RCS_ID =
            "$Header: ClassFinder.java 115.4 2005/12/27 11:22 devuser1 noship $";

    /** Record that the version info is recorded to the class instance. */
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.util");

    private ClassFinder() {
    }

     /**
      * The XDO implementation is the default.
      */
     public static Workbook generateWorkbook() throws XDOException {
        return generateWorkbook(true);
     }

    public static Workbook generateWorkbook(boolean xdoWorkbook) throws XDOException {
        Class clsWorkbook = null;
        try {
            if (xdoWorkbook) {
                clsWorkbook = getXDOWorkbook();
            } else {
                clsWorkbook = getPOIWorkbook();
            }
        } catch (Exception e) {
            // A lookup failure is only logged. clsWorkbook stays null, so the next step fails and
            // reports it as an XDOException.
            if (xdoWorkbook) {
                Logger.log("XDO Workbook is not initialized. Please refer to following exception.", Logger.ERROR);
            } else {
                Logger.log("HSSF Workbook is not initialized. Please refer to following exception.", Logger.ERROR);
            }
            Logger.log(e);
        }

        try {
            // The class needs a public no-argument constructor. It is a legacy excel.dom
            // workbook: it loads its default template, and the workbook it writes is opened as
            // the Workbook returned. Any failure, including a null class, becomes the same
            // XDOException without the original cause.
            IWorkbook legacy = (IWorkbook) clsWorkbook.newInstance();
            legacy.loadExcel();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            legacy.writeXLS(bytes);
            return new Workbook(new ByteArrayInputStream(bytes.toByteArray()), null);
        } catch (Exception e) {
            throw new XDOException("IWorkbook is not initialized");
        }
    }

    private static Class getXDOWorkbook() throws ClassNotFoundException {
        Class workbook = Class.forName("oracle.apps.xdo.excel.dom.XDOWorkbook");
        Logger.log("XDO Excel Workbook has been initialized", Logger.STATEMENT);

        return workbook;
    }

    private static Class getPOIWorkbook() throws ClassNotFoundException {
        Class workbook = Class.forName("oracle.apps.xdo.template.excel.poi.ExcelWorkbook");
        Logger.log("HSSF Excel Workbook has been initialized", Logger.STATEMENT);

        return workbook;
    }
}
