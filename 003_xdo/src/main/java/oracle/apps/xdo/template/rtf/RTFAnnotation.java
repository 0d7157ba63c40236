package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Annotation object.
 */
public class RTFAnnotation extends RTFParagraph
{
   public static final String RCS_ID = "$Header: RTFAnnotation.java 115.12 2005/08/25 21:20:35 jsmith noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                "oracle.apps.xdo.template.rtf");

  /**
   * A place-holder of annotation version which indicates a rtf comment and
   * its annotation text.
   */
  public static final int ATRF_START = 1;

  /**
   * A place-holder of annotation reference.
   */
  public static final int ATRF_END = 2;

  /**
   * Actual annotation text place-holder.
   */
  public static final int ATRF_TEXT = 3;

  /** definition usage */
  public static final String USAGE_DEFINITION = "definition";

  /** syntax usage */
  public static final String USAGE_SYNTAX     = "syntax";

  protected String  mAnnotationId         = "";

  protected int     mAtrfStatus;

  protected StringBuffer mRefText;

  
  public RTFAnnotation()
  {      
    super(null);
  }


  /**
   * Starts a new annotation with a fresh ref text buffer. It publishes this instance (context 4)
   * and the buffer (context 6) in the document's cache, so parseRefText on any instance appends to
   * this buffer.
   */
  public final void setAtrfstartEX()
  {
    mAtrfStatus = ATRF_START;
    mRefText    = new StringBuffer(10);

    XMLDocument doc = mTextFilter.getDocument();
    // store the current RTFAnnotation in context cache (context 4)
    ContextCache.addContext(doc, ContextPool.TYPE_ATRF_STATUS, this);

    // ref text buffer (context 6)
    ContextCache.addContext(doc, ContextPool.TYPE_ATRF_TEXT, mRefText);
  }

  /**
   * Only context 4 is dropped here. The ref text buffer in context 6 stays so a later ATRF_TEXT
   * annotation can read it in getTransformedFO.
   */
  public final void setAtrfendEX()
  {
    mAtrfStatus = ATRF_END;

    XMLDocument doc = mTextFilter.getDocument();

    // remove RTFAnnotation instance once atrfend is encountered
    ContextCache.removeContext(doc, ContextPool.TYPE_ATRF_STATUS);
  }

  /**
   * Text parsed after this call is kept as paragraph text rather than taken as the annotation id.
   */
  public void setAnnotationEX()
  {
    mAtrfStatus = ATRF_TEXT;
  }

  public void setField()
  {
    // fieldEX is also happened in analyzing main body paragraph.
    // store the special character case.
    parseDefaultKeyword("fieldEX");
  }
  
  /**
   * Collects ref text into the ref text buffer of the context cache.
   */
  public void parseRefText(String text)
  {
    XMLDocument doc = mTextFilter.getDocument();

    StringBuffer refText = 
      (StringBuffer) ContextCache.getContext(doc, ContextPool.TYPE_ATRF_TEXT);

    // Relies on setAtrfstartEX having stored the buffer for this document first.
    refText.append(text);
 }

  /**
   * Returns the collected ref text in parsing {*atrfstart }
   */
  public String getRefText()
  {
    // mRefText is null until setAtrfstartEX has run on this instance.
    return mRefText.toString();
  }
  

  public boolean parseText(String text)
  {
    // In start and end status the text becomes the annotation id. Only in text status is it passed
    // to the paragraph. Any other status ignores the text, yet true is always returned.
    switch (mAtrfStatus)
    {
    case ATRF_START:
      mAnnotationId = text;
      break;
    case ATRF_END:
      mAnnotationId = text;
      break;
    case ATRF_TEXT:
      super.parseText(text);
    }

    return true;
  }
  
  /**
   * Copies only the in-table flag and horizontal alignment from the given paragraph.
   */
  public final void overrideProperties(RTFParagraph para)
  {
    mIntbl = para.getIntbl();
    mHAlign = para.getHAlign();
  }

  /**
   * Returns the transformated FO.
   */
  public Node getTransformedFO(XMLDocument di, Node parent, Node cursor)
  {
    Node newNode = cursor;
    Node retNode = cursor;

    if (mAtrfStatus == ATRF_TEXT)
    {
      // ref text (context 6)
      Object objRef = ContextCache.getContext(di, ContextPool.TYPE_ATRF_TEXT);
      String strRef = (objRef == null) ? "" : objRef.toString();

      // paragraph context (context 5)
      RTFParagraph cxtPara = (RTFParagraph) ContextCache.getContext(di, ContextPool.TYPE_ATRF_RENDERER);

      String usage = ContextPool.getProperty(di, "rtf-use-comments");

      // In definition mode the collected ref text is fed to the pending paragraph from context 5,
      // and only that paragraph is emitted. With no context paragraph, nothing is emitted and the
      // cursor is returned unchanged.
      if (USAGE_DEFINITION.equalsIgnoreCase(usage))
      {
        if (cxtPara != null)
        {
          // replace the PARA context
          ContextCache.removeContext(di, ContextPool.TYPE_ATRF_RENDERER);

          cxtPara.parseText(strRef);
          newNode = cxtPara.getTransformedFO(di, parent, cursor);
        }
      }
      else // means syntax
      {
        // Evaluated before context 5 is removed below. The sibling move further down therefore
        // runs only when ref text was collected and a context paragraph existed.
        boolean bExistCxtPara = (strRef.length() > 0 && cxtPara != null);

        String strAnn = getText(true);
        Element fo = null;
        Element bkNode = (Element)parent;

        // If the parent node is table-cell, we need to insert a block-node here
        String strParentName = ((Element)parent).getTagName();

        // A table cell gets a new block appended as the container. Otherwise the parent itself
        // receives the paragraph.
        if ("fo:table-cell".equals(strParentName))
        {
          // Table-cell does not need to keep block node even it exists,
          // just create a block node here.
          fo = FOTemplate.createFOElement(di, "block");

          parent.appendChild(fo);

          bkNode = fo;
        }

        if (cxtPara != null)
        {
           cxtPara.setXMLText(true);

           // replace the paragraph earlier in parsing main text
           ContextCache.removeContext(di, ContextPool.TYPE_ATRF_RENDERER);

           cxtPara.parseText(strAnn);

           newNode = cxtPara.getTransformedFO(di, bkNode, newNode);
        }
        else // use this annotation's XMLText as a paragraph
        {
           super.setXMLText(true);

          newNode = super.getTransformedFO(di, bkNode, newNode);
        }

        // Every sibling after the original cursor is moved inside it, and its block layer is then
        // removed. The original cursor is returned in place of the newly created node.
        if (bExistCxtPara)
        {
          // move all following siblings under the cursor node
          Node sib = retNode.getNextSibling();

          while (sib != null)
          {
            retNode.appendChild(sib);

            sib = retNode.getNextSibling();
          }

         // remove this block layer for comments
         FOContext.removeBlockLayer(retNode);

         return retNode;
        }
      }
    }

    return newNode;
  }
}
