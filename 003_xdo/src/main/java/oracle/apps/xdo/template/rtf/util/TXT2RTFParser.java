/*
 * Converts a plain text file into an RTF document in one pass, with all the work done by the
 * constructor. writeHeader opens the RTF groups and sets Courier New at 9 points. writeText
 * escapes each input line and ends it with \par, and writeFooter closes the three groups the
 * header left open. The writer is closed before the reader, even when a step throws.
 */
package oracle.apps.xdo.template.rtf.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.XSLTFunctions;

/**
 * This class will parse XDO Text template into RTF.
 *
 */
public class TXT2RTFParser
{
  public final static String RCS_ID = "$Header: TXT2RTFParser.java 115.7 2005/05/14 00:23:10 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.util");


  /*===========================================================================
   * public method definition area
   *=========================================================================*/
  public TXT2RTFParser(File aSource, File aTarget) throws IOException
  {
    FileReader in = new FileReader(aSource);
    BufferedReader reader = new BufferedReader(in);
    try
    {
      // If the target cannot be opened, the outer finally still closes the reader.
      FileWriter out= new FileWriter(aTarget);
      PrintWriter writer = new PrintWriter(out);
      try
      {
        writeHeader(writer);
        writeText(reader, writer);
        writeFooter(writer);
      }
      finally
      {
        writer.close();
      }
    }
    finally
    {
      reader.close();
    }
  }

  /*===========================================================================
   * protected method definition area
   *=========================================================================*/
  protected final static void writeHeader(PrintWriter aWriter) throws IOException
  {
    aWriter.println("{\\rtf1\\ansi");
    aWriter.println("{\\fonttbl{\\f1\\fmodern\\fcharset0\\fprq1 Courier New;}}");
    aWriter.println("{\\sectd\\sectdefaultcl \\pard\\plain\\f1\\fs18 {");
  }

  protected final static void writeFooter(PrintWriter aWriter) throws IOException
  {
    aWriter.println("}}}");
  }
  
  protected final static void writeText(BufferedReader aReader, PrintWriter aWriter) throws IOException
  {
    String str = null;
    while ( (str = aReader.readLine()) != null )
    {
      // Backslashes are doubled first, so the backslashes later added before braces are not
      // doubled again.
      str = XSLTFunctions.replace(str, "\\", "\\\\");
      str = XSLTFunctions.replace(str, "{", "\\{");
      str = XSLTFunctions.replace(str, "}", "\\}");
      // Characters beyond ASCII go as \\uN escapes (signed 16 bit), with '?' for readers without
      // Unicode.
      StringBuffer sb = new StringBuffer(str.length());
      for (int i = 0; i < str.length(); i++)
      {
        char c = str.charAt(i);
        if (c < 128)
          sb.append(c);
        else
          sb.append("\\u").append((int)(short)c).append('?');
      }
      aWriter.print(sb.toString());
      // Every line, including an empty one, ends with its own paragraph mark.
      aWriter.println("\\par");
    }
  }

  public static final void main(String[] argv) throws IOException
  {
     // Expects the source path in argv[0] and the target path in argv[1].
     new TXT2RTFParser(new File(argv[0]), new File(argv[1]));
  }


}
