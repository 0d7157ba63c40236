package oracle.apps.xdo.flowgenerator;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.chunks.Comment;
import oracle.apps.xdo.flowgenerator.chunks.EmbedObject;
import oracle.apps.xdo.flowgenerator.chunks.Image;
import oracle.apps.xdo.flowgenerator.chunks.Leader;
import oracle.apps.xdo.flowgenerator.chunks.LineBreak;
import oracle.apps.xdo.flowgenerator.chunks.LinkDest;
import oracle.apps.xdo.flowgenerator.chunks.LinkSrc;
import oracle.apps.xdo.flowgenerator.chunks.LinkURI;
import oracle.apps.xdo.flowgenerator.chunks.PageNumber;
import oracle.apps.xdo.flowgenerator.chunks.PageRef;
import oracle.apps.xdo.flowgenerator.chunks.Tab;
import oracle.apps.xdo.flowgenerator.chunks.Text;
import oracle.apps.xdo.flowgenerator.chunks.TextField;
import oracle.apps.xdo.flowgenerator.chunks.TotalNumberOfPages;

/**
 * Paragraph style and content(s). A paragraph style contains the layout 
 * information such as indents, borders and tab stops. Content(s) of a
 * paragraph can contain not only texts but also other inline chunks, e.g.
 * images, page numbers, page references, links and fields.
 *
 * To detail paragraph contents, see each chunk under
 * oracle.apps.xdo.flowgenerator.chunks.
 */

public class Paragraph {

