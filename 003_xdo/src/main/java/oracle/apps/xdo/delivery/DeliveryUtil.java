package oracle.apps.xdo.delivery;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.PushbackInputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.log.XDOLog;

/**
 * <p>
 * Utility methods used by various classes in delivery package.</p>
 * @version 115.9 $
**/
public class DeliveryUtil
{
  // RCS ID
  public static final String RCS_ID = "$Header: DeliveryUtil.java 115.9 2006/08/17 02:13:47 jsmith noship $";

  // RCS REGISTRATION
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /** Constructor. No need to construct one. */
  private DeliveryUtil()
  {}

  public static void log(Object source, String message, int level, Hashtable props)
  {
    if (props != null && props.get("LOG_INSTANCE:XDOLog") != null)
    {
      XDOLog log = (XDOLog)props.get("LOG_INSTANCE:XDOLog");
      if (log.isEnabled(level))
        log.write(source, message, level);
    } else
    {
      if (Logger.isEnabled(level))
        Logger.log(source, message ,level);
    }
  }

  public static void log(Object source, Throwable e, int level, Hashtable props)
  {
    if (props != null && props.get("LOG_INSTANCE:XDOLog") != null)
    {
      XDOLog log = (XDOLog)props.get("LOG_INSTANCE:XDOLog");
      if (log.isEnabled(level))
      {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.flush();
        log.write(source, sw.toString(), level);
        sw = null;
        pw = null;
      }
    } else
    {
      if (Logger.isEnabled(level))
        Logger.log(source, e, level);
    }
  }

  public static Hashtable merge(Hashtable h1, Hashtable h2)
  {
    Hashtable merged = new Hashtable();
    String key = null;

    if (h1 != null)
    {
      Enumeration e = h1.keys();
      while (e.hasMoreElements())
      {
        key = (String)e.nextElement();
        merged.put(key, h1.get(key));
      }
    }
    if (h2 != null)
    {
      Enumeration e = h2.keys();
      while (e.hasMoreElements())
      {
        key = (String)e.nextElement();
        merged.put(key, h2.get(key));
      }
    }
    return merged;
  }

  public static Hashtable getPropertyList(String[] classNames, boolean removeExtra, boolean isReverse)
  {
    Hashtable hash = new Hashtable();
    for (int i = 0; i < classNames.length; i++)
    {
      try {
        getPropertyList(classNames[i], hash, removeExtra, isReverse);
      } catch (Exception e) { }
    }
    return hash;
  }

  protected static void getPropertyList(String className, Hashtable hash, boolean removeExtra, boolean isReverse)
    throws ClassNotFoundException, IllegalArgumentException, IllegalAccessException
  {
    Class klass = Class.forName(className);
    String klassName = klass.getName();
    Field[] fields = klass.getFields();
    String value = null;

    for (int i = 0; i < fields.length; i++)
    {
      value = (String)fields[i].get(null);
      if (value.indexOf(":") != -1)
      {
        if (!(removeExtra && value.endsWith("N")))
        {
          if (isReverse)
            hash.put(value, value.substring(value.indexOf(':')+1,value.lastIndexOf(':')));
          else
            hash.put(value, klassName+"."+fields[i].getName());
        }
      }
    }
  }

  /**
   * converts Object value to boolean value and return it.
   * a Boolean is returned as is, a String is true only when it equals "true"
   * (case-insensitive), and any other value gives true.
  **/
  public static boolean booleanValue(Object s)
  {
    boolean bol = true;

    if (s instanceof Boolean)
      bol = ((Boolean)s).booleanValue();
    else if (s instanceof String)
    {
      if (((String)s).equalsIgnoreCase("true"))
        bol = true;
      else
        bol = false;
    }

    return bol;
  }

  /**
   * converts Object value to integer value and return it.
   * if parsing is not successful, or the value is neither Integer nor String, 0 is returned.
  **/
  public static int intValue(Object o)

  {
    int v = 0;

    if (o instanceof Integer)
      v = ((Integer)o).intValue();
    else if (o instanceof String)
    {
      try
      {
        v = Integer.parseInt(((String)o));
      } catch (Exception e) { v = 0; }
    }

    return v;
  }

