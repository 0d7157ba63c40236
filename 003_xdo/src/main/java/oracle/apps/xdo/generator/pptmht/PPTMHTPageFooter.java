/*
 * Writes closing tags for a p:slide element inside a div, then the body and html ends, one line at
 * a time through the given TmpWriter. It opens none of these tags, so it must follow output that
 * did.
 */
package oracle.apps.xdo.generator.pptmht;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.io.TmpWriter;

public class PPTMHTPageFooter
{
  public static final String RCS_ID = "$Header: PPTMHTPageFooter.java 115.0 2006/11/04 15:18:34 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pptmht");


  public void output(TmpWriter w)
  {
    w.println("</p:slide></div>");
    w.println("</body>");
    w.println("");
    w.println("</html>");
    w.println("");
  }
}
