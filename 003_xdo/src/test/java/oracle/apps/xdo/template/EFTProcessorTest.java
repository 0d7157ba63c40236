/*
 * Tests eText processing in both directions. Outbound, EFTProcessor compiles an RTF table template
 * into an XSL file and applies it to XML data to write a text file. Inbound, EFTINProcessor reads
 * a text file against an RTF inbound template and writes XML. Templates come from classpath
 * resources under DIR or from rtf(), which turns a pipe-and-newline shorthand into Word-style RTF
 * tables. Every file goes into the per-test temp folder. outbound() also reruns the saved XSL
 * through EFTGeneratorProcessor and requires the same text, so the compiled XSL alone must
 * reproduce the output.
 */
package oracle.apps.xdo.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * eText jobs: an RTF template and XML data give a text file, an RTF
 * inbound template and a text file give XML. The templates are tables as
 * Word writes them; payments.xml holds two batches of payments.
 */
public class EFTProcessorTest
{
  /**
   * The leading slash makes Class.getResourceAsStream resolve the name from the classpath root,
   * not from this class's package.
   */
  private static final String DIR = "/oracle/apps/xdo/template/eft/";

  /**
   * JUnit injects a new folder for each test, so fixed names such as "t.txt" never meet files from
   * another test.
   */
  @TempDir
  File tmp;

  private static InputStream resource(String name)
  {
    // Class.getResourceAsStream returns null for a name it cannot find, so a misspelt resource
    // reaches the processor as a null stream.
    return EFTProcessorTest.class.getResourceAsStream(DIR + name);
  }

  private String outbound(String template) throws Exception
  {
    // The XSL goes to a real file because the second half of this method loads it again by path.
    File xsl = new File(tmp, template + ".xsl"), txt = new File(tmp, template + ".txt");
    EFTProcessor processor = new EFTProcessor();
    processor.setTemplate(resource(template));
    processor.setData(resource("payments.xml"));
    processor.setXSL(xsl.getPath());
    processor.setOutput(txt.getPath());
    // Compiles the template to the XSL path and then applies it to the data, writing the text
    // file.
    processor.process();

    // the compiled XSL gives the same text through EFTGeneratorProcessor
    EFTGeneratorProcessor generator = new EFTGeneratorProcessor();
    // A fresh stream of the data is needed because the first one was read to its end by process().
    generator.loadXML(resource("payments.xml"));
    generator.loadXSL(xsl.getPath());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    generator.process(out);
    // ISO-8859-1 maps each byte to one char, so the two outputs are compared byte for byte.
    String text = new String(Files.readAllBytes(txt.toPath()), "ISO-8859-1");
    assertEquals(text, out.toString("ISO-8859-1"));
    return text;
  }

  /** an RTF template of word processor tables: "|" divides cells, "\n" rows, an empty row tables */
  private static InputStream rtf(String rows) throws Exception
  {
    // RTF prologue with a one-font table (Arial as f0), section defaults and a plain paragraph.
    StringBuffer sb = new StringBuffer("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 Arial;}}\\sectd\\pard\\plain\n");
    for (String row : rows.split("\n"))
    {
      // The limit -1 keeps trailing empty strings, so "a|b|" gives three cells and the empty
      // COMMENTS column of the shorthand survives as its own cell.
      String[] cells = row.split("\\|", -1);
      // A blank line becomes a paragraph outside any table, which ends one table and lets the next
      // row start another.
      if (row.length() == 0)
        sb.append("\\pard\\plain {\\par}\n");
      else
      {
        sb.append("\\trowd\\trgaph108");
        // Right cell borders spread evenly over 9000 twips; with six cells this gives 1500, 3000,
        // ..., 9000, multiplying before dividing so integer division does not drift.
        for (int i = 1; i <= cells.length; i++)
          sb.append("\\cellx").append(i * 9000 / cells.length);
        // \intbl with \itap1 marks each paragraph as table content at nesting depth 1; the cell
        // text is copied in as it stands.
        for (String cell : cells)
          sb.append("\\pard\\plain\\intbl\\itap1 {").append(cell).append("}\\cell ");
        sb.append("\\row\n");
      }
    }
    // A last paragraph closes the final table, and the brace closes the group opened by {\rtf1.
    sb.append("\\pard\\plain {\\par}}");
    // Template characters outside ISO-8859-1 would be replaced by String.getBytes; the shorthand
    // here only uses Latin-1.
    return new ByteArrayInputStream(sb.toString().getBytes("ISO-8859-1"));
  }

