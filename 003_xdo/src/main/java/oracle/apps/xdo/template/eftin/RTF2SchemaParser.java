package oracle.apps.xdo.template.eftin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.t2xml.DocumentHelper;
import oracle.apps.xdo.template.rtf.RTFTemplateParser;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is to read a RTF file and parse it to produce XML Schema.
 */

public class RTF2SchemaParser implements EFTINTextTokenTypes {

  /** Version string (RCS revision number) */
  public static final String RCS_ID =
  "$Header: RTF2SchemaParser.java 115.2 2005/10/14 17:27:46 devuser noship $";

  /** Version string uses by VersionInfo class */
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eftin");

  protected XMLDocument mXSDocument;
  protected RTFTemplateParser mTemplateParser;

  /**
   * Read once by processTemplate.
   */
  InputStream mRTFTemplateStream;

  /**
   * Node under which new elements are appended: xs:schema at first, then the xs:sequence of the
   * innermost open level.
   */
  protected Node mContext;

  // This stores global information for template
  protected Hashtable mGlobals = new Hashtable();

  // This stores the last record element which is used for linking records 
  protected Element mLastRecElem;

  /**
   * Name of the repeating level currently open; empty until the first repeating level starts.
   */
  protected String mRepeatingRecSetName = "";
  
  // This stores the name of the first record in the repeating record set
  // used for the t2xml:next_container attr for the last record
  protected String mFirstRecordInRecSet = "";
  
  /**
   * xs:element of the current repeating level, which collects t2xml:containing_records.
   */
  protected Element mRecordSet;
  
  // This stores the mappings of level names to record IDs
  protected Hashtable mLevelMappings = new Hashtable();

  // Maintain mapping of input levels to contained elements
  protected Hashtable mLevelContainedElements = new Hashtable();

  // This stores the elements in the current input level
  protected Vector mElements = new Vector();

  // This is the level which is currently being parsed
  protected Element mCurrentLevel;

  // This is the level which was previously parsed (non-recursive)
  protected String mPreviousRecordSetName;

  public RTF2SchemaParser(File rtftemplate) throws Exception {
    this(new FileInputStream(rtftemplate));
  }

  public RTF2SchemaParser(InputStream rtftemplate) throws Exception {
    mRTFTemplateStream = rtftemplate;

    // initialize the schema
    mXSDocument = new XMLDocument();
    initSchema();

    // initialize the RTF template parser
    mTemplateParser = new RTFTemplateParser();
  }

  /**
   *  This method process the template to produce an XML Schema for it.
   */
  public void processTemplate() throws Exception {

    XMLDocument inputXML  = new XMLDocument();

    // Register the document in the context cache
    ContextCache.addContext(inputXML, ContextPool.TYPE_GLOBAL_SETTING);

    mTemplateParser.parseTemplate(mRTFTemplateStream, inputXML);

    // processing template parser
    if (setupGlobalVariables(mTemplateParser.getFirstTableTokens())) {
      
       // The root level is not repeating, so mRecordSet stays unset until the first <START INPUT
       // LEVEL> table arrives; records must come after that table.
       handleInputLevel(mContext, mGlobals.get("<ROOT ELEMENT>").toString(),
                        false);
      
       while (!mTemplateParser.isLastTableTokens()
             ) {
        Hashtable hashtable = mTemplateParser.nextTableTokens();
                        
        // One table can open a level, define a record and close a level. The checks run in that
        // order so that the record lands inside the level opened by the same table.
        if (hashtable.get("<START INPUT LEVEL>") != null)
          handleInputLevel(mContext, hashtable.get("<START INPUT LEVEL>").toString(), true);
         

        if (hashtable.get("<INPUT RECORD NAME>") != null) {
          if (isDelimitedRecordFile()) {
            handleDelimitedRecordTemplate(mContext, hashtable);
          } else {
            handleFixedRecordTemplate(mContext, hashtable);
          }
        }
        
       if (hashtable.get("<END INPUT LEVEL>") != null)
          handleEndInputLevel(mContext, hashtable.get("<END INPUT LEVEL>").toString());
      }
    }
  }
  
