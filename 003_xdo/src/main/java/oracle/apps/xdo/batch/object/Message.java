package oracle.apps.xdo.batch.object;

import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;

/**
 *   An object for <email> elements.
 *    This class stores the copy of information specified in <email> elements.
 *    The <email> element is a sub-element of <delivery> within <template>.
 */

public class Message extends Email
{

  /** The RCS Id information */
  public static final String RCS_ID =
    "$Header: Message.java 115.7 2006/08/17 01:18:15 jdoe noship $";

  /** The flag indicating whether RCS Id was recorded previously */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.xdo.batch.object");

    /**
     * The to, cc and bcc values are single strings, stored as given with no splitting or checking
     * here.
     */
    private String mTo;
    private String mCc;
    private String mBcc;
    private String mSubject;
    /**
     * This flag is independent of mAttachmentList. addAttachment does not set it, so callers must
     * keep the two consistent.
     */
    private boolean mIsAttach = false;
    /**
     * Null until addAttachment first stores an entry or initializeAttachmentList is called, so
     * getAttachedDocs can return null. Keys are document locations and values are their types.
     */
    private Properties mAttachmentList;
    private String mMessageBody;
    private String m_html_image_base_uri;
    private String m_html_image_dir;

    public Message()
    {
    }

    /**
     * Gets the to address.
     * @return The to addresses.
     */
    public String getTo()
    {
        return mTo;
    } // Message.getTo()


    /**
     * Sets the to address.
     * @param to The to address.
     */
    public void setTo(String to)
    {
        mTo = to;
    } // Message.setTo(String)


    /**
     * Gets cc address.
     * @return The cc addresses
     */
    public String getCc()
    {
        return mCc;
    } // Message.getCc()


    /**
     * Sets cc address.
     * @param cc The cc address
     */
    public void setCc(String cc)
    {
        mCc = cc;
    } // Message.setCc(String)


    /**
     * Gets bcc address.
     * @return The bcc addresses
     */
    public String getBcc()
    {
        return mBcc;
    } // Message.getBcc()


    /**
     * Sets bcc address.
     * @param bcc The bcc address
     */
    public void setBcc(String bcc)
    {
        mBcc = bcc;
    } // Message.setBcc(String)


    /**
     * Gets the subject.
     * @return The subject of the e-mail.
     */
    public String getSubject()
    {
        return mSubject;
    } // Message.getSubject()


    /**
     * Sets the subject.
     * @param subject The subject of the e-mail.
     */
    public void setSubject(String subject)
    {
        mSubject = subject;
    } // Message.setSubject(String)


    /**
     * Gets attached documents.
     * @return All attached documents.
     */
    public Properties getAttachedDocs()
    {
        // Returns the live list rather than a copy. Changes made by the caller show up in this
        // message and in any clone made from it.
        return mAttachmentList;
    } // Message.getAttachedDocs()


    /**
     * Gets if this message has any attachments.
     * @return <code>true</code> if this message has at least one attachement.
     * <code>false</code> otherwise.
     */
    public boolean getAttachment()
    {
        return mIsAttach;
    } // Message.getAttachment()


    /**
     * Sets if this message has any attachments.
     * @param attachment <code>true</code> if this email has at least
     * one attachment.
     */
    public void setAttachment(boolean attachment)
    {
        mIsAttach = attachment;
    } // Message.setAttachment(boolean)


    /**
     * Adds a document to be attached.
     * @param location the attached document's location
     * @param type the attached document's type
     */
    public void addAttachment(String location, String type)
    {
        
        // Properties is a Hashtable and rejects null keys and values, hence both checks; a call
        // with either argument null is silently dropped. Adding a location that already exists
        // replaces its type.
        if (location != null && type != null)
        {
            if (mAttachmentList == null)
            {
                mAttachmentList = new java.util.Properties();
            }
            mAttachmentList.put(location, type);
        }
    } // Message.addAttachment(String, String)

    /**
     * Gets the email message body.
     * @return The contents of the email.
     */
    public String getMessageBody()
    {
        return mMessageBody;
    } // Message.getMessageBody()


    /**
     * Sets the email message body.
     * @param body The contents of the email.
     */
    public void setMessageBody(String body)
    {
        mMessageBody = body;
    } // Message.setMessageBody(String)

    /**
    * gets the base URI for the image referencing in HTML
    * @return image base URI
    */
    public String getHTMLImageURI()
    {
        return m_html_image_base_uri;
    }

  /**
    * gets the base directory for the image referencing in HTML
    * @return HTML image base directory
    */

    public String getHTMLImageDir()
    {
        return m_html_image_dir;
    }

    /**
     * Sets the HTML image base URI and base directory.
     * Null or empty values leave the current setting unchanged.
     */
    public void setURIMapping(String base_uri, String base_dir)
    {
        // Each value is checked separately, so one can change while the other keeps its old value.
        if ((base_uri != null) && !"".equals(base_uri)){
            m_html_image_base_uri = base_uri;
        }
        if ((base_dir != null) && !"".equals(base_dir)){
            m_html_image_dir = base_dir;
        }
    }

    /**
     * creates a clone object of this Message object.
     * @return this clone object
     */
    public Object clone()
    {
        Message message = new Message();

        message.setPassword(getPassword());
        message.setUsername(getUsername());
        message.setProxy(getProxy());
        message.setServerAlias(getServerAlias());

        message.setServer(getServer());
        message.setFrom(getFrom());
        message.setPort(getPort());
        message.setReplyTo(getReplyTo());

        // Direct field copies. mAttachmentList is the same Properties object in both messages, so
        // addAttachment on the clone or on the original also changes the other.
        message.mTo = mTo;
        message.mCc = mCc;
        message.mBcc = mBcc;
        message.mIsAttach = mIsAttach;
        message.mMessageBody = mMessageBody;
        message.mSubject = mSubject;
        message.mAttachmentList = mAttachmentList;
        message.m_html_image_base_uri = m_html_image_base_uri;
        message.m_html_image_dir = m_html_image_dir;

        return message;
    }

    public void initializeAttachmentList()
    {
        // Replaces any existing list and drops its entries. A clone made earlier keeps the old
        // list.
        mAttachmentList = new Properties();
    }

} // Message
