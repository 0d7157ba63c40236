/*
 * Builds per-level list style tables and keeps three registries: list ID to template ID, template
 * ID to its level style tables in the order added, and image URI to an index in one shared image
 * list. createListLevelStyle returns a table keyed by the LIST_LEVEL_* constants.
 * addListLevelStyleForTemplate appends such a table to a template, which addTemplate must have
 * created first. addListImage writes an image index into a table under LIST_LEVEL_IMAGE, and that
 * index points into the Vector from getListImages.
 */
package oracle.apps.xdo.flowgenerator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Image;
import oracle.apps.xdo.generator.pseudo.FlowImage;

/**
 * A utility class to manage list styles.
 */

public class ListStyleManager {

  public static final String RCS_ID = "$Header: ListStyleManager.java 115.2 2006/03/17 17:16 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "oracle.apps.xdo.flowgenerator" );

  /**
   * These Integer constants are the keys of a level style table; createListLevelStyle fills every
   * key but LIST_LEVEL_IMAGE.
   */
  public static final Integer LIST_LEVEL_FORMAT_CODE           = new Integer(0);
  public static final Integer LIST_LEVEL_HEADER_ALIGN          = new Integer(1);
  public static final Integer LIST_LEVEL_START_AT              = new Integer(2);
  public static final Integer LIST_LEVEL_HEADER_TEXT           = new Integer(3);
  public static final Integer LIST_LEVEL_FIRST_LINE_INDENT     = new Integer(4);
  public static final Integer LIST_LEVEL_LEFT_INDENT           = new Integer(5);
  public static final Integer LIST_LEVEL_BEFORE_INDENT         = new Integer(6);
  public static final Integer LIST_LEVEL_LIST_TAB              = new Integer(7);
  public static final Integer LIST_LEVEL_SPACE                 = new Integer(8);
  public static final Integer LIST_LEVEL_INDENT                = new Integer(9);
  public static final Integer LIST_LEVEL_CHAR_FOLLOW           = new Integer(10);
  public static final Integer LIST_LEVEL_FONT                  = new Integer(11); 
  public static final Integer LIST_LEVEL_IMAGE                 = new Integer(12); 

  /**
   * Strings are stored only when non-null, and indents, tab and spacing only when zero or greater,
   * so null or a negative number leaves a key out; the first line indent and the font are stored
   * in every case, even when negative.
   */
  public static Hashtable createListLevelStyle(
      String formatCode,     String headerAlign,    String startAt, 
      String headerText,     float firstLineIndent, float leftIndent, 
      float beforeIndent,    float listTab,         float space, 
      float indent,          String charFollow, 
      String fontName, int fontStyle,      float fontSize, 
      byte underline, int fontColor ) {

    Hashtable ht = new Hashtable(10);

    if( formatCode       != null )
      ht.put(LIST_LEVEL_FORMAT_CODE, formatCode);

    if( headerAlign      != null )
      ht.put(LIST_LEVEL_HEADER_ALIGN, headerAlign);

    if( startAt          != null )
      ht.put(LIST_LEVEL_START_AT, startAt);

    if( headerText       != null )
      ht.put(LIST_LEVEL_HEADER_TEXT, headerText);

    ht.put(LIST_LEVEL_FIRST_LINE_INDENT, new Float(firstLineIndent));

    if( leftIndent       >= 0  )
      ht.put(LIST_LEVEL_LEFT_INDENT, new Float(leftIndent));

    if( beforeIndent     >= 0  )
      ht.put(LIST_LEVEL_BEFORE_INDENT, new Float(beforeIndent));

    if( listTab          >= 0  )
      ht.put(LIST_LEVEL_LIST_TAB, new Float(listTab));

    if( space            >= 0  )
      ht.put(LIST_LEVEL_SPACE, new Float(space));

    if( indent           >= 0  )
      ht.put(LIST_LEVEL_INDENT, new Float(indent));

    if( charFollow       != null )
      ht.put(LIST_LEVEL_CHAR_FOLLOW, charFollow);

    // Decoration flags are folded into the font style bits
    if( (underline & 1) != 0 )
      fontStyle += 4;

    if( (underline & 4) != 0 )
      fontStyle += 8;

    if( (underline & 0x10) != 0 )
      fontStyle += 16;

    // For example, underline 0x15 has all three tested bits set and adds 4 + 8 + 16 = 28 to the
    // fontStyle passed in, while underline 0 leaves it unchanged.
    Font font = 
      new Font(fontName, fontStyle, fontSize, fontColor);
    ht.put(LIST_LEVEL_FONT, font);

    return ht;

  }

  protected Hashtable mTemplates;
  protected Hashtable mListStyles;
  protected Vector   mListImages;
  /**
   * Maps an image URI to its index in mListImages, so a repeated URI reuses one Image chunk.
   */
  protected Hashtable mImageCache;

  public ListStyleManager() {
    mTemplates = new Hashtable(1);
    mListStyles = new Hashtable(1);
    mListImages = new Vector(1);
    mImageCache = new Hashtable(1);
  }

  /**
   * Calling this again for an existing ID replaces its Vector with an empty one, which drops the
   * level styles already added.
   */
  public void addTemplate(int id) {
    mTemplates.put(new Integer(id), new Vector(1));
  }

  public void addListStyle(int id, int templateID) {
    mListStyles.put(new Integer(id), new Integer(templateID));
  }

  public void addListImage(
      Image image, String alternateText, Hashtable listLevelStyle) {

    // Each distinct URI is registered once; its index is stored in the style
    String uri = image.getURI();
    // On a cache hit, alternateText is ignored, so the first registration of a URI fixes its
    // alternate text.
    Integer id = (Integer)mImageCache.get(uri);
    
    if( id == null ) {
      oracle.apps.xdo.flowgenerator.chunks.Image img = null;
      // A URI with this prefix must belong to a FlowImage, or the cast throws ClassCastException;
      // other URIs are kept as URIs.
      if( uri.startsWith("memory@") ) {
        FlowImage fImage = (FlowImage)image;
        img = new oracle.apps.xdo.flowgenerator.chunks.Image(
          fImage.getImageBytes(),
          -1f, 
          -1f,
          alternateText);
      } else {
        img = new oracle.apps.xdo.flowgenerator.chunks.Image(
          uri, -1f, 
          -1f,
          alternateText);
      }

      // The new index is the list size before appending, so the first distinct URI gets 0 and the
      // second gets 1.
      id = new Integer(mListImages.size());
      mImageCache.put(uri, id);
      mListImages.addElement(img);
    }

    listLevelStyle.put(LIST_LEVEL_IMAGE, id);
  }

  /**
   * Returns the live Vector rather than a copy, and the stored image indices refer to positions in
   * it.
   */
  public Vector getListImages() {
    return mListImages;
  }

  /**
   * Throws NullPointerException for a list ID never passed to addListStyle, because the lookup
   * returns null before intValue.
   */
  public int getTemplateIDForListID(int id) {
    return ((Integer)mListStyles.get(new Integer(id))).intValue();
  }

  public void addListLevelStyleForTemplate(
      Hashtable ht, int templateID) {
    // Without a prior addTemplate for this ID, levelDefs is null and addElement throws
    // NullPointerException.
    Vector levelDefs = 
      (Vector)mTemplates.get(new Integer(templateID));
    levelDefs.addElement(ht);
  }

  public Vector getListLevelStylesForTemplate(int templateID) {
    return (Vector) mTemplates.get(new Integer(templateID));
  }
  
  public Enumeration getTemplateIDs() {
    return mTemplates.keys();
  }

  public Enumeration getListIDs() {
    return mListStyles.keys();
  }

}
