/*
 * Merges several PDF documents into one, with the first input acting as the destination that every
 * later input is folded into. PDFUtility parses the first input up front and each later input one
 * at a time, renumbers its objects past the destination's object count, hangs its page tree under
 * the destination's page tree, frees its catalog and appends its objects. PDFDocMerger keeps the
 * arguments and configuration, and in mergeDocs builds a PDFUtility, runs the merge, then adds
 * page numbers, watermarks and security to the consolidated document before writing it. The
 * expected call order is construct, then configure, then call process or mergePDFDocs once. clean
 * then sets needInit, so a later merge call on the same instance only logs an error and returns.
 */
package oracle.apps.xdo.common.pdf.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.config.ConfigReader;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.FormInfoCollector;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.PDFWriter;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.object.Catalog;
import oracle.apps.xdo.template.pdf.object.FPAnnot;
import oracle.apps.xdo.template.pdf.object.FPFormField;
import oracle.apps.xdo.template.pdf.object.Pages;
import oracle.apps.xdo.template.pdf.util.ContentsUtil;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;
import oracle.apps.xdo.template.pdf.util.VersionUtil;

/**
 * Instance state is filled by the constructors and setters, read once by mergeDocs, and partly
 * reset by clean, so each instance performs a single merge.
 */
public class PDFDocMerger
{
  // RCS ID
  public static final String RCS_ID ="$Header: PDFDocMerger.java 115.30 2006/08/17 01:28:39 devuser noship $";
  /**
   * Evaluated during class initialisation, so the header string is registered with VersionInfo as
   * soon as the class is loaded.
   */
  public static final boolean RCS_ID_RECORDED  = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.pdf.util");
  // RCS ID END

  private OutputStream extraTemplate;
  /**
   * Created anew on each mergeDocs call from the stored arguments, and set back to null by clean.
   */
  private PDFUtility pdfConcat;
  private Hashtable pageNumberTable;
  /**
   * When true, mergeDocs logs an error and returns without merging; it is set when a constructor
   * hits an unexpected exception and again by clean after every merge.
   */
  private boolean needInit=false;
  private int fontPostfix;
  /**
   * Null means no page numbering; it is created lazily by the page-number setters or
   * setBackground, and mergeDocs adds numbers only when posX is not the literal "0".
   */
  private FontStruct fontStruct;
  private Type1FontDef type1FontDef;
  private FontController fontFactory;
  /**
   * Single-watermark settings written by the setWatermark-style setters; used only when
   * mWatermarkTables has not been set.
   */
  private Hashtable mWatermarkTable;
  /**
   * Watermark tables whose values are still strings; convertTypes turns them into the typed values
   * cUtil.setWaterMark receives.
   */
  private Hashtable [] mWatermarkTables;
  /**
   * Collects the properties that isSecurityProperty accepts; clean resets it to null, so security
   * settings last for one merge.
   */
  private Properties mSecurityTable;
  private String mTmpDir;
  /**
   * False when "pdf-document-no-field" or "remove-pdf-fields" is "true"; the merge then skips all
   * form field handling and only renumbers and links pages.
   */
  private boolean mAreFields = true;
  protected ArgumentStorage mArgs;
  /**
   * Properties whose names start with "font-substitute", handed to FPUtil.mapFontFromConfig when
   * watermarks are drawn.
   */
  private Properties mFontSubProps;
  /**
   * Passed to PDFParser.defragment after each document is merged; -1 is the default when
   * "pdf-tempfile-max-size" is not configured.
   */
  private long mTempFileLimit = -1;

  // watermark key strings
  public static String WATERMARK_TEXT_DEFAULT = "bg.text.default.value";
  public static String WATERMARK_TEXT = "bg.text.value";
  public static String WATERMARK_POSITION = "bg.text.start.pos";
  public static String WATERMARK_ANGLE = "bg.text.angle";
  public static String WATERMARK_COLOR = "bg.text.color";
  public static String WATERMARK_TO = "bg.where";
  public static String WATERMARK_FONT = "BaseFontName";
  public static String WATERMARK_FONT_SIZE = "FontSize";

  // temporary storage to store merging arguments
  class ArgumentStorage
  {
    public InputStream [] inputStreams;
    public OutputStream outputStream;
    public File [] inputFiles;
    public File outputFile;
  }

  // FontStruct used for storing page number position and font information
  class FontStruct
  {
    String posX = "0";
    String posY = "0";
    String  adobeType1FontName = "Helvetica";
    float fontSize = 8;
    String initialValue = "1";
    String startPageIdx = "0";
  }

  // Merges the parsed documents into the first one, which holds the consolidated document.
  class PDFUtility
  {
    /**
     * Index 0 is the destination for the whole run; later slots are filled one at a time by
     * processWithNoOut and cleared right after their document is merged, so at most two documents
     * are parsed at once.
     */
    private PDFParser [] mPDFParsers;
    /**
     * These four structures come from the first parser and are changed directly by the merge
     * steps, which then write the output from that same parser.
     */
    private Hashtable mDestObjectStorage;
    private Vector mDestObjectNumbers;
    private Vector mDestAllocFlags;
    private Vector mDestReuseNumbers;
    private PDFObjectDictionary mDestObjectDictionary;
    /**
     * Maps a field name to its information table (read through the keys FieldKey, PageKey and
     * WidgetKeys); mergeDupFields adds fields new to the destination, so a later document with the
     * same name is merged into the first occurrence.
     */
    private Hashtable mFieldInfo;
    private String mTempDirectory;
    private ArgumentStorage mArgs;
    private int mInputLength;
    private boolean mAreFields = true;
    /**
     * -1 unless a limit is configured; forwarded to defragment after every merged document.
     */
    private long mTempFileMaxSize = -1;

    /**
     * Wraps documents the caller has already parsed; mInputLength and mFieldInfo are not set here,
     * so processWithNoOut finds no further inputs to read.
     */
    PDFUtility(PDFParser [] parsers, OutputStream outputStream)
    {
      mArgs = new ArgumentStorage();
      mArgs.outputStream = outputStream;
      mPDFParsers = parsers;
      mDestObjectStorage = mPDFParsers[0].getObjectStorage();
      mDestObjectNumbers = mPDFParsers[0].getObjectNumbers();
      mDestAllocFlags = mPDFParsers[0].getAllocFlags();
      mDestReuseNumbers = mPDFParsers[0].getReuseNumbers();
      mDestObjectDictionary = new PDFObjectDictionary(mPDFParsers[0]);
    }

    PDFUtility(File [] inputFiles, File outputFile) throws Exception
    {
      this(inputFiles, outputFile, null);
    }

    PDFUtility(File [] inputFiles, File outputFile, String tempDir) throws Exception
    {
      this(inputFiles, outputFile, tempDir, -1L);
    }

    /**
     * Only the first file is parsed here; the others are parsed one by one in processWithNoOut,
     * which keeps memory bounded when many files are merged.
     */
    PDFUtility(File [] inputFiles, File outputFile, String tempDir, long tempFileMaxSize) throws Exception
    {
      this(tempDir, tempFileMaxSize);
      mArgs.outputFile = outputFile;
      mInputLength = inputFiles.length;
      mPDFParsers = new PDFParser[mInputLength];
      try
      {
        // The stream is closed right after the parser is built, so the code relies on PDFParser
        // having read all it needs during construction.
        FileInputStream fis = new FileInputStream(inputFiles[0]);
        try
        {
          if (mTempDirectory != null)
          {
            mPDFParsers[0] = new PDFParser(fis, mTempDirectory);
          }
          else
          {
            mPDFParsers[0] = new PDFParser(fis);
          }
        }
        finally
        {
          fis.close();
        }
      }
      catch (IOException e)
      {
        // If the first file cannot be read, the merge stops here and the error is passed on.
        Logger.log("The first input to be merged has problem and caused stopping merging", Logger.ERROR);
        Logger.log(e);
        throw e;
      }
      mFieldInfo = mPDFParsers[0].getFormCollector().getFieldInfo();
      mArgs.inputFiles = inputFiles;
      mDestObjectDictionary = new PDFObjectDictionary(mPDFParsers[0]);
      mDestObjectStorage = mPDFParsers[0].getObjectStorage();
      mDestObjectNumbers = mPDFParsers[0].getObjectNumbers();
      mDestAllocFlags = mPDFParsers[0].getAllocFlags();
      mDestReuseNumbers = mPDFParsers[0].getReuseNumbers();
    }

    PDFUtility(InputStream [] inputStreams, OutputStream outputStream) throws Exception
    {
      this(inputStreams, outputStream, null);
    }

