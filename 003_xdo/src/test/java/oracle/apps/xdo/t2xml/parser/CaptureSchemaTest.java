/*
 * Feeds text to CaptureSchema with an XSD whose t2xml attributes describe record containers. The
 * XML it writes is then compared with the declaration and all whitespace stripped. The cases cover
 * fixed-length records keyed by column, head records each followed by their items, records split
 * on a space token, and blank lines in both fixed and delimited input.
 */
package oracle.apps.xdo.t2xml.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/**
 * Text to XML by an XSD annotated with t2xml attributes.
 */
public class CaptureSchemaTest
{
  @Test
  void fixedLengthRecordsOfTheDefinedKindBecomeElements() throws Exception
  {
    // items.txt starts with a header record that is not an ITEM (key "I" in column 1) and is
    // skipped; CODE starts at column 2, QTY follows it
    CaptureSchema capture =
      new CaptureSchema(getClass().getResourceAsStream("items.xsd"),
                        getClass().getResourceAsStream("items.txt"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // generateInstance writes the XML for the whole text input to the given stream.
    capture.generateInstance(out);
    // The regex removes the XML declaration and every whitespace character, so only element
    // structure and values are compared.
    assertEquals("<ITEMS><ITEM><CODE>AB12</CODE><QTY>10</QTY></ITEM>" +
                 "<ITEM><CODE>CD34</CODE><QTY>200</QTY></ITEM></ITEMS>",
                 out.toString("UTF-8").replaceAll("<\\?xml[^>]*>|\\s", ""));
  }

  @Test
  void headAndItemRecordsAreEachReadOnceUpToTheEndOfTheFile() throws Exception
  {
    // items follow their order head; the last item ends the file
    CaptureSchema capture =
      new CaptureSchema(getClass().getResourceAsStream("orders.xsd"),
                        new ByteArrayInputStream("O,A1\nI,X1\nI,X2\nO,A2\nI,X3\n".getBytes("UTF-8")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    capture.generateInstance(out);
    assertEquals("<ORDERS><ORDER><HEAD><KEY>O</KEY><NO>A1</NO></HEAD><ITEM><KEY>I</KEY><SKU>X1</SKU></ITEM>" +
                 "<ITEM><KEY>I</KEY><SKU>X2</SKU></ITEM></ORDER><ORDER><HEAD><KEY>O</KEY><NO>A2</NO></HEAD>" +
                 "<ITEM><KEY>I</KEY><SKU>X3</SKU></ITEM></ORDER></ORDERS>",
                 out.toString("UTF-8").replaceAll("<\\?xml[^>]*>|\\s", ""));
  }

  @Test
  void recordsSeparatedByTheSpaceTokenAreMatchedByTheirKey() throws Exception
  {
    // os:spacechar splits fields on a space and os:newline ends each record; records count as ITEM
    // when position 1 holds I.
    String xsd =
      "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:t2xml='http://xmlns.oracle.com/t2xml'>" +
      "<xs:element name='ITEMS'><xs:complexType><xs:sequence>" +
      "<xs:element name='ITEM' maxOccurs='unbounded' t2xml:container='true' t2xml:container_type='delimited' " +
      "t2xml:object_sep='os:spacechar' t2xml:container_endtoken='os:newline' t2xml:container_position='1' " +
      "t2xml:container_def_id='I'><xs:complexType><xs:sequence>" +
      "<xs:element name='KEY' type='xs:string' t2xml:object='true'/>" +
      "<xs:element name='SKU' type='xs:string' t2xml:object='true'/>" +
      "</xs:sequence></xs:complexType></xs:element></xs:sequence></xs:complexType></xs:element></xs:schema>";
    CaptureSchema capture =
      new CaptureSchema(new ByteArrayInputStream(xsd.getBytes("UTF-8")),
                        new ByteArrayInputStream("I X1\nI X2\n".getBytes("UTF-8")));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    capture.generateInstance(out);
    assertEquals("<ITEMS><ITEM><KEY>I</KEY><SKU>X1</SKU></ITEM><ITEM><KEY>I</KEY><SKU>X2</SKU></ITEM></ITEMS>",
                 out.toString("UTF-8").replaceAll("<\\?xml[^>]*>|\\s", ""));
  }

  @Test
  void aBlankLineTooShortForTheRecordKeyIsSkipped() throws Exception
  {
    // fixed records keyed in column 1, delimited ones in field 2
    for (String[] kind : new String[][] { { "fixed", "1", "IX1\n\nIX2\n" }, { "delimited", "2", "X1,I\n\nX2,I\n" } })
    {
      String len = kind[0].equals("fixed") ? "t2xml:object_len='2' t2xml:object_position='2' " : "";
      String xsd =
        "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:t2xml='http://xmlns.oracle.com/t2xml'>" +
        "<xs:element name='ITEMS'><xs:complexType><xs:sequence>" +
        "<xs:element name='ITEM' maxOccurs='unbounded' t2xml:container='true' t2xml:container_type='" + kind[0] +
        "' t2xml:object_sep=',' t2xml:container_endtoken='os:newline' t2xml:container_position='" + kind[1] +
        "' t2xml:container_def_id='I'><xs:complexType><xs:sequence>" +
        "<xs:element name='SKU' type='xs:string' t2xml:object='true' " + len + "/>" +
        "</xs:sequence></xs:complexType></xs:element></xs:sequence></xs:complexType></xs:element></xs:schema>";
      CaptureSchema capture =
        new CaptureSchema(new ByteArrayInputStream(xsd.getBytes("UTF-8")),
                          new ByteArrayInputStream(kind[2].getBytes("UTF-8")));
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      capture.generateInstance(out);
      // The blank line is shorter than the key position in either kind and yields no ITEM; the
      // third argument names the failing case.
      assertEquals("<ITEMS><ITEM><SKU>X1</SKU></ITEM><ITEM><SKU>X2</SKU></ITEM></ITEMS>",
                   out.toString("UTF-8").replaceAll("<\\?xml[^>]*>|\\s", ""), kind[0]);
    }
  }
}
