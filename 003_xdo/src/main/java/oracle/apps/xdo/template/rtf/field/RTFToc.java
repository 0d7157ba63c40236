/*
 * Builds table-of-contents entries for RTF templates and keeps them in step with the XSL context
 * that surrounds their bookmarks. renderTOC renders a field result, then wraps the nodes it
 * appended to curNode in a basic-link built by RTFHyperlink or RTFPageRef. For page references it
 * adds a page-number-citation. When the entry holds an xdofo:tab, it also calls moveUpTOC and
 * syncTocBlocks. syncTocBlocks pairs each entry with its bookmark through one shared Hashtable,
 * keyed by bookmark strings and by xsl: Elements, and copies the bookmark's xsl: ancestors around
 * the entry. finalizeTOC later fills copies of for-each elements with their xsl:sort and
 * xsl:variable children.
 */
package oracle.apps.xdo.template.rtf.field;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOContext;
import oracle.apps.xdo.template.rtf.FOReferencable;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFParagraph;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.apps.xdo.template.rtf.util.ContextStack;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*******************************************************************
 * For Table of Content 
 *******************************************************************/
public final class RTFToc
    implements XSLFOConstants
{
    
    public static final String RCS_ID =
        "$Header: RTFToc.java 115.13 2006/03/17 17:46:03 devuser1 noship $";
    public static final boolean RCS_ID_RECORDED
        = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.field");

    public static final void syncTocBlocks(XMLDocument doc, String bookMarkTocName,
                                           Node context, Hashtable blocks)
    {      
        // Entries are stored under "toc" plus the bookmark name and bookmarks under the name
        // alone, so both can share one table.
        String tocName = "toc"+bookMarkTocName;
        Element logicalParent = (Element)context.getParentNode();
        String logicalString = logicalParent.getTagName();
        Hashtable bookmarkTable = 
            (Hashtable)ContextCache.getContext(doc, ContextPool.TYPE_BOOKMARKS);
        // A waiting entry means both halves are present and the entry can be wrapped now;
        // otherwise the bookmark's context is stored for a later entry to find.
        if (blocks.containsKey(tocName))
        {
            ContextStack stack = (ContextStack)ContextCache.getContext(doc, ContextPool.TYPE_CONTEXT_SWITCH);
            Element newElem;
            Element existingElem;
            // newElem starts as the entry's node and becomes each new copy as the walk climbs, so
            // the copies nest from inner to outer.
            newElem  = (Element)blocks.get(tocName);
            // Each jump takes the next lower stack element, counting down from the top of the
            // context-switch stack.
            int stackIndex = 1;
            do
            {
                // The walk stops at the page flow, so xsl elements above it are not copied.
                if ("fo:flow".equals(logicalString)) break;
                // A fo: element without a parent is a detached subtree, so the walk continues at
                // an element taken from the context-switch stack.
                if (logicalString.startsWith("fo:") && logicalParent.getParentNode() == null &&
                    stack.size() > 0)
                {
                    
                    logicalParent = (Element)stack.nodeAt(stack.size()-stackIndex++);
                    logicalString = logicalParent.getTagName();
                    if (logicalString.equals("fo:flow"))
                    {
                        // For a flow taken from the stack, its last child is used as the ancestor
                        // instead.
                        logicalParent = (Element)logicalParent.getLastChild();
                        logicalString = logicalParent.getTagName();
                    }
                } 
                // Only xsl: ancestors are mirrored around the entry; fo: ancestors are passed
                // over.
                if (logicalString.startsWith("xsl:"))
                {
                    // If an earlier entry already copied this ancestor, the entry is appended to
                    // that copy and the walk stops, because the outer copies already exist.
                    existingElem = (Element)blocks.get(logicalParent);
                    // save the current context             
                    Element tempElem = (Element)logicalParent.cloneNode(false);
                    FOContext.removeAttribute(tempElem, "xdo-id");
                    if (existingElem != null)
                    {
                        existingElem.appendChild(newElem);
                        break;
                    }
                    else
                    {
                        FOContext.insertContextBefore(tempElem, newElem);
                        // Mapping the original to its copy lets later entries reuse the copy and
                        // lets finalizeTOC fill it.
                        blocks.put(logicalParent, tempElem);
                        newElem = tempElem;
                    }
                }
                logicalParent = (Element)logicalParent.getParentNode();
                if (logicalParent != null)
                {
                    logicalString = logicalParent.getTagName();
                }
                else
                {
                    // With no parent and an empty stack, there is nowhere left to climb.
                    if (stack.size() == 0) break;
                }
            } while (true);
            // Once the pair is made, the waiting toc key and the bookmark's entry in the
            // TYPE_BOOKMARKS table are dropped.
            blocks.remove(tocName);
            bookmarkTable.remove( bookMarkTocName );
        }
        else
        {
            blocks.put(bookMarkTocName, context);
        }
    }

    public static final void finalizeTOC(Hashtable blocks)
    {
        Enumeration keys = blocks.keys();
        Object key = null;
        Element logicalParent = null;
        Element elem = null;
        
        while( keys.hasMoreElements() )
        {
            key = keys.nextElement();
            // String keys belong to waiting entries or bookmarks and are skipped; only
            // original-to-copy Element pairs count.
            if( key instanceof Element )
            {
                logicalParent = (Element)key;
                elem = (Element)blocks.get(logicalParent);
                // Self-mapped entries, such as the fnode entries from renderTOC, fail the identity
                // test. Only copies of xsl:for-each and xsl:for-each-group elements get children.
                if( logicalParent!=elem && 
                    logicalParent.getTagName().startsWith("xsl:for-each"))
                {
                    NodeList children = logicalParent.getChildNodes();
                    int len = children.getLength();
                    Node child = null;
                    Element reserve = null;
                    // Each copied child goes before the copy's first child, so the children keep
                    // their order ahead of the entry: sort, variable, block in the original yields
                    // sort, variable, entry in the copy.
                    Node firstChild = elem.getFirstChild();
                    for( int i = 0; i<len; i++ )
                    {
                        child = children.item(i);
                        if( !(child instanceof Element) )
                        {
                            // Scanning stops at the first non-element child, such as whitespace
                            // text, or at an element that is neither xsl:sort nor xsl:variable, so
                            // only leading ones are copied.
                            break;
                        }
                        reserve = (Element) child;
                        if ( reserve.getTagName().equals("xsl:sort") ||
                                 reserve.getTagName().equals("xsl:variable"))
                        {
                            if( firstChild != null )
                            {
                                // cloneNode(false) copies the element's attributes but none of its
                                // children.
                                elem.insertBefore(reserve.cloneNode(false), firstChild);
                            } else {
                                elem.appendChild(reserve.cloneNode(false));
                            }
                        }
                        else break;
                    }
                }
            }
        }
    }

    
    /**
     * Lifts an element out of enclosing for-each levels while its start-indent is not greater than
     * a reference sibling's, then appends it to the last ancestor reached.
     */
    protected static final void moveUpTOC( Element el )
    {
        Node parent = el.getParentNode();
        Node last = el.getPreviousSibling();
        if ("xsl:for-each".equals(((Element)parent).getTagName()) ||
            "xsl:for-each-group".equals(((Element)parent).getTagName()))
        {
            float indent = 
                FOContext.parseAttributePointValue(el,"start-indent");
            int count = 0;
            // With the element at 10pt and its previous sibling at 20pt, 10 > 20 fails, so the
            // walk climbs a level; a reference at 5pt would stop it.
            while (!(indent > 
                     FOContext.parseAttributePointValue((Element)last,"start-indent")) &&
                   ((Element)parent).getTagName().startsWith("xsl:for-each"))
            {
                parent = parent.getParentNode();
                // After a climb, the reference becomes the new parent's second child rather than a
                // previous sibling.
                last = parent.getFirstChild().getNextSibling();
                count ++;
            }
            if (count > 0)
            {
                // The element moves only if at least one level was climbed, and it goes to the end
                // of that ancestor.
                el.getParentNode().removeChild(el);
                parent.appendChild(el);
            }
        }

    }


    public static final Node renderTOC(RTFFieldInstruction instruction,  
                                       RTFFieldResult result,            
                                       RTFParagraph par,                 
                                       int endMrk,                      
                                       boolean isHyperlink,             
                                       XMLDocument doc, Node reserve, Node curNode)
    {

        Node fnode = null;
        FOReferencable fo = null;
        if( isHyperlink )
        {
            // Hyperlink fields get an RTFHyperlink; all others get an RTFPageRef.
            fo = new RTFHyperlink(instruction.getInstructionAsString().trim());
        } else {
            fo = new RTFPageRef(instruction.getInstructionAsString().trim());
        }
        // The start point is the child count before the result renders, so the link later wraps
        // exactly the nodes the result appends.
        fo.setStartPoint( curNode.getChildNodes().getLength() );
        fnode = result.getTransformedFO(doc, reserve, curNode);
        // The returned link is not used here; it is curNode's last child, which the next steps
        // read.
        fo.getTransformedFO( doc, reserve, curNode );
        if (!isHyperlink)
        {
            boolean hasTab = 
                ((XMLElement)fnode).getChildrenByTagName("xdofo:tab").getLength()>0;
            // Insert pageref fo 
            Element hyperLinkFO = (Element)curNode.getLastChild();
            Node inline = null;
            if (hyperLinkFO.getFirstChild() != null)
            {
                inline = (Element)hyperLinkFO.getFirstChild().cloneNode(false);
                hyperLinkFO.removeChild(hyperLinkFO.getFirstChild());
            }
            else
            {
                // Without a first child, an error is logged and a fresh inline is used.
                Logger.log("Unsupproted TOC detected", Logger.ERROR);
                inline = FOTemplate.createFOElement( doc, "inline" );
            }
            hyperLinkFO.appendChild(inline);
            Element pageNum = 
                FOTemplate.createFOElement( doc, "page-number-citation" );
            String refString = hyperLinkFO.getAttribute("internal-destination");
            // The citation points at the same id the link targets.
            pageNum.setAttribute("ref-id", refString);

            inline.appendChild(pageNum);

            if (hasTab)
            {
                // The user defined block should be placed outside of its background
                moveUpTOC((Element)fnode);
                
                // This is the TYPE_BOOKMARK_CACHE table, not the TYPE_BOOKMARKS table that
                // RTFPageRef writes.
                Hashtable bookmarkTable =
                    (Hashtable)ContextCache.getContext(doc, ContextPool.TYPE_BOOKMARK_CACHE);
                bookmarkTable.put("toc"+refString, curNode);
                // If the bookmark was recorded first, the pair is made now. Otherwise the toc key
                // waits until syncTocBlocks is called with this bookmark name.
                if( bookmarkTable.containsKey(refString) == true )
                {
                    syncTocBlocks(doc, refString, (Node)bookmarkTable.get(refString), 
                                  bookmarkTable);
                }

                
                ((Element)fnode).setAttribute("text-align", "justify");
                // The result is registered under itself, so finalizeTOC's identity check skips it.
                bookmarkTable.put(fnode, fnode);
            }
        }
        return fnode;
    }
}
