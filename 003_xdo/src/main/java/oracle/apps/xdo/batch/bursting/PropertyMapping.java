/*
 * Translates between the generic numbered slots PARAMETER1 to PARAMETER10 and the channel-specific
 * property names of each delivery channel. getPropertyName goes from channel and slot to property
 * name, and getParameterName goes back the other way. Both methods pick a branch by channel first
 * and then test the second argument within that branch. Neither keeps any state, and each returns
 * null when the pair has no mapping.
 */
package oracle.apps.xdo.batch.bursting;

import oracle.apps.fnd.common.VersionInfo;

public class PropertyMapping
{

  /** The RCS Id information */
  public static final String RCS_ID =
    "$Header: PropertyMapping.java 115.0 2006/07/20 21:39:15 jdoe noship $";

  /** The flag indicating whether RCS Id was recorded previously */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.bursting");

  /**
   * Fixed keys kept next to the numbered slots; neither lookup method in this class reads them.
   */
  public static final String KEY          = "KEY";
  public static final String TEMPLATE      = "TEMPLATE";
  public static final String TEMPLATE_FORMAT    = "TEMPLATE_FORMAT";
  public static final String LOCALE        = "LOCALE";
  public static final String OUTPUT_FORMAT    = "OUTPUT_FORMAT";
  public static final String DEL_CHANNEL    = "DEL_CHANNEL";
  public static final String SERVER       =   "SERVER";

  /**
   * The channel decides what each slot means. Email uses slots 1 to 6, print, FTP and WebDAV use 1
   * to 4, and fax uses only 1, so PARAMETER7 to PARAMETER10 give null for every channel in both
   * methods.
   */
  public static final String PARAMETER1    = "PARAMETER1";
  public static final String PARAMETER2    = "PARAMETER2";
  public static final String PARAMETER3    = "PARAMETER3";
  public static final String PARAMETER4    = "PARAMETER4";
  public static final String PARAMETER5    = "PARAMETER5";
  public static final String PARAMETER6    = "PARAMETER6";
  public static final String PARAMETER7    = "PARAMETER7";
  public static final String PARAMETER8    = "PARAMETER8";
  public static final String PARAMETER9    = "PARAMETER9";
  public static final String PARAMETER10   = "PARAMETER10";

  /**
   * Channel values are matched with case-sensitive equals, so "email" falls to the final else and
   * gives null. FILE has no branch in either method, so it always gives null.
   */
  public static final String CHANNEL_EMAIL  = "EMAIL";
  public static final String CHANNEL_PRINT  = "PRINT";
  public static final String CHANNEL_FAX    = "FAX";
  public static final String CHANNEL_FTP    = "FTP";
  public static final String CHANNEL_FILE   = "FILE";
  public static final String CHANNEL_WEBDAV   = "WEBDAV";

  /**
   * Property names handed back for email slots; EMAIL_SERVER is not returned or accepted by either
   * mapping.
   */
  public static final String EMAIL_TO        = "to";
  public static final String EMAIL_CC        = "cc";
  public static final String EMAIL_REPLY_TO  = "reply-to";
  public static final String EMAIL_ATTACHMENT= "attachment";
  public static final String EMAIL_SUBJECT   = "subject";
  public static final String EMAIL_BODY      = "body";
  public static final String EMAIL_SERVER    = "server";
  /* Print parameters */
  public static final String PRINT_PRINTER   = "printer";
  public static final String PRINT_COPIES    = "copies";
  public static final String PRINT_SIDES     = "sides";
  public static final String PRINT_TRAY      = "media";

  /**
   * The FTP names also serve the WEBDAV branches, so both channels expose the same four
   * properties.
   */
  public static final String FAX_NUMBER      = "number";
  public static final String FTP_DIR         = "directory";
  public static final String FTP_FILE        = "file";
  public static final String FTP_USERID      = "userid";
  public static final String FTP_PASSWORD    = "password";

