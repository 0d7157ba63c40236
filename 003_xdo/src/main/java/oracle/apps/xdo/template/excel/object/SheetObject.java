/*
 * Models one worksheet of a template. It collects the sheet's groups, simple fields and crosstabs,
 * records which cells hold simple fields, and gathers every other non-empty cell outside a
 * crosstab as a static field, widening a bounding template area as it goes. From that area it
 * creates a root group, nests groups by comparing their positions, and hangs every leaf under the
 * root so the tree can write XSLT or sample XML. The calls depend on order: initSimpleFieldsIndex
 * before any simple field is added, collectAllStaticFields after the crosstabs and simple fields,
 * createRootGroup once the area is final, and then buildObjectNodeTree.
 */
package oracle.apps.xdo.template.excel.object;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.Cell;
import oracle.apps.xdo.excel.user.Name;
import oracle.apps.xdo.excel.user.Row;
import oracle.apps.xdo.excel.user.Sheet;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

public class SheetObject{
	public final static String RCS_ID = "$Header: SheetObject.java 115.1 2006/08/30 18:49:17 devuser noship $";
	public final static boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.excel.object");

	private BookManager mBookManager;
	private Workbook mWorkbook;
	private Sheet mSheet;
	private String mSheetName;
	private Group mRootGroup;

	private Vector mAllGroups;
	private Vector mAllSimpleFields;
	private Vector mAllStaticFields;
	private Vector mAllCrosstabs;
	/**
	 * Marks by row and column the cells taken by simple fields; initSimpleFieldsIndex sizes it.
	 */
	private boolean[][] mSimpleFieldsIndex;
	/**
	 * Bounding area read as first row, first column, last row, last column, which is the same
	 * layout inCrosstab reads from crosstab positions; it starts as all zeros.
	 */
	private int[] mTemplateArea;
	private int mVarCount;
	/**
	 * The last row mark handed out; getNextRowMark increments before returning, so the first mark
	 * is 1.
	 */
	private int mRowMark;
	/**
	 * Starts at -1, so the first level reported always replaces it.
	 */
	private int mHighestGrpLevel = -1;
	private ExcelUtil mExcelUtil = new ExcelUtil();


	SheetObject(Workbook book, String sheetName, BookManager bookManager, boolean isJapanese){

		mWorkbook = book;
		mSheetName = sheetName;
		mSheet = mWorkbook.getSheet(mSheetName);
		mAllGroups = new Vector();
		mAllSimpleFields = new Vector();
    mAllStaticFields = new Vector();
		mAllCrosstabs = new Vector();
		mTemplateArea = new int[4];
		mTemplateArea[0] = 0;
		mTemplateArea[1] = 0;
		mTemplateArea[2] = 0;
		mTemplateArea[3] = 0;
		mBookManager = bookManager;

	}

	public int getNextRowMark(){
		mRowMark++;
		return mRowMark;
	}
	public int getNextVarCount(){
		mVarCount++;
		return mVarCount;
	}

	public Vector getAllGroups(){
		return mAllGroups;
	}


	public Vector getAllFields(){
		return mAllSimpleFields;
	}

	public Group getRootGroup(){
		return mRootGroup;
	}
	public Sheet getSheet(){
		return mSheet;
	}

	public void setHighestLevel(int nLevel){
		// Keeps the maximum seen, so calls with levels 0, 2 and 1 leave 2.
		mHighestGrpLevel = mHighestGrpLevel < nLevel ? nLevel:mHighestGrpLevel;
	}

	public int getHighestGroupLevel(){
		return mHighestGrpLevel;
	}

	public void initSimpleFieldsIndex(){

		// The index covers rows 0 to lastRow and columns 0 to the largest last column over all
		// existing rows; rows ending at columns 3 and 7 give eight columns.
		int firstRow = mSheet.getFirstRowNo();
		int lastRow = mSheet.getLastRowNo();
		int maxColNum = 0;
		for( int i=firstRow; i<=lastRow; i++){
			Row row = mSheet.getRow(i);
			if( row == null) continue;

			int lastCellColNo = row.getLastColumnNo();
			maxColNum = lastCellColNo >= maxColNum ? lastCellColNo : maxColNum;
		}
		mSimpleFieldsIndex = new boolean[lastRow+1][maxColNum+1];
		for( int i = 0; i<=lastRow ; i++){
			for( int j=0; j<=maxColNum; j++ ){
				mSimpleFieldsIndex[i][j]= false;
			}
		}
	}