  /**
   * Appends a record to the list of records for the current record set. The list holds element
   * names, which CaptureSchema looks for in a filled record set.
   * @param recID
   */
  protected void insertRecordInRecSet(String recID) {
    // Example: adding "PayRec" then "InvRec" gives containing_records "PayRec,InvRec". mRecordSet
    // must already be set by a repeating handleInputLevel.
    String recId = removeSQuotes(recID);
    // A null or blank attribute both count as empty, so the first name is written without a
    // leading comma.
    if (mRecordSet.getAttribute("t2xml:containing_records") == null) {
        mRecordSet.setAttribute("t2xml:containing_records", recId);
    } else {
       String recs = mRecordSet.getAttribute("t2xml:containing_records");
       
       if (recs.trim().length() == 0) {
           mRecordSet.setAttribute("t2xml:containing_records", recId);
       } else {
           mRecordSet.setAttribute("t2xml:containing_records", recs + "," + recId);
       }
    }
  }

  protected void insertInNextContainer(Element elem, String nextContainer) {
    String nc = removeSQuotes(nextContainer);

    if (elem != null) {
        if (elem.getAttribute("t2xml:next_container") == null) {
            elem.setAttribute("t2xml:next_container", nc);
        } else {
            String next_cont = elem.getAttribute("t2xml:next_container");
            if (next_cont.trim().length() == 0) {
                elem.setAttribute("t2xml:next_container", nc);
            } else {
                // Each ID is added once; the test looks for the whole ID as an entry of the comma list.
                // A null elem is ignored.
                if (("," + next_cont + ",").indexOf("," + nc + ",") == -1) {
                    elem.setAttribute("t2xml:next_container", next_cont + "," + nc);
                }
            }
        }
    }
}

  /**
   *   This method create a XSD element for fixed record template.
   *   So it creates complextype, element, attribute for the record type 
   *   and its sub fields. 
   */

  protected void handleFixedRecordTemplate(Node node, Hashtable hashtable) {

    String recName = hashtable.get("<INPUT RECORD NAME>").toString();
    recName = resolveElementName(recName);
    
    String recId = hashtable.get("<INPUT RECORD KEY>").toString();

    Vector length     = (Vector) hashtable.get("<LENGTH>");
    Vector position   = (Vector) hashtable.get("<POSITION>");
    Vector fieldname = (Vector) hashtable.get("<FIELD NAME>");
    Vector format  = (Vector) hashtable.get("<FORMAT>");

    // add the record to the current record set
    insertRecordInRecSet(recName);
    
    Element newelem = mXSDocument.createElement("xs:element");
    newelem.setAttribute("name", recName);
      
    // The first record seen after a repeating level opens becomes that level's first record. Its
    // ID is mapped to the level name so handleEndInputLevel can link back to it.
    if (mRepeatingRecSetName.length() > 0 && mFirstRecordInRecSet.length() == 0) {
      mFirstRecordInRecSet = recName;
      mLevelMappings.put(mRepeatingRecSetName, recId);
    }
    
    // the next_container attribute for the current record is set later
      
    newelem.setAttribute("t2xml:container", "true");
    // setupGlobalVariables keeps the record terminator or, when there is none, the record length
    if (mGlobals.get("<RECORD TERMINATOR>") != null)
      newelem.setAttribute("t2xml:container_endtoken", mGlobals.get("<RECORD TERMINATOR>").toString());
    else
      newelem.setAttribute("t2xml:container_len", mGlobals.get("<RECORD LENGTH>").toString());
    newelem.setAttribute("t2xml:container_type", "fixed");
    newelem.setAttribute("t2xml:container_position", mGlobals.get("<RECORD KEY POSITION>").toString());
    newelem.setAttribute("t2xml:container_def_id", removeSQuotes(recId));
    
    // Add the next container attribute for all the containers whose 
    // objects were processed before this record template
    
    Enumeration levels = mLevelContainedElements.elements();
    while (levels.hasMoreElements()) {
        Vector contained_elements = (Vector) levels.nextElement();
        for (int m = 0; m < contained_elements.size(); m++) {
            insertInNextContainer((Element) contained_elements.elementAt(m), recId);
        }
    }
    
    
    // In the case that this is not the first record within the repeating 
    // record set, add the next_container attribute
    if (mLastRecElem != null) {
        insertInNextContainer(mLastRecElem, recId);
    }
   
    mLastRecElem = newelem;
     
    Node newntype = mXSDocument.createElement("xs:complexType");
    Node newsequence = mXSDocument.createElement("xs:sequence");
       
    newntype.appendChild(newsequence);
    newelem.appendChild(newntype);

    for (int xi = 0; xi < fieldname.size(); xi++) {
      String strField = fieldname.elementAt(xi).toString();
      if (DocumentHelper.isEmpty(strField)) {
        continue;/*skip anonymous field*/
      }
      newsequence.appendChild(makeFixedFieldElement(strField,
                                                    resolveType(format.elementAt(xi).toString()),
                                                    length.elementAt(xi).toString(),
                                                    position.elementAt(xi).toString()));
    }

    node.appendChild(newelem);
    mElements.addElement(newelem);
  }

