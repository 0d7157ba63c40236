/*
 * Holds the open nested flow objects for the HTML generator, together with the three shared
 * renderers that nested objects can fetch from it. push() and pop() keep mNestLevel equal to the
 * number of HTMLFTable entries on the stack. After a push, getParent() returns the previous top.
 * After a pop, it returns the new top, or null once the stack is empty. Elements added through
 * inherited Vector methods bypass both counters.
 */
package oracle.apps.xdo.flowgenerator.html;

import java.util.Stack;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.html.table.HTMLFTable;

public class HTMLObjectStack extends Stack
{
  public static final String RCS_ID = "$Header: HTMLObjectStack.java 115.5 2005/05/14 01:03:02 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.html");
  
  private ParagraphRender mParaRender;
  private oracle.apps.xdo.flowgenerator.html.table.TableRender mTableRender;
  private ListRender	  mListRender;
  private int             mNestLevel;
  private Object          mParent;

  public HTMLObjectStack(ParagraphRender parar,
                         oracle.apps.xdo.flowgenerator.html.table.TableRender tabler,
                         ListRender listr)
  {
    super();
    mParaRender  = parar;
    mTableRender = tabler;
    mListRender  = listr;
    mNestLevel   = 0;
  }
  
  public ParagraphRender getParagraphRender()
  {
    return mParaRender;
  }

  public oracle.apps.xdo.flowgenerator.html.table.TableRender getTableRender()
  {
    return mTableRender;
  }

  public ListRender getListRender()
  {
    return mListRender;
  }

  /**
   * Pushing onto an empty stack leaves mParent unchanged, which is null initially and after a pop
   * that emptied the stack.
   */
  public Object push(Object object)
  {
    if (!super.empty()) {
      mParent = super.peek();
    }

    Object ret = super.push(object);
    if (object instanceof HTMLFTable) {
      mNestLevel++;
    }
    return ret;
  }

  /**
   * Unlike java.util.Stack, popping an empty stack returns null instead of throwing
   * EmptyStackException.
   */
  public Object pop()
  {
    Object object = null;

    if (!super.empty()) {
      object = super.pop();
      if (object instanceof HTMLFTable) {
        mNestLevel--;
      }
    }

    if (!super.empty()) {
      mParent = super.peek();
    } else {
      mParent = null;
    }

    return object;
  }

  public int getNestLevel()
  {
    return mNestLevel;
  }

  public Object getParent()
  {
    return mParent;
  }
}
