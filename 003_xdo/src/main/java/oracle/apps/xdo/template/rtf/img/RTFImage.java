/*
 * Collects the data of one RTF picture group as the parser reports keywords and text, then turns
 * it into XSL-FO or SVG nodes. Parser callbacks fill the size, scale, crop and format fields and
 * the border list, and parseText accumulates the hex image data or the blip uid. Once a
 * shape-property group begins, text and nested groups go to an RTFImageProperty until that group
 * closes. getTransformedFO reads the shape property named by HELPTEXT_NAME to choose among a URL
 * or iframe reference, a chart or gauge call, an SVG call, a pluggable image extension, or the
 * embedded picture itself. EMF pictures are stored per document by bliptag so that a WMF picture
 * with the same tag can reuse their properties and borders.
 */
package oracle.apps.xdo.template.rtf.img;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.encoding.Base64Util;
import oracle.apps.xdo.common.image.BCImageFilter;
import oracle.apps.xdo.common.image.BWImageFilter;
import oracle.apps.xdo.common.image.GSImageFilter;
import oracle.apps.xdo.common.image.ImageDecoder;
import oracle.apps.xdo.common.image.ImageFilter;
import oracle.apps.xdo.common.image.JPGImageDecoder;
import oracle.apps.xdo.common.image.PNGImageDecoder;
import oracle.apps.xdo.common.image.PNGImageEncoder;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.FOTemplate;
import oracle.apps.xdo.template.rtf.FOTransformable;
import oracle.apps.xdo.template.rtf.RTFExtensionHandler;
import oracle.apps.xdo.template.rtf.RTFProperty;
import oracle.apps.xdo.template.rtf.RTFXMLParser;
import oracle.apps.xdo.template.rtf.basic.RTFBorder;
import oracle.apps.xdo.template.rtf.group.RTFColor;
import oracle.apps.xdo.template.rtf.io.HexInputStream;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class handles RTF image.
 *
 * The following expression forms
 *
 * {\pict}              -> Begin parsing RTF image.(\pict)
 * {\pict\pngblip}      -> PNG image (\pngblip)
 * {\pict\picw2540}     -> Image width (\picw)
 * {\pict\pich2540}     -> Image heigth (\pich)
 * {\pict\picwgoal2540} -> Image width (\picwgoal)
 * {\pict\pichgoal2540} -> Image heigth (\pichgoal)
 *
 */
public class RTFImage extends RTFProperty implements FOTransformable, RTFExtensionHandler
{
    public static final String RCS_ID = "$Header: RTFImage.java 115.16 2006/11/11 14:04:23 jdoe noship $";
    /**
     * Evaluated during class initialization, so the header string is registered with VersionInfo
     * as soon as the class is loaded.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.img");

    /**
     * Key in the picture property table whose text selects the rendering mode in getTransformedFO
     * through a prefix such as "url:", "chart:" or "alt:".
     */
    public static final String HELPTEXT_NAME = "wzDescription";
    /**
     * Name of the XSLT variable that holds parsed extension XML; createExtensionCall both declares
     * it and references it as "$_XDOIMGEXTXML".
     */
    public static final String EXTENSION_XML = "_XDOIMGEXTXML";

    /**
     * RTFImageBorder objects in the order their brdrt/brdrb/brdrl/brdrr keywords were parsed;
     * parseDefaultKeyword appends to it.
     */
    protected Vector mBorders;
    protected Vector mColors;
    /**
     * Border that later brdr keywords modify; null until the first side keyword, and replaced by
     * each new side keyword.
     */
    protected RTFImageBorder mCurrentBorder;

    /**
     * Scale percentages: the constructor sets 100, so width = goal twips * 100 / 100 leaves the
     * goal size unchanged.
     */
    protected int mPicscalex;
    protected int mPicscaley;
    protected int mPiccropl;
    protected int mPiccropr;
    protected int mPiccropt;
    protected int mPiccropb;
    protected int mPicw;
    protected int mPich;
    protected int mPicwgoal;
    protected int mPichgoal;
    /**
     * One of "PNG", "JPG", "GIF", "WMF", "EMF", or "" when no format keyword was seen; it selects
     * the embedding branch and the temporary file extension.
     */
    protected String mPicType;
    /**
     * Key that links an EMF picture with a WMF picture in the per-document cache, and the base
     * name of the temporary file.
     */
    protected int mBliptag;

    protected StringBuffer mImageHex = new StringBuffer();
    protected StringBuffer mBlipuid = new StringBuffer();
    /**
     * Target of parseText; setBlipuidEX points it at mBlipuid for one text chunk, after which
     * parseText points it back at mImageHex.
     */
    protected StringBuffer mCurrentBuffer = mImageHex;