    /**
     * Common base for the file and stream constructors: a null or non-existent temporary directory
     * falls back to the java.io.tmpdir system property, and the empty catch covers a property read
     * that throws, leaving the given value in place.
     */
    PDFUtility(String tempDir, long tempFileMaxSize)
    {
      mTempFileMaxSize = tempFileMaxSize;
      mTempDirectory = tempDir;
      // fall back to the system temporary directory
      if (mTempDirectory == null || !new File(mTempDirectory).exists())
      {
        try
        {
          mTempDirectory = System.getProperty("java.io.tmpdir");
        }
        catch (Throwable t)
        {
        }
      }
      mArgs = new ArgumentStorage();
    }

    PDFUtility(InputStream [] inputStreams, OutputStream outputStream, String tempDir) throws Exception
    {
      this(inputStreams, outputStream, tempDir, -1L);
    }

    /**
     * Unlike the file variant, the streams are neither opened nor closed here; the caller keeps
     * ownership of them.
     */
    PDFUtility(InputStream [] inputStreams, OutputStream outputStream, String tempDir, long tempFileMaxSize) throws Exception
    {
      this(tempDir, tempFileMaxSize);
      mArgs.outputStream = outputStream;
      mInputLength = inputStreams.length;
      mPDFParsers = new PDFParser[mInputLength];
      if (mTempDirectory != null)
      {
        // Only the first parser receives the temporary directory; later inputs in processWithNoOut
        // are parsed with the one-argument constructor.
        mPDFParsers[0] = new PDFParser(inputStreams[0], mTempDirectory);
      }
      else
      {
        mPDFParsers[0] = new PDFParser(inputStreams[0]);
      }
      mFieldInfo = mPDFParsers[0].getFormCollector().getFieldInfo();
      mArgs.inputStreams = inputStreams;
      mDestObjectDictionary = new PDFObjectDictionary(mPDFParsers[0]);
      mDestObjectStorage = mPDFParsers[0].getObjectStorage();
      mDestObjectNumbers = mPDFParsers[0].getObjectNumbers();
      mDestAllocFlags = mPDFParsers[0].getAllocFlags();
      mDestReuseNumbers = mPDFParsers[0].getReuseNumbers();
    }

    void processFields(boolean areFields)
    {
      mAreFields = areFields;
    }

    /**
     * Returns null once writeOutput has released the parsers.
     */
    PDFParser getConsolidatedDoc()
    {
      if (mPDFParsers != null && mPDFParsers[0] != null)
      {
        return mPDFParsers[0];
      }
      return null;
    }

    /**
     * The object count of the first document is used as the renumbering offset by every step of a
     * merge; for example, with 120 entries in the destination, object 5 of the next document
     * becomes 125, and consolidate then grows the count for the following document.
     */
    int getNumOfObjects(int idx)
    {
      return mPDFParsers[idx].getObjectNumbers().size();
    }

    /**
     * Runs after replaceReference, hence the root lookup at rootKey + offset; the catalog text is
     * emptied and its allocation flag set to "f" (free), so only the first document's catalog
     * remains once consolidate copies the objects.
     */
    void removeCatalog(int idx)
    {
      int offset = getNumOfObjects(0);
      Integer rootKey = mPDFParsers[idx].getRootKey();
      Integer newRootKey = new Integer(rootKey.intValue() + offset);
      int rootPos = mPDFParsers[idx].getObjectNumbers().indexOf(newRootKey);
      mPDFParsers[idx].getObjectStorage().put(newRootKey, "");
      mPDFParsers[idx].getAllocFlags().setElementAt("f", rootPos);
    }

    // Attaches the page tree of the idx-th document to the page tree of the first document.
    void linkPages(int idx) throws Exception
    {
      int offset = getNumOfObjects(0);
      Integer rootKey = mPDFParsers[idx].getRootKey();
      Integer newRootKey = new Integer(rootKey.intValue() + offset);
      Catalog srcCatalog = (Catalog)Catalog.createInstance((String)mPDFParsers[idx].getObjectStorage().get(newRootKey));
      StringTokenizer srcSt = new StringTokenizer(srcCatalog.getPages());
      Integer srcPagesKey = new Integer(srcSt.nextToken());
      String srcPagesObj = (String)mPDFParsers[idx].getObjectStorage().get(srcPagesKey);
      Pages srcPages = (Pages)Pages.createInstance(srcPagesObj);

      Integer destRootKey = mPDFParsers[0].getRootKey();
      Catalog destCatalog = (Catalog)Catalog.createInstance((String)mDestObjectStorage.get(destRootKey));
      StringTokenizer destSt = new StringTokenizer(destCatalog.getPages());
      Integer destPagesKey = new Integer(destSt.nextToken());
      Pages destPages = (Pages)Pages.createInstance((String)mDestObjectStorage.get(destPagesKey));

      // The generation number is taken from the reuse vector at the same index as the object
      // number, so the reference written into /Kids keeps the source's generation.
      Integer srcGenNo = (Integer)mPDFParsers[idx].getReuseNumbers()
        .elementAt(mPDFParsers[idx].getObjectNumbers().indexOf(srcPagesKey));
      destPages.addKid(srcPagesKey.toString() + " " + srcGenNo.toString() + " R", srcPagesObj);
      mDestObjectStorage.put(destPagesKey, destPages.toString());

      Integer destGenNo = (Integer)mDestReuseNumbers.elementAt(mDestObjectNumbers.indexOf(destPagesKey));
      srcPages.setParent(destPagesKey.toString() + " " + destGenNo.toString() + " R");
      mPDFParsers[idx].getObjectStorage().put(srcPagesKey, srcPages.toString());
    }

    // Renumbers all objects of the idx-th document and the references to them,
    // shifting them by the number of objects of the first document.
    void replaceReference(int idx) throws Exception
    {
      Hashtable newStorage = new Hashtable();
      int offset = getNumOfObjects(0);
      Hashtable objectStorage = mPDFParsers[idx].getObjectStorage();
      Vector objectNumbers = mPDFParsers[idx].getObjectNumbers();
      Vector allocFlags = mPDFParsers[idx].getAllocFlags();
      int size = objectStorage.size();
      for (int i = 0; i < size; i++)
      {
        Integer key = (Integer)objectNumbers.elementAt(i);
        Integer newKey = new Integer(key.intValue() + offset);
        if (!"f".equals(allocFlags.elementAt(i)))
        {
          String obj = (String)objectStorage.get(key);
          StringBuffer buffer = VersionUtil.replace(new StringBuffer(obj), 0, obj.indexOf(" "),
            Integer.toString(key.intValue() + offset));
          // The stream positions are taken once, before any replacement; references at or after
          // the "stream" keyword are left alone so stream data is never edited.
          int streamPos = buffer.toString().indexOf("stream");
          int endStreamPos = buffer.toString().indexOf("endstream");
          int searchPos = 0;
          int refPos;
          // only references before the stream data are replaced
          while ((refPos = buffer.toString().indexOf(" R", searchPos)) != -1
                 && (streamPos == -1 || endStreamPos == -1 || streamPos >= refPos))
          {
            int objNoStart = -1;
            int objNo = -1;
            int genNo = -1;
            StringBuffer digits = new StringBuffer();
            int pos = refPos - 1;
            // read "objNo genNo" backwards from " R"
            while (true)
            {
              char c = buffer.charAt(pos);
              if (c >= '0' && c <= '9')
              {
                digits.insert(0, c);
              }
              else if (digits.length() != 0 && genNo == -1)
              {
                genNo = Integer.parseInt(digits.toString());
                digits = new StringBuffer();
              }
              else if (digits.length() != 0 && objNo != -1)
              {
                Logger.log("This part can be entered...", Logger.STATEMENT);
              }
              else if (digits.length() == 0 && c <= ' ')
              {
                // skip white space
              }
              else
              {
                if (digits.length() != 0)
                {
                  objNo = Integer.parseInt(digits.toString());
                  objNoStart = pos + 1;
                }
                // When only one number precedes " R", as in "/Name 12 R", objNo stays -1 and the
                // match is skipped; after a replacement the search resumes past the " R", adjusted
                // by the length change (for 3 becoming 103, two extra characters).
                if (objNo != -1 && genNo != -1)
                {
                  String oldNo = Integer.toString(objNo);
                  String newNo = Integer.toString(objNo + offset);
                  buffer = VersionUtil.replace(buffer, objNoStart, objNoStart + oldNo.length(), newNo);
                  searchPos = refPos + 2 + (newNo.length() - oldNo.length());
                }
                else
                {
                  searchPos = refPos + 2;
                }
                break;
              }
              pos--;
            }
          }
          newStorage.put(newKey, buffer.toString());
        }
        else
        {
          newStorage.put(newKey, "");
        }
      }
      mPDFParsers[idx].setObjectStorage(newStorage);
      // The vector is renumbered only after the new storage is built, because the loop above still
      // needs the old keys to read the old storage.
      for (int i = 0; i < size; i++)
      {
        Integer key = (Integer)objectNumbers.elementAt(i);
        objectNumbers.setElementAt(new Integer(key.intValue() + offset), i);
      }
    }

