/*
 * Lays out and draws an inline foreign object that is either SVG markup held as a string or image
 * bytes loaded through the area tree. init and init50 are two sizing routines. Each reads the
 * foreign object, takes its intrinsic size, resolves the width and height properties into a
 * content rectangle and puts the baseline at the bottom of that box. doOutput and doFlowOutput
 * then draw at the positioned content box, preferring the image over SVG and reloading the image
 * by URI when only the URI is held.
 */
package oracle.apps.xdo.template.fo.area;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.flowgenerator.ListStyleManager;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.util.Convert;

public class InstreamForeignObjectArea extends GraphicArea {
    public static final String RCS_ID =
      "$Header: InstreamForeignObjectArea.java 115.13 2006/08/19 03:22:16 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

    /**
     * the SVG data
     * This field is set when the foreign element is SVG data in the document.
     */
    String mSVGData;

    /**
     * Constructor
     * @param tree area tree
     * @param info area info
     * @param props FO properties
     */
    public InstreamForeignObjectArea(AreaTree tree,
                                     AreaInfo info,
                                     FOProperties props)
    {
        super(tree, info, props);
    }

    protected void init(AreaTree tree, AreaInfo info, FOProperties props)
    {
      // Defaults to an empty string when no content type is given.
      mContentType = props.getProperty(AttrKey.FO_CONTENT_TYPE, "");

      //
      // Get source location. it can be string for SVG, and byte[] for image files
      //
      Object obj = props.get(AttrKey.FO_FOREIGN_OBJECT);

      // Intrinsic size: for images the pixel count times 1000, for SVG the converted width and
      // height attributes; each stays 0 when the attribute is missing.
      int wrdRes = 0;
      int hrdRes = 0;
      // Resolution used to turn pixels into points when no size is given; 96 unless the image
      // reports its own.
      int dpi_x = 96;
      int dpi_y = 96;

      // Read before the early returns below, so the alt text is kept even when nothing can be
      // sized.
      mAltText = props.getProperty(AttrKey.FO_XDOFO_ALT);
      if (obj instanceof String) {
          mSVGData = (String)obj;
          // Takes the first occurrence in the whole SVG string, requiring a space before the
          // attribute name, and converts the text between the quotes.
          int ind = mSVGData.indexOf(" width=\"");
          if (ind != -1) {
              int endInd = mSVGData.indexOf("\"", ind + " width=\"".length());
              String nodeVal = mSVGData.substring(ind + " width=\"".length(), endInd);
              wrdRes = Convert.convertLength(nodeVal);
          }
          ind = mSVGData.indexOf(" height=\"");
          if (ind != -1) {
              int endInd = mSVGData.indexOf("\"", ind + " height=\"".length());
              String nodeVal = mSVGData.substring(ind + " height=\"".length(), endInd);
              hrdRes = Convert.convertLength(nodeVal);
          }

      } else {
        // With no object, or an image the tree cannot load, the method returns before any size is
        // set.
        if (obj ==  null) {
          return;
        } else {

          mImg = tree.getImage((byte[])obj);

          if (mImg == null) {
              return;
          }
          mImgURI = mImg.getURI();
          wrdRes = mImg.getWidth() * 1000;
          hrdRes = mImg.getHeight() * 1000;

          // -1 means the image carries no resolution, so the 96 default stays.
          if (mImg.getXResolution() != -1) {
               dpi_x = mImg.getXResolution();
          }

          if (mImg.getYResolution() != -1) {
               dpi_y = mImg.getYResolution();
          }
        }
      }

      // content-width wins over width; a missing value, scale-to-fit and auto all become the -1
      // placeholder meaning not specified.
      String wrdSpecified = props.getProperty(AttrKey.FO_CONTENT_WIDTH);
      if (wrdSpecified == null) {
        wrdSpecified = props.getProperty(AttrKey.FO_WIDTH, "-1");
      } else if (wrdSpecified.endsWith("scale-to-fit")) {
        wrdSpecified = "-1";
      }
      else if (wrdSpecified.equals("auto")) {
        wrdSpecified = "-1";
      }

      // A percentage is taken of the intrinsic size, e.g. 50% of an image 200 pixels wide is taken
      // of 200000.
      if (wrdSpecified.endsWith("%")) {
        mSpecifiedWidth = Convert.convertLength(wrdSpecified, wrdRes);
      } else {
        mSpecifiedWidth = Convert.convertLength(wrdSpecified);
      }

      String hrdSpecified = props.getProperty(AttrKey.FO_CONTENT_HEIGHT);
      if (hrdSpecified == null) {
        hrdSpecified = props.getProperty(AttrKey.FO_HEIGHT, "-1");
      } else if (hrdSpecified.endsWith("scale-to-fit")) {
        hrdSpecified = "-1";
      }
      else if (hrdSpecified.equals("auto")) {
        hrdSpecified = "-1";
      }

      if (hrdSpecified.endsWith("%")) {
        mSpecifiedHeight = Convert.convertLength(hrdSpecified, hrdRes);
      } else {
        mSpecifiedHeight = Convert.convertLength(hrdSpecified);
      }

      // set the content size as follows
      // 1.neither width nor height is specified : use the intrinsic size at the image resolution
      // 2.only width or only height is specified : calculate the other from the aspect ratio
      // 3.both width and height are specified : use them as given
      if (mSpecifiedWidth == -1000 && mSpecifiedHeight == -1000) {
        // The checks compare with -1000, which is what the -1 placeholder is expected to come back
        // as from Convert.convertLength. Here neither size is given, so pixels times 72/dpi gives
        // points: 200 pixels at 96 dpi gives 200000 * 0.75 = 150000.
        mCombinedRect.setContentWidth((int)(wrdRes*(72.0F/dpi_x)));
        mCombinedRect.setContentHeight((int)(hrdRes*(72.0F/dpi_y)));
      }
      // only width property or only height property is specified
      else if (mSpecifiedWidth == -1000){
        // Only height given: width keeps the intrinsic aspect ratio, e.g. a 200 by 100 source at
        // height 50000 gets width 100000.
        mCombinedRect.setContentWidth ((int)(mSpecifiedHeight * ((float)wrdRes/hrdRes)));
        mCombinedRect.setContentHeight (mSpecifiedHeight);
      }
      else if (mSpecifiedHeight == -1000){
        mCombinedRect.setContentWidth ( mSpecifiedWidth);
        // Only width given: height follows the aspect ratio the same way.
        mCombinedRect.setContentHeight ((int)(mSpecifiedWidth * ((float)hrdRes/wrdRes)));
      // both width & height properties are specified
      } else {
        mCombinedRect.setContentWidth(mSpecifiedWidth);
        mCombinedRect.setContentHeight(mSpecifiedHeight);
      }
      // The computed box is passed to shrinkToFit along with the available width and height from
      // info.
      shrinkToFit(info.mRectangle.width, info.mRectangle.height);
      // The baseline sits at the bottom of the content, so the object rests on the text baseline.
      mBaselinePos = mCombinedRect.getContentHeight();
    }



