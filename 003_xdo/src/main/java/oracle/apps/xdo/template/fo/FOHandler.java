package oracle.apps.xdo.template.fo;

import java.io.OutputStream;
import java.util.Properties;
import java.util.Stack;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.ConfigReader;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.SimpleProperties;
import oracle.apps.xdo.template.fo.elements.FOBlock;
import oracle.apps.xdo.template.fo.elements.FOBlockLevel;
import oracle.apps.xdo.template.fo.elements.FOChunkEnd;
import oracle.apps.xdo.template.fo.elements.FOInstreamForeignObject;
import oracle.apps.xdo.template.fo.elements.FOLayoutMasterSet;
import oracle.apps.xdo.template.fo.elements.FOLayoutable;
import oracle.apps.xdo.template.fo.elements.FOObject;
import oracle.apps.xdo.template.fo.elements.FOPCData;
import oracle.apps.xdo.template.fo.elements.FOPageSequence;
import oracle.apps.xdo.template.fo.elements.FORoot;
import oracle.apps.xdo.template.fo.elements.FOStaticContent;
import oracle.apps.xdo.template.fo.elements.FormattingEngine;
import oracle.apps.xdo.template.fo.elements.list.FOListBlock;
import oracle.apps.xdo.template.fo.elements.table.FOTable;
import oracle.apps.xdo.template.fo.elements.table.FOTableFooter;
import oracle.apps.xdo.template.fo.elements.table.FOTableHeader;
import oracle.apps.xdo.template.fo.elements.table.FOTableRow;
import oracle.apps.xdo.template.fo.elements.xdofo.XDOFOAttribute;
import oracle.apps.xdo.template.fo.elements.xdofo.XDOFOListStyles;
import oracle.apps.xdo.template.fo.elements.xdofo.XDOFOProperty;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * <p> An XSL-FO formater. This receives XSL-FO elements from XSL-FO parser 
 * and the elements are formatted by a formating engine(FormattingEngine).
 * The formatted results are fed to the data generator(Generator).</p>
 * 
 * @see oracle.apps.xdo.generator.Generator
 * @see oracle.apps.xdo.template.fo.elements.FormattingEngine
 */
public class FOHandler implements DocumentHandler
{
  Namespace mNS;

  FOObject mParentFObj;
  FOObject mCurrentFObj;

  Generator mGenerator;

  OutputStream mOutStream;
                                     
  /** cache for text nodes */
  private StringBuffer mTextCache;                  

  /**
   *  Properties for the formatted results 
   * (such as outputdir, outputname, ...)
   */
  private Properties mProp;
  private String mLocale;

  /**
   *  Time during the processing 
   */
  private long startTime;

  /**
   *  FO formatting engine 
   */
  private FormattingEngine mFoe;

  /**
   *  chunk size(memory threshold) to trigger the chunk generation 
   */
  private long MEMORY_THRESHOLD = 1000000;

  /**
   *  used memory size at a certain point 
   */
  private long mUsedMemSize;

  /**
    * flag to indicate keep-with-* is being processed.
    * (if keep-with-* is being processed, there should not be a chunk
    * in the middle of the element)
    */
  private int mProcessingKeepWithBlock;

  /**
    * flag to indicate <fo:table> is being processed.
    */
  private int mProcessingTableFlag;

  /**
    * flag to indicate <fo:list> is being processed.
    */
  private int mProcessingListFlag;

  /**
   * flag to indicate the element tree is currently processing static content.
   */
  private boolean mStaticContentFlag;

  /** configuration flag to trim leading whitespaces */
  private boolean mTrimLeadingSpaceFlag = false;

  /**
   * flag to control whether to trim leading space of the virtual text node
   */
  private boolean mTrimLeadingSpace = false;

  private Locator mLocator;

  /** flag to check whether preserve whitespace or not  */
  private Stack  mCheckIgnorableWhiteSpace = new Stack ();
  /** flag to decide escape the value of charactes method  */
  private boolean mDoEscapeValue = false;

  public static final String RCS_ID =
    "$Header: FOHandler.java 115.20 2006/11/11 13:58:20 devuser noship $";
  public static final boolean RCS_ID_RECORDED;
  static 
  {
      RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo");
  }


