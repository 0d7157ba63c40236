/*
 * Holds the options for PDF generation: compression, encryption passwords and permissions, toolbar
 * and menubar hiding, smart-quote replacement, digit substitution, font embedding and a file ID.
 * init must run before setProperty, since it overwrites the fields it sets; without it the fields
 * keep Java defaults, so compression and accessibility would start off. setProperty overrides one
 * field per string key, and getProperties writes the settings back under the same keys.
 * getRC4KeyLen and getPermissions derive encryption parameters from the encryption level, which
 * also decides which permission fields matter.
 */
package oracle.apps.xdo.generator.pdf;

import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.security.PDFPermissions;

/**
 * This class is to hold PDF properties
 */

public class PDFProperties
{
  public static final String  RCS_ID = "$Header: PDFProperties.java 115.11 2006/07/14 23:53:32 devone noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.pdf");

  //
  // Flag to whether to compress PDF content
  //
  public boolean mDoCompress;

  //
  // Flag to whether to encrypt PDF file
  //
  public boolean mDoEncrypt;

  //
  // User password for protected PDF
  //
  public String       mUserPass;

  //
  // Owner password for protected PDF
  //
  public String       mOwnerPass;

  //
  // Permissions for encryption protected PDF
  //
  public int          mPermissions;

  //
  // Encryption level for protected PDF
  //
  public int          mEncryptionLevel;

  //
  // Set to disallow printing
  //
  public boolean mNoPrinting;
  /**
   * These four flags are read by getPermissions only when no explicit permission value is set and
   * the encryption level is ENC_LEVEL_LOW; at any other level they have no effect.
   */
  public boolean mNoChanging;
  public boolean mNoCopying;
  public boolean mNoFormFields;
  /**
   * The accessibility and copying flags and the two allowed-level integers are the high-level
   * counterparts: getPermissions passes them on only when mPermissions is unset and the level is
   * not ENC_LEVEL_LOW.
   */
  public boolean mEnableAccessibility;
  public boolean mEnableCopying;
  public int     mChangesAllowed;
  public int     mPrintingAllowed;

  //
  // Hide toolbar and menubar
  //
  public boolean mHideToolbar;
  public boolean mHideMenubar;

  //
  // Whether to replace smart quotes, on by default
  //
  public boolean mReplaceSmartQuotes;

  //
  // File ID string
  //
  public String  mFileID;

  //
  // Digit substitution
  //
  public String mDigitSubstitution;

  //
  // Font embedding
  //
  public boolean mFontEmbedding;

  /**
   * Zero marks permissions as unset, so a "pdf-permissions" value of 0 behaves like no value, and
   * getPermissions then computes the bits from the flags.
   */
  public static final int PERMISSIONS_NOT_SET = 0;

  /**
   * Only ENC_LEVEL_LOW is ever tested, so getRC4KeyLen and getPermissions treat every other value,
   * not just ENC_LEVEL_HIGH, as the high level.
   */
  public static final int ENC_LEVEL_LOW  = 0;
  public static final int ENC_LEVEL_HIGH = 1;

  /**
   * Resets to defaults: compression, accessibility, smart-quote replacement and font embedding on;
   * encryption and every restriction off; empty passwords; no file ID. mDigitSubstitution is left
   * unchanged.
   */
  public void init()
  {
    mDoCompress  = true;
    mDoEncrypt   = false;

    mUserPass    = "";
    mOwnerPass   = "";

    mPermissions = PERMISSIONS_NOT_SET;
    mEncryptionLevel = ENC_LEVEL_LOW;

    mNoPrinting   = false;
    mNoChanging   = false;
    mNoCopying    = false;
    mNoFormFields = false;
    mEnableAccessibility = true;
    mEnableCopying       = false;
    mChangesAllowed      = 0;
    mPrintingAllowed     = 0;

    mHideToolbar = false;
    mHideMenubar = false;

    mReplaceSmartQuotes = true;
    mFontEmbedding      = true;

    mFileID      = null;
  }

  /**
   * Only the exact lowercase string "true" gives true; "TRUE", " true" or "yes" give false, and a
   * null argument throws NullPointerException.
   */
  private boolean parseBoolean(String aBoolean)
  {
    if (aBoolean.equals("true"))
      return true;

    return false;
  }

  /**
   * Assigns the field matching a known key, and unknown keys are ignored. Strings are stored as
   * given, while numeric keys go through Integer.parseInt, which throws NumberFormatException for
   * input such as "40bit" and leaves the field unchanged.
   */
  public void setProperty(String aKey, String aVal)
  {
    /* Compression */
    if (aKey.equals("pdf-compression"))
    {
      mDoCompress = parseBoolean(aVal);
    }
    /* Encrypt */
    else if (aKey.equals("pdf-security"))
    {
      mDoEncrypt = parseBoolean(aVal);
    }
    /* User Password */
    else if (aKey.equals("pdf-open-password"))
    {
      mUserPass = aVal;
    }
    /* Owner Password */
    else if (aKey.equals("pdf-permissions-password"))
    {
      mOwnerPass = aVal;
    }
    /* Permissions */
    else if (aKey.equals("pdf-permissions"))
    {
      mPermissions = Integer.parseInt(aVal);
    }
    /* Encryption level */
    else if (aKey.equals("pdf-encryption-level"))
    {
      mEncryptionLevel = Integer.parseInt(aVal);
    }
    else if (aKey.equals("pdf-no-printing"))
    {
      mNoPrinting = parseBoolean(aVal);
    }
    else if (aKey.equals("pdf-no-changing-the-document"))
    {
      mNoChanging = parseBoolean(aVal);
    }
    else if (aKey.equals("pdf-no-cceda"))
    {
      mNoCopying = parseBoolean(aVal);
    }
    else if (aKey.equals("pdf-no-accff"))
    {
      mNoFormFields = parseBoolean(aVal);
    }
    else if (aKey.equals("pdf-enable-accessibility"))
    {
      mEnableAccessibility = parseBoolean(aVal);
    }
    else if (aKey.equals("pdf-enable-copying"))
    {
      mEnableCopying = parseBoolean(aVal);
    }
    else if (aKey.equals("pdf-changes-allowed"))
    {
      mChangesAllowed = Integer.parseInt(aVal);
    }
    else if (aKey.equals("pdf-printing-allowed"))
    {
      mPrintingAllowed = Integer.parseInt(aVal);
    }
    else if (aKey.equals("pdf-hide-menubar"))
    {
      // The menubar and toolbar keys follow the same rule as parseBoolean: only an exact "true"
      // hides the bar.
      if (aVal.equals("true"))
        mHideMenubar = true;
      else
        mHideMenubar = false;
    }
    else if (aKey.equals("pdf-hide-toolbar"))
    {
      if (aVal.equals("true"))
        mHideToolbar = true;
      else
        mHideToolbar = false;
    }
    else if (aKey.equals("pdf-fileid"))
    {
      mFileID = aVal;
    }
    else if (aKey.equals("pdf-replace-smartquotes"))
    {
      mReplaceSmartQuotes = parseBoolean(aVal);
    }
    else if (aKey.equals("digit-substitution"))
    {
      mDigitSubstitution = aVal;
    }
    else if (aKey.equals("pdf-font-embedding"))
    {
      mFontEmbedding = parseBoolean(aVal);
    }
  }

  /**
   * Writes every setting except mFileID into aProp, under the same keys that setProperty accepts.
   */
  public void getProperties(Properties aProp)
  {
    PropsUtil.putBoolean(aProp, "pdf-compression", mDoCompress);
    PropsUtil.putBoolean(aProp, "pdf-security", mDoEncrypt);
    PropsUtil.putString(aProp, "pdf-open-password", mUserPass);
    PropsUtil.putString(aProp, "pdf-permissions-password", mOwnerPass);

    PropsUtil.putInt(aProp, "pdf-permissions", mPermissions);
    PropsUtil.putInt(aProp, "pdf-encryption-level", mEncryptionLevel);

    PropsUtil.putBoolean(aProp, "pdf-no-printing", mNoPrinting);
    PropsUtil.putBoolean(aProp, "pdf-no-changing-the-document", mNoChanging);
    PropsUtil.putBoolean(aProp, "pdf-no-cceda", mNoCopying);
    PropsUtil.putBoolean(aProp, "pdf-no-accff", mNoFormFields);

    PropsUtil.putBoolean(aProp, "pdf-enable-accessibility", mEnableAccessibility);
    PropsUtil.putBoolean(aProp, "pdf-enable-copying", mEnableCopying);

    PropsUtil.putInt(aProp, "pdf-changes-allowed", mChangesAllowed);
    PropsUtil.putInt(aProp, "pdf-printing-allowed", mPrintingAllowed);

    PropsUtil.putBoolean(aProp, "pdf-hide-toolbar", mHideToolbar);
    PropsUtil.putBoolean(aProp, "pdf-hide-menubar", mHideMenubar);

    PropsUtil.putBoolean(aProp, "pdf-replace-smartquotes", mReplaceSmartQuotes);

    PropsUtil.putString(aProp, "digit-substitution", mDigitSubstitution);

    PropsUtil.putBoolean(aProp, "pdf-font-embedding", mFontEmbedding);

  }
  
  /**
   * Example: an encryption level of 0 gives 40; 1, or any other value such as 2, gives 128.
   */
  public int getRC4KeyLen()
  {
    if(mEncryptionLevel == ENC_LEVEL_LOW)
      return 40;
    else
      return 128;
  }


  /**
   * Get permissions avaliable parameter for encryption
   */
  public int getPermissions()
  {
    // A nonzero mPermissions is returned as it is. Otherwise the low level builds the bits from
    // the four mNo flags, and the high level builds them from the two allowed-level integers plus
    // the copying and accessibility flags, so the other level's fields are ignored.
    int lPermissionAvailable;

    if (mPermissions != PERMISSIONS_NOT_SET) // The permissions has been set by end user
      lPermissionAvailable = mPermissions;
    else
    {
      // Get appropriate permission by the encryption level
      if (mEncryptionLevel == ENC_LEVEL_LOW)
        lPermissionAvailable = PDFPermissions.get40BitPermissions(mNoPrinting,
                                                                  mNoChanging,
                                                                  mNoCopying,
                                                                  mNoFormFields);
      else
        lPermissionAvailable = PDFPermissions.get128BitPermissions(mPrintingAllowed,
                                                                   mChangesAllowed,
                                                                   mEnableCopying,
                                                                   mEnableAccessibility);
    }

    return lPermissionAvailable;
  }
}
