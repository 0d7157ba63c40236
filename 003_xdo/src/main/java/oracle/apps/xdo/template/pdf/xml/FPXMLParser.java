/*
 * Collects field values from an XML or XFDF document as a SAX handler and sorts them into tables
 * for a PDF form merge. The first element's name sets the mode: under an xfdf root each field
 * element's name attribute names a field and its value children give the data, while in any other
 * document each element's own name is the field and its text the value. When a field ends,
 * endElement resolves aliases, reduces the collected text to a String or a Vector, and files it in
 * the repeatable, moveable, simple-merging or non-repeatable table, depending on the lookup tables
 * given to the constructor. The getters return those tables after a parse.
 */
package oracle.apps.xdo.template.pdf.xml;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.common.Constants;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.XDOTable;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.AttributeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/**
 * <p> SAX handler which collects field values from XML or XFDF data. </p>
 **/

public class FPXMLParser extends HandlerBase {

    public static final String RCS_ID = "$Header: FPXMLParser.java 115.12 2006/10/17 16:13:33 asmith noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
            "oracle.apps.xdo.template.pdf.xml");

    /**
     * One SAX parser, with this object as its document handler, is reused for every parse.
     */
    private SAXParser parser;
    /**
     * Name of the first element seen; it fixes the mode for all later events on this instance.
     */
    private String xmlKind;
    /**
     * Field waiting for its value; set at element start and cleared once its value is stored.
     */
    private String fieldName;
    /**
     * When non-null, the input is also passed through Logger.logFile under a name built from this
     * value.
     */
    private String mDebugTimestamp;

    /**
     * Default contstructor.
     */
    public FPXMLParser() {
        parser = new SAXParser();
        parser.setDocumentHandler(this);
        // External entities and DTDs resolve to empty content, so nothing they reference is read.
        parser.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        // Logs the XML parser release at STATEMENT level each time a handler is built.
        Logger.log("Oracle XML Parser version ::: "
                   + XMLParser.getReleaseVersion(), Logger.STATEMENT);

        // Set a dummy doctype for the XML file
        setDoctype();

        // Both DTD and schema validation are off, so the data needn't match any grammar.
        parser.setValidationMode(false);
        parser.setSchemaValidationMode(false);
    }

    /**
     * Values of fields listed in repeatableFieldNames, added in document order; one name can
     * appear many times.
     */
    private XDOTable mXMLDataTable = new XDOTable();
    /**
     * Latest value of each field known to allFieldInfo; null after the no-argument constructor,
     * where the branch using it is never reached.
     */
    private XDOTable nonRepeatTable;
    private XDOTable aliasTable;
    private XDOTable moveableFieldTable;
    private XDOTable moveableInfo;
    /**
     * Values of aliasTable, searched by position so that a match maps back to the key at the same
     * index.
     */
    private java.util.Vector aliasNames;
    private java.util.Vector repeatableFieldNames;
    /**
     * Stack of enclosing XFDF field names, created only for an xfdf root when no repeatable names
     * were given.
     */
    private java.util.Vector mTempFieldNames;
    private java.util.Hashtable allFieldInfo;
    /**
     * Field name to a Hashtable holding the value under FieldValue; initial capacity 100 with load
     * factor 1.0.
     */
    private Hashtable allFieldData = new Hashtable(100, 1.0f);

    /**
     * Text of the current element; set to null at each start tag and after each value element.
     */
    private StringBuffer mValueBuffer;
    /**
     * Texts of the value elements inside the current XFDF field, in document order.
     */
    private Vector mValueList;

    public FPXMLParser(java.util.Hashtable fields,
                       java.util.Vector repeatableNames, XDOTable aliasTable) {
        this(fields, repeatableNames, aliasTable, null);
    }

    /**
     * Any of the lookup tables may be null; the no-argument constructor leaves them all null,
     * which sends every value to allFieldData.
     */
    public FPXMLParser(java.util.Hashtable fields,
                       java.util.Vector repeatableNames, XDOTable aliasTable,
                       XDOTable moveableTable) {
        this();
        this.repeatableFieldNames = repeatableNames;
        this.allFieldInfo = fields;
        this.aliasTable = aliasTable;

        if (aliasTable != null) {
            aliasNames = aliasTable.getValues();
        }

        this.moveableInfo = moveableTable;
        nonRepeatTable = new XDOTable();
        moveableFieldTable = new XDOTable();
    }

    //====================================================================
    //
    // Set doctype for XML file
    //
    //====================================================================
    private void setDoctype() {
        try {
            parser.setDoctype(FPUtil.getDummyDTD());
        } catch (Exception e) {
        }
    }

    /**
     * Parses specified XML document.<br>
     *
     * @param path - an absolute XML file path
     * @throws oracle.apps.xdo.template.pdf.exception.FatalException
     * @throws java.lang.Exception
     */
    public void parseXML(String path) throws FatalException, java.lang.Exception {
        try {
            // The file is closed after parsing even if parsing throws; exceptions pass through
            // unchanged.
            FileInputStream ins = new FileInputStream(path);
            try {
                parseXML(ins);
            } finally {
                ins.close();
            }
        } catch (java.io.IOException ie) {
            throw ie;
        } catch (java.lang.Exception e) {
            throw e;
        }
    }


    /**
     * Parses the XML document accessed by InputStream.<br>
     *
     * @param ins - InputStream to be parsed
     * @throws java.lang.Exception
     */
    public void parseXML(java.io.InputStream ins) throws java.lang.Exception {
        try{
                // Only on this debug path is the stream, as returned by Logger.logFile, closed
                // here; otherwise the caller must close it.
                if ( mDebugTimestamp != null ) {
                        ins = Logger.logFile(ins,mDebugTimestamp+"_pdfform.data.xml");
                        try {
                                parser.parse(ins);
                        } finally {
                                ins.close();
                        }
                        return;
                }
                parser.parse(ins);
        }catch(Exception ex) {
                throw ex;
        }
    }

    /**
     * Parses the XML document accessed by Reader.<br>
     *
     * @param xmlReader - a Reader to be parsed
     * @throws java.lang.Exception
     */
    public void parseXML(Reader xmlReader) throws java.lang.Exception {
        try{
                // As with streams, the reader is closed here only when a debug timestamp is set.
                if ( mDebugTimestamp != null ) {
                        xmlReader = Logger.logFile(xmlReader,mDebugTimestamp+"_pdfform.data.xml");
                        try {
                                parser.parse(xmlReader);
                        } finally {
                                xmlReader.close();
                        }
                        return;
                }
                parser.parse(xmlReader);
        }catch(Exception ex) {
                throw ex;
        }
    }

    /**
     * Parses the specified content containing XML document.<br>
     *
     * @param xmlData - a content which contains XML document.
     * @throws oracle.apps.xdo.template.pdf.exception.FatalException
     * @throws java.lang.Exception
     */
    public void parseXMLContents(byte[] xmlData) throws FatalException, java.lang.Exception {
        try {
            ByteArrayInputStream bais = null;
            // Bytes before the start of the XML declaration are skipped; with no declaration the
            // input is rejected.
            int xmlPos = FPUtil.indexOf(Constants.XML_DECL_START_SHORT, xmlData, 0);
            if ( xmlPos == -1 )
                throw new IOException();
            bais = xmlPos != 0 ?
                    new ByteArrayInputStream(xmlData, xmlPos, xmlData.length-xmlPos) :
                    new ByteArrayInputStream(xmlData);
            parseXML(bais);
            bais.close();
        } catch(java.io.IOException ie) {
            // Any IOException, including a missing declaration, becomes a FatalException with a
            // message for the user.
            throw new FatalException("Either XML path is incorrect or the XML is invalid. Please correct the problem and try again.");
        } catch(java.lang.Exception e) {
            throw e;
        }
    }

    /**
     * Parses the specified content containing XML document.<br>
     *
     * @param xmlData - a content which contains XML document.
     * @throws oracle.apps.xdo.template.pdf.exception.FatalException
     * @throws java.lang.Exception
     */
    public void parseXMLContents(String xmlData) throws FatalException, java.lang.Exception {
        try {
            // The String form searches for XML_DECL_START, not the short form used for bytes, and
            // fails at once when it is absent.
            int xmlPos = xmlData.indexOf(Constants.XML_DECL_START);
            if ( xmlPos == -1 )
                throw new FatalException("The XML is invalid. Please correct the XML and try again.");
            StringReader sr = new StringReader(xmlData.substring(xmlPos, xmlData.length()));
            parseXML(sr);
            sr.close();
        } catch(FatalException fe) {
            throw fe;
        } catch(java.lang.Exception e) {
            throw e;
        }
    }

    /**
     * Sets debugging timestamp.<br>
     *
     * @param timestamp debugging timestamp
     */
    public void setDebugTimestamp ( String timestamp ) {
            mDebugTimestamp = timestamp;
    }

    public void startDocument() {
    }

    public void endDocument() throws SAXException {
    }

    public void startElement(String name,
                             AttributeList atts) throws SAXException {
        // Text read before a child element starts is dropped, so only text after the latest start
        // tag reaches a field.
        mValueBuffer = null;
        if (xmlKind == null) {
            xmlKind = name;
            if ("xfdf".equals(xmlKind) &&
                repeatableFieldNames == null) {
                mTempFieldNames = new java.util.Vector(5);
            }

        }

        if (xmlKind.equals("xfdf")) {
            // In XFDF only field elements with a name attribute set fieldName; other elements
            // leave it unchanged.
            if ("field".equalsIgnoreCase(name)) {
                for (int i = 0; i < atts.getLength(); i++) {
                    if ("name".equals(atts.getName(i))) {
                        fieldName = atts.getValue(i);

                        if (repeatableFieldNames == null)
                            mTempFieldNames.addElement(fieldName);

                        break;
                    }
                }
            }
        } else {
            // Since fieldName is cleared once a value is stored, only leaf elements are stored:
            // for <r><a>1</a></r>, a gets "1" and the end of r stores nothing.
            fieldName = name;
        }
    }

    public void endElement(String name) throws SAXException {
        boolean isXFDF = xmlKind.equals("xfdf");
        Object fieldValue = null;
        // Stores a value at the end of an XFDF field, or at the end of any element in other XML
        // while a field name is pending.
        if ((isXFDF && fieldName != null &&
             name.equals("field")) ||
            (!isXFDF && fieldName != null)) {
            // A name found among the alias values is replaced by its key; a name that is a key but
            // not a value is dropped along with its collected text.
            if (aliasNames != null) {
                int index = aliasNames.indexOf(fieldName);

                if (index != -1) {
                    fieldName = (String)aliasTable.getKey(index);
                } else {
                    if (aliasTable.containsKey(fieldName)) {
                        mValueList = null;
                        mValueBuffer = null;
                        // The name stack is popped even on this early return, keeping it matched
                        // with field starts.
                        removeLastChildFieldName(name);
                        return;
                    }
                }
            }

            {
                // Two or more value elements give a Vector of adjusted strings; exactly one gives
                // a String; none gives the element's own text, or an empty string.
                if (mValueList != null && mValueList.size() != 0) {
                    if (mValueList.size() != 1) {
                        for (int i = 0; i < mValueList.size(); i++) {
                            mValueList.setElementAt(FormUtil.adjustCR(mValueList.elementAt(i).toString()),
                                                    i);
                        }

                        fieldValue = mValueList;
                    } else {
                        fieldValue =
                                FormUtil.adjustCR(mValueList.firstElement().toString());
                    }
                } else {
                    // mValueList may be null or empty
                    fieldValue =
                            (mValueBuffer == null) ? "" : FormUtil.adjustCR(mValueBuffer.toString());
                }
            }

            mValueList = null;
            mValueBuffer = null;
            // The prefix is removed after the alias lookup, so aliases are matched against the
            // name as written.
            fieldName = FPUtil.removeNamespacePrefix(fieldName);
            int index;

            // Repeatable names take precedence over moveable ones, and both over the allFieldInfo
            // check; unknown fields, or every field when allFieldInfo is null, go to allFieldData.
            if (repeatableFieldNames != null &&
                repeatableFieldNames.indexOf(fieldName) != -1) {
                mXMLDataTable.addFieldInfo(fieldName, fieldValue);
            } else if (moveableInfo != null &&
                       moveableInfo.getKeys().indexOf(fieldName) != -1) {
                moveableFieldTable.addFieldInfo(fieldName, fieldValue);
            } else if (allFieldInfo == null ||
                       allFieldInfo.get(fieldName) == null) {
                // This is for simple merging case.
                java.util.Hashtable fieldValuePairs = new Hashtable(1, 1.0f);
                fieldValuePairs.put("FieldValue",
                                    fieldValue);

                // With the name stack active, the key is the dotted path, for example a.b for
                // field b inside field a; a repeated key overwrites the earlier entry.
                if (isXFDF && repeatableFieldNames==null) {
                    allFieldData.put(getFieldName(), fieldValuePairs);
                } else {
                    allFieldData.put(fieldName, fieldValuePairs);
                }
                fieldValue = null;
            } else {
                // Known non-repeatable fields keep one entry each; a repeated name overwrites the
                // value at its existing index.
                if ((index = nonRepeatTable.getKeys().indexOf(fieldName)) ==
                    -1) {
                    nonRepeatTable.addFieldInfo(fieldName, fieldValue);
                } else {
                    nonRepeatTable.set(index, fieldName, fieldValue);
                }
            }
            fieldValue = null;
            fieldName = null;
        } else if (isXFDF && name.equals("value")) {
            // Each value end appends its text, or an empty string, keeping the field's values in
            // document order.
            if (mValueList == null) {
                mValueList = new Vector(1);
            }
            if ( mValueBuffer == null ) {
                mValueList.addElement("");
            } else {
                mValueList.addElement(mValueBuffer.toString());
            }
            mValueBuffer = null;
        }

        // Runs after the value is stored, so getFieldName above still includes the current field.
        removeLastChildFieldName(name);
    }

    private void removeLastChildFieldName(String name) {
        // Pops the name pushed at the matching field start; does nothing when no stack is kept.
        if ("field".equals(name) &&
            mTempFieldNames != null) {
            mTempFieldNames.removeElementAt(mTempFieldNames.size() - 1);
        }
    }

    public void characters(char[] ch,
                           int start,
                           int length) throws SAXException {
        // SAX may deliver one text node in several calls, so the pieces are appended until the
        // element ends or another starts.
        if ( mValueBuffer == null ) {
            mValueBuffer = new StringBuffer();
        }
        String v = new String(ch,start,length);
        if ( v != null ) {
            mValueBuffer.append(v);
        }
    }

    /**
     * Joins the stack with dots, outermost first; an empty stack gives an empty string.
     */
    private String getFieldName() {
        StringBuffer name = new StringBuffer();
        int size = mTempFieldNames.size();
        for (int i = 0; i < size; i++) {
            if (i != 0)
                name.append('.');
            name.append(mTempFieldNames.elementAt(i));
        }
        return name.toString();
    }

    /**
     * Holds values only when repeatable names were given to the constructor.
     */
    public XDOTable getRepeatableData() {
        return mXMLDataTable;
    }

    public XDOTable getNonRepeatableData() {
        return nonRepeatTable;
    }

    public XDOTable getMoveableFieldData() {
        return moveableFieldTable;
    }

    public Hashtable getSimpleMergingData() {
        return allFieldData;
    }

    /**
     * The same table as getSimpleMergingData; each entry's FieldValue is a String or a Vector.
     */
    public Hashtable getWholePairTable() {
        return allFieldData;
    }

    /**
     * Parses one XFDF file with the no-argument constructor and logs each key and value of the
     * repeatable table at STATEMENT level.
     */
    public static void main(String[] args) throws Exception {
        Logger.setLevel(Logger.STATEMENT);
        FPXMLParser p = new FPXMLParser();
        p.parseXML("d:\\jdev903\\jdev\\mywork\\pasta\\pdfmerger\\pdf_examples\\repeat_xfdf\\ex1_repeat.xfdf");
        XDOTable t = p.getRepeatableData();
        Vector keys = t.getKeys();
        for (int i = 0; i < keys.size(); i++) {
            String key = (String)keys.elementAt(i);
            String value = t.getValue(i);
            Logger.log("FieldName ---> " + key + " , FieldValue ---> " +
                       value, Logger.STATEMENT);
        }
    }
}
