/*
 * Draws the borders of layout areas through a Generator, first fixing each border's four side
 * rectangles and then drawing them. computeBorder turns an area rectangle, padding and border into
 * one rectangle per side. outBorders gathers containers, either one or all borders in a TableArea
 * subtree, and draws them in reverse order. For passes other than 1, the processBorder*Interect
 * methods first settle overlaps between segments whose style is above 7 by setting clip
 * rectangles; EMPTY_RECT marks a hidden segment. renderBorder then draws each side with the dash,
 * stripe or solid style and nulls the segment and clip rectangles, so computeBorder must run again
 * before a border is drawn a second time.
 */
package oracle.apps.xdo.template.fo.area;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.template.fo.datatype.AreaRectangle;
import oracle.apps.xdo.template.fo.datatype.Border;
import oracle.apps.xdo.template.fo.datatype.BorderContainer;
import oracle.apps.xdo.template.fo.datatype.Color;
import oracle.apps.xdo.template.fo.datatype.Edge;
import oracle.apps.xdo.template.fo.datatype.Padding;

public class BorderArea
{
  public static final String RCS_ID = "$Header: BorderArea.java 115.1 2006/08/19 03:09:32 devuser noship $";
  /**
   * Records RCS_ID with VersionInfo under this package name when the class is loaded.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");


  /**
   * Computes the side rectangles of one border, but draws it only on pass 1; on other passes the
   * rectangles stay set for a later table-wide outBorders call. A null border does nothing.
   */
  protected static void outBorder( final Generator out, final AreaRectangle rect, 
                                   final Padding padding, final BorderContainer border,
                                   final int pass )
  {
    if( border == null )
      return;

    // Geometry must be set before any drawing, because renderBorder skips a side whose rectangle
    // is null.
    computeBorder( rect, padding, border);

    if( pass == 1 )
    {
      // A one-element vector lets the shared outBorders path draw a single container; on pass 1
      // that path skips all overlap processing.
      final Vector borders = new Vector(1);
      borders.addElement( border );
      outBorders( out, borders, pass );
    }

  }


  /**
   * Places each non-null side as a strip along the inner edge of the rectangle that results after
   * padding and border are added. Any side whose style is complex marks the container as not
   * simple, which outBorders later uses to decide whether to resolve overlaps.
   */
  private static void computeBorder( final AreaRectangle view, final Padding padding, final BorderContainer border )
  {
    if( border == null ) return;

    // area is the caller's own rectangle object, so whatever addPadding and addBorder do to it is
    // visible to the caller after this returns.
    final AreaRectangle area = view;

    area.addPadding( padding );
    area.addBorder( border );

    Border target;
    int w, h;
    int x, y;

    // Top strip: full area width, border-width high, at the area origin. The top and left strips
    // both start at (area.x, area.y), so they share the corner square.
    target = border.mTop;
    if( target != null )
    {
      h = target.getWidth();
      w = area.width;
      x = area.x;
      y = area.y;
      target.setRectangle( new AreaRectangle( x, y, w, h ) );

      // One complex side is enough to flag the whole container; the flag is only ever cleared
      // here, never set back to true.
      if( target.isComplexBorder() )
        border.setOnlySimpleBorder( false );
    }

    target = border.mRight;
    if( target != null )
    {
      w = target.getWidth();
      h = area.height;
      // Right strip hugs the right edge: with area.x=0, width=10000 and a border width of 500,
      // x=9500 and the strip covers 9500..10000 over the full height.
      x = area.x + area.width - w;
      y = area.y;
      target.setRectangle( new AreaRectangle( x, y, w, h ) );

      if( target.isComplexBorder() )
        border.setOnlySimpleBorder( false );
    }

    target = border.mBottom;
    if( target != null )
    {
      h = target.getWidth();
      w = area.width;
      x = area.x;
      // Bottom strip sits border-width above the bottom edge, e.g. y=0, height=8000, width 300
      // gives y=7700.
      y = area.y + area.height - h;
      target.setRectangle( new AreaRectangle( x, y, w, h ) );

      if( target.isComplexBorder() )
        border.setOnlySimpleBorder( false );
    }

    // Left strip spans the full height from the area origin, overlapping the top and bottom strips
    // at both corners.
    target = border.mLeft;
    if( target != null )
    {
      w = target.getWidth();
      h = area.height;
      x = area.x;
      y = area.y;
      target.setRectangle( new AreaRectangle( x, y, w, h ) );

      if( target.isComplexBorder() )
        border.setOnlySimpleBorder( false );
    }
  }

