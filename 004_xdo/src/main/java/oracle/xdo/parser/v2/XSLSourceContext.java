package oracle.xdo.parser.v2;

import java.util.Hashtable;

/**
 * XSLSourceContext
 *
 * Used to maintain the properties associated with the source document.
 *
 * Some of these properties include:
 *
 * 1. document order of nodes
 * 2. unique IDs for the document
 * 3. tables for xsl:key
 * 4. entities
 */
class XSLSourceContext {

    /**
     * Root used for document order when no document is supplied.
     */
    XMLElement srcRoot;

    // Document scope properties
    Hashtable idHashTable;
    Hashtable entityHashTable;

    // Stylesheet scope properties
    Hashtable keyTables;

    XSLSourceContext (XMLElement srcroot, XMLDocument srcdoc) throws XSLException {
        srcRoot = srcroot;

        // Without a document, only the subtree under srcRoot is numbered. A document is numbered
        // only once, guarded by isDocOrdered.
        if (srcdoc==null)
            srcRoot.makeDocumentOrder (0);
        else if(srcdoc.isDocOrdered() == false)  // do not sort if we already sorted this document
            srcdoc.setDocOrder (0);

        // Setup various hashtables
        if (srcdoc != null)
        {
            idHashTable = srcdoc.getIDHashtable();

            DTD dtd = (DTD)srcdoc.getDoctype();
            if (dtd != null)
                entityHashTable = dtd.xdkGetEntities();
        }
    }

    /**
     * Key tables are held per NSName. The map is created on first set, so lookups before that
     * return null.
     */
    public Hashtable getKeyTable (NSName curName) throws XSLException {
        if (keyTables == null)
            return null;
        else
            return (Hashtable) keyTables.get (curName);
    }

    public void setKeyTable (NSName curName, Hashtable table) throws XSLException {
        if (keyTables == null)
            keyTables = new Hashtable(20);
        keyTables.put (curName, table);
    }

    // Returns the element registered under the given ID value
    public XMLElement getIDElement (String id) throws XSLException {
        if (idHashTable == null)
            return null;
        else
        {
            XMLElement elem = (XMLElement)idHashTable.get (id);

            if (elem == null)
                return null;
            else
                return elem;
        }
    }

    // For returning the unparsedEntityUri for a particular entity name ( XSL function).
    public String getUnparsedEntityUri (String name) throws XSLException {

        if (entityHashTable == null)
            return "";

        XMLEntity entity = (XMLEntity)entityHashTable.get (name);
        if (entity == null)
            return "";
        else {
            // Only unparsed entities, which carry a notation name, yield a system ID. Unknown
            // names and parsed entities give "".
            String ndata = entity.getNotationName();
            if (ndata == null) {
                // Do not allow parsed-entities
                return "";
            }
            else {
                return entity.getSystemId();
            }
        }
    }

    // Obtains the publicId associated with the specified entity name.
    // Uses the DTD doc's entity Hashtable
    String getUnparsedEntityPublicId(String name) throws XSLException {

        if (entityHashTable == null)
            return "";

        XMLEntity entity = (XMLEntity)entityHashTable.get(name);
        if (entity == null)
            return "";
        else {
            String ndata = entity.getNotationName();
            if (ndata == null) {
                // Do not allow parsed-entities
                return "";
            } else {
                return entity.getPublicId();
            }
        }


    }

}
