/*
 * Holds the attribute sets registered for a template as a Vector and reduces repetition among
 * them. registerAttributeSet moves an element's shareable attributes into a set, reusing an equal
 * set already stored. generateIncrementalList then merges larger sets with smaller ones, so that
 * each element can afterwards point at a chain of set ids. The static methods keep a separate
 * per-document list of generated set ids in ContextCache, prefixed by the import sequence id.
 */
package oracle.apps.xdo.template.rtf.extra;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.apps.xdo.template.rtf.util.ObjectSorter;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * RTFAttributeSetCollection is meta-data container which contains RTFAttributeSet
 */
public class RTFAttributeSetCollection extends Vector implements XSLFOConstants {

    public static final String RCS_ID = "$Header: RTFAttributeSetCollection.java 115.7 2005/05/14 00:27:46 devuser2 noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
        (RCS_ID, "oracle.apps.xdo.template.rtf.extra");

    public final static int DEFAULT_ATTRIBUTE_SET_SIZE = 10;
  
    /*
     * Constructor.
     */
    public RTFAttributeSetCollection() {
        super(DEFAULT_ATTRIBUTE_SET_SIZE);
    }

    /*
     * Constructor.
     */
    public RTFAttributeSetCollection(int i) {
        super(i);
    }


    /**
     * register attribute set information into the current store.
     */
    public RTFAttributeSet registerAttributeSet(String aId, Element aElement) {

        NamedNodeMap aAttrList = aElement.getAttributes();
        RTFAttributeSet aAtSet = new RTFAttributeSet(aId, aAttrList);
        // A set with zero or one shareable attribute is not shared: null is returned and the
        // element keeps its attributes.
        if ( aAtSet.getSize() <= 1) {
            return null;
        }

        // Attributes are stripped before the lookup, so they leave the element whether the set
        // turns out new or shared.
        removeAttributes(aElement, aAtSet.getAttributeNames());

        // indexOf relies on RTFAttributeSet.equals, so an equal stored set replaces the new one
        // and callers must use the returned set's id, which may differ from aId.
        int idx = indexOf(aAtSet);
        if (idx >= 0) {
            aAtSet = (RTFAttributeSet)elementAt(idx);
            aAtSet.addRef();
        } else {
            addElement(aAtSet);
        }
        
        return aAtSet;
    }

    /**
     * Merge each attribute set with the smaller sets before it, so that
     * shared attributes are referenced instead of repeated.
     */
    public final void generateIncrementalList() {

        // Nothing can be merged with fewer than two sets.
        if ( size() < 2) return ;

        // sort the list using ascending order of attribute set size.
        ObjectSorter.sort(this);

        // Size of the first set after sorting, used as the stop threshold below.
        int prevSize = getElementSize(0);
        
        for ( int i = 1; i < size(); i++ ) {

            RTFAttributeSet aAtSet = (RTFAttributeSet)elementAt(i);

            // Each set offers itself every earlier set, nearest first; mergeAttributes leaves both
            // untouched when the candidate does not fit.
            for ( int j = i - 1; j >= 0; j -- ) {

                RTFAttributeSet aAttSet2 = (RTFAttributeSet)elementAt(j);

                aAtSet.mergeAttributes(aAttSet2);
                
                if ( aAtSet.getSize() < prevSize ) {
                    // stop once this set has become smaller than the
                    // smallest set in the list
                    break;
                }
            }
        }
    }

    protected int getElementSize(int aIdx) {
        return ((RTFAttributeSet)elementAt(aIdx)).getSize();
    }

    /**
     * Returns the index of the first later element larger than aSizeNow, or -1 if there is none.
     */
    protected int findNextSize(int aIdx, int aSizeNow) {
        for (int j = aIdx + 1; j < size(); j++) {
            if (getElementSize(j) > aSizeNow) return j;
        }
        return -1 ;
    }

    /**
     * generate a new attribute set id and record it in the document context.
     */
    public final static String registerAttributeSetCollection(XMLDocument aDoc, Element aElement)  {

        Vector aBuff = getSubAttributeSetCollection(aDoc);
        // Both context entries must already be present; with root id "7" and two ids recorded the
        // new id is "7_3", and with an empty root id it is just "3".
        String aRootId = (String)ContextCache.getContext(aDoc, ContextPool.TYPE_IMPORT_SEQ_ID);
        String aAtSetId = (aRootId.length() > 0 ) ?
            aRootId + "_" + String.valueOf(aBuff.size() + 1)
            : String.valueOf(aBuff.size() + 1);

        // Recording the id makes the next call number one higher.
        aBuff.addElement(aAtSetId);
        return aAtSetId;
    }

    /**
     * get sub attribute set data
     */
    public final static Vector getSubAttributeSetCollection(XMLDocument aDoc) {
        return (Vector)ContextCache.getContext(aDoc, ContextPool.TYPE_ATTRSET_CHAIN);
    }

