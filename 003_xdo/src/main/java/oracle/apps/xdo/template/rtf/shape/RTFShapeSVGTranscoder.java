package oracle.apps.xdo.template.rtf.shape;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.FontMetrics;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.svg.font.TTF2SVGTranscoder;
import oracle.apps.xdo.svg.obj.SVGGraphStatus;
import oracle.apps.xdo.svg.obj.SVGText;
import oracle.apps.xdo.svg.util.MathUtil;
import oracle.apps.xdo.template.rtf.FOContext;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.PDFPropertyProvider;
import oracle.apps.xdo.template.rtf.RTFContextProvider;
import oracle.apps.xdo.template.rtf.RTFTextToken;
import oracle.apps.xdo.template.rtf.RTFTextTokenTypes;
import oracle.apps.xdo.template.rtf.SVGTransformable;
import oracle.apps.xdo.template.rtf.XSLFOConstants;
import oracle.apps.xdo.template.rtf.XSLTFunctions;
import oracle.apps.xdo.template.rtf.basic.RTFText;
import oracle.apps.xdo.template.rtf.field.RTFBookmark;
import oracle.apps.xdo.template.rtf.group.RTFColor;
import oracle.apps.xdo.template.rtf.img.RTFImage;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Converts RTF shape properties into SVG elements.
 */
public class RTFShapeSVGTranscoder extends RTFShapeProperties implements SVGTransformable, RTFTextTokenTypes
{
  /**
   * Source-control header string; the next constant's initializer passes it to
   * VersionInfo.recordClassVersion when the class is loaded.
   */
  public static final String RCS_ID =
    "$Header: RTFShapeSVGTranscoder.java 115.12 2006/10/29 18:13:57 devuser noship $";
  /**
   * Evaluated once during class initialization; the stored boolean is simply what
   * recordClassVersion returns for RCS_ID under this package name.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

  /**
   * Property key of the shape description text; getTransformedSVG and the picture branch read the
   * same literal directly, so both must change together if the key ever changes.
   */
  public static final String HELPTEXT_NAME = "wzDescription";

  /*********************************************************
   * constants use in processing the shape, for readability
   * and considered as "final" values
   *********************************************************/
  public static final String _L = " L";
  /**
   * Each path command constant keeps a leading space so it can follow a coordinate directly, the
   * same way the literal " L", " A", " C", " Z" and " M" strings are appended throughout this
   * class.
   */
  public static final String _A = " A";
  public static final String _C = " C";
  public static final String _Z = " Z";
  public static final String _M = " M";

  /***********************************
   * SHAPE inner text settings START
   ***********************************/
  private static final float DEFAULT_SHAPE_TEXT_INDENT_X = 8f; // Indent text 8pt
  /**
   * Vertical counterpart of the 8 point horizontal indent; drawText uses the same 8 and 1 point
   * values as its border and borderTop locals.
   */
  private static final float DEFAULT_SHAPE_TEXT_INDENT_Y = 1f; // Indent text 1pt

  /***********************************
   * SHAPE inner text settings END
   ***********************************/


  /***********************************************************
   * SHAPE override values for the x, y, width and height
   * attributes
   **********************************************************/
  private String mOverrideLeft;
  /**
   * Each override is either null, which leaves that attribute as the shape case wrote it, or a
   * finished attribute string that applyPropertyAttributes writes over it verbatim.
   */
  private String mOverrideTop;
  private String mOverrideWidth;
  private String mOverrideHeight;

  /********************************************
   * Inner TextBox
   *********************************************/
  private Vector mTextNodes = new Vector(10);
  /**
   * Held as Object but cast to RTFContextProvider in the constructor and to PDFPropertyProvider in
   * getBaselineHeight, so a non-null provider must implement both; null switches both uses to
   * their defaults.
   */
  private Object mProvider;

  /********************************************
   * Used for logging purposes
   *********************************************/
  private String mLineNumber = "unknown";

  /**
   * Dash and gap lengths for each line dashing style, scaled by the stroke width
   */
  protected static final float[][] LINE_DASHING_STYLE =
  {
    {50f},
    {100f, 100f},
    {12.6f, 12.6f},
    {100f, 20f, 5f, 20f},
    {25f, 12.6f, 12.6f, 12.6f, 12.6f, 12.6f},
    {50f},
    {50f, 35f},
    {100f, 40f},
    {50f, 30f, 10f, 30f},
    {100f, 40f, 12.6f, 40f},
    {100f, 40f, 12.6f, 40f, 12.6f, 40f},
    {190f, 40f, 12.6f, 40f, 12.6f, 40f}
  };

  /**
   * Relative x,y point lists and text boxes (left, top, right, bottom) of the
   * predefined shapes
   */
  protected static final float[] SHP_IRREGULARSEAL1_POINTS =
  {
    0.0167f, 0.105f, 0.3375f, 0.2925f, 0.3854f, 0.105f, 0.5f, 0.2675f,
    0.6708f, 0f, 0.6542f, 0.2475f, 0.85f, 0.205f, 0.7708f, 0.3375f,
    0.9771f, 0.375f, 0.8125f, 0.4825f, 1.0f, 0.615f, 0.7771f, 0.6f,
    0.8375f, 0.8325f, 0.6479f, 0.67f, 0.6125f, 0.9125f, 0.4854f, 0.695f,
    0.3917f, 1.0f, 0.3563f, 0.725f, 0.2208f, 0.8125f, 0.2604f, 0.645f,
    0.0271f, 0.675f, 0.1708f, 0.545f, 0f, 0.4f, 0.1708f, 0.3525f
  };
  /**
   * Text box as left, top, right, bottom fractions; case 71 of getTransformedSVG multiplies them
   * by w() and h() and adds l() and t(), the same mapping getPathElementByPoints applies to the
   * outline.
   */
  protected static final float[] SHP_IRREGULARSEAL1_TEXTBOX = {0.1708f, 0.2925f, 0.7708f, 0.645f};

  /**
   * Alternating x and y fractions read pairwise by getPathElementByPoints, so the array length has
   * to stay even; the closing Z joins the last pair back to the first.
   */
  protected static final float[] SHP_IRREGULARSEAL2_POINTS =
  {
    0.2083f, 0.17f, 0.3958f, 0.295f, 0.45f, 0.0875f, 0.5292f, 0.2f,
    0.6854f, 0f, 0.6708f, 0.2675f, 0.8333f, 0.1475f, 0.7563f, 0.3025f,
    1.0f, 0.305f, 0.7854f, 0.43f, 0.8438f, 0.5225f, 0.7563f, 0.57f,
    0.8729f, 0.7225f, 0.6667f, 0.6625f, 0.6896f, 0.8f, 0.5625f, 0.735f,
    0.5375f, 0.87f, 0.4563f, 0.8025f, 0.4021f, 0.9075f, 0.35f, 0.8375f,
    0.2292f, 1.0f, 0.225f, 0.845f, 0.0604f, 0.825f, 0.1521f, 0.7075f,
    0f, 0.5975f, 0.1833f, 0.535f, 0.0542f, 0.38f, 0.2479f, 0.3575f
  };
  protected static final float[] SHP_IRREGULARSEAL2_TEXTBOX = {0.2479f, 0.295f, 0.7563f, 0.6625f};

  /**
   * Lightning outline points, read pairwise and mapped onto the shape box the same way as the seal
   * tables.
   */
  protected static final float[] SHP_LIGHTNING_BOLT_POINTS =
  {
    0.39375f, 0f, 0.59792f, 0.28333f, 0.5125f, 0.31667f, 0.76875f, 0.55833f,
    0.68333f, 0.59792f, 1.0f, 1.0f, 0.4625f, 0.68958f, 0.56458f, 0.64375f,
    0.23333f, 0.45f, 0.35417f, 0.3875f, 0f, 0.18333f
  };
  /**
   * Text box fractions in left, top, right, bottom order, applied by case 73 with w(), h(), l()
   * and t().
   */
  protected static final float[] SHP_LIGHTNING_BOLT_POINTS_TEXTBOX = {0.35417f, 0.3167f, 0.68333f, 0.59792f};

  /**
   * Read in groups of six by case 106 of renderShape97_120: start x, start y, end x and end y of
   * one cloud bump as fractions of w() and h(), then two factors whose product times w() is how
   * far that bump's control points are pushed off its chord. The length must stay a multiple of
   * six.
   */
  protected static final float[] SHP_CLOUD_CALLOUT_POINTS =
  {
    0.096875f, 0.370833f, 0.35625f, 0.158333f, 0.335308f, 0.5f, 0.328125f,
    0.125f, 0.521875f, 0.083333f, 0.19818f, 0.35f, 0.5125f, 0.1125f, 0.69375f, 0.054167f, 0.190406f, 0.42f,
    0.675f, 0.091667f, 0.890625f, 0.158333f, 0.225696f, 0.4f, 0.8875f, 0.129167f, 0.934375f, 0.41875f,
    0.293353f, 0.3f, 0.96875f, 0.354167f, 0.86875f, 0.695833f, 0.356f, 0.3f, 0.790625f, 0.533333f, 0.6625f,
    0.854167f, 0.345471f, 0.55f, 0.66875f, 0.804167f, 0.36875f, 0.866667f, 0.306441f, 0.5f, 0.38125f,
    0.908333f, 0.1375f, 0.816667f, 0.260417f, 0.3f, 0.1625f, 0.808333f, 0.05f, 0.591667f, 0.244133f, 0.45f,
    0.109375f, 0.608333f, 0.09375f, 0.333333f, 0.275444f, 0.5f
  };
  /**
   * Three pairs, one per thought balloon: the first value times w() and h() gives the balloon
   * radii, the second places its centre along the line from the cloud's edge (0) to the tail point
   * (1), so the last and smallest balloon sits on the tail point.
   */
  protected static final float[] SHP_CLOUD_CALLOUT_RADIUS = {0.083333f, 0.269542f, 0.05625f, 0.721024f, 0.03f, 1.0f};


  /**
   * Constructor
   **/
  public RTFShapeSVGTranscoder(Object   provider)
  {
    // The line number is read once here and afterwards only prefixes log messages.
    mProvider = provider;
    // Without a provider mLineNumber keeps its initial "unknown" and getBaselineHeight falls back
    // to a fixed ratio.
    if (mProvider != null)
    {
      mLineNumber = ((RTFContextProvider) mProvider).getLineNumber();
    }
  }

  /**
   * private The abbreviated coordinate pair "x,y" without the px suffix
   **/
  private final String lts() {return new StringBuffer(20).append( l() ).append(',').append( t() ).toString();}
  /**
   * These and lts() above join two coordinate accessors as "a,b" with no spaces and no command
   * letter, so callers must prepend "M" or " L" themselves; lts() pairs l() with t(), rbs() pairs
   * r() with b(), and so on.
   */
  private final String rts() {return new StringBuffer(20).append( r() ).append(',').append( t() ).toString();}
  private final String lbs() {return new StringBuffer(20).append( l() ).append(',').append( b() ).toString();}
  private final String rbs() {return new StringBuffer(20).append( r() ).append(',').append( b() ).toString();}

  /**
   * private The abbreviated absolute coordinate pair "x,y" without the px suffix
   **/
  private final String ltsmAbs() {return new StringBuffer(20).append( lmAbs() ).append(',').append( tmAbs() ).toString();}
  /**
   * Same joining pattern, built from the Abs accessors instead of l(), t(), r() and b().
   */
  private final String rtsmAbs() {return new StringBuffer(20).append( rmAbs() ).append(',').append( tmAbs() ).toString();}
  private final String lbsmAbs() {return new StringBuffer(20).append( lmAbs() ).append(',').append( bmAbs() ).toString();}
  private final String rbsmAbs() {return new StringBuffer(20).append( rmAbs() ).append(',').append( bmAbs() ).toString();}

  /**
   * Sets the relative coordinates of the shape. The values have no px suffix.
   */
  public final void setOverrideCoordinates(int left, int top, int right, int bottom)
  {
    // Writes the inherited relative edge fields directly, so every later call that reads them sees
    // the new box; the order of the four assignments has no effect.
    mRelTop    = top;
    mRelBottom = bottom;
    mRelLeft   = left;
    mRelRight  = right;
  }

  /**
   * Sets the override values written to the x, y, width and height attributes.
   */
  public final void setOverrideCoordinateStrings(String left, String top, String width, String height)
  {
    // The strings go into the attributes unchanged, so any unit suffix has to be part of the value
    // passed in.
    mOverrideLeft = left;

    mOverrideWidth = width;

    mOverrideTop = top;

    mOverrideHeight = height;
  }


  /**
   * Returns the arc parameters " x y dir ", with the direction flag inverted
   * when exactly one of the horizontal and vertical flips is set.
   */
  public String getArcString(int x, int y, int dir)
  {
    // Produces the three fields that follow the radii in an SVG elliptical arc command: x-axis
    // rotation, large-arc flag and sweep flag. Mirroring the shape in exactly one direction
    // reverses the turning direction of every curve, so the sweep flag is inverted; mirroring in
    // both directions restores it. Example: getArcString(0, 0, 1) yields " 0 0 1 " normally and "
    // 0 0 0 " when only mFRelFlipH is set.
    StringBuffer sbbuf = new StringBuffer(10);
    sbbuf.append(' ').append(x).append(' ').append(y)
      .append(' ').append(mFRelFlipH ^ mFRelFlipV ? 1 - dir : dir).append(' ');
    return sbbuf.toString();
  }


  /**
   * Sets the adjusted fill color on the child unless the shape is not filled.
   * @param child element to apply
   * @param adjust color adjustment factor
   */
  private final void setAdjustColor(Element child, float adjust)
  {
    // A zero mFFilled leaves the fill untouched. Otherwise (fFilled defaults to true) the fill
    // color is adjusted, or white when there is none.
    if (mFFilled > 0 || mFFilled < 0)
    {
      // Callers in this class pass factors between 0.5 and 2.0 to give side faces, tabs and
      // similar parts a colour of their own, distinct from the plain fill that
      // applyPropertyAttributes later sets on the parent group; the colour arithmetic itself
      // happens in RTFColor.
      child.setAttribute("fill", RTFColor.getMSHexAdjustColorString((mFillColor >= 0 ? mFillColor : 0xffffff), adjust));
    }
  }

  protected String getFillColorString()
  {
    // 0 means unfilled. Otherwise (fFilled defaults to true, as LibreOffice leaves it out) the
    // fill color, white when there is none.
    if (mFFilled >= 0)
    {
      // The result is always one of "none", "white" or an RTFColor hex string; getFillColorInteger
      // depends on exactly these three forms.
      if (mFFilled > 0) /* shape is filled */
      {
        return (mFillColor >= 0 ? RTFColor.getMSHexColorString(mFillColor) : "white");
      }
      return "none";
    }
    return (mFillColor >= 0 ? RTFColor.getMSHexColorString(mFillColor) : "white");
  }

  protected int getFillColorInteger()
  {
    String result = getFillColorString();
    // Maps the string back to a number: "white" to 0xffffff, a string starting with '#' to the hex
    // digits after it ("#ff8000" gives 0xff8000), and anything else, such as "none", to -1, which
    // case 136 treats as having no colour to lighten.
    return "white".equals(result) ? 0xffffff : (result.startsWith("#") ? Integer.parseInt(result.substring(1, result.length()), 16) : -1);
  }


  protected String getFillBackColorString()
  {
    // The background colour is formatted with mFillColor passed as a second argument to RTFColor;
    // white is returned when no background colour is set.
    return (mFillBackColor >= 0 ? RTFColor.getMSHexColorString(mFillBackColor, mFillColor) : "white");
  }


  protected String getFillColorString2()
  {
    // Unlike getFillColorString this ignores mFFilled, so gradient stops always receive a real
    // colour even when the shape is marked unfilled.
    return (mFillColor >= 0 ? RTFColor.getMSHexColorString(mFillColor) : "white");
  }

  protected String getStrokeColorString()
  {
    // mFLine uses the same three states as mFFilled: positive strokes with the line colour or
    // black, zero gives "none", and a negative, unset value also gives black.
    if (mFLine >= 0)
    {
      if (mFLine > 0)
      {
        return (mLineColor >= 0 ? RTFColor.getMSHexColorString(mLineColor) : "black");
      }
      return "none";
    }
    return "black";

  }


  /**
   * Processes the tokens parsing for the element.
   */
  static final void parseTextTokens(XMLDocument doc, Element shapeTextNode, String value)
  {
    // The scratch buffer is sized at twice the input length; value must not be null because its
    // length is read before tokenizing.
    RTFTextToken token;
    Vector tokens = RTFTextToken.tokenizeText(new StringBuffer(value.length() * 2), value, true, doc);
    for (int i = 0; i < tokens.size(); i++)
    {
      token = ((RTFTextToken) tokens.elementAt(i));
      int typeInt = token.getType();
      // Only plain strings and the two holder types produce output; tokens of every other type are
      // dropped silently.
      switch (typeInt)
      {
        case TYPE_STRING:
        case TYPE_INLINE_ELEMENT_HOLDER:
        case TYPE_FO_HOLDER:
        {
          // type 0 is plain text, the other types supply their own element
          if (typeInt == TYPE_STRING)
          {
            String result = token.getValue();

            // Whitespace-only strings and strings ending in a space have every space turned into a
            // no-break space, because ordinary spaces there would be collapsed or trimmed by XML
            // whitespace handling. Example: "Total " becomes "Total" followed by U+00A0.
            if (result.length() > 0 && (result.trim().length() == 0 || result.endsWith(" ")))
            {
              result = result.replace(' ', '\u00A0');
            }

            // Ideographic spaces (U+3000) at either end are left as they are, but the element is
            // marked xml:space="preserve" so they survive; the attribute applies to the whole
            // element and stays set for the following tokens.
            if (result.startsWith("\u3000") || result.endsWith("\u3000"))
            {
              shapeTextNode.setAttribute("xml:space", "preserve");
            }
            shapeTextNode.appendChild(doc.createTextNode(result));
          }
          else
          {
            // Holder tokens build their own element in doc, which is appended in token order after
            // any text already added.
            shapeTextNode.appendChild(token.getElement(doc));
          }
          break;
        }
        default:
        {
          break;
        }
      }
    }
  }


  /**
   * Calculates the baseline from given font and font size, using the
   * ascent to height ratio of the font, or 0.75 when there is no provider.
   */
  protected float getBaselineHeight(String font, String text, float size)
  {
    // Example: with no provider and a size of 12, the baseline lies 12 * 0.75 = 9 units below the
    // top of the text.
    float result = 0.75f;

    if (mProvider != null)
    {
      // A throwaway RTFText carries the text, font and size so the provider can pick the PDF font
      // that would render this string; its ascent to height ratio replaces the 0.75 default.
      RTFText dummyText = new RTFText(text, font, size, 0);
      FontMetrics lfm = ((PDFPropertyProvider) mProvider).getPDFFont(dummyText).getMetrics(text);
      result = lfm.mAscent / lfm.mHeight;
    }

    return size * result;
  }


  /**
   * Appends the property attributes such as stroke, fill and rotate first, then additional transformation stored in the var "mAdditionalTransform".
   */
  protected void applyPropertyAttributes(XMLDocument xmlDoc, Element outElem, boolean useFillAsStroke, boolean doPatternFill)
  {
    // The stroke width is the converted line width scaled by mWidthAdjust, which getTransformedSVG
    // sets for each stroke pass through setStrokeWidthAdjust just before calling this method.
    float lineWidth = getStrokeWidth(mLineWidth) * mWidthAdjust;

    if (lineWidth > 0)
    {
      // Extra passes of a compound line style that are flagged for pattern fill stroke in the fill
      // colour instead of the line colour; see the bFill toggling in getTransformedSVG.
      if (!doPatternFill)
      {
        outElem.setAttribute("stroke", getStrokeColorString());
      }
      else
      {
        outElem.setAttribute("stroke", getFillColorString());
      }

      outElem.setAttribute("stroke-width", String.valueOf(lineWidth));

      // Only indices 2 to 11 produce a dash array, so styles 0 and 1 are drawn solid. Each table
      // entry is scaled by lineWidth / 12.5, and unless the cap style is 2 every dash is shortened
      // and every gap lengthened by the full width, because round and square SVG caps extend each
      // dash by half the width at both ends. Example: index 2 with lineWidth 2 gives about "0.016
      // 4.016".
      if (mLineDashing > 1
          && mLineDashing < LINE_DASHING_STYLE.length)
      {
        outElem.setAttribute("stroke-dasharray",
                        getDasharrayAsString(LINE_DASHING_STYLE[mLineDashing],
                                              lineWidth / 12.5f,
                                                        mLineEndCapStyle != 2 ? lineWidth : 0));
      }


      // mLineJoin is shared object state: many shape cases set it to "miter" before this runs, and
      // whatever value it holds stays for later calls.
      outElem.setAttribute("stroke-linejoin", mLineJoin);

      // Cap style 0 maps to round and 1 to square; any other value writes no stroke-linecap, which
      // leaves the SVG default.
      switch (mLineEndCapStyle)
      {
        case 0:
          outElem.setAttribute("stroke-linecap", "round");
          break;
        case 1:
          outElem.setAttribute("stroke-linecap", "square");
          break;
      }

    }
    else
    {
      // A zero or negative width disables the stroke entirely, so no dash, join or cap attributes
      // are written for this element.
      outElem.setAttribute("stroke", "none");
    }

    // The flag decides whether this element is filled at all; getTransformedSVG passes true only
    // for the first stroke pass, and the extra passes get fill none.
    if (useFillAsStroke)
    {
      // Image fills need both a fillBlip property and a fill type from 1 to 3. In this branch and
      // the shading branch the new pattern or gradient is only stored in mCreatedPattern and no
      // fill attribute is written on outElem, so linking the two is left to whatever reads
      // mCreatedPattern.
      if (mUnresolvedProperties.containsKey("fillBlip") && mFillType > 0 && mFillType <= 3)
      {
        RTFImage image = (RTFImage) mUnresolvedProperties.get("fillBlip");
        mCreatedPattern = createImagePattern(xmlDoc, outElem, image);
      }
      else if (isShadingPattern())
      {
        mCreatedPattern = createShadePattern(xmlDoc, outElem);
      }
      else
      {
        outElem.setAttribute("fill", getFillColorString());
      }
    }
    else
    {
      outElem.setAttribute("fill", "none");
    }

    StringBuffer outTransform = new StringBuffer(100);

    // mRotation is 16.16 fixed point, so dividing by 65536 gives degrees: 5898240 becomes 90. The
    // rotation pivots on the point x(), y().
    float nInc = (float) mRotation / (1 << 16);
    if (mRotation != 0)
    {
      outTransform.append("rotate(")
            .append(nInc)
        .append(' ')
            .append(x())
            .append(' ')
            .append(y())
            .append(')');
    }

    // The rotation is written first, so in the SVG transform list it is the outermost step and
    // acts on the coordinates after mAdditionalTransform has been applied.
    if (mAdditionalTransform != null)
    {
      if (outTransform.length() > 0)
      {
        outTransform.append(' ');
      }

      outTransform.append(mAdditionalTransform);
    }

    if (outTransform.length() > 0)
    {
      outElem.setAttribute("transform",
                      outTransform.toString());
    }

    // Opacity uses the same 65536 scale, so 32768 gives 0.5. A picture's transparency is used only
    // when no fill opacity is set and the shape type is 75. The SVG opacity attribute covers fill
    // and stroke together.
    if (mFillOpacity >= 0)
    {
      outElem.setAttribute("opacity",
                    mS((double) mFillOpacity / (1 << 16)));
    }
    else if (mPictureTransparent != 0 && mShapeType == 75)
    {
      outElem.setAttribute("opacity", mS((double) mPictureTransparent / (1 << 16)));
    }

    // Overrides are written last so they replace any x, y, width or height a shape case set
    // earlier, for example on a rect element.
    if (mOverrideLeft != null)
    {
      outElem.setAttribute("x", mOverrideLeft);
    }

    if (mOverrideTop != null)
    {
      outElem.setAttribute("y", mOverrideTop);
    }

    if (mOverrideWidth != null)
    {
      outElem.setAttribute("width", mOverrideWidth);
    }

    if (mOverrideHeight != null)
    {
      outElem.setAttribute("height", mOverrideHeight);
    }
  }


  /**
   * Returns the dash-array string: each length is scaled by ratio, dashes are
   * shortened and gaps lengthened by subtraction.
   */
  private static final String getDasharrayAsString(float[] dashingArray, float ratio, float subtraction)
  {
    // Even positions are dashes and odd positions gaps, so the adjustment alternates: dash * ratio
    // - subtraction, then gap * ratio + subtraction. dashingArray needs at least one entry because
    // index 0 is read unconditionally.
    StringBuffer sbResult = new StringBuffer(100);

    sbResult.append(dashingArray[0] * ratio - subtraction);

    for (int i = 1; i < dashingArray.length; i++)
    {
      sbResult.append(' ')
        .append(dashingArray[i] * ratio - ((i % 2 == 1) ? (-subtraction) : subtraction));
    }

    return sbResult.toString();
  }

  /**
   * Sets the shadow offset without scaling.
   * @param xEl - Element to apply
   * @param shadowXOffset - x offset
   * @param shadowYOffset - y offset
   */
  private final void setShadowOffset(Element xEl, int shadowXOffset, int shadowYOffset)
  {
    // An identity matrix reduces setShadowTransform to a pure offset, as the worked case in that
    // method shows.
    setShadowTransform(xEl, shadowXOffset, shadowYOffset, 1f, 0f, 0f, 1f, 0, 0);
  }


  /**
   * Sets the shadow transformation from specifed parameters.
   */
  private final void setShadowTransform(Element xEl, int shadowXOffset, int shadowYOffset, float binXToX, float binYToX, float binXToY,
                          float binYToY, int shadowPerspectiveX, int shadowPerspectiveY)
  {
    // Starts from the element's current transform so a shadow keeps the shape's rotation;
    // getAttribute returns an empty string when no transform was set, and then no separating space
    // is added.
    StringBuffer sb = new StringBuffer(200);
    sb.append(xEl.getAttribute("transform"));

    if (sb.length() > 0)
    {
      sb.append(' ');
    }

    // SVG matrix(a b c d e f) maps x to a*x + c*y + e and y to b*x + d*y + f, so binXToY goes in
    // the b slot and binYToX in the c slot.
    sb.append("matrix(")
      .append(mS(binXToX))
      .append(' ')
      .append(mS(binXToY))
      .append(' ')
      .append(mS(binYToX))
      .append(' ')
      .append(mS(binYToY))
      .append(" 0 0)");

    // Shrunk shadows are placed from the top-left corner, others from the bottom-right corner
    if (binXToX < 1 && binYToY < 1 && binXToX > 0 && binYToY > 0)
    {
      // Transforms in a list apply right to left, so points are first moved by the second
      // translate, then by the first, and then scaled. The second translate compensates for the
      // scaling so the anchor corner stays in place and only the offset remains. Example: binXToX
      // 0.5, l() 100 and no offset give a net shift of 200 - 100 = 100, and 0.5 * (100 + 100) =
      // 100, so the left edge stays at 100.
      sb.append(" translate(").append(mS(-l())).append(' ').append(mS(-t())).append(')');
      sb.append(" translate(")
      .append(pointToX(shadowXOffset) + (l() / binXToX) - ((binYToX != 0) ? (t() * binYToX / binYToY) : 0))
      .append(' ')
      .append(pointToY(shadowYOffset) + t() / binYToY - ((binXToY != 0) ? (l() * binXToY / binXToX) : 0))
      .append(')');
    }
    else
    {
      // Same compensation anchored at r(), b(). With the identity matrix the two translates cancel
      // except for pointToX(shadowXOffset) and pointToY(shadowYOffset), which is the plain shift
      // setShadowOffset relies on; the skew terms subtract the cross contribution the matrix adds
      // at the anchor.
      sb.append(" translate(").append(mS(-r())).append(' ').append(mS(-b())).append(')');
      sb.append(" translate(")
      .append(pointToX(shadowXOffset) + (r() / binXToX) - ((binYToX != 0) ? (b() * binYToX / binYToY) : 0))
      .append(' ')
      .append(pointToY(shadowYOffset) + b() / binYToY - ((binXToY != 0) ? (r() * binXToY / binXToX) : 0))
      .append(')');
    }

    xEl.setAttribute("transform", sb.toString());
  }

  /**
   * Wraps the element in a group together with its shadow copies.
   * @param xdoc document used to create the group
   * @param xEl the shape element
   * @return the group, or the element itself for unsupported shadow types
   */
  private final Element createShadow(XMLDocument xdoc, Element xEl)
  {
    // The copy is appended first so it is painted behind the original; both become children of the
    // returned group.
    Element rootRct = newG(xdoc);
    Element shdElem = (Element) xEl.cloneNode(true);

    rootRct.appendChild(shdElem);
    rootRct.appendChild(xEl);
    // The copy is stripped of stroke, fill, style and dash settings so only the shadow colour and
    // opacity set below apply to it.
    shdElem.setAttribute("stroke", "none");

    FOContext.removeAllAttributes(shdElem, "style");
    FOContext.removeAllAttributes(shdElem, "stroke");
    FOContext.removeAllAttributes(shdElem, "fill");
    FOContext.removeAllAttributes(shdElem, "stroke-width");
    FOContext.removeAllAttributes(shdElem, "stroke-dasharray");

    switch (mShadowType)
    {
      /* offset shadow, type 1 adds a second one */
      case 0:
      case 1:
      {
        // Shadow opacity uses the 65536 scale, so an mShadowOpacity of 32768 gives 0.5.
        shdElem.setAttribute("fill", RTFColor.getMSHexColorString(mShadowColor));
        shdElem.setAttribute("opacity", String.valueOf((double) mShadowOpacity / 65536));

        Element backRect;

        if (mShadowType == 1)
        {
          // The second copy is inserted before the first so it lies furthest back; it gets the
          // shadow colour adjusted by 1.6 and its own second offset.
          backRect = (Element) shdElem.cloneNode(true);

          rootRct.insertBefore(backRect, shdElem);

          backRect.setAttribute("fill", RTFColor.getMSHexAdjustColorString(mShadowColor, 1.6f));

          setShadowOffset(backRect, mShadowSecondOffsetX, mShadowSecondOffsetY);
        }

        setShadowOffset(shdElem, mShadowOffsetX, mShadowOffsetY);

        break;
      }

      /* scaled and skewed shadow */
      case 2:
      {
        shdElem.setAttribute("fill", RTFColor.getMSHexColorString(mShadowColor));
        shdElem.setAttribute("opacity", String.valueOf((double) mShadowOpacity / 65536));
        // Scale and skew factors are 16.16 fixed point. With both mShadowScaleXToX and
        // mShadowScaleYToY at 32768 the factors are 0.5, and the shrink branch of
        // setShadowTransform anchors the half-size shadow at its top-left corner; a factor of
        // 65536 on either axis selects the bottom-right anchor instead.
        setShadowTransform(shdElem,
                      mShadowOffsetX,
                      mShadowOffsetY,
                      (float) mShadowScaleXToX / 65536,
                      (float) mShadowScaleYToX / 65536,
                      (float) mShadowScaleXToY / 65536,
                      (float) mShadowScaleYToY / 65536,
                      mShadowPerspectiveX,
                      mShadowPerspectiveY);
        break;
      }

      case 3:
      case 4:
      case 6:
      {
        // Types 3, 4 and 6 only log; the original element is returned instead of the group.
        Logger.log(new StringBuffer("[Line ").append(mLineNumber).append("] Unsupported shadow type found: ")
                     .append(mShadowType).toString(), Logger.ERROR);
        return xEl;
      }

      /* dark and light shadows on opposite sides */
      case 5:
      {
        // Type 5 paints two copies on opposite sides: the copy at the positive offset gets the
        // colour adjusted by 0.5 and the clone at the negated offset the colour adjusted by 2.
        // Both end up before the original in the group, so the shape stays on top.
        Element tElem1 = (Element) shdElem.cloneNode(true);
        shdElem.setAttribute("fill", RTFColor.getMSHexAdjustColorString(mShadowColor, 0.5f));

        tElem1.setAttribute("fill", RTFColor.getMSHexAdjustColorString(mShadowColor, 2f));

        rootRct.insertBefore(tElem1, xEl);
        setShadowOffset(shdElem, mShadowOffsetX, mShadowOffsetY);
        setShadowOffset(tElem1, -mShadowOffsetX, -mShadowOffsetY);
        break;
      }

      // Any other type returns the group with the stripped copy left unmoved and uncoloured.
      default:
      {
        break;
      }
    }
    return rootRct;
  }

