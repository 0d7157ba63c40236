/*
 * Holds one image XObject's sample data and writes it as a PDF stream. Format 0 passes JPEG bytes
 * set by setDCTData through with DCTDecode; any other format expects RGB bytes deflated by
 * setRGBData or setRawData and may add a color-key mask from setTransparentColors. output() writes
 * the object and then drops the data.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.pdf.filter.DeflateFilter;

/**
 * The class to contain the Image object.
 */
public class PDFImage extends PDFObject
{
  public static final String RCS_ID = "$Header: PDFImage.java 115.15 2006/09/25 21:18:21 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.generator.pdf");


  private           byte[]        mData;
  private           String        mName;
  private           int           mWidth;
  private           int           mHeight;
  private           int           mFormat;
  /**
   * Only the JPEG branch reads this: 1 selects DeviceGray and any other count DeviceRGB.
   */
  private           int     mNumberOfComponents;
  private int[] mTransparentColors;

  public PDFImage(int      objno,
                  int      genno,
                  String   name,
                  int      width,
                  int     height,
                  int format)
  {
    mObjNo     = objno;
    mGenNo     = genno;
    mName      = name;
    mWidth     = width;
    mHeight    = height;
    mFormat    = format;
  }

  public void setDCTData(byte[] data,
                         int numberOfComponents)
  {
    mData               = data;
    mNumberOfComponents = numberOfComponents;
  }

  public void setRGBData(byte[] rgb)
  {
    mData = DeflateFilter.deflate(rgb);
    mNumberOfComponents = 3;    // RGB
  }

  // Only the first color is used as the mask.
  public void setTransparentColors(int[] transparentColors)
  {
    mTransparentColors = transparentColors;
  }

  /**
   * Repacks each int as three bytes, red, green, blue, dropping the top byte, then deflates;
   * 0x80FF8040 becomes FF 80 40. Unlike setRGBData it leaves the component count unchanged.
   */
  public void setRawData(int[] data)
  {
    // Filter it.
    byte[] buffer = new byte[data.length*3];
    
    for (int i = 0; i < data.length; i++)
    {
      // ARGB into RGB
      buffer[i*3]   = (byte)(data[i] >> 16 & 0xFF);
      buffer[i*3+1] = (byte)(data[i] >> 8 & 0xFF);
      buffer[i*3+2] = (byte)(data[i] & 0xFF);      
    }

    mData = DeflateFilter.deflate(buffer);
  }

  public String getName()
  {
    return mName;
  }


  public long output(OutputStream out)
    throws IOException
  {
    printL(getIDString() + "obj");
    printL("<<");
    printL("/Type /XObject");

    printL("/Subtype /Image");

    switch (mFormat)
    {
      // for jpeg encoding
      case 0:
        printL("/Filter /DCTDecode");
        printL("/Length " + mData.length);
        printL("/Width " + mWidth);
        printL("/Height " + mHeight);
        printL("/BitsPerComponent 8");

        if (mNumberOfComponents == 1)
        {
          printL("/ColorSpace /DeviceGray");
        }
        else
        {
          printL("/ColorSpace /DeviceRGB");
        }

        printL(">>");
        printL("stream");

        printB(encrypt(mData));
        printL("endstream");
        break;

      default:
        printL("/Filter /FlateDecode");
        printL("/Length " + mData.length);
        printL("/Width " + mWidth);
        printL("/Height " + mHeight);
        printL("/BitsPerComponent 8");

        // Flate data is always treated as RGB, whatever component count was set.
        printL("/ColorSpace /DeviceRGB");

        if ((mTransparentColors != null) && (mTransparentColors.length > 0))
        {
          int color = mTransparentColors[0];
          // The color is read as 0xRRGGBB and each component is paired with itself, so the mask
          // range hides exactly that color; 0xFFFFFF gives [255 255 255 255 255 255] and masks
          // pure white.
          int r = color >> 16 & 0xff;
          int g = color >> 8  & 0xff;
          int b = color & 0xff;
          
          printL(getArrayAsString("/Mask",
                                  new int[] {r,r, g,g, b,b}));
        }
        
        printL(">>");
        printL("stream");
        printB(encrypt(mData));
        printL("endstream");
        break;
    }

    printL("endobj");

    byte[] data = getBytes();
    out.write(data);
    // Clearing the data means a second output() call would fail until data is set again.
    mData = null;
    return data.length;
  }
}
