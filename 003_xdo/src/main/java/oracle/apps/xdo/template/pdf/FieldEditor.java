/*
 * Adds new interactive form fields (text fields and push buttons) to a PDF that a PDFParser has
 * already read, by editing the parser's object storage and then writing the result through
 * PDFWriter. Each public add method looks up the target page's object key by index and builds the
 * PDF source text of a widget annotation. For buttons it first builds a separate action object and
 * an appearance stream object. createField registers the widget as a new object, then rewrites the
 * page's /Annots and the catalog's /AcroForm /Fields so both point to it. Edits only reach a file
 * when generatePDF runs after the add calls.
 */
package oracle.apps.xdo.template.pdf;

import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.scalable.PDFObject;
import oracle.apps.xdo.template.pdf.scalable.PDFObjectUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;
import oracle.apps.xdo.template.pdf.util.PDFObjectTokenizer;

public class FieldEditor
{
  public static final String RCS_ID = "$Header: FieldEditor.java 115.0 2006/07/20 21:53:45 devuser noship $";
  /**
   * Registers the version string with VersionInfo when the class is loaded.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf");

  /**
   * Action codes that addButton passes to createJSObject; any other value produces an action
   * dictionary with no entries.
   */
  public static int BUTTON_ACTIONTYPE_RUN_JAVASCRIPT = 1;
  public static int BUTTON_ACTIONTYPE_SUBMIT_FORM = 2;

  private PDFParser mPDFParser;
  /**
   * Maps an Integer object number to the full text of that object, from its "n g obj" header to
   * "endobj"; pages and the root are read from it and written back to it as strings.
   */
  private Hashtable mObjectStorage;
  /**
   * Read in parallel with mReuseNumbers: getPageReference finds a key's position here and reads
   * the generation number at the same position there, so the two must stay aligned.
   */
  private Vector mObjectNumbers;
  private Vector mReuseNumbers;
  /**
   * Passed to every FormUtil call that adds an object or a font.
   */
  private PDFObjectDictionary mObjectDictionary;
  private FormInfoCollector mFormCollector;

  /**
   * Rebuilt from the root on each add call and indexed by the zero-based page number the caller
   * gives.
   */
  private Vector mPageKeys;

  private final char CR = '\r';
  private final char LF = '\n';

  /**
   * Keeps the storage, number lists and form collector the parser returns, so all later edits go
   * into those collections.
   */
  public FieldEditor(PDFParser pdfParser) {
     mPDFParser = pdfParser;
     mObjectStorage = mPDFParser.getObjectStorage();
     mObjectNumbers = mPDFParser.getObjectNumbers();
     mReuseNumbers = mPDFParser.getReuseNumbers();

     mObjectDictionary = new PDFObjectDictionary(mPDFParser);

     mFormCollector = mPDFParser.getFormCollector();

     // Width measurement for centering button captions in getStartingPosition uses this
     // controller.
     mFontCtrl = new FontController();
  }

  /**
   * Skips leading characters at or below 0x20, collects characters up to the next such character,
   * and parses them; for example "\r\n15 0 obj" yields 15. Text that starts with no digits makes
   * Integer.parseInt throw NumberFormatException.
   */
  private int getObjectNumber(String objString)
  {
    StringBuffer strBuf = new StringBuffer();

    int size = objString.length();

    char aChar;

    for(short i = 0; i < size; i++)
    {
      aChar = objString.charAt(i);

      if(aChar <= 0x20) // white chars
      {
         if(strBuf.length() != 0)
          break;

         continue;
      }

      strBuf.append(aChar);
    }

    return Integer.parseInt(strBuf.toString());

  }