  /**
   * resolve the element name (trim, add eft-in if number, and use 
   * underscore instead of space)
   */
   
  private String resolveElementName(String eltName) {
      String nt = removeSQuotes(eltName);
      
      if (nt != null) {
          nt = nt.trim();
          // Example: "'1 Pay Rec'" becomes "eft-in1_Pay_Rec". Quotes are stripped, a leading digit
          // gets the prefix and each space becomes an underscore. The name must be non-empty after
          // trimming, since charAt(0) is read.
          if (Character.isDigit(nt.charAt(0))) {
              nt = "eft-in" + nt;
          }
      }

      String name = nt;
      StringBuffer strbuffReturn = new StringBuffer(name);      
      // Replaces one space per pass until none remain.
      while(strbuffReturn.toString().indexOf(" ") != -1) {
        String tmp = strbuffReturn.toString();
        strbuffReturn = new StringBuffer(tmp.substring(0, tmp.indexOf(" ")));
        strbuffReturn.append('_');
        strbuffReturn.append(tmp.substring(tmp.indexOf(" ") + 1, tmp.length()));
      }
      return strbuffReturn.toString();
  }

  /**
   *   This method create a XSD element for delimited record template.
   *   So it creates complextype, element, attribute for the record type 
   *   and its sub fields. 
   */

  protected void handleDelimitedRecordTemplate(Node node, Hashtable hashtable) {

    String recName = hashtable.get("<INPUT RECORD NAME>").toString();
    String recId = hashtable.get("<INPUT RECORD KEY>").toString();

    Vector maxlength     = (Vector) hashtable.get("<MAX LENGTH>");
    Vector fieldname = (Vector) hashtable.get("<FIELD NAME>");
    Vector format  = (Vector) hashtable.get("<FORMAT>");

    // add the record in the current record set
    insertRecordInRecSet(recName);

    Element newelem = mXSDocument.createElement("xs:element");
    newelem.setAttribute("name", recName);
    
    
    if (mRepeatingRecSetName.length() > 0 && mFirstRecordInRecSet.length() == 0) {
      mFirstRecordInRecSet = recName;
      mLevelMappings.put(mRepeatingRecSetName, recId);
    }

    newelem.setAttribute("t2xml:container", "true");
    
    String templateType = resolveTemplateType(mGlobals.get("<TEMPLATE TYPE>").toString());
    
    if (templateType.equalsIgnoreCase("delimited")) {
      newelem.setAttribute("t2xml:object_sep", mGlobals.get("<FIELD SEPARATORS>").toString());
      newelem.setAttribute("t2xml:escape_char", mGlobals.get("<ESCAPE CHARACTER>").toString());
      newelem.setAttribute("t2xml:container_endtoken", mGlobals.get("<RECORD TERMINATOR>").toString());
    } else if (templateType.equalsIgnoreCase("fixed")) {
      newelem.setAttribute("t2xml:container_len", mGlobals.get("<RECORD LENGTH>").toString());
    }
    newelem.setAttribute("t2xml:container_type", templateType);
    newelem.setAttribute("t2xml:container_position", mGlobals.get("<RECORD KEY POSITION>").toString());
    newelem.setAttribute("t2xml:container_def_id", removeSQuotes(recId));

    // Add the next container attribute for all the containers whose 
    // objects were processed before this record template    

    Enumeration levels = mLevelContainedElements.elements();
    while (levels.hasMoreElements()) {
        Vector contained_elements = (Vector) levels.nextElement();
        for (int m = 0; m < contained_elements.size(); m++) {
            insertInNextContainer((Element) contained_elements.elementAt(m), recId);
        }
    }

    if (mLastRecElem != null) {
        // Here the ID is appended to the previous record's next_container, as in the fixed path.
        insertInNextContainer(mLastRecElem, recId);
    }
    
    mLastRecElem = newelem;
     
    Node newntype = mXSDocument.createElement("xs:complexType");
    
    Node newsequence = mXSDocument.createElement("xs:sequence");
    newntype.appendChild(newsequence);
        
    newelem.appendChild(newntype);
    for (int xi = 0; xi < fieldname.size(); xi++) {
        String strField = fieldname.elementAt(xi).toString();
        if (DocumentHelper.isEmpty(strField)) {
            continue;/*skip anonymous field*/
          }
        newsequence.appendChild(makeDelimitedFieldElement(strField, resolveType(format.elementAt(xi).toString()),
                                                          maxlength.elementAt(xi).toString()));
    }
    
    node.appendChild(newelem);
    mElements.addElement(newelem);
  }

