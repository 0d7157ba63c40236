package oracle.apps.xdo.template.excel.render;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.xliff.TransUnit;
import oracle.apps.xdo.excel.user.Cell;
import oracle.apps.xdo.excel.user.ConditionalFormat;
import oracle.apps.xdo.excel.user.Formula;
import oracle.apps.xdo.excel.user.Name;
import oracle.apps.xdo.excel.user.Row;
import oracle.apps.xdo.excel.user.Sheet;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.apps.xdo.template.excel.render.crosstab.CrosstabData;
import oracle.apps.xdo.template.excel.render.crosstab.CrosstabDataWriter;
import oracle.apps.xdo.template.excel.render.crosstab.CrosstabRowData;
import oracle.apps.xdo.template.excel.render.crosstab.Field;
import oracle.apps.xdo.template.excel.render.crosstab.FieldSection;
import oracle.apps.xdo.template.excel.util.ExcelUtil;

/** 템플릿 워크북 을 복사 하여 데이터 로 출력 워크북 을 작성 합니다. */
public class BookDataWriter 
{
  /** 자동으로 관리 되는 식별자 입니다. */
  public static final String RCS_ID = "$Header: BookDataWriter.java 115.2 2006/08/30 18:54:13 devuser noship $";

  /** 자동으로 관리 되는 식별자 입니다. */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.render");

  private boolean mOutputMarkup;  
  private Workbook mTemplate_workbook;
  private Workbook mOutput_workbook;
  private Sheet mTemplate_sheet;
  private Sheet mOutput_sheet;
  private GroupData mCurGroup;
  private int mCurGrpLevel;
  private int mCurRowIndex = -1;
  private int mCurColIndex;
  private Row mTemplate_row;
  private Row mOutput_row;

  private String mCTName;     //current Crosstab Name
  private String mSuperRoot;
  private Hashtable mUnits; //translation unit hashtable 
  //existing XDO range name in template, name, range name
  private Hashtable mAllXDONames;
  private Hashtable mRangeIndexObjTable;
  private Hashtable mRangeIndexNameObjTable;
  private Hashtable mRangeObjHashtable; 
  private Hashtable mGrpDesRangeObjHashtable;  //for group's all children     
  private Hashtable mGrpChildRangeObjHashtable; //for group's direct children
  private Hashtable mGrpXDONameHashtable;       //현재 그룹에 이름 매핑
  private Hashtable mOrigXDONamePosHashtable;
  private Vector mGrpFormulaCells;
  private Hashtable mSheetRowMarkHashtable;
  
  private boolean mbResetRow = false;
  private CrosstabDataWriter mCrosstabWriter;  
  private ExcelUtil mExcelUtil;
  
  /**
   * Constructs a BookDataWriter.
   */
  public BookDataWriter(Workbook template, boolean outputMarkup, Hashtable hashtable)
  {
    mOutputMarkup = outputMarkup;    
    mSheetRowMarkHashtable = new Hashtable(20);
    mAllXDONames = new Hashtable(100);
    mRangeObjHashtable = new Hashtable(100);
    mRangeIndexObjTable = new Hashtable(100);
    mRangeIndexNameObjTable = new Hashtable(100);    
    
    mGrpChildRangeObjHashtable =  new Hashtable(20);
    mGrpDesRangeObjHashtable  = new Hashtable(20);
    mGrpXDONameHashtable = new Hashtable(100);

    mGrpFormulaCells = new Vector(20);
    mOrigXDONamePosHashtable = new Hashtable(40);

    mUnits = hashtable;
    mExcelUtil = new ExcelUtil();
    mSuperRoot = mExcelUtil.getSuperRootGroupName();
    
    mTemplate_workbook = template;
    // The output starts as a copy of the template; the template stays the source that cells are
    // copied from.
    mOutput_workbook = (Workbook) mTemplate_workbook.clone();     
    cleanupWorkbook(mOutput_workbook);
  }
  
