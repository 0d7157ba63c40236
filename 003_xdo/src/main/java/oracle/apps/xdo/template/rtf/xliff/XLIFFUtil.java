package oracle.apps.xdo.template.rtf.xliff;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.common.xliff.CommonXLIFFUtil;
import oracle.apps.xdo.common.xliff.TransUnit;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XLIFF support of the XSL-FO stylesheets made from RTF templates.
 * <p>
 * A translatable unit is the text of one fo:block: the text of its non-empty fo:inline children
 * (or of the block itself when text stands directly in it), joined by "[&amp;0]", with each run
 * of child elements (fields and other markup) as a numbered placeholder "[&amp;n]"; see
 * {@link XLIFFXMLTranscoder}. A unit's id is the SHA-1 of its text without notes, white space
 * collapsed, so the same unit is found again in the stylesheet written out and read back, where
 * {@link #applyXLIFF} puts the translation in.
 */
public class XLIFFUtil extends CommonXLIFFUtil
{
  /** Block attribute holding notes on the placeholders of the block's text (';' separated). */
  public static final String NOTE_ATTRIBUTE = "xdofo:xliff-note";
  /** Block attribute that marks the block's text as not to be translated ("true"). */
  public static final String IGNORE_ATTRIBUTE = "xdofo:xliff-ignore";

  /** One translatable unit found in a stylesheet. */
  protected static final class Unit
  {
    final UnitNodes nodes;
    final String indexes;
    final String id;
    final Vector texts; // nodeToString result
    final boolean ignorable;

    Unit(UnitNodes nodes, String indexes, String id, Vector texts, boolean ignorable)
    {
      this.nodes = nodes;
      this.indexes = indexes;
      this.id = id;
      this.texts = texts;
      this.ignorable = ignorable;
    }

    /** The base64 placeholder contents. */
    Vector getUntransList()
    {
      return new Vector(texts.subList(2, texts.size()));
    }
  }

  /** The elements that hold one unit's text. */
  protected static final class UnitNodes implements NodeList
  {
    private final Vector mNodes = new Vector(4);

    public Node item(int index)
    {
      return (index >= 0 && index < mNodes.size()) ? (Node)mNodes.elementAt(index) : null;
    }

    public int getLength()
    {
      return mNodes.size();
    }

    void add(Node n)
    {
      mNodes.addElement(n);
    }
  }

  /** Collapses white space, including line breaks, and trims. */
  protected static String normalizeUnitText(String text)
  {
    return normalizeTransString(text.replaceAll("\\s+", " "));
  }

  /**
   * The elements of the given qualified name under root, in document order. (The parser's
   * getElementsByTagName matches local names in documents read with namespaces.)
   */
  protected static Vector getElements(Node root, String qname, Vector result)
  {
    for (Node c = root.getFirstChild(); c != null; c = c.getNextSibling())
    {
      if (c.getNodeType() == Node.ELEMENT_NODE)
      {
        if (qname.equals(c.getNodeName()))
          result.addElement(c);
        getElements(c, qname, result);
      }
    }
    return result;
  }

  private static boolean hasText(Node n)
  {
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
    {
      if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().length() > 0)
        return true;
    }
    return false;
  }

  /**
   * Finds the translatable units of the stylesheet, in document order.
   */
  protected static Vector findUnits(XMLDocument doc, XLIFFProperty prop)
  {
    Vector units = new Vector();
    Vector all = getElements(doc, "fo:block", new Vector());

    for (int i = 0; i < all.size(); i++)
    {
      Element block = (Element)all.elementAt(i);
      UnitNodes nodes = new UnitNodes();
      if (hasText(block))
        nodes.add(block);
      else
      {
        for (Node c = block.getFirstChild(); c != null; c = c.getNextSibling())
        {
          if ("fo:inline".equals(c.getNodeName()) && c.getFirstChild() != null)
            nodes.add(c);
        }
      }
      boolean text = false;
      for (int j = 0; j < nodes.getLength() && !text; j++)
        text = hasText(nodes.item(j));
      if (!text)
        continue;

      StringBuffer indexes = new StringBuffer();
      for (int j = 0; j < nodes.getLength(); j++)
        indexes.append(j == 0 ? "" : " ").append(j);
      String notes = block.getAttribute(NOTE_ATTRIBUTE);
      Vector texts = XLIFFXMLTranscoder.nodeToString(nodes, indexes.toString(),
                                                    notes.length() > 0 ? notes : null);
      if (texts.size() < 2)
        continue;
      String plain = normalizeUnitText((String)texts.elementAt(1));
      if (!prop.canTranslate(plain))
        continue;
      units.addElement(new Unit(nodes, indexes.toString(), getHashValue(plain), texts,
                                "true".equalsIgnoreCase(block.getAttribute(IGNORE_ATTRIBUTE))));
    }
    return units;
  }

  protected static XLIFFProperty getProperty(XMLDocument doc)
  {
    XLIFFProperty prop = new XLIFFProperty();
    prop.loadProperties(doc);
    return prop;
  }

  /**
   * Finds the translatable units of the stylesheet and records them in the document's
   * trans-unit table (context 10, by id) and ordered list (context 43), once per id.
   */
  public static void extractTransUnits(XMLDocument doc)
  {
    Hashtable table = (Hashtable)ContextCache.getContext(doc, ContextPool.TYPE_TRANS_UNIT);
    if (table == null)
    {
      table = new Hashtable();
      ContextCache.addContext(doc, ContextPool.TYPE_TRANS_UNIT, table);
    }
    Vector ordered = (Vector)ContextCache.getContext(doc, ContextPool.TYPE_ORDERED_TRANS_UNIT);
    if (ordered == null)
    {
      ordered = new Vector();
      ContextCache.addContext(doc, ContextPool.TYPE_ORDERED_TRANS_UNIT, ordered);
    }

    Vector units = findUnits(doc, getProperty(doc));
    for (int i = 0; i < units.size(); i++)
    {
      Unit u = (Unit)units.elementAt(i);
      if (table.containsKey(u.id))
        continue;
      String source = (String)u.texts.elementAt(0);
      XLIFFTransUnit tu = new XLIFFTransUnit(u.id, source, "", -1, u.getUntransList());
      tu.setIgnorable(u.ignorable);
      table.put(u.id, tu);
      ordered.addElement(tu);
    }
  }

  /**
   * Builds the XLIFF document of the given trans-units, with the header of the stylesheet doc.
   */
  public static XMLDocument extractXLIFF(XMLDocument doc, Vector transUnits, boolean isEmbed)
  {
    XMLDocument xlf = new XMLDocument();
    XMLElement body = new XLIFFHeaderInfo(doc).generateXLIFFHeader(xlf);
    XLIFFProperty prop = getProperty(doc);
    for (int i = 0; i < transUnits.size(); i++)
      body.appendChild(makeTransUnit(xlf, (TransUnit)transUnits.elementAt(i), prop));
    return xlf;
  }

  /**
   * Builds the XLIFF document of a stored stylesheet with the trans-units kept for it (id to
   * TransUnit, with their targets): first those met in the stylesheet, in its order, then the
   * others. contexts (Integer context type to value, e.g. 39 the template code) are set on the
   * document for the header.
   */
  public static XMLDocument extractXLIFF(XMLDocument doc, Hashtable transUnits, boolean isEmbed,
                                         Hashtable contexts)
  {
    if (contexts != null)
    {
      for (Enumeration e = contexts.keys(); e.hasMoreElements(); )
      {
        Object key = e.nextElement();
        ContextCache.addContext(doc, ((Integer)key).intValue(), contexts.get(key));
      }
    }
    Vector ordered = new Vector(transUnits.size());
    Vector units = findUnits(doc, getProperty(doc));
    for (int i = 0; i < units.size(); i++)
    {
      Object tu = transUnits.get(((Unit)units.elementAt(i)).id);
      if (tu != null && !ordered.contains(tu))
        ordered.addElement(tu);
    }
    for (Enumeration e = transUnits.elements(); e.hasMoreElements(); )
    {
      Object tu = e.nextElement();
      if (!ordered.contains(tu))
        ordered.addElement(tu);
    }
    return extractXLIFF(doc, ordered, isEmbed);
  }

  /**
   * Adds a note (the original text of a form field) to the element's XLIFF notes.
   */
  public static void appendXLIFFNote(Element element, String note)
  {
    if (element == null || note == null || note.trim().length() == 0)
      return;
    String notes = element.getAttribute(NOTE_ATTRIBUTE);
    element.setAttribute(NOTE_ATTRIBUTE, notes.length() > 0 ? notes + ";" + note.trim() :
                                                          note.trim());
  }

  /**
   * Writes to fileName, one a line, the table header cells that a hard return breaks into more
   * than one paragraph: the table summary, the cell number and the cell text.
   */
  public static void outputInvalidTableHeaders(XMLDocument doc, String fileName)
    throws IOException
  {
    PrintWriter out =
      new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
    try
    {
      Vector headers = getElements(doc, "fo:table-header", new Vector());
      for (int i = 0; i < headers.size(); i++)
      {
        Element header = (Element)headers.elementAt(i);
        Node table = header.getParentNode();
        String summary = (table instanceof Element) ?
          ((Element)table).getAttribute("xdofo:table-summary") : "";
        Vector cells = getElements(header, "fo:table-cell", new Vector());
        for (int j = 0; j < cells.size(); j++)
        {
          Element cell = (Element)cells.elementAt(j);
          if (getElements(cell, "fo:block", new Vector()).size() > 1)
          {
            String text = normalizeUnitText(getText(cell));
            out.println(summary + "\t" + (j + 1) + "\t" + text);
            Logger.log("Table header cell with hard return: " + summary + ", cell " + (j + 1) +
                       ": " + text, Logger.ERROR);
          }
        }
      }
    }
    finally
    {
      out.close();
    }
  }

  private static String getText(Node n)
  {
    if (n.getNodeType() == Node.TEXT_NODE)
      return n.getNodeValue();
    StringBuffer sb = new StringBuffer();
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
      sb.append(getText(c)).append(c.getNodeType() == Node.ELEMENT_NODE ? " " : "");
    return sb.toString();
  }

  /**
   * Puts the translations (trans-unit id to TransUnit, as read by XLIFF2TransUnits) into the
   * stylesheet, and sets its locale parameter (_XDOLOCALE) to language-territory ("00" or an
   * empty territory leaves only the language). Units without a translation stay as they are.
   */
  public static void applyXLIFF(XMLDocument doc, Hashtable translations, String language,
                                String territory)
  {
    Vector units = findUnits(doc, getProperty(doc));
    for (int i = 0; i < units.size(); i++)
    {
      Unit u = (Unit)units.elementAt(i);
      TransUnit tr = (TransUnit)translations.get(u.id);
      if (tr == null || tr.getTargetValue() == null || tr.getTargetValue().length() == 0)
        continue;
      // the placeholders are rebuilt from this stylesheet's own elements
      XLIFFTransUnit tu = new XLIFFTransUnit(u.id, (String)u.texts.elementAt(0), "", -1,
                                             u.getUntransList());
      tu.setTargetValue(tr.getTargetValue());
      XLIFFXMLTranscoder.stringToNode(u.nodes, u.indexes, tu);
    }

    if (language != null && language.length() > 0)
    {
      String locale = language.toLowerCase();
      if (territory != null && territory.length() > 0 && !"00".equals(territory))
        locale = locale + "-" + territory.toUpperCase();
      Vector params = getElements(doc, "xsl:param", new Vector());
      for (int i = 0; i < params.size(); i++)
      {
        Element param = (Element)params.elementAt(i);
        if ("_XDOLOCALE".equals(param.getAttribute("name")))
        {
          while (param.getFirstChild() != null)
            param.removeChild(param.getFirstChild());
          param.appendChild(doc.createTextNode(locale));
        }
      }
    }
  }
}
