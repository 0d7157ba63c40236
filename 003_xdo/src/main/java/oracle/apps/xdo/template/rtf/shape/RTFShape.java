package oracle.apps.xdo.template.rtf.shape;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.PDFPropertyProvider;
import oracle.apps.xdo.template.rtf.RTF2FOTextFilter;
import oracle.apps.xdo.template.rtf.RTFParser;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.SVGTransformable;
import oracle.apps.xdo.template.rtf.basic.RTFMargin;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Shape parser: an RTF \shp group. Keywords and text go to the instruction part (\*\shpinst)
 * while it is open, then to the result part (\shprslt). The shape is drawn as SVG built by its
 * {@link RTFShapeSVGTranscoder}: in an instream-foreign-object of its own when it flows with the
 * paragraph text or sits in a table, otherwise in the page background.
 */
public class RTFShape extends RTFProperty implements FOTransformable, SVGTransformable
{
  public static final String  RCS_ID =
    "$Header: RTFShape.java 115.0 2003/10/16 02:12:22 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

  public static final String SVG_NAMESPACE = "http://www.w3.org/2000/svg";
  public static final String XLINK_NAMESPACE = "http://www.w3.org/1999/xlink";

  /** Twips per point: the unit of the \shpleft ... \shpbottom coordinates. */
  protected static final float TWIPS_PER_POINT = 20f;

  protected RTFShapeInstruction mShpinst;
  protected RTFShapeResult mShprslt;
  /**
   * Keywords and text go to the instruction part until \shprslt, and back to it on setShpinstEX.
   */
  protected boolean mInInstruction = true;
  protected Object mProvider;
  protected boolean mIntbl = false;
  /**
   * Group depth at which the current part opened; the part is closed when the depth falls below
   * it. -1 while no part was opened by this class (RTFShapeGroup tracks its parts itself).
   */
  protected int mExtLevel = -1;
  /** Font size (points) of the paragraph holding the shape. */
  protected float mLineHeight = 0f;
  /** An instream-foreign-object given to draw into, instead of a new one. */
  protected Element mInstreamElement;

  public void setProvider(Object provider)
  {
    mProvider = provider;
  }

  public void setIntbl(boolean intbl)
  {
    mIntbl = intbl;
  }

  public void setLineHeight(float height)
  {
    mLineHeight = height;
  }

  /**
   * Gives the instream-foreign-object that this shape draws into.
   */
  public void setShapeParagraphs(Element instreamEl)
  {
    mInstreamElement = instreamEl;
  }

  public void setShpinstEX()
  {
    mInInstruction = true;
    mExt = mShpinst = new RTFShapeInstruction(mProvider);
    mExtLevel = mLevel;
  }

  public void setShprslt()
  {
    mInInstruction = false;
    mExt = mShprslt = new RTFShapeResult(mProvider);
    mExtLevel = mLevel;
  }

  public RTFShapeInstruction getShapeInstruction()
  {
    return mShpinst;
  }

  /** @return the shape type (1 rectangle, 3 ellipse, 75 picture, ...), -1 if unknown */
  public int getType()
  {
    return mShpinst == null ? -1 : mShpinst.getSps().getShapeType();
  }

  /**
   * Text goes to the open part.
   */
  public boolean parseText(String text)
  {
    if (mExt != null)
      return mExt.parseText(text);
    return false;
  }

  public void begingroup()
  {
    super.begingroup();
    if (mExt != null && mExtLevel >= 0)
      mExt.begingroup();
  }

  public void endgroup()
  {
    super.endgroup();
    if (mExt != null && mExtLevel >= 0)
    {
      if (mLevel < mExtLevel)
        mExt = null;
      else
        mExt.endgroup();
    }
  }

  //------------------------------------------------------------------
  // SVG helpers shared with RTFShapeGroup and RTFShapeSVGTranscoder
  //------------------------------------------------------------------

  /** Declares the SVG namespaces on an svg root element. */
  public static void setNamespaces(Element svg)
  {
    svg.setAttribute("xmlns", SVG_NAMESPACE);
    svg.setAttribute("xmlns:xlink", XLINK_NAMESPACE);
  }

