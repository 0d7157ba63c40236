/*
 * Static helpers for PDF form filling: they edit PDF objects kept as strings in a
 * PDFObjectDictionary's object storage, keyed by Integer object number, build content-stream
 * operators and transformation matrices, assign font and image resource names, and handle small
 * I/O, hex and temp-directory tasks. Placing an image runs addImage first, which stores a new
 * image XObject and returns its reference and size. addImageToPage then registers the name in the
 * page's /XObject resources, writes a new content stream that draws the image, and hands that
 * stream's reference to the page. TrueType substitution runs mapFontFromConfig, which for each
 * truetype mapping picks an unused /xdoFont name and reserves five object numbers through
 * getNewTTFKey; embedSubsetTTF later fills those numbers with the subset font's serialized
 * objects. The static font, image and temp-file counters are shared by every caller in the JVM,
 * and resetNumber restarts only the first two.
 */
package oracle.apps.xdo.template.pdf.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.batch.FileSearch;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.config.ConfigReader;
import oracle.apps.xdo.common.font.subset.PDFTTFSubset;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.font.FontAlias;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.font.FontValue;
import oracle.apps.xdo.template.pdf.object.Contents;
import oracle.apps.xdo.template.pdf.object.ImageXObject;
import oracle.apps.xdo.template.pdf.object.Page;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.DTD;

/**
 * All members are static, and the only state is the class-level counters and the buffer size
 * below.
 */
public class FPUtil
{

   public static final String RCS_ID = "$Header: FPUtil.java 115.35 2007/02/13 18:45:13 jdoe noship $";
   /**
    * Evaluated once when the class loads, recording the header string with VersionInfo under this
    * package name.
    */
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.template.pdf.util");

   /**
    * Counter behind the /xdoFont<n> names: getNextFontID hands out its value and then increments
    * it, and resetNumber sets it back to 0.
    */
   private static int nextFontID = 0;
   /**
    * Counter behind the xdoImage_<n> names built by addImageToPage; resetNumber sets it back to 0.
    */
   private static int nextImageID = 0;
   /**
    * Sequence number for getTempFileName; it starts at 1, and nothing in this class resets it.
    */
   private static int mTempFileNumber = 1;
   private static String mTempFileExt = ".xdo";

   /**
    * Chunk size of 102400 used for the char and byte buffers in getData, getBytes(InputStream),
    * saveStreamToFile and copyFile; it is public and not final, so changing it affects every later
    * call.
    */
   public static int bufSize = 1024*100;


   public static final String LOG_TEMPLATE = "_pdfform.template.pdf";
   public static final String LOG_DATA = "_pdfform.data.xml";
   public static final String LOG_OUTPUT = "_pdfform.out.pdf";
   public static final String LOG_PREFIX = "xdo_";


   /**
    * Reset next font name and next font image.
    */
   public static void resetNumber()
   {
      // Only the font and image counters are reset; the temp-file counter keeps counting.
      nextFontID  = 0;
      nextImageID = 0;
   }


   /**
    * returns a string that contained all data from reader.
    */
   public static String getData(Reader i_reader)
   {

      // The result is never null: on an I/O error, or a null reader failing inside BufferedReader,
      // the error is logged and whatever was read so far is returned, possibly an empty string.
      StringBuffer ds = new StringBuffer();
      try
      {
         BufferedReader br = new BufferedReader(i_reader);
         char[] cOffData = new char[bufSize];
         int offReadNumbers = -1;
         while( (offReadNumbers = br.read(cOffData , 0 , bufSize)) != -1 )
         {
            // A short read appends only the chars read; a full chunk is appended whole. Reading
            // continues until end of data either way.
            if(offReadNumbers != bufSize)
            {
               ds.append(cOffData, 0, offReadNumbers);
               continue;
            }
            ds.append(cOffData);
            cOffData = new char[bufSize];
         }
         cOffData = null;
         // Closing the BufferedReader also closes the reader that was passed in.
         br.close();
         br = null;
      }
      catch(Exception e)
      {
         Logger.log(e);
      }

      return ds.toString();
   }

   /**
    * returns all bytes of the given file.
    */
   public static byte[] getBytes(String file) throws Exception
   {
      // Sizes the array from the file length and reads into it once. If opening or reading fails,
      // the error is logged and null is returned instead of an exception reaching the caller.
      RandomAccessFile raf = null;
      byte[] bytes  = null;
      try
      {
         raf = new RandomAccessFile(file, "r");
         bytes = new byte[(int)raf.length()];
         raf.read(bytes);
         raf.close();
         raf = null;
      }
      catch(Exception e)
      {
         Logger.log(e);
      }
      finally
      {
         // On the failure path raf is still non-null here, so the file is closed even when the
         // read threw.
         if( raf != null )
         {
            try { raf.close(); } catch(IOException ce) { }
         }
      }

      return bytes;
   }

   /**
    * Copies the stream to the named file in bufSize chunks, creating or overwriting the file.
    * Returns true on success; any error is logged and false is returned. The input stream is left
    * open for the caller.
    */
   public static boolean saveStreamToFile(
                                   InputStream xmlis,
                                   String      aFileName) throws Exception
   {
      FileOutputStream fos = null;
         try
         {
            fos = new FileOutputStream(aFileName);
            byte[] bufByte = new byte[bufSize];

            int nRead = 0;
            
            while((nRead = xmlis.read(bufByte)) != -1) {
              fos.write(bufByte,0,nRead);
            }
            fos.close();
            fos = null;
            bufByte = null;
            return true;
         }
         catch(Exception e)
         {
            Logger.log(e);
         }
         finally
         {
            if( fos != null )
            {
               try { fos.close(); } catch(IOException ce) { }
            }
         }
         return false;
   }

   /**
    * Writes the whole array to the file, creating or overwriting it; returns true on success, or
    * false after logging any error.
    */
   public static boolean saveStreamToFile(
                                   byte[]      xmlis,
                                   String      aFileName) throws Exception
   {
      FileOutputStream fos = null;
         try
         {
            fos = new FileOutputStream(aFileName);
            fos.write(xmlis);
            fos.close();
            fos = null;
            return true;
         }
         catch(Exception e)
         {
            Logger.log(e);
         }
         finally
         {
            if( fos != null )
            {
               try { fos.close(); } catch(IOException ce) { }
            }
         }
         return false;
   }

   /**
    * returns all bytes read from the stream, or null when the stream is null.
    */
   public static byte[] getBytes(InputStream i_reader) throws Exception
   {

      byte[] buf = new byte[bufSize];

      // A null stream yields null. Otherwise the stream is read to its end without being closed,
      // e.g. a 250000-byte stream arrives in reads of at most 102400 bytes and comes back as one
      // 250000-byte array.
      if( i_reader != null)
      {
         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         int nRead = 0;
         while((nRead = i_reader.read(buf)) != -1) {
            bos.write(buf,0,nRead);
         }

         return bos.toByteArray();
      }
      return null;
   }


   /**
    * replace blank space to #20
    */
   public static String replaceSpace(String delemeter)
   {
      // Each space becomes the PDF name escape #20, e.g. "My Font" becomes "My#20Font". On any
      // exception, such as a null argument failing in the StringBuffer constructor, the argument
      // is returned unchanged.
      try
      {
         StringBuffer data = new StringBuffer(delemeter);
         int prePos = 0;
         do
         {
            prePos = data.toString().indexOf(" " , prePos);
            if( prePos == -1)
               return data.toString();
            data = VersionUtil.replace(data, prePos , prePos+1 , "#20");
            // Searching resumes one past the '#' just written; the rest of "#20" holds no space,
            // so it cannot be matched again.
            prePos += 1;
         }
         while(true);
      }
      catch(Exception e)
      {
         return delemeter;
      }
   }