    // Appends all objects of the idx-th document to the first document.
    boolean consolidate(int idx) throws Exception
    {
      try
      {
        Hashtable objectStorage = mPDFParsers[idx].getObjectStorage();
        Vector objectNumbers = mPDFParsers[idx].getObjectNumbers();
        Vector reuseNumbers = mPDFParsers[idx].getReuseNumbers();
        Vector allocFlags = mPDFParsers[idx].getAllocFlags();
        int size = objectNumbers.size();
        for (int i = 0; i < size; i++)
        {
          Object key = objectNumbers.elementAt(i);
          mDestObjectNumbers.addElement(key);
          mDestReuseNumbers.addElement(reuseNumbers.elementAt(i));
          mDestAllocFlags.addElement(allocFlags.elementAt(i));
          mDestObjectStorage.put(key, objectStorage.get(key));
        }
        return true;
      }
      catch (Exception e)
      {
        return false;
      }
    }

    // Splits fields existing in both documents into a field and a separate widget annotation.
    void checkIfDupFields(int idx)
    {
      try
      {
        PDFObjectDictionary srcDictionary = new PDFObjectDictionary(mPDFParsers[idx]);
        Hashtable srcObjectStorage = mPDFParsers[idx].getObjectStorage();
        Vector srcObjectNumbers = mPDFParsers[idx].getObjectNumbers();
        Hashtable srcFieldInfo = mPDFParsers[idx].getFormCollector().getFieldInfo();
        Enumeration fieldNames = srcFieldInfo.keys();
        while (fieldNames.hasMoreElements())
        {
          String fieldName = (String)fieldNames.nextElement();
          Hashtable destField = (Hashtable)mFieldInfo.get(fieldName);
          if (destField == null)
          {
            continue;
          }
          Integer destFieldKey = (Integer)destField.get("FieldKey");
          String destFieldObj = (String)mDestObjectStorage.get(destFieldKey);
          // A destination field that already has /Kids is left alone, so each destination field is
          // split at most once even when many inputs share its name.
          if (FormUtil.getAttrIndex("/Kids", destFieldObj) == -1)
          {
            FPFormField destFormField;
            try
            {
              destFormField = new FPFormField(destFieldObj);
            }
            catch (IllegalArgumentException e)
            {
              if (Logger.isEnabled(Logger.EVENT))
              {
                Logger.log("FieldName which causes throwing " + fieldName, Logger.EVENT);
              }
              // When the destination field cannot be parsed, the source side of that name is
              // skipped too; any other exception aborts the remaining names and is only logged.
              continue;
            }
            Integer newWidgetKey = new Integer(((Integer)mDestObjectNumbers.elementAt(mDestObjectNumbers.size() - 1))
              .intValue() + 1);
            String newWidgetRef = newWidgetKey.toString() + " 0 R";
            destFormField.addKid(newWidgetRef);
            mDestObjectStorage.put(destFieldKey, destFormField.toString());
            FPAnnot destAnnot = new FPAnnot(destFieldObj);
            FormUtil.addNewObject(destAnnot.toString(), mDestObjectDictionary);
            // The page comes from the widget's /P entry when present, otherwise from the PageKey
            // recorded by the form collector.
            String pageRef = (String)destAnnot.get("/P");
            Integer pageKey;
            if (pageRef != null)
            {
              StringTokenizer st = new StringTokenizer(pageRef);
              pageKey = new Integer(st.nextToken());
            }
            else
            {
              pageKey = (Integer)destField.get("PageKey");
            }
            Integer annotsKey = FormUtil.getAnnotsKey(pageKey, mDestObjectDictionary);
            if (annotsKey != null)
            {
              String annots = FormUtil.removeRefFromArray(FormUtil.addRefToArray((String)mDestObjectStorage.get(annotsKey),
                newWidgetRef), new StringTokenizer(destFieldObj).nextToken().trim());
              mDestObjectStorage.put(annotsKey, annots);
            }
          }

          Hashtable srcField = (Hashtable)srcFieldInfo.get(fieldName);
          Integer srcFieldKey = (Integer)srcField.get("FieldKey");
          String srcFieldObj = (String)srcObjectStorage.get(srcFieldKey);
          if (FormUtil.getAttrIndex("/Kids", srcFieldObj) == -1)
          {
            FPFormField srcFormField = new FPFormField(srcFieldObj);
            Integer newWidgetKey = new Integer(((Integer)srcObjectNumbers.elementAt(srcObjectNumbers.size() - 1))
              .intValue() + 1);
            String newWidgetRef = newWidgetKey.toString() + " 0 R";
            srcFormField.addKid(newWidgetRef);
            srcObjectStorage.put(srcFieldKey, srcFormField.toString());
            FPAnnot srcAnnot = new FPAnnot(srcFieldObj);
            FormUtil.addNewObject(srcAnnot.toString(), srcDictionary);
            String pageRef = (String)srcAnnot.get("/P");
            Integer pageKey;
            if (pageRef != null)
            {
              StringTokenizer st = new StringTokenizer(pageRef);
              pageKey = new Integer(st.nextToken());
            }
            else
            {
              pageKey = (Integer)srcField.get("PageKey");
            }
            Integer annotsKey = FormUtil.getAnnotsKey(pageKey, srcDictionary);
            if (annotsKey != null)
            {
              srcObjectStorage.put(annotsKey,
                FormUtil.removeRefFromArray(FormUtil.addRefToArray((String)srcObjectStorage.get(annotsKey),
                newWidgetRef), srcFieldKey.toString()));
              // The source field is also removed from its AcroForm /Fields list, so that only its
              // widget remains reachable through the page; only the first "[" and "]" after
              // /Fields are used, so a flat array is assumed.
              Integer acroFormKey = FormUtil.getAcroFormKey(mPDFParsers[idx].getRootKey(), srcDictionary);
              if (acroFormKey != null)
              {
                String acroForm = (String)srcObjectStorage.get(acroFormKey);
                int fieldsPos = acroForm.indexOf("/Fields");
                int arrayStart = acroForm.indexOf("[", fieldsPos);
                int arrayEnd = acroForm.indexOf("]", fieldsPos);
                String fields = FormUtil.removeRefFromArray(acroForm.substring(arrayStart, arrayEnd + 1),
                  srcFieldKey.toString());
                srcObjectStorage.put(acroFormKey,
                  VersionUtil.replace(new StringBuffer(acroForm), arrayStart, arrayEnd + 1, fields).toString());
              }
            }
          }
        }
      }
      catch (Exception e)
      {
        Logger.log(e);
      }
    }

    // Moves the widgets of fields already present in the first document under the existing field.
    void mergeDupFields(int idx)
    {
      try
      {
        Hashtable srcObjectStorage = mPDFParsers[idx].getObjectStorage();
        Vector srcObjectNumbers = mPDFParsers[idx].getObjectNumbers();
        Vector srcAllocFlags = mPDFParsers[idx].getAllocFlags();
        int offset = getNumOfObjects(0);
        Integer rootKey = mPDFParsers[idx].getRootKey();
        Integer newRootKey = new Integer(rootKey.intValue() + offset);
        PDFObjectDictionary srcDictionary = new PDFObjectDictionary(srcObjectStorage, srcObjectNumbers,
          mPDFParsers[idx].getReuseNumbers(), srcAllocFlags);
        Hashtable srcFieldInfo = new FormInfoCollector(srcDictionary, newRootKey).getFieldInfo();
        Enumeration fieldNames = srcFieldInfo.keys();
        while (fieldNames.hasMoreElements())
        {
          String fieldName = (String)fieldNames.nextElement();
          // Unnamed fields, including a name that reads "null" in any case, are never merged by
          // name.
          if (fieldName != null && !"null".equalsIgnoreCase(fieldName))
          {
            Hashtable destField = (Hashtable)mFieldInfo.get(fieldName);
            Hashtable srcField = (Hashtable)srcFieldInfo.get(fieldName);
            if (destField == null)
            {
              mFieldInfo.put(fieldName, srcField);
              continue;
            }
            Integer destFieldKey = (Integer)destField.get("FieldKey");
            String destFieldObj = (String)mDestObjectStorage.get(destFieldKey);
            FPFormField destFormField = new FPFormField(destFieldObj);
            int objPos = destFieldObj.indexOf("obj");
            // The reference is built from the object header: "12 0 obj <<...>>" gives "12 0 R";
            // widget references are derived the same way.
            String destFieldRef = destFieldObj.substring(0, objPos) + "R";
            Vector widgetKeys = (Vector)srcField.get("WidgetKeys");
            int size = widgetKeys.size();
            for (int i = 0; i < size; i++)
            {
              Integer widgetKey = (Integer)widgetKeys.elementAt(i);
              String widgetObj = (String)srcObjectStorage.get(widgetKey);
              FPAnnot widgetAnnot = new FPAnnot(widgetObj);
              widgetAnnot.setParent(destFieldRef);
              srcObjectStorage.put(widgetKey, widgetAnnot.toString());
              int widgetObjPos = widgetObj.indexOf("obj");
              destFormField.addKid(widgetObj.substring(0, widgetObjPos) + "R");
            }
            mDestObjectStorage.put(destFieldKey, destFormField.toString());
          }
        }
      }
      catch (Exception e)
      {
        Logger.log(e);
      }
    }

