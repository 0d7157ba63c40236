/*
 * Stores the scaling, cropping, size and format keywords of an RTF picture, collects its
 * hex-encoded image data, and turns that data into an XSL-FO element or a file. Text is ignored
 * until setBlipuidEX creates the uid buffer. The first text after that becomes the uid and opens
 * the hex buffer, and all later text is appended as image data. getTransformedFO and
 * getImageAsTmpFile both decode the hex through HexInputStream; the first Base64-encodes the bytes
 * inline and the second writes them to disk. toString writes the keywords and hex back out as an
 * RTF pict group.
 */
package oracle.apps.xdo.template.rtf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.encoding.Base64Util;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.rtf.io.HexInputStream;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLText;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Holds Image properties.
 *
 */
public class RTFImage extends RTFProperty implements FOTransformable
{
  public static final String RCS_ID =
      "$Header: RTFImage.java 115.2 2003/10/30 02:38:38 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /**
   * Scale values are percentages, with 100 meaning unscaled; getTransformedFO multiplies the goal
   * size by them and divides by 100.
   */
  protected int _picscalex = 100;
  protected int _picscaley = 100;
  protected int _piccropl = 0;
  protected int _piccropr = 0;
  protected int _piccropt = 0;
  protected int _piccropb = 0;
  protected int _picw = 0;
  protected int _pich = 0;
  /**
   * Goal width and height in twips, the basis of the FO element's size.
   */
  protected int _picwgoal = 0;
  protected int _pichgoal = 0;
  /**
   * Empty until a blip or metafile setter runs. Lower-cased, it forms the MIME subtype (PNG gives
   * image/png) and the temp file extension.
   */
  protected String _picType = "";
  protected int _bliptag = 0;
  protected StringBuffer _imageHex;
  protected StringBuffer _blipuid;

  public void setPicscalex(int value)
  {
    _picscalex = value;
  }

  public void setPicscaley(int value)
  {
    _picscaley = value;
  }

  public void setPiccropl(int value)
  {
    _piccropl = value;
  }

  public void setPiccropr(int value)
  {
    _piccropr = value;
  }

  public void setPiccropt(int value)
  {
    _piccropt = value;
  }

  public void setPiccropb(int value)
  {
    _piccropb = value;
  }

  public void setPicw(int value)
  {
    _picw = value;
  }

  public void setPich(int value)
  {
    _pich = value;
  }

  public void setPicwgoal(int value)
  {
    _picwgoal = value;
  }

  public void setPichgoal(int value)
  {
    _pichgoal = value;
  }

  public void setPngblip()
  {
    _picType = "PNG";
  }

  public void setJpegblip()
  {
    _picType = "JPG";
  }

  public void setGifblip()
  {
    _picType = "GIF";
  }
  
  public void setWmetafile(int wmftype)
  {
    _picType = "WMF";
  }

  public void setBliptag(int value)
  {
    _bliptag = value;
  }

  public void setBlipuidEX()
  {
    _blipuid = new StringBuffer();
  }

  public String getPicType()
  {
    return _picType;
  }
  
  public int getPicscalex() 
  {
    return _picscalex;
  }
  
  public int getPicscaley() 
  {
    return _picscaley;
  }
  
  public int getPiccropl()
  {
    return _piccropl;
  }
  
  public int getPiccropr()
  {
    return _piccropr;
  }
  
  public int getPiccropt()
  {
    return _piccropt;
  }
  
  public int getPiccropb()
  {
    return _piccropb;
  }
  
  public int getPicw() 
  {
    return _picw;
  }
  
  public int getPich()
  {
    return _pich;
  }
  
  public int getPicwgoal()
  {
    return _picwgoal;
  }
  
  public int getPichgoal()
  {
    return _pichgoal;
  }
  
  public int getBliptagEX() 
  {
    return _bliptag;
  }
        