   /**
    * returns unique temp file name
    */
   public static synchronized String getTempFileName(String tempDir)
   {
      // Builds tempDir, the platform separator, the counter and ".xdo", e.g. "/tmp/1.xdo" and then
      // "/tmp/2.xdo". Being synchronized, two callers in this JVM do not get the same number; the
      // file itself is not created here.
      StringBuffer sb = new StringBuffer();
      sb.append(tempDir);
      sb.append(System.getProperty("file.separator"));
      sb.append(mTempFileNumber++ );
      sb.append(mTempFileExt);
      return sb.toString();
   }

   /**
    * return nextFontID and increase it
    */
   public static int getNextFontID()
   {
      // Post-increment, so the first call after resetNumber returns 0.
      return nextFontID++;
   }

   /**
    * return nextImageID and increase it
    */
   public static int getNextImageID()
   {
      // Returns 0 on the first call after resetNumber, which gives the name xdoImage_0.
      return nextImageID++;
   }


   /***
    * @param fullPath
    * full path
    * @return null
    * if fullPath cannot be tokenized
    */
   public static String getFileNameOnly(String fullPath)
   {
      String fileName = null;
      try
      {
         // Splits on the platform separator. With two or more tokens the last one is returned,
         // e.g. "/a/b/c.pdf" on Unix gives "c.pdf". With exactly one token the whole input is
         // returned, separators included, so "/c.pdf" stays "/c.pdf". With no tokens, such as an
         // empty string, the result stays null, and a null path ends in the caught exception and
         // null.
         java.util.StringTokenizer st = new java.util.StringTokenizer(
                                        fullPath ,System.getProperty("file.separator"));
         if( st.countTokens() > 1 ) {

            while(st.hasMoreTokens() ) {
               fileName = st.nextToken();
            }
         }
         else if( st.countTokens() == 1 ) {
            fileName = fullPath ;

         }
      }
      catch(Exception e)
      {
         fileName = null ;
      }

      return fileName;
   }

   /**
    * gets index of first existing pos or -1.
    */
   public static int indexOf(String key, byte[] bytes)
   {
      return indexOf(key, bytes, 0);
   }

   /**
    * gets index of first existing pos or -1.
    */
   public static int indexOf(String key, byte[] bytes, int offset)
   {

      // Returns -1 for a null array, a null or empty key, or an offset at or past the end. Bytes
      // are compared with the key's chars as numbers, and bytes above 0x7F are negative in Java,
      // so only key characters 0 to 127 can match.
      if( bytes == null || key == null ||  "".equals(key) )
         return -1;

      char firstChar = key.charAt(0);
      int bytesLen = bytes.length;

      if( offset >= bytesLen)
         return -1;

      try
      {
         for(int i = offset ; i < bytesLen ; i++)
         {
            if( bytes[i] == firstChar )
            {
               if(key.length() == 1)
               {
                  return i;
               }
               // Compares the remaining characters; a partial match that runs past the array end
               // throws ArrayIndexOutOfBoundsException, which the catch turns into -1.
               for(int j = 1 ; j < key.length() ; j++ )
               {
                  if(bytes[i+j] != key.charAt(j))
                  {
                     // On a mismatch the scan resumes at i + 1 once the loop increments i.
                     break ;
                  }
                  if( j == key.length() - 1)
                  {
                     return i;
                  }
               }

            }

         }
         return -1;
      }
      catch( Exception e)
      {
      }
      return -1;
   }



   /**
    * add a image stream to object dictionary
    * return {imgRef, imgWidth, imgHeight}
    */
   public static synchronized String[] addImage(InputStream imgIs ,
                                                PDFObjectDictionary objectDic)
   {
      // Takes the next object number from FormUtil, builds the "N 0 obj" header and lets
      // ImageXObject read the image stream before storing it with FormUtil.addNewObject. Returns
      // {reference, width, height} as strings, the layout addImageToPage expects in imgInfo, or
      // null after logging if the image cannot be read or stored. It shares the FPUtil class lock
      // with addImageToPage and getNewTTFKey, so those methods cannot interleave between choosing
      // an object number and storing the object.
      String[] ret = null;
      Vector objKeys = objectDic.getObjectNumbers();
      Integer nextKey  = FormUtil.getNextObjectNo( objKeys );

      StringBuffer sb = new StringBuffer();
      sb.append( nextKey.toString());
      sb.append( " 0 obj" );

      ImageXObject xobj = null;
      try
      {

         xobj = new ImageXObject(sb.toString() , imgIs);
         FormUtil.addNewObject(xobj.toString() , objectDic);
         ret = new String[3];
         ret[0] = xobj.getObjRef();
         ret[1] = Integer.toString(xobj.getWidth());
         ret[2] = Integer.toString(xobj.getHeight());

         xobj = null;
      }
      catch(Exception e)
      {
         Logger.log(e);
      }
      return ret;
   }


   /**
    * add image to the page
    * @param pageKey
    * @param imgLoc
    * @param imgInfo
    * @param objectDic
    * @return references to added image
    */
   public static String addImageToPage(Integer pageKey ,
                                       float[] imgLoc,
                                       String[] imgInfo,
                                       PDFObjectDictionary objectDic)
   {
      //new image name
      StringBuffer sb = new StringBuffer();
      // Draws a fresh name from the image counter, e.g. xdoImage_0 after resetNumber.
      sb.append("xdoImage_");
      sb.append(Integer.toString(getNextImageID()));

      return addImageToPage(
             pageKey,
             imgLoc,
             imgInfo,
             sb.toString(),
             objectDic);

   }


   public static synchronized String addImageToPage(
                                          Integer pageKey,
                                          float[] imgLoc,
                                          String[] imgInfo,
                                          String imageName,
                                          PDFObjectDictionary objectDic)
   {

      // The page and resource objects are read from and written back to this same table, so the
      // changes made below land in the dictionary passed in.
      Hashtable objectStorage = objectDic.getObjectStorage();

      //Check if the xobject dictionary is eixsted and add
      String strImgResource = addXObjectToResources(
                              imageName,
                              imgInfo[0],
                              pageKey,
                              objectDic);

      // imgLoc holds {x1, y1, x2, y2}; whenever a cm is written, the translation moves the image
      // origin to (x1, y1).
      float fdx1 = imgLoc[0];
      float fdy1 = imgLoc[1];
      float fdx2 = imgLoc[2];
      float fdy2 = imgLoc[3];
      float[] transNum = getTransNumbers(fdx1 , fdy1 );
      String scaleStr = null;

      // An x2 or y2 of -1 asks for the natural size: the scale comes from imgInfo[1] and
      // imgInfo[2], so a 200x100 image at (10, 20) gives "200.0 0.0 0.0 100.0 10.0 20.0 cm".
      if( fdx2 == (float)-1 || fdy2 == (float)-1 )
      {
         scaleStr = generateCm(
                                   productMatrix(
                                   getScaleNumbers(
                                       VersionUtil.parseFloat(imgInfo[1]),
                                       VersionUtil.parseFloat(imgInfo[2])),
                                       transNum)
                           );
      }
      else if( fdx2 == (float)0 || fdy2 == (float)0 )
      {
         // An x2 or y2 of 0 writes no cm at all, so x1 and y1 are ignored and the image fills the
         // 1x1 unit square of the current coordinate system.
         scaleStr = null;
      }
      else
      {
         // Otherwise the box sets the size. imgLoc {10, 20, 110, 70} scales by 100 and 50 and then
         // translates, giving "100.0 0.0 0.0 50.0 10.0 20.0 cm". Scale has to be the first
         // argument to productMatrix, because translating first would also scale the offset, to
         // 1000 and 1000.
         scaleStr = generateCm(
                                   productMatrix(
                                   getScaleNumbers(fdx2 - fdx1 , fdy2 - fdy1),
                                   transNum)
                           );
      }


      //set up content
      Vector objKeys = objectDic.getObjectNumbers();
      // The drawing goes into its own new content-stream object, numbered after the existing
      // objects.
      Integer strmDicKey  = FormUtil.getNextObjectNo( objKeys );

      StringBuffer sb = new StringBuffer();
      sb.append( strmDicKey.toString());
      sb.append( " 0 obj" );

      Contents content = new Contents(sb.toString());
      sb = null;

      sb = new StringBuffer();
      // q and Q save and restore the graphics state, so the cm applies only to this Do and does
      // not carry over into the page's other content.
      sb.append("q ");
      if( scaleStr != null )
         sb.append( scaleStr );
      sb.append(" /");
      sb.append( imageName );
      sb.append(" Do");
      sb.append(" Q");

      String strmStr = sb.toString();
      content.addContent( strmStr );
      sb = null;
      strmStr = null;

      // The stream object is stored before the page refers to it as "N 0 R".
      FormUtil.addNewObject(content.toString() , objectDic);
      //set up content object to the page

      //add content to first
      sb = new StringBuffer();
      sb.append( strmDicKey.toString());
      sb.append( " 0 R" );

      //add content object to the page
      Page page = (Page)Page.createInstance( (String)(objectStorage.get(pageKey)) ,objectStorage);
      page.addContentToFirst(sb.toString());
      sb = null;

      objectStorage.put( pageKey  , page.toString()      );
      // The image name that addXObjectToResources registered, which it returns unchanged.
      return   strImgResource;
   }


