/*
 * Keeps, for each element ID, the page number it landed on, already formatted for display, so that
 * citations can look it up by ID; registering an ID again overwrites its entry.
 */
package oracle.apps.xdo.template.fo;

import java.io.Serializable;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.fo.area.PageNumber;

public final class IDManager implements Serializable {
  /** All releases version information               */
  public static final String RCS_ID = "$Header: IDManager.java 115.12 2005/05/14 00:32:45 mlee noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID , "oracle.apps.xdo.template.fo");

  Hashtable manager = new Hashtable();
  /**
   * Highest page ever registered; unregisterId and clear leave it unchanged.
   */
  private int currentMax;

  public IDManager() {
    super();
  }

  public String getPageNum(String ID) {
    return (String) manager.get(ID);
  }

  /**
   * For example, registerId("a", 3, fmt) stores PageNumber.formatString("3", fmt) under "a" and
   * raises currentMax to 3 if it was lower.
   */
  public void registerId(String ID, int page, String format) {
    String page_str = PageNumber.formatString(String.valueOf(page), format);
    manager.put(ID, page_str);
    if(this.currentMax<page) {
      this.currentMax=page;
    }
  }

  public void unregisterId(String ID) {
    manager.remove(ID);
  }

  public int size() {
    return manager.size();
  }

  public void clear() {
    manager.clear();
  }
}
