/*
 * Implements an xsl:sort element. Attributes are gathered while the stylesheet is built, and at
 * transform time the node-set on top of the context's expression stack is reordered in place.
 * Nodes are grouped by the string value of the select expression. The distinct keys are
 * quicksorted through compareObjects, and the groups are emitted in that order, with the empty-key
 * group first. Each group is sorted recursively by the next key in the m_seckey chain.
 * prepareAttributeTemplateValue must run before any comparison, because it resolves order,
 * data-type, case-order and collation and builds the collators that compareObjects reads.
 */
package oracle.xdo.parser.v2;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.Collator;
import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

class XSLSort extends XSLNode implements XSLConstants  {

    private static final String SELECT_ATTR = "select";
    private static final String ORDER_ATTR = "order";
    private static final String LANG_ATTR = "lang";
    private static final String DATA_TYPE_ATTR = "data-type";
    private static final String CASE_ORDER_ATTR = "case-order";
    private static final String UPPER_FIRST = "upper-first";
    private static final String LOWER_FIRST = "lower-first";
    private static final String ASCENDING_ORDER = "ascending";
    private static final String DESCENDING_ORDER = "descending";
    private static final String TEXT_TYPE = "text";
    private static final String NUMBER_TYPE = "number";

    /**
     * Link to the next sort key in a singly linked chain, so a third xsl:sort hangs off the second
     * rather than off this one.
     */
    private XSLSort m_seckey;
    /**
     * Evaluated once per node with that node as the context node; startContent defaults it to "."
     * when no select attribute was given.
     */
    private XSLExprBase m_selectexpr;

    XSLSort(XSLStylesheet xss) throws XSLException {
        super(xss);
        elementType = 3;
    }

    public void setAttribute(String strURI, String strPrefix,
                        String localName, String value) throws XSLException {
        // Accumulates with OR: once any attribute of this element is a template, m_isATV stays
        // true and the case-order collator is rebuilt on every sort run.
        m_isATV |= (new AttrValueTmpl(value, this)).isAttrValueTmpl();

        // Names are compared with ==, so a branch matches only when the parser passes interned
        // strings; the literals and constants here are interned by the language.
        if (strURI == "") {
            // <xsl:sort select="">
            if (localName == SELECT_ATTR) {
                m_selectexpr = XSLExprBase.createExpression(value, this, xss);
            // <xsl:sort collation="">
            } else if (localName == "collation" && version >= 20) {
                // The collation attribute is honoured only when version is at least 20, and is
                // kept as a template resolved on each sort run.
                m_atvCollationURI = new AttrValueTmpl(value, this);
            // <xsl:sort data-type="">
            } else if (localName == DATA_TYPE_ATTR) {
                m_strTextType = value;
                m_atvText = new AttrValueTmpl(m_strTextType, this);
            // <xsl:sort order="">
            } else if (localName == ORDER_ATTR) {
                m_strAscending = value;
                m_atvAsc = new AttrValueTmpl(m_strAscending, this);
            // <xsl:sort lang="">
            } else if (localName == LANG_ATTR) {
                // Interned so that getLocale can test it against "" with ==.
                m_strLang = value.intern();
            // <xsl:sort case-order="">
            } else if (localName == CASE_ORDER_ATTR) {
                m_strCaseOrder = value;
                m_atvCaseOrder = new AttrValueTmpl(m_strCaseOrder, this);
            }
        }

        // Handled attributes are still passed on to the superclass as well.
        super.setAttribute(strURI, strPrefix, localName, value);
    }

    public void startContent() throws XSLException {
        // a default value ..
        if (m_selectexpr == null)
            m_selectexpr = XSLExprBase.createExpression(".", this, xss);

        // Runs once all attributes are set, so the language collator is chosen from the final lang
        // value.
        handleLanguageCollator();
    }

