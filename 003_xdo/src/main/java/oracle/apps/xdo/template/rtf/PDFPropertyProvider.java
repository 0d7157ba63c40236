/*
 * Declares what a layout component supplies for PDF rendering of RTFText: layout string length,
 * line height and PDF font per text, a label layout length, margin properties, and a layout length
 * with get, add and set methods.
 */
package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.template.rtf.basic.RTFText;

public interface PDFPropertyProvider
{
  static final String RCS_ID =
    "$Header: PDFPropertyProvider.java 115.11 2005/05/14 00:19:56 jdoe noship $";
  static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  public float getLayoutStrlen(RTFText pText);
  public Font getPDFFont(RTFText pText);
  public void addLayoutLength(float pLen);
  public void setLayoutLength(float pLen);
  public float getLineHeight(RTFText pText);
  public float getLayoutLength();
  public float getLabelLayoutLength();
  public RTFProperty getMarginProperty();
}
