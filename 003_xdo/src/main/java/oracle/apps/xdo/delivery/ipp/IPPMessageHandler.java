package oracle.apps.xdo.delivery.ipp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.lang.StringUtil;

/**
 * This class is responsible for parsing an IPP message and creating an object based on
 * the message content and converting an IPP message object to a byte array
 *
 * @see oracle.apps.xdo.delivery.ipp.IPPMessage
 */
class IPPMessageHandler implements IPPConstants {
  /**
   * Instances of this class are not created because this class
   * provides only static methods.
   */
  private IPPMessageHandler() {
  }

  /**
   * This method creates an IPPMessage object based on the content of an IPP stream
   *
   * @param inp InputStreaming containing the IPP stream of the HTTP response body.
   * @return IPPMessage
   * @see oracle.apps.xdo.delivery.ipp.IPPMessage
   */
  protected static IPPMessage generateIPPMessage(InputStream inp)
    throws IOException {

    // The header is read in wire order: 2-byte version, 2-byte operation id, then 4-byte request
    // id. Attribute parsing below expects the stream to sit just after these 8 bytes.
    IPPMessage response = new IPPMessage();

    // process header
    response.setVersionNo(read2Bytes(inp));
    response.setOperationId(read2Bytes(inp));
    response.setRequestId(read4Bytes(inp));

    // Each group delimiter raises its counter, so the first job group gives index 1, the second 2,
    // and so on. Attributes before any delimiter are filed as operation attributes with index 0.
    int jobIndex = 0;
    int printerIndex = 0;
    int operationIndex = 0;
    int currentTag = 0x01;
    // Text and name values are decoded with this charset. It starts as UTF-8 and changes only when
    // a valid attributes-charset value appears earlier in the stream.
    String attributesCharacterSet = "UTF-8";

    String attributeName = null;
    String textWithoutLanguage = null;
    String textWithLanguage = null;

    Object value = null;

    int tag = 0;

    while (true) {
      tag = readTag(inp);

      switch (tag) {
      // valid end of message:
      case 0x03:
      case -1:
        return response;

      // handle group tags
      case 0x01: // operation attributes
        operationIndex = operationIndex + 1;
        currentTag = 0x01;

        continue; // go back to top of while-loop

      case 0x02: // job attributes
        jobIndex = jobIndex + 1;
        currentTag = 0x02;

        continue; // go back to top of while-loop

      case 0x04: // printer attributes
        printerIndex = printerIndex + 1;
        currentTag = 0x04;

        continue; // go back to top of while-loop

      case 0x05: // unsupported attributes
        currentTag = 0x05;

        continue; // go back to top of while-loop

      // handle single value tags
      case 0x21: // Integer type
        // Each value reader consumes its own 2-byte length prefix. The name is always decoded as
        // UTF-8.
        attributeName = readString(inp);
        value = new Integer(readInteger(inp));

        break;

      case 0x22: // Boolean (1 byte)
        attributeName = readString(inp);
        value = new Boolean(readBoolean(inp));

        break;

      case 0x23: // enum
        attributeName = readString(inp);
        value = new Integer(readInteger(inp));

        break;

      case 0x33: // rangeOfInteger

        attributeName = readString(inp);
        value = readRangeOfInteger(inp);

        break;

      case 0x41: // textWithoutLanguage
        attributeName = readString(inp);
        // The value uses the charset taken from attributes-charset, while the name above stays
        // UTF-8.
        textWithoutLanguage = readString(inp, attributesCharacterSet);
        value = textWithoutLanguage;

        break;

      case 0x42: // nameWithoutLanguage
        attributeName = readString(inp);
        textWithoutLanguage = readString(inp, attributesCharacterSet);
        value = textWithoutLanguage;

        break;

      case 0x44: // keyword
        attributeName = readString(inp);
        value = readString(inp);

        break;

      case 0x45: // uri
        attributeName = readString(inp);
        value = readString(inp);

        break;

      case 0x46: // uriScheme
        attributeName = readString(inp);
        value = readString(inp);

        break;

      case 0x47: // charset
        attributeName = readString(inp);
        value = readString(inp);

        // Only the attributes-charset attribute changes decoding, and only when
        // StringUtil.checkCharacterEncoding accepts the value. Otherwise the previous charset
        // stays.
        if (
         attributeName.equalsIgnoreCase("attributes-charset")) {
          if (StringUtil.checkCharacterEncoding((String) value)) {
            attributesCharacterSet = (String) value;
          }
        }

        break;

      case 0x48: // naturalLanguage
        attributeName = readString(inp);
        value = readString(inp);

        break;

      case 0x49: // MIME type
        attributeName = readString(inp);
        value = readString(inp);

        break;

      case 0x31: // datetime
        attributeName = readString(inp);
        value = readDateTime(inp);

        break;

      case 0x35: // textWithLanguage
        attributeName = readString(inp);

        // readStringWithLang returns {language, text}, and only the text becomes the attribute
        // value.
        String[] textWithLang = readStringWithLang(inp, attributesCharacterSet);
        textWithLanguage = textWithLang[1];
        value = textWithLanguage;

        break;

      case 0x36: // nameWithLanguage
        attributeName = readString(inp);

        String[] nameWithLang = readStringWithLang(inp, attributesCharacterSet);
        textWithLanguage = nameWithLang[1];
        value = textWithLanguage;

        break;

      default:

        // Unknown value tags are read as a name plus length-prefixed UTF-8 bytes, which keeps the
        // stream aligned for any tag with that layout.
        attributeName = readString(inp);
        value = readString(inp);

        break;
      }

      if ((tag == 0x02)
            || (tag == 0x01)
            || (tag == 0x05)
            || (tag == 0x04)) {
        ; // noop
      } else {
        // Values are filed under the group opened by the last delimiter. Attributes in the
        // unsupported-attributes group (0x05) are read but not stored.
        if (currentTag == 0x02) {
          if ((attributeName == null) || (attributeName.length() == 0)) {
            // additional value of a multi-valued attribute
            if (response.getCurrentJobAttribute().getValue() instanceof Vector) {
              ((Vector) response.getCurrentJobAttribute().getValue()).addElement(
                value);
            } else {
              // The first additional value turns the stored value into a Vector holding the old
              // and new values, and later ones are appended. For example, 1, then 2, then 3 gives
              // [1, 2, 3].
              Vector tmpVector = new Vector();

              tmpVector.addElement(response.getCurrentJobAttribute().getValue());
              tmpVector.addElement(value);
              response.getCurrentJobAttribute().setValue(tmpVector);
            }
          } else {
            // The group index lets same-named attributes from separate job groups be told apart.
            response.addJobAttribute(new IPPAttribute(tag, attributeName, value,
                                                      jobIndex));
          }
        } else {
          if (currentTag == 0x01) {
            if ((attributeName == null) || (attributeName.length() == 0)) {
              // additional value of a multi-valued attribute
              if (response.getCurrentOperationAttribute().getValue() instanceof Vector) {
                ((Vector) response.getCurrentOperationAttribute().getValue()).addElement(
                  value);
              } else {
                Vector tmpVector = new Vector();

                tmpVector.addElement(response.getCurrentOperationAttribute()
                                             .getValue());
                tmpVector.addElement(value);
                (response.getCurrentOperationAttribute()).setValue(tmpVector);
              }
            } else {
              response.addOperationAttribute(new IPPAttribute(tag, attributeName,
                                                              value,
                                                              operationIndex));
            }
          } else {
            if (currentTag == 0x04) // Printer Attribute
             {
              // readString returns "" rather than null for a zero-length name, so the empty-name
              // test is what marks an additional value here.
              if ((attributeName == null) || (attributeName.length() == 0)) {
                // additional value of a multi-valued attribute

                if (
                 response.getCurrentPrinterAttribute().getValue() instanceof Vector) {
                  ((Vector) response.getCurrentPrinterAttribute().getValue()).addElement(
                    value);
                } else {
                  Vector tmpVector = new Vector();

                  tmpVector.addElement(response.getCurrentPrinterAttribute()
                                               .getValue());
                  tmpVector.addElement(value);
                  response.getCurrentPrinterAttribute().setValue(tmpVector);
                }
              } else {
                response.addPrinterAttribute(new IPPAttribute(tag, attributeName,
                                                              value,
                                                              printerIndex));
              }
            }
          }
        }
      }
    }
  }