    // Adds the form fields of the idx-th document to the AcroForm of the first document.
    void processFields(int idx)
    {
      Hashtable srcObjectStorage = mPDFParsers[idx].getObjectStorage();
      try
      {
        Integer destRootKey = mPDFParsers[0].getRootKey();
        Integer destAcroFormKey = FormUtil.getAcroFormKey(destRootKey, new PDFObjectDictionary(mPDFParsers[0]));
        String acroFormRef = null;
        int offset = getNumOfObjects(0);
        Integer srcRootKey = mPDFParsers[idx].getRootKey();
        String srcCatalog = (String)srcObjectStorage.get(new Integer(srcRootKey.intValue() + offset));
        int acroFormPos = srcCatalog.indexOf("/AcroForm");
        if (acroFormPos == -1)
        {
          return;
        }
        // 9 is the length of "/AcroForm"; the value is either an inline dictionary or an indirect
        // reference whose first token is the already-shifted object number.
        String acroForm = FormUtil.getDictionary(acroFormPos + 9, srcCatalog);
        if (acroForm.indexOf("<<") == -1)
        {
          if (acroForm.indexOf("R") == -1)
          {
            return;
          }
          acroFormRef = acroForm;
          StringTokenizer st = new StringTokenizer(acroFormRef);
          acroForm = (String)srcObjectStorage.get(new Integer(st.nextToken()));
        }
        int fieldsPos = acroForm.indexOf("/Fields");
        if (fieldsPos == -1)
        {
          return;
        }
        if (destAcroFormKey == null)
        {
          String destCatalog = (String)mDestObjectStorage.get(destRootKey);
          StringBuffer buf = new StringBuffer(destCatalog);
          // The entry goes one character before the catalog's last ">>", so it lands inside the
          // dictionary.
          int insertPos = destCatalog.lastIndexOf(">>") - 1;
          if (acroFormRef != null)
          {
            buf.insert(insertPos, "/AcroForm " + acroFormRef + " ");
          }
          else
          {
            buf.insert(insertPos, "/AcroForm " + acroForm + " ");
          }
          mDestObjectStorage.put(destRootKey, buf.toString());
          return;
        }
        String fieldRefs = null;
        // 7 is the length of "/Fields"; a content shorter than three characters (such as "[ ]")
        // means no references, since even "1 0 R" has five.
        String fieldsArray = FormUtil.getArray(fieldsPos + 7, acroForm);
        if (fieldsArray != null)
        {
          int bracketPos = fieldsArray.indexOf("[");
          if (bracketPos != -1)
          {
            fieldRefs = fieldsArray.substring(bracketPos + 1, fieldsArray.indexOf("]")).trim();
          }
          else
          {
            fieldRefs = fieldsArray.trim();
          }
          if (fieldRefs.length() < 3)
          {
            return;
          }
        }
        String destAcroForm = (String)mDestObjectStorage.get(destAcroFormKey);
        StringBuffer buf = new StringBuffer(destAcroForm);
        int destFieldsPos = destAcroForm.indexOf("/Fields");
        if (destFieldsPos == -1)
        {
          // Three destination shapes are handled: no /Fields (a new array is inserted after "<<"),
          // an array (refs are inserted before its first "]"), and a single reference (wrapped
          // into an array).
          buf.insert(destAcroForm.indexOf("<<") + 2, "/Fields [" + fieldRefs + "] ");
        }
        else if (new StringTokenizer(destAcroForm.substring(destFieldsPos + 7, destAcroForm.length())).nextToken().trim()
                 .startsWith("["))
        {
          int closePos = destAcroForm.indexOf("]", destFieldsPos);
          StringBuffer fieldsBuf = new StringBuffer();
          fieldsBuf.append(' ').append(fieldRefs).append(' ');
          buf.insert(closePos, fieldsBuf.toString());
        }
        else
        {
          // the /Fields value is a single reference, turn it into an array
          int refEnd = destAcroForm.indexOf("R", destFieldsPos + 7);
          StringBuffer fieldsBuf = new StringBuffer();
          fieldsBuf.append(' ').append(fieldRefs).append(" ]");
          // The later position is filled first so the earlier insert index stays valid: "/Fields 7
          // 0 R" becomes "/Fields 7 0 R 30 0 R ]" and then "/Fields [ 7 0 R 30 0 R ]".
          buf.insert(refEnd + 1, fieldsBuf.toString());
          buf.insert(destFieldsPos + 7, " [");
        }
        mDestObjectStorage.put(destAcroFormKey, buf.toString());
      }
      catch (Exception e)
      {
        Logger.log(e);
      }
    }

    /**
     * Writes the first parser's document to the stored stream (left open for its owner) or to a
     * new file (closed here). A file IOException is logged and rethrown only after every parser is
     * cleaned, so temporary data is released either way. Afterwards getConsolidatedDoc returns
     * null.
     */
    synchronized void writeOutput() throws Exception
    {
      PDFWriter writer = new PDFWriter(mPDFParsers[0]);
      IOException failure = null;
      if (mArgs.outputStream != null)
      {
        writer.generate(mArgs.outputStream, true);
      }
      else if (mArgs.outputFile != null)
      {
        try
        {
          FileOutputStream fos = new FileOutputStream(mArgs.outputFile);
          try
          {
            writer.generate(fos, true);
          }
          finally
          {
            fos.close();
          }
        }
        catch (IOException e)
        {
          Logger.log(e);
          failure = e;
        }
      }
      for (int i = 0; i < mPDFParsers.length; i++)
      {
        if (mPDFParsers[i] != null)
        {
          mPDFParsers[i].clean();
        }
      }
      mPDFParsers = null;
      if (failure != null)
      {
        throw failure;
      }
    }

    /**
     * Merges inputs 1 to n-1 into the first document in input order, without writing. The step
     * order is fixed: linkPages, removeCatalog, consolidate and the field steps all read the
     * offset from the first document's object count, so consolidate, which grows that count, must
     * come last. Each merged parser is freed, and the destination is defragmented before the next
     * input is read.
     */
    synchronized void processWithNoOut() throws Exception
    {
      try
      {
        Runtime runtime = Runtime.getRuntime();
        for (int i = 1; i < mInputLength; i++)
        {
          try
          {
            if (mArgs.inputStreams != null)
            {
              mPDFParsers[i] = new PDFParser(mArgs.inputStreams[i]);
            }
            else if (mArgs.inputFiles != null)
            {
              FileInputStream fis = new FileInputStream(mArgs.inputFiles[i]);
              try
              {
                mPDFParsers[i] = new PDFParser(fis);
              }
              finally
              {
                fis.close();
              }
            }
            if (mAreFields)
            {
              // The order of these steps matters. checkIfDupFields works on the unshifted keys and
              // may append objects to the first document, so it runs before replaceReference reads
              // the offset. mergeDupFields and processFields look up the root as rootKey + offset,
              // so they need the renumbered objects. An inline AcroForm of the first document is
              // moved into its own object first, as processFields would do after the offset is taken.
              FormUtil.getAcroFormKey(mPDFParsers[0].getRootKey(), new PDFObjectDictionary(mPDFParsers[0]));
              checkIfDupFields(i);
              replaceReference(i);
              mergeDupFields(i);
              processFields(i);
            }
            else
            {
              // Without field handling, the renumbered AcroForm of later documents is never linked
              // into the destination catalog.
              replaceReference(i);
            }
            linkPages(i);
            removeCatalog(i);
            consolidate(i);
            deleteParser(i);
            if (Logger.isEnabled(Logger.EVENT))
            {
              Logger.log((i + 1) + "th document is merged", Logger.EVENT);
            }
            mPDFParsers[0].defragment(mTempFileMaxSize);
            runtime.gc();
          }
          catch (Exception e)
          {
            // A failure releases the remaining parsers and reports the one-based input number; for
            // example, a failure on the third input gives "Document #3 looks corrupted.". The
            // outer catch then cleans the first parser before rethrowing.
            Logger.log(e, Logger.STATEMENT);
            deleteRestParsers();
            throw new Exception("Document #" + (i + 1) + " looks corrupted.");
          }
        }
      }
      catch (Exception e)
      {
        if (mPDFParsers != null && mPDFParsers[0] != null)
        {
          mPDFParsers[0].clean();
        }
        throw e;
      }
    }

