/*
 * Converts mapping documents into XSLT files by pairing each input URL with the output URL at the
 * same index and giving each pair to a new MappingParser. The Object overload casts its arguments
 * to Vector and delegates.
 */
package oracle.xdo.xbrl.xslt;

import java.net.URL;

/**
 * convert a mapping file to xslt file automatically
 * <p><font class='title'>Example</font><code>
 * Mapping2XSLT m = new Mapping2XSLT();                                      <br>
 * m.process(mappingFiles, xbrlXsltFiles);                                  <br>
 * </code></p>
 */
public class Mapping2XSLT
{

  public final static String RCS_ID = "$Header: /cvs/cdcds/apg/ebs_xbrl/SourceCode/aru_checkin/115/java/oracle/xdo/xbrl/xslt/Mapping2XSLT.java,v 1.4 2007/01/17 06:40:26 jdoe Exp $";

  public Mapping2XSLT()
  {
    super();
  }

  public static void main(String[] args) throws Exception
  {
    java.util.Vector inputs = new java.util.Vector();
    inputs.add(new java.net.URL("file:///d:/temp/20061221/31_mapping_106.xml"));
    java.util.Vector outputs = new java.util.Vector();
    outputs.add(new java.net.URL("file:///d:/temp/20061221/31_mapping_106.xslt"));
    
    Mapping2XSLT mapping2xslt = new Mapping2XSLT();
    mapping2xslt.process(inputs, outputs);
  }
  
  /**
   * start processing
   */
  public void process(java.util.Vector inputs/*mappingFiles*/, 
                      java.util.Vector outputs /*xbrl xslt files*/) throws Exception
  {    
    // The loop is bounded by inputs alone, so outputs needs at least as many elements. Every
    // element must be a URL. An empty inputs Vector writes nothing.
    for (int i=0; i<inputs.size(); i++) {
      (new MappingParser()).process((URL)inputs.elementAt(i), 
                                    (URL)outputs.elementAt(i)
                                    );
    }
  }
  
  public void process(Object inputs, Object outputs) throws Exception
  {
    // The casts select the Vector overload. Without them, the call would resolve back to this
    // method and recurse.
    this.process((java.util.Vector)inputs, (java.util.Vector)outputs);
  }
}
