/*
 * Holds the content stream of a PDF form XObject with a bounding box starting at the origin and an
 * optional resources reference, and writes it as an indirect stream object.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;

public class PDFFormXObject extends PDFObject
{
  public static final String RCS_ID = "$Header: PDFFormXObject.java 115.1 2005/10/04 18:25:52 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.generator.pdf");

  private           byte[]        mData;
  private           String        mName;
  private           String        mCmd;
  private           float         mWidth;
  private           float         mHeight;
  private           int           mFormat;
  private           PDFResources  mResources;


  public PDFFormXObject(int      objno,
                        int      genno,
                        String   name,
                        float    width,
                        float    height,
                        String   data,
                        PDFResources resources)
  {
    mObjNo = objno;
    mGenNo = genno;
    mName  = name;
    mWidth = width;
    mHeight = height;
    mResources = resources;
    // String.getBytes() here uses the platform default charset.
    setData(data.getBytes());
  }

  public void setData(byte[] cmd)
  {
    mData = cmd;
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

    printL("/Subtype /Form");
    printL("/Name " + mName);

    printL("/Length " + mData.length);

    // Spans from the origin to width by height; 200 by 50 gives [0 0 200.0 50.0], since floats
    // print with a decimal point.
    printL("/BBox[0 0 "+mWidth+" "+mHeight+"]");

    printL("/FormType 1");

    if (mResources != null)
    {
      // Written as an indirect reference, so the resources object must be output elsewhere in the
      // file.
      printL("/Resources " + mResources.getIDString() + "R");
    }

    printL(">>");
    printL("stream");
    printB(encrypt(mData));
    printL("endstream");
    printL("endobj");

    byte[] data = getBytes();
    out.write(data);
    // Clearing the data means a second output() call would fail on mData.length unless setData is
    // called again.
    mData = null;
    return data.length;
  }
}
