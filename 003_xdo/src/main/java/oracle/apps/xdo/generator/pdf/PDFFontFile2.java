/*
 * Writes an embedded font program as a PDF stream object: either a Type 1 PFB file parsed in full
 * when the object is built, then optionally deflated and encrypted, or a TrueType subset that
 * writes its own object. output() returns the number of bytes written.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.PFBFontParser;
import oracle.apps.xdo.common.font.subset.PDFTTFSubset;
import oracle.apps.xdo.common.pdf.filter.DeflateFilter;

/**
 * The class to contain the embedded font file.
 */
public class PDFFontFile2 extends PDFObject
{
  public static final String RCS_ID = "$Header: PDFFontFile2.java 115.14 2006/07/14 23:48:58 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.generator.pdf");

  public static final int TYPE_TYPE1_CUSTOM = 0;
  public static final int TYPE_TRUETYPE = 1;
  private int mType = TYPE_TYPE1_CUSTOM;
  private PFBFontParser mPFB;
  private byte[] mPFBData;
  
  private PDFTTFSubset mSub = null;


  /**
   * Parses the file at fontPath right away and keeps the joined sections, so the file is read at
   * construction rather than at output.
   */
  public PDFFontFile2(int objno, int genno, String fontPath)
  {
     mType = TYPE_TYPE1_CUSTOM;
     mObjNo = objno;
     mGenNo = genno;

     mPFB = new PFBFontParser();

     mPFB.parse(new File(fontPath));

     mPFBData = mPFB.getFontData().getAllSections();
  }
  
  public PDFFontFile2(int objno, int genno, PDFTTFSubset subset)
  {
     mType = TYPE_TRUETYPE;
     mObjNo = objno;
     mGenNo = genno;

     mSub = subset;
  }

  public long output(OutputStream out)
    throws IOException
  {
    long dataLen = 0;
    
    switch (mType)
    {
      case TYPE_TYPE1_CUSTOM:
      {
        // Generation is written as 0 regardless of mGenNo, matching the "N 0 R" reference that
        // PDFFontDesc builds.
        printL(mObjNo + " 0 obj");
        
        byte[] data = mPFBData;
        
        if (mDoCompress)
        {
          // /Length is the deflated size, while /Length1 to /Length3 stay the section lengths of
          // the uncompressed PFB data.
          data = DeflateFilter.deflate(mPFBData);

          printL("<< /Filter /FlateDecode /Length " + data.length);
          printL(      " /Length1 " + mPFB.getFontData().getLength1());
          printL(      " /Length2 " + mPFB.getFontData().getLength2());
          printL(      " /Length3 " + mPFB.getFontData().getLength3());
          printL(">>");
        }
        else
        {
          printL("<< /Length " + data.length);
          printL(      " /Length1 " + mPFB.getFontData().getLength1());
          printL(      " /Length2 " + mPFB.getFontData().getLength2());
          printL(      " /Length3 " + mPFB.getFontData().getLength3());
          printL(">>");
        }

        printL("stream");
        
        // Encrypt
        if (mDoEncrypt)
        {
          // Encryption runs after the dictionary is printed, on the possibly deflated bytes, keyed
          // by object number and generation 0.
          data = mSecurity.encrypt(data, mObjNo, 0);
        }

        printB(data);        
  
        printL("");
        printL("endstream");

        printL("endobj");
        data = getBytes();
        out.write(data);
        dataLen += data.length;
      }
      break;

      case TYPE_TRUETYPE:
      {
        // The subset writes the whole object itself, so its returned count is passed straight
        // back.
        return mSub.writeFontFile2(out);
      }
    }

    return dataLen;
  }
}
