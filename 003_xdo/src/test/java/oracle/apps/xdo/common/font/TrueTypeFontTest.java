package oracle.apps.xdo.common.font;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.apps.xdo.common.font.subset.TTFSubset;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reading a real TrueType font (Debian's fonts-dejavu-core), and the built-in Type 1 metrics.
 */
public class TrueTypeFontTest
{
  private static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

  @TempDir
  Path dir;

  @Test
  public void readsNamesMetricsAndGlyphs() throws Exception
  {
    TrueTypeFont font = new TrueTypeFont(FONT, 0);
    try
    {
      assertEquals("DejaVu Sans", font.getFamilyName());
      assertEquals(BaseFont.TYPE_TRUETYPE, font.getFontType());
      assertFalse(font.isTTC());
      int upem = font.getUnitsPerEm();
      assertEquals(2048, upem);

      int a = font.charToIndex('A');
      assertTrue(a > 0);
      assertTrue(font.glyphExists(0x416));     // Cyrillic Zhe
      assertFalse(font.glyphExists(0xE000));   // private use, not in the font
      assertEquals(font.getAdvanceWidth(a) * 12f / upem, font.getWidth("A", 12), 1e-4);
      assertEquals(font.getAscender() * 12f / upem, font.getAscent(12), 1e-4);
      assertTrue(font.getDescender() < 0 && font.getDescent(12) > 0);
      assertTrue(font.getCapHeight() > font.getXHeight() && font.getXHeight() > 0);

      byte[] glyph = font.getGlyphData(a);
      assertTrue(TrueTypeFont.readSHORT(glyph, 0) > 0);                 // contours
      assertTrue(TrueTypeFont.readSHORT(glyph, 8) <= font.getBoundingBox().mYMax);
      assertNull(font.getGlyphData(font.charToIndex(' ')));            // no outline
      assertEquals("A", font.getGlyphName(a));
    }
    finally
    {
      font.close();
    }
  }

  @Test
  public void subsetOfTheFontIsReadBack() throws Exception
  {
    TrueTypeFont font = new TrueTypeFont(FONT, 0);
    TTFSubset subset = new TTFSubset(font);
    assertEquals(0, subset.addChar('A'));
    assertEquals(1, subset.addChar('B'));
    File file = new File(dir.toFile(), "subset.ttf");
    Files.write(file.toPath(), subset.subset());

    TrueTypeFont sub = new TrueTypeFont(file.getPath(), 0);
    assertEquals(2, sub.getNumGlyphs());
    assertEquals(font.getAdvanceWidth(font.charToIndex('B')), sub.getAdvanceWidth(1));
    assertEquals(font.getGlyphData(font.charToIndex('A')).length, sub.getGlyphData(0).length);
    sub.close();
    font.close();
  }

  @Test
  public void type1MetricsUseWinAnsiWidths() throws Exception
  {
    // H 722, e 556, l 222, o 556; the euro sign is WinAnsi code 128.
    assertEquals(22.78f, new Type1Font("Helvetica").getWidth("Hello", 10), 1e-3);
    assertEquals(5.56f, new Type1Font("Helvetica").getWidth(128, 10), 1e-3);
    assertEquals(22.22f, new Type1Font("Times-Roman").getWidth("Hello", 10), 1e-3);
  }
}
