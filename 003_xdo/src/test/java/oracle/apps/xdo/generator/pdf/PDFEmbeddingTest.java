/*
 * Renders small XSL-FO documents to PDF through `FOProcessor` and searches the PDF text for the
 * objects and drawing operators it expects. The first test maps a TrueType file in a temporary
 * xdo.cfg and turns compression off, so that fonts, an inline image and SVG shapes all appear as
 * readable operators. The other tests run `pdfWithImage` on BMP, binary pixmap and GIF data. For
 * the GIF cases, `pdfWithGif` splices an extension block into an image written by ImageIO. Each FO
 * document goes through an identity stylesheet, so the data passed in is the FO itself.
 */
package oracle.apps.xdo.generator.pdf;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import oracle.apps.xdo.template.FOProcessor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A TrueType font mapped in xdo.cfg is embedded as a subset; an image and SVG shapes are drawn.
 */
public class PDFEmbeddingTest
{
  /**
   * When this file is unreadable, the first test is skipped rather than failed.
   */
  private static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
  // 2x1 PNG, one red and one blue pixel
  private static final String PNG =
    "iVBORw0KGgoAAAANSUhEUgAAAAIAAAABCAIAAAB7QOjdAAAADUlEQVR4nGP4zwAE/wEHAAH/4iOeWQAAAABJRU5ErkJggg==";

  /**
   * JUnit gives each test a fresh directory, which holds the xdo.cfg written below.
   */
  @TempDir
  Path dir;

  @Test
  public void mappedTrueTypeFontImageAndSvgInPdf() throws Exception
  {
    // `assumeTrue` aborts the test as skipped when the font file is absent.
    assumeTrue(new File(FONT).canRead(), "needs fonts-dejavu-core");
    // With pdf-compression off, content streams stay plain text the regexes can match. The font
    // element binds the family DejaVu, normal style and weight, to the TrueType file.
    Path cfg = Files.writeString(dir.resolve("xdo.cfg"),
      "<config version='1.0.0' xmlns='http://xmlns.oracle.com/oxp/config/'>"
      + "<properties><property name='pdf-compression'>false</property></properties>"
      + "<fonts><font family='DejaVu' style='normal' weight='normal'><truetype path='" + FONT
      + "'/></font></fonts></config>");
    // One 300pt square page holding non-ASCII text in the mapped family, the base64 PNG and a
    // 100x50 SVG with a rectangle and an arc.
    String fo =
      "<fo:root xmlns:fo='http://www.w3.org/1999/XSL/Format'><fo:layout-master-set>"
      + "<fo:simple-page-master master-name='p' page-width='300pt' page-height='300pt' margin='20pt'>"
      + "<fo:region-body/></fo:simple-page-master></fo:layout-master-set>"
      + "<fo:page-sequence master-reference='p'><fo:flow flow-name='xsl-region-body'>"
      + "<fo:block font-family='DejaVu'>Grüße</fo:block>"
      + "<fo:block><fo:instream-foreign-object content-type='image/png'>" + PNG
      + "</fo:instream-foreign-object></fo:block>"
      + "<fo:block><fo:instream-foreign-object content-type='image/svg+xml'>"
      + "<svg xmlns='http://www.w3.org/2000/svg' width='100' height='50'>"
      + "<rect x='0' y='0' width='100' height='50' fill='yellow' stroke='black'/>"
      + "<path d='M 0 50 A 50 50 0 0 1 100 50' stroke='blue' fill='none'/></svg>"
      + "</fo:instream-foreign-object></fo:block></fo:flow></fo:page-sequence></fo:root>";
    // Copies the input unchanged, so the FO document given as data is what gets rendered.
    String identity = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
      + "<xsl:template match='/'><xsl:copy-of select='.'/></xsl:template></xsl:stylesheet>";

    // The config, data, template and output must all be set before `generate` runs.
    FOProcessor p = new FOProcessor();
    p.setConfig(cfg.toString());
    p.setData(new ByteArrayInputStream(fo.getBytes(StandardCharsets.UTF_8)));
    p.setTemplate(new ByteArrayInputStream(identity.getBytes(StandardCharsets.UTF_8)));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    p.generate();
    // ISO-8859-1 maps every byte to one character, so binary streams survive and the ASCII
    // operators stay searchable.
    String pdf = out.toString(StandardCharsets.ISO_8859_1.name());

    // subset font: tagged name, and a font file far smaller than the 740 KB original
    assertTrue(Pattern.compile("/BaseFont /[A-Z]{6}\\+DejaVu#20Sans").matcher(pdf).find());
    // Captures the object number of the embedded font program, so its own /Length can be looked up
    // next.
    Matcher ff = Pattern.compile("/FontFile2 (\\d+) 0 R").matcher(pdf);
    assertTrue(ff.find());
    Matcher len = Pattern.compile("\n" + ff.group(1) + " 0 obj\r?\n<< /Length (\\d+)").matcher(pdf);
    // A subset holds only the glyphs used, so it must stay under 60000 bytes.
    assertTrue(len.find() && Integer.parseInt(len.group(1)) < 60000, "subset size");

    // /Im0 Do paints the image XObject on the page.
    assertTrue(pdf.contains("/Subtype /Image") && pdf.contains("/Im0 Do"));

    // SVG 100x50 wide at 96 per inch is 75x37.5pt: the yellow rectangle fills it, and the arc
    // runs as curves from the bottom left to the bottom right corner
    assertTrue(pdf.contains("1.0 1.0 0.0 rg") && pdf.contains(" 75.0 37.5 re B"));
    // Matches a moveto, one or more curvetos and a stroke. A repeated group keeps its last match,
    // so groups 3 and 4 hold the final curve's end point.
    Matcher arc = Pattern.compile("(\\S+) (\\S+) m (?:\\S+ \\S+ \\S+ \\S+ (\\S+) (\\S+) c ?)+ S").matcher(pdf);
    assertTrue(arc.find());
    double x0 = Double.parseDouble(arc.group(1)), y0 = Double.parseDouble(arc.group(2));
    // The arc must end 75pt to the right of where it started, at the same height.
    assertTrue(Math.abs(Double.parseDouble(arc.group(3)) - (x0 + 75)) < 0.01);
    assertTrue(Math.abs(Double.parseDouble(arc.group(4)) - y0) < 0.01);
  }

