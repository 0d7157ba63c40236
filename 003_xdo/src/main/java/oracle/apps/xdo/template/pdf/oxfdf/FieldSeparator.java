/*
 * Spreads form values that exceed their PDF fields into further fields, tables and generated
 * copies, writing the results into the caller's field-info table. The constructor does all the
 * work in order: table overflow, then per-field overflow, then a merge of the values not yet
 * placed. For a field, the value is wrapped into valueList and each target pops off the lines it
 * can hold. Duplicate settings add entries suffixed _xdo_dup_<n> until no lines remain. For a
 * table, values move into initialTableFieldInfo and setValueToTable copies them row by row, with
 * numOfTableRowsProcessed carrying the source row across targets.
 */
package oracle.apps.xdo.template.pdf.oxfdf;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.util.FormUtil;

public class FieldSeparator
{
    /** CVS version string. */
    public static final String RCS_ID =
        "$Header: FieldSeparator.java 115.14 2006/08/21 21:53:38 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.xdo.template.pdf.oxfdf");

    /**
     * Maps the FieldKey of each duplicated target (the key taken off its clones) to the number of
     * copies made, e.g. 3 for _xdo_dup_0 to _xdo_dup_2; both overflow passes fill it.
     */
    private Hashtable dupInfoTable;
    /**
     * The caller's own table, not a copy: each entry is a per-field Hashtable (FieldKey, FontSize,
     * FieldHeight, FieldValue), and this class writes values into it and adds the generated
     * _xdo_dup_ entries.
     */
    private Hashtable fieldInfo;
    /**
     * Shallow clone, so removing table values from it leaves the caller's table alone, while the
     * inner per-field tables are still shared.
     */
    private Hashtable fieldValue;
    /**
     * Wrapped lines of the current field-overflow value still to be placed; setValueToField
     * consumes from the front and setFill rewraps what is left for each target.
     */
    private Vector valueList;
    private FontController mFontCtr;
    private Hashtable fieldOverflowFieldNames;
    private Hashtable tableOverflowFieldNames;
    private Hashtable objectStorage;
    /**
     * Names already filled by an overflow pass, so the final merge does not overwrite them with
     * the raw, unsplit value.
     */
    private Vector valueAssignedFieldNames;

    // ..for table
    private Hashtable initialTableFieldInfo;
    private Hashtable tableRowColumnInfo;
    /**
     * Source row index; setValueToTable advances it once per target row, so a fill or duplicate
     * target continues where the previous target stopped.
     */
    private int numOfTableRowsProcessed;
    private String initialTableName;

    /**
     * Table overflow runs first and removes table values from fieldValue; field overflow then
     * records its targets; only after both does the merge copy plain values, skipping the recorded
     * names.
     */
    public FieldSeparator(Hashtable fieldInfo,
                          Hashtable fieldValues,
                          Hashtable overflowFieldNames,
                          Hashtable objectStorage,
                          FontController fontCtr) throws FatalException         


    {
        mFontCtr = fontCtr;
        this.fieldInfo = fieldInfo;
        fieldValue = (Hashtable)fieldValues.clone();
        tableOverflowFieldNames = (Hashtable)overflowFieldNames.
            get("Table-Overflow-FieldNames");
        fieldOverflowFieldNames = (Hashtable)overflowFieldNames.
            get("Field-Overflow-FieldNames");
        this.objectStorage = objectStorage;
        dupInfoTable = new Hashtable();
        initialTableFieldInfo = new Hashtable();
        tableRowColumnInfo = new Hashtable();
        valueAssignedFieldNames = new Vector();

        if (tableOverflowFieldNames != null)
            initializeTableOverflow();

        if (fieldOverflowFieldNames != null)
            initializeFieldOverflow();

        mergeRestOfValueToFieldInfo();
    }

    /**
     * Returns the live table, keyed by FieldKey with the copy count as value; it is empty when no
     * duplicate setting ran.
     */
    public Hashtable getDupInfo()
    {
        return dupInfoTable;
    }

    /**
     * For each source field: adjust its font to the value, wrap the value into valueList, and keep
     * in the source as many lines as it holds. The settings then receive the rest in order: a fill
     * target takes what fits, and a duplicate setting keeps cloning its child targets until
     * valueList is empty. Any exception, such as a source name with no field info or value, ends
     * the whole pass with a log message.
     */
    private void initializeFieldOverflow()
    {
        try
        {
            Enumeration enu = fieldOverflowFieldNames.keys();
            while (enu.hasMoreElements())
            {
                String initialFieldName = (String)enu.nextElement();
                Hashtable singlefieldInfo = (Hashtable)fieldInfo.
                    get(initialFieldName);
                String value =
                    (String)((Hashtable)fieldValue.get(initialFieldName)).get("FieldValue");
                Integer fieldKey = (Integer)singlefieldInfo.get("FieldKey");
                // Runs before wrapping, so the lines are built from the field's settings after any
                // adjustment.
                FormUtil.adjustFontSize(singlefieldInfo, fieldKey, value, objectStorage, mFontCtr);
                // The multi-line flag decides whether wrapping may produce several lines;
                // numberOfLines uses the same test, so a single-line field takes just one.
                if (FormUtil.allowMultiLine(fieldKey, objectStorage))
                    valueList =
                            FormUtil.wrapAndSeparateLinesForOneField(value,
                                                     singlefieldInfo,
                                                     mFontCtr,
                                                     true);
                else
                    valueList =
                            FormUtil.wrapAndSeparateLinesForOneField(value,
                                                     singlefieldInfo,
                                                     mFontCtr,
                                                     false);

                Vector setting = (Vector)fieldOverflowFieldNames.
                    get(initialFieldName);
                // The source field keeps its first lines, and the lines that do not fit stay in
                // valueList for the settings below.
                if (setting != null)
                    setValueToField(initialFieldName, singlefieldInfo);
                int size = setting.size();

                for (int j = 0; j < size; j++)
                {
                    OXFDFElement oxfE = (OXFDFElement)setting.elementAt(j);
                    String type = oxfE.getType();
                    if ("fill".equals(type))
                    {
                        String targetFieldName =
                            oxfE.getAttributeValue("overflow-field");
                        setFill(targetFieldName,
                                (Hashtable)fieldInfo.get(targetFieldName));

                    }
                    else if ("duplicate".equals(type))
                    {
                        // Each round clones every child target as target_xdo_dup_<round>, fills
                        // the clone from the remaining lines and stops once the list is empty.
                        // Example: with 7 lines left and one child holding 3, rounds 0 and 1 take
                        // 3 each and round 2 takes 1.
                        Vector children = oxfE.getChildren();
                        int times = 0;
                        while (valueList.size() != 0)
                        {
                            for (int i = 0; i < children.size(); i++)
                            {
                                OXFDFElement child =
                                    (OXFDFElement)children.elementAt(i);
                                String targetFieldName =
                                    child.getAttributeValue("overflow-field");
                                Hashtable clonedFieldInfo =
                                    (Hashtable)((Hashtable)fieldInfo.
                                                get(targetFieldName)).clone();
                                String fieldName =
                                    targetFieldName + "_xdo_dup_" +
                                    Integer.toString(times);
                                // The clone is registered before filling, so the copy receives the
                                // value, not the target's own entry.
                                fieldInfo.put(fieldName, clonedFieldInfo);
                                setFill(fieldName, clonedFieldInfo);
                                // duplicated fields carry no FieldKey of their own
                                fieldKey = (Integer)clonedFieldInfo.remove("FieldKey");
                                if (valueList.size() == 0)
                                {
                                    // The key comes from the clone, so it is the target's
                                    // FieldKey; times counts from zero, so times + 1 is the number
                                    // of copies, 3 in the example above.
                                    dupInfoTable.put(fieldKey,
                                                     new Integer(times + 1));
                                    break;
                                }
                            }
                            times++;
                        }
                    }
                    else if ("repeat".equals(type))
                    {
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.log("Please check out your xfdf file if the file includes the field name and value which meta(xtm) file specifies",
                         Logger.EXCEPTION);
        }
    }

    /**
     * Joins the remaining lines with a backslash followed by r and rewraps them for this target,
     * since they were wrapped for a different field. A FontSize of 0 means adjustFontSize is
     * applied to the joined text first. Either way, setValueToField keeps what fits and leaves the
     * rest in valueList; failures are only logged.
     */
    private void setFill(String fieldName, Hashtable singlefieldInfo)
    {
        try
        {
            StringBuffer strBuff = new StringBuffer();
            for (int i = 0; i < valueList.size(); i++)
            {
                if (strBuff.length() != 0)
                    strBuff.append("\\r");
                strBuff.append(valueList.elementAt(i));
            }
            String value = strBuff.toString();
            int fontSize =
                ((Integer)singlefieldInfo.get("FontSize")).intValue();
            Integer fieldKey = (Integer)singlefieldInfo.get("FieldKey");
            if (fontSize != 0)
            {
                if (FormUtil.allowMultiLine(fieldKey, objectStorage))
                    valueList =
                            FormUtil.wrapAndSeparateLinesForOneField(value,
                                                     singlefieldInfo,
                                                     mFontCtr,
                                                     true);
                else
                    valueList =
                            FormUtil.wrapAndSeparateLinesForOneField(value,
                                                     singlefieldInfo,
                                                     mFontCtr,
                                                     false);

                setValueToField(fieldName, singlefieldInfo);
            }
            else
            {

                FormUtil.adjustFontSize(singlefieldInfo, fieldKey, value, objectStorage, mFontCtr);
                fontSize =
                        ((Integer)singlefieldInfo.get("FontSize")).intValue();
                if (FormUtil.allowMultiLine(fieldKey, objectStorage))
                    valueList =
                            FormUtil.wrapAndSeparateLinesForOneField(value,
                                                     singlefieldInfo,
                                                     mFontCtr,
                                                     true);
                else
                    valueList =
                            FormUtil.wrapAndSeparateLinesForOneField(value,
                                                     singlefieldInfo,
                                                     mFontCtr,
                                                     false);
                setValueToField(fieldName, singlefieldInfo);
            }
        }
        catch (Exception e)
        {
            Logger.log(e);

        }
    }

    /**
     * Moves up to numberOfLines lines off the front of valueList into FieldValue. If the list runs
     * out early, elementAt throws and the silent catch keeps the lines gathered so far: a 3-line
     * field with 2 lines left gets those 2 and empties the list. The name is recorded as assigned
     * even when the value is empty.
     */
    private void setValueToField(String initialFieldName,
                                 Hashtable singlefieldInfo)
    {
        StringBuffer strBuff = new StringBuffer();
        String singleValue = null;
        try
        {
            int lineNum = numberOfLines(singlefieldInfo);
            for (int i = 0; i < lineNum; i++)
            {
                if (strBuff.length() != 0)
                    strBuff.append("\\r");

                singleValue = (String)valueList.elementAt(0);
                strBuff.append(singleValue);
                valueList.removeElementAt(0);
            }
        }
        catch (Exception e)
        { }

        valueAssignedFieldNames.addElement(initialFieldName);
        singlefieldInfo.put("FieldValue", strBuff.toString());
    }

    /**
     * A multi-line field holds FieldHeight / FontSize lines, at least 1: height 40 with font 12
     * gives 3, and height 8 with font 12 gives 1. Single-line fields hold 1. If reading or
     * dividing fails, for example with FontSize 0, the error is logged and 0 is returned, so the
     * field takes no lines.
     */
    private int numberOfLines(Hashtable singlefieldInfo)
    {
        int result = 0;

        try
        {
            Integer fieldKey = (Integer)singlefieldInfo.get("FieldKey");
            if (FormUtil.allowMultiLine(fieldKey, objectStorage))

            {
                int fontSize =
                    ((Integer)singlefieldInfo.get("FontSize")).intValue();
                int height =
                    ((Integer)singlefieldInfo.get("FieldHeight")).intValue();
                result = height / fontSize;
                if (result <= 0)
                    result = 1;
            }
            else
                result = 1;
        }
        catch (Exception e)
        {
            Logger.log(e);
        }


        return result;
    }

    /**
     * Table fields are named table.row.col. The size is one more than the highest row and column
     * indices found among fieldInfo's names: t.0.0 to t.2.1 gives {3, 2}, and a table with no
     * fields gives {0, 0}. Results are cached per name. A non-numeric index becomes a
     * FatalException; other errors, such as a name with too few parts, are logged and yield an
     * uncached {0, 0}.
     */
    private int[] getTableInfo(String tableName) throws FatalException
    {
        int[] rowCol = new int[2];
        try
        {
            Object ret = tableRowColumnInfo.get(tableName);
            if (ret == null)
            {
                Enumeration enu = fieldInfo.keys();
                String single = null;
                StringTokenizer strToken = null;
                int row = -1;
                int col = -1;
                while (enu.hasMoreElements())
                {
                    single = (String)enu.nextElement();
                    if (single.startsWith(tableName + "."))
                    {
                        strToken = new StringTokenizer(single, ".");
                        strToken.nextToken();
                        int parsedRow = Integer.parseInt(strToken.nextToken());
                        int parsedCol = Integer.parseInt(strToken.nextToken());
                        row = row < parsedRow ? parsedRow : row;
                        col = col < parsedCol ? parsedCol : col;
                    }
                }

                rowCol[0] = row + 1;
                rowCol[1] = col + 1;
                tableRowColumnInfo.put(tableName, rowCol);
            }
            else
                rowCol = (int[])ret;
        }
        catch (java.lang.NumberFormatException e)
        {
            throw new FatalException();
        }
        catch (Exception e)
        {
            Logger.log(e);
        }
        Logger.log("TableName -> " + tableName + " , rowNum -> " +
                     rowCol[0] + " , colNum -> " + rowCol[1], Logger.STATEMENT);
        return rowCol;
    }

    /**
     * Moves every value named tableName.<row>.<col> from fieldValue into initialTableFieldInfo
     * under its original name, so the later merge does not place it again. The column is the text
     * after the last dot. A value whose column has no field in row 0 (tableName.0.<col>) is
     * dropped rather than kept.
     */
    private void fetchInitialTableFieldInfo(String tableName)
    {

        try
        {
            Enumeration enu = fieldValue.keys();
            int index = -1;
            while (enu.hasMoreElements())
            {

                String element = (String)enu.nextElement();

                if (element.startsWith(tableName + "."))
                {
                    index = element.lastIndexOf(".");
                    String firstSingle =
                        tableName + ".0." + element.substring(index + 1,
                                                              element.length());
                    if (fieldInfo.get(firstSingle) == null)
                    {
                        fieldValue.remove(element);
                        continue;
                    }
                    else
                    {
                        Hashtable hash =
                            (Hashtable)fieldValue.remove(element);
                        if (hash != null)
                            initialTableFieldInfo.put(element,
                                                      hash.get("FieldValue"));
                        else
                            initialTableFieldInfo.put(element, "");

                    }

                }
            }
        }
        catch (Exception e)
        {
            Logger.log(e);
        }
    }

    /**
     * For each table, resets the source row counter, collects the table's values and fills the
     * table itself from source row 0. If values remain, it runs the table's settings in order: a
     * fill continues into the next target table, and a duplicate setting repeats suffixed copies
     * of its child tables until every value is placed. A FatalException is rethrown; any other
     * error is logged and skips the remaining tables.
     */
    private void initializeTableOverflow() throws FatalException
    {
        try
        {
            Enumeration enu = tableOverflowFieldNames.keys();
            while (enu.hasMoreElements())
            {
                String tableName = (String)enu.nextElement();
                initialTableName = tableName;
                numOfTableRowsProcessed = 0; // array is started from 0
                initialTableFieldInfo.clear();
                fetchInitialTableFieldInfo(tableName);
                Vector setting = (Vector)tableOverflowFieldNames.
                    get(tableName);
                if (setting != null)
                    setValueToTable(tableName, tableName, null);

                if (initialTableFieldInfo.size() == 0)
                    continue;
                else
                {
                    Integer fieldKey = null;
                    int dupTimes = 0;
                    for (int j = 0; j < setting.size(); j++)
                    {
                        OXFDFElement oxfE =
                            (OXFDFElement)setting.elementAt(j);
                        String type = oxfE.getType();
                        if ("fill".equals(type))
                        {
                            String targetFieldName =
                                oxfE.getAttributeValue("overflow-field");
                            setValueToTable(tableName, targetFieldName,
                                            null);

                        }
                        else if ("duplicate".equals(type))
                        {
                            // Example: a 3-row table with source rows 0 to 4 keeps rows 0 to 2
                            // itself, then a 2-row child takes rows 3 and 4 in round 0, so its key
                            // maps to 1.
                            Vector children = oxfE.getChildren();
                            int times = 0;
                            while (initialTableFieldInfo.size() != 0)
                            {
                                for (int i = 0; i < children.size(); i++)
                                {
                                    OXFDFElement child =
                                        (OXFDFElement)children.elementAt(i);
                                    String targetFieldName =
                                        child.getAttributeValue("overflow-field");
                                    String singleColumn = "_xdo_dup_" +
                                        Integer.toString(times);
                                    Integer childKey =
                                            setValueToTable(tableName, targetFieldName, singleColumn);
                                    if (childKey != null)
                                        fieldKey = childKey;
                                }
                                dupTimes = times + 1;
                                times++;

                            }
                            // The last non-null FieldKey returned by setValueToTable keys the copy
                            // count, and the break skips any later settings.
                            if (initialTableFieldInfo.size() == 0 &&
                                fieldKey != null)
                            {
                                dupInfoTable.put(fieldKey,
                                                 new Integer(dupTimes));
                                break;
                            }

                        }
                    }
                }
            }
        }
        catch (FatalException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            Logger.log(e);
        }
    }

    /**
     * Copies each value still in fieldValue into its matching field info, skipping names an
     * overflow pass already filled and values that have no field; values of overflowing tables
     * were removed earlier.
     */
    private void mergeRestOfValueToFieldInfo()
    {
        if (fieldValue.size() != 0)
        {
            Enumeration enu = (fieldValue.keys());
            String singlefieldName = null;
            Hashtable fieldInfoForValue = null;
            while (enu.hasMoreElements())
            {
                singlefieldName = (String)enu.nextElement();
                if (!valueAssignedFieldNames.contains(singlefieldName))
                {
                    fieldInfoForValue =
                            (Hashtable)fieldInfo.get(singlefieldName);
                    if (fieldInfoForValue != null)
                    {
                        fieldInfoForValue.
                                put("FieldValue",
                                    ((Hashtable)fieldValue.get(singlefieldName)).get("FieldValue"));
                    }
                }
            }
        }
    }

    // initial field name = targetFieldName when source field name is same as target field name
    private Integer setValueToTable(String initialFieldName,
                                    String targetFieldName,
                                    String singleColumn) throws Exception
    {
        // Target row i reads source row numOfTableRowsProcessed, and the counter advances per
        // target row, so no source row is read twice. With no suffix, values go into the target's
        // own field info; with a suffix, each cell is cloned under targetKey plus the suffix.
        // Placed values leave initialTableFieldInfo, which is how callers see that everything
        // fits. Returns the FieldKey removed from the last cloned cell that got a value, or null.
        Integer retFieldKey = null;
        int[] rowCol = getTableInfo(targetFieldName);
        // rowCol[0] -> row number, rowCol[1] -> col number
        String initialKey = null;
        String targetKey = null;
        String value = null;
        Hashtable targetSinglefieldInfo = null;
        for (int i = 0; i < rowCol[0]; i++)
        {
            for (int j = 0; j < rowCol[1]; j++)
            {
                // initialKey = initial field name + row + col
                // for example, dd.1.2
                initialKey =
                        initialFieldName + "." + Integer.toString(numOfTableRowsProcessed) + "." + Integer.toString(j);
                value = (String)initialTableFieldInfo.get(initialKey);
                // for example, d.1.2
                targetKey =
                        targetFieldName + "." + Integer.toString(i) + "." + Integer.toString(j);
                if (value != null)
                {
                    if (singleColumn == null)
                    {
                        targetSinglefieldInfo =
                                (Hashtable)fieldInfo.get(targetKey);
                        targetSinglefieldInfo.put("FieldValue", value);

                        valueAssignedFieldNames.addElement(targetKey);
                    }
                    else
                    {

                        targetSinglefieldInfo =
                                (Hashtable)((Hashtable)fieldInfo.get(targetKey)).
                                clone();
                        targetSinglefieldInfo.put("FieldValue", value);
                        // Removing the FieldKey leaves the copy without its own key and hands that
                        // key back for dupInfoTable.
                        retFieldKey =
                                (Integer)targetSinglefieldInfo.remove("FieldKey");
                        fieldInfo.put(targetKey + singleColumn,
                                      targetSinglefieldInfo);
                        valueAssignedFieldNames.addElement(targetKey +
                                                           singleColumn);

                    }
                    initialTableFieldInfo.remove(initialKey);
                }
                else
                {
                    // Cells with no source value are blanked through a clone with an empty
                    // FieldValue; in the unsuffixed case the clone replaces the original entry
                    // instead of editing it. Cells with no template field are skipped.
                    targetSinglefieldInfo =
                            (Hashtable)fieldInfo.get(targetKey);
                    if (targetSinglefieldInfo != null)
                    {
                        Hashtable clonedFieldInfo =
                            (Hashtable)targetSinglefieldInfo.clone();
                        clonedFieldInfo.put("FieldValue", "");
                        if (singleColumn != null)
                            fieldInfo.put(targetKey + singleColumn,
                                          clonedFieldInfo);
                        else
                            fieldInfo.put(targetKey, clonedFieldInfo);

                    }
                }
            }
            // The counter advances per target row, not per placed value, so a row with no source
            // values still uses up a source row index.
            numOfTableRowsProcessed++;
        }
        return retFieldKey;
    }

}
