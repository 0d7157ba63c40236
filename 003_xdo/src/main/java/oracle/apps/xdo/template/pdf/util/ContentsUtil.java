/*
 * Edits a parsed PDF held by a PDFParser in place: it stamps running page numbers and page totals,
 * draws an image or text watermark, and encrypts or decrypts every in-use object. All of the work
 * goes through the parser's object storage and its object-number, generation (reuse) and
 * allocation-flag vectors, which are read as parallel by index. New objects are registered through
 * a PDFObjectDictionary built on the same parser. The constructor must run first because it
 * creates the two one-operator streams whose references addPageNumbers passes along with every
 * page it rewrites. Font metrics, glyphs and lookups go through a FontController, replaceable with
 * setFontController, and through getFontTable, which can create Type1 font objects on demand.
 */
package oracle.apps.xdo.template.pdf.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.PDFString;
import oracle.apps.xdo.common.pdf.util.Type1FontDef;
import oracle.apps.xdo.common.security.PDFPermissions;
import oracle.apps.xdo.common.security.PDFStandardSecurity;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.font.FontAlias;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.object.Contents;
import oracle.apps.xdo.template.pdf.object.Page;
import oracle.apps.xdo.template.pdf.scalable.PDFObject;
import oracle.apps.xdo.template.pdf.scalable.PDFObjectUtil;

public class ContentsUtil
{
  public static final String RCS_ID = "$Header: ContentsUtil.java 115.24 2007/01/09 23:39:05 devuser noship $";
  /**
   * Evaluated during class initialisation, so the header string is registered with VersionInfo as
   * soon as the class is loaded.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.util");

  /**
   * Reference strings of the form "N 0 R" to the stream holding only q and the one holding only Q;
   * set by the constructor and left null if it failed before reaching them.
   */
  private String ref_q;
  private String ref_Q;

  /**
   * Built on the same parser; every object this class creates is handed to FormUtil.addNewObject
   * together with this dictionary.
   */
  private PDFObjectDictionary objectDictionary;

  private PDFParser pdfParser;
  private int   pageNumber;
  private Type1FontDef mType1FontDef;

  /**
   * Creates one content stream holding the save-state operator q and one holding the restore
   * operator Q, registers both as new objects and keeps their references. Any exception is logged
   * and swallowed, so a failure leaves ref_q or ref_Q null, and that null is what addPageNumbers
   * later passes to FormUtil.reInitToPage.
   */
  public ContentsUtil(PDFParser parser)
  {
    this.pdfParser = parser;

    StringBuffer sbuffer   = new StringBuffer();
    StringBuffer sbuffer_Q = new StringBuffer();

      try
      {  
        mType1FontDef     = new Type1FontDef();
        objectDictionary  = new PDFObjectDictionary(pdfParser);

        Vector objectNumbers = pdfParser.getObjectNumbers();
        // One past the last entry of objectNumbers: if that entry is 41, the q stream is written
        // as object 42 and referenced as "42 0 R". The last entry is taken as the highest number
        // in use. An empty list throws here, and the catch below logs it.
        Integer newObjectNo = new Integer(((Integer)objectNumbers.elementAt(objectNumbers.size()-1)).intValue() + 1); 

        sbuffer.append(newObjectNo.toString());
        sbuffer.append(" 0 obj\r");
        // /Length 3 counts exactly the three characters " q " after the CR LF that ends the stream
        // keyword line; the CR before endstream is the end-of-line marker, not data.
        sbuffer.append("<< /Length 3 >>\r");
        sbuffer.append("stream\r\n");
        sbuffer.append(" q \r");
        sbuffer.append("endstream\r");
        sbuffer.append("endobj\r"); 

        ref_q = newObjectNo.toString() + " 0 R";
        FormUtil.addNewObject(sbuffer.toString(), objectDictionary);

        // Read again from the end of the list after the first add instead of reusing the first
        // number, so the Q stream gets a different number provided addNewObject appended the q
        // stream's number.
        newObjectNo = new Integer(((Integer)objectNumbers.elementAt(objectNumbers.size()-1)).intValue() + 1); 

        sbuffer_Q.append(newObjectNo.toString());
        sbuffer_Q.append(" 0 obj\r");
        sbuffer_Q.append("<< /Length 3 >>\r");
        sbuffer_Q.append("stream\r\n");
        sbuffer_Q.append(" Q \r");
        sbuffer_Q.append("endstream\r");
        sbuffer_Q.append("endobj\r"); 

        ref_Q = newObjectNo.toString() + " 0 R";
        FormUtil.addNewObject(sbuffer_Q.toString(), objectDictionary);
      }
      catch (Exception ex)
      {
          Logger.log(ex);
      }

    // Let's clean dangling objects.
    sbuffer = null;
    sbuffer_Q = null;
  }

  public String getRef_q() { return ref_q; }
  public String getRef_Q() { return ref_Q; }

  /**
   * Stamps page numbers only, with no page-total text.
   */
  public int addPageNumbers(Hashtable pageNumberProperties)
  {
    return addPageNumbers(pageNumberProperties, null);
  }

