package oracle.apps.xdo.template.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class for storing table information.
 *
 */
public final class RTFCellQueue extends Vector implements XSLFOConstants
{

  public final static String RCS_ID =
   "$Header: RTFCellQueue.java 115.1 2003/10/29 20:06:06 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  // current context of table
  protected Element      _currentContext;
  /**
   * _currentCell is null when no cell is being built. The vector itself holds only finished
   * QueueEntry cells, oldest first.
   */
  protected Element      _currentCell;
  protected int          _currentLevel;

  /**
   * Default initialization.
   */
  public RTFCellQueue()
  {
    this(5);
  }


  /**
   * Constructor.
   * @param initialCapacity Vector capacity.
   */
  public RTFCellQueue(int initialCapacity)
  {
    super(initialCapacity);
  }


  /**
   * Create current cell and retain related elements.
   * @param doc XML document.
   */
  public void initCell(XMLDocument doc)
  {
    initCell(doc, 0);
  }


  /**
   * Create current cell and retain related elements.
   *
   * <p>If listStatus is label (1) and the current context is already
   * inside fo:list-item-label, does nothing. (current context is not changed)
   * If listStatus is body (2) and the current context is not inside
   * fo:list-item-label, does nothing.
   * @param doc XML document.
   * @param listStatus list status.
   */
  public void initCell(XMLDocument doc, int listStatus)
  {
    if (_currentCell == null)
    {
      _currentCell = FOTemplate.createFOElement(doc, "table-cell");
      if (size() > 0)
      {
        // A cell opened outside transformCell takes the level of the last queued cell. With an
        // empty queue it starts at level 0.
        _currentLevel = getLastEntry(false).getLevel();
      }
      else
      {
        _currentLevel = 0;
      }
    }
    if (_currentContext == null)
    {
      // The context is always a block inside the cell, so its parent node, read below, is an
      // element.
      _currentContext = FOTemplate.createFOBlockElement(doc);
      _currentCell.appendChild(_currentContext);
    }
    if (listStatus != 0)
    {
      // Status 1 wraps the context in a list-item label only once. Status 2 moves to a list-item
      // body only from inside a label. Any other nonzero value changes nothing.
      boolean isListItemLabel = "fo:list-item-label".equals(((Element)_currentContext.getParentNode()).getTagName());
      switch(listStatus)
      {
      case 1:
        if (!isListItemLabel)
        {
          _currentContext = FOTemplate.createListItemLabel(doc, _currentContext);
        }
        break;
      case 2:
        if (isListItemLabel)
        {
          _currentContext = FOTemplate.createListItemBody(doc, _currentContext);
        }
      }
    }
  }


  /**
   * Transform cell paragraph.
   *
   * @param doc - XML document
   * @param para - paragraph
   * @param type - whether FO(type=1) or EFT(type=2)
   */
  protected void transformCell(XMLDocument doc, RTFParagraph para, int type)
  {
    // If level is changed, create table cell.
    if (_currentLevel != para.getItap() && _currentLevel > 0)
    {
      // If the level changes while a nested cell (level above 0) is open, that cell is closed as
      // mergeable before the paragraph opens a new one.
      nextCell(true);
    }
    initCell(doc, para.getListStatus());
    // The paragraph's level overrides whatever level initCell inherited.
    _currentLevel = para.getItap();
    
    switch (type)
    {
      case 1:
        // The returned node becomes the context, so the next paragraph is appended after it. A
        // type other than 1 or 2 only opens the cell.
        _currentContext = (Element)para.getTransformedFO(doc, _currentCell, _currentContext);
        return;
      case 2:
        _currentContext = (Element)para.getTransformedEFT(doc, _currentCell, _currentContext, true);
        return;
    }
  }


  /**
   * Transform FO format cell.
   *
   * @param fo FO xml document.
   * @param para paragraph.
   */
  public void transformFOCell(XMLDocument fo, RTFParagraph para)
  {
    transformCell(fo, para, 1);
  }


  /**
   * Transform EFT format cell.
   *
   * @param fo FO xml document.
   * @param para paragraph.
   */
  public void transformEFTCell(XMLDocument fo, RTFParagraph para)
  {
    transformCell(fo, para, 2);
  }

