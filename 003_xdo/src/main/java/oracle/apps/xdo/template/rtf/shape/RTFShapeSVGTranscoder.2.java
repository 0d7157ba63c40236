package oracle.apps.xdo.template.rtf.shape;

import java.util.Vector;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFTextTokenTypes;
import oracle.apps.xdo.template.rtf.SVGTransformable;
import oracle.apps.xdo.template.rtf.img.RTFImage;
import oracle.xml.parser.v2.XMLDocument;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

// shape to SVG transcoder
public class RTFShapeSVGTranscoder extends RTFShapeProperties
  implements SVGTransformable, RTFTextTokenTypes {

  /**
   * Text elements for the shape, in order. The first one decides whether the text runs along the
   * outline.
   */
  private Vector mTextNodes = new Vector(10);

  /**
   * Builds a relative SVG path ('l' commands) for an arrow. Styles 1 to 4 point up, down, left and
   * right, and any other style returns an empty string. The pen ends h away from its start, across
   * the shaft: +x for 1, -x for 2, -y for 3, +y for 4. For example, style 1 with h=2, l=6, w=1,
   * m=3 gives "l0,-1.0l-2.0,0l3.0,-3.0l3.0,3.0l-2.0,0l0,1.0", which ends 2 to the right.
   */
  private static final String drawArrowString(int style, float h, 
                                              float l, float w, float m) {
    StringBuffer sb = new StringBuffer(50);

    switch (style) {
    case 1:
      sb.append("l0,").append(-w). // up
         append('l').append(-(l - h) / 2).append(",0"). // left
         append('l').append(l / 2).append(',').append(-m). // upright
         append('l').append(l / 2).append(',').append(m). // downright
         append('l').append(-(l - h) / 2).append(",0"). // left
         append("l0,").append(w); // down
      break;

    case 2:
      sb.append("l0,").append(w). // down
         append('l').append((l - h) / 2).append(",0"). // right
         append('l').append(-l / 2).append(',').append(m). // downleft
         append('l').append(-l / 2).append(',').append(-m). // upleft
         append('l').append((l - h) / 2).append(",0"). // right
         append("l0,").append(-w); // up

      break;

    case 3:
      sb.append('l').append(-w).append(",0"). // left
         append("l0,").append((l - h) / 2). // down
         append('l').append(-m).append(',').append(-l / 2). // leftup
         append('l').append(m).append(',').append(-l / 2). // rightup
         append("l0,").append((l - h) / 2). // down
         append('l').append(w).append(",0"); // right
      break;

    case 4:
      sb.append('l').append(w).append(",0"). // right
         append("l0,").append(-(l - h) / 2). // up
         append('l').append(m).append(',').append(l / 2). // rightdown
         append('l').append(-m).append(',').append(l / 2). // leftdown
         append("l0,").append(-(l - h) / 2). // up
         append('l').append(-w).append(",0"); // left
      break;

    default:
      break;
    }

    return sb.toString();
  }

  private static final Element newPath(XMLDocument doc) {
    return FOTemplate.createSVGElement(doc, "path");
  }

  private static final Element newG(XMLDocument doc) {    
    return FOTemplate.createSVGElement(doc, "g");
  }

  private static final Element newRect(XMLDocument doc) {
    return FOTemplate.createSVGElement(doc, "rect");
  }

  private final Element createArrowheadElement(XMLDocument doc, 
                                               double pX, double pY,
                                               double pRadianAngle, 
                                               boolean isStart) {

    Element marker = null;
    StringBuffer sb = new StringBuffer(100);
    // Line widths under 25400 count as 25400, so the head never shrinks below its base size. Above
    // that it grows at half the rate, e.g. 50800 gives 1.5.
    float scale = (1.0f + 
                  ((mLineWidth < 25400.0f ? 25400.0f : mLineWidth) / 25400.0f - 1) * 0.5f) * (isStart ? 1.0f : -1.0f);
    int fillType = 0;
    // With both scale and step negated for an end head, every point below is mirrored through
    // (pX,pY). So an end head faces back along the same angle a start head faces forward.
    double step = (isStart ? 1.0 : -1.0) * Math.PI / 180.0;

    switch (isStart ? mLineStartArrowhead : mLineEndArrowhead) {
    case 1: // triangle
      marker = newPath(doc);
      {
        double len = 5.4f * scale;
        double x1 = len * Math.cos(pRadianAngle + 25 * step);
        double y1 = len * Math.sin(pRadianAngle + 25 * step);
        double x2 = len * Math.cos(pRadianAngle - 25 * step);
        double y2 = len * Math.sin(pRadianAngle - 25 * step);

        // The tip is at (pX,pY), with the two wings len away at ±25 degrees from the angle.
        sb.append('M').append(pX).append(',').append(pY).append(" L").append(pX + 
                                                           x1).append(',').append(pY + 
                                                                      y1).append(" L").append(pX + 
                                                                                         x2).append(',').append(pY + 
                                                                                                                y2).append(" Z");

      }
      fillType = 1;
      marker.setAttribute("d", sb.toString());
      break;
    case 2: // stealth
      marker = newPath(doc);
      {
        double len = 5.4f * scale;
        double len2 = len/2;
        double x1 = len * Math.cos(pRadianAngle + 25 * step);
        double y1 = len * Math.sin(pRadianAngle + 25 * step);
        // The third point sits halfway along the axis, which gives the stealth head its notch.
        double x2 = len2 * Math.cos(pRadianAngle);
        double y2 = len2 * Math.sin(pRadianAngle);
        double x3 = len * Math.cos(pRadianAngle - 25 * step);
        double y3 = len * Math.sin(pRadianAngle - 25 * step);

        sb.append('M').append(pX).append(',').append(pY).append(" L").append(pX + 
                                                           x1).append(',').append(pY + 
                                                                      y1).append(" L").append(pX + 
                                                                                         x2).append(',').append(pY + 
                                                                                                                y2).append(" L").append(pX + 
                                                                                                                                   x3).append(',').append(pY + 
                                                                                                                                                          y3).append(" Z");

      }
      fillType = 1;
      marker.setAttribute("d", sb.toString());
      break;
    case 3: // diamond
      marker = newPath(doc);
      {
        double len = 2.4f * scale;
        double x1 = len * Math.cos(pRadianAngle + 90 * step);
        double y1 = len * Math.sin(pRadianAngle + 90 * step);
        double x2 = len * Math.cos(pRadianAngle);
        double y2 = len * Math.sin(pRadianAngle);
        double x3 = len * Math.cos(pRadianAngle - 90 * step);
        double y3 = len * Math.sin(pRadianAngle - 90 * step);

        // The path starts opposite the tip, so the diamond is centred on (pX,pY) with a
        // half-diagonal of len.
        sb.append('M').append(pX - x2).append(',').append(pY - y2).append(" L").append(pX + 
                                                               x1).append(',').append(pY + 
                                                                                      y1).append(" L").append(pX + 
                                                                                                             x2).append(',').append(pY + 
                                                                                                                                    y2).append(" L").append(pX + 
                                                                                                                                                           x3).append(',').append(pY + 
                                                                                                                                                                                  y3).append(" Z");

      }
      fillType = 1;
      marker.setAttribute("d", sb.toString());
      break;
    case 4: // oval
      marker = FOTemplate.createSVGElement(doc, "circle");
      {
        double len = 2.7f * scale;
        marker.setAttribute("cx", f2s(pX));
        marker.setAttribute("cy", f2s(pY));
        marker.setAttribute("r", f2s(len));
        fillType = 1;
      }
      break;
    case 5: // open
      marker = newPath(doc);
      {
        double len = 3.6f * scale;
        double x1 = len * Math.cos(pRadianAngle + 30 * step);
        double y1 = len * Math.sin(pRadianAngle + 30 * step);
        double x2 = len * Math.cos(pRadianAngle - 30 * step);
        double y2 = len * Math.sin(pRadianAngle - 30 * step);

        sb.append('M').append(pX + 
                              x1).append(',').append(pY + 
                                                     y1).append(" L").append(pX).append(',').append(pY).append(" L").append(pX + 
                                                                                                                           x2).append(',').append(pY + 
                                                                                                                                                  y2);

      }
      marker.setAttribute("d", sb.toString());
      break;
    default:
    }

    if (marker != null) {
      marker.setAttribute("stroke", getStrokeColorString());
      // A single dasharray value of 1000 sets dash and gap to 1000 each, so any head outline
      // shorter than that draws solid.
      marker.setAttribute("stroke-dasharray", "1000");

      // The open head (5) stays unfilled, and its path is not closed.
      if (fillType != 0) {
        marker.setAttribute("fill", getStrokeColorString());
      }
    }

    return marker;
  }

  /**
   * Appends a callout pointer to sb: a base point on one edge, the tip at (pX+ax, pY+ay), then a
   * second base point. The return value names the edge. ±1 and ±2 are top or bottom in the left or
   * right half, and ±11 and ±12 are the left or right side in the upper or lower half. Negative
   * means bottom or lower. 0 appends nothing.
   */
  private static final int drawCallOutArrow(Element callout,
                                            StringBuffer sb, float pX,
                                            float pY, float w, float h,
                                            float ax, float ay) {

    int flag = 0;

    float cx = pX + w / 2;
    float cy = pY + h / 2;

    float x1 = 0.0f;
    float y1 = 0.0f;
    float x2 = 0.0f;
    float y2 = 0.0f;

    // The base spans a quarter of the side and sits a twelfth off the centre. For w=120 it runs
    // cx-40..cx-10 for flags ±1 and cx+10..cx+40 for ±2.
    float arrowWidth_2 = w / 4;
    float arrowWidth_6 = arrowWidth_2 / 3;
    float arrowHeight_2 = h / 4;
    float arrowHeight_6 = arrowHeight_2 / 3;

    float endX = pX + w;
    float endY = pY + h;

    if ((w > 0 && ax < w / 2) || (w < 0 && ax < w / 2)) {
      // |dx/dy| < 1 means the tip lies more above or below the centre than beside it. This is
      // float division: a tip level with the centre gives infinity or NaN, the test is false, and
      // nothing throws.
      if (!(ax * w > 0 || (ax * w < 0 && Math.abs((pX + ax - cx) / (pY + ay - cy)) < 1))) {
        // left
        if ((h > 0 && ay < h / 2) || (h < 0 && ay > h / 2)) {
          flag = 11;
          x2 = pX;
          x1 = pX;
          y1 = cy - arrowHeight_2 - arrowHeight_6;
          y2 = cy - arrowHeight_6;
        } else {
          flag = -11;
          x2 = pX;
          x1 = pX;
          y1 = cy + arrowHeight_6;
          y2 = cy + arrowHeight_2 + arrowHeight_6;
        }
      } else if (ay * h > 0) {
        // bottom
        flag = -1;
        x1 = cx - arrowWidth_2 - arrowWidth_6;
        x2 = cx - arrowWidth_6;
        y2 = endY;
        y1 = endY;
      } else {
        // top
        flag = 1;
        x1 = cx - arrowWidth_6;
        x2 = cx - arrowWidth_2 - arrowWidth_6;
        y2 = pY;
        y1 = pY;
      }
    } else if ((w > 0 && ax < w) || (w < 0 && ax > w) ||
               Math.abs((pX + ax - cx) / (pY + ay - cy)) < 1) {
      // up or bottom
      if ((h > 0 && ay > h) || (h < 0 && ay < h)) {
        // bottom
        flag = -2;
        x1 = cx + arrowWidth_6;
        x2 = cx + arrowWidth_2 + arrowWidth_6;
        y2 = endY;
        y1 = endY;
      } else {
        // top
        flag = 2;
        x1 = cx + arrowWidth_2 + arrowWidth_6;
        x2 = cx + arrowWidth_6;
        y2 = pY;
        y1 = pY;
      }
    } else if ((w > 0 && ax > w) || (w < 0 && ax < w)) {
      // right
      if ((h > 0 && ay < h / 2) || (h < 0 && ay > h / 2)) {
        flag = 12;
        x2 = endX;
        x1 = endX;
        y1 = cy - arrowHeight_6;
        y2 = cy - arrowHeight_2 - arrowHeight_6;
      } else {
        flag = -12;
        x2 = endX;
        x1 = endX;
        y1 = cy + arrowHeight_2 + arrowHeight_6;
        y2 = cy + arrowHeight_6;
      }
    }

    // The order of x1 and x2 flips between edges. Top edges run right to left, bottom edges left
    // to right, the left side top to bottom and the right side bottom to top, so the notch follows
    // a counter-clockwise outline.
    if (flag != 0) {
      sb.append(" L").append(x1).append(',').append(y1).append(" L").append(pX + 
                                                                   ax).append(',').append(pY + 
                                                                                          ay).append(" L").append(x2).append(',').append(y2);
    }

    return flag;
  }

  /**
   * polygonp holds x,y pairs, scaled by kX,kY and offset by pX,pY. It needs an even length of at
   * least 2, or the array index throws. For example, {0,0,1,0,1,1} with pX=10, pY=20, kX=100,
   * kY=50 gives "M10.0,20.0 L110.0,20.0 L110.0,70.0 Z".
   */
  private static final Element getPathElementByPoints(XMLDocument doc, 
                                                      float[] polygonp, 
                                                      float pX, float pY, 
                                                      float kX, float kY) {

    StringBuffer sb = new StringBuffer(200);
    Element path = newPath(doc);

    sb.append('M').append(pX + kX * polygonp[0]).append(',').append(pY + 
                                                            kY * polygonp[1]);

    for (int i = 2; i < polygonp.length; i += 2) {
      sb.append(" L").append(pX + kX * polygonp[i]).append(',').append(pY + 
                                                                      kY * polygonp[i + 
                                                                                    1]);

    }

    sb.append(" Z");
    path.setAttribute("d", sb.toString());

    return path;
  }

  private final Element createImagePattern(XMLDocument doc, Element shape, 
                                           RTFImage img) {
    // Gives the image origin 0,0 and its own picw/pich size before it is transformed into the
    // pattern.
    img.setShapeParameter(0.0f, 0.0f, img.getPicw(), img.getPich());

    Element pattern = FOTemplate.createSVGElement(doc, "pattern");


    Element ret = (Element)img.getTransformedFO(doc, shape, pattern);

    float w;
    float h;
    float pat_dx = 0.0f;
    float pat_dy = 0.0f;

    // The pattern is new, so these attributes can only come from getTransformedFO and must be read
    // after it. An absent attribute reads as "" and fails to parse, and any failure resets both
    // values to 1.
    try {
      pat_dx = Float.valueOf(pattern.getAttribute("xdofo:pat-dx"));
      pat_dy = Float.valueOf(pattern.getAttribute("xdofo:pat-dy"));
    } catch (Exception e) {
      pat_dx = 1.0f;
      pat_dy = 1.0f;
    } finally {
      if ("WMF".equals(img.getPicType())) {
        w = img.getPicw() / pat_dx;
        h = img.getPich() / pat_dy;
      } else {
        // use picwgoal
        w = img.getPicwgoal() / 20.0f;
        h = img.getPichgoal() / 20.0f;
      }
    }

    pattern.setAttribute("x", "0");
    pattern.setAttribute("y", "0");
    pattern.setAttribute("w", mS(w));
    pattern.setAttribute("h", mS(h));

    if (mFillType == 1) {
      // pattern: foreground and background colors
      pattern.setAttribute("xdofo:pat-foreground", getFillColorString());
      pattern.setAttribute("xdofo:pat-background", getFillBackColorString());
    }

    return pattern;
  }

  private static final boolean setShadeCoordinates(Element gradient,
                                                   int angle, int focus,
                                                   boolean forAngle) {
    int x1 = 0;
    int x2 = 0;
    int y1 = 0;
    int y2 = 0;

    // Only 0, -45, -90 and -135 get their own axis, and every other angle falls to the horizontal
    // default. Values are percentages of the box.
    switch (angle) {
    case 0:
      x1 = 0;
      x2 = 0;
      y1 = 0;
      y2 = 100;
      break;
    case -45:
      x1 = 200;
      x2 = 100;
      y1 = 0;
      y2 = 100;
      if (focus == 0 || focus == 100) {
        x1 = 100;
        x2 = 0;
      }
      break;
    case -90:
      x1 = 0;
      x2 = 100;
      y1 = 0;
      y2 = 0;
      break;
    case -135:
      x1 = 0;
      x2 = 100;
      y1 = 0;
      y2 = 100;
      break;
    default:
      x1 = 0;
      x2 = 100;
      y1 = 0;
      y2 = 0;
      break;
    }

    if (focus != 0) {
      // Focus 100 reverses the axis instead of reflecting it.
      if (focus == 100) {
        int tmp = x2;
        x2 = x1;
        x1 = tmp;
        tmp = y2;
        y2 = y1;
        y1 = tmp;
      } else {
        int ratio;

        if (focus > 0) {
          // Focus must stay within -100..100. Integer division gives focus 50 a ratio of 2,
          // halving every coordinate, and focus 30 a ratio of 3, so 33%. Beyond that range the
          // ratio is 0 and the divisions below throw ArithmeticException.
          ratio = 100 / focus;
        } else {
          ratio = -100 / focus;
        }

        x1 /= ratio;
        x2 /= ratio;
        y1 /= ratio;
        y2 /= ratio;

        gradient.setAttribute("spreadMethod", "reflect");
      }
    }

    if (forAngle) {
      gradient.setAttribute("x1", x1 + "%");
      gradient.setAttribute("y1", y1 + "%");
      gradient.setAttribute("x2", x2 + "%");
      gradient.setAttribute("y2", y2 + "%");
    }

    // True only for a vertical axis with a reflected focus. For example, angle 0 with focus 50
    // gives (0,0)-(0,50). The caller uses this to swap the stop colours.
    return (x1 == x2 && y1 != y2 && focus != 0 && focus != 100);
  }

  private final Element createShadePattern(XMLDocument doc, Element shape) {
    Element gradient;

    // Fill type 6 is radial, 7 is linear at an angle and 5 is corner. Any other type yields a
    // linearGradient with no stops.
    if (mFillType == 6) {
      gradient = FOTemplate.createSVGElement(doc, "radialGradient");
      gradient.setAttribute("cx", "50%");
      gradient.setAttribute("cy", "50%");
      gradient.setAttribute("fx", "50%");
      gradient.setAttribute("fy", "50%");
      gradient.setAttribute("r", "50%");

      Element stop1 = FOTemplate.createSVGElement(doc, "stop");
      Element stop2 = FOTemplate.createSVGElement(doc, "stop");

      boolean epl = (mFillFocus == 100) ? true : false;

      stop1.setAttribute("stop-color", 
                         epl ? getFillColorString2() : getFillBackColorString());
      stop1.setAttribute("offset", "0%");

      stop2.setAttribute("stop-color", 
                         epl ? getFillBackColorString() : getFillColorString2());
      stop2.setAttribute("offset", "100%");

      gradient.appendChild(stop1);
      gradient.appendChild(stop2);

    } else {
      gradient = FOTemplate.createSVGElement(doc, "linearGradient");

      if (mFillType == 7) {
        // Dividing by 65536 keeps the integer part, which setShadeCoordinates treats as degrees.
        boolean epl = (setShadeCoordinates(gradient, 
                                           mFillAngle / 65536, mFillFocus, 
                                           true)) ? true : false;
        // A negative focus flips the colour order once more.
        epl ^= (mFillFocus < 0);

        Element stop1 = FOTemplate.createSVGElement(doc, "stop");
        Element stop2 = FOTemplate.createSVGElement(doc, "stop");

        

        stop1.setAttribute("stop-color", 
                           epl ? getFillColorString2() : getFillBackColorString());
        stop1.setAttribute("offset", "0%");

        stop2.setAttribute("stop-color", 
                           epl ? getFillBackColorString() : getFillColorString2());
        stop2.setAttribute("offset", "100%");

        gradient.appendChild(stop1);
        gradient.appendChild(stop2);

      } else if (mFillType == 5) {
        // When both left and right offsets are positive the gradient runs right to left. When both
        // top and bottom are positive it runs bottom to top.
        boolean tu = (mFillToLeft > 0 && mFillToRight > 0) ? true : false;
        boolean lr = (mFillToBottom > 0 && mFillToTop > 0) ? true : false;

        gradient.setAttribute("x1", tu ? "100%" : "0%");
        gradient.setAttribute("x2", tu ? "0%" : "100%");
        gradient.setAttribute("y1", lr ? "100%" : "0%");
        gradient.setAttribute("y2", lr ? "0%" : "100%");

        setShadeCoordinates(gradient, 0, 0, false);

        Element stop1 = FOTemplate.createSVGElement(doc, "stop");
        Element stop2 = FOTemplate.createSVGElement(doc, "stop");
        stop1.setAttribute("stop-color", getFillColorString());
        stop1.setAttribute("offset", "0%");

        stop2.setAttribute("stop-color", getFillBackColorString());
        stop2.setAttribute("offset", "100%");

        gradient.appendChild(stop1);
        gradient.appendChild(stop2);

        gradient.setAttribute("xdofo:shade-type","corner"); 
      }
    }

    return gradient;

  }

  private void drawText(XMLDocument doc, Node gparent, 
                        SVGTransformable textNode) {
    // The first text node decides the mode: a tag ending in shape-text-along-path puts all text on
    // the shape's outline.
    boolean textAlongPath = false;
    if(mTextNodes.size() > 0) {
      Element txt = (Element)mTextNodes.elementAt(0);
      textAlongPath = txt.getTagName().endsWith("shape-text-along-path");
    }
    
    // A box with zero width or height and no path text draws nothing.
    if (mTextRight != mTextLeft && mTextBottom != mTextTop && !textAlongPath) {
      Element shape = newPath(doc);
      StringBuffer sb = new StringBuffer(1024);

      // adjust 
      // left <= +8, top <= +1,
      // right <= -8, bottom <= -1

      float border = 8.0f;
      float borderTop = 1.0f;

      // A box spanning 0..100 by 0..40 gives x=8, y=1, w=84, h=38.
      float x = mTextLeft + border;
      float y = mTextTop + borderTop;
      float w = mTextRight - mTextLeft - 2 * border;
      float h = mTextBottom - mTextTop - 2 * borderTop;
      
      int angle = 0;
      
      float clipX = mTextLeft;
      float clipY = mTextTop;

      // text origin and width; the clip path keeps the unrotated box
      float textX;
      float textY;
      float textW;

      // Flows 1 and 3 rotate 90 degrees about the top-right corner, and flow 2 rotates -90 about
      // the bottom-left. The insets swap axes, and textW becomes the box height less 2, e.g. 38
      // for a 40-high box.
      switch(mTxflTextFlow) {
      case 1:
      case 3:
        textX = mTextRight+borderTop;
        textY = mTextTop + border;
        textW = mTextBottom - mTextTop - 2 * borderTop;
        clipX = mTextRight;
        angle = 90;
        break;
      case 2:
        textX = mTextLeft + borderTop;
        textY = mTextBottom + border;
        textW = mTextBottom - mTextTop - 2 * borderTop;
        clipY = mTextBottom;
        angle = -90;
        break;
      case 0:
      default:
        // no rotation
        textX = x;
        textY = y;
        textW = w;
        break;
      }

      sb.append(" M").append(x).append(',').append(y).append
        (" L").append(x + w).append(',').append(y).
        append(" L").append(x + w).append(',').append(y + h).
        append(" L").append(x).append(',').append(y + h).
        append(" Z");

      shape.setAttribute("d", sb.toString());
      shape.setAttribute("stroke", "none");
      shape.setAttribute("fill", "none");
      
      String id = RTFShape.registerClipPath(doc, gparent, shape);

      Element g = newG(doc);      
      gparent.appendChild(g);
      g.setAttribute("clip-path", "url(#" + id + ")");
      
      if(angle != 0) {
        StringBuffer sb2 = new StringBuffer(256);
        sb2.append("rotate(").append(angle).append(',').append
          (clipX).append(',').append(clipY);
        g.setAttribute("transform", sb2.toString());
      }

      textNode.getTransformedSVG(doc, g, textX, textY, 1.0f, 1.0f, 0.0f, 0.0f);

      // getTransformedSVG must leave its text element as g's only child. That element is replaced
      // by a childless copy that receives the text nodes, and the copy is later read back as g's
      // first child.
      if(mTextNodes.size() > 0) {
        Node text = g.getFirstChild(); // shape text
        Node text2 = text.cloneNode(false); // shallow copy without children
        g.removeChild(text);
        g.appendChild(text2);
                
        for(int i=0; i<mTextNodes.size(); i++) {
          Element elm = (Element)mTextNodes.elementAt(i);
          Element newElm = elm;
          // xdofo:shape-text becomes an xsl value-of with the same select. Other nodes are
          // appended as they are, and DOM appendChild moves them out of any earlier parent.
          if("xdofo:shape-text".equals(elm.getTagName())) {
            newElm = FOTemplate.createXSLElement(doc,"value-of");
            newElm.setAttribute("select", 
                                elm.getAttribute("select"));
          }
          text2.appendChild(newElm);
        }
      }
      
      // set w property 
      Element tspan = (Element)g.getFirstChild();
      tspan.setAttribute("xdofo:w", mS(textW));
    } else if(textAlongPath) {
      Node g;
            
      // The outline must be gparent's last child, or the last child of a trailing g.
      Node path = gparent.getLastChild();
      if("g".equals(((Element)path).getTagName())) {
        g = path;
        path = g.getLastChild();
      } else {
        g = gparent;
      }
      if(path != null) {
        Element ppath = (Element)path;
                
        Element txt = (Element)mTextNodes.elementAt(0);
                
        if("path".equals(ppath.getTagName()) && 
           txt.getTagName().endsWith("shape-text-along-path")) {
          // A shallow copy of the outline is registered so the textPath can reference it by id.
          String id = RTFShape.registerPath(doc, g, (Element)ppath.cloneNode(false));

          Element g2 = newG(doc);      
          g.appendChild(g2);
          textNode.getTransformedSVG(doc, g2, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f);
          Element g3 = (Element)g2.getFirstChild();
          // remove x and y attribute
          g3.removeAttribute("x");
          g3.removeAttribute("y");
          Element textPath = FOTemplate.createSVGElement(doc,"textPath");
          Element tspan = (Element)g3.getFirstChild();
          textPath.setAttribute("xlink:href","#"+id);
          if(tspan != null) {
            g3.removeChild(tspan);
          }
          g3.appendChild(textPath);
          
          // Every text node contributes its select here, whatever its tag.
          for(int i=0; i<mTextNodes.size(); i++) {
            Element valueOf = FOTemplate.createXSLElement(doc,"value-of");
            valueOf.setAttribute("select", ((Element)mTextNodes.elementAt(i)).getAttribute("select"));
            textPath.appendChild(valueOf);
          }
          
        }
      }
    }
  }
}