  /**
   * Draws a running page number, and optionally the total page count, on each page from the start
   * page to the last, appending each as a new content stream. Returns one past the last number
   * drawn: with FieldValue "1", numbering from the first page and 3 pages, it draws 1, 2 and 3 and
   * returns 4. Returns 0 when the document has no pages or when neither a field rectangle nor a
   * start point is given. On an exception it logs it and returns the value reached so far.
   */
  public int addPageNumbers(Hashtable pageNumberProperties, 
                            Hashtable pageTotalProperties)
  {
    int retValue = 0;

    PageTotalArguments ptb = null;

    try
    {
      Hashtable objectStorage = pdfParser.getObjectStorage();
      Vector objectNumbers    = pdfParser.getObjectNumbers();
      Vector reuseNumbers     = pdfParser.getReuseNumbers();

      Vector pageKeys = FormUtil.getPageKeys(pdfParser.getRootKey(), objectStorage);

      if ((pageKeys == null) ||
          (pageKeys.size() == 0))
        return 0;

      int pageSize = pageKeys.size();

      float[] pageTotalMatrix = null;

      // Page-total settings are resolved once before the loop; PageTotalArguments computes its own
      // start position when none is supplied.
      if (pageTotalProperties != null)
      {
        ptb = new PageTotalArguments(pageTotalProperties, 
                                     pageSize,
                                     fontFactory,
                                     objectStorage);

        pageTotalMatrix = (float[])pageTotalProperties.get("pageNumberMatrix");
      }

      // An explicit PageKey wins; otherwise pageNumberStartIdx is a zero-based index into the page
      // list, and with neither set numbering starts on the first page. An index past the end
      // throws and ends in the outer handler.
      String startPageNumber = (String)pageNumberProperties.get("pageNumberStartIdx");  
      Integer startPageKey   = (Integer)pageNumberProperties.get("PageKey");  

      if (startPageKey == null)
      {
        if (startPageNumber != null)
          startPageKey = (Integer)pageKeys.elementAt(Integer.parseInt(startPageNumber)); 
        else
          startPageKey = (Integer)pageKeys.elementAt(0); 
      }

      String[] startPoint = (String[])pageNumberProperties.get("pageNumberStartPos");

      String pageNmbrFontName      = (String)pageNumberProperties.get("BaseFontName");
      float[] ctm                  = (float[])pageNumberProperties.get("pageNumberMatrix");

      float fontsize;
      // FontSize may be a Float or an Integer; any other type throws ClassCastException and a
      // missing value throws NullPointerException, both caught below while retValue is still 0.
      Object tmp =pageNumberProperties.get("FontSize");
      if (tmp instanceof Float)
        fontsize = ((Float)tmp).floatValue();
      else
        fontsize = ((Integer)tmp).intValue();

      String[] rect         = null;
      int alignment         = 0;
      float rectWidth       = 0;
      float stStartPos_y    = 0;

      rect = (String[])pageNumberProperties.get("FieldCoordinate");

      // With a form field rectangle (llx, lly, urx, ury) the number is placed inside it: the width
      // is urx - llx, e.g. 150 - 50 = 100 for {"50","680","150","700"}, and the baseline is the
      // top edge ury lowered by the font's ascent and descent at this size. The horizontal offset
      // per page depends on the field alignment looked up through FieldKey.
      if (rect != null)
      {
        alignment     = FormUtil.getAlignment((Integer)pageNumberProperties.get("FieldKey"), objectStorage);
        rectWidth     = VersionUtil.parseFloat(rect[2]) - VersionUtil.parseFloat(rect[0]);
        stStartPos_y  = VersionUtil.parseFloat(rect[3]) -
                        fontFactory.getAscent(pageNmbrFontName, fontsize) -                 
                        fontFactory.getDescent(pageNmbrFontName, fontsize);                 
      }

      int start_page_number;
      // A missing or non-numeric FieldValue makes Integer.parseInt throw NumberFormatException, so
      // numbering starts at 1.
      try
      { 
        start_page_number = Integer.parseInt((String)pageNumberProperties.get("FieldValue"));
      }
      catch (NumberFormatException ex)
      {
        start_page_number = 1;
      }
      retValue = start_page_number;

      // When startPageKey is not in the list, indexOf gives -1 and the first elementAt(-1) in the
      // loop throws, which the outer catch logs.
      int startIdx = pageKeys.indexOf(startPageKey); 

      // Font stuff
      String fFontName = (String)pageNumberProperties.get("FontName");;
      Integer fontKey  = (Integer)pageNumberProperties.get("FontKey"); // Font Object Number
      String fontRef   = FormUtil.getFontRef(pageNumberProperties);

      // objectNumbers and reuseNumbers are read in parallel: the font's generation number sits at
      // the same index as its object number, giving a reference such as "12 0 R". A FontKey absent
      // from objectNumbers yields index -1 and elementAt throws.
      Integer committedKey = (Integer)reuseNumbers.elementAt(objectNumbers.indexOf(fontKey));
      // Built once and merged into every numbered page's resources; it holds the page-number font
      // and, when a total is drawn, the page-total font.
      Hashtable pageResources  = new Hashtable(1);
      pageResources.put(fFontName, fontKey.toString() + " " + committedKey.toString() + " R");
      if (ptb != null)
      {
        Integer pcommittedKey = (Integer)reuseNumbers.elementAt(objectNumbers.indexOf(ptb.fontKey));
        pageResources.put(ptb.fontName, ptb.fontKey.toString() + " " + pcommittedKey.toString() + " R");
      }

      // After each page the counter is advanced and copied into retValue, so after every completed
      // page retValue holds the number the next page would receive.
      for (int i=startIdx; i<pageSize; i++, retValue = ++start_page_number)
      {
        Integer pageKey = (Integer)pageKeys.elementAt(i);

        // The fonts are merged into this page's resources before the new stream refers to them by
        // name.
        FormUtil.addFontInfoToResources(pageResources, pageKey, objectDictionary);

        Contents pcontents = new Contents("0 0 obj");
        // With a matrix, the q here and the Q after endText confine whatever state the transformed
        // text sets to this block, so the page total drawn next starts from the page's state.
        if (ctm != null)
          pcontents.addContent("q");

        pcontents.beginText();     
        pcontents.addContent(fontRef);

        // A field rectangle takes precedence over an explicit start point, and a matrix, when
        // present, replaces the computed coordinates in either case. With neither rectangle nor
        // start point the method returns 0 on the first page, before that page's stream is added.
        if (rect != null)
        {
          if (ctm != null)
            pcontents.drawTransformedText(ctm, "(" + Integer.toString(start_page_number) + ")");
          else
            pcontents.drawText(Float.toString(FormUtil.getXPosition(Integer.toString(start_page_number), fontsize, pageNmbrFontName, rectWidth, alignment, fontFactory) + VersionUtil.parseFloat(rect[0])), 
                               Float.toString(stStartPos_y),
                               "(" + Integer.toString(start_page_number) + ")");
        }
        else if (startPoint != null)
        {
          if (ctm != null)
            pcontents.drawTransformedText(ctm, "(" + Integer.toString(start_page_number) + ")");
          else
            pcontents.drawText(startPoint[0], startPoint[1], "(" + Integer.toString(start_page_number) + ")");
        }
        else
          return 0;


        pcontents.endText();
        if (ctm != null)
          pcontents.addContent("Q");

        // Every page gets the same total, pageSize, which counts all pages in the document even
        // when numbering starts on a later page.
        if (ptb != null)
        {
          if (pageTotalMatrix != null)
            pcontents.addContent("q");

          pcontents.beginText();
          pcontents.addContent(ptb.fontCmd);

          // The total is drawn with its own matrix or start position and its own font command,
          // separate from the page number's.
          if (pageTotalMatrix != null)
            pcontents.drawTransformedText(pageTotalMatrix, "(" + Integer.toString(pageSize) + ")");
          else
            pcontents.drawText(ptb.startPos[0], ptb.startPos[1], "(" + Integer.toString(pageSize) + ")");
            
          pcontents.endText();
          if (pageTotalMatrix != null)
            pcontents.addContent("Q");
        }

        // The page dictionary is rebuilt from its stored text; reInitToPage is given the
        // constructor's references to the q-only and Q-only streams, operators that save and
        // restore the graphics state.
        Page page = (Page)Page.createInstance((String)objectStorage.get(pageKey), objectStorage);

        FormUtil.reInitPageContents(page, objectStorage);                                                                               
        FormUtil.reInitToPage(page, this.getRef_q(), this.getRef_Q());                                                                               

        // Predicted as one past the last object number before addNewObject runs; the Contents
        // reference added to the page relies on the new stream receiving exactly this number.
        Integer newObjectNo = new Integer(((Integer)objectNumbers.elementAt(objectNumbers.size()-1)).intValue() + 1); 

        FormUtil.addNewObject(pcontents.toString(), objectDictionary);

        // Appended after the page's existing content, so the number is painted on top of it.
        page.addContent(newObjectNo.toString() + " 0 R");
        objectStorage.put(pageKey, page.toString());
        pcontents = null;
        page      = null;
      }
 
      rect = null;
      pageResources = null;

      pageKeys       = null; 
      objectNumbers  = null; 
      reuseNumbers   = null; 
      objectStorage  = null;

      // Matches the last value the loop stored: one past the last number drawn.
      retValue = start_page_number;
    }
    catch (Exception ex)
    {
      Logger.log(ex);
    }

    return retValue;
  }