  /**
   * Draws every border found in the table's area tree in one batch, so that overlaps between cells
   * and the table can be resolved across containers.
   */
  protected static void outBorders( final Generator gen, final TableArea table, final int pass )
  {
    final Vector borders = new Vector();

    // The vector is filled in pre-order, so the table's own border comes first, followed by those
    // of its descendants.
    collectBorders( borders, table );

    outBorders( gen, borders, pass );
  }

  /**
   * Walks the area tree depth-first, adding each non-null mBorder before visiting the children in
   * order; children are cast to AreaObject.
   */
  private static void collectBorders( final Vector borders, final AreaObject area )
  {
    if( area.mBorder != null )
      borders.addElement( area.mBorder );

    if( area.mChildren != null )
    {
      for( int i = 0, size = area.mChildren.size(); i < size; i++ )
      {
        collectBorders( borders, (AreaObject) area.mChildren.elementAt( i ) );
      }
    }
  }

  /**
   * For passes other than 1, clips overlapping segments first, then draws all containers from the
   * last collected to the first.
   */
  private static void outBorders( final Generator gen, final Vector borders, final int pass )
  {
    BorderContainer border;
    BorderContainer border2;
    boolean complexBordersPresent = false;
    int size = borders.size();

    // On pass 1 no clip rectangles are computed, so every segment is drawn in full.
    if( pass != 1 )
    {
      // Find borders which have advanced border.
      for( int i = 0; i < size; i++ )
      {
        // First the corners within each complex container are resolved, which also tells whether
        // any cross-container work is needed.
        border = (BorderContainer)borders.elementAt( i );

        if( !border.hasOnlySimpleBorder() )
        {
          processBorderContainerInterect( border );
          complexBordersPresent = true;
        }
      }

      // Pairs are compared only when at least one container is complex; each unordered pair is
      // visited once (j starts at i+1), giving n*(n-1)/2 comparisons for n borders.
      if( complexBordersPresent )
      {
        // Adjust the border segments subtract area overlaping
        // another border's segment.
        for( int i = 0; i < size; i++ )
        {
          // All pairs go through even if only one container is complex; pairs where both segments
          // have style 7 or lower return early in processBorderInterect.
          border = (BorderContainer) borders.elementAt( i );
          for( int j = i+1; j < size; j++ )
          {
            border2 = (BorderContainer) borders.elementAt( j );
            processBorderContainerInterect( border, border2 );
          }
        }
      }
    }


    // Draw from back to front
    for( int i = size-1; i >= 0; i-- )
    {
      // Reverse order means the first collected container, the table's own border, is drawn last
      // and so lies over its descendants' borders.
      border = (BorderContainer) borders.elementAt( i );
      renderBorder( gen, border, pass );
    }
  }

  /**
   * Checks each side of b1 against each side of b2 (sixteen checks). The opposite-side pairs run
   * in both directions so that either container's segment can be line1, since the same-style
   * branch clips by line1's side.
   */
  private static void processBorderContainerInterect( final BorderContainer b1,
                                                     final BorderContainer b2 )
  {
    processBorderInterect( b1, b2, b1.mTop, b2.mBottom );
    processBorderInterect( b2, b1, b2.mTop, b1.mBottom );
    processBorderInterect( b1, b2, b1.mLeft, b2.mRight );
    processBorderInterect( b2, b1, b2.mLeft, b1.mRight );

    processBorderInterect( b1, b2, b1.mTop, b2.mLeft );
    processBorderInterect( b1, b2, b1.mTop, b2.mRight );
    processBorderInterect( b1, b2, b1.mBottom, b2.mLeft );
    processBorderInterect( b1, b2, b1.mBottom, b2.mRight );

    processBorderInterect( b1, b2, b1.mTop, b2.mTop );
    processBorderInterect( b1, b2, b1.mBottom, b2.mBottom );
    processBorderInterect( b1, b2, b1.mLeft, b2.mLeft );
    processBorderInterect( b1, b2, b1.mRight, b2.mRight );

    processBorderInterect( b1, b2, b1.mLeft, b2.mTop );
    processBorderInterect( b1, b2, b1.mLeft, b2.mBottom );
    processBorderInterect( b1, b2, b1.mRight, b2.mTop );
    processBorderInterect( b1, b2, b1.mRight, b2.mBottom );
  }

