/*
 * Writes an HTML img element for an Image chunk, choosing one of two sizing strategies by the
 * mFoImageHandlingVer property. When the chunk has no URI, its raw bytes are saved as a temporary
 * file in the configured image directory. The src then becomes the base URI plus that file's name.
 * Sizes go out as inline CSS in points, and the alt text, when present, is escaped into an
 * attribute. Each failure is logged and produces no output for that image.
 */
package oracle.apps.xdo.flowgenerator.html;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.image.ImageReader;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.tmp.TmpFile;
import oracle.apps.xdo.flowgenerator.chunks.Image;
import oracle.apps.xdo.flowgenerator.common.TmpWriter;

public class ImageRender extends Render{
  public final static String RCS_ID="$Header: ImageRender.java 115.6 2005/05/14 01:03:07 jdoe noship $";
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator.rtf");

  public ImageRender(TmpWriter out,HTMLGenProps props,String locale){
    mOut=out;
    mProps=props;
    mLocale=locale;
  }

  /**
   * Returns the URI of a new temp file holding the image bytes, or null on an IOException. The
   * extension comes from the detected format, and an unrecognized format leaves it empty. The base
   * URI is joined to the file name with nothing between them, so a base URI without a trailing
   * slash runs straight into the name.
   */
  private String createImageFile(Image image,String dir,String baseUri){
    FileOutputStream fos=null;
    String ext="";
    String uri=null;
    // if dir doesn't end with the separator, add it.
    if(!dir.equals("") && !dir.endsWith(File.separator)) dir+=File.separator;

    // check the format
    switch(ImageReader.checkFormat(image.getData())){
    case 0:
      ext=".jpg";
      break;
    case 1:
      ext=".gif";
      break;
    case 2:
      ext=".png";
      break;
    case 3:
      ext=".bmp";
      break;
    }

    try{
      File f=TmpFile.createTmpFile("xdoimg",ext,dir);
      fos=new FileOutputStream(f);
      fos.write(image.getData());
      fos.close();
      uri=baseUri+f.getName();
      Logger.log("An image file created: "+f.getPath(),Logger.STATEMENT);
    }catch(IOException e){
      // Closes the stream if the write failed after it was opened; a close error is ignored
      // because null is returned anyway.
      if(fos!=null) try{fos.close();}catch(IOException ce){}
      Logger.log("Failed to create an image file",Logger.STATEMENT);
      return null;
    }
    return uri;
  }

  /**
   * Used for the 5.0 handling mode. Width and height are written only when positive, and the image
   * is never measured, so a missing dimension is left to the browser.
   */
  private void printImage50(Image image){
    StringBuffer style=new StringBuffer();
    float width=image.getDestinationWidth();
    float height=image.getDestinationHeight();
    if(width>0){
      style.append("width:"+f2s(width)+"pt;");
    }
    if(height>0){
      style.append("height:"+f2s(height)+"pt;");
    }
    String uri=image.getURI();
    if(uri==null){
      if(mProps.mImageDir==null){
        Logger.log("Could not create an image. " + 
                   "Set html-image-dir and html-image-base-uri correctly.",
                   Logger.ERROR);
        return;
      }
      uri=createImageFile(image,mProps.mImageDir,mProps.mImageBaseUri);
      if(uri==null){
        Logger.log("Could not create an image file under "+
                   mProps.mImageDir,Logger.ERROR);
        return;
      }
    }
    print("<img src=\""+escape(uri,false)+"\""+styleString(style));
    String alt=image.getAlt();
    if(alt!=null){
      print(" alt=\""+escape(alt,false)+"\"");
    }
    print(" />");
  }

  private void printImage(Image image){
    StringBuffer style= new StringBuffer();
    float width=image.getDestinationWidth();
    float height=image.getDestinationHeight();
    // If either dimension is missing, both are replaced by the image's natural size in points:
    // pixels divided by dots per inch, times 72. For example, a 192-pixel width at 96 dpi gives
    // 192/96*72 = 144pt, and a resolution reported as -1 is treated as 96. If the image cannot be
    // loaded from its URI or data, nothing is printed.
    if(width<=0 || height<=0){
      ImageReader reader=new ImageReader();
      boolean loaded=false;
      if(image.getURI()!=null){
        loaded=reader.load(image.getURI());
      }else{
        loaded=reader.load(image.getData());
      }
      if(!loaded){
        Logger.log("Failed to load image",Logger.ERROR);
        return;
      }
      //Determine image resolution.
      int xres=reader.getXResolution();
      int yres=reader.getYResolution();
      if(xres==-1) xres=96;
      if(yres==-1) yres=96;
      width=(float)reader.getWidth()/(float)xres*72;
      height=(float)reader.getHeight()/(float)yres*72;
      style.append("width:"+f2s(width)+"pt;");
      style.append("height:"+f2s(height)+"pt;");
    }else{
      style.append("width:"+f2s(width)+"pt;");
      style.append("height:"+f2s(height)+"pt;");
    }
    String uri=image.getURI();
    if(uri==null){
      if(mProps.mImageDir==null){
        Logger.log("Could not create an image. " + 
                   "Set html-image-dir and html-image-base-uri correctly.",
                   Logger.ERROR);
        return;
      }
      uri=createImageFile(image,mProps.mImageDir,mProps.mImageBaseUri);
      if(uri==null){
        Logger.log("Could not create an image file under "+
                   mProps.mImageDir,Logger.ERROR);
        return;
      }
    }
    print("<img src=\""+escape(uri,false)+"\""+styleString(style));
    String alt=image.getAlt();
    if(alt!=null){
      print(" alt=\""+escape(alt,false)+"\"");
    }
    print(" />");
  }
  

  public void render(Image image){
    if(mProps.mFoImageHandlingVer.equals("5.0")){
      printImage50(image);
    }else{
      printImage(image);
    }
  }
    
}
