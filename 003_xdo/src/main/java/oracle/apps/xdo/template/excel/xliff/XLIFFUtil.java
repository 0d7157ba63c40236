package oracle.apps.xdo.template.excel.xliff;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.common.xliff.CommonXLIFFProperty;
import oracle.apps.xdo.common.xliff.CommonXLIFFUtil;
import oracle.apps.xdo.common.xliff.TransUnit;
import oracle.apps.xdo.excel.user.Cell;
import oracle.apps.xdo.template.excel.object.StaticField;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

/**
 * XLIFF of an Excel template: the text of the static cells (cells that hold no data field)
 * becomes the trans-units, one per distinct text; each cell gets the id of its unit, which the
 * action language carries back to the cell.
 */
public class XLIFFUtil extends CommonXLIFFUtil
{
  public static final String RCS_ID = "$Header: XLIFFUtil.java 115.0 2006/08/29 23:49:13 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.xliff");

  /** context type of the XLIFF properties, read by CommonXLIFFProperty.loadProperties */
  private static final int XLIFF_PROPERTIES = 15;

  /** file name of an XLIFF whose template has no file name */
  public String getDefaultXliffFilename()
  {
    return ORPHAN_XLIFF_FILE_NAME;
  }

  private static CommonXLIFFProperty getProperty(Object key, Properties props)
  {
    CommonXLIFFProperty prop = new CommonXLIFFProperty();
    if (props != null)
      ContextCache.addContext(key, XLIFF_PROPERTIES, props);
    prop.loadProperties(key);
    return prop;
  }

  /**
   * Creates the trans-units of the string cells of every sheet.
   * @param units id to TransUnit, filled here
   * @param unitsIndex ids in the order of the sheets and cells, filled here
   * @param staticFields sheet name to its Vector of StaticField
   * @param staticFieldsIndex sheet names in sheet order (null for sheets without static cells)
   * @param props the XLIFF settings (xliff-trans-*)
   */
  public void createTransUnits(Hashtable units, Vector unitsIndex, Hashtable staticFields,
                               Vector staticFieldsIndex, Properties props)
  {
    Object key = new Object();
    CommonXLIFFProperty prop = getProperty(key, props);
    ContextCache.removeAllContexts(key);

    for (int i = 0; i < staticFieldsIndex.size(); i++)
    {
      Object sheetName = staticFieldsIndex.elementAt(i);
      Vector fields = sheetName == null ? null : (Vector)staticFields.get(sheetName);
      if (fields == null)
        continue;
      for (int j = 0; j < fields.size(); j++)
      {
        StaticField field = (StaticField)fields.elementAt(j);
        String text = field.getCellValue().mStr;
        if (field.getType() != Cell.TYPE_STRING || !prop.canTranslate(text))
          continue;
        String id = getHashValue(normalizeTransString(text));
        field.setTransUnitId(id);
        if (!units.containsKey(id))
        {
          units.put(id, new TransUnit(id, text, null, -1, null));
          unitsIndex.addElement(id);
        }
      }
    }
  }

  /**
   * Writes the XLIFF document of the trans-units, in the order of unitsIndex.
   */
  public void generateXLIFFOutput(OutputStream out, Hashtable units, Vector unitsIndex,
                                  Properties props)
    throws IOException
  {
    XMLDocument xlf = new XMLDocument();
    CommonXLIFFProperty prop = getProperty(xlf, props);
    XLIFFHeaderInfo header = new XLIFFHeaderInfo(xlf);
    if (props != null && props.getProperty(CommonXLIFFProperty.XLIFF_PRODUCT_NAME) != null)
      header.setProductName(props.getProperty(CommonXLIFFProperty.XLIFF_PRODUCT_NAME));
    XMLElement body = header.generateXLIFFHeader(xlf);
    ContextCache.removeAllContexts(xlf);

    for (int i = 0; i < unitsIndex.size(); i++)
      body.appendChild(makeTransUnit(xlf, (TransUnit)units.get(unitsIndex.elementAt(i)), prop));
    xlf.print(out, "UTF-8");
    out.flush();
  }
}
