/*
 * Reads a PDF template from a path or stream, walks its cross-reference table and cuts the file
 * into one text entry per object, keyed by object number. The entries go into either an in-memory
 * Hashtable or a table class created by reflection from a temp directory. Every constructor runs
 * initialize(), so a parser is fully loaded once built. After that the raw file is released; only
 * the storage, the parallel xref vectors and the trailer values (root, info, file ID, encryption)
 * remain for callers to read or replace. The object dictionary, form collector and contents
 * utility are built from the parser on first request, and clone clears them so a copy rebuilds its
 * own.
 */
package oracle.apps.xdo.template.pdf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.util.ContentsUtil;
import oracle.apps.xdo.template.pdf.util.FPHashtable;
import oracle.apps.xdo.template.pdf.util.PDFFile;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;
import oracle.apps.xdo.template.pdf.util.ScalableHashtable;

/** This class parses the template and stores it into objectStorage by objNumber
 */
public class PDFParser implements Cloneable
{
  public static final String RCS_ID = "$Header: PDFParser.java 115.25 2006/10/18 23:44:49 devone noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf");

  private String pdfPath;
  private InputStream inputPDFStream;
  /**
   * Whole template as read by readPDFFile; used only inside initialize and set to null once every
   * object has been copied out.
   */
  private PDFFile contents;
  private FormInfoCollector formCollector;
  private Xref xref;
  /**
   * Trailer reference to the catalog, such as "1 0 R"; its first token is the root object number.
   */
  private String rootRef;
  /**
   * Cache of the first token of rootRef, filled by getRootKey and overwritten by setRootKey.
   */
  private Integer rootKey;
  private String infoRef = null;

  /**
   * Maps each Integer object number to that object's text from "N G obj" through "endobj" plus
   * CRLF, or to an empty string for a free entry; PDFWriter also accepts byte arrays as values.
   */
  protected Hashtable objectStorage;
  /**
   * Object numbers, generation numbers and the f/n flag from the xref, kept as parallel vectors:
   * element i of each describes the same entry.
   */
  protected Vector objectNumbers;
  protected Vector reuseNumbers;
  protected Vector allocFlags;
  /**
   * Byte offset of each object as given by the xref, keyed by object number.
   */
  protected Hashtable offsetStorage;

  private ContentsUtil initContents;
  private String tmpDir = null;

  protected PDFObjectDictionary mObjDictionary;

  private String[] mFileID;
  /**
   * Object number of the /Encrypt entry when it is an indirect reference; null for an inline
   * dictionary unless set through setSecurityObjectID.
   */
  private Integer mSecurityObjectID;

  /**
   * Set only when debug logging copies the template; PDFWriter reuses it to name its output copy.
   */
  private String mDebugTimestamp;
  // Log files: <timestamp>_pdfform.template.pdf : template
  //            <timestamp>_pdfform.out.pdf : output

  // ALL Font Name
  private Vector mAllFontNames;
  private Vector mAllFieldFontNames;

  /**
   * Class name for the reflective storage; it must be a Hashtable subclass with a public
   * constructor taking one String, the temp directory.
   */
  protected String mObjectStorageClass;

  private String mPDFVersion;

  private boolean mIsEncrypted=false;
  private String mEncryptValue;

  // cached String class for the storage constructor lookup
  static Class stringClass;

  /**
   * Opens the file itself and closes it after parsing, even when parsing fails; an IOException
   * from opening or closing becomes a FatalException.
   */
  public PDFParser(String pdfPath) throws FatalException
  {
    try {
      inputPDFStream = new FileInputStream(pdfPath);
      try {
        initialize();
      } finally {
        inputPDFStream.close();
      }
    } catch (IOException ioe) {
      throw new FatalException("=================> PDF Template can't be found <=================");
    }
  }

  public PDFParser(String pdfPath,String tmpDir) throws FatalException
  {
    try {
      this.tmpDir = tmpDir;
      inputPDFStream = new FileInputStream(pdfPath);
      try {
        initialize();
      } finally {
        inputPDFStream.close();
      }
    } catch (IOException ioe) {
      throw new FatalException("=================> PDF Template can't be found <=================");
    }
  }

  /**
   * Stream forms leave closing the stream to the caller, except that readPDFFile closes the
   * logging wrapper it reads from in debug mode.
   */
  public PDFParser(InputStream inputPDFStream) throws FatalException
  {
    this.inputPDFStream = inputPDFStream;
    initialize();
  }

  /**
   * Passes FPHashtable as the storage class, used whenever a tmpDir is given or the file is in
   * scalable mode; with neither, initialize still builds a plain Hashtable.
   */
  public PDFParser(InputStream inputPDFStream, String tmpDir) throws FatalException
  {
    this(inputPDFStream, "oracle.apps.xdo.template.pdf.util.FPHashtable", tmpDir);
  }
  
  public PDFParser(InputStream inputPDFStream, String objStorageClass, String tmpDir) throws FatalException
  {
    this.inputPDFStream = inputPDFStream;
    this.tmpDir = tmpDir;

    mObjectStorageClass = objStorageClass;
    
    initialize();
  }

  /**
   * Clean-up the objectStorage named as a temporary directory.
   */
  public void clean()
  {
    if(objectStorage instanceof FPHashtable) {
      ((FPHashtable)objectStorage).close();
    } else if(objectStorage instanceof ScalableHashtable) {
      ((ScalableHashtable)objectStorage).cleanup();
    }
  }

  /**
   * In debug mode with an existing log directory the stream is first routed through
   * Logger.logFile, which writes a copy named xdo_<timestamp>_pdfform.template.pdf, and the
   * xdo_<timestamp> prefix is kept for the output copy. Without a stream, the file at pdfPath is
   * read. Any failure is logged and reported as a FatalException.
   */
  private void readPDFFile() throws FatalException
  {
    try {
      if (inputPDFStream != null) {
        if(Logger.isDebugMode() && new File(Logger.getLogDir()).exists()) {
          StringBuffer fname = new StringBuffer();
          fname.append("xdo_");
          fname.append(Logger.getTimeStampStr());
          this.mDebugTimestamp = fname.toString();   // Store.
          inputPDFStream = Logger.logFile(inputPDFStream, fname.append("_pdfform.template.pdf").toString());
          fname = null;

          contents = new PDFFile(inputPDFStream,tmpDir);
          inputPDFStream.close();
          
        } else {
          contents = new PDFFile(inputPDFStream,tmpDir,false);
          this.mDebugTimestamp = null;   
        }
      } else {
        contents = new PDFFile(pdfPath,tmpDir);
      } 

      if (contents != null)
        Logger.log("PDFParser.readPDFFile ---> contents size : " + contents.length(),Logger.STATEMENT);
      else 
        Logger.log("PDFParser.readPDFFile ---> contents is null",Logger.STATEMENT);
    }
    catch(Exception e) {
      Logger.log(e);
      throw new FatalException("Please correct PDF template path and try again");
    }
  }

  private void initialize() throws FatalException
  {
    try {
      Logger.log("PDF template is being read and parsed......",Logger.STATEMENT);
      Logger.log("PDFParser uses this tempDir ::: " + tmpDir,Logger.STATEMENT);
      readPDFFile();

      // In-memory table only when no temp directory is given and the file is not in scalable mode:
      // 100 buckets with load factor 1.0.
      if (tmpDir == null && !contents.isScalableMode()) {
        objectStorage = new java.util.Hashtable(100,1.0f); // default size is a hundred of objects. (hardcode)
      } else {
        if(mObjectStorageClass == null)
          mObjectStorageClass = "oracle.apps.xdo.template.pdf.util.ScalableHashtable";
        Logger.log("Creating new hashtable of type: "+mObjectStorageClass, Logger.STATEMENT);
        // The storage class is created reflectively with tmpDir as its constructor argument.
        objectStorage = (Hashtable) Class.forName(mObjectStorageClass).getConstructor(new Class[]{ stringClass!= null? stringClass: (stringClass = classForName("java.lang.String"))}).newInstance(new Object[]{tmpDir});
      }

      // Xref parses the cross-reference table and trailer from contents; every value below comes
      // from it.
      xref = new Xref(contents);
      objectNumbers = xref.getObjNumbers();
      reuseNumbers = xref.getReuseNumbers();
      allocFlags = xref.getAllocFlags();
      offsetStorage = xref.getOffsetStorage();
      // /Info is optional in the trailer
      infoRef = xref.getInfoRef();
      rootRef = new String(xref.getRootRef());
      
      mFileID = xref.getFileID();
      mPDFVersion = xref.getVersion();
      mIsEncrypted = xref.isEncrypted();
      mEncryptValue = xref.getEncryptValue();

      // Get Object ID of Security Info.
      if(mEncryptValue!=null) {
        int len = mEncryptValue.length();
        for(int i=0;i<len;i++) {
          char ch=mEncryptValue.charAt(i);
          // Skip leading whitespace, then decide from the first visible character: a digit means
          // an indirect reference such as "12 0 R", whose first token 12 becomes the security
          // object ID; '<' means an inline dictionary with no ID; any other character keeps the
          // scan going.
          if(ch>' ') {
            if(ch>='0' && ch<='9') {
              StringTokenizer eksp = new StringTokenizer(mEncryptValue);
              mSecurityObjectID = new Integer(eksp.nextToken());
              break;
            }
            if(ch=='<') {
              break;
            }
          }
        }
      }

      // The xref is no longer needed; its vectors and table are already held in fields.
      xref = null;

      String objHeader ;
      String sObj ;
      int offset;

      for (int i=0; i < objectNumbers.size(); i++) {
        // Header text expected at the object's start; object 5 with generation 0 gives "5 0 obj".
        objHeader = ((Integer)objectNumbers.elementAt(i)).toString() + " " + ((Integer)reuseNumbers.elementAt(i)).toString() + " obj";

        int startIndex = -1;
        int beginIndex = 0;

        String alloc = (String)allocFlags.elementAt(i);
        offset = ((Integer)offsetStorage.get(objectNumbers.elementAt(i))).intValue();
        if (alloc.equals("f")) {
          // free entry, no object body
          startIndex = -1;
        } else {
          // The xref offset is trusted only when the header text is found exactly there; otherwise
          // the whole file is searched from the start.
          if (!objHeader.equals(contents.substring(offset,offset+objHeader.length()))) {
          startIndex = searchIndex (beginIndex, objHeader);
        } else {
          startIndex = offset;
        }
        }

        String endObj;
        if (startIndex >= 0) {
          // Adding 6, the length of "endobj", keeps the keyword itself in the stored text.
          endObj = contents.substring(startIndex, contents.indexOf("endobj",startIndex)+6);
          sObj = endObj + "\r\n"; // insert new line for object..
        } else {
          sObj = "";
        }

         // Free entries are stored too, as empty strings, so every xref object number has a key.
         objectStorage.put(objectNumbers.elementAt(i),sObj);
      }

      // The raw file is not needed once all objects are stored separately.
      contents.cleanup();
      contents = null;

      Logger.log("The template parsing is done......",Logger.STATEMENT);
    } catch(FatalException ex) {
      throw ex;
    } catch(Exception e) {
      e.printStackTrace();
      throw new FatalException("The template seems to be in either corrupted one or newer version than PDF1.4");
    }
  }

  /**
   * Built on first call from the object dictionary and the root object number, then reused.
   */
  public FormInfoCollector getFormCollector()
  {
    if (this.formCollector == null)
      this.formCollector = new FormInfoCollector(this.getPDFObjectDictionary(), this.getRootKey());
    return this.formCollector;
  }

  /**
   * First token of the /Info reference, so "3 0 R" gives 3; null when the trailer has no /Info.
   * Unlike getRootKey, the result is not cached.
   */
  public Integer getInfoKey()
  {
    if (infoRef != null) {
      StringTokenizer eksp = new StringTokenizer(infoRef);
      return new Integer(eksp.nextToken());
    }
    return null;
  }

  public String getInfoRef()
  {
    return infoRef;
  }

  /**
   * Counts every xref entry, free ones included, and returns the count as text.
   */
  protected String getNoOfObj()
  {
      return Integer.toString(objectNumbers.size());
  }

  public String getRoot()
  {
    return rootRef;
  }

  public Integer getRootKey()
  {
    if(rootKey == null) {
      StringTokenizer eksp = new StringTokenizer(getRoot());
      rootKey = new Integer(eksp.nextToken());
    }
    return rootKey;
  }

  /**
   * Replaces only the object number in rootRef and keeps the rest: rootRef "1 0 R" with key 7
   * becomes "7 0 R", and a missing rootRef becomes "7 0 R" as well. The cache is set too, so
   * getRootKey returns key without re-parsing.
   */
  public void setRootKey(Integer key)
  {
    rootKey = key;
    StringBuffer buff = new StringBuffer();
    buff.append(rootKey.toString());
    // get reference
    if(rootRef != null) {
      StringTokenizer eksp = new StringTokenizer(rootRef);
      // without the first token, key number
      eksp.nextToken();
      while(eksp.hasMoreTokens()) {
        buff.append(' ');
        buff.append(eksp.nextToken());
      }
    } else {
      buff.append(" 0 R");
    }
    rootRef = buff.toString();
  }


  /**
   * Returns the live table; whatever callers put in it is what PDFWriter writes.
   */
  public Hashtable getObjectStorage()
  {
      return objectStorage;
  }

  /**
   * The old table is cleaned before it is replaced, so a disk-backed table passed out earlier must
   * not be used after this call.
   */
  public void setObjectStorage(Hashtable obj)
  {
    // Clean up extra memory before remove.
    clean();
    objectStorage=obj;
  }

  public Vector getObjectNumbers()
  {
      return objectNumbers;
  }

  /**
   * Replaces only objectNumbers; reuseNumbers and allocFlags must still match it index by index.
   */
  public void setObjectNumbers(Vector obj)
  {
      objectNumbers = obj;
  }

  public Vector getReuseNumbers()
  {
      return reuseNumbers;
  }

  public Vector getAllocFlags()
  {
      return allocFlags;
  }

  /**
   * Both reference getters create the ContentsUtil on first use and then share it.
   */
  public String get_q_ref() {
    if (initContents==null)
      initContentsUtil();
    return this.initContents.getRef_q();
  }

  public String get_Q_ref() {
    if (initContents==null)
      initContentsUtil();
    return this.initContents.getRef_Q();
  }

  private void initContentsUtil() {
      initContents=new ContentsUtil(this);
    }

  public ContentsUtil getContentsUtil() {
    if(initContents==null)
      initContentsUtil();
    return this.initContents;
  }

  /**
   * The dictionary is built over this parser on first call and reused afterwards.
   */
  public PDFObjectDictionary getPDFObjectDictionary()
  {
    if(mObjDictionary == null)
      mObjDictionary = new PDFObjectDictionary(this);
    return mObjDictionary;
  }

  public String[] getFileID()
  {
    return mFileID;
  }

  /**
   * Set File ID to Parser.
   **/
  public void setFileID(String[] ids)
  {
    mFileID = ids;
  }
  
  /**
   * Set Encrypttion Object ID to Parser.
   **/
  public void setSecurityObjectID(Integer objID) 
  {
    mSecurityObjectID = objID;
  }
  
  /**
   * Returns Encrypttion Object ID.
   **/
  public Integer getSecurityObjectID() 
  {
    return mSecurityObjectID;
  }
  
  /**
   * Returns Timestamp for logging. 
   **/
  public String getDebugTimestamp() 
  {
    return mDebugTimestamp;
  }

  /**
   * Returns ALL Font Names.
   **/
  public Vector getAllFontNames()
  {
    return mAllFontNames;
  }

  /**
   * Set ALL Font Names.
   **/
  public void setAllFontNames(Vector fontNames)
  {
    mAllFontNames = fontNames;
  }

  /**
   * Returns Font Names of Fields.
   **/
  public Vector getAllFieldFontNames()
  {
    return mAllFieldFontNames;
  }
  /**
   * Set Font Names of Fields.
   **/
  public void setAllFieldFontNames(Vector fontNames)
  {
    mAllFieldFontNames = fontNames;
  }

  /**
   * super.clone shares every field, so the five xref-derived collections are given their own
   * clones and adding or removing entries in one parser's tables leaves the other's alone. The
   * three helpers were built against the original parser, so they are cleared and rebuilt for the
   * copy on first use.
   */
  public Object clone() throws CloneNotSupportedException 
  {
    PDFParser np = (PDFParser)super.clone();
    // Deep copy.
    np.objectStorage = (Hashtable)objectStorage.clone();
    np.objectNumbers = (Vector)objectNumbers.clone();
    np.reuseNumbers = (Vector)reuseNumbers.clone();
    np.allocFlags = (Vector)allocFlags.clone();
    np.offsetStorage = (Hashtable)offsetStorage.clone();

    // Need to re-collect
    np.mObjDictionary=null;
    np.formCollector=null;
    np.initContents=null;
    
    return np;
  }

  /**
   * Finds the real start of an object header when the xref offset does not point to it.
   * Returns the last match that is not preceded by a digit, or -1 if there is none.
   */
  private int searchIndex(int beginIndex, String objHeader) throws Exception
  {
    int found = -1;
    while (true) {
      // The loop ends only through the StringIndexOutOfBoundsException handler, reached when the
      // substring before an index of -1 falls outside the contents; the last accepted match is
      // then returned.
      int index = contents.indexOf(objHeader, beginIndex);
      // The next search starts 7 characters on, the length of the shortest header such as "1 0
      // obj".
      beginIndex = index + 7;
      try {
        // a digit before the match means it belongs to another object number
        Integer.parseInt(contents.substring(index - 1, index));
      } catch (NumberFormatException nfe) {
        // No digit precedes this match, so it counts, and any later match of the same kind
        // replaces it. For example, "5 0 obj" also matches inside "15 0 obj", and the '1' before
        // that match rejects it.
        found = index;
      } catch (StringIndexOutOfBoundsException sioobe) {
        return found;
      }
    }
  }

  /**
   * Returns true if this PDF format is supported. Currently the supported formats
   * are unencrypted PDF Ver-1.4.
   * Returns false otherwise.
   */
  public boolean isSupported() {
    // The version must be exactly "1.4"; "1.3" also returns false.
    if("1.4".equals(mPDFVersion) && !mIsEncrypted) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns true for Encrypted PDF.
   */
  public boolean isEncrypted() {
    return mIsEncrypted;
  }

  public String getEncryptValue() {
    return mEncryptValue;
  }

  /**
   * Defragment the Storage File.
   * @param blockLimit the block limit passed to the storage defragmentation.
   **/
  public void defragment(long blockLimit) {
    // Only FPHashtable storage is defragmented; for any other table the call does nothing.
    if(objectStorage instanceof FPHashtable) {
      ((FPHashtable)objectStorage).defragment(blockLimit);
    }
  }

  /**
   * Returns the class of the given name.
   **/
  static Class classForName(String className) {
    // Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lookup can sit
    // inside the storage-creation expression.
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
