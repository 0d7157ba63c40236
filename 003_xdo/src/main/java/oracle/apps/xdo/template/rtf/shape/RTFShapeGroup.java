/*
 * Parses an RTF shape group and renders it as nested SVG inside XSL-FO. While parsing,
 * setShpinstEX and setShprslt create the group's instruction and result handlers and make the new
 * one the active sub-handler in mExt; parseText, begingroup and endgroup forward to mExt until the
 * brace depth falls below mExtLevel. At output time, getTransformedFO finds or creates the foreign
 * object and its svg root, inserts a wrapper g ordered by z index and caches the coordinate
 * ratios, then calls getTransformedSVG. That method walks the child shapes recursively and maps
 * each child's coordinates into its parent's space.
 */
package oracle.apps.xdo.template.rtf.shape;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFParser;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.SVGTransformable;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The entire SVG hierarchy is produced in this class.
 * 
 * 
 * Due to the double nature (SVG + XSL-FO) some of the method names are 
 * confusing.
 * 
 *
 */
public class RTFShapeGroup extends RTFShape
{
  public final static String  RCS_ID="$Header: RTFShapeGroup.java 115.8 2006/10/29 18:09:52 auser noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

  /**
   * Brace depth at which the active sub-handler in mExt was attached; endgroup drops mExt once the
   * depth falls below this value.
   */
  protected int mExtLevel = 1000;
  protected transient Vector mChildParagraphs = new Vector(50);

  public RTFShapeGroup()
  {
    
  }

  /**
   * Routes shape paragraphs to the most recently parsed child shape when the group instruction
   * already holds children, so text lands in the shape whose destination is open; with no
   * children, the group keeps them itself.
   */
  public void setShapeParagraphs(Element instreamEl)
  {
    if (mShpinst != null)
    {
      Vector vec = ((RTFShapeGroupInstruction)mShpinst).getShapes();
      if (vec.size() > 0)
      {
        RTFShape lastShape = (RTFShape)vec.elementAt(vec.size()-1);
        lastShape.setShapeParagraphs(instreamEl);
        return;
      }
    }
    super.setShapeParagraphs(instreamEl);
  }

  /**
   * Starts the instruction part of the group. The new handler is both mShpinst and the active
   * sub-handler, and the current depth is recorded so endgroup can tell when its destination
   * closes.
   */
  public void setShpinstEX()
  {
    mInInstruction = true;
    mExt = mShpinst = new RTFShapeGroupInstruction(mProvider);
    mExtLevel = mLevel;
  }

  public RTFShapeGroupInstruction getShapeGroupInstruction()
  {
    return (RTFShapeGroupInstruction)mShpinst;
  }

  public RTFShapeGroupResult getShapeGroupResult()
  {
    return (RTFShapeGroupResult)mShprslt;
  }

  /**
   * Starts the result part of the group; it replaces the instruction handler as the active
   * sub-handler.
   */
  public void setShprslt()
  {
    mInInstruction = false;
    mExt = mShprslt = new RTFShapeGroupResult(mProvider);
    mExtLevel = mLevel;
  }