    protected void init50(AreaTree tree, AreaInfo info, FOProperties props)
    {
        mContentType = props.getProperty(AttrKey.FO_CONTENT_TYPE, "");

        //
        // Get source location. it can be string for SVG, and byte[] for image files
        //
      Object obj = props.get(AttrKey.FO_FOREIGN_OBJECT);
      // init50 keeps the intrinsic size as pixels times 1000 with no resolution scaling, or the
      // SVG attributes.
      int imageHgt = 0;
      int imageWdt = 0;

      if (obj instanceof String) {
        mSVGData = (String)obj;
        // Matches the first width=" text anywhere in the string, with no leading space required.
        int ind = mSVGData.indexOf("width=\"");
        if (ind != -1) {
          int endInd = mSVGData.indexOf("\"", ind + "width=\"".length());
          String nodeVal = mSVGData.substring(ind + "width=\"".length(), endInd);
          imageWdt = Convert.convertLength(nodeVal);
        }
        ind = mSVGData.indexOf("height=\"");
        if (ind != -1) {
            int endInd = mSVGData.indexOf("\"", ind + "height=\"".length());
            String nodeVal = mSVGData.substring(ind + "height=\"".length(), endInd);
            imageHgt = Convert.convertLength(nodeVal);
        }
      } else {
        if (obj ==  null) {
          return;
        } else if (((byte[])obj).length == 0) {
          return;
        } else {
          mImg = tree.getImage((byte[])obj);
          if (mImg == null)
            return;
          mImgURI = mImg.getURI();
          mAltText = props.getProperty(AttrKey.FO_XDOFO_ALT);

          imageHgt = mImg.getHeight() * 1000;
          imageWdt = mImg.getWidth() * 1000;

        }
      }

      // Read again after the branches so every path that reaches sizing has the alt text.
      mAltText = props.getProperty(AttrKey.FO_XDOFO_ALT);
      // calculate widthRes and heightRes
      String widthS = props.getProperty(AttrKey.FO_WIDTH, "0");
      // Width defaults to 0, and 0 means not specified; a relative value is taken of the intrinsic
      // width, and height below works the same way.
      int widthRes;
      if (FOProperties.isRelativeNumber(widthS))
          widthRes = Convert.convertLength(widthS, imageWdt);
      else
          widthRes = Convert.convertLength(widthS);

      String heightS = props.getProperty(AttrKey.FO_HEIGHT, "0");
      int heightRes;
      if (FOProperties.isRelativeNumber(heightS))
          heightRes = Convert.convertLength(heightS, imageHgt);
      else
          heightRes =  Convert.convertLength(heightS);


      // a specified width/height wins; otherwise fall back to the intrinsic size
      if (widthRes != 0) {
          mCombinedRect.setContentWidth (widthRes);
      } else
          if (mImg != null || mSVGData != null)
            mCombinedRect.setContentWidth (imageWdt);

      if (heightRes != 0) {
          mCombinedRect.setContentHeight(heightRes);
      } else
          if (mImg != null || mSVGData != null)
            mCombinedRect.setContentHeight (imageHgt);

      // Shrinking applies only when both sizes come from the object itself; any explicit size is
      // kept as given.
      if (widthRes == 0 && heightRes == 0) {
        shrinkToFit50(info.mRectangle.width, info.mRectangle.height);
      }
      mBaselinePos = mCombinedRect.getContentHeight();
    }