  /**
   * Merge generated FO element into existing cell.
   * If a table is passed to this method as the second argument,
   * then attribute "adjust-column" of the parent of the current context
   * is set to "true" and the table context is added to that parent.
   * Attribute "text-align" is also moved from the current context
   * to the table.
   * @param fo XMLDocument.
   * @param element Element to be merged.
   */
  public void mergeFOtoCell(XMLDocument fo, Node element)
  {
    initCell(fo);
    // element must be an Element, since the tag check below casts it.
    _currentContext.appendChild(element);
    // If child is table, it must be merged into previous table.
    if ("fo:table".equals(((Element) element).getTagName()))
    {
      Element      parent = (Element)_currentContext.getParentNode();
      parent.setAttribute("adjust-column", "true");
      // The nested table is registered on the context's parent, keyed by its hashCode. It also
      // takes over text-align from the context.
      ContextPool.addContext(parent,
              element.hashCode(), element);
      FOContext.moveAttribute(_currentContext, (Element)element, "text-align");
    }
  }

  /**
   * get last queue element.
   * @param remove if true the last element is removed.
   * @return queue entry.
   */
  public synchronized QueueEntry getLastEntry(boolean remove)
  {
    QueueEntry      entry = null;
    // An empty queue gives index -1 and a null result.
    int      index = size() - 1;

    if (index >= 0)
    {
      entry = (QueueEntry)elementAt(index);
      if (remove)
      {
        removeElementAt(index);
      }
    }
    return entry;
  }

  /**
   * Get cell element by index.
   * @param index Index of table.
   * @return cell element.
   */
  public Element getCellEntry(int index)
  {
    // An out-of-range index returns null instead of throwing.
    if (index < size() && index >= 0)
    {
      QueueEntry      entry = (QueueEntry)elementAt(index);
      return entry.getCell();
    }
    return null;
  }

  /**
   * Check if current context block is empty.
   * The context is regarded as empty when the current context has no
   * child nodes and the current cell has at most one child node.
   * @return if current context is empty return true.
   */
  protected boolean isEmptyContext()
  {
    boolean isEmptyContext = false;
    // Both the current context and the cell must be set. The one child the cell may have is the
    // context block itself.
    if (_currentContext.getChildNodes().getLength() == 0
      && _currentCell.getChildNodes().getLength() <= 1)
    {
      isEmptyContext = true;
    }
    return isEmptyContext;
  }


  /**
   * Move to next cell block.
   * Shift current context-cell element into vector array.
   * If merge flag is ture, the cell is become candidate for merge,
   * if false, cell is not merged.
   *
   * @param merge if true merge-flag is set.
   */
  public synchronized void nextCell(boolean merge)
  {
    // With no open cell there is nothing to queue.
    if (_currentCell != null)
    {
      if (size() > 0)
      {
        QueueEntry   last = getLastEntry(false);
        // If current level is smaller or equal to last level,
        // The cell must be merged with last cell.
        if (last.getLevel() >= _currentLevel
          && last.getMerge())
        {
          // Merging needs a mergeable last cell that is not shallower than the open one. Example:
          // last level 2 and current level 1 merge, but last level 1 and current level 2 do not.
          Element    lastCell = last.getCell();
          Node       child = _currentCell.getFirstChild();
          // This is read before the move, so it is the last cell's old final block and not one of
          // the moved children.
          Element    lastChild = (Element)lastCell.getLastChild();
          
          // Always taking the first child moves the children in their original order.
          while (child != null)
          {
            _currentCell.removeChild(child);
            lastCell.appendChild(child);
            child = _currentCell.getFirstChild();
          }
          if (lastChild.getFirstChild() == null)
          {
            lastCell.removeChild(lastChild);
          }
          else if (((Element)lastChild.getFirstChild()).getFirstChild() == null)
          {
            // If block contains only null block, remove block.
            // <fo:block><fo:block>…</fo:block></fo:block>
            // Above structre may happen
            lastCell.removeChild(lastChild);
          }
          // The merged entry takes the new merge flag, which decides whether the next cell may
          // join it.
          last.setMerge(merge);
          cleanContext();
          return;
        }
        else
        {
          // regard as empty
          if (isEmptyContext() && merge)
          {
            // An empty mergeable cell is dropped instead of queued.
            cleanContext();
            return;
          }
         }
      }
      // The entry keeps the level it had when closed. Clearing the state afterwards makes the next
      // initCell build a fresh cell.
      addElement(new QueueEntry(_currentCell, merge, _currentLevel));
      cleanContext();
    }
  }


