package oracle.apps.xdo.template.rtf.basic;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.FOContext;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** RTFTab
 * RTF '\tab' and its tab stop positioning
 */
public 
class RTFTab extends RTFProperty
    implements FOTransformable
{
    public static final String RCS_ID = "$Header: RTFTab.java 115.11 2006/03/17 17:44:17 bgkim noship $";
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.basic");

    public static final int DEFAULT_TAB_LENGTH = 720; // twip

    /**
     * Holds RTFTabStop objects; getNextStop(float) takes the first one in list order lying beyond
     * x.
     */
    protected Vector mTabStops;
    protected float mLayoutLength;
    protected int mPageWidth;
    protected transient float mNextStop;
    // left indent
    protected int mLi;
    protected int mRi;
    
    protected int mStopType = RTFTabStop.TABSTOP_NORMAL;
    protected int mTabLength = DEFAULT_TAB_LENGTH;

    // Marks the given node with the tab stop type and the layout length,
    // to be picked up later by adjustLastLeader().
    protected static final void setMark(Node node,
                               int stopType,
                               float layoutLength) 
    {
        Element elem = (Element)node;
        elem.setAttribute("xdofo:stop-type", String.valueOf(stopType));
        elem.setAttribute("xdofo:layout-length", String.valueOf(layoutLength));
    }
    
    /** This method updates leader, which may be located, at the end of
     * the given node.
     */
    public final static
        float adjustLastLeader(Node node, float requestedLength)
    {
        Element ldr = null;
        float diff_left = 0F, diff_right = 0F;
        
        // find "fo:leader" from bottoms up
        Node cn = node.getLastChild();
        // Walks backwards and stops at the last fo:leader; an unmarked last leader means nothing
        // is adjusted, even if an earlier one is marked.
        while(cn != null) {
            if ( cn instanceof Element ) {
                ldr = (Element) cn;
                if ( "fo:leader".equals(ldr.getTagName()) ) {
                    // the last leader is marked, adjust it
                    if ( ldr.getAttribute("xdofo:stop-type").length() > 0 ) {
                        break;
                    } else {
                        // the last leader is not marked
                        return 0F;
                    }
                }
            }
            cn = cn.getPreviousSibling();
            // Cleared on every step so a loop that ends without a match leaves ldr null.
            ldr = null;
        }

        if ( ldr == null ) { // no leader found
            return 0F;
        }

        int stopType = 
            Integer.parseInt(ldr.getAttribute("xdofo:stop-type"));
        float layoutLength = 
            Float.valueOf(ldr.getAttribute("xdofo:layout-length")).floatValue();

        // The marks are removed before adjusting, so each leader is adjusted at most once.
        ldr.removeAttribute("xdofo:stop-type");
        ldr.removeAttribute("xdofo:layout-length");
        
        if ( stopType == RTFTabStop.TABSTOP_FLUSHRIGHT )
        { 
            // just set alignment and let the align work
            // no leaders need to be adjusted
            ((Element)node).setAttribute("text-align","justify");
            ldr.removeAttribute("leader-length");

            return 0F;
        }

        String attrleaderlength = ldr.getAttribute("leader-length");
        float leaderlength = FOContext.parsePointValue(attrleaderlength);
        

        // Lengths coming in are twips; requestedTab is in points (/20) to match leader-length. The
        // result is converted back to twips.
        float requestedTab;

        if ( requestedLength > layoutLength ) {
            requestedTab = (requestedLength - layoutLength) / 20F;
        }
        else if ( requestedLength < layoutLength ) {
            // single tab leader expansion
            requestedTab = requestedLength / 20F;
        }
        else { 
            // the tab space is exactly same as layout-length
            return 0F;
        }

        // shrink the leader by half of the requested tab
        if ( requestedTab / 2F < leaderlength ) {
            // Example: requested 1440, layout 720 -> requestedTab 36pt; a 50pt leader becomes 32pt
            // and the method returns -18 * 20 = -360 twips.
            diff_left = -requestedTab / 2F;
            ldr.setAttribute("leader-length", 
                             new StringBuffer()
                             .append(String.valueOf(leaderlength - 
                                                    (requestedTab / 2F)))
                             .append("pt").toString());
        } else {
            // The leader cannot go below zero, so only its own length is taken back.
            diff_left = -leaderlength;
            ldr.setAttribute("leader-length", "0.0pt");
        }

        return (diff_left + diff_right) * 20F;
    }

    public void setTabStops(Vector tabStops)
    {
        mTabStops = tabStops;
    }

    public void setLayoutLength(float layoutLength)
    {
        mLayoutLength = layoutLength;
    }
    public void setPageWidth(int pageWidth)
    {
        mPageWidth = pageWidth;
    }
    public void setLeftIndent(int li)
    {
        mLi = li;
    }
    public void setRightIndent(int ri)
    {
        mRi = ri;
    }

    /** FOTransformable interface */
    public Node getTransformedFO(XMLDocument doc, Node node, Node parent)
    {
        // Only the listed, non-empty attributes of node are copied onto the new xdofo tab element.
        Element parentElement = (Element)node;
        Element result = FOTemplate.createXDOFOElement(doc, "tab");
        
        // copy only specific attributes, not wholely
        String[] cpyAttrs = {"font-size", 
                             "font-family", 
                             "font-weight", 
                             "font-style", 
                             "text-decoration", 
                             "color", 
                             "background-color"}; 
        
        for ( int i=0; i<cpyAttrs.length; i++ ) {
            String value = parentElement.getAttribute(cpyAttrs[i]);
            if ( value != null && !value.equals("") ) {
                result.setAttribute(cpyAttrs[i], value);
            }
        }
        
        parent.appendChild(result);
        
        // Returns the parent, not the new tab element, so callers keep appending to the same
        // container.
        return parent;
    }

    public float getNextStop() {
        return mNextStop;
    }

    /** Find the next tab stop
     */
    protected int getNextStop(float x) 
    {
        // mTabStops must be set before this is called. An empty list leaves -1, which falls
        // through to the default grid.
        int stopPos = -1;
        int size = mTabStops.size();
        for(int i = 0; i < size; i++) {
            RTFTabStop ts = (RTFTabStop)mTabStops.elementAt(i);
            stopPos = ts.getTx();
            if ( stopPos > x ) {
                // the stop position and type are determined together
                mStopType = ts.getType();
                break;
            }
        }
        
        // no tab stop beyond x: use the next default tab position
        if ( stopPos <= x || stopPos < 0) {
            // The default grid always lands strictly beyond x. Example: x = 1000 -> 1440; x = 1440
            // -> 2160 with 720-twip tabs.
            int requestedX = ((int)(x / mTabLength) + 1) * mTabLength;

            // Check whether requestedX is in the last default tab.
            int remRight = mPageWidth - mRi; 
                        
            // Wrapping happens only when the left indent leaves room for at least one more default
            // tab. A default stop from mLi is then at most mLi + mTabLength, which stays within
            // remRight, so the recursion does not wrap again.
            if(requestedX>remRight) {
                // we must wrap this tab ...

                // try for the next stop from the left indent
                if(mLi < remRight - mTabLength)
                {
                  // negative 'stop position' indicates 'now break line.'
                   return -getNextStop(mLi);
                }
            }
            return requestedX;
        }
        
        return stopPos;
    }

    public int getStopType()
    {
        return mStopType;
    }

    /** RTF String for TAB
     */
    public String toString() 
    {
        return "\\tab ";
    }

    


}
