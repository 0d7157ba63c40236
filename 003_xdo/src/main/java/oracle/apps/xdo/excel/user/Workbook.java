package oracle.apps.xdo.excel.user;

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
import oracle.apps.xdo.excel.user.bimpl.BWorkbookImpl;
import oracle.apps.xdo.excel.user.common.WorkbookImpl;

/**
 * <p>このクラスはExcelのワークブックを表します。<br>
 * XDOの通常のAPIでExcelファイルが使用される場合、ExcelテンプレートはEXCELライブラリの
 * 自動的にこのクラスを使用します。</p>
 * <p>通常このクラスをExcelテンプレートプロセッサー以外で使用する必要はありません。<p>
 * @see Sheet, Name
 */
public class Workbook {
  public static final String RCS_ID = 
    "$Header: Workbook.java 115.3 2005/12/30 14:29 bgkim noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user" );

  /**
   * All workbook operations are delegated to this BWorkbookImpl. Workbook only owns the file and
   * the properties.
   */
  private WorkbookImpl mImpl;

  private File mExcelFile;

  /**
   * True only when this instance made a temporary copy from a stream. close() deletes the file
   * only then, so a path passed by the caller is never deleted here.
   */
  private boolean mDeleteExcelFileOnExit = false;

  private ExcelProps mProps = new ExcelProps();

  /**
   * ExcelワークブックのパスとPropertiesのpair値エントリの集まりでWorkbookインスタンスを
   * 生成します。<br />
   * 既存のExcelのファイルを複製し使用します。もし環境に合うようにユーザーがPropertiesを
   * 用意しないといけないことがあれば、Propertiesに指定したファイル位置に自社でパスを
   * 適用して使えるようになります。
   * @param excelFile ExcelワークブックのPath
   * @param pro ユーザーが定義した追加情報
   * @throws IOException
   */
  public Workbook( String excelFile, Properties pro )
    throws IOException
  {
    // The caller's path is handed on as is. The delete flag stays false.
    mExcelFile = new File( excelFile );
    mProps.setProperties(pro);
    mImpl = new BWorkbookImpl( mExcelFile, mProps );
  }

  /**
   * Used by clone(). The same File and the same ExcelProps object are shared, not copied, and the
   * delete flag stays false, so only the original's close() deletes a shared temporary file.
   */
  private Workbook( File excelFile, ExcelProps props )
    throws IOException
  {
    mExcelFile = excelFile;
    mProps = props;

    mImpl = new BWorkbookImpl( mExcelFile, mProps );
  }

  /**
   * ExcelワークブックのStreamとPropertiesのpairエントリの集まりでWorkbookインスタンスを
   * 生成します。<br />
   * 既存のExcelのファイルを複製し使用します。Excelのファイルをファイルシステムに必要するので
   * <code>Properties</code> にて <code>system-temp-dir</code> パラメーターを指定しないと
   * <code>java.io.tmpdir</code> に指定したディレクトリを使用します。もし環境に合うようにユーザーが
   * <code>Properties</code> を用意しないといけないことがあれば、 <code>Properties</code> に指定した
   * ファイル位置に自社でパスを適用して使えるようになります。
   * @param excelFile Excelワークブックのファイルと同じ形式を含むストリーム。
   * @param pro ユーザーが定義した追加情報
   * @throws IOException
   */
  public Workbook( InputStream excelFile, Properties pro )
    throws IOException
  {
    mProps.setProperties(pro);

    // Must be resolved before createTmpFile, which takes this directory.
    if( mProps.mSystemTempDir == null )
    {
      // use java-default tmpdir

      mProps.mSystemTempDir = System.getProperty("java.io.tmpdir");

      Logger.log("system-temp-dir is not specified. Use java.io.tmpdir(" + mProps.mSystemTempDir + ") instead.", Logger.ERROR);
    }

    // copy temporary

    mExcelFile = TmpFile.createTmpFile( "xdo", ".tmp", mProps.mSystemTempDir );
    // Set before the copy, so the temporary file counts as owned by this instance from the moment
    // it exists.
    mDeleteExcelFileOnExit = true;

    try {
      FileCopy.copy( excelFile, mExcelFile );

      mImpl = new BWorkbookImpl( mExcelFile, mProps );
    } catch (IOException ie) {
      mExcelFile.delete();
      throw ie;
    }

  }

  /**
   * 同じExcelファイルとプロパティで新しいWorkbookを生成します。
   * @return 新しいWorkbook、生成に失敗した場合はnull
   */
  public Object clone() {
    // Returns null instead of throwing when the impl cannot be built, so callers must check the
    // result.
    try {
      return new Workbook( mExcelFile, mProps );
    } catch (IOException ie) {
      Logger.log(ie);
      return null;
    }
  }

  /**
   * Workbookに渡されたName値でnameを生成します。
   * @param name  作成するname
   * @return  作成されたWorkbookのname
   * @see Name
   */
  public Name createName( String name )
  {
    return mImpl.createName( name );
  }

  /**
   * Workbookに渡されたName値で生成されたnameを削除します。
   * @param name  削除するname
   * @see Name
   */
  public void deleteName( String name )
  {
    mImpl.deleteName( name );
  }

  /**
   * Workbookのnameをすべて削除します。
   */
  public void deleteNames()
  {
    mImpl.deleteNames();
  }

  /**
   * Workbookの nameを返します.
   * @return  Workbookのname
   */
  public Vector getNames()
  {
    return mImpl.getNames();
  }

  /**
   * Workbookの指定したname値として指定した名前のnameを返します。
   * @param name  取得するnameの名前
   * @return  Workbookのname
   * @see Name
   */
  public Name getName( String name )
  {
    return mImpl.getName( name );
  }

  /**
   * Workbook内に含まれているシートの数を返します。
   * @return シートの数
   */
  public int getNumberOfSheets()
  {
    return mImpl.getNumberOfSheets();
  }

  /**
   * Workbookのシートの番号でシート名を指定します。
   * @param sheetNo  0から始まるシート番号
   * @return シート名
   */
  public String getSheetName( int sheetNo )
  {
    return mImpl.getSheetName( sheetNo );
  }

  /**
   * Workbookのシートの名前でシートの番号を指定します。
   * @param sheetName  シート名
   * @return 0基準のシート値
   */
  public int getSheetNo( String sheetName )
  {
    return mImpl.getSheetNo( sheetName );
  }

  /**
   * Workbookに指定したシート名のシートがある場合はそのシートを返し、
   * シート名がないときはシートを生成して返します。
   * @param sheetName String---Workbookから生成するSheetのsheetネーム
   * @return Sheet---名前を設定したSheetインスタンス
   */
  public Sheet getSheet( String sheetName ) 
  {
    return mImpl.getSheet(sheetName);
  }

  /**
   * Workbookに指定したシート番号のシートがある場合はそのシートを返します。
   * @param sheetNo  0基準のシート番号
   * @return Sheetインスタンス
   */
  public Sheet getSheet( int sheetNo )
  {
    return mImpl.getSheet(sheetNo);
  }

  /**
   * 変更されたExcelのWorkbookを指定したストリームに保存します。
   * @param os 保存先のストリーム
   * @throws IOException Workbookの保存過程でerrorが発生した場合
   */
  public void saveAs( OutputStream os )
    throws IOException
  {
    mImpl.saveAs(os);
  }

  /**
   * Writes the workbook to the named file through the impl.
   */
  public void saveAs( String name )
    throws IOException
  {
    mImpl.saveAs(name);
  }

  /**
   * このWorkbookを閉じる。
   * @throws IOException
   */
  public void close()
    throws IOException
  {
    // The impl is closed first so it is finished with the file before the temporary copy is
    // deleted.
    mImpl.close();

    if(mDeleteExcelFileOnExit){
      mExcelFile.delete();
    }
  }
}
