package oracle.apps.xdo.template.pdf.book;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.pdf.util.PDFDocSplitter;
import oracle.apps.xdo.common.pdf.util.PDFUtil;
import oracle.apps.xdo.template.PropertyManager;
import oracle.apps.xdo.template.pdf.PDFParser;

/**
 * PDFReportBinder is a wrapper class for the PDFBookBinder object.
 * By using PDFReportBinder, you avoid having to understand the book XML
 * control file language.
 */
public class PDFReportBinder
{
  public static final String RCS_ID = "$Header: PDFReportBinder.java 115.2 2005/10/31 14:27 devuser noship $";
  /**
   * Registers RCS_ID when the class loads.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.pdf.book");

  public PDFReportBinder()
  {
    init();
  }

  /*==============================================================*
   * Variables
   *--------------------------------------------------------------*/

  protected Object mInputPDF;
  protected String mTmpDir;
  protected Properties mConfig;
  protected Object mCoverPageTemplate;
  protected Object mEndPageTemplate;
  protected Object mPageNumTemplate;
  protected int mMaxPages;
  protected int mExtraPages;
  protected int mStartingVolumeNumber;
  protected boolean mUseScalableFeature;

  /*==============================================================*
   * Initialization
   *--------------------------------------------------------------*/

  /**
   * Initialize state varaibles
   */
  protected void init()
  {
    mInputPDF = null;
    mTmpDir = null;
    mConfig = null;
    mCoverPageTemplate = null;
    mEndPageTemplate = null;
    mPageNumTemplate = null;
    // 100 pages per volume is the default, and 0 extra pages means no blank-pages element is
    // written.
    mMaxPages = 100;
    mExtraPages = 0;
    mStartingVolumeNumber = 1;
    mUseScalableFeature = true;
  }

  /*==============================================================*
   * Public Methods
   *--------------------------------------------------------------*/

  /**
   * @param _filename - Path to input RTF file
   */

  public void
    setCoverPageTemplate(String _filename)
  {
    mCoverPageTemplate = _filename;
  }

  /**
   * @param _filename - Path to input RTF file
   */

  public void
    setEndPageTemplate(String _filename)
  {
    mEndPageTemplate = _filename;
  }

  /**
   * @param _filename - Path to input RTF file
   */

  public void
    setPageNumTemplate(String _filename)
  {
    mPageNumTemplate = _filename;
  }

  /**
   * @param _filename - Path to input PDF report file
   */

  public void setInputPDF(String _filename)
  {
    mInputPDF = _filename;
  }

  /**
   * @param _is - InputStream to input RTF file
   */

  public void setCoverPageTemplate(InputStream _is)
  {
    mCoverPageTemplate = _is;
  }

  /**
   * @param _is - InputStream to input RTF file
   */

  public void setEndPageTemplate(InputStream _is)
  {
    mEndPageTemplate = _is;
  }

  /**
   * @param _is - InputStream to input RTF file
   */

  public void setPageNumTemplate(InputStream _is)
  {
    mPageNumTemplate = _is;
  }

  /**
   * @param _is - InputStream to input PDF report file
   */

  public void setInputPDF(InputStream _is)
  {
    mInputPDF = _is;
  }

  /**
   * @param _maxPages - Maximum number of pages for each book/volume.
   */
  public void setMaxPages(int _maxPages)
  {
    mMaxPages = _maxPages;
  }

  /**
   * @param _extraPages - Number of extra pages to leave blank at end (uses MaxPage value).
   */
  public void setExtraPages(int _extraPages)
  {
    mExtraPages = _extraPages;
  }

  /**
   * @param _volumeNumber - The starting volume label number.
   */
  public void setStartingVolumeNumber(int _volumeNumber)
  {
    mStartingVolumeNumber = _volumeNumber;
  }

  /**
   * @param _b - Use code to make pages scalable.
   */
  public void setUseScalable(boolean _b)
  {
    mUseScalableFeature = _b;
  }

