/*
 * Gathers the template nodes placed on one sheet row and keeps them as cell wrappers sorted by
 * column. Adding a group or crosstab also records that the row starts such a component, and copies
 * that component's four-int position. When XSLT is written, the row emits a Row element with its
 * cells in column order. A row that holds a group takes a fresh row mark from its sheet and passes
 * it to every cell.
 */
package oracle.apps.xdo.template.excel.object;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class represents a <Row> element.
 *
 */
public class RowObject
{
    public final static String RCS_ID = "$Header: RowObject.java 115.0 2006/08/15 17:55:13 devuser noship $";
	public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.excel.object");

	//--------------------------------------------------------------------------
	//	Class Variables
	//--------------------------------------------------------------------------

	private SheetObject mSheet;
	private int mRowIndex;
	/**
	 * Count of groups added to this row; hasSubGroup is true only when it is above zero.
	 */
	private int mSubGroupNum;
	private boolean mbHasCrosstab = false;
	/**
	 * Position of the last group or crosstab added, as four ints that are all -1 until one
	 * arrives; each later group or crosstab overwrites it.
	 */
	private int[] mSubComPosition;
	/**
	 * The cells of this row. It is ordered by cell's column position.
	 */
	private Vector mOrderedCellVector;


	//--------------------------------------------------------------------------
	//	Functions
	//--------------------------------------------------------------------------

	public RowObject(int rowIndex, SheetObject parent)
	{
		// The row index is kept for callers and plays no part in ordering the cells.
		mSheet = parent;
		mRowIndex = rowIndex;
		mSubComPosition = new int[4];
		mSubComPosition[0] = -1;
		mSubComPosition[1] = -1;
		mSubComPosition[2] = -1;
		mSubComPosition[3] = -1;
	}

	public int getRowIndex()
	{
		return mRowIndex;
	}

	public boolean hasSubGroup(){
		if( mSubGroupNum > 0){
			return true;
		} else {
			return false;
		}
	}

	public boolean hasSubCrosstab(){
		return mbHasCrosstab;
	}

	public int[] getSubComponentPosition(){
		return mSubComPosition;
	}

	public void addChild(ITreeNode node)
	{

		// The vector is created lazily, so getGroup and generateXSLT must treat null as an empty
		// row.
		if( mOrderedCellVector == null )
			mOrderedCellVector = new Vector();

		if( node instanceof Group ){
			mSubGroupNum++;
			int[] position = node.getPosition();
			mSubComPosition[0]=position[0];
			mSubComPosition[1]=position[1];
			mSubComPosition[2]=position[2];
			mSubComPosition[3]=position[3];
		} else if( node instanceof CrosstabObject){
			mbHasCrosstab = true;
			int[] position = node.getPosition();
			mSubComPosition[0]=position[0];
			mSubComPosition[1]=position[1];
			mSubComPosition[2]=position[2];
			mSubComPosition[3]=position[3];

		}


		/*
		 This method orders the cells in this row by their column index.
		*/

		int size = mOrderedCellVector.size();
		int[] position = node.getPosition();
		// Each wrapper is keyed by the node's column, position[1], which is the only value used
		// for ordering.
		CellObject pinObject = new CellObject(position[1], node);

		if( size == 0 ) {
			mOrderedCellVector.addElement(pinObject);
			return;
		}

		for( int i = 0; i<size; i++){
			int pos = ((CellObject)mOrderedCellVector.elementAt(i)).getCellIndex();

			// Inserting before the first cell whose column is equal or greater keeps the vector
			// sorted and places a new node ahead of ties: with columns 1 and 4, a node at column 4
			// goes to index 1, giving 1, 4, 4.
			if( position[1] <= pos ) {
				mOrderedCellVector.insertElementAt(pinObject, i);
				return;
			}
			// This is reached on the last pass only when no existing cell had a column at or past
			// the new one, so the node goes to the end.
			if( i==size-1 )
				mOrderedCellVector.addElement(pinObject);
		}
	}

	public Group getGroup(String groupName){
		Group group = null;
		if( mOrderedCellVector == null )
			return group;
		int size = mOrderedCellVector.size();
		if( size == 0 ) return group;
		for( int i=0; i<size; i++ ){
			CellObject cellObj = (CellObject)mOrderedCellVector.elementAt(i);
			ITreeNode node = cellObj.getNode();
			if( node instanceof Group ){
				Group subGrp = (Group)node;
				// The match ignores case and returns the first matching group in column order; the
				// result is null when the row is empty or no name matches.
				if( subGrp.getName().equalsIgnoreCase(groupName) )
					return subGrp;
			}
		}
		return group;
	}


    /*
		This method generates the xsl:template of this row, which is the parent
		of each <Cell>.

   */
	public void generateXSLT(PrintWriter writer)
	{
		// An empty or never-filled row writes nothing, not even the Row tags.
		if( mOrderedCellVector == null )
			return;
		int size = mOrderedCellVector.size();
		if( size == 0 )
			return;

		StringBuffer buffer = new StringBuffer();

		buffer.append("<Row>");
		writer.println(buffer);
		buffer.setLength(0);

		int rowMark = 0;
		// Each call for a row with a group takes the next sheet-wide mark, so marks start at 1 and
		// rise by one per such row. Zero means no mark, and cells then leave out the attribute.
		if( mSubGroupNum >=1 ){
			rowMark = mSheet.getNextRowMark();
		}
		for( int i=0; i<size; i++){
			CellObject cellObj = (CellObject)mOrderedCellVector.elementAt(i);
			cellObj.generateXSLT(writer, rowMark);
		}

		buffer.append("</Row>");
		writer.println(buffer);
		buffer = null;
	}

	public void generate_XDOXML(PrintWriter writer){
		// Hands each cell the writer in column order.
		int size = mOrderedCellVector.size();
		for( int i=0; i<size; i++){
			CellObject cellObj = (CellObject)mOrderedCellVector.elementAt(i);
			cellObj.generate_XDOXML(writer);
		}
	}

}
