/*
 * Turns an Excel stream into sheet, row and cell events: the stream is copied to a temporary file,
 * that file is opened with OleReader, and BIFFProcessor walks its workbook stream and sends each
 * event to the stored listener. The temporary directory comes from the properties given to
 * setProperties. Nested finally blocks close the workbook stream, then the reader, then delete the
 * temporary file, even when parsing throws.
 */
package oracle.apps.xdo.excel.event.impl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.tmp.TmpFile;
import oracle.apps.xdo.excel.common.ExcelProps;
import oracle.apps.xdo.excel.common.FileCopy;
import oracle.apps.xdo.excel.event.EventListener;
import oracle.apps.xdo.excel.ole.OleInputStream;
import oracle.apps.xdo.excel.ole.OleReader;

public class XDOEventFactoryImpl implements EventFactoryImpl
{
    static public final String RCS_ID=
            "$Header: XDOEventFactoryImpl.java 115.3 2005/05/14 01:07:21 devuser2 noship $";
    static public final boolean   RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.event.impl");

    private OleReader       mOleReader =  new OleReader();

    private EventListener  mListner; // holds the EventListener
    private ExcelProps    mProps = new ExcelProps();

    /**
     * Sets the configuration properties to this engine
     * @param props the configuration properties
     */
    public void setProperties(Properties props)
    {
        mProps.setProperties( props );
    }

    public void processEvents(InputStream excelStream) throws IOException
    {
        // With no temp directory configured, an error is logged and java.io.tmpdir is stored in
        // mProps, so later calls reuse it without logging again.
        if( mProps.mSystemTempDir == null )
        {
            Logger.log("system-temp-dir is not specified.",Logger.ERROR);
            mProps.mSystemTempDir = System.getProperty("java.io.tmpdir");
        }
        // Temprary file name for OLE reader
        String tmpFileName = "xdo";
        String tmpFileExt = ".tmp";
        File tmpFile = TmpFile.createTmpFile( tmpFileName, tmpFileExt, mProps.mSystemTempDir );
        try
        {
        FileCopy.copy( excelStream, tmpFile );

        OleReader mOleReader = new OleReader();
        try
        {
        mOleReader.open( tmpFile.getAbsolutePath() );
        OleInputStream oleStream = mOleReader.getWorkbookStream();
        try
        {
        BIFFProcessor biff = new BIFFProcessor(oleStream,mListner);
        biff.process();
        }
        finally
        {
        // Close the input stream.
        oleStream.close();
        }
        }
        finally
        {
        // Close the file and remove it.
        mOleReader.close();
        }
        }
        finally
        {
        tmpFile.delete();
        }
    }

    public void addListener(EventListener listener)
    {
        // Only one listener is kept, so a second call replaces the first; it must be set before
        // processEvents, which hands this field to BIFFProcessor.
        mListner = listener;
    }
}
