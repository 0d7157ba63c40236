/*
 * Implements an xsl:sort-key element that registers itself with the stylesheet under its resolved
 * name. Only xsl:sort children are accepted; the first becomes the primary key and each later one
 * is chained as a secondary key through addSecondaryKey. getSortNode reports an error when no sort
 * child was added.
 */
package oracle.xdo.parser.v2;

class XSLSortKey extends XSLNode implements XSLConstants {

    XSLSortKey(XSLStylesheet xss) throws XSLException {
      super(xss);
      elementType = 4;
    }

    public void appendChild(XSLNode xn) throws XSLException {
      // Namespace and name are compared by reference, so matches depend on interned strings.
      if (xn.namespace != "http://www.w3.org/1999/XSL/Transform" ||
          xn.localName != "sort") {
        xss.err.error2(1057, 1,
                       "<xsl:sort-key>", "<xsl:sort>");
      } else {
        // further sorts become secondary keys
        if( sortnode == null )
          sortnode = (XSLSort)xn;
        else
          sortnode.addSecondaryKey( (XSLSort)xn );
      }
    }

    public void setAttribute(String strURI, String strPrefix,
                        String localName, String value) throws XSLException {
      if(strURI == "" && localName == "name"){
        name = resolveQname(value);
        // Registration happens as soon as the name attribute is seen.
        xss.addSortKey( name, this );
      }

      super.setAttribute(strURI, strPrefix, localName, value);
    }

    public void startContent() throws XSLException {
        if(name == null )
            xss.err.error2(1009, 1, "name", getQualifiedName());
    }

    public void finalize() throws XSLException {
        super.finalize();
    }

    /**
     * Reports the error and still returns the null sort node.
     */
    XSLSort getSortNode() throws XSLException {
      // 1062 - Error to not specify <xsl:sort> in <xsl:sort-key>
      if (sortnode == null){
        xss.err.error2(1062, 1, "xsl:sort-key", "xsl:sort");
      }
      return sortnode;
    }

   private XSLSort sortnode = null;
   private NSName name;
}
