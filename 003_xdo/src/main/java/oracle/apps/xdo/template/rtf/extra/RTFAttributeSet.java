/*
 * Collects the shareable attributes of one element into a set that can be emitted as an xdofo
 * attribute-set element and shared by equal elements. The constructor filters the attributes and
 * builds a name-sorted signature string, which equals uses, so identical sets found through
 * Vector.indexOf collapse into one. mergeAttributes removes the attributes this set shares with a
 * smaller set and records that set as a reference. getReferenceAsString then gives the ids an
 * element should point at, and getAttributeSet builds the output element from whatever attributes
 * remain. compare orders sets by size, then by reference count.
 */
package oracle.apps.xdo.template.rtf.extra;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.apps.xdo.template.rtf.util.Comparable;
import oracle.apps.xdo.template.rtf.util.ObjectSorter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLText;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * RTFAttributeSet is meta-data class which contains attributes that can be shared
 * by several elements.
 */

public class RTFAttributeSet implements XSLFOConstants, Comparable {

    public static final String RCS_ID = "$Header: RTFAttributeSet.java 115.10 2005/08/25 22:12:16 devuser1 noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
        (RCS_ID, "oracle.apps.xdo.template.rtf.extra");
    protected String mId;
    /**
     * Signature built by loadAttributes, e.g. ";a1=1;a2=2;a3=3"; equality of two sets rests on it
     * plus the size, never on the id.
     */
    protected String mValue;
    /**
     * Smaller sets merged into this one by mergeAttributes; getReferenceAsString walks them
     * recursively.
     */
    protected Vector mRefs;
    /**
     * Attributes this set still carries; mergeAttributes removes the ones a referenced set
     * supplies, so it can shrink to empty.
     */
    protected Hashtable mAttributes;
    /**
     * Snapshot that is never changed, so a set that has already lost attributes to its own merges
     * can still be offered whole as a merge candidate.
     */
    protected Hashtable mOrigAttributes;
    /**
     * Filled by the first getAttributeSet call that builds an element; later changes to
     * mAttributes do not reach it, so build only after merging is done.
     */
    protected Element mElement;
    /**
     * Names of the kept attributes in the order the NamedNodeMap returned them; it does not shrink
     * when attributes are merged away.
     */
    protected Vector mNames;

    /**
     * Starts at zero and counts only the extra registrations of an equal set, not the first one.
     */
    protected int mRefCount;
  
    /** 
     * constructor
     */
    public RTFAttributeSet(String aId, NamedNodeMap aAttrList) {
        mAttributes = new Hashtable(aAttrList.getLength() +1/* id*/);
        mNames = new Vector(aAttrList.getLength());
        mId = aId;
        mRefs = new Vector(3);
        mValue = loadAttributes(mAttributes, mNames, aAttrList);
        // Cloned before any merge, so getOrigAttributes keeps the full set.
        mOrigAttributes = (Hashtable)mAttributes.clone();
    }

    // increment the ref count by 1
    public void addRef() {
        mRefCount++;
    }


    // get the ref counts
    public int getRefCount() {
        return mRefCount;
    }


    /** is equal to or not
     */
    public boolean equals(Object aObj){
        if(aObj instanceof RTFAttributeSet) {
            // Because ids are ignored, elements that differ only in namespaced, braced or id
            // attributes give equal sets.
            return RTFAttributeSet.isSameAttributeSet(this, ((RTFAttributeSet)aObj));
        } else {
            return false;
        }
    }
  
    /**
     * Set the attributes of the element passed in
     */
    public void setAttributes(Element aElement){
        // Copies only the attributes left after merging, in hash order.
        Enumeration aEnum = mAttributes.keys();
        while(aEnum.hasMoreElements()){
            String aKey = (String)aEnum.nextElement();
            String aValue = (String)mAttributes.get(aKey);
            aElement.setAttribute(aKey, aValue);
        }
    }

