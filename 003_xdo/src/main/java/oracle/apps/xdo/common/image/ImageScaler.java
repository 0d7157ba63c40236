/*
 * Resizes a packed 24-bit source image by area sampling. For each output pixel, getScaledImage
 * walks a window of source positions in unit steps around the pixel's centre. At each position
 * getColorValue gives a bilinear blend of the four nearest source pixels, and these are averaged
 * with a weight that falls off from the centre. The constructor fixes the source buffer and its
 * size; setAliasWeight, if called before getScaledImage, widens or narrows the window. The result
 * holds one int per pixel with the channels in bits 16-23, 8-15 and 0-7, which main hands to
 * PNGImageEncoder.
 */
package oracle.apps.xdo.common.image;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

public class ImageScaler
{
  public final static String RCS_ID = "$Header: ImageScaler.java 115.2 2006/08/20 23:18:16 jdoe noship $" ;
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.image");

  /**
   * Fractions of half a source step that bound the sampling window around each output pixel
   * centre; a larger value averages more source positions, so the result is smoother.
   */
  public final static float ANTIALIAS_WEIGHT_NONE = 0.1f;
  public final static float ANTIALIAS_WEIGHT_NORMAL = 2/3f;
  public final static float ANTIALIAS_WEIGHT_LIGHT = 0.5f;
  public final static float ANTIALIAS_WEIGHT_LOW = 0.3333333f;

  /**
   * Bytes are read as unsigned triples in row-major order; the first byte of each triple ends up
   * in bits 16-23 of the output.
   */
  protected byte[] mSourceImage;// 3*width*height
  protected int mSourceWidth;
  protected int mSourceHeight;
  protected float mWeight = ANTIALIAS_WEIGHT_NORMAL;

  public ImageScaler( byte[] pSrc, int pWidth, int pHeight )
  {
    mSourceImage = pSrc;
    mSourceWidth = pWidth;
    mSourceHeight = pHeight;
  }

  /** set antialias weight from 0 to 1.0 */
  public final void setAliasWeight( float pWeight )
  {
    // Values outside 0 to 1 fall back to ANTIALIAS_WEIGHT_NORMAL rather than being clamped.
    if( pWeight > 1.0f || pWeight < 0.0f )
    {
      mWeight = ANTIALIAS_WEIGHT_NORMAL;
    }
    else
    {
      mWeight = pWeight;
    }
  }

  public int[] getScaledImage( int pWidth, int pHeight ) throws IOException
  {
    int[] dist;

    // allocate output buf
    dist = new int[pWidth*pHeight];

    // save x position of the boundaries between output pixel
    float[] x_boundary = new float[2*pWidth];
    // save y position of the boundaries between output pixel
    float[] y_boundary = new float[2*pHeight];

    // scale factor
    float scale_x = (float)mSourceWidth/pWidth;
    // Source pixels per output pixel: a 1000-pixel-wide source scaled to 250 gives scale_x 4.
    float scale_y = (float)mSourceHeight/pHeight;

    float scale_x_2 = scale_x/2f;
    float scale_y_2 = scale_y/2f;

    // x left boundary of the first pixel - center
    x_boundary[0] = - scale_x_2*mWeight;    
    // x right boundary of the first pixel - center
    x_boundary[1] = scale_x_2*mWeight;
    
    // Each output column's (left, right) pair is the previous pair shifted by one step. With
    // scale_x 4 and weight 2/3 the first window is -1.33 to 1.33 and the second 2.67 to 5.33,
    // centred on source positions 0 and 4.
    for( int i=2; i<2*pWidth; i+=2 )
    {
      x_boundary[i] = x_boundary[i-2] + scale_x;
      x_boundary[i+1] = x_boundary[i-1] + scale_x;
    }

    // y down boundary of the first pixel - center
    y_boundary[0] = - scale_y_2*mWeight;
    // y up boundary of the first pixel - center
    y_boundary[1] = scale_y_2*mWeight;

    for( int i=2; i<2*pHeight; i+=2 )
    {
      y_boundary[i] = y_boundary[i-2]+scale_y;
      y_boundary[i+1] = y_boundary[i-1]+scale_y;
    }
    
    float scaled_center_x;
    float scaled_center_y;
    float[] color = new float[3];
    float dist_color[] = null;
    float sub_scale_x;
    float sub_scale_y;
    float total_weight;
    float weight;

    // go through output pixels
    // target pixel (x,y), source image pixel (col, row)

    scaled_center_y = (y_boundary[0]+y_boundary[1])/2f;
    
    // The window width is scale times mWeight, which is not negative, so each output pixel gets at
    // least one sample.
    for( int y =0; y < pHeight; y++ )
    {
      scaled_center_x = (x_boundary[0]+x_boundary[1])/2f;
      for( int x=0; x< pWidth; x++ )
      {
        dist_color = new float[]{0.0f, 0.0f, 0.0f};
        total_weight = 0.0f;

        // sub pixel from left down corner to top right corner
        for( float row = y_boundary[2*y];
             row <= y_boundary[2*y+1]; row = row+1.0f )
        {
          // sub_scale_y is the row's distance from the centre as a fraction of half a source step,
          // at most mWeight inside the window.
          if( row > scaled_center_y )
          {
            sub_scale_y = (row-scaled_center_y)/scale_y_2;
          }
          else
          {
            sub_scale_y = (scaled_center_y-row)/scale_y_2;
          }
          for( float col = x_boundary[2*x];
               col <= x_boundary[2*x+1]; col = col+1.0f )
          {
            if( col > scaled_center_x )
            {
              sub_scale_x = (col-scaled_center_x)/scale_x_2;
            }
            else
            {
              sub_scale_x = (scaled_center_x-col)/scale_x_2;
            }
            getColorValue( row, col, color );
            // The weight drops as a sample moves diagonally away from the centre; a sample on the
            // centre row or column gets the full weight 1.
            weight = 1.0f-(sub_scale_x*sub_scale_y);
            dist_color[0] += color[0]*weight;
            dist_color[1] += color[1]*weight;
            dist_color[2] += color[2]*weight;
            total_weight += weight;
          }
        }
        // Each channel is the weighted mean, rounded by adding 0.5 and truncating, then packed as
        // red<<16 | green<<8 | blue.
        dist[y*pWidth+x] = (((int)(dist_color[0]/total_weight+0.5f))<<16)|(((int)(dist_color[1]/total_weight+0.5f))<<8)|(((int)(dist_color[2]/total_weight+0.5f)));

        // Centres advance by one scale step, in step with the boundary pairs built above.
        scaled_center_x += scale_x;
      }
      scaled_center_y += scale_y;
    }
    return dist;
  }