  /**
   * Resolves the four corners where a container's own horizontal and vertical sides meet; b is
   * passed as both containers, which the corner branch in processBorderInterect detects via b1 ==
   * b2.
   */
  private static void processBorderContainerInterect( final BorderContainer b )
  {
    processBorderInterect( b, b, b.mTop, b.mLeft );
    processBorderInterect( b, b, b.mTop, b.mRight );
    processBorderInterect( b, b, b.mBottom, b.mLeft );
    processBorderInterect( b, b, b.mBottom, b.mRight );
  }

  /**
   * Decides which of two overlapping segments shows and records the result as a clip rectangle on
   * the hidden or trimmed segment. An existing clip is reused as the starting area, so repeated
   * calls narrow a segment step by step.
   */
  private static void processBorderInterect( final BorderContainer b1,
                                             final BorderContainer b2,
                                             final Border l1,
                                             final Border l2 )
  {
    Border line1;
    Border line2;

    line1 = l1;
    line2 = l2;


    // A missing side, or two segments that both have style 7 or lower, need no clipping.
    if( line1 == null || line2 == null ) return;
    if( line1.getStyle() <= 7 &&
        line2.getStyle() <= 7 )
      return;

    boolean isCrossed = false;

    // Sides 1 and 3 form one pair and sides 2 and 4 the other; isCrossed is true only when both
    // segments come from the same pair.
    if( (line1.getSide() == 1 || line1.getSide() == 3)&&
        (line2.getSide() == 1 || line2.getSide() == 3))
      isCrossed = true;
    else if ((line1.getSide() == 2 || line1.getSide() == 4) &&
             (line2.getSide() == 2 || line2.getSide() == 4))
      isCrossed = true;


    final AreaRectangle rc1;
    final AreaRectangle rc2;


    rc1 = line1.getClipRectangle();
    rc2 = line2.getClipRectangle();

    // The current clip, if any, is what gets tested and cut further; a segment with no clip yet
    // falls back to its full rectangle.
    AreaRectangle rcA1 = rc1;
    AreaRectangle rcA2 = rc2;

    if( rcA1 == null ) rcA1 = line1.getRectangle();
    if( rcA2 == null ) rcA2 = line2.getRectangle();

    if( rcA1 == null || rcA2 == null )
      return;

    // Segments that do not touch leave both clips unchanged.
    if( ! rcA1.intersects( rcA2 ) ) // No intersection
      return;

    // Overlap is judged on the full rectangles, not on the clips, so an earlier trim does not
    // change this test.
    boolean completeOverlap = line1.getRectangle().isCompleteOverlap( line2.getRectangle() );
    AreaRectangle rc;

    if( completeOverlap &&
        (line1.getStyle() == 1 || line2.getStyle() == 1 ) )
    {
      // Draw only solid line
      if( line1.getStyle() != 1 )
      {
        // When the overlap is complete and only one segment has style 1, the other one is cut by
        // the style-1 segment's rectangle, so the style-1 segment shows whole. When both have
        // style 1, neither is changed.
        rc = rcA1.subtract( line2.getRectangle() );
        line1.setClipRectangle( rc );
      }

      if( line2.getStyle() != 1 )
      {
        rc = rcA2.subtract( line1.getRectangle() );
        line2.setClipRectangle( rc );
      }

      return;
    }
    else if( line1.getStyle() == line2.getStyle() )
    {
      // Only handle crossed lines
      if( !isCrossed ) return; // There is no way to subtract area when edges doesn't overlap


      // Same-style segments are handled only when they are in the same side pair and overlap
      // completely; in any other case both are left unclipped.
      if( !completeOverlap )
      {
        // Can't subtract complex partial overlapping one style lines.
        return;
      }
      else
      {
        // Compare other segment's border style

        int others1 = sameStyleCount( b1, line1.getSide() );
        int others2 = sameStyleCount( b2, line2.getSide() );

        // If line 2 has the same style as its other segments, line 1 is hidden
        if( others2 > 0 && others1 == 0 )
        {
          line1.setClipRectangle( AreaRectangle.EMPTY_RECT );
          return;
        }
        else if( others1 > 0 && others2 == 0 )
        {
          line2.setClipRectangle( AreaRectangle.EMPTY_RECT );
          return;
        }
        else
        {
          // Two segments on the same side with equal counts are left as they are.
          if( line1.getSide() == line2.getSide() )
            return;  // Whole line is overlapped.
        }
      }


      // Drawing
      switch( line1.getStyle() )
      {
        // For styles 8 and 13 the overlap is shared: each segment is cut to half its own thickness
        // on opposite edges, e.g. a 2000-high segment keeps 1000, line1 by clipTopTo and line2 by
        // clipBottomTo when line1 is on side 1.
        case 8:
        case 13:
          switch( line1.getSide() )
          {
            case 1:
              line1.setClipRectangle( rcA1.clipTopTo( line1.getRectangle().height/2) );
              line2.setClipRectangle( rcA2.clipBottomTo( line2.getRectangle().height/2) );
              break;
            case 3:
              line1.setClipRectangle( rcA1.clipBottomTo( line1.getRectangle().height/2) );
              line2.setClipRectangle( rcA2.clipTopTo( line2.getRectangle().height/2) );
              break;
            case 2:
              line1.setClipRectangle( rcA1.clipLeftTo( line1.getRectangle().width/2) );
              line2.setClipRectangle( rcA2.clipRightTo( line2.getRectangle().width/2) );
              break;
            case 4:
              line1.setClipRectangle( rcA1.clipRightTo( line1.getRectangle().width/2) );
              line2.setClipRectangle( rcA2.clipLeftTo( line2.getRectangle().width/2) );
              break;
          }
          break;
        case 9:
        case 10:
        case 11:
        case 12:
          // For styles 9 to 12 one segment is hidden outright: line2 when line1 is on side 1 or 2,
          // line1 when it is on side 3 or 4.
          switch( line1.getSide() )
          {
            case 1:
              line2.setClipRectangle( AreaRectangle.EMPTY_RECT );
              break;
            case 2:
              line2.setClipRectangle( AreaRectangle.EMPTY_RECT );
              break;
            case 3:
              line1.setClipRectangle( AreaRectangle.EMPTY_RECT );
              break;
            case 4:
              line1.setClipRectangle( AreaRectangle.EMPTY_RECT );
              break;
          }
          break;
      }
    }
    else
    {
      // Edges of the same container meeting at a corner
      if( !isCrossed && b1 == b2 )
      {
        // Different styles at a container's own corner: if line1 is on side 1 or 3, line2 loses
        // the corner area; otherwise line1 does, so the corner goes to whichever of the two lies
        // on side 1 or 3.
        if( line1.getSide() == 1 || line1.getSide() == 3 )
        {
          line2.setClipRectangle( rcA2.subtract( line1.getRectangle() ) );
        }
        else
        {
          line1.setClipRectangle( rcA1.subtract( line2.getRectangle() ) );
        }
        return;
      }


      // Decide who is down
      if( line1.comparePrecedence( line2 ) > 0 )
      {
        // Line 1 is higher.
        // Clipping down line 2 with line 1's rect.
        if( isCrossed && completeOverlap )
          line2.setClipRectangle( AreaRectangle.EMPTY_RECT );
        else
        {
          // Otherwise comparePrecedence decides. The lower segment is hidden completely when the
          // two are in the same side pair and overlap completely; otherwise only the shared area
          // is cut from its clip.
          rc = rcA2.subtract( line1.getRectangle() );
          line2.setClipRectangle( rc );
        }
      }
      else
      {
        // Line 2 is higher.
        // Clipping down line 1 with line 2's rect.
        if( isCrossed && completeOverlap )
          line1.setClipRectangle( AreaRectangle.EMPTY_RECT );
        else
        {
          rc = rcA1.subtract( line2.getRectangle() );
          line1.setClipRectangle( rc );
        }
      }
    }

  }

