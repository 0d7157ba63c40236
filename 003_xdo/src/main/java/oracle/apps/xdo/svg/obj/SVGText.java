/*
 * Turns an SVG text element into PDF text strings. Attribute setters store position, rotation,
 * bound width, alignment and scaling in fields, while font settings go into the graph status and
 * are read back later. parseText gathers character data, and getTranscodedObject resolves font,
 * start coordinate, colour and bidi order, then takes one of two layouts. If setTextpath has first
 * built a usable path, characters are placed along it through SVGTextPath. Otherwise text is
 * broken into lines by the bound width, and each line becomes one PDFTextString in the returned
 * Vector.
 */
package oracle.apps.xdo.svg.obj;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.common.lang.Bidi;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.lang.XDOChar;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.svg.PDFTextString;
import oracle.apps.xdo.svg.SVGTranscoder;

import org.xml.sax.AttributeList;

/**
 * Converts SVG graphics (Tag 'text')
 *
 */
public class SVGText extends SVGDrawObject
{
  public static final String RCS_ID = "$Header: SVGText.java 115.10 2006/08/19 02:16:19 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");
  /**
   * Keys are lowercase generic family names; parseFontFamily lowercases its argument before the
   * lookup.
   */
  private static final Hashtable _FONTMAP = new Hashtable(10);

  public static final int TEXT_HALIGN_LEFT    = 0;
  public static final int TEXT_HALIGN_RIGHT   = 1;
  public static final int TEXT_HALIGN_CENTER  = 2;
  public static final int TEXT_HALIGN_JUSTIFY = 3;
  protected String _x;
  protected String _y;
  /**
   * These five font fields are overwritten from the status in getTranscodedObject, so their
   * initial values matter only before that call.
   */
  protected String _fontSize        = "12";
  protected String _fontWeight      = "";
  protected String _fontFamily      = "Arial";
  protected String _fontStyle       = "";
  protected String _fontDecoration  = "";
  /**
   * Collects non-blank chunks from parseText; getTranscodedObject copies it into _text each time
   * it runs.
   */
  protected StringBuffer _textBuffer = new StringBuffer(1024);
  protected String _text = "";
  protected int  _hAlign = TEXT_HALIGN_LEFT;
  protected String _rotate;
  /**
   * A negative bound width turns off wrapping, but its absolute value is still used for alignment.
   */
  protected String _boundWidth;
  protected SVGTextPath _textPath;
  /**
   * True only when setTextpath built a path with at least one segment; otherwise the line layout
   * is used.
   */
  protected boolean _hasPath = false;
  /**
   * Passed on as startOffset, which SVGTextPath multiplies by the total path length.
   */
  protected String _startOffset;
  protected String _hScale;

  static
  {
    _FONTMAP.put     ("serif",      "Times");
    _FONTMAP.put(    "sans-serif",  "Arial");
    _FONTMAP.put(     "sansserif",  "Arial");
    _FONTMAP.put( "sans serif",     "Arial");
    _FONTMAP.put(     "dialog",     "Arial");
  }

  /**
   * Graphics status the font and style settings go to, for use outside a transcoding context.
   */
  public void setGraphStatus(SVGGraphStatus status)
  {
    _graphStatus = status;
  }

  public void setX(String value)
  {
    _x = value;
  }
  public void setY(String value)
  {
    _y = value;
  }

  /**
   * Font setters write status entries under CSS-style keys rather than fields; the getters and
   * getTranscodedObject read them back from there.
   */
  public void setFontSize(String size)
  {
    setStatus("font-size", size);
  }
  public void setFontWeight(String weight)
  {
    setStatus("font-weight", weight);
  }
  public void setFontStyle(String style)
  {
    setStatus("font-style", style);
  }
  public void setFontDecoration(String decoration)
  {
    setStatus("font-decoration", decoration);
  }
  public void setFontFamily(String family)
  {
    setStatus("font-family", family);
  }
  public String getFontFamily()
  {
    return getStatus("font-family");
  }
  
  /**
   * Set start position of text, assigning text path to '_textPath'
   */
  public void setTextpath(AttributeList atts)
  {
    // The href must have the form "#id". The defs context maps the id without '#' to a Vector, and
    // the first SEEntry in it is used.
    String val = atts.getValue("xlink:href");
    Hashtable paths = (Hashtable) _ctx.getContext(SVGContext.CONTEXT_DEFS);
    if(paths != null)
    {
      if(val != null && val.startsWith("#"))
      {
        Vector idVec = (Vector)paths.get(val.substring(1, val.length()));
        SVGTranscoder.SEEntry path = null;
        for(int i=0; idVec != null && i<idVec.size(); i++)
        {
          if( idVec.elementAt(i) instanceof SVGTranscoder.SEEntry)
          {
            path = (SVGTranscoder.SEEntry)idVec.elementAt(i);
            break;
          }
        }
        // Only a referenced element named "path" is used; any other leaves _hasPath false.
        if( path!=null && "path".equals(path.getElementName()))
        {
          String pathD = path.getAttributeList().getValue("d");
          _startOffset = atts.getValue("startOffset");
          _textPath = new SVGTextPath();
          _textPath.setContext(_ctx);
          _textPath.setD(pathD);
          // Builds the path's coordinate list and segment lengths; a path with a single coordinate
          // gives an empty length array.
          _textPath.appendTranscodedString();
          _hasPath = _textPath.getLengths().length>0;
        }
      }
    }
  }

  public void setXdofo_horizontalAlign(String halign)
  {
    // Matching ignores case; null or any unknown value selects left.
    if( "right".equalsIgnoreCase(halign))
    {
      _hAlign = TEXT_HALIGN_RIGHT;
    }
    else if( "center".equalsIgnoreCase(halign))
    {
      _hAlign = TEXT_HALIGN_CENTER;
    }
    else if( "justify".equalsIgnoreCase(halign))
    {
      _hAlign = TEXT_HALIGN_JUSTIFY;
    }
    else
    {
      // else "left" or others !
      _hAlign = TEXT_HALIGN_LEFT;
    }
  }

  /**
   * Set horizontal scaling.
   */
  public void setXdofo_horizontalScaling(String hscale)
  {
    _hScale = hscale;
  }

  public String getFontSize()
  {
    String val  = getStatus("font-size");
    if( val != null)
    {
      return val;
    }
    else
    {
      return "12";
    }
  }

  public void setRotate(String rotate)
  {
    _rotate = rotate;
  }

  public void setXdofo_w(String w)
  {
    _boundWidth = w;
  }

  /**
   * Example: "Sans-Serif" becomes "sans-serif" and maps to "Arial", while "Courier" is returned
   * unchanged, original case kept.
   */
  private static final String parseFontFamily(String family)
  {
    if( family==null)
    {
      return "Arial";
    }

    String key = family.toLowerCase();
    if( _FONTMAP.containsKey(key))
    {
      return (String)_FONTMAP.get(key);
    }
    
    return family;
  }

  /**
   *  font-style   font-stretch,   font-weight     font-size    line-height       font-family
   * (normal,     (normal,        (normal,        (normal,                        (Times,
   *  italic,      wider,          bold,           larger,     normal,             sans-serif,
   *  oblique,     narrower        bolder,         smaller,    <number>,           serif,
   *  inherit)     ultra-expanded, 100,200...900,  xx-small,   <length>,          monospace, 
   *               extra-expanded, lighter,        x-small,    <percentage>)       fantasy,
   *               expanded,       inherit)        small,                          cursive,
   *               semi-expanded,                  medium,                         inherit)
   *               normal, 
   *               semi-condensed,
   *               condensed,
   *               extra-condensed,
   *               ultra-condensed,
   *               narrower,
   *               inherit)
   */
  public void setFont(String value)
  {
    // Tokens before the first token starting with a digit or '.' are not applied. Later tokens
    // form the family, and a quoted name split by spaces is gathered in tmp. Example: "12pt 'Times
    // New Roman'" sets the size from "12pt", and the family becomes "Times New Roman" once the
    // token "Roman'" closes the quote.
    StringTokenizer tokens = new StringTokenizer(value, " ");
    boolean fontSize = false;
    boolean  fontFamily = false;
    StringBuffer tmp = new StringBuffer(20);
    while(tokens.hasMoreTokens())
    {
      String token = tokens.nextToken();
      if(  (token.charAt(0) >= '0' && token.charAt(0) <= '9')
        || token.charAt(0) == '.' )
      {
        setFontSize(String.valueOf(parseLengthValue(0.0, token)));
        fontSize = true;
      }
      else if( fontSize)
      {
        // The length check keeps a lone "'" out of this branch, so it starts a multi-token name
        // instead.
        if( token.startsWith("'") && token.endsWith("'") && token.length() > 1)
        {
          setFontFamily(token.substring(1, token.length()-1));
          fontFamily = true;
        }
        else if( token.startsWith("'"))
        {
          tmp.append(token.substring(1, token.length()));
        }
        else if( token.endsWith("'"))
        {
          tmp.append(' ').append(token.substring(0, token.length()-1));
          setFontFamily(tmp.toString());
          fontFamily = true;
        }
        else
        {
          if( tmp.length() == 0)
          {
            setFontFamily(token);
            fontFamily = true;
          }
          else
          {
            tmp.append(' ').append(token);
          }
        }
      }
      else if( fontFamily)
      {
        // todo: check if valid font-weight value.
        setFontWeight(token);
      }
    }
  }

  public void parseText(String str)
  {
    // Whitespace-only chunks are dropped, but other chunks keep their surrounding whitespace.
    if(str.trim().length() > 0)
    {
      _textBuffer.append(str);
    }
  }
  

  public Object getTranscodedObject() 
  {
    _text = _textBuffer.toString();

    // Hidden text yields null, and the font status is not pushed.
    if( "hidden".equalsIgnoreCase(getVisibility()))
    {
      return null;
    }

    _fontSize = getFontSize();
    _fontWeight = getFontWeight();
    _fontStyle = getFontStyle();
    _fontDecoration = getFontDecoration();
    _fontFamily = parseFontFamily(getFontFamily());

    SVGPDFInfo context  = (SVGPDFInfo)_ctx.getContext(SVGContext.CONTEXT_PDF_INFO);
    Generator gen = context.getGenerator();
    // style bits: 1 = bold, 2 = italic
    int style = 0;
    // Only the keyword "bold" sets the bold bit; a numeric weight leaves style at 0.
    if( "bold".equalsIgnoreCase(_fontWeight))
    {
      style = 1;
    }
    if( "italic".equalsIgnoreCase(_fontStyle))
    {
      style |= 2;
    }

    // This single size value serves both as the font size and as the distance between lines.
    float fontSize = (float)parseDoubleRX(_fontSize);
    Font font = gen.getFont(_fontFamily, style, fontSize);
    // SVG (1.1) doesn't have explicit line height, so the font size is used.
    
    boolean transformExists = getTransform() == null ? false : true;

    // make Cordinate for (x, y) pair, which is used later.
    double x, y;
    // An explicit x is used as given. Without one, x is 0.0 when a transform is set; otherwise it
    // is the original x of the last move coordinate. y follows the same rule.
    if( _x != null) // do not use SVGTransformObject.lastMoveCord for x and y
    {
      x = parseLengthValue(_x);
    }
    else // x is not specified
    {
      if( transformExists)
      {
        x = 0.0;
      }
      else
      {
        x = _lastMoveCord.getOriginalX();
      }
    }
    if( _y != null) // do not use SVGTransformObject.lastMoveCord for x and y
    {
      y = parseLengthValue(_y);
    }
    else // y is not specified
    {
      if( transformExists)
      {
        y = 0.0;
      }
      else
      {
        y = _lastMoveCord.getOriginalY();
      }
    }
    
    Coordinate coord = new Coordinate(x, y, _ratiox, _ratioy, 0.0, 0.0);

    String color = getColorCommand();
    
    String text2;
    boolean guessRTL;
    {
      // getBidiString returns its input unchanged when there are no bidi characters and the locale
      // is not bidi. So guessRTL is true only when reordering changed the text, and it then
      // reverses the path layout.
      text2 = getBidiString(_text);

      guessRTL = !text2.equals(_text);
    }
    boolean isRTL = LocaleUtil.isBidi(context.getLocale());

    if ( _hasPath)
    {
      double offset = 0;
      if(_startOffset != null)
      {
        offset = parseLengthValue(_startOffset);
      }
      
      char[] textCh = text2.toCharArray();
      int txtChLen = textCh.length;
      float[] txtChWidths = new float[textCh.length];
      // Widths are measured on the reordered text and divided by _ratiox to bring them into the
      // path's units.
      for(int i=0; i<txtChLen; i++)
      {
        txtChWidths[i] = font.getMetrics(text2.substring(i, i+1)).mWidth/
            (float)_ratiox;
      }
      
      // This branch returns without calling pushStatus.
      return _textPath.createTextStrings(
      textCh, txtChWidths, guessRTL, offset, font, color);
    }
    else
    {
      if( _x != null)
      {
        coord.setX(_x, 0.0);
      }
      if( _y != null)
      {
        coord.setY(_y, 0.0);
      }

      double rotate = 0.0;
      if( _rotate != null)
      {
        // Degrees become negated radians; for example, 90 gives -π/2.
        rotate = parseDouble(_rotate);
        rotate = -rotate * Math.PI/180.0;
      }
      // concat
      StringBuffer concatString = new StringBuffer(text2.length());
      
      Vector elements = new Vector(5);
      // The compound += on this int drops the fraction each time; with a size of 10.5, the offsets
      // run 0, 10, 20.
      int lineOffset = 0;
      String tcs2 = getTransformCommand();
      String fillOp = getFillOpacity();
      String strokeOp = getStrokeOpacity();
      float accumulatedWidth = 0.0f;
      float thisLineWidth = 0.0f;
      // -1 means not yet measured. A width that did not fit is kept, so the same character is not
      // measured again when it is retried on the next line.
      float thisCharWidth = -1f;
      float width = -1f;
      float allowableWidth = 0;
      boolean boundLeftToRight = true;
      // Every measured width is multiplied by this factor, and it is also set on each output
      // string.
      float hScale = 1;

      if (_hScale != null)
      {
        hScale = (float) parseLengthValue(_hScale);
      }

      if( _boundWidth != null)
      {
        // When negative, boundLeftToRight becomes false, so the fit test below always passes and
        // no line is wrapped.
        width = (float)parseDoubleRX(_boundWidth);
        if (width < 0)
        {
          width = -width;
          boundLeftToRight = false;
        }
      }

      // These hold the line width and buffer length at the last whitespace, which is the point
      // where a word wrap may cut.
      float spaceX = 0;
      int spaceIx = 0;
      for(int i=0; i<_text.length(); i++)
      {
        char c = _text.charAt(i);
        if(Character.isWhitespace(c))
        {
          spaceX = thisLineWidth;
          spaceIx = concatString.length();
        }
        // Line-break characters are never appended, but a '\n' still matches the check below and
        // ends the line; a '\r' is only dropped.
        if(c == '\n' || c == '\r')
        {
          // line breaks are not part of the output text
        }
        else if(width > 0)
        {
          if( thisCharWidth < 0)
          {
            thisCharWidth = font.getMetrics(_text.substring(i, i+1)).mWidth*hScale;
          }
          // A character fits if the line stays under the width. It is also accepted when the line
          // is empty, so a character wider than the bound gets its own line instead of looping
          // forever.
          if( (thisLineWidth+thisCharWidth < width) 
              || (concatString.length() == 0)
              || (boundLeftToRight == false) )
          {
            thisLineWidth += thisCharWidth;
            concatString.append(c);
            thisCharWidth = -1f;
          }
          else
          {
            // Setting c to '\n' makes the emit check below fire. Example: with width 100 and
            // 30-unit characters, "ab cd" cuts at the space, so "ab" is emitted, the space is
            // dropped and i steps back so "c" starts the next line.
            c = '\n';
            if ((spaceIx < concatString.length()) && (spaceIx > 0))
            {
              i -= (concatString.length() - spaceIx);
              concatString.setLength(spaceIx);
              thisLineWidth = spaceX;
              thisCharWidth = -1f;
            }
            else
              i--;
            // Cleared so the new line needs its own whitespace before it can wrap at a word.
            spaceIx = 0;
          }
        }
        else
        {
          concatString.append(c);
        }
        if(i == _text.length()-1 || c == '\n' )
        {
          // Each line is reordered on its own, after wrapping.
          String line = getBidiString(concatString.toString());

          allowableWidth = font.getMetrics(line).mWidth * hScale;
          float hOffset = 0.0f;
          if( width>0)
          {
            if( isRTL && _hAlign == TEXT_HALIGN_LEFT)
            {
              hOffset = width - allowableWidth;
            }
            else
            {
              switch(_hAlign)
              {
                case TEXT_HALIGN_LEFT:
                  // nothing
                  break;
                case TEXT_HALIGN_CENTER:
                  hOffset = (width - allowableWidth)/2;
                  break;
                case TEXT_HALIGN_RIGHT:
                  hOffset = (width - allowableWidth);
                  break;
                case TEXT_HALIGN_JUSTIFY:
                  // not implmented
                  break;
              }
            }
          }
          thisLineWidth = 0.0f;
          // Each later line sits one font size further along y than the one before.
          PDFTextString elem = new PDFTextString(line, 
                                                 coord.getActualX() + _offsetX + hOffset,
                                                 coord.getActualY() + _offsetY  + lineOffset,
                                                 font, color, rotate);

          elem.setHScaling(hScale);
          if(tcs2.length() > 0)
          {
            elem.setTransform(tcs2);
          }
          // Opacity is set only when either value differs from the default of 1.
          double fOp = 1;
          double sOp = 1;
          if(fillOp != null)
          {
            fOp = parseDouble(fillOp);
          }
          if(strokeOp != null)
          {
            sOp = parseDouble(strokeOp);
          }
          if(fOp != 1 || sOp != 1)
          {
            elem.setOpacity((float)fOp, (float)sOp);
          }
          // Text with fill "none" is drawn as an outline.
          elem.setOutline("none".equals(getFill()));
          elem.setStyle(style);
          elements.addElement(elem);
          
          lineOffset += fontSize;
          // Only the last emitted line's width survives the loop; it is not multiplied by hScale.
          accumulatedWidth = font.getMetrics(concatString.toString()).mWidth;
          concatString.setLength(0);
        }
      }

      // Moves the shared coordinate onto the last emitted line and past its width. For empty text
      // the loop never runs, so y is moved back by one font size.
      coord.offsetRealY(lineOffset - fontSize);
      coord.offsetRealX(accumulatedWidth);

      // push font status.
      pushStatus();

      return elements;
    }

  }

  /**
   * Bidi processing runs when any character is a bidi character or the locale is bidi. In a bidi
   * locale, any digit-substitution value other than "none", null included, selects number shaping
   * 2, and "none" selects 1. The result is built from the returned array, so its length follows
   * that array rather than the input.
   */
  protected String getBidiString(String input)
  {
    SVGPDFInfo context  = (SVGPDFInfo)_ctx.getContext(SVGContext.CONTEXT_PDF_INFO);
    String locale = context.getLocale();
    boolean isRTL = LocaleUtil.isBidi(locale);
    
    char[] text = input.toCharArray();     
    boolean bidiChar = false;
    for (int i=0;i<text.length;i++)
    {
      if (Bidi.isBidiChar(text[i])) {
        bidiChar = true;
        break;
      }
    }
    if (bidiChar || isRTL)
    {
      
      XDOChar[] chars = new XDOChar[text.length];
      Bidi bidi = new Bidi();
      bidi.setLocale(locale);
      bidi.setAlgorithm(Bidi.ALGORITHM_UNICODE_VARIANT);

      if (isRTL)
      {
        String substitution = getProperty("digit-substitution");
        if (!"none".equalsIgnoreCase(substitution))
        {
          bidi.setArabicNumberShaping(2);
        }
        else
        {
          bidi.setArabicNumberShaping(1);
        }
      }
      bidi.setMode(isRTL ? Bidi.RTL : Bidi.LTR);
      bidi.setLayout(true);
      for (int i = 0; i < text.length; ++i)
        chars[i] = new XDOChar(text[i],"");
      XDOChar[] retArray = bidi.process(chars);
      StringBuffer retBuff = new StringBuffer(retArray.length);
      for (int i=0;i<retArray.length;i++)
        retBuff.append(retArray[i].ch);
      return retBuff.toString();
    }
    else
      return input;
  }

  /**
   * Does nothing for this tag.
   */
  public void doAttributeListProcess()
  {
  }
  
  /**
   * Does nothing for this tag.
   */
  public void appendTranscodedString()
  {
  }

  /**
   * Output comes from getTranscodedObject; this always returns null.
   */
  public String getTranscodedString()
  {
    return null; 
  }
}