  /**
   * Bilinearly interpolates the three channels at a fractional source position into target. For
   * srcx 2.25, columns 2 and 3 get weights 0.75 and 0.25; the four products sum to 1, so each
   * channel stays within 0 to 255.
   */
  private void getColorValue( float srcy, float srcx, float[] target )
  {
    int srcy_low, srcx_low;
    int srcy_high, srcx_high;
    float low_y_weight, high_y_weight;
    float low_x_weight, high_x_weight;
    float lowlow, lowhigh, highlow, highhigh;

    // get 4 pixels around the point (srcx, srcy)
    srcy_low = (int)Math.floor(srcy);
    srcy_high = srcy_low+1;
    srcx_low = (int)Math.floor(srcx);
    srcx_high = srcx_low+1;
    
    low_y_weight = 1.0f-(srcy-srcy_low);
    high_y_weight = 1.0f-(srcy_high-srcy);
    low_x_weight = 1.0f-(srcx-srcx_low);
    high_x_weight = 1.0f-(srcx_high-srcx);

    lowlow = low_y_weight*low_x_weight;
    lowhigh = low_y_weight*high_x_weight;

    highlow = high_y_weight*low_x_weight;
    highhigh = high_y_weight*high_x_weight;
    
    // check boundary
    if( srcy_low < 0 ) srcy_low=0;
    // Neighbour indices are clamped after the weights are computed, so a position past the edge
    // repeats the border pixel. For example, -1.33 gives indices -2 and -1, both clamped to 0.
    if( srcy_high < 0 ) srcy_high=0;
    if( srcx_low < 0 ) srcx_low=0;
    if( srcx_high < 0 ) srcx_high=0;
    
    if( srcy_low >= mSourceHeight ) srcy_low = mSourceHeight-1;
    if( srcx_low >= mSourceWidth ) srcx_low = mSourceWidth-1;
    if( srcy_high >= mSourceHeight ) srcy_high = mSourceHeight-1;
    if( srcx_high >= mSourceWidth ) srcx_high = mSourceWidth-1;
    
    // Byte offsets of the four neighbours, at three bytes per pixel.
    int lldata = (srcy_low*mSourceWidth+srcx_low)*3;
    int lhdata = (srcy_low*mSourceWidth+srcx_high)*3;
    int hldata = (srcy_high*mSourceWidth+srcx_low)*3;
    int hhdata = (srcy_high*mSourceWidth+srcx_high)*3;
    for( int i=0; i<3; i++ )
    {
      target[i] = ((mSourceImage[lldata++]&0xff)*lowlow+(mSourceImage[lhdata++]&0xff)*lowhigh+
                   (mSourceImage[hldata++]&0xff)*highlow+(mSourceImage[hhdata++]&0xff)*highhigh);
    }
  }

  public final static void main( String[] args ) throws IOException
  {
    JPGImageDecoder jpgDecoder = null;
    PNGImageEncoder pngEncoder = null;
    ImageScaler scaler = null;
    byte[] srcArray = null;
    int[] dstArray = null;    

    // decode input jpg
    jpgDecoder = new JPGImageDecoder(new FileInputStream(args[0]+".jpg"));
    srcArray = jpgDecoder.decodeAsByteArray();

    // scale the image
    scaler = new ImageScaler( srcArray, jpgDecoder.getWidth(), jpgDecoder.getHeight());
    scaler.setAliasWeight( 0.5f );
    int dst_width = 250;
    int dst_height = 250;
    // Reads args[0]+".jpg" and writes args[0]+".png". The longer side becomes 350 and the shorter
    // 250, or 250 by 250 for a square source.
    if( jpgDecoder.getWidth() > jpgDecoder.getHeight() )
    {
      dst_width = 350;
    }
    else if( jpgDecoder.getWidth() < jpgDecoder.getHeight() )
    {
      dst_height = 350;
    }
    dstArray = scaler.getScaledImage( dst_width, dst_height );
    
    // encode output image to png
    pngEncoder = new PNGImageEncoder(new FileOutputStream(args[0]+".png"));
    pngEncoder.encode(dstArray,dst_width,dst_height);
    System.exit(0);
  }
}