  private static InputStream utf8(String text) throws Exception
  {
    // The XML carries no declaration, so the parser falls back to UTF-8, which matches these
    // bytes, including the non-ASCII payees.
    return new ByteArrayInputStream(text.getBytes("UTF-8"));
  }

  /**
   * Trace of Acme: 12.5 becomes 1250 cents and is padded to "0000001250". The header takes
   * sequence 1, so the payments of a batch start at 0002. The batch names are cut to five
   * characters ("FIRST", "SECON"). The first trailer total is 12.5 + 7.25 = 19.75, with Bob's 0
   * adding nothing.
   */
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

  /**
   * Twice each amount: 12.5 gives 25, Bob's 0 stays 0, 7.25 gives 14.5 and 100 gives 200. The
   * sequence runs 1 to 4 across both batches without a reset.
   */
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

  /**
   * The template and data come in as Readers rather than byte streams, and the first two records
   * must match the stream-based delimited run.
   */
  @Test
  void outboundTemplateAndDataFromReaders() throws Exception
  {
    File txt = new File(tmp, "r.txt");
    EFTProcessor processor = new EFTProcessor();
    // Decoding the template as ISO-8859-1 keeps each RTF byte as one char.
    processor.setTemplate(new java.io.InputStreamReader(resource("payments-delimited.rtf"), "ISO-8859-1"));
    processor.setData(new java.io.InputStreamReader(resource("payments.xml"), "UTF-8"));
    processor.setXSL(new File(tmp, "r.xsl").getPath());
    processor.setOutput(txt.getPath());
    processor.process();
    assertTrue(new String(Files.readAllBytes(txt.toPath()), "ISO-8859-1")
               .startsWith("1;Acm;Acme@Paris;25;dollar\r\n2;Bob;Bob@Rome;0;other\r\n"));
  }

