/*
 * Builds a two-glyph subset of an installed TrueType font, reads the written subset back as a font
 * and compares its glyphs with the source, then checks widths from the built-in Type 1 metrics.
 */
package oracle.apps.xdo.common.font;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.apps.xdo.common.font.subset.TTFSubset;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A subset of a real TrueType font (Debian's fonts-dejavu-core) read back, and the built-in Type 1
 * metrics.
 */
public class TrueTypeFontTest
{
  private static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

  @TempDir
  Path dir;

  @Test
  public void subsetOfTheFontIsReadBack() throws Exception
  {
    TrueTypeFont font = new TrueTypeFont(FONT, 0);
    TTFSubset subset = new TTFSubset(font);
    // addChar returns the glyph's index inside the subset, assigned in the order characters are
    // added: A gets 0, B gets 1.
    assertEquals(0, subset.addChar('A'));
    assertEquals(1, subset.addChar('B'));
    File file = new File(dir.toFile(), "subset.ttf");
    Files.write(file.toPath(), subset.subset());

    TrueTypeFont sub = new TrueTypeFont(file.getPath(), 0);
    // The subset holds only the two added glyphs, and B keeps its source advance width at its new
    // index 1.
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
    // Widths are in thousandths of the size: Times-Roman's Hello sums to 2222 units, so 22.22 at
    // size 10.
    assertEquals(22.22f, new Type1Font("Times-Roman").getWidth("Hello", 10), 1e-3);
  }
}
