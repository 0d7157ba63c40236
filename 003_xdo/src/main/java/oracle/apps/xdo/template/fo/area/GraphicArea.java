/*
 * Sizes and draws an external graphic, either an image loaded from a URI or an iframe reference
 * drawn as an indirect object. The constructor reads the document property
 * "fo-image-handling-ver": "5.0" selects init50 and anything else selects init. Each one resolves
 * the URI, loads the image, works out content width and height from the FO properties and the
 * image's own size, and may shrink the result to the available area. doOutput draws to a page
 * generator and doFlowOutput to a flow generator. Both load the image from the generator when it
 * was not loaded before, and mCompatibleMode records which sizing path was used.
 */
package oracle.apps.xdo.template.fo.area;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.Image;
import oracle.apps.xdo.generator.pseudo.FlowLayoutGenerator;
import oracle.apps.xdo.template.fo.datatype.AttrKey;
import oracle.apps.xdo.template.fo.datatype.FOProperties;
import oracle.apps.xdo.template.fo.util.Convert;
import oracle.apps.xdo.template.fo.util.Uri;

public class GraphicArea extends InlineArea
{
  public static final String RCS_ID =
    "$Header: GraphicArea.java 115.18 2006/08/19 03:17:42 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.area");

  /**
   * Transient, and null for iframes or when loading failed. The output methods then try to load it
   * again from mImgURI through their generator.
   */
  protected transient Image mImg;
  protected String mImgURI;
  protected String mContentType;
  protected String mAltText;

  /**
   * The resolved width and height as specified, kept for doFlowOutput. A value of -1000 is treated
   * as auto, and then the flow generator gets -1 for both dimensions.
   */
  protected int    mSpecifiedWidth;
  protected int    mSpecifiedHeight;

  protected byte   mCompatibleMode;
  /**
   * Taken from the "LayoutCount" property. shrinkToFit shrinks to the available width only when it
   * is above 0, and to the available height only when it is above 1.
   */
  protected byte   mLayoutCount;

  public GraphicArea(AreaTree pSourceTree, AreaInfo pAreaInfo,
                     FOProperties pFOProps)
  {
    super(pSourceTree, pAreaInfo, pFOProps);
    mLayoutCount = (byte) (Convert.convertInt(pFOProps.getProperty("LayoutCount", "0")));

    String lCompatible = pSourceTree.getDocProperty("fo-image-handling-ver", "");

    if(lCompatible.equals("5.0")) {
      mCompatibleMode = (byte) 5;
      init50(pSourceTree, pAreaInfo, pFOProps);
    }
    else {
      mCompatibleMode = (byte) 0;
      init(pSourceTree, pAreaInfo, pFOProps);
    }
  }


  /**
   * content-width wins over width, and likewise for height. "auto" and "scale-to-fit" become the
   * "-1" placeholder. Percentages are taken from the image's size, scaled by 1000, or from 100000
   * when no image was loaded.
   */
  protected void init(AreaTree pSourceTree, AreaInfo pAreaInfo,
                     FOProperties pFOProps)
  {
    // check a content type
    mContentType = pFOProps.getProperty(AttrKey.FO_CONTENT_TYPE, "");

    mImgURI = Uri.getURIString(
              pFOProps.getProperty(AttrKey.FO_SRC), pSourceTree.mVariableProperties);

    // Iframe content is not loaded as an image. Its size therefore comes from the specified values
    // or the 100000 default.
    if (!(mContentType.equalsIgnoreCase("application/x-iframe"))) {
      mImg = pSourceTree.getImage(mImgURI);
    }

    mAltText = pFOProps.getProperty(AttrKey.FO_XDOFO_ALT);

    // do following processing using mImg -- getWidth() / getHeight()


    int intrinsicWidth = 100000;
    int intrinsicHeight = 100000;
    int lImgWidth  = intrinsicWidth;
    int lImgHeight = intrinsicHeight;
    int lXDPI = 96;
    int lYDPI = 96;

    if(mImg != null) {
      lImgWidth  = intrinsicWidth = mImg.getWidth() *1000;   // pixel -> mipoint
      lImgHeight = intrinsicHeight = mImg.getHeight() *1000;   // pixel -> mipoint

      // A resolution of -1 leaves the 96 DPI default in place.
      if(mImg.getXResolution() != -1) {
        lXDPI = mImg.getXResolution();
      }

      if(mImg.getYResolution() != -1) {
        lYDPI = mImg.getYResolution();
      }
    }

    // Normalize specified value to minipoint
    String lStrSpecWidth  = pFOProps.getProperty(AttrKey.FO_CONTENT_WIDTH);
    int lSpecWidth;

    if(lStrSpecWidth == null) {
      lStrSpecWidth = pFOProps.getProperty(AttrKey.FO_WIDTH, "-1");
    }
    else if(lStrSpecWidth.endsWith("scale-to-fit")) {
      lStrSpecWidth = "-1";
    }
    else if(lStrSpecWidth.equals("auto")) {
      lStrSpecWidth = "-1";
    }

    if(lStrSpecWidth.endsWith("%")) {
      lSpecWidth = Convert.convertLength(lStrSpecWidth, lImgWidth);
    }
    else {
      lSpecWidth = Convert.convertLength(lStrSpecWidth);
    }
    mSpecifiedWidth  = lSpecWidth;   // minipoint

    String lStrSpecHeight = pFOProps.getProperty(AttrKey.FO_CONTENT_HEIGHT);
    int lSpecHeight;

    if(lStrSpecHeight == null) {
      lStrSpecHeight = pFOProps.getProperty(AttrKey.FO_HEIGHT, "-1");
    }
    else if(lStrSpecHeight.endsWith("scale-to-fit")) {
      lStrSpecHeight = "-1";
    }
    else if(lStrSpecHeight.equals("auto")) {
      lStrSpecHeight = "-1";
    }

    if(lStrSpecHeight.endsWith("%")) {
      lSpecHeight = Convert.convertLength(lStrSpecHeight, lImgHeight);
    } else {
      lSpecHeight = Convert.convertLength(lStrSpecHeight);
    }
    mSpecifiedHeight = lSpecHeight;   // minipoint

    //
    // -- determine used values for 'width' & 'height'
    //
    if((lSpecWidth == -1000) && (lSpecHeight == -1000)) { // both are auto
      mCombinedRect.setContentWidth(
        (int) (lImgWidth * (72f / lXDPI)));
      mCombinedRect.setContentHeight(
        (int) (lImgHeight * (72f / lYDPI)));
    }
    else if (lSpecWidth == -1000) {                       // height only
      // Only the height is given, so the width keeps the image's aspect ratio. Example: a 200x100
      // px image at height 50000 gets width 50000 * 2 = 100000.
      mCombinedRect.setContentWidth(
        (int) (lSpecHeight * ((float) lImgWidth / lImgHeight)));
      mCombinedRect.setContentHeight(lSpecHeight);
    }
    else if (lSpecHeight == -1000) {                      // width only
      mCombinedRect.setContentWidth(lSpecWidth);
      mCombinedRect.setContentHeight(
        (int) (lSpecWidth * ((float) lImgHeight / lImgWidth)) );
    }
    else {
      mCombinedRect.setContentWidth(lSpecWidth);
      mCombinedRect.setContentHeight(lSpecHeight);
    }

    // Runs for every size, specified or auto, and may shrink the graphic to the area's rectangle
    // depending on mLayoutCount. The baseline is then put at the bottom of the content box.
    shrinkToFit(pAreaInfo.mRectangle.width, pAreaInfo.mRectangle.height);
    mBaselinePos = mCombinedRect.getContentHeight();
  }

  /**
   * Unlike init, this path reads only width and height, not content-width or content-height.
   * Without an image it uses the area rectangle as the intrinsic size and does no DPI scaling.
   */
  protected void init50(AreaTree pSourceTree, AreaInfo pAreaInfo,
                     FOProperties pFOProps)
  {
    String lStrSpec;

    mContentType = pFOProps.getProperty(AttrKey.FO_CONTENT_TYPE, "");

    mImgURI = Uri.getURIString(
              pFOProps.getProperty(AttrKey.FO_SRC), pSourceTree.mVariableProperties);

    if (!(mContentType.equalsIgnoreCase("application/x-iframe"))) {
      mImg = pSourceTree.getImage(mImgURI);
    }

    mAltText = pFOProps.getProperty(AttrKey.FO_XDOFO_ALT);

    // do following processing using mImg -- getWidth() / getHeight()

    int intrinsicWidth;
    int intrinsicHeight;

    if(mImg != null) {
      intrinsicWidth  = mImg.getWidth() *1000;     // pixel -> mipoint
      intrinsicHeight = mImg.getHeight() *1000;   // pixel -> mipoint
    }
    else {
      intrinsicWidth  = pAreaInfo.mRectangle.width;
      intrinsicHeight = pAreaInfo.mRectangle.height;
    }

    // get values
    lStrSpec = pFOProps.getProperty(AttrKey.FO_WIDTH, "-1");
    int lSpecWidth;
    if (lStrSpec.endsWith("%")) {
      lSpecWidth = Convert.convertLength(lStrSpec, intrinsicWidth);
    }
    else {
      lSpecWidth = Convert.convertLength(lStrSpec); // minipoint
    }


    lStrSpec = pFOProps.getProperty(AttrKey.FO_HEIGHT, "-1");
    int lSpecHeight;
    if (lStrSpec.endsWith("%")) {
      lSpecHeight = Convert.convertLength(lStrSpec, intrinsicHeight);
    }
    else {
      lSpecHeight = Convert.convertLength(lStrSpec); // minipoint
    }

    //
    // Analzyze height/width
    //
    if(lSpecWidth != -1000) {
      mCombinedRect.setContentWidth(lSpecWidth);
    }
    else {
      mCombinedRect.setContentWidth(intrinsicWidth);
    }

    if(lSpecHeight != -1000) {
      mCombinedRect.setContentHeight(lSpecHeight);
    }
    else {
      mCombinedRect.setContentHeight(intrinsicHeight);
    }

    // shrink to fit
    if((lSpecWidth == -1000) && (lSpecHeight == -1000)) {
      shrinkToFit50(pAreaInfo.mRectangle.width, pAreaInfo.mRectangle.height);
    }

    mBaselinePos = mCombinedRect.getContentHeight();
  }

  /**
   * Returns when both sides are strictly smaller than the extent. Otherwise it scales the side
   * that overflows more, keeping the aspect ratio. Example: content 150000x75000 and extent
   * 100000x200000 give dw = 50000 and dh = -125000, so the width becomes 100000 and the height
   * 50000, provided mLayoutCount > 0.
   */
  protected void
  shrinkToFit(int pExtentWidth, int pExtentHeight)
  {
    int dw = mCombinedRect.getContentWidth()  - pExtentWidth;
    int dh = mCombinedRect.getContentHeight() - pExtentHeight;

    if((dw < 0) && (dh < 0)) {
      return;
    }

    double ratio = (double) mCombinedRect.getContentWidth() / mCombinedRect.getContentHeight();
    if (dw < dh) {
      if(mLayoutCount > (byte) 1) {
        mCombinedRect.setContentHeight(pExtentHeight);
        mCombinedRect.setContentWidth((int) (mCombinedRect.getContentHeight() * ratio));
      }
    }
    else {
      if(mLayoutCount > (byte) 0) {
        mCombinedRect.setContentWidth(pExtentWidth);
        mCombinedRect.setContentHeight((int) (mCombinedRect.getContentWidth() * (1 / ratio)));
      }
    }
  }

  /**
   * Does the same as shrinkToFit but always shrinks, whatever mLayoutCount is.
   */
  protected void
  shrinkToFit50(int pExtentWidth, int pExtentHeight)
  {
    int dw = mCombinedRect.getContentWidth()  - pExtentWidth;
    int dh = mCombinedRect.getContentHeight() - pExtentHeight;

    if((dw < 0) && (dh < 0)) {
      return;
    }

    double ratio = (double) mCombinedRect.getContentWidth() / mCombinedRect.getContentHeight();
    if (dw < dh) {
      mCombinedRect.setContentHeight(pExtentHeight);
      mCombinedRect.setContentWidth((int) (mCombinedRect.getContentHeight() * ratio));
    }
    else {
      mCombinedRect.setContentWidth(pExtentWidth);
      mCombinedRect.setContentHeight((int) (mCombinedRect.getContentWidth() * (1 / ratio)));
    }
  }

  /**
   * Does nothing, so the size worked out in init or init50 stays as it is.
   */
  public void updateRectangle(byte pWritingMode)
  {
    return;
  }


  /**
   * Draws the background and border first, so the image lands on top of them inside the content
   * box. Coordinates are divided by 1000 for the generator.
   */
  public void doOutput(Generator pGenerator)
  {
    calculateAbsolutePosition();

    // paints background, border, etc
    outBackground(pGenerator);

    // Output border
    BorderArea.outBorder(pGenerator, mCombinedRect.getContentRect(),
      mPadding, mBorder, mBorderCollapse);

		if(mImg == null) {
      if((mImgURI != null) && (!(mContentType.equalsIgnoreCase("application/x-iframe")))) {
        mImg = pGenerator.getImage(mImgURI);
      }
    }

    if(mImg != null) {
      pGenerator.drawImage(
        mCombinedRect.getContentX() /1000f,
        mCombinedRect.getContentY() /1000f,
        mCombinedRect.getContentWidth() /1000f,
        mCombinedRect.getContentHeight() /1000f,
        mImg);
    }
  }

  public void doFlowOutput(FlowLayoutGenerator pGenerator)
  {
    calculateFlowAbsolutePosition();

    // paints background, border, etc
    outFlowBackground(pGenerator);

    // Output border
    outFlowBorder(pGenerator);

    if(mImg == null) {
      if((mImgURI != null) && (!(mContentType.equalsIgnoreCase("application/x-iframe")))) {
        mImg = pGenerator.getImage(mImgURI);
      }
    }

    if(mImg != null) {
      // Compatibility mode passes whole-unit sizes and replaces a size equal to the image's pixel
      // size with -1. Example: a content width of 200000 on a 200 px image becomes 200, then -1.
      if( mCompatibleMode == (byte) 5) {
          int lWidth = mCombinedRect.getContentWidth() / 1000;
          int lHeight = mCombinedRect.getContentHeight() / 1000;

          if(lWidth == mImg.getWidth()) lWidth = -1;
          if(lHeight == mImg.getHeight()) lHeight = -1;

          pGenerator.drawImage(
            mCombinedRect.getContentX() /1000f,
            mCombinedRect.getContentY() /1000f,
            lWidth,
            lHeight,
            mImg, mAltText);
      }
      else if((mSpecifiedWidth == -1000) && (mSpecifiedHeight == -1000)) {
        pGenerator.drawImage(
          mCombinedRect.getContentX() /1000f,
          mCombinedRect.getContentY() /1000f,
          (float) (-1),
          (float) (-1),
          mImg, mAltText);
      }
      else {
        pGenerator.drawImage(
          mCombinedRect.getContentX() /1000f,
          mCombinedRect.getContentY() /1000f,
          mCombinedRect.getContentWidth() /1000f,
          mCombinedRect.getContentHeight() /1000f,
          mImg, mAltText);
      }
    }
    else {
      // With no image, only iframe content is drawn, as an indirect object that fills the content
      // box and refers to mImgURI. Other content with no image draws nothing beyond the background
      // and border.
      if (mContentType.equalsIgnoreCase("application/x-iframe")) {
       pGenerator.drawIndirectObject(
        mCombinedRect.getContentX() /1000f,
        mCombinedRect.getContentY() /1000f,
        mCombinedRect.getContentWidth() /1000f,
        mCombinedRect.getContentHeight() /1000f,
        mImgURI);
      }
    }
  }

}
