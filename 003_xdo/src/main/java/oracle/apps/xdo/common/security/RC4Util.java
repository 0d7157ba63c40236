/*
 * Implements the RC4 stream cipher on byte arrays. The key first permutes a 256-byte state, then
 * the keystream drawn from that state is XORed into the input.
 */
package oracle.apps.xdo.common.security;

import oracle.apps.fnd.common.VersionInfo;

public class RC4Util
{
  public static final String RCS_ID = "$Header: RC4Util.java 115.13 2005/05/14 01:20:00 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.security");

  public static byte[] encrypt(byte[] in, byte[] key)
  {
    int a, ik=0, k=0, temp, t;
    int len = key.length;

    // State initialization

    byte [] s = new byte[256];
    for(int i=0;i<256;i++)
      s[i] = (byte)i;
    for(int i=0;i<256;i++){
      // Java bytes are signed, but masking the sum with 0xff gives the same result as unsigned
      // addition mod 256; an empty key fails on key[0].
      k = (key[ik] + s[i] + k) & 0xff;
      temp = s[k];
      s[k] = s[i];
      s[i] = (byte)temp;
      ik = (ik + 1) % len;
    }

    // Encoding...refer to RC4 algorithm

    int i=0, j=0, l=0;
    for(a=0;a<in.length;a++){
      i = (i+1) & 0xff;
      j = (s[i] + j) & 0xff;

      // swap s[i] and s[j]
      temp = s[j];
      s[j] = s[i];
      s[i] = (byte)temp;

      t = (s[i] + s[j]) & 0xff;
      // Overwrites the caller's array in place and returns that same array.
      in[l++] ^= s[t];
    }
    return in;
  }

  public static byte[] decrypt(byte[] in, byte[] key)
  {
    // XORing the same keystream a second time restores the original bytes.
    return encrypt(in, key);
  }
}
