package oracle.apps.xdo.excel.user;

import oracle.apps.fnd.common.VersionInfo;

/**
 * <p>このインタフェースはExcelのRowを表します。</p> <p>このインタフェースはシートに依存するため公開しません。<br>
 * 代わりに<a href="Sheet.html">Sheet</a>インタフェースより直接メソッドを呼び出してください。</p>
 * @see Sheet
 */
public interface Row {
  /**
   * Compile-time constant, so reading it does not initialise this interface and does not run the
   * recording call below.
   */
  public static final String RCS_ID = 
  "$Header: Row.java 115.2 2005/12/30 14:28 bgkim noship $";
  /**
   * Not a constant, so VersionInfo.recordClassVersion runs only when this field is first read.
   * Classes that implement Row do not trigger it.
   */
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion("$Header: Row.java 115.2 2005/12/30 14:28 bgkim noship $", "oracle.apps.xdo.excel.user" );


  /**
   * 指定したカラムNoのセルを生成します。既にセルがあります場合は、既存のセルを削除し新しくセルを生成します。
   * @param colNo 生成しようとするセルのカラムNo
   * @return 新しく生成された<a href="Cell.html">Cell</a>インスタンス
   */
  public Cell createCell( int colNo );

  /**
   * 指定したカラムNoのセルを返します。指定したカラムNoのセルがない場合はnullが帰ってきます。
   * @param colNo 返そうとするセルのカラムNo
   * @return 指定したカラムNoのセルのCellインスタンスまたはnull
   */
  public Cell getCell( int colNo );

  /**
   * 指定したカラムNoにあるセルを削除します。
   * @param colNo 削除しようとするカラムNo
   */
  public void deleteCell( int colNo );

  /**
   * セルが存在するカラムの最初のカラムNoを返します。
   * @return 最初のカラムNo
   */
  public int getFirstColumnNo();

  /**
   * Rowの行番号を返します。シートの最初の行のNoは0です。
   * @return Rowの行番号
   */
  public int getRowNo();
  
  /**
   * セルが存在するカラムの最後のカラムNoを返します。
   * @return 最後のカラムNo
   */
  public int getLastColumnNo();

  /**
   * 行の高さを設定します。高さの単位はポイントです。
   * @param height 行の高さ(単位:ポイント)
   */
  public void setHeight( float height );

  /**
   * 行の高さを返します。単位はポイントです。
   * @return 行の高さ
   */
  public float getHeight();

}
