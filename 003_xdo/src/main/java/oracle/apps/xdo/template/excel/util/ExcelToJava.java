/*
 * Command-line tool that turns an Excel file into Java source for a class holding the file's
 * bytes. main reads "-key value" pairs into ArgStorage, checks that the input file and output
 * directory are set, and calls process. process writes the generated class in order: a package
 * line, the import, a ByteArrayOutputStream field, and one init_N method per 7000-byte chunk, each
 * holding a byte array literal. Then come a constructor that calls every init_N in ascending
 * order, so the bytes are appended in file order, and getExcelBinary, which returns them as an
 * InputStream.
 */
package oracle.apps.xdo.template.excel.util;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class ExcelToJava {
    /** RCS ID string for VersionInfo */
    public static final String RCS_ID = "$Header: ExcelToJava.java 115.1 2005/05/14 00:46:16 devuser2 noship $";

    /** Record that the version info is recorded to the class instance. */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.util");

    /**
     * Holds the parsed options. Only className has a default, "ExcelTemplate"; the other fields
     * stay null until set.
     */
    class ArgStorage {
        public String className;
        public String pkgName;
        public String excelFile;
        public String outputDir;

        public ArgStorage() {
            className = "ExcelTemplate";
        }
    };

    /**
     * Argument storage.
     */
    private ArgStorage mArgs = new ArgStorage();

    private final static String PKG_NAME = "-pkg";
    private final static String EXCEL_INPUT = "-excel";
    private final static String OUTPUT_DIR = "-dir";
    private final static String CLASS_NAME = "-class";
    /**
     * Bytes per generated init_N method. A 7000-element byte array initializer compiles to well
     * under the JVM's 64 KB code limit per method.
     */
    private final static int CHUNK_SIZE = 7000;

    public void setPackageName(final String str) {
        mArgs.pkgName = str;
    }

    public void setClassName(final String className) {
        mArgs.className = className;
    }

    public void setExcelFile(final String str) {
        mArgs.excelFile = str;
    }

    protected String getExcelFile() {
        return mArgs.excelFile;
    }

    public void setDir(final String str) {
        mArgs.outputDir = str;
    }

    protected String getDir() {
        return mArgs.outputDir;
    }

    private static void printHowToUse() {
        StringBuffer tempMsg = new StringBuffer();
        tempMsg.append(
            "usage : java oracle.apps.xdo.template.excel.util.ExcelToJava [-option arg]\n");
        tempMsg.append(
            "-excel excelName : (mandatory) Specifies input excel file to be seeded\n");
        tempMsg.append("-pkg pkgName : (optional) Specifies package name.\n");
        tempMsg.append(
            "-class className : (optional) Specifies class name. The default class name is 'ExcelTemplate'\n");
        tempMsg.append(
            "-dir directory : (mandatory) Specifies directory of output file\n");

        Logger.log(tempMsg.toString(), Logger.ERROR);
    }

    /**
     * Main method.
     *
     * @param args command line arguments
     */
    public static void main(String[] args) {
        try {
            ExcelToJava converter = new ExcelToJava();

            // Missing options remain null, so the check below catches an absent -excel or -dir.
            converter.parseArgs(args);

            // Verify most essential arguments
            if ((converter.getExcelFile() == null) ||
                (converter.getDir() == null)) {
                throw new Exception("Please specify necessary arguments.");
            }

            // process logs its own failures, so the usage text appears only when parsing or the
            // check above throws.
            converter.process();
        } catch (Exception exc) {
            Logger.log(exc);
            printHowToUse();
        }
    }

    /**
     * Arguments are read as key/value pairs, and keys match in any letter case. For
     * {"-EXCEL","a.xls","-dir"}, len is 1, so only the first pair is read and the unpaired "-dir"
     * is dropped. Unknown keys are skipped, and a repeated key keeps its last value.
     */
    private void parseArgs(String[] args)
                    throws Exception {
        int len = args.length / 2;
        int cnt = 0;

        for (int i = 0; i < len; i++) {
            cnt = i;

            String key = args[cnt * 2];
            String value = args[cnt * 2 + 1];

            if (PKG_NAME.equalsIgnoreCase(key)) {
                mArgs.pkgName = value;
            } else if (EXCEL_INPUT.equalsIgnoreCase(key)) {
                mArgs.excelFile = value;
            } else if (OUTPUT_DIR.equalsIgnoreCase(key)) {
                mArgs.outputDir = value;
            } else if (CLASS_NAME.equalsIgnoreCase(key)) {
                mArgs.className = value;
            }
        }
    }

    private void checkIfArgsValid() throws Exception {
        if ((mArgs.excelFile == null) || "".equals(mArgs.excelFile)) {
            throw new Exception("Excel file is not specified.");
        }

        if ((mArgs.outputDir == null) ||
            (new File(mArgs.outputDir).exists() == false)) {
            throw new Exception("Output directory is incorrect.");
        }
    }

    /**
     * For example, outputDir "out" and className "Foo" give "out" + File.separatorChar +
     * "Foo.java".
     */
    private String getOutputFileName() {
        StringBuffer outputBuf = new StringBuffer();

        outputBuf.append(mArgs.outputDir);
        outputBuf.append(File.separatorChar);
        outputBuf.append(mArgs.className);
        outputBuf.append(".java");

        return outputBuf.toString();
    }

    /**
     * Converts the Excel file into a Java source file that holds its bytes.
     */
    public void process() throws IOException {
        String outputFileName = getOutputFileName();

        try {
            StringBuffer tempMsg = new StringBuffer();

            // package
            if ((mArgs.pkgName != null) && !"".equals(mArgs.pkgName)) {
                tempMsg.append("package ");
                tempMsg.append(mArgs.pkgName);
                tempMsg.append(";");
                tempMsg.append('\n');
                tempMsg.append('\n');
            }

            tempMsg.append("import java.io.*;");
            tempMsg.append('\n');
            tempMsg.append('\n');

            // class name
            tempMsg.append("public class ");
            tempMsg.append(mArgs.className);
            tempMsg.append('\n');

            tempMsg.append('{');
            tempMsg.append('\n');

            // file buffer
            tempMsg.append(
                "  private ByteArrayOutputStream mBinaryStream = null;");
            tempMsg.append('\n');

            // The output file is created before the input is opened, so a failed open below must
            // close and delete it.
            PrintWriter excelXML = new PrintWriter(new FileOutputStream(
                                                           outputFileName));

            excelXML.println(tempMsg.toString());

            RandomAccessFile excelFile = null;

            try {
                excelFile = new RandomAccessFile(mArgs.excelFile, "r");
            } catch (IOException exc) {
                excelXML.close();
                new File(outputFileName).delete();
                // The rethrown exception is caught by the outer handler of this method and only
                // logged.
                throw exc;
            }

            long fileSize = excelFile.length();
            int readLength = CHUNK_SIZE;
            // Ceiling division: a 15000-byte file gives 2 + 1 = 3 chunks, and a 14000-byte file
            // gives exactly 2.
            int repeatCnt = (int)fileSize / CHUNK_SIZE +
                            ((fileSize % CHUNK_SIZE == 0) ? 0 : 1);

            try {
                int unsignedInt = 0;

                for (int i = 0; i < repeatCnt; i++) {
                    StringBuffer fillBuf = new StringBuffer();

                    fillBuf.append("  private void init_");
                    fillBuf.append(i);
                    fillBuf.append("()");
                    fillBuf.append('\n');
                    fillBuf.append("  {");
                    fillBuf.append('\n');
                    fillBuf.append("    byte[] excelBytes = {");
                    fillBuf.append('\n');

                    // the last chunk is full when the size is a multiple of CHUNK_SIZE
                    readLength = ((i < (repeatCnt - 1)) ||
                                  (fileSize % CHUNK_SIZE == 0)) ? CHUNK_SIZE
                                                       : (int)(fileSize %
                                                               CHUNK_SIZE);

                    for (int j = 0; j < readLength; j++) {
                        unsignedInt = excelFile.readUnsignedByte();

                        if (j != 0) {
                            fillBuf.append(',');
                        }

                        // Bytes above 126 need a cast because a hex literal such as 0xc8 (200) is
                        // an int outside the byte range. The cast makes the value wrap to -56,
                        // which keeps the stored bits unchanged.
                        if (unsignedInt > 126) {
                            fillBuf.append("(byte)");
                        }

                        fillBuf.append("0x");
                        fillBuf.append(Integer.toHexString(unsignedInt));

                        if (((j % 20) == 0) && (j != 0)) {
                            fillBuf.append('\n');
                        }

                        unsignedInt = 0;
                    }

                    fillBuf.append('\n');
                    fillBuf.append("};");
                    fillBuf.append('\n');
                    fillBuf.append("    try");
                    fillBuf.append('\n');
                    fillBuf.append("    {");
                    fillBuf.append('\n');
                    // Each init_N appends its chunk to the field created by the generated
                    // constructor.
                    fillBuf.append("      mBinaryStream.write(excelBytes);");
                    fillBuf.append('\n');
                    fillBuf.append("    }");
                    fillBuf.append("    catch(Exception exc)");
                    fillBuf.append('\n');
                    fillBuf.append("    {");
                    fillBuf.append('\n');
                    fillBuf.append("      exc.printStackTrace();");
                    fillBuf.append('\n');
                    fillBuf.append("    }");
                    fillBuf.append('\n');
                    fillBuf.append("    excelBytes = null;");
                    fillBuf.append('\n');
                    fillBuf.append("  }");
                    fillBuf.append('\n');

                    excelXML.println(fillBuf.toString());
                }

                excelFile.close();
            } catch (EOFException exc) {
                excelXML.println();
                excelXML.println("};");

                excelFile.close();
            }

            StringBuffer conBuf = new StringBuffer();

            // default constructor
            conBuf.append("  public ");
            conBuf.append(mArgs.className);
            conBuf.append("()");
            conBuf.append('\n');
            conBuf.append("  {");
            conBuf.append('\n');
            conBuf.append(
                "    mBinaryStream = new ByteArrayOutputStream();");
            conBuf.append('\n');

            // The calls are emitted in the same ascending order as the methods, which rebuilds the
            // file's bytes in sequence.
            for (int i = 0; i < repeatCnt; i++) {
                conBuf.append("    init_");
                conBuf.append(i);
                conBuf.append("();");
                conBuf.append('\n');
            }

            conBuf.append("  }");
            conBuf.append('\n');

            // methods
            conBuf.append("  public InputStream getExcelBinary()");
            conBuf.append('\n');
            conBuf.append("  {");
            conBuf.append('\n');
            // Each call returns a new stream over a copy of all appended bytes.
            conBuf.append(
                "    return new ByteArrayInputStream(mBinaryStream.toByteArray());");
            conBuf.append('\n');
            conBuf.append("  }");

            conBuf.append('}');
            // The class's closing brace comes last; closing the writer flushes the whole file.
            excelXML.write(conBuf.toString());
            excelXML.close();
        } catch (Exception exc) {
            // Any failure during generation is only logged, so the caller gets no exception.
            Logger.log(exc);
        }
    }
}