  // ---------------------------------------------------------------------------
  // shape to SVG transcoder


  private static final String drawArrowString(int style, float h, 
                                              float l, float w, float m) {
    // Builds the relative outline of a block arrow: from the start point it runs along one side of
    // the shaft, out to the head flank, to the tip, back, and along the other side of the shaft. h
    // is the shaft thickness, l the head span, w the shaft length and m the head length; styles 1
    // to 4 point up, down, left and right. The outline ends h across from the start, so a caller's
    // " Z" or next segment closes the base. Example: (4, 10, 30, 50, 20) gives l50,0 l0,-10 l20,15
    // l-20,15 l0,-10 l-50,0, ending 10 below the start.
    StringBuffer sb = new StringBuffer(50);

    switch (style) {
    case 1:
      sb.append("l0,").append(-w). // up
         append('l').append(-(l - h) / 2).append(",0"). // left
         append('l').append(l / 2).append(',').append(-m). // upright
         append('l').append(l / 2).append(',').append(m). // downright
         append('l').append(-(l - h) / 2).append(",0"). // left
         append("l0,").append(w); // down
      break;

    case 2:
      sb.append("l0,").append(w). // down
         append('l').append((l - h) / 2).append(",0"). // right
         append('l').append(-l / 2).append(',').append(m). // downleft
         append('l').append(-l / 2).append(',').append(-m). // upleft
         append('l').append((l - h) / 2).append(",0"). // right
         append("l0,").append(-w); // up

      break;

    case 3:
      sb.append('l').append(-w).append(",0"). // left
         append("l0,").append((l - h) / 2). // down
         append('l').append(-m).append(',').append(-l / 2). // leftup
         append('l').append(m).append(',').append(-l / 2). // rightup
         append("l0,").append((l - h) / 2). // down
         append('l').append(w).append(",0"); // right
      break;

    case 4:
      sb.append('l').append(w).append(",0"). // right
         append("l0,").append(-(l - h) / 2). // up
         append('l').append(m).append(',').append(l / 2). // rightdown
         append('l').append(-m).append(',').append(l / 2). // leftdown
         append("l0,").append(-(l - h) / 2). // up
         append('l').append(-w).append(",0"); // left
      break;

    default:
      break;
    }

    return sb.toString();
  }

  /**
   * Factories for unattached SVG elements created through FOTemplate.createSVGElement; callers
   * append them where needed. drawArrowString output starts with 'l' and no space, which SVG path
   * syntax accepts directly after a coordinate.
   */
  private static final Element newPath(XMLDocument doc) {
    return FOTemplate.createSVGElement(doc, "path");
  }

  private static final Element newG(XMLDocument doc) {    
    return FOTemplate.createSVGElement(doc, "g");
  }

  private static final Element newRect(XMLDocument doc) {
    return FOTemplate.createSVGElement(doc, "rect");
  }

  private final Element createArrowheadElement(XMLDocument doc, 
                                               double pX, double pY,
                                               double pRadianAngle, 
                                               boolean isStart) {

    Element marker = null;
    StringBuffer sb = new StringBuffer(100);
    // Heads grow with the line: widths up to 25400 give scale 1 and each further 25400 adds 0.5,
    // so 50800 gives 1.5. End heads get a negative scale and a negative one-degree step, which
    // mirrors every offset so the head points the other way along the line.
    float scale = (1.0f + 
                  ((mLineWidth < 25400.0f ? 25400.0f : mLineWidth) / 25400.0f - 1) * 0.5f) * (isStart ? 1.0f : -1.0f);
    int fillType = 0;
    double step = (isStart ? 1.0 : -1.0) * Math.PI / 180.0;

    switch (isStart ? mLineStartArrowhead : mLineEndArrowhead) {
    case 1: // triangle
      marker = newPath(doc);
      {
        // Triangle: the tip sits on the line's end point and the two back corners lie 5.4 * scale
        // away, 25 degrees either side of the line angle.
        double len = 5.4f * scale;
        double x1 = len * Math.cos(pRadianAngle + 25 * step);
        double y1 = len * Math.sin(pRadianAngle + 25 * step);
        double x2 = len * Math.cos(pRadianAngle - 25 * step);
        double y2 = len * Math.sin(pRadianAngle - 25 * step);

        sb.append('M').append(pX).append(',').append(pY).append(" L").append(pX + 
                                                           x1).append(',').append(pY + 
                                                                      y1).append(" L").append(pX + 
                                                                                         x2).append(',').append(pY + 
                                                                                                                y2).append(" Z");

      }
      fillType = 1;
      marker.setAttribute("d", sb.toString());
      break;
    case 2: // stealth
      marker = newPath(doc);
      {
        // Stealth: like the triangle but with a fourth point on the axis at half the length, which
        // cuts a notch into the back of the head.
        double len = 5.4f * scale;
        double len2 = len/2;
        double x1 = len * Math.cos(pRadianAngle + 25 * step);
        double y1 = len * Math.sin(pRadianAngle + 25 * step);
        double x2 = len2 * Math.cos(pRadianAngle);
        double y2 = len2 * Math.sin(pRadianAngle);
        double x3 = len * Math.cos(pRadianAngle - 25 * step);
        double y3 = len * Math.sin(pRadianAngle - 25 * step);

        sb.append('M').append(pX).append(',').append(pY).append(" L").append(pX + 
                                                           x1).append(',').append(pY + 
                                                                      y1).append(" L").append(pX + 
                                                                                         x2).append(',').append(pY + 
                                                                                                                y2).append(" L").append(pX + 
                                                                                                                                   x3).append(',').append(pY + 
                                                                                                                                                          y3).append(" Z");

      }
      fillType = 1;
      marker.setAttribute("d", sb.toString());
      break;
    case 3: // diamond
      marker = newPath(doc);
      {
        // Diamond: centred on the end point, with its four corners 2.4 * scale away along the line
        // and perpendicular to it.
        double len = 2.4f * scale;
        double x1 = len * Math.cos(pRadianAngle + 90 * step);
        double y1 = len * Math.sin(pRadianAngle + 90 * step);
        double x2 = len * Math.cos(pRadianAngle);
        double y2 = len * Math.sin(pRadianAngle);
        double x3 = len * Math.cos(pRadianAngle - 90 * step);
        double y3 = len * Math.sin(pRadianAngle - 90 * step);

        sb.append('M').append(pX - x2).append(',').append(pY - y2).append(" L").append(pX + 
                                                               x1).append(',').append(pY + 
                                                                                      y1).append(" L").append(pX + 
                                                                                                             x2).append(',').append(pY + 
                                                                                                                                    y2).append(" L").append(pX + 
                                                                                                                                                           x3).append(',').append(pY + 
                                                                                                                                                                                  y3).append(" Z");

      }
      fillType = 1;
      marker.setAttribute("d", sb.toString());
      break;
    case 4: // oval
      marker = FOTemplate.createSVGElement(doc, "circle");
      {
        // Oval: a circle of radius 2.7 * scale centred on the end point.
        double len = 2.7f * scale;
        marker.setAttribute("cx", f2s(pX));
        marker.setAttribute("cy", f2s(pY));
        marker.setAttribute("r", f2s(len));
        fillType = 1;
      }
      break;
    case 5: // open
      marker = newPath(doc);
      {
        // Open: two strokes meeting at the end point, 30 degrees either side of the line; the path
        // is not closed and fillType stays 0, so no fill attribute is written.
        double len = 3.6f * scale;
        double x1 = len * Math.cos(pRadianAngle + 30 * step);
        double y1 = len * Math.sin(pRadianAngle + 30 * step);
        double x2 = len * Math.cos(pRadianAngle - 30 * step);
        double y2 = len * Math.sin(pRadianAngle - 30 * step);

        sb.append('M').append(pX + 
                              x1).append(',').append(pY + 
                                                     y1).append(" L").append(pX).append(',').append(pY).append(" L").append(pX + 
                                                                                                                           x2).append(',').append(pY + 
                                                                                                                                                  y2);

      }
      marker.setAttribute("d", sb.toString());
      break;
    default:
    }

    // Heads take the stroke colour for their outline and, when closed, for their fill. A dash
    // array of 1000 keeps a dashed line style from breaking up the small head. An unknown
    // arrowhead style returns null.
    if (marker != null) {
      marker.setAttribute("stroke", getStrokeColorString());
      marker.setAttribute("stroke-dasharray", "1000");

      if (fillType != 0) {
        marker.setAttribute("fill", getStrokeColorString());
      }
    }

    return marker;
  }

  private static final int drawCallOutArrow(Element callout,
                                            StringBuffer sb, float pX,
                                            float pY, float w, float h,
                                            float ax, float ay) {

    // Returns the edge of the box the wedge sits on: 11 and -11 for the left edge's upper and
    // lower half, 1 and 2 for the top edge left and right of centre, -1 and -2 for the bottom edge
    // likewise, 12 and -12 for the right edge's upper and lower half, and 0 when no rule matches,
    // in which case nothing is appended. ax, ay give the tip relative to pX, pY.
    int flag = 0;

    float cx = pX + w / 2;
    float cy = pY + h / 2;

    float x1 = 0.0f;
    float y1 = 0.0f;
    float x2 = 0.0f;
    float y2 = 0.0f;

    // The wedge base spans a quarter of the edge and sits one twelfth of the edge away from its
    // centre: w / 4 and (w / 4) / 3, and the same for h.
    float arrowWidth_2 = w / 4;
    float arrowWidth_6 = arrowWidth_2 / 3;
    float arrowHeight_2 = h / 4;
    float arrowHeight_6 = arrowHeight_2 / 3;

    float endX = pX + w;
    float endY = pY + h;

    // Tip left of the centre line; the tests check the sign of w, so a negative w also works. The
    // tip goes to the left edge only when it lies beyond that edge and is more horizontal than
    // vertical from the centre; otherwise it goes to the bottom when ay has the sign of h, else to
    // the top. A tip level with the centre makes the ratio infinite, which counts as horizontal.
    // Example: box 0,0,120,60 and tip -40,30 give -11 with base points 0,35 and 0,50.
    if ((w > 0 && ax < w / 2) || (w < 0 && ax > w / 2)) {
      if (!(ax * w > 0 || (ax * w < 0 && Math.abs((pX + ax - cx) / (pY + ay - cy)) < 1))) {
        // left
        if ((h > 0 && ay < h / 2) || (h < 0 && ay > h / 2)) {
          flag = 11;
          x2 = pX;
          x1 = pX;
          y1 = cy - arrowHeight_2 - arrowHeight_6;
          y2 = cy - arrowHeight_6;
        } else {
          flag = -11;
          x2 = pX;
          x1 = pX;
          y1 = cy + arrowHeight_6;
          y2 = cy + arrowHeight_2 + arrowHeight_6;
        }
      } else if (ay * h > 0) {
        // bottom
        flag = -1;
        x1 = cx - arrowWidth_2 - arrowWidth_6;
        x2 = cx - arrowWidth_6;
        y2 = endY;
        y1 = endY;
      } else {
        // top
        flag = 1;
        x1 = cx - arrowWidth_6;
        x2 = cx - arrowWidth_2 - arrowWidth_6;
        y2 = pY;
        y1 = pY;
      }
    } else if ((w > 0 && ax < w) || (w < 0 && ax > w) ||
               Math.abs((pX + ax - cx) / (pY + ay - cy)) < 1) {
      // up or bottom
      if ((h > 0 && ay > h) || (h < 0 && ay < h)) {
        // bottom
        flag = -2;
        // Reached when the tip is right of centre but still within the box width, or steeper than
        // 45 degrees from the centre: beyond the bottom edge it uses the bottom's right half,
        // otherwise the top's right half.
        x1 = cx + arrowWidth_6;
        x2 = cx + arrowWidth_2 + arrowWidth_6;
        y2 = endY;
        y1 = endY;
      } else {
        // top
        flag = 2;
        x1 = cx + arrowWidth_2 + arrowWidth_6;
        x2 = cx + arrowWidth_6;
        y2 = pY;
        y1 = pY;
      }
    } else if ((w > 0 && ax > w) || (w < 0 && ax < w)) {
      // right
      if ((h > 0 && ay < h / 2) || (h < 0 && ay > h / 2)) {
        // Tip beyond the right edge and shallower than 45 degrees: right edge, its upper half when
        // ay lies above the middle.
        flag = 12;
        x2 = endX;
        x1 = endX;
        y1 = cy - arrowHeight_6;
        y2 = cy - arrowHeight_2 - arrowHeight_6;
      } else {
        flag = -12;
        x2 = endX;
        x1 = endX;
        y1 = cy + arrowHeight_2 + arrowHeight_6;
        y2 = cy + arrowHeight_6;
      }
    }

    // The base points are ordered the way callers walk each edge (down the left, right along the
    // bottom, up the right, left along the top), so the fragment can be dropped in right after
    // that edge's starting corner.
    if (flag != 0) {
      sb.append(" L").append(x1).append(',').append(y1).append(" L").append(pX + 
                                                                   ax).append(',').append(pY + 
                                                                                          ay).append(" L").append(x2).append(',').append(y2);
    }

    return flag;
  }

  private static final Element getPathElementByPoints(XMLDocument doc, 
                                                      float[] polygonp, 
                                                      float pX, float pY, 
                                                      float kX, float kY) {

    // Each point is pX + kX * fraction, pY + kY * fraction; with pX 10, kX 200 and fraction 0.5
    // the x coordinate is 110. The first pair starts the path with M, the rest are joined with L,
    // and Z closes it. polygonp needs at least one pair.
    StringBuffer sb = new StringBuffer(200);
    Element path = newPath(doc);

    sb.append('M').append(pX + kX * polygonp[0]).append(',').append(pY + 
                                                            kY * polygonp[1]);

    for (int i = 2; i < polygonp.length; i += 2) {
      sb.append(" L").append(pX + kX * polygonp[i]).append(',').append(pY + 
                                                                      kY * polygonp[i + 
                                                                                    1]);

    }

    sb.append(" Z");
    path.setAttribute("d", sb.toString());

    return path;
  }

  private final Element createImagePattern(XMLDocument doc, Element shape, 
                                           RTFImage img) {
    // The image is placed at the origin at its own picture size so it renders as a single pattern
    // tile.
    img.setShapeParameter(0.0f, 0.0f, img.getPicw(), img.getPich());

    Element pattern = FOTemplate.createSVGElement(doc, "pattern");


    // The image writes its content into the pattern and may leave xdofo:pat-dx and xdofo:pat-dy
    // attributes on it.
    img.getTransformedFO(doc, shape, pattern);

    float w;
    float h;
    float pat_dx = 0.0f;
    float pat_dy = 0.0f;

    // If either factor is missing or not a number (an empty attribute throws
    // NumberFormatException), both factors fall back to 1, including one that had already parsed.
    try {
      pat_dx = Float.valueOf(pattern.getAttribute("xdofo:pat-dx"));
      pat_dy = Float.valueOf(pattern.getAttribute("xdofo:pat-dy"));
    } catch (Exception e) {
      pat_dx = 1.0f;
      pat_dy = 1.0f;
    } finally {
      // The finally block computes the tile size on every path. WMF pictures divide their picture
      // size by the factors; other types use the goal sizes divided by 20, turning RTF twips into
      // points. Example: a picwgoal of 1440 gives a 72 point wide tile.
      if ("WMF".equals(img.getPicType())) {
        w = img.getPicw() / pat_dx;
        h = img.getPich() / pat_dy;
      } else {
        // use picwgoal
        w = img.getPicwgoal() / 20.0f;
        h = img.getPichgoal() / 20.0f;
      }
    }

    pattern.setAttribute("x", "0");
    pattern.setAttribute("y", "0");
    // The tile size is stored in attributes named w and h, not width and height.
    pattern.setAttribute("w", mS(w));
    pattern.setAttribute("h", mS(h));

    // Only fill type 1 records foreground and background colours on the pattern, as xdofo
    // attributes.
    if (mFillType == 1) {
      // pattern: foreground and background colors
      pattern.setAttribute("xdofo:pat-foreground", getFillColorString());
      pattern.setAttribute("xdofo:pat-background", getFillBackColorString());
    }

    return pattern;
  }

  private static final boolean setShadeCoordinates(Element gradient,
                                                   int angle, int focus,
                                                   boolean forAngle) {
    // Gradient endpoints in percent of the bounding box. Angle 0 runs top to bottom, -90 left to
    // right, -135 from top-left to bottom-right, -45 from x 200 to 100 going down (100 to 0 when
    // focus is 0 or 100), and any other angle left to right.
    int x1 = 0;
    int x2 = 0;
    int y1 = 0;
    int y2 = 0;

    switch (angle) {
    case 0:
      x1 = 0;
      x2 = 0;
      y1 = 0;
      y2 = 100;
      break;
    case -45:
      x1 = 200;
      x2 = 100;
      y1 = 0;
      y2 = 100;
      if (focus == 0 || focus == 100) {
        x1 = 100;
        x2 = 0;
      }
      break;
    case -90:
      x1 = 0;
      x2 = 100;
      y1 = 0;
      y2 = 0;
      break;
    case -135:
      x1 = 0;
      x2 = 100;
      y1 = 0;
      y2 = 100;
      break;
    default:
      x1 = 0;
      x2 = 100;
      y1 = 0;
      y2 = 0;
      break;
    }

    // Focus 0 keeps the vector and focus 100 swaps its ends. Any other value divides every
    // coordinate by the integer 100 / |focus| and sets reflect spreading, so the colours cover
    // part of the box and then mirror back. Example: angle 0, focus 50 gives ratio 2 and y2 50%,
    // so the end colour is reached halfway down and returns. Integer division rounds: focus 30
    // gives ratio 3 and y2 33%.
    if (focus != 0) {
      if (focus == 100) {
        int tmp = x2;
        x2 = x1;
        x1 = tmp;
        tmp = y2;
        y2 = y1;
        y1 = tmp;
      } else {
        int ratio;

        if (focus > 0) {
          ratio = 100 / focus;
        } else {
          ratio = -100 / focus;
        }

        x1 /= ratio;
        x2 /= ratio;
        y1 /= ratio;
        y2 /= ratio;

        gradient.setAttribute("spreadMethod", "reflect");
      }
    }

    // With forAngle false the coordinates are computed but never written; only spreadMethod may
    // still be set above.
    if (forAngle) {
      gradient.setAttribute("x1", x1 + "%");
      gradient.setAttribute("y1", y1 + "%");
      gradient.setAttribute("x2", x2 + "%");
      gradient.setAttribute("y2", y2 + "%");
    }

    // True only for a vertical vector with a partial focus; createShadePattern uses this to decide
    // whether to swap its two stop colours.
    return (x1 == x2 && y1 != y2 && focus != 0 && focus != 100);
  }

  private final Element createShadePattern(XMLDocument doc, Element shape) {
    Element gradient;

    // Fill type 6 is a centred radial gradient: the background colour sits at the centre and the
    // fill colour at the rim, swapped when mFillFocus is 100.
    if (mFillType == 6) {
      gradient = FOTemplate.createSVGElement(doc, "radialGradient");
      gradient.setAttribute("cx", "50%");
      gradient.setAttribute("cy", "50%");
      gradient.setAttribute("fx", "50%");
      gradient.setAttribute("fy", "50%");
      gradient.setAttribute("r", "50%");

      Element stop1 = FOTemplate.createSVGElement(doc, "stop");
      Element stop2 = FOTemplate.createSVGElement(doc, "stop");

      boolean epl = (mFillFocus == 100) ? true : false;

      stop1.setAttribute("stop-color", 
                         epl ? getFillColorString2() : getFillBackColorString());
      stop1.setAttribute("offset", "0%");

      stop2.setAttribute("stop-color", 
                         epl ? getFillBackColorString() : getFillColorString2());
      stop2.setAttribute("offset", "100%");

      gradient.appendChild(stop1);
      gradient.appendChild(stop2);

    } else {
      gradient = FOTemplate.createSVGElement(doc, "linearGradient");

      // Fill type 7: mFillAngle is 16.16 fixed point, so -45 degrees arrives as -2949120 and
      // becomes -45 after the integer division. The two stop colours are swapped when the
      // vertical-partial result and a negative focus disagree.
      if (mFillType == 7) {
        boolean epl = (setShadeCoordinates(gradient, 
                                           mFillAngle / 65536, mFillFocus, 
                                           true)) ? true : false;
        epl ^= (mFillFocus < 0);

        Element stop1 = FOTemplate.createSVGElement(doc, "stop");
        Element stop2 = FOTemplate.createSVGElement(doc, "stop");

        

        stop1.setAttribute("stop-color", 
                           epl ? getFillColorString2() : getFillBackColorString());
        stop1.setAttribute("offset", "0%");

        stop2.setAttribute("stop-color", 
                           epl ? getFillBackColorString() : getFillColorString2());
        stop2.setAttribute("offset", "100%");

        gradient.appendChild(stop1);
        gradient.appendChild(stop2);

      } else if (mFillType == 5) {
        // Fill type 5 reads the fill-to edges: left and right both set runs x from 100% to 0%, top
        // and bottom both set runs y from 100% to 0%. This branch uses getFillColorString, which
        // honours mFFilled, unlike the other gradients.
        boolean tu = (mFillToLeft > 0 && mFillToRight > 0) ? true : false;
        boolean lr = (mFillToBottom > 0 && mFillToTop > 0) ? true : false;

        gradient.setAttribute("x1", tu ? "100%" : "0%");
        gradient.setAttribute("x2", tu ? "0%" : "100%");
        gradient.setAttribute("y1", lr ? "100%" : "0%");
        gradient.setAttribute("y2", lr ? "0%" : "100%");

        // Called with angle 0, focus 0 and forAngle false, this writes nothing, and its result is
        // discarded.
        setShadeCoordinates(gradient, 0, 0, false);

        Element stop1 = FOTemplate.createSVGElement(doc, "stop");
        Element stop2 = FOTemplate.createSVGElement(doc, "stop");
        stop1.setAttribute("stop-color", getFillColorString());
        stop1.setAttribute("offset", "0%");

        stop2.setAttribute("stop-color", getFillBackColorString());
        stop2.setAttribute("offset", "100%");

        gradient.appendChild(stop1);
        gradient.appendChild(stop2);

        // The xdofo:shade-type marker tells this corner gradient apart from the angled linear
        // gradient of type 7.
        gradient.setAttribute("xdofo:shade-type","corner"); 
      }
    }

    // Fill types other than 5, 6 and 7 get an empty linearGradient with no stops.
    return gradient;

  }

  private void drawText(XMLDocument doc, Node gparent, 
                        SVGTransformable textNode) {
    // Text bound to a path is recognised by the tag of the first collected text node; in that case
    // the box branch is skipped even when the text box is not empty.
    boolean textAlongPath = false;
    if(mTextNodes.size() > 0) {
      Element txt = (Element)mTextNodes.elementAt(0);
      textAlongPath = txt.getTagName().endsWith("shape-text-along-path");
    }
    
    // A zero-width or zero-height text box, as set by the line and connector shapes, draws no text
    // at all.
    if (mTextRight != mTextLeft && mTextBottom != mTextTop && !textAlongPath) {
      Element shape = newPath(doc);
      StringBuffer sb = new StringBuffer(1024);

      // adjust 
      // left <= +8, top <= +1,
      // right <= -8, bottom <= -1

      float border = 8.0f;
      float borderTop = 1.0f;

      // The clip box is the text box inset by 8 on each side and 1 at top and bottom. Example: a
      // text box of 0,0,100,40 gives a clip rectangle at 8,1 sized 84 by 38.
      float x = mTextLeft + border;
      float y = mTextTop + borderTop;
      float w = mTextRight - mTextLeft - 2 * border;
      float h = mTextBottom - mTextTop - 2 * borderTop;
      
      int angle = 0;
      
      float clipX = mTextLeft;
      float clipY = mTextTop;

      // text origin and width; the clip path keeps the unrotated box
      float textX;
      float textY;
      float textW;

      // Flows 1 and 3 rotate the group 90 degrees about the box's top-right corner and flow 2
      // rotates it -90 degrees about the bottom-left corner. The text line then runs along the
      // original height, so textW uses the vertical extent: 38 in the example above, with textX
      // 101 and textY 8 for flow 1.
      switch(mTxflTextFlow) {
      case 1:
      case 3:
        textX = mTextRight+borderTop;
        textY = mTextTop + border;
        textW = mTextBottom - mTextTop - 2 * borderTop;
        clipX = mTextRight;
        angle = 90;
        break;
      case 2:
        textX = mTextLeft + borderTop;
        textY = mTextBottom + border;
        textW = mTextBottom - mTextTop - 2 * borderTop;
        clipY = mTextBottom;
        angle = -90;
        break;
      case 0:
      default:
        // no rotation
        textX = x;
        textY = y;
        textW = w;
        break;
      }

      sb.append(" M").append(x).append(',').append(y).append
        (" L").append(x + w).append(',').append(y).
        append(" L").append(x + w).append(',').append(y + h).
        append(" L").append(x).append(',').append(y + h).
        append(" Z");

      shape.setAttribute("d", sb.toString());
      shape.setAttribute("stroke", "none");
      shape.setAttribute("fill", "none");
      
      // The invisible rectangle is registered as a clip path in the document and referenced by its
      // id from the new group.
      String id = RTFShape.registerClipPath(doc, gparent, shape);

      Element g = newG(doc);      
      gparent.appendChild(g);
      g.setAttribute("clip-path", "url(#" + id + ")");
      
      if(angle != 0) {
        StringBuffer sb2 = new StringBuffer(256);
        sb2.append("rotate(").append(angle).append(',').append
          (clipX).append(',').append(clipY);
        g.setAttribute("transform", sb2.toString());
      }

      // The inner text renders into the clipped group at the chosen origin with unit scale and no
      // cropping.
      textNode.getTransformedSVG(doc, g, textX, textY, 1.0f, 1.0f, 0.0f, 0.0f);

      // Collected text nodes replace the rendered text's content: a shallow copy of the rendered
      // element keeps its attributes but drops its children, then every collected node is
      // appended, with xdofo:shape-text nodes turned into xsl:value-of elements carrying the same
      // select.
      if(mTextNodes.size() > 0) {
        Node text = g.getFirstChild(); // shape text
        Node text2 = text.cloneNode(false); // shallow copy without children
        g.removeChild(text);
        g.appendChild(text2);
                
        for(int i=0; i<mTextNodes.size(); i++) {
          Element elm = (Element)mTextNodes.elementAt(i);
          Element newElm = elm;
          if("xdofo:shape-text".equals(elm.getTagName())) {
            newElm = FOTemplate.createXSLElement(doc,"value-of");
            newElm.setAttribute("select", 
                                elm.getAttribute("select"));
          }
          text2.appendChild(newElm);
        }
      }
      
      // set w property 
      Element tspan = (Element)g.getFirstChild();
      // The group's first child receives the available line length, already swapped for rotated
      // flows, as xdofo:w.
      tspan.setAttribute("xdofo:w", mS(textW));
    } else if(textAlongPath) {
      Node g;
            
      // Text along a path uses the last element drawn into gparent, looking one level into a
      // trailing group. It proceeds only if that element is a path and the first collected node is
      // a path-text node.
      Node path = gparent.getLastChild();
      if("g".equals(((Element)path).getTagName())) {
        g = path;
        path = g.getLastChild();
      } else {
        g = gparent;
      }
      if(path != null) {
        Element ppath = (Element)path;
                
        Element txt = (Element)mTextNodes.elementAt(0);
                
        if("path".equals(ppath.getTagName()) && 
           txt.getTagName().endsWith("shape-text-along-path")) {
          // A childless clone of the path is registered under an id so the text can reference it
          // without moving the visible path.
          String id = RTFShape.registerPath(doc, g, (Element)ppath.cloneNode(false));

          Element g2 = newG(doc);      
          g.appendChild(g2);
          // The text renders at the origin into a new group; its x and y are removed so the
          // position comes from the path, and its first child is replaced by a textPath pointing
          // at the registered path.
          textNode.getTransformedSVG(doc, g2, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f);
          Element g3 = (Element)g2.getFirstChild();
          // remove x and y attribute
          g3.removeAttribute("x");
          g3.removeAttribute("y");
          Element textPath = FOTemplate.createSVGElement(doc,"textPath");
          Element tspan = (Element)g3.getFirstChild();
          textPath.setAttribute("xlink:href","#"+id);
          if(tspan != null) {
            g3.removeChild(tspan);
          }
          g3.appendChild(textPath);
          
          // Every collected node contributes its select expression as an xsl:value-of inside the
          // textPath, in collection order.
          for(int i=0; i<mTextNodes.size(); i++) {
            Element valueOf = FOTemplate.createXSLElement(doc,"value-of");
            valueOf.setAttribute("select", ((Element)mTextNodes.elementAt(i)).getAttribute("select"));
            textPath.appendChild(valueOf);
          }
          
        }
      }
    }
  }

  // ---------------------------------------------------------------------------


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
    // Two caches: family name to {glyph font name, font file path}, and glyph font name to a
    // sorted buffer of distinct characters. Families that resolve to the same glyph font share one
    // buffer and therefore one defs element.
    Hashtable htGlyphBuffers = new Hashtable(10);   // stored by glyph font name
    Hashtable htFontMaps     = new Hashtable(10);   // stored by font family
    boolean isCustomFont;
    Element pDef;

