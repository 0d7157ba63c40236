package oracle.apps.xdo.excel.api;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.tmp.TmpFile;
import oracle.apps.xdo.excel.common.ExcelProps;
import oracle.apps.xdo.excel.common.FileCopy;
import oracle.apps.xdo.excel.ole.Element;
import oracle.apps.xdo.excel.ole.OleReader;
import oracle.apps.xdo.excel.ole.OleWriter;

/**
 * Represents an Excel WorkBook file.
 */
public class Excel
{

  public static final String RCS_ID =
      "$Header: Excel.java 115.4 2005/12/23 18:59:45 devuser noship $";
  
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.api");
  
  private OleReader mOleReader = new OleReader();
  private Workbook mModifiedWorkbook;

  private File mTmpFileIn;

  private ExcelProps mProps = new ExcelProps();

  /**
   * Sets properties.
   */
  public void setProperties( Properties prop )
  {
    mProps.setProperties( prop );
  }

  /**
   * Opens an Excel file.
   * @param filename file path of the excel file.
   */
  public void open( String filename ) throws IOException
  {
    // With no temp dir set, java.io.tmpdir is stored in mProps. Later temp files from saveAs use
    // that directory too.
    if( mProps.mSystemTempDir == null )
    {
      Logger.log("system-temp-dir is not specified.",
                 Logger.ERROR );
      mProps.mSystemTempDir = 
        System.getProperty("java.io.tmpdir");
    }

    mOleReader.open( filename );
  }

  /**
   * Reads from an InputStream and opens it as an Excel file.
   * @param inputStream an InputStream of the excel file.
   */
  public void open( InputStream inputStream ) throws IOException
  {
    if( mProps.mSystemTempDir == null )
    {
      Logger.log("system-temp-dir is not specified.",
                 Logger.ERROR );
      mProps.mSystemTempDir = 
        System.getProperty("java.io.tmpdir");
    }

    // OleReader is opened by path, so the stream is first copied into a temp file. The file lives
    // until close() deletes it.
    mTmpFileIn = TmpFile.createTmpFile( "xdo", ".tmp", 
                                        mProps.mSystemTempDir );
    FileCopy.copy( inputStream, mTmpFileIn );
    mOleReader.open( mTmpFileIn.getAbsolutePath() );
  }

  /**
   * Closes the current Excel file.
   */
  public void close() throws IOException
  {
    mOleReader.close();
    // Only open(InputStream) creates mTmpFileIn. Clearing it makes a second close() skip the
    // delete.
    if( mTmpFileIn != null )
    {
      mTmpFileIn.delete();
      mTmpFileIn = null;
    }
  }

  /**
   * @return Workbook which represents data in tthe current Excel file.
   */
  public Workbook getWorkbook() throws IOException
  {
    // Each call parses a new Workbook from the raw bytes. Edits reach the output only through
    // setWorkbook.
    byte[] workbookData = mOleReader.getWorkbook();
    return new Workbook( workbookData );
  }

  /**
   * Sets modifed Workbook.
   * @param workbook modified Workbook.
   */
  public void setWorkbook( Workbook workbook )
  {
    mModifiedWorkbook = workbook;
  }

  /**
   * Writes a new Excel file which uses the data of the current Excel file.
   * @param outputStream stream the new file is written to.
   */
  public void saveAs(OutputStream outputStream) throws IOException
  {
    // The output is built in a temp file at a path, copied to the stream, then deleted.
    File tmpFile = TmpFile.createTmpFile( "xdo", ".tmp", mProps.mSystemTempDir );
    try
    {
      saveAs(tmpFile.getAbsolutePath());
      FileCopy.copy(tmpFile, outputStream);
    }
    finally
    {
      tmpFile.delete();
    }
  }

  /**
   * Creates a new Excel file which uses the data of the current Excel file.
   * @param filename file path for the new file.
   */
  public void saveAs( String filename ) throws IOException
  {
    OleWriter oleWriter = new OleWriter();
    oleWriter.open( filename );
    try
    {
    Vector elements = mOleReader.getElements();
    for( int i = 0; i < elements.size(); i++ )
    {
      Element elem = (Element)elements.elementAt(i);

      // Every OLE element is copied unchanged except the workbook element. That one is replaced
      // when a modified Workbook is set; with none set the output is a copy of the input.
      if( elem.isWorkbook() && mModifiedWorkbook != null )
      {
        writeWorkbook( elem, mModifiedWorkbook, oleWriter );
      }
      else
      {
        oleWriter.addElement( elem, mOleReader );
      }
    }
    }
    finally
    {
      oleWriter.close();
    }
  }
  
  private void writeWorkbook(Element element, Workbook modifiedWorkbook,
                             OleWriter oleWriter) throws IOException
  {
    // Workbook.writeTo needs a File, so the modified data goes through a temp file that OleWriter
    // reads.
    File tmpFile = TmpFile.createTmpFile( "xdo", ".tmp", mProps.mSystemTempDir );
    modifiedWorkbook.writeTo(tmpFile);
    oleWriter.addElement(element, tmpFile);
    tmpFile.delete();
  }
}
