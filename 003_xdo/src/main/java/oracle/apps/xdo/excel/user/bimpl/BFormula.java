package oracle.apps.xdo.excel.user.bimpl;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.LE;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.excel.user.Formula;
import oracle.apps.xdo.excel.user.Name;

/**
 * A BIFF formula: the parsed tokens, additional data, option flags
 * and the cached result, with helpers to change addresses and names.
 **/
public class BFormula
  implements Cloneable, Formula
{
  public final static String RCS_ID =
    "$Header: BFormula.java 115.4 2006/08/17 02:44:04 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.excel.user.bimpl");
  
  // data
  private byte[] mData;
  // additional data
  private byte[] mAdditionalData;
  // Option flags
  private int mFlags = 2; // set calculate on load
  // Result bytes
  private byte[] mResult;
  // String
  String mResultString;

  /**
   * Sets a parsed excel expression to this formula.
   * @param aExpression parsed excel expression to set
   * @param aOffset offset for the expression
   * @param aLen total length of the expression data
   **/
  public void setParsedExpression(byte[] aExpression, int aOffset, int aLen)
  {
    // get the formula data length
    int formLen = LE.readUInt16(aExpression, aOffset);

    // Set the formula data
    setFormulaData(aExpression, aOffset+2, formLen);

    // Set the additional data
    if (aLen > formLen+2)
    {
      // Layout: a 2-byte token length, the tokens, then any additional data. For example, aLen 20
      // with formLen 15 copies tokens from aOffset+2 and 3 extra bytes from aOffset+17.
      setAdditionalData(aExpression, aOffset+2+formLen, aLen-(formLen+2));
    }
  }

  /**
   * Returns if this formula is part of a shared formula or not.<br>
   * This is the case when the shared formula flag is on, or the
   * first token byte is 0x01.
   **/
  public boolean isPartOfSharedFormula()
  {
    // Check if the shared formula flag(8) is on.
    if ((mFlags & 0x0008) == 0x0008)
    {
      return true;
    }

    // Without token data, only the flag decides.
    if (mData!=null)
    {
      // 0x01 : Shared Formula
      if (mData[0]==0x01)
        return true;
    }
    return false;
  }


  public void setFormulaData(byte[] aToken, int aOffset, int aLen)
  {
    // The bytes are copied, so the caller may reuse aToken afterwards.
    mData = new byte[aLen];
    System.arraycopy(aToken, aOffset, mData, 0, aLen);
  }

  public void setFormulaData(byte[] aToken)
  {
    setFormulaData(aToken, 0, aToken.length);
  }


  public byte[] getFormulaData()
  {
    // This returns the internal array, not a copy.
    return mData;
  }

  public void setAdditionalData(byte[] aToken, int aOffset, int aLen)
  {
    mAdditionalData = new byte[aLen];
    System.arraycopy(aToken, aOffset, mAdditionalData, 0, aLen);
  }

  public void setAdditionalData(byte[] aToken)
  {
    // A null argument leaves any earlier additional data in place.
    if (aToken!=null)
      setAdditionalData(aToken, 0, aToken.length);
  }


  public byte[] getAdditionalData()
  {
    return mAdditionalData;
  }

  public void setOptionFlags(int aFlags)
  {
    mFlags = aFlags;
  }

  public int getOptionFlags()
  {
    return mFlags;
  }

  public void setResultBytes(byte[] aToken, int aOffset, int aLen)
  {
    mResult = new byte[aLen];
    System.arraycopy(aToken, aOffset, mResult, 0, aLen);
  }

  public byte[] getResultBytes()
  {
    return mResult;
  }

  public void setResultString(String aResultString)
  {
    mResultString = aResultString;
  }

  public String getResultString()
  {
    return mResultString;
  }


  public Object clone()
  {
    try
    {
      // super.clone() shares the arrays. Each array is replaced by a fresh copy so the clone can
      // be changed independently, which BCell.getFormula relies on.
      BFormula f = (BFormula)super.clone();

      if (mData!=null)
        f.setFormulaData(mData, 0, mData.length);
      if (mAdditionalData!=null)
        f.setAdditionalData(mAdditionalData, 0, mAdditionalData.length);
      if (mResult!=null)
        f.setResultBytes(mResult, 0, mResult.length);
      if (mResultString!=null)
        f.setResultString(new String(mResultString));

      return f;
    }
    catch(CloneNotSupportedException e)
    {
      // This is not expected to happen, because the class implements Cloneable.
      throw new InternalError(e.getMessage());
    }
  }

  /**
   * Move the Cell and Range references in this Formula by the
   * given column and row offsets.
   *
   * @param aFirstColOffset Column offset
   * @param aFirstRowOffset Row offset
   */
  public void changeAddress(int aFirstColOffset, int aFirstRowOffset)
  {
    changeAddress(aFirstColOffset, aFirstRowOffset, false);
  }

  /**
   * Change the position of the Cell or the Range Reference in
   * this Formula by the given offsets.
   *
   * @param aFirstColOffset Column offset
   * @param aFirstRowOffset Row offset
   * @param aRelative If the reference is relative reference or not
   */
  public void changeAddress(int aFirstColOffset, 
                            int aFirstRowOffset, 
                            boolean aRelative)
  {
    // Only cell and area reference tokens are moved. mData must already be set.
    FormulaTokenizer tok = new FormulaTokenizer(mData);
    while(true)
    {
      if (!tok.hasMoreTokens())
        break;

      FormulaToken t = tok.nextToken();

      switch(t.getType())
      {
      // Cell references (tRef, tRef3d and their V/A variants)
      case FormulaToken.RefR:
      case FormulaToken.Ref3dR:
      case FormulaToken.RefV:
      case FormulaToken.Ref3dV:
      case FormulaToken.RefA:
      case FormulaToken.Ref3dA:
        t.changeAddress(aFirstColOffset,aFirstRowOffset, aRelative);
        break;

      // Area references (tArea, tArea3d and their V/A variants)
      case FormulaToken.AreaR:
      case FormulaToken.Area3dR:
      case FormulaToken.AreaV:
      case FormulaToken.Area3dV:
      case FormulaToken.AreaA:
      case FormulaToken.Area3dA:
        t.changeAddress(aFirstColOffset,aFirstRowOffset, aRelative);
        break;

      default:
        // All the other token types do not have the address information
        break;
      }
    }
  }

  /**
   * Set the name index of every name token in this Formula
   * to the index of the given Name, unless that index is -1.
   *
   * @param aName the Name to refer to.
   * @see Name
   */
  public void changeName(Name aName)
  {
    FormulaTokenizer tok = new FormulaTokenizer(mData);
    while(true)
    {
      if (!tok.hasMoreTokens())
        break;

      FormulaToken t = tok.nextToken();
      switch(t.getType())
      {
      // Name tokens (tName and its V/A variants)
      case FormulaToken.NameR:
      case FormulaToken.NameV:
      case FormulaToken.NameA:
        // aName must be a BName. An index of -1 leaves every name token unchanged.
        BName n = (BName)aName;
        int index = n.getNameIndex();
        if (index!=-1)
          t.changeName(index);
        break;

      default:
        // All the other token types do not refer to a name
        break;
      }
    }
  }

  /**
   * Replace each reference to a name in aOldNames with the name
   * at the same position in aNewNames.
   * @param aOldNames a list of old names
   * @param aNewNames a list of new names
   **/
  public void changeNames(Vector aOldNames, Vector aNewNames)
  {
    // Maps each old name index to the new name index at the same list position.
    Hashtable htbl = new Hashtable();

    int oldLen = aOldNames.size();
    int newLen = aNewNames.size();

    int max =  oldLen;
    if (oldLen != newLen)
    {
      Logger.log((Object) this, "Number of names are different",
                        Logger.ERROR);
      // Names past the shorter list's length are ignored after logging.
      max = Math.min(oldLen, newLen);
    }
        
    for(int i=0; i<max; i++)
    {
      BName oldname = (BName)aOldNames.elementAt(i);
      BName newname = (BName)aNewNames.elementAt(i);
            
      // A null entry in either list skips that pair.
      if (oldname != null  &&  newname != null )
      {
        // If two old names share an index, the later pair overwrites the earlier mapping.
        htbl.put(new Integer(oldname.getNameIndex()), 
                 new Integer(newname.getNameIndex())
                 );
      }
    }
        
    FormulaTokenizer tok = new FormulaTokenizer(mData);
    while(true)
    {
      if (!tok.hasMoreTokens())
        break;

      FormulaToken t = tok.nextToken();
      switch(t.getType())
      {
      // Name tokens (tName and its V/A variants)
      case FormulaToken.NameR:
      case FormulaToken.NameV:
      case FormulaToken.NameA:
        int index = t.getNameNo();
        Integer newIndex = 
          (Integer) htbl.get(new Integer(index));

        // Name tokens whose index has no mapping are left as they are.
        if (newIndex != null)
          t.changeName(newIndex);

        break;

      default:
        // All the other token types do not refer to a name
        break;
      }
    }
  }

}
