/*
 * Checks that TXT2RTFParser.main turns a plain text file into an RTF file with its special
 * characters escaped, and that RTFProcessor reads that RTF back into a stylesheet holding the
 * original text.
 */
package oracle.apps.xdo.template.rtf.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.apps.xdo.template.RTFProcessor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TXT2RTFParserTest
{
  @Test
  void textBecomesAnRTFThatReadsBack(@TempDir Path dir) throws Exception
  {
    // the text file is read in the platform charset
    String word = Charset.defaultCharset().newEncoder().canEncode("caf\u00e9 \u20ac") ?
      "caf\u00e9 \u20ac" : "cafe";
    Path txt = dir.resolve("a.txt"), rtf = dir.resolve("a.rtf");
    Files.write(txt, ("Price {x} \\ " + word + "\nnext").getBytes(Charset.defaultCharset()));
    TXT2RTFParser.main(new String[] { txt.toString(), rtf.toString() });

    String r = new String(Files.readAllBytes(rtf), StandardCharsets.ISO_8859_1);
    assertTrue(r.contains("Price \\{x\\} \\\\ " +
                          (word.equals("cafe") ? "cafe" : "caf\\u233? \\u8364?") + "\\par"), r);

    // Processing the RTF yields XSL text, read here as UTF-8. The original words must appear
    // unescaped, and the second line must be there too.
    ByteArrayOutputStream xsl = new ByteArrayOutputStream();
    RTFProcessor p = new RTFProcessor(rtf.toString());
    p.setOutput(xsl);
    p.process();
    String s = xsl.toString("UTF-8");
    assertTrue(s.contains("Price {x} \\ " + word) && s.contains("next"), s);
  }
}