  /**
   * Escape a string for the Xml.
   */
  public static String escapeXML (String str)
  {
    if (str == null) return "";
    StringBuffer buf = new StringBuffer ();
    // Delimiters come back as one-character tokens, and other tokens never start with a delimiter,
    // so the first character decides the case. For example, a<b becomes a&lt;b. Null or empty
    // input gives "".
    StringTokenizer st = new StringTokenizer (str, "<>&\"'", true);
    String tok;
    while (st.hasMoreTokens())
    {
      tok = st.nextToken();
      switch (tok.charAt(0))
      {
        case '<' : buf.append ("&lt;"); break;
        case '>' : buf.append ("&gt;"); break;
        case '&' : buf.append ("&amp;"); break;
        case '"' : buf.append ("&quot;"); break;
        case '\'' : buf.append ("&apos;"); break;
        default : buf.append (tok); break;
      }
    }
    return buf.toString ();
  }

  /**
   * Constructor.
   */
  public FOHandler ()
  {
    init();
  }

  /**
   * Initialize.
   */
  public void init ()
  {
    mNS = new Namespace ();
    mParentFObj = null;
    mCurrentFObj = null;
    mTextCache = new StringBuffer(16384);

    // This is for handling KEEP-WITH-*
    mProcessingKeepWithBlock = 0;
    // This is for handing <fo:table>
    mProcessingTableFlag = 0;
    // This is for handing <fo:list-block>
    mProcessingListFlag = 0;

    mStaticContentFlag = false;

    mFoe = new FormattingEngine ();

    resetUsedMem();
  }

  /**
   *   Handle text nodes. Only preserves enough infomation
   * to identify XSL-FO text nodes from others.
   */
  public void characters (char ch[], int start, int length)
    throws SAXException
  {
    if(mCurrentFObj instanceof FOInstreamForeignObject && mDoEscapeValue)
    {
      String value = escapeXML (new String(ch, start, length));
      mTextCache.append(value);
    }
    else
    {
      mTextCache.append (ch, start, length);
    }
  }

  /** 
   * This call is to notify the beginning of the document.
   */
  public void startDocument() throws SAXException
  {
    startTime = System.currentTimeMillis ();
  }

  /** 
   * This call is to notify the end of the document.
   */
  public void endDocument () throws SAXException
  {
    long delay = System.currentTimeMillis () - startTime;
    Logger.log ("Total time used: " + delay
                        + "ms for processing XSL-FO", Logger.STATEMENT);
  }

  public void startElement (String name, AttributeList atts) 
    throws SAXException
  {
    startElement(name, atts, null);
  }