  /**
   * read value tag
   *
   * @param inp InputStream from which data are read
   * @return integer type of int
   */
  protected static int readTag(InputStream inp)
    throws IOException {
    // InputStream.read returns 0 to 255, or -1 at end of stream, which generateIPPMessage treats
    // as the end of the message.
    return inp.read();
  }

  /**
   * This method is used internally to get the tag for the value field
   *
   * @param inp InputStream from which data are read
   * @return integer type of int
   */
  protected static int readValueTag(InputStream inp)
    throws IOException {
    return inp.read();
  }

  /**
   * read 2 bytes from the input stream and return as a 16bit integer
   *
   * @param inp InputStream from which data are read
   * @return integer type of int
   */
  private static int read2Bytes(InputStream inp)
    throws IOException {
    // Big-endian: bytes 0x01 0x02 give 258. At end of stream both reads are -1 and so is the
    // result, which the readers treat as an empty length.
    return ((inp.read() << 8) | (inp.read()));
  }

  /**
   * read 4 bytes from the input stream and return as 32bit integer
   *
   * @param inp InputStream from which data are read
   * @return integer type of int
   */
  private static int read4Bytes(InputStream inp)
    throws IOException {
    // Big-endian: bytes 0x00 0x00 0x01 0x00 give 256. A first byte of 0x80 or more yields a
    // negative int.
    return ((inp.read() << 24) | (inp.read() << 16) | (inp.read() << 8) |
    inp.read());
  }

