/*
 * Runs the two font command-line tools on an installed TrueType file and checks their text output.
 * The name listing goes to standard output, so the test captures it by swapping System.out. The
 * metrics dump writes an XML file into the JUnit temporary directory. When the font file cannot be
 * read, the test is skipped, not failed.
 */
package oracle.apps.xdo.common.font;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The font tools' mains on a real TrueType font (Debian's fonts-dejavu-core).
 */
public class FontToolsTest
{
  private static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

  @TempDir
  Path dir;

  @Test
  public void namesAndMetricsOfARealFont() throws Exception
  {
    assumeTrue(new File(FONT).canRead(), "needs fonts-dejavu-core");

    // System.out is replaced only for the call and restored in the finally block, so a failing
    // main cannot leave later tests writing into the buffer.
    PrintStream old = System.out;
    ByteArrayOutputStream names = new ByteArrayOutputStream();
    System.setOut(new PrintStream(names, true, "UTF-8"));
    try
    {
      TTCNames.main(new String[] { FONT });
    }
    finally
    {
      System.setOut(old);
    }
    String n = names.toString("UTF-8");
    assertTrue(n.contains("ttcno=\"0\"") && n.contains("<font-name>DejaVu Sans</font-name>"), n);

    Path out = dir.resolve("metrics.xml");
    // The second argument selects the same index 0 that the name listing reports as ttcno.
    TTFDumpMetrics.main(new String[] { FONT, "0", out.toString() });
    String m = new String(Files.readAllBytes(out), StandardCharsets.UTF_8);
    assertTrue(m.contains("<font-name>DejaVu Sans</font-name>"));
    assertTrue(m.contains("<ascender>928</ascender>") && m.contains("<descender>-235</descender>"));
    assertTrue(m.contains("<bf gi=\"3\" ue=\"126\" us=\"32\"/>"), "ASCII maps to glyphs 3..");
  }
}
