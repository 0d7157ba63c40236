package oracle.apps.xdo.template.rtf.shape;
import java.util.Hashtable;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFTextTokenTypes;
import oracle.apps.xdo.template.rtf.SVGTransformable;
import oracle.apps.xdo.template.rtf.img.RTFImage;
import oracle.xml.parser.v2.XMLDocument;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Translate RTF images (shapes) to the target format.
 */
public class RTFShapeSVGTranscoder extends RTFShapeProperties
  implements SVGTransformable, RTFTextTokenTypes
{
  /**
   * Prefix used in the unsupported-shape log message.
   */
  private String mLineNumber = "unknown";

  // Point and text box tables for the freeform shapes; assigned in the
  // static initializer.
  protected static final float[] SHP_IRREGULARSEAL1_POINTS;
  protected static final float[] SHP_IRREGULARSEAL1_TEXTBOX;
  protected static final float[] SHP_IRREGULARSEAL2_POINTS;
  protected static final float[] SHP_IRREGULARSEAL2_TEXTBOX;
  protected static final float[] SHP_LIGHTNING_BOLT_POINTS;
  protected static final float[] SHP_LIGHTNING_BOLT_POINTS_TEXTBOX;

  /**
   * Create an SVG element for this image shape.
   */
  public Node getTransformedSVG(
    XMLDocument doc, Node property,
    float offsetX, float offsetY,
    float cropLeftCM, float cropTopCM, float cropRightCM, float cropBottomCM)
  {
    // Builds the shape once for each stroke pass of the line style. The passes are layered inside
    // one new g element appended to property, and that wrapper then gets the text, hyperlink and
    // shape id. The property node is what is returned. If no branch can draw the type, shape[0]
    // stays null and only an XML comment is appended.
    Element svg = null;
    // Offsets are truncated toward zero: 12.7 becomes 12 and -3.9 becomes -3.
    mXOffset = (int)offsetX;
    mYOffset = (int)offsetY;
    StringBuffer sbBraceShape1 = new StringBuffer(100);
    // Metrics are computed before any edge accessor or adjust value is read below, so keep this
    // call ahead of them.
    calculateMetrics(doc, cropLeftCM, cropTopCM, cropRightCM, cropBottomCM);
    // This is the default adjust for shapes that do not assign their own. Octagon, Plus and Cube
    // use it directly, and the two fallback renderers receive it. Landscape shapes take it from
    // the height instead of the width.
    float adj1 =
      (!landscape() ? getAdjustWidth(0.25f) : getAdjustHeight(0.25f));
    // Each LINESTYLE_WIDTH row holds one pair per pass. The even entry is the offset adjust set
    // before building the geometry; the odd entry is the stroke width adjust applied after the
    // loop. A row of 6 values gives 3 passes, and a trailing odd value is dropped by the integer
    // division.
    float[] lineStyleWidths;
    // A negative or too large style index falls back to row 0 instead of throwing.
    if (mLineStyle >= 0 && mLineStyle < LINESTYLE_WIDTH.length)
      lineStyleWidths = LINESTYLE_WIDTH[mLineStyle];
    else
      lineStyleWidths = LINESTYLE_WIDTH[0];
    // One element per stroke pass of the line style
    Element[] shape = new Element[lineStyleWidths.length / 2];
    // The whole stage chain reruns for every pass, each time with that pass's offset adjust set
    // first.
    for (int iStylePass = 0; iStylePass < shape.length; iStylePass++)
    {
      setOffsetAdjust(lineStyleWidths[iStylePass * 2]);
      // This is the first of four drawing stages. A type not matched here leaves svg null and is
      // tried by the second switch, then by renderShape97_120, then by renderShape121_188. Each
      // later stage runs only while svg is still null.
      switch (mShapeType)
      {
      case 0:  // Free Form
      {
        svg = newG(doc);
        Element elePath = newPath(doc);
        elePath.setAttribute("d", createFreeformPath(false));
        svg.appendChild(elePath);
        break;
      }
      case 1:  // Rectangle:
        svg = newRect(doc);
        svg.setAttribute("x", mS(l()));
        svg.setAttribute("y", mS(t()));
        svg.setAttribute("width", mS(w()));
        svg.setAttribute("height", mS(h()));
        mLineJoin = "miter";
        setTextBox(l(), t(), r(), b());
        break;
      case 2:  // Rounded Rectangle
        // The corner radius follows the shorter side, so a 200 by 100 rectangle takes it from the
        // height.
        adj1 = (mW < mH ? getAdjustWidth((float)(0.1)) : getAdjustHeight((float)(0.1)));
        svg = newRect(doc);
        svg.setAttribute("x", mS(l()));
        svg.setAttribute("y", mS(t()));
        svg.setAttribute("width", mS(w()));
        svg.setAttribute("height", mS(h()));
        svg.setAttribute("rx", mS(adj1));
        svg.setAttribute("ry", mS(adj1));
        // 0.2929 is 1 - cos 45 degrees, where a corner arc crosses its diagonal. A radius of 10
        // insets the text box by about 2.93 on every side.
        setTextBox(
          l() + adj1 * (float)(0.2929), t() + adj1 * (float)(0.2929),
          r() - adj1 * (float)(0.2929), b() - adj1 * (float)(0.2929));
        break;
      case 3:  // Ellipse
      {
        svg = FOTemplate.createSVGElement(doc, "ellipse");
        svg.setAttribute("rx", mS(w() / 2));
        svg.setAttribute("ry", mS(h() / 2));
        svg.setAttribute("cx", mS(x()));
        svg.setAttribute("cy", mS(y()));
        // 0.1464466 is (1 - 1/sqrt 2) / 2, which makes the text box the largest rectangle inside
        // the ellipse. For w 100 the inset is 14.64 and the box is 70.71 wide. Donut, Wedge
        // Ellipse Callout, Block Arc and Smiley Face use the same factor.
        double dAdjust = w() * (float)(0.1464466);
        double dAdjustY = h() * (float)(0.1464466);
        setTextBox(
          l() + dAdjust, t() + dAdjustY, r() - dAdjust, b() - dAdjustY);
        break;
      }
      case 4:  // :: Diamond ::
        svg = newPath(doc);
        // The four vertices are the edge midpoints, and the text box is the centered half-size
        // rectangle inside them.
        sbBraceShape1.append('M').append(x()).append(',').append(t());
        sbBraceShape1.append(" L").append(r()).append(',').append(y());
        sbBraceShape1.append(" L").append(x()).append(',').append(b());
        sbBraceShape1.append(" L").append(l()).append(',').append(y());
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        mLineJoin = "miter";
        setTextBox(l() + w() / 4, t() + h() / 4, r() - w() / 4, b() - h() / 4);
        break;
      case 5:  // :: Isoceles Triangle ::
        svg = newPath(doc);
        // The apex x comes from the adjust value, so the triangle need not be symmetric.
        adj1 = getAdjustWidth(0.5f);
        sbBraceShape1.append('M').append(l() + adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(rbs()).append(" L");
        sbBraceShape1.append(lbs()).append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        mLineJoin = "miter";
        setTextBox(
          l() + adj1 / 2, t() + h() / 2, r() - (w() - adj1) / 2, b());
        break;
      case 6:  // :: Right Triangle ::
        svg = newPath(doc);
        sbBraceShape1.append('M').append(lts()).append(" L").append(rbs());
        sbBraceShape1.append(" L").append(lbs()).append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        mLineJoin = "miter";
        setTextBox(l(), t() + h() / 2, r() - w() / 2, b());
        break;
      case 7:  // :: Parallelogram ::
        adj1 = getAdjustWidth(0.25f);
        svg = newPath(doc);
        sbBraceShape1.append('M').append(l() + adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(rts());
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(b());
        sbBraceShape1.append(" L").append(lbs()).append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        setTextBox(
          l() + adj1 * 0.75f, t() + 0.25f * h(), r() - adj1 * 0.75f,
          b() - 0.25f * h());
        break;
      case 8:  // :: Trapezoid
        svg = newPath(doc);
        adj1 = getAdjustWidth(0.25f);
        sbBraceShape1.append('M').append(lts()).append(" L").append(rts());
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(b());
        sbBraceShape1.append(" L").append(l() + adj1).append(',').append(b());
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        setTextBox(
          l() + adj1 * 0.66f, t() + 0.33f * h(), r() - adj1 * 0.66f,
          b() - 0.33f * h());
        break;
      case 9:  // :: Hexagon
        svg = newPath(doc);
        adj1 = getAdjustWidth(0.25f);
        sbBraceShape1.append('M').append(l() + adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(r()).append(',').append(y());
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(b());
        sbBraceShape1.append(" L").append(l() + adj1).append(',').append(b());
        sbBraceShape1.append(" L").append(l()).append(',').append(y());
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        setTextBox(
          l() + adj1 / 2, t() + h() / 4, r() - adj1 / 2,
          b() - h() / 4);
        break;
      case 10:  // :: Octagon ::
      {
        svg = newPath(doc);
        // adj1 here is the default from the top of the method, and the same cut is used on both
        // axes.
        sbBraceShape1.append('M').append(l() + adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(r()).append(',').append(t() + adj1);
        sbBraceShape1.append(" L").append(r()).append(',').append(b() - adj1);
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(b());
        sbBraceShape1.append(" L").append(l() + adj1).append(',').append(b());
        sbBraceShape1.append(" L").append(l()).append(',').append(b() - adj1);
        sbBraceShape1.append(" L").append(l()).append(',').append(t() + adj1);
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        // The text inset is the cut as a fraction of the longer side, halved, on each axis. w 200,
        // h 100 and a cut of 50 give 0.25, so 25 horizontally and 12.5 vertically.
        double dInset = adj1 / (w() > h() ? w() : h());
        double dInsetX = w() * dInset / 2.0;
        double dInsetY = h() * dInset / 2.0;
        setTextBox(l() + dInsetX, t() + dInsetY, r() - dInsetX, b() - dInsetY);
        break;
      }
      case 11:  // :: Plus ::
      {
        svg = newPath(doc);
        sbBraceShape1.append('M').append(l() + adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(
          t() + adj1);
        sbBraceShape1.append(" L").append(r()).append(',').append(t() + adj1);
        sbBraceShape1.append(" L").append(r()).append(',').append(
          b() - adj1);
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(
          b() - adj1);
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(
          b());
        sbBraceShape1.append(" L").append(l() + adj1).append(',').append(
          b());
        sbBraceShape1.append(" L").append(l() + adj1).append(',').append(
          b() - adj1);
        sbBraceShape1.append(" L").append(l()).append(',').append(
          b() - adj1);
        sbBraceShape1.append(" L").append(l()).append(',').append(
          t() + adj1);
        sbBraceShape1.append(" L").append(l() + adj1).append(',').append(
          t() + adj1);
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());

        mLineJoin = "miter";
        // Same ratio as the octagon but not halved: w 200, h 100 and adj1 50 give insets of 50 and
        // 25.
        double dInset = adj1 / (w() > h() ? w() : h());
        double dAdjust = w() * dInset;
        double dAdjust2 = h() * dInset;
        setTextBox(
          l() + dAdjust, t() + dAdjust2, r() - dAdjust,
          b() - dAdjust2);
        break;
      }
      case 12:  // :: 5-Point Star ::
      {
        // Star proportions are fractions of the bounding box. The outline goes from the top point
        // around the left side first.
        double dDownY = 0.191f * h();
        double dDownX = 0.191f * w();
        double dArmY = 0.382f * h();
        double dArmX = 0.382f * w();
        double dInUpY = 0.309f * h();
        double dInUpX = 0.309f * w();
        svg = newPath(doc);
        sbBraceShape1.append('M').append(x()).append(',').append(t());
        sbBraceShape1.append(" L").append(l() + dArmX).append(
          ',').append(t() + dArmY);
        sbBraceShape1.append(" L").append(l()).append(',').append(
          t() + dArmY);
        sbBraceShape1.append(" L").append(l() + dInUpX).append(
          ',').append(b() - dArmY);
        sbBraceShape1.append(" L").append(l() + dDownX).append(
          ',').append(b());
        sbBraceShape1.append(" L").append(x()).append(',').append(
          b() - h() * 0.2245f);    // Bottom inset
        sbBraceShape1.append(" L").append(r() - dDownX).append(
          ',').append(b());
        sbBraceShape1.append(" L").append(r() - dInUpX).append(
          ',').append(b() - dArmY);
        sbBraceShape1.append(" L").append(r()).append(',').append(
          t() + dArmY);
        sbBraceShape1.append(" L").append(r() - dArmX).append(
          ',').append(t() + dArmY);
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        mLineJoin = "miter";
        setTextBox(l() + dInUpX, t() + dArmY, r() - dInUpX,
          b() - h() * 0.2245f);
        break;
      }
      // Type 14 is drawn exactly like 13.
      case 13:  // :: Right Arrow ::
      case 14:
      {
        adj1 = getAdjustWidth(0.75f);
        float fAdjustY = getAdjustHeight(0.25f, 2);
        svg = newPath(doc);
        sbBraceShape1.append('M').append(l()).append(',').append(t() + fAdjustY);
        // As used in this method, drawArrowString direction 1 points up, 2 down, 3 left and 4
        // right. Here the shaft is h - 2 * fAdjustY thick and the head begins adj1 from the left.
        sbBraceShape1.append(drawArrowString(4, h() - fAdjustY * 2, h(), adj1, w() - adj1));
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        mLineJoin = "miter";
        // Text stops halfway into the head: w 100 with adj1 75 puts the right edge at r - 12.5.
        setTextBox(l(), t() + fAdjustY, r() - (w() - adj1) / 2, b() - fAdjustY);
        break;
      }
      case 15:  // :: Home Plate
        adj1 = getAdjustWidth(0.75f);
        svg = newPath(doc);
        sbBraceShape1.append('M').append(lts()).append(" L").append(
          l() + adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(r()).append(',').append(y());
        sbBraceShape1.append(" L").append(l() + adj1).append(
          ',').append(b());
        sbBraceShape1.append(" L").append(lbs()).append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        setTextBox(
          l(), t() + h() * (float)0.1, r() - (w() - adj1) * 0.8,
          b() - h() * (float)0.1);
        break;
      case 16:
      {
        // Cube
        Element [] elePages;
        svg = newG(doc);
        elePages = new Element[] {newPath(doc), newPath(doc), newPath(doc)};
        svg.appendChild(elePages[0]);    // Top face
        svg.appendChild(elePages[1]);    // Right face
        svg.appendChild(elePages[2]);    // Front face
        // The top face is lightened by 1.2 and the right face darkened to 0.8; the front keeps the
        // plain fill. The faces are appended top, right, front, so the front paints last.
        setAdjustColor(elePages[0], (float)1.2);
        setAdjustColor(elePages[1], (float)0.8);
        sbBraceShape1.append('M').append(l() + adj1).append(
          ',').append(t());
        sbBraceShape1.append(" L").append(rts());
        sbBraceShape1.append(" L").append(r() - adj1).append(
          ',').append(t() + adj1);
        sbBraceShape1.append(" L").append(l()).append(',').append(
          t() + adj1);
        sbBraceShape1.append(" Z");
        elePages[0].setAttribute("d", sbBraceShape1.toString());
        // One buffer serves all faces and must be cleared before each new path, or the paths run
        // together.
        sbBraceShape1.setLength(0);
        sbBraceShape1.append('M').append(rts());
        sbBraceShape1.append(" L").append(r()).append(',').append(
          b() - adj1);
        sbBraceShape1.append(" L").append(r() - adj1).append(
          ',').append(b());
        sbBraceShape1.append(" L").append(r() - adj1).append(
          ',').append(t() + adj1);
        sbBraceShape1.append(" Z");
        elePages[1].setAttribute("d", sbBraceShape1.toString());
        sbBraceShape1.setLength(0);
        sbBraceShape1.append('M').append(l()).append(',').append(
          t() + adj1);
        sbBraceShape1.append(" L").append(r() - adj1).append(
          ',').append(t() + adj1);
        sbBraceShape1.append(" L").append(r() - adj1).append(
          ',').append(b());
        sbBraceShape1.append(" L").append(lbs()).append(
          " Z");
        elePages[2].setAttribute("d", sbBraceShape1.toString());
        setTextBox(l(), t() + adj1, r() - adj1, b());
        break;
      }
      case 17:    // Balloon
      {
        svg = newPath(doc);
        StringBuffer sbDataBuffer = new StringBuffer(50);
        // The tail tip sits adj1 from the left on the bottom edge. The corner radii are 16% of
        // each side.
        adj1 = getAdjustWidth(0.07f);
        double dRadX = w() * 0.16;
        double dRadY = h() * 0.16;
        double dTailX = w() * 0.25;
        sbBraceShape1.append('M').append(l() + dRadX).append(',').append(
          t());
        sbBraceShape1.append(" A").append(dRadX).append(',').append(
          dRadY).append(getArcString(0, 0, 0)).append(l()).append(',').append(
          t() + dRadY);
        sbBraceShape1.append(" L").append(l()).append(',').append(
          b() - 2.0 * dRadY).append(" A").append(dRadX).append(',').append(dRadY);
        sbBraceShape1.append(getArcString(0, 0, 0)).append(l() + dRadX).append(
          ',').append(b() - dRadY);
        sbBraceShape1.append(" L").append(l() + adj1).append(',').append(
          b());
        sbBraceShape1.append(" L").append(l() + dTailX).append(
          ',').append(b() - dRadY);
        sbBraceShape1.append(" L").append(r() - dRadX).append(
          ',').append(b() - dRadY);
        sbBraceShape1.append(" A").append(dRadX).append(',').append(
          dRadY).append(getArcString(0, 0, 0)).append(r()).append(',').append(
          b() - 2.0 * dRadY);
        sbBraceShape1.append(" L").append(r()).append(',').append(
          t() + dRadY);
        sbBraceShape1.append(" A").append(dRadX).append(',').append(
          dRadY).append(getArcString(0, 0, 0)).append(r() - dRadX).append(
          ',').append(t());
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        // The bottom inset adds one radius so text stays above the tail.
        setTextBox(l() + dRadX * 0.2929f, t() + dRadY * 0.2929f,
          r() - dRadX * 0.2929f, b() - dRadY - dRadY * 0.2929f);
        break;
      }
      case 18:  // :: Seals (stars) ::
      case 58:
      case 59:
      case 60:
      case 92:
      case 187:
      {
        // fPoints is the number of outer points. One inner vertex lies between each outer point
        // and the next.
        float fPoints = 4.0f;
        float fDepthY = 0.0f;
        float fDepthX = 0.0f;
        switch (mShapeType)
        {
        case 18:
        case 59:
          fDepthX = getAdjustWidth(0.25f);
          fDepthY = getAdjustHeight(0.25f);
          fPoints = 16.0f;
          break;
        case 58:
          fDepthX = getAdjustWidth(0.23463313f);
          fDepthY = getAdjustHeight(0.23463313f);
          fPoints = 8.0f;
          break;
        case 60:
          fDepthX = getAdjustWidth(0.2f);
          fDepthY = getAdjustHeight(0.2f);
          fPoints = 32.0f;
          break;
        case 92:
          fDepthX = getAdjustWidth(0.2f);
          fDepthY = getAdjustHeight(0.2f);
          fPoints = 24.0f;
          break;
        case 187:
          fDepthX = getAdjustWidth(0.75f);
          fDepthY = getAdjustHeight(0.75f);
          fPoints = 4.0f;
          break;
        default:
          break;
        }
        // This is half the angular step between outer points: 16 points give PI/16, or 11.25
        // degrees.
        double dAngle = Math.PI / fPoints;
        svg = newPath(doc);
        // adj1 and fDepth are the full axes of the inner ellipse; the outer ellipse uses w and h.
        adj1 = w() - fDepthX;    // Inner width
        float fDepth = h() - fDepthY;    // Inner height
        sbBraceShape1.append('M').append(x()).append(',').append(t());
        double dStart = Math.PI / 2;
        // Alternate between inner and outer vertices
        for (float z1 = 1.0f; z1 < fPoints * 2.0f; z1 += 2.0f)
        {
          // Odd multiples of dAngle give inner vertices and even multiples give outer ones,
          // starting from the top at PI/2. y is subtracted because SVG y grows downward. The last
          // outer vertex lands back on the top point where the path started.
          double dInX = x() + adj1 * Math.cos(dStart + z1 * dAngle) / 2.0;
          double dInY = y() - fDepth * Math.sin(dStart + z1 * dAngle) / 2.0;
          sbBraceShape1.append(" L").append(dInX).append(',').append(dInY);

          double outX = x() + w() * Math.cos(dStart + (z1 + 1.0f) * dAngle) / 2.0;
          double outY = y() - h() * Math.sin(dStart + (z1 + 1.0f) * dAngle) / 2.0;
          sbBraceShape1.append(" L").append(outX).append(',').append(outY);
        }
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        mLineJoin = "miter";
        // Half the depth, plus the ellipse inset factor applied to the inner axis. w 100 with an
        // inner width of 60 gives 20 + 8.79 = 28.79.
        double dA2 = (w() - adj1) / 2.0f + adj1 * 0.1464466f;
        double dB2 = (h() - fDepth) / 2.0f + fDepth * 0.1464466f;
        setTextBox(
          l() + dA2, t() + dB2, r() - dA2, b() - dB2);
        break;
      }
      case 19:  // :: Arc
        svg = newPath(doc);
        sbBraceShape1.append('M').append(lts()).append(" A").append(
          w()).append(',').append(h());
        sbBraceShape1.append(getArcString(0, 0, 1)).append(rbs());
        svg.setAttribute("d", sbBraceShape1.toString());
        mFFilled = 0;
        setTextBox(l(), t(), r(), b());
        break;
      case 32:  // :: Straight Connector ::
        // Connectors reuse the line drawing below and are the one case that switches arrowheads
        // on. For a plain line the flag keeps whatever value it already had.
        mFArrowheadsOK = true;    // Fall through
      case 20:  // :: Line ::
      {
        if (svg == null)
        {
          svg = newG(doc);
          Element el = FOTemplate.createSVGElement(doc, "line");
          el.setAttribute("x1", mS(l()));
          el.setAttribute("y1", mS(t()));
          el.setAttribute("x2", mS(r()));
          el.setAttribute("y2", mS(b()));
          svg.appendChild(el);
        }
        double dLineLength = Math.sqrt(w() * w() + h() * h());
        // asin of the height over the diagonal gives an angle from 0 to PI/2 for a non-negative
        // height. A horizontal flip mirrors it to PI minus that. A 3 by 4 line has length 5 and
        // angle asin(0.8). With w and h both 0 the quotient is 0/0 and the angle is NaN.
        double dLineAngle = Math.asin(h() / dLineLength);
        if (mFRelFlipH)
          dLineAngle = Math.PI - dLineAngle;
        if (mFArrowheadsOK)
        {
          if (mLineStartArrowhead > 0)
            svg.appendChild(
              createArrowheadElement(doc, l(), t(), dLineAngle, true));
          if (mLineEndArrowhead > 0)
            svg.appendChild(
              createArrowheadElement(doc, r(), b(), dLineAngle, false));
        }
        if (mLineWidth == 0)
          mLineWidth = -1;
        mLineJoin = "miter";
        // Lines and connectors carry no text area.
        setTextBox(0.0, 0.0, 0.0, 0.0);
        break;
      }
      case 21:     // :: Plaque
        svg = newPath(doc);
        // Concave corners use adj1 as the radius on both axes. The relative l moves cover the
        // straight parts between them: w 100 with adj1 15 leaves 70.
        adj1 =
            (landscape() ? getAdjustHeight((float)0.15) : getAdjustWidth((float)0.15));
        sbBraceShape1.append('M').append(l()).append(',').append(
          t() + adj1);
        sbBraceShape1.append(" A").append(adj1).append(' ').append(
          adj1).append(getArcString(0, 0, 0)).append(l() + adj1).append(
          ' ').append(t());
        sbBraceShape1.append(" l").append(w() - 2 * adj1).append(
          ",0");
        sbBraceShape1.append(" A").append(adj1).append(' ').append(
          adj1).append(getArcString(0, 0, 0)).append(r()).append(' ').append(
          t() + adj1);
        sbBraceShape1.append(" l0,").append(
          h() - 2 * adj1);
        sbBraceShape1.append(" A").append(adj1).append(' ').append(
          adj1).append(getArcString(0, 0, 0)).append(r() - adj1).append(
          ' ').append(b());
        sbBraceShape1.append(" l").append(-(w() - 2 * adj1)).append(
          ",0");
        sbBraceShape1.append(" A").append(adj1).append(' ').append(
          adj1).append(getArcString(0, 0, 0)).append(l()).append(
          ' ').append(b() - adj1);
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        // 0.7071 is cos 45 degrees.
        setTextBox(l() + adj1 * (float)0.7071, t() + adj1 * (float)0.7071,
          r() - adj1 * (float)0.7071, b() - adj1 * (float)0.7071);
        break;
      case 22:   // :: Can
      {
        svg = newG(doc);
        // The adjust value is scaled so that 5400 reproduces the default: 5400 / 216 = 25, and 25
        // * h / 200 = h / 8. For h 160 that is a cap depth of 20.
        adj1 = (mAdjusted[0] ?
          mAdjustValue[0] / 216 * h() / 200
        :
          h() / 8);
        // eleA is the body with the lower front curve. eleB is the full top ellipse built from two
        // half arcs and is given the fill colour directly.
        Element eleA = newPath(doc);
        Element eleB = newPath(doc);
        sbBraceShape1.append('M').append(l()).append(',').append(
          t() + adj1);
        sbBraceShape1.append(" L").append(l()).append(',').append(
          b() - adj1);
        sbBraceShape1.append(" A").append(w() / 2.0f).append(' ').append(
          adj1).append(getArcString(0, 0, 0)).append(r()).append(' ').append(
          b() - adj1);
        sbBraceShape1.append(" L").append(r()).append(',').append(
          t() + adj1);
        sbBraceShape1.append(" A").append(w() / 2.0f).append(' ').append(
          adj1).append(getArcString(0, 0, 1)).append(l()).append(' ').append(
          t() + adj1);
        sbBraceShape1.append(" Z");
        eleA.setAttribute("d", sbBraceShape1.toString());
        sbBraceShape1.setLength(0);
        sbBraceShape1.append('M').append(l()).append(',').append(
          t() + adj1);
        sbBraceShape1.append(" A").append(w() / 2.0f).append(' ').append(
          adj1).append(getArcString(0, 0, 0)).append(r()).append(' ').append(
          t() + adj1);
        sbBraceShape1.append(" A").append(w() / 2.0f).append(' ').append(
          adj1).append(getArcString(0, 0, 0)).append(l()).append(' ').append(
          t() + adj1);
        sbBraceShape1.append(" Z");
        eleB.setAttribute("d", sbBraceShape1.toString());
        svg.appendChild(eleA);
        svg.appendChild(eleB);
        eleB.setAttribute("fill", getFillColorString());
        svg.setAttribute("d", sbBraceShape1.toString());
        // Text starts two cap depths down, below the whole top ellipse.
        setTextBox(l(), t() + adj1 * 2, r(), b() - adj1);
        break;
      }
      case 23:  // :: Donut
      {
        adj1 = getAdjustWidth(0.25f);
        // Ring thickness is scaled to the height: w 200, h 100 and adj1 50 give 25 vertically.
        float adj2 = adj1 * h() / w();    // Adjust value for vert.
        svg = newPath(doc);
        sbBraceShape1.append('M').append(l()).append(',').append(y());
        sbBraceShape1.append(" A").append(
          w() / 2.0f);
        sbBraceShape1.append(',').append(h() / 2.0f);
        sbBraceShape1.append(getArcString(0, 0, 1)).append(r()).append(
          ',').append(y());
        sbBraceShape1.append(" A").append(w() / 2.0f).append(
          ',').append(h() / 2.0f).append(getArcString(0, 0, 1));
        sbBraceShape1.append(l()).append(',').append(y()).append(
          " Z");
        // The inner ellipse uses the opposite sweep flag from the outer one, so it winds the other
        // way and is cut out as the hole.
        sbBraceShape1.append(" M").append(l() + adj1).append(',').append(
          y());
        sbBraceShape1.append(" A").append(w() / 2.0f - adj1).append(
          ',').append(h() / 2.0f - adj2).append(getArcString(0, 0, 0));
        sbBraceShape1.append(r() - adj1).append(',').append(y()).append(
          " A");
        sbBraceShape1.append(w() / 2.0f - adj1).append(',').append(
          h() / 2.0f - adj2).append(getArcString(0, 0, 0));
        sbBraceShape1.append(l() + adj1).append(',').append(y()).append(
          " Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        double dInsetX = w() * (float)(0.1464466);
        double dInsetY = h() * (float)(0.1464466);
        setTextBox(l() + dInsetX, t() + dInsetY, r() - dInsetX,
          b() - dInsetY);
        break;
      }
      case 33:   // :: Bent Connectors
      case 34:
      case 36:
      {
        svg = newG(doc);
        Element eleP = newPath(doc);
        // All three connector types follow the same single-elbow route, turning at adj1 across.
        adj1 = getAdjustWidth(0.5f);
        sbBraceShape1.append('M').append(lts()).append(" L").append(
          l() + adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(l() + adj1).append(
          ',').append(b());
        sbBraceShape1.append(" L").append(rbs());
        eleP.setAttribute("d", sbBraceShape1.toString());
        svg.appendChild(eleP);
        mFArrowheadsOK = true;
        // Both connector ends are horizontal, so arrowheads point at 0, or at PI when flipped.
        if (mLineStartArrowhead > 0)
          svg.appendChild(
            createArrowheadElement(doc, l(), t(), (mFRelFlipH ?
              Math.PI :
              0.0), true));
        if (mLineEndArrowhead > 0)
          svg.appendChild(
            createArrowheadElement(doc, r(), b(), (mFRelFlipH ?
              Math.PI :
              0.0), false));
        // Connectors, arcs, brackets and braces are open paths, so filling is turned off for them.
        mFFilled = 0;
        setTextBox(0.0, 0.0, 0.0, 0.0);
        break;
      }
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
        // Unimplemented shapes
        Logger.log("[Line " + mLineNumber + "] Shape is not supported yet: " +
                   mShapeType, 5);
        break;
      case 53:  // :: Ribbon (up)
      {
        adj1 = getAdjustWidth(0.25f);
        // fSMiddle, a quarter of the band offset, is both the curl arc radius and the step between
        // fold levels. fSLeft is 1/32 of the width.
        float fAdjustY = getAdjustHeight(0.125f, 2);
        float fSLeft = w() * 0.03125f;
        float fSMiddle = fAdjustY / 4.0f;
        float fTopNotch = w() * 0.125f;
        svg = newG(doc);
        Element eleT = newPath(doc);
        Element eleU = newPath(doc);
        Element eleV = newPath(doc);
        sbBraceShape1.append('M').append(l() + adj1).append(
          ',').append(t() + fSMiddle).append(" L");
        sbBraceShape1.append(l() + adj1 * 3 / 2).append(',').append(
          t() + fSMiddle).append(" L");
        sbBraceShape1.append(l() + adj1 * 3 / 2).append(',').append(
          y()).append(" L");
        sbBraceShape1.append(l() + adj1).append(',').append(
          y()).append(" Z");
        // The end tabs use the darker 0.8 shade and are appended before the band, so the band
        // paints over them.
        eleT.setAttribute("d", sbBraceShape1.toString());
        setAdjustColor(eleT, (float)0.8);
        sbBraceShape1.setLength(0);
        // Copy our points the other way.
        sbBraceShape1.append('M').append(r() - adj1).append(
          ',').append(t() + fSMiddle).append(" L");
        sbBraceShape1.append(r() - adj1 * 3 / 2).append(',').append(
          t() + fSMiddle).append(" L");
        sbBraceShape1.append(r() - adj1 * 3 / 2).append(',').append(
          y()).append(" L");
        sbBraceShape1.append(r() - adj1).append(',').append(
          y()).append(" Z");
        eleU.setAttribute("d", sbBraceShape1.toString());
        setAdjustColor(eleU, (float)0.8);
        sbBraceShape1.setLength(0);
        sbBraceShape1.append('M').append(lts()).append(" L").append(
          l() + adj1 + fTopNotch - fSLeft).append(',').append(t());
        sbBraceShape1.append(" A").append(fSLeft).append(',').append(
          fSMiddle).append(getArcString(0, 0, 1)).append(l() + adj1 + fTopNotch -
                                                         fSLeft).append(',');
        sbBraceShape1.append(t() + 2 * fSMiddle).append(" L").append(
          l() + adj1 + fSLeft).append(',').append(t() + 2 * fSMiddle);
        sbBraceShape1.append(" A").append(fSLeft).append(',').append(
          fSMiddle).append(getArcString(0, 0, 0)).append(l() + adj1 + fSLeft).append(
          ',').append(t() + 4 * fSMiddle);
        sbBraceShape1.append(" L").append(r() - adj1 - fSLeft).append(
          ',').append(t() + 4 * fSMiddle);
        sbBraceShape1.append(" A").append(fSLeft).append(',').append(
          fSMiddle).append(getArcString(0, 0, 0)).append(r() - adj1 - fSLeft).append(
          ',').append(t() + 2 * fSMiddle);
        sbBraceShape1.append(" L").append(r() - adj1 - fTopNotch + fSLeft).append(
          ',').append(t() + 2 * fSMiddle);
        sbBraceShape1.append(" A").append(fSLeft).append(',').append(
          fSMiddle).append(getArcString(0, 0, 1)).append(r() - adj1 - fTopNotch + fSLeft).append(
          ',').append(t()).append(" L");
        sbBraceShape1.append(rts()).append(" L").append(r() - fTopNotch).append(
          ',').append(y() - 2 * fSMiddle).append(" L");
        sbBraceShape1.append(r()).append(',').append(b() - 4 * fSMiddle).append(
          " L");
        sbBraceShape1.append(r() - adj1).append(',').append(b() - 4 * fSMiddle).append(
          " L");
        sbBraceShape1.append(r() - adj1).append(',').append(b() - fSMiddle).append(
          " A");
        sbBraceShape1.append(fSLeft).append(',').append(fSMiddle).append(
          getArcString(0, 0, 1)).append(r() - adj1 - fSLeft).append(',').append(b()).append(
          " L");
        sbBraceShape1.append(l() + adj1 + fSLeft).append(',').append(b()).append(
          " A").append(fSLeft).append(',').append(fSMiddle);
        sbBraceShape1.append(getArcString(0, 0, 1)).append(l() + adj1).append(',').append(
          b() - fSMiddle);
        sbBraceShape1.append(" L").append(l() + adj1).append(',').append(b() - 4 * fSMiddle);
        sbBraceShape1.append(" L").append(l()).append(',').append(b() - 4 * fSMiddle).append(
          " L");
        sbBraceShape1.append(l() + fTopNotch).append(',').append(y() - 2 * fSMiddle).append(
          " Z");
        eleV.setAttribute("d", sbBraceShape1.toString());
        svg.appendChild(eleT);
        svg.appendChild(eleU);
        svg.appendChild(eleV);
        // Fold lines
        sbBraceShape1.setLength(0);
        sbBraceShape1.append("M").append(l() + adj1).append(
          ',').append(t() + fSMiddle * 3).append(" L");
        sbBraceShape1.append(l() + adj1).append(',').append(
          b() - fSMiddle);
        Element eleW = newPath(doc);
        eleW.setAttribute("d", sbBraceShape1.toString());
        sbBraceShape1.setLength(0);
        sbBraceShape1.append("M").append(r() - adj1).append(
          ',').append(t() + fSMiddle * 3).append(" L");
        sbBraceShape1.append(r() - adj1).append(',').append(
          b() - fSMiddle);
        Element eleX = newPath(doc);
        eleX.setAttribute("d", sbBraceShape1.toString());
        svg.appendChild(eleW);
        svg.appendChild(eleX);
        setTextBox(l() + adj1, t() + fAdjustY, r() - adj1, b() - fSMiddle);
        break;
      }
      case 54:  // :: Ribbon (down)
      {
        adj1 = getAdjustWidth(0.25f);
        // This mirrors Ribbon (up), with the band offset measured from the bottom.
        float adj2 = h() - getAdjustHeight(0.875f, 2);
        float fSLeft = w() * 0.03125f;
        float fSMiddle = adj2 / 4.0f;
        float fTopNotch = w() * 0.125f;
        svg = newG(doc);
        Element eleT = newPath(doc);
        Element eleU = newPath(doc);
        Element eleV = newPath(doc);
        sbBraceShape1.append(" M").append(l() + adj1).append(
          ',').append(y()).append(" L");
        sbBraceShape1.append(l() + adj1 * 3 / 2).append(',').append(
          y()).append(" L");
        sbBraceShape1.append(l() + adj1 * 3 / 2).append(',').append(
          b() - fSMiddle).append(" L");
        sbBraceShape1.append(l() + adj1).append(',').append(
          b() - fSMiddle).append(" Z");
        eleT.setAttribute("d", sbBraceShape1.toString());
        setAdjustColor(eleT, (float)0.8);
        sbBraceShape1.setLength(0);
        // Copy our points the other way.
        sbBraceShape1.append('M').append(r() - adj1).append(
          ',').append(y()).append(" L");
        sbBraceShape1.append(r() - adj1 * 3 / 2).append(',').append(
          y()).append(" L");
        sbBraceShape1.append(r() - adj1 * 3 / 2).append(',').append(
          b() - fSMiddle).append(" L");
        sbBraceShape1.append(r() - adj1).append(',').append(
          b() - fSMiddle).append(" Z");
        eleU.setAttribute("d", sbBraceShape1.toString());
        setAdjustColor(eleU, (float)0.8);
        sbBraceShape1.setLength(0);
        sbBraceShape1.append('M').append(lbs()).append(" L").append(
          l() + adj1 + fTopNotch - fSLeft).append(',').append(b());
        sbBraceShape1.append(" A").append(fSLeft).append(',').append(
          fSMiddle).append(getArcString(0, 0, 0)).append(l() + adj1 + fTopNotch -
                                                         fSLeft).append(',');
        sbBraceShape1.append(b() - 2 * fSMiddle).append(" L").append(
          l() + adj1 + fSLeft).append(',').append(b() - 2 * fSMiddle);
        sbBraceShape1.append(" A").append(fSLeft).append(',').append(
          fSMiddle).append(getArcString(0, 0, 1)).append(l() + adj1 + fSLeft).append(
          ',').append(b() - 4 * fSMiddle);
        sbBraceShape1.append(" L").append(r() - adj1 - fSLeft).append(
          ',').append(b() - 4 * fSMiddle);
        sbBraceShape1.append(" A").append(fSLeft).append(',').append(
          fSMiddle).append(getArcString(0, 0, 1)).append(r() - adj1 - fSLeft).append(
          ',').append(b() - 2 * fSMiddle);
        sbBraceShape1.append(" L").append(r() - adj1 - fTopNotch + fSLeft).append(
          ',').append(b() - 2 * fSMiddle);
        sbBraceShape1.append(" A").append(fSLeft).append(',').append(
          fSMiddle).append(getArcString(0, 0, 0)).append(r() - adj1 - fTopNotch + fSLeft).append(
          ',').append(b()).append(" L");
        sbBraceShape1.append(rbs()).append(" L").append(r() - fTopNotch).append(
          ',').append(y() + 2 * fSMiddle).append(" L");
        sbBraceShape1.append(r()).append(',').append(t() + 4 * fSMiddle).append(
          " L");
        sbBraceShape1.append(r() - adj1).append(',').append(t() + 4 * fSMiddle).append(
          " L");
        sbBraceShape1.append(r() - adj1).append(',').append(t() + fSMiddle).append(
          " A");
        sbBraceShape1.append(fSLeft).append(',').append(fSMiddle).append(
          getArcString(0, 0, 0)).append(r() - adj1 - fSLeft).append(',').append(t()).append(
          " L");
        sbBraceShape1.append(l() + adj1 + fSLeft).append(',').append(t()).append(
          " A").append(fSLeft).append(',').append(fSMiddle);
        sbBraceShape1.append(getArcString(0, 0, 0)).append(l() + adj1).append(',').append(
          t() + fSMiddle);
        sbBraceShape1.append(" L").append(l() + adj1).append(',').append(t() + 4 * fSMiddle);
        sbBraceShape1.append(" L").append(l()).append(',').append(t() + 4 * fSMiddle).append(
          " L");
        sbBraceShape1.append(l() + fTopNotch).append(',').append(y() + 2 * fSMiddle).append(
          " Z");
        eleV.setAttribute("d", sbBraceShape1.toString());
        svg.appendChild(eleT);
        svg.appendChild(eleU);
        svg.appendChild(eleV);
        // Fold lines
        sbBraceShape1.setLength(0);
        sbBraceShape1.append("M").append(l() + adj1).append(
          ',').append(b() - fSMiddle * 3).append(" L");
        sbBraceShape1.append(l() + adj1).append(',').append(
          t() + fSMiddle);
        Element eleW = newPath(doc);
        eleW.setAttribute("d", sbBraceShape1.toString());
        sbBraceShape1.setLength(0);
        sbBraceShape1.append("M").append(r() - adj1).append(
          ',').append(b() - fSMiddle * 3).append(" L");
        sbBraceShape1.append(r() - adj1).append(',').append(
          t() + fSMiddle);
        Element eleX = newPath(doc);
        eleX.setAttribute("d", sbBraceShape1.toString());
        svg.appendChild(eleW);
        svg.appendChild(eleX);
        setTextBox(l() + adj1, t() + fSMiddle, r() - adj1, b() - adj2);
        break;
      }
      case 55:    // Chevron
        adj1 = getAdjustWidth((float)0.75);
        svg = newPath(doc);
        sbBraceShape1.append('M').append(lts()).append(" L").append(
          l() + adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(r()).append(',').append(
          y()).append(" L").append(l() + adj1).append(',').append(b());
        sbBraceShape1.append(" L").append(lbs()).append(" L").append(
          l() + (w() - adj1)).append(',').append(y()).append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        mLineJoin = "miter";
        // Text spans from halfway into the notch to where the point begins.
        setTextBox(l() + (w() - adj1) / 2, t(), l() + adj1, b());
        break;
      case 56:    // Pentagon
      {
        svg = newPath(doc);
        // 0.191 and 0.382 place the lower corners and the shoulders, the same fractions as the
        // 5-Point Star.
        adj1 = w() * 0.191f;
        float fSunSq2_D2 = h() * 0.382f;
        sbBraceShape1.append('M').append(x()).append(',').append(t());
        sbBraceShape1.append(" L").append(r()).append(',').append(
          t() + fSunSq2_D2);
        sbBraceShape1.append(" L").append(r() - adj1).append(
          ',').append(b());
        sbBraceShape1.append(" L").append(l() + adj1).append(
          ',').append(b());
        sbBraceShape1.append(" L").append(l()).append(',').append(
          t() + fSunSq2_D2);
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        mLineJoin = "miter";
        // With w = h = 100, adj1 is 19.1 and the shoulders sit at 38.2, so the text top is 38.2 -
        // 38.2 * 19.1 * 2 / 100, about 23.6.
        setTextBox(l() + adj1, t() + fSunSq2_D2 - fSunSq2_D2 * adj1 * 2 / w(), r() - adj1, b());
        break;
      }
      case 57:    // No Symbol
      {
        adj1 = getAdjustWidth(0.125f);
        svg = newPath(doc);
        // dMoonX1 and dMoonY1 are the outer radii; dMoonX2 and dMoonY2 are the inner ones. The
        // inner vertical radius shrinks by adj1 scaled by h / w, so the ring thickness stays in
        // proportion.
        double dMoonX1 = w() / 2.0;
        double dMoonY1 = h() / 2.0;
        double dMoonX2 = w() / 2.0f - adj1;
        double dMoonY2 = h() / 2.0f - adj1 * h() / w();

        // Outer ellipse
        sbBraceShape1.append('M').append(l()).append(',').append(y());
        sbBraceShape1.append(" A").append(dMoonX1).append(',').append(dMoonY1).append(getArcString(0, 0, 1));
        sbBraceShape1.append(r()).append(',').append(y());
        sbBraceShape1.append(" A").append(dMoonX1).append(',').append(dMoonY1).append(getArcString(0, 0, 1));
        sbBraceShape1.append(l()).append(',').append(y());
        sbBraceShape1.append(" Z");
        double dDXOff = Math.cos(Math.PI / 4);    // Bar at 45 degrees.
        double dDYOff = Math.sin(Math.PI / 4);
        double dMX = x();
        double dMY = y();
        double dInnerX = dMoonX2 * dDXOff;
        double dInnerY = dMoonY2 * dDYOff;
        // Half the bar thickness, split into x and y parts; the y part is scaled by h / w.
        double dMLlts = adj1 / 2.0 * dDXOff;
        double dMLlds = (double)adj1 * h() / (w() * 2.0f) * dDYOff;
        // Inner halves on both sides of the bar
        sbBraceShape1.append(" M").append(dMX + dInnerX + dMLlts).append(',').append(dMY + dInnerY - dMLlds);
        sbBraceShape1.append(" A").append(dMoonX2).append(',').append(dMoonY2).append(getArcString(0, 0, 0));
        // Cos and sin of 45 degrees are equal, so dDXOff gives the same y offset that dDYOff
        // would.
        sbBraceShape1.append(dMX + dMoonX2 * dDXOff).append(',').append(dMY - dMoonY2 * dDXOff);
        sbBraceShape1.append(" A").append(dMoonX2).append(',').append(dMoonY2).append(getArcString(0, 0, 0));
        sbBraceShape1.append(dMX - dInnerX + dMLlts).append(',').append(dMY - dInnerY - dMLlds);
        sbBraceShape1.append(" Z");

        sbBraceShape1.append(" M").append(dMX - dInnerX - dMLlts).append(',').append(dMY - dInnerY + dMLlds);
        sbBraceShape1.append(" A").append(dMoonX2).append(',').append(dMoonY2).append(getArcString(0, 0, 0));
        sbBraceShape1.append(dMX - dMoonX2 * dDXOff).append(',').append(dMY + dMoonY2 * dDXOff);
        sbBraceShape1.append(" A").append(dMoonX2).append(',').append(dMoonY2).append(getArcString(0, 0, 0));
        sbBraceShape1.append(dMX + dInnerX - dMLlts).append(',').append(dMY + dInnerY + dMLlds);
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        double dInsetX = dMoonX2 * 0.2829799950122833;
        double dInsetY = dMoonY2 * 0.2829799950122833;
        setTextBox(x() - dMoonX2 + dInsetX, y() - dMoonY2 + dInsetY,
          x() + dMoonX2 - dInsetX, y() + dMoonY2 - dInsetY);
        break;
      }
      default:
        break;
      } // end of switch

      if (svg == null)
      {
        // This is the second stage, reached only when the first switch left svg null.
        switch (mShapeType)
        {
        case 61:    // :: Wedge Rectangle Callout
        {
          svg = newPath(doc);
          StringBuffer arrowData = new StringBuffer(50);
          adj1 = getAdjustWidth((float)0.07);        // Arrow width
          float adj2 = getAdjustHeight(1.2f, 2);     // Arrow base length
          // The return value tells which edge the wedge leaves from. The wedge points are spliced
          // into the outline on that edge: 11 or -11 on the left, -1 or -2 on the bottom, 12 or
          // -12 on the right, 1 or 2 on the top. Any other value leaves a plain rectangle.
          int iArrow = drawCallOutArrow(svg, arrowData, l(), t(), w(), h(), adj1, adj2);
          String strAP = arrowData.toString();
          // The outline runs top-left, bottom-left, bottom-right, top-right. Each splice follows
          // the corner where its edge begins, so the order of these checks must match the order of
          // the corners.
          sbBraceShape1.append('M').append(lts());
          if (iArrow == 11 || iArrow == -11)
            sbBraceShape1.append(strAP);
          sbBraceShape1.append(" L").append(lbs());
          if (iArrow == -2 || iArrow == -1)
            sbBraceShape1.append(strAP);
          sbBraceShape1.append(" L").append(rbs());
          if (iArrow == 12 || iArrow == -12)
            sbBraceShape1.append(strAP);
          sbBraceShape1.append(" L").append(rts());
          if (iArrow == 1 || iArrow == 2)
            sbBraceShape1.append(strAP);
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          setTextBox(l(), t(), r(), b());
        } break;
        case 62:    // :: Wedge Rounded Rectangle Callout
        {
          svg = newPath(doc);
          StringBuffer arrowData = new StringBuffer(50);
          adj1 = getAdjustWidth((float) (0.07));    // Arrow width
          float adj2 = getAdjustHeight((float) (1.2), 2);    // Arrow base length
          double fEllipseDX = w() * 0.16;
          double fEllipseDY = h() * 0.16;
          int iArrow = drawCallOutArrow(svg, arrowData, l(), t(), w(), h(), adj1, adj2);
          String strAP = arrowData.toString();
          sbBraceShape1.append('M').append(l() + fEllipseDX).append(',').append(t());
          sbBraceShape1.append(" A").append(fEllipseDX).append(',').append(fEllipseDY);
          sbBraceShape1.append(getArcString(0, 0, 0)).append(l()).append(',').append(t() + fEllipseDY);
          // Same splice rule as the Wedge Rectangle Callout; here each splice comes after the
          // corner arc that starts its edge.
          if (iArrow == 11 || iArrow == -11)
            sbBraceShape1.append(strAP);
          sbBraceShape1.append(" L").append(l()).append(',').append(b() - fEllipseDY);
          sbBraceShape1.append(" A").append(fEllipseDX).append(',').append(fEllipseDY);
          sbBraceShape1.append(getArcString(0, 0, 0)).append(l() + fEllipseDX).append(',').append(b());
          if (iArrow == -2 || iArrow == -1)
            sbBraceShape1.append(strAP);
          sbBraceShape1.append(" L").append(r() - fEllipseDX).append(',').append(b());
          sbBraceShape1.append(" A").append(fEllipseDX).append(',').append(fEllipseDY);
          sbBraceShape1.append(getArcString(0, 0, 0)).append(r()).append(',').append(b() - fEllipseDY);
          if (iArrow == 12 || iArrow == -12)
            sbBraceShape1.append(strAP);
          sbBraceShape1.append(" L").append(r()).append(',').append(t() + fEllipseDY);
          sbBraceShape1.append(" A").append(fEllipseDX).append(',').append(fEllipseDY);
          sbBraceShape1.append(getArcString(0, 0, 0)).append(r() - fEllipseDX).append(',').append(t());
          if (iArrow == 1 || iArrow == 2)
            sbBraceShape1.append(strAP);
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          setTextBox(l() + fEllipseDX * (float)0.29289,
            t() + fEllipseDY * (float)0.29289,
            r() - fEllipseDX * (float)0.29289,
            b() - fEllipseDY * (float)0.29289);
        } break;
        case 63:
          // :: Wedge Ellipse Callout
        {
          svg = newPath(doc);
          adj1 = getAdjustWidth(0.06f);
          float adj2 = getAdjustHeight(1.2f, 2);
          double dArrowLeft = l() + adj1, dArrowTop = t() + adj2;
          double dEllipseA = w() / 2.0f; double dEllipseB = h() / 2.0f;
          // The wedge tip sits adj1 across and adj2 down from the top-left corner. The y
          // difference is taken as center minus tip so the angle turns upward. atan only covers
          // -PI/2 to PI/2, so PI is added when the tip lies left of the center. A tip straight
          // above or below the center divides by zero, and atan of that infinity gives plus or
          // minus PI/2.
          double dArrowTheta =
            Math.atan((y() - dArrowTop) / (dArrowLeft - x()));
          if (dArrowLeft < x())
            dArrowTheta += Math.PI;
          // The wedge meets the ellipse on both sides of the direction to its tip
          double dArrowAngle1 = dArrowTheta - 0.20943951023931956;
          double dArrowAngle2 = dArrowTheta + 0.20943951023931956;
          double dEllipseDegree = Math.PI / 2;
          // The base points use the parametric ellipse angle, so the 0.2094 rad (12 degree) spread
          // on each side of the tip direction is exact only on a circle.
          double x1 = dEllipseA * Math.cos(dArrowAngle1);
          double y1 = dEllipseB * Math.sin(dArrowAngle1);
          double x2 = dEllipseA * Math.cos(dArrowAngle2);
          double y2 = dEllipseB * Math.sin(dArrowAngle2);
          sbBraceShape1.append('M').append(x() + x1).append(',').append(
            y() - y1);
          sbBraceShape1.append(" L").append(dArrowLeft).append(
            ',').append(dArrowTop);
          sbBraceShape1.append(" L").append(x() + x2).append(',').append(
            y() - y2);

          // One quarter arc per step, ending at the quadrant's extreme point
          for (double dArrCurve = dArrowAngle2; dArrCurve + dEllipseDegree < dArrowAngle1 + Math.PI * 2; dArrCurve += dEllipseDegree)
          {
            // Angles past 3PI/2 are folded back by 2PI so each falls into one of the four quadrant
            // bands tested below. Each arc ends at the next extreme point going counter-clockwise:
            // the top, left, bottom or right of the ellipse.
            double dAngle2 = dArrCurve >= Math.PI + dEllipseDegree ? dArrCurve - Math.PI * 2 : dArrCurve;
            if (dAngle2 >= Math.PI && dAngle2 < Math.PI + dEllipseDegree)
              sbBraceShape1.append(" A").append(dEllipseA).append(','
                ).append(dEllipseB).append(getArcString(0, 0, 0)).append(x()).append(',').append(b());
            else if (dAngle2 >= -dEllipseDegree && dAngle2 < 0.0)
              sbBraceShape1.append(" A").append(dEllipseA).append(
                ',').append(dEllipseB).append(getArcString(0, 0, 0)).append(r()).append(',').append(y());
            else if (dAngle2 >= 0.0 && dAngle2 < dEllipseDegree)
              sbBraceShape1.append(" A").append(dEllipseA).append(
                ',').append(dEllipseB).append(getArcString(0, 0, 0)).append(x()).append(',').append(t());
            else if (dAngle2 >= dEllipseDegree && dAngle2 < Math.PI)
              sbBraceShape1.append(" A").append(dEllipseA).append(
                ',').append(dEllipseB).append(getArcString(0, 0, 0)).append(l()).append(',').append(y());
          }
          // The final arc runs from the last extreme point back to the wedge's first base point.
          sbBraceShape1.append(" A").append(dEllipseA).append(
            ',').append(dEllipseB).append(getArcString(0, 0, 0)).append(x() + x1).append(',').append(y() - y1);

          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          double dInsetX = w() * (float)(0.1464466);
          double dInsetY = h() * (float)(0.1464466);
          setTextBox(l() + dInsetX, t() + dInsetY, r() - dInsetX, b() - dInsetY);
        }
        break;
        case 64:    // :: Wave
        {
          adj1 = getAdjustHeight(0.125f);
          // adj2 is a signed horizontal shift, and its sign decides which end of each edge is
          // pulled in.
          float adj2 = (w() / 2.0f - getAdjustWidth(0.5f, 2)) * 2f;
          Math.atan((double)adj1 / adj2);
          // The Bezier control points sit dSlideW above or below each edge, giving one crest and
          // one trough per edge. dSlideW is adj1 * sqrt 2.
          double dSlideW = adj1 * 1.414213562373;
          double dSrollW =
            (double)(h() - adj1 * 2) / ((h() - adj1 * 2) / 4 + (adj2 < 0 ? -adj2 : adj2));
          // Top edge
          double dS0X = adj2 > 0 ? l() + adj2 : l();
          double dS0Y = t() + adj1;
          double dS3X = adj2 < 0 ? r() + adj2 : r();
          double dS3Y = dS0Y;
          double dS1X = (dS0X + dS3X) / 2.0;
          double dS1Y = dS0Y;
          double dC1X = dS0X + dSlideW / dSrollW;
          double dC1Y = dS0Y - dSlideW;
          double dC2X = (dS0X + dS1X) / 2.0 + dSlideW / dSrollW;
          double dC2Y = dC1Y;
          double dC3X = (dS1X + dS3X) / 2.0 - dSlideW / dSrollW;
          double dC3Y = dS0Y + dSlideW;
          double dC4X = dS3X - dSlideW / dSrollW;
          double dC4Y = dC3Y;
          // Bottom edge
          double dS5X = adj2 > 0 ? r() - adj2 : r();
          double dS5Y = b() - adj1;
          double dS8X = adj2 < 0 ? l() - adj2 : l();
          double dS8Y = dS5Y;
          double dS6X = (dS5X + dS8X) / 2.0;
          double dS6Y = dS5Y;
          double dC5X = dS5X - dSlideW / dSrollW;
          double dC5Y = dS5Y + dSlideW;
          double dC6X = (dS5X + dS6X) / 2.0 - dSlideW / dSrollW;
          double dC6Y = dC5Y;
          double dC7X = (dS6X + dS8X) / 2.0 + dSlideW / dSrollW;
          double dC7Y = dS5Y - dSlideW;
          double dC8X = dS8X + dSlideW / dSrollW;
          double dC8Y = dC7Y;
          svg = newPath(doc);
          sbBraceShape1.append('M').append(dS0X).append(',').append(dS0Y);
          sbBraceShape1.append(" C").append(dC1X).append(' ').append(dC1Y).append(' ')
            .append(dC2X).append(' ').append(dC2Y).append(' ').append(dS1X).append(' ').append(dS1Y);
          sbBraceShape1.append(" C").append(dC3X).append(' ').append(dC3Y).append(' ')
            .append(dC4X).append(' ').append(dC4Y).append(' ').append(dS3X).append(' ').append(dS3Y);
          sbBraceShape1.append(" L").append(dS5X).append(',').append(b() - adj1);
          sbBraceShape1.append(" C").append(dC5X).append(' ').append(dC5Y).append(' ')
            .append(dC6X).append(' ').append(dC6Y).append(' ').append(dS6X).append(' ').append(dS6Y);
          sbBraceShape1.append(" C").append(dC7X).append(' ').append(dC7Y).append(' ')
            .append(dC8X).append(' ').append(dC8Y).append(' ').append(dS8X).append(' ').append(dS8Y);
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          // Text keeps clear of the waves by twice adj1 at the top and bottom.
          setTextBox(l(), t() + 2 * adj1, r(), b() - 2 * adj1);
        } break;
        case 65:
        {    // :: Folded Corner
          adj1 = getAdjustWidth((float)0.875);
          // The fold keeps the box's proportions: w 200, h 100 and adj1 175 give adj2 87.5.
          float adj2 = h() * adj1 / w();
          svg = newG(doc);
          Element eleRBack = newPath(doc);
          sbBraceShape1.append('M').append(l() + adj1).append(
            ',').append(b());
          sbBraceShape1.append(" L").append(x()).append(',').append(
            y());
          sbBraceShape1.append(" L").append(r()).append(',').append(
            t() + adj2);
          sbBraceShape1.append(" Z");
          eleRBack.setAttribute("d", sbBraceShape1.toString());
          // The fold triangle is darker and appended first. The page body is drawn only when the
          // fold has width (adj1 < w), and it paints over the triangle.
          setAdjustColor(eleRBack, (float)0.8);
          svg.appendChild(eleRBack);
          if (adj1 < w())
          {
            Element eleBarrow = newPath(doc);
            float fA3L = l() + adj1;
            float fA3B = b();
            float fA1R = r();
            float fA1T = t() + adj2;
            float fCurR = r() - (w() - adj1) * (1.0f - (float)Math.cos(1.3962634015954636));
            float fCurT = fA1T;
            float fA3X = fA3L + (fCurR - fA3L) * 0.8f;
            float fA3Y = fA3B + (fCurT - fA3B) * 0.8f;
            float fA2X = fA3L + (fA1R - fA3L) * 0.8f;
            float fA2Y = fA3Y;
            sbBraceShape1.setLength(0);
            sbBraceShape1.append('M').append(lts()).append(" L");
            sbBraceShape1.append(lts()).append(" L");
            sbBraceShape1.append(lbs()).append(" L");
            sbBraceShape1.append(fA3L).append(',').append(fA3B).append(" L");
            sbBraceShape1.append(fCurR).append(',').append(fCurT);
            sbBraceShape1.append(" C").append(fA3X).append(' ').append(fA3Y).append(' ');
            sbBraceShape1.append(fA2X).append(' ').append(fA2Y).append(' ');
            sbBraceShape1.append(fA1R).append(' ').append(fA1T);
            sbBraceShape1.append(" L").append(rts()).append(" Z");
            eleBarrow.setAttribute("d", sbBraceShape1.toString());
            svg.appendChild(eleBarrow);
          }
          // b() - (h - adj2) equals t() + adj2, the top of the fold.
          setTextBox(l(), t(), r(), b() - (h() - adj2));
        }
        break;
        case 66:    // :: Left Arrow
        {
          adj1 = getAdjustWidth(0.25f);
          float adj2 = getAdjustHeight(0.25f, 2);
          svg = newPath(doc);
          sbBraceShape1.append('M').append(r()).append(',').append(b() - adj2);
          sbBraceShape1.append(drawArrowString(3, h() - adj2 * 2, h(), w() - adj1, adj1));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l() + adj1 / 2, t() + adj2, r(), b() - adj2);
        }
        break;
        case 67:    // :: Down Arrow
        {
          adj1 = getAdjustHeight(0.75f);
          float adj2 = getAdjustWidth(0.25f, 2);
          svg = newPath(doc);
          sbBraceShape1.append('M').append(r() - adj2).append(',').append(t());
          sbBraceShape1.append(drawArrowString(2, w() - adj2 * 2, w(), adj1, h() - adj1));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l() + adj2, t(), r() - adj2, b() - (h() - adj1) / 2);
          break;
        }
        case 68:    // :: Up Arrow
        {
          adj1 = getAdjustHeight(0.25f);
          float adj2 = getAdjustWidth(0.25f, 2);
          svg = newPath(doc);
          sbBraceShape1.append('M').append(l() + adj2).append(',').append(b());
          sbBraceShape1.append(drawArrowString(1, w() - adj2 * 2, w(), h() - adj1, adj1));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l() + adj2, t() + adj1 / 2, r() - adj2, b());
          break;
        }
        case 69:    // :: Left Right Arrow
        {
          adj1 = getAdjustWidth(0.2f);
          float adj2 = getAdjustHeight(0.25f, 2);
          svg = newPath(doc);
          sbBraceShape1.append('M').append(x()).append(',').append(t() + adj2);
          sbBraceShape1.append(drawArrowString(4, h() - adj2 * 2, h(), w() / 2 - adj1, adj1));
          sbBraceShape1.append(drawArrowString(3, h() - adj2 * 2, h(), w() / 2 - adj1, adj1));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l() + adj1 / 2, t() + adj2, r() - adj1 / 2, b() - adj2);
          break;
        }
        case 70:    // :: Up Down Arrow
        {
          adj1 = getAdjustWidth(0.25f);
          float adj2 = getAdjustHeight(0.2f, 2);
          svg = newPath(doc);
          sbBraceShape1.append('M').append(l() + adj1).append(',').append(y());
          sbBraceShape1.append(drawArrowString(1, w() - adj1 * 2, w(), h() / 2 - adj2, adj2));
          sbBraceShape1.append(drawArrowString(2, w() - adj1 * 2, w(), h() / 2 - adj2, adj2));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l() + adj1, t() + adj2 / 2, r() - adj1, b() - adj2 / 2);
          break;
        }
        case 71:    // Irregular Seal
          // The point table holds fractions of the box, scaled into l, t, w and h.
          svg = getPathElementByPoints(doc, SHP_IRREGULARSEAL1_POINTS, l(), t(), w(), h());
          // Text box tables hold left, top, right and bottom as fractions of width and height. A
          // value of 0.25 in entry 0 puts the left edge at l + w / 4.
          setTextBox(
            l() + w() * SHP_IRREGULARSEAL1_TEXTBOX[0],
            t() + h() * SHP_IRREGULARSEAL1_TEXTBOX[1],
            l() + w() * SHP_IRREGULARSEAL1_TEXTBOX[2],
            t() + h() * SHP_IRREGULARSEAL1_TEXTBOX[3]);
          mLineJoin = "miter";
          break;
        case 72:    // Irregular Seal 2
          svg = getPathElementByPoints(doc, SHP_IRREGULARSEAL2_POINTS, l(), t(), w(), h());
          setTextBox(
            l() + w() * SHP_IRREGULARSEAL2_TEXTBOX[0],
            t() + h() * SHP_IRREGULARSEAL2_TEXTBOX[1],
            l() + w() * SHP_IRREGULARSEAL2_TEXTBOX[2],
            t() + h() * SHP_IRREGULARSEAL2_TEXTBOX[3]);
          mLineJoin = "miter";
          break;
        case 73:    // Lightning Bolt
          svg = getPathElementByPoints(doc, SHP_LIGHTNING_BOLT_POINTS, l(), t(), w(), h());
          setTextBox(
            l() + w() * SHP_LIGHTNING_BOLT_POINTS_TEXTBOX[0],
            t() + h() * SHP_LIGHTNING_BOLT_POINTS_TEXTBOX[1],
            l() + w() * SHP_LIGHTNING_BOLT_POINTS_TEXTBOX[2],
            t() + h() * SHP_LIGHTNING_BOLT_POINTS_TEXTBOX[3]);
          mLineJoin = "miter";
          break;
        case 74:  // Heart
        {
          svg = newPath(doc);
          // The lobes are arcs with radii of 27% of the width and 24% of the height. The sides
          // meet the lobes 35.4% of the height down.
          double TBADJUSTY = w() * 0.025;
          double TBADJUSTY2 = h() * 0.354;
          double TBRELR2 = w() * 0.27;
          double TBRELB2 = h() * 0.24;
          double dCenterX = x();
          double TBRELT = h() * 0.1;
          // Start at the bottom point
          sbBraceShape1.append('M').append(x()).append(',').append(b());
          sbBraceShape1.append(" L").append(l() + TBADJUSTY).append(
            ',').append(t() + TBADJUSTY2);
          sbBraceShape1.append(" A").append(TBRELR2).append(',').append(
            TBRELB2).append(getArcString(0, 0, 1)).append(l()).append(',').append(t() + TBRELB2);
          sbBraceShape1.append(" A").append(TBRELR2).append(',').append(
            TBRELB2).append(getArcString(0, 0, 1)).append(l() + TBRELR2).append(',').append(t());
          sbBraceShape1.append(" A").append(TBRELR2).append(',').append(
            TBRELB2).append(getArcString(0, 0, 1)).append(dCenterX).append(',').append(t() + TBRELT);
          sbBraceShape1.append(" A").append(TBRELR2).append(',').append(
            TBRELB2).append(getArcString(0, 0, 1)).append(r() - TBRELR2).append(',').append(t());
          sbBraceShape1.append(" A").append(TBRELR2).append(',').append(
            TBRELB2).append(getArcString(0, 0, 1)).append(r()).append(',').append(t() + TBRELB2);
          sbBraceShape1.append(" A").append(TBRELR2).append(',').append(
            TBRELB2).append(getArcString(0, 0, 1)).append(r() - TBADJUSTY).append(',').append(
            t() + TBADJUSTY2);
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          double dTextInset = w() / 4.0f + TBADJUSTY / 2.0;
          setTextBox(l() + dTextInset, t() + TBRELT, r() - dTextInset,
            b() - (h() - TBADJUSTY2) * dTextInset * 2.0 / w());
          break;
        }
        case 75:  // Picture
        case 202:
        {
          // The "pib" property supplies the image. Without it, a plain rectangle filling the box
          // is drawn instead.
          RTFImage shapeImage = (RTFImage)mUnresolvedProperties.get("pib");
          if (shapeImage != null)
          {
            svg = newG(doc);
            shapeImage.setShapeParameter(l(), t(), w(), h());
            Hashtable imageParms = shapeImage.getProperties();
            // Only picture settings that differ from the values tested here are passed on:
            // brightness 0, contrast 65536, gray 0 and bi-level 0.
            if (mPictureBrightness != 0)
              imageParms.put("pictureBrightness", String.valueOf(
                mPictureBrightness));
            if (mPictureContrast != 65536)
              imageParms.put("pictureContrast", String.valueOf(
                mPictureContrast));
            if (mPictureGray != 0)
              imageParms.put("pictureGray", String.valueOf(mPictureGray));
            if (mPictureBiLevel != 0)
              imageParms.put("pictureBiLevel", String.valueOf(
                mPictureBiLevel));
            if (mUnresolvedProperties.containsKey("wzDescription"))
            {
              imageParms.put("wzDescription",
                mUnresolvedProperties.get("wzDescription"));
            }
            shapeImage.getTransformedFO(doc, svg.getParentNode(), svg);
          }
          else
          {
            svg = newRect(doc);
            svg.setAttribute("x", mS(l()));
            svg.setAttribute("y", mS(t()));
            svg.setAttribute("width", mS(w()));
            svg.setAttribute("height", mS(h()));
            mLineJoin = "miter";
          }
          setTextBox(l(), t(), r(), b());
          break;
        }
        case 76:    // :: Quad Arrow
        {
          adj1 = getAdjustWidth(0.3f);
          float adj2 = getAdjustWidth(0.4f, 2);
          float adj3 = getAdjustHeight(0.2f, 3);
          svg = newPath(doc);
          // fRatio converts widths into heights so the vertical arms are as thick on the page as
          // the horizontal ones.
          float fRatio = h() / w();    // Ratio of H/W
          float fArrowW = w() - adj2 * 2;
          float fArrowH = w() - adj1 * 2;
          float fSideW = fArrowW * fRatio;
          float fSideH = fArrowH * fRatio;
          float fDV2H = (h() - fSideW) / 2 - adj3;
          float fHeadH = adj3;
          float fHeadW = fHeadH / fRatio;
          float fDV2W = (w() - fArrowW) / 2 - fHeadW;
          sbBraceShape1.append('M').append(l() + fDV2W + fHeadW)
            .append(',').append(t() + fDV2H + fHeadH);
          // The four arrows are drawn up, right, down, left as one continuous outline.
          sbBraceShape1.append(drawArrowString(1, fArrowW, fArrowH, fDV2H, fHeadH));
          sbBraceShape1.append(drawArrowString(4, fSideW, fSideH, fDV2W, fHeadW));
          sbBraceShape1.append(drawArrowString(2, fArrowW, fArrowH, fDV2H, fHeadH));
          sbBraceShape1.append(drawArrowString(3, fSideW, fSideH, fDV2W, fHeadW));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l() + fHeadW / 2, t() + fDV2H + fHeadH, r() - fHeadW / 2,
            b() - fDV2H - fHeadH);
          break;
        }
        case 77:    // :: Left Arrow Callout
        {
          svg = newPath(doc);
          adj1 = getAdjustWidth(0.33333334f);
          float adj2 = getAdjustHeight(0.25f, 2);
          float adj3 = getAdjustWidth(0.16666667f, 3);
          float adj4 = getAdjustHeight(0.375f, 4);
          // adj1 is the box edge, adj4 is where the shaft leaves that edge, adj2 insets the head's
          // width and adj3 places the tip.
          sbBraceShape1.append('M').append(l() + adj1).append(',').append(t() + adj4).append(
            " L");
          sbBraceShape1.append(l() + adj1).append(',').append(t()).append(" L");
          sbBraceShape1.append(rts()).append(" L");
          sbBraceShape1.append(rbs()).append(" L");
          sbBraceShape1.append(l() + adj1).append(',').append(b());
          sbBraceShape1.append(" L").append(l() + adj1).append(',').append(b() - adj4);
          sbBraceShape1.append(drawArrowString(3, h() - adj4 * 2,
            h() - adj2 * 2, adj1 - adj3, adj3));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l() + adj1, t(), r(), b());
          break;
        }
        case 78:    // :: Right Arrow Callout
        {
          svg = newPath(doc);
          adj1 = getAdjustWidth(0.6666667f);
          float adj2 = getAdjustHeight(0.25f, 2);
          float adj3 = getAdjustWidth(0.8333333f, 3);
          float adj4 = getAdjustHeight(0.375f, 4);
          sbBraceShape1.append('M').append(l() + adj1).append(',').append(b() - adj4).append(
            " L");
          sbBraceShape1.append(l() + adj1).append(',').append(b()).append(" L");
          sbBraceShape1.append(lbs()).append(" L");
          sbBraceShape1.append(lts()).append(" L");
          sbBraceShape1.append(l() + adj1).append(',').append(t());
          sbBraceShape1.append(" L").append(l() + adj1).append(',').append(t() + adj4);
          sbBraceShape1.append(drawArrowString(4, h() - adj4 * 2, h() - adj2 * 2, adj3 - adj1, w() - adj3));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l(), t(), l() + adj1, b());
          break;
        }
        case 79:    // :: Up Arrow Callout
        {
          svg = newPath(doc);
          adj1 = getAdjustHeight(0.33333334f);
          float adj2 = getAdjustWidth(0.25f, 2);
          float adj3 = getAdjustHeight(0.16666667f, 3);
          float adj4 = getAdjustWidth(0.375f, 4);
          sbBraceShape1.append('M').append(r() - adj4).append(',').append(t() + adj1).append(
            " L");
          sbBraceShape1.append(r()).append(',').append(t() + adj1).append(" L");
          sbBraceShape1.append(rbs()).append(" L");
          sbBraceShape1.append(lbs()).append(" L");
          sbBraceShape1.append(l()).append(',').append(t() + adj1).append(" L");
          sbBraceShape1.append(l() + adj4).append(',').append(t() + adj1);
          sbBraceShape1.append(drawArrowString(1, w() - adj4 * 2, w() - adj2 * 2, adj1 - adj3, adj3));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l(), t() + adj1, r(), b());
          break;
        }
        case 80:    // :: Down Arrow Callout
        {
          svg = newPath(doc);
          adj1 = getAdjustHeight(0.6666667f);
          float adj2 = getAdjustWidth(0.25f, 2);
          float adj3 = getAdjustHeight(0.8333333f, 3);
          float adj4 = getAdjustWidth(0.375f, 4);
          sbBraceShape1.append('M').append(l() + adj4).append(',').append(t() + adj1).append(
            " L");
          sbBraceShape1.append(l()).append(',').append(t() + adj1).append(" L");
          sbBraceShape1.append(lts()).append(" L");
          sbBraceShape1.append(rts()).append(" L");
          sbBraceShape1.append(r()).append(',').append(t() + adj1).append(" L");
          sbBraceShape1.append(r() - adj4).append(',').append(t() + adj1);
          sbBraceShape1.append(drawArrowString(2, w() - adj4 * 2, w() - adj2 * 2, adj3 - adj1, h() - adj3));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l(), t(), r(), t() + adj1);
          break;
        }
        case 81:    // :: Left Right Arrow Callout
        {
          svg = newPath(doc);
          adj1 = getAdjustWidth(0.25f);
          float adj2 = getAdjustHeight(0.25f, 2);
          float adj3 = getAdjustWidth(0.125f, 3);
          float adj4 = getAdjustHeight(0.375f, 4);
          sbBraceShape1.append('M').append(l() + adj1).append(',').append(t() + adj4).append(
            " L");
          sbBraceShape1.append(l() + adj1).append(',').append(t()).append(" L");
          sbBraceShape1.append(r() - adj1).append(',').append(t()).append(" L");
          sbBraceShape1.append(r() - adj1).append(',').append(t() + adj4);
          sbBraceShape1.append(drawArrowString(4, h() - adj4 * 2, h() - adj2 * 2, adj1 - adj3, adj3));
          sbBraceShape1.append(" L");
          sbBraceShape1.append(r() - adj1).append(',').append(b()).append(" L");
          sbBraceShape1.append(l() + adj1).append(',').append(b()).append(" L");
          sbBraceShape1.append(l() + adj1).append(',').append(b() - adj4);
          sbBraceShape1.append(drawArrowString(3, h() - adj4 * 2, h() - adj2 * 2, adj1 - adj3, adj3));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l() + adj1, t(), r() - adj1, b());
          break;
        }
        case 82:    // :: Up Down Arrow Callout
        {
          svg = newPath(doc);
          adj1 = getAdjustHeight(0.25f);
          float adj2 = getAdjustWidth(0.25f, 2);
          float adj3 = getAdjustHeight(0.125f, 3);
          float adj4 = getAdjustWidth(0.375f, 4);
          sbBraceShape1.append('M').append(r() - adj4).append(',').append(t() + adj1).append(
            " L");
          sbBraceShape1.append(r()).append(',').append(t() + adj1).append(" L");
          sbBraceShape1.append(r()).append(',').append(b() - adj1).append(" L");
          sbBraceShape1.append(r() - adj4).append(',').append(b() - adj1);
          sbBraceShape1.append(drawArrowString(2, w() - adj4 * 2, w() - adj2 * 2, adj1 - adj3, adj3));
          sbBraceShape1.append(" L").append(l()).append(',').append(b() - adj1);
          sbBraceShape1.append(" L").append(l()).append(
            ',').append(t() + adj1);
          sbBraceShape1.append(" L").append(l() + adj4).append(',').append(t() + adj1);
          sbBraceShape1.append(drawArrowString(1, w() - adj4 * 2, w() - adj2 * 2, adj1 - adj3, adj3));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l(), t() + adj1, r(), b() - adj1);
          break;
        }
        case 83:    // :: Quad Arrow Callout
        {
          svg = newPath(doc);
          adj1 = getAdjustHeight(0.25f);
          float adj2 = getAdjustWidth(0.375f, 2);
          float adj3 = getAdjustHeight(0.125f, 3);
          float adj4 = getAdjustWidth(0.4375f, 4);
          float fRatio = h() / w();
          float fArrowW = (adj4 - adj2) * 2;
          float fHeadW = w() - adj2 * 2;
          float fArmY = adj1 - adj3;
          float fHeadY = adj3;
          float fSideW = fRatio * fArrowW;
          float fSideHeadW = fRatio * fHeadW;
          float fArmX = fArmY / fRatio;
          float fHeadX = fHeadY / fRatio;
          float fBoxW = (w() - (fHeadX + fArmX) * 2 - fArrowW) / 2;
          float fBoxH = (h() - (fHeadY + fArmY) * 2 - fSideW) / 2;
          // The arms are built from relative moves around a central box of fBoxW by fBoxH, so only
          // the start point is absolute.
          sbBraceShape1.append('M').append(l() + fArmX + fHeadX).append(
            ',').append(t() + fArmY + fHeadY + fBoxH);
          sbBraceShape1.append(" l0,").append(-fBoxH).append(" l").append(
            fBoxW).append(",0");
          sbBraceShape1.append(drawArrowString(1, fArrowW, fHeadW, fArmY, fHeadY));
          sbBraceShape1.append(" l").append(fBoxW).append(",0").append(
            " l0,").append(fBoxH);
          sbBraceShape1.append(drawArrowString(4, fSideW, fSideHeadW, fArmX, fHeadX));
          sbBraceShape1.append(" l0,").append(fBoxH).append(" l").append(
            -fBoxW).append(",0");
          sbBraceShape1.append(drawArrowString(2, fArrowW, fHeadW, fArmY, fHeadY));
          sbBraceShape1.append(" l").append(-fBoxW).append(",0").append(
            " l0,").append(-fBoxH);
          sbBraceShape1.append(drawArrowString(3, fSideW, fSideHeadW, fArmX, fHeadX));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l() + fArmX + fHeadX,
            t() + fArmY + fHeadY,
            r() - fArmX - fHeadX,
            b() - fArmY - fHeadY);
          break;
        }
        case 84:    // :: Bevel
        {
          adj1 = !landscape() ? getAdjustWidth(0.1f) : getAdjustHeight(0.1f);
          svg = newG(doc);
          Element [] elePaths = new Element[] {newPath(doc), newPath(doc),
                                               newPath(doc), newPath(doc)};
          // Face 0, the top frame plus the inner square, keeps the plain fill and is appended
          // first. The right, bottom and left faces are shaded 0.5, 0.8 and 1.4 and paint over it.
          setAdjustColor(elePaths[1], 0.5f);
          setAdjustColor(elePaths[2], 0.8f);
          setAdjustColor(elePaths[3], 1.4f);
          svg.appendChild(elePaths[0]);
          svg.appendChild(elePaths[1]);
          svg.appendChild(elePaths[2]);
          svg.appendChild(elePaths[3]);
          sbBraceShape1.append('M').append(lts()).append(" L").append(rts());
          sbBraceShape1.append(" L").append(r() - adj1).append(',').append(t() + adj1);
          sbBraceShape1.append(" L").append(r() - adj1).append(',').append(b() - adj1);
          sbBraceShape1.append(" L").append(l() + adj1).append(',').append(b() - adj1);
          sbBraceShape1.append(" L").append(l() + adj1).append(',').append(t() + adj1);
          sbBraceShape1.append(" L").append(r() - adj1).append(',').append(t() + adj1);
          sbBraceShape1.append(" L").append(l() + adj1).append(',').append(t() + adj1);
          sbBraceShape1.append(" Z");
          elePaths[0].setAttribute("d", sbBraceShape1.toString());
          sbBraceShape1.setLength(0);
          sbBraceShape1.append('M').append(rts()).append(" L").append(rbs());
          sbBraceShape1.append(" L").append(r() - adj1).append(',').append(b() - adj1);
          sbBraceShape1.append(" L").append(r() - adj1).append(',').append(t() + adj1);
          sbBraceShape1.append(" Z");
          elePaths[1].setAttribute("d", sbBraceShape1.toString());
          sbBraceShape1.setLength(0);
          sbBraceShape1.append('M').append(lbs()).append(" L").append(l() + adj1).append(
            ',').append(b() - adj1).append(" L").append(r() - adj1).append(',').append(b() - adj1);
          sbBraceShape1.append(" L").append(rbs()).append(" Z");
          elePaths[2].setAttribute("d", sbBraceShape1.toString());
          sbBraceShape1.setLength(0);
          sbBraceShape1.append('M').append(lbs()).append(" L").append(lts());
          sbBraceShape1.append(" L").append(l() + adj1).append(',').append(t() + adj1);
          sbBraceShape1.append(" L").append(l() + adj1).append(',').append(b() - adj1);
          sbBraceShape1.append(" Z");
          elePaths[3].setAttribute("d", sbBraceShape1.toString());
          setTextBox(l() + adj1, t() + adj1, r() - adj1, b() - adj1);
          break;
        }
        case 85:    // :: Left Bracket
        {
          svg = newPath(doc);
          adj1 = getAdjustHeight(0.08f);
          sbBraceShape1.append('M').append(rts()).append(" A").append(w()).append(',');
          sbBraceShape1.append(adj1).append(getArcString(0, 0, 0)).append(l()).append(',');
          sbBraceShape1.append(t() + adj1).append(" L").append(l()).append(',').append(b() - adj1);
          sbBraceShape1.append(" A").append(w()).append(',').append(adj1);
          sbBraceShape1.append(getArcString(0, 0, 0)).append(rbs());
          mFFilled = 0;
          svg.setAttribute("d", sbBraceShape1.toString());
          double dInsetX = 0.29289f * w();    // (1-sin(pi/4))*W
          double dInsetY = 0.29289f * adj1;   // (1-cos(pi/4))*H
          setTextBox(l() + dInsetX, t() + dInsetY, r(), b() - dInsetY);
          break;
        }
        case 86:    // :: Right Bracket
        {
          svg = newPath(doc);
          adj1 = getAdjustHeight(0.08f);
          sbBraceShape1.append('M').append(lts()).append(" A").append(w()).append(',');
          sbBraceShape1.append(adj1).append(getArcString(0, 0, 1)).append(r()).append(',');
          sbBraceShape1.append(t() + adj1).append(" L").append(r()).append(',').append(b() - adj1);
          sbBraceShape1.append(" A").append(w()).append(',').append(adj1);
          sbBraceShape1.append(getArcString(0, 0, 1)).append(lbs());
          mFFilled = 0;
          svg.setAttribute("d", sbBraceShape1.toString());
          double dInsetX = 0.29289f * w();    // (1-sin(pi/4))*W
          double dInsetY = 0.29289f * adj1;   // (1-cos(pi/4))*H
          setTextBox(l(), t() + dInsetY, r() - dInsetX, b() - dInsetY);
          break;
        }
        case 87:    // :: Left Brace
        {
          svg = newPath(doc);
          adj1 = getAdjustHeight(0.08f);
          sbBraceShape1.append('M').append(rts()).append(" A").append(w() / 2.0f).append(','
            ).append(adj1).append(getArcString(0, 0, 0)).append(x()).append(',').append(t() + adj1);
          // The brace's point sits at the vertical center y(), reached by two arcs of half the
          // width.
          sbBraceShape1.append(" L").append(x()).append(',').append(y() - adj1);
          sbBraceShape1.append(" A").append(w() / 2.0f).append(',').append(adj1)
          .append(getArcString(0, 0, 1)).append(l()).append(',').append(y());
          sbBraceShape1.append(" A").append(w() / 2.0f).append(',').append(adj1)
          .append(getArcString(0, 0, 1)).append(x()).append(',').append(y() + adj1);
          sbBraceShape1.append(" L").append(x()).append(',').append(b() - adj1);
          sbBraceShape1.append(" A").append(w()).append(',').append(adj1)
          .append(getArcString(0, 0, 0)).append(rbs());
          mFFilled = 0;
          svg.setAttribute("d", sbBraceShape1.toString());
          double dInsetX = 0.29289f * w() / 2f;
          double dInsetY = 0.29289f * adj1;
          setTextBox(x() + dInsetX, t() + dInsetY, r(), b() - dInsetY);
          break;
        }
        case 88:    // :: Right Brace
        {
          svg = newPath(doc);
          adj1 = getAdjustHeight(0.08f);
          sbBraceShape1.append('M').append(lts()).append(" A").append(w() / 2.0f).append(','
            ).append(adj1).append(getArcString(0, 0, 1)).append(x()).append(',').append(t() + adj1);
          sbBraceShape1.append(" L").append(x()).append(',').append(y() - adj1);
          sbBraceShape1.append(" A").append(w() / 2.0f).append(',').append(adj1)
          .append(getArcString(0, 0, 0)).append(r()).append(',').append(y());
          sbBraceShape1.append(" A").append(w() / 2.0f).append(',').append(adj1)
          .append(getArcString(0, 0, 0)).append(x()).append(',').append(y() + adj1);
          sbBraceShape1.append(" L").append(x()).append(',').append(b() - adj1);
          sbBraceShape1.append(" A").append(w()).append(',').append(adj1)
          .append(getArcString(0, 0, 1)).append(lbs());
          mFFilled = 0;
          svg.setAttribute("d", sbBraceShape1.toString());
          double dInsetX = 0.29289f * w() / 2f;
          double dInsetY = 0.29289f * adj1;
          setTextBox(l(), t() + dInsetY, x() - dInsetX, b() - dInsetY);
          break;
        }
        case 89:    // :: Left Up Arrow
        {
          adj1 = getAdjustWidth(0.44f);
          float adj2 = getAdjustWidth(0.86f);
          float adj3 = getAdjustHeight(0.25f, 2);
          svg = newPath(doc);
          // The h / w ratio converts arm widths into heights so both arms have the same thickness.
          float fLineArrowSpacing = h() / w();    // Ratio of H/W
          float fDV2W = w() - adj1;
          float fLineArrowWidth = fDV2W - (w() - adj2) * 2;    // Arm width
          float fLineArrowRectY = adj3;
          float fLineArrowRectH = fDV2W * fLineArrowSpacing;
          float fLineArrowRectW = fLineArrowWidth * fLineArrowSpacing;
          float fLineArrowRectX = h() - fLineArrowRectY - (fLineArrowRectH + fLineArrowRectW) / 2;
          float fCurlWidth1 = fLineArrowRectY / fLineArrowSpacing;
          float fCurlHeight1 = w() - fCurlWidth1 - (fDV2W + fLineArrowWidth) / 2;
          sbBraceShape1.append('M').append(l() + fCurlWidth1 + fCurlHeight1).append(
            ',').append(t() + fLineArrowRectY + fLineArrowRectX);
          sbBraceShape1.append(drawArrowString(1, fLineArrowWidth, fDV2W, fLineArrowRectX, fLineArrowRectY));
          sbBraceShape1.append("l0,").append(fLineArrowRectW);
          sbBraceShape1.append('l').append(-fLineArrowWidth).append(",0");
          sbBraceShape1.append(drawArrowString(3, fLineArrowRectW, fLineArrowRectH, fCurlHeight1, fCurlWidth1));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          setTextBox(l() + fCurlWidth1 / 2,
            t() + fLineArrowRectY + fLineArrowRectX,
            r() - (fDV2W - fLineArrowWidth) / 2,
            b() - (fLineArrowRectH - fLineArrowRectW) / 2);
          break;
        }
        case 90:  // :: Bent Up Arrow
        {
          adj1 = getAdjustWidth(0.44f);
          float adj2 = getAdjustWidth(0.86f);
          float adj3 = getAdjustHeight(0.35f);
          svg = newPath(doc);
          float fLineArrowSpacing = h() / w();    // Ratio of H/W
          float fDV2W = w() - adj1;
          float fLineArrowWidth = fDV2W - (w() - adj2) * 2;    // Arm width
          float fLineArrowRectY = adj3;
          float fLineArrowRectX = h() - fLineArrowSpacing * fLineArrowWidth - fLineArrowRectY;
          sbBraceShape1.append('M').append(l()).append(',').append(t() + fLineArrowRectY
            + fLineArrowRectX).append('l').append(w()
            - (fDV2W + fLineArrowWidth) / 2).append(",0").append(drawArrowString(1, fLineArrowWidth, fDV2W, fLineArrowRectX, fLineArrowRectY)).append("l0,").append(fLineArrowSpacing * fLineArrowWidth).append(" L").append(lbs()).append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          setTextBox(l(), t() + fLineArrowRectY + fLineArrowRectX,
            r() - (fDV2W - fLineArrowWidth) / 2, b());
          break;
        }
        case 91:    // :: Bent Arrow
        {
          adj1 = getAdjustWidth(0.7f);
          float adj2 = getAdjustHeight(0.14f, 2);
          svg = newPath(doc);
          float fRatio = w() / h();
          float dWordY1 = h() * 0.56f;
          float dWordHHeight = dWordY1 - adj2 * 2;
          float fHeadW = w() - adj1;
          float fZero = 0.0f;
          float dWordWidth = fRatio * dWordHHeight;
          float fOuterRX = adj1;
          float fOuterRY = dWordY1 - adj2;
          float fInnerRX = w() - dWordWidth - fHeadW;
          sbBraceShape1.append('M').append(lbs()).append(" L").append(
            l()).append(',').append(t() + dWordY1);
          sbBraceShape1.append(" A").append(fOuterRX).append(' ').append(
            fOuterRY).append(getArcString(0, 0, 1)).append(l() + adj1).append(' ').append(
            t() + dWordY1 - fOuterRY);
          sbBraceShape1.append(drawArrowString(4, dWordHHeight, dWordY1, fZero, fHeadW));
          sbBraceShape1.append(" A").append(fInnerRX).append(' ').append(
            adj2).append(getArcString(0, 0, 0)).append(l() + dWordWidth).append(' ').append(
            t() + dWordY1).append(" L").append(l() + dWordWidth).append(',').append(
            b()).append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          setTextBox(l() + adj1 - fHeadW / 2,
            t() + adj2,
            r() - fHeadW / 2,
            t() + adj2 + dWordHHeight);
          break;
        }
        case 93:    // :: Striped Right Arrow
        {
          adj1 = getAdjustWidth(0.75f);
          float adj2 = getAdjustHeight(0.25f, 2);
          // Stripes are 1/32 of the width. For w 320 there is a 10-wide stripe at l, a 20-wide
          // stripe at l + 20, and the arrow begins at l + 50.
          float fStriplW = w() * 0.03125f;
          float fStriplH = h() - adj2 * 2;
          svg = newG(doc);
          Element eleStripl1 = newRect(doc);
          eleStripl1.setAttribute("x", mS(l()));
          eleStripl1.setAttribute("y", mS(t() + adj2));
          eleStripl1.setAttribute("width", mS(fStriplW));
          eleStripl1.setAttribute("height", mS(fStriplH));
          svg.appendChild(eleStripl1);
          Element eleStripl2 = newRect(doc);
          eleStripl2.setAttribute("x", mS(l() + fStriplW * 2));
          eleStripl2.setAttribute("y", mS(t() + adj2));
          eleStripl2.setAttribute("width", mS(fStriplW * 2));
          eleStripl2.setAttribute("height", mS(fStriplH));
          svg.appendChild(eleStripl2);
          Element eleMirror = newPath(doc);
          sbBraceShape1.append('M').append(
            l() + fStriplW * 5).append(',').append(t() + adj2).append(drawArrowString(4,
            h() - adj2 * 2, h(), adj1 - fStriplW * 5, w() - adj1)).append(" Z");
          eleMirror.setAttribute("d", sbBraceShape1.toString());
          svg.appendChild(eleMirror);
          setTextBox(l() + fStriplW * 5, t() + adj2, r() - (w() - adj1) / 2, b() - adj2);
          break;
        }
        case 94:    // :: Notched Right Arrow
        {
          adj1 = getAdjustWidth(0.75f);
          float adj2 = getAdjustHeight(0.25f, 2);
          svg = newPath(doc);
          sbBraceShape1.append('M').append(l()).append(',').append(t() + adj2).append(
            drawArrowString(4, h() - 2 * adj2, h(), adj1, w() - adj1)).append(" L");
          // The notch depth is the head length scaled by the shaft thickness over the full height.
          // w 100, adj1 75, h 100 and adj2 25 give 25 * 50 / 100 = 12.5.
          sbBraceShape1.append(l() + (w() - adj1) * (h() - 2 * adj2) / h()).append(',').append(
            y()).append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          setTextBox(l() + (w() - adj1) * (h() - 2 * adj2) / h(), t() + adj2, r() - (w() - adj1) / 2, b() - adj2);
          break;
        }
        case 95:    // :: Block Arc
        {
          svg = newPath(doc);
          // The adjust value is in 1/65536 degree units and defaults to 180. The arrow angle
          // mirrors it about the vertical: 180 - a for positive angles, -180 - a for negative
          // ones. With 180 the arc runs from angle 0 to 180. The large-arc flag below is set for
          // angles above 90 or between -90 and 0.
          double dAngleDegree = mAdjusted[0] ? mAdjustValue[0] / 65536.0 : 180.0;
          double dArrowAngle = dAngleDegree > 0.0 ? 180.0 - dAngleDegree : -180.0 - dAngleDegree;
          adj1 = getAdjustWidth(0.25f, 2);
          double dAngle = dAngleDegree * 0.017453292519943295;    // to radians
          dArrowAngle = dArrowAngle * 0.017453292519943295;
          double ARCA = w() / 2.0f;
          double ARCB = adj1;
          double ARCA2 = ARCA * h() / w();
          double ARCB2 = (double)adj1 * h() / w();
          double ARCC = x() + Math.cos(-dArrowAngle) * ARCA;
          double ARCD = x() + Math.cos(-dAngle) * ARCA;
          double ARCE = x() + Math.cos(-dAngle) * ARCB;
          double ARCF = x() + Math.cos(-dArrowAngle) * ARCB;
          double ARCG = y() + Math.sin(dArrowAngle) * ARCA2;
          double ARCH = y() + Math.sin(dAngle) * ARCA2;
          double ARCI = y() + Math.sin(dAngle) * ARCB2;
          double ARCJ = y() + Math.sin(dArrowAngle) * ARCB2;
          int br = dAngleDegree < 0.0 && dAngleDegree > -90.0 || dAngleDegree > 90.0 ? 1 : 0;
          sbBraceShape1.append('M').append(ARCC).append(',').append(ARCG).append(" A");
          sbBraceShape1.append(ARCA).append(',').append(ARCA2);
          sbBraceShape1.append(getArcString(0, br, 0)).append(ARCD).append(',').append(ARCH);
          sbBraceShape1.append(" L").append(ARCE).append(',').append(ARCI);
          sbBraceShape1.append(" A").append(ARCB).append(',').append(ARCB2);
          sbBraceShape1.append(getArcString(0, br, 1)).append(ARCF).append(',').append(
            ARCJ).append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          double dInsetX = 0.1464466f * w();
          double dInsetY = 0.1464466f * h();
          // Text fills only the upper half, down to the center line.
          setTextBox(l() + dInsetX, t() + dInsetY, r() - dInsetX, y());
          break;
        }
        case 96:
        {    // :: Smiley Face
          adj1 = getAdjustHeight(0.8f);
          svg = newG(doc);
          Element eleD1 = FOTemplate.createSVGElement(doc, "ellipse");
          eleD1.setAttribute("cx", mS(x()));
          eleD1.setAttribute("cy", mS(y()));
          eleD1.setAttribute("rx", mS(w() / 2));
          eleD1.setAttribute("ry", mS(h() / 2));
          svg.appendChild(eleD1);
          Element eleD2 = FOTemplate.createSVGElement(doc, "ellipse");
          double fDonutHoleX = w() * 0.35;
          double fDonutHoleY = h() * 0.35;
          double fDonutHoleW = w() * 0.05;
          double fDonutHoleH = h() * 0.05;
          eleD2.setAttribute("cx", mS(l() + fDonutHoleX));
          eleD2.setAttribute("cy", mS(t() + fDonutHoleY));
          eleD2.setAttribute("rx", mS(fDonutHoleW));
          eleD2.setAttribute("ry", mS(fDonutHoleH));
          setAdjustColor(eleD2, (float)0.8);
          // The clone keeps the left eye's position because cx is changed only afterwards for the
          // right eye. The clone must therefore come first.
          svg.appendChild(eleD2.cloneNode(true));
          eleD2.setAttribute("cx", mS(r() - fDonutHoleX));
          svg.appendChild(eleD2);
          // Mouth
          Element eleD2A = newPath(doc);
          float fDonutOLX = w() * 27 / 100;
          float dDonutHeight = (adj1 - h() * 76 / 100) * 2;
          // This is the radius of the circle through both mouth corners at the given depth:
          // half-chord a and depth s give (a * a / s + s) / 2. For w = h = 100 and adj1 80, a = 27
          // and s = 8, so the radius is (729 / 8 + 8) / 2 = 49.56. When adj1 is 76% of the height
          // the depth is 0 and the radius is infinite. The sign of the depth picks the sweep flag,
          // so the mouth bends up or down.
          double dDonutLength = (fDonutOLX / ((double)(dDonutHeight > 0 ? dDonutHeight : -dDonutHeight) / fDonutOLX)
                                 + (dDonutHeight > 0.0 ? dDonutHeight : -dDonutHeight)) * 0.5;
          sbBraceShape1.append('M').append(x() - fDonutOLX).append(',').append(
            t() + h() * 3 / 4 - dDonutHeight / 2);
          sbBraceShape1.append(" A").append(dDonutLength).append(',').append(
            dDonutLength).append(getArcString(0, 0, (dDonutHeight > 0 ? 0 : 1))).append(x() + fDonutOLX).append(
            ',').append(t() + h() * 74 / 100 - dDonutHeight / 2);
          eleD2A.setAttribute("d", sbBraceShape1.toString());
          svg.appendChild(eleD2A);
          double dInsetX = 0.1464466f * w();
          double dInsetY = 0.1464466f * h();
          setTextBox(l() + dInsetX, t() + dInsetY, r() - dInsetX, b() - dInsetY);
          break;
        }
        default:
          break;
        }
      }
      if (svg == null)
      {
        // No case that reaches this point assigns adj1, so it still holds the default computed at
        // the top of the method.
        svg = renderShape97_120(doc, sbBraceShape1, svg, adj1);
      }
      if (svg == null)
      {
        svg = renderShape121_188(doc, sbBraceShape1, svg, adj1);
      }
      // svg and the buffer are reset so the next pass starts empty. The svg == null tests that
      // choose the next stage depend on this reset.
      shape[iStylePass] = svg;
      svg = null;
      sbBraceShape1.setLength(0);
    }   // Stroke pass loop

    // Pass 0 alone decides whether the shape counts as supported, and only it gets full attributes
    // and the shadow.
    svg = shape[0];
    if (svg != null)
    {
      // The first pass uses the width adjust at index 1; pass i uses index i * 2 + 1.
      setStrokeWidthAdjust(lineStyleWidths[1]);
      applyPropertyAttributes(doc, svg, true, false);
      // createShadow returns the element that takes the first pass's place in the wrapper.
      if (mFShadow)
        svg = createShadow(doc, svg);
      Element wrapper = newG(doc);
      property.appendChild(wrapper);
      wrapper.appendChild(svg);
      boolean bFill = false;
      for (int i = 1; i < shape.length; i++)
      {
        setStrokeWidthAdjust(lineStyleWidths[i * 2 + 1]);
        svg = shape[i];
        // bFill flips for every later pass whose offset adjust is 0. Two such passes give true and
        // then false.
        bFill ^= (lineStyleWidths[i * 2] == 0);
        applyPropertyAttributes(doc, svg, false, bFill);
        wrapper.appendChild(svg);
      }

      String wzDescription =
        (String)getProperty("wzDescription");
      parseShapeContext(doc, property, wrapper, wzDescription);

      drawText(doc, wrapper, mInShapeText);
      wrapHyperlink(doc, wrapper);
      // Records the shape type number on the wrapper.
      wrapper.setAttribute("xdofo:shape-id", String.valueOf(mShapeType));
    }
    else
    {
      // The comment text comes from this object's toString.
      property.appendChild(
        doc.createComment("Unsupported shape: " + this));
    }
    // The stored root is the first-pass element or its shadow, not the g wrapper. It is null when
    // the shape is unsupported.
    mCreatedRoot = svg;
    // Returns the property node passed in, now holding the wrapper or the comment.
    return property;
  }    // getTransformedSVG
}
