package oracle.apps.xdo.batch;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.encoding.Base64Util;
import oracle.apps.xdo.common.log.Logger;

/**
 * This class provides parsing features required for batch processing.
 */
public class BatchUtil
{
    /** RCS ID. */
    public static final String RCS_ID
            = "$Header: BatchUtil.java 115.5 2005/05/14 01:25:45 devuser1 noship $";

    /** RCS ID. */
    public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");

    private Hashtable mDocTypeTable;

    /**
     * Numeric character references, which XML accepts without entity declarations.
     */
    private final String XML_ENTITY_AMP = "&#38;";
    private final String XML_ENTITY_APOS = "&#39;";
    private final String XML_ENTITY_LT = "&#60;";
    private final String XML_ENTITY_GT = "&#62;";
    private final String XML_ENTITY_QUOT = "&#34;";

    /**
     * Default constructor
     */
    public BatchUtil() {
        // Capacity 6 holds all five type-to-MIME entries.
        this.mDocTypeTable = new Hashtable(6);
        this.mDocTypeTable.put("pdf"  , "application/pdf");
        this.mDocTypeTable.put("rtf"  , "application/rtf");
        this.mDocTypeTable.put("excel", "application/x-excel");
        this.mDocTypeTable.put("text" , "text/plain");
        this.mDocTypeTable.put("html" , "text/html");
    }

    /**
     * Get the File name only by removing directory path
     *
     * @param aFilePath the string value including path
     * @return the string value of the file name
     */
    public String getFileNameOnly(String aFilePath) {
        if (aFilePath == null || "".equals(aFilePath)) {
            return null;
        }

        char c;
        // Scans backward so only the last separator counts: "out/inv/a.pdf" gives "a.pdf", and a
        // trailing separator gives an empty string.
        for (int i=aFilePath.length()-1; i>=0; i--) {
            c = aFilePath.charAt(i);

            // Both "/" and "\" are accepted as path separators
            if ( c == '/' || c == '\\' ) {
                return aFilePath.substring(i+1);
            }
        }

        // A value with no separator is already a bare file name.
        return aFilePath;
    }

    /**
     * Get MIME type.
     *
     * @param aDocType the string value of the document type
     * @return the string value of the MIME type
     */
    public String getMimeType(String aDocType) {
        if (aDocType == null || "".equals(aDocType)) {
            return null;
        }

        // Keys are lowercase and the lookup is case-sensitive, so "PDF" or an unlisted type yields
        // null.
        return (String) this.mDocTypeTable.get(aDocType);
    }

    /**
     * Get the Directory path only by removing File name
     *
     * @param aFilePath the string value including path
     * @return the string value of the directory path
     */
    public String getOutputDir(String aFilePath) {
        // Unlike getFileNameOnly, separators follow java.io.File rules, so on Unix a backslash is
        // not a separator; a path with no parent part returns null.
        return (new File(aFilePath)).getParent();
    }

    /**
     * Get the string array by parsing string value with delimited by comma.
     * @param aStringValue the string vlaue
     * @return the string array
     */
    public String[] getStringArray(String aStringValue) {
        if (aStringValue == null) {
            return null;
        } else if ("".equals(aStringValue)) {
            return null;
        }

        // StringTokenizer drops empty fields and keeps spaces: "a,,b" gives {"a","b"} and "a, b"
        // gives {"a"," b"}; "," alone gives an empty array, not null.
        StringTokenizer tempToken = new StringTokenizer(aStringValue, ",");
        String[] tempArray = new String[tempToken.countTokens()];

        for (int i=0; i<tempArray.length; i++) {
            tempArray[i] = tempToken.nextToken();
        }

        return tempArray;
    }

    /**
     * Get the string array from the string vector
     *
     * @param aStringVector the string vector including string values
     * @return the string array
     */
    public String[] getStringArray(Vector aStringVector) {
        if (aStringVector == null || aStringVector.size() == 0) {
            return null;
        }

        int tempSize = aStringVector.size();
        String[] tempArray = new String[tempSize];

        for (int i=0; i<tempSize; i++) {
            tempArray[i] = (String) aStringVector.elementAt(i);
        }

        return tempArray;
    }

    public boolean saveTemplate(StringBuffer aTemplate, String aFilePath) {
        boolean doSucceed = true;
        FileOutputStream tempTemplateStream = null;

        try {
            // The template arrives as Base64 text and the decoded bytes are written unchanged. Any
            // failure, in decoding or I/O, is logged and reported as false, not thrown.
            byte[] tempArray = Base64Util.decode(aTemplate.toString());
            tempTemplateStream = new FileOutputStream(aFilePath);
            tempTemplateStream.write(tempArray);
            tempTemplateStream.close();
            tempTemplateStream = null;
        } catch (Exception e) {
            doSucceed = false;
            Logger.log(this, e);
        } finally {
            if (tempTemplateStream != null) {
                try {
                    tempTemplateStream.close();
                } catch (Exception e2) {
                    // The original failure has already been logged
                }
            }
        }

        return doSucceed;
    }

    /**
     * Substitute the 5 special XML characters with XML entities.
     * This method is used to change the string characters in CDATA section.
     * @param aCharArray the source characters
     * @param aStart the start offset in the array
     * @param aLength the number of characters to process
     * @return a String value with substituted characters
     */
    public String substituteChars(char[] aCharArray, int aStart, int aLength) {
        StringBuffer tempBuffer = null;

        try {
            // A null array returns null; a zero length returns an empty string.
            if (aCharArray == null) {
                return null;
            }

            tempBuffer = new StringBuffer();

            char tempChar;
            // Reads aCharArray from aStart through aStart+aLength-1, e.g. "a<b" with start 0 and
            // length 3 becomes "a&#60;b".
            for (int i=0; i < aLength; i++) {
                tempChar = aCharArray[i+aStart];
                if (tempChar == '<') {
                    tempBuffer.append(this.XML_ENTITY_LT);
                } else if (tempChar == '>') {
                    tempBuffer.append(this.XML_ENTITY_GT);
                } else if (tempChar == '&') {
                    tempBuffer.append(this.XML_ENTITY_AMP);
                } else if (tempChar == '\'') {
                    tempBuffer.append(this.XML_ENTITY_APOS);
                } else if (tempChar == '"') {
                    tempBuffer.append(this.XML_ENTITY_QUOT);
                } else {
                    // Copy without modification
                    tempBuffer.append(tempChar);
                }
            }

            return tempBuffer.toString();
        } catch (Exception e) {
            Logger.log(this, e);
            return new String(aCharArray, aStart, aLength);
        }
    }
}
