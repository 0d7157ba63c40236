package oracle.apps.xdo.common.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLParser;
import oracle.xml.parser.v2.XMLText;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;

/**
 * This class converts the input stream of Hierarchical XML to the
 * output stream of another flattened XML. Thus, for example, if you
 * give the hierarchical XML like following,
 *
 * ---- start -------
 * <A>
 *   <a>a1</a>
 *   <a>a2</a>
 *   <b>
 *     <c>
 *        <d>d1</d>
 *     </c>
 *     <e>e1</e>
 *   </b>
 *   <b>
 *     <c>
 *        <d>d2</d>
 *     </c>
 *     <e>e2</e>
 *   </b>
 * </A>
 * ----- end  --------
 *
 * the flattened result should be:
 *
 * ----- start --------
 * <ROWSET>
 *   <ROW>
 *     <a>a1</a>
 *     <b>  <!-- b#1 -->
 *       <c>
 *         <d>d1</d>
 *       </c>
 *       <e>e1</e>
 *     </b>
 *   </ROW>
 *   <ROW>
 *     <a>a2</a>
 *     <b>   <!-- b#1 -->
 *       <c>
 *         <d>d1</d>
 *       </c>
 *       <e>e1</e>
 *     </b>
 *   </ROW>
 *   <ROW>
 *     <a>a1</a>
 *     <b>   <!-- #b2 -->
 *       <c>
 *         <d>d2</d>
 *       </c>
 *       <e>e2</e>
 *     </b>
 *   </ROW>
 *   <ROW>
 *     <a>a2</a>
 *     <b>   <!-- #b2 -->
 *       <c>
 *         <d>d2</d>
 *       </c>
 *       <e>e2</e>
 *     </b>
 *   </ROW>
 * </ROWSET>
 * ----- end  --------
 *
 * So, the negative effects of flatten XML are:
 *
 *   1) Only a single dimension can exist. If you have more than one
 *      repeating node on the same level, based on the first dimension
 *      using cross joins will occur to produce all intersecting rows.
 *
 *   2) Same values of elements will be duplicated under multiple ROW.
 *      Occasionally, descendent elements of the same root element have
 *      the same values.
 *
 * So, in order to avoid such side effect, this class has the following
 * optimizing feature:
 *
 *   3) Same values of element are combined as single element and output
 *      number of values are minimized.
 *
 *   ---- (3) Example:  reduce cross joins --------
 *   For example, a,b,c,d and e flattened XML are produced
 *   in advance for combining into a flatten XML.
 *
 *    (a)            (b)             (c)             (d)
 *   <a>A1</a>    <b>B1</b>       <c>C1</c>       <d>D1</d>
 *   <a>A2</a>    <b>B2</b>       <c>C2</c>       <d>D2</d>
 *                                <c>C3</c>
 *
 *          (e)          (f)
 *      ------------  -----------
 *        <e>E1</e>   <e>F1</e>
 *        <e>E2</e>
 *
 *   would be combined into a single flatten XML such as:
 *
 *    <ROWSET>
 *      <ROW>
 *        <a>A1</a>
 *        <b>B1</b>
 *        <c>C1</c><c>C2</c>
 *        <d>D1</d><d>D2</d>
 *        <e>E1</e><e>E2</e>
 *      </ROW>
 *      <ROW>
 *        <a>A2</a>
 *        <b>B2</b>
 *        <c>C3</c>  src. of <c> is not in first section (d), but same valus of <c> exists
 *        <e>F1</e>  src. of <e> is not both in first (e) and second (f), but same values of <e> are becombined
 *      </ROW>
 *    </ROWSET>
 *
 * In addition, this class is optimized for very large XML:
 *
 *   4) Non-blocking processing.
 *      This class is multi-threading. This class uses SAX parsing
 *      for a large XML then flatten process will start at a proper time
 *      of producing DOMs. Thus, the memory cost of flatten process is
 *      minimized.
 */