    /**
     * Appends at the tail of the chain: after adding B and then C to A, A.m_seckey is B and
     * B.m_seckey is C.
     */
    void addSecondaryKey(XSLSort sort) throws XSLException {
        if (m_seckey == null) {
            m_seckey = sort;
        } else {
            m_seckey.addSecondaryKey(sort);
        }
    }

    XSLSort getSecondaryKey() {
        return m_seckey;
    }

    /**
     * Resolves every per-run setting that compareObjects reads: the user-defined collator, the
     * text or number mode, the direction, the case order and the rule-based collator. Both sorting
     * and sortNodesLazy call it before comparing anything.
     */
    private void prepareAttributeTemplateValue(XSLTContext tc) throws XSLException {
      String textType = null;
      String order = null;
      String caseOrder = null;

      // user defined collation
      if (m_atvCollationURI != null) {
          String collationURI = m_atvCollationURI.getValue(tc);
          // A relative URI is resolved relative to the base URI of the
          // xsl:sort element in the stylesheet.
          try {
            // With no base URL the collation value must already be an absolute URL; otherwise
            // relative values are resolved against baseURL.
            if (baseURL == null) {
              m_collationURI = new URL(collationURI);
            } else {
              m_collationURI = new URL(baseURL, collationURI);
            }
          } catch(MalformedURLException maleurl) {
            m_collationURI = null;
            // an unrecognized collation URI disables the user-defined collator
            m_udCollator = null;
            m_blnIsUserDefinedCollator = false;
          }

          // read the raw collation rules
          if (m_collationURI != null) {
              // Reads the whole stream one byte at a time; i counts the bytes read, and the buffer
              // doubles whenever it fills, from 1024 to 2048 to 4096.
              byte[] buf = new byte[1024];
              int i = 0;
              int datum = 0;
              String enc = "UTF-8";           // default collation encoding
              try {
                URLConnection conn = m_collationURI.openConnection();
                // The Content-Type charset, when present, decides the decoding; otherwise UTF-8 is
                // used.
                enc = charsetOf(conn.getContentType());  // charset
                if (enc == null) {
                  enc = "UTF-8";      // default collation encoding
                }

                InputStream urlis = conn.getInputStream();
                try {
                while ((datum = urlis.read()) != -1) {
                  buf[i++] = (byte)datum;
                  if (i == buf.length) {
                    byte[] tmp = buf;
                    buf = new byte[tmp.length*2];
                    System.arraycopy(tmp, 0, buf, 0, tmp.length);
                    tmp = null;
                  }
                }
                } finally {
                  urlis.close();
                }
              } catch(IOException e) {
                // Connection and read failures surface as an XSLException that carries only the
                // original message.
                throw new XSLException(e.getMessage());
              }

              try {
                // The decoded text is parsed as RuleBasedCollator rule syntax; an unknown charset
                // and bad rules both abort the sort with an XSLException.
                String collationRules = new String(buf, 0, i, enc);
                m_udCollator = new RuleBasedCollator(collationRules);

                // free for gc
                buf = null;

                m_blnIsUserDefinedCollator = true;

              } catch(UnsupportedEncodingException e) {
                throw new XSLException(e.getMessage());
              } catch(ParseException e){
                throw new XSLException(e.getMessage());
              }
          }
      }

      // allow AVT for data-type and order
      if (m_atvText != null) {
        textType = m_atvText.getValue(tc).intern();
      } else{
        textType = m_strTextType;
      }
      // Only the exact value "number" selects numeric comparison, and any other value falls back
      // to text. Interning makes the == test against the constant work.
      m_blnTextType = (textType != NUMBER_TYPE);  // default @data-type='text'

      // allow AVT for data-type and order
      if (m_atvAsc != null) {
        order = m_atvAsc.getValue(tc).intern();
      } else{
        order = m_strAscending;
      }
      // @order='ascending' is default.
      if (order == DESCENDING_ORDER) {
        m_blnAscending = false;
      } else if (order == ASCENDING_ORDER) {
        m_blnAscending = true;
      }

      // allow AVT for case-order
      if (m_atvCaseOrder != null) {
        caseOrder = m_atvCaseOrder.getValue(tc).intern();
      } else{
        caseOrder = m_strCaseOrder;
      }
      if (caseOrder == UPPER_FIRST) {
        m_intCaseOrder = 1;
      } else if (caseOrder == LOWER_FIRST) {
        m_intCaseOrder = 2;
      }

      // m_usCollator is built lazily
      if (m_usCollator == null || m_isATV) {
          fillRuleBaseTables(tc);
      }
    }

