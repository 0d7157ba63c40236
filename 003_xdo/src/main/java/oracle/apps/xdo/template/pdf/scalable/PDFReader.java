/*
 * Reads an existing PDF through one RandomAccessFile, finds the last cross-reference offset by
 * scanning backwards from the end of the file, then walks each cross-reference table and its
 * trailer, following /Prev links to earlier sections. Each table entry becomes a PDFObjectInfo
 * added to a PDFObjectStorage, and the newest trailer's /Root, /Size, /Info and /ID values are
 * recorded there as well. The storage receives the same RandomAccessFile, so every helper here
 * moves one shared file pointer and their call order matters. parsePDF must run before the storage
 * is used, and cleanup releases both the storage and the file.
 */
package oracle.apps.xdo.template.pdf.scalable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * NOTE:
 *  As of now, This class does not support
 *  compressed PDF file and file which contains XREF stream.
 *
 * This is a class to parse a PDF template file for scalability.
 * When it parse a template the class extract PDF objects and
 * store such infomartion PDFObjectStorage and its PDFObjectInfo classes.
 * @see PDFObjectStorage, PDFObjectInfo
 */
public class PDFReader {

  public static final String RCS_ID =
      "$Header: PDFReader.java 115.2 2006/10/04 00:06:03 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.xdo.template.pdf.scalable");

  /**
   * Opened in "rw" mode, so a missing path is created rather than rejected. Set to null by
   * cleanup.
   */
  private RandomAccessFile mRAF;
  private PDFObjectStorage mPDFObjectStorage;
  protected static final int DEFAULT_BUFFER_SIZE = 2048;
  /**
   * Offset of the newest cross-reference section, taken from the number just before the closing
   * %%EOF marker.
   */
  private long mLastXREFOffset;
  private String mCatalogObjectReference;
  private int mObjectSize;
  private String mInfoObjectReference;
  private String mFileID;
  /**
   * Boxed Long offsets of sections already parsed, so a section reached twice through /Prev links
   * is read only once.
   */
  private Vector mXREFStorage;

  /**
   * Only opens the file; nothing is read until parsePDF.
   */
  public PDFReader(String path) throws IOException {
    mRAF = new RandomAccessFile(path, "rw");
    mXREFStorage = new Vector(5);
  }

  /**
   * Parses only once; later calls return the cached storage. A failure, such as a damaged
   * cross-reference table or trailer, releases the file and is thrown as an IOException.
   */
  public PDFObjectStorage parsePDF() throws IOException {
    if (mPDFObjectStorage != null) {
      return mPDFObjectStorage;
    }

    try {
      mPDFObjectStorage = new PDFObjectStorage(mRAF);
      // Starting offset at 1 makes the first byte read the last byte of the file.
      long lastOffset = mRAF.length();

      int offset = 1;
      int aChInt;
      char aChar;

      StringBuffer tokenBuffer = new StringBuffer();

      // read the last XREF offset backwards from the end of the file
      while (true) {
        // Walks back one byte per pass: whitespace before any digit is skipped, letters such as
        // those of %%EOF are ignored, and digits are prepended so their order is restored. For a
        // tail "startxref\n1234\n%%EOF\n" it skips "\n", "FOE%%" and "\n", collects 4, 3, 2, 1
        // into "1234", and stops at the next "\n" with 1234.
        mRAF.seek(lastOffset - offset);
        aChInt = mRAF.readByte();
        aChar = (char) aChInt;

        if (aChar <= 0x20) {
          if (tokenBuffer.length() != 0) {
            mLastXREFOffset = Long.parseLong(tokenBuffer.toString());
            mPDFObjectStorage.setLastXREFOffset(mLastXREFOffset);
            break;
          }
        } else if (aChar >= '0' && aChar <= '9') {
          tokenBuffer.insert(0, aChar);
        }

        offset++;
      }

      // Start parsing from the offset of the first XRef Table from
      // the first file update portion.
      collectPDFObjectInfo(mLastXREFOffset, true);
       // Runs only after every reachable section has been added to the storage.
       mPDFObjectStorage.obtainEachObjectLength(true);
    } catch (Throwable t) {
      // Any Throwable, including a NumberFormatException from a malformed number, releases the
      // storage and the file. A cause that is not an IOException is wrapped with the cause kept.
      cleanup();
      throw (t instanceof IOException) ? (IOException) t : new IOException(t.toString(), t);
    }
    return mPDFObjectStorage;
  }

  /**
   * The file is closed in a finally block, so it is closed even when storage cleanup throws. An
   * IOException from either step is swallowed, and nulling both fields lets a second call do
   * nothing.
   */
  public void cleanup() {
    try {
      try {
        if (mPDFObjectStorage != null) {
          mPDFObjectStorage.cleanup();
        }
        mPDFObjectStorage = null;
      } finally {
        if (mRAF != null) {
          mRAF.close();
        }

        mRAF = null;
      }
    } catch (IOException ioe) {
      // eat the exception
    }
  }


  /**
   * Tests and records in one step: it returns false the first time an offset is seen and true on
   * every later call. Long equality makes the Vector lookup compare values.
   */
  private boolean isXREFOffsetParsed(long offset) {
    Long offsetObject = new Long(offset);

    if (mXREFStorage.indexOf(offsetObject) != -1) {
      return true;
    }

    mXREFStorage.addElement(offsetObject);
    return false;
  }

  /**
   * Reads one cross-reference section at offset, skipping the four bytes of the "xref" keyword.
   * parseXREFSegment stops just after the first byte that is neither a digit nor whitespace,
   * normally the "t" of "trailer", and the loop below then scans the trailer for keys until the
   * first %%EOF. isFirstTime is true only for the newest section.
   */
  private void collectPDFObjectInfo(long offset, boolean isFirstTime) throws IOException {
    if (isXREFOffsetParsed(offset)) {
      return;
    }

    // read XREF table and collect information about objects in the document
    parseXREFSegment(offset + 4);

    int currChar;

    while ((currChar = mRAF.read()) != -1) {
      // A "%" followed by "%EOF" ends this section's trailer. Otherwise scanning resumes one byte
      // past the byte after the "%".
      if (currChar == '%') {
        // meet possible end of file and check the text 'EOF'
        long currPosition = mRAF.getFilePointer();
        byte[] nextBuffer = new byte[4];
        mRAF.read(nextBuffer);

        if ((nextBuffer[0] == '%') && (nextBuffer[1] == 'E') &&
            (nextBuffer[2] == 'O') && (nextBuffer[3] == 'F')) {
          // reach the end of file
          return;
        }

        mRAF.seek(currPosition + 1);
      } else if (currChar == '/') {
        // Key names are matched by prefix on the four bytes after "/". Those bytes stay consumed
        // even when no key matches.
        byte[] nextBuffer = new byte[4];
        mRAF.read(nextBuffer);

        if (isMatched(nextBuffer, "Prev")) {
          // The older section is parsed recursively and the pointer is then restored, because the
          // recursion seeks elsewhere in the file. The continue skips the key checks for /Prev.
          long prevXREFOffset = getNextInteger();
          long tmpCurrPosition = mRAF.getFilePointer();

          // parse the previous XREF segment
          collectPDFObjectInfo(prevXREFOffset, false);

          mRAF.seek(tmpCurrPosition);
          continue;
        }

        // Only the newest trailer sets these values, so trailers from older updates cannot
        // override them.
        if (isFirstTime) {
          if (isMatched(nextBuffer, "Root")) {
            // For "/Root 1 0 R" the stored reference is "1 0 R".
            mCatalogObjectReference = getObjectReference();
            mPDFObjectStorage.setCatalogObjectReference(mCatalogObjectReference);

            Logger.log("Catalog object reference : " +
                       mCatalogObjectReference, Logger.STATEMENT);
          } else if (isMatched(nextBuffer, "Size")) {
            mObjectSize = (int) getNextInteger();
            mPDFObjectStorage.setObjectSize(mObjectSize);

            Logger.log("Object Size : " + mObjectSize, Logger.STATEMENT);
          } else if (isMatched(nextBuffer, "Info")) {
            mInfoObjectReference = getObjectReference();
            mPDFObjectStorage.setInfoReference(mInfoObjectReference);

            Logger.log("Info object reference : " +
                       mInfoObjectReference, Logger.STATEMENT);
          } else if (isMatched(nextBuffer, "ID")) {
            // Only a null ID is recorded; the trailer's ID array itself is not read.
            mFileID = null;
            mPDFObjectStorage.setFileID(mFileID);
            Logger.log("ID value will be obtained here", Logger.STATEMENT);
          }
        }
      }
    }
  }

  /*
      Returns the Integer Object while parsing the PDF.
      Method expects Integer object after reading tokens
      @return long value
      @exception IOException
    */
  private long getNextInteger() throws IOException {
    // Skips whitespace before the first digit, collects digits, and stops at the first other byte.
    // It then steps back one byte so the caller reads that terminator again. For " 1234/Root" it
    // returns 1234 and leaves the pointer on "/", so the trailer loop still sees the next key. If
    // a non-digit comes first, the empty text makes Long.parseLong throw a NumberFormatException,
    // which parsePDF turns into an IOException.
    StringBuffer refBuffer = new StringBuffer();
    int currChar = 0;

    while (true) {
      currChar = mRAF.read();

      //  Skip leading whitespace, collect digits and stop at any other character
      if (currChar <= 32) {
        if (refBuffer.length() <= 0) {
          continue;
        }
      } else if ((currChar >= 48) && (currChar <= 57)) {
        refBuffer.append((char) currChar);
        continue;
      }

      break;
    }

    mRAF.seek(mRAF.getFilePointer() - 1);

    return Long.parseLong(refBuffer.toString().trim());
  }

  /**
   * Appends every byte up to and including the first "R", then trims it. For " 12 0 R" it returns
   * "12 0 R".
   */
  private String getObjectReference() throws IOException {
    StringBuffer refBuffer = new StringBuffer();
    int currChar = 0;

    do {
      currChar = mRAF.read();
      refBuffer.append((char) currChar);
    } while (currChar != 'R');

    return refBuffer.toString().trim();
  }

  /**
   * Compares only the first token.length() bytes. A token longer than the buffer hits an index
   * exception, which yields false.
   */
  private boolean isMatched(byte[] bbuf, String token) {
    try {
      int len = token.length();

      for (int i = 0; i < len; i++) {
        if (bbuf[i] != token.charAt(i)) {
          return false;
        }
      }
    } catch (Throwable t) {
      return false;
    }

    return true;
  }

  /*
      Parse XREF Table
      @param currentOffset Offset of XREF Table
      @exception IOException
    */
  private void parseXREFSegment(long currentOffset) throws IOException {
    // Reads subsection headers "first count", each followed by count entries of exactly 20 bytes:
    // a 10-digit offset, a space, a 5-digit generation, a space, the flag at index 17, and a
    // two-byte line end. A header "0 3" yields objects 0, 1 and 2. The loop ends at the first byte
    // that is neither a digit nor whitespace, and that byte is consumed.
    int objectNumber = -1;
    int entryCount = -1;

    byte[] buf = null;

    mRAF.seek(currentOffset);

    int currChar;

    while ((currChar = mRAF.read()) != -1) {
      if (currChar <= ' ') {
        continue;
      }

      if (currChar >= '0' && currChar <= '9') {
        StringBuffer tokenBuffer = null;

        // if objectNumber or entryCount is -1, this value means getting
        // object number or entry count.
        if ((objectNumber == -1) ||
            (entryCount == -1)) {
          tokenBuffer = new StringBuffer();

          tokenBuffer.append((char) currChar);

          // Reading a header number also consumes the whitespace byte that ends it.
          while ((currChar = mRAF.read()) > ' ') {
            tokenBuffer.append((char) currChar);
          }

          int numValue = Integer.parseInt(tokenBuffer.toString());

          if (objectNumber == -1) {
            objectNumber = numValue;
          } else {
            entryCount = numValue;
          }

          tokenBuffer = null;
        } else {
          // The first digit of the first entry was already read, so stepping back one byte lets
          // readFully start at the entry's first byte.
          long readOffset = mRAF.getFilePointer();

          // reset one byte to read the previous byte.
          mRAF.seek(readOffset - 1L);

          PDFObjectInfo tmpTemplateObjectInfo = null;
          StringBuffer tmpStringBuffer = null;
          for (int i = 0; i < entryCount; i++) {
            tmpTemplateObjectInfo = new PDFObjectInfo();
            tmpTemplateObjectInfo.setObjectNumber(objectNumber + i);

            buf = new byte[20];
            mRAF.readFully(buf);

            tmpStringBuffer = new StringBuffer();
            for(int j=0; j<10; j++)
            {
              tmpStringBuffer.append((char) buf[j]);
            }

            // Bytes 0 to 9 hold the offset, so "0000000017" gives 17.
            tmpTemplateObjectInfo.setOffset(Long.parseLong(tmpStringBuffer.toString()));

            tmpStringBuffer = new StringBuffer();
            // Bytes 11 to 15 hold the generation number, for example "00000" gives 0.
            for(int j=11; j<16; j++)
            {
              tmpStringBuffer.append((char) buf[j]);
            }
            tmpTemplateObjectInfo.setGenerationNumber(Integer.parseInt(tmpStringBuffer.toString()));
            // Byte 17 holds the entry's flag byte.
            tmpTemplateObjectInfo.setFlag((char) buf[17]);

            mPDFObjectStorage.addTemplateObject(tmpTemplateObjectInfo);
            tmpTemplateObjectInfo = null;
          }

          // Resetting both values makes the next digits read as a new subsection header.
          objectNumber = entryCount = -1;

          tokenBuffer = null;
        }
      } else {
        break;
      }
    }
  }

  public static void main(String[] args) throws Throwable {
    test_copyDocument("D:/temp/testcases/bug5179334/user1/", "template.pdf", 10, 5);
  }

  private static void test_collectFormFields() throws Throwable {
    final String default_path = "D:/temp/testcases/5060833/04062006/";
    test_collectFormFields(default_path, default_path + "testcase1.pdf");
  }

  /**
   * Parses a copy of the file, writes the new objects and cross-reference data, closes the reader,
   * and renames the copy to a timestamped name. Elapsed time is taken before cleanup.
   */
  private static void test_collectFormFields(String default_path, String fileName) throws Throwable {
    Logger.setLevel(Logger.STATEMENT);

    long start = System.currentTimeMillis();

    String copiedName = fileName + "_image.pdf";
    copyFile(fileName, copiedName);

    StringBuffer tmpStrbuf = new StringBuffer();
    tmpStrbuf.append(default_path).append("out_").append(Logger.getTimeStampStr()).append(".pdf");
    String outputPath = tmpStrbuf.toString();

    PDFReader reader = new PDFReader(copiedName);
    PDFObjectStorage pdfObjectStorage = reader.parsePDF();

    pdfObjectStorage.writeNewObjects();
    pdfObjectStorage.generateXREF();

    long elapsedTime = System.currentTimeMillis();

    reader.cleanup();

    if (new File(copiedName).renameTo(new File(outputPath))) {
      Logger.log(copiedName + " is renamed to " + outputPath, Logger.STATEMENT);
    } else {
      Logger.log(copiedName + " is failed renamed to " + outputPath, Logger.STATEMENT);
    }

    Logger.log("The elapsed time : " + ((float) (elapsedTime - start) / (float) 1000) + " secs",
               Logger.STATEMENT);
  }

  /*
   *  Temporary Method inorder to write the contents of File1 to
   *  File2
   */
  private static void copyFile(String srcFileName, String dstFileName) throws IOException {
    // Delegates the copy to PDFObjectUtil.
    PDFObjectUtil.copyFile(srcFileName,
                           dstFileName);
  }

  private static void test_copyDocument() throws Throwable {
    test_copyDocument("D:/temp/testcases/5060833/", "testcase1.pdf", 1000, 100);

  }

  /**
   * Parses a copy, calls copyDocument numofCopying times, and flushes objects and cross-reference
   * data periodically plus once at the end.
   */
  private static void test_copyDocument(String default_path, String fileName, int numofCopying, int flushCount) throws Throwable {
    Logger.setLevel(Logger.STATEMENT);

    long start = System.currentTimeMillis();

    String copiedName = default_path + "testcase1_image.pdf";
    copyFile(default_path + fileName, copiedName);

    StringBuffer tmpStringBuffer = new StringBuffer();
    tmpStringBuffer.append(default_path).append("testcase1_").append(Logger.getTimeStampStr()).append(".pdf");
    String newFileName = tmpStringBuffer.toString();

    PDFReader reader = new PDFReader(copiedName);
    PDFObjectStorage pdfObjectStorage = reader.parsePDF();

    // A count below 1 becomes 100, which keeps the modulo below from dividing by zero.
    if (flushCount < 1) {
      flushCount = 100;
    }

    for (int i = 0; i < numofCopying; i++) {
      pdfObjectStorage.copyDocument();

      if (Logger.isEnabled(Logger.STATEMENT)) {
        Logger.log(i + "th document is created.", Logger.STATEMENT);
      }

      // Flushes when i is a multiple of flushCount. With 10 copies and flushCount 5, this happens
      // after copies 0 and 5, followed by the final flush.
      if (i % flushCount == 0) {
        pdfObjectStorage.writeNewObjects();
        pdfObjectStorage.generateXREF();
      }
    }

    pdfObjectStorage.writeNewObjects();
    pdfObjectStorage.generateXREF();

    long elapsedTime = System.currentTimeMillis();

    reader.cleanup();

    if (new File(copiedName).renameTo(new File(newFileName))) {
      Logger.log(copiedName + " is renamed to " + newFileName, Logger.STATEMENT);
    } else {
      Logger.log(copiedName + " is failed renamed to " + newFileName, Logger.STATEMENT);
    }

    Logger.log("The elapsed time : " + ((float) (elapsedTime - start) / (float) 1000) + " secs",
               Logger.STATEMENT);
  }

  /**
   * Reorganizes the pages of a copy and logs the object table before writing the result.
   */
  private static void test_reorgPages() throws Throwable {

    Logger.setLevel(Logger.STATEMENT);

    long start = System.currentTimeMillis();

    String default_path = "D:/temp/testcases/5060833/";
    String copiedName = default_path + "testcase1.pdf";
    String fileName = default_path + "testcase2.pdf";
    copyFile(copiedName, fileName);

    StringBuffer tmpStringBuffer = new StringBuffer();
    tmpStringBuffer.append(default_path).append("testcase2").append(Logger.getTimeStampStr()).append(".pdf");
    String newFileName = tmpStringBuffer.toString();

    PDFReader reader = new PDFReader(fileName);
    PDFObjectStorage pdfObjectStorage = reader.parsePDF();

    pdfObjectStorage.reorgPages();

    pdfObjectStorage.logTemplateObjectInfo();
    pdfObjectStorage.writeNewObjects();
    pdfObjectStorage.generateXREF();

    pdfObjectStorage.writeNewObjects();
    pdfObjectStorage.generateXREF();

    long elapsedTime = System.currentTimeMillis();

    reader.cleanup();

    if (new File(fileName).renameTo(new File(newFileName))) {
      Logger.log(fileName + " is renamed to " + newFileName, Logger.STATEMENT);
    } else {
      Logger.log(fileName + " is failed renamed to " + newFileName, Logger.STATEMENT);
    }

    Logger.log("The elapsed time : " + ((float) (elapsedTime - start) / (float) 1000) + " secs",
               Logger.STATEMENT);
  }

  /**
   * Adds a new page object under a number from createNewObject, then rewrites object 3 as a Pages
   * node whose Kids list includes that page.
   */
  private static void test_incrementalUpdate() throws Throwable {
    Logger.setLevel(Logger.STATEMENT);

    long start = System.currentTimeMillis();

    String default_path = "D:/temp/testcases/5060833/";
    String copiedName = default_path + "testcase1.pdf";
    String fileName = default_path + "testcase2.pdf";
    copyFile(copiedName, fileName);

    StringBuffer tmpStringBuffer = new StringBuffer();
    tmpStringBuffer.append(default_path).append("testcase2").append(Logger.getTimeStampStr()).append(".pdf");
    String newFileName = tmpStringBuffer.toString();

    PDFReader reader = new PDFReader(fileName);
    PDFObjectStorage pdfObjectStorage = reader.parsePDF();

    tmpStringBuffer = new StringBuffer();
    tmpStringBuffer.append(" 0 obj<</Annots 32 0 R/Contents 11 0 R/Type/Page/Parent 3 0 R/Rotate 0/MediaBox[0 0 595 842]/CropBox[0 0 595 842]/Resources 10 0 R>>endobj");
    int tmpInt = pdfObjectStorage.createNewObject();
    // The object number is prepended so the text reads "<n> 0 obj...".
    tmpStringBuffer.insert(0, tmpInt);

    pdfObjectStorage.addNewObject(tmpInt, 0, tmpStringBuffer.toString());
    tmpStringBuffer = null;

    tmpStringBuffer = new StringBuffer();
    tmpStringBuffer.append("3 0 obj<</Count 2/Kids[9 0 R ");
    tmpStringBuffer.append(tmpInt).append(" 0 R]/Type/Pages>>endobj");
    pdfObjectStorage.addNewObject(3, 0, tmpStringBuffer.toString(), true);
    tmpStringBuffer = null;

    pdfObjectStorage.writeNewObjects();
    pdfObjectStorage.generateXREF();

    long elapsedTime = System.currentTimeMillis();

    reader.cleanup();

    if (new File(fileName).renameTo(new File(newFileName))) {
      Logger.log(fileName + " is renamed to " + newFileName, Logger.STATEMENT);
    } else {
      Logger.log(fileName + " is failed renamed to " + newFileName, Logger.STATEMENT);
    }

    Logger.log("The elapsed time : " + ((float) (elapsedTime - start) / (float) 1000) + " secs",
               Logger.STATEMENT);
  }

  /**
   * Times parsing alone on the given file, then releases it.
   */
  private static void test_parsePDF() throws Throwable {
    Logger.setLevel(Logger.STATEMENT);

    long start = System.currentTimeMillis();
    String fileName = "D:/temp/testcases/5060833/" + "testcase1.pdf";
    PDFReader reader = new PDFReader(fileName);

    reader.parsePDF();

    long elapsedTime = System.currentTimeMillis();

    reader.cleanup();

    Logger.log("The elapsed time : " + ((float) (elapsedTime - start) / (float) 1000) + " secs",
               Logger.STATEMENT);
  }


}