  private String resolveTemplateType(String templateType) {
      String tpltTyp = templateType;

      // Any type other than INBOUND_DELIMITER_BASED, ignoring case and surrounding blanks, is
      // treated as fixed.
      if (tpltTyp.trim().equalsIgnoreCase("INBOUND_DELIMITER_BASED")) {
          return "delimited";
      } else {
          return "fixed";
      }
  }

  private String resolveType(String type) {
      String fieldType = type;

      // Only "Number" maps to xs:integer. "Alpha" and every unknown format map to xs:string.
      if (fieldType.trim().equalsIgnoreCase("Alpha")) {
          return "xs:string";
      } else if (fieldType.trim().equalsIgnoreCase("Number")) {
          return "xs:integer";
      } else {
          return "xs:string";
      }
  }

  private Element makeDelimitedFieldElement(String name, String type, String length) {
    String nt = resolveElementName(name);

    Element fieldelem = mXSDocument.createElement("xs:element");
    int len;
    fieldelem.setAttribute("name", nt);
    fieldelem.setAttribute("type", type);
    // A non-numeric maximum length leaves t2xml:maxLength off, but the field is still emitted.
    try {
      len = Integer.parseInt(length);
      fieldelem.setAttribute("t2xml:maxLength", length);
    } catch (NumberFormatException e) {
    }
    fieldelem.setAttribute("t2xml:object", "true");

    return fieldelem;
  }

  private Element makeFixedFieldElement(String name, String type, String len,
                                        String pos) {
    int length, position;    
    String nt = resolveElementName(name);
    
    // resolveElementName already prefixes names starting with a digit, so this check never adds a
    // second prefix.
    if (nt != null) {
        nt = nt.trim();
        if (Character.isDigit(nt.charAt(0))) {
            nt = "eft-in" + nt;
        }
    }
    Element fieldelem = mXSDocument.createElement("xs:element");
    fieldelem.setAttribute("name", nt);
    fieldelem.setAttribute("type", type);
    // If the length is not numeric, neither length nor position is set. If only the position is
    // not numeric, the length is kept.
    try {
      length = Integer.parseInt(len);
      fieldelem.setAttribute("t2xml:object_len", len);
      position = Integer.parseInt(pos);
      fieldelem.setAttribute("t2xml:object_position", pos);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }

    fieldelem.setAttribute("t2xml:object", "true");

    return fieldelem;
  }

  /**
   *  This method start level if level start is found
   */

  protected void handleInputLevel(Node node, String inputlevel, boolean repeatingRecordSet) {

    Element newelem = mXSDocument.createElement("xs:element");
    newelem.setAttribute("name", inputlevel);
    // A repeating level starts a new record set. It becomes mRecordSet and clears
    // mFirstRecordInRecSet so that its first record is captured.
    if (repeatingRecordSet) {
      newelem.setAttribute("maxOccurs", "unbounded");
      newelem.setAttribute("t2xml:repeating_recset", "true");
      mRepeatingRecSetName = inputlevel;
      mRecordSet = newelem;
      mFirstRecordInRecSet = "";
    }

    Node newtype = mXSDocument.createElement("xs:complexType");
    Element newsequence = mXSDocument.createElement("xs:sequence");

    newtype.appendChild(newsequence);
    newelem.appendChild(newtype);
    node.appendChild(newelem);
    setContext(newsequence);

    // Each level gets a fresh element list, registered under the level name so that closing a
    // nested level can restore the outer list.
    mElements = new Vector();
    mLevelContainedElements.put(inputlevel, mElements);

    // Add the current level container to the stack
    if (mCurrentLevel == null) {
        mCurrentLevel = mXSDocument.createElement(inputlevel);
    } else {
        Element newlev = mXSDocument.createElement(inputlevel);
        mCurrentLevel = (Element) mCurrentLevel.appendChild(newlev);
    }
  }