   /**
    * @return objName
    */
   public static String addXObjectToResources(
                                       String objName,
                                       String objRef,
                                       Integer pageKey,
                                       PDFObjectDictionary objectDic)
   {
      try
      {
         // Builds the entry "/name ref", e.g. "/xdoImage_0 12 0 R", and merges it into the
         // resources object that FormUtil.getResourceKey finds for the page.
         StringBuffer sb = new StringBuffer();
         sb.append("/");
         sb.append(objName);
         sb.append(" ");
         sb.append(objRef);
         String refXName = sb.toString();
         sb = null;
         Hashtable objectStorage = objectDic.getObjectStorage();

         Integer resourceKey = FormUtil.getResourceKey(  pageKey ,
                                                         objectDic);
         String re = (String)objectStorage.get( resourceKey );
         sb = new StringBuffer(re);
         int boundary = re.indexOf("/XObject");
         // Without /XObject, a new subdictionary holding the entry is inserted just before the
         // last ">>" of the stored resources string.
         if( boundary == -1 )
         {
            // /XObject is not defined
            boundary = re.lastIndexOf(">>");
            sb.insert(boundary, new StringBuffer().append("/XObject << ").append(refXName).append(" >>\r").toString()  );
         }
         else
         {
            // /XObject is existed; an indirect one such as "/XObject 9 0 R" is first replaced by
            // object 9's first dictionary, as is done for /Font.
            int refIdx = boundary + "/XObject".length();
            // Skips whitespace, meaning any char up to 0x20, after the key to see whether a digit,
            // meaning an indirect reference, or a dictionary follows.
            while( re.charAt(refIdx) <= 0x20 )
               refIdx++;
            if( (re.charAt(refIdx) >= '0') && (re.charAt(refIdx) <= '9') )
            {
               String val = getFirstDictionary((String)objectStorage.get(
                              new Integer(Integer.parseInt(FormUtil.getInteger(refIdx, re)))));
               // The reference text, up to and including the next 'R', is replaced by the
               // referenced object's dictionary in this resources string. The new name therefore
               // lands in this page's copy, and the referenced object itself is left as it was.
               sb = VersionUtil.replace(sb, refIdx, re.indexOf("R", refIdx) + 1, val);
               re = sb.toString();
            }
            // The entry goes right after the first "<<" that follows /XObject, making it the first
            // entry of that subdictionary; a name already present is added again.
            boundary = re.indexOf("<<" , boundary) + 2;
            sb.insert(boundary, new StringBuffer().append(" ").append(refXName).append(" ").toString()  );
         }

         // The merged string replaces the resources object. Any exception before this point is
         // logged, the stored resources stay as they were, and objName is still returned.
         objectStorage.put(resourceKey , sb.toString());
         re = null;
         refXName = null;
         sb = null;
      }
      catch(Exception e)
      {
         Logger.log(e);
      }

      return objName;
   }



   /**
    * return {cos, sin, -sin, cos, 0, 0} matrix
    */
   public static float[] getRotateNumbers(int degree)
   {
      // Sine and cosine pass through adjustDouble, so values within 1e-7 of 0, 1 or -1 come out
      // exact, e.g. a cosine of 6.1E-17 becomes 0 and the matrix prints whole numbers.
      float d = adjustDouble((float)Math.sin(VersionUtil.toRadians(degree)));
      float a = adjustDouble((float)Math.cos(VersionUtil.toRadians(degree)));
      return new float[]{a , d , -1 * d , a , (float)0 ,(float)0};
   }



   /**
    * return {1, 0, 0, 1, dx, dy} matrix
    */
   public static float[] getTransNumbers(float dx, float dy)
   {
      // Translation in the six-number {a, b, c, d, e, f} form used by productMatrix; only e and f
      // move points.
      return new float[]{(float)1,(float)0,(float)0,(float)1,dx,dy};
   }



   /**
    * return {a, 0, 0, d, 0, 0} matrix
    */
   public static float[] getScaleNumbers(float a, float d)
   {
      // Scales x by a and y by d; addImageToPage passes the image or box size here because an
      // image is drawn into a 1x1 unit square.
      return new float[]{a,(float)0,(float)0 ,d, (float)0, (float)0};
   }

   /**
    * generate Tm with {a,b,c,d,x,y}
    */
   public static String generateTm(float[] nums)
   {
      // Writes every element followed by a space and then the operator, whatever the array length,
      // e.g. {1, 0, 0, 1, 72, 700} gives "1.0 0.0 0.0 1.0 72.0 700.0 Tm".
      StringBuffer sb = new StringBuffer();
      for(int i = 0; i < nums.length ; i++)
      {
         sb.append(Float.toString(nums[i]));
         sb.append(" ");
      }
      sb.append("Tm");
      return sb.toString();
   }

   /**
    * generate cm with {a,b,c,d,x,y}
    */
   public static String generateCm(float[] nums)
   {
      // Same layout as generateTm but ending in cm, which changes the current transformation
      // matrix for the graphics that follow rather than the text matrix.
      StringBuffer sb = new StringBuffer();
      for(int i = 0; i < nums.length ; i++)
      {
         sb.append(Float.toString(nums[i]));
         sb.append(" ");
      }
      sb.append("cm");
      return sb.toString();
   }

   /**
    * get m1 * m2
    */
   public static float[] productMatrix(float[] pm1, float[] pm2)
   {
      // Multiplies two affine matrices stored as {a, b, c, d, e, f}, each standing for the 3x3
      // matrix [a b 0; c d 0; e f 1]; a point is transformed by pm1 first and then by pm2.
      // Example: scale {2, 0, 0, 3, 0, 0} times translate {1, 0, 0, 1, 5, 7} gives {2, 0, 0, 3, 5,
      // 7}.
      float[] rt = new float[6];
      rt[0] = pm1[0]*pm2[0]+pm1[1]*pm2[2];
      rt[1] = pm1[0]*pm2[1]+pm1[1]*pm2[3];
      rt[2] = pm1[2]*pm2[0]+pm1[3]*pm2[2];
      rt[3] = pm1[2]*pm2[1]+pm1[3]*pm2[3];
      rt[4] = pm1[4]*pm2[0]+pm1[5]*pm2[2]+pm2[4];
      rt[5] = pm1[4]*pm2[1]+pm1[5]*pm2[3]+pm2[5];
            return rt;
   }


   /**
    * get diagonal line
    */
   public static double getDiagonal(float dx, float dy )
   {
      // Euclidean length of (dx, dy) computed in double, e.g. (3, 4) gives 5.0.
      return Math.sqrt( dx*dx + dy*dy ) ;
   }

