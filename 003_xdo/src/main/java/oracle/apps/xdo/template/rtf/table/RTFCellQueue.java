/*
 * Builds XSL-FO table-cell elements from a stream of paragraphs and queues the finished cells as
 * QueueEntry objects in this Vector. One cell is open at a time: mCurrentCell holds it,
 * mCurrentContext is the block that takes the next content, and mCurrentLevel is the cell's
 * nesting level. transformFOCell, transformEFTCell and mergeFOtoCell open a cell through initCell
 * and fill it. nextCell closes the cell by merging it into the last queued cell, dropping it or
 * queueing it, and resetCurrentCell reopens a mergeable last cell.
 */
package oracle.apps.xdo.template.rtf.table;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.eft.EFTParagraph;
import oracle.apps.xdo.template.rtf.FOContext;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFParagraph;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class RTFCellQueue.java
 * in package oracle.apps.xdo.template.rtf.table
 **/
public final class RTFCellQueue extends Vector
		    implements XSLFOConstants
{
	public static final String RCS_ID =
		"$Header: RTFCellQueue.java 115.12 2006/11/10 23:18:48 qauser noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.table");

	/**
	 *	The last table-cell which is manuplating by this Queue.
	 *	mCurrentContext indicate the last content node.
	 */
	protected Element mCurrentCell;
	/**
	 * The block that takes the next content; it survives a merging close so that the next initCell
	 * can copy its attributes.
	 */
	protected Element mCurrentContext;	// block
	protected int mCurrentLevel;

	public RTFCellQueue()
	{
	        this(5);
	}

	public RTFCellQueue(int pInitialCapacity)
	{
		super(pInitialCapacity);
	}

	public void initCell(XMLDocument pDocument)
	{
	      this.initCell(pDocument, 0);
	}

	public void initCell(XMLDocument pDocument, int pListStatus)
	{
		if (mCurrentCell == null)
		{
			mCurrentCell = FOTemplate.createFOElement(pDocument, "table-cell");

			if (size() > 0)
			{
			  mCurrentLevel = getLastEntry(false).getLevel();
			}
			else
			{
			  mCurrentLevel = 0;
			}

			if (mCurrentContext != null)
			{
				// cloneNode(false) copies the kept block's attributes but not its children, so
				// formatting carries into the new cell without repeating content.
				mCurrentContext = (Element)mCurrentContext.cloneNode(false);
				mCurrentCell.appendChild(mCurrentContext);
			}
		}

		if (mCurrentContext == null)
		{
			mCurrentContext = FOTemplate.createFOBlockElement(pDocument);
			mCurrentCell.appendChild(mCurrentContext);
		}

		// List status 1 moves the context into a list-item label unless it already sits in one.
		// Status 2 moves it into the list-item body, but only from inside a label. Status 0 leaves
		// the context as it is.
		if (pListStatus != 0)
		{
			boolean isInList
			  = "fo:list-item-label".equals(((Element)mCurrentContext.getParentNode()).getTagName());

			switch(pListStatus)
			{
				case 1:
				  if (!isInList)
				  {
				    mCurrentContext = FOTemplate.createListItemLabel(pDocument, mCurrentContext);
				  }
					break;

				case 2:
				  if (isInList)
				  {
				    mCurrentContext = FOTemplate.createListItemBody(pDocument, mCurrentContext);
				  }
					break;
			}
		}
	}

	protected void transformCell(XMLDocument pDocument,
				     RTFParagraph pParagraph,
				     int pType)
	{
		// Table level changed: close the current cell
		if (mCurrentLevel != pParagraph.getItap() && mCurrentLevel > 0)
		{
			// Closes the open cell with merge set to true. For example, a paragraph at level 2
			// that arrives while a level-1 cell is open queues that cell as mergeable before a new
			// cell is opened.
			nextCell(true);
		}

		initCell(pDocument, pParagraph.getListStatus());

		mCurrentLevel = pParagraph.getItap();

		switch(pType)
		{
			case 1:
				// The node returned by the paragraph becomes the context for the next paragraph.
				mCurrentContext
					= (Element)pParagraph.getTransformedFO(pDocument,
								    mCurrentCell,
								    mCurrentContext);
				break;

			case 2:
				mCurrentContext
					= (Element)((EFTParagraph)pParagraph).getTransformedEFT(pDocument,
											mCurrentCell,
											mCurrentContext,
											true);
				break;

			default:
				break;
		}
	}

	public void transformFOCell(XMLDocument pDocument,
				     RTFParagraph pParagraph)
	{
		transformCell(pDocument, pParagraph, 1);
	}

	public void transformEFTCell(XMLDocument pDocument,
				     RTFParagraph pParagraph)
	{
		transformCell(pDocument, pParagraph, 2);
	}


	public void mergeFOtoCell(XMLDocument pDocument, Node pItem, RTFTable pBaseTable)
	{
		initCell(pDocument);

		mCurrentContext.appendChild(pItem);

		float padding_top;

		String lastPadding
		  = mCurrentContext.getAttribute("xdofo:last-padding-bottom");

		// A stored last-padding-bottom is read as whole twips, and Integer.parseInt throws on a
		// fractional value. Otherwise padding-top is converted from points to twips.
		if (lastPadding.length() > 0)
		{
			padding_top = Integer.parseInt(lastPadding);
		}
		else
		{
			padding_top
			  = RTFProperty.pointStringToTwip(mCurrentContext.getAttribute("padding-top"));
		}

		float topPadding = pBaseTable.getTopPadding();
		// Padding is raised to at least the table's top padding and never lowered: a block at 60
		// twips in a table with 100 twips gets 100.
		if (padding_top < topPadding)
		{
			padding_top = topPadding;
		}
		mCurrentContext.setAttribute("padding-top",
			RTFProperty.twipToPointString(padding_top));

	      mCurrentContext.setAttribute("padding-bottom",
			RTFProperty.twipToPointString(pBaseTable.getBottomPadding()));

		FOContext.moveAttribute(mCurrentContext, (Element)pItem, "text-align");

		// If you change the mCurrentCell AFTER merge,
		// the mCurrentContext is changed, not Queued entry. So create NEW value.
		mCurrentContext = FOTemplate.createFOBlockElement(pDocument);
		mCurrentCell.appendChild(mCurrentContext);
	}

	public synchronized QueueEntry getLastEntry(boolean pRemove)
	{
		QueueEntry ce = null;

		int lastIdx = size()-1;

		if (lastIdx >= 0)
		{
			ce = (QueueEntry)elementAt(lastIdx);
			if (pRemove)
			{
			  removeElementAt(lastIdx);
			}
		}

		// Returns null for an empty queue; the callers in this class check size() first.
		return ce;
	}

	public Element getCellEntry(int pIdx)
	{
		Element r = null;

		// Out-of-range indexes, negative ones included, return null instead of throwing.
		if (pIdx < size() && pIdx >= 0)
		{
			r = ((QueueEntry)elementAt(pIdx)).getCell();
		}

		return r;
	}

	protected boolean isEmptyContext()
	{
		return (mCurrentContext.getChildNodes().getLength() == 0 &&
			mCurrentCell.getChildNodes().getLength() <= 1);
	}


	/**
	 *	Closes the current cell: merges it into the last queued cell,
	 *	drops it when empty, or queues it as a new entry.
	 */
	public synchronized void nextCell(boolean pMerge)
	{
	    if (mCurrentCell != null)
	    {
		if (size() > 0)
		{
			QueueEntry ce = getLastEntry(false);

			// Merging needs the last entry to be flagged for merge and to sit at the same level as
			// the open cell or deeper.
			if (ce.getLevel() >= mCurrentLevel &&
			  ce.getMerge())	// if MERGE... add
			{
				Element lastCellObj = ce.getCell();
				Node firstCell = mCurrentCell.getFirstChild();
				Element lastCell = (Element)lastCellObj.getLastChild();

				// Moves every child of the open cell, in order, to the end of the queued cell.
				while(firstCell != null)
				{
					mCurrentCell.removeChild(firstCell);
					lastCellObj.appendChild(firstCell);
					firstCell = mCurrentCell.getFirstChild();
				}

				// lastCell was the queued cell's final child before the move. It is dropped when
				// it is empty, or when its first child is itself empty.
				if (lastCell.getFirstChild() == null)
				{
					lastCellObj.removeChild(lastCell);
				}
				else if (((Element)(lastCell.getFirstChild())).getFirstChild() == null)
				{
					lastCellObj.removeChild(lastCell);
				}

				// The entry takes this call's merge flag, so a later cell merges into it only if
				// pMerge is true here.
				ce.setMerge(pMerge);
				cleanContext(1, pMerge);

		   		return;
			}

			// new cell
			if (isEmptyContext() && pMerge)
			{
				// When the queue is not empty, a mergeable close of an empty cell drops the cell
				// without queueing anything.
				cleanContext(2, pMerge);
				return;
			}
		}

		int idx;

		int lastLevel;

	 	if (size() > 0)
	 	{
	 		lastLevel = getLastEntry(false).getLevel();
	 	}
		else
	 	{	
	 		lastLevel = 0;		 	
	 	}


		// 1st cell ... in SPAN Level < Table level
		for (idx = lastLevel+1; idx < mCurrentLevel; ++idx)
		{
			// Levels between the last entry and this cell are filled with placeholder cells
			// flagged for merge. For example, with an empty queue, a level-3 cell first queues
			// placeholders for levels 1 and 2.
			Element emptyEntry = getIntervalCell(mCurrentCell);
			QueueEntry en = new QueueEntry(emptyEntry, true, idx);
			// Add interval-cell
			addElement(en);
		}
	
		addElement(new QueueEntry(mCurrentCell, pMerge, mCurrentLevel));
	
		cleanContext(3, pMerge);
	    }
	}

	/**	
	 *	Create the interval-cell for special cases:
	 *	sample N-N-NC-NC-NC-N (N: Not Given)
	 *	Vertical MERGED cell should be definded even if it is not given
	 */
	public Element getIntervalCell(Element mCurrentCell)
	{
		XMLDocument doc = (XMLDocument)mCurrentCell.getOwnerDocument();
		Element e = FOTemplate.createFOElement(doc, "table-cell");
		
		// Add a Empty Paragraph to avoid an error of XSL-FO Processor
		e.appendChild(FOTemplate.createFOElement(doc, "block"));
		
		return e;
	}


	public void resetCurrentCell()
	{
		if (size() > 0)
		{
			QueueEntry ce = getLastEntry(false);

			// Only a mergeable last entry is reopened; otherwise the open state is cleared.
			if (ce.getMerge())
			{
				// Reopen the last queued cell to continue merging into it
				removeElementAt(size()-1);

				mCurrentCell = ce.getCell();
				mCurrentLevel = ce.getLevel();
				NodeList nl = ((XMLElement)mCurrentCell).getChildrenByTagName("fo:block");
				// The last fo:block child becomes the context, so new content lands after the
				// cell's existing blocks.
				mCurrentContext = (Element)nl.item(nl.getLength()-1);
				return;
			}
		}

		cleanContext(4, false);
	}

	protected void cleanContext(int pType, boolean pMerge)
	{
		// The cell and level are always cleared. The context survives only when pMerge is true, so
		// that the next initCell can clone its attributes.
		mCurrentCell = null;
		if (!pMerge)
		{
		  mCurrentContext = null;
		}
		mCurrentLevel = 0;
	}


	/**
	 *	Getters
	 */
	public Element getCurrentCell() {
		return mCurrentCell;
	}

	public Element getCurrentContext() {
		return mCurrentContext;
	}

	public int getCurrentLevel() {
		return mCurrentLevel;
	}


	public void output()
	{
		QueueEntry ce;

		for (int i=0; i<size(); ++i)
		{
			ce = (QueueEntry)elementAt(i);
			Logger.log(ce.toString(), Logger.STATEMENT);
		}
	}


	/**
	 * Pairs a queued table-cell with its merge flag and nesting level; mContext is only set and
	 * read through its accessors.
	 */
	public static final class QueueEntry
	{
		// queued table-cell
		protected Element mCell;
		protected boolean mMerge;
		protected int mContext;
		protected int mLevel;

		public QueueEntry(Element pTableCell, boolean pMerge, int pTableLevel)
		{
			mCell = pTableCell;
			mMerge = pMerge;
			mLevel = pTableLevel;
		}

		//setter
		public void setCell(Element pCell) {
			this.mCell = pCell;
		}

		public void setMerge(boolean pMerge) {
			this.mMerge = pMerge;
		}

		public void setContext(int pContext) {
			this.mContext = pContext;
		}

		public void setLevel(int pLevel) {
			this.mLevel = pLevel;
		}


		//getter
		public Element getCell () {
			return mCell;
		}

		public boolean getMerge () {
			return mMerge;
		}

		public int getContet () {
			return mContext;
		}

		public int getLevel () {
			return mLevel;
		}


		public String toString()
		{
			StringBuffer sb = new StringBuffer(32);
			// Prints the cell's tag name, then M or NM for the merge flag, then L and the level,
			// giving the tag name followed by ": M,L2".
			sb.append(mCell.getTagName()).append(": ").append(getMerge() ? "M":"NM")
			  .append(",").append("L").append(getLevel());
			return sb.toString();
		}
	}

}
