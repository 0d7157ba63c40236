/*
 * Keeps the workbook's defined names in declaration order, numbering each by its list position
 * when it is added. Before writing, prepareToWrite looks up the xti number for the sheet of each
 * name that has a range. writeTo then has each BName write itself in list order.
 */
package oracle.apps.xdo.excel.user.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.CellRange;
import oracle.apps.xdo.excel.user.bimpl.BName;

public class NameBlock extends BIFFBlock
{
  public static final String RCS_ID = "$Header: NameBlock.java 115.4 2006/08/17 02:39:45 xdodev noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  private Vector              mNames = new Vector();
  private GlobalBlock         mGlobalBlock;

  public NameBlock(GlobalBlock globalBlock)
  {
    mGlobalBlock = globalBlock;
  }

  public void addName(BName name)
  {
    // the name index is the position in declaration order
    name.setNameIndex(mNames.size());
    mNames.addElement(name);
  }

  public int getNameCount()
  {
    return mNames.size();
  }

  public BName getName(int i)
  {
    return (BName)(mNames.elementAt(i));
  }

  public Vector getNames()
  {
    return mNames;
  }

  public void deleteName(int i)
  {
    // Later names move down one place in the list.
    mNames.removeElementAt(i);
  }

  public void deleteNames()
  {
    // A Vector returned earlier by getNames keeps the old names.
    mNames = new Vector();
  }

  public void prepareToWrite()
  {
    int len = mNames.size();
    for(int i = 0; i < len; i++)
    {
      BName  name = (BName)mNames.elementAt(i);
      CellRange range = name.getRange();
      // Names without a range need no sheet lookup.
      if(range == null)
        continue;

      // A range that is present must have a sheet, or this line fails.
      int sheetNo = range.getSheet().getSheetNo();
      // the xti number is looked up but not stored
      mGlobalBlock.sheetNoToXtiNo(sheetNo);
    }
  }

  @Override
  public void writeTo(BIFFWriter out) throws IOException
  {
    int len = mNames.size();
    for(int i = 0; i < len; i++)
      ((BName)mNames.elementAt(i)).writeTo(out);
  }
}
