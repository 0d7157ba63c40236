package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Provides access to the document-level RTF groups and settings.
 *
 */
public interface RTFGroupProvider 
{
  /**
   * Evaluating RCS_ID_RECORDED registers RCS_ID with VersionInfo under the package name when the
   * interface is first initialized.
   */
  public static final String RCS_ID =
      "$Header: RTFGroupProvider.java 115.0 2003/10/16 02:12:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /** get FontGroup */
  public RTFFontGroup getFontGroup();

  /** get ColorGroup */
  public RTFColorGroup getColorGroup();

  /** get StyleSheetGroup */
  public RTFStyleSheetGroup getStyleSheetGroup();

  /** get InfoGroup */
  public RTFInfoGroup getInfoGroup();

  /**
   * get ListGroup
   *
   * @see RTFListGroup
   */
  public RTFListGroup getListGroup();

  /**
   * get List Override
   *
   * @see RTFListOverrideGroup
   */
  public RTFListOverrideGroup getListOverrideGroup();

  /**
   * get The margin settings for the document
   */
  public RTFMargin getMargin();
}