    /**
     * Sorts the node-set that sits on top of the expression stack without popping it, so the
     * caller then finds the same value in sorted order.
     */
    void sortNodes(XSLTContext tc) throws XSLException {
      XSLExprValue nodes = tc.peekExprValue();

      // Paged documents take the lazy path, which hands the keys to a PagedNodeList instead of
      // sorting in memory.
      if (nodes.lazyNode != null && tc.getContextNode().isNodeFlag(2048)) { // lazy evaluation
          sortNodesLazy(tc);
          return;
      }

      setContextBaseURL(tc);

      int len          = nodes.getLength();
      int index        = 0;

      // The context size is set to the full node count, so position() and last() inside the select
      // expression see the whole set.
      tc.setContextSize(len);

      XMLNode[] input = new XMLNode[len];
      while (nodes.hasMoreItems()) {
        input[index++] = nodes.nextNode();
      }
      XMLNode[] output = sorting(tc, input, len);

      // recycle node-set
      nodes.reset();

      // refill node-set as sorted
      for (int i = 0; i < len; i++) {
        nodes.addNode(output[i]);
      }
    }

    /**
     * Example: keys "b", "a", "b", "" for n1 to n4 give [n4, n2, n1, n3]. The empty key comes
     * first, then the "a" group, then the "b" group, which keeps input order unless a secondary
     * key reorders it.
     */
    private XMLNode[] sorting(XSLTContext tc, XMLNode[] input, int len) throws XSLException {

        // sorted: prepare the test before condition testing
        prepareAttributeTemplateValue(tc);

        Hashtable elemHashtable = new Hashtable(20);
        Vector emptyVec = new Vector(); // a vector store empty element
        String[] sortkeys = new String[len];

        int maxSortIndex = 0;
        for (int j = 0; j < len; j++) {
          XMLNode nj = (XMLNode)input[j];

          // m_selectexpr wants the correct context (position & node).
          tc.setContextPosition(j+1);
          tc.setContextNode(nj);
          m_selectexpr.evaluate(tc);

          XSLExprValue klen = tc.popExprValue();
          String curKey = klen.getStringValue();

          // Nodes with an empty key always come before all others, whatever the order attribute
          // says.
          if (curKey.length() == 0) {
            // empty keys are collected separately and placed first
            emptyVec.addElement(nj);
          } else {
            Vector keyNodeVec = (Vector)elemHashtable.get(curKey);
            if (keyNodeVec == null) {
              Vector vec = new Vector();
              vec.addElement(nj);
              elemHashtable.put(curKey, vec);
              // Only the first sighting of a key is recorded, so maxSortIndex counts distinct
              // non-empty keys and the quicksort never sees duplicates.
              sortkeys[maxSortIndex++] = curKey; // need sorting array
            } else {
              keyNodeVec.addElement(nj);
            }
          }
        }

        // only unique keys need sorting.
        sortkeys = quicksortObjects(sortkeys, maxSortIndex);

        XMLNode[] output = new XMLNode[len];
        int opindex = 0;
        int emptysize = emptyVec.size();

        XMLNode[] emptyA = new XMLNode[emptysize];
        emptyVec.copyInto(emptyA);
        // The empty-key group is also ordered by the secondary key when it holds more than one
        // node.
        if (m_seckey != null && emptysize > 1) {
          emptyA = m_seckey.sorting(tc, emptyA, emptysize);
        }
        for (int k = 0; k < emptysize; k++) {
          output[opindex++] = emptyA[k];
        }

        // sort X
        for (int s = 0; s < maxSortIndex; s++) {
          Vector tmpN = (Vector)elemHashtable.get(sortkeys[s]);
          int tsize = tmpN.size();
          // inner sort Y (secondary)- @order=desc|asc
          if (m_seckey != null) {
            // A single-node group needs no secondary sort and is copied straight across.
            if( tsize > 1){
              XMLNode[] tmpA = new XMLNode[tsize];
              tmpN.copyInto(tmpA);
              // sort Y (secondary)
              tmpA = m_seckey.sorting(tc, tmpA, tsize);
              for (int k = 0; k < tsize; k++) {
                output[opindex++] = tmpA[k];
              }
            }else{
              XMLNode ntm = (XMLNode)tmpN.elementAt(0);
              output[opindex++] = ntm;
            }
          } else {
            for (int k = 0; k < tsize; k++) {
              XMLNode tn = (XMLNode)tmpN.elementAt(k);
              output[opindex++] = tn;
            }
          }
        }
       return output;
    }