  /**
   * Registers the object text in fieldObjBuf, then links the new object from the page with key
   * pageKey and from the catalog's form field list. Any failure is rethrown to the public add
   * method, which logs it.
   */
  private void createField(Integer pageKey,
                           StringBuffer fieldObjBuf) throws Throwable
  {
    try
    {
       String newObject = "";
       int newObjectNumber;

       ///////////////////////////////////////////////
       /////   step1 : create new object
       ///////////////////////////////////////////////
       newObject = FormUtil.addNewObject(fieldObjBuf.toString(), mObjectDictionary);

       // The number assigned by addNewObject is read back from the start of the text it returns,
       // since the caller's header carries number 0.
       newObjectNumber = getObjectNumber(newObject);

       fieldObjBuf = null;

       StringBuffer tmpBuf = new StringBuffer();
       // The new object is always referenced with generation 0, for example "15 0 R".
       tmpBuf.append(newObjectNumber).append(' ').append(0).append(' ').append("R");
       String objRef = tmpBuf.toString();
       tmpBuf = null;

       ////////////////////////////////////////////////////////
       //////   step2 : update page object (add /Annots key)
       ////////////////////////////////////////////////////////
       String annotsValue = "";
       int valueType;
       int objectNumber;

       String pageObj = null;

       pageObj = (String)mObjectStorage.get(pageKey);

       PDFObject tmpPageObj = new PDFObject(pageObj);

       pageObj = null;

       // getValueTypeVer2 returns 1 for an indirect reference and 3 for an array; other kinds of
       // /Annots value leave the key as it was.
       annotsValue = (String)tmpPageObj.getAttributeValue("/Annots");

       // With no /Annots yet, the page gets a one-element array.
       if(annotsValue == null) // no indirect reference at all for annots in this page
       {
         // need to create new annot
         tmpPageObj.setAttribute("/Annots", "[" + objRef + "]");
       }
       else{   // there already is one. Check if it's indirect or not

         valueType = PDFObjectTokenizer.getValueTypeVer2(annotsValue);

         switch(valueType)
         {
           case 1: // indirect reference
           {
             // find an object for it.
             objectNumber = getObjectNumber(getObjectNumberAsString(annotsValue));
             String annotsStrInd = (String)mObjectStorage.get(new Integer(objectNumber));

             // Takes the body between "obj" and "endobj" of the referenced object. The page's
             // /Annots is then replaced by a direct array and the referenced object stays
             // unchanged in storage.
             annotsStrInd = annotsStrInd.substring(annotsStrInd.indexOf("obj") + 3, annotsStrInd.indexOf("endobj")).trim();

             switch(PDFObjectTokenizer.getValueTypeVer2(annotsStrInd))
             {
               case 1: // annotation directly refer single annotation object ...
                 // A body holding one reference such as "7 0 R" becomes "[ 7 0 R 15 0 R ]".
                 tmpPageObj.setAttribute("/Annots", makeArray(annotsStrInd, objRef)); // create array
                 break;
               case 3: // array
                 tmpPageObj.setAttribute("/Annots", insertValueToArray(annotsStrInd, objRef));
                 break;
             }

             annotsStrInd = null;
             break;
           }
           case 3: // array

             tmpPageObj.setAttribute("/Annots", insertValueToArray(annotsValue, objRef));

             break;
         }
       }

       // The page must be stored again as text, because the PDFObject is only a working copy
       // parsed from the stored string.
       mObjectStorage.put(pageKey, tmpPageObj.toString());
       tmpPageObj = null; // releasing


       ////////////////////////////////////////////////////////
       //////   step3 : update root objet (add /AcroForm key)
       ////////////////////////////////////////////////////////
       String rootObject = null;
       // The root key names the document catalog object, which holds /AcroForm.
       Integer rootKey = mPDFParser.getRootKey();

       rootObject = (String)mObjectStorage.get(rootKey);

       PDFObject tmpRootObj = new PDFObject(rootObject);
       rootObject = null;

       annotsValue = (String)tmpRootObj.getAttributeValue("/AcroForm");

       // A document without a form gets one holding the new field.
       if(annotsValue == null)
         annotsValue = "<</Fields []>>";

       valueType = PDFObjectTokenizer.getValueTypeVer2(annotsValue);
       switch(valueType)
       {
         case 1: // indirect reference, it can be either Form Dictionary or Array
         {
           // find an object for it.
           objectNumber = getObjectNumber(getObjectNumberAsString(annotsValue));

           String annotsStrInd = (String)mObjectStorage.get(new Integer(objectNumber));

           // Takes the dictionary between the first "<<" and the last ">>" of the referenced
           // object. Execution then continues into the dictionary branch, and the result is
           // written inline into the root, leaving the referenced object as it was.
           annotsValue = annotsStrInd.substring(annotsStrInd.indexOf("<<"), annotsStrInd.lastIndexOf(">>") + 2);

           annotsStrInd = null;
        }
        // falls through to the dictionary handling

        case 4: // dictionary

          // parseDictionary gives key-to-value strings; /Fields is extended in the same way as
          // /Annots above.
          Hashtable acroTable = PDFObjectUtil.parseDictionary(annotsValue);

          String fieldList = (String)acroTable.get("/Fields");

          switch(PDFObjectTokenizer.getValueTypeVer2(fieldList))
          {
            case 1: // it should be array !!
               acroTable.put("/Fields", makeArray(fieldList, objRef));
               break;
            case 3: // array
               // For example "[]" becomes "[ 15 0 R]", because the reference is inserted just
               // before the first "]".
               acroTable.put("/Fields", insertValueToArray(fieldList, objRef));
               break;
          }

          // Create new Form Dictionary object !!
          Enumeration acroKeys = acroTable.keys();
          String key;
          String value;

          StringBuffer acroContent = new StringBuffer();
          acroContent.append("<<");

          while(acroKeys.hasMoreElements())
          {
             key = (String)acroKeys.nextElement();
             value = (String)acroTable.get(key);

             acroContent.append(key).append(' ').append(value);
          }

          acroContent.append(">>");

          tmpRootObj.setAttribute("/AcroForm", acroContent.toString());
          break;
      }

      mObjectStorage.put(rootKey, tmpRootObj.toString());
      tmpRootObj = null; // releasing ...
    }
    catch(Throwable t)
    {
      throw t;
    }

  }