  /**
   * Handle element token's execute the process for element.
   * Create a XSL-FO Object, and fill attribute list
   */
  public void startElement (String name, AttributeList atts, SimpleProperties props) 
    throws SAXException
  {
    // Inside an instream-foreign-object, child elements build no FO objects. They are written back
    // as markup into the text cache, so the foreign content reaches the object as one string.
    // endElement mirrors this for closing tags.
    if (mCurrentFObj instanceof FOInstreamForeignObject)
    {
      String cellStart = createStartElement(name, atts);
      mTextCache.append(cellStart);
      return;
    }

    // Pending text is flushed into the current object before a child is created, so text and
    // elements keep document order.
    setText ();
    Class elemClass = mNS.getElementSet (name);

    FOObject fo = null;
    if (elemClass == null)
    {
      printLocator(name);
      throw new SAXException ("element " + name + " is not supported yet.");
    }
    try
    {

      fo = (FOObject) elemClass.newInstance ();

      addFOElementObject ();

      if (fo instanceof FORoot)
      {
        ((FORoot)fo).setGenerator (mGenerator);
        ((FORoot)fo).setLocale (mLocale);
        mFoe.setFORoot ((FORoot)fo);
      }
      else if (fo instanceof FOLayoutMasterSet)
      {
        // The layout-master-set must be a direct child of fo:root, or this cast throws. Document
        // properties are merged first so that root and generator see the final set before output
        // is opened.
        FORoot root = (FORoot)mCurrentFObj;
        if (root.mATree.mDocProperties != null)
        {
          mProp = ConfigReader.update (mProp, root.mATree.mDocProperties);
        }
        // generate preamble
        mGenerator.setLocale (mLocale);
        if (mProp != null)
        {
          root.setProperties (mProp);
          mGenerator.setProperties (mProp);
        }
        // The generator's output starts here, once per layout-master-set.
        mGenerator.open (mOutStream);
      }
      else if (fo instanceof FOTable)
      {
        mProcessingTableFlag++;
      }
      else if (fo instanceof FOListBlock)
      {
        mProcessingListFlag++;
      }
      else if ( fo instanceof FOStaticContent)
      {
        mStaticContentFlag = true;
      }

      if (fo instanceof FOBlockLevel)
      {
        mTrimLeadingSpace = true;
      }

      if (fo instanceof FOInstreamForeignObject)
      {
        mDoEscapeValue = false;
        int numOfAttr = atts.getLength();
        for (int index = 0; index < numOfAttr; index++)
        {
          String attrName = atts.getName(index);
          if (AttrKey.FO_CONTENT_TYPE.toString().equalsIgnoreCase(attrName))
          {
            String attrValue = atts.getValue(index);
            if(attrValue != null)
            {
              attrValue = attrValue.toLowerCase();
              // Escaping is turned on when content-type contains "xml" or "svg" in any case, for
              // example "image/svg+xml". Only the first content-type attribute is read.
              mDoEscapeValue = (attrValue.indexOf("xml") >= 0) || (attrValue.indexOf("svg") >= 0);
            }
            break;
          }
        }
      }

      int numOfAttr = atts.getLength();
      boolean hasXMLSpace = false;
      for (int index = 0; index < numOfAttr; index++)
      {
        String attrName = atts.getName(index);
        String attrValue = atts.getValue(index);

        if (attrName.equalsIgnoreCase("xml:space"))
        {
          hasXMLSpace = true;
          if (attrValue.equalsIgnoreCase("preserve"))
          {
            mCheckIgnorableWhiteSpace.push(Boolean.TRUE);
          }
          else
          {
            mCheckIgnorableWhiteSpace.push(Boolean.FALSE);
          }
          break;
        }
      }
      // Each element pushes either its own xml:space value or the inherited one, so the top of the
      // stack is the nearest declaration. While no ancestor declared xml:space, nothing is pushed
      // and the stack stays empty.
      if (hasXMLSpace == false && !mCheckIgnorableWhiteSpace.isEmpty())
      {
        mCheckIgnorableWhiteSpace.push(mCheckIgnorableWhiteSpace.peek());
      }
      // The parent must be set before init, because init receives it.
      mParentFObj = mCurrentFObj;
      mCurrentFObj = fo;

      if (props == null)
      {
        props = getFOProperties (atts);
      }

      fo.init (mParentFObj, props);

      // Assume KEEP-WITH-* is applied to what is within the scope of <fo:table>
      // Do not try to span KEEP-WITH-* over two different table elements.
      // So using counting mechansim within table element is OK.
      if (fo instanceof FOBlockLevel)
      {
        FOBlockLevel fobl = (FOBlockLevel)fo;
        // This test must match the one used for the decrement in endElement, or the keep-with
        // count drifts.
        if (fobl.getKeepWithColumn() != FOLayoutable.KEEP_AUTO || fobl.getKeepWithPage() != FOLayoutable.KEEP_AUTO)
        {
          mProcessingKeepWithBlock++;
        }
      }

    }
    catch (RuntimeException e)
    {
      printLocator(name);
      throw e;
    }
    catch (Exception e)
    {
      printLocator(name);
      throw new SAXException (e);
    }
  }

