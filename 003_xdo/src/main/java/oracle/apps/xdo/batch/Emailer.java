/*
 * Holds the settings for one email: the mail server, To, Cc and Bcc recipient lists, sender,
 * subject, a text body with its character encoding, and named attachment files. The recipient
 * setters split a comma-separated string into trimmed addresses and append them, so repeated calls
 * add to a list rather than replace it.
 */
package oracle.apps.xdo.batch;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.pdf.util.XDOTable;

public class Emailer
{
  public static final String RCS_ID =
    "$Header: Emailer.java 115.5 2005/05/14 01:26:12 xdodev noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");

  private String mMailServer;
  private Vector mTo;
  private Vector mCc;
  private Vector mBcc;
  private String mSender;
  private String mSubject;

  private String mTextMessage;

  private XDOTable mAttachmentList;

  private String mTextEncoding;

  private Hashtable mDocTypeTable = new Hashtable(6);

  public Emailer()
  {
    mDocTypeTable.put("pdf", "application/pdf");
    mDocTypeTable.put("rtf", "application/rtf");
    mDocTypeTable.put("excel", "application/x-excel");
    mDocTypeTable.put("html", "text/html");
  }

  public void setMailServer(String mailServer)
  {
    mMailServer=mailServer;
  }

  /**
   * The list is created on the first call even for null or empty input, so after any call mTo is
   * non-null. For example, "a@x, b@y" appends "a@x" and "b@y", and StringTokenizer skips empty
   * tokens, so "a,,b" adds two entries.
   */
  public void setTo(String to)
  {
    if(mTo == null)
      mTo = new Vector(5,1);

    if(to==null || "".equals(to))
      return;

    StringTokenizer st = new StringTokenizer(to, ",");
    while(st.hasMoreTokens())
      mTo.addElement(st.nextToken().trim());
  }

  /**
   * Splits and appends exactly as setTo does, into the Cc list.
   */
  public void setCc(String cc)
  {
    if(mCc == null)
      mCc = new Vector(5,1);

    if(cc==null || "".equals(cc))
      return;

    StringTokenizer st = new StringTokenizer(cc, ",");
    while(st.hasMoreTokens())
      mCc.addElement(st.nextToken().trim());
  }

  /**
   * Splits and appends exactly as setTo does, into the Bcc list.
   */
  public void setBcc(String bcc)
  {
    if(mBcc == null)
      mBcc = new Vector(5,1);

    if(bcc==null || "".equals(bcc))
      return;

    StringTokenizer st = new StringTokenizer(bcc, ",");
    while(st.hasMoreTokens())
      mBcc.addElement(st.nextToken().trim());
  }

  public void setSender(String sender)
  {
    mSender=sender;
  }

  public void setSubject(String subject)
  {
    mSubject=subject;
  }

  /**
   * Without an explicit encoding, the body is stored with iso-8859-1 as its encoding.
   */
  public void setTextMessage(String textMessage)
  {
    // Use default encoding method
    setTextMessage(textMessage, "iso-8859-1");
  }

  public void setTextMessage(String textMessage, String encoding)
  {
    mTextMessage=textMessage;
    mTextEncoding = encoding;
  }

  /**
   * The table is created on the first attachment, with the display name as key and the file path
   * as value.
   */
  public void attachDocument(String name, String fileName)
  {
    if(mAttachmentList == null)
      mAttachmentList = new XDOTable(2, 1);

    mAttachmentList.put(name, fileName);
  }

  public boolean sendEmail()
  {
    return false;
  }
}