  /**
   * Count other two edges which shares the same border style for the edge.
   */
  private static int sameStyleCount( final BorderContainer b, final int side )
  {
    // Looks up the two sides that Edge reports as neighbours of side and counts how many share its
    // style; a missing target side returns 0.
    int others = 0;
    final int prev = Edge.gePrevEdge( side );
    final int next = Edge.geNextEdge( side );
    final Border borderP = b.getBorder( prev );
    final Border borderN = b.getBorder( next );
    final Border target = b.getBorder( side );

    if( target == null ) return others;
    final byte style = target.getStyle();

    if( borderP != null && borderP.getStyle() == style ) others++;

    if( borderN != null && borderN.getStyle() == style ) others++;

    return others;
  }

  /**
   * Draws the four sides in the order top, right, bottom, left, each inside its own clip, and all
   * inside the parent clipping when one is set. Integer coordinates are divided by 1000 before
   * they reach the Generator. Each side's rectangle and clip are set to null after it is handled,
   * even when it was not drawn.
   */
  private static void renderBorder( final Generator out, final BorderContainer border, final int pass )
  {
    Border line;

    final AreaRectangle clip = border.getParentClipping();

    if( clip != null )
    {
      AreaRectangle rc = clip;
      // On passes other than 1 the parent clip is widened by half of each border width, e.g. left
      // 1000 and right 2000 move x back by 500 and add 1500 to the width, so that the outer halves
      // of the borders are not cut off.
      if( pass != 1 )
      {
        // adjust rc to clip boundary
        rc = new AreaRectangle( rc );
        rc.x -= border.getLeftBorderWidth()/2;
        rc.y -= border.getTopBorderWidth()/2;
        rc.width += ( border.getLeftBorderWidth() +  border.getRightBorderWidth() )/2;
        rc.height += ( border.getTopBorderWidth() + border.getBottomBorderWidth() )/2;
      }
      // Every startClip here is paired with the endClip at the end of this method.
      out.startClip( rc.x / 1000f, rc.y /1000f, rc.width / 1000f, rc.height /1000f );
    }

    line = border.mTop;
    if( line != null )
    {
      byte style = line.getStyle();
      AreaRectangle rrc = line.getClipRectangle();
      final AreaRectangle rc = line.getRectangle();

      // EMPTY_RECT is compared by reference and marks a side hidden during overlap handling; a
      // null rectangle means there is no geometry for the side, so nothing is drawn.
      if( rrc != AreaRectangle.EMPTY_RECT &&
          rc != null )
      {
        Color color = line.getColor();

        float fx, fy, fh, fw;
        float fp, fq , fs;
        int i, n;

        fx = rc.x / 1000f;
        fy = rc.y / 1000f;
        fh = rc.height / 1000f;
        fw = rc.width / 1000f;

        // A null clip means the side was never trimmed and is drawn without an extra clip.
        if( rrc != null )
        {
          out.startClip( rrc.x / 1000f, rrc.y / 1000f, rrc.width / 1000f, rrc.height / 1000f );
        }

        n = 0;
        switch( style )
        {
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
            // Styles 2 to 6 are stroked along the strip's centre line, with the line width equal
            // to the strip height: y=0 and height=2000 give a line at y=1 that is 2 wide.
            fp = fy + fh / 2f;
            fq = fx + fw;
            fs = fp;
            out.setLineWidth( fh );
            out.setColor( color.mR, color.mG, color.mB );
            setDashPattern( style, out );
            out.drawLine( fx, fp, fq, fs);
            // The dash pattern is reset right after the stroke so that later lines on the same
            // Generator are not dashed.
            out.setDashPattern( null, 0 );
            break;

          // Style 13 falls through into the style 8 code with n preset to 5 stripes; style 8 alone
          // uses 3.
          case 13:
            n = 5;
          case 8:
            if( n == 0 )
              n = 3;

            float px1 = 0;
            float px2 = 0;

            // Each stripe is border width / n thick. When a neighbouring side has the same style,
            // its width / n is the step by which each stripe is moved inward at that end, giving
            // mitred stripes.
            float d = border.getTopBorderWidth()/1000f/n;
            if( border.mLeft != null && border.mLeft.getStyle() == style ) px1 = border.getLeftBorderWidth()/1000f/n;
            if( border.mRight != null && border.mRight.getStyle() == style ) px2 = border.getRightBorderWidth()/1000f/n;
            for( i = 0; i < n; i++ )
            {
              // Only even stripes are filled, so the odd ones are gaps: with a 3000 top border and
              // n=3, bands at 0 and 2000 are filled, each 1000 thick.
              if( (i % 2) != 1 )
              {
                out.setColor( color.mR, color.mG, color.mB );
                out.fillRect( fx, fy, fw, d );
              }
              fy += d;
              fx += px1;
              fw -= (px1 + px2);
            }
            break;
          default: // solid
            out.setColor( color.mR, color.mG, color.mB );
            out.fillRect( fx, fy, fw, fh );
            break;
        }

        if( rrc != null )
        {
          rrc = null;
          out.endClip();
        }
      } // End of border drawing if

      // Clear border segment rectangle
      line.setRectangle( null );
      // Clearing the rectangle and clip means a second render without computeBorder skips this
      // side.
      line.setClipRectangle( null );
    }

    line = border.mRight;
    if( line != null )
    {
      byte style = line.getStyle();
      AreaRectangle rrc = line.getClipRectangle();
      final AreaRectangle rc = line.getRectangle();

      if( rrc != AreaRectangle.EMPTY_RECT &&
          rc != null )
      {
        Color color = line.getColor();

        float fx, fy, fh, fw;
        float fp, fq , fs;
        int n;

        fx = rc.x / 1000f;
        fy = rc.y / 1000f;
        fh = rc.height / 1000f;
        fw = rc.width / 1000f;

        if( rrc != null )
        {
          out.startClip( rrc.x / 1000f, rrc.y / 1000f, rrc.width / 1000f, rrc.height / 1000f );
        }

        n = 0;
        switch( style )
        {
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
            // The right side is stroked along its vertical centre line, with the line width equal
            // to the strip width.
            fp = fx + fw / 2f;
            fq = fp;
            fs = fy + fh;
            out.setLineWidth( fw );
            out.setColor( color.mR, color.mG, color.mB );
            setDashPattern( style, out );
            out.drawLine( fp, fy, fq, fs);
            out.setDashPattern( null, 0 );
            break;

          case 13:
            n = 5;
          case 8:
            if( n == 0 )
              n = 3;

            float py1 = 0;
            float py2 = 0;
            int i2;
            // Stripes run from left to right across the right border, each d wide.
            final float d = border.getRightBorderWidth()/1000f/n;

            if( border.mTop != null && border.mTop.getStyle() == style ) py1 = border.getTopBorderWidth()/1000f/n;
            if( border.mBottom != null && border.mBottom.getStyle() == style ) py2 = border.getBottomBorderWidth()/1000f/n;

            // The first (inner) stripe starts inset by the full n steps at each end; each loop
            // first moves one step outward, so for n=3 and a step of 1 the top goes y+2, y+1, y
            // and the last stripe is the full height.
            fy = fy + py1*n;
            fh = fh - (py1+py2)*n;
            for( i2 = 0; i2 < n; i2++ )
            {
              fy -= py1;
              fh += (py1+py2);
              if( (i2 % 2) != 1 )
              {
                out.setColor( color.mR, color.mG, color.mB );
                out.fillRect( fx, fy, d, fh );
              }
              fx += d;
            }
            break;
          default: // solid
            out.setColor( color.mR, color.mG, color.mB );
            out.fillRect( fx, fy, fw, fh );
            break;
        }

        if( rrc != null )
        {
          rrc = null;
          out.endClip();
        }
      }

      // Clear border segment rectangle
      line.setRectangle( null );
      line.setClipRectangle( null );
    }

    // The bottom side mirrors the top side, with the stripe order reversed because the inner edge
    // is at the top of the strip.
    line = border.mBottom;
    if( line != null )
    {
      byte style = line.getStyle();
      AreaRectangle rrc = line.getClipRectangle();
      final AreaRectangle rc = line.getRectangle();

      if( rrc != AreaRectangle.EMPTY_RECT &&
          rc != null )
      {
        Color color = line.getColor();

        float fx, fy, fh, fw;
        float fp, fq , fs;
        int i, n;

        fx = rc.x / 1000f;
        fy = rc.y / 1000f;
        fh = rc.height / 1000f;
        fw = rc.width / 1000f;

        if( rrc != null )
        {
          out.startClip( rrc.x / 1000f, rrc.y / 1000f, rrc.width / 1000f, rrc.height / 1000f );
        }

        n = 0;
        switch( style )
        {
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
            fp = fy + fh / 2;
            fq = fx + fw;
            fs = fp;
            out.setLineWidth( fh );
            out.setColor( color.mR, color.mG, color.mB );
            setDashPattern( style, out );
            out.drawLine( fx, fp, fq, fs);
            out.setDashPattern( null, 0 );
            break;

          case 13:
            n = 5;
          case 8:
            if( n == 0 )
              n = 3;

            float px1 = 0;
            float px2 = 0;

            final float d = border.getBottomBorderWidth()/1000f/n;
            if( border.mLeft != null && border.mLeft.getStyle() == style ) px1 = border.getLeftBorderWidth()/1000f/n;
            if( border.mRight != null && border.mRight.getStyle() == style ) px2 = border.getRightBorderWidth()/1000f/n;
            // Bottom stripes start narrowest at the inner edge and widen by px1+px2 with each
            // stripe, which matches the inset pattern on the top side.
            fx = fx + px1*n;
            fw = fw - (px1+px2)*n;
            for( i = 0; i < n; i++ )
            {
              fx -= px1;
              fw += (px1+px2);
              if( (i % 2) != 1 )
              {
                out.setColor( color.mR, color.mG, color.mB );
                out.fillRect( fx, fy, fw, d );
              }
              fy += d;
            }
            break;
          default: // solid
            out.setColor( color.mR, color.mG, color.mB );
            out.fillRect( fx, fy, fw, fh );
            break;
        }

        if( rrc != null )
        {
          rrc = null;
          out.endClip();
        }
      }
      // Clear border segment rectangle
      line.setRectangle( null );
      line.setClipRectangle( null );
    }

    // The left side's stripes start at the outer edge with the full height and narrow by py1+py2
    // at each step toward the inside.
    line = border.mLeft;
    if( line != null )
    {
      byte style = line.getStyle();
      AreaRectangle rrc = line.getClipRectangle();
      final AreaRectangle rc = line.getRectangle();

      if( rrc != AreaRectangle.EMPTY_RECT &&
          rc != null )
      {
        Color color = line.getColor();

        float fx, fy, fh, fw;
        float fp, fq , fs;
        int n;

        fx = rc.x / 1000f;
        fy = rc.y / 1000f;
        fh = rc.height / 1000f;
        fw = rc.width / 1000f;

        if( rrc != null )
        {
          out.startClip( rrc.x / 1000f, rrc.y / 1000f, rrc.width / 1000f, rrc.height / 1000f );
        }

        n = 0;
        switch( style )
        {
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
            fp = fx + fw / 2;
            fq = fp;
            fs = fy + fh;
            out.setLineWidth( fw );
            out.setColor( color.mR, color.mG, color.mB );
            setDashPattern( style, out );
            out.drawLine( fp, fy, fq, fs);
            out.setDashPattern( null, 0 );
            break;

          case 13:
            n = 5;
          case 8:
            if( n == 0 )
              n = 3;

            float py1 = 0;
            float py2 = 0;
            int i2;

            final float d = border.getLeftBorderWidth()/1000f/n;
            if( border.mTop != null && border.mTop.getStyle() == style ) py1 = border.getTopBorderWidth()/1000f/n;
            if( border.mBottom != null && border.mBottom.getStyle() == style ) py2 = border.getBottomBorderWidth()/1000f/n;
            // For n=5 stripes 0, 2 and 4 are filled, each d wide, and fy moves down by py1 on
            // every step, filled or not.
            for( i2 = 0; i2 < n; i2++ )
            {
              if( (i2 % 2) != 1 )
              {
                out.setColor( color.mR, color.mG, color.mB );
                out.fillRect( fx, fy, d, fh );
              }
              fx += d;
              fy += py1;
              fh -= (py1+py2);
            }
            break;
          default: // solid
            out.setColor( color.mR, color.mG, color.mB );
            out.fillRect( fx, fy, fw, fh );
            break;
        }

        if( rrc != null )
        {
          rrc = null;
          out.endClip();
        }
      }
      // Clear border segment rectangle
      line.setRectangle( null );
      line.setClipRectangle( null );
    }

    // Closes the parent clip opened at the start of this method.
    if( clip != null ) out.endClip();
  }

  /**
   * Maps styles 2 to 6 to dash arrays and phases for the Generator; any other style clears the
   * pattern.
   */
  private static void setDashPattern( final byte type, final Generator out )
  {
    switch( type )
    {
      case 2:
        out.setDashPattern( new int[]{ 1 }, 0 );
        break;
      case 3:
        out.setDashPattern( new int[]{ 4 }, 1 );
        break;
      case 4:
        out.setDashPattern( new int[]{ 4, 1 }, 1 );
        break;
      case 5:
        out.setDashPattern( new int[]{ 7, 3, 3, 3 }, 2 );
        break;
      case 6:
        out.setDashPattern( new int[]{ 6, 2, 2, 2, 2, 2 }, 2 );
        break;
      default:
        out.setDashPattern( null, 0 );
    }
  }

}