   /**
    * gets index of str that exists in strArray
    */
   public static int indexOf(String str, String[] strArray)
   {
      // Linear scan with equals that returns the first matching position or -1; a null str or a
      // null array throws NullPointerException.
      int len = strArray.length;
      for(int i = 0; i < len; i++)
      {
         if( str.equals(strArray[i]) )
         {
            return i;
         }
      }
      return -1;
   }

   /**
    * create dummy dtd
    */
   public static DTD getDummyDTD()
   {
      DTD dtd = null;
      try
      {

         // Parses a small inline DTD whose root element holds one or more text-only field
         // elements, and returns the parsed doctype; any parse error is swallowed and null is
         // returned.
         DOMParser parser = new DOMParser();
         StringBuffer sb = new StringBuffer();
         sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
         sb.append("\r");
         sb.append("<!ELEMENT asmith (field)+>");
         sb.append("\r");
         sb.append("<!ELEMENT field (#PCDATA)>");

         StringReader sr = new StringReader(sb.toString());
         parser.parseDTD(sr , "asmith");
         dtd = parser.getDoctype();

         sr.close();
         sr = null;
         sb = null;
         parser=null;
      }
      catch(Exception e)
      {

      }
      return dtd;
   }

   public static FontValue getFontValue(String configFontValue)
   {
      // Parses a config value of the form type.path or type.path(n), e.g.
      // "truetype./fonts/a.ttc(2)" gives type "truetype", path "/fonts/a.ttc" and ttcNo 2. The
      // type ends at the first '.', so later dots stay in the path, and only the one character
      // after '(' is read as the collection index. A null value returns null; any other parse
      // error is logged and the partly filled FontValue is returned.
      FontValue ret = null;
      try
      {
         if( configFontValue == null )
         {
            throw new NullPointerException("The configFontValue is null.");
         }
         ret = new FontValue();

         //search 1st fontType
         int idx = configFontValue.indexOf(".");
         ret.fontType = configFontValue.substring(0, idx).trim();

         int braceIdx = configFontValue.indexOf("(");
         if( braceIdx != -1 )
         {
            ret.fontPath = configFontValue.substring(idx + 1 , braceIdx).trim();
            String ttcNo = configFontValue.substring(braceIdx + 1 , braceIdx + 2);
            ret.ttcNo = Integer.parseInt(ttcNo);
         }
         else
         {
            ret.fontPath = configFontValue.substring(idx + 1).trim();
         }
      }
      catch(Exception e)
      {
         Logger.log(e);
      }
      return ret;
   }

   public static synchronized Integer getNewTTFKey(PDFObjectDictionary pod)
   {
      Integer ret = null;
      try
      {
         Vector nums = pod.getObjectNumbers();
         Hashtable objsTabl = pod.getObjectStorage();

         // The first key is one past the last entry of the object-number vector, e.g. numbers
         // ending in 41 reserve 42 to 46. An empty vector makes elementAt(-1) throw, so the error
         // is logged and null is returned.
         ret = new Integer( ((Integer)nums.elementAt(nums.size()-1)).intValue() + 1) ;

         int start = ret.intValue();
         int rep = 5;
         // Reserves five consecutive numbers, each with an empty placeholder string;
         // embedSubsetTTF later stores the five font objects at key through key+4. The
         // reuse-number and allocation-flag vectors each get one entry per number, so all of them
         // grow together with the object-number vector.
         for(int i = 0; i < rep ; i++ )
         {
            Integer nkey = new Integer(start + i);
            objsTabl.put( nkey , "");
            nums.addElement( nkey );
            pod.getReuseNumbers().addElement(new Integer(0));
            pod.getAllocFlags().addElement("n");
         }

      }
      catch(Exception e)
      {
         Logger.log(e);
      }
      return ret;

   }


   public static Vector mapFontFromConfig(
                        Properties propFont,
                        FontController fontCon,
                        PDFParser pfp )
   {

      FontValue fontVal  = null;
      // A non-null propFont is the caller's own object, so the default entry added below also ends
      // up in it.
      Properties props = propFont;
      if( props == null )
         props = new Properties();

      String ttfDefault = fontCon.getDefaultTTFPath();
      if( ttfDefault != null )
      {
         // The default TrueType path becomes an ordinary entry whose name part is "default" and is
         // mapped along with the configured ones.
         props.put( "font-substitute.default", ttfDefault);
         Logger.log("Default TTF is set ---> "+ttfDefault, Logger.STATEMENT);
      }
      Enumeration en = props.propertyNames();

      //create pagekeys at the very beginning
      Vector pageKeys = FormUtil.getPageKeys(
                                 pfp.getRootKey(),
                                 pfp.getObjectStorage() );

      //all font names in PDFObject dictionary
      Vector allPdfFontNames = getAllFontNames(
                                     pageKeys,
                                     pfp.getPDFObjectDictionary() );
      // Caching the names on the parser lets getAvailableFontName(PDFParser) skip scanning the
      // pages later.
      pfp.setAllFontNames( allPdfFontNames );

      // Length of the prefix plus its dot, so "font-substitute.Helvetica" yields the PDF font name
      // "Helvetica".
      int fsLen = "font-substitute".length() + 1;

      for( ; en.hasMoreElements() ; )
      {

         String key = (String) en.nextElement();
         if (key.startsWith("font-substitute"))
         {
            String confPdfFont = key.substring(fsLen , key.length() );
            fontVal = getFontValue(props.getProperty(key));

            // A truetype mapping also gets a new /xdoFont name absent from the PDF's own font
            // names, plus five reserved object numbers for the embedded subset; other font types
            // are only mapped.
            if( "truetype".equals(fontVal.fontType) )
            {
               fontCon.addTTFNameInfo(
                  confPdfFont,
                  getAvailableFontName(
                     allPdfFontNames ),
                  getNewTTFKey(pfp.getPDFObjectDictionary())
               );
            }
            fontCon.mapFont(confPdfFont , fontVal);
         }
      }
      return pageKeys;
   }

   public static String getAvailableFontName(PDFParser pfp)
   {
      // Uses the parser's cached font names, scanning the pages and caching the result when
      // nothing is cached yet. If that throws an Exception, the next /xdoFont<n> is used without a
      // clash check; any other Throwable leaves the result null.
      String availableFontName = null;
      try
      {
         try
         {
            Vector allPdfFontNames = pfp.getAllFontNames();
            if( allPdfFontNames == null )
            {
               allPdfFontNames = getAllFontNames(pfp);
               pfp.setAllFontNames(allPdfFontNames);
            }

            availableFontName = getAvailableFontName(allPdfFontNames);
         }
         catch(Exception e1)
         {
            StringBuffer sb = new StringBuffer();
            sb.append('/');
            sb.append("xdoFont");
            sb.append(getNextFontID());
            availableFontName = sb.toString();
         }
      }
      catch(Throwable t)
      {
      }
      return availableFontName;
   }

   public static String getNextFontName()
   {
      // The next /xdoFont<n>, e.g. "/xdoFont3", with no check against the fonts already in the
      // PDF.
      StringBuffer sb = new StringBuffer();
      sb.append('/');
      sb.append("xdoFont");
      sb.append(getNextFontID());
      return sb.toString();

   }

   public static String getAvailableFontName(Vector allPdfFontsNames)
   {
      // Advances the shared counter until "/xdoFont<n>" is absent from the given names. With
      // /xdoFont0 and /xdoFont1 present and the counter at 0, ids 0 and 1 are used up and
      // "/xdoFont2" is returned. Names are compared exactly, leading slash included, which matches
      // the keys getPairsFromDict produces.
      StringBuffer sb = new StringBuffer();
      sb.append('/');
      sb.append("xdoFont");

      if( allPdfFontsNames == null )
      {
         sb.append(Integer.toString(getNextFontID()));
         return  sb.toString();
      }
      String strID = Integer.toString(getNextFontID());

      while(allPdfFontsNames.indexOf(
            new StringBuffer().append(sb.toString()).append(strID).toString()) != -1)
      {
         strID = Integer.toString(getNextFontID());
      }
      sb.append(strID);
      return sb.toString();
   }

