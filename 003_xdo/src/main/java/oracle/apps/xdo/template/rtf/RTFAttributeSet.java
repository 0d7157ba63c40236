/*
 * Groups an element's plain attributes into a reusable, named attribute set. The constructor
 * filters the element's attribute map through loadAttributes, keeping the Attr nodes and a
 * "name=value," string built in the map's item order. equals uses isSameAttributeSet, which
 * compares the count and that string, so elements whose attributes differ only in skipped ones
 * compare equal. getAttributeSet builds an xdofo attribute-set element from the kept attributes on
 * its first call and caches it.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLText;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * RTF Attribute Set structure
 */
public class RTFAttributeSet implements XSLFOConstants
{
   public static final String RCS_ID = "$Header: RTFAttributeSet.java 115.1 2004/01/27 21:37:06 mlee noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                "oracle.apps.xdo.template.rtf");
    // attributeset ID
    protected String _id;
    // concatenated value string used for comparison
    protected String _value;
    /**
     * The Attr nodes kept by loadAttributes, in map order; RTFAttributeSetCollection removes these
     * same nodes from their element.
     */
    protected Vector _attributes;
    /**
     * Cache for getAttributeSet, so every call after the first returns this same Element node.
     */
    protected Element _element;
    
    /**
     * constructor
     */
    public RTFAttributeSet(String id, NamedNodeMap attrs)
    {
        // allocate the vector
        _attributes = new Vector(attrs.getLength());
        _id = id;

        // reloads the attributes
        _value = loadAttributes(_attributes, attrs);
    }
    

    /**
     * compare two major components - value and size
     */
    public boolean equals(Object o)
    {
        if (o instanceof RTFAttributeSet)
        {
            return isSameAttributeSet(this, (RTFAttributeSet)o);
        }
        else
        {
            return false;
        }
    }

    
    /**
     * loads named node map to given vector
     * and returns concatenated string in the manner of
     * "name=value,name=value,..,"
     */
    protected static final String loadAttributes(Vector vector, NamedNodeMap attrs)
    {        
        StringBuffer value = new StringBuffer(200);
        String name, v;
        for (int i = 0; i < attrs.getLength(); i++)
        {
           Attr a = (Attr)attrs.item(i);
           name = a.getName();
           v = a.getValue();

           // We only groups the elements with NO special attribute
           if (name.indexOf(":") >= 0 ||
              (v.indexOf("{") >= 0 && v.indexOf("}") > 0) ||
              "id".equals(a.getName()))
           {
               continue;
           }
           
           
           vector.addElement(a);
           
           // Each kept pair ends in a comma, so a map with nothing kept gives "". In main, n1
           // keeps a1, a2 and a3 and drops x:a4.
           value.append(name).append("=").append(v).append(",");
        }

        return value.toString();
    }


    /**
     * compare two major components - value and size
     */
    protected static final boolean isSameAttributeSet(RTFAttributeSet as1, 
                                               RTFAttributeSet as2)
    {
        // criteria 1) size
        if (as1.getSize() != as2.getSize()) return false;
        
        // criteria 2) concatenated string value
        if (!as1.getValue().equals(as2.getValue())) return false;
        
        return true;
    }

    public int getSize()
    {
       return _attributes.size();
    }

    public String getId()
    {
       return _id;
    }

    public String getValue()
    {
       return _value;
    }

    public Vector getAttributes()
    {
       return _attributes;
    }
    
    public Element getAttributeSet(XMLDocument doc)
    {
        if (_element != null)
        {
           return _element;
        }

        // Each kept attribute becomes an "attribute" child named after it, with its value as a
        // text child.
        Element attrSet = FOTemplate.createXDOFOElement(doc, "attribute-set");
        attrSet.setAttribute("name", _id);

        for (int i=0; i < _attributes.size(); i++)
        {
            Attr a = (Attr)(_attributes.elementAt(i));
            
            Element attrib = FOTemplate.createXDOFOElement(doc, "attribute");
            attrib.setAttribute("name", a.getName());
            attrib.appendChild(new XMLText(a.getValue()));
            
            attrSet.appendChild(attrib);
        }

        _element = attrSet;
        return attrSet;
    }
     
     
     

    //
    // A Sanity Check
    //
    public static final void main(String[] args)
    {
        XMLDocument doc = new XMLDocument();

        Node rootNode = FOTemplate.createNullElement(doc, "r");

        Element n1 = FOTemplate.createNullElement(doc, "t1");
        Element n2 = FOTemplate.createNullElement(doc, "t2");
        Element n3 = FOTemplate.createNullElement(doc, "t3");

        rootNode.appendChild(n1);
        rootNode.appendChild(n2);
        rootNode.appendChild(n3);
        
        n1.setAttribute("a1", "1");
        n1.setAttribute("a2", "2");
        n1.setAttribute("a3", "3");
        n1.setAttribute("x:a4", "10");

        n2.setAttribute("a1", "1");
        n2.setAttribute("a2", "2");
        n2.setAttribute("a4", "3");
        
        n3.setAttribute("a1", "1");
        n3.setAttribute("a2", "2");
        n3.setAttribute("a3", "3");
        n3.setAttribute("x:a5", "10");
        
        RTFProperty.forceOutput(rootNode);
        
        // n1 & n3 expected to belong to the same attribute set
        
        RTFAttributeSet as1 = new RTFAttributeSet("set1", n1.getAttributes());
        RTFAttributeSet as2 = new RTFAttributeSet("set2", n2.getAttributes());
        RTFAttributeSet as3 = new RTFAttributeSet("set3", n3.getAttributes());
        
        Logger.log(as1.getId() + ": " + as1.getValue(), Logger.ERROR);
        Logger.log(as2.getId() + ": " + as2.getValue(), Logger.ERROR);
        Logger.log(as3.getId() + ": " + as3.getValue(), Logger.ERROR);
        
        // set1 and set2 differ (a3 against a4), so this logs false; set1 and set3 differ only in
        // colon-named attributes, which are filtered out, so this logs true.
        Logger.log("set1==set2? " + as1.equals(as2), Logger.ERROR);
        Logger.log("set1==set3? " + as1.equals(as3), Logger.ERROR);

        Element a1 = as1.getAttributeSet(doc);
        Element a2 = as2.getAttributeSet(doc);
        Element a3 = as3.getAttributeSet(doc);
        
        RTFProperty.forceOutput(a1);
        RTFProperty.forceOutput(a2);
        RTFProperty.forceOutput(a3);
    }

}
