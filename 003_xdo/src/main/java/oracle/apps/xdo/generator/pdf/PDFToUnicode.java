/*
 * Represents a /ToUnicode stream. output hands the whole job to the font subset's writeToUnicode,
 * which writes straight to aOS, and returns its value as the byte count.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.subset.PDFTTFSubset;

/**
 * This class is to represent /ToUnicode stream in PDF
 */
public class PDFToUnicode extends PDFObject
{
  public static final String RCS_ID = "$Header: PDFToUnicode.java 115.12 2005/05/14 01:00:19 devthree noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  /**
   * Must be non-null when output runs; the object and generation numbers set in the constructor
   * are not passed to it.
   */
  PDFTTFSubset mSub;

  public PDFToUnicode(int aObjNo, int aGenNo, PDFTTFSubset aSub) 
  {
	  mObjNo = aObjNo;
    mGenNo = aGenNo;

    mSub = aSub;
  }

  public long output(OutputStream aOS) throws IOException 
  {
    return mSub.writeToUnicode(aOS);
  }
}