    /**
     * Group depth at which the property extension began; endgroup compares mLevel against it to
     * drop the extension. The initial value is only read while mExt is set, and setPicpropEX
     * overwrites it first.
     */
    protected int              mExtLevel = 1000;
    protected RTFImageProperty mProperties = new RTFImageProperty();
    protected boolean          mShowImage = true; // false for \nonshppict pictures
    protected boolean          mShown = false;
    /**
     * EMF picture cached under the same bliptag, set only when a WMF picture is rendered; it then
     * supplies the help text and the border attributes.
     */
    protected RTFImage         mCachedImage;
    protected Object           mProvider;

    /**
     * Set only by setShapeParameter; when true, output is SVG (an "image" element or a transform)
     * placed at the shape offset and size, not an FO block.
     */
    protected boolean          mInShape = false;
    protected float            mShapeOffsetX;
    protected float            mShapeOffsetY;
    protected float            mShapeWidth;
    protected float            mShapeHeight;

    public RTFImage()
    {
        mPicscalex = 100;
        mPicscaley = 100;
        mPiccropl = 0;
        mPiccropr = 0;
        mPiccropt = 0;
        mPiccropb = 0;
        mPicw = 0;
        mPich = 0;
        mPicwgoal = 0;
        mPichgoal = 0;
        mPicType = "";
        mBliptag = 0;
        // Initial capacity for the four sides; the vector still grows if more border groups
        // appear.
        mBorders = new Vector(4); // 0-3
    }

    public void setProvider(Object provider)
    {
        mProvider = provider;
        // The provider is forwarded so the property parser gets the same value.
        mProperties.setProvider(mProvider);
    }

    public void setPicscalex(int value)
    {
        mPicscalex = value;
    }

    public void setPicscaley(int value)
    {
        mPicscaley = value;
    }

    public void setPiccropl(int value)
    {
        mPiccropl = value;
    }

    public void setPiccropr(int value)
    {
        mPiccropr = value;
    }

    public void setPiccropt(int value)
    {
        mPiccropt = value;
    }

    public void setPiccropb(int value)
    {
        mPiccropb = value;
    }

    public void setPicw(int value)
    {
        mPicw = value;
    }

    public void setPich(int value)
    {
        mPich = value;
    }

    public void setPicwgoal(int value)
    {
        mPicwgoal = value;
    }

    public void setPichgoal(int value)
    {
        mPichgoal = value;
    }

    public void setPngblip()
    {
        mPicType = "PNG";
    }

    public void setJpegblip()
    {
        mPicType = "JPG";
    }

    public void setGifblip()
    {
        mPicType = "GIF";
    }

    /**
     * The keyword value is ignored; only the format is recorded.
     */
    public void setWmetafile(int value)
    {
        mPicType = "WMF";
    }

    public void setEmfblip()
    {
        mPicType = "EMF";
    }
    
    public void setBliptag(int value)
    {
        mBliptag = value;
    }

    public void setColors(Vector colors)
    {
        mColors = colors;
    }

    public void setBlipuidEX()
    {
        // Only the next text chunk goes into mBlipuid; see parseText.
        mCurrentBuffer = mBlipuid;
    }

    public void setNonshppict()
    {
        mShowImage = false;
    }

    public boolean shown()
    {
        return mShown;
    }

    public void setPicpropEX()
    {
        // Hands later text and nested groups to the property parser; mLevel is recorded so
        // endgroup knows when that group has closed.
        mExt = mProperties;
        mExtLevel = mLevel;
    }

    public String getPicType()
    {
        return mPicType;
    }

    public int getPicscalex()
    {
        return mPicscalex;
    }

    public int getPicscaley()
    {
        return mPicscaley;
    }

    public int getPiccropl()
    {
        return mPiccropl;
    }

    public int getPiccropr()
    {
        return mPiccropr;
    }

    public int getPiccropt()
    {
        return mPiccropt;
    }

    public int getPiccropb()
    {
        return mPiccropb;
    }

    public int getPicw()
    {
        return mPicw;
    }

    public int getPich()
    {
        return mPich;
    }

    public int getPicwgoal()
    {
        return mPicwgoal;
    }

    public int getPichgoal()
    {
        return mPichgoal;
    }

    public int getBliptagEX()
    {
        return mBliptag;
    }

    public boolean getShowImage()
    {
        return mShowImage;
    }