    /**
     * Output the content of this area to certain devices.
     */
    public void doOutput(Generator generator)
    {
      // Absolute coordinates are computed first, because the background, border and drawing below
      // all read the content rectangle.
      calculateAbsolutePosition();

      // Output arounding...
      outBackground(generator);
      BorderArea.outBorder(generator, mCombinedRect.getContentRect(), mPadding, mBorder,
                           mBorderCollapse);

      // Output image
      if (mImg == null && mImgURI != null) {
          // When the area holds only the image URI, the generator supplies the image object, which
          // is then kept in mImg.
          mImg = generator.getImage(mImgURI);
      }

      // An image takes precedence; the SVG is drawn only when no image is available. Coordinates
      // are divided by 1000 into the generator's float units.
      if (mImg != null) {

        generator.drawImage((float)mCombinedRect.getContentX() / 1000,
                                (float)mCombinedRect.getContentY() / 1000,
                                (float)mCombinedRect.getContentWidth() / 1000,
                                (float)mCombinedRect.getContentHeight() / 1000,
                                mImg);
      }
      // Output SVG data
      else
      {
        if (mSVGData != null)
        {
          generator.drawSVG((float)mCombinedRect.getContentX() / 1000,
                            (float)mCombinedRect.getContentY() / 1000,
                            (float)mCombinedRect.getContentWidth() / 1000,
                            (float)mCombinedRect.getContentHeight() / 1000,
                            mSVGData);
        }
      }
    }

    /**
     * Output the content of this area to certain devices.
     */
    public void doFlowOutput(FlowLayoutGenerator generator)
    {
      calculateFlowAbsolutePosition();
      outFlowBackground(generator);
      outFlowBorder(generator);

      // Output image
      if (mImg == null && mImgURI != null) {
        mImg = generator.getImage(mImgURI);
      }

      if (mImg != null) {
          // Walks up the parents to the nearest ListItem. label ends as the last ListItemLabel met
          // on the way, so the image counts as a list bullet only when it sits inside a label of
          // that item.
          AreaObject parent = mParent;
          ListItemLabel label = null;
          ListItem item = null;

          while (parent != null ) {

              if (parent instanceof ListItemLabel) {
                  label = (ListItemLabel)parent;
              } else if (parent instanceof ListItem) {
                  item = (ListItem)parent;
                  break;
              }
              parent = parent.mParent;
          }
          boolean isListItem = ((label != null) && (item != null));


          if (isListItem) {

              int id = item.mListStyle;
              int level = item.mListLevel;
              ListStyleManager clStyle = generator.getListStyles();
              if (clStyle != null) {

                  // The list style id maps to a template, and the item's level indexes that
                  // template's level styles; the image and alt text are registered there instead
                  // of drawn. Without a list style manager nothing is emitted.
                  int tempId = clStyle.getTemplateIDForListID(id);
                  Hashtable levels = (Hashtable)clStyle.getListLevelStylesForTemplate(tempId).elementAt(level);

                  clStyle.addListImage(mImg, mAltText,levels);

              }


          } else {

              // Outside a list label the image is drawn at the content box along with its alt
              // text.
              generator.drawImage((float)mCombinedRect.getContentX() / 1000,
                      (float)mCombinedRect.getContentY() / 1000,
                      (float)mCombinedRect.getContentWidth() / 1000,
                      (float)mCombinedRect.getContentHeight() / 1000,
                      mImg, mAltText);
          }
      }
      // Output SVG data
      else
      {
        if (mSVGData != null)
        {
          generator.drawSVG((float)mCombinedRect.getContentX() / 1000,
                            (float)mCombinedRect.getContentY() / 1000,
                            (float)mCombinedRect.getContentWidth() / 1000,
                            (float)mCombinedRect.getContentHeight() / 1000,
                            mSVGData);
        }
      }
    }
}