  /**
   * Trace with "." for thousands and "," for decimals: 1234.5 in "#.##0,00" is "1.234,50", exactly
   * 8 characters. 2 is "2,00", padded left with zeros to "00002,00". UPPER("Müller") cut to 4 is
   * "MÜLL". PaySeq gives 10 and 11, then 10 again for the second batch.
   */
  @Test
  void separatorSettingsNonAsciiCaseAndSequencesAcrossRuns() throws Exception
  {
    // records of two levels in one table; a periodic sequence goes on from the number handed in,
    // one reset per batch starts again at its START AT
    String head = "<POSITION>|<LENGTH>|<FORMAT>|<PAD>|<DATA>|<COMMENTS>\n";
    String template =
      "<TEMPLATE TYPE>|FIXED_POSITION_BASED\n<NUMBER THOUSANDS SEPARATOR>|.\n" +
      "<NUMBER DECIMAL SEPARATOR>|,\n\n" +
      "<DEFINE SEQUENCE>|FileSeq\n<RESET AT LEVEL>|PERIODIC_SEQUENCE\n<INCREMENT BASIS>|LEVEL\n" +
      "<START AT>|1\n<END DEFINE SEQUENCE>|FileSeq\n<DEFINE SEQUENCE>|PaySeq\n" +
      "<RESET AT LEVEL>|BATCH\n<INCREMENT BASIS>|RECORD\n<START AT>|10\n<END DEFINE SEQUENCE>|PaySeq\n\n" +
      "<LEVEL>|BATCHES\n<NEW RECORD>|H\n" + head + "1|3|Number||SEQUENCE_NUMBER(FileSeq)|\n" +
      "<LEVEL>|BATCH\n<LEVEL>|PAYMENT\n<NEW RECORD>|P\n" + head +
      "1|2|Number||SEQUENCE_NUMBER(PaySeq)|\n3|4|Alpha||UPPER(PAYEE)|\n7|8|Number, #.##0,00||AMOUNT|\n" +
      "<END LEVEL>|PAYMENT\n<END LEVEL>|BATCH\n<END LEVEL>|BATCHES";
    // The non-ASCII payees check that upper-casing and cutting count characters, each written as
    // one ISO-8859-1 byte.
    String data = "<BATCHES><BATCH><PAYMENT><PAYEE>Müller</PAYEE><AMOUNT>1234.5</AMOUNT></PAYMENT>" +
      "<PAYMENT><PAYEE>éa</PAYEE><AMOUNT>2</AMOUNT></PAYMENT></BATCH>" +
      "<BATCH><PAYMENT><PAYEE>ø</PAYEE><AMOUNT>3</AMOUNT></PAYMENT></BATCH></BATCHES>";
    File xsl = new File(tmp, "seq.xsl"), txt = new File(tmp, "seq.txt");
    EFTProcessor processor = new EFTProcessor();
    processor.setTemplate(rtf(template));
    processor.setData(utf8(data));
    processor.setXSL(xsl.getPath());
    processor.setOutput(txt.getPath());
    processor.process();
    // Only the FileSeq header differs between the two runs, so both compare against these same
    // payment records.
    String records = "10MÜLL1.234,50\n11ÉA  00002,00\n10Ø   00003,00\n";
    assertEquals("001\n" + records, new String(Files.readAllBytes(txt.toPath()), "ISO-8859-1"));

    EFTGeneratorProcessor generator = new EFTGeneratorProcessor();
    // Hands in 41 before processing, so the header prints "041" instead of "001".
    generator.setSequenceNumber("FileSeq", "41");
    generator.loadXML(utf8(data));
    generator.loadXSL(xsl.getPath());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    generator.process(out);
    assertEquals("041\n" + records, out.toString("ISO-8859-1"));
    // After the run, the generator reports the value that follows the one it used.
    assertEquals("42", generator.getSequenceNumber("FileSeq"));
  }

  /**
   * The SUM sits in a record of the single BATCHES level, so exactly one line is written. Its
   * empty MAXIMUM LENGTH cell leaves 119.75 uncut.
   */
  @Test
  void fileLevelSumOverAPathAddsTheRecordsOfEveryBatch() throws Exception
  {
    // the amounts of both batches: 12.5 + 0 + 7.25 + 100
    String template = "<TEMPLATE TYPE>|DELIMITER_BASED\n\n<LEVEL>|BATCHES\n<NEW RECORD>|Trl\n" +
      "<MAXIMUM LENGTH>|<FORMAT>|<DATA>|<COMMENTS>\n|Number|SUM(BATCH/PAYMENT/AMOUNT)|\n<END LEVEL>|BATCHES";
    File txt = new File(tmp, "sum.txt");
    EFTProcessor processor = new EFTProcessor();
    processor.setTemplate(rtf(template));
    processor.setData(resource("payments.xml"));
    processor.setXSL(new File(tmp, "sum.xsl").getPath());
    processor.setOutput(txt.getPath());
    processor.process();
    assertEquals("119.75\n", new String(Files.readAllBytes(txt.toPath()), "ISO-8859-1"));
  }

