package oracle.apps.xdo.template.pdf.book;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A node in an outline tree. addChild keeps the parent, sibling and first/last-child links
 * consistent. The key stays null until OutlineEditor creates the matching PDF object.
 */
public class OutlineItem
{
  public static final String RCS_ID = "$Header: OutlineItem.java 115.2 2006/08/20 23:31:35 bjones noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.book");

 protected OutlineItem mParent       = null;
 protected OutlineItem mFirstChild   = null;
 protected OutlineItem mLastChild    = null;
 protected OutlineItem mPrevious     = null;
 protected OutlineItem mNext         = null;

 protected Vector mChildren;
 protected String mName  = null;
 protected String mScript = null;
 protected Integer mKey;
  protected String mRemoteFile;
  protected int mRemotePage;

  /**
   * Copies the name, key, remote target and script only. The copy has no parent, siblings or
   * children.
   */
  public static OutlineItem createNewOutlineItem(OutlineItem source)
  {
    OutlineItem otl_NewItem = new OutlineItem();
    otl_NewItem.setName(source.getName());
    otl_NewItem.setKey(source.getKey());
    otl_NewItem.setRemoteFile(source.getRemoteFile());
    otl_NewItem.setRemotePage(source.getRemotePage());
    otl_NewItem.setScript(source.getScript());
    return otl_NewItem;
  }



  /**
   * Constructor
   */
  public OutlineItem()
  {
    mScript = null;
    mChildren = new Vector(1);
    mParent       = null;
    mFirstChild   = null;
    mLastChild    = null;
    mPrevious     = null;
    mNext         = null;
    mKey          = null;

    mRemoteFile   = null;
    // -1 means no remote page, so OutlineEditor makes no remote action for this item.
    mRemotePage   = -1;
  }

  /**
   * Constructor that accepts name and JavaScript
   *
   * @param ps_Name - name of this item
   * @param ps_Script - the JavaScript that will execute.
   */
  public OutlineItem(String ps_Name, String ps_Script)
  {
    this();
    setName(ps_Name);
    setScript(ps_Script);
  }

  public void setScript(String ps_Script)
  {
    mScript = ps_Script;
  }

  /**
   * Returns the JavaScript of this item
   */
  public String getScript()
  {
    return mScript;
  }

  /**
   * Sets the name of the PDF document to index to from this outline
   */
  public void setRemoteFile(String pStr_RemoteFile)
  {
    mRemoteFile = pStr_RemoteFile;
  }

  public String getRemoteFile()
  {
    return mRemoteFile;
  }

  /**
   * Sets the page to index to of {@link #setRemoteFile remote file}
   */
  public void setRemotePage(int pi_RemotePage)
  {
    mRemotePage = pi_RemotePage;
  }

  public int getRemotePage()
  {
    return mRemotePage;
  }

  /**
   * Sets the name of this item
   */
  public void setName(String ps_Name)
  {
    mName = ps_Name;
  }

  /**
   * Returns the name of this bookmark
   */
  public String getName()
  {
    return mName;
  }

  /**
   * Adds the given item as the last child of this item
   */
  public void addChild(OutlineItem ootl_Item)
  {
    // The current last child becomes the new item's previous sibling before the append, so the
    // sibling chain follows insertion order.
    if (!mChildren.isEmpty())
    {
      OutlineItem ootl_Tmp = (OutlineItem) mChildren.lastElement();
      ootl_Tmp.mNext = ootl_Item;
      ootl_Item.mPrevious = ootl_Tmp;
    }

    mChildren.addElement(ootl_Item);
    ootl_Item.mParent = this;

    // First and last child are recomputed from the list on every add.
    mFirstChild = (OutlineItem) mChildren.firstElement();
    mLastChild = (OutlineItem) mChildren.lastElement();
  }

  /**
   * Returns the list of children
   */
  public Vector getChildren()
  {
    return mChildren;
  }


  /**
   * Returns the number of children plus the number of children's children.
   */
  public int getDescendantCount()
  {
    // Recursive count of the whole subtree, excluding this item. An item with three children, one
    // of which has three children of its own, returns 6.
    int i = mChildren.size();
    for (int k=0; k<mChildren.size(); k++)
    {
      i += ((OutlineItem) mChildren.elementAt(k)).getDescendantCount();
    }

    return i;
  }


  /**
   * Returns the next sibling
   */
  public OutlineItem getNext()
  {
    return mNext;
  }

  /**
   * Returns the previous sibling
   */
  public OutlineItem getPrevious()
  {
    return mPrevious;
  }

  /**
   * Returns the first child
   */
  public OutlineItem getFirstChild()
  {
    return mFirstChild;
  }

  /**
   * Returns the last child
   */
  public OutlineItem getLastChild()
  {
    return mLastChild;
  }

  /**
   * Returns the parent outline item of this outline item
   */
  public OutlineItem getParent()
  {
    return mParent;
  }

  /**
   * Set by OutlineEditor.createOutlineItems to the object number of this item's dictionary.
   */
  protected void setKey(Integer pi_Key)
  {
    mKey = pi_Key;
  }

  protected Integer getKey()
  {
    return mKey;
  }

}
