/*
 * Runs the translation round trip for RTF templates. RTFProcessor writes a template's translatable
 * text to an XLIFF file, and XLIFFUtil.XLIFF2TransUnits reads it into trans-units held in a
 * Hashtable. After a target value is set, applyXLIFF puts the translations into a stylesheet that
 * RTFProcessor makes from the same RTF. The printed stylesheet is then run by XSLProcessor over
 * sample data to check the output, where fields in the source text appear as numbered placeholders
 * such as [&1].
 */
package oracle.apps.xdo.template.rtf.xliff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;

import oracle.apps.xdo.common.xliff.TransUnit;
import oracle.apps.xdo.template.RTFProcessor;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XSLProcessor;
import oracle.xml.parser.v2.XSLStylesheet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XLIFFUtilTest
{
  /**
   * Parses an XML string with the Oracle DOM parser and returns its document. The tests use it for
   * the XLIFF file, the stylesheets and the sample data.
   */
  static XMLDocument parse(String xml) throws Exception
  {
    DOMParser dp = new DOMParser();
    dp.parse(new StringReader(xml));
    return dp.getDocument();
  }

  @Test
  void extractTranslateAndApply(@TempDir Path dir) throws Exception
  {
    File rtf = dir.resolve("t.rtf").toFile();
    Files.write(rtf.toPath(), ("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0\\fswiss\\fcharset0 Arial;}}\\sectd\n" +
      "\\pard\\plain{\\f0 Invoice for <?CUSTOMER_NAME?>}\\par\n" +
      "\\pard\\plain{\\f0 Thank you}\\par\n\\pard\\plain{\\f0 <?TOTAL?>}\\par\n}")
      .getBytes(StandardCharsets.ISO_8859_1));
    File xlf = dir.resolve("t.xlf").toFile();
    // (XLIFFExtractor's main does the same, but ends the JVM when anything was logged before)
    RTFProcessor extractor = new RTFProcessor(rtf.getPath());
    // The stylesheet output is thrown away; only the XLIFF file written to xlf is used from this
    // run.
    extractor.setOutput(new ByteArrayOutputStream());
    extractor.setXLIFFOutput(xlf.getPath());
    extractor.process();

    XMLDocument xliff = parse(new String(Files.readAllBytes(xlf.toPath()), StandardCharsets.UTF_8));
    Hashtable units = XLIFFUtil.XLIFF2TransUnits(xliff);
    // a field alone is no text to translate
    assertEquals(2, units.size());
    // Finds the unit of the first paragraph, where the field CUSTOMER_NAME stands as [&1]. The
    // target keeps that placeholder, so the field value is put back among the translated words.
    TransUnit invoice = null;
    for (Object o : units.values())
      if (((TransUnit)o).getSourceValue().equals("Invoice for [&1]"))
        invoice = (TransUnit)o;
    invoice.setTargetValue("Facture pour [&1] !");

    ByteArrayOutputStream xsl = new ByteArrayOutputStream();
    // A second stylesheet is made from the same RTF and then translated. The units come from the
    // extraction above, so both runs must read the same template text.
    RTFProcessor p = new RTFProcessor(rtf.getPath());
    p.setOutput(xsl);
    p.process();
    XMLDocument doc = parse(xsl.toString("UTF-8"));
    // applyXLIFF changes the document in place, using the targets together with the language and
    // territory; the printed result carries _XDOLOCALE as fr-FR.
    XLIFFUtil.applyXLIFF(doc, units, "fr", "FR");

    // the translated stylesheet is written out, as a translated template is stored
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    doc.print(printed);
    String translated = printed.toString("UTF-8");
    assertTrue(translated.contains("<xsl:param name=\"_XDOLOCALE\">fr-FR</xsl:param>"));

    ByteArrayOutputStream fo = new ByteArrayOutputStream();
    // Runs the translated stylesheet over data where CUSTOMER_NAME is ACME, so [&1] becomes ACME.
    // "Thank you" had no target set and keeps its source wording.
    new XSLProcessor().processXSL(new XSLStylesheet(parse(translated), null),
      parse("<R><CUSTOMER_NAME>ACME</CUSTOMER_NAME><TOTAL>9</TOTAL></R>"), fo);
    String out = fo.toString("UTF-8");
    assertTrue(out.contains("Facture pour ACME !"), out);
    assertTrue(out.contains("Thank you"));
  }

  /**
   * Checks that bracketed text and ampersands in a translation that are not placeholders come out
   * literally.
   */
  @Test
  void translationKeepsItsBrackets(@TempDir Path dir) throws Exception
  {
    File rtf = dir.resolve("b.rtf").toFile();
    Files.write(rtf.toPath(), ("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0\\fswiss\\fcharset0 Arial;}}\\sectd\n" +
      "\\pard\\plain{\\f0 Total for <?CUSTOMER_NAME?>}\\par\n}").getBytes(StandardCharsets.ISO_8859_1));
    File xlf = dir.resolve("b.xlf").toFile();
    RTFProcessor extractor = new RTFProcessor(rtf.getPath());
    extractor.setOutput(new ByteArrayOutputStream());
    extractor.setXLIFFOutput(xlf.getPath());
    extractor.process();
    Hashtable units = XLIFFUtil.XLIFF2TransUnits(
      parse(new String(Files.readAllBytes(xlf.toPath()), StandardCharsets.UTF_8)));
    TransUnit total = (TransUnit)units.values().iterator().next();
    // Only [&1] names a field of this unit. [2024], [&x] and the unmatched trailing [ must pass
    // through as plain text, and each & shows as &amp; in the XML output.
    total.setTargetValue("Total [2024] R&D [&x] pour [&1] [");

    ByteArrayOutputStream xsl = new ByteArrayOutputStream();
    RTFProcessor p = new RTFProcessor(rtf.getPath());
    p.setOutput(xsl);
    p.process();
    XMLDocument doc = parse(xsl.toString("UTF-8"));
    XLIFFUtil.applyXLIFF(doc, units, "fr", "FR");
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    doc.print(printed);

    ByteArrayOutputStream fo = new ByteArrayOutputStream();
    new XSLProcessor().processXSL(new XSLStylesheet(parse(printed.toString("UTF-8")), null),
      parse("<R><CUSTOMER_NAME>ACME</CUSTOMER_NAME></R>"), fo);
    String out = fo.toString("UTF-8");
    assertTrue(out.contains("Total [2024] R&amp;D [&amp;x] pour ACME ["), out);
  }
}
