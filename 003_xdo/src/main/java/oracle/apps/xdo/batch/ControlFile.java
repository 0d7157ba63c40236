/*
 * Writes an index XML file that lists per-document entries inside a documents element, followed by
 * global content, filling in page and document counts. SAX-style callers feed element and
 * character events tagged with mode 1 (global) or 2 (per document); text is buffered, and any
 * character run that is wholly a ${...} variable is stored as a placeholder between buffered
 * fragments. addNumberOfPagesPerDocument fills pending per-document placeholders with begin and
 * end pages, writeCustomContent prints that document and resets its state, and writeGlobalContent
 * fills in totals and closes the elements before clean flushes the file.
 */
package oracle.apps.xdo.batch;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

import org.xml.sax.AttributeList;

/**
 * Writes the index XML (control file), collecting global and per-document
 * content and substituting page and document count variables.
 */
public class ControlFile
{
    /** RCS ID. */
    public static final String RCS_ID
            = "$Header: ControlFile.java 115.1 2007/02/27 18:42:05 devuser2 noship $";

    /** RCS ID. */
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");

    /**
     * Running totals across all documents, changed only by addNumberOfPagesPerDocument and read
     * when the global content is written.
     */
    private int mNumberOfDocuments;
    private int mNumberOfTotalPages;
    private PrintWriter mPrintWriter;

    /**
     * Placeholder names are compared case-insensitively against stored variable text; only these
     * four receive values in this class.
     */
    public static final String VAR_BEGIN_PAGE = "${VAR_BEGIN_PAGE}";
    public static final String VAR_END_PAGE = "${VAR_END_PAGE}";
    public static final String VAR_TOTAL_DOCS = "${VAR_TOTAL_DOCS}";
    public static final String VAR_TOTAL_PAGES = "${VAR_TOTAL_PAGES}";

    /**
     * Creates the control file and writes its opening tags.
     *
     * @param aFileName the file name to be generated
     */
    public ControlFile(String aFileName) throws IOException {
        // If UTF-8 is rejected, the platform default encoding is used and an error logged, while
        // the header written below still declares UTF-8.
        try {
            mPrintWriter = new PrintWriter(
                new BufferedWriter(
                    new OutputStreamWriter(
                        new FileOutputStream(aFileName), "UTF-8")));
        } catch (UnsupportedEncodingException ue) {
            String encoding = System.getProperty("file.encoding");

            mPrintWriter = new PrintWriter(
                new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(aFileName))));

            StringBuffer tempBuffer = new StringBuffer();
            tempBuffer.append("UTF-8 encoding can't be used to generate the index XML.");
            tempBuffer.append('\r');
            tempBuffer.append(encoding);
            tempBuffer.append(" is used, instead. ");
            tempBuffer.append("This can cause multibyte corruption.");

