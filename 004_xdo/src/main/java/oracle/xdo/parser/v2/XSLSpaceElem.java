/*
 * Implements xsl:strip-space and xsl:preserve-space, told apart by the local name given at
 * construction. The elements attribute is split on whitespace into one WildCard name test per
 * token. strip() is true only for strip-space.
 */
package oracle.xdo.parser.v2;

import java.util.StringTokenizer;

class XSLSpaceElem extends XSLNode implements XSLConstants {
    private boolean preserve;
    private WildCard[] wildCards;
    int importPriority;

    XSLSpaceElem(XSLStylesheet xss, String ln) throws XSLException {
        super(xss);
        elementType = 3;
        localName = ln ;
        preserve = ((getLocalName() == "preserve-space") ? true : false) ;
    }

    public void setAttribute(String strURI, String strPrefix,
                        String localName, String value) throws XSLException {

        if (strURI == "" && localName == "elements")
           wildCards = getWildCards(value) ;

        super.setAttribute(strURI, strPrefix, localName, value);
    }
    // Create array of relevant wildCards for this Stylesheet
    private WildCard[] getWildCards (String elementList) throws XSLException {
      // StringTokenizer's default delimiters are whitespace, so "a  b:*" yields two tests.
      StringTokenizer st = new StringTokenizer(elementList) ;
      int len = st.countTokens() ;
      WildCard[] wildCards =  new WildCard[len];

      for (int i=0; i < len; i++)
        wildCards[i] = new WildCard(st.nextToken(), this);

      return wildCards ;
    }

    int getImportPriority(){ return importPriority; }

    boolean strip() { return (preserve == false); }

    /**
     * Reads wildCards directly, so it needs the elements attribute to have been processed first.
     */
    int length(){ return wildCards.length; }

    WildCard elementAt(int index){
        // Out-of-range indexes return null rather than throwing.
        return ((index < 0 || index >= wildCards.length) ?
                null : wildCards[index]);
    }
}