  /**
   *  Set security for PDF
   *
   *  @param Hashtable : contain security options
   */
  public boolean setSecurity(Hashtable securityOptions)
  {
    // shouldn't add security, if there is no securityOption
    if (securityOptions == null)
      return false;

    // Encryption runs only when pdf-security is present and neither empty nor "false"; any other
    // value, such as "true" or "yes", turns it on.
    String wantsToEncrypt = (String)securityOptions.get("pdf-security");

    // shouldn't add security, if user doesn't want it
    if ((wantsToEncrypt == null) || 
        ("".equals(wantsToEncrypt)) ||
        ("false".equals(wantsToEncrypt)))
      return false;

    // Replaced by the PDFPermissions result of whichever revision branch runs.
    int permissions       = 0x00000000;
    String encryptLevel   = (String)securityOptions.get("pdf-encryption-level");
    String oPwd;
    String uPwd;
    int revision;        // The revision of the encryption algorithm
    int keyLen;          // The key length, expressed in bits

    // A missing level or "0" selects revision 2 with a 40-bit key; every other value, including
    // "1" or unparseable text, selects revision 3 with a 128-bit key.
    if ((encryptLevel == null) || 
        ("0".equals(encryptLevel)))   // 40-bit RC4 encryption
    {
      revision       = 2;
      keyLen         = 40; 
    }
    else
    {
      revision       = 3;
      keyLen         = 128;
    }

    // A missing open password becomes the empty string passed to PDFStandardSecurity.
    oPwd = (String)securityOptions.get("pdf-open-password");
    if (oPwd == null)
      oPwd = "";

    uPwd = (String)securityOptions.get("pdf-permissions-password");

    if (uPwd == null)
      uPwd = null;

    switch (revision)
    {
      case 2:
        // In the 40-bit case each restriction is on when its option is present and not "false", so
        // any other value, even "no", counts as a prohibition.
        String prohibitPrint = (String)securityOptions.get("pdf-no-printing"); 
        boolean isNoPrinting = (prohibitPrint != null) && !"false".equals(prohibitPrint); 
        
        prohibitPrint = (String)securityOptions.get("pdf-no-changing-the-document"); 
        boolean isNoChangingTheDocument =  (prohibitPrint != null) && !"false".equals(prohibitPrint); 
        
        prohibitPrint = (String)securityOptions.get("pdf-no-cceda"); 
        boolean isNoCcedaAllowed = (prohibitPrint != null) && !"false".equals(prohibitPrint);
        
        prohibitPrint = (String)securityOptions.get("pdf-no-accff"); 
        boolean isNoAccff = (prohibitPrint != null) && !"false".equals(prohibitPrint);

        permissions = PDFPermissions.get40BitPermissions(
                                          isNoPrinting, 
                                          isNoChangingTheDocument, 
                                          isNoCcedaAllowed, 
                                          isNoAccff);
        break;

      case 3: 
        // In the 128-bit case printing and changes are numeric levels passed to
        // PDFPermissions.get128BitPermissions; a missing or unparseable value becomes 0.
        int printing = 0;
        String rawPrinting = (String)securityOptions.get("pdf-printing-allowed");
        if (rawPrinting != null)
        {
          try 
          { 
            printing = Integer.parseInt(rawPrinting);
          }
          catch (Exception e)
          {
            // default value
            printing = 0;
          }
        }

        int changing = 0;
        String rawChanging = (String)securityOptions.get("pdf-changes-allowed");
        if (rawChanging != null)
        {
          try 
          { 
            changing = Integer.parseInt(rawChanging);
          }
          catch (Exception e)
          {
            // default value
            changing = 0;
          } 
        }

        prohibitPrint = (String)securityOptions.get("pdf-enable-copying"); 
        boolean isCopy = (prohibitPrint != null) && !"false".equals(prohibitPrint);

        // Accessibility is on by default and only a present value other than "true" turns it off,
        // the reverse of the copying rule just above.
        prohibitPrint = (String)securityOptions.get("pdf-enable-accessibility"); 
        boolean isAccessibility = (prohibitPrint == null) || "true".equals(prohibitPrint);

        permissions = PDFPermissions.get128BitPermissions(
                                     printing,  
                                     changing,
                                     isCopy, 
                                     isAccessibility);
      break;
    }

    // The first file ID string feeds the key computation, so one is created from the pdf-fileid
    // option when the parser has none yet.
    String[] fileID = this.pdfParser.getFileID();

    if (fileID == null)
    {
      this.pdfParser.setFileID(FPUtil.createFileID((String)securityOptions.get("pdf-fileid")));
      fileID = this.pdfParser.getFileID();
    }

    PDFStandardSecurity security = null;
    try 
    {
      security = new PDFStandardSecurity(oPwd,
                                         uPwd, 
                                         FPUtil.convertToByteArrayFromFileID(fileID[0]),
                                         revision,
                                         permissions,
                                         keyLen);
    }
    catch (Exception ee)
    {
      Logger.log(ee);
      return false;
    }

    // Encryption
    Vector objectNumbers  = this.pdfParser.getObjectNumbers();
    // A shallow copy of the object map taken before encryption and put back if the walk fails;
    // because the walk stores new values with put instead of altering the old ones, restoring the
    // copy brings back the original text.
    Hashtable objectStore = (Hashtable)this.pdfParser.getObjectStorage().clone();

    // Uses the string-scanning walk; encryptPDF runs the same option handling but calls the
    // PDFObject-based walk instead.
    boolean encryptResult = encryptAllPDFObjects(security);

    if (encryptResult)
    { 
      // OK
      Integer securityObjectID = null;
      try
      {
        // The number is taken before the object is added, so it has to equal the number
        // addNewObject assigns; the parser records it as the security object ID.
        securityObjectID = FormUtil.getNextObjectNo(objectNumbers);
        FormUtil.addNewObject(createSecurityObject(security), this.pdfParser.getPDFObjectDictionary());
      }
      catch (Exception ex)
      {
        Logger.log(ex);
        return false;
      }
      this.pdfParser.setSecurityObjectID(securityObjectID);
    }
    else
    {
      this.pdfParser.setObjectStorage(objectStore);
      return false;
    }

    return true;
  }


//
//==============================================================================
// Secure Logics
//==============================================================================
//