    public String getBlipuid()
    {
        return mBlipuid.toString();
    }

    public void setShapeParameter(float offsetX, float offsetY, 
        float width, float height)
    {
        mInShape = true;
        mShapeOffsetX = offsetX;
        mShapeOffsetY = offsetY;
        mShapeWidth = width;
        mShapeHeight = height;
    }

    public boolean parseText(String text)
    {
        // While a property group is active, text belongs to the properties and never to the image
        // data.
        if(mExt != null)
            return mExt.parseText(text);
        mCurrentBuffer.append(text);
        // A uid takes a single text run, so collection switches straight back to the hex buffer.
        if(mCurrentBuffer == mBlipuid)
            mCurrentBuffer = mImageHex;
        return true;
    }

    // Produces an external-graphic, an instream-foreign-object, a chart/SVG call
    // or an SVG image element (inside shapes) for this picture.
    public Node getTransformedFO(XMLDocument xmldoc, Node node,
                                 Node parentNode)
    {
        Element image = null;
        String alt = "An Image";
        boolean guessImageType = false;
        Integer bliptag = new Integer(mBliptag);
        String  helptext = null;

        // Per-document table keyed by bliptag; the EMF branch fills it and the WMF branch reads
        // it, so an EMF picture must be transformed before its WMF partner for the link to take
        // effect.
        Hashtable repeatImage =
            (Hashtable)ContextCache.getContext(xmldoc, ContextPool.TYPE_EMF_TAGS);
               
        // A WMF picture with a cached EMF partner takes its help text from the EMF properties,
        // because its own property group may carry none.
        if("WMF".equals(mPicType) && repeatImage.containsKey(bliptag))
        {
            mCachedImage = (RTFImage)repeatImage.get(bliptag);
            helptext = (String)mCachedImage.getProperties().get(HELPTEXT_NAME);
        }
        else
        {
            helptext = (String)mProperties.getProperties().get(HELPTEXT_NAME);
        }        

        float width, height;
        // Goal sizes are in twips and scales in percent, so dividing by 100 * 20 gives points;
        // e.g. picwgoal 2880 at picscalex 50 gives 2880 * 50 / 2000 = 72 points.
        if(mPicscalex >= 0 && mPicscaley >= 0)
        {
            width = mPicwgoal * mPicscalex / (100f * 20f);
            height = mPichgoal * mPicscaley / (100f * 20f);
        }
        else
        {
            // Negative scales fall back to the raw picw/pich values without conversion.
            width = mPicw;
            height = mPich;
        }

        // EMF help text is ignored, since EMF pictures are only cached here and not drawn.
        if(helptext != null && !"EMF".equals(mPicType))
        {
            helptext = helptext.trim();
            if(helptext.startsWith("url:") ||
               helptext.startsWith("iframe:"))
            {
                // Both prefixes lead to the same handling; the first letter tells them apart, and
                // the prefix length (4 for "url:", 7 for "iframe:") is cut off. E.g. "url:{$IMG}"
                // becomes "url('{$IMG}')".
                boolean isUrl = helptext.charAt(0) == 'u';
                if(mInShape)
                {
                    // Inside a shape, the reference becomes an SVG image with an xlink:href, not
                    // an FO graphic.
                    image = FOTemplate.createNullElement(xmldoc, "image");
                    StringBuffer srcExp = new StringBuffer(helptext.length()+8).append("url('").append(helptext.substring((isUrl)?4:7, helptext.length())).append("')");

                    image.setAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
                    image.setAttribute("xlink:href", srcExp.toString());
                }
                else
                {
                    image = FOTemplate.createFOElement(xmldoc, "external-graphic");
                    StringBuffer srcExp = new StringBuffer(helptext.length()+8).append("url('").append(helptext.substring((isUrl)?4:7, helptext.length())).append("')");
    
                    image.setAttribute("src", srcExp.toString());
                    image.setAttribute("xdofo:alt", 
                                       (isUrl)?"An external image":
                                               "An iframe of document");
                                               
                    // Marks the iframe case so it can be told apart from a plain external image
                    // with the same src form.
                    if(!isUrl)
                        image.setAttribute("content-type",
                                           "application/x-iframe");
                }
            }
            else if(helptext.startsWith("chart:")|| helptext.startsWith("gauge:"))
            {
                if(mInShape)
                {
                    // The chart XML starts at the first "<" in the help text, and the chart type
                    // is the text before the first ":", i.e. "chart" or "gauge".
                    Element chartEx = RTFChartUtil.createChartCall(
                                         xmldoc, (Element)parentNode, 
                                         helptext.substring(helptext.indexOf("<"),
                                                            helptext.length()), 
                                         Math.round(width), Math.round(height), mInShape,
                                         helptext.substring(0, helptext.indexOf(":")));  
                    StringBuffer transform = new StringBuffer(100);
                    // Inside a shape, the call is placed with translate and scaled so that its
                    // drawn size, width times the charting ratio, fills the shape box.
                    float adjust = RTFChartUtil.getActualChartingRatio(width, height);                  
                    transform.append("translate(").append(mShapeOffsetX).append(' ').append(mShapeOffsetY).append(")");
                    transform.append("scale(").append(mShapeWidth/(adjust*width)).append(' ').append(mShapeHeight/(adjust*height)).append(")"); 
                    chartEx.setAttribute("transform", transform.toString());
                    chartEx.setAttribute("stroke-width", "0.75");
                }
                else
                {
                    setImageBorders(RTFChartUtil.createChartCall(
                                       xmldoc, (Element)parentNode, 
                                       helptext.substring(helptext.indexOf("<"),
                                                          helptext.length()), 
                                       Math.round(width), Math.round(height), mInShape,
                                       helptext.substring(0, helptext.indexOf(":"))));
                }
                // Chart calls return at once, so no alt text, image uid or sizing attributes are
                // added.
                return parentNode;                
            }  
            else if(helptext.startsWith("svg:"))
            {
                // The SVG markup is everything from the first "<"; like charts, the call receives
                // only borders and no alt or uid.
                setImageBorders(RTFSVGUtil.createSVGCall(
                                      xmldoc, (Element)parentNode, helptext.substring(helptext.indexOf("<"),
                                                            helptext.length()),
                                      width, height, true));

                return parentNode;                
            }
            else if(helptext.startsWith("extension(") && 
                    helptext.indexOf("):") >= 0)
            {
                // For "extension(pkg.MyExt):abc", name is "pkg.MyExt" (between "(" and "):") and
                // param is "abc" (after the first ":").
                String name = 
                    helptext.substring(helptext.indexOf("(")+1, 
                                       helptext.indexOf("):"));
                String param = 
                    helptext.substring(helptext.indexOf(":")+1, 
                                       helptext.length());
                RTFImageExtension ext = getExtension(name);
                // If the class cannot be loaded, image stays null and the picture data is embedded
                // as usual.
                if(ext != null)
                {
                    // get additional info
                    Hashtable reqObject = (Hashtable)ContextCache.getContext(xmldoc, ContextPool.TYPE_IMAGE_EXTENSION);
                    String contentType = ext.getContentType(reqObject, param, width, height);
                    String xmlCode = ext.getXMLCode(reqObject, param, width, height);
                    image = createExtensionCall(xmldoc, (Element)parentNode, name, contentType, xmlCode, width, height);
                }
            }
            else if(helptext.startsWith("alt:"))
            {
                // Only the alt text changes; the picture itself is still embedded from its data
                // below.
                alt = helptext.substring(4, helptext.length());
            }
        }

        if(image == null)
        {
            if(mPicType.equals("WMF"))
            {
                // A \nonshppict WMF is dropped unless an EMF with the same tag is cached, in which
                // case it is still converted.
                if(!mShowImage && !repeatImage.containsKey(bliptag))
                    return parentNode;

                // The WMF is converted to SVG; in a shape, it is offset by the shape position and
                // scaled by shape size over picture size, otherwise placed at 0,0 with scale 1.
                Element svg =
                        RTFSVGUtil.createWMFToSVGCall(
                            xmldoc, (Element)parentNode, 
                            mImageHex, width, height,
                            !mInShape,
                            (mInShape)?mShapeOffsetX:0.0f,
                            (mInShape)?mShapeOffsetY:0.0f,
                            (mInShape)?(mShapeWidth/width):1.0f,
                            (mInShape)?(mShapeHeight/height):1.0f,
                            getProperties());

                if(mCachedImage != null)
                    mCachedImage.setImageBorders(svg);
                else
                    setImageBorders(svg);                        
                return parentNode;
            }
            else if(mPicType.equals("EMF"))
            {
                // The first EMF for a tag wins; later ones with the same tag do not replace it.
                if(!repeatImage.containsKey(bliptag))
                {
                    repeatImage.put(bliptag, this);
                }
                return parentNode;
            }
            else
            {
                StringBuffer buffer;
                String imageType = mPicType.toLowerCase();
                // Holds either the original hex StringBuffer or, after filtering, raw PNG bytes;
                // getImageAsBase64 accepts both.
                Object imageArray = mImageHex;
                // apply filter here
                ImageFilter[] filters = 
                    createFilters(getProperties());
                if(filters != null)
                {
                    imageArray = applyFilter(mImageHex, 
                                             mPicType.toLowerCase(), filters);
                    // applyFilter returns the source object itself when it cannot decode, so a
                    // reference comparison shows whether new PNG bytes were made.
                    if(imageArray != mImageHex)    
                    {
                        imageType = "png";
                        // Re-encoded bytes no longer match the uid of the source picture, so this
                        // flag suppresses the uid attribute below.
                        guessImageType = true;
                    }
                }

                if(mInShape)
                { // convert to SVG
                    // Builds a data URI such as "data:image/png;base64,..." for the SVG image
                    // href.
                    image = FOTemplate.createNullElement(xmldoc, "image");
                    if(imageArray instanceof StringBuffer)                    
                        buffer = new StringBuffer(((StringBuffer)imageArray).length()+30);
                    else
                        buffer = new StringBuffer(((byte[])imageArray).length+30);
                    buffer.append("data:image/").append(imageType);
                    buffer.append(";base64,");
                    buffer.append(getImageAsBase64(imageArray));
                    image.setAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
                    image.setAttribute("xlink:href", buffer.toString());
                }
                else
                {
                    // Outside shapes, the base64 text becomes the element content, and
                    // content-type "image/<type>" tells the renderer how to decode it.
                    image = FOTemplate.createFOElement(xmldoc,
                                                       "instream-foreign-object");    
                    image.appendChild(xmldoc.createTextNode(
                                                    getImageAsBase64(imageArray)));
                    image.setAttribute("content-type", 
                                       new StringBuffer("image/").append(imageType).toString());
                }
            }
        }

        
        if(mInShape)
        {
            image.setAttribute("x", String.valueOf(mShapeOffsetX));
            image.setAttribute("y", String.valueOf(mShapeOffsetY));
            // Shape dimensions win when both are positive; otherwise the computed point size is
            // used.
            if(mShapeWidth > 0 && mShapeHeight > 0)
            {
                image.setAttribute("width", String.valueOf(mShapeWidth));
                image.setAttribute("height", String.valueOf(mShapeHeight));
            }
            else
            {
                image.setAttribute("width", String.valueOf(width));
                image.setAttribute("height", String.valueOf(height));
            }
        }
        else
        {
            // Without both goal sizes, no width or height is set and the renderer uses the
            // intrinsic image size.
            if(mPicwgoal > 0 && mPichgoal > 0)
            {
                image.setAttribute("width",
                                   RTFProperty.twipToPointString(mPicwgoal*mPicscalex/100f));
                image.setAttribute("height", 
                                   RTFProperty.twipToPointString(mPichgoal*mPicscaley/100f));
            }
                        
            // Borders apply only to the FO element, not to SVG images inside shapes.
            setImageBorders(image); 
        }

        image.setAttribute("xdofo:alt", alt);
         
        // filtered images are re-encoded, so they don't share the original uid
        if(!guessImageType)
        {
            image.setAttribute("xdofo:image-uid", mBlipuid.toString());
        }
        parentNode.appendChild(image);
        // Lets callers see through shown() that this picture produced an element; the early
        // returns above do not set it.
        mShown = true;
        return parentNode;
    }

