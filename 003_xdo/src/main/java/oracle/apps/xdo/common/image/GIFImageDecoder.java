package oracle.apps.xdo.common.image;

import java.awt.Image;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 *
 * GIF decoder class
 * 
 **/
public class GIFImageDecoder extends ImageDecoder
{
  // File id and version
  public static final String RCS_ID =
    "$Header: GIFImageDecoder.java 115.13 2006/11/04 02:33:45 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.image");

  public static final String GIF_SIGNATURE="GIF";
  public static final String GIF_VERSION_87="87a";
  public static final String GIF_VERSION_89="89a";
  public static final int GIF_TYPE87=1;
  public static final int GIF_TYPE89=2;

  protected ScreenDesc _screenDesc=new ScreenDesc();
  protected ImageDesc _imageDesc=new ImageDesc();
  protected Object _px;

  protected DataInputStream _dis;
  protected byte[] _globalColorTable;
  protected byte[] _localColorTable;
  protected int[] _colorTable;
  protected byte[] _useTable;
  protected int _type;
  protected GraphControlExt _graphControl=new GraphControlExt();
  protected int _transIdx; // Transparent index

  /**
   *
   * Create Decoder using the single source
   * @param is InputStream for Image data
   * 
   **/
  public GIFImageDecoder(InputStream is)
  {
    super();

    _dis = new DataInputStream(is);
  }

  /**
   *
   * Decode Imaga data and return the report image object.
   * Convert the return object to the data type you want.
   * @param pixelType Pixel type
   * @return Pixel Object ( int[], short[], byte[] )
   * @exception IOException IOException while decoding
   * 
   **/
  public Object decode(int pixelType,
                       boolean readHeader,
                       boolean readData) throws IOException
  {
    if( readHeader && !_headerDecoded )
    {
      // Read Header
      // Check file signature
      _type=checkSignature( _dis );
      // Read Screen Descriptor
      _screenDesc.read( _dis );
      Logger.log( this, String.valueOf( _screenDesc ), Logger.STATEMENT );
      // Read Global Color Table
      if( _screenDesc.hasGlobalColorTable() )
      {
        _globalColorTable=new byte[_screenDesc.getGlobalColorTableSize()*3];
        _dis.readFully( _globalColorTable );
      }
      
      // Read Graph Control Extension
      int sep;
      for( sep=_dis.read();sep==Extension.SEPERATOR;sep=_dis.read() )
      {
        int label=_dis.read();
        // Graphic Control Extension
        if( label == Extension.EXT_GRAPH_CONTROL )
        {
          _graphControl.read( _dis );
          if( _graphControl.hasTransparent() )
          {
            // Set the transparent color if there is a global color table
            // Here we don't update the actual color table because the
            // local color table may override the graphic control extension
            // The TransColors might be changed after we get the local color
            // table
            int transIdx=_graphControl.getTransparentIndex()*3;
            
            if( _globalColorTable != null &&
                transIdx < _globalColorTable.length )
            {
              _transColors=new int[1];
              _transColors[0]=rgb(_globalColorTable[transIdx],
                                  _globalColorTable[transIdx+1],
                                  _globalColorTable[transIdx+2]);
            }
          }
        }
        else if( label == Extension.EXT_APPLICATION )
        {
          ApplicationExt ext=new ApplicationExt();
          ext.read( _dis );
          ext.readRest( _dis );
        }
        else 
        {
          // something we don't support yet
          Extension ext=new Extension( label );
          ext.read( _dis );
          ext.readRest( _dis );
        }
      } // for

      if( sep != ImageDesc.SEPERATOR )
        throw new IOException("Invalid seperator found: 0x"+
                              Integer.toHexString(sep) );

      // New image found, read image Description
      _imageDesc.read( _dis );
      if( _imageDesc.hasLocalColorTable() )
      {
        // Read Local Color Table
        _localColorTable=new byte[_imageDesc.getLocalColorTableSize()*3];
        _dis.readFully( _localColorTable );
      }
      
      Logger.log( this, String.valueOf( _imageDesc ), Logger.STATEMENT );
      // Create Color Table

      _width=_screenDesc.getWidth();
      _height=_screenDesc.getHeight();

      if( _imageDesc.hasLocalColorTable() )
        _useTable = _localColorTable;
      else
        _useTable = _globalColorTable;

      if( _useTable == null )
        throw new IOException("No color table found");

      // Count the number of colors and create the color table
      _colorTable = new int[_useTable.length/3];
      int colorIdx = 0;
      for(int tableIdx=0; colorIdx<_colorTable.length; tableIdx+=3)
      {
        _colorTable[colorIdx] = rgb(_useTable[tableIdx],
                                    _useTable[tableIdx+1],
                                    _useTable[tableIdx+2]);

        colorIdx++;
      }

      boolean hasTrans = _graphControl.hasTransparent() &&
        _graphControl.getTransparentIndex() < _colorTable.length;

      // Reset the TransColors if the local color table is used
      if( _useTable != _globalColorTable )
      {
        // Update the transparent color by the local color table
        if( hasTrans )
        {
          _transColors = new int[1];
          _transColors[0] = _colorTable[_graphControl.getTransparentIndex()];
        }
      }

      // Check color trans
      if( hasTrans )
      {
        // Shift the transparent color until no other entry of the
        // color table has the same value.
        int newTransColor=_transColors[0];
        int dir=(newTransColor>0) ? -1:1;
        _transIdx=_graphControl.getTransparentIndex();

        for( boolean done=true;done; )
        {
          done=false;
          for( int i=0;i<_colorTable.length;i++ )
          {
            if( i != _transIdx && _colorTable[i] == newTransColor )
            {
              // Color Found, change transparent color
              newTransColor+=dir;
              if( newTransColor < 0 )
                newTransColor = 0xffffff;
              else if( newTransColor > 0xffffff )
                newTransColor = 0;
              done=true;
              break;
            }
          }
        }

        _transColors[0] = newTransColor;
        // Set the new transparent color to the color table
        _colorTable[_transIdx]=newTransColor;
      }
      else
      {
        // When there is no transparent color, use background color
        _transIdx=_screenDesc.getBackgroundColorIndex();
      }

      _headerDecoded = true;
    }

    if( readData && !_dataDecoded )
    {
      if( (long)_width*_height > Integer.MAX_VALUE )
        throw new IOException("Invalid image size: "+_width+"x"+_height);

      // Create píxel storage and decode
      Object px=getPixelObject( pixelType, _width, _height );

      int bgIdx=_screenDesc.getBackgroundColorIndex()&
                (_screenDesc.getGlobalColorTableSize()-1);
      if( bgIdx >= _colorTable.length )
        bgIdx=0;

      ImageBlock.read(_dis, px, _colorTable,
                      _colorTable[bgIdx], 
                      0, _width, _height,
                      _imageDesc.hasInterlace(), _imageDesc.getLeftPosition(),
                      _imageDesc.getTopPosition(),
                      _imageDesc.getWidth(), _imageDesc.getHeight(),
                      _transIdx);

      _px=px;
      _dataDecoded = true;
    }

    return _px;
  }

  /**
   * @param dis Data Stream
   * @return Supported version( TYPE87 / TYPE89 )
   * @exception IOException
   **/
  protected static final int checkSignature( final DataInputStream dis )
    throws IOException
  {
    byte[] buf=new byte[6];

    // Check Signature
    dis.readFully( buf );

    // Split into signature and version
    String sig=new String( buf, 0, 3 );
    String ver=new String( buf, 3, 3 );

    if( !GIF_SIGNATURE.equals( sig ) )
      throw new IOException("Invalid GIF Signature found");
    
    if( GIF_VERSION_87.equals( ver ) )
      return GIF_TYPE87;
    else if( GIF_VERSION_89.equals( ver ) )
      return GIF_TYPE89;
    else
      Logger.log("WARNING: Unsupported GIF version found: "+ver,
                 Logger.ERROR);
    // Unknown version, so return minimum version
    return GIF_TYPE87;
  }
  

  /**
   *
   * GIF Screen descriptor class
   * 
   **/
  static class ScreenDesc
  {
    int _width=-1;
    int _height=-1;
    boolean _hasGlobalColorTable;
    int _colorResolution;
    boolean _sortedGlobalColorTable;
    int _globalColorTableSize=-1;
    int _backgroundColorIndex=-1;
    int _pixelAspectRatio;

    public ScreenDesc()
    {
    }

    public int getWidth()
    {
      return _width;
    }

    public int getHeight()
    {
      return _height;
    }

    public boolean hasGlobalColorTable()
    {
      return _hasGlobalColorTable;
    }

    public int getColorResolution()
    {
      return _colorResolution;
    }

    public boolean isSortedGlobalColorTable()
    {
      return _sortedGlobalColorTable;
    }

    public int getGlobalColorTableSize()
    {
      return _globalColorTableSize;
    }

    public int getBackgroundColorIndex()
    {
      return _backgroundColorIndex;
    }

    public int getPixelAspectRatio()
    {
      return _pixelAspectRatio;
    }

    /**
     * Read Screen Description info from the stream
     **/
    public void read( DataInputStream dis ) throws IOException
    {
      int bytes=dis.readInt();
      // Convert endian
      _width=((bytes>>24)&0xff)+((bytes&0xff0000)>>8);
      _height=((bytes&0xff)<<8)+((bytes&0xff00)>>8);

      byte fields=dis.readByte();
      _hasGlobalColorTable=(fields&0x80)!=0;
      _colorResolution=((fields&0x70)>>4)+1;
      _sortedGlobalColorTable=(fields&0x8)!=0;
      
      if( _hasGlobalColorTable )
        _globalColorTableSize = 1 << ((fields&0x7)+1);

      short info=dis.readShort();
      _backgroundColorIndex=(info&0xff00)>>8;
      _pixelAspectRatio=(info&0xff);
    }
    
    public String toString()
    {
      StringBuffer sb=new StringBuffer( 200 );
      sb.append( "W:" ).append( _width ).
        append( ",H:" ).append( _height ).
        append( ",GCT:" ).append( _hasGlobalColorTable ).
        append( ",RES:" ).append( _colorResolution ).
        append( ",SORT:" ).append( _sortedGlobalColorTable ).
        append( ",GCTSize:" ).append( _globalColorTableSize ).
        append( ",BColor:" ).append( _backgroundColorIndex ).
        append( ",PxlAR:" ).append( _pixelAspectRatio );
      return sb.toString();
    }
  } // ScreenDesc

  /**
   *
   * Extension block class
   * 
   **/
  static class Extension
  {
    public static final int SEPERATOR=0x21;
    public static final int EXT_GRAPH_CONTROL=0xf9;
    public static final int EXT_COMMENT=0xfe;
    public static final int EXT_PLAIN_TEXT=0x01;
    public static final int EXT_APPLICATION=0xff;

    protected int _controlLabel;
    protected int _blockSize;

    /**
     *
     * Create Extension class
     * @param controlLabel Control Label
     * 
     **/
    public Extension( final int controlLabel )
    {
      _controlLabel=controlLabel;
    }

    public int getBlockSize()
    {
      return _blockSize;
    }

    public int getControlLabel()
    {
      return _controlLabel;
    }

    /**
     *
     * Read Extension block header
     * @param dis  Data Stream
     * 
     **/
    public void read( final DataInputStream dis ) throws IOException
    {
      _blockSize=dis.readByte()&0xff;
    }

    /**
     *
     * Read Extension block contents
     * @param dis  Data Stream
     * 
     **/
    public void readRest( final DataInputStream dis ) throws IOException
    {
      // For base extension class, just skip all data sub-blocks up to the
      // zero-size termination block
      for( int size=_blockSize;size>0;size=dis.readByte()&0xff )
        dis.readFully( new byte[size] );
    }

    public String toString()
    {
      StringBuffer sb=new StringBuffer( 10 );
      sb.append( "Ext:0x" ).append( Integer.toHexString( _controlLabel ) );
      return sb.toString();
    }
  } // Extension

  /**
   *
   * ApplicationExt class
   * 
   **/
  static class ApplicationExt extends Extension
  {
    byte[] _id=new byte[8];
    byte[] _aut=new byte[3];
    
    public ApplicationExt()
    {
      super( EXT_COMMENT );
    }

    public void read( DataInputStream dis ) throws IOException
    {
      super.read( dis );
      dis.readFully( _id );
      dis.readFully( _aut );
    }

    public void readRest( final DataInputStream dis ) throws IOException
    {
      String appId=new String( _id );
      if( "NETSCAPE".equals( appId ) )
      {
        byte[] buf=new byte[dis.read()&0xff];
        dis.readFully( buf );
        dis.readByte();
      }
      else
      {
        // Skip other applications' data (e.g. ImageMagick's gamma)
        _blockSize=dis.read()&0xff;
        super.readRest( dis );
      }
    }
  }

  /**
   *
   * PlainTextExt class
   * 
   **/
  static class PlainTextExt extends Extension
  {
    public PlainTextExt()
    {
      super( EXT_PLAIN_TEXT );
    }

    public void read( final DataInputStream dis ) throws IOException
    {
      // Ignore for now
      readRest( dis );
    }
  }

  /**
   *
   * CommentExt class
   * 
   **/
  static class CommentExt extends Extension
  {
    public CommentExt()
    {
      super( EXT_APPLICATION );
    }

    public void read( final DataInputStream dis ) throws IOException
    {
      // Read contents to ignore
      readRest( dis );
    }
  } // CommentExt

  /**
   *
   * GraphControlExt class
   * 
   **/
  static class GraphControlExt extends Extension
  {
    protected int _reserved;
    protected int _disposalMethod;
    protected boolean _userInput;
    protected boolean _transparent;
    protected int _delayTime;
    protected int _transparentIndex;

    public GraphControlExt()
    {
      super( EXT_GRAPH_CONTROL );
    }

    public int getReserved()
    {
      return _reserved;
    }

    public int getDisposalMethod()
    {
      return _disposalMethod;
    }

    public boolean hasUserInput()
    {
      return _userInput;
    }

    public boolean hasTransparent()
    {
      return _transparent;
    }

    public int getDelayTime()
    {
      return _delayTime;
    }

    public int getTransparentIndex()
    {
      return _transparentIndex;
    }

    /**
     *
     * Read Graphic Control Extension block
     * @param dis  Data Stream
     *
     **/
    public void read( final DataInputStream dis ) throws IOException
    {
      super.read( dis );

      int info=dis.readByte()&0xff;
      _reserved=(info&0xe0)>>5;
      _disposalMethod=(info&0x1c)>>2;
      _userInput=(info&0x2)>0;
      _transparent=(info&0x1)>0;

      _delayTime=dis.readShort()&0xffff;
      _transparentIndex=dis.readByte()&0xff;
      
      // Ignore terminator
      dis.readByte();
    }

    public String toString()
    {
      StringBuffer sb = new StringBuffer( 100 );

      sb.append( super.toString() ).
        append( "(GraphControl)" ).
        append( ",BS:" ).append( _blockSize ).
        append( ",DM:" ).append( _disposalMethod ).
        append( ",UI:" ).append( _userInput ).
        append( ",T:" ).append( _transparent ).
        append( ",DT:" ).append( _delayTime ).
        append( ",TI:" ).append( _transparentIndex );
      
      return sb.toString();
    }
    
  } // GraphContorlExt

  /**
   *
   * ImageDesc class
   * 
   **/
  static class ImageDesc
  {
    public static final int SEPERATOR=0x2c;
    protected int _leftPosition;
    protected int _topPosition;
    protected int _width;
    protected int _height;
    protected boolean _hasLocalColorTable;
    protected boolean _hasInterlace;
    protected boolean _sorted;
    protected int _localColorTableSize;

    /**
     *
     * Create ImageDesc class
     * 
     **/
    public ImageDesc()
    {
    }

    public int getWidth()
    {
      return _width;
    }

    public int getHeight()
    {
      return _height;
    }

    public int getLeftPosition()
    {
      return _leftPosition;
    }

    public int getTopPosition()
    {
      return _topPosition;
    }

    public boolean hasLocalColorTable()
    {
      return _hasLocalColorTable;
    }

    public boolean hasInterlace()
    {
      return _hasInterlace;
    }

    public boolean isSorted()
    {
      return _sorted;
    }

    public int getLocalColorTableSize()
    {
      return _localColorTableSize;
    }

    /**
     *
     * Read Client ImageDesc Information
     * @param dis  Data Stream
     * 
     **/
    public void read( final DataInputStream dis ) throws IOException
    {
      int temp = dis.readInt();
      // Convert endian
      _leftPosition = ((temp>>24)&0xff)+((temp&0xff0000)>>8);
      _topPosition = ((temp&0xff)<<8)+((temp&0xff00)>>8);

      temp = dis.readInt();
      // Convert endian
      _width = ((temp>>24)&0xff)+((temp&0xff0000)>>8);
      _height = ((temp&0xff)<<8)+((temp&0xff00)>>8);

      temp = dis.readByte();
      _hasLocalColorTable = (temp&0x80)!=0;
      _hasInterlace = (temp&0x40)!=0;
      _sorted = (temp&0x20)!=0;
      if( _hasLocalColorTable )
        _localColorTableSize = 1 << ((temp&0x7)+1);
    }

    public String toString()
    {
      StringBuffer sb=new StringBuffer( 200 );
      sb.append( "X:" ).append( _leftPosition ).
        append( ",Y:" ).append( _topPosition ).
        append( ",W:" ).append( _width ).
        append( ",H:" ).append( _height ).
        append( ",HasLCT:" ).append( _hasLocalColorTable ).
        append( ",IL:" ).append( _hasInterlace ).
        append( ",SORT:" ).append( _sorted ).
        append( ",LCTSize:" ).append( _localColorTableSize );
      return sb.toString();
    } // toString

  } // ImageDesc

  /**
   *
   * Decode Image data
   * 
   **/
  static class ImageBlock
  {
    public static final int MAX_STACK_SIZE=4096;

    /**
     *
     * Create ImageBlock class,
     * 
     **/
    public ImageBlock()
    {
    }

    /**
     *
     * Read client image data to PixelStorage
     * @param dis DataStream
     * @param pixels Pixel to set
     * @param colorTable Color Table to use
     * @param bgColor Background Color
     * @param startPixel Index of the first pixel of the image block
     * @param logicalScreenWidth Logical screen Width
     * @param logicalScreenHeight Logical screen Height
     * @param interlace Interlace(True/False)
     * @param x Image Block x position
     * @param y Image Block y position
     * @param width  Image Block Width
     * @param height Image Block Height
     * @param transIndex Transparent color index (negative for none)
     * 
     **/
    public static final void read(final DataInputStream dis,
                                  Object pixels,
                                  int[] colorTable,
                                  final int bgColor,
                                  final int startPixel,
                                  final int logicalScreenWidth,
                                  final int logicalScreenHeight,
                                  final boolean interlace,
                                  final int x, final int y,
                                  final int width, final int height,
                                  final int transIndex) throws IOException
    {
      int bitPerPixelSize =  dis.read();
      if( bitPerPixelSize < 0 || bitPerPixelSize >= 12 )
        throw new IOException("Invalid LZW code size: "+bitPerPixelSize);
      int datablockSize=1<<bitPerPixelSize;
      short[] prefix=new short[MAX_STACK_SIZE];
      byte[] suffix=new byte[MAX_STACK_SIZE];
      int clearIndex=datablockSize;
      int endIndex=clearIndex+1;
      int availableIndex=clearIndex+2; // Available Index start from endIndex+1
      int currentBlockSize=bitPerPixelSize+1; // Current data block size

      int mask=(1<<currentBlockSize)-1; // Current read mask
      int last=-1;
      int first;
      // Current y position
      int ypos,xpos,datayPos;

      int dperline;

      ypos=y; // Start of logical y
      datayPos=ypos*logicalScreenWidth;
      xpos=x; // Start of image x

      // Number of pixels in the image block
      dperline=width*height;

      byte[] pixelStack=new byte[MAX_STACK_SIZE+1];
      byte[] blockBuf=new byte[256];
    
      int i,bi,pi,bufs,skipLen=0,pixelCount=0;
      int bits,inCode,oldCode;
      int bufColor=bgColor;

      // Fill the screen around the image block with the transparent color
      if( transIndex >= 0 && transIndex < colorTable.length )
        bufColor=colorTable[transIndex];

      // Index of the next pixel to draw
      int pixelIdx=startPixel;

      pi=bi=bits=0;
      bufs=0;
      first=pixelCount=0;

      // Init code,pixel,suffix
      for( i=0;i<clearIndex;i++ )
      {
        prefix[i]=0;
        suffix[i]=(byte)i;
      }

      while( pixelCount<dperline )
      {
        pixelCount+=pi;
        while( pi>0 )
        {
          if( xpos == x+width )
          {
            // Check interlacing
            ypos=y+getInterlaceYPos( pixelIdx, width, height, interlace );
            datayPos=ypos*logicalScreenWidth;
            xpos=x;
          }

          --pi;
          if( xpos < logicalScreenWidth && ypos < logicalScreenHeight )
          {
            int ci=ImageDecoder.btoi(pixelStack[pi]);
            ImageDecoder.setPixel( pixels,
                                   datayPos+xpos,
                                   ci < colorTable.length ?
                                   colorTable[ci] : bgColor );
          }
          xpos++;
          pixelIdx++;
        }

        if( bits<currentBlockSize )
        {
          // Read data from Current data block
          if( skipLen == 0 )
          {
            skipLen=dis.read(); // Read block size
            if( skipLen<0 )
              break;

            dis.readFully( blockBuf, 0, skipLen );
            bi=0;
          }

          bufs+=ImageDecoder.btoi(blockBuf[bi++])<<bits;
          bits+=8;
          skipLen--;
          continue;
        }

        inCode=bufs&mask;
        bufs>>=currentBlockSize;
        bits-=currentBlockSize;
        if( inCode > availableIndex ) 
          break;

        if( inCode == endIndex ) 
          break;

        if( inCode == clearIndex )
        { 
          // Clear all tables
          currentBlockSize=bitPerPixelSize+1;
          mask=(1<<currentBlockSize)-1;
          availableIndex=clearIndex+2;
          last=-1;
          continue;
        }

        // Calc from here
        if( last == -1 )
        {
          // First code after a clear: output it directly
          pixelStack[pi++]=suffix[inCode];
          first=inCode;
          last=inCode;
          continue;
        }

        oldCode=inCode;
        if( inCode == availableIndex )
        {
          pixelStack[pi++]=(byte)first;
          inCode=last;
        }

        while( inCode > clearIndex )
        {
          pixelStack[pi++]=suffix[inCode];
          inCode=prefix[inCode];
        }

        first=ImageDecoder.btoi(suffix[inCode]);

        if( availableIndex >= MAX_STACK_SIZE )
          break;

        pixelStack[pi++] = (byte)first;
        prefix[availableIndex]=(short)last;
        suffix[availableIndex]=(byte)first;
        availableIndex++;
        if( ( availableIndex & mask)==0 && availableIndex < MAX_STACK_SIZE )
        {
          currentBlockSize++;
          mask+=availableIndex;
        }

        last=oldCode;
      } // Main Decode Loop

      // Fill logical screen with bufColor

      // Top
      // Fill first
      for( i=0;i<y && i<logicalScreenHeight;i++ )
      {
        datayPos=i*logicalScreenWidth;
        for( int xi=0;xi<logicalScreenWidth;xi++ )
        {
          ImageDecoder.setPixel( pixels, datayPos+xi, bufColor );
        }
      }

      // Bottom : 
      for( i=y+height;i<logicalScreenHeight;i++ )
      {
        datayPos=i*logicalScreenWidth;
        for( int xi=0;xi<logicalScreenWidth;xi++ )
        {
          ImageDecoder.setPixel( pixels, datayPos + xi, bufColor );
        }
      }

      // Left
      if( x > 0 )
      {
        for( i=y;i<y+height && i<logicalScreenHeight;i++ )
        {
          datayPos=i*logicalScreenWidth;
          for( int xi=0;xi<x && xi<logicalScreenWidth;xi++ )
          {
            ImageDecoder.setPixel( pixels, datayPos+xi, bufColor );
          }
        }
      }

      // Right
      if( x+width < logicalScreenWidth )
      {
        for( i=y;i<y+height && i<logicalScreenHeight;i++ )
        {
          datayPos=i*logicalScreenWidth;
          for( int xi=width+x;xi<logicalScreenWidth;xi++ )
          {
            ImageDecoder.setPixel( pixels, datayPos+xi, bufColor );
          }
        }
      }

      // Fill the pixels left undecoded with the background color
      for( int pos=pixelIdx;pos<dperline;pos++ )
      {
        ypos=y+getInterlaceYPos( pos, width, height, interlace );
        xpos=x+(pos%width);
        if( xpos < logicalScreenWidth && ypos < logicalScreenHeight )
          ImageDecoder.setPixel( pixels,
                                 ypos*logicalScreenWidth+xpos,
                                 bgColor );
      }
    } // GifImgBlock.read()
    
  } // ImageBlock

  /**
   *
   * Get Interlace Yposition
   * @param pixelNum Pixel number
   * @param width Image Width
   * @param height Image Height
   * @param interlace Interlace( true/false )
   * @return Pixel yposition for interlace
   * 
   **/
  protected static final int getInterlaceYPos(int pixelNum,
                                              final int width,
                                              final int height,
                                              final boolean interlace)
  {
    int pos;

    if( !interlace )
    {
      pos=pixelNum/width;
    }
    else
    {
      // Special interlacing code

      int startPos1=(height+1)>>1;
      int startPos2=(height+3)>>2;
      int startPos3=(height+7)>>3;
      int ypos1=startPos1;
      int ypos2=startPos2;
      int ypos3=startPos3;

      int ypos=pixelNum/width;

      if( ypos >= ypos1 )
      {
        pos=(ypos-ypos1)<<1;
        pos++;
      }
      else if( ypos >= ypos2 )
      {
        pos=(ypos-ypos2)<<2;
        pos+=2;
      }
      else if( ypos >= ypos3 )
      {
        pos=(ypos-ypos3)<<3;
        pos+=4;
      }
      else
      {
        // First pass
        pos=ypos<<3;
      }
    }

    return pos;
  }

  // Main Functionality
  // Test GifDec Class
  public static final void main( String[] argv ) throws IOException
  {
    Logger.setLevel( Logger.STATEMENT );

    FileInputStream gis=new FileInputStream( argv[0] );
    ImageDecoder dec=new GIFImageDecoder( gis );
    long st=System.currentTimeMillis();
    dec.decodeHeader();
    long ht=System.currentTimeMillis();
    Logger.log( "Decode header time: "+(ht-st)+"ms" );
    Logger.log( "Width/Height: "+dec.getWidth()+"/"+dec.getHeight() );

    int[] px=dec.decodeData();
    long dt=System.currentTimeMillis();
    Logger.log( "Decode data time: "+(dt-ht)+"ms" );
    Image img=ImageDecoder.createImage( px, dec.getWidth(), dec.getHeight() );
    // Output As PNG
    FileOutputStream fos=new FileOutputStream( argv[1] );
    PNGImageEncoder enc=new PNGImageEncoder( fos );
    enc.encode( img );

    long et=System.currentTimeMillis();
    Logger.log( "Export PNG time: "+(et-dt)+"ms" );

    gis.close();
    fos.close();
    System.exit( 0 );
  }



} // GifDec