  /**
   *  Encrypt the whole PDF file
   *  @params have security keywords/params(key-strings)
   *  @return true or false, depends on whether or not encryption is successed
   */
  public boolean encryptPDF(Hashtable securityOptions)
  {
    // shouldn't add security, if there is no securityOption
    if (securityOptions == null)
      return false;

    // Same option handling and the same return rules as setSecurity.
    String wantsToEncrypt = (String)securityOptions.get("pdf-security");

    // shouldn't add security, if user doesn't want it
    if ((wantsToEncrypt == null) || 
        ("".equals(wantsToEncrypt)) ||
        ("false".equals(wantsToEncrypt)))
      return false;

    int permissions       = 0x00000000;
    String encryptLevel   = (String)securityOptions.get("pdf-encryption-level");
    String oPwd;
    String uPwd;
    int revision;        // The revision of the encryption algorithm
    int keyLen;          // The key length, expressed in bits

    if ((encryptLevel == null) || 
        ("0".equals(encryptLevel)))   // 40-bit RC4 encryption
    {
      revision       = 2;
      keyLen         = 40; 
    }
    else
    {
      revision       = 3;
      keyLen         = 128;
    }

    oPwd = (String)securityOptions.get("pdf-open-password");
    if (oPwd == null)
      oPwd = "";

    uPwd = (String)securityOptions.get("pdf-permissions-password");
    if (uPwd == null)
      uPwd = null;

    switch (revision)
    {
      case 2:
        String prohibitPrint = (String)securityOptions.get("pdf-no-printing"); 
        boolean isNoPrinting = (prohibitPrint != null) && !"false".equals(prohibitPrint); 
        
        prohibitPrint = (String)securityOptions.get("pdf-no-changing-the-document"); 
        boolean isNoChangingTheDocument =  (prohibitPrint != null) && !"false".equals(prohibitPrint); 
        
        prohibitPrint = (String)securityOptions.get("pdf-no-cceda"); 
        boolean isNoCcedaAllowed = (prohibitPrint != null) && !"false".equals(prohibitPrint);
        
        prohibitPrint = (String)securityOptions.get("pdf-no-accff"); 
        boolean isNoAccff = (prohibitPrint != null) && !"false".equals(prohibitPrint);

        permissions = PDFPermissions.get40BitPermissions(
                                          isNoPrinting, 
                                          isNoChangingTheDocument, 
                                          isNoCcedaAllowed, 
                                          isNoAccff);
        break;

      case 3: 
        int printing = 0;
        String rawPrinting = (String)securityOptions.get("pdf-printing-allowed");
        if (rawPrinting != null)
        {
          try 
          { 
            printing = Integer.parseInt(rawPrinting);
          }
          catch (Exception e)
          {
            // default value
            printing = 0;
          }
        }

        int changing = 0;
        String rawChanging = (String)securityOptions.get("pdf-changes-allowed");
        if (rawChanging != null)
        {
          try 
          { 
            changing = Integer.parseInt(rawChanging);
          }
          catch (Exception e)
          {
            // default value
            changing = 0;
          } 
        }

        prohibitPrint = (String)securityOptions.get("pdf-enable-copying"); 
        boolean isCopy = (prohibitPrint != null) && !"false".equals(prohibitPrint);

        prohibitPrint = (String)securityOptions.get("pdf-enable-accessibility"); 
        boolean isAccessibility = (prohibitPrint == null) || "true".equals(prohibitPrint);

        permissions = PDFPermissions.get128BitPermissions(
                                     printing,  
                                     changing,
                                     isCopy, 
                                     isAccessibility);
      break;
    }

    String[] fileID = this.pdfParser.getFileID();

    if (fileID == null)
    {
      this.pdfParser.setFileID(FPUtil.createFileID((String)securityOptions.get("pdf-fileid")));
      fileID = this.pdfParser.getFileID();
    }

    PDFStandardSecurity security = null;
    try 
    {
      security = new PDFStandardSecurity(oPwd,
                                         uPwd, 
                                         FPUtil.convertToByteArrayFromFileID(fileID[0]),
                                         revision,
                                         permissions,
                                         keyLen);
    }
    catch (Exception ee)
    {
      Logger.log(ee);
      return false;
    }

    // Encryption
    Vector objectNumbers  = this.pdfParser.getObjectNumbers();
    Hashtable objectStore = (Hashtable)this.pdfParser.getObjectStorage().clone();

    // Encrypts through PDFObject.encrypt, which leaves every processed object stored as a byte
    // array.
    boolean encryptResult = applySecureLogicToAllPDFObjects(security);

    if (encryptResult)
    { 
      // OK
      Integer securityObjectID = null;
      try
      {
        securityObjectID = FormUtil.getNextObjectNo(objectNumbers);
        FormUtil.addNewObject(createSecurityObject(security), this.pdfParser.getPDFObjectDictionary());
      }
      catch (Exception ex)
      {
        Logger.log(ex);
        return false;
      }
      this.pdfParser.setSecurityObjectID(securityObjectID);
    }
    else
    {
      this.pdfParser.setObjectStorage(objectStore);
      return false;
    }

    return true;
  }

  /**
   * Removes standard-security encryption given the user (open) and owner passwords, both of which
   * must authenticate before any object changes. Returns false when the document is not encrypted,
   * when either password fails, or on any other error, including a missing /O, /U, /R or /P entry.
   */
  public boolean decryptPDF(String openPassword, String ownerPassword)
  {
    Integer securityObjectID = null;

    try
    {
      if (!pdfParser.isEncrypted())
        return false;

      String o                              = null;
      // The encryption value is either an indirect reference such as "7 0 R", whose first token is
      // looked up as an object number in storage, or the dictionary text itself written inline.
      String encryptValue                   = this.pdfParser.getEncryptValue().trim();

      char firstChar = encryptValue.charAt(0);
      
      if (firstChar >= '0' && firstChar <= '9')
      { 
        StringTokenizer st = new StringTokenizer(encryptValue);
        String h = st.nextToken();
        
        o = (String)this.pdfParser.getObjectStorage().get(new Integer(h));
      }
      else
      { 
        o = encryptValue;
      }

      // /Length is optional and defaults to 40 bits; a missing /R or /P makes trim throw
      // NullPointerException, caught by the Throwable handler below.
      Hashtable encryptDict = PDFObjectUtil.parseDictionary(o);
      byte[] oValue = getStringBytes((String)encryptDict.get("/O"));
      int revision = Integer.parseInt(((String)encryptDict.get("/R")).trim());
      int permissions = Integer.parseInt(((String)encryptDict.get("/P")).trim());
      String lengthValue = (String)encryptDict.get("/Length");
      int keyLen = (lengthValue == null) ? 40 : Integer.parseInt(lengthValue.trim());
      byte[] uValue = getStringBytes((String)encryptDict.get("/U"));
      
      byte[] id = FPUtil.convertToByteArrayFromFileID(this.pdfParser.getFileID()[0]);

      // Unlike the encrypting constructor, this one takes the stored /O bytes and a trailing true
      // flag.
      PDFStandardSecurity security = new PDFStandardSecurity(openPassword, oValue, id, 
                                                                   revision, permissions, keyLen, true);

      // The user password is checked first; a failure throws SecurityException, which is logged at
      // error level and turns into false.
      if (!security.authenticateUserPassword(uValue))
        throw new SecurityException("Error: user password is incorrect!!");
      else
        Logger.log("user password is correct.", Logger.STATEMENT);
      
      if (!security.authenticateOwnerPassword(ownerPassword))
        throw new SecurityException("Error: owner password is incorrect!!");
      else
        Logger.log("owner password is correct.", Logger.STATEMENT);
      
      // Decryption 
      applySecureLogicToAllPDFObjects(security);
      
      // After the object walk the stored encryption object, if an ID was recorded, is blanked and
      // its flag set to "f", so the walks in this class skip it, and the ID is cleared.
      securityObjectID = this.pdfParser.getSecurityObjectID();

      if (securityObjectID != null) 
      {
        // Locks the parser while the storage entry and its allocation flag change together, so
        // other code synchronising on the parser sees both updates or neither.
        synchronized (this.pdfParser) 
        {
          (pdfParser.getObjectStorage()).put(securityObjectID, "");
          int index = pdfParser.getObjectNumbers().indexOf(securityObjectID);
          (pdfParser.getAllocFlags()).setElementAt("f", index);
        }
      }

      this.pdfParser.setSecurityObjectID(null);
      return true;
    }
    catch (SecurityException ex) 
    {
      Logger.log(ex.toString(), Logger.ERROR);
      return false;
    }
    catch (Throwable t)
    {
      Logger.log(t);
      return false;
    }	
  }

  /**
   * The bytes of a PDF string value: a literal string (...) with its escapes, or a hex string <...>.
   */
  private static byte[] getStringBytes(String value) throws java.io.UnsupportedEncodingException
  {
    // Leading and trailing whitespace is dropped first so the opening delimiter is the first
    // character.
    value = value.trim();
    if (value.startsWith("<"))
    {
      StringBuffer hex = new StringBuffer();
      // Collects hex digits up to the closing '>', skipping spaces and control characters: "<41
      // 4>" yields "414", which the padding below turns into "4140".
      for (int i = 1; i < value.length() && value.charAt(i) != '>'; i++)
      {
        if (value.charAt(i) > ' ')
          hex.append(value.charAt(i));
      }
      // a missing last digit counts as 0
      if (hex.length() % 2 != 0)
        hex.append('0');
      return FPUtil.convertToByteArrayFromFileID(hex.toString());
    }
    // Otherwise the value is taken as a literal string: deleteBrace's result is turned into bytes
    // with ISO-8859-1, which maps each char from 0 to 255 to one byte, before PDF escapes are
    // undone.
    return PDFString.unescape(FPUtil.deleteBrace(value).getBytes("iso-8859-1"));
  }