  @Test
  public void bmpImageInPdf() throws Exception
  {
    // 2x1 24-bit BMP with its "BM" file header, one red and one blue pixel
    String bmp = "Qk0+AAAAAAAAADYAAAAoAAAAAgAAAAEAAAABABgAAAAAAAgAAAATCwAAEwsAAAAAAAAAAAAAAAD//wAAAAA=";
    // /Width 2 shows that the two-pixel row was read from the BMP header.
    String pdf = pdfWithImage("image/bmp", Base64.getDecoder().decode(bmp));
    assertTrue(pdf.contains("/Subtype /Image") && pdf.contains("/Width 2"));
  }

  @Test
  public void binaryPixmapImageInPdf() throws Exception
  {
    // 2x1 P6 pixmap, one red and one blue pixel
    byte[] ppm = "P6\n2 1\n255\n\377\000\000\000\000\377".getBytes(StandardCharsets.ISO_8859_1);
    String pdf = pdfWithImage("image/x-portable-anymap", ppm);
    assertTrue(pdf.contains("/Subtype /Image") && pdf.contains("/Width 2"));
  }

  @Test
  public void gifWithCommentOfTwoSubBlocksInPdf() throws Exception
  {
    // the comment "abc" "de" in two sub-blocks
    String pdf = pdfWithGif(new byte[] { 0x21, (byte)0xfe, 3, 'a', 'b', 'c', 2, 'd', 'e', 0 });
    assertTrue(pdf.contains("/Subtype /Image") && pdf.contains("/Width 2"));
  }

  @Test
  public void gifWithImageMagickApplicationExtensionInPdf() throws Exception
  {
    // ImageMagick writes its gamma as application data
    String pdf = pdfWithGif("!\377\013ImageMagick\007gamma=0\000".getBytes(StandardCharsets.ISO_8859_1));
    assertTrue(pdf.contains("/Subtype /Image") && pdf.contains("/Width 2"));
  }

  /** A 2x1 GIF, one red and one blue pixel, with the extension spliced in before its image, as PDF. */
  private static String pdfWithGif(byte[] ext) throws Exception
  {
    // An indexed image makes ImageIO write a GIF with a palette of the two colours.
    BufferedImage img = new BufferedImage(2, 1, BufferedImage.TYPE_BYTE_INDEXED);
    img.setRGB(0, 0, 0xff0000);
    img.setRGB(1, 0, 0x0000ff);
    ByteArrayOutputStream gif = new ByteArrayOutputStream();
    ImageIO.write(img, "gif", gif);
    byte[] b = gif.toByteArray();
    // The 13 bytes are the 6-byte header and the 7-byte screen descriptor. If bit 0x80 of packed
    // byte 10 is set, a global colour table of 3 << (n + 1) bytes follows; for example, low bits 1
    // give 12 bytes and so at = 25.
    int at = 13 + ((b[10] & 0x80) != 0 ? 3 << ((b[10] & 7) + 1) : 0);
    ByteArrayOutputStream spliced = new ByteArrayOutputStream();
    // The extension lands after the colour table and before the image data.
    spliced.write(b, 0, at);
    spliced.write(ext);
    spliced.write(b, at, b.length - at);
    return pdfWithImage("image/gif", spliced.toByteArray());
  }

  /** A page with the image alone, rendered to PDF. */
  private static String pdfWithImage(String contentType, byte[] image) throws Exception
  {
    // The same page layout as the first test, with only the image in its single block.
    String fo =
      "<fo:root xmlns:fo='http://www.w3.org/1999/XSL/Format'><fo:layout-master-set>"
      + "<fo:simple-page-master master-name='p' page-width='300pt' page-height='300pt' margin='20pt'>"
      + "<fo:region-body/></fo:simple-page-master></fo:layout-master-set>"
      + "<fo:page-sequence master-reference='p'><fo:flow flow-name='xsl-region-body'>"
      + "<fo:block><fo:instream-foreign-object content-type='" + contentType + "'>"
      + Base64.getEncoder().encodeToString(image)
      + "</fo:instream-foreign-object></fo:block></fo:flow></fo:page-sequence></fo:root>";
    String identity = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
      + "<xsl:template match='/'><xsl:copy-of select='.'/></xsl:template></xsl:stylesheet>";

    // No config is set here, so these renders use the processor's defaults.
    FOProcessor p = new FOProcessor();
    p.setData(new ByteArrayInputStream(fo.getBytes(StandardCharsets.UTF_8)));
    p.setTemplate(new ByteArrayInputStream(identity.getBytes(StandardCharsets.UTF_8)));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    p.setOutput(out);
    p.generate();
    return out.toString(StandardCharsets.ISO_8859_1.name());
  }
}