  private void cleanupWorkbook(Workbook poiBook) {
    //* Orignal: XDO_?name, XDO_GROUP_?name, XDO_CROSSTAB_?name, would exist in template
    //* existing XDO range name in template, name, range name
    Name name;
    Vector namevec = poiBook.getNames();
    int namesize = namevec.size();
    for(int i = 0; i < namesize; i++)
    {
      String nameValue ;
      String sheetName;
      name = (Name) namevec.elementAt(i);
      nameValue = name.getName();
      sheetName = name.getSheet().getSheetName();
      // Original positions of XDO names are kept for placing repeated groups in startGroup.
      if(nameValue.startsWith("XDO_?") ||  nameValue.startsWith("XDO_GROUP_?") ||
        nameValue.startsWith("XDO_CROSSTAB_?"))
      {
        mAllXDONames.put(nameValue, name);
        RangeValue rangeValue = new RangeValue(nameValue, sheetName);  
        int startRow = name.getFirstRowNo();    
        int endRow = name.getLastRowNo();        
        rangeValue.setPosition(startRow, name.getFirstColNo(), 
          endRow, name.getLastColNo());
        mOrigXDONamePosHashtable.put(nameValue, rangeValue);
      }  
      // The crosstab writer exists only when the template has an XDO_CROSSTAB_? name, so the
      // crosstab methods below require one.
      if(nameValue.startsWith("XDO_CROSSTAB_?"))
      { 
        // initial crosstab handler instance which creates crosstab data
        mCrosstabWriter = new CrosstabDataWriter(mTemplate_workbook);
      }
    }
  }
  