  /**
   * reads from InputStream and writes them out to OutputStream
  **/
  public static int readWrite(InputStream ins, OutputStream out) throws IOException
  {
    int total = 0;
    int len = -1;
    byte[] buf = new byte[8192];
    while ((len = ins.read(buf)) != -1)
    {
      out.write(buf, 0, len);
      total += len;
    }
    buf = null;
    return total;
  }

  /**
   * Reads the stream to its end and drops it, on a thread of its own.
  **/
  public static void drain(final InputStream in)
  {
    Thread t = new Thread()
    {
      public void run()
      {
        try { in.transferTo(OutputStream.nullOutputStream()); } catch (IOException e) { }
      }
    };
    t.setDaemon(true);
    t.start();
  }

  public static String getStackTrace(Throwable e)
  {
    StringWriter sw = null;
    PrintWriter pw = null;

    try {
      sw = new StringWriter();
      pw = new PrintWriter(sw);
      e.printStackTrace(pw);
      pw.flush();
      pw.close();
      return sw.toString();

    }
    finally
    {
      sw = null;
      pw = null;
    }

  }

  /**
   * returns true if the given string contains all ASCII characters
  **/
  public static boolean isAscii(String s)
  {
    boolean ascii = true;
    for (int i = 0; i < s.length(); i++)
    {
      if (s.charAt(i) > 0x7F)
      {
        ascii = false;
        break;
      }
    }
    return ascii;
  }


  /**
   * encodes directory name using given encoding
   * @param dirname directory name to encode. this should be a string without any encoding applied.
   * @param encoding one of Java character encodings
  **/
  public static String encodeDirectoryName(String dirname, String encoding)
  {
    if (encoding != null && DeliveryUtil.isEncodingAvailable(encoding))
    {
      StringTokenizer st = new StringTokenizer(dirname, "/");
      StringBuffer buf = new StringBuffer();
      String token = null;
      if (dirname.startsWith("/"))
        buf.append("/");
      while (st.hasMoreTokens())
      {
        token = encodeURL(st.nextToken(), encoding);
        buf.append(token);
        if (st.hasMoreElements()) 
          buf.append("/");
      }
      if (dirname.endsWith("/")) 
        buf.append("/");
      return buf.toString();
    }
    return dirname;
    
  }

  /**
   * encodes the given value using given encoding
   * @param value value to encode. this should be a string without any encoding applied.
   * @param encoding one of Java character encodings
  **/
  public static String encode(String value, String encoding)
  {
    if (encoding != null && DeliveryUtil.isEncodingAvailable(encoding))
    {
      return encodeURL(value, encoding);
    }
    return value;
    
  }

  public static boolean isEncodingAvailable(String encoding)
  {
    try
    {
      String temp = "";
      temp.getBytes(encoding);
      return true;
    } catch (UnsupportedEncodingException ue) {
      return false;
    }
  }


  static String unreserved = new String("-_.!~*'()ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 0123456789");
  //don't encode spaces, we'll turn them to '+' later.
  static int caseUpper = 'a' - 'A';

