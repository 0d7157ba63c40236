/*
 * Builds a PDF font descriptor dictionary in one of three modes fixed by the constructor: a Type 1
 * font whose metrics are used as read, a TrueType font whose metrics are scaled to 1/1000 text
 * space units, or a CID subset that writes its own descriptor. output() switches on the mode,
 * buffers the text with printL, writes it to the stream and returns the byte count.
 */
package oracle.apps.xdo.generator.pdf;

import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.TrueTypeFont;
import oracle.apps.xdo.common.font.Type1CustomFont;
import oracle.apps.xdo.common.font.subset.PDFTTFSubset;
import oracle.apps.xdo.common.log.Logger;

/**
 * The class to contain the font descriptor object.
 */
public class PDFFontDesc extends PDFObject
{
  public static final String RCS_ID = "$Header: PDFFontDesc.java 115.14 2006/07/14 23:48:10 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.xdo.generator.pdf");
  public static final int TYPE_TYPE1_CUSTOM = 0;
  public static final int TYPE_TRUETYPE = 1;
  public static final int TYPE_CIDTYPE2 = 2;

  private int mType = TYPE_TYPE1_CUSTOM;
  Type1CustomFont mT1C;
  TrueTypeFont mTT;
  PDFTTFSubset mSub;
  
  public PDFFontDesc(int objno, int genno, Type1CustomFont t1c)
  {
    mObjNo = objno;
    mGenNo = genno;
    mType = TYPE_TYPE1_CUSTOM;
    mT1C = t1c;
  }

  public PDFFontDesc(int objno, int genno, TrueTypeFont tt)
  {
    mObjNo = objno;
    mGenNo = genno;
    
    mType = TYPE_TRUETYPE;
    mTT = tt;
  }

  public PDFFontDesc(int objno, int genno, PDFTTFSubset sub)
  {
    mObjNo = objno;
    mGenNo = genno;
    
    mType = TYPE_CIDTYPE2;
    mSub = sub;
  }

  /**
   * Returns the number of bytes written to out, or 0 in CID mode when no subset was given.
   */
  public long output(OutputStream out)
    throws IOException
  {
    long dataLen = 0;
    
    switch (mType)
    {
      case TYPE_TYPE1_CUSTOM:
      {
        int[]  bbox       = mT1C.getBBox();
        int    flag       = mT1C.getFlags();
        int    ascent     = mT1C.getAscent();
        int    descent    = mT1C.getDescent();
        int    capheight  = mT1C.getCapHeight();
  
        printL(getIDString()+"obj");
        printL("<<");
        printL("/Type /FontDescriptor");
        printL("/FontName " + "/" + mT1C.getFamilyName());
        printL("/Ascent " + ascent);
        // The PDF value is the negation of what getDescent() returns, so a font reporting 200 is
        // written as -200.
        printL("/Descent " + (-descent));
        printL("/CapHeight " + capheight);
        printL("/Flags " + flag);
        printL("/FontBBox [" + bbox[0] + " " + bbox[1] + " " 
                             + bbox[2] + " " + bbox[3] + "]");
        printL("/ItalicAngle " + mT1C.getItalicAngle());
        printL("/StemV 0");
        // Refers to object number mObjNo+1, so the embedded font file object must be numbered
        // directly after this descriptor; PDFFontFile2 writes its Type 1 header with generation 0
        // to match.
        printL("/FontFile " + (mObjNo+1) + " 0 R");
        printL(">>");
        printL("endobj");
  
        byte[] data = getBytes();
        out.write(data);
  
        dataLen += data.length;
      }
      break;

      case TYPE_TRUETYPE:
      {
        // scale font units to 1/1000 text space units
        int ascent = mTT.getAscender()*1000/mTT.getUnitsPerEm();

        // Multiplying before dividing keeps integer precision; the division truncates toward zero,
        // e.g. a descender of -434 with 2048 units per em gives -434000/2048 = -211.
        int descent = mTT.getDescender()*1000/mTT.getUnitsPerEm();

        int capheight = mTT.getCapHeight()*1000/mTT.getUnitsPerEm();

        boolean fixedpitch = mTT.isFixedPitch();
        float italicangle = mTT.getItalicAngle();

        // Starts from 0x20 and ORs in 0x01 for fixed pitch and 0x40 for any nonzero italic angle,
        // so a monospaced italic font gets 0x61, which is 97.
        int flag = 0x0020;
        if (fixedpitch)
        {
          flag |= 0x0001;
        }
        if (italicangle != (float)0.0)
        {
          flag |= 0x0040;
        }

      // FontBBox
        TrueTypeFont.BoundingBox bbox = mTT.getBoundingBox();
        int xMin = bbox.mXMin*1000/mTT.getUnitsPerEm();
        int yMin = bbox.mYMin*1000/mTT.getUnitsPerEm();
        int xMax = bbox.mXMax*1000/mTT.getUnitsPerEm();
        int yMax = bbox.mYMax*1000/mTT.getUnitsPerEm();

        int StemV = 0;

        printL(getIDString() + "obj");
        printL("<<");
        printL("/Type /FontDescriptor");
        // Unlike the Type 1 case, no font file reference is written in this dictionary.
        printL("/FontName " + PDFFont.getPDFFontName(mTT));
        printL("/Ascent "   + ascent);
        printL("/Descent "  + descent);
        printL("/CapHeight "+ capheight);
        printL("/Flags "+ flag);
        printL("/FontBBox [ "+ xMin + " " + yMin + " " 
                           + xMax + " " + yMax + " ]");
        printL("/ItalicAngle "+ italicangle);
        printL("/StemV "+ StemV);
        printL(">>");
        printL("endobj");
  
        byte[] data = getBytes();
        out.write(data);
  
        dataLen += data.length;
      }
      break;

      case TYPE_CIDTYPE2:
      {
        // The subset writes its own descriptor and reports how many bytes it wrote; with no subset
        // only an error is logged and nothing reaches the stream.
        if (mSub != null)
        {
          dataLen += mSub.writeFontDesc(out);
        }
        else
        {
          Logger.log("FontDesc: Unexpected error!!", Logger.ERROR);
        }
      }
      break;
    }

    return dataLen;
  }
}
