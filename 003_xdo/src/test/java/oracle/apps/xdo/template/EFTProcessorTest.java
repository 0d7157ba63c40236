package oracle.apps.xdo.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * eText jobs: an RTF template and XML data give a text file (G1), an RTF
 * inbound template and a text file give XML (G2). The templates are tables as
 * Word writes them; payments.xml holds two batches of payments.
 */
public class EFTProcessorTest
{
  private static final String DIR = "/oracle/apps/xdo/template/eft/";

  @TempDir
  File tmp;

  private static InputStream resource(String name)
  {
    return EFTProcessorTest.class.getResourceAsStream(DIR + name);
  }

  private String outbound(String template) throws Exception
  {
    File xsl = new File(tmp, template + ".xsl"), txt = new File(tmp, template + ".txt");
    EFTProcessor processor = new EFTProcessor();
    processor.setTemplate(resource(template));
    processor.setData(resource("payments.xml"));
    processor.setXSL(xsl.getPath());
    processor.setOutput(txt.getPath());
    processor.process();

    // the compiled XSL gives the same text through EFTGeneratorProcessor
    EFTGeneratorProcessor generator = new EFTGeneratorProcessor();
    generator.loadXML(resource("payments.xml"));
    generator.loadXSL(xsl.getPath());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    generator.process(out);
    String text = new String(Files.readAllBytes(txt.toPath()), "ISO-8859-1");
    assertEquals(text, out.toString("ISO-8859-1"));
    return text;
  }

  @Test
  void fixedPositionRecordsWithSequenceFunctionsConditionAndTotal() throws Exception
  {
    // per batch: a header, a record per payment above 0 (sequence reset per batch, amount in
    // cents, payee and city joined and padded with dots, currency decoded, invoice numbers
    // concatenated), and a trailer with the count of payments and the total; numbers pad left
    // with zeros, text pads right with spaces and is cut to its length
    assertEquals("H0001FIRST\n" +
                 "P00020000001250Acme/Paris..DI1+I2   \n" +
                 "P00030000000725Carla/Oslo..FI4      \n" +
                 "T00030000019.75\n" +
                 "H0001SECON\n" +
                 "P00020000010000Dan/Bonn....DI5      \n" +
                 "T00010000000100\n",
                 outbound("payments-fixed.rtf"));
  }

  @Test
  void delimitedRecordsEndWithTheNewRecordCharacter() throws Exception
  {
    // a periodic sequence, the payee cut to its maximum length 3, a concatenation, twice the
    // amount and a condition, separated by ';'; records end with "Carriage Return"
    assertEquals("1;Acm;Acme@Paris;25;dollar\r\n" +
                 "2;Bob;Bob@Rome;0;other\r\n" +
                 "3;Car;Carla@Oslo;14.5;other\r\n" +
                 "4;Dan;Dan@Bonn;200;dollar\r\n",
                 outbound("payments-delimited.rtf"));
  }

  @Test
  void inboundDelimitedTextToXmlFromStreams() throws Exception
  {
    // no schema, XSL or intermediate file is named: all stay in memory
    EFTINProcessor processor = new EFTINProcessor();
    processor.setTemplate(resource("inbound-delimited.rtf"));
    processor.setData(resource("inbound.txt"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    processor.setOutput(out);
    processor.process();
    out.flush();
    String xml = out.toString("ISO-8859-1").replaceAll(" xmlns:\\w+=\"[^\"]*\"", "");
    // "~," is an escaped separator
    assertTrue(xml.endsWith("<Payments><Payment><Name>Acme</Name><Cents>1250</Cents></Payment>" +
                            "<Payment><Name>Bob, Jr</Name><Cents>75</Cents></Payment>" +
                            "<Payment><Name>Carla</Name><Cents>100000</Cents></Payment></Payments>"),
               xml);
  }
}
