package oracle.apps.xdo.common.image;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 * Image Converter class
 * Use this class to convert GIF/BMP data to
 * PNG data
 * 
 **/
public class ImageConverter
{
  public static final String RCS_ID =
    "$Header: ImageConverter.java 115.7 2005/08/25 19:37:56 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion( RCS_ID, "oracle.apps.xdo.common.image" );

  /**
   *
   * Convert gif data bytes to png data bytes
   * @param gifData GIF data bytes
   * @return PNG data bytes
   *
   **/
  public static final byte[] gif2png( byte[] gifData )
  {
    return decode2png( new GIFImageDecoder( new ByteArrayInputStream( gifData ) ) );
  }

  /**
   *
   * Convert bmp data bytes to png data bytes
   * @param bmpData BMP data bytes
   * @return PNG data bytes
   *
   **/
  public static final byte[] bmp2png( byte[] bmpData )
  {
    return decode2png( new BMPImageDecoder( new ByteArrayInputStream( bmpData ) ) );
  }

  // Decode and return PNG, or null if decoding fails
  protected static final byte[] decode2png( ImageDecoder decoder )
  {
    try
    {
      int[] px = decoder.decode();
      ByteArrayOutputStream baos=
        new ByteArrayOutputStream( 1024*10 );
      new PNGImageEncoder( baos ).encode( 
          px, decoder.getWidth(), decoder.getHeight() );

      return baos.toByteArray();
    }
    catch( IOException e ) { }

    return null;
  }


  // Test part
  public static final void main( String[] argv ) throws IOException
  {
    ByteArrayOutputStream baos=new ByteArrayOutputStream( 1024*4 );
    FileInputStream fis=new FileInputStream( argv[0] );
    FileOutputStream fos=new FileOutputStream( argv[1] );
    byte[] buf=new byte[1024*4];
    int size;

    while( (size=fis.read( buf )) >= 0 )
    {
      baos.write( buf, 0, size );
    }

    fis.close();

    if( argv[0].toLowerCase().endsWith( ".gif" ) )
    {
      fos.write( gif2png( baos.toByteArray() ) );
    }
    else if( argv[0].toLowerCase().endsWith( ".bmp" ) )
    {
      fos.write( bmp2png( baos.toByteArray() ) );
    }

    fos.close();
  }

}