  /** 
   * This call is to notify the end of the element.
   */
  public void endElement (String name) throws SAXException
  {
    // Closing tags of foreign-object children become text until the end tag named
    // "fo:instream-foreign-object" (any letter case) arrives. Only that tag ends the object.
    if (mCurrentFObj instanceof FOInstreamForeignObject && !name.equalsIgnoreCase("fo:instream-foreign-object"))
    {
      String cellEnd = '<' + "/" + name + '>';
      mTextCache.append(cellEnd);
      return;
    }

    mDoEscapeValue = false;

    if (mCurrentFObj instanceof XDOFOListStyles)
    {
      ((XDOFOListStyles)mCurrentFObj).addListStyles(mGenerator);
    }

    setText ();

    if (mCurrentFObj instanceof FOBlockLevel)
    {
      mTrimLeadingSpace = true;
    }

    try
    {
      mCurrentFObj.end ();

      // end of sequence (only at this element will the remaining data
      // flushed into the buffer)
      if (mCurrentFObj instanceof FOPageSequence)
      {
        // Only the end of a page sequence runs the engine with the end-of-sequence flag set. That
        // run flushes all remaining data, then the estimate restarts from its baseline.
        mFoe.setEndofSequenceFlag(true);
        mFoe.run ();
        resetUsedMem();
      }
      else if (mCurrentFObj instanceof FOStaticContent)
      {
        // the currently processing static content is done.
        mStaticContentFlag = false;

        // reset to the initial conditions for safety.
        mProcessingTableFlag = 0;
        mProcessingKeepWithBlock = 0;
        mProcessingListFlag = 0;
      }
      else if (!mStaticContentFlag)
      {
        if ( mCurrentFObj instanceof FOTable )
        {
          mProcessingTableFlag--;
        }
        else if (mCurrentFObj instanceof FOListBlock)
        {
          mProcessingListFlag--;
        }

        if (mCurrentFObj instanceof FOBlockLevel)
        {
          FOBlockLevel fobl = (FOBlockLevel)mCurrentFObj;
          if (fobl.getKeepWithColumn() != FOLayoutable.KEEP_AUTO || fobl.getKeepWithPage() != FOLayoutable.KEEP_AUTO)
          {
            mProcessingKeepWithBlock--;
          }
        }

        boolean chunkable = false;

        // The table-row chunk below is tried only when the estimate exceeds the threshold and at
        // least one table is open.
        if (getCurrentMemory() > MEMORY_THRESHOLD
            && mProcessingTableFlag > 0)
        {
          chunkable = true;
        }
        if (chunkable)
        {
          FOObject parent = mCurrentFObj.getParent ();
          // Inside a table a chunk may end only after a body row: never inside a header or footer,
          // and never while a keep-with block is open.
          if (mCurrentFObj instanceof FOTableRow
              && mProcessingKeepWithBlock <= 0
              && !(parent instanceof FOTableHeader)
              && !(parent instanceof FOTableFooter) )
          {
            FOChunkEnd fo = new FOChunkEnd ();
            fo.init (parent, new SimpleProperties(1));
            // inside a table, chunk boundaries are placed at <fo:table-row>
            mFoe.setEndofSequenceFlag(false);
            mFoe.run();
            resetUsedMem ();
          }
        }

        // With a FlowLayoutGenerator, a block outside tables and lists is chunked only once the
        // estimate passes the threshold. Keep-with is not checked on this path.
        if (    mGenerator instanceof FlowLayoutGenerator &&
            mProcessingTableFlag <= 0 &&
            mProcessingListFlag <= 0  &&
                    getCurrentMemory() > MEMORY_THRESHOLD &&
                    mCurrentFObj instanceof FOBlock)
        {

          FOObject parent = mCurrentFObj.getParent ();

          FOChunkEnd fo = new FOChunkEnd ();
          fo.init (parent, new SimpleProperties(1));

          mFoe.setEndofSequenceFlag(false);
          mFoe.run();

          resetUsedMem ();
        }
        else
        {
          // For other generators a chunk is cut after every block ended outside tables and lists,
          // whatever the memory estimate. This is skipped while a keep-with block is open, or when
          // the block has break-after, so the break is not lost at the boundary.
          if ( !( mGenerator instanceof FlowLayoutGenerator) &&
              mProcessingTableFlag <= 0 &&
              mProcessingListFlag <= 0  &&
              mProcessingKeepWithBlock <= 0 &&
              mCurrentFObj instanceof FOBlock  &&
              mCurrentFObj.mProperties.get(AttrKey.FO_BREAK_AFTER)==null)
          {
            FOObject parent = mCurrentFObj.getParent ();

            FOChunkEnd fo = new FOChunkEnd ();
            fo.init (parent, new SimpleProperties(1));

            mFoe.setEndofSequenceFlag(false);
            mFoe.run();

            // Once the chunk has been run, the ancestors up to the page sequence are reset so that
            // later siblings can still attach to them.
            refreshElementTree();

            resetUsedMem ();
          }
        }
      }

      mCurrentFObj = mCurrentFObj.getParent ();
    }
    catch (RuntimeException e)
    {
      printLocator(name);
      throw e;
    }
    catch (Exception e)
    {
      printLocator(name);
      Logger.log ("Error occurred in " + name + ".end()", e);
      throw new SAXException (e);
    }
    finally
    {
      // One xml:space entry is popped per ended element, even when end() fails. This mirrors the
      // push made in startElement.
      if (!mCheckIgnorableWhiteSpace.isEmpty())
      {
        mCheckIgnorableWhiteSpace.pop();
      }
    }
  }