  /**
   *   This method ends level if level end is found
   *   
   */

  protected void handleEndInputLevel(Node node, String endlevel) {
      // find the node with the name atrribute to match with the endlevel

      Node startNode = node;

      // Climbs from the current context to the xs:element whose name attribute equals endlevel.
      // For the innermost level the context is that element's xs:sequence inside its
      // xs:complexType, so the match is two parents up.
      while (!isElementHasNameAttr(startNode, endlevel)) {
          startNode = startNode.getParentNode();
      }

      // in the case we are back from input level from recursion,
      // we contain to the most recent not matched start input level
      if (startNode != null) {
          // The parent of the matched xs:element is the enclosing level's xs:sequence, or
          // xs:schema for the root. Later records and levels are appended there.
          if (startNode.getParentNode() != null) {
              setContext(startNode.getParentNode());
          }
      }

      // Closes the loop of a repeating set: the last record is pointed back at the first record ID
      // of the level being ended.
      if (mLevelMappings.get(endlevel) != null) {
          String recId = mLevelMappings.get(endlevel).toString();
          insertInNextContainer(mLastRecElem, recId);
      }


      // in the case that this is recursion, the contained objects of the previous term is
      // the same as of the current one

      if (mPreviousRecordSetName != null) {
          if (mLevelMappings.get(endlevel) != null) {
              String recId = mLevelMappings.get(endlevel).toString();
              // Containers collected under the level that ended just before this one also continue
              // to this level's first record.
              Vector containers = (Vector) mLevelContainedElements.get(mPreviousRecordSetName);
              for (int m = 0; m < containers.size(); m++) {
                  insertInNextContainer((Element)containers.elementAt(m),  recId);
              }
          }
      }

      mPreviousRecordSetName = endlevel;


      // mCurrentLevel mirrors level nesting as a detached tree of elements named after the levels.
      // Moving to the parent pops one level, and mElements switches back to that level's list,
      // looked up by node name. At the outermost level the parent is null and nothing changes.
      Node parent = mCurrentLevel.getParentNode();
      if (parent != null) {
        mCurrentLevel = (Element) parent;
        mElements = (Vector) mLevelContainedElements.get(mCurrentLevel.getNodeName());
        Node outer = mContext;
        while (outer != null && !(outer instanceof Element
               && "true".equals(((Element) outer).getAttribute("t2xml:repeating_recset")))) {
          outer = outer.getParentNode();
        }
        if (outer != null) {
          mRecordSet = (Element) outer;
        }
      }
  }

  /**
   *   This method ends template if end input template is found
   */

  protected void handleEndInputTemplate(Node node) {
    // Sets next_container to the first record's name rather than its ID, replacing any list
    // already there.
    mLastRecElem.setAttribute("t2xml:next_container", mFirstRecordInRecSet);
  }

  //----------------------------------------------------------------------------
  // utility method
  //----------------------------------------------------------------------------

  private boolean isElementHasNameAttr(Node node, String value) {
      if (node instanceof Element) {
        Attr attrName = DocumentHelper.getAttribute((Element) node, "name", false);
        if (attrName != null && 
            attrName.getValue().equals(value.trim())) {
          return true;
        }
      }
      return false;
    }

  //----------------------------------------------------------------------------
  // setter
  //----------------------------------------------------------------------------

  protected void setContext(Node Context) {
    mContext = Context;
  }

