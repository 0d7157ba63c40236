package oracle.apps.xdo.template.rtf;

import java.awt.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.img.PNGImageEncoder;
import oracle.apps.xdo.template.rtf.img.XPMImageDecoder;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * generates BG image according to pattern information.
 */
public class RTFBGPattern 
{
    public static final String RCS_ID = "$Header: RTFBGPattern.java 115.0 2003/10/16 02:11:28 mlee noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                 "oracle.apps.xdo.template.rtf");

    public static final int TYPE_DK_HORIZONTAL  = 0;
    public static final int TYPE_DK_VERTICAL    = 1;
    public static final int TYPE_DK_DWN_DIAGONAL = 2;
    public static final int TYPE_DK_UP_DIAGONAL = 3;
    public static final int TYPE_DK_GRID        = 4;
    public static final int TYPE_DK_TRELLIS     = 5;
    public static final int TYPE_LT_HORIZONTAL  = 6;
    public static final int TYPE_LT_VERTICAL    = 7;
    public static final int TYPE_LT_DWN_DIAGONAL= 8;
    public static final int TYPE_LT_UP_DIAGONAL = 9;
    public static final int TYPE_LT_GRID        = 10;
    public static final int TYPE_LT_TRELLIS     = 11;

    /**
     * Entry order must match the TYPE_ constants 0 to 11. Each entry is cast to String[] when
     * generating the image.
     */
    public static final Object[] _patterns = 
    {
        RTFBGPatternImages.DK_HORIZONTAL, 
        RTFBGPatternImages.DK_VERTICAL, 
        RTFBGPatternImages.DK_DWN_DIAGONAL, 
        RTFBGPatternImages.DK_UP_DIAGONAL, 
        RTFBGPatternImages.DK_GRID, 
        RTFBGPatternImages.DK_TRELLIS,
        RTFBGPatternImages.LT_HORIZONTAL, 
        RTFBGPatternImages.LT_VERTICAL, 
        RTFBGPatternImages.LT_DWN_DIAGONAL, 
        RTFBGPatternImages.LT_UP_DIAGONAL, 
        RTFBGPatternImages.LT_GRID, 
        RTFBGPatternImages.LT_TRELLIS,
    };
    
    
    /**
     * Keys for the background and foreground entries in the color map handed to the decoder.
     */
    public static final Integer BG_SIGN = new Integer(46);
    public static final Integer FG_SIGN = new Integer(64);
    

    /**
     * generates pattern image using given colors and pattern info and
     * set the background-image attribute in the element.
     * 
     * @param element new element that will have the pattern image.
     * @param bgColor background color for pattern.
     * @param fgColor foreground color for pattern.
     * @param type pattern type (index to XPM string array above)
     * @param width width of the pattern.
     * @param height height of the pattern.
     */
    public static final void generatePatternImage(Element element, 
                                                  int bgColor, int fgColor,
                                                  int type, int width, int height)
    {
        // Out-of-range types return without generating a file or setting any attribute.
        if (type < 0 || type >= _patterns.length)
           return;
           
        Hashtable colors = new Hashtable(2);
        colors.put(BG_SIGN, new Integer(bgColor));
        colors.put(FG_SIGN, new Integer(fgColor));
        
        File tmpFile = generateTmpImage((String[])_patterns[type], colors, width, height);

        // Only the bare file name is stored. The file itself is written to the current directory.
        if (tmpFile != null)
           element.setAttribute("background-image", tmpFile.getName());
    }


    /**
     * generates temporary bg image file.
     * be aware of the file will remain there, if the tmp image is not being moved.
     */
    private static final File generateTmpImage(String[] xpm,
                       Hashtable param, int width, int height)
    {
        // outFile is assigned before decoding, so a File is returned even when a later step
        // throws.
        File outFile = null;
        FileOutputStream fos = null;

        try
        {
           // generate the temp file in the current directory.
           outFile = File.createTempFile(String.valueOf(System.currentTimeMillis()),
                                         ".png", new File("."));

           Image xpmImage = XPMImageDecoder.XpmToImage(xpm, 
                                                       param, 
                                                       width,
                                                       height);

           PNGImageEncoder encoder = new PNGImageEncoder(xpmImage);
           byte[] output = encoder.pngEncode(false);

           fos = new FileOutputStream(outFile);
           fos.write(output);
           fos.close();
           
        }
        catch (Exception e)
        {
            Logger.log(e, Logger.ERROR);
        }
        catch (Throwable t)
        {
            // other errors are silently ignored
        }
        finally
        {
            if (fos != null)
            {
                try { fos.close(); } catch (Exception ce) { }
            }
        }

        return outFile;
    }



   /**
    * simple usage for diagnosis.
    */
    public static final void main(String[] args)
    {
      // Writes a 666 by 444 light-grid PNG into the current directory and prints the block with
      // its background-image.
      XMLDocument doc = new XMLDocument();
      
      Element el = doc.createElement("fo:block");
      
      RTFBGPattern.generatePatternImage(el, 
                           0x808080,
                           0xFF0000,
                           TYPE_LT_GRID,
                           666, 444);

      RTFProperty.output(el);
    }

}