    /**
     * Emits an FO instream-foreign-object sized in points whose content comes at run time from an
     * xdoxslt:image_extension call. For name "pkg.MyExt", 100 by 50, the select reads
     * xdoxslt:image_extension($_XDOCTX,$_XDOIMGEXTXML,'pkg.MyExt',100.0,50.0). The variable
     * holding the parsed extension XML is created inside the element first and the value-of
     * appended after it, so the variable is declared before the expression that references it. The
     * element is appended to parent and also returned.
     */
    public static final Element createExtensionCall(XMLDocument xmldoc, 
                                                    Element parent,  
                                                    String name, 
                                                    String contentType,
                                                    String xmlCode, float width, float height)
    {
        String wString = String.valueOf(width);
        String hString = String.valueOf(height);
        Element ifValue = 
            FOTemplate.createXSLElement(xmldoc, "value-of");
        ifValue.setAttribute("select", 
                new StringBuffer("xdoxslt:image_extension($_XDOCTX")
                                        .append(",").append("$")
                                        .append(EXTENSION_XML)
                                        .append(",'").append(name)
                                        .append("',")
                                        .append(width)
                                        .append(",").append(height)
                                        .append(")").toString());

        Element foImg = 
            FOTemplate.createFOElement(xmldoc, "instream-foreign-object");
        foImg.setAttribute("content-type", contentType);
        foImg.setAttribute("width", 
                           new StringBuffer(String.valueOf(wString)).append("pt").toString());
        foImg.setAttribute("height", 
                           new StringBuffer(String.valueOf(hString)).append("pt").toString());
        foImg.setAttribute("xdofo:alt", "an image extension");
        parent.appendChild(foImg);
        
        Element var = RTFChartUtil.createVariable(xmldoc, foImg, 
                                                  EXTENSION_XML,
                                                  null);
        RTFXMLParser parser  = new RTFXMLParser(var);
        parser.parse(xmlCode);
        
        foImg.appendChild(ifValue);
        return foImg;
    }
    