    protected final static void removeAttributes(Element aElement, Vector aNames) {
        for (int i = 0; i < aNames.size(); i ++ )  {
            aElement.removeAttribute((String)aNames.elementAt(i));
        }
    }

    /**
     * Get AttributeSet by id
     */
    public RTFAttributeSet getAttributeSet(String aId){
        // Linear search returning the first set with that id, or null; stored ids must be
        // non-null.
        for(int i = 0; i< size(); i++)  {
            RTFAttributeSet aTypedAttrSet = (RTFAttributeSet)elementAt(i);
            if(aTypedAttrSet.getId().equals(aId)) return aTypedAttrSet;
        }
        return null;
    }


    /**
     * unit test code
     */
    public static final void main(String[] a) {

        XMLDocument doc = new XMLDocument();
        Node root = FOTemplate.createNullElement(doc,"r");
    
        Element t1 = FOTemplate.createNullElement(doc, "t1");
        Element t2 = FOTemplate.createNullElement(doc, "t2");
        Element t3 = FOTemplate.createNullElement(doc, "t3");
        Element t4 = FOTemplate.createNullElement(doc, "t4");
        Element t5 = FOTemplate.createNullElement(doc, "t5");
        Element t6 = FOTemplate.createNullElement(doc, "t6");
        root.appendChild(t1);
        root.appendChild(t2);
        root.appendChild(t3);
        root.appendChild(t4);
        root.appendChild(t5);
        root.appendChild(t6);

        t1.setAttribute("a1", "1");
        t1.setAttribute("a2", "2");
        t1.setAttribute("a3", "3");        
        t1.setAttribute("x:a4", "10");

        t2.setAttribute("a1", "1");
        t2.setAttribute("a2", "2");
        t2.setAttribute("a4", "3");        

        t3.setAttribute("a1", "1");
        t3.setAttribute("a2", "2");
        t3.setAttribute("a3", "3");
        t3.setAttribute("a5", "5");
        t3.setAttribute("x:a5", "10");

        t4.setAttribute("a1", "1");
        t4.setAttribute("a2", "2");
        t4.setAttribute("a4", "3");
        t4.setAttribute("a6", "6");
        t4.setAttribute("a7", "7");
        t4.setAttribute("x:a5", "10");

        t5.setAttribute("a1", "11");
        t5.setAttribute("a10", "10");
        t5.setAttribute("a11", "11");

        t6.setAttribute("a1", "1");
        t6.setAttribute("a2", "2");
        t6.setAttribute("a3", "33");
        t6.setAttribute("a12", "12");
        t6.setAttribute("a10", "10");
        t6.setAttribute("a11", "11");
        
        
        RTFProperty.forceOutput(root);
      
        RTFAttributeSetCollection attrSet = new RTFAttributeSetCollection();
        RTFAttributeSet m1 = attrSet.registerAttributeSet("t_1", t1);
        RTFAttributeSet m2 = attrSet.registerAttributeSet("t_2", t2);
        RTFAttributeSet m3 = attrSet.registerAttributeSet("t_3", t3);
        RTFAttributeSet m4 = attrSet.registerAttributeSet("t_4", t4);
        RTFAttributeSet m5 = attrSet.registerAttributeSet("t_5", t5);
        RTFAttributeSet m6 = attrSet.registerAttributeSet("t_6", t6);

        // t_3 (a1,a2,a3,a5) rejects t_2 and t_5, which hold a4 or a10, merges t_1 with 3 of 4
        // matching, keeps only a5 and stops at size 1; t_4 merges t_2 with 3 of 5 matching and
        // keeps a6,a7; t_6 matches t_1 and t_5 on only 2 of 3 and stays whole.
        attrSet.generateIncrementalList();

        // Each element points at its chain of set ids, e.g. "t_1 t_3" for t3 and "t_2 t_4" for t4.
        t1.setAttribute("xdofo:use-attribute-sets", m1.getReferenceAsString());
        t2.setAttribute("xdofo:use-attribute-sets", m2.getReferenceAsString());
        t3.setAttribute("xdofo:use-attribute-sets", m3.getReferenceAsString());
        t4.setAttribute("xdofo:use-attribute-sets", m4.getReferenceAsString());
        t5.setAttribute("xdofo:use-attribute-sets", m5.getReferenceAsString());
        t6.setAttribute("xdofo:use-attribute-sets", m6.getReferenceAsString());

        for (int i =0; i < attrSet.size(); i ++ ) {
            RTFAttributeSet aSet = (RTFAttributeSet)attrSet.elementAt(i);
            Element e = aSet.getAttributeSet(doc);
            // Sets emptied by merging give null and produce no element.
            if (e != null ) {
                root.appendChild(e);
            }
        }
        RTFProperty.forceOutput(root);
        
    }
    
}
