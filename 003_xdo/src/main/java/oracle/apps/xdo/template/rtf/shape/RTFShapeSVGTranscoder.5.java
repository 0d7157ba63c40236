package oracle.apps.xdo.template.rtf.shape;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFTextTokenTypes;
import oracle.apps.xdo.template.rtf.SVGTransformable;
import oracle.xml.parser.v2.XMLDocument;
import org.w3c.dom.Element;

public class RTFShapeSVGTranscoder extends RTFShapeProperties
    implements SVGTransformable, RTFTextTokenTypes
{
  /**
   * Values come in groups of six per bump: start x, start y, end x and end y as fractions of w()
   * and h(), then two factors whose product times w() gives the control-point offset. The first
   * pair is also the path's start point. The length must be a multiple of six, or the loop indexes
   * past the end.
   */
  protected static final float[] SHP_CLOUD_CALLOUT_POINTS;
  /**
   * Values come in pairs per ellipse: a radius factor applied to both w() and h(), then a position
   * factor.
   */
  protected static final float[] SHP_CLOUD_CALLOUT_RADIUS;

  /*
   * Builds the SVG elements and the text box bounds for the preset shapes
   * with type codes 97 to 120.
   */
  protected final Element renderShape97_120(XMLDocument doc, StringBuffer buf, Element cur, float lineWidth)
  {
    // Every case except default replaces cur and appends to buf from its current end, so buf must
    // be empty on entry. Many cases return with their last path text still in buf. Types outside
    // 97 to 120 return the incoming cur untouched, and setTextBox is not called for them.
    switch(mShapeType) {
    case 97:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      Element childG1 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG2 = RTFShapeSVGTranscoder.newPath(doc);

      float adjWidth = getAdjustWidth(0.125f);
      float delta = adjWidth/2f;
      float bdelta = adjWidth/4f;

      buf.append('M').append(x()).append(',').append(b()-adjWidth).
        append(" L").append(l()+delta).append(',').append(b()-adjWidth).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,0)).
        append(l()+delta).append(',').append(b()).
        append(" L").append(x()).append(',').append(b()).append(" Z");
      childG1.setAttribute("d",buf.toString());
      setAdjustColor(childG1, 0.8f);
      // Children paint in append order, so reordering these appendChild calls changes which piece
      // covers which.
      cur.appendChild(childG1);
      buf.setLength(0);

      buf.append('M').append(x()).append(',').append(b()-adjWidth).
        append(" L").append(l()+delta).append(',').append(b()-adjWidth).
        append(" A").append(bdelta).append(',').append(bdelta).append(getArcString(0,0,1)).
        append(l()+delta).append(',').append(b()-delta).
        append(" L").append(x()).append(',').append(b()-delta).append(" Z");
      childG2.setAttribute("d", buf.toString());
      cur.appendChild(childG2);

      // New elements are needed here, because appending a node that is already a child moves it
      // instead of adding a copy.
      childG1 = RTFShapeSVGTranscoder.newPath(doc);
      childG2 = RTFShapeSVGTranscoder.newPath(doc);

      buf.setLength(0);
      buf.append('M').append(l()+adjWidth).append(',').append(t()+delta);
      buf.append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,1)).
        append(l()+adjWidth+delta).append(',').append(t()).
        append(" L").append(r()-adjWidth).append(',').append(t()).
        append(" L").append(r()-adjWidth).append(',').append(b()-delta).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,1)).
        append(r()-delta-adjWidth).append(',').append(b()).
        append(" L").append(l()+delta).append(',').append(b()).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,0)).
        append(l()+adjWidth).append(',').append(b()-delta).append(" Z");
      childG1.setAttribute("d", buf.toString());
      cur.appendChild(childG1);

      buf.setLength(0);
      buf.append('M').append(x()).append(',').append(t()+delta).
        append(" L").append(l()+adjWidth+delta).append(',').append(t()+delta).
        append(" A").append(bdelta).append(',').append(bdelta).append(getArcString(0,0,0)).
        append(l()+adjWidth+delta).append(',').append(t()+adjWidth).
        append(" L").append(x()).append(',').append(t()+adjWidth).append(" Z");
      childG2.setAttribute("d", buf.toString());
      setAdjustColor(childG2, 0.8f);
      cur.appendChild(childG2);

      childG1 = RTFShapeSVGTranscoder.newPath(doc);

      buf.setLength(0);
      buf.append(" M").append(r()-delta).append(',').append(t()).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,1)).
        append(r()-delta).append(',').append(t()+adjWidth).
        append(" L").append(l()+adjWidth+delta).append(',').append(t()+adjWidth).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,0)).
        append(l()+adjWidth+delta).append(',').append(t()).append(" Z");
      childG1.setAttribute("d", buf.toString());
      cur.appendChild(childG1);

      setTextBox(l()+adjWidth, t()+adjWidth, r()-adjWidth, b()-adjWidth);
      break;
    }

    case 98:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      Element childG1 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG2 = RTFShapeSVGTranscoder.newPath(doc);

      // The inset comes from getAdjustHeight but is applied to the x sides as well as the y sides,
      // including in the text box.
      float adjWidth = getAdjustHeight(1f/8f);
      float delta = adjWidth/2f;
      float bdelta = adjWidth/4f;

      buf.append('M').append(r()).append(',').append(y()).
        append(" L").append(r()).append(',').append(t()+delta).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,0)).
        append(r()-adjWidth).append(',').append(t()+delta).
        append(" L").append(r()-adjWidth).append(',').append(y()).append(" Z");
      childG1.setAttribute("d",buf.toString());
      setAdjustColor(childG1, 0.8f);
      cur.appendChild(childG1);
      buf.setLength(0);

      buf.append('M').append(r()-delta).append(',').append(y()).
        append(" L").append(r()-delta).append(',').append(t()+delta).
        append(" A").append(bdelta).append(',').append(bdelta).append(getArcString(0,0,1)).
        append(r()-adjWidth).append(',').append(t()+delta).
        append(" L").append(r()-adjWidth).append(',').append(y()).
        append(" Z");
      childG2.setAttribute("d", buf.toString());
      cur.appendChild(childG2);

      childG1 = RTFShapeSVGTranscoder.newPath(doc);
      childG2 = RTFShapeSVGTranscoder.newPath(doc);

      buf.setLength(0);
      buf.append('M').append(l()+delta).append(',').append(t()+adjWidth);
      buf.append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,0)).
        append(l()).append(',').append(t()+adjWidth+delta).
        append(" L").append(l()).append(',').append(b()-adjWidth).
        append(" L").append(r()-delta).append(',').append(b()-adjWidth).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,0)).
        append(r()).append(',').append(b()-adjWidth-delta).
        append(" L").append(r()).append(',').append(t()+delta).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,1)).
        append(r()-delta).append(',').append(t()+adjWidth).append(" Z");
      childG1.setAttribute("d", buf.toString());
      cur.appendChild(childG1);

      buf.setLength(0);
      buf.append('M').append(l()+adjWidth).append(',').append(y()).
        append(" L").append(l()+adjWidth).append(',').append(t()+delta+adjWidth).
        append(" A").append(bdelta).append(',').append(bdelta).append(getArcString(0,0,0)).
        append(l()+delta).append(',').append(t()+delta+adjWidth).
        append(" L").append(l()+delta).append(',').append(y()).append(" Z");
      childG2.setAttribute("d", buf.toString());
      setAdjustColor(childG2,0.8f);
      cur.appendChild(childG2);

      childG1 = RTFShapeSVGTranscoder.newPath(doc);

      buf.setLength(0);
      buf.append(" M").append(l()+adjWidth).append(',').append(t()+adjWidth+delta).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,1)).
        append(l()).append(',').append(t()+adjWidth+delta).
        append(" L").append(l()).append(',').append(b()-delta).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,0)).
        append(l()+adjWidth).append(',').append(b()-delta).append(" Z");
      childG1.setAttribute("d", buf.toString());
      cur.appendChild(childG1);

      setTextBox(l()+adjWidth, t()+adjWidth, r()-adjWidth, b()-adjWidth);
      break;
    }

    case 99:
    case 100:
    {
      // a type 100 shape with its own vertices is drawn as a free-form path
      if (mShapeType == 100 && getProperty("pVerticies") != null) {
        cur = RTFShapeSVGTranscoder.newG(doc);
        Element t = RTFShapeSVGTranscoder.newPath(doc);
        t.setAttribute("d", createFreeformPath(true));
        cur.appendChild(t);
        // This break skips setTextBox, so the free-form variant keeps whatever text box was set
        // before. The key "pVerticies" must match the stored property name exactly.
        break;
      }

      // Since dw = w()/2 - getAdjustWidth(0.25f,3), idx below equals that adjust value. Example
      // with w()=200, h()=100 and an adjust of 50: dw=50, idx=50, idy=25, adj3_w=100, ely=25.
      final float dw = w()/2f-getAdjustWidth(0.25f, 3);
      // A zero w() makes hwRatio infinite or NaN, and every y value derived from it follows.
      float hwRatio = h()/w();
      cur = RTFShapeSVGTranscoder.newPath(doc);
      final float adj3_w = dw+w()*0.25f;

      final float ely = adj3_w*hwRatio/2f;

      float adj1 = 0;
      // Adjust values are divided by 65536 before being used as degrees, so 90 degrees arrives as
      // 5898240. Slot 1 feeds adj1 and slot 0 feeds adj2. Unset slots fall back to 0 and 180
      // degrees.
      if(mAdjusted[1])
        adj1 = mAdjustValue[1]/65536f;
      float adj2 = 180f;
      if(mAdjusted[0])
        adj2 = mAdjustValue[0]/65536f;
      // This is the sweep from adj2 to adj1 in degrees, wrapped into 0..360. With the defaults
      // adj1=0 and adj2=180 it is 0+360-180=180. With adj1=30 and adj2=180 it is 210. With
      // adj1=200 and adj2=180 it is 20. Equal values give 0, not 360.
      float adj2_m_adj1 = adj1 < adj2 ? adj1+360.0f-adj2 : adj1-adj2;
      float idx = w()/2f-dw;
      float idy = idx*hwRatio;

      float elcx = w()/2f;
      float elcy = h()/2f;
      double chorda_x = x();
      double chorda_y = y();

      // angles used.
      double angle_adj1 = -0.017453292519943295*adj1;
      // 0.017453292519943295 is π/180. Both angles are negated and the y terms below subtract
      // their sine, so y ends up as chorda_y + r·sin(degrees). Since SVG y grows downward,
      // positive degrees turn clockwise.
      double angle_adj2 = -0.017453292519943295*adj2;
      double angle_adj2_m_adj1 = 0.017453292519943295*adj2_m_adj1;

      // (adj3_w-dw)/2 is always w()/8, because adj3_w-dw = w()*0.25. The base points therefore sit
      // at radius idx-w()/8 and elcx+w()/8, which is 25 and 125 in the example above.
      double lx1  = chorda_x+(idx-(adj3_w-dw)/2.0)*Math.cos(angle_adj1);
      double lxo1 = chorda_x+idx*Math.cos(angle_adj1);
      double lxc1 = chorda_x+elcx*Math.cos(angle_adj1);
      double lx2  = chorda_x+(elcx+(adj3_w-dw)/2.0)*Math.cos(angle_adj1);
      // The midpoint of the two base points is pushed by ely along (sin, cos) of the start angle.
      // That is perpendicular to the direction (cos, -sin) used for the base points.
      double lx1_2 = (lx1+lx2)/2 + ely*Math.sin(angle_adj1);

      double rxo2 = chorda_x+idx*Math.cos(angle_adj2);
      double rxc2 = chorda_x+elcx*Math.cos(angle_adj2);

      double ty1 = chorda_y-(idy-(adj3_w-dw)/2.0)*Math.sin(angle_adj1);
      double tyo1 = chorda_y-idy*Math.sin(angle_adj1);
      double tyc1 = chorda_y-elcy*Math.sin(angle_adj1);
      double ty2 = chorda_y-(elcy+(adj3_w-dw)/2.0)*Math.sin(angle_adj1);
      double ty1_2 = (ty1+ty2)/2 + ely*Math.cos(angle_adj1);

      double byo2 = chorda_y-idy*Math.sin(angle_adj2);
      double byc2 = chorda_y-elcy*Math.sin(angle_adj2);

      // The large-arc flag is set only when the sweep exceeds π, so exactly 180 degrees uses 0.
      // The inner arc uses sweep flag 0 and the outer arc uses 1, so the two arcs run in opposite
      // directions and the outline closes.
      buf.append('M').append(f2s(lxc1)).append(',').append(f2s(tyc1)).
        append(" L").append(f2s(lx2)).append(',').append(f2s(ty2)).
        append(" L").append(f2s(lx1_2)).append(',').append(f2s(ty1_2)).
        append(" L").append(f2s(lx1)).append(',').append(f2s(ty1)).
        append(" L").append(f2s(lxo1)).append(',').append(f2s(tyo1)).
        append(" A").append(idx).append(' ').append(idy).append(getArcString(0,angle_adj2_m_adj1>Math.PI?1:0,0)).
        append(f2s(rxo2)).append(' ').append(f2s(byo2)).
        append(" L").append(f2s(rxc2)).append(',').append(f2s(byc2)).
        append(" A").append(elcx).append(' ').append(elcy).append(getArcString(0,angle_adj2_m_adj1>Math.PI?1:0,1)).
        append(f2s(lxc1)).append(' ').
        append(f2s(tyc1)).
        append(" Z");
      cur.setAttribute("d", buf.toString());
      // Only some cases assign mLineJoin; the others leave whatever value it already had.
      mLineJoin = "miter";

      // 0.1464466 ≈ (1-1/√2)/2, the same inset factor case 120 uses for its ellipse. For w()=200
      // it is about 29.3 on each side.
      double cdx = w()*0.1464466f, cdy = h()*0.1464466f;
      setTextBox(l()+cdx,t()+cdy,r()-cdx,b()-cdy);
      break;
    }

    case 101:
    {
      cur = RTFShapeSVGTranscoder.newPath(doc);
      // For w()=140, cgdx1=20, so the first arc ends 120 right of l() and the text box spans 40
      // from l().
      float cgdx1 = w()/7f, cgdy1 = h()/7f;
      float cgdx2 = cgdx1*4, cgdx3 = cgdx1*2, cgdx4 = cgdx1*3;
      float cgdy2 = h()/4f, cgdy3 = 0, cgdy4 = h()*0.4f;
      float lx = l(), ty = t()+cgdy4;
      buf.append('M').append(lbs()).append(" L").append(lx).append(',').
        append(ty).append(" A").append(cgdx4).append(' ').append(cgdy4).append(getArcString(0,0,1)).append(l()+cgdx1*6).append(' ').append(ty).
        append(drawArrowString(2, cgdx3, cgdx2, cgdy3, cgdy2)).
        append(" A").append(cgdx1).append(' ').append(cgdy1).append(getArcString(0,0,0)).append(l()+cgdx1*2).append(' ').append(ty).
        append(" L").append(l()+cgdx1*2).append(',').
        append(b()).append(" Z");
      cur.setAttribute("d", buf.toString());
      mLineJoin = "miter";

      setTextBox(l(), ty, l()+cgdx3, b());
      break;
    }

    case 102:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      float adjHg = getAdjustHeight(0.6f);
      float adjHg2 = getAdjustHeight(0.9f,2);
      float adjWidth = getAdjustWidth(2f/3f,3);
      Element childG1 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG2 = RTFShapeSVGTranscoder.newPath(doc);
      cur.appendChild(childG1);
      cur.appendChild(childG2);

      setAdjustColor(childG1, 0.8f);
      // With h()=100 and adjust heights of 60 and 90: cgdx1=90-60-10=20 is the vertical distance
      // between the paired arcs, cgdy1=40 and cgdy2=35. (cgdy1-cgdx1)/2=10 is the extra step taken
      // on each side by the l0 moves.
      float cgdx1 = adjHg2-adjHg-(h()-adjHg2);
      float cgdy1 = h()-adjHg;
      float cgdx2 = w(); // ellipse x-radius
      float cgdy2 = (h() - (adjHg2-adjHg))/2f; // ellipse y-radius

      float ty = t() + cgdy2;
      double rdx = l()+adjWidth;
      // This equals ty + cgdy2·√(1-((w()-adjWidth)/w())²). The acos argument leaves [-1,1] and
      // gives NaN unless adjWidth is between 0 and 2·w(). Example with w()=100, adjWidth≈66.7 and
      // cgdy2=35: rdy≈ty+33.
      double rdy = ty+cgdy2*Math.sin(Math.acos((double)(cgdx2-adjWidth)/cgdx2));

      buf.append('M').append(l()).append(',').append(ty).
        append(" A").append(cgdx2).append(' ').append(cgdy2).append(getArcString(0,0,1)).append(r()).append(' ').append(t()).
        append(" L").append(r()).append(',').append(t()+cgdx1).
        append(" A").append(cgdx2).append(' ').append(cgdy2).append(getArcString(0,0,0)).append(l()).append(' ').append(ty+cgdx1).append(" Z");
      childG1.setAttribute("d", buf.toString());

      buf.setLength(0);
      buf.append('M').append(l()).append(',').append(ty).
        append(" A").append(cgdx2).append(' ').append(cgdy2).append(getArcString(0,0,0)).append(rdx).append(' ').append(rdy).
        append(" l0,").append(-(cgdy1-cgdx1)/2f).
        append(" L").append(r()).append(',').append(b()-cgdy1/2f).
        append(" L").append(rdx).append(',').append(rdy+cgdx1+(cgdy1-cgdx1)/2f).
        append(" l0,").append(-(cgdy1-cgdx1)/2f).
        append(" A").append(cgdx2).append(' ').append(cgdy2).append(getArcString(0,0,1)).append(l()).append(' ').append(ty+cgdx1).
        append(" Z");

      childG2.setAttribute("d", buf.toString());
      double tx = cgdx2*0.06f;
      double tdy = cgdy2*0.65798f;

      setTextBox(l()+tx,t()+tdy,r()-tx,b()-tdy-(cgdy1-cgdx1)/2f);
      break;
    }

    case 103:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      float adjHg = getAdjustHeight(0.6f);
      float adjHg2 = getAdjustHeight(0.9f,2);
      float adjWidth = getAdjustWidth(1f/3f,3);

      Element childG1 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG2 = RTFShapeSVGTranscoder.newPath(doc);
      cur.appendChild(childG1);
      cur.appendChild(childG2);

      setAdjustColor(childG1, 0.8f);
      float cgdx1 = adjHg2-adjHg-(h()-adjHg2);
      float cgdy1 = h()-adjHg;
      float cgdx2 = w(); // ellipse x-radius
      float cgdy2 = (h() - (adjHg2-adjHg))/2f; // ellipse y-radius

      float ty = t() + cgdy2;
      double rdx = l()+adjWidth;
      // Here the acos argument reduces to adjWidth/w(), so adjWidth outside -w()..w() yields NaN.
      double rdy = ty+cgdy2*Math.sin(Math.acos((double)(cgdx2-(w()-adjWidth))/cgdx2));

      buf.append('M').append(r()).append(',').append(ty).
        append(" A").append(cgdx2).append(' ').append(cgdy2).append(getArcString(0,0,0)).append(l()).append(' ').append(t()).
        append(" L").append(l()).append(',').append(t()+cgdx1).
        append(" A").append(cgdx2).append(' ').append(cgdy2).append(getArcString(0,0,1)).append(r()).append(' ').append(ty+cgdx1).append(" Z");
      childG1.setAttribute("d", buf.toString());

      buf.setLength(0);
      buf.append('M').append(r()).append(',').append(ty).
        append(" A").append(cgdx2).append(' ').append(cgdy2).append(getArcString(0,0,1)).append(rdx).append(' ').append(rdy).
        append(" l0,").append(-(cgdy1-cgdx1)/2f).
        append(" L").append(l()).append(',').append(b()-cgdy1/2f).
        append(" L").append(rdx).append(',').append(rdy+cgdx1+(cgdy1-cgdx1)/2f).
        append(" l0,").append(-(cgdy1-cgdx1)/2f).
        append(" A").append(cgdx2).append(' ').append(cgdy2).append(getArcString(0,0,0)).append(r()).append(' ').append(ty+cgdx1).
        append(" Z");

      childG2.setAttribute("d", buf.toString());

      mLineJoin = "miter";

      double tx = cgdx2*0.06f;
      double tdy = cgdy2*0.65798f;

      setTextBox(l()+tx,t()+tdy,r()-tx,b()-tdy-(cgdy1-cgdx1)/2f);
      break;
    }

    case 104:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      float adjWd = getAdjustWidth(0.6f);
      float adjWd2 = getAdjustWidth(0.9f,2);
      float adjHeight = getAdjustHeight(1f/3f,3);

      Element childG1 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG2 = RTFShapeSVGTranscoder.newPath(doc);
      cur.appendChild(childG1);
      cur.appendChild(childG2);

      setAdjustColor(childG1, 0.8f);
      float cgdx1 = adjWd2-adjWd-(w()-adjWd2);
      float cgdx2 = w()-adjWd;
      float cgdx3 = (w()-(adjWd2-adjWd))/2f; // ellipse x-radius
      float cgdy2 = h(); // ellipse y-radius

      float rx = l()+cgdx3;
      double cgdy1 = t()+adjHeight;
      // ry holds an x coordinate, rx + cgdx3·√(1-(adjHeight/h())²), where the path leaves the arc
      // at height cgdy1. adjHeight outside -h()..h() yields NaN.
      double ry = rx+cgdx3*Math.sin(Math.acos((double)(cgdy2-(h()-adjHeight))/cgdy2));

      buf.append('M').append(rx).append(',').append(b()).
        append(" A").append(cgdx3).append(' ').append(cgdy2).append(getArcString(0,0,1)).append(l()).append(' ').append(t()).
        append(" L").append(l()+cgdx1).append(',').append(t()).
        append(" A").append(cgdx3).append(' ').append(cgdy2).append(getArcString(0,0,0)).append(rx+cgdx1).append(' ').append(b()).
        append(" Z");
      childG1.setAttribute("d", buf.toString());

      buf.setLength(0);
      buf.append('M').append(rx).append(',').append(b()).
        append(" A").append(cgdx3).append(' ').append(cgdy2).append(getArcString(0,0,0)).append(ry).append(' ').append(cgdy1).
        append(" l").append(-(cgdx2-cgdx1)/2f).append(",").append(0).
        append(" L").append(r()-cgdx2/2f).append(',').append(t()).
        append(" L").append(ry+cgdx1+(cgdx2-cgdx1)/2f).append(',').append(cgdy1).
        append(" l").append(-(cgdx2-cgdx1)/2f).append(",").append(0).
        append(" A").append(cgdx3).append(' ').append(cgdy2).append(getArcString(0,0,1)).append(rx+cgdx1).append(' ').append(b()).
        append(" Z");

      childG2.setAttribute("d", buf.toString());
      mLineJoin = "miter";

      double tx = cgdx3*0.5;
      double tdy = cgdy2*0.134f;
      setTextBox(l()+tx,t()+tdy,r()-tx-(cgdx2-cgdx1)/2f,b()-tdy);
      break;
    }

    case 105:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      float adjWd = getAdjustWidth(0.6f);
      float adjWd2 = getAdjustWidth(0.9f,2);
      float adjHeight = getAdjustHeight(2f/3f,3);

      Element childG1 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG2 = RTFShapeSVGTranscoder.newPath(doc);
      cur.appendChild(childG1);
      cur.appendChild(childG2);

      setAdjustColor(childG1, 0.8f);
      float cgdx1 = adjWd2-adjWd-(w()-adjWd2);
      float cgdx2 = w()-adjWd;
      float cgdx3 = (w()-(adjWd2-adjWd))/2f; // ellipse x-radius
      float cgdy2 = h(); // ellipse y-radius

      float rx = l()+cgdx3;
      double cgdy1 = t()+adjHeight;
      // Here the acos argument is (h()-adjHeight)/h(), so adjHeight must stay within 0..2·h().
      double ry = rx+cgdx3*Math.sin(Math.acos((double)(cgdy2-adjHeight)/cgdy2));

      buf.append('M').append(rx).append(',').append(t()).
        append(" A").append(cgdx3).append(' ').append(cgdy2).append(getArcString(0,0,0)).append(l()).append(' ').append(b()).
        append(" L").append(l()+cgdx1).append(',').append(b()).
        append(" A").append(cgdx3).append(' ').append(cgdy2).append(getArcString(0,0,1)).append(rx+cgdx1).append(' ').append(t()).
        append(" Z");
      childG1.setAttribute("d", buf.toString());

      buf.setLength(0);
      buf.append('M').append(rx).append(',').append(t()).
        append(" A").append(cgdx3).append(' ').append(cgdy2).append(getArcString(0,0,1)).append(ry).append(' ').append(cgdy1).
        append(" l").append(-(cgdx2-cgdx1)/2f).append(",").append(0).
        append(" L").append(r()-cgdx2/2f).append(',').append(b()).
        append(" L").append(ry+cgdx1+(cgdx2-cgdx1)/2f).append(',').append(cgdy1).
        append(" l").append(-(cgdx2-cgdx1)/2f).append(",").append(0).
        append(" A").append(cgdx3).append(' ').append(cgdy2).append(getArcString(0,0,0)).append(rx+cgdx1).append(' ').append(t()).
        append(" Z");
      childG2.setAttribute("d", buf.toString());
      mLineJoin = "miter";

      double tx = cgdx3*0.5f;
      double tdy = cgdy2*0.134f;
      setTextBox(l()+tx,t()+tdy,r()-tx-(cgdx2-cgdx1)/2f,b()-tdy);
      break;
    }

    case 106:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      // first pass fills the outline without stroke, second pass strokes it without fill
      for(int j=0;j<2;j++){
        Element childG1 = RTFShapeSVGTranscoder.newPath(doc);
        double currx, curry;
        double cdx = w()*SHP_CLOUD_CALLOUT_POINTS[0];
        double cdy = h()*SHP_CLOUD_CALLOUT_POINTS[1];

        buf.append(" M").append(l()+cdx).append(',').append(t()+cdy);

        // In the fill pass, each bump is joined to the previous end with L, giving one outline to
        // fill. In the stroke pass, M starts each bump as its own subpath, so the straight chords
        // between bumps are not stroked.
        String cmdStr = j>0?" M":" L";
        for(int i=0; i<SHP_CLOUD_CALLOUT_POINTS.length; i+=6) {
          double x1 = w()*SHP_CLOUD_CALLOUT_POINTS[i], y1 = h()*SHP_CLOUD_CALLOUT_POINTS[i+1];
          double x2 = w()*SHP_CLOUD_CALLOUT_POINTS[i+2], y2 = h()*SHP_CLOUD_CALLOUT_POINTS[i+3];
          float control_ect = SHP_CLOUD_CALLOUT_POINTS[i+4], control_offset = w()*control_ect*SHP_CLOUD_CALLOUT_POINTS[i+5];
          // atan only covers -90..90 degrees, so normferMod flips the offset when x2 is not above
          // x1. This keeps the offset on the same side of the direction of travel. A chord with x2
          // equal to x1 divides by zero and gives ±90 degrees; coincident end points give NaN.
          double thita1 = Math.atan((y2-y1)/(x2-x1));
          float normferMod = x2>x1?1f:-1f;
          // first control point
          double cx = x1+control_offset*Math.sin(thita1)*normferMod, cy = y1-control_offset*Math.cos(thita1)*normferMod;
          // second control point
          double cx2 = x2+control_offset*Math.sin(thita1)*normferMod, cy2 = y2-control_offset*Math.cos(thita1)*normferMod;
          // Each control point is pulled 1/8 of the way toward the other one, rather than using
          // cx,cy and cx2,cy2 directly.
          double cdx2 = cx2-cx;
          double cdy2 = cy2-cy;
          buf.append(cmdStr).append(l()+x1).append(',').append(t()+y1).append(" C").
            append(l()+(cx+cdx2/8.)).append(',').append(t()+(cy+cdy2/8.)).append(' '). // first cubic control point
            append(l()+(cx2-cdx2/8.)).append(',').append(t()+(cy2-cdy2/8.)).append(' '). // second cubic control point
            append(l()+(x2)).append(',').append(t()+(y2));
        } // for all point.

        // back at the first point, so close the path.
        currx = l()+w()*SHP_CLOUD_CALLOUT_POINTS[0];
        curry = t()+h()*SHP_CLOUD_CALLOUT_POINTS[1];
        // This Z closes only the subpath started by the M just before it. The fill pass's outline
        // is closed implicitly when SVG fills it.
        buf.append(" M").append(currx).append(',').append(curry);
        buf.append(" Z");
        childG1.setAttribute("d", buf.toString());
        buf.setLength(0);
        if(j==0) {
          childG1.setAttribute("stroke","none");
        } else {
          childG1.setAttribute("fill","none");
        }
        cur.appendChild(childG1);
      }

      // draw the thought balloons.
      double thoughtBalloonCX = l()+getAdjustWidth(1f/16);
      double thoughtBalloonCY = t()+getAdjustHeight(19f/16,2);
      // This is the direction from (x(), y()) to the adjust point, and thoughtBalloonDX restores
      // the half-plane that atan loses. Equal x values divide by zero. An adjust point equal to
      // (x(), y()) gives NaN coordinates.
      double thoughtBalloonThita1 = Math.atan((thoughtBalloonCY-y())/
                                              (thoughtBalloonCX-x()));

      float thoughtBalloonDX = thoughtBalloonCX>x()?1f:-1f;
      double thoughtBalloonX = x()+w()*Math.cos(thoughtBalloonThita1)/2.*thoughtBalloonDX;
      double thoughtBalloonY = y()+h()*Math.sin(thoughtBalloonThita1)/2.*thoughtBalloonDX;

      // The position factor interpolates linearly from (thoughtBalloonX, thoughtBalloonY) at 0 to
      // (thoughtBalloonCX, thoughtBalloonCY) at 1; for example, 0.5 puts the centre halfway.
      for (int i=0; i<SHP_CLOUD_CALLOUT_RADIUS.length; i+=2) {
        Element childG2 = FOTemplate.createSVGElement(doc, "ellipse");
        double currx, curry;
        childG2.setAttribute("rx",RTFShapeProperties.mS(w()*SHP_CLOUD_CALLOUT_RADIUS[i]));
        childG2.setAttribute("ry",RTFShapeProperties.mS(h()*SHP_CLOUD_CALLOUT_RADIUS[i]));
        // set center

        currx = thoughtBalloonX+(thoughtBalloonCX-thoughtBalloonX)*SHP_CLOUD_CALLOUT_RADIUS[i+1];
        curry = thoughtBalloonY+(thoughtBalloonCY-thoughtBalloonY)*SHP_CLOUD_CALLOUT_RADIUS[i+1];

        childG2.setAttribute("cx",RTFShapeProperties.mS(currx));
        childG2.setAttribute("cy",RTFShapeProperties.mS(curry));

        cur.appendChild(childG2);
      }

      setTextBox(l()+w()*0.125f,t()+h()*0.1666667f,r()-w()*0.21875f,b()-h()*0.2083333f);
      break;
    }

    case 107:
    {
      float dw = getAdjustWidth(0.25f);
      float dh = getAdjustHeight(0.25f,2);
      float bt = h()-getAdjustHeight(0.875f,3);
      float ldx = w()/8f;
      float ldy = h()/8f;
      cur = RTFShapeSVGTranscoder.newG(doc);
      Element childG1 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG2 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG3 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG4 = RTFShapeSVGTranscoder.newPath(doc);

      buf.append('M').append(l()+dw).append(',').append(t()+ldy).
        append(" L").append(l()+dw+ldx).append(',').append(t()+ldy).
        append(" L").append(l()+dw+ldx).append(',').append(y()).
        append(" L").append(l()+dw).append(',').append(y()).
        append(" Z");
      childG1.setAttribute("d", buf.toString());

      setAdjustColor(childG1, 0.8f);

      buf.setLength(0);
      buf.append('M').append(r()-dw).append(',').append(t()+ldy).
        append(" L").append(r()-dw-ldx).append(',').append(t()+ldy).
        append(" L").append(r()-dw-ldx).append(',').append(y()).
        append(" L").append(r()-dw).append(',').append(y()).
        append(" Z");
      childG2.setAttribute("d", buf.toString());
      setAdjustColor(childG2, 0.8f);

      buf.setLength(0);

      // This equals (ldy² + (w()/2)²)/(2·ldy), the radius of a circular arc that rises ldy over a
      // half-chord of w()/2. Example with w()=200 and h()=80: ldy=10, so dy=(100+10000)/20=505. A
      // zero ldy gives NaN.
      double dy = ldy/(1f-Math.cos(2*Math.atan(ldy/(w()/2.0))));
      double arc_wy = bt/(1f-Math.cos(2*Math.atan(bt/(w()/2.0))));
      // arc_wx is this arc's rise over the shorter half-chord w()/2-dw, that is arc_wy - √(arc_wy²
      // - (w()/2-dw)²). For a positive rise the radius is never below w()/2, so asin stays in
      // range while dw lies between 0 and w().
      double arc_wx = arc_wy*(1f-Math.cos(Math.asin((w()/2f-dw)/arc_wy)));
      // This is the rise of the dy arc over 0.75·w()/2. With dy=505 and w()=200 it is
      // 505-√(505²-75²)≈5.6, so ady≈4.4.
      double ady = ldy-dy*(1f-Math.cos(Math.asin(w()/2.0*0.75/dy)));
      buf.append('M').append(lts()).
        append(" A").append(dy).append(',').append(dy).append(getArcString(0,0,0)).append(l()+dw+ldx).append(',').append(t()+ldy).
        append(" L").append(l()+dw).append(',').append(t()+dh-arc_wx).
        append(" L").append(l()+dw).append(',').append(y()).
        append(" L").append(r()-dw).append(',').append(y()).
        append(" L").append(r()-dw).append(',').append(t()+dh-arc_wx).
        append(" L").append(r()-dw-ldx).append(',').append(t()+ldy).
        append(" A").append(dy).append(',').append(dy).append(getArcString(0,0,0)).append(rts()).
        append(" L").append(r()-ldx).append(',').append(y()-dh/2f+ady).
        append(" L").append(r()).append(',').append(b()-dh).
        append(" A").append(dy).append(',').append(dy).append(getArcString(0,0,1)).append(l()).append(',').append(b()-dh).
        append(" L").append(l()+ldx).append(',').append(y()-dh/2f+ady).
        append(" Z");
      childG3.setAttribute("d", buf.toString());

      buf.setLength(0);
      buf.append('M').append(l()+dw).append(',').append(t()+dh-arc_wx).
        append(" A").append(arc_wy).append(',').append(arc_wy).append(getArcString(0,0,0)).append(r()-dw).append(',').append(t()+dh-arc_wx).
        append(" L").append(r()-dw).append(',').append(b()-arc_wx).
        append(" A").append(arc_wy).append(',').append(arc_wy).append(getArcString(0,0,1)).append(l()+dw).append(',').append(b()-arc_wx).
        append(" Z");
      childG4.setAttribute("d", buf.toString());


      cur.appendChild(childG1);
      cur.appendChild(childG2);
      cur.appendChild(childG3);
      cur.appendChild(childG4);
      setTextBox(l()+dw, t()+dh, r()-dw, b()-arc_wx);

      break;
    }

    case 108:
    {
      float dw = getAdjustWidth(0.25f);
      float bt = h()-getAdjustHeight(0.75f,2);
      float dh = getAdjustHeight(0.125f,3);
      float ldx = w()/8f;
      float ldy = h()/8f;
      cur = RTFShapeSVGTranscoder.newG(doc);
      Element childG1 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG2 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG3 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG4 = RTFShapeSVGTranscoder.newPath(doc);

      buf.append('M').append(l()+dw).append(',').append(b()-ldy).
        append(" L").append(l()+dw+ldx).append(',').append(b()-ldy).
        append(" L").append(l()+dw+ldx).append(',').append(y()).
        append(" L").append(l()+dw).append(',').append(y()).
        append(" Z");
      childG1.setAttribute("d", buf.toString());

      setAdjustColor(childG1, 0.8f);
      buf.setLength(0);

      buf.append('M').append(r()-dw).append(',').append(b()-ldy).
        append(" L").append(r()-dw-ldx).append(',').append(b()-ldy).
        append(" L").append(r()-dw-ldx).append(',').append(y()).
        append(" L").append(r()-dw).append(',').append(y()).
        append(" Z");
      childG2.setAttribute("d", buf.toString());
      setAdjustColor(childG2, 0.8f);

      buf.setLength(0);

      // This uses the same radius and rise formulas as case 107, with dh as the rise instead of
      // bt.
      double dy = ldy/(1f-Math.cos(2*Math.atan(ldy/(w()/2.0))));
      double arc_wy = dh/(1f-Math.cos(2*Math.atan(dh/(w()/2.0))));
      double arc_wx = arc_wy*(1f-Math.cos(Math.asin((w()/2f-dw)/arc_wy)));
      double ady = ldy-dy*(1f-Math.cos(Math.asin(w()/2.0*0.75/dy)));
      buf.append('M').append(lbs()).
        append(" A").append(dy).append(',').append(dy).append(getArcString(0,0,1)).append(l()+dw+ldx).append(',').append(b()-ldy).
        append(" L").append(l()+dw).append(',').append(b()-bt+arc_wx).
        append(" L").append(l()+dw).append(',').append(y()).
        append(" L").append(r()-dw).append(',').append(y()).
        append(" L").append(r()-dw).append(',').append(b()-bt+arc_wx).
        append(" L").append(r()-dw-ldx).append(',').append(b()-ldy).
        append(" A").append(dy).append(',').append(dy).append(getArcString(0,0,1)).append(rbs()).
        append(" L").append(r()-ldx).append(',').append(y()+bt/2f-ady).
        append(" L").append(r()).append(',').append(t()+bt).
        append(" A").append(dy).append(',').append(dy).append(getArcString(0,0,0)).append(l()).append(',').append(t()+bt).
        append(" L").append(l()+ldx).append(',').append(y()+bt/2f-ady).
        append(" Z");
      childG3.setAttribute("d", buf.toString());

      buf.setLength(0);
      buf.append('M').append(l()+dw).append(',').append(b()-bt+arc_wx).
        append(" A").append(arc_wy).append(',').append(arc_wy).append(getArcString(0,0,1)).append(r()-dw).append(',').append(b()-bt+arc_wx).
        append(" L").append(r()-dw).append(',').append(t()+arc_wx).
        append(" A").append(arc_wy).append(',').append(arc_wy).append(getArcString(0,0,0)).append(l()+dw).append(',').append(t()+arc_wx).
        append(" Z");
      childG4.setAttribute("d", buf.toString());


      cur.appendChild(childG1);
      cur.appendChild(childG2);
      cur.appendChild(childG3);
      cur.appendChild(childG4);
      setTextBox(l()+dw, b()-bt, r()-dw, t()+arc_wx);

      break;
    }

    case 109:
      cur = RTFShapeSVGTranscoder.newRect(doc);
      cur.setAttribute("x", RTFShapeProperties.mS(l()));
      cur.setAttribute("y", RTFShapeProperties.mS(t()));
      cur.setAttribute("width", RTFShapeProperties.mS(w()));
      cur.setAttribute("height", RTFShapeProperties.mS(h()));
      mLineJoin = "miter";
      setTextBox(l(), t(), r(), b());
      break;

    case 110:
    {
      cur = RTFShapeSVGTranscoder.newPath(doc);
      buf.append('M').append(x()).append(',').append(t()).
        append(" L").append(r()).append(',').append(y()).
        append(" L").append(x()).append(',').append(b()).
        append(" L").append(l()).append(',').append(y()).
        append(" Z");
      cur.setAttribute("d", buf.toString());
      mLineJoin = "miter";
      setTextBox(l()+w()/4f, t()+h()/4f, r()-w()/4f, b()-h()/4f);
      break;
    }

    case 111:
    {
      float dw = getAdjustWidth(1f/5f);
      cur = RTFShapeSVGTranscoder.newPath(doc);
      buf.append('M').append(l()+dw).append(',').append(t()).
        append(" L").append(rts()).
        append(" L").append(r()-dw).append(',').append(b()).
        append(" L").append(lbs()).
        append(" Z");
      cur.setAttribute("d", buf.toString());
      setTextBox(l()+dw,t(),r()-dw,b());
      break;
    }

    case 112:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      Element childG1 = FOTemplate.createSVGElement(doc, "rect");
      childG1.setAttribute("x", RTFShapeProperties.mS(l()));
      childG1.setAttribute("y", RTFShapeProperties.mS(t()));
      childG1.setAttribute("width", RTFShapeProperties.mS(w()));
      childG1.setAttribute("height", RTFShapeProperties.mS(h()));
      cur.appendChild(childG1);

      Element childG2 = FOTemplate.createSVGElement(doc, "line");
      float dw = w()/8f;
      childG2.setAttribute("x1",RTFShapeProperties.mS(l()+dw));
      childG2.setAttribute("x2",RTFShapeProperties.mS(l()+dw));
      childG2.setAttribute("y1",RTFShapeProperties.mS(t()));
      childG2.setAttribute("y2",RTFShapeProperties.mS(b()));

      // the second line is a copy of the first one moved to the right side
      Element childG3 = (Element)childG2.cloneNode(true);
      // The deep clone keeps y1 and y2; only the x values are replaced.
      childG3.setAttribute("x1",RTFShapeProperties.mS(r()-dw));
      childG3.setAttribute("x2",RTFShapeProperties.mS(r()-dw));

      // childG1 is already a child, so appending it again moves it rather than duplicating it. The
      // group ends with one rect followed by the two lines.
      cur.appendChild(childG1);
      cur.appendChild(childG2);
      cur.appendChild(childG3);
      setTextBox(l()+dw,t(),r()-dw,b());
      break;
    }

    case 113:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      Element childG1 = FOTemplate.createSVGElement(doc, "rect");
      childG1.setAttribute("x", RTFShapeProperties.mS(l()));
      childG1.setAttribute("y", RTFShapeProperties.mS(t()));
      childG1.setAttribute("width", RTFShapeProperties.mS(w()));
      childG1.setAttribute("height", RTFShapeProperties.mS(h()));
      cur.appendChild(childG1);

      Element childG2 = FOTemplate.createSVGElement(doc, "line");
      // The same dw, taken from w(), sets both the vertical line's x and the horizontal line's y.
      // For example, w()=160 gives 30 for both, whatever h() is.
      float dw = w()*3f/16f;
      childG2.setAttribute("x1",RTFShapeProperties.mS(l()+dw));
      childG2.setAttribute("x2",RTFShapeProperties.mS(l()+dw));
      childG2.setAttribute("y1",RTFShapeProperties.mS(t()));
      childG2.setAttribute("y2",RTFShapeProperties.mS(b()));

      Element childG3 = FOTemplate.createSVGElement(doc, "line");
      childG3.setAttribute("x1",RTFShapeProperties.mS(l()));
      childG3.setAttribute("x2",RTFShapeProperties.mS(r()));
      childG3.setAttribute("y1",RTFShapeProperties.mS(t()+dw));
      childG3.setAttribute("y2",RTFShapeProperties.mS(t()+dw));

      cur.appendChild(childG1);
      cur.appendChild(childG2);
      cur.appendChild(childG3);
      setTextBox(l()+dw,t()+dw,r(),b());
      break;
    }

    case 114:
    {
      cur = RTFShapeSVGTranscoder.newPath(doc);
      // 0.66667 ≈ 2/3 places the second curve's control points 2/3 of dy1 below or_y_2. The text
      // box stops at b()-dy1. For h()=100, dy1=20.
      float dy1 = h()/5f;
      double or_x_1 = r()    ; double or_y_1 = b()-dy1;
      double or_x_2 = x()    ; double or_y_2 = b()-dy1/2f;
      double or_x_3 = l();

      buf.append('M').append(lts()).append(" L").append(rts()).append(" L").
        append(or_x_1).append(',').append(or_y_1).append(" C").
        append((or_x_1+or_x_2)/2.).append(' ').append(or_y_1).append(' ').
        append(or_x_2).append(' ').append(or_y_2).append(' ').append(or_x_2).append(' ').append(or_y_2).append(" C").
        append((or_x_2+or_x_3)/2.).append(' ').append(or_y_2+dy1*0.66667).append(' ').
        append((or_x_2+or_x_3)/2.).append(' ').append(or_y_2+dy1*0.66667).append(' ').
        append(or_x_3).append(' ').append(or_y_2)
        .append(" Z");
      cur.setAttribute("d", buf.toString());

      setTextBox(l(),t(),r(),b()-dy1);
      break;
    }

    case 115:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      float coll_outter_w = 0.08f*w();    // 8% of w()
      float coll_out_h  = 0.08f*h();
      // After removing 2·coll_out_h, a fifth of the remaining height is kept below the curves. For
      // h()=100, coll_out_h=8 and coll_contract_h=16.8.
      float coll_contract_h = (h()-2f*coll_out_h)/5f;
      // i=0 is drawn first and i=2 last, so each later path paints over the earlier one. The text
      // box below matches the i=2 path. The float i takes 0, 1 and 2 exactly.
      for(float i=0; i<3; i++) {
        double col_rx,col_ry;
        col_rx = (double)r()-i*coll_outter_w;
        col_ry = b()-coll_contract_h-(2f-i)*coll_out_h;

        double mycollatex = (double)x()-i*coll_outter_w/2f;
        double mycollatey = b()-coll_contract_h/2f-(2f-i)*coll_out_h;

        double col_lx, col_ly;
        col_lx = (double)l()+(2f-i)*coll_outter_w;
        col_ly = mycollatey;

        Element shpColItem = newPath(doc);
        buf.append('M').append(l()+(2f-i)*coll_outter_w).append(',').append(t()+i*coll_out_h).
          append(" L").append(r()-i*coll_outter_w).append(',').append(t()+i*coll_out_h).
          append(" L").append(col_rx).append(',').append(col_ry).
          append(" C").append((col_rx+mycollatex)/2.).append(' ').append(col_ry).
          append(' ').append(mycollatex).append(' ').append(mycollatey).
          append(' ').append(mycollatex).append(' ').append(mycollatey).
          append(" C").append((mycollatex+col_lx)/2.).append(' ').append(mycollatey+coll_contract_h*0.66667).
          append(' ').append((mycollatex+col_lx)/2.).append(' ').append(mycollatey+coll_contract_h*0.66667).
          append(' ').append(col_lx).append(' ').append(col_ly).
          append(" Z");

        shpColItem.setAttribute("d", buf.toString());
        buf.setLength(0);
        cur.appendChild(shpColItem);
      }
      setTextBox(l(),t()+2f*coll_out_h,r()-2f*coll_outter_w,b()-coll_contract_h);
      break;
    }

    case 116:
    {
      cur = RTFShapeSVGTranscoder.newPath(doc);
      float sj_dx = w()/5f;
      buf.append('M').append(l()+sj_dx).append(',').append(t()).
        append(" L").append(r()-sj_dx).append(',').append(t()).
        append(" A").append(sj_dx).append(' ').append(h()/2f).append(getArcString(0,0,1)).
        append(r()-sj_dx).append(' ').append(b()).
        append(" L").append(l()+sj_dx).append(',').append(b()).
        append(" A").append(sj_dx).append(' ').append(h()/2f).append(getArcString(0,0,1)).
        append(l()+sj_dx).append(' ').append(t());
      cur.setAttribute("d", buf.toString());
      setTextBox(l()+sj_dx,t(),r()-sj_dx,b());
      break;
    }

    case 117:
    {
      cur = RTFShapeSVGTranscoder.newPath(doc);
      float or_adjust = getAdjustWidth(1f/5f);
      buf.append('M').append(l()+or_adjust).append(',').append(t()).
        append(" L").append(r()-or_adjust).append(',').append(t()).
        append(" L").append(r()).append(',').append(y()).
        append(" L").append(r()-or_adjust).append(',').append(b()).
        append(" L").append(l()+or_adjust).append(',').append(b()).
        append(" L").append(l()).append(',').append(y()).
        append(" Z");
      cur.setAttribute("d", buf.toString());
      setTextBox(l()+or_adjust,t(),r()-or_adjust,b());
      break;
    }

    case 118:
    {
      cur = RTFShapeSVGTranscoder.newPath(doc);
      float oncon_dy = h()/5f;
      buf.append('M').append(l()).append(',').append(t()+oncon_dy).
        append(" L").append(rts()).
        append(" L").append(rbs()).
        append(" L").append(lbs()).
        append(" Z");
      cur.setAttribute("d", buf.toString());
      setTextBox(l(),t()+oncon_dy,r(),b());
      break;
    }

    case 119:
    {
      cur = RTFShapeSVGTranscoder.newPath(doc);
      float ptape_dx = getAdjustWidth(0.2f);
      buf.append('M').append(lts()).
        append(" L").append(rts()).
        append(" L").append(r()-ptape_dx).append(',').append(b()).
        append(" L").append(l()+ptape_dx).append(',').append(b()).
        append(" Z");
      cur.setAttribute("d", buf.toString());
      setTextBox(l()+ptape_dx,t(),r()-ptape_dx,b());
      break;
    }

    case 120:
    {
      cur = FOTemplate.createSVGElement(doc,"ellipse");
      cur.setAttribute("rx", RTFShapeProperties.mS(w()/2.f));
      cur.setAttribute("ry", RTFShapeProperties.mS(h()/2.f));
      cur.setAttribute("cx", RTFShapeProperties.mS(x()));
      cur.setAttribute("cy", RTFShapeProperties.mS(y()));
      // A point at 45 degrees on an ellipse with x-radius w()/2 lies w()/2·(1-1/√2) ≈ 0.14644·w()
      // inside the ellipse's horizontal extent, and likewise for h(). So the text box corners
      // touch the ellipse; for w()=200 the inset is about 29.3.
      double cdx = 0.14644f*w();
      double cdy = 0.14644f*h();
      setTextBox(l()+cdx,t()+cdy,r()-cdx,b()-cdy);
      break;
    }

    default:
      break;
    }

    return cur;
  }

}