  /**
   * Adds a text-field widget named fieldName at rect (four numbers copied verbatim into /Rect) on
   * the page at zero-based index pageNumber. Any failure is logged and the method returns
   * normally.
   */
  public void addTextField(String fieldName,
                           int pageNumber,
                           float[] rect)
  {
    try
    {
      // 1. retrieve page_obj
      mPageKeys = FormUtil.getPageKeys(mPDFParser.getRootKey(), mObjectStorage);

      Integer pageKey = (Integer)mPageKeys.elementAt(pageNumber);

      // The /P entry needs the page's own object and generation numbers, not just its storage key.
      String pageReference = getPageReference(pageKey);

      // 2. generate new field
      StringBuffer content = new StringBuffer();

      // The placeholder number 0 is not used; createField takes the real number from the text
      // addNewObject returns.
      content.append("0 0 obj").append(CR).append(LF);
      content.append("<<");

      content.append("/Type /Annot").append(CR).append(LF);
      content.append("/Subtype /Widget").append(CR).append(LF);
      content.append("/FT /Tx").append(CR).append(LF);
      // The name is escaped with PDFString.escape before being placed inside a literal string's
      // parentheses.
      content.append("/T (").append(PDFString.escape(fieldName)).append(")").append(CR).append(LF);
      content.append("/P ").append(pageReference).append(CR).append(LF);
      content.append("/Rect [");

      for(int i=0; i < rect.length; i++)
        content.append(rect[i]).append(' ');

      content.append("]").append(CR).append(LF);;
      content.append(">>").append(CR).append(LF);
      content.append("endobj").append(CR).append(LF);

      // 3. Add field (new object) to the current update data strcuture
      createField(pageKey, content);

      content = null;
    }
    catch(Throwable t)
    {
      Logger.log(t);
    }
  }

  /**
   * Wraps an existing single value and a new one in an array, as "[ a b ]".
   */
  private String makeArray(String singleValue, String newValue)
  {
    StringBuffer arrayValueBuf = new StringBuffer();

    arrayValueBuf.append("[ ").append(singleValue);
    arrayValueBuf.append(' ').append(newValue);
    arrayValueBuf.append(" ]");

    return arrayValueBuf.toString();
  }

