/*
 * Round-trips a one-page form through PDFSecurityUtil's encrypt and decrypt, reads
 * PDFBox-encrypted files with the same decrypt, and checks two parsing helpers that encrypted
 * files rely on. assertPlain is the shared check: a decrypted file opens without a password, keeps
 * its NAME field and still shows the Secret text.
 */
package oracle.apps.xdo.common.pdf.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Properties;

import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.template.pdf.util.PDFObjectTokenizer;
import oracle.apps.xdo.template.pdf.PDFTestFiles;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.jupiter.api.Test;

/**
 * Encrypting (RC4 40 bit, revision 2, and 128 bit, revision 3) and decrypting, also PDFs
 * encrypted by another tool, which writes /O and /U as hex strings and pads U arbitrarily.
 */
public class PDFSecurityUtilTest
{
  private static byte[] input() throws Exception
  {
    return PDFTestFiles.form("Secret", new String[] { "NAME" }, new float[][] { { 72, 700 } });
  }

  /**
   * The first test asserts that level 0 gives revision 2 with a 40-bit key and level 1 gives
   * revision 3 with 128 bits; the open password is user and the permissions password is owner.
   */
  private static byte[] encrypt(byte[] pdf, String level) throws Exception
  {
    Properties p = new Properties();
    p.put("pdf-security", "true");
    p.put("pdf-open-password", "user");
    p.put("pdf-permissions-password", "owner");
    p.put("pdf-encryption-level", level);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertTrue(new PDFSecurityUtil(new ByteArrayInputStream(pdf), out).encrypt(p));
    return out.toByteArray();
  }

  /**
   * Returns null when decrypt reports failure, so a wrong password shows up as null instead of as
   * an empty buffer.
   */
  private static byte[] decrypt(byte[] pdf, String user, String owner)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    boolean ok = new PDFSecurityUtil(new ByteArrayInputStream(pdf), out).decrypt(user, owner);
    return ok ? out.toByteArray() : null;
  }

  private static void assertPlain(byte[] pdf) throws Exception
  {
    try (PDDocument doc = PDDocument.load(pdf))
    {
      assertFalse(doc.isEncrypted());
      assertEquals("NAME", doc.getDocumentCatalog().getAcroForm().getFields().get(0)
                              .getPartialName());
    }
    assertTrue(PDFTestFiles.text(pdf, 1).contains("Secret"));
  }

  @Test
  public void encryptsWithBothRevisionsAndDecryptsBack() throws Exception
  {
    String[] levels = { "0", "1" };
    for (int i = 0; i < 2; i++)
    {
      byte[] enc = encrypt(input(), levels[i]);
      try (PDDocument doc = PDDocument.load(enc, "user"))
      {
        assertEquals(2 + i, doc.getEncryption().getRevision());
        assertEquals(i == 0 ? 40 : 128, doc.getEncryption().getLength());
      }
      // A wrong owner password fails even when the user password is right.
      assertEquals(null, decrypt(enc, "user", "wrong"));
      assertPlain(decrypt(enc, "user", "owner"));
    }
  }

  @Test
  public void decryptsPdfEncryptedByAnotherTool() throws Exception
  {
    int[] keyLengths = { 40, 128 };
    for (int keyLength : keyLengths)
    {
      PDDocument doc = PDDocument.load(input());
      StandardProtectionPolicy policy =
        new StandardProtectionPolicy("owner", "user", new AccessPermission());
      policy.setEncryptionKeyLength(keyLength);
      // AES is turned off, so PDFBox writes RC4 encryption at both key lengths.
      policy.setPreferAES(false);
      doc.protect(policy);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      doc.save(out);
      doc.close();

      assertPlain(decrypt(out.toByteArray(), "user", "owner"));
    }
  }

  @Test
  public void literalStringsKeepOctalEscapes() throws Exception
  {
    // Octal escapes take at most three digits: \101 is A, \050 is an opening parenthesis followed
    // by a literal 1, and \12 is a line feed.
    assertArrayEquals("A(1\n".getBytes("ISO-8859-1"),
                      PDFString.unescape("\\101\\0501\\12".getBytes("ISO-8859-1")));
  }

  /** Encrypted strings are binary: they may end in an escaped backslash or hold "<<". */
  @Test
  public void dictionaryScanStepsOverEncryptedStrings() throws Exception
  {
    byte[] dict = "<</O (a\\\\) /U (<<) >> trailer".getBytes("ISO-8859-1");
    // The bytes are <</O (a\\) /U (<<) >> trailer. The doubled backslash does not escape the
    // closing parenthesis, and the << inside a string opens no dictionary, so the result is 21,
    // the index just past the closing >>.
    assertEquals(21, PDFObjectTokenizer.getDictionaryEndIdx(0, dict.length, dict));
  }
}