    try
    {
      // getElementsByTagName is invoked by reflection on pTree's runtime class with a single
      // String argument. Any failure here, like every exception in this method, is caught at the
      // end and logged, leaving changes already made to the tree in place.
      Class[] desiredParamTypes = {String.class};

      // Get all text elements below pTree
      NodeList fontNodes = (NodeList) (pTree.getClass().getMethod("getElementsByTagName",desiredParamTypes).invoke(pTree, new Object[] {"text"}));

      int fontCount = fontNodes.getLength();
      // This first buffer is only a placeholder; every element reassigns sbFontGlyphs to the
      // buffer of its own glyph font.
      StringBuffer sbFontGlyphs = new StringBuffer(256*fontCount);
      Document pDoc = pTree.getOwnerDocument();
      String strFontFamilyName = null;
      String strFontValue;
  
      // Used to parse the "font:" shorthand of a style attribute
      SVGText pOldShape = new SVGText();
      // One SVGText, given a graph status once, is reused to parse the font shorthand of every
      // element.
      pOldShape.setGraphStatus( new SVGGraphStatus() );

      for(int i=0; i<fontCount; ++i) 
      {
        Element paSVGText = (Element) fontNodes.item(i);
        NodeList paChilds = paSVGText.getChildNodes();

        // Elements without children contribute no characters and keep their style unchanged.
        if(paChilds.getLength() > 0)
          {
            // Get style attribute
            strFontFamilyName=null;
            // strOldFontFamName keeps the family exactly as it appears in the style, quotes
            // included, so the replacement below can find it; strFontFamilyName is the unquoted
            // form used for lookups.
            String strOldFontFamName = null;
            if(isCreateTextPaths)
              {
                // Take the family from the first "font:" token of the style
                strFontValue = paSVGText.getAttribute( "style" );
                // Only the first token starting with "font:" counts; the text after that
                // 5-character prefix is parsed by SVGText.
                StringTokenizer st = new StringTokenizer( strFontValue, ";" );
                String strToken;
                while(st.hasMoreTokens())
                {
                  strToken = st.nextToken();
                  if(strToken.startsWith("font:"))
                  {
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
                // The family runs from after the 12-character "font-family:" prefix up to the next
                // ';'; without a later ';' the family stays null. Example:
                // font-family:'serif';font-size:12pt yields 'serif' with quotes for the
                // replacement and serif without them for lookups.
                int fontFamilyBegins = strFontValue.indexOf("font-family:");
                int fontFamilyEnds   = strFontValue.indexOf(";", fontFamilyBegins+12);
                if(fontFamilyBegins<fontFamilyEnds)
                {
                  String fontFamilyTag = strFontValue.substring(fontFamilyBegins+12,fontFamilyEnds).trim();
                  strOldFontFamName = fontFamilyTag;
                  strFontFamilyName = fontFamilyTag;
                  if(fontFamilyTag.startsWith("'") && fontFamilyTag.endsWith("'")) 
                    strFontFamilyName = fontFamilyTag.substring(1,fontFamilyTag.length()-1
                                                               );
                }
              }

            // Default font family
            if(strFontFamilyName==null)
              strFontFamilyName = "Albany WT J";

            // config[0] is the glyph font name and config[1] its file path. A family seen before
            // reuses its cached config and buffer; a new one is resolved by getFontMap, and a
            // buffer is created only if no other family already uses that glyph font.
            String[]       config;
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
            // isCustomFont holds when the family is its own glyph font, either through a TrueType
            // mapping or because it already carries the default glyph font name; then every
            // character is collected, otherwise only those above 255. Characters come from direct
            // text children and from text inside textPath children, one level deep.
            for (int j=0; j<paChilds.getLength(); ++j)
            {
              Node pNode = paChilds.item(j);
              if(pNode instanceof Text) {
                flag |= appendUnicodeChars(sbFontGlyphs, pNode.getNodeValue(), isCustomFont);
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
                      flag |= appendUnicodeChars(sbFontGlyphs, pNode.getNodeValue(), isCustomFont);
                    }
                  }
                }
              }
            }
      
            // Replace font-family if unicode glyphs are present and come from another font
            if( !isCustomFont && flag )
            {
              // The style is rewritten only when characters above 255 were found and they come
              // from another font: the first occurrence of the original family text anywhere in
              // the style is replaced by the glyph font name in single quotes.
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
        // Hashtable enumeration order decides the order of the defs elements. Each buffer is
        // cleared after transcoding, so a second family sharing that glyph font finds it empty and
        // adds no duplicate defs.
        String[] config = (String[]) htFontMaps.get((String)e.nextElement());
        sbFontGlyphs = (StringBuffer) htGlyphBuffers.get(config[0]);
        if( sbFontGlyphs.length() > 0 )
        {
          // The transcoder reads the TrueType file at config[1] and writes SVG glyphs for just the
          // collected characters into a new defs appended to pTree.
          TTF2SVGTranscoder txTTF2SVG = new TTF2SVGTranscoder( config[1] );
          txTTF2SVG.setGlyphString( sbFontGlyphs.toString() );
          pDef = FOTemplate.createSVGElement((XMLDocument)pDoc, "defs"); // Create the def element 
          pTree.appendChild( pDef );    // Store into the root - NOTE MANY CAN BE CREATED
          txTTF2SVG.getTransformedSVG(pDoc, pDef);
          sbFontGlyphs.setLength(0);  
        }
      }
    } catch (Exception e){Logger.log(e, Logger.ERROR);}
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
    // Each UTF-16 unit is checked on its own, so a character outside the basic plane adds both of
    // its surrogate halves. Example: "a" followed by U+4E2D with merge false adds only U+4E2D and
    // returns true.
    for(int i=0; i<iStrLen; ) 
    {
      c = pData.charAt(i++);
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
    int curLo = 0, 
        curHi = sb.length()-1,
        index = 0;
    char  pivot;

    // Binary search over a buffer kept in ascending order without duplicates; when the loop stops,
    // index is the insertion point. Example: buffer "ace" and target 'd': index 1 ('c') moves
    // curLo to 2, index 2 ('e') is greater and equals curLo, so 'd' goes in at 2, giving "acde".
    // An empty buffer skips the loop and inserts at 0.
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
        // A target above the last candidate goes after it: 'f' into "ace" ends with index 3, an
        // append.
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

    // Property key for the family's normal-weight, normal-style font. Its value counts only if it
    // starts with "truetype." and the rest names an existing file; then the family name and that
    // path are returned. In every other case, including a null Properties, the default glyph font
    // name and XSLFOConstants.UNICODE_GLYPH_FONT_PATH are returned.
    sameFont = "font."+pFamilyName+".normal.normal"; 
      
    if( xdoLocated!=null && xdoLocated.containsKey(sameFont) )
    {
      zzz = (String)xdoLocated.get(sameFont);
      if( zzz.startsWith("truetype.") )
      {
        // substring(9) drops the 9-character "truetype." prefix to leave the file path.
        File f = new File( zzz.substring(9,zzz.length()) );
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

    // Without a pihlShape property the element is left unwrapped.
    String href=(String) getProperty("pihlShape");
    if( href != null )
    {
      href = href.trim();		// remove occasional trailing whitespace
      // FIX FOR ENCODED BRACKETS ---------------------------------------
      href=XSLTFunctions.replace(href, "%7b", "{" );
      href=XSLTFunctions.replace(href, "%7d", "}" );

      // An hlloc of "true" makes the link an in-document bookmark reference. The bookmark table in
      // the document's context cache is toggled: an id already present is removed, a new one gets
      // an fo:inline placeholder. The href becomes '#' followed by the wrapped id.
      if("true".equals((String)getProperty("hlloc"))) // bookmark?
      {
        // CREATE THE FO:INLINE AND STORE INTO HASHTABLE
        String strBookmarkId = RTFBookmark.wrapBookmark(href);
        Hashtable htBookmarks = (Hashtable)ContextCache.getContext( doc, ContextPool.TYPE_BOOKMARKS);
        if(htBookmarks.containsKey(strBookmarkId))
          htBookmarks.remove(strBookmarkId);
        else
          htBookmarks.put(strBookmarkId, FOTemplate.createFOElement(doc, "inline") );
        href = "#".concat(strBookmarkId);
      }

      // CREATE OUTPUT TAG AND WRAP EXISTING CHILDREN WITH IT --------------
      Element pA = FOTemplate.createSVGElement(doc,"a");
      // The link area comes from the text box recorded by the shape case, so this has to run after
      // the geometry for the current shape has been built.
      float x0 = mTextLeft;
      float y0 = mTextTop;
      float x1 = mTextRight-mTextLeft;
      float y1 = mTextBottom-mTextTop;
      pA.setAttribute("xlink:href", href);
      pA.setAttribute("xdofo:x", mS(x0));
      pA.setAttribute("xdofo:y", mS(y0));
      pA.setAttribute("xdofo:w", mS(x1));
      pA.setAttribute("xdofo:h", mS(y1));
      // The existing children are handed to the link element through FOContext.adoptChildren
      // before the link itself is appended to pElem.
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
    // Input is trimmed and lower-cased, and only the part after a '/' at position 1 or later is
    // used, so "/b" is read whole and falls to the numeric branch. A single word with no '/' is
    // used for both axes, so "c" centres both. Examples: "l/b" gives b(), "r/25" gives t() + 25,
    // and anything unparseable gives t().
    String anchorY = anId.trim().toLowerCase();
    float fr = 0;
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
    // Mirror of getFocusY using the part before the '/': "l" maps to l(), "r" to r(), "m" or "c"
    // to x(), a number to l() plus that number, and an empty or unparseable value to l(). Example:
    // "c/t" gives x().
    String anchorX = anId.trim().toLowerCase();
    float fr = 0;
    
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


    // The focus comes from the base attribute and the amount from select, an XPath expression
    // written into the transform as {number(...)} so it is evaluated when the template runs.
    base         = pANode.getAttribute("base");
    x0           = getFocusX(base);
    y0           = getFocusY(base);
    change_value = pANode.getAttribute( "select" ); 
    contextTag   = getTagName;
 
    // New steps follow any existing transform, so in SVG order they act on the coordinates before
    // the steps added by earlier context attributes.
    buf.append( pContext.getAttribute( "transform" ) ); 
    if( buf.length() > 0 )
      buf.append( " " );
    // Translate to the focus, apply the change, translate back, so the change happens about the
    // focus point. Example: base "c" with x() 50 and y() 30, tag xdofo:shape-rotate and select
    // ANGLE gives translate(50.0 30.0) rotate({number(ANGLE)}) translate(-50.0 -30.0).
    buf.append( "translate(" ).append(x0)
           .append(' ').append(y0).append(")");

    if( "xdofo:shape-offset-x".equals(contextTag) 
     || "xdofo:shape-offset-y".equals(contextTag))
    {
      buf.append( " translate(" ); 
      if(contextTag.endsWith("x")) 
      {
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
      // shape-size-x and shape-size-y scale one axis, plain shape-size uses the same value for
      // both. A tag that matches no branch leaves only the two translates, which cancel out.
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

    // A null description adds nothing; result is returned unchanged in every case.
    if( strText != null )
    {
      vtTokens = RTFTextToken.tokenizeText( new StringBuffer(10), strText, true, doc );
      for( int i=0; i<vtTokens.size(); ++i ) 
      {
        pToken   = (RTFTextToken) vtTokens.elementAt(i);
        pContext = pToken.getElement(doc);

        // Tokens whose getElement returns null are skipped.
        if( pContext != null )
        {
          switch( pToken.getType() )
          {
            // Shape text tokens are only collected here and placed later by drawText, so this
            // method must run before drawText for the same shape.
            case TYPE_SHAPE_TEXT_HOLDER:
              mTextNodes.addElement( pContext ); // MERGE THEM ALL IN TOGETHER AT THE END
              continue;
      
            case TYPE_CONTEXT_END_HOLDER:
              break;

            case TYPE_SHAPE_ATTRIBUTE_HOLDER:
              parseContextAttribute( doc, pContext, pCurr ); 
              break;

            // The context element is added to pCurr's parent and pCurr moves inside it. Repeated
            // contexts nest inward: with parent P, a first context A gives P, A, pCurr, and a
            // second context B is then added under A, giving P, A, B, pCurr. pCurr must already
            // have a parent.
            case TYPE_SHAPE_CONTEXT_HOLDER:  // wrap the current element
              pCurr.getParentNode().appendChild( pContext ); 
              pContext.appendChild( pCurr );
              break;

            // Plain context elements are added after pCurr as siblings without wrapping it.
            case TYPE_CONTEXT_ELEMENT_HOLDER:
              pCurr.getParentNode().appendChild( pContext ); 
              break;

            // Any other token type that yields an element is treated as text and collected like a
            // shape text holder.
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
    // Vertices come from pVerticies and segment codes from pSegmentInfo; both properties must be
    // present and well formed, since parse errors are not caught here.
    String verticies    = (String)getProperty( "pVerticies"    );
    // Geometry units are scaled to the shape box: with mGeoLeft 0, mGeoRight 1000 and w() 200 each
    // unit becomes 0.2.
    float fXScaleFactor = w() / (mGeoRight  - mGeoLeft); 
    float fYScaleFactor = h() / (mGeoBottom - mGeoTop);

    if(Float.isInfinite(fYScaleFactor))
      fYScaleFactor = fXScaleFactor;    // no geometry height: reuse the horizontal scale

    // Compute the vertices scaled from geometry units to points
    float fVertices[][];    // stores x,y vertexes
    int index;
    // Tokens are split on ';', ',', '(' and ')', and empty tokens are skipped. The first token is
    // parsed and discarded, the second is the vertex count, then come x and y pairs. Example:
    // "8;2;(0,0);(500,250)" gives two vertices; with factor 0.2 on both axes the second is l() +
    // 100, t() + 50.
    StringTokenizer st = new StringTokenizer(verticies,";,()");
    Integer.parseInt(st.nextToken());
    int    verticesCount = Integer.parseInt(st.nextToken());
    fVertices = new float[verticesCount][2];
    for( index = 0; index < verticesCount; ++index )
    {
      fVertices[index][0] = (      l()+(Integer.parseInt(st.nextToken())*fXScaleFactor)); 
      fVertices[index][1] = (      t()+(Integer.parseInt(st.nextToken())*fYScaleFactor));
    }

    // Get the segments
    String segmentInfo  = (String)getProperty( "pSegmentInfo"  );
    // Segment info is split on ';' only: a discarded first value, the segment count, then one
    // integer code per segment.
    st = new StringTokenizer(segmentInfo,";");
    Integer.parseInt(st.nextToken());
    int    segmentsCount = Integer.parseInt(st.nextToken());
    int[]  segments      = new int[segmentsCount];
    for( index = 0; index < segments.length; ++index )
      segments[index] = Integer.parseInt(st.nextToken());

    // Draw the path using the vertices and segment info.
    int j=0;          // current vertex
    int segType; 

    // Compact mode writes each segment with its own command letter and consumes vertices as it
    // goes; j is the index of the next unused vertex.
    if( compactPath )
    {
      String cmd;
      int index1 = 1;   // number of commands in the segment
      int valence = 1;  // vertices per command

      for (int i=0; i < segmentsCount; ++i) 
      {
        segType = segments[i];

        // 0x4000 moves to one vertex; a high byte of 0 draws that many lines of one vertex each;
        // 0x20nn draws nn curves of three vertices each; 0x6001 closes without consuming vertices.
        // Example: 0x2002 writes C twice and takes six vertices.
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
          // Each arc takes four vertices: two opposite corners of the ellipse's box, then the
          // start and end points. The box half-size gives the radii and its middle the centre, and
          // the large-arc flag is set when the sweep exceeds 180 degrees. The low byte is stepped
          // by 4, so it acts as a vertex count: 4 gives one arc, 8 gives two.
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
            // The start angle is brought into 0 to 360 and a negative sweep is wrapped, so the
            // sweep is always measured the same way round.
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
          cmd = null;
        }
        else
          cmd = null;

        // Write the commands with their vertices
        if( cmd!=null )
        {
          // Unrecognised codes write nothing and consume no vertices. A recognised command repeats
          // index1 times, each time writing its letter followed by valence points separated by
          // spaces.
          if( index1 > 0 )
          {
            for( int k=0; k<index1; ++k )
            {
              strPathBuf.append(cmd);
              for( int v=0; v<valence; ++v )
              {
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
      // This mode writes command letters first and defers the vertices: 0x0001 and 0x0003 queue
      // one or two vertices behind an L, 0x2001 writes C with its two control points at once, and
      // codes 0xac00 to 0xb000 write the queued vertices joined by L, then reset the queue to one.
      // Example: 0x4000, 0xac00, 0x0001, 0xac00, 0x6001 gives M v0 L v1 Z.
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
          case 0x0003:
            strPathBuf.append(" L");
            index1=2;
            break;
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
            index1=1;
            break;
          default:
            break;
        }
      }
    }

    return strPathBuf.toString();
  }

  // ---------------------------------------------------------------------------
  /**
   * Translate RTF images (shapes) to the target format.
   */


  /**
   * Create an SVG element for this image shape.
   */
  public Node getTransformedSVG(
    XMLDocument doc, Node property,
    float offsetX, float offsetY,
    float cropLeftCM, float cropTopCM, float cropRightCM, float cropBottomCM)
  {
    Element svg = null;
    // Offsets are truncated to whole units before the metrics are computed.
    mXOffset = (int)offsetX;
    mYOffset = (int)offsetY;
    StringBuffer sbBraceShape1 = new StringBuffer(100);
    // Metrics are computed from the crop values before any geometry accessor is read below.
    calculateMetrics(doc, cropLeftCM, cropTopCM, cropRightCM, cropBottomCM);
    // Default adjust value for cases that do not set their own, such as the octagon (10), plus
    // (11) and cube (16): a width-based value unless landscape() holds, then a height-based one.
    float adj1 =
      (!landscape() ? getAdjustWidth(0.25f) : getAdjustHeight(0.25f));
    float[] lineStyleWidths;
    // LINESTYLE_WIDTH rows hold pairs of offset and stroke width adjustments, one pair per stroke
    // pass; an out-of-range mLineStyle uses row 0. The outline is built once per pass, so a
    // compound line style yields several copies of it.
    if (mLineStyle >= 0 && mLineStyle < LINESTYLE_WIDTH.length)
      lineStyleWidths = LINESTYLE_WIDTH[mLineStyle];
    else
      lineStyleWidths = LINESTYLE_WIDTH[0];
    // One element per stroke pass of the line style
    Element[] shape = new Element[lineStyleWidths.length / 2];
    for (int iStylePass = 0; iStylePass < shape.length; iStylePass++)
    {
      // Each pass sets its offset adjustment before any geometry is read. Several cases below
      // change shared state (mLineJoin, mFFilled, mLineWidth, mFArrowheadsOK) that stays changed
      // for later passes and for applyPropertyAttributes.
      setOffsetAdjust(lineStyleWidths[iStylePass * 2]);
      switch (mShapeType)
      {
      // Type 0 draws the freeform vertices using the deferred-vertex mode of createFreeformPath
      // and records no text box of its own.
      case 0:  // Free Form
      {
        svg = newG(doc);
        Element elePath = newPath(doc);
        elePath.setAttribute("d", createFreeformPath(false));
        svg.appendChild(elePath);
        break;
      }
      case 1:  // Rectangle:
        svg = newRect(doc);
        svg.setAttribute("x", mS(l()));
        svg.setAttribute("y", mS(t()));
        svg.setAttribute("width", mS(w()));
        svg.setAttribute("height", mS(h()));
        mLineJoin = "miter";
        setTextBox(l(), t(), r(), b());
        break;
      case 2:  // Rounded Rectangle
        // The corner radius depends on the shorter side, and the text box is inset by 0.2929 of
        // the radius, the distance along each axis from the box corner to the rounded corner's
        // 45-degree point.
        adj1 = (mW < mH ? getAdjustWidth((float)(0.1)) : getAdjustHeight((float)(0.1)));
        svg = newRect(doc);
        svg.setAttribute("x", mS(l()));
        svg.setAttribute("y", mS(t()));
        svg.setAttribute("width", mS(w()));
        svg.setAttribute("height", mS(h()));
        svg.setAttribute("rx", mS(adj1));
        svg.setAttribute("ry", mS(adj1));
        setTextBox(
          l() + adj1 * (float)(0.2929), t() + adj1 * (float)(0.2929),
          r() - adj1 * (float)(0.2929), b() - adj1 * (float)(0.2929));
        break;
      case 3:  // Ellipse
      {
        svg = FOTemplate.createSVGElement(doc, "ellipse");
        svg.setAttribute("rx", mS(w() / 2));
        svg.setAttribute("ry", mS(h() / 2));
        svg.setAttribute("cx", mS(x()));
        svg.setAttribute("cy", mS(y()));
        // 0.1464466 is half of 0.2928932, the 1 - sin(pi/4) factor named at the bracket shapes, so
        // the text box is the rectangle whose corners touch the ellipse at 45 degrees.
        double dAdjust = w() * (float)(0.1464466);
        double dAdjustY = h() * (float)(0.1464466);
        setTextBox(
          l() + dAdjust, t() + dAdjustY, r() - dAdjust, b() - dAdjustY);
        break;
      }
      case 4:  // :: Diamond ::
        svg = newPath(doc);
        sbBraceShape1.append('M').append(x()).append(',').append(t());
        sbBraceShape1.append(" L").append(r()).append(',').append(y());
        sbBraceShape1.append(" L").append(x()).append(',').append(b());
        sbBraceShape1.append(" L").append(l()).append(',').append(y());
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        mLineJoin = "miter";
        // The text box is the middle half of the box in both directions, which fits inside the
        // diamond.
        setTextBox(l() + w() / 4, t() + h() / 4, r() - w() / 4, b() - h() / 4);
        break;
      case 5:  // :: Isoceles Triangle ::
        svg = newPath(doc);
        // adj1 places the apex along the top edge; the text box sits in the lower half.
        adj1 = getAdjustWidth(0.5f);
        sbBraceShape1.append('M').append(l() + adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(rbs()).append(" L");
        sbBraceShape1.append(lbs()).append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        mLineJoin = "miter";
        setTextBox(
          l() + adj1 / 2, t() + h() / 2, r() - (w() - adj1) / 2, b());
        break;
      case 6:  // :: Right Triangle ::
        svg = newPath(doc);
        // Right angle at the bottom-left corner; the text box is the lower-left quarter.
        sbBraceShape1.append('M').append(lts()).append(" L").append(rbs());
        sbBraceShape1.append(" L").append(lbs()).append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        mLineJoin = "miter";
        setTextBox(l(), t() + h() / 2, r() - w() / 2, b());
        break;
      case 7:  // :: Parallelogram ::
        // adj1 is the horizontal slant: the top edge starts at l() + adj1 and the bottom edge ends
        // at r() - adj1.
        adj1 = getAdjustWidth(0.25f);
        svg = newPath(doc);
        sbBraceShape1.append('M').append(l() + adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(rts());
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(b());
        sbBraceShape1.append(" L").append(lbs()).append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        setTextBox(
          l() + adj1 * 0.75f, t() + 0.25f * h(), r() - adj1 * 0.75f,
          b() - 0.25f * h());
        break;
      case 8:  // :: Trapezoid
        svg = newPath(doc);
        // Narrower at the bottom: both bottom corners sit adj1 in from their sides.
        adj1 = getAdjustWidth(0.25f);
        sbBraceShape1.append('M').append(lts()).append(" L").append(rts());
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(b());
        sbBraceShape1.append(" L").append(l() + adj1).append(',').append(b());
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        setTextBox(
          l() + adj1 * 0.66f, t() + 0.33f * h(), r() - adj1 * 0.66f,
          b() - 0.33f * h());
        break;
      case 9:  // :: Hexagon
        svg = newPath(doc);
        adj1 = getAdjustWidth(0.25f);
        sbBraceShape1.append('M').append(l() + adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(r()).append(',').append(y());
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(b());
        sbBraceShape1.append(" L").append(l() + adj1).append(',').append(b());
        sbBraceShape1.append(" L").append(l()).append(',').append(y());
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        setTextBox(
          l() + adj1 / 2, t() + h() / 4, r() - adj1 / 2,
          b() - h() / 4);
        break;
      case 10:  // :: Octagon ::
      {
        svg = newPath(doc);
        // Uses the default adj1 from the start of the method as the corner cut on both axes; the
        // text inset divides adj1 by the larger side so it scales with w() and h() separately.
        sbBraceShape1.append('M').append(l() + adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(r()).append(',').append(t() + adj1);
        sbBraceShape1.append(" L").append(r()).append(',').append(b() - adj1);
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(b());
        sbBraceShape1.append(" L").append(l() + adj1).append(',').append(b());
        sbBraceShape1.append(" L").append(l()).append(',').append(b() - adj1);
        sbBraceShape1.append(" L").append(l()).append(',').append(t() + adj1);
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        double dInset = adj1 / (w() > h() ? w() : h());
        double dInsetX = w() * dInset / 2.0;
        double dInsetY = h() * dInset / 2.0;
        setTextBox(l() + dInsetX, t() + dInsetY, r() - dInsetX, b() - dInsetY);
        break;
      }
      case 11:  // :: Plus ::
      {
        svg = newPath(doc);
        // Every arm edge sits adj1 in from the box edges, again using the default adj1; the path
        // walks the twelve corners clockwise on screen.
        sbBraceShape1.append('M').append(l() + adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(
          t() + adj1);
        sbBraceShape1.append(" L").append(r()).append(',').append(t() + adj1);
        sbBraceShape1.append(" L").append(r()).append(',').append(
          b() - adj1);
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(
          b() - adj1);
        sbBraceShape1.append(" L").append(r() - adj1).append(',').append(
          b());
        sbBraceShape1.append(" L").append(l() + adj1).append(',').append(
          b());
        sbBraceShape1.append(" L").append(l() + adj1).append(',').append(
          b() - adj1);
        sbBraceShape1.append(" L").append(l()).append(',').append(
          b() - adj1);
        sbBraceShape1.append(" L").append(l()).append(',').append(
          t() + adj1);
        sbBraceShape1.append(" L").append(l() + adj1).append(',').append(
          t() + adj1);
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());

        mLineJoin = "miter";
        double dInset = adj1 / (w() > h() ? w() : h());
        double dAdjust = w() * dInset;
        double dAdjust2 = h() * dInset;
        setTextBox(
          l() + dAdjust, t() + dAdjust2, r() - dAdjust,
          b() - dAdjust2);
        break;
      }
      case 12:  // :: 5-Point Star ::
      {
        // Star proportions are fixed fractions of w() and h(); the outline starts at the top point
        // x(), t() and runs anticlockwise on screen.
        double dDownX = 0.191f * w();
        double dArmY = 0.382f * h();
        double dArmX = 0.382f * w();
        double dInUpX = 0.309f * w();
        svg = newPath(doc);
        sbBraceShape1.append('M').append(x()).append(',').append(t());
        sbBraceShape1.append(" L").append(l() + dArmX).append(
          ',').append(t() + dArmY);
        sbBraceShape1.append(" L").append(l()).append(',').append(
          t() + dArmY);
        sbBraceShape1.append(" L").append(l() + dInUpX).append(
          ',').append(b() - dArmY);
        sbBraceShape1.append(" L").append(l() + dDownX).append(
          ',').append(b());
        sbBraceShape1.append(" L").append(x()).append(',').append(
          b() - h() * 0.2245f);    // Bottom inset
        sbBraceShape1.append(" L").append(r() - dDownX).append(
          ',').append(b());
        sbBraceShape1.append(" L").append(r() - dInUpX).append(
          ',').append(b() - dArmY);
        sbBraceShape1.append(" L").append(r()).append(',').append(
          t() + dArmY);
        sbBraceShape1.append(" L").append(r() - dArmX).append(
          ',').append(t() + dArmY);
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        mLineJoin = "miter";
        setTextBox(l() + dInUpX, t() + dArmY, r() - dInUpX,
          b() - h() * 0.2245f);
        break;
      }
      case 13:  // :: Right Arrow ::
      case 14:
      {
        // adj1 is the shaft length and fAdjustY the shaft's inset from top and bottom, so the
        // shaft is h() - 2 * fAdjustY thick, the head spans h() and is w() - adj1 long. Example:
        // w() 100, h() 40, adj1 75 and fAdjustY 10 give a 20 thick shaft and a 25 long head.
        adj1 = getAdjustWidth(0.75f);
        float fAdjustY = getAdjustHeight(0.25f, 2);
        svg = newPath(doc);
        sbBraceShape1.append('M').append(l()).append(',').append(t() + fAdjustY);
        sbBraceShape1.append(drawArrowString(4, h() - fAdjustY * 2, h(), adj1, w() - adj1));
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        mLineJoin = "miter";
        setTextBox(l(), t() + fAdjustY, r() - (w() - adj1) / 2, b() - fAdjustY);
        break;
      }
      case 15:  // :: Home Plate
        // The point sits at r(), y(); adj1 is where the two slanted sides begin.
        adj1 = getAdjustWidth(0.75f);
        svg = newPath(doc);
        sbBraceShape1.append('M').append(lts()).append(" L").append(
          l() + adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(r()).append(',').append(y());
        sbBraceShape1.append(" L").append(l() + adj1).append(
          ',').append(b());
        sbBraceShape1.append(" L").append(lbs()).append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        setTextBox(
          l(), t() + h() * (float)0.1, r() - (w() - adj1) * 0.8,
          b() - h() * (float)0.1);
        break;
      case 16:
      {
        // Cube
        Element [] elePages;
        // Three faces drawn back to front: top, right, then front. Top and right carry their own
        // adjusted fills, while the front face has no fill attribute and takes the fill later set
        // on the group. The depth uses the default adj1.
        svg = newG(doc);
        elePages = new Element[] {newPath(doc), newPath(doc), newPath(doc)};
        svg.appendChild(elePages[0]);    // Top face
        svg.appendChild(elePages[1]);    // Right face
        svg.appendChild(elePages[2]);    // Front face
        setAdjustColor(elePages[0], (float)1.2);
        setAdjustColor(elePages[1], (float)0.8);
        sbBraceShape1.append('M').append(l() + adj1).append(
          ',').append(t());
        sbBraceShape1.append(" L").append(rts());
        sbBraceShape1.append(" L").append(r() - adj1).append(
          ',').append(t() + adj1);
        sbBraceShape1.append(" L").append(l()).append(',').append(
          t() + adj1);
        sbBraceShape1.append(" Z");
        elePages[0].setAttribute("d", sbBraceShape1.toString());
        sbBraceShape1.setLength(0);
        sbBraceShape1.append('M').append(rts());
        sbBraceShape1.append(" L").append(r()).append(',').append(
          b() - adj1);
        sbBraceShape1.append(" L").append(r() - adj1).append(
          ',').append(b());
        sbBraceShape1.append(" L").append(r() - adj1).append(
          ',').append(t() + adj1);
        sbBraceShape1.append(" Z");
        elePages[1].setAttribute("d", sbBraceShape1.toString());
        sbBraceShape1.setLength(0);
        sbBraceShape1.append('M').append(l()).append(',').append(
          t() + adj1);
        sbBraceShape1.append(" L").append(r() - adj1).append(
          ',').append(t() + adj1);
        sbBraceShape1.append(" L").append(r() - adj1).append(
          ',').append(b());
        sbBraceShape1.append(" L").append(lbs()).append(
          " Z");
        elePages[2].setAttribute("d", sbBraceShape1.toString());
        setTextBox(l(), t() + adj1, r() - adj1, b());
        break;
      }
      case 17:    // Balloon
      {
        svg = newPath(doc);
        // Corner radii are 16% of each side, and the tail leaves the body's lower edge at 25% of
        // the width and reaches b() at l() + adj1.
        adj1 = getAdjustWidth(0.07f);
        double dRadX = w() * 0.16;
        double dRadY = h() * 0.16;
        double dTailX = w() * 0.25;
        sbBraceShape1.append('M').append(l() + dRadX).append(',').append(
          t());
        sbBraceShape1.append(" A").append(dRadX).append(',').append(
          dRadY).append(getArcString(0, 0, 0)).append(l()).append(',').append(
          t() + dRadY);
        sbBraceShape1.append(" L").append(l()).append(',').append(
          b() - 2.0 * dRadY).append(" A").append(dRadX).append(',').append(dRadY);
        sbBraceShape1.append(getArcString(0, 0, 0)).append(l() + dRadX).append(
          ',').append(b() - dRadY);
        sbBraceShape1.append(" L").append(l() + adj1).append(',').append(
          b());
        sbBraceShape1.append(" L").append(l() + dTailX).append(
          ',').append(b() - dRadY);
        sbBraceShape1.append(" L").append(r() - dRadX).append(
          ',').append(b() - dRadY);
        sbBraceShape1.append(" A").append(dRadX).append(',').append(
          dRadY).append(getArcString(0, 0, 0)).append(r()).append(',').append(
          b() - 2.0 * dRadY);
        sbBraceShape1.append(" L").append(r()).append(',').append(
          t() + dRadY);
        sbBraceShape1.append(" A").append(dRadX).append(',').append(
          dRadY).append(getArcString(0, 0, 0)).append(r() - dRadX).append(
          ',').append(t());
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        setTextBox(l() + dRadX * 0.2929f, t() + dRadY * 0.2929f,
          r() - dRadX * 0.2929f, b() - dRadY - dRadY * 0.2929f);
        break;
      }
      case 18:  // :: Seals (stars) ::
      case 58:
      case 59:
      case 60:
      case 92:
      case 187:
      {
        // All star seals share one outline builder; each type only chooses the point count and the
        // depth, for example 8 points for type 58.
        float fPoints = 4.0f;
        float fDepthY = 0.0f;
        float fDepthX = 0.0f;
        switch (mShapeType)
        {
        case 18:
        case 59:
          fDepthX = getAdjustWidth(0.25f);
          fDepthY = getAdjustHeight(0.25f);
          fPoints = 16.0f;
          break;
        case 58:
          fDepthX = getAdjustWidth(0.23463313f);
          fDepthY = getAdjustHeight(0.23463313f);
          fPoints = 8.0f;
          break;
        case 60:
          fDepthX = getAdjustWidth(0.2f);
          fDepthY = getAdjustHeight(0.2f);
          fPoints = 32.0f;
          break;
        case 92:
          fDepthX = getAdjustWidth(0.2f);
          fDepthY = getAdjustHeight(0.2f);
          fPoints = 24.0f;
          break;
        case 187:
          fDepthX = getAdjustWidth(0.75f);
          fDepthY = getAdjustHeight(0.75f);
          fPoints = 4.0f;
          break;
        default:
          break;
        }
        // Vertices alternate between an inner ellipse shrunk by the depth and the outer ellipse of
        // the box, starting from the top and stepping by pi / points; y is subtracted because SVG
        // y grows downward. Example with 4 points: inner vertices at 135, 225, 315 and 45 degrees,
        // outer ones at 180, 270, 0 and 90, the last being the start point again.
        double dAngle = Math.PI / fPoints;
        svg = newPath(doc);
        adj1 = w() - fDepthX;    // Inner width
        float fDepth = h() - fDepthY;    // Inner height
        sbBraceShape1.append('M').append(x()).append(',').append(t());
        double dStart = Math.PI / 2;
        // Alternate between inner and outer vertices
        for (float z1 = 1.0f; z1 < fPoints * 2.0f; z1 += 2.0f)
        {
          double dInX = x() + adj1 * Math.cos(dStart + z1 * dAngle) / 2.0;
          double dInY = y() - fDepth * Math.sin(dStart + z1 * dAngle) / 2.0;
          sbBraceShape1.append(" L").append(dInX).append(',').append(dInY);

          double outX = x() + w() * Math.cos(dStart + (z1 + 1.0f) * dAngle) / 2.0;
          double outY = y() - h() * Math.sin(dStart + (z1 + 1.0f) * dAngle) / 2.0;
          sbBraceShape1.append(" L").append(outX).append(',').append(outY);
        }
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        mLineJoin = "miter";
        // The text box clears the ring between the two ellipses and then applies the 45-degree
        // inset of the inner ellipse.
        double dA2 = (w() - adj1) / 2.0f + adj1 * 0.1464466f;
        double dB2 = (h() - fDepth) / 2.0f + fDepth * 0.1464466f;
        setTextBox(
          l() + dA2, t() + dB2, r() - dA2, b() - dB2);
        break;
      }
      case 19:  // :: Arc
        svg = newPath(doc);
        // A single arc from the top-left to the bottom-right corner with radii w() and h() and
        // sweep flag 1; mFFilled is set to 0 and stays 0 on this object.
        sbBraceShape1.append('M').append(lts()).append(" A").append(
          w()).append(',').append(h());
        sbBraceShape1.append(getArcString(0, 0, 1)).append(rbs());
        svg.setAttribute("d", sbBraceShape1.toString());
        mFFilled = 0;
        setTextBox(l(), t(), r(), b());
        break;
      case 32:  // :: Straight Connector ::
        // Straight connectors allow arrowheads and then share the line code below.
        mFArrowheadsOK = true;    // Fall through
      case 20:  // :: Line ::
      {
        // svg is always null at the start of a pass, so the line group is created here for both
        // types.
        if (svg == null)
        {
          svg = newG(doc);
          Element el = FOTemplate.createSVGElement(doc, "line");
          el.setAttribute("x1", mS(l()));
          el.setAttribute("y1", mS(t()));
          el.setAttribute("x2", mS(r()));
          el.setAttribute("y2", mS(b()));
          svg.appendChild(el);
        }
        // The line angle comes from asin(h() / length), which lies between -90 and 90 degrees, and
        // a horizontal flip mirrors it to pi minus that angle. The start head goes at l(), t() and
        // the end head at r(), b().
        double dLineLength = Math.sqrt(w() * w() + h() * h());
        double dLineAngle = Math.asin(h() / dLineLength);
        if (mFRelFlipH)
          dLineAngle = Math.PI - dLineAngle;
        if (mFArrowheadsOK)
        {
          if (mLineStartArrowhead > 0)
            svg.appendChild(
              createArrowheadElement(doc, l(), t(), dLineAngle, true));
          if (mLineEndArrowhead > 0)
            svg.appendChild(
              createArrowheadElement(doc, r(), b(), dLineAngle, false));
        }
        // A zero line width becomes -1 before applyPropertyAttributes reads it.
        if (mLineWidth == 0)
          mLineWidth = -1;
        mLineJoin = "miter";
        // An empty text box keeps drawText from placing any text on a line.
        setTextBox(0.0, 0.0, 0.0, 0.0);
        break;
      }
      case 21:     // :: Plaque
        svg = newPath(doc);
        // Corners are concave quarter arcs of radius adj1 with sweep 0, centred on the box
        // corners; the straight runs are relative l commands of w() - 2 * adj1 and h() - 2 * adj1.
        adj1 =
            (landscape() ? getAdjustHeight((float)0.15) : getAdjustWidth((float)0.15));
        sbBraceShape1.append('M').append(l()).append(',').append(
          t() + adj1);
        sbBraceShape1.append(" A").append(adj1).append(' ').append(
          adj1).append(getArcString(0, 0, 0)).append(l() + adj1).append(
          ' ').append(t());
        sbBraceShape1.append(" l").append(w() - 2 * adj1).append(
          ",0");
        sbBraceShape1.append(" A").append(adj1).append(' ').append(
          adj1).append(getArcString(0, 0, 0)).append(r()).append(' ').append(
          t() + adj1);
        sbBraceShape1.append(" l0,").append(
          h() - 2 * adj1);
        sbBraceShape1.append(" A").append(adj1).append(' ').append(
          adj1).append(getArcString(0, 0, 0)).append(r() - adj1).append(
          ' ').append(b());
        sbBraceShape1.append(" l").append(-(w() - 2 * adj1)).append(
          ",0");
        sbBraceShape1.append(" A").append(adj1).append(' ').append(
          adj1).append(getArcString(0, 0, 0)).append(l()).append(
          ' ').append(b() - adj1);
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        setTextBox(l() + adj1 * (float)0.7071, t() + adj1 * (float)0.7071,
          r() - adj1 * (float)0.7071, b() - adj1 * (float)0.7071);
        break;
      case 22:   // :: Can
      {
        svg = newG(doc);
        // The cap height comes from the first adjust value when set (divided by 216, then scaled
        // by h() / 200), otherwise h() / 8. eleA is the body with the lower cap arc, eleB the full
        // top ellipse, drawn after it and given the fill colour explicitly.
        adj1 = (mAdjusted[0] ?
          mAdjustValue[0] / 216 * h() / 200
        :
          h() / 8);
        Element eleA = newPath(doc);
        Element eleB = newPath(doc);
        sbBraceShape1.append('M').append(l()).append(',').append(
          t() + adj1);
        sbBraceShape1.append(" L").append(l()).append(',').append(
          b() - adj1);
        sbBraceShape1.append(" A").append(w() / 2.0f).append(' ').append(
          adj1).append(getArcString(0, 0, 0)).append(r()).append(' ').append(
          b() - adj1);
        sbBraceShape1.append(" L").append(r()).append(',').append(
          t() + adj1);
        sbBraceShape1.append(" A").append(w() / 2.0f).append(' ').append(
          adj1).append(getArcString(0, 0, 1)).append(l()).append(' ').append(
          t() + adj1);
        sbBraceShape1.append(" Z");
        eleA.setAttribute("d", sbBraceShape1.toString());
        sbBraceShape1.setLength(0);
        sbBraceShape1.append('M').append(l()).append(',').append(
          t() + adj1);
        sbBraceShape1.append(" A").append(w() / 2.0f).append(' ').append(
          adj1).append(getArcString(0, 0, 0)).append(r()).append(' ').append(
          t() + adj1);
        sbBraceShape1.append(" A").append(w() / 2.0f).append(' ').append(
          adj1).append(getArcString(0, 0, 0)).append(l()).append(' ').append(
          t() + adj1);
        sbBraceShape1.append(" Z");
        eleB.setAttribute("d", sbBraceShape1.toString());
        svg.appendChild(eleA);
        svg.appendChild(eleB);
        eleB.setAttribute("fill", getFillColorString());
        svg.setAttribute("d", sbBraceShape1.toString());
        setTextBox(l(), t() + adj1 * 2, r(), b() - adj1);
        break;
      }
      case 23:  // :: Donut
      {
        // The outer ellipse is two half arcs with sweep 1 and the inner one two half arcs with
        // sweep 0; the opposite winding leaves a hole under SVG's default nonzero fill rule. adj2
        // rescales the ring width by h() / w() so the ring keeps its proportion vertically.
        adj1 = getAdjustWidth(0.25f);
        float adj2 = adj1 * h() / w();    // Adjust value for vert.
        svg = newPath(doc);
        sbBraceShape1.append('M').append(l()).append(',').append(y());
        sbBraceShape1.append(" A").append(
          w() / 2.0f);
        sbBraceShape1.append(',').append(h() / 2.0f);
        sbBraceShape1.append(getArcString(0, 0, 1)).append(r()).append(
          ',').append(y());
        sbBraceShape1.append(" A").append(w() / 2.0f).append(
          ',').append(h() / 2.0f).append(getArcString(0, 0, 1));
        sbBraceShape1.append(l()).append(',').append(y()).append(
          " Z");
        sbBraceShape1.append(" M").append(l() + adj1).append(',').append(
          y());
        sbBraceShape1.append(" A").append(w() / 2.0f - adj1).append(
          ',').append(h() / 2.0f - adj2).append(getArcString(0, 0, 0));
        sbBraceShape1.append(r() - adj1).append(',').append(y()).append(
          " A");
        sbBraceShape1.append(w() / 2.0f - adj1).append(',').append(
          h() / 2.0f - adj2).append(getArcString(0, 0, 0));
        sbBraceShape1.append(l() + adj1).append(',').append(y()).append(
          " Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        double dInsetX = w() * (float)(0.1464466);
        double dInsetY = h() * (float)(0.1464466);
        setTextBox(l() + dInsetX, t() + dInsetY, r() - dInsetX,
          b() - dInsetY);
        break;
      }
      case 33:   // :: Bent Connectors
      case 34:
      case 36:
      {
        svg = newG(doc);
        Element eleP = newPath(doc);
        // One elbow at l() + adj1: across the top, down, then along the bottom. Arrowheads point
        // along the horizontal ends, at angle pi when flipped horizontally; the connector is never
        // filled and carries no text.
        adj1 = getAdjustWidth(0.5f);
        sbBraceShape1.append('M').append(lts()).append(" L").append(
          l() + adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(l() + adj1).append(
          ',').append(b());
        sbBraceShape1.append(" L").append(rbs());
        eleP.setAttribute("d", sbBraceShape1.toString());
        svg.appendChild(eleP);
        mFArrowheadsOK = true;
        if (mLineStartArrowhead > 0)
          svg.appendChild(
            createArrowheadElement(doc, l(), t(), (mFRelFlipH ?
              Math.PI :
              0.0), true));
        if (mLineEndArrowhead > 0)
          svg.appendChild(
            createArrowheadElement(doc, r(), b(), (mFRelFlipH ?
              Math.PI :
              0.0), false));
        mFFilled = 0;
        setTextBox(0.0, 0.0, 0.0, 0.0);
        break;
      }
      // Types 40 to 52 only log. svg stays null, so the second switch and both helper methods are
      // tried too, and renderShape121_188 logs a second error before returning null.
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
        // Unimplemented shapes
        Logger.log("[Line " + mLineNumber + "] Shape is not supported yet: " +
                   mShapeType, Logger.ERROR);
        break;
      case 53:  // :: Ribbon (up)
      {
        // Built from five paths: two small end tabs with adjusted fills, the main outline with
        // small curls of radius fSLeft by fSMiddle, and two fold lines. fSMiddle is a quarter of
        // fAdjustY, and the outline steps down in multiples of it.
        adj1 = getAdjustWidth(0.25f);
        float fAdjustY = getAdjustHeight(0.125f, 2);
        float fSLeft = w() * 0.03125f;
        float fSMiddle = fAdjustY / 4.0f;
        float fTopNotch = w() * 0.125f;
        svg = newG(doc);
        Element eleT = newPath(doc);
        Element eleU = newPath(doc);
        Element eleV = newPath(doc);
        sbBraceShape1.append('M').append(l() + adj1).append(
          ',').append(t() + fSMiddle).append(" L");
        sbBraceShape1.append(l() + adj1 * 3 / 2).append(',').append(
          t() + fSMiddle).append(" L");
        sbBraceShape1.append(l() + adj1 * 3 / 2).append(',').append(
          y()).append(" L");
        sbBraceShape1.append(l() + adj1).append(',').append(
          y()).append(" Z");
        eleT.setAttribute("d", sbBraceShape1.toString());
        setAdjustColor(eleT, (float)0.8);
        sbBraceShape1.setLength(0);
        // Copy our points the other way.
        sbBraceShape1.append('M').append(r() - adj1).append(
          ',').append(t() + fSMiddle).append(" L");
        sbBraceShape1.append(r() - adj1 * 3 / 2).append(',').append(
          t() + fSMiddle).append(" L");
        sbBraceShape1.append(r() - adj1 * 3 / 2).append(',').append(
          y()).append(" L");
        sbBraceShape1.append(r() - adj1).append(',').append(
          y()).append(" Z");
        eleU.setAttribute("d", sbBraceShape1.toString());
        setAdjustColor(eleU, (float)0.8);
        sbBraceShape1.setLength(0);
        sbBraceShape1.append('M').append(lts()).append(" L").append(
          l() + adj1 + fTopNotch - fSLeft).append(',').append(t());
        sbBraceShape1.append(" A").append(fSLeft).append(',').append(
          fSMiddle).append(getArcString(0, 0, 1)).append(l() + adj1 + fTopNotch -
                                                         fSLeft).append(',');
        sbBraceShape1.append(t() + 2 * fSMiddle).append(" L").append(
          l() + adj1 + fSLeft).append(',').append(t() + 2 * fSMiddle);
        sbBraceShape1.append(" A").append(fSLeft).append(',').append(
          fSMiddle).append(getArcString(0, 0, 0)).append(l() + adj1 + fSLeft).append(
          ',').append(t() + 4 * fSMiddle);
        sbBraceShape1.append(" L").append(r() - adj1 - fSLeft).append(
          ',').append(t() + 4 * fSMiddle);
        sbBraceShape1.append(" A").append(fSLeft).append(',').append(
          fSMiddle).append(getArcString(0, 0, 0)).append(r() - adj1 - fSLeft).append(
          ',').append(t() + 2 * fSMiddle);
        sbBraceShape1.append(" L").append(r() - adj1 - fTopNotch + fSLeft).append(
          ',').append(t() + 2 * fSMiddle);
        sbBraceShape1.append(" A").append(fSLeft).append(',').append(
          fSMiddle).append(getArcString(0, 0, 1)).append(r() - adj1 - fTopNotch + fSLeft).append(
          ',').append(t()).append(" L");
        sbBraceShape1.append(rts()).append(" L").append(r() - fTopNotch).append(
          ',').append(y() - 2 * fSMiddle).append(" L");
        sbBraceShape1.append(r()).append(',').append(b() - 4 * fSMiddle).append(
          " L");
        sbBraceShape1.append(r() - adj1).append(',').append(b() - 4 * fSMiddle).append(
          " L");
        sbBraceShape1.append(r() - adj1).append(',').append(b() - fSMiddle).append(
          " A");
        sbBraceShape1.append(fSLeft).append(',').append(fSMiddle).append(
          getArcString(0, 0, 1)).append(r() - adj1 - fSLeft).append(',').append(b()).append(
          " L");
        sbBraceShape1.append(l() + adj1 + fSLeft).append(',').append(b()).append(
          " A").append(fSLeft).append(',').append(fSMiddle);
        sbBraceShape1.append(getArcString(0, 0, 1)).append(l() + adj1).append(',').append(
          b() - fSMiddle);
        sbBraceShape1.append(" L").append(l() + adj1).append(',').append(b() - 4 * fSMiddle);
        sbBraceShape1.append(" L").append(l()).append(',').append(b() - 4 * fSMiddle).append(
          " L");
        sbBraceShape1.append(l() + fTopNotch).append(',').append(y() - 2 * fSMiddle).append(
          " Z");
        eleV.setAttribute("d", sbBraceShape1.toString());
        svg.appendChild(eleT);
        svg.appendChild(eleU);
        svg.appendChild(eleV);
        // Fold lines
        sbBraceShape1.setLength(0);
        sbBraceShape1.append("M").append(l() + adj1).append(
          ',').append(t() + fSMiddle * 3).append(" L");
        sbBraceShape1.append(l() + adj1).append(',').append(
          b() - fSMiddle);
        Element eleW = newPath(doc);
        eleW.setAttribute("d", sbBraceShape1.toString());
        sbBraceShape1.setLength(0);
        sbBraceShape1.append("M").append(r() - adj1).append(
          ',').append(t() + fSMiddle * 3).append(" L");
        sbBraceShape1.append(r() - adj1).append(',').append(
          b() - fSMiddle);
        Element eleX = newPath(doc);
        eleX.setAttribute("d", sbBraceShape1.toString());
        svg.appendChild(eleW);
        svg.appendChild(eleX);
        setTextBox(l() + adj1, t() + fAdjustY, r() - adj1, b() - fSMiddle);
        break;
      }
      case 54:  // :: Ribbon (down)
      {
        adj1 = getAdjustWidth(0.25f);
        // Vertical mirror of the upward ribbon: adj2 is measured up from the bottom, every
        // t()-based offset there becomes b()-based here, and the arc sweep flags are swapped.
        float adj2 = h() - getAdjustHeight(0.875f, 2);
        float fSLeft = w() * 0.03125f;
        float fSMiddle = adj2 / 4.0f;
        float fTopNotch = w() * 0.125f;
        svg = newG(doc);
        Element eleT = newPath(doc);
        Element eleU = newPath(doc);
        Element eleV = newPath(doc);
        sbBraceShape1.append(" M").append(l() + adj1).append(
          ',').append(y()).append(" L");
        sbBraceShape1.append(l() + adj1 * 3 / 2).append(',').append(
          y()).append(" L");
        sbBraceShape1.append(l() + adj1 * 3 / 2).append(',').append(
          b() - fSMiddle).append(" L");
        sbBraceShape1.append(l() + adj1).append(',').append(
          b() - fSMiddle).append(" Z");
        eleT.setAttribute("d", sbBraceShape1.toString());
        setAdjustColor(eleT, (float)0.8);
        sbBraceShape1.setLength(0);
        // Copy our points the other way.
        sbBraceShape1.append('M').append(r() - adj1).append(
          ',').append(y()).append(" L");
        sbBraceShape1.append(r() - adj1 * 3 / 2).append(',').append(
          y()).append(" L");
        sbBraceShape1.append(r() - adj1 * 3 / 2).append(',').append(
          b() - fSMiddle).append(" L");
        sbBraceShape1.append(r() - adj1).append(',').append(
          b() - fSMiddle).append(" Z");
        eleU.setAttribute("d", sbBraceShape1.toString());
        setAdjustColor(eleU, (float)0.8);
        sbBraceShape1.setLength(0);
        sbBraceShape1.append('M').append(lbs()).append(" L").append(
          l() + adj1 + fTopNotch - fSLeft).append(',').append(b());
        sbBraceShape1.append(" A").append(fSLeft).append(',').append(
          fSMiddle).append(getArcString(0, 0, 0)).append(l() + adj1 + fTopNotch -
                                                         fSLeft).append(',');
        sbBraceShape1.append(b() - 2 * fSMiddle).append(" L").append(
          l() + adj1 + fSLeft).append(',').append(b() - 2 * fSMiddle);
        sbBraceShape1.append(" A").append(fSLeft).append(',').append(
          fSMiddle).append(getArcString(0, 0, 1)).append(l() + adj1 + fSLeft).append(
          ',').append(b() - 4 * fSMiddle);
        sbBraceShape1.append(" L").append(r() - adj1 - fSLeft).append(
          ',').append(b() - 4 * fSMiddle);
        sbBraceShape1.append(" A").append(fSLeft).append(',').append(
          fSMiddle).append(getArcString(0, 0, 1)).append(r() - adj1 - fSLeft).append(
          ',').append(b() - 2 * fSMiddle);
        sbBraceShape1.append(" L").append(r() - adj1 - fTopNotch + fSLeft).append(
          ',').append(b() - 2 * fSMiddle);
        sbBraceShape1.append(" A").append(fSLeft).append(',').append(
          fSMiddle).append(getArcString(0, 0, 0)).append(r() - adj1 - fTopNotch + fSLeft).append(
          ',').append(b()).append(" L");
        sbBraceShape1.append(rbs()).append(" L").append(r() - fTopNotch).append(
          ',').append(y() + 2 * fSMiddle).append(" L");
        sbBraceShape1.append(r()).append(',').append(t() + 4 * fSMiddle).append(
          " L");
        sbBraceShape1.append(r() - adj1).append(',').append(t() + 4 * fSMiddle).append(
          " L");
        sbBraceShape1.append(r() - adj1).append(',').append(t() + fSMiddle).append(
          " A");
        sbBraceShape1.append(fSLeft).append(',').append(fSMiddle).append(
          getArcString(0, 0, 0)).append(r() - adj1 - fSLeft).append(',').append(t()).append(
          " L");
        sbBraceShape1.append(l() + adj1 + fSLeft).append(',').append(t()).append(
          " A").append(fSLeft).append(',').append(fSMiddle);
        sbBraceShape1.append(getArcString(0, 0, 0)).append(l() + adj1).append(',').append(
          t() + fSMiddle);
        sbBraceShape1.append(" L").append(l() + adj1).append(',').append(t() + 4 * fSMiddle);
        sbBraceShape1.append(" L").append(l()).append(',').append(t() + 4 * fSMiddle).append(
          " L");
        sbBraceShape1.append(l() + fTopNotch).append(',').append(y() + 2 * fSMiddle).append(
          " Z");
        eleV.setAttribute("d", sbBraceShape1.toString());
        svg.appendChild(eleT);
        svg.appendChild(eleU);
        svg.appendChild(eleV);
        // Fold lines
        sbBraceShape1.setLength(0);
        sbBraceShape1.append("M").append(l() + adj1).append(
          ',').append(b() - fSMiddle * 3).append(" L");
        sbBraceShape1.append(l() + adj1).append(',').append(
          t() + fSMiddle);
        Element eleW = newPath(doc);
        eleW.setAttribute("d", sbBraceShape1.toString());
        sbBraceShape1.setLength(0);
        sbBraceShape1.append("M").append(r() - adj1).append(
          ',').append(b() - fSMiddle * 3).append(" L");
        sbBraceShape1.append(r() - adj1).append(',').append(
          t() + fSMiddle);
        Element eleX = newPath(doc);
        eleX.setAttribute("d", sbBraceShape1.toString());
        svg.appendChild(eleW);
        svg.appendChild(eleX);
        setTextBox(l() + adj1, t() + fSMiddle, r() - adj1, b() - adj2);
        break;
      }
      case 55:    // Chevron
        // adj1 is where the point starts; the notch on the left is w() - adj1 deep, matching the
        // point.
        adj1 = getAdjustWidth((float)0.75);
        svg = newPath(doc);
        sbBraceShape1.append('M').append(lts()).append(" L").append(
          l() + adj1).append(',').append(t());
        sbBraceShape1.append(" L").append(r()).append(',').append(
          y()).append(" L").append(l() + adj1).append(',').append(b());
        sbBraceShape1.append(" L").append(lbs()).append(" L").append(
          l() + (w() - adj1)).append(',').append(y()).append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        mLineJoin = "miter";
        setTextBox(l() + (w() - adj1) / 2, t(), l() + adj1, b());
        break;
      case 56:    // Pentagon
      {
        svg = newPath(doc);
        // Fixed fractions of w() and h() place the side corners and the bottom corners.
        adj1 = w() * 0.191f;
        float fSunSq2_D2 = h() * 0.382f;
        sbBraceShape1.append('M').append(x()).append(',').append(t());
        sbBraceShape1.append(" L").append(r()).append(',').append(
          t() + fSunSq2_D2);
        sbBraceShape1.append(" L").append(r() - adj1).append(
          ',').append(b());
        sbBraceShape1.append(" L").append(l() + adj1).append(
          ',').append(b());
        sbBraceShape1.append(" L").append(l()).append(',').append(
          t() + fSunSq2_D2);
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        mLineJoin = "miter";
        setTextBox(l() + adj1, t() + fSunSq2_D2 - fSunSq2_D2 * adj1 * 2 / w(), r() - adj1, b());
        break;
      }
      case 57:    // No Symbol
      {
        // An outer ellipse plus two inner half-moons. Each inner piece starts and ends beside a
        // bar at 45 degrees, offset by half of adj1 along the bar's normal, so the gap between the
        // two pieces forms the bar; adj1 is also rescaled by h() / w() for the vertical inner
        // radius.
        adj1 = getAdjustWidth(0.125f);
        svg = newPath(doc);
        double dMoonX1 = w() / 2.0;
        double dMoonY1 = h() / 2.0;
        double dMoonX2 = w() / 2.0f - adj1;
        double dMoonY2 = h() / 2.0f - adj1 * h() / w();

        // Outer ellipse
        sbBraceShape1.append('M').append(l()).append(',').append(y());
        sbBraceShape1.append(" A").append(dMoonX1).append(',').append(dMoonY1).append(getArcString(0, 0, 1));
        sbBraceShape1.append(r()).append(',').append(y());
        sbBraceShape1.append(" A").append(dMoonX1).append(',').append(dMoonY1).append(getArcString(0, 0, 1));
        sbBraceShape1.append(l()).append(',').append(y());
        sbBraceShape1.append(" Z");
        double dDXOff = Math.cos(Math.PI / 4);    // Bar at 45 degrees.
        double dDYOff = Math.sin(Math.PI / 4);
        double dMX = x();
        double dMY = y();
        double dInnerX = dMoonX2 * dDXOff;
        double dInnerY = dMoonY2 * dDYOff;
        double dMLlts = adj1 / 2.0 * dDXOff;
        double dMLlds = (double)adj1 * h() / (w() * 2.0f) * dDYOff;
        // Inner halves on both sides of the bar
        sbBraceShape1.append(" M").append(dMX + dInnerX + dMLlts).append(',').append(dMY + dInnerY - dMLlds);
        sbBraceShape1.append(" A").append(dMoonX2).append(',').append(dMoonY2).append(getArcString(0, 0, 0));
        sbBraceShape1.append(dMX + dMoonX2 * dDXOff).append(',').append(dMY - dMoonY2 * dDXOff);
        sbBraceShape1.append(" A").append(dMoonX2).append(',').append(dMoonY2).append(getArcString(0, 0, 0));
        sbBraceShape1.append(dMX - dInnerX + dMLlts).append(',').append(dMY - dInnerY - dMLlds);
        sbBraceShape1.append(" Z");

        sbBraceShape1.append(" M").append(dMX - dInnerX - dMLlts).append(',').append(dMY - dInnerY + dMLlds);
        sbBraceShape1.append(" A").append(dMoonX2).append(',').append(dMoonY2).append(getArcString(0, 0, 0));
        sbBraceShape1.append(dMX - dMoonX2 * dDXOff).append(',').append(dMY + dMoonY2 * dDXOff);
        sbBraceShape1.append(" A").append(dMoonX2).append(',').append(dMoonY2).append(getArcString(0, 0, 0));
        sbBraceShape1.append(dMX + dInnerX - dMLlts).append(',').append(dMY + dInnerY + dMLlds);
        sbBraceShape1.append(" Z");
        svg.setAttribute("d", sbBraceShape1.toString());
        double dInsetX = dMoonX2 * 0.2829799950122833;
        double dInsetY = dMoonY2 * 0.2829799950122833;
        setTextBox(x() - dMoonX2 + dInsetX, y() - dMoonY2 + dInsetY,
          x() + dMoonX2 - dInsetX, y() + dMoonY2 - dInsetY);
        break;
      }
      default:
        break;
      } // end of switch

      if (svg == null)
      {
        // Types not built by the first switch fall through to this one; each switch only runs
        // while svg is still null.
        switch (mShapeType)
        {
        case 61:    // :: Wedge Rectangle Callout
        {
          // The wedge from drawCallOutArrow is inserted after the corner that starts its edge: the
          // path runs down the left edge, right along the bottom, up the right edge and left along
          // the top, matching the order of the wedge's base points. adj1 and adj2 are the tip
          // position relative to l(), t().
          svg = newPath(doc);
          StringBuffer arrowData = new StringBuffer(50);
          adj1 = getAdjustWidth((float)0.07);        // Arrow width
          float adj2 = getAdjustHeight(1.2f, 2);     // Arrow base length
          int iArrow = drawCallOutArrow(svg, arrowData, l(), t(), w(), h(), adj1, adj2);
          String strAP = arrowData.toString();
          sbBraceShape1.append('M').append(lts());
          if (iArrow == 11 || iArrow == -11)
            sbBraceShape1.append(strAP);
          sbBraceShape1.append(" L").append(lbs());
          if (iArrow == -2 || iArrow == -1)
            sbBraceShape1.append(strAP);
          sbBraceShape1.append(" L").append(rbs());
          if (iArrow == 12 || iArrow == -12)
            sbBraceShape1.append(strAP);
          sbBraceShape1.append(" L").append(rts());
          if (iArrow == 1 || iArrow == 2)
            sbBraceShape1.append(strAP);
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          setTextBox(l(), t(), r(), b());
        } break;
        case 62:    // :: Wedge Rounded Rectangle Callout
        {
          // Same wedge placement with corners rounded by arcs of 16% of each side; each wedge is
          // inserted right after the corner arc that begins its edge.
          svg = newPath(doc);
          StringBuffer arrowData = new StringBuffer(50);
          adj1 = getAdjustWidth((float) (0.07));    // Arrow width
          float adj2 = getAdjustHeight((float) (1.2), 2);    // Arrow base length
          double fEllipseDX = w() * 0.16;
          double fEllipseDY = h() * 0.16;
          int iArrow = drawCallOutArrow(svg, arrowData, l(), t(), w(), h(), adj1, adj2);
          String strAP = arrowData.toString();
          sbBraceShape1.append('M').append(l() + fEllipseDX).append(',').append(t());
          sbBraceShape1.append(" A").append(fEllipseDX).append(',').append(fEllipseDY);
          sbBraceShape1.append(getArcString(0, 0, 0)).append(l()).append(',').append(t() + fEllipseDY);
          if (iArrow == 11 || iArrow == -11)
            sbBraceShape1.append(strAP);
          sbBraceShape1.append(" L").append(l()).append(',').append(b() - fEllipseDY);
          sbBraceShape1.append(" A").append(fEllipseDX).append(',').append(fEllipseDY);
          sbBraceShape1.append(getArcString(0, 0, 0)).append(l() + fEllipseDX).append(',').append(b());
          if (iArrow == -2 || iArrow == -1)
            sbBraceShape1.append(strAP);
          sbBraceShape1.append(" L").append(r() - fEllipseDX).append(',').append(b());
          sbBraceShape1.append(" A").append(fEllipseDX).append(',').append(fEllipseDY);
          sbBraceShape1.append(getArcString(0, 0, 0)).append(r()).append(',').append(b() - fEllipseDY);
          if (iArrow == 12 || iArrow == -12)
            sbBraceShape1.append(strAP);
          sbBraceShape1.append(" L").append(r()).append(',').append(t() + fEllipseDY);
          sbBraceShape1.append(" A").append(fEllipseDX).append(',').append(fEllipseDY);
          sbBraceShape1.append(getArcString(0, 0, 0)).append(r() - fEllipseDX).append(',').append(t());
          if (iArrow == 1 || iArrow == 2)
            sbBraceShape1.append(strAP);
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          setTextBox(l() + fEllipseDX * (float)0.29289,
            t() + fEllipseDY * (float)0.29289,
            r() - fEllipseDX * (float)0.29289,
            b() - fEllipseDY * (float)0.29289);
        } break;
        case 63:
          // :: Wedge Ellipse Callout
        {
          svg = newPath(doc);
          adj1 = getAdjustWidth(0.06f);
          float adj2 = getAdjustHeight(1.2f, 2);
          double dArrowLeft = l() + adj1, dArrowTop = t() + adj2;
          double dEllipseA = w() / 2.0f; double dEllipseB = h() / 2.0f;
          // The tip direction is measured from the ellipse centre with y pointing up, and atan's
          // result is moved into the left half-plane when the tip lies left of the centre.
          // 0.20943951023931956 radians is 12 degrees, so the wedge meets the ellipse 12 degrees
          // either side of that direction.
          double dArrowTheta =
            Math.atan((y() - dArrowTop) / (dArrowLeft - x()));
          if (dArrowLeft < x())
            dArrowTheta += Math.PI;
          // The wedge meets the ellipse on both sides of the direction to its tip
          double dArrowAngle1 = dArrowTheta - 0.20943951023931956;
          double dArrowAngle2 = dArrowTheta + 0.20943951023931956;
          double dEllipseDegree = Math.PI / 2;
          double x1 = dEllipseA * Math.cos(dArrowAngle1);
          double y1 = dEllipseB * Math.sin(dArrowAngle1);
          double x2 = dEllipseA * Math.cos(dArrowAngle2);
          double y2 = dEllipseB * Math.sin(dArrowAngle2);
          sbBraceShape1.append('M').append(x() + x1).append(',').append(
            y() - y1);
          sbBraceShape1.append(" L").append(dArrowLeft).append(
            ',').append(dArrowTop);
          sbBraceShape1.append(" L").append(x() + x2).append(',').append(
            y() - y2);

          // One quarter arc per step, ending at the quadrant's extreme point
          for (double dArrCurve = dArrowAngle2; dArrCurve + dEllipseDegree < dArrowAngle1 + Math.PI * 2; dArrCurve += dEllipseDegree)
          {
            // The loop steps by quarter turns from the far wedge point round to the near one. Each
            // step's angle is folded into the range -90 to 270 degrees and emits a quarter arc to
            // the extreme point of the quadrant it starts in (top, left, bottom or right), so the
            // outline follows the ellipse.
            double dAngle2 = dArrCurve >= Math.PI + dEllipseDegree ? dArrCurve - Math.PI * 2 : dArrCurve;
            if (dAngle2 >= Math.PI && dAngle2 < Math.PI + dEllipseDegree)
              sbBraceShape1.append(" A").append(dEllipseA).append(','
                ).append(dEllipseB).append(getArcString(0, 0, 0)).append(x()).append(',').append(b());
            else if (dAngle2 >= -dEllipseDegree && dAngle2 < 0.0)
              sbBraceShape1.append(" A").append(dEllipseA).append(
                ',').append(dEllipseB).append(getArcString(0, 0, 0)).append(r()).append(',').append(y());
            else if (dAngle2 >= 0.0 && dAngle2 < dEllipseDegree)
              sbBraceShape1.append(" A").append(dEllipseA).append(
                ',').append(dEllipseB).append(getArcString(0, 0, 0)).append(x()).append(',').append(t());
            else if (dAngle2 >= dEllipseDegree && dAngle2 < Math.PI)
              sbBraceShape1.append(" A").append(dEllipseA).append(
                ',').append(dEllipseB).append(getArcString(0, 0, 0)).append(l()).append(',').append(y());
          }
          // The closing arc lands on the first wedge point, completing the ellipse outline around
          // the wedge.
          sbBraceShape1.append(" A").append(dEllipseA).append(
            ',').append(dEllipseB).append(getArcString(0, 0, 0)).append(x() + x1).append(',').append(y() - y1);

          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          double dInsetX = w() * (float)(0.1464466);
          double dInsetY = h() * (float)(0.1464466);
          setTextBox(l() + dInsetX, t() + dInsetY, r() - dInsetX, b() - dInsetY);
        }
        break;
        case 64:    // :: Wave
        {
          // adj1 is the wave amplitude and adj2 a horizontal shift: a positive shift moves the top
          // edge's start to the right and the bottom edge's start, at the right side, to the left,
          // a negative one does the reverse. Each edge is two cubics whose control points sit
          // dSlideW (adj1 times root 2) above or below the edge, moved sideways by dSlideW /
          // dSrollW.
          adj1 = getAdjustHeight(0.125f);
          float adj2 = (w() / 2.0f - getAdjustWidth(0.5f, 2)) * 2f;
          Math.atan((double)adj1 / adj2);
          double dSlideW = adj1 * 1.414213562373;
          double dSrollW =
            (double)(h() - adj1 * 2) / ((h() - adj1 * 2) / 4 + (adj2 < 0 ? -adj2 : adj2));
          // Top edge
          double dS0X = adj2 > 0 ? l() + adj2 : l();
          double dS0Y = t() + adj1;
          double dS3X = adj2 < 0 ? r() + adj2 : r();
          double dS3Y = dS0Y;
          double dS1X = (dS0X + dS3X) / 2.0;
          double dS1Y = dS0Y;
          double dC1X = dS0X + dSlideW / dSrollW;
          double dC1Y = dS0Y - dSlideW;
          double dC2X = (dS0X + dS1X) / 2.0 + dSlideW / dSrollW;
          double dC2Y = dC1Y;
          double dC3X = (dS1X + dS3X) / 2.0 - dSlideW / dSrollW;
          double dC3Y = dS0Y + dSlideW;
          double dC4X = dS3X - dSlideW / dSrollW;
          double dC4Y = dC3Y;
          // Bottom edge
          double dS5X = adj2 > 0 ? r() - adj2 : r();
          double dS5Y = b() - adj1;
          double dS8X = adj2 < 0 ? l() - adj2 : l();
          double dS8Y = dS5Y;
          double dS6X = (dS5X + dS8X) / 2.0;
          double dS6Y = dS5Y;
          double dC5X = dS5X - dSlideW / dSrollW;
          double dC5Y = dS5Y + dSlideW;
          double dC6X = (dS5X + dS6X) / 2.0 - dSlideW / dSrollW;
          double dC6Y = dC5Y;
          double dC7X = (dS6X + dS8X) / 2.0 + dSlideW / dSrollW;
          double dC7Y = dS5Y - dSlideW;
          double dC8X = dS8X + dSlideW / dSrollW;
          double dC8Y = dC7Y;
          svg = newPath(doc);
          sbBraceShape1.append('M').append(dS0X).append(',').append(dS0Y);
          sbBraceShape1.append(" C").append(dC1X).append(' ').append(dC1Y).append(' ')
            .append(dC2X).append(' ').append(dC2Y).append(' ').append(dS1X).append(' ').append(dS1Y);
          sbBraceShape1.append(" C").append(dC3X).append(' ').append(dC3Y).append(' ')
            .append(dC4X).append(' ').append(dC4Y).append(' ').append(dS3X).append(' ').append(dS3Y);
          sbBraceShape1.append(" L").append(dS5X).append(',').append(b() - adj1);
          sbBraceShape1.append(" C").append(dC5X).append(' ').append(dC5Y).append(' ')
            .append(dC6X).append(' ').append(dC6Y).append(' ').append(dS6X).append(' ').append(dS6Y);
          sbBraceShape1.append(" C").append(dC7X).append(' ').append(dC7Y).append(' ')
            .append(dC8X).append(' ').append(dC8Y).append(' ').append(dS8X).append(' ').append(dS8Y);
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          setTextBox(l(), t() + 2 * adj1, r(), b() - 2 * adj1);
        } break;
        case 65:
        {    // :: Folded Corner
          // adj2 is adj1 rescaled by h() / w(). The back triangle of the fold gets an adjusted
          // fill, and the main outline is drawn only when adj1 < w(), curling into the fold with
          // one cubic.
          adj1 = getAdjustWidth((float)0.875);
          float adj2 = h() * adj1 / w();
          svg = newG(doc);
          Element eleRBack = newPath(doc);
          sbBraceShape1.append('M').append(l() + adj1).append(
            ',').append(b());
          sbBraceShape1.append(" L").append(x()).append(',').append(
            y());
          sbBraceShape1.append(" L").append(r()).append(',').append(
            t() + adj2);
          sbBraceShape1.append(" Z");
          eleRBack.setAttribute("d", sbBraceShape1.toString());
          setAdjustColor(eleRBack, (float)0.8);
          svg.appendChild(eleRBack);
          if (adj1 < w())
          {
            Element eleBarrow = newPath(doc);
            float fA3L = l() + adj1;
            float fA3B = b();
            float fA1R = r();
            float fA1T = t() + adj2;
            // 1.3962634015954636 radians is 80 degrees, so the curl starts (w() - adj1) * (1 - cos
            // 80 degrees) left of r(); the cubic's control points sit 80% of the way from the
            // fold's foot.
            float fCurR = r() - (w() - adj1) * (1.0f - (float)Math.cos(1.3962634015954636));
            float fCurT = fA1T;
            float fA3X = fA3L + (fCurR - fA3L) * 0.8f;
            float fA3Y = fA3B + (fCurT - fA3B) * 0.8f;
            float fA2X = fA3L + (fA1R - fA3L) * 0.8f;
            float fA2Y = fA3Y;
            sbBraceShape1.setLength(0);
            sbBraceShape1.append('M').append(lts()).append(" L");
            sbBraceShape1.append(lts()).append(" L");
            sbBraceShape1.append(lbs()).append(" L");
            sbBraceShape1.append(fA3L).append(',').append(fA3B).append(" L");
            sbBraceShape1.append(fCurR).append(',').append(fCurT);
            sbBraceShape1.append(" C").append(fA3X).append(' ').append(fA3Y).append(' ');
            sbBraceShape1.append(fA2X).append(' ').append(fA2Y).append(' ');
            sbBraceShape1.append(fA1R).append(' ').append(fA1T);
            sbBraceShape1.append(" L").append(rts()).append(" Z");
            eleBarrow.setAttribute("d", sbBraceShape1.toString());
            svg.appendChild(eleBarrow);
          }
          setTextBox(l(), t(), r(), b() - (h() - adj2));
        }
        break;
        case 66:    // :: Left Arrow
        {
          // Starts at the shaft's bottom right, style 3 runs left to the tip and back to the
          // shaft's top right, and Z closes the right end; here adj1 is the head length and w() -
          // adj1 the shaft length.
          adj1 = getAdjustWidth(0.25f);
          float adj2 = getAdjustHeight(0.25f, 2);
          svg = newPath(doc);
          sbBraceShape1.append('M').append(r()).append(',').append(b() - adj2);
          sbBraceShape1.append(drawArrowString(3, h() - adj2 * 2, h(), w() - adj1, adj1));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l() + adj1 / 2, t() + adj2, r(), b() - adj2);
        }
        break;
        case 67:    // :: Down Arrow
        {
          // adj1 is the shaft length measured from t(); the head spans w() and runs h() - adj1
          // down to its tip.
          adj1 = getAdjustHeight(0.75f);
          float adj2 = getAdjustWidth(0.25f, 2);
          svg = newPath(doc);
          sbBraceShape1.append('M').append(r() - adj2).append(',').append(t());
          sbBraceShape1.append(drawArrowString(2, w() - adj2 * 2, w(), adj1, h() - adj1));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l() + adj2, t(), r() - adj2, b() - (h() - adj1) / 2);
          break;
        }
        case 68:    // :: Up Arrow
        {
          // Mirror of the down arrow: the shaft starts at b() and the head of length adj1 points
          // up to t().
          adj1 = getAdjustHeight(0.25f);
          float adj2 = getAdjustWidth(0.25f, 2);
          svg = newPath(doc);
          sbBraceShape1.append('M').append(l() + adj2).append(',').append(b());
          sbBraceShape1.append(drawArrowString(1, w() - adj2 * 2, w(), h() - adj1, adj1));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l() + adj2, t() + adj1 / 2, r() - adj2, b());
          break;
        }
        case 69:    // :: Left Right Arrow
        {
          // Starts at the top centre of the shaft; style 4 draws the right half down to the bottom
          // centre and style 3 the left half back up, each with a shaft of w() / 2 - adj1 and a
          // head of adj1.
          adj1 = getAdjustWidth(0.2f);
          float adj2 = getAdjustHeight(0.25f, 2);
          svg = newPath(doc);
          sbBraceShape1.append('M').append(x()).append(',').append(t() + adj2);
          sbBraceShape1.append(drawArrowString(4, h() - adj2 * 2, h(), w() / 2 - adj1, adj1));
          sbBraceShape1.append(drawArrowString(3, h() - adj2 * 2, h(), w() / 2 - adj1, adj1));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l() + adj1 / 2, t() + adj2, r() - adj1 / 2, b() - adj2);
          break;
        }
        case 70:    // :: Up Down Arrow
        {
          // Same idea vertically: style 1 draws the upper half and style 2 the lower half, each
          // with a shaft of h() / 2 - adj2 and a head of adj2.
          adj1 = getAdjustWidth(0.25f);
          float adj2 = getAdjustHeight(0.2f, 2);
          svg = newPath(doc);
          sbBraceShape1.append('M').append(l() + adj1).append(',').append(y());
          sbBraceShape1.append(drawArrowString(1, w() - adj1 * 2, w(), h() / 2 - adj2, adj2));
          sbBraceShape1.append(drawArrowString(2, w() - adj1 * 2, w(), h() / 2 - adj2, adj2));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l() + adj1, t() + adj2 / 2, r() - adj1, b() - adj2 / 2);
          break;
        }
        case 71:    // Irregular Seal
          // Preset outlines come from fixed point tables scaled to the box through
          // getPathElementByPoints.
          svg = getPathElementByPoints(doc, SHP_IRREGULARSEAL1_POINTS, l(), t(), w(), h());
          setTextBox(
            l() + w() * SHP_IRREGULARSEAL1_TEXTBOX[0],
            t() + h() * SHP_IRREGULARSEAL1_TEXTBOX[1],
            l() + w() * SHP_IRREGULARSEAL1_TEXTBOX[2],
            t() + h() * SHP_IRREGULARSEAL1_TEXTBOX[3]);
          mLineJoin = "miter";
          break;
        case 72:    // Irregular Seal 2
          svg = getPathElementByPoints(doc, SHP_IRREGULARSEAL2_POINTS, l(), t(), w(), h());
          setTextBox(
            l() + w() * SHP_IRREGULARSEAL2_TEXTBOX[0],
            t() + h() * SHP_IRREGULARSEAL2_TEXTBOX[1],
            l() + w() * SHP_IRREGULARSEAL2_TEXTBOX[2],
            t() + h() * SHP_IRREGULARSEAL2_TEXTBOX[3]);
          mLineJoin = "miter";
          break;
        case 73:    // Lightning Bolt
          svg = getPathElementByPoints(doc, SHP_LIGHTNING_BOLT_POINTS, l(), t(), w(), h());
          setTextBox(
            l() + w() * SHP_LIGHTNING_BOLT_POINTS_TEXTBOX[0],
            t() + h() * SHP_LIGHTNING_BOLT_POINTS_TEXTBOX[1],
            l() + w() * SHP_LIGHTNING_BOLT_POINTS_TEXTBOX[2],
            t() + h() * SHP_LIGHTNING_BOLT_POINTS_TEXTBOX[3]);
          mLineJoin = "miter";
          break;
        case 74:  // Heart
        {
          svg = newPath(doc);
          // Starts at the bottom point and climbs the left side into two arcs per lobe, which meet
          // at x(), t() + 10% of h(); every arc shares radii of 27% of w() and 24% of h().
          double TBADJUSTY = w() * 0.025;
          double TBADJUSTY2 = h() * 0.354;
          double TBRELR2 = w() * 0.27;
          double TBRELB2 = h() * 0.24;
          double dCenterX = x();
          double TBRELT = h() * 0.1;
          // Start at the bottom point
          sbBraceShape1.append('M').append(x()).append(',').append(b());
          sbBraceShape1.append(" L").append(l() + TBADJUSTY).append(
            ',').append(t() + TBADJUSTY2);
          sbBraceShape1.append(" A").append(TBRELR2).append(',').append(
            TBRELB2).append(getArcString(0, 0, 1)).append(l()).append(',').append(t() + TBRELB2);
          sbBraceShape1.append(" A").append(TBRELR2).append(',').append(
            TBRELB2).append(getArcString(0, 0, 1)).append(l() + TBRELR2).append(',').append(t());
          sbBraceShape1.append(" A").append(TBRELR2).append(',').append(
            TBRELB2).append(getArcString(0, 0, 1)).append(dCenterX).append(',').append(t() + TBRELT);
          sbBraceShape1.append(" A").append(TBRELR2).append(',').append(
            TBRELB2).append(getArcString(0, 0, 1)).append(r() - TBRELR2).append(',').append(t());
          sbBraceShape1.append(" A").append(TBRELR2).append(',').append(
            TBRELB2).append(getArcString(0, 0, 1)).append(r()).append(',').append(t() + TBRELB2);
          sbBraceShape1.append(" A").append(TBRELR2).append(',').append(
            TBRELB2).append(getArcString(0, 0, 1)).append(r() - TBADJUSTY).append(',').append(
            t() + TBADJUSTY2);
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          double dTextInset = w() / 4.0f + TBADJUSTY / 2.0;
          setTextBox(l() + dTextInset, t() + TBRELT, r() - dTextInset,
            b() - (h() - TBADJUSTY2) * dTextInset * 2.0 / w());
          break;
        }
        case 75:  // Picture
        case 202:
        {
          // Types 75 and 202 draw the pib image inside a group, passing brightness, contrast,
          // gray, bi-level and the description through the image's property table; values at their
          // defaults (0, or 65536 for contrast) are not added. Without an image a plain rectangle
          // is drawn instead.
          RTFImage shapeImage = (RTFImage)mUnresolvedProperties.get("pib");
          if (shapeImage != null)
          {
            svg = newG(doc);
            shapeImage.setShapeParameter(l(), t(), w(), h());
            Hashtable imageParms = shapeImage.getProperties();
            if (mPictureBrightness != 0)
              imageParms.put("pictureBrightness", String.valueOf(
                mPictureBrightness));
            if (mPictureContrast != 65536)
              imageParms.put("pictureContrast", String.valueOf(
                mPictureContrast));
            if (mPictureGray != 0)
              imageParms.put("pictureGray", String.valueOf(mPictureGray));
            if (mPictureBiLevel != 0)
              imageParms.put("pictureBiLevel", String.valueOf(
                mPictureBiLevel));
            if (mUnresolvedProperties.containsKey("wzDescription"))
            {
              imageParms.put("wzDescription",
                mUnresolvedProperties.get("wzDescription"));
            }
            // svg has no parent yet, so getParentNode returns null for the first argument.
            shapeImage.getTransformedFO(doc, svg.getParentNode(), svg);
          }
          else
          {
            svg = newRect(doc);
            svg.setAttribute("x", mS(l()));
            svg.setAttribute("y", mS(t()));
            svg.setAttribute("width", mS(w()));
            svg.setAttribute("height", mS(h()));
            mLineJoin = "miter";
          }
          setTextBox(l(), t(), r(), b());
          break;
        }
        case 76:    // :: Quad Arrow
        {
          // The arms come from drawArrowString calls in the order up, right, down, left; each ends
          // across its shaft where the next begins. fRatio converts widths to heights so the side
          // arms match the vertical ones.
          adj1 = getAdjustWidth(0.3f);
          float adj2 = getAdjustWidth(0.4f, 2);
          float adj3 = getAdjustHeight(0.2f, 3);
          svg = newPath(doc);
          float fRatio = h() / w();    // Ratio of H/W
          float fArrowW = w() - adj2 * 2;
          float fArrowH = w() - adj1 * 2;
          float fSideW = fArrowW * fRatio;
          float fSideH = fArrowH * fRatio;
          float fDV2H = (h() - fSideW) / 2 - adj3;
          float fHeadH = adj3;
          float fHeadW = fHeadH / fRatio;
          float fDV2W = (w() - fArrowW) / 2 - fHeadW;
          sbBraceShape1.append('M').append(l() + fDV2W + fHeadW)
            .append(',').append(t() + fDV2H + fHeadH);
          sbBraceShape1.append(drawArrowString(1, fArrowW, fArrowH, fDV2H, fHeadH));
          sbBraceShape1.append(drawArrowString(4, fSideW, fSideH, fDV2W, fHeadW));
          sbBraceShape1.append(drawArrowString(2, fArrowW, fArrowH, fDV2H, fHeadH));
          sbBraceShape1.append(drawArrowString(3, fSideW, fSideH, fDV2W, fHeadW));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l() + fHeadW / 2, t() + fDV2H + fHeadH, r() - fHeadW / 2,
            b() - fDV2H - fHeadH);
          break;
        }
        case 77:    // :: Left Arrow Callout
        {
          svg = newPath(doc);
          // A box from l() + adj1 to r() with an arrow out of its left side: adj4 sets the shaft
          // inset, adj2 the head inset, and adj3 the head length.
          adj1 = getAdjustWidth(0.33333334f);
          float adj2 = getAdjustHeight(0.25f, 2);
          float adj3 = getAdjustWidth(0.16666667f, 3);
          float adj4 = getAdjustHeight(0.375f, 4);
          sbBraceShape1.append('M').append(l() + adj1).append(',').append(t() + adj4).append(
            " L");
          sbBraceShape1.append(l() + adj1).append(',').append(t()).append(" L");
          sbBraceShape1.append(rts()).append(" L");
          sbBraceShape1.append(rbs()).append(" L");
          sbBraceShape1.append(l() + adj1).append(',').append(b());
          sbBraceShape1.append(" L").append(l() + adj1).append(',').append(b() - adj4);
          sbBraceShape1.append(drawArrowString(3, h() - adj4 * 2,
            h() - adj2 * 2, adj1 - adj3, adj3));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l() + adj1, t(), r(), b());
          break;
        }
        case 78:    // :: Right Arrow Callout
        {
          svg = newPath(doc);
          // Mirror of the left arrow callout: the box runs from l() to l() + adj1 and the arrow
          // leaves its right side, with head length w() - adj3.
          adj1 = getAdjustWidth(0.6666667f);
          float adj2 = getAdjustHeight(0.25f, 2);
          float adj3 = getAdjustWidth(0.8333333f, 3);
          float adj4 = getAdjustHeight(0.375f, 4);
          sbBraceShape1.append('M').append(l() + adj1).append(',').append(b() - adj4).append(
            " L");
          sbBraceShape1.append(l() + adj1).append(',').append(b()).append(" L");
          sbBraceShape1.append(lbs()).append(" L");
          sbBraceShape1.append(lts()).append(" L");
          sbBraceShape1.append(l() + adj1).append(',').append(t());
          sbBraceShape1.append(" L").append(l() + adj1).append(',').append(t() + adj4);
          sbBraceShape1.append(drawArrowString(4, h() - adj4 * 2, h() - adj2 * 2, adj3 - adj1, w() - adj3));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l(), t(), l() + adj1, b());
          break;
        }
        case 79:    // :: Up Arrow Callout
        {
          svg = newPath(doc);
          // Vertical form: the box starts at t() + adj1 and the arrow leaves its top edge, with
          // adj4 and adj2 as horizontal insets.
          adj1 = getAdjustHeight(0.33333334f);
          float adj2 = getAdjustWidth(0.25f, 2);
          float adj3 = getAdjustHeight(0.16666667f, 3);
          float adj4 = getAdjustWidth(0.375f, 4);
          sbBraceShape1.append('M').append(r() - adj4).append(',').append(t() + adj1).append(
            " L");
          sbBraceShape1.append(r()).append(',').append(t() + adj1).append(" L");
          sbBraceShape1.append(rbs()).append(" L");
          sbBraceShape1.append(lbs()).append(" L");
          sbBraceShape1.append(l()).append(',').append(t() + adj1).append(" L");
          sbBraceShape1.append(l() + adj4).append(',').append(t() + adj1);
          sbBraceShape1.append(drawArrowString(1, w() - adj4 * 2, w() - adj2 * 2, adj1 - adj3, adj3));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l(), t() + adj1, r(), b());
          break;
        }
        case 80:    // :: Down Arrow Callout
        {
          svg = newPath(doc);
          // Mirror of the up arrow callout: the box ends at t() + adj1 and the arrow leaves its
          // bottom edge.
          adj1 = getAdjustHeight(0.6666667f);
          float adj2 = getAdjustWidth(0.25f, 2);
          float adj3 = getAdjustHeight(0.8333333f, 3);
          float adj4 = getAdjustWidth(0.375f, 4);
          sbBraceShape1.append('M').append(l() + adj4).append(',').append(t() + adj1).append(
            " L");
          sbBraceShape1.append(l()).append(',').append(t() + adj1).append(" L");
          sbBraceShape1.append(lts()).append(" L");
          sbBraceShape1.append(rts()).append(" L");
          sbBraceShape1.append(r()).append(',').append(t() + adj1).append(" L");
          sbBraceShape1.append(r() - adj4).append(',').append(t() + adj1);
          sbBraceShape1.append(drawArrowString(2, w() - adj4 * 2, w() - adj2 * 2, adj3 - adj1, h() - adj3));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l(), t(), r(), t() + adj1);
          break;
        }
        case 81:    // :: Left Right Arrow Callout
        {
          svg = newPath(doc);
          // Box between l() + adj1 and r() - adj1 with arrows out of both sides, right first and
          // then left, sharing the same inset and head values.
          adj1 = getAdjustWidth(0.25f);
          float adj2 = getAdjustHeight(0.25f, 2);
          float adj3 = getAdjustWidth(0.125f, 3);
          float adj4 = getAdjustHeight(0.375f, 4);
          sbBraceShape1.append('M').append(l() + adj1).append(',').append(t() + adj4).append(
            " L");
          sbBraceShape1.append(l() + adj1).append(',').append(t()).append(" L");
          sbBraceShape1.append(r() - adj1).append(',').append(t()).append(" L");
          sbBraceShape1.append(r() - adj1).append(',').append(t() + adj4);
          sbBraceShape1.append(drawArrowString(4, h() - adj4 * 2, h() - adj2 * 2, adj1 - adj3, adj3));
          sbBraceShape1.append(" L");
          sbBraceShape1.append(r() - adj1).append(',').append(b()).append(" L");
          sbBraceShape1.append(l() + adj1).append(',').append(b()).append(" L");
          sbBraceShape1.append(l() + adj1).append(',').append(b() - adj4);
          sbBraceShape1.append(drawArrowString(3, h() - adj4 * 2, h() - adj2 * 2, adj1 - adj3, adj3));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l() + adj1, t(), r() - adj1, b());
          break;
        }
        case 82:    // :: Up Down Arrow Callout
        {
          svg = newPath(doc);
          // Box between t() + adj1 and b() - adj1 with arrows out of the bottom and top edges.
          adj1 = getAdjustHeight(0.25f);
          float adj2 = getAdjustWidth(0.25f, 2);
          float adj3 = getAdjustHeight(0.125f, 3);
          float adj4 = getAdjustWidth(0.375f, 4);
          sbBraceShape1.append('M').append(r() - adj4).append(',').append(t() + adj1).append(
            " L");
          sbBraceShape1.append(r()).append(',').append(t() + adj1).append(" L");
          sbBraceShape1.append(r()).append(',').append(b() - adj1).append(" L");
          sbBraceShape1.append(r() - adj4).append(',').append(b() - adj1);
          sbBraceShape1.append(drawArrowString(2, w() - adj4 * 2, w() - adj2 * 2, adj1 - adj3, adj3));
          sbBraceShape1.append(" L").append(l()).append(',').append(b() - adj1);
          sbBraceShape1.append(" L").append(l()).append(
            ',').append(t() + adj1);
          sbBraceShape1.append(" L").append(l() + adj4).append(',').append(t() + adj1);
          sbBraceShape1.append(drawArrowString(1, w() - adj4 * 2, w() - adj2 * 2, adj1 - adj3, adj3));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l(), t() + adj1, r(), b() - adj1);
          break;
        }
        case 83:    // :: Quad Arrow Callout
        {
          svg = newPath(doc);
          // fBoxW and fBoxH are the box edge pieces either side of each arm, so the path
          // alternates box edge and arm around all four sides; fRatio converts the vertical
          // measures for the side arms.
          adj1 = getAdjustHeight(0.25f);
          float adj2 = getAdjustWidth(0.375f, 2);
          float adj3 = getAdjustHeight(0.125f, 3);
          float adj4 = getAdjustWidth(0.4375f, 4);
          float fRatio = h() / w();
          float fArrowW = (adj4 - adj2) * 2;
          float fHeadW = w() - adj2 * 2;
          float fArmY = adj1 - adj3;
          float fHeadY = adj3;
          float fSideW = fRatio * fArrowW;
          float fSideHeadW = fRatio * fHeadW;
          float fArmX = fArmY / fRatio;
          float fHeadX = fHeadY / fRatio;
          float fBoxW = (w() - (fHeadX + fArmX) * 2 - fArrowW) / 2;
          float fBoxH = (h() - (fHeadY + fArmY) * 2 - fSideW) / 2;
          sbBraceShape1.append('M').append(l() + fArmX + fHeadX).append(
            ',').append(t() + fArmY + fHeadY + fBoxH);
          sbBraceShape1.append(" l0,").append(-fBoxH).append(" l").append(
            fBoxW).append(",0");
          sbBraceShape1.append(drawArrowString(1, fArrowW, fHeadW, fArmY, fHeadY));
          sbBraceShape1.append(" l").append(fBoxW).append(",0").append(
            " l0,").append(fBoxH);
          sbBraceShape1.append(drawArrowString(4, fSideW, fSideHeadW, fArmX, fHeadX));
          sbBraceShape1.append(" l0,").append(fBoxH).append(" l").append(
            -fBoxW).append(",0");
          sbBraceShape1.append(drawArrowString(2, fArrowW, fHeadW, fArmY, fHeadY));
          sbBraceShape1.append(" l").append(-fBoxW).append(",0").append(
            " l0,").append(-fBoxH);
          sbBraceShape1.append(drawArrowString(3, fSideW, fSideHeadW, fArmX, fHeadX));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          mLineJoin = "miter";
          setTextBox(l() + fArmX + fHeadX,
            t() + fArmY + fHeadY,
            r() - fArmX - fHeadX,
            b() - fArmY - fHeadY);
          break;
        }
        case 84:    // :: Bevel
        {
          // Four paths: the first covers the top band and the inner face, the others the right,
          // bottom and left bands with fills adjusted by 0.5, 0.8 and 1.4; adj1 is the bevel
          // width.
          adj1 = !landscape() ? getAdjustWidth(0.1f) : getAdjustHeight(0.1f);
          svg = newG(doc);
          Element [] elePaths = new Element[] {newPath(doc), newPath(doc),
                                               newPath(doc), newPath(doc)};
          setAdjustColor(elePaths[1], 0.5f);
          setAdjustColor(elePaths[2], 0.8f);
          setAdjustColor(elePaths[3], 1.4f);
          svg.appendChild(elePaths[0]);
          svg.appendChild(elePaths[1]);
          svg.appendChild(elePaths[2]);
          svg.appendChild(elePaths[3]);
          sbBraceShape1.append('M').append(lts()).append(" L").append(rts());
          sbBraceShape1.append(" L").append(r() - adj1).append(',').append(t() + adj1);
          sbBraceShape1.append(" L").append(r() - adj1).append(',').append(b() - adj1);
          sbBraceShape1.append(" L").append(l() + adj1).append(',').append(b() - adj1);
          sbBraceShape1.append(" L").append(l() + adj1).append(',').append(t() + adj1);
          sbBraceShape1.append(" L").append(r() - adj1).append(',').append(t() + adj1);
          sbBraceShape1.append(" L").append(l() + adj1).append(',').append(t() + adj1);
          sbBraceShape1.append(" Z");
          elePaths[0].setAttribute("d", sbBraceShape1.toString());
          sbBraceShape1.setLength(0);
          sbBraceShape1.append('M').append(rts()).append(" L").append(rbs());
          sbBraceShape1.append(" L").append(r() - adj1).append(',').append(b() - adj1);
          sbBraceShape1.append(" L").append(r() - adj1).append(',').append(t() + adj1);
          sbBraceShape1.append(" Z");
          elePaths[1].setAttribute("d", sbBraceShape1.toString());
          sbBraceShape1.setLength(0);
          sbBraceShape1.append('M').append(lbs()).append(" L").append(l() + adj1).append(
            ',').append(b() - adj1).append(" L").append(r() - adj1).append(',').append(b() - adj1);
          sbBraceShape1.append(" L").append(rbs()).append(" Z");
          elePaths[2].setAttribute("d", sbBraceShape1.toString());
          sbBraceShape1.setLength(0);
          sbBraceShape1.append('M').append(lbs()).append(" L").append(lts());
          sbBraceShape1.append(" L").append(l() + adj1).append(',').append(t() + adj1);
          sbBraceShape1.append(" L").append(l() + adj1).append(',').append(b() - adj1);
          sbBraceShape1.append(" Z");
          elePaths[3].setAttribute("d", sbBraceShape1.toString());
          setTextBox(l() + adj1, t() + adj1, r() - adj1, b() - adj1);
          break;
        }
        case 85:    // :: Left Bracket
        {
          svg = newPath(doc);
          // Brackets are open strokes: mFFilled is set to 0, and each end is a quarter arc with
          // horizontal radius w() and vertical radius adj1.
          adj1 = getAdjustHeight(0.08f);
          sbBraceShape1.append('M').append(rts()).append(" A").append(w()).append(',');
          sbBraceShape1.append(adj1).append(getArcString(0, 0, 0)).append(l()).append(',');
          sbBraceShape1.append(t() + adj1).append(" L").append(l()).append(',').append(b() - adj1);
          sbBraceShape1.append(" A").append(w()).append(',').append(adj1);
          sbBraceShape1.append(getArcString(0, 0, 0)).append(rbs());
          mFFilled = 0;
          svg.setAttribute("d", sbBraceShape1.toString());
          double dInsetX = 0.29289f * w();    // (1-sin(pi/4))*W
          double dInsetY = 0.29289f * adj1;   // (1-cos(pi/4))*H
          setTextBox(l() + dInsetX, t() + dInsetY, r(), b() - dInsetY);
          break;
        }
        case 86:    // :: Right Bracket
        {
          svg = newPath(doc);
          adj1 = getAdjustHeight(0.08f);
          sbBraceShape1.append('M').append(lts()).append(" A").append(w()).append(',');
          sbBraceShape1.append(adj1).append(getArcString(0, 0, 1)).append(r()).append(',');
          sbBraceShape1.append(t() + adj1).append(" L").append(r()).append(',').append(b() - adj1);
          sbBraceShape1.append(" A").append(w()).append(',').append(adj1);
          sbBraceShape1.append(getArcString(0, 0, 1)).append(lbs());
          mFFilled = 0;
          svg.setAttribute("d", sbBraceShape1.toString());
          double dInsetX = 0.29289f * w();    // (1-sin(pi/4))*W
          double dInsetY = 0.29289f * adj1;   // (1-cos(pi/4))*H
          setTextBox(l(), t() + dInsetY, r() - dInsetX, b() - dInsetY);
          break;
        }
        case 87:    // :: Left Brace
        {
          svg = newPath(doc);
          // The brace point sits at l(), y(): two arcs of half width meet there, while the arcs
          // out to the ends use the full width; mFFilled is set to 0.
          adj1 = getAdjustHeight(0.08f);
          sbBraceShape1.append('M').append(rts()).append(" A").append(w() / 2.0f).append(','
            ).append(adj1).append(getArcString(0, 0, 0)).append(x()).append(',').append(t() + adj1);
          sbBraceShape1.append(" L").append(x()).append(',').append(y() - adj1);
          sbBraceShape1.append(" A").append(w() / 2.0f).append(',').append(adj1)
          .append(getArcString(0, 0, 1)).append(l()).append(',').append(y());
          sbBraceShape1.append(" A").append(w() / 2.0f).append(',').append(adj1)
          .append(getArcString(0, 0, 1)).append(x()).append(',').append(y() + adj1);
          sbBraceShape1.append(" L").append(x()).append(',').append(b() - adj1);
          sbBraceShape1.append(" A").append(w()).append(',').append(adj1)
          .append(getArcString(0, 0, 0)).append(rbs());
          mFFilled = 0;
          svg.setAttribute("d", sbBraceShape1.toString());
          double dInsetX = 0.29289f * w() / 2f;
          double dInsetY = 0.29289f * adj1;
          setTextBox(x() + dInsetX, t() + dInsetY, r(), b() - dInsetY);
          break;
        }
        case 88:    // :: Right Brace
        {
          svg = newPath(doc);
          // Mirror of the left brace, with the point at r(), y() and the sweep flags swapped.
          adj1 = getAdjustHeight(0.08f);
          sbBraceShape1.append('M').append(lts()).append(" A").append(w() / 2.0f).append(','
            ).append(adj1).append(getArcString(0, 0, 1)).append(x()).append(',').append(t() + adj1);
          sbBraceShape1.append(" L").append(x()).append(',').append(y() - adj1);
          sbBraceShape1.append(" A").append(w() / 2.0f).append(',').append(adj1)
          .append(getArcString(0, 0, 0)).append(r()).append(',').append(y());
          sbBraceShape1.append(" A").append(w() / 2.0f).append(',').append(adj1)
          .append(getArcString(0, 0, 0)).append(x()).append(',').append(y() + adj1);
          sbBraceShape1.append(" L").append(x()).append(',').append(b() - adj1);
          sbBraceShape1.append(" A").append(w()).append(',').append(adj1)
          .append(getArcString(0, 0, 1)).append(lbs());
          mFFilled = 0;
          svg.setAttribute("d", sbBraceShape1.toString());
          double dInsetX = 0.29289f * w() / 2f;
          double dInsetY = 0.29289f * adj1;
          setTextBox(l(), t() + dInsetY, x() - dInsetX, b() - dInsetY);
          break;
        }
        case 89:    // :: Left Up Arrow
        {
          // Two arrow heads sharing one corner: style 1 draws the upward head, a short vertical
          // and horizontal step follow, and style 3 draws the leftward head; every size derives
          // from adj1, adj2, adj3 and the h() / w() ratio.
          adj1 = getAdjustWidth(0.44f);
          float adj2 = getAdjustWidth(0.86f);
          float adj3 = getAdjustHeight(0.25f, 2);
          svg = newPath(doc);
          float fLineArrowSpacing = h() / w();    // Ratio of H/W
          float fDV2W = w() - adj1;
          float fLineArrowWidth = fDV2W - (w() - adj2) * 2;    // Arm width
          float fLineArrowRectY = adj3;
          float fLineArrowRectH = fDV2W * fLineArrowSpacing;
          float fLineArrowRectW = fLineArrowWidth * fLineArrowSpacing;
          float fLineArrowRectX = h() - fLineArrowRectY - (fLineArrowRectH + fLineArrowRectW) / 2;
          float fCurlWidth1 = fLineArrowRectY / fLineArrowSpacing;
          float fCurlHeight1 = w() - fCurlWidth1 - (fDV2W + fLineArrowWidth) / 2;
          sbBraceShape1.append('M').append(l() + fCurlWidth1 + fCurlHeight1).append(
            ',').append(t() + fLineArrowRectY + fLineArrowRectX);
          sbBraceShape1.append(drawArrowString(1, fLineArrowWidth, fDV2W, fLineArrowRectX, fLineArrowRectY));
          sbBraceShape1.append("l0,").append(fLineArrowRectW);
          sbBraceShape1.append('l').append(-fLineArrowWidth).append(",0");
          sbBraceShape1.append(drawArrowString(3, fLineArrowRectW, fLineArrowRectH, fCurlHeight1, fCurlWidth1));
          sbBraceShape1.append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          setTextBox(l() + fCurlWidth1 / 2,
            t() + fLineArrowRectY + fLineArrowRectX,
            r() - (fDV2W - fLineArrowWidth) / 2,
            b() - (fLineArrowRectH - fLineArrowRectW) / 2);
          break;
        }
        case 90:  // :: Bent Up Arrow
        {
          // An upward arrow rising from a horizontal base along the bottom: the base runs from l()
          // to the arm, style 1 draws the head, and the path returns to l(), b().
          adj1 = getAdjustWidth(0.44f);
          float adj2 = getAdjustWidth(0.86f);
          float adj3 = getAdjustHeight(0.35f);
          svg = newPath(doc);
          float fLineArrowSpacing = h() / w();    // Ratio of H/W
          float fDV2W = w() - adj1;
          float fLineArrowWidth = fDV2W - (w() - adj2) * 2;    // Arm width
          float fLineArrowRectY = adj3;
          float fLineArrowRectX = h() - fLineArrowSpacing * fLineArrowWidth - fLineArrowRectY;
          sbBraceShape1.append('M').append(l()).append(',').append(t() + fLineArrowRectY
            + fLineArrowRectX).append('l').append(w()
            - (fDV2W + fLineArrowWidth) / 2).append(",0").append(drawArrowString(1, fLineArrowWidth, fDV2W, fLineArrowRectX, fLineArrowRectY)).append("l0,").append(fLineArrowSpacing * fLineArrowWidth).append(" L").append(lbs()).append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          setTextBox(l(), t() + fLineArrowRectY + fLineArrowRectX,
            r() - (fDV2W - fLineArrowWidth) / 2, b());
          break;
        }
        case 91:    // :: Bent Arrow
        {
          // The outer curve is an arc of radii adj1 and dWordY1 - adj2 from the left side up into
          // the right-pointing head; the inner curve comes back with radii fInnerRX and adj2
          // before dropping to b().
          adj1 = getAdjustWidth(0.7f);
          float adj2 = getAdjustHeight(0.14f, 2);
          svg = newPath(doc);
          float fRatio = w() / h();
          float dWordY1 = h() * 0.56f;
          float dWordHHeight = dWordY1 - adj2 * 2;
          float fHeadW = w() - adj1;
          float fZero = 0.0f;
          float dWordWidth = fRatio * dWordHHeight;
          float fOuterRX = adj1;
          float fOuterRY = dWordY1 - adj2;
          float fInnerRX = w() - dWordWidth - fHeadW;
          sbBraceShape1.append('M').append(lbs()).append(" L").append(
            l()).append(',').append(t() + dWordY1);
          sbBraceShape1.append(" A").append(fOuterRX).append(' ').append(
            fOuterRY).append(getArcString(0, 0, 1)).append(l() + adj1).append(' ').append(
            t() + dWordY1 - fOuterRY);
          sbBraceShape1.append(drawArrowString(4, dWordHHeight, dWordY1, fZero, fHeadW));
          sbBraceShape1.append(" A").append(fInnerRX).append(' ').append(
            adj2).append(getArcString(0, 0, 0)).append(l() + dWordWidth).append(' ').append(
            t() + dWordY1).append(" L").append(l() + dWordWidth).append(',').append(
            b()).append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          setTextBox(l() + adj1 - fHeadW / 2,
            t() + adj2,
            r() - fHeadW / 2,
            t() + adj2 + dWordHHeight);
          break;
        }
        case 93:    // :: Striped Right Arrow
        {
          // Two stripes, one of width w() / 32 and one twice as wide, separated by gaps, come
          // before the arrow body, which starts five stripe widths from l().
          adj1 = getAdjustWidth(0.75f);
          float adj2 = getAdjustHeight(0.25f, 2);
          float fStriplW = w() * 0.03125f;
          float fStriplH = h() - adj2 * 2;
          svg = newG(doc);
          Element eleStripl1 = newRect(doc);
          eleStripl1.setAttribute("x", mS(l()));
          eleStripl1.setAttribute("y", mS(t() + adj2));
          eleStripl1.setAttribute("width", mS(fStriplW));
          eleStripl1.setAttribute("height", mS(fStriplH));
          svg.appendChild(eleStripl1);
          Element eleStripl2 = newRect(doc);
          eleStripl2.setAttribute("x", mS(l() + fStriplW * 2));
          eleStripl2.setAttribute("y", mS(t() + adj2));
          eleStripl2.setAttribute("width", mS(fStriplW * 2));
          eleStripl2.setAttribute("height", mS(fStriplH));
          svg.appendChild(eleStripl2);
          Element eleMirror = newPath(doc);
          sbBraceShape1.append('M').append(
            l() + fStriplW * 5).append(',').append(t() + adj2).append(drawArrowString(4,
            h() - adj2 * 2, h(), adj1 - fStriplW * 5, w() - adj1)).append(" Z");
          eleMirror.setAttribute("d", sbBraceShape1.toString());
          svg.appendChild(eleMirror);
          setTextBox(l() + fStriplW * 5, t() + adj2, r() - (w() - adj1) / 2, b() - adj2);
          break;
        }
        case 94:    // :: Notched Right Arrow
        {
          // The notch point on the left matches the head's slope: its depth is (w() - adj1) scaled
          // by shaft thickness / h().
          adj1 = getAdjustWidth(0.75f);
          float adj2 = getAdjustHeight(0.25f, 2);
          svg = newPath(doc);
          sbBraceShape1.append('M').append(l()).append(',').append(t() + adj2).append(
            drawArrowString(4, h() - 2 * adj2, h(), adj1, w() - adj1)).append(" L");
          sbBraceShape1.append(l() + (w() - adj1) * (h() - 2 * adj2) / h()).append(',').append(
            y()).append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          setTextBox(l() + (w() - adj1) * (h() - 2 * adj2) / h(), t() + adj2, r() - (w() - adj1) / 2, b() - adj2);
          break;
        }
        case 95:    // :: Block Arc
        {
          svg = newPath(doc);
          // The first adjust value is the arc angle in 16.16 degrees, default 180. The outer arc
          // runs from the mirrored angle to dAngle with radii w() / 2 and that times h() / w();
          // the inner arc returns with radii adj1 and adj1 * h() / w(). br is the large-arc flag,
          // set for angles above 90 or between 0 and -90 degrees.
          double dAngleDegree = mAdjusted[0] ? mAdjustValue[0] / 65536.0 : 180.0;
          double dArrowAngle = dAngleDegree > 0.0 ? 180.0 - dAngleDegree : -180.0 - dAngleDegree;
          adj1 = getAdjustWidth(0.25f, 2);
          double dAngle = dAngleDegree * 0.017453292519943295;    // to radians
          dArrowAngle = dArrowAngle * 0.017453292519943295;
          double ARCA = w() / 2.0f;
          double ARCB = adj1;
          double ARCA2 = ARCA * h() / w();
          double ARCB2 = (double)adj1 * h() / w();
          double ARCC = x() + Math.cos(-dArrowAngle) * ARCA;
          double ARCD = x() + Math.cos(-dAngle) * ARCA;
          double ARCE = x() + Math.cos(-dAngle) * ARCB;
          double ARCF = x() + Math.cos(-dArrowAngle) * ARCB;
          double ARCG = y() + Math.sin(dArrowAngle) * ARCA2;
          double ARCH = y() + Math.sin(dAngle) * ARCA2;
          double ARCI = y() + Math.sin(dAngle) * ARCB2;
          double ARCJ = y() + Math.sin(dArrowAngle) * ARCB2;
          int br = dAngleDegree < 0.0 && dAngleDegree > -90.0 || dAngleDegree > 90.0 ? 1 : 0;
          sbBraceShape1.append('M').append(ARCC).append(',').append(ARCG).append(" A");
          sbBraceShape1.append(ARCA).append(',').append(ARCA2);
          sbBraceShape1.append(getArcString(0, br, 0)).append(ARCD).append(',').append(ARCH);
          sbBraceShape1.append(" L").append(ARCE).append(',').append(ARCI);
          sbBraceShape1.append(" A").append(ARCB).append(',').append(ARCB2);
          sbBraceShape1.append(getArcString(0, br, 1)).append(ARCF).append(',').append(
            ARCJ).append(" Z");
          svg.setAttribute("d", sbBraceShape1.toString());
          double dInsetX = 0.1464466f * w();
          double dInsetY = 0.1464466f * h();
          setTextBox(l() + dInsetX, t() + dInsetY, r() - dInsetX, y());
          break;
        }
        case 96:
        {    // :: Smiley Face
          // adj1 sets the mouth: its height is twice adj1's distance from 76% of h(), and the sign
          // chooses the sweep, so the mouth curves one way or the other.
          adj1 = getAdjustHeight(0.8f);
          svg = newG(doc);
          Element eleD1 = FOTemplate.createSVGElement(doc, "ellipse");
          eleD1.setAttribute("cx", mS(x()));
          eleD1.setAttribute("cy", mS(y()));
          eleD1.setAttribute("rx", mS(w() / 2));
          eleD1.setAttribute("ry", mS(h() / 2));
          svg.appendChild(eleD1);
          Element eleD2 = FOTemplate.createSVGElement(doc, "ellipse");
          double fDonutHoleX = w() * 0.35;
          double fDonutHoleY = h() * 0.35;
          double fDonutHoleW = w() * 0.05;
          double fDonutHoleH = h() * 0.05;
          eleD2.setAttribute("cx", mS(l() + fDonutHoleX));
          eleD2.setAttribute("cy", mS(t() + fDonutHoleY));
          eleD2.setAttribute("rx", mS(fDonutHoleW));
          eleD2.setAttribute("ry", mS(fDonutHoleH));
          setAdjustColor(eleD2, (float)0.8);
          // The eye ellipse is cloned before its cx is moved, so both eyes end up in the group.
          svg.appendChild(eleD2.cloneNode(true));
          eleD2.setAttribute("cx", mS(r() - fDonutHoleX));
          svg.appendChild(eleD2);
          // Mouth
          Element eleD2A = newPath(doc);
          float fDonutOLX = w() * 27 / 100;
          float dDonutHeight = (adj1 - h() * 76 / 100) * 2;
          double dDonutLength = (fDonutOLX / ((double)(dDonutHeight > 0 ? dDonutHeight : -dDonutHeight) / fDonutOLX)
                                 + (dDonutHeight > 0.0 ? dDonutHeight : -dDonutHeight)) * 0.5;
          sbBraceShape1.append('M').append(x() - fDonutOLX).append(',').append(
            t() + h() * 3 / 4 - dDonutHeight / 2);
          sbBraceShape1.append(" A").append(dDonutLength).append(',').append(
            dDonutLength).append(getArcString(0, 0, (dDonutHeight > 0 ? 0 : 1))).append(x() + fDonutOLX).append(
            ',').append(t() + h() * 74 / 100 - dDonutHeight / 2);
          eleD2A.setAttribute("d", sbBraceShape1.toString());
          svg.appendChild(eleD2A);
          double dInsetX = 0.1464466f * w();
          double dInsetY = 0.1464466f * h();
          setTextBox(l() + dInsetX, t() + dInsetY, r() - dInsetX, b() - dInsetY);
          break;
        }
        default:
          break;
        }
      }
      // Types 97 to 120 and then 121 to 188 are tried in the two helper methods, again only while
      // svg is still null; adj1 is passed as their last argument.
      if (svg == null)
      {
        svg = renderShape97_120(doc, sbBraceShape1, svg, adj1);
      }
      if (svg == null)
      {
        svg = renderShape121_188(doc, sbBraceShape1, svg, adj1);
      }
      // The pass result is stored, then svg and the buffer are reset, which is why each case can
      // assume both start empty.
      shape[iStylePass] = svg;
      svg = null;
      sbBraceShape1.setLength(0);
    }   // Stroke pass loop

    // Only the first pass decides: if it produced nothing, the shape is reported with a comment
    // node instead.
    svg = shape[0];
    if (svg != null)
    {
      // The first pass gets its stroke width adjustment and the full treatment (fill, then an
      // optional shadow around it) inside a new wrapper group appended to property.
      setStrokeWidthAdjust(lineStyleWidths[1]);
      applyPropertyAttributes(doc, svg, true, false);
      if (mFShadow)
        svg = createShadow(doc, svg);
      Element wrapper = newG(doc);
      property.appendChild(wrapper);
      wrapper.appendChild(svg);
      boolean bFill = false;
      // Later passes are stroked only. bFill flips each time a pass has an offset adjustment of 0
      // and stays as it is otherwise, and while it is set that pass strokes in the fill colour;
      // with offsets x, 0, y for three passes, the second and third both stroke in the fill
      // colour.
      for (int i = 1; i < shape.length; i++)
      {
        setStrokeWidthAdjust(lineStyleWidths[i * 2 + 1]);
        svg = shape[i];
        bFill ^= (lineStyleWidths[i * 2] == 0);
        applyPropertyAttributes(doc, svg, false, bFill);
        wrapper.appendChild(svg);
      }

      // The description may hold context tokens and shape text; parsing it now lets context
      // elements wrap the wrapper group and collects text nodes for drawText.
      String wzDescription =
        (String)getProperty("wzDescription");
      parseShapeContext(doc, property, wrapper, wzDescription);

      drawText(doc, wrapper, mInShapeText);
      wrapHyperlink(doc, wrapper);
      wrapper.setAttribute("xdofo:shape-id", String.valueOf(mShapeType));
    }
    else
    {
      property.appendChild(
        doc.createComment("Unsupported shape: " + this));
    }
    mCreatedRoot = svg;
    return property;
  }    // getTransformedSVG

  // ---------------------------------------------------------------------------


  /*
   * Builds the SVG elements and the text box bounds for the preset shapes
   * with type codes 97 to 120.
   */
  protected final Element renderShape97_120(XMLDocument doc, StringBuffer buf, Element cur, float lineWidth)
  {
    switch(mShapeType) {
    case 97:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      Element childG1 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG2 = RTFShapeSVGTranscoder.newPath(doc);

      float adjWidth = getAdjustWidth(0.125f);
      float delta = adjWidth/2f;
      float bdelta = adjWidth/4f;

      buf.append('M').append(x()).append(',').append(b()-adjWidth).
        append(" L").append(l()+delta).append(',').append(b()-adjWidth).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,0)).
        append(l()+delta).append(',').append(b()).
        append(" L").append(x()).append(',').append(b()).append(" Z");
      childG1.setAttribute("d",buf.toString());
      setAdjustColor(childG1, 0.8f);
      cur.appendChild(childG1);
      buf.setLength(0);

      buf.append('M').append(x()).append(',').append(b()-adjWidth).
        append(" L").append(l()+delta).append(',').append(b()-adjWidth).
        append(" A").append(bdelta).append(',').append(bdelta).append(getArcString(0,0,1)).
        append(l()+delta).append(',').append(b()-delta).
        append(" L").append(x()).append(',').append(b()-delta).append(" Z");
      childG2.setAttribute("d", buf.toString());
      cur.appendChild(childG2);

      childG1 = RTFShapeSVGTranscoder.newPath(doc);
      childG2 = RTFShapeSVGTranscoder.newPath(doc);

      buf.setLength(0);
      buf.append('M').append(l()+adjWidth).append(',').append(t()+delta);
      buf.append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,1)).
        append(l()+adjWidth+delta).append(',').append(t()).
        append(" L").append(r()-adjWidth).append(',').append(t()).
        append(" L").append(r()-adjWidth).append(',').append(b()-delta).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,1)).
        append(r()-delta-adjWidth).append(',').append(b()).
        append(" L").append(l()+delta).append(',').append(b()).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,0)).
        append(l()+adjWidth).append(',').append(b()-delta).append(" Z");
      childG1.setAttribute("d", buf.toString());
      cur.appendChild(childG1);

      buf.setLength(0);
      buf.append('M').append(x()).append(',').append(t()+delta).
        append(" L").append(l()+adjWidth+delta).append(',').append(t()+delta).
        append(" A").append(bdelta).append(',').append(bdelta).append(getArcString(0,0,0)).
        append(l()+adjWidth+delta).append(',').append(t()+adjWidth).
        append(" L").append(x()).append(',').append(t()+adjWidth).append(" Z");
      childG2.setAttribute("d", buf.toString());
      setAdjustColor(childG2, 0.8f);
      cur.appendChild(childG2);

      childG1 = RTFShapeSVGTranscoder.newPath(doc);

      buf.setLength(0);
      buf.append(" M").append(r()-delta).append(',').append(t()).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,1)).
        append(r()-delta).append(',').append(t()+adjWidth).
        append(" L").append(l()+adjWidth+delta).append(',').append(t()+adjWidth).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,0)).
        append(l()+adjWidth+delta).append(',').append(t()).append(" Z");
      childG1.setAttribute("d", buf.toString());
      cur.appendChild(childG1);

      setTextBox(l()+adjWidth, t()+adjWidth, r()-adjWidth, b()-adjWidth);
      break;
    }

    case 98:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      Element childG1 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG2 = RTFShapeSVGTranscoder.newPath(doc);

      float adjWidth = getAdjustHeight(1f/8f);
      float delta = adjWidth/2f;
      float bdelta = adjWidth/4f;

      buf.append('M').append(r()).append(',').append(y()).
        append(" L").append(r()).append(',').append(t()+delta).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,0)).
        append(r()-adjWidth).append(',').append(t()+delta).
        append(" L").append(r()-adjWidth).append(',').append(y()).append(" Z");
      childG1.setAttribute("d",buf.toString());
      setAdjustColor(childG1, 0.8f);
      cur.appendChild(childG1);
      buf.setLength(0);

      buf.append('M').append(r()-delta).append(',').append(y()).
        append(" L").append(r()-delta).append(',').append(t()+delta).
        append(" A").append(bdelta).append(',').append(bdelta).append(getArcString(0,0,1)).
        append(r()-adjWidth).append(',').append(t()+delta).
        append(" L").append(r()-adjWidth).append(',').append(y()).
        append(" Z");
      childG2.setAttribute("d", buf.toString());
      cur.appendChild(childG2);

      childG1 = RTFShapeSVGTranscoder.newPath(doc);
      childG2 = RTFShapeSVGTranscoder.newPath(doc);

      buf.setLength(0);
      buf.append('M').append(l()+delta).append(',').append(t()+adjWidth);
      buf.append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,0)).
        append(l()).append(',').append(t()+adjWidth+delta).
        append(" L").append(l()).append(',').append(b()-adjWidth).
        append(" L").append(r()-delta).append(',').append(b()-adjWidth).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,0)).
        append(r()).append(',').append(b()-adjWidth-delta).
        append(" L").append(r()).append(',').append(t()+delta).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,1)).
        append(r()-delta).append(',').append(t()+adjWidth).append(" Z");
      childG1.setAttribute("d", buf.toString());
      cur.appendChild(childG1);

      buf.setLength(0);
      buf.append('M').append(l()+adjWidth).append(',').append(y()).
        append(" L").append(l()+adjWidth).append(',').append(t()+delta+adjWidth).
        append(" A").append(bdelta).append(',').append(bdelta).append(getArcString(0,0,0)).
        append(l()+delta).append(',').append(t()+delta+adjWidth).
        append(" L").append(l()+delta).append(',').append(y()).append(" Z");
      childG2.setAttribute("d", buf.toString());
      setAdjustColor(childG2,0.8f);
      cur.appendChild(childG2);

      childG1 = RTFShapeSVGTranscoder.newPath(doc);

      buf.setLength(0);
      buf.append(" M").append(l()+adjWidth).append(',').append(t()+adjWidth+delta).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,1)).
        append(l()).append(',').append(t()+adjWidth+delta).
        append(" L").append(l()).append(',').append(b()-delta).
        append(" A").append(delta).append(',').append(delta).append(getArcString(0,0,0)).
        append(l()+adjWidth).append(',').append(b()-delta).append(" Z");
      childG1.setAttribute("d", buf.toString());
      cur.appendChild(childG1);

      setTextBox(l()+adjWidth, t()+adjWidth, r()-adjWidth, b()-adjWidth);
      break;
    }

    case 99:
    case 100:
    {
      // a type 100 shape with its own vertices is drawn as a free-form path
      if (mShapeType == 100 && getProperty("pVerticies") != null) {
        cur = RTFShapeSVGTranscoder.newG(doc);
        Element t = RTFShapeSVGTranscoder.newPath(doc);
        t.setAttribute("d", createFreeformPath(true));
        cur.appendChild(t);
        break;
      }

      final float dw = w()/2f-getAdjustWidth(0.25f, 3);
      float hwRatio = h()/w();
      cur = RTFShapeSVGTranscoder.newPath(doc);
      final float adj3_w = dw+w()*0.25f;

      final float ely = adj3_w*hwRatio/2f;

      float adj1 = 0;
      if(mAdjusted[1])
        adj1 = mAdjustValue[1]/65536f;
      float adj2 = 180f;
      if(mAdjusted[0])
        adj2 = mAdjustValue[0]/65536f;
      float adj2_m_adj1 = adj1 < adj2 ? adj1+360.0f-adj2 : adj1-adj2;
      float idx = w()/2f-dw;
      float idy = idx*hwRatio;

      float elcx = w()/2f;
      float elcy = h()/2f;
      double chorda_x = x();
      double chorda_y = y();

      // angles used.
      double angle_adj1 = -0.017453292519943295*adj1;
      double angle_adj2 = -0.017453292519943295*adj2;
      double angle_adj2_m_adj1 = 0.017453292519943295*adj2_m_adj1;

      double lx1  = chorda_x+(idx-(adj3_w-dw)/2.0)*Math.cos(angle_adj1);
      double lxo1 = chorda_x+idx*Math.cos(angle_adj1);
      double lxc1 = chorda_x+elcx*Math.cos(angle_adj1);
      double lx2  = chorda_x+(elcx+(adj3_w-dw)/2.0)*Math.cos(angle_adj1);
      double lx1_2 = (lx1+lx2)/2 + ely*Math.sin(angle_adj1);

      double rxo2 = chorda_x+idx*Math.cos(angle_adj2);
      double rxc2 = chorda_x+elcx*Math.cos(angle_adj2);

      double ty1 = chorda_y-(idy-(adj3_w-dw)/2.0)*Math.sin(angle_adj1);
      double tyo1 = chorda_y-idy*Math.sin(angle_adj1);
      double tyc1 = chorda_y-elcy*Math.sin(angle_adj1);
      double ty2 = chorda_y-(elcy+(adj3_w-dw)/2.0)*Math.sin(angle_adj1);
      double ty1_2 = (ty1+ty2)/2 + ely*Math.cos(angle_adj1);

      double byo2 = chorda_y-idy*Math.sin(angle_adj2);
      double byc2 = chorda_y-elcy*Math.sin(angle_adj2);

      buf.append('M').append(f2s(lxc1)).append(',').append(f2s(tyc1)).
        append(" L").append(f2s(lx2)).append(',').append(f2s(ty2)).
        append(" L").append(f2s(lx1_2)).append(',').append(f2s(ty1_2)).
        append(" L").append(f2s(lx1)).append(',').append(f2s(ty1)).
        append(" L").append(f2s(lxo1)).append(',').append(f2s(tyo1)).
        append(" A").append(idx).append(' ').append(idy).append(getArcString(0,angle_adj2_m_adj1>Math.PI?1:0,0)).
        append(f2s(rxo2)).append(' ').append(f2s(byo2)).
        append(" L").append(f2s(rxc2)).append(',').append(f2s(byc2)).
        append(" A").append(elcx).append(' ').append(elcy).append(getArcString(0,angle_adj2_m_adj1>Math.PI?1:0,1)).
        append(f2s(lxc1)).append(' ').
        append(f2s(tyc1)).
        append(" Z");
      cur.setAttribute("d", buf.toString());
      mLineJoin = "miter";

      double cdx = w()*0.1464466f, cdy = h()*0.1464466f;
      setTextBox(l()+cdx,t()+cdy,r()-cdx,b()-cdy);
      break;
    }

    case 101:
    {
      cur = RTFShapeSVGTranscoder.newPath(doc);
      float cgdx1 = w()/7f, cgdy1 = h()/7f;
      float cgdx2 = cgdx1*4, cgdx3 = cgdx1*2, cgdx4 = cgdx1*3;
      float cgdy2 = h()/4f, cgdy3 = 0, cgdy4 = h()*0.4f;
      float lx = l(), ty = t()+cgdy4;
      buf.append('M').append(lbs()).append(" L").append(lx).append(',').
        append(ty).append(" A").append(cgdx4).append(' ').append(cgdy4).append(getArcString(0,0,1)).append(l()+cgdx1*6).append(' ').append(ty).
        append(drawArrowString(2, cgdx3, cgdx2, cgdy3, cgdy2)).
        append(" A").append(cgdx1).append(' ').append(cgdy1).append(getArcString(0,0,0)).append(l()+cgdx1*2).append(' ').append(ty).
        append(" L").append(l()+cgdx1*2).append(',').
        append(b()).append(" Z");
      cur.setAttribute("d", buf.toString());
      mLineJoin = "miter";

      setTextBox(l(), ty, l()+cgdx3, b());
      break;
    }

    case 102:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      float adjHg = getAdjustHeight(0.6f);
      float adjHg2 = getAdjustHeight(0.9f,2);
      float adjWidth = getAdjustWidth(2f/3f,3);
      Element childG1 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG2 = RTFShapeSVGTranscoder.newPath(doc);
      cur.appendChild(childG1);
      cur.appendChild(childG2);

      setAdjustColor(childG1, 0.8f);
      float cgdx1 = adjHg2-adjHg-(h()-adjHg2);
      float cgdy1 = h()-adjHg;
      float cgdx2 = w(); // ellipse x-radius
      float cgdy2 = (h() - (adjHg2-adjHg))/2f; // ellipse y-radius

      float ty = t() + cgdy2;
      double rdx = l()+adjWidth;
      double rdy = ty+cgdy2*Math.sin(Math.acos((double)(cgdx2-adjWidth)/cgdx2));

      buf.append('M').append(l()).append(',').append(ty).
        append(" A").append(cgdx2).append(' ').append(cgdy2).append(getArcString(0,0,1)).append(r()).append(' ').append(t()).
        append(" L").append(r()).append(',').append(t()+cgdx1).
        append(" A").append(cgdx2).append(' ').append(cgdy2).append(getArcString(0,0,0)).append(l()).append(' ').append(ty+cgdx1).append(" Z");
      childG1.setAttribute("d", buf.toString());

      buf.setLength(0);
      buf.append('M').append(l()).append(',').append(ty).
        append(" A").append(cgdx2).append(' ').append(cgdy2).append(getArcString(0,0,0)).append(rdx).append(' ').append(rdy).
        append(" l0,").append(-(cgdy1-cgdx1)/2f).
        append(" L").append(r()).append(',').append(b()-cgdy1/2f).
        append(" L").append(rdx).append(',').append(rdy+cgdx1+(cgdy1-cgdx1)/2f).
        append(" l0,").append(-(cgdy1-cgdx1)/2f).
        append(" A").append(cgdx2).append(' ').append(cgdy2).append(getArcString(0,0,1)).append(l()).append(' ').append(ty+cgdx1).
        append(" Z");

      childG2.setAttribute("d", buf.toString());
      double tx = cgdx2*0.06f;
      double tdy = cgdy2*0.65798f;

      setTextBox(l()+tx,t()+tdy,r()-tx,b()-tdy-(cgdy1-cgdx1)/2f);
      break;
    }

    case 103:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      float adjHg = getAdjustHeight(0.6f);
      float adjHg2 = getAdjustHeight(0.9f,2);
      float adjWidth = getAdjustWidth(1f/3f,3);

      Element childG1 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG2 = RTFShapeSVGTranscoder.newPath(doc);
      cur.appendChild(childG1);
      cur.appendChild(childG2);

      setAdjustColor(childG1, 0.8f);
      float cgdx1 = adjHg2-adjHg-(h()-adjHg2);
      float cgdy1 = h()-adjHg;
      float cgdx2 = w(); // ellipse x-radius
      float cgdy2 = (h() - (adjHg2-adjHg))/2f; // ellipse y-radius

      float ty = t() + cgdy2;
      double rdx = l()+adjWidth;
      double rdy = ty+cgdy2*Math.sin(Math.acos((double)(cgdx2-(w()-adjWidth))/cgdx2));

      buf.append('M').append(r()).append(',').append(ty).
        append(" A").append(cgdx2).append(' ').append(cgdy2).append(getArcString(0,0,0)).append(l()).append(' ').append(t()).
        append(" L").append(l()).append(',').append(t()+cgdx1).
        append(" A").append(cgdx2).append(' ').append(cgdy2).append(getArcString(0,0,1)).append(r()).append(' ').append(ty+cgdx1).append(" Z");
      childG1.setAttribute("d", buf.toString());

      buf.setLength(0);
      buf.append('M').append(r()).append(',').append(ty).
        append(" A").append(cgdx2).append(' ').append(cgdy2).append(getArcString(0,0,1)).append(rdx).append(' ').append(rdy).
        append(" l0,").append(-(cgdy1-cgdx1)/2f).
        append(" L").append(l()).append(',').append(b()-cgdy1/2f).
        append(" L").append(rdx).append(',').append(rdy+cgdx1+(cgdy1-cgdx1)/2f).
        append(" l0,").append(-(cgdy1-cgdx1)/2f).
        append(" A").append(cgdx2).append(' ').append(cgdy2).append(getArcString(0,0,0)).append(r()).append(' ').append(ty+cgdx1).
        append(" Z");

      childG2.setAttribute("d", buf.toString());

      mLineJoin = "miter";

      double tx = cgdx2*0.06f;
      double tdy = cgdy2*0.65798f;

      setTextBox(l()+tx,t()+tdy,r()-tx,b()-tdy-(cgdy1-cgdx1)/2f);
      break;
    }

    case 104:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      float adjWd = getAdjustWidth(0.6f);
      float adjWd2 = getAdjustWidth(0.9f,2);
      float adjHeight = getAdjustHeight(1f/3f,3);

      Element childG1 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG2 = RTFShapeSVGTranscoder.newPath(doc);
      cur.appendChild(childG1);
      cur.appendChild(childG2);

      setAdjustColor(childG1, 0.8f);
      float cgdx1 = adjWd2-adjWd-(w()-adjWd2);
      float cgdx2 = w()-adjWd;
      float cgdx3 = (w()-(adjWd2-adjWd))/2f; // ellipse x-radius
      float cgdy2 = h(); // ellipse y-radius

      float rx = l()+cgdx3;
      double cgdy1 = t()+adjHeight;
      double ry = rx+cgdx3*Math.sin(Math.acos((double)(cgdy2-(h()-adjHeight))/cgdy2));

      buf.append('M').append(rx).append(',').append(b()).
        append(" A").append(cgdx3).append(' ').append(cgdy2).append(getArcString(0,0,1)).append(l()).append(' ').append(t()).
        append(" L").append(l()+cgdx1).append(',').append(t()).
        append(" A").append(cgdx3).append(' ').append(cgdy2).append(getArcString(0,0,0)).append(rx+cgdx1).append(' ').append(b()).
        append(" Z");
      childG1.setAttribute("d", buf.toString());

      buf.setLength(0);
      buf.append('M').append(rx).append(',').append(b()).
        append(" A").append(cgdx3).append(' ').append(cgdy2).append(getArcString(0,0,0)).append(ry).append(' ').append(cgdy1).
        append(" l").append(-(cgdx2-cgdx1)/2f).append(",").append(0).
        append(" L").append(r()-cgdx2/2f).append(',').append(t()).
        append(" L").append(ry+cgdx1+(cgdx2-cgdx1)/2f).append(',').append(cgdy1).
        append(" l").append(-(cgdx2-cgdx1)/2f).append(",").append(0).
        append(" A").append(cgdx3).append(' ').append(cgdy2).append(getArcString(0,0,1)).append(rx+cgdx1).append(' ').append(b()).
        append(" Z");

      childG2.setAttribute("d", buf.toString());
      mLineJoin = "miter";

      double tx = cgdx3*0.5;
      double tdy = cgdy2*0.134f;
      setTextBox(l()+tx,t()+tdy,r()-tx-(cgdx2-cgdx1)/2f,b()-tdy);
      break;
    }

    case 105:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      float adjWd = getAdjustWidth(0.6f);
      float adjWd2 = getAdjustWidth(0.9f,2);
      float adjHeight = getAdjustHeight(2f/3f,3);

      Element childG1 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG2 = RTFShapeSVGTranscoder.newPath(doc);
      cur.appendChild(childG1);
      cur.appendChild(childG2);

      setAdjustColor(childG1, 0.8f);
      float cgdx1 = adjWd2-adjWd-(w()-adjWd2);
      float cgdx2 = w()-adjWd;
      float cgdx3 = (w()-(adjWd2-adjWd))/2f; // ellipse x-radius
      float cgdy2 = h(); // ellipse y-radius

      float rx = l()+cgdx3;
      double cgdy1 = t()+adjHeight;
      double ry = rx+cgdx3*Math.sin(Math.acos((double)(cgdy2-adjHeight)/cgdy2));

      buf.append('M').append(rx).append(',').append(t()).
        append(" A").append(cgdx3).append(' ').append(cgdy2).append(getArcString(0,0,0)).append(l()).append(' ').append(b()).
        append(" L").append(l()+cgdx1).append(',').append(b()).
        append(" A").append(cgdx3).append(' ').append(cgdy2).append(getArcString(0,0,1)).append(rx+cgdx1).append(' ').append(t()).
        append(" Z");
      childG1.setAttribute("d", buf.toString());

      buf.setLength(0);
      buf.append('M').append(rx).append(',').append(t()).
        append(" A").append(cgdx3).append(' ').append(cgdy2).append(getArcString(0,0,1)).append(ry).append(' ').append(cgdy1).
        append(" l").append(-(cgdx2-cgdx1)/2f).append(",").append(0).
        append(" L").append(r()-cgdx2/2f).append(',').append(b()).
        append(" L").append(ry+cgdx1+(cgdx2-cgdx1)/2f).append(',').append(cgdy1).
        append(" l").append(-(cgdx2-cgdx1)/2f).append(",").append(0).
        append(" A").append(cgdx3).append(' ').append(cgdy2).append(getArcString(0,0,0)).append(rx+cgdx1).append(' ').append(t()).
        append(" Z");
      childG2.setAttribute("d", buf.toString());
      mLineJoin = "miter";

      double tx = cgdx3*0.5f;
      double tdy = cgdy2*0.134f;
      setTextBox(l()+tx,t()+tdy,r()-tx-(cgdx2-cgdx1)/2f,b()-tdy);
      break;
    }

    case 106:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      // first pass fills the outline without stroke, second pass strokes it without fill
      for(int j=0;j<2;j++){
        Element childG1 = RTFShapeSVGTranscoder.newPath(doc);
        double currx, curry;
        double cdx = w()*SHP_CLOUD_CALLOUT_POINTS[0];
        double cdy = h()*SHP_CLOUD_CALLOUT_POINTS[1];

        buf.append(" M").append(l()+cdx).append(',').append(t()+cdy);

        String cmdStr = j>0?" M":" L";
        for(int i=0; i<SHP_CLOUD_CALLOUT_POINTS.length; i+=6) {
          double x1 = w()*SHP_CLOUD_CALLOUT_POINTS[i], y1 = h()*SHP_CLOUD_CALLOUT_POINTS[i+1];
          double x2 = w()*SHP_CLOUD_CALLOUT_POINTS[i+2], y2 = h()*SHP_CLOUD_CALLOUT_POINTS[i+3];
          float control_ect = SHP_CLOUD_CALLOUT_POINTS[i+4], control_offset = w()*control_ect*SHP_CLOUD_CALLOUT_POINTS[i+5];
          double thita1 = Math.atan((y2-y1)/(x2-x1));
          float normferMod = x2>x1?1f:-1f;
          // first control point
          double cx = x1+control_offset*Math.sin(thita1)*normferMod, cy = y1-control_offset*Math.cos(thita1)*normferMod;
          // second control point
          double cx2 = x2+control_offset*Math.sin(thita1)*normferMod, cy2 = y2-control_offset*Math.cos(thita1)*normferMod;
          double cdx2 = cx2-cx;
          double cdy2 = cy2-cy;
          buf.append(cmdStr).append(l()+x1).append(',').append(t()+y1).append(" C").
            append(l()+(cx+cdx2/8.)).append(',').append(t()+(cy+cdy2/8.)).append(' '). // first cubic control point
            append(l()+(cx2-cdx2/8.)).append(',').append(t()+(cy2-cdy2/8.)).append(' '). // second cubic control point
            append(l()+(x2)).append(',').append(t()+(y2));
        } // for all point.

        // back at the first point, so close the path.
        currx = l()+w()*SHP_CLOUD_CALLOUT_POINTS[0];
        curry = t()+h()*SHP_CLOUD_CALLOUT_POINTS[1];
        buf.append(" M").append(currx).append(',').append(curry);
        buf.append(" Z");
        childG1.setAttribute("d", buf.toString());
        buf.setLength(0);
        if(j==0) {
          childG1.setAttribute("stroke","none");
        } else {
          childG1.setAttribute("fill","none");
        }
        cur.appendChild(childG1);
      }

      // draw the thought balloons.
      double thoughtBalloonCX = l()+getAdjustWidth(1f/16);
      double thoughtBalloonCY = t()+getAdjustHeight(19f/16,2);
      double thoughtBalloonThita1 = Math.atan((thoughtBalloonCY-y())/
                                              (thoughtBalloonCX-x()));

      float thoughtBalloonDX = thoughtBalloonCX>x()?1f:-1f;
      double thoughtBalloonX = x()+w()*Math.cos(thoughtBalloonThita1)/2.*thoughtBalloonDX;
      double thoughtBalloonY = y()+h()*Math.sin(thoughtBalloonThita1)/2.*thoughtBalloonDX;

      for (int i=0; i<SHP_CLOUD_CALLOUT_RADIUS.length; i+=2) {
        Element childG2 = FOTemplate.createSVGElement(doc, "ellipse");
        double currx, curry;
        childG2.setAttribute("rx",RTFShapeProperties.mS(w()*SHP_CLOUD_CALLOUT_RADIUS[i]));
        childG2.setAttribute("ry",RTFShapeProperties.mS(h()*SHP_CLOUD_CALLOUT_RADIUS[i]));
        // set center

        currx = thoughtBalloonX+(thoughtBalloonCX-thoughtBalloonX)*SHP_CLOUD_CALLOUT_RADIUS[i+1];
        curry = thoughtBalloonY+(thoughtBalloonCY-thoughtBalloonY)*SHP_CLOUD_CALLOUT_RADIUS[i+1];

        childG2.setAttribute("cx",RTFShapeProperties.mS(currx));
        childG2.setAttribute("cy",RTFShapeProperties.mS(curry));

        cur.appendChild(childG2);
      }

      setTextBox(l()+w()*0.125f,t()+h()*0.1666667f,r()-w()*0.21875f,b()-h()*0.2083333f);
      break;
    }

    case 107:
    {
      float dw = getAdjustWidth(0.25f);
      float dh = getAdjustHeight(0.25f,2);
      float bt = h()-getAdjustHeight(0.875f,3);
      float ldx = w()/8f;
      float ldy = h()/8f;
      cur = RTFShapeSVGTranscoder.newG(doc);
      Element childG1 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG2 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG3 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG4 = RTFShapeSVGTranscoder.newPath(doc);

      buf.append('M').append(l()+dw).append(',').append(t()+ldy).
        append(" L").append(l()+dw+ldx).append(',').append(t()+ldy).
        append(" L").append(l()+dw+ldx).append(',').append(y()).
        append(" L").append(l()+dw).append(',').append(y()).
        append(" Z");
      childG1.setAttribute("d", buf.toString());

      setAdjustColor(childG1, 0.8f);

      buf.setLength(0);
      buf.append('M').append(r()-dw).append(',').append(t()+ldy).
        append(" L").append(r()-dw-ldx).append(',').append(t()+ldy).
        append(" L").append(r()-dw-ldx).append(',').append(y()).
        append(" L").append(r()-dw).append(',').append(y()).
        append(" Z");
      childG2.setAttribute("d", buf.toString());
      setAdjustColor(childG2, 0.8f);

      buf.setLength(0);

      double dy = ldy/(1f-Math.cos(2*Math.atan(ldy/(w()/2.0))));
      double arc_wy = bt/(1f-Math.cos(2*Math.atan(bt/(w()/2.0))));
      double arc_wx = arc_wy*(1f-Math.cos(Math.asin((w()/2f-dw)/arc_wy)));
      double ady = ldy-dy*(1f-Math.cos(Math.asin(w()/2.0*0.75/dy)));
      buf.append('M').append(lts()).
        append(" A").append(dy).append(',').append(dy).append(getArcString(0,0,0)).append(l()+dw+ldx).append(',').append(t()+ldy).
        append(" L").append(l()+dw).append(',').append(t()+dh-arc_wx).
        append(" L").append(l()+dw).append(',').append(y()).
        append(" L").append(r()-dw).append(',').append(y()).
        append(" L").append(r()-dw).append(',').append(t()+dh-arc_wx).
        append(" L").append(r()-dw-ldx).append(',').append(t()+ldy).
        append(" A").append(dy).append(',').append(dy).append(getArcString(0,0,0)).append(rts()).
        append(" L").append(r()-ldx).append(',').append(y()-dh/2f+ady).
        append(" L").append(r()).append(',').append(b()-dh).
        append(" A").append(dy).append(',').append(dy).append(getArcString(0,0,1)).append(l()).append(',').append(b()-dh).
        append(" L").append(l()+ldx).append(',').append(y()-dh/2f+ady).
        append(" Z");
      childG3.setAttribute("d", buf.toString());

      buf.setLength(0);
      buf.append('M').append(l()+dw).append(',').append(t()+dh-arc_wx).
        append(" A").append(arc_wy).append(',').append(arc_wy).append(getArcString(0,0,0)).append(r()-dw).append(',').append(t()+dh-arc_wx).
        append(" L").append(r()-dw).append(',').append(b()-arc_wx).
        append(" A").append(arc_wy).append(',').append(arc_wy).append(getArcString(0,0,1)).append(l()+dw).append(',').append(b()-arc_wx).
        append(" Z");
      childG4.setAttribute("d", buf.toString());


      cur.appendChild(childG1);
      cur.appendChild(childG2);
      cur.appendChild(childG3);
      cur.appendChild(childG4);
      setTextBox(l()+dw, t()+dh, r()-dw, b()-arc_wx);

      break;
    }

    case 108:
    {
      float dw = getAdjustWidth(0.25f);
      float bt = h()-getAdjustHeight(0.75f,2);
      float dh = getAdjustHeight(0.125f,3);
      float ldx = w()/8f;
      float ldy = h()/8f;
      cur = RTFShapeSVGTranscoder.newG(doc);
      Element childG1 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG2 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG3 = RTFShapeSVGTranscoder.newPath(doc);
      Element childG4 = RTFShapeSVGTranscoder.newPath(doc);

      buf.append('M').append(l()+dw).append(',').append(b()-ldy).
        append(" L").append(l()+dw+ldx).append(',').append(b()-ldy).
        append(" L").append(l()+dw+ldx).append(',').append(y()).
        append(" L").append(l()+dw).append(',').append(y()).
        append(" Z");
      childG1.setAttribute("d", buf.toString());

      setAdjustColor(childG1, 0.8f);
      buf.setLength(0);

      buf.append('M').append(r()-dw).append(',').append(b()-ldy).
        append(" L").append(r()-dw-ldx).append(',').append(b()-ldy).
        append(" L").append(r()-dw-ldx).append(',').append(y()).
        append(" L").append(r()-dw).append(',').append(y()).
        append(" Z");
      childG2.setAttribute("d", buf.toString());
      setAdjustColor(childG2, 0.8f);

      buf.setLength(0);

      double dy = ldy/(1f-Math.cos(2*Math.atan(ldy/(w()/2.0))));
      double arc_wy = dh/(1f-Math.cos(2*Math.atan(dh/(w()/2.0))));
      double arc_wx = arc_wy*(1f-Math.cos(Math.asin((w()/2f-dw)/arc_wy)));
      double ady = ldy-dy*(1f-Math.cos(Math.asin(w()/2.0*0.75/dy)));
      buf.append('M').append(lbs()).
        append(" A").append(dy).append(',').append(dy).append(getArcString(0,0,1)).append(l()+dw+ldx).append(',').append(b()-ldy).
        append(" L").append(l()+dw).append(',').append(b()-bt+arc_wx).
        append(" L").append(l()+dw).append(',').append(y()).
        append(" L").append(r()-dw).append(',').append(y()).
        append(" L").append(r()-dw).append(',').append(b()-bt+arc_wx).
        append(" L").append(r()-dw-ldx).append(',').append(b()-ldy).
        append(" A").append(dy).append(',').append(dy).append(getArcString(0,0,1)).append(rbs()).
        append(" L").append(r()-ldx).append(',').append(y()+bt/2f-ady).
        append(" L").append(r()).append(',').append(t()+bt).
        append(" A").append(dy).append(',').append(dy).append(getArcString(0,0,0)).append(l()).append(',').append(t()+bt).
        append(" L").append(l()+ldx).append(',').append(y()+bt/2f-ady).
        append(" Z");
      childG3.setAttribute("d", buf.toString());

      buf.setLength(0);
      buf.append('M').append(l()+dw).append(',').append(b()-bt+arc_wx).
        append(" A").append(arc_wy).append(',').append(arc_wy).append(getArcString(0,0,1)).append(r()-dw).append(',').append(b()-bt+arc_wx).
        append(" L").append(r()-dw).append(',').append(t()+arc_wx).
        append(" A").append(arc_wy).append(',').append(arc_wy).append(getArcString(0,0,0)).append(l()+dw).append(',').append(t()+arc_wx).
        append(" Z");
      childG4.setAttribute("d", buf.toString());


      cur.appendChild(childG1);
      cur.appendChild(childG2);
      cur.appendChild(childG3);
      cur.appendChild(childG4);
      setTextBox(l()+dw, t()+arc_wx, r()-dw, b()-bt);

      break;
    }

    case 109:
      cur = RTFShapeSVGTranscoder.newRect(doc);
      cur.setAttribute("x", RTFShapeProperties.mS(l()));
      cur.setAttribute("y", RTFShapeProperties.mS(t()));
      cur.setAttribute("width", RTFShapeProperties.mS(w()));
      cur.setAttribute("height", RTFShapeProperties.mS(h()));
      mLineJoin = "miter";
      setTextBox(l(), t(), r(), b());
      break;

    case 110:
    {
      cur = RTFShapeSVGTranscoder.newPath(doc);
      buf.append('M').append(x()).append(',').append(t()).
        append(" L").append(r()).append(',').append(y()).
        append(" L").append(x()).append(',').append(b()).
        append(" L").append(l()).append(',').append(y()).
        append(" Z");
      cur.setAttribute("d", buf.toString());
      mLineJoin = "miter";
      setTextBox(l()+w()/4f, t()+h()/4f, r()-w()/4f, b()-h()/4f);
      break;
    }

    case 111:
    {
      float dw = getAdjustWidth(1f/5f);
      cur = RTFShapeSVGTranscoder.newPath(doc);
      buf.append('M').append(l()+dw).append(',').append(t()).
        append(" L").append(rts()).
        append(" L").append(r()-dw).append(',').append(b()).
        append(" L").append(lbs()).
        append(" Z");
      cur.setAttribute("d", buf.toString());
      setTextBox(l()+dw,t(),r()-dw,b());
      break;
    }

    case 112:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      Element childG1 = FOTemplate.createSVGElement(doc, "rect");
      childG1.setAttribute("x", RTFShapeProperties.mS(l()));
      childG1.setAttribute("y", RTFShapeProperties.mS(t()));
      childG1.setAttribute("width", RTFShapeProperties.mS(w()));
      childG1.setAttribute("height", RTFShapeProperties.mS(h()));
      cur.appendChild(childG1);

      Element childG2 = FOTemplate.createSVGElement(doc, "line");
      float dw = w()/8f;
      childG2.setAttribute("x1",RTFShapeProperties.mS(l()+dw));
      childG2.setAttribute("x2",RTFShapeProperties.mS(l()+dw));
      childG2.setAttribute("y1",RTFShapeProperties.mS(t()));
      childG2.setAttribute("y2",RTFShapeProperties.mS(b()));

      // the second line is a copy of the first one moved to the right side
      Element childG3 = (Element)childG2.cloneNode(true);
      childG3.setAttribute("x1",RTFShapeProperties.mS(r()-dw));
      childG3.setAttribute("x2",RTFShapeProperties.mS(r()-dw));

      cur.appendChild(childG1);
      cur.appendChild(childG2);
      cur.appendChild(childG3);
      setTextBox(l()+dw,t(),r()-dw,b());
      break;
    }

    case 113:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      Element childG1 = FOTemplate.createSVGElement(doc, "rect");
      childG1.setAttribute("x", RTFShapeProperties.mS(l()));
      childG1.setAttribute("y", RTFShapeProperties.mS(t()));
      childG1.setAttribute("width", RTFShapeProperties.mS(w()));
      childG1.setAttribute("height", RTFShapeProperties.mS(h()));
      cur.appendChild(childG1);

      Element childG2 = FOTemplate.createSVGElement(doc, "line");
      float dw = w()*3f/16f;
      childG2.setAttribute("x1",RTFShapeProperties.mS(l()+dw));
      childG2.setAttribute("x2",RTFShapeProperties.mS(l()+dw));
      childG2.setAttribute("y1",RTFShapeProperties.mS(t()));
      childG2.setAttribute("y2",RTFShapeProperties.mS(b()));

      Element childG3 = FOTemplate.createSVGElement(doc, "line");
      childG3.setAttribute("x1",RTFShapeProperties.mS(l()));
      childG3.setAttribute("x2",RTFShapeProperties.mS(r()));
      childG3.setAttribute("y1",RTFShapeProperties.mS(t()+dw));
      childG3.setAttribute("y2",RTFShapeProperties.mS(t()+dw));

      cur.appendChild(childG1);
      cur.appendChild(childG2);
      cur.appendChild(childG3);
      setTextBox(l()+dw,t()+dw,r(),b());
      break;
    }

    case 114:
    {
      cur = RTFShapeSVGTranscoder.newPath(doc);
      float dy1 = h()/5f;
      double or_x_1 = r()    ; double or_y_1 = b()-dy1;
      double or_x_2 = x()    ; double or_y_2 = b()-dy1/2f;
      double or_x_3 = l();

      buf.append('M').append(lts()).append(" L").append(rts()).append(" L").
        append(or_x_1).append(',').append(or_y_1).append(" C").
        append((or_x_1+or_x_2)/2.).append(' ').append(or_y_1).append(' ').
        append(or_x_2).append(' ').append(or_y_2).append(' ').append(or_x_2).append(' ').append(or_y_2).append(" C").
        append((or_x_2+or_x_3)/2.).append(' ').append(or_y_2+dy1*0.66667).append(' ').
        append((or_x_2+or_x_3)/2.).append(' ').append(or_y_2+dy1*0.66667).append(' ').
        append(or_x_3).append(' ').append(or_y_2)
        .append(" Z");
      cur.setAttribute("d", buf.toString());

      setTextBox(l(),t(),r(),b()-dy1);
      break;
    }

    case 115:
    {
      cur = RTFShapeSVGTranscoder.newG(doc);
      float coll_outter_w = 0.08f*w();    // 8% of w()
      float coll_out_h  = 0.08f*h();
      float coll_contract_h = (h()-2f*coll_out_h)/5f;
      for(float i=0; i<3; i++) {
        double col_rx,col_ry;
        col_rx = (double)r()-i*coll_outter_w;
        col_ry = b()-coll_contract_h-(2f-i)*coll_out_h;

        double mycollatex = (double)x()-i*coll_outter_w/2f;
        double mycollatey = b()-coll_contract_h/2f-(2f-i)*coll_out_h;

        double col_lx, col_ly;
        col_lx = (double)l()+(2f-i)*coll_outter_w;
        col_ly = mycollatey;

        Element shpColItem = newPath(doc);
        buf.append('M').append(l()+(2f-i)*coll_outter_w).append(',').append(t()+i*coll_out_h).
          append(" L").append(r()-i*coll_outter_w).append(',').append(t()+i*coll_out_h).
          append(" L").append(col_rx).append(',').append(col_ry).
          append(" C").append((col_rx+mycollatex)/2.).append(' ').append(col_ry).
          append(' ').append(mycollatex).append(' ').append(mycollatey).
          append(' ').append(mycollatex).append(' ').append(mycollatey).
          append(" C").append((mycollatex+col_lx)/2.).append(' ').append(mycollatey+coll_contract_h*0.66667).
          append(' ').append((mycollatex+col_lx)/2.).append(' ').append(mycollatey+coll_contract_h*0.66667).
          append(' ').append(col_lx).append(' ').append(col_ly).
          append(" Z");

        shpColItem.setAttribute("d", buf.toString());
        buf.setLength(0);
        cur.appendChild(shpColItem);
      }
      setTextBox(l(),t()+2f*coll_out_h,r()-2f*coll_outter_w,b()-coll_contract_h);
      break;
    }

    case 116:
    {
      cur = RTFShapeSVGTranscoder.newPath(doc);
      float sj_dx = w()/5f;
      buf.append('M').append(l()+sj_dx).append(',').append(t()).
        append(" L").append(r()-sj_dx).append(',').append(t()).
        append(" A").append(sj_dx).append(' ').append(h()/2f).append(getArcString(0,0,1)).
        append(r()-sj_dx).append(' ').append(b()).
        append(" L").append(l()+sj_dx).append(',').append(b()).
        append(" A").append(sj_dx).append(' ').append(h()/2f).append(getArcString(0,0,1)).
        append(l()+sj_dx).append(' ').append(t());
      cur.setAttribute("d", buf.toString());
      setTextBox(l()+sj_dx,t(),r()-sj_dx,b());
      break;
    }

    case 117:
    {
      cur = RTFShapeSVGTranscoder.newPath(doc);
      float or_adjust = getAdjustWidth(1f/5f);
      buf.append('M').append(l()+or_adjust).append(',').append(t()).
        append(" L").append(r()-or_adjust).append(',').append(t()).
        append(" L").append(r()).append(',').append(y()).
        append(" L").append(r()-or_adjust).append(',').append(b()).
        append(" L").append(l()+or_adjust).append(',').append(b()).
        append(" L").append(l()).append(',').append(y()).
        append(" Z");
      cur.setAttribute("d", buf.toString());
      setTextBox(l()+or_adjust,t(),r()-or_adjust,b());
      break;
    }

    case 118:
    {
      cur = RTFShapeSVGTranscoder.newPath(doc);
      float oncon_dy = h()/5f;
      buf.append('M').append(l()).append(',').append(t()+oncon_dy).
        append(" L").append(rts()).
        append(" L").append(rbs()).
        append(" L").append(lbs()).
        append(" Z");
      cur.setAttribute("d", buf.toString());
      setTextBox(l(),t()+oncon_dy,r(),b());
      break;
    }

    case 119:
    {
      cur = RTFShapeSVGTranscoder.newPath(doc);
      float ptape_dx = getAdjustWidth(0.2f);
      buf.append('M').append(lts()).
        append(" L").append(rts()).
        append(" L").append(r()-ptape_dx).append(',').append(b()).
        append(" L").append(l()+ptape_dx).append(',').append(b()).
        append(" Z");
      cur.setAttribute("d", buf.toString());
      setTextBox(l()+ptape_dx,t(),r()-ptape_dx,b());
      break;
    }

    case 120:
    {
      cur = FOTemplate.createSVGElement(doc,"ellipse");
      cur.setAttribute("rx", RTFShapeProperties.mS(w()/2.f));
      cur.setAttribute("ry", RTFShapeProperties.mS(h()/2.f));
      cur.setAttribute("cx", RTFShapeProperties.mS(x()));
      cur.setAttribute("cy", RTFShapeProperties.mS(y()));
      double cdx = 0.14644f*w();
      double cdy = 0.14644f*h();
      setTextBox(l()+cdx,t()+cdy,r()-cdx,b()-cdy);
      break;
    }

    default:
      break;
    }

    return cur;
  }

  // ---------------------------------------------------------------------------


    /**
     * Renders the shape types 121 to 188 as SVG elements.
     */
    protected final Element
    renderShape121_188(XMLDocument doc, StringBuffer sb,
                       Element e, float pen) {
        double x1, y1, x2, y2;
        switch (mShapeType) {
            case 121: {
                e = newPath(doc);
                float f = w()/5.0f;
                float g = h()/5.0f;
                sb.append('M').append(l() + f).append(',').append(t())
                  .append(" L").append(rts())
                  .append(" L").append(rbs())
                  .append(" L").append(lbs())
                  .append(" L").append(l()).append(',').append(t() + g)
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                setTextBox(l() + f/2, t() + f/2, r(), b());
                break;
            }

            case 122: {
                float mm2nd = h()/12.0f;
                e = newPath(doc);
                sb.append('M').append(l()).append(',').append(t() + mm2nd)
                  .append(" A").append(w()/4f).append(' ')
                                  .append(mm2nd).append(getArcString(0, 0, 0))
                              .append(x()).append(' ').append(t() + mm2nd)
                  .append(" A").append(w()/4f).append(' ')
                                  .append(mm2nd).append(getArcString(0, 0, 1))
                              .append(r()).append(' ').append(t() + mm2nd)
                  .append(" L").append(r()).append(',').append(b() - mm2nd)
                  .append(" A").append(w()/4f).append(' ')
                                  .append(mm2nd).append(getArcString(0, 0, 0))
                              .append(x()).append(' ').append(b() - mm2nd)
                  .append(" A").append(w()/4f).append(' ')
                                  .append(mm2nd).append(getArcString(0, 0, 1))
                              .append(l()).append(' ').append(b() - mm2nd)
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                setTextBox(l(), t() + 2*mm2nd, r(), b() - 2*mm2nd);
                break;
            }

            case 123: {
                // ellipse
                e = newG(doc);
                Element ell = FOTemplate.createSVGElement(doc, "ellipse");
                ell.setAttribute("cx", mS(x()));
                ell.setAttribute("cy", mS(y()));
                ell.setAttribute("rx", mS(w()/2f));
                ell.setAttribute("ry", mS(h()/2f));
                // diagonal cross through the ellipse, angle in degrees
                double lt = MathUtil.fixAngle(w()/2, h()/2, 45);
                x2 = (w()/2)*(1 - Math.cos(Math.PI/180*lt));
                y2 = (h()/2)*(1 - Math.sin(Math.PI/180*lt));
                Element lin = newPath(doc);
                sb.append('M').append(l() + x2).append(',').append(t() + y2)
                  .append(" L").append(r() - x2).append(',').append(b() - y2)
                  .append(" M").append(r() - x2).append(',').append(t() + y2)
                  .append(" L").append(l() + x2).append(',').append(b() - y2);
                lin.setAttribute("d", sb.toString());
                //set elements in place
                e.appendChild(ell);
                e.appendChild(lin);

                x2 = 0.14644F * w();
                y2 = 0.14644F * h();
                setTextBox(l() + x2, t() + y2, r() - x2, b() - y2);
                break;
            }
            case 124: {
                e = newG(doc);
                Element ell = FOTemplate.createSVGElement(doc, "ellipse");
                ell.setAttribute("cx", mS(x()));
                ell.setAttribute("cy", mS(y()));
                ell.setAttribute("rx", mS(w()/2f));
                ell.setAttribute("ry", mS(h()/2f));
                // upright cross through the ellipse
                Element lin = newPath(doc);
                sb.append('M').append(l()).append(',').append(y())
                  .append(" L").append(r()).append(',').append(y())
                  .append(" M").append(x()).append(',').append(t())
                  .append(" L").append(x()).append(',').append(b());
                lin.setAttribute("d", sb.toString());
                //set elements in place
                e.appendChild(ell);
                e.appendChild(lin);

                x2 = 0.14644F * w();
                y2 = 0.14644F * h();
                setTextBox(l() + x2, t() + y2, r() - x2, b() - y2);
                break;
            }

            case 125: {
                e = newPath(doc);
                sb.append('M').append(lts())
                  .append(" L").append(rbs())
                  .append(" L").append(lbs())
                  .append(" L").append(rts())
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                setTextBox(l() + w()/4, t() + h()/4, r() - w()/4, b() - h()/4);
                break;
            }
            case 126:
                e = newPath(doc);
                sb.append('M').append(l()).append(',').append(y())
                  .append(" L").append(x()).append(',').append(t())
                  .append(" L").append(r()).append(',').append(y())
                  .append(" L").append(l()).append(',').append(y())
                  .append(" L").append(x()).append(',').append(b())
                  .append(" L").append(r()).append(',').append(y());
                e.setAttribute("d", sb.toString());
                setTextBox(l() + w()/4, t() + h()/4, r() - w()/4, b() - h()/4);
                break;

            case 127:
                e = newPath(doc);
                sb.append('M').append(x()).append(',').append(t())
                  .append(" L").append(rbs())
                  .append(" L").append(lbs())
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                setTextBox(l() + w()/4, t() + h()/2, r() - w()/4, b());
                break;

            case 128:
                e = newPath(doc);
                sb.append('M').append(lts())
                  .append(" L").append(rts())
                  .append(" L").append(x()).append(',').append(b())
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                setTextBox(l() + w()/4, t(), r() - w()/4, b() - h()/2);
                break;

            case 129: // downward triangle with a short line near the bottom
                e = newPath(doc);
                x1 = x() - w()*0.1F;
                x2 = x() + w()*0.1F;
                y1 = b() - h()*0.2F;
                sb.append('M').append(lts())
                  .append(" L").append(x()).append(',').append(b())
                  .append(" L").append(rts())
                  .append(" Z")
                  .append(" M").append(x1).append(',').append(y1)
                  .append(" L").append(x2).append(',').append(y1);
                e.setAttribute("d", sb.toString());
                setTextBox(l() + w()/4, t(), r() - w()/4, b() - h()/2);
                break;

            case 130: {
                float f = w()/5.0f;
                e = newPath(doc);
                sb.append('M').append(l() + f).append(',').append(t())
                  .append(" L").append(rts())
                  .append(" A").append(f).append(' ')
                                .append(h()/2f).append(getArcString(0, 0, 0))
                   .append(r()).append(' ').append(b())
                  .append(" L").append(l() + f).append(',').append(b())
                  .append(" A").append(f).append(' ')
                                .append(h()/2f).append(getArcString(0, 0, 1))
                   .append(l() + f).append(' ').append(t());
                e.setAttribute("d", sb.toString());
                setTextBox(l() + f, t(), r() - f, b());
                break;
            }

            case 131:
                e = newPath(doc);
                double lt = MathUtil.fixAngle(w()/2, h()/2, 50);
                x2 = w()/2*(1 - Math.cos(Math.PI/180*lt));
                y2 = h()/2*(1 - Math.sin(Math.PI/180*lt));
                sb.append('M').append(rbs())
                  .append(" L").append(x()).append(',').append(b())
                  .append(" A") .append(w()/2f).append(' ')
                  .append(h()/2f).append(getArcString(0, 1, 1))
                                .append(r() - x2).append(' ').append(b() - y2)
                  .append(" L") .append(r()).append(',').append(b() - y2)
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                x1 = 0.1464466F*w();
                y1 = 0.1464466F*h();
                setTextBox(l() + x1, t() + y1, r() - x1, b() - y1);
                break;

            case 132: {
                e = newG(doc);
                float mm2nd = 0;
                if (mAdjusted[0]) // Make sure mAdjustValue[0] is available
                    mm2nd = mAdjustValue[0] / 216 * h() / 200;
                else
                    mm2nd = h()/8.0f;
                Element ell = newPath(doc);
                Element path = newPath(doc);
                sb.append('M').append(l()).append(',').append(t() + mm2nd)
                  .append(" L").append(l()).append(',').append(b() - mm2nd)
                  .append(" A").append(w()/2f).append(' ')
                                .append(mm2nd).append(getArcString(0, 0, 0))
                                     .append(r()).append(' ').append(b() - mm2nd)
                  .append(" L").append(r()).append(',').append(t() + mm2nd)
                  .append(" A").append(w()/2f).append(' ')
                                .append(mm2nd).append(getArcString(0, 0, 1))
                                     .append(l()).append(' ').append(t() + mm2nd)
                  .append(" Z");

                ell.setAttribute("d", sb.toString());
                sb.setLength(0);
                sb.append('M').append(l()).append(',').append(t() + mm2nd)
                  .append(" A").append(w()/2f).append(' ')
                                .append(mm2nd).append(getArcString(0, 0, 0))
                               .append(r()).append(' ').append(t() + mm2nd)
                  .append(" A").append(w()/2f).append(' ')
                                .append(mm2nd).append(getArcString(0, 0, 0))
                               .append(l()).append(' ').append(t() + mm2nd)
                  .append(" Z");
                path.setAttribute("d", sb.toString());
                // the top ellipse gets the fill colour
                e.appendChild(ell);
                e.appendChild(path);
                path.setAttribute("fill", getFillColorString());
                e.setAttribute("d", sb.toString());

                setTextBox(l(), t() + 2*mm2nd, r(), b() - mm2nd);
                break;
            }

            case 133: {
                e = newPath(doc);
                float f = w()/6.0f;
                sb.append('M').append(r() - f).append(',').append(b())
                  .append(" L").append(l() + f).append(',').append(b())
                  .append(" A").append(f).append(' ')
                                .append(h()/2f).append(getArcString(0, 0, 1))
                  .append(l() + f).append(' ').append(t())
                  .append(" L").append(r() - f).append(',').append(t())
                  .append(" A").append(f).append(' ')
                                .append(h()/2f).append(getArcString(0, 0, 1))
                  .append(r() - f).append(' ').append(b())
                  .append(" A").append(f).append(' ')
                                .append(h()/2f).append(getArcString(0, 0, 1))
                  .append(r() - f).append(' ').append(t());
                e.setAttribute("d", sb.toString());
                setTextBox(l() + f, t(), r() - 2*f, b());
                break;
            }

            case 134: {
                float f = w()/5.0f;
                e = newPath(doc);
                sb.append('M').append(l() + f).append(',').append(t())
                  .append(" L").append(r() - f).append(',').append(t())
                  .append(" A").append(f).append(' ')
                                .append(h()/2f).append(getArcString(0, 0, 1))
                  .append(r() - f).append(' ').append(b())
                  .append(" L").append(l() + f).append(',').append(b())
                  .append(" L").append(l()).append(',').append(y())
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                setTextBox(l() + f, t(), r() - f, b());
                break;
            }

            case 135:
            {
                e = newPath(doc);
                sb.append('M').append(lts())
                  .append(" L").append(x()).append(',').append(t())
                  .append(" A").append(w()/2f).append(' ')
                                .append(h()/2f).append(getArcString(0, 0, 1))
                  .append(x()).append(' ').append(b())
                  .append(" L").append(lbs())
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                x1 = 0.1464466F*w();
                y1 = 0.1464466F*h();
                setTextBox(l(), t()+y1, r()-x1, b()-y1);
                break;
            }

            case 136: {
                // a text shape, rendered as an SVG text element
                e = newG(doc);
                Element text = FOTemplate.createSVGElement(doc, "text");
                text.setAttribute("x", mS(l()));
                int fontSize = 65536; // 64k
                if (getTextProperty("gtextSize") != null)
                    fontSize = Integer.parseInt(getTextProperty("gtextSize"));
                // 65536 means no size given: the text fills the shape height
                if (fontSize == 65536) {
                    fontSize = (int)h();
                  // Set the font size and scale horizontally to 66.67% (=2/3)
                  text.setAttribute("font-size", String.valueOf(fontSize));
                  text.setAttribute("xdofo:horizontal-scaling", "66.67%");
                } else {
                    fontSize = (int)(fontSize/65536.0);
                  text.setAttribute("font-size",fontSize+"pt");
                }
                String fontName = getTextProperty("gtextFont");
                String text1 = getTextProperty("gtextUNICODE");
                text.setAttribute("y", mS(t() + getBaselineHeight(fontName, text1, fontSize)));
                text.setAttribute("font-family", fontName);
                text.setAttribute("xdofo:w", mS(-1*w()));
                text.setAttribute("xdofo:horizontal-align", "center");
                parseTextTokens(doc, text, text1);
                e.appendChild(text);
                // lighten the fill colour halfway towards white
                int color = getFillColorInteger();
                if (color >= 0)
                  mFillColor = (128 + (color >> 16 & 0xFF)/2) |
                               ((128 + (color >> 8 & 0xFF)/2) << 8) |
                               ((128 + (color & 0xFF)/2) << 16);
                break;
            }
            case 176: {
                // rounded rectangle
                float mm2nd;
                if (w() < h())
                    mm2nd = w()/8.0f;
                else
                    mm2nd = h()/8.0f;
                    e = newRect(doc);
                e.setAttribute("x", mS(l()));
                e.setAttribute("y", mS(t()));
                e.setAttribute("width", mS(w()));
                e.setAttribute("height", mS(h()));
                e.setAttribute("rx", mS(mm2nd));
                e.setAttribute("ry", mS(mm2nd));
                x2 = mm2nd*0.2928932F;
                y2 = mm2nd*0.2928932F;
                setTextBox(l() + x2, t() + y2, r() - x2, b() - y2);
                break;
            }

            case 177: {
                float mm3rd = h()/5.0f;
                e = newPath(doc);
                sb.append('M').append(lts())
                  .append(" L").append(rts())
                  .append(" L").append(r()).append(',').append(b() - mm3rd)
                  .append(" L").append(x()).append(',').append(b())
                  .append(" L").append(l()).append(',').append(b() - mm3rd)
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                x2 = w()/10.0f;
                setTextBox(l() + x2, t(), r() - x2, (double) b() - mm3rd*4/5);
                break;
            }

            case 178:
            case 179:
            case 180:
            case 181:
                Logger.log("[Line " + mLineNumber + "] " +
                           "Shape is not supported yet: " + mShapeType,
                           Logger.ERROR);
                break;

            case 182: {
                float mL = 0.3F;
                float mXLEnd = 0.4F;
                float mY = 0.2F;
                float lL = getAdjustWidth(mL);
                float lXLEnd = getAdjustWidth(mXLEnd, 2);
                float lY = getAdjustHeight(mY, 3);
                e = newPath(doc);
                // fH is the height-to-width ratio. With w() = 100 and h() = 50, fH = 0.5, so
                // lHeadH = lHeadW/2.
                float fH = h()/w();
                float lHeadW = w() - 2*lXLEnd;
                float lTailW = w() - 2*lL;
                float lHeadH = lHeadW*fH;
                float lTailH = lTailW*fH;
                float lYW = lY/fH;
                float lShiftX = lXLEnd - lYW;
                float lShiftY = h() - lY - lTailH/2 - lHeadH/2;
                sb.append('M').append(l() + lShiftX + lYW).append(',')
                  .append(t() + lShiftY + lY)
                  .append(drawArrowString(1, lHeadW, lTailW, lShiftY, lY))
                  .append(drawArrowString(4, lHeadH, lTailH, lShiftX, lYW))
                  .append('l').append(-lHeadW).append(",0")
                  .append(drawArrowString(3, lHeadH, lTailH, lShiftX, lYW))
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                setTextBox(l() + lYW/2,
                           t() + lY + lShiftY,
                           r() - lYW/2,
                           b() - (lTailH - lHeadH)/2);
                break;
            }

            case 183: {
                float lAdjust = getAdjustWidth(0.25F);
                e = newG(doc);
                Element ell = FOTemplate.createSVGElement(doc, "ellipse");
                double rx = w()/2.0F;
                double ry = w()/2.0F - lAdjust;
                double t1 = h()/2.0F;
                double t2 = (w()/2.0F - lAdjust)*h()/w();
                double svgCentreX = x();
                double svgCentreY = y();
                ell.setAttribute("cx", mS(x()));
                ell.setAttribute("cy", mS(y()));
                ell.setAttribute("rx", mS(ry));
                ell.setAttribute("ry", mS(t2));
                e.appendChild(ell);
                x2 = ry/4.0; // half width of a ray's base
                // eight triangular rays around the ellipse
                for (float a = 0; a<360f; a=a+45) {
                  Element path = newPath(doc);
                  double rad = Math.PI/180*a;
                  double cosRad = Math.cos(rad);
                  double sinRad = Math.sin(rad);
                  double svgPointX = rx*cosRad;
                  double svgPointY = -t1*sinRad;
                  double endPointX = ry*cosRad;
                  double endPointY = -t2*sinRad;
                  double t3x = endPointX + (svgPointX - endPointX)/4;
                  double t3y = endPointY + (svgPointY - endPointY)/4;
                  double x2Toushin = x2*sinRad;
                  double y2Toushin = x2*cosRad;
                  sb.setLength(0);
                  sb.append('M').append(svgCentreX + t3x - x2Toushin).append(',').append(svgCentreY + t3y - y2Toushin).append(" L")
                    .append(svgCentreX + svgPointX).append(',').append(svgCentreY + svgPointY).append(" L")
                    .append(svgCentreX + t3x + x2Toushin).append(',').append(svgCentreY + t3y + y2Toushin)
                    .append(" Z");
                  path.setAttribute("d", sb.toString());
                  e.appendChild(path);
                }
                x2 = ry*0.707106769F;
                y2 = t2*0.707106769F;
                setTextBox(x() - x2, y() - y2, x() + x2, y() + y2);
                break;
            }

            case 184: {
                float mx2R = 0.5F;
                float y2R = getAdjustWidth(mx2R);
                float lHalfH = h()/2.0F;
                e = newPath(doc);
                sb.append('M').append(rts());
                // radii of the outer arc
                double theXRadius;
                double theYRadius;
                if (w() > lHalfH) {
                    theXRadius = w();
                    theYRadius = lHalfH;
                } else
                    theYRadius = theXRadius = (double) (w()*w() + lHalfH*lHalfH)/(2.0F*w());
                // radii of the inner arc
                double theInnerXRadius;
                double theInnerYRadius;
                if (w() - y2R > lHalfH) {
                    theInnerXRadius = w() - y2R;
                    theInnerYRadius = lHalfH;
                } else
                    theInnerYRadius = theInnerXRadius = (double) ((w()-y2R)*(w()-y2R) + lHalfH*lHalfH)/(2.0F*(w()-y2R));
                sb.append(" A").append(theXRadius).append(',').append(theYRadius)
                  .append(getArcString(0, 0, 0))
                  .append(rbs())
                  .append(" A").append(theInnerXRadius).append(',').append(theInnerYRadius)
                  .append(getArcString(0, 0, 1))
                  .append(rts())
                  .append(" Z");
                e.setAttribute("d", sb.toString());
                x2 = theXRadius*0.1339746F;
                y2 = theYRadius*0.5F;
                setTextBox(l() + x2, t() + y2, l() + y2R, b() - y2);
                break;
            }

            case 185: {
                float mmCurvature = landscape() ? getAdjustWidth(0.125F) : getAdjustHeight(0.125F);
                float lSmallH = h() - 2*mmCurvature;
                e = newPath(doc);
                sb.append('M').append(l() + mmCurvature).append(',').append(t())
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 0))
                   .append(l()).append(' ').append(t() + mmCurvature)
                  .append(" l0,").append(lSmallH)
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 0))
                           .append(l() + mmCurvature).append(' ').append(b());
                sb.append(" M").append(r() - mmCurvature).append(',').append(t())
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 1))
                   .append(r()).append(' ').append(t() + mmCurvature)
                  .append(" l0,").append(lSmallH)
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 1))
                   .append(r() - mmCurvature).append(' ').append(b());

                e.setAttribute("d", sb.toString());
                mFFilled = 0;
                x2 = mmCurvature*0.2928932F;
                y2 = mmCurvature*0.2928932F;
                setTextBox(l() + x2, t() + y2, r() - x2, b() - y2);

                break;
            }
            case 186: {
                e = newPath(doc);
                float mmCurvature = !landscape() ? getAdjustWidth(0.08F) : getAdjustHeight(0.08F);
                float lSmallH = h()/2 - 2*mmCurvature;
                sb.append('M').append(l() + 2*mmCurvature).append(',').append(t())
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 0))
                   .append(l() + mmCurvature).append(' ').append(t() + mmCurvature)
                  .append(" l0,").append(lSmallH)
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 1))
                   .append(l()).append(' ').append(y())
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 1))
                   .append(l() + mmCurvature).append(' ').append(y() + mmCurvature)
                  .append(" l0,").append(lSmallH)
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 0))
                   .append(l() + 2*mmCurvature).append(' ').append(b());
                sb.append(" M").append(r() - 2*mmCurvature).append(',').append(t())
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 1))
                   .append(r() - mmCurvature).append(' ').append(t() + mmCurvature)
                  .append(" l0,").append(lSmallH)
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 0))
                   .append(r()).append(' ').append(y())
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 0))
                   .append(r() - mmCurvature).append(' ').append(y() + mmCurvature)
                  .append(" l0,").append(lSmallH)
                  .append(" A").append(mmCurvature).append(' ')
                                .append(mmCurvature).append(getArcString(0, 0, 1))
                   .append(r() - 2*mmCurvature).append(' ').append(b());

                e.setAttribute("d", sb.toString());
                mFFilled = 0;
                x2 = mmCurvature*1.2928932F;
                y2 = mmCurvature*0.2928932F;
                setTextBox(l() + x2, t() + y2, r() - x2, b() - y2);
                break;
            }

            case 188:
                // a wave along the top edge and its mirror along the bottom edge
                float mmX = getAdjustHeight(1f/16);
                float lRainLength = w()/2f - getAdjustWidth(0.5f, 2);
                lRainLength = lRainLength*2f;
                Math.atan((double) mmX/lRainLength);
                double root2 = 1.414213562373;
                double lDelta3 = root2*mmX;
                double lAlpha = (double) (h() - 2*mmX)/((h() - 2*mmX)/4 + ((lRainLength < 0) ? (-lRainLength) : lRainLength));
                e = newPath(doc);
                double xP1 = ((lRainLength > 0) ? (l() + lRainLength) : l());
                double yP1 = t() + mmX;
                double xP2 = ((lRainLength < 0) ? (r() + lRainLength) : r());
                double xP3 = (xP1 + xP2)/2.0D;
                double xQ1 = (xP1 + xP3)/2.0D;
                double xQ3 = (xP3 + xP2)/2.0D;
                sb.append('M').append(xP1).append(',').append(yP1)
                  .append(" C").append(xP1 + lDelta3/lAlpha).append(' ').append(yP1 - lDelta3).append(' ')
                  .append((xP1 + xQ1)/2.0D + lDelta3/lAlpha).append(' ').append(yP1 - lDelta3).append(' ')
                  .append(xQ1).append(' ').append(yP1)
                  .append(" C").append((xQ1 + xP3)/2.0D - lDelta3/lAlpha).append(' ').append(yP1 + lDelta3).append(' ')
                  .append(xP3 - lDelta3/lAlpha).append(' ').append(yP1 + lDelta3).append(' ')
                  .append(xP3).append(' ').append(yP1)
                  .append(" C").append(xP3 + lDelta3/lAlpha).append(' ').append(yP1 - lDelta3).append(' ')
                  .append((xP3 + xQ3)/2.0D + lDelta3/lAlpha).append(' ').append(yP1 - lDelta3).append(' ')
                  .append(xQ3).append(' ').append(yP1)
                  .append(" C").append((xQ3 + xP2)/2.0D - lDelta3/lAlpha).append(' ').append(yP1 + lDelta3).append(' ')
                  .append(xP2 - lDelta3/lAlpha).append(' ').append(yP1 + lDelta3).append(' ')
                  .append(xP2).append(' ').append(yP1);

                double xP1mirror = ((lRainLength > 0) ? (r() - lRainLength) : r());
                double yP1mirror = b() - mmX;
                double xP2mirror = ((lRainLength < 0) ? (l() - lRainLength) : l());
                double xP3mirror = (xP1mirror + xP2mirror)/2.0D;
                double xQ1mirror = (xP1mirror + xP3mirror)/2.0D;
                double xQ3mirror = (xP3mirror + xP2mirror)/2.0D;

                sb.append(" L").append(xP1mirror).append(',').append(b() - mmX)
                  .append(" C").append(xP1mirror - lDelta3/lAlpha).append(' ').append(yP1mirror + lDelta3).append(' ')
                  .append((xP1mirror + xQ1mirror)/2.0D - lDelta3/lAlpha).append(' ').append(yP1mirror + lDelta3).append(' ')
                  .append(xQ1mirror).append(' ').append(yP1mirror)
                  .append(" C").append((xQ1mirror + xP3mirror)/2.0D + lDelta3/lAlpha).append(' ').append(yP1mirror - lDelta3).append(' ')
                  .append(xP3mirror + lDelta3/lAlpha).append(' ').append(yP1mirror - lDelta3).append(' ')
                  .append(xP3mirror).append(' ').append(yP1mirror)
                  .append(" C").append(xP3mirror - lDelta3/lAlpha).append(' ').append(yP1mirror + lDelta3).append(' ')
                  .append((xP3mirror + xQ3mirror)/2.0D - lDelta3/lAlpha).append(' ').append(yP1mirror + lDelta3).append(' ')
                  .append(xQ3mirror).append(' ').append(yP1mirror)
                  .append(" C").append((xQ3mirror + xP2mirror)/2.0D + lDelta3/lAlpha).append(' ').append(yP1mirror - lDelta3).append(' ')
                  .append(xP2mirror + lDelta3/lAlpha).append(' ').append(yP1mirror - lDelta3).append(' ')
                  .append(xP2mirror).append(' ').append(yP1mirror)
                  .append(" Z");

                e.setAttribute("d", sb.toString());
                setTextBox(l(), t() + 2*mmX, r(), b() - 2*mmX);
                break;
            default:
                Logger.log("[Line " + mLineNumber + "] " +
                   "Invalid, obsolete or new version of Shape ID found: " +
                   mShapeType, Logger.ERROR);

        }
        return e;
    }
}
