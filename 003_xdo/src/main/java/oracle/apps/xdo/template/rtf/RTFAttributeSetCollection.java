/*
 * Keeps a Vector of distinct RTFAttributeSet objects, so elements with equal plain attributes can
 * share one named set. registerAttributeSet strips the groupable attributes from an element. It
 * then returns the id of an equal set already held, or adds the new set and returns the id it was
 * given. The static helpers build document-level ids from two ContextPool slots: a Vector of ids
 * (12) and a prefix string (13). main registers three elements and appends one attribute-set
 * element per distinct set.
 */
package oracle.apps.xdo.template.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A collection of RTF Attribute sets.
 */
public class RTFAttributeSetCollection extends Vector implements XSLFOConstants
{
   public static final String RCS_ID = "$Header: RTFAttributeSetCollection.java 115.0 2004/01/26 20:40:20 mlee noship $";
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                "oracle.apps.xdo.template.rtf");
   public static final int DEFAULT_ATTRIBUTE_SET_SIZE = 10;

   public RTFAttributeSetCollection()
   {
      super(DEFAULT_ATTRIBUTE_SET_SIZE);
   }
    
   public RTFAttributeSetCollection(int size)
   {
      super(size);
   }
    
   public String registerAttributeSet(String id, Element element)
   {
      NamedNodeMap originalAttrs = element.getAttributes();
      
      // create an attribute set
      RTFAttributeSet newSet = new RTFAttributeSet(id, originalAttrs);
      
      // makes sure there is two or more attributes
      // with less than two, it is hard to group
      //
      if (newSet.getSize() <= 1)
         return null;
      
      // remove attributes        
      removeAttributes(element, newSet.getAttributes());
        
      // indexOf relies on RTFAttributeSet.equals, which compares count and concatenated string. In
      // main, t3 matches t1 and gets "t1", while t2 is new and keeps "t2".
      int pos = this.indexOf(newSet);
      if (pos >= 0)
         return ((RTFAttributeSet)this.elementAt(pos)).getId();
      else
      {
         this.addElement(newSet);
         return id;
      }
   }

  /**
   * Registers a new sub attribute set id, prefixed with the current
   * prefix context when one is set, and returns it.
   */
   public static final String registerAttributeSetCollection(XMLDocument doc, 
                                                             Element element)
   {
      Vector sub = getSubAttributeSetCollection(doc);
     
      // prefix context (context 13)
      String parentId = (String)ContextPool.getContext(doc, 13);

      String id;

      // The number is one more than the ids already in the shared Vector. With prefix "2" and
      // three ids the result is "2_4"; with an empty prefix it is "4".
      if (parentId.length() > 0)
      {
        id = parentId + "_" + String.valueOf(sub.size()+1);
      }
      else
      {
        id = String.valueOf(sub.size()+1);
      }

      // Storing the id makes the next call produce the next number.
      sub.addElement(id);

      return id;
   }

   /**
    * Returns the sub AttributeSetCollection.
    */
   public static final Vector getSubAttributeSetCollection(XMLDocument doc)
   {
     // attribute set collection stack (context 12)
     return (Vector)ContextPool.getContext(doc, 12);
   }


   /**
    * remove attributes 
    */
   protected static final void removeAttributes(Element element, Vector attrs)
   {
      Attr a;
      for (int i=0; i < attrs.size(); i++)
      {
         a = (Attr)attrs.elementAt(i);
         // Removes by node, using the Attr objects taken from this element's own map by
         // loadAttributes.
         element.removeAttributeNode(a);
      }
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

        RTFAttributeSetCollection col = new RTFAttributeSetCollection();
        
        // receive back the registered node
        n1.setAttribute("xdofo:use-attribute-sets", col.registerAttributeSet("t1", n1));
        n2.setAttribute("xdofo:use-attribute-sets", col.registerAttributeSet("t2", n2));
        n3.setAttribute("xdofo:use-attribute-sets", col.registerAttributeSet("t3", n3));

        // Only distinct sets are held, so here two attribute-set elements are appended: t1, shared
        // by n1 and n3, and t2.
        for (int i=0; i < col.size(); i++)
        {
           RTFAttributeSet as = (RTFAttributeSet)(col.elementAt(i));
           rootNode.appendChild(as.getAttributeSet(doc));
        }
        
        RTFProperty.forceOutput(rootNode);
   }

}
