/*
 * Reads a TrueType font through TrueTypeFont, using the given ttcno value, and writes an XML
 * metrics file that describes it as a TYPE0/CIDFontType2 font. The file holds metrics scaled to
 * 1000 units per em, a bounding box, flags, bfranges taken from the main format-4 cmap subtable,
 * and one width per glyph. dump drives the run: it writes the header, then calls printRanges and
 * printWidths. Every write goes through println, which records the first failure in mWriteError
 * instead of throwing. dump rethrows that failure at the end, and an incomplete output file is
 * deleted.
 */
package oracle.apps.xdo.common.font;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 *  Dumps TTF font metrics into XML file.
 */
public class TTFDumpMetrics
{
  public final static String RCS_ID = "$Header: TTFDumpMetrics.java 115.0 2006/07/14 23:38:24 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.font");

  private static String EOL = "\r\n";
  private static String OUTPUT_CHARSET = "UTF-8";

  /**
   * Holds the first IOException seen by println; dump resets it per run and throws it before
   * setting complete, so a failed write still deletes the output.
   */
  private IOException mWriteError;

  /**
   * Replaces only &, < and > and leaves quotes as they are, which suffices for element text such
   * as font-name; for example "A&B<C" becomes "A&amp;B&lt;C", and null comes back as null.
   */
  private static String escapeXml(String s)
  {
    if (s == null) return s;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  private void print(String s, OutputStream out)
  {
    try
    {
      out.write(s.getBytes(OUTPUT_CHARSET));
    }
    catch (IOException e)
    {
      Logger.log(e);
    }
  }

  /**
   * After a failure it logs and returns, so later lines still attempt to write; only the first
   * exception is kept.
   */
  private void println(String s, OutputStream out)
  {
    try
    {
      out.write(s.getBytes(OUTPUT_CHARSET));
      out.write(EOL.getBytes(OUTPUT_CHARSET));
    }
    catch (IOException e)
    {
      Logger.log(e);
      if (mWriteError == null) mWriteError = e;
    }
  }



  /**
   *  Print out given start, end char code block.
   */
  private void printARange(int glyphIdx, int ue, int us, boolean doSymbolTrick, OutputStream out)
  {
    // In symbol mode, only ranges starting at or above 0xF000 are written, shifted down by 0xF000;
    // for example us=0xF020, ue=0xF07E is written as us="32" ue="126".
    if( doSymbolTrick )
    {
      if( us >= 0xf000 )
      {
        println("<bf gi=\""+glyphIdx+"\" ue=\""+(ue-0xf000)+"\" us=\""+(us-0xf000)+"\"/>", out);
      }
    }
    else
    {
      println("<bf gi=\""+glyphIdx+"\" ue=\""+ue+"\" us=\""+us+"\"/>", out);
    }
  }

  /**
   *  Print all char ranges in a given font to an XML stream.
   */
  private void printRangesSub(TrueTypeFont font, TTFCmapSub cmapSub, OutputStream out, boolean doSymbolTrick)
      throws IOException
  {
    int uniEnd, uniStart, glyphIdx;
    int segCount = cmapSub.mSegCount;

    for( int i = 0; i < segCount; i++ )
    {
      // [uniStart, uniEnd] block would be in glyphArry[idx_start... idx_end]
      uniEnd = cmapSub.mEndCode[i];
      uniStart = cmapSub.mStartCode[i];

      Logger.log("ue="+uniEnd+" us="+uniStart+" idRangeOffset="+cmapSub.mIdRangeOffset[i], Logger.STATEMENT);
      Logger.log("doSymbolTrick="+doSymbolTrick, Logger.STATEMENT);

      // Format 4 ends with a segment whose end code is 0xFFFF; this stops the loop there, so that
      // segment is never written.
      if( uniEnd == 0xffff ) break;

      // A nonzero idRangeOffset takes glyphs from the glyph index array, which may not run
      // consecutively, so each code is looked up and the segment is split into runs where the
      // glyph index rises by one per code.
      if( cmapSub.mIdRangeOffset[i] != 0 )
      {
        // Calculate glyph range and print it out
        int glyphIdxStart = font.charToIndex(uniStart);
        int unicodeBlockEnd = uniStart;
        int unicodeBlockStart = uniStart;

        for( int cc = uniStart + 1; cc <= uniEnd; cc++ )
        {
          glyphIdx = font.charToIndex(cc);
          // Example: codes 65..68 mapping to glyphs 10, 11, 20, 21 yield gi=10 for 65..66, then
          // gi=20 for 67..68.
          if( glyphIdx == glyphIdxStart + (cc - unicodeBlockStart) )
          {
            unicodeBlockEnd = cc;
          }
          else
          {
            // Print previous range
            printARange(glyphIdxStart, unicodeBlockEnd, unicodeBlockStart, doSymbolTrick, out);

            // Reset variables and continue
            glyphIdxStart = glyphIdx;
            unicodeBlockEnd = cc;
            unicodeBlockStart = cc;
          }
        }

        // Print final range
        printARange(glyphIdxStart, unicodeBlockEnd, unicodeBlockStart, doSymbolTrick, out);
      }
      else
      {
        // With a zero idRangeOffset the glyph is code plus idDelta, so glyphs step by one and a
        // single range from the start glyph covers the segment.
        glyphIdx = font.charToIndex(uniStart);
        printARange(glyphIdx, uniEnd, uniStart, doSymbolTrick, out);
      }
    }
  }
  
  private void printRanges(TrueTypeFont font, OutputStream out)
      throws IOException
  {
    TTFCmap cmap = font.getCmap();
    TTFCmapSub cmapSub = cmap.mMain;

    Logger.log("format="+cmapSub.mFormat+
        " platID="+cmapSub.mPlatID+" encID="+cmapSub.mEncID, Logger.STATEMENT);

    // Other formats leave bfranges empty.
    if (cmapSub.mFormat != 4)
    {
      // Don't print anything, as Format-4 is not available
      Logger.log("Not supported format (format="+cmapSub.mFormat+").", Logger.ERROR);
      return;
    }

    // For platform 3, encoding 0 (Windows symbol), segments are written twice: first shifted out
    // of the 0xF000 area, then unshifted, so both code forms map to glyphs.
    if( cmapSub.mPlatID == 3 && cmapSub.mEncID == 0 )
    { 
      // special symbol hack
      printRangesSub(font, cmapSub, out, true);
      printRangesSub(font, cmapSub, out, false);
    }
    else
    {
      printRangesSub(font, cmapSub, out, false);
    }
    
  }

  /**
   *  Print widths for all glyphs in a given font.
   */
  private void printWidths(TrueTypeFont font, OutputStream out)
      throws IOException
  {
    // Each advance width becomes 1000-per-em units by truncating integer division; for example
    // 1229 at 2048 units per em gives 600. Glyphs are written in order, so entry i is glyph i
    // under start-index 0.
    int scaleFactor = font.getUnitsPerEm(); // font units to the EM from 'head' table
    int numGlyphs = font.getNumGlyphs();
    // Convert widths (TTF to PDF font unit => multiplied by 1000, then divided by # of units/emm
    for( int i = 0, w = 0; i < numGlyphs; i++ )
    {
      w = font.getAdvanceWidth(i)*1000/scaleFactor;
      println("<wx w=\""+w+"\"/>", out);
    }
  }

  public void dump(String inTTFPath, int ttcno, String outXMLPath)
      throws IOException
  {
    // The output file is created before the font is read, so a font failure still leaves a file;
    // the finally block deletes it.
    OutputStream out = new BufferedOutputStream(new FileOutputStream(new File(outXMLPath)));
    TrueTypeFont font = null;
    boolean complete = false;
    mWriteError = null;
    try
    {

    // Read TTF font structure
    font = new TrueTypeFont(inTTFPath, ttcno);

    // Extract font info (in 1000 units/em) to be used in output
    String fontName = escapeXml(font.getFullName());
    int unitsPerEm = font.getUnitsPerEm();
    int ascent = font.getAscender()*1000/unitsPerEm;
    int descent = font.getDescender()*1000/unitsPerEm;
    int capHeight = font.getCapHeight()*1000/unitsPerEm;
    int xHeight = font.getXHeight()*1000/unitsPerEm;
    // Transform to PDF bounding box
    TrueTypeFont.BoundingBox fmBBox = font.getBoundingBox();
    int left = fmBBox.mXMin*1000/unitsPerEm;
    int bottom = fmBBox.mYMin*1000/unitsPerEm;
    int right = fmBBox.mXMax*1000/unitsPerEm;
    int top = fmBBox.mYMax*1000/unitsPerEm;
    // Font flags based on PDF 1.4 spec
    boolean isFixPitch = font.isFixedPitch();
    float italicAngle = font.getItalicAngle();
    // Bit 4 (symbolic) is always set, 1 is added for fixed pitch and 64 for a nonzero italic
    // angle; a fixed-pitch italic font gives 69.
    int flags = 4; // symbolic (thus use own encoding)
    if( isFixPitch ) flags |= 1;
    if( italicAngle != 0 ) flags |= 64;

    // Now start writing XML
    println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", out);
    println("<!-- Generated by Oracle XML Publisher 5.6.2 -->", out);
    println("<font-metrics type=\"TYPE0\">", out);
    println("<font-name>"+fontName+"</font-name>", out);
    println("<embed/>", out); // OVERRIDE
    println("<cap-height>"+capHeight+"</cap-height>", out);
    println("<x-height>"+xHeight+"</x-height>", out);
    println("<ascender>"+ascent+"</ascender>", out);
    println("<descender>"+descent+"</descender>", out);
    println("<bbox>", out);
    println("<left>"+left+"</left>", out);
    println("<bottom>"+bottom+"</bottom>", out);
    println("<right>"+right+"</right>", out);
    println("<top>"+top+"</top>", out);
    println("</bbox>", out);
    println("<flags>"+flags+"</flags>", out);
    println("<stemv>0</stemv>", out); // OVERRIDE
    println("<italicangle>"+italicAngle+"</italicangle>", out);
    // TTC font name if font is TTC
    if( font.isTTC() )
    {
      println("<ttc-name>"+fontName+"</ttc-name>", out);
    }
    // Multibyte extras
    println("<subtype>TYPE0</subtype>", out);
    println("<multibyte-extras>", out);
    println("<cid-type>CIDFontType2</cid-type>", out);    
    println("<default-width>0</default-width>", out);
    // bfranges
    println("<bfranges>", out);
    printRanges(font, out);
    println("</bfranges>", out);
    // cid-widths
    println("<cid-widths start-index=\"0\">", out);
    printWidths(font, out);
    println("</cid-widths>", out);
    // End multibyte extras
    println("</multibyte-extras>", out);
    // Close root element
    println("</font-metrics>", out);

    // Close everything
    if (mWriteError != null) throw mWriteError;
    complete = true;
    }
    finally
    {
      // The font is closed first, and the nested finally still closes and, on failure, deletes the
      // output if font.close() throws.
      try
      {
        if (font != null) font.close();
      }
      finally
      {
        out.close();
        if (!complete) new File(outXMLPath).delete();
      }
    }
  }

  /**
   *  Main
   */
  public static void main(String[] args)
  {
    if (args.length < 3)
    {
      Logger.log("TrueType font metrics dump utility.", Logger.ERROR);
      Logger.log("Usage: TTFDumpMetrics <ttfpath> <ttcno> <outpath>", Logger.ERROR);
      return;
    }

    String ttfPath = args[0];
    int ttcno = Integer.parseInt(args[1]);
    String xmlPath = args[2];

    TTFDumpMetrics dumper = new TTFDumpMetrics();

    try
    {
      dumper.dump(ttfPath, ttcno, xmlPath);
    }
    catch (IOException e)
    {
      // The exception is only logged.
      Logger.log(e);
    }
  }
}
