package oracle.apps.xdo.template.pdf.scalable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.common.text.DateFormat;
import oracle.apps.fnd.i18n.common.text.SimpleDateFormat;
import oracle.apps.xdo.batch.FileSearch;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.FormatUtil;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectTokenizer;
import oracle.apps.xdo.template.pdf.util.VersionUtil;

public class PDFObjectUtil {
  public static final String RCS_ID = "$Header: PDFObjectUtil.java 115.3 2006/10/04 00:04:19 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.scalable");

  public PDFObjectUtil() {
  }

  /**
   * Create a hash table out of a dictionary specified. <br>
   * Input format sample,<br>
   * <i>"&lt;&lt;/Type/ExtGState/SA false/OP/SM 0.02/op OPM 0 /ca 0.49019607843137253/CA 0.49019608>>"</i><br>
   * 
   * @param pdfObj
   * @return table of key and value strings, or null if no entry is found.
   * @throws Throwable
   */
  public static Hashtable parseDictionary(byte[] pdfObj) throws Throwable {
    return parseDictionary(pdfObj, 0);
  }

  /**
   * Create a hash table out of a dictionary specified. <br>
   * Input format sample,<br>
   * <i>"&lt;&lt;/Type/ExtGState/SA false/OP/SM 0.02/op OPM 0 /ca 0.49019607843137253/CA 0.49019608>>"</i><br>
   * 
   * @param pdfObj
   * @param fileLength
   *          not used.
   * @return table of key and value strings, or null if no entry is found.
   * @throws Throwable
   */
  public static Hashtable parseDictionary(byte[] pdfObj, int fileLength) throws Throwable {
    try {
      Hashtable table = new Hashtable(10);
      String keyValueName = null;
      int start = FPUtil.indexOf("<<", pdfObj);
      int end = -1;
      if (start != -1) {
        end =
            PDFObjectTokenizer.getDictionaryEndIdx(start, pdfObj.length, pdfObj);
      } else {
        return null;
      }
      // The subtraction assumes getDictionaryEndIdx returns the index just past the closing ">>".
      // Only the first top-level dictionary in the input is parsed.
      start = start + 2; // past <<
      end = end - 2; // before >>

      char ch;
      StringBuffer keyStr = new StringBuffer();

      boolean keyFound = false;
      for(int i=start;i<end;i++) {

        ch = (char)pdfObj[i];
        if(!keyFound) { // key find
          if(ch > ' ') {
            keyStr.append(ch);
            keyFound = true;
          } else { // white space
          }
        } else {
          // Key bytes, including the leading '/', accumulate until isValueStarted reports the
          // start of a value. The key is trimmed before it is stored.
          if(PDFObjectTokenizer.isValueStarted(ch)) {
            if(ch <= ' ') { // skip white spaces before value
              while((ch = (char)pdfObj[++i]) <= ' ') { ; } // go to shown char
            }
            keyValueName = null;
            int idx = -1;
            switch(ch) {
            case '/':
              idx =
                  PDFObjectTokenizer.getNameEndIdx(i, end, pdfObj);
              keyValueName =
                  new String(pdfObj, i, idx - i, "iso-8859-1");
              break;
            case '(':
              idx =
                  PDFObjectTokenizer.getStringEndIdx(i, end, pdfObj);
              keyValueName =
                  new String(pdfObj, i, idx - i, "iso-8859-1");
              break;
            case '<':
              // "<<" opens a nested dictionary, which is stored whole as one string. A single '<'
              // opens a hex string.
              if(pdfObj[i+1] == '<') {
                idx =
                    PDFObjectTokenizer.getDictionaryEndIdx(i, end, pdfObj);
                keyValueName =
                    new String(pdfObj, i, idx - i, "iso-8859-1");
              } else {
                idx =
                    PDFObjectTokenizer.getHexaStringEndIdx(i, end, pdfObj);
                keyValueName =
                    new String(pdfObj, i, idx - i, "iso-8859-1");
              }
              break;
            case '[':
              idx =
                  PDFObjectTokenizer.getArrayEndIdx(i, end, pdfObj);
              keyValueName =
                  new String(pdfObj, i, idx - i, "iso-8859-1");
              break;
            case 't':
            case 'T':
            case 'f':
            case 'F':
              idx =
                  PDFObjectTokenizer.getBooleanEndIdx(i, end, pdfObj);
              keyValueName =
                  new String(pdfObj, i, idx - i, "iso-8859-1");
              break;
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
            // Numbers, and anything else beginning with a digit or minus sign, are measured by
            // getRefOrNumberEndIdx. In test1 this includes "13 0 R".
            case '-':
              idx =
                  PDFObjectTokenizer.getRefOrNumberEndIdx(i, end, pdfObj);
              keyValueName =
                  new String(pdfObj, i, idx - i, "iso-8859-1");
              break;
            default:
              idx = i;
              while(idx < end && pdfObj[idx] > ' ' && "/[]<>(){}%".indexOf(pdfObj[idx]) < 0) { idx++; }
              keyValueName =
                  new String(pdfObj, i, idx - i, "iso-8859-1");
            }
            // The tokenizer end indexes are exclusive, so setting i to idx - 1 makes the loop's
            // i++ resume on the first byte after the value. Each value is stored as raw text with
            // its delimiters, such as "(Batang)" or "[0 -154 1000 861]".
            i = idx - 1;
            // A repeated key overwrites the earlier value. A value starting with any character not
            // listed above, such as 'n', '+' or '.', runs to the next white space or delimiter.
            table.put(keyStr.toString().trim(), keyValueName);
            keyFound = false;
            keyStr = new StringBuffer();
          } else {
            keyStr.append(ch);
          }
        } // end of else

      } // end of for

      // A dictionary with no entries gives null, the same as input without "<<".
      if (table.size() == 0) {
        return null;
      }

      return table;
    } catch (NullPointerException npe) {
      throw npe;
    } catch (Exception e) {
      Logger.log(e);
      throw e;
    }
  }

  /**
   * Get object number from object text specified.
   * 
   * @param objectText
   * @return the first token of the object text.
   */
  public static String getObjectNumber(String objectText) {
    StringTokenizer st = new StringTokenizer(objectText);
    // Returns the first whitespace-separated token, "1" for "1 0 obj". Blank text throws
    // NoSuchElementException.
    return st.nextToken();
  }

  /**
   * Get revision number of the specified object from an object definition.
   * 
   * @param objectText String
   *          object definition such as "1 0 obj"
   * @return String
   */
  public static String getRevisionNumber(String objectText) {
    StringTokenizer st = new StringTokenizer(objectText);
    st.nextToken();
    return st.nextToken();
  }

  public static Hashtable parseDictionary(String pdfObj) throws Throwable {
    // ISO-8859-1 maps each char 0 to 255 to exactly one byte, so byte offsets in the parser match
    // string offsets.
    return parseDictionary(pdfObj.getBytes( "iso-8859-1"));
  }
  public static Hashtable parseDictionary(String pdfObj, int fileLength) throws Throwable {
    return parseDictionary(pdfObj.getBytes( "iso-8859-1"), fileLength);
  }

    /**
   * @param rectStr
   * @return array of float which is (x0,y0,x1,y1).
   */
  public static float[] getRectCoords(String rectStr) {
    // The coordinates are taken between the first '[' and the first ']'. The number of values is
    // not forced to four, and a token that fails to parse leaves the rest at 0 in the returned
    // array. A missing ']' returns null.
    float[] coords = null;
    try {
      int startIdx = rectStr.indexOf('[');
      int endIdx = rectStr.indexOf(']');
      StringTokenizer st =
        new StringTokenizer (rectStr.substring(startIdx+1, endIdx));

      coords = new float[st.countTokens()];
      int i = 0;
      while (st.hasMoreTokens()) {
        coords[i++] = VersionUtil.parseFloat(st.nextToken());
      }

    } catch (Throwable thr) {
      Logger.log(thr);
    }
    return coords;
  }

  /**
  * Copies a file to an output stream. </br>
  * 
  * @param path
  * @param os
  * @throws IOException
  */
  public static void copyFile(String path, OutputStream os) throws IOException {
    // Only the stream opened here is closed; os stays open and belongs to the caller.
    FileInputStream fis = new FileInputStream(path);
    try {
      PDFObjectUtil.copyFile(fis, os);
    } finally {
      fis.close();
    }
  }

  /**
  * Copies an input stream to a file. </br>
  */
  public static void copyFile(InputStream is, String outPath) throws IOException {
    // The caller's input stream is left open.
    FileOutputStream fos = new FileOutputStream(outPath);
    try {
      PDFObjectUtil.copyFile(is, fos);
    } finally {
      fos.close();
    }
  }

  /**
  * Copies an input stream to an output stream. </br>
  */
  public static void copyFile(InputStream is, OutputStream os) throws IOException {
    try {
      byte[] bytes = new byte[1024];
      int len = 0;
      while ((len = is.read(bytes)) != -1) {
          os.write(bytes, 0, len);
      }
    } catch (IOException e) {
      throw e;
    }
  }

  public static void copyFile(String inPath, String outPath) throws IOException {
    try {
      FileInputStream fis = new FileInputStream(inPath);
      try {
        PDFObjectUtil.copyFile(fis, outPath);
      } finally {
        fis.close();
      }
    } catch (IOException e) {
      throw e;
    }
  }

  /**
  * Delete the directory specified. </br>
  * 
  * @param path
  * @return true if there is no error from file system, false otherwise.
   */
  public static boolean deleteDir(String path) {
    try {
      if( path != null ) {
        File f = new File(path);
        if (f.exists()) {
          String[] tempDir = new String[1];
          tempDir[0] = path;
          FileSearch fs = new FileSearch(tempDir);
          fs.search();
          fs.deleteAll();
        }
      }
      // A null or nonexistent path also counts as success.
      return true;
    } catch (Throwable thr) {
      Logger.log(thr);
      return false;
    }
  }

  /**
  * Adjust font size. </br>
  * 
  * @param text
  * @param size
  * @param name
  * @param isComb
  * @param width in point
  * @param height in point
  * @param fc
  * @return adjusted font size.
   */
  public static float adjustFontSize(String text, float size, String name,
      boolean isComb, float width, float height, FontController fc) {
    
    float oldSize = (size == 0) ? 10 : size;
    try {
      if(size==0 && isComb==false) {
          
        size = 2; // start size
        // Tries sizes 2, 4, 6 and so on while both the line height and the text width stay
        // strictly inside the box, then returns the last size that fit. For example, if 8 is the
        // first size that fails, 6 is returned; if 2 already fails, 2 is returned.
        for(;;) {
          oldSize = size;
          // enlarge boxes smaller than one point
          height = (height < 1) ? height + 1 : height;
          width = (width < 1) ? width + 1 : width;
          
          float currentLineHeight = fc.getLineHeight(name, oldSize);
          float currentWidth = fc.getTextWidth(name, text, oldSize);
          // Empty text stops after the first pass and yields 2.
          if("".equals(text)) break;
          if( currentLineHeight < height
            && currentWidth < width) {
            size = size + 2; // increase size
          } else {
            if(size!=2) { // not the very first time.
              oldSize = oldSize - 2;
            }
            break;
          }
        }

      }
    } catch(Exception thr) {
      Logger.log(thr);
    }
    return oldSize;
  }

  private static int mTempFileNumber = 0;
  private static String mTempFileExt = ".tmp";
  /**
   * Synchronized so that concurrent callers never get the same number. Names run outDir/0.tmp,
   * outDir/1.tmp and so on, and the counter starts at 0 each time the class is loaded.
   */
  public static synchronized String getTempFile(String outDir ) {
    StringBuffer sb = new StringBuffer();
    sb.append(outDir);
    sb.append(System.getProperty("file.separator"));
    sb.append(mTempFileNumber++);
    sb.append(mTempFileExt);
    return sb.toString();
  }

  /**
   * Apply format on the PDFObject if available.
   * 
   * @param origStr
   * @param pdfObj
   * @param locale
   * @param tz
   * @return formatted string, or the original string if no format applies.
   */
  public static String applyFormat(String origStr, PDFObject pdfObj,
      Locale locale, TimeZone tz) {

    try {
      String resultStr = null;
      // The format is chosen by searching the /JS script text. Any error is logged and the
      // original string is returned.
      String jsObj = (String)pdfObj.getAttributeValue("/JS");
      if (jsObj == null) {
        resultStr = origStr;
      } else if (jsObj.indexOf("AFNumber_Format") != -1) {
        resultStr = applyNumberFormat(origStr, pdfObj);

      } else if (jsObj.indexOf("AFDate_Format") != -1) {
        resultStr = applyDateFormat(origStr, pdfObj, locale, tz);
      } else {
        resultStr = origStr;
      }

      return resultStr;
    } catch (Throwable thr) {
      Logger.log(thr, Logger.STATEMENT);

    }
    return origStr;

  }

    /**
   * Set Producer and ModDate in the document summary dictionary.
   * 
   * @param dsum
   * @param producer
   */
  public static void modifyDocSummary(PDFObject dsum,
      String producer) {
    try {

      StringBuffer producerValue = new StringBuffer();
      // The producer text is wrapped in parentheses so it is stored as a PDF literal string.
      producerValue.append('(').append(producer).append(')');
      dsum.setAttribute("/Producer", producerValue.toString());
      producerValue = null;

      
      // ModDate's format : (D:YYYYMMDD)

      StringBuffer sbModDate = new StringBuffer();
      Calendar cal = Calendar.getInstance(Locale.ENGLISH);
      sbModDate.append("(D:");
      sbModDate.append(cal.get(Calendar.YEAR));

      // Calendar.MONTH is zero-based, hence the + 1. The date uses the default time zone, and
      // single digits are zero-padded, so March gives "03".
      String month = Integer.toString(cal.get(Calendar.MONTH) + 1);
      // Make sure month is consisted of 2 digits
      if (month.length() == 1) {
        sbModDate.append('0');
      }
      sbModDate.append(month);
      month = null;

      String day = Integer.toString(cal.get(Calendar.DATE));
      // Make sure day is consisted of 2 digits
      if (day.length() == 1) {
        sbModDate.append('0');
      }
      sbModDate.append(day);
      day = null;

      sbModDate.append(')');
      dsum.setAttribute("/ModDate", sbModDate.toString());
      sbModDate = null;
       
    } catch (Exception ex) {
      Logger.log(ex);
    }
  }
  


  protected static String applyDateFormat(String origStr,
                                          PDFObject pdfObj,
                                          Locale locale,
                                          TimeZone timeZone) {

    String result = null;
    try {
      try {
        String jsObj = (String)pdfObj.getAttributeValue("/JS");
        int startIdx;
        int endIdx;
        int index;
        index = jsObj.indexOf("AFDate_Format");

        // 13 is the length of "AFDate_Format". The PDF format is the text inside the first pair of
        // double quotes after it, or after the start of the script if the name is absent.
        startIdx = (index != -1) ? index + 13 : 0;

        startIdx = jsObj.indexOf("\"", startIdx);
        endIdx = jsObj.indexOf("\"", startIdx + 1);

        String pdfFormat =
            jsObj.substring(startIdx + 1, endIdx);

        String javaFormat =
            FormUtil.convertDateFormatFromPDF2JAVA(pdfFormat);


        // origStr must be an XSD date string. Any failure here or in formatting returns origStr
        // unchanged.
        Date dt = FormatUtil.xsdStringToDate(origStr);

        DateFormat df = new SimpleDateFormat(11, javaFormat,
                                             (locale == null) ?
                                             Locale.getDefault() :
                                             locale);

        df.setTimeZone((timeZone == null) ? TimeZone.getDefault() : timeZone);

        result = df.format(dt);
      } catch (Throwable thr) {

        Logger.log(thr, Logger.STATEMENT);
        result = origStr;

      }
    } catch (Throwable t) {
      t = null;
    }
 
    if (Logger.isEnabled(Logger.STATEMENT)) {
      StringBuffer value = new StringBuffer();

      value.append("The iso Date string : ").append(origStr).append(
              " ----- ");

      value.append("Converted Date string : ").append(result);

      Logger.log(value.toString(), Logger.STATEMENT);
      value = null;
    }
    return result;
  }

  /**
   * Return arguments of AFNumber_Format. <br>
   * args[0] is the number of decimal places, args[1] the separator style,
   * args[4] the currency symbol and args[5] a boolean flag.
   * 
   * @param pdfObj
   * @return six arguments, or null if they cannot be read.
   */
  private static String[] getArgsOfAFNumber_Format(PDFObject pdfObj) {
    String[] args = null;
    try {
      args = new String[6];
      int startIdx, endIdx;
      String jsObj = (String)pdfObj.getAttributeValue("/JS");
      // The JS text keeps the PDF string escapes, so the arguments sit between the two-character
      // sequences backslash-paren; +2 skips both characters.
      startIdx = jsObj.indexOf("\\(");
      endIdx = jsObj.indexOf("\\)");
      StringTokenizer st =
          new StringTokenizer(jsObj.substring(startIdx + 2, endIdx), ",");
      // Exactly six comma-separated arguments are read. With fewer, the exception is logged and a
      // partly filled array, not null, is returned.
      for (int i = 0; i < 6; i++) {
        args[i] = st.nextToken().trim();
      }
      st = null;
      // strip the quotes around the currency symbol
      if (args[4].length() == 2) {
        args[4] = "";
      } else if (args[4].length() == 3) {
        args[4] = args[4].substring(1, 2);
      } else if (args[4].indexOf("0024") != -1) {
        args[4] = "$";
      }
    } catch (Throwable thrw) {
      Logger.log(thrw);
    }
    return args;
  }

  protected static String applyNumberFormat(String nmString,
                                            PDFObject pdfObj) {
    try {

      String[] parameters = getArgsOfAFNumber_Format(pdfObj);
      if (parameters == null) { 
        return nmString;
      }

      if (nmString == null || "".equals(nmString)) {
        return nmString;
      }
      int decimal = Integer.parseInt(parameters[0]);
      StringBuffer tPattern = new StringBuffer("0");
      // The pattern gets a decimal point only when at least one decimal place is asked for. For
      // example, 2 gives "0.00", so 1234.5 becomes "1234.50", while 0 gives "0" and rounds to a
      // whole number.
      for (int i = 0; i < decimal; i++) 
      { 
        if (i == 0) {
          tPattern.append(".");
        }
        tPattern.append("0");
      }
      NumberFormat nf = new DecimalFormat(tPattern.toString());
      try {
        nmString = nf.format(VersionUtil.parseDouble(nmString));
      } catch(NumberFormatException nfe) {
        if(Logger.isEnabled(Logger.ERROR)) {
          Logger.log(new StringBuffer("The value : [")
                     .append(nmString)
                     .append("] is invalid. The value should be number.")
                     .toString(), Logger.ERROR);
        }
        return nmString;
      }
      nmString =
          FormUtil.handleSepStyleAndCurrency(nmString,
                                             Integer.parseInt(parameters[1]),
                                             parameters[4],
                                             Boolean.valueOf(parameters[5]));
    } catch (Exception ex) {
      Logger.log(ex);
    }
    return nmString;
  }

  /**
   * Convert String to bytes and write it to OuptutStream specified.
   * Written bytes is returned.
   * @param str Data to be written to OutputStream specified. It should be iso-8859-1.
   * @param os OutputStream
   * @return Written Length.
   */
  public static int writeData(String str, OutputStream os) {
    byte[] out = null;
    int length = 0;
    try {
      // With ISO-8859-1, one byte is written per char, so the returned length equals str.length().
      // On any failure, including a null str, 0 is returned.
      out = str.getBytes( "iso-8859-1");
      os.write(out);
      length = out.length;
      out = null;
    } catch (Throwable thr) {
      Logger.log(thr);
    }
    return length;
  }

  /**
   * Convert String to bytes and write it to RandomAccessFile specified.
   * Written bytes is returned.
   * @param str Data to be written to RandomAccessFile specified. It should be iso-8859-1.
   * @param f RandomAccessFile
   * @return Written Length.
   */
  public static int writeData(String str, RandomAccessFile f) {
    byte[] out = null;
    int length = 0;
    try {
      out = str.getBytes( "iso-8859-1");
      f.write(out);
      length = out.length;
      out = null;
    } catch (Throwable thr) {
      Logger.log(thr);
    }
    return length;
  }

  public static void main(String[] args) {
    test2();
  }

  public static void test2() {
    try {
      PDFObjectUtil.parseDictionary("17 0 obj<</Type/ExtGState/SA false/OP false/SM 0.02/op false/OPM 1>>endobj");
    } catch (Throwable thr) {
      Logger.log(thr);
    }
  }

  public static void test1() {
    try {
      PDFObjectUtil.parseDictionary("14 0 obj<</Type/FontDescriptor/FontFile2 13 0 R/FontBBox[0 -154 1000 861]/FontName/LFCHAM+Batang/Flags 6/StemV 0/CapHeight 0/Ascent 858/Descent -141/ItalicAngle 0/Lang/ko/FontFamily(Batang)/FontStretch/Normal/FontWeight 400>>endobj");
    } catch (Throwable thr) {
      Logger.log(thr);
    }
  }


}