    /**
     * Extracts the charset parameter from a Content-Type header, case-insensitively. For example,
     * text/plain; charset="ISO-8859-1"; x gives ISO-8859-1. It returns null when the header is
     * null, has no charset, or the value is blank.
     */
    private static String charsetOf(String ctype) {
        if (ctype == null) return null;
        int ci = ctype.toLowerCase(Locale.ENGLISH).indexOf("charset=");
        if (ci < 0) return null;
        String cs = ctype.substring(ci + 8);
        int end = cs.indexOf(';');
        if (end >= 0) cs = cs.substring(0, end);
        cs = cs.trim();
        if (cs.length() > 1 && cs.startsWith("\"") && cs.endsWith("\"")) {
          cs = cs.substring(1, cs.length() - 1);
        }
        return cs.length() == 0 ? null : cs;
    }

    /**
     * Sorts the first nele entries in place; when nele is 0 or 1, the range check in the recursive
     * overload returns at once.
     */
    private String[] quicksortObjects(String[] a, int nele) throws XSLException {
        quicksortObjects(0, nele - 1, a);
        return a;
    }

    private void quicksortObjects(int left, int right, String[] a) throws XSLException {
        if (right - left <= 0) return;

        // The last element of the range serves as the pivot.
        String comparable = (String)(a[right]);

        // partitioning part
        int pivotnewlocation = partitionIt(left, right, comparable, a);
        quicksortObjects(left, pivotnewlocation - 1, a);
        quicksortObjects(pivotnewlocation + 1, right, a);
    }

    // sorting through a paged node list for lazy evaluation
    private void sortNodesLazy(XSLTContext tc) throws XSLException {
      XSLExprValue    nodes   = tc.peekExprValue();

      prepareAttributeTemplateValue(tc);

      if (nodes.hasMoreItems()) {
          XMLNode one = nodes.nextNode();
          XMLDocument doc = (XMLDocument) one.getOwnerDocument();
          PagedNodeList pn = new PagedNodeList(tc.getPageManager(), doc.getInfosetReader(), (XMLElement) one.getParentNode());
          pn.setSort(tc, this);
          int i = 1;
          tc.setContextPosition(i++);
          tc.setContextNode(one);
          m_selectexpr.evaluate(tc);
          pn.addNode(one, tc.popExprValue().getStringValue());

          while (nodes.hasMoreItems()) {
              XMLNode n = nodes.nextNode();
              tc.setContextPosition(i++);
              tc.setContextNode(n);
              m_selectexpr.evaluate(tc);
              pn.addNode(n, tc.popExprValue().getStringValue());
          }
          pn.flushPage();
          pn.finishSort();
          pn.start();

          nodes.reset();
          nodes.setPagedNodeList(pn);
      }
    }

