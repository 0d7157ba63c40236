/*
 * Stores each added entry as an array of string pieces and shares equal pieces through a
 * reference-counted pool. The pool map and the count map live in the thread's session state, so
 * every StringPoolList created on one thread uses the same two maps. add swaps each piece for the
 * pooled instance and raises its count. remove lowers the counts and drops a piece from both maps
 * when its count would reach zero. get concatenates an entry's pieces.
 */
package oracle.apps.xdo.dataengine;

import java.util.Hashtable;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class can reduce the memory consumption when the data contains many
 * identical data.
 */
public class StringPoolList extends StringList {

  public static final String RCS_ID = "$Header: StringPoolList.java 115.2 2005/08/31 00:30:10 devuser2 noship $";

  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.dataengine");

  private static final String STRING_POOL_KEY   = "STRING_POOL";
  private static final String REFERENCE_COUNT_KEY = "REFERENCE_COUNT";

  protected Vector mData;
  protected Hashtable mStringPool;
  protected Hashtable mReferenceCount;

  /**
   * Seeds the two shared maps only when this thread's session was just created.
   */
  protected boolean initSessionIfNecessary() {

    if (super.initSessionIfNecessary()) {
      putSessionValue(STRING_POOL_KEY, new Hashtable());
      putSessionValue(REFERENCE_COUNT_KEY, new Hashtable());

      return true;
    }

    return false;
  }

  public StringPoolList() {
    super();
    mData           = new Vector();
    mStringPool     = (Hashtable) getSessionValue(STRING_POOL_KEY);
    mReferenceCount = (Hashtable) getSessionValue(REFERENCE_COUNT_KEY);
  }

  /**
   * Clears maps shared with every other StringPoolList on this thread, then drops the session.
   */
  public void cleanup() {
    mStringPool.clear();
    mReferenceCount.clear();

    removeSession();
  }

  public void add(String string) {
    String[] token = new String[1];
    token[0] = string;
    add(token);
  }

  /**
   * Stored as one entry, so get returns name, caption and expression joined; for example "A", "B",
   * "C" gives "ABC".
   */
  public void add(String name, String caption, String expression) {
    String[] token = new String[3];
    token[0] = name;
    token[1] = caption;
    token[2] = expression;
    add(token);
  }

  /**
   * Stores the caller's array itself rather than a copy, with its elements replaced by the pooled
   * instances; a null piece makes Hashtable throw NullPointerException.
   */
  public void add(String[] name) {

    for (int i = 0; i < name.length; i++) {

      String instance = (String) mStringPool.get(name[i]);

      if (instance == null) {
        // add new
        instance = name[i];
        mStringPool.put(instance, instance);
        mReferenceCount.put(instance, new Integer(1));
      }

      else {
        // increase reference count
        int refcount = ((Integer) mReferenceCount.get(instance)).intValue();
        mReferenceCount.put(instance, new Integer(refcount + 1));
      }

      name[i] = instance;
    }

    mData.addElement(name);
  }

  public Vector toVector() {
    return mData;
  }

  /**
   * The argument must be a StringPoolList; its arrays are re-added by reference, which raises each
   * piece's count again.
   */
  public void addAll(StringList list) {

    Vector v = ((StringPoolList) list).toVector();
    int size = v.size();

    for (int i = 0; i < size; i++)
      add((String[]) v.elementAt(i));
  }

  public void removeAllElements() {
    int size = size();

    // Each pass removes index 0, so the counts of every entry are released.
    for (int i = 0; i < size; i++)
      remove(0);
  }

  public void remove(int index) {
    String[] data = (String[]) mData.elementAt(index);

    mData.removeElementAt(index);

    for (int i = 0; i < data.length; i++) {

      // decrease reference count
      int refcount = ((Integer) mReferenceCount.get(data[i])).intValue();

      if (refcount == 1) {
        mReferenceCount.remove(data[i]);
        mStringPool.remove(data[i]);
      }

      else {
        mReferenceCount.put(data[i], new Integer(refcount - 1));
      }
    }
  }

  public int size() {
    return mData.size();
  }

  public String reassembleStr(int index) {
    String[] data = (String[]) mData.elementAt(index);
    StringBuffer strbuf = new StringBuffer();

    for (int i = 0; i < data.length; i++)
      strbuf.append(data[i]);

    return strbuf.toString();
  }

  public String get(int index) {
    return reassembleStr(index);
  }
}