  /**
   * read a string from the input stream and return as a String
   *
   * @param inp InputStream from which data are read
   * @return String type of string
   */
  protected static String readString(InputStream inp)
    throws UnsupportedEncodingException, IOException {
    // Attribute names and ASCII-type values are always decoded as UTF-8, regardless of
    // attributes-charset.
    return readString(inp, "UTF-8");
  }

  /**
   * This method reads an RFC 1903 DateAndTime value and converts it to a Date.
   *
   * @param inp InputStream from which data are read
   * @return Date
   */
  protected static Date readRFC1903Date(InputStream inp)
    throws IOException {
    // RFC 1903 layout, 11 bytes: 2-byte year, then month, day, hour, minutes, seconds,
    // deci-seconds, a '+' or '-' direction byte, hours from UTC and a final offset byte.
    int iYear = read2Bytes(inp);
    // Calendar months are zero-based, so a month byte of 3 becomes index 2.
    int iMonth = inp.read() - 1;
    int iDay = inp.read();
    int iHour = inp.read();
    int iMinute = inp.read();
    int iSec = inp.read();
    int iDecisec = inp.read();
    char cDirectionFromUTC = (char) inp.read();
    int iHoursFromUTC = inp.read();
    int iDecisecsFromUTC = inp.read();

    TimeZone tz = TimeZone.getTimeZone("GMT");

    // The final byte is applied as minutes. For example '+', 5, 30 gives 5 * 3,600,000 + 30 *
    // 60,000 = 19,800,000 ms, and '-' makes it negative.
    int iTimezoneOffset = (iHoursFromUTC * 60 * 60 * 1000) +
                          (iDecisecsFromUTC * 60 * 1000);

    if (cDirectionFromUTC == '-') {
      iTimezoneOffset = iTimezoneOffset * -1;
    }

    tz.setRawOffset(iTimezoneOffset);

    Calendar cal = Calendar.getInstance(tz);

    // The wall-clock fields are read in the sender's offset, so the returned Date is the absolute
    // instant.
    cal.set(iYear, iMonth, iDay, iHour, iMinute, iSec);
    cal.set(Calendar.MILLISECOND, iDecisec * 100);

    return cal.getTime();
  }

