/*
 * Adds a bookmark outline to a parsed PDF by editing the parser's object storage, where each
 * object body is held under its object number. A caller builds a tree of OutlineItem nodes, passes
 * the root to setRootItem, then calls createOutline and finally generatePDF. OutlineItem links
 * parent, children and siblings as nodes are added, and this class turns each node into an outline
 * item dictionary. createOutline works in two passes: it first allocates an empty object for every
 * node so that all keys exist, then fills each dictionary with references to its relatives and an
 * optional action. It ends by adding a /Outlines root, pointing the catalog at it, setting the
 * page mode and counting pages.
 */
package oracle.apps.xdo.template.pdf.book;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.common.pdf.util.PDFUtil;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.PDFWriter;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;
import oracle.apps.xdo.template.pdf.util.VersionUtil;

/**
 * This class is used to add an outline to a PDF document.
 *<br>&nbsp;&nbsp;- Create an instance of this class
 *<br>&nbsp;&nbsp;- Set the root item by calling setRootItem()
 *<br>&nbsp;&nbsp;- Call createOutline()
 *<br>&nbsp;&nbsp;- Call generatePDF()
 *
 */
public class OutlineEditor
{
  public static final String RCS_ID = "$Header: OutlineEditor.java 115.3 2005/10/01 00:35:59 asmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.book");

 /**
  * Source of the object storage, object numbers and root key used here; generatePDF builds its
  * writer from it.
  */
 protected PDFParser mPDFParser;
 /**
  * Maps an Integer object number to its body. Outline item bodies become byte arrays after
  * setItemAttributes, while the /Outlines and catalog bodies are read back as Strings.
  */
 protected Hashtable mObjectStorage;
 /**
  * Known object numbers; every new object's key is taken as one past the last element.
  */
 protected Vector mObjectNumbers;
 protected PDFObjectDictionary mObjectDictionary;
 /**
  * Filled in by createOutline; -1 until then.
  */
 protected int mNumPages;

 /**
  * Root of the tree. Only its children and their subtrees become bookmarks, and it must have at
  * least one child because createOutline reads the first and last.
  */
 protected OutlineItem mRootItem;

  /**
   * @param pis_PDFDocument - a file input stream of the source PDF document
   */
  public OutlineEditor(InputStream pis_PDFDocument) throws Exception {
    // The wrapped stream is parsed and closed in the finally block, so it is closed even when
    // parsing throws.
    InputStream lis_PDFDocument = PDFUtil.getInputStream(pis_PDFDocument);

    try
    {
      mPDFParser = new PDFParser(lis_PDFDocument);
    } finally
    {
      lis_PDFDocument.close();
    }

    mObjectStorage    = mPDFParser.getObjectStorage();
    mObjectNumbers    = mPDFParser.getObjectNumbers();
    // Builds a new dictionary over the parser, whereas the parser-based constructor reuses the
    // parser's own.
    mObjectDictionary = new PDFObjectDictionary(mPDFParser);

    mRootItem = null;
    mNumPages = -1;
  }

  public OutlineEditor(PDFParser pPDFParser) throws Exception {
    mPDFParser = pPDFParser;
    mObjectStorage    = mPDFParser.getObjectStorage();
    mObjectNumbers    = mPDFParser.getObjectNumbers();
    mObjectDictionary = mPDFParser.getPDFObjectDictionary();

    mRootItem = null;
    mNumPages = -1;
  }

  /**
   * @param pootl_ParentItem - the root item
   */
  public void setRootItem(OutlineItem pootl_ParentItem) {
    mRootItem = pootl_ParentItem;
  }

  /**
   * @return mNumPages - number of pages in the document
   */
  public int getNumberPages() {
    // Returns -1 until createOutline has run.
    return mNumPages;
  }


  /**
   * Adds an action object with /S/JavaScript and returns its number, which createOutlineAttributes
   * passes on as the item's /A target. The script goes through PDFString.escape before being
   * placed between the literal-string parentheses.
   */
  protected Integer createJavaScript(String ps_JavaScript) {
    // E.g. when the last number is 56 the new key is 57; distinct keys on successive calls rely on
    // addNewObject recording the new number there.
    int li_Key = ((Integer)mObjectNumbers.lastElement()).intValue() + 1;

    StringBuffer lsb_Dictionary = new StringBuffer();
    lsb_Dictionary.append(li_Key);
    lsb_Dictionary.append(" 0 obj<</S/JavaScript/JS(");
    lsb_Dictionary.append(PDFString.escape(ps_JavaScript));
    lsb_Dictionary.append(")>>\r");
    lsb_Dictionary.append("endobj\r");

    FormUtil.addNewObject(lsb_Dictionary.toString(), mObjectDictionary);

    return new Integer(li_Key);
  }




  /**
   * Rewrites an item's dictionary with /Count, /Parent, /First, /Last, /Prev, /Next and /A, each
   * written only when present (/Count only above zero), followed by /Title. The body must still be
   * the String placeholder from createOutlineItem, since it is cast to String; afterwards it is
   * stored as bytes, so a second call on the same key fails that cast.
   */
  protected void setItemAttributes(Integer pi_ItemKey,
              Integer pi_ParentKey,  int pi_DescCount,
              Integer pi_FirstKey,   Integer pi_LastKey,
              Integer pi_PrevKey,
              Integer pi_NextKey,    String ps_ItemName,
              Integer pi_ActionKey)
  {
    String ls_ItemObject = (String)mObjectStorage.get(pi_ItemKey);
    StringBuffer lsb_ItemObject = new StringBuffer(ls_ItemObject);

    // build the new dictionary entries for this object

    StringBuffer lsb_NewDictEntry = new StringBuffer();

    // insert the Count
    if (pi_DescCount > 0)
    {
      lsb_NewDictEntry.append("/Count ");
      lsb_NewDictEntry.append(pi_DescCount);
    }

    // insert the Parent
    if (pi_ParentKey != null)
    {
      lsb_NewDictEntry.append("/Parent ");
      lsb_NewDictEntry.append(PDFUtil.getObjectRef(pi_ParentKey, mObjectDictionary));
    }

    // if there is a first child
    if (pi_FirstKey != null)
    {
      lsb_NewDictEntry.append("/First ");
      lsb_NewDictEntry.append(PDFUtil.getObjectRef(pi_FirstKey, mObjectDictionary));
    }

    // if there is a last child
    if (pi_LastKey != null)
    {
      lsb_NewDictEntry.append("/Last ");
      lsb_NewDictEntry.append(PDFUtil.getObjectRef(pi_LastKey, mObjectDictionary));
    }

    // if there is a prev sibling
    if (pi_PrevKey != null)
    {
      lsb_NewDictEntry.append("/Prev ");
      lsb_NewDictEntry.append(PDFUtil.getObjectRef(pi_PrevKey, mObjectDictionary));
    }

    // if there is a next sibling
    if (pi_NextKey != null)
    {
      lsb_NewDictEntry.append("/Next ");
      lsb_NewDictEntry.append(PDFUtil.getObjectRef(pi_NextKey, mObjectDictionary));
    }

    // insert the action
    if (pi_ActionKey != null)
    {
      lsb_NewDictEntry.append("/A ");
      lsb_NewDictEntry.append(PDFUtil.getObjectRef(pi_ActionKey, mObjectDictionary));
    }

    // insert the Title
    lsb_NewDictEntry.append("/Title ()");


    // insert these new dictionary entries (lsb_NewDictEntry)
    // into the item dictionary, lsb_ItemObject
    int li_BegPos = ls_ItemObject.indexOf("<<")+2;
    // For a fresh body such as "57 0 obj<<>>" the first << is at 8, so BegPos is 10 and the
    // following >> is also at 10; the range handed to replace is empty and the entries land
    // between the brackets.
    int li_EndPos = ls_ItemObject.indexOf(">>", li_BegPos);

    lsb_ItemObject = VersionUtil.replace(lsb_ItemObject, li_BegPos, li_EndPos, lsb_NewDictEntry.toString());

    // Add the Title separately as raw UTF-16BE bytes
    int li_TitleStartPos = lsb_ItemObject.toString().indexOf("/Title (", li_BegPos)+8;

    // Convert to byte array with UTF-16BE encoding
    try
    {
      // The name is encoded as UTF-16BE and then escaped, and the result is prefixed with a byte
      // order mark, the form PDF text strings use for Unicode.
      byte[] lba_Title = PDFString.escape(ps_ItemName.getBytes("UTF-16BE"));
      // Add BOM (0xFE 0xFF)
      byte[] lba_Result = new byte[lba_Title.length+2];
      // -2 and -1 are the signed Java byte values of 0xFE and 0xFF.
      lba_Result[0] = -2;
      lba_Result[1] = -1;
      for (int k=0; k<lba_Title.length; k++)
      {
        lba_Result[k+2] = lba_Title[k];
      }
      // TitleStartPos is 8 past the start of "/Title (", which is eight characters long, so the
      // split falls between the two parentheses of the "/Title ()" placeholder and the title bytes
      // end up inside them.
      byte[] lba_Before = lsb_ItemObject.toString().substring(0, li_TitleStartPos).getBytes("utf-8");
      byte[] lba_After =
        lsb_ItemObject.toString().substring(li_TitleStartPos).getBytes("utf-8");
      // Sized to hold prefix, marked title and suffix exactly; the three loops below copy them in
      // that order.
      byte[] lba_New =
        new byte[lba_Before.length+lba_Result.length+lba_After.length];
      // combine three pieces
      int i=0;
      for (int k=0; k<lba_Before.length; k++)
      {
        lba_New[i++] = lba_Before[k];
      }
      for (int k=0; k<lba_Result.length; k++)
      {
        lba_New[i++] = lba_Result[k];
      }
      for (int k=0; k<lba_After.length; k++)
      {
        lba_New[i++] = lba_After[k];
      }
      // The stored value is now a byte array, not a String, so nothing later may cast this key's
      // body to String.
      mObjectStorage.put(pi_ItemKey, lba_New);
    } catch (Exception e)
    {
      // ignore
    }


  }


  /**
   * Allocates an empty "<<>>" placeholder for one outline item; setItemAttributes fills it in
   * during the second pass.
   */
  protected Integer createOutlineItem()
  {
    int li_Key = ((Integer)mObjectNumbers.lastElement()).intValue() + 1;

    StringBuffer lsb_Dictionary = new StringBuffer();
    lsb_Dictionary.append(li_Key);
    lsb_Dictionary.append(" 0 obj<<>>\r");
    lsb_Dictionary.append("endobj\r");

    FormUtil.addNewObject(lsb_Dictionary.toString(), mObjectDictionary);

    return new Integer(li_Key);
  }


  /**
   * Reached only from updateCatalogWithNewOutline when the catalog already names an outline root.
   */
  protected void removeExistingOutline(int pi_OutlinesKey)
  {
    PDFUtil.cleanObject(pi_OutlinesKey, mObjectDictionary);
  }

  /**
   * Creates the outline root holding only /Type/Outlines; setOutlineChildren adds /First and /Last
   * once the items have keys.
   */
  protected Integer createOutlineObject()
  {
    int li_Key = ((Integer)mObjectNumbers.lastElement()).intValue() + 1;

    StringBuffer lsb_Dictionary = new StringBuffer();
    lsb_Dictionary.append(li_Key);
    lsb_Dictionary.append(" 0 obj<</Type/Outlines>>\r");
    lsb_Dictionary.append("endobj\r");

    FormUtil.addNewObject(lsb_Dictionary.toString(), mObjectDictionary);


    return new Integer(li_Key);
  }


  protected void setOutlineChildren(Integer pi_OutlinesKey,
                                    Integer pi_FirstKey,
                                    Integer pi_LastKey) {
    String ls_OutlinesObject = (String)mObjectStorage.get(pi_OutlinesKey);
    StringBuffer lsb_OutlinesObject = new StringBuffer(ls_OutlinesObject);

    // insert the First and the Last children of the outline root
    StringBuffer lsb_FirstAndLast = new StringBuffer();
    lsb_FirstAndLast.append("/First ");
    lsb_FirstAndLast.append(PDFUtil.getObjectRef(pi_FirstKey, mObjectDictionary));
    lsb_FirstAndLast.append("/Last ");
    lsb_FirstAndLast.append(PDFUtil.getObjectRef(pi_LastKey, mObjectDictionary));

    // "/Outlines" is nine characters, so the search starts just past that name. Entries go before
    // the next key's slash or, failing that, before >>. For the body from createOutlineObject no
    // slash follows, so they land just before >>.
    int li_InPos = ls_OutlinesObject.indexOf("/Outlines") + 9;
    int li_InsertPos = ls_OutlinesObject.indexOf("/", li_InPos);

    if (li_InsertPos == -1)
    {
      li_InsertPos = ls_OutlinesObject.indexOf(">>", li_InPos);
    }

    lsb_OutlinesObject = VersionUtil.replace(lsb_OutlinesObject, li_InsertPos, li_InsertPos, lsb_FirstAndLast.toString());

    mObjectStorage.put(pi_OutlinesKey, lsb_OutlinesObject.toString());
  }


  /**
   * Add /Outlines entry in the /Catalog to the rootkey
   * @param pi_RootKey    - the Catalog object
   * @param pi_OutlineKey - the Outline root item
   */
  protected void updateCatalogWithNewOutline(Integer pi_RootKey, Integer pi_OutlineKey)
  {
    // The catalog body must be stored as a String.
    String ls_CatDict = (String)mObjectStorage.get(pi_RootKey);

    int li_InPos = ls_CatDict.indexOf("/Outlines");
    StringBuffer lsb_CatDict = new StringBuffer(ls_CatDict);

    if (li_InPos == -1)
    {
      // Without an /Outlines entry, the new one goes after the /Pages value: the search skips the
      // six characters of "/Pages" and stops at the next slash, or at the last >> when no key
      // follows.
      li_InPos = ls_CatDict.indexOf("/Pages") + 6;
      int li_InsertPos = ls_CatDict.indexOf("/", li_InPos);

      if (li_InsertPos == -1)
        li_InsertPos = ls_CatDict.lastIndexOf(">>");

      String ls_OutlineARef = PDFUtil.getObjectRef(pi_OutlineKey, mObjectDictionary);

      lsb_CatDict = VersionUtil.replace(lsb_CatDict, li_InsertPos, li_InsertPos, new StringBuffer("/Outlines ").append(ls_OutlineARef).toString());
    } else
    {
      // remove the existing /Outlines object... if there is one
      int li_OutlinesKey = PDFUtil.getChildKey(ls_CatDict, "/Outlines");
      // The old outline root is cleaned before its reference is overwritten below.
      removeExistingOutline(li_OutlinesKey);

      // BegPos is just past the nine characters of "/Outlines"; the replaced range runs from the
      // start of that name (BegPos-9) to the next slash or >>, which removes the old reference
      // together with the name.
      int li_BegPos = li_InPos + 9;
      li_InPos = ls_CatDict.indexOf("/", li_BegPos);
      int li_EndPos = li_InPos;
      if (li_EndPos == -1)
        li_EndPos = ls_CatDict.indexOf(">>", li_BegPos);

      String ls_OutlineARef = PDFUtil.getObjectRef(pi_OutlineKey, mObjectDictionary);
      lsb_CatDict = VersionUtil.replace(lsb_CatDict, li_BegPos-9, li_EndPos, new StringBuffer("/Outlines ").append(ls_OutlineARef).toString());
    }

    // Positions below are searched in ls_CatDict but applied to lsb_CatDict, so the string is
    // refreshed to match the edited buffer.
    ls_CatDict = lsb_CatDict.toString();
    StringBuffer lsb_TmpDict;


    // Set the /PageMode to "/UseOutlines"
    li_InPos = ls_CatDict.indexOf("/PageMode");
    if (li_InPos != -1)
    {
      // The first slash after "/PageMode" (nine characters) starts its value name; the value ends
      // at the next slash or >>, and that span becomes /UseOutlines.
      li_InPos = ls_CatDict.indexOf("/", li_InPos+9);
      int li_EndPos = ls_CatDict.indexOf("/", li_InPos+1);
      if (li_EndPos == -1)
      {
        li_EndPos = ls_CatDict.indexOf(">>", li_InPos+1);
      }
      lsb_TmpDict = VersionUtil.replace(lsb_CatDict, li_InPos, li_EndPos, "/UseOutlines");
    }else
    {
      // insert
      li_InPos = ls_CatDict.indexOf("/Outlines");
      // With no /PageMode, the entry is placed directly in front of the /Outlines entry that both
      // branches above have written.
      lsb_TmpDict = VersionUtil.replace(lsb_CatDict, li_InPos, li_InPos, "/PageMode/UseOutlines");
    }

    mObjectStorage.put(pi_RootKey, lsb_TmpDict.toString());

  }


  /**
   * Creates the OutlineItem objects in the PDF document
   *
   * @param ootl_ThisItem
   */
  protected void createOutlineItems(OutlineItem ootl_ThisItem)
  {
    // First pass, depth first: a node is allocated before its children, so in main child 1 is
    // allocated before 1a, 1b and 1c, and child 2 after them.
    ootl_ThisItem.setKey(createOutlineItem());
    Vector lv_Children = ootl_ThisItem.getChildren();

    for (int k=0;k<lv_Children.size(); k++)
    {
      OutlineItem ootl_Item = (OutlineItem) lv_Children.elementAt(k);
      createOutlineItems(ootl_Item);
    }
  }

  /**
   * Adds the attributes to an existing OutlineItem
   *
   * @param otl_ThisItem - the item to add the attributes
   * @param pi_OutlineKey - the root item key (/Outlines key)
   */
  protected void createOutlineAttributes(OutlineItem otl_ThisItem, Integer pi_OutlineKey)
  {
    // Second pass. Every node in the subtree must already have a key from createOutlineItems,
    // because siblings and children are referenced by key.
    Integer li_ItemKey  = otl_ThisItem.getKey();
    Vector lv_Children  = otl_ThisItem.getChildren();

    OutlineItem otl_Parent = otl_ThisItem.getParent();
    OutlineItem otl_Next  = otl_ThisItem.getNext();
    OutlineItem otl_Prev  = otl_ThisItem.getPrevious();
    OutlineItem otl_FirstChild = otl_ThisItem.getFirstChild();
    OutlineItem otl_LastChild = otl_ThisItem.getLastChild();

    Integer li_ParentKey   = null;
    Integer li_NextKey    = null;
    Integer li_PrevKey    = null;
    Integer li_FirstKey   = null;
    Integer li_LastKey    = null;
    String  ls_ActionUrl  = otl_ThisItem.getScript();
    String  ls_RemoteFile = otl_ThisItem.getRemoteFile();
    int     li_RemotePage = otl_ThisItem.getRemotePage();
    Integer li_ActionKey = null;

    // create the action
    if (ls_ActionUrl != null)
    {
      // A script takes precedence. A remote-file action is made only when there is no script, a
      // file name is set and the page is not -1, the OutlineItem default; with neither, no /A
      // entry is written.
      li_ActionKey = createJavaScript(ls_ActionUrl);
    } else if ((ls_RemoteFile != null) && (li_RemotePage != -1))
    {
      // create the action
      li_ActionKey =
        PDFUtil.createRemotePageAction(li_RemotePage, ls_RemoteFile,
                                       mObjectDictionary);
    }

    // Counts all descendants, not only direct children: child 3 in main has three children plus
    // the three under 3b, giving 6; a leaf gives 0 and so gets no /Count.
    int li_DescCount      = otl_ThisItem.getDescendantCount();

    if (otl_Parent == null)
    {
      // If this has no parent, set the parent to be the outline dictionary
      li_ParentKey = pi_OutlineKey;
    }  else
    {
      li_ParentKey = otl_Parent.getKey();
    }

    if (otl_Next !=  null)
    {
      li_NextKey = otl_Next.getKey();
    }

    if (otl_Prev != null)
    {
      li_PrevKey = otl_Prev.getKey();
    }

    if (otl_FirstChild != null)
    {
      li_FirstKey = otl_FirstChild.getKey();
    }

    if (otl_LastChild != null)
    {
      li_LastKey = otl_LastChild.getKey();
    }

    // A null key leaves its entry out: the first sibling gets no /Prev, the last no /Next, and a
    // leaf neither /First nor /Last.
    setItemAttributes(li_ItemKey, li_ParentKey, li_DescCount, li_FirstKey, li_LastKey, li_PrevKey, li_NextKey, otl_ThisItem.getName(), li_ActionKey);

    // Children are written after this node, recursing through the whole subtree.
    for (int k=0;k<lv_Children.size(); k++)
    {
      OutlineItem ootl_Item = (OutlineItem) lv_Children.elementAt(k);
      createOutlineAttributes(ootl_Item, pi_OutlineKey);
    }
  }

  /**
   * Creates the OutlineItems and all their links in the PDF document.
   *
   */
  public void createOutline()
  {
    // setRootItem must have been called first, or this throws NullPointerException.
    Vector lv_Children = mRootItem.getChildren();

    Integer li_OutlineKey = createOutlineObject();

    // 1st pass to create the objects
    for (int k=0;k<lv_Children.size(); k++)
    {
      // Pass one allocates every object in the tree before any dictionary is filled.
      OutlineItem ootl_Item = (OutlineItem) lv_Children.elementAt(k);
      createOutlineItems(ootl_Item);
    }

    // 2nd pass to create the attributes
    for (int k=0;k<lv_Children.size(); k++)
    {
      // Pass two runs only after pass one has covered all top-level items, since an item's /Next
      // points to a later sibling whose key pass one assigns.
      OutlineItem ootl_Item = (OutlineItem) lv_Children.elementAt(k);
      createOutlineAttributes(ootl_Item, li_OutlineKey);
    }

    // now update the outline root (/Outlines)
    OutlineItem ootl_FirstChild = (OutlineItem) lv_Children.firstElement();
    // With no top-level items, firstElement above or lastElement here throws
    // NoSuchElementException, after the item objects exist but before the catalog is touched.
    OutlineItem ootl_LastChild = (OutlineItem) lv_Children.lastElement();

    // Only the top level is linked from the root; deeper levels are reached through each item's
    // /First and /Last.
    setOutlineChildren(li_OutlineKey, ootl_FirstChild.getKey(), ootl_LastChild.getKey());

    Integer li_RootPdfKey = mPDFParser.getRootKey();

    // The catalog is edited last, once the outline root already lists its children.
    updateCatalogWithNewOutline(li_RootPdfKey, li_OutlineKey);

    // getNumberPages reports this value.
    mNumPages = PDFUtil.getPageCount(li_RootPdfKey, mObjectStorage);

  }

  /**
   * Writes the edited document to the stream and then calls clean on the parser. Any exception is
   * logged and turned into a false return rather than thrown. createOutline must run first for the
   * outline to appear.
   */
  public boolean generatePDF(OutputStream pos_FinalPDF) {
    try
    {
      PDFWriter lpw_Writer = new PDFWriter(mPDFParser);
      lpw_Writer.generatePDF(pos_FinalPDF);
      // Runs only after a successful write.
      mPDFParser.clean();
    } catch (Exception e)
    {
      Logger.log(e);
      return false;
    }
    return true;
  }


  public static void main(String[] pass_Args)
  {
    try
    {
      // args[0] is the source path and args[1] the target; missing arguments or unopenable files
      // land in the catch below.
      FileInputStream pfis_PDFDocument  = new FileInputStream(pass_Args[0]);
      FileOutputStream pfos_FinalPDF    = new FileOutputStream(pass_Args[1]);
      try
      {

      OutlineEditor lopa_Writer = new OutlineEditor(pfis_PDFDocument);

      // The root's own name and script are never written; only its five children and their
      // subtrees become bookmarks.
      OutlineItem otl_RootItem = new OutlineItem();

      OutlineItem otl_Child1 = new OutlineItem("child 1", "app.alert(\"You selected: 1!\");\n");
      OutlineItem otl_Child2 = new OutlineItem("child 2", "app.alert(\"You selected: 2!\");\n");
      OutlineItem otl_Child3 = new OutlineItem("child 3", "app.alert(\"You selected: 3!\");\n");
      OutlineItem otl_Child4 = new OutlineItem("child 4", "app.alert(\"You selected: 4!\");\n");
      OutlineItem otl_Child5 = new OutlineItem("child 5", "app.alert(\"You selected: 5!\");\n");
      OutlineItem otl_Child1a = new OutlineItem("child 1a", "app.alert(\"You selected: 1a!\");\n");
      OutlineItem otl_Child1b = new OutlineItem("child 1b", "app.alert(\"You selected: 1b!\");\n");
      OutlineItem otl_Child1c = new OutlineItem("child 1c", "app.alert(\"You selected: 1c!\");\n");
      OutlineItem otl_Child3a = new OutlineItem("child 3a", "app.alert(\"You selected: 3a!\");\n");
      OutlineItem otl_Child3b = new OutlineItem("child 3b", "app.alert(\"You selected: 3b!\");\n");
      OutlineItem otl_Child3c = new OutlineItem("child 3c", "app.alert(\"You selected: 3c!\");\n");
      OutlineItem otl_Child3b1 = new OutlineItem("child 3b1", "app.alert(\"You selected: 3b1!\");\n");
      OutlineItem otl_Child3b2 = new OutlineItem("child 3b2", "app.alert(\"You selected: 3b2!\");\n");
      OutlineItem otl_Child3b3 = new OutlineItem("child 3b3", "app.alert(\"You selected: 3b3!\");\n");

      otl_RootItem.addChild(otl_Child1);
      otl_RootItem.addChild(otl_Child2);
      otl_RootItem.addChild(otl_Child3);
      otl_RootItem.addChild(otl_Child4);
      otl_RootItem.addChild(otl_Child5);

      otl_Child1.addChild(otl_Child1a);
      otl_Child1.addChild(otl_Child1b);
      otl_Child1.addChild(otl_Child1c);

      otl_Child3.addChild(otl_Child3a);
      otl_Child3.addChild(otl_Child3b);
      otl_Child3.addChild(otl_Child3c);

      otl_Child3b.addChild(otl_Child3b1);
      otl_Child3b.addChild(otl_Child3b2);
      otl_Child3b.addChild(otl_Child3b3);

      lopa_Writer.setRootItem(otl_RootItem);
      lopa_Writer.createOutline();
      lopa_Writer.generatePDF(pfos_FinalPDF);
      } finally
      {
        // The output is closed even when building or writing throws.
        pfos_FinalPDF.close();
      }
    } catch (Exception e)
    {
      Logger.log(e);
      // Exits with status 1 after logging any failure.
      System.exit(1);
    }
  }

}