  /**
   * Rewrites every in-use object through PDFObject.encrypt, used by encryptPDF to encrypt and by
   * decryptPDF to decrypt, depending on the handler passed in. Objects flagged "f", or with a null
   * or empty flag, are skipped. Any Throwable stops the walk with false, leaving the objects
   * already rewritten in their new form.
   */
  private boolean applySecureLogicToAllPDFObjects(PDFStandardSecurity security)
  {
    try
    {
      Vector objectFlags   = this.pdfParser.getAllocFlags();
      Vector objectNumbers = this.pdfParser.getObjectNumbers();
      Hashtable objectStore = this.pdfParser.getObjectStorage();

      Object  o = null;
      Integer objectNo;

      String  allocType;
      PDFObject pdfObject = null;

      int size = objectNumbers.size();
      for(int i=0; i < size; i++) 
      { 
        allocType = (String) objectFlags.elementAt(i);
        if(allocType == null || "".equals(allocType) || // impossible!!
           "f".equalsIgnoreCase(allocType))   
        {
          continue;
        }
        else 
        { 
          objectNo = (Integer)objectNumbers.elementAt(i);
          o = objectStore.get(objectNo);
          pdfObject = null;
       
          // A String or byte array that PDFObject cannot parse is logged and stored back
          // unchanged, and any other stored type is also put back as it is.
          try
          {
            if (o instanceof String)
              pdfObject = new PDFObject((String)o);
            else if (o instanceof byte[])
              pdfObject = new PDFObject((byte[])o);
          }
          catch (InstantiationException ex)
          {
            StringBuffer buffer = new StringBuffer();
            buffer.append(objectNo);
            buffer.append(" caused severe problem. This might cause output PDF corrupted");
            Logger.log(buffer.toString(), Logger.ERROR);
	    Logger.log(ex, Logger.ERROR);
          }

          if (pdfObject != null)
          {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            pdfObject.encrypt(security, baos);

            objectStore.put(objectNo, baos.toByteArray());
            baos = null;
          }
          else
            objectStore.put(objectNo, o);
        }
      }
    }
    catch (Throwable t)
    {
      Logger.log(t);
      return false;
    }

    return true;
  }

  /**
   *  Walkthrough all objects and encrypt them
   *  @param PDFStandardSecurity : encryption handler
   */

  private boolean encryptAllPDFObjects(PDFStandardSecurity security)
  {
    // Works on the raw text of each in-use object: first the stream data, then every literal
    // string outside it, each encrypted with that object's number and generation. Returns false at
    // the first conversion or encryption error, leaving earlier objects already encrypted in
    // storage.
    Vector objectFlags    = this.pdfParser.getAllocFlags();
    Vector objectNumbers  = this.pdfParser.getObjectNumbers();
    Vector reuseNumbers   = this.pdfParser.getReuseNumbers();
    Hashtable objectStore = this.pdfParser.getObjectStorage();

    Object  o = null;
    Integer objectNo;

    String  allocType;
    String  startChar = null;

    String  ostring;
    StringBuffer sbuffer = null;
    byte[] decodedBytes = null;

    int size = objectNumbers.size();
    for(int i=0; i < size; i++) 
    { 
      allocType = (String) objectFlags.elementAt(i);

      if(allocType == null || "".equals(allocType) || // impossible!!
         "f".equalsIgnoreCase(allocType))   // is free object
      {
        // don't encrypt it ???
        continue;
      }
      else  // is in_use object
      {
        objectNo = (Integer)objectNumbers.elementAt(i);

        o = objectStore.get(objectNo);
        ostring = null;

        if (o instanceof byte[])
        {
          try
          {
            // ISO-8859-1 maps each byte to one char and back, so binary stream data survives the
            // round trip through String.
            ostring = new String((byte[])o, "iso-8859-1");
          }
          catch (Exception ee)
          {
            Logger.log(ee);
            return false;
          }
        }
        else
          ostring = (String)o;

        o = null;
        sbuffer = new StringBuffer(ostring);

        int currentObjectNo           = objectNo.intValue();
        // The generation number comes from reuseNumbers at the same index as the object number.
        int currentObjectGenerationNo = 
          ((Integer)reuseNumbers.elementAt(i)).intValue();

        int streamStartIndex = -1;
        int streamEndIndex   = -1;

        // 1.First, encrypt the stream obejct

        // calculate the stream.start position and stream.end position
        try
        {
          // Both positions are found in the unmodified text and both must exist for the stream to
          // be encrypted; streamStartIndex stays set so the literal-string scan can skip the
          // stream region.
          streamStartIndex = FormUtil.getStartIndex4stream_backward_compatible(ostring);
          streamEndIndex = FormUtil.getEndIndex4stream(ostring, streamStartIndex);

          if (streamStartIndex != -1 && streamEndIndex != -1)
          {
            // calcuate length of stream
            int streamLength = FormUtil.getLengthOfStream(ostring, objectStore);
            String stream = ostring.substring(streamStartIndex, (streamStartIndex + streamLength));

            // Data that is only whitespace is left as it is.
            if (stream.trim().length() != 0)  // have stream
            {
              // Encrypt/decrypt the stream object
              decodedBytes = security.encrypt(stream.getBytes("iso-8859-1"), 
                                              currentObjectNo,
                                              currentObjectGenerationNo);

              // replace it
              if ((decodedBytes[0] == 0x0A) && (sbuffer.charAt(streamStartIndex - 1) == 0x0D))
              {
                // The stream keyword must be followed by CR LF or LF alone, so a lone CR before
                // ciphertext starting with LF (0x0A) would be read as a CR LF line end and the
                // first data byte lost. Swapping that CR for LF makes the line end unambiguous,
                // and the one-for-one swap keeps every later index in place.
                sbuffer = VersionUtil.replace(sbuffer, streamStartIndex -1, streamStartIndex, "\n");
              }

              // Replaces exactly streamLength characters at the data start; ostring is not
              // refreshed here, so the scan below reads the plaintext version until its first
              // literal replacement.
              sbuffer = VersionUtil.replace(sbuffer, 
                                            streamStartIndex, 
                                            (streamStartIndex + streamLength), 
                                            new String(decodedBytes, "iso-8859-1"));
            }
          }
          else
          { 
            // can't find stream ???
            streamStartIndex = -1;
            streamEndIndex = -1;
          }
        }
        catch (Exception e)
        {
	  Logger.log(e);
          return false;
	}

        // 2.. encrypt  literal string.-> done
        //      search the string, beginning with "("
        //      1) determine the length of this string
        //      2)delete ( and ), and then encrypt this string
        //      3)put ( and ),map them to parentheses
        startChar = "(";
        int nextIndex2start = 0;
        int[] startEndIndex = null;

        // Scans for each '(' and encrypts the literal string it opens, stepping past any '(' that
        // lies strictly between the stream start and end.
        while ((nextIndex2start = ostring.indexOf(startChar, nextIndex2start)) != -1)
        {
          // skip the data in the stream
          if (streamStartIndex != -1 && 
              nextIndex2start > streamStartIndex &&
              nextIndex2start < streamEndIndex)
          {
            nextIndex2start += 1;
            continue;
          }

          try
          {
            // The returned pair holds the opening and closing parenthesis positions; the text
            // between them is the string's escaped content, and null ends the scan for this
            // object.
            startEndIndex = FormUtil.search(ostring, "(", ")", nextIndex2start);

            if (startEndIndex != null)
            {
              // Encrypt the literal string
              decodedBytes = PDFString.unescape((ostring.substring(startEndIndex[0]+1, startEndIndex[1])).getBytes("iso-8859-1"));
              decodedBytes = security.encrypt(decodedBytes, currentObjectNo, currentObjectGenerationNo);
              decodedBytes = PDFString.escape(decodedBytes);

              // start..end+1 is the content to be encrypted
              sbuffer = VersionUtil.replace(sbuffer, 
                                            startEndIndex[0]+1, 
                                            startEndIndex[1], 
                                            new String(decodedBytes , "iso-8859-1"));

              // ostring must follow sbuffer because escaping can change the string's length, which
              // shifts every later index.
              ostring = sbuffer.toString();

              // move position
              // new start position == string start + 1 + escaped length + 1
              nextIndex2start = startEndIndex[0] + 1 + decodedBytes.length 
                               + 1; 

              startEndIndex = null;
              decodedBytes = null;
            }
            else
              break;
          }
          catch (Exception ee)
          {
            Logger.log(ee);
            return false;
          }
        }

        // The rewritten text replaces the object, as a String even when it had been stored as
        // bytes.
        objectStore.put(objectNo, sbuffer.toString());
        
        objectNo = null;
        sbuffer = null;
        o = null;
      }
    }

    objectNumbers = null;
    objectFlags = null;
    objectStore = null;
    objectNo = null;
    sbuffer  = null;
    o        = null;
    startChar = null;

    decodedBytes = null;
    ostring      = null;

    return true;
  }

