package oracle.apps.xdo.batch;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

import org.xml.sax.AttributeList;

/**
 * Serializes XML data.
 * The output is written using an OutputStream.
 *
 */
public class XMLDataSerializer
{

  /** RCS version ID */
  public final static String RCS_ID = "$Header: XMLDataSerializer.java 115.5 2005/05/14 01:26:27 author1 noship $";

  /** RCS revision */
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");

  private OutputStreamWriter mOutWriter;
  /**
   * The encoding mOutWriter actually uses: "UTF-8", or the platform default if UTF-8 is not
   * available.
   */
  private String mEncoding;



  /**
   * Initializes a new instance of XMLDataSerializer.
   * @param outStream The output stream to which XML data is written.
   *
   */
  public XMLDataSerializer(OutputStream outStream)
  {
    try
    {
      this.mOutWriter = new OutputStreamWriter(outStream, "UTF-8");
      this.mEncoding = "UTF-8";
    }
    catch (UnsupportedEncodingException ex)
    {
      this.mEncoding = System.getProperty("file.encoding");
      // If UTF8 encoding isn't supported, use platform's default.
      this.mOutWriter = new OutputStreamWriter(outStream);

      StringBuffer logBuf = new StringBuffer();
      logBuf.append("UTF-8 encoding can't be used to recompose XML data.");
      // '\r' splits the two parts of the message inside one log entry.
      logBuf.append('\r');
      logBuf.append(this.mEncoding);
      logBuf.append(" is used, instead. This can cause multibyte corruption.");
      Logger.log(logBuf.toString(), Logger.ERROR);
    }

    return;
  }

  /**
   * Initializes a new instance of XMLDataSerializer.
   * @param filename The filename of generated file.
   * @exception java.io.FileNotFoundException
   * @exception java.io.IOException
   *
   */
  public XMLDataSerializer(String filename)
      throws FileNotFoundException, IOException
  {
    // FileOutputStream creates or truncates the file. The stream is only closed through close().
    this(new FileOutputStream(filename));
  }


  /**
   * Serializes an XML end element.
   * @param name The name of a valid XML end element.
   * @exception java.io.IOException
   *
   */
  public void serializeEndElement(String name)
    throws IOException
  {
    // Write "</name>"
    StringBuffer buf = new StringBuffer();
    buf.append('<');
    buf.append('/');
    // The name is written as given, with no checks or escaping.
    buf.append(name);
    buf.append('>');
    this.mOutWriter.write(buf.toString());

    return;
  }

  /**
   * Serializes an XML start element.
   * @param name The name of a valid XML start element.
   * @param atts The AttributeList object.
   * @exception java.io.IOException
   * */
  public void serializeStartElement(String name, AttributeList atts)
    throws IOException
  {
    // Write "<name>"
    StringBuffer buf = new StringBuffer();
    buf.append('<');
    buf.append(name);

    if (atts != null)
    {
      int numAtts = atts.getLength();
      for (int loop = 0; loop < numAtts; loop++)
      {
        // Write arrributes
        buf.append(' ');
        buf.append(atts.getName(loop));
        buf.append('=');
        buf.append('\"');
        // Attribute values are written as given. Any quote, '<' or '&' must already be escaped by
        // the caller, or the output will not be well-formed.
        buf.append(atts.getValue(loop));
        buf.append('\"');
      }
    }

    buf.append('>');

    this.mOutWriter.write(buf.toString());

    return;
  }

  /**
   * Serializes contents of an element.
   * @param cBuf The string to be serialized.
   * @exception java.io.IOException
   *
   */
  public void serializeCData(String cBuf)
    throws IOException
  {
    // Text is written as given, so any escaping is up to the caller.
    this.mOutWriter.write(cBuf);
    return;
  }

  /**
   * Serializes characters of an element.
   * @param ca   The char array to be serialized.
   * @param start The start position.
   * @param length The length of data.
   * @exception java.io.IOException
   *
   */
  public void serializeCData(char ca[], int start, int length)
    throws IOException
  {
    // Writes length chars starting at ca[start]; for example, start 2 and length 3 writes ca[2] to
    // ca[4].
    this.mOutWriter.write(ca, start, length);
    return;
  }

  /**
   *  closes output writer.
   */
  public void close()
  {
    try
    {
      // Closing flushes buffered characters and closes the underlying stream; output not yet
      // flushed is lost if this is skipped. An IOException is logged, not thrown.
      mOutWriter.close();
    }
    catch ( IOException e )
    {
      Logger.log(this,
                 e);

    }
    return;
  }



}
