package oracle.apps.xdo.template.rtf.shape;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.FontMetrics;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.FOContext;
import oracle.apps.xdo.template.rtf.PDFPropertyProvider;
import oracle.apps.xdo.template.rtf.RTFContextProvider;
import oracle.apps.xdo.template.rtf.RTFTextToken;
import oracle.apps.xdo.template.rtf.RTFTextTokenTypes;
import oracle.apps.xdo.template.rtf.SVGTransformable;
import oracle.apps.xdo.template.rtf.basic.RTFText;
import oracle.apps.xdo.template.rtf.group.RTFColor;
import oracle.apps.xdo.template.rtf.img.RTFImage;
import oracle.xml.parser.v2.XMLDocument;
import org.w3c.dom.Element;

/**
 * Converts RTF shape properties into SVG elements.
 */
public class RTFShapeSVGTranscoder extends RTFShapeProperties implements SVGTransformable, RTFTextTokenTypes
{
  public static final String RCS_ID =
    "$Header: RTFShapeSVGTranscoder.java 115.12 2006/10/29 18:13:57 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.shape");

  public static final String HELPTEXT_NAME = "wzDescription";

  /*********************************************************
   * constants use in processing the shape, for readability
   * and considered as "final" values
   *********************************************************/
  public static final String _L = " L";
  public static final String _A = " A";
  public static final String _C = " C";
  public static final String _Z = " Z";
  public static final String _M = " M";

  /***********************************
   * SHAPE inner text settings START
   ***********************************/
  private static final float DEFAULT_SHAPE_TEXT_INDENT_X = 8f; // Indent text 8pt
  private static final float DEFAULT_SHAPE_TEXT_INDENT_Y = 1f; // Indent text 1pt

  /***********************************
   * SHAPE inner text settings END
   ***********************************/


  /***********************************************************
   * SHAPE override values for the x, y, width and height
   * attributes
   **********************************************************/
  private String mOverrideLeft;
  private String mOverrideTop;
  private String mOverrideWidth;
  private String mOverrideHeight;

  /********************************************
   * Inner TextBox
   *********************************************/
  private Vector mTextNodes = new Vector(10);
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
  protected static final float[] SHP_IRREGULARSEAL1_TEXTBOX = {0.1708f, 0.2925f, 0.7708f, 0.645f};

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

  protected static final float[] SHP_LIGHTNING_BOLT_POINTS =
  {
    0.39375f, 0f, 0.59792f, 0.28333f, 0.5125f, 0.31667f, 0.76875f, 0.55833f,
    0.68333f, 0.59792f, 1.0f, 1.0f, 0.4625f, 0.68958f, 0.56458f, 0.64375f,
    0.23333f, 0.45f, 0.35417f, 0.3875f, 0f, 0.18333f
  };
  protected static final float[] SHP_LIGHTNING_BOLT_POINTS_TEXTBOX = {0.35417f, 0.3167f, 0.68333f, 0.59792f};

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
  protected static final float[] SHP_CLOUD_CALLOUT_RADIUS = {0.083333f, 0.269542f, 0.05625f, 0.721024f, 0.03f, 1.0f};


  /**
   * Constructor
   **/
  public RTFShapeSVGTranscoder(Object   provider)
  {
    mProvider = provider;
    if (mProvider != null)
    {
      // A non-null provider must implement RTFContextProvider. With no provider, log messages show
      // "unknown".
      mLineNumber = ((RTFContextProvider) mProvider).getLineNumber();
    }
  }

  /**
   * private The abbreviated coordinate pair "x,y" without the px suffix
   **/
  private final String lts() {return new StringBuffer(20).append( l() ).append(',').append( t() ).toString();}
  private final String rts() {return new StringBuffer(20).append( r() ).append(',').append( t() ).toString();}
  private final String lbs() {return new StringBuffer(20).append( l() ).append(',').append( b() ).toString();}
  private final String rbs() {return new StringBuffer(20).append( r() ).append(',').append( b() ).toString();}

  /**
   * private The abbreviated absolute coordinate pair "x,y" without the px suffix
   **/
  private final String ltsmAbs() {return new StringBuffer(20).append( lmAbs() ).append(',').append( tmAbs() ).toString();}
  private final String rtsmAbs() {return new StringBuffer(20).append( rmAbs() ).append(',').append( tmAbs() ).toString();}
  private final String lbsmAbs() {return new StringBuffer(20).append( lmAbs() ).append(',').append( bmAbs() ).toString();}
  private final String rbsmAbs() {return new StringBuffer(20).append( rmAbs() ).append(',').append( bmAbs() ).toString();}

  /**
   * Sets the relative coordinates of the shape. The values have no px suffix.
   */
  public final void setOverrideCoordinates(int left, int top, int right, int bottom)
  {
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
    StringBuffer sbbuf = new StringBuffer(10);
    // Mirroring on exactly one axis reverses the sweep direction, so dir 0 becomes 1 and 1 becomes
    // 0. Both flips together cancel out.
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
    // A zero mFFilled leaves the fill untouched. A negative value, or a positive one with no fill
    // color, adjusts white.
    if (mFFilled > 0 || mFFilled < 0)
    {
      child.setAttribute("fill", RTFColor.getMSHexAdjustColorString((mFFilled > 0 ? (mFillColor >= 0 ? mFillColor : 0xffffff) : 0xffffff), adjust));
    }
  }

  protected String getFillColorString()
  {
    // 0 means unfilled. A negative value defaults to white, and so does a positive value with no
    // fill color.
    if (mFFilled >= 0)
    {
      if (mFFilled > 0) /* shape is filled */
      {
        return (mFillColor >= 0 ? RTFColor.getMSHexColorString(mFillColor) : "white");
      }
      return "none";
    }
    return "white";
  }

  protected int getFillColorInteger()
  {
    String result = getFillColorString();
    // "none" and named colors other than white give -1. For example, "#FF0000" gives 16711680.
    return "white".equals(result) ? 0xffffff : (result.startsWith("#") ? Integer.parseInt(result.substring(1, result.length()), 16) : -1);
  }


  protected String getFillBackColorString()
  {
    // The back color is resolved against the fore color, and is white when unset.
    return (mFillBackColor >= 0 ? RTFColor.getMSHexColorString(mFillBackColor, mFillColor) : "white");
  }


  protected String getFillColorString2()
  {
    return (mFillColor >= 0 ? RTFColor.getMSHexColorString(mFillColor) : "white");
  }

  protected String getStrokeColorString()
  {
    // 0 means no line. A negative value defaults to black, and so does a positive value with no
    // line color.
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
    RTFTextToken token;
    // The buffer is sized at twice the text length.
    Vector tokens = RTFTextToken.tokenizeText(new StringBuffer(value.length() * 2), value, true, doc);
    for (int i = 0; i < tokens.size(); i++)
    {
      token = ((RTFTextToken) tokens.elementAt(i));
      int typeInt = token.getType();
      // Tokens of any type other than 0, 2 and 5 are dropped.
      switch (typeInt)
      {
        case 0:
        case 2:
        case 5:
        {
          // type 0 is plain text, the other types supply their own element
          if (typeInt == 0)
          {
            String result = token.getValue();

            // Whitespace-only runs and runs ending in a space turn their spaces into no-break
            // spaces so they are kept rather than collapsed.
            if (result.length() > 0 && (result.trim().length() == 0 || result.endsWith(" ")))
            {
              result = result.replace(' ', '\u00A0');
            }

            // An ideographic space at either end needs xml:space preserve on the whole text node.
            if (result.startsWith("\u3000") || result.endsWith("\u3000"))
            {
              shapeTextNode.setAttribute("xml:space", "preserve");
            }
            shapeTextNode.appendChild(doc.createTextNode(result));
          }
          else
          {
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
    float result = 0.75f;

    if (mProvider != null)
    {
      // A provider, when set, must implement PDFPropertyProvider.
      RTFText dummyText = new RTFText(text, font, size, 0);
      FontMetrics lfm = ((PDFPropertyProvider) mProvider).getPDFFont(dummyText).getMetrics(text);
      // The ratio is ascent over height for this font. Without a provider, size 12 gives a
      // baseline of 9.
      result = lfm.mAscent / lfm.mHeight;
    }

    return size * result;
  }


  /**
   * Appends the property attributes such as stroke, fill and rotate first, then additional transformation stored in the var "mAdditionalTransform".
   */
  protected void applyPropertyAttributes(XMLDocument xmlDoc, Element outElem, boolean useFillAsStroke, boolean doPatternFill)
  {
    // A width of zero or less writes stroke none and no dash, join or cap attributes.
    float lineWidth = getStrokeWidth(mLineWidth) * mWidthAdjust;

    if (lineWidth > 0)
    {
      if (!doPatternFill)
      {
        outElem.setAttribute("stroke", getStrokeColorString());
      }
      else
      {
        // Pattern fills draw the stroke in the fill color.
        outElem.setAttribute("stroke", getFillColorString());
      }

      outElem.setAttribute("stroke-width", String.valueOf(lineWidth));

      // Dashing values 0 and 1, and values at or beyond the table length, write no dash array.
      if (mLineDashing > 1
          && mLineDashing < LINE_DASHING_STYLE.length)
      {
        // Lengths in the table are scaled by lineWidth / 12.5. With cap style 2 nothing is
        // subtracted. Otherwise the stroke width is subtracted so the caps added to each dash keep
        // the drawn dash and gap lengths.
        outElem.setAttribute("stroke-dasharray",
                        getDasharrayAsString(LINE_DASHING_STYLE[mLineDashing],
                                              lineWidth / 12.5f,
                                                        mLineEndCapStyle != 2 ? lineWidth : 0));
      }


      outElem.setAttribute("stroke-linejoin", mLineJoin);

      // Cap style 2 writes no linecap, which leaves the SVG default of butt caps. It matches the
      // zero subtraction used for the dash array.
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
      outElem.setAttribute("stroke", "none");
    }

    if (useFillAsStroke)
    {
      // An image pattern is used only for fill types 1 to 3 with a fillBlip entry. Otherwise a
      // shading pattern is tried, then a plain fill.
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

    // Rotation is 16.16 fixed point, so 5898240 gives 90.0 degrees about x(), y().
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

    // The rotation is written first. SVG applies a transform list right to left, so the additional
    // transform acts on the geometry before the rotation.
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

    // Opacity is a 16.16 fraction, so 32768 gives 0.5. Picture transparency is used only when no
    // fill opacity is set and the shape type is 75.
    if (mFillOpacity >= 0)
    {
      outElem.setAttribute("opacity",
                    mS((double) mFillOpacity / (1 << 16)));
    }
    else if (mPictureTransparent != 0 && mShapeType == 75)
    {
      outElem.setAttribute("opacity", mS((double) mPictureTransparent / (1 << 16)));
    }

    // Each override is written only when set. A null override leaves that attribute as it was.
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
    StringBuffer sbResult = new StringBuffer(100);

    // Even indices are dashes, shortened by subtraction; odd indices are gaps, lengthened by it.
    // For {100, 40} with a stroke width of 2.5 and non-flat caps, the ratio is 0.2 and the result
    // is "17.5 10.5".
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
    // The identity matrix takes the second branch. The bottom-right corner maps onto itself plus
    // the offset.
    setShadowTransform(xEl, shadowXOffset, shadowYOffset, 1f, 0f, 0f, 1f, 0, 0);
  }


  /**
   * Sets the shadow transformation from specifed parameters.
   */
  private final void setShadowTransform(Element xEl, int shadowXOffset, int shadowYOffset, float binXToX, float binYToX, float binXToY,
                          float binYToY, int shadowPerspectiveX, int shadowPerspectiveY)
  {
    StringBuffer sb = new StringBuffer(200);
    // The element's existing transform stays in front of the shadow matrix, so the shadow also
    // gets the shape's rotation.
    sb.append(xEl.getAttribute("transform"));

    if (sb.length() > 0)
    {
      sb.append(' ');
    }

    // Matrix arguments are in SVG order a b c d: x-to-x, x-to-y, y-to-x, y-to-y, with no
    // translation part.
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
      sb.append(" translate(").append(mS(-l())).append(' ').append(mS(-t())).append(')');
      // Dividing the corner by the scale offsets the matrix. With no skew, the anchored corner
      // ends at itself plus the scaled offset. For example, scale 0.5, corner 100 and pointToX
      // offset 10 give 105.
      sb.append(" translate(")
      .append(pointToX(shadowXOffset) + (l() / binXToX) - ((binYToX != 0) ? (t() * binYToX / binYToY) : 0))
      .append(' ')
      .append(pointToY(shadowYOffset) + t() / binYToY - ((binXToY != 0) ? (l() * binXToY / binXToX) : 0))
      .append(')');
    }
    else
    {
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
    Element rootRct = newG(xdoc);
    // The clone is appended before the shape so it is drawn beneath it.
    Element shdElem = (Element) xEl.cloneNode(true);

    rootRct.appendChild(shdElem);
    rootRct.appendChild(xEl);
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
        shdElem.setAttribute("fill", RTFColor.getMSHexColorString(mShadowColor));
        // Shadow opacity is also a 16.16 fraction.
        shdElem.setAttribute("opacity", String.valueOf((double) mShadowOpacity / 65536));

        Element backRect;

        if (mShadowType == 1)
        {
          // The second shadow is inserted before the first so it lies behind it. It is lightened
          // by a factor of 1.6 and uses its own offset.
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
        Logger.log(new StringBuffer("[Line ").append(mLineNumber).append("] Unsupported shadow type found: ")
                     .append(mShadowType).toString(), 5);
        // Unsupported types return the bare element, and the group built above is dropped.
        return xEl;
      }

      /* dark and light shadows on opposite sides */
      case 5:
      {
        // The light copy is inserted after the dark one, so it is drawn above it. The two copies
        // use opposite offsets.
        Element tElem1 = (Element) shdElem.cloneNode(true);
        shdElem.setAttribute("fill", RTFColor.getMSHexAdjustColorString(mShadowColor, 0.5f));

        tElem1.setAttribute("fill", RTFColor.getMSHexAdjustColorString(mShadowColor, 2f));

        rootRct.insertBefore(tElem1, xEl);
        setShadowOffset(shdElem, mShadowOffsetX, mShadowOffsetY);
        setShadowOffset(tElem1, -mShadowOffsetX, -mShadowOffsetY);
        break;
      }

      // Other types keep the group with an untouched clone that gets no fill, opacity or offset.
      default:
      {
        break;
      }
    }
    return rootRct;
  }
}