 /*
  * Create the Encryption Dictionary
  * @param security the security handler holding the encryption parameters
  */
  private String createSecurityObject(PDFStandardSecurity security)
    	throws Exception
  {
    // Builds the encryption dictionary text from the handler's values: /O and /U are escaped and
    // written as literal strings, /V is 2 for keys longer than 40 bits and 1 otherwise, and
    // /Length repeats the key length, e.g. "/R 3 ... /V 2 /Length 128". It carries the same "0 0
    // obj" header as the other object strings this class passes to addNewObject.
    int  permissions = security.getPermissions();
    int  revision    = security.getRevision();
    int  keyLen      = security.getKeyLen();
    byte oldO[]      = security.getO();
    byte newO[]      = PDFString.escape(oldO);
    byte U[]         = security.getU();
    byte escapedU[]  = PDFString.escape(U);

    StringBuffer sbuffer = new StringBuffer();

    sbuffer.append("0 0 obj\r");
    sbuffer.append("<< ");
    sbuffer.append("/Filter /Standard ");
    sbuffer.append("/R " + revision + " ");
    sbuffer.append("/O (" + new String(newO, "iso-8859-1") + ") ");
    sbuffer.append("/U (" + new String(escapedU, "iso-8859-1") + ") ");
    sbuffer.append("/P " + permissions + " ");

    if (keyLen > 40) 
      sbuffer.append("/V 2 ");
    else
      sbuffer.append("/V 1 ");

    sbuffer.append("/Length " + keyLen + " >>");
    sbuffer.append("\rendobj\r");

    oldO = null;
    newO = null;

    U = null;
    escapedU = null;

    return sbuffer.toString();
  }

//
//==============================================================================
// END of Secure Logics
//==============================================================================
//

  class PageTotalArguments
  {
    /**
     * Resolved once per addPageNumbers call: the font alias and object number used for the
     * resource entry, the font-selection command, and the start position shared by every page's
     * total.
     */
    String fontName;
    Integer fontKey;
    String fontCmd;
    String baseFontName; 

    float fontSize;

    String[] startPos;

    /**
     * FontSize must be a Float or an Integer, as in addPageNumbers. Without pageNumberStartPos a
     * FieldCoordinate rectangle is required; the position is then computed as for page numbers,
     * aligned within the field for the text of pageSize, e.g. "12" for a twelve-page document. A
     * missing rectangle throws, and addPageNumbers logs it.
     */
    PageTotalArguments(Hashtable pageTotalProperties,
                       int pageSize,
                       FontController fontFactory,
                       Hashtable objectStorage)
    {
      fontName 			  = (String)pageTotalProperties.get("FontName");
      fontKey   		  = (Integer)pageTotalProperties.get("FontKey"); // Font Object Number
      fontCmd     		= FormUtil.getFontRef(pageTotalProperties);

      baseFontName    = (String)pageTotalProperties.get("BaseFontName");

      fontSize = 0;
      Object tmp =pageTotalProperties.get("FontSize");
      if (tmp instanceof Float)
        fontSize = ((Float)tmp).floatValue();
      else
        fontSize = ((Integer)tmp).intValue();
   
      startPos = (String[])pageTotalProperties.get("pageNumberStartPos");

      if (startPos == null)
      {
        String[] rect = (String[])pageTotalProperties.get("FieldCoordinate");
        int alignment = FormUtil.getAlignment((Integer)pageTotalProperties.get("FieldKey"), objectStorage);
        float rectWidth    = VersionUtil.parseFloat(rect[2]) - VersionUtil.parseFloat(rect[0]);
 
        startPos    = new String[2];

        float stStartPos_y    = VersionUtil.parseFloat(rect[3]) -
                                fontFactory.getAscent(baseFontName, fontSize) -                 
                                fontFactory.getDescent(baseFontName, fontSize);                 

        float stStartPos_x = FormUtil.getXPosition(Integer.toString(pageSize), fontSize, baseFontName, rectWidth, alignment, fontFactory) + VersionUtil.parseFloat(rect[0]);

        startPos[0] = Float.toString(stStartPos_x);
        startPos[1] = Float.toString(stStartPos_y);
      }
    }
  }

  /**
   * Holds the watermark settings; the single instance in mBGArgs keeps its values between
   * setWaterMark calls, so fields a call does not reassign, such as pageIndex when bg.where is
   * absent or too large, or rgb and fontSize on the default-text path, carry over from earlier
   * calls.
   */
  class WatermarkArguments
  {
    String defaultBaseFontName = "Helvetica";
    int defaultAngleDegree = 55;

    String defaultBGText;
    float[] startPos;
    String angle;
    String bgText; 
    String baseFontName;
    String fontName;
    Integer fontKey; // Font Object Number
    String fontSize = "100";
    float[] rgb;
    int pageIndex = -1;

    public String getDefaultBaseFontName(String defText)
    {
      return getDefaultBaseFontName(defText, null);
    }

    /**
     * Returns "default" when any character of the text is above 255, that is outside Latin-1, and
     * Helvetica otherwise: "Été" gives Helvetica, while text containing a CJK character gives
     * "default". A null text throws NullPointerException.
     */
    public String getDefaultBaseFontName(String defText, String locale)
    {
      int len = defText.length();

      for (int i=0; i<len; i++)
      {
        if ((int)defText.charAt(i) > 255) 
          return "default";
      }

      return defaultBaseFontName;
    }
  }

  /**
   * Replaces the controller used for every later metric, glyph and font lookup; call it before
   * addPageNumbers or setWaterMark for them to use it.
   */
  public void setFontController(FontController controller)
  {
    fontFactory = controller;
  }