  /**
   * Inserts a space and insertValue before the first "]"; for example "[3 0 R 4 0 R]" with "15 0
   * R" gives "[3 0 R 4 0 R 15 0 R]".
   */
  private String insertValueToArray(String arrayValue, String insertValue)
  {
     int index = arrayValue.indexOf("]");

     StringBuffer buf = new StringBuffer(arrayValue);

     buf.insert(index, new StringBuffer().append(' ').append(insertValue).toString());

     return buf.toString();
  }

  /**
   * Returns the first whitespace-separated token, which is the object number of a reference like
   * "12 0 R".
   */
  private String getObjectNumberAsString(String objNumValue)
  {
    StringTokenizer tokenizer = new StringTokenizer(objNumValue);

    return tokenizer.nextToken();
  }

  /**
   * For example, if key 5 sits at index 2 of mObjectNumbers and index 2 of mReuseNumbers holds 0,
   * the result is "5 0 R". A key that is not found gives index -1, and elementAt throws.
   */
  private String getPageReference(Integer pageKey)
  {
    int index = mObjectNumbers.indexOf(pageKey);

    Integer pageGeneNum = (Integer)mReuseNumbers.elementAt(index);

    StringBuffer buf = new StringBuffer();
    buf.append(pageKey).append(' ');
    buf.append(pageGeneNum).append(" R");
    return buf.toString();
  }

  /**
   * Builds and registers an action dictionary and returns its object number, or -1 if building or
   * registering threw.
   */
  private int createJSObject(String javascript, int actionType)
  {
    int createdObjectNumber = -1;

    try
    {
      StringBuffer contentBuf = new StringBuffer();

      contentBuf.append("0 0 obj").append(CR).append(LF);
      contentBuf.append("<<").append(CR).append(LF);

      if(actionType == BUTTON_ACTIONTYPE_RUN_JAVASCRIPT)
      {
         contentBuf.append("/S /JavaScript").append(CR).append(LF);
         contentBuf.append("/JS (").append(PDFString.escape(javascript)).append(")").append(CR).append(LF);
      }
      else if (actionType == BUTTON_ACTIONTYPE_SUBMIT_FORM)
      {
         // For submit-form actions the javascript argument holds the target URL, placed in a file
         // specification with /FS /URL.
         contentBuf.append("/F").append(" << ").append("/F (").append(PDFString.escape(javascript)).append(") ");
         contentBuf.append("/FS /URL").append(" >>").append(CR).append(LF);
         contentBuf.append("/Flags 4").append(CR).append(LF);
         contentBuf.append("/S /SubmitForm").append(CR).append(LF);
      }

      contentBuf.append(">>").append(CR).append(LF);
      contentBuf.append("endobj").append(CR).append(LF);

      String objectStr = FormUtil.addNewObject(contentBuf.toString(), mObjectDictionary);

      createdObjectNumber = getObjectNumber(objectStr);
    }
    catch(Throwable t)
    {
      Logger.log(t);
    }

    return createdObjectNumber;
  }

