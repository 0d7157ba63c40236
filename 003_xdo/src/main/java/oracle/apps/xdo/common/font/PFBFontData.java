/*
 * Holds the three byte sections of a PFB font plus its container type, and can join the sections
 * back together or decrypt section 2. PFBFontParser fills an instance through the setters; every
 * array starts empty, so lengths, joining and toString work before any section is set.
 */
package oracle.apps.xdo.common.font;

import oracle.apps.fnd.common.VersionInfo;

public class PFBFontData
{
  public static final String RCS_ID = "$Header: PFBFontData.java 115.0 2006/07/14 23:20:39 fontdev noship $";
  public static final boolean RCS_ID_RECORDED =  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");
  
  public static final int MAGIC_PC  = 128;
  public static final int MAGIC_MAC = 0;
  
  public static final int TYPE_PC  = 1;
  public static final int TYPE_MAC = 2;
  public static final int TYPE_RAW = 3;

  /**
   * TYPE_PC by default; toString reports any value other than TYPE_PC or TYPE_MAC as RAW.
   */
  protected int mType;

  protected byte[] mSection1;
  protected byte[] mSection2;
  protected byte[] mSection3;

  protected int mType1;
  protected int mType2;
  protected int mType3;
  
  public PFBFontData()
  {
    mType = TYPE_PC;

    mSection1 = new byte[0];
    mSection2 = new byte[0];
    mSection3 = new byte[0];
  }

  public void setType (int type)
  {
    mType = type;
    
  }
  public int getType()
  {
    return mType;
  }

  public void setSection1( byte[] buf1 )
  {
    mSection1 = buf1;
  }

  public void setSection2( byte[] buf2 )
  {
    mSection2 = buf2;
  }

  public void setSection3( byte[] buf3 )
  {
    mSection3 = buf3;
  }
  
  public void setType1( int t )
  {
    mType1 = t;
  }
  
  public void setType2( int t )
  {
    mType2 = t;
  }

  public void setType3( int t )
  {
    mType3 = t;
  }
  
  public int getType1()
  {
    return mType1;
  }

  public int getType2()
  {
    return mType2;
  }

  public int getType3()
  {
    return mType3;
  }

  public byte[] getSection1()
  {
    return mSection1;
  }
  
  public byte[] getSection2()
  {
    return mSection2;
  }
  
  public byte[] getSection3()
  {
    return mSection3;
  }

  /**
   * Decrypts section 2 (eexec encryption), dropping the 4 leading random bytes.
   */
  public byte[] getDecryptedSection2()
  {
    int i;
    int c;
    int x;
    int y;
    final int c1 = 52845;
    final int c2 = 22719;
    
    int len = mSection2.length;

    y = 55665;

    // The first 4 bytes only advance the running key y; their decrypted values in x are discarded,
    // which is why the result is 4 bytes shorter than section 2.
    for (i = 0; i < 4; ++i)
    {
      c = (int)mSection2[i] & 0xff;
      x = (c ^ (y>>8)) & 0xff;

      // The key advances from the ciphertext byte c, not the decrypted one, and is kept to 16
      // bits, so each decrypted byte depends on every byte before it.
      y = ((c + y) * c1 + c2) & 0xffff;
    }

    byte[] ret = new byte[len-4];

    for (; i < len; ++i)
    {
      c = (int)mSection2[i] & 0xff;
      x = (c ^ (y>>8)) & 0xff;

      y = ((c + y) * c1 + c2) & 0xffff;
      
      // Output is shifted down by 4, so a 10-byte section yields 6 bytes, stored in ret[0] to
      // ret[5].
      ret[i-4] = (byte)x;
    }
    
    return ret;
  }
  
  public int getLength1()
  {
    return getLength(mSection1);
  }

  public int getLength2()
  {
    return getLength(mSection2);
  }

  public int getLength3()
  {
    return getLength(mSection3);
  }

  /**
   * Matches the length of the array getDecryptedSection2 returns.
   */
  public int getDecryptedLength2()
  {
    return (getLength(mSection2)-4);
  }

  /**
   * Treats a null array as length 0, so getLength1 to getLength3 do not throw after a setter was
   * given null.
   */
  private static final int getLength( byte[] b )
  {
    if (b == null)
    {
      return 0;
    }
    return b.length;
  }

  public byte[] getAllSections()
  {
    // Concatenates sections 1, 2 and 3 in that order; e.g. lengths 6, 10 and 4 give a 20-byte
    // array with section 2 starting at offset 6 and section 3 at offset 16.
    byte[] b = new byte[ mSection1.length + mSection2.length + mSection3.length];
    System.arraycopy( mSection1, 0, b, 0, mSection1.length );
    System.arraycopy( mSection2, 0, b, mSection1.length, mSection2.length );
    System.arraycopy( mSection3, 0, b, (mSection1.length+mSection2.length), mSection3.length );
    return b;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer(1024);
    sb.append("PFB [Type: ").append( (mType==TYPE_PC ? "PC" : (mType==TYPE_MAC ?"MAC" :"RAW")) ).append(',')
      .append(" section1: ").append(mSection1.length).append(',')
      .append(" section2: ").append(mSection2.length).append(',')
      .append(" section3: ").append(mSection3.length).append(']');
    
    return sb.toString();
  }
}