  public static final String RCS_ID = "$Header: Paragraph.java 115.9 2005/12/27 10:56 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.flowgenerator" );

  /**
   * Static variable: Text direction value. Left-to-Right.
   */
  public static final int DIRECTION_LTR    = 0;

  /**
   * Static variable: Text direction value. Right-to-Left.
   */
  public static final int DIRECTION_RTL    = 1;

  /**
   * Static variable: Text direction value. Auto-detection.
   */
  public static final int DIRECTION_AUTO   = 2;

  /**
   * Paragraph text direction. Default value is DIRECTION_AUTO.
   */
  private int mDirection = DIRECTION_AUTO;

  /**
   * Static variable: alignment value. Start aligned.
   */
  public static final int ALIGN_START       = 0;
  /**
   * Static variable: alignment value. End aligned.
   */
  public static final int ALIGN_END         = 1;
  /**
   * Static variable: alignment value. Center aligned.
   */
  public static final int ALIGN_CENTER      = 2;
  /**
   * Static variable: alignment value. Right aligned.
   */
  public static final int ALIGN_RIGHT       = 3;
  /**
   * Static variable: alignment value. Justified.
   */
  public static final int ALIGN_JUSTIFY     = 4;

  /**
   * Horizontal alignment of a paragraph.
   * If not set, the default is ALIGN_START.
   */
  private int mAlignment;
  
  /**
   * Contents of the paragraph, stored as chunks.
   */
  private Vector mContents;

  /**
   * Static variable: no indent value
   */
  public static final float INDENT_NOT_SET      = 0f;

  /**
   * First line indent, in pt, relative to the start aligned edge.
   * If not set, INDENT_NOT_SET (i.e., zero) is substituted.
   */
  private float mFirstLineIndent;

  /**
   * Static variable: no margin value
   */
  public static final float MARGIN_NOT_SET      = 0f;

  /**
   * Paragraph space before, i.e. space between
   * this paragraph and adjacent previous paragraph, in pt. 
   * If not set, MARGIN_NOT_SET (i.e., zero) is substituted.
   */
  private float mSpaceBefore;

  /**
   * Paragraph space after, i.e. space between
   * this paragraph and adjacent next paragraph, in pt.  
   * If not set, MARGIN_NOT_SET (i.e., zero) is substituted.
   */
  private float mSpaceAfter;

  /**
   * Paragraph start margin, i.e. space between 
   * paragraph start aligned side and text block.
   * If not set, MARGIN_NOT_SET (i.e., zero) is substituted.
   */
  private float mStartMargin;

  /**
   * Paragraph end margin, i.e. space between 
   * paragraph end aligned side and text block.
   * If not set, MARGIN_NOT_SET (i.e., zero) is substituted.
   */
  private float mEndMargin;
 
  /**
   * Line height of the paragraph. -1: not set.
   */
  private float mLineHeight;

  /**
   * Static variable: Line spacing value. Not set.
   */
  public static final int LINE_SPACING_NOT_SET   = 0;

  /**
   * Static variable: Line spacing value. Multiple.
   */
  public static final int LINE_SPACING_MULTIPLE = 1;

  /**
   * Static variable: Line spacing value. At least.
   */
  public static final int LINE_SPACING_AT_LEAST  = 2;

  /**
   * Static variable: Line spacing value. Exactly.
   */
  public static final int LINE_SPACING_EXACTLY  = 3;

  /**
   * Line spacing type of the paragraph. If not set,
   * LINE_SPACING_NOT_SET is substituted.
   */
  private int mLineSpacingType;

  /**
   * Static variable: border type. 
   */
  public static final int BORDER_NONE   =  0;

  /**
   * Static variable: border type. 
   */
  public static final int BORDER_HIDDEN =  1;

  /**
   * Static variable: border type. 
   */
  public static final int BORDER_DOTTED =  2;

  /**
   * Static variable: border type. 
   */
  public static final int BORDER_DASHED =  3;

  /**
   * Static variable: border type. 
   */
  public static final int BORDER_SMALLDASH =  4;

  /**
   * Static variable: border type. 
   */
  public static final int BORDER_DASHDOT =  5;
  public static final int BORDER_DASHDOT2 =  6;

  /**
   * Static variable: border type. 
   */
  public static final int BORDER_SOLID  =  7;

  /**
   * Static variable: border type. 
   */
  public static final int BORDER_DOUBLE =  8;

  /**
   * Static variable: border type. 
   */
  public static final int BORDER_GROOVE =  9;

  /**
   * Static variable: border type. 
   */
  public static final int BORDER_RIDGE  = 10;

  /**
   * Static variable: border type. 
   */
  public static final int BORDER_INSET  = 11;

  /**
   * Static variable: border type. 
   */
  public static final int BORDER_OUTSET = 12;

  /**
   * Static variable: border type. Triple line.
   */
  public static final int BORDER_TRIPPLE = 13;

  /**
   * Top border type of the paragraph. If not set, SOLID is substituted.
   */
  private int    mTopBorderType; 

  /**
   * Bottom border type of the paragraph. If not set, SOLID is substituted.
   */
  private int    mBottomBorderType; 

  /**
   * Start aligned side border type of the paragraph. If not set, SOLID is 
   * substituted.
   */
  private int    mStartBorderType; 

  /**
   * End aligned side border type of the paragraph. If not set, SOLID is 
   * substituted.
   */
  private int    mEndBorderType; 

  /**
   * Top border width of the paragraph, in pt. -1: not set.
   */
  private float    mTopBorderWidth; 

  /**
   * Bottom border width of the paragraph, in pt. -1: not set.
   */
  private float    mBottomBorderWidth; 

  /**
   * Start aligned side border width of the paragraph, in pt. -1: not set.
   */
  private float    mStartBorderWidth; 

  /**
   * End aligned side border width of the paragraph, in pt. -1: not set.
   */
  private float    mEndBorderWidth; 

  /**
   * Top border color of the paragraph. -1: not set.
   */
  private int    mTopBorderColor; 

  /**
   * Bottom border color of the paragraph. -1: not set.
   */
  private int    mBottomBorderColor; 

  /**
   * Start aligned side border color of the paragraph. -1: not set.
   */
  private int    mStartBorderColor; 

  /**
   * End aligned side border color of the paragraph. -1: not set.
   */
  private int    mEndBorderColor; 

  /**
   * Header level (h1: 1, h2: 2, ...) of the paragraph. If 0, no value is set.
   */
  private int    mHeaderLevel;

  /**
   * Static variable: tab stop type value. left tab.
   */
  public static final int TAB_LEFT    = 0;

  /**
   * Static variable: tab stop type value. center tab.
   */
  public static final int TAB_CENTER  = 1;

  /**
   * Static variable: tab stop type value. right tab.
   */
  public static final int TAB_RIGHT   = 2;

  /**
   * Static variable: tab stop type value. decimal tab.
   */
  public static final int TAB_DECIMAL = 3;

  /**
   * Static variable: tab stop type value. bar tab.
   */
  public static final int TAB_BAR     = 4;

  // 0 - l, 1 - c, 2 - r, 3 - decimal, 4 - bar
  private float[] mTabStops;
  private int[]    mTabStopTypes;

  /**
   * Static variable: tab style value. Leaders: space
   */
  public static final int TAB_STYLE_SPACE  = 0;

  /**
   * Static variable: tab style value. Leaders: dots
   */
  public static final int TAB_STYLE_DOTS  = 1;

  /**
   * Static variable: tab style value. Leaders: horizontal rule
   */
  public static final int TAB_STYLE_RULE       = 2;

  /**
   * Static variable: tab style value. Leaders: middle dots.
   */
  public static final int TAB_STYLE_MIDDLEDOTS = 3;

  /**
   * Static variable: tab style value. Leaders: hyphen
   */
  public static final int TAB_STYLE_HYPHEN       = 4;

  // 0 - space, 1 - dots, 2 - line, 3 - middle dot, 4 - -
  private int []   mTabStopStyles;


  /**
   * Both constructors go through contentsHolderInit, so every field starts at its "not set" value.
   */
  public Paragraph() {
    super();
    contentsHolderInit();
  }

  /**
   * Creates a single-content paragraph property. 
   */
  public Paragraph(String text, Font font) {
    // contentsHolderInit must run before addText, since it creates mContents.
    super();
    contentsHolderInit();
    addText(text, font);
  }

  /**
   * Content initialization, common across constructors.
   */
  private void contentsHolderInit() {
    // "Not set" is marked differently per field: 0 for indents and margins, -1 for line height and
    // border widths and colors, BORDER_SOLID for border types, and null for tab stops.
    mContents = new Vector();

    mAlignment = ALIGN_START;
    mFirstLineIndent  = INDENT_NOT_SET;
    mSpaceBefore  = MARGIN_NOT_SET;
    mSpaceAfter   = MARGIN_NOT_SET;
    mStartMargin  = MARGIN_NOT_SET;
    mEndMargin    = MARGIN_NOT_SET;
    mLineHeight   = -1;
    mLineSpacingType   = LINE_SPACING_NOT_SET;
    // A border type starts as BORDER_SOLID while width and color hold -1, so the type alone does
    // not show whether a border was set.
    mTopBorderType    = BORDER_SOLID;
    mTopBorderWidth   = -1f;
    mTopBorderColor   = -1;
    mBottomBorderType = BORDER_SOLID;
    mBottomBorderWidth= -1f;
    mBottomBorderColor= -1;
    mStartBorderType  = BORDER_SOLID;
    mStartBorderWidth = -1f;
    mStartBorderColor = -1;
    mEndBorderType    = BORDER_SOLID;
    mEndBorderWidth   = -1f;
    mEndBorderColor   = -1;
    mHeaderLevel      = 0;
    // null in all three tab arrays means no tab stops have been set.
    mTabStops         = null;
    mTabStopTypes     = null;
    mTabStopStyles    = null;

  }

  /**
   * Sets alignment of the paragraph.
   */
  public void setAlignment(int alignment) {
    mAlignment = alignment;
  }

  /**
   * Returns alignment of the paragraph.
   */
  public int getAlignment() {
    return mAlignment;
  }

  /**
   * Sets the first line indent value of the paragraph.
   */
  public void setFirstLineIndent(float indent) {
    // INDENT_NOT_SET is 0, so an explicit 0 cannot be told apart from an unset indent. Negative
    // values are stored as given.
    mFirstLineIndent = indent;
  }

  /**
   * Returns the first line indent value of the paragraph.
   */
  public float getFirstLineIndent() {
    return mFirstLineIndent;
  }

  /**
   * Sets the space before value of the paragraph.
   */
  public void setSpaceBefore(float space) {
    // An explicit 0 cannot be told apart from MARGIN_NOT_SET. The same holds for space after and
    // the start and end margins.
    mSpaceBefore = space;
  }

  /**
   * Gets the space before value of the paragraph.
   */
  public float getSpaceBefore() {
    return mSpaceBefore;
  }

  /**
   * Sets the space after value of the paragraph.
   */
  public void setSpaceAfter(float space) {
    mSpaceAfter = space;
  }

  /**
   * Gets the space after value of the paragraph.
   */
  public float getSpaceAfter() {
    return mSpaceAfter;
  }




  /**
   * Sets the end margin of the paragraph, i.e. space between 
   * paragraph end aligned side and text block.
   */
  public void setEndMargin(float margin) {
    mEndMargin = margin;
  }

  /**
   * Returns the end margin of the paragraph, i.e. space between 
   * paragraph end aligned side and text block.
   */
  public float getEndMargin() {
    return mEndMargin;
  }

  /**
   * Sets the start margin of the paragraph, i.e. space between 
   * paragraph start aligned side and text block.
   */
  public void setStartMargin(float margin) {
    mStartMargin = margin;
  }

  /**
   * Returns the start margin of the paragraph, i.e. space between 
   * paragraph start aligned side and text block.
   */
  public float getStartMargin() {
    return mStartMargin;
  }


  /**
   * Sets the border type of all four sides at once.
   */
  public void setBorderType(int borderType) {
    // Overwrites all four sides. Set individual sides after this call to make them differ.
    setTopBorderType(borderType);
    setBottomBorderType(borderType);
    setStartBorderType(borderType);
    setEndBorderType(borderType);
  }

  /**
   * Sets the border width of all four sides at once.
   */
  public void setBorderWidth(float width) {
    // Passing -1 returns all four widths to "not set".
    setTopBorderWidth(width);
    setBottomBorderWidth(width);
    setStartBorderWidth(width);
    setEndBorderWidth(width);
  }

  /**
   * Sets the border color of all four sides at once.
   */
  public void setBorderColor(int color) {
    // Passing -1 returns all four colors to "not set".
    setTopBorderColor(color);
    setBottomBorderColor(color);
    setStartBorderColor(color);
    setEndBorderColor(color);
  }

  /**
   * Sets the top border type of the paragraph.
   * If not set, BORDER_SOLID is substituted.
   */
  public void setTopBorderType(int type) {
    mTopBorderType = type;
  }

  /**
   * Gets the top border type of the paragraph.
   * If not set, BORDER_SOLID is substituted.
   */
  public int getTopBorderType() {
    return mTopBorderType;
  }

  /**
   * Sets the top border width of the paragraph.
   */
  public void setTopBorderWidth(float width) {
    mTopBorderWidth = width;
  }

  /**
   * Gets the top border width of the paragraph. -1: not set.
   */
  public float getTopBorderWidth() {
    return mTopBorderWidth;
  }

  /**
   * Sets the top border color of the paragraph.
   */
  public void setTopBorderColor(int color) {
    mTopBorderColor = color;
  }

  /**
   * Gets the top border color of the paragraph. -1: not set.
   */
  public int getTopBorderColor() {
    return mTopBorderColor;
  }

  /**
   * Sets the bottom border type of the paragraph.
   * If not set, BORDER_SOLID is substituted.
   */
  public void setBottomBorderType(int type) {
    mBottomBorderType = type;
  }

  /**
   * Gets the bottom border type of the paragraph.
   * If not set, BORDER_SOLID is substituted.
   */
  public int getBottomBorderType() {
    return mBottomBorderType;
  }

  /**
   * Sets the bottom border width of the paragraph.
   */
  public void setBottomBorderWidth(float width) {
    mBottomBorderWidth = width;
  }

  /**
   * Gets the bottom border width of the paragraph. -1: not set.
   */
  public float getBottomBorderWidth() {
    return mBottomBorderWidth;
  }

  /**
   * Sets the bottom border color of the paragraph.
   */
  public void setBottomBorderColor(int color) {
    mBottomBorderColor = color;
  }

  /**
   * Gets the bottom border color of the paragraph. -1: not set.
   */
  public int getBottomBorderColor() {
    return mBottomBorderColor;
  }

  /**
   * Sets the start border type of the paragraph.
   * If not set, BORDER_SOLID is substituted.
   */
  public void setStartBorderType(int type) {
    mStartBorderType = type;
  }

  /**
   * Gets the start border type of the paragraph.
   * If not set, BORDER_SOLID is substituted.
   */
  public int getStartBorderType() {
    return mStartBorderType;
  }

  /**
   * Sets the start border width of the paragraph.
   */
  public void setStartBorderWidth(float width) {
    mStartBorderWidth = width;
  }

  /**
   * Gets the start border width of the paragraph. -1: not set.
   */
  public float getStartBorderWidth() {
    return mStartBorderWidth;
  }

  /**
   * Sets the start border color of the paragraph.
   */
  public void setStartBorderColor(int color) {
    mStartBorderColor = color;
  }

  /**
   * Gets the start border color of the paragraph. -1: not set.
   */
  public int getStartBorderColor() {
    return mStartBorderColor;
  }

  /**
   * Sets the end border type of the paragraph.
   * If not set, BORDER_SOLID is substituted.
   */
  public void setEndBorderType(int type) {
    mEndBorderType = type;
  }

  /**
   * Gets the end border type of the paragraph.
   * If not set, BORDER_SOLID is substituted.
   */
  public int getEndBorderType() {
    return mEndBorderType;
  }

  /**
   * Sets the end border width of the paragraph.
   */
  public void setEndBorderWidth(float width) {
    mEndBorderWidth = width;
  }

  /**
   * Gets the end border width of the paragraph. -1: not set.
   */
  public float getEndBorderWidth() {
    return mEndBorderWidth;
  }

  /**
   * Sets the end border color of the paragraph.
   */
  public void setEndBorderColor(int color) {
    mEndBorderColor = color;
  }

  /**
   * Gets the end border color of the paragraph. -1: not set.
   */
  public int getEndBorderColor() {
    return mEndBorderColor;
  }

  /**
   * Sets the line spacing type of the paragraph.
   * If not set, LINE_SPACING_NOT_SET is substituted.
   */
  public void setLineLineSpacingType(int spacingType) {
    // Stored unchecked. The value should be one of the LINE_SPACING_* constants.
    mLineSpacingType = spacingType;
  }

  /**
   * Gets the line spacing type of the paragraph.
   * If not set, LINE_SPACING_NOT_SET is substituted.
   */
  public int getLineLineSpacingType() {
    return mLineSpacingType;
  }

  /**
   * Sets the desired line height of the paragraph.
   */
  public void setLineHeight(float height) {
    // Passing -1 restores the "not set" state.
    mLineHeight = height;
  }

  /**
   * Gets the desired line height of the paragraph. -1: not set.
   */
  public float getLineHeight() {
    return mLineHeight;
  }




  /**
   * Formatable text style chunk is added to the paragraph content.
   *
   * @param text text to be added.
   * @param font Font style attributes of the text chunk.
   */
  public void addText(String text, Font font) {
    // Chunks are appended, so the content order is the order of the add, start and end calls.
    Text t = new Text(text, font);
    mContents.addElement(t);
  }

  /**
   * Inline image added to the paragraph content.
   *
   * @param  uri location of the image chunk
   * @param  width planned image width
   * @param  height planned image height
   */
  public void addImage(String uri, float width, float height) {
    // The alternate text is null here, not empty.
    Image image = new Image(uri, width, height, null);
    mContents.addElement(image);
  }

  /**
   * The overload method of the former, with an optional attribute
   * <code>alternateText</code>.
   *
   * @param  uri location of the image chunk
   * @param  width planned image width
   * @param  height planned image height
   * @param  alternateText the alternate text of the image.
   */
  public void addImage(String uri, float width, float height,
                       String alternateText) {
    Image image = new Image(uri, width, height, alternateText );
    mContents.addElement(image);
  }

  /**
   * Similar to the originating method, with the exception that the
   * argument is a byte data array rather than URI.
   *
   * @param  bytes image data as a byte array.
   * @param  width planned image width
   * @param  height planned image height
   */
  public void addImage(byte[] bytes, float width, float height) {
    Image image = new Image(bytes, width, height, null);
    mContents.addElement(image);
  }

  /**
   * The overload method of the former, with an optional attribute
   * <code>alternateText</code>.
   *
   * @param  bytes image data as a byte array.
   * @param  width planned image width
   * @param  height planned image height
   * @param  alternateText the alternate text of the image.
   */
  public void addImage(byte[] bytes, float width, float height,
                       String alternateText) {
    Image image = new Image(bytes, width, height, alternateText);
    mContents.addElement(image);
  }



  /**
   * Current page number is inserted at this point in the paragraph.
   *
   * @param font the font style
   */
  public void addPageNumber(Font font) {
    PageNumber pn = new PageNumber(font);
    mContents.addElement(pn);
  }

  /**
   * Total pages number is inserted at this point in the paragraph.
   *
   * @param font the font style
   */
  public void addTotalNumberOfPages(Font font) {
    TotalNumberOfPages tnp = new TotalNumberOfPages(font);
    mContents.addElement(tnp);
  }

  /**
   * Starts linking.
   *
   * @param uri Link target.
   */
  public void startLinkURI(String uri) {
    // Marker 0 opens the link, and endLinkURI adds a separate chunk with marker 1 to close it.
    // Nothing here checks that starts and ends are paired.
    LinkURI li = new LinkURI(uri, 0);
    mContents.addElement(li);
  }

  /**
   * Starts linking.
   *
   * @param uri Link target.
   * @param id ID of the link (to be internally used).
   */
  public void startLinkURI(String uri, String id) {
    LinkURI li = new LinkURI(uri, id, 0);
    mContents.addElement(li);
  }

  /**
   * Ends linking. 
   */
  public void endLinkURI() {
    LinkURI li = new LinkURI(null, 1);
    mContents.addElement(li);
  }

  /**
   * Starts the source of inner linking.
   *
   * @param id ID of the link source (to be internally used).
   */
  public void startLinkSrc(String id) {
    // The start (0) and end (1) chunks of a link source carry the same id.
    LinkSrc li = new LinkSrc(id, 0);
    mContents.addElement(li);
  }

  /**
   * Ends the source of inner linking.
   *
   * @param id ID of the link source (to be internally used).
   */
  public void endLinkSrc(String id) {
    LinkSrc li = new LinkSrc(id, 1);
    mContents.addElement(li);
  }

  /**
   * Starts the destination of inner linking.
   *
   * @param id ID of the link destination (to be internally used).
   */
  public void startLinkDest(String id) {
    // As with link sources, start and end are separate chunks marked 0 and 1 with the same id.
    LinkDest li = new LinkDest(id, 0);
    mContents.addElement(li);
  }

  /**
   * Ends the destination of inner linking.
   *
   * @param id ID of the link destination (to be internally used).
   */
  public void endLinkDest(String id) {
    LinkDest li = new LinkDest(id, 1);
    mContents.addElement(li);
  }

  /**
   * Adds a leader pattern chunk.
   *
   * @param pattern for example, dots to be added before page number.
   */
  public void addLeader(int pattern) {
    Leader leader = new Leader(pattern);
    mContents.addElement(leader);
  }

  /**
   * Adds a reference to the page that has a specific inner link destination.
   *
   * @param id The anchor name of the link destination.
   * @param font the font style of a page reference.
   */
  public void addPageRef(String id, Font font) {
    // id is the anchor name given to startLinkDest.
    PageRef pr = new PageRef(id, font);
    mContents.addElement(pr);
  }


  
  /**
   * Adds a line break. 
   */
  public void addLineBreak() {
    LineBreak lb = new LineBreak();
    mContents.addElement(lb);
  }



  
  /**
   * Adds a text field.
   *
   * @param name Name of the field.
   * @param value value of the field.
   * @param font Font style for the field view.
   * @param view View format.
   */
  public void addTextField(String name, String value, 
                           Font font, String view) {
    TextField tf = new TextField(name, value, font, view);
    mContents.addElement(tf);
  }


  /**
   * Adds a comment.
   *
   * @param id ID of the comment.
   * @param value value of the comment.
   * @param font Font style for the comment.
   */
  public void addComment(String id, String value, Font font) {
    Comment c = new Comment(id, value, font);
    mContents.addElement(c);
  }




  /**
   * Sets text direction.
   * @param direction LTR, RTL or direction automatic detection.
   */
  public void setDirection(int direction) {
    // Stored unchecked. The default is DIRECTION_AUTO, unlike PageInfo, which starts at
    // DIRECTION_LTR.
    mDirection = direction;
  }

  /**
   * Gets text direction.
   * @return direction
   */
  public int getDirection() {
    return mDirection;
  }

  /**
   * Sets header level. If 0, no value is set.
   * @param level header level
   */
  public void setHeaderLevel(int level) {
    // 0 means no header level.
    mHeaderLevel = level;
  }

  /**
   * Gets header level. If 0, no value is set.
   * @return header level
   */
  public int getHeaderLevel() {
    return mHeaderLevel;
  }

  /**
   * Internal use only.
   *
   * @return contents
   */
  public Vector getContents() {
    // Returns the live Vector, not a copy, so changes made through it alter this paragraph.
    return mContents;
  }

  /**
   * Adds a tab chunk.
   *
   * @param font Font style of the tab chunk.
   */
  public void addTab(Font font) {
    Tab tc = new Tab(font);
    mContents.addElement(tc);
  }

  /**
   * Returns the stored array itself, or null if no tab stops were set.
   */
  public float[] getTabStops() {
    return mTabStops;
  }

  /**
   * The array is stored as passed, not copied, so later changes by the caller show up here.
   */
  public void setTabStops(float[] tabStops) {
    mTabStops = tabStops;
  }

  public int[] getTabStopTypes() {
    return mTabStopTypes;
  }

  public void setTabStopTypes(int[] tabStopTypes) {
    mTabStopTypes = tabStopTypes;
  }

  public int[] getTabStopStyles() {
    return mTabStopStyles;
  }

  public void setTabStopStyles(int[] tabStopStyles) {
    mTabStopStyles = tabStopStyles;
  }

 
  
  /**Creates embed object chunk.
   * @param uri uri to object
   * @param width Native width
   * @param height Native height
   * @param type Mime Type
   * @param popup Alternate Text (Popup String)
   */
  public void addEmbededObject(String uri, float width, float height,
			      String type, String popup) {
    EmbedObject eo = new EmbedObject(
				     uri, width, height, type, popup);
    mContents.addElement(eo);
  }
}