  /**
   * read a string from the input stream and return as a String
   *
   * @param inp InputStream from which data are read
   * @param charset String
   * @return String
   */
  protected static String readString(InputStream inp, String charset)
    throws UnsupportedEncodingException, IOException {
    // The 2-byte length counts bytes, not characters. A length of 0, or -1 at end of stream, reads
    // nothing and returns "".
    int iStrLength = read2Bytes(inp);
    byte[] b;
    String str = "";

    if (iStrLength > 0) {
      b = new byte[iStrLength];
      readFully(inp, b);
      str = new String(b, charset);
    }

    return str;
  }

  /**
   * Reads until the buffer is full or the stream ends.
   *
   * @param inp InputStream from which data are read
   * @param b byte[] buffer to fill
   * @return int number of bytes read
   */
  private static int readFully(InputStream inp, byte[] b)
    throws IOException {
    int n = 0;
    while (n < b.length) {
      int r = inp.read(b, n, b.length - n);
      if (r < 0) {
        break;
      }
      n += r;
    }
    return n;
  }

  /**
   * This method is used to read a string with language and return the string as an array of 
   * 2 strings.  The first String is the language and second is the text field.
   * Both are decoded with the given character set.
   *
   * @param inp - InputStream from which data are read
   * @param charSetName - String character set used in the reponse.
   * @return String[]
   */
  protected static String[] readStringWithLang(InputStream inp,
                                               String charSetName)
    throws UnsupportedEncodingException, IOException{
    // Layout: 2-byte total length, then a 2-byte language length and bytes, then a 2-byte text
    // length and bytes. For example "en" with "Hi" has a total of 2 + 2 + 2 + 2 = 8. The total
    // only decides whether anything follows.
    int iTotalLen = read2Bytes(inp);
    int iTmpLen = 0;

    String[] outp = new String[2];

    if (iTotalLen > 0) {
      iTmpLen = read2Bytes(inp);

      byte[] lang = new byte[iTmpLen];
      readFully(inp, lang);
      outp[0] = new String(lang, charSetName);

      iTmpLen = read2Bytes(inp);

      byte[] text = new byte[iTmpLen];
      readFully(inp, text);
      outp[1] = new String(text, charSetName);
    } else {
      outp[0] = "";
      outp[1] = "";
    }

    return outp;
  }

  /**
   * This method is used to parse the IPP date value and return a Date object
   *
   * @param inp InputStream from which data are read
   * @return Date
   * @see java.util.Date#Date()
   */
  protected static java.util.Date readDateTime(InputStream inp)
    throws IOException {
    // A zero length yields null with no further bytes read. Any other length reads the 11-byte RFC
    // 1903 value.
    int iDateByteCount = read2Bytes(inp);
    java.util.Date outp = null;

    if (iDateByteCount > 0) {
      outp = readRFC1903Date(inp);
    }

    return outp;
  }

  /**
   * read an integer from the inp response
   *
   * @param inp InputStream from which data are read
   * @return int
   */
  protected static int readInteger(InputStream inp)
    throws IOException {
    // A zero length yields 0 without reading the value. Any other length reads exactly 4 bytes.
    int iIntegerByteCount = read2Bytes(inp);

    int iInteger = 0;

    if (iIntegerByteCount > 0) {
      iInteger = read4Bytes(inp);
    }

    return iInteger;
  }

  /**
   * Reads a range of integers from inp response and returns it as an 
   * array of two integers, the lower and the upper bound.
   *
   * @param inp InputStream from which data are read
   * @return int[]
   */
  protected static int[] readRangeOfInteger(InputStream inp)
    throws IOException {
    // The 8 value bytes are the lower bound, then the upper bound. A zero length yields {0, 0}.
    int iIntegerByteCount = read2Bytes(inp);

    int[] iIntegers = new int[2];

    if (iIntegerByteCount > 0) {
      iIntegers[0] = read4Bytes(inp);
      iIntegers[1] = read4Bytes(inp);
    }

    return iIntegers;
  }

  /**
   * read an integer from the inp response and return as a Request Id
   *
   * @param inp InputStream from which data are read
   * @return int
   */
  protected static int readRequestId(InputStream inp)
    throws IOException {
    return readInteger(inp);
  }