    /**
     * Loads the class named in the help text without initializing it, and instantiates it only if
     * it implements RTFImageExtension, which needs an accessible no-argument constructor. Any
     * failure is logged and gives null.
     */
    protected static RTFImageExtension getExtension(String name)
    {
        RTFImageExtension ext = null;
        try
        {
            Class cls = Class.forName(name, false, RTFImage.class.getClassLoader());
            if(RTFImageExtension.class.isAssignableFrom(cls))
                ext = (RTFImageExtension) (cls.newInstance());
            else
                Logger.log("Image extension error for [" + name + "]: not an image extension", Logger.ERROR);
        }
        catch(Exception e)
        {
            Logger.log("Image extension error for [" + name + "]: " + e, Logger.ERROR);
        }
        return ext;
    }
    
    /**
     * Delegates rendering to the named extension; returns an empty string when the class is
     * unavailable.
     */
    public static String renderExtensionImage(String name, Hashtable reqObject, Node xmlDoc, float width, float height)
    {
        RTFImageExtension ext = getExtension(name);
        if(ext != null)
        {
            return ext.renderImage(reqObject, xmlDoc, width, height);
        }
        return "";
    }

    // Decodes JPG/PNG hex data, applies the filters and re-encodes the result as PNG.
    // Other formats or failures return the source unchanged.
    protected static Object applyFilter(StringBuffer src, 
                                        String format,
                                        ImageFilter[] filter)
    {        
        ImageDecoder dec = null;
        // Only JPEG and PNG can be decoded; for any other format dec stays null and the source is
        // returned untouched.
        if("jpg".equals(format))
        {
            HexInputStream bin =
                new HexInputStream(new ByteArrayInputStream(src.toString().getBytes()));
            dec = new JPGImageDecoder(bin);
        }
        else if("png".equals(format))
        {
            HexInputStream bin =
                new HexInputStream(new ByteArrayInputStream(src.toString().getBytes()));
            dec = new PNGImageDecoder(bin);
        }
        
        if(dec != null)
        {
            ByteArrayOutputStream bout = null;
            try
            {
                // Pixels are decoded into one int array, and each filter rewrites it in place
                // (source and target are the same array), so filters act in array order; null
                // slots are skipped.
                int[] rgb = dec.decodeData();
                for(int i=0; i<filter.length; i++)            
                {
                    if(filter[i] != null)
                        filter[i].applyFilter(rgb, rgb);
                }
                bout = new ByteArrayOutputStream(rgb.length*10);
                new PNGImageEncoder(bout).encode(rgb,
                                                 dec.getWidth(),
                                                 dec.getHeight());
                // Success yields a byte array of PNG data rather than a StringBuffer; the caller
                // relies on this change of type and identity.
                return bout.toByteArray();
            }
            catch(Exception e)
            {
                // On decode or encode errors, control reaches the final return and the unfiltered
                // hex is used.
                Logger.log(e, Logger.ERROR);
            }
            finally
            {
                if(bout != null)
                {
                    try
                    {
                        bout.close();
                    }
                    catch(Exception e)
                    {
                    }
                }
                bout = null;
            }
        }
        return src;
    }
    