  /**
   * Order matters: the hex buffer exists only after uid text arrives, so picture data needs
   * setBlipuidEX and one uid text call before it. Returns true in every case.
   */
  public boolean parseText(String str)
  {
    if (_imageHex != null)
    {
      _imageHex.append(str);
    }
    else if (_blipuid != null)
    {
      _blipuid.append(str);
      _imageHex = new StringBuffer(20480); // 20k initial capacity
    }

    return true;
  }
  
  public Node getTransformedFO(XMLDocument owner, Node refNode, Node foRegion)
  {
    Element foImage = FOTemplate.createFOElement(owner, "instream-foreign-object");
    foImage.setAttribute("content-type", new StringBuffer("image/").append(_picType.toLowerCase()).toString()); 
    foImage.appendChild(new XMLText(getImageAsBase64(_imageHex)));

    // transform twip to points
    foImage.setAttribute("width", RTFProperty.twipToPointString(_picwgoal * _picscalex/ 100.0f));
    foImage.setAttribute("height", RTFProperty.twipToPointString(_pichgoal * _picscaley/ 100.0f) );

    foRegion.appendChild(foImage);

    // Returns the region it appended to, not the new image element.
    return foRegion;
  }

  protected static String getImageAsBase64( StringBuffer imageHex )
  {
    try {
      final FilterInputStream in = 
        new HexInputStream(new ByteArrayInputStream(imageHex.toString().getBytes()));
      // Sized to the hex length, which is about twice the decoded byte count, so the buffer rarely
      // needs to grow.
      final ByteArrayOutputStream out = new ByteArrayOutputStream(imageHex.length());
      final byte[] buf = new byte[8192];
      int read;
      while((read = in.read(buf)) >= 0)
        out.write(buf, 0, read);
      
      in.close();
      out.close();
      
      return Base64Util.encode(out.toByteArray());
    }
    catch (Exception e) 
    {
      Logger.log(e.getMessage(), Logger.ERROR);
      return "";
    }
  }
  
  public File getImageAsTmpFile()
  {
    try {
      // A relative path, so the file is created in the working directory, named from bliptag and
      // type, e.g. 12345.png.
      final File file = new File(_bliptag + "." + _picType.toLowerCase());
      final FilterInputStream in = 
        new HexInputStream(new ByteArrayInputStream(_imageHex.toString().getBytes()));
      final FileOutputStream out = new FileOutputStream(file);
      // The finally block closes both streams even when a read or write fails; an IOException then
      // makes the method return null.
      try {
        final byte[] buf = new byte[8192];
        int read;
        while((read = in.read(buf)) >= 0)
          out.write(buf, 0, read);
      }
      finally {
        in.close();
        out.close();
      }
      
      return file;
    }
    catch (IOException e) {
      return null;      
    }
  }

  public String toString()
  {
    final StringBuffer bufTrans = new StringBuffer(100);

    bufTrans.append("{\\pict");
    bufTrans.append("\\picscalex").append(_picscalex);
    bufTrans.append("\\picscaley").append(_picscaley);
    bufTrans.append("\\piccropl").append(_piccropl);
    bufTrans.append("\\piccropr").append(_piccropr);
    bufTrans.append("\\piccropt").append(_piccropt);
    bufTrans.append("\\piccropb").append(_piccropb);
    bufTrans.append("\\picw").append(_picw);
    bufTrans.append("\\pich").append(_pich);
    bufTrans.append("\\picwgoal").append(_picwgoal);
    bufTrans.append("\\pichgoal").append(_pichgoal);
    // Only PNG, GIF and JPG write a blip keyword; other types, WMF included, write none.
    if ("PNG".equals(_picType))
    {
      bufTrans.append("\\pngblip");
    }
    else if ("GIF".equals(_picType))
    {
      bufTrans.append("\\gifblip");
    }
    else if ("JPG".equals(_picType))
    {
      bufTrans.append("\\jpegblip");
    }
    bufTrans.append("\\bliptag").append(_bliptag);
    bufTrans.append(" ").append(_imageHex == null ? "" : _imageHex.toString());
    bufTrans.append("}");

    return bufTrans.toString();
  }
}
