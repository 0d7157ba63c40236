package oracle.apps.xdo.common.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Proper URL encoder class - partially implementing RFC 3986
 */
public final class URLEncoder
{
  public static final String RCS_ID =
    "$Header: URLEncoder.java 115.5 2005/05/14 01:21:02 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.net");


  /**
   * Contains non-restricted characters for our purposes - deviating from
   * RFC 3986 specification by allowing : / and space
   */
  static String unreserved = new String("-_.!~*'()ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 0123456789:/");

  /**
   * Distance between upper and lower case characters
   */
  static int caseUpper = 'a'-'A'; // output must be upper

  /**
   * Private constructor
   */
  private URLEncoder()
  {
  }

  /**
   * Perform string escaping according to RFC 3986, section 2
   *
   * @param str String to be encoded
   * @param enc Name of encoding to be used for 8-bit octet conversion
   */
  public static String encode(String str, String enc)
  {
    // Output is never shorter than the input, so its length is a safe starting capacity.
    StringBuffer buff = new StringBuffer(str.length());
    ByteArrayOutputStream bs = new ByteArrayOutputStream();
    OutputStreamWriter ow;
    try
    {
      ow = new OutputStreamWriter(bs, enc);
    }
    catch (UnsupportedEncodingException uee)
    {
      // An unknown encoding name falls back to the platform default instead of failing.
      ow = new OutputStreamWriter(bs);
    }
    for (int i=0; i<str.length(); i++)
    {
      char c = str.charAt(i);
      // If character in non-reserved array, just append
      if (unreserved.indexOf(c) != -1)
      {
        // replace space by '+'
        if (c == ' ') c = '+';
        // "+" is not in the set, so a literal plus is escaped and stays distinct from an encoded
        // space.
        buff.append(c);
      }
      else
      {
        // Encode it in the requested encoding
        try
        {
          ow.write(c);
          // Flushing pushes the encoded bytes into bs before they are read.
          ow.flush();
        }
        catch (IOException ioe)
        {
            // Unexpected, as we are dealing with chars, and not binary stuff
            // we're placing into the byte array output stream
            bs.reset();
            // A character that fails to encode is left out of the result.
            continue;
        }
        // Extract byte array and convert into %xx%yy format per byte
        byte[] bytes = bs.toByteArray();
        // For example, "é" in UTF-8 is bytes C3 A9, giving "%C3%A9".
        for (int ii=0; ii<bytes.length; ii++)
        {
          buff.append('%');
          char tmp;
          // The mask removes sign extension: (byte)0xC3 >> 4 is -4, and & 0xf gives 12.
          tmp = Character.forDigit( (bytes[ii] >> 4) & 0xf, 16);
          // forDigit returns lower case; subtracting 32 turns 'c' into 'C'.
          if (Character.isLetter(tmp)) tmp -= caseUpper;
          buff.append(tmp);
          tmp = Character.forDigit( bytes[ii] & 0xf, 16);
          if (Character.isLetter(tmp)) tmp -= caseUpper;
          buff.append(tmp);
        }
        // reset reusable ByteArrayOutputStream if necessary
        bs.reset();
      }
    }
    return buff.toString();
  }
}
