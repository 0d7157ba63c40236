/*
 * Builds a tree of named spreadsheet ranges and their contents, then writes that tree out as XSLT
 * and as a sample XML data tree. A Group is made from a defined name and keeps that name's row and
 * column bounds. It files each child node into a RowObject keyed by the child's start row, and
 * keeps these RowObjects sorted by row. Groups queued with addDescendant become direct children
 * through selectChildGroupFromDescendant; insertLeaf then pushes each leaf down to the innermost
 * child group that holds it. generateXSLT and generate_XDOXML walk the rows in order and hand each
 * one to its RowObject.
 */
package oracle.apps.xdo.template.excel.object;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.Name;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

public class Group implements ITreeNode
{
    public static final String RCS_ID = 
    "$Header: Group.java 115.5 2006/08/19 00:27:50 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.object");
    
    /**
     * Defined name this group was built from; it supplies the bounds and the name written into the
     * Group tag.
     */
    private Name mDefineName;
    /**
     * Element name derived from the defined name; used by getGroup lookups, the for-each select
     * path and the XML output.
     */
    private String mTagName;
    /**
     * RowObjects holding the children, kept in ascending row order by addChild so output follows
     * sheet order.
     */
    private Vector mOrderedRowVector;
    /**
     * One flag per row of the group, indexed by row minus the group's first row, set when a
     * RowObject exists for that row; rows left false are written as empty Row elements.
     */
    private boolean[] mRowsIndextable;
    /**
     * Bounds as startRow, startCol, endRow, endCol, read once from the defined name.
     */
    private int[] mPosition;
    
    /**
     * Candidate groups gathered by addDescendant, created on first use and dropped once
     * selectChildGroupFromDescendant has picked direct children from them.
     */
    private Vector mDescendantVector;
    /**
     * Direct child groups only, searched by insertLeaf; leaves are not kept here.
     */
    private Vector mChildGroupVector;
    private Group mParentGroup;
    /**
     * Stays internal unless setLevel marks the group as root; root groups skip the Cell and
     * for-each wrapping.
     */
    private int mLevel = ITreeNode.NODE_LEVEL_INTERNAL;
    /**
     * Set by the first selectChildGroupFromDescendant call, so later calls, including recursive
     * ones from ancestors, do nothing.
     */
    private boolean m_selectChild = false;
    /**
     * Two extra XSLT fragments: element 0 is printed just inside the for-each, element 1 just
     * before it closes.
     */
    private String[] mXpathPair;   
    
    private SheetObject mSheet;
    
    /**
     * True once any Group is added as a child; it decides whether rowMark is written and where the
     * XML start and end tags go.
     */
    private boolean mContainGroup = false;
    /**
     * Height above the lowest groups: 0 for a group with no child groups, otherwise one more than
     * the level of the child group added last.
     */
    private int mGrpLevel;
    
    public Group(Name aDefineName, SheetObject aSheet)
    {
        this.mSheet = aSheet;
        this.mDefineName = aDefineName;
        
        mPosition = new int[4];
        mPosition[0] = this.mDefineName.getFirstRowNo();
        mPosition[1] = this.mDefineName.getFirstColNo();
        mPosition[2] = this.mDefineName.getLastRowNo();
        mPosition[3] = this.mDefineName.getLastColNo();
        
        // Field initialisers run before the constructor body, so mExcelUtil, declared below, is
        // already set here.
        mTagName = mExcelUtil.getXMLElementName(this.mDefineName.getName());
        // Rows are inclusive, so bounds 3 to 7 give 5 flags, all starting false.
        int totalRowNumber = this.mPosition[2] - this.mPosition[0] + 1;
        mRowsIndextable = new boolean[totalRowNumber];
        
        for (int i = 0; i < totalRowNumber; i++) {
            mRowsIndextable[i] = false;
        }
        
        mOrderedRowVector = new Vector();
        mChildGroupVector = new Vector();
    }
    
    private ExcelUtil mExcelUtil = new ExcelUtil();
    
    /**
     * gets the position
     * @return the array which holds int four items startRow, startCol, endRow, endCol
     */
    public int[] getPosition()
    {
        // Returns the internal array itself, so a caller that writes into it changes this group's
        // bounds.
        return mPosition;
    }
    
    public void setLevel(int aLevel)
    {
        this.mLevel = aLevel;
    }
    public int getGroupLevel()
    {
        return this.mGrpLevel;
    }
    
   /**
    * Tells if it is the root of tree or not
    * @return <code>true</code> if this node is at <code>ITreeNode.NODE_LEVEL_ROOT</code><br>
    *   otherwise <code>false</code><br>
    */
    public boolean isRoot()
    {   
        if (this.mLevel != ITreeNode.NODE_LEVEL_ROOT) {
            return false;
        }
        return true;
    }
    
    public String getName()
    {
        return this.mTagName;
    }
    
    public void setParentGroup(Group aGroup)
    {
        this.mParentGroup = aGroup;
    }
    
    public Group getParentGroup()
    {
        return this.mParentGroup;
    }
    
    public boolean getContainGroup() {
        return mContainGroup;
    }
    
    public SheetObject getSheetObject()
    {
        return this.mSheet;
    }
    
    /**
     * adds child to the designated group of the current group
     * <br>Adding a child means to put this node into the group that this object represents
     */
    public void addChild(ITreeNode aNode)
    {
        if (aNode == null) {
            return;
        }
        
        // The parent is linked before filing, whether or not the node's row already exists.
        aNode.setParentGroup(this);
        
        int currentRowsNumber = this.mOrderedRowVector.size();
        int[] position = aNode.getPosition();

        // A Group child also raises this group's level and is recorded for insertLeaf; every
        // child, group or not, is then filed into a row.
        if (aNode instanceof Group) {
            this.mContainGroup = true;
            
            mGrpLevel = ((Group)aNode).getGroupLevel() + 1;
            
            // The new level is handed to the sheet through setHighestLevel.
            mSheet.setHighestLevel(mGrpLevel);
            
            mChildGroupVector.addElement(aNode);
        }
        
        if (currentRowsNumber == 0) {
            this.addToNewRowObject(position[0], aNode, 0);
            return;
        }
        int insertPlace;
        RowObject rObject;
        // Finds the first row at or past the node's start row. With RowObjects for rows 3 and 7, a
        // node at row 7 joins row 7, a node at row 5 is inserted at index 1, and a node at row 9
        // passes both and is appended at index 2 on the last iteration.
        for (int i = 0; i < currentRowsNumber; i++) {
            rObject = (RowObject)this.mOrderedRowVector.elementAt(i);
            int existRowNumber = rObject.getRowIndex();
            if (position[0] == existRowNumber) {
                rObject.addChild(aNode);
                return;
            }
            else if (position[0] < existRowNumber) {
                insertPlace = i;
                this.addToNewRowObject(position[0], aNode, insertPlace);
                return;
            }
            else {
                if (i == currentRowsNumber - 1) {
                    insertPlace = currentRowsNumber;
                    this.addToNewRowObject(position[0], aNode, insertPlace);
                }
            }
        }
    }
    
    /**
     * aRowNumber must lie between the group's first and last rows, because its offset indexes
     * mRowsIndextable.
     */
    private void addToNewRowObject(int aRowNumber, ITreeNode aNode, int insertPlace) 
    {
        RowObject newRowObject = new RowObject(aRowNumber, mSheet);
        newRowObject.addChild(aNode);
        this.mOrderedRowVector.insertElementAt(newRowObject, insertPlace);
        this.mRowsIndextable[aRowNumber - this.mPosition[0]] = true;
    }
    
    /**
     * gets the designated group recursively
     */
    public Group getGroup(String aName)
    {
        // Depth-first search: returns this group when its tag name matches; otherwise asks each
        // row in order and stops at the first hit. Returns null when nothing in the subtree
        // matches.
        Group requiredResult = null;
        if (!this.mTagName.equals(aName)) {
            int totalChildRows = this.mOrderedRowVector.size();
            for (int i = 0; i < totalChildRows; i++) {
                RowObject rObject = (RowObject)this.mOrderedRowVector.elementAt(i);
                requiredResult = rObject.getGroup(aName);
                if (requiredResult != null) {
                    break;
                }
            }
        }
        else{
            requiredResult = this;
        }
        return requiredResult;
    }
    
    
    /**
     * Queues a group nested somewhere inside this one; selectChildGroupFromDescendant later
     * decides which queued groups become direct children.
     */
    public void addDescendant(Group aDescendant)
    {
        if (this.mDescendantVector == null) {
            this.mDescendantVector = new Vector();
        }
        this.mDescendantVector.addElement(aDescendant);
    }
    
    public void selectChildGroupFromDescendant() 
    {
        if (!this.m_selectChild) {
            if (this.mDescendantVector != null) {
                int groupNumDescendant = this.mDescendantVector.size();
                // A single descendant becomes the only direct child without further checks, and
                // its own queue is not processed from here.
                if (groupNumDescendant == 1) {
                    this.addChild((Group)this.mDescendantVector.elementAt(0));
                }
                else {
                    // Each descendant builds its own subtree first, so the getGroup checks below
                    // can see groups already nested under it.
                    for (int i = 0; i < groupNumDescendant; i++) {
                        ((Group)mDescendantVector.elementAt(i)).selectChildGroupFromDescendant();
                    }
                    
                    // A descendant becomes a direct child only if no other descendant's subtree
                    // holds a group with its tag name. For A, B and C where B now contains C, the
                    // check for C breaks on B, so only A and B are added. The j == last test comes
                    // after the match check, so it also runs when i is last and the i == j skip
                    // applies.
                    for (int i = 0; i < groupNumDescendant; i++) {
                        Group grpDescendant = (Group)mDescendantVector.elementAt(i);
                        String descendantName = grpDescendant.getName();
                        for (int j = 0; j < groupNumDescendant; j++) {
                            if (i != j) {
                                Group grpCompare = (Group)mDescendantVector.elementAt(j);
                                if (grpCompare.getGroup(descendantName) != null) {
                                    break;
                                }
                            }
                            if (j == groupNumDescendant - 1) {
                                this.addChild(grpDescendant);
                            }
                        }
                    }
                }
                // Cleared so the queued groups are not added again; an absent queue still marks
                // the group as done.
                this.mDescendantVector = null;
            }
            this.m_selectChild = true;
        }
    }
    
    /**
     * Pushes a leaf down to the innermost group covering its top-left cell. The first direct child
     * group whose bounds include the leaf's start row and column, inclusive, takes it recursively;
     * otherwise addChild files it here. Child groups must already be in place, or leaves stay at
     * this level.
     */
    public void insertLeaf(ITreeNode aLeaf) 
    {
        int[] leafPosition = aLeaf.getPosition();
        
        int totalChildGroup = this.mChildGroupVector.size();
        for (int i = 0; i < totalChildGroup; i++) {
            Group rpGroup = (Group)mChildGroupVector.elementAt(i);
            int[] position = rpGroup.getPosition();
            if (leafPosition[0] >= position[0] && leafPosition[1] >= position[1] &&
                leafPosition[0] <= position[2] && leafPosition[1] <= position[3]) {
                rpGroup.insertLeaf(aLeaf);
                return;
            }
        }
        this.addChild(aLeaf);
    }
    
    public void setXpathMetaData(String[] args)
    {
        // Stores the first two entries only when both are non-null; otherwise any pair set earlier
        // is kept.
        if (args[0] != null && args[1] != null) {
            this.mXpathPair = new String[2];
            this.mXpathPair[0] = args[0];
            this.mXpathPair[1] = args[1];
        }
    }
    
    /**
     * A non-root group is wrapped in a Cell at its start column and in an xsl:for-each over every
     * descendant element with its tag name. Each pass is numbered in a variable named i plus a
     * sheet-wide counter, so nested groups get distinct names. That variable feeds seq and, when
     * aRowMark is positive and the group contains groups, a rowMark attribute written only on the
     * first pass.
     */
    public void generateXSLT(PrintWriter aWriter, int aRowMark)
    {
        StringBuffer sb = new StringBuffer();
        int thisLevelVarCount = 0;
        if (!this.isRoot()) {     
            // print out cell tag. ex) <Cell Index="1">
            sb.append("<Cell Index=\"");
            sb.append(this.mPosition[1]);
            sb.append("\">");
            aWriter.println(sb);
            sb.setLength(0);
            // print out for-each
            sb.append("<xsl:for-each select=\".//");
            sb.append(this.mTagName);
            sb.append("\">");
            aWriter.println(sb);
            sb.setLength(0);
            // print out i
            thisLevelVarCount = this.mSheet.getNextVarCount();
            sb.append("<xsl:variable name=\"i");
            sb.append(thisLevelVarCount);
            sb.append("\" select=\"position()\"></xsl:variable>");
            aWriter.println(sb);
            sb.setLength(0);
            // print out xpath metadata
            if (this.mXpathPair != null) {
                sb.append(this.mXpathPair[0]);
                aWriter.println(sb);
                sb.setLength(0);
            }
        }
        
        // print out group tag ex) <Group name="emp">
        sb.append("<Group name=\"");
        sb.append(this.mDefineName.getName());
        sb.append("\" level=\"");
        sb.append(this.mGrpLevel);
        sb.append("\" endCell=\"");
        sb.append(this.mPosition[3]);
        // Root groups emit no seq attribute because they have no loop variable.
        if (!this.isRoot()) {
            sb.append("\" seq=\"{$i");
            sb.append(thisLevelVarCount);
            sb.append("}");
        }
        sb.append("\">");
        aWriter.println(sb);
        sb.setLength(0);
        
        if (!this.isRoot() && aRowMark > 0 && this.mContainGroup) {
            //print out rowMark
            sb.append("<xsl:if test=\"$i");
            sb.append(thisLevelVarCount);
            sb.append(" = 1\">");
            
            sb.append("<xsl:attribute name=\"rowMark\">");
            sb.append(aRowMark);
            sb.append("</xsl:attribute>");
            sb.append("</xsl:if>");
            aWriter.println(sb);
            sb.setLength(0);
        }
        
        // Walks row offsets 0 to endRow minus startRow. A flagged offset goes to the RowObject for
        // that row; if the row holds a sub group or crosstab, the offset jumps past the rows that
        // component spans so they are not written twice. For a group over rows 10 to 14 whose row
        // 11 holds a sub group over rows 11 to 13, offset 1 adds 2 and the loop resumes at offset
        // 4. An unflagged offset writes an empty Row pair.
        int lastRowNumber = this.mPosition[2] - this.mPosition[0];
        for (int lastRowIndex = 0; lastRowIndex <= lastRowNumber; lastRowIndex ++) {
            if (this.mRowsIndextable[lastRowIndex]) {
                int childrenNums = mOrderedRowVector.size();
                for (int i = 0; i < childrenNums; i++) {
                    RowObject rObject = (RowObject)this.mOrderedRowVector.elementAt(i);
                    int rIndex = rObject.getRowIndex();
                    int[] subPosition = null;
                    if (rObject.hasSubGroup() || rObject.hasSubCrosstab()) {
                        subPosition = rObject.getSubComponentPosition();
                    }
                    // call generateXSLT method of RowObject
                    if (rIndex == this.mPosition[0] + lastRowIndex) {
                        rObject.generateXSLT(aWriter);
                        if (subPosition != null) {
                            lastRowIndex = lastRowIndex + subPosition[2] - subPosition[0];
                        }
                        break;
                    }
                }
            }
            else {
                sb.append("<Row>");
                aWriter.println(sb);
                sb.setLength(0);
                
                sb.append("</Row>");
                aWriter.println(sb);
                sb.setLength(0);
            }
        }

        // print out Group tag
        sb.append("</Group>");
        aWriter.println(sb);
        sb.setLength(0);
        
        // Closes in reverse order of opening: the second xpath fragment, then the for-each and the
        // Cell.
        if (!this.isRoot()) {
            if (this.mXpathPair != null) {
                sb.append(this.mXpathPair[1]);
                aWriter.println(sb);
                sb.setLength(0);
            }
            sb.append("</xsl:for-each>");
            sb.append("</Cell>");
            aWriter.println(sb);
            sb.setLength(0);
        }
    }
    
    /**
     * Indentation is twice the gap between the sheet's highest group level and this group's level,
     * so with highest level 3 a level 1 group gets 4 spaces. A root group writes only its rows. A
     * group containing groups opens one element around all its rows; a group without child groups
     * opens and closes its element around each row separately.
     */
    public void generate_XDOXML(PrintWriter aWriter)
    {
        StringBuffer sb = new StringBuffer();
        
        String originalTagName = mExcelUtil.getOrignalTagName(this.mTagName);
        
        int space = mSheet.getHighestGroupLevel() - this.mGrpLevel;
        space *= 2;
        
        if (!isRoot()) {
            if (mContainGroup) {
                String startTag = mExcelUtil.getStartXMLTag(originalTagName);
                mExcelUtil.padLeadingSpace(sb, space, startTag);
                aWriter.println(sb);
                sb.setLength(0);
            }
        }

        int rowNum = mOrderedRowVector.size(); 
        for (int i=0;i<rowNum;i++) {
            
            if (!isRoot()) {
                if (!mContainGroup) {
                    String startTag = mExcelUtil.getStartXMLTag(originalTagName);
                    mExcelUtil.padLeadingSpace(sb, space, startTag);
                    aWriter.println(sb);
                    sb.setLength(0);
                }    
            }
            RowObject rObject = (RowObject)mOrderedRowVector.elementAt(i);
            rObject.generate_XDOXML(aWriter);
            
            if (!isRoot()) {
                if (!mContainGroup) {
                    String endTag = mExcelUtil.getEndXMLTag(originalTagName);
                    mExcelUtil.padLeadingSpace(sb, space, endTag);
                    aWriter.println(sb);
                    sb.setLength(0);
                }    
            }  
        }

        if (!isRoot() && mContainGroup) {
            String endTag = mExcelUtil.getEndXMLTag(originalTagName);
            mExcelUtil.padLeadingSpace(sb, space, endTag);
            aWriter.println(sb);
            sb.setLength(0);
        }
    
        return;
    }
}