  /**
   * read a boolean from the inp response
   *
   * @param inp InputStream from which data are read
   * @return boolean type of Boolean
   */
  protected static boolean readBoolean(InputStream inp)
    throws IOException {
    boolean bTrue = false;
    int boolNameLength = 0;

    // The 2-byte length is skipped, and only a value byte of exactly 1 counts as true.
    read2Bytes(inp);

    boolNameLength = inp.read();

    if (boolNameLength == 1) {
      bTrue = true;
    }

    return bTrue;
  }

  /**
   * This method is used to write a complete IPP attribute to an output stream
   *
   * @param att IPPAttribute
   * @param outp OutputStream
   * @param charset String - only supported charcter set
   * @param naturalLanguage String
   * @see oracle.apps.xdo.delivery.ipp.IPPAttribute
   */
  protected static void writeAttribute(IPPAttribute att, OutputStream outp,
                                       String charset, String naturalLanguage)
    throws IOException {
    // write the tag
    outp.write(att.getValueTag());

    // write the attribute name
    if (att.getName().length() == 0) {
      // A zero name length marks this attribute as an additional value of the previous one.
      outp.write(0);
      outp.write(0);
    } else {
      outp.write((byte) (att.getName().length() >>> 8));
      outp.write((byte) att.getName().length());
      // The length written is the character count, which equals the byte count because ISO-8859-1
      // uses one byte per character.
      outp.write(att.getName().getBytes("ISO-8859-1"));
    }

    int intValue;

    switch (att.getValueTag()) {
    // For example, 5 is written as 00 04 00 00 00 05.
    case 0x21: // integer
    case 0x23: // enum
      outp.write(0);
      outp.write(4);
      intValue = ((Integer) att.getValue()).intValue();
      outp.write((byte) (intValue >>> 24));
      outp.write((byte) (intValue >>> 16));
      outp.write((byte) (intValue >>> 8));
      outp.write((byte) intValue);

      break;

    // Written as 00 01 followed by 01 for true or 00 for false, the form readBoolean expects.
    case 0x22: // BOOLEAN TYPE TAGS OF 1 byte (no integers)
      outp.write(0);
      outp.write(1);

      if (((Boolean) att.getValue()).booleanValue()) {
        outp.write(1);
      } else {
        outp.write(0);
      }
      break;

    // The value is an int[] of lower/upper pairs and must hold an even count of at least 2. For
    // example {1, 5, 10, 20} gives 1..5 here and 10..20 in the loop below.
    case 0x33: // THESE ARE Range of Ints

      // the first range is written as this value, every further range as an additional value
      outp.write(0);
      outp.write(8);

      int[] rangeOfInts = ((int[]) att.getValue());
      outp.write((byte) (rangeOfInts[0] >>> 24));
      outp.write((byte) (rangeOfInts[0] >>> 16));
      outp.write((byte) (rangeOfInts[0] >>> 8));
      outp.write((byte) (rangeOfInts[0]));

      outp.write((byte) (rangeOfInts[1] >>> 24));
      outp.write((byte) (rangeOfInts[1] >>> 16));
      outp.write((byte) (rangeOfInts[1] >>> 8));
      outp.write((byte) (rangeOfInts[1]));

      for (int j = 2; j < rangeOfInts.length; j++) {
        outp.write(att.getValueTag());
        // Two zero bytes form the empty name that marks an additional value, and 00 08 follows as
        // the value length.
        outp.write(0);
        outp.write(0);
        outp.write(0);

        // writes the two intergers as an additional value.
        outp.write(8);

        outp.write((byte) (rangeOfInts[j] >>> 24)); // write 2 intergers
        outp.write((byte) (rangeOfInts[j] >>> 16));
        outp.write((byte) (rangeOfInts[j] >>> 8));
        outp.write((byte) (rangeOfInts[j]));

        // Advancing j here takes the upper bound, and the loop's own increment then moves to the
        // next pair.
        j++;
        outp.write((byte) (rangeOfInts[j] >>> 24));
        outp.write((byte) (rangeOfInts[j] >>> 16));
        outp.write((byte) (rangeOfInts[j] >>> 8));
        outp.write((byte) (rangeOfInts[j] >>> 0));
      }

      break;

    // These are capped at 255 bytes. A uri or text value is capped at 1023 bytes and a name value
    // at 255.
    case 0x47: // charset
    case 0x48: // naturalLanguage
    case 0x44: // keyword
    case 0x49: // mimeMediaType
      // ascii strings
      writeAsciiValue((String)att.getValue(), 255, outp);

      break;

    case 0x35: // textWithLanguage
      // Text and name values are encoded in the message charset, while the language part always
      // goes out as ASCII.
      writeValueWithLanguage((String)att.getValue(), 1023, outp, charset, naturalLanguage);

      break;

    case 0x36: // nameWithLanguage

      writeValueWithLanguage((String)att.getValue(), 255, outp, charset, naturalLanguage);

      break;

    case 0x42: // nameWithoutLanguage

      writeValue((String)att.getValue(), 255, outp, charset);

      break;

    case 0x41: // textWithoutLanguage
      writeValue((String)att.getValue(), 1023, outp, charset);

      break;

    case 0x45: // uri

      writeAsciiValue((String)att.getValue(), 1023, outp);

      break;
    }
  }