  public void
    setConfig(Properties _config)
  {
    mConfig = _config;
  }

  /*==============================================================*
   * Other Methods
   *--------------------------------------------------------------*/

  protected void checkTmpDir(Properties _rtProps)
  {
    // Find tmp directory
    if (_rtProps != null)
      mTmpDir = _rtProps.getProperty("system-temp-dir");

    // A "system-temp-dir" runtime property takes precedence over the JVM default. main sets it
    // from -tmp.
    if (mTmpDir == null)
      mTmpDir = System.getProperty("java.io.tmpdir");

    // Paths are built by plain concatenation with mTmpDir, so it must end with a separator.
    if (!mTmpDir.endsWith(File.separator))
      mTmpDir = mTmpDir + File.separator;
  }

  protected String[] splitDocs(int numPages)
    throws Exception
  {
    String[] outFiles;

    InputStream istream;
    istream = PDFUtil.getInputStream(mInputPDF);
    try {

    PDFDocSplitter splitter = new PDFDocSplitter();
    splitter.setUseScalable(mUseScalableFeature);
    splitter.setConfig(mConfig);
    splitter.setInputPDF(istream);
    // numPages is already reduced for cover and end pages by process().
    splitter.setMaxPages(numPages);
    outFiles = splitter.process();
    } finally {
    // The stream is closed here whether or not the splitter succeeds.
    istream.close();
    }

    return outFiles;
  }

