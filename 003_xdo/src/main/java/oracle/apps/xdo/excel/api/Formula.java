package oracle.apps.xdo.excel.api;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Represents excel formula.
 */
public class Formula implements Cloneable
{
  public static final String RCS_ID =
      "$Header: Formula.java 115.4 2005/12/23 19:00:18 devuser noship $";
  
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.excel.api");
  
  private byte[] mData;
  private byte[] mAdditionalData;
  private int mFlags;
  private byte[] mResult;
  String mResultString;

  /**
   * Sets formula TokenArray.
   * @param data byte array
   * @param offset offset position of the array
   * @param len length of the TokenArray
   */
  public void setFormulaData( byte[] data, int offset, int len )
  {
    // The setters copy data[offset, offset+len) into a new array, so the caller may reuse its
    // buffer. The getters return the stored arrays themselves, so changing a returned array
    // changes this Formula.
    mData = new byte[len];
    System.arraycopy( data, offset, mData, 0, len );
  }

  /**
   * @return TokenArray data in a byte array.
   */
  public byte[] getFormulaData()
  {
    return mData;
  }

  /**
   * Sets additoinal data associated with TokenArray.
   * @param data byte array
   * @param offset offset position of the array
   * @param len length of the additional data
   */
  public void setAdditionalData( byte[] data, int offset, int len )
  {
    mAdditionalData = new byte[len];
    System.arraycopy( data, offset, mAdditionalData, 0, len );
  }

  /**
   * @return additional data associated with the TokenArray data through byte array.
   */
  public byte[] getAdditionalData()
  {
    return mAdditionalData;
  }

  /**
   * Sets FORMULA record option flags.
   */
  public void setOptionFlags( int flags )
  {
    mFlags = flags;
  }

  /**
   * @return FORMULA record option flags.
   */
  public int getOptionFlags()
  {
    return mFlags;
  }

  /**
   * Sets result part of FORMULA record.  The part takes 8 bytes.
   * @param data a byte array.
   * @param offset offset position of the array.
   * @param len length of the result part, should be 8.
   */
  public void setResultBytes( byte[] data, int offset, int len )
  {
    // len is not checked against the 8 bytes named above; any length is copied as given.
    mResult = new byte[len];
    System.arraycopy( data, offset, mResult, 0, len );
  }

  /**
   * @return result part of FORMULA record through byte array.
   */
  public byte[] getResultBytes()
  {
    return mResult;
  }

  public void setResultString( String result )
  {
    mResultString = result;
  }

  public String getResultString()
  {
    return mResultString;
  }
  /**
   * Clones Formula object.
   */
  public Object clone()
  {
    try
    {
      // super.clone() shares the arrays. Each non-null array is re-copied through its setter, so
      // clone and original share no byte array. mFlags is copied by super.clone(), and null fields
      // stay null.
      Formula formula = (Formula)super.clone();
      if( mData != null )
      {
        formula.setFormulaData( mData, 0, mData.length );
      }
      if( mAdditionalData != null )
      {
        formula.setAdditionalData( mAdditionalData, 0, mAdditionalData.length );
      }
      if( mResult != null )
      {
        formula.setResultBytes( mResult, 0, mResult.length );
      }
      if( mResultString != null )
      {
        formula.setResultString( new String(mResultString));
      }
      return formula;
    }
    catch( CloneNotSupportedException ex )
    {
      // The class implements Cloneable, so this branch is not reached.
      throw new InternalError( ex.getMessage() );
    }
  }

}