    /**
     * Only for indexes whose parser has been created; a null slot would throw.
     */
    void deleteParser(int idx)
    {
      mPDFParsers[idx].clean();
      mPDFParsers[idx] = null;
    }

    /**
     * Leaves index 0 alone, since the first parser is cleaned separately by the caller's outer
     * catch.
     */
    void deleteRestParsers()
    {
      if (mPDFParsers == null)
      {
        return;
      }
      int len = mPDFParsers.length;
      for (int i = 1; i < len; i++)
      {
        if (mPDFParsers[i] != null)
        {
          mPDFParsers[i].clean();
        }
        mPDFParsers[i] = null;
      }
    }

    /**
     * Merge and write with nothing in between; PDFDocMerger calls the two halves separately so it
     * can decorate the merged document before it is written.
     */
    void process() throws Exception
    {
      processWithNoOut();
      writeOutput();
    }
  }

  /**
   * Default configuration is applied with ignoreUnregisteredProps set to true, which only fills an
   * unset temp directory; this lets values from later setConfig calls or constructors win.
   */
  protected PDFDocMerger()
  {
    Logger.init();
    mWatermarkTable = new Hashtable(10);
    fontFactory = new FontController();
    type1FontDef = new Type1FontDef();
    mArgs = new ArgumentStorage();

    //
    // Apply default config.
    //
    applyDefaultConfig();
  }

  /*=========================================================================================================
   * Constructor: PDFDocMerger
   * Description: Instantiate PDFDocMerger, which merges inputStreams and generate outputs to outputStream.
   *
   * @param inputStreams the collection of PDF InputStream to merge
   * @param outputStream output which outputs merged contents.
   *
   * @throws NullPointerException if outputStream or inputStreams is null
   *========================================================================================================*/
  public PDFDocMerger(final InputStream [] inputStreams, final OutputStream outputStream) throws NullPointerException
  {
    // A null array makes inputStreams.length throw NullPointerException, which is rethrown like
    // the explicit checks; an empty array passes here and only fails once mergeDocs parses index
    // 0.
    this();
    try
    {
      int len = inputStreams.length;

      for(int i = 0 ;i < len; ++i)
      {
        if(inputStreams[i] == null)
        {
          throw new NullPointerException(i    + "th inputStream is null");
        }
      }
      if(outputStream == null)
      {
        throw new NullPointerException("OuputStream is null");
      }
      //
      // Keep the arguments
      //
      mArgs.inputStreams = inputStreams;
      mArgs.outputStream = outputStream;
    }catch(NullPointerException ne)
    {
      throw ne;
    }catch(Exception e)
    {
      Logger.log(e);
      needInit = true;
    }
  }

  /**
   * Merges inputStreams into outputStream, with tmpDir as the temporary directory
   * (the "system-temp-dir" setting).
   */
  public PDFDocMerger(final InputStream [] inputStreams, final OutputStream outputStream, String tmpDir)
    throws NullPointerException
  {
    // A non-null tmpDir overrides any configured temporary directory, while a null one is ignored
    // by setConfig and keeps the configured value.
    this(inputStreams, outputStream);
    setConfig("system-temp-dir", tmpDir);
  }

  /*=========================================================================================================
   * Constructor: PDFDocMerger
   * Description: Instantiate PDFDocMerger, which merges inputFiles and generate outputs to outputFile
   *
   * @param inputFiles the collection of input PDF File to merge
   * @param outputFile output which outputs merged contents.
   * @throws NullPointerException if outputFile or inputFiles is null
   *========================================================================================================*/
  public PDFDocMerger(final File [] inputFiles, final File outputFile) throws NullPointerException
  {
    // Same validation as the stream constructor, applied to the File pair.
    this();
    try
    {
      int len = inputFiles.length;

      for(int i = 0 ;i < len; ++i)
      {
        if(inputFiles[i] == null)
        {
          throw new NullPointerException("The inputStreams["    + i+"] is null");
        }
      }
      if(outputFile == null)
      {
        throw new NullPointerException("outputFile is null");
      }
      //
      // Keep the arguments
      //
      mArgs.inputFiles = inputFiles;
      mArgs.outputFile = outputFile;
    }catch(NullPointerException ne)
    {
      throw ne;
    }catch(Exception e)
    {
      Logger.log(e);
      needInit = true;
    }
  }

  //
  // Description: Returns the default system set
  // Returns: the default config properties
  //
  private Properties getDefaultSystemConfig()
  {
    // Returns null when no core config location is known or reading fails; setConfig(Properties,
    // boolean) then returns without change. The locale used is whatever the new FontController
    // has, since setLocale cannot have been called yet.
    Properties sysConfigProps = null;
    
    //
    // Read system config.
    //
    try
    {
      try
      {
        String location = ConfigLocation.getPath(ConfigLocation.CORE);
        if ((location != null) && (!"".equals(location)))
        {
          sysConfigProps = ConfigReader.read(location, fontFactory.getLocale());
        }
      }
      catch (Exception e)
      {
        Logger.log(e);
      }
    }
    catch (Throwable ea)
    {
    }

    //
    // Return the system config properties.
    //
    return sysConfigProps;
  }

  /*=========================================================================================================
   * Method: getTempDir
   * Description: Returns the temporary location.
   * Return type: String - Temporary Location
   *========================================================================================================*/

  protected String getTempDir()
  {
    //
    // return the temporary location.
    //
    return mTmpDir;
  }

  /*=========================================================================================================
   * Method: applyDefaultConfig
   * Description: Reads the default config properties and apply it.
   *========================================================================================================*/

  protected void applyDefaultConfig()
  {
    //
    // Set the defualt config.
    //

    setConfig(getDefaultSystemConfig(), true);
  }

  /*=================================================================================================
   * Method Name: process
   * Description: merge documents and generate outputs.
   *==================================================================================================*/

  public void process() throws XDOException
  {
    // Any failure, including a NullPointerException for missing arguments, is rethrown as an
    // XDOException that carries only the original exception's toString text.
    try
    {
      mergeDocs();

    }catch(Exception e)
    {
      throw new XDOException(e.toString());
    }
  }

  /*=========================================================================================================
   * Method Name: mergePDFDocs
   * Description: merge documents and generate outputs.
   *========================================================================================================*/

  public void mergePDFDocs() throws NullPointerException
  {
    // Failures are logged and not rethrown, so a caller of this method can only detect them from
    // the log.
    try
    {
      mergeDocs();

    }catch(Exception e)
    {
      Logger.log(e);
    }
  }

