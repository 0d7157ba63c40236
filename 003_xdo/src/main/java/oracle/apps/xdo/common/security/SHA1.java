package oracle.apps.xdo.common.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digest of text: init, any number of updateString calls, finish, then toHexString.
 */
public class SHA1
{
  private MessageDigest mDigest;
  private byte[] mHash;

  /** Starts a new digest. */
  public void init()
  {
    try
    {
      mDigest = MessageDigest.getInstance("SHA-1");
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IllegalStateException(e.getMessage());
    }
    mHash = null;
  }

  /** Adds the UTF-8 bytes of the string. */
  public void updateString(String s)
  {
    if (mDigest == null)
      init();
    try
    {
      mDigest.update(s.getBytes("UTF-8"));
    }
    catch (UnsupportedEncodingException e)
    {
      mDigest.update(s.getBytes());
    }
  }

  /** Completes the digest. */
  public void finish()
  {
    if (mDigest == null)
      init();
    mHash = mDigest.digest();
  }

  /** @return the 40 upper-case hex digits of the finished digest */
  public String toHexString()
  {
    if (mHash == null)
      finish();
    StringBuffer sb = new StringBuffer(mHash.length * 2);
    for (int i = 0; i < mHash.length; i++)
    {
      sb.append(Character.toUpperCase(Character.forDigit((mHash[i] >> 4) & 0xf, 16)));
      sb.append(Character.toUpperCase(Character.forDigit(mHash[i] & 0xf, 16)));
    }
    return sb.toString();
  }
}