   public static boolean embedSubsetTTF(
                               PDFObjectDictionary pod,
                               FontController fontCon) throws IOException
   {
      // Serializes each registered TrueType subset into the five objects reserved for it. The
      // objects are stored as byte arrays, not strings, so mapFontFromConfig must already have
      // reserved the numbers.
      Hashtable objectStorage = pod.getObjectStorage();
      // Holds the dictionary's lock while writing, so other code synchronizing on the same
      // dictionary does not see a font with only some of its objects stored.
      synchronized(pod)
      {
         XDOTable table = fontCon.getNewTTFTable();
         Hashtable newTTFSubsTable = fontCon.getNewTTFSubsetTable();
         Vector cFonts = table.getKeys();
         FontAlias fValue = null;
         String utfName = null;
         int key ;
         for(int i = 0 ; i < cFonts.size() ; i++ )
         {
            utfName = (String)cFonts.elementAt(i);
            //fontkey
            fValue =(FontAlias)table.getObject(i);
            // fontKey is the first of the five reserved numbers, and object j of the font goes to
            // fontKey + j.
            key = (int)fValue.fontKey;
            PDFTTFSubset pttfsub = (PDFTTFSubset)newTTFSubsTable.get(utfName);
            // A font with no entry in the subset table gets nothing written, and its reserved
            // numbers keep their empty placeholders.
            if( pttfsub == null )
            {
               continue;
            }
            // the five objects reserved by getNewTTFKey
            for(int j = 0 ; j < 5 ; j++ )
            {
               ByteArrayOutputStream bos = new ByteArrayOutputStream();
               switch(j)
               {
                  case 0:
                     pttfsub.writeType0(bos);
                     break;
                  case 1:
                     pttfsub.writeCIDType2(bos);
                     break;
                  case 2:
                     pttfsub.writeFontDesc(bos);
                     break;
                  case 3:
                     pttfsub.writeFontFile2(bos);
                     break;
                  case 4:
                     pttfsub.writeToUnicode(bos);
                     break;
                  default:
                     break;
               }
               // Type0 goes to key, CIDFontType2 to key+1, the descriptor to key+2, FontFile2 to
               // key+3 and ToUnicode to key+4, in switch order.
               objectStorage.put(new Integer(key + j) , bos.toByteArray());
               bos.close();
               bos = null;
            }

         }
      }
      // Returns true whenever it completes; an IOException from a writer propagates to the caller.
      return true;
   }

   /**
    * returns string that contains hex codes of all characters in input str
    */
   public static String getUnicodes(String str)
   {
      // Appends each char's hex code with no padding or separators, e.g. "Aé" gives "41e9", so
      // codes of different widths run together.
      StringBuffer sb = new StringBuffer();
      int len = str.length();
      char ch;

      for(int i = 0 ; i < len ; i++ )
      {
         ch = str.charAt(i);
         sb.append(Integer.toHexString((int)ch));
      }
      return sb.toString();

   }

   public static String getXMLNamespacePrefix(byte[] bXML)
   {
      // Finds the first "xmlns:" in the raw bytes and returns the text up to the next '=', trimmed
      // and decoded as ISO-8859-1, e.g. <r xmlns:xdo="..."> gives "xdo". Returns null when either
      // marker is missing.
      String ret = null;
      String key = "xmlns:";
      int idx = indexOf(key , bXML);
      if( idx != -1 )
      {
         idx = idx + key.length() ;
         int end = indexOf("=", bXML, idx);
         if( end != -1 )
         {
            try
            {
               ret = new String(bXML, idx , end - idx , "iso-8859-1");
               ret = ret.trim();
            }
            catch(Exception e)
            {
               Logger.log(e);
            }
         }
      }
      return ret ;
   }

   /**
    * get XMLAttributeValue
    * the xml byte array must contain only one value for the attribute name
    */
   public static String getXMLAttributeValue(String key , byte[] bXML)
   {
      // Finds the first byte match of key anywhere in the data, which may fall inside a longer
      // name, then the next '=', then returns the text between the next two quote bytes, e.g.
      // version="1.0" gives "1.0". Either quote kind opens or closes the value, so in a='it"s' the
      // value ends at the double quote. Returns null when the key, the '=' or a closing quote is
      // missing.
      String ret = null;
      int idx = indexOf(key , bXML);

      if( idx != -1 )
      {

         idx = indexOf("=" , bXML , idx + key.length() );

         if(idx != -1)
         {
            int strStart = -1;
            int strEnd   = -1;

            for(int i = idx + 1; i < bXML.length ; i++ )
            {
               if( (bXML[i] == (byte)0x27)
                   ||
                   (bXML[i] == (byte)0x22)   ) //' "
               {
                  if( strStart == -1 )
                  {
                     strStart = i + 1;
                     continue;
                  }

                  if( strEnd == -1)
                  {
                     strEnd = i;
                     break;
                  }

               }

            }

            if( (strStart != -1) && (strEnd != -1) )
            {
               try
               {
                  ret = new String(bXML, strStart , strEnd - strStart , "iso-8859-1");
                  ret = ret.trim();
               }
               catch(Exception e)
               {
                  Logger.log(e);
               }
            }
         }
      }
      return ret ;
   }

   /***
    * insert dataChunk to dataArray at idx
    * @param dataArray
    * @param dataChunk
    * @param idx
    * @return null when dataArray is null or dataChunk is null
    * @throws IOException
    */
   public static byte[] insertChunkData(byte[] dataArray ,
                                 byte[] dataChunk ,
                                 int idx ) throws IOException
   {
      ByteArrayOutputStream baos = null;
      byte[] ret = null;

      // A negative idx also gives null.
      if( dataArray == null || dataChunk == null || idx < 0 )
         return ret;

      baos = new ByteArrayOutputStream();
      if( idx == 0 )
      {
         baos.write( dataArray );
         baos.write( dataChunk );
      }
      else if( idx > 0 )
      {
         baos.write(dataChunk, 0, idx);
         baos.write( dataArray );
         baos.write(dataChunk , idx , dataChunk.length - idx);
      }
      ret = baos.toByteArray();
      return ret;
   }

   /**
    * Get all font names in pdf information
    * @param pfp
    * @return All font names(/F1, /F2,...)
    */
   public static Vector getAllFontNames(PDFParser pfp)
   {
      Vector allFontNames = null;
      try
      {
         // Rebuilds the page-key list from the root and delegates; any failure is logged and null
         // is returned.
         allFontNames = getAllFontNames(FormUtil.getPageKeys(pfp.getRootKey()
      ,pfp.getObjectStorage()), pfp.getPDFObjectDictionary());
      }
      catch (Exception e)
      {
         Logger.log(e);
      }

      return allFontNames;
   }

   /**
    * Get all font names in pdf information
    * @param pageKeys
    * @param objectDic
    * @return All font names(/F1, /F2,...)
    */
   public static Vector getAllFontNames(Vector pageKeys,
                                        PDFObjectDictionary objectDic)
   {
      // Collects font names from each page's resources in page order, so a name used on several
      // pages appears once per page. A page without a resource key is skipped. As a side effect,
      // indirect /Font dictionaries are inlined into the stored resources. An exception here
      // discards the partial list and returns null.
      Vector allFontNames = new Vector();
      try
      {
         Hashtable objectStorage = objectDic.getObjectStorage();

         int size = pageKeys.size();
         Integer pageKey;
         Integer resourceKey;
         for (int i=0; i<size; i++)
         {
            pageKey = (Integer)pageKeys.elementAt(i);

            resourceKey = FormUtil.getResourceKey(  pageKey , objectDic);
            if (resourceKey != null)
               getFontNamesFromResources( resourceKey,
                                          objectStorage,
                                          allFontNames);
         }
      }
      catch (Exception e)
      {
         Logger.log(e);
         allFontNames = null;
      }
      return allFontNames;
   }