  /**
   * Runs the merge, then decorates the consolidated document in the order page numbers,
   * watermarks, security, and writes it last, so each decoration applies to the merged pages. The
   * finally block always calls clean.
   */
  protected void mergeDocs() throws NullPointerException, Exception
  {

    if(needInit)
    {
      Logger.log("PDFDocMerger needs to be initialized before calling mergePDFDocs()", Logger.ERROR);
      return;
    }

    // A null temp directory is passed when none is set or it does not exist, so PDFUtility falls
    // back to java.io.tmpdir; the configured temp file limit is passed in both cases.
    try
    {
      //
      // Create an instance of pdfConcat object.
      // According to input parameters, different constructor of PDFUtility is called.
      //

      if (mTmpDir == null || !new File(mTmpDir).exists())
      {
    	  if (mArgs.inputStreams != null && mArgs.outputStream != null)
          {
            pdfConcat = new PDFUtility(mArgs.inputStreams, mArgs.outputStream, null, mTempFileLimit);
          }else if(mArgs.inputFiles != null && mArgs.outputFile != null)
          {
            pdfConcat = new PDFUtility(mArgs.inputFiles, mArgs.outputFile, null, mTempFileLimit);
          }
      }
      else
      {
          if (mArgs.inputStreams != null && mArgs.outputStream != null)
          {
            pdfConcat = new PDFUtility(mArgs.inputStreams, mArgs.outputStream, mTmpDir, mTempFileLimit);
          }else if(mArgs.inputFiles != null && mArgs.outputFile != null)
          {
            pdfConcat = new PDFUtility(mArgs.inputFiles, mArgs.outputFile, mTmpDir, mTempFileLimit);
          }
      }

      // if pdfConcat is null, there is nothing to merge.
      if(pdfConcat == null)
      {
        throw new NullPointerException("You can't call mergePDFDocs() twice without re-initialization");
      }

      //
      // Set if the form fields should be removed or not.
      //
      pdfConcat.processFields(mAreFields);

      //
      // Do actual processing.
      //
      pdfConcat.processWithNoOut();
      // After processWithNoOut, the first parser holds every input; writeOutput is deferred so the
      // steps below edit that merged document.
      PDFParser docParser = pdfConcat.getConsolidatedDoc();
      
      //
      // Update document summary.
      //
      FormUtil.modifyDocSummary(docParser.getInfoKey(), docParser.getObjectStorage(), "Oracle XML Publisher 5.6.3");
      PDFObjectDictionary pdfDoc;
      // following methods are used only for applying page numbers
      if(fontStruct != null && !"0".equals(fontStruct.posX))
      {
        pdfDoc = new PDFObjectDictionary(docParser);

        if(docParser != null)
        {
          // decorate with default settings if page numbers are needed
          String baseFontName, tmpFontName;
          Vector objNoColl;
          Integer nextObjectNo;
          baseFontName = fontStruct.adobeType1FontName;
          // Two objects are added, an encoding and then a Type 1 font definition, each under the
          // next free number; FontKey records the second number, the font definition's.
          tmpFontName = FPUtil.getAvailableFontName(docParser);
          objNoColl = docParser.getObjectNumbers();
          nextObjectNo = FormUtil.getNextObjectNo(objNoColl);
          String encodingDefStr =
            type1FontDef.getEncodingDef(nextObjectNo.toString());
          FormUtil.addNewObject(encodingDefStr, pdfDoc);
          nextObjectNo = FormUtil.getNextObjectNo(objNoColl);
          String fontDefStr =
            type1FontDef.getFontDef(baseFontName, tmpFontName, nextObjectNo.toString());
          FormUtil.addNewObject(fontDefStr, pdfDoc);
          // Keys read by ContentsUtil.addPageNumbers; pageNumberStartIdx is the zero-based page
          // from which numbering starts.
          Hashtable PageNumberInfoTable = new Hashtable();
          PageNumberInfoTable.put("BaseFontName", baseFontName);
          PageNumberInfoTable.put("FontName", tmpFontName);
          PageNumberInfoTable.put("FontSize", new Float(fontStruct.fontSize));
          PageNumberInfoTable.put("FieldValue", fontStruct.initialValue);
          PageNumberInfoTable.put("pageNumberStartIdx", fontStruct.startPageIdx);
          PageNumberInfoTable.put("FontKey", nextObjectNo);
          String [] posPair = new String[]{"0","0"};
          posPair[0] = fontStruct.posX;
          posPair[1] = fontStruct.posY;
          PageNumberInfoTable.put("pageNumberStartPos", posPair);
          ContentsUtil cUtil = docParser.getContentsUtil();
          cUtil.addPageNumbers(PageNumberInfoTable);
        }
      }

      //
      // Get the content contentUtil
      //
      ContentsUtil cUtil = docParser.getContentsUtil();

      //
      // Check if watermarks should be applied or not.
      //
      if (mWatermarkTables != null)
      {
        mWatermarkTables = convertTypes(mWatermarkTables);
        Vector fontObjKeys = FPUtil.mapFontFromConfig(mFontSubProps, fontFactory, docParser);
        cUtil.setFontController(fontFactory);
        int len = mWatermarkTables.length;
        for (int i = 0; i < len; i++)
        {
        	if(mWatermarkTables[i] != null)
        	{
        	  cUtil.setWaterMark(mWatermarkTables[i], fontObjKeys);	
        	}
        }
        FPUtil.embedSubsetTTF(docParser.getPDFObjectDictionary(), fontFactory);
      }
      else
      {
    	  // Any call to a single-watermark setter makes the table non-empty and triggers drawing.
    	  if (mWatermarkTable.size() > 0)
          {
        	//
            // Set background watermark
            //
            Vector fontObjKeys = FPUtil.mapFontFromConfig(mFontSubProps, fontFactory, docParser);
            cUtil.setFontController(fontFactory);
            cUtil.setWaterMark(mWatermarkTable, fontObjKeys);
            FPUtil.embedSubsetTTF(docParser.getPDFObjectDictionary(), fontFactory); 
          }
      }

      //
      // Check if security should be applied.
      //
      if ((mSecurityTable != null) && (mSecurityTable.size() > 0))
      {
        String securityFlag = (String)mSecurityTable.get("pdf-security");
        // If the security flag is not set to true, don't apply security.
        if (("true".equalsIgnoreCase(securityFlag)) || (securityFlag == null))
        {
          cUtil.setSecurity(mSecurityTable);
        }
      }

      //
      // Write the document to the output streams.
      //
      pdfConcat.writeOutput();

    }catch(Exception e)
    {
      // The exception is rethrown unchanged; process wraps it, while mergePDFDocs only logs it.
      Logger.log(e, Logger.STATEMENT);
      throw e;
    }finally
    {
      //
      // Do the cleansing.
      //
      clean();
    }
  }


  /*=================================================================================================
   * Method: clean
   * Description: Cleans up the previous process and make it ready for next iteration.
  ==================================================================================================*/
  private void clean()
  {
    try
    {
      //
      // Clean up the temp files.
      //
      fontFactory.cleanup();
    }catch(Exception e)
    {
      // ignore this error since the clean happens even there is an exception
    }
    //
    // This will force to removed to be garbage collected.
    //
    fontFactory = null;
    pageNumberTable = null;
    pdfConcat = null;
    needInit = true;
    mTmpDir = null;
    mSecurityTable = null;
  }// end of clean


  /*=================================================================================================
   * Method Name: setPageNumberCoordinates
   * Description: Sets the page number coordinates.
   *==================================================================================================*/
  public void setPageNumberCoordinates(float x, float y)
  {
    if(fontStruct == null)
    {
      fontStruct = new FontStruct();
    }
    fontStruct.posX = Float.toString(x);
    fontStruct.posY = Float.toString(y);
  }

  /*=================================================================================================
   * Method Name: setPageNumberFontInfo
   * Description: Sets the page number font information
   *==================================================================================================*/
  public void setPageNumberFontInfo(String fontName, float fontSize)
  {
    // Names the font controller does not recognise as Adobe Type 1 fall back to Helvetica, while
    // setBackground falls back to Courier.
    if(fontStruct == null)
    {
      fontStruct = new FontStruct();
    }
    if(fontFactory.isAdobeType1Font(fontName))
    {
      fontStruct.adobeType1FontName = fontName;
    }else
    {
      fontStruct.adobeType1FontName = "Helvetica";
    }
    fontStruct.fontSize = fontSize;
  }

  /*=================================================================================================
   * Method Name: setPageNumberValue
   * Description: Sets the page number value.
   *==================================================================================================*/
  public void setPageNumberValue(int initialValue) throws IllegalArgumentException
  {
    // Index 1 means numbering starts on the first page, stored as "0".
    setPageNumberValue(initialValue, 1);
  }

  /*=================================================================================================
   * Method Name: setPageNumberValue
   * Description: Sets the page number value and the page index.
   *==================================================================================================*/
  public void setPageNumberValue(int initialValue, int pageIdx)
    throws IllegalArgumentException
  {
    // initialValue is stored before pageIdx is checked, so a rejected call still changes it; the
    // specific message is replaced by the generic one in the catch. For example, (5, 3) stores "5"
    // and "2".
    if(fontStruct == null)
    {
      fontStruct = new FontStruct();
    }
    try
    {
      fontStruct.initialValue = Integer.toString(initialValue);
      if(pageIdx  <=  0)
      {
        throw new IllegalArgumentException("The startPageIndex argument can't be less or equal to 0");
      }
      fontStruct.startPageIdx = Integer.toString(pageIdx - 1); // array starts from 0, but we want to use 1 as a starting value so we do this

    }catch(Exception npe)
    {
      throw new IllegalArgumentException("The arguments are invalid");
    }
  }

  /*=================================================================================================
   * Method Name: setBackground
   * Description: Sets the background using the InputStream.
   *==================================================================================================*/
  public void setBackground(final InputStream bgStream) throws NullPointerException
  {
    // Parses the background only to read a "@pagenum@" field; its pages are not kept, since the
    // parser is cleaned in finally. Position comes from the first widget's rectangle and a font
    // size of 0 becomes 10. Parse failures are logged and the method returns, possibly leaving
    // fontStruct partly filled.
    PDFParser parser = null;
    try
    {
      if(bgStream == null)
      {
        throw new NullPointerException("The background InputStream is null");
      }
      parser = new PDFParser(bgStream);

      /* checking if there is specified page number field */
      pageNumberTable =
        (Hashtable)parser.getFormCollector().getFieldInfo().get("@pagenum@");


      if(pageNumberTable != null)
      {
        fontStruct = new FontStruct();
        /*
          this is needed, since in order to apply page number correctly,
          we need to know x,y coordinates, font info, and other info
        */
        Vector widgetKeys = (Vector)pageNumberTable.get("WidgetKeys");
        Integer key = (Integer)widgetKeys.elementAt(0);

        String [] pair = FormUtil.getRectangle(FormUtil.getRectArray(key, parser.getObjectStorage()));
        fontStruct.posX = pair[0];
        fontStruct.posY = pair[1];
        String fontName = (String)pageNumberTable.get("BaseFontName");
        String fieldValue = (String)pageNumberTable.get("FieldValue");

        if(fieldValue != null)
        {
          fontStruct.initialValue = fieldValue;
        }

        if(fontFactory.isAdobeType1Font(fontName))
        {
          fontStruct.adobeType1FontName = fontName;
        }else
        {
          fontStruct.adobeType1FontName = "Courier";
        }
        Integer fontSize  = (Integer)pageNumberTable.get("FontSize");
        if(fontSize.intValue() == 0)
        {
          fontStruct.fontSize = 10f;
        }else
        {
          fontStruct.fontSize = fontSize.intValue();
        }
      }
    }catch(FatalException fe)
    {
      Logger.log(fe);
      return;
    }catch(NullPointerException ne)
    {
      throw ne;
    }catch(Exception e)
    {
      Logger.log(e);
      return;
    }finally
    {
      if(parser != null)
      {
        parser.clean();
      }
    }
  }