  private static String escapeXml(Object _o)
  {
    String s = String.valueOf(_o);
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '&')
        sb.append("&amp;");
      else if (c == '<')
        sb.append("&lt;");
      else if (c == '>')
        sb.append("&gt;");
      else
        sb.append(c);
    }
    return sb.toString();
  }

  protected String
    createXMLControlFile(String[] inFiles, Vector tmpFiles)
    throws Exception
  {
    InputStream istream;
    int emptyPages = 0, totalExtraPages = 0, coverPages;
    int vstart;
    String file;

    totalExtraPages = 0;

    /* Distribute the extra blank pages over the last volume and new volumes. */

    if (mExtraPages > 0) {
      // Sizes the last split as its page count plus one page each for the cover and end templates.
      int lastSplitSize;
      int availableSpace;

      /* Compute number of sheets on last sheet plus the cover
       * page and ending page.
       */

      istream = PDFUtil.getInputStream(inFiles[inFiles.length - 1]);
      PDFParser pp;
      pp = new PDFParser(istream);
      istream.close();
      lastSplitSize = PDFUtil.getPageCount(pp);

      /* Clean PDF parser object */
      pp.clean();

      if (mCoverPageTemplate != null) {
        lastSplitSize ++;
      }

      if (mEndPageTemplate != null) {
        lastSplitSize ++;
      }

      /* See if we have any extra spaces between sheets or at end. */

      availableSpace = mMaxPages - lastSplitSize;

      // availableSpace is not negative when the split size matches what process() passed in,
      // because splits are already sized to leave room for the cover and end pages.
      if (availableSpace >= mExtraPages) {
        /* We have enough space to hold all of them. */
        emptyPages = mExtraPages;  /* All on last page */
        totalExtraPages = 0;
      } else {
        /* We have less space than what we want to add. */
        emptyPages = availableSpace;  /* Stick what we can on last page */
        totalExtraPages = mExtraPages - emptyPages;
      }
    }

    /* Build the XML control file */

    StringBuffer cfile = new StringBuffer(10000);

    // The bytes are written as UTF-8 below, matching this declaration.
    cfile.append("<?xml version='1.0' encoding='utf-8'?>\n");
    cfile.append("<outline xmlns='");
    cfile.append("http://xmlns.oracle.com/oxp/book/");
    cfile.append("'>\n");

    /* Used for unique volume names. */

    vstart = mStartingVolumeNumber;

    // Volume labels are consecutive from mStartingVolumeNumber, and the extra volumes below carry
    // on the same numbering.
    for (int i = 0; i < inFiles.length; i++) {
      String inputFile;
      inputFile = inFiles[i];

      /* Allocate a unique temp filename for volume. */

      // The book binder writes each volume under its output directory, mTmpDir.
      String name = PDFUtil.getUniqueRandomFilename("volume-" + vstart, "pdf");
      file = mTmpDir + name;
      tmpFiles.addElement(file);

      cfile.append("  <volume-break>\n");
      cfile.append("    <filename>");
      cfile.append(name);
      cfile.append("</filename>\n");
      cfile.append("    <label>");
      cfile.append(vstart);
      cfile.append("</label>\n");
      cfile.append("  </volume-break>\n");
      cfile.append("  <item>\n");
      cfile.append("    <title>Volume ");
      cfile.append(vstart);
      cfile.append("</title>\n");
      cfile.append("    <content>");
      cfile.append(escapeXml(inputFile));
      cfile.append("</content>\n");

      if (mCoverPageTemplate != null) {
        cfile.append("    <cover-page type='rtf'>");
        cfile.append(escapeXml(mCoverPageTemplate));
        cfile.append("</cover-page>\n");
      }


      if (mEndPageTemplate != null) {
        cfile.append("    <closing-page type='rtf'>");
        cfile.append(escapeXml(mEndPageTemplate));
        cfile.append("</closing-page>\n");
      }

      if (mPageNumTemplate != null) {
        cfile.append("    <pagenum-template type='rtf'>");
        cfile.append(escapeXml(mPageNumTemplate));
        cfile.append("</pagenum-template>\n");
      }

      // Blank pages go only on the last volume that has report content.
      if (i == inFiles.length - 1 && emptyPages > 0) {
        cfile.append("    <blank-pages>");
        cfile.append(emptyPages);
        cfile.append("</blank-pages>\n");
      }

      cfile.append("  </item>\n");

      /* Incremental the volume number. */

      vstart ++;
    }
    // Pages that did not fit on the last split volume go into new volumes that have no report
    // content, only the cover, end and blank pages.
    while (totalExtraPages > 0) {
      /* Allocate a unique temp filename for volume. */
      String name = PDFUtil.getUniqueRandomFilename("volume-" + vstart, "pdf");
      file = mTmpDir + name;
      tmpFiles.addElement(file);

      cfile.append("  <volume-break>\n");
      cfile.append("    <filename>");
      cfile.append(name);
      cfile.append("</filename>\n");
      cfile.append("    <label>");
      cfile.append(vstart);
      cfile.append("</label>\n");
      cfile.append("  </volume-break>\n");
      cfile.append("  <item>\n");
      cfile.append("    <title>Volume ");
      cfile.append(vstart);
      cfile.append("</title>\n");

      coverPages = 0;

      if (mCoverPageTemplate != null) {
        cfile.append("    <cover-page type='rtf'>");
        cfile.append(escapeXml(mCoverPageTemplate));
        cfile.append("</cover-page>\n");
        coverPages ++;
      }


      if (mEndPageTemplate != null) {
        cfile.append("    <closing-page type='rtf'>");
        cfile.append(escapeXml(mEndPageTemplate));
        cfile.append("</closing-page>\n");
        coverPages ++;
      }

      if (mPageNumTemplate != null) {
        cfile.append("    <pagenum-template type='rtf'>");
        cfile.append(escapeXml(mPageNumTemplate));
        cfile.append("</pagenum-template>\n");
      }

      // Each extra volume holds at most mMaxPages minus its cover and end pages. With 100 max
      // pages, a cover and an end page, 142 pages left gives 98 blank pages, then 44.
      if ((mMaxPages - coverPages) > totalExtraPages) {
        cfile.append("    <blank-pages>");
        cfile.append(totalExtraPages);
        cfile.append("</blank-pages>\n");
      } else {
        cfile.append("    <blank-pages>");
        cfile.append((mMaxPages - coverPages));
        cfile.append("</blank-pages>\n");
      }

      cfile.append("  </item>\n");

      /* Decrement the number of extra pages left over. */
      totalExtraPages -= (mMaxPages - coverPages);

      /* Incremental the volume number. */

      vstart ++;
    }

    cfile.append("</outline>\n");


    /* Write book XML file */

    file = mTmpDir + PDFUtil.getUniqueRandomFilename("xml-control", "xml");

    OutputStream os = PDFUtil.getOutputStream(file);
    os.write(cfile.toString().getBytes("UTF-8"));
    os.flush();
    os.close();

    return file;
  }

  /**
   * Create volume labels from template.
   * @return The output files in an array.
   * @exception Exception If an error occured, the object is polluted and should be discarded.
   */

  public String[] process()
    throws Exception
  {
    // This is thrown before any temp file is created, so there is nothing to clean up.
    if (mInputPDF == null)
      throw new java.lang.Error("Report PDF not specified!");

    PropertyManager pm = new PropertyManager();
    pm.setConfig(mConfig);

    // Find tmp directory
    checkTmpDir(pm.getRuntimeProperties());

    Vector outFilesVec;
    Vector tmpFiles = new Vector(1);


    outFilesVec = new Vector(1);
    try {
      /* Compute max # of pages for insert. */

      int maxPages;

      maxPages = mMaxPages;

      /* If the cover page was given as a stream, write it to a temp file. */

      if (mCoverPageTemplate != null) {
        // The control file can only reference template paths, so a stream is copied to a file
        // before the control file is built.
        if (mCoverPageTemplate instanceof InputStream) {
          String file;

          file = PDFUtil.writeInputStreamToRandomFile((InputStream)mCoverPageTemplate, mTmpDir);
          mCoverPageTemplate = file;
          tmpFiles.addElement(file);
        }

        // Each split is shortened by one page per cover or end page, so a split plus its added
        // pages stays within mMaxPages.
        maxPages --;
      }

      /* If the end page was given as a stream, write it to a temp file. */

      if (mEndPageTemplate != null) {
        if (mEndPageTemplate instanceof InputStream) {
          String file;

          file = PDFUtil.writeInputStreamToRandomFile((InputStream)mEndPageTemplate, mTmpDir);
          mEndPageTemplate = file;
          tmpFiles.addElement(file);
        }

        maxPages --;
      }

      Logger.log("Split docs begins", Logger.STATEMENT);

      /* Split documents. */

      String[] inFiles;
      inFiles = splitDocs(maxPages);

      Logger.log("Split docs ends", Logger.STATEMENT);

      // Split parts are intermediate files and are deleted after binding, whether it succeeds or
      // fails.
      for (int i = 0; i < inFiles.length; i++) {
        tmpFiles.addElement(inFiles[i]);
      }

      Logger.log("Create control file", Logger.STATEMENT);
      String cfile;
      // outFilesVec is passed as the tmpFiles argument, so the volume paths collected there become
      // the returned output files and are never deleted here.
      cfile = createXMLControlFile(inFiles, outFilesVec);
      tmpFiles.addElement(cfile);

      Logger.log("Initialize pdf book binder", Logger.STATEMENT);
      PDFBookBinder PBB;
      PBB = new PDFBookBinder();

      PBB.setConfig(mConfig);
      PBB.setOutputDir(mTmpDir);
      PBB.setPDFOutput("foobar.pdf");
      PBB.setXMLInput(cfile);

      Logger.log("Processing book binder...", Logger.STATEMENT);

      PBB.process();
    } catch (Exception e) {
      for (int j = 0; j < tmpFiles.size(); j++) {
        String file;

        file = (String)tmpFiles.elementAt(j);
        new File(file).delete();
      }

      // Re-initialize so discard object.
      init();

      throw e;
    }

    String[] result;
    result = new String[outFilesVec.size()];
    outFilesVec.copyInto(result);

    for (int j = 0; j < tmpFiles.size(); j++) {
      String file;

      file = (String)tmpFiles.elementAt(j);
      new File(file).delete();
    }

    // Every setter value is cleared, so each run must set the input and options again.
    init(); // Re-initialize so that object could be reused.

    return result;
  }

  protected static String
    getFormattedTime(long _start, long _end)
  {
    double total;

    total = ((double)(_end - _start))/ (double) 1000;

    String result;

    // Times over a minute are shown as unrounded minutes, for example 90500 ms gives
    // "1.5083333333333333 minutes". Shorter times are rounded, for example 45400 ms gives "45.0
    // seconds".
    if (total > 60) {
      total = total / (double) 60;
      result = String.valueOf(total) + " minutes";
    } else {
      result = String.valueOf((double) Math.round(total)) + " seconds";
    }

    return result;
  }


  //
  // Class is a thread that sits in the background and measures memory usage
  // every second.
  //
  static class MemoryMonitorThread implements Runnable
  {
    protected static Runtime sRunTime = Runtime.getRuntime();

    public MemoryMonitorThread()
    {
    }

    protected long mTotalMemorySize = 0;
    protected long mTotalMemoryCounts = 0;
    protected long mLargestMemorySize = 0;
    protected volatile boolean mExitThread = false;

    public void run()
    {
      // The loop checks the exit flag only between one-second sleeps, so it can run up to a second
      // after setExitThread(true).
      while (mExitThread == false) {
        long t;

        // Used heap is measured as allocated heap minus its free part.
        t = sRunTime.totalMemory() - sRunTime.freeMemory();

        if (t > mLargestMemorySize)
          mLargestMemorySize = t;

        // This is a very rough statistic.  The 1-second sampling interval could
        // allow significant errors.
        mTotalMemorySize += t;

        mTotalMemoryCounts++;

        try {
          // Sleep for a second.
          Thread.sleep(1000);
        } catch (Exception e) {
        }
      }
    }

    public double getAverageMemoryUsage()
    {
      // Returns NaN if no sample has been taken yet (0.0 / 0.0). Results are in units of 10^6
      // bytes.
      return (double)mTotalMemorySize / (double)mTotalMemoryCounts / 1e6;
    }

    public double getPeakMemoryUsage()
    {
      return mLargestMemorySize / 1e6;
    }

    public void setExitThread(boolean _b)
    {
      mExitThread = _b;
    }
  }

  protected static void printUsage()
  {
    Logger.log("Usage: java oracle.apps.xdo.template.pdf.book.PDFReportBinder " +
               "[-debug <true or false>] " +
               "[-tmp <output dir>] " +
               "[-coverPage <RTF template>] " +
               "[-endPage <RTF template>] " +
               "[-pagenumTemplate <RTF template>] " +
               "[-maxPages <max # of pages>] " +
               "[-extraPages <extra # of pages>] " +
               "[-startingVolume <starting volume label>] " +
               "-report <report pdf>",
               Logger.ERROR);

    Logger.log("-report < file>: Input PDF report file (REQUIRED)", Logger.ERROR);
    Logger.log("-coverPage < file>: Input RTF cover page template (OPTIONAL)", Logger.ERROR);
    Logger.log("-endPage < file>: Input RTF end page template (OPTIONAL)", Logger.ERROR);
    Logger.log("-pagenumTemplate < file>: Input RTF page numbering page template (OPTIONAL)",
               Logger.ERROR);
    Logger.log("-maxPages <number greater than 0>: Maximum number of pages in each output file (OPTIONAL, default is 100)",
               Logger.ERROR);
    Logger.log("-extraPages <number>: Number of extra pages to leave blank at end (OPTIONAL, default is 0)",
               Logger.ERROR);
    Logger.log("-startingVolume <number>: Starting volume number (OPTIONAL, default is 1)",
               Logger.ERROR);
    Logger.log("-tmp <directory>: Specify temp directory (OPTIONAL)", Logger.ERROR);
    Logger.log("-debug <true or false>: Turns on or off debugging (OPTIONAL)", Logger.ERROR);
    Logger.log("-useScalable <true or false>: Turns on or off low memory option for PDFParser (OPTIONAL, default is true)", Logger.ERROR);
  }

  /**
   * @param args command line arguments, see printUsage()
   */
  public static void
    main(String[] args)
  {

    // Get time
    long st = System.currentTimeMillis();


    PDFReportBinder RB;
    Properties config = new Properties();
    Hashtable cmdLineParams = new Hashtable(4);


    MemoryMonitorThread memMon = null;

    // Retrieve command line parameters
    for (int i = 0; i < args.length; i ++)
    {
      String key = args[i];
      String value = "";


      // Each flag must be followed by its value, which is read from the next argument; a flag
      // with no argument after it is ignored. Any argument starting with "-" is taken as a key, including a value.
      if (key.startsWith("-") && i + 1 < args.length)
      {
        key = key.substring(1);
        value = args[i+1];
        cmdLineParams.put(key, value);
      }
    }

    // Tmp directory
    String tmpDir = (String)cmdLineParams.get("tmp");
    if (tmpDir != null)
      config.put("system-temp-dir", tmpDir);

    // Debugging
    String debugStr = (String)cmdLineParams.get("debug");

    // Debug and memory monitoring are enabled only for the exact value "true".
    if (debugStr != null && debugStr.equals("true"))
    {
      Logger.setLevel(Logger.STATEMENT);

      memMon = new MemoryMonitorThread();
      new Thread(memMon).start();

    }


    // PDF report
    String report = (String)cmdLineParams.get("report");

    String coverPage = (String)cmdLineParams.get("coverPage");
    String endPage = (String)cmdLineParams.get("endPage");
    String pagenumTemplate = (String)cmdLineParams.get("pagenumTemplate");
    String maxPages = (String)cmdLineParams.get("maxPages");
    String extraPages = (String)cmdLineParams.get("extraPages");
    String startingVolume = (String)cmdLineParams.get("startingVolume");
    String useScalable = (String)cmdLineParams.get("useScalable");


    if (report == null)
    {
      Logger.log("Invalid arguments", Logger.ERROR);

      printUsage();


      System.exit(1);
    }

    try {

      RB = new PDFReportBinder();
      RB.setConfig(config);

      // A value that is not a number makes parseInt throw. The catch below logs it and exits with
      // status 1.
      if (maxPages != null)
        RB.setMaxPages(Integer.parseInt(maxPages));

      if (coverPage != null)
        RB.setCoverPageTemplate(coverPage);

      if (endPage != null)
        RB.setEndPageTemplate(endPage);

      if (pagenumTemplate != null)
        RB.setPageNumTemplate(pagenumTemplate);

      if (extraPages != null)
        RB.setExtraPages(Integer.parseInt(extraPages));

      if (startingVolume != null)
        RB.setStartingVolumeNumber(Integer.parseInt(startingVolume));

      // Only the exact value "false" turns the scalable option off. Any other value keeps the
      // default of true.
      if (useScalable != null && useScalable.equals("false"))
        RB.setUseScalable(false);

      RB.setInputPDF(report);
      String[] files;

      files = RB.process();

      for (int i = 0; i < files.length; i++) {
        Logger.log("PDFReportBinder generated output: " + files[i], Logger.STATEMENT);
      }

      // The monitor is stopped only on success. On failure, System.exit ends the process.
      if (memMon != null) {
        Logger.log("Peak Memory Usage: " + Math.round(memMon.getPeakMemoryUsage()) + "megs",
                   Logger.STATEMENT);
        Logger.log("Average Memory Usage: " + Math.round(memMon.getAverageMemoryUsage()) + "megs",
                   Logger.STATEMENT);

        memMon.setExitThread(true);
      }


    } catch (Exception _e) {
      Logger.log(_e, Logger.EXCEPTION);

      System.exit(1);
    }

    // Get time
    long et = System.currentTimeMillis();
    Logger.log("Processing time is: " + getFormattedTime(st, et), Logger.STATEMENT);
  }
}
