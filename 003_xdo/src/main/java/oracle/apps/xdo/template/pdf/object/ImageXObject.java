/*
 * Wraps an image as a PDF image XObject. The stream constructor reads all bytes from the input and
 * lets ImageReader detect the format and size. It then keeps either the original bytes or deflated
 * RGB data. composeObj writes the dictionary with the matching filter, the dimensions and an RGB
 * colour space at 8 bits per component, followed by the data as the stream body.
 */
package oracle.apps.xdo.template.pdf.object;

import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.image.ImageReader;
import oracle.apps.xdo.common.pdf.filter.DeflateFilter;
import oracle.apps.xdo.template.pdf.util.FPUtil;

public class ImageXObject extends PDFBaseObject
{
  private int mBits = 8;
  private String mColorSpace = "/DeviceRGB";
  /**
   * Null until the stream constructor runs, so getImageLength and composeObj depend on that
   * constructor.
   */
  private byte[] mImageData = null;
  private int mImageWidth = 0;
  private int mImageHeight = 0;

  /**
   * -1 means no image was loaded; otherwise ImageReader supplies the value.
   */
  private int mImageType = -1;
  private String mSubType;

  public ImageXObject(String objId)
  {
    super();
    type = "/XObject";
    mSubType = "/Image";
    this.objId = objId;
  }

  public int getWidth()
  {
    return mImageWidth;
  }

  public int getHeight()
  {
    return mImageHeight;
  }

  public int getFormat()
  {
    return mImageType;
  }

  public int getImageLength()
  {
    return mImageData.length;
  }

  public ImageXObject(String objId, InputStream is) throws Exception
  {
    this(objId);

    ImageReader imageReader = new ImageReader();
    try
    {
      byte[] buffer = FPUtil.getBytes(is);
      imageReader.load(buffer);
      mImageWidth = imageReader.getWidth();
      mImageHeight = imageReader.getHeight();
      mImageType = imageReader.getFormat();
      // format 0 is JPEG: embed the raw data, otherwise deflate the RGB data
      if(0 == mImageType)
      {
        mImageData = buffer;
        buffer = null;
      }
      else
      {
        // With DeviceRGB at 8 bits, the inflated data must hold three bytes per pixel, so a 10 by
        // 4 image needs 120 bytes.
        mImageData = DeflateFilter.deflate(imageReader.getRGBData());
      }
      imageReader = null;
    }
    catch (Exception ex)
    {
      throw ex;
    }
  }

  protected void composeObj()
  {
    result.append(objId);
    result.append(PDFBaseObject.EOL);
    result.append("\t<<");
    result.append(EOL);
    result.append("\t\t/Type\t");
    result.append(type);
    result.append(EOL);
    result.append("\t\t/Subtype\t");
    result.append(mSubType);
    result.append(EOL);
    // The filter matches how the constructor stored the data: DCTDecode for raw format 0 bytes,
    // FlateDecode for deflated RGB.
    if(mImageType == 0)
    {
      result.append("\t\t/Filter\t");
      result.append("/DCTDecode");
      result.append(EOL);
    }
    else
    {
      result.append("\t\t/Filter\t");
      result.append("/FlateDecode");
      result.append(EOL);
    }
    result.append("\t\t/Length\t");
    // The length is the byte count. It equals the number of characters appended below because
    // ISO-8859-1 maps each byte to exactly one character.
    result.append(Integer.toString(mImageData.length));
    result.append(EOL);
    result.append("\t\t/Width ");
    result.append(Integer.toString(mImageWidth));
    result.append(EOL);
    result.append("\t\t/Height ");
    result.append(Integer.toString(mImageHeight));
    result.append(EOL);
    result.append("\t\t/BitsPerComponent ");
    result.append(Integer.toString(mBits));
    result.append(EOL);
    result.append("\t\t/ColorSpace ");
    result.append(mColorSpace);
    result.append(EOL);
    result.append("\t>>");
    result.append(EOL);
    result.append("stream");
    result.append(EOL);
    try
    {
      // ISO-8859-1 keeps every byte value as a single character, so the binary data passes through
      // the String unchanged.
      result.append(new String(mImageData,"iso-8859-1"));
    }
    catch(Exception ex)
    {
    }
    result.append("endstream");
    result.append(EOL);
    result.append("endobj");
    result.append(EOL);

    // The recorded length is the character count of the whole composed object, stream included.
    setObjLength(result.length());
  }

  public static final String RCS_ID = "$Header: ImageXObject.java 115.9 2005/05/14 00:31:12 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object");
}
