/*
 * Works out which global elements of a schema's target namespace can serve as document roots. A
 * global element stays a candidate unless some other element's content refers to it by name, where
 * content is found by walking through complex types and groups. The constructor does all the work:
 * init collects every global element name, then walks each global element through parseSchema,
 * parseSchemaElement and parseGroup, which call each other recursively and prune mElementNames as
 * they meet nested element names. getRootNodes then turns the surviving names back into element
 * objects. All access to schema objects goes through SchemaInstance's reflection helpers, so the
 * parser classes are named only as strings.
 */
package oracle.apps.xdo.t2xml.parser.schema;

import java.lang.reflect.Array;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class RootElementFinder {
    public static final String RCS_ID = "$Header: RootElementFinder.java 115.1 2005/09/14 18:22:24 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.t2xml.parser.schema");


    /**
     * Schema object produced by the schema builder; it is asked for its target namespace both
     * during init and again in getRootNodes.
     */
    protected Object mXmlSchema;
    /**
     * Candidate root names: filled with every global element name, then shrunk whenever a walk
     * meets one of them nested inside another element.
     */
    protected Vector mElementNames = new Vector();
    /**
     * Name of the global element being walked. A nested element with this same name is not pruned,
     * so an element that contains only itself stays a root.
     */
    protected String mCurrentNodeName;
    /**
     * Complex types already expanded during the walk of the current global element; this stops
     * endless recursion when a type contains itself directly or through other types.
     */
    protected Vector mVisitedTypes = new Vector();

    /**
     * Runs the whole analysis at construction, so getRootNodes only reads the finished list.
     */
    public RootElementFinder(Object mXmlSchema) throws Exception {
        this.mXmlSchema = mXmlSchema;
        init();
    }

    protected void init() throws Exception{
        String targetNs = SchemaInstance.executeReturnStrMethod(mXmlSchema,
                                                                "getSchemaTargetNS",
                                                                new Object[] {
        });
        Object schema =
                SchemaInstance.executeReturnObjMethod(mXmlSchema, "getSchemaByTargetNS",
                                              new Object[] {
                                                  targetNs
                                              });
        // The element set comes back through reflection as a plain Object, so its length and items
        // are read with java.lang.reflect.Array.
        Object elementSet =
            SchemaInstance.executeReturnObjMethod(schema, "getElementSet",
                                              new Object[] {
                                              });
        // first read all the node names at one level
        for (int i = 0; i < Array.getLength(elementSet); i++) {
            String elementName =
                    SchemaInstance.executeReturnStrMethod(Array.get(elementSet, i),
                                                  "getName",
                                                  new Object[] {
                                                  });
            // All names are collected before any walk starts. If collecting were mixed with
            // pruning, a name pruned by an earlier walk would be added again when its own turn
            // came.
            mElementNames.addElement(elementName);
        }
        // Now go into each subelement
        for (int i = 0; i < Array.getLength(elementSet); i++) {
            mCurrentNodeName =
                    SchemaInstance.executeReturnStrMethod(Array.get(elementSet, i),
                                                  "getName",
                                                  new Object[] {
                                                  });            
            // Clearing per global element keeps the cycle guard from skipping a type only because
            // an earlier global element already expanded it.
            mVisitedTypes.clear();
            this.parseSchema(Array.get(elementSet, i));
        }  
        
    }

    protected void parseSchema(Object schemaNode) throws Exception {
        String className = schemaNode.getClass().getName();
        // Only elements and groups continue the walk; any other node kind found in a group's node
        // vector is ignored.
        if (SchemaInstance.isObjectOfType(schemaNode, "oracle.xml.parser.schema.XSDElement")) {
            Object element = schemaNode;
            this.parseSchemaElement(element);
        } else if (SchemaInstance.isObjectOfType(schemaNode,
                                     "oracle.xml.parser.schema.XSDGroup")) {
            this.parseGroup(schemaNode);
        }

    }
    
    
    protected void parseSchemaElement(Object schemaElement) throws Exception {

        String nodeName = SchemaInstance.executeReturnStrMethod(schemaElement,
                                                        "getName",
                                                        new Object[] {
                                                        });
        // Example: global elements order and item, where order's complex type contains item.
        // Walking order removes item, walking item removes nothing, so only order is returned as a
        // root.
        if(!nodeName.equals(mCurrentNodeName)){
            // the element name found in the schema- remove it from root node element names
            if(mElementNames.contains(nodeName))
                mElementNames.removeElement(nodeName);            
        }
                                                                        

        Object typeObj = SchemaInstance.executeReturnObjMethod(schemaElement,
                                                       "getType",
                                                       new Object[] {
                                                       });

        // Only complex types carry nested content. An element of any other type, or of a complex
        // type already walked for the current global element, ends the walk.
        if (SchemaInstance.isObjectOfType(typeObj, "oracle.xml.parser.schema.XSDComplexType")
            && !mVisitedTypes.contains(typeObj)) {
            // The type is marked before descending, so a recursive reference back to it is seen as
            // visited.
            mVisitedTypes.addElement(typeObj);
            Object complexType = typeObj;
            Object group = SchemaInstance.executeReturnObjMethod(complexType,
                                                         "getGroup",
                                                         new Object[] {
                                                         });
            this.parseGroup(group);
        }
    }

    protected void parseGroup(Object group) throws Exception{
        // The group's child nodes are walked in order; each may be an element or a nested group,
        // which parseSchema sends back to parseSchemaElement or here.
        Vector nodeVC = (Vector)SchemaInstance.executeReturnObjMethod(group,
                                               "getNodeVector",
                                               new Object[] {
                                               });
        for (int j = 0; j < nodeVC.size(); j++) {
            Object gpschnode = nodeVC.elementAt(j);
            this.parseSchema(gpschnode);
        }
    }
    
    
    /**
     * Returns one element object per surviving name, looked up by name in the target-namespace
     * schema. An empty array means every global element was nested somewhere else, or the schema
     * had none.
     */
    public Object[] getRootNodes(){
        Object rootNodes[] = new Object[mElementNames.size()];
        try {
            for(int i=0;i<mElementNames.size();i++)
                rootNodes[i] = Class.forName("oracle.xml.parser.schema.XSDElement").newInstance();
                
            String targetNS = SchemaInstance.executeReturnStrMethod(mXmlSchema,
                                                    "getSchemaTargetNS",
                                                    new Object[] {
            });
            Object xmlSchema = SchemaInstance.executeReturnObjMethod(mXmlSchema,
                                                         "getSchemaByTargetNS",
                                                         new Object[] {
                                                             targetNS
                                                         });            
            
            // Slots follow the order of mElementNames, which is the element-set order with pruned
            // names removed.
            for(int i=0;i<mElementNames.size();i++)
                rootNodes[i] = SchemaInstance.executeReturnObjMethod(xmlSchema,
                                                         "getElement",
                                                         new Object[] {
                                                             mElementNames.elementAt(i).toString()
                                                         });  
                                                         
            
        } catch (InstantiationException e) {
         e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // If a reflection exception is caught, its trace is printed and the array is returned as
        // it stands.
        return rootNodes;
    }
}