	public void addComponent(ITreeNode node){

		if(node instanceof Group){
			mAllGroups.addElement((Group)node);
		}
		else if(node instanceof SimpleField){
			mAllSimpleFields.addElement((SimpleField)node);
			int[] simpleFieldPos = ((SimpleField)node).getPosition();
			// The field's row and column must fall inside the index built by
			// initSimpleFieldsIndex, or this array access throws.
			mSimpleFieldsIndex[simpleFieldPos[0]][simpleFieldPos[1]] = true;
		} else if( node instanceof CrosstabObject ){
			mAllCrosstabs.addElement((CrosstabObject)node);
		}
		// Every component, whatever its kind, widens the template area.
		mExcelUtil.acumulateArea(mTemplateArea, node.getPosition());
	}


	/*
	  This method collects the cells of the sheet which are neither simple fields
		nor inside a crosstab as static fields, and widens the template area
		to cover the used rows and columns.
	*/
	public void collectAllStaticFields(Hashtable metaDataHash){


		int firstRow = mSheet.getFirstRowNo();
		int lastRow = mSheet.getLastRowNo();

		int[] subArea = new int[4];
		// subArea keeps the sheet's first and last row; its columns start at 0, and the last
		// column grows to the widest row.
		subArea[0] = firstRow; subArea[1] = 0;
		subArea[2] = lastRow; subArea[3] = 0;


		//Collect static cell which dont have a simple field
		for( int i=firstRow; i<=lastRow; i++){

			Row row = mSheet.getRow(i);
			if( row == null ) continue;
			int firstCellColNo = row.getFirstColumnNo();
			int lastCellColNo = row.getLastColumnNo();

			// A row that reports -1 for either column bound has no cells and adds nothing.
			if( firstCellColNo == -1 || lastCellColNo == -1)
				continue;
			subArea[1] = subArea[1] >= firstCellColNo ? firstCellColNo:subArea[1];
			subArea[3] = subArea[3] <= lastCellColNo ? lastCellColNo : subArea[3];
			for( int j = firstCellColNo; j<= lastCellColNo; j++){

				//If this cell belongs to crosstab, don't collect it as a static field
				if( inCrosstab(i, j) )
					continue;

				Cell cell = row.getCell(j);
				// Cells that hold a simple field are skipped because addComponent already
				// collected them.
				if( cell == null || mSimpleFieldsIndex[i][j])
					continue;

				StaticField staticField = new StaticField(cell, i, j);
				mAllStaticFields.addElement(staticField);

			}
			// The metadata table maps the sheet name to this same static field vector.
			if( metaDataHash != null )
				metaDataHash.put(mSheetName, mAllStaticFields);
		}
		mExcelUtil.acumulateArea(mTemplateArea, subArea);
	}

	private boolean inCrosstab( int nRowNo, int nColNo){
		int size = mAllCrosstabs.size();
		for( int i=0; i<size; i++){

			CrosstabObject crosstab = (CrosstabObject)mAllCrosstabs.elementAt(i);
			int[] crosstabArea = crosstab.getPosition();
			// The bounds are inclusive on all four sides.
			if( nRowNo >= crosstabArea[0] && nRowNo <= crosstabArea[2] &&
				  nColNo >= crosstabArea[1] && nColNo <= crosstabArea[3])
				return true;
		}
		return false;
	}

	public Group createRootGroup(){

		// The root's range comes from mTemplateArea, so all components and static fields must be
		// in before this call.
		mRootGroup = getSuperRootGroup();
		mRootGroup.setLevel(ITreeNode.NODE_LEVEL_ROOT);
		// The root joins mAllGroups, so makeGroupHierarchy treats it as a candidate parent of
		// every other group.
		mAllGroups.addElement(mRootGroup);
		return mRootGroup;
	}

