package oracle.apps.xdo.template.rtf.shape;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.svg.util.MathUtil;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFTextTokenTypes;
import oracle.apps.xdo.template.rtf.SVGTransformable;
import oracle.xml.parser.v2.XMLDocument;
import org.w3c.dom.Element;

/**
 * Converts RTF shape properties into SVG elements. Besides the geometry, each supported shape also
 * records a text box through setTextBox, which sets where the shape's text is laid out.
 */
public class RTFShapeSVGTranscoder
    extends RTFShapeProperties
    implements SVGTransformable, RTFTextTokenTypes
{
    /**
     * Used only as the line tag in log messages; it stays "unknown" unless something else assigns
     * it.
     */
    private String mLineNumber = "unknown";





    /**
     * Renders the shape types 121 to 188 as SVG elements.
     */
    protected final Element
    renderShape121_188(XMLDocument doc, StringBuffer sb,
                       Element e, float pen) {
        double x1, y1, x2, y2;
        // Most cases append to sb without clearing it first, so callers must pass it empty.
        // Unsupported and unknown shape types only log, at level 5, and return e exactly as it was
        // passed in.
        switch (mShapeType) {
            case 121: {
                e = newPath(doc);
                // The top-left corner is cut by a fifth of the width and a fifth of the height.
                float f = w()/5.0f;
                float g = h()/5.0f;
                sb.append('M').append(l() + f).append(',').append(t())
                  .append(" L").append(rts())
                  .append(" L").append(rbs())
                  .append(" L").append(lbs())
                  .append(" L").append(l()).append(',').append(t() + g)
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                setTextBox(l() + f/2, t() + f/2, r(), b());
                break;
            }

            case 122: {
                // With h() = 120, mm2nd = 10: the top and bottom curves bulge 10, and the text box
                // keeps 20 clear at each end.
                float mm2nd = h()/12.0f;
                e = newPath(doc);
                // Each arc spans half the width, which is why its x radius is w()/4.
                sb.append('M').append(l()).append(',').append(t() + mm2nd)
                  .append(" A").append(w()/4f).append(' ')
                                  .append(mm2nd).append(getArcString(0, 0, 0))
                              .append(x()).append(' ').append(t() + mm2nd)
                  .append(" A").append(w()/4f).append(' ')
                                  .append(mm2nd).append(getArcString(0, 0, 1))
                              .append(r()).append(' ').append(t() + mm2nd)
                  .append(" L").append(r()).append(',').append(b() - mm2nd)
                  .append(" A").append(w()/4f).append(' ')
                                  .append(mm2nd).append(getArcString(0, 0, 0))
                              .append(x()).append(' ').append(b() - mm2nd)
                  .append(" A").append(w()/4f).append(' ')
                                  .append(mm2nd).append(getArcString(0, 0, 1))
                              .append(l()).append(' ').append(b() - mm2nd)
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                setTextBox(l(), t() + 2*mm2nd, r(), b() - 2*mm2nd);
                break;
            }

            case 123: {
                // ellipse
                e = newG(doc);
                Element ell = FOTemplate.createSVGElement(doc, "ellipse");
                ell.setAttribute("cx", mS(x()));
                ell.setAttribute("cy", mS(y()));
                ell.setAttribute("rx", mS(w()/2f));
                ell.setAttribute("ry", mS(h()/2f));
                // diagonal cross through the ellipse, angle in degrees
                double lt = MathUtil.fixAngle(w()/2, h()/2, 45);
                x2 = (w()/2)*(1 - Math.cos(Math.PI/180*lt));
                y2 = (h()/2)*(1 - Math.sin(Math.PI/180*lt));
                Element lin = newPath(doc);
                sb.append('M').append(l() + x2).append(',').append(t() + y2)
                  .append(" L").append(r() - x2).append(',').append(b() - y2)
                  .append(" M").append(r() - x2).append(',').append(t() + y2)
                  .append(" L").append(l() + x2).append(',').append(b() - y2);
                lin.setAttribute("d", sb.toString());
                //set elements in place
                e.appendChild(ell);
                e.appendChild(lin);

                // 0.14644 ≈ (1 - cos 45°)/2. Insetting by that share of the width and height puts
                // the box corners on the ellipse. With w() = 100, the inset is about 14.6.
                x2 = 0.14644F * w();
                y2 = 0.14644F * h();
                setTextBox(l() + x2, t() + y2, r() - x2, b() - y2);
                break;
            }
            case 124: {
                e = newG(doc);
                Element ell = FOTemplate.createSVGElement(doc, "ellipse");
                ell.setAttribute("cx", mS(x()));
                ell.setAttribute("cy", mS(y()));
                ell.setAttribute("rx", mS(w()/2f));
                ell.setAttribute("ry", mS(h()/2f));
                // upright cross through the ellipse
                Element lin = newPath(doc);
                sb.append('M').append(l()).append(',').append(y())
                  .append(" L").append(r()).append(',').append(y())
                  .append(" M").append(x()).append(',').append(t())
                  .append(" L").append(x()).append(',').append(b());
                lin.setAttribute("d", sb.toString());
                //set elements in place
                e.appendChild(ell);
                e.appendChild(lin);

                // Same inscribed-rectangle inset as shape 123.
                x2 = 0.14644F * w();
                y2 = 0.14644F * h();
                setTextBox(l() + x2, t() + y2, r() - x2, b() - y2);
                break;
            }

            case 125: {
                e = newPath(doc);
                sb.append('M').append(lts())
                  .append(" L").append(rbs())
                  .append(" L").append(lbs())
                  .append(" L").append(rts())
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                setTextBox(l() + w()/4, t() + h()/4, r() - w()/4, b() - h()/4);
                break;
            }
            case 126:
                e = newPath(doc);
                // The path is two triangles sharing the middle line, and it is not closed with Z.
                sb.append('M').append(l()).append(',').append(y())
                  .append(" L").append(x()).append(',').append(t())
                  .append(" L").append(r()).append(',').append(y())
                  .append(" L").append(l()).append(',').append(y())
                  .append(" L").append(x()).append(',').append(b())
                  .append(" L").append(r()).append(',').append(y());
                e.setAttribute("d", sb.toString());
                setTextBox(l() + w()/4, t() + h()/4, r() - w()/4, b() - h()/4);
                break;

            case 127:
                e = newPath(doc);
                sb.append('M').append(x()).append(',').append(t())
                  .append(" L").append(rbs())
                  .append(" L").append(lbs())
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                setTextBox(l() + w()/4, t() + h()/2, r() - w()/4, b());
                break;

            case 128:
                e = newPath(doc);
                sb.append('M').append(lts())
                  .append(" L").append(rts())
                  .append(" L").append(x()).append(',').append(b())
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                setTextBox(l() + w()/4, t(), r() - w()/4, b() - h()/2);
                break;

            case 129: // downward triangle with a short line near the bottom
                e = newPath(doc);
                // The bar spans 20% of the width, centred on x(), at 80% of the height.
                x1 = x() - w()*0.1F;
                x2 = x() + w()*0.1F;
                y1 = b() - h()*0.2F;
                sb.append('M').append(lts())
                  .append(" L").append(x()).append(',').append(b())
                  .append(" L").append(rts())
                  .append(" Z")
                  .append(" M").append(x1).append(',').append(y1)
                  .append(" L").append(x2).append(',').append(y1);
                e.setAttribute("d", sb.toString());
                setTextBox(l() + w()/4, t(), r() - w()/4, b() - h()/2);
                break;

            case 130: {
                // The x radius of each side arc is a fifth of the width, and the y radius is half
                // the height, so each arc spans the full height.
                float f = w()/5.0f;
                e = newPath(doc);
                sb.append('M').append(l() + f).append(',').append(t())
                  .append(" L").append(rts())
                  .append(" A").append(f).append(' ')
                                .append(h()/2f).append(getArcString(0, 0, 0))
                   .append(r()).append(' ').append(b())
                  .append(" L").append(l() + f).append(',').append(b())
                  .append(" A").append(f).append(' ')
                                .append(h()/2f).append(getArcString(0, 0, 1))
                   .append(l() + f).append(' ').append(t());
                e.setAttribute("d", sb.toString());
                setTextBox(l() + f, t(), r() - f, b());
                break;
            }

            case 131:
                e = newPath(doc);
                double lt = MathUtil.fixAngle(w()/2, h()/2, 50);
                x2 = w()/2*(1 - Math.cos(Math.PI/180*lt));
                y2 = h()/2*(1 - Math.sin(Math.PI/180*lt));
                sb.append('M').append(rbs())
                  .append(" L").append(x()).append(',').append(b())
                  .append(" A") .append(w()/2f).append(' ')
                  .append(h()/2f).append(getArcString(0, 1, 1))
                                .append(r() - x2).append(' ').append(b() - y2)
                  .append(" L") .append(r()).append(',').append(b() - y2)
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                mAdditionalTransform = sb.toString();
                // 0.1464466 ≈ (1 - cos 45°)/2, the inscribed-rectangle inset.
                x1 = 0.1464466F*w();
                y1 = 0.1464466F*h();
                setTextBox(l() + x1, t() + y1, r() - x1, b() - y1);
                break;

            case 132: {
                e = newG(doc);
                float mm2nd = 0;
                // Without an adjust value, the ellipse height defaults to an eighth of the shape
                // height.
                if (mAdjusted[0]) // Make sure mAdjustValue[0] is available
                    mm2nd = mAdjustValue[0] / 216 * h() / 200;
                else
                    mm2nd = h()/8.0f;
                Element ell = newPath(doc);
                Element path = newPath(doc);
                sb.append('M').append(l()).append(',').append(t() + mm2nd)
                  .append(" L").append(l()).append(',').append(b() - mm2nd)
                  .append(" A").append(w()/2f).append(' ')
                                .append(mm2nd).append(getArcString(0, 0, 0))
                                     .append(r()).append(' ').append(b() - mm2nd)
                  .append(" L").append(r()).append(',').append(t() + mm2nd)
                  .append(" A").append(w()/2f).append(' ')
                                .append(mm2nd).append(getArcString(0, 0, 1))
                                     .append(l()).append(' ').append(t() + mm2nd)
                  .append(" Z");

                ell.setAttribute("d", sb.toString());
                // The body path is finished, so sb is cleared before the top ellipse is built.
                sb.setLength(0);
                sb.append('M').append(l()).append(',').append(t() + mm2nd)
                  .append(" A").append(w()/2f).append(' ')
                                .append(mm2nd).append(getArcString(0, 0, 0))
                               .append(r()).append(' ').append(t() + mm2nd)
                  .append(" A").append(w()/2f).append(' ')
                                .append(mm2nd).append(getArcString(0, 0, 0))
                               .append(l()).append(' ').append(t() + mm2nd)
                  .append(" Z");
                path.setAttribute("d", sb.toString());
                // the top ellipse gets the fill colour
                e.appendChild(ell);
                e.appendChild(path);
                path.setAttribute("fill", getFillColorString());
                e.setAttribute("d", sb.toString());

                setTextBox(l(), t() + 2*mm2nd, r(), b() - mm2nd);
                break;
            }

            case 133: {
                e = newPath(doc);
                float f = w()/6.0f;
                sb.append('M').append(r() - f).append(',').append(b())
                  .append(" L").append(l() + f).append(',').append(b())
                  .append(" A").append(f).append(' ')
                                .append(h()/2f).append(getArcString(0, 0, 1))
                  .append(l() + f).append(' ').append(t())
                  .append(" L").append(r() - f).append(',').append(t())
                  .append(" A").append(f).append(' ')
                                .append(h()/2f).append(getArcString(0, 0, 1))
                  .append(r() - f).append(' ').append(b())
                  .append(" A").append(f).append(' ')
                                .append(h()/2f).append(getArcString(0, 0, 1))
                  .append(r() - f).append(' ').append(t());
                e.setAttribute("d", sb.toString());
                setTextBox(l() + f, t(), r() - 2*f, b());
                break;
            }

            case 134: {
                float f = w()/5.0f;
                e = newPath(doc);
                sb.append('M').append(l() + f).append(',').append(t())
                  .append(" L").append(r() - f).append(',').append(t())
                  .append(" A").append(f).append(' ')
                                .append(h()/2f).append(getArcString(0, 0, 1))
                  .append(r() - f).append(' ').append(b())
                  .append(" L").append(l() + f).append(',').append(b())
                  .append(" L").append(l()).append(',').append(y())
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                setTextBox(l() + f, t(), r() - f, b());
                break;
            }

            case 135:
            {
                e = newPath(doc);
                sb.append('M').append(lts())
                  .append(" L").append(x()).append(',').append(t())
                  .append(" A").append(w()/2f).append(' ')
                                .append(h()/2f).append(getArcString(0, 0, 1))
                  .append(x()).append(' ').append(b())
                  .append(" L").append(lbs())
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                // Only the right side is rounded, so only the right edge and the top and bottom
                // get the inscribed-rectangle inset.
                x1 = 0.1464466F*w();
                y1 = 0.1464466F*h();
                setTextBox(l(), t()+y1, r()-x1, b()-y1);
                break;
            }

            case 136: {
                // a text shape, rendered as an SVG text element
                e = newG(doc);
                Element text = FOTemplate.createSVGElement(doc, "text");
                text.setAttribute("x", mS(l()));
                // 65536 is a sentinel for "no size given". Any other value is read in 1/65536 pt
                // units, so 786432 gives 12pt. The integer cast truncates: 98304 gives 1pt, not
                // 1.5pt. A non-numeric property makes Integer.parseInt throw
                // NumberFormatException.
                int fontSize = 65536; // 64k
                if (getTextProperty("gTextSize") != null)
                    fontSize = Integer.parseInt(getTextProperty("gtextSize"));
                // 65536 means no size given: the text fills the shape height
                if (fontSize == 65536) {
                    fontSize = (int)h();
                  // Set the font size and scale horizontally to 66.67% (=2/3)
                  text.setAttribute("font-size", String.valueOf(fontSize));
                  text.setAttribute("xdofo:horizontal-scaling", "66.67%");
                } else {
                    fontSize = (int)(fontSize/65536.0);
                  text.setAttribute("font-size",fontSize+"pt");
                }
                String fontName = getTextProperty("gtextFont");
                String text1 = getTextProperty("gtextUNICODE");
                // The baseline offset uses the final fontSize, so this must stay after the size is
                // settled above.
                text.setAttribute("y", mS(t() + getBaselineHeight(fontName, text1, fontSize)));
                text.setAttribute("font-family", fontName);
                text.setAttribute("xdofo:w", mS(-1*w()));
                text.setAttribute("xdofo:horizontal-align", "center");
                parseTextTokens(doc, text, text1);
                e.appendChild(text);
                // lighten the fill colour halfway towards white
                int color = getFillColorInteger();
                // A negative colour is left untouched. Otherwise each byte c becomes 128 + c/2, so
                // 0x00 maps to 0x80 and 0xFF stays 0xFF. The lowest and highest bytes also trade
                // places: 0x0000FF becomes 0xFF8080.
                if (color >= 0)
                  mFillColor = (128 + (color >> 16 & 0xFF)/2) |
                               ((128 + (color >> 8 & 0xFF)/2) << 8) |
                               ((128 + (color & 0xFF)/2) << 16);
                break;
            }
            case 176: {
                // rounded rectangle
                float mm2nd;
                // The corner radius is an eighth of the shorter side, so an 80×40 shape gets a
                // radius of 5.
                if (w() < h())
                    mm2nd = w()/8.0f;
                else
                    mm2nd = h()/8.0f;
                    e = newRect(doc);
                e.setAttribute("x", mS(l()));
                e.setAttribute("y", mS(t()));
                e.setAttribute("width", mS(w()));
                e.setAttribute("height", mS(h()));
                e.setAttribute("rx", mS(mm2nd));
                e.setAttribute("ry", mS(mm2nd));
                // 0.2928932 is 1 - 1/√2, the inset to the 45° point of a corner arc. With a radius
                // of 8, that is about 2.34.
                x2 = mm2nd*0.2928932F;
                y2 = mm2nd*0.2928932F;
                setTextBox(l() + x2, t() + y2, r() - x2, b() - y2);
                break;
            }

            case 177: {
                float mm3rd = h()/5.0f;
                e = newPath(doc);
                sb.append('M').append(lts())
                  .append(" L").append(rts())
                  .append(" L").append(r()).append(',').append(b() - mm3rd)
                  .append(" L").append(x()).append(',').append(b())
                  .append(" L").append(l()).append(',').append(b() - mm3rd)
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                x2 = w()/10.0f;
                // With h() = 100, mm3rd = 20, so the box stops 16 above b(), inside the bottom
                // point.
                setTextBox(l() + x2, t(), r() - x2, (double) b() - mm3rd*4/5);
                break;
            }

            case 178:
            case 179:
            case 180:
            case 181:
                Logger.log("[Line " + mLineNumber + "] " +
                           "Shape is not supported yet: " + mShapeType,
                           5);
                break;

            case 182: {
                float mL = 0.3F;
                float mXLEnd = 0.4F;
                float mY = 0.2F;
                float lL = getAdjustWidth(mL);
                float lXLEnd = getAdjustWidth(mXLEnd, 2);
                float lY = getAdjustHeight(mY, 3);
                e = newPath(doc);
                // fH is the height-to-width ratio. With w() = 100 and h() = 50, fH = 0.5, so
                // lHeadH = 2*lHeadW.
                float fH = h()/w();
                float lHeadW = w() - 2*lXLEnd;
                float lTailW = w() - 2*lL;
                float lHeadH = lHeadW/fH;
                float lTailH = lTailW/fH;
                float lYW = lY*fH;
                float lShiftX = lXLEnd - lYW;
                float lShiftY = h() - lY - lTailH/2 - lHeadH/2;
                sb.append('M').append(l() + lShiftX + lYW).append(',')
                  .append(t() + lShiftY + lY)
                  .append(drawArrowString(1, lHeadW, lTailW, lShiftY, lY))
                  .append(drawArrowString(4, lHeadH, lTailH, lShiftX, lYW))
                  .append('l').append(-lHeadW).append(",0")
                  .append(drawArrowString(3, lHeadH, lTailH, lShiftX, lYW))
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                setTextBox(l() + lYW/2,
                           t() + lY + lShiftY,
                           r() - lYW/2,
                           b() - (lTailH - lHeadH)/2);
                break;
            }

            case 183: {
                float lAdjust = getAdjustWidth(0.25F);
                e = newG(doc);
                Element ell = FOTemplate.createSVGElement(doc, "ellipse");
                double rx = w()/2.0F;
                double ry = w()/2.0F - lAdjust;
                double t1 = h()/2.0F;
                double t2 = (w()/2.0F - lAdjust)*h()/w();
                double svgCentreX = x();
                double svgCentreY = y();
                ell.setAttribute("cx", mS(x()));
                ell.setAttribute("cy", mS(y()));
                ell.setAttribute("rx", mS(ry));
                ell.setAttribute("ry", mS(t2));
                e.appendChild(ell);
                x2 = ry/4.0; // half width of a ray's base
                // eight triangular rays around the ellipse
                for (float a = 0; a<360f; a=a+45) {
                  Element path = newPath(doc);
                  double rad = Math.PI/180*a;
                  double cosRad = Math.cos(rad);
                  double sinRad = Math.sin(rad);
                  double svgPointX = rx*cosRad;
                  double svgPointY = -t1*sinRad;
                  double endPointX = ry*cosRad;
                  double endPointY = -t2*sinRad;
                  // Each ray's base is centred a quarter of the way from the inner ellipse to the
                  // outer one, and the tip lies on the outer ellipse.
                  double t3x = endPointX + (svgPointX - endPointX)/4;
                  double t3y = endPointY + (svgPointY - endPointY)/4;
                  // The base is offset along (sin, cos), so at 0° it runs vertically, across the
                  // ray.
                  double x2Toushin = x2*sinRad;
                  double y2Toushin = x2*cosRad;
                  sb.setLength(0);
                  sb.append('M').append(svgCentreX + t3x - x2Toushin).append(',').append(svgCentreY + t3y - y2Toushin).append(" L")
                    .append(svgCentreX + svgPointX).append(',').append(svgCentreY + svgPointY).append(" L")
                    .append(svgCentreX + t3x + x2Toushin).append(',').append(svgCentreY + t3y + y2Toushin)
                    .append(" Z");
                  path.setAttribute("d", sb.toString());
                  e.appendChild(path);
                }
                // 0.707106769 ≈ 1/√2. Scaling both radii by it gives the largest axis-aligned
                // rectangle that fits inside the inner ellipse.
                x2 = ry*0.707106769F;
                y2 = t2*0.707106769F;
                setTextBox(x() - x2, y() - y2, x() + x2, y() + y2);
                break;
            }

            case 184: {
                float mx2R = 0.5F;
                float y2R = getAdjustWidth(mx2R);
                float lHalfH = h()/2.0F;
                e = newPath(doc);
                sb.append('M').append(rts());
                // radii of the outer arc
                double theXRadius;
                double theYRadius;
                if (w() > lHalfH) {
                    theXRadius = w();
                    theYRadius = lHalfH;
                } else
                    theYRadius = theXRadius = (double) (w()*w() + lHalfH*lHalfH)/(2.0F*w());
                // radii of the inner arc
                double theInnerXRadius;
                double theInnerYRadius;
                if (w() - y2R > lHalfH) {
                    theInnerXRadius = w() - y2R;
                    theInnerYRadius = lHalfH;
                } else
                    theInnerYRadius = theInnerXRadius = (double) ((w()-y2R)*(w()-y2R) + lHalfH*lHalfH)/(2.0F*(w()-y2R));
                sb.append(" A").append(theXRadius).append(',').append(theYRadius)
                  .append(getArcString(0, 0, 0))
                  .append(rbs())
                  .append(" A").append(theInnerXRadius).append(',').append(theInnerYRadius)
                  .append(getArcString(0, 0, 1))
                  .append(rts())
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                // 0.1339746 is 1 - cos 30°. With theXRadius = 100, the box starts about 13.4 in
                // from l().
                x2 = theXRadius*0.1339746F;
                y2 = theYRadius*0.5F;
                setTextBox(l() + x2, t() + y2, l() + y2R, b() - y2);
                break;
            }

            case 185: {
                // The curvature follows the width in landscape and the height otherwise. Both
                // brackets draw only vertical runs of lSmallH between their arcs.
                float mmCurvature = landscape() ? getAdjustWidth(0.125F) : getAdjustHeight(0.125F);
                float lSmallH = h() - 2*mmCurvature;
                e = newPath(doc);
                sb.append('M').append(l() + mmCurvature).append(',').append(t())
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 0))
                   .append(l()).append(' ').append(t() + mmCurvature)
                  .append(" l0,").append(lSmallH)
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 0))
                           .append(l() + mmCurvature).append(' ').append(b());
                sb.append(" M").append(r() - mmCurvature).append(',').append(t())
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 1))
                   .append(r()).append(' ').append(t() + mmCurvature)
                  .append(" l0,").append(lSmallH)
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 1))
                   .append(r() - mmCurvature).append(' ').append(b());

                e.setAttribute("d", sb.toString());
                // The two brackets are separate open subpaths, so mFFilled is cleared for them.
                mFFilled = 0;
                x2 = mmCurvature*0.2928932F;
                y2 = mmCurvature*0.2928932F;
                setTextBox(l() + x2, t() + y2, r() - x2, b() - y2);

                break;
            }
            case 186: {
                e = newPath(doc);
                // The axis choice is the reverse of shape 185: width when not landscape.
                float mmCurvature = !landscape() ? getAdjustWidth(0.08F) : getAdjustHeight(0.08F);
                // Each half of a brace has two arcs above and below its straight run, hence h()/2
                // minus 2*mmCurvature.
                float lSmallH = h()/2 - 2*mmCurvature;
                sb.append('M').append(l() + 2*mmCurvature).append(',').append(t())
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 0))
                   .append(l() + mmCurvature).append(' ').append(t() + mmCurvature)
                  .append(" l0,").append(lSmallH)
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 1))
                   .append(l()).append(' ').append(y())
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 1))
                   .append(l() + mmCurvature).append(' ').append(y() + mmCurvature)
                  .append(" l0,").append(lSmallH)
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 0))
                   .append(l() + 2*mmCurvature).append(' ').append(b());
                sb.append(" M").append(r() - 2*mmCurvature).append(',').append(t())
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 1))
                   .append(r() - mmCurvature).append(' ').append(t() + mmCurvature)
                  .append(" l0,").append(lSmallH)
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 0))
                   .append(r()).append(' ').append(y())
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 0))
                   .append(r() - mmCurvature).append(' ').append(y() + mmCurvature)
                  .append(" l0,").append(lSmallH)
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 1))
                   .append(r() - 2*mmCurvature).append(' ').append(b());

                e.setAttribute("d", sb.toString());
                mFFilled = 0;
                // The brace body sits one curvature in from the side, so the horizontal inset is
                // mmCurvature * (1 + 0.2928932).
                x2 = mmCurvature*1.2928932F;
                y2 = mmCurvature*0.2928932F;
                setTextBox(l() + x2, t() + y2, r() - x2, b() - y2);
                break;
            }

            case 188:
                // a wave along the top edge and its mirror along the bottom edge
                float mmX = getAdjustHeight(1f/16);
                float lRainLength = w()/2f - getAdjustWidth(0.5f, 2);
                lRainLength = lRainLength*2f;
                Math.atan((double) mmX/lRainLength);
                double root2 = 1.414213562373;
                double lDelta3 = root2*mmX;
                // The divisor uses the absolute wave offset, so shifting the wave left or right
                // gives the same curve steepness. With h() - 2*mmX = 40 and lRainLength = 10,
                // lAlpha = 40/(10 + 10) = 2.
                double lAlpha = (double) (h() - 2*mmX)/((h() - 2*mmX)/4 + ((lRainLength < 0) ? (-lRainLength) : lRainLength));
                e = newPath(doc);
                // A positive lRainLength shortens the top wave from the left, and a negative one
                // shortens it from the right. The mirrored wave below does the opposite.
                double xP1 = ((lRainLength > 0) ? (l() + lRainLength) : l());
                double yP1 = t() + mmX;
                double xP2 = ((lRainLength < 0) ? (r() + lRainLength) : r());
                // The span is split into quarters, and each C segment covers one quarter,
                // alternating up and down by lDelta3. With xP1 = 0 and xP2 = 100: xQ1 = 25, xP3 =
                // 50, xQ3 = 75. With mmX = 2, lDelta3 ≈ 2.83.
                double xP3 = (xP1 + xP2)/2.0D;
                double xQ1 = (xP1 + xP3)/2.0D;
                double xQ3 = (xP3 + xP2)/2.0D;
                sb.append('M').append(xP1).append(',').append(yP1)
                  .append(" C").append(xP1 + lDelta3/lAlpha).append(' ').append(yP1 - lDelta3).append(' ')
                  .append((xP1 + xQ1)/2.0D + lDelta3/lAlpha).append(' ').append(yP1 - lDelta3).append(' ')
                  .append(xQ1).append(' ').append(yP1)
                  .append(" C").append((xQ1 + xP3)/2.0D - lDelta3/lAlpha).append(' ').append(yP1 + lDelta3).append(' ')
                  .append(xP3 - lDelta3/lAlpha).append(' ').append(yP1 + lDelta3).append(' ')
                  .append(xP3).append(' ').append(yP1)
                  .append(" C").append(xP3 + lDelta3/lAlpha).append(' ').append(yP1 - lDelta3).append(' ')
                  .append((xP3 + xQ3)/2.0D + lDelta3/lAlpha).append(' ').append(yP1 - lDelta3).append(' ')
                  .append(xQ3).append(' ').append(yP1)
                  .append(" C").append((xQ3 + xP2)/2.0D - lDelta3/lAlpha).append(' ').append(yP1 + lDelta3).append(' ')
                  .append(xP2 - lDelta3/lAlpha).append(' ').append(yP1 + lDelta3).append(' ')
                  .append(xP2).append(' ').append(yP1);

                // The bottom wave runs from right to left, so its control offsets take the
                // opposite signs to the top wave. This keeps the two waves mirror images.
                double xP1mirror = ((lRainLength > 0) ? (r() - lRainLength) : r());
                double yP1mirror = b() - mmX;
                double xP2mirror = ((lRainLength < 0) ? (l() - lRainLength) : l());
                double xP3mirror = (xP1mirror + xP2mirror)/2.0D;
                double xQ1mirror = (xP1mirror + xP3mirror)/2.0D;
                double xQ3mirror = (xP3mirror + xP2mirror)/2.0D;

                sb.append(" L").append(xP1mirror).append(',').append(b() - mmX)
                  .append(" C").append(xP1mirror - lDelta3/lAlpha).append(' ').append(yP1mirror + lDelta3).append(' ')
                  .append((xP1mirror + xQ1mirror)/2.0D - lDelta3/lAlpha).append(' ').append(yP1mirror + lDelta3).append(' ')
                  .append(xQ1mirror).append(' ').append(yP1mirror)
                  .append(" C").append((xQ1mirror + xP3mirror)/2.0D + lDelta3/lAlpha).append(' ').append(yP1mirror - lDelta3).append(' ')
                  .append(xP3mirror + lDelta3/lAlpha).append(' ').append(yP1mirror - lDelta3).append(' ')
                  .append(xP3mirror).append(' ').append(yP1mirror)
                  .append(" C").append(xP3mirror - lDelta3/lAlpha).append(' ').append(yP1mirror + lDelta3).append(' ')
                  .append((xP3mirror + xQ3mirror)/2.0D - lDelta3/lAlpha).append(' ').append(yP1mirror + lDelta3).append(' ')
                  .append(xQ3mirror).append(' ').append(yP1mirror)
                  .append(" C").append((xQ3mirror + xP2mirror)/2.0D + lDelta3/lAlpha).append(' ').append(yP1mirror - lDelta3).append(' ')
                  .append(xP2mirror + lDelta3/lAlpha).append(' ').append(yP1mirror - lDelta3).append(' ')
                  .append(xP2mirror).append(' ').append(yP1mirror)
                  .append(" Z");

                e.setAttribute("d", sb.toString());
                // The text box leaves 2*mmX at the top and bottom, clear of the wave peaks.
                setTextBox(l(), t() + 2*mmX, r(), b() - 2*mmX);
                break;
            default:
                Logger.log("[Line " + mLineNumber + "] " +
                   "Invalid, obsolete or new version of Shape ID found: " +
                   mShapeType, 5);

        }
        return e;
    }

}