  /**
   * Whether the record structure is delimited
   *
   * @return true if delimited, false otherwise
   */
  public boolean isDelimitedRecordFile() {
    // The <TEMPLATE TYPE> setting is mapped by resolveTemplateType, as setupGlobalVariables does.
    if (resolveTemplateType(mGlobals.get("<TEMPLATE TYPE>").toString()).equalsIgnoreCase("delimited")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * set the global variables from a Hashtable containing global template tokens
   *
   * @param  hashtable hashtable containing global variables
   * @return	true if all the global variables are set correctly
   */
  protected boolean setupGlobalVariables(Hashtable hashtable) {
    boolean ret = true;
    String str = null;
    //Record
    String template_type = (String) hashtable.get("<TEMPLATE TYPE>");
    if (template_type != null) {
      mGlobals.put("<TEMPLATE TYPE>", template_type);
    } else {
      ret = false;
      return ret;
    }

    // Delimited templates must supply the escape character, the record terminator and the field
    // separators.
    if (resolveTemplateType(template_type).equalsIgnoreCase("delimited")) {
        // Escape character
        str = (String) hashtable.get("<ESCAPE CHARACTER>");
        if (str != null) {
          mGlobals.put("<ESCAPE CHARACTER>", str);
        } else {
          ret = false;
          return ret;
        }
        // Record Terminator
        str = (String) hashtable.get("<RECORD TERMINATOR>");
        if (str != null) {
          mGlobals.put("<RECORD TERMINATOR>", str);
        } else {
          ret = false;
          return ret;
        }
        // Field separators
        str = (String) hashtable.get("<FIELD SEPARATORS>");
        if (str != null) {
          mGlobals.put("<FIELD SEPARATORS>", str);
        } else {
          ret = false;
          return ret;
        }
    } else {
        // The cast, instead of toString, lets a missing terminator come back as null. <RECORD
        // LENGTH> is then required; when a terminator is given, the length is not read at all.
        str = (String) hashtable.get("<RECORD TERMINATOR>");
        if (str != null) {
          mGlobals.put("<RECORD TERMINATOR>", str);
        }        

        if (str == null) {
            str = (String) hashtable.get("<RECORD LENGTH>");
            if (str != null) {
                mGlobals.put("<RECORD LENGTH>", str);
            } else {
                ret = false;
                return ret;
            }
        }
    }
    // Record Key Position
    str = (String) hashtable.get("<RECORD KEY POSITION>");
    if (str != null) {
      mGlobals.put("<RECORD KEY POSITION>", str);
    } else {
      ret = false;
      return ret;
    }
    // Root Element
    str = (String) hashtable.get("<ROOT ELEMENT>");
    if (str != null) {
      mGlobals.put("<ROOT ELEMENT>", str);
    } else {
      ret = false;
      return ret;
    }

    return ret;
  }

  /**
   *  This method initialize the schema before template parsing begins 
   */

  // Init fills out version attribute and encoding of the xml document,
  // this stage initialize the schema
  protected void initSchema() {
    // first create the schema
    mXSDocument.setVersion("1.0");
    mXSDocument.setEncoding("UTF-8");
    Element root = mXSDocument.createElement("xs:schema");
    root.setAttribute("xmlns:xs", "http://www.w3.org/2001/XMLSchema");
    root.setAttribute("elementFormDefault", "qualified");
    root.setAttribute("xmlns:t2xml", "http://xmlns.oracle.com/t2xml");
    ((XMLNode) mXSDocument).appendChild(root);
    // Level elements are appended under xs:schema first. Both namespace prefixes used in the
    // created element and attribute names are declared on this root.
    mContext = root;

  }

  /**
   * print the schema
   */

  protected void printSchema(String fileName) throws IOException {

    FileWriter outputXML = new FileWriter(new File(fileName));
    PrintWriter pw = new PrintWriter(outputXML);

    mXSDocument.print(pw);
    pw.close();

  }

  /**
   * print schema
   */

  protected void printSchema(File f) throws IOException {

    FileWriter outputXML = new FileWriter(f);
    PrintWriter pw = new PrintWriter(outputXML);

    mXSDocument.print(pw);
    pw.close();

  }

  /**
   * print schema to stream
   */

  protected void printSchema(OutputStream outputstream) throws IOException {

    PrintWriter pw = new PrintWriter(new OutputStreamWriter(outputstream, "UTF-8"));

    mXSDocument.print(pw);
    pw.flush();

  }



  /**
   * Strips one pair of enclosing single quotes: "'ABC'" gives "ABC", and "ABC" is returned
   * unchanged. Expects a non-empty string.
   */
  protected String removeSQuotes(String str) {
    String newStr = new String (str);

    if (str.charAt(0) == '\'' && str.charAt(str.length() - 1) == '\'') {
        newStr = str.substring(1, str.length() - 1);
    }
    
    return newStr;
  }
   // Test Application
  public static void main(String[] args) {
    try {
      RTF2SchemaParser p = new RTF2SchemaParser(new File(args[0]));
      p.processTemplate();
      // args[0] is the template path; the schema is written to the relative path test\sample.xsd.
      p.printSchema("test\\sample.xsd");

    } catch (Exception ee) {
      ee.printStackTrace();
    }
  }

}
