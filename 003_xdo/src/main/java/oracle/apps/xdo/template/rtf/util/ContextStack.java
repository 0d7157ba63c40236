/*
 * Keeps a stack of parser context entries, each pairing a DOM node with an integer type and the
 * source line where the entry was pushed. pushItem builds entries and finds the line through the
 * parser object stored in the runtime-object context of the node's owner document, while the push
 * override refuses anything that is not an entry. The peek, pop and indexed helpers unwrap an
 * entry to its node or type, and give null or -1 on an empty stack.
 */
package oracle.apps.xdo.template.rtf.util;

import java.util.Hashtable;
import java.util.Stack;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.RTFContextProvider;

import org.w3c.dom.Node;

/**
 * Context Stack contains RTFParser context information
 * as Context Stack Items.
 *
 */
public class ContextStack extends Stack
{
  /** CVS ID */
  public final static String RCS_ID = "$Header: ContextStack.java 115.11 2006/03/17 17:56:19 rsmith noship $";
  /** CVS Version Flag */
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.util");


  /* Maybe CONTEXT SWITCH TYPE would be better -- CORE type */
  protected static int DEFAULT_CONTEXT_TYPE = 3;

  /**
   * Default Constructor
   */
  public ContextStack()
  {
  }

  /**
   * Uses type 3, the same value as ContextPool.TYPE_CONTEXT_SWITCH.
   */
  public void pushItem(Node aNode)
  {
    pushItem(aNode, DEFAULT_CONTEXT_TYPE);
  }

  /**
   * Puts a context stack item on top of the stack.
   * @param aNode context node
   * @param aType context type
   */  
  public void pushItem(Node aNode, int aType)
  {
    // A null node keeps this placeholder, so an entry for it needs no parser lookup.
    String lineNumber = "unknown";

    if (aNode != null)
    {

      // The runtime-object table must exist for the owner document and hold a "parser" entry;
      // otherwise the next lines throw NullPointerException.
      Hashtable ht = (Hashtable)ContextCache.getContext(aNode.getOwnerDocument(), ContextPool.TYPE_RUNTIME_OBJECT);

      RTFContextProvider p = (RTFContextProvider)ht.get("parser");

      lineNumber = p.getLineNumber();
    }
    super.push((Object)new ContextStackItem(aNode, aType, lineNumber));
  }

  /**
   * Plain objects are dropped and null is returned, so this path only ever adds ContextStackItem
   * entries to the stack.
   */
  public Object push(Object aObj)
  {
    if (aObj instanceof ContextStackItem)
    {
      return super.push(aObj);
    }

    return null;
  }

  public Node peekNode()
  {
    if (size() > 0)
    {
      return peekItem().getNode();
    }

    return null;
  }

  public int peekType()
  {
    if (size() > 0)
    {
      return peekItem().getType();
    }

    return -1;
  }

  /**
   * Unlike peekNode and peekType, this throws EmptyStackException on an empty stack, and popItem
   * does the same.
   */
  public ContextStackItem peekItem()
  {
    return (ContextStackItem)super.peek();
  }

  public ContextStackItem popItem()
  {
    return (ContextStackItem)super.pop();
  }

  public int popType()
  {
    if (size() > 0)
    {
      return popItem().getType();
    }

    return -1;
  }

  public Node popNode()
  {
    if (size() > 0)
    {
      return popItem().getNode();
    }

    return null;
  }
  
  /**
   * elementAt throws for an index outside 0 to size()-1; index 0 is the bottom of the stack, the
   * first entry pushed.
   */
  public Node nodeAt(int aIndex)
  {
    ContextStackItem csi = (ContextStackItem)elementAt(aIndex);
    
    if (csi != null)
    {
      return csi.getNode();
    }
    return null;
  }

  public int TypeAt(int aIndex)
  {
    ContextStackItem csi = (ContextStackItem)elementAt(aIndex);
    
    if (csi != null)
    {
      return csi.getType();
    }
    return -1;
  }

  /**
   * 
   * ContextStackItem contains triple <type, context, line>.
   *
   */
  public static class ContextStackItem
  {
    private int mType;
    private Node mCtx;
    /** reference context node */
    private Node mRefCtx;
    /**
     * Captured when the item is created; it holds "unknown" when no node was given.
     */
    private String mLineNumber; // current line number

    public ContextStackItem(Node aCtx, int aType, String aLineNumber)
    {
      mType          = aType;
      mCtx         = aCtx;
      mLineNumber    = aLineNumber;
    }
    
    public void setType(int aType)
    {
      mType = aType;
    }

    public void setNode(Node aCtx)
    {
      mCtx = aCtx;
    }

    public void setRefNode(Node aRefCtx)
    {
      mRefCtx = aRefCtx;
    }

    public void setLineNumber(String aLineNumber)
    {
      mLineNumber = aLineNumber;
    }

    public int getType()
    {
      return mType;
    }

    public Node getNode()
    {
      return mCtx;
    }

    public Node getRefNode()
    {
      return mRefCtx;
    }
    
    public String getLineNumber()
    {
      return mLineNumber;
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer(30);
      sb.append("{type: ").append(mType);
      sb.append(new StringBuffer(" node: ").append(mCtx == null ? null : mCtx.getNodeName()).toString()).append("-").append(mCtx);
      sb.append("}");

      return sb.toString();
    }

  }

}