    /**
     * extract attributes from the nodeMap(attribute value map)
     */
    protected static final String loadAttributes(Hashtable aAttributes, Vector aNames, NamedNodeMap aAttrList){

        StringBuffer sb = new StringBuffer(200);
        Vector temp = new Vector(aAttrList.getLength());
        
        for(int i = 0; i < aAttrList.getLength(); i++){
            Attr aAttr = (Attr)aAttrList.item(i);
            String name = aAttr.getName();
            String value = aAttr.getValue();
            
            /*
             * Namespaced attributes (those that contain ":"), attributes whose
             * value contains "{...}" and the id attribute are skipped.
             */
            if (name.indexOf(":") < 0 &&
                ((value.indexOf("{") >=0 && value.indexOf("}") >0) == false) &&
                "id".equals(aAttr.getName()) == false  ) {
                aAttributes.put(name, value);
                aNames.addElement(name);
                temp.addElement(aAttr);
            }
        }

        // Sorting by name makes the signature independent of attribute order, so a1=1,a2=2 and
        // a2=2,a1=1 give the same string.
        ObjectSorter.sort(temp, new AttributeComparer());
      
        for (int i = 0; i < temp.size(); i++) {
            Attr attr = (Attr)temp.elementAt(i);
            String name = attr.getName();
            String value = attr.getValue();
            // Skipped attributes never appear: a1=1,a2=2,a3=3,x:a4=10 yields ";a1=1;a2=2;a3=3".
            sb.append(";").append(name).append("=").append(value);
        }

        return sb.toString();
    }

    protected static final boolean isSameAttributeSet(RTFAttributeSet aAtSet1, RTFAttributeSet aAtSet2) {
        // Size is a cheap rejection before the string compare.
        if(aAtSet1.getSize() != aAtSet2.getSize())  { return false; }
        if(aAtSet1.getValue().equals(aAtSet2.getValue()) == false)   { return false; }
        return true;
    }

    public int getSize() {
        return mAttributes.size();
    }
  
    /**
     * Get the id
     */
    public String getId(){ return mId; }

    /**
     * Get the value
     */
    public String getValue(){ return mValue; }

    /**
     * Get the attribute set
     */
    public Hashtable getAttributes(){ return mAttributes; }


    /**
     * Get the original attribute set
     */
    public Hashtable getOrigAttributes(){ return mOrigAttributes; }


    /**
     * Get the attribute names
     */
    public Vector getAttributeNames(){ return mNames; }

  
    /**
     * Set the id
     */
    public void setId(String aId){ mId = aId; }

    /**
     * toString()
     */
    public String toString(){ return getId(); }

    /**
     * Get reference list
     */
    public Vector getReference(){ return mRefs; }

    /**
     * Get reference list as a space separated string of ids
     */
    public String getReferenceAsString() {
        StringBuffer aRet = new StringBuffer(100);
        // Referenced sets contribute their own chains first, and this id is appended only if
        // attributes remain; t_3 merged with t_1 and left with a5 gives "t_1 t_3", while a set
        // emptied by merging contributes only its references.
        for ( int i = 0; i < mRefs.size(); i++) {
            RTFAttributeSet eRef = (RTFAttributeSet)mRefs.elementAt(i);
            aRet.append(eRef.getReferenceAsString()).append(" ");
        }
        if (mAttributes.isEmpty() == false ) {
            aRet.append(mId);
        }
        return aRet.toString().trim();
    }
  
    /**
     * Get the AttributeSet
     */
    public Element getAttributeSet(XMLDocument aDoc){

        // Repeat calls return the cached element; null means every attribute was merged away, and
        // getReferenceAsString then leaves this id out as well.
        if ( mElement != null ) return mElement;
        if ( mAttributes.isEmpty() ) return null;

        Element aAttrSet = FOTemplate.createXDOFOElement(aDoc,"attribute-set");
        aAttrSet.setAttribute("name", mId);
            
        Enumeration aEnum = mAttributes.keys();
        while(aEnum.hasMoreElements()){
            String aKey = (String)aEnum.nextElement();

            Element aAttr = FOTemplate.createXDOFOElement(aDoc,"attribute");
            aAttr.setAttribute("name", aKey);

            // Each attribute becomes an attribute child whose text node holds the value.
            aAttr.appendChild(new XMLText((String)mAttributes.get(aKey)));
            aAttrSet.appendChild(aAttr);
        }

        mElement = aAttrSet;
        return aAttrSet;

    }
  
