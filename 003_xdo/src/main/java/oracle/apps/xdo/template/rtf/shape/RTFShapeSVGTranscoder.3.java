package oracle.apps.xdo.template.rtf.shape;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.svg.font.TTF2SVGTranscoder;
import oracle.apps.xdo.svg.obj.SVGGraphStatus;
import oracle.apps.xdo.svg.obj.SVGText;
import oracle.apps.xdo.template.rtf.FOContext;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.RTFTextToken;
import oracle.apps.xdo.template.rtf.RTFTextTokenTypes;
import oracle.apps.xdo.template.rtf.SVGTransformable;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.apps.xdo.template.rtf.XSLTFunctions;
import oracle.apps.xdo.template.rtf.field.RTFBookmark;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class RTFShapeSVGTranscoder extends RTFShapeProperties
	implements SVGTransformable, RTFTextTokenTypes
{
  /**
   * Filled by parseShapeContext with the elements it neither applies as a transform nor places in
   * the tree.
   */
  private Vector mTextNodes = new Vector(10);   // Elements collected from the shape context
  static Class class$java$lang$String;

  /**
   * Reads the text elements below <em>pTree</em> and collects, per font, the
   * characters above 255 (or all characters for fonts that are mapped to a
   * TrueType file) into a glyph buffer. For each non-empty buffer an SVG
   * <em>defs</em> element with the transcoded glyphs is appended to
   * <em>pTree</em>. Where the glyph font differs from the text's font family
   * and the text holds such characters, the font family in the style
   * attribute is replaced with the glyph font name in single quotes.
   *
   * @param pTree             the SVG tree to scan
   * @param xdoLocated        font mappings ("font.&lt;family&gt;.normal.normal")
   * @param isCreateTextPaths whether the style carries the "font:" shorthand
   *                          instead of "font-family:"
   */
  public static final void mergeUnicodeGlyphs( Element pTree
                                             , Properties xdoLocated
                                             , boolean isCreateTextPaths)
  {
    Hashtable htGlyphBuffers = new Hashtable(10);   // stored by glyph font name
    Hashtable htFontMaps     = new Hashtable(10);   // stored by font family
    boolean isCustomFont;
    Element pDef;

    try
    {
      // Parameter types for looking up getElementsByTagName(String) by reflection; the String
      // class is cached in class$java$lang$String after the first lookup.
      Class[] desiredParamTypes = {class$java$lang$String==null ? (class$java$lang$String=class$("java.lang.String")):class$java$lang$String};

      // Get all text elements below pTree
      NodeList fontNodes = (NodeList) (pTree.getClass().getMethod("getElementsByTagName",desiredParamTypes).invoke(pTree, new Object[] {"text"}));

      int fontCount = fontNodes.getLength();
      StringBuffer sbFontGlyphs = new StringBuffer(256*fontCount);
      Document pDoc = pTree.getOwnerDocument();
      String strFontFamilyName = null;
      String strFontValue;
  
      // Used to parse the "font:" shorthand of a style attribute
      SVGText pOldShape = new SVGText();
      pOldShape.setGraphStatus( new SVGGraphStatus() );

      for(int i=0; i<fontCount; ++i) 
      {
        Element paSVGText = (Element) fontNodes.item(i);
        NodeList paChilds = paSVGText.getChildNodes();

        // Text elements without children are skipped and keep their style.
        if(paChilds.getLength() > 0)
          {
            // Get style attribute
            strFontFamilyName=null;
            // Keeps the name as written in the style, quotes included, so the rewrite below can
            // find it.
            String strOldFontFamName = null;
            if(isCreateTextPaths)
              {
                // Take the family from the first "font:" token of the style
                strFontValue = paSVGText.getAttribute( "style" );
                StringTokenizer st = new StringTokenizer( strFontValue, ";" );
                String strToken;
                while(st.hasMoreTokens())
                {
                  strToken = st.nextToken();
                  if(strToken.startsWith("font:"))
                  {
                    // The text after "font:" goes to pOldShape to pick out the family; the first
                    // such token wins.
                    pOldShape.setFont( strToken.substring(5,strToken.length()) );
                    strOldFontFamName = pOldShape.getFontFamily();
                    strFontFamilyName = strOldFontFamName;
                    break;
                  }
                } // while more tokens
              }
            else
              {
                // Parse font family name from style attr value 
                // NOTE: WILL RUN INTO PROBLEMS IF A FONTSTYLE NAME BEGINS WITH
                //       THE LITERAL 'font-family'
                strFontValue = paSVGText.getAttribute( "style" );
                int fontFamilyBegins = strFontValue.indexOf("font-family:");
                int fontFamilyEnds   = strFontValue.indexOf(";", fontFamilyBegins+12);
                // If the family is the last declaration and has no closing ';', fontFamilyEnds is
                // -1 and nothing is read, so the default family applies.
                if(fontFamilyBegins<fontFamilyEnds)
                {
                  String fontFamilyTag = strFontValue.substring(fontFamilyBegins+12,fontFamilyEnds).trim();
                  strOldFontFamName = fontFamilyTag;
                  strFontFamilyName = fontFamilyTag;
                  // Lookups use the bare name: "'Arial'" becomes "Arial".
                  if(fontFamilyTag.startsWith("'") && fontFamilyTag.endsWith("'")) 
                    strFontFamilyName = fontFamilyTag.substring(1,fontFamilyTag.length()-1
                                                               );
                }
              }

            // Default font family
            if(strFontFamilyName==null)
              strFontFamilyName = "Albany WT J";

            String[]       config;
            // getFontMap checks the file system, so its result is cached per family. Families that
            // fall back to the default glyph font share one buffer keyed by that font's name.
            if( htFontMaps.containsKey(strFontFamilyName) )
            {
              config = (String[])htFontMaps.get(strFontFamilyName);
              sbFontGlyphs = (StringBuffer)htGlyphBuffers.get(config[0]);
            }
            else
            {
              // Look up the font that supplies the glyphs for this family
              config = getFontMap( xdoLocated, strFontFamilyName );
              htFontMaps.put(strFontFamilyName, config);
              if( !htGlyphBuffers.containsKey(config[0]) )
              {
                sbFontGlyphs = new StringBuffer(1024);
                htGlyphBuffers.put(config[0], sbFontGlyphs);
              }
              else
                sbFontGlyphs = (StringBuffer)htGlyphBuffers.get(config[0]);
            }

            // A mapped font supplies all of its characters
            isCustomFont = strFontFamilyName.equals( config[0] );

            // Append all text for this font to the buffer
            boolean flag = false;
            for (int j=0; j<paChilds.getLength(); ++j)
            {
              Node pNode = paChilds.item(j);
              if(pNode instanceof Text) {
                flag = appendUnicodeChars(sbFontGlyphs, pNode.getNodeValue(), isCustomFont);
              }
              else if(pNode instanceof Element) {
                Element pElem    = (Element) pNode;
                String strElem = pElem.getTagName();
                if("textPath".equals(strElem)) 
                {
                  NodeList paChild = pElem.getChildNodes();
                  for (int k=0; k<paChild.getLength(); ++k)
                  {
                    pNode = paChild.item(k);
                    if(pNode instanceof Text) {
                      flag = appendUnicodeChars(sbFontGlyphs, pNode.getNodeValue(), isCustomFont);
                    }
                  }
                }
              }
            }
      
            // Replace font-family if unicode glyphs are present and come from another font
            if( !isCustomFont && flag )
            {
              // Only the first occurrence of the old name in the style is replaced. Example: with
              // no TrueType mapping for Arial, "font-family:Arial;fill:black" becomes
              // "font-family:'Albany WT J';fill:black".
              int fontFamilyPos  = strFontValue.indexOf( strOldFontFamName );
              if (fontFamilyPos >= 0)
              {
                StringBuffer buf = new StringBuffer(strFontValue.substring(0, fontFamilyPos))
                                              .append("'").append(config[0]).append("'")
                                              .append( strFontValue.substring(fontFamilyPos+strOldFontFamName.length()
                                                                      ,strFontValue.length() ) );
                paSVGText.setAttribute( "style", buf.toString() ); 
              }
            }
          } // if childs present
      } // for all font nodes

      // Transcode the collected glyphs of each font into a defs element
      for( Enumeration e = htFontMaps.keys(); e.hasMoreElements(); ) 
      {
        String[] config = (String[]) htFontMaps.get((String)e.nextElement());
        sbFontGlyphs = (StringBuffer) htGlyphBuffers.get(config[0]);
        if( sbFontGlyphs.length() > 0 )
        {
          TTF2SVGTranscoder txTTF2SVG = new TTF2SVGTranscoder( config[1] );
          txTTF2SVG.setGlyphString( sbFontGlyphs.toString() );
          pDef = FOTemplate.createSVGElement((XMLDocument)pDoc, "defs"); // Create the def element 
          // One defs element per glyph font that collected characters.
          pTree.appendChild( pDef );    // Store into the root - NOTE MANY CAN BE CREATED
          txTTF2SVG.getTransformedSVG(pDoc, pDef);
          sbFontGlyphs.setLength(0);  
        }
      }
    } catch (Exception e){Logger.log(e, 5);}
  }

  /*---------------------------------------------------------------------------
    appendUnicodeChars 
    Note: If the merge flag is set then merge all chars found in pData
          Else only merge glyphs (chars>255) into the buffer
    Returns true if pData holds a char above 255
  ---------------------------------------------------------------------------*/
  private final static boolean appendUnicodeChars( StringBuffer sb
                                                 , String pData
                                                 , boolean merge)
  {
    char         c;
    boolean      flag = false;
    int          iStrLen = pData.length();
    for(int i=0; i<iStrLen; ) 
    {
      c = pData.charAt(i++);
      // Characters up to 255 are collected only when merge is set, and only a character above 255
      // makes the result true.
      if( c > '\u00ff' )
      {
        flag = true;
        insertChar( sb, c );
      }
      else if( merge )  	// ALSO MERGE CHARS 1 - 255
      {
        insertChar( sb, c );
      }
    }
    return flag;
  }

  /*---------------------------------------------------------------------------
    insertChar takes a sorted buffer and a char and inserts the char at its
    ordinal place using a binary search.
    Returns true if the char was already present.
  ---------------------------------------------------------------------------*/
  private final static boolean insertChar( StringBuffer sb
                                         , char        target)
  {
    // Keeps sb sorted and free of duplicates. Example: sb "ACE" and target 'D': index 1 ('C')
    // moves curLo to 2, then index 2 ('E') equals curLo, so the loop ends and 'D' goes in at 2,
    // giving "ACDE". An empty buffer skips the loop and inserts at 0.
    int curLo = 0, 
        curHi = sb.length()-1,
        index = 0;
    char  pivot;

    while( curLo <= curHi )
    {
      index = (curLo + curHi) / 2;
      pivot = sb.charAt(index);
      if( target < pivot )
      {
        if( index != curLo )
        {
           curHi = index-1;
           continue;
        } 
      }
      else if( target > pivot )
      {
        if( index != curHi )
        {
           curLo = index+1;
           continue;
        }
        // The target is above the last candidate, so it goes after it: for "AC" and 'D' the insert
        // is at 2.
        index++;
      }
      else
        return true;  // found target hence don't insert it
      break;
    }

    sb.insert(index, target);
    return false;
  }

  /*---------------------------------------------------------------------------
    getFontMap
    Determines the font to derive the unicode glyphs from.
    Returns a string array of two containing {fontName,pathToTTFFont}.
    The family itself is used only if it is mapped to an existing
    truetype file, otherwise the default glyph font is returned.
  ---------------------------------------------------------------------------*/
  private static final String[] getFontMap( Properties xdoLocated
                                          , String     pFamilyName)
  {
    String pFontDispName = "Albany WT J",
           pFontSrcPath  =XSLFOConstants.UNICODE_GLYPH_FONT_PATH,
           zzz,                                  // Possible property: truetype.filepath
           sameFont;                             // Property key of the family

    // For family Arial the key is "font.Arial.normal.normal".
    sameFont = "font."+pFamilyName+".normal.normal"; 
      
    if( xdoLocated!=null && xdoLocated.containsKey(sameFont) )
    {
      zzz = (String)xdoLocated.get(sameFont);
      // The value "truetype./fonts/a.ttf" yields the path "/fonts/a.ttf"; 9 is the length of
      // "truetype.". Any other value keeps the default glyph font.
      if( zzz.startsWith("truetype.") )
      {
        File f = new File( zzz.substring(9,zzz.length()) );
        // A mapping to a missing file also falls back to the default glyph font.
        if( f.exists() )
        {
          pFontDispName = pFamilyName;
          pFontSrcPath  = f.getPath();
        }
      }
    } 
    return new String[]{pFontDispName, pFontSrcPath};
  }

  /**
   * Wraps the children of <em>pElem</em> in an SVG 'a' element that links to
   * the shape's hyperlink (pihlShape), or to a bookmark if hlloc is set.
   */
  private final void wrapHyperlink( XMLDocument doc
                                  , Element      pElem)
  {

    String href=(String) getProperty("pihlShape");
    if( href != null )
    {
      href = href.trim();		// remove occasional trailing whitespace
      // FIX FOR ENCODED BRACKETS ---------------------------------------
      href=XSLTFunctions.replace(href, "%7b", "{" );
      href=XSLTFunctions.replace(href, "%7d", "}" );

      // Only the exact string "true" selects a bookmark link.
      if("true".equals((String)getProperty("hlloc"))) // bookmark?
      {
        // CREATE THE FO:INLINE AND STORE INTO HASHTABLE
        String strBookmarkId = RTFBookmark.wrapBookmark(href);
        Hashtable htBookmarks = (Hashtable)ContextCache.getContext( doc, 28);
        // An id seen a second time is removed rather than stored again, so the table holds an
        // entry only after an odd number of links to that id.
        if(htBookmarks.containsKey(strBookmarkId))
          htBookmarks.remove(strBookmarkId);
        else
          htBookmarks.put(strBookmarkId, FOTemplate.createFOElement(doc, "inline") );
        // Bookmark links become local fragment references: "#" followed by the wrapped id.
        href = "#".concat(strBookmarkId);
      }

      // CREATE OUTPUT TAG AND WRAP EXISTING CHILDREN WITH IT --------------
      Element pA = FOTemplate.createSVGElement(doc,"a");
      // The left and top edges give the position; w and h are extents. For example, left 10 and
      // right 60 give w 50.
      float x0 = mTextLeft;
      float y0 = mTextTop;
      float x1 = mTextRight-mTextLeft;
      float y1 = mTextBottom-mTextTop;
      pA.setAttribute("xlink:href", href);
      pA.setAttribute("xdofo:x", mS(x0));
      pA.setAttribute("xdofo:y", mS(y0));
      pA.setAttribute("xdofo:w", mS(x1));
      pA.setAttribute("xdofo:h", mS(y1));
      // Children are adopted before pA is appended, so pA is not among the children it adopts.
      FOContext.adoptChildren( pA, pElem, false );
      pElem.appendChild(pA);
    }
  }

  /**
   * Evaluates the vertical part (after '/') of an 'x/y' focus string:
   * top, bottom, middle/centre or a numeric offset from the top.
   */
  private float getFocusY(String anId)
  {
    String anchorY = anId.trim().toLowerCase();
    float fr = 0;
    // A '/' at position 0 is not taken as the separator. With no '/' the whole string applies to
    // both axes, so "c" centres both. Example: "left/bottom" gives b(); "10/20" gives t()+20.
    if( anchorY.indexOf("/") > 0)
      anchorY = anchorY.substring(anchorY.indexOf("/")+1,anchorY.length());
    
    if(anchorY.length()==0)
      fr = t();
    else if(anchorY.startsWith( "t" ))
      fr = t();   // top of shape
    else if(anchorY.startsWith( "b" ))
      fr = b();   // Bottom of shape
    else if(anchorY.startsWith("m") || anchorY.startsWith("c"))
      fr = y();  // centre
    else
    {
      try{ 
        // A value that is not a number counts as offset 0, i.e. the top edge.
        fr = Float.valueOf(anchorY.toString()).floatValue();
      } catch(Exception ignored) { fr=0; }
      fr = t()+fr;
    }
    return fr;
  }

  /**
   * Evaluates the horizontal part (before '/') of an 'x/y' focus string:
   * left, right, middle/centre or a numeric offset from the left.
   */
  private float getFocusX(String anId)
  {
    String anchorX = anId.trim().toLowerCase();
    float fr = 0;
    
    // Only the first letter is tested, so "center" and "centre" both match. Example: "right/top"
    // gives r() and "10/20" gives l()+10. A lone "b" is no word here and no number, so it yields
    // l().
    if( anchorX.indexOf("/") > 0)
      anchorX = anchorX.substring(0,anchorX.indexOf("/"));

    if(anchorX.length()==0)
      fr = l();
    else if(anchorX.startsWith("l"))
      fr = l();   // left of shape
    else if(anchorX.startsWith("r"))
      fr = r();   // right of shape
    else if(anchorX.startsWith("m") || anchorX.startsWith("c"))
      fr = x();  // centre
    else
    {
      try{ 
        fr = Float.valueOf( anchorX.toString() ).floatValue();
      } catch(Exception ignored) { fr=0; }
      fr = l()+fr;
    }
    return fr;
  }

  /*---------------------------------------------------------------------------
   Appends the transform requested by a shape context element (offset,
   rotate, size or skew) to the transform attribute of pContext.
   The transform is applied around the focus given by the 'base' attribute:
   translate to the focus, apply the transform, translate back.
  ---------------------------------------------------------------------------*/
  private void parseContextAttribute( XMLDocument         doc
                                    , Element pANode
                                    , Element pContext)
  {
    float    x0 ,y0;  
    String   getTagName   = pANode.getTagName()
           , contextTag
           , base
           , change_value;
    StringBuffer buf = new StringBuffer(400);


    base         = pANode.getAttribute("base");
    x0           = getFocusX(base);
    y0           = getFocusY(base);
    change_value = pANode.getAttribute( "select" ); 
    contextTag   = getTagName;
 
    // Any existing transform stays in front, so several context elements on one shape compose in
    // the order they are applied.
    buf.append( pContext.getAttribute( "transform" ) ); 
    if( buf.length() > 0 )
      buf.append( " " );
    // SVG applies the rightmost transform first. The focus is moved to the origin, the operation
    // is applied, and the focus is moved back, so rotating, scaling and skewing happen around the
    // focus. Example: base "c" on a shape centred at (100,50), rotating by select "45", gives
    // "translate(100.0 50.0) rotate({number(45)}) translate(-100.0 -50.0)".
    buf.append( "translate(" ).append(x0)
           .append(' ').append(y0).append(")");

    if( "xdofo:shape-offset-x".equals(contextTag) 
     || "xdofo:shape-offset-y".equals(contextTag))
    {
      buf.append( " translate(" ); 
      if(contextTag.endsWith("x")) 
      {
        // The select value is left inside {number(...)}, so it is evaluated when the generated
        // template runs, not here.
        buf.append("{number(").append( change_value ).append(")} 0)");
      } 
      else 
      {
        buf.append("0 {number(").append( change_value ).append(")})");
      }
    }
    else if( "xdofo:shape-rotate".equals( contextTag ) )
    {
      buf.append(" rotate({number(").append(change_value).append(")})");
    }
    else if( "xdofo:shape-size".equals(contextTag)   
          || "xdofo:shape-size-x".equals(contextTag) 
          || "xdofo:shape-size-y".equals(contextTag))
    {
      // The plain "xdofo:shape-size" tag ends in neither x nor y, so it scales both axes by the
      // same value.
      if(contextTag.endsWith("x")) 
      {
        buf.append(" scale({number(").append( change_value ).append(")} 1.0)");
      } 
      else if(contextTag.endsWith("y")) 
      {
        buf.append(" scale(1.0 " ).append( "{number(" ).append( change_value ).append(")})");
      } 
      else 
      {
        buf.append(" scale(" );
        buf.append( "{number(" ).append( change_value ).append(")} ")
           .append( "{number(" ).append( change_value ).append(")})");
      }
    } 
    else if( "xdofo:shape-skew-x".equals(contextTag) 
          || "xdofo:shape-skew-y".equals(contextTag))
    {
      if(contextTag.endsWith("x")) 
        buf.append(" skewx({number(").append(change_value).append(")})");
      else 
        buf.append(" skewy({number(").append(change_value).append(")})");
    }

    // For a tag matching none of the cases, the two translates cancel out and the shape is
    // unchanged.
    buf.append(" translate(").append(-x0).append(' ').append(-y0).append( ")" );
    pContext.setAttribute("transform", buf.toString());
  }

  /*---------------------------------------------------------------------------
    Tokenizes the shape text and handles each token's element by its type:
    context transforms are applied to pCurr, wrapping elements are added
    to pCurr's parent (optionally adopting pCurr), and all other elements
    are collected in mTextNodes.
    Returns result unchanged.
  ---------------------------------------------------------------------------*/
  public Node parseShapeContext( XMLDocument doc
                               , Node        result
                               , Element     pCurr
                               , String      strText )
  {
    Element pContext;
    RTFTextToken   pToken;
    Vector vtTokens;

    if( strText != null )
    {
      vtTokens = RTFTextToken.tokenizeText( new StringBuffer(10), strText, true, doc );
      for( int i=0; i<vtTokens.size(); ++i ) 
      {
        pToken   = (RTFTextToken) vtTokens.elementAt(i);
        pContext = pToken.getElement(doc);

        if( pContext != null )
        {
          switch( pToken.getType() )
          {
            case 26:
              // Same effect as the default case; continue only skips the break.
              mTextNodes.addElement( pContext ); // MERGE THEM ALL IN TOGETHER AT THE END
              continue;
      
            // Elements of this type are dropped.
            case 4:
              break;

            case 27:
              parseContextAttribute( doc, pContext, pCurr ); 
              break;

            // pContext is appended while pCurr is still in the parent. Appending pCurr to it then
            // moves pCurr out of the parent, leaving pCurr inside pContext. pCurr must have a
            // parent.
            case 25:  // wrap the current element
              pCurr.getParentNode().appendChild( pContext ); 
              pContext.appendChild( pCurr );
              break;

            case 6:
              // pCurr must have a parent; pContext becomes its last child.
              pCurr.getParentNode().appendChild( pContext ); 
              break;

            default:
              mTextNodes.addElement( pContext );
          } // end switch
        } // end if match
      } // end for loop
    } // end strText!=null 
    return result;
  }

  /*---------------------------------------------------------------------------
    Creates the SVG path data of a freeform shape from its vertices
    (pVerticies) and segment info (pSegmentInfo) and returns it.
    Callers need to wrap the commands in a path tag
  ---------------------------------------------------------------------------*/
  private final String createFreeformPath(boolean compactPath)
  {
    StringBuffer strPathBuf = new StringBuffer(1024);
    String verticies    = (String)getProperty( "pVerticies"    );
    // Scales geometry units to points. Example: w() 200 over a geometry from 0 to 21600 gives
    // 200/21600 points per unit.
    float fXScaleFactor = w() / (mGeoRight  - mGeoLeft); 
    float fYScaleFactor = h() / (mGeoBottom - mGeoTop);

    // A zero geometry height with a non-zero h() divides to infinity, so the horizontal scale is
    // reused.
    if(Float.isInfinite(fYScaleFactor))
      fYScaleFactor = fXScaleFactor;    // no geometry height: reuse the horizontal scale

    // Compute the vertices scaled from geometry units to points
    float fVertices[][];    // stores x,y vertexes
    int index;
    // Parentheses and commas are delimiters too, so each "(x,y)" gives two tokens. The first token
    // is read and discarded; the second is the vertex count.
    StringTokenizer st = new StringTokenizer(verticies,";,()");
    Integer.parseInt(st.nextToken());
    int    verticesCount = Integer.parseInt(st.nextToken());
    fVertices = new float[verticesCount][2];
    for( index = 0; index < verticesCount; ++index )
    {
      // Example: x 10800 with the scale above and l() 50 gives 150.
      fVertices[index][0] = (      l()+(Integer.parseInt(st.nextToken())*fXScaleFactor)); 
      fVertices[index][1] = (      t()+(Integer.parseInt(st.nextToken())*fYScaleFactor));
    }

    // Get the segments
    String segmentInfo  = (String)getProperty( "pSegmentInfo"  );
    // As with the vertices, the first token is discarded, the second is the segment count, and the
    // rest are segment codes.
    st = new StringTokenizer(segmentInfo,";");
    Integer.parseInt(st.nextToken());
    int    segmentsCount = Integer.parseInt(st.nextToken());
    int[]  segments      = new int[segmentsCount];
    for( index = 0; index < segments.length; ++index )
      segments[index] = Integer.parseInt(st.nextToken());

    // Draw the path using the vertices and segment info.
    int j=0;          // current vertex
    int segType; 

    if( compactPath )
    {
      String cmd;
      int index1 = 1;   // number of commands in the segment
      int valence = 1;  // vertices per command

      // A code holds the kind in its high byte and a count in its low byte. 0x4000 moves to one
      // vertex; 0x00nn draws nn lines of one vertex each; 0x20nn draws nn curves of three vertices
      // each; 0x6001 closes with none. j must advance by exactly the vertices each code uses.
      for (int i=0; i < segmentsCount; ++i) 
      {
        segType = segments[i];

        if(segType==0x4000)           // move to
        {
          cmd = "M";
          index1 = 1;
          valence = 1;
        }
        else if( (segType & 0xff00)==0x0000 )   // lines
        {
          cmd = "L";
          index1 = segType;
          valence = 1;
        }
        else if( (segType & 0xff00)==0x2000 )   // curves
        {
          cmd = "C";
          index1 = segType-0x2000;
          valence = 3;  
        }
        else if( segType==0x6001 )              // close
        {
          cmd = "Z";
          index1 = 0;
        }
        else if( (segType & 0xff00)==0xa300 )   // arcs, 4 vertices each
        {
          // The low byte counts arc vertices, four per arc: two bounding-box corners, then the
          // start and end points. Example: corners (0,0) and (100,50) give radii 50 and 25 about
          // the centre (50,25).
          strPathBuf.append("M")
                    .append(fVertices[j+2][0]).append(',').append(fVertices[j+2][1]);
          int arcnum = (segType & 0xff);
          for( int j1=0; j1<arcnum; j1+=4 )
          {
            strPathBuf.append(" L")
                      .append(fVertices[j+2][0]).append(',').append(fVertices[j+2][1]);
            // half size and centre of the bounding box
            float x  = (fVertices[j+1][0] - fVertices[j][0]) / 2.0F;
            float y  = (fVertices[j+1][1] - fVertices[j][1]) / 2.0F;
            float mx = fVertices[j][0] + x;
            float my = fVertices[j][1] + y;

            float start      = calculateAngle(fVertices[j+2][0]-mx, fVertices[j+2][1]-my);
            float end        = calculateAngle(fVertices[j+3][0]-mx, fVertices[j+3][1]-my);
            // Only start is normalised before subtracting, then the sweep once. A sweep above 180
            // degrees sets the large-arc flag; the sweep flag is always 0.
            if (start < 0.0F) 
              start+=360.0F;
            float sweepAngle = end - start;
            if (sweepAngle < 0.0F)
              sweepAngle+=360.0F;
            strPathBuf.append(" A")
                      .append(x <  0.0F ? -x : x).append(',').append(y <  0.0F ? -y : y)
                      .append(" 0 ")
                      .append(sweepAngle > 180.0 ? 1 : 0)
                      .append(",0 ")
                      .append(fVertices[j+3][0]).append(',').append(fVertices[j+3][1]);
            j+=4;
          }
          // Arcs write their own output and take no part in the shared loop below.
          cmd = null;
        }
        else
          cmd = null;

        // Write the commands with their vertices
        if( cmd!=null )
        {
          // Only close has no vertices and writes a bare "Z".
          if( index1 > 0 )
          {
            for( int k=0; k<index1; ++k )
            {
              strPathBuf.append(cmd);
              for( int v=0; v<valence; ++v )
              {
                // Each vertex ends with a space, so the next command follows directly, as in
                // "M10.0,20.0 L30.0,40.0 ".
                strPathBuf.append(fVertices[j][0]).append(',').append(fVertices[j][1]).append(' ');
                ++j;
              }
            }
          }
          else
            strPathBuf.append(cmd);
        }
      }
    } 
    else
    {
      // In this mode vertices are written only at codes 0xac00 to 0xb000. The other codes write
      // the command letter and set how many vertices the next such code writes, joined by cmd.
      String cmd = "L";
      int index1 = 1;   // vertices to write at the next vertex segment
      for( int i=0; i<segmentsCount; ++i)
      {
        switch(segments[i])
        {
          case 0x0001:
            strPathBuf.append(" L");
            index1=1;
            break;
          // Two vertices follow, written as "x,yLx,y".
          case 0x0003:
            strPathBuf.append(" L");
            index1=2;
            break;
          // The two control points are written now; the curve's end point comes from the next
          // vertex code.
          case 0x2001:
            strPathBuf.append(" C");
            strPathBuf.append(fVertices[j][0]).append(',').append(fVertices[j][1]).append(' ');
            strPathBuf.append(fVertices[j+1][0]).append(',').append(fVertices[j+1][1]).append(' ');
            j+=2; 
            break;
          case 0x4000: strPathBuf.append('M'); break;
          case 0x6001: strPathBuf.append(" Z"); break;
          case 0xac00:
          case 0xad00:
          case 0xae00:
          case 0xaf00:
          case 0xb000:
            // write the pending vertices separated by cmd
            while( true )
            {
              strPathBuf.append(fVertices[j][0]).append(',').append(fVertices[j][1]);
              ++j;
              if( --index1 <= 0 )
                break;
              strPathBuf.append(cmd);
            }
            // Each vertex code writes one vertex unless the code before it asks for more.
            index1=1;
            break;
          default:
            break;
        }
      }
    }

    return strPathBuf.toString();
  }
}
