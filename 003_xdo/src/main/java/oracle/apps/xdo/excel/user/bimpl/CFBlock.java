/*
 * Keeps the distinct conditional formats, numbered in insertion order, and writes each one in that
 * order. getCFNo reuses a number when a format with the same CF bytes (its toString) is already
 * held, and otherwise appends the format. Cells are assigned by number through addCellPosition,
 * after clearRanges has emptied them.
 */
package oracle.apps.xdo.excel.user.bimpl;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.biff.BIFFBlock;
import oracle.apps.xdo.excel.user.biff.BIFFWriter;

public class CFBlock extends BIFFBlock
{
  public static final String RCS_ID = "$Header: CFBlock.java 115.0 2006/07/20 21:48:21 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.user.biff");

  private Vector mCONDFMTs = new Vector();
  /**
   * Maps each toString key to a list index; addCONDFMT overwrites an existing key with the newest
   * index.
   */
  private Hashtable mHash = new Hashtable();

  private CONDFMT mCurCONDFMT;

  public Vector getCONDFMTs()
  {
    return mCONDFMTs;
  }

  public int addCONDFMT(CONDFMT cond)
  {
    int cfNo = mCONDFMTs.size();
    mCONDFMTs.addElement(cond);
    mHash.put(cond.toString(), new Integer(cfNo));
    return cfNo;
  }

  public CONDFMT getCONDFMT(int no)
  {
    if (no == -1)
    {
        return null;
    }
    return (CONDFMT)mCONDFMTs.elementAt(no);
  }

  public int getCFNo(CONDFMT cond)
  {
    // Null gives -1, which getCONDFMT maps back to null.
    if (cond == null)
    {
      return -1;
    }

    Integer cfNo = (Integer)mHash.get(cond.toString());
    if (cfNo == null)
    {
      return addCONDFMT(cond);
    }

    return cfNo.intValue();
  }

  public void writeTo(BIFFWriter w)
    throws IOException
  {
    for (int cfNo=0; cfNo<mCONDFMTs.size(); cfNo++)
    {
        ((CONDFMT)mCONDFMTs.elementAt(cfNo)).writeTo(w);
    }
  }

  public void clearRanges()
  {
    for (int i=0; i<mCONDFMTs.size(); i++)
    {
      ((CONDFMT)mCONDFMTs.elementAt(i)).clearRanges();
    }
  }

  public void addCellPosition(int cfNo, int colNo, int rowNo)
  {
    ((CONDFMT)mCONDFMTs.elementAt(cfNo)).addCellPosition(colNo, rowNo);
  }
}
