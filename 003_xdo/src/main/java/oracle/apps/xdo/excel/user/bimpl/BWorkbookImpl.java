package oracle.apps.xdo.excel.user.bimpl;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.tmp.TmpFile;
import oracle.apps.xdo.excel.common.ExcelProps;
import oracle.apps.xdo.excel.common.FileCopy;
import oracle.apps.xdo.excel.ole.Element;
import oracle.apps.xdo.excel.ole.OleReader;
import oracle.apps.xdo.excel.ole.OleWriter;
import oracle.apps.xdo.excel.user.Name;
import oracle.apps.xdo.excel.user.Sheet;
import oracle.apps.xdo.excel.user.biff.BIFFWriter;
import oracle.apps.xdo.excel.user.biff.GlobalBlock;
import oracle.apps.xdo.excel.user.common.WorkbookImpl;

/**
 * The BIFF8 workbook behind {@link oracle.apps.xdo.excel.user.Workbook}. The Workbook stream of
 * the OLE file is parsed into the global block and its worksheets; saving writes the blocks back
 * to a new Workbook stream and copies every other stream of the file unchanged.
 */
public class BWorkbookImpl implements WorkbookImpl
{
  public static final String RCS_ID =
    "$Header: BWorkbookImpl.java 115.0 2005/12/30 14:35 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.bimpl");

  private File mFile;
  private ExcelProps mProps;
  private GlobalBlock mGlobal;

  public BWorkbookImpl(File file, ExcelProps props)
    throws IOException
  {
    mFile = file;
    mProps = props;

    OleReader reader = new OleReader();
    reader.open(file.getPath());
    byte[] data;
    try
    {
      data = reader.getWorkbook();
    }
    finally
    {
      reader.close();
    }

    mGlobal = new GlobalBlock(data);
    mGlobal.parse();
    // the sheets need the whole global block (end positions, SST) before they are parsed
    Vector sheets = mGlobal.getSheets();
    for (int i = 0; i < sheets.size(); i++)
      ((BSheet)sheets.elementAt(i)).parse();
  }

  public Name createName(String name)
  {
    BName n = new BName(0, 0, name, null, mGlobal);
    mGlobal.addName(n);
    return n;
  }

  public void deleteName(String name)
  {
    Vector names = mGlobal.getNames();
    for (int i = 0; i < names.size(); i++)
    {
      if (((BName)names.elementAt(i)).getName().equalsIgnoreCase(name))
      {
        mGlobal.deleteName(i);
        return;
      }
    }
  }

  public void deleteNames()
  {
    mGlobal.deleteNames();
  }

  public Vector getNames()
  {
    return mGlobal.getNames();
  }

  /** defined names are matched without case, as Excel does */
  public Name getName(String name)
  {
    Vector names = mGlobal.getNames();
    for (int i = 0; i < names.size(); i++)
    {
      BName n = (BName)names.elementAt(i);
      if (n.getName().equalsIgnoreCase(name))
        return n;
    }
    return null;
  }

  /** worksheets only; chart and macro sheets are not counted */
  public int getNumberOfSheets()
  {
    return mGlobal.getSheets().size();
  }

  public String getSheetName(int index)
  {
    BSheet sheet = mGlobal.getSheet(index);
    return sheet == null ? null : sheet.getSheetName();
  }

  public int getSheetNo(String name)
  {
    Vector sheets = mGlobal.getSheets();
    for (int i = 0; i < sheets.size(); i++)
    {
      if (((BSheet)sheets.elementAt(i)).getSheetName().equals(name))
        return i;
    }
    return -1;
  }

  public Sheet getSheet(String name)
  {
    return getSheet(getSheetNo(name));
  }

  public Sheet getSheet(int sheetNo)
  {
    return mGlobal.getSheet(sheetNo);
  }

  public void saveAs(OutputStream os)
    throws IOException
  {
    File tmp = TmpFile.createTmpFile("xdo", ".xls", getTempDir());
    try
    {
      saveAs(tmp.getPath());
      FileCopy.copy(tmp, os);
    }
    finally
    {
      tmp.delete();
    }
  }

  public void saveAs(String filePath)
    throws IOException
  {
    File stream = TmpFile.createTmpFile("xdo", ".tmp", getTempDir());
    try
    {
      writeWorkbookStream(stream);

      OleReader reader = new OleReader();
      reader.open(mFile.getPath());
      try
      {
        OleWriter writer = new OleWriter();
        writer.open(filePath);
        try
        {
          Vector elements = reader.getElements();
          for (int i = 0; i < elements.size(); i++)
          {
            Element e = (Element)elements.elementAt(i);
            if (e.isWorkbook())
              writer.addElement(e, stream);
            else
              writer.addElement(e, reader);
          }
        }
        finally
        {
          writer.close();
        }
      }
      finally
      {
        reader.close();
      }
    }
    finally
    {
      stream.delete();
    }
  }

  /**
   * The strings of all the sheets are collected into the SST before the global block is written;
   * each sheet's BOUNDSHEET position is set as the sheet is written.
   */
  private void writeWorkbookStream(File file)
    throws IOException
  {
    Vector sheets = mGlobal.getSheets();
    mGlobal.clearSST();
    for (int i = 0; i < sheets.size(); i++)
      ((BSheet)sheets.elementAt(i)).prepareToWrite();

    BIFFWriter w = new BIFFWriter(file);
    try
    {
      mGlobal.writeTo(w);
      for (int i = 0; i < sheets.size(); i++)
        ((BSheet)sheets.elementAt(i)).writeTo(w);
    }
    finally
    {
      w.close();
    }
  }

  private String getTempDir()
  {
    return mProps.mSystemTempDir != null ? mProps.mSystemTempDir :
                                           System.getProperty("java.io.tmpdir");
  }

  public void close()
    throws IOException
  {
    // the file is read whole when opened and again only while saving
  }
}