            Logger.log(tempBuffer.toString(), Logger.ERROR);
        }

        mPrintWriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        mPrintWriter.println("<index>");
        mPrintWriter.println("  <documents>");
    }

    /**
     * Each storage vector alternates a StringBuffer of text gathered before a variable with that
     * variable's name as a String, which is later overwritten by its value; the matching buffer
     * holds text collected after the last variable.
     */
    private Vector mLocalVarStorage = new Vector(5);
    private Vector mGlobalVarStorage = new Vector(5);
    private StringBuffer mLocalBuffer = new StringBuffer(); 
    private StringBuffer mGlobalBuffer = new StringBuffer(); 
    
    /**
     * Call after the document's variables have been captured by addCData and before
     * writeCustomContent. For documents of 3 and then 5 pages, the first gets begin 1 and end 3,
     * the second begin 4 and end 8, leaving totals of 8 pages and 2 documents.
     */
    public void addNumberOfPagesPerDocument(int aDocumentID, int aNumberOfPages) {
        insertLocalVarValue(VAR_BEGIN_PAGE, Integer.toString(mNumberOfTotalPages + 1));

        mNumberOfTotalPages += aNumberOfPages;
        mNumberOfDocuments++;

        insertLocalVarValue(VAR_END_PAGE, Integer.toString(mNumberOfTotalPages));
    }
    
    private void insertLocalVarValue(String aVariableName, String aValue) {
        int tempSize = mLocalVarStorage.size();
        
        Object tempObject;
        // StringBuffer fragments fail the instanceof test and are skipped; every matching name is
        // replaced, and once replaced the slot holds a value, so a later call with the same name
        // only reaches placeholders added since.
        for (int i=0; i < tempSize; i++) {
            tempObject = mLocalVarStorage.elementAt(i);
            if (tempObject instanceof String) {
                if ( aVariableName.equalsIgnoreCase( (String) tempObject) ) {
                    mLocalVarStorage.setElementAt(aValue, i);
                }
            }
        }        
    }

    private void insertGlobalVarValue(String aVariableName, String aValue) {
        int tempSize = mGlobalVarStorage.size();

        Object tempObject;
        for (int i=0; i < tempSize; i++) {
            tempObject = mGlobalVarStorage.elementAt(i);
            if (tempObject instanceof String) {
                if ( aVariableName.equalsIgnoreCase( (String) tempObject) ) {
                    mGlobalVarStorage.setElementAt(aValue, i);
                }
            }
        }
    }    
    
    // anIndexMode: 1 = global content, 2 = per-document (custom) content
    public void addStartElement(String aQName, AttributeList anAttrList, int anIndexMode) {
        StringBuffer tempBuffer = new StringBuffer();
        tempBuffer.append('<').append(aQName);
        if (anAttrList != null) {
            for (int i = 0; i < anAttrList.getLength(); i++) {
                tempBuffer.append(' ').append(anAttrList.getName(i))
                    .append("=\"").append(anAttrList.getValue(i)).append('"');
            }
        }

        tempBuffer.append('>');

        // Tags sent with a mode other than 1 or 2 are built and then discarded.
        switch (anIndexMode) {
            case 1:
                mGlobalBuffer.append(tempBuffer);
                break;
            case 2:
                mLocalBuffer.append(tempBuffer);
                break;
            default:
                break;
        }
        tempBuffer = null;
    }

    public void addEndElement(String aQName, int anIndexMode) {
        StringBuffer tempBuffer = new StringBuffer();
        tempBuffer.append("</")
            .append(aQName)
            .append('>');

        switch (anIndexMode) {
            case 1:
                mGlobalBuffer.append(tempBuffer);
                break;
            case 2:
                mLocalBuffer.append(tempBuffer);
                break;
            default:
                break;
        }
        tempBuffer = null;
    }

    /**
     * When the whole run, ignoring surrounding whitespace, is a ${...} variable, the current
     * buffer is closed off into storage, the variable name is stored after it, and a fresh buffer
     * starts with any whitespace after the '}'. Whitespace before the '$' is not kept. A run such
     * as "Page ${X}" is not taken as a variable and is buffered as it is.
     */
    public void addCData(char[] aChar, int aStart, int aLength, int anIndexMode) {
        int[] tempArray = this.containsVariable(aChar, aStart, aLength);

        if (tempArray != null) {
            String tempString = new String(aChar, tempArray[0], tempArray[1]-tempArray[0]+1);

            switch (anIndexMode) {
                case 1:
                    mGlobalVarStorage.addElement(mGlobalBuffer);
                    mGlobalVarStorage.addElement(tempString);
                    mGlobalBuffer = new StringBuffer();
                    // For "  ${VAR_TOTAL_DOCS} " with start 0 and length 20, the variable spans 2
                    // to 18, so 0 + 20 - 19 = 1 trailing space goes into the new buffer.
                    int tempLength = aStart + aLength - (tempArray[1]+1);
                    if ( tempLength > 0 ) {
                        mGlobalBuffer.append(aChar, (tempArray[1]+1), tempLength);
                    }
                    break;
                case 2:
                    mLocalVarStorage.addElement(mLocalBuffer);
                    mLocalVarStorage.addElement(tempString);
                    mLocalBuffer = new StringBuffer();
                    tempLength = aStart + aLength - (tempArray[1]+1);
                    if ( tempLength > 0 ) {
                        mLocalBuffer.append(aChar, (tempArray[1]+1), tempLength);
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (anIndexMode) {
                case 1:
                    mGlobalBuffer.append(aChar, aStart, aLength);
                    break;
                case 2:
                    mLocalBuffer.append(aChar, aStart, aLength);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Prints stored fragments and values in order, then the text gathered after the last variable,
     * and clears the per-document state for the next document.
     */
    public void writeCustomContent() {
        writeVarStorage(mLocalVarStorage);
        mPrintWriter.println(mLocalBuffer.toString());

        mLocalBuffer = new StringBuffer();
        mLocalVarStorage = new Vector(5);
    }
    /**
     * Global content is written after the documents list closes. The global state is set to null
     * here, so this can run only once, after the last document.
     */
    public void writeGlobalContent() {
        mPrintWriter.println("  </documents>");

        insertGlobalVarValue(VAR_TOTAL_DOCS, Integer.toString(mNumberOfDocuments));
        insertGlobalVarValue(VAR_TOTAL_PAGES, Integer.toString(mNumberOfTotalPages));
        writeVarStorage(mGlobalVarStorage);

        if (mGlobalBuffer != null) {
            mPrintWriter.println(mGlobalBuffer.toString());
        }

        mPrintWriter.println("</index>");

        mGlobalVarStorage = null;
        mGlobalBuffer = null;
    }
    
    private void writeVarStorage(Vector aVariableStorage) {
        int tempSize = aVariableStorage.size();

        Object tempObject;
        for (int i=0; i<tempSize; i++) {
            tempObject = aVariableStorage.elementAt(i);

            if (tempObject instanceof StringBuffer) {
                // print keeps each piece on the same line, so substituted values join the
                // surrounding text directly.
                mPrintWriter.print(((StringBuffer)tempObject).toString());
            } else if (tempObject instanceof String) {
                // A name that never received a value is printed as its literal ${...} text.
                mPrintWriter.print((String) tempObject);
            }
        }        
    }
    
    /**
     * Closing the writer pushes the buffered output to the file; nothing can be written through
     * this instance afterwards.
     */
    public void clean() {
        mPrintWriter.flush();
        mPrintWriter.close();
        mPrintWriter = null;
    }

    private boolean isVariable(char[] aCharArray, int aStart, int aLength) {
        if (aLength < 4) {
            return false;
        }

        boolean result = false;

        int tempLength = aStart + aLength;
        int tempStart = aStart;

        while (aCharArray[tempStart]<=' ') {
            tempStart++;
        }

        if ( aCharArray[tempStart] == '$' ) {
            if (aCharArray[++tempStart]== '{' ) {
                while (aCharArray[--tempLength]<=' ');
                if (aCharArray[tempLength]== '}' ) {
                    result = true;
                }

                return result;
            }
        }

        return result;
    }

    // Returns the positions of the leading '$' and the trailing '}'
    // of a "${...}" variable, or null if the text is not a variable
    private int[] containsVariable(char[] aCharArray, int aStart, int aLength) {
        int[] result = null;

        // Fewer than four characters cannot hold the "${", "}" and at least one name character.
        if (aLength < 4) {
            return result;
        }

        // Leading characters at or below a space are skipped; tempLength then steps back from the
        // end past trailing whitespace to land on the closing brace.
        int tempLength = aStart + aLength;
        int tempStart = aStart;

        while (aCharArray[tempStart]<=' ') {
            tempStart++;
        }

        if ( aCharArray[tempStart] == '$' ) {
            if (aCharArray[tempStart + 1]== '{' ) {
                while (aCharArray[--tempLength]<=' ');
                if (aCharArray[tempLength]== '}' ) {
                    result = new int[2];
                    result[0] = tempStart;
                    result[1] = tempLength;
                }

                return result;
            }
        }

        return result;
    }
}