  /**
   * Builds a form XObject whose box is the rect's size at origin 0,0: it fills the box, clips, and
   * draws fieldValue centred in the default font. It returns the new object number, or -1 if any
   * step threw.
   */
  private int createButtonAPObject(String fieldValue, float[] rect, float fontSize)
  {
    int createdObjectNumber = -1;

    try
    {
      // build Normal appearance for Button
      Hashtable fontInfo = FormUtil.addDefaultFont(mObjectDictionary);

      String fontKey = (String)fontInfo.get("FontName");
      String fontActualKey = fontKey;

      StringBuffer contentBuf = new StringBuffer();

      contentBuf.append("1 1 0.666656 rg").append('\n');
      // normal appearance box first

      float[] fontRec = new float[4];

      fontRec[0] = 0;
      fontRec[1] = 0;

      // For rect {100, 100, 200, 200} this gives the box 0 0 100 100.
      fontRec[2] = rect[2] - rect[0];
      fontRec[3] = rect[3] - rect[1];

      for(int i=0; i < 4; i++)
         contentBuf.append(fontRec[i]).append(' ');

      contentBuf.append("re").append(' ').append('\n');
      contentBuf.append("f").append(' ').append('\n');

      // clip region setting
      contentBuf.append('q').append('\n');

      // The clip rectangle moves the origin by 1 and shrinks the width and height by 1; for that
      // box it is 1.0 1.0 99.0 99.0.
      for(int i=0; i< 4; i++)
      {
         if(i < 2)
            contentBuf.append(fontRec[i] + 1).append(' '); // enclosed by 1 points
         else
            contentBuf.append(fontRec[i] - 1).append(' '); // encloused by 1 points

      }
      contentBuf.append("re").append('\n');
      contentBuf.append('W').append('\n');
      contentBuf.append('n').append('\n');

      // now, draw the caption string
      contentBuf.append("0 g").append('\n');
      contentBuf.append("BT").append('\n');


      // The font resource name from addDefaultFont must match the key written under /Font in the
      // resources below.
      contentBuf.append(fontActualKey).append(' ').append(fontSize).append(" Tf").append('\n');

      String startingPos = getStartingPosition(fieldValue,(String)fontInfo.get("BaseFontName"), fontSize, fontRec[2], fontRec[3]);

      contentBuf.append(startingPos);
      contentBuf.append('(').append(PDFString.escape(fieldValue)).append(')').append(' ').append("Tj").append('\n');

      contentBuf.append("ET").append('\n');
      contentBuf.append('Q').append('\n');

      StringBuffer apObjectBuf = new StringBuffer();

      apObjectBuf.append("0 0 obj").append('\n');
      apObjectBuf.append("<<").append('\n');
      apObjectBuf.append("/Type /XObject").append('\n');
      apObjectBuf.append("/Subtype /Form").append('\n');
      apObjectBuf.append("/FormType 1").append('\n');
      apObjectBuf.append("/Matrix").append(' ').append("[1.0 0.0 0.0 1.0 0.0 0.0]").append('\n');
      apObjectBuf.append("/BBox").append(' ').append("[");

      for(int j=0; j < fontRec.length; j++)
         apObjectBuf.append(fontRec[j]).append(' ');

      apObjectBuf.append(']').append('\n'); // End of box setting
      apObjectBuf.append("/Resources").append(' ');
      apObjectBuf.append("<<");
      apObjectBuf.append(" /ProcSet [/PDF/Text]").append(' ');
      apObjectBuf.append(" /Font <<").append(' ').append(fontActualKey).append(' ');
      // FontKey is the object number of the font that addDefaultFont registered, referenced here
      // with generation 0.
      apObjectBuf.append((Integer)fontInfo.get("FontKey")).append(" 0 R").append(" >>");
      apObjectBuf.append(">>").append('\n');
      // /Length is the character count of the content text, which includes its trailing newline.
      apObjectBuf.append("/Length").append(' ').append(contentBuf.length()).append('\n');
      apObjectBuf.append(">>").append('\n');
      apObjectBuf.append("stream").append('\r').append('\n');
      apObjectBuf.append(contentBuf);
      apObjectBuf.append("endstream").append('\n');
      apObjectBuf.append("endobj").append(CR).append(LF);

      String newObject = FormUtil.addNewObject(apObjectBuf.toString(), mObjectDictionary);

      createdObjectNumber = getObjectNumber(newObject);
    }
    catch(Throwable t)
    {
      Logger.log(t);
    }

    return createdObjectNumber;
  }

  private FontController mFontCtrl;

