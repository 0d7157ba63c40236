package oracle.apps.xdo.template.rtf.group;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.rtf.basic.RTFMargin;

/**
 * Provider which provides each objects of related rtf group.
 */
public interface RTFGroupProvider 
{
  /**
   * The version string is recorded through VersionInfo when this interface is initialized.
   */
  public static final String RCS_ID = "$Header: RTFGroupProvider.java 115.9 2005/05/14 00:26:18 jsmith noship $";
  /**
   * This field is not a compile-time constant, so the call runs at initialization; the stored flag
   * only keeps that result.
   */
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.group");

  /**
   * Returns the rtf font group object.
   */
  public RTFFontGroup getFontGroup();  
  
  /**
   * Returns the rtf font color group object.
   */
  public RTFColorGroup getColorGroup();
  
  /**
   * Returns the rtf style sheet group object.
   */
  public RTFStyleSheetGroup getStyleSheetGroup();

  /**
   * Returns the rtf information group object.
   */
  public RTFInfoGroup getInfoGroup();

  /**
   * Returns the rtf list group which includes list element.
   */
  public RTFListGroup getListGroup();

  /**
    * Returns the rtf list override group which includes listoverride element.
   */
  public RTFListOverrideGroup getListOverrideGroup();

  /**
    * Returns the rtf background color group.
   */
  public RTFBackgroundGroup getBackgroundGroup();

  /**
   * Returns user property group object.
   */
  public RTFUserPropGroup getUserPropGroup();

  /**
   * Returns the margin object.
   */
  public RTFMargin getMargin();
}