  /**
   * Trace: "BA001" has key B at position 1, so it is a Hdr with Id "A001" from positions 2 to 5.
   * "Pbob  " is a Pay. "T001" is a Trl whose Count "001" goes through TO_NUMBER to 1. The second
   * batch has no payment, and its "T000" gives 0.
   */
  @Test
  void inboundFixedRecordsEndedByNewlinesUnderTheNamedRoot() throws Exception
  {
    // the last record of the file closes its level too
    String template =
      "<TEMPLATE TYPE>|INBOUND_FIXED_POSITION_BASED\n<RECORD TERMINATOR>|os:newline\n" +
      "<RECORD KEY POSITION>|1\n<ROOT ELEMENT>|LOCKBOX\n\n" +
      "<START INPUT LEVEL>|BATCH\n<INPUT RECORD NAME>|Hdr\n<INPUT RECORD KEY>|'B'\n" +
      "<POSITION>|<LENGTH>|<FORMAT>|<FIELD NAME>\n1|1|Alpha|RecType\n2|4|Alpha|Id\n\n" +
      "<START INPUT LEVEL>|PAYMENT\n<INPUT RECORD NAME>|Pay\n<INPUT RECORD KEY>|'P'\n" +
      "<POSITION>|<LENGTH>|<FORMAT>|<FIELD NAME>\n1|1|Alpha|RecType\n2|5|Alpha|Payer\n" +
      "<END INPUT LEVEL>|PAYMENT\n\n" +
      "<INPUT RECORD NAME>|Trl\n<INPUT RECORD KEY>|'T'\n" +
      "<POSITION>|<LENGTH>|<FORMAT>|<FIELD NAME>\n1|1|Alpha|RecType\n2|3|Number|Count\n" +
      "<END INPUT LEVEL>|BATCH\n\n" +
      "<MAPPING INPUT TO DESTINATION>|yes\n<DESTINATION LEVEL>|Batches/Batch\n<LEVEL MAPPING>|BATCH\n" +
      "<DESTINATION FIELD>|<MAPPING>|<COMMENTS>\nId|Id|\nCount|TO_NUMBER(Count)|\n" +
      "<END DESTINATION LEVEL>|Batches/Batch";
    EFTINProcessor processor = new EFTINProcessor();
    processor.setTemplate(rtf(template));
    // Each record ends in "\n" to match the os:newline terminator, including the last one.
    processor.setData(utf8("BA001\nPbob  \nT001\nBA002\nT000\n"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    processor.setOutput(out);
    processor.process();
    // Namespace declarations are stripped so the comparison does not depend on which prefixes the
    // XML writer declares.
    String xml = out.toString("ISO-8859-1").replaceAll(" xmlns:\\w+=\"[^\"]*\"", "");
    // endsWith skips the XML declaration and anything else written before the mapped elements.
    assertTrue(xml.endsWith("<Batches><Batch><Id>A001</Id><Count>1</Count></Batch>" +
                            "<Batch><Id>A002</Id><Count>0</Count></Batch></Batches>"), xml);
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

  @Test
  void inboundFieldWithTwoEscapedSeparators() throws Exception
  {
    // every "~," of a field is an escaped separator, not only the first
    EFTINProcessor processor = new EFTINProcessor();
    processor.setTemplate(resource("inbound-delimited.rtf"));
    // The third field "2" comes out as 200 Cents, as it does for the stream-based runs.
    processor.setData(utf8("P,Smith~, Jones~, Co,2\n"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    processor.setOutput(out);
    processor.process();
    String xml = out.toString("ISO-8859-1");
    assertTrue(xml.endsWith("<Payment><Name>Smith, Jones, Co</Name><Cents>200</Cents></Payment></Payments>"), xml);
  }

  /**
   * The first run, given a template, also writes the schema and XSL it derives to these paths. The
   * second run has no template and must read those files back and give the same bytes.
   */
  @Test
  void inboundWithoutTemplateReadsTheSchemaAndXslWrittenBefore() throws Exception
  {
    String xsd = new File(tmp, "in.xsd").getPath(), xsl = new File(tmp, "in.xsl").getPath();
    EFTINProcessor processor = new EFTINProcessor();
    processor.setTemplate(resource("inbound-delimited.rtf"));
    processor.setSchema(xsd);
    processor.setXSL(xsl);
    processor.setData(resource("inbound.txt"));
    ByteArrayOutputStream first = new ByteArrayOutputStream();
    processor.setOutput(first);
    processor.process();

    processor = new EFTINProcessor();
    processor.setSchema(xsd);
    processor.setXSL(xsl);
    processor.setData(resource("inbound.txt"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    processor.setOutput(out);
    processor.process();
    // Guards against both runs writing nothing, which would satisfy the equality below.
    assertTrue(first.size() > 0);
    assertEquals(first.toString("ISO-8859-1"), out.toString("ISO-8859-1"));
  }

  @Test
  void inboundTemplateAndTextFromReaders() throws Exception
  {
    EFTINProcessor processor = new EFTINProcessor();
    processor.setTemplate(new java.io.InputStreamReader(resource("inbound-delimited.rtf"), "ISO-8859-1"));
    // A StringReader hands over chars, so "Zoë" goes in without any byte encoding.
    processor.setData(new java.io.StringReader("P,Zoë,2\n"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    processor.setOutput(out);
    processor.process();
    // Finding "Zoë" after an ISO-8859-1 decode requires the ë to be written as that single byte.
    String xml = out.toString("ISO-8859-1");
    assertTrue(xml.endsWith("<Payment><Name>Zoë</Name><Cents>200</Cents></Payment></Payments>"), xml);
  }

  @Test
  void inboundTextFileThatCannotBeOpenedFailsTheRun() throws Exception
  {
    EFTINProcessor processor = new EFTINProcessor();
    processor.setTemplate(resource("inbound-delimited.rtf"));
    // The data is named by a path that was never created, so opening it fails inside process().
    processor.setData(new File(tmp, "missing.txt").getPath());
    processor.setOutput(new ByteArrayOutputStream());
    org.junit.jupiter.api.Assertions.assertThrows(oracle.apps.xdo.XDOException.class, processor::process);
  }

  @Test
  void inboundStubTemplateFailsTheRun() throws Exception
  {
    EFTINProcessor processor = new EFTINProcessor();
    // A brace group holding no table, used as the template.
    processor.setTemplate(utf8("{\\stub placeholder}"));
    processor.setData(utf8("P,Acme,2\n"));
    processor.setOutput(new ByteArrayOutputStream());
    org.junit.jupiter.api.Assertions.assertThrows(oracle.apps.xdo.XDOException.class, processor::process);
  }

  @Test
  void inboundTextIsConvertedInDebugMode() throws Exception
  {
    // XDO_TOP/resource/xdodebug.cfg turns debug mode on: each input is copied to LogDir first
    new File(tmp, "resource").mkdir();
    // LogDir points into the temp folder, so whatever debug mode copies there is removed with it.
    Files.write(new File(tmp, "resource/xdodebug.cfg").toPath(),
                ("LogLevel=EXCEPTION\nLogDir=" + tmp.getPath() + "\n").getBytes("ISO-8859-1"));
    System.setProperty("XDO_TOP", tmp.getPath());
    try
    {
      oracle.apps.xdo.common.log.Logger.init();
      EFTINProcessor processor = new EFTINProcessor();
      processor.setTemplate(resource("inbound-delimited.rtf"));
      processor.setData(utf8("P,Acme,2\n"));
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      processor.setOutput(out);
      processor.process();
      String xml = out.toString("ISO-8859-1");
      assertTrue(xml.endsWith("<Payment><Name>Acme</Name><Cents>200</Cents></Payment></Payments>"), xml);
    }
    finally
    {
      // Clearing XDO_TOP and calling init again keeps this test's debug settings from carrying
      // into later tests in the same JVM.
      System.clearProperty("XDO_TOP");
      oracle.apps.xdo.common.log.Logger.init();
    }
  }

  /** the text of an RTF template of rows (see rtf) over data */
  private String text(String template, InputStream data) throws Exception
  {
    // The fixed names are enough because each test calls this helper at most once in its own temp
    // folder.
    File txt = new File(tmp, "t.txt");
    EFTProcessor processor = new EFTProcessor();
    processor.setTemplate(rtf(template));
    processor.setData(data);
    processor.setXSL(new File(tmp, "t.xsl").getPath());
    processor.setOutput(txt.getPath());
    processor.process();
    return new String(Files.readAllBytes(txt.toPath()), "ISO-8859-1");
  }

  @Test
  void chrOfAFieldGivesTheCharacterOfItsValue() throws Exception
  {
    String template = "<TEMPLATE TYPE>|FIXED_POSITION_BASED\n<OUTPUT CHARACTER SET>|iso-8859-1\n\n" +
      "<LEVEL>|BATCH\n<NEW RECORD>|Hdr\n<POSITION>|<LENGTH>|<FORMAT>|<PAD>|<DATA>|<COMMENTS>\n" +
      "1|1|Alpha||CHR(CODE)|\n<END LEVEL>|BATCH";
    // Each BATCH writes one Hdr record, and CHR turns 65 and 66 into "A" and "B".
    assertEquals("A\nB\n", text(template,
      utf8("<BATCHES><BATCH><CODE>65</CODE></BATCH><BATCH><CODE>66</CODE></BATCH></BATCHES>")));
  }

  @Test
  void variableWithAnIndexTakesThatElementOfItsBaseLevel() throws Exception
  {
    // V[2] is the payee of the second payment of the file
    String template = "<TEMPLATE TYPE>|DELIMITER_BASED\n\n<DEFINE VARIABLE>|V\n<BASE LEVEL>|PAYMENT\n" +
      "<VALUE>|PAYEE\n<END DEFINE VARIABLE>|V\n\n<LEVEL>|BATCHES\n<NEW RECORD>|Trl\n" +
      "<MAXIMUM LENGTH>|<FORMAT>|<DATA>|<COMMENTS>\n|Alpha|V[2]|\n<END LEVEL>|BATCHES";
    // The payees in file order are Acme, Bob, Carla and Dan, so index 2 gives Bob.
    assertEquals("Bob\n", text(template, resource("payments.xml")));
  }

  @Test
  void variableInAPredicateStandsForItsValue() throws Exception
  {
    // per payment, its currency and the first payee of its batch paid in that currency
    String template = "<TEMPLATE TYPE>|DELIMITER_BASED\n\n<DEFINE VARIABLE>|CUR\n<BASE LEVEL>|PAYMENT\n" +
      "<VALUE>|CURRENCY\n<END DEFINE VARIABLE>|CUR\n\n<LEVEL>|PAYMENT\n<NEW RECORD>|Pay\n" +
      "<MAXIMUM LENGTH>|<FORMAT>|<DATA>|<COMMENTS>\n|Alpha|CUR|\n|Alpha|../PAYMENT[CURRENCY=CUR]/PAYEE|\n" +
      "<END LEVEL>|PAYMENT";
    // Trace for Carla: her currency is EUR, and the first EUR payee of her batch is Bob, so she
    // prints "EURBob". With no delimiter in the template, the two fields are written side by side.
    assertEquals("USDAcme\nEURBob\nEURBob\nUSDDan\n", text(template, resource("payments.xml")));
  }

  @Test
  void variableRowGivesItsValueToAField() throws Exception
  {
    // N holds the count of payments of each batch
    String template = "<TEMPLATE TYPE>|DELIMITER_BASED\n\n<LEVEL>|BATCH\n<VARIABLE>|N=count(PAYMENT)\n" +
      "<NEW RECORD>|Trl\n<MAXIMUM LENGTH>|<FORMAT>|<DATA>|<COMMENTS>\n|Alpha|N|\n<END LEVEL>|BATCH";
    // count(PAYMENT) is 3 for the first batch (Acme, Bob, Carla) and 1 for the second (Dan).
    assertEquals("3\n1\n", text(template, resource("payments.xml")));
  }

  @Test
  void recordLengthOfTheTenthRecord() throws Exception
  {
    // RECORD_LENGTH is the length of the record before it: 5 in record R10, not that of R1
    StringBuffer template = new StringBuffer("<TEMPLATE TYPE>|FIXED_POSITION_BASED\n\n<LEVEL>|BATCHES\n");
    // R1 to R9 each hold one field 'X'; R10 holds 'ABCDE' and then a three-digit RECORD_LENGTH.
    for (int i = 1; i <= 10; i++)
      template.append("<NEW RECORD>|R").append(i).append("\n<POSITION>|<LENGTH>|<FORMAT>|<PAD>|<DATA>|<COMMENTS>\n")
              .append(i < 10 ? "1|1|Alpha||'X'|\n" : "1|5|Alpha||'ABCDE'|\n6|3|Number||RECORD_LENGTH|\n");
    template.append("<END LEVEL>|BATCHES");
    // R10 prints 5 padded to "005". R1 is one character long, so taking its length would print
    // "001".
    assertTrue(text(template.toString(), resource("payments.xml")).endsWith("X\nABCDE005\n"));
  }
}