public class XMLFlattener
{
  public static final String RCS_ID =
    "$Header: XMLFlattener.java 115.2 2006/08/17 01:39:08 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.common.xml");

  public static final byte[] FLATTEN_ROOT_ELEMENT_BEGIN = "<ROWSET>\n".getBytes();
  public static final byte[] FLATTEN_ROOT_ELEMENT_END   = "</ROWSET>\n".getBytes();
  public static final byte[] FLATTEN_GROUP_ELEMENT_BEGIN= "<ROW>\n".getBytes();
  public static final byte[] FLATTEN_GROUP_ELEMENT_END  = "</ROW>\n".getBytes();

  protected XMLDocument mDocument;
  protected InputStream mIn;
  protected OutputStream mOut;

  protected Vector mGroups;

  protected StringBuffer mStringCache = new StringBuffer(16*1024);
  protected Hashtable mElementCache = new Hashtable(400, 0.75f);

  protected AsyncSAXHandler mParser;

  public XMLFlattener(InputStream in)
  {
    mIn = in;
  }

  public void outputFlatXML(OutputStream out) throws IOException
  {
    outputFlatXML(out, null);
  }

  /**
   * Starts the parser thread, then writes ROWSET around the ROWs of every base element. The output
   * stream is always closed, and the method waits for the parser thread before returning.
   */
  public void outputFlatXML(OutputStream out, String baseElem)
    throws IOException
  {
    try
    {
      if (mIn == null)
      {
        throw new IOException("InputStream is invalid");
      }

      if (out == null)
      {
        throw new IOException("OutputStream is invalid");
      }

      mParser = new AsyncSAXHandler(mIn, baseElem);
      mParser.start();

      mOut = out;

      mOut.write(FLATTEN_ROOT_ELEMENT_BEGIN);


      outputFlatElements();

      mOut.write(FLATTEN_ROOT_ELEMENT_END);
      mOut.flush();
    }
    catch (IOException ioe)
    {
      throw ioe;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new IOException(e.getMessage());
    }
    finally
    {
      try
      {
        mOut.flush();
        mOut.close();
      }
      catch (Exception ignore) {}

      if (mParser != null)
      {
        synchronized (mParser.mElementQueue)
        {
          mParser.mAbandoned = true;
          mParser.mElementQueue.notifyAll();
        }
        try
        {
          mParser.join();
        }
        catch (InterruptedException ignored) {}
        finally {mParser = null;}
      }
    }
  }

  private void outputFlatElements() throws IOException
  {
    XMLElement xe;
    Vector groups = new Vector(100);
    ElementGroup eg;
    Vector leaves, v[];
    int[] i, ilen;
    int len;

    while (true)
    {
      // read element
      synchronized (mParser.mElementQueue)
      {
        // Hand-off with the parser thread: wait while the queue is empty, take the oldest tree,
        // then notifyAll so a parser blocked on a full queue can continue.
        while (mParser.mElementQueue.size() == 0)
        {
          try
          {
            mParser.mElementQueue.wait();
          }
          catch (InterruptedException ignored) {}
        }

        xe = (XMLElement)mParser.mElementQueue.elementAt(0);
        mParser.mElementQueue.removeElementAt(0);

        mParser.mElementQueue.notifyAll();
      }

      // The end marker is recognised by identity, so a base element tagged "_" is written as usual.
      if (xe == mParser.mEndMarker)
      {
        // a parse failure, such as truncated XML, fails the output instead of ending it early
        if (mParser.mError != null)
        {
          throw new IOException("XML cannot be parsed: " + mParser.mError.getMessage());
        }
        break;
      }

      groups.removeAllElements();
      eg = new ElementGroup(groups, null/* root */, xe);

      // output "cross-joined" elements
      len = groups.size();
      // Every child of the base element is a leaf, so the root group alone makes the single row.
      if (len == 0)
      { // no repeat node
        leaves = new Vector(1);
        leaves.addElement(eg);
        groups.addElement(leaves);
        len++;
      }
      v = new Vector[len];
      ilen = new int[len];
      i = new int[len];
      for (int j = 0; j < len; j++)
      {
        v[j] = (Vector)groups.elementAt(j);
        ilen[j] = v[j].size();
        i[j] = 0;
      }
      // Cached bytes are keyed by group identity, and groups are rebuilt for each base element, so
      // entries from the previous one can never match again.
      mElementCache.clear();

      if (len > 0)
      {
        outputCombinedElements(v, ilen, i);
      }

      v = null; ilen = null; i = null;
    }
  }


  /**
   * Writes one ROW for every combination that takes one group from each dimension, so the row
   * count is the product of ilen. Every dimension holds at least one group, so at least one row is
   * always written.
   */
  private void outputCombinedElements(Vector[] v, int[] ilen, int[] i) throws IOException
  {
    int j = i.length-1;
    Vector elemList = new Vector(50);

    while (j >= 0)
    {
      mOut.write(FLATTEN_GROUP_ELEMENT_BEGIN);

      elemList.removeAllElements();
      for (int k = 0; k < v.length; k++)
      {
        ElementGroup eg = (ElementGroup)v[k].elementAt(i[k]);
        int index = elemList.size();
        // Each leaf group and its ancestors go in at one fixed index, so walking up the parent
        // chain puts every ancestor ahead of its descendants. Ancestors shared with an earlier
        // dimension are already listed and are written only once per row.
        do
        {
          if (!elemList.contains(eg))
          {
            elemList.insertElementAt(eg, index);
          }
          eg = eg.getParent();
        } while (eg != null);
      }
      for (int k = 0; k < elemList.size(); k++)
      {
        outputElementGroup((ElementGroup)elemList.elementAt(k));
      }

      mOut.write(FLATTEN_GROUP_ELEMENT_END);

      // Advance the indices like an odometer, with the last dimension moving fastest. With ilen
      // {2, 3} the rows are (0,0), (0,1), (0,2), (1,0), (1,1), (1,2), six in all. Once every index
      // has wrapped to 0, j drops below 0 and the loop ends.
      while (true)
      {
        if (i[j] < ilen[j]-1)
        {
          i[j]++;
          j = i.length-1;
          break;
        }

        i[j] = 0;
        if (--j < 0) break;
      }
    }
  }


  private void outputElementGroup(ElementGroup eg) throws IOException
  {
    Vector v;
    byte[] buf;

    // A group can appear in many rows of the cross join, so it is serialized once and the bytes
    // are reused.
    if (!mElementCache.containsKey(eg))
    {
      mStringCache.setLength(0);

      v = eg.getElements();
      for (int i = 0; i < v.size(); i++)
      {
        XMLNode node = (XMLNode)v.elementAt(i);
        // Only elements are written; text between elements, such as indentation, is dropped. The
        // base element's own tag never appears, only its descendants.
        if (node instanceof XMLElement)
        {
          XMLElement xe = (XMLElement)node;

          mStringCache.append("<").append(xe.getTagName());

          NamedNodeMap attr = xe.getAttributes();
          for (int j = 0; j < attr.getLength(); j++)
          {
            Attr anode = (Attr)attr.item(j);
            mStringCache.append(" ").append(anode.getName()).append("=\"");
            encode(anode.getValue());
            mStringCache.append("\"");
          }
          mStringCache.append(">");
          encode(node.getText());
          mStringCache.append("</").append(xe.getTagName()).append(">\n");
        }
      }

      buf = mStringCache.toString().getBytes("utf-8");
      mElementCache.put(eg, buf);
    }
    else
    {
      buf = (byte[])mElementCache.get(eg);
    }

    mOut.write(buf);
  }

  /**
   * Apostrophes are left as they are, because attribute values are always written in double
   * quotes.
   */
  private void encode(String str)
  {
    int len = str.length();
    char ch;
    for (int i = 0; i < len; i++)
    {
      ch = str.charAt(i);
      switch (ch)
      {
      case '<': mStringCache.append("&lt;"); break;
      case '>': mStringCache.append("&gt;"); break;
      case '"': mStringCache.append("&quot;"); break;
      case '&': mStringCache.append("&amp;"); break;
      default: mStringCache.append(ch);
      }
    }
  }


  /**
   * Producer thread. It parses with SAX and passes each completed base-element tree to the
   * consumer through mElementQueue. At most MAX_QUEUE_SIZE trees wait there, so only a few are
   * held in memory at once.
   */
  private static class AsyncSAXHandler extends Thread implements DocumentHandler
  {
    public static final int MAX_QUEUE_SIZE = 5;

    protected SAXParser mParser;
    protected Element   mStart;
    protected Node mCurrent;
    protected XMLDocument mDoc;
    protected int mLevel;
    protected String mBaseName;
    protected boolean mInBase;

    public Vector mElementQueue;
    public InputStream mIs;
    public boolean mAbandoned;
    public Element mEndMarker;
    public Exception mError;

    public void run()
    {
      try
      {
        ((XMLParser)mParser).parse(mIs);
      }
      catch (Exception e)
      {
        Logger.log(this, e, Logger.ERROR);
        mError = e;
      }
      finally
      {
        // signal final event "_"
        synchronized (mElementQueue)
        {
          // Added in finally without waiting for space, so the consumer always gets the end
          // marker, even after a parse failure; this is the extra slot. Trees completed before a
          // failure are still written, and the consumer then fails with mError.
          mElementQueue.addElement(mEndMarker);
          mElementQueue.notifyAll();
        }
      }
    }

    public AsyncSAXHandler(InputStream is, String baseName)
    {
      mIs = is;

      mParser = new SAXParser();
      mParser.setDocumentHandler(this);
      // External entities and DTDs resolve to empty input, so nothing outside the stream is read.
      mParser.setEntityResolver(new EntityResolver()
      {
        public InputSource resolveEntity(String publicId, String systemId)
        {
          return new InputSource(new StringReader(""));
        }
      });

      mBaseName = baseName;
      mDoc = new XMLDocument();
      mEndMarker = mDoc.createElement("_");
      mInBase = false;

      mElementQueue = new Vector(MAX_QUEUE_SIZE+1/* extra 1 for final event */);
    }

    public void processingInstruction(String name, String value)
    {
    }

    public void setDocumentLocator(Locator locator)
    {
    }

    public void startDocument()
    {
    }

    public void endDocument()
    {
    }

    public void ignorableWhitespace(char[] ch, int start, int length)
    {
      characters(ch, start, length);
    }

    public void characters(char[] ch, int start, int length)
    {
      if (mInBase)
      {
        // SAX may split one text run across several calls. Appending to the last text node keeps
        // it as one child, which the leaf test in ElementGroup requires.
        Node node = mCurrent.getLastChild();
        String str = new String(ch, start, length);
        if (node != null && node instanceof XMLText)
        {
          node.setNodeValue(node.getNodeValue() + str);
        }
        else
        {
          mCurrent.appendChild(mDoc.createTextNode(new String(ch, start, length)));
        }
      }
    }

    public void startElement(String name, AttributeList atts)
    {
      if (mInBase)
      {
        Element elem = mDoc.createElement(name);
        for (int i = 0; i < atts.getLength(); i++)
        {
          elem.setAttribute(atts.getName(i), atts.getValue(i));
        }
        mCurrent.appendChild(elem);
        mCurrent = elem;
        mLevel++;
      }
      else
      {
        // With no base name the document element is the base, so the whole document is one tree.
        // Inside a base, elements with the base name are ordinary children.
        if (mBaseName == null || name.equals(mBaseName))
        {
          mCurrent = mDoc.createElement(name);
          mInBase = true;
          mLevel++;
        }
      }
    }

    public void endElement(String name)
    {
      if (mInBase)
      {
        mLevel--;
        mInBase = mLevel > 0;
        if (!mInBase)
        { // found base
          synchronized (mElementQueue)
          {
            // Blocks while the queue is full, until the consumer takes a tree or stops reading.
            while (mElementQueue.size() >= MAX_QUEUE_SIZE && !mAbandoned)
            {
              try
              {
                mElementQueue.wait();
              }
              catch (InterruptedException ignored) {}
            }

            if (!mAbandoned)
            {
              mElementQueue.addElement(mCurrent);
            }

            mElementQueue.notifyAll();
          }
        }
        else
        {
          mCurrent = (Element)mCurrent.getParentNode();
        }
      }
    }
  }


  private static class ElementGroup
  {
    protected String mPath;
    protected String mNodeName;
    protected Vector mElements;

    protected ElementGroup mParent;
    protected boolean mIsLeaf = true;

    public ElementGroup getParent() {return mParent;}
    public boolean isLeaf() {return mIsLeaf;}
    public Vector getElements() {return mElements;}

    public ElementGroup(Vector groups, ElementGroup parent, XMLElement elem)
    {
      mParent = parent;
      parseNode(groups, elem);
    }

    public void parseNode(Vector groups, XMLElement elem)
    {
      mNodeName = elem.getTagName();
      if (mParent == null)
      {
        mPath = "/";
      }
      else
      {
        // The root path is "/", so a first-level child is "//b" and its child is "//b/c". Groups
        // with equal paths are repeats of one element and form one dimension.
        mPath = mParent.mPath + "/" + mNodeName;
      }

      NodeList childNodes = ((XMLNode)elem).getChildNodes();
      Node node;

      int len = childNodes.getLength();

      mElements = new Vector(len);

      for (int i = 0; i < len; i++)
      {
        node = childNodes.item(i);

        // Leaves include whitespace text nodes; they are kept here and skipped on output.
        if (getLeaf(node) != null)
        { // leaf node
          mElements.addElement(node);
        }
        else
        {
          ElementGroup eg = new ElementGroup(groups,
                                             this,
                                             (XMLElement)node);
          // Only groups with no nested groups become dimensions. Their enclosing groups are
          // reached through the parent chain when rows are written.
          if (eg.isLeaf())
          {
            mergeGroup(groups, eg);
          }

          mIsLeaf = false;
        }
      }
    }

    /**
     * groups holds one Vector per distinct path. Each Vector lists, in document order, the leaf
     * groups with that path, and always has at least one entry.
     */
    private static final void mergeGroup(Vector groups, ElementGroup eg)
    {
      for (int i = groups.size()-1; i >= 0; i--)
      {
        Vector v = (Vector)groups.elementAt(i);
        if (((ElementGroup)v.elementAt(0)).mPath.equals(eg.mPath))
        {
          v.addElement(eg);
          return;
        }
      }

      Vector v = new Vector(100);
      groups.addElement(v);
      v.addElement(eg);
    }

    public String toString()
    {
      return mPath + "(" + hashCode() + ")";
    }

    /**
     * Used only as a leaf test. A node is a leaf (non-null) when it has no children, when its only
     * child is text, or when its chain of first children ends at a childless element. The result
     * is null when that chain reaches text that is not the node's only child, e.g.
     * <c><d>x</d></c>.
     */
    protected static final Node getLeaf(Node node)
    {
      Node lastNode = node.getLastChild();

      Node first;
      while (true)
      {
        first = node.getFirstChild();
        if (first == null) return node;
        if (first instanceof XMLText) break;

        node = first;
      }

      if (first == lastNode)
      {
        return node;
      }

      return null; // fail.
    }
  }

  public static final void main(String[] args) throws Exception
  {
    XMLFlattener flat = new XMLFlattener(new FileInputStream(args[0]));
  }
}