    /**
     * Builds filters from shape properties, or returns null when nothing would change. Brightness
     * "32768" gives 1 + 32768 * 2 / 65536 = 2.0; contrast "65536" gives 1 + 1 - 1 = 1.0, i.e.
     * unchanged. A value that is not an integer makes parseInt throw here.
     */
    public static ImageFilter[] createFilters(Hashtable prop)
    {
        float bright = 1.0f;
        float cnst = 1.0f;
        String brightVal = (String)prop.get("pictureBrightness");
        String cntVal = (String)prop.get("pictureContrast");
        boolean gray = "1".equals((String)prop.get("pictureGray"));
        boolean bWhite = "1".equals((String)prop.get("pictureBiLevel"));

        if(brightVal != null)
        {
            bright += Integer.parseInt(brightVal) * 2.0f / 65536f;
        }
    
        if(cntVal != null)
            cnst += Integer.parseInt(cntVal)/65536f - 1.0f;
    
        // Exact float comparison works here because the defaults are assigned directly and only
        // change when a property is present.
        if(bright == 1.0f && cnst == 1.0f && !gray && !bWhite)
        {
          return null;
        }
        ImageFilter[] filter = new ImageFilter[2];    
        // The brightness/contrast filter is always first, even when only gray or bi-level is
        // requested, since its parameters then stay at 1.0.
        filter[0] = new BCImageFilter();
        filter[1] = null;
        if(gray)
        {
          filter[1] = new GSImageFilter();
        }
        if(bWhite)  
        {
          // When both gray and bi-level are set, bi-level replaces gray in the second slot.
          filter[1] = new BWImageFilter();
        }
        filter[0].setFilterParameter(1, bright); // brightness
        filter[0].setFilterParameter(2, cnst);   // contrast
        return filter;
    }

