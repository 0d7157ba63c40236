package oracle.apps.xdo.generator;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * The add-on interface for <code>ProxyGenerator</code> class. This is used
 * to delegate the initial loading cost of several image decoders (i.e. png,
 * tiff) and notify such a placehlorder image is used to the 
 * <code>ProxyGenerator</code> object.
 */
public interface ProxyGeneratorPlaceholder
{
  /**
   * Interface fields are implicitly public static final, so these are shared constants, not
   * per-implementation state. The recording call runs when the interface is initialized.
   */
  public static final String RCS_ID = "$Header: ProxyGeneratorPlaceholder.java 115.2 2005/05/14 00:58:14 tsuzuki noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator");
  
  /**
   * What the placeholder image should generate when the placeholder image
   * is shown.
   * @param out the generator object which is actually doing this placeholder
   *            replacement. to issue the drawing commands, the receiver
   *            should use this specified object.
   * @param params the generator parameter specified in the generator plugin
   *               invoking context.
   */
  public void generatePlaceholderOutput(Generator out, Hashtable params);
}
