/*
 * Fills one FieldElement and appends it to the field currently open in the crosstab. init finds
 * that crosstab through the group at nesting level minus 6, then takes its field section and the
 * section's current Field, which FieldHandler created. It appends a new FieldElement to the
 * field's vector, creating the vector on first use. startElement reads the Index attribute and
 * characters fills the other properties from named child elements. endElement only resets
 * mEntryFlag: the element stays in the vector and reaches the writer with its Field.
 */
package oracle.apps.xdo.template.excel.render.crosstab;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.excel.render.GroupData;
import oracle.apps.xdo.template.excel.render.WorkbookData;
import oracle.apps.xdo.template.excel.render.WorksheetData;
import oracle.apps.xdo.template.excel.render.XMLHandlerImpl;

import org.xml.sax.AttributeList;

/**
 * This class handles <FieldElement> element from the XML file
 */
public class FieldElementHandler extends XMLHandlerImpl
{

  public static final String RCS_ID = 
    "$Header: FieldElementHandler.java 115.0 2006/08/18 22:14:03 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.template.excel.render.crosstab");

  public static final String PATH_FIELDELEMENT = "FieldElement";
  public static final String PATH_FIELDELEMENT_POSITION = "Position";
  public static final String PATH_FIELDELEMENT_VALUE = "Value";
  public static final String PATH_FIELDELEMENT_SPAN = "Span";
  public static final String PATH_FIELDELEMENT_LEVEL = "Level";
  public static final String PATH_FIELDELEMENT_SLICEINDEX = "SliceIndex";
  public static final String PATH_FIELDELEMENT_ISEXPANDED = "IsExpanded";
  public static final String PATH_FIELDELEMENT_ANNOTATION = "Annotation";

  private Field mField;
  /**
   * Same vector object as the field's own list, so adding here adds to the field.
   */
  Vector mFldElements;
  /**
   * Element being filled; characters writes into this instance after init has added it.
   */
  FieldElement mFldElement;


  public FieldElementHandler()
  {
    super();
    registerInterestStartEls(PATH_FIELDELEMENT);
    registerInterestEndEls(PATH_FIELDELEMENT);
    registerInterestChars(PATH_FIELDELEMENT_POSITION);
    registerInterestChars(PATH_FIELDELEMENT_VALUE);
    registerInterestChars(PATH_FIELDELEMENT_SPAN);
    registerInterestChars(PATH_FIELDELEMENT_LEVEL);
    registerInterestChars(PATH_FIELDELEMENT_SLICEINDEX);
    registerInterestChars(PATH_FIELDELEMENT_ISEXPANDED);
    registerInterestChars(PATH_FIELDELEMENT_ANNOTATION);
  }


  public boolean init()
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
      // Offset 6, one more than FieldHandler's 5, reaches the group holding the cell whose
      // crosstab owns this field.
      group = group.getChildGroup(level - 6);

      CrosstabData table = group.getCurrentRow().getCurrentCell().getCurrentCrosstab();
      if (table == null)
      {
        return false;
      }

      // The section is not created here; without one the element is dropped.
      FieldSection section = table.getFieldSection();
      if (section == null)
      {
        return false;
      }

      mField = section.getField();
      // No open Field means FieldHandler did not start one, so there is nothing to append to.
      if (mField == null)
      {
        return false;
      }

      mFldElements = mField.getFieldElements();

      // Created lazily on the first element of a field; later elements append to the same vector.
      if (mFldElements == null)
      {
        mFldElements = new Vector();
        mField.setFieldElements(mFldElements);
      }

      // Added before attributes and text are read; the same instance is filled in place
      // afterwards.
      mFldElement = new FieldElement();
      mFldElements.addElement(mFldElement);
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
        mFldElement.setIndex(Integer.parseInt(sAttrValue));
      }
    }
  }


  public void endElement(String sName)
  {
    // No writer call here; the element is delivered as part of its Field when FieldHandler ends.
    mEntryFlag = false;
  }


  public void characters(String sText)
  {
    // Dispatch is on the current element name, ignoring case; text of other elements is ignored.
    String tmp = getCurrentElement();

    if (PATH_FIELDELEMENT_POSITION.equalsIgnoreCase(tmp))
    {
      // Numeric children go through parseInt, so text that is not a plain integer (including
      // padded with spaces) throws NumberFormatException.
      mFldElement.setPosition(Integer.parseInt(sText));
    }
    else if (PATH_FIELDELEMENT_VALUE.equalsIgnoreCase(tmp))
    {
      // Value and Annotation are stored as raw strings.
      mFldElement.setValue(sText);
    }
    else if (PATH_FIELDELEMENT_LEVEL.equalsIgnoreCase(tmp))
    {
      mFldElement.setLevel(Integer.parseInt(sText));
    }
    else if (PATH_FIELDELEMENT_SPAN.equalsIgnoreCase(tmp))
    {
      mFldElement.setSpan(Integer.parseInt(sText));
    }
    else if (PATH_FIELDELEMENT_SLICEINDEX.equalsIgnoreCase(tmp))
    {
      mFldElement.setSliceIndex(Integer.parseInt(sText));
    }
    else if (PATH_FIELDELEMENT_ISEXPANDED.equalsIgnoreCase(tmp))
    {
      mFldElement.setIsExpanded(Integer.parseInt(sText));
    }
    else if (PATH_FIELDELEMENT_ANNOTATION.equalsIgnoreCase(tmp))
    {
      mFldElement.setAnnotation(sText);
    }
  }

}