  /**
   * Adds a shape to the svg element in z-order: after the shapes with the same or a lower order,
   * before the first with a higher one.
   */
  public static void insertNewShape(Element newShape, Element svg, int zOrder)
  {
    newShape.setAttribute("xdofo:z-order", String.valueOf(zOrder));
    for (Node n = svg.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element)
      {
        String z = ((Element)n).getAttribute("xdofo:z-order");
        if (z.length() > 0 && Integer.parseInt(z) > zOrder)
        {
          svg.insertBefore(newShape, n);
          return;
        }
      }
    }
    svg.appendChild(newShape);
  }

  /**
   * Defines shape as a clip path (in a defs element appended to parent).
   * @return the id to refer to it with url(#id)
   */
  public static String registerClipPath(XMLDocument doc, Node parent, Element shape)
  {
    String id = "_XDOCLIP" + nextId(doc, ContextPool.TYPE_SVG_CLIPPATH_COUNT);
    Element clip = FOTemplate.createSVGElement(doc, "clipPath");
    clip.setAttribute("id", id);
    clip.appendChild(shape);
    appendDefinition(doc, parent, clip);
    return id;
  }

  /**
   * Defines path (in a defs element appended to parent), e.g. for text along a path.
   * @return the id to refer to it with #id
   */
  public static String registerPath(XMLDocument doc, Node parent, Element path)
  {
    String id = "_XDOPATH" + nextId(doc, ContextPool.TYPE_SVG_PATH_COUNT);
    path.setAttribute("id", id);
    appendDefinition(doc, parent, path);
    return id;
  }

  private static void appendDefinition(XMLDocument doc, Node parent, Element def)
  {
    Element defs = FOTemplate.createSVGElement(doc, "defs");
    defs.appendChild(def);
    parent.appendChild(defs);
  }

  /** Counts the ids handed out for the document under the given context type. */
  private static int nextId(XMLDocument doc, int type)
  {
    Integer count = (Integer)ContextCache.getContext(doc, type);
    int n = (count == null) ? 1 : count.intValue() + 1;
    ContextCache.addContext(doc, type, new Integer(n));
    return n;
  }

  /**
   * Creates an fo:instream-foreign-object of the given size in points.
   */
  protected Element createObjectElement(XMLDocument doc, float width, float height, int id)
  {
    Element fo = FOTemplate.createFOElement(doc, "instream-foreign-object");
    fo.setAttribute("width", width + "pt");
    fo.setAttribute("height", height + "pt");
    fo.setAttribute("xdofo:shape-lid", String.valueOf(id));
    return fo;
  }

  /**
   * Moves the shape element g to the shape position when the SVG spans the page (the page
   * background, or pPage): \shpleft and \shptop are taken from the page edge for page-relative
   * shapes, else from the margins. In an object of its own the shape starts at 0,0.
   */
  protected void setTranslateCoordinates(Element fo, Element g, boolean pPage)
  {
    if (!pPage && !"background".equals(fo.getAttribute("xdofo:alt")))
      return;
    if (mShpinst == null || mShpinst.getShpleft() < 0)
      return;

    RTFShapeProperties sps = mShpinst.getSps();
    float x = mShpinst.getShpleft() / TWIPS_PER_POINT;
    float y = mShpinst.getShptop() / TWIPS_PER_POINT;

    int relh = sps.getPosrelh();
    if (relh < 0)
      relh = (mShpinst.getRx() == RTFShapeInstruction.RELATIVE_PAGE) ? 1 : 0;
    int relv = sps.getPosrelv();
    if (relv < 0)
      relv = (mShpinst.getRy() == RTFShapeInstruction.RELATIVE_PAGE) ? 1 : 0;

    Object parser = (g.getOwnerDocument() instanceof XMLDocument) ?
      RTFProperty.getRuntimeObj(g.getOwnerDocument(), "parser") : null;
    RTFMargin margin = (parser instanceof RTFParser) ? ((RTFParser)parser).getMargin() : null;
    if (margin != null)
    {
      if (relh != 1)
        x += (margin.getMargl() + RTFMargin.DEFAULT_TABLE_OFFSET) / TWIPS_PER_POINT;
      if (relv != 1)
        y += margin.getMargt() / TWIPS_PER_POINT;
    }
    g.setAttribute("transform", "translate(" + x + " " + y + ")");
  }

  /**
   * Hands the shape text to the transcoder, with the providers it needs to measure and draw.
   */
  protected void prepareShapeText(XMLDocument doc)
  {
    RTFShapeParagraph text = mShpinst.getShptxt();
    if (mProvider == null)
    {
      Object parser = RTFProperty.getRuntimeObj(doc, "parser");
      if (parser instanceof RTFGroupProvider)
        text.setRTFGroupProvider((RTFGroupProvider)parser);
      if (parser instanceof RTF2FOTextFilter)
        text.setRTF2FOTextFilter((RTF2FOTextFilter)parser);
      if (parser instanceof PDFPropertyProvider)
        text.setPDFPropertyProvider((PDFPropertyProvider)parser);
    }
    mShpinst.getSps().setInShapeText(text);
  }

  /**
   * Draws the shape as a member of a shape group: at x, y, with the group's scale and origin.
   */
  public Node getTransformedSVG(XMLDocument doc, Node parent, float x, float y,
                                float scaleX, float scaleY, float originX, float originY)
  {
    if (mShpinst == null)
      return parent;
    prepareShapeText(doc);
    return ((SVGTransformable)mShpinst.getSps()).getTransformedSVG(doc, parent, x, y,
                                                                 scaleX, scaleY,
                                                                 originX, originY);
  }

  /**
   * Emits the shape as SVG held in an xsl:variable and copied out through attach_glyphs, inside
   * a foreign object of its own (shapes that flow with the text or sit in a table) or in the page
   * background.
   */
  public Node getTransformedFO(XMLDocument doc, Node parent, Node docItem)
  {
    if (mShpinst == null)
      return docItem;
    RTFShapeProperties sps = mShpinst.getSps();

    int left = mShpinst.getShpleft();
    int top = mShpinst.getShptop();
    int right = mShpinst.getShpright();
    int bottom = mShpinst.getShpbottom();

    Element fo;
    int posrelv = sps.getPosrelv();
    // without posrelv the shape follows \shpbypara, or the paragraph (posrelv's default) when
    // \shpbyignore hands the position to posrelv, as LibreOffice writes it
    boolean inFlow = (posrelv == 2) || (posrelv == 3) ||
      (posrelv < 0 && (mShpinst.getRy() == RTFShapeInstruction.RELATIVE_PARA ||
                       mShpinst.getRy() == RTFShapeInstruction.RELATIVE_POS));
    if (((Element)docItem).getTagName().endsWith("instream-foreign-object"))
      fo = (Element)docItem;
    else if (mInstreamElement != null)
      fo = mInstreamElement;
    else if (inFlow || mIntbl)
    {
      float pwidth = (right - left) / TWIPS_PER_POINT;
      float pheight = (bottom - top) / TWIPS_PER_POINT;
      // a line lying flat still takes the height of the text line
      if (pheight <= 0)
        pheight = mLineHeight;
      fo = createObjectElement(doc, pwidth, pheight, mShpinst.getShplid());
      docItem.appendChild(fo);
      fo.setAttribute("xdofo:w", String.valueOf(pwidth));
      fo.setAttribute("xdofo:h", String.valueOf(pheight));
      fo.setAttribute("content-type", "image/svg+xml");
    }
    else
      fo = (Element)ContextCache.getContext(doc, ContextPool.TYPE_BACKGROUND_SVG);
    if (fo == null)
      return docItem;

    // a shape without a position (the document background) covers the whole object
    if (left < 0 || right <= left || bottom < top)
    {
      left = top = 0;
      right = (int)(RTFProperty.pointStringToPoint(fo.getAttribute("xdofo:w")) * TWIPS_PER_POINT);
      bottom = (int)(RTFProperty.pointStringToPoint(fo.getAttribute("xdofo:h")) * TWIPS_PER_POINT);
    }

    // XSL:VARIABLE holding the SVG, copied out with the glyphs it needs
    Element variable = FOTemplate.createXSLElement(doc, "variable");
    String variableName = "_XDOSVGXML_" + mShpinst.getShplid();
    variable.setAttribute("name", variableName);
    Element copyOf = FOTemplate.createXSLElement(doc, "copy-of");
    copyOf.setAttribute("select", "xdoxslt:attach_glyphs($_XDOCTX,$" + variableName +
                                  ",$_XDOSVGFONTEMBED)");

    Element svgParent = null;
    if (fo.getFirstChild() instanceof Element &&
        "svg".equals(((Element)fo.getFirstChild()).getTagName()))
      svgParent = (Element)fo.getFirstChild();
    if (svgParent == null)
    {
      svgParent = FOTemplate.createSVGElement(doc, "svg");
      setNamespaces(svgParent);
      svgParent.setAttribute("width", fo.getAttribute("xdofo:w") + "pt");
      svgParent.setAttribute("height", fo.getAttribute("xdofo:h") + "pt");
      svgParent.setAttribute("viewBox", "0 0 " + fo.getAttribute("xdofo:w") + " " +
                                        fo.getAttribute("xdofo:h"));
      svgParent.setAttribute("xdofo:alt", "background");
      fo.appendChild(svgParent);
    }

    Element glyphKiller = FOTemplate.createSVGElement(doc, "g");
    glyphKiller.appendChild(variable);
    glyphKiller.appendChild(copyOf);

    // shapes of headers, footers and other non-body regions go below the body shapes
    int startOrder = 0;
    Object parser = RTFProperty.getRuntimeObj(doc, "parser");
    if (mShpinst.getShpfhdr() > 0 ||
        (parser instanceof RTFParser && !((RTFParser)parser).isBodyRegion()))
      startOrder = 1000;
    insertNewShape(glyphKiller, svgParent, mShpinst.getShpz() - startOrder);
    setTranslateCoordinates(fo, glyphKiller, false);

    // shape coordinates are twips: 20 units a point
    ContextCache.addContext(doc, ContextPool.TYPE_SVG_X_RATIO, new Float(TWIPS_PER_POINT));
    ContextCache.addContext(doc, ContextPool.TYPE_SVG_Y_RATIO, new Float(TWIPS_PER_POINT));
    if (sps instanceof RTFShapeSVGTranscoder)
      ((RTFShapeSVGTranscoder)sps).setOverrideCoordinates(left, top, right, bottom);
    getTransformedSVG(doc, variable, 0f, 0f, 1f, 1f, left, top);

    return docItem;
  }

  /**
   * Gives a short RTF form carrying only the shape id.
   */
  public String toString()
  {
    return "{\\shp{\\*\\shpinst\\shplid" + (mShpinst == null ? -1 : mShpinst.getShplid()) + "}}";
  }
}