  /**
   * Drops rendered chunk ends from the ancestors up to the page sequence
   * and re-attaches each ancestor to its parent if it was detached.
   */
  private void refreshElementTree()
  {
    FOObject parent = mCurrentFObj.getParent ();
    // The walk stops at the page sequence and never touches it or anything above it.
    while(parent != null && !(parent instanceof FOPageSequence))
    {
      parent.setRenderingStatus(FOObject.RDR_NOTFINISHED);
      int count = parent.getChildren().size ();                      
      for(int ind=0; ind<count; ind++)
      {
        FOObject foo = (FOObject)parent.getChildren().elementAt(ind);
        if(foo.isFinishedRendering() && foo instanceof FOChunkEnd)
        {
          // Removal shifts later children left, so the index and the bound are both stepped back.
          // This keeps the next child from being skipped.
          parent.getChildren().removeElementAt(ind);
          ind--;
          count--;
        }
      }

      FOObject grand_parent = parent.getParent ();
      // A detached ancestor is appended again at the end of its parent's children, never twice.
      if((grand_parent != null) && (grand_parent.getChildren() != null)
          && !grand_parent.getChildren().contains(parent))
      {
        grand_parent.addChild(parent);          
      }            
      parent = grand_parent;
    }
  }

  /**
   * Every attribute is followed by a space, so the result looks like <svg width="1" >, or <name >
   * when there are no attributes.
   */
  private String createStartElement(String name, AttributeList atts)
  {
    StringBuffer buf = new StringBuffer();
    buf.append ('<');
    buf.append(name);
    buf.append(' ');
    int length = atts.getLength ();
    for (int i = 0; i < length; i++)
    {
      buf.append(atts.getName(i));
      buf.append("=\"");
      buf.append(escapeXML(atts.getValue(i)));
      buf.append("\" ");
    }
    buf.append('>');
    return buf.toString();
  }

  /**
   * notify the end of the element.
   */
  public void endElement (String namespace, String localName, String qName)
    throws SAXException
  {
    setText ();
    try
    {
      mCurrentFObj.end ();
      mCurrentFObj = mCurrentFObj.getParent ();
    }
    catch (Exception e)
    {
      printLocator(localName);
      Logger.log (this, "Error in end", Logger.EXCEPTION);
      Logger.log (e);
      return;
    }
    Logger.log (this, localName + " end.", Logger.STATEMENT);
  }

  public void startPrefixMapping (String prefix, String uri) 
    throws SAXException
  {
  }

  public void endPrefixMapping (String prefix) throws SAXException
  {
  }

  public void ignorableWhitespace (char[] charArray, int start, int length)
    throws SAXException
  {
    // Ignorable whitespace is kept only when the nearest xml:space is "preserve". With no
    // declaration in scope it is dropped.
    if (!mCheckIgnorableWhiteSpace.empty())
    {
      if ( ((Boolean)mCheckIgnorableWhiteSpace.peek()).booleanValue())
      {
        characters(charArray, start, length);
      }
    }
  }

  public void processingInstruction (String target, String data)
    throws SAXException
  {
  }

  public void skippedEntity (String name) throws SAXException
  {
  }

  public void setDocumentLocator (Locator loc)
  {
    mLocator = loc;
  }

  /**
   * Set the generator class.
   * @param gen Generator class. Must NOT be null.
   * @return true if the generator is set successfully.
   * false otherwise.
   */
  public boolean setGenerator (Generator gen)
  {
    // A null generator is rejected and any previously set generator is kept.
    if (gen == null)
    {
      Logger.log(this, "Error: Generator failed to initialized.",
                       Logger.ERROR);
      return false;
    }
    mGenerator = gen;
    return true;
  }

  /**
   * Get the generator class.
   * @return Generator class.
   */
  public Generator getGenerator ()
  {
    return mGenerator;
  }