    /**
     * The left scan stops at the first entry not below the pivot, and the pivot at a[right]
     * guarantees such a stop. The right scan moves down past entries above it. Finally the pivot
     * is swapped into leftp, which is returned, with entries on its left comparing no greater and
     * entries on its right no smaller.
     */
    private int partitionIt(int left, int right, Object comparable, String[] a) throws XSLException {
        int leftp  = left-1;
        int rightp = right;

        while (true) {
          while (compareObjects(a[++leftp], comparable) < 0);
          while (rightp > 0 && compareObjects(a[--rightp], comparable) > 0);
          if (leftp >= rightp) break;
          swap(leftp, rightp, a);
        }
        swap(leftp, right, a);

        return leftp;
    }

    /**
     * Evaluates the select expression for one node, leaving the context position as it is, and
     * returns the string value as the key.
     */
    String getKeyValue(XSLTContext tc, XMLNode cur) throws XSLException {
      tc.setContextNode(cur);
      m_selectexpr.evaluate(tc);
      XSLExprValue nodes = tc.popExprValue();
      String curKey =  nodes.getStringValue();
      return curKey;
    }

    /**
     * Null operands count as "". Text keys use the user-defined collator when one was loaded,
     * otherwise the English rule-based collator, otherwise the locale collator. The result is
     * negated for descending order, so the ascending quicksort produces descending output.
     */
    int compareObjects(Object oA, Object oB) {
        String cur = "", next = "";
        if (oA != null) {
          cur = oA.toString();
        }
        if (oB != null) {
          next = oB.toString();
        }

        int iCompareBy = 0;
        if (m_blnTextType) {
            if (m_blnIsUserDefinedCollator) {
              // user defined collation
              iCompareBy = m_udCollator.compare(cur, next);
            } else if (m_blnIsEnglish) {
              iCompareBy = m_usCollator.compare(cur, next);
            } else {
              iCompareBy = m_collator.compare(cur, next);
            }
        } else {
            iCompareBy = compareAsNumber(cur, next);
        }

        if ( !m_blnAscending) {
          // desc - reverse
          iCompareBy = 0-iCompareBy;
        }

        return iCompareBy;
    }

    private void swap(int one, int two, String[] a) {
        String temp = (String)a[one];
        a[one] = a[two];
        a[two] = temp;
    }

    /**
     * Strings that do not parse as doubles count as 0, so "abc" against "5" compares 0 with 5 and
     * returns -1.
     */
    private int compareAsNumber(String cur, String next) {
        double dcur = 0;
        double dnext = 0;
        try {
          dcur = Double.valueOf(cur).doubleValue();
        } catch(NumberFormatException e) {
          dcur = 0;
        }
        try {
          dnext = Double.valueOf(next).doubleValue();
        } catch(NumberFormatException e) {
          dnext = 0;
        }

        if (dcur < dnext) {
          return -1;
        } else if (dcur == dnext) {
          return 0;
        } else {
          return 1;
        }
    }

    /**
     * Splits lang as language[-country] and fills any missing part from the default locale.
     * "fr-CA" gives fr/CA, while "de" keeps the default country; an empty lang returns the default
     * locale itself.
     */
    private Locale getLocale() throws XSLException {
      Locale l = Locale.getDefault(); // default
      if (m_strLang == "") {
          return l;
      }

      // @lang is "language[-country]"
      String lang = null;
      String country = null;
      StringTokenizer st = new StringTokenizer(m_strLang, "-");
      lang = l.getLanguage();
      country = l.getCountry();
      if (st.hasMoreTokens()) {
          lang = st.nextToken();
      }
      if (st.hasMoreTokens()) {
          country = st.nextToken();
      }

      return new Locale(lang, country);
    }

    void handleLanguageCollator() throws XSLException {
        Locale l = getLocale();
        String language = l.getLanguage();

        // An empty or "en" language uses m_usCollator, which is built later by fillRuleBaseTables;
        // any other language gets a locale collator at tertiary strength, which distinguishes
        // case.
        if (language == null || language.length() == 0 || language.equals("en")) {
          m_blnIsEnglish = true;
        } else {
          m_collator = Collator.getInstance(l);
          m_collator.setStrength(Collator.TERTIARY);
          m_blnIsEnglish = false;
        }
    }