	private Group getSuperRootGroup(){
		Name name = mWorkbook.createName(mExcelUtil.getSuperRootGroupName());
		name.setRange(mSheet, mTemplateArea[1], mTemplateArea[0], mTemplateArea[3], mTemplateArea[2]);
		return new Group(name, this);
	}

	/**
		Build Object Node tree
  */

	public void buildObjectNodeTree(){
		// Groups are nested first so that leaves go into the finished hierarchy, with crosstabs
		// inserted before simple and static fields. This relies on createRootGroup having set
		// mRootGroup.
		makeGroupHierarchy();
		insertLeafsToGroup(mAllCrosstabs);
		insertLeafsToGroup(mAllSimpleFields);
		insertLeafsToGroup(mAllStaticFields);
	}

	private void insertLeafsToGroup(Vector leafVector){
		int size = leafVector.size();
		for( int i=0; i<size; i++ ){

			ITreeNode treeNode = (ITreeNode)leafVector.elementAt(i);
			mRootGroup.insertLeaf( treeNode );
		}
	}

	private void makeGroupHierarchy(){

		int size = mAllGroups.size();

		for( int i=0; i<size; i++ ){

			Group parentGroup = (Group)mAllGroups.elementAt(i);

			// Each pair is compared once, with j after i, so the body checks containment in both
			// directions.
			for( int j=i+1; j<size; j++ ){

				Group subGroup = (Group)mAllGroups.elementAt(j);

				int relationType =
					mExcelUtil.getRelation(parentGroup.getPosition() , subGroup.getPosition());
				if( relationType == 1 ){
					//If parentGroup contains subGroup, add subGroup to descendants
					parentGroup.addDescendant(subGroup);
				} else if( relationType == 2 ){
					//If parentGroup is contained in subGroup, add parentGroup to subGroup's descendants
					subGroup.addDescendant(parentGroup);
				}
			}
		}
		// This second pass runs only after every descendant link exists, because each group picks
		// its child groups from its full descendant set.
		for( int i=0; i<size; i++ ){
			Group grp = (Group)mAllGroups.elementAt(i);
			grp.selectChildGroupFromDescendant();
		}
	}
  /*
	Applies the xpath metadata held by the book manager to every group
	whose name has an entry in the metadata table.
  */
	public void setXpathMetaData(){

		Hashtable metaDataHashtable = mBookManager.getMetaDataHashtable();

		// Without metadata, this returns early and no group is changed.
		if( metaDataHashtable == null || metaDataHashtable.size() == 0 )
			return;

		int size = mAllGroups.size();

		for( int i=0; i<size; i++ ){
			Group group = (Group)mAllGroups.elementAt(i);

			// Groups with no entry under their name are left unchanged.
			String[] xpathMetaData = (String[])metaDataHashtable.get(group.getName());

			if( xpathMetaData != null ){
				group.setXpathMetaData(xpathMetaData);
			}
		}
	}

	public void generateXSLT(PrintWriter writer){

		// Nothing is written until createRootGroup has run.
		if( mRootGroup == null )
			return;

		StringBuffer buffer = new StringBuffer();

		buffer.append("<Worksheet name=\"");
		buffer.append(mSheetName);
		buffer.append("\">");
		writer.println(buffer);

		buffer.setLength(0);

        // The root group is written starting from a depth argument of 0.
        mRootGroup.generateXSLT(writer, 0);

		writer.println("</Worksheet>");

	}

	public void generate_XDOXML(PrintWriter writer){

		StringBuffer buffer = new StringBuffer();

		// The root element name is the tag name derived from "XDOROOT?", then an underscore, then
		// a postfix taken from the book manager on each call.
		buffer.append(mExcelUtil.getOrignalTagName("XDOROOT?"));
		buffer.append("_");
		buffer.append(mBookManager.getNextRootPostfix());

		String rootTagName = buffer.toString();
		buffer.setLength(0);
		buffer.append(mExcelUtil.getStartXMLTag(rootTagName));

		writer.println(buffer);

		buffer.setLength(0);

		// This expects createRootGroup to have run, since mRootGroup is used directly.
		mRootGroup.generate_XDOXML(writer);

		buffer.append(mExcelUtil.getEndXMLTag(rootTagName));
		// The end tag is printed without a trailing line break.
		writer.print(buffer);

		buffer.setLength(0);
	}
}
