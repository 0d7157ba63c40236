/*
 * Writes a PDFParser's object storage back out as a PDF byte stream: a version header, a binary
 * comment line, each stored object in object-number order, an xref table, then a trailer built by
 * Trailer. generate computes xref offsets itself while writing and assumes object numbers run from
 * 1 to n, matching the parser's vectors by index. generatePDF instead takes a ready xref from
 * Xref.generateXref and only walks the storage. When the parser has a debug timestamp, output also
 * passes through a LogOutputStream that keeps a copy named <timestamp>_pdfform.out.pdf.
 */
package oracle.apps.xdo.template.pdf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.LogOutputStream;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.FPUtil;

/** This class generates PDF file where the input is in objectStorage.
 */
public class PDFWriter
{
  public static final String RCS_ID = "$Header: PDFWriter.java 115.18 2006/06/07 21:17:06 devone noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf");

  /**
   * The parser's storage and vectors are read in place, not copied.
   */
  private PDFParser pdfParser;

  public PDFWriter(PDFParser pdfParser)
  {
      this.pdfParser = pdfParser;
  }

  public boolean generate(OutputStream os)
  {
    return generate(os, false);
  }
  
  /**
   * Returns the byte count so generate can keep a running file offset for the xref.
   */
  private int write(OutputStream os, byte[] bin) throws IOException
  {
    try {
      int len = bin.length;
      os.write(bin, 0, len);
      return len;
    } catch(IOException ioe) {
      throw ioe;
    }
  }

  /**
   * Returns false instead of throwing, and any exception is logged. With autoRemove, each object
   * leaves the parser's storage once written, so the same parser cannot be written a second time.
   */
  public boolean generate(OutputStream os, boolean autoRemove)
  {
    boolean result = false;

    try {
      OutputStream out = null;

      String fname = pdfParser.getDebugTimestamp();
      if(fname != null) {
        StringBuffer buff = new StringBuffer();
        buff.append(fname);
        buff.append("_pdfform.out.pdf");
        out = new LogOutputStream(os, buff.toString());
        fname = null;
      } else {
        // Without debug logging the caller's stream is written directly and left open.
        out = os;
      }
      
      StringBuffer output = new StringBuffer();
      // Running byte offset. Each object's xref entry records the count before that object is
      // written; the two header lines take 10 and 7 bytes, so object 1 is recorded at offset 17.
      int outputCnt = 0; // bytes count not length of the string.
      Logger.log("PDFWriter.generate : pdf is about to be generated......",Logger.STATEMENT);
      outputCnt += write(out,"%PDF-1.4\r\n".getBytes("iso-8859-1"));
      outputCnt += write(out,new byte[]{'%', (byte)0xe2, (byte)0xe3, (byte)0xcf, (byte)0xd3,'\r','\n' });
        
      Hashtable objectStorage = pdfParser.getObjectStorage();
      Vector reuseNumbers = pdfParser.getReuseNumbers();
      Vector allocFlags = pdfParser.getAllocFlags();
      // The object count is the storage size, so keys must be exactly 1 to n; the xref declares
      // n+1 entries to include object 0.
      int noOfObj = objectStorage.size();

      // XRef Table parts.
      output.append("xref");
      output.append("\r\n");
      output.append("0 ");
      output.append(noOfObj+1);
      output.append("\r\n");
      // Fixed entry for object 0, which is always free.
      output.append("0000000000 65535 f");
      output.append("\r\n");

      int objNumber;
      Object one;
      byte[] one_bytes;
      int one_len;
      for(int i=0;i<noOfObj;i++) {
        // Objects ID is 1 to n.
        objNumber = i+1;
        // A number missing from the storage leaves one_bytes null, so write throws and generate
        // returns false.
        one = objectStorage.get(new Integer(objNumber));
        one_bytes = null;
        if(one instanceof String) {
          one_bytes = ((String)one).getBytes("iso-8859-1");
        } else if(one instanceof byte[]) {
          one_bytes = (byte[])one;
        }
        one_len = write(out, one_bytes);

        // Empty text marks a free object: nothing is written, and a free entry with offset 0 and
        // generation 0 is added to the xref.
        if(one_len !=0 ) {
          // Element i of the parser vectors belongs to object i+1, so they must follow the same
          // order as the storage keys.
          Integer reuseNum =(Integer) reuseNumbers.elementAt(i);
          String claimFlag = (String) allocFlags.elementAt(i);
          output.append(FPUtil.composeLine(outputCnt, reuseNum.intValue(), claimFlag));

          outputCnt += one_len;
        } else {
          output.append(FPUtil.composeLine(0, 0, "f"));
        }

        if(autoRemove) {
          objectStorage.remove(new Integer(objNumber));
        }
      }
      // The xref bytes are not added to outputCnt, because its value here is the offset where the
      // xref begins, and that is what Trailer receives.
      write(out,output.toString().getBytes("iso-8859-1"));

      output = null;

      // Trailer Part.
      String ti = new Trailer(this.pdfParser, Integer.toString(outputCnt)).generateTrailer();
      output = null;

      write(out,ti.getBytes("iso-8859-1"));
      out.flush();

      // Only the logging wrapper is closed; the caller's stream stays open.
      if(out instanceof LogOutputStream) {
        try {
          out.close();
          out = null;
        } catch(IOException ioe) {
        }
      }


      result = true;
      Logger.log("PDFWriter.generate : PDF output is generated......",Logger.STATEMENT);
    } catch (Exception e) {
      Logger.log(e);
      Logger.log("PDFWriter.generate : I'm sorry. PDF output isn't generated..................",Logger.STATEMENT);
    }
    return result;
  }

  public boolean generatePDF(OutputStream os)
  {
    // The xref text and the trailer offset are computed from the storage and the three parser
    // vectors before any byte is written.
    Xref xref = new Xref();
    String xrefString = xref.generateXref(pdfParser.getObjectStorage(), pdfParser.getObjectNumbers(), pdfParser.getReuseNumbers(), pdfParser.getAllocFlags());
    
    Trailer trailer = new Trailer(this.pdfParser, Integer.toString(xref.getXrefOffset()));
    String ti = trailer.generateTrailer();
    xref = null;
    trailer = null;

    boolean boolReturn = false;
    try {
      LogOutputStream out = null;

      String fname = pdfParser.getDebugTimestamp();
      if(fname != null) {
        StringBuffer buff = new StringBuffer();
        buff.append(fname);
        buff.append("_pdfform.out.pdf");
        out = new LogOutputStream(os, buff.toString());
        fname = null;
      } else {
        // The stream is always wrapped, with a null log name when debug logging is off, and the
        // wrapper is closed at the end.
        out = new LogOutputStream(os, null);
      }

      Logger.log("PDFWriter.generatePDF : pdf is about to be generated......",Logger.STATEMENT);
      out.write("%PDF-1.4\r\n".getBytes("iso-8859-1"));
      out.write(new byte[]{'%', (byte)0xe2, (byte)0xe3, (byte)0xcf, (byte)0xd3,'\r','\n' });

      Hashtable objectStorage = pdfParser.getObjectStorage();

      int noOfObj = objectStorage.size();

      int objNumber = 0;
      int written = 0;
      Object one;
      byte[] one_bytes; 
      // Walk object numbers until every stored object has been written.
      while(written < noOfObj) {
        // Numbers start at 0 and gaps are skipped, while written counts only present entries;
        // storage keys {1,2,4} finish after checking 0 to 4.
        one = objectStorage.get(new Integer(objNumber));
        objNumber++;
        if(one != null) {
          one_bytes = null;
          // An empty string counts as written but emits no bytes.
          if(one instanceof String && !"".equals((String)one)) {
            one_bytes =((String)one).getBytes("iso-8859-1");
          } else if(one instanceof byte[]) {
            one_bytes = (byte[])one;
          }
          if(one_bytes != null) {
            out.write(one_bytes, 0, one_bytes.length);
          }
          written++;
        }
      }

      out.write(xrefString.getBytes("iso-8859-1"));

      out.write(ti.getBytes("iso-8859-1"));
      out.flush();
      out.close();
      out = null;
      boolReturn = true;
      Logger.log("PDFWriter.generatePDF : PDF output is generated......",Logger.STATEMENT);
    } catch (Exception e) {
      Logger.log(e);
      Logger.log("PDFWriter.generatePDF : I'm sorry. PDF output isn't generated..................",Logger.STATEMENT);
    }
    return boolReturn;
  }

  /**
   * Any existing file is deleted first; I/O errors are logged and give false.
   */
  public boolean generatePDF(String fileName)
  {
    boolean boolReturn = false;
    try {
      File postFile = new File(fileName);
      postFile.delete();
      FileOutputStream outputStream = new FileOutputStream(postFile);
      boolReturn = generatePDF(outputStream);
      outputStream.close();
      outputStream = null;
    } catch (IOException ioe) {
      Logger.log(ioe);
    }
    return boolReturn;
  }
}