  /**
   * Reset current cell to last element.
   * If the last cell entry is mergeable, it is removed from the queue
   * and becomes the current cell; its last block becomes the current
   * context. Otherwise the current context is cleaned.
   */
  public void resetCurrentCell()
  {
    if (size() > 0)
    {
      // Only a mergeable last cell is reopened. It is removed here so that nextCell can queue it
      // again.
      QueueEntry      last = getLastEntry(false);
      if (last.getMerge())
      {
        removeElementAt(size() - 1);
      }
      else
      {
        cleanContext();
        return;
      }
      _currentCell = last.getCell();
      _currentLevel = last.getLevel();
      NodeList    nodes = ((XMLElement)_currentCell).getChildrenByTagName("fo:block");
      // If the cell has no fo:block child, item(-1) gives null and the next initCell appends a new
      // block.
      _currentContext = (Element)nodes.item(nodes.getLength() - 1);
    }
    else
    {
      cleanContext();
    }
  }


  /**
   * Clean queue entry.
   */
  protected void cleanContext()
  {
    _currentCell = null;
    _currentContext = null;
    // Level 0 also turns off the level-change split in transformCell until a paragraph sets a
    // level.
    _currentLevel = 0;
  }


  /**
   * Get current cell.
   * @return current cell.
   */
  public Element getCurrentCell()
  {
    return _currentCell;
  }


  /**
   * Get current context.
   * @return current context.
   */
  public Element getCurrentContext()
  {
    return _currentContext;
  }


  /**
   * Get current level of table.
   * @return current level.
   */
  public int getCurrentLevel()
  {
    return _currentLevel;
  }


  /**
   * Output queue entry strings to the log.
   */
  public void output()
  {
    QueueEntry      entry = null;
    for (int i = 0; i < size(); i++)
    {
      entry = (QueueEntry)elementAt(i);
      // Each entry is logged at level 1.
      Logger.log(entry.toString(), Logger.STATEMENT);
    }
  }


  /**
   * Queue Entry Class.
   */
  public static final class QueueEntry
  {
    protected Element      _cell;
    protected boolean      _merge;
    protected int         _level;
    
    /**
     * This is set and read only through setContext and getContet. The queue itself never uses it.
     */
    protected int          _context;


    /**
     * Constructor of Queue Entry.
     *
     * @param cell - table cell.
     * @param merge - whether this cell can merge with previous cells.
     * @param level - table level.
     */
    public QueueEntry(Element cell, boolean merge, int level)
    {
      _cell = cell;
      _merge = merge;
      _level = level;
    }


    /**
     * Set cell element.
     *
     * @param cell - cell.
     */
    public void setCell(Element cell)
    {
      _cell = cell;
    }


    /**
     * Set merge information.
     *
     * @param merge - merge possible flag.
     */
    public void setMerge(boolean merge)
    {
      _merge = merge;
    }


    /**
     * Set context type.
     * @param contextType context type.
     */
    public void setContext(int contextType)
    {
      _context = contextType;
    }


    /**
     * Set table cell level.
     * @param level table level.
     */
    public void setLevel(int level)
    {
      _level = level;
    }


    /**
     * Get cell element.
     * @return cell element
     */
    public Element getCell()
    {
      return _cell;
    }


    /**
     * Get merge flag.
     * @return merge flag.
     */
    public boolean getMerge()
    {
      return _merge;
    }


    /**
     * Get context type.
     * @return context type.
     */
    public int getContet()
    {
      return _context;
    }


    /**
     * Get level.
     * @return table level.
     */
    public int getLevel()
    {
      return _level;
    }
    
    
    /**
     * Returns this queue entry as string.
     * @return output string.
     */
    public String toString()
    {
      StringBuffer  sb = new StringBuffer(32);
      // The cell must be non-null.
      sb.append(_cell.getTagName()).append(": ")
        .append(getMerge() ? "merge" : "not merge")
        .append(",")
        .append("Level: ").append(getLevel());
      return sb.toString();
    }

  }

}
