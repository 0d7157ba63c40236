/*
 * Turns an RTF bookmark marker into XSL-FO output. parseText stores the bookmark name, and
 * setBkmkstartEX or setBkmkendEX picks the marker type; both should be called before
 * getTransformedFO. A start marker places an inline anchor at the front of the current FO node and
 * records it in a per-document bookmark table. An end marker re-runs the fields waiting on that
 * bookmark's reference name. Both kinds then call RTFToc.syncTocBlocks when the wrapped name is
 * not yet in the bookmark cache.
 */
package oracle.apps.xdo.template.rtf.field;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RTFBookmark extends RTFProperty implements FOTransformable {
    protected static final int TYPE_BOOKMARK_START = 1;

    protected static final int TYPE_BOOKMARK_STOP = 2;

    /**
     * Holds 0 until a setter runs; in getTransformedFO a value of 0 takes the same branch as an
     * end marker.
     */
    protected int mType;

    protected String mBookmark;
    public static final String RCS_ID = "$Header: RTFBookmark.java 115.12 2006/08/19 05:39:32 jdoe noship $";

    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
    "oracle.apps.xdo.template.rtf.field");
    /**
     * Constructor
     */
    public RTFBookmark() {
        super();
        mBookmark = "";
        mType = 0;
    }

    /**
     * @see oracle.apps.xdo.template.rtf.RTFProperty#parseText(java.lang.String)
     */
    public boolean parseText(String text) {
        mBookmark = text;

        return true;
    }

    /**
     * set bookmark start
     */
    public void setBkmkstartEX() {
        mType = RTFBookmark.TYPE_BOOKMARK_START;
    }

    /**
     * set bookmark end
     */
    public void setBkmkendEX() {
        mType = RTFBookmark.TYPE_BOOKMARK_STOP;
    }

    /**
     * Appends a fixed suffix to the name, so "Intro" becomes "Intro{$_XDOFOPOS}"; the start and
     * cache lookups both use this form.
     */
    public static final String wrapBookmark(String bkmkName) {
        return bkmkName + "{$" + "_XDOFOPOS" + "}";
    }

    /**
     * @see oracle.apps.xdo.template.rtf.FOTransformable#getTransformedFO(XMLDocument,Node,Node)
     */
    public Node getTransformedFO(XMLDocument foSrcDoc, Node node,
                                 Node currentFO) {
        String bkmkName = RTFBookmark.wrapBookmark(this.mBookmark);

        if (this.mType == RTFBookmark.TYPE_BOOKMARK_START) {
            Element anchor =
                FOTemplate.createFOElement(foSrcDoc,
                                           "inline");
            anchor.setAttribute("id", bkmkName);

            // Inserting before the first child puts the anchor ahead of any content already in the
            // current node; an empty node just gets it appended.
            if (currentFO.getFirstChild() != null) {
                currentFO.insertBefore(anchor, currentFO.getFirstChild());
            } else {
                currentFO.appendChild(anchor);
            }

            // hold each object to set the reference number later
            Hashtable bkmkTable =
                (Hashtable)ContextCache.getContext(foSrcDoc, ContextPool.TYPE_BOOKMARKS);

            // Only the first anchor for a name is kept, though a repeated start still inserts
            // another anchor element.
            if (!bkmkTable.containsKey(bkmkName)) {
                bkmkTable.put(bkmkName, anchor);
            }
        } else {
            // First, let's see if there are any pending refs waiting for us..
            Hashtable pageDeplTable =
                (Hashtable)ContextCache.getContext(foSrcDoc, ContextPool.TYPE_ALL_FIELDS);

            String refName = RTFField.getRefName(this.mBookmark);

            if (pageDeplTable.containsKey(refName)) {
                Vector fields = (Vector)pageDeplTable.get(refName);

                // entries are stored as triples: two nodes followed by the field
                for (int i = 0; i < fields.size(); i += 3) {
                    RTFField field = (RTFField)fields.elementAt(i + 2);
                    field.setInstruction(0);
                    field.getTransformedFO(foSrcDoc,
                                           (Node)fields.elementAt(i),
                                           (Node)fields.elementAt(i + 1));
                }

                // Removing the entry stops a later end marker with the same name from replaying
                // these fields again.
                pageDeplTable.remove(refName);
            }
        }

        Hashtable seqTable =
            (Hashtable)ContextCache.getContext(foSrcDoc, ContextPool.TYPE_BOOKMARK_CACHE);

        if (!seqTable.containsKey(bkmkName)) {
            // is within <toc>?
            RTFToc.syncTocBlocks(foSrcDoc, bkmkName, currentFO, seqTable);
        }

        // The current node is returned unchanged, so later content keeps going into it.
        return currentFO;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sBuff = new StringBuffer(30);

        sBuff.append("{\\*");

        // For type 0 neither keyword is written, giving "{\* name}" instead of, say, "{\*bkmkstart
        // name}".
        switch (mType) {
            case TYPE_BOOKMARK_START:
                sBuff.append("bkmkstart");

                break;

            case TYPE_BOOKMARK_STOP:
                sBuff.append("bkmkend");

                break;
        }

        sBuff.append(" ").append(this.mBookmark).append("}");

        return sBuff.toString();
    }
}