    /**
     * static method to create a simple properties object for XSL-FO elements
     */
    public static final SimpleProperties getFOProperties(AttributeList attributes)
    {
        int length = attributes.getLength();
        int capacity = length;
        // Capacity is at least 1, even for an element with no attributes.
        if (capacity == 0) capacity = 1;
        SimpleProperties props = new SimpleProperties(capacity);
        for(int i=0; i<length; i++)
        {
            props.put(AttrKey.getAttrKey(attributes.getName(i)), attributes.getValue(i));
        }
        return props;
    }

  /**
   * Set properties
   */
  public void setProperties (Properties p)
  { 
    mProp = p;
    String dataFromProps = mProp.getProperty("fo-chunk-size");
    if (dataFromProps != null)
    {
      // fo-chunk-size must parse as a long, or a NumberFormatException is thrown. It sets the
      // limit for the estimate, not for measured heap use.
      MEMORY_THRESHOLD = new Long( dataFromProps ).longValue();
    }
    if ( "true".equals(mProp.getProperty("fo-trim-leading-whitespaces")) )
    {
      mTrimLeadingSpaceFlag = true;
    }
  }

  public void setLocale (String locale)
  {
    mLocale = locale;
  }

  /**
   * Set the text node's value to the object
   */
  private void setText ()
  {
    if (mCurrentFObj != null)
    {
      if (mCurrentFObj instanceof XDOFOAttribute)
      {
        if ( mTextCache.length() > 0 )
        {
          ((XDOFOAttribute)mCurrentFObj).setAttribute ( mTextCache.toString() );
        }
      }
      else if (mCurrentFObj instanceof XDOFOProperty)
      {
        if ( mTextCache.length() > 0 )
        {
          ((XDOFOProperty)mCurrentFObj).setProperty ( mTextCache.toString() );
        }
      }
      else if (mCurrentFObj.mCanHaveText)
      {
        if ( mTextCache.length() > 0 )
        {
          FOPCData data = new FOPCData (mProp);
          String text = mTextCache.toString();
          if (mTrimLeadingSpace && mTrimLeadingSpaceFlag)
          {
            // skip leading whitespace
            int j;
            // Leading whitespace is trimmed only from the first text after a block-level start or
            // end, and only when fo-trim-leading-whitespaces is "true". Whitespace-only text still
            // yields an empty text object.
            for(j=0;j<text.length() && Character.isWhitespace(text.charAt(j));j++)
            {
            }
            if (j > 0)
            {
              text = text.substring(j);
            }
            mTrimLeadingSpace = false;
          }
          data.init (mCurrentFObj, text);
          addTextObject(text);

        }
      }
      // The cache is cleared only while there is a current object. Text arriving before the root
      // stays in the cache.
      mTextCache.setLength(0);
    }
  }

  private void resetUsedMem ()
  {
    // The estimate restarts at 100000. With the default threshold of 1000000, a further 900000 is
    // needed: for example 1800 elements at 500 each, or 225000 text characters at 4 each.
    mUsedMemSize = 100000;
  }
  private void addFOElementObject ()
  {
    // Static content is not counted toward chunking.
    if (!mStaticContentFlag)
    {
      mUsedMemSize += 500;
    }
  }
  private void addTextObject (String text)
  {
    if (!mStaticContentFlag)
    {
      mUsedMemSize += text.length () * 4;
    }
  }
  private long getCurrentMemory ()
  {
    return mUsedMemSize;
  }

  /**
   * Set output stream
   */
  public void setOutput(OutputStream os)
  {
    mOutStream = os;
  }

  /**
   *  clean up
   */
  public void cleanup()
  {
    mFoe.cleanup();
  }


  /**
   * Logs the current parse position once; later calls do nothing.
   */
  protected void printLocator (String localName)
  {
    if (mLocator == null) return;
    if (localName != null)
    {
      Logger.log("FO parsing error occurred at '" + localName +
                           "' near line " + mLocator.getLineNumber () +
                               ", column " + mLocator.getColumnNumber (),
                   Logger.STATEMENT);
    }
    else
    {
      Logger.log("FO parsing error occurred near line " + mLocator.getLineNumber () +
                 ", column " + mLocator.getColumnNumber (),
                 Logger.STATEMENT);
    }
    // The locator is cleared so that only the first error position is logged.
    mLocator = null;
  }
}
