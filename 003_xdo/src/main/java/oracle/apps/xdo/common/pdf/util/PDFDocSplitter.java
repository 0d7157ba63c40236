/*
 * Splits one PDF into several files of at most a set number of pages. process parses the input
 * once. For each chunk it clones the parsed document, deletes the pages outside that chunk's
 * range, writes the rest to a uniquely named file in the temp directory, and returns those names
 * in order. Settings must be applied through the setters before process, and a successful process
 * resets them through init, so each run needs them set again. main maps command-line flags onto
 * these setters.
 */
package oracle.apps.xdo.common.pdf.util;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.PDFWriter;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;

public class PDFDocSplitter
{
  public static final String RCS_ID =    
    "$Header: PDFDocSplitter.java 115.1 2005/08/30 22:36:03 bokim noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.common.pdf.util");

  protected Object mInputPDF;
  protected String mTmpDir;
  protected Properties mConfig;
  protected int        mMaxPages;
  protected boolean    mUseScalableFeature;

  public PDFDocSplitter()
  {
    init();
  }
  public PDFDocSplitter(String inputFilename)
  {
    init();
    setInputPDF(inputFilename);
  }
  public PDFDocSplitter(InputStream inputStream)
  {
    init();
    setInputPDF(inputStream);
  }

  /**
   * Restores the defaults: no input, no config, no temp dir, 100 pages per file, and the scalable
   * parser on. process calls this after a successful run.
   */
  public void init()
  {
    mTmpDir      = null;
    mConfig      = null;
    mInputPDF    = null;
    mMaxPages    = 100;
    mUseScalableFeature = true;
  }

  public void setMaxPages(int aMaxPages)
  {
    mMaxPages = aMaxPages;
  }
  public void setUseScalable(boolean aUseScalable)
  {
    mUseScalableFeature = aUseScalable;
  }
  public void setConfig(Properties configuration)
  {
    mConfig = configuration;
  }


  /**
   * Uses "system-temp-dir" from the config, or java.io.tmpdir when the config is null or lacks
   * that key. A trailing separator is appended so file names can be concatenated directly.
   */
  protected void checkTmpDir()
  {
    /**
     * We get the temp dir with this precedence...
     * 1) mConfig -- config properties should specify it
     * 2) Lastly, check java.io.tmpdir
     */

    if(mConfig != null)
    {
      mTmpDir = mConfig.getProperty("system-temp-dir");
    }
    if(mTmpDir == null)
    {
      mTmpDir = System.getProperty("java.io.tmpdir"); //Check system temp dir last.
    }
    // clean up tmp dir
    if(!mTmpDir.endsWith(File.separator))
    {
      mTmpDir += File.separator;
    }
  }

  public void setInputPDF(String filename)
  {
    mInputPDF = filename;
  }

  public void setInputPDF(InputStream inputStream)
  {
    mInputPDF = inputStream;
  }

  /**
   * Page indices are zero-based and both ends are inclusive. With 250 pages, fromPage 100 and
   * toPage 199, the keys of pages 0–99 and 200–249 are collected for removal. process passes a
   * clone of the parsed document for each chunk, so the master parser keeps every page.
   */
  public void removePages(int fromPage, int toPage, PDFParser pdfp)
  {
    PDFObjectDictionary pdfObjectDict = pdfp.getPDFObjectDictionary();
    Hashtable htbPDF     = pdfObjectDict.getObjectStorage();

    Vector   vcPageKeys = FormUtil.getPageKeys(pdfp.getRootKey(), htbPDF);
    int      nTotalPages = vcPageKeys.size();
    
    Vector   toDelete = new Vector();
    Logger.log("Extracting Pages between: "+fromPage+" to "+toPage
               +" out of "+nTotalPages + " total...", Logger.STATEMENT);

    // collect the keys of all pages outside the requested range
    for(int xx=0; xx<nTotalPages; xx++)
    {
      if(xx<fromPage || xx>toPage)
      {
        toDelete.addElement((Integer)vcPageKeys.elementAt(xx));
      }
    }             

    // Skipped when the range covers every page, as with a document no longer than one chunk.
    if(toDelete.size()>0)
    {
      PDFUtil.removePages(toDelete, pdfObjectDict);
    }
  }

  /**
   * Splits the input PDF into files of at most mMaxPages pages each and
   * returns the names of the generated files.
   */
  public String[] process() throws Exception
  {
    String result[]      = null;

    // 1. Init
    checkTmpDir();

    // 2. Validate
    if(mInputPDF != null)
    {
      // The input is a file name or a stream, whichever setter was called last. It is closed right
      // after parsing, and every chunk is then built from the parsed document and its clones.
      InputStream inputStream = PDFUtil.getInputStream(mInputPDF);
      Vector      vResult     = new Vector(1);

      int fromPage   = 0;

      // a. Call parser, etc and map streams to separate bodies
      PDFParser   pdfp        = null;
      // When scalable parsing is on (the default), the parser gets a ScalableHashtable class name
      // and the temp directory; otherwise it gets only the stream.
      if(mUseScalableFeature)
      {
        pdfp = new PDFParser(inputStream,
                             "oracle.apps.xdo.template.pdf.util.ScalableHashtable", mTmpDir);
      }
      else
      {
        pdfp = new PDFParser(inputStream);
      }
      inputStream.close();
      PDFParser visualPDFP = null;

      int nTotalPages = PDFUtil.getPageCount(pdfp);
      // Each pass covers fromPage through fromPage+mMaxPages-1, capped at the last page. With 250
      // pages and mMaxPages 100, the ranges are 0–99, 100–199 and 200–249, giving three files.
      while(fromPage < nTotalPages)
      {
        visualPDFP = (PDFParser)pdfp.clone();

        // 3. Get outputstream
        String filename =  mTmpDir + PDFUtil.getUniqueRandomFilename("pdfout", "pdf");
        removePages(fromPage, 
                    Math.min(fromPage + mMaxPages - 1, nTotalPages - 1), 
                    visualPDFP);

        OutputStream outputStream = PDFUtil.getOutputStream(filename);

        PDFWriter pdfw =  new PDFWriter(visualPDFP);

        pdfw.generatePDF(outputStream);

        vResult.addElement(filename);

        outputStream.flush();
        outputStream.close();
        outputStream = null;

        // Each clone is cleaned once its file is written. The master parser is cleaned only after
        // the loop, because every chunk is cloned from it.
        visualPDFP.clean();
        visualPDFP = null;

        // increases current page by maximum page size
        fromPage += mMaxPages;
      }

      pdfp.clean();
      pdfp = null;

      result = new String[vResult.size()];
      vResult.copyInto(result);

      init();
    }
    else
    {
      // A missing input throws an Error rather than an Exception, so the catch(Exception) in main
      // does not handle it.
      throw new Error("PDF Input Stream not set!");
    }

    return result;
  }

  public static void printUsage()
  {
    Logger.log("Usage: java oracle.apps.xdo.common.pdf.util.PDFDocSplitter "+
               "[-debug <true or false>] [-maxPages <max # of pages>] -dir <output dir> "
               + "-pdf <input pdf>", Logger.ERROR);
    Logger.log("-pdf < file>: Input PDF file (REQUIRED)", Logger.ERROR);
    Logger.log("-dir <directory>: Specify output directory (REQUIRED)", Logger.ERROR);
    Logger.log("-debug <true or false>: Turns on or off debugging (OPTIONAL)", Logger.ERROR);
    Logger.log("-maxPages <number greater than 0>: "+
               "Maximum number of pages in each output file (OPTIONAL, default is 100)", Logger.ERROR);
    Logger.log("-useScalable <true or false>: Turns on or off low memory option for PDFParser (OPTIONAL, default is true)", Logger.ERROR);
  }

  public static void main(String args[])
  {
    Properties props  = new Properties();
    Hashtable ht = new Hashtable(4);

    // Any argument starting with "-" is a flag, and the next argument is its value, stored without
    // the dash. For example, "-maxPages 50" maps maxPages to "50".
    for(int xx=0; xx<args.length; xx++)
    {
      String currArg = args[xx];
      if(currArg.startsWith("-"))
      {
        ht.put(currArg.substring(1), args[xx+1]);
      }
    }

    String temp;
    String tmpDir    = (String)ht.get("dir");
    if(tmpDir != null)
    {
      // The output directory is passed as the config's temp dir, which is where process writes the
      // split files.
      props.put("system-temp-dir", tmpDir);
    }

    if((temp=(String)ht.get("debug")) != null )
    {
      if(temp.equals("true"))
      {
        Logger.setLevel(Logger.STATEMENT);
      }
    }

    String sMaxPages = (String)ht.get("maxPages");

    String inputPDF=(String)ht.get("pdf");

    String bUseScalable = (String)ht.get("useScalable");

    // need a PDF and a tmpdir 
    if(inputPDF==null || tmpDir==null)
    {
      Logger.log("Invalid arguments", Logger.ERROR);
      printUsage();
      System.exit(1);
    }

    try
    {
      PDFDocSplitter pdfConverter = new PDFDocSplitter();
      if(sMaxPages != null)
      {
        pdfConverter.setMaxPages(Integer.parseInt(sMaxPages));
      }
      // Only the exact string "false" turns scalable parsing off; any other value keeps the
      // default. Likewise, only "true" enables debug logging.
      if(bUseScalable != null &&
         bUseScalable.equals("false"))
      {
        pdfConverter.setUseScalable(false);
      }
      pdfConverter.setConfig(props);

      pdfConverter.setInputPDF(inputPDF);
      String outputFiles[] = pdfConverter.process();
      for(int nOut=0; nOut<outputFiles.length; nOut++)
      {
        Logger.log("PDFDocSplitter generated output: "+ 
                   outputFiles[nOut], Logger.STATEMENT);
      }
    }
    catch(Exception e)
    {
      // Parse and I/O failures are logged, not rethrown, so main returns normally after them.
      Logger.log(e);
    }
  }

}
