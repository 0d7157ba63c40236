/*
 * Builds a multipart/mixed message body out of files, streams and HTML documents for SMTP
 * delivery. Each plain attachment is buffered into a data source and added as one body part, with
 * its file name encoded using the charset and encoding chosen from mProps. An HTML document is
 * scanned byte by byte, and each img or embed tag whose src resolves through
 * DeliveryUtil.isAvailable gets its src rewritten to a cid: reference. The rewritten HTML and the
 * referenced images then go into a nested multipart/related part. Both paths append the part at
 * the end, or insert it at an index, with -1 meaning append.
 */
package oracle.apps.xdo.delivery.smtp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.activation.MimetypesFileTypeMap;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.DeliveryUtil;

/**
 * The instance itself is the outer multipart, so callers build the message body by adding parts to
 * it.
 */
public class Attachment extends MimeMultipart 
  implements SMTPPropertyDefinitions
{
  public static final String RCS_ID = 
    "$Header: Attachment.java 115.11 2006/08/17 02:24:01 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.delivery.smtp");

  /**
   * Properties read for logging and for the header charset and encoding. It is null with the
   * no-argument and DataSource constructors, and then UTF-8 and B are used.
   */
  protected Hashtable mProps;
  /**
   * Stream that closeOutputStream flushes, closes and clears.
   */
  private OutputStream mOut;
  /**
   * Images found in the HTML being parsed, keyed by the refid string, each value being what
   * DeliveryUtil.isAvailable returned. It is recreated at the start of each HTML call and cleared
   * after its parts are added.
   */
  private Hashtable mImages;
  /**
   * Counter behind the cid numbers. It is never reset, so a second HTML document added to the same
   * instance continues from the last number and its Content-IDs don't clash with the first.
   */
  private int refid; 

  public Attachment() throws MessagingException {
    super();

    // The mixed subtype keeps each added part as a separate sibling in the message.
    setSubType("mixed");
  }

  /**
   * Parses the given source as a multipart, then forces the subtype to mixed whatever the source
   * declared.
   */
  public Attachment(DataSource data) throws MessagingException {
    super(data);
    
    setSubType("mixed");
  }
  
  /**
   * Keeps the property table so that header encoding and logging follow the caller's SMTP
   * settings.
   */
  public Attachment(Hashtable props) throws MessagingException {
    super();
    mProps = props;
    setSubType("mixed");
  }
  
  public void setProperties(Hashtable props) {
    mProps = props;
  }
  
  public void addHtmlAttachment(String filePath) throws DeliveryException {
    addHtmlAttachment(filePath, new MimeBodyPart(), null);
  }
  
  public void addHtmlAttachment(String filePath, String imagesUrlBase,
                                String imagesPathBase) 
         throws DeliveryException 
  {
    // Wraps the single URL prefix and path prefix into a one-entry table, which is passed on to
    // DeliveryUtil.isAvailable when each image src is resolved.
    Hashtable urlPath = new Hashtable(1);
    urlPath.put(imagesUrlBase, imagesPathBase);
    addHtmlAttachment(filePath, new MimeBodyPart(), urlPath);    
  }
  
  public void addHtmlAttachment(String filePath, Hashtable urlPathHashTable) 
    throws DeliveryException 
  {
    addHtmlAttachment(filePath, new MimeBodyPart(), urlPathHashTable);
  }
  
  public void addHtmlAttachment(String filePath, MimeBodyPart bodyPart, 
                                Hashtable urlPathHashTable) 
    throws DeliveryException 
  {
    InputStream htmlStream = null;
    try {
      // The file's name and parent directory go to the stream overload, so image sources are
      // resolved with the HTML file's directory as the current directory; for a bare name such as
      // page.html, getParent is null.
      File tmpFile = new File(filePath);
      htmlStream = new FileInputStream(tmpFile);
      
      addHtmlAttachment(htmlStream, tmpFile.getName(),
                        tmpFile.getParent(), bodyPart,
                        urlPathHashTable);
      htmlStream.close();
    } catch (IOException e) {
      throw new DeliveryException(e);
    } finally {
      // Makes sure the stream is closed when reading or attaching throws.
      if (htmlStream != null) {
        try { htmlStream.close(); } catch (IOException ignored) { }
      }
      htmlStream = null;        
      bodyPart = null;
    }
  }

  public void addHtmlAttachment(InputStream htmlStream, 
                                String fileName, 
                                String currentDirectory, 
                                MimeBodyPart mainBody, 
                                Hashtable urlPathHashTable)
    throws DeliveryException {
 
    // Defaults to appending (-1) an inline part.
    addHtmlAttachment(htmlStream, fileName, currentDirectory, 
                      mainBody, urlPathHashTable,
                      -1, Part.INLINE);
  }
  
  public void addHtmlAttachment(InputStream htmlStream, 
                                String fileName, 
                                String currentDirectory, 
                                MimeBodyPart mainBody, 
                                Hashtable urlPathHashTable,
                                int index, String disposition)
    throws DeliveryException {
      
    // Fixes the HTML part's content type to text/html.
    addHtmlAttachment(htmlStream, fileName, 
                      "text/html", 
         currentDirectory, 
         mainBody, 
         urlPathHashTable,
         index, disposition);
  }
  
  public void addHtmlAttachment(InputStream htmlStream, 
                                String fileName, 
                                String htmlContentType, 
                                String currentDirectory, 
                                MimeBodyPart mainBody, 
                                Hashtable urlPathHashTable,
                                int index, String disposition)
    throws DeliveryException {
    
    DeliveryUtil.log(this, "Start parsing HTML file..." +
                     "(filename:" + fileName + ")" +
                     "(current dir:" + currentDirectory + ")", 
                     Logger.STATEMENT, mProps);
    
    // Collects the rewritten HTML, so the whole document is held in memory before any part is
    // built.
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    int dataRead = 0;
    byte[] inmem = null;
    
    try {
      mImages = new Hashtable();
      // The 6-byte pushback buffer matches the 6-byte lookahead after each '<', so bytes that turn
      // out not to start a tag can be returned to the stream.
      htmlStream = new PushbackInputStream(htmlStream, 6);
      while ((dataRead = htmlStream.read()) != -1) {
        if (dataRead == 0x3C) { // '<' character
          bos.write(dataRead);
          // Found '<', check this is <img> or <embed>
          byte[] tmp = new byte[6];
          int n = 0;
          // Reads up to six bytes, enough for "embed ", and stops short at the end of the stream.
          for (int i = 0; i < 6; i++) {
            int b = htmlStream.read();
            if (b == -1) break;
            tmp[n++] = (byte)b;
          }
          // Lowercasing makes the check case-insensitive, so "<IMG SRC=..." matches "img ". A tag
          // name followed by a tab or newline instead of a space does not match.
          String tag = new String(tmp, "UTF-8").toLowerCase();
          if (tag.startsWith("img ") || tag.startsWith("embed ")) {
            // refid goes up before the src is checked, so tags left unchanged still use up a
            // number and the cid numbers can skip.
            refid++;
            
            // FOUND '<img> or <embed>' tag !!!
            DeliveryUtil.log(this, refid 
              + "th <img>/<embed> tag - "
              + "Beginning of the tag.",
              Logger.STATEMENT, mProps);
            ByteArrayOutputStream temp = new ByteArrayOutputStream();
            // temp starts with the lookahead bytes, so it holds the tag from its name through '>',
            // without the '<' that was already written to bos.
            temp.write(tmp, 0, n);
            dataRead = -1;
            while (dataRead != 0x3E) { // '>' character
              dataRead = htmlStream.read(); //read until '>' is found
              if (dataRead == 0x3E) {
                temp.write(dataRead);
                DeliveryUtil.log(this, refid
                  + "th <img>/<embed> tag - "
                  + "Reached the end of the tag.",
                  Logger.STATEMENT, mProps);
              } else if (dataRead == -1) {
                DeliveryUtil.log(this, 
                  "Reached the end of the HTML document " +
                  "before closing <img>/<embed> tag... " +
                  "output the contents as is.", 
                  Logger.STATEMENT, mProps);
                break;
              } else {
                temp.write(dataRead);
              }
            }
            
            // At the end of the stream the partial tag is written unchanged, and the next read
            // returns -1, which ends the outer loop.
            if (dataRead == -1) {
              // unterminated tag: output it unchanged
              bos.write(temp.toByteArray());
              continue;
            }
            
            // src="image url"
            String oriUrl = DeliveryUtil.findAttribute(temp.toString(), "src");
            if (oriUrl == null) {
              DeliveryUtil.log(this, refid 
                + "th <img>/<embed> tag - " +
                  "No src attribute found",
                  Logger.STATEMENT, mProps);
              // img/embed tag does not have any src attribute
              bos.write(temp.toByteArray());
              continue;
            }
            
            DeliveryUtil.log(this, refid 
              + "th <img>/<embed> tag - " +
                "Original image src : " + oriUrl,
                Logger.STATEMENT, mProps);
            
            // Receives the src, the current directory and the URL/path table, and returns null
            // when the source can't be reached, which leaves the tag as is.
            Object test = DeliveryUtil.isAvailable(oriUrl, currentDirectory, 
                                    urlPathHashTable);            
            
            if (test == null) {
              // img/embed tag has src attribute, but the source is not reachable
              bos.write(temp.toByteArray());
              DeliveryUtil.log(this, refid 
                + "th <img>/<embed> tag - " +
                  "source is NOT reachable. Value will be used as is.",
                  Logger.STATEMENT, mProps);
              continue;
            }
            
            // Example: with refid 3, the source is stored under "3" and the src becomes cid:3,
            // matching the Content-ID <3> given to the image part below.
            mImages.put(String.valueOf(refid), test);
            
            String newUrl = "cid:" +  String.valueOf(refid);
            String newHtmlTag = null;
            // ISO-8859-1 maps each byte to one char and back, so the tag bytes outside the src
            // value are written out unchanged, whatever their real encoding.
            String latin = temp.toString("ISO-8859-1");
            newHtmlTag = DeliveryUtil.replaceString(latin, 
                                                    DeliveryUtil.findAttribute(latin, "src"), newUrl);
                                                    
            bos.write(newHtmlTag.getBytes("ISO-8859-1"));
                      
            if (test instanceof File)
              DeliveryUtil.log(this, refid 
                + "th <img>/<embed> tag - " +
                  "source is reachable : " + 
                  ((File)test).getAbsolutePath(),
                  Logger.STATEMENT, mProps);
           DeliveryUtil.log(this, refid 
              + "th <img>/<embed> tag - " +
                "source will be replaced with cid:" + String.valueOf(refid),
                Logger.STATEMENT, mProps);

          } else {
            ((PushbackInputStream)htmlStream).unread(tmp, 0, n);
          }
        } else {
          bos.write((byte)dataRead);
        }
      }
      DeliveryUtil.log(this, "Reached the end of InputStream.",
                       Logger.STATEMENT, mProps); 
      
      // The HTML and its images go into one nested related multipart, so the cid: references
      // resolve within it.
      Attachment mp = new Attachment();
      mp.setSubType("related");
      ByteArrayInputStream byteInStream = new ByteArrayInputStream(
                bos.toByteArray());
      // A non-null content type passes a null disposition, so addAttachment removes
      // Content-Disposition from the HTML part. The caller's disposition applies only when the
      // content type is null, and the 7-argument overload always passes text/html.
      if (htmlContentType != null) {
        mp.addAttachment(fileName, htmlContentType, mainBody, byteInStream,
                         -1, null);
      } else {
        mp.addAttachment(fileName, "text/html", mainBody, byteInStream,
                         -1, disposition);
      }
      byteInStream.close();
      // inmem is used only to log the rewritten HTML.
      inmem = bos.toByteArray();
      byteInStream = null;
      DeliveryUtil.log(this, new String(inmem), 
        Logger.STATEMENT, mProps);
      bos = null;
      byteInStream = null;
      mainBody = null;
      
      for (Enumeration e = mImages.keys(); e.hasMoreElements();) {
        String key = (String)e.nextElement();
        Object value = mImages.get(key);
        DeliveryUtil.log(this,
          "addHtmlAttachment(): Adding an image (cid:" 
          + key + ")",
          Logger.STATEMENT, mProps);
        // Each value is cast to File, so this relies on isAvailable returning a File for a
        // reachable source.
        InputStream is = new FileInputStream((File)value);
        String fname = ((File)value).getName();
        try {
        
        MimeBodyPart bodyPart = new MimeBodyPart();
        // The Content-ID <N> is what the cid:N src in the HTML refers to.
        bodyPart.setHeader("Content-ID", "<"+key+">");
        // Names ending in svg get image/svg+xml. Others get a type guessed from the name, falling
        // back to image/jpeg, with the name added as a parameter; for example, logo.gif gives
        // image/gif;name="logo.gif".
        if (fname.toLowerCase().endsWith("svg")) {
          mp.addAttachment(fname, "image/svg+xml", bodyPart, is, -1, 
                           Part.INLINE);
        } else {
          String imgType = URLConnection.guessContentTypeFromName(fname);
          if (imgType == null) imgType = "image/jpeg";
          mp.addAttachment(fname, imgType + ";name=\"" + fname + "\"", 
                 bodyPart, is, -1, Part.INLINE);
        }
        } finally {
        // Closes the image stream even if adding the part fails; by this point addAttachment has
        // copied the bytes into memory.
        is.close();
        }
        is = null;
        key = null;
        value = null;
        fname = null;
      }
      
      // Wraps the related multipart as one body part of this mixed multipart.
      MimeBodyPart mimeBodyPart = new MimeBodyPart();
      mimeBodyPart.setContent(mp);

      if (index == -1)
        addBodyPart(mimeBodyPart);
      else
        addBodyPart(mimeBodyPart, index);
    
      mImages = null;
    } catch (IOException ioe) {
      // I/O and MIME failures alike reach callers as DeliveryException.
      throw new DeliveryException(ioe);
    } catch (MessagingException e) {
      throw new DeliveryException(e);
    } finally {
      bos = null;
      inmem = null;
    }
  }
    
  /**
   * Buffers the stream into an inline part appended at the end.
   */
  public void addAttachment(String fileName, String contentType, 
                            InputStream aInputStream)
    throws DeliveryException { 
      
    addAttachment(fileName, contentType, new MimeBodyPart(), 
      aInputStream, -1, 
      Part.INLINE);
  }
  
  /**
   * Attaches the file at filePath under the name fileName, inline and appended.
   */
  public void addAttachment(String filePath, String fileName, 
                            String contentType)
    throws DeliveryException { 
    
   addAttachment(filePath, fileName, contentType, new MimeBodyPart(), 
                 -1,
                 Part.INLINE);
  }
  
  /**
   * Copies the whole stream into memory before building a StreamDataSource, so the part no longer
   * depends on the stream. Any failure, including a failing read, surfaces as DeliveryException.
   */
  void addAttachment(String path, String contentType,
                     MimeBodyPart bodyPart, InputStream inp, int index, 
                     String disposition)
    throws DeliveryException {
      
    ByteArrayOutputStream byteOutStream = null;
    try {
      byteOutStream = new ByteArrayOutputStream();
      
      // Read from InputStream and Write to OutputStream
      DeliveryUtil.readWrite(inp, byteOutStream);

      byteOutStream.flush();
      byteOutStream.close();
      addAttachment(
        new StreamDataSource(byteOutStream.toByteArray(),
                                   contentType), 
        path, contentType, bodyPart, index, disposition);
    } catch (Exception e) {
      throw new DeliveryException(e);
    } finally {
      byteOutStream = null;
    }
  }
  
  public OutputStream addAttachment(String path, String contentType) 
    throws DeliveryException {
    // Not implemented; always returns null.
    return null;
  }
  
  public OutputStream addAttachment(String path, String contentType,
                                    MimeBodyPart bodyPart, 
                                    int index) 
    throws DeliveryException {
    
    return null;
  }
  
  void addAttachment(String filePath, String fileName, 
                     String contentType, MimeBodyPart bodyPart,
                     int index,
                     String dispo)
    throws DeliveryException {
      
      FileDataSource dataSource = new FileDataSource(filePath);
      MimetypesFileTypeMap fileTypeMap = new MimetypesFileTypeMap();
      // Links fileName's extension to contentType; for example, report.pdf with application/pdf
      // adds "application/pdf pdf". A name with no dot gives -1+1=0, so the whole name is used as
      // the extension.
      fileTypeMap.addMimeTypes(contentType 
        + " " + fileName.substring(fileName.lastIndexOf('.')+1));
        
      dataSource.setFileTypeMap(fileTypeMap);

      addAttachment(dataSource,
        fileName, contentType, bodyPart, index, dispo);
    }
    
  void addAttachment(DataSource dataSource, String path, String contentType,
                        MimeBodyPart bodyPart, int index, 
                        String disposition)
     throws DeliveryException {
      
    DeliveryUtil.log(this, 
      "addAttachment(): Adding an attachment ..." +
      "[filename]=[" + path + "], " +
      "[content-type]=[" + contentType + "], " +
      "[index]=[" + index + "], " +
      "[disposition]=[" + disposition + "]",
      Logger.STATEMENT, mProps);      
      
    try {    
      // Order: data, then disposition, then the encoded file name, then the part is added.
      bodyPart.setDataHandler(new DataHandler(dataSource));
      
      if (disposition != null)
        bodyPart.setHeader("Content-Disposition", disposition);

      try {
        // Charset choice: with no properties, UTF-8; otherwise SMTP_CHARSET if set and available,
        // then SMTP_CHARACTER_ENCODING on the same terms, else UTF-8.
        String defaultEncoding = null;
        if (mProps == null) {
          defaultEncoding = "UTF-8";
        } else if (mProps.get("SMTP_CHARSET:String") != null 
            && DeliveryUtil.isEncodingAvailable(
                 (String)mProps.get("SMTP_CHARSET:String")
               )
            ) {
          defaultEncoding = (String)mProps.get("SMTP_CHARSET:String");
                                              
        } else if (mProps.get("SMTP_CHARACTER_ENCODING:String") != null 
            && DeliveryUtil.isEncodingAvailable(
                 (String)mProps.get("SMTP_CHARACTER_ENCODING:String")
               )
            ) {
          defaultEncoding = (String)mProps.get("SMTP_CHARACTER_ENCODING:String");
        } else {
          defaultEncoding = "UTF-8";
        }
        
        DeliveryUtil.log(this, 
          "addAttachment(): Character set for MIME headers : " + defaultEncoding,
          Logger.STATEMENT, mProps);      
        
        // The header encoding is SMTP_ENCODING, or B when no value is given; the value is not
        // checked here.
        String encoding = null;
        if (mProps == null) {
          encoding = "B";
        } else if (mProps.get("SMTP_ENCODING:String") != null) {
          encoding = (String)mProps.get("SMTP_ENCODING:String");      
        } else {
          encoding = "B";
        }
        
        DeliveryUtil.log(this, 
          "addAttachment(): Character encoding for MIME headers : " 
            + encoding,
          Logger.STATEMENT, mProps);
        
        // encodeText leaves an all-ASCII name unchanged. Otherwise it produces an encoded-word,
        // such as =?UTF-8?B?...?= for UTF-8 with B.
        bodyPart.setFileName(
          MimeUtility.encodeText(
            path, 
            defaultEncoding, 
            encoding));
 
        // setFileName stores the name in a Content-Disposition header, creating one if none
        // exists, so a part meant to have no disposition has that header removed again.
        if (disposition == null)
          bodyPart.removeHeader("Content-Disposition");
      } catch (UnsupportedEncodingException e) {
        DeliveryUtil.log(this, 
          "addAttachment(): Invalid encoding name specified for the filename. "
           + "Use default. ",
          Logger.STATEMENT, mProps);

        bodyPart.setFileName(path);
      }

      // -1 appends; any other index inserts at that position.
      if (index == -1)
        addBodyPart(bodyPart);
      else 
        addBodyPart(bodyPart, index);
      
    } catch (Exception e) {
      // Any failure, including an out-of-range index, becomes a DeliveryException.
      throw new DeliveryException(e);
    }
    DeliveryUtil.log(this, 
      "addAttachment(): Exiting addAttachment()",
      Logger.STATEMENT, mProps);         
  }

  /**
   * Flushes and closes mOut when it is set, and always clears it, so repeated calls do nothing
   * further.
   */
  protected void closeOutputStream() throws IOException {
    if (mOut != null) {
      mOut.flush();
      mOut.close();
    }
    mOut = null;
  }
}