  /**
   * Writes this group and, recursively, every child shape into grpEl. Nested groups get their own
   * g element and levels+1, and other SVGTransformable children draw into the current node.
   * relOriginX and relOriginY are the parent's group-coordinate origin, which is used to offset
   * this group inside the parent.
   */
  public Node      getTransformedSVG(
          XMLDocument doc, 
          Element grpEl, 
          float x0, 
          float y0, 
          int levels,
          float scaleX,
          float scaleY,
          float relOriginX, // coordinate for Main/outer group only
          float relOriginY // coordinate for Main/outer group only
  )
  {
    
    RTFShapeProperties sps = mShpinst.getSps();
    Vector vec = ((RTFShapeGroupInstruction)mShpinst).getShapes();
    Node elm = grpEl;

    float childScaleX = scaleX;
    float childScaleY = scaleY;
    sps.calculateMetrics(doc,1,1,0,0,levels == 0);
    
    float originX = sps.getGroupLeft();
    float originY = sps.getGroupTop();
    float toX = sps.gl();
    float toY = sps.gt();
    float gw = sps.gw();
    float gh = sps.gh();
    // Maps the group's position into the parent's output space. For example, x0=0, relOriginX=100,
    // gl()=250 and scaleX=0.5 give x=75. At the top level, x0 equals relOriginX, so x is simply
    // gl().
    float x = x0 + (toX - relOriginX) * scaleX;
    float y = y0 + (toY - relOriginY) * scaleY;
    
    // Only nested groups rescale their children, by the ratio of their placed width to their own
    // group-coordinate span. For example, gw()=200 with a span of 400 halves childScaleX. The top
    // level keeps the scale of 1 passed in by getTransformedFO.
    if (levels > 0)
    {
      childScaleX *= gw/((float)(sps.getGroupRight()-sps.getGroupLeft()));  
      childScaleY *= gh/((float)(sps.getGroupBottom()-sps.getGroupTop()));  
    }
    float ratioX = sps.getGlobalRatioX();
    float ratioY = sps.getGlobalRatioY();
    
    // The rotate and flip transform uses the position and size divided by the global ratios, the
    // same values later stored with setMetrics.
    handleGroupAttributes(grpEl, x/ratioX, y/ratioY, gw/ratioX, gh/ratioY);
    
    for (int i = 0; i < vec.size(); i++)
    {
      Object obj = vec.elementAt(i);

      if (obj instanceof RTFShapeGroup)
      {
        RTFShapeGroup group = (RTFShapeGroup) obj;
        Element childGrp = FOTemplate.createSVGElement(doc, "g");
        // The child group element is appended to elm, which may already have been replaced by the
        // node an earlier sibling returned.
        elm.appendChild(childGrp);
        group.getTransformedSVG(doc, 
                                childGrp, 
                                x, 
                                y, 
                                levels+1,
                                childScaleX, 
                                childScaleY,
                                originX,
                                originY);
      }
      else if (obj instanceof SVGTransformable)
      {
        SVGTransformable item = (SVGTransformable) obj;
        // Non-group children receive x and y truncated to int, and their return value becomes the
        // parent node for the following siblings.
        elm = item.getTransformedSVG(doc, 
                                     (Element) elm,  
                                     (int)x, 
                                     (int)y, 
                                     childScaleX, 
                                     childScaleY,
                                     originX,
                                     originY);
      }
    }

    // Metrics are stored only after all children are drawn, and then the group's wzDescription is
    // passed to parseShapeContext together with grpEl's parent.
    sps.setMetrics(x/ratioX, y/ratioY, gw/ratioX, gh/ratioY);


    ((RTFShapeSVGTranscoder)sps).parseShapeContext(doc, 
        (Element)grpEl.getParentNode(), 
        grpEl, 
        (String)sps.getProperty("wzDescription"));

    // Returns the node returned by the last non-group child, or grpEl when no such child exists.
    return elm;
  }
  
  /**
   * Builds an SVG transform that flips and rotates about the group's centre: it translates the
   * centre to the origin, scales by -1 on each flipped axis, rotates, and translates back. For
   * example, x=10 and w=20 give px=20. No attribute is written when there is no flip and no
   * rotation.
   */
  private void handleGroupAttributes(Element grpEl, float x, float y, float w, float h)
  {
    RTFShapeProperties sps = mShpinst.getSps();
    StringBuffer sb = new StringBuffer(200);

    float px = x + w / 2f;
    float py = y + h / 2f;
    boolean flipX = sps.getFRelFlipH();
    boolean flipY = sps.getFRelFlipV();
    int rotation = sps.getRotation();

    if ((flipX || flipY) || (rotation != 0))
    {
      sb.append("translate(")
        .append(px)
        .append(' ')
        .append(py)
        .append(") ");

      if (flipX ||flipY)
      {
        sb.append("scale(")
          .append(flipX?-1:1)
          .append(' ')
          .append(flipY?-1:1)
          .append(") ");
      }

      if (rotation != 0)
      {
        // Rotation is held as a fixed-point value with 16 fractional bits, so 5898240 becomes 90
        // degrees.
        sb.append("rotate(")
          .append(((double)rotation)/65536D)
          .append(") ");
      }

      sb.append("translate(")
        .append(-px)
        .append(' ')
        .append(-py)
        .append(") ");
    }
    if (sb.length() > 0)
    {
      grpEl.setAttribute("transform", sb.toString());
    }
  }

