/*
 * Holds the data part of a PDF stream object, cut from either raw object bytes or an object
 * string, and lets it be compressed, extended, cloned, written as text or encrypted to output.
 * Each constructor finds the "stream" keyword, skips the one line end after it, and takes either
 * the given length or the span up to "endstream". The content lives in mStreamContent as either a
 * byte[] or a String, with mLength tracking its size and mIsDeflated whether it is compressed.
 * deflate, appendData, clone and both encrypt methods each branch on which of the two types the
 * content currently is.
 */
package oracle.apps.xdo.template.pdf.scalable;

import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.filter.DeflateFilter;
import oracle.apps.xdo.common.pdf.filter.InflateFilter;
import oracle.apps.xdo.common.security.PDFStandardSecurity;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.VersionUtil;

/**
 * This class represents PDF stream used in the scalable PDF merger
 *
 */

public class PDFStream {

  public static final String RCS_ID =
      "$Header: PDFStream.java 115.1 2006/10/04 00:08:40 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.xdo.template.pdf.scalable");

  /**
   * Index in the source just past "stream" and its line end. It is used only while constructing
   * and stays -1 in clones.
   */
  private int mStreamStartIndex = -1;
  /**
   * Either a byte[] or a String. Conversions between them use ISO-8859-1, so each char maps to
   * exactly one byte and lengths agree.
   */
  private Object mStreamContent;
  /**
   * A value of -1 means unknown, in which case the constructors measure the data up to
   * "endstream".
   */
  private int mLength = -1;
  private boolean mIsDeflated = false;

  //  Prevent direct creation of instances of this class.
  private PDFStream() {
  }

  public PDFStream(byte[] aByteBuffer, int length) throws Throwable {
    this(aByteBuffer, length, false);
  }

  /**
   * Throws InstantiationException when "stream" or, for an unknown length, "endstream" is absent.
   * A given length running past the buffer makes arraycopy throw.
   */
  public PDFStream(byte[] aByteBuffer, int length,
                   boolean isDeflated) throws Throwable {
    mIsDeflated = isDeflated;
    mLength = length;

    mStreamStartIndex = FPUtil.indexOf("stream", aByteBuffer);

    if (mStreamStartIndex == -1) {
      throw new InstantiationException();
    }

    // Six is the length of "stream".
    mStreamStartIndex += 6;

    // stream can be followed either by
    //  (a) Carriage Return followed by Line Feed,
    //  (b) Just by a CR or just by LF
    if (aByteBuffer[mStreamStartIndex] == 0x0d) {
      if (aByteBuffer[mStreamStartIndex + 1] == 0x0a) {
        mStreamStartIndex += 2;
      } else {
        mStreamStartIndex++;
      }
    } else if (aByteBuffer[mStreamStartIndex] == 0x0a) {
      mStreamStartIndex++;
    }

    if (mLength == -1) {
      int lastIndex = FPUtil.indexOf("endstream", aByteBuffer);

      if (lastIndex < 0) {
        throw new InstantiationException();
      }

      // The line end before "endstream" is not counted as data, and the start-index checks keep an
      // empty stream from trimming below zero. For "stream\r\nABC\r\nendstream" the data starts at
      // "A" and the length is 3.
      if (lastIndex > mStreamStartIndex && aByteBuffer[lastIndex - 1] == 0x0a) {
        if (lastIndex - 2 >= mStreamStartIndex && aByteBuffer[lastIndex - 2] == 0x0d) {
          lastIndex -= 2;
        } else {
          lastIndex -= 1;
        }
      }

      mLength = lastIndex - mStreamStartIndex;
    }

    // The data is copied out, so the new object does not keep the caller's buffer.
    byte[] streamContentBytes = new byte[mLength];

    System.arraycopy(aByteBuffer,
                     mStreamStartIndex,
                     streamContentBytes,
                     0,
                     mLength);

    mStreamContent = streamContentBytes;
    streamContentBytes = null;
  }

  public PDFStream(String obj, int length) throws Throwable {
    this(obj, length, false); // use as default value in most cases
  }

  /**
   * Mirrors the byte constructor on a String. The search for "endstream" starts at the data, so it
   * cannot match an earlier keyword.
   */
  public PDFStream(String obj, int length,
                   boolean isDeflated) throws Throwable {
    mIsDeflated = isDeflated;
    mLength = length;
    mStreamStartIndex = obj.indexOf("stream");

    if (mStreamStartIndex == -1) {
      throw new InstantiationException();
    }

    mStreamStartIndex += 6;

    // stream can be followed either by
    //  (a) Carriage Return followed by Line Feed,
    //  (b) Just by a CR or just by LF
    if (obj.charAt(mStreamStartIndex) == '\r') {
      if (obj.charAt(mStreamStartIndex + 1) == '\n') {
        mStreamStartIndex += 2;
      } else {
        mStreamStartIndex++;
      }
    } else if (obj.charAt(mStreamStartIndex) == '\n') {
      mStreamStartIndex++;
    }

    if (mLength == -1) {
      int lastIndex = obj.indexOf("endstream", mStreamStartIndex);

      if (lastIndex < 0) {
        throw new InstantiationException();
      }

      if (lastIndex > mStreamStartIndex && obj.charAt(lastIndex - 1) == '\n') {
        if (lastIndex - 2 >= mStreamStartIndex && obj.charAt(lastIndex - 2) == '\r') {
          lastIndex -= 2;
        } else {
          lastIndex -= 1;
        }
      }

      mLength = lastIndex - mStreamStartIndex;
    }
    mStreamContent = obj.substring(mStreamStartIndex, mStreamStartIndex + mLength);
  }

  /*
      Returns stream
      @return Object
    */
  public Object getStream() {
    return mStreamContent;
  }

  /*
      Gets length
      @return int
    */
  protected int getLength() {
    return mLength;
  }

  /*
      Performs deflate
    */
  public void deflate() {
    // Does nothing once the content is flagged as deflated. Otherwise the content becomes
    // compressed bytes and mLength becomes the compressed size. An exception is logged and leaves
    // the flag unset.
    try {
      if (!mIsDeflated) {
        if (mStreamContent instanceof byte[]) {
          mStreamContent = (Object) DeflateFilter.deflate((byte[]) mStreamContent);
          mLength = ((byte[]) mStreamContent).length;
        } else if (mStreamContent instanceof String) {
          mStreamContent = (Object) DeflateFilter.deflate(((String) mStreamContent).getBytes("iso-8859-1"));
          mLength = ((byte[]) mStreamContent).length;
        } else {
          Logger.log("Unknown object type is encountered in the PDFStream's contents",
                     Logger.ERROR);
        }

        mIsDeflated = true;
      }
    } catch (Throwable t) {
      Logger.log(t);
    }
  }

  /*
      Gets isDeflated
      @return boolean
    */
  public boolean isDeflated() {
    return mIsDeflated;
  }

  /*
      Returns streams
      @return String
    */
  public String toString() {
    // Decoding bytes as ISO-8859-1 gives one char per byte, so the text keeps the data's length.
    // Returns null when there is no content, as in a clone of a content-less stream.
    if (mStreamContent == null) {
      return null;
    }

    StringBuffer contentBuffer = new StringBuffer();

    try {
      contentBuffer.append("stream\r\n");

      if (mStreamContent instanceof byte[]) {
        contentBuffer.append(new String((byte[]) mStreamContent, "iso-8859-1"));
      } else if (mStreamContent instanceof String) {
        contentBuffer.append((String) mStreamContent);
      }

      contentBuffer.append("\r\nendstream");
    } catch (UnsupportedEncodingException ue) {
      //  Eat any UnsupportedEncodingException here.
    }

    return contentBuffer.toString();
  }

  /*
      Appends a string data
      @param String data
    */
  public void appendData(String data) {
    // Inflates compressed content, drops everything from the first "/Tx BMC" to the end, appends
    // data, and compresses again if the content was compressed. For "q 1 g /Tx BMC BT (a) Tj ET
    // EMC Q" plus new data, only "q 1 g " is kept before the data. Exceptions are logged rather
    // than thrown.
    if (mStreamContent == null) {
      return;
    }

    StringBuffer contentBuffer = new StringBuffer();

    try {
      if (mStreamContent instanceof byte[]) {
        if (mIsDeflated) {
          mStreamContent = (Object) InflateFilter.inflate((byte[]) mStreamContent);
        }

        contentBuffer.append(new String((byte[]) mStreamContent, "iso-8859-1"));
      } else if (mStreamContent instanceof String) {
        if (mIsDeflated) {
          mStreamContent = (Object) InflateFilter.inflate(((String) mStreamContent).getBytes("iso-8859-1"));
          contentBuffer.append(new String((byte[]) mStreamContent,
                                          "iso-8859-1"));
        } else {
          contentBuffer.append((String) mStreamContent);
        }
      }

      int beginPosition = contentBuffer.toString().indexOf("/Tx BMC");

      if (beginPosition != -1) {
        contentBuffer = VersionUtil.delete(contentBuffer,
                                           beginPosition,
                                           contentBuffer.length());
      }

      contentBuffer.append(data);

      if (mIsDeflated) {
        mStreamContent = (Object) DeflateFilter.deflate(contentBuffer.toString());
      } else {
        mStreamContent = (Object) contentBuffer.toString();
      }

      mLength = ((String) mStreamContent).length();
      contentBuffer = null;
    } catch (Throwable t) {
      Logger.log(t);
    }
  }

  /*
      Returns clone version of stream
      @return Object
    */
  protected Object clone() {
    //  Create a PDFStream, but note that this constructor does not
    //  initialize the stream content.
    PDFStream streamClone = new PDFStream();

    // Strings are shared because they are immutable, while a byte[] is copied for mLength bytes,
    // so changes to one clone's bytes do not reach the other.
    streamClone.mLength = mLength;
    streamClone.mIsDeflated = mIsDeflated;

    if (mStreamContent instanceof java.lang.String) {
      streamClone.mStreamContent = mStreamContent;
    } else if (mStreamContent instanceof byte[]) {
      byte[] tempByte = new byte[mLength];

      System.arraycopy((byte[]) mStreamContent,
                       0, tempByte,
                       0, mLength);

      streamClone.mStreamContent = tempByte;
    }

    return streamClone;
  }

  /**
   * Encrypts a copy of the data with the object and generation numbers, then writes it between
   * "stream\r\n" and "endstream\r\n"; the stored content stays unencrypted. The return value sums
   * the bytes written, and after a logged failure it holds the count reached so far.
   */
  protected int encrypt(PDFStandardSecurity encryptor, int objectNumber,
                        int generationNumber,
                        RandomAccessFile out) {
    int totalBytesWritten = 0;

    try {
      byte[] encryptedContent = null;
      if (mStreamContent instanceof String) {
        encryptedContent = encryptor.encrypt(((String) mStreamContent).getBytes("iso-8859-1"),
                                             objectNumber, generationNumber);
      } else if (mStreamContent instanceof byte[]) {
        encryptedContent = encryptor.encrypt((byte[]) mStreamContent,
                                             objectNumber, generationNumber);
      }

      totalBytesWritten += PDFObjectUtil.writeData("stream\r\n", out);
      out.write(encryptedContent);
      totalBytesWritten += encryptedContent.length;
      encryptedContent = null;
      totalBytesWritten += PDFObjectUtil.writeData("endstream\r\n",  out);
    } catch (Throwable t) {
      Logger.log(t, Logger.STATEMENT);
    }


    return totalBytesWritten;
  }

  /**
   * Same as the RandomAccessFile variant, writing to an OutputStream.
   */
  protected int encrypt(PDFStandardSecurity encryptor, int objectNumber,
                        int generationNumber,
                        OutputStream out) {
    int totalBytesWritten = 0;

    try {
      byte[] encryptedContent = null;
      if (mStreamContent instanceof String) {
        encryptedContent = encryptor.encrypt(((String) mStreamContent).getBytes("iso-8859-1"),
                                             objectNumber, generationNumber);
      } else if (mStreamContent instanceof byte[]) {
        encryptedContent = encryptor.encrypt((byte[]) mStreamContent,
                                             objectNumber, generationNumber);
      }

      totalBytesWritten += PDFObjectUtil.writeData("stream\r\n", out);
      out.write(encryptedContent);
      totalBytesWritten += encryptedContent.length;
      encryptedContent = null;
      totalBytesWritten += PDFObjectUtil.writeData("endstream\r\n",  out);
    } catch (Throwable t) {
      Logger.log(t, Logger.STATEMENT);
    }

    return totalBytesWritten;
  }

}