  public void finishWorkbook(String sreportOutFile) {    
    try {
      // An IOException is printed and rethrown unchecked; close is reached either way.
      try {
        mOutput_workbook.saveAs(sreportOutFile);
      } finally {
        mOutput_workbook.close();
      }
    }
    catch (IOException e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  public void startWorksheet() {
    // Starts at -1 so that the first startRow yields row 0.
    mCurRowIndex = -1; //for the moment, the row index automatically increases.
    //row marks
    mSheetRowMarkHashtable.clear();
  }

  public void  setWorksheetContent(WorksheetData pwsData) {
    //set out sheet to current sheet
    String sheetName = pwsData.getName();
    mOutput_sheet = mOutput_workbook.getSheet(sheetName);    
    mTemplate_sheet = mTemplate_workbook.getSheet(sheetName);

    /*
     * The previous rows will be deleted for rebuilding purpose. Only the sheets the action
     * language rebuilds are cleared: a sheet without names keeps its cells.
     */
    // hidden state 가 0 인 시트의 행만 삭제 합니다.
    if (mOutput_sheet.getHiddenState() == 0) {
      int startRow = mOutput_sheet.getFirstRowNo();
      int endRow = mOutput_sheet.getLastRowNo();
      
      if (startRow >= 0 && endRow >= 0) {
        mOutput_sheet.deleteRows(startRow, endRow);
      }
    }
    
    if(mCrosstabWriter != null)
    {
      mCrosstabWriter.setWorksheetContent(mTemplate_sheet, mOutput_sheet);
    }//if(mCrosstabWriter != null)...
  }

  public void startGroup(GroupData ptempGroup)
  {
    mCurGroup = ptempGroup;
    //group 을 위한 수식 셀 모음        
    mGrpFormulaCells.removeAllElements();
    mGrpChildRangeObjHashtable.clear();
    mGrpXDONameHashtable.clear();
    int grpLevel = mCurGroup.getGroupLevel();
    if(grpLevel == 1)
    {
      mGrpDesRangeObjHashtable.clear();
    }
    // old position range value will be used when seq> 1
    int gSeq = mCurGroup.getSeq();
    
    // For the first occurrence of a group, the next startRow reuses the current row index instead
    // of advancing it.
    if(gSeq == 1)
    {
      //the previous row index must be reset. 
      mbResetRow = true;
    }
    else
    {
      mbResetRow = false;
    }
    //group range must be calculated when seq > 1 
    if(mOutputMarkup && gSeq > 1 && grpLevel >=1)
    {
      RangeValue formerPosRgv = (RangeValue) mOrigXDONamePosHashtable.get(
        ptempGroup.getName());
      int[] position = formerPosRgv.getPosition();
      
      int startRowIndex;
      int tempStartRowIndex = mCurRowIndex +1;
      int seqRowSpanSize = mCurRowIndex +1 - position[0];
      int endRowIndex = position[2] +seqRowSpanSize;
      int endColIndex = position[3];
      int startColIndex = position[1];
      
      startRowIndex = tempStartRowIndex;
      mCurGroup.setPosition(startRowIndex, startColIndex, endRowIndex, endColIndex);
    }    
    mCurGroup.resetColRange(mCurGroup.getEndCell());
    
    //add for RowMarks    
    int rowmark = mCurGroup.getRowMark();    
    // The first group with a given row mark records the current row. Later groups with the same
    // mark jump back to that row, so they share it.
    if(rowmark> 0)
    {
      String strRowMark = String.valueOf(rowmark);
      String strRowIdx = String.valueOf(mCurRowIndex);
      if(!mSheetRowMarkHashtable.containsKey(strRowMark)) 
      {
        mSheetRowMarkHashtable.put(strRowMark, strRowIdx);
      }
      else
      {
        String temp = (String)mSheetRowMarkHashtable.get(strRowMark);
        mCurRowIndex = Integer.parseInt(temp);
      }
    }
    
  }//startGroup

  public void  finishGroup(GroupData ptempGroup) {
    //get group name
    String gname = ptempGroup.getName();
    Object parent = ptempGroup.getParent();
    mCurGrpLevel = ptempGroup.getGroupLevel();

    int[] gpos = ptempGroup.getPosition();
    //if current group isn't super root group, acumulate position to the parent
    if(parent instanceof GroupData)
    {
      int[] parentpos = ((GroupData)parent).getPosition();
      mExcelUtil.acumulateArea(parentpos, gpos);
    }

    // Adjacent ranges are merged before this group's own range is added and before names are
    // created.
    if(mCurGrpLevel == 1)
    {
      mergeRangeValueObjs(mGrpDesRangeObjHashtable);
    }
    
    //create range value
    createRangeValueObj(gname, gpos[0], gpos[1], gpos[2], gpos[3]);
    if(mCurGrpLevel == 1)
    {
      createRangeNames(mGrpDesRangeObjHashtable);
    }
    else if(mCurGrpLevel > 1)
    {
      createRangeNames(mGrpChildRangeObjHashtable);
    }
    remapFormulaCells();
  }

  //the specific area which is described by xdo name, they can not avoid.
  private void mergeRangeValueObjs(Hashtable ht)
  {   
    String curKey;
    RangeValue curRgv;
    RangeValue targetRgv;
    int curIdx;
    String targetKey;
    for(Enumeration e=ht.keys(); e.hasMoreElements();)
    {
      curKey = (String)e.nextElement();
      curRgv = (RangeValue)ht.get(curKey);      
      boolean isDeleted = false;
      String curRgName = curRgv.getRangeRoot();
      curIdx = curRgv.getSeq();
      int[] curpos = curRgv.getPosition();
      
      for(Enumeration ee = ht.keys() ; ee.hasMoreElements(); )
      {
        targetKey = (String)ee.nextElement();
        //disregard current one , other elements will be checked 
        if(targetKey.equalsIgnoreCase(curKey))
          { continue; }
        targetRgv = (RangeValue)ht.get(targetKey);
        String targetRgName = targetRgv.getRangeRoot();
        //disregard different name
        if(!targetRgName.equalsIgnoreCase(curRgName))
          { continue; }
        int targetIdx = targetRgv.getSeq();
        int[] targetpos = targetRgv.getPosition();
        // Two ranges with the same root are merged when they share first and last columns and the
        // target's end row is one row from the current start row. For example, current rows 10..10
        // and target rows 9..9 give |9-10|=1.
        boolean cond1 = (targetpos[1] == curpos[1]);
        boolean cond2 = (targetpos[3] == curpos[3]);
        boolean cond3 = Math.abs(targetpos[2] - curpos[0]) ==1;        
        if(cond1 & cond2 & cond3)
        {           
          // The range with the lower seq absorbs the other's end row, and curKey is pointed at the
          // key that must be dropped.
          if(curIdx< targetIdx)
          {  //remove targetRgv's key
            curRgv.setEndRow(targetpos[2]);
            curKey = targetKey;
          }
          else
          { //remove sourceRgv's key
            targetRgv.setEndRow(curpos[2]);
          }
          
          isDeleted = true; //existing key to be removed
          break;
        }//if(cond1 .....) 
      }//for(Enumeration ee ..) 

      if(isDeleted)
      {  
        // The absorbed key is dropped from the range, group and name tables, so it gets no name
        // and no formula remap.
        mRangeObjHashtable.remove(curKey);
        ht.remove(curKey);
        mGrpXDONameHashtable.remove(curKey);
      }
    }//for(Enumeration e=ht.keys(); e.hasMoreElements();)
  }
  
  private void remapFormulaCells() {
    if(mCurGrpLevel > 0)
    {
      int size = mGrpFormulaCells.size();
      Vector old1Vec = new Vector();
      Vector new1Vec = new Vector();
      // Builds parallel lists of old and new Name objects in the same order, as changeNames takes
      // them.
      for(Enumeration e = mGrpXDONameHashtable.keys() ; e.hasMoreElements();)
      {
        String newKey = (String)e.nextElement();
        String oldKey =(String) mGrpXDONameHashtable.get(newKey);
        Name oldName = (Name) mAllXDONames.get(oldKey);
        Name newName = (Name) mAllXDONames.get(newKey);
        old1Vec.addElement(oldName);
        new1Vec.addElement(newName);
      }

      Cell cell;
      FormulaCell formuladesc;
      for(int i = 0; i < size; i++)
      {
       formuladesc= (FormulaCell)mGrpFormulaCells.elementAt(i);
       // These cells were recorded by copyCell while this group was written, so their rows exist
       // in the output sheet.
       cell = mOutput_sheet.getRow(formuladesc.getRow()).getCell(formuladesc.getCol());
       Formula formula1 = cell.getFormula();
       formula1.changeNames(old1Vec, new1Vec);
       cell.setFormula(formula1);
      }//for(int i = 0; i < size; i++)
    }//if(mCurGrpLevel > 0)  ...
  }
  
  private void createRangeNames(Hashtable pHashtable)
  {
    if(!mOutputMarkup)
      return;
    //create range names for element which has no XDO names
    String rangeKey, curRangeName;
    String rangeName; //offset range name
    RangeValue rangeObj; 
    Name defindName;
    Enumeration enum1;
    int newRangeIndex = 0;
    
    enum1 = pHashtable.keys();
    while(enum1.hasMoreElements())
    {
      //range key,range obj
      rangeKey = (String)enum1.nextElement();
      rangeObj = (RangeValue)pHashtable.get(rangeKey);
      curRangeName = rangeObj.getRangeRoot();
      
      // The super-root group gets no defined name.
      if(!curRangeName.equalsIgnoreCase(mSuperRoot)) 
      {
        rangeName = rangeObj.getRangeString();
        defindName = (Name)mAllXDONames.get(rangeKey);
        // A range with no template name gets a new workbook name: its root followed by that root's
        // incremented counter.
        if(defindName == null)
        {
          RangeIndex rangeIdx= getRangeIndexObj(curRangeName, mRangeIndexNameObjTable);
          rangeIdx.increaseRangeIndex();
          newRangeIndex = rangeIdx.getRangeIndex();
          StringBuffer buff = new StringBuffer();
          buff.append(curRangeName);
          buff.append(newRangeIndex);
          String nm = buff.toString();
          defindName = mOutput_workbook.createName(nm);
          mAllXDONames.put(rangeKey, defindName);
        }
        defindName.setRangeString(rangeName);
      }
    }//while(enum1.hasMoreElements()) 
  }//createRangeNames


  public int  startRow()
  {
    // The reset flag is consumed once, by the first row after a group with seq 1 starts.
    if(!mbResetRow)
    {
      mCurRowIndex += 1; //for the moment, the row index automatically increases.
    }
    else
    {
      mbResetRow = false;
    }

    mOutput_row = mExcelUtil.getRowInSheet(mOutput_sheet, mCurRowIndex);

    return mCurRowIndex;
  }

  public void  finishRow(){
    mOutput_row = null;
    mTemplate_row = null;
  }

  public void  finishCell(CellData cellData){
    int colIdx = cellData.getIndex();
    
    if(colIdx < 0) {
      return;
    }
    
    String strCopy = cellData.getCopy();
    String strId = cellData.getId();
    String strXdoField = cellData.getField();
    String strXdoStyle = cellData.getStyle();
    String strValue = cellData.getValue();
    int irowmark = cellData.getRowMark();
    String strLocalizedResult = null;
    
    // strId must be a key in mUnits. A null target value clears strId, and the cell then falls
    // back to a plain copy.
    if(mUnits !=  null){
      String localizedResult = null;
      Enumeration elements = mUnits.keys();

      while(elements.hasMoreElements()){
        localizedResult = (String)elements.nextElement();
        strLocalizedResult = ((TransUnit)mUnits.get(localizedResult)).getTargetValue();        
      }   //while(elements.hasMoreElements()):  

      if (strId != null)      {
        //if matches translation unit, translation will be carried out
        strLocalizedResult = ((TransUnit)mUnits.get(strId)).getTargetValue();
        if(strLocalizedResult == null)
          strId = null;
      }
    } //if(mUnits !=  null):

    int tempCurRowIb = mCurRowIndex;  
    Row tempOutRow = mOutput_row;
    // A row mark moves the row index to the marked row only for this cell; it is restored at the
    // end.
    if(irowmark> 0)
    {
      String rowMark = String.valueOf(irowmark);
      
      if(mSheetRowMarkHashtable.containsKey(rowMark))
      {
        String temp = (String)mSheetRowMarkHashtable.get(rowMark);
        mCurRowIndex = Integer.parseInt(temp);
        mOutput_row = mExcelUtil.getRowInSheet(mOutput_sheet, mCurRowIndex);
      }
    }

    //localization has the highest priority
    if((strId != null) && (strCopy != null))    {
     if(strLocalizedResult != null) 
        copyCell(strCopy, strLocalizedResult, colIdx, strValue, 0);  //0: trans unit
      else  
        copyCell(strCopy, strCopy, colIdx, strValue, 1);  //1: copy     
    }
    else if((strId == null) && (strCopy != null))    {      
      copyCell(strCopy, strCopy, colIdx, strValue, 1); 
    }
  
    else if((strXdoField != null) && (strXdoStyle  != null))
    {      
      copyCell(strXdoStyle, strXdoField, colIdx, strValue, 2);
      int curRowIdx = mCurRowIndex;
     
      // A field produces a single-cell range at its output position.
      createRangeValueObj(strXdoField, curRowIdx, colIdx, curRowIdx, colIdx);
    }
    
    if(irowmark>0)
    {
      mCurRowIndex = tempCurRowIb;
      mOutput_row = tempOutRow;
    }
  }

  /**
   * Copies the content of cell within the sample Excel document to output cell.
   *
   * @param  String constraints,  String definedEntitySection
   */
  private void copyCell(String constraints, String definedEntitySection, int colIdx, String displayValue, int valueType)  {
    String curRowIdx, curColIdx;   // current row index, current column index.
    int r1TempIdx = constraints.indexOf('R');
    int c1TempIdx = constraints.indexOf('C');
    
    // The constraint has the form "R<row>C<col>", 1-based, so "R7C1" gives template row 6, column
    // 0.
    curRowIdx = constraints.substring(r1TempIdx +1, c1TempIdx);  //"R7C1" -> "7"
    curColIdx = constraints.substring(c1TempIdx +1); //"R7C1" -> "1"

    int nrowindex =  Integer.parseInt(curRowIdx) -1 ;
    int ncolindex = Integer.parseInt(curColIdx) -1;

     /* The cell at the location of constraints is the current cell (that will be copied).
     *  outSheet is output sheet.
     */        
  
    int templateIndex, outIndex;
    
    // The template row is cached until finishRow, so every cell of one output row is taken from
    // the template row of its first copied cell.
    if(mTemplate_row == null){
      mTemplate_row = mExcelUtil.getRowInSheet(mTemplate_sheet, nrowindex);
    }
    
    if(mOutput_row == null){
      mOutput_row = mExcelUtil.getRowInSheet(mOutput_sheet, mCurRowIndex);
    }
    
    templateIndex = ncolindex;
    outIndex = colIdx;

    Cell outcell = getCellinRow(mOutput_row, outIndex);
    Cell templateCell = getCellinRow(mTemplate_row, templateIndex);
    int iType = templateCell.getType();

    // The type is set before the value because setFormula depends on it.
    outcell.setType(iType);   //this value will be changed in case of formula, Do not remove!!!
    outcell.setStyle(templateCell.getStyle());
    String clonedValue = null;

    if(valueType == 0) { //0: translation unit
      clonedValue = definedEntitySection;
    } else if(valueType == 2) { //2: xdo field
      clonedValue = displayValue;
    }

    switch (iType)    {
    case Cell.TYPE_NUMERIC:
      
      //localized or anchor; an XML date (2003-05-20, 2003-05-20T10:00:00) becomes the day's
      //serial number, any other value that is no number (an empty or missing element) text
      if((valueType == 0) || (valueType == 2)) {
        try {
          outcell.setNumericValue(Double.parseDouble(clonedValue));
        } catch (RuntimeException e) {
          try {
            outcell.setNumericValue(LocalDate.parse(clonedValue.substring(0, 10)).toEpochDay()
                                    + 25569); // 1970-01-01
          } catch (RuntimeException e2) {
            outcell.setType(Cell.TYPE_STRING);
            outcell.setStringValue(clonedValue == null ? "" : clonedValue);
          }
        }
      }
      else  //copy
        outcell.setNumericValue(templateCell.getNumericValue());
      
      break;

    case Cell.TYPE_STRING:
      //localized or anchor
      if((valueType == 0) || (valueType == 2))
        outcell.setStringValue(clonedValue);
      else  //copy
        outcell.setStringValue(templateCell.getStringValue());

      break;

    case Cell.TYPE_FORMULA:
      //set Formula : Before setFormula(), set type should be performed
      Formula f = mExcelUtil.copyFormula(templateCell, nrowindex, mCurRowIndex);
      outcell.setFormula(f); 
      //Group Size Formula has to be calculated at finish group
      FormulaCell formula = new FormulaCell(mCurRowIndex, outIndex);
      mGrpFormulaCells.addElement(formula); //when group ends,
      break;

    // In TYPE_BLANK cells, only translated or field values are written, and the cell becomes a
    // TYPE_STRING cell, or stays blank for an empty value; a plain copy leaves it without a value.
    case Cell.TYPE_BLANK:
      if((valueType == 0) || (valueType == 2))  {      
        outcell.setType(Cell.TYPE_STRING);
        outcell.setStringValue(clonedValue);
      }

      break;

    case Cell.TYPE_BOOLEAN:
      if((valueType == 0) || (valueType == 2)) 
        outcell.setBooleanValue(Boolean.valueOf(clonedValue).booleanValue());
      else  //copy
        outcell.setBooleanValue(templateCell.getBooleanValue());
      break;

    default:
      break;
    }

    ConditionalFormat tcf = templateCell.getConditionalFormat();
    if(tcf != null)
    {
      outcell.setConditionalFormat(tcf);
    }
    //span
    outcell.setColumnSpan(templateCell.getColumnSpan());
    outcell.setRowSpan(templateCell.getRowSpan());
  }

  /** 
   * Gets the cell at the column index in the row, creating it when missing.
   * 
   */
  private Cell getCellinRow(Row row, int colIndex) 
  {
    Cell cell;
    cell = row.getCell(colIndex);
    
    if(cell == null){
      cell = row.createCell(colIndex);
    }
    
    return cell;
  }  

  
  private void createRangeValueObj(String templateName, int sr, int sc, int er, int ec) 
  {
    if(!mOutputMarkup)
      return;
    
    RangeIndex idxObj= getRangeIndexObj(templateName, mRangeIndexObjTable);
    int beforeIndex = idxObj.getRangeIndex();
    idxObj.increaseRangeIndex();

    StringBuffer buff = new StringBuffer();
    buff.append(templateName);

    // Unique range name: the template name alone while the counter read before incrementing is 0,
    // then the template name with that counter appended.
    if(beforeIndex > 0) {
      buff.append(beforeIndex);
    }

    String uniqueName = buff.toString();
    // Maps unique name to template name. remapFormulaCells uses this map to swap template names
    // for the new ones in this group's formulas.
    mGrpXDONameHashtable.put(uniqueName, templateName);
    
    buff.setLength(0);
    RangeValue rangeObj = getRangeValueObj(uniqueName);
    rangeObj.setPosition(sr, sc, er, ec);

      //for direct children
      if(mCurGrpLevel > 0)
      {
        mGrpChildRangeObjHashtable.put(uniqueName, rangeObj);
      }
      //for all children
      mGrpDesRangeObjHashtable.put(uniqueName, rangeObj);
  }//createRangeValueObj(String templateName)
  
  private RangeIndex getRangeIndexObj(String uniqueName, Hashtable indexTable)
  {
     RangeIndex index = (RangeIndex)indexTable.get(uniqueName);
     if(index == null)
     {
       index = new RangeIndex(uniqueName);
       indexTable.put(uniqueName, index);       
     }
     return index;
  }
  
  private RangeValue getRangeValueObj(String uniqueName)
  {
    RangeValue rgvalue = (RangeValue)mRangeObjHashtable.get(uniqueName);
    if(rgvalue == null)
    {
      rgvalue = new RangeValue(uniqueName, mOutput_sheet.getSheetName());
      mRangeObjHashtable.put(uniqueName, rgvalue);      
    }
    return rgvalue;
  }
  
  //start crosstab data
  public void startCrosstabData(CrosstabData ptmpCTData) {
    mCTName = mCrosstabWriter.startCrosstabData(ptmpCTData, mCurRowIndex, mCurColIndex);
  }
  //finish crosstab data
  public void finishCrosstabData() {
    Hashtable ht = mCrosstabWriter.finishCrosstabData();
    RangeValue gv = (RangeValue)ht.get(mCTName);
    int[] nPos = gv.getPosition();
    // After a crosstab, the row and column index move to its end row and end column. The crosstab
    // table must contain mCTName.
    mCurRowIndex = nPos[2];
    mCurColIndex =  nPos[3];
    //create range name
    createRangeNames(ht);
  }
  
  public void startFieldSection(FieldSection fs){
    //to step through template row name
    mCrosstabWriter.startFieldSection(fs);
  }
  
  public void finishField(String sectionName, Field f) {
    mCrosstabWriter.finishField(sectionName, f);
  }
  //create individual RowHeader for row field, and column for column field, etc.
  public void startDataRow() {
    mCrosstabWriter.startDataRow();
  }
  //retrieving RowHeaders, create data row for crosstab
  public void finishDataRow(CrosstabRowData ctrowData) {  
    mCrosstabWriter.finishDataRow(ctrowData);
  }  
}