  /**
   * This method is used to write an ASCII formatted String to an output stream
   *
   * @param str The string to be written
   * @param size The maximum numbers of characters to be written
   * @param outp OutputStream
   */
  private static void writeAsciiValue(String str, int size, OutputStream outp)
    throws IOException {
    // Values longer than size are cut to size bytes. For example, a 300-byte string with size 255
    // goes out as 00 FF and its first 255 bytes. The encoding error is rethrown as IOException so
    // callers handle a single exception type.
    try {
      byte[] valBytes = str.getBytes("ASCII");
      int valLength = valBytes.length;

      if (valLength > size) {
        valLength = size;
      }

      outp.write((byte)(valLength >>> 8));
      outp.write((byte) valLength);
      outp.write(valBytes, 0, valLength);
    } catch (UnsupportedEncodingException e) {
      throw new IOException(e.getMessage());
    }
  }

  /**
   * This is a helper method for sending the various attributes to the server
   *
   * @param str The string to be written
   * @param size The maximum numbers of characters to be written
   * @param outp OutputStream
   * @param charset String
   */
  private static void writeValue(String str, int size, OutputStream outp,
                                 String charset)
    throws IOException {
    try {
      // The limit counts encoded bytes, not characters, so a multi-byte charset fits fewer than
      // size characters.
      byte[] valBytes = str.getBytes(charset);
      int valLength = valBytes.length;

      if (valLength > size) {
        valLength = size;
      }

      outp.write((byte)(valLength >>> 8));
      outp.write((byte) valLength);

      outp.write(valBytes, 0, valLength);
    } catch (UnsupportedEncodingException e) {
      throw new IOException(e.getMessage());
    }
  }

  /**
   * This is a helper method for sending the various attributes to the server
   * with the language information.
   *
   * @param str The string to be written
   * @param size The maximum numbers of characters to be written
   * @param outp OutputStream
   * @param charset String
   * @param naturalLanguage String
   */
  private static void writeValueWithLanguage(String str, int size,
                                             OutputStream outp, String charset,
                                             String naturalLanguage)
    throws IOException {
    // A null language is written as empty. The language is capped at 255 bytes and the value at
    // size.
    try {
      // convert the language
      byte[] valBytes = str.getBytes(charset);
      byte[] valBytesForLanguage =
        (naturalLanguage == null ? "" : naturalLanguage).getBytes("ASCII");
      int valLength = valBytes.length;
      int valLengthForLanguage = valBytesForLanguage.length;

      if (valLength > size) {
        valLength = size;
      }

      if (valLengthForLanguage > 255) {
        valLengthForLanguage = 255;
      }

      // The 4 covers the two inner 2-byte length fields. For example "en" with "Hello" gives 2 + 5
      // + 4 = 11, written as 00 0B 00 02 e n 00 05 Hello.
      int totalLength = valLength + valLengthForLanguage + 4;

      outp.write((byte) (totalLength >>> 8));
      outp.write((byte) (totalLength));
      outp.write((byte) (valLengthForLanguage >>> 8));
      outp.write((byte) valLengthForLanguage);
      outp.write(valBytesForLanguage, 0, valLengthForLanguage);
      outp.write((byte) (valLength >>> 8));
      outp.write((byte) valLength);
      outp.write(valBytes, 0, valLength);
    } catch (UnsupportedEncodingException e) {
      throw new IOException(e.getMessage());
    }
  }