   /**
    * @param str1
    * For example:  11 0 obj
    *               << /Key1 val1
    *               /Key2 /val1
    *               >>
    * @return <<
    *               /Key1 val1
    *               /Key2 /val1
    *          >>
    * the code return null when have no << >> pair
    */
   public static String getFirstDictionary(String str1)
   {
      int idx1 = str1.indexOf("<<");
      if(idx1 < 0)
      {
         return null;
      }
      return FormUtil.getDictionary(idx1, str1);
   }

   /**
    * Adds all font names under /Font of the resources (e.g. << /F1 4 0 R /F2 7 0 R >>)
    * to allFontNames. An indirect /Font dictionary is inlined into the resources.
    */
   private static void getFontNamesFromResources(Integer resourceKey,
                                                 Hashtable objectStorage,
                                                 Vector allFontNames)
   {
      if (allFontNames == null)
         return;

      try
      {
         String resStr = (String)objectStorage.get(resourceKey);

         // indexOf finds the first "/Font" anywhere in the resources text, and the scan starts
         // right after its five characters.
         int fontIndex = resStr.indexOf("/Font");
         if(fontIndex == -1)
         {
            Logger.log("/Font is not existed in the Resources whose key is " +
                       resourceKey.toString() , Logger.STATEMENT );
            return;
         }
         String dictStr = null;
         char ch;
         int count = resStr.length();
         for(int i = fontIndex + 5; i < count ; i++)
         {
            ch = resStr.charAt(i);
            if(ch <= 0x20)
               continue;
            // A '<' means the font dictionary is written inline.
            if(ch == '<')
            {
               dictStr = FormUtil.getDictionary(i, resStr);
               break;
            }
            else if( (ch >= '0') && (ch <= '9') )
            {
               // A digit means an indirect reference such as "7 0 R". The referenced object's
               // dictionary replaces that text in the stored resources, so later edits see the
               // fonts inline, while the referenced object itself is left unchanged.
               int startNumbers = i;
               int endNumbers = resStr.indexOf("R" , i);// end with 'R'
               int refNo = Integer.parseInt(FormUtil.getInteger(startNumbers, resStr));
               String val = (String)objectStorage.get(new Integer(refNo));
               val = getFirstDictionary(val);

               // replace
               objectStorage.put(resourceKey, VersionUtil.replace(
                                             new StringBuffer( resStr ),
                                             startNumbers ,
                                             endNumbers + 1 ,
                                             val).toString());

               dictStr =  val;
               break;
            }
            else
               return;
         }

         // Only the keys such as /F1 and /F2 are collected; the font references are not kept.
         // Errors are logged at STATEMENT level, and the names added so far stay in the list.
         Hashtable dictionaryHashtbl = getPairsFromDict(dictStr);

         Enumeration enums = dictionaryHashtbl.keys();
         while (enums.hasMoreElements())
         {
            allFontNames.addElement(enums.nextElement());
         }

      }
      catch(Exception e)
      {
         Logger.log(e, Logger.STATEMENT );
      }
   }

   /**
    * @param dictionary   << > >
    * @return             hashtable have( /fhd 13 0 R,..) object number can be
    *                     indirect reference.
    */
   public static Hashtable getPairsFromDict(String dictionary)
   {
      // Splits the text between the first "<<" and the last ">>" at every '/', taking each piece's
      // first word as the key and the rest as its value, e.g. "<< /F1 4 0 R /F2 7 0 R >>" gives
      // {/F1=4 0 R, /F2=7 0 R}. A value that itself contains '/' is split too, so "/Type /Font"
      // gives /Type and /Font with empty values. A repeated key keeps its last value, and a string
      // with no "<<" gives null.
      Hashtable ret = new Hashtable();

      int idx0 = dictionary.indexOf("<<");
      if(idx0 == -1)
         return null;
      int len = dictionary.lastIndexOf(">>");

      String arrStr = dictionary.substring(idx0+2, len).trim();

      StringTokenizer st = new StringTokenizer(arrStr, "/");
      while(st.hasMoreTokens())
      {
         arrStr = st.nextToken().trim();
         if( !("".equals(arrStr)) )
         {
            StringTokenizer st1 = new StringTokenizer(arrStr);
            String key = st1.nextToken();
            arrStr = arrStr.substring(key.length()).trim();

            ret.put( "/"+key , arrStr);
         }
      }
      return ret ;
   }

   /**
    * @param dict     {abc1=v1}
    * @param aliases  {k1=abc1}
    * @return         {k1=v1, abc1=v1}; the entries of dict are moved into the result
    */
   public static Hashtable applyAliases(Hashtable dict , Hashtable aliases)
   {
      // Null dict or aliases returns dict unchanged.
      if( dict == null || aliases == null )
         return dict;

      int size = dict.size();
      Vector removedKeys = new Vector(size);
      Hashtable newDict  = new   Hashtable(size);
      Enumeration enums = aliases.keys();
      String k ;
      Object val = null;

      // Each alias key k gets the value dict holds under aliases.get(k), and an alias whose target
      // is absent is skipped.
      while( enums.hasMoreElements() )
      {
         k = (String)enums.nextElement();
         val = dict.get((String)aliases.get(k));
         if( val != null)
         {
            newDict.put( k , val) ;
         }
      }

      val = null;
      // Every dict entry is then moved across and removed from dict, so an original key equal to
      // an alias key overwrites the alias value.
      enums = dict.keys();
      while( enums.hasMoreElements() )
      {
         k = (String)enums.nextElement();
         if( removedKeys.indexOf(k) == -1 )
         {
            newDict.put(k, dict.remove(k));//restore key to newDict
         }
      }
      removedKeys = null;
      dict = null;
      aliases = null;

      return newDict;
   }

   public static float adjustDouble(double value)
   {
      double a = 0.0000001d;
      double b = -0.0000001d;
      double c = 1.0000001d;
      double d = 0.9999999d;

      double val = value;

      // Snaps values within 1e-7 of 0, 1 or -1 to exactly those values, e.g. 6.1E-17 becomes 0 and
      // 0.99999995 becomes 1; all other values are only narrowed to float.
      if(a >= val &&  val >= b )
         val = 0;
      else if(c >= val && val >= d)
         val = 1;
      else if ( (-1*d) >= val && val >= (-1*c) )
         val = -1;

      return (float)val;
   }
   public static String removeNamespacePrefix(String nodeName)
   {
      if( nodeName == null)
         return null;
      // Drops everything through the first ':', e.g. "xdo:field" gives "field"; a name without a
      // colon, or null, passes through unchanged.
      int nsDelimeter = nodeName.indexOf(":");
      if( nsDelimeter != -1 )
      {
         nodeName = nodeName.substring(nsDelimeter + 1);
      }
      return nodeName ;
   }