  /*=================================================================================================
   * Method Name: setImageWatermark
   * Description: Sets the image watermark and its coordinates
   *==================================================================================================*/
  public void setImageWatermark(InputStream wmStream, float [] xyPair)
  {
    // The stream and array are stored by reference, and the stream is read only later, in
    // mergeDocs.
    mWatermarkTable.put("bg.Image.Value", wmStream);
    mWatermarkTable.put("bg.image.coords", xyPair);
  }

  /*=================================================================================================
   * Method Name: setTextDefaultWatermark
   * Description: Sets the default text watermark value.
   *==================================================================================================*/

  public void setTextDefaultWatermark(String value)
  {
    mWatermarkTable.put("bg.text.default.value", value);
  }

  /*=================================================================================================
   * Method Name: setTextWatermark
   * Description: Sets the watermark and its coordinates
   *==================================================================================================*/

  public void setTextWatermark(String value, float x, float y)
  {
    // The position is stored as float[2], the same form convertTypes produces from an "x,y"
    // string.
    mWatermarkTable.put("bg.text.value", value);
    float [] bgTextCoord = new float [] {x, y};
    mWatermarkTable.put("bg.text.start.pos", bgTextCoord);
  }

  /*=================================================================================================
   * Method Name: setTextWatermarkFont
   * Description: Sets the watermark Font name and size
   *==================================================================================================*/

  public void setTextWatermarkFont(String fontName, int fontSize)
  {
    mWatermarkTable.put("BaseFontName", fontName);
    mWatermarkTable.put("FontSize", new Integer(fontSize));
  }

  /*=================================================================================================
   * Method Name: setWatermarkTo
   * Description: Sets watermark destinations.
   *==================================================================================================*/
  public void setWatermarkTo(int to) throws IllegalArgumentException
  {
    // Converts a one-based page to zero-based: 0 is stored as -1 and accepted, while -1 becomes -2
    // and is rejected with the generic message.
    try
    {
      to--;
      if(to  < -1)
      {
        throw new IllegalArgumentException("The pageIndex argument can't be less or equal to 0");
      }
      mWatermarkTable.put("bg.where", new Integer(to));
    }
    catch(Exception npe)
    {
      throw new IllegalArgumentException("The arguments are invalid");
    }
  }

  /**
   * Each table holds string values, which convertTypes converts during mergeDocs; the array is
   * kept by reference and converted in place.
   */
  public void setWatermarks(Hashtable [] watermarkTableArray)
  {
  	mWatermarkTables = watermarkTableArray;
  }
  
  /**
   * Converts each table in place: no text and no default text sets the slot to null; "100, 200"
   * becomes float {100, 200}, and any other token count becomes {0, 0}. A color with three tokens
   * becomes float[3], otherwise it stays a string. bg.where "2" becomes Integer 1, while negative
   * values stay strings. FontSize becomes an Integer. Each conversion has its own try, so one bad
   * value does not block the rest.
   */
  private Hashtable [] convertTypes(Hashtable [] watermarkTableArray)
  {
  	if(watermarkTableArray == null | watermarkTableArray.length ==0)
  	{
  		return watermarkTableArray;
  	}
  	
  	for (int i = 0, len = watermarkTableArray.length; i < len; i++)
	{
  	  try
  	  {
  	  	
  	  	if(watermarkTableArray[i].get(WATERMARK_TEXT) == null && watermarkTableArray[i].get(WATERMARK_TEXT_DEFAULT) == null)
  	  	{
  	  		watermarkTableArray[i] = null;
  	  		continue;
  	  	}
  	  	
  	  	// position
  	  	try
  	  	{
  	  	  String start_pos_str = (String)watermarkTableArray[i].get(WATERMARK_POSITION);
  	  	  if(start_pos_str != null && !"".equals(start_pos_str))
  	  	  {
  	  	  	StringTokenizer st = new StringTokenizer(start_pos_str, ",");
  	        int tokenNum = st.countTokens();
  	        float [] xyPair = new float[2];
  	        if(tokenNum == 2)
  	        {
  	          xyPair[0] = VersionUtil.parseFloat(st.nextToken().trim());
  	          xyPair[1] = VersionUtil.parseFloat(st.nextToken().trim());
  	        }else
  	        {
  	          xyPair[0] = 0;
  	          xyPair[1] = 0;
  	        }
  	        watermarkTableArray[i].put(WATERMARK_POSITION, xyPair);
  	  	  }
  	  	}
  	  	catch(Exception e)
  	  	{
  	  	  Logger.log(this, "watermark position is specified incorrectly.", Logger.STATEMENT);
  	  	  Logger.log(this, e, Logger.STATEMENT);
  	  	}
 
  	  	
  	  	// color
  	  	try
  	  	{
  	      String color_str = (String)watermarkTableArray[i].get(WATERMARK_COLOR);
  	      if(color_str != null)
  	      {
  	      	StringTokenizer st = new StringTokenizer(color_str, ",");
  	        int tokenNum = st.countTokens();
            if(tokenNum == 3)
            {
              float [] rgbTripple = new float[3];
              rgbTripple[0] = VersionUtil.parseFloat(st.nextToken().trim());
              rgbTripple[1] = VersionUtil.parseFloat(st.nextToken().trim());
              rgbTripple[2] = VersionUtil.parseFloat(st.nextToken().trim());
              watermarkTableArray[i].put(WATERMARK_COLOR, rgbTripple);
            }
  	      }
  	  	}
  	  	catch(Exception e)
  	  	{
  	  	  Logger.log(this, "watermark color is specified incorrectly.", Logger.STATEMENT);
  	  	  Logger.log(this, e, Logger.STATEMENT);
  	  	}
  	  	
  	  	
  	  	// watermark_to
  	  	try
  	  	{
  	  	  String watermark_to = (String)watermarkTableArray[i].get(WATERMARK_TO);
  	  	  if(watermark_to != null)
  	  	  {
  	  	  	int to = Integer.parseInt(watermark_to);
  	  	  	if(to >= 0)
  	  	  	{
  	  	  	  watermarkTableArray[i].put(WATERMARK_TO, new Integer(to-1));	
  	  	  	}
  	  	  }
  	  	}
  	  	catch(Exception e)
	  	{
  	  	  Logger.log(this, "watermark_to is specified incorrectly.", Logger.STATEMENT);
  	  	  Logger.log(this, e, Logger.STATEMENT);	
	  	}
  	  	
  	  	
  	  	// font size
  	  	try
  	  	{
  	  	  String fontSizeStr = (String)watermarkTableArray[i].get(WATERMARK_FONT_SIZE);
  	  	  if(fontSizeStr != null)
  	  	  {
  	  	  	watermarkTableArray[i].put(WATERMARK_FONT_SIZE, new Integer(fontSizeStr)); 	
  	  	  }
  	  	  	
  	  	}
  	  	catch(Exception e)
	  	{
  	  	  Logger.log(this, "watermark font size is specified incorrectly.", Logger.STATEMENT);
  	  	  Logger.log(this, e, Logger.STATEMENT);	
	  	}
  	  	
  	  	
  	  }catch(Exception e)
  	  {
  	  	// Reached by failures outside the four inner blocks, such as a null slot in the array.
  	  	Logger.log("Watermark value setting is incorrect, thus, it's not drawn", Logger.EXCEPTION);
  	  	Logger.log(this, e);  	  	  
  	  }


	}
 
  	
  	
  	return watermarkTableArray;
  }
  
  /*=================================================================================================
   * Method Name: setTextWatermarkAngle
   * Description: Sets the watermark angle
   *==================================================================================================*/
  public void setTextWatermarkAngle(int angle)
  {
    // Stored as a string, unlike the typed color and position values.
    mWatermarkTable.put("bg.text.angle", Integer.toString(angle));
  }