  /**
   * Shared by all setWaterMark calls on this instance.
   */
  private WatermarkArguments mBGArgs = new WatermarkArguments();
  /**
   * Instance field initialisers run before the constructor body, so a default controller exists
   * from construction onward.
   */
  private FontController fontFactory = new FontController();
  private Vector mPageKeys;

  public void setWaterMark(Hashtable bgProperties)
  {
    setWaterMark(bgProperties, null);
  }
                           
  /**
   * Draws an image or text watermark on every page, or only on page bg.where when that index is
   * below the page count, using the given page keys or, when they are null, those of the document.
   * An image wins when both bg.Image.Value and bg.image.coords are set; otherwise text is drawn.
   * Errors are logged and end the call, possibly after some pages have already changed.
   */
  public void setWaterMark(Hashtable bgProperties, Vector tmpPageKeys)
  {
      try
      {
        Hashtable objectStorage = pdfParser.getObjectStorage();
        Vector objectNumbers    = pdfParser.getObjectNumbers();
        Vector reuseNumbers     = pdfParser.getReuseNumbers();

        Vector pageKeys = null;

        if (tmpPageKeys == null)
          pageKeys = FormUtil.getPageKeys(pdfParser.getRootKey(), objectStorage);
        else
          pageKeys = tmpPageKeys;

        if ((pageKeys == null) ||
            (pageKeys.size() == 0))
          return;

        int pageSize = pageKeys.size();

        // ----------------
        // Image
        // ----------------
        InputStream imageStream;
        float[] imageCoords;
        imageCoords = (float[])bgProperties.get("bg.image.coords");
        imageStream = (InputStream)bgProperties.get("bg.Image.Value");

        // bg.where is a zero-based page index; an index at or beyond pageSize is ignored and
        // pageIndex keeps its previous value.
        Integer bgWhere= (Integer)bgProperties.get("bg.where");
        if (bgWhere != null )
        {
          if (bgWhere.intValue() < pageSize)
            mBGArgs.pageIndex = bgWhere.intValue();
        }

        if ((imageStream != null) && (imageCoords != null))
        {
          // A zero width or height (coords[2] or coords[3]) skips the image entirely.
          if ((imageCoords[2] != 0) &&
              (imageCoords[3] != 0))
          {
            // The image is added once; the first page gets the reference addImageToPage returns,
            // and later pages reuse it through commonRef.
            String[] tmp = FPUtil.addImage(imageStream, objectDictionary);

            String commonRef = null;
            Integer pageKey = null;

            for (int i=0; i<pageSize; i++) 
            {
              if ((mBGArgs.pageIndex != -1) &&
                  (mBGArgs.pageIndex != i))
                continue;

              pageKey = (Integer)pageKeys.elementAt(i);

              FormUtil.reInitPageContents(pageKey, objectStorage);                                                                               

           
              if (commonRef == null)
                commonRef = FPUtil.addImageToPage(pageKey, imageCoords, tmp, objectDictionary);
              else
                FPUtil.addImageToPage(pageKey, imageCoords, tmp, commonRef, objectDictionary);
            }
          
            // free memory.
            commonRef = null;
            pageKey   = null;
            tmp       = null;
          }
        }
        else
        { 
          // ---------------
          // Text
          // ---------------
          // Let's get string properties 

          mBGArgs.defaultBGText = (String)bgProperties.get("bg.text.default.value");

          // A default text uses the fixed 55-degree angle, a font chosen by getDefaultBaseFontName
          // and a start position derived from the page, ignoring the other text properties.
          if (mBGArgs.defaultBGText != null)
          {
            mBGArgs.angle = Integer.toString(mBGArgs.defaultAngleDegree); 
            mBGArgs.baseFontName = mBGArgs.getDefaultBaseFontName(mBGArgs.defaultBGText, 
                                                    fontFactory.getLocale());

            // A null table here throws NullPointerException on the next line, caught by the outer
            // handler.
            Hashtable propertiesForFontHashtable = getFontTable(mBGArgs.baseFontName);

            mBGArgs.fontName = (String)propertiesForFontHashtable.get("FontName");
            mBGArgs.fontKey = (Integer)propertiesForFontHashtable.get("FontKey");
            mBGArgs.startPos = null;
            mBGArgs.bgText = mBGArgs.defaultBGText;
            propertiesForFontHashtable = null;
          }
          else
          {
            mBGArgs.bgText = (String)bgProperties.get("bg.text.value");
            mBGArgs.angle = (String)bgProperties.get("bg.text.angle");

            if (mBGArgs.angle == null)
              mBGArgs.angle = "0";

            mBGArgs.baseFontName = (String)bgProperties.get("BaseFontName");

            Hashtable propertiesForFontHashtable = getFontTable(mBGArgs.baseFontName);

            if (propertiesForFontHashtable != null)
            {
              mBGArgs.fontName = (String)propertiesForFontHashtable.get("FontName");
              mBGArgs.fontKey = (Integer)propertiesForFontHashtable.get("FontKey");

              propertiesForFontHashtable = null;
            }

            // Fallback when the font is unnamed or unknown: a requested Adobe Type1 font is kept
            // unless the text needs "default", and any other font is replaced by the Latin-1 based
            // choice. Without a usable table the call throws and no watermark is drawn.
            if ((mBGArgs.baseFontName == null) || (mBGArgs.fontName == null))
            {
              String resetDefaultBaseFont = mBGArgs.getDefaultBaseFontName(mBGArgs.bgText, fontFactory.getLocale());

              if ((mBGArgs.baseFontName != null) && (fontFactory.isAdobeType1Font(mBGArgs.baseFontName)))
              {
                // Adobe Type1
                if ("default".equalsIgnoreCase(resetDefaultBaseFont))
                  mBGArgs.baseFontName = resetDefaultBaseFont;
              }
              else
                mBGArgs.baseFontName = resetDefaultBaseFont;

              resetDefaultBaseFont = null;
                                                             
              propertiesForFontHashtable = getFontTable(mBGArgs.baseFontName);

              if (propertiesForFontHashtable == null)
                throw new Exception("Can't find a proper font to display this watermark text ::: " + mBGArgs.bgText);

              mBGArgs.fontName = (String)propertiesForFontHashtable.get("FontName");
              mBGArgs.fontKey = (Integer)propertiesForFontHashtable.get("FontKey");

              propertiesForFontHashtable = null;
           }

           // FontSize must be an Integer here, unlike in addPageNumbers; a missing value means
           // 100.
           Integer txtFontSize = (Integer)bgProperties.get("FontSize");        
           if (txtFontSize == null)
             mBGArgs.fontSize = "100";
           else
             mBGArgs.fontSize = txtFontSize.toString();
          
           mBGArgs.rgb = (float[])bgProperties.get("bg.text.color");
           mBGArgs.startPos = (float[])bgProperties.get("bg.text.start.pos");
         }

         // Blank or all-whitespace text draws nothing, and the check runs before any page is
         // touched.
         if ((mBGArgs.bgText == null) || ("".equals(mBGArgs.bgText.trim())))
           return;

         // Same parallel lookup as in addPageNumbers: the font's generation number sits at its
         // object number's index.
         Integer committedKey = (Integer)reuseNumbers.elementAt(objectNumbers.indexOf(mBGArgs.fontKey));

         Hashtable pageResources  = new Hashtable(1);
         pageResources.put(mBGArgs.fontName, mBGArgs.fontKey.toString() + " " + committedKey.toString() + " R");

         float textWidth = 1;
         String tzScale        = "100";
         // US Letter in points, used when the first watermarked page has no readable /MediaBox.
         String[] mediaBox = {"0","0","612","792"};

         // For inserting Text Object
         for (int i=0; i<pageSize; i++)
         { 
           if ((mBGArgs.pageIndex != -1) &&
               (mBGArgs.pageIndex != i))
             continue;

           Integer pageKey = (Integer)pageKeys.elementAt(i);
           FormUtil.addFontInfoToResources(pageResources, pageKey, objectDictionary);

           // The position is computed only while startPos is null, so it comes from the first
           // watermarked page and is reused for every later page.
           if (mBGArgs.startPos == null)
           {
             mBGArgs.startPos = new float[2]; 

             // Get PageSize
             String pageContent = (String)objectStorage.get(pageKey); 
      
             // 9 is the length of "/MediaBox", so the rectangle is read from just after the key.
             int lowWonder = pageContent.indexOf("/MediaBox") + 9;
             String pageBoundary = FormUtil.getRectangle(lowWonder, pageContent); 
               
             if (pageBoundary != null) 
             {
               mediaBox = FormUtil.getRectangle(pageBoundary);
               pageBoundary = null;
             }

             // Getting diagonal position
             float pageDiagonal = (float)FPUtil.getDiagonal(new Float(mediaBox[2]), new Float(mediaBox[3]));
     
             textWidth = fontFactory.getTextWidth(mBGArgs.baseFontName, mBGArgs.bgText, VersionUtil.parseFloat(mBGArgs.fontSize)); 
             if (textWidth <= 0)
             {
               mBGArgs.startPos[0] = 100;
               mBGArgs.startPos[1] = 100;
             }
             else
             {
               // Moves back from the page centre by half the text width along the 55-degree
               // default line: with a 612 x 792 page and width 400, half is 200, fX = 200 sin 35 =
               // 114.7 and fY = 200 sin 55 = 163.8, giving (306 - 114.7 + 30, 396 - 163.8 - 20) =
               // (221.3, 212.2).
               textWidth /= 2;
                              
               float fX = (float)((textWidth * (Math.sin(VersionUtil.toRadians(90 - mBGArgs.defaultAngleDegree))))/(Math.sin(VersionUtil.toRadians(90))));
               float fY = (float)((textWidth * (Math.sin(VersionUtil.toRadians(mBGArgs.defaultAngleDegree))))/(Math.sin(VersionUtil.toRadians(90))));
             
               mBGArgs.startPos[0] = (VersionUtil.parseFloat(mediaBox[2]) / 2 ) - fX;
               mBGArgs.startPos[1] = (VersionUtil.parseFloat(mediaBox[3]) / 2 ) - fY;

               mBGArgs.startPos[0] += 30;
               mBGArgs.startPos[1] -= 20;
             }

             pageContent = null;
           }

           Contents contents = new Contents("0 0 obj");

           // q and Q bracket the text so its font, matrix, colour and scaling do not affect
           // content drawn after it.
           contents.addContent("q");
           contents.beginText();

           // Impose features
           contents.addContent(mBGArgs.fontName + " " + mBGArgs.fontSize + " Tf");
           // The text matrix is the rotation for the angle multiplied with the translation to
           // startPos; the angle must parse as an integer, or the call ends in the outer handler.
           contents.addContent(FPUtil.generateTm(
                               FPUtil.productMatrix(
                               FPUtil.getRotateNumbers(Integer.parseInt(mBGArgs.angle)), 
                               FPUtil.getTransNumbers(mBGArgs.startPos[0], mBGArgs.startPos[1]))));

           // An explicit colour is written as an RGB fill with rg; otherwise a light grey fill of
           // 0.9 is used.
           if (mBGArgs.rgb != null)
           {
             StringBuffer stringBuffer = new StringBuffer();
             stringBuffer.append(mBGArgs.rgb[0]);
             stringBuffer.append(" ");
             stringBuffer.append(mBGArgs.rgb[1]);
             stringBuffer.append(" ");
             stringBuffer.append(mBGArgs.rgb[2]);
             stringBuffer.append(" rg");

             contents.addContent(stringBuffer.toString());
             stringBuffer = null;
           }
           else
             contents.addContent("0.9 g");

           // Tz 100 sets normal horizontal scaling.
           contents.addContent(tzScale + " " + "Tz");

           // TrueType fonts are addressed by glyph IDs in a hex string; other fonts take the text
           // as an escaped Latin-1 literal.
           if (fontFactory.isTTFUsed(mBGArgs.baseFontName))
           {
             String gID = fontFactory.getGlyfID(mBGArgs.baseFontName, mBGArgs.bgText);
             contents.addContent("<" + gID + "> Tj");
             gID = null;
           }
           else
             contents.addContent("(" + new String(PDFString.escape(mBGArgs.bgText.getBytes("iso-8859-1")), "iso-8859-1") + ") Tj");

           contents.endText();
           contents.addContent("Q");

           Page page = (Page)Page.createInstance((String)objectStorage.get(pageKey), objectStorage);

           FormUtil.reInitPageContents(page, objectStorage);

           // Same prediction as in addPageNumbers: the reference added to the page relies on
           // addNewObject assigning one past the last number.
           Integer newObjectNo = new Integer(((Integer)objectNumbers.elementAt(objectNumbers.size()-1)).intValue() + 1); 

           FormUtil.addNewObject(contents.toString(), objectDictionary);
           // Placed before the existing content, so the page's own drawing paints over the
           // watermark.
           page.addContentToFirst(newObjectNo.toString() + " 0 R");
           objectStorage.put(pageKey, page.toString());

           contents = null;
           page     = null;
         }

         pageResources  = null;
        }
      }
      catch (Exception ex)
      {
        Logger.log(ex);
      }
  }