   public static synchronized String getDirectory(String tempParentDir) throws FileNotFoundException , IOException
   {

      // A null parent returns null, and a parent that does not exist throws FileNotFoundException.
      if( tempParentDir == null )
         return null;

      java.io.File fParent = new java.io.File(tempParentDir);

      if( ! fParent.exists() )
         throw new FileNotFoundException( tempParentDir+" is not existed");

      // Names the new directory from local time fields with no zero padding: month (+1 because
      // Calendar months count from 0), day and year, an underscore, then the 12-hour clock's hour,
      // minute and second.
      Calendar cal = Calendar.getInstance();
      StringBuffer sb = new StringBuffer();
      sb.append( tempParentDir );
      sb.append(System.getProperty("file.separator"));
      sb.append( cal.get(Calendar.MONTH) + 1);
      sb.append( cal.get(Calendar.DAY_OF_MONTH));
      sb.append( cal.get(Calendar.YEAR));
      sb.append('_');
      sb.append( cal.get(Calendar.HOUR));
      sb.append( cal.get(Calendar.MINUTE));
      sb.append( cal.get(Calendar.SECOND));
      tempParentDir = sb.toString();
      fParent = null;
      sb = null;

      fParent = new java.io.File(tempParentDir);
      // mkdir fails when the name already exists, e.g. on a second call within the same second, or
      // when it cannot create the directory; either failure is thrown as an IOException.
      if( fParent.mkdir() )
         return tempParentDir;

      else
         throw new IOException("Directory can't be created!!!");
   }

   public static int getPDFObjectAttributeIndex(String objectStr , String attrName)
   {
      return -1;
   }


   public static int getDictAttrIndex(String value , String attribute)
   {
      // Returns the position of the first occurrence of attribute whose value, after whitespace,
      // starts with '<'. In "/Font 5 0 R /Font << >>" that is the second /Font, since occurrences
      // followed by anything else are passed over. Returns -1 when none qualifies or value is
      // null.
      int retNum = -1;
      if( value == null)
         return retNum;
      int v_size = value.length();

      int curIdx = 0;
      while( (curIdx = value.indexOf(attribute , curIdx)) != -1 )
      {
         int attrIdx = curIdx;
         curIdx = curIdx + attribute.length() ;
         while( curIdx < v_size)
         {
            char ch = value.charAt(curIdx);
            if(ch <= 0x20)
            {
               curIdx++;
               continue;
            }
            else if(ch == '<')
            {
               retNum = attrIdx;
            }
            break;
         }

         if( retNum != -1  )
         {
            return retNum;
         }
      }

      return retNum;
   }

   public static byte[] convertToByteArrayFromFileID(String fileID)
   {

      // Decodes hex pairs into bytes, e.g. "0aff" gives {10, -1}, because 0xff parses as 255 and
      // the cast wraps it. An odd trailing character is ignored, and a non-hex pair throws
      // NumberFormatException.
      int len = fileID.length() / 2;

      byte[] b_fileID = new byte[len];
      for(int i =0 ; i < len ; i++ )
      {
         b_fileID[i] = (byte)Integer.parseInt(
                                 fileID.substring(i*2  ,  (i+1)*2 ) ,
                                 16 ) ;
      }
      return b_fileID;
   }

   public static String[] createFileID()
   {
      return createFileID( null ) ;
   }

   public static String[] createFileID(String fid)
   {
      try
      {
         // The explicit argument wins, then the pdf-fileid system property, and only then is an ID
         // generated.
         if( fid != null )
         {
            return new String[]{fid, fid};
         }

         // A failure reading the system property, such as a SecurityException, is ignored and an
         // ID is generated instead.
         try
         {
            fid = System.getProperty("pdf-fileid");
            if( fid != null )
            {
               return new String[]{fid, fid};
            }
         }
         catch( Throwable e )
         {
         }

         // The generated ID is the MD5 of the current time in milliseconds, '_' and a random
         // double, written as 32 lowercase hex digits. The masking and padding below turn a byte
         // of -1 into "ff" and a byte of 10 into "0a".
         MessageDigest md = MessageDigest.getInstance("MD5");
         StringBuffer fileID = new StringBuffer();
         fileID.append( System.currentTimeMillis());
         fileID.append( "_" );
         fileID.append( Math.random());
         byte[] fileIdBytes = fileID.toString().getBytes("iso-8859-1");
         byte[] digest = md.digest(fileIdBytes);
         StringBuffer sb = new StringBuffer();
         for (int i = 0, len= digest.length; i < len; i++)
         {
            String hexStr = Integer.toHexString((digest[i] < 0)? (digest[i]&0xFF):digest[i]);
            if (hexStr.length() == 1 )
            {
               sb.append("0");
            }
            sb.append( hexStr );
         }
         String idStr = sb.toString();

         return (new String[]{idStr, idStr});
      }
      catch( NoSuchAlgorithmException e )
      {
         // If MD5 or ISO-8859-1 is unavailable, the error is logged and null is returned.
         Logger.log("Unexpected error!! MD5 is not supported.", Logger.ERROR);
         return null;
      }
      catch( UnsupportedEncodingException e)
      {
         Logger.log("Unexpected error!! Converting byte[] to String is not supported." , Logger.ERROR);
         return null;
      }
   }


   public static boolean copyFile(File src, File target )
   {
      // Copies src to target in bufSize chunks, creating or overwriting target. Returns true on
      // success or false after logging any error, and both streams are closed either way.
      InputStream fis = null;
      FileOutputStream fos = null;

      try
      {
         fis = new FileInputStream(src);
         fos = new FileOutputStream(target);

         byte[] bufByte = new byte[bufSize];
         int bufInt = 0;
         while( (bufInt = fis.read(bufByte)) != -1 )
         {
            fos.write( bufByte , 0 , bufInt );
         }

         fos.close();
         fis.close();
         fos = null;
         fis = null;
         bufByte = null;

         return true;
      }
      catch(Exception e)
      {
         Logger.log(e);
      }
      finally
      {
         if( fos != null )
         {
            try { fos.close(); } catch(IOException ce) { }
         }
         if( fis != null )
         {
            try { fis.close(); } catch(IOException ce) { }
         }
      }

      return false;

   }

   public static synchronized String createTempSubDir(String parentDir) throws FileNotFoundException , Exception
   {
      try
      {
         // parentDir must exist and be readable and writable, or FileNotFoundException is thrown.
         // A null parentDir fails in the File constructor with a NullPointerException, which is
         // logged and rethrown.
         java.io.File dir = new java.io.File(parentDir);
         if( ! dir.exists() )
            throw new FileNotFoundException("Please specify proper temporary information...");

         if( ! (dir.canWrite() && dir.canRead()) )
            throw new FileNotFoundException("There is no permission to read or write under " + parentDir );

         dir = null;

         String tmpDirName = null;
         File tFile = null;
         int maxTry = 100;
         // Tries up to 100 names built from Logger.getTimeStampStr and takes the first that did
         // not exist and could be created. If every attempt fails, null is returned rather than an
         // exception; the method is synchronized, so two calls in this JVM do not race for the
         // same name.
         for(int i = 0 ; i < maxTry ; i++)
         {
            StringBuffer sb = new StringBuffer();
            sb.append( parentDir );
            sb.append( System.getProperty("file.separator") );
            sb.append( Logger.getTimeStampStr() );
            tmpDirName = sb.toString();
            tFile = new File( tmpDirName );
            if( !tFile.exists() && tFile.mkdir() )
               break;
            tmpDirName = null;
         }

         if( tmpDirName != null )
            return tmpDirName;
      }
      catch(NullPointerException npe)
      {
         Logger.log("Please specify proper temporary information...", Logger.ERROR);
         throw npe;
      }
      catch(FileNotFoundException e)
      {
         throw e;
      }
      catch(Exception e )
      {
         throw e;
      }
      return null;
   }

   public static boolean deleteDir(String tmpDir)
   {
      try
      {
         // Lets FileSearch collect what lies under tmpDir and delete it all; returns true unless
         // an exception was thrown, which is logged.
         FileSearch fs = new FileSearch( new String[]{tmpDir} );
         fs.search();
         fs.deleteAll();
         return true;
      }
      catch (Exception e)
      {
         Logger.log(e);
      }
      return false;
   }

