/*
 * Converts an RTF template into a fixed-position EFT XSL stylesheet by running the inherited
 * RTF-to-XSL parse and overriding its hooks for tables, paragraphs, regions and sections.
 * generateXSL is the entry point. It builds an EFTTemplate and registers the shared parse state as
 * ContextCache contexts keyed by the template's XSL document. It then runs the inherited generate
 * pass over the stream and finishes by finalizing the template and emitting the message. The table
 * and paragraph hooks move output between mStartContext, mCurrentContext and the cell queue as
 * tables open and close. finalize reads the global settings of that same document and then drops
 * every context registered for the document and for the parser.
 */
package oracle.apps.xdo.template.eft;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.eft.def.EFTSeqDefinition;
import oracle.apps.xdo.template.eft.func.EFTSQLFunctionConverter;
import oracle.apps.xdo.template.rtf.RTF2XSLParser;
import oracle.apps.xdo.template.rtf.RTFObjectFactory;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.RTFTextParser;
import oracle.apps.xdo.template.rtf.StubFormatException;
import oracle.apps.xdo.template.rtf.table.RTFTable;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RTF2EFTParser extends RTF2XSLParser implements EFTTextTokenTypes {

  public static final String RCS_ID = "$Header: RTF2EFTParser.java 115.24 2006/08/18 21:47:00 jdoe noship $";
  /**
   * Evaluated when the class is initialized, so the header string is registered with VersionInfo
   * under the package name.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.eft");

  /**
   * Copied into the global settings as token_start and token_end on every generateXSL call.
   */
  public static final String EFT_TOKEN_START = "<";
  public static final String EFT_TOKEN_END = ">";

  /**
   * Encoding written to the output element when the parse leaves no OUTPUT CHARACTER SET in the
   * global settings.
   */
  public static final String DEFAULT_CHARSET = "iso8859-1";
  /**
   * Registered under DEFAULT_CHARSET_LENGTH before parsing starts.
   */
  public static final int DEFAULT_CHARSET_CODE_LENGTH = 8;
  /**
   * Not final: whatever value it holds when generateXSL runs becomes the CASE CONVERSION setting,
   * so changing it affects every later parse in the JVM.
   */
  public static String DEFAULT_CASE_CONVERSION = "NONE";

  /**
   * Null until generateXSL runs; it is then the table also registered as SEQ_DEFS, and
   * getPeriodicSequenceNames reads this field directly.
   */
  protected Hashtable mSequences;

  //*****************************
  // constructor
  //*****************************

  public RTF2EFTParser() throws XDOException, StubFormatException {
  }

  /**
   * Only records the debug flag; no input is read here.
   */
  public RTF2EFTParser(boolean debug) throws XDOException, StubFormatException {
    setDebugMode(debug);
  }

  public RTF2EFTParser(File file)
    throws XDOException, StubFormatException {
    // The file-based constructors hand the file straight to the inherited constructor; no
    // EFT-specific setup happens here.
    super(file);
  }

  public RTF2EFTParser(File file, boolean debug)
    throws XDOException, StubFormatException {
    super(file, debug);
  }

  /*------------------------------------------------
  ** generateXSL                                  --
  ** parse input RTF template                     --
  *------------------------------------------------*/
  public final void generateXSL(InputStream istream)
    throws XDOException, StubFormatException {

    //-----------------------------------
    // create Template object --
    //-----------------------------------
    mFoTemplate = new EFTTemplate();

    // Every context below is keyed by this document, so it has to be set before the first
    // addContext call; finalize later clears contexts under the same key.
    mXslDocument = mFoTemplate.getDocument();

    // Created on each call, so every generateXSL run gets a text parser bound to the new template.
    mTextParser = new RTFTextParser(mFoTemplate, this, this);

    //-----------------------------------
    // create contexts & assign them  --
    //-----------------------------------
    EFTTemplate template = (EFTTemplate)mFoTemplate;
    XMLElement foRoot = template.getFORootElement();

    //--- common
    ContextCache.addContext(mXslDocument, ContextPool.TYPE_GLOBAL_SETTING);

    ContextCache.addContext(mXslDocument, ContextPool.TYPE_PARSER_DEBUG_MODE,
                            new Boolean(DEBUG_MODE));

    // Fetched right after it is registered; the token and template-type defaults are put into this
    // same table once all other contexts exist.
    Hashtable commonHashtable =
      (Hashtable)ContextCache.getContext(mXslDocument, ContextPool.TYPE_GLOBAL_SETTING);

    //--- document
    ContextCache.addContext(mXslDocument, LEVEL_COUNTER,
                            new Integer(0));

    ContextCache.addContext(mXslDocument, RECORD_COUNTER,
                            new Integer(0));

    //--- table set
    ContextCache.addContext(mXslDocument, SEQUENCE_COUNTER,
                            new Integer(0));

    //--- range set
    ContextCache.addContext(mXslDocument, STRCUTURED_CONCATENATIONS,
                            new Hashtable(10));

    //--- bookmarks and references
    ContextCache.addContext(mXslDocument, LEVEL_LENGTH_COUNTER,
                            new Integer(0));
    ContextCache.addContext(mXslDocument, CURRENT_DEFINITION,
                            new Vector());
    ContextCache.addContext(mXslDocument, SPECIAL_SEQ_DEFINITIONS,
                            new Vector());

    //--- rtf property
    ContextCache.addContext(mXslDocument, ContextPool.TYPE_RUNTIME_OBJECT);

    // Lets code that holds only the document reach this parser through RTFProperty.
    RTFProperty.setRuntimeObj(mXslDocument, "parser",
                              this);

    //--- register level tracker
    ContextCache.addContext(mXslDocument, CONCAT_DEFS,
                            new Vector(5));

    ContextCache.addContext(mXslDocument, LEVEL_DEFS,
                            new Vector(5));

    ContextCache.addContext(mXslDocument, SEQ_REFS,
                            new Vector(5));

    //--- register periodic sequences
    mSequences = new Hashtable(10);
    // The same table object is kept in mSequences, so getPeriodicSequenceNames works from the
    // field rather than from the cache.
    ContextCache.addContext(mXslDocument, SEQ_DEFS,
                            mSequences);
                            
    //--- field stack
    ContextCache.addContext(mXslDocument, LEVEL_STACK,
                            new Stack());
                            
    ContextCache.addContext(mXslDocument, LEVEL_STACK,
                            new Stack());
                            
    //--- register step sequences
    ContextCache.addContext(mXslDocument, DISPLAY_CONDITIONS,
                            new Vector(5));

    //--- register static variables
    ContextCache.addContext(mXslDocument, LEVEL_LENGTHS,
                             new Hashtable(10));

    ContextCache.addContext(mXslDocument, VARIABLE_DEFINITIONS,
                             new Hashtable(10));

    ContextCache.addContext(mXslDocument, PARSER_DEBUG_MODE,
                             new Boolean(DEBUG_MODE));

    //--- define current token
    ContextCache.addContext(mXslDocument, RECORD_SIGN,
                            "");

    //--- register the first record counter
    ContextCache.addContext(mXslDocument, COUNTER_INIT_TEMPLATE,
                            template.getRecordCounterTemplate());

    //--- register the first record length
    ContextCache.addContext(mXslDocument, DEFAULT_CHARSET_LENGTH,
                             new Integer(DEFAULT_CHARSET_CODE_LENGTH));

    //--- register SQL analyzer
    ContextCache.addContext(mXslDocument, SFC_PARSER,
                            new EFTSQLFunctionConverter(mXslDocument));

    ContextCache.addContext(mXslDocument, DEFFERED_CALL_TEMPLATES,
                            new Vector(10));                                  
                                              
    //--- register template root element
    ContextCache.addContext(mXslDocument, ROOT_TEMPLATE,
                            foRoot);
                            
    ContextCache.addContext(mXslDocument, ADDITIONAL_NAMESPACES);
    //-----------------------------------
    // initialize common parameter    --
    //-----------------------------------

    commonHashtable.put("token_start", EFT_TOKEN_START);
    commonHashtable.put("token_end", EFT_TOKEN_END);
    // Written before generate runs, so the parse sees them as the starting settings.
    commonHashtable.put("TEMPLATE TYPE", "FIXED_POSITION_BASED");
    commonHashtable.put("CASE CONVERSION", DEFAULT_CASE_CONVERSION);

    //--------------------------------------------------
    // do the job!!                                 --
    //--------------------------------------------------
    generate(istream);

    //--------------------------------------------------
    // set the output charset to the encoding        --
    //--------------------------------------------------
    String charSet = (String)((Hashtable)ContextCache.getContext(mXslDocument, ContextPool.TYPE_GLOBAL_SETTING)).get("OUTPUT CHARACTER SET");

    // The entry exists only if the parse put it into the global settings. Example: with no such
    // entry the output element gets encoding="iso8859-1".
    if (charSet == null) {
      charSet = DEFAULT_CHARSET;
    }

    // From here on the template is complete. finalizeTemplate, computeMessageLength,
    // callDefferedTemplates and outputFinalMessage then run once each, in that order.
    template.getOutputElement().setAttribute("encoding", charSet);
    //--------------------------------------------------
    // finalize template                            --
    //--------------------------------------------------
    template.finalizeTemplate();

    //--------------------------------------------------
    // compute the message file length              --
    //--------------------------------------------------
    template.computeMessageLength();

    //--------------------------------------------------
    // call defferd templates                    --
    //--------------------------------------------------
    template.callDefferedTemplates();

    //--------------------------------------------------
    // create the final message                      --
    //--------------------------------------------------
    template.outputFinalMessage();
  }

  /*------------------------------------------------
  ** closeTable                                   --
  ** Override to convert table to flowed EFT      --
  *------------------------------------------------*/
  protected void closeTable() {
    // Converts the finished table into flowed EFT below mStartContext. The returned node becomes
    // the start context for the content that follows. The cast requires the current table to be an
    // EFTTable.
    Node startContext = ((EFTTable)mCurrentTable).getTransformedEFT(mXslDocument,
        mStartContext, null, true);
    mStartContext = (Element)startContext;

    // reset current cell to default position
    mCellQueue.resetCurrentCell();

    if (mTableStack.size() > 0) {
      // table nested depth > 1, then merge parent section
      mCellQueue.mergeFOtoCell(mXslDocument, startContext, mCurrentTable);
      // The parent table popped here becomes current again. When the stack is empty, no table is
      // open after closing.
      mCurrentTable = (RTFTable)mTableStack.pop();
    } else {
      mCurrentTable = null;
    }
  }

  /*------------------------------------------------
  ** publishText                                  --
  ** Override to convert cell to flowed EFT         --
  *------------------------------------------------*/
  protected void publishText() {
    // Closes the tables the paragraph has left. The open table's level minus the paragraph's itap
    // gives the number of closeTable calls. Example: level 2 and itap 0 closes twice, first
    // returning from the inner table to its parent and then leaving the parent.
    if (mCurrentTable != null) {
      int paragraphLevel = mCurrentTable.getLevel() -
                           mCurrentParagraph.getItap();

      if (paragraphLevel > 0) {
        for (int i = 0; i < paragraphLevel; i++) {
          closeTable();
        }
      }
    }

    // Table paragraphs go to the cell queue. Those for which getTrowd is true produce no output
    // here.
    if (mCurrentParagraph.getIntbl()) {
      if(!mCurrentParagraph.getTrowd()) {
        mCellQueue.transformEFTCell(mXslDocument,mCurrentParagraph);

        return;
      }
    } else {
      // Paragraphs outside tables are converted directly. The returned element becomes
      // mCurrentContext, so the next paragraph continues after it. The cast requires the paragraph
      // instance to implement EFTTransformable.
      mCurrentContext = (Element)((EFTTransformable)
                                  mCurrentParagraph).getTransformedEFT(mXslDocument,
          mStartContext, mCurrentContext, false);
    }
  }

  /*------------------------------------------------
  ** setCurrentRegion                             --
  ** regions above 1 are redirected to the body   --
  *------------------------------------------------*/
  protected void setCurrentRegion(int documentRegion) {
    mDocRegion = documentRegion;
    // mGroupLevel records the group depth at which the region began. Regions 0 and 1 keep the
    // current contexts, while any higher region writes into the body, so its text joins the main
    // flow.
    mGroupLevel = mLevel;

    if (mDocRegion > 1) {
      mStartContext = mBodyContext;
      mCurrentContext = mStartContext;
    }
  }

  /*------------------------------------------------
  ** handleSectionKeyword                          --
  ** override this to support WORD RTF's section mark --
  *------------------------------------------------*/
  protected boolean handleSectionKeyword(String keyword) {
    // sectdefaultcl starts a new section. The template's body, header and footer elements are
    // re-read, output restarts at the new body with a fresh paragraph and mStatus 0, and
    // setCurrentRegion(0) then only records the region and group level, leaving those contexts
    // unchanged. Any other keyword goes to the current section, whose result tells the caller
    // whether it was consumed.
    if ("sectdefaultcl".equals(keyword)) {
      // it means the new section begins
      mFoTemplate.newSection();

      mBodyContext = mFoTemplate.getBodyElement();
      mHeaderContext = mFoTemplate.getHeaderElement();
      mFooterContext = mFoTemplate.getFooterElement();
      mStartContext = mBodyContext;
      mCurrentParagraph = RTFObjectFactory.newParagraphInstance(this);
      mStatus = 0;

      //  mStartContext was changed, so update related members
      setCurrentRegion(0);

      //  end property handling
      return true;
    } else {
      // check the standard section property
      return mCurrentSection.parseKeyword(keyword);
    }
  }

  /*------------------------------------------------
  ** finalize                                     --
  *------------------------------------------------*/
  public void finalize() {
    //--------------------------------------------
    // remove MESSAGE LENGTH calling if there is no message --
    //--------------------------------------------
    Hashtable commonHashtable =
      (Hashtable)ContextCache.getContext(mXslDocument, ContextPool.TYPE_GLOBAL_SETTING);

    // With no MESSAGE entry in the global settings, the template's message-length calls are
    // removed before the contexts go away.
    if (commonHashtable.get("MESSAGE") == null) {
      ((EFTTemplate)mFoTemplate).removeMessageLengthCalls();
    }
	 
    //--------------------------------------------
    // context must be removed  --
    //--------------------------------------------

    ContextCache.removeAllContexts(mXslDocument);
    // Contexts registered against the parser object itself are dropped as well as the document's,
    // so state set up in generateXSL is no longer reachable through ContextCache.
    ContextCache.removeAllContexts(this);    
  }

  /*------------------------------------------------
  ** writeFO                                      --
  *------------------------------------------------*/
  public void writeFO(PrintWriter pw) throws IOException {
    // Writes whatever mFoTemplate holds; generateXSL replaces it with an EFTTemplate.
    mFoTemplate.writeFO(pw);
  }
  
  /*------------------------------------------------
  ** getPeriodicSequenceNames                             --
  *------------------------------------------------*/
  public Vector getPeriodicSequenceNames(){
    // Returns null before generateXSL has created the table, and an empty Vector when no sequence
    // qualifies.
    if (mSequences == null) {
    	return null;
    }else{

	    Vector seqName =  new Vector(mSequences.size());
	    
        Enumeration allElements = mSequences.elements();
        
        while ( allElements.hasMoreElements() ){
    	  EFTSeqDefinition sequence = 
    	  (EFTSeqDefinition)allElements.nextElement();
    	  // Only user-defined sequences whose getReset() is 1 are listed. The order follows the
    	  // Hashtable enumeration and is not defined.
    	  if (sequence.isUserDefined() && sequence.getReset()
    	  		== 1) {
          	seqName.addElement(sequence.getName());
          }
        }
            
        return seqName;
    }
  }

  /*------------------------------------------------
  ** main                                         --
  *------------------------------------------------*/
  public static void main(String[] args)
                   throws XDOException, IOException {
    RTF2EFTParser parser = null;
    // With no arguments nothing happens. args[0] is the RTF input, and a last argument equal to
    // debug in any case turns on debug mode.
    if (args.length < 1){
      return;
    } 
    
    if (args[args.length - 1].equalsIgnoreCase("debug")) {
      parser = new RTF2EFTParser(new File(args[0]), true );
    }else {
      parser = new RTF2EFTParser(new File(args[0]));
    }

    // In debug mode the trailing debug word takes one slot, so args[1] is used as the output file
    // only with three or more arguments, and "file debug" writes output.xsl. Without debug, any
    // second argument names the output file. Output is always written as UTF-8.
    if (parser.isDebugMode()) {
      switch (args.length) {
      	case 1:
      	case 2:{
      	  parser.writeFO(new PrintWriter(new OutputStreamWriter(new FileOutputStream("output.xsl"), "utf-8")));
      	  break;
      	}
      	default:{
          parser.writeFO(new PrintWriter(new OutputStreamWriter(new FileOutputStream(args[1]), "utf-8")));
        }
      }
    } else {
      switch (args.length) {
      	case 1:{
          parser.writeFO(new PrintWriter(new OutputStreamWriter(new FileOutputStream("output.xsl"), "utf-8")));
      	  break;
      	}
      	default:{
          parser.writeFO(new PrintWriter(new OutputStreamWriter(new FileOutputStream(args[1]), "utf-8")));
        }
      }
    }
  }
}
