package oracle.apps.xdo.common.image;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * This class reads the most of the jpeg headers. Actually only the JFIF and
 * SOFn markers are read by this class.
 */
public class JpegReader
{
  public final static String RCS_ID = "$Header: JpegReader.java 115.15 2006/09/25 21:08:16 jdoe noship $" ;
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.image");
  
  public static int RESOLUTION_NOT_DEFINED = -1;
  private byte[] mBytes;
  private int mWidth;
  private int mHeight;
  private int mXResolution = RESOLUTION_NOT_DEFINED; // pixels / inch
  private int mYResolution = RESOLUTION_NOT_DEFINED; // pixels / inch
  private int mNumComponents;

  private static int unsigned( byte b )
  {
    return b & 0xff;
  }
  
  /**
   * Left-pads with zeros to the given width. A value needing more hex digits than that makes
   * substring throw.
   */
  private String hex( long l, int digits ) 
  {
    char[] zeros = new char[digits];
    for( int j=0; j<digits; j++)
      zeros[j] = '0';
    
    String s = new String(zeros);
    String s1 = Long.toHexString(l).toUpperCase();  
    return (s.substring(s1.length())+s1);
  }
    

  /**
   * JFIF units: 0 gives an aspect ratio only, 1 gives dots per inch, 2 gives dots per cm,
   * converted with 2.54 (118 dpcm gives 299). Any other unit value leaves the fields unchanged.
   */
  private void setDensities( int pUnits, int pXResolution, int pYResolutioin )
  {
    switch( pUnits )
    {
      case 0:
      {
        mXResolution = RESOLUTION_NOT_DEFINED;
        mYResolution = RESOLUTION_NOT_DEFINED;
        break;
      }
      case 1:
      {
        mXResolution = pXResolution;
        mYResolution = pYResolutioin;
        break;
      }
      case 2:
      {
        mXResolution = (int)(2.54f*pXResolution); 
        mYResolution = (int)(2.54f*pYResolutioin);
        break;
      }
    }
  }

  /**
   * Starts at 2 to skip the FF D8 start marker. Stops at the first C0/C2 frame header, at the
   * start-of-scan marker, or on malformed or truncated data; width and height stay 0 unless a
   * frame header is read.
   */
  private void process()
  {
    int index = 2;
    int marker;
    int len;
    int marker_b;
    boolean isContinue = true;
    
    mWidth = 0;
    mHeight = 0;

    loop:
    while( index + 1 < mBytes.length && isContinue )
    {
      marker = unsigned(mBytes[index]);
      marker_b = unsigned(mBytes[index+1]);
      index+=2;
      if( marker != 255 )
      {
        Logger.log("Wrong JPEG format!! marker="+hex(marker,2)+" "+hex(marker_b,2), Logger.ERROR );
        return;
      }
      if( index + 1 >= mBytes.length )
      {
        return;
      }
      // The big-endian segment length includes its own two bytes, so index+=len lands on the next
      // marker.
      len = unsigned(mBytes[index])*256+unsigned(mBytes[index+1]);
      if( len < 2 )
      {
        Logger.log("Wrong JPEG format!! segment length="+len, Logger.ERROR );
        return;
      }
      
      switch( marker_b )
      {
        case 0xe0: // JFIF
        {
          // don't care \0JFIF for now
          if( index + 13 < mBytes.length )
          {
            // Offsets are counted from the length field: the identifier occupies 2..6, the version
            // 7..8, units 9, X density 10..11 and Y density 12..13.
            int units = unsigned(mBytes[index+9]);
            int xdensity = unsigned(mBytes[index+10])*256+unsigned(mBytes[index+11]);
            int ydensity = unsigned(mBytes[index+12])*256+unsigned(mBytes[index+13]);
            setDensities( units, xdensity, ydensity );
          }

          index+=len;
          break;
        }
        // Only baseline and progressive frame headers are read; other frame markers are skipped by
        // the default branch.
        case 0xc0: // SOFn
        case 0xc2:
        {
          if( index + 7 >= mBytes.length )
          {
            return;
          }
          // The frame header holds length (2), sample precision (1), height (2), width (2) and
          // component count (1).
          mHeight = unsigned(mBytes[index+3])*256+unsigned(mBytes[index+4]);
          mWidth = unsigned(mBytes[index+5])*256+unsigned(mBytes[index+6]);
          mNumComponents = unsigned(mBytes[index+7]);

          break loop;
        }
        case 0xda: // SOS
        {
          isContinue = false;
          break loop;
        }
        default:
        {
          index+=len;
          break;
        }
      }
    }
  }

  public JpegReader( byte[] pBytes )
  {
    mBytes = pBytes;
    process();
  }

  public static boolean isJpeg( byte[] pBytes )
  {
    // True when the data begins with the FF D8 start-of-image marker.
    if( pBytes.length >= 2 && unsigned(pBytes[0]) == 0xFF && unsigned(pBytes[1]) == 0xD8 )
    {
      return true;
    }

    return false;
  }
  public int getWidth()
  {
    return mWidth;
  }

  public int getHeight()
  {
    return mHeight;
  }

  /** 
   * return the X resolution in pix/inch. If the density is not recorded in
   * the jpeg header, RESOLUTION_NOT_DEFINED will be returned
   */
  public int getXResolution()
  {
    return mXResolution;
  }

  /** 
   * return the Y resolution in pix/inch. If the density is not recorded in
   * the jpeg header, RESOLUTION_NOT_DEFINED will be returned
   */
  public int getYResolution()
  {
    return mYResolution;
  }

  /** 
   * return the total number of color components of the jpeg
   */
  public int getNumberOfComponents()
  {
    return mNumComponents;
  }
}
