package oracle.apps.xdo.template.rtf.extra;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.xml.parser.v2.XMLComment;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Node;

/*
 * <p>Class to hold the ARCS header text of an RTF template.
 *
 */

public class RTFArcsHeader extends RTFProperty implements FOTransformable {

   public static final String RCS_ID = "$Header: RTFArcsHeader.java 115.8 2005/08/25 22:12:12 devuser1 noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
        (RCS_ID, "oracle.apps.xdo.template.rtf.extra");

  public static final String CONTROLWORD = "oraclearcsheaderEX";
  protected StringBuffer mArcsHeader = new StringBuffer(100);
  
  /**
   * constructor - empty
   */
  public RTFArcsHeader() {
  }

  /**
   * append the text to the header
   * @param text
   * @return boolean whether it was successfully handled or not
   */
  public boolean parseText(String text) {
    // Successive calls concatenate with no separator. Every text run is accepted, so this always
    // reports true.
    mArcsHeader.append(text);
    return true;
  }

  /**
   * add the header as a comment to the target node
   * @return the target node
   */
  public Node getTransformedFO(XMLDocument doc, Node src, Node trg) {
    // Trimmed once here so the comment and the cached value hold the same text. An empty header
    // still yields a comment reading "RTF Template: ".
    String aArcsHeader = mArcsHeader.toString().trim();
      
    XMLComment comment =
      new XMLComment("RTF Template: " + aArcsHeader);      
    // Each call appends another comment to trg, so calling this twice repeats the header.
    trg.appendChild(comment);

    //store the header text in the context cache
    ContextCache.addContext(doc , 
                              ContextCache.TYPE_ARCS_HEADER,
                              aArcsHeader);
      
    return trg;
  }

}