    // builds the rule-based collator honouring case-order
    private void fillRuleBaseTables(XSLTContext tc) throws XSLException {
        String strRules = null;   // joined string
        String caseOrderName = null;

        // false for descending
        if ((m_intCaseOrder == 1 && m_blnAscending) ||  // upper ^ ascending
            (m_intCaseOrder == 2 && !m_blnAscending)) { // lower ^ descending
          strRules = "< A < a < B < b < C < c < D < d < E < e < F < f < G < g < H < h < "+
                     "I < i < J < j < K < k < L < l < M < m < N < n < O < o < "+
                     "P < p < Q < q < R < r < S < s < T < t < U < u < V < v < "+
                     "W < w < X < x < Y < y < Z < z";
          caseOrderName = UPPER_FIRST;

        } else if ((m_intCaseOrder == 2 && m_blnAscending) || // lower ^ ascending
            (m_intCaseOrder == 1 && !m_blnAscending)) {       // upper ^ descending
          strRules = "< a < A < b < B < c < C < d < D < e < E < f < F < "+
                     "g < G < h < H < i < I < j < J < k < K < l < L < m < M < "+
                     "n < N < o < O < p < P < q < Q < r < R < s < S < t < T < "+
                     "u < U < v < V < w < W < x < X < y < Y < z < Z ";
          caseOrderName = LOWER_FIRST;

        } else {
          // no case-order
          strRules = "< a < b < c < d < e < f < g < h < i < j < "+
                     "k < l < m < n < o < p < q < r < s < t < u < v < w < x < "+
                     "y < z < A < B < C < D < E < F < "+ // upper characters
                     "G < H < I < J < K < L < M < N < O < P < Q < R < S < T < "+
                     "U < V < W < X < Y < Z";
          caseOrderName = "no case-order";
        }

        try {
          m_usCollator = new RuleBasedCollator(strRules);
        } catch(ParseException e) {
          // A rule parse failure is reported through the context's error handler, and m_usCollator
          // keeps its previous value.
          tc.getError().error2(1030, 2, caseOrderName, CASE_ORDER_ATTR);
        }

    }

    /**
     * Finalizes the whole secondary-key chain before this node.
     */
    public void finalize() throws XSLException {
        if (m_seckey != null) {
          m_seckey.finalize();
        }
        super.finalize();
    }

    void printChildren(PrintWriter out, int indent) {
      // The secondary key is printed ahead of this node's own children.
      if (m_seckey != null)
        m_seckey.printXSLNode(out, indent);
      super.printChildren(out, indent);
    }

    // Common attributes
    private boolean m_blnTextType = true;   // default @data-type='text'
    private String m_strTextType = TEXT_TYPE;
    private boolean m_blnAscending = true;  // default @order='ascending'
    private String m_strAscending = ASCENDING_ORDER;
    /**
     * Set per sort run by prepareAttributeTemplateValue from the case-order value.
     */
    private int m_intCaseOrder = 0; // 0=not set, 1=Upper-first, 2=Lower-first
    private String m_strCaseOrder = null;         // optional default
    private URL m_collationURI;                   // optional default
    /**
     * Built in fillRuleBaseTables and read only when the language is empty or English.
     */
    private RuleBasedCollator m_usCollator;       // lazy-evaluated
    private Collator m_collator;                  // lang ^ Collator.TERTIARY
    private RuleBasedCollator m_udCollator;       // user-defined collator scheme
    private boolean m_blnIsEnglish = true;
    private boolean m_blnIsUserDefinedCollator = false;
    private String m_strLang = "";

    // attribute value templates
    private AttrValueTmpl m_atvText;
    private AttrValueTmpl m_atvAsc;
    private AttrValueTmpl m_atvCaseOrder;
    private AttrValueTmpl m_atvCollationURI;

    /**
     * When false, the case-order collator is built once and then reused.
     */
    private boolean m_isATV = false;            // false for lazy-evaluation
}