    /**
     * Turns a decimal color property into the hex form used in border attributes; text that does
     * not parse as an integer is treated as color 0.
     */
    protected static String convertColor(String param)
    {
        int color = 0;
        try
        {
            color = Integer.parseInt(param);
        }
        catch(Exception e)
        {
            color = 0;
        }
        return RTFColor.getMSHexColorString(color);
    }

    public RTFImageProperty getProperty()
    {
        return mProperties;
    }

    public Hashtable getProperties()
    {
        return mProperties.getProperties();
    }

    /**
     * Writes the parsed RTF borders first, then replaces their colors with shape-property colors.
     * For top and bottom, the shorthand attribute keeps everything before "#" and appends the new
     * color, e.g. "0.5pt solid #000000" keeps "0.5pt solid ". Left and right colors are replaced
     * only if RTFBorder already wrote that attribute.
     */
    protected void setImageBorders(Element image)
    {
        RTFBorder.setBorderAttributes(image, mBorders, mColors);
        Hashtable props = mProperties.getProperties();
        String bcolor = (String)props.get("borderTopColor");
        if(bcolor != null)
        {
            String ori = image.getAttribute("border-top");
            // An empty attribute means no border on that side, so no color is added.
            if(ori.length() > 0)            
                image.setAttribute("border-top",             
                                           new StringBuffer(String.valueOf(
                                                                           ori.substring(0, ori.indexOf("#"))))
                                               .append(convertColor(bcolor)).toString());
        }
        bcolor = (String)props.get("borderBottomColor");
        if(bcolor != null)
        {
            String ori = image.getAttribute("border-bottom");
            if(ori.length() > 0)            
                image.setAttribute("border-bottom",             
                                           new StringBuffer(String.valueOf(
                                                                           ori.substring(0, ori.indexOf("#"))))
                                               .append(convertColor(bcolor)).toString());
        }
        bcolor = (String)props.get("borderLeftColor");
        if(bcolor != null && image.getAttribute("border-start-color").length() > 0)
        {
            image.setAttribute("border-start-color", 
                               convertColor(bcolor));
        }
        bcolor = (String)props.get("borderRightColor");
        if(bcolor != null && image.getAttribute("border-end-color").length() > 0)
        {
            image.setAttribute("border-end-color", 
                               convertColor(bcolor));
        }
    }
    
    /**
     * Returns image content as a base64 encoded string.
     */
    protected static String getImageAsBase64(Object image) 
    {
        try
        {
            // Hex text is first decoded to bytes by HexInputStream in 8 KB reads, then base64
            // encoded; filtered output is already bytes and is encoded directly.
            if(image instanceof StringBuffer)
            {
                HexInputStream bin =
                    new HexInputStream(new ByteArrayInputStream(
                                   ((StringBuffer)image).toString().getBytes()));
                ByteArrayOutputStream bOut = new ByteArrayOutputStream(((StringBuffer)image).length());
                byte[] data = new byte[8192];
                int li = 0;
                while((li = bin.read(data)) >= 0)
                {
                    bOut.write(data, 0, li);
                }
                bin.close();
                bOut.close();
                return Base64Util.encode(bOut.toByteArray());        
            }
            else
                return Base64Util.encode((byte[])image);        
        } 
        catch (Exception e)
        {
            // A failure gives an empty string, so the output element gets no image data.
            Logger.log(e.getMessage(), Logger.ERROR);
            return "";
        }
    }
    
