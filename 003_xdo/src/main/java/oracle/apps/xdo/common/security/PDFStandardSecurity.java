package oracle.apps.xdo.common.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

public class PDFStandardSecurity
{
  public static final String RCS_ID = "$Header: PDFStandardSecurity.java 115.12 2005/05/14 01:19:55 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.security");

  private final static byte[] mPad = {
      (byte)0x28,(byte)0xbf,(byte)0x4e,(byte)0x5e,
      (byte)0x4e,(byte)0x75,(byte)0x8a,(byte)0x41,
      (byte)0x64,(byte)0x00,(byte)0x4e,(byte)0x56,
      (byte)0xff,(byte)0xfa,(byte)0x01,(byte)0x08,
      (byte)0x2e,(byte)0x2e,(byte)0x00,(byte)0xb6,
      (byte)0xd0,(byte)0x68,(byte)0x3e,(byte)0x80,
      (byte)0x2f,(byte)0x0c,(byte)0xa9,(byte)0xfe,
      (byte)0x64,(byte)0x53,(byte)0x69,(byte)0x7a
  };

  private String mUserPass;
  private String mOwnerPass;
  private int mPermissions;
  private byte[] mFileID;
  private int mRevision;
  private byte [] mO;
  private byte [] mU;
  private int mKeyLen;
  private byte [] mEncryptionKey;
  private MessageDigest mMD5;

  /**
   * This constructor is for encryption mode
   * @param upass user password
   * @param opass owner password
   * @param fileID file ID
   * @param revision 2:40bit-RC4, 3:128bit-RC4
   * @param permissions permission interger
   * @param keyLen 40:40bit-RC4, 128:128bit-RC4
   */
  public PDFStandardSecurity(String upass,
                             String opass,
                             byte[] fileID,
                             int revision,
                             int permissions,
                             int keyLen)
  {
    mUserPass    = upass;
    mOwnerPass   = opass;
    mFileID      = fileID;
    mRevision    = revision;
    mPermissions = permissions;
    mKeyLen      = keyLen;

    try{
      mMD5 = MessageDigest.getInstance("MD5");
    }catch(NoSuchAlgorithmException e){
      Logger.log("Unexpected error!! MD5 does not supported.", Logger.ERROR);
      return;
    }

    mO = computeO(mRevision, upass, opass);
    mEncryptionKey = computeEncryptionKey(mRevision, mPad, upass, mO, permissions, fileID, true);
    mU = computeU (mRevision, mPad, fileID, mEncryptionKey);
  }
  /**
   * This constructor is for encryption mode
   * @param upass user password
   * @param opass owner password
   * @param fileID file ID
   * @param revision 2:40bit-RC4, 3:128bit-RC4
   * @param permissions permission interger
   * @param keyLen 40:40bit-RC4, 128:128bit-RC4
   * @param needEncryptMetadata true:128bit-RC4 only (ignored 40bbit-RC4)
   */
  public PDFStandardSecurity(String upass,
                             String opass,
                             byte[] fileID,
                             int revision,
                             int permissions,
                             int keyLen,
                             boolean needEncryptMetadata)
  {
    mUserPass    = upass;
    mOwnerPass   = opass;
    mFileID      = fileID;
    mRevision    = revision;
    mPermissions = permissions;
    mKeyLen      = keyLen;

    try{
      mMD5 = MessageDigest.getInstance("MD5");
    }catch(NoSuchAlgorithmException e){
      Logger.log("Unexpected error!! MD5 does not supported.", Logger.ERROR);
      return;
    }

    mO = computeO(mRevision, upass, opass);
    mEncryptionKey = computeEncryptionKey(mRevision, mPad, upass, mO, permissions, fileID, needEncryptMetadata);
    mU = computeU (mRevision, mPad, fileID, mEncryptionKey);
  }

  /**
   * This constructor is for dicryption mode
   * @param upass user password
   * @param O O key
   * @param fileID file ID
   * @param revision 2:40bit-RC4, 3:128bit-RC4
   * @param permissions permission interger
   * @param keyLen 40:40bit-RC4, 128:128bit-RC4
   * @param needEncryptMetadata true:128bit-RC4 only (ignored 40bbit-RC4)
   */
  public PDFStandardSecurity(String upass,
                             byte[] O,
                             byte[] fileID,
                             int revision,
                             int permissions,
                             int keyLen,
                             boolean needEncryptMetadata)
  {
    mUserPass    = upass;
    mOwnerPass   = null;
    mFileID      = fileID;
    mRevision    = revision;
    mPermissions = permissions;
    mKeyLen      = keyLen;
    mO           = O;

      try{
        mMD5 = MessageDigest.getInstance("MD5");
      }catch(NoSuchAlgorithmException e){
        Logger.log("Unexpected error!! MD5 does not supported.", Logger.ERROR);
        return;
      }

      mEncryptionKey = computeEncryptionKey(mRevision, mPad, upass, mO, permissions, fileID, needEncryptMetadata);
      mU = computeU (mRevision, mPad, fileID, mEncryptionKey);
  }

  private static boolean equals(byte[] u1, byte[] u2)
  {
    int len = u1.length;
    if ( len != u2.length ) return false;
    for(int i=0; i<len; i++){
      if ( u1[i] != u2[i] ) return false;
    }
    return true;
  }

  public boolean authenticateUserPassword(byte[] cu)
  {
      // Revision 3 defines only the first 16 bytes of U; other tools pad the rest arbitrarily.
      if ( mRevision == 3 && cu.length >= 16 ){
        for(int i=0; i<16; i++){
          if ( cu[i] != mU[i] ) return false;
        }
        return true;
      }
      if ( equals(cu, mU) ) return true;
      return false;
  }

  public boolean authenticateOwnerPassword(String opass)
  {
    byte[] co = computeO(mRevision, mUserPass, opass);
    if ( equals(co, mO) ) return true;
    return false;
  }

  public int getRevision()
  {
    return mRevision;
  }

  public int getPermissions()
  {
    return mPermissions;
  }

  public int getKeyLen()
  {
    return mKeyLen;
  }

  public byte[] getU()
  {
    return mU;
  }

  public byte[] getO()
  {
    return mO;
  }

  public byte[] getEncryptionKey()
  {
    return mEncryptionKey;
  }

  public byte[] encrypt(byte[] data, int objno, int generation)
  {
    byte[] nonce = null;
    byte[] encKey = new byte[mKeyLen/8 + 5];

    // for 40bit algo 10 byte and 128bit algo 21 byte

    int idx = 0;
    System.arraycopy(mEncryptionKey, 0, encKey, 0, mKeyLen/8);
    encKey[mKeyLen/8 + idx++] = (byte)(objno);
    encKey[mKeyLen/8 + idx++] = (byte)(objno >> 8);
    encKey[mKeyLen/8 + idx++] = (byte)(objno >> 16);
    encKey[mKeyLen/8 + idx++] = (byte)(generation);
    encKey[mKeyLen/8 + idx++] = (byte)(generation >> 8);

    nonce = mMD5.digest(encKey);

    byte [] rkey = new byte[mKeyLen/8 + 5<16?mKeyLen/8 + 5:16];
    System.arraycopy(nonce, 0, rkey, 0, mKeyLen/8 + 5<16?mKeyLen/8 + 5:16);
    return RC4Encrypt(data, rkey);
  }

  public byte[] decrypt(byte[] data, int objno, int generation)
  {
    return encrypt(data, objno, generation);
  }

  // -------------------------------------------[ private ]-------------------------------------------

  /**
   * Make the 32 length array. (Pad array). If input data is small than 32, those are added data of mPad.
   */
  private byte[] padPass(String pass)
  {
    byte[] out = new byte[32];
    if ( pass == null || pass.equals("") ){
      System.arraycopy(mPad, 0, out, 0, 32);
    }else{
      byte[] in;
      try{
          in = pass.getBytes("ISO8859_1");
      }catch(UnsupportedEncodingException e){
        Logger.log("Unexpected exception: ISO8859_1 not supported.", Logger.ERROR);
        return null;
      }
      int len = in.length;
      if ( len >= 32 ){
        System.arraycopy(in, 0, out, 0, 32);
      }else{
        System.arraycopy(in, 0, out, 0, len);
        System.arraycopy(mPad, 0, out, len, 32-len);
      }
    }
    return out;
  }

  /**
   * Encrypt data by RC4
   */
  private byte[] RC4Encrypt(byte[] data, byte[] key)
  {
      byte [] out = new byte[data.length];
      System.arraycopy(data, 0, out, 0, data.length);
      return RC4Util.encrypt(out, key);
  }

  /**
   * Decrypt data by RC4
   */
  private byte[] RC4Decrypt(byte[] data, byte[] key)
  {
      byte [] out = new byte[data.length];
      System.arraycopy(data, 0, out, 0, data.length);
      return RC4Util.decrypt(out, key);
  }

  /**
   * XOR each key byte with the iteration number (revision 3 rounds)
   */
  private byte[] XORKey(byte[] key, int iter)
  {
    byte [] out = new byte[key.length];
    int len = key.length;
    for(int i=0;i<len;i++){
      out[i] = (byte)(key[i] ^ iter);
    }
    return out;
  }

  /**
   * Algorithm 3.1 for compute O key
   */
  private byte[] computeO(int revision, String upass, String opass)
  {
    byte [] key = new byte[5];
    byte [] ppad;

    if ( opass == null || opass.equals("") ){
      ppad = padPass(upass);
    }else{
      ppad = padPass(opass);
    }
    byte[] md5out = mMD5.digest(ppad);

    if ( revision == 3){
      // revision 3 keys have the length of the encryption key (40 to 128 bits); each round
      // hashes that many bytes of the previous one, as readers do
      for(int i=0;i<50;i++){
        mMD5.update(md5out, 0, mKeyLen/8);
        md5out = mMD5.digest();
      }
      key = new byte[mKeyLen/8];
      System.arraycopy(md5out, 0, key, 0, mKeyLen/8);
    }else{
      System.arraycopy(md5out, 0, key, 0, 5);
    }

    byte [] out = RC4Encrypt(padPass(upass), key);

    if ( revision == 3)
      for(int i=1;i<=19;i++)
        out = RC4Encrypt(out, XORKey(key, i));
    return out;
  }

  /**
   * Algorithm 3.4 for compute U key
   */
  private byte[] computeU34(byte[] padpass, byte[] key)
  {
    return RC4Encrypt(padpass, key);
  }

  /**
   * Algorithm 3.5 for compute U key
   */
  private byte[] computeU35(byte[] padpass, byte[] fileID, byte[] key)
  {
    mMD5.update(padpass);
    byte [] out = RC4Encrypt(mMD5.digest(fileID), key);
    for(int i=1;i<=19;i++)
      out = RC4Encrypt(out, XORKey(key, i));
    byte [] ret = new byte[32];
    System.arraycopy(out, 0, ret, 0, 16);
    return ret;
  }

  /**
   * Branch to 34 or 35.
   */
  private byte[] computeU(int revision, byte[] padpass, byte[] fileID, byte[] key)
  {
    byte[] out;
    if ( revision == 3 )
      out = computeU35(padpass, fileID, key);
    else
      out = computeU34(padpass, key);
    return out;
  }

  private byte[] computeEncryptionKey(int revision,
                                      byte[] padpass,
                                      String upass,
                                      byte[] ownerKey,
                                      int permissions,
                                      byte[] fileID,
                                      boolean needEncryptMetadata)
  {
    byte [] permbit = new byte[4];

    mMD5.update(padPass(upass));
    mMD5.update(ownerKey);
    permbit[0] = (byte)permissions;
    permbit[1] = (byte)(permissions >> 8);
    permbit[2] = (byte)(permissions >> 16);
    permbit[3] = (byte)(permissions >> 24);
    mMD5.update(permbit);

    byte [] out;
    if( revision==3 && !needEncryptMetadata ){
      byte [] mcond = new byte[4];
      mMD5.update(fileID);
      mcond[0] = (byte)0xff; mcond[1] = (byte)0xff; mcond[2] = (byte)0xff; mcond[3] = (byte)0xff;
      out = mMD5.digest(mcond);
    }else{
      out = mMD5.digest(fileID);
    }

    int keylen;
    keylen = mKeyLen/8;
    if ( revision == 3 ){
      // each round hashes the first keylen bytes of the previous one
      for(int i=0; i<50; i++){
        mMD5.update(out, 0, keylen);
        out = mMD5.digest();
      }
    }

    byte [] ret = new byte[keylen];
    System.arraycopy(out, 0, ret, 0, keylen);
    return ret;
  }
}
