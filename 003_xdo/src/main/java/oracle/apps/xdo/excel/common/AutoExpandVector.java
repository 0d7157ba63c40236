/*
 * A Vector that grows on indexed writes by padding with nulls and can trim trailing nulls.
 */
package oracle.apps.xdo.excel.common;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * 拡張機能追加済みのVector
 */
public class AutoExpandVector extends Vector
{
  public static final String  RCS_ID = "$Header: AutoExpandVector.java 115.3 2005/05/14 01:08:44 tsuzuki noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.common");

  /**
   * インデクス位置に対して要素を設定する
   * サイズが足りない場合は null で拡張する
   */
  public void setAt(int idx, Object obj)
  {
    int maxLen = size();
    if (maxLen <= idx)
    {
      // 足りていない行数だけ拡張
      for (int i=0; i<idx - maxLen + 1; i++)
      {
        addElement(null);
      }
    }
    setElementAt(obj, idx);
  }

  /**
   * 末尾の null 要素を削除
   */
  public void shrink()
  {
    if (size() == 0 )return;

    while (true)
    {
      int fromLast = size() -1;
      if (elementAt(fromLast) != null) break;
      removeElementAt(fromLast);
      // Stops once index 0 is removed, so elementAt is never called on an empty vector.
      if (fromLast <= 0) break;
    }
  }
}
