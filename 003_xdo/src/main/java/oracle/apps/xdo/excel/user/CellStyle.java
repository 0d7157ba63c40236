/*
 * Declares the style settings of a cell, each as a getter and setter pair, together with the
 * integer codes that the alignment, text direction, border and fill setters take. Cell holds one
 * CellStyle through getStyle and setStyle, and the style in turn holds its NumberFormat and Font.
 * The groups of codes reuse the same small values, so the meaning of an int depends on which
 * setter receives it.
 */
package oracle.apps.xdo.excel.user;

import oracle.apps.fnd.common.VersionInfo;

public interface CellStyle
{
  public static final String RCS_ID = "$Header: CellStyle.java 115.2 2005/12/30 14:27 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                            "oracle.apps.xdo.excel.user");

  /**
   * Codes for setHorizontalAlignment, from 0 to 6.
   */
  public static final int H_ALIGN_GENERAL = 0x0;
  public static final int H_ALIGN_LEFT = 0x1;
  public static final int H_ALIGN_CENTER = 0x2;
  public static final int H_ALIGN_RIGHT = 0x3;
  public static final int H_ALIGN_FILL = 0x4;
  public static final int H_ALIGN_JUSTIFY = 0x5;
  public static final int H_ALIGN_CENTER_ACCROSS_SELECTION = 0x6;

  /**
   * Codes for setVerticalAlignment; 0 to 3 overlap the horizontal codes, so the two must not be
   * mixed.
   */
  public static final int V_ALIGN_TOP = 0x0;
  public static final int V_ALIGN_CENTER = 0x1;
  public static final int V_ALIGN_BOTTOM = 0x2;
  public static final int V_ALIGN_JUSTIFY = 0x3;

  /**
   * Codes for setTextDirection.
   */
  public static final int DIR_CONTEXT = 0;
  public static final int DIR_LEFT_TO_RIGHT = 1;
  public static final int DIR_RIGHT_TO_LEFT = 2;

  /**
   * One set of codes, 0 to 13, shared by the left, right, top and bottom border style setters and
   * setDiagonalLineStyle.
   */
  public static final int BORDER_NONE = 0x0;
  public static final int BORDER_THIN = 0x1;
  public static final int BORDER_MEDIUM = 0x2;
  public static final int BORDER_DASHED = 0x3;
  public static final int BORDER_DOTTED = 0x4;
  public static final int BORDER_THICK = 0x5;
  public static final int BORDER_DOUBLE = 0x6;
  public static final int BORDER_HAIR = 0x7;
  public static final int BORDER_MEDIUM_DASHED = 0x8;
  public static final int BORDER_DASH_DOT = 0x9;
  public static final int BORDER_MEDIUM_DASH_DOT = 0xA;
  public static final int BORDER_DASH_DOT_DOT = 0xB;
  public static final int BORDER_MEDIUM_DASH_DOT_DOT = 0xC;
  public static final int BORDER_SLANTED_DASH_DOT = 0xD;

  /**
   * Codes for setFillPattern; only no pattern and solid are defined here.
   */
  public static final int FILL_NO_PATTERN = 0;
  public static final int FILL_SOLID = 1;

  public boolean getLocked();
  public void setLocked(boolean locked);

  public boolean getHidden();
  public void setHidden(boolean hidden);

  /**
   * The number format and font are separate objects held by the style.
   */
  public NumberFormat getNumberFormat();
  public void setNumberFormat(NumberFormat format);

  public Font getFont();
  public void setFont(Font font);

  public int getHorizontalAlignment();
  public void setHorizontalAlignment(int halign);

  public boolean getWrapText();
  public void setWrapText(boolean wrapText);

  public int getVerticalAlignment();
  public void setVerticalAlignment(int valign);

  public int getRotation();
  public void setRotation(int rotation);

  public int getIndentLevel();
  public void setIndentLevel(int indentLevel);

  public boolean getShrinkToFit();
  public void setShrinkToFit(boolean shrinkToFit);

  public int getTextDirection();
  public void setTextDirection(int dir);

  public int getLeftBorderStyle();
  public void setLeftBorderStyle(int borderStyle);

  /**
   * Each border side has its own colour value next to its style code.
   */
  public int getLeftBorderColor();
  public void setLeftBorderColor(int colorSpec);

  public int getRightBorderStyle();
  public void setRightBorderStyle(int borderStyle);

  public int getRightBorderColor();
  public void setRightBorderColor(int colorSpec);

  public int getTopBorderStyle();
  public void setTopBorderStyle(int borderStyle);

  public int getTopBorderColor();
  public void setTopBorderColor(int colorSpec);

  public int getBottomBorderStyle();
  public void setBottomBorderStyle(int borderStyle);

  public int getBottomBorderColor();
  public void setBottomBorderColor(int colorSpec);

  /**
   * Down and up diagonals are separate flags but share one style and one colour.
   */
  public boolean getDiagonalDownLine();
  public void setDiagonalDownLine(boolean diagonalDownLine);

  public boolean getDiagonalUpLine();
  public void setDiagonalUpLine(boolean diagonalUpLine);

  public int getDiagonalLineStyle();
  public void setDiagonalLineStyle(int diagonalLineStyle);

  public int getDiagonalLineColor();
  public void setDiagonalLineColor(int diagonalLineColor);

  public int getFillPattern();
  public void setFillPattern(int fillPattern);

  /**
   * The foreground and background fill colours take the same kind of int as the border colour
   * setters.
   */
  public int getForegroundFillColor();
  public void setForegroundFillColor(int colorSpec);

  public int getBackgroundFillColor();
  public void setBackgroundFillColor(int colorSpec);
}
