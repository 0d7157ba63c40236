/*
 * Lays repeating form data out over the body area of a PDF template and produces one content
 * stream per output page. The constructor derives row numbers, vertical gaps and label defaults
 * for each group from the repeatable field table, and it may regroup the data into records.
 * composePages then computes a start height and a page for every value, draws the values into
 * Contents objects, registers the fonts on the template page, copies that page and attaches each
 * stream to a page. Start heights, page numbers, font choices and the data are kept as parallel
 * lists indexed by data position, and drawing removes entries from all of them together.
 */
package oracle.apps.xdo.template.pdf;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.template.pdf.duplicate.PageDuplicate;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.object.Contents;
import oracle.apps.xdo.template.pdf.object.Page;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;
import oracle.apps.xdo.template.pdf.util.VersionUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;

/**
 * <P>
 * This engine moves an unlimited number of input data into the repeatable
 * fields of a PDF template. In a word, it composes pages of the output document.
 * <P>
 * Repeatable fields are grouped by keys of the form "T1_G" followed by a group
 * number. Groups that lie beside each other share a physical row, and a row
 * can go across pages.
 */
public class RepeatEngine
{
  /**
   * Version string registered with VersionInfo through RCS_ID_RECORDED when the class is loaded.
   */
  public final static String RCS_ID =
    "$Header: RepeatEngine.java 115.21 2006/08/21 21:00:00 devuser noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf");
  private PDFParser pdfParser;                      
  /**
   * Parser's object table, keyed by Integer object number, with each object's text as the value;
   * pages are read from it and written back after a content reference is added.
   */
  private Hashtable objectStorage;                  
  /**
   * Object numbers known to the parser; the last element plus one gives the reference for each new
   * content stream, and the position of a font key here selects its entry in reuseNumbers.
   */
  private Vector objectNumbers;                     
  private Vector reuseNumbers;                      
  private PDFObjectDictionary pdfObjectDictionary;  
  /**
   * Pairs of group key and field name, such as T1_G1 with its fields, plus the BODY_START and
   * BODY_END entries that bound the body area.
   */
  private XDOTable repeatableInfo;                  
  /**
   * Maps each grouped field name to "true" or "false" to mark which fields have received a value
   * in the row being laid out; calculateCoord4EachData sets the flags and needNewRow reads them.
   */
  private XDOTable repeatableGroupInfo;             
  /**
   * Field name and value pairs in input order; addLabels and reArrangeData replace the table,
   * measuring turns values into Vectors of wrapped lines, and createContents removes each entry
   * once it is drawn.
   */
  private XDOTable mXMLDataTable;                   
  /**
   * Extra values placed below the repeated rows by addMoveableData, one per entry of
   * moveableFieldInfo at the same position.
   */
  private XDOTable moveableDataTable;               
  /**
   * Moveable field names, each paired with a Float offset below the last drawn row.
   */
  private XDOTable moveableFieldInfo;               
  /**
   * Maps a field name to the Float distance between the field's upper edge and the edge its group
   * is measured from; filled by getGapBetweenGroups.
   */
  private XDOTable fieldHeightGapInfo;              
  /**
   * One entry per data value: the key is the page index where the value starts, and the value is
   * how many pages it spans.
   */
  private XDOTable pageNumberStorage;               
  /**
   * Maps a group key such as T1_G1 to its physical row number, starting at 1; groups placed side
   * by side share a number.
   */
  private XDOTable groupRowTable;                   
  /**
   * Start height (Float) of each data value, parallel to mXMLDataTable.
   */
  private Vector extraInfoStorage;                  
  /**
   * One Contents per output page, in page order.
   */
  private Vector contentStorage;                    
  private FontController mFontCtr;

  /**
   * Maps a field name to its property Hashtable: coordinates, font, size, keys and widget keys.
   */
  private Hashtable fieldTable;                     
  /**
   * Rectangle of BODY_START on the first template page; its index 1 is the height that rows on
   * each page start from.
   */
  private String[] topBCoordInfo;                   
  /**
   * Rectangle of BODY_END on the first template page; its index 3 is the lowest height a row may
   * reach.
   */
  private String[] bottomBCoordInfo;                

  /**
   * Maps a group key to a table of field names and template default values, for groups that have
   * at least one non-empty FieldValue.
   */
  private Hashtable groupLabelCache;                

  /**
   * Distinct page keys holding repeated groups, in the order the groups are met; index 0 is the
   * page kept for output.
   */
  private Vector mTemplatePageKeys;                 

  /**
   * Field names after whose row the next row starts on a new page; may be null.
   */
  private Vector mPageBreakFields;                  
  /**
   * Font table of the default TrueType font, used when a value's text needs it.
   */
  private Hashtable mDefaultTTFTable;
  /**
   * Boolean for each data value telling whether it is drawn with the default TrueType font;
   * parallel to mXMLDataTable.
   */
  private Vector mNeedDefaultTTFStorage;            
  /**
   * Set once any value needs the default font, so that font's reference is added to the page
   * resources.
   */
  private boolean m_IsDefaultTTFUsed = false;       

  /**
   * Locale taken from the font controller and used when formatting values.
   */
  private Locale mLocale;                           
  private TimeZone mTimeZone;                       

  /**
   * <P>
   *     Constructor. It simply initializes internal objects.
   * @param pdfParser is a reference of a PDFParser object
   * @param mXMLDataTable a reference of a form data
   */
  public RepeatEngine(PDFParser pdfParser,
                      XDOTable mXMLDataTable)
       throws Exception
  {
    // No moveable data and no page-break fields; the null font controller makes the main
    // constructor create a default one.
    this(pdfParser,
         pdfParser.getFormCollector().getRepeatableInfo(),
         mXMLDataTable,
         (XDOTable)null             ,
         (XDOTable)null             ,
         (FontController)null);
  }
  
  /**
   * <P>
   *     Constructor. It simply initializes internal objects.
   * @param pdfParser is a reference of a PDFParser object
   * @param pdfInfoObject is a reference of a PDF info object.
   * @param moveableDataTable is extra data to be added.
   * @param moveableFieldInfo is a table for the fields of the extra data.
   * @param mFontCtr is a reference of a font controller object.
   */
  public RepeatEngine(PDFParser pdfParser,
                      RepeatObject pdfInfoObject,
                      XDOTable moveableDataTable,
                      XDOTable moveableFieldInfo,
                      FontController mFontCtr)
       throws Exception
  {
    // Field table, data and page-break fields all come from the RepeatObject; the time zone is
    // left null, so formatting falls back to the default zone.
    this(pdfParser,
         pdfInfoObject.getRepeatableFieldInfo(),
         pdfInfoObject.getRepeatableFieldData(),
         pdfInfoObject.getPageBreakFields(),
         moveableDataTable, moveableFieldInfo, mFontCtr,(TimeZone)null);
  }
  
  /**
   * Same as the previous constructor, except that it passes a time zone used for formatting
   * values.
   */
  public RepeatEngine(PDFParser pdfParser,
                      RepeatObject pdfInfoObject,
                      XDOTable moveableDataTable,
                      XDOTable moveableFieldInfo,
                      FontController mFontCtr,
                      TimeZone timeZone)
       throws Exception
  {
    this(pdfParser, pdfInfoObject.getRepeatableFieldInfo(),
         pdfInfoObject.getRepeatableFieldData(),
         pdfInfoObject.getPageBreakFields(),
         moveableDataTable, moveableFieldInfo, mFontCtr,timeZone);
  }
  
  /**
   * <P>
   *     Constructor. It simply initializes internal objects.
   * @param pdfParser is a reference of a PDFParser object
   * @param repeatableInfo is a table for repeatable fields
   * @param mXMLDataTable a reference of a input XML data
   * @param moveableDataTable is extra data to be added.
   * @param moveableFieldInfo is a table for the fields of the extra data.
   * @param mFontCtr is a reference of a font controller object.
   */
  public RepeatEngine(PDFParser pdfParser,
                      XDOTable repeatableInfo,
                      XDOTable mXMLDataTable,
                      XDOTable moveableDataTable,
                      XDOTable moveableFieldInfo,
                      FontController mFontCtr)
       throws Exception
  {
    // No page-break fields, and formatting uses the default time zone.
    this(pdfParser, repeatableInfo, mXMLDataTable, null,
         moveableDataTable, moveableFieldInfo, mFontCtr, (TimeZone)null);
  }

  /**
   * <P>
   *     Constructor. It simply initializes internal objects.
   * @param pdfParser is a reference of a PDFParser object
   * @param repeatableInfo is a table for repeatable fields
   * @param mXMLDataTable a reference of a input XML data
   * @param mPageBreakFields is a table for page break fields
   * @param moveableDataTable is extra data to be added.
   * @param moveableFieldInfo is a table for the fields of the extra data.
   * @param mFontCtr is a reference of a font controller object.
   * @param zone is the time zone used for formatting values.
   */
  public RepeatEngine(PDFParser pdfParser, XDOTable repeatableInfo,
                      XDOTable mXMLDataTable,
                      Vector mPageBreakFields,
                      XDOTable moveableDataTable,
                      XDOTable moveableFieldInfo,
                      FontController mFontCtr,TimeZone zone)
       throws Exception
  {
    this.pdfParser = pdfParser;
    this.mXMLDataTable = mXMLDataTable;
    this.moveableDataTable = moveableDataTable;
    this.moveableFieldInfo = moveableFieldInfo;
    this.mPageBreakFields = mPageBreakFields;
    this.mTimeZone = zone;
    
    // Object tables come from the parser; composePages later writes the modified pages back into
    // objectStorage.
    objectStorage = pdfParser.getObjectStorage();
    objectNumbers = pdfParser.getObjectNumbers();
    reuseNumbers = pdfParser.getReuseNumbers();
    pdfObjectDictionary = new PDFObjectDictionary(pdfParser);
    fieldTable = pdfParser.getFormCollector().getFieldInfo();

    this.repeatableInfo = repeatableInfo;
    // Font sizes must be concrete before any line height is measured, so fields of size 2 or less
    // get size 10.
    adjustAutoFontSize(fieldTable, this.repeatableInfo);

    extraInfoStorage = new Vector();
    contentStorage = new Vector();
    pageNumberStorage = new XDOTable();

    if (mFontCtr != null)
      this.mFontCtr = mFontCtr;
    else
      this.mFontCtr = new FontController();

    mLocale = LocaleUtil.getLocale(this.mFontCtr.getLocale());

    // TrueType keys and aliases replace the base font entries before font references and resources
    // are built from the field table.
    fieldTable = applyTTFDef(fieldTable, this.mFontCtr);

    // Order matters: getGroupRowTable fills mTemplatePageKeys, which getGapBetweenGroups reads,
    // and labels are added before regrouping so the defaults become part of each record.
    repeatableGroupInfo = getRepeatableGroupInfo();
    
    groupRowTable = getGroupRowTable();
    
    fieldHeightGapInfo = getGapBetweenGroups();

    groupLabelCache = getLabelFields();

    if (groupLabelCache != null && groupLabelCache.size() > 0) addLabels();
    
    // Regrouping runs only when there is more than one group and the BODY_START field asks for
    // kept order.
    if (isKeepOrder() && groupRowTable.size() > 1)  reArrangeData();
  }

  /**
   * <P>
   *   applyTTFDef
   * @param fTable
   * @param fController
   * @return
   */
  private Hashtable applyTTFDef(Hashtable fTable,
                                FontController fController)
  {
    // Updates each field's info in place when its base font is a TrueType font known to the
    // controller; other fields are unchanged, and the same table is returned.
    Enumeration keys = fTable.keys();
    while (keys.hasMoreElements()) {
      Hashtable info = (Hashtable)fTable.get((String)keys.nextElement());
      String fName = (String)info.get("BaseFontName");
      if (fController.isTTFUsed(fName)) {
        info.put("FontKey", fController.getTTFKey(fName));
        info.put("FontName", fController.getTTFAliasName(fName));
      }
    }
    return fTable;
  }

  /**
   * <P>
   *   re-arranged input data according to  both predefined repeatable table and ascending field orders
   */
  private void reArrangeData()
  {
    // Builds the slot table from the current group order and replaces the data with its regrouped
    // copy.
    KeepOrderStorage keepOrderStorage = 
      new KeepOrderStorage(repeatableInfo, repeatableGroupInfo, groupRowTable);
    mXMLDataTable = keepOrderStorage.reArrangeData(mXMLDataTable);
  }

  /**
   * Regroups flat data into records: values are collected into slots until a record is complete,
   * then written out in group-then-field order. mFieldNames holds each grouped field in that
   * order, mIndexes holds the data position collected for each slot (-1 when empty), and
   * mProcessed marks the groups met since the last flush.
   */
  class KeepOrderStorage
  {
    public String[] mFieldNames;
    public int[] mIndexes;
    public String[] mGroupNames;
    public boolean[] mProcessed;
    private XDOTable pairGroupField;
    private int groupNumbers;
    private int fieldNumbers;
    /**
     * Orders mFieldNames by the groups' order in groupRowTable and, within a group, by the fields'
     * order in the repeatable table.
     */
    public KeepOrderStorage(XDOTable pairGroundField,
                       XDOTable repeatableGroupInfo, XDOTable groupRowTable)
    {
      this.pairGroupField = pairGroundField;
      Vector groupKeys = groupRowTable.getKeys();
      groupNumbers = groupKeys.size();
      mGroupNames = new String[groupNumbers];
      for (int i = 0; i < groupNumbers; i++)
      {
        mGroupNames[i] = (String)groupKeys.elementAt(i);
      }

      fieldNumbers = repeatableGroupInfo.size();
      mFieldNames = new String[fieldNumbers];

      int size = pairGroundField.size();
      int fieldIndex = 0;
      String name = null;
      Vector keys = pairGroundField.getKeys();
      for (int i = 0; i < groupNumbers; i++)
      {
        name = mGroupNames[i];
        for (int j = 0; j < size; j++)
        {
          // Jumps to the next entry of this group at or after j; the loop's increment then resumes
          // the search past it.
          j = keys.indexOf(name, j);
          if (j == -1)
          {
            break;
          }
          mFieldNames[fieldIndex++] = pairGroundField.getValue(j);
        }
      }

      mIndexes = new int[fieldNumbers];
      for (int i = 0; i < fieldNumbers; i++)
      {
        mIndexes[i] = -1;
      }

      mProcessed = new boolean[groupNumbers];
      for (int i = 0; i < groupNumbers; i++)
      {
        mProcessed[i] = false;
      }
    }

    private void reInit()
    {
      for (int i = 0; i < groupNumbers; i++)
      {
        mProcessed[i] = false;
      }
    }

    /**
     * Appends the collected values in mFieldNames order, then empties each slot and clears the
     * group markers, so the next record starts fresh.
     */
    private void copyData(XDOTable result, XDOTable source)
    {
      for (int i = 0; i < fieldNumbers; i++)
      {
        if (mIndexes[i] != -1)
        {
          result.addFieldInfo(mFieldNames[i], source.getValue(mIndexes[i]));
          mIndexes[i] = -1;
        }
      }
      reInit();
    }

    /**
     * A record ends when a field repeats, or when a group met earlier comes back after another
     * group. Example, with G1 holding x and G2 holding a, and data a1 x1 a2 x2: at a2 its slot is
     * already full, so x1 a1 is written; the final flush writes x2 a2, giving x1 a1 x2 a2.
     */
    public XDOTable reArrangeData(XDOTable dataTable)
    {
      int size = dataTable.size();
      XDOTable result = new XDOTable(size, 10);
      String oldGroupName = null;

      int fieldIndex = 0;
      int groupIndex = 0;
      String fieldName = null;
      String groupName = null;
      boolean fieldFilledFlag = false;
      boolean groupSameFlag = false;
      boolean processed = false;
      int i = 0;
      try
      {
        Vector dataKeys = dataTable.getKeys();
        Vector fieldKeys = pairGroupField.getKeys();
        Vector fieldValues = pairGroupField.getValues();

        for (i = 0; i < size; i++)
        {
          fieldName = (String)dataKeys.elementAt(i);
          // The group is the key found at the field name's position in the repeatable table.
          groupName = (String)fieldKeys.elementAt(fieldValues.indexOf(fieldName));
          fieldIndex = FPUtil.indexOf(fieldName, mFieldNames);
          groupIndex = FPUtil.indexOf(groupName, mGroupNames);

          if (i == 0)
          {
            oldGroupName = groupName;
            mProcessed[groupIndex] = true;
            mIndexes[fieldIndex] = i;
          }
          else
          {
            groupSameFlag = groupName.equals(oldGroupName);
            processed = mProcessed[groupIndex];
            fieldFilledFlag = (mIndexes[fieldIndex] != -1);

            if (fieldFilledFlag || (processed && (!groupSameFlag) ) )
            {
              copyData(result, dataTable);
            }
            oldGroupName = groupName;
            mProcessed[groupIndex] = true;
            mIndexes[fieldIndex] = i;
          }
        }       
      }
      catch (Exception e)
      {
        // An exception ends the scan, and the finally block still writes the pending record.
        Logger.log(e);
      }
      finally
      {
        copyData(result, dataTable);
      }
      return result;
    }
  }

  /**
   * <P>
   *   return whether the short description of the first body field sets keep_order to yes
   * @return boolean
   */
  private boolean isKeepOrder()
  {
    String firstBodyField = null;
    String autoGenerateValue = null;
    boolean result = false;

    try
    {
      // The flag comes from the short description of the BODY_START field; a missing table
      // anywhere in the chain throws and leaves the result false.
      firstBodyField = repeatableInfo.getValue("BODY_START");
      autoGenerateValue = 
                       (String)((Hashtable)((Hashtable)fieldTable.get(firstBodyField)).get("FieldShortDesc")).get("keep_order");

      // The comparison ignores case, so YES and Yes also turn regrouping on.
      if (autoGenerateValue != null && "yes".equalsIgnoreCase(autoGenerateValue))
      {
        result = true;
      }
    }
    catch (Exception e)
    {
      Logger.log(e);
    }
    return result;
  }

  /**
   * <P>
   *   adjustment logic.
   *   1) make label table from repeatable table
   *   2) insert temporary labels into repeatable table
   */
  private void addLabels()
  {
    // Walks the data record by record. A record ends when the group changes or when a field
    // repeats within the same group, and at each end the previous group's missing label fields are
    // appended with their template values.
    XDOTable result = new XDOTable();
    Vector keys = mXMLDataTable.getKeys();
    int size = keys.size();
    String group = null;
    String name = null;

    String previousGroup = null;
    Vector entries = new Vector(10);
    try
    {
      for (int i = 0; i < size; i++)
      {
        name = (String)keys.elementAt(i);
        group = getGroupName(name);
        // Entries whose group name is empty are left out of the result.
        if (group == null || "".equals(group)) continue;

        if (previousGroup != null)
        {
          if (!previousGroup.equals(group))

          {
            insertLabels(previousGroup, entries, result);
            entries = new Vector();
            previousGroup = group;
          }

          else if (entries.indexOf(name) != -1)
          {
            insertLabels(previousGroup, entries, result);
            entries = new Vector();
          }
        }
        else
        {
          previousGroup = group;
        }

        result.addFieldInfo(name, mXMLDataTable.getValue(i));
        entries.addElement(name);
      }
    }
    catch (Exception e)
    {
      Logger.log(e);
    }
    finally
    {
      // Closes the last record, which no group change follows.
      if (previousGroup != null) insertLabels(previousGroup, entries, result);
    }

    mXMLDataTable = null;
    mXMLDataTable = result;
  }

  /**
   * <P>
   *   insert labels within proper group
   * @param group
   * @param entries
   * @param result
   */
  private void insertLabels(String group, Vector entries,
                            XDOTable result)
  {
    // Groups without default values add nothing.
    Hashtable labelInfo = (Hashtable)groupLabelCache.get(group);
    if (labelInfo == null) return;
    Enumeration names = labelInfo.keys();

    String name  = null;
    while (names.hasMoreElements())
    {
      name = (String)names.nextElement();
      // Only fields the record lacks are added, in the hashtable's enumeration order, so a data
      // value is never replaced by a default.
      if (entries.indexOf(name) == -1)
      {
        result.addFieldInfo(name, (String)labelInfo.get(name));
      }
    } 
  }

  /**
   * <P>
   *   returns label fields of group repeatable.
   * @return Hashtable
   */
  private Hashtable getLabelFields()
  {
    // Collects every repeatable field whose template FieldValue is non-empty, grouped by the key
    // of its group.
    Hashtable result = new Hashtable(10, 1);
    Vector values = repeatableInfo.getValues();
    int size = values.size();
    String fieldName = null;
    String fieldValue = null;

    for (int i = 0; i < size; i++)
    {
      fieldName = (String)values.elementAt(i);
      fieldValue = (String)(((Hashtable)fieldTable.get(fieldName)).get("FieldValue"));

      if (fieldValue != null && !"".equals(fieldValue) )
      {
        String group = getGroupName(fieldName);
        Hashtable group_table = (Hashtable)result.get(group);
        if (group_table != null)
        {
          group_table.put(fieldName, fieldValue);
        }
        else
        {
          group_table = new Hashtable(5, 1);
          group_table.put(fieldName, fieldValue);
          result.put(group, group_table);
        }
      }
    }

    return result;
  }

  /**
   * <P>
   *   returns group name which mapped with given field name within repeatable table
   * @param fieldName
   * @return String
   */
  private String getGroupName(String fieldName)
  {
    // Finds the first position of the field name among the table's values and returns the key
    // there; a name not in the table makes elementAt(-1) throw.
    return (String)repeatableInfo.getKeys().elementAt(repeatableInfo.getValues().indexOf(fieldName));
  }

  /**
   * <P>
   *   adjust auto font size
   * @param hTable
   * @param repInfo
   */
  private void adjustAutoFontSize(Hashtable hTable, XDOTable repInfo)
  {
    try
    {
      // Changes the shared field info in place; an exception, such as a field without FontSize,
      // stops the loop and is only logged.
      Vector values = repInfo.getValues();
      int size = values.size();
      Integer fontSize = new Integer(10);
      Hashtable info = null;
      for (int i = 0; i < size; i++)
      {
        info = (Hashtable)hTable.get((String)values.elementAt(i));
        if ( ( (Integer)info.get("FontSize")).intValue() <= 2)
        {
          info.put("FontSize", fontSize);
        }
      }
    }
    catch (Exception e)
    {
      Logger.log("RepeatEngine.adjustAutoFontSize caused exception",
                 Logger.STATEMENT);
    }
    return;
  }

  
  /**
   * <P>
   *    logs the gap info field by field.
   * @param gapInfo
   */
  private void printFieldHeightGapInfo(XDOTable gapInfo)
  {
    // Logs each field's gap at STATEMENT level.
    Logger.log("<---------------- START : Field Height Gap Info -------------------->", Logger.STATEMENT);
    Vector keys = gapInfo.getKeys();
    String name = null;

    for (int i = 0; i < keys.size(); i++)
    {
      name = (String)keys.elementAt(i);
      Logger.log("FieldName -> " + name + " , " +
                 "Gap -> " + gapInfo.getObject(i).toString(),
                 Logger.STATEMENT);
    }
    Logger.log("<---------------- END : Field Height Gap Info -------------------->", Logger.STATEMENT);
  }

  private XDOTable getPageWidgetKeys() throws Exception
  {
    XDOTable result = null;
    try
    {
      // Builds a table keyed by the page keys under the BODY_START field, with the widget key at
      // the same position as the value, so a page's body top can be looked up.
      String fieldName = repeatableInfo.getValue("BODY_START");
      Integer key = (Integer)((Hashtable)fieldTable.get(fieldName)).get("FieldKey");
      Vector widgetKeys = (Vector)((Hashtable)fieldTable.get(fieldName)).get("WidgetKeys");
      Vector pageKeys = FormUtil.getSubPageKeys(key, objectStorage);
      result = new XDOTable(pageKeys, widgetKeys);
    }
    catch (Exception e)
    {
      throw e;
    }
    return result;
  }

  /**
   * <P>
   *    return gap info field by field.
   *    each gap is calculated by taking one between upper group and current group
   *    that is get distance between two groups which have same group data between
   *    one's bottom and another's top (group has one or more than one row).
   */
  private XDOTable getGapBetweenGroups()
  {
    // Measures how far each field's upper edge lies below the edge its group starts from. The
    // first group starts from BODY_START, and each group in a new row starts from the lowest edge
    // of the row above; a group sharing a row with the previous one reuses that group's starting
    // edge. Example: a body edge of 700 and a field spanning 670 to 690 give a gap of 10, and a
    // next-row field with upper edge 660 also gets 10.
    XDOTable gapTable = new XDOTable();
    try
    {
    
      XDOTable pageWidgetKeys = getPageWidgetKeys();
      String fieldName = repeatableInfo.getValue("BODY_START");

      String[] coords = null;
      
      Integer key = null;
      // With one template page the BODY_START field's own rectangle is used; otherwise the widget
      // on the first template page is used.
      if (mTemplatePageKeys.size() == 1)
        coords = (String[])((Hashtable)fieldTable.get(fieldName)).get("FieldCoordinate");
      else
      {
        key = (Integer)mTemplatePageKeys.elementAt(0);
        coords = FormUtil.getCoords((Integer)pageWidgetKeys.getObject(
          pageWidgetKeys.getKeys().indexOf(key)),
          objectStorage);
      }

      key = null;
      Integer pageKey = null;

      // Rectangles hold left, lower, right and upper values, as a height of index 3 minus index 1
      // shows; the body's lower edge at index 1 is where rows start.
      float currentEdge = VersionUtil.parseFloat(coords[1]);

      // borderLine keeps the edge the previous group was measured from, for a following group in
      // the same row.
      float borderLine = 10000f;

      String groupName = null;

      float top = 0.0f;
      float bottom = 0.0f;
      float tempTop = 10000f;
      float tempBottom = 0.0f;

      // the row number of the group also marks whether its first field has been handled
      int group = 0;
      int oldGroup = 0;

      Vector keys = groupRowTable.getKeys();
      Vector names = repeatableInfo.getKeys();

      int size = keys.size();

      int index = 0;

      for (int i = 0; i < size; i++)
      {
        groupName = (String)keys.elementAt(i);
        tempBottom = 0.0f;
        tempTop = 10000.0f;
        group = 0;
        index = 0;
        while (true)
        {
          try {
          index = names.indexOf(groupName, index);
        }
        catch (Exception e) {index = -1;}
        if (index == -1) break;

          fieldName = repeatableInfo.getValue(index);
          // Page handling and row lookup happen once per group, on its first field.
          if (group == 0)
          {
            pageKey =
              FormUtil.getPageKey( (Integer) ( (Hashtable) fieldTable.get(
                fieldName)).get("FieldKey"),
                                  objectStorage);

            if (key == null)
            {
              key = pageKey;
            } else if (!key.equals(pageKey))
            {
              // A group on another template page restarts measuring from that page's BODY_START
              // widget.
              currentEdge =
                VersionUtil.parseFloat(FormUtil.getCoords(( (Integer) pageWidgetKeys
                .getObject(pageWidgetKeys.getKeys().indexOf(pageKey) )),
                objectStorage)[1]);
              borderLine = 10000.0f;
              key = pageKey;
            }

            group = ( (Integer) groupRowTable.getObject(groupName) ).intValue();

            // Same row as the previous group, so the field is measured from the edge that group
            // used.
            if (oldGroup == group)
            {
              currentEdge = borderLine;
            }
          }

          coords = (String[])((Hashtable)fieldTable.get(fieldName)).get("FieldCoordinate");
          top = VersionUtil.parseFloat(coords[1]);
          bottom = VersionUtil.parseFloat(coords[3]);

          // The gap is the starting edge minus the field's upper value, and it is negative when
          // the field reaches above that edge.
          gapTable.
            addFieldInfo(fieldName, new Float(currentEdge - bottom));

          tempBottom = (tempBottom > bottom) ? tempBottom : bottom;
          // tempTop ends as the lowest lower value in the group, which is the edge the next row is
          // measured from.
          tempTop = (tempTop > top) ? top : tempTop;
          index++;              
        }

        // Groups with no fields leave the edges unchanged.
        if (tempTop != 10000.0f)
        {
          borderLine = currentEdge;
          if (oldGroup == group)
          {
            // Within a shared row, the next row starts below the lowest group in it.
            currentEdge = (currentEdge > tempTop) ? tempTop : currentEdge;
          }
          else
          {
            currentEdge = tempTop;
          }
          oldGroup = group;
        }
      }       
    }       
    catch (Exception e)
    {
      Logger.log(e);
    }       
    return gapTable;
  }

  /**
   * Lists every field under a T1_G key with the filled flag "false"; the BODY_START and BODY_END
   * fields are left out.
   */
  private XDOTable getRepeatableGroupInfo()
  {
    XDOTable result = new XDOTable();

    Vector keys = repeatableInfo.getKeys();
    String name = null;
    for (int i = 0; i < keys.size(); i++)
    {
      name = (String)keys.elementAt(i);

     
      if (name != null && name.startsWith("T1_G"))
      {
        result.addFieldInfo(repeatableInfo.getValue(i), "false");
      }
    }

    return result;
  }

  /**
   * Logs each group's row number at STATEMENT level.
   */
  private void printGroupRowTable()
  {
    Vector keys = groupRowTable.getKeys();
    String name = null;

    for (int i = 0; i < keys.size(); i++)
    {
      name = (String)keys.elementAt(i);
      Logger.log("GroupName -> " + name + " , " +
                 "row -> " + groupRowTable.getObject(i),
                 Logger.STATEMENT);
    }
  }

  /**
   * Assigns row numbers by visiting the groups T1_G1, T1_G2 and so on in order, taking each
   * group's bounding box. A group whose box overlaps the previous box vertically and starts to the
   * right of its right edge joins that row; otherwise a new row begins. Each new template page met
   * is also recorded in mTemplatePageKeys.
   */
  private XDOTable getGroupRowTable()
  {
    XDOTable result = new XDOTable();

    try
    {
      mTemplatePageKeys = new Vector();
      Vector keys = repeatableInfo.getKeys();
      // Two entries of the repeatable table are not groups, so the loop stops once that many
      // fields have been found; i counts fields, not groups.
      int size = keys.size() - 2;
      float[] oldCoords = new float[4];
      // The first group has no previous box, so the row test fails and that group opens row 1.
      oldCoords[0] = 10000f;
      oldCoords[1] = 10000f;

      String fieldName = null;

      int groupNumber = 1;
      String name = null;

      int index = 0;
      int row = 0;

      boolean isNewRow = true;
      boolean valueExistFlag = false;
      Integer currentPageKey = null;
      Integer pageKey = null;
      float left = 0f;
      float top = 0f;
      float right = 0f;
      float bottom = 0f;

      for (int i = 0; i < size; groupNumber++)
      {
        left = top = 10000f;
        right = bottom = 0f;
        valueExistFlag = false;

        name = "T1_G" + Integer.toString(groupNumber);
        index = 0;
        while (true)
        {
          try {
          index = keys.indexOf(name, index);
        }
        catch (Exception e) {index = -1;}
        if (index == -1) break;

          fieldName = repeatableInfo.getValue(index);
          if (!valueExistFlag)
          {
            valueExistFlag = true;
            pageKey =
              FormUtil.getPageKey((Integer)((Hashtable)fieldTable.get(fieldName)).get("FieldKey"),
                                  objectStorage);
            if (currentPageKey == null)
            {
              currentPageKey = pageKey;
              mTemplatePageKeys.addElement(currentPageKey);
            }
            else if (!currentPageKey.equals(pageKey))
            {
              // A group on another page resets the previous box, so it cannot join a row from the
              // earlier page.
              currentPageKey = pageKey;
              mTemplatePageKeys.addElement(currentPageKey);

              oldCoords[0] = 10000f;
              oldCoords[1] = 10000f;
              oldCoords[2] = 0f;
              oldCoords[3] = 0f;
            }
          }

          String[] coords = (String[])((Hashtable)fieldTable.get(fieldName)).get("FieldCoordinate");
          float oldHorizontalValue = VersionUtil.parseFloat(coords[0]);
          float oldVerticalValue = VersionUtil.parseFloat(coords[1]);
          float newHorizontalValue = VersionUtil.parseFloat(coords[2]);
          float newVerticalValue = VersionUtil.parseFloat(coords[3]);
          // Union box: the minimum of left and lower values, the maximum of right and upper
          // values.
          left = (left > oldHorizontalValue) ? oldHorizontalValue : left;
          top = (top > oldVerticalValue) ? oldVerticalValue : top;
          right = (right > newHorizontalValue) ? right : newHorizontalValue;
          bottom = (bottom > newVerticalValue) ? bottom : newVerticalValue;
          i++;
          index++;              
        }

        if (valueExistFlag)
        {
          // a group lying beside the previous one stays in the same row
          isNewRow = true;

          // Example: a previous box with right edge 300 and lower value 500, and a current box
          // starting at x 320 with upper value 520, lie beside each other, so both keep the same
          // row.
          if (oldCoords[1] < bottom && oldCoords[2] < left)
            isNewRow = false;

          if (isNewRow)
          {
            row++;
            result.addFieldInfo(name, new Integer(row));
          }
          else
          {
            result.addFieldInfo(name, new Integer(row));
          }
          oldCoords[0] = left;
          oldCoords[1] = top;
          oldCoords[2] = right;
          oldCoords[3] = bottom;
        }
      }
    }
    catch (Exception e)
    {
      Logger.log(e);
    }

    return result;
  }

  /**
   * <P>
   *    Compose pages by calling records created slightly before.
   * @return boolean indicating success of the operation
   */
  public boolean composePages() throws FatalException, Exception
  {
    // Call order matters: measuring needs the body bounds, measuring fills the start heights and
    // pages that drawing consumes, and the number of streams decides how many page copies are
    // made.
    mDefaultTTFTable = mFontCtr.getDefaultTTFTable();

    getProperCoordInfo();

    // Holds one flag per value; getHeightValue appends the flags in data order.
    mNeedDefaultTTFStorage = new Vector(mXMLDataTable.size());

    calculateCoord4EachData();

    Logger.log("<--- before calling createContents() --->", Logger.STATEMENT);
    createContents();

    Logger.log("<--- before calling addFontInfoToResources() --->", Logger.STATEMENT);
    // The page of the first group's first field is the template that is copied.
    Integer dupKey = getDupPageKey();
    addFontInfoToResources(dupKey);

    // Asks for one copy fewer than the number of Contents, because the template page holds the
    // first stream.
    if (duplicate(dupKey)) Logger.log("Duplicate is done.", Logger.STATEMENT);

    
    Vector pageKeys = FormUtil.getPageKeys(pdfParser.getRootKey(), objectStorage);
    Integer key = null;
    // Pages from the template page onward receive the streams in order.
    int index = pageKeys.indexOf(dupKey);
    if (index == -1) {
      Logger.log("Page Index isn't be found to add Contents", Logger.STATEMENT);
      return false;
    }
    int newPage = index;

    Contents contents = null;
    Page page = null;

    int contentsIndex = 0;
    Integer newObjectKey = null;
    // Stops when either the pages or the streams run out; elementAt past the end throws, and that
    // ends the loop.
    while (newPage < pageKeys.size())
    {
      try
      {
        contents = (Contents)contentStorage.elementAt(contentsIndex);
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
        break;
      }

      key = (Integer)pageKeys.elementAt(newPage);
      page = (Page)Page.createInstance( (String) (objectStorage.get(key)),
                                       objectStorage);
      FormUtil.reInitToPage(page, pdfParser.get_q_ref(), pdfParser.get_Q_ref());
      // Reference number for the new stream: one past the last object number, read before the
      // stream is added.
      newObjectKey = new Integer( ( (Integer) (objectNumbers
                                               .elementAt(objectNumbers.size() -
          1))).intValue() + 1);

      FormUtil.addNewObject(contents.toString(), pdfObjectDictionary);

      page.addContent(newObjectKey.toString() + " 0 R");

      // The updated page text replaces the old entry in the object table.
      objectStorage.put(key, page.toString());

      contentsIndex++;
      newPage++;
    }

    // When groups lie on more than one template page, all but the first are removed from the page
    // tree, since output is built from the first.
    if (mTemplatePageKeys.size() > 1)
    {
      deleteExtraPages();
    }
    
    return true;
  }


  /**
   * <P>
   *   delete extra pages from pdf object storage
   */
  private boolean deleteExtraPages()
  {
    
    try
    {
      // Index 0 is the kept page; a failure is logged and reported as false.
      int size = mTemplatePageKeys.size();
      for (int i = 1; i < size; i++)
      {
        FormUtil.deleteKidFromPages((Integer)mTemplatePageKeys.elementAt(i), pdfObjectDictionary);
      }
    }
    catch (Exception e)
    {
      Logger.log(e);
      return false;
    }
    return true;
  }

  /**
   * <P>
   *   get the height of a field.
   * @param fieldName
   * @return float
   */
  private float getHeightValue(String fieldName)
  {
    // Field height from its rectangle: the upper value minus the lower value.
    Hashtable fInfo = (Hashtable)fieldTable.get(fieldName);
    float result = 0;

    String coords[] = (String[])(fInfo.get("FieldCoordinate"));
    float tempTop = VersionUtil.parseFloat(coords[1].toString());
    float tempBottom = VersionUtil.parseFloat(coords[3].toString());
    result = tempBottom - tempTop;

    return result;
  }

  /**
   * <P>
   *   get the height of a single line of a field.
   * @param fieldName
   * @param fInfo
   * @return float
   */
  private float getALineHeightValue(String fieldName,
                                    Hashtable fInfo)
  {
    float result = 0;

    // Line height of the field's base font at its size; an error is logged and gives 0.
    try
    {
      String baseFontName = (String)fInfo.get("BaseFontName");
      int fontSize = ( (Integer) fInfo.get("FontSize")).intValue();

      result = mFontCtr.getLineHeight(baseFontName, fontSize);
    }
    catch (Exception e)
    {
      Logger.log(e);
    }

    return result;
  }

  /**
   * Asks the font controller whether the font has glyphs for the text.
   */
  private boolean isGlyphExist(String baseFontName, String str)
  {
    return mFontCtr.glyphExists(baseFontName, str);
  }

  /**
   * <P>
   *   get the height a value needs in a field, wrapping the value into lines when needed.
   * @param fieldName
   * @param fInfo
   * @param mXMLDataTable
   * @param index
   * @return float
   */
  private float getHeightValue(String fieldName,
                               Hashtable fInfo,
                               XDOTable mXMLDataTable,
                               int index)
          throws Exception
  {
    // Measures one data value and prepares it for drawing: it formats the value, picks the font,
    // wraps the text to the field width and stores the lines at the value's position. Returns the
    // larger of the wrapped height and the field's own height; for example, 3 lines of 12 give 36
    // against a field of 20.
    Hashtable originalInfo = fInfo;
    String[] coords = (String[]) (fInfo.get("FieldCoordinate"));

    float tempTop = VersionUtil.parseFloat(coords[1].toString());
    float tempBottom = VersionUtil.parseFloat(coords[3].toString());

    int fontSize = ( (Integer) originalInfo.get("FontSize")).intValue();

    String str = mXMLDataTable.getValue(index);
    try
    {
      // Formatting uses the first widget's format with the engine's locale and time zone, or the
      // defaults when they are null; any failure keeps the raw value.
      str = FormUtil.applyFormat((Integer) ( (Vector) ( (Hashtable) fieldTable.get(fieldName)).
                                             get("WidgetKeys")).elementAt(0),
                                 str,
                                 objectStorage,
                                 ( (mLocale == null) ? Locale.getDefault() :
                                  mLocale),
                                 ( (mTimeZone == null) ? TimeZone.getDefault() :
                                  mTimeZone));
    }
    catch (Throwable ex)
    {
      str = mXMLDataTable.getValue(index);
    }

    // An info table that differs from the field's own marks the value for the default TrueType
    // font, and that table is then used for measuring.
    Hashtable newInfo = 
      FormUtil.checkTextAndObtainFontInfo(fInfo,
                                          mDefaultTTFTable,
                                          mFontCtr,
                                          str);

    Hashtable resultInfo = null;

    // Each call appends exactly one flag, which keeps mNeedDefaultTTFStorage aligned with the data
    // positions.
    if (!newInfo.equals(originalInfo))
    {
      mNeedDefaultTTFStorage.addElement(new Boolean(true));
      if (!m_IsDefaultTTFUsed) m_IsDefaultTTFUsed = true;
      resultInfo = newInfo;
    }
    else
    {
      mNeedDefaultTTFStorage.addElement(new Boolean(false));
      resultInfo = fInfo;
    }

    coords = (String[]) (resultInfo.get("FieldCoordinate"));

    tempTop = VersionUtil.parseFloat(coords[1].toString());
    tempBottom = VersionUtil.parseFloat(coords[3].toString());
    float ruleHeight = tempBottom - tempTop;

    String fontName = (String)resultInfo.get("BaseFontName");
    fontSize = ( (Integer) resultInfo.get("FontSize")).intValue();

    Vector v = null;
    float width = 0;

    float tempLeft = VersionUtil.parseFloat(coords[0].toString());
    float tempRight = VersionUtil.parseFloat(coords[2].toString());
    width = tempRight - tempLeft;

    int alignValue = FormUtil.getAlignment((Integer)resultInfo.get("FieldKey"), objectStorage);

    // Lines are broken to the field's width in the chosen font, with the field's alignment.
    v = FormUtil.wrapAndSeparateLines(str, fontSize, fontName,
                                      (int)width, -1, mFontCtr, alignValue);

    float wrappingValue = 0f;
    int listSize = v.size();
    if (listSize >= 1)
    {
      Vector values = mXMLDataTable.getValues();

      // Several lines are stored as a Vector, and their line heights add up; a single line is
      // stored as a plain string, and the field's own height stands.
      if (listSize > 1)
      {
        values.setElementAt(v, index);
        wrappingValue = mFontCtr.getLineHeight(fontName, fontSize) * v.size();
      } else if (listSize == 1)
      {
        values.setElementAt(v.elementAt(0), index);
      }
    }

    if (wrappingValue > ruleHeight)
      return wrappingValue;

    return ruleHeight;
  }

  /**
   * Decides whether a value starts a new row, based on the first field flagged as filled. In the
   * same group, a new row starts only when this very field already has a value. For a different
   * group the flags are cleared, and a new row starts when the new group number is lower or when
   * the two groups sit in different rows; a later group in the same row continues the row.
   */
  private boolean needNewRow(String fieldName)
  {
    boolean result = false;

    int index = repeatableGroupInfo.getValues().indexOf("true");

    // Nothing is filled yet, as for the first value, so no new row starts.
    if (index == -1) return false;

    String filledGroup =
      (String)repeatableGroupInfo.getKeys().elementAt(index);
    Vector names = repeatableInfo.getKeys();
    Vector values = repeatableInfo.getValues();

    String oldGroupName = (String)names.elementAt(values.indexOf(filledGroup));
    String newGroupName = (String)names.elementAt(values.indexOf(fieldName));

    if (oldGroupName.equals(newGroupName))
    {
      if ("true".equals(repeatableGroupInfo.getValue(fieldName)))
      {
        resetFilledFlag();
        result = true;
      }
    } else
    {
      resetFilledFlag();
      // Group numbers are read from the digits after T1_G, so T1_G10 compares as 10, not as text.
      if (Integer.parseInt(oldGroupName.substring("T1_G".length(),
                                                  oldGroupName.length())) >
          Integer.parseInt(newGroupName.substring("T1_G".length(),
                                                  newGroupName.length())))
      {
        result = true;
      } else
      {
        if ( ( (Integer) groupRowTable.getObject(oldGroupName)).intValue() ==
            ( (Integer) groupRowTable.getObject(newGroupName)).intValue())
        {
          result = false;
        } else
        {
          result = true;
        }
      }

    }

    return result;
  }

  private void resetFilledFlag()
  {
    Vector values = repeatableGroupInfo.getValues();
    for (int i = 0; i < values.size(); i++)
    {
      values.setElementAt("false", i);
    }
  }

  /**
   * Sets the flag of one field, found by its position among the keys.
   */
  private void setFilledFlag(String value, String flag)
  {
    Vector values = repeatableGroupInfo.getValues();
    Vector keys = repeatableGroupInfo.getKeys();
    int placeIndex = keys.indexOf(value);
    values.setElementAt(flag, placeIndex);
  }

  /**
   * Counts the pages a field touches when it starts gap below top. If even its start is below
   * border, it first moves to edge on a new page. If the field then ends above border the count
   * grows by one; otherwise the overflow is spread over pages of height edge minus border.
   * Example: top 200, gap 10, height 400, border 50, edge 700: the overflow is 400 - 140 = 260,
   * giving 1 + 1 = 2.
   */
  private int getHowManyPages(float top, float gap,
                              float height, float edge, float border)
  {
    int result = 0;

    try
    {
      if ( (top - gap) < border)
      {
        top = edge;
        result++;
      }

      if ( (top - gap - height) > border)
      {
        result++;
      }
      else
      {
        float value = height - (top - gap - border);
        result++;
        // The remainder is truncated to int, so an overflow that leaves less than one unit on the
        // last page adds no page.
        if ( ( (int) (value % (edge - border))) != 0)
        {
          result = result + ((int)(value / (edge - border))) + 1;
        } else
        {
          result = result + ( (int) (value / (edge - border)));
        }
      }
    }
    catch (Exception e)
    {
      Logger.log(e);
      // On error, one page is assumed.
      result = 1;
    }
    return result;
  }

  /**
   * Walks the data in order and records for each value the height it starts at and its page.
   * Values in the same row share the row's top. A new row starts below the tallest field of the
   * previous row, or on a later page when that row ran past the border or ended at a page-break
   * field.
   */
  private void calculateCoord4EachData()
          throws Exception
  {
    // originalEdge is where every page's rows start, and border is the lowest height they may
    // reach.
    float originalEdge = VersionUtil.parseFloat(topBCoordInfo[1]);
    float border = VersionUtil.parseFloat(bottomBCoordInfo[3]);
    int pageNumber = 0;

    float height = 0;
    float top = originalEdge;

    float gap = 0;
    float bootHeight = 0f;
    float wrapHeight = 0f;
    float fieldHeight = 0f;

    Vector names = mXMLDataTable.getKeys();
    int size = names.size();

    String fieldName = null;

    int newPageNumber = 0;
    int indexList = 1;
    boolean changeOrganization = false;
    boolean changeByPageBreak = false;
    for (int i = 0; i < size; i++)
    {
      fieldName = (String)names.elementAt(i);
      gap = ( (Float) fieldHeightGapInfo.getObject(fieldName)).floatValue();

      // The height of one line, used below to tell whether even a first line fits.
      wrapHeight = getALineHeightValue(fieldName, (Hashtable)fieldTable.get(fieldName));

      // Measuring also wraps and stores the value and appends its font flag, so it is called once
      // per value, in order.
      fieldHeight = getHeightValue(fieldName, (Hashtable)fieldTable.get(fieldName),
                                   mXMLDataTable, i);

      if (!needNewRow(fieldName))
      {
        // The row height is the largest field height plus gap in the row.
        height = (fieldHeight + gap > height) ? fieldHeight + gap : height;
        
        bootHeight = (bootHeight > gap) ? bootHeight : gap;
        
        if (gap < 0)
        {
          extraInfoStorage.addElement(new Float(top - gap));
        }
        else
        {
          extraInfoStorage.addElement(new Float(top - gap));
        }
      } else
      {
        indexList = 1;

        // The previous row overflowed the page or ended at a page-break field.
        if (changeOrganization)
        {
          int addedPages = 0;
          // tempHeight is how far the previous row reached below border. Example: edge 700, border
          // 50, top 100, height 200 give 150 below, so one page is added and the new row starts at
          // 700 - 150 = 550.
          float tempHeight = height - (top - border);

          if (changeByPageBreak)
          {
            top = originalEdge;
            addedPages = 1;
            changeByPageBreak = false;
          }
          else if (tempHeight > 0)
          {
            addedPages++; 
            addedPages += (int) ( (tempHeight) / (originalEdge - border));
            // A remainder under 2 counts as none, and the row starts at the page top.
            if ( ( (int) ( (tempHeight) % (originalEdge - border))) < 2)
            {
              top = originalEdge;
            } else
            {
              top = originalEdge - ( (int) ( (tempHeight) % (originalEdge - border)));
            }
          } else
          {
            top = originalEdge;
          }

          newPageNumber += addedPages;
          changeOrganization = false;
        }
        else
        {
          // No overflow, so the next row starts the previous row's height lower.
          top = top - height;
        }

        pageNumber = 0;
        // The first value of the new row starts gap below the new top, and the row height restarts
        // from this value.
        extraInfoStorage.addElement(new Float(top - gap));

        height = fieldHeight + gap;
        bootHeight = (gap > 0) ? gap : 0;
      }

      int howManyPages = getHowManyPages(top, gap,
                                         fieldHeight, originalEdge, border);

      // pageNumber keeps the largest number of pages that any value of this row spans.
      pageNumber = (pageNumber > howManyPages) ? pageNumber : howManyPages;

      setFilledFlag(fieldName, "true");

      // Records the starting page with the page count, one entry per value, parallel to the data.
      pageNumberStorage.addFieldInfo(new Integer(newPageNumber),
                                     new Integer(howManyPages));

      // The row reaches below the border, so the next new row must move to a later page.
      if ( (top - height) < border)
      {
        changeOrganization = true;

        // Not even one line of this value fits after its gap, so the whole row so far moves to the
        // top of the next page instead of splitting.
        if ( (top - (gap + wrapHeight)) < border)
        {
          changeOrganization = false;
          pageNumber--;
          newPageNumber += pageNumber;
          top = originalEdge;

          int loop = i;
          // indexList counts the values in the current row including this one, so the loop
          // rewrites each of them, from i backwards, with the new start and page, and reduces
          // spans of more than one page by one.
          for (int j = 0; j < indexList; j++)
          {
            extraInfoStorage.setElementAt(new Float(top - gap), loop);
            int storedPages = ( (Integer) pageNumberStorage.getObject(loop)).
                              intValue();
            if (storedPages > 1) storedPages--;

            pageNumberStorage.set(loop, new Integer(newPageNumber),
                                  new Integer(storedPages));
            loop--;
          }
        }
      }
      else if ( (mPageBreakFields != null) && (mPageBreakFields.indexOf(fieldName) != -1))
      {
        // A value of a page-break field makes the next row start on a fresh page.
        changeOrganization = true;
        changeByPageBreak = true;
      }

      indexList++;
    }
  }

  /**
   * Copies the template page once for each Contents beyond the first; with one Contents or none,
   * nothing is copied and false is returned. Errors are logged.
   */
  private boolean duplicate(Integer srcKey)
  {
    boolean result = false;

    try
    {
      if (contentStorage.size() > 1)
      {
        PageDuplicate pd = new PageDuplicate(pdfParser, mFontCtr);
        pd.cloneNewPage(srcKey, contentStorage.size() - 1);
        result = true;
      }
    }
    catch (Exception e)
    {
      Logger.log(e);
    }

    return result;
  }

  /**
   * Key 0 of groupRowTable is the first group, and its first field's page is the template page;
   * any failure becomes a FatalException.
   */
  private Integer getDupPageKey()
          throws FatalException
  {
    Integer key = null;
    try
    {
      String fieldName = (String)groupRowTable.getKey(0);
      fieldName = repeatableInfo.getValue(repeatableInfo.getKeys().
        indexOf(fieldName));
      key =
        FormUtil.getPageKey( (Integer) ( (Hashtable) fieldTable.get(fieldName)).
                            get("FieldKey"), objectStorage);
    }
    catch (Exception e)
    {
      throw new FatalException("page Key can't be found to duplicate page......");
    }

    return key;
  }

  /**
   * Sets the body bounds: the top from BODY_START and the bottom from BODY_END. A field with
   * several widgets takes the widget on the first template page, which is the page that is kept.
   */
  private void getProperCoordInfo()
  {
    String fieldName = repeatableInfo.getValue("BODY_START");

    Vector widgetKeys = 
      (Vector)((Hashtable)fieldTable.get(fieldName)).get("WidgetKeys");
    if (widgetKeys.size() != 1)
    {
      int size = widgetKeys.size();
      Integer key = null;
      for (int i = 0; i < size; i++)
      {
        Integer widgetKey = (Integer)widgetKeys.elementAt(i);
        key = FormUtil.getPageKey(widgetKey, objectStorage);
        if (mTemplatePageKeys.indexOf(key) == 0)
        {
          topBCoordInfo = FormUtil.getCoords(widgetKey, objectStorage);
          break;
        }
      }
    }
    else
    {
      topBCoordInfo = 
         (String[])((Hashtable)fieldTable.get(fieldName)).get("FieldCoordinate");
    }

    fieldName = repeatableInfo.getValue("BODY_END");
    widgetKeys = (Vector)((Hashtable)fieldTable.get(fieldName)).get("WidgetKeys");
    if (widgetKeys.size() == 1)
    {
      bottomBCoordInfo = (String[])((Hashtable)fieldTable.get(fieldName)).get("FieldCoordinate");
    }
    else
    {
      int size = widgetKeys.size();
      Integer key = null;
      for (int i = 0; i < size; i++)
      {
        Integer widgetKey = (Integer)widgetKeys.elementAt(i);
        key = FormUtil.getPageKey(widgetKey, objectStorage);
        if (mTemplatePageKeys.indexOf(key) == 0)
        {
          bottomBCoordInfo = FormUtil.getCoords(widgetKey, objectStorage);
          break;
        }
      }
    }
  }

  /**
   * <P>
   *    draws the data page by page into contents objects.
   */
  private void createContents()
  {
    // Draws page by page: for placeNumber 0, 1 and so on, each field's values that start on that
    // page are drawn into the page's Contents and removed, until no data remains.
    int placeNumber = 0;
    Vector keys = mXMLDataTable.getKeys();
    Vector groupKeys = repeatableGroupInfo.getKeys();
    Vector pageNumbers = pageNumberStorage.getKeys();

    Contents contents = null;
    float movingValue = 0f;
    int fieldIndex = 0;
    String groupName = null;

    float moveValue = 0f;

    while (keys.size() > 0)
    {
      try
      {
        // Reuses a Contents that a multi-line value has already created for this page.
        contents = (Contents)contentStorage.elementAt(placeNumber);
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
        contents = null;
      }
      // drawText adds a new Contents to storage when it is first drawn into.
      if (contents == null) contents = new Contents("0 0 obj", true);

      moveValue = 0;

      for (int p = 0; p < groupKeys.size(); p++)
      {
        groupName = (String)groupKeys.elementAt(p);
        movingValue = 0;
        fieldIndex = 0;
        while (true)
        {
          // drawn data is removed, so the search continues at the same index
          fieldIndex = keys.indexOf(groupName, fieldIndex);
          if (fieldIndex == -1) break;
          movingValue = ( (Float) extraInfoStorage.elementAt(fieldIndex)).
                        floatValue();

          // A field's values appear in page order, so the search for that field stops at its first
          // value on a later page.
          if (placeNumber != ( (Integer) pageNumbers.elementAt(fieldIndex)).
              intValue())
          {
            break;
          }
          contents = drawText(contents, groupName, movingValue,
                              mXMLDataTable.getObject(fieldIndex),
                              ( (Boolean) mNeedDefaultTTFStorage.elementAt(
                                  fieldIndex)).
                              booleanValue());
          removeCurrentData(fieldIndex);
        }

        // moveValue keeps the smallest nonzero of the last start heights read for each field;
        // after the final pass it is where moveable data begins.
        if (moveValue == 0f)
        {
          moveValue = movingValue;
        }
        else if (movingValue != 0f)
        {
          moveValue = (moveValue > movingValue) ? movingValue : moveValue;
        }
      }

      placeNumber++;
    }

    addMoveableData(contentStorage, moveValue);
  }

  /**
   * <P>
   *     draw text(s) by string based on the information passed in arguments
   * @param contents is a character contents in which texts will be added.
   * @param fieldName is a name of a field being processed.
   * @param movingValue is the top position at which drawing starts.
   * @param llValue(String or vector) can have one or more than that.
   * @return Contents
   */
  private Contents drawText(Contents contents,
                            String fieldName,
                            float movingValue,
                            Object llValue)
  {
    // Draws with the field's own font.
    return drawText(contents, fieldName, movingValue, llValue, false);
  }

  /**
   * Writes one value into contents inside a saved graphics state: text colour, font selection and
   * one text object per line. A Vector of lines continues on the following Contents when a line
   * would fall below the body bottom, and each continuation restarts at the body top. The Contents
   * at the original position is returned, so the caller keeps drawing on the same page.
   */
  private Contents drawText(Contents contents,
                            String fieldName,
                            float movingValue,
                            Object llValue,
                            boolean chTTF)
  {
    float topPlace = VersionUtil.parseFloat(topBCoordInfo[1]);
    float bottomPlace = VersionUtil.parseFloat(bottomBCoordInfo[3]);
    String baseName = null;
    String fontRef = null;

    boolean isTTF = false;

    try
    {
      if (chTTF)
      {
        baseName = "default";
      }
      else
      {
        baseName = (String)((Hashtable)fieldTable.get(fieldName)).get("BaseFontName");
        isTTF = mFontCtr.isTTFUsed(baseName);
      }

      // position is where these contents sit in storage, or the next free slot when they are new.
      int position = contentStorage.indexOf(contents);
      if (position == -1) position = contentStorage.size();

      int p = position;

      contents.addContent("q");

      Integer fKey = (Integer)((Hashtable)fieldTable.get(fieldName)).get("FieldKey");

      String textColor = null;

      if (fKey != null)
      {
        textColor = FormUtil.getTextColor(fKey, objectStorage);
        if (textColor != null)
        {
          contents.addContent(textColor);
        }
      }

      contents.beginText();
      fontRef = getFontRef(fieldName, chTTF);
      contents.addContent(fontRef);
      contents.endText();

      StringBuffer tempText = new StringBuffer();

      if (llValue instanceof String)
      {
        String llText = (String)llValue;

        tempText.append("BT" + "\r");
        tempText.append(getCoordRef(fieldName, movingValue, llText, chTTF) + "\r");

        // TrueType text is written as hex glyph ids, and other fonts as an escaped literal string.
        if (isTTF)
        {
          tempText.append("<");
          tempText.append(mFontCtr.getGlyfID(baseName, llText));
          tempText.append("> Tj" + "\r");
        } else if (chTTF)
        {
          tempText.append("<");
          tempText.append(mFontCtr.getGlyfID("default", llText));
          tempText.append("> Tj" + "\r");
        } else
        {
          tempText.append("(");
          tempText.append(PDFString.escape(llText));
          tempText.append(") Tj" + "\r");
        }

        tempText.append("ET" + "\r");

      } else if (llValue instanceof Vector)
      {
        float lineHeight = 0f;
        int fontSize = ( (Integer) ( (Hashtable) fieldTable.get(fieldName)).get(
            "FontSize")).intValue();
        // Line spacing comes from the font that draws the text, "default" for the fallback font,
        // at the field's size.
        lineHeight = mFontCtr.getLineHeight(baseName, fontSize);

        String llText = null;
        int moveMark = 0;

        int k = 0;
        while (k < ( (Vector) llValue).size())
        {
          // continue on the next page when the line does not fit above the bottom border
          if ( (movingValue - (lineHeight * (moveMark + 1))) < bottomPlace)
          {
            contents.addContent(tempText.toString());

            contents.addContent("Q");
            addContentToStorage(p, contents);
            p++;
            contents = getContents(p);
            contents.addContent("q");
            moveMark = 0;
            movingValue = topPlace;

            contents.beginText();
            contents.addContent(fontRef);
            contents.endText();

            tempText = new StringBuffer();
          }

          llText = (String) ( (Vector) llValue).elementAt(k);

          tempText.append("BT" + "\r");
          // Each line sits one line height below the previous one.
          tempText.append(getCoordRef(fieldName, movingValue - (lineHeight * moveMark),
                                      llText, chTTF) + "\r");

          if (isTTF)
          {
            tempText.append("<");
            tempText.append(mFontCtr.getGlyfID(baseName, llText));
            tempText.append("> Tj" + "\r");
          } else if (chTTF)
          {
            tempText.append("<");
            tempText.append(mFontCtr.getGlyfID("default", llText));
            tempText.append("> Tj" + "\r");
          } else
          {
            tempText.append("(");
            tempText.append(PDFString.escape(llText));
            tempText.append(") Tj" + "\r");
          }

          tempText.append("ET" + "\r");
          k++;
          moveMark++;
        }
      }

      contents.addContent(tempText.toString());

      contents.addContent("Q");
      // Stores the last Contents written if it is new, then returns the one at the original
      // position.
      addContentToStorage(p, contents);
      contents = (Contents)contentStorage.elementAt(position);
    }
    catch (Exception e)
    {
      Logger.log(e);
    }

    return contents;
  }

  /**
   * Returns the Contents at an index, or appends a new one at the end when the index is past it.
   */
  private Contents getContents(int contentsIndex)
  {
    Contents difContents = null;
    try
    {
      difContents = (Contents)contentStorage.elementAt(contentsIndex);
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      difContents = new Contents("0 0 obj", true);
      contentStorage.addElement(difContents);
    }

    return difContents;
  }

  /**
   * Appends contents only when originalPosition equals the storage size, so a Contents already
   * stored is not added twice.
   */
  private void addContentToStorage(int originalPosition, Contents contents)
  {
    if (contentStorage.size() == originalPosition)
    {
      contentStorage.addElement(contents);
    }
  }

  
  
  private String getCoordRef(String fieldName,
                              float topPlace,
                              String llValue)
  {
    return getCoordRef(fieldName, topPlace, llValue, false);
  }

  /**
   * Builds the TD text position: x is the field's left edge plus the offset for its alignment and
   * text width in the drawing font, and y is topPlace less the font's leading and ascent. Errors
   * are logged and give null.
   */
  private String getCoordRef(String fieldName,
                              float topPlace,
                              String llValue,
                              boolean chTTF)
  {
    String result = null;
    StringBuffer tempValue = null;
    float width = 0;
    int alignValue;

    try
    {
      tempValue = new StringBuffer();
      Hashtable fInfo = (Hashtable)fieldTable.get(fieldName);

      String[] coords = (String[])(fInfo.get("FieldCoordinate"));

      width = VersionUtil.parseFloat(coords[2].toString())
              - VersionUtil.parseFloat(coords[0].toString());

      String baseFontName = (String)fInfo.get("BaseFontName");

      String verifiedName = baseFontName;

      if (chTTF)
      {
        verifiedName = "default";
      }
      Integer fontSize = (Integer)fInfo.get("FontSize");

      // vertical metrics come from the field's own font
      float leading = mFontCtr.getLeading(baseFontName, fontSize.intValue());
      float ascent = mFontCtr.getAscent(baseFontName, fontSize.intValue());

      // Example: topPlace 600, leading 2 and ascent 8 give a y of 590.
      float yAbsolute = topPlace - leading - ascent;

      alignValue = FormUtil.getAlignment((Integer)fInfo.get("FieldKey"), objectStorage);

      tempValue.append(VersionUtil.parseFloat(coords[0])
                       + FormUtil.getXPosition(llValue, fontSize.intValue(),
                                               verifiedName,
                                               width,
                                               alignValue, mFontCtr));
      tempValue.append(" ");
      tempValue.append(yAbsolute);
      tempValue.append(" TD" + "\r");

      result = tempValue.toString();
    }
    catch (Exception e)
    {
      Logger.log(e);
    }
    return result;
  }

  
  private void addMoveableData(Vector contents,
                               float topPlace)
  {
    addMoveableData(contents, topPlace, false);
  }

  /**
   * Places the extra values below the last row; each field's top is topPlace minus its offset
   * minus its FieldHeight. If any of them would fall below the body bottom, all are drawn from the
   * body top on a new Contents; otherwise they go into the last Contents. Example: topPlace 300,
   * offset 20 and height 15 give 265, which fits above a border of 50.
   */
  private void addMoveableData(Vector contents,
                               float topPlace,
                               boolean chTTF)
  {
    try
    {
      // Nothing is placed unless both tables are given.
      if ( (moveableDataTable == null) || (moveableFieldInfo == null)) return;
      Integer height = null;
      float first = 0f;
      float newTop = 0f;

      Vector newTopInfo = new Vector();
      Vector keys = moveableFieldInfo.getKeys();

      boolean needNewPage = false;

      for (int i = 0; i < keys.size(); i++)
      {
        
        height = (Integer) ( (Hashtable) fieldTable.get(keys.elementAt(i))).get(
            "FieldHeight");
        first = ( (Float) moveableFieldInfo.getObject(i)).floatValue();

        newTop = (topPlace - first) - height.floatValue();
        if (VersionUtil.parseFloat(bottomBCoordInfo[3]) > newTop)
        {
          needNewPage = true;
          break;
        }

        newTopInfo.addElement(new Float(newTop));
      }

      
      Contents difContents = null;

      if (needNewPage)
      {
        difContents = new Contents("0 0 obj", true);
      } else
      {
        difContents = (Contents)contents.lastElement();
      }

      
      String fieldName = null;
      Hashtable fInfo = null;
      String dataValue = null;
      String baseFontName = null;
      Integer fieldLength = null;
      Integer fontSize = null;

      for (int i = 0; i < keys.size(); i++)
      {
        fieldName = (String)keys.elementAt(i);

        difContents.beginText();
        difContents.addContent(getFontRef(fieldName, chTTF));
        difContents.endText();

        fInfo = (Hashtable)fieldTable.get(fieldName);
        
        fontSize = (Integer)fInfo.get("FontSize");
        baseFontName = (String)fInfo.get("BaseFontName");
        fieldLength = (Integer)fInfo.get("FieldLength");

        dataValue = moveableDataTable.getValue(i);

        int alignValue = FormUtil.getAlignment((Integer)fInfo.get("FieldKey"), objectStorage);

        
        // Values wrap to the field's FieldLength.
        Vector result = FormUtil.wrapAndSeparateLines(dataValue,
                                                      fontSize.intValue(),
                                                      baseFontName,
                                                      fieldLength.intValue(),
                                                      -1, mFontCtr, alignValue);

        if (needNewPage)
        {
          drawText(difContents, fieldName,
                   VersionUtil.parseFloat(topBCoordInfo[1]), result);
        }
        else
        {
          drawText(difContents, fieldName,
                   ( (Float) newTopInfo.elementAt(i)).floatValue(), result);
        }
      }

      
      // drawText may already have stored the new Contents, so it is added only if it is missing.
      if (needNewPage && contents.indexOf(difContents) == -1) contents.addElement(difContents);
    }
    catch (Exception e)
    {
      Logger.log(e);
    }
  }

  /**
   * <P>
   *     add font information to resource directory of the page specified
   * @param pageKey is a key of pdf page info
   */
  private void addFontInfoToResources(Integer pageKey)
  {
    try
    {
      // Adds the font references to the template page's resources; errors are logged.
      FormUtil.addFontInfoToResources(getFontInfoUsed(), pageKey, pdfObjectDictionary);
    }
    catch (Exception e)
    {
      Logger.log(e);
    }
  }

  /**
   * <P>
   *     returns Hashtable for storing font information
   * @return Hashtable
   */
  private Hashtable getFontInfoUsed()
  {
    // Maps each font name to an indirect reference "key generation R", taking the generation from
    // reuseNumbers at the font key's position in objectNumbers. Fields sharing a font name give
    // one entry, and the default TrueType font is added with generation 0 only if some value used
    // it.
    Hashtable fontInfo = new Hashtable();
    try
    {
      Vector names = repeatableGroupInfo.getKeys();
      String fieldName = null;
      String fontName = null;
      Integer fontKey = null;
      Integer objectKey = null;

      for (int i = 0; i < names.size(); i++)
      {
        fieldName = (String)names.elementAt(i);
        fontName = (String)((Hashtable)fieldTable.get(fieldName)).get("FontName");
        fontKey = (Integer)((Hashtable)fieldTable.get(fieldName)).get("FontKey");
        objectKey = (Integer) reuseNumbers.elementAt( (objectNumbers.
          indexOf(fontKey)));
        fontInfo.put(fontName, fontKey.toString() + " " +
                     objectKey.toString() + " R");
      }

      if (moveableFieldInfo != null)
      {
        names = moveableFieldInfo.getKeys();
        for (int i = 0; i < names.size(); i++)
        {
          fieldName = (String)names.elementAt(i);
          fontName = (String)((Hashtable)fieldTable.get(fieldName)).get("FontName");
          fontKey = (Integer)((Hashtable)fieldTable.get(fieldName)).get("FontKey");
          objectKey = (Integer) reuseNumbers.elementAt(objectNumbers.indexOf(
              fontKey));
          fontInfo.put(fontName, fontKey.toString() + " " +
                       objectKey.toString() + " R");
        }
      }

      if (mDefaultTTFTable != null && m_IsDefaultTTFUsed)
      {
        fontName = (String)mDefaultTTFTable.get("FontName");
        fontKey = (Integer)mDefaultTTFTable.get("FontKey");
        fontInfo.put(fontName, fontKey.toString() + " 0 R");
      }
    }
    catch (Exception e)
    {
      Logger.log(e);
    }

    return fontInfo;
  }

  
  /**
   * Removes one entry from each of the four parallel structures so their indexes stay aligned; a
   * failure is logged and returns false.
   */
  private boolean removeCurrentData(int index)
  {
    boolean result = true;
    try
    {
      mXMLDataTable.removeCurrentData(index);
      extraInfoStorage.removeElementAt(index);
      pageNumberStorage.removeCurrentData(index);
      mNeedDefaultTTFStorage.removeElementAt(index);
    }
    catch (Exception e)
    {
      Logger.log(e);
      result = false;
    }
    return result;
  }

  
  private String getFontRef(String fieldName)
  {
    return getFontRef(fieldName, false);
  }

  /**
   * Font selection for a field at its FontSize; with chTTF the default TrueType font's name
   * replaces the field's font. Errors give null.
   */
  private String getFontRef(String fieldName, boolean chTTF)
  {
    String result = null;
    try
    {
      Hashtable tempHash = (Hashtable)fieldTable.get(fieldName);
      String fontSize = tempHash.get("FontSize").toString();

      if (chTTF)
      {
        result = FormUtil.getFontRef((String)mDefaultTTFTable.get(
          "FontName"), fontSize);
      } else
      {
        result = FormUtil.getFontRef(tempHash);
      }
    }
    catch (Exception e)
    {
      Logger.log(e);
    }
    return result;
  }
}