  /**
   * This method is used to write an entire IPP message to an output stream
   *
   * @param ippMessage IPPMessage
   * @param outp OutputStream
   * @see oracle.apps.xdo.delivery.ipp.IPPMessage
   */
  protected static void writeMessage(IPPMessage ippMessage, OutputStream outp)
    throws IOException {
    int i = 0;

    // 1. write the message header - just as it is
    outp.write((byte) (ippMessage.getVersionNo() >>> 8));
    outp.write((byte)ippMessage.getVersionNo());

    outp.write((byte)(ippMessage.getOperationId() >>> 8));
    outp.write((byte)ippMessage.getOperationId());

    outp.write((byte)(ippMessage.getRequestId() >>> 24));
    outp.write((byte)(ippMessage.getRequestId() >>> 16));
    outp.write((byte)(ippMessage.getRequestId() >>> 8));
    outp.write((byte) ippMessage.getRequestId());
    // The operation group is always opened, even without operation attributes, and
    // getOperationAttributes must not be null.
    outp.write(0x01); // start marker

    // 2. write out the operational attributes
    for (i = 0; i < ippMessage.getOperationAttributes().size(); ++i) {
      // Every attribute is encoded with the message-wide charset and natural language.
      writeAttribute(((IPPAttribute) ippMessage.getOperationAttributes().elementAt(i)),
                     outp, ippMessage.getAttributesCharacterSet(),
                     ippMessage.getAttributesNaturalLanguage());
    }

    // The job group is opened whenever the Vector exists, even if it is empty, whereas the printer
    // group below needs at least one attribute.
    if (ippMessage.getJobAttributes() != null) {
      // 3. write out the job attributes
      outp.write(0x02); // start marker

      for (i = 0; i < ippMessage.getJobAttributes().size(); ++i) {
        writeAttribute(((IPPAttribute) ippMessage.getJobAttributes().elementAt(i)),
                       outp, ippMessage.getAttributesCharacterSet(),
                       ippMessage.getAttributesNaturalLanguage());
      }
    }

    if ((ippMessage.getPrinterAttributes() != null) &&
          (ippMessage.getPrinterAttributes().size() > 0)) {
      // 4. write out the printer attributes
      outp.write(0x04); // start marker

      for (i = 0; i < ippMessage.getPrinterAttributes().size(); ++i) {
        writeAttribute(((IPPAttribute) ippMessage.getPrinterAttributes().elementAt(i)),
                       outp, ippMessage.getAttributesCharacterSet(),
                       ippMessage.getAttributesNaturalLanguage());
      }
    }

    // 5. write out the end marker
    outp.write(0x03); // end tag
  }

  /**
   * This method finds out the length of the entire message
   *
   * @param ippMessage IPPMessage
   * @return int
   */
  protected static int getMessageLength(IPPMessage ippMessage) {
    // Serializes the whole message into memory to count its bytes, so the result matches
    // writeMessage only while the message is unchanged. Any exception, such as a value of the
    // wrong type, yields 0.
    java.io.ByteArrayOutputStream baos = null;
    int len = 0;

    try {
      baos = new java.io.ByteArrayOutputStream();
      writeMessage(ippMessage, baos);
      baos.flush();
      baos.close();
      len = baos.size();
    } catch (Exception ex) {
      try {
        if (baos != null) {
          baos.close();
        }
      } catch (Exception ignore) {
        ;
      }
    } finally {
      baos = null;
    }

    return len;
  }

  public static final String RCS_ID = "$Header: IPPMessageHandler.java 115.8 2006/03/23 19:39:55 jsmith noship $";
  public static final boolean RCS_ID_RECORDED =

           VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");
}