  /**
   * Returns a "x y TD" operator that centres the text: fontWidth and fontHeight are the box width
   * and height. For a 100 by 100 box, size 10 and text width 60, y is 50 - 5 = 45 and x is (100 -
   * 60) / 2 = 20, giving "20.0 45.0 TD\n".
   */
  private String getStartingPosition(String firstLine, String fontName, float fontSize, float fontWidth, float fontHeight)
  {
    // 1. vertical position calculation
    float yPos = (fontHeight/2) - (fontSize/2);

    StringBuffer initPos = new StringBuffer();

    // 2. horizontal position calculation (align = center)
     float xPos = 0.0f;

     xPos = (fontWidth - mFontCtrl.getTextWidth(fontName, firstLine, fontSize)) / 2;

     // When the text is at least as wide as the box, x falls back to 1.
     if(xPos > 0)
       initPos.append(Float.toString(xPos));
     else
       initPos.append("1");

     // move to 1st Line
     initPos.append(" ").append(Float.toString(yPos)).append(" TD\n");

     return initPos.toString();
  }

  /**
   * Adds a push-button widget whose caption is fieldValue and whose action runs javascript or
   * submits to it as a URL, as selected by actionType. Only the widget is linked into /Annots and
   * /Fields; the action and appearance objects are reached through /A and /AP.
   */
  public void addButton(String fieldName,
                        String fieldValue,
                        float fontSize,
                        String javascript,
                        float[] rect,
                        int pageNumber,
                        int actionType) {

     try
     {
      // 1. retrieve page_obj
      mPageKeys = FormUtil.getPageKeys(mPDFParser.getRootKey(), mObjectStorage);

      Integer pageKey = (Integer)mPageKeys.elementAt(pageNumber);

      String pageReference = getPageReference(pageKey);

      // 2. generate new field

      // 2.a  action object generation for button (Javasciprt)
      int actionObjectNumber;
      int apObjectNumber;

      // The action and appearance objects are created first because their numbers are needed for
      // the /A and /AP references below.
      actionObjectNumber = createJSObject(javascript, actionType);

      apObjectNumber = createButtonAPObject(fieldValue, rect, fontSize);

      StringBuffer content = new StringBuffer();

      content.append("0 0 obj").append(CR).append(LF);
      content.append("<<");

      content.append("/Type /Annot").append(CR).append(LF);
      content.append("/Subtype /Widget").append(CR).append(LF);
      content.append("/FT /Btn").append(CR).append(LF);
      content.append("/Ff 65536").append(CR).append(LF);
      content.append("/T (").append(PDFString.escape(fieldName)).append(")").append(CR).append(LF);
      content.append("/P ").append(pageReference).append(CR).append(LF);
      content.append("/A ").append(actionObjectNumber).append(" 0 R").append(CR).append(LF);
      content.append("/AP").append(" << ").append("/N ").append(apObjectNumber).append(" 0 R").append(">>").append(CR).append(LF);

      // /MK gives viewers the background colour, border colour and caption used when they
      // regenerate the appearance.
      content.append("/MK <</BG [1.0 1.0 0.6666] /BC [0.5 0.5 0.5] /CA (").append(PDFString.escape(fieldValue)).append(")>>").append(CR).append(LF);
      content.append("/Rect [");

      for(int i=0; i < rect.length; i++)
        content.append(rect[i]).append(' ');

      content.append("]").append(CR).append(LF);;
      content.append(">>").append(CR).append(LF);
      content.append("endobj").append(CR).append(LF);

      // 3. Add field (new object) to the current update data strcuture
      createField(pageKey, content);

      content = null;
    }
    catch(Throwable t)
    {
      Logger.log(t);
    }
  }

  /**
   * Writes the parser's current state, including every field added so far, to outputFileName.
   * Returns the writer's result, or false if opening, writing or closing threw; the error is
   * logged.
   */
  public boolean generatePDF(String outputFileName)
  {
     boolean isSuccess = false;
     FileOutputStream fos = null;

     try
     {
         PDFWriter pdfWriter = new PDFWriter(mPDFParser);

         fos = new FileOutputStream(outputFileName);

         isSuccess = pdfWriter.generate(fos);

         fos.close();
     }
     catch(Throwable t)
     {
         Logger.log(t);
     }
     finally
     {
         // Closes the stream on the failure path too; a stream that is already closed is closed
         // again without effect.
         if(fos != null)
         {
            try { fos.close(); } catch(Throwable ignore) { }
         }
     }


     return isSuccess;
  }

/***********************************************************
 *
 * Test methods start
 *
 * *********************************************************/

