package oracle.apps.xdo.template.rtf.img;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class WMF2SVGTranscoderTest
{
  ByteArrayOutputStream bytes = new ByteArrayOutputStream();

  void w(int... words)
  {
    for (int v : words) { bytes.write(v & 0xff); bytes.write((v >> 8) & 0xff); }
  }

  /** placeable header (1440 units an inch, 2000 x 1000, so 20 units a point), standard header */
  void header()
  {
    w(0xCDD7, 0x9AC6, 0, 0, 0, 2000, 1000, 1440, 0, 0);
    int sum = 0;
    byte[] b = bytes.toByteArray();
    for (int i = 0; i < 20; i += 2) sum ^= (b[i] & 0xff) | ((b[i + 1] & 0xff) << 8);
    w(sum);
    w(1, 9, 0x300, 0, 0, 1, 7, 0, 0);            // sizes are not checked by the reader
    w(5, 0, 0x20B, 0, 0);                        // SetWindowOrg
    w(5, 0, 0x20C, 1000, 2000);                  // SetWindowExt
  }

  /** ends the records and runs the converter as its main does; returns the SVG file */
  Path transcode(Path dir) throws Exception
  {
    w(3, 0, 0);                                  // EOF
    Path wmf = dir.resolve("a.wmf"), svg = dir.resolve("a.svg");
    Files.write(wmf, bytes.toByteArray());
    WMF2SVGTranscoder.main(new String[] { wmf.toString(), svg.toString() });
    return svg;
  }

  static XMLDocument parse(Path svg) throws Exception
  {
    DOMParser p = new DOMParser();
    p.parse(svg.toUri().toURL());
    return p.getDocument();
  }

  @Test
  void metafileBecomesSVG(@TempDir Path dir) throws Exception
  {
    header();
    w(7, 0, 0x2FC, 0, 0x00FF, 0, 0);             // CreateBrushIndirect, red
    w(4, 0, 0x12D, 0);                           // SelectObject
    w(7, 0, 0x418, 800, 1500, 200, 500);         // Ellipse b,r,t,l
    XMLDocument doc = parse(transcode(dir));
    Element e = (Element)doc.getElementsByTagName("ellipse").item(0);
    assertEquals("50.0", e.getAttribute("cx"));
    assertEquals("15.0", e.getAttribute("ry"));
    assertEquals("#FF0000", ((Element)e.getParentNode()).getAttribute("style")
                              .replaceAll(".*fill: (#\\w+).*", "$1"));
  }

  @Test
  void textRecordsBecomeText(@TempDir Path dir) throws Exception
  {
    header();
    w(15, 0, 0x2FB, 200, 0, 0, 0, 400, 0, 0, 0, 0, 'A' | 'r' << 8, 'i' | 'a' << 8, 'l'); // CreateFontIndirect
    w(4, 0, 0x12D, 0);                           // SelectObject
    w(6, 0, 0x521, 0, 300, 400);                 // TextOut, empty string
    w(8, 0, 0x521, 3, 'a' | '<' << 8, 'b', 300, 400); // TextOut "a<b"
    XMLDocument doc = parse(transcode(dir));
    assertEquals("a<b", doc.getElementsByTagName("text").item(1).getTextContent());
  }

  @Test
  void dibBitBltIsPlacedAtItsDestination(@TempDir Path dir) throws Exception
  {
    header();
    // DibBitBlt SRCCOPY, src y,x, height, width, dest y,x, then a 1 x 1 24-bit bitmap
    w(33, 0, 0x940, 0x0020, 0x00CC, 0, 0, 100, 200, 300, 400);
    w(40, 0, 1, 0, 1, 0, 1, 24, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00FF, 0);
    // DibBitBlt WHITENESS without a bitmap: a reserved word follows src y,x
    w(12, 0, 0x940, 0x0062, 0x00FF, 0, 0, 0, 100, 200, 300, 400);
    // read as text: the SVG does not declare the xlink prefix of its images
    String svg = new String(Files.readAllBytes(transcode(dir)), "UTF-8");
    assertTrue(svg.contains("<image x=\"20.0\" y=\"15.0\" width=\"10.0\" height=\"5.0\" xlink:href=\"data:image/png;"), svg);
    assertTrue(svg.contains("fill=\"#FFFFFF\" x=\"20.0\" y=\"15.0\" w=\"10.0\" h=\"5.0\""), svg);
  }
}