  /**
   * Places the whole group in the FO output and returns docItem, which still holds the output
   * written into it.
   */
  public Node      getTransformedFO(XMLDocument doc, Node parent, Node docItem)
  {
    RTFShapeProperties sps = mShpinst.getSps();
    RTFShapeProperties sps1 = mShpinst.getSps();

    // Shape bounds are in twips, so dividing by 20 gives points. For example, a left of 0 and a
    // right of 2880 give 144pt.
    float pwidth = (mShpinst.getShpright() - mShpinst.getShpleft()) / 20f;
    float pheight = (mShpinst.getShpbottom() - mShpinst.getShptop()) / 20f;
    int xLength = sps1.getGroupRight() - sps1.getGroupLeft();
    int yLength = sps1.getGroupBottom() - sps1.getGroupTop();
    sps.getPosrelh();
    int posrelv = sps.getPosrelv();
    Element fo;
    // Shapes with a vertical anchor of 2 or 3, and shapes inside a table, get their own instream
    // foreign object, reusing docItem when it already is one. All other shapes draw into the
    // cached background SVG context.
    boolean isBackground = (posrelv == 2 ) || (posrelv == 3);
    if (isBackground || mIntbl)
    {
      if (((Element)docItem).getTagName().endsWith("instream-foreign-object"))
      {
        fo = (Element) docItem;
      }
      else
      {
        // create new foreign-object
        fo = createObjectElement(doc, pwidth, pheight, mShpinst.getShplid());
        docItem.appendChild(fo);
        fo.setAttribute("xdofo:w", String.valueOf(pwidth));
        fo.setAttribute("xdofo:h", String.valueOf(pheight));
        fo.setAttribute("content-type", "image/svg+xml");
      }
    }
    else
    {
      // flow with text
      fo = (Element) ContextCache.getContext(doc, ContextPool.TYPE_BACKGROUND_SVG);
    }

    // XSL:VARIABLE element
    Element variable = FOTemplate.createXSLElement(doc, "variable");
    String variableName;
    // The variable name is unique for each shape id, so several groups can share one svg root
    // without clashing.
    variableName = new StringBuffer("_XDOSVGXML_").
                       append(mShpinst.getShplid()).
                       toString();
    variable.setAttribute("name", variableName);

    // XSL:COPY-OF element
    Element copyOf = FOTemplate.createXSLElement(doc, "copy-of");
    copyOf.setAttribute("select", 
                        new StringBuffer("xdoxslt:attach_glyphs($_XDOCTX,$").
                        append(variableName).
                        append(",$").
                        append("_XDOSVGFONTEMBED").
                        append(")").
                        toString());

    // Reuses an existing svg root only when it is the foreign object's first child. Otherwise it
    // creates one sized from the xdofo:w and xdofo:h attributes, with a viewBox in points.
    Element svgParent = (Element) fo.getFirstChild();

    if ((svgParent != null) && ("svg".equals(svgParent.getTagName())))
    {
      // do nothing
    }
    else
    {
      svgParent = null;
    }

    if (svgParent == null)
    {
      svgParent = FOTemplate.createSVGElement(doc, "svg");
      RTFShape.setNamespaces(svgParent);
      svgParent.setAttribute("width", String.valueOf(fo.getAttribute("xdofo:w")) + "pt");
      svgParent.setAttribute("height", String.valueOf(fo.getAttribute("xdofo:h")) + "pt");
      svgParent.setAttribute("viewBox", "0 0 "
                        + fo.getAttribute("xdofo:w")
                        + " "
                        + fo.getAttribute("xdofo:h"));
      svgParent.setAttribute("xdofo:alt", "background");
      fo.appendChild(svgParent);
    }

    // The wrapper g holds the variable that receives the group's SVG and the copy-of that emits it
    // through attach_glyphs. From here on, svgParent refers to the variable, so getTransformedSVG
    // writes into it.
    Element glyphKiller = FOTemplate.createSVGElement(doc, "g");

    glyphKiller.appendChild(variable);
    glyphKiller.appendChild(copyOf);

    Element oldFO = svgParent;
    svgParent = variable;


    // Header and footer shapes, and shapes outside the body region, are shifted 1000 places back
    // in z order. For example, shpz 3 in a header is inserted at -997, behind the body shapes.
    int startOrder = 0; // for pre or main group
    boolean shapeInLayout = !((RTFParser)RTFProperty.getRuntimeObj(doc, "parser")).isBodyRegion();
    if (mShpinst.getShpfhdr() > 0 || shapeInLayout)
    {
      startOrder = 1000;
    }

    RTFShape.insertNewShape(glyphKiller, oldFO, mShpinst.getShpz()-startOrder);

    setTranslateCoordinates(fo, glyphKiller, false);

    // The ratio of group-coordinate span to width in points is cached for use by later SVG
    // drawing. For example, a span of 1440 over 144pt gives 10.
    ContextCache.addContext(doc, ContextPool.TYPE_SVG_X_RATIO,
                           new Float(xLength/pwidth));

    ContextCache.addContext(doc, ContextPool.TYPE_SVG_Y_RATIO,
                           new Float(yLength/pheight));

    int rl = sps1.getGroupLeft();
    int rt = sps1.getGroupTop();
    // The group's left and top serve as both the start point and the relative origin, so the
    // outermost group is placed at gl() and gt().
    getTransformedSVG(doc, svgParent, rl, rt, 0, 1.0f, 1.0f, rl, rt);

    return docItem;
  }


  public boolean parseText(String text)
  {
    if (mExt != null)
    {
      return mExt.parseText(text);
    }
    return super.parseText(text);
  }

  public void begingroup()
  {
    super.begingroup();
    if (mExt != null)
    {
      mExt.begingroup();
    }
  }

  public void endgroup()
  {
    super.endgroup();
    if (mExt != null)
    {
      // Once the depth falls below the level where the sub-handler was attached, its destination
      // has closed and it stops receiving input. Otherwise the closing brace belongs to it.
      if (mLevel < mExtLevel)
      {
        mExt = null;
      }
      else
      {
        mExt.endgroup();
      }
    }
  }

  /**
   * Produces a short RTF-like tag that identifies the group only by its shape id.
   */
  public String toString()
  {
      return new StringBuffer(100)
        .append("{\\shpgrp")
        .append("{\\*\\shpinst")
        .append("\\shplid")
        .append(mShpinst.getShplid())
        .append("}}")
        .toString();
  }
}