  public int getNextPageNumber()
  {
    return pageNumber;
  }

 
  /**
   * Returns a map with BaseFontName, FontName (the resource alias) and FontKey (the font object
   * number), or null for a null name, an unknown non-Type1 font or an error. For an Adobe Type1
   * font every call adds two new objects, an encoding and then a font definition, and FontKey is
   * the second one's number. Synchronised on this instance.
   */
  public synchronized Hashtable getFontTable(String fontName)
  {
    if (fontName == null)
      return null;

    boolean isAdobeType1 = fontFactory.isAdobeType1Font(fontName); 
    
    if (!isAdobeType1)
    { 
      if (fontFactory.getNewFontInfo(fontName) != null)
      {
        FontAlias fontInformation = fontFactory.getNewFontInfo(fontName);
        Hashtable table = new Hashtable(5); 
        table.put("BaseFontName",   fontName);
        table.put("FontName",       fontInformation.fontAliasName);
        table.put("FontKey",        fontInformation.fontKey);
        return table;
      }
      else
        return null;
    }
    else
    {
      try
      {
        String fFontName = FPUtil.getAvailableFontName(pdfParser);
        Vector objectNumbers = this.pdfParser.getObjectNumbers();

        // Font Information
        Integer newObjectNo = FormUtil.getNextObjectNo(objectNumbers);
        // The encoding object is created first, and the font definition built next gets the
        // following number.
        FormUtil.addNewObject(mType1FontDef.getEncodingDef(newObjectNo.toString()), objectDictionary);

        newObjectNo = FormUtil.getNextObjectNo(objectNumbers);
        FormUtil.addNewObject(mType1FontDef.getFontDef(fontName, fFontName, newObjectNo.toString()), objectDictionary);

        Hashtable table = new Hashtable(5); 
        table.put("BaseFontName",        fontName);
        table.put("FontName",       fFontName);
        table.put("FontKey", newObjectNo);

        objectNumbers = null;
        return table;
      }
      catch (Exception e)
      {
        Logger.log(e);
      }
    }

    return null;
  }

}