  /*=================================================================================================
   * Method Name: setTextWatermarkColor
   * Description: Sets the watermark color based on RGB color coordinate
   *==================================================================================================*/
  public void setTextWatermarkColor(float red, float green, float blue)
  {
    float [] rgbTripple = new float[]{red, green, blue};
    mWatermarkTable.put("bg.text.color", rgbTripple);
  }

  /*=================================================================================================
   * Method Name: setLocale
   * Description: Sets the locale
   *==================================================================================================*/
  public void setLocale(String locale)
  {
    // Forwarded to the font controller; the default configuration was already read in the
    // constructor with the earlier locale and is not read again.
    fontFactory.setLocale(locale);
  }

  /*=================================================================================================
   * Method Name: setLocale
   * Description: Sets the locale
   *==================================================================================================*/
  public void setLocale(final Locale locale)
  {
    setLocale(LocaleUtil.getLocaleString(locale));
  }

  /*=================================================================================================
   * Method Name: setConfig
   * Description: Sets the Config using property name and the property value.
   * Recognized keys are system-temp-dir, pdf-document-no-field, remove-pdf-fields,
   * the pdf security keys, keys starting with font-substitute and pdf-tempfile-max-size.
   * Other keys are ignored.
   *
   * @param  propName  name of the property to set
   * @param  propValue value of the property to set
   *==================================================================================================*/
  public void setConfig(String propName, String propValue)
  {
    // Uses ignoreUnregisteredProps false, so "system-temp-dir" here always replaces any value from
    // the default configuration.
    setConfig(propName, propValue, false);
  }


  /**
   * Matches keys case-insensitively, except the "font-substitute" prefix, which is case-sensitive.
   * Null names or values are ignored after logging, and unknown keys are dropped silently. A
   * "pdf-tempfile-max-size" that is not a number is logged and leaves the previous limit.
   */
  private void setConfig(String propName, String propValue, final boolean ignoreUnregisteredProps)
  {
    if (Logger.isEnabled(Logger.STATEMENT))
    {
      StringBuffer logBuf = new StringBuffer();
      logBuf.append("<=============> PDFDocMerger Properties list <=============>");
      logBuf.append("PropKey : ");
      logBuf.append(propName);
      logBuf.append(" ------ ");
      logBuf.append("PropValue : ");
      // Security values are masked, so passwords never reach the log.
      logBuf.append(isSecurityProperty(propName) ? "********" : propValue);
      Logger.log(logBuf.toString(), Logger.STATEMENT);
    }

    if ((propName == null) || (propValue == null))
    {
      return;
    }

    if ("system-temp-dir".equalsIgnoreCase(propName))
    {
      if ((mTmpDir == null) || !ignoreUnregisteredProps)
      {
        mTmpDir = propValue;
      }
    }
    else if ("pdf-document-no-field".equalsIgnoreCase(propName) || "remove-pdf-fields".equalsIgnoreCase(propName))
    {
      // Any value other than "true" (any case) turns field merging back on, so the last setting
      // wins.
      if ("true".equalsIgnoreCase(propValue))
      {
        mAreFields = false;
      }
      else
      {
        mAreFields = true;
      }
    }
    else if (isSecurityProperty(propName))
    {
      if (mSecurityTable == null)
      {
        mSecurityTable = new Properties();
      }
      mSecurityTable.put(propName, propValue);
    }
    else if (propName.startsWith("font-substitute"))
    {
      if (mFontSubProps == null)
      {
        mFontSubProps = new Properties();
      }
      mFontSubProps.put(propName, propValue);
    }
    else if ("pdf-tempfile-max-size".equalsIgnoreCase(propName))
    {
      try
      {
        mTempFileLimit = Long.parseLong(propValue);
      }
      catch (Throwable t)
      {
        if (Logger.isEnabled(Logger.ERROR))
        {
          StringBuffer sb = new StringBuffer();
          sb.append("propName : ").append(propName).append(" , ");
          sb.append("propValue : ").append(propValue);
          sb.append(" is incorrect. Please specify it correctly.");
          Logger.log(sb.toString(), Logger.ERROR);
        }
      }
    }
  }

  /**
   * Accepts thirteen fixed key names, compared case-insensitively; a null key matches none and
   * yields false.
   */
  private boolean isSecurityProperty(String key)
  {
  	boolean isSecurityProperty = false;

  	// pdf-security
  	if("pdf-security".equalsIgnoreCase(key))
  	{
  	  isSecurityProperty = true;	
  	}
  	// open password
  	else if ("pdf-open-password".equalsIgnoreCase(key))
  	{
  		isSecurityProperty = true;
  	}
  	// permission password
  	else if ("pdf-permissions-password".equalsIgnoreCase(key))
  	{
  		isSecurityProperty = true; 
  	}
  	// permission
  	else if("pdf-permissions".equalsIgnoreCase(key))
  	{ 
  	  isSecurityProperty = true;	
  	}
  	// encryption level
  	else if("pdf-encryption-level".equalsIgnoreCase(key))
  	{
  		isSecurityProperty = true;
  	}
  	// no printing
  	else if ("pdf-no-printing".equalsIgnoreCase(key))
  	{
  		isSecurityProperty = true;
  	}
  	// no change the document
  	else if ("pdf-no-changing-the-document".equalsIgnoreCase(key))
  	{
  		isSecurityProperty = true;
  	}
  	// no coping text or graphics from the document
  	else if ("pdf-no-cceda".equalsIgnoreCase(key))
  	{
  		isSecurityProperty = true; 
  	}
  	// no form field
  	else if ("pdf-no-accff".equalsIgnoreCase(key))
  	{
  		isSecurityProperty = true;
  	}

    // enable accessibility
    else if ("pdf-enable-accessibility".equalsIgnoreCase(key))
    {
      isSecurityProperty = true;
    }
      
    // enable copying
    else if ("pdf-enable-copying".equalsIgnoreCase(key))
    {
      isSecurityProperty = true;
    }

    // changes allowed
    else if ("pdf-changes-allowed".equalsIgnoreCase(key))
    {
      isSecurityProperty = true;
    }
    
    // printing allowed
    else if ("pdf-printing-allowed".equalsIgnoreCase(key))
    {
      isSecurityProperty = true;
    }
    
  	return isSecurityProperty;
  }

  public void setConfig(Hashtable configProps)
  {
    if(configProps == null)
      return;

    Enumeration keys = configProps.keys();
    while(keys.hasMoreElements())
    {
      String propName = (String)keys.nextElement();
      // Each value is cast to String, so a non-String value throws ClassCastException out of this
      // method.
      String propValue = (String)configProps.get(propName);
      setConfig(propName, propValue);
    }
  }

  public void setConfig(Properties configProps)
  {
    setConfig(configProps, false);
  }

  private void setConfig(Properties configProps, final boolean ignoreUnregisteredProps)
  {
    if (configProps == null)
    {
      return;
    }

    Enumeration keys = configProps.keys();
    while(keys.hasMoreElements())
    {
      String propName = (String)keys.nextElement();
      String propValue = (String)configProps.get(propName);
      setConfig(propName, propValue, ignoreUnregisteredProps);
    }
  }

  /**
   * @param argv  [-tmp dir] inputPDF1 inputPDF2 ... outputPDF; the last argument is the output file
   */
  public static void main(String[] argv) throws Exception
  {
    // With "-tmp dir", the inputs are argv[2] to the second-to-last argument, so "-tmp t a.pdf
    // b.pdf out.pdf" merges a.pdf and b.pdf. Without it, every argument but the last is an input,
    // so at least three inputs are needed. Fewer than four arguments only logs the usage.
    if(argv.length < 4)
    {
      Logger.log("The argument should be more than 4", Logger.ERROR);
      Logger.log("usage : java oracle.apps.xdo.common.pdf.util.PDFDocMerger -tmp dir inputPDF1 inputPDF2 outputPDF", Logger.ERROR);
    }else
    {
      int i = 0;

      String tmpDir = null;
      int fileNum;
      int paraStartIdx;

      if("-tmp".equalsIgnoreCase(argv[0]))
      {
        tmpDir = argv[1];
        fileNum = argv.length - 3;
        paraStartIdx = 2;
      }else
      {
        fileNum = argv.length - 1;
        paraStartIdx = 0;
      }
      File [] in = new File[fileNum];

      for(i = 0; i < fileNum; ++i)
      {
        in[i] = new File(argv[i+paraStartIdx]);
      }

      File out = new File(argv[argv.length - 1]);

      PDFDocMerger merger = new PDFDocMerger(in, out);
      if(tmpDir != null)
      {
        merger.setConfig("system-temp-dir", tmpDir);
      }

      merger.mergePDFDocs();
    }
  }// end of main

}// end of PDFDocMerger
