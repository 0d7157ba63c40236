/*
 * Writes a sampled (type 0) function whose sample bytes form the stream body. The base class
 * output comes first, then this class adds /Size, /BitsPerSample, /Order, /Encode, an optional
 * /Decode and /Length, followed by the stream passed through encrypt. Sample data must be set with
 * setSampleValues before output, which drops it afterwards, so a second call writes an empty
 * stream with /Length 0.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class is to represent sample type of function in PDF
 */

public class PDFSampledFunction extends PDFFunction
{
  public static final String RCS_ID = "$Header: PDFSampledFunction.java 115.1 2005/10/04 18:28:06 devone noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  private float[] mSize;
  private int mBitsPerSample;
  private int mOrder = 1;

  private byte[] mData;

  private float[] mEncode;
  private float[] mDecode;

  public PDFSampledFunction(int aObjNo, int aGenNo, float [] aDomain, float [] aRange, float [] aSize, int aBitsPerSample) 

  {
	  // Function type 0: sampled
	  super(aObjNo, aGenNo, 0, aDomain, aRange);
    mSize = aSize;
    mBitsPerSample = aBitsPerSample;
  }
  
  public void setSampleValues(String aData)
  {
    // String.getBytes() uses the platform default charset, so for any non-ASCII text the stored
    // bytes, and the /Length written later, depend on that charset.
    mData = aData.getBytes();
  }
  
  public void setOrder(int aOrder)
  {
    mOrder = aOrder;
  }
  
  public void setEncode(float [] aEncode)
  {
    mEncode = aEncode;
  }
  
  public void setDecode(float [] aDecode)
  {
    mDecode = aDecode;
  }

  public long output(OutputStream aOS) throws IOException 
  {
    super.output(aOS);

    if (mSize != null)
      printL(PDFObject.getArrayAsString("/Size", mSize));

    printL("/BitsPerSample " + mBitsPerSample);

    // mOrder stays 1 unless setOrder is called, and it is always written.
    printL("/Order " + mOrder);

    printL(PDFObject.getArrayAsString("/Encode", mEncode));
    if (mDecode != null)
      printL(PDFObject.getArrayAsString("/Decode", mDecode));
    printL("/Length " + (mData != null ? mData.length : 0));

    printL(">>");
    
    printL("stream");
    
    if (mData != null)
    {
      byte [] bdata = encrypt(mData);
      printB(bdata);
    }
    
    printL("endstream");
    printL("endobj");

    byte [] bdata = getBytes();
    aOS.write(bdata);

    mData = null;
    
    return bdata.length;
	}
}
