/*
 * Converts a plain text file into a minimal RTF file in one monospaced font, with each input line
 * ending in a paragraph mark. All work happens in the constructor: header, escaped body, then
 * footer, written through a PrintWriter over the output file. main takes the input and output
 * paths as its two arguments.
 */
package oracle.apps.xdo.template.rtf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import oracle.apps.fnd.common.VersionInfo;

public class TXT2RTFParser {
  public static final String RCS_ID="$Header: TXT2RTFParser.java 115.2 2004/01/26 20:40:48 devuser3 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.template.rtf");

  public TXT2RTFParser(File fileIn, File fileOut) throws IOException {
    FileReader rf = new FileReader(fileIn);
    try {
      FileWriter wf = new FileWriter(fileOut);
      try {
        BufferedReader reader = new BufferedReader(rf);
        PrintWriter writer = new PrintWriter(wf);

        writeHeader(writer);
        writeText(reader, writer);
        writeFooter(writer);

        reader.close();
        writer.close();
      } finally {
        wf.close();
      }
    } finally {
      rf.close();
    }
  }

  protected static final void writeHeader(PrintWriter writer) throws IOException {
    writer.println("{\\rtf\\ansi");
    // The header opens three groups (the document, the section and an inner group), and the footer
    // closes all three.
    writer.println("{\\fonttbl{\\f1\\fmodern\\fcharset204\\fprq1 Courier New;}}");
    writer.println("{\\sectd\\sectdefaultcl \\pard\\plain\\f1\\fs18 {");
  }

  protected static final void writeFooter(PrintWriter writer) throws IOException {
    writer.println("}}}");
  }

  protected static final void writeText(BufferedReader reader,
                                            PrintWriter writer) throws IOException {
    String line;

    while ((line = reader.readLine()) != null) {
      // Backslashes are escaped first, so the backslashes added for the braces are not doubled.
      line = XSLTFunctions.replace(line, "\\", "\\\\");
      line = XSLTFunctions.replace(line, "{", "\\{");
      line = XSLTFunctions.replace(line, "}", "\\}");
      writer.print(line);
      writer.println("\\par");
    }
  }

  public static final void main(String[] args) throws IOException {
    new TXT2RTFParser(new File(args[0]), new File(args[1]));
  }
}