    /**
     * Returns original image as a temporary image file. 
     * Directory comes from system property tag, <system-temp-dir> 
     * or it uses location of current directory.
     * 
     * Independent functionality from template class. 
     */
    public File getImageAsTmpFile(Object static_Context) 
    {
        File tmpFile = null;
        try
        {
            String tmpFilePath = ContextPool.getProperty(static_Context,
                                                         "system-temp-dir");
            // A blank temp-dir property makes the file go to the current directory.
            if("".equals(tmpFilePath.trim()))
            {
                tmpFilePath = ".";
            }
            // The file is named after bliptag and type, e.g. tag 12 of a PNG gives "12.png";
            // pictures with the same tag write to the same file.
            tmpFile = new File(tmpFilePath, 
                               new StringBuffer().append(String.valueOf(mBliptag)).append(".").append(mPicType.toLowerCase()).toString());
            HexInputStream bin =
                new HexInputStream(new ByteArrayInputStream(mImageHex.toString().getBytes()));

            FileOutputStream out = new FileOutputStream(tmpFile);
            try
            {
                byte[] buffer = new byte[8192];
                int b;
                while((b = bin.read(buffer)) >= 0)            
                {
                    out.write(buffer, 0, b);
                }
                bin.close();
            }
            finally
            {
                // The output stream is closed even when reading fails; the exception then reaches
                // the outer handler, which returns null.
                out.close();
            }
        }
        catch(IOException e)
        {
            Logger.log(e, Logger.ERROR);
            tmpFile = null;
        }

        return tmpFile;
    }
    
    
    /**
     * Parses default keywords
     * 
     * @param name keyword name
     * @return whether it is processed or not
     */
    public boolean parseDefaultKeyword(String name)
    {
        // Exactly "brdrt", "brdrb", "brdrl" or "brdrr" starts a new border and makes it current;
        // any other brdr keyword changes the current border, and is not handled if none exists
        // yet.
        if (name.startsWith("brdr"))
        {
            char branch = name.charAt(4);
            if (name.length() == 5 &&
                (branch == 't' ||
                 branch == 'b' ||
                 branch == 'l' ||
                 branch == 'r'))
            {
                mCurrentBorder = new RTFImageBorder();
                mBorders.addElement(mCurrentBorder);
                return mCurrentBorder.parseKeyword(name);
            }
            else if (mCurrentBorder != null)
            {
                return mCurrentBorder.parseKeyword(name);
            }
        }
        return false;
    }
    
    /**
     * Parses default keywords
     * 
     * @param name keyword name
     * @param value keyword value
     * @return whether it is processed or not
     */
    public boolean parseDefaultKeyword(String name, int value)
    {
        // Valued brdr keywords, such as width, apply to the current border; without one they are
        // reported as not handled.
        if (name.startsWith("brdr") && mCurrentBorder != null)
            return mCurrentBorder.parseKeyword(name, value);
        return false;
    }
    
    public void begingroup() 
    {
        super.begingroup();
        // Nested groups inside the property group must reach the property parser so its own depth
        // stays in step.
        if(mExt != null)
        {
            mExt.begingroup();
        }
    }

    public void endgroup() 
    {
        super.endgroup();
        if(mExt != null)
        {
            // When the depth falls below the level where the property group began, delegation ends
            // and later text goes back to the image buffers.
            if(mLevel < mExtLevel)
                mExt = null;
            else
                mExt.endgroup();
        }
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer(100);
        out.append("{\\pict");
        out.append("\\picscalex").append(mPicscalex);
        out.append("\\picscaley").append(mPicscaley);
        out.append("\\piccropl").append(mPiccropl);
        out.append("\\piccropr").append(mPiccropr);
        out.append("\\piccropt").append(mPiccropt);
        out.append("\\piccropb").append(mPiccropb);
        out.append("\\picw").append(mPicw);
        out.append("\\pich").append(mPich);
        out.append("\\picwgoal").append(mPicwgoal);
        out.append("\\pichgoal").append(mPichgoal);
        // Only PNG, GIF and JPEG write a format keyword; WMF and EMF write none, and the blip uid
        // is not written either.
        if("PNG".equals(mPicType))
            out.append("\\pngblip");
        else if("GIF".equals(mPicType))
            out.append("\\gifblip");
        else if("JPG".equals(mPicType))
            out.append("\\jpegblip");
        out.append("\\bliptag").append(mBliptag);
        out.append(" ").append(mImageHex.toString());
        out.append("}");
        return out.toString();
    }        


}