   public static void printFieldCoords(Hashtable formData, String field_name)
   {

      // formData maps each field name to a Hashtable whose "FieldCoordinate" entry is a String[].
      // Those values are logged at STATEMENT level, each followed by a comma, and an unknown field
      // name is ignored.
      Hashtable table = (Hashtable)formData.get( field_name );

      if( table == null)
      {
         return;
      }

      String[] coords = (String[]) table.get("FieldCoordinate");

      StringBuffer sb = new StringBuffer();
      sb.append("fieldName ===> ");
      sb.append(field_name);
      sb.append(" ::: ");
      for(int i = 0 ; i < coords.length ; i++)
      {
         sb.append(coords[i]);
         sb.append(',');
      }
      Logger.log (sb.toString() , Logger.STATEMENT );

   }


   /* line */
   public static String composeLine(int num, String operator)
   {
      // The shorter overloads widen int to long and default the generation to 0.
      return composeLine( (long)num , 0 , operator );
   }
   public static String composeLine(long num, String operator)
   {
      return composeLine( num , 0 , operator );
   }
   public static String composeLine( int num, int gen, String operator)
   {
      return composeLine( (long)num , gen , operator );
   }

   public static String composeLine( long num, int gen, String operator)
   {
      // Formats a PDF cross-reference line: the number zero-padded to 10 digits, a space, the
      // generation zero-padded to 5 digits, a space, the operator and CRLF. For example, (1234, 0,
      // "n") gives "0000001234 00000 n\r\n", 20 characters for a one-character operator. Longer
      // numbers are written unpadded and lengthen the line.
      StringBuffer ret = new StringBuffer();
      String offset = Long.toString(num);
      String generation = Integer.toString(gen);

      for(int i = 0 ; i < 10 - offset.length(); i++ )
      {
         ret.append("0");
      }
      ret.append(offset).append(' ');

      for( int j = 0 ; j < 5 - generation.length(); j++)
      {
         ret.append('0');
      }
      ret.append(generation);

      ret.append(' ');
      ret.append(operator);
      ret.append("\r\n");

      return ret.toString();
   }


   /**
    * get the name or array value that starts at offset in str
    * @param offset
    * @param str
    * @return null when the value is not a name or an array
    */
   public static String getPDFAttributeValue(int offset , String str)
   {
      // Skips whitespace from offset and decides on the first non-blank char alone. A '/' returns
      // the name and a '[' returns the whole array, each ending where PDFObjectTokenizer reports;
      // a number, dictionary or any other char gives null. A negative offset is treated as 0.
      if( str == null )
         return null ;
      if( offset < 0)
         offset = 0;
      int len = str.length();

      char ch;
      for(int i = offset ; i < len ; i++  )
      {
         ch = str.charAt(i);
         if(ch <= 0x20 )
         {
            continue;
         }
         else if( ch == '/' )
         {
            int s = i;
            int e = PDFObjectTokenizer.getNameEndIdx(
                                          i,
                                          len,
                                          str );

            return str.substring(s , e) ;
         }
         else if( ch == '[' )
         {
            int s = i;
            int e = PDFObjectTokenizer.getArrayEndIdx(
                                          i,
                                          len,
                                          str );

            return str.substring(s , e) ;
         }
         else if( (ch >= '0' && ch <= '9')
                   || ( ch =='<') )
         {
            return null ;
         }
         return null ;

      }

      return null ;
   }

   public static byte[] convertToBytes(String bufStr)
   {
      // Treats the string as hex digit pairs and decodes them the same way as a file ID.
      return convertToByteArrayFromFileID(bufStr);
   }
   public static byte[] convertToBytes(byte[]  buf)
   {
      try
      {
         // Reads the bytes as ISO-8859-1 text, one char per byte, before hex-decoding; errors are
         // logged and null is returned.
         return convertToBytes(new String(buf , "iso-8859-1"));
      }
      catch(Exception e)
      {
         Logger.log(e);

      }
      return null;
   }

   public static Properties getSecurityProps(Hashtable props)
   {
      // Copies only the listed pdf-* security keys, matched case-insensitively, and drops every
      // other key. Returns null when props is null or empty, or when a pdf-security key holds
      // anything other than "true", even if other keys were copied first. Without a pdf-security
      // key, the other listed keys are still returned.
      Properties ret = null ;
      if( props == null || props.size() == 0 )
         return ret;

      ret = new Properties();

      Enumeration enums = props.keys();
      String key;
      while(enums.hasMoreElements())
      {
         key = (String)enums.nextElement();
         if( "pdf-security".equalsIgnoreCase( key ) )
         {
            String val = (String)props.get(key);
            if( "true".equalsIgnoreCase(val) )
            {
               ret.put( key , val);
            }
            else
            {
               ret = null ;
               return ret;
            }
         }
         else if( "pdf-changes-allowed".equalsIgnoreCase(key) ||
                  "pdf-enable-accessibility".equalsIgnoreCase(key) ||
                  "pdf-enable-copying".equalsIgnoreCase(key) ||
                  "pdf-encryption-level".equalsIgnoreCase(key) ||
                  "pdf-no-accff".equalsIgnoreCase(key) ||
                  "pdf-no-cceda".equalsIgnoreCase(key) ||
                  "pdf-no-changing-the-document".equalsIgnoreCase(key) ||
                  "pdf-no-printing".equalsIgnoreCase(key) ||
                  "pdf-open-password".equalsIgnoreCase(key) ||
                  "pdf-permissions".equalsIgnoreCase(key) ||
                  "pdf-permissions-password".equalsIgnoreCase(key) ||
                  "pdf-printing-allowed".equalsIgnoreCase(key))
         {
            ret.put( key, props.get(key) );
         }
      }

      return  ret;
   }


   public static Properties getXDOSystemProperties(String propFileName)
   {
      Properties ret = null ;
      try
      {
         // Reads propFileName from the core configuration directory when ConfigLocation reports a
         // non-empty path. Otherwise, or after an exception that is logged at EXCEPTION level, the
         // result is null.
         String defaultCoreConfigPath = ConfigLocation.getPath(ConfigLocation.CORE);
         if( defaultCoreConfigPath != null && !"".equals(defaultCoreConfigPath) )
            ret = ConfigReader.read(defaultCoreConfigPath,propFileName);

         // Only when STATEMENT logging is on are XDO_TOP, the config path and every property name
         // and value written to the log.
         if( Logger.isEnabled( Logger.STATEMENT ) )
         {
            Logger.log( "XDO_TOP : "+System.getProperty("XDO_TOP") , Logger.STATEMENT  );
            Logger.log( "defaultCoreConfigPath : "+ defaultCoreConfigPath , Logger.STATEMENT  );

            if( ret != null )
            {
               Enumeration pNames =  ret.keys();
               String propName = null;
               while( pNames.hasMoreElements() )
               {
                  propName = (String)pNames.nextElement();
                  String propValue = ret.getProperty(propName);
                  StringBuffer logMsg = new StringBuffer();
                  logMsg.append("FPUtil.getXDOSystemProperties() ")
                           .append("propName : ")
                           .append(propName)
                           .append(" , propValue : ")
                           .append(propValue)
                           ;
                  Logger.log(logMsg.toString()  , Logger.STATEMENT  );
               }
            }
            else
            {
               Logger.log("System property is null" , Logger.STATEMENT  );
            }
         }
      }
      catch( Exception e)
      {
         Logger.log(e , Logger.EXCEPTION  );
      }
      return ret ;
   }


   public static String deleteBrace(String text)
   {

      if (text == null)
         return null;

      // Trims the text, then removes one outer pair of parentheses, e.g. " (abc) " gives "abc";
      // text without both parentheses comes back trimmed, and null gives null.
      text = text.trim();
      int len = text.length();
      char firstC = text.charAt(0);
      char lastC = text.charAt(len-1);

      if ( (firstC == '(') && (lastC == ')') )
         return text.substring(1, len-1);
      else
         return text;
   }

   public static float getDistance(float a , float b)
   {
      // Absolute difference, so (3, 5) and (5, 3) both give 2.
      float diff = a - b;
      return (diff > 0)? diff : diff * -1;
   }
}
