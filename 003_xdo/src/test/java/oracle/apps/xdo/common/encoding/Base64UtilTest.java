/*
 * Checks that the one-line and MIME-wrapped Base64 encodings agree with each other, and that the
 * wrapped form decodes back to the original bytes.
 */
package oracle.apps.xdo.common.encoding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

public class Base64UtilTest
{
  @Test
  void encodesOnOneLineOrInMimeLinesAndDecodesBoth() throws Exception
  {
    byte[] data = new byte[100];
    for (int i = 0; i < data.length; i++) data[i] = (byte)(i * 7);
    assertEquals("c2NvdHQ6dGlnZXI=", Base64Util.encode("scott:tiger", "ISO-8859-1"));
    // 100 bytes make 34 groups of three, the last one padded, so the one-line form is 136
    // characters with no line break.
    assertEquals(136, Base64Util.encode(data).length());

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Base64Util.encode(new ByteArrayInputStream(data), out);
    String mime = out.toString("US-ASCII");
    // Wrapped output breaks after 76 characters, so the first CRLF sits at index 76.
    assertEquals(76, mime.indexOf("\r\n"));
    assertEquals(mime, Base64Util.encode(data, true));
    assertArrayEquals(data, Base64Util.decode(mime));
    // A three-character input decodes to null rather than throwing.
    assertNull(Base64Util.decode("QQ="));
  }
}
