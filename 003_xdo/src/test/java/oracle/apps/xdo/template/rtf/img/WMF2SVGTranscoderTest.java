package oracle.apps.xdo.template.rtf.img;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
  static ByteArrayOutputStream bytes = new ByteArrayOutputStream();

  static void w(int... words)
  {
    for (int v : words) { bytes.write(v & 0xff); bytes.write((v >> 8) & 0xff); }
  }

  @Test
  void metafileBecomesSVG(@TempDir Path dir) throws Exception
  {
    // placeable header (1440 units an inch, 2000 x 1000), standard header, records, end
    w(0xCDD7, 0x9AC6, 0, 0, 0, 2000, 1000, 1440, 0, 0);
    int sum = 0;
    byte[] b = bytes.toByteArray();
    for (int i = 0; i < 20; i += 2) sum ^= (b[i] & 0xff) | ((b[i + 1] & 0xff) << 8);
    w(sum);
    w(1, 9, 0x300, 0, 0, 1, 7, 0, 0);            // sizes are not checked by the reader
    w(5, 0, 0x20B, 0, 0);                        // SetWindowOrg
    w(5, 0, 0x20C, 1000, 2000);                  // SetWindowExt
    w(7, 0, 0x2FC, 0, 0x00FF, 0, 0);             // CreateBrushIndirect, red
    w(4, 0, 0x12D, 0);                           // SelectObject
    w(7, 0, 0x418, 800, 1500, 200, 500);         // Ellipse b,r,t,l
    w(3, 0, 0);                                  // EOF
    Path wmf = dir.resolve("a.wmf"), svg = dir.resolve("a.svg");
    Files.write(wmf, bytes.toByteArray());
    WMF2SVGTranscoder.main(new String[] { wmf.toString(), svg.toString() });

    DOMParser p = new DOMParser();
    p.parse(svg.toUri().toURL());
    XMLDocument doc = p.getDocument();
    Element e = (Element)doc.getElementsByTagName("ellipse").item(0);
    assertEquals("50.0", e.getAttribute("cx"));
    assertEquals("15.0", e.getAttribute("ry"));
    assertEquals("#FF0000", ((Element)e.getParentNode()).getAttribute("style")
                              .replaceAll(".*fill: (#\\w+).*", "$1"));
  }
}
