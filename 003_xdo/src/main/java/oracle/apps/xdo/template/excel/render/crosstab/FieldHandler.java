/*
 * Builds one Field for the current crosstab's field section and hands it to the writer. init
 * reaches the crosstab through the group at nesting level minus 5 and requires its FieldSection to
 * exist, then reuses or creates the section's Field. Attributes Index and InitValue and the text
 * of FieldName and FieldLabel fill it. endElement passes the section's axis and the field to
 * finishField, then clears the section's field. FieldElementHandler finds this Field through the
 * section, so it stays attached until the element ends.
 */
package oracle.apps.xdo.template.excel.render.crosstab;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.excel.render.GroupData;
import oracle.apps.xdo.template.excel.render.WorkbookData;
import oracle.apps.xdo.template.excel.render.WorksheetData;
import oracle.apps.xdo.template.excel.render.XMLHandlerImpl;

import org.xml.sax.AttributeList;

/**
 * This class handles <Field> element from the XML file
 */
public class FieldHandler extends XMLHandlerImpl
{

  public static final String RCS_ID = 
    "$Header: FieldHandler.java 115.0 2006/08/18 22:15:07 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel.render.crosstab");

  public static final String PATH_FIELD = "Field";
  public static final String PATH_LAYER_FIELDNAME = "FieldName";
  public static final String PATH_LAYER_FIELDLABEL = "FieldLabel";

  /**
   * Kept from init so endElement can read the axis and clear the field.
   */
  FieldSection mFldSection;
  Field mField;


  public FieldHandler()
  {
    super();
    registerInterestStartEls(PATH_FIELD);
    registerInterestEndEls(PATH_FIELD);
    registerInterestChars(PATH_LAYER_FIELDNAME);
    registerInterestChars(PATH_LAYER_FIELDLABEL);
  }


  private boolean init()
  {
    GroupData group;

    if (!mEntryFlag)
    {
      mEntryFlag = true;

      WorkbookData book = mBookParser.getWorkbookData();
      if (book == null)
      {
        return false;
      }

      WorksheetData sheet = book.getCurrentWorksheet();
      if (sheet == null)
      {
        return false;
      }

      group = sheet.getRootGroup();
      if (group == null)
      {
        return false;
      }

      int level = getLevel();
      // Offset 5 reaches the group holding the cell whose crosstab contains this field.
      group = group.getChildGroup(level - 5);

      CrosstabData table = group.getCurrentRow().getCurrentCell().getCurrentCrosstab();
      if (table == null)
      {
        return false;
      }

      mFldSection = table.getFieldSection();
      // The section is not created here; without one the whole Field element is skipped.
      if (mFldSection == null)
      {
        return false;
      }

      // Reuses a pending field if the section still has one; otherwise attaches a new one so
      // FieldElementHandler can find it.
      mField = mFldSection.getField();
      if (mField == null)
      {
        mField = new Field();
        mFldSection.setField(mField);
      }
    }
    return true;
  }


  public void startElement(String sName, AttributeList sAttrs)
  {
    if (!init()) return;

    for (int i = 0; i < sAttrs.getLength(); i++)
    {
      String sAttrName = sAttrs.getName(i);
      String sAttrValue = sAttrs.getValue(i);

      if ("Index".equalsIgnoreCase(sAttrName))
      {
        mField.setIndex(Integer.parseInt(sAttrValue));
      }
      else if ("InitValue".equalsIgnoreCase(sAttrName))
      {
        // Without this attribute the field keeps its default InitValue of -1.
        mField.setInitValue(Integer.parseInt(sAttrValue));
      }
    }
  }


  public void endElement(String sName)
  {
    // The axis string stored on the section is passed along with the field.
    String sAxis = mFldSection.getAxis();
    mBookWriter.finishField(sAxis, mField);

    // Clearing after the writer call lets the next Field element start with a new object.
    mField = null;
    mFldSection.setField(mField);
    mEntryFlag = false;
  }


  public void characters(String sText)
  {
    String tmp = getCurrentElement();

    // Text of any other element is ignored here.
    if (PATH_LAYER_FIELDNAME.equalsIgnoreCase(tmp))
    {
      mField.setFieldName(sText);
    }
    else if (PATH_LAYER_FIELDLABEL.equalsIgnoreCase(tmp))
    {
      mField.setFieldLabel(sText);
    }
  }

}
