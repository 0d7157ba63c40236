/*
 * Declares a list-of-strings contract, a factory that picks an implementation by type code, and
 * per-thread session storage that implementations share. A static table maps a key built from the
 * current thread's identity hash code to that thread's own Hashtable of named values. The
 * constructor creates the thread's entry if it is absent. cleanup or removeSession drops that
 * entry for every list on the thread.
 */
package oracle.apps.xdo.dataengine;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

public abstract class StringList {

  public static final String RCS_ID = "$Header: StringList.java 115.2 2006/07/06 06:13:20 devuser1 noship $";

  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.dataengine");

  // per-thread session state, keyed by session id
  private static Hashtable sSessionState = new Hashtable(1);

  public static final int ARRAY_STRING_LIST   = 0;

  public static final int STRING_POOL_LIST    = 1;

  public static final int SCALABLE_STRING_LIST= 2;

  /**
   * Returns null for any code other than the three constants above.
   */
  public static StringList createStringList(int aType) {

    switch (aType) {
      case ARRAY_STRING_LIST :
        return new ArrayStringList();

      case STRING_POOL_LIST :
        return new StringPoolList();

      case SCALABLE_STRING_LIST :
        return new ScalableStringList();

      default :
        return null;
    }
  }

  /**
   * Calls the overridable initSessionIfNecessary, so a subclass override runs before the
   * subclass's own field initializers and constructor body.
   */
  public StringList() {
    initSessionIfNecessary();
  }

  public void cleanup() {
    removeSession();
  }

  /**
   * Returns true only when it created the state, which lets an override seed its own entries once
   * per thread.
   */
  protected boolean initSessionIfNecessary() {

    String sessionkey = getSessionID();

    if (!sSessionState.containsKey(sessionkey)) {
      createSessionState();
      return true;
    }

    return false;
  }

  protected String getSessionID() {
    return String.valueOf(System.identityHashCode(Thread.currentThread()));
  }

  protected Hashtable createSessionState() {

    String sessionkey = getSessionID();

    Hashtable state = new Hashtable(2);
    sSessionState.put(sessionkey, state);

    return state;
  }

  /**
   * Returns null once removeSession has run on this thread, so the three value helpers below need
   * a live session.
   */
  protected Hashtable getSessionState() {

    String sessionkey = getSessionID();

    return (Hashtable) sSessionState.get(sessionkey);
  }

  protected Object getSessionValue(String key) {
    return getSessionState().get(key);
  }

  protected void putSessionValue(String key, Object value) {
    getSessionState().put(key, value);
  }

  protected Object removeSessionValue(String key) {

    return getSessionState().remove(key);
  }

  public void removeSession() {

    String sessionkey = getSessionID();

    sSessionState.remove(sessionkey);
  }

  public abstract void add(String name);

  public abstract void add(String name, String caption, String expression);

  public abstract void addAll(StringList list);

  public abstract void remove(int i);

  public abstract int size();

  public abstract String get(int index);

  public abstract void removeAllElements();
}
