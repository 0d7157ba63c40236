package oracle.apps.xdo.flowgenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Produces a flowing document. Open a file or stream, add paragraphs, lists and tables, then
 * close. Tables, rows, cells, headers and footers are built with matching start and end calls.
 * Fonts come from getFont, where colors are RGB integers from 0 to 0xffffff and sizes are in
 * points at 72 per inch. Page, locale, title, initial page number, tab width and list styles are
 * set through the remaining methods.
 */
public interface FlowGenerator
{
  public static final String RCS_ID =
     "$Header: FlowGenerator.java 115.9 2006/09/29 18:33:12 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator");

  /**
   * Writing-direction codes. They match List.DIRECTION_LTR and DIRECTION_RTL in value, but List
   * also defines DIRECTION_AUTO (2), which has no counterpart here.
   */
  public  static final int DIRECTION_LTR  = 0;
  public  static final int DIRECTION_RTL  = 1;

  /**
   * Opens file.
   *
   * @param fileName   Output file name
   */
  public void open(String fileName) throws IOException;

  /**
   * Opens stream.
   *
   * @param outputStream   output stream
   */
  public void open(OutputStream outputStream);

  /**
   * Closes file.
   */
  public void close();

  /**
   * Add a paragraph.
   *
   * @param paragraph    Paragraph object
   */
  public void addParagraph(Paragraph paragraph);

  /**
   * Add a list.
   *
   * @param list    List object
   */
  public void addList(List list);


  /**
   * Create and return a new font object.
   *
   * @param family   font family
   * @param style    Font style (PLAIN, BOLD, ITALIC)
   * @param size     Font size in point (72dpi)
   * @param color    Font color (RGB integer, 0-0xffffff)
   */
  public Font getFont(String family, int style, float size, int color);

  /**
   * Create and return a new font object.
   *
   * @param family   font family
   * @param style    Font style (PLAIN, BOLD, ITALIC)
   * @param size     Font size in point (72dpi)
   * @param color    Font color (RGB integer, 0-0xffffff)
   * @param bgColor  Background color (RGB integer, 0-0xffffff)
   */
  public Font getFont(String family, int style, float size, int color, int bgColor);

  /**
   * Create new page with arbitrary page size.
   *
   * @param   pageInfo   Page information
   */
   public void newPage(PageInfo pageInfo);

  /**
   * Create new page.
   */
  public void newPage();

  /**
   * Set locale
   * @param lang  The name of the selected language
   */
  public void setLocale(String lang);

  /**
   * Set document properties
   * All the parameters should be String
   * @param   props   property information
   */
  public void setProperties(Properties props);

  /**
   * Set document title
   * @param   title  title to be set
   */
  public void setDocumentTitle(String title);

  /**
   * Set first page number for this document
   * @param   page   page number to be set
   */
  public void setInitialPageNumber(int page);

  /**
   * Set default TAB width.
   * @param   width  TAB width in point (72dpi)
   */
  public void setDefaultTabWidth(float width);


  /**
   * Sets ListStyles used by this FlowGenerator
   * @param   listStyles  FlowList Styles
   */
  public void setListStyles(ListStyleManager listStyles);

  /**
   * Gets ListStyles used by this FlowGenerator
   * @return  FlowList Styles
   */
  public ListStyleManager getListStyles();

  /**
   * Starts table definition.
   *
   * @param tableAttr   table attribute
   */
  public void startTable(TableAttribute tableAttr);

  /**
   * Ends table definition.
   */
  public void endTable();

  /**
   * Starts row definition.
   */
  public void startRow();


  /**
   * Starts row definition.
   * @param   rowAttribute   row attribute
   */
  public void startRow(RowAttribute rowAttribute);

  /**
   * Ends row definition.
   */
  public void endRow();

  /**
   * Starts a cell.
   * @param   cellAttr   cell attribute
   */
  public void startCell(CellAttribute cellAttr);

  /**
   * Ends a cell.
   */
  public void endCell();


  /**
   * Starts table header.
   */
  public void startHeader();


  /**
   * Ends table header.
   */
  public void endHeader();


  /**
   * Clears the header.
   */
  public void clearHeader();


  /**
   * Starts table footer.
   */
  public void startFooter();


  /**
   * Ends table footer.
   */
  public void endFooter();


  /**
   * Clears the footer.
   */
  public void clearFooter();
}