  /**
  * Translate a string into application/x-www-form-urlencoded
  * format using a given encoding scheme.

  * All letters (upper and lower case), numbers and the characters
  * "-", "_", ".", "!", "~", "*", "'", "(" and ")" are passed through unchanged.

  * The space character " " is converted into a plus sign "+".

  * All other characters are converted into their bytes in the given
  * encoding, each written as "%" followed by two upper-case hexadecimal digits.

  * String original = "a b\"c";
  * The encoded value will be "a+b%22c"

  * @param string The string to be encoded.
  * @param encoding One of Java charset names. If not supported, 
  *                 the platform default encoding is used.
  * @return the encoded string
  */
  private static String encodeURL(String string, String encoding)
  {
    StringBuffer sb = new StringBuffer(string.length());
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    OutputStreamWriter writer = null;

    try
    {
      writer = new OutputStreamWriter(buf, encoding);
    } catch (UnsupportedEncodingException e) {
      writer = new OutputStreamWriter(buf);
    }

    char c = ' ';

    for (int i = 0; i < string.length(); i++)
    {
      c = string.charAt(i);

      if (unreserved.indexOf(c) == -1)
      {
        try
        {
          writer.write(c);
          writer.flush();
        } catch (IOException e) {
          // skip the character that could not be written.
          buf.reset(); // just for clarity.
          continue;
        }
        byte[] raw = buf.toByteArray();
        for (int j = 0; j < raw.length; j++)
        {
          sb.append('%');
          char uch = Character.forDigit((raw[j] >> 4) & 0xF, 16);
          if (Character.isLetter(uch))
          {
            uch -= caseUpper;
          }
          sb.append(uch);
          uch = Character.forDigit(raw[j] & 0xF, 16);
          if (Character.isLetter(uch))
          {
            uch -= caseUpper;
          }
          sb.append(uch);
        }
        buf.reset();
      } else if (c == ' ')
      {
        c = '+';
        //change spaces to '+'
        sb.append(c);
      } else
      {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  
  public static String replaceString(String original, String from, String to)
  {
    int index = original.indexOf(from);
    if (index == -1)
      return original;

    StringWriter sw = new StringWriter();
    sw.write(original.substring(0,index));
    sw.write(to);
    sw.write(original.substring(index+from.length()));
    return sw.toString();
  }
  
  /**
   * Writes the HTML document into a zip stream together with the local images
   * its &lt;img&gt;/&lt;embed&gt; tags refer to. Each reachable source is renamed
   * to a numbered entry name in the HTML.
  **/
  public static void zipHtmlWithImages(String embeddedHTMLName, InputStream htmlIns,
                                       OutputStream zipped,
                                       String basePath,
                                       Properties urlMapping,
                                       File newHtmlFile,
                                       File originalFile,
                                       String originalFileName)
    throws IOException
  {
    ZipOutputStream zos = null;
    InputStream tempIns = null;
    int count = 0;
    int c = 0;
    int len1 = "embed ".length();

    Hashtable tableImages = new Hashtable();
    
    ByteArrayOutputStream bufImage = null;
    byte[] bytes = null;

    OutputStream buffer = null;
    OutputStream output = null;
    
    // Save the original HTML.
    if(originalFileName == null)
      originalFileName = "__original__.html";
      
    if(originalFile != null)
    {
      buffer = new BufferedOutputStream(new FileOutputStream(originalFile));
      DeliveryUtil.readWrite(htmlIns, buffer);
      buffer.flush();
      buffer.close();
      buffer = null;
      htmlIns = new BufferedInputStream(new FileInputStream(originalFile));
    }
    else
      originalFile = null;
    htmlIns = new PushbackInputStream(htmlIns, len1);

    try {
      if(newHtmlFile != null)
      {
        buffer = new BufferedOutputStream(new FileOutputStream(newHtmlFile));
      }
      else
      {
        buffer = new ByteArrayOutputStream();
      }
      
      output = buffer;
      
      while ((c = htmlIns.read()) != -1)
      {
        if (c == '<')
        {
          buffer.write(c);
          bytes = new byte[len1];
          int n = 0;
          // read enough characters to check for "img " or "embed " (case-insensitive).
          while (n < len1 && (c = htmlIns.read()) != -1)
            bytes[n++] = (byte)c;

          String str = new String(bytes, 0, n, "UTF-8").toLowerCase();

          //
          // <img or <embed has been found.
          //
          if (str.startsWith("img ") || str.startsWith("embed "))
          {
            count++;
            log(null, count+ "th <img>/<embed> tag - Beginning of the tag.", 
                Logger.STATEMENT, null);
            bufImage = new ByteArrayOutputStream();
            bufImage.write(bytes, 0, n);
            // let go all characters until the end of "img"
            int avoid = -1;
            while (true)
            {
              avoid = htmlIns.read();
              // stop at the closing '>' or at the end of the document
              if (avoid == '>')
              {
                bufImage.write(avoid);
                log(null, count + "th <img>/<embed> tag - Reached the end of the tag.", 
                    Logger.STATEMENT, null);
                break;      
              }
              if (avoid == -1)
              {
                log(null, 
                    "Reached the end of the HTML document before " +
                    "closing <img>/<embed> tag... output the contents as is.", 
                Logger.STATEMENT, null);
                break;
              }
              bufImage.write(avoid);
            } // while end
            if (avoid == -1)
            {
              buffer.write(bufImage.toByteArray());
              continue; // until while end
            }            
            String strImg = bufImage.toString();
            // find "src" attribute here
            String img_path_orig = DeliveryUtil.findAttribute(strImg, "src");
            //
            // If an image's source is not found, just serialize the tag.
            //
            if(img_path_orig == null) 
            {
              // No source of an image found. Just serialize the tag.
              log(null, count+"th <img>/<embed> tag - No src attribute found", 
                  Logger.STATEMENT, null);
              buffer.write(bufImage.toByteArray());                
              continue; // until while end
            }
            
            // log original name of the attribute.
            log(null, count+"th <img>/<embed> tag - Original image src : " + img_path_orig, 
                  Logger.STATEMENT, null);
            
            // Check if an image is available, and replace its src.
            Object img = DeliveryUtil.isAvailable(img_path_orig, basePath, urlMapping);
            
            //
            // If the source value is available, 
            //
            if(img != null)
            {
              int dot = img_path_orig.lastIndexOf('.');
              String simg = count + (dot == -1 ? "" : img_path_orig.substring(dot, img_path_orig.length()));
              // replace <img src='aa.gif'> string as <img src='1.gif'> and write it to the buffer.
              String latin = bufImage.toString("ISO-8859-1");
              String newStr = DeliveryUtil.replaceString(latin, DeliveryUtil.findAttribute(latin, "src"), simg);
              buffer.write(newStr.getBytes("ISO-8859-1"));
              tableImages.put(simg, img);
              if(img instanceof File)
                log(null, count+"th <img>/<embed> tag - source is reachable : " + ((File)img).getAbsolutePath(),
                    Logger.STATEMENT, null);
              log(null, count+"th <img>/<embed> tag - source is replaced with : " + simg, 
                  Logger.STATEMENT, null);
            }
            //
            // If the sourcie of an image does not exists, just serialize without any change.
            //
            else
            {
              // serialize original string
              buffer.write(bufImage.toByteArray());
              log(null, count + "th <img>/<embed> tag - source is NOT reachable. Value will be used as is.", 
                  Logger.STATEMENT, null);
            }
          } 
          //
          // If the current string does not start with <img or <embed>, just serialize.
          else
          {
            ((PushbackInputStream)htmlIns).unread(bytes, 0, n);
          }
        } // (c == '<') if end
        else
          buffer.write(c);
      } // Scans until the end of the HTML.
      
      log(null, "Reached the end of InputStream.", Logger.STATEMENT, null);
      // At this point, all contents of the HTML have been written to the buffer.
      
      // Close html buffer.
      buffer.flush();
      buffer.close();
      
      zos = new ZipOutputStream(zipped);
      
      // process images
      // Write the HTML file
      log(null, "Writing the parsed HTML file to the zip file : " + embeddedHTMLName, 
          Logger.STATEMENT, null);

      if(output instanceof ByteArrayOutputStream)
        tempIns = new ByteArrayInputStream(((ByteArrayOutputStream)output).toByteArray());
      else
        tempIns = new BufferedInputStream(new FileInputStream(newHtmlFile));
        
      zos.putNextEntry(new ZipEntry(embeddedHTMLName));
      DeliveryUtil.readWrite(tempIns, zos);
      zos.closeEntry();
      tempIns.close();
      tempIns = null;


      // Write the original HTML
      if(originalFile != null)
      {
        log(null, "Writing the original HTML file to the zip file : " + originalFileName, 
          Logger.STATEMENT, null);
        tempIns = new BufferedInputStream(new FileInputStream(originalFile));
        zos.putNextEntry(new ZipEntry(originalFileName));
        DeliveryUtil.readWrite(tempIns, zos);
        zos.closeEntry();
        tempIns.close();
        tempIns = null;
      }
      
      // write images
      Enumeration enum1 = tableImages.keys();
      String sImage;
      File file;
      while(enum1.hasMoreElements())
      {
        sImage = (String)enum1.nextElement();
        file = (File)tableImages.get(sImage);

        if(file.exists())
        {
          log(null, "Writing the image file to the zip file : " + sImage, 
              Logger.STATEMENT, null);
          zos.putNextEntry(new ZipEntry(sImage));
          tempIns = new BufferedInputStream(new FileInputStream(file));
          DeliveryUtil.readWrite(tempIns, zos);
          zos.closeEntry();
          tempIns.close();
          tempIns = null;
          file = null;
        }
      }

      zos.finish();
      zos.flush();
    }
    catch(IOException ie)
    {
      throw ie;
    } 
    finally
    {
      if(bufImage != null)
      {
        try {
          bufImage.close();
        } catch(Exception ee) {}
      }                               
      if(tempIns != null)
      {
        try {
          tempIns.close();
        } catch(Exception ee) {}
      }
      if(buffer != null)
      {
        try {
          buffer.close();
        } catch(Exception ee) {}
      }
      if(output != null)
      {
        try {
          output.close();
        } catch(Exception ee) {}
      }
      if(originalFile != null)
      {
        try {
          htmlIns.close();
        } catch(Exception ee) {}
      }
      tempIns = null;
      tableImages = null;
      buffer = null;
      output = null;
    }

  }

  /**
   * Finds an attribute's value within an HTML Element.
   * @param document An HTML element
   * @param attr An attribute name to find
  **/
  static public String findAttribute(String document, String attr)
  {
    int startOffset = -1;
    int offset = -1;

    startOffset = document.toLowerCase().indexOf(" "+attr);

    if(startOffset == -1) return null;
    
    offset = startOffset + attr.length()+1;

    while(true)
    {
      if(document.charAt(offset) == '=') // consume '='
      {
        offset++;
        break;
      }
      else if(document.charAt(offset) == ' ') // consume space
        offset++;
      else return null;
    }

    while(true)
    {
      if(document.charAt(offset) == '"' || document.charAt(offset) == '\'') // consume quote
      {
        char quote = document.charAt(offset);
        offset++;
        int endOffset = startOffset = offset;
        while(document.charAt(endOffset) != quote) endOffset++;
        return document.substring(startOffset, endOffset);
      }
      else if(document.charAt(offset) == ' ') // consume space
        offset++;
      else
      {
        int endOffset = offset;
        while(endOffset < document.length() && !Character.isWhitespace(document.charAt(endOffset)) && document.charAt(endOffset) != '>') endOffset++;
        return endOffset == offset ? null : document.substring(offset, endOffset);
      }
    }
    
  }

  /**
   * checks if the given path exists.
   * @return object - a File object if the image resides on local filesystem, or null otherwise.
  **/
  static public Object isAvailable(
    String srcPath, String basePath, Hashtable languagePreferences)
  {
    String path = srcPath;
    if (srcPath.startsWith("http://") || srcPath.startsWith("https://"))
    {
      return null;
    } else if (srcPath.startsWith("file://"))
    {
      path = srcPath.substring(7);
    }

    File f = new File(path);
    if (f.exists() && f.canRead())
      return f;

    //relative case
    if (!path.startsWith("/") && !path.startsWith("\\"))
    {
      f = new File(basePath, path);

      if (f.exists() && f.canRead())
        return f;
    }

    if (languagePreferences != null)
    {
      // <key>=<value>
      // <key> -> virtual path, <value> -> real path
      String virtualRoot = null;
      boolean found = false;
      String key;
      if (languagePreferences.get("/") != null)
        virtualRoot = (String)languagePreferences.get("/");
      for (Enumeration e=languagePreferences.keys(); e.hasMoreElements();)
      {
        key = (String)e.nextElement();
        if (!key.equals("/") && path.startsWith(key))
        {
          path = (String)languagePreferences.get(key) + path.substring(key.length());
          found = true;
          break;
        }  
      }

      // if it comes to this point, use the specified virtual root at last.

      if (!found && (path.startsWith("/") || path.startsWith("\\")) && virtualRoot!=null)
      {
        path = virtualRoot + path.substring(1);
      }

      f = new File(path);
      
      if (f.exists() && f.canRead())
        return f;

      f = new File(basePath, path);
 
      if (f.exists() && f.canRead())
        return f;
      else
        return null;
    } else
    {
      return null;
    }
  }

}
