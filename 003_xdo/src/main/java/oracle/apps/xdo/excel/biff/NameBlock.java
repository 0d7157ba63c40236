/*
 * Keeps the workbook's defined names in insertion order and writes each one as a NAME record,
 * built against the shared reference block. Call prepareToWrite before writeTo so that every sheet
 * a name points to already has its reference entry.
 */
package oracle.apps.xdo.excel.biff;

import java.io.IOException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.api.Name;

public class NameBlock extends BIFFBlock 
{
  public static final String RCS_ID =
  "$Header: NameBlock.java 115.3 2005/05/14 01:10:27 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.excel.biff");

  private Vector mNames = new Vector();
  private RefBlock mRefBlock;
  
  public NameBlock(RefBlock ref)
  {
    mRefBlock = ref;
  }
  
  public void addName(Name name)
  {
    mNames.addElement(name);
  }
  
  public int getNameCount()
  {
    return mNames.size();
  }
  
  public Name getName(int ite)
  {
    return (Name)mNames.elementAt(ite);
  }

  public void prepareToWrite()
  {
    int size = mNames.size();
    for (int ite = 0; ite < size; ite++)
    {
      Name name = (Name)mNames.elementAt(ite);
      int sheetNo = name.getRange().getSheetNo();
      // Makes sure the sheet is registered in the reference block.
      mRefBlock.getXTINo(sheetNo);
    }
  }
  
  public void writeTo(BIFFWriter w)
    throws IOException
  {
    int size = mNames.size();

    for (int ite = 0; ite < size; ite++)
    {
      Name name = (Name)mNames.elementAt(ite);
      // Records are rebuilt from the Name objects on each write, so names added after parsing are
      // written too, and a stored formula takes precedence over the range.
      NAME na = new NAME(name, mRefBlock);
      na.writeTo(w);
    }
  }

}
