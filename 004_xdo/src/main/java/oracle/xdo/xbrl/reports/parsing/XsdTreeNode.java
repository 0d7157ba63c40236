package oracle.xdo.xbrl.reports.parsing;

/**
 * A node of the schema tree XsdParser builds: an element name, its ID and its parent's ID (-1 for
 * a root). Nodes linked to their parent object also give relative paths between each other.
 */
public class XsdTreeNode
{
  private String mName = null;
  private long mID = -1;
  private long mParentID = -1;
  private XsdTreeNode mParent = null;

  public XsdTreeNode()
  {
  }

  public XsdTreeNode(String name, long id, long parentId)
  {
    mName = name;
    mID = id;
    mParentID = parentId;
  }

  public XsdTreeNode(String name, long id, XsdTreeNode parent)
  {
    mName = name;
    mID = id;
    setParent(parent);
  }

  public void setID(long id)
  {
    mID = id;
  }

  public long getID()
  {
    return mID;
  }

  public long getParentID()
  {
    return mParentID;
  }

  public String getName()
  {
    return mName;
  }

  public void setParent(XsdTreeNode parent)
  {
    mParent = parent;
    mParentID = parent.getID();
  }

  /**
   * The XPath that leads from node from to node to: ".." for each step up to their nearest
   * common ancestor, then the names down to to. Example: from /r/a/x to /r/b gives "../../b", and
   * from /r/a to /r/a/x gives "x". Without from, the absolute path of to; without to, "".
   */
  public static String getRelativePath(XsdTreeNode from, XsdTreeNode to)
  {
    if (to == null)
      return "";
    if (from == null)
      return "/" + downPath(null, to);
    for (XsdTreeNode up = from; up != null; up = up.mParent)
    {
      if (isAncestor(up, to))
      {
        StringBuffer path = new StringBuffer();
        for (XsdTreeNode n = from; n.mID != up.mID; n = n.mParent)
          path.append(path.length() == 0 ? ".." : "/..");
        String down = downPath(up, to);
        if (path.length() == 0)
          return down.length() == 0 ? "." : down;
        return down.length() == 0 ? path.toString() : path + "/" + down;
      }
    }
    return ancestorsUp(from) + "/" + downPath(null, to);
  }

  private static boolean isAncestor(XsdTreeNode ancestor, XsdTreeNode node)
  {
    for (XsdTreeNode n = node; n != null; n = n.mParent)
      if (n.mID == ancestor.mID)
        return true;
    return false;
  }

  /** Names from below ancestor (or from the root when null) down to node, joined by '/'. */
  private static String downPath(XsdTreeNode ancestor, XsdTreeNode node)
  {
    if (node == null || (ancestor != null && node.mID == ancestor.mID))
      return "";
    String above = downPath(ancestor, node.mParent);
    return above.length() == 0 ? node.mName : above + "/" + node.mName;
  }

  /** ".." for from and each ancestor, leading out of from's tree. */
  private static String ancestorsUp(XsdTreeNode from)
  {
    StringBuffer path = new StringBuffer("..");
    for (XsdTreeNode n = from.mParent; n != null; n = n.mParent)
      path.append("/..");
    return path.toString();
  }
}
