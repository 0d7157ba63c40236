/*
 * Builds HTTP Authorization header values: Basic as Base64 of user:password, and Digest as an
 * answer to a server challenge. For Digest, getDigestAuthorization parses the challenge into a
 * key/value table and draws a fresh random client nonce. It computes the response hash through
 * getDigestAuthCred and algorithmOperation, then writes every field into one header string. The
 * nonce count is one static value shared by all calls, so each header sends the same nc.
 */
package oracle.apps.xdo.delivery.http;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.encoding.Base64Util;
import oracle.apps.xdo.common.lang.StringUtil;
import oracle.apps.xdo.common.log.Logger;

/**
 * This class consists of Authentication related method.
 */
public class AuthenticationUtil
{
  public static final String RCS_ID =
    "$Header: AuthenticationUtil.java 115.6 2005/05/14 01:16:11 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
    "oracle.apps.xdo.delivery.http");

  // for digest cred
  private static String ncvalue = "00000001";
  private static String cnonce = "01234567012345670123456701234567";
  private static final SecureRandom CNONCE_RANDOM = new SecureRandom();

  /**
   * Turns 16 random bytes into 32 lowercase hex digits, high nibble first; masking with 0x0f keeps
   * the sign of negative bytes out, so byte -1 gives "ff".
   */
  private static String newCnonce()
  {
    byte[] bytes = new byte[16];
    CNONCE_RANDOM.nextBytes(bytes);
    StringBuffer sb = new StringBuffer(bytes.length * 2);
    for (int i = 0; i < bytes.length; i++)
    {
      sb.append(Character.forDigit((bytes[i] >> 4) & 0x0f, 16));
      sb.append(Character.forDigit(bytes[i] & 0x0f, 16));
    }
    return sb.toString();
  }

  /**
   * Get Authorization value for Basic Auth.
   * @param username
   * @param passwd
   */
  public static String getBasicAuthorization(String username, String passwd)
  {
    // The user and password are joined by a colon and encoded from ISO-8859-1 bytes, so "a" and
    // "b" become the Base64 of "a:b".
    return Base64Util.encode(username + ":" + passwd, "ISO-8859-1");
  }

  /**
   * Returns the whole Digest header value for one request; the uri field and the hashed digest URI
   * both come from HTTPUtil.getPath(reqUrl), so they match, and the entity body is hashed as an
   * empty string.
   */
  public static String getDigestAuthorization(String reqUrl,
                                              String wwwauth,
                                              String username,
                                              String passwd,
                                              String reqMethod)
  {
    Hashtable wwwAuthParams = parseDigestAuthChallenge(wwwauth);
    // A new client nonce per call; the same value must go into both the hash and the cnonce field,
    // or the server's check fails.
    String clientNonce = newCnonce();

    String response = getDigestAuthCred(username, passwd,
                                        (String)wwwAuthParams.get("nonce"),
                                        ncvalue,
                                        (String)wwwAuthParams.get("qop"),
                                        reqMethod,
                                        clientNonce,
                                        HTTPUtil.getPath(reqUrl),
                                        (String)wwwAuthParams.get("realm"),
                                        "",
                                        (String)wwwAuthParams.get("algorithm"));

    StringBuffer buff = new StringBuffer();

    buff.append("Digest ");
    // qop, algorithm and nc are tokens and go out bare (RFC 2617); the other values are quoted.
    buff.append("username=").append("\"").append(username).append("\", ");
    buff.append("realm=").append("\"").append(wwwAuthParams.get("realm")).append("\", ");
    buff.append("qop=").append(wwwAuthParams.get("qop")).append(", ");
    buff.append("algorithm=").append(wwwAuthParams.get("algorithm")).append(", ");
    buff.append("uri=").append("\"").append(HTTPUtil.getPath(reqUrl)).append("\", ");
    buff.append("nonce=").append("\"").append(wwwAuthParams.get("nonce")).append("\", ");
    buff.append("nc=").append(ncvalue).append(", ");
    buff.append("cnonce=").append("\"").append(clientNonce).append("\", ");
    buff.append("response=").append("\"").append(response).append("\"");

    return buff.toString();
  }

  /**
   * parse WWW-Auth challenge response.
   * @param challenge
   * @return - hashtable including wwwauth parameters.
   */
  private static Hashtable parseDigestAuthChallenge(String challenge)
  {
    Hashtable wwwAuthParams = new Hashtable();

    // trim leading and trailing space
    String chal = StringUtil.trim(challenge, (char)0x20);

    // Everything from the first space on is the parameter list, which drops the scheme word such
    // as "Digest".
    String params = chal.substring(chal.indexOf((char)0x20));

    StringTokenizer stk = null;

    // Parameters are split on commas when any comma is present, otherwise on spaces.
    if (params.indexOf(',') == -1)
    {
      stk = new StringTokenizer(params, " ");
    }
    else
    {
      stk = new StringTokenizer(params, ",");
    }

    String qop = null;

    String token = null;

    while (stk.hasMoreTokens())
    {
      token = stk.nextToken();
      // A quoted value may hold the delimiter, as qop="auth,auth-int" does: pieces are joined until
      // its quotes close.
      while (token.split("\"", -1).length % 2 == 0 && stk.hasMoreTokens())
      {
        // The delimiter that split the pieces is put back, so the pieces qop="auth and auth-int"
        // rejoin as qop="auth,auth-int".
        token += (params.indexOf(',') == -1 ? " " : ",") + stk.nextToken();
      }
      token = StringUtil.trim(token, (char)0x20);

      // Each piece splits at its first '=' and the value loses its surrounding quotes, so
      // realm="x" is stored as realm -> x.
      int key_val_delim = token.indexOf('=');
      String key = token.substring(0, key_val_delim);
      String value =
        StringUtil.trim(token.substring(key_val_delim + 1), '"');
      wwwAuthParams.put(key, value);
    }

    // An absent algorithm or qop is filled with MD5 and auth, so callers always find both keys. A qop
    // list that offers auth, such as "auth,auth-int", is answered with auth.
    if (wwwAuthParams.get("algorithm") == null)
    {
      wwwAuthParams.put("algorithm", "MD5");
    }

    qop = (String)wwwAuthParams.get("qop");
    if (qop == null || Arrays.asList(qop.split(" *, *")).contains("auth"))
    {
      wwwAuthParams.put("qop", "auth");
    }

    return wwwAuthParams;
  }


  /**
   * get Digest auth cred value
   * @param username
   * @param password
   * @param nonce
   * @param nc
   * @param qop
   * @param method
   * @param cnonce
   * @param digestUri
   * @param realm
   * @param entityBody
   * @param algorithm
   */
  private static String getDigestAuthCred(String username,
                                          String password, String nonce,
                                          String nc, String qop,
                                          String method,
                                          String cnonce, String digestUri,
                                          String realm,
                                          String entityBody,
                                          String algorithm)
  {
    String A1 = null;
    String A2 = null;

    if (algorithm == null)
    {
      algorithm = "MD5";
    }

    // For MD5-sess, A1 is the hash of user:realm:password followed by :nonce:cnonce; for any other
    // algorithm A1 is user:realm:password itself.
    if (algorithm.equals("MD5-sess"))
    {
      A1 =
        algorithmOperation(username + ":" + realm + ":" + password,
                           algorithm);
      A1 +=
          ":" + nonce + ":" + cnonce;
    }
    else
    {
      A1 = username + ":" + realm + ":" + password;
    }

    if (qop == null)
    {
      algorithm = "auth";
    }
    
    // auth-int adds the hash of the entity body to A2; otherwise A2 is method:uri, for example
    // GET:/dir/index.html.
    if (qop.equals("auth-int"))
    {
      A2 = method + ":" + digestUri + ":" + algorithmOperation(entityBody, algorithm);
    }
    else
    {
      A2 = method + ":" + digestUri;
    }

    // The response is the hash of hash(A1):nonce, then :nc:cnonce:qop when qop is auth or
    // auth-int, then :hash(A2).
    StringBuffer KD = new StringBuffer();
    String resp = null;

    KD.append(algorithmOperation(A1, algorithm));
    KD.append(':');
    KD.append(nonce);

    if (qop.equals("auth") || qop.equals("auth-int"))
    {
      KD.append(':').append(nc);
      KD.append(':').append(cnonce);
      KD.append(':').append(qop);
    }

    KD.append(':').append(algorithmOperation(A2, algorithm));

    resp = algorithmOperation(KD.toString(), algorithm);

    return resp;
  }

  /**
   * calculate MD5
   * @param data
   * @param algorithm
   */
  private static String algorithmOperation(String data, String algorithm)
  {
    // Returns the MD5 digest as 32 lowercase hex digits, or an empty string when the algorithm has
    // another name or the digest throws, in which case the exception is only logged.
    StringBuffer ret = new StringBuffer();

    // MD5-sess hashes with MD5 too; only the make-up of A1 differs.
    if (algorithm == null || algorithm.equals("MD5") || algorithm.equals("MD5-sess"))
    {
      try
      {
        MessageDigest md5 = MessageDigest.getInstance("MD5");

        byte[] md = md5.digest(data.getBytes("ISO-8859-1"));

        String tmp = null;
        for (int i = 0; i < md.length; i++)
        {
          // Integer.toHexString sign-extends negative bytes, so byte -1 gives "ffffffff" and
          // substring(6) keeps the last two digits, "ff"; byte 10 gives "a", which is padded to
          // "0a".
          tmp = Integer.toHexString(md[i]);

          // pad '0'
          if (tmp.length() == 1)
          {
            tmp = "0" + tmp;
          }

          // remove preceding 'ffffff'
          if (tmp.length() > 2)
          {
            tmp = tmp.substring(6);
          }

          ret.append(tmp);
        }
      }
      catch (Exception e)
      {
        Logger.log(e);
      }
    }

    return ret.toString();
  }
}
