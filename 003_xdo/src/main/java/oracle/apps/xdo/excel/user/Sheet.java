package oracle.apps.xdo.excel.user;

import oracle.apps.fnd.common.VersionInfo;

/**
 * <p>このインタフェースはExcelのシートを表します。<br>
 * <a href="Workbook.html">Workbook</a>インタフェースのgetSheetメソッドを呼び出し、
 * シートを取得します。</p>
 * @see Workbook
 */
public interface Sheet {
  /**
   * Compile-time constant, so reading it does not initialise Sheet. The STATE_* values below are
   * inlined the same way at every use.
   */
  public static final String RCS_ID = 
  "$Header: Sheet.java 115.2 2005/12/30 14:28 bgkim noship $";
  /**
   * Not a constant, so the header is recorded with VersionInfo under this package only when this
   * field is first read. Initialising an implementing class does not trigger it.
   */
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion("$Header: Sheet.java 115.2 2005/12/30 14:28 bgkim noship $", "oracle.apps.xdo.excel.user" );

  /** 表示シート */
  public static final int STATE_VISIBLE = 0;

  /** 隠しシート */
  public static final int STATE_HIDDEN = 1;

  /** 見えないシート */
  public static final int STATE_VERY_HIDDEN = 2;

  /**
   * 指定した行を削除します。
   * @param rowNo 削除しようとする行No
   */
  public void deleteRow( int rowNo );

  /**
   * 指定した行範囲を削除します。
   * @param firstRowNo 削除範囲の先頭の行No
   * @param lastRowNo 削除範囲の最後の行No
   */
  public void deleteRows( int firstRowNo, int lastRowNo );

  /**
   * 指定した行を生成します。
   * <p>既に同じ行が存在する場合は、既存の行を削除し、新しく行を生成します。</p>
   * @param rowNo　生成しようとする行No
   * @return　生成された<a href="Row.html">Row</a>インタフェース
   */
  public Row createRow( int rowNo );

  /**
   * シートで最初の行NoIDを返します。
   * @return シートの最初の行NoID
   */
  public int getFirstRowNo();

  /**
   * シートの最後の行NoIDを返します。
   * @return シートの最後の行NoID
   */
  public int getLastRowNo();

  /**
   * 指定した行Noの行を返します。指定した行Noの行が存在しない場合はnullを返します。
   * @param rowNo 返そうとする行のNo
   * @return Rowインタフェース
   */
  public Row getRow( int rowNo );
  
  /**
   * シートの名前を返します。
   * @return シートの名前
   */
  public String getSheetName();

  /**
   * シートの番号を返します。
   * @return シートの番号
   */
  public int getSheetNo();
  
  /**
   * シートの名前を設定します。
   * @param name シートの名前
   */
  public void setSheetName( String name );
  
  /**
   * シートの隠しステートを設定します。
   * @param state シートの隠しステート
   */
  public void setHiddenState( int state );

  /**
   * シートの隠しステートを返します。
   * @return シートの隠しステート
   */
  public int getHiddenState();

  /**
   * シートにパスワードが掛けられているかをチェックします。
   * @return シートにパスワードが掛けられている場合はtrue, 掛けられてなければfalse
   */
  public boolean isProtected();

  /**
   * 指定した列Noのカラム幅を返します。カラム幅を指定していない場合、
   * デフォルトを返します。
   * @param columnNo
   * @return カラム幅
   */
  public int getColumnWidth( int columnNo );
  
  /**
   * 指定した列Noのカラム幅を設定します。カラム幅は1/256のキャラクター幅単位です。
   * @param columnNo 列No
   * @param width 設定したいカラム幅
   */
  public void setColumnWidth( int columnNo, int width );

}
