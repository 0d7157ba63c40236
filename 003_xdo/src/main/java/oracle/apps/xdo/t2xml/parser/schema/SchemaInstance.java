/*
 * Builds a sample XML document from an XML Schema. The schema is loaded through the XML parser's
 * schema builder, RootElementFinder picks a root element, and that element's type tree is walked
 * to emit elements, default text values, attributes and type-name placeholders. parseSchema,
 * parseSchemaElement and parseGroup call each other recursively, all writing into the shared
 * mSampleDocument, which generateInstance must create before the walk begins. Every schema call is
 * made by name through the reflection helpers, which print the stack trace and return null instead
 * of throwing. fillupData is an empty hook, called after each generated element, where a subclass
 * can add real data.
 */
package oracle.apps.xdo.t2xml.parser.schema;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.t2xml.DocumentHelper;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SchemaInstance {

    public static final String RCS_ID = "$Header: SchemaInstance.java 115.6 2005/10/14 18:00 asmith noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.t2xml.parser.schema");

    /**
     * Root schema object returned by the builder; it is the source both for the namespace table
     * and for RootElementFinder.
     */
    protected Object mXmlSchema;
    /**
     * Root element chosen by the latest generateInstance run.
     */
    protected Object mCaptureLogicNode;
    /**
     * Document being built. It is set before the walk because parseSchemaElement creates every
     * element and attribute from it, and it is kept afterwards so the stream overload can print it
     * without rebuilding.
     */
    protected XMLDocument mSampleDocument;
    /**
     * Schema location; null when the schema is read from a stream.
     */
    protected URL mUrl;

    /**
     * Upper limit on how many copies of one element are generated when maxOccurs is unbounded or
     * larger than this; see getNumOccours.
     */
    public static final int MAX_UNBOUND_OCCURANCE = 99;


    /**
     * Accepts either a URL string or a file path (see getURL). The one-argument build lookup works
     * because the argument's runtime class is URL itself.
     */
    public SchemaInstance(String filename) throws Exception {
        Object builder = Class.forName("oracle.xml.parser.schema.XSDBuilder").newInstance();
        mUrl = getURL(filename);        
        mXmlSchema = executeReturnObjMethod(builder, "build",
                                            new Object[] {
                                                mUrl
                                            });
    }
    
    public SchemaInstance(InputStream xsdInput) throws Exception {
        Object builder = Class.forName("oracle.xml.parser.schema.XSDBuilder").newInstance();
        mUrl = null;        
        // Parameter types are given explicitly here. The stream's runtime class is a subclass of
        // InputStream and the URL argument is null, so neither type could be derived with getClass
        // for the exact-match method lookup.
        mXmlSchema = executeReturnObjMethod(builder, "build",
                                            new Class[] {
                                                Class.forName("java.io.InputStream"),
                                                Class.forName("java.net.URL")
                                            },
                                            new Object[] {
                                                xsdInput,
                                                mUrl
                                            });
    }
    

    /**
     * Returns the generated document, or null when the schema has only XML Schema namespaces or
     * the walk throws.
     */
    public XMLDocument generateInstance() {
        XMLDocument xdoc = null;


        try {
            xdoc = new XMLDocument();
            mSampleDocument = xdoc;
            Hashtable nsTable = (Hashtable)executeReturnObjMethod(mXmlSchema,
                                                          "getXMLSchemaNodeTable",
                                                          new Object[] {
                                                          });
            for (Enumeration enumeration = nsTable.keys();
                 enumeration.hasMoreElements(); ) {
                String ns = (String)enumeration.nextElement();
                // The four XML Schema and schema-instance namespaces are skipped. The first other
                // key triggers one build from the root element and returns, so the walk runs at
                // most once. The walk does not use the matched key, so the unspecified Hashtable
                // key order does not change the result.
                if (ns.equals("http://www.w3.org/2000/10/XMLSchema") ||
                    ns.equals("http://www.w3.org/2000/10/XMLSchema-instance") ||
                    ns.equals("http://www.w3.org/2001/XMLSchema") ||
                    ns.equals("http://www.w3.org/2001/XMLSchema-instance"))
                    continue;

                mCaptureLogicNode = getRootSchemaElement();
                parseSchema(mCaptureLogicNode, xdoc, null);
                return xdoc;
            }

        } catch (Exception e) {
            // Clearing the document tells the stream overload that generation failed, so it writes
            // nothing.
            mSampleDocument = null;
            e.printStackTrace();
        }

        return null;
    }
    
    /**
     * Generates the document on first use and reuses the cached document afterwards; nothing is
     * written if generation failed.
     */
    public void generateInstance(java.io.OutputStream output) {
        
        try {
            if(mSampleDocument==null)
                generateInstance();
            if(mSampleDocument==null)
                return;
            // The encoding is set on the document before it is printed to this stream.
            mSampleDocument.setEncoding("UTF-8");
            mSampleDocument.print(output);
        } catch (Exception e) {
           e.printStackTrace();
        } 
        
    }

    public void parseSchema(Object schemaNode, Node xmlDom,
                             Object schemaParentNode) throws Exception {
        String className =
            schemaNode.getClass().getName();
        // Elements produce XML elements and groups recurse into their children. A simple type
        // found in a group writes its mapped type name as the text of the current node; for
        // example, int becomes Integer. Other node kinds add nothing.
        if (isObjectOfType(schemaNode, "oracle.xml.parser.schema.XSDElement")) {
            Object element = schemaNode;
            this.parseSchemaElement(element, xmlDom, schemaParentNode);
        } else if (isObjectOfType(schemaNode,
                                  "oracle.xml.parser.schema.XSDSimpleType")) {
            Object simple = schemaNode;
            String name =
                executeReturnStrMethod(simple,
                                       "getName",
                                       new Object[] {
                                       });
            name = getDataType(name);
            DocumentHelper.setNodeStringValue(xmlDom, name);
        } else if (isObjectOfType(schemaNode,
                                  "oracle.xml.parser.schema.XSDGroup")) {
            Object group = schemaNode;
            this.parseGroup(group, xmlDom, schemaParentNode);
        }


    }

    public void parseSchemaElement(Object schemaElement, Node xmlDom,
                                     Object schemaParentNode) throws Exception {
        
        String className =
            schemaElement.getClass().getName();
        // Unlike isObjectOfType, this checks the exact runtime class, so subclasses of XSDElement
        // produce no output here.
        if (className.equals("oracle.xml.parser.schema.XSDElement")) {
            Object schemaEle = schemaElement;
            int occurrences =
                getNumOccours(schemaEle,
                              MAX_UNBOUND_OCCURANCE);

            // Each pass builds an independent copy: element, default text, attributes, children,
            // then fillupData. With 0 occurrences the element is left out entirely.
            for (int i = 0; i < occurrences; i++) {

                Element ele =
                    DocumentHelper.createElement(mSampleDocument,
                                                 "",
                                                 executeReturnStrMethod(schemaEle,
                                                                        "getName",
                                                                        new Object[] {
                                                                        }));
                // If default value present fill the date
                String defaultValue =
                    executeReturnStrMethod(schemaEle,
                                           "getDefaultVal",
                                           new Object[] {
                                           });
                if (defaultValue != null)
                    DocumentHelper.setNodeStringValue(ele,
                                                      defaultValue);
                // The element is appended before its type is expanded, so attributes and children
                // are added to an element already in the tree.
                xmlDom.appendChild(ele);

                Object type;
                type = executeReturnObjMethod(schemaEle,
                                                          "getType",
                                                          new Object[] {
                                                          });

                // Only complex types get attributes and nested content; an element of simple type
                // keeps just its default text, if any.
                if (isObjectOfType(type, "oracle.xml.parser.schema.XSDComplexType")) {

                    Object attributes =
                        executeReturnObjMethod(type,
                                                   "getAttributeDeclarations",
                                                   new Object[] {
                                                   });
                    if (Array.getLength(attributes) > 0) {
                        for (int x = 0; x < Array.getLength(attributes);
                             x++) {
                            Object attScheamDec =
                                Array.get(attributes, x);
                            String attName =
                                executeReturnStrMethod(attScheamDec,
                                                       "getName",
                                                       new Object[] {
                                                       });
                            String value =
                                executeReturnStrMethod(attScheamDec,
                                                       "getDefaultVal",
                                                       new Object[] {
                                                       });

                            // Every attribute declared on the type is emitted, optional or not,
                            // carrying its declared default value.
                            Attr att =
                                DocumentHelper.createAttribute(mSampleDocument,
                                                               "",
                                                               attName);
                            att.setValue(value);
                            ele.setAttributeNode(att);
                        }

                    }

                    Object group =
                        executeReturnObjMethod(type,
                                                   "getGroup",
                                                   new Object[] {
                                                   });

                    // Content is expanded only when getGroup yields a group. isObjectOfType
                    // returns false for null, so a type without a group adds no children.
                    if (isObjectOfType(group,
                                                   "oracle.xml.parser.schema.XSDGroup"))
                        parseGroup(group, ele,
                                            schemaParentNode);

                }

                // fill up the actual data
                this.fillupData(schemaEle,
                                ele,
                                schemaParentNode);

            }
        }


    }

    /**
     * Returns true when the given name matches the object's runtime class, an interface that class
     * itself declares, or any superclass. Interfaces declared only by superclasses, or extended by
     * other interfaces, are not checked. A null object always gives false.
     */
    public static boolean isObjectOfType(Object object, String type) {
        if (object != null) {
            String objecttype =
                object.getClass().getName();
            if (objecttype.equals(type))
                return true;

            Class[] classes =
                object.getClass().getInterfaces();
            for (int i = 0; i < classes.length; i++)
                if (classes[i].getName().equals(type))
                    return true;

            Class superClass =
                object.getClass().getSuperclass();
            while (superClass != null) {
                if (superClass.getName().equals(type))
                    return true;
                superClass = superClass.getSuperclass();
            }

            return false;
        } else
            return false;
    }

    /**
     * Returns the result's toString form, or null when the call failed or returned null.
     */
    public static String executeReturnStrMethod(Object object, String name,
                                                Object[] methodArgs) {
        Object obj =
            executeReturnObjMethod(object,
                                   name,
                                   methodArgs);
        if (obj != null)
            return obj.toString();
        else
            return null;
    }

    /**
     * Parameter types are derived from the arguments' runtime classes, so only methods declared
     * with exactly those classes match, and a null argument throws NullPointerException here.
     */
    public static Object executeReturnObjMethod(Object object, String name,
                                                Object[] methodArgs) {
        Class[] tempArgTypes =
            new Class[methodArgs.length];
        for (int i = 0; i < methodArgs.length; i++)
            tempArgTypes[i] = methodArgs[i].getClass();
        return executeReturnObjMethod(object,
                                          name,
                                          tempArgTypes,
                                          methodArgs);
    }

    /**
     * Finds a public method by name and exact parameter types and invokes it. Any failure,
     * including an exception thrown by the target method, prints the stack trace and returns null,
     * so callers see failures only as null results.
     */
    public static Object executeReturnObjMethod(Object object, String name,
                                                Class[] methodArgs,
                                                Object[] arguments) {
        Object obj;
        Method method;
        try {
            Class baseClass =
                object.getClass();
            method =
                    baseClass.getMethod(name, methodArgs);
            obj = method.invoke(object, arguments);
        } catch (Exception e) {
            obj = null;
            e.printStackTrace();
        }
        return obj;
    }


    // overriden for specific implementation
    public void fillupData(Object schemaElement, Node xmlDom,
                            Object schemaParentNode)  {
        
    }


    public void parseGroup(Object group, Node xmlDom,
                                     Object schemaParentNode) throws Exception{
       
        // The group's children come from getNodeVector and are generated in that order under the
        // same xmlDom parent.
        Vector nodeVC =
            (Vector)executeReturnObjMethod(group,
                                               "getNodeVector",
                                               new Object[] {
                                               });

        // Read each element in the schema
        for (int j = 0; j < nodeVC.size(); j++) {
            Object gpschnode = nodeVC.elementAt(j);
            this.parseSchema(gpschnode, xmlDom, schemaParentNode);
        }
    }
    

    /**
     * Picks how many copies to generate from minOccurs and maxOccurs. Equal bounds are returned
     * unchanged; a negative max counts as unbounded and becomes MAX_UNBOUND; otherwise the larger
     * bound is used, capped at MAX_UNBOUND. Examples: 0..1 gives 1, 2..5 gives 5, 0..0 gives 0,
     * and 1 with a negative max gives 99.
     */
    public int getNumOccours(Object schemaElement,
                              int MAX_UNBOUND) {
        int minOccours = 1;
        int maxOccours = 1;
        try {
            Object min =
                executeReturnObjMethod(schemaElement,
                                               "getMinOccurs",
                                               new Object[] {
                                               });
            Object max =
                executeReturnObjMethod(schemaElement,
                                               "getMaxOccurs",
                                               new Object[] {
                                               });
            // If a reflection call fails, toString on its null result throws and the bounds parsed
            // so far are kept. If both calls fail, the bounds stay 1 and 1, so one copy is
            // generated.
            minOccours =
                    (Integer.parseInt(min.toString()));
            maxOccours =
                    (Integer.parseInt(max.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The equal-bounds check comes before the cap, so a min and max of 150 both return 150.
        if (minOccours == maxOccours)
            return minOccours;
        if (maxOccours < 0)
            maxOccours = MAX_UNBOUND;
        int iter = (minOccours >= maxOccours) ? minOccours : maxOccours;
        if (iter > MAX_UNBOUND)
            iter = MAX_UNBOUND;
        return iter;
    }
    
    /**
     * Returns the first root RootElementFinder reports. With no roots, the thrown exception is
     * caught and printed here and null is returned; parseSchema then throws inside
     * generateInstance when it calls getClass on that null.
     */
    public Object getRootSchemaElement() throws Exception {
        Object element = null;
        try {
            RootElementFinder finder = new RootElementFinder(mXmlSchema);
        
            Object rootNodes [] = finder.getRootNodes();
            if(Array.getLength(rootNodes)==0)
                throw new Exception("No root node present");
                
            if(Array.getLength(rootNodes)>1)
                element = Array.get(rootNodes,0);
            else if(Array.getLength(rootNodes)==1)
                element = Array.get(rootNodes,0);
                         
        } catch (Exception e) {
            e.printStackTrace();
        }

        return element;

    }
    
    
    /**
     * Maps built-in XML Schema type names to Java wrapper class names that serve as placeholder
     * text. Date, time, name and token-like types all become String. Any name not listed, such as
     * a user-defined simple type, is returned unchanged.
     */
    protected String getDataType(String name){
        if(name.equals("string"))
            name = "String";
        else if(name.equals("byte") || name.equals("unsignedByte"))
            name = "Byte";
        else if(name.equals("boolean"))
            name = "Boolean";
        else if(name.equals("double") || name.equals("decimal"))
            name = "Double";
        else if(name.equals("float"))
            name = "Float";
        else if(name.equals("int") ||
                name.equals("integer") || 
                name.equals("nonPositiveInteger") || 
                name.equals("positiveInteger") || 
                name.equals("nonNegativeInteger") || 
                name.equals("negativeInteger") || 
                name.equals("unsignedInt"))
            name = "Integer";
        else if(name.equals("long") || name.equals("unsignedLong"))
            name = "Long";
        else if(name.equals("short") || name.equals("unsignedShort"))
            name = "Short";
        else if(name.equals("time") ||
                name.equals("date") ||
                name.equals("QName") ||
                name.equals("normalizedString") ||
                name.equals("token") ||
                name.equals("language") ||
                name.equals("Name") ||
                name.equals("NCName") ||
                name.equals("NMTOKEN") ||
                name.equals("NMTOKENS") ||
                name.equals("ID") ||
                name.equals("IDREF") ||
                name.equals("IDREFS") ||
                name.equals("ENTITY") ||
                name.equals("ENTITIES") ||
                name.equals("duration") ||
                name.equals("anyURI") ||
                name.equals("dateTime") ||
                name.equals("timePeriod") ||
                name.equals("month") ||
                name.equals("year") ||
                name.equals("century") ||
                name.equals("recurringDate") ||
                name.equals("recurringDay") ||
                name.equals("CDATA") ||
                name.equals("NOTATION") ||
                name.equals("timeInstant") ||
                name.equals("timeDuration") ||
                name.equals("recurringDuration") ||
                name.equals("binary") || 
                name.equals("uriReference"))
            name = "String";
                        
        return name;
    }
    
    
    /**
     * Gets the URL.
     * @param name The name of the URL to create
     * <BR>Types:
     * <BR><URLstring>
     * <BR><URLfilename>
     * <BR><URLfileIO>
     * <BR><URLresource>
     * @return The URL
     */
    public static URL getURL(String name) {
      URL retURL = null;


        try
        {
          // A string that already parses as a URL is used as it is; only a MalformedURLException
          // falls back to treating it as a file path.
          retURL = new URL(name);
        }
        catch (java.net.MalformedURLException e)
        {
          String filename = name;


          // translate the name to a file to the canonical (absolute) style
          File      fFile = null;
          fFile = new File(filename);
          // Relative paths are resolved against the current working directory.
          filename = fFile.getAbsolutePath();

          // ensure the filename is a URL style
          String sep = System.getProperty("file.separator");
          char altSep = '/';
          // The platform separator is used only if it is a single character, and it is then turned
          // into '/'. For example, on Windows C:\schemas\po.xsd becomes /C:/schemas/po.xsd once
          // the leading slash is added below.
          if (sep != null && sep.length() == 1)
          {
            altSep = sep.charAt(0);
          }
          filename = filename.replace(altSep, '/');
          if (filename.length()>0 && filename.charAt(0) != '/')
          {
            filename = '/' + filename;
          }

          try
          {
            retURL  = new URL("file", null, filename);
          }
          catch (java.net.MalformedURLException ee)
          {
            // A file URL built from a path is not expected to fail, so failure is raised as an
            // Error rather than returned as null.
            throw new Error("unexpected MalformedURLException");
          }
        }

      return retURL;
    }
    
    /**
     * Command-line use: args[0] is a schema URL or file path, and the sample is written to
     * sample.xml in the working directory. The stream is closed even if writing throws, and a
     * missing argument's exception is caught and printed.
     */
    public static void main(String[] args) {
        try {
            SchemaInstance sampleGen = new SchemaInstance(args[0]);
            FileOutputStream out = new FileOutputStream("sample.xml");
            try {
                sampleGen.generateInstance(out);
            } finally {
                out.close();
            }
                    
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    


}
