/*
 * Background color and image settings for a formatting-object area, read from its properties,
 * together with the placement of the image inside an area. getBackground returns null when neither
 * the color nor the image property is set; otherwise init takes the color from the context's color
 * pool and resolves the image URI, loading the image through the context. The image object is
 * transient, so getBgImage can fetch it again from a generator by its stored URL. getBgPosH and
 * getBgPosV shrink the image to fit the area and then place it by a position keyword, percentage
 * or length.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.Image;
import oracle.apps.xdo.template.fo.area.AreaTree;
import oracle.apps.xdo.template.fo.util.Convert;
import oracle.apps.xdo.template.fo.util.Uri;

public final class Background implements Serializable
{
  public static final String
    RCS_ID = "$Header: Background.java 115.12 2005/05/14 00:39:42 jdoe noship $";
  public static final boolean
    RCS_ID_RECORDED = VersionInfo.recordClassVersion
      (RCS_ID, "oracle.apps.xdo.template.fo.datatype");

  /* color of background */
  public Color mCol;
  /* horizontal position of background image */
  public String mHPos;
  /* vertical position of background image */
  public String mVPos;

  /* URL of background image */
  public String mImgURL;
  /* Image if we have */
  private transient Image mImg;


  public Background()
  {
    mCol = null;
    mImg = null;
  }


  /**
   * Unlike getBackground, this constructor always builds an instance; fields stay null when the
   * properties are absent.
   */
  public Background (AreaTree context, FOProperties attr)
  {
    init(context, attr);
  }


  public static Background getBackground(AreaTree ctx, FOProperties attr)
  {
    String bc = attr.getProperty(AttrKey.FO_BACKGROUND_COLOR);
    String bi = attr.getProperty(AttrKey.FO_BACKGROUND_IMAGE);

    Background bg = null;
    if (bc != null || bi != null)
    {
      bg = new Background();
      bg.init(ctx, attr);
    }

    return bg;
  }


  private void init(AreaTree ctx, FOProperties attr)
  {
    String v = attr.getProperty(AttrKey.FO_BACKGROUND_COLOR);

    if (v != null)
    {
      setBgColor(ctx, v);
    }

    v = attr.getProperty(AttrKey.FO_BACKGROUND_IMAGE);
    // The position properties are read only when an image URI resolves; with no image mHPos and
    // mVPos stay null, so both position methods return 0.
    v = Uri.getURIString(v,ctx.mVariableProperties);

    if (v != null)
    {
      setBgImage(ctx, v);
      mHPos = attr.getProperty(AttrKey.FO_BACKGROUND_POSITION_HORIZONTAL);
      mVPos = attr.getProperty(AttrKey.FO_BACKGROUND_POSITION_VERTICAL);
    }
  }


  public void setBgColor (AreaTree ctx, String colName)
  {
    this.mCol = ctx.mColorPool.getColor(colName);
  }


  /**
   * Stores the given string as the image URL and asks the context for the matching image.
   */
  public void setBgImage (AreaTree ctx, String colName)
  {
    this.mImgURL = colName;
    this.mImg = ctx.getImage(colName);
  }


  public Image getBgImage(Generator gen)
  {
    // Loads the image lazily from the generator when it is missing, which is also the state after
    // deserialization since mImg is transient.
    if (mImg == null && mImgURL != null)
    {
      mImg = gen.getImage(mImgURL);
    }

    return mImg;
  }


  /* return the topLeft position of bg image in the area */
  public int getBgPosH(int originX, int originY, int w, int h)
  {
    // Returns 0 whenever no horizontal position or image is set, even though the origin is
    // non-zero.
    int rtn = 0;

    if (mHPos != null && mImg != null)
    {
      // Image dimensions are multiplied by 1000 before being compared with the area's w and h.
      int iw = mImg.getWidth() * 1000;
      int ih = mImg.getHeight() * 1000;

      float ratioW = ((float) iw) / w;
      float ratioH = ((float) ih) / h;
      float factor = 1.0f;

      // The image is only shrunk, never enlarged, by the larger ratio so its aspect stays intact.
      // Example: iw 200000, ih 100000 in a 100000 by 100000 area give factor 2, a scaled width of
      // 100000 and no free space, so the offset is 0.
      if (ratioW > factor || ratioH > factor)
      {
        factor = Math.max(ratioW, ratioH);
      }

      int wlen = (int) (iw / factor);

      // The position is resolved against the free width left beside the scaled image, then shifted
      // by the area's x origin.
      rtn = getWidth(mHPos, w - wlen);

      rtn += originX;
    }

    return rtn;
  }


  public int getBgPosV(int originX, int originY, int w, int h)
  {
    int rtn = 0;

    // Mirrors getBgPosH using the heights, mVPos and the y origin.
    if (mVPos != null && mImg != null)
    {
      int iw = mImg.getWidth() * 1000;
      int ih = mImg.getHeight() * 1000;

      float ratioW = ((float) iw) / w;
      float ratioH = ((float) ih) / h;
      float factor = 1.0f;

      if (ratioW > factor || ratioH > factor)
      {
        factor = Math.max(ratioW, ratioH);
      }

      int hlen = (int) (ih / factor);

      rtn = getWidth(mVPos, h - hlen);

      rtn += originY;
    }

    return rtn;
  }


  /**
   * Keywords become percentages (left or top 0%, center 50%, right or bottom 100%), and both axes
   * accept all of them. Percentages are resolved against maxWidth, while any other value goes to
   * Convert.convertLength without the maximum.
   */
  private int getWidth(String pos, int maxWidth)
  {
    int ret = 0;

    pos = pos.trim();

    if (pos.equalsIgnoreCase("left") ||
	pos.equalsIgnoreCase("top"))
    {
      pos = "0%";
    }
    else if (pos.equalsIgnoreCase("center"))
    {
      pos = "50%";
    }
    else if (pos.equalsIgnoreCase("right") ||
	pos.equalsIgnoreCase("bottom"))
    {
      pos = "100%";
    }

    if (pos.endsWith("%"))
    {
      ret = Convert.convertLength(pos, maxWidth);
    }
    else
    {
      ret = Convert.convertLength(pos);
    }

    return ret;
  }
}
