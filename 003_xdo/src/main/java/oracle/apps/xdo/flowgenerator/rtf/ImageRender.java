/*
 * Embeds an image in the RTF output as a pict group. The image is loaded from its URI or inline
 * data, GIF and BMP data are converted to PNG, optional scaling controls are written, and the
 * bytes follow as hex text. render chooses between two variants by the configured image-handling
 * version; they differ in which formats take the reader's resolution and in the default dpi, 72 or
 * 96. When loading fails or the format is none of the four handled, an error is logged and nothing
 * is written.
 */
package oracle.apps.xdo.flowgenerator.rtf;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.image.ImageConverter;
import oracle.apps.xdo.common.image.ImageReader;
import oracle.apps.xdo.common.io.TmpOutputStream;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.flowgenerator.chunks.Image;

public class ImageRender extends Render {
    public static final String RCS_ID = "$Header: ImageRender.java 115.7 2006/03/17 17:16:26 devuser1 noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

    private RTFGenProps mProps;

       public ImageRender(TmpOutputStream out, RTFGenProps props) {
        mOut = out;
        mProps = props;
    }

    /**
     * Masks the byte to 0-255 before formatting so negative bytes are not sign-extended, e.g. byte
     * -1 becomes 255.
     */
    private String byteToHex(byte b) {
        int i = b & 0xff;
        return Render.hex(i, 2);
    }

    /**
     * Version 5.0 variant: the resolution comes from the reader only for JPEG, so GIF, PNG and BMP
     * images are always scaled as if they were 72 dpi.
     */
    private void printImage50(Image image) {
        ImageReader imgReader = new ImageReader();
        boolean isOK = false;

        if (image.getURI() != null) {
            isOK = imgReader.load(image.getURI());
        } else {
            isOK = imgReader.load(image.getData());
        }

        if (!isOK) {
            Logger.log("Failed to load image", Logger.ERROR);
            return;
        }

        byte [] bytes = imgReader.getBytes();
        int imgFormat = imgReader.getFormat();

        int dpix = -1;
        int dpiy = -1;

        // 0: JPEG, 1: GIF, 2: PNG, 3: BMP
        switch (imgFormat) {
        case 0:
            print("{\\pict\\jpegblip");
            dpix = imgReader.getXResolution();
            dpiy = imgReader.getYResolution();
            break;
        case 1:
            bytes = ImageConverter.gif2png(bytes);
            print("{\\pict\\pngblip");
            break;
        case 2:
            print("{\\pict\\pngblip");
            break;
        case 3:
            bytes = ImageConverter.bmp2png(bytes);
            print("{\\pict\\pngblip");
            break;
        default:
            Logger.log("RTFGenerator: Unsupported image format.", Logger.ERROR);
            return;
        }

        float goalWidth = image.getDestinationWidth();
        float goalHeight = image.getDestinationHeight();

        // Scaling and goal sizes are written only when both target sizes are positive; otherwise
        // no size controls are emitted.
        if (goalWidth > 0 && goalHeight > 0) {
            int byteWidth = imgReader.getWidth();
            int byteHeight = imgReader.getHeight();

            if (dpix == -1) {
                dpix = 72;
            }
            if (dpiy == -1) {
                dpiy = 72;
            }
            
            // Natural size in points is pixels divided by dpi times 72, and the scale is the
            // target over that size as a percentage, e.g. 200 pixels at 72 dpi is 200pt, so a
            // 100pt target gives picscalex 50.
            float ptWidth = (float) byteWidth / dpix * 72;
            float ptHeight = (float) byteHeight / dpiy * 72;
            
            int xscale = Math.round(goalWidth * 100 / ptWidth);
            int yscale = Math.round(goalHeight * 100 / ptHeight);
            
            print(new StringBuffer("\\picscalex").append(xscale).append("\\picscaley").append(yscale).toString());

            // The goal sizes carry the natural size, converted with twips, while the requested
            // size is reached through the scale percentages above.
            print(new StringBuffer("\\picwgoal").append(twips(ptWidth)).append("\\pichgoal").append(twips(ptHeight)).toString());
        }

        println("");
        // Each byte becomes two hex characters, with a line break after every 128 bytes, giving
        // lines of 256 characters.
        for (int i = 0; i < bytes.length; ++i) {
            print(byteToHex(bytes[i]));

            if ((i + 1) % 128 == 0) {
                println("");
            }
        }
        
        println("}");
    }
    
    /**
     * Default variant: the reader's resolution is used for every format, and 96 dpi is assumed on
     * a side reported as -1, e.g. 192 pixels at 96 dpi is 144pt.
     */
    private void printImage(Image image) {
        ImageReader imgReader = new ImageReader();
        boolean isOK = false;

        if (image.getURI() != null) {
            isOK = imgReader.load(image.getURI());
        } else {
            isOK = imgReader.load(image.getData());
        }

        if (!isOK) {
            Logger.log("Failed to load image", Logger.ERROR);
            return;
        }

        byte [] bytes = imgReader.getBytes();
        int imgFormat = imgReader.getFormat();

        // 0: JPEG, 1: GIF, 2: PNG, 3: BMP
        switch (imgFormat) {
        case 0:
            print("{\\pict\\jpegblip");
            break;
        case 1:
            bytes = ImageConverter.gif2png(bytes);
            print("{\\pict\\pngblip");
            break;
        case 2:
            print("{\\pict\\pngblip");
            break;
        case 3:
            bytes = ImageConverter.bmp2png(bytes);
            print("{\\pict\\pngblip");
            break;
        default:
            Logger.log("RTFGenerator: Unsupported image format.", Logger.ERROR);
            return;
        }

        float goalWidth = image.getDestinationWidth();
        float goalHeight = image.getDestinationHeight();

        int dpix = imgReader.getXResolution();
        int dpiy = imgReader.getYResolution();

        if (goalWidth > 0 && goalHeight > 0) {
            int byteWidth = imgReader.getWidth();
            int byteHeight = imgReader.getHeight();

            if (dpix == -1) {
                dpix = 96;
            }
            if (dpiy == -1) {
                dpiy = 96;
            }
            
            float ptWidth = (float) byteWidth / dpix * 72;
            float ptHeight = (float) byteHeight / dpiy * 72;
            
            int xscale = Math.round(goalWidth * 100 / ptWidth);
            int yscale = Math.round(goalHeight * 100 / ptHeight);
            
            print(new StringBuffer("\\picscalex").append(xscale).append("\\picscaley").append(yscale).toString());

            print(new StringBuffer("\\picwgoal").append(twips(ptWidth)).append("\\pichgoal").append(twips(ptHeight)).toString());
        }

        println("");
        for (int i = 0; i < bytes.length; ++i) {
            print(byteToHex(bytes[i]));

            if ((i + 1) % 128 == 0) {
                println("");
            }
        }
        
        println("}");
    }

    /**
     * Picks the variant by exact match on the version string; any value other than 5.0 uses
     * printImage.
     */
    public void render(Image image) {
        if (mProps.mFoImageHandlingVer.equals("5.0")) {
            printImage50(image);
        } else {
            printImage(image);
        }
    }
}