   public static void main(String[] arg) throws Throwable
   {
      addJSButton_Jackie();
   }

   /**
    * Parses one sample file, adds a JavaScript push button at page index 0, and writes the result
    * to a second file.
    */
   private static void addJSButton_Jackie() throws Throwable
   {
      String basePath = "D:/temp/testcases/ER5396903/";

      String originalPDFFileName = basePath + "01fp1.pdf";
      String outputFileName = basePath + "01fp1_js_button_added.pdf";

      PDFParser pdfParser = new PDFParser(originalPDFFileName);

      FieldEditor fieldEditor = new FieldEditor(pdfParser);

      fieldEditor.addButton("tester", "call Javascript", 10, "console.show();", new float[]{100, 100, 200, 200}, 0, FieldEditor.BUTTON_ACTIONTYPE_RUN_JAVASCRIPT);

      fieldEditor.generatePDF(outputFileName);
   }

   /**
    * Adds one text field at the bottom-left corner of page index 0 and writes the result.
    */
   private static void addField() throws Throwable
   {
      String basePath = "D:/temp/testcases/07062006/";

      String originalPDFFileName = basePath + "template.pdf";
      String outputFileName = basePath + "template_textfield_added.pdf";

      PDFParser pdfParser = new PDFParser(originalPDFFileName);

      FieldEditor fieldEditor = new FieldEditor(pdfParser);

      fieldEditor.addTextField("test", 0, new float[]{0, 0, 100, 100});

      fieldEditor.generatePDF(outputFileName);
   }

   /**
    * Adds a push button that runs a script on click, then writes the result.
    */
   private static void addJSButton() throws Throwable
   {
      String basePath = "D:/temp/testcases/07062006/";

      String originalPDFFileName = basePath + "template.pdf";
      String outputFileName = basePath + "template_js_button_added.pdf";

      PDFParser pdfParser = new PDFParser(originalPDFFileName);

      FieldEditor fieldEditor = new FieldEditor(pdfParser);

      fieldEditor.addButton("tester", "call Javascript", 10, "console.show();", new float[]{100, 100, 200, 200}, 0, FieldEditor.BUTTON_ACTIONTYPE_RUN_JAVASCRIPT);

      fieldEditor.generatePDF(outputFileName);
   }

   /**
    * Adds a submit-form button whose target is the given URL, then writes the result.
    */
   private static void addURIButton() throws Throwable
   {
      String basePath = "D:/temp/testcases/07062006/";

      String originalPDFFileName = basePath + "template.pdf";
      String outputFileName = basePath + "template_uri_button_added.pdf";

      PDFParser pdfParser = new PDFParser(originalPDFFileName);

      FieldEditor fieldEditor = new FieldEditor(pdfParser);

      fieldEditor.addButton("tester2", "call URI", 10, "http://host.example", new float[]{200, 200, 300, 300}, 0, FieldEditor.BUTTON_ACTIONTYPE_SUBMIT_FORM);

      fieldEditor.generatePDF(outputFileName);
   }

   /**
    * Adds two fields before one write, showing that several add calls can go into a single
    * generatePDF.
    */
   private static void addTextFieldButton() throws Throwable
   {
      String basePath = "D:/temp/testcases/07062006/";

      String originalPDFFileName = basePath + "template.pdf";
      String outputFileName = basePath + "template_button_tf_added.pdf";

      PDFParser pdfParser = new PDFParser(originalPDFFileName);

      FieldEditor fieldEditor = new FieldEditor(pdfParser);

      fieldEditor.addTextField("test", 0, new float[]{0, 0, 100, 100});
      fieldEditor.addButton("tester", "testButton", 10, "console.show();", new float[]{100, 100, 200, 200}, 0, FieldEditor.BUTTON_ACTIONTYPE_RUN_JAVASCRIPT);

      fieldEditor.generatePDF(outputFileName);
   }


/******************************************************
 * Test methods end ...
 ******************************************************/

}