    /**
     * Merge the second attribute set
     */
    public boolean mergeAttributes(RTFAttributeSet aAtSet)
    {
        Vector aNames = aAtSet.getAttributeNames();
        Hashtable aAttributes = aAtSet.getOrigAttributes();
        Vector aRefs = aAtSet.getReference();
        
        // The candidate's original size is compared with this set's current, possibly already
        // reduced, size.
        if ( aAttributes.size() > mAttributes.size() ) { 
            return false;
        }

        int tempCount = 0;
        for (int i = 0; i < aNames.size(); i++) {
            String name = (String)aNames.elementAt(i);
            
            // cannot merge if not all the attributes defined in the
            // merging candidate set is defined in this set.
            if ( mNames.contains(name)  == false ) return false;
        }
        
        // Matches are counted against the remaining attributes and must exceed half of them: with
        // 4 remaining, 2 matches are rejected and 3 accepted.
        tempCount = countMatches(mAttributes, aAttributes);
        if ( tempCount <= mAttributes.size() / 2) {
            return false;
        }
        
        for ( int i = 0; i < aRefs.size(); i ++ ) {
            // try to recursively merged.
            RTFAttributeSet aRef = (RTFAttributeSet)aRefs.elementAt(i);

            int tempCount2 = countMatches(mAttributes, aRef.getOrigAttributes());
            // A reference of the candidate is tried only when it matches at least as many
            // attributes as the candidate; a successful recursive merge returns without also
            // taking the candidate.
            if (tempCount > tempCount2) continue;
            if ( mergeAttributes(aRef) ) {
                // if this can find the subset that can be merged in
                // smallest match count, then we don't need to continue
                // with further search based on this set.
                return true;
            }
        }

        // now the set's ready to be merged
        for (int i = 0; i < aNames.size(); i++) {
            String aName = (String)aNames.elementAt(i);
            // Only equal values are removed; a same-named attribute with a different value stays
            // in this set beside the reference.
            if ( ((String)aAttributes.get(aName)).equals(mAttributes.get(aName)) ) {
                mAttributes.remove(aName);
            }
        }
        mRefs.addElement(aAtSet);
        return true;
    }

    /**
     * Counts keys of b that are present in a with an equal value; b drives the loop, so the count
     * is bounded by b's size.
     */
    protected int countMatches(Hashtable a, Hashtable b) {
        Enumeration e = b.keys();
        int tempCount = 0;
        while ( e.hasMoreElements() ) {
            Object obj = e.nextElement();
            if (a.containsKey(obj) && b.get(obj).equals(a.get(obj)) ) {
                tempCount ++;
            }
        }
        return tempCount;
    }

    /**
     * compare with other objects. 
     * in this case, the count of attributes is compared first (ascending),
     * and next, the ref counts (descending).
     */
    public int compare(Object o1, Object o2) {
        RTFAttributeSet a1 = (RTFAttributeSet)o1;
        RTFAttributeSet a2 = (RTFAttributeSet)o2;
        
        int mainc = a1.getSize() - a2.getSize();
        if ( mainc != 0 ) return mainc ;
        // Among equal sizes the set registered more often sorts first.
        return a2.getRefCount() - a1.getRefCount();
    }

    public static class AttributeComparer implements Comparable {
        public int compare(Object o1, Object o2) {
            // Orders Attr nodes by name, giving the signature its fixed order.
            return ObjectSorter.compareString(((Attr)o1).getName(), ((Attr)o2).getName());
        }
    }

    // unit test
    public final static void main(String[] a) {
        XMLDocument doc = new XMLDocument();
        Node root = FOTemplate.createNullElement(doc,"r");
    
        Element t1 = FOTemplate.createNullElement(doc, "t1");
        Element t2 = FOTemplate.createNullElement(doc, "t2");
        Element t3 = FOTemplate.createNullElement(doc, "t3");

        root.appendChild(t1);
        root.appendChild(t2);
        root.appendChild(t3);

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
        t3.setAttribute("x:a5", "10");

        RTFProperty.forceOutput(root);
      
        // t1 and t3 differ only in a namespaced attribute, which is skipped, so set1 equals set3,
        // while set2 has a4 in place of a3 and does not.
        RTFAttributeSet attrSet1 = new RTFAttributeSet("set1", t1.getAttributes());
        RTFAttributeSet attrSet2 = new RTFAttributeSet("set2", t2.getAttributes());
        RTFAttributeSet attrSet3 = new RTFAttributeSet("set3", t3.getAttributes());

        Logger.log(attrSet1.getId() + ": " + attrSet1.getValue(), Logger.ERROR);
        Logger.log(attrSet2.getId() + ": " + attrSet2.getValue(), Logger.ERROR);
        Logger.log(attrSet3.getId() + ": " + attrSet3.getValue(), Logger.ERROR);

        Logger.log("set1==set2? " + attrSet1.equals(attrSet2), Logger.ERROR);
        Logger.log("set1==set3? " + attrSet1.equals(attrSet3), Logger.ERROR);

        RTFProperty.forceOutput(attrSet1.getAttributeSet(doc));
        RTFProperty.forceOutput(attrSet2.getAttributeSet(doc));
        RTFProperty.forceOutput(attrSet3.getAttributeSet(doc));
  }
  
}