  /**
   * Example: ("PRINT", "PARAMETER4") enters the print branch, fails on slots 1 to 3 and returns
   * "media". A null deliChannel throws NullPointerException at the first equals. A null slot
   * throws only once a known channel branch is entered; an unknown channel returns null without
   * touching it.
   */
  public static String getPropertyName(String deliChannel, String parameterSlot)
  {
    if (deliChannel.equals(CHANNEL_EMAIL))
    {
      if (parameterSlot.equals(PARAMETER1))
        return EMAIL_TO;
      if (parameterSlot.equals(PARAMETER2))
        return EMAIL_CC;
      if (parameterSlot.equals(PARAMETER3))
        return EMAIL_REPLY_TO;
      if (parameterSlot.equals(PARAMETER4))
        return EMAIL_SUBJECT;
      if (parameterSlot.equals(PARAMETER5))
        return EMAIL_BODY;
      if (parameterSlot.equals(PARAMETER6))
        return EMAIL_ATTACHMENT;

      // An unmatched slot returns here so it never reaches another channel's tests.
      return null;
    }
    else if (deliChannel.equals(CHANNEL_FAX))
    {
      if (parameterSlot.equals(PARAMETER1))
        return FAX_NUMBER;

      return null;
    }
    else if (deliChannel.equals(CHANNEL_PRINT))
    {
      if (parameterSlot.equals(PARAMETER1))
        return PRINT_PRINTER;
      if (parameterSlot.equals(PARAMETER2))
        return PRINT_COPIES;
      if (parameterSlot.equals(PARAMETER3))
        return PRINT_SIDES;
      if (parameterSlot.equals(PARAMETER4))
        return PRINT_TRAY;

      return null;
    }
    else if (deliChannel.equals(CHANNEL_FTP))
    {
      if (parameterSlot.equals(PARAMETER1))
        return FTP_DIR;
      if (parameterSlot.equals(PARAMETER2))
        return FTP_FILE;
      if (parameterSlot.equals(PARAMETER3))
        return FTP_USERID;
      if (parameterSlot.equals(PARAMETER4))
        return FTP_PASSWORD;

      return null;
    }
    else if (deliChannel.equals(CHANNEL_WEBDAV))
    {
      if (parameterSlot.equals(PARAMETER1))
        return FTP_DIR;
      if (parameterSlot.equals(PARAMETER2))
        return FTP_FILE;
      if (parameterSlot.equals(PARAMETER3))
        return FTP_USERID;
      if (parameterSlot.equals(PARAMETER4))
        return FTP_PASSWORD;

      return null;
    }
    else
    {
      return null;
    }
  }

  /**
   * Exact inverse of getPropertyName for every pair that maps. Example: ("EMAIL", "subject")
   * returns PARAMETER4, and getPropertyName("EMAIL", "PARAMETER4") gives "subject" back. Null
   * handling follows the same rule: deliChannel is always dereferenced, and property only inside a
   * known channel branch.
   */
  public static String getParameterName(String deliChannel, String property)
  {
    if (deliChannel.equals(CHANNEL_EMAIL))
    {
      if (property.equals(EMAIL_TO))
        return PARAMETER1;
      if (property.equals(EMAIL_CC))
        return PARAMETER2;
      if (property.equals(EMAIL_REPLY_TO))
        return PARAMETER3;
      if (property.equals(EMAIL_SUBJECT))
        return PARAMETER4;
      if (property.equals(EMAIL_BODY))
        return PARAMETER5;
      if (property.equals(EMAIL_ATTACHMENT))
        return PARAMETER6;

      return null;
    }
    else if (deliChannel.equals(CHANNEL_FAX))
    {
      if (property.equals(FAX_NUMBER))
        return PARAMETER1;

      return null;
    }
    else if (deliChannel.equals(CHANNEL_PRINT))
    {
      if (property.equals(PRINT_PRINTER))
        return PARAMETER1;
      if (property.equals(PRINT_COPIES))
        return PARAMETER2;
      if (property.equals(PRINT_SIDES))
        return PARAMETER3;
      if (property.equals(PRINT_TRAY))
        return PARAMETER4;

      return null;
    }
    else if (deliChannel.equals(CHANNEL_FTP))
    {
      if (property.equals(FTP_DIR))
        return PARAMETER1;
      if (property.equals(FTP_FILE))
        return PARAMETER2;
      if (property.equals(FTP_USERID))
        return PARAMETER3;
      if (property.equals(FTP_PASSWORD))
        return PARAMETER4;

      return null;
    }
    else if (deliChannel.equals(CHANNEL_WEBDAV))
    {
      if (property.equals(FTP_DIR))
        return PARAMETER1;
      if (property.equals(FTP_FILE))
        return PARAMETER2;
      if (property.equals(FTP_USERID))
        return PARAMETER3;
      if (property.equals(FTP_PASSWORD))
        return PARAMETER4;

      return null;
    }
    else
    {
      return null;
    }
  }

} // PropertyMapping
