package oracle.apps.xdo.template.fo.elements;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 * <p>This class represents Page Master elements
 * A page master defines the geometry of a page; principally the margins, the size,
 * and its orientation.
 *</p>
 */
public abstract class FOPageMaster
  extends FOObject
{
  public final static String RCS_ID =
    "$Header: FOPageMaster.java 115.12 2005/05/14 00:35:21 devtwo noship $";
  /**
   * Initialised with the class, so RCS_ID is recorded with VersionInfo under this package as soon
   * as the class is first initialised.
   */
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.elements");

  /* Property name as defined in the FO 1.0 Spec */
  public String mName;

  /**
   * <p>Retrieves Master Reference property value,
   * corresponding to
   * http://www.w3.org/TR/2001/REC-xsl-20011015/slice6.html#fo_simple-page-master
   * http://www.w3.org/TR/2001/REC-xsl-20011015/slice6.html#fo_repeatable-page-master-reference
   * http://www.w3.org/TR/2001/REC-xsl-20011015/slice6.html#fo_repeatable-page-master-alternatives
   * master-reference, master-name, master-reference
   *</p>
   */
  public abstract FOPageMaster getPageMaster();
}
