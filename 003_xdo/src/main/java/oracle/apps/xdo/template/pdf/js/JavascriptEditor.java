package oracle.apps.xdo.template.pdf.js;

import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.common.pdf.util.PDFUtil;
import oracle.apps.xdo.template.pdf.FormInfoCollector;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.PDFWriter;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;
import oracle.apps.xdo.template.pdf.util.PDFObjectTokenizer;
import oracle.apps.xdo.template.pdf.util.VersionUtil;


/**
 * This class handles modification or addition of Javascript to a PDF
 */
public class JavascriptEditor {
  public static final String RCS_ID = 
    "$Header: JavascriptEditor.java 115.4 2006/01/31 17:48 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.convert");

  public final static String EVENT_MOUSE_ENTER = "/E";
  public final static String EVENT_MOUSE_EXIT = "/X";
  public final static String EVENT_MOUSE_DOWN = "/D";
  public final static String EVENT_MOUSE_UP = "/U";
  public final static String EVENT_FOCUS = "/Fo";
  public final static String EVENT_BLUR = "/Bl";
  public final static String EVENT_PAGE_OPEN = "/PO";
  public final static String EVENT_PAGE_CLOSE = "/PC";
  public final static String EVENT_PAGE_VISIBLE = "/PV";
  public final static String EVENT_PAGE_INVISIBLE = "/PI";
  public final static String EVENT_KEY_PRESSED = "/K";
  public final static String EVENT_FORMAT = "/F";
  public final static String EVENT_VALIDATE = "/V";
  public final static String EVENT_CALCULATE = "/C";
  public final static String DOCUMENT_BEFORE_CLOSE = "/WC";
  public final static String DOCUMENT_BEFORE_SAVE = "/WS";
  public final static String DOCUMENT_AFTER_SAVE = "/DS";
  public final static String DOCUMENT_WILL_PRINT = "/WP";
  public final static String DOCUMENT_AFTER_PRINT = "/DP";

  private PDFParser mPDFParser;
  private Hashtable mObjectStorage;
  private Vector mObjectNumbers;
  private Vector mReuseNumbers;

  private PDFObjectDictionary mObjectDictionary;

  private FormInfoCollector mFormCollector;

  private int mDocumentJSKey;
  private Hashtable mJSMapping;

  /**
   * Constructor
   * 
   * @param parser
   */
  public JavascriptEditor(PDFParser parser) {
    mPDFParser = parser;
    mObjectStorage = mPDFParser.getObjectStorage();
    mObjectNumbers = mPDFParser.getObjectNumbers();
    mReuseNumbers = mPDFParser.getReuseNumbers();

    mObjectDictionary = new PDFObjectDictionary(mPDFParser);

    // -1 marks the key as unset until setupDocumentLevelJavascripts runs.
    mDocumentJSKey = -1;

    mFormCollector = mPDFParser.getFormCollector();

    // Order matters: the mapping below reads the JavaScript tree that this call finds or creates.
    setupDocumentLevelJavascripts();

    mJSMapping = getDocumentLevelJavascriptMapping();
  }

  /**
  * Find the root catalog and add the key / value pair
  * <code>/Names <newNamesKey> 0 R</var>.</code>
  *
  * @param catalogKey the catalog object at <code>catalogKey</code> which needs
  *                   the new <code>/Names</code> key / value pair.
  * @param catalogString The string representation of the object at key <code>catalogKey</code>.
  *
  * @return The <code>newNamesKey</code> which was added.
  */
  protected int createNewNamesKeyEntry(int catalogKey, String catalogString) {
      // Every allocation takes lastElement()+1. Successive allocations differ only if addNewObject
      // appends the new number to mObjectNumbers. Otherwise two new objects would share one
      // number.
      int newNamesKey = 
          ((Integer)mObjectNumbers.lastElement()).intValue() + 1;
      //add blank obejct at newNamesKey
      FormUtil.addNewObject(new StringBuffer().append(newNamesKey).append(" 0 obj").append("<<>>\r" +
      "endobj\r").toString(), mObjectDictionary);
      // 8 is the length of "/Catalog", so the entry is inserted right after that token. Example:
      // "<</Type/Catalog/Pages 2 0 R>>" becomes "<</Type/Catalog/Names 5 0 R/Pages 2 0 R>>". The
      // catalog text must contain "/Catalog".
      int endCatalogTokenIdx = catalogString.indexOf("/Catalog") + 8;
      
      StringBuffer buffer = 
          VersionUtil.replace(new StringBuffer(catalogString), endCatalogTokenIdx, endCatalogTokenIdx,
              new StringBuffer().append("/Names ").append(newNamesKey).append(" 0 R").toString());
      
      // The caller's catalogString is now stale; later reads must go through mObjectStorage.
      mObjectStorage.put(new Integer(catalogKey), buffer.toString()); // change catalog object in objectStorage

      return newNamesKey;
  }

  /**
   * Search for <sublinkocdoes>/Names <<blah blah 0 R</code> and add the 
   * key / value pair: 
   * <code>/JavaScript <javascriptKey> 0 R</var>.</code>
   *
   * @param javascriptKey The key of the object who's string representation
   *                      is <code>javascriptKeyString</code>.
   * @param namesKey The key of the only Names object in the PDF at the 
   *                 object with the string representation <code>namesKeyString</code>
   * @param namesKeyString
   */
  protected void updateJSKeyInNames(int javascriptKey, int namesKey, 
                                    String namesKeyString) {
    // The entry goes right after the first "<<", which must open the Names dictionary. Example:
    // "<</Dests 8 0 R>>" becomes "<</JavaScript 9 0 R/Dests 8 0 R>>". namesKeyString must be the
    // current stored text, or earlier edits to this object are overwritten.
    int namesContentIdx = namesKeyString.indexOf("<<") + 2;
    StringBuffer namesBuf = 
        VersionUtil.replace(new StringBuffer(namesKeyString), namesContentIdx, namesContentIdx,
            new StringBuffer().append("/JavaScript ").append(javascriptKey).append(" 0 R").toString());
    mObjectStorage.put(new Integer(namesKey), namesBuf.toString());
  }

  protected int createNewJavascriptKeyEntry() {
      int newJavascriptKey = 
          ((Integer)mObjectNumbers.lastElement()).intValue() + 1;
      // The empty /Names[] array gives addNewJSName and getDocumentLevelJavascriptMapping a "["
      // and "]" to work with.
      FormUtil.addNewObject(new StringBuffer().append(newJavascriptKey).append(" 0 obj").append("<</Names[]>>\rendobj\r").toString(),
                            mObjectDictionary);
      return newJavascriptKey;
  }

  protected void addNewJSName(String jsName, int jsObjKey) {
    String jsDict = 
        (String)mObjectStorage.get(new Integer(mDocumentJSKey));
    int nameskey = jsDict.indexOf("/Names");
    int namesOpenIdx = jsDict.indexOf("[", nameskey + 6);
    int namesCloseIdx = jsDict.indexOf("]", namesOpenIdx + 1);
    // Inserting before the first "]" appends the pair at the end of the array. Example: "[(a)12 0
    // R]" plus ("b", 15) gives "[(a)12 0 R(b)15 0 R]". jsName must not contain parentheses or "]".
    StringBuffer buffer = 
        VersionUtil.replace(new StringBuffer(jsDict), namesCloseIdx, namesCloseIdx,
            new StringBuffer().append("(").append(jsName).append(")").append(jsObjKey).append(" 0 R").toString());
    mObjectStorage.put(new Integer(mDocumentJSKey), buffer.toString());
    
    // Keeps the lookup table in step with the array, so a later put under the same name reuses
    // this object instead of adding a second entry.
    mJSMapping.put(jsName, new Integer(jsObjKey));
  }

  /**
   * Finds the first occurrence of parentKey and parses the next space-separated token as an object
   * number. Example: "/Names 5 0 R" with "/Names" gives 5. Returns -1 if parentKey is absent. A
   * non-numeric token, as with an inline "/Names<<", throws NumberFormatException.
   */
  protected int getChildKey(String key, String parentKey) {
      int childIdx = key.indexOf(parentKey);
      int childKey = -1;
      if (childIdx != -1) {
        childKey = 
            Integer.parseInt(new StringTokenizer(key.substring(childIdx +
                                                               parentKey.length()),
                                                 " ").nextToken());
      }
      return childKey;
  }

  /**
   * Return The value of the key <code>/Names</code> which is assumed to
   * be a PDF object number.
   *
   * @param catalogKeyString The string of the root catalog object containing the
   *                   <code>/Names</code> key.
   *
   * @return The key found at the <code>/Names</code> key / value pair,
   *         <code>-1</code> if the key / value pair was not found.
   */
  protected int getCatalogNamesKey(String catalogKeyString) {
      return getChildKey(catalogKeyString, "/Names");
  }

  /**
   * Search for <code>/JavaScript <key> 0 R</code> and return
   * <code>key</code>
   *
   * @param namesKeyString The string of the /Name object containing the 
   *                       <code>/JavaScript</code> key / value pair.
   *
   * @return The key found at the <code>/JavaScript</code> key / value pair,
   *         <code>-1</code> if the key / value pair was not found.
   */
  protected int getDocumentLevelJavascriptKey(String namesKeyString) {
      return getChildKey(namesKeyString, "/JavaScript");
  }

  /**
   * 1. Search for <code>/Names <key> 0 R</code>, return <code>key</code>
   * or return -1.<br>
   * 2. Check for / create /Names<> in catalog.<br>
   * 3. Check for / create /Names<> dictionary in Name object.
   */
  protected void setupDocumentLevelJavascripts() {
    Integer catalogKey = mPDFParser.getRootKey();
    String catalogKeyString = (String)mObjectStorage.get(catalogKey);
      // Set when the Names object or the JavaScript tree is created. Creating the Names object
      // always leads to creating the tree as well, since a new Names object is empty.
      boolean needsUpdate = false;

    int namesKey = getCatalogNamesKey(catalogKeyString);
    if (namesKey == -1) {
      namesKey = createNewNamesKeyEntry(catalogKey.intValue(), catalogKeyString);
      needsUpdate = true;
    }

    //    get the names key string
    String namesKeyString = 
        (String)mObjectStorage.get(new Integer(namesKey));
    // search namesKeyString for javascript key
    int javascriptKey = getDocumentLevelJavascriptKey(namesKeyString);
    if (javascriptKey == -1) {
      // if /JavaScript dict does not exist create one
      javascriptKey = createNewJavascriptKeyEntry();

      needsUpdate = true;
    } else {
        //get the /JavaScript dict
        String objectStr = 
            (String)mObjectStorage.get(new Integer(javascriptKey));
        StringBuffer buffer = new StringBuffer(objectStr);
        // An existing tree without /Names gets an empty /Names[], so that later code finds an
        // array to append to.
        if (objectStr.indexOf("/Names") == -1) {
          int stringInsertIdx = objectStr.indexOf("<<") + 2;
          StringBuffer retVal = 
              VersionUtil.replace(buffer, stringInsertIdx, stringInsertIdx, "/Names[]");
          mObjectStorage.put(new Integer(javascriptKey), 
                             retVal.toString());
      }
    }

    // bind the javascriptKey to the names object if needed.
    if (needsUpdate)
      updateJSKeyInNames(javascriptKey, namesKey, namesKeyString);

    // Must be set before getDocumentLevelJavascriptMapping and addNewJSName, which read the object
    // at this key; with -1 they would get null.
    mDocumentJSKey = javascriptKey;
  }

  /**
   * Add a document action javascript
   * 
   * @param eventType DOCUMENT_BEFORE_CLOSE | DOCUMENT_BEFORE_SAVE | DOCUMENT_AFTER_SAVE | DOCUMENT_WILL_PRINT |
   *            DOCUMENT_AFTER_PRINT
   * @param js The Javascript as a PDF String which will be executed for the eventType
   * ex &lt;&lt;/JS (app.alert\(\'document will print\'\);)<br>/S/JavaScript<br>&gt;&gt;<br>)
   */
  public void putDocumentActionJavascript(String eventType, 
                                          String js) throws Exception {
    Integer catalogKey = mPDFParser.getRootKey();
    String catalogKeyString = (String)mObjectStorage.get(catalogKey);

    int addActionsIdx;
    StringBuffer catBuffer = new StringBuffer(catalogKeyString);
    // A missing /AA is inserted as "/AA<<>>" before the first key after /Catalog, or before the
    // final ">>" if there is no such key.
    if ((addActionsIdx = catalogKeyString.indexOf("/AA")) == -1) {
      //If the catalog does not have an /AA dict create one
      //find first "/" after /Catalog
      int endTokenIdx = 
          catalogKeyString.indexOf("/", catalogKeyString.indexOf("/Catalog") + 8);
      //Get the actual end if there is no other key
      if (endTokenIdx == -1)
          endTokenIdx = catalogKeyString.lastIndexOf(">>");

      catBuffer = 
              VersionUtil.replace(catBuffer, endTokenIdx, endTokenIdx, "/AA<<>>");

      catalogKeyString = catBuffer.toString();
      addActionsIdx = catalogKeyString.indexOf("/AA");
    }

    // When /AA is an indirect reference, the edit moves to that object.
    Integer addActionsKeyInt = catalogKey;
    int addActionsKey = PDFUtil.getChildKey(catalogKeyString, "/AA");
    if (addActionsKey != -1) {
      addActionsKeyInt = new Integer(addActionsKey);
      catalogKeyString = (String)mObjectStorage.get(addActionsKeyInt);
      catBuffer = new StringBuffer(catalogKeyString);
      addActionsIdx = -3;
    }

    // The /AA dictionary ends at the first ">>" after its "<<", so its entries must be indirect
    // references like "/WC 12 0 R". An inline action dictionary would end the search early.
    int addActionsBeginExprIdx = catalogKeyString.indexOf("<<", addActionsIdx + 3);
    int addActionsEndExprIdx = 
        catalogKeyString.indexOf(">>", addActionsBeginExprIdx + 2);

    if ((addActionsBeginExprIdx == -1) ||
        (addActionsEndExprIdx == -1)) {
      // if we can't find the begin and end expr's there is an error
      throw new FatalException("Cannot find Additional Actions dictionary for catalog!");
    }

    //start looking for eventType here
    int eventTypeDefIdx = 
        catalogKeyString.indexOf(eventType,
                                 addActionsBeginExprIdx + 2);
    // make sure we found a /X and that it is between actions dict and the end expr
    int jsKeyObjInt;
    // An existing action for this event is reused, so the script replaces the old one rather than
    // adding a duplicate.
    if ((eventTypeDefIdx != -1) && (eventTypeDefIdx < addActionsEndExprIdx)) {
      String cropJSKeyStr = 
          catalogKeyString.substring(eventTypeDefIdx + eventType.length(),
                                     addActionsEndExprIdx);
      jsKeyObjInt = 
              Integer.parseInt(new StringTokenizer(cropJSKeyStr, " ").nextToken());
    } else {
      // /X hasn't been defined yet create it.
      jsKeyObjInt = createNewJavascriptEntry();

      // catBuffer and catalogKeyString must hold the same text here, because the offsets were
      // measured on the string and are applied to the buffer. Example: "<</Type/Catalog/Pages 2 0
      // R>>" becomes "<</Type/Catalog/AA<<>>/Pages 2 0 R>>", then "/AA<</WP 9 0 R>>" once object 9
      // is created for /WP.
      StringBuffer catalogKeyBuffer = 
          VersionUtil.replace(catBuffer, addActionsEndExprIdx, addActionsEndExprIdx,
                     eventType + " " + jsKeyObjInt + " 0 R");
      mObjectStorage.put(addActionsKeyInt, catalogKeyBuffer.toString());
    }

    //now we have the object define and we can replace the previous JS
    replaceJavascript(jsKeyObjInt, js);
  }

  public void putJavascript(String name, String eventType,
                            String js) throws Exception {
      Integer formObjKey = mFormCollector.getObjectID(name);
      if (formObjKey == null) {
          throw new FatalException("Form field : " + name + " does not exist in PDF!");
      }
      String formObj = (String)mObjectStorage.get(formObjKey);
      
      //get the kids of the object
      String formObjKids = PDFUtil.getPageTreeChildren(formObj, mObjectDictionary);;
      
      Vector childrenKeys = null;
      
      // /K, /F, /V and /C are field triggers and go on the field object itself. Other events go on
      // each kid widget, or on the field when it has no kids.
      if (EVENT_KEY_PRESSED.equals(eventType) || EVENT_FORMAT.equals(eventType) ||
          EVENT_VALIDATE.equals(eventType) || EVENT_CALCULATE.equals(eventType) ||
          (formObjKids == null) || (formObjKids.equals(""))) {
          childrenKeys = new Vector(1);
          childrenKeys.addElement(formObjKey);
      }else {
          childrenKeys = PDFUtil.getChildrenForArray(formObjKids);
      }
      
      for (int i = 0; i < childrenKeys.size(); i++) {
          putJavascript(((Integer)childrenKeys.elementAt(i)).intValue(), eventType, js);
      }
  }
  
  
  protected void putJavascript(int formObjKey, String eventType,
                            String js) throws Exception {
      String formObj = (String)mObjectStorage.get(new Integer(formObjKey));
      
      //if no object don't put the js
      if (formObj == null)
          return;
    
    StringBuffer formObjBuffer = new StringBuffer(formObj);

    //first check if this object has an /AA
    int addActionsIdx = formObj.indexOf("/AA");
    //if not create one and reseek the actions key
    if (addActionsIdx == -1) {
        // /AA is inserted before the key that follows the first "/P", or before the final ">>" if
        // no key follows.
        int endTokenIdx = 
            formObj.indexOf("/", formObj.indexOf("/P") + 2);

        //Get the actual end if there is no other key
        if (endTokenIdx == -1)
            endTokenIdx = formObj.lastIndexOf(">>");

        // The buffer is only stored at the end, and only when a new event entry is added. That
        // always happens after a fresh, empty /AA.
        formObjBuffer = 
                VersionUtil.replace(formObjBuffer, endTokenIdx, endTokenIdx, "/AA<<>>");

        formObj = formObjBuffer.toString();
        addActionsIdx = formObj.indexOf("/AA");
    }

    int addActionsBeginExprIdx;
      int addActionsEndExprIdx;

      Integer additionalActionsKeyInt;
      // When /AA is an indirect reference, the edit moves to that object, and all offsets below
      // are relative to its text.
      int additionalActionsKey = PDFUtil.getChildKey(formObj, "/AA");
    if (additionalActionsKey != -1) {
        //overwrite the stringBuffer which now points to the additional actions string
      additionalActionsKeyInt = new Integer(additionalActionsKey);
      formObj = (String)mObjectStorage.get(additionalActionsKeyInt);
      formObjBuffer = new StringBuffer(formObj);

        //Make sure we use the correct offsets when using the additionalActionsKey
        //new additionalActionsBeginExpr
        addActionsBeginExprIdx = formObj.indexOf("<<");
        //new additionalActionsEndExpr
        addActionsEndExprIdx = getDictionaryEnd(formObj, addActionsBeginExprIdx);

        // Skipping "<<" makes the event search start inside the dictionary.
        addActionsBeginExprIdx += 2;
    }else {
        //The /AA dictionary is inline in the form object, so use the offsets found there
    additionalActionsKeyInt = new Integer(formObjKey);

    addActionsBeginExprIdx = 
            formObj.indexOf("<<", addActionsIdx + 3);
    addActionsEndExprIdx = getDictionaryEnd(formObj, addActionsBeginExprIdx);

    if ((addActionsBeginExprIdx == -1) ||
        (addActionsEndExprIdx == -1)) {
      // if we can't find the begin and end expr's there is an error
      throw new FatalException("Cannot find additional actions key for annotation key: " + formObjKey + "!");
    }

    addActionsBeginExprIdx += 2;
    }

    //start looking for eventType here
    int eventTypeDefIdx = 
        formObj.indexOf(eventType + " ",
                                 addActionsBeginExprIdx);
    // make sure we found a /X and that it is between actions dict and the end expr
    int jsKeyObjInt = -1;
    if ((eventTypeDefIdx != -1) && (eventTypeDefIdx < addActionsEndExprIdx)) {
      String actionsStr = formObj.substring(addActionsBeginExprIdx,
                                                                   addActionsEndExprIdx);
      jsKeyObjInt = PDFUtil.getChildKey(actionsStr, eventType + " ");
      int inlineIdx = formObj.indexOf("<<", eventTypeDefIdx);
      if (jsKeyObjInt == -1 && formObj.substring(eventTypeDefIdx + eventType.length()).trim().startsWith("<<")) {
        // an action written inline is replaced by a reference to a new one
        jsKeyObjInt = createNewJavascriptEntry();
        mObjectStorage.put(additionalActionsKeyInt, VersionUtil.replace(formObjBuffer, inlineIdx,
          getDictionaryEnd(formObj, inlineIdx) + 2, jsKeyObjInt + " 0 R").toString());
      }
        if (jsKeyObjInt == -1) {
            throw new FatalException("Cannot find javascript key: " + jsKeyObjInt + " referenced in additional actions parent key: " + additionalActionsKeyInt + "!");
        }
    } else {
      // EVENT_NAME/JS hasn't been defined yet create one
      jsKeyObjInt = createNewJavascriptEntry();
      
      // addActionsEndExprIdx was measured on formObj, which matches formObjBuffer in both
      // branches. The new "/U 12 0 R" entry therefore lands just before the closing ">>" of the
      // /AA dictionary, whether that dictionary is inline or its own object.
      StringBuffer catalogKeyBuffer = 
          VersionUtil.replace(formObjBuffer, addActionsEndExprIdx, addActionsEndExprIdx,  eventType + " " + jsKeyObjInt + " 0 R");
      mObjectStorage.put(additionalActionsKeyInt, catalogKeyBuffer.toString());
    }

    //now we have the object define and we can replace the previous JS
    replaceJavascript(jsKeyObjInt, js);
  }


  /** Index of the ">>" that closes the dictionary opened by the "<<" at begin, or -1. */
  private static int getDictionaryEnd(String s, int begin) {
    int end = (begin == -1) ? -1 : PDFObjectTokenizer.getDictionaryEndIdx(begin, s.length(), s);
    return (end == -1) ? -1 : end - 2;
  }

  public void putDocumentJavascript(String jsName, String js) {
    int jsObjKey = -1;
    Integer jsObjInt = (Integer)mJSMapping.get(jsName);
    if (jsObjInt != null) {
      jsObjKey = jsObjInt.intValue();
    } else {
      // we need to create a new javascript with name jsName
      jsObjKey = createNewJavascriptEntry();
      // Must follow createNewJavascriptEntry, since the name tree entry points to the number it
      // returns.
      addNewJSName(jsName, jsObjKey);
    }
    replaceJavascript(jsObjKey, js);
  }

  /**
   * create a new key and populate the key with
   * "<</S/JavaScript/JS(null)>>\rendobj" to be filled later.
   */
  protected int createNewJavascriptEntry() {
    // The "(null)" placeholder gives replaceJavascript a literal string to overwrite.
    int jsKeyObjInt = 
        ((Integer)mObjectNumbers.lastElement()).intValue() + 1;
    //change object dict and mObjectNumbers
    FormUtil.addNewObject(new StringBuffer().append(jsKeyObjInt).append(" 0 obj").append("<</S/JavaScript/JS(null)>>\rendobj\r").toString(),
                          mObjectDictionary);
    return jsKeyObjInt;
  }

  /**
   * replaces the Javascript found at jsKeyObjInt with a new string enclosed
   * in brackets which js should contain non LITERAL DATA
   * ( NO PARENTHESES! ) will
   * throw exceptions otherwise and if a parenthesis must be used it must
   * be properly escaped.
   */
  protected void replaceJavascript(int jsKeyObjInt, String js) {
    String jsKeyString = 
        (String)mObjectStorage.get(new Integer(jsKeyObjInt));
    StringBuffer jsKeyBuffer = new StringBuffer(jsKeyString);
    //Find the PDF string delims
    int jsKeyIdx = jsKeyString.indexOf("/JS");

    // For the placeholder "<</S/JavaScript/JS(null)>>", the text between "(" and ")" ("null") is
    // replaced by js. js is inserted as is, so it must already be escaped PDF string content.
    int beginJSDelimIdx = 
        jsKeyString.indexOf("(", jsKeyIdx + 3);
    
    int endJSDelimIdx =  -1;

    if (beginJSDelimIdx != -1) {
        //Find the ')' that closes the string: nested pairs balance, escaped parens count for none
        for (int i = beginJSDelimIdx + 1, depth = 0; i < jsKeyString.length(); i++) {
            char c = jsKeyString.charAt(i);
            if (c == '\\') i++;
            else if (c == '(') depth++;
            else if (c == ')' && depth-- == 0) { endJSDelimIdx = i; break; }
        }
    }else {
        //this is an object so find it
        beginJSDelimIdx = jsKeyIdx + 3;
        endJSDelimIdx = jsKeyString.indexOf("/", beginJSDelimIdx + 1);
        // if this is not a key then find the >> in the object
        if (endJSDelimIdx == -1)
            endJSDelimIdx = 
                    jsKeyString.indexOf(">>", beginJSDelimIdx + 1);
            
        //also put strings in ()
        js = new StringBuffer().append("(").append(js).append(")").toString();
    }

    jsKeyBuffer = 
            VersionUtil.replace(jsKeyBuffer, beginJSDelimIdx + 1, endJSDelimIdx, js);

    mObjectStorage.put(new Integer(jsKeyObjInt), jsKeyBuffer.toString());
  }

  /**
   * Reads flat "(name)N 0 R" pairs from this object's /Names array only. Example: "[(a)12 0 R(b)15
   * 0 R]" gives {a=12, b=15}. A repeated name keeps the last number.
   */
  protected Hashtable getDocumentLevelJavascriptMapping() {
    String jsDict = 
        (String)mObjectStorage.get(new Integer(mDocumentJSKey));
    int namesKey = jsDict.indexOf("/Names");
    if (namesKey == -1) {
      return new Hashtable(1);
    }
    int namesOpenIdx = jsDict.indexOf("[", namesKey + 6);
    int namesCloseIdx = jsDict.indexOf("]", namesOpenIdx + 1);

    Hashtable retVal = new Hashtable(1);

    String delimedNames = 
        jsDict.substring(namesOpenIdx, namesCloseIdx);
    int jsOpenIdx = delimedNames.indexOf("(");
    int jsCloseIdx = delimedNames.indexOf(")", jsOpenIdx + 1);
    while ((jsOpenIdx != -1) && (jsCloseIdx != -1)) {
      String jsName = delimedNames.substring(jsOpenIdx + 1, jsCloseIdx);
      // get the number for the current javascript definition
      String afterJSDef = delimedNames.substring(jsCloseIdx + 1);
      int jsObjKey = 
          Integer.parseInt(new StringTokenizer(afterJSDef, " ").nextToken());
      retVal.put(jsName, new Integer(jsObjKey));

      jsOpenIdx = delimedNames.indexOf("(", jsCloseIdx + 1);
      jsCloseIdx = delimedNames.indexOf(")", jsOpenIdx + 1);
    }
    return retVal;
  }

  /**
   * Values are still escaped PDF string text for literal scripts, and decoded stream data for /JS
   * references. A value is null when neither form is found.
   */
  public Hashtable getDocumentLevelJavascripts() {
    Hashtable retVal = new Hashtable(mJSMapping.size());
    Enumeration jsNames = mJSMapping.keys();
    while (jsNames.hasMoreElements()) {
      String name = (String)jsNames.nextElement();
      Integer keyInt = (Integer)mJSMapping.get(name);
      String jsValue = getJavascriptForKey(keyInt.intValue());
      retVal.put(name, jsValue);
    }
    return retVal;
  }

  protected String getJavascriptForKey(int jsKeyInt) {
    String jsKeyString = 
        (String)mObjectStorage.get(new Integer(jsKeyInt));
    int jsKeyDelimIdx = jsKeyString.indexOf("/JS");

    int jsStreamKey = -1;
    String jsStringValue = null;
    if ((jsStreamKey = PDFUtil.getChildKey(jsKeyString, "/JS")) == -1) {
      int firstParenIdx = jsKeyString.indexOf("(", jsKeyDelimIdx + 3);
      int secondParenIdx = -1;
      // the ')' that closes the string: nested pairs balance, and "\)" or "\(" count for none
      for (int i = firstParenIdx + 1, depth = 0; i < jsKeyString.length(); i++) {
        char c = jsKeyString.charAt(i);
        if (c == '\\') i++;
        else if (c == '(') depth++;
        else if (c == ')' && depth-- == 0) { secondParenIdx = i; break; }
      }
      if ((firstParenIdx != -1) && (secondParenIdx != -1)) {
        jsStringValue = 
                jsKeyString.substring(firstParenIdx + 1, secondParenIdx);
      }
    } else {
        jsStringValue = PDFUtil.getUncompressedStreamData(new Integer(jsStreamKey), mObjectStorage);
        
    }
    return jsStringValue;
  }

  /**
   * Rebuilds every script value on each call.
   */
  public String getDocumentLevelJavascript(String jsName) {
    Hashtable jsTable = getDocumentLevelJavascripts();
    return (String)jsTable.get(jsName);
  }

  /**
   * Status 0 means written, 1 means the writer returned false, and -1 means an exception, which is
   * printed, not thrown. Only 0 returns true.
   */
  public boolean generatePDF(OutputStream os) {
    int status = 0;

    try {
      PDFWriter writer = new PDFWriter(mPDFParser);
      status = (writer.generatePDF(os)) ? 0 : 1;
    } catch (Exception e) {
      status = -1;
      e.printStackTrace();
    }

    return (status == 0) ? 
                true : false;
  }

  /**
   * Creates the PDF File Through the pdfWriter.
   * @param filePath the path of the output file
   */
  public boolean generatePDF(String filePath) {
    int status = 0;

    try {
      PDFWriter writer = new PDFWriter(mPDFParser);
      status = (writer.generatePDF(filePath)) ? 0 : 1;
    } catch (Exception e) {
      status = -1;
      e.printStackTrace();
    }

    return (status == 0) ? 
                true : false;
  }

  /**
   * main
   */
  public static void main(String[] args) {
    // args[0] is the input PDF path and args[1] the output path.
    test1(args);
  }

  protected static void testBUG4960531() {
    String path = "D:/cvsroot/qatestcases/pdfform/bug/bug4960531/";
    testBUG4960531(new StringBuffer().append(path).append("original.pdf").toString(), new StringBuffer().append(path).append("out_2.pdf").toString());
  }

  protected static void testBUG4960531(String inputFile, String outputFile) {
    try {
      PDFParser parser = new PDFParser(inputFile);
      JavascriptEditor jsEditor = new JavascriptEditor(parser);

      //Change a document level javascript ( adds it to the name tree
      //if it doesn't exist )
      StringBuffer jsCode = new StringBuffer();
      jsCode.append("function printWelcome()\n");
      jsCode.append("{\n");
      jsCode.append("  app.alert('Welcome to this PDF!');\n");
      jsCode.append("}\n");
      jsCode.append("printWelcome();\n");
      
      String jsString = PDFString.escape(jsCode.toString());
      

      jsEditor.putDocumentJavascript("my_script_name", jsString);

      jsEditor.generatePDF(outputFile);
    } catch (Throwable e) {
      e.printStackTrace();
    }

  }

  protected static void test1(String[] args) {
    try {
      PDFParser parser = new PDFParser(args[0]);
      JavascriptEditor jsEditor = new JavascriptEditor(parser);

      //Get list of all doc level javascripts
      Hashtable jsHash = jsEditor.getDocumentLevelJavascripts();
      String next_key = null;
      for (Enumeration keys =
           jsHash.keys(); keys.hasMoreElements();) {
        next_key = (String)keys.nextElement();
        String next_value = (String)jsHash.get(next_key);
        // The unescaped text is built and then discarded.
        new String(PDFString.unescape(next_value.getBytes()));
      }


      //Change a document level javascript ( adds it to the name tree
      //if it doesn't exist )
      StringBuffer jsCode = new StringBuffer();
      jsCode.append("function printWelcome()\n");
      jsCode.append("{\n");
      jsCode.append("  app.alert('Welcome to this PDF!');\n");
      jsCode.append("}\n");
      jsCode.append("printWelcome();\n");
      
      String jsString = PDFString.escape(jsCode.toString());

      jsEditor.putDocumentJavascript("my_script_name", jsString);
      
      FormInfoCollector coll = parser.getFormCollector();
      Enumeration keys = coll.getFieldNames();
      while(keys.hasMoreElements()) {
          String key = (String)keys.nextElement();
          
          //add mouse up stubs for all fields
          jsEditor.putJavascript(key, JavascriptEditor.EVENT_MOUSE_UP, 
                                 PDFString.escape( new StringBuffer().append("app.alert('").append(key).append(" mouse up!');").toString()));
          //add key pressed stubs for all fields
          jsEditor.putJavascript(key, JavascriptEditor.EVENT_KEY_PRESSED, 
                                 PDFString.escape( new StringBuffer().append("app.alert('").append(key).append(" key pressed!');").toString()));
      }


      //Add js event to entire document
      //before-close
      jsEditor.putDocumentActionJavascript(JavascriptEditor.DOCUMENT_BEFORE_CLOSE,
                                           PDFString.escape("app.alert('Document before close');"));
      //before-save
      jsEditor.putDocumentActionJavascript(JavascriptEditor.DOCUMENT_BEFORE_SAVE,
                                           PDFString.escape("app.alert('Document before save');"));
      //after-save
      jsEditor.putDocumentActionJavascript(JavascriptEditor.DOCUMENT_AFTER_SAVE,
                                           PDFString.escape("app.alert('Document after save');"));
      //will-print
      jsEditor.putDocumentActionJavascript(JavascriptEditor.DOCUMENT_WILL_PRINT,
                                           PDFString.escape("app.alert('Document will print');"));
      //after-print
      jsEditor.putDocumentActionJavascript(JavascriptEditor.DOCUMENT_AFTER_PRINT,
                                           PDFString.escape("app.alert('Document after print');"));

      jsEditor.generatePDF(args[1]);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
